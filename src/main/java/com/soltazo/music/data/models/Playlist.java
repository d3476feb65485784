/*
 * Holds one playlist row plus, for entities loaded through PlaylistDao, the session used to fetch
 * its songs lazily. getSongList runs a join query once and caches the result until resetSongList
 * clears it. Negative ids are built-in lists named from string resources rather than from
 * playlistName.
 */
package com.soltazo.music.data.models;

import android.content.Context;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.BaseApplication;
import com.soltazo.music.ui.settings.LocaleHelper;

import java.util.List;

/**
 * A stored playlist, or one of the built-in lists: -1 recently played, -2 most played, -3 recently
 * added. Its songs are read through the join table on first use.
 */
public class Playlist {
    Long id;
    String playlistName;
    long created;
    long modified;
    boolean favorite;

    /**
     * Set by PlaylistDao.attachEntity; a Playlist built with new keeps it null, and then
     * getSongList returns null.
     */
    transient DaoSession daoSession;
    private transient List<Song> songList;
    private transient List<Song> songAvatar;

    public Playlist() {
    }

    public Playlist(long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public boolean getFavorite() {
        return favorite;
    }

    public List<Song> getSongAvatar() {
        return songAvatar;
    }

    public void setSongAvatar(List<Song> songAvatar) {
        this.songAvatar = songAvatar;
    }

    /**
     * The built-in lists are named in the app's chosen language; a stored playlist by its name.
     */
    public String getShowedPlaylistName() {
        // Example: id -1 gives recently played, -2 most played, and any other negative id, such as
        // -3, recently added; a null or positive id uses playlistName.
        if (id != null && id < 0) {
            Context context = LocaleHelper.getLocalizedContext(BaseApplication.instance);
            if (id == -1L) {
                return context.getString(R.string.s_recently_played);
            } else if (id == -2L) {
                return context.getString(R.string.s_most_played);
            }
            return context.getString(R.string.s_recently_added);
        }
        return playlistName;
    }

    public List<Song> getSongList() {
        if (songList == null && daoSession != null) {
            // greenDAO prefixes this clause with a select from SONG aliased T, so the result is
            // every song linked to this id in the join table, one entry per link.
            songList = daoSession.getSongDao().queryRawCreate(
                    "JOIN JOIN_SONG_WITH_PLAY_LIST J ON J.SONG_ID = T._id WHERE J.PLAYLIST_ID = ?", id).list();
        }
        return songList;
    }

    public synchronized void resetSongList() {
        songList = null;
    }
}
