// Stand-in for the Facebook SDK's LoginManager: starts Facebook's login screen (intent action
// com.facebook.login.LOGIN, extra "permissions") for result REQUEST_CODE. The screen's answer,
// forwarded to CallbackManager.onActivityResult, is RESULT_OK with extras "user_id" and
// "access_token" (a token the Graph issued) and optionally the granted "permissions" (else the
// requested ones), or with "error"; any other result code is a cancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
	public static final int REQUEST_CODE = 0xface;
	public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
	private static LoginManager instance;
	private ArrayList<String> requested = new ArrayList<String>();

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		((CallbackManager.Impl) callbackManager).register(REQUEST_CODE, new CallbackManager.ResultHandler() {
			@Override
			public void onResult(int resultCode, Intent data) {
				if (resultCode != Activity.RESULT_OK || data == null) {
					callback.onCancel();
				} else if (data.hasExtra("error")) {
					callback.onError(new FacebookException(data.getStringExtra("error")));
				} else {
					ArrayList<String> granted = data.getStringArrayListExtra("permissions");
					AccessToken token = new AccessToken(data.getStringExtra("access_token"),
							data.getStringExtra("user_id"), granted != null ? granted : requested);
					AccessToken.setCurrentAccessToken(token);
					callback.onSuccess(new LoginResult());
				}
			}
		});
	}

	/**
	 * Permissions go unchecked here; the SDK refuses publish permissions in a read login, and read
	 * ones in a publish login.
	 */
	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions);
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions);
	}

	private void logIn(Activity activity, Collection<String> permissions) {
		requested = new ArrayList<String>(permissions);
		Log.d("facebook", "login screen, permissions " + requested);
		activity.startActivityForResult(new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", requested),
				REQUEST_CODE);
	}

	public void logOut() {
		Log.d("facebook", "logOut " + AccessToken.getCurrentAccessToken());
		AccessToken.setCurrentAccessToken(null);
	}
}
