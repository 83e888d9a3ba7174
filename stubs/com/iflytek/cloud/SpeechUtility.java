// Stand-in for iFlytek's speech service entry point: it logs the parameters it was created with.
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

public class SpeechUtility {
	public static SpeechUtility createUtility(Context context, String params) {
		Log.d("iflytek", "createUtility " + params);
		return new SpeechUtility();
	}
}
