/*
 * ButterKnife binding for AlbumDetailsFragment: the constructor looks up the required views, fills
 * the fragment's fields and wires the shuffle click; unbind reverses this, then the base binding
 * clears its own part.
 */
package com.soltazo.music.ui.album.details;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.ui.base.BaseFragment_ViewBinding;

/**
 * Binds the title, the song list and the shuffle button.
 */
public class AlbumDetailsFragment_ViewBinding extends BaseFragment_ViewBinding {
    private AlbumDetailsFragment target;
    /**
     * Kept so unbind can detach the click listener from the shuffle button.
     */
    private View viewShuffle;

    public AlbumDetailsFragment_ViewBinding(final AlbumDetailsFragment target, View source) {
        super(target, source);
        this.target = target;

        target.tvDetailsTitle = Utils.findRequiredViewAsType(source, R.id.tv_details_title, "field 'tvDetailsTitle'", TextView.class);
        target.rvDetailsSongs = Utils.findRequiredViewAsType(source, R.id.rv_details_songs, "field 'rvDetailsSongs'", RecyclerView.class);
        viewShuffle = Utils.findRequiredView(source, R.id.btn_details_shuffle, "method 'onShuffle'");
        // The debouncing listener drops clicks that arrive before the main thread has run again
        // after the first, so a quick double tap shuffles once.
        viewShuffle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShuffle();
            }
        });
    }

    @Override
    public void unbind() {
        AlbumDetailsFragment target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDetailsTitle = null;
        target.rvDetailsSongs = null;
        viewShuffle.setOnClickListener(null);
        viewShuffle = null;

        super.unbind();
    }
}
