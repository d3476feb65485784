/*
 * Plain link record holding one song id and one playlist id, whose fields JoinSongWithPlayListDao
 * reads and writes directly.
 */
package com.soltazo.music.data.models;

/**
 * A song's place in a playlist.
 */
public class JoinSongWithPlayList {
    Long id;
    Long songId;
    Long playlistId;

    public void setSongId(Long songId) {
        this.songId = songId;
    }

    public void setPlaylistId(Long playlistId) {
        this.playlistId = playlistId;
    }
}
