/*
 * Presenter for the screen that adds songs to existing playlists. loadSongs reads the source from
 * a Bundle key: one song, an album, an artist, a playlist (including the built-in lists with ids
 * -1, -2 and -3) or a folder. It collects those songs into the songs field and sends the view a
 * title built around the source's name. addSongsToPlaylists later joins every collected song to
 * every chosen playlist. The presenter registers on the EventBus when it is constructed and
 * unregisters in detachView. Between those calls, playlist change events refresh the playlist
 * list.
 */
package com.soltazo.music.ui.playlist.addsong.song;

import android.content.Context;
import android.os.Bundle;

import com.soltazo.music.BaseApplication;
import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.data.local.dao.GreenDAOHelper;
import com.soltazo.music.data.local.settings.AppSettings;
import com.soltazo.music.data.models.Folder;
import com.soltazo.music.data.models.JoinSongWithPlayList;
import com.soltazo.music.data.models.Playlist;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.data.models.sorts.SongSort;
import com.soltazo.music.events.PlaylistEvent;
import com.soltazo.music.events.PlaylistEventType;
import com.soltazo.music.pservices.loaders.MostPlayedProvider;
import com.soltazo.music.pservices.loaders.RecentlyAddedProvider;
import com.soltazo.music.ui.base.BasePresenter;
import com.soltazo.music.ui.settings.LocaleHelper;
import com.soltazo.music.utils.ToastUtils;
import com.creator.musicplayer.winamp.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddSongToPlaylistPresenter extends BasePresenter<AddSongToPlaylistView> {

  private Context context;
  private GreenDAOHelper daoHelper;

  /**
   * Songs gathered by loadSongs and read by addSongsToPlaylists. loadSongs only appends, so the
   * list holds whatever earlier calls added.
   */
  private List<Song> songs = new ArrayList<>();

  public AddSongToPlaylistPresenter(Context context) {
    this.context = context;
    daoHelper = DatabaseManager.getInstance().getDaoHelper();
    // Paired with the unregister in detachView. Until then, onMessageEvent receives PlaylistEvent
    // posts.
    EventBus.getDefault().register(this);
  }

  @Override public void detachView() {
    super.detachView();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Keys are checked in a fixed order: SONG_ID, then ALBUM_NAME, ARTIST_NAME, PLAYLIST_ID and
   * FOLDER_ID, and only the first key present is used. If none is present, no songs are added and
   * the title is the two labels around an empty pair of quotes. Nothing happens while no view is
   * attached.
   */
  public void loadSongs(Bundle bundle) {
    if (getView() != null) {
      loadPlaylists();

      StringBuilder title = new StringBuilder();
      title.append(context.getString(R.string.msg_add)).append(" \"");
      if (bundle.containsKey("SONG_ID")) {
        Song song = daoHelper.getSong(bundle.getLong("SONG_ID"));
        title.append(song.getTitle());
        songs.add(song);
      } else if (bundle.containsKey("ALBUM_NAME")) {
        String albumName = bundle.getString("ALBUM_NAME");
        title.append(albumName);
        List<Song> songList =
            daoHelper.getSongListInAlbum(albumName, SongSort.NAME, true);
        // A null list from the DAO is treated as empty. The album, artist, playlist and folder
        // branches all do the same.
        songs.addAll(songList == null ? new ArrayList<>() : songList);
      } else if (bundle.containsKey("ARTIST_NAME")) {
        String artistName = bundle.getString("ARTIST_NAME");
        title.append(artistName);
        List<Song> songList =
            daoHelper.getSongListOfArtist(artistName, SongSort.NAME, true);
        songs.addAll(songList == null ? new ArrayList<>() : songList);
      } else if (bundle.containsKey("PLAYLIST_ID")) {
        final long playListId = bundle.getLong("PLAYLIST_ID");
        List<Song> songList = null;

        // Negative ids select the built-in lists: -3 recently added, -2 most played, -1 recently
        // played. Any other id is looked up as a stored playlist.
        if (playListId == -3L) {
          // recently added
          songList = RecentlyAddedProvider.getSongs(context);
          title.append(
              LocaleHelper.getLocalizedContext(BaseApplication.instance).getString(R.string.s_recently_added));
        } else if (playListId == -2L) {
          // most played
          songList = MostPlayedProvider.getSongs(context);
          title.append(
              LocaleHelper.getLocalizedContext(BaseApplication.instance).getString(R.string.s_most_played));
        } else if (playListId == -1L) {
          // recently played
          songList = DatabaseManager.getInstance()
              .getDaoHelper()
              .getSongListInHistory(AppSettings.getSongSort(context),
                  AppSettings.isSongSortAscending(context));
          title.append(
              LocaleHelper.getLocalizedContext(BaseApplication.instance).getString(R.string.s_recently_played));
        } else {
          Playlist playlist = daoHelper.getPlaylist(playListId);
          title.append(playlist.getShowedPlaylistName());
          songList = playlist.getSongList();
        }
        songs.addAll(songList == null ? new ArrayList<>() : songList);
      } else if (bundle.containsKey("FOLDER_ID")) {
        Folder folder = daoHelper.getFolder(bundle.getLong("FOLDER_ID"));
        title.append(folder.getName());
        List<Song> songList = folder.getSongList();
        songs.addAll(songList == null ? new ArrayList<>() : songList);
      }

      // For an album named Blue, the title becomes the msg_add text, then "Blue", then the
      // lbl_to_playlist text. trim removes outer spaces if either label is blank.
      title.append("\" ").append(context.getString(R.string.lbl_to_playlist));
      getView().showTitle(title.toString().trim());
    }
  }

  /**
   * Fetches every playlist with the user's saved playlist sort and hands the list to the view,
   * which may receive null. It is called on load and again on each playlist event.
   */
  public void loadPlaylists() {
    if (getView() != null) {
      List<Playlist> playlists = daoHelper.getPlaylistList(AppSettings.getPlaylistSort(context), AppSettings.isPlaylistSortAscending(context),
                      false);
      if (playlists != null && !playlists.isEmpty()) {
        for (Playlist playlist : playlists) {
          playlist.resetSongList();
        }
      }
      getView().showPlaylists(playlists);
    }
  }

  /**
   * Builds one join per playlist and song pair not already linked, then saves them all in one
   * saveJoins call. For example, 2 playlists and 3 songs, with one pair already present, give 5
   * joins. An empty id list only shows a toast. The view is told the songs were added even when no
   * new join was needed.
   */
  public void addSongsToPlaylists(List<Long> playlistIdList) {
    if (playlistIdList.isEmpty()) {
      ToastUtils.show(context, R.string.msg_add_at_least_one_playlist);
      return;
    }

    List<JoinSongWithPlayList> joins = new ArrayList<>();
    for (Long playlistId : playlistIdList) {
      for (Song song : songs) {
        if (!DatabaseManager.getInstance()
            .getDaoHelper()
            .isExistSongInPlayList(song.getId(), playlistId)) {
          JoinSongWithPlayList join = new JoinSongWithPlayList();
          join.setPlaylistId(playlistId);
          join.setSongId(song.getId());
          joins.add(join);
        }
      }
    }
    DatabaseManager.getInstance().getDaoHelper().saveJoins(joins);

    if (getView() != null) {
      getView().onSongsAdded();
    }
  }

  /**
   * Creation and modification times come from two separate clock reads, so they can differ by a
   * millisecond.
   */
  public void createPlaylist(String playlistName) {
    Playlist playlist = new Playlist();
    playlist.setPlaylistName(playlistName);
    playlist.setCreated(System.currentTimeMillis());
    playlist.setModified(System.currentTimeMillis());

    daoHelper.savePlayList(playlist);
  }

  /**
   * A name counts as taken when a playlist lookup by that exact name returns a non-null result.
   */
  public boolean isPlaylistNameTaken(String name) {
    return daoHelper.getPlaylistByName(name) != null;
  }

  /**
   * Runs on the main thread. Both list-level and single-playlist changes reload the playlists
   * shown.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(PlaylistEvent event) {
    if (event.getType() == PlaylistEventType.PLAYLIST_LIST_CHANGED) {
      loadPlaylists();
    } else if (event.getType() == PlaylistEventType.PLAYLIST_CHANGED) {
      loadPlaylists();
    }
  }
}
