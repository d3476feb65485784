/*
 * Finds storage roots: the removable card's root, taken from the app's own external files
 * directories, and the primary external storage directory.
 */
package com.soltazo.music.utils.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {

    /**
     * The root of a removable SD card, or null when the device has none.
     */
    public static String getSdCardPath(Context context) {
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir != null && Environment.isExternalStorageRemovable(dir)) {
                String path = dir.getAbsolutePath();
                // The app's directory lies under the volume root, so cutting at "/Android/" turns
                // "/storage/card/Android/data/app/files" into "/storage/card"; a path that lacks
                // it, or starts with it, is returned whole.
                int android = path.indexOf("/Android/");
                return android > 0 ? path.substring(0, android) : path;
            }
        }
        return null;
    }

    public static String getInternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
