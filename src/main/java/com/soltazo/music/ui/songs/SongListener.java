/*
 * Callbacks for taps on a song row and on its overflow button.
 */
package com.soltazo.music.ui.songs;

import android.view.View;

import com.soltazo.music.data.models.Song;

public interface SongListener {
	void onSongClick(Song song, int position);
	void onMoreClick(View view, Song song, int position);
}
