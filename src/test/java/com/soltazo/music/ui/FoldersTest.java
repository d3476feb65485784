/*
 * Tests the folders page of MainActivity, both as a grouped folder list and as a file browser.
 * Setup writes three songs under the Music directory of external storage, so the browser can walk
 * down from Music. It then waits for the first import and opens page 4. Some results arrive from
 * work off the main thread, so texts() waits in real time and drains the looper before reading
 * rows.
 */
package com.soltazo.music.ui;

import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.TestMedia;
import com.soltazo.music.data.local.settings.AppSettings;
import com.soltazo.music.pservices.PlaybackManager;
import com.soltazo.music.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FoldersTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        TestMedia.wav(music, "Abbey/Band/one.wav", 1000);
        TestMedia.wav(music, "Abbey/Band/two.wav", 1000);
        TestMedia.wav(music, "Abbey/Solo/three.wav", 1000);
        TestMedia.register(music);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestMedia.idleUntil(() -> !AppSettings.isFirstAppOpened(activity));
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(4);
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Runs ten rounds of a real 20 ms sleep followed by a looper drain, about 200 ms in all, so
     * results posted from other threads reach the adapter; idleFor only moves the fake clock.
     */
    private List<String> texts(int listId, int textId) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return TestMedia.texts(activity.findViewById(listId), textId);
    }

    private void tapFile(int index) {
        ((RecyclerView) activity.findViewById(R.id.rv_audio)).getChildAt(index).performClick();
    }

    @Test
    public void folderListGroupsTheSongsByFolder() throws Exception {
        // Songs are grouped by the folder that holds them directly: Band has 2 and Solo has 1.
        assertEquals(List.of("Band", "Solo"), texts(R.id.rv_folders, R.id.tv_item_folder_name));
        assertEquals(List.of("2", "1"), texts(R.id.rv_folders, R.id.tv_item_folder_count));
    }

    @Test
    public void browserEntersFoldersGoesBackAndPlaysAFolderFromAFile() throws Exception {
        // late.wav is written after the import, and the Band listing below holds only one.wav and
        // two.wav, so files added on disk later do not show up.
        TestMedia.wav(new File(Environment.getExternalStorageDirectory(), "Music"), "Abbey/Band/late.wav", 1000);
        activity.findViewById(R.id.sw_folder_tree).performClick();
        idle();
        assertEquals(List.of("Music"), texts(R.id.rv_audio, R.id.tv_item_file_name));
        tapFile(0);
        assertEquals(List.of("Abbey"), texts(R.id.rv_audio, R.id.tv_item_file_name));
        tapFile(0);
        // Abbey holds both Band and Solo, so Band's row is looked up by name rather than assumed
        // to be at a fixed index.
        tapFile(texts(R.id.rv_audio, R.id.tv_item_file_name).indexOf("Band"));
        assertEquals(List.of("one.wav", "two.wav"), texts(R.id.rv_audio, R.id.tv_item_file_name));

        // Tapping a file plays it inside its folder: two becomes the current song and the queue
        // holds that folder's 2 songs.
        tapFile(1);
        assertEquals("two", PlaybackManager.getCurrentSong().title);
        assertEquals(2, PlaybackManager.getPlayingQueue().size());

        // Back goes up one level to Abbey's children rather than leaving the browser.
        activity.onBackPressed();
        assertEquals(List.of("Band", "Solo"), texts(R.id.rv_audio, R.id.tv_item_file_name));
    }
}
