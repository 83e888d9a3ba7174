// Stand-in for the Facebook SDK's GameRequestContent: a game request's message, title, recipient
// and action on an object.
package com.facebook.share.model;

import android.os.Bundle;

/**
 * Only SEND is defined here, while the SDK's ActionType also has ASKFOR and TURN.
 */
public final class GameRequestContent extends ShareModel {
	public enum ActionType {
		SEND
	}

	GameRequestContent(Bundle params) {
		super(params);
	}

	public static class Builder extends ShareModel.Builder<GameRequestContent, Builder> {
		public Builder setMessage(String message) {
			return put("message", message);
		}

		public Builder setTitle(String title) {
			return put("title", title);
		}

		public Builder setTo(String to) {
			return put("to", to);
		}

		public Builder setActionType(ActionType actionType) {
			return put("actionType", actionType);
		}

		public Builder setObjectId(String objectId) {
			return put("objectId", objectId);
		}

		@Override
		public GameRequestContent build() {
			return new GameRequestContent(params);
		}
	}
}
