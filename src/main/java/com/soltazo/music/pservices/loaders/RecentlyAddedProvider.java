/*
 * Gives the list a static entry point; the query and its ordering live in the shared
 * DatabaseManager's DAO helper, which receives no context.
 */
package com.soltazo.music.pservices.loaders;

import android.content.Context;

import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.data.models.Song;

import java.util.List;

/**
 * The built-in "recently added" list (-3): the newest songs first.
 */
public class RecentlyAddedProvider {

    public static List<Song> getSongs(Context context) {
        return DatabaseManager.getInstance().getDaoHelper().getRecentlyAddedSongs();
    }
}
