package com.soltazo.music.utils;

import android.view.View;

/**
 * The preloaded ad views; null while no ad has loaded.
 */
public class AdManager2 {
    public static View emptyAdView;
    public static View adView;
}
