// Stand-in for Google Play services' API client (a sign-in service, not rebuilt). connect()
// answers on the main thread: without Play services installed it fails with SERVICE_MISSING;
// the signed-in account is the device's first AccountManager account of type com.google, and
// without one it fails with SIGN_IN_REQUIRED whose resolution starts Play services' sign-in screen.
// An API's calls are refused on a client that was not built with that API, as Play services does.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
	public static final String ACTION_SIGN_IN = "com.google.android.gms.SIGN_IN";
	private static final String TAG = "PlayServices";

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final Context context;
		private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
		private final List<String> apis = new ArrayList<String>();

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks cb) {
			callbacks.add(cb);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener l) {
			failedListeners.add(l);
			return this;
		}

		public Builder addApi(Api api) {
			apis.add(api.toString());
			return this;
		}

		public Builder addScope(Scope scope) {
			apis.add(scope.toString());
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}

	private final Builder builder;
	private final Handler main = new Handler(Looper.getMainLooper());
	private boolean connecting;
	private Account account;

	private GoogleApiClient(Builder builder) {
		this.builder = builder;
	}

	public void connect() {
		if (connecting || account != null) {
			return;
		}
		connecting = true;
		Log.d(TAG, "connect " + builder.apis);
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!connecting) {
					return;
				}
				connecting = false;
				if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(builder.context) != ConnectionResult.SUCCESS) {
					fail(new ConnectionResult(ConnectionResult.SERVICE_MISSING, null));
					return;
				}
				Account[] accounts = AccountManager.get(builder.context).getAccountsByType("com.google");
				if (accounts.length == 0) {
					Intent signIn = new Intent(ACTION_SIGN_IN).setPackage(GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_PACKAGE);
					signIn.putExtra("scopes", builder.apis.toString());
					fail(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, signIn));
					return;
				}
				account = accounts[0];
				Log.d(TAG, "connected as " + account.name);
				for (ConnectionCallbacks cb : builder.callbacks) {
					cb.onConnected(null);
				}
			}
		});
	}

	private void fail(ConnectionResult result) {
		Log.d(TAG, "connection failed " + result);
		for (OnConnectionFailedListener l : builder.failedListeners) {
			l.onConnectionFailed(result);
		}
	}

	public void disconnect() {
		connecting = false;
		account = null;
	}

	public void reconnect() {
		disconnect();
		connect();
	}

	/**
	 * Only reconnects here, so the first account is picked again; Play services forgets the chosen
	 * account first.
	 */
	public void clearDefaultAccountAndReconnect() {
		Log.d(TAG, "clear default account " + (account == null ? null : account.name));
		reconnect();
	}

	public boolean isConnected() {
		return account != null;
	}

	public boolean isConnecting() {
		return connecting;
	}

	/** The signed-in account's name for an API's calls; a client that is not connected has none. */
	public String getAccountName(Api api) {
		if (!builder.apis.contains(api.toString())) {
			throw new IllegalStateException("GoogleApiClient is not configured to use " + api + " required for this call.");
		} else if (account == null) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
		return account.name;
	}
}
