// Stand-in for the Facebook SDK's ShareOpenGraphObject: an Open Graph object's properties.
package com.facebook.share.model;

import android.os.Bundle;

public final class ShareOpenGraphObject extends ShareModel {
	ShareOpenGraphObject(Bundle params) {
		super(params);
	}

	public static class Builder extends ShareModel.Builder<ShareOpenGraphObject, Builder> {
		public Builder putString(String key, String value) {
			return put(key, value);
		}

		@Override
		public ShareOpenGraphObject build() {
			return new ShareOpenGraphObject(params);
		}
	}
}
