/*
 * Contract for the songs screen: showing a loaded song list, stopping the refresh spinner, and the
 * row click callbacks.
 */
package com.soltazo.music.ui.songs;

import com.soltazo.music.data.models.Song;
import com.soltazo.music.ui.base.FragmentView;

import java.util.List;

public interface SongsView extends FragmentView, SongListener {
	void showSongs(List<Song> songs);
	void hideRefresh();
}
