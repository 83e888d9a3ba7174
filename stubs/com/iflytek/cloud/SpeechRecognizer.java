// Stand-in for iFlytek's cloud dictation recognizer. The device's microphone is played by
// hear(text), a test's or the launcher's own call; stopListening turns what was heard since
// startListening into iFlytek's result JSON ({"ws":[{"cw":[{"w":word}]}...]}) for the listener.
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
	public static final int ERROR_NO_MATCH = 10118;
	public static final int ERROR_INVALID_PARAM = 20012;
	private static SpeechRecognizer recognizer;
	private final Map<String, String> params = new HashMap<String, String>();
	private final StringBuilder heard = new StringBuilder();
	private RecognizerListener listener;

	/**
	 * The init listener is ignored and never called in this stub, unlike iFlytek's recognizer,
	 * which reports the result of its initialization to it.
	 */
	public static synchronized SpeechRecognizer createRecognizer(Context context, Object initListener) {
		recognizer = new SpeechRecognizer();
		return recognizer;
	}

	/** What the microphone picks up; it reaches the listener only while listening. */
	public static synchronized void hear(String text) {
		if (recognizer != null && recognizer.listener != null) {
			recognizer.heard.append(text);
		}
	}

	public boolean setParameter(String key, String value) {
		Log.d("iflytek", "setParameter " + key + "=" + value);
		params.put(key, value);
		return true;
	}

	public int startListening(RecognizerListener listener) {
		Log.d("iflytek", "startListening " + params);
		this.listener = listener;
		heard.setLength(0);
		listener.onBeginOfSpeech();
		return 0;
	}

	public void stopListening() {
		RecognizerListener l = listener;
		listener = null;
		if (l == null) {
			return;
		}
		// The end of speech, the result and any error all reach the listener within this call
		// here, whereas iFlytek's recognizer delivers them later through its callbacks.
		l.onEndOfSpeech();
		String text = heard.toString().trim();
		if (text.isEmpty()) {
			l.onError(new SpeechError(ERROR_NO_MATCH, "no speech heard"));
			return;
		}
		try {
			JSONArray ws = new JSONArray();
			for (String word : text.split("\\s+")) {
				ws.put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", word).put("sc", 0))));
			}
			l.onResult(new RecognizerResult(new JSONObject().put("sn", 1).put("ls", true).put("ws", ws).toString()), true);
		} catch (Exception e) {
			l.onError(new SpeechError(ERROR_NO_MATCH, e.toString()));
		}
	}

	public int updateLexicon(String lexiconName, String lexiconContent, LexiconListener listener) {
		Log.d("iflytek", "updateLexicon " + lexiconName + ": " + lexiconContent);
		if (lexiconName == null || lexiconContent == null || lexiconContent.trim().isEmpty()) {
			return ERROR_INVALID_PARAM;
		}
		listener.onLexiconUpdated(lexiconName, null);
		return 0;
	}
}
