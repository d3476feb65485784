/*
 * Sets up the media side of the test host: wav writes silent audio files, and register points the
 * media-store provider, MediaPlayer's shadow and the bound MusicService at a folder of them. The
 * remaining helpers reach into Android and library internals by reflection or drive the main
 * looper for the tests. register must run before the app binds its service or queries media,
 * because it resets static state, such as EventBus subscribers and PlaybackManager.musicService,
 * that otherwise carries over between tests.
 */
package com.soltazo.music;

import android.app.Application;
import android.content.ComponentName;
import android.net.Uri;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soltazo.music.pservices.MusicService;
import com.soltazo.music.pservices.PlaybackManager;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mediastore.MediaStoreProvider;

/**
 * The host's part for tests: silent WAV files, the media-store stand-in over their folder, and
 * MediaPlayer told each file's real duration.
 */
public class TestMedia {

    /**
     * Writes a 44-byte WAV header for 8 kHz mono 16-bit PCM, then zeroed samples: 1500 ms gives
     * 8000 × 1500 / 1000 = 12000 samples, 24000 data bytes and a 24044-byte file. Missing parent
     * folders are created, and an existing file is overwritten.
     */
    public static File wav(File dir, String relativePath, int millis) throws IOException {
        File file = new File(dir, relativePath);
        file.getParentFile().mkdirs();
        int rate = 8000;
        int dataSize = rate * millis / 1000 * 2;
        // A new ByteBuffer is zero-filled, so the data chunk after the header is silence.
        ByteBuffer b = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8 bytes: the 36 remaining header bytes
        // plus the data.
        b.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes());
        // A 16-byte fmt chunk: format 1 (PCM), 1 channel, the sample rate, a byte rate of rate ×
        // 2, block align 2 and 16 bits per sample.
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate)
                .putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(dataSize);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    /**
     * Registers the media store over musicDir, MediaPlayer's file durations, and MusicService for
     * the app's bindService.
     */
    public static void register(File musicDir) {
        // Runs first, so subscribers left by an earlier test cannot receive this test's events.
        forgetEarlierSubscribers();
        MediaStoreProvider.setMusicDir(musicDir);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ShadowMediaPlayer.setMediaInfoProvider(MediaInfoProvider.INSTANCE);
        Application app = RuntimeEnvironment.getApplication();
        // The service is created here, and its binder is what every bindService for MusicService
        // receives, so all clients share this one instance.
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), service.onBind(null));
        // As on a device, one client's unbind does not disconnect the others still bound.
        Shadows.shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // The static field may still hold an earlier test's service; PlaybackTest reads it again
        // only after its own bindToService.
        PlaybackManager.musicService = null;
    }

    /**
     * EventBus and ButterKnife's click debouncing outlive each test's application: subscribers left
     * by earlier tests are dropped and clicks are enabled again.
     */
    @SuppressWarnings("unchecked")
    private static void forgetEarlierSubscribers() {
        try {
            // Both fields are private to their libraries; if either is renamed, the lookup fails
            // and register throws IllegalStateException.
            java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
            java.lang.reflect.Field field = EventBus.class.getDeclaredField("typesBySubscriber");
            field.setAccessible(true);
            // The keys are copied first because unregister removes entries from the map being
            // walked.
            for (Object subscriber : new ArrayList<>(((Map<Object, ?>) field.get(EventBus.getDefault())).keySet())) {
                EventBus.getDefault().unregister(subscriber);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The root views of every window shown, oldest first: activities, dialogs, menus and popups.
     */
    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            // A copy, so windows opened or closed later do not change a list the caller is
            // walking.
            return new ArrayList<>((List<View>) views.get(global.getMethod("getInstance").invoke(null)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lays the list out at 720 x 2000 px, so that its rows exist, and returns it. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list;
    }

    /** The text of view textId in each row of the list. */
    public static List<String> texts(RecyclerView list, int textId) {
        // Only rows that fit in the 2000 px layout are created, so a longer list yields just its
        // first rows; each row must hold a TextView with textId.
        laidOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * Detaches the activity's fragment of that type and attaches it again: its view is built anew
     * without a new onCreate, as a pager or back stack does. Returns the fragment.
     */
    public static Fragment rebuildView(FragmentActivity activity, Class<? extends Fragment> type) {
        FragmentManager fragments = activity.getSupportFragmentManager();
        for (Fragment fragment : fragments.getFragments()) {
            if (type.isInstance(fragment)) {
                // commitNow runs each transaction at once, so the detach has completed before the
                // attach builds the view again; only the first fragment of the type is used.
                fragments.beginTransaction().detach(fragment).commitNow();
                fragments.beginTransaction().attach(fragment).commitNow();
                return fragment;
            }
        }
        throw new IllegalStateException(type.getSimpleName() + " is not shown");
    }

    /** Waits for work posted to the main looper from background threads. */
    public static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Checks the condition before each round of a 10 ms sleep and a main-looper idle, and
        // gives up silently after 500 rounds, about 5 s; a condition that is already true runs no
        // round.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * MediaPlayer that is told a byte range's duration: the MP3 frames between offset and
     * offset + length of the file behind fd (the editor's preview of a selection).
     * robolectric.properties names it.
     */
    @Implements(MediaPlayer.class)
    public static class RangeMediaPlayer extends ShadowMediaPlayer {

        @Implementation
        @Override
        protected void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
            // The range must fit in an int; the positional channel read leaves the descriptor's
            // file position where the caller had it.
            byte[] range = new byte[(int) length];
            // Not closed: the fd belongs to the caller's stream.
            new FileInputStream(fd).getChannel().read(ByteBuffer.wrap(range), offset);
            DataSource source = DataSource.toDataSource(fd, offset, length);
            // The duration is computed from those bytes alone, so a selection of part of an MP3
            // reports that part's length; the 0 means no preparation delay.
            addMediaInfo(source, new MediaInfo((int) MediaStoreProvider.mp3Duration(range), 0));
            setDataSource(source);
        }
    }

    enum MediaInfoProvider implements ShadowMediaPlayer.MediaInfoProvider {
        INSTANCE;

        @Override
        public ShadowMediaPlayer.MediaInfo get(DataSource source) {
            String path;
            try {
                // DataSource keeps its string in a private field; a file: URI is turned into a
                // path, and any other string is taken as a path as it stands.
                java.lang.reflect.Field field = DataSource.class.getDeclaredField("dataSource");
                field.setAccessible(true);
                path = (String) field.get(source);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            if (path.startsWith("file:")) {
                path = Uri.parse(path).getPath();
            }
            return new ShadowMediaPlayer.MediaInfo((int) MediaStoreProvider.readDuration(new File(path)), 0);
        }
    }
}
