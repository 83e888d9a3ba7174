// Stand-in for iFlytek's lexicon upload callback interface.
package com.iflytek.cloud;

public interface LexiconListener {
	void onLexiconUpdated(String lexiconId, SpeechError error);
}
