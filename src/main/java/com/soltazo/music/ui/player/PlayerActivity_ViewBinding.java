/*
 * Wires PlayerActivity's title and artist texts and its play or pause image by id, and routes
 * clicks on the play, previous and next buttons to the activity's handlers. Each clicked view is
 * kept in a field so that unbind can remove its listener, which stops later clicks from reaching
 * an activity whose fields have been nulled. The base binding runs first on construction and last
 * on unbind.
 */
package com.soltazo.music.ui.player;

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
public class PlayerActivity_ViewBinding extends BaseActivity_ViewBinding {
    private PlayerActivity target;
    private View viewPlayPause;
    private View viewPrev;
    private View viewNext;

    public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
        super(target, source);
        this.target = target;

        target.tvPlayerTitle = Utils.findRequiredViewAsType(source, R.id.tv_player_title, "field 'tvPlayerTitle'", TextView.class);
        target.tvPlayerArtist = Utils.findRequiredViewAsType(source, R.id.tv_player_artist, "field 'tvPlayerArtist'", TextView.class);
        // One lookup serves both the field and the click handler; the description names both, so a
        // missing view reports either use.
        View view = Utils.findRequiredView(source, R.id.ib_player_play_pause, "field 'ibPlayerPlayPause' and method 'onPlayPause'");
        target.ibPlayerPlayPause = Utils.castView(view, R.id.ib_player_play_pause, "field 'ibPlayerPlayPause'", ImageView.class);
        viewPlayPause = view;
        // DebouncingOnClickListener drops further clicks until the current one has been handled,
        // so a quick double tap calls onPlayPause once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayPause();
            }
        });
        viewPrev = Utils.findRequiredView(source, R.id.ib_player_prev, "method 'onPrevious'");
        viewPrev.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPrevious();
            }
        });
        viewNext = Utils.findRequiredView(source, R.id.ib_player_next, "method 'onNext'");
        viewNext.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNext();
            }
        });
    }

    @Override
    public void unbind() {
        PlayerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled first so that a second unbind throws at the check above.
        this.target = null;

        target.tvPlayerTitle = null;
        target.tvPlayerArtist = null;
        target.ibPlayerPlayPause = null;
        viewPlayPause.setOnClickListener(null);
        viewPlayPause = null;
        viewPrev.setOnClickListener(null);
        viewPrev = null;
        viewNext.setOnClickListener(null);
        viewNext = null;

        super.unbind();
    }
}
