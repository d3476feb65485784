/*
 * Edits one audio file: it decodes the file for a waveform, lets the user place start and end
 * markers, previews the result with MediaPlayer and writes a trimmed, cut or duplicated copy.
 * Marker and scroll positions are waveform pixels at the current zoom, converted to seconds,
 * milliseconds, frames and bytes through the waveform view and the sound file. Loading and saving
 * run on worker threads and hand results back to the UI thread through uiHandler. Playback state
 * lives in playing, previewing, subsetPlayback and the playback controller, which the play
 * methods, stopPlayback, the seek bar listener and updateWaveformView read and change.
 */
package com.soltazo.music.ui.editor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.ui.base.BaseActivity;
import com.soltazo.music.utils.ToastUtils;
import com.creator.musicplayer.winamp.R;
import com.utility.UtilsLib;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

/**
 * Receives marker and waveform callbacks directly; ButterKnife binds the views and routes the
 * annotated clicks, touches and text changes to the methods below, so the views must be bound in
 * setupViews before any of them is used.
 */
public class RingtoneEditActivity extends BaseActivity implements MarkerView.MarkerListener, WaveformView.WaveformListener, View.OnClickListener {

    @BindView(R.id.play_preview)
    ImageButton         mPlayPreview;
    @BindView(R.id.ll_screen_edit)
    LinearLayout        llScreenEdit;
    @BindView(R.id.rl_wave_area)
    RelativeLayout      rlWaveArea;
    @BindView(R.id.sv_control)
    ScrollView          svControl;
    @BindView(R.id.time_size_preview)
    TextView            mTimerPreview;
    @BindView(R.id.btn_duplicate)
    LinearLayout        mDuplicate;
    @BindView(R.id.btn_trim)
    LinearLayout        mTrim;
    @BindView(R.id.btn_middle)
    LinearLayout        mMiddle;
    @BindView(R.id.play)
    ImageButton         mPlayButton;
    @BindView(R.id.btn_save_preview)
    ImageButton         mSavePreview;
    @BindView(R.id.seekbar_preview)
    SeekBar             mSeekbar;
    @BindView(R.id.timer_current_preview)
    TextView            mTimerCurrentPreview;
    @BindView(R.id.waveform)
    WaveformView        mWaveformView;
    @BindView(R.id.starttext)
    EditText            mStartText;
    @BindView(R.id.endtext)
    EditText            mEndText;
    @BindView(com.utility.R.id.info)
    TextView            mInfo;
    @BindView(R.id.audio_name)
    TextView            mAudioName;
    @BindView(R.id.startmarker)
    MarkerView          mStartMarker;
    @BindView(R.id.endmarker)
    MarkerView          mEndMarker;
    @BindView(R.id.zoom_in)
    ImageView           mZoomInButton;
    @BindView(R.id.zoom_out)
    ImageView           mZoomOutButton;
    @BindView(R.id.toolbar)
    Toolbar             mToolbar;

    /**
     * Schedules textValidator; each text change removes the pending run and posts a new one, so
     * validation only happens two seconds after the last change.
     */
    private Handler textHandler = new Handler();
    /**
     * Fills an emptied field with the formatted zero time, then fixes a start later than the end
     * by moving the value just edited onto the other one. Example: the end is at 10.00 s and the
     * user types 12 into the start field; two seconds later startPos becomes endPos, the start
     * field shows 10.00 and a toast explains why. Before a sound file is loaded formatTime returns
     * an empty string, so empty fields stay empty.
     */
    private final Runnable textValidator = () -> {

        if (TextUtils.isEmpty(mStartText.getText().toString().trim())) {
            mStartText.setText(formatTime(0));
        }
        if (TextUtils.isEmpty(mEndText.getText().toString().trim())) {
            mEndText.setText(formatTime(0));
        }
        if (this.focusedText != null) {
            if (this.focusedText == mStartText) {
                if (this.startPos > this.endPos) {
                    startPos = this.endPos;
                    mStartText.setText(formatTime(this.startPos));
                    shownStart = this.startPos;
                    ToastUtils.show(this, R.string.msg_start_time_cannot_greater_than_end_time);
                }
            } else if (this.focusedText == mEndText) {
                if (this.startPos > this.endPos) {
                    endPos = this.startPos;
                    mEndText.setText(formatTime(this.endPos));
                    shownEnd = this.endPos;
                    ToastUtils.show(this, R.string.msg_start_time_cannot_greater_than_end_time);
                }
            }
        }

    };
    /**
     * The text field that last fired a change, used by textValidator to pick the side to correct;
     * programmatic setText calls set it as well as typing.
     */
    private           EditText  focusedText;
    /**
     * editMode is 0 trim, 1 cut, 2 duplicate. viewWidth is the waveform's measured width and
     * maxPos its last pixel at the current zoom. shownStart and shownEnd hold the positions last
     * written into the text fields; -1 forces positionUpdater to rewrite them.
     */
    private           int       editMode, viewWidth, maxPos, shownStart, shownEnd, screenWidth;
    private           float     density;
    /**
     * Destination chosen in the save dialog: 0 music, 1 alarm, 2 notification, 3 ringtone, as used
     * by buildOutputPath and onSaveComplete.
     */
    private           int       saveMode;
    /**
     * Fling speed in pixels; updateWaveformView moves the offset by a thirtieth of it per call and
     * decays it toward zero.
     */
    private           int       flingVelocity;
    /**
     * Time of the last scroll touch-down; onScrollEnded treats a release within 300 ms of it as a
     * tap.
     */
    private           long      touchDownTime;
    /**
     * True while a marker is being nudged, until onMarkerDragFinished or onMarkerReleased clears
     * it; it keeps onWaveformChanged from redrawing just because an offset is pending.
     */
    private           boolean   dragging;
    private           float     touchX;
    /**
     * offsetAtDown is the scroll offset at touch-down; pendingOffset is the target that
     * scrollOffset eases toward one step per redraw.
     */
    private           int       offsetAtDown, pendingOffset;
    /**
     * True while a finger scrolls the waveform or holds a marker; it stops setOffsetClamped and
     * the fling or easing steps from moving the offset under the finger.
     */
    private           boolean   scrolling;
    private           int       scrollOffset;
    private           boolean   ready;
    private           SoundFile soundFile;
    private           File      sourceFile;
    private           String    sourcePath;
    private           Handler   uiHandler;
    private           boolean   loading;
    /**
     * Selection bounds in waveform pixels. The AtDown copies are taken when a marker is pressed,
     * so drags apply the total finger movement to them instead of accumulating.
     */
    private           int       startPos, startPosAtDown;
    private           String    extension;
    private           int       endPos, endPosAtDown;
    /**
     * Last time the loading dialog's progress was set, used to throttle updates to one per 100 ms.
     */
    private           long      lastProgressTime;
    /**
     * True when the current playback came from the preview button, which changes which button
     * shows pause, the seek limits and the progress compensation.
     */
    private           boolean   previewing = false;
    /**
     * Runs progressUpdater, which reschedules itself every 100 ms through updateProgress;
     * onDestroy removes it.
     */
    private           Handler   progressHandler = new Handler();
    private           Runnable  progressUpdater = () -> updateProgress();
    /**
     * Channel, rate, bitrate and length line shown under the title, filled by onSoundFileLoaded.
     */
    private           String    info = "";
    private           boolean   startMarkerVisible, endMarkerVisible;
    private           int       startMarkerOffset, endMarkerOffset;
    private           int       markerTopMargin, markerBottomMargin;

    // Result
    private Uri savedUri; // result after save

    /**
     * Preview state read and written through setOffset, setSubset, setCompensating,
     * setAtSegmentEnd, getCompensation and classify; updateWaveformView skips its end-of-range
     * stop while the subset flag is set.
     */
    private PlaybackController playback;
    private String title;
    private String artist;
    private ProgressDialog mProgressDialog;
    /**
     * When a file is picked through onActivityResult, its path and content URI are kept here so
     * onDestroy can delete both the file and its media store entry.
     */
    private String tempPath;
    private Uri    tempUri;

    // about audio focus
    private AudioManager audioManager;
    /**
     * playing is true from a play call until stopPlayback. subsetPlayback makes the play methods
     * load only the byte range being played instead of the whole file.
     */
    private boolean playing, subsetPlayback;
    private MediaPlayer      player;
    /**
     * Play range in milliseconds of the whole file. playOffset is the file time that the player's
     * position 0 stands for: playStart when a byte range was loaded, otherwise 0, so file time is
     * getCurrentPosition() plus playOffset.
     */
    private int              playStart, playEnd, playOffset;
    /**
     * Stops playback on a permanent loss of audio focus; every other focus change is ignored.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (player != null && player.isPlaying()) {
                        stopPlayback();
                    }
                    break;
            }
        }
    };
    /**
     * Polls every 200 ms from onCreate until onDestroy and copies startPos and endPos into the
     * text fields when they changed, skipping a field that has focus so typing is not overwritten.
     */
    private Runnable positionUpdater = new Runnable() {
        public void run() {
            if (startPos != shownStart && !mStartText.hasFocus()) {
                mStartText.setText(formatTime(startPos));
                shownStart = startPos;
            }
            if (endPos != shownEnd && !mEndText.hasFocus()) {
                mEndText.setText(formatTime(endPos));
                shownEnd = endPos;
            }
            uiHandler.postDelayed(positionUpdater, 200);
        }
    };

    /**
     * Runs for every text change, including setText from positionUpdater and the validator. Only a
     * change in the focused field is converted to pixels, so programmatic updates do not feed
     * back; text that does not parse, such as an empty field, leaves startPos as it was.
     */
    @OnTextChanged(value = R.id.starttext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterStartTextChanged(Editable s) {
        focusedText = mStartText;
        textHandler.removeCallbacks(textValidator);
        if (mStartText.hasFocus()) {
            try {
                startPos = mWaveformView.secondsToPixels(Double.parseDouble(mStartText.getText().toString()));
                updateWaveformView();
            } catch (NumberFormatException ignored) {
            }
        }
        // Restarted on every change so the range check waits for a pause in typing.
        textHandler.postDelayed(textValidator, 2000);


        updateTimerPreview();
    }

    @OnTextChanged(value = R.id.endtext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterEndTextChanged(Editable s) {
        focusedText = mEndText;
        textHandler.removeCallbacks(textValidator);
        if (mEndText.hasFocus()) {
            try {
                // A typed end beyond the file's last pixel becomes maxPos.
                if (maxPos < mWaveformView.secondsToPixels(Double.parseDouble(mEndText.getText().toString()))) {
                    endPos = maxPos;
                } else {
                    endPos = mWaveformView.secondsToPixels(Double.parseDouble(mEndText.getText().toString()));
                }
                updateWaveformView();
            } catch (NumberFormatException ignored) {
            }
        }
        textHandler.postDelayed(textValidator, 2000);

        updateTimerPreview();
    }

    /**
     * Created on first use and reused, so the same manager requests and abandons focus.
     */
    private AudioManager getAudioManager() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }

    /**
     * Requests permanent music focus and returns true only when granted. The play methods start
     * the player only on true, and audioFocusListener stops it when focus is later lost.
     */
    private boolean requestAudioFocus() {
        return getAudioManager().requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Selects duplicate mode. updateTimerPreview returns early while a preview plays, but
     * stopPlayback ends in updatePlayButtons, which refreshes the timer again once the buttons
     * show play.
     */
    @OnClick(R.id.btn_duplicate)
    public void onDuplicate(View v) {
        editMode = 2;
        highlightEditMode();
        updateTimerPreview();
        stopPlayback();
    }

    /**
     * Zooming rescales every pixel value, so the selection, maximum and offset are read back from
     * the view; setting pendingOffset equal to scrollOffset keeps the easing step from moving the
     * rescaled view.
     */
    @OnClick(R.id.zoom_in)
    public void startZoomIn(View v) {
        mWaveformView.zoomIn();
        startPos = mWaveformView.getStart();
        endPos = mWaveformView.getEnd();
        maxPos = mWaveformView.getMaxPos();
        scrollOffset = mWaveformView.getOffset();
        pendingOffset = scrollOffset;
        updateZoomButtons();
        updateWaveformView();
    }

    @OnClick(R.id.zoom_out)
    public void startZoomOut(View v) {
        mWaveformView.zoomOut();
        startPos = mWaveformView.getStart();
        endPos = mWaveformView.getEnd();
        maxPos = mWaveformView.getMaxPos();
        scrollOffset = mWaveformView.getOffset();
        pendingOffset = scrollOffset;
        updateZoomButtons();
        updateWaveformView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ringtone, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The guide item opens the guide; home closes with a cancelled, empty result. Both fall
     * through to the base handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.act_guide) {
            new GuideDialog(this, true).show();
        }

        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Toggles the preview of the edited result. A normal playback is stopped first; if a preview
     * is already playing, the play call below finds playing set and stops it instead of starting
     * again. subsetPlayback is set so each segment is loaded as a byte range.
     */
    @OnClick(R.id.play_preview)
    public void onPlayPreview(View v) {
        if (requestAudioFocus()) {
            if (playing && !previewing) stopPlayback();
            this.subsetPlayback = true;
            previewing = true;

            // Example with a 60 s file and a selection of 10 to 20 s: trim plays 10 to 20 s; cut
            // plays 0 to 10 s then 20 to 60 s, 50 s in all; duplicate plays 0 to 20 s then 10 to
            // 60 s, 70 s in all.
            switch (this.editMode) {
                case 0:
                    // trim
                    playback.setOffset(mWaveformView.pixelsToMillis(startPos));
                    playback.setSubset(false);
                    playFrom(startPos);
                    break;
                case 1:
                    // cut
                    int midlePos = mWaveformView.pixelsToMillis(maxPos) - (mWaveformView.pixelsToMillis(endPos) - mWaveformView.pixelsToMillis(startPos));
                    playback.setOffset(mWaveformView.pixelsToMillis(startPos));
                    playback.setSubset(true);
                    playRange(playback.isSubset(), midlePos, 0, startPos);
                    break;
                case 2:
                    // duplicate
                    int endPos = mWaveformView.pixelsToMillis(maxPos) + (mWaveformView.pixelsToMillis(this.endPos) - mWaveformView.pixelsToMillis(startPos));
                    playback.setOffset(mWaveformView.pixelsToMillis(this.endPos));
                    playback.setSubset(true);
                    playRangeLooping(playback.isSubset(), endPos, 0, this.endPos);
                    break;
                default:
                    playFrom(startPos);
                    break;
            }
        }
    }

    /**
     * Selects trim mode and warns when start and end are equal, which leaves nothing to keep.
     */
    @OnClick(R.id.btn_trim)
    public void onTrim(View v) {
        editMode = 0;
        highlightEditMode();
        if (startPos == endPos)
            ToastUtils.show(this, R.string.lbl_start_time_equal_end_time);
        updateTimerPreview();
        stopPlayback();

    }

    // The preview seek bar only takes touches while a preview is active
    @OnTouch(R.id.seekbar_preview)
    public boolean onTouch(View v, MotionEvent motionEvent) {

        // Returning false lets the SeekBar handle the event; returning true consumes it so the bar
        // cannot be dragged.
        if (playback.isActive()) {
            return false;
        }

        return true;
    }

    /**
     * Selects cut mode, which removes the selection and keeps what lies on both sides of it.
     */
    @OnClick(R.id.btn_middle)
    public void onMidle(View v) {
        editMode = 1;
        highlightEditMode();
        updateTimerPreview();
        stopPlayback();
    }

    /**
     * Order matters: views are bound in setupViews before positionUpdater and loadSoundFile touch
     * them. The launching intent must carry data whose string form is a file path, since
     * loadSoundFile opens it with File.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // init
        tempPath = null;
        tempUri = null;
        player = null;
        playing = false;
        ready = false;

        sourcePath = getIntent().getData().toString();
        soundFile = null;
        dragging = false;
        this.editMode = 0; // 0: Trim, 1: Delete(Cut), 2: Duplicate
        uiHandler = new Handler();

        playback = new PlaybackController();

        setupViews();
        uiHandler.postDelayed(positionUpdater, 200);
        loadSoundFile();


        updateTimerPreview();

        // Shows the guide automatically until it has been marked shown or has been shown three
        // times.
        if (!GuidePrefs.isShown(this) && GuidePrefs.getShowCount(this) < 3) {
            new GuideDialog(this, false).show();
        }
    }

    /**
     * Releases the player and abandons focus, then removes the pending position and progress
     * callbacks so they do not run against a released player. A file picked through
     * onActivityResult is deleted along with its media store entry; a failure shows a result
     * dialog.
     */
    @Override
    protected void onDestroy() {
        Log.i("RingtoneMaker", "EditActivity OnDestroy");
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        if (player != null) {
            player.release();
        }
        player = null;
        getAudioManager().abandonAudioFocus(audioFocusListener);
        uiHandler.removeCallbacks(positionUpdater);
        progressHandler.removeCallbacks(progressUpdater);
        if (mProgressDialog != null) mProgressDialog.dismiss();
        if (tempPath != null) {
            try {
                boolean deleted = new File(tempPath).delete();
                if (!deleted) {
                    showResultDialogById(new Exception(), R.string.delete_tmp_error);
                }
                getContentResolver().delete(tempUri, null, null);
            } catch (Exception ex) {
                showResultDialogById(ex, R.string.delete_tmp_error);
            }
        }
        super.onDestroy();
    }

    /**
     * Request 2 finishes with success. Requests 9991 and 9992 return from the system
     * write-settings screen opened for the default ringtone and notification; the permission is
     * checked again and savedUri is applied only if it was granted. A successful result with data
     * replaces the source with the picked file and reloads it; any other result closes the editor.
     */
    @Override
    protected void onActivityResult(int req, int resultCode, Intent intent) {
        if (req == 2) {
            finishWithSuccess();
        } else if (req == 9991) {
            if (android.os.Build.VERSION.SDK_INT >= 23) {

                if (Settings.System.canWrite(this)) {
                    RingtoneManager.setActualDefaultRingtoneUri(RingtoneEditActivity.this, RingtoneManager.TYPE_RINGTONE, savedUri);

                    ToastUtils.show(this, R.string.default_ringtone_success_message);
                    finishWithSuccess();
                } else {
                    ToastUtils.show(this, R.string.lbl_alert_write_settings_has_been_denied);
                }
            }
        } else if (req == 9992) {

            if (android.os.Build.VERSION.SDK_INT >= 23) {
                if (Settings.System.canWrite(this)) {
                    RingtoneManager.setActualDefaultRingtoneUri(RingtoneEditActivity.this, RingtoneManager.TYPE_NOTIFICATION, savedUri);

                    ToastUtils.show(this, R.string.default_ringtone_success_message);
                    finishWithSuccess();
                } else {
                    ToastUtils.show(this, R.string.lbl_alert_write_settings_has_been_denied);
                }
            }
        } else if (resultCode == RESULT_OK && intent != null) {
            tempUri = intent.getData();
            tempPath = this.getPathFromUri(tempUri);
            this.sourcePath = tempPath;
            loadSoundFile();
        } else {
            finish();
        }
    }

    /**
     * Landscape puts the controls beside the waveform with a fixed 300 dp width and sets the
     * waveform width to 0; portrait stacks both at full width.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            llScreenEdit.setOrientation(LinearLayout.HORIZONTAL);
            svControl.getLayoutParams().width = UtilsLib.convertDPtoPixel(this, 300);
            rlWaveArea.getLayoutParams().width = 0;


        } else {
            llScreenEdit.setOrientation(LinearLayout.VERTICAL);
            rlWaveArea.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            svControl.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;

        }
    }

    /**
     * Space toggles playback: playFrom stops if playing, otherwise plays from the start marker to
     * the end marker.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        if (keyCode == KeyEvent.KEYCODE_SPACE) {
            playback.setCompensating(false);
            playFrom(startPos);
            return true;
        } else {
            return super.onKeyDown(keyCode, msg);
        }
    }

    /**
     * Called by the waveform view. It redraws only while the offset is still easing toward its
     * target, while playing, or while a fling is decaying; otherwise it just records the width.
     */
    @Override
    public void onWaveformChanged() {
        viewWidth = mWaveformView.getMeasuredWidth();
        if (pendingOffset != scrollOffset && !dragging) {
            updateWaveformView();
        } else if (playing) {
            updateWaveformView();
        } else if (flingVelocity != 0) {
            updateWaveformView();
        }
    }

    /**
     * Records where the finger went down and cancels any fling, so the drag starts from a still
     * view.
     */
    @Override
    public void onScrollStarted(float x) {
        scrolling = true;
        touchX = x;
        offsetAtDown = scrollOffset;
        flingVelocity = 0;
        touchDownTime = System.currentTimeMillis();
    }

    /**
     * Dragging left moves the view right: with touchX 300, offsetAtDown 100 and the finger at 250,
     * the offset becomes 150, then is clamped to 0..maxPos.
     */
    @Override
    public void onScrollMoved(float x) {
        scrollOffset = (int) (offsetAtDown + (touchX - x));
        scrollOffset = clampPosition(scrollOffset);
        updateWaveformView();
    }

    /**
     * A touch released within 300 ms is a tap at file pixel touchX + scrollOffset, using the
     * touch-down x. While playing, a tap inside the play range seeks there and a tap outside
     * stops; when stopped, it plays from the tapped pixel. Longer touches only keep the new
     * offset.
     */
    @Override
    public void onScrollEnded() {
        scrolling = false;
        pendingOffset = scrollOffset;
        if (System.currentTimeMillis() - touchDownTime >= 300L) {
            return;
        }
        if (playing) {
            int newTime = mWaveformView.pixelsToMillis((int) (touchX + scrollOffset));
            if (newTime >= playStart && newTime < playEnd) {
                // seek
                player.seekTo(newTime - playOffset);
            } else {
                // new selection inside the waveform
                stopPlayback();
            }
        } else {
            playback.setCompensating(false);
            playFrom((int) (touchX + scrollOffset));
        }
    }

    /**
     * The speed is negated because a leftward swipe scrolls forward; updateWaveformView then moves
     * and decays the offset.
     */
    @Override
    public void onScrollFlung(float speed) {
        scrolling = false;
        pendingOffset = scrollOffset;
        flingVelocity = (int) -speed;
        updateWaveformView();
    }

    /**
     * Snapshots both bounds so onMarkerDragged can apply the total finger movement to them, and
     * hides the keyboard left open by the time fields.
     */
    @Override
    public void onMarkerPressed(MarkerView marker, float x) {
        scrolling = true;
        touchX = x;
        startPosAtDown = startPos;
        endPosAtDown = endPos;
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(marker.getWindowToken(), 0);
    }

    /**
     * Dragging the start marker shifts the whole selection; dragging the end marker resizes it but
     * never below the start. Example: start 100, end 300, maxPos 320, drag +50: start becomes 150
     * and end clamps to 320, so the selection shrinks to 170 pixels.
     */
    @Override
    public void onMarkerDragged(MarkerView marker, float x) {
        float delta = x - touchX;
        if (marker == mStartMarker) {
            startPos = clampPosition((int) (startPosAtDown + delta));
            endPos = clampPosition((int) (endPosAtDown + delta));
        } else {
            endPos = clampPosition((int) (endPosAtDown + delta));
            if (endPos < startPos)
                endPos = startPos;
        }

        updateWaveformView();
    }

    /**
     * Recentres the view on the marker that was dragged.
     */
    @Override
    public void onMarkerDragStopped(MarkerView marker) {
        scrolling = false;
        if (marker == mStartMarker) {
            scrollToStartMarker();
        } else {
            scrollToEndMarker();
        }
    }

    /**
     * Nudging the start back shifts the end by the distance the start really moved: start 3, end
     * 50, delta 5 gives start 0 and end 47. Nudging the end back moves both together when the
     * selection is empty, so the end cannot pass the start.
     */
    @Override
    public void onMarkerNudgedBack(MarkerView marker, int delta) {
        dragging = true;
        if (marker == mStartMarker) {
            int oldStart = startPos;
            startPos = clampPosition(startPos - delta);
            endPos = clampPosition(endPos - (oldStart - startPos));
            scrollToStartMarker();
        }
        if (marker == mEndMarker) {
            if (endPos == startPos) {
                startPos = clampPosition(startPos - delta);
                endPos = startPos;
            } else {
                endPos = clampPosition(endPos - delta);
            }
            scrollToEndMarker();
        }
        updateWaveformView();
    }

    /**
     * Forward nudges cap both bounds at maxPos, and the end follows the start by the start's real
     * movement: start 300, end 310, maxPos 320, delta 15 gives 315 and 320, so the selection
     * shrinks near the end of the file.
     */
    @Override
    public void onMarkerNudgedForward(MarkerView marker, int delta) {
        dragging = true;
        if (marker == mStartMarker) {
            int oldStart = startPos;
            startPos += delta;
            if (startPos > maxPos) {
                startPos = maxPos;
            }
            endPos += (startPos - oldStart);
            if (endPos > maxPos) {
                endPos = maxPos;
            }

            scrollToStartMarker();
        }
        if (marker == mEndMarker) {
            endPos += delta;
            if (endPos > maxPos) {
                endPos = maxPos;
            }
            scrollToEndMarker();
        }
        updateWaveformView();
    }

    @Override
    public void onMarkerDragFinished() {
        dragging = false;
        updateWaveformView();
    }

    @Override
    public void onMarkerFocused(MarkerView marker) {
    }

    /**
     * Sets the offset target that centres the released marker and redraws after 100 ms, which
     * starts the easing step in updateWaveformView.
     */
    @Override
    public void onMarkerReleased(MarkerView marker) {
        dragging = false;
        if (marker == mStartMarker) {
            setOffsetForStartMarker();
        } else {
            setOffsetForEndMarker();
        }
        uiHandler.postDelayed(new Runnable() {
            public void run() {
                updateWaveformView();
            }
        }, 100);
    }

    @Override
    public void onWaveformTapped() {

    }

    /**
     * Binds the views before anything touches them, records the display density and width, and
     * resets maxPos and the shown positions. soundFile is still null on the call from onCreate, so
     * the waveform is filled later by onSoundFileLoaded.
     */
    private void setupViews() {

        this.setContentView(R.layout.editor);
        ButterKnife.bind(this);
        updatePlayButtons();

        setSupportActionBar(mToolbar);
        applyTheme(findViewById(com.utility.R.id.container));

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        screenWidth = metrics.widthPixels;

        // dimensions for stripes
        this.startMarkerOffset = (int) (46 * density);
        this.endMarkerOffset = (int) (48 * density);
        markerTopMargin = (int) (10 * density);
        markerBottomMargin = (int) (10 * density);
        mZoomInButton.bringToFront();
        mZoomOutButton.bringToFront();

        // waveform view, works best by setting the sound file again
        mWaveformView.setListener(this);

        // -1 never equals a position, so positionUpdater writes both fields on its next run.
        maxPos = 0;
        shownStart = -1;
        shownEnd = -1;
        if (soundFile != null && !mWaveformView.isInitialized()) {
            mWaveformView.setSoundFile(soundFile);
            mWaveformView.setDensity(density);
            maxPos = mWaveformView.getMaxPos();
        }

        mStartMarker.setListener(this);
        mStartMarker.setAlpha(255);
        mStartMarker.setFocusable(true);
        mStartMarker.setFocusableInTouchMode(true);
        startMarkerVisible = true;
        mEndMarker.setListener(this);
        mEndMarker.setAlpha(255);
        mEndMarker.setFocusable(true);
        mEndMarker.setFocusableInTouchMode(true);
        endMarkerVisible = true;

        //  Seekbar Change listeners
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (fromUser) { // Only move when its from the user
                    // The bar counts whole seconds (see updateProgress); offsets and seeks are ms.
                    progress *= 1000;

                    int position = playback.classify(progress); // position is where the playhead will go

                    // Trim plays one continuous range, so it seeks directly. Cut and duplicate
                    // preview two chained segments: classify's result 0 reloads the first segment,
                    // 2 reloads the second, and 1 seeks in whatever is loaded. playing is cleared
                    // before each reload so the play method starts instead of toggling off, and
                    // with compensation on, the combined time is turned back into the loaded
                    // player's time by subtracting the compensation.
                    switch (editMode) {
                        case 0: // TRIM
                            player.seekTo(progress);
                            break;
                        case 1: // MIDDLE
                            if (position == 0) {

                                playback.setAtSegmentEnd(false);
                                playing = false;
                                playback.setSubset(true);

                                // With the start marker at 0 there is no first segment, and
                                // playRange goes straight to the second one.
                                playRange(playback.isSubset(), 0, 0, startPos);
                                if (playback.isCompensating()) {
                                    player.seekTo(progress - playback.getCompensation());
                                } else {
                                    player.seekTo(progress);
                                }

                            } else if (position == 1) {
                                if (playback.isCompensating()) {
                                    player.seekTo(progress - playback.getCompensation());
                                } else {
                                    player.seekTo(progress);
                                }
                            } else if (position == 2) {

                                playback.setAtSegmentEnd(true);
                                playing = false;
                                playback.setSubset(false);

                                playRange(playback.isSubset(), 0, endPos, maxPos);
                                if (playback.isCompensating()) {
                                    player.seekTo(progress - playback.getCompensation());
                                } else {
                                    player.seekTo(progress);
                                }
                            }
                            break;
                        case 2: // DUPLICATE

                            if (position == 0) {

                                playback.setAtSegmentEnd(false);
                                playing = false;
                                playback.setSubset(true);

                                // An empty selection makes playRangeLooping play the whole file
                                // instead of the first segment.
                                playRangeLooping(playback.isSubset(), 0, 0, endPos);
                                if (playback.isCompensating()) {
                                    player.seekTo(progress - playback.getCompensation());
                                } else {
                                    player.seekTo(progress);
                                }
                            } else if (position == 1) {
                                if (playback.isCompensating()) {
                                    player.seekTo(progress - playback.getCompensation());
                                } else {
                                    player.seekTo(progress);
                                }
                            } else if (position == 2) {

                                playback.setAtSegmentEnd(true);
                                playing = false;
                                playback.setSubset(false);

                                playRangeLooping(playback.isSubset(), 0, startPos, maxPos);
                                if (playback.isCompensating()) {
                                    player.seekTo(progress - playback.getCompensation());
                                } else {
                                    player.seekTo(progress);
                                }
                            }
                            break;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        updatePlayButtons();
        updateWaveformView();
    }

    /**
     * Shows the length of the result and sets the seek bar maximum in whole seconds; skipped while
     * a preview plays, when the button describes itself as stop, or before it has a description.
     * Example with a 60 s file and a 10 to 20 s selection: trim 10.00, cut 50.00, duplicate 70.00.
     */
    private void updateTimerPreview() {
        // Update timer preview.
        if (mPlayPreview.getContentDescription() == null || mPlayPreview.getContentDescription().equals(getString(R.string.stop))) {
            return;
        }

        String timer = "00:00";
        switch (this.editMode) {
            // 0: Trim, 1: Delete(Cut), 2: Duplicate
            case 0:
                timer = formatTime(endPos - startPos);
                break;
            case 1:
                timer = formatTime(maxPos - (endPos - startPos));
                break;
            case 2:
                timer = formatTime(maxPos + endPos - startPos);
                break;
            default:
                break;
        }

        // Time for preview.
        mTimerPreview.setText(timer);
        try {
            // The formatted seconds are parsed back and truncated, so 37.46 gives a maximum of 37.
            // Before a sound file loads the text is empty, the parse throws and the maximum is
            // left unchanged.
            mSeekbar.setMax((int) Double.parseDouble(timer));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts two workers for the same file: one prepares the MediaPlayer used for playback, the
     * other decodes the SoundFile for the waveform and reports through the progress dialog. Only
     * the decoder's success leads to onSoundFileLoaded on the UI thread; a failure in either shows
     * a fatal error there.
     */
    private void loadSoundFile() {

        sourceFile = new File(this.sourcePath);
        this.extension = getExtension(this.sourcePath);

        FileMetadata metadata = new FileMetadata(this, this.sourcePath);

        title = metadata.title;
        artist = metadata.artist;

        // The window title is the song title, followed by the artist when there is one.
        String titleLabel = title;
        if (artist != null && artist.length() > 0) {
            titleLabel += " - " + artist;
        }

        this.setTitle(titleLabel);

        lastProgressTime = System.currentTimeMillis();
        loading = true;
        mProgressDialog = new ProgressDialog(RingtoneEditActivity.this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setTitle(R.string.progress_dialog_loading);
        mProgressDialog.setCancelable(true);
        // Cancelling clears loading; the progress listener below returns it, and once create
        // returns the decoder finishes the activity instead of showing the waveform.
        mProgressDialog.setOnCancelListener(dialog -> loading = false);
        mProgressDialog.show();
        subsetPlayback = false;
        // prepare() blocks, so the player is built off the UI thread.
        new Thread(() -> {
            System.out.println("Seek test done, creating media player.");
            try {
                player = new MediaPlayer();
                player.setDataSource(sourceFile.getAbsolutePath());
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.prepare();

                // Enforce time limitations
                player.setOnPreparedListener(mp -> {
                    // Passes 0 and the player's duration in milliseconds to the filter of both
                    // time fields.
                    mStartText.setFilters(new InputFilter[]{new TimeInputFilter(0.0, mp.getDuration())});
                    mEndText.setFilters(new InputFilter[]{new TimeInputFilter(0.0, mp.getDuration())});
                });

            } catch (final IOException e) {
                uiHandler.post(() -> showFatalError(getString(R.string.read_error)));
            }
        }).start();

        // Runs SoundFile.create, which calls the listener as decoding proceeds; a null result is
        // reported as a missing or unsupported extension.
        class SoundFileLoader extends Thread {
            final SoundFile.ProgressListener listener;

            SoundFileLoader(SoundFile.ProgressListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                try {
                    RingtoneEditActivity.this.soundFile = SoundFile.create(RingtoneEditActivity.this.sourceFile.getAbsolutePath(), listener);
                    if (RingtoneEditActivity.this.soundFile == null) {
                        mProgressDialog.dismiss();

                        // Example: song.XYZ splits into song and xyz, and the message ends with
                        // xyz; a name with no dot gives the no-extension message.
                        String[] components = RingtoneEditActivity.this.sourceFile.getName().toLowerCase(Locale.getDefault()).split("\\.");
                        CharSequence errorMessage;
                        if (components.length < 2) {
                            errorMessage = getString(R.string.no_extension_error);
                        } else {
                            errorMessage = getString(R.string.bad_extension_error) + " " + components[components.length - 1];
                        }
                        uiHandler.post(() -> showFatalError(errorMessage));
                        return;
                    }
                    mProgressDialog.dismiss();
                    if (loading) {
                        uiHandler.post(() -> onSoundFileLoaded());
                    } else {
                        RingtoneEditActivity.this.finish();
                    }
                } catch (final Exception e) {
                    RingtoneEditActivity.this.mProgressDialog.dismiss();
                    e.printStackTrace();
                    uiHandler.post(() -> showFatalError(getString(R.string.read_error)));
                }
            }
        }

        // Runs on the decoder thread. At most every 100 ms it sets progress to the maximum times
        // the fraction, so with a maximum of 100 and 0.42 done it shows 42. It returns loading,
        // which turns false when the dialog is cancelled.
        new SoundFileLoader(fractionComplete -> {
            long now = System.currentTimeMillis();
            if (now - lastProgressTime > 100) {
                final int progress = (int) (mProgressDialog.getMax() * fractionComplete);
                mProgressDialog.setProgress(progress);
                lastProgressTime = now;
            }
            return loading;
        }).start();
    }

    /**
     * Runs on the UI thread after decoding. The view gets the sound file and density before maxPos
     * is read, since maxPos depends on both; scroll state is reset and the default 0 to 15 s range
     * is clamped, so an 8 s file selects all of it.
     */
    private void onSoundFileLoaded() {
        mWaveformView.setSoundFile(soundFile);
        mWaveformView.setDensity(density);
        maxPos = mWaveformView.getMaxPos();
        shownStart = -1;
        shownEnd = -1;
        scrolling = false;
        scrollOffset = 0;
        pendingOffset = 0;
        flingVelocity = 0;
        setDefaultRange();
        if (endPos > maxPos)
            endPos = maxPos;

        // Example: a 44100 Hz, 128 kbps file of 180 s gives the channel mode text, 44100 Hz, 128
        // kbps, 180.00 and the seconds label.
        info = soundFile.getChannelMode() + ", " + soundFile.getSampleRate() + " Hz, " + soundFile.getBitrate() + " kbps, " + formatTime(maxPos) + " " + getString(R.string.time_seconds);
        updateWaveformView();
    }

    /**
     * Synchronized with the play methods and stopPlayback, which also change playing and the
     * player. One call advances the view by one step: it follows the playhead, applies one fling
     * or easing step, hands the selection and offset to the waveform view, then places the markers
     * and refreshes the toolbar text.
     */
    private synchronized void updateWaveformView() {

        // While playing, file time is the player position plus playOffset. The view is recentred
        // on the playhead, and playback stops at playEnd unless the subset flag is set, in which
        // case it runs until the player completes.
        if (playing) {
            int now = player.getCurrentPosition() + playOffset;
            int framesNow = mWaveformView.millisToPixels(now);
            mWaveformView.setPlayback(framesNow);
            setOffsetClamped(framesNow - viewWidth / 2);
            if (now >= playEnd && !playback.isSubset()) {
                stopPlayback();
            }
        }
        if (!scrolling) {
            // Each call moves by a thirtieth of the fling speed and cuts the speed by 80 toward
            // zero. Example from 400: moves of 13, 10, 8 and 5, then at 80 a last move of 2 and
            // the speed drops to 0. Hitting either end stops the fling.
            if (flingVelocity != 0) {
                int offsetDelta = flingVelocity / 30;
                if (flingVelocity > 80) {
                    flingVelocity -= 80;
                } else {
                    if (flingVelocity < -80) {
                        flingVelocity += 80;
                    } else {
                        flingVelocity = 0;
                    }
                }
                scrollOffset += offsetDelta;

                // The offset is limited so the view's centre stays within the file; the lower
                // bound is checked last, so a file shorter than half the view stays at 0.
                if (scrollOffset + viewWidth / 2 > maxPos) {
                    scrollOffset = maxPos - viewWidth / 2;
                    flingVelocity = 0;
                }
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                    flingVelocity = 0;
                }
                pendingOffset = scrollOffset;
            } else {
                // Without a fling, the offset eases to pendingOffset: a tenth of the gap while it
                // is more than 10 pixels, then one pixel per call. From a gap of 100 the moves are
                // 10, 9, 8 and so on.
                int offsetDelta = pendingOffset - scrollOffset;
                if (offsetDelta > 10) {
                    offsetDelta = offsetDelta / 10;
                } else if (offsetDelta > 0) {
                    offsetDelta = 1;
                } else if (offsetDelta < -10) {
                    offsetDelta = offsetDelta / 10;
                } else if (offsetDelta < 0) {
                    offsetDelta = -1;
                } else {
                    offsetDelta = 0;
                }
                scrollOffset += offsetDelta;
            }
        }
        mWaveformView.setParameters(startPos, endPos, scrollOffset);
        mWaveformView.invalidate();
        mStartMarker.setContentDescription(getString(R.string.start_marker) + " " + formatTime(startPos));
        mEndMarker.setContentDescription(getString(R.string.end_marker) + " " + formatTime(endPos));

        // Marker x is its position on screen minus half its width. A marker whose right edge is
        // left of the view is made transparent and pinned at x 0; it is shown again through a
        // posted runnable when it comes back.
        int startX = startPos - scrollOffset - mStartMarker.getWidth() / 2;
        if (startX + mStartMarker.getWidth() >= 0) {
            if (!startMarkerVisible) {
                // Delay this to avoid flicker
                uiHandler.postDelayed(new Runnable() {
                    public void run() {
                        startMarkerVisible = true;
                        mStartMarker.setAlpha(1.0f);
                    }
                }, 0);
            }
        } else {
            if (startMarkerVisible) {
                mStartMarker.setAlpha(0.0f);
                startMarkerVisible = false;
            }
            startX = 0;
        }

        int endX = endPos - scrollOffset - mEndMarker.getWidth() / 2;
        if (endX + mEndMarker.getWidth() >= 0) {
            if (!endMarkerVisible) {
                // Delay this to avoid flicker
                uiHandler.postDelayed(new Runnable() {
                    public void run() {
                        endMarkerVisible = true;
                        mEndMarker.setAlpha(1.0f);
                    }
                }, 0);
            }
        } else {
            if (endMarkerVisible) {
                mEndMarker.setAlpha(0.0f);
                endMarkerVisible = false;
            }
            endX = 0;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(startX, markerTopMargin, -mStartMarker.getWidth(), -mStartMarker.getHeight());
        mStartMarker.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The end marker sits at the bottom of the waveform, its height plus the bottom margin
        // above the view's lower edge.
        params.setMargins(endX, mWaveformView.getMeasuredHeight() - mEndMarker.getHeight() - markerBottomMargin, -mStartMarker.getWidth(), -mStartMarker.getHeight());
        mEndMarker.setLayoutParams(params);

        // update toolbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            try {
                // The song title is looked up in the database by the source path on every redraw;
                // when that fails, including when no song matches, the exception is caught and the
                // info line is not updated on that call.
                mAudioName.setText(DatabaseManager.getInstance().getDaoHelper().getSongByPath(this.sourcePath).title);
                mInfo.setText(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * The preview and main buttons show pause separately, depending on which one started playback.
     * When stopped both go back to play, and the content description is set before
     * updateTimerPreview so its stop check lets the refresh through.
     */
    private void updatePlayButtons() {
        if (playing) {
            if (previewing) {
                mPlayPreview.setImageResource(R.drawable.ic_pause_result);
                mPlayPreview.setContentDescription(getString(R.string.stop));
            } else {
                mPlayButton.setBackgroundResource(R.drawable.btn_pause_selector);
                mPlayButton.setContentDescription(getString(R.string.stop));
            }
        } else {
            mPlayPreview.setImageResource(R.drawable.ic_play_result);
            mPlayButton.setBackgroundResource(R.drawable.btn_play_selector);
            mPlayPreview.setContentDescription(getString(R.string.play));
            mPlayButton.setContentDescription(getString(R.string.play));
            updateTimerPreview();
        }
    }

    /**
     * Default selection from 0 to 15 seconds; onSoundFileLoaded clamps the end for shorter files.
     */
    private void setDefaultRange() {
        startPos = mWaveformView.secondsToPixels(0.0);
        endPos = mWaveformView.secondsToPixels(15.0);
    }

    /**
     * Limits a position to the file: with maxPos 500, -3 becomes 0 and 620 becomes 500.
     */
    private int clampPosition(int pos) {

        if (pos < 0) {
            return 0;
        }
        if (pos > maxPos) {
            return maxPos;
        }

        return pos;
    }

    /**
     * Centres the view on the start marker and redraws at once; the setOffsetFor variants only set
     * the target and leave the redraw to the caller.
     */
    private void scrollToStartMarker() {
        int newOffset = startPos - viewWidth / 2;
        scrollToOffset(newOffset);
    }

    private void setOffsetForStartMarker() {
        int newOffset = startPos - viewWidth / 2;
        setOffsetClamped(newOffset);
    }

    private void scrollToEndMarker() {
        int newOffset = endPos - viewWidth / 2;
        scrollToOffset(newOffset);
    }

    private void setOffsetForEndMarker() {
        int newOffset = endPos - viewWidth / 2;
        setOffsetClamped(newOffset);
    }

    private void scrollToOffset(int offset) {
        setOffsetClamped(offset);
        updateWaveformView();
    }

    /**
     * Sets the easing target, ignored while a finger is scrolling. The view centre may not pass
     * maxPos and the offset may not go below 0: with maxPos 1000 and width 400, 900 becomes 800
     * and -50 becomes 0.
     */
    private void setOffsetClamped(int offset) {
        if (!scrolling) {
            pendingOffset = offset;
            if (pendingOffset + viewWidth / 2 > maxPos) {
                pendingOffset = maxPos - viewWidth / 2;
            }

            if (pendingOffset < 0) {
                pendingOffset = 0;
            }
        }
    }

    /**
     * Converts waveform pixels to seconds at the current zoom; returns an empty string until a
     * sound file is set.
     */
    private String formatTime(int pixels) {
        if (mWaveformView != null && mWaveformView.hasSoundFile()) {
            return formatSeconds(mWaveformView.pixelsToSeconds(pixels));
        } else {
            return "";
        }
    }

    /**
     * Rounds to hundredths. 12.345 gives 12 and 35, so 12.35; 3.07 keeps its zero as 3.07; 4.996
     * rounds to 100 hundredths, which carries into 5.00.
     */
    private String formatSeconds(double time) {
        int   seconds;
        int   decimalSeconds;
        final String timeString;

        seconds = (int) time;
        decimalSeconds = (int) ((time - seconds) * 100 + 0.5);

        if (decimalSeconds >= 100) {
            seconds++;
            decimalSeconds -= 100;

            if (decimalSeconds < 10) {
                decimalSeconds = decimalSeconds * 10;
            }
        }

        if (decimalSeconds < 10) {
            timeString = seconds + ".0" + decimalSeconds;
        } else {
            timeString = seconds + "." + decimalSeconds;
        }

        return timeString;
    }

    @Override
    @OnClick({R.id.play, R.id.ffwd, R.id.rew, R.id.btn_save_preview, R.id.end_time_back, R.id.start_time_back, R.id.start_time_ahead, R.id.end_time_ahead})
    public void onClick(View sender) {
        // The main play button plays the whole file from 0. A running preview is stopped first so
        // this press starts playback, while a running normal playback is stopped by playFrom. With
        // the subset flag set, updateWaveformView does not stop at playEnd, so playback runs until
        // the player completes.
        if (sender.getId() == R.id.play) {
            if (playing) {
                if (previewing) {
                    stopPlayback();
                }
            }
            subsetPlayback = false;
            previewing = false;
            playback.setSubset(true);
            playFrom(0);
        } else if (sender.getId() == R.id.ffwd) {
            if (playing) {
                int newPos = player.getCurrentPosition() + playOffset + 5000;
                if (previewing) {
                    if (newPos > playEnd)
                        newPos = playEnd;
                }
                player.seekTo(newPos - playOffset);
            } else {
                mEndMarker.requestFocus();
                onMarkerReleased(mEndMarker);
            }
        } else if (sender.getId() == R.id.rew) {
            if (playing) {
                int newPos = player.getCurrentPosition() + playOffset - 5000;
                if (previewing) {
                    if (newPos < playStart)
                        newPos = playStart;
                }
                player.seekTo(newPos - playOffset);
            } else {
                mStartMarker.requestFocus();
                onMarkerReleased(mStartMarker);
            }
        } else if (sender.getId() == R.id.btn_save_preview) {
            showFileSaveDialog();
        } else if (sender.getId() == R.id.start_time_back) {
            try {
                double time = Double.parseDouble("0" + mStartText.getText().toString()) - 0.01;
                if (time < 0) time = 0;
                startPos = mWaveformView.secondsToPixels(time);
                mStartText.setText(String.format("%.2f", time).replace(",", "."));
                updateTimerPreview();
                updateWaveformView();
            } catch (Exception e) {
            }
        } else if (sender.getId() == R.id.end_time_back) {
            try {
                double time = Double.parseDouble("0" + mEndText.getText().toString()) - 0.01;
                if (time < 0) time = 0;
                endPos = mWaveformView.secondsToPixels(time);
                mEndText.setText(String.format("%.2f", time).replace(",", "."));
                updateTimerPreview();
                updateWaveformView();
            } catch (Exception e) {
            }
        } else if (sender.getId() == R.id.start_time_ahead) {
            try {
                double time = Double.parseDouble("0" + mStartText.getText().toString()) + 0.01;
                if (time < 0) time = 0;
                startPos = mWaveformView.secondsToPixels(time);
                mStartText.setText(String.format("%.2f", time).replace(",", "."));
                updateTimerPreview();
                updateWaveformView();
            } catch (Exception e) {
            }
        } else if (sender.getId() == R.id.end_time_ahead) {
            try {
                double time = Double.parseDouble("0" + mEndText.getText().toString()) + 0.01;
                if (time < 0) time = 0;
                // A step that would pass the file's last pixel is ignored.
                if (maxPos < mWaveformView.secondsToPixels(time)) {
                    return;
                }
                endPos = mWaveformView.secondsToPixels(time);
                mEndText.setText(String.format("%.2f", time).replace(",", "."));
                updateTimerPreview();
                updateWaveformView();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Pauses instead of stopping so the player stays prepared for the next seek or start. Resets
     * the preview seek bar, time and controller state, hides the playhead with -1, and refreshes
     * the buttons.
     */
    private synchronized void stopPlayback() {

        // Stop the player
        if (player != null && player.isPlaying()) {
            player.pause();
        }

        mSeekbar.setProgress(0);
        mTimerCurrentPreview.setText("0.00");
        playback.setOffset(0);
        playback.setAtSegmentEnd(false);
        playback.setCompensating(false);

        this.mWaveformView.setPlayback(-1);

        playing = false;

        updatePlayButtons();
    }

    // handle both the Play button and the Play from Start button
    private synchronized void playFrom(int start) {

        // Plays from a pixel to the next boundary of the selection; when already playing it only
        // stops. Example with start 100, end 300, maxPos 1000: from 50 it plays to 100, from 200
        // to 300, from 400 to 1000.
        if (playing) {
            stopPlayback();
        } else {


            if (player == null) {
                return;
            }

            try {
                playStart = mWaveformView.pixelsToMillis(start);
                if (start < startPos) {
                    playEnd = mWaveformView.pixelsToMillis(startPos);
                } else if (start > endPos) {
                    playEnd = mWaveformView.pixelsToMillis(maxPos);
                } else {
                    playEnd = mWaveformView.pixelsToMillis(endPos);
                }

                playOffset = 0;
                int startFrame = mWaveformView.secondsToFrames(playStart * 0.001);
                int endFrame = mWaveformView.secondsToFrames(playEnd * 0.001);
                int startByte = this.soundFile.getByteOffset(startFrame);
                int endByte = this.soundFile.getByteOffset(endFrame);

                // Without subset playback the whole file is reloaded and the seek bar maximum
                // becomes its duration in milliseconds. With it, only the bytes between the two
                // frames are loaded and playOffset becomes playStart; if those offsets are
                // unusable the loaded data is kept and the seek below positions it. A failing
                // subset load falls back to the whole file.
                if (!subsetPlayback) {
                    player.reset();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setDataSource(sourceFile.getAbsolutePath());
                    player.prepare();
                    playOffset = 0;
                    mSeekbar.setMax(player.getDuration());
                    updateProgress();
                } else if (subsetPlayback && startByte >= 0 && endByte >= 0 && endByte > startByte) {
                    try {
                        player.reset();
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        FileInputStream subsetInputStream = new FileInputStream(sourceFile.getAbsolutePath());
                        player.setDataSource(subsetInputStream.getFD(), startByte, endByte - startByte);
                        // The player no longer needs the stream once setDataSource returns, so it
                        // is closed before prepare.
                        subsetInputStream.close();
                        player.prepare();
                        playOffset = playStart;
                    } catch (Exception e) {
                        System.out.println("Exception trying to play file subset");
                        player.reset();
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        player.setDataSource(sourceFile.getAbsolutePath());
                        player.prepare();
                        playOffset = 0;
                    }
                }
                // During a preview, updateProgress and the seek bar add the controller's
                // compensation to the player position.
                if (previewing)
                    playback.setCompensating(true);

                playing = true;

                // A loaded byte range already starts at playStart; only whole-file data needs the
                // seek.
                if (playOffset == 0) {
                    player.seekTo(playStart);
                }

                if (requestAudioFocus()) {
                    player.start();
                }

                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public synchronized void onCompletion(MediaPlayer mediaPlayer) {
                        stopPlayback();
                    }
                });
                updateWaveformView();
                updatePlayButtons();
                updateProgress();
            } catch (Exception e) {
                showResultDialogById(e, R.string.play_error);
            }
        }
    }

    // Plays the part before the selection, then chains to the part after it
    private synchronized void playRange(boolean isSubset, int startPos, int fromPos, int toPos) {


        if (playing) {
            stopPlayback();
        } else {


            if (player == null) {
                return;
            }

            try {

                // When the first segment would start at the start marker, as in a cut with the
                // marker at 0, there is nothing before the selection and it goes straight to the
                // second segment; playing is cleared so that call starts rather than stops. The
                // startPos parameter shadows the field and is only passed on.
                if (isSubset && fromPos == this.startPos) {
                    playing = false;
                    playRange(false, startPos, endPos, maxPos);
                    return;
                }

                playStart = mWaveformView.pixelsToMillis(fromPos);
                playEnd = mWaveformView.pixelsToMillis(toPos);

                playOffset = 0;
                int startFrame = mWaveformView.secondsToFrames(playStart * 0.001);
                int endFrame = mWaveformView.secondsToFrames(playEnd * 0.001);
                int startByte = this.soundFile.getByteOffset(startFrame);
                int endByte = this.soundFile.getByteOffset(endFrame);

                // Each segment gets a new MediaPlayer loaded with just its bytes, so the player's
                // position 0 is playStart. Without subset playback the current data is reused and
                // seeked.
                if (this.subsetPlayback && startByte >= 0 && endByte >= 0) {
                    try {
                        player.release();
                        player = new MediaPlayer();
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        FileInputStream subsetInputStream = new FileInputStream(sourceFile.getAbsolutePath());
                        player.setDataSource(subsetInputStream.getFD(), startByte, endByte - startByte);
                        subsetInputStream.close();
                        player.prepare();
                        playOffset = playStart;

                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("Exception trying to play file subset");
                        player.reset();
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        player.setDataSource(sourceFile.getAbsolutePath());
                        player.prepare();
                        playOffset = 0;
                    }
                }

                if (previewing)
                    playback.setCompensating(true);

                playing = true;

                if (playOffset == 0) {
                    player.seekTo(playStart);
                }

                if (requestAudioFocus()) {
                    player.start();
                }

                // A chained first part starts the second part when it ends. That second call passes
                // isSubset false, so its own completion only stops playback.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public synchronized void onCompletion(MediaPlayer mediaPlayer) {
                        // Clearing playing first makes the chained call start the second segment
                        // instead of stopping.
                        if (isSubset) {
                            playback.setAtSegmentEnd(true);
                            playing = false;
                            playback.setSubset(false);

                            playRange(playback.isSubset(), 0, endPos, maxPos);


                        } else {
                            stopPlayback();
                        }
                    }
                });

                updateWaveformView();
                updatePlayButtons();
                updateProgress();
            } catch (Exception e) {
                showResultDialogById(e, R.string.play_error);
            }
        }
    }

    // Plays up to the end of the selection, then chains to the part from the selection start
    private synchronized void playRangeLooping(boolean isSubset, int startPos, int fromPos, int toPos) {

        if (playing) {
            stopPlayback();
        } else {


            if (player == null) {
                return;
            }

            try {

                // An empty selection has nothing to repeat, so the whole file plays once as a
                // single segment.
                if (isSubset && this.endPos == this.startPos) {
                    playing = false;
                    playRangeLooping(false, startPos, 0, maxPos);
                    return;
                }

                playStart = mWaveformView.pixelsToMillis(fromPos);
                playEnd = mWaveformView.pixelsToMillis(toPos);

                playOffset = 0;
                int startFrame = mWaveformView.secondsToFrames(playStart * 0.001);
                int endFrame = mWaveformView.secondsToFrames(playEnd * 0.001);
                int startByte = this.soundFile.getByteOffset(startFrame);
                int endByte = this.soundFile.getByteOffset(endFrame);

                if (this.subsetPlayback && startByte >= 0 && endByte >= 0) {
                    try {
                        player.release();
                        player = new MediaPlayer();
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        player.setLooping(false); // we want to chain not loop
                        FileInputStream subsetInputStream = new FileInputStream(sourceFile.getAbsolutePath());
                        player.setDataSource(subsetInputStream.getFD(), startByte, endByte - startByte);
                        subsetInputStream.close();
                        player.prepare();
                        playOffset = playStart;
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("Exception trying to play file subset");
                        player.reset();
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        player.setDataSource(sourceFile.getAbsolutePath());
                        player.prepare();
                        playOffset = 0;
                    }
                }

                if (previewing)
                    playback.setCompensating(true);

                playing = true;

                if (playOffset == 0) {
                    player.seekTo(playStart);
                }
                if (requestAudioFocus()) {
                    player.start();
                }

                // After the first segment ends at endPos, the second replays from the start marker
                // to the file end; its own completion only stops playback.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public synchronized void onCompletion(MediaPlayer mediaPlayer) {
                        if (isSubset) {
                            playback.setAtSegmentEnd(true);
                            playing = false;
                            playback.setSubset(false);

                            playRangeLooping(playback.isSubset(), 0, RingtoneEditActivity.this.startPos, maxPos);

                        } else {
                            stopPlayback();
                        }
                    }
                });

                updateWaveformView();
                updatePlayButtons();
                updateProgress();
            } catch (Exception e) {
                showResultDialogById(e, R.string.play_error);

            }
        }
    }


    /**
     * A non-null exception marks failure and sets a cancelled result; either way pressing OK
     * closes the activity. Only the message is shown, not the exception.
     */
    private void showResultDialog(Exception ex, CharSequence message) {

        CharSequence header;
        if (ex != null) {
            // failure
            header = getString(R.string.alert_title_failure);
            setResult(RESULT_CANCELED, new Intent());
        } else {
            // success
            header = getString(R.string.alert_title_success);
        }

        new AlertDialog.Builder(RingtoneEditActivity.this)
                .setTitle(header)
                .setMessage(message)
                .setPositiveButton(R.string.alert_ok_button, (dialog, whichButton) -> finish())
                .setCancelable(false)
                .show();
    }

    private void showResultDialogById(Exception ex, int id) {
        showResultDialog(ex, getString(id));
    }

    /**
     * Builds a unique path in a folder chosen by saveMode, with unknown modes going to the music
     * folder; the extension includes its dot. Each candidate is probed by opening it for reading:
     * success means the name is taken and a number is appended before the extension, so with
     * ring.mp3 present the result is ring1.mp3.
     */
    private String buildOutputPath(CharSequence outputTitle, String extension) {

        String filename = outputTitle.toString();
        String savedFileDirectory = "";
        String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

        switch (this.saveMode) {
            case 0:
                savedFileDirectory = externalRoot + "/RingtoneMaker/music";
                break;
            case 1:
                savedFileDirectory = externalRoot + "/RingtoneMaker/alarms";
                break;
            case 2:
                savedFileDirectory = externalRoot + "/RingtoneMaker/notifications";
                break;
            case 3:
                savedFileDirectory = externalRoot + "/RingtoneMaker/ringtones";
                break;
            default:
                savedFileDirectory = externalRoot + "/RingtoneMaker/music";
        }

        // Make all the directories if they need to be built
        File dirs = new File(savedFileDirectory);
        dirs.mkdirs();

        // Find an available filename
        int index = 0;
        String result = "";
        File resFile;
        while (true) {
            if (index > 0)
                result = savedFileDirectory + "/" + filename + index + extension;
            else
                result = savedFileDirectory + "/" + filename + extension;
            try {
                resFile = new File(result);
                new RandomAccessFile(resFile, "r").close();
                index++;
            } catch (Exception e) {
                // Good - the file didn't exist
                break;
            }
        }

        return result;
    }

    // Called by the save dialog; writes the clip on a background thread.
    private void saveRingtone(final CharSequence title) {
        final String outPath = buildOutputPath(title, extension);
        if (outPath == null) {
            showResultDialogById(new Exception(), R.string.no_unique_filename);
            return;
        }

        // Bounds are converted from pixels to seconds and then to frames; a start after the end is
        // moved onto the end.
        double startTime = mWaveformView.pixelsToSeconds(startPos);
        double endTime = mWaveformView.pixelsToSeconds(endPos);


        if (startTime > endTime) {
            startTime = endTime;
        }

        int startFrame = mWaveformView.secondsToFrames(startTime);
        int endFrame = mWaveformView.secondsToFrames(endTime);
        final int endMarkerFrame;
        final int startMarkerFrame;
        // Trim duration is rounded to whole seconds; the cut and duplicate branches replace it
        // with truncated values.
        int duration = (int) (endTime - startTime + 0.5);

        // Trim writes startFrame to endFrame only. With a 60 s file and a 10 to 20 s selection,
        // cut writes 0 to 10 s plus 20 to 60 s, 50 s, and duplicate writes 0 to 20 s plus 10 to 60
        // s, 70 s.
        switch (this.editMode) {
            // 0: Trim, 1: Delete(Cut), 2: Duplicate
            case (0):
                endMarkerFrame = 0;
                startMarkerFrame = 0;
                break;
            case (1):
                double maxTime = mWaveformView.pixelsToSeconds(maxPos);
                duration = (int) (maxTime - (endTime - startTime));

                startFrame = mWaveformView.secondsToFrames(0.0);
                endFrame = mWaveformView.secondsToFrames(startTime);
                startMarkerFrame = mWaveformView.secondsToFrames(endTime);
                endMarkerFrame = mWaveformView.secondsToFrames(maxTime);
                break;
            case (2):
                // Duplicate keeps 0 to end, then start to the file end again.
                maxTime = mWaveformView.pixelsToSeconds(maxPos);

                startFrame = mWaveformView.secondsToFrames(0.0);
                endFrame = mWaveformView.secondsToFrames(endTime);
                startMarkerFrame = mWaveformView.secondsToFrames(startTime);
                endMarkerFrame = mWaveformView.secondsToFrames(maxTime);
                duration = (int) (maxTime + (endTime - startTime));
                break;
            default:
                startFrame = 0;
                endFrame = 0;
                duration = 0;
                endMarkerFrame = 0;
                startMarkerFrame = 0;

        }

        // Indeterminate and not cancellable, so the user waits for the worker thread.
        mProgressDialog = new ProgressDialog(RingtoneEditActivity.this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setTitle(R.string.progress_dialog_saving);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        // The frames and duration are reassigned above, so they are not effectively final and
        // cannot be captured by this local class; they are passed through the constructor instead.
        class ClipSaver extends Thread {
            String outputPath;
            int startFrame, endFrame;
            CharSequence title;
            int duration, startMarkerFrame, endMarkerFrame, mode;

            ClipSaver(final int mode,
                      final String outputPath,
                      final int startFrame,
                      final int endFrame,
                      final int startMarkerFrame,
                      final int endMarkerFrame,
                      final CharSequence title,
                      final int duration) {

                this.outputPath = outputPath;
                this.startFrame = startFrame;
                this.endFrame = endFrame;
                this.title = title;
                this.duration = duration;
                this.startMarkerFrame = startMarkerFrame;
                this.endMarkerFrame = endMarkerFrame;
                this.mode = mode;

            }

            @Override
            public void run() {
                final File outFile = new File(this.outputPath);
                try {
                    // Each writer gets a start frame and a frame count; the split and loop writers
                    // also get a second range starting at startMarkerFrame for endMarkerFrame -
                    // startMarkerFrame frames.
                    switch (this.mode) {
                        // 0: Trim, 1: Delete(Cut), 2: Duplicate
                        case 0:
                            RingtoneEditActivity.this.soundFile.writeFile(outFile, this.startFrame, this.endFrame - this.startFrame);
                            break;
                        case 1:
                            RingtoneEditActivity.this.soundFile.writeFileSplit(outFile, this.startFrame, this.endFrame - this.startFrame, this.startMarkerFrame, this.endMarkerFrame - this.startMarkerFrame);
                            break;
                        case 2:
                            RingtoneEditActivity.this.soundFile.writeFileLoop(outFile, this.startFrame, this.endFrame - this.startFrame, this.startMarkerFrame, this.endMarkerFrame - this.startMarkerFrame);
                            break;
                        default:
                            break;
                    }
                    // Any exception from decoding the written file again is reported like a write
                    // failure.
                    SoundFile.create(this.outputPath, progress -> true);
                    mProgressDialog.dismiss();
                    // Duration is passed in milliseconds for the media store.
                    uiHandler.post(() -> onSaveComplete(this.title, this.outputPath, outFile, this.duration * 1000));
                } catch (final Exception e) {
                    mProgressDialog.dismiss();
                    CharSequence errorMessage;
                    // Matches the exception message for a full disk; any other failure gets the
                    // generic write error.
                    if ("No space left on device".equals(e.getMessage())) {
                        errorMessage = getString(R.string.no_space_error);
                    } else {
                        errorMessage = getString(R.string.write_error);
                    }
                    uiHandler.post(() -> showFatalError(errorMessage));
                }
            }
        }

        new ClipSaver(this.editMode, outPath, startFrame, endFrame, startMarkerFrame, endMarkerFrame, title, duration).start();
    }

    private void onSaveComplete(CharSequence title, String outputPath, File outFile, int duration) {
        // The file has been saved.
        if (outFile.length() <= 512) {
            // Files of 512 bytes or less are deleted and reported without closing the editor, so
            // the user can change the selection and save again.
            outFile.delete();

            new AlertDialog.Builder(RingtoneEditActivity.this)
                    .setTitle(R.string.alert_title_failure)
                    .setMessage(R.string.too_small_error)
                    .setPositiveButton(R.string.alert_ok_button, null)
                    .setCancelable(false)
                    .show();
            return;
        }

        // Create an entry in the media database
        long size = outFile.length();

        // Registers the file with the media store, flagged by saveMode: 0 music, 1 alarm, 2
        // notification, 3 ringtone. The MIME type is audio/mpeg whatever the extension.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, outputPath);
        values.put(MediaStore.MediaColumns.TITLE, title.toString());
        values.put(MediaStore.MediaColumns.SIZE, size);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.artist_name));
        values.put(MediaStore.Audio.Media.DURATION, duration);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, saveMode == 3);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, saveMode == 2);
        values.put(MediaStore.Audio.Media.IS_ALARM, saveMode == 1);
        values.put(MediaStore.Audio.Media.IS_MUSIC, saveMode == 0);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(outputPath);
        final Uri newUri = getContentResolver().insert(uri, values);

        // Save result
        savedUri = newUri;
        // The new URI is both the activity result and savedUri, which onActivityResult applies
        // after the write-settings screen returns.
        setResult(RESULT_OK, new Intent().setData(newUri));

        // Count successful saves
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        // Counts successful saves in the activity's private preferences.
        int currentSuccessCount = preferences.getInt("success_count", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("success_count", currentSuccessCount + 1);
        editor.commit();

        // Music and alarm saves finish at once; a notification save offers to become the default
        // notification; a ringtone save opens the after-save dialog, which answers through
        // DefaultRingtoneHandler.
        if (saveMode == 0 || saveMode == 1) {
            ToastUtils.show(this, R.string.save_success_message);
            finishWithSuccess();
        } else if (saveMode == 2) {

            new AlertDialog.Builder(RingtoneEditActivity.this)
                    .setTitle(R.string.alert_title_success)
                    .setMessage(R.string.set_default_notification)
                    .setPositiveButton(R.string.alert_ok_button, new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            // On API 23 and later the app needs the write-settings permission;
                            // without it the system screen is opened for this package and the
                            // answer returns to onActivityResult as request 9992.
                            if (android.os.Build.VERSION.SDK_INT >= 23) {
                                if (Settings.System.canWrite(RingtoneEditActivity.this)) {
                                    RingtoneManager.setActualDefaultRingtoneUri(RingtoneEditActivity.this, RingtoneManager.TYPE_NOTIFICATION, newUri);
                                    ToastUtils.show(RingtoneEditActivity.this, R.string.default_ringtone_success_message);
                                    finishWithSuccess();
                                } else {
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                    intent.setData(Uri.parse("package:" + getPackageName()));
                                    startActivityForResult(intent, 9992);

                                }
                            }

                        }
                    })
                    .setNegativeButton(R.string.file_save_button_cancel, new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finishWithSuccess();
                        }
                    })
                    .setCancelable(false)
                    .show();

        } else {
            new AfterSaveActionDialog(this, Message.obtain(new DefaultRingtoneHandler(newUri))).show();
        }
    }

    /**
     * The only button cancels the result and closes, so the editor never continues after a fatal
     * error.
     */
    private void showFatalError(CharSequence errorMessage) {
        new AlertDialog.Builder(RingtoneEditActivity.this)
                .setTitle(R.string.alert_title_failure)
                .setMessage(errorMessage)
                .setPositiveButton(R.string.alert_ok_button, new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // with a fatal error, we set result for failure and finish
                        setResult(RESULT_CANCELED, new Intent());
                        RingtoneEditActivity.this.finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Stops playback, then shows the save dialog, whose reply message carries the save mode in
     * arg1 and the title in obj.
     */
    private void showFileSaveDialog() {

        if (playing) stopPlayback();

        new FileSaveDialog(RingtoneEditActivity.this,
                title,
                Message.obtain(new Handler() {
                    @Override
                    public void handleMessage(Message response) {
                        RingtoneEditActivity.this.saveMode = response.arg1;
                        saveRingtone((CharSequence) (response.obj));
                    }
                }))
                .show();
    }

    /**
     * Receives the after-save dialog's choice in arg1. The make-default button sets the ringtone,
     * going through the write-settings screen with request 9991 when permission is missing; any
     * other button finishes.
     */
    class DefaultRingtoneHandler extends Handler {
        private final Uri uri;

        DefaultRingtoneHandler(Uri uri) {
            this.uri = uri;
        }

        @Override
        public void handleMessage(Message response) {
            if (response.arg1 == R.id.button_make_default) {
                if (android.os.Build.VERSION.SDK_INT >= 23) {

                    if (Settings.System.canWrite(RingtoneEditActivity.this)) {
                        RingtoneManager.setActualDefaultRingtoneUri(RingtoneEditActivity.this, RingtoneManager.TYPE_RINGTONE, this.uri);
                        ToastUtils.show(RingtoneEditActivity.this, R.string.default_ringtone_success_message);
                        finishWithSuccess();
                    } else {

                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 9991);

                    }
                }
            } else {
                finishWithSuccess();
            }
        }
    }

    /**
     * Disables each zoom button once the view reports it is at that limit.
     */
    private void updateZoomButtons() {

        mZoomInButton.setEnabled(mWaveformView.canZoomIn());
        mZoomOutButton.setEnabled(mWaveformView.canZoomOut());
    }

    /**
     * Returns the text from the last dot to the end, dot included: /music/a.song.mp3 gives .mp3. A
     * path with no dot gives .null.
     */
    private String getExtension(String sourcePath) {

        String result = ".null";
        if (sourcePath.contains(".")) {
            result = sourcePath.substring(sourcePath.lastIndexOf('.'), sourcePath.length());
        }
        return result;
    }

    /**
     * Reads the file path from the DATA column of the first row; an empty result gives null, and a
     * missing column throws.
     */
    private String getPathFromUri(Uri tempUri) {
        Cursor cursor = getContentResolver().query(tempUri, null, "", null, null);
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        cursor.moveToFirst();
        int idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }

    private void finishWithSuccess() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Reschedules itself every 100 ms whether or not anything plays, and only updates while the
     * player plays and the controller is active. The seek bar counts whole seconds: a position of
     * 12345 ms with a compensation of 10000 shows 22 and 22.00.
     */
    private void updateProgress() {
        if ((player == null || !player.isPlaying()) || !playback.isActive()) {
            progressHandler.postDelayed(progressUpdater, 100);
            return;
        }
        int currentSeconds = (playback.isCompensating()) ? (player.getCurrentPosition() + playback.getCompensation()) / 1000 : player.getCurrentPosition() / 1000;

        String time = formatSeconds(currentSeconds);

        mSeekbar.setProgress(currentSeconds);
        mTimerCurrentPreview.setText(time);

        progressHandler.postDelayed(progressUpdater, 100);
    }

    private void highlightEditMode() {
        // 0: Trim, 1: Delete(Cut), 2: Duplicate

        mTrim.setBackgroundResource(R.drawable.bg_kind_light_editor);
        mMiddle.setBackgroundResource(R.drawable.bg_kind_light_editor);
        mDuplicate.setBackgroundResource(R.drawable.bg_kind_light_editor);

        // Every button was reset to the light background above, so only the current mode ends up
        // highlighted; an unknown mode highlights trim.
        switch (this.editMode) {
            case 0:
                mTrim.setBackgroundResource(R.drawable.bg_kind_editor);
                break;
            case 1:
                mMiddle.setBackgroundResource(R.drawable.bg_kind_editor);
                break;
            case 2:
                mDuplicate.setBackgroundResource(R.drawable.bg_kind_editor);
                break;
            default:
                mTrim.setBackgroundResource(R.drawable.bg_kind_editor);
                break;
        }
    }
}
