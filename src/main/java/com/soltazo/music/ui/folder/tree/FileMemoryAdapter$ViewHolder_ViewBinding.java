/*
 * Fills the holder's three view fields from its row by id and type, and clears them on unbind.
 * Each lookup is required, so a row layout missing one of these views, or holding one of another
 * type, fails at bind time. The holder reference doubles as the bound flag.
 */
package com.soltazo.music.ui.folder.tree;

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
public class FileMemoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run.
     */
    private FileMemoryAdapter.ViewHolder holder;

    public FileMemoryAdapter$ViewHolder_ViewBinding(FileMemoryAdapter.ViewHolder holder, View source) {
        this.holder = holder;

        holder.ivItemFileIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_file_icon, "field 'ivItemFileIcon'", ImageView.class);
        holder.tvItemFileName = Utils.findRequiredViewAsType(source, R.id.tv_item_file_name, "field 'tvItemFileName'", TextView.class);
        holder.ibItemFileMore = Utils.findRequiredViewAsType(source, R.id.ib_item_file_more, "field 'ibItemFileMore'", ImageButton.class);
    }

    @Override
    public void unbind() {
        FileMemoryAdapter.ViewHolder holder = this.holder;
        // A second unbind throws rather than clearing the fields again.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        // After this the holder's fields are null, so it must not be bound to a row again.
        holder.ivItemFileIcon = null;
        holder.tvItemFileName = null;
        holder.ibItemFileMore = null;
    }
}
