// Stand-in for the Facebook SDK's ShareOpenGraphAction: an action type and its objects.
package com.facebook.share.model;

import android.os.Bundle;

public final class ShareOpenGraphAction extends ShareModel {
	ShareOpenGraphAction(Bundle params) {
		super(params);
	}

	public static class Builder extends ShareModel.Builder<ShareOpenGraphAction, Builder> {
		public Builder setActionType(String actionType) {
			return put("og:type", actionType);
		}

		public Builder putObject(String key, ShareOpenGraphObject object) {
			params.putBundle(key, object.getParams());
			return this;
		}

		@Override
		public ShareOpenGraphAction build() {
			return new ShareOpenGraphAction(params);
		}
	}
}
