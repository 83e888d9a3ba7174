// Stand-in for the Facebook SDK's share models: each keeps its fields in a Bundle, which the
// share screens receive as extras and ShareApi posts to the Graph.
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareModel {
	private final Bundle params;

	protected ShareModel(Bundle params) {
		this.params = params;
	}

	public Bundle getParams() {
		return new Bundle(params);
	}

	public abstract static class Builder<M extends ShareModel, B extends Builder<M, B>> {
		protected final Bundle params = new Bundle();

		@SuppressWarnings("unchecked")
		protected B put(String key, Object value) {
			params.putString(key, value == null ? null : value.toString());
			return (B) this;
		}

		public abstract M build();
	}
}
