/*
 * Callbacks to open an artist's details or show its menu beside a given view.
 */
package com.soltazo.music.ui.artist.list;

import android.view.View;

import com.soltazo.music.data.models.Artist;

/**
 * Artist row callbacks.
 */
public interface ArtistListener {
    void openArtistDetails(Artist artist);

    void showArtistMenu(View view, Artist artist, int position);
}
