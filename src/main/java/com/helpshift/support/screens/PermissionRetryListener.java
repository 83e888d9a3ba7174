/*
 * Snackbar action shown after storage permission is denied. It opens the app's settings screen
 * using the fragment's context, which BaseFragment replaces with the application context when
 * detached.
 */
package com.helpshift.support.screens;

import android.view.View;

import com.helpshift.support.util.PermissionRequester;

final class PermissionRetryListener implements View.OnClickListener {
    final ImagePickerFragment fragment;

    PermissionRetryListener(ImagePickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        PermissionRequester.openAppSettings(fragment.getContext());
    }
}
