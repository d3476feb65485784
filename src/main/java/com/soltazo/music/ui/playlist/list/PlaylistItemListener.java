/*
 * Callbacks that a playlist row fires on a tap or on its more button.
 */
package com.soltazo.music.ui.playlist.list;

import android.view.View;

import com.soltazo.music.data.models.Playlist;

public interface PlaylistItemListener {
  void onPlaylistClick(Playlist playlist);
  void onPlaylistMore(View view, Playlist playlist, int position);
}
