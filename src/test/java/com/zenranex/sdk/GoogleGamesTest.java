/*
 * Tests the GoogleGames singleton against stubbed Play services. An achievement is recorded only
 * while the player is signed in; after logOut the unlock is only logged. Without a device account,
 * login opens a sign-in screen for result, and login finishes only when that screen's answer
 * reaches the game activity.
 */
package com.zenranex.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import com.google.android.gms.games.Games;
import com.zenranex.Host;
import com.zenranex.comm.MyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class GoogleGamesTest {
	private MyActivity activity;
	private final AtomicInteger logins = new AtomicInteger();

	@Before
	public void setUp() throws Exception {
		activity = Host.startGame().get();
		Host.install(Host.PLAY_SERVICES);
		// UNLOCKED is static and outlives a single test, so it is emptied first.
		Games.Achievements.UNLOCKED.clear();
		// The instance is shared between tests, so it is given this test's activity each time.
		GoogleGames.getInstance().init(activity); // as SdkBootstrap hands it the activity
	}

	@Test
	public void loginUnlocksAchievementsUntilLogOut() throws Exception {
		shadowOf(AccountManager.get(activity)).addAccount(new Account("player@gmail.com", "com.google"));
		GoogleGames games = GoogleGames.getInstance();
		// logins counts how often the login callback fires; each test waits for exactly one.
		games.login(logins::incrementAndGet);
		Host.await("games login", () -> logins.get() == 1);
		games.unLockAchievement("first_win");
		assertTrue(Games.Achievements.UNLOCKED.get("player@gmail.com").contains("first_win"));

		games.logOut();
		games.unLockAchievement("second_win");
		assertFalse(Games.Achievements.UNLOCKED.get("player@gmail.com").contains("second_win"));
		// The unlock that is refused while disconnected leaves this message under GoogleGames.TAG.
		assertTrue(ShadowLog.getLogsForTag(GoogleGames.TAG).toString().contains("second_win  Field!! mbIsConnected isFalse"));
	}

	@Test
	public void loginWithoutAccountFinishesWhenTheSignInScreenAnswersThroughMyActivity() throws Exception {
		GoogleGames games = GoogleGames.getInstance();
		games.login(logins::incrementAndGet);
		Host.await("sign-in screen", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		// 3000 is the request code GoogleGames uses for the sign-in screen.
		assertEquals(3000, signIn.requestCode);
		games.unLockAchievement("first_win");
		// Until the sign-in answer arrives the player is not connected, so nothing is recorded.
		assertTrue(Games.Achievements.UNLOCKED.isEmpty());

		// The account must exist before the result is delivered so that the retried login finds
		// it.
		shadowOf(AccountManager.get(activity)).addAccount(new Account("player@gmail.com", "com.google"));
		// The result goes to the activity, a MyActivity, which has to pass it on to GoogleGames
		// for login to finish.
		shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, null);
		Host.await("games login", () -> logins.get() == 1);
		games.unLockAchievement("first_win");
		assertTrue(Games.Achievements.UNLOCKED.get("player@gmail.com").contains("first_win"));
	}
}
