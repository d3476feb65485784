package com.soltazo.music.ui.lockscreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.ui.base.BaseActivity_ViewBinding;

/**
 * Binds the song texts and the three control buttons.
 */
public class LockScreenActivity_ViewBinding extends BaseActivity_ViewBinding {
    private LockScreenActivity target;
    private View viewPlayPause;
    private View viewPrev;
    private View viewNext;

    public LockScreenActivity_ViewBinding(final LockScreenActivity target, View source) {
        super(target, source);
        this.target = target;

        target.tvLockTitle = Utils.findRequiredViewAsType(source, R.id.tv_lock_title, "field 'tvLockTitle'", TextView.class);
        target.tvLockArtist = Utils.findRequiredViewAsType(source, R.id.tv_lock_artist, "field 'tvLockArtist'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.ib_lock_play_pause, "field 'ibLockPlayPause' and method 'onPlayPause'");
        target.ibLockPlayPause = Utils.castView(view, R.id.ib_lock_play_pause, "field 'ibLockPlayPause'", ImageView.class);
        viewPlayPause = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayPause();
            }
        });
        viewPrev = Utils.findRequiredView(source, R.id.ib_lock_prev, "method 'onPrevious'");
        viewPrev.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPrevious();
            }
        });
        viewNext = Utils.findRequiredView(source, R.id.ib_lock_next, "method 'onNext'");
        viewNext.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNext();
            }
        });
    }

    @Override
    public void unbind() {
        LockScreenActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLockTitle = null;
        target.tvLockArtist = null;
        target.ibLockPlayPause = null;
        viewPlayPause.setOnClickListener(null);
        viewPlayPause = null;
        viewPrev.setOnClickListener(null);
        viewPrev = null;
        viewNext.setOnClickListener(null);
        viewNext = null;

        super.unbind();
    }
}
