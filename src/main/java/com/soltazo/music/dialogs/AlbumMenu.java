package com.soltazo.music.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.data.local.settings.AppSettings;
import com.soltazo.music.data.models.Album;
import com.soltazo.music.data.models.Artist;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.pservices.PlaybackManager;

import java.util.List;

/**
 * The menu of an album or artist row: play or shuffle its songs.
 */
public class AlbumMenu {

    private final Context context;

    public AlbumMenu(Context context) {
        this.context = context;
    }

    public void show(View anchor, Album album) {
        show(anchor, DatabaseManager.getInstance().getDaoHelper().getSongListInAlbum(album.getAlbumName(),
                AppSettings.getSongSort(context), AppSettings.isSongSortAscending(context)));
    }

    public void show(View anchor, Artist artist) {
        show(anchor, DatabaseManager.getInstance().getDaoHelper().getSongListOfArtist(artist.getArtistName(),
                AppSettings.getSongSort(context), AppSettings.isSongSortAscending(context)));
    }

    private void show(View anchor, List<Song> songs) {
        PopupMenu popup = new PopupMenu(context, anchor);
        popup.inflate(R.menu.menu_album_options);
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_play) {
                PlaybackManager.openQueue(songs, 0, true);
            } else if (item.getItemId() == R.id.action_shuffle) {
                PlaybackManager.openAndShuffleQueue(songs, true);
            }
            return true;
        });
        popup.show();
    }
}
