/*
 * Shows the song PlaybackManager reports as current, with its title, its artist and a play or
 * pause icon, and sends the three control buttons to PlaybackManager. ButterKnife.bind in onCreate
 * fills the view fields, and the returned Unbinder releases them in onDestroy, so updateSong may
 * only run between those two calls. The cover and queue fragments are added once, on first
 * creation, and only when the layout has the cover container; after a restore the fragment manager
 * brings them back itself. Every playback callback redraws the whole header through updateSong.
 */
package com.soltazo.music.ui.player;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.pservices.PlaybackManager;
import com.soltazo.music.ui.base.PlaybackActivity;
import com.soltazo.music.ui.player.fragments.player.PlayingPlayerFragment;
import com.soltazo.music.ui.player.fragments.playing.PlayingListFragment;

/**
 * The player screen: the current song, its spinning cover, the queue and the controls.
 */
public class PlayerActivity extends PlaybackActivity {

    @BindView(R.id.tv_player_title)
    TextView tvPlayerTitle;
    @BindView(R.id.tv_player_artist)
    TextView tvPlayerArtist;
    @BindView(R.id.ib_player_play_pause)
    ImageView ibPlayerPlayPause;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // savedInstanceState is non-null after a recreate, when the restored fragments already sit
        // in their containers; adding them again would put a second copy in each container.
        if (savedInstanceState == null && findViewById(R.id.fr_player_cover) != null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fr_player_cover, PlayingPlayerFragment.newInstance())
                    .add(R.id.fr_player_queue, new PlayingListFragment())
                    .commit();
        }
        updateSong();
    }

    /**
     * The screen's layout: the cover and queue containers are optional.
     */
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    private void updateSong() {
        // Assumes a current song exists, since getCurrentSong's result is used without a null
        // check.
        Song song = PlaybackManager.getCurrentSong();
        tvPlayerTitle.setText(song.getTitle());
        tvPlayerArtist.setText(song.getArtistName());
        ibPlayerPlayPause.setImageResource(PlaybackManager.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
    }

    @Override
    public void onSongChanged() {
        super.onSongChanged();
        updateSong();
    }

    @Override
    public void onPlaybackResumed() {
        super.onPlaybackResumed();
        updateSong();
    }

    @Override
    public void onPlaybackStateChanged() {
        super.onPlaybackStateChanged();
        updateSong();
    }

    @OnClick(R.id.ib_player_play_pause)
    void onPlayPause() {
        PlaybackManager.playOrPause();
    }

    @OnClick(R.id.ib_player_prev)
    void onPrevious() {
        PlaybackManager.playPreviousSong();
    }

    @OnClick(R.id.ib_player_next)
    void onNext() {
        PlaybackManager.playNextSong();
    }
}
