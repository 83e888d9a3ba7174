// Stand-in for the Facebook SDK's AppInviteContent: the app link and preview image of an invite.
package com.facebook.share.model;

import android.os.Bundle;

public final class AppInviteContent extends ShareModel {
	AppInviteContent(Bundle params) {
		super(params);
	}

	public static class Builder extends ShareModel.Builder<AppInviteContent, Builder> {
		public Builder setApplinkUrl(String applinkUrl) {
			return put("applinkUrl", applinkUrl);
		}

		public Builder setPreviewImageUrl(String previewImageUrl) {
			return put("previewImageUrl", previewImageUrl);
		}

		@Override
		public AppInviteContent build() {
			return new AppInviteContent(params);
		}
	}
}
