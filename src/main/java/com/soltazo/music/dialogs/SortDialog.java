/*
 * Builds a sort popup at runtime: a group of sort keys and a group of ascending and descending
 * checks, both drawn from AppSettings. A click stores the new choice and posts a PlaylistEvent,
 * PLAYLIST_SORT for playlists and SONG_LIST_CHANGED otherwise. Only song lists offer more than one
 * key; the other kinds show just the first key, always checked.
 */
package com.soltazo.music.dialogs;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.data.local.settings.AppSettings;
import com.soltazo.music.data.models.sorts.SongSort;
import com.soltazo.music.events.PlaylistEvent;
import com.soltazo.music.events.PlaylistEventType;

import org.greenrobot.eventbus.EventBus;

/**
 * The sort picker of a list: its keys and the direction. The choice is stored and the list's
 * presenter reloads on the event posted.
 */
public class SortDialog {

    private final Context context;

    public SortDialog(Context context) {
        this.context = context;
    }

    /**
     * kind is "SONG", "ALBUM", "ARTIST" or "PLAYLIST".
     */
    public void show(View anchor, String kind) {
        PopupMenu popup = new PopupMenu(context, anchor);
        Menu menu = popup.getMenu();
        boolean songs = "SONG".equals(kind);
        String[] keys = context.getResources().getStringArray(R.array.song_sorts);
        // Menu item ids 0 to n-1 are the positions in R.array.song_sorts, which the click handler
        // turns back into SongSort ordinals, so the array and the enum must list keys in the same
        // order; for example, item id 3 sets SongSort.DURATION.
        for (int i = 0; i < (songs ? keys.length : 1); i++) {
            menu.add(0, i, i, keys[i]).setCheckable(true).setChecked(songs ? AppSettings.getSongSort(context).ordinal() == i : true);
        }
        boolean ascending = isAscending(kind);
        // Orders 100 and 101 put the direction items after the key items; both are checked from
        // the single stored flag, so exactly one is on.
        menu.add(1, R.id.sort_ascending, 100, R.string.sort_ascending).setCheckable(true).setChecked(ascending);
        menu.add(1, R.id.sort_descending, 101, R.string.sort_descending).setCheckable(true).setChecked(!ascending);
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.sort_ascending || item.getItemId() == R.id.sort_descending) {
                setAscending(kind, item.getItemId() == R.id.sort_ascending);
            } else if (songs) {
                AppSettings.setSongSort(context, SongSort.values()[item.getItemId()]);
            }
            EventBus.getDefault().post(new PlaylistEvent("PLAYLIST".equals(kind)
                    ? PlaylistEventType.PLAYLIST_SORT : PlaylistEventType.SONG_LIST_CHANGED));
            return true;
        });
        popup.show();
    }

    private boolean isAscending(String kind) {
        // Any kind other than ALBUM, ARTIST or PLAYLIST, SONG included, uses the song direction;
        // setAscending follows the same rule.
        switch (kind) {
            case "ALBUM":
                return AppSettings.isAlbumSortAscending(context);
            case "ARTIST":
                return AppSettings.isArtistSortAscending(context);
            case "PLAYLIST":
                return AppSettings.isPlaylistSortAscending(context);
            default:
                return AppSettings.isSongSortAscending(context);
        }
    }

    private void setAscending(String kind, boolean ascending) {
        switch (kind) {
            case "ALBUM":
                AppSettings.setAlbumSortAscending(context, ascending);
                break;
            case "ARTIST":
                AppSettings.setArtistSortAscending(context, ascending);
                break;
            case "PLAYLIST":
                AppSettings.setPlaylistSortAscending(context, ascending);
                break;
            default:
                AppSettings.setSongSortAscending(context, ascending);
        }
    }
}
