/*
 * Receives speech dictation events and acts only on results. Each result's JSON is logged, reduced
 * to plain text by PlatformHandler.parseIatResult and handed to the native callback together with
 * the last-piece flag. The begin, end, error, event and volume callbacks are empty, so their data
 * is dropped.
 */
package com.zenranex.comm;

import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

class IatRecognizerListener implements RecognizerListener {

	@Override
	public void onBeginOfSpeech() {

	}

	@Override
	public void onEndOfSpeech() {

	}

	@Override
	public void onError(SpeechError error) {

	}

	@Override
	public void onEvent(int eventType, int firstValue, int secondValue, Bundle extras) {

	}

	@Override
	public void onResult(RecognizerResult result, boolean isLast) {
		Log.d("iflytek", "onResult : " + result.getResultString());
		// On malformed JSON, parseIatResult yields an empty or partial string, and that string is
		// still forwarded with isLast unchanged.
		PlatformHandler.iflytekResultCallBack(PlatformHandler.parseIatResult(result.getResultString()),isLast);
	}

	@Override
	public void onVolumeChanged(int volume, byte[] data) {

	}

}
