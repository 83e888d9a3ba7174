package com.zenranex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.util.PrefsUtil;
import com.zenranex.comm.MyActivity;
import com.zenranex.joy.NetHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import stubserver.PlatformServer;
import stubserver.StubServer;

/** The host's part in tests: a phone that runs the game, with the stand-in servers up. */
public final class Host {
	/**
	 * Package names of Play services and Google Play.
	 */
	public static final String PLAY_SERVICES = "com.google.android.gms", GOOGLE_PLAY = "com.android.vending";

	/** Installs apps on the phone (Play services, Google Play). */
	public static void install(String... packages) {
		for (String name : packages) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			// Registers package info only; no code comes with it.
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
	}

	public static ActivityController<MyActivity> startGame() throws Exception {
		StubServer.start();
		ConfigurationInfo gles2 = new ConfigurationInfo();
		// GLES version 2.0: major in the upper 16 bits, minor in the lower. Without it MyActivity
		// finishes during create.
		gles2.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setDeviceConfigurationInfo(gles2);
		// setup runs create, start, postCreate, resume and visible.
		return Robolectric.buildActivity(MyActivity.class).setup();
	}

	/** The platform server with the manifest's app registered and no accounts; a fresh local table. */
	public static void startPlatform() throws Exception {
		PlatformServer.start("2001", "appkey2001", "1001", "gamekey1001");
		PlatformServer.reset();
		// Drops the static helper so the next use builds it against the fresh table.
		com.zenranex.joy.TransDbHelper.transDbHelper = null;
	}

	/** JoySdk.init's platform step: NetHandler.initialize; waits for its answer and the device id that logins send. */
	public static String initPlatform(Activity activity) throws Exception {
		// Clears the id first, so the second wait sees a newly stored one and not a leftover.
		PrefsUtil.putString(activity, "deviceId", "");
		// A one-element array lets the callback hand back its message.
		String[] answer = new String[1];
		NetHandler.getInstance().initialize(activity, (ok, msg) -> answer[0] = msg);
		await("platform init", () -> answer[0] != null);
		await("device id", () -> !"".equals(PrefsUtil.getString(activity, "deviceId")));
		return answer[0];
	}

	/** Runs the main looper until done holds (network answers arrive from other threads). */
	public static void await(String what, BooleanSupplier done) throws InterruptedException {
		// Fifteen seconds at most. The looper is idled every 10 ms so callbacks posted from
		// network threads run. The final check repeats the condition, so success right at the
		// deadline still passes.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out waiting for " + what, done.getAsBoolean());
	}
}
