// Stand-in for the Facebook SDK's SharePhoto: one photo, as a bitmap or an image URL, with a caption.
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

public final class SharePhoto extends ShareModel {
	SharePhoto(Bundle params) {
		super(params);
	}

	public static class Builder extends ShareModel.Builder<SharePhoto, Builder> {
		public Builder setBitmap(Bitmap bitmap) {
			params.putParcelable("bitmap", bitmap);
			return this;
		}

		public Builder setImageUrl(Uri imageUrl) {
			return put("url", imageUrl);
		}

		public Builder setCaption(String caption) {
			return put("caption", caption);
		}

		@Override
		public SharePhoto build() {
			return new SharePhoto(params);
		}
	}
}
