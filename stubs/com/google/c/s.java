// Stand-in for the Play billing helper's purchase, read from the purchase data JSON and signature
// as the billing service returns them.
package com.google.c;

import org.json.JSONException;
import org.json.JSONObject;

public class s {
	private final String orderId;
	private final String sku;
	private final String payload;
	final String token;
	private final String data;
	private final String signature;

	public s(String data, String signature) throws JSONException {
		JSONObject json = new JSONObject(data);
		this.orderId = json.optString("orderId");
		this.sku = json.optString("productId");
		this.payload = json.optString("developerPayload");
		this.token = json.optString("purchaseToken");
		this.data = data;
		this.signature = signature;
	}

	/** Google's order id */
	public String a() {
		return orderId;
	}

	public String b() {
		return sku;
	}

	/** the developer payload given to the purchase flow */
	public String c() {
		return payload;
	}

	/** the purchase data JSON */
	public String d() {
		return data;
	}

	public String e() {
		return signature;
	}

	/**
	 * This gives the raw JSON; the real purchase prefixes its item type.
	 */
	@Override
	public String toString() {
		return data;
	}
}
