/*
 * SortDialog maps menu positions to these ordinals, so order matters.
 */
package com.soltazo.music.data.models.sorts;

public enum SongSort {
    NAME, ALBUM, ARTIST, DURATION, DATE_MODIFIED
}
