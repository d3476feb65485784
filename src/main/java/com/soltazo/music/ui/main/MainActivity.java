/*
 * Builds a tab pager from the tab indexes stored in settings, titled from R.array.titles. A
 * MAIN_TAB_CHANGE event rebuilds the adapter, and stable item ids let the pager reuse the
 * fragments of tabs that stay. On the first open it scans the media store; only a finished scan
 * clears the first-open flag.
 */
package com.soltazo.music.ui.main;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.creator.musicplayer.winamp.R;
import com.github.clans.fab.FloatingActionMenu;
import com.soltazo.music.data.local.settings.AppSettings;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.events.PlaylistEventType;
import com.soltazo.music.media.MediaScanner;
import com.soltazo.music.ui.album.list.AlbumFragment;
import com.soltazo.music.ui.artist.list.ArtistFragment;
import com.soltazo.music.ui.base.PlaybackActivity;
import com.soltazo.music.ui.folder.list.FolderFragment;
import com.soltazo.music.ui.playlist.list.PlaylistFragment;
import com.soltazo.music.ui.settings.SettingsFragment;
import com.soltazo.music.ui.songs.SongsFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;
import java.util.List;

/**
 * The main screen: a tab for each shown list, Settings last. The first start fills the library
 * from the media store.
 */
public class MainActivity extends PlaybackActivity implements MediaScanner.ScanListener {

    @BindView(R.id.app_bar)
    public AppBarLayout appBarLayout;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.fab_create_playlist)
    public FloatingActionMenu fabCreatePlaylist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();
        EventBus.getDefault().register(this);
        // If the scan does not finish, the flag stays set and the next start scans again.
        if (AppSettings.isFirstAppOpened(this)) {
            new MediaScanner(this, this).scan();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no tab-change event rebuilds the pager during
        // teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The shown tabs, in index order.
     */
    private void setupTabs() {
        // Indexes from settings, in the order the tabs are shown.
        Integer[] tabs = AppSettings.getTabsShowed(this);
        viewPager.setAdapter(new TabsAdapter(getSupportFragmentManager(), Arrays.asList(tabs)));
        // Every tab keeps its view, and with it its presenter, for the screen's life.
        viewPager.setOffscreenPageLimit(tabs.length);
    }

    private static Fragment createTab(int index) {
        // Indexes 0 to 4 pick the list tabs; 5, or any other value, gives Settings.
        switch (index) {
            case 0:
                return SongsFragment.newInstance();
            case 1:
                return AlbumFragment.newInstance();
            case 2:
                return ArtistFragment.newInstance();
            case 3:
                return PlaylistFragment.newInstance();
            case 4:
                return FolderFragment.newInstance();
            default:
                return SettingsFragment.newInstance();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaylistEventType type) {
        // The event arrives as a bare type rather than a PlaylistEvent; only this type rebuilds
        // the tabs.
        if (type == PlaylistEventType.MAIN_TAB_CHANGE) {
            setupTabs();
        }
    }

    @Override
    public void onScanStarted() {
    }

    @Override
    public void onScanProgress(String folderScanned) {
    }

    @Override
    public void onScanFinished(List<Song> songList) {
        // Cleared only here, once the scan has finished.
        AppSettings.setFirstAppOpened(this, false);
    }

    /**
     * Item ids are the tab indexes, so a rebuilt adapter finds each kept tab's fragment again.
     */
    private class TabsAdapter extends FragmentPagerAdapter {
        private final List<Integer> tabs;
        /**
         * Indexed by tab index, not by position: with tabs [0, 4], position 1 takes titles[4].
         */
        private final String[] titles = getResources().getStringArray(R.array.titles);

        TabsAdapter(FragmentManager manager, List<Integer> tabs) {
            super(manager);
            this.tabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            return createTab(tabs.get(position));
        }

        @Override
        public long getItemId(int position) {
            // The tab index, not the position, so a tab that moves keeps its id and its existing
            // fragment.
            return tabs.get(position);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[tabs.get(position)];
        }
    }
}
