package com.helpshift.support.contracts;

import android.view.View;

import com.helpshift.support.screens.HostFragment;

/**
 * The FAQ screen as its controller sees it.
 */
public interface FaqHost {
    HostFragment getParentCallback();

    View getView();

    boolean isTablet();

    void setTitle(String title);

    /**
     * Called after the list or the details holder changes, so that the empty state matches it.
     */
    void updateEmptyState();
}
