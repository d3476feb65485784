/*
 * Reuses the folder checklist with listsExcluded() true, so it lists excluded folders, hides the
 * link to itself, and saving sets excluded back to false.
 */
package com.soltazo.music.ui.exclude.item.include;

import com.soltazo.music.ui.exclude.item.exclude.ExcludeFoldersFragment;

/**
 * The excluded folders; saving brings the ticked ones back.
 */
public class IncludeFoldersFragment extends ExcludeFoldersFragment {

    public static IncludeFoldersFragment newInstance() {
        return new IncludeFoldersFragment();
    }

    @Override
    protected boolean listsExcluded() {
        return true;
    }
}
