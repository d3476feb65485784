/*
 * Plain record of a song id and a stored position.
 */
package com.soltazo.music.data.models;

/**
 * Where a song was left, for "remember played position".
 */
public class PlayedPosition {
    public Long id;
    public Long songId;
    public long position;
}
