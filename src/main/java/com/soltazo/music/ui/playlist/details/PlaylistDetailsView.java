/*
 * Callbacks the playlist details presenter invokes on its fragment, added to shared fragment and
 * song-click callbacks.
 */
package com.soltazo.music.ui.playlist.details;

import com.soltazo.music.data.models.Playlist;
import com.soltazo.music.ui.base.FragmentView;
import com.soltazo.music.ui.songs.SongListener;

public interface PlaylistDetailsView extends FragmentView, SongListener {

    void onPlaylistLoaded(Playlist playlist);

    void onPlaylistCopied();
}
