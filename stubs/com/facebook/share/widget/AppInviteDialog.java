// Stand-in for the Facebook SDK's AppInviteDialog: the invite screen (action
// com.facebook.share.APP_INVITE, request code REQUEST_CODE); its answer's extras are the result.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.AppInviteContent;

public final class AppInviteDialog extends FacebookDialogBase<AppInviteContent, AppInviteDialog.Result> {
	public static final int REQUEST_CODE = 0xface + 7;

	public AppInviteDialog(Activity activity) {
		super(activity, REQUEST_CODE, "com.facebook.share.APP_INVITE");
	}

	@Override
	protected Result resultOf(Bundle answer) {
		return new Result(answer);
	}

	/**
	 * No getData here, unlike the SDK's Result.
	 */
	public static final class Result {
		private final Bundle data;

		Result(Bundle data) {
			this.data = data;
		}

		@Override
		public String toString() {
			return String.valueOf(data);
		}
	}
}
