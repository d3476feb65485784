/*
 * Drives the settings tab of MainActivity under Robolectric. Each test checks that a control
 * writes the matching AppSettings value and that its effect reaches the rest of the app: the song
 * list, the tabs, the alarm manager, a media rescan or the locale. setUp seeds a temporary library
 * with a 30 s and a 60 s WAV, starts the activity, waits for AppSettings to report that the first
 * open is over, and pages to tab 5, so every test starts on the settings page. The main looper is
 * paused, so the helpers advance its clock after each action to run posted work before assertions
 * read state.
 */
package com.soltazo.music.ui;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.creator.musicplayer.winamp.R;
import com.soltazo.music.TestMedia;
import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.data.local.settings.AppSettings;
import com.soltazo.music.ui.main.MainActivity;
import com.soltazo.music.ui.settings.LocaleHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * JUnit deletes this folder after each test, so files seeded or deleted by one test never
     * reach the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Root of the seeded library; the scan test adds and deletes files under it before asking for
     * a rescan.
     */
    private File music;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        music = tmp.newFolder("music");
        // The 30 s and 60 s lengths fall either side of the 45 s cut-off typed in the
        // hide-short-songs test, so exactly one song survives it.
        TestMedia.wav(music, "A/B/short.wav", 30000);
        TestMedia.wav(music, "A/B/long.wav", 60000);
        // The folder is registered before the activity is built, so the activity's first load sees
        // both files.
        TestMedia.register(music);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The UI is left alone until the first-run flag clears. Index 5 is the last of the six
        // default tabs, which SongsTabTest shows is Settings.
        TestMedia.idleUntil(() -> !AppSettings.isFirstAppOpened(activity));
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(5);
        idle(300);
    }

    /**
     * Advances the paused main looper's clock by millis and runs every task due in that span;
     * delayed callbacks fire only through this, never through real time passing.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Clicks by id in the activity, then gives posted work and any dialog it opens 100 ms of
     * looper time before the next step reads state.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(100);
    }

    /**
     * Looks in the most recent dialog only, so it has to follow the click that opened that dialog;
     * with several open, it sees the newest.
     */
    private View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void eachSwitchStoresItsSetting() {
        click(R.id.ll_settings_show_album_type);
        click(R.id.ll_settings_fade_volume);
        click(R.id.ll_settings_shake_change_song);
        // This one clicks the switch view itself rather than its row.
        click(R.id.sw_remember_played_position);
        assertTrue(AppSettings.isGridAlbum(activity));
        assertTrue(AppSettings.isOnOffFadeVolume(activity));
        assertTrue(AppSettings.isOnOffShakeHand(activity));
        assertTrue(AppSettings.isSavePlayedSong(activity));

        click(R.id.ll_settings_fade_volume);
        assertFalse(AppSettings.isOnOffFadeVolume(activity));
    }

    @Test
    public void lockScreenRowWithoutTheOverlayPermissionAsksForItAndLeavesTheSwitchOff() {
        // The test relies on the overlay check failing under Robolectric. The row then starts the
        // system permission screen through RuntimePermissions.requestOverlayPermission, and both
        // the switch and the stored setting stay off.
        click(R.id.ll_settings_display_on_lock_screen);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
        assertFalse(((SwitchCompat) activity.findViewById(R.id.tg_play_lockscreen)).isChecked());
        assertFalse(AppSettings.isOnOffPlayLockscreen(activity));
    }

    @Test
    public void hidingShortSongsStoresTheTypedSecondsAndDropsShortSongs() {
        click(R.id.ll_settings_duration_hide_song);
        // Confirming the free-entry option with the field still empty must only toast an error and
        // leave the dialog open; the later steps reuse that same dialog.
        dialogView(R.id.rd_other).performClick();
        idle(100);
        dialogView(R.id.btn_ok).performClick();
        idle(100);
        assertEquals(activity.getString(R.string.msg_error_input), ShadowToast.getTextOfLatestToast());
        ((TextView) dialogView(R.id.et_orther)).setText("45");
        dialogView(R.id.btn_ok).performClick();
        idle(100);

        assertEquals(45000, AppSettings.getDurationHideSong(activity));
        assertTrue(AppSettings.isOnOffHideSong(activity));
        assertEquals("Hide songs shorter than 45 seconds",
                ((TextView) activity.findViewById(R.id.tv_hide_short_time)).getText().toString());
        assertEquals(1, DatabaseManager.getInstance().getDaoHelper().getSongList().size());
        assertEquals("Search song (1)", ((TextView) activity.findViewById(R.id.txt_search_title)).getText().toString());
    }

    @Test
    public void hideTabsKeepsTwoAndAChangeRebuildsTheTabs() {
        // Starts from two tabs, the fewest allowed. Unchecking index 0 would leave one, so it is
        // refused with a toast. Checking index 1 adds a tab, and the stored list comes back
        // ordered as {0, 1, 5}.
        AppSettings.setTabsShowed(activity, new Integer[]{0, 5});
        click(R.id.ll_settings_hide_tabs);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView items = TestMedia.laidOut(dialog.getRecyclerView());
        items.getChildAt(0).performClick();
        assertEquals(activity.getString(R.string.s_number_tab_need_greater_1), ShadowToast.getTextOfLatestToast());
        items.getChildAt(1).performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle(100);

        assertArrayEquals(new Integer[]{0, 1, 5}, AppSettings.getTabsShowed(activity));
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());
    }

    @Test
    public void sleepTimerSchedulesTheQuitAlarmShowsItReopenedAndTurningItOffCancelsIt() {
        click(R.id.ll_settings_sleep_timer);
        ((SwitchCompat) dialogView(R.id.sw_duration)).setChecked(true);
        SeekBar bar = (SeekBar) dialogView(R.id.sb_timer);
        // setProgress does not report the end of a drag, so onStopTrackingTouch is called by hand,
        // as a user's release would; the alarm and stored time are expected after it.
        bar.setProgress(10);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertEquals("com.soltazo.music.mp3.musicplayer.quitservice",
                shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getAction());
        assertTrue(AppSettings.getTimerSong(activity) > 0);

        // Reopening shows that the dialog rebuilds its state from the stored timer: the switch is
        // checked and the timer row is visible.
        ShadowDialog.getLatestDialog().dismiss();
        click(R.id.ll_settings_sleep_timer);
        assertTrue(((SwitchCompat) dialogView(R.id.sw_duration)).isChecked());
        assertEquals(View.VISIBLE, dialogView(R.id.rl_timer).getVisibility());
        ((SwitchCompat) dialogView(R.id.sw_duration)).setChecked(false);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertEquals(0, AppSettings.getTimerSong(activity));
    }

    @Test
    public void scanCountsTheNewSongsDropsTheGoneOnesAndReloadsTheLists() throws Exception {
        // One 1 s file is added and the 60 s file deleted, so the rescan should find short.wav and
        // new.wav: 2 songs, 1 of them new, with long.wav dropped from the database.
        TestMedia.wav(music, "A/C/new.wav", 1000);
        new File(music, "A/B/long.wav").delete();
        click(R.id.ll_settings_scan_media);
        TestMedia.idleUntil(() -> DatabaseManager.getInstance().getDaoHelper().getSongList().size() == 2);
        // Once the count settles, 5 s more of looper time lets the result toast and the list
        // reload run.
        idle(5000);
        assertEquals("Found 2 songs, including 1 new song", ShadowToast.getTextOfLatestToast());
        assertEquals(2, DatabaseManager.getInstance().getDaoHelper().getSongList().size());
        assertEquals("Search song (2)", ((TextView) activity.findViewById(R.id.txt_search_title)).getText().toString());
    }

    @Test
    public void chosenLanguageIsAppliedAfterRecreate() throws Exception {
        click(R.id.ll_settings_change_language);
        TestMedia.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The HashSet is only as large as the list when no language name appears twice.
        assertEquals(dialog.getItems().size(), new HashSet<>(dialog.getItems()).size());
        int deutsch = dialog.getItems().indexOf("Deutsch");
        dialog.setSelectedIndex(deutsch);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The choice is stored as soon as it is confirmed, before any recreate.
        assertEquals("de", LocaleHelper.getLanguage(activity));

        // recreate makes a new activity instance, so the checks below go through controller.get()
        // instead of the old activity field.
        controller.recreate();
        assertEquals("de", controller.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(((TextView) controller.get().findViewById(R.id.tv_settings_language)).getText().toString().endsWith(" - Deutsch"));
    }
}
