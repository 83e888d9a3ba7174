package com.helpshift.support;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opens the support screens over the game: a shows the conversation, b the FAQs.
 */
public final class dm {
    public static void a(Activity activity) {
        show(activity, 1);
    }

    public static void b(Activity activity) {
        show(activity, 0);
    }

    /**
     * HostFragment reads support_mode: 1 shows the conversation, 0 all FAQs.
     */
    private static void show(Activity activity, int supportMode) {
        Bundle args = new Bundle();
        args.putInt("support_mode", supportMode);
        SupportActivity.start(activity, args);
    }
}
