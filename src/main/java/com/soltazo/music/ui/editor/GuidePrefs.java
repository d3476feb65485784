/*
 * Keeps the guide's two persistent values in SharedPreference: a flag set once the user hides the
 * guide, and a count of automatic shows that reads as 0 when nothing is stored.
 */
package com.soltazo.music.ui.editor;

import android.content.Context;

import com.utility.SharedPreference;

/**
 * Whether the editor's guide may still open by itself: until the user turns it off, three times.
 */
public class GuidePrefs {

    private static final String KEY_SHOWN = "com.soltazo.music.mp3.musicplayerGUIDE_SHOWN";
    private static final String KEY_COUNT = "com.soltazo.music.mp3.musicplayerGUIDE_COUNT";

    public static boolean isShown(Context context) {
        return SharedPreference.getBoolean(context, KEY_SHOWN, false);
    }

    public static void setShown(Context context) {
        SharedPreference.setBoolean(context, KEY_SHOWN, true);
    }

    public static int getShowCount(Context context) {
        return SharedPreference.getInt(context, KEY_COUNT, 0);
    }

    /**
     * Reads and then writes, so from an empty store the first call saves 1 and the second saves 2.
     */
    public static void countShow(Context context) {
        SharedPreference.setInt(context, KEY_COUNT, getShowCount(context) + 1);
    }
}
