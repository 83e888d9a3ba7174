package com.helpshift.support;

/**
 * A screen that waits for the answer to a permission request made for it.
 */
public interface PermissionResultListener {
    /**
     * grantResults has one entry per requested permission, in the same order.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
