// Stand-in for the Facebook SDK's ShareApi: shares without a screen, with the current token's
// publish permission, by posting to the Graph (each photo to me/photos, a bitmap as Base64 PNG
// "source"; other content to me/feed); the post id or the Graph's error comes back on the main thread.
package com.facebook.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhotoContent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShareApi {
	public static void share(ShareContent content, final FacebookCallback<Sharer.Result> callback) {
		final AccessToken token = AccessToken.getCurrentAccessToken();
		final boolean photos = content instanceof SharePhotoContent;
		final List<Bundle> posts = photos ? content.getParams().<Bundle>getParcelableArrayList("photos")
				: Collections.singletonList(content.getParams());
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				GraphResponse response = null;
				for (Bundle fields : posts) {
					Bundle post = new Bundle(fields);
					Bitmap bitmap = post.getParcelable("bitmap");
					if (bitmap != null) {
						ByteArrayOutputStream png = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
						post.remove("bitmap");
						post.putString("source", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
					}
					response = new GraphRequest(token, photos ? "me/photos" : "me/feed", post, "POST", null).executeAndWait();
					if (response.getError() != null) {
						break;
					}
				}
				final GraphResponse last = response;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (last == null || last.getError() != null) {
							callback.onError(new FacebookException(last == null ? "nothing to share" : last.getError()));
						} else {
							callback.onSuccess(new Sharer.Result(last.getJSONObject().optString("id")));
						}
					}
				});
			}
		}).start();
	}
}
