/*
 * Logs a single initialization message per process, however many times initialize is called.
 */
package com.helpshift.support.util;

import android.content.Context;
import android.util.Log;

/**
 * Readies the support screens once per process.
 */
public final class SupportInitializer {
    /**
     * Process-wide flag, guarded by the synchronized method, so concurrent first calls log only
     * once.
     */
    private static boolean initialized;

    public static synchronized void initialize(Context context) {
        if (!initialized) {
            initialized = true;
            Log.d("Helpshift", "support initialized for " + context.getPackageName());
        }
    }
}
