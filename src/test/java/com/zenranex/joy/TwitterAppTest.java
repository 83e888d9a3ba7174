/*
 * Tests TwitterApp under Robolectric without reaching Twitter. Login and bind start an authorize
 * screen for result, and the test answers it by calling onActivityResult with that screen's
 * request code. Sharing either starts a compose intent or reports false, and an http picture is
 * first saved to external storage when that storage is mounted. Every callback appends its outcome
 * as text to answers, and awaitAnswer takes entries off the front in order.
 */
package com.zenranex.joy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.zenranex.Host;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TwitterAppTest {
	Activity activity;
	TwitterApp twitter;
	/**
	 * Filled by the callbacks: login and bind add "<ok> <json>", for example "true {...}", and
	 * share adds just "true" or "false".
	 */
	final List<String> answers = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		// The platform starts before the game activity is fetched, and init hands TwitterApp that
		// same activity, whose started intents the shadows inspect below.
		Host.startPlatform();
		activity = Host.startGame().get();
		twitter = new TwitterApp();
		twitter.init(activity);
	}

	/** The person signs in on Twitter's authorize screen. */
	void signInOnTwitter(long userId, String name) {
		// Takes the next activity started for result, so it must run after login or bind has
		// opened the authorize screen. Token and secret come from the id: 43 gives "token43" and
		// "secret43".
		ShadowActivity.IntentForResult authorize = shadowOf(activity).getNextStartedActivityForResult();
		Intent answer = new Intent().putExtra("user_id", userId).putExtra("screen_name", name)
				.putExtra("tk", "token" + userId).putExtra("ts", "secret" + userId);
		// Answering with the authorize screen's own request code is what lets TwitterApp accept
		// this result as its own.
		twitter.onActivityResult(authorize.requestCode, Activity.RESULT_OK, answer);
	}

	JSONObject awaitAnswer(String what) throws Exception {
		// Blocks until some callback has answered; the label only names the wait.
		Host.await(what, () -> !answers.isEmpty());
		assertTrue(answers.toString(), answers.get(0).startsWith("true "));
		// substring(5) drops the five characters "true ", and remove makes the next call read the
		// following answer.
		return new JSONObject(answers.remove(0).substring(5));
	}

	@Test
	public void bindTiesTheTwitterUserToTheGuestAccount() throws Exception {
		Host.initPlatform(activity);
		// A guest account is made first so that the Twitter user has an account to be bound to.
		NetHandler.getInstance().login(activity, (ok, json) -> answers.add(ok + " " + json));
		awaitAnswer("guest login");
		String guest = NetHandler.getInstance().getUserId();
		twitter.bind(activity, (ok, json) -> answers.add(ok + " " + json));
		signInOnTwitter(43, "bob");
		JSONObject r = awaitAnswer("twitter bind");
		assertEquals(1, r.getInt("joyCode"));
		// The bind answer carries the guest's account id, so the Twitter user joined that account
		// rather than getting a new one.
		assertEquals(guest, r.getString("accountid"));
		assertEquals("1", NetHandler.getInstance().getBind());
	}

	@Test
	public void cancelledAuthorizeFailsLoginWithJoyCode4() throws Exception {
		twitter.login(activity, (ok, json) -> answers.add(ok + " " + json));
		ShadowActivity.IntentForResult authorize = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("consumerkey", authorize.intent.getStringExtra("consumer_key"));
		// A result with a foreign request code must be ignored, so no callback fires.
		twitter.onActivityResult(9999, Activity.RESULT_OK, new Intent()); // MyCard's code: not Twitter's
		assertTrue(answers.isEmpty());
		twitter.onActivityResult(authorize.requestCode, Activity.RESULT_CANCELED, null);
		assertEquals(1, answers.size());
		assertTrue(answers.get(0).startsWith("false "));
		// substring(6) strips "false " before the answer is read as JSON.
		assertEquals(4, new JSONObject(answers.get(0).substring(6)).getInt("joyCode"));
	}

	@Test
	public void shareOfALocalPictureOpensTheComposerAndABadLinkFails() throws Exception {
		// A local path goes into the compose intent unchanged, and the text is the message and
		// link joined by one space.
		twitter.share(activity, "/sdcard/card.png", "my deck", "http://game.example/deck", ok -> answers.add("" + ok));
		Intent compose = shadowOf(activity).getNextStartedActivity();
		assertEquals("my deck http://game.example/deck", compose.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.parse("/sdcard/card.png"), compose.getParcelableExtra(Intent.EXTRA_STREAM));
		// Opening the composer calls nothing back, so answers stays empty.
		assertTrue(answers.isEmpty());

		// With the link "deck" the callback gets false at once and no compose screen starts.
		twitter.share(activity, "/sdcard/card.png", "my deck", "deck", ok -> answers.add("" + ok));
		assertEquals("[false]", answers.toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void shareOfAnHttpPictureLoadsItToStorageFirstAndAMissingOneFails() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// The stub server returns the PNG bytes only for paths ending in card.png; every other
		// path gets null.
		StubServer.route("/twitter-test/", (path, params, body) -> path.endsWith("card.png") ? png.toByteArray() : null);

		String url = StubServer.BASE_URL + "/twitter-test/card.png";
		twitter.share(activity, url, "my deck", "http://game.example/deck", ok -> answers.add("" + ok));
		// Storage is not mounted yet, so the http URL itself is put in the stream.
		assertEquals(Uri.parse(url), shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		twitter.share(activity, url, "my deck", "http://game.example/deck", ok -> answers.add("" + ok));
		// Once storage is mounted the picture is downloaded before the composer opens, so the test
		// has to wait for the intent.
		Host.await("compose screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
		Uri image = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("file", image.getScheme());
		assertTrue(image.getPath(), image.getPath().endsWith("/twitter_post.png") && new File(image.getPath()).length() > 0);

		twitter.share(activity, StubServer.BASE_URL + "/twitter-test/gone.png", "my deck", "http://game.example/deck",
				ok -> answers.add("" + ok));
		// gone.png gets no bytes from the route, so the download fails and the callback reports
		// false.
		Host.await("share failure", () -> !answers.isEmpty());
		assertEquals("[false]", answers.toString());
	}
}
