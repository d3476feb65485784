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

    public static void addAdView(LinearLayout container, View adView) {
        addAdView(container, adView, null);
    }

    /**
     * Moves the ad view from its old slot into container; onClosed runs when it is clicked away.
     */
    public static void addAdView(LinearLayout container, View adView, View.OnClickListener onClosed) {
        if (container == null || adView == null) {
            return;
        }
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.removeAllViews();
        container.addView(adView);
        if (onClosed != null) {
            adView.setOnClickListener(onClosed);
        }
    }
}
