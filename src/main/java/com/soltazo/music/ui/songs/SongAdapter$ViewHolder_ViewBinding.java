/*
 * Wires the eight child views of one song row into the fields of a SongAdapter.ViewHolder, and
 * clears them again. The constructor looks up each view by id in the row and casts it to the
 * field's type. unbind drops those references so that the holder no longer keeps the row's views
 * alive.
 */
package com.soltazo.music.ui.songs;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.creator.musicplayer.winamp.R;

public class SongAdapter$ViewHolder_ViewBinding implements Unbinder {
	private SongAdapter.ViewHolder holder;

	/**
	 * Each lookup throws if the row layout lacks the id or holds a different view type, so both
	 * song row layouts the adapter can inflate must carry all eight ids.
	 */
	public SongAdapter$ViewHolder_ViewBinding(SongAdapter.ViewHolder holder, View source) {
		this.holder = holder;

		holder.ivItemSongVisualization = Utils.findRequiredViewAsType(source, R.id.iv_item_song_visualization, "field 'ivItemSongVisualization'", ImageView.class);
		holder.ivItemNormal = Utils.findRequiredViewAsType(source, R.id.iv_item_normal, "field 'ivItemNormal'", ImageView.class);
		holder.ivItemSongAvatar = Utils.findRequiredViewAsType(source, R.id.iv_item_song_avatar, "field 'ivItemSongAvatar'", ImageView.class);
		holder.tvItemSongTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_song_title, "field 'tvItemSongTitle'", TextView.class);
		holder.tvItemSongArtist = Utils.findRequiredViewAsType(source, R.id.tv_item_song_artist, "field 'tvItemSongArtist'", TextView.class);
		holder.ibItemSongMore = Utils.findRequiredViewAsType(source, R.id.ib_item_song_more, "field 'ibItemSongMore'", ImageButton.class);
		holder.tvItemSongDuration = Utils.findRequiredViewAsType(source, R.id.tv_item_song_duration, "field 'tvItemSongDuration'", TextView.class);
		holder.rlSong = Utils.findRequiredViewAsType(source, R.id.rl_song, "field 'rlSong'", RelativeLayout.class);
	}

	@Override
	public void unbind() {
		SongAdapter.ViewHolder target = this.holder;
		// The holder reference is cleared before the fields, so a second unbind finds null here
		// and throws instead of running twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.holder = null;

		target.ivItemSongVisualization = null;
		target.ivItemNormal = null;
		target.ivItemSongAvatar = null;
		target.tvItemSongTitle = null;
		target.tvItemSongArtist = null;
		target.ibItemSongMore = null;
		target.tvItemSongDuration = null;
		target.rlSong = null;
	}
}
