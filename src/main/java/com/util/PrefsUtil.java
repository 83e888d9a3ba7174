/*
 * Stores and reads strings in the private SharedPreferences file "joysdk".
 */
package com.util;

import android.content.Context;

/**
 * SDK本地存储（SharedPreferences）
 */
public class PrefsUtil {
	private static final String PREFS_NAME = "joysdk";

	public static void putString(Context context, String key, String value) {
		// commit writes to disk synchronously on the calling thread; its boolean result is
		// dropped.
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key) {
		// A key that was never stored reads as an empty string, not null.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
	}
}
