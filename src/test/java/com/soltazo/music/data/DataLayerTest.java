package com.soltazo.music.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.soltazo.music.TestMedia;
import com.soltazo.music.data.local.dao.GreenDAOHelper;
import com.soltazo.music.data.local.settings.AppSettings;
import com.soltazo.music.data.models.Folder;
import com.soltazo.music.data.models.FolderDao;
import com.soltazo.music.data.models.JoinSongWithPlayListDao;
import com.soltazo.music.data.models.PlaylistDao;
import com.soltazo.music.data.models.SongDao;
import com.soltazo.music.data.models.JoinSongWithPlayList;
import com.soltazo.music.data.models.Playlist;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.data.models.sorts.PlaylistSort;
import com.soltazo.music.data.models.sorts.SongSort;
import com.soltazo.music.media.MediaScanner;
import com.soltazo.music.pservices.loaders.MostPlayedProvider;
import com.soltazo.music.pservices.loaders.RecentlyAddedProvider;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    private GreenDAOHelper dao() {
        return DatabaseManager.getInstance().getDaoHelper();
    }

    /**
     * dateAdded copies dateModified, so the recently-added list and the DATE_MODIFIED sort see the
     * same order of times.
     */
    private Song song(String title, String album, String artist, long duration, long modified, String path) {
        Song song = new Song();
        song.title = title;
        song.albumName = album;
        song.artistName = artist;
        song.duration = duration;
        song.dateModified = modified;
        song.dateAdded = modified;
        song.data = path;
        return song;
    }

    private List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) {
            titles.add(song.title);
        }
        return titles;
    }

    @Test
    public void upgradeFromVersionOneAddsTablesAndKeepsSongs() {
        // The open database is closed before its file is deleted and rebuilt with tables at
        // version 1, so the following init opens a file that declares version 1.
        DatabaseManager.getInstance().close();
        File file = context.getDatabasePath("local-music-db");
        context.deleteDatabase("local-music-db");
        file.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        StandardDatabase db = new StandardDatabase(v1);
        SongDao.createTable(db, false);
        FolderDao.createTable(db, false);
        PlaylistDao.createTable(db, false);
        JoinSongWithPlayListDao.createTable(db, false);
        // One song row at version 1; after init it must still be found by its path, and the
        // history and played-position calls must work on the upgraded file.
        v1.execSQL("INSERT INTO SONG (CURSOR_ID, TITLE, ALBUM_ID, DATA, DURATION, DATE_MODIFIED, DATE_ADDED)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?)", new Object[]{7, "Old song", 0, "/music/old.mp3", 1000, 0, 0});
        v1.setVersion(1);
        v1.close();

        DatabaseManager.getInstance().init(context);

        Song kept = dao().getSongByPath("/music/old.mp3");
        assertEquals("Old song", kept.title);
        dao().addSongToHistory(kept);
        dao().savePlayedPosition(kept, 1234);
        assertEquals(1234, dao().getPlayedPosition(kept));
        assertEquals(Collections.singletonList("Old song"), titles(dao().getSongListInHistory(SongSort.NAME, true)));
    }

    @Test
    public void queriesSortFilterAndBuildTheSmartLists() {
        dao().saveSongs(new ArrayList<>(Arrays.asList(
                song("b", "Z", "m", 3000, 30, "/m/a/b.mp3"),
                song("a", "Y", "o", 9000, 10, "/m/a/a.mp3"),
                song("c", "X", "n", 6000, 20, "/m/c/c.mp3"))));
        // With the songs above, each row gives the ascending order: albums X, Y, Z belong to c, a,
        // b; artists m, n, o to b, c, a; durations 3000, 6000, 9000 to b, c, a; times 10, 20, 30
        // to a, c, b. Descending must be the exact reverse.
        Object[][] expected = {
                {SongSort.NAME, "a", "b", "c"}, {SongSort.ALBUM, "c", "a", "b"}, {SongSort.ARTIST, "b", "c", "a"},
                {SongSort.DURATION, "b", "c", "a"}, {SongSort.DATE_MODIFIED, "a", "c", "b"}};
        for (Object[] row : expected) {
            List<String> up = Arrays.asList((String) row[1], (String) row[2], (String) row[3]);
            assertEquals(up, titles(dao().getSongList((SongSort) row[0], true)));
            List<String> down = new ArrayList<>(up);
            Collections.reverse(down);
            assertEquals(down, titles(dao().getSongList((SongSort) row[0], false)));
        }

        Song a = dao().getSongByPath("/m/a/a.mp3");
        Song c = dao().getSongByPath("/m/c/c.mp3");
        dao().addSongToHistory(c);
        dao().addSongToHistory(a);
        dao().addSongToHistory(a);
        // a was played twice and c once, so most played is a then c, with b, never played, left
        // out; recently added is newest first by the times 30, 20, 10.
        assertEquals(Arrays.asList("a", "c"), titles(MostPlayedProvider.getSongs(context)));
        assertEquals(Arrays.asList("b", "c", "a"), titles(RecentlyAddedProvider.getSongs(context)));

        Playlist rock = new Playlist();
        rock.setPlaylistName("Rock");
        dao().savePlayList(rock);
        Playlist jazz = new Playlist();
        jazz.setPlaylistName("Jazz");
        dao().savePlayList(jazz);
        // The three smart lists come first with negative ids, the first named Recently played, and
        // the saved lists follow as Rock then Jazz; the second query returns only the two saved
        // lists.
        List<Playlist> lists = dao().getPlaylistList(PlaylistSort.NAME, false, true);
        assertEquals(Arrays.asList(-1L, -2L, -3L, rock.getId(), jazz.getId()),
                Arrays.asList(lists.get(0).getId(), lists.get(1).getId(), lists.get(2).getId(),
                        lists.get(3).getId(), lists.get(4).getId()));
        assertEquals("Recently played", lists.get(0).getShowedPlaylistName());
        assertEquals(2, dao().getPlaylistList(PlaylistSort.NAME, true, false).size());

        JoinSongWithPlayList join = new JoinSongWithPlayList();
        join.setSongId(a.getId());
        join.setPlaylistId(rock.getId());
        dao().saveJoins(Collections.singletonList(join));
        // Only the Rock join was saved, so a is in Rock and not in Jazz.
        assertTrue(dao().isExistSongInPlayList(a.getId(), rock.getId()));
        assertFalse(dao().isExistSongInPlayList(a.getId(), jazz.getId()));
        assertEquals(Collections.singletonList("a"), titles(dao().getPlaylist(rock.getId()).getSongList()));
        assertEquals(Collections.singletonList("a"), titles(dao().getSongListOfPlaylist(rock.getId(), SongSort.NAME, true)));
    }

    @Test
    public void scanStoresTheMediaStoreSongsLeavingOutExcludedAndShortOnes() throws Exception {
        File music = tmp.newFolder("music");
        // Two folders, Album/Artist and Other/Singer, with songs of 2000, 1500 and 1000 ms; the
        // asserts below expect the album and artist to come from the two folder levels.
        TestMedia.wav(music, "Album/Artist/one.wav", 2000);
        TestMedia.wav(music, "Album/Artist/two.wav", 1500);
        TestMedia.wav(music, "Other/Singer/three.wav", 1000);
        TestMedia.register(music);

        List<String> progress = new ArrayList<>();
        List<List<Song>> finished = new ArrayList<>();
        MediaScanner.ScanListener listener = new MediaScanner.ScanListener() {
            @Override
            public void onScanStarted() {
            }

            @Override
            public void onScanProgress(String folderScanned) {
                progress.add(folderScanned);
            }

            @Override
            public void onScanFinished(List<Song> songList) {
                finished.add(songList);
            }
        };
        new MediaScanner(context, listener).scan();
        TestMedia.idleUntil(() -> !finished.isEmpty());

        assertEquals(3, finished.get(0).size());
        // The first scan keeps all three songs and reports progress twice, once for each folder's
        // songs.
        assertEquals(2, progress.size());
        Song one = dao().getSongByPath(new File(music, "Album/Artist/one.wav").getAbsolutePath());
        assertEquals("one", one.title);
        assertEquals("Artist", one.artistName);
        assertEquals("Album", one.albumName);
        assertEquals(2000, one.duration);
        assertEquals(2, dao().getFolder(one.folderId).getSongList().size());

        // The rescan must drop three.wav because its folder is excluded and two.wav because 1500
        // ms is under the 1800 ms limit, leaving one at 2000 ms.
        Folder other = dao().getFolderByPath(new File(music, "Other/Singer").getAbsolutePath());
        other.setExcluded(true);
        dao().updateFolders(Collections.singletonList(other));
        AppSettings.setOnOffHideSong(context, true);
        AppSettings.setDurationHideSong(context, 1800);
        finished.clear();
        new MediaScanner(context, listener).scan();
        TestMedia.idleUntil(() -> !finished.isEmpty());
        assertEquals(Collections.singletonList("one"), titles(finished.get(0)));
    }

    @Test
    public void settingsKeepTheCurrentSongAndTheTabs() throws Exception {
        // The current song is returned only while its file exists: after the delete,
        // getCurrentSong gives a song with cursorId -1.
        File file = TestMedia.wav(tmp.getRoot(), "song.wav", 100);
        Song saved = song("Saved", "A", "B", 100, 0, file.getAbsolutePath());
        saved.cursorId = 5;
        AppSettings.setCurrentSong(context, saved);
        assertEquals(5, AppSettings.getCurrentSong(context).cursorId);
        file.delete();
        assertEquals(-1, AppSettings.getCurrentSong(context).cursorId);

        // Tabs come back sorted ascending, whatever order they were saved in.
        AppSettings.setTabsShowed(context, new Integer[]{5, 0, 3});
        assertArrayEquals(new Integer[]{0, 3, 5}, AppSettings.getTabsShowed(context));
    }
}
