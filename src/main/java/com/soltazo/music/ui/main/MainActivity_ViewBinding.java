/*
 * Looks up four views of MainActivity's layout by id and stores them in the activity's fields,
 * after the base binding has done its own lookups. Unbind clears those four fields and then lets
 * the base binding clear its share, so teardown runs in the reverse order of binding.
 */
package com.soltazo.music.ui.main;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.creator.musicplayer.winamp.R;
import com.github.clans.fab.FloatingActionMenu;
import com.soltazo.music.ui.base.BaseActivity_ViewBinding;

/**
 * Binds the app bar, the tabs, the pager and the playlist fab menu.
 */
public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * The activity being bound; it is null once unbind has run, which is how a second unbind is
     * detected.
     */
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        super(target, source);
        this.target = target;

        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.fabCreatePlaylist = Utils.findRequiredViewAsType(source, R.id.fab_create_playlist, "field 'fabCreatePlaylist'", FloatingActionMenu.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later unbind throws at the check above.
        this.target = null;

        target.appBarLayout = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.fabCreatePlaylist = null;

        super.unbind();
    }
}
