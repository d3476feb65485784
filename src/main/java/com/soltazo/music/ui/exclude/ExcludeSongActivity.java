/*
 * Screen that shows a themed toolbar and hosts folder fragments: it adds an ExcludeFoldersFragment
 * into the fr_exclude_folder container and watches the back stack. Whenever the back stack changes
 * or the menu is created, refreshMenuState sets the title, the save icon and the save item's
 * visibility. An IncludeFoldersFragment in fr_normal_folder takes precedence over the exclude
 * fragment. The save action is sent to whichever fragment wins that same check. The shared
 * saveMenuItem stays null until onCreateOptionsMenu runs, so every method that touches it checks
 * for null first. Back and Up navigation both end by asking the exclude fragment to refresh.
 */
package com.soltazo.music.ui.exclude;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltazo.music.ui.base.PlaybackActivity;
import com.soltazo.music.ui.exclude.item.exclude.ExcludeFoldersFragment;
import com.soltazo.music.ui.exclude.item.include.IncludeFoldersFragment;
import com.soltazo.music.utils.FragmentUtils;
import com.creator.musicplayer.winamp.R;

import java.lang.reflect.Field;

public class ExcludeSongActivity extends PlaybackActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbarExcludeSongs;
    @BindView(R.id.ll_banner_bottom)
    LinearLayout llBannerBottom;

    @BindView(com.utility.R.id.container)
    View container;

    private Context activityContext;
    /**
     * Null until onCreateOptionsMenu finds the save item; every use checks for null, so calls made
     * before the menu exists leave it untouched.
     */
    private MenuItem saveMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exclude_songs);
        // Binding must follow setContentView so the bound views exist before setupToolbar uses
        // them.
        ButterKnife.bind(this);
        activityContext = this;
        setupToolbar();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbarExcludeSongs);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Reflection reaches Toolbar's private title view to make it a single-line, endlessly
        // scrolling 16sp marquee; if the field is missing or inaccessible the exception is
        // swallowed and the default title stays.
        try {
            Field f = toolbarExcludeSongs.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            TextView actionBarTitleTextView = (TextView) f.get(toolbarExcludeSongs);
            actionBarTitleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            actionBarTitleTextView.setFocusable(true);
            actionBarTitleTextView.setFocusableInTouchMode(true);
            // A marquee only scrolls while the TextView is focused or selected, hence both
            // requestFocus and setSelected.
            actionBarTitleTextView.requestFocus();
            actionBarTitleTextView.setSingleLine(true);
            actionBarTitleTextView.setSelected(true);
            actionBarTitleTextView.setMarqueeRepeatLimit(-1);
            actionBarTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            //ignored
        }
        getSupportActionBar().setTitle(R.string.act_title_exclude_song);

        applyTheme(container);

        // The exclude list is the first fragment shown, placed in fr_exclude_folder under the tag
        // FOLDER_EXCLUDE.
        FragmentUtils.addFragment(ExcludeFoldersFragment.newInstance(), false, "FOLDER_EXCLUDE", getSupportFragmentManager(), R.id.fr_exclude_folder);
        // Re-running refreshMenuState on every push or pop keeps the title and save icon in step
        // with the fragment now on screen.
        getSupportFragmentManager().addOnBackStackChangedListener(this::refreshMenuState);
    }

    /**
     * The include fragment is checked first and returns early; if neither container holds the
     * expected type, the title and menu are left as they were. The save item is visible exactly
     * when the fragment's isSaveDisabled returns false.
     */
    private void refreshMenuState() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fr_normal_folder);
        if (fragment != null && fragment instanceof IncludeFoldersFragment) {
            getSupportActionBar().setTitle(R.string.act_title_include_song);
            if (saveMenuItem != null) {
                saveMenuItem.setIcon(R.drawable.ic_hide);
                saveMenuItem.setVisible(!((IncludeFoldersFragment) fragment).isSaveDisabled());
            }
            return;
        }

        fragment = getSupportFragmentManager().findFragmentById(R.id.fr_exclude_folder);
        if (fragment != null && fragment instanceof ExcludeFoldersFragment) {
            getSupportActionBar().setTitle(R.string.act_title_exclude_song);
            if (saveMenuItem != null) {
                saveMenuItem.setIcon(R.drawable.show);
                saveMenuItem.setVisible(!((ExcludeFoldersFragment) fragment).isSaveDisabled());
            }
        }
    }

    /**
     * Lets a hosted fragment show or hide the save item directly; does nothing before the menu has
     * been created.
     */
    public void setSaveMenuHidden(boolean hidden) {
        if (saveMenuItem != null) {
            saveMenuItem.setVisible(!hidden);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_include_exclude, menu);
        saveMenuItem = menu.findItem(R.id.action_save);
        // The back-stack listener may have fired before the menu existed, so the new item is
        // synced to the current fragment at once.
        refreshMenuState();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Uses the same include-before-exclude order as refreshMenuState, so the save goes to the
        // fragment the icon describes; with neither present the event falls through to super.
        if (item.getItemId() == R.id.action_save) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fr_normal_folder);
            if (fragment != null && fragment instanceof IncludeFoldersFragment) {
                ((IncludeFoldersFragment) fragment).save();
                return true;
            }
            fragment = getSupportFragmentManager().findFragmentById(R.id.fr_exclude_folder);
            if (fragment != null && fragment instanceof ExcludeFoldersFragment) {
                ((ExcludeFoldersFragment) fragment).save();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is treated as a back press, which pops the back stack or closes the screen and
        // refreshes the exclude list.
        onBackPressed();
        refreshExcludeFolders();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void initBannerAds() {
        // Loads the banner into the bottom container using the banner_id string resource.
        loadBannerAd(llBannerBottom, getString(R.string.banner_id));
    }

    /**
     * Does nothing when fr_exclude_folder is empty or holds another fragment type.
     */
    public void refreshExcludeFolders() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fr_exclude_folder);
        if (fragment != null && fragment instanceof ExcludeFoldersFragment) {
            ((ExcludeFoldersFragment) fragment).refresh();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the exclude list reloads once the back navigation has been handled.
        refreshExcludeFolders();
    }
}
