/*
 * Adds a fragment to a container, optionally placing it on the back stack under its tag.
 */
package com.soltazo.music.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtils {

    public static void addFragment(Fragment fragment, boolean addToBackStack, String tag, FragmentManager manager,
                                   int containerId) {
        FragmentTransaction transaction = manager.beginTransaction().add(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // This commit works even after the state is saved, where commit would throw, at the risk
        // of losing this change on restore.
        transaction.commitAllowingStateLoss();
    }
}
