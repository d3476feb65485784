/*
 * Looks up the five views of SongsIncludeExclueFragment's layout by id, assigns them to its
 * fields, and nulls those fields again on unbind. This object is the Unbinder the fragment keeps
 * and calls from onDestroyView.
 */
package com.soltazo.music.ui.exclude;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.creator.musicplayer.winamp.R;

public class SongsIncludeExclueFragment_ViewBinding implements Unbinder {

    private SongsIncludeExclueFragment target;

    public SongsIncludeExclueFragment_ViewBinding(SongsIncludeExclueFragment target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view is of the wrong type, naming the
        // field in the message, so a layout without one of these views fails here rather than
        // later.
        target.rvSongs = Utils.findRequiredViewAsType(source, R.id.rv_songs, "field 'rvSongs'", RecyclerView.class);
        target.ivSongNoSong = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivSongNoSong'", ImageView.class);
        target.tvSongNoSong = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvSongNoSong'", TextView.class);
        target.llAdsContainerEmptySong = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty, "field 'llAdsContainerEmptySong'", LinearLayout.class);
        target.tvTitleDialogSongInFolder = Utils.findRequiredViewAsType(source, R.id.tv_title_dialog_song_in_folder, "field 'tvTitleDialogSongInFolder'", TextView.class);
    }

    @Override
    public void unbind() {
        SongsIncludeExclueFragment target = this.target;
        // Target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvSongs = null;
        target.ivSongNoSong = null;
        target.tvSongNoSong = null;
        target.llAdsContainerEmptySong = null;
        // There is no base binding to delegate to, so unbinding ends once these five fields are
        // nulled.
        target.tvTitleDialogSongInFolder = null;
    }
}
