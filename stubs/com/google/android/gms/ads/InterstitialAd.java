/*
 * Stand-in for the ads SDK's full-screen (gift) ad, which is not rebuilt here: it never has an ad
 * loaded, so show is never reached.
 */
package com.google.android.gms.ads;

public class InterstitialAd {

    /**
     * Always false, unlike Google Mobile Ads, where it turns true once an ad loads.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
