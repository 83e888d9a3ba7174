package com.zenranex.joy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.c.b_2;
import com.zenranex.Host;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;


/**
 * Every test begins with Google Play installed and billing set up. Play services are installed
 * only by the tests that need the purchase path.
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {
	Activity activity;
	GooglePay googlePay;
	String[] answer;

	@Before
	public void initReportsTheSetupResult() throws Exception {
		Host.startPlatform();
		activity = Host.startGame().get();
		Host.install(Host.GOOGLE_PLAY);
		googlePay = init();
	}

	GooglePay init() throws Exception {
		GooglePay googlePay = new GooglePay();
		final Object[] setup = new Object[2];
		googlePay.init(activity, new GooglePay.OnInit() {
			public void onInit(int code, String message) {
				setup[0] = code;
				setup[1] = message;
			}
		});
		// setup[0] stays null until the callback runs. The boxed code is then compared with 0.
		Host.await("billing setup", () -> setup[0] != null);
		assertEquals(0, setup[0]);
		assertTrue(setup[1].toString(), setup[1].toString().contains("Setup successful"));
		return googlePay;
	}

	/** The player is logged in as a guest (platform init, then quick login), as JoySdk does. */
	void loggedIn() throws Exception {
		Host.initPlatform(activity);
		NetHandler.getInstance().login(activity, (ok, json) -> answer = new String[] { "" + ok, json });
		Host.await("guest login", () -> answer != null);
		assertEquals(1, new JSONObject(answer[1]).getInt("joyCode"));
		answer = null;
		// Play services are installed only after the guest login, so that login runs without them.
		Host.install(Host.PLAY_SERVICES);
	}

	/** pay as JoySdk calls it, up to Google's purchase screen (request 10001, platform order as payload). */
	Intent payUpToPurchaseScreen(GooglePay googlePay, String sku) throws Exception {
		googlePay.pay(activity, sku, "cp-" + sku, payAnswer());
		// Waits for either an early pay answer or the purchase screen. If pay answered before
		// reaching the screen, the assertNull below fails.
		Host.await("purchase screen", () -> answer != null || shadowOf(activity).peekNextStartedActivityForResult() != null);
		assertNull(answer);
		IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(10001, screen.requestCode);
		assertEquals(sku, screen.intent.getStringExtra("sku"));
		// The developer payload carries the platform order, whose id starts with "G".
		assertTrue(screen.intent.getStringExtra("developerPayload").startsWith("G"));
		return screen.intent;
	}

	GooglePay.OnPay payAnswer() {
		return new GooglePay.OnPay() {
			public void onPay(boolean success, String message) {
				answer = new String[] { String.valueOf(success), message };
			}
		};
	}

	@Test
	public void payFailsBeforeThePurchaseScreenWithoutFrameworkOrProduct() throws Exception {
		// Without Play services, pay answers at once (no await) with joyCode 5. With them, an
		// unknown sku answers later with joyCode 4 and still starts no screen.
		googlePay.pay(activity, "gp.absent", "cp-absent", payAnswer());
		assertEquals("false", answer[0]);
		assertEquals(5, new JSONObject(answer[1]).getInt("joyCode"));

		Host.install(Host.PLAY_SERVICES);
		answer = null;
		googlePay.pay(activity, "gp.absent", "cp-absent", payAnswer());
		Host.await("pay answer", () -> answer != null);
		assertEquals("false", answer[0]);
		assertEquals(4, new JSONObject(answer[1]).getInt("joyCode"));
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void cancelledPurchaseOrRefusedOrderFail() throws Exception {
		loggedIn();
		b_2.addProduct("gp.gem700", "700 Gems", "$6.99", 6990000, "USD");
		payUpToPurchaseScreen(googlePay, "gp.gem700");
		// A cancelled purchase answers synchronously with joyCode 4.
		googlePay.onActivityResult(10001, Activity.RESULT_CANCELED, null);
		assertEquals("false", answer[0]);
		assertEquals(4, new JSONObject(answer[1]).getInt("joyCode"));

		// Logged out on the platform: the server no longer knows the token and refuses the order.
		answer = null;
		// The logout callback fills the answer slot with an empty ok. The slot is cleared before
		// paying again.
		NetHandler.getInstance().loginOut(NetHandler.getInstance().mToken, 1, r -> answer = new String[] { "", r });
		Host.await("log out", () -> answer != null);
		answer = null;
		googlePay.pay(activity, "gp.gem700", "cp-gp.gem700", payAnswer());
		Host.await("pay answer", () -> answer != null);
		assertEquals("false", answer[0]);
		JSONObject result = new JSONObject(answer[1]);
		assertEquals(3, result.getInt("joyCode"));
		// The refusal shows as joyCode 3, and the server's own code 5 is passed along.
		assertEquals(5, result.getInt("code"));
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void setupWithoutGooglePlayAnswersBillingUnavailable() throws Exception {
		shadowOf(activity.getPackageManager()).removePackage(Host.GOOGLE_PLAY);
		new GooglePay().init(activity, (code, message) -> answer = new String[] { "" + code, message });
		Host.await("billing setup", () -> answer != null);
		// With the Google Play package removed, setup answers code 3.
		assertEquals("3", answer[0]);
	}

	@Test
	public void forgedReceiptsAreRefusedByTheHelperAndTheServer() throws Exception {
		loggedIn();
		b_2.addProduct("gp.gem400", "400 Gems", "$3.99", 3990000, "USD");
		b_2.addProduct("gp.gem500", "500 Gems", "$4.99", 4990000, "USD");
		// The gem400 receipt's data and signature are kept. The gem500 order is then answered with
		// that data edited to name gem500, under the old signature.
		Intent paid = b_2.pay(payUpToPurchaseScreen(googlePay, "gp.gem400"));
		String data = paid.getStringExtra("INAPP_PURCHASE_DATA"), signature = paid.getStringExtra("INAPP_DATA_SIGNATURE");
		payUpToPurchaseScreen(googlePay, "gp.gem500");
		String forged = data.replace("gp.gem400", "gp.gem500");
		googlePay.onActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", forged)
				.putExtra("INAPP_DATA_SIGNATURE", signature));
		// -1003 is the answer here when the signature check fails.
		assertEquals(-1003, new JSONObject(answer[1]).getInt("response")); // signature verification failed

		// Leaked rows: the first order's receipt altered, the second order given the first's genuine one.
		TransDbHelper db = TransDbHelper.getInstance(activity);
		// Rewrites every stored row. The gem400 row gets the edited data, and the other row gets
		// the genuine gem400 data; both carry the same signature.
		for (TransInf inf : db.select()) {
			db.remove(inf);
			inf.googlePurchaseData = "gp.gem400".equals(inf.sku) ? forged : data;
			inf.googleSignature = signature;
			db.insert(inf);
		}
		ShadowLog.clear();
		NetHandler.getInstance().verifyLeakGooglePay(activity);
		// Expects one "code=99" refusal per row, two in all. Refused rows stay stored.
		Host.await("two refusals", () -> ShadowLog.getLogsForTag("JoySdk").stream().filter(l -> l.msg.startsWith("code=99")).count() == 2);
		assertEquals(2, db.select().size());
	}

	@Test
	public void querySkusListsStoreProductsWithPricesScaledFromMicros() throws Exception {
		b_2.addProduct("gp.gem100", "100 Gems", "$0.99", 990000, "USD");
		b_2.addProduct("gp.gem1200", "1200 Gems", "$12.00", 12000000, "USD");
		googlePay.querySkus(activity, new ArrayList<String>(Arrays.asList("gp.gem100", "gp.gem1200", "gp.unlisted")),
				new GooglePay.OnQuerySkusDetails() {
					public void onQuerySkusDetails(boolean success, String result) {
						answer = new String[] { String.valueOf(success), result };
					}
				});
		Host.await("sku list", () -> answer != null);
		assertEquals("true", answer[0]);
		JSONArray skus = new JSONObject(answer[1]).getJSONArray("skus");
		// gp.unlisted is not in the store, so only two entries come back, in request order.
		assertEquals(2, skus.length());
		assertEquals("gp.gem100", skus.getJSONObject(0).getString("sku"));
		// Micros are divided by one million: 990000 gives 0.99 and 12000000 gives "12", with no
		// trailing zeros.
		assertEquals("0.99", skus.getJSONObject(0).getString("priceAmountMicros"));
		assertEquals("$0.99", skus.getJSONObject(0).getString("price"));
		assertEquals("12", skus.getJSONObject(1).getString("priceAmountMicros"));
		assertEquals("USD", skus.getJSONObject(1).getString("priceCurrencyCode"));
	}

}
