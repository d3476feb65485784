/*
 * Reuses the album details screen for an artist by overriding its two hooks: the title read from
 * the arguments and the song query.
 */
package com.soltazo.music.ui.artist.details;

import android.os.Bundle;

import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.data.local.settings.AppSettings;
import com.soltazo.music.data.models.Artist;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.ui.album.details.AlbumDetailsFragment;

import java.util.List;

/**
 * An artist's songs, shown and played as an album's are.
 */
public class ArtistDetailsFragment extends AlbumDetailsFragment {

    public static ArtistDetailsFragment newInstance(Artist artist) {
        Bundle args = new Bundle();
        // Stored as "artist", not "album", so the inherited getTitle would find nothing; the
        // override below reads this key.
        args.putSerializable("artist", artist);
        ArtistDetailsFragment fragment = new ArtistDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return ((Artist) getArguments().getSerializable("artist")).getArtistName();
    }

    @Override
    protected List<Song> loadSongs() {
        // Called by the inherited onCreateView and delete handler, so both get the artist's songs
        // in the song sort.
        return DatabaseManager.getInstance().getDaoHelper().getSongListOfArtist(getTitle(),
                AppSettings.getSongSort(getContext()), AppSettings.isSongSortAscending(getContext()));
    }
}
