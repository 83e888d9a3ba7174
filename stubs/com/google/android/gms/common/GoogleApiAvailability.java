// Stand-in for Google Play services' availability helper: shows the error as a plain dialog.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

public class GoogleApiAvailability {
	private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance() {
		return INSTANCE;
	}

	public boolean showErrorDialogFragment(Activity activity, int errorCode, int requestCode) {
		Log.d("PlayServices", "error dialog code=" + errorCode + " request=" + requestCode);
		new AlertDialog.Builder(activity)
				.setMessage(errorCode == ConnectionResult.SERVICE_MISSING ? "Google Play services is missing"
						: "Google Play services error " + errorCode)
				.setPositiveButton(android.R.string.ok, null).show();
		// Returns true for any code, even SUCCESS, where Play services shows nothing and returns
		// false.
		return true;
	}
}
