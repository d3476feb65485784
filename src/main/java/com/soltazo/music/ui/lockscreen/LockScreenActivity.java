package com.soltazo.music.ui.lockscreen;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.pservices.PlaybackManager;
import com.soltazo.music.ui.base.PlaybackActivity;

/**
 * A small player shown over the keyguard: the current song, play/pause, next and previous.
 */
public class LockScreenActivity extends PlaybackActivity {

    @BindView(R.id.tv_lock_title)
    TextView tvLockTitle;
    @BindView(R.id.tv_lock_artist)
    TextView tvLockArtist;
    @BindView(R.id.ib_lock_play_pause)
    ImageView ibLockPlayPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_lock_screen);
        ButterKnife.bind(this);
        updateSong();
    }

    private void updateSong() {
        Song song = PlaybackManager.getCurrentSong();
        tvLockTitle.setText(song.getTitle());
        tvLockArtist.setText(song.getArtistName());
        ibLockPlayPause.setImageResource(PlaybackManager.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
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

    @OnClick(R.id.ib_lock_play_pause)
    void onPlayPause() {
        PlaybackManager.playOrPause();
    }

    @OnClick(R.id.ib_lock_prev)
    void onPrevious() {
        PlaybackManager.playPreviousSong();
    }

    @OnClick(R.id.ib_lock_next)
    void onNext() {
        PlaybackManager.playNextSong();
    }
}
