/*
 * Shows a folder browser over device storage: tapping a directory opens it, and tapping an audio
 * file plays it. A stack of FileInfo entries holds the navigation path. Its top is the folder the
 * FolderPresenter loads, clicks push onto it and back presses pop it, and each entry keeps the
 * scroll spot to restore on return. The presenter reports loaded folders through onFolderLoaded,
 * which rebuilds the song queue and switches between the list and an empty state with an ad. Views
 * are bound in onCreateView before onActivityCreated wires the list, so the stack and presenter
 * exist before any click arrives.
 */
package com.soltazo.music.ui.folder.tree;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.soltazo.music.AppConfig;
import com.soltazo.music.dialogs.SongOptionsMenu;
import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.data.models.FileInfo;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.pservices.PlaybackManager;
import com.soltazo.music.ui.custom.SwipeStateListener;
import com.soltazo.music.ui.folder.list.FolderFragment;
import com.soltazo.music.ui.main.MainActivity;
import com.soltazo.music.ui.player.PlayerActivity;
import com.soltazo.music.ui.songs.SongListener;
import com.soltazo.music.utils.AdManager;
import com.soltazo.music.utils.storage.StorageUtils;
import com.creator.musicplayer.winamp.R;
import com.utility.UtilsLib;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class AudioFragment extends BaseListFragment implements FolderView, FileItemListener, SongListener {
    @BindView(R.id.iv_no_data)
    ImageView ivSongNoSong;
    @BindView(R.id.tv_no_data)
    TextView tvSongNoSong;
    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmptySong;

    @BindView(R.id.rv_audio)
    RecyclerView rvFolder;
    @BindView(R.id.btn_show_root)
    SwitchCompat swShowRoot;
    @BindView(R.id.swipe_refresh_folders)
    SwipeRefreshLayout swipeRefreshFolders;

    @BindView(R.id.box_search)
    View boxSearch;
    @BindView(R.id.tv_current_path)
    TextView tvCurrentPath;

    private Unbinder unbinder;
    private Context context;
    private FolderPresenter presenter;
    /**
     * Navigation path. The bottom entry is the root chosen in setupFileList and is never popped,
     * since onBackPressed pops only while more than one entry remains. Each entry's
     * currentPosition and offsetPosition record where the list stood when a child was opened.
     */
    private Stack<FileInfo> pathStack = new Stack<>();
    /**
     * Songs of the folder on screen, in list order, rebuilt after every load. It is handed as the
     * queue to PlaybackManager and the options menu, with indexOf giving the start position.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private SongOptionsMenu songMenu;

    public static AudioFragment newInstance() {
        Bundle args = new Bundle();
        AudioFragment fragment = new AudioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_audios, container, false);
        unbinder = ButterKnife.bind(this, view);
        context = getContext();
        ivSongNoSong.setImageResource(R.drawable.ic_no_song);
        tvSongNoSong.setText(R.string.tab_song_no_song);

        // A new presenter is made for each view and detached again in onDestroyView.
        presenter = new FolderPresenter(context);
        presenter.attachView(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupFileList();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            swShowRoot.setChecked(true);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception, such as a ClassCastException when the host is not MainActivity, is only
        // printed so resuming goes on.
        try {
            // Empty folder: expand the bars and show the ad in place of the empty image
            if (AppConfig.adsEnabled && presenter.getFiles().isEmpty() && getUserVisibleHint()) {
                ((MainActivity) getBaseActivity()).appBarLayout.setExpanded(true, true);
                // Reopens the search box to toolbar height, the same target the scroll listener's
                // onShow uses.
                UtilsLib.startResizeHeightViewAnimation(boxSearch, 200, getResources().getDimensionPixelOffset(R.dimen.toolbar_height));

                AdManager.addAdView(llAdsContainerEmptySong, AdManager.emptyAdView);
                // The placeholder image is hidden only when the shared empty ad view exists and is
                // visible, so an ad that is absent or hidden leaves the image in place.
                if (AdManager.emptyAdView != null && AdManager.emptyAdView.getVisibility() == android.view.View.VISIBLE) {
                    ivSongNoSong.setVisibility(android.view.View.GONE);
                } else {
                    ivSongNoSong.setVisibility(android.view.View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The root is picked only while the stack is empty. Because the stack is a fragment field, a
     * recreated view reloads the folder it was on instead of resetting. With an SD card the root
     * is "/" and the path label is hidden; otherwise the root is internal storage and the label
     * shows it with a trailing slash.
     */
    private void setupFileList() {
        if (pathStack.size() == 0) {
            if (StorageUtils.getSdCardPath(context) != null) {
                pathStack.add(new FileInfo("/", "/"));
                tvCurrentPath.setVisibility(android.view.View.GONE);
            } else {
                pathStack.add(new FileInfo(StorageUtils.getInternalStoragePath(), "/"));
                tvCurrentPath.setText(StorageUtils.getInternalStoragePath() + "/");
                tvCurrentPath.setVisibility(android.view.View.VISIBLE);
            }
        }
        // The result arrives later through onFolderLoaded, which fills the list.
        presenter.loadFolder(pathStack.lastElement().getPath());

        swipeRefreshFolders.setOnRefreshListener(() -> {
            presenter.loadFolder(pathStack.lastElement().getPath());
            UtilsLib.startResizeHeightViewAnimation(boxSearch, 200, getResources().getDimensionPixelOffset(R.dimen.toolbar_height));
        });

        // This fragment is passed as both the file listener and the song listener, so row clicks
        // come back to onFileClick, onSongClick and onMoreClick.
        adapter = new FileMemoryAdapter(getContext(), presenter.getFiles(), this, this);

        // refreshList casts the manager to LinearLayoutManager, which GridLayoutManager extends,
        // so either choice works there.
        rvFolder.setLayoutManager(useGridLayout() ? new GridLayoutManager(getContext(), 2) : new LinearLayoutManager(getContext()));
        rvFolder.setItemAnimator(new DefaultItemAnimator());
        rvFolder.setAdapter(adapter);
        // Collapses the search box when the list scrolls one way and restores it the other way.
        rvFolder.addOnScrollListener(new SwipeStateListener() {
            @Override
            public void onHide() {
                UtilsLib.startResizeHeightViewAnimation(boxSearch, 200, 0);
            }

            @Override
            public void onShow() {
                UtilsLib.startResizeHeightViewAnimation(boxSearch, 200, getResources().getDimensionPixelOffset(R.dimen.toolbar_height));
            }
        });
    }

    /**
     * Stops the refresh spinner and rebuilds songs from entries that carry a Song, so the queue
     * holds only those. It then gives the entries to the adapter and shows either the list or the
     * empty state.
     */
    private void refreshList() {
        if (swipeRefreshFolders.isRefreshing()) {
            swipeRefreshFolders.setRefreshing(false);
        }
        songs.clear();
        for (FileInfo info : presenter.getFiles()) {
            if (info.song != null) {
                songs.add(info.song);
            }
        }
        adapter.setFiles(presenter.getFiles());
        if (adapter.getItemCount() == 0) {
            rvFolder.setVisibility(android.view.View.GONE);
            tvSongNoSong.setVisibility(android.view.View.VISIBLE);
            ivSongNoSong.setVisibility(android.view.View.VISIBLE);
            llAdsContainerEmptySong.setVisibility(android.view.View.VISIBLE);
            // Calls onResume directly so the empty-state ad and expanded bars appear right away
            // rather than on the next real resume.
            onResume();
        } else {
            rvFolder.setVisibility(android.view.View.VISIBLE);
            tvSongNoSong.setVisibility(android.view.View.GONE);
            ivSongNoSong.setVisibility(android.view.View.GONE);
            llAdsContainerEmptySong.setVisibility(android.view.View.GONE);
        }
        // Restore the scroll position saved when this folder was left
        if (pathStack.lastElement().currentPosition != 0) {
            ((LinearLayoutManager) rvFolder.getLayoutManager()).scrollToPositionWithOffset(pathStack.lastElement().currentPosition, pathStack.lastElement().offsetPosition);
            // Zero means nothing is saved, so clearing makes the restore happen once. A folder
            // left at its first item is therefore not scrolled on return.
            pathStack.lastElement().currentPosition = 0;
            pathStack.lastElement().offsetPosition = 0;
        }
    }

    /**
     * On finger lift, forces the switch back on and asks a FolderFragment parent to show its
     * folder list. Returning true consumes every touch, so the switch never toggles by itself.
     */
    @OnTouch(R.id.btn_show_root)
    public boolean switchStatus(SwitchCompat button, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            swShowRoot.setChecked(true);
            if (getParentFragment() instanceof FolderFragment) {
                ((FolderFragment) getParentFragment()).showFolderList();
            }
        }
        return true;
    }

    // Consumes clicks so they do not reach the views underneath
    @OnClick({R.id.box_search, R.id.root_container})
    public void fakeClick(android.view.View view) {
    }

    /**
     * Both arguments go unused; refreshList reads the entries from the presenter.
     */
    @Override
    public void onFolderLoaded(String path, List<FileInfo> fileInfoList) {
        refreshList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        presenter.detachView();
    }

    /**
     * Order: first go up one folder while above the root, hiding the label at "/". Otherwise
     * switch a FolderFragment parent back to its folder list if it is not already shown. Otherwise
     * defer to the base class. True means the press was handled.
     */
    @Override
    protected boolean onBackPressed() {
        if (pathStack.size() > 1) {
            pathStack.pop();
            presenter.loadFolder(pathStack.lastElement().getPath());
            tvCurrentPath.setText(pathStack.lastElement().getPath());
            if (pathStack.lastElement().getPath().equals("/")) {
                tvCurrentPath.setVisibility(android.view.View.GONE);
            } else {
                tvCurrentPath.setVisibility(android.view.View.VISIBLE);
            }
            return true;
        }
        if (getParentFragment() != null && getParentFragment() instanceof FolderFragment) {
            FolderFragment fragment = (FolderFragment) getParentFragment();
            if (!fragment.isFolderListShown) {
                fragment.showFolderList();
                return true;
            }
        }
        return super.onBackPressed();
    }

    public boolean useGridLayout() {
        return false;
    }

    @Override
    public void onFileClick(android.view.View view, FileInfo info, int currentPosition) {
        String path = info.getPath();
        if (path == null || path.isEmpty()) {
            return;
        }
        File file = new File(path);
        // Saves the clicked row and its top pixel offset in the current entry before navigating,
        // so returning here restores the same spot.
        pathStack.lastElement().currentPosition = currentPosition;
        pathStack.lastElement().offsetPosition = view.getTop();
        // A directory is pushed, labelled and loaded, with the list jumped to the top. A file is
        // instead looked up as a Song by its path.
        if (file.isDirectory()) {
            pathStack.push(info);
            tvCurrentPath.setVisibility(android.view.View.VISIBLE);
            tvCurrentPath.setText(info.getPath());
            presenter.loadFolder(pathStack.lastElement().getPath());
            rvFolder.scrollToPosition(0);
        } else {
            Song song = DatabaseManager.getInstance().getDaoHelper().getSongByPath(info.getPath());
            // If it matches the current song's cursorId, the player screen opens with request code
            // 12; otherwise this folder's songs become the queue, starting at its index.
            if (PlaybackManager.getCurrentSong().cursorId == song.cursorId) {
                android.content.Intent intent = new android.content.Intent(context, PlayerActivity.class);
                ((Activity) context).startActivityForResult(intent, 12);
            } else {
                PlaybackManager.openQueue(songs, songs.indexOf(song), true);
            }

        }
    }

    /**
     * Matches the current song by data path first, then by cursorId. Either match opens the
     * player; otherwise playback starts from this song within the folder queue.
     */
    @Override
    public void onSongClick(Song song, int position) {
        if (PlaybackManager.getCurrentSong().getData().equals(song.getData())) {
            android.content.Intent intent = new android.content.Intent(context, PlayerActivity.class);
            ((Activity) context).startActivityForResult(intent, 12);
        } else {
            if (PlaybackManager.getCurrentSong().cursorId == song.cursorId) {
                android.content.Intent intent = new android.content.Intent(context, PlayerActivity.class);
                ((Activity) context).startActivityForResult(intent, 12);
            } else {
                PlaybackManager.openQueue(songs, songs.indexOf(song), true);
            }
        }
    }

    @Override
    public void onMoreClick(android.view.View view, Song song, int position) {
        // The menu is created on first use and reused for later rows.
        if (songMenu == null) {
            songMenu = new SongOptionsMenu(context, getChildFragmentManager());
        }
        songMenu.show(view, song, songs.indexOf(song), songs);
    }

    /**
     * Long presses are ignored.
     */
    @Override
    public void onFileLongClick(android.view.View view, FileInfo fileInfo, int itemPosition) {
    }
}
