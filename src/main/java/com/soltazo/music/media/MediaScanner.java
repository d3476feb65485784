/*
 * Reads every music entry of the external media store on a new thread and drops songs in excluded
 * folders or shorter than the hide limit. It saves the rest and deletes stored songs whose files
 * the store no longer lists. The listener hears onScanStarted at once on the calling thread, then
 * onScanProgress once per newly seen folder, then onScanFinished. All but the first go through one
 * main-thread Handler, so they arrive in that order. A SONG_LIST_CHANGED event follows the finish
 * so list screens reload.
 */
package com.soltazo.music.media;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.data.local.dao.GreenDAOHelper;
import com.soltazo.music.data.local.settings.AppSettings;
import com.soltazo.music.data.models.Folder;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.events.PlaylistEvent;
import com.soltazo.music.events.PlaylistEventType;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads the device's music from the media store into the database, off the main thread, and
 * reports to its listener on the main thread.
 */
public class MediaScanner {

    public interface ScanListener {
        void onScanStarted();

        void onScanProgress(String folderScanned);

        /**
         * songList holds only the kept songs, the same list that was saved.
         */
        void onScanFinished(List<Song> songList);
    }

    /**
     * Column order here fixes the indexes readSongs reads, 0 for _ID through 8 for DATE_ADDED, so
     * the two must change together.
     */
    private static final String[] PROJECTION = {
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATE_MODIFIED,
            MediaStore.Audio.Media.DATE_ADDED};

    private final Context context;
    private final ScanListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MediaScanner(Context context, ScanListener listener) {
        // Keeps the application context, so a scan still running after a screen closes does not
        // hold that screen.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void scan() {
        listener.onScanStarted();
        new Thread(() -> {
            // Filled with every listed path, left-out songs included, so deleteSongsNotIn removes
            // only songs whose files the media store no longer lists.
            Set<String> paths = new HashSet<>();
            List<Song> songs = readSongs(paths);
            // Save runs before delete, and both run before the main-thread post, so the database
            // is current when the finish callback and the event arrive.
            DatabaseManager.getInstance().getDaoHelper().saveSongs(songs);
            DatabaseManager.getInstance().getDaoHelper().deleteSongsNotIn(paths);
            handler.post(() -> {
                listener.onScanFinished(songs);
                EventBus.getDefault().post(new PlaylistEvent(PlaylistEventType.SONG_LIST_CHANGED));
            });
        }).start();
    }

    /**
     * The songs to store; paths gets every file the media store lists, left out or not.
     */
    private List<Song> readSongs(Set<String> paths) {
        GreenDAOHelper daoHelper = DatabaseManager.getInstance().getDaoHelper();
        // 0 when hiding is off, so no duration falls below it; with a limit of 30000, a song whose
        // duration is 25000 is skipped and one of 30000 is kept.
        long shortest = AppSettings.isOnOffHideSong(context) ? AppSettings.getDurationHideSong(context) : 0;
        List<Song> songs = new ArrayList<>();
        List<String> folders = new ArrayList<>();
        // Only rows with IS_MUSIC non-zero; try-with-resources and the loop test both accept a
        // null cursor, which yields an empty list and no paths.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                Song song = new Song();
                song.cursorId = cursor.getLong(0);
                song.title = cursor.getString(1);
                song.artistName = cursor.getString(2);
                song.albumName = cursor.getString(3);
                song.albumId = cursor.getLong(4);
                song.data = cursor.getString(5);
                song.duration = cursor.getLong(6);
                song.dateModified = cursor.getLong(7);
                song.dateAdded = cursor.getLong(8);
                // Added before the exclusion test, so left-out songs still count as present files.
                paths.add(song.data);
                String folderPath = new File(song.data).getParent();
                // One folder lookup per song on this background thread; a path with no stored
                // folder is treated as not excluded.
                Folder folder = daoHelper.getFolderByPath(folderPath);
                if ((folder != null && folder.isExcluded()) || song.duration < shortest) {
                    continue;
                }
                // Reported once per folder and only for folders with a kept song, because left-out
                // songs continue before this point.
                if (!folders.contains(folderPath)) {
                    folders.add(folderPath);
                    handler.post(() -> listener.onScanProgress(folderPath));
                }
                songs.add(song);
            }
        }
        return songs;
    }
}
