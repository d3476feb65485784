/*
 * A Glide module that sets no options and registers one loader.
 */
package com.soltazo.music.ui.custom.glide.audiocover;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * Registers the embedded-cover loader; the manifest names this module.
 */
public class AudioCoverGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // After this, a Glide load of an AudioFileCover goes through the loader's factory and
        // yields an InputStream of the embedded picture.
        glide.register(AudioFileCover.class, InputStream.class, new AudioFileCoverLoader.Factory());
    }
}
