/*
 * Answers the app's library queries and writes over one greenDAO session: songs, folders,
 * playlists and their joins, play history and saved positions. Almost every song list starts from
 * shownSongs, which adds the folder and short-song filters, and then goes through sorted, which
 * picks one order column. Albums and artists are not stored; each call builds them by grouping the
 * sorted song list. Writes that change playlists post a PlaylistEvent on the default EventBus
 * after the database call returns, while song, history and position writes post nothing.
 */
package com.soltazo.music.data.local.dao;

import android.content.Context;

import com.soltazo.music.data.local.settings.AppSettings;
import com.soltazo.music.data.models.Album;
import com.soltazo.music.data.models.Artist;
import com.soltazo.music.data.models.DaoSession;
import com.soltazo.music.data.models.Folder;
import com.soltazo.music.data.models.FolderDao;
import com.soltazo.music.data.models.History;
import com.soltazo.music.data.models.HistoryDao;
import com.soltazo.music.data.models.JoinSongWithPlayList;
import com.soltazo.music.data.models.JoinSongWithPlayListDao;
import com.soltazo.music.data.models.PlayedPosition;
import com.soltazo.music.data.models.PlayedPositionDao;
import com.soltazo.music.data.models.Playlist;
import com.soltazo.music.data.models.PlaylistDao;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.data.models.SongDao;
import com.soltazo.music.data.models.sorts.AlbumSort;
import com.soltazo.music.data.models.sorts.ArtistSort;
import com.soltazo.music.data.models.sorts.PlaylistSort;
import com.soltazo.music.data.models.sorts.SongSort;
import com.soltazo.music.events.PlaylistEvent;
import com.soltazo.music.events.PlaylistEventType;
import com.soltazo.music.pservices.loaders.MostPlayedProvider;
import com.soltazo.music.pservices.loaders.RecentlyAddedProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every query the screens make. Song lists leave out excluded folders and, while hide-short-songs
 * is on, songs shorter than its duration.
 */
public class GreenDAOHelper {

    /**
     * The most songs a playlist row uses for its picture; getASongListOfPlaylist cuts longer lists
     * to this many.
     */
    private static final int AVATAR_SONGS = 4;

    /**
     * Used only to read settings on each call, so a settings change applies to the next query.
     */
    private final Context context;
    private final DaoSession session;

    public GreenDAOHelper(Context context, DaoSession session) {
        this.context = context;
        this.session = session;
    }

    /**
     * Makes a fresh builder on each call, because sorted and the callers add conditions and orders
     * to it in place. The raw condition uses greenDAO's T alias for the song table. Songs with no
     * folder stay in, and a song is dropped when its folder row has EXCLUDED stored as 1.
     */
    private QueryBuilder<Song> shownSongs() {
        QueryBuilder<Song> builder = session.getSongDao().queryBuilder().where(new WhereCondition.StringCondition(
                "(T.FOLDER_ID IS NULL OR T.FOLDER_ID NOT IN (SELECT _id FROM FOLDER WHERE EXCLUDED = ?))", 1));
        // A song is kept when its Duration is at least the setting: with the setting at 30, a song
        // of 29 is dropped and a song of 30 is kept.
        if (AppSettings.isOnOffHideSong(context)) {
            builder.where(SongDao.Properties.Duration.ge(AppSettings.getDurationHideSong(context)));
        }
        return builder;
    }

    /**
     * Maps the sort to one order column, and NAME or any sort not listed falls to Title. Only one
     * column is ordered, so songs with equal values come in whatever order the database returns.
     */
    private List<Song> sorted(QueryBuilder<Song> builder, SongSort sort, boolean ascending) {
        Property property;
        switch (sort) {
            case ALBUM:
                property = SongDao.Properties.AlbumName;
                break;
            case ARTIST:
                property = SongDao.Properties.ArtistName;
                break;
            case DURATION:
                property = SongDao.Properties.Duration;
                break;
            case DATE_MODIFIED:
                property = SongDao.Properties.DateModified;
                break;
            default:
                property = SongDao.Properties.Title;
        }
        return (ascending ? builder.orderAsc(property) : builder.orderDesc(property)).list();
    }

    public List<Song> getSongList() {
        return getSongList(AppSettings.getSongSort(context), AppSettings.isSongSortAscending(context));
    }

    public List<Song> getSongList(SongSort sort, boolean ascending) {
        return sorted(shownSongs(), sort, ascending);
    }

    public Song getSong(long id) {
        return session.getSongDao().load(id);
    }

    /**
     * With limit 1, a path stored twice gives the first row the database returns; null comes back
     * when nothing matches.
     */
    public Song getSongByPath(String path) {
        List<Song> songs = session.getSongDao().queryBuilder().where(SongDao.Properties.Data.eq(path)).limit(1).list();
        return songs.isEmpty() ? null : songs.get(0);
    }

    /**
     * Albums of the shown songs, by name.
     */
    public List<Album> getAlbumList(AlbumSort sort, boolean ascending) {
        // Groups keep the order in which the album-sorted list first meets each name. For example,
        // songs on albums B, A, A, once sorted, give A with 2 tracks and then B with 1.
        Map<String, List<Song>> groups = groupSongs(true, ascending);
        List<Album> albums = new ArrayList<>();
        for (List<Song> songs : groups.values()) {
            Song first = songs.get(0);
            // The group's first song gives the artist shown and the album id used for the picture;
            // the track count is the group's size.
            albums.add(new Album(first.albumName, first.artistName, first.albumId, songs.size()));
        }
        return albums;
    }

    /**
     * Artists of the shown songs, by name, with how many albums and songs each has.
     */
    public List<Artist> getArtistList(ArtistSort sort, boolean ascending) {
        Map<String, List<Song>> groups = groupSongs(false, ascending);
        List<Artist> artists = new ArrayList<>();
        for (List<Song> songs : groups.values()) {
            // Counts distinct album names: three songs on albums X, X and Y give two albums and
            // three tracks.
            Set<String> albums = new HashSet<>();
            for (Song song : songs) {
                albums.add(song.albumName);
            }
            Song first = songs.get(0);
            artists.add(new Artist(first.artistName, first.albumId, albums.size(), songs.size()));
        }
        return artists;
    }

    /**
     * Runs the full filtered song query sorted by album or artist, then buckets the songs by that
     * name. LinkedHashMap keeps insertion order, which is the sorted order. A null name forms a
     * group of its own, because the map accepts a null key. Every group holds at least one song,
     * so callers can take get(0).
     */
    private Map<String, List<Song>> groupSongs(boolean byAlbum, boolean ascending) {
        Map<String, List<Song>> groups = new LinkedHashMap<>();
        for (Song song : getSongList(byAlbum ? SongSort.ALBUM : SongSort.ARTIST, ascending)) {
            String key = byAlbum ? song.albumName : song.artistName;
            if (!groups.containsKey(key)) {
                groups.put(key, new ArrayList<>());
            }
            groups.get(key).add(song);
        }
        return groups;
    }

    /**
     * Exact match on the stored album name; SQLite's default text comparison is case-sensitive.
     */
    public List<Song> getSongListInAlbum(String albumName, SongSort sort, boolean ascending) {
        return sorted(shownSongs().where(SongDao.Properties.AlbumName.eq(albumName)), sort, ascending);
    }

    public List<Song> getSongListOfArtist(String artistName, SongSort sort, boolean ascending) {
        return sorted(shownSongs().where(SongDao.Properties.ArtistName.eq(artistName)), sort, ascending);
    }

    /**
     * All songs of a folder, excluded or not: the exclude screens show them.
     */
    public List<Song> getSongListInFolder(Long folderId, SongSort sort, boolean ascending) {
        return sorted(session.getSongDao().queryBuilder().where(SongDao.Properties.FolderId.eq(folderId)), sort,
                ascending);
    }

    public List<Song> getSongListOfPlaylist(long playlistId, SongSort sort, boolean ascending) {
        // Membership comes from the join table by id, and the order follows the asked sort rather
        // than the order songs were added. A song joined twice still appears once, because IN only
        // tests membership.
        return sorted(shownSongs().where(new WhereCondition.StringCondition(
                "T._id IN (SELECT SONG_ID FROM JOIN_SONG_WITH_PLAY_LIST WHERE PLAYLIST_ID = ?)", playlistId)), sort,
                ascending);
    }

    public List<Song> getSongListInHistory(SongSort sort, boolean ascending) {
        // Every shown song that has a history row; play counts and play times do not change the
        // order.
        return sorted(shownSongs().where(new WhereCondition.StringCondition("T._id IN (SELECT SONG_ID FROM HISTORY)")),
                sort, ascending);
    }

    /**
     * Played songs, the most played first.
     */
    public List<Song> getMostPlayedSongs() {
        // Orders by the song's PLAY_COUNT, read through a correlated subquery; songs with equal
        // counts come in no set order.
        return shownSongs().where(new WhereCondition.StringCondition("T._id IN (SELECT SONG_ID FROM HISTORY)"))
                .orderRaw("(SELECT PLAY_COUNT FROM HISTORY H WHERE H.SONG_ID = T._id) DESC").list();
    }

    /**
     * Songs, the newest added first.
     */
    public List<Song> getRecentlyAddedSongs() {
        // No limit is set, so every shown song comes back, newest DateAdded first.
        return shownSongs().orderDesc(SongDao.Properties.DateAdded).list();
    }

    /**
     * Stores the songs of a scan with their folders: a song already stored under its path is
     * updated, a new one inserted.
     */
    public void saveSongs(List<Song> songs) {
        FolderDao folderDao = session.getFolderDao();
        SongDao songDao = session.getSongDao();
        for (Song song : songs) {
            // The folder key is the parent directory's absolute path, and a file with no parent
            // goes under "/". For example, /storage/music/a.mp3 gives path /storage/music and name
            // music.
            java.io.File parent = new java.io.File(song.data).getParentFile();
            String path = parent == null ? "/" : parent.getAbsolutePath();
            // unique() returns null when no folder has the path and throws when several do;
            // inserting only on null keeps one row per path.
            Folder folder = folderDao.queryBuilder().where(FolderDao.Properties.Path.eq(path)).unique();
            if (folder == null) {
                folder = new Folder(parent == null ? "/" : parent.getName(), path);
                // insert sets the new row id on folder, which the next step reads.
                folderDao.insert(folder);
            }
            song.folderId = folder.getId();
            Song stored = getSongByPath(song.data);
            // Reusing the stored id makes insertOrReplace overwrite that row, so a rescan keeps
            // the song's id and with it the song's playlist, history and position rows. A null id
            // inserts a new row.
            song.id = stored == null ? null : stored.id;
            songDao.insertOrReplace(song);
        }
    }

    /**
     * Removes the song with its places in playlists, history and played positions.
     */
    public void deleteSong(Song song) {
        // Rows that point at the song go first, so no join, history or position row is left
        // holding the id of a removed song. These deletes bypass the identity scope, so entities
        // of those rows that are already loaded stay in memory.
        session.getJoinSongWithPlayListDao().queryBuilder()
                .where(JoinSongWithPlayListDao.Properties.SongId.eq(song.id)).buildDelete().executeDeleteWithoutDetachingEntities();
        session.getHistoryDao().queryBuilder()
                .where(HistoryDao.Properties.SongId.eq(song.id)).buildDelete().executeDeleteWithoutDetachingEntities();
        session.getPlayedPositionDao().queryBuilder()
                .where(PlayedPositionDao.Properties.SongId.eq(song.id)).buildDelete().executeDeleteWithoutDetachingEntities();
        session.getSongDao().deleteByKey(song.id);
    }

    /**
     * Removes the stored songs whose file the media store no longer lists.
     */
    public void deleteSongsNotIn(Set<String> paths) {
        // loadAll covers songs in excluded folders too. An empty set removes every stored song
        // along with its rows.
        for (Song song : session.getSongDao().loadAll()) {
            if (!paths.contains(song.data)) {
                deleteSong(song);
            }
        }
    }

    /**
     * Takes the song out of one stored playlist; the file, the library and other playlists keep it.
     */
    public void removeSongFromPlaylist(Song song, long playlistId) {
        session.getJoinSongWithPlayListDao().queryBuilder()
                .where(JoinSongWithPlayListDao.Properties.SongId.eq(song.id),
                        JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlistId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        // Posted after the delete returns, so listeners that read the playlist again see it
        // without the song.
        EventBus.getDefault().post(new PlaylistEvent(PlaylistEventType.PLAYLIST_CHANGED));
    }

    public Folder getFolder(long id) {
        return session.getFolderDao().load(id);
    }

    /**
     * Every folder that holds songs, excluded or not, by name.
     */
    public List<Folder> getFolderList() {
        // Ordered by Name only, so two folders with the same name from different paths both
        // appear, in no set order between them.
        return session.getFolderDao().queryBuilder().orderAsc(FolderDao.Properties.Name).list();
    }

    public Folder getFolderByPath(String path) {
        // unique() throws if two folders share the path; saveSongs inserts a path only when it
        // finds none.
        return session.getFolderDao().queryBuilder().where(FolderDao.Properties.Path.eq(path)).unique();
    }

    public void updateFolders(List<Folder> folders) {
        // Updates rows by id in one transaction, so EXCLUDED values changed with setExcluded take
        // effect in the next shownSongs query.
        session.getFolderDao().updateInTx(folders);
    }

    /**
     * Stored playlists in the asked order; with showSmart the built-in lists come first.
     */
    public List<Playlist> getPlaylistList(PlaylistSort sort, boolean ascending, boolean showSmart) {
        // The built-in rows carry ids -1, -2 and -3, which getSongListOfAnyPlaylist maps to
        // history, MostPlayedProvider and RecentlyAddedProvider.
        List<Playlist> playlists = new ArrayList<>();
        if (showSmart) {
            playlists.add(new Playlist(-1L));
            playlists.add(new Playlist(-2L));
            playlists.add(new Playlist(-3L));
        }
        QueryBuilder<Playlist> builder = session.getPlaylistDao().queryBuilder();
        playlists.addAll((ascending ? builder.orderAsc(PlaylistDao.Properties.PlaylistName)
                : builder.orderDesc(PlaylistDao.Properties.PlaylistName)).list());
        return playlists;
    }

    /**
     * The songs of a stored or built-in playlist.
     */
    public List<Song> getSongListOfAnyPlaylist(long playlistId) {
        // History comes back ordered by title ascending, not by play time.
        if (playlistId == -1L) {
            return getSongListInHistory(SongSort.NAME, true);
        } else if (playlistId == -2L) {
            return MostPlayedProvider.getSongs(context);
        } else if (playlistId == -3L) {
            return RecentlyAddedProvider.getSongs(context);
        }
        // Any other id is treated as a stored playlist; an id with no joins gives an empty list.
        return getSongListOfPlaylist(playlistId, SongSort.NAME, true);
    }

    /**
     * The first songs of a playlist, for its row's picture.
     */
    public List<Song> getASongListOfPlaylist(long playlistId) {
        List<Song> songs = getSongListOfAnyPlaylist(playlistId);
        // The sublist is copied so the result holds no view of the full list. Ten songs give a new
        // list of the first four; three songs return the same list unchanged.
        return songs.size() > AVATAR_SONGS ? new ArrayList<>(songs.subList(0, AVATAR_SONGS)) : songs;
    }

    public void savePlayList(Playlist playlist) {
        // Inserts a new row, then posts the event so that playlist lists reload.
        session.getPlaylistDao().insert(playlist);
        EventBus.getDefault().post(new PlaylistEvent(PlaylistEventType.PLAYLIST_LIST_CHANGED));
    }

    /**
     * Removes a stored playlist with its joins.
     */
    public void deletePlaylist(Playlist playlist) {
        // Joins go first, so no join row keeps the id of the removed playlist.
        session.getJoinSongWithPlayListDao().queryBuilder()
                .where(JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlist.getId())).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        session.getPlaylistDao().delete(playlist);
        EventBus.getDefault().post(new PlaylistEvent(PlaylistEventType.PLAYLIST_LIST_CHANGED));
    }

    public Playlist getPlaylistByName(String name) {
        // Exact name match; when names repeat, limit 1 gives the first row, and null comes back
        // when none matches.
        List<Playlist> playlists = session.getPlaylistDao().queryBuilder()
                .where(PlaylistDao.Properties.PlaylistName.eq(name)).limit(1).list();
        return playlists.isEmpty() ? null : playlists.get(0);
    }

    public Playlist getPlaylist(long id) {
        return session.getPlaylistDao().load(id);
    }

    public boolean isExistSongInPlayList(Long songId, Long playlistId) {
        // Counts the join rows for the pair. saveJoins does no such check, so this is how a caller
        // avoids adding a song twice to one playlist.
        return session.getJoinSongWithPlayListDao().queryBuilder()
                .where(JoinSongWithPlayListDao.Properties.SongId.eq(songId),
                        JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlistId)).count() > 0;
    }

    public void saveJoins(List<JoinSongWithPlayList> joins) {
        // All joins go in one transaction, followed by one event.
        session.getJoinSongWithPlayListDao().insertInTx(joins);
        EventBus.getDefault().post(new PlaylistEvent(PlaylistEventType.PLAYLIST_CHANGED));
    }

    /**
     * Counts one more play of the song and marks it as the last played.
     */
    public void addSongToHistory(Song song) {
        HistoryDao historyDao = session.getHistoryDao();
        // unique() throws if the song has two history rows; this method adds a row only when none
        // exists.
        History history = historyDao.queryBuilder().where(HistoryDao.Properties.SongId.eq(song.id)).unique();
        if (history == null) {
            // A new row starts at playCount 0, so the increment below makes the first play count
            // as 1.
            history = new History();
            history.songId = song.id;
        }
        history.playCount++;
        history.lastPlayed = System.currentTimeMillis();
        // insertOrReplace inserts when id is null and otherwise overwrites the row with that id;
        // lastPlayed holds wall-clock milliseconds.
        historyDao.insertOrReplace(history);
    }

    public long getPlayedPosition(Song song) {
        PlayedPosition played = session.getPlayedPositionDao().queryBuilder()
                .where(PlayedPositionDao.Properties.SongId.eq(song.id)).unique();
        // Returns 0 when the song has no stored position.
        return played == null ? 0 : played.position;
    }

    public void savePlayedPosition(Song song, long position) {
        PlayedPositionDao dao = session.getPlayedPositionDao();
        // Same lookup-then-upsert pattern as addSongToHistory, keeping one position row per song.
        PlayedPosition played = dao.queryBuilder().where(PlayedPositionDao.Properties.SongId.eq(song.id)).unique();
        if (played == null) {
            played = new PlayedPosition();
            played.songId = song.id;
        }
        played.position = position;
        dao.insertOrReplace(played);
    }

    public void clearSongInPlayedPosition() {
        // Removes the saved positions of every song, not just one.
        session.getPlayedPositionDao().deleteAll();
    }
}
