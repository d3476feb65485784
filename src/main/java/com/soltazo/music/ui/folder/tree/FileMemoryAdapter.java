/*
 * Shows FileInfo entries as rows. Binding hands the position to the holder's setPosition, which
 * reads the entry and sets the name, the icon, the menu button and the listeners. An entry with no
 * song is drawn as a folder, without a menu; one with a song gets the song icon and a menu routed
 * to SongListener. Taps and long presses go to FileItemListener with the position the row was
 * bound at.
 */
package com.soltazo.music.ui.folder.tree;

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
import com.soltazo.music.data.models.FileInfo;
import com.soltazo.music.ui.base.BaseViewHolder;
import com.soltazo.music.ui.songs.SongListener;

import java.util.List;

/**
 * Rows of the folder browser: a folder, or an audio file with its song's menu when the library
 * holds it.
 */
public class FileMemoryAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context context;
    /**
     * The caller's list, held without copying; setFiles swaps it, and edits made in place show
     * only after a notify.
     */
    private List<FileInfo> files;
    private final FileItemListener fileListener;
    private final SongListener songListener;

    public FileMemoryAdapter(Context context, List<FileInfo> files, FileItemListener fileListener,
                             SongListener songListener) {
        this.context = context;
        this.files = files;
        this.fileListener = fileListener;
        this.songListener = songListener;
    }

    public void setFiles(List<FileInfo> files) {
        this.files = files;
        // A full refresh, since the new list may share nothing with the old one.
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_file, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // All the row work happens in the holder.
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_item_file_icon)
        ImageView ivItemFileIcon;
        @BindView(R.id.tv_item_file_name)
        TextView tvItemFileName;
        @BindView(R.id.ib_item_file_more)
        ImageButton ibItemFileMore;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void updateItemView() {
            // Clears the name text.
            tvItemFileName.setText("");
        }

        @Override
        public void setPosition(final int position) {
            super.setPosition(position);
            final FileInfo info = files.get(position);
            tvItemFileName.setText(info.getName());
            ivItemFileIcon.setImageResource(info.song == null ? R.drawable.ic_folder : R.drawable.ic_img_song_default);
            ibItemFileMore.setVisibility(info.song == null ? View.GONE : View.VISIBLE);
            // The listener is set on every row, but only song rows can reach it, because the
            // button is gone on folder rows.
            ibItemFileMore.setOnClickListener(v -> songListener.onMoreClick(v, info.song, position));
            itemView.setOnClickListener(v -> fileListener.onFileClick(v, info, position));
            itemView.setOnLongClickListener(v -> {
                fileListener.onFileLongClick(v, info, position);
                // Returning true consumes the long press, so the tap listener does not also fire.
                return true;
            });
        }
    }
}
