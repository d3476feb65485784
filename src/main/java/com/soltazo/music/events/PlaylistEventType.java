/*
 * Kinds of PlaylistEvent; MusicService rebroadcasts only SONG_LIST_CHANGED and SONG_DELETED.
 */
package com.soltazo.music.events;

public enum PlaylistEventType {
    PLAYLIST_CHANGED, SONG_DELETED, PLAYLIST_LIST_CHANGED, PLAYLIST_SORT, SONG_LIST_CHANGED, GRID_VIEWS,
    MAIN_TAB_CHANGE
}
