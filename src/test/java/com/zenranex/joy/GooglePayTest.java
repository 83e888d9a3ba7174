package com.zenranex.joy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.google.c.b_2;
import com.zenranex.Host;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {
	Activity activity;
	GooglePay googlePay;
	String[] answer;

	@Before
	public void initReportsTheSetupResult() throws Exception {
		activity = Host.startGame().get();
		googlePay = new GooglePay();
		answer = null;
		final Object[] setup = new Object[2];
		googlePay.init(activity, new GooglePay.OnInit() {
			public void onInit(int code, String message) {
				setup[0] = code;
				setup[1] = message;
			}
		});
		Host.await("billing setup", () -> setup[0] != null);
		assertEquals(0, setup[0]);
		assertTrue(setup[1].toString(), setup[1].toString().contains("Setup successful"));
	}

	void installPlayServices() {
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(activity.getPackageManager()).installPackage(gms);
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
		googlePay.pay(activity, "gp.absent", "cp-absent", payAnswer());
		assertEquals("false", answer[0]);
		assertEquals(5, new JSONObject(answer[1]).getInt("joyCode"));

		installPlayServices();
		answer = null;
		googlePay.pay(activity, "gp.absent", "cp-absent", payAnswer());
		Host.await("pay answer", () -> answer != null);
		assertEquals("false", answer[0]);
		assertEquals(4, new JSONObject(answer[1]).getInt("joyCode"));
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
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
		assertEquals(2, skus.length());
		assertEquals("gp.gem100", skus.getJSONObject(0).getString("sku"));
		assertEquals("0.99", skus.getJSONObject(0).getString("priceAmountMicros"));
		assertEquals("$0.99", skus.getJSONObject(0).getString("price"));
		assertEquals("12", skus.getJSONObject(1).getString("priceAmountMicros"));
		assertEquals("USD", skus.getJSONObject(1).getString("priceCurrencyCode"));
	}

	@Test
	public void onDestroyDisposesTheHelper() throws Exception {
		b_2.addProduct("gp.gem300", "300 Gems", "$2.99", 2990000, "USD");
		googlePay.querySkus(activity, new ArrayList<String>(Arrays.asList("gp.gem300")),
				new GooglePay.OnQuerySkusDetails() {
					public void onQuerySkusDetails(boolean success, String result) {
						answer = new String[] { String.valueOf(success), result };
					}
				});
		googlePay.onDestroy();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(answer);

		installPlayServices();
		googlePay.pay(activity, "gp.gem300", "cp-300", payAnswer());
		assertEquals(2, new JSONObject(answer[1]).getInt("joyCode"));
	}
}
