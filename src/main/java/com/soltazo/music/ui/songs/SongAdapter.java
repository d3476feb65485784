/*
 * Shows a list of songs in a RecyclerView, with one row for each entry of a list that the caller
 * owns and passes in. Each row is a ViewHolder whose setPosition fills in the title, artist,
 * duration and thumbnail, marks the song that PlaybackManager reports as current, and routes row
 * and overflow clicks to the SongListener. A null listener switches to another layout and
 * collapses the overflow button. The list is held by reference, so the caller changes it in place
 * and then notifies the adapter.
 */
package com.soltazo.music.ui.songs;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltazo.music.data.models.Song;
import com.soltazo.music.pservices.PlaybackManager;
import com.soltazo.music.ui.base.BaseViewHolder;
import com.soltazo.music.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.creator.musicplayer.winamp.R;
import com.utility.DebugLog;

import java.util.List;

public class SongAdapter extends RecyclerView.Adapter {

	private Context context;
	/**
	 * This is the same list object the caller holds; getItemCount and setPosition read it
	 * directly.
	 */
	private List<Song> songs;
	/**
	 * Only used as the tag put on the overflow button before onMoreClick; it stays 0 until
	 * setPlaylistId is called.
	 */
	private long playlistId = 0;
	private SongListener listener;

	public SongAdapter(Context context, List<Song> songs, SongListener listener) {
		this.context = context;
		this.songs = songs;
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createSongViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Binding goes through BaseViewHolder.setPosition, which ViewHolder overrides to fill the
		// row.
		bindViewHolder((BaseViewHolder) holder, position);
	}

	public ViewHolder createSongViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context)
				.inflate(listener == null ? R.layout.item_song_no_press : R.layout.item_song, parent, false);
		return new ViewHolder(view);
	}

	public void setPlaylistId(long id) {
		playlistId = id;
	}

	public void bindViewHolder(BaseViewHolder holder, int position) {
		holder.setPosition(position);
	}

	@Override
	public int getItemCount() {
		return songs.size();
	}

	public class ViewHolder extends BaseViewHolder {
		@BindView(R.id.iv_item_song_visualization)
		ImageView ivItemSongVisualization;
		@BindView(R.id.iv_item_normal)
		ImageView ivItemNormal;
		@BindView(R.id.iv_item_song_avatar)
		ImageView ivItemSongAvatar;
		@BindView(R.id.tv_item_song_title)
		TextView tvItemSongTitle;
		@BindView(R.id.tv_item_song_artist)
		TextView tvItemSongArtist;
		@BindView(R.id.ib_item_song_more)
		ImageButton ibItemSongMore;
		@BindView(R.id.tv_item_song_duration)
		TextView tvItemSongDuration;
		@BindView(R.id.rl_song)
		RelativeLayout rlSong;

		/**
		 * Each holder keeps its own last accepted tap time, and that time carries over when the
		 * holder is recycled to show another song.
		 */
		private final long clickDebounceMs = 400;
		private long lastClickTime = 0;

		public ViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
			if (listener == null) {
				// With no listener the overflow click does nothing, so the button is given zero
				// width.
				ibItemSongMore.getLayoutParams().width = 0;
			}
		}

		@Override
		protected void updateItemView() {
			tvItemSongTitle.setText("");
			tvItemSongArtist.setText("");
			tvItemSongDuration.setText("");
			ivItemNormal.setImageResource(R.drawable.music_wave);
		}

		@Override
		public void setPosition(final int position) {
			super.setPosition(position);
			final Song song = songs.get(position);
			String data = song.getData();
			ToastUtils.loadImage(context, data, R.drawable.ic_img_song_default, ivItemSongAvatar);
			tvItemSongTitle.setText(song.getTitle());
			tvItemSongArtist.setText(song.getArtistName());
			tvItemSongDuration.setText(ToastUtils.getTimeString(song.getDuration()));
			ivItemNormal.setImageResource(R.drawable.music_wave);

			// A song counts as playing when playback is on and its data path matches the current
			// song's. A song with the same cursorId that is not playing gets the static active
			// icon instead. Every other row is reset, because a recycled holder may still show an
			// earlier highlight.
			if (PlaybackManager.isPlaying() && PlaybackManager.getCurrentSong().getData().equals(song.getData())) {
				// Current song is playing
				DebugLog.loge("Playing : " + song.getTitle());
				ivItemNormal.setVisibility(View.GONE);
				ivItemSongVisualization.setVisibility(View.VISIBLE);
				Glide.with(context).load(R.raw.wave).into(ivItemSongVisualization);
			} else if (PlaybackManager.getCurrentSong().cursorId == song.cursorId) {
				// Current song is paused
				// Still highlight it, but don't start animating
				DebugLog.loge("Pause : " + song.getTitle());
				ivItemSongVisualization.setVisibility(View.VISIBLE);
				ivItemNormal.setVisibility(View.GONE);
				ivItemSongVisualization.setImageResource(R.drawable.music_wave_active);
			} else {
				// Not the current song, just reset it to look like normal, if needed
				ivItemSongVisualization.setVisibility(View.GONE);
				ivItemNormal.setVisibility(View.VISIBLE);
			}
			// Both listeners are set again on every bind, so the lambdas capture this row's
			// current song and position.
			ibItemSongMore.setOnClickListener(view -> {
				if (listener != null) {
					// The tag carries playlistId to whoever handles the menu.
					view.setTag(playlistId);
					listener.onMoreClick(view, song, position);
				}
			});
			itemView.setOnClickListener(view -> {
				long currentTime = System.currentTimeMillis();
				// Drops taps that come less than 400 ms after the last accepted one: after a tap
				// at 1000 ms, a tap at 1300 ms is ignored and one at 1450 ms goes through.
				if (currentTime - lastClickTime < clickDebounceMs) {
					return;
				}
				lastClickTime = currentTime;
				if (listener != null) {
					listener.onSongClick(song, position);
				}
			});
		}
	}
}
