// Stand-in for the Play billing helper and the billing service behind it (not rebuilt). The store
// on the device keeps products and unconsumed purchases in plain objects, empty until a test's own
// call fills them: addProduct lists a product, pay(buyIntent) is the player confirming the
// purchase screen. The purchase screen is started for result with request code 10001; its answer
// (RESPONSE_CODE, INAPP_PURCHASE_DATA, INAPP_DATA_SIGNATURE) comes back through
// handleActivityResult, a(int, int, Intent). Async answers arrive on the main thread.
// The billing service lives in Google Play (package com.android.vending): without it setup answers
// billing unavailable, and the helper refuses its other calls until setup succeeds. The store signs
// each purchase's data with its RSA key (SHA1withRSA); verify checks a signature with its public key.
package com.google.c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class b_2 {
	public static final int REQUEST_CODE = 10001;
	public static final String ACTION_BUY = "com.android.vending.billing.PURCHASE";
	static final Map<String, t> products = new LinkedHashMap<String, t>();
	static final Map<String, s> owned = new LinkedHashMap<String, s>();
	private static int orders;
	private static KeyPair storeKey;

	private final Handler main = new Handler(Looper.getMainLooper());
	private final Context context;
	private boolean debug;
	private boolean disposed;
	private boolean setUp;
	private m purchaseListener;

	/**
	 * The public key is ignored here: verify checks against the store's own generated key, where
	 * the real helper verifies with this one.
	 */
	public b_2(Context context, String base64PublicKey) {
		this.context = context;
	}

	/** Whether the store signed this purchase data (the signature is Base64, as the service sends it). */
	public static synchronized boolean verify(String data, String signature) {
		try {
			Signature rsa = Signature.getInstance("SHA1withRSA");
			rsa.initVerify(key().getPublic());
			rsa.update(data.getBytes("UTF-8"));
			return rsa.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}

	private static KeyPair key() throws Exception {
		if (storeKey == null) {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			storeKey = generator.generateKeyPair();
		}
		return storeKey;
	}

	/** The store lists a product (prices as the service gives them: text and micros). */
	public static synchronized void addProduct(String sku, String title, String price, long micros, String currency) {
		try {
			products.put(sku, new t(new JSONObject().put("productId", sku).put("type", "inapp").put("price", price)
					.put("price_amount_micros", micros).put("price_currency_code", currency).put("title", title)
					.put("description", title).toString()));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** The player pays on the purchase screen: the store records the purchase and answers. */
	public static synchronized Intent pay(Intent buyIntent) throws Exception {
		String sku = buyIntent.getStringExtra("sku");
		int n = ++orders;
		String data = new JSONObject().put("orderId", "GPA.1000-" + n).put("packageName", buyIntent.getStringExtra("packageName"))
				.put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
				.put("developerPayload", buyIntent.getStringExtra("developerPayload")).put("purchaseToken", "token" + n).toString();
		Signature rsa = Signature.getInstance("SHA1withRSA");
		rsa.initSign(key().getPrivate());
		rsa.update(data.getBytes("UTF-8"));
		String signature = Base64.encodeToString(rsa.sign(), Base64.NO_WRAP);
		owned.put(sku, new s(data, signature));
		Log.d("billing", "paid " + data);
		return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data)
				.putExtra("INAPP_DATA_SIGNATURE", signature);
	}

	/** enableDebugLogging */
	public void a() {
		debug = true;
	}

	/** startSetup */
	public void a(final n listener) {
		// This only checks that Google Play is installed; the real helper binds the billing
		// service and can report other failures.
		post(new Runnable() {
			public void run() {
				try {
					context.getPackageManager().getPackageInfo("com.android.vending", 0);
				} catch (PackageManager.NameNotFoundException e) {
					listener.onIabSetupFinished(new q(3, "Billing service unavailable on device."));
					return;
				}
				setUp = true;
				listener.onIabSetupFinished(new q(0, "Setup successful."));
			}
		});
	}

	/** querySkuDetailsAsync: the store's details of the listed skus it holds. */
	public void a(final List<String> skus, String itemType, final p listener) {
		checkSetUp("querySkuDetails");
		log("querySkuDetails " + skus);
		post(new Runnable() {
			public void run() {
				List<t> details = new ArrayList<t>();
				synchronized (b_2.class) {
					for (String sku : skus) {
						if (products.containsKey(sku)) {
							details.add(products.get(sku));
						}
					}
				}
				listener.onQuerySkuDetailsFinished(new q(0, "Sku details refreshed."), details);
			}
		});
	}

	/** launchPurchaseFlow: the purchase screen for result 10001, the payload rides with it. */
	public void a(Activity activity, String sku, m listener, String payload) {
		checkSetUp("launchPurchaseFlow");
		log("launchPurchaseFlow " + sku + " payload " + payload);
		synchronized (b_2.class) {
			if (!products.containsKey(sku) || owned.containsKey(sku)) {
				int code = products.containsKey(sku) ? 7 : 4;
				listener.onIabPurchaseFinished(new q(code, code == 7 ? "Item already owned." : "Item unavailable."), null);
				return;
			}
		}
		purchaseListener = listener;
		activity.startActivityForResult(new Intent(ACTION_BUY).putExtra("sku", sku).putExtra("developerPayload", payload)
				.putExtra("packageName", activity.getPackageName()), REQUEST_CODE);
	}

	/** handleActivityResult */
	public boolean a(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE) {
			return false;
		}
		m listener = purchaseListener;
		purchaseListener = null;
		if (listener == null) {
			return true;
		}
		int code = data == null ? -1002 : data.getIntExtra("RESPONSE_CODE", 0);
		log("purchase answer " + resultCode + " response " + code);
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new q(-1005, "User canceled."), null);
		} else if (resultCode == Activity.RESULT_OK && code == 0) {
			s purchase;
			try {
				purchase = new s(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
			} catch (Exception e) {
				listener.onIabPurchaseFinished(new q(-1002, "Failed to parse purchase data."), null);
				return true;
			}
			if (!verify(purchase.d(), purchase.e())) {
				listener.onIabPurchaseFinished(new q(-1003, "Signature verification failed for sku " + purchase.b()), null);
				return true;
			}
			listener.onIabPurchaseFinished(new q(0, "Success"), purchase);
		} else {
			listener.onIabPurchaseFinished(new q(resultCode == Activity.RESULT_OK ? code : -1006, "Problem purchasing item."), null);
		}
		return true;
	}

	/** consumeAsync of one purchase */
	public void a(final s purchase, final k listener) {
		checkSetUp("consume");
		post(new Runnable() {
			public void run() {
				listener.onConsumeFinished(purchase, consume(purchase));
			}
		});
	}

	/** consumeAsync of several purchases */
	public void a(final List<s> purchases, final l listener) {
		checkSetUp("consume");
		post(new Runnable() {
			public void run() {
				List<q> results = new ArrayList<q>();
				for (s purchase : purchases) {
					results.add(consume(purchase));
				}
				listener.onConsumeMultiFinished(purchases, results);
			}
		});
	}

	/** queryInventoryAsync: the unconsumed purchases and their products' details. */
	public void a(final o listener) {
		checkSetUp("queryInventory");
		post(new Runnable() {
			public void run() {
				r inventory = new r();
				synchronized (b_2.class) {
					for (s purchase : owned.values()) {
						inventory.purchases.put(purchase.b(), purchase);
						if (products.containsKey(purchase.b())) {
							inventory.details.put(purchase.b(), products.get(purchase.b()));
						}
					}
				}
				listener.onQueryInventoryFinished(new q(0, "Inventory refresh successful."), inventory);
			}
		});
	}

	/** dispose: answers still on their way are dropped. */
	public void b() {
		log("dispose");
		disposed = true;
		purchaseListener = null;
	}

	/**
	 * Only setup is checked here; the real helper also throws while another async operation is in
	 * progress.
	 */
	private void checkSetUp(String operation) {
		if (!setUp) {
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
		}
	}

	private q consume(s purchase) {
		synchronized (b_2.class) {
			s mine = owned.get(purchase.b());
			if (mine == null || !mine.token.equals(purchase.token)) {
				return new q(8, "Item not owned: " + purchase.b());
			}
			owned.remove(purchase.b());
		}
		log("consumed " + purchase.b());
		return new q(0, "Successful consume of sku " + purchase.b());
	}

	private void post(final Runnable answer) {
		main.post(new Runnable() {
			public void run() {
				if (!disposed) {
					answer.run();
				}
			}
		});
	}

	private void log(String what) {
		if (debug) {
			Log.d("billing", what);
		}
	}
}
