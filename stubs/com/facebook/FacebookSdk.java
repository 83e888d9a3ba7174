// Stand-in for the Facebook SDK's FacebookSdk (a sign-in and sharing service, not rebuilt):
// initialises at once, keeps the application context and reads the Graph's base URL from the
// application meta-data "facebookGraphUrl" (the stand-in server's Graph, stubserver.FacebookGraph).
package com.facebook;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class FacebookSdk {
	private static Context context;
	private static String graphUrl;
	private static String applicationId;

	public interface InitializeCallback {
		void onInitialized();
	}

	public static synchronized void sdkInitialize(Context applicationContext, InitializeCallback callback) {
		try {
			Bundle meta = applicationContext.getPackageManager().getApplicationInfo(
					applicationContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
			graphUrl = meta.getString("facebookGraphUrl");
			applicationId = meta.getString("com.facebook.sdk.ApplicationId");
		} catch (PackageManager.NameNotFoundException e) {
			throw new FacebookException(e.toString());
		}
		context = applicationContext;
		if (callback != null) {
			callback.onInitialized();
		}
	}

	public static synchronized boolean isInitialized() {
		return context != null;
	}

	/**
	 * Gives null before sdkInitialize in this stub, where the Facebook SDK throws instead.
	 */
	public static synchronized Context getApplicationContext() {
		return context;
	}

	public static synchronized String getApplicationId() {
		return applicationId;
	}

	static synchronized String getGraphUrl() {
		return graphUrl;
	}
}
