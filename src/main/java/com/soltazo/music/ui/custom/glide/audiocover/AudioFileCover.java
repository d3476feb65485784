/*
 * Carries only the file path, which the loader reads and also returns as the fetcher id.
 */
package com.soltazo.music.ui.custom.glide.audiocover;

/**
 * Glide model for the picture embedded in an audio file.
 */
public class AudioFileCover {
    public final String filePath;

    public AudioFileCover(String filePath) {
        this.filePath = filePath;
    }
}
