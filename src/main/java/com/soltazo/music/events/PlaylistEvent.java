/*
 * Carries which kind of list change happened, so each subscriber reacts only to the types it
 * checks.
 */
package com.soltazo.music.events;

/**
 * Posted on EventBus when stored lists change, so the presenters that show them reload.
 */
public class PlaylistEvent {
    private final PlaylistEventType type;

    public PlaylistEvent(PlaylistEventType type) {
        this.type = type;
    }

    public PlaylistEventType getType() {
        return type;
    }
}
