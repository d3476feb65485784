/*
 * Keeps the full song list read from the database and the current query, and shows the view only
 * the titles that match. loadSongs reads the list and reapplies the query. reloadSongs rescans the
 * device first; after that, onScanFinished only hides the refresh indicator, and a
 * SONG_LIST_CHANGED or SONG_DELETED event on the event bus triggers loadSongs. The presenter stays
 * registered on the bus from construction until detachView.
 */
package com.soltazo.music.ui.songs;

import android.content.Context;

import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.events.PlaylistEvent;
import com.soltazo.music.events.PlaylistEventType;
import com.soltazo.music.media.MediaScanner;
import com.soltazo.music.ui.base.BasePresenter;
import com.utility.UtilsLib;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the library's songs for the Songs tab, filters them by the typed query and reloads when
 * the stored songs change.
 */
public class SongsPresenter extends BasePresenter<SongsView> implements MediaScanner.ScanListener {

    private final Context context;
    /**
     * The full, unfiltered list; searchSongs filters it without changing it.
     */
    private List<Song> songs = new ArrayList<>();
    private String query = "";

    public SongsPresenter(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadSongs() {
        if (getView() != null) {
            songs = DatabaseManager.getInstance().getDaoHelper().getSongList();
            searchSongs(query);
        }
    }

    /**
     * Scans the media store again, then loads.
     */
    public void reloadSongs() {
        new MediaScanner(context, this).scan();
    }

    /**
     * Titles that hold the query, with or without accents and in any case.
     */
    public void searchSongs(String query) {
        // The query is stored before the view check, so a query typed while detached is applied by
        // the next loadSongs.
        this.query = query;
        if (getView() == null) {
            return;
        }
        // The query and each title go through the same removeAccents and toLowerCase calls, so
        // both are compared in one form; an empty query matches every title because contains("")
        // is true.
        String needle = UtilsLib.removeAccents(query).toLowerCase();
        List<Song> found = new ArrayList<>();
        for (Song song : songs) {
            if (UtilsLib.removeAccents(song.title).toLowerCase().contains(needle)) {
                found.add(song);
            }
        }
        getView().showSongs(found);
    }

    @Override
    public void onScanStarted() {
    }

    @Override
    public void onScanProgress(String folderScanned) {
    }

    @Override
    public void onScanFinished(List<Song> songList) {
        // The list reloads on the SONG_LIST_CHANGED that the scanner posts next.
        if (getView() != null) {
            getView().hideRefresh();
        }
    }

    /**
     * Events arrive on the main thread, so loadSongs touches the view there, whichever thread
     * posted them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaylistEvent event) {
        if (event.getType() == PlaylistEventType.SONG_LIST_CHANGED
                || event.getType() == PlaylistEventType.SONG_DELETED) {
            loadSongs();
        }
    }
}
