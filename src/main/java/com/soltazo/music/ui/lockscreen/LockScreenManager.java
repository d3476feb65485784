/*
 * Holds one static screen-off receiver, registered on the application context. enable does nothing
 * while a receiver exists; disable unregisters it and clears the field, so a second disable does
 * nothing.
 */
package com.soltazo.music.ui.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.soltazo.music.pservices.PlaybackManager;

/**
 * While enabled, turning the screen off during playback opens the lock-screen player.
 */
public class LockScreenManager {

    /**
     * Non-null exactly while the receiver is registered.
     */
    private static BroadcastReceiver screenOffReceiver;

    public static void enable(Context context) {
        if (screenOffReceiver != null) {
            return;
        }
        screenOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (PlaybackManager.isPlaying()) {
                    // NEW_TASK is needed to start an activity from a receiver's context.
                    context.startActivity(new Intent(context, LockScreenActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        };
        // Registered on the application context, so it outlives the screen that called enable and
        // must be unregistered with that same context.
        context.getApplicationContext().registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    public static void disable(Context context) {
        if (screenOffReceiver != null) {
            context.getApplicationContext().unregisterReceiver(screenOffReceiver);
            screenOffReceiver = null;
        }
    }
}
