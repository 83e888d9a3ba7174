// Stand-in for the Facebook SDK's GameRequestDialog: the game request screen (action
// com.facebook.share.GAME_REQUEST, request code REQUEST_CODE); its answer's extras (the request
// id, the recipients) are the result.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;

public final class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {
	public static final int REQUEST_CODE = 0xface + 4;

	public GameRequestDialog(Activity activity) {
		super(activity, REQUEST_CODE, "com.facebook.share.GAME_REQUEST");
	}

	@Override
	protected Result resultOf(Bundle answer) {
		return new Result(answer);
	}

	/**
	 * No getRequestId or getRequestRecipients here, unlike the SDK.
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
