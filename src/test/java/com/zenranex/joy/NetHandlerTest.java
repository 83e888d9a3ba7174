/*
 * Robolectric tests call NetHandler's platform jobs directly and drive JoyTokenLoginDialog, all
 * against PlatformServer. Each call passes this::answer, which stores the flag and the result;
 * await polls until a result exists and then empties it, so calls and awaits must alternate.
 * Results are checked in the JSON answers, in PrefsUtil keys such as token and accountid, in
 * TransDbHelper rows, and in the Base64 session whose JSON carries platformid. NetHandler is one
 * shared instance, so the user id set by one call carries into the next call within a test.
 */
package com.zenranex.joy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.c.b_2;
import com.util.PrefsUtil;
import com.util.SdkConfig;
import com.zenranex.Host;
import com.zenranex.joysdk.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.PlatformServer;
import stubserver.StubServer;

/** The platform jobs as JoySdk drives NetHandler and the token login dialog, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetHandlerTest {
	Activity activity;
	NetHandler net = NetHandler.getInstance();
	/**
	 * The last success flag; await leaves it set, so tests read it right after await.
	 */
	Boolean ok;
	String got;

	@Before
	public void setUp() throws Exception {
		Host.startPlatform();
		activity = Host.startGame().get();
	}

	void answer(boolean success, String result) {
		ok = success;
		got = result;
	}

	String await(String what) throws Exception {
		Host.await(what, () -> got != null);
		String r = got;
		// Cleared so that the next await waits for a new result.
		got = null;
		return r;
	}

	JSONObject guestLogin() throws Exception {
		net.login(activity, this::answer);
		return new JSONObject(await("login"));
	}

	JSONObject session() throws Exception {
		// The session is Base64 of UTF-8 JSON; decoding it yields the platformid that tests
		// compare with the user id.
		return new JSONObject(new String(Base64.decode(net.getSession(), Base64.DEFAULT), "UTF-8"));
	}

	@Test
	public void initializeKeepsTheBackupIdInPlaceOfTheSharedMacInItsTable() throws Exception {
		// Host.initPlatform returns init's JSON, which is checked for code 1.
		assertEquals(1, new JSONObject(Host.initPlatform(activity)).getInt("code"));
		net.initialize(activity, this::answer);
		assertEquals(1, new JSONObject(await("init")).getInt("code"));
		assertTrue(ok);
		String id = PrefsUtil.getString(activity, "deviceId");
		// After init, the stored device id equals the backup id from SdkConfig.
		assertEquals(SdkConfig.getBackupDeviceId(activity), id);
		// A device id inserted into TransDbHelper replaces the one in prefs on the next init.
		TransDbHelper.getInstance(activity).insertDeviceId("kept-device");
		Host.initPlatform(activity);
		assertEquals("kept-device", PrefsUtil.getString(activity, "deviceId"));
	}

	@Test
	public void guestLoginGetsTokenAccountAndSessionAfterTheMiddlewareCheck() throws Exception {
		Host.initPlatform(activity);
		JSONObject r = guestLogin();
		assertTrue(ok);
		assertEquals(1, r.getInt("joyCode"));
		// A plain guest login is not a remedy login, so isRemedy is the string false.
		assertEquals("false", r.getString(NetHandler.isRemedy));
		String user = net.getUserId();
		assertEquals(user, PrefsUtil.getString(activity, "accountid"));
		assertFalse(PrefsUtil.getString(activity, "token").isEmpty());
		assertEquals(user, session().getString("platformid"));
		// A second guest login on the same device returns the same user.
		guestLogin();
		assertEquals(user, net.getUserId());
	}

	@Test
	public void tokenLoginDialogListsOneRemedyLoginPerDeviceIdAndAnswersTheTappedRow() throws Exception {
		Host.initPlatform(activity);
		guestLogin();
		String user = net.getUserId();
		String guest = new JSONObject(PrefsUtil.getString(activity, "bindResult")).getString("realaccountname");
		// Granting the phone-state permission and setting the telephony device id to the stored
		// one gives the dialog more than one device id to look up.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId(PrefsUtil.getString(activity, "deviceId"));
		JoyTokenLoginDialog dialog = new JoyTokenLoginDialog(activity, this::answer);
		int ids = dialog.getDeviceIds(activity).size();
		assertTrue(ids > 1);
		Host.await("account list", () -> dialog.dialog != null);
		// There is one list row per device id once every lookup has answered.
		assertEquals(ids, dialog.dataList.size());
		ListView list = (ListView) dialog.dialog.findViewById(R.id.lj_linerListView);
		for (int i = 0; i < ids; i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Only the row showing the guest's realaccountname from bindResult is clicked; if no
			// row matches, nothing answers and await never gets a result.
			if (guest.equals(((TextView) row.findViewById(R.id.lj_show_account_id)).getText().toString())) {
				row.findViewById(R.id.lj_show_account_button).performClick();
			}
		}
		JSONObject r = new JSONObject(await("picked row"));
		assertEquals(user, r.getString("accountid"));
		// Picking a row is a remedy login: the answer says true, the session holds the same user,
		// and the dialog is dismissed.
		assertEquals("true", r.getString(NetHandler.isRemedy));
		assertEquals(user, net.getUserId());
		assertEquals(user, session().getString("platformid"));
		assertFalse(dialog.dialog.isShowing());
	}

	@Test
	public void tokenLoginDialogOpensWhenEveryIdHasAnsweredEvenIfAllFailed() throws Exception {
		Host.initPlatform(activity);
		// With the server stopped every lookup fails, yet the dialog still opens, with an empty
		// list.
		StubServer.stop();
		JoyTokenLoginDialog dialog = new JoyTokenLoginDialog(activity, this::answer);
		Host.await("account list", () -> dialog.dialog != null);
		assertTrue(dialog.dialog.isShowing());
		assertTrue(dialog.dataList.isEmpty());
	}

	@Test
	public void removeAccountDeletesTheStoredRecord() {
		TransDbHelper db = TransDbHelper.getInstance(activity);
		db.insertAccount("{\"accountid\":\"100001\"}");
		db.insertAccount("{\"accountid\":\"100002\"}");
		// removeAccount returns the stored records that are left after removing the given one.
		assertEquals(java.util.Arrays.asList("{\"accountid\":\"100002\"}"), db.removeAccount("{\"accountid\":\"100001\"}"));
	}

	@Test
	public void bindThenThirdLoginReachTheGuestAccountAndAnotherAccountCannotBindTheSameId() throws Exception {
		Host.initPlatform(activity);
		guestLogin();
		String user = net.getUserId();
		// Binding type 3 with a third-party id; the bind answer keeps the guest's account id.
		net.bind(activity, 3, "fb-4711", this::answer);
		assertEquals(user, new JSONObject(await("bind")).getString("accountid"));
		assertEquals("1", net.getBind());
		net.loginThird(activity, 3, "fb-4711", this::answer);
		assertEquals(1, new JSONObject(await("third login")).getInt("joyCode"));
		assertEquals(user, net.getUserId());
		assertEquals(user, session().getString("platformid"));

		// With another-phone as the second argument the test logs in as another guest, and that
		// guest's bind of the same id fails with code 9 and joyCode 2.
		net.login(activity, "another-phone", this::answer);
		await("other guest");
		net.bind(activity, 3, "fb-4711", this::answer);
		JSONObject r = new JSONObject(await("second bind"));
		assertFalse(ok);
		assertEquals(9, r.getInt("code"));
		assertEquals(2, r.getInt("joyCode"));
	}

	@Test
	public void tokenLoginThenLogOutEndsTheToken() throws Exception {
		Host.initPlatform(activity);
		guestLogin();
		String user = net.getUserId();
		String token = PrefsUtil.getString(activity, "token");
		// Clearing mUserId ensures that the user id asserted next comes from the token login.
		net.mUserId = "";
		net.tokenLogin(activity, token, this::answer);
		assertEquals(1, new JSONObject(await("token login")).getInt("joyCode"));
		assertEquals(user, net.getUserId());

		// loginOut's callback takes only the result, so it is wrapped with a true flag.
		net.loginOut(token, 1, result -> answer(true, result));
		assertEquals(1, new JSONObject(await("log out")).getInt("code"));
		// Logging out clears both the token and the accountid prefs.
		assertEquals("", PrefsUtil.getString(activity, "token"));
		assertEquals("", PrefsUtil.getString(activity, "accountid"));
		// the ended token: the quick login mark is dropped, and the login fails
		net.tokenLogin(activity, token, this::answer);
		assertEquals(5, new JSONObject(await("ended token")).getInt("code"));
		assertFalse(ok);
		assertEquals("", PrefsUtil.getString(activity, "quickLogin"));
	}

	@Test
	public void wrongAppKeyAndServerDownGiveTheFailureJson() throws Exception {
		// Restarts PlatformServer with a different app key, so init fails with code 3 and login
		// fails with code 3 and joyCode 2.
		PlatformServer.start("2001", "rotated-key", "1001", "gamekey1001");
		try {
			assertEquals(3, new JSONObject(Host.initPlatform(activity)).getInt("code"));
			JSONObject r = guestLogin();
			assertFalse(ok);
			assertEquals(3, r.getInt("code"));
			assertEquals(2, r.getInt("joyCode"));
			StubServer.stop();
			// With no server running at all, login still answers, with joyCode 2.
			assertEquals(2, guestLogin().getInt("joyCode"));
			assertFalse(ok);
		} finally {
			// Restores the server's usual keys so that later tests are unaffected.
			PlatformServer.start("2001", "appkey2001", "1001", "gamekey1001");
		}
	}

	@Test
	public void leakCheckVerifiesTheFirstRowOfAnOrderIdAndLeavesOtherAccountsRows() throws Exception {
		Host.initPlatform(activity);
		guestLogin();
		// A real order id from the server, used for the leaked rows.
		net.requestGooglePayOrder(activity, "gem_10", "0.99", "USD", "cp-1", this::answer);
		String order = new JSONObject(await("order")).getString("order");
		TransDbHelper db = TransDbHelper.getInstance(activity);
		// Two of the user's rows share the order, and a third row belongs to another account.
		db.insert(trans(order, "gem_10", net.getUserId()));
		db.insert(trans(order, "gem_99", net.getUserId()));
		db.insert(trans("G-elsewhere", "gem_10", "another-account"));
		net.verifyLeakGooglePay(activity);
		// Waiting until one row is left: both of this user's rows are gone and the other account's
		// row stays.
		Host.await("verified row removed", () -> db.select().size() == 1);
		assertEquals("G-elsewhere", db.select().get(0).order);
	}

	/** A local row holding the store's receipt for the order (the player paid in the store). */
	static TransInf trans(String order, String sku, String account) throws Exception {
		// b_2.pay is given an intent carrying the sku and the order as developerPayload; the
		// extras of its result supply the purchase data and signature that are stored in the row.
		Intent paid = b_2.pay(new Intent().putExtra("sku", sku).putExtra("developerPayload", order));
		TransInf t = new TransInf();
		t.order = order;
		t.sku = sku;
		t.accountid = account;
		t.googlePurchaseData = paid.getStringExtra("INAPP_PURCHASE_DATA");
		t.googleSignature = paid.getStringExtra("INAPP_DATA_SIGNATURE");
		return t;
	}
}
