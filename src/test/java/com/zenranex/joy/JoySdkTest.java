/*
 * Robolectric tests run JoySdk the way the game does: setUp starts the platform and Facebook Graph
 * servers and the game activity, calls init with a listener and waits for init's three answers.
 * The listener turns every callback into one string, prefixed by its kind and type or code, and
 * stores it in a shared list. awaitAnswer takes the oldest entry, checks its prefix and parses the
 * rest as JSON. Screens that the SDK opens are answered through the activity's shadow with
 * receiveResult, so results travel through the activity. Purchases, MyCard orders and shares are
 * then checked against prefs, TransDbHelper rows and logs.
 */
package com.zenranex.joy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.facebook.AccessToken;
import com.google.android.gms.plus.PlusShare;
import com.google.c.b_2;
import com.util.PrefsUtil;
import com.zenranex.Host;
import com.zenranex.comm.MyActivity;
import com.zenranex.sdk.AppsFlyer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.FacebookGraph;
import stubserver.PlatformServer;

/** The game's glue: JoySdk.init with its listener, then JoySdk's calls, answers through MyActivity. */
@RunWith(RobolectricTestRunner.class)
public class JoySdkTest {
	/**
	 * A synchronized list, so the listener's adds and the polling reads from Host.await go through
	 * one lock.
	 */
	final List<String> got = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Each entry is the bare init code, or a kind plus its type such as login1 or pay234, followed
	 * by a space and the payload; onLogOutFinished adds only logout.
	 */
	final JoySdkListener listener = new JoySdkListener() {
		public void onInitFinished(int code, String msg) { got.add(code + " " + msg); }
		public void onLoginFinished(int type, String json) { got.add("login" + type + " " + json); }
		public void onBindFinished(int type, String json) { got.add("bind" + type + " " + json); }
		public void onPayFinished(int type, String json) { got.add("pay" + type + " " + json); }
		public void onShareFinished(int code, String result) { got.add("share" + code + " " + result); }
		public void onLogOutFinished() { got.add("logout"); }
	};
	ActivityController<MyActivity> controller;
	MyActivity activity;
	JoySdk sdk;

	@Before
	public void initReportsPlatformFacebookAndBilling() throws Exception {
		Host.startPlatform();
		FacebookGraph.start();
		FacebookGraph.reset();
		controller = Host.startGame();
		activity = controller.get();
		sdk = JoySdk.getInstance();
		// GOOGLE_PLAY is installed before init but PLAY_SERVICES is not; tests that need Play
		// services install them afterwards.
		Host.install(Host.GOOGLE_PLAY);
		sdk.init(activity, listener);
		// Only the first three characters of each answer are compared, and they are sorted first,
		// so the order in which the three init answers arrive does not matter.
		Host.await("three init answers", () -> got.size() == 3);
		List<String> codes = new ArrayList<String>();
		for (String s : got) {
			codes.add(s.substring(0, 3));
		}
		Collections.sort(codes);
		assertEquals("[170, 171, 174]", codes.toString());
		assertTrue(got.toString(), got.contains("171 true"));
		// Waits until init has saved a non-empty device id, so that no test starts before the id
		// exists.
		Host.await("device id", () -> !"".equals(PrefsUtil.getString(activity, "deviceId")));
		// Cleared so that each test sees only its own answers.
		got.clear();
	}

	JSONObject awaitAnswer(String prefix) throws Exception {
		Host.await(prefix, () -> !got.isEmpty());
		// remove(0) consumes the oldest answer; if a different answer comes first, the prefix
		// check fails.
		String answer = got.remove(0);
		assertTrue(answer, answer.startsWith(prefix + " "));
		// Skips the prefix and its space, for example 7 characters for pay234.
		return new JSONObject(answer.substring(prefix.length() + 1));
	}

	JSONObject guestLogin() throws Exception {
		sdk.login(activity, 1);
		return awaitAnswer("login1");
	}

	/** What a person does on a service's own screen comes back to the game activity. */
	Intent answerScreen(int resultCode, Intent data) {
		// Consumes the next screen that the activity started for a result; one must have been
		// started, otherwise screen is null. The screen's intent is returned so that tests can
		// check what was launched.
		IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(screen.intent, resultCode, data);
		return screen.intent;
	}

	@Test
	public void guestLoginAddsSessionUserChannelAndBindAndUnknownTypesGetNoAnswer() throws Exception {
		JSONObject login = guestLogin();
		assertEquals(1, login.getInt("joyCode"));
		assertEquals(NetHandler.getInstance().getUserId(), login.getString("userid"));
		assertEquals(NetHandler.getInstance().getSession(), login.getString("session"));
		assertFalse(login.getString("session").isEmpty());
		assertEquals("google", login.getString("channel"));
		assertTrue(login.has("isbind"));
		// Type 2 gets no answer: idling the main looper runs any posted work before got is checked
		// for emptiness.
		sdk.login(activity, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(got.isEmpty());
	}

	@Test
	public void twitterLoginAnswerReachesTwitterThroughMyActivity() throws Exception {
		sdk.login(activity, 6);
		answerScreen(Activity.RESULT_OK, new Intent().putExtra("user_id", 42L).putExtra("screen_name", "ann")
				.putExtra("tk", "token42").putExtra("ts", "secret42"));
		JSONObject login = awaitAnswer("login6");
		assertEquals(1, login.getInt("joyCode"));
		assertEquals(NetHandler.getInstance().getUserId(), login.getString("userid"));
		assertNotEquals("", login.getString("userid"));
	}

	@Test
	public void facebookBindAnswerReachesFacebookThroughMyActivityAndLogOutAnswers() throws Exception {
		String guest = guestLogin().getString("userid");
		// Registers fb1 on the Graph server, and the result carries a token from
		// FacebookGraph.authorize, so the bind can look that user up.
		FacebookGraph.addUser("fb1", "Ann");
		sdk.bind(activity, 3);
		answerScreen(Activity.RESULT_OK, new Intent().putExtra("user_id", "fb1")
				.putExtra("access_token", FacebookGraph.authorize("fb1")));
		JSONObject bind = awaitAnswer("bind3");
		assertEquals(1, bind.getInt("joyCode"));
		// The bind keeps the guest's account id, and isbind comes back as the string 1.
		assertEquals(guest, bind.getString("accountid"));
		assertEquals("1", bind.getString("isbind"));
		sdk.logOut();
		// No await precedes this check, so logOut has already answered by the time it returns.
		assertEquals("[logout]", got.toString());
	}

	@Test
	public void withoutPlayServicesSkusAndOngoingPurchasesAnswerNoFramework() {
		// Without Play services both calls fail at once, in call order: querySkus is passed 234
		// but answers under pay238, then checkOngoingPurchases answers pay236.
		sdk.querySkus(new ArrayList<String>(Arrays.asList("gp.gem100")), 234);
		sdk.checkOngoingPurchases(Arrays.asList("gp.gem100"));
		assertEquals("[pay238 No Google framework, pay236 {\"msg\":\"fail\"}]", got.toString());
	}

	/** sdk.pay up to Google's purchase screen (request 10001). */
	Intent purchaseScreen(String sku) throws Exception {
		// The payload is cp- plus the sku, and 234 becomes the pay234 prefix of the answer.
		sdk.pay(sku, "cp-" + sku, 234);
		Host.await("purchase screen", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(10001, screen.requestCode);
		return screen.intent;
	}

	@Test
	public void googlePayPurchaseReturnsThroughMyActivityAndALeakedOneIsConsumedAndVerifiedOnce() throws Exception {
		guestLogin();
		// Play services are installed only after the guest login, and the product is added before
		// the purchase screen opens.
		Host.install(Host.PLAY_SERVICES);
		b_2.addProduct("gp.gem900", "900 Gems", "$8.99", 8990000, "USD");
		Intent screen = purchaseScreen("gp.gem900");
		// The intent returned by b_2.pay is delivered as the screen's OK result.
		shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, b_2.pay(screen));
		JSONObject paid = awaitAnswer("pay234");
		assertEquals(1, paid.getInt("joyCode"));
		assertEquals(1, paid.getInt("code"));
		assertEquals("gp.gem900", paid.getString("sku"));
		assertTrue(paid.getString("order"), paid.getString("order").startsWith("M"));
		TransDbHelper db = TransDbHelper.getInstance(activity);
		// No transaction row remains once a purchase has been answered.
		assertTrue(db.select().isEmpty());

		b_2.pay(purchaseScreen("gp.gem900")); // paid, but the game dies before the answer comes back
		// Logs are cleared here so that the receipt-verify count below covers only the
		// ongoing-purchase check.
		ShadowLog.clear();
		sdk.checkOngoingPurchases(Arrays.asList("gp.gem900"));
		JSONObject ongoing = awaitAnswer("pay236");
		assertEquals("success", ongoing.getString("msg"));
		assertEquals("gp.gem900", ongoing.getJSONArray("trans").getJSONObject(0).getString("sku"));
		// The row is verified after the answer has been given; exactly one verify request shows
		// that the leaked purchase was checked once.
		Host.await("leak verified", () -> db.select().isEmpty());
		assertEquals(1, ShadowLog.getLogsForTag("stubserver").stream()
				.filter(l -> l.msg.startsWith("GET /api/v1/GoogleVerifyReceipt.ashx")).count());
	}

	@Test
	public void myCardPaymentIsStoredThenVerifiedThroughMyActivityAndRemoved() throws Exception {
		guestLogin();
		sdk.myCardPay(false, activity, "gem60", "60", "TWD", "role=7", "60 gems", "fac1", "server1");
		Host.await("payment screen", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(9999, screen.requestCode);
		// The authCode extra is the value that is later passed to PlatformServer.payMyCard and
		// stored under mycardauth.
		String auth = screen.intent.getStringExtra("authCode");
		TransDbHelper db = TransDbHelper.getInstance(activity);
		// Before any result arrives, the order already sits in the MyCard table under the current
		// user, and its order and auth are also kept in prefs.
		MyCardInf stored = db.selectMycardList().get(0);
		assertEquals(NetHandler.getInstance().getUserId(), stored.accountid);
		assertFalse(stored.ext.isEmpty());
		assertEquals(stored.order, PrefsUtil.getString(activity, "order"));
		assertEquals(auth, PrefsUtil.getString(activity, "mycardauth"));
		// The server must record the payment first: in MyCardPayTest the same returnCode 1 and
		// payResult 3 answer fails with joyCode 3 when no payment has been recorded.
		PlatformServer.payMyCard(auth);
		shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, new Intent().putExtra(
				tw.com.beltetia.paymentsdk.a.a_2.a, "{\"returnCode\":\"1\",\"payResult\":\"3\"}"));
		assertEquals(1, awaitAnswer("pay235").getInt("joyCode"));
		assertTrue(db.selectMycardList().isEmpty());
	}

	@Test
	public void sharesAnswerWithTheirCodes() throws Exception {
		Host.install(Host.PLAY_SERVICES);
		// The link share opens a screen with request code 30002; peek leaves that screen in the
		// queue for answerScreen.
		sdk.sharedGooglePlusLink("Join my duel", "http://game.example/duel", "PLAY");
		assertEquals(30002, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
		Intent post = answerScreen(Activity.RESULT_OK, new Intent());
		assertEquals("text/plain", post.getType());
		assertEquals("Join my duel", post.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("http://game.example/duel", post.getParcelableExtra(PlusShare.EXTRA_CONTENT_URL).toString());
		sdk.sharedGooglePlusPhoto("/sdcard/card.png", "My card");
		// A cancelled photo share answers share226 Fail, while the OK link share answered share225
		// Success.
		Intent photo = answerScreen(Activity.RESULT_CANCELED, null);
		assertEquals("image/*", photo.getType());
		assertEquals(Uri.parse("file:///sdcard/card.png"), photo.getParcelableExtra(Intent.EXTRA_STREAM));
		sdk.inviteFriends("https://fb.me/duel", "http://img.example/invite.png");
		// The invite screen carries the link in applinkUrl and, when cancelled, answers share239
		// fail.
		assertEquals("https://fb.me/duel", answerScreen(Activity.RESULT_CANCELED, null).getStringExtra("applinkUrl"));
		// Facebook data: the Graph refuses a revoked token, and nothing is asked once logged out.
		AccessToken.setCurrentAccessToken(new AccessToken("revoked", "fb1", Arrays.asList("public_profile")));
		sdk.getMyMsg();
		// Four answers in all: the three shares plus share250 from getMyMsg with the revoked
		// token.
		Host.await("my info", () -> got.size() == 4);
		sdk.logOut();
		assertNull(AccessToken.getCurrentAccessToken());
		// After logout these three calls answer at once with empty results under 250, 251 and 252.
		sdk.getMyMsg();
		sdk.getFriendsMsg();
		sdk.getMyAppLacationFriendsMsg("2");
		assertEquals("[share225 Success, share226 Fail, share239 fail, share250 , logout, share250 , share251 , share252 ]",
				got.toString());
	}

	@Test
	public void lifecycleReachesFacebookAndBilling() throws Exception {
		controller.pause().resume();
		// The last facebook-tagged log line after resume must be activateApp for the game's
		// package.
		assertTrue(ShadowLog.getLogsForTag("facebook").get(ShadowLog.getLogsForTag("facebook").size() - 1).msg
				.startsWith("activateApp com.zenranex.tcg"));
		Host.install(Host.PLAY_SERVICES);
		b_2.addProduct("gp.gem300", "300 Gems", "$2.99", 2990000, "USD");
		sdk.querySkus(new ArrayList<String>(Arrays.asList("gp.gem300")), 234);
		controller.pause().stop().destroy();
		// Idling runs any posted work, so a late sku answer would already be in got.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(got.toString(), got.isEmpty()); // the disposed helper drops the sku answer on its way
		// A purchase after destroy answers pay234 with joyCode 2 without any screen being opened.
		sdk.pay("gp.gem100", "cp-100", 234);
		assertEquals(2, awaitAnswer("pay234").getInt("joyCode"));
	}

	@Test
	public void appsFlyerEventsCarryTheCustomerUserIdAfterBootstrap() {
		// The customer id is set first, so every later event's log line ends with user=100007.
		AppsFlyer.afSetCustomerUserId("100007");
		AppsFlyer.afCheckUserRegistration("guest");
		AppsFlyer.afCheckUserLogin();
		AppsFlyer.afCheckUserPurchase("4.99", "gp.gem500");
		AppsFlyer.afCustomEvent("level_up", "level", "12");
		List<String> logs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppsFlyerLib")) {
			logs.add(item.msg);
		}
		assertEquals("customer user id 100007", logs.get(0));
		assertEquals("trackEvent af_complete_registration {af_registration_method=guest} user=100007", logs.get(1));
		assertEquals("trackEvent af_login {} user=100007", logs.get(2));
		// Only the start of the purchase event and its revenue entry are checked.
		assertTrue(logs.get(3), logs.get(3).startsWith("trackEvent af_purchase {") && logs.get(3).contains("af_revenue=4.99"));
		assertEquals("trackEvent level_up {level=12} user=100007", logs.get(4));
	}
}
