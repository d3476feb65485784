/*
 * Carries the PlayerState that MusicService posts on EventBus at each step of opening, playing,
 * pausing and releasing a song.
 */
package com.soltazo.music.events;

import com.soltazo.music.player.state.PlayerState;

/**
 * Posted on EventBus as the player moves from state to state.
 */
public class PlayingStateEvent {
    private final PlayerState state;

    public PlayingStateEvent(PlayerState state) {
        this.state = state;
    }

    public PlayerState getState() {
        return state;
    }
}
