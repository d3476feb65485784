package com.soltazo.music.player.state;

/**
 * Declaration order fixes each state's ordinal(); reordering changes those values.
 */
public enum PlayerState {
  // States of the playback lifecycle.
  IDLE, RELEASE, ERROR

  , INITIALIZED

  , PREPARING

  , PREPARED

  , STARTED

  , PAUSED

  , STOPPED

  , COMPLETED
}
