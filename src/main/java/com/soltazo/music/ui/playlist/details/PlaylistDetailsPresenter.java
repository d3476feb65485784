/*
 * Fetches one playlist through GreenDAOHelper and hands it to the attached view, and copies its
 * songs into a newly stored playlist. The presenter registers with the default EventBus when it is
 * built and unregisters in detachView, so detachView must be called to end that registration. The
 * last id passed to loadPlaylist is remembered: playlist events reload it and savePlaylistAs
 * copies from it, so loadPlaylist must run before savePlaylistAs.
 */
package com.soltazo.music.ui.playlist.details;

import android.content.Context;

import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.data.local.dao.GreenDAOHelper;
import com.soltazo.music.data.models.JoinSongWithPlayList;
import com.soltazo.music.data.models.Playlist;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.events.PlaylistEvent;
import com.soltazo.music.events.PlaylistEventType;
import com.soltazo.music.ui.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one playlist, built-in or stored, and saves a copy of it under a new name.
 */
public class PlaylistDetailsPresenter extends BasePresenter<PlaylistDetailsView> {

    private final GreenDAOHelper daoHelper;
    /**
     * The last id given to loadPlaylist, which stays 0 until the first call.
     */
    private long playlistId;

    public PlaylistDetailsPresenter(Context context) {
        daoHelper = DatabaseManager.getInstance().getDaoHelper();
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hands the view the playlist, or null when no stored playlist has that id.
     */
    public void loadPlaylist(long id) {
        playlistId = id;
        if (getView() != null) {
            // Negative ids get a Playlist built in memory from the id alone, while other ids are
            // read from the database; for example, -1 gives new Playlist(-1) and 7 gives
            // daoHelper.getPlaylist(7).
            getView().onPlaylistLoaded(id < 0 ? new Playlist(id) : daoHelper.getPlaylist(id));
        }
    }

    public boolean isPlaylistNameExist(String name) {
        return daoHelper.getPlaylistByName(name) != null;
    }

    /**
     * Stores a new playlist named name with the loaded playlist's songs.
     */
    public void savePlaylistAs(String name) {
        List<Song> songs = daoHelper.getSongListOfAnyPlaylist(playlistId);
        Playlist copy = new Playlist();
        copy.setPlaylistName(name);
        copy.setCreated(System.currentTimeMillis());
        copy.setModified(System.currentTimeMillis());
        // The joins below read copy.getId() only after this save.
        daoHelper.savePlayList(copy);
        List<JoinSongWithPlayList> joins = new ArrayList<>();
        for (Song song : songs) {
            JoinSongWithPlayList join = new JoinSongWithPlayList();
            join.setPlaylistId(copy.getId());
            join.setSongId(song.getId());
            joins.add(join);
        }
        daoHelper.saveJoins(joins);
        if (getView() != null) {
            getView().onPlaylistCopied();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaylistEvent event) {
        if (event.getType() == PlaylistEventType.PLAYLIST_CHANGED
                || event.getType() == PlaylistEventType.SONG_LIST_CHANGED
                || event.getType() == PlaylistEventType.SONG_DELETED) {
            // Any of these three event types reloads the remembered id, even when it was another
            // playlist that changed.
            loadPlaylist(playlistId);
        }
    }
}
