/*
 * Gives a list screen first say on back: if onBackPressed returns true, the base handling is
 * skipped; the default returns false, so the base handling runs.
 */
package com.soltazo.music.ui.folder.tree;

import com.soltazo.music.ui.base.BaseFragment;

/**
 * A list screen that handles back itself before the fragments below it.
 */
public abstract class BaseListFragment extends BaseFragment {

    protected FileMemoryAdapter adapter;

    @Override
    protected boolean handleBackPress() {
        return onBackPressed() || super.handleBackPress();
    }

    protected boolean onBackPressed() {
        return false;
    }
}
