/*
 * Picks a decode sample size by doubling it while both halved sides stay at or above the target.
 */
package com.soltazo.music.pservices.util;

public class ImageUtils {

    /**
     * The largest power of two by which both sides can be divided and stay at least target; 1 at
     * the least.
     */
    public static int calculateSampleSize(int width, int height, int target) {
        int sampleSize = 1;
        // For 1000x800 and target 200: 500x400 and 250x200 pass, 125x100 fails, so 4 is returned.
        while (width / (sampleSize * 2) >= target && height / (sampleSize * 2) >= target) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
