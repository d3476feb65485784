/*
 * The contract the presenter drives: it shows a playlist list and receives row callbacks.
 */
package com.soltazo.music.ui.playlist.list;

import com.soltazo.music.data.models.Playlist;
import com.soltazo.music.ui.base.FragmentView;

import java.util.List;

public interface PlaylistView extends FragmentView, PlaylistItemListener {
  void showPlaylists(List<Playlist> playlists);
}
