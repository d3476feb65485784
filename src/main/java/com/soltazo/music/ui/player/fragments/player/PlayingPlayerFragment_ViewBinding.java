/*
 * Binds the fragment's avatar and ad container fields to views found by id in the inflated layout,
 * and sets them back to null on unbind.
 */
package com.soltazo.music.ui.player.fragments.player;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.soltazo.music.ui.base.BaseFragment_ViewBinding;
import com.soltazo.music.ui.custom.CircleImageView;
import com.creator.musicplayer.winamp.R;

public class PlayingPlayerFragment_ViewBinding extends BaseFragment_ViewBinding {
    private PlayingPlayerFragment fragment;

    public PlayingPlayerFragment_ViewBinding(PlayingPlayerFragment fragment, View source) {
        super(fragment, source);
        this.fragment = fragment;
        // Throws if the id is missing or the view has the wrong type; the message names the field.
        fragment.ivSongAvatar = Utils.findRequiredViewAsType(source, R.id.iv_song_avatar, "field 'ivSongAvatar'", CircleImageView.class);
        fragment.llAdsContainerEmpty = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty, "field 'llAdsContainerEmpty'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PlayingPlayerFragment fragment = this.fragment;
        // A second unbind throws, because the first one cleared the fragment reference.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;
        fragment.ivSongAvatar = null;
        fragment.llAdsContainerEmpty = null;
        super.unbind();
    }
}
