/*
 * Checks MusicService's queue, repeat, shuffle, quit and history behaviour against three silent
 * 1-second songs, with time moved only on the main looper. setUp saves the songs, reads them back
 * sorted by name so they carry database ids, registers TestMedia over their folder and binds
 * PlaybackManager to the shared service. The tests then call PlaybackManager's static methods or
 * the service directly and advance playback with playFor.
 */
package com.soltazo.music.pservices;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.soltazo.music.TestMedia;
import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.data.local.settings.AppSettings;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.data.models.sorts.SongSort;
import com.soltazo.music.pservices.listener.PlaybackListener;
import com.soltazo.music.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private List<Song> songs;
    private MusicService service;

    @Before
    public void setUp() throws Exception {
        File music = tmp.newFolder("music");
        List<Song> files = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c"}) {
            Song song = new Song();
            song.title = name;
            song.data = TestMedia.wav(music, "Album/Artist/" + name + ".wav", 1000).getAbsolutePath();
            song.duration = 1000;
            files.add(song);
        }
        DatabaseManager.getInstance().getDaoHelper().saveSongs(files);
        // Read back rather than reusing files, so each Song has the id the database gave it and
        // the list is in name order a, b, c.
        songs = DatabaseManager.getInstance().getDaoHelper().getSongList(SongSort.NAME, true);
        TestMedia.register(music);
        PlaybackManager.bindToService(context, null);
        // Runs the posted connection so PlaybackManager.musicService is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        service = PlaybackManager.musicService;
    }

    private void playFor(long millis) {
        // Playback time passes only with the looper's clock: 1100 ms passes the end of a 1000 ms
        // song, and 0 runs pending work without moving time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String current() {
        return PlaybackManager.getCurrentSong().title;
    }

    @Test
    public void queueFollowsTheRepeatMode() {
        PlaybackManager.openQueue(songs, 1, true);
        assertEquals("b", current());
        assertTrue(PlaybackManager.isPlaying());
        playFor(1100);
        assertEquals("c", current());
        // Cleared here so the play-state broadcast matched below comes from the queue ending, not
        // from the start.
        shadowOf((Application) context).clearBroadcastIntents();
        playFor(1100);
        // In the mode the test starts with, the queue stops on its last song instead of wrapping.
        assertEquals("c", current());
        assertFalse(PlaybackManager.isPlaying());
        assertTrue(shadowOf((Application) context).getBroadcastIntents().stream()
                .anyMatch(intent -> MusicService.PLAY_STATE_CHANGED.equals(intent.getAction())));

        // One cycle makes the queue wrap from c to a; the next keeps repeating a, yet playNextSong
        // still moves on to b, and two steps back from b pass a and wrap to c.
        service.cycleRepeatMode();
        PlaybackManager.playOrPause();
        playFor(1100);
        assertEquals("a", current());

        service.cycleRepeatMode();
        playFor(1100);
        assertEquals("a", current());
        PlaybackManager.playNextSong();
        assertEquals("b", current());
        PlaybackManager.playPreviousSong();
        PlaybackManager.playPreviousSong();
        assertEquals("c", current());
    }

    @Test
    public void shuffleKeepsEverySongOnceAndATapPlaysTheListInOrder() {
        service.setShuffleMode(MusicService.SHUFFLE_MODE_SHUFFLE);
        // Shuffling from index 2 moves c to the front while keeping each song exactly once.
        service.openQueue(songs, 2, true);
        assertEquals("c", PlaybackManager.getPlayingQueue().get(0).title);
        assertEquals(new HashSet<>(songs), new HashSet<>(PlaybackManager.getPlayingQueue()));

        PlaybackManager.openAndShuffleQueue(songs, true);
        assertEquals(3, new HashSet<>(PlaybackManager.getPlayingQueue()).size());
        assertEquals(0, service.getPosition());

        // A plain openQueue, even with shuffle mode still set, plays the list in the given order.
        PlaybackManager.openQueue(songs, 1, true);
        assertEquals(songs, PlaybackManager.getPlayingQueue());
        assertEquals("b", current());
    }

    @Test
    public void quitActionStopsPlaybackAndTheService() {
        PlaybackManager.openQueue(songs, 0, true);
        service.onStartCommand(new Intent(context, MusicService.class)
                .setAction("com.soltazo.music.mp3.musicplayer.quitservice"), 0, 1);
        // Quitting both stops playback and makes the service stop itself.
        assertFalse(PlaybackManager.isPlaying());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void playedSongsEnterHistoryAndResumeWhereLeft() {
        AppSettings.setSavePlayedSong(context, true);
        PlaybackManager.openQueue(songs, 0, true);
        // a plays for 400 ms and is paused before the skip, so 400 is the position playSongAt(0)
        // resumes from, and b becomes the saved current song.
        playFor(400);
        PlaybackManager.playOrPause();
        PlaybackManager.playNextSong();
        assertEquals("b", AppSettings.getCurrentSong(context).title);
        PlaybackManager.playSongAt(0);
        playFor(0);
        assertEquals(400, service.getSongProgressMillis());
        // Both a and b were played, giving two history entries.
        assertEquals(2, DatabaseManager.getInstance().getDaoHelper().getSongListInHistory(SongSort.NAME, true).size());

        AppSettings.setSavePlayedSong(context, false);
        DatabaseManager.getInstance().getDaoHelper().clearSongInPlayedPosition();
        // With saving off and the stored positions cleared, a starts again from 0.
        PlaybackManager.playSongAt(0);
        playFor(0);
        assertEquals(0, service.getSongProgressMillis());
    }

    @Test
    public void playbackActivityListenersHearTheSongChange() {
        // A listener added to the activity must hear c start, opened at index 2, once the looper
        // delivers the event.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> heard = new ArrayList<>();
        activity.addListener(new PlaybackListener() {
            public void onSongChanged() {}
            public void onPlaybackPaused() {}
            public void onPlaybackResumed() { heard.add(current()); }
            public void onSeekChanged() {}
            public void onPlaybackStateChanged() {}
            public void onShuffleChanged() {}
            public void onQueueChanged() {}
            public void onRepeatModeChanged() {}
        });
        PlaybackManager.openQueue(songs, 2, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("c", heard.get(0));
    }
}
