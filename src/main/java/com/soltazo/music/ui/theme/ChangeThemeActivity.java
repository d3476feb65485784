/*
 * Builds one gradient swatch per ThemeManager theme into llThemes and marks the swatch of the
 * stored theme as selected. A tap stores that theme's index and closes the screen.
 */
package com.soltazo.music.ui.theme;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.ui.base.BaseActivity;
import com.soltazo.music.utils.ToastUtils;

/**
 * The colour themes to pick from; a pick is stored and the screens repaint with it.
 */
public class ChangeThemeActivity extends BaseActivity {

    @BindView(R.id.ll_themes)
    LinearLayout llThemes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_theme);
        // This must follow setContentView, because binding looks up llThemes in the inflated
        // layout.
        ButterKnife.bind(this);
        ThemeManager themeManager = ThemeManager.getInstance();
        for (int i = 0; i < themeManager.themes.length; i++) {
            // The index is copied because the click lambda needs an effectively final value and i
            // changes on each pass.
            final int index = i;
            ThemeColors colors = themeManager.themes[i];
            // Passing llThemes with attachToRoot false gives the swatch its layout params without
            // adding it; addView adds it below.
            View swatch = getLayoutInflater().inflate(R.layout.item_theme, llThemes, false);
            swatch.setBackground(ToastUtils.createBackground(this, colors.firstColor, colors.secondColor));
            swatch.setSelected(index == themeManager.getCurrentThemeIndex());
            swatch.setOnClickListener(v -> {
                themeManager.setCurrentTheme(index);
                finish();
            });
            llThemes.addView(swatch);
        }
    }
}
