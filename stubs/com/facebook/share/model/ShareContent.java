// Stand-in for the Facebook SDK's ShareContent: what ShareDialog shows and ShareApi posts, with
// the fields every content has.
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public abstract class ShareContent extends ShareModel {
	protected ShareContent(Bundle params) {
		super(params);
	}

	public abstract static class Builder<P extends ShareContent, B extends Builder<P, B>> extends ShareModel.Builder<P, B> {
		public B setContentUrl(Uri contentUrl) {
			return put("contentUrl", contentUrl);
		}

		@SuppressWarnings("unchecked")
		public B setPeopleIds(List<String> peopleIds) {
			params.putStringArrayList("peopleIds", new ArrayList<String>(peopleIds));
			return (B) this;
		}

		public B setRef(String ref) {
			return put("ref", ref);
		}
	}
}
