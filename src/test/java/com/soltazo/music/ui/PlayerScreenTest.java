/*
 * Opens PlayerActivity over a two-song queue and checks that the title, the marked queue row and
 * the cover animation follow the next and play/pause controls. MainActivity is built only to start
 * the import. The test waits until both songs are stored and opens the queue before the player is
 * set up. After each tap, a 300 ms idle lets the player's posted updates run.
 */
package com.soltazo.music.ui;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.TestMedia;
import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.pservices.PlaybackManager;
import com.soltazo.music.ui.main.MainActivity;
import com.soltazo.music.ui.player.PlayerActivity;

import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns the index of the first laid-out row whose visualization icon is visible, or -1 if
     * none is; it matches the queue position only while every row is on screen.
     */
    private int markedRow(PlayerActivity player) {
        RecyclerView queue = TestMedia.laidOut(player.findViewById(R.id.rv_playing_list));
        for (int i = 0; i < queue.getChildCount(); i++) {
            if (queue.getChildAt(i).findViewById(R.id.iv_item_song_visualization).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void playerShowsTheSongAndQueueAndFollowsTheControls() throws Exception {
        // Songs longer than a turn of the cover: Robolectric runs a started view animation's first
        // turn (30 s) at once.
        File music = tmp.newFolder("music");
        TestMedia.wav(music, "A/B/one.wav", 60000);
        TestMedia.wav(music, "A/B/two.wav", 60000);
        TestMedia.register(music);
        Robolectric.buildActivity(MainActivity.class).setup();
        TestMedia.idleUntil(() -> DatabaseManager.getInstance().getDaoHelper().getSongList().size() == 2);
        // Starting at index 0 makes one the current song, which the first checks expect.
        PlaybackManager.openQueue(DatabaseManager.getInstance().getDaoHelper().getSongList(), 0, true);

        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        idle(300);
        assertEquals("one", ((TextView) player.findViewById(R.id.tv_player_title)).getText().toString());
        assertEquals(0, markedRow(player));
        View cover = player.findViewById(R.id.iv_song_avatar);
        // A non-null animation means the cover is spinning while the song plays.
        assertNotNull(cover.getAnimation());

        player.findViewById(R.id.ib_player_next).performClick();
        idle(300);
        assertEquals("two", ((TextView) player.findViewById(R.id.tv_player_title)).getText().toString());
        assertEquals(1, markedRow(player));

        // Pausing must clear the animation on the same cover view held above.
        player.findViewById(R.id.ib_player_play_pause).performClick();
        idle(300);
        assertNull(cover.getAnimation());
    }
}
