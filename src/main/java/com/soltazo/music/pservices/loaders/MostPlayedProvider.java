/*
 * Gives the list a static entry point; the shared DatabaseManager's DAO helper does the selection
 * and ordering, and the context is not passed on.
 */
package com.soltazo.music.pservices.loaders;

import android.content.Context;

import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.data.models.Song;

import java.util.List;

/**
 * The built-in "most played" list (-2): played songs, the most played first.
 */
public class MostPlayedProvider {

    public static List<Song> getSongs(Context context) {
        return DatabaseManager.getInstance().getDaoHelper().getMostPlayedSongs();
    }
}
