// Stand-in for the Twitter Kit (a sign-in service, not rebuilt): the kit holds the app's consumer
// key and secret and the session of the signed-in user.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import b.a.a.a.f;

public class Twitter {
	public final TwitterAuthConfig authConfig;
	private final SessionManager sessionManager = new SessionManager();

	public Twitter(TwitterAuthConfig authConfig) {
		this.authConfig = authConfig;
	}

	public static SessionManager getSessionManager() {
		return f.kit(Twitter.class).sessionManager;
	}
}
