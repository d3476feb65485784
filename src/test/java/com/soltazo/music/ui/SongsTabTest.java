/*
 * Drives the songs tab of MainActivity under Robolectric over a three-song library: the first
 * load, the tab set, the song count, searching, sorting, playing from the list and deleting. setUp
 * only seeds and registers the files. Each test calls start itself, which builds the activity and
 * waits for the first-run flag to clear. Titles come from the file names, so the list holds apple
 * (2 s), banana (1 s) and Café (3 s). The helpers read titles and rows from the rv_songs list in
 * its current display order.
 */
package com.soltazo.music.ui;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.TestMedia;
import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.data.local.settings.AppSettings;
import com.soltazo.music.data.models.sorts.SongSort;
import com.soltazo.music.events.PlaylistEventType;
import com.soltazo.music.pservices.PlaybackManager;
import com.soltazo.music.ui.main.MainActivity;
import com.soltazo.music.ui.player.PlayerActivity;
import com.soltazo.music.ui.songs.SongsFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongsTabTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File music;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        music = tmp.newFolder("music");
        // The accent and capital in Café test accent-insensitive and case-insensitive handling.
        // The three lengths all differ, so sorting by duration gives a single order.
        TestMedia.wav(music, "Rock/Band/Café.wav", 3000);
        TestMedia.wav(music, "Rock/Band/banana.wav", 1000);
        TestMedia.wav(music, "Pop/Singer/apple.wav", 2000);
        TestMedia.register(music);
    }

    /**
     * Kept out of setUp so the activity is only built after setUp has registered the files.
     */
    private void start() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        TestMedia.idleUntil(() -> !AppSettings.isFirstAppOpened(activity));
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Titles in display order, read from each row's tv_item_song_title.
     */
    private List<String> shownTitles() {
        return TestMedia.texts(activity.findViewById(R.id.rv_songs), R.id.tv_item_song_title);
    }

    /**
     * Reads the titles first and discards them, then takes the child at index. Indexes follow the
     * current order, so row 0 is apple and row 1 banana under the default sort.
     */
    private View row(int index) {
        shownTitles();
        return ((RecyclerView) activity.findViewById(R.id.rv_songs)).getChildAt(index);
    }

    @Test
    public void mainScreenStartsWithTheStoredTabsAndFillsTheLibrary() throws Exception {
        start();
        assertEquals(3, DatabaseManager.getInstance().getDaoHelper().getSongList().size());
        android.support.design.widget.TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Six tabs by default; the last one, index 5, is the Settings page that SettingsTest
        // opens.
        assertEquals(6, tabs.getTabCount());
        assertEquals("Songs", tabs.getTabAt(0).getText());
        assertEquals("Settings", tabs.getTabAt(5).getText());

        AppSettings.setTabsShowed(activity, new Integer[]{1, 5});
        // After {1, 5} is stored, posting MAIN_TAB_CHANGE makes the activity rebuild its tabs from
        // the setting: two remain, and index 1 is Albums.
        EventBus.getDefault().post(PlaylistEventType.MAIN_TAB_CHANGE);
        idle();
        assertEquals(2, tabs.getTabCount());
        assertEquals("Albums", tabs.getTabAt(0).getText());
    }

    @Test
    public void listsCountsSearchesAndSorts() throws Exception {
        start();
        assertEquals("Search song (3)", ((TextView) activity.findViewById(R.id.txt_search_title)).getText().toString());
        // The default order ignores case; plain character order would put the capital C of Café
        // first.
        assertEquals(List.of("apple", "banana", "Café"), shownTitles());

        activity.findViewById(R.id.ib_song_search).performClick();
        idle();
        ((TextView) activity.findViewById(R.id.actv_song_search_track)).setText("cafe");
        assertEquals(List.of("Café"), shownTitles());
        ((TextView) activity.findViewById(R.id.actv_song_search_track)).setText("");
        assertEquals(3, shownTitles().size());

        activity.findViewById(R.id.btn_sort_list).performClick();
        idle();
        // The sort menu uses each SongSort ordinal as its item id. Choosing duration and then
        // descending gives 3 s, 2 s, 1 s and stores both choices.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(SongSort.DURATION.ordinal(), 0);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.sort_descending, 0);
        idle();
        assertEquals(List.of("Café", "apple", "banana"), shownTitles());
        assertEquals(SongSort.DURATION, AppSettings.getSongSort(activity));
        assertFalse(AppSettings.isSongSortAscending(activity));
    }

    @Test
    public void aRebuiltViewStillLoadsAndSearches() throws Exception {
        start();
        // The view from TestMedia.rebuildView must not leave its refresh indicator spinning, and
        // its search box must still filter the list.
        View songs = TestMedia.rebuildView(activity, SongsFragment.class).getView();
        idle();
        assertFalse(((SwipeRefreshLayout) songs.findViewById(R.id.swipe_refresh_songs)).isRefreshing());
        ((TextView) songs.findViewById(R.id.actv_song_search_track)).setText("cafe");
        assertEquals(List.of("Café"), shownTitles());
    }

    @Test
    public void tappingPlaysTheListAndTheCurrentSongOpensThePlayer() throws Exception {
        start();
        // Tapping banana plays it with all three songs queued and shows the visualization icon on
        // its row.
        row(1).performClick();
        idle();
        assertEquals("banana", PlaybackManager.getCurrentSong().title);
        assertEquals(3, PlaybackManager.getPlayingQueue().size());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.iv_item_song_visualization).getVisibility());

        // Thread.sleep lets wall-clock time pass, which idle() does not advance. The second tap,
        // now on the playing song, must open PlayerActivity for a result.
        Thread.sleep(450);
        row(1).performClick();
        assertEquals(PlayerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Shuffling keeps all three songs in the queue.
        activity.findViewById(R.id.btn_shuft_list).performClick();
        idle();
        assertEquals(3, PlaybackManager.getPlayingQueue().size());
    }

    @Test
    public void deleteRemovesTheSongFileAndRow() throws Exception {
        start();
        // Row 0 is apple. Deleting it removes its file from disk and its row from the list, and
        // leaves the other files and rows.
        row(0).findViewById(R.id.ib_item_song_more).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_delete, 0);
        idle();
        assertEquals(List.of("banana", "Café"), shownTitles());
        assertFalse(new File(music, "Pop/Singer/apple.wav").exists());
        assertTrue(new File(music, "Rock/Band/banana.wav").exists());
    }
}
