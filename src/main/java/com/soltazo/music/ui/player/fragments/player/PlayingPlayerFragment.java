/*
 * Shows the current song's artwork in a circular image that rotates slowly while playback runs,
 * and can put an ad in its place. Three sources drive it: PlaybackListener callbacks registered
 * with the host PlayerActivity between onResume and onPause, PlayingStateEvent messages received
 * through EventBus between onCreateView and onDestroyView, and a layout listener that rebuilds the
 * rotation on each layout pass. The artwork reloads when the view is created, on resume, on song
 * change and when playback resumes.
 */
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
import com.soltazo.music.pservices.PlaybackManager;
import com.soltazo.music.pservices.listener.PlaybackListener;
import com.soltazo.music.ui.base.BaseFragment;
import com.soltazo.music.ui.custom.CircleImageView;
import com.soltazo.music.ui.player.PlayerActivity;
import com.soltazo.music.utils.AdManager;
import com.soltazo.music.utils.ToastUtils;
import com.creator.musicplayer.winamp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayingPlayerFragment extends BaseFragment implements PlaybackListener {

    @BindView(R.id.iv_song_avatar)
    CircleImageView ivSongAvatar;
    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmpty;
    private Unbinder unbinder;
    private Context context;
    /**
     * Built in the layout listener and replaced on every layout pass; setSpinning starts whichever
     * instance is current.
     */
    private RotateAnimation rotateAnimation;

    public static PlayingPlayerFragment newInstance() {
        Bundle args = new Bundle();
        PlayingPlayerFragment fragment = new PlayingPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here and cast to PlayerActivity in onResume and onPause.
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_playing_player, container, false);
        unbinder = ButterKnife.bind(this, layout);
        // Paired with EventBus.getDefault().unregister(this) in onDestroyView(). onMessageEvent is delivered on the main thread.
        EventBus.getDefault().register(this);
        // A layout change, such as an ad resizing the view, rebuilds the rotation and matches it
        // to the current playing state.
        layout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            createAnimation();
            syncAnimationWithPlayback();
        });
        return layout;
    }

    /**
     * context must be a PlayerActivity or the cast below throws. The listener added here is
     * removed again in onPause().
     */
    @Override
    public void onResume() {
        super.onResume();
        ((PlayerActivity) context).addListener(this);
        updateSongArt(PlaybackManager.getCurrentSong());
    }

    @Override
    public void onPause() {
        super.onPause();
        ((PlayerActivity) context).removeListener(this);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        try {
            // An ad is placed only when ads are enabled everywhere and the fragment is visible to
            // the user.
            if (AppConfig.adsEnabled && !AdManager.adsDisabled && getUserVisibleHint()) {
                // The listener passed here shows the avatar again when AdManager invokes it.
                AdManager.addAdView(llAdsContainerEmpty, AdManager.adView, v -> ivSongAvatar.setVisibility(View.VISIBLE));

                // The avatar is hidden while an ad view is visible so the ad takes its place;
                // setSpinning will not start rotation on a hidden avatar.
                if (!(AdManager.adView == null || AdManager.adView.getVisibility() != View.VISIBLE))
                    ivSongAvatar.setVisibility(View.INVISIBLE);
                else ivSongAvatar.setVisibility(View.VISIBLE);

            } else ivSongAvatar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // On failure the error is printed and the avatar's visibility stays as it was.
            e.printStackTrace();
        }

    }

    @Override
    public void onSeekChanged() {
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
        // Only reloads art; rotation restarts through onPlaybackStateChanged or a STARTED event.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateSongArt(PlaybackManager.getCurrentSong());
        // Called directly so ad and avatar visibility are set on the first view.
        onVisible();
    }

    private void createAnimation() {
        rotateAnimation = new RotateAnimation(0, 360f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // 30000 ms per full turn, repeated forever at a linear rate, is 12 degrees per second.
        rotateAnimation.setDuration(30000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    public void updateSongArt(Song song) {
        if (song != null) {
            String path = song.data;
            // song.data is passed as the image path, with the default drawable as fallback.
            ToastUtils.loadImage(getContext(), path, R.drawable.ic_img_song_default_big, ivSongAvatar);
        } else {
            ToastUtils.loadImage(getContext(), R.drawable.ic_img_song_default_big, R.drawable.ic_img_song_default_big, ivSongAvatar);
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
            // Clearing first stops repeated calls from stacking, and makes a false call simply
            // stop the rotation.
            ivSongAvatar.clearAnimation();
            if (spinning) {
                // Start the rotation after a 200ms delay
                new Handler().postDelayed(() -> {
                    // Rechecked after the 200 ms delay, so a pause or a hidden avatar within that
                    // window prevents the start.
                    if (PlaybackManager.isPlaying()) {
                        if (ivSongAvatar != null && ivSongAvatar.getVisibility() == View.VISIBLE) {
                            ivSongAvatar.startAnimation(rotateAnimation);
                        }
                    }
                }, 200);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayingStateEvent isPlayingEvent) {
        // Only STARTED spins the art; every other state stops it.
        if (isPlayingEvent.getState() == PlayerState.STARTED) {
            setSpinning(true);
        } else {
            setSpinning(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null, which is why setSpinning checks the avatar for
        // null.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
