/*
 * Robolectric tests cover MyCardPay on its own. setUp makes a guest login through NetHandler, then
 * builds and initialises a MyCardPay, and each test places the same gem60 order. The payment
 * screen's result is fed straight into myCard.onActivityResult with request code 9999 and a JSON
 * extra. Answers arrive in the answers list as the ok flag, a space and the JSON, and outcomes are
 * read from the joyCode and from the rows TransDbHelper keeps in its MyCard table.
 */
package com.zenranex.joy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenranex.Host;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class MyCardPayTest {
	Activity activity;
	MyCardPay myCard;
	TransDbHelper db;
	/**
	 * Filled by callbacks and polled by Host.await; it is cleared after the setup login so that
	 * tests see only their own answers.
	 */
	final List<String> answers = new ArrayList<String>();

	/** The game has started JoySdk (platform init, MyCard init) and the player logged in as a guest. */
	@Before
	public void setUp() throws Exception {
		Host.startPlatform();
		activity = Host.startGame().get();
		db = TransDbHelper.getInstance(activity);
		Host.initPlatform(activity);
		NetHandler.getInstance().login(activity, (ok, json) -> answers.add(json));
		Host.await("guest login", () -> !answers.isEmpty());
		answers.clear();
		myCard = new MyCardPay();
		myCard.myCardPayInit(activity);
	}

	/** JoySdk.myCardPay's call, up to MyCard's payment screen; returns the screen's intent. */
	ShadowActivity.IntentForResult openPaymentScreen() throws Exception {
		order();
		Host.await("payment screen", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** JoySdk.myCardPay's call. */
	void order() {
		myCard.getMyCardPayOrder(false, activity, "gem60", "60", "TWD", "role=7", "60 gems", "fac1",
				new MyCardPay.OnMyCardPay() {
					public void OnMyCardPay(boolean ok, String json) {
						answers.add(ok + " " + json);
					}

					// This leak callback is left empty; the leak test checks the table instead.
					public void OnMyCardPaySingleLeak(boolean ok, String json) {
					}
				}, "server1");
	}

	/** MyCard's screen answers with its JSON. */
	void answerScreen(int resultCode, String returnCode, String payResult) throws Exception {
		// The payload goes under the key a_2.a as a JSON string holding returnCode and payResult.
		Intent data = new Intent().putExtra(tw.com.beltetia.paymentsdk.a.a_2.a,
				new JSONObject().put("returnCode", returnCode).put("payResult", payResult).toString());
		myCard.onActivityResult(9999, resultCode, data);
	}

	JSONObject awaitAnswer(boolean ok) throws Exception {
		Host.await("pay answer", () -> !answers.isEmpty());
		assertTrue(answers.toString(), answers.get(0).startsWith(ok + " "));
		// Cuts off true plus its space (5 characters) or false plus its space (6 characters)
		// before parsing.
		return new JSONObject(answers.remove(0).substring(ok ? 5 : 6));
	}

	@Test
	public void unpaidOrCancelledAnswersFailWithCode4AndAnEmptyOneFails() throws Exception {
		openPaymentScreen();
		myCard.onActivityResult(140, Activity.RESULT_OK, new Intent()); // Twitter's code: not MyCard's
		assertTrue(answers.isEmpty());
		// payResult 0 fails with joyCode 4, and so does a cancelled result even when payResult is
		// 3.
		answerScreen(Activity.RESULT_OK, "1", "0");
		assertEquals(4, awaitAnswer(false).getInt("joyCode"));
		answerScreen(Activity.RESULT_CANCELED, "1", "3");
		assertEquals(4, awaitAnswer(false).getInt("joyCode"));
		// Null data fails as well, and throughout these failures the stored order row is kept.
		myCard.onActivityResult(9999, Activity.RESULT_OK, null);
		assertEquals("[false {\"joyCode\":4,\"data\":\"mycard返回为空\"}]", answers.toString());
		assertEquals(1, db.selectMycardList().size());
	}

	@Test
	public void paidAnswerThatMyCardDeniesFailsAndKeepsTheOrder() throws Exception {
		openPaymentScreen();
		// payResult 3 fails with joyCode 3 when PlatformServer has recorded no payment, and the
		// row stays in place.
		answerScreen(Activity.RESULT_OK, "1", "3");
		assertEquals(3, awaitAnswer(false).getInt("joyCode"));
		assertEquals(1, db.selectMycardList().size());
	}

	@Test
	public void middleOrderWithoutAnOrderFailsAndOpensNoPaymentScreen() throws Exception {
		NetHandler.getInstance().mUserId = "100999"; // the middleware knows no such player: its answer has no order
		order();
		// After the one failure answer, the test waits 1.5 seconds so that any later answer or
		// screen would have shown up.
		Host.await("pay answer", () -> !answers.isEmpty());
		long settled = System.currentTimeMillis() + 1500; // the stand-in servers answer in milliseconds
		Host.await("time for MyCard to answer", () -> System.currentTimeMillis() > settled);
		assertEquals(1, answers.size());
		assertTrue(answers.get(0), answers.get(0).startsWith("false "));
		assertNull(shadowOf(activity).peekNextStartedActivityForResult());
		assertTrue(db.selectMycardList().isEmpty());
	}

	@Test
	public void leakCheckVerifiesOnlyTheCurrentUsersOrders() throws Exception {
		String auth = openPaymentScreen().intent.getStringExtra("authCode");
		// A row belonging to another account, which is never paid.
		MyCardInf other = new MyCardInf();
		other.order = "C-other";
		other.productid = "gem60";
		other.mycardauth = "auth-other";
		other.accountid = "someone-else";
		db.insert(other);
		PlatformServer.payMyCard(auth);

		// Only the current user's paid order is removed, so waiting for a size of 1 leaves just
		// the other account's row.
		myCard.myCardPaySingleLeak(activity);
		Host.await("paid order removed", () -> db.selectMycardList().size() == 1);
		assertEquals("someone-else", db.selectMycardList().get(0).accountid);
	}
}
