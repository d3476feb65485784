/*
 * Fills AddSongToPlaylistActivity's title and playlist list fields by id, and routes the done and
 * new-playlist buttons to onAdd and onNewPlaylist. Both button views are kept in fields because
 * unbind must remove their listeners; after that, a click cannot reach an activity whose fields
 * are null. The base binding runs first when binding and last when unbinding.
 */
package com.soltazo.music.ui.playlist.addsong.song;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.ui.base.BaseActivity_ViewBinding;

/**
 * Binds the title, the playlist list and the two buttons.
 */
public class AddSongToPlaylistActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Null once unbind has run, so a second unbind throws at the check.
     */
    private AddSongToPlaylistActivity target;
    private View viewDone;
    private View viewNewPlaylist;

    public AddSongToPlaylistActivity_ViewBinding(final AddSongToPlaylistActivity target, View source) {
        super(target, source);
        this.target = target;

        target.tvAddSongTitle = Utils.findRequiredViewAsType(source, R.id.tv_add_song_title, "field 'tvAddSongTitle'", TextView.class);
        target.lvAddSongPlaylists = Utils.findRequiredViewAsType(source, R.id.lv_add_song_playlists, "field 'lvAddSongPlaylists'", ListView.class);
        viewDone = Utils.findRequiredView(source, R.id.btn_add_song_done, "method 'onAdd'");
        viewDone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAdd();
            }
        });
        viewNewPlaylist = Utils.findRequiredView(source, R.id.btn_add_song_new_playlist, "method 'onNewPlaylist'");
        viewNewPlaylist.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNewPlaylist();
            }
        });
    }

    @Override
    public void unbind() {
        AddSongToPlaylistActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so the guard above trips on any later call.
        this.target = null;

        target.tvAddSongTitle = null;
        target.lvAddSongPlaylists = null;
        // The listeners come off before the views are dropped, and only the two buttons had any.
        viewDone.setOnClickListener(null);
        viewDone = null;
        viewNewPlaylist.setOnClickListener(null);
        viewNewPlaylist = null;

        super.unbind();
    }
}
