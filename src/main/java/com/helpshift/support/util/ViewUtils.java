package com.helpshift.support.util;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Shows short messages at the bottom of a screen.
 */
public final class ViewUtils {
    public static void showSnackbar(View view, int textId) {
        // textId must be a string resource id.
        Snackbar.make(view, textId, Snackbar.LENGTH_LONG).show();
    }
}
