/*
 * Builds Glide bitmap requests for a song's artwork, from either the audio file's embedded cover
 * or the album-art URI. ArtworkRequestBuilder gathers the request manager, song and source flag;
 * ArtworkRequest.build turns them into a configured BitmapRequestBuilder.
 */
package com.soltazo.music.pservices.artwork;

import android.graphics.Bitmap;

import com.soltazo.music.data.models.Song;
import com.soltazo.music.pservices.util.MusicUtils;
import com.soltazo.music.ui.custom.glide.audiocover.AudioFileCover;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.creator.musicplayer.winamp.R;

public class ArtworkLoader {

    /**
     * NONE means decoded artwork is never written to Glide's disk cache.
     */
    public static final DiskCacheStrategy cacheStrategy = DiskCacheStrategy.NONE;

    /**
     * If fromFile is true, the source is an AudioFileCover built from song.data; otherwise it is
     * the URI built from song.albumId.
     */
    public static DrawableTypeRequest<?> load(RequestManager requestManager, Song song, boolean fromFile) {
        if (fromFile) {
            return requestManager.load(new AudioFileCover(song.data));
        } else {
            return requestManager.load(MusicUtils.getAlbumArtUri(song.albumId));
        }
    }

    /**
     * The key changes with song.dateModified, so an edited file gets a new cache entry instead of
     * an old image.
     */
    public static Key signatureFor(Song song) {
        return new MediaStoreSignature("", song.dateModified, 0);
    }

    public static class ArtworkRequestBuilder {

        final Song song;
        final RequestManager requestManager;
        /**
         * Stays false unless setFromFile is called, so the album-art URI is the default source.
         */
        boolean fromFile;

        private ArtworkRequestBuilder(RequestManager requestManager, Song song) {
            this.requestManager = requestManager;
            this.song = song;
        }

        public static ArtworkRequestBuilder of(RequestManager requestManager, Song song) {
            return new ArtworkRequestBuilder(requestManager, song);
        }

        public ArtworkRequest build() {
            return new ArtworkRequest(this);
        }

        public ArtworkRequestBuilder setFromFile(boolean isFromFile) {
            this.fromFile = isFromFile;
            return this;
        }
    }

    public static class ArtworkRequest {

        private final ArtworkRequestBuilder params;

        public ArtworkRequest(ArtworkRequestBuilder params) {
            this.params = params;
        }

        /**
         * Each call makes a new request: it decodes as a bitmap, caps the size at 400x400, uses
         * ic_img_song_default on error, fades in, and is signed with the song's modification date.
         */
        public BitmapRequestBuilder<?, Bitmap> build() {
            return load(params.requestManager, params.song, params.fromFile).asBitmap().diskCacheStrategy(cacheStrategy)
                .override(400, 400)
                .error(R.drawable.ic_img_song_default)
                .animate(android.R.anim.fade_in)
                .signature(signatureFor(params.song));
        }
    }
}
