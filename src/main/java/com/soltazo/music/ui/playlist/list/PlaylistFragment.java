/*
 * Shows the user's playlists in a scrolling list, with a search bar, a sort button, an empty-state
 * placeholder with an ad slot, and a create dialog tied to the host activity's floating menu. The
 * fragment builds its views and asks PlaylistPresenter for data, and the presenter calls back into
 * showPlaylists with either the full list or a filtered one. Typed text goes to the presenter for
 * filtering. Opening a playlist stacks a PlaylistDetailsFragment in a child container, and the
 * floating menu's visibility follows both the page's visibility hint and whether that details
 * fragment is present.
 */
package com.soltazo.music.ui.playlist.list;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.soltazo.music.AppConfig;
import com.soltazo.music.data.local.settings.AppSettings;
import com.soltazo.music.dialogs.SortDialog;
import com.soltazo.music.dialogs.AlbumMenu;
import com.soltazo.music.data.models.Playlist;
import com.soltazo.music.ui.base.BaseFragment;
import com.soltazo.music.ui.main.MainActivity;
import com.soltazo.music.ui.playlist.details.PlaylistDetailsFragment;
import com.soltazo.music.utils.AdManager;
import com.soltazo.music.utils.ToastUtils;
import com.creator.musicplayer.winamp.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the PlaylistView the presenter drives and as the item listener the adapter calls for
 * row taps and the more button.
 */
public class PlaylistFragment extends BaseFragment implements PlaylistView {

  @BindView(R.id.rv_playlist)
  RecyclerView rvPlaylist;
  @BindView(R.id.swipe_refresh_playlist)
  SwipeRefreshLayout swipeRefreshPlaylist;
  @BindView(R.id.iv_no_data)
  ImageView ivPlaylistNoPlaylist;
  @BindView(R.id.tv_no_data)
  TextView tvPlaylistNoPlaylist;
  @BindView(R.id.ll_ads_container_empty)
  LinearLayout llAdsContainerEmptyPlaylist;
  @BindView(R.id.ib_song_search)
  ImageView ibPlayListSearch;
  @BindView(R.id.txt_search_title)
  TextView tvPlayListSearchTitle;
  @BindView(R.id.actv_song_search_track)
  AutoCompleteTextView actvPlayListSearch;
  @BindView(R.id.rl_song_search)
  RelativeLayout rlPlayListSearch;
  @BindView(R.id.box_search)
  View boxPlayListSearch;
  @BindView(R.id.btn_sort_list)
  View btnSortList;

  private View rootView;
  private Unbinder unbinder;
  private PlaylistPresenter presenter;
  private PlaylistAdapter playlistAdapter;
  private FloatingActionMenu fabMenu;
  /**
   * Handed to the adapter in initViews and refilled in place by showPlaylists, so it must stay the
   * same list instance; onVisible also reads it to decide whether the empty-state ad is placed.
   */
  private List<Playlist> playlists = new ArrayList<>();
  private AlbumMenu playlistMenu;
  private MaterialDialog createPlaylistDialog;
  private Context context;
  private SortDialog sortMenu;
  /**
   * Set when a playlist is opened and cleared by handleBackPress; while it is added, onVisible
   * hands ad handling to it instead of using this list's empty container.
   */
  private PlaylistDetailsFragment detailsFragment;
  /**
   * Mirrors the search box text; while it is non-empty, showPlaylists leaves the title and hint
   * without a count.
   */
  private String searchText = "";

  public static PlaylistFragment newInstance() {
    // The arguments are an empty Bundle, since the fragment takes no parameters.
    Bundle args = new Bundle();
    PlaylistFragment fragment = new PlaylistFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The context is captured once here and used by later callbacks, including the presenter and
    // the dialogs built after onCreate.
    context = getContext();
    sortMenu = new SortDialog(context);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_playlist, container, false);
    unbinder = ButterKnife.bind(this, rootView);
    // Each view gets its own presenter, attached once the views are bound and detached in onDestroyView(), so a
    // view that is built again is served again.
    presenter = new PlaylistPresenter(context);
    presenter.attachView(this);
    ivPlaylistNoPlaylist.setImageResource(R.drawable.ic_no_playlist);
    tvPlaylistNoPlaylist.setText(R.string.tab_playlist_no_playlist);
    // The create and smart-playlist buttons belong to the host activity. They are wired only when
    // the host is a MainActivity; otherwise fabMenu stays null and the setUserVisibleHint check skips it.
    if (isAdded() && getBaseActivity() instanceof MainActivity) {
      fabMenu = (((MainActivity) getBaseActivity())).fabCreatePlaylist;
      fabMenu.findViewById(R.id.fab_add_playlist).setOnClickListener(v -> {
        showCreatePlaylistDialog();
        fabMenu.close(true);
      });
      // The smart-playlist button shows the action a tap will perform: the hide icon while smart
      // playlists are shown, the show icon otherwise.
      if (AppSettings.isSmartPlaylistShow(context)) {
        ((FloatingActionButton) fabMenu.findViewById(R.id.fab_smart_playlist))
            .setImageResource(R.drawable.ic_hide_playlist);
      } else {
        ((FloatingActionButton) fabMenu.findViewById(R.id.fab_smart_playlist))
            .setImageResource(R.drawable.ic_show_playlist);
      }
      fabMenu.findViewById(R.id.fab_smart_playlist).setOnClickListener(v -> {
        if (AppSettings.isSmartPlaylistShow(context)) {
          AppSettings.hideSmartPlaylist(context);
          ((FloatingActionButton) fabMenu.findViewById(R.id.fab_smart_playlist))
              .setImageResource(R.drawable.ic_show_playlist);
        } else {
          AppSettings.showSmartPlaylist(context);
          ((FloatingActionButton) fabMenu.findViewById(R.id.fab_smart_playlist))
              .setImageResource(R.drawable.ic_hide_playlist);
        }
        // Reloads so the list reflects the toggled setting, which loadPlaylists passes into the
        // database query.
        presenter.loadPlaylists();
        fabMenu.close(true);
      });
    }
    return rootView;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // This hint can arrive before onCreateView has set fabMenu, which is why the null check is
    // needed.
    if (fabMenu != null) {
      if (!isVisibleToUser) {
        fabMenu.setVisibility(View.GONE);
      } else {
        // Becoming visible shows the menu only when no details fragment occupies
        // fr_playlist_details, so an open playlist keeps it hidden.
        if (getChildFragmentManager().findFragmentById(R.id.fr_playlist_details) == null) {
          fabMenu.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViews();
  }

  private void initViews() {
    tvPlayListSearchTitle.setText(R.string.title_search_playlist);
    actvPlayListSearch.setHint(R.string.title_search_playlist);
    playlistAdapter = new PlaylistAdapter(context, playlists, this);
    rvPlaylist.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    rvPlaylist.setAdapter(playlistAdapter);
    // A pull to refresh reloads from the database, and showPlaylists stops the spinner when the
    // result arrives.
    swipeRefreshPlaylist.setOnRefreshListener(() -> presenter.loadPlaylists());
    // The first load runs here, after the adapter is attached, so the first result has an adapter
    // to fill.
    presenter.loadPlaylists();
    setupSearch();
  }

  private void setupSearch() {
    UtilsLib.showOrHideKeyboard(getActivity(), false);
    actvPlayListSearch.getBackground()
        .setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.SRC_IN);
    actvPlayListSearch.setOnEditorActionListener((v, actionId, event) -> {
      // Any of these five editor actions runs the search at once, in addition to the live search
      // from onPlayListTextChanged.
      if (actionId == EditorInfo.IME_ACTION_DONE
          || actionId == EditorInfo.IME_ACTION_SEARCH
          || actionId == EditorInfo.IME_ACTION_NEXT
          || actionId == EditorInfo.IME_ACTION_SEND
          || actionId == EditorInfo.IME_ACTION_GO) {
        search(actvPlayListSearch.getText().toString());
        UtilsLib.showOrHideKeyboard(getBaseActivity(), false);
        new Handler().postDelayed(() -> actvPlayListSearch.requestFocus(), 200);
      }
      // Returning false leaves the action unconsumed, so the widget's default handling for it
      // still runs.
      return false;
    });
  }

  private void search(String query) {
    presenter.search(query);
  }

  /**
   * Switches between the sort button and the placeholder plus ad container; on empty it also calls
   * onVisible so an ad can be placed into the container.
   */
  private void updateEmptyState(boolean isEmpty) {
    if (isEmpty) {
      btnSortList.setVisibility(View.GONE);
      tvPlaylistNoPlaylist.setVisibility(View.VISIBLE);
      ivPlaylistNoPlaylist.setVisibility(View.VISIBLE);
      llAdsContainerEmptyPlaylist.setVisibility(View.VISIBLE);
      onVisible();
    } else {
      btnSortList.setVisibility(View.VISIBLE);
      tvPlaylistNoPlaylist.setVisibility(View.GONE);
      ivPlaylistNoPlaylist.setVisibility(View.GONE);
      llAdsContainerEmptyPlaylist.setVisibility(View.GONE);
    }
  }

  @Override
  public void onVisible() {
    super.onVisible();
    // Any exception from the ad code is printed and swallowed, so a failure there does not stop
    // the list screen.
    try {
      if (AppConfig.adsEnabled) {
        if (getUserVisibleHint()) {
          // While a details fragment is open, ad handling passes to it and this list's empty
          // container is left alone.
          if (detailsFragment != null && detailsFragment.isAdded()) {
            detailsFragment.onVisible();
          } else {
            // Show the ad in the empty-list container and hide the placeholder image while it is shown
            if (playlists.isEmpty() && llAdsContainerEmptyPlaylist != null) {
              AdManager.addAdView(llAdsContainerEmptyPlaylist, AdManager.emptyAdView);
              try {
                // The placeholder image gives way to the ad only when the shared empty ad view
                // exists and is visible; otherwise the image stays.
                if (AdManager.emptyAdView != null
                    && AdManager.emptyAdView.getVisibility() == View.VISIBLE) {
                  ivPlaylistNoPlaylist.setVisibility(View.GONE);
                } else {
                  ivPlaylistNoPlaylist.setVisibility(View.VISIBLE);
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void showPlaylists(List<Playlist> playlistList) {
    // Every result ends a swipe refresh, whether it came from a reload or from a filter.
    if (swipeRefreshPlaylist.isRefreshing()) {
      swipeRefreshPlaylist.setRefreshing(false);
    }
    playlists.clear();
    // A null list is treated as empty.
    if (playlistList != null) playlists.addAll(playlistList);
    notifyWhenIdle(rvPlaylist, playlistAdapter);
    if (playlists.isEmpty()) {
      tvPlayListSearchTitle.setText(R.string.title_search_playlist);
      actvPlayListSearch.setHint(R.string.title_search_playlist);
      updateEmptyState(true);
    } else {
      updateEmptyState(false);
      // The count is added only when there is no search text. For example, three playlists give
      // the title string followed by " (3)". During a search, the previous title and hint are
      // kept.
      if (TextUtils.isEmpty(searchText)) {
        tvPlayListSearchTitle.setText(context.getString(R.string.title_search_playlist)
            + " (" + playlists.size() + ")");
        actvPlayListSearch.setHint(context.getString(R.string.title_search_playlist)
            + " (" + playlists.size() + ")");
      }
    }
  }

  @Override
  public void onPlaylistClick(Playlist playlist) {
    // The details fragment goes into fr_playlist_details. setUserVisibleHint checks that same container to keep
    // the buttons hidden.
    detailsFragment = PlaylistDetailsFragment.newInstance(playlist.getId());
    if (fabMenu != null) {
      fabMenu.setVisibility(View.GONE);
    }
    com.soltazo.music.utils.FragmentUtils.addFragment(detailsFragment, true, "PLAYLIST_DETAILS", getChildFragmentManager(),
        R.id.fr_playlist_details);
  }

  @Override
  public void onPlaylistMore(View view, Playlist playlist, int position) {
    // A single AlbumMenu is created lazily and reused for every row; the position argument is not
    // used here.
    if (playlistMenu == null) {
      playlistMenu = new AlbumMenu(context);
    }
    playlistMenu.show(view, playlist);
  }

  @OnClick(R.id.btn_sort_list)
  void sortListPlayList() {
    sortMenu.show(btnSortList, "PLAYLIST");
  }

  void showCreatePlaylistDialog() {
    // Returns early if the dialog is already on screen, so repeated taps on the floating button
    // open only one dialog.
    if (createPlaylistDialog != null && createPlaylistDialog.isShowing()) return;
    // The dialog is not cancelable and autoDismiss is off, so it closes only through the explicit
    // dismiss calls in the two button handlers. The input callback is empty because the name is
    // read and checked in onPositive.
    createPlaylistDialog = new MaterialDialog.Builder(context)
        .title(R.string.add_new_playlist_title)
        .cancelable(false)
        .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
        .input(context.getString(R.string.add_new_playlist_hint), "", (dialog, input) -> {
        })
        .negativeText(R.string.msg_cancel)
        .onNegative((dialog, which) -> {
          UtilsLib.hideKeyboard(context, dialog.getInputEditText());
          dialog.dismiss();
        })
        .positiveText(R.string.msg_add)
        .autoDismiss(false)
        .onPositive((dialog, which) -> {
          // The name is trimmed before the checks, so a name of only spaces counts as empty. Both
          // an empty name and one already used by a non-favourite playlist keep the dialog open
          // and show a toast.
          String name = dialog.getInputEditText().getText().toString().trim();
          if (name.isEmpty()) {
            ToastUtils.show(context, R.string.msg_playlist_name_empty);
          } else if (presenter.playlistExists(name)) {
            ToastUtils.show(context, R.string.msg_playlist_name_exist);
          } else {
            // Only a new, non-empty name is saved, and only then is the dialog closed.
            presenter.createPlaylist(name);
            dialog.dismiss();
          }
        })
        .build();
    // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from switching to its full-screen extract editor,
    // for example in landscape.
    createPlaylistDialog.getInputEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    createPlaylistDialog.show();
  }

  @OnClick(R.id.btn_clear_search_text)
  void onCleaPlayListSearch() {
    // The clear button works in two steps. With text present it only clears the field, which fires
    // onPlayListTextChanged with an empty query and so brings back every playlist. When the field
    // is already empty, it closes the search bar and restores the title.
    if (actvPlayListSearch.getText() == null || actvPlayListSearch.getText().toString().isEmpty()) {
      tvPlayListSearchTitle.setVisibility(View.VISIBLE);
      rlPlayListSearch.setVisibility(View.GONE);
      ibPlayListSearch.setClickable(true);
      UtilsLib.showOrHideKeyboard(getActivity(), false);
    } else {
      actvPlayListSearch.setText(null);
    }
  }

  @OnClick({R.id.ib_song_search, R.id.txt_search_title})
  void onPlayListSearch() {
    // Toggles the search bar. Opening it focuses the field, raises the keyboard, hides the title
    // and stops the search icon from taking clicks; closing it restores the title and hides the
    // keyboard.
    if (rlPlayListSearch.getVisibility() == View.GONE) {
      rlPlayListSearch.setVisibility(View.VISIBLE);
      actvPlayListSearch.requestFocus();
      UtilsLib.showOrHideKeyboard(getActivity(), true);
      tvPlayListSearchTitle.setVisibility(View.GONE);
      ibPlayListSearch.setClickable(false);
    } else {
      rlPlayListSearch.setVisibility(View.GONE);
      tvPlayListSearchTitle.setVisibility(View.VISIBLE);
      UtilsLib.showOrHideKeyboard(getActivity(), false);
    }
  }

  @OnTextChanged(R.id.actv_song_search_track)
  void onPlayListTextChanged(CharSequence text, int start, int before, int count) {
    // Every edit is recorded in searchText and sent to the presenter, which debounces it before
    // filtering.
    searchText = text.toString();
    search(text.toString());
  }

  @Override
  public synchronized boolean handleBackPress() {
    // With a playlist open, the reference is dropped and the floating menu comes back only if this
    // page is currently visible; the back handling itself then falls to the base class.
    if (detailsFragment != null) {
      detailsFragment.onDestroy();
      detailsFragment = null;
      if (fabMenu != null) {
        fabMenu.setVisibility(getUserVisibleHint() ? View.VISIBLE : View.GONE);
      }
    }
    return super.handleBackPress();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding nulls the bound view fields, and detaching the presenter also unregisters it from
    // EventBus, so later playlist events no longer reach this view.
    unbinder.unbind();
    presenter.detachView();
  }
}
