/*
 * Starts the store, mail and share activities for the app's own package; openProVersion and
 * rateApp both open the same store page.
 */
package com.soltazo.music.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.creator.musicplayer.winamp.R;

/**
 * The store, feedback and share intents of the Settings screen; nothing is bought here.
 */
public class AppActions {

    private static void openStorePage(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())));
    }

    public static void openProVersion(Context context) {
        openStorePage(context);
    }

    public static void rateApp(Context context) {
        openStorePage(context);
    }

    public static void sendFeedback(Context context) {
        // The mailto URI carries no address, so the user picks the recipient; the subject is the
        // app name.
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name)));
    }

    public static void shareApp(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // The chooser, titled with the app name, lets the user pick a sharing app each time
        // instead of using a default.
        context.startActivity(Intent.createChooser(share, context.getString(R.string.app_name)));
    }
}
