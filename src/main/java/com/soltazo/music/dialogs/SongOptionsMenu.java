/*
 * Shows a song row's popup and acts on the choice: queue the row's list from its position, open
 * the playlist picker or ringtone editor, delete the song file and its row, or unlink it from the
 * playlist shown. Which playlist is shown comes from the anchor view's tag, read once when the
 * menu opens.
 */
package com.soltazo.music.dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.PopupMenu;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.events.PlaylistEvent;
import com.soltazo.music.events.PlaylistEventType;
import com.soltazo.music.pservices.PlaybackManager;
import com.soltazo.music.ui.editor.RingtoneEditActivity;
import com.soltazo.music.ui.playlist.addsong.song.AddSongToPlaylistActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

/**
 * A song row's menu.
 */
public class SongOptionsMenu {

    private final Context context;
    private final FragmentManager fragmentManager;

    public SongOptionsMenu(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    /**
     * songs is the list the row belongs to; play queues it from position. The anchor's tag is the
     * id of the playlist shown, if any: inside a stored playlist (id > 0) the song can leave it.
     */
    public void show(View anchor, Song song, int position, List<Song> songs) {
        // A tag that is not a Long, or no tag at all, gives 0, which hides the remove item;
        // built-in lists with negative ids hide it too.
        long playlistId = anchor.getTag() instanceof Long ? (Long) anchor.getTag() : 0;
        PopupMenu popup = new PopupMenu(context, anchor);
        popup.inflate(R.menu.menu_song_options);
        popup.getMenu().findItem(R.id.action_remove_from_playlist).setVisible(playlistId > 0);
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_play) {
                PlaybackManager.openQueue(songs, position, true);
            } else if (item.getItemId() == R.id.action_add_to_playlist) {
                context.startActivity(new Intent(context, AddSongToPlaylistActivity.class)
                        .putExtra("SONG_ID", song.getId().longValue()));
            } else if (item.getItemId() == R.id.action_cut_ringtone) {
                // song.data is the file path, passed to the editor as its data Uri.
                context.startActivity(new Intent(context, RingtoneEditActivity.class).setData(Uri.parse(song.data)));
            } else if (item.getItemId() == R.id.action_delete) {
                // The file is removed before the database row, and SONG_DELETED is posted only
                // after both steps, for listeners that reload lists.
                new File(song.data).delete();
                DatabaseManager.getInstance().getDaoHelper().deleteSong(song);
                EventBus.getDefault().post(new PlaylistEvent(PlaylistEventType.SONG_DELETED));
            } else if (item.getItemId() == R.id.action_remove_from_playlist) {
                // Uses the playlist id captured from the tag when the menu opened.
                DatabaseManager.getInstance().getDaoHelper().removeSongFromPlaylist(song, playlistId);
            }
            return true;
        });
        popup.show();
    }
}
