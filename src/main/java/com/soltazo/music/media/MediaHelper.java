/*
 * Takes a Context on construction and keeps no state or methods.
 */
package com.soltazo.music.media;

import android.content.Context;

/**
 * The media helper Settings keeps while it scans.
 */
public class MediaHelper {

    public MediaHelper(Context context) {
    }
}
