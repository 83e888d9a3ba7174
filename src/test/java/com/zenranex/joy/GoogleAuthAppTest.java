/*
 * Robolectric tests drive GoogleAuthApp directly, outside JoySdk, against the platform server from
 * Host.startPlatform and the game activity from Host.startGame. Each test prepares the device with
 * Host.install and the AccountManager shadow, then calls a login, bind or share method. Callbacks
 * go either into the got list or into the single answer slot, which await polls and then empties.
 * Tests that need a platform account first make a guest login through NetHandler and then check
 * that the Google path ends on that same user id.
 */
package com.zenranex.joy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import com.zenranex.Host;
import com.zenranex.comm.MyActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class GoogleAuthAppTest {
	private MyActivity activity;
	private GoogleAuthApp app;
	/**
	 * Each callback appends its success flag directly followed by its JSON, as false{...}, with no
	 * separator between them.
	 */
	private final List<String> got = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		Host.startPlatform();
		activity = Host.startGame().get();
		app = new GoogleAuthApp(); // as JoySdk.init makes it
		app.init(activity);
	}

	/**
	 * Counts the log lines under the JoySdk tag whose message equals text exactly, and returns
	 * zero when none match.
	 */
	private int logsOf(String text) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JoySdk")) {
			n += text.equals(item.msg) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void noGoogleAccountFailsLoginAndBindWithCode5() throws Exception {
		Host.install(Host.PLAY_SERVICES);
		app.login(activity, (succ, json) -> got.add(succ + json));
		app.bind(activity, (succ, json) -> got.add(succ + json));
		// code 5 with a plain-text message, kept under data
		for (String answer : got) {
			// substring(5) drops the five letters of false, so this loop can only parse failure
			// answers.
			assertEquals(5, new JSONObject(answer.substring(5)).getInt("joyCode"));
		}
		assertEquals("false{\"joyCode\":5,\"data\":\"No Google account login device\"}", got.get(0));
		// Two matches are expected: one log line from login and one from bind.
		assertEquals(2, logsOf("设备没有登录Google账号"));
	}

	@Test
	public void withoutPlayServicesLoginFailsAndSharesStartNothing() throws Exception {
		// Play services are not installed in this test but an account exists, so the failure can
		// only come from the framework check.
		shadowOf(AccountManager.get(activity)).addAccount(new Account("player@gmail.com", "com.google"));
		app.login(activity, (succ, json) -> got.add("4 " + succ + json));
		assertEquals(Arrays.asList("4 false{\"joyCode\":5,\"data\":\"No Google framework\"}"), got); // before any account look-up
		assertEquals(0, logsOf("mCurAccount:player@gmail.com"));

		app.loginGooglePlus(activity, 7, (succ, json) -> got.add("7 " + succ + json));
		// The Google+ login answers later, so the test polls until a second entry arrives.
		Host.await("Google+ failure", () -> got.size() == 2);
		assertTrue(got.get(1).startsWith("7 false{"));

		app.shareGooglePlusLink(activity, "http://127.0.0.1:18080/invite", "Join me", ok -> got.add("225 " + ok));
		// Only the absence of a started screen is checked here; the share callback is never
		// awaited.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	/**
	 * A single answer slot shared by answer and await; null means that no answer is pending.
	 */
	private String[] answer;

	private void answer(boolean ok, String json) {
		answer = new String[] { "" + ok, json };
	}

	private JSONObject await(String what) throws Exception {
		Host.await(what, () -> answer != null);
		// The boolean is merged into the JSON as the string ok, so tests read it with getString.
		JSONObject r = new JSONObject(answer[1]).put("ok", answer[0]);
		// Emptied so that the next await waits for a fresh answer instead of reusing this one.
		answer = null;
		return r;
	}

	private Account signIn(String name) {
		Account account = new Account(name, "com.google");
		shadowOf(AccountManager.get(activity)).addAccount(account);
		return account;
	}

	@Test
	public void googleAccountBindThenLoginReachTheSameAccount() throws Exception {
		Host.install(Host.PLAY_SERVICES);
		Host.initPlatform(activity);
		// Registers an auth token for the account under the userinfo.email OAuth scope string
		// before any Google call is made.
		AccountManager.get(activity).setAuthToken(signIn("player@gmail.com"),
				"oauth2:https://www.googleapis.com/auth/userinfo.email", "token-1");
		// The guest account made here is the one that bind attaches the Google account to, and its
		// id is what the later login must return.
		NetHandler.getInstance().login(activity, this::answer);
		await("guest login");
		String guest = NetHandler.getInstance().getUserId();

		app.bind(activity, this::answer);
		JSONObject bind = await("bind 4");
		assertEquals("true", bind.getString("ok"));
		assertEquals(1, bind.getInt("joyCode"));
		app.login(activity, this::answer);
		JSONObject login = await("login 4");
		assertEquals("true", login.getString("ok"));
		assertEquals(guest, NetHandler.getInstance().getUserId());
	}

	@Test
	public void googlePlusBindGoesThroughTheSignInScreenThenLoginReachesTheBoundAccount() throws Exception {
		Host.install(Host.PLAY_SERVICES);
		Host.initPlatform(activity);
		NetHandler.getInstance().login(activity, this::answer);
		await("guest login");
		String guest = NetHandler.getInstance().getUserId();
		app.bindGooglePlus(activity, this::answer); // the first Google call
		Host.await("sign-in screen", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		// The started screen must carry request code 30000, the same code the test then hands to
		// onActivityResult.
		assertEquals(30000, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		signIn("player@gmail.com"); // the person signs in on Play services' screen
		app.onActivityResult(activity, 30000, Activity.RESULT_OK, null); // as JoySdk forwards it
		JSONObject bind = await("bind 7");
		assertEquals("true", bind.getString("ok"));
		// The bind answer names the guest account as its accountid.
		assertEquals(guest, bind.getString("accountid"));

		app.loginGooglePlus(activity, 7, this::answer);
		JSONObject login = await("login 7");
		assertEquals("true", login.getString("ok"));
		assertEquals(guest, NetHandler.getInstance().getUserId());
	}

	@Test
	public void cancellingTheSignInScreenAnswersTheGooglePlusLogin() throws Exception {
		Host.install(Host.PLAY_SERVICES);
		app.loginGooglePlus(activity, 7, this::answer);
		Host.await("sign-in screen", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		// A cancelled sign-in screen answers the pending login with false and joyCode 4.
		app.onActivityResult(activity, 30000, Activity.RESULT_CANCELED, null);
		JSONObject login = await("login 7");
		assertEquals("false", login.getString("ok"));
		assertEquals(4, login.getInt("joyCode"));
	}

	@Test
	public void googleGamesLoginAnswers() throws Exception {
		Host.install(Host.PLAY_SERVICES);
		Host.initPlatform(activity);
		// Only an account is added here; unlike the bind-then-login test, no auth token is set.
		signIn("player@gmail.com");
		app.loginGoogleGames(activity, this::answer);
		JSONObject login = await("login 10");
		assertEquals("true", login.getString("ok"));
		assertEquals(1, login.getInt("joyCode"));
	}
}
