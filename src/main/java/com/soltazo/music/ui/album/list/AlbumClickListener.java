/*
 * Callbacks to open an album's details or show its menu beside a given view.
 */
package com.soltazo.music.ui.album.list;

import android.view.View;

import com.soltazo.music.data.models.Album;

/**
 * Album row callbacks.
 */
public interface AlbumClickListener {
    void openAlbumDetails(Album album);

    void showAlbumMenu(View anchorView, Album album, int position);
}
