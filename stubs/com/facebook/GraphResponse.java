// Stand-in for the Facebook SDK's GraphResponse: the Graph's answer to one GraphRequest; the
// JSON object is null when the Graph answered an error or could not be reached.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
	private final int responseCode;
	private final JSONObject graphObject;
	private final String error;

	GraphResponse(int responseCode, JSONObject graphObject, String error) {
		this.responseCode = responseCode;
		this.graphObject = graphObject;
		this.error = error;
	}

	public JSONObject getJSONObject() {
		return graphObject;
	}

	/**
	 * A String here; the SDK gives a FacebookRequestError.
	 */
	public String getError() {
		return error;
	}

	@Override
	public String toString() {
		return "{Response:  responseCode: " + responseCode + ", graphObject: " + graphObject + ", error: " + error + "}";
	}
}
