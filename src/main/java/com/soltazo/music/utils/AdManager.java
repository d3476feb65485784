/*
 * Keeps app-wide static ad state and moves one ad view at a time into a LinearLayout slot,
 * emptying the slot first.
 */
package com.soltazo.music.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Holds the preloaded ad views and places one into a screen's ad slot.
 */
public class AdManager {

    public static boolean adsDisabled;

    /**
     * The preloaded ad views; null while no ad has loaded.
     */
    public static View emptyAdView;
    public static View adView;

    public static void addAdView(LinearLayout container, View view) {
        addAdView(container, view, null);
    }

    /**
     * Moves the ad view from its old slot into container; onClosed runs when it is clicked away.
     */
    public static void addAdView(LinearLayout container, View view, View.OnClickListener onClosed) {
        if (container == null || view == null) {
            return;
        }
        // A view can have only one parent, so it is detached from any earlier slot before addView,
        // which would otherwise throw.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.removeAllViews();
        container.addView(view);
        // When onClosed is null, any click listener already on the view stays in place.
        if (onClosed != null) {
            view.setOnClickListener(onClosed);
        }
    }
}
