/*
 * Screen that lists the songs of one playlist, chosen by the id passed to newInstance. Built-in
 * lists use ids -1, -2 and -3. onCreateView binds views and attaches a new
 * PlaylistDetailsPresenter, and onViewCreated builds the adapter and asks the presenter to load.
 * The presenter answers through onPlaylistLoaded, which refills the shared songs list and toggles
 * the empty state and its ad. A popup menu offers shuffle-play and saving the list under a new
 * name. onDestroyView unbinds the views and detaches the presenter.
 */
package com.soltazo.music.ui.playlist.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soltazo.music.AppConfig;
import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.data.local.dao.GreenDAOHelper;
import com.soltazo.music.data.local.settings.AppSettings;
import com.soltazo.music.data.models.Playlist;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.data.models.sorts.SongSort;
import com.soltazo.music.dialogs.SongOptionsMenu;
import com.soltazo.music.dialogs.SortDialog;
import com.soltazo.music.pservices.PlaybackManager;
import com.soltazo.music.pservices.loaders.MostPlayedProvider;
import com.soltazo.music.pservices.loaders.RecentlyAddedProvider;
import com.soltazo.music.ui.base.SongListFragment;
import com.soltazo.music.ui.main.MainActivity;
import com.soltazo.music.ui.playlist.addsong.playlist.PlaylistAddSongActivity;
import com.soltazo.music.ui.songs.SongAdapter;
import com.soltazo.music.ui.theme.ThemeColors;
import com.soltazo.music.ui.theme.ThemeManager;
import com.soltazo.music.utils.AdManager;
import com.soltazo.music.utils.ToastUtils;
import com.creator.musicplayer.winamp.R;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaylistDetailsFragment extends SongListFragment
        implements PlaylistDetailsView {

    @BindView(R.id.rv_pl_detail)
    RecyclerView rvPlDetail;
    @BindView(R.id.swipe_refresh_pl_detail)
    SwipeRefreshLayout swipeRefreshPlDetail;
    @BindView(R.id.tv_pl_detail_title)
    TextView tvPlDetailTitle;
    @BindView(R.id.iv_no_data)
    ImageView ivPlDetailNoSong;
    @BindView(R.id.ib_pl_detail_more)
    ImageView ivPlMore;
    @BindView(R.id.tv_no_data)
    TextView tvPlDetailNoSong;
    @BindView(R.id.ib_pl_detail_add)
    ImageView ivPlDetailAdd;
    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmptyPlDetail;

    private PlaylistDetailsPresenter presenter;
    /**
     * The list shown in the RecyclerView and played on click. It is cleared and refilled in place
     * on each load, so it stays the object passed to SongAdapter.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    /**
     * Display name from the last load, used to prefill the copy name in the save-as dialog.
     */
    private String playlistName;
    private MaterialDialog dialog;

    private Unbinder unbinder;
    private Context context;
    private GreenDAOHelper daoHelper;
    private PopupWindow popupWindow;

    /**
     * Read from the arguments in onCreate. Values -1, -2 and -3 select the recently played, most
     * played and recently added lists.
     */
    private long playlistId;

    private SortDialog sortMenu;
    private SongOptionsMenu songMenu;

    /**
     * The id travels in the arguments Bundle under "playlistId", which onCreate reads back.
     */
    public static PlaylistDetailsFragment newInstance(long playlistId) {
        Bundle args = new Bundle();
        args.putLong("playlistId", playlistId);
        PlaylistDetailsFragment fragment = new PlaylistDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        playlistId = getArguments().getLong("playlistId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist_details,
                container,
                false);
        unbinder = ButterKnife.bind(this, view);
        // A presenter is created for each view and attached here. onDestroyView detaches it.
        presenter = new PlaylistDetailsPresenter(context);
        presenter.attachView(this);
        sortMenu = new SortDialog(context);
        daoHelper =
                DatabaseManager.getInstance().getDaoHelper();
        ivPlDetailNoSong.setImageResource(R.drawable.ic_no_song);
        tvPlDetailNoSong.setText(R.string.tab_pl_detail_no_song);
        return view;
    }

    @OnClick(R.id.btn_sort_list)
    void sortListSong(View view) {
        sortMenu.show(view, "SONG");
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshAdapter();
    }

    /**
     * Each call builds a fresh adapter around the same songs list, starts a load, and makes
     * pull-to-refresh repeat that load.
     */
    public void refreshAdapter() {
        adapter = new SongAdapter(context, songs, this);
        adapter.setPlaylistId(playlistId);
        rvPlDetail.setLayoutManager(new LinearLayoutManager(context));
        rvPlDetail.setAdapter(adapter);

        presenter.loadPlaylist(playlistId);
        swipeRefreshPlDetail.setOnRefreshListener(() -> {
            presenter.loadPlaylist(playlistId);
        });
        // -1, -2 and -3 are the built-in recently played, most played and recently added lists
        if (playlistId == -1L
                || playlistId == -2L
                || playlistId == -3L)
            ivPlDetailAdd.setVisibility(View.GONE);
    }

    /**
     * Only one dialog exists at a time, so a second request is ignored while it is showing. The
     * input is prefilled with the copy prefix and the current name, for example the lbl_copy_of
     * text followed by " Rock".
     */
    private void showCreatePlaylistDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        String copyprefix =
                context.getString(R.string.lbl_copy_of);

        // cancelable(false) makes the buttons the only way out. autoDismiss(false) keeps the
        // dialog open after a rejected name, so the positive handler must dismiss it itself once
        // the name is accepted.
        dialog = new MaterialDialog.Builder(context).title(R.string.add_new_playlist_title)
                .cancelable(false)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(context.getString(R.string.add_new_playlist_hint),
                        copyprefix + " " + playlistName,
                        (inputDialog, input) -> {
                        })
                .negativeText(R.string.msg_cancel)
                .onNegative((inputDialog, which) -> {
                    UtilsLib.hideKeyboard(context,
                            inputDialog.getInputEditText());
                    inputDialog.dismiss();
                })
                .positiveText(R.string.msg_add)
                .autoDismiss(false)
                .onPositive((inputDialog, which) -> {
                    // The name is trimmed first, so a name of only spaces is rejected as empty.
                    String name = inputDialog.getInputEditText().getText().toString().trim();
                    if (name.isEmpty()) {
                        ToastUtils.show(context,
                                R.string.msg_playlist_name_empty);
                        return;
                    }

                    if (presenter.isPlaylistNameExist(name)) {
                        ToastUtils.show(context,
                                R.string.msg_playlist_name_exist);
                        return;
                    }
                    presenter.savePlaylistAs(name);
                    inputDialog.dismiss();
                })
                .build();
        dialog.show();
    }

    /**
     * Any open popup is dismissed before a new one is built, so at most one is tracked in
     * popupWindow.
     */
    @SuppressLint("RestrictedApi")
    private void showContextMenu() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        View customView = LayoutInflater.from(context)
                .inflate(R.layout.popup_playlist, null);

        // showPopup assigns popupWindow, which both item click handlers later dismiss.
        showPopup(ivPlMore, customView);

        ThemeColors colors = ThemeManager.getInstance().getCurrentTheme();
        customView.findViewById(R.id.menu_shuffle_all)
                .setBackgroundResource(colors.itemBackgroundRes);
        customView.findViewById(R.id.menu_shuffle_all)
                .setOnClickListener(view -> {
                    popupWindow.dismiss();
                    PlaybackManager.openAndShuffleQueue(songs, true);
                });
        customView.findViewById(R.id.menu_save_as)
                .setBackgroundResource(colors.itemBackgroundRes);
        customView.findViewById(R.id.menu_save_as)
                .setOnClickListener(view -> {
                    popupWindow.dismiss();
                    showCreatePlaylistDialog();
                });
    }

    /**
     * The popup opens below the anchor when the anchor sits too close to the top of the screen to
     * fit four item heights above it. Otherwise it opens above the anchor. In both cases it is
     * inset from the right edge by half the anchor width and shifted by the arrow offset.
     */
    private void showPopup(View anchorView, View customView) {
        popupWindow = new PopupWindow(customView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches can dismiss the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0],
                location[1],
                location[0] + anchorView.getWidth(),
                location[1] + anchorView.getHeight());

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(metrics);

        int distance = (int) context.getResources()
                .getDimension(R.dimen.dp_popup_threshold_one_item) * 4;
        int offset = (int) context.getResources()
                .getDimension(R.dimen.dp_popup_arrow);
        // With a 40px anchor at top 100 and a 50px item threshold, distance is 200. Since 100 is
        // less than 240, the popup goes below the anchor at y = bottom minus offset.
        if (anchorRect.top < anchorView.getHeight() + distance) {
            popupWindow.showAtLocation(anchorView,
                    Gravity.TOP | Gravity.RIGHT,
                    anchorView.getWidth() / 2,
                    anchorRect.bottom - offset);
        } else {
            // Measured from the screen bottom: y = screen height - anchor top - offset, which puts
            // the popup's lower edge just above the anchor.
            popupWindow.showAtLocation(anchorView,
                    Gravity.BOTTOM | Gravity.RIGHT,
                    anchorView.getWidth() / 2,
                    metrics.heightPixels - anchorRect.top - offset);
        }
    }

    /**
     * Shows or hides the no-song text, image and ad container together. Showing them also runs
     * onVisible to try to place an ad.
     */
    private void updateEmptyState(boolean isShow) {
        if (isShow) {
            tvPlDetailNoSong.setVisibility(View.VISIBLE);
            ivPlDetailNoSong.setVisibility(View.VISIBLE);
            llAdsContainerEmptyPlDetail.setVisibility(View.VISIBLE);
            onVisible();
        } else {
            tvPlDetailNoSong.setVisibility(View.GONE);
            ivPlDetailNoSong.setVisibility(View.GONE);
            llAdsContainerEmptyPlDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Failures while adding the ad are only printed, so the empty state still shows without
        // it.
        try {
            if (AppConfig.adsEnabled) {
                // The ad goes in only while the list is empty and the screen is visible.
                if (songs.isEmpty() && getUserVisibleHint()) {
                    AdManager.addAdView(llAdsContainerEmptyPlDetail,
                            AdManager.emptyAdView);
                    // When the ad view is present and visible, it replaces the no-song image.
                    // Otherwise the image stays.
                    if (AdManager.emptyAdView != null
                            && AdManager.emptyAdView.getVisibility() == View.VISIBLE) {
                        ivPlDetailNoSong.setVisibility(View.GONE);
                    } else {
                        ivPlDetailNoSong.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlaylistLoaded(Playlist playlist) {
        // Stops the pull-to-refresh spinner for both swipe and initial loads.
        if (swipeRefreshPlDetail.isRefreshing()) {
            swipeRefreshPlDetail.setRefreshing(false);
        }

        // With a null playlist, songs keep their previous contents. The empty-state check below
        // still runs on them.
        if (playlist != null) {
            playlistName = playlist.getShowedPlaylistName();
            tvPlDetailTitle.setText(playlist.getShowedPlaylistName());

            songs.clear();
            List<Song> plSongs = null;
            // Recently played is sorted by the DAO query. Most played and recently added come
            // unsorted from their providers, so sortSongs applies the saved song sort in place.
            // Stored playlists are sorted by the DAO.
            if (playlist.getId() == -1L) {
                // recently played
                plSongs = DatabaseManager.getInstance()
                        .getDaoHelper()
                        .getSongListInHistory(AppSettings.getSongSort(context),
                                AppSettings.isSongSortAscending(context));
            } else if (playlist.getId() == -2L) {
                // most played
                plSongs = MostPlayedProvider.getSongs(context);
                sortSongs(plSongs, AppSettings.getSongSort(context),
                        AppSettings.isSongSortAscending(context));
            } else if (playlist.getId() == -3L) {
                // recently added
                plSongs = RecentlyAddedProvider.getSongs(context);
                sortSongs(plSongs, AppSettings.getSongSort(context),
                        AppSettings.isSongSortAscending(context));
            } else {
                plSongs = daoHelper.getSongListOfPlaylist(playlist.getId(),
                        AppSettings.getSongSort(context),
                        AppSettings.isSongSortAscending(context));
            }

            // A null result is treated as an empty list.
            plSongs = plSongs == null ? new ArrayList<>() : plSongs;
            songs.addAll(plSongs);
            adapter.notifyDataSetChanged();
        }
        if (songs.isEmpty()) {
            updateEmptyState(true);
        } else {
            updateEmptyState(false);
        }
    }

    /**
     * Sorts the given list in place and stably. Sort values not listed here compare as equal and
     * keep their order. The long difference is reduced to -1, 0 or 1 rather than being narrowed to
     * int.
     */
    private void sortSongs(List<Song> songs, SongSort sort, boolean asc) {
        Collections.sort(songs, (s1, s2) -> {
            long result = 0;

            if (sort == SongSort.NAME) {
                result = s1.title.compareTo(s2.title);
            } else if (sort == SongSort.ALBUM) {
                result = s1.albumName.compareTo(s2.albumName);
            } else if (sort == SongSort.ARTIST) {
                result = s1.artistName.compareTo(s2.artistName);
            } else if (sort == SongSort.DURATION) {
                result = s1.duration - s2.duration;
            } else if (sort == SongSort.DATE_MODIFIED) {
                result = s1.dateModified - s2.dateModified;
            }

            // Ascending negates the raw difference before mapping it to a sign. For durations 300
            // and 200, the raw value is 100, negated to -100, which returns 1, so the 200 song
            // comes first. With asc false it returns -1, putting 300 first.
            if (asc) {
                result = 0 - result;
            }

            return result > 0 ? -1 : (result < 0 ? 1 : 0);
        });
    }

    @Override
    public void onPlaylistCopied() {
        ToastUtils.show(context, R.string.msg_playlist_copy_ok);
        // Leaves the screen after a successful save-as.
        onBack();
    }

    @Override
    public void onSongClick(Song song, int position) {
        // Starts playback of the whole visible list from the tapped position.
        PlaybackManager.openQueue(songs, position, true);
    }

    @Override
    public void onMoreClick(View menu, Song song, int position) {
        // The options menu is created once and reused on later taps.
        if (songMenu == null) {
            songMenu = new SongOptionsMenu(context, getChildFragmentManager());
        }
        songMenu.show(menu, song, position, songs);
    }

    /**
     * The host must be a MainActivity, because the cast restores its create-playlist button after
     * leaving.
     */
    @OnClick(R.id.ib_pl_detail_back)
    void onBack() {
        getBaseActivity().onBackPressed();
        ((MainActivity) getBaseActivity()).fabCreatePlaylist.setVisibility(
                View.VISIBLE);
    }

    @OnClick(R.id.ib_pl_detail_add)
    void onAddSongToPlaylist() {
        Intent intent =
                new Intent(context, PlaylistAddSongActivity.class);
        intent.putExtra("PLAYLIST_ID", playlistId);
        // The id goes out under "PLAYLIST_ID". This button is hidden for the built-in lists in
        // refreshAdapter.
        context.startActivity(intent);
    }

    @OnClick(R.id.ib_pl_detail_more)
    void onShowContextMenu() {
        showContextMenu();
    }

    @Override
    public void onDestroyView() {
        // unbind clears the bound fields and listeners, and detaching stops presenter callbacks
        // into this view.
        super.onDestroyView();
        unbinder.unbind();
        presenter.detachView();
    }

    @OnClick(R.id.root_container)
    void fakeClick() {
        // Swallows clicks on the root container
    }
}
