package com.helpshift.support;

import android.content.Context;

/**
 * What the support activity lends its screens: its progress bar.
 */
public final class SupportComponents {
    public final ProgressListener progressListener;

    public SupportComponents(Context context) {
        // The context must implement ProgressListener, as SupportActivity does, or this cast
        // throws.
        progressListener = (ProgressListener) context;
    }
}
