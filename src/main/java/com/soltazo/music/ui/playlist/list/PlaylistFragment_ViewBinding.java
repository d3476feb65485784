/*
 * Connects PlaylistFragment's annotated fields and handlers to the inflated layout. The
 * constructor looks up each view by id, stores it in the fragment's field, and attaches click
 * listeners and a text watcher that call the fragment's methods. It keeps its own references to
 * the views that carry listeners, so unbind can detach those listeners after the fragment's fields
 * are nulled. The fragment obtains this object through ButterKnife.bind in onCreateView and
 * releases it in onDestroyView; unbind may run only once.
 */
package com.soltazo.music.ui.playlist.list;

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

public class PlaylistFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PlaylistFragment target;

  private View viewSearchButton;
  private View viewSearchTitle;
  private TextWatcher searchTextWatcher;
  private View viewSearchText;
  private View viewSortList;
  private View viewClearSearch;

  /**
   * Each required lookup throws when the id is absent from the layout or the view has the wrong
   * type. The description string names the field or method in that exception's message.
   */
  public PlaylistFragment_ViewBinding(final PlaylistFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rvPlaylist = Utils.findRequiredViewAsType(source, R.id.rv_playlist, "field 'rvPlaylist'", RecyclerView.class);
    target.swipeRefreshPlaylist = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_playlist, "field 'swipeRefreshPlaylist'", SwipeRefreshLayout.class);
    target.ivPlaylistNoPlaylist = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivPlaylistNoPlaylist'", ImageView.class);
    target.tvPlaylistNoPlaylist = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvPlaylistNoPlaylist'", TextView.class);
    target.llAdsContainerEmptyPlaylist = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty, "field 'llAdsContainerEmptyPlaylist'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_song_search, "field 'ibPlayListSearch' and method 'onPlayListSearch'");
    target.ibPlayListSearch = Utils.castView(view, R.id.ib_song_search, "field 'ibPlayListSearch'", ImageView.class);
    viewSearchButton = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap runs onPlayListSearch only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayListSearch();
      }
    });
    // The title text also opens and closes search, through the same handler as the search icon.
    view = Utils.findRequiredView(source, R.id.txt_search_title, "field 'tvPlayListSearchTitle' and method 'onPlayListSearch'");
    target.tvPlayListSearchTitle = Utils.castView(view, R.id.txt_search_title, "field 'tvPlayListSearchTitle'", TextView.class);
    viewSearchTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayListSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.actv_song_search_track, "field 'actvPlayListSearch' and method 'onPlayListTextChanged'");
    target.actvPlayListSearch = Utils.castView(view, R.id.actv_song_search_track, "field 'actvPlayListSearch'", AutoCompleteTextView.class);
    viewSearchText = view;
    // Only onTextChanged is forwarded, with its arguments unchanged; the before and after
    // callbacks do nothing.
    searchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onPlayListTextChanged(text, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(searchTextWatcher);
    target.rlPlayListSearch = Utils.findRequiredViewAsType(source, R.id.rl_song_search, "field 'rlPlayListSearch'", RelativeLayout.class);
    target.boxPlayListSearch = Utils.findRequiredView(source, R.id.box_search, "field 'boxPlayListSearch'");
    view = Utils.findRequiredView(source, R.id.btn_sort_list, "field 'btnSortList' and method 'sortListPlayList'");
    target.btnSortList = view;
    viewSortList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sortListPlayList();
      }
    });
    // The clear button has no field in the fragment, only a click handler, so its view is kept
    // only here, for unbind.
    view = Utils.findRequiredView(source, R.id.btn_clear_search_text, "method 'onCleaPlayListSearch'");
    viewClearSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCleaPlayListSearch();
      }
    });
  }

  @Override
  public void unbind() {
    PlaylistFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPlaylist = null;
    target.swipeRefreshPlaylist = null;
    target.ivPlaylistNoPlaylist = null;
    target.tvPlaylistNoPlaylist = null;
    target.llAdsContainerEmptyPlaylist = null;
    target.ibPlayListSearch = null;
    target.tvPlayListSearchTitle = null;
    target.actvPlayListSearch = null;
    target.rlPlayListSearch = null;
    target.boxPlayListSearch = null;
    target.btnSortList = null;

    // Listeners are removed through the locally kept views, because the fragment's fields were
    // already nulled above.
    viewSearchButton.setOnClickListener(null);
    viewSearchButton = null;
    viewSearchTitle.setOnClickListener(null);
    viewSearchTitle = null;
    ((TextView) viewSearchText).removeTextChangedListener(searchTextWatcher);
    searchTextWatcher = null;
    viewSearchText = null;
    viewSortList.setOnClickListener(null);
    viewSortList = null;
    viewClearSearch.setOnClickListener(null);
    viewClearSearch = null;

    // The base binding is released last, after this class's fields and listeners.
    super.unbind();
  }
}
