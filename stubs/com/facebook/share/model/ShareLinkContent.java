// Stand-in for the Facebook SDK's ShareLinkContent: a link with its title, image and description.
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

public final class ShareLinkContent extends ShareContent {
	ShareLinkContent(Bundle params) {
		super(params);
	}

	public static class Builder extends ShareContent.Builder<ShareLinkContent, Builder> {
		public Builder setContentTitle(String title) {
			return put("contentTitle", title);
		}

		/**
		 * The Uri is stored as its text here, while the SDK class keeps the Uri itself.
		 */
		public Builder setImageUrl(Uri imageUrl) {
			return put("imageUrl", imageUrl);
		}

		public Builder setContentDescription(String description) {
			return put("contentDescription", description);
		}

		@Override
		public ShareLinkContent build() {
			return new ShareLinkContent(params);
		}
	}
}
