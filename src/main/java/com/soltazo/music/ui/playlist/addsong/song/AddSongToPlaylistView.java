/*
 * Lists the callbacks AddSongToPlaylistPresenter uses: a heading, the playlists to tick and a
 * signal that adding is done.
 */
package com.soltazo.music.ui.playlist.addsong.song;

import com.soltazo.music.data.models.Playlist;
import com.soltazo.music.ui.base.MvpView;

import java.util.List;

/**
 * The add-to-playlists screen as AddSongToPlaylistPresenter drives it.
 */
public interface AddSongToPlaylistView extends MvpView {
    void showTitle(String title);

    void showPlaylists(List<Playlist> playlists);

    void onSongsAdded();
}
