/*
 * Connects the fragment's view fields and its link click to views found by id in the inflated
 * layout. The constructor fills the fields and sets the click listener; unbind clears them, then
 * calls the base unbind. A second unbind throws.
 */
package com.soltazo.music.ui.exclude.item.exclude;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.ui.base.BaseFragment_ViewBinding;

/**
 * Binds the folder list and the link to the excluded folders.
 */
public class ExcludeFoldersFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Null once unbind has run, which is how a repeated unbind is detected.
     */
    private ExcludeFoldersFragment target;
    /**
     * Kept only so unbind can remove the click listener from the same view.
     */
    private View viewOpenInclude;

    public ExcludeFoldersFragment_ViewBinding(final ExcludeFoldersFragment target, View source) {
        super(target, source);
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.tv_open_include, "field 'tvOpenInclude' and method 'onOpenInclude'");
        target.tvOpenInclude = Utils.castView(view, R.id.tv_open_include, "field 'tvOpenInclude'", TextView.class);
        viewOpenInclude = view;
        // A debouncing listener, so a quick double tap does not open the excluded list twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOpenInclude();
            }
        });
        target.rvFoldersCheck = Utils.findRequiredViewAsType(source, R.id.rv_folders_check, "field 'rvFoldersCheck'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ExcludeFoldersFragment target = this.target;
        // Fails loudly on a second unbind instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvOpenInclude = null;
        target.rvFoldersCheck = null;
        viewOpenInclude.setOnClickListener(null);
        viewOpenInclude = null;

        // The base class clears its own bindings after this class has cleared its own.
        super.unbind();
    }
}
