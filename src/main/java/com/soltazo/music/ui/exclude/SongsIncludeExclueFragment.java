/*
 * Dialog fragment that lists the songs of one folder passed in through its arguments. newInstance
 * stores the folder and a no-title style. onCreateView binds the views, reads the folder, sets the
 * title and applies a themed background. onViewCreated then builds the adapter over songList and
 * loads that folder's songs using the sort settings. updateSongs refills songList in place and
 * switches the empty view, which may include an ad, on or off. While resumed inside a
 * PlaybackActivity, the fragment is registered as a playback listener, and most playback events
 * simply redraw the list.
 */
package com.soltazo.music.ui.exclude;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.soltazo.music.AppConfig;
import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.data.local.settings.AppSettings;
import com.soltazo.music.data.models.Folder;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.pservices.listener.PlaybackListener;
import com.soltazo.music.ui.base.PlaybackActivity;
import com.soltazo.music.ui.songs.SongAdapter;
import com.soltazo.music.ui.theme.ThemeColors;
import com.soltazo.music.ui.theme.ThemeManager;
import com.soltazo.music.utils.AdManager;
import com.soltazo.music.utils.ToastUtils;
import com.creator.musicplayer.winamp.R;

import java.util.ArrayList;
import java.util.List;

public class SongsIncludeExclueFragment extends DialogFragment implements PlaybackListener {

    @BindView(R.id.rv_songs)
    RecyclerView rvSongs;

    @BindView(R.id.iv_no_data)
    ImageView ivSongNoSong;

    @BindView(R.id.tv_no_data)
    TextView tvSongNoSong;

    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmptySong;

    @BindView(R.id.tv_title_dialog_song_in_folder)
    TextView tvTitleDialogSongInFolder;

    private Unbinder unbinder;

    private Context context;

    /**
     * The same list instance is handed to the adapter, so updateSongs mutates it rather than
     * replacing it, letting the adapter see the new contents.
     */
    private ArrayList<Song> songList = new ArrayList<>();

    private SongAdapter songAdapter;

    private Folder folder;

    /**
     * Last theme applied to the view; null until applyTheme first runs with a non-null view.
     */
    private ThemeColors currentTheme;

    public static SongsIncludeExclueFragment newInstance(Folder folder) {
        Bundle args = new Bundle();
        args.putParcelable("folder", folder);
        SongsIncludeExclueFragment songsIncludeExclueFragment = new SongsIncludeExclueFragment();
        // Theme 0 lets DialogFragment pick its default theme for this style; the title comes from
        // tvTitleDialogSongInFolder instead.
        songsIncludeExclueFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        songsIncludeExclueFragment.setArguments(args);
        return songsIncludeExclueFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog; otherwise the window is
        // sized here, once it exists: full width and only as tall as its content.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_include_exclude_detail_songs, container, false);
        // The unbinder is kept so onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(this, view);
        ivSongNoSong.setImageResource(R.drawable.ic_no_song);
        tvSongNoSong.setText(R.string.tab_song_no_song);
        // Context is set here because applyTheme, setupRecyclerView and loadSongs all read it.
        context = getActivity();
        Bundle bundle = getArguments();
        // The fragment must be created through newInstance: the bundle and the folder are both
        // used without a null check.
        folder = bundle.getParcelable("folder");
        // For a folder named Rock the title reads as the s_dialog_song_detail_title text followed
        // by " 'Rock'".
        tvTitleDialogSongInFolder.setText(getString(R.string.s_dialog_song_detail_title) + " '" + folder.getName() + "'");
        tvTitleDialogSongInFolder.setSelected(true);
        applyTheme(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        // Order matters: updateSongs calls notifyDataSetChanged on songAdapter, which
        // setupRecyclerView must create first.
        loadSongs();
    }

    public void loadSongs() {
        // The query's result goes straight into updateSongs, so the lookup happens on the calling
        // thread, filtered by folder id and ordered by the saved sort key and direction.
        updateSongs(DatabaseManager
                .getInstance()
                .getDaoHelper()
                .getSongListInFolder(folder.getId(), AppSettings.getSongSort(context), AppSettings.isSongSortAscending(context)));
    }

    private void setupRecyclerView() {
        songAdapter = new SongAdapter(context, songList, null);
        rvSongs.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvSongs.setAdapter(songAdapter);
    }

    @Override
    public void onResume() {
        // The listener is only added for a PlaybackActivity host, and the removal in onPause() uses the
        // same check.
        if (getActivity() instanceof PlaybackActivity) {
            ((PlaybackActivity) getActivity()).addListener(this);
            // Redraws once on resume because the listener is removed in onPause, so playback
            // changes made while paused were not received.
            refreshAdapter();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() instanceof PlaybackActivity) {
            ((PlaybackActivity) getActivity()).removeListener(this);
        }
    }

    /**
     * Runs only when ads are enabled, the list is empty and the fragment is user-visible; it
     * attaches the shared AdManager.adView and hides the empty icon while that ad is visible. Any
     * exception is printed and swallowed.
     */
    public void showAdsInEmptyView() {
        try {
            if (AppConfig.adsEnabled && songList.isEmpty() && getUserVisibleHint()) {
                AdManager.addAdView(llAdsContainerEmptySong, AdManager.adView);
                if (AdManager.adView != null && AdManager.adView.getVisibility() == View.VISIBLE) {
                    ivSongNoSong.setVisibility(View.GONE);
                } else {
                    ivSongNoSong.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Showing turns all three empty-state views on before showAdsInEmptyView may hide the icon
     * again in favour of the ad; hiding turns all three off.
     */
    private void setEmptyViewVisible(boolean show) {
        if (show) {
            tvSongNoSong.setVisibility(View.VISIBLE);
            ivSongNoSong.setVisibility(View.VISIBLE);
            llAdsContainerEmptySong.setVisibility(View.VISIBLE);
            showAdsInEmptyView();
        } else {
            tvSongNoSong.setVisibility(View.GONE);
            ivSongNoSong.setVisibility(View.GONE);
            llAdsContainerEmptySong.setVisibility(View.GONE);
        }
    }

    public void updateSongs(List<Song> songs) {
        songList.clear();
        // A null result is treated as an empty list, which brings up the empty view.
        if (songs != null) songList.addAll(songs);
        songAdapter.notifyDataSetChanged();
        setEmptyViewVisible(songList.isEmpty());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    protected void applyTheme(View view) {
        ThemeColors theme = ThemeManager.getInstance().getCurrentTheme();
        // Reapplying is skipped when the current theme equals the last one applied; since
        // currentTheme only changes when a view is given, a null-view call never records a theme.
        if (currentTheme != null) {
            // Check to prevent setting the same thing over and over.
            if (theme.equals(currentTheme)) {
                return;
            }
        }

        if (view != null) {
            currentTheme = theme;
            // The background is built by ToastUtils.createBackground from the theme's first and
            // second colors.
            Drawable drawable = ToastUtils.createBackground(
                    context, theme.firstColor, theme.secondColor
            );
            view.setBackground(drawable);
        }
    }

    /**
     * Queue and repeat-mode changes do not redraw the list.
     */
    @Override
    public void onQueueChanged() {
    }

    @Override
    public void onRepeatModeChanged() {
    }

    @Override
    public void onSongChanged() {
        // This and the following playback callbacks redraw every row, so each song row is bound
        // again after the playback change.
        refreshAdapter();
    }

    @Override
    public void onPlaybackPaused() {
        refreshAdapter();
    }

    @Override
    public void onSeekChanged() {
        refreshAdapter();
    }

    @Override
    public void onPlaybackResumed() {
        refreshAdapter();
    }

    @Override
    public void onPlaybackStateChanged() {
        refreshAdapter();
    }

    @Override
    public void onShuffleChanged() {
        refreshAdapter();
    }

    private void refreshAdapter() {
        // Guards against calls made before setupRecyclerView has created the adapter.
        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
    }
}
