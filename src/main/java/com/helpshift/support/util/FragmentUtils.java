package com.helpshift.support.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.helpshift.support.PermissionResultListener;
import com.helpshift.support.screens.HostFragment;

import java.util.List;

/**
 * Finds the host screen above a fragment and the fragment that waits for a permission result.
 */
public final class FragmentUtils {
    /*
     * The nearest HostFragment among the fragment's parents, or null when it is not hosted.
     */
    public static HostFragment findHost(Fragment fragment) {
        Fragment parent = fragment.getParentFragment();
        // Climbs past parents that are not hosts; a fragment attached straight to an activity
        // gives null.
        while (parent != null && !(parent instanceof HostFragment)) {
            parent = parent.getParentFragment();
        }
        return (HostFragment) parent;
    }

    public static PermissionResultListener findPermissionListener(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        if (fragments != null) {
            // The first match in the manager's order wins; instanceof skips any null entries.
            for (Fragment fragment : fragments) {
                if (fragment instanceof PermissionResultListener) {
                    return (PermissionResultListener) fragment;
                }
            }
        }
        return null;
    }
}
