/*
 * Eight callbacks with no arguments, one per kind of playback change; an implementer must fetch
 * the new state itself.
 */
package com.soltazo.music.pservices.listener;

/**
 * Playback events that PlaybackActivity hands on to its listeners.
 */
public interface PlaybackListener {
    void onSongChanged();

    void onPlaybackPaused();

    void onPlaybackResumed();

    void onSeekChanged();

    void onPlaybackStateChanged();

    void onShuffleChanged();

    void onQueueChanged();

    void onRepeatModeChanged();
}
