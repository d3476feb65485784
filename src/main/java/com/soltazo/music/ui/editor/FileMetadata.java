/*
 * Reads the title and artist tags at construction, falling back to the file name as the title.
 */
package com.soltazo.music.ui.editor;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import java.io.File;

/**
 * The title and artist of an audio file: its tags, or its name for a file without a title tag.
 */
public class FileMetadata {
    public String title;
    public String artist;

    public FileMetadata(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        } catch (RuntimeException e) {
            // A failure to read tags falls through to the name fallback below; artist may then be
            // null.
            title = null;
        } finally {
            try {
                retriever.release();
            } catch (java.io.IOException ignored) {
            }
        }
        if (title == null) {
            String name = new File(path).getName();
            // Drops only the last extension: song.mp3 gives song, a.b.mp3 gives a.b, and a name
            // without a dot stays whole.
            title = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        }
    }
}
