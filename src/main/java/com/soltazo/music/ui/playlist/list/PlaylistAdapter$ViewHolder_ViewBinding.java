/*
 * Finds a playlist row's cover image, name text and more button by id and stores them in the given
 * ViewHolder; unbind clears the three fields again and refuses a second call.
 */
package com.soltazo.music.ui.playlist.list;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.creator.musicplayer.winamp.R;

/**
 * Fills the holder's view fields by id.
 */
public class PlaylistAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound; null after unbind, which is what the guard checks.
     */
    private PlaylistAdapter.ViewHolder holder;

    public PlaylistAdapter$ViewHolder_ViewBinding(PlaylistAdapter.ViewHolder holder, View source) {
        this.holder = holder;

        // Each lookup throws if the row lacks the id or the view has another type, and it names
        // the field in the message.
        holder.ivItemPlaylistAvatar = Utils.findRequiredViewAsType(source, R.id.iv_item_playlist_avatar, "field 'ivItemPlaylistAvatar'", ImageView.class);
        holder.tvItemPlaylistName = Utils.findRequiredViewAsType(source, R.id.tv_item_playlist_name, "field 'tvItemPlaylistName'", TextView.class);
        holder.ibItemPlaylistMore = Utils.findRequiredViewAsType(source, R.id.ib_item_playlist_more, "field 'ibItemPlaylistMore'", ImageButton.class);
    }

    @Override
    public void unbind() {
        PlaylistAdapter.ViewHolder holder = this.holder;
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        holder.ivItemPlaylistAvatar = null;
        holder.tvItemPlaylistName = null;
        holder.ibItemPlaylistMore = null;
    }
}
