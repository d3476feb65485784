/*
 * Contract that AlbumFragment implements for its presenter: album results, switching between grid
 * and list, and the album click callbacks from AlbumClickListener.
 */
package com.soltazo.music.ui.album.list;

import com.soltazo.music.data.models.Album;
import com.soltazo.music.ui.base.FragmentView;

import java.util.List;

public interface AlbumListView extends AlbumClickListener, FragmentView {
    void showAlbums(List<Album> albums);

    void setLayoutGrid(boolean isGrid);
}
