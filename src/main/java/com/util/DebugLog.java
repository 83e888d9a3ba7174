/*
 * Thin wrappers over android.util.Log. Except for log(tag, msg), every method writes under the
 * fixed tag "JoySdk"; print logs at info level, and logError and error both log at error level.
 */
package com.util;

import android.app.Activity;
import android.util.Log;

/**
 * SDK日志工具，所有日志使用同一个TAG输出
 */
public class DebugLog {
	private static String TAG = "JoySdk";

	public static void init(Activity activity) {
		Log.d(TAG, "init: " + activity.getPackageName());
	}

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void print(String msg) {
		Log.i(TAG, msg);
	}

	public static void logError(String msg) {
		Log.e(TAG, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}
}
