package com.soltazo.music.pservices.artwork;

import android.graphics.Bitmap;

import com.soltazo.music.data.models.Song;
import com.soltazo.music.pservices.util.MusicUtils;
import com.soltazo.music.ui.custom.glide.audiocover.AudioFileCover;
import com.bumptech.glide.a_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.h.c;
import com.bumptech.glide.j;
import com.bumptech.glide.load.b.b_2;
import com.bumptech.glide.load.c_2;
import com.creator.musicplayer.winamp.R;

/**
 * Builds the song artwork requests used by the widgets.
 */
public class ArtworkLoader {

    public static final b_2 cacheStrategy = b_2.NONE;

    /**
     * With fromFile true, artwork comes from the file at song.data. Otherwise it comes from the
     * album art URI for song.albumId.
     */
    public static d_2 load(j requestManager, Song song, boolean fromFile) {
        if (fromFile) {
            return requestManager.a(new AudioFileCover(song.data));
        } else {
            return requestManager.a(MusicUtils.getAlbumArtUri(song.albumId));
        }
    }

    /**
     * Of the song's fields, only dateModified feeds the result; the other two arguments are fixed.
     * Songs with equal dateModified produce equal arguments.
     */
    public static c_2 signatureFor(Song song) {
        return new c("", song.dateModified, 0);
    }

    public static class ArtworkRequestBuilder {

        final Song song;
        final j requestManager;
        /**
         * Defaults to false, which loads by album id.
         */
        boolean fromFile;

        private ArtworkRequestBuilder(j requestManager, Song song) {
            this.requestManager = requestManager;
            this.song = song;
        }

        public static ArtworkRequestBuilder of(j requestManager, Song song) {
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
         * Every request gets cacheStrategy, a 400x400 size, ic_img_song_default, fade_in and the
         * dateModified signature.
         */
        public a_2<?, Bitmap> build() {
            return load(params.requestManager, params.song, params.fromFile).l().a(cacheStrategy)
                .a(400, 400)
                .c(R.drawable.ic_img_song_default)
                .a(android.R.anim.fade_in)
                .a(signatureFor(params.song));
        }
    }
}
