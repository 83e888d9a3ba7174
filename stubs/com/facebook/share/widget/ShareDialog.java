// Stand-in for the Facebook SDK's ShareDialog: the share screen (action com.facebook.share.SHARE,
// request code REQUEST_CODE); answers extra "postId". Links, feeds and Open Graph stories can
// always be shown (the web dialog); photos only when the Facebook app is installed.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhotoContent;

public final class ShareDialog extends FacebookDialogBase<ShareContent, Sharer.Result> {
	public static final int REQUEST_CODE = 0xface + 1;
	public static final String FACEBOOK_APP = "com.facebook.katana";

	public ShareDialog(Activity activity) {
		super(activity, REQUEST_CODE, "com.facebook.share.SHARE");
	}

	public static boolean canShow(Class<? extends ShareContent> contentType) {
		if (!SharePhotoContent.class.equals(contentType)) {
			return true;
		}
		try {
			FacebookSdk.getApplicationContext().getPackageManager().getPackageInfo(FACEBOOK_APP, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	protected Sharer.Result resultOf(Bundle answer) {
		return new Sharer.Result(answer.getString("postId"));
	}
}
