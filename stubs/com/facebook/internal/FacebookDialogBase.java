// Stand-in for the Facebook SDK's dialog base (share, app invite and game request screens): show
// starts the screen (the dialog's intent action, the content's fields as extras) for result; the
// screen's answer, forwarded to CallbackManager.onActivityResult, is RESULT_OK with the result's
// extras or with "error"; any other result code is a cancel.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareModel;

public abstract class FacebookDialogBase<CONTENT extends ShareModel, RESULT> {
	private final Activity activity;
	private final int requestCode;
	private final String action;

	protected FacebookDialogBase(Activity activity, int requestCode, String action) {
		this.activity = activity;
		this.requestCode = requestCode;
		this.action = action;
	}

	protected abstract RESULT resultOf(Bundle answer);

	/**
	 * No content check or mode choice here; the SDK validates the content and picks native or web
	 * display first.
	 */
	public void show(CONTENT content) {
		Bundle fields = content.getParams();
		Log.d("facebook", action + " " + content.getClass().getSimpleName() + " " + fields);
		activity.startActivityForResult(new Intent(action).putExtras(fields)
				.putExtra("type", content.getClass().getSimpleName()), requestCode);
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<RESULT> callback) {
		((CallbackManager.Impl) callbackManager).register(requestCode, new CallbackManager.ResultHandler() {
			@Override
			public void onResult(int resultCode, Intent data) {
				if (resultCode != Activity.RESULT_OK || data == null) {
					callback.onCancel();
				} else if (data.hasExtra("error")) {
					callback.onError(new FacebookException(data.getStringExtra("error")));
				} else {
					callback.onSuccess(resultOf(data.getExtras()));
				}
			}
		});
	}
}
