/*
 * Reports whether a runtime permission is granted to this app by comparing ContextCompat's check
 * with PERMISSION_GRANTED.
 */
package com.helpshift.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Tells whether this app holds a permission.
 */
public final class PermissionChecker {
    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
