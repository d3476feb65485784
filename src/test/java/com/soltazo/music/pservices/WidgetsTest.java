/*
 * Checks that the home-screen widgets show the current playback state under Robolectric. Setup
 * writes one 60-second WAV, scans it into the song database and waits until the row is stored. It
 * then binds PlaybackManager and takes the shadow AppWidgetManager. Each test creates a widget
 * through that shadow and reads the rendered views back with getViewFor. Where a test expects a
 * playing song, play() runs before the widget is created.
 */
package com.soltazo.music.pservices;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.TestMedia;
import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.data.local.settings.AppSettings;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.media.MediaScanner;
import com.soltazo.music.pservices.appwidgets.Act_4x5_DialogBlurActivity;
import com.soltazo.music.pservices.appwidgets.AppWidget_4x1_Card;
import com.soltazo.music.pservices.appwidgets.AppWidget_4x5;
import com.soltazo.music.pservices.appwidgets.AppWidget_5x2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * JUnit gives each test a fresh directory and deletes it afterwards, so files written by one
     * test are not seen by another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Hosts the widgets the tests create and hands back their rendered views.
     */
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        File music = tmp.newFolder("music");
        // The 60000 ms length is what makes the 5x2 test read an end time of 1:00, and a 15-second
        // position of 25 percent.
        TestMedia.wav(music, "Album/Artist/song.wav", 60000);
        TestMedia.register(music);
        // The callbacks are left empty because completion is awaited below by polling the stored
        // song count, not through onScanFinished.
        new MediaScanner(context, new MediaScanner.ScanListener() {
            public void onScanStarted() {}
            public void onScanProgress(String folder) {}
            public void onScanFinished(List<Song> songs) {}
        }).scan();
        TestMedia.idleUntil(() -> DatabaseManager.getInstance().getDaoHelper().getSongList().size() == 1);
        // The binding is made with a null callback, and idle(0) then runs the work already posted,
        // before any test uses PlaybackManager.
        PlaybackManager.bindToService(context, null);
        idle(0);
        widgets = shadowOf(AppWidgetManager.getInstance(context));
    }

    /**
     * Advances the main looper's fake clock by millis and runs everything that falls due in that
     * window, so idle(0) only drains tasks that are already due.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void play() {
        // Opens the whole stored song list at index 0, then drains the looper so the playback
        // state is set before a widget is created.
        PlaybackManager.openQueue(DatabaseManager.getInstance().getDaoHelper().getSongList(), 0, true);
        idle(0);
    }

    private int playPauseImage(View widget) {
        // getCreatedFromResId gives the resource the ImageView's drawable came from, so icons are
        // compared by resource id rather than by bitmap.
        return shadowOf(((ImageView) widget.findViewById(R.id.button_toggle_play_pause)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void cardWidgetShowsThePlayingSongAndFollowsPause() {
        play();
        // The widget is created after play(), so its first render already has the song and the
        // pause icon.
        int id = widgets.createWidget(AppWidget_4x1_Card.class, R.layout.app_widget_card);
        View widget = widgets.getViewFor(id);
        assertEquals("song", ((TextView) widget.findViewById(R.id.title)).getText().toString());
        assertEquals(R.drawable.ic_pause_widget, playPauseImage(widget));

        // No idle follows the toggle, so the assertion shows that the widget is redrawn at once;
        // getViewFor is called again to fetch the new view.
        PlaybackManager.playOrPause();
        assertEquals(R.drawable.ic_play_widget_active, playPauseImage(widgets.getViewFor(id)));
    }

    @Test
    public void fiveByTwoWidgetFollowsThePosition() {
        play();
        int id = widgets.createWidget(AppWidget_5x2.class, R.layout.app_widget_5x2);
        // The clock moves 15000 ms into a 60000 ms song, giving a start time of 0:15 and a
        // progress of 15000 * 100 / 60000 = 25.
        idle(15000);
        View widget = widgets.getViewFor(id);
        assertEquals("1:00", ((TextView) widget.findViewById(R.id.endTime)).getText().toString());
        assertEquals("0:15", ((TextView) widget.findViewById(R.id.startTime)).getText().toString());
        assertEquals(25, ((ProgressBar) widget.findViewById(R.id.pb_playing_song)).getProgress());
    }

    @Test
    public void withNoSongTheWidgetShowsTheNoSongMessage() {
        // play() is never called here, so no song is queued and the card hides its controls in
        // favour of the message.
        int id = widgets.createWidget(AppWidget_4x1_Card.class, R.layout.app_widget_card);
        View widget = widgets.getViewFor(id);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.msg_no_selected_song).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.rl_control_music).getVisibility());
    }

    @Test
    public void closingTheConfigureDialogUpdatesItsWidget() {
        int id = widgets.createWidget(AppWidget_4x5.class, R.layout.app_widget_big);
        // Right after creation no song is set, so the big widget starts with the message visible.
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.msg_no_selected_song).getVisibility());
        // The song is stored only in settings here; the steps that follow show the widget picks it
        // up once the dialog is closed.
        AppSettings.setCurrentSong(context, DatabaseManager.getInstance().getDaoHelper().getSongList().get(0));

        // The widget id passed in EXTRA_APPWIDGET_ID is how the dialog knows which widget to
        // refresh.
        Act_4x5_DialogBlurActivity dialog = Robolectric.buildActivity(Act_4x5_DialogBlurActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        dialog.findViewById(R.id.btn_close).performClick();
        // 100 ms lets the refresh posted on close run before the view is read.
        idle(100);
        View widget = widgets.getViewFor(id);
        assertEquals(View.GONE, widget.findViewById(R.id.msg_no_selected_song).getVisibility());
        assertEquals("song", ((TextView) widget.findViewById(R.id.title)).getText().toString());
    }
}
