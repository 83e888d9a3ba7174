/*
 * Singleton helper for Google Play Games sign-in and achievement unlocks. init builds the client
 * with the Games API, the games scope and both listeners; login stores the callback and connects,
 * so init must come first. onConnected sets mbIsConnected and runs the callback. A failure that
 * has a resolution starts the resolution screen with resolutionRequestCode, and the host's
 * onActivityResult reconnects after RESULT_OK. unLockAchievement acts only while mbIsConnected is
 * true.
 */
package com.zenranex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class GoogleGames {

	public static final String TAG = "GoogleGames";
	Activity activity;
	GoogleApiClient mGoogleApiClient;
	/**
	 * Set only in onConnected; cleared by init, login, logOut, suspension and the start of a
	 * resolution.
	 */
	boolean mbIsConnected = false;
	private static GoogleGames mGoogleGames = null;
	/**
	 * Request code for the resolution screen; onActivityResult matches results against it.
	 */
	int resolutionRequestCode = 3000;
	GoogleApiClient.ConnectionCallbacks mConnectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {

		@Override
		public void onConnected(Bundle bundle) {
			mbIsConnected = true;
			Log.d(TAG, "mGoogleApiClient onConnected");
			mCallbac.onResult();
		}

		@Override
		public void onConnectionSuspended(int cause) {
			if (mGoogleApiClient != null) {
				mbIsConnected = false;
				// Reconnects right away after a suspension.
				mGoogleApiClient.connect();
			}
		}
	};
	GoogleApiClient.OnConnectionFailedListener mConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {

		@Override
		public void onConnectionFailed(ConnectionResult connectionResult) {
			// Failures without a resolution are dropped: no callback runs and mbIsConnected is
			// left as it was.
			if (connectionResult.hasResolution()) {
				try {
					mbIsConnected = false;
					connectionResult.startResolutionForResult(activity,
							resolutionRequestCode);
				} catch (Exception e) {
					// If the resolution screen cannot be started, a plain reconnect is tried
					// instead.
					if (mGoogleApiClient != null) {
						mGoogleApiClient.connect();
					}
				}
			}
		}

	};

	/**
	 * Synchronized so concurrent first calls still create a single instance.
	 */
	public static synchronized  GoogleGames getInstance() {
		if (mGoogleGames == null) {
			mGoogleGames = new GoogleGames();
		}
		return mGoogleGames;
	}

	public void init(Activity activity) {
		this.activity = activity;
		Log.d(TAG, "init");
		mGoogleApiClient = new GoogleApiClient.Builder(activity)
				.addConnectionCallbacks(mConnectionCallbacks)
				.addOnConnectionFailedListener(mConnectionFailedListener)
				.addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
		mbIsConnected = false;
	}

	OnCallbac mCallbac;

	public void login(OnCallbac mCallbac) {
		this.mCallbac = mCallbac;

		Log.d(TAG, "login");
		mbIsConnected = false;
		mGoogleApiClient.connect();

	}

	public void logOut() {
		if (mGoogleApiClient != null) {
			mbIsConnected = false;
			// Clears the selected account and reconnects; if that reconnection succeeds,
			// onConnected runs the stored callback again.
			mGoogleApiClient.clearDefaultAccountAndReconnect();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful resolution retries; a cancelled one leaves the client disconnected and
		// the callback never runs.
		if (requestCode == resolutionRequestCode && resultCode == Activity.RESULT_OK && mGoogleApiClient != null) {
			mGoogleApiClient.connect();
		}
	}

	public void unLockAchievement(String achievementId) {
		if (mbIsConnected) {
			Log.d(TAG, "UnLock Achievement: " + achievementId);
			try {
				// The catch logs only exceptions thrown while issuing the unlock call.
				Games.Achievements.unlock(mGoogleApiClient, achievementId);
			} catch (Exception e) {
				Log.d(TAG,
						"UnLock Achievement: " + achievementId + "  ERROR!!"
								+ e.toString());
			}
		} else {
			Log.d(TAG, "UnLock Achievement: " + achievementId
					+ "  Field!! mbIsConnected isFalse");
		}
	}

	public interface OnCallbac {
		void onResult();
	};
}
