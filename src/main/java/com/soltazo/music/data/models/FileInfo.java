/*
 * Path and name are fixed at construction. song and the two scroll fields are public and changed
 * in place, with song staying null until a library match is set.
 */
package com.soltazo.music.data.models;

/**
 * A directory or audio file in the folder browser; song is set when the library holds the file.
 * currentPosition and offsetPosition keep the list's scroll place while a subfolder is open.
 */
public class FileInfo {
    private final String path;
    private final String name;
    public Song song;
    public int currentPosition;
    public int offsetPosition;

    public FileInfo(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
