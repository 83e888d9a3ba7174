package com.helpshift.support.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.View;

import com.helpshift.R;

/**
 * Asks for runtime permissions and opens this app's system settings page.
 */
public final class PermissionRequester {
    /*
     * Asks at once, or, when Android says the user should first be told why (asked and denied
     * before), shows a snackbar whose action asks. Returns that snackbar, else null.
     */
    public static Snackbar requestPermissions(final Fragment fragment, final String[] permissions, final int requestCode, View anchor) {
        // Only the first permission decides whether the rationale shows.
        if (fragment.shouldShowRequestPermissionRationale(permissions[0])) {
            // Indefinite, so it stays until the user acts or the caller dismisses the returned
            // snackbar.
            Snackbar snackbar = Snackbar.make(anchor, R.string.hs__permission_denied_message, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.hs__permission_rationale_snackbar_action_label, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The answer comes back to the fragment's onRequestPermissionsResult under
                    // requestCode.
                    fragment.requestPermissions(permissions, requestCode);
                }
            });
            snackbar.show();
            return snackbar;
        }
        fragment.requestPermissions(permissions, requestCode);
        return null;
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets a context that is not an activity start the settings page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
