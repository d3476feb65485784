/*
 * Shows the artist tab: a swipe-to-refresh list, a collapsible search box, a sort button, an empty
 * state with an ad slot, and a child container for artist details. The presenter is created and
 * attached in onCreateView and loads data during setup, on refresh and on search. It answers
 * through onArtistsLoaded, which refills the list the adapter reads and updates the title and
 * empty state. Row taps come back through the listener methods to open details or a menu, and
 * onDestroyView unbinds the views and detaches the presenter.
 */
package com.soltazo.music.ui.artist.list;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.soltazo.music.dialogs.AlbumMenu;
import com.soltazo.music.dialogs.SortDialog;
import com.soltazo.music.data.models.Artist;
import com.soltazo.music.ui.artist.details.ArtistDetailsFragment;
import com.soltazo.music.ui.base.BaseFragment;
import com.soltazo.music.utils.AdManager;
import com.soltazo.music.utils.FragmentUtils;
import com.creator.musicplayer.winamp.R;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

public class ArtistFragment extends BaseFragment implements ArtistListView {

    @BindView(R.id.rv_artists)
    RecyclerView rvArtists;

    @BindView(R.id.swipe_refresh_artists)
    SwipeRefreshLayout swipeRefreshArtists;

    @BindView(R.id.iv_no_data)
    ImageView ivArtistNoArtist;

    @BindView(R.id.tv_no_data)
    TextView tvArtistNoArtist;

    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmptyArtist;

    @BindView(R.id.ib_song_search)
    ImageView ibArtistSearch;

    @BindView(R.id.txt_search_title)
    TextView tvArtistSearchTitle;

    @BindView(R.id.actv_song_search_track)
    AutoCompleteTextView actvArtistSearch;

    @BindView(R.id.rl_song_search)
    RelativeLayout rlArtistSearch;

    @BindView(R.id.box_search)
    View boxArtistSearch;

    @BindView(R.id.btn_sort_list)
    View btnSortList;

    /**
     * Taken in onCreate and reused for the dialogs, adapter and presenter.
     */
    private Context context;
    private Unbinder unbinder;
    private ArtistPresenter presenter;
    /**
     * Set when details are opened and cleared on back press; while it is added, onVisible passes
     * ad handling to it.
     */
    private ArtistDetailsFragment detailsFragment;
    /**
     * A single list instance shared with the adapter. onArtistsLoaded clears and refills it in
     * place, so the adapter's reference stays valid.
     */
    private List<Artist> artists = new ArrayList<>();
    private ArtistAdapter adapter;
    /**
     * The last text typed into the search box; while it is empty, the loaded count is shown in the
     * title and hint.
     */
    private String searchText = "";
    private AlbumMenu artistMenu;
    private SortDialog sortDialog;

    public static ArtistFragment newInstance() {
        Bundle args = new Bundle();
        ArtistFragment fragment = new ArtistFragment();
        // An empty arguments bundle; nothing is read back from it in this class.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // Created in onCreate rather than with the view, so the same dialog is kept across view
        // recreation.
        sortDialog = new SortDialog(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_artists, container, false);
        // Must run before any @BindView field is touched below; the Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // A new presenter is made for each created view, and onDestroyView detaches it.
        presenter = new ArtistPresenter(context);
        presenter.attachView(this);
        ivArtistNoArtist.setImageResource(R.drawable.ic_no_artist);
        tvArtistNoArtist.setText(R.string.tab_artist_no_artist);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        tvArtistSearchTitle.setText(R.string.title_search_artists);
        actvArtistSearch.setHint(R.string.title_search_artists);
        // The adapter gets this fragment as its listener, so row taps land in openArtistDetails
        // and showArtistMenu.
        adapter = new ArtistAdapter(context, artists, this);
        rvArtists.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false));
        rvArtists.setAdapter(adapter);
        // Results arrive through onArtistsLoaded, which notifies the adapter, so the adapter must
        // be set first.
        presenter.loadArtists();
        // Pulling to refresh reloads the whole list; onArtistsLoaded stops the spinner.
        swipeRefreshArtists.setOnRefreshListener(() -> presenter.loadArtists());
        setupSearch();
    }

    private void setupSearch() {
        UtilsLib.showOrHideKeyboard(getActivity(), false);
        // Tints the search field background white.
        actvArtistSearch.getBackground().setColorFilter(ContextCompat.getColor(getActivity(),
                R.color.white), PorterDuff.Mode.SRC_IN);
        // Any of these five IME actions runs the search once and hides the keyboard. Returning
        // false lets the default editor action still run.
        actvArtistSearch.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_NEXT
                    || actionId == EditorInfo.IME_ACTION_SEND) {
                search(actvArtistSearch.getText().toString());
                UtilsLib.showOrHideKeyboard(getBaseActivity(), false);
                // Focus is requested again 200 ms later, after the keyboard hide call.
                new Handler().postDelayed(() -> actvArtistSearch.requestFocus(), 200);
            }
            return false;
        });
    }

    private void search(String query) {
        presenter.searchArtist(query);
    }

    /**
     * Switches between the sort button and the no-data views with the ad container. Showing the
     * empty state also runs onVisible so that an ad can be placed.
     */
    private void showEmptyState(boolean show) {
        if (show) {
            btnSortList.setVisibility(View.GONE);
            tvArtistNoArtist.setVisibility(View.VISIBLE);
            ivArtistNoArtist.setVisibility(View.VISIBLE);
            llAdsContainerEmptyArtist.setVisibility(View.VISIBLE);
            onVisible();
        } else {
            btnSortList.setVisibility(View.VISIBLE);
            tvArtistNoArtist.setVisibility(View.GONE);
            ivArtistNoArtist.setVisibility(View.GONE);
            llAdsContainerEmptyArtist.setVisibility(View.GONE);
        }
    }

    private void updateEmptyState() {
        if (artists.isEmpty()) {
            showEmptyState(true);
        } else {
            showEmptyState(false);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        try {
            // Ads are handled only when they are enabled and the tab is visible. An open details fragment
            // that is added takes over the ad handling; otherwise an ad is placed only while
            // the list is empty.
            if (AppConfig.adsEnabled && getUserVisibleHint()) {
                if (detailsFragment != null && detailsFragment.isAdded()) {
                    detailsFragment.onVisible();
                } else if (artists.isEmpty()) {
                    // The shared ad view is placed into the empty-state container. The no-data
                    // image is hidden while that ad is visible, so the two do not show together.
                    AdManager.addAdView(llAdsContainerEmptyArtist, AdManager.adView);
                    if (AdManager.adView != null && AdManager.adView.getVisibility() == View.VISIBLE) {
                        ivArtistNoArtist.setVisibility(View.GONE);
                    } else {
                        ivArtistNoArtist.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions raised while placing the ad are only printed and do not leave onVisible.
            e.printStackTrace();
        }
    }

    @Override
    public void onArtistsLoaded(List<Artist> artists) {
        // Stops the refresh spinner when this load came from a pull.
        if (swipeRefreshArtists.isRefreshing())
            swipeRefreshArtists.setRefreshing(false);
        // The list is cleared even when the result is null, and the empty state is then shown.
        this.artists.clear();
        if (artists != null)
            this.artists.addAll(artists);
        adapter.notifyDataSetChanged();
        if (this.artists.isEmpty()) {
            // While a query is active, the title and hint are left as they are. With no query and
            // 12 artists, both show the title text followed by " (12)".
            if (TextUtils.isEmpty(searchText)) {
                tvArtistSearchTitle.setText(R.string.title_search_artists);
                actvArtistSearch.setHint(R.string.title_search_artists);
            }
            showEmptyState(true);
        } else {
            if (TextUtils.isEmpty(searchText)) {
                tvArtistSearchTitle.setText(context.getString(R.string.title_search_artists) +
                        " (" + this.artists.size() + ")");
                actvArtistSearch.setHint(context.getString(R.string.title_search_artists) +
                        " (" + this.artists.size() + ")");
            }
            updateEmptyState();
        }
    }

    @OnClick(R.id.btn_sort_list)
    void sortListArtist() {
        // Opens the sort dialog anchored to the button, passing the "ARTIST" string.
        sortDialog.show(btnSortList, "ARTIST");
    }

    @Override
    public void openArtistDetails(Artist artist) {
        // Kept in the field so back press and onVisible can reach it. It is added through the
        // child fragment manager into the details container under the "ARTIST_DETAILS" tag.
        detailsFragment = ArtistDetailsFragment.newInstance(artist);
        FragmentUtils.addFragment(detailsFragment, true, "ARTIST_DETAILS",
                getChildFragmentManager(), R.id.fr_artist_details);
    }

    @Override
    public void showArtistMenu(View view, Artist artist, int position) {
        // The menu is created on first use and then reused; the position argument is not used
        // here.
        if (artistMenu == null)
            artistMenu = new AlbumMenu(context);
        artistMenu.show(view, artist);
    }

    @OnClick(R.id.btn_clear_search_text)
    void onClearArtistSearch() {
        // The first tap clears the text, which fires onArtistsTextChanged with an empty query. A
        // tap on an already empty box closes the search row and hides the keyboard.
        if (actvArtistSearch.getText() != null &&
                !actvArtistSearch.getText().toString().isEmpty()) {
            actvArtistSearch.setText(null);
        } else {
            tvArtistSearchTitle.setVisibility(View.VISIBLE);
            rlArtistSearch.setVisibility(View.GONE);
            ibArtistSearch.setClickable(true);
            UtilsLib.showOrHideKeyboard(getActivity(), false);
        }
    }

    @OnClick({R.id.ib_song_search, R.id.txt_search_title})
    void onArtistsSearch() {
        // Toggles the search row. Opening it focuses the field, shows the keyboard and makes the
        // search icon unclickable until onClearArtistSearch closes the row.
        if (rlArtistSearch.getVisibility() == View.GONE) {
            rlArtistSearch.setVisibility(View.VISIBLE);
            actvArtistSearch.requestFocus();
            UtilsLib.showOrHideKeyboard(getActivity(), true);
            tvArtistSearchTitle.setVisibility(View.GONE);
            ibArtistSearch.setClickable(false);
        } else {
            rlArtistSearch.setVisibility(View.GONE);
            tvArtistSearchTitle.setVisibility(View.VISIBLE);
            UtilsLib.showOrHideKeyboard(getActivity(), false);
        }
    }

    @OnTextChanged(R.id.actv_song_search_track)
    void onArtistsTextChanged(CharSequence s, int start, int before, int count) {
        // Every text change runs a search, and the stored text decides whether onArtistsLoaded
        // rewrites the title with a count.
        searchText = s.toString();
        search(s.toString());
    }

    @Override
    public synchronized boolean handleBackPress() {
        // Drops the details reference before the base class handles the back press.
        if (detailsFragment != null) {
            detailsFragment.onDestroy();
            detailsFragment = null;
        }
        return super.handleBackPress();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are released and the presenter is detached, which pairs with the bind and attach
        // in onCreateView.
        unbinder.unbind();
        presenter.detachView();
    }

}
