// Stand-in for Google Play Games in Play services (not served): the player's account is the
// client's signed-in account; unlocked achievements are recorded per account and logged.
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class Games {
	public static final Api API = new Api("Games.API");
	public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

	public static String getCurrentAccountName(GoogleApiClient client) {
		return client.getAccountName(API);
	}

	public static final class Achievements {
		/** Unlocked achievement ids per player account. */
		public static final Map<String, Set<String>> UNLOCKED = new HashMap<String, Set<String>>();

		public static void unlock(GoogleApiClient client, String id) {
			String player = client.getAccountName(API);
			if (!UNLOCKED.containsKey(player)) {
				UNLOCKED.put(player, new LinkedHashSet<String>());
			}
			UNLOCKED.get(player).add(id);
			Log.d("PlayServices", "achievement " + id + " unlocked for " + player);
		}
	}
}
