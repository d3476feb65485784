/*
 * Connects the recycler and the tree switch to the fragment's fields, and forwards the switch's
 * checked changes to onFolderTreeChecked. unbind clears the fields and the listener, then calls
 * the base unbind; a second unbind throws.
 */
package com.soltazo.music.ui.folder.list;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.internal.Utils;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.ui.base.BaseFragment_ViewBinding;

/**
 * Binds the folder list and the folder-tree switch.
 */
public class FolderFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private FolderFragment target;
    private View viewFolderTree;

    public FolderFragment_ViewBinding(final FolderFragment target, View source) {
        super(target, source);
        this.target = target;

        target.rvFolders = Utils.findRequiredViewAsType(source, R.id.rv_folders, "field 'rvFolders'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.sw_folder_tree, "field 'swFolderTree' and method 'onFolderTreeChecked'");
        target.swFolderTree = Utils.castView(view, R.id.sw_folder_tree, "field 'swFolderTree'", SwitchCompat.class);
        // Kept so unbind can remove the checked-change listener from the same view.
        viewFolderTree = view;
        ((CompoundButton) view).setOnCheckedChangeListener((button, checked) -> target.onFolderTreeChecked(checked));
    }

    @Override
    public void unbind() {
        FolderFragment target = this.target;
        // Fails on a second unbind instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the fragment's fields, so code running after unbind must not use them.
        target.rvFolders = null;
        target.swFolderTree = null;
        ((CompoundButton) viewFolderTree).setOnCheckedChangeListener(null);
        viewFolderTree = null;

        super.unbind();
    }
}
