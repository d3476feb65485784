package com.soltazo.music.pservices;

import com.soltazo.music.data.models.Song;

/**
 * What the screens call to play music.
 */
public class PlaybackManager {

    /**
     * The song that stands for "no song": cursorId -1.
     */
    public static Song getDefaultSong() {
        Song song = new Song();
        song.cursorId = -1;
        song.title = "";
        song.artistName = "";
        song.data = "";
        return song;
    }
}
