/*
 * Plain data holder for one library song; SongDao reads and writes its fields directly.
 */
package com.soltazo.music.data.models;

/**
 * A song of the library, stored in table SONG and saved as JSON by AppSettings. cursorId is the
 * media store's row id; -1 marks the default song that stands for "no song".
 */
public class Song {
    /**
     * Null until SongDao inserts the row and writes the new key back through updateKeyAfterInsert.
     */
    public Long id;
    public long cursorId;
    public String title;
    public String artistName;
    public String albumName;
    public long albumId;
    public String data;
    public long duration;
    public long dateModified;
    public long dateAdded;
    public Long folderId;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getData() {
        return data;
    }

    public long getDuration() {
        return duration;
    }
}
