/*
 * Loads playlists from the database using the saved sort and smart-playlist settings, keeps the
 * full list, and filters it by typed queries on an io thread before handing results to the view.
 * Queries pass through a debounced subject, and the latest one is stored. Filter results are
 * compared against it, so output from a superseded query is dropped. EventBus playlist events
 * trigger a reload; registration happens in the constructor and ends in detachView.
 */
package com.soltazo.music.ui.playlist.list;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import android.content.Context;

import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.data.local.dao.GreenDAOHelper;
import com.soltazo.music.data.local.settings.AppSettings;
import com.soltazo.music.data.models.Playlist;
import com.soltazo.music.events.PlaylistEvent;
import com.soltazo.music.events.PlaylistEventType;
import com.soltazo.music.ui.base.BasePresenter;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlaylistPresenter extends BasePresenter<PlaylistView> {

  private Context context;
  private GreenDAOHelper dbHelper;
  private PublishSubject<String> searchSubject;
  /**
   * The last unfiltered result of loadPlaylists; filterPlaylists reads it from an io thread.
   */
  private List<Playlist> playlists;
  /**
   * The latest debounced query; an empty string means no filter is applied.
   */
  private String query = "";

  public PlaylistPresenter(Context context) {
    this.context = context;
    dbHelper = DatabaseManager.getInstance().getDaoHelper();
    subscribeSearch();
    EventBus.getDefault().register(this);
  }

  @Override
  public void detachView() {
    super.detachView();
    EventBus.getDefault().unregister(this);
  }

  public void loadPlaylists() {
    // Nothing loads while no view is attached, for example after detachView.
    if (getView() != null) {
      List<Playlist> playlists = dbHelper.getPlaylistList(
          AppSettings.getPlaylistSort(context),
          AppSettings.isPlaylistSortAscending(context),
          AppSettings.isSmartPlaylistShow(context));
      if (playlists != null && !playlists.isEmpty()) {
        for (Playlist playlist : playlists) {
          playlist.resetSongList();
          playlist.setSongAvatar(dbHelper.getASongListOfPlaylist(playlist.getId()));
        }
      }
      this.playlists = playlists;
      // With a search active, a reload re-applies the current filter, so a refresh or an event
      // does not drop the search.
      if (query.isEmpty()) {
        getView().showPlaylists(playlists);
      } else {
        filterPlaylists(query);
      }
    }
  }

  // Typed queries are debounced before filtering
  private void subscribeSearch() {
    searchSubject = PublishSubject.create();
    // debounce keeps only the last query of a burst. Typing "r", "ro" and "rock" with less than
    // 300 ms between them filters once, for "rock".
    searchSubject
        .debounce(300, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(query -> {
          this.query = query;
          filterPlaylists(query);
        });
  }

  public void search(String query) {
    searchSubject.onNext(query);
  }

  private void filterPlaylists(String query) {
    Observable.<List<Playlist>>create(emitter -> {
      List<Playlist> filteredPlaylists = new ArrayList<>();
      if (playlists != null && !playlists.isEmpty()) {
        for (Playlist playlist : playlists) {
          String playlistTitle = playlist.getShowedPlaylistName();
          // A playlist matches if either its accent-removed title or its plain title, both
          // lowercased, contains the lowercased query. An empty query therefore matches every
          // playlist.
          if (UtilsLib.removeAccents(playlistTitle).toLowerCase().contains(query.toLowerCase()) ||
              playlistTitle.toLowerCase().contains(query.toLowerCase())) {
            filteredPlaylists.add(playlist);
          }
        }
      }
      if (!emitter.isDisposed()) {
        emitter.onNext(filteredPlaylists);
      }
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(filteredList -> {
          // Results of an outdated query are dropped
          if (getView() != null && query.equals(this.query)) {
            getView().showPlaylists(filteredList);
          }
        }, throwable -> {
          // On error the message is logged, and if the query is still current the view is shown an
          // empty list.
          DebugLog.loge(throwable.getMessage());
          if (getView() != null && query.equals(this.query)) {
            getView().showPlaylists(new ArrayList<>());
          }
        });
  }

  public void createPlaylist(String name) {
    Playlist playlist = new Playlist();
    playlist.setPlaylistName(name);
    playlist.setCreated(System.currentTimeMillis());
    playlist.setModified(System.currentTimeMillis());
    // The view is not refreshed from here; the list on screen changes only when loadPlaylists runs
    // again.
    dbHelper.savePlayList(playlist);
  }

  public boolean playlistExists(String playlistName) {
    Playlist playlist = dbHelper.getPlaylistByName(playlistName);
    // A favourite playlist with the same name does not count, so only a non-favourite match
    // returns true.
    return playlist != null && !playlist.getFavorite();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(PlaylistEvent event) {
    // These five event types trigger a reload; any other type is ignored.
    if (event.getType() == PlaylistEventType.PLAYLIST_CHANGED ||
        event.getType() == PlaylistEventType.SONG_DELETED ||
        event.getType() == PlaylistEventType.PLAYLIST_LIST_CHANGED ||
        event.getType() == PlaylistEventType.PLAYLIST_SORT ||
        event.getType() == PlaylistEventType.SONG_LIST_CHANGED) {
      loadPlaylists();
    }
  }

}
