// Stand-in for the Play billing helper's sku details, read from the details JSON the billing
// service returns.
package com.google.c;

import org.json.JSONException;
import org.json.JSONObject;

public class t {
	private final JSONObject json;

	public t(String details) throws JSONException {
		json = new JSONObject(details);
	}

	public String a() {
		return json.optString("productId");
	}

	public String b() {
		return json.optString("type");
	}

	public String c() {
		return json.optString("price");
	}

	public String d() {
		return json.optString("title");
	}

	public String e() {
		return json.optString("description");
	}

	/** price in micros */
	public long f() {
		return json.optLong("price_amount_micros");
	}

	public String g() {
		return json.optString("price_currency_code");
	}

	/**
	 * This gives the bare JSON; the real details prefix "SkuDetails:".
	 */
	@Override
	public String toString() {
		return json.toString();
	}
}
