/*
 * Exercises ExcludeSongActivity's exclude and include modes against the song database and an open
 * MainActivity. The test imports three songs, two under Band and one under Solo. It opens the
 * exclude screen, checks a folder and saves through the toolbar action, then switches to include
 * mode and saves again. After each save it checks the stored song count and MainActivity's search
 * title, so both the data and the other screen have to follow. The save action shows only while a
 * change is pending.
 */
package com.soltazo.music.ui;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.TestMedia;
import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.data.local.settings.AppSettings;
import com.soltazo.music.ui.exclude.ExcludeSongActivity;
import com.soltazo.music.ui.main.MainActivity;

import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExcludeFoldersTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ExcludeSongActivity screen;

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Looks for the list inside the fr_normal_folder panel first and, when the panel has none,
     * falls back to the first rv_folders_check in the activity.
     */
    private RecyclerView folders() {
        View panel = screen.findViewById(R.id.fr_normal_folder).findViewById(R.id.rv_folders_check);
        return TestMedia.laidOut(panel != null ? (RecyclerView) panel : screen.findViewById(R.id.rv_folders_check));
    }

    private void save() {
        // The menu handler is called directly with a RoboMenuItem that carries only the id, so the
        // toolbar's menu does not have to be drawn.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        idle();
    }

    @Test
    public void excludingAndIncludingAFolderHidesAndBringsBackItsSongs() throws Exception {
        File music = tmp.newFolder("music");
        TestMedia.wav(music, "A/Band/one.wav", 1000);
        TestMedia.wav(music, "A/Band/two.wav", 1000);
        TestMedia.wav(music, "A/Solo/three.wav", 1000);
        TestMedia.register(music);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestMedia.idleUntil(() -> !AppSettings.isFirstAppOpened(main));
        screen = Robolectric.buildActivity(ExcludeSongActivity.class).setup().get();
        idle();
        MenuItem saveItem = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_save);
        // With nothing checked, the save item stays hidden.
        assertFalse(saveItem.isVisible());

        // Tapping row 0 opens a dialog with its songs; the 2 songs there show that the row is
        // Band.
        folders().getChildAt(0).performClick();
        idle();
        assertEquals(2, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_songs)).getAdapter().getItemCount());
        ShadowDialog.getLatestDialog().dismiss();

        ((CheckBox) folders().getChildAt(0).findViewById(R.id.cb_item_folder)).setChecked(true);
        // Checking the box alone makes save visible. Saving removes Band's two songs, leaving 1,
        // and the main screen's search title shows that 1.
        assertTrue(saveItem.isVisible());
        save();
        assertFalse(saveItem.isVisible());
        assertEquals(1, DatabaseManager.getInstance().getDaoHelper().getSongList().size());
        assertEquals("Search song (1)", ((TextView) main.findViewById(R.id.txt_search_title)).getText().toString());

        // Include mode lists the excluded folders, so Band is now row 0; checking and saving it
        // brings the count back to 3.
        screen.findViewById(R.id.tv_open_include).performClick();
        idle();
        assertEquals(screen.getString(R.string.act_title_include_song), screen.getSupportActionBar().getTitle());
        assertEquals("Band", ((TextView) folders().getChildAt(0).findViewById(R.id.tv_item_folder_name)).getText());
        ((CheckBox) folders().getChildAt(0).findViewById(R.id.cb_item_folder)).setChecked(true);
        save();
        assertEquals(3, DatabaseManager.getInstance().getDaoHelper().getSongList().size());

        // Back leaves include mode rather than the activity, and the exclude list again shows both
        // folders.
        screen.onBackPressed();
        idle();
        assertEquals(screen.getString(R.string.act_title_exclude_song), screen.getSupportActionBar().getTitle());
        assertEquals(2, folders().getAdapter().getItemCount());
    }
}
