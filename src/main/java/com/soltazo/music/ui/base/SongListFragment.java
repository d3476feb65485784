/*
 * Song list fragment that listens for playback events while resumed inside a PlaybackActivity and
 * redraws its adapter on most of them. It registers in onResume and removes itself in onPause, so
 * each resume adds one entry and a paused fragment receives nothing. While adapter is null,
 * refreshes do nothing.
 */
package com.soltazo.music.ui.base;

import com.soltazo.music.pservices.listener.PlaybackListener;
import com.soltazo.music.ui.songs.SongAdapter;

public class SongListFragment extends BaseFragment implements PlaybackListener {

    protected SongAdapter adapter;


    @Override public void onResume() {
        // Registration and a first refresh come before super.onResume, so the list is current
        // before the theme is applied.
        if ( getActivity() instanceof PlaybackActivity ) {
            ((PlaybackActivity) getActivity()).addListener(this);
            refreshAdapter();
        }

        super.onResume();
    }

    @Override public void onPause() {
        super.onPause();
        if ( getActivity() instanceof PlaybackActivity ) {
            ((PlaybackActivity) getActivity()).removeListener(this);
        }
    }


    @Override public void onSongChanged() {
        refreshAdapter();
    }

    @Override public void onPlaybackPaused() {
        refreshAdapter();
    }

    @Override public void onSeekChanged() {
        refreshAdapter();
    }

    /**
     * Queue and repeat-mode changes leave the list as it is.
     */
    @Override public void onQueueChanged() {

    }

    @Override public void onPlaybackResumed() {
        refreshAdapter();
    }

    @Override public void onShuffleChanged() {
        refreshAdapter();
    }

    @Override public void onRepeatModeChanged() {

    }

    @Override public void onPlaybackStateChanged() {
        refreshAdapter();
    }


    /**
     * Redraws every row. It runs only on the calls made while this fragment is registered.
     */
    private void refreshAdapter()
    {
        if ( adapter != null ) {
            adapter.notifyDataSetChanged();
        }
    }
}
