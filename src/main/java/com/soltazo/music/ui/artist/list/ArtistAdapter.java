/*
 * Feeds a list of artists into a RecyclerView, one row per artist. onCreateViewHolder inflates a
 * row and binds its views, while onBindViewHolder only forwards the position. The ViewHolder's
 * setPosition then reads the artist from the shared list, fills the image, name and album/track
 * summary, and wires both click targets to the listener. The constructor stores the caller's list
 * reference, so changes the caller makes appear after it notifies the adapter.
 */
package com.soltazo.music.ui.artist.list;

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

import com.soltazo.music.data.models.Artist;
import com.soltazo.music.ui.base.BaseViewHolder;
import com.soltazo.music.utils.ClickListener;
import com.soltazo.music.utils.ToastUtils;
import com.creator.musicplayer.winamp.R;

import java.util.List;

public class ArtistAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    /**
     * Held by reference and read directly by getItemCount and every bind.
     */
    private List<Artist> artists;
    /**
     * May be null; both click handlers check it before calling.
     */
    private ArtistListener listener;

    public ArtistAdapter(Context context, List<Artist> artists, ArtistListener listener) {
        this.context = context;
        this.artists = artists;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false keeps the row from being attached now; the RecyclerView attaches it itself
        // later.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_artist, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // All field filling is done by the holder's setPosition override below.
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_item_artist_art)
        ImageView ivItemArtistArt;

        @BindView(R.id.tv_item_artist_name)
        TextView tvItemArtistName;

        @BindView(R.id.tv_item_artist_info)
        TextView tvItemArtistInfo;

        @BindView(R.id.ib_item_artist_more)
        ImageButton ibItemArtistMore;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated binding class; they are null until
            // this runs.
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void updateItemView() {
            tvItemArtistName.setText("");
            tvItemArtistInfo.setText("");
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            // The position must lie within the list; a list changed without notifying the adapter
            // can make this lookup throw.
            Artist artist = artists.get(position);
            int noOfAlbums = artist.getNoOfAlbums();
            String albumsText = noOfAlbums + " ";
            // Counts of 0 and 1 both take the singular string: 0 gives "0 " plus the one-album
            // text, and 3 gives "3 " plus the multi-album text.
            if (noOfAlbums <= 1)
                albumsText += context.getString(R.string.info_album_one);
            else
                albumsText += context.getString(R.string.info_album_multi);

            int noOfTracks = artist.getNoOfTracks();
            String tracksText = noOfTracks + " ";
            if (noOfTracks <= 1)
                tracksText += context.getString(R.string.info_song_one);
            else
                tracksText += context.getString(R.string.info_song_multi);
            // Joins both parts: for example, two albums and one song give "2 " plus the
            // album-multi text, a comma, then "1 " plus the song-one text.
            String info = albumsText + ", " + tracksText;

            // Loads the artist art into the row image, with the default artist drawable as the
            // fallback.
            ToastUtils.loadImage(context, artist.getAlbumArtUri(),
                    R.drawable.ic_img_artist_default, ivItemArtistArt);
            tvItemArtistName.setText(artist.getArtistName());
            tvItemArtistInfo.setText(info);

            // Both listeners are replaced on each bind, so a recycled row reports the artist and
            // position it currently shows.
            ibItemArtistMore.setOnClickListener(view -> {
                if (listener != null)
                    listener.showArtistMenu(view, artist, position);
            });

            this.itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View view) {
                    if (listener != null)
                        listener.openArtistDetails(artist);
                }
            });
        }

    }
}
