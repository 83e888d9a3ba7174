// Stand-in for the Facebook SDK's AccessToken: the signed-in user's id, Graph token and granted
// permissions; the current one is set by a login answer and cleared by LoginManager.logOut.
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AccessToken {
	private static volatile AccessToken current;
	private final String token;
	private final String userId;
	private final Set<String> permissions;

	public AccessToken(String token, String userId, Collection<String> permissions) {
		this.token = token;
		this.userId = userId;
		this.permissions = Collections.unmodifiableSet(new LinkedHashSet<String>(permissions));
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	/**
	 * The Facebook SDK also caches and broadcasts the new token; this stub only stores it.
	 */
	public static void setCurrentAccessToken(AccessToken accessToken) {
		current = accessToken;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public Set<String> getPermissions() {
		return permissions;
	}

	@Override
	public String toString() {
		return "{AccessToken userId:" + userId + " permissions:" + permissions + "}";
	}
}
