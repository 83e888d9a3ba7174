// Stand-in for Google+ in Play services (not served): the current person and account name come
// from the client's signed-in account.
package com.google.android.gms.plus;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
	public static final Api API = new Api("Plus.API");
	public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

	public static final class PeopleApi {
		public static Person getCurrentPerson(GoogleApiClient client) {
			return new Person(client.getAccountName(API));
		}
	}

	public static final class AccountApi {
		public static String getAccountName(GoogleApiClient client) {
			return client.getAccountName(API);
		}

		/**
		 * This only logs; the real call clears the app's default account.
		 */
		public static void clearDefaultAccount(GoogleApiClient client) {
			Log.d("PlayServices", "Plus clear default account " + client.getAccountName(API));
		}
	}
}
