/*
 * Tests MyActivity as Host.startGame brings it up with the GLES 2 configuration. They check the
 * views it builds, that it finishes without that configuration, where the web page is placed and
 * how it is removed, the back key's forwarding to native with throttling, and the volume keys.
 * game() returns, in order, the messages logged under the "game" tag, which these tests read as
 * the calls the native side received. PlatformHandlerTest reads the same list.
 */
package com.zenranex.comm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zenranex.Host;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {
	static List<String> game() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game")) {
			calls.add(item.msg);
		}
		return calls;
	}

	@Test
	public void startBuildsEditBoxAndGlViewAndHandsPathsToNative() throws Exception {
		MyActivity activity = Host.startGame().get();
		ViewGroup root = activity.framelayout;
		// The child order is fixed: the edit box comes first and the GL view second.
		assertTrue(root.getChildAt(0) instanceof Cocos2dxEditText);
		assertTrue(root.getChildAt(1) instanceof Cocos2dxGLSurfaceView);
		String assets = activity.getDir("assert", Context.MODE_PRIVATE).getAbsolutePath();
		// The first two native calls come in this order; the resource path is the app-private
		// "assert" directory with a trailing slash.
		assertEquals("setExResourcePath(" + assets + "/)", game().get(0));
		assertTrue(game().get(1).startsWith("setExStorageDirectoryPath(/"));
	}

	@Test
	public void withoutGles2TheActivityFinishes() {
		// Built with create only and without Host.startGame, so no GLES 2 configuration is set and
		// the activity finishes before making any view.
		MyActivity activity = Robolectric.buildActivity(MyActivity.class).create().get();
		assertTrue(activity.isFinishing());
		assertNull(activity.framelayout);
		// With no layout built, a later showWebPage call creates no web view.
		MyActivity.showWebPage(0, 0, 10, 10, "http://127.0.0.1/");
		assertNull(activity.wv);
	}

	@Test
	public void webPageIsCentredOnXyAndHidden() throws Exception {
		MyActivity activity = Host.startGame().get();
		// The page is centred on x and y: the left margin is 400 - 200/2 = 300 and the top margin
		// is 300 - 100/2 = 250.
		MyActivity.showWebPage(400, 300, 200, 100, "http://127.0.0.1:18080/notice");
		// The margins and the loaded URL are only checked after the main looper has been drained.
		shadowOf(Looper.getMainLooper()).idle();
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) activity.wv.getLayoutParams();
		assertEquals(300, p.leftMargin);
		assertEquals(250, p.topMargin);
		// The web page's layout goes in as the third child, after the edit box and the GL view.
		assertSame(activity.lLayout, activity.framelayout.getChildAt(2));
		assertEquals("http://127.0.0.1:18080/notice", shadowOf(activity.wv).getLastLoadedUrl());
		MyActivity.hideWebPage();
		shadowOf(Looper.getMainLooper()).idle();
		// Hiding takes the layout out again, which leaves two children and no view tagged "web".
		assertEquals(2, activity.framelayout.getChildCount());
		assertNull(activity.lLayout.findViewWithTag("web"));
	}

	@Test
	public void aBackPressIsLeftToTheGame() throws Exception {
		MyActivity activity = Host.startGame().get();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// A down and an up reach native once between them, and the activity does not finish, so
		// the game decides what back does.
		assertEquals(1, java.util.Collections.frequency(game(), "backKeyEventCallBack()"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void backKeyReachesNativeOncePer500msAndVolumeKeysChangeMusicVolume() throws Exception {
		MyActivity activity = Host.startGame().get();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Two downs in a row reach native only once, because they come within 500 ms of each
		// other.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, java.util.Collections.frequency(game(), "backKeyEventCallBack()"));
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// The volume is set to 5 first; a down and up pair raises it by one to 6, and two downs
		// lower it by two to 4, so each down moves one step.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
