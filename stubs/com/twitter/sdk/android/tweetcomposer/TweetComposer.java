// Stand-in for the Twitter Kit's tweet composer (not rebuilt): the Builder opens Twitter's compose
// screen with the text, image and link; what the person posts there stays on that screen.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.net.URL;

public class TweetComposer {
	public static class Builder {
		private final Context context;
		private String text = "";
		private Uri image;
		private URL url;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder text(String text) {
			this.text = text;
			return this;
		}

		public Builder image(Uri image) {
			this.image = image;
			return this;
		}

		public Builder url(URL url) {
			this.url = url;
			return this;
		}

		public void show() {
			// Unlike the Twitter Kit, any app, not only Twitter, may answer.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, url == null ? text : text + " " + url);
			if (image != null) {
				intent.putExtra(Intent.EXTRA_STREAM, image);
				intent.setType("image/*");
			} else {
				intent.setType("text/plain");
			}
			Log.d("twitter", "compose " + intent.getStringExtra(Intent.EXTRA_TEXT) + " image=" + image);
			context.startActivity(intent);
		}
	}
}
