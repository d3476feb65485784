/*
 * Connects SongsFragment to its layout. The constructor finds each required view by id, stores it
 * in the fragment's field and attaches listeners that forward clicks and text changes to the
 * fragment's handler methods. The base class binding runs first, through super. Views that carry a
 * listener are also kept in private fields, so unbind can detach those listeners after the
 * fragment's fields are nulled, then hand off to the base unbind.
 */
package com.soltazo.music.ui.songs;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltazo.music.ui.base.BaseFragment_ViewBinding;
import com.creator.musicplayer.winamp.R;

public class SongsFragment_ViewBinding extends BaseFragment_ViewBinding {
	private SongsFragment target;

	private View viewIbSongSearch;
	private View viewTxtSearchTitle;
	private TextWatcher searchTrackTextWatcher;
	private View viewActvSongSearchTrack;
	private View viewBtnSortList;
	private View viewBtnShuftList;
	private View viewBtnClearSearchText;

	public SongsFragment_ViewBinding(final SongsFragment target, android.view.View source) {
		super(target, source);

		this.target = target;

		// Each lookup throws if the inflated layout lacks the id or holds another view type.
		target.rvSongs = Utils.findRequiredViewAsType(source, R.id.rv_songs, "field 'rvSongs'", RecyclerView.class);
		target.swipeRefreshSongs = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_songs, "field 'swipeRefreshSongs'", SwipeRefreshLayout.class);
		target.ivSongNoSong = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivSongNoSong'", ImageView.class);
		target.tvSongNoSong = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvSongNoSong'", TextView.class);
		target.llAdsContainerEmptySong = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty, "field 'llAdsContainerEmptySong'", LinearLayout.class);
		// The search icon and the search title both call onSearch, so either one toggles the
		// search bar.
		View view = Utils.findRequiredView(source, R.id.ib_song_search, "field 'ibSongSearch' and method 'onSearch'");
		target.ibSongSearch = Utils.castView(view, R.id.ib_song_search, "field 'ibSongSearch'", ImageView.class);
		viewIbSongSearch = view;
		// Each handler is wrapped in ButterKnife's DebouncingOnClickListener, whose doClick here
		// only calls the fragment method.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onSearch();
			}
		});
		view = Utils.findRequiredView(source, R.id.txt_search_title, "field 'txtSearchTitle' and method 'onSearch'");
		target.txtSearchTitle = Utils.castView(view, R.id.txt_search_title, "field 'txtSearchTitle'", TextView.class);
		viewTxtSearchTitle = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onSearch();
			}
		});
		view = Utils.findRequiredView(source, R.id.actv_song_search_track, "field 'actvSongSearchTrack' and method 'onTextChanged'");
		target.actvSongSearchTrack = Utils.castView(view, R.id.actv_song_search_track, "field 'actvSongSearchTrack'", AutoCompleteTextView.class);
		viewActvSongSearchTrack = view;
		// Only onTextChanged is forwarded, with its arguments unchanged; the other two callbacks
		// do nothing. The watcher is kept so that unbind can remove this exact instance.
		searchTrackTextWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				target.onTextChanged(text, start, before, count);
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		};
		((TextView) view).addTextChangedListener(searchTrackTextWatcher);
		target.rlSongSearch = Utils.findRequiredViewAsType(source, R.id.rl_song_search, "field 'rlSongSearch'", RelativeLayout.class);
		// boxSearch and rlSongSearch are bound without listeners, so unbind only nulls them.
		target.boxSearch = Utils.findRequiredView(source, R.id.box_search, "field 'boxSearch'");
		view = Utils.findRequiredView(source, R.id.btn_sort_list, "field 'btnSortList' and method 'sortListSong'");
		target.btnSortList = view;
		viewBtnSortList = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.sortListSong();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_shuft_list, "field 'btnShuffleList' and method 'shuffAllSong'");
		target.btnShuffleList = view;
		viewBtnShuftList = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.shuffAllSong();
			}
		});
		// The clear button only gets a click handler and has no field in the fragment, so
		// viewBtnClearSearchText is its only reference here.
		view = Utils.findRequiredView(source, R.id.btn_clear_search_text, "method 'onClearBoxSearch'");
		viewBtnClearSearchText = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClearBoxSearch();
			}
		});
	}

	@Override
	public void unbind() {
		SongsFragment target = this.target;
		// target is cleared before any teardown, so a second unbind throws instead of detaching
		// listeners twice.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rvSongs = null;
		target.swipeRefreshSongs = null;
		target.ivSongNoSong = null;
		target.tvSongNoSong = null;
		target.llAdsContainerEmptySong = null;
		target.ibSongSearch = null;
		target.txtSearchTitle = null;
		target.actvSongSearchTrack = null;
		target.rlSongSearch = null;
		target.boxSearch = null;
		target.btnSortList = null;
		target.btnShuffleList = null;

		// Listeners are removed through the private references, because the fragment fields were
		// just set to null.
		viewIbSongSearch.setOnClickListener(null);
		viewIbSongSearch = null;
		viewTxtSearchTitle.setOnClickListener(null);
		viewTxtSearchTitle = null;
		((TextView) viewActvSongSearchTrack).removeTextChangedListener(searchTrackTextWatcher);
		searchTrackTextWatcher = null;
		viewActvSongSearchTrack = null;
		viewBtnSortList.setOnClickListener(null);
		viewBtnSortList = null;
		viewBtnShuftList.setOnClickListener(null);
		viewBtnShuftList = null;
		viewBtnClearSearchText.setOnClickListener(null);
		viewBtnClearSearchText = null;

		// Base bindings are released last, after this class's own fields and listeners.
		super.unbind();
	}
}
