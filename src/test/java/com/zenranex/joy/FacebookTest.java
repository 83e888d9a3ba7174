/*
 * Tests the Facebook wrapper as JoySdk drives it, with the Graph server started and reset and no
 * current access token before each test. answer plays the person's part: it takes the next screen
 * started for a result and feeds a result back through facebook.onActivityResult. Every callback
 * appends a string to got, and init's "171 true" is expected first, so results start at index 1
 * and several tests compare the whole list. Calls that go over the network are waited for with
 * Host.await on got's size.
 */
package com.zenranex.joy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.AccessToken;
import com.util.PrefsUtil;
import com.zenranex.Host;
import com.zenranex.comm.MyActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.FacebookGraph;

/** Facebook as JoySdk drives it: screens answered as the person would, the Graph on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
	private MyActivity activity;
	private Facebook facebook;
	/**
	 * A shared list, so the order of entries is the order in which the callbacks ran.
	 */
	private final List<String> got = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		activity = Host.startGame().get();
		FacebookGraph.start();
		FacebookGraph.reset();
		// The current token is static and is cleared so no sign-in carries over from another test.
		AccessToken.setCurrentAccessToken(null);
		facebook = new Facebook();
		// init's answer is the first entry in got for every test.
		facebook.init(activity, ok -> got.add("171 " + ok));
	}

	/** The person answers the screen the last call started; JoySdk.onActivityResult forwards it. */
	private Intent answer(int resultCode, Intent data) {
		// Consumes the next screen started for a result and returns its intent, so a test can
		// check what the screen was asked to do.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		facebook.onActivityResult(started.requestCode, resultCode, data);
		return started.intent;
	}

	private Intent loggedIn(String id) {
		// A successful login result: the user id plus a token that the Graph server has authorized
		// for that id.
		return new Intent().putExtra("user_id", id).putExtra("access_token", FacebookGraph.authorize(id));
	}

	/** Ann (fb1) has friends Bob (fb2, plays the game) and Cid (fb3, does not); she is signed in. */
	private void annSignedIn() throws Exception {
		FacebookGraph.addUser("fb1", "Ann");
		FacebookGraph.addUser("fb2", "Bob");
		FacebookGraph.addUser("fb3", "Cid");
		FacebookGraph.befriend("fb1", "fb2");
		FacebookGraph.befriend("fb1", "fb3");
		// fb2 gets a token and fb3 does not, which is what separates the friend who plays from the
		// one who does not.
		FacebookGraph.authorize("fb2");
		AccessToken.setCurrentAccessToken(new AccessToken(FacebookGraph.authorize("fb1"), "fb1",
				Arrays.asList("public_profile", "user_friends")));
	}

	@Test
	public void loginSignsInToThePlatformWithTheFacebookUser() throws Exception {
		// The platform is started and initialized first so a device id exists for the platform
		// login.
		Host.startPlatform();
		Host.initPlatform(activity);
		FacebookGraph.addUser("fb1", "Ann");
		facebook.login(activity, (ok, json) -> got.add("login " + ok + " " + json));
		answer(Activity.RESULT_OK, loggedIn("fb1"));
		// Two entries means init's answer and the login answer.
		Host.await("platform login", () -> got.size() == 2);
		assertTrue(got.get(1), got.get(1).startsWith("login true "));
		// substring(11) skips "login true ", leaving the JSON, whose joyCode is 1 on success.
		assertEquals(1, new JSONObject(got.get(1).substring(11)).getInt("joyCode"));
		assertEquals("fb1", facebook.getUserId());
		// The bind result stored in prefs names fb1 as the real account, and the platform then
		// reports the account as bound.
		assertEquals("fb1", new JSONObject(PrefsUtil.getString(activity, "bindResult")).getString("realaccountname"));
		assertEquals("1", NetHandler.getInstance().getBind());
	}

	@Test
	public void cancelledLoginAnswersJoyCode4AndAFailedBindFails() {
		facebook.login(activity, (ok, json) -> got.add("login " + ok + " " + json));
		// Cancelling gives joyCode 4, and the screen was asked for the public_profile and
		// user_friends permissions.
		Intent screen = answer(Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("public_profile", "user_friends"), screen.getStringArrayListExtra("permissions"));
		facebook.bind(activity, (ok, json) -> got.add("bind " + ok + " " + json));
		// A result that carries an error fails the bind with joyCode 4 and the exception text as
		// data, and leaves no current token.
		answer(Activity.RESULT_OK, new Intent().putExtra("error", "network unreachable"));
		assertEquals("[171 true, login false {\"joyCode\":4}, bind false {\"joyCode\":4,"
				+ "\"data\":\"com.facebook.FacebookException: network unreachable\"}]", got.toString());
		assertNull(AccessToken.getCurrentAccessToken());
	}

	@Test
	public void shareLinkOpensTheShareScreenAndMissingArgumentsFail() {
		Facebook.OnShare listener = ok -> got.add("236 " + (ok ? "Success" : "Fail"));
		// A null link fails at once without starting a screen; otherwise answer below would take
		// this call's screen, whose contentUrl is null.
		facebook.shareLink(null, "Duel", "Come play", "http://img.example/card.png", null, listener);
		facebook.shareLink("http://game.example/duel", "Duel", "Come play", "http://img.example/card.png",
				Arrays.asList("fb2"), listener);
		Intent screen = answer(Activity.RESULT_OK, new Intent().putExtra("postId", "fb1_7"));
		assertEquals("http://game.example/duel", screen.getStringExtra("contentUrl"));
		assertEquals("[fb2]", screen.getStringArrayListExtra("peopleIds").toString());
		assertEquals("[171 true, 236 Fail, 236 Success]", got.toString());
	}

	@Test
	public void photoByUrlSharesThroughTheFacebookApp() {
		// With the Facebook app installed, photos given by URL go through the share screen.
		Host.install("com.facebook.katana");
		facebook.shareImageUrlPhoto(Arrays.asList("http://img.example/win.png", "http://img.example/deck.png"),
				Arrays.asList("I won"), null, null, null, ok -> got.add("238 " + (ok ? "Success" : "Fail")));
		Intent screen = answer(Activity.RESULT_OK, new Intent().putExtra("postId", "fb1_8"));
		assertEquals("SharePhotoContent", screen.getStringExtra("type"));
		List<android.os.Bundle> photos = screen.getExtras().getParcelableArrayList("photos");
		assertEquals("I won", photos.get(0).getString("caption"));
		assertEquals("http://img.example/deck.png", photos.get(1).getString("url")); // one caption for two photos
		assertEquals("[171 true, 238 Success]", got.toString());
	}

	@Test
	public void bitmapWithoutTheAppAsksPublishPermissionThenPostsToTheGraph() throws Exception {
		// Without the app, sharing a bitmap first opens a login screen that asks only for
		// publish_actions, then posts to the Graph in the background.
		annSignedIn();
		facebook.shareBitmapPhoto(Arrays.asList(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)),
				Arrays.asList("My deck"), null, null, null, ok -> got.add("238 " + (ok ? "Success" : "Fail")));
		Intent screen = answer(Activity.RESULT_OK, loggedIn("fb1"));
		assertEquals(Arrays.asList("publish_actions"), screen.getStringArrayListExtra("permissions"));
		Host.await("photo posted", () -> got.size() == 2);
		assertEquals("[171 true, 238 Success]", got.toString());
		JSONObject post = FacebookGraph.posts("fb1").get(0);
		assertEquals("My deck", post.getString("caption"));
		// The post must keep the caption and have a non-empty source.
		assertFalse(post.getString("source").isEmpty());
	}

	@Test
	public void feedOpensTheShareScreen() {
		// The feed screen is addressed to fb2, and this callback reports in lower case.
		facebook.shareFeed("http://game.example", "Duel", "Season 2", "New cards", "http://img.example/s2.png", null,
				"fb2", ok -> got.add("254 " + (ok ? "success" : "fail")));
		Intent screen = answer(Activity.RESULT_OK, new Intent().putExtra("postId", "fb2_1"));
		assertEquals("ShareFeedContent", screen.getStringExtra("type"));
		assertEquals("fb2", screen.getStringExtra("to"));
		assertEquals("[171 true, 254 success]", got.toString());
	}

	@Test
	public void gameRequestGoesToThePlayer() {
		// The game request screen is addressed to fb2.
		facebook.shareGame(activity, "Duel", "Your turn", "fb2", null, ok -> got.add("253 " + (ok ? "Success" : "Fail")));
		Intent screen = answer(Activity.RESULT_OK, new Intent().putExtra("request", "req9"));
		assertEquals("fb2", screen.getStringExtra("to"));
		assertEquals("[171 true, 253 Success]", got.toString());
	}

	@Test
	public void myInfoTaggableAndInvitableFriendsComeFromTheGraph() throws Exception {
		annSignedIn();
		// Each call is awaited before the next, so got holds my info, then taggable friends, then
		// invitable friends.
		facebook.getMyInfo(json -> got.add(json));
		Host.await("my info", () -> got.size() == 2);
		facebook.graphRequestNotParameter(json -> got.add(json));
		Host.await("taggable friends", () -> got.size() == 3);
		facebook.getInvitFriends(null, json -> got.add(json));
		Host.await("invitable friends", () -> got.size() == 4);
		JSONObject me = new JSONObject(got.get(1));
		assertEquals("Ann", me.getString("name"));
		// The profile counts both friends, and its first friend entry is fb2.
		assertEquals(2, me.getJSONObject("friends").getJSONObject("summary").getInt("total_count"));
		assertEquals("Bob", me.getJSONObject("friends").getJSONArray("data").getJSONObject(0).getString("name"));
		assertEquals(2, new JSONObject(got.get(2)).getJSONArray("data").length());
		// The invitable friends answer is a response printed as text, not JSON; it must include
		// the friend who does not play and leave out the one who does.
		assertTrue(got.get(3), got.get(3).startsWith("{Response:  responseCode: 200") && got.get(3).contains("Cid"));
		assertFalse(got.get(3).contains("Bob"));
	}

	@Test
	public void appFriendsPageToTheLastAndBack() throws Exception {
		annSignedIn();
		// Each added friend plays and uses its name as its id.
		for (String id : new String[] {"Dee", "Eve"}) {
			FacebookGraph.addUser(id, id);
			FacebookGraph.befriend("fb1", id);
			FacebookGraph.authorize(id);
		}
		// A limit of "1" gives one friend per page, so the pages go fb2, Dee, Eve and back to Dee.
		facebook.getMyAppFriendsInfo("1", json -> got.add(json));
		Host.await("first page", () -> got.size() == 2);
		facebook.getNextLimitInfo(activity);
		Host.await("next page", () -> got.size() == 3);
		facebook.getNextLimitInfo(activity);
		Host.await("last page", () -> got.size() == 4);
		// At the last page there is no next-page link left.
		assertNull(facebook.nextStr);
		facebook.getPreviousLimitInfo(activity);
		Host.await("previous page", () -> got.size() == 5);
		StringBuilder names = new StringBuilder();
		for (String page : got.subList(1, 5)) {
			names.append(new JSONObject(page).getJSONArray("data").getJSONObject(0).getString("name")).append(' ');
		}
		assertEquals("Bob Dee Eve Dee ", names.toString());
	}
}
