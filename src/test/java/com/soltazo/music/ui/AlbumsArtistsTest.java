/*
 * Drives MainActivity's album and artist tabs over a fixed library: two songs in Abbey/Band, one
 * in Blue/Band and one in Blue/Solo. Setup registers the folder, starts the activity and waits
 * until the first-open flag clears before any tab is used. Tests switch ViewPager pages, idle the
 * main looper so fragments and adapters can bind, and then read rows through TestMedia. Every read
 * therefore has to follow an idle. Playback is checked through the static PlaybackManager that the
 * UI shares.
 */
package com.soltazo.music.ui;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.TestMedia;
import com.soltazo.music.data.local.settings.AppSettings;
import com.soltazo.music.events.PlaylistEvent;
import com.soltazo.music.events.PlaylistEventType;
import com.soltazo.music.pservices.PlaybackManager;
import com.soltazo.music.ui.album.list.AlbumFragment;
import com.soltazo.music.ui.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumsArtistsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        File music = tmp.newFolder("music");
        // The assertions below read the first directory as the album and the second as the artist,
        // so Band spans two albums and Blue spans two artists.
        TestMedia.wav(music, "Abbey/Band/one.wav", 1000);
        TestMedia.wav(music, "Abbey/Band/two.wav", 1000);
        TestMedia.wav(music, "Blue/Band/three.wav", 1000);
        TestMedia.wav(music, "Blue/Solo/four.wav", 1000);
        TestMedia.register(music);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestMedia.idleUntil(() -> !AppSettings.isFirstAppOpened(activity));
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Rows are read through laidOut because a RecyclerView has no child views until it has been
     * measured and laid out.
     */
    private RecyclerView list(int id) {
        return TestMedia.laidOut(activity.findViewById(id));
    }

    @Test
    public void albumsAreGroupedSwitchToGridAndOpenTheirSongs() {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle();
        // Page 1 holds the albums; each album counts 2 songs, with Blue's two coming from
        // different artists.
        RecyclerView albums = list(R.id.rv_albums);
        assertEquals(List.of("Abbey", "Blue"), TestMedia.texts(albums, R.id.tv_item_album_name));
        assertEquals(List.of("2", "2"), TestMedia.texts(albums, R.id.tv_song_count));

        // The setting is changed first and the GRID_VIEWS event then makes the list apply it; the
        // assertion follows with no idle.
        AppSettings.setGridAlbum(activity, true);
        EventBus.getDefault().post(new PlaylistEvent(PlaylistEventType.GRID_VIEWS));
        assertTrue(albums.getLayoutManager() instanceof GridLayoutManager);

        // Child 1 is Blue, whose songs are listed as four then three; tapping row 1 plays three
        // and queues only Blue's two songs.
        list(R.id.rv_albums).getChildAt(1).performClick();
        idle();
        RecyclerView songs = list(R.id.rv_details_songs);
        assertEquals(List.of("four", "three"), TestMedia.texts(songs, R.id.tv_item_song_title));
        songs.getChildAt(1).performClick();
        assertEquals("three", PlaybackManager.getCurrentSong().title);
        assertEquals(2, PlaybackManager.getPlayingQueue().size());

        // Back has to pop the details fragment, which leaves its container with no children.
        activity.onBackPressed();
        idle();
        assertEquals(0, ((android.view.ViewGroup) activity.findViewById(R.id.fr_album_details)).getChildCount());
    }

    @Test
    public void albumsStillSearchAfterAVisitToAFarTabAndAfterTheirViewIsRebuilt() {
        // Jumps to page 5 and back without smooth scrolling, then rebuilds AlbumFragment's view.
        // Typing blu must still filter the list, leaving only Blue.
        ViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(1, false);
        idle();
        pager.setCurrentItem(5, false);
        idle();
        pager.setCurrentItem(1, false);
        idle();
        View albums = TestMedia.rebuildView(activity, AlbumFragment.class).getView();
        ((TextView) albums.findViewById(R.id.actv_song_search_track)).setText("blu");
        idle();
        assertEquals(List.of("Blue"), TestMedia.texts(list(R.id.rv_albums), R.id.tv_item_album_name));
    }

    @Test
    public void artistsCountTheirAlbumsAndSongs() {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
        // Band has songs in Abbey and Blue, giving 2 albums and 3 songs; Solo has one of each,
        // which shows the singular wording.
        idle();
        RecyclerView artists = list(R.id.rv_artists);
        assertEquals(List.of("Band", "Solo"), TestMedia.texts(artists, R.id.tv_item_artist_name));
        assertEquals(List.of("2 albums, 3 songs", "1 album, 1 song"), TestMedia.texts(artists, R.id.tv_item_artist_info));
    }
}
