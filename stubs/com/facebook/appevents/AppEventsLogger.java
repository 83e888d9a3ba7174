// Stand-in for the Facebook SDK's AppEventsLogger: reports the app's activation in the log.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
	/**
	 * Only logs here; the SDK reports an activation event.
	 */
	public static void activateApp(Context context, String applicationId) {
		Log.d("facebook", "activateApp " + context.getPackageName() + " applicationId=" + applicationId);
	}
}
