// Stand-in for the Facebook SDK's SharePhotoContent: photos to share (extra "photos", one Bundle each).
package com.facebook.share.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent extends ShareContent {
	SharePhotoContent(Bundle params) {
		super(params);
	}

	public static class Builder extends ShareContent.Builder<SharePhotoContent, Builder> {
		private final ArrayList<Bundle> photos = new ArrayList<Bundle>();

		/**
		 * A null list throws NullPointerException in this stub, while the SDK ignores it.
		 */
		public Builder addPhotos(List<SharePhoto> list) {
			for (SharePhoto photo : list) {
				photos.add(photo.getParams());
			}
			return this;
		}

		@Override
		public SharePhotoContent build() {
			params.putParcelableArrayList("photos", photos);
			return new SharePhotoContent(params);
		}
	}
}
