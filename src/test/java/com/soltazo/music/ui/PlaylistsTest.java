/*
 * Covers the playlists page: creating playlists through a dialog, the smart-list toggle, the
 * detail screen's sort and save-as, removing a song from one playlist, and
 * AddSongToPlaylistActivity. Setup imports three songs of different lengths, waits for the first
 * import, keeps the DAO helper and opens page 3. Most tests write playlists and joins straight
 * through the DAO and idle so the list reloads. They then act on the UI and check both the views
 * and the rows the DAO returns. Toasts, dialogs and popups are read back through Robolectric's
 * shadows.
 */
package com.soltazo.music.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.creator.musicplayer.winamp.R;
import com.soltazo.music.TestMedia;
import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.data.local.dao.GreenDAOHelper;
import com.soltazo.music.data.local.settings.AppSettings;
import com.soltazo.music.data.models.JoinSongWithPlayList;
import com.soltazo.music.data.models.Playlist;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.data.models.sorts.PlaylistSort;
import com.soltazo.music.data.models.sorts.SongSort;
import com.soltazo.music.ui.main.MainActivity;
import com.soltazo.music.ui.playlist.addsong.song.AddSongToPlaylistActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MainActivity activity;
    private GreenDAOHelper dao;

    @Before
    public void setUp() throws Exception {
        File music = tmp.newFolder("music");
        // The lengths of 3000, 1000 and 2000 ms give a duration sort the fixed order two, three,
        // one.
        TestMedia.wav(music, "Abbey/Band/one.wav", 3000);
        TestMedia.wav(music, "Abbey/Band/two.wav", 1000);
        TestMedia.wav(music, "Blue/Band/three.wav", 2000);
        TestMedia.register(music);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestMedia.idleUntil(() -> !AppSettings.isFirstAppOpened(activity));
        dao = DatabaseManager.getInstance().getDaoHelper();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(3);
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private RecyclerView list(int id) {
        return TestMedia.laidOut(activity.findViewById(id));
    }

    /**
     * Drives the add-playlist button and its MaterialDialog input, then idles so the list reloads;
     * after a refused name, callers dismiss the dialog themselves.
     */
    private void create(String name) {
        activity.findViewById(R.id.fab_add_playlist).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(name);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    @Test
    public void createRefusesEmptyAndTakenNamesAndTheSmartToggleShowsBuiltInLists() {
        // A name made only of spaces is refused with the empty-name message.
        create("  ");
        assertEquals(activity.getString(R.string.msg_playlist_name_empty), ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();
        create("Road");
        assertEquals(List.of("Road"), TestMedia.texts(list(R.id.rv_playlist), R.id.tv_item_playlist_name));
        // A second Road is refused with the name-exists message.
        create("Road");
        assertEquals(activity.getString(R.string.msg_playlist_name_exist), ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();

        // The smart toggle shows the three built-in lists ahead of Road; pressing it again hides
        // them and leaves one row.
        activity.findViewById(R.id.fab_smart_playlist).performClick();
        idle();
        assertEquals(List.of("Recently played", "Most played", "Recently added", "Road"),
                TestMedia.texts(list(R.id.rv_playlist), R.id.tv_item_playlist_name));
        activity.findViewById(R.id.fab_smart_playlist).performClick();
        idle();
        assertEquals(1, list(R.id.rv_playlist).getChildCount());
    }

    @Test
    public void detailsListTheSongsInTheSongSortAndSaveAsCopiesThem() {
        Playlist road = new Playlist();
        road.setPlaylistName("Road");
        // road.getId() is read right after this save to build the joins, so the save has to assign
        // the id.
        dao.savePlayList(road);
        List<JoinSongWithPlayList> joins = new ArrayList<>();
        for (Song song : dao.getSongList()) {
            JoinSongWithPlayList join = new JoinSongWithPlayList();
            join.setPlaylistId(road.getId());
            join.setSongId(song.getId());
            joins.add(join);
        }
        dao.saveJoins(joins);
        // Details follow the app-wide song sort, and by duration 1000, 2000 and 3000 ms list as
        // two, three, one.
        AppSettings.setSongSort(activity, SongSort.DURATION);
        idle();

        list(R.id.rv_playlist).getChildAt(0).performClick();
        idle();
        assertEquals(List.of("two", "three", "one"), TestMedia.texts(list(R.id.rv_pl_detail), R.id.tv_item_song_title));
        // The create-playlist button is hidden while details are open and is shown again once
        // save-as is done.
        assertEquals(View.GONE, activity.fabCreatePlaylist.getVisibility());

        activity.findViewById(R.id.ib_pl_detail_more).performClick();
        idle();
        // A further plain drain runs tasks the first idle posted, so the popup's window exists
        // before find searches it.
        shadowOf(Looper.getMainLooper()).idle();
        // The menu lives in its own window, so find searches every window root.
        View saveAs = find(R.id.menu_save_as);
        saveAs.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The save-as name defaults to Copy of followed by the playlist's name.
        assertEquals("Copy of Road", dialog.getInputEditText().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(activity.getString(R.string.msg_playlist_copy_ok), ShadowToast.getTextOfLatestToast());
        Playlist copy = dao.getPlaylistByName("Copy of Road");
        // The copy is checked through the DAO: all 3 songs are joined to the new playlist as well.
        assertEquals(3, dao.getSongListOfPlaylist(copy.getId(), SongSort.NAME, true).size());
        assertEquals(View.VISIBLE, activity.fabCreatePlaylist.getVisibility());
    }

    @Test
    public void removeFromPlaylistKeepsTheFileAndTheOtherPlaylist() {
        List<Playlist> playlists = new ArrayList<>();
        List<JoinSongWithPlayList> joins = new ArrayList<>();
        // The same song is joined to both A and B, so a removal from one can be checked against
        // the other.
        Song one = dao.getSongList().get(0);
        for (String name : new String[]{"A", "B"}) {
            Playlist playlist = new Playlist();
            playlist.setPlaylistName(name);
            dao.savePlayList(playlist);
            playlists.add(playlist);
            JoinSongWithPlayList join = new JoinSongWithPlayList();
            join.setPlaylistId(playlist.getId());
            join.setSongId(one.getId());
            joins.add(join);
        }
        dao.saveJoins(joins);
        idle();
        // Row 0 is taken to be A, which the checks on playlists.get(0) below rely on.
        list(R.id.rv_playlist).getChildAt(0).performClick();
        idle();
        list(R.id.rv_pl_detail).getChildAt(0).findViewById(R.id.ib_item_song_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's click listener is called directly with the item, so the popup does not have
        // to be drawn.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_remove_from_playlist));
        idle();

        assertEquals(0, list(R.id.rv_pl_detail).getChildCount());
        // Only A's join is gone: B still lists the song, the file stays on disk and the library
        // keeps all 3 songs.
        assertEquals(0, dao.getSongListOfPlaylist(playlists.get(0).getId(), SongSort.NAME, true).size());
        assertEquals(List.of(one.title), List.of(dao.getSongListOfPlaylist(playlists.get(1).getId(), SongSort.NAME, true).get(0).title));
        assertTrue(new File(one.data).exists());
        assertEquals(3, dao.getSongList().size());

        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.fabCreatePlaylist.getVisibility());
    }

    /**
     * Returns the first match from any window root TestMedia reports, because popup menus inflate
     * outside the activity's view tree; fails with the id when no window has it.
     */
    private View find(int id) {
        for (View root : TestMedia.windows()) {
            View view = root.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        throw new AssertionError("no view " + id);
    }

    @Test
    public void addingAnAlbumToTwoPlaylistsWritesEachPairOnce() {
        for (String name : new String[]{"A", "B"}) {
            Playlist playlist = new Playlist();
            playlist.setPlaylistName(name);
            dao.savePlayList(playlist);
        }
        // ALBUM_NAME chooses the album, which puts the quoted name in the title and makes Abbey's
        // two songs the ones added.
        Intent intent = new Intent(activity, AddSongToPlaylistActivity.class).putExtra("ALBUM_NAME", "Abbey");
        AddSongToPlaylistActivity adding = Robolectric.buildActivity(AddSongToPlaylistActivity.class, intent).setup().get();
        assertEquals("Add \"Abbey\" to playlists", ((TextView) adding.findViewById(R.id.tv_add_song_title)).getText().toString());
        // Done with no playlist checked only shows a toast; the activity stays open.
        adding.findViewById(R.id.btn_add_song_done).performClick();
        assertEquals(activity.getString(R.string.msg_add_at_least_one_playlist), ShadowToast.getTextOfLatestToast());
        idle();

        ListView playlists = adding.findViewById(R.id.lv_add_song_playlists);
        playlists.setItemChecked(0, true);
        playlists.setItemChecked(1, true);
        // With both playlists checked, done finishes the activity.
        adding.findViewById(R.id.btn_add_song_done).performClick();
        assertTrue(adding.isFinishing());
        // Playlists come back sorted by name, so index 0 is A, which now holds Abbey's 2 songs.
        List<Playlist> stored = dao.getPlaylistList(PlaylistSort.NAME, true, false);
        assertEquals(2, dao.getSongListOfPlaylist(stored.get(0).getId(), SongSort.NAME, true).size());

        // Adding the same album to A again must not duplicate its joins, so A still holds exactly
        // 2 songs.
        AddSongToPlaylistActivity again = Robolectric.buildActivity(AddSongToPlaylistActivity.class, intent).setup().get();
        ((ListView) again.findViewById(R.id.lv_add_song_playlists)).setItemChecked(0, true);
        idle();
        again.findViewById(R.id.btn_add_song_done).performClick();
        List<Song> songs = dao.getPlaylist(stored.get(0).getId()).getSongList();
        assertEquals(2, songs.size());
    }
}
