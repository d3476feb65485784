/*
 * Fills PlaylistAddSongActivity's song list field by id and sends clicks on the done button to
 * onAdd. The button view is kept so that unbind can remove its listener before clearing the field
 * and handing over to the base binding.
 */
package com.soltazo.music.ui.playlist.addsong.playlist;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.ui.base.BaseActivity_ViewBinding;

/**
 * Binds the song list and the add button.
 */
public class PlaylistAddSongActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Null after unbind, so a repeat unbind throws at the check.
     */
    private PlaylistAddSongActivity target;
    private View viewDone;

    public PlaylistAddSongActivity_ViewBinding(final PlaylistAddSongActivity target, View source) {
        super(target, source);
        this.target = target;

        target.lvAddSongSongs = Utils.findRequiredViewAsType(source, R.id.lv_add_song_songs, "field 'lvAddSongSongs'", ListView.class);
        viewDone = Utils.findRequiredView(source, R.id.btn_add_song_done, "method 'onAdd'");
        viewDone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAdd();
            }
        });
    }

    @Override
    public void unbind() {
        PlaylistAddSongActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvAddSongSongs = null;
        // Removing the listener stops a late click from calling onAdd on an activity whose list
        // field is already null.
        viewDone.setOnClickListener(null);
        viewDone = null;

        super.unbind();
    }
}
