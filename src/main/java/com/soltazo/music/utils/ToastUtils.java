/*
 * Stateless static helpers the screens share: short toasts, a two-colour gradient background,
 * image loading, and formatting of times, percentages, languages and capitalisation.
 */
package com.soltazo.music.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.icu.util.ULocale;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.Locale;

/**
 * Toasts, backgrounds, images and the time and text formats the screens share.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A top-to-bottom gradient of the two colours.
     */
    public static Drawable createBackground(Context context, int startColor, int endColor) {
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
    }

    /**
     * Loads a path, Uri or drawable id into the view; the placeholder shows until then and on error.
     */
    public static void loadImage(Context context, Object model, int placeholder, ImageView imageView) {
        Glide.with(context).load(model).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * m:ss, or h:mm:ss from an hour on.
     */
    public static String getTimeString(long millis) {
        // Seconds are truncated: 3725000 ms gives hours 1, minutes 62 % 60 = 2 and seconds 5, so
        // "1:02:05"; 65000 ms gives "1:05".
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The position as a whole percentage of the duration, 0 when the duration is unknown.
     */
    public static int getProgressPercent(long position, long duration) {
        // The percentage is an integer, truncated and capped at 100: a position of 30000 in a
        // duration of 120000 gives 25.
        return duration <= 0 ? 0 : (int) Math.min(100, position * 100 / duration);
    }

    /**
     * The likely language of the country with this code, English when none is known.
     */
    public static String normalizeLanguage(Context context, String countryCode) {
        // "und" is the undetermined language, so adding likely subtags fills in the country's
        // usual language, for example "fr" for "FR". When none is found, the language stays "und"
        // or empty and English is returned.
        String language = ULocale.addLikelySubtags(new ULocale("und_" + countryCode)).getLanguage();
        return language.isEmpty() || language.equals("und") ? "en" : language;
    }

    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        // Only the first character is upper-cased, in the default locale, and the rest is left as
        // it is, so "hELLO" becomes "HELLO".
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}
