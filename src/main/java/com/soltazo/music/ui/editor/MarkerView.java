/*
 * Turns touches and D-pad keys on a marker image into MarkerListener calls, leaving the actual
 * movement and bounds to the listener. A press focuses the marker and reports the screen x, moves
 * report it again, and lifting ends the drag. Left and right keys report growing step sizes, and
 * enter or centre releases the marker. The listener must be set before the first touch or key,
 * since those paths call it without a check.
 */
package com.soltazo.music.ui.editor;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * A selection marker that can be dragged, or moved with the arrow keys once focused.
 */
public class MarkerView extends AppCompatImageView {

    public interface MarkerListener {
        void onMarkerPressed(MarkerView marker, float x);

        void onMarkerDragged(MarkerView marker, float x);

        void onMarkerDragStopped(MarkerView marker);

        void onMarkerFocused(MarkerView marker);

        void onMarkerNudgedBack(MarkerView marker, int delta);

        void onMarkerNudgedForward(MarkerView marker, int delta);

        void onMarkerDragFinished();

        void onMarkerReleased(MarkerView marker);
    }

    private MarkerListener listener;
    private int nudge;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    /**
     * Returning true for every action keeps this view receiving the move and up events that follow
     * a down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestFocus();
                // getRawX is measured on the screen, so moving the marker under the finger does
                // not shift the reported x.
                listener.onMarkerPressed(this, event.getRawX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onMarkerDragged(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
                listener.onMarkerDragStopped(this);
                break;
        }
        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // The null check lets focus arrive before setListener has been called.
        if (gainFocus && listener != null) {
            listener.onMarkerFocused(this);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * A held arrow key moves further with each repeat.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // nudge counts key-down events, repeats included, since the last key-up.
        nudge++;
        // Integer division makes the step grow slowly: nudge 1 gives sqrt(1) = 1, nudge 6 gives
        // sqrt(4) = 2, and nudge 16 gives sqrt(9) = 3.
        int delta = (int) Math.sqrt(1 + nudge / 2);
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            listener.onMarkerNudgedBack(this, delta);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            listener.onMarkerNudgedForward(this, delta);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            listener.onMarkerReleased(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key-up resets the step and ends the drag, whichever key it was.
        nudge = 0;
        listener.onMarkerDragFinished();
        return super.onKeyUp(keyCode, event);
    }
}
