/*
 * Keeps the full album list from the database and shows only the albums whose names contain the
 * query. loadAlbums refreshes the list and reapplies the stored query, searchAlbums filters the
 * cached list without a database call, and bus events trigger a reload or a layout change while a
 * view is attached.
 */
package com.soltazo.music.ui.album.list;

import android.content.Context;

import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.data.local.settings.AppSettings;
import com.soltazo.music.data.models.Album;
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
 * Albums built from the stored songs, filtered by the typed query; the grid switch changes the
 * layout at once.
 */
public class AlbumPresenter extends BasePresenter<AlbumListView> {

    private final Context context;
    private List<Album> albums = new ArrayList<>();
    /**
     * Starts empty, and an empty needle is contained in every name, so everything shows until a
     * query is typed.
     */
    private String query = "";

    public AlbumPresenter(Context context) {
        this.context = context;
        // The subscription lasts from construction until detachView unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadAlbums() {
        if (getView() != null) {
            albums = DatabaseManager.getInstance().getDaoHelper()
                    .getAlbumList(AppSettings.getAlbumSort(context), AppSettings.isAlbumSortAscending(context));
            searchAlbums(query);
        }
    }

    public void searchAlbums(String query) {
        // Saved before the view check, so a query typed while detached is applied by the next
        // load.
        this.query = query;
        if (getView() == null) {
            return;
        }
        // Both sides go through removeAccents and lowercasing, so the query ROCK matches Rock
        // Anthems.
        String needle = UtilsLib.removeAccents(query).toLowerCase();
        List<Album> found = new ArrayList<>();
        for (Album album : albums) {
            if (UtilsLib.removeAccents(album.getAlbumName()).toLowerCase().contains(needle)) {
                found.add(album);
            }
        }
        getView().showAlbums(found);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaylistEvent event) {
        if (getView() == null) {
            return;
        }
        // The grid switch only changes the layout; the albums are not reloaded.
        if (event.getType() == PlaylistEventType.GRID_VIEWS) {
            getView().setLayoutGrid(AppSettings.isGridAlbum(context));
        } else if (event.getType() == PlaylistEventType.SONG_LIST_CHANGED
                || event.getType() == PlaylistEventType.SONG_DELETED) {
            loadAlbums();
        }
    }
}
