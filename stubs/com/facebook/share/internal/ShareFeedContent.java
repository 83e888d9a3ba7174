// Stand-in for the Facebook SDK's ShareFeedContent: a feed story (link, its name, caption,
// description and picture) to a profile.
package com.facebook.share.internal;

import android.os.Bundle;

import com.facebook.share.model.ShareContent;

public final class ShareFeedContent extends ShareContent {
	ShareFeedContent(Bundle params) {
		super(params);
	}

	public static class Builder extends ShareContent.Builder<ShareFeedContent, Builder> {
		public Builder setToId(String toId) {
			return put("to", toId);
		}

		public Builder setLink(String link) {
			return put("link", link);
		}

		public Builder setLinkName(String name) {
			return put("name", name);
		}

		public Builder setLinkCaption(String caption) {
			return put("caption", caption);
		}

		public Builder setLinkDescription(String description) {
			return put("description", description);
		}

		public Builder setPicture(String picture) {
			return put("picture", picture);
		}

		@Override
		public ShareFeedContent build() {
			return new ShareFeedContent(params);
		}
	}
}
