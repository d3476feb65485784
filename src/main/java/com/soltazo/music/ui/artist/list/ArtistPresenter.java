/*
 * Keeps the full artist list from the database and shows only the artists whose names contain the
 * query. loadArtists refreshes and reapplies the stored query, searchArtist filters the cached
 * list, and song list changes or deletions reload it.
 */
package com.soltazo.music.ui.artist.list;

import android.content.Context;

import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.data.local.settings.AppSettings;
import com.soltazo.music.data.models.Artist;
import com.soltazo.music.events.PlaylistEvent;
import com.soltazo.music.events.PlaylistEventType;
import com.soltazo.music.ui.base.BasePresenter;
import com.utility.UtilsLib;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Artists built from the stored songs, filtered by the typed query.
 */
public class ArtistPresenter extends BasePresenter<ArtistListView> {

    private final Context context;
    /**
     * Result of the last load; searches filter this list, not the database.
     */
    private List<Artist> artists = new ArrayList<>();
    /**
     * An empty query matches every name, since any string contains the empty one.
     */
    private String query = "";

    public ArtistPresenter(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadArtists() {
        if (getView() != null) {
            artists = DatabaseManager.getInstance().getDaoHelper()
                    .getArtistList(AppSettings.getArtistSort(context), AppSettings.isArtistSortAscending(context));
            searchArtist(query);
        }
    }

    public void searchArtist(String query) {
        // Stored even without a view, so the next loadArtists applies it.
        this.query = query;
        if (getView() == null) {
            return;
        }
        String needle = UtilsLib.removeAccents(query).toLowerCase();
        List<Artist> found = new ArrayList<>();
        for (Artist artist : artists) {
            if (UtilsLib.removeAccents(artist.getArtistName()).toLowerCase().contains(needle)) {
                found.add(artist);
            }
        }
        getView().onArtistsLoaded(found);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaylistEvent event) {
        // No view check here: loadArtists returns without a view, so an event while detached
        // changes nothing.
        if (event.getType() == PlaylistEventType.SONG_LIST_CHANGED
                || event.getType() == PlaylistEventType.SONG_DELETED) {
            loadArtists();
        }
    }
}
