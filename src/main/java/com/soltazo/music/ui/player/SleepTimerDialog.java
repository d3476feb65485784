/*
 * Runs a sleep timer that quits playback after 1 to 120 minutes picked on a seek bar behind an
 * on/off switch. The chosen end time is kept outside the dialog through TimerCallback as an
 * elapsedRealtime timestamp, so reopening the dialog rebuilds the countdown from it. The actual
 * quit is an AlarmManager alarm whose PendingIntent starts MusicService with ACTION_QUIT, and any
 * earlier alarm is cancelled before a new one is set. A Handler runnable only drives the on-screen
 * countdown: it starts in onStart, restarts when the seek bar is released, and stops when the seek
 * bar is touched, the switch is turned off or onStop runs.
 */
package com.soltazo.music.ui.player;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soltazo.music.pservices.MusicService;
import com.soltazo.music.ui.theme.ThemeColors;
import com.soltazo.music.ui.theme.ThemeManager;
import com.soltazo.music.utils.ToastUtils;
import com.creator.musicplayer.winamp.R;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SleepTimerDialog extends DialogFragment {


    private TextView timerText;
    private SeekBar timerSeekBar;
    private Handler handler = new Handler();
    /**
     * Milliseconds left on the visible countdown, shared by countdownTask, startTimer and
     * stopTimer, and decremented in one-second steps.
     */
    long remainingMillis = 0;
    /**
     * Lets stopTimer remove the posted runnable only when a countdown was started.
     */
    boolean timerActive = false;
    private TimerCallback callback;

    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // The first run comes straight from handler.post with no delay, so the display drops a
            // second at once: a 5 minute start (300000) first shows 04:59.
            remainingMillis -= 1000;
            // Progress is in whole minutes, so 299000 / 60000 gives 4.
            timerSeekBar.setProgress((int) (remainingMillis / 60000));
            showDuration(formatTime(remainingMillis));
            // At zero the default text replaces the time and the runnable is not posted again,
            // which ends the countdown.
            if (remainingMillis <= 0) {
                showDuration(getString(R.string.default_position));
                timerActive = false;
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public SleepTimerDialog() {
        // Keeps this instance, with its handler and countdown fields, across configuration
        // changes; onDestroyView works with this.
        setRetainInstance(true);
    }

    public void setCallback(TimerCallback callback) {
        this.callback = callback;
    }

    private void showDuration(String duration) {
        // Skips the update while no dialog view has been built.
        if (timerText != null) {
            timerText.setText(Html
                    .fromHtml(getString(R.string.duration_enable) + " <b>" + duration + "</b> " + getString(R.string.minute)));

            timerText.setSelected(true);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_stop_timer, null);
        applyTheme(v);

        timerSeekBar = v.findViewById(R.id.sb_timer);
        timerSeekBar.getThumb().setColorFilter(ContextCompat.getColor(getActivity(), R.color.green_common),
                PorterDuff.Mode.SRC_IN);
        // Each step is one minute, so the timer range is 0 to 120 minutes, with 0 meaning off.
        timerSeekBar.setMax(120);

        timerText = v.findViewById(R.id.tv_timer);

        final RelativeLayout timerLayout = v.findViewById(R.id.rl_timer);
        final SwitchCompat timerSwitch = v.findViewById(R.id.sw_duration);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Push the switch down on API 17 and below
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) timerSwitch.getLayoutParams();
            // Layout margins are in pixels, so the extra 150 is not scaled by screen density.
            mlp.setMargins(mlp.leftMargin, mlp.topMargin + 150, mlp.rightMargin, mlp.bottomMargin);
            timerSwitch.requestLayout();
        }
        timerSwitch.getThumbDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.white),
                PorterDuff.Mode.MULTIPLY);
        // A running timer shows the switch on and its countdown.
        timerSwitch.setChecked(getRemainingMillis() > 0);
        // The countdown panel is shown only while the switch is on.
        timerLayout.setVisibility(timerSwitch.isChecked() ? View.VISIBLE : View.GONE);
        // Turning the switch on only reveals the panel at progress 0, so nothing is scheduled
        // until the seek bar is released on a nonzero value; turning it off clears the stored end
        // time, cancels the alarm and stops the countdown.
        timerSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            showDuration(getString(R.string.default_position));
            if (isChecked) {
                timerLayout.setVisibility(View.VISIBLE);
                timerSeekBar.setProgress(0);
            } else {
                if (callback != null) {
                    callback.setEndTime(0);
                }
                updateAlarm(false);
                timerLayout.setVisibility(View.GONE);
                stopTimer();
            }
        });

        timerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == 0) {
                    showDuration(getString(R.string.default_position));
                } else {
                    showDuration(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the seek bar clears any running timer first, so each drag starts from
                // scratch and a release at 0 leaves nothing scheduled.
                if (callback != null) {
                    callback.setEndTime(0);
                }
                updateAlarm(false);
                stopTimer();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();

                if (progress == 0) {
                    if (callback != null) {
                        callback.setEndTime(0);
                    }
                    updateAlarm(false);
                } else {
                    if (callback != null) {
                        callback.setEndTime(computeEndTime(progress));
                    }
                    updateAlarm(true);
                    // Minutes to milliseconds, e.g. 15 gives 900000.
                    startTimer(progress * 60 * 1000);
                }
                showDuration(progress == 0 ? getString(R.string.default_position) : String.valueOf(progress));
            }
        });

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .customView(v, false);

        return builder.build();
    }

    private void startTimer(long durationInMillis) {
        // Posts without removing an earlier post; the drag path reaches it after
        // onStartTrackingTouch has already called stopTimer.
        remainingMillis = durationInMillis;
        timerActive = true;
        handler.post(countdownTask);
    }

    private void stopTimer() {
        if (timerActive) {
            handler.removeCallbacks(countdownTask);
            timerActive = false;
            remainingMillis = 0;
        }
    }

    /**
     * Rebuilds the view from the stored end time: an end 90 s ahead sets progress to 1, shows
     * 01:30 and restarts the countdown at 90000.
     */
    private void refreshDisplay() {
        long millis = getRemainingMillis();
        timerSeekBar.setProgress((int) millis / 60000);
        showDuration(formatTime(millis));

        if (millis > 0) {
            startTimer(millis);
        }
    }

    /**
     * Minutes, then leftover seconds: 125000 gives 02:05. Minutes are not capped, so 120 minutes
     * shows 120:00.
     */
    private String formatTime(long millis) {
        return String.format(Locale.getDefault(), "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }


    /**
     * Returns 0 when there is no callback, no end time or the end has already passed.
     * elapsedRealtime keeps counting through deep sleep, matching the ELAPSED_REALTIME_WAKEUP
     * alarm.
     */
    private long getRemainingMillis() {
        long endTime = callback == null ? 0 : callback.getEndTime();
        if (endTime <= 0) {
            return 0;
        }

        long remainingMillis = endTime - SystemClock.elapsedRealtime();
        if (remainingMillis <= 0) {
            return 0;
        }

        return remainingMillis;
    }

    private long computeEndTime(final int position) {
        // The int product stays small: 120 * 60 * 1000 is 7200000.
        return SystemClock.elapsedRealtime() + position * 60 * 1000;
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshDisplay();
    }

    @Override
   public void onStop() {
        super.onStop();
        // Only the on-screen countdown stops here; the alarm and the stored end time remain, so
        // the quit still happens after the dialog closes.
        stopTimer();
    }


    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        if (dialog != null && getRetainInstance()) {
            // Clearing the dismiss message stops the retained dialog from being dismissed when its
            // view is torn down on a configuration change.
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    // Cancels any pending quit alarm, then schedules a new one when requested
    private void updateAlarm(final boolean schedule) {
        // FLAG_NO_CREATE yields null when no matching PendingIntent exists, so the cancel steps
        // run only if an alarm was set.
        PendingIntent pendingIntent = createPendingIntent(PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            ((AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
            // Cancelling the PendingIntent itself also makes later FLAG_NO_CREATE lookups return
            // null.
            pendingIntent.cancel();
        }
        if (schedule) {
            pendingIntent = createPendingIntent(PendingIntent.FLAG_CANCEL_CURRENT);
            // Reads the seek bar's current progress, so it is only meaningful once the user has
            // released it on the chosen value.
            long timeSleep = SystemClock.elapsedRealtime() + timerSeekBar.getProgress() * 60 * 1000;
            ((AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.ELAPSED_REALTIME_WAKEUP, timeSleep, pendingIntent);
        }
    }

    private PendingIntent createPendingIntent(final int flags) {
        // The same request code and intent each time make both lookups here match one
        // PendingIntent.
        return PendingIntent.getService(getActivity(), 0, createQuitIntent(), flags);
    }

    private Intent createQuitIntent() {
        Intent quitIntent = new Intent(getActivity(), MusicService.class);
        quitIntent.setAction(MusicService.ACTION_QUIT);

        return quitIntent;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    protected void applyTheme(View dialog) {
        if (dialog != null) {
            ThemeColors colors = ThemeManager.getInstance().getCurrentTheme();
            // Paints the dialog background from the current theme's two colours.
            dialog.setBackground(ToastUtils.createBackground(getActivity(), colors.firstColor, colors.secondColor));
        }
    }

    /**
     * Stores the end time as an elapsedRealtime value in milliseconds, with 0 meaning no timer.
     * Because it lives outside the dialog, the countdown survives the dialog being closed and
     * reopened.
     */
    public interface TimerCallback {
        void setEndTime(long endTime);

        long getEndTime();

    }
}
