// Stand-in for the Play billing helper's result: the service's response code (0 success) and a
// message; its text form is JSON, as the callers parse it.
package com.google.c;

import org.json.JSONException;
import org.json.JSONObject;

public class q {
	private final int response;
	private final String message;

	public q(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int a() {
		return response;
	}

	public String b() {
		return message;
	}

	public boolean c() {
		return response == 0;
	}

	public boolean d() {
		return !c();
	}

	/**
	 * This gives JSON here; the real result gives message text.
	 */
	@Override
	public String toString() {
		try {
			return new JSONObject().put("response", response).put("message", message).toString();
		} catch (JSONException e) {
			return message;
		}
	}
}
