/*
 * onCreateView binds the views, fills songs through loadSongs and hands that list to the adapter,
 * then joins the event bus. Taps, the options menu and the shuffle button all pass that same songs
 * list to playback, so what plays matches what is shown. getTitle and loadSongs are the hooks a
 * subclass overrides to show another set of songs, and onDestroyView undoes the bus registration
 * and the binding.
 */
package com.soltazo.music.ui.album.details;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.data.local.settings.AppSettings;
import com.soltazo.music.data.models.Album;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.dialogs.SongOptionsMenu;
import com.soltazo.music.events.PlaylistEvent;
import com.soltazo.music.events.PlaylistEventType;
import com.soltazo.music.pservices.PlaybackManager;
import com.soltazo.music.ui.base.SongListFragment;
import com.soltazo.music.ui.songs.SongAdapter;
import com.soltazo.music.ui.songs.SongListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * An album's songs in the song sort: a tap plays them from that song. A delete reloads them.
 */
public class AlbumDetailsFragment extends SongListFragment implements SongListener {

    @BindView(R.id.tv_details_title)
    TextView tvDetailsTitle;
    @BindView(R.id.rv_details_songs)
    RecyclerView rvDetailsSongs;
    private Unbinder unbinder;
    /**
     * This instance is the one handed to the adapter; it is final, so reloads refill it rather
     * than replace it.
     */
    protected final List<Song> songs = new ArrayList<>();

    public static AlbumDetailsFragment newInstance(Album album) {
        Bundle args = new Bundle();
        // getTitle reads the album back under this same key, including after the fragment is
        // recreated.
        args.putSerializable("album", album);
        AlbumDetailsFragment fragment = new AlbumDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_song_details, container, false);
        // Must come before setText, since the bound fields stay null until ButterKnife fills them.
        unbinder = ButterKnife.bind(this, view);
        tvDetailsTitle.setText(getTitle());
        songs.addAll(loadSongs());
        adapter = new SongAdapter(getContext(), songs, this);
        rvDetailsSongs.setLayoutManager(new LinearLayoutManager(getContext()));
        rvDetailsSongs.setAdapter(adapter);
        // Registered on each new view and unregistered in onDestroyView, keeping the subscription
        // tied to the view the handler updates.
        EventBus.getDefault().register(this);
        return view;
    }

    protected String getTitle() {
        return ((Album) getArguments().getSerializable("album")).getAlbumName();
    }

    protected List<Song> loadSongs() {
        // The album is looked up by the name getTitle returns, using the song sort order from
        // settings.
        return DatabaseManager.getInstance().getDaoHelper().getSongListInAlbum(getTitle(),
                AppSettings.getSongSort(getContext()), AppSettings.isSongSortAscending(getContext()));
    }

    @Override
    public void onSongClick(Song song, int position) {
        // position comes from the adapter over this same list, so it indexes the tapped song in
        // songs.
        PlaybackManager.openQueue(songs, position, true);
    }

    @Override
    public void onMoreClick(View view, Song song, int position) {
        new SongOptionsMenu(getContext(), getChildFragmentManager()).show(view, song, position, songs);
    }

    @OnClick(R.id.btn_details_shuffle)
    void onShuffle() {
        PlaybackManager.openAndShuffleQueue(songs, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaylistEvent event) {
        // Only deletions reload; other playlist events leave the list as it is.
        if (event.getType() == PlaylistEventType.SONG_DELETED) {
            songs.clear();
            songs.addAll(loadSongs());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}
