/*
 * Blurs a bitmap in place: its pixels are copied into an int array, blurred by alternating row and
 * column box passes between two arrays, and written back into the same bitmap, which is also
 * returned.
 */
package com.soltazo.music.pservices.blur;

import android.graphics.Bitmap;

/**
 * A software blur: a box blur run three times, which comes close to a Gaussian blur.
 */
public class BlurUtils {

    public static Bitmap blur(Bitmap bitmap, float radius) {
        // The radius is rounded to whole pixels and kept at least 1, so 0.3 still blurs with r = 1
        // and 2.6 gives r = 3.
        int r = Math.max(1, Math.round(radius));
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Each round blurs rows from pixels into buffer, then columns from buffer back into
        // pixels, so pixels holds the latest result after every round.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, r, true);
            boxBlur(buffer, pixels, width, height, r, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each pixel with its neighbours up to r away along rows or columns.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, green = 0, blue = 0, count = 0;
                // The window is clipped at the edges and count tracks its size: with r = 2, i = 0
                // averages only k = 0..2, three pixels.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int pixel = in[horizontal ? line * width + k : k * width + line];
                    a += pixel >>> 24;
                    red += (pixel >> 16) & 0xff;
                    green += (pixel >> 8) & 0xff;
                    blue += pixel & 0xff;
                    count++;
                }
                out[horizontal ? line * width + i : i * width + line] =
                        (a / count) << 24 | (red / count) << 16 | (green / count) << 8 | (blue / count);
            }
        }
    }
}
