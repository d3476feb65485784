/*
 * Shows the album list in a RecyclerView through an AlbumPresenter that loads and searches albums,
 * with results coming back through showAlbums. onCreateView binds the views and attaches the
 * presenter. onViewCreated builds the adapter over this fragment's own albums list and starts the
 * first load. onDestroyView unbinds and detaches, so views and presenter are usable only between
 * those calls. showAlbums copies results into the shared list, refreshes the adapter, updates the
 * search title count and toggles an empty state that may fill an ad slot. Row clicks open an
 * AlbumDetailsFragment in a child container; the more button opens an AlbumMenu.
 */
package com.soltazo.music.ui.album.list;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.soltazo.music.AppConfig;
import com.soltazo.music.data.local.settings.AppSettings;
import com.soltazo.music.dialogs.SortDialog;
import com.soltazo.music.dialogs.AlbumMenu;
import com.soltazo.music.data.models.Album;
import com.soltazo.music.ui.album.details.AlbumDetailsFragment;
import com.soltazo.music.ui.base.BaseFragment;
import com.soltazo.music.utils.FragmentUtils;
import com.creator.musicplayer.winamp.R;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends BaseFragment implements AlbumListView {

    private Unbinder unbinder;
    @BindView(R.id.rv_albums)
    RecyclerView rvAlbums;
    @BindView(R.id.swipe_refresh_albums)
    SwipeRefreshLayout swipeRefreshAlbums;
    @BindView(R.id.iv_no_data)
    ImageView ivAlbumNoAlbum;
    @BindView(R.id.tv_no_data)
    TextView tvAlbumNoAlbum;
    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmptyAlbum;
    @BindView(R.id.ib_song_search)
    ImageView ibAlbumSearch;
    @BindView(R.id.txt_search_title)
    TextView tvAlbumSearchTitle;
    @BindView(R.id.actv_song_search_track)
    AutoCompleteTextView actvAlbumSearch;
    @BindView(R.id.rl_song_search)
    RelativeLayout rlAlbumSearch;
    @BindView(R.id.box_search)
    View boxAlbumSearch;
    @BindView(R.id.btn_sort_list)
    View btnSortList;

    private AlbumAdapter adapter;
    private AlbumPresenter presenter;
    /**
     * Non-null while a details screen has been opened; onVisible forwards to it and
     * handleBackPress clears it.
     */
    private AlbumDetailsFragment detailsFragment;
    private Context context;
    private SortDialog sortHelper;
    private AlbumMenu albumMenu;
    /**
     * The same instance is passed to the adapter, so it is only cleared and refilled, never
     * reassigned.
     */
    private List<Album> albums = new ArrayList<>();

    /**
     * Last text typed into the search box; while it is non-empty, showAlbums leaves the title and
     * hint unchanged.
     */
    private String searchQuery = "";

    public static AlbumFragment newInstance() {

        Bundle args = new Bundle();

        AlbumFragment fragment = new AlbumFragment();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here and used by onCreateView and setupViews, which therefore rely on onCreate
        // having run first.
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_albums, container, false);
        unbinder = ButterKnife.bind(this, v);
        // A new presenter is made each time the view is created and is detached again in
        // onDestroyView.
        presenter = new AlbumPresenter(context);
        presenter.attachView(this);

        ivAlbumNoAlbum.setImageResource(R.drawable.ic_no_album);
        tvAlbumNoAlbum.setText(R.string.tab_album_no_artist);
        sortHelper = new SortDialog(context);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        tvAlbumSearchTitle.setText(R.string.title_search_album);
        actvAlbumSearch.setHint(R.string.title_search_album);
        boolean isGrid = AppSettings.isGridAlbum(context);
        adapter = new AlbumAdapter(context, albums, this);
        // Grid mode uses three columns; otherwise a vertical list.
        rvAlbums.setLayoutManager(isGrid ? new GridLayoutManager(context, 3) : new LinearLayoutManager(context));
        rvAlbums.setAdapter(adapter);
        // Holders are created on a later layout pass, after this call, so they get the layout that
        // matches the setting.
        adapter.setGridMode(isGrid);

        // Same call the pull-to-refresh makes; showAlbums turns the refresh spinner off when
        // results arrive.
        presenter.loadAlbums();

        swipeRefreshAlbums.setOnRefreshListener(() -> presenter.loadAlbums());
        setupSearch();
    }

    private void setupSearch() {
        UtilsLib.showOrHideKeyboard(getActivity(), false);
        // Tints the input's background white; SRC_IN keeps the drawable's shape and replaces its
        // color.
        actvAlbumSearch.getBackground().setColorFilter(
                ContextCompat.getColor(getActivity(), R.color.white),
                PorterDuff.Mode.SRC_IN);
        actvAlbumSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Any of these five IME actions runs a search. Returning false lets the editor still
            // do its default handling for the action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_GO ||
                    actionId == EditorInfo.IME_ACTION_NEXT ||
                    actionId == EditorInfo.IME_ACTION_SEND) {
                // Typing already searches on every change through onAlbumTextChanged, so this
                // repeats the current query.
                search(actvAlbumSearch.getText().toString());
                UtilsLib.showOrHideKeyboard(getBaseActivity(), false);
                // Focus is requested again after 200 ms, once the action's default handling may
                // have moved it off the field.
                new Handler().postDelayed(() -> actvAlbumSearch.requestFocus(), 200);
            }
            return false;
        });
    }

    private void search(String query) {
        presenter.searchAlbums(query);
    }

    /**
     * The empty state hides the sort button and shows the placeholder image, text and ad
     * container, then calls onVisible to fill the ad slot; the non-empty state does the reverse.
     */
    private void showEmptyState(boolean show) {
        if (show) {
            btnSortList.setVisibility(View.GONE);
            tvAlbumNoAlbum.setVisibility(View.VISIBLE);
            ivAlbumNoAlbum.setVisibility(View.VISIBLE);
            llAdsContainerEmptyAlbum.setVisibility(View.VISIBLE);
            onVisible();
        } else {
            btnSortList.setVisibility(View.VISIBLE);
            tvAlbumNoAlbum.setVisibility(View.GONE);
            ivAlbumNoAlbum.setVisibility(View.GONE);
            llAdsContainerEmptyAlbum.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        try {
            // Ads are handled only when enabled and the fragment is visible to the user. An open
            // details screen takes over; otherwise the shared empty-state ad goes into the
            // container only when the list is empty.
            if (AppConfig.adsEnabled && getUserVisibleHint()) {
                if (detailsFragment != null) {
                    detailsFragment.onVisible();
                } else {
                    if (albums.isEmpty()) {
                        com.soltazo.music.utils.AdManager.addAdView(llAdsContainerEmptyAlbum, com.soltazo.music.utils.AdManager.emptyAdView);
                        // The placeholder image is hidden while the ad view is showing and shown
                        // again when there is no visible ad.
                        if (com.soltazo.music.utils.AdManager.emptyAdView != null && com.soltazo.music.utils.AdManager.emptyAdView.getVisibility() == View.VISIBLE) {
                            ivAlbumNoAlbum.setVisibility(View.GONE);
                        } else {
                            ivAlbumNoAlbum.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while placing the ad is printed and ignored, so it cannot stop the list
            // from being shown.
            e.printStackTrace();
        }
    }

    /**
     * Same as showEmptyState(albums.isEmpty()).
     */
    private void updateEmptyState() {
        if (albums.isEmpty()) {
            showEmptyState(true);
        } else {
            showEmptyState(false);
        }
    }

    @OnClick(R.id.btn_sort_list)
    void sortListAlbum() {
        // "ALBUM" is passed to the sort dialog along with the button used as its anchor.
        sortHelper.show(btnSortList, "ALBUM");
    }

    @Override
    public void showAlbums(List<Album> albums) {
        if (swipeRefreshAlbums.isRefreshing()) {
            swipeRefreshAlbums.setRefreshing(false);
        }
        // Clearing and refilling keeps the list the adapter holds; a null result leaves it empty,
        // which leads to the empty state.
        this.albums.clear();
        if (albums != null) {
            this.albums.addAll(albums);
        }
        DebugLog.loge("mAlbumList: " + this.albums.size());
        adapter.notifyDataSetChanged();
        if (this.albums.isEmpty()) {
            // With an active query the title and hint are left as they are; with no query an empty
            // result drops the count from them.
            if (TextUtils.isEmpty(searchQuery)) {
                tvAlbumSearchTitle.setText(R.string.title_search_album);
                actvAlbumSearch.setHint(R.string.title_search_album);
            }
            showEmptyState(true);
        } else {
            if (TextUtils.isEmpty(searchQuery)) {
                // Example: 12 albums and no query give the album search title followed by " (12)".
                tvAlbumSearchTitle.setText(context.getString(R.string.title_search_album) + " (" + this.albums.size() + ")");
                actvAlbumSearch.setHint(context.getString(R.string.title_search_album) + " (" + this.albums.size() + ")");
            }
            // The list is non-empty here, so this always ends in showEmptyState(false).
            updateEmptyState();
        }
    }

    @Override
    public void setLayoutGrid(boolean isGrid) {
        // Replaces the layout manager with a three-column grid or a list, depending on isGrid.
        rvAlbums.setLayoutManager(isGrid ? new GridLayoutManager(getContext(), 3) : new LinearLayoutManager(getContext()));
        rvAlbums.setItemAnimator(new DefaultItemAnimator());
        // Setting the adapter again makes the RecyclerView lay out its rows afresh under the new
        // layout manager.
        rvAlbums.setAdapter(adapter);
        adapter.setGridMode(isGrid);
    }

    @Override
    public void openAlbumDetails(Album album) {
        // A new details fragment is made on every open and added to the fr_album_details container
        // through the child fragment manager, tagged ALBUM_DETAILS.
        detailsFragment = AlbumDetailsFragment.newInstance(album);
        FragmentUtils.addFragment(detailsFragment, true, "ALBUM_DETAILS", getChildFragmentManager(), R.id.fr_album_details);
    }

    @Override
    public void showAlbumMenu(View anchorView, Album album, int position) {
        // The menu is created on first use and reused; position is not used here.
        if (albumMenu == null) {
            albumMenu = new AlbumMenu(context);
        }
        albumMenu.show(anchorView, album);
    }

    @OnClick(R.id.btn_clear_search_text)
    void onClearAlbumSearch() {
        // The first press clears the text, which fires onAlbumTextChanged with an empty query. A
        // press with nothing typed closes the search box and hides the keyboard.
        if (actvAlbumSearch.getText() != null && !actvAlbumSearch.getText().toString().isEmpty()) {
            actvAlbumSearch.setText(null);
        } else {
            tvAlbumSearchTitle.setVisibility(View.VISIBLE);
            rlAlbumSearch.setVisibility(View.GONE);
            ibAlbumSearch.setClickable(true);
            UtilsLib.showOrHideKeyboard(getActivity(), false);
        }
    }

    @OnClick({R.id.ib_song_search, R.id.txt_search_title})
    void onAlbumSearch() {
        // Toggles the search box. Opening it hides the title and makes the icon unclickable;
        // onClearAlbumSearch restores that.
        if (rlAlbumSearch.getVisibility() == View.GONE) {
            rlAlbumSearch.setVisibility(View.VISIBLE);
            actvAlbumSearch.requestFocus();
            UtilsLib.showOrHideKeyboard(getActivity(), true);
            tvAlbumSearchTitle.setVisibility(View.GONE);
            ibAlbumSearch.setClickable(false);
        } else {
            rlAlbumSearch.setVisibility(View.GONE);
            tvAlbumSearchTitle.setVisibility(View.VISIBLE);
            UtilsLib.showOrHideKeyboard(getActivity(), false);
        }
    }

    @OnTextChanged(R.id.actv_song_search_track)
    void onAlbumTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit, including clearing, records the query and searches at once.
        searchQuery = s.toString();
        search(searchQuery);
    }

    @Override
    public synchronized boolean handleBackPress() {
        // Drops the reference so onVisible stops forwarding to the details screen, then leaves the
        // back handling to the base class.
        if (detailsFragment != null) {
            detailsFragment.onDestroy();
            detailsFragment = null;
        }
        return super.handleBackPress();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here until onCreateView binds again, the bound view fields are null.
        unbinder.unbind();
        presenter.detachView();
    }
}
