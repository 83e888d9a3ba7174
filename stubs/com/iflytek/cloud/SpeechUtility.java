// Stand-in for iFlytek's speech service entry point: it keeps the parameters it was created with.
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

public class SpeechUtility {
	private static SpeechUtility utility;
	private final String params;

	private SpeechUtility(String params) {
		this.params = params;
	}

	public static synchronized SpeechUtility createUtility(Context context, String params) {
		Log.d("iflytek", "createUtility " + params);
		utility = new SpeechUtility(params);
		return utility;
	}
}
