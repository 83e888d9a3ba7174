// Stand-in for the Twitter Kit's sign-in client (not rebuilt): authorize opens Twitter's authorize
// screen for result; what the person does there comes back through onActivityResult with the user
// id, name, token and secret, which become the active session.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import b.a.a.a.f;

public class TwitterAuthClient {
	public static final String ACTION_AUTHORIZE = "com.twitter.sdk.android.AUTHORIZE";
	private static final int REQUEST_CODE = 140;
	private final TwitterAuthConfig authConfig = f.kit(Twitter.class).authConfig;
	private Callback<TwitterSession> pending;

	public void authorize(Activity activity, Callback<TwitterSession> callback) {
		pending = callback;
		Log.d("twitter", "authorize consumer_key=" + authConfig.consumerKey);
		Intent intent = new Intent(ACTION_AUTHORIZE);
		intent.putExtra("consumer_key", authConfig.consumerKey);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public int getRequestCode() {
		return REQUEST_CODE;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Callback<TwitterSession> callback = pending;
		if (requestCode != REQUEST_CODE || callback == null) {
			return;
		}
		pending = null;
		if (resultCode != Activity.RESULT_OK || data == null || !data.hasExtra("user_id")) {
			callback.failure(new TwitterException("Authorize failed, result " + resultCode));
			return;
		}
		TwitterSession session = new TwitterSession(
				new TwitterAuthToken(data.getStringExtra("tk"), data.getStringExtra("ts")),
				data.getLongExtra("user_id", 0), data.getStringExtra("screen_name"));
		Twitter.getSessionManager().setActiveSession(session);
		Log.d("twitter", "signed in " + session.getUserName() + " (" + session.getUserId() + ")");
		// The result passed here carries no session, unlike Twitter Kit's, whose result holds the
		// new session as its data, so callers must read it from the session manager.
		callback.success(new Result<TwitterSession>());
	}
}
