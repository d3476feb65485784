/*
 * Adapts a list of playlists to RecyclerView rows. The adapter reads the list it was given on
 * every count and bind, so callers that change that list must notify the adapter themselves. Each
 * bind fills the ViewHolder by position through BaseViewHolder.setPosition. This ViewHolder
 * overrides it to set the name and the cover and to attach click handlers that report the row's
 * playlist to the listener.
 */
package com.soltazo.music.ui.playlist.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.data.models.Playlist;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.ui.base.BaseViewHolder;
import com.soltazo.music.utils.ClickListener;
import com.soltazo.music.utils.ToastUtils;

import java.util.List;

/**
 * Playlist rows: the first song's cover, the shown name and the more button. Shows the caller's
 * list by reference.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context context;
    private final List<Playlist> playlists;
    private final PlaylistItemListener listener;

    public PlaylistAdapter(Context context, List<Playlist> playlists, PlaylistItemListener listener) {
        this.context = context;
        this.playlists = playlists;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_playlist, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Binding is left entirely to the holder, and ViewHolder.setPosition below does the work.
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_item_playlist_avatar)
        ImageView ivItemPlaylistAvatar;
        @BindView(R.id.tv_item_playlist_name)
        TextView tvItemPlaylistName;
        @BindView(R.id.ib_item_playlist_more)
        ImageButton ibItemPlaylistMore;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void updateItemView() {
            tvItemPlaylistName.setText("");
        }

        @Override
        public void setPosition(final int position) {
            super.setPosition(position);
            // The playlist is captured in a final local so the handlers report the one this row
            // showed when it was bound, not whatever sits at that position later.
            final Playlist playlist = playlists.get(position);
            tvItemPlaylistName.setText(playlist.getShowedPlaylistName());
            List<Song> avatar = playlist.getSongAvatar();
            // With a null or empty avatar list, the ic_no_playlist drawable is passed as the image
            // source; otherwise the first song's data field is passed.
            ToastUtils.loadImage(context, avatar == null || avatar.isEmpty() ? R.drawable.ic_no_playlist
                    : avatar.get(0).data, R.drawable.ic_no_playlist, ivItemPlaylistAvatar);
            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    listener.onPlaylistClick(playlist);
                }
            });
            // The more button also passes the position captured at bind time.
            ibItemPlaylistMore.setOnClickListener(v -> listener.onPlaylistMore(v, playlist, position));
        }
    }
}
