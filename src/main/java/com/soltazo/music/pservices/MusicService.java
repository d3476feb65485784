/*
 * Runs playback as a bound and started service. openQueue copies a list into an original order and
 * a play order, and openCurrent loads the song at position into one reused MediaPlayer. play,
 * pause, skip and back then move through the play order by shuffle and repeat mode. Each step
 * posts a PlayerState on EventBus, and each visible change goes out as a package-local broadcast
 * and redraws every placed home-screen widget. Widget buttons, a shake and PlaybackManager all
 * drive these same methods, and played positions go to the database when the setting asks.
 */
package com.soltazo.music.pservices;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.data.local.settings.AppSettings;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.events.PlayingStateEvent;
import com.soltazo.music.events.PlaylistEvent;
import com.soltazo.music.events.PlaylistEventType;
import com.soltazo.music.player.state.PlayerState;
import com.soltazo.music.pservices.appwidgets.AppWidget_4x1_Card;
import com.soltazo.music.pservices.appwidgets.AppWidget_4x1_Classic;
import com.soltazo.music.pservices.appwidgets.AppWidget_4x2;
import com.soltazo.music.pservices.appwidgets.AppWidget_4x5;
import com.soltazo.music.pservices.appwidgets.AppWidget_5x1;
import com.soltazo.music.pservices.appwidgets.AppWidget_5x2;
import com.soltazo.music.pservices.appwidgets.AppWidget_5x5;
import com.soltazo.music.pservices.appwidgets.base.BaseAppWidget;
import com.utility.DebugLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays the queue with a MediaPlayer and announces every change by broadcast.
 */
public class MusicService extends Service implements MediaPlayer.OnCompletionListener, SensorEventListener {

    public static final String PACKAGE = "com.soltazo.music.mp3.musicplayer";
    public static final String PLAY_STATE_CHANGED = PACKAGE + ".playstatechanged";
    public static final String SHUFFLE_MODE_CHANGED = PACKAGE + ".shufflemodechanged";
    public static final String REPEAT_MODE_CHANGED = PACKAGE + ".repeatmodechanged";
    public static final String META_CHANGED = PACKAGE + ".metachanged";
    public static final String QUEUE_CHANGED = PACKAGE + ".queuechanged";
    public static final String MEDIA_STORE_CHANGED = PACKAGE + ".mediastorechanged";
    public static final String APP_WIDGET_UPDATE = PACKAGE + ".appwidgetupdate";
    public static final String ACTION_QUIT = PACKAGE + ".quitservice";
    public static final String ACTION_TOGGLE_PAUSE = PACKAGE + ".togglepause";
    public static final String ACTION_SKIP = PACKAGE + ".skip";
    public static final String ACTION_REWIND = PACKAGE + ".rewind";
    public static final String ACTION_TOGGLE_SHUFFLE = PACKAGE + ".toggleshuffle";
    public static final String ACTION_TOGGLE_REPEAT = PACKAGE + ".togglerepeat";

    public static final int SHUFFLE_MODE_NONE = 0;
    public static final int SHUFFLE_MODE_SHUFFLE = 1;
    /**
     * Repeat modes run 0, 1, 2 so cycleRepeatMode can step through them modulo 3; they must stay
     * consecutive from 0.
     */
    public static final int REPEAT_MODE_NONE = 0;
    public static final int REPEAT_MODE_ALL = 1;
    public static final int REPEAT_MODE_THIS = 2;

    private static final float SHAKE_GRAVITY = 2.7f;
    /**
     * A full fade is FADE_STEPS steps of FADE_STEP_MS each, about 500 ms.
     */
    private static final int FADE_STEPS = 10;
    private static final int FADE_STEP_MS = 50;

    private final IBinder binder = new MusicBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    /**
     * The order the queue was opened in; setShuffleMode restores playingQueue from it when shuffle
     * is turned off.
     */
    private final List<Song> originalPlayingQueue = new ArrayList<>();
    /**
     * The order actually played, shuffled or not; position always indexes this list.
     */
    private final List<Song> playingQueue = new ArrayList<>();
    /**
     * -1 until a queue is opened; getCurrentSong, savePlayedPosition and setShuffleMode all test
     * for it before reading the queue.
     */
    private int position = -1;
    private int shuffleMode;
    private int repeatMode;
    /**
     * True only between a successful prepare and the next reset or release; it guards every read
     * of the player's position or duration.
     */
    private boolean prepared;
    private SensorManager sensorManager;
    /**
     * Time in milliseconds of the last accepted shake, for the half-second gap.
     */
    private long lastShake;

    public class MusicBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    /**
     * Redraws the widget kind named in an APP_WIDGET_UPDATE broadcast on the ids it carries.
     */
    private final BroadcastReceiver widgetUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateWidget(intent.getStringExtra(PACKAGE + "app_widget_name"),
                    intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        registerReceiver(widgetUpdateReceiver, new IntentFilter(APP_WIDGET_UPDATE));
        // Shake is registered at start only if the setting is on; setShakeChangeSong changes it
        // later.
        setShakeChangeSong(AppSettings.isOnOffShakeHand(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated as carrying no action, so nothing runs.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_QUIT.equals(action)) {
            quit();
        } else if (ACTION_TOGGLE_PAUSE.equals(action)) {
            if (isPlaying()) {
                pause();
            } else {
                play();
            }
        } else if (ACTION_SKIP.equals(action)) {
            playNextSong(true);
        } else if (ACTION_REWIND.equals(action)) {
            back();
        } else if (ACTION_TOGGLE_SHUFFLE.equals(action)) {
            toggleShuffle();
        } else if (ACTION_TOGGLE_REPEAT.equals(action)) {
            cycleRepeatMode();
        }
        // Not sticky: if the system stops the service, it is not recreated without a new start
        // intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Undoes each registration from onCreate, then releases the player, which saves its
        // position.
        unregisterReceiver(widgetUpdateReceiver);
        EventBus.getDefault().unregister(this);
        setShakeChangeSong(false);
        releasePlayer();
        super.onDestroy();
    }

    private void quit() {
        // Pauses at once, without a fade, so the position is saved before release.
        pauseNow();
        releasePlayer();
        stopSelf();
    }

    private void releasePlayer() {
        if (player != null) {
            // Saved before release because the position can only be read from a live, prepared
            // player.
            savePlayedPosition();
            player.release();
            player = null;
            prepared = false;
            postState(PlayerState.RELEASE);
        }
    }

    /**
     * Runs the task on the main thread through the same handler the fades use.
     */
    public void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Plays the list from startPosition; in shuffle mode the list is shuffled with that song first.
     */
    public void openQueue(List<Song> queue, int startPosition, boolean startPlaying) {
        // Bad input leaves the current queue and song untouched.
        if (queue == null || queue.isEmpty() || startPosition < 0 || startPosition >= queue.size()) {
            return;
        }
        // Both lists hold the service's own copy, so later changes to the caller's list do not
        // reach the queue.
        originalPlayingQueue.clear();
        originalPlayingQueue.addAll(queue);
        playingQueue.clear();
        playingQueue.addAll(queue);
        position = startPosition;
        // In shuffle mode the shuffle starts from the chosen song, which ends at index 0.
        if (shuffleMode == SHUFFLE_MODE_SHUFFLE) {
            shuffleKeepingCurrentFirst();
        }
        notifyChange(QUEUE_CHANGED);
        openCurrent(startPlaying);
    }

    /**
     * For [A, B, C, D] at position 2, C is removed, [A, B, D] is shuffled to say [D, A, B], and C
     * goes back in front: [C, D, A, B] with position 0.
     */
    private void shuffleKeepingCurrentFirst() {
        Song current = playingQueue.remove(position);
        Collections.shuffle(playingQueue);
        playingQueue.add(0, current);
        position = 0;
    }

    public void setShuffleMode(int mode) {
        if (mode == shuffleMode) {
            return;
        }
        shuffleMode = mode;
        // With no queue open there is nothing to reorder; only the mode and its broadcast change.
        if (position >= 0) {
            if (mode == SHUFFLE_MODE_SHUFFLE) {
                shuffleKeepingCurrentFirst();
            } else {
                Song current = playingQueue.get(position);
                playingQueue.clear();
                playingQueue.addAll(originalPlayingQueue);
                // indexOf finds the first match, so a song listed twice returns to its first
                // place.
                position = playingQueue.indexOf(current);
            }
            notifyChange(QUEUE_CHANGED);
        }
        notifyChange(SHUFFLE_MODE_CHANGED);
    }

    public void toggleShuffle() {
        setShuffleMode(shuffleMode == SHUFFLE_MODE_NONE ? SHUFFLE_MODE_SHUFFLE : SHUFFLE_MODE_NONE);
    }

    public void cycleRepeatMode() {
        // From REPEAT_MODE_THIS (2), the next value is (2 + 1) % 3 = 0, off.
        repeatMode = (repeatMode + 1) % 3;
        notifyChange(REPEAT_MODE_CHANGED);
    }

    public void playSongAt(int newPosition) {
        if (newPosition >= 0 && newPosition < playingQueue.size()) {
            // Saves the progress of the song being left before position moves to the new one.
            savePlayedPosition();
            position = newPosition;
            openCurrent(true);
        }
    }

    /**
     * force is a tap on next: it wraps at the end and leaves repeat-one; the end of a song follows
     * the repeat mode and stops after the last song when repeat is off.
     */
    public void playNextSong(boolean force) {
        // Queue of 3 at position 2: a natural end with repeat off stops; repeat all, or force,
        // goes to 0; repeat one without force reopens 2.
        if (playingQueue.isEmpty()) {
            return;
        }
        if (!force && repeatMode == REPEAT_MODE_THIS) {
            playSongAt(position);
        } else if (position + 1 < playingQueue.size()) {
            playSongAt(position + 1);
        } else if (force || repeatMode == REPEAT_MODE_ALL) {
            playSongAt(0);
        } else {
            pause();
            // player is set here, since only a finished or playing song reaches this branch.
            player.seekTo(0);
            postState(PlayerState.COMPLETED);
            // The finished player was not playing, so pause() said nothing: the screens hear it here.
            notifyChange(PLAY_STATE_CHANGED);
        }
    }

    public void back() {
        if (!playingQueue.isEmpty()) {
            // Back from the first song wraps to the last: at 0 in a queue of 5 it plays index 4.
            playSongAt(position > 0 ? position - 1 : playingQueue.size() - 1);
        }
    }

    private void openCurrent(boolean startPlaying) {
        Song song = playingQueue.get(position);
        // The player is created once and reused; reset below returns it to idle for each new song.
        if (player == null) {
            player = new MediaPlayer();
            player.setOnCompletionListener(this);
            postState(PlayerState.IDLE);
        }
        player.reset();
        prepared = false;
        try {
            player.setDataSource(song.data);
            postState(PlayerState.INITIALIZED);
            postState(PlayerState.PREPARING);
            // prepare blocks until the file is ready; any failure leaves prepared false, so play
            // does nothing until another song opens.
            player.prepare();
            prepared = true;
            postState(PlayerState.PREPARED);
        } catch (IOException | RuntimeException e) {
            DebugLog.loge(e);
            postState(PlayerState.ERROR);
            return;
        }
        if (AppSettings.isSavePlayedSong(this)) {
            // Resumes from the position saved for this song when that setting is on.
            player.seekTo((int) DatabaseManager.getInstance().getDaoHelper().getPlayedPosition(song));
        }
        // Current song, history and META_CHANGED are recorded before play, so listeners see the
        // new song before its play-state change.
        AppSettings.setCurrentSong(this, song);
        DatabaseManager.getInstance().getDaoHelper().addSongToHistory(song);
        notifyChange(META_CHANGED);
        if (startPlaying) {
            play();
        }
    }

    public void play() {
        // Does nothing with no player, with a song that failed to prepare, or while already
        // playing.
        if (player == null || !prepared || player.isPlaying()) {
            return;
        }
        boolean fade = AppSettings.isOnOffFadeVolume(this);
        // With fade on, playback starts silent and fade raises it: volumes 0.1, 0.2 up to 1.0, one
        // every 50 ms.
        player.setVolume(fade ? 0f : 1f, fade ? 0f : 1f);
        player.start();
        if (fade) {
            fade(1, 1, null);
        }
        postState(PlayerState.STARTED);
        notifyChange(PLAY_STATE_CHANGED);
    }

    public void pause() {
        if (player == null || !player.isPlaying()) {
            return;
        }
        if (AppSettings.isOnOffFadeVolume(this)) {
            // Fading down runs volumes 0.9 to 0.0, about 500 ms, and the real pause comes only at
            // the end.
            fade(FADE_STEPS - 1, -1, this::pauseNow);
        } else {
            pauseNow();
        }
    }

    /**
     * The actual pause: it saves progress and tells EventBus and the broadcast listeners.
     */
    private void pauseNow() {
        if (player == null || !player.isPlaying()) {
            return;
        }
        player.pause();
        savePlayedPosition();
        postState(PlayerState.PAUSED);
        notifyChange(PLAY_STATE_CHANGED);
    }

    /**
     * Steps the volume one tenth at a time, up to full or down to silence, then runs end.
     */
    private void fade(int step, int direction, Runnable end) {
        // Steps still queued on the handler can arrive after release; they stop here.
        if (player == null) {
            return;
        }
        // Going up, steps 1 to 10 are applied and 11 ends; going down, 9 to 0 are applied and -1
        // ends and runs end.
        if (step < 0 || step > FADE_STEPS) {
            if (end != null) {
                end.run();
            }
            return;
        }
        player.setVolume(step / (float) FADE_STEPS, step / (float) FADE_STEPS);
        handler.postDelayed(() -> fade(step + direction, direction, end), FADE_STEP_MS);
    }

    private void savePlayedPosition() {
        // Saved against the song at position, so callers must save before position changes.
        if (prepared && position >= 0 && AppSettings.isSavePlayedSong(this)) {
            DatabaseManager.getInstance().getDaoHelper()
                    .savePlayedPosition(playingQueue.get(position), player.getCurrentPosition());
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        postState(PlayerState.COMPLETED);
        // Stores 0 for a finished song, so its next opening starts at the beginning.
        if (AppSettings.isSavePlayedSong(this) && position >= 0) {
            DatabaseManager.getInstance().getDaoHelper().savePlayedPosition(playingQueue.get(position), 0);
        }
        // force false lets repeat mode decide between repeating, advancing or stopping.
        playNextSong(false);
    }

    public void setShakeChangeSong(boolean enabled) {
        if (sensorManager == null) {
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        }
        // Always unregisters first, so enabling twice never registers the listener twice; a device
        // with no accelerometer stays off.
        sensorManager.unregisterListener(this);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (enabled && accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * A shake is an acceleration of more than 2.7 g, at most one every half second.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings are turned into multiples of gravity; at rest the total is about 1, while
        // readings of (0, 0, 29.4) give about 3, which is above 2.7.
        float x = event.values[0] / SensorManager.GRAVITY_EARTH;
        float y = event.values[1] / SensorManager.GRAVITY_EARTH;
        float z = event.values[2] / SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        if (Math.sqrt(x * x + y * y + z * z) > SHAKE_GRAVITY && now - lastShake > 500) {
            lastShake = now;
            playNextSong(true);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Turns song-list changes from the scanner or deletions into a MEDIA_STORE_CHANGED broadcast
     * for the service's listeners.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaylistEvent event) {
        if (event.getType() == PlaylistEventType.SONG_LIST_CHANGED
                || event.getType() == PlaylistEventType.SONG_DELETED) {
            notifyChange(MEDIA_STORE_CHANGED);
        }
    }

    private void postState(PlayerState state) {
        EventBus.getDefault().post(new PlayingStateEvent(state));
    }

    private void notifyChange(String what) {
        // setPackage limits delivery to receivers of this app.
        sendBroadcast(new Intent(what).setPackage(getPackageName()));
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        for (BaseAppWidget widget : widgets()) {
            // Only widget kinds with at least one placed instance are redrawn.
            int[] ids = manager.getAppWidgetIds(new ComponentName(this, widget.getClass()));
            if (ids != null && ids.length > 0) {
                widget.update(this, ids);
            }
        }
    }

    private static BaseAppWidget[] widgets() {
        // Builds a new array of the shared instances on each call; updateWidget and notifyChange
        // both walk it.
        return new BaseAppWidget[]{AppWidget_4x1_Card.getInstance(), AppWidget_4x1_Classic.getInstance(),
                AppWidget_4x2.getInstance(), AppWidget_4x5.getInstance(), AppWidget_5x1.getInstance(),
                AppWidget_5x2.getInstance(), AppWidget_5x5.getInstance()};
    }

    /**
     * Draws the named kind of widget on the given widgets.
     */
    public void updateWidget(String widgetName, int[] appWidgetIds) {
        for (BaseAppWidget widget : widgets()) {
            // A widget name that matches no kind draws nothing.
            if (widget.getWidgetName().equals(widgetName)) {
                widget.update(this, appWidgetIds);
            }
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public Song getCurrentSong() {
        // Nothing loaded yields a new default song with cursorId -1, never null.
        return position >= 0 ? playingQueue.get(position) : PlaybackManager.getDefaultSong();
    }

    /**
     * The queue itself, changed in place, so a list shown from it follows each change.
     */
    public List<Song> getPlayingQueue() {
        return playingQueue;
    }

    public int getPosition() {
        return position;
    }

    public int getShuffleMode() {
        return shuffleMode;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public int getSongProgressMillis() {
        // 0 before any song has prepared, or after a failed prepare.
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getSongDurationMillis() {
        return prepared ? player.getDuration() : 0;
    }
}
