/*
 * Builds a popup for an album, artist or playlist: each public show loads that group's songs,
 * prepares the Intent for adding them to a playlist, and passes both to one private show that
 * wires the menu items. Songs for albums and artists follow the stored song sort key and
 * direction. The song list is read when the menu opens, so choosing Play later uses that snapshot.
 */
package com.soltazo.music.dialogs;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.data.local.settings.AppSettings;
import com.soltazo.music.data.models.Album;
import com.soltazo.music.data.models.Artist;
import com.soltazo.music.data.models.Playlist;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.pservices.PlaybackManager;
import com.soltazo.music.ui.playlist.addsong.song.AddSongToPlaylistActivity;

import java.util.List;

/**
 * The menu of an album, artist or playlist row: play or shuffle its songs, add them to playlists.
 */
public class AlbumMenu {

    private final Context context;

    public AlbumMenu(Context context) {
        this.context = context;
    }

    public void show(View anchor, Album album) {
        // Each public show sends the same activity a different extra key: ALBUM_NAME, ARTIST_NAME
        // or PLAYLIST_ID.
        show(anchor, DatabaseManager.getInstance().getDaoHelper().getSongListInAlbum(album.getAlbumName(),
                AppSettings.getSongSort(context), AppSettings.isSongSortAscending(context)),
                new Intent(context, AddSongToPlaylistActivity.class).putExtra("ALBUM_NAME", album.getAlbumName()),
                null);
    }

    public void show(View anchor, Artist artist) {
        show(anchor, DatabaseManager.getInstance().getDaoHelper().getSongListOfArtist(artist.getArtistName(),
                AppSettings.getSongSort(context), AppSettings.isSongSortAscending(context)),
                new Intent(context, AddSongToPlaylistActivity.class).putExtra("ARTIST_NAME", artist.getArtistName()),
                null);
    }

    /**
     * A stored playlist can also be deleted; the built-in ones cannot.
     */
    public void show(View anchor, Playlist playlist) {
        // Negative ids are built-in lists, so null is passed and the delete item stays hidden;
        // getId must be non-null here since it is unboxed.
        show(anchor, DatabaseManager.getInstance().getDaoHelper().getSongListOfAnyPlaylist(playlist.getId()),
                new Intent(context, AddSongToPlaylistActivity.class).putExtra("PLAYLIST_ID", playlist.getId().longValue()),
                playlist.getId() < 0 ? null : playlist);
    }

    private void show(View anchor, List<Song> songs, Intent addToPlaylist, Playlist deletable) {
        PopupMenu popup = new PopupMenu(context, anchor);
        popup.inflate(R.menu.menu_album_options);
        // Delete is shown only when a stored playlist was passed, which keeps deletePlaylist from
        // being reached with null through this menu.
        popup.getMenu().findItem(R.id.action_delete).setVisible(deletable != null);
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_play) {
                // Queues the whole list starting at index 0.
                PlaybackManager.openQueue(songs, 0, true);
            } else if (item.getItemId() == R.id.action_shuffle) {
                PlaybackManager.openAndShuffleQueue(songs, true);
            } else if (item.getItemId() == R.id.action_add_to_playlist) {
                context.startActivity(addToPlaylist);
            } else if (item.getItemId() == R.id.action_delete) {
                DatabaseManager.getInstance().getDaoHelper().deletePlaylist(deletable);
            }
            return true;
        });
        popup.show();
    }
}
