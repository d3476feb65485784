/*
 * Draws one vertical line per pixel column from the SoundFile's frame gains, and converts between
 * seconds, milliseconds, frames and pixels at one of five zoom levels. Selection start and end,
 * scroll offset and playhead are all pixels at the current zoom, and setZoomLevel rescales them
 * together. Touches go to a GestureDetector for flings and taps first and otherwise become scroll
 * calls. All movement is left to the listener, which writes back through setParameters. A
 * SoundFile must be set before any conversion or getMaxPos, since those read it without a check.
 */
package com.soltazo.music.ui.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a sound file's frame gains as a waveform with the selection and the playhead. Positions
 * are pixels at the current zoom: at zoom level 1.0 a frame is a pixel.
 */
public class WaveformView extends View {

    public interface WaveformListener {
        void onWaveformChanged();

        void onScrollStarted(float x);

        void onScrollMoved(float x);

        void onScrollEnded();

        void onScrollFlung(float velocityX);

        void onWaveformTapped();
    }

    /**
     * Index 2 is the starting zoom of 1.0; zooming moves one index at a time.
     */
    private static final double[] ZOOM_LEVELS = {0.25, 0.5, 1.0, 2.0, 4.0};

    private final Paint linePaint = new Paint();
    private final Paint selectedPaint = new Paint();
    private final Paint playbackPaint = new Paint();
    private final GestureDetector gestureDetector;
    private WaveformListener listener;
    private SoundFile soundFile;
    /**
     * An index into ZOOM_LEVELS, not a factor.
     */
    private int zoomLevel = 2;
    private int selectionStart;
    private int selectionEnd;
    /**
     * The pixel shown at the view's left edge.
     */
    private int offset;
    private int playbackPos = -1;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.rgb(120, 144, 156));
        selectedPaint.setColor(Color.rgb(255, 152, 0));
        playbackPaint.setColor(Color.WHITE);
        // The default onDown returns false, so a plain down is not consumed here and still reaches
        // onScrollStarted below.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Returning true makes onTouchEvent return early, so a fling's up event never
                // calls onScrollEnded.
                listener.onScrollFlung(velocityX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                listener.onWaveformTapped();
                // Returning false lets the tap's up event go on to onScrollEnded as well.
                return false;
            }
        });
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
    }

    public boolean hasSoundFile() {
        return soundFile != null;
    }

    public boolean isInitialized() {
        return soundFile != null;
    }

    /**
     * The waveform is measured in pixels, so the screen density changes nothing.
     */
    public void setDensity(float density) {
    }

    private double zoom() {
        return ZOOM_LEVELS[zoomLevel];
    }

    /**
     * Frames per second, for example 44100 / 1152 ≈ 38.28 for MPEG-1 at 44.1 kHz.
     */
    private double framesPerSecond() {
        return (double) soundFile.getSampleRate() / soundFile.getSamplesPerFrame();
    }

    public int getMaxPos() {
        return (int) (soundFile.getNumFrames() * zoom());
    }

    public int secondsToFrames(double seconds) {
        // Adding 0.5 before the cast rounds a positive value to the nearest frame.
        return (int) (seconds * framesPerSecond() + 0.5);
    }

    public int secondsToPixels(double seconds) {
        // 2 seconds at 38.28 frames per second and zoom 2.0 give 153.1 + 0.5, so pixel 153.
        return (int) (seconds * framesPerSecond() * zoom() + 0.5);
    }

    public double pixelsToSeconds(int pixels) {
        return pixels / zoom() / framesPerSecond();
    }

    public int millisToPixels(int millis) {
        return secondsToPixels(millis / 1000.0);
    }

    public int pixelsToMillis(int pixels) {
        return (int) (pixelsToSeconds(pixels) * 1000 + 0.5);
    }

    public boolean canZoomIn() {
        return zoomLevel < ZOOM_LEVELS.length - 1;
    }

    public boolean canZoomOut() {
        return zoomLevel > 0;
    }

    public void zoomIn() {
        if (canZoomIn()) {
            setZoomLevel(zoomLevel + 1);
        }
    }

    public void zoomOut() {
        if (canZoomOut()) {
            setZoomLevel(zoomLevel - 1);
        }
    }

    /**
     * Rescales the selection and keeps the view's centre on the same time.
     */
    private void setZoomLevel(int level) {
        // Going from 1.0 to 2.0 with width 400 and offset 100, the centre 300 becomes 600 and the
        // offset 400, so the same time stays mid-view.
        double factor = ZOOM_LEVELS[level] / zoom();
        int centre = offset + getMeasuredWidth() / 2;
        // The selection ends are truncated, so zooming out and back in can move them by a pixel.
        selectionStart = (int) (selectionStart * factor);
        selectionEnd = (int) (selectionEnd * factor);
        // Clamped at 0, so zooming out near the start does not scroll before the audio.
        offset = Math.max(0, (int) (centre * factor) - getMeasuredWidth() / 2);
        zoomLevel = level;
        invalidate();
    }

    public int getStart() {
        return selectionStart;
    }

    public int getEnd() {
        return selectionEnd;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Nothing is redrawn here; the new values show on the next invalidate.
     */
    public void setParameters(int start, int end, int offset) {
        selectionStart = start;
        selectionEnd = end;
        this.offset = offset;
    }

    /**
     * The playhead's pixel; -1 hides it.
     */
    public void setPlayback(int pos) {
        playbackPos = pos;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.onScrollStarted(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onScrollMoved(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                listener.onScrollEnded();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (soundFile == null) {
            return;
        }
        int[] gains = soundFile.getFrameGains();
        int height = getMeasuredHeight();
        int centre = height / 2;
        int maxPos = getMaxPos();
        // Stops at the view's width or at the last pixel of audio, whichever comes first.
        for (int x = 0; x < getMeasuredWidth() && offset + x < maxPos; x++) {
            int pixel = offset + x;
            // At zoom 4.0 pixels 0 to 3 all draw frame 0, and at 0.25 each pixel draws every
            // fourth frame; the min keeps rounding at the last pixel inside the array.
            int frame = Math.min(soundFile.getNumFrames() - 1, (int) (pixel / zoom()));
            // A gain of 255 fills the full height, split evenly on either side of the centre.
            float half = gains[frame] / 255f * centre;
            canvas.drawLine(x, centre - half, x, centre + half,
                    pixel >= selectionStart && pixel < selectionEnd ? selectedPaint : linePaint);
            if (pixel == playbackPos) {
                canvas.drawLine(x, 0, x, height, playbackPaint);
            }
        }
        // The listener is told after every draw.
        if (listener != null) {
            listener.onWaveformChanged();
        }
    }
}
