/*
 * Feeds a list of albums into a RecyclerView, inflating either a grid cell or a list row depending
 * on gridMode. Each holder fills itself from the album at its position. Row clicks and clicks on
 * the optional more button are forwarded to the listener given to the constructor, which can be
 * null. The list is stored by reference, so the owner changes it in place and then notifies the
 * adapter. gridMode is read only when a holder is created, so it must be set before holders are
 * made.
 */
package com.soltazo.music.ui.album.list;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltazo.music.data.models.Album;
import com.soltazo.music.ui.base.BaseViewHolder;
import com.soltazo.music.utils.ClickListener;
import com.soltazo.music.utils.ToastUtils;
import com.creator.musicplayer.winamp.R;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    private List<Album> albums;
    private boolean gridMode = false;
    private AlbumClickListener listener;

    public AlbumAdapter(Context context, List<Album> albums, AlbumClickListener listener) {
        this.context = context;
        this.albums = albums;
        this.listener = listener;
    }

    public void setGridMode(boolean inGridMode) {
        this.gridMode = inGridMode;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only holders created after a setGridMode call get the other layout; holders that already
        // exist keep theirs.
        return new ViewHolder(LayoutInflater.from(context).inflate(
                gridMode ? R.layout.item_album : R.layout.item_album_list, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // All binding work is delegated to the holder, which reads the album for this position
        // from the adapter's list.
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_item_album_art)
        ImageView ivItemAlbumArt;
        /**
         * May be absent from the inflated layout; the binding then leaves it null, hence the null
         * checks below.
         */
        @Nullable
        @BindView(R.id.tv_song_count)
        TextView tvSongCount;
        @BindView(R.id.tv_item_album_name)
        TextView tvItemAlbumName;
        @BindView(R.id.tv_item_album_info)
        TextView tvItemAlbumInfo;
        @Nullable
        @BindView(R.id.ib_item_album_more_list)
        ImageButton ibItemAlbumMore;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Blanks the name and info texts and puts "0" in the song count when that view exists.
         */
        @Override
        protected void updateItemView() {
            tvItemAlbumName.setText("");
            tvItemAlbumInfo.setText("");
            if (tvSongCount != null) {
                tvSongCount.setText("0");
            }
        }

        @Override
        public void setPosition(final int position) {
            // position must be a valid index into albums, or get throws IndexOutOfBoundsException.
            final Album album = albums.get(position);
            ToastUtils.loadImage(context, album.getAlbumArtUri(),
                    R.drawable.ic_img_album_default, ivItemAlbumArt);
            tvItemAlbumName.setText(String.valueOf(album.getAlbumName()));
            tvItemAlbumInfo.setText(String.valueOf(album.getAlbumInfo()));
            if (tvSongCount != null) {
                // Converting to String matters if the count is an int: setText(int) would treat
                // the number as a string resource ID.
                tvSongCount.setText(String.valueOf(album.getNoOfTracks()));
            }
            // Both listeners are set again on every bind, so a recycled row acts on the album it
            // shows now, not on the one it showed before.
            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (listener != null) {
                        listener.openAlbumDetails(album);
                    }
                }
            });
            if (ibItemAlbumMore != null) {
                ibItemAlbumMore.setOnClickListener(v -> {
                    if (listener != null) {
                        // Passes the position captured when this row was bound, along with the
                        // clicked view to use as the menu anchor.
                        listener.showAlbumMenu(v, album, position);
                    }
                });
            }
        }
    }
}
