// Stand-in for the Facebook SDK's ShareOpenGraphContent: an Open Graph action to share.
package com.facebook.share.model;

import android.os.Bundle;

public final class ShareOpenGraphContent extends ShareContent {
	ShareOpenGraphContent(Bundle params) {
		super(params);
	}

	public static class Builder extends ShareContent.Builder<ShareOpenGraphContent, Builder> {
		public Builder setPreviewPropertyName(String name) {
			return put("previewPropertyName", name);
		}

		public Builder setAction(ShareOpenGraphAction action) {
			params.putBundle("action", action.getParams());
			return this;
		}

		@Override
		public ShareOpenGraphContent build() {
			return new ShareOpenGraphContent(params);
		}
	}
}
