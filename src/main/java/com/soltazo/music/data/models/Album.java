/*
 * An immutable summary of one album, built by grouping stored songs; it holds only what its list
 * row shows.
 */
package com.soltazo.music.data.models;

import android.net.Uri;

import com.soltazo.music.pservices.util.MusicUtils;

import java.io.Serializable;

/**
 * An album as the stored songs make it up.
 */
public class Album implements Serializable {
    private final String albumName;
    private final String artistName;
    private final long albumId;
    private final int noOfTracks;

    public Album(String albumName, String artistName, long albumId, int noOfTracks) {
        this.albumName = albumName;
        this.artistName = artistName;
        this.albumId = albumId;
        this.noOfTracks = noOfTracks;
    }

    public String getAlbumName() {
        return albumName;
    }

    /**
     * Returns only the artist name, which comes from the album's first song.
     */
    public String getAlbumInfo() {
        return artistName;
    }

    public int getNoOfTracks() {
        return noOfTracks;
    }

    /**
     * Built from albumId on each call; nothing is cached.
     */
    public Uri getAlbumArtUri() {
        return MusicUtils.getAlbumArtUri(albumId);
    }
}
