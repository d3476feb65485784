/*
 * Hosts the song list tab. It owns the list shown by a SongAdapter, asks a SongsPresenter to load
 * or search songs, and redraws when the presenter calls back through showSongs or hideRefresh. The
 * presenter is created and attached in onCreateView and detached in onDestroyView, and
 * onViewCreated then builds the list and starts the first load. Search text is sent to the
 * presenter on every change, and the results replace the list contents in place. A row tap either
 * opens the player for the current song or starts a new queue from the tapped position.
 */
package com.soltazo.music.ui.songs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.soltazo.music.dialogs.SongOptionsMenu;
import com.soltazo.music.dialogs.SortDialog;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.pservices.PlaybackManager;
import com.soltazo.music.ui.base.SongListFragment;
import com.soltazo.music.ui.player.PlayerActivity;
import com.soltazo.music.utils.AdManager;
import com.creator.musicplayer.winamp.R;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

public class SongsFragment extends SongListFragment implements SongsView {

	@BindView(R.id.rv_songs)
	RecyclerView rvSongs;
	@BindView(R.id.swipe_refresh_songs)
	SwipeRefreshLayout swipeRefreshSongs;
	@BindView(R.id.iv_no_data)
	ImageView ivSongNoSong;
	@BindView(R.id.tv_no_data)
	TextView tvSongNoSong;
	@BindView(R.id.ll_ads_container_empty)
	LinearLayout llAdsContainerEmptySong;
	@BindView(R.id.ib_song_search)
	ImageView ibSongSearch;
	@BindView(R.id.txt_search_title)
	TextView txtSearchTitle;
	@BindView(R.id.actv_song_search_track)
	AutoCompleteTextView actvSongSearchTrack;
	@BindView(R.id.rl_song_search)
	RelativeLayout rlSongSearch;
	@BindView(R.id.box_search)
	View boxSearch;
	@BindView(R.id.btn_sort_list)
	View btnSortList;
	@BindView(R.id.btn_shuft_list)
	View btnShuffleList;

	private SortDialog sortDialog;

	private SongsPresenter presenter;
	private Unbinder unbinder;
	private SongOptionsMenu songMenu;

	private Context context;
	/**
	 * Passed to the adapter by reference, so it must only be changed in place and never replaced.
	 */
	private ArrayList<Song> songList = new ArrayList<>();
	/**
	 * The last text typed into the search box; while it is empty, the search title shows the total
	 * song count.
	 */
	private String searchQuery = "";

	public static SongsFragment newInstance() {
		Bundle args = new Bundle();
		SongsFragment fragment = new SongsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached once; every later use reads this field, and onSongClick casts it to Activity.
		context = getContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_songs, container, false);
		unbinder = ButterKnife.bind(this, rootView);
		presenter = new SongsPresenter(context);
		// Attached before onViewCreated starts the first load, so the presenter has a view to call
		// back.
		presenter.attachView(this);
		ivSongNoSong.setImageResource(R.drawable.ic_no_song);
		tvSongNoSong.setText(R.string.tab_song_no_song);
		sortDialog = new SortDialog(context);
		return rootView;
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupRecyclerView();
		refreshSongs();
	}

	public void refreshSongs() {
		// Shows the spinner first; showSongs or hideRefresh turns it off when the presenter
		// answers.
		swipeRefreshSongs.setRefreshing(true);
		presenter.loadSongs();
	}

	private void setupRecyclerView() {

		adapter = new SongAdapter(context, songList, this);
		rvSongs.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		rvSongs.setAdapter(adapter);
		// A swipe calls reloadSongs rather than loadSongs, and the swipe layout shows its own
		// spinner.
		swipeRefreshSongs.setOnRefreshListener(() -> presenter.reloadSongs());
		setupSearch();
		btnShuffleList.setVisibility(View.VISIBLE);
	}

	private void setupSearch() {
		UtilsLib.showOrHideKeyboard(getActivity(), false);
		actvSongSearchTrack.getBackground().setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.SRC_IN);
		// Any of the five IME actions runs the search with the current text, hides the keyboard
		// and puts focus back on the box after 200 ms. Returning false leaves the default action
		// handling in place.
		actvSongSearchTrack.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_DONE
					|| actionId == EditorInfo.IME_ACTION_SEND
					|| actionId == EditorInfo.IME_ACTION_NEXT
					|| actionId == EditorInfo.IME_ACTION_SEARCH
					|| actionId == EditorInfo.IME_ACTION_GO) {
				searchSongs(actvSongSearchTrack.getText()
						.toString());
				UtilsLib.showOrHideKeyboard(getBaseActivity(), false);
				new Handler().postDelayed(() -> actvSongSearchTrack.requestFocus(), 200);
			}
			return false;
		});
	}

	public void searchSongs(String query) {
		presenter.searchSongs(query);
	}

	@Override
	public void onVisible() {
		super.onVisible();
		try {
			// An ad goes into the empty-state container only when ads are on, the list is empty
			// and the fragment is visible to the user. While the ad view is showing, the empty
			// image is hidden. Any failure here is printed and ignored.
			if (AppConfig.adsEnabled && songList.isEmpty()) {
				if (getUserVisibleHint()) {
					AdManager.addAdView(llAdsContainerEmptySong, AdManager.emptyAdView);
					if (AdManager.emptyAdView != null && AdManager.emptyAdView
							.getVisibility() == View.VISIBLE) {
						ivSongNoSong.setVisibility(View.GONE);
					} else {
						ivSongNoSong.setVisibility(View.VISIBLE);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void showEmptyState(boolean show) {
		if (show) {
			btnSortList.setVisibility(View.GONE);
			btnShuffleList.setVisibility(View.GONE);
			tvSongNoSong.setVisibility(View.VISIBLE);
			ivSongNoSong.setVisibility(View.VISIBLE);
			llAdsContainerEmptySong.setVisibility(View.VISIBLE);
			// Calls onVisible so the ad is placed as soon as the list turns empty, not only when
			// the tab becomes visible.
			onVisible();
		} else {
			btnSortList.setVisibility(View.VISIBLE);
			btnShuffleList.setVisibility(View.VISIBLE);
			tvSongNoSong.setVisibility(View.GONE);
			ivSongNoSong.setVisibility(View.GONE);
			llAdsContainerEmptySong.setVisibility(View.GONE);

		}
	}

	@Override
	public void hideRefresh() {
		if (swipeRefreshSongs.isRefreshing())
			swipeRefreshSongs.setRefreshing(false);
	}

	@Override
	public void showSongs(List<Song> songs) {
		if (swipeRefreshSongs.isRefreshing())
			swipeRefreshSongs.setRefreshing(false);
		// The list is refilled in place so the adapter, which holds the same object, sees the new
		// songs; a null result leaves it empty.
		songList.clear();

		if (songs != null) {
			songList.addAll(songs);
		}
		adapter.notifyDataSetChanged();

		if (songList.isEmpty()) {
			showEmptyState(true);
			// The title and hint change only while no query is typed, so search results leave the
			// last total in place. With 42 songs, the title reads the hint text followed by (42).
			if (TextUtils.isEmpty(searchQuery)) {
				txtSearchTitle.setText(R.string.tab_song_search_hint);
				actvSongSearchTrack.setHint(R.string.tab_song_search_hint);
			}
		} else {
			showEmptyState(false);
			if (TextUtils.isEmpty(searchQuery)) {
				txtSearchTitle.setText(context.getString(R.string.tab_song_search_hint) + " (" + songList.size() + ")");
				actvSongSearchTrack.setHint(context.getString(R.string.tab_song_search_hint) + " (" + songList.size() + ")");
			}
		}
	}

	@Override
	public void onSongClick(Song song, int position) {
		// Tapping the song that is already current opens the player with request code 12; any
		// other tap starts a queue of the whole shown list at the tapped position.
		if (PlaybackManager.getCurrentSong().cursorId == song.cursorId) {
			Intent intent = new Intent(context, PlayerActivity.class);
			((Activity) context).startActivityForResult(intent, 12);
		} else {
			PlaybackManager.openQueue(songList, position, true);
		}
	}

	@Override
	public void onMoreClick(View view, Song song, int position) {
		// Built on first use and reused for later taps.
		if (songMenu == null) {
			songMenu = new SongOptionsMenu(context, getChildFragmentManager());
		}
		songMenu.show(view, song, position, songList);
	}

	@OnClick(R.id.btn_sort_list)
	void sortListSong() {
		sortDialog.show(btnSortList, "SONG");
	}

	@OnClick(R.id.btn_shuft_list)
	void shuffAllSong() {
		PlaybackManager.openAndShuffleQueue(songList, true);
	}

	@OnClick(R.id.btn_clear_search_text)
	void onClearBoxSearch() {
		// The first tap on clear empties the text, which fires onTextChanged and searches with an
		// empty query. A tap on an already empty box closes the search bar and hides the keyboard.
		if (actvSongSearchTrack.getText() == null || actvSongSearchTrack.getText()
				.toString()
				.isEmpty()) {
			txtSearchTitle.setVisibility(View.VISIBLE);
			rlSongSearch.setVisibility(View.GONE);
			ibSongSearch.setClickable(true);
			UtilsLib.showOrHideKeyboard(getActivity(), false);
		} else {
			actvSongSearchTrack.setText(null);
		}
	}

	@OnClick({R.id.ib_song_search, R.id.txt_search_title})
	void onSearch() {
		// Toggles the search bar. While the bar is open the search icon is made unclickable, and
		// only the clear button turns it back on.
		if (rlSongSearch.getVisibility() == View.GONE) {
			rlSongSearch.setVisibility(View.VISIBLE);
			actvSongSearchTrack.requestFocus();
			UtilsLib.showOrHideKeyboard(getActivity(), true);
			txtSearchTitle.setVisibility(View.GONE);
			ibSongSearch.setClickable(false);
		} else {
			rlSongSearch.setVisibility(View.GONE);
			txtSearchTitle.setVisibility(View.VISIBLE);
			UtilsLib.showOrHideKeyboard(getActivity(), false);
		}
	}

	@OnTextChanged(R.id.actv_song_search_track)
	void onTextChanged(CharSequence text, int start, int before, int count) {
		// Runs a search on every change, including the change to empty text after clearing.
		searchQuery = text.toString();
		searchSongs(searchQuery);
	}


	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The presenter is detached before unbind nulls the view fields; a new presenter is made
		// on the next onCreateView.
		presenter.detachView();
		unbinder.unbind();
	}
}
