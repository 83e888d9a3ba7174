/*
 * Logs the outcome of a hot-word lexicon upload started by PlatformHandler.updateKeyWords: a
 * non-null error is logged as a failure and null as success, and nothing is reported back.
 */
package com.zenranex.comm;

import android.util.Log;

import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.SpeechError;

/**
 * 更新热词的回调监听器.
 * 
 */
class LexiconUpdateListener implements LexiconListener {

	@Override
	public void onLexiconUpdated(String lexiconId, SpeechError error) {
		if (error != null) {
			Log.e("iflytek", "LexiconUpdated error" + error.toString());
		} else {
			Log.d("iflytek", "LexiconUpdated success");
		}
	}
}
