// Stand-in for the Play billing helper's inventory: sku details and unconsumed purchases by sku;
// its text form is JSON, as the callers parse it.
package com.google.c;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class r {
	final Map<String, t> details = new LinkedHashMap<String, t>();
	final Map<String, s> purchases = new LinkedHashMap<String, s>();

	public t a(String sku) {
		return details.get(sku);
	}

	public s b(String sku) {
		return purchases.get(sku);
	}

	public boolean c(String sku) {
		return purchases.containsKey(sku);
	}

	public boolean d(String sku) {
		return details.containsKey(sku);
	}

	@Override
	public String toString() {
		try {
			JSONArray owned = new JSONArray();
			for (s purchase : purchases.values()) {
				owned.put(new JSONObject(purchase.d()));
			}
			return new JSONObject().put("purchases", owned).toString();
		} catch (JSONException e) {
			return purchases.toString();
		}
	}
}
