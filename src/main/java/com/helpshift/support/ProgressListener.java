package com.helpshift.support;

/**
 * Shows the support activity's progress bar while a screen is busy.
 */
public interface ProgressListener {
    void setProgressVisible(boolean visible);

    /**
     * In SupportActivity, true makes the bar indeterminate; it does not change visibility.
     */
    void setLoading(boolean loading);
}
