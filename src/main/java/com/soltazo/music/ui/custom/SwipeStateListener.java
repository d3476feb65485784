/*
 * Turns scroll deltas into hide and show events.
 */
package com.soltazo.music.ui.custom;

import android.support.v7.widget.RecyclerView;

/**
 * Tells when a list is scrolled down (onHide) or back up (onShow).
 */
public abstract class SwipeStateListener extends RecyclerView.OnScrollListener {

    /**
     * Remembers the last event sent, so each fires once per change of direction; a dy of 0 changes
     * nothing.
     */
    private boolean hidden;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && !hidden) {
            hidden = true;
            onHide();
        } else if (dy < 0 && hidden) {
            hidden = false;
            onShow();
        }
    }

    public abstract void onHide();

    public abstract void onShow();
}
