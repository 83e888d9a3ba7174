package com.helpshift.common;

import android.content.Context;

/**
 * Keeps the application context for code that runs when no screen is attached.
 */
public final class ContextHolder {
    private static Context appContext;

    /**
     * Null until setAppContext has run, so it must be set before it is read.
     */
    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }
}
