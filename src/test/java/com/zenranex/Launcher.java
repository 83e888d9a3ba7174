package com.zenranex;

import android.view.View;
import android.view.ViewGroup;

import com.zenranex.comm.MyActivity;
import com.zenranex.joy.JoySdk;
import com.zenranex.joy.JoySdkListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicInteger;

import stubserver.FacebookGraph;
import stubserver.PlatformServer;

/**
 * The start: Robolectric hosts the game on a phone with OpenGL ES 2.0. It brings MyActivity
 * through its lifecycle, plays the game's glue (JoySdk.init with a listener that prints each answer,
 * then a guest login), then prints the screen's view tree and what the native game received.
 * Run with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() throws Exception {
		// The platform and Graph servers go up before the game starts.
		PlatformServer.start("2001", "appkey2001", "1001", "gamekey1001");
		FacebookGraph.start();
		MyActivity activity = Host.startGame().get();
		// Installed before init, as on a phone that runs this game.
		Host.install(Host.PLAY_SERVICES, Host.GOOGLE_PLAY); // a phone that runs this game
		// Atomic, because answers may come from other threads while the waits read it here.
		final AtomicInteger answers = new AtomicInteger();
		JoySdk.getInstance().init(activity, new JoySdkListener() {
			public void onInitFinished(int flagInit, String msg) { answer("onInitFinished", flagInit, msg); }
			public void onLoginFinished(int loginWay, String json) { answer("onLoginFinished", loginWay, json); }
			public void onBindFinished(int bindWay, String json) { answer("onBindFinished", bindWay, json); }
			public void onPayFinished(int payType, String json) { answer("onPayFinished", payType, json); }
			public void onShareFinished(int code, String result) { answer("onShareFinished", code, result); }
			public void onLogOutFinished() { answer("onLogOutFinished", 0, ""); }

			private void answer(String callback, int code, String text) {
				System.out.println("JoySdkListener." + callback + "(" + code + ", " + text + ")");
				answers.incrementAndGet();
			}
		});
		// The waits test for equality on one running count. An extra answer during init would skip
		// past 3, and the wait would time out.
		Host.await("JoySdk.init's three answers", () -> answers.get() == 3);
		Host.await("the device id", () -> !"".equals(com.util.PrefsUtil.getString(activity, "deviceId")));
		// The login's answer is the fourth overall.
		JoySdk.getInstance().login(activity, 1);
		Host.await("the guest login", () -> answers.get() == 4);
		System.out.println("== Screen of " + activity.getClass().getName());
		print(activity.findViewById(android.R.id.content), "");
		System.out.println("== What the game (native stand-in) received");
		// Native calls are recorded under the "game" log tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game")) {
			System.out.println(item.msg);
		}
	}

	/**
	 * Prints class, size and "hidden" for any view that is not VISIBLE, indented two spaces per
	 * level.
	 */
	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight()
				+ (view.getVisibility() == View.VISIBLE ? "" : " hidden"));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
