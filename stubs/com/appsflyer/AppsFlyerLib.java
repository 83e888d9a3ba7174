// Stand-in for AppsFlyer's tracker (an ad attribution service, not rebuilt): it logs each event
// with its values and the customer user id with tag "AppsFlyerLib" instead of sending them.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
	private static final AppsFlyerLib instance = new AppsFlyerLib();
	private String customerUserId;

	public static AppsFlyerLib getInstance() {
		return instance;
	}

	public synchronized void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		Log.d("AppsFlyerLib", "trackEvent " + eventName + " " + eventValues + " user=" + customerUserId);
	}

	/** Sets the customer user id sent with the events that follow. */
	public synchronized void b(String userId) {
		customerUserId = userId;
		Log.d("AppsFlyerLib", "customer user id " + userId);
	}
}
