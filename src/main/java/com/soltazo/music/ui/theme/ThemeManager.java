/*
 * Holds the fixed list of themes and keeps the chosen one as an index in shared preferences, so a
 * choice lasts across app restarts. getInstance creates the single shared manager on first use.
 */
package com.soltazo.music.ui.theme;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.BaseApplication;
import com.utility.SharedPreference;

/**
 * The colour themes to pick from and the one chosen.
 */
public class ThemeManager {

    private static final String KEY_THEME = "com.soltazo.music.mp3.musicplayerTHEME";
    private static ThemeManager instance;

    public final ThemeColors[] themes = {
            new ThemeColors(0xff37474f, 0xff263238, R.drawable.bg_item_theme_0),
            new ThemeColors(0xff1565c0, 0xff0d47a1, R.drawable.bg_item_theme_1),
            new ThemeColors(0xff6a1b9a, 0xff4a148c, R.drawable.bg_item_theme_2),
            new ThemeColors(0xff2e7d32, 0xff1b5e20, R.drawable.bg_item_theme_3)};

    public static ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public ThemeColors getCurrentTheme() {
        return themes[getCurrentThemeIndex()];
    }

    public int getCurrentThemeIndex() {
        // Returns 0, the first theme, when nothing has been stored.
        return SharedPreference.getInt(BaseApplication.instance, KEY_THEME, 0);
    }

    public void setCurrentTheme(int index) {
        // getCurrentTheme indexes themes with the stored value, so only values from 0 to
        // themes.length - 1 should be passed here.
        SharedPreference.setInt(BaseApplication.instance, KEY_THEME, index);
    }
}
