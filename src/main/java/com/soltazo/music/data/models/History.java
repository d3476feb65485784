/*
 * Plain public fields, read and written directly by HistoryDao and GreenDAOHelper.
 */
package com.soltazo.music.data.models;

/**
 * One row per played song: how often and when it was last played.
 */
public class History {
    public Long id;
    public Long songId;
    public int playCount;
    public long lastPlayed;
}
