// Stand-in for the Facebook SDK's GraphRequest: sends its path, the access token and its
// parameters over HTTP to the Graph named by FacebookSdk's setting (the stand-in server's Graph)
// and hands the answer to its callback on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class GraphRequest {
	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	public interface GraphJSONArrayCallback {
		void onCompleted(JSONArray objects, GraphResponse response);
	}

	private final AccessToken accessToken;
	private final String graphPath;
	private final String method;
	private final Callback callback;
	private Bundle parameters = new Bundle();

	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, String method, Callback callback) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.method = method;
		this.callback = callback;
		if (parameters != null) {
			this.parameters = parameters;
		}
	}

	public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
		return new GraphRequest(accessToken, graphPath, null, "GET", callback);
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, "me", null, "GET", new Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				callback.onCompleted(response.getJSONObject(), response);
			}
		});
	}

	public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
		return new GraphRequest(accessToken, "me/friends", null, "GET", new Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				JSONObject object = response.getJSONObject();
				callback.onCompleted(object == null ? null : object.optJSONArray("data"), response);
			}
		});
	}

	public Bundle getParameters() {
		return parameters;
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public GraphResponse executeAndWait() {
		try {
			StringBuilder query = new StringBuilder("access_token=");
			query.append(accessToken == null ? "" : URLEncoder.encode(accessToken.getToken(), "UTF-8"));
			for (String key : parameters.keySet()) {
				query.append('&').append(URLEncoder.encode(key, "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(parameters.get(key)), "UTF-8"));
			}
			String url = FacebookSdk.getGraphUrl() + "/" + graphPath;
			Log.d("facebook", method + " " + url + " " + parameters);
			boolean get = "GET".equals(method);
			HttpURLConnection conn = (HttpURLConnection) new URL(get ? url + "?" + query : url).openConnection();
			conn.setRequestMethod(method);
			if (!get) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; in != null && (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			JSONObject json = new JSONObject(body.toString("UTF-8"));
			JSONObject error = json.optJSONObject("error");
			return error == null ? new GraphResponse(code, json, null)
					: new GraphResponse(code, null, error.toString());
		} catch (Exception e) {
			return new GraphResponse(-1, null, e.toString());
		}
	}

	public void executeAsync() {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final GraphResponse response = executeAndWait();
				main.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.onCompleted(response);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Each request here runs on its own thread and connection, and the callbacks can arrive in any
	 * order; the Facebook SDK instead sends the whole batch as one HTTP request.
	 */
	public static void executeBatchAsync(GraphRequest... requests) {
		for (GraphRequest request : requests) {
			request.executeAsync();
		}
	}
}
