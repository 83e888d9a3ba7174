package com.helpshift.support;

import android.util.Log;

/**
 * Records the support screens' analytics events in the log, tag "HSAnalytics".
 */
public final class AnalyticsTracker {
    public static void trackEvent(String type) {
        // One debug line per event, with the type as its text.
        Log.d("HSAnalytics", type);
    }
}
