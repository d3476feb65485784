/*
 * Builds the album-art content URI by appending the numeric album id to the art path, so album 7
 * ends in /albumart/7.
 */
package com.soltazo.music.pservices.util;

import android.content.ContentUris;
import android.net.Uri;

public class MusicUtils {

    /**
     * The media store's picture of an album.
     */
    public static Uri getAlbumArtUri(long albumId) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }
}
