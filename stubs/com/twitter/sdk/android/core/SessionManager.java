// Stand-in for the Twitter Kit's session store: holds the session of the signed-in user.
package com.twitter.sdk.android.core;

public class SessionManager {
	private TwitterSession activeSession;

	public synchronized TwitterSession getActiveSession() {
		return activeSession;
	}

	public synchronized void setActiveSession(TwitterSession session) {
		// Kept in memory only, unlike the Twitter Kit, which persists the session.
		activeSession = session;
	}
}
