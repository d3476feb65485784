/*
 * Glide asks the factory for a loader, and the loader for a fetcher per request; the fetcher opens
 * the file with MediaMetadataRetriever and returns the embedded picture bytes as a stream.
 */
package com.soltazo.music.ui.custom.glide.audiocover;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Reads the picture embedded in an audio file for Glide.
 */
public class AudioFileCoverLoader implements StreamModelLoader<AudioFileCover> {

    @Override
    public DataFetcher<InputStream> getResourceFetcher(AudioFileCover model, int width, int height) {
        return new DataFetcher<InputStream>() {
            @Override
            public InputStream loadData(Priority priority) throws Exception {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(model.filePath);
                    byte[] picture = retriever.getEmbeddedPicture();
                    // A file without a picture throws, so Glide reports a failed load instead of
                    // decoding nothing.
                    if (picture == null) {
                        throw new FileNotFoundException("no picture in " + model.filePath);
                    }
                    return new ByteArrayInputStream(picture);
                } finally {
                    // Runs on success and on failure, so the retriever is released even when
                    // setDataSource throws.
                    retriever.release();
                }
            }

            // Nothing to free: the returned stream wraps a byte array in memory.
            @Override
            public void cleanup() {
            }

            @Override
            public String getId() {
                // The path alone identifies the data, so two covers with the same path count as
                // the same source.
                return model.filePath;
            }

            // Empty: once loadData has started, the read runs to its end.
            @Override
            public void cancel() {
            }
        };
    }

    public static class Factory implements ModelLoaderFactory<AudioFileCover, InputStream> {
        @Override
        public ModelLoader<AudioFileCover, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new AudioFileCoverLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
