/*
 * Connects RingtoneEditActivity's layout to its fields and handlers. The constructor looks up each
 * view by id in source, stores it in the activity's field and attaches a listener that forwards to
 * an activity method. Every view that gets a listener is also kept here so unbind can detach it.
 * unbind nulls the activity's fields, so the activity must not use them afterwards. The views must
 * already exist in source when the constructor runs, and several buttons share the activity's
 * onClick, which has to tell them apart by view id.
 */
package com.soltazo.music.ui.editor;

import android.annotation.SuppressLint;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.ui.base.BaseActivity_ViewBinding;

/**
 * Binds the editor's views with their click, touch and text handlers.
 */
public class RingtoneEditActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Cleared in unbind; a null here marks the binding as already released.
     */
    private RingtoneEditActivity target;
    /**
     * Kept only so unbind can remove the listeners put on these views; the activity has its own
     * fields for most of them, but none for ffwd, rew or the four time buttons.
     */
    private View viewPlayPreview;
    private View viewBtnDuplicate;
    private View viewBtnTrim;
    private View viewBtnMiddle;
    private View viewPlay;
    private View viewBtnSavePreview;
    private View viewSeekbarPreview;
    private View viewStarttext;
    private View viewEndtext;
    private View viewZoomIn;
    private View viewZoomOut;
    private View viewFfwd;
    private View viewRew;
    private View viewStartTimeBack;
    private View viewStartTimeAhead;
    private View viewEndTimeBack;
    private View viewEndTimeAhead;
    /**
     * Held so unbind can pass the same watcher instances to removeTextChangedListener; a new
     * instance would not match.
     */
    private TextWatcher startTextWatcher;
    private TextWatcher endTextWatcher;

    /**
     * The lint warning is suppressed because the seek bar gets a touch listener that does not call
     * performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    public RingtoneEditActivity_ViewBinding(final RingtoneEditActivity target, View source) {
        // The base binding is set up first, before any editor view is looked up.
        super(target, source);
        this.target = target;

        // One local is reused for each view that gets a listener, and it is copied into a field
        // before the next lookup replaces it.
        View view;
        // findRequiredView throws IllegalStateException naming the field and method given in this
        // text when the id is missing from the layout, so a renamed id fails here at start-up
        // rather than later as a null.
        view = Utils.findRequiredView(source, R.id.play_preview, "field 'mPlayPreview' and method 'onPlayPreview'");
        // castView checks that the view really is an ImageButton and throws with the field text if
        // it is not.
        target.mPlayPreview = Utils.castView(view, R.id.play_preview, "field 'mPlayPreview'", ImageButton.class);
        viewPlayPreview = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has run once
        // after the first, so a fast double tap runs onPlayPreview only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayPreview(v);
            }
        });
        // Views without a handler are looked up and cast in one step, and no listener needs
        // removing for them later.
        target.llScreenEdit = Utils.findRequiredViewAsType(source, R.id.ll_screen_edit, "field 'llScreenEdit'", LinearLayout.class);
        target.rlWaveArea = Utils.findRequiredViewAsType(source, R.id.rl_wave_area, "field 'rlWaveArea'", RelativeLayout.class);
        target.svControl = Utils.findRequiredViewAsType(source, R.id.sv_control, "field 'svControl'", ScrollView.class);
        target.mTimerPreview = Utils.findRequiredViewAsType(source, R.id.time_size_preview, "field 'mTimerPreview'", TextView.class);
        // The three edit buttons each have their own handler and therefore their own listener.
        view = Utils.findRequiredView(source, R.id.btn_duplicate, "field 'mDuplicate' and method 'onDuplicate'");
        target.mDuplicate = Utils.castView(view, R.id.btn_duplicate, "field 'mDuplicate'", LinearLayout.class);
        viewBtnDuplicate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDuplicate(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_trim, "field 'mTrim' and method 'onTrim'");
        target.mTrim = Utils.castView(view, R.id.btn_trim, "field 'mTrim'", LinearLayout.class);
        viewBtnTrim = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTrim(v);
            }
        });
        // onMidle is called under the name the activity gives it.
        view = Utils.findRequiredView(source, R.id.btn_middle, "field 'mMiddle' and method 'onMidle'");
        target.mMiddle = Utils.castView(view, R.id.btn_middle, "field 'mMiddle'", LinearLayout.class);
        viewBtnMiddle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMidle(v);
            }
        });
        // Play, save-preview, ffwd, rew and the four time buttons all go to the same onClick, so
        // that method must switch on the clicked view's id.
        view = Utils.findRequiredView(source, R.id.play, "field 'mPlayButton' and method 'onClick'");
        target.mPlayButton = Utils.castView(view, R.id.play, "field 'mPlayButton'", ImageButton.class);
        viewPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_save_preview, "field 'mSavePreview' and method 'onClick'");
        target.mSavePreview = Utils.castView(view, R.id.btn_save_preview, "field 'mSavePreview'", ImageButton.class);
        viewBtnSavePreview = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The seek bar gets a touch listener rather than a change listener, and the value the
        // activity returns decides whether the seek bar's own dragging still runs.
        view = Utils.findRequiredView(source, R.id.seekbar_preview, "field 'mSeekbar' and method 'onTouch'");
        target.mSeekbar = Utils.castView(view, R.id.seekbar_preview, "field 'mSeekbar'", SeekBar.class);
        viewSeekbarPreview = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onTouch(v, event);
            }
        });
        target.mTimerCurrentPreview = Utils.findRequiredViewAsType(source, R.id.timer_current_preview, "field 'mTimerCurrentPreview'", TextView.class);
        target.mWaveformView = Utils.findRequiredViewAsType(source, R.id.waveform, "field 'mWaveformView'", WaveformView.class);
        // The start and end fields get a TextWatcher whose before- and on-change callbacks are
        // empty; only afterTextChanged reaches the activity.
        view = Utils.findRequiredView(source, R.id.starttext, "field 'mStartText' and method 'afterStartTextChanged'");
        target.mStartText = Utils.castView(view, R.id.starttext, "field 'mStartText'", EditText.class);
        viewStarttext = view;
        startTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs for every change, including text set from code, so the
                // activity's handler also runs when it fills the field itself.
                target.afterStartTextChanged(s);
            }
        };
        ((TextView) view).addTextChangedListener(startTextWatcher);
        // Same pattern as the start field, with its own watcher instance for later removal.
        view = Utils.findRequiredView(source, R.id.endtext, "field 'mEndText' and method 'afterEndTextChanged'");
        target.mEndText = Utils.castView(view, R.id.endtext, "field 'mEndText'", EditText.class);
        viewEndtext = view;
        endTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.afterEndTextChanged(s);
            }
        };
        ((TextView) view).addTextChangedListener(endTextWatcher);
        // This id comes from the com.utility module's resource class rather than the app's, so the
        // layout has to use that module's info id.
        target.mInfo = Utils.findRequiredViewAsType(source, com.utility.R.id.info, "field 'mInfo'", TextView.class);
        target.mAudioName = Utils.findRequiredViewAsType(source, R.id.audio_name, "field 'mAudioName'", TextView.class);
        // Both markers must be MarkerView instances in the layout, or the cast fails here.
        target.mStartMarker = Utils.findRequiredViewAsType(source, R.id.startmarker, "field 'mStartMarker'", MarkerView.class);
        target.mEndMarker = Utils.findRequiredViewAsType(source, R.id.endmarker, "field 'mEndMarker'", MarkerView.class);
        // The zoom buttons are cast to ImageView, so the layout may use any ImageView subclass for
        // them.
        view = Utils.findRequiredView(source, R.id.zoom_in, "field 'mZoomInButton' and method 'startZoomIn'");
        target.mZoomInButton = Utils.castView(view, R.id.zoom_in, "field 'mZoomInButton'", ImageView.class);
        viewZoomIn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startZoomIn(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.zoom_out, "field 'mZoomOutButton' and method 'startZoomOut'");
        target.mZoomOutButton = Utils.castView(view, R.id.zoom_out, "field 'mZoomOutButton'", ImageView.class);
        viewZoomOut = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startZoomOut(v);
            }
        });
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // These six buttons are bound by method only; no activity field points at them, so the
        // fields in this class are their only stored references.
        view = Utils.findRequiredView(source, R.id.ffwd, "method 'onClick'");
        viewFfwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rew, "method 'onClick'");
        viewRew = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.start_time_back, "method 'onClick'");
        viewStartTimeBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.start_time_ahead, "method 'onClick'");
        viewStartTimeAhead = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.end_time_back, "method 'onClick'");
        viewEndTimeBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.end_time_ahead, "method 'onClick'");
        viewEndTimeAhead = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Releases everything the constructor set, in three steps: the activity's fields, then the
     * listeners, then the base binding.
     */
    @Override
    public void unbind() {
        RingtoneEditActivity target = this.target;
        // A second call finds target already null and throws, so unbind must run exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so the released check holds even if a later step throws.
        this.target = null;

        // Nulling these fields drops the activity's links to its views.
        target.mPlayPreview = null;
        target.llScreenEdit = null;
        target.rlWaveArea = null;
        target.svControl = null;
        target.mTimerPreview = null;
        target.mDuplicate = null;
        target.mTrim = null;
        target.mMiddle = null;
        target.mPlayButton = null;
        target.mSavePreview = null;
        target.mSeekbar = null;
        target.mTimerCurrentPreview = null;
        target.mWaveformView = null;
        target.mStartText = null;
        target.mEndText = null;
        target.mInfo = null;
        target.mAudioName = null;
        target.mStartMarker = null;
        target.mEndMarker = null;
        target.mZoomInButton = null;
        target.mZoomOutButton = null;
        target.mToolbar = null;

        // Each listener is removed before its reference is dropped, so no view keeps calling into
        // the released activity.
        viewPlayPreview.setOnClickListener(null);
        viewPlayPreview = null;
        viewBtnDuplicate.setOnClickListener(null);
        viewBtnDuplicate = null;
        viewBtnTrim.setOnClickListener(null);
        viewBtnTrim = null;
        viewBtnMiddle.setOnClickListener(null);
        viewBtnMiddle = null;
        viewPlay.setOnClickListener(null);
        viewPlay = null;
        viewBtnSavePreview.setOnClickListener(null);
        viewBtnSavePreview = null;
        // The seek bar had a touch listener rather than a click listener, so that is the one
        // cleared.
        viewSeekbarPreview.setOnTouchListener(null);
        viewSeekbarPreview = null;
        ((TextView) viewStarttext).removeTextChangedListener(startTextWatcher);
        viewStarttext = null;
        ((TextView) viewEndtext).removeTextChangedListener(endTextWatcher);
        viewEndtext = null;
        viewZoomIn.setOnClickListener(null);
        viewZoomIn = null;
        viewZoomOut.setOnClickListener(null);
        viewZoomOut = null;
        viewFfwd.setOnClickListener(null);
        viewFfwd = null;
        viewRew.setOnClickListener(null);
        viewRew = null;
        viewStartTimeBack.setOnClickListener(null);
        viewStartTimeBack = null;
        viewStartTimeAhead.setOnClickListener(null);
        viewStartTimeAhead = null;
        viewEndTimeBack.setOnClickListener(null);
        viewEndTimeBack = null;
        viewEndTimeAhead.setOnClickListener(null);
        viewEndTimeAhead = null;

        // The base binding is released last, after this class's own views.
        super.unbind();
    }
}
