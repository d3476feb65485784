/*
 * An immutable summary of one artist, built by grouping stored songs by artist name.
 */
package com.soltazo.music.data.models;

import android.net.Uri;

import com.soltazo.music.pservices.util.MusicUtils;

import java.io.Serializable;

/**
 * An artist as the stored songs make it up.
 */
public class Artist implements Serializable {
    private final String artistName;
    /**
     * The album id of the artist's first song in the sorted list, used only to pick the picture.
     */
    private final long albumId;
    /**
     * The number of distinct album names among the artist's songs.
     */
    private final int noOfAlbums;
    private final int noOfTracks;

    public Artist(String artistName, long albumId, int noOfAlbums, int noOfTracks) {
        this.artistName = artistName;
        this.albumId = albumId;
        this.noOfAlbums = noOfAlbums;
        this.noOfTracks = noOfTracks;
    }

    public String getArtistName() {
        return artistName;
    }

    public int getNoOfAlbums() {
        return noOfAlbums;
    }

    public int getNoOfTracks() {
        return noOfTracks;
    }

    public Uri getAlbumArtUri() {
        return MusicUtils.getAlbumArtUri(albumId);
    }
}
