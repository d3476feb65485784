/*
 * Passes a click on to onViewClick only if 400 ms have passed since the last click that was passed
 * on.
 */
package com.soltazo.music.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a second click within 400 ms.
 */
public abstract class ClickListener implements View.OnClickListener {

    /**
     * This is kept per instance, so one listener shared by several views debounces all of them
     * together.
     */
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < 400) {
            return;
        }
        lastClickTime = now;
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
