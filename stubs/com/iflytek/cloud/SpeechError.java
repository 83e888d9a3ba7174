// Stand-in for iFlytek's error: a code and its description.
package com.iflytek.cloud;

/**
 * There is no getErrorCode here, unlike iFlytek's class.
 */
public class SpeechError extends Exception {
	private final int code;

	public SpeechError(int code, String description) {
		super(description);
		this.code = code;
	}

	@Override
	public String toString() {
		return "SpeechError " + code + ": " + getMessage();
	}
}
