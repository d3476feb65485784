/*
 * Sets BaseFragment's three ads-view fields from views found under a source view, and clears them
 * again on unbind. The lookups are optional, so a missing view leaves its field null instead of
 * failing.
 */
package com.soltazo.music.ui.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.creator.musicplayer.winamp.R;

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  public BaseFragment_ViewBinding(BaseFragment target, View source) {
    this.target = target;

    target.llAdsRoot = Utils.findOptionalViewAsType(source, R.id.ll_ads_root, "field 'llAdsRoot'", LinearLayout.class);
    target.llAdsMsg = Utils.findOptionalViewAsType(source, R.id.ll_ads_msg, "field 'llAdsMsg'", LinearLayout.class);
    target.flAdsArea = Utils.findOptionalViewAsType(source, R.id.fl_ads_area, "field 'flAdsArea'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    BaseFragment target = this.target;
    // Each binding can be unbound only once: target is cleared next, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAdsRoot = null;
    target.llAdsMsg = null;
    target.flAdsArea = null;
  }
}
