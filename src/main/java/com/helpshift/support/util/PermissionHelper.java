package com.helpshift.support.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.helpshift.R;

/**
 * Tells the user, on the picker's own screen, why storage access is asked for.
 */
public final class PermissionHelper {
    /**
     * anchor must be a TextView; the message replaces its text.
     */
    public static void showRationale(Context context, View anchor) {
        ((TextView) anchor).setText(context.getString(R.string.hs__permission_not_granted));
    }
}
