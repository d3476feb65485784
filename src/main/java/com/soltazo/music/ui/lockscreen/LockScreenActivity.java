/*
 * Reuses the player screen with its own layout and a window flag that lets it show over the
 * keyguard.
 */
package com.soltazo.music.ui.lockscreen;

import android.os.Bundle;
import android.view.WindowManager;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.ui.player.PlayerActivity;

/**
 * A small player shown over the keyguard: the current song, play/pause, next and previous.
 */
public class LockScreenActivity extends PlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate, so the window already has it when the base class
        // starts.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_screen;
    }
}
