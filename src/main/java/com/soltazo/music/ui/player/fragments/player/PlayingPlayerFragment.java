package com.soltazo.music.ui.player.fragments.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.soltazo.music.AppConfig;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.events.PlayingStateEvent;
import com.soltazo.music.player.state.PlayerState;
import com.soltazo.music.pservices.PlaybackEvents;
import com.soltazo.music.pservices.PlaybackManager;
import com.soltazo.music.ui.base.BaseFragment;
import com.soltazo.music.ui.custom.CircleImageView;
import com.soltazo.music.ui.player.PlayerActivity;
import com.soltazo.music.utils.AdManager;
import com.soltazo.music.utils.AdManager2;
import com.soltazo.music.utils.ToastUtils;
import com.creator.musicplayer.winamp.R;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.c;
import org.greenrobot.eventbus.m;

/**
 * Shows the current song's art in a circle that spins while playback runs; an ad view can take its
 * place.
 */
public class PlayingPlayerFragment extends BaseFragment implements PlaybackEvents.Listener {

    @BindView(R.id.iv_song_avatar)
    CircleImageView ivSongAvatar;
    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmpty;
    private Unbinder unbinder;
    private Context context;
    private RotateAnimation rotateAnimation;

    public static PlayingPlayerFragment newInstance() {
        Bundle args = new Bundle();
        PlayingPlayerFragment fragment = new PlayingPlayerFragment();
        fragment.g(args);
        return fragment;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        context = m();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_playing_player, container, false);
        unbinder = ButterKnife.bind(this, layout);
        // Paired with c.a().b(this) in h(). onMessageEvent is delivered on the main thread.
        c.a().a(this);
        // Runs on every layout pass: the animation is rebuilt and spinning is restarted to match
        // the playback state.
        layout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            createAnimation();
            syncAnimationWithPlayback();
        });
        return layout;
    }

    /**
     * context must be a PlayerActivity or the cast below throws. The listener added here is
     * removed again in C().
     */
    @Override
    public void B() {
        super.B();
        ((PlayerActivity) context).addPlaybackListener(this);
        updateSongArt(PlaybackManager.getCurrentSong());
    }

    @Override
    public void C() {
        super.C();
        ((PlayerActivity) context).removePlaybackListener(this);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Any exception while placing the ad is printed and ignored.
        try {
            if (AppConfig.adsEnabled && !AdManager.adsDisabled && z()) {
                AdManager.addAdView(llAdsContainerEmpty, AdManager2.adView, v -> ivSongAvatar.setVisibility(View.VISIBLE));

                // INVISIBLE keeps the avatar's space. It is hidden only while a non-null ad view
                // is visible, and the callback passed to addAdView shows it again.
                if (!(AdManager2.adView == null || AdManager2.adView.getVisibility() != View.VISIBLE))
                    ivSongAvatar.setVisibility(View.INVISIBLE);
                else ivSongAvatar.setVisibility(View.VISIBLE);

            } else ivSongAvatar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onMediaStoreChanged() {
    }

    @Override
    public void onSongChanged() {
        updateSongArt(PlaybackManager.getCurrentSong());
    }

    @Override
    public void onQueueChanged() {
    }

    @Override
    public void onPlaybackPaused() {
        setSpinning(false);
    }

    @Override
    public void onPlaybackResumed() {
        updateSongArt(PlaybackManager.getCurrentSong());

    }

    @Override
    public void onRepeatModeChanged() {

    }

    @Override
    public void onShuffleChanged() {

    }

    @Override
    public void onPlaybackStateChanged() {
        syncAnimationWithPlayback();
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        updateSongArt(PlaybackManager.getCurrentSong());
        onVisible();
    }

    private void createAnimation() {
        // One full turn about its own centre every 30,000 ms (2 turns a minute), repeated forever
        // at constant speed.
        rotateAnimation = new RotateAnimation(0, 360f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(30000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    /**
     * With no song, the default drawable serves as both the image and the placeholder.
     */
    public void updateSongArt(Song song) {
        if (song != null) {
            String path = song.data;
            ToastUtils.loadImage(m(), path, R.drawable.ic_img_song_default_big, ivSongAvatar);
        } else {
            ToastUtils.loadImage(m(), R.drawable.ic_img_song_default_big, R.drawable.ic_img_song_default_big, ivSongAvatar);
        }
    }

    public void syncAnimationWithPlayback() {
        if (PlaybackManager.isPlaying()) {
            setSpinning(true);
        } else {
            setSpinning(false);
        }
    }


    public void setSpinning(boolean spinning) {
        if (ivSongAvatar != null) {
            // Cleared first, so stopping takes effect at once and each start begins from 0°.
            ivSongAvatar.clearAnimation();
            if (spinning) {
                // Start the rotation after a 200ms delay
                new Handler().postDelayed(() -> {
                    // Checked again after the 200 ms delay, since playback, visibility or the
                    // bound view may have changed. A hidden avatar never spins.
                    if (PlaybackManager.isPlaying()) {
                        if (ivSongAvatar != null && ivSongAvatar.getVisibility() == View.VISIBLE) {
                            ivSongAvatar.startAnimation(rotateAnimation);
                        }
                    }
                }, 200);
            }
        }
    }

    @m(a = ThreadMode.MAIN)
    public void onMessageEvent(PlayingStateEvent isPlayingEvent) {
        // Only STARTED spins; every other state stops the rotation.
        if (isPlayingEvent.getState() == PlayerState.STARTED) {
            setSpinning(true);
        } else {
            setSpinning(false);
        }
    }

    @Override
    public void h() {
        super.h();
        // After this the bound views are null, which the null checks in setSpinning and its
        // delayed start rely on.
        unbinder.unbind();
        c.a().b(this);
    }
}
