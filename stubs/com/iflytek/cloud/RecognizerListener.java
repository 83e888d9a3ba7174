// Stand-in for iFlytek's recognizer callback interface.
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {
	void onBeginOfSpeech();

	void onEndOfSpeech();

	void onError(SpeechError error);

	void onEvent(int eventType, int firstValue, int secondValue, Bundle extras);

	void onResult(RecognizerResult result, boolean isLast);

	void onVolumeChanged(int volume, byte[] data);
}
