package com.zenranex;

import android.view.View;
import android.view.ViewGroup;

import com.zenranex.comm.MyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric hosts the game on a phone with OpenGL ES 2.0. It brings MyActivity
 * through its lifecycle, then prints the screen's view tree and what the native game received.
 * Run with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() throws Exception {
		MyActivity activity = Host.startGame().get();
		System.out.println("== Screen of " + activity.getClass().getName());
		print(activity.findViewById(android.R.id.content), "");
		System.out.println("== What the game (native stand-in) received");
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game")) {
			System.out.println(item.msg);
		}
	}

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
