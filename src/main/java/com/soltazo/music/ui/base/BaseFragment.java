/*
 * Base for the app's fragments. It keeps a link to the host BaseActivity and forwards messages and
 * lifecycle notices to it. On each resume it re-styles the fragment's view from the current theme,
 * and on rotation it reflows the optional ll_ads_root block. Back presses move down through
 * visible child fragments, with hasHandlingChild and handleBackPress calling each other until one
 * of them pops a child back stack. The three ads views are filled by BaseFragment_ViewBinding and
 * stay null when the layout has no such views.
 */
package com.soltazo.music.ui.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.soltazo.music.ui.player.fragments.player.PlayingPlayerFragment;
import com.soltazo.music.ui.player.fragments.playing.PlayingListFragment;
import com.soltazo.music.ui.theme.ThemeColors;
import com.soltazo.music.ui.theme.ThemeManager;
import com.soltazo.music.utils.ToastUtils;
import com.creator.musicplayer.winamp.R;

public abstract class BaseFragment extends Fragment implements FragmentView {
    /**
     * Set only in onAttach when the host is a BaseActivity and otherwise stays null, which is why
     * the forwarding methods below check it first.
     */
    private BaseActivity activity;
    /**
     * The no-argument Handler uses the Looper of the thread that creates the fragment, normally
     * the main thread, and notifyWhenIdle posts its retries there.
     */
    private Handler handler = new Handler();

    /**
     * Filled by optional lookups, so these stay null when the inflated layout lacks them.
     */
    @BindView(R.id.ll_ads_root) LinearLayout llAdsRoot;
    @BindView(R.id.ll_ads_msg) LinearLayout llAdsMsg;
    @BindView(R.id.fl_ads_area) FrameLayout flAdsArea;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
            // Paired with onFragmentDestroyed, which onDestroy sends to the same activity.
            activity.onFragmentAttached();
        }
    }


    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the root is null-checked, so llAdsMsg and flAdsArea must exist whenever the root
        // does.
        if ( llAdsRoot != null) {
            // Landscape makes a row in which zero widths plus weights 1 and 2 split the width. For
            // example, a 900px row gives the message 300px and the ad area 600px, ignoring
            // margins.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                llAdsRoot.setOrientation(LinearLayout.HORIZONTAL);
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).width = 0;
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).weight = 1;
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).height = LinearLayout.LayoutParams.MATCH_PARENT;
                ((LinearLayout.LayoutParams) flAdsArea.getLayoutParams()).width = 0;
                ((LinearLayout.LayoutParams) flAdsArea.getLayoutParams()).weight = 2;
            } else {
                // Portrait stacks both views at full width and resets the weights to 0 so the
                // landscape split does not carry over. Changing the orientation makes the layout
                // request a new pass, which picks up the edited params.
                llAdsRoot.setOrientation(LinearLayout.VERTICAL);
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).width = LinearLayout.LayoutParams.MATCH_PARENT;
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).weight = 0;
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;
                ((LinearLayout.LayoutParams) flAdsArea.getLayoutParams()).width = LinearLayout.LayoutParams.MATCH_PARENT;
                ((LinearLayout.LayoutParams) flAdsArea.getLayoutParams()).weight = 0;
            }
        }

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!(this instanceof PlayingPlayerFragment) && !(this instanceof PlayingListFragment))
        {
            return;
        }
    }


    /**
     * Empty hook for subclasses, run by setUserVisibleHint only when the hint turns true.
     */
    public void onVisible() {
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so that a theme changed elsewhere shows up on return. applyTheme
        // itself skips the work when the colors are unchanged.
        applyTheme(getView());
    }

    public BaseActivity getBaseActivity() {
        return activity;
    }

    public void handleText(String text) {
        activity.handleText(text);
    }

    public void showMessage(String message) {
        if (activity != null) {
            activity.showMessage(message);
        }
    }

    public void hideMessage() {
        if (activity != null) {
            activity.hideMessage();
        }
    }

    public void refreshActivityState() {
        if (activity != null) {
            activity.refreshState();
        }
    }


    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            onVisible();
        }
    }


    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, so the host hears about the destroy and refreshes while
        // this fragment is still being torn down.
        if (activity != null) {
            activity.onFragmentDestroyed();
        }
        if (activity != null) {
            activity.refreshState();
        }
        super.onDestroy();
    }

    /**
     * Returns true as soon as one visible BaseFragment consumes the press, and later fragments in
     * the list are not asked. A null list and null entries count as not handled.
     */
    public static boolean hasHandlingChild(FragmentManager manager) {
        if (manager.getFragments() == null) {
            return false;
        }

        for (Fragment frag : manager.getFragments()) {
            if (frag == null) continue;
            if (frag.isVisible() && frag instanceof BaseFragment) {
                if (((BaseFragment) frag).handleBackPress()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Children get the first chance. Only if none of them consumes the press does this fragment
     * pop its own child back stack, and only while its user-visible hint is true. A false result
     * leaves the press to the caller.
     */
    protected boolean handleBackPress() {
        FragmentManager manager = getChildFragmentManager();

        if (hasHandlingChild(manager)) {
            return true;
        } else if (getUserVisibleHint() && manager.getBackStackEntryCount() > 0) {
            // popBackStack is queued rather than run at once, yet the press counts as handled
            // right away.
            manager.popBackStack();  return true;
        } else {
            return false;
        }
    }

    protected void applyTheme(View currentView) {
        ThemeColors colors = ThemeManager.getInstance().getCurrentTheme();
        // True on the first call, while theme is null, and afterwards only when the current colors
        // are not equal to the last ones applied.
        boolean updateNeeded = this.theme == null || !colors.equals(this.theme);

        if (!updateNeeded || currentView == null) {
            return;
        }

        // The two playing fragments are never re-themed, and no theme is recorded for them, so
        // this check runs again on every resume.
        if (this instanceof PlayingListFragment || this instanceof PlayingPlayerFragment) {
            return;
        }

        // Recorded before painting, so the next resume with equal colors returns early.
        this.theme = colors;

        // Each themed view gets its own background object built from the two theme colors.
        currentView.setBackground(ToastUtils.createBackground(activity, colors.firstColor, colors.secondColor));

        // The toolbar and the search box are optional parts of the layout and are styled only when
        // present.
        if ((currentView.findViewById(R.id.toolbar)) != null) {
            (currentView.findViewById(R.id.toolbar)).setBackground(ToastUtils.createBackground(activity, colors.firstColor, colors.secondColor));
        }

        if ((currentView.findViewById(R.id.box_search)) != null) {
            (currentView.findViewById(R.id.box_search)).setBackground(ToastUtils.createBackground(activity, colors.firstColor, colors.secondColor));
        }
    }

    // Re-posts itself until the RecyclerView is no longer computing its layout.
    protected void notifyWhenIdle(RecyclerView rv, RecyclerView.Adapter adapter) {
        // Calling notifyDataSetChanged while the RecyclerView computes its layout throws. Each
        // retry is a new message at the back of the handler's queue, so it runs after the current
        // pass, and there is no limit on retries.
        handler.post(() -> {
            if (!rv.isComputingLayout()) {
                adapter.notifyDataSetChanged();
            } else {
                notifyWhenIdle(rv, adapter);
            }
        });
    }


    /**
     * The last colors applied by applyTheme. It stays null until the first successful apply, which
     * forces that first apply to run.
     */
    private ThemeColors theme;

}
