/*
 * Lists PlaybackManager's playing queue in a vertical RecyclerView, with SongAdapter drawing the
 * rows and calling back into this fragment. A row tap asks PlaybackManager to play the song at
 * that row's position, so the rows and the queue must stay in the same order. The more button
 * hands a snapshot of the queue to SongOptionsMenu.
 */
package com.soltazo.music.ui.player.fragments.playing;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.dialogs.SongOptionsMenu;
import com.soltazo.music.pservices.PlaybackManager;
import com.soltazo.music.ui.base.SongListFragment;
import com.soltazo.music.ui.songs.SongAdapter;
import com.soltazo.music.ui.songs.SongListener;

import java.util.ArrayList;

/**
 * The playing queue, which the service changes in place, with the current song marked; a tap
 * plays that song, its more button opens the song menu.
 */
public class PlayingListFragment extends SongListFragment implements SongListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_playing_list, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is handed the list that getPlayingQueue returns, and this fragment keeps no
        // copy of its own.
        adapter = new SongAdapter(getContext(), PlaybackManager.getPlayingQueue(), this);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onSongClick(Song song, int position) {
        // position is the adapter row, and it is used directly as the queue index.
        PlaybackManager.playSongAt(position);
    }

    @Override
    public void onMoreClick(View view, Song song, int position) {
        // A copy: playing from the menu replaces the service's queue with this list.
        new SongOptionsMenu(getContext(), getChildFragmentManager())
                .show(view, song, position, new ArrayList<>(PlaybackManager.getPlayingQueue()));
    }
}
