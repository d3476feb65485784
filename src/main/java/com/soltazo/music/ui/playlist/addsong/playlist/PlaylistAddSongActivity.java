/*
 * Lists every library song not yet in the playlist given by the PLAYLIST_ID extra as a
 * multiple-choice list of titles, then stores one song-playlist join per ticked row and closes.
 * The songs list and the adapter's titles are filled in the same loop, so row i of the list view
 * is songs.get(i), and onAdd relies on that to map ticks back to songs.
 */
package com.soltazo.music.ui.playlist.addsong.playlist;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.data.local.dao.GreenDAOHelper;
import com.soltazo.music.data.models.JoinSongWithPlayList;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks library songs to add to the stored playlist PLAYLIST_ID; songs already in it are left out.
 */
public class PlaylistAddSongActivity extends BaseActivity {

    @BindView(R.id.lv_add_song_songs)
    ListView lvAddSongSongs;
    private final List<Song> songs = new ArrayList<>();
    private long playlistId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_add_song);
        ButterKnife.bind(this);
        // A missing extra gives 0, which is then used as a playlist id as it stands.
        playlistId = getIntent().getLongExtra("PLAYLIST_ID", 0);
        GreenDAOHelper daoHelper = DatabaseManager.getInstance().getDaoHelper();
        List<String> titles = new ArrayList<>();
        for (Song song : daoHelper.getSongList()) {
            // One membership query runs per library song, so loading time grows with the size of
            // the library.
            if (!daoHelper.isExistSongInPlayList(song.getId(), playlistId)) {
                songs.add(song);
                titles.add(song.getTitle());
            }
        }
        lvAddSongSongs.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, titles));
    }

    @OnClick(R.id.btn_add_song_done)
    void onAdd() {
        List<JoinSongWithPlayList> joins = new ArrayList<>();
        for (int i = 0; i < songs.size(); i++) {
            if (lvAddSongSongs.isItemChecked(i)) {
                JoinSongWithPlayList join = new JoinSongWithPlayList();
                join.setPlaylistId(playlistId);
                join.setSongId(songs.get(i).getId());
                joins.add(join);
            }
        }
        // This runs even when nothing is ticked, in which case saveJoins gets an empty list.
        DatabaseManager.getInstance().getDaoHelper().saveJoins(joins);
        finish();
    }
}
