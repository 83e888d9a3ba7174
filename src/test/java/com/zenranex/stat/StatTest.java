/*
 * Tests the stat helpers under Robolectric. ConfigTool saves and loads a date under a key.
 * DeviceID keeps one id in preferences and in a hidden file on external storage. DeviceInfo reads
 * app and network facts. HttpTask sends GET and POST requests to the stub server and returns the
 * body it reads.
 */
package com.zenranex.stat;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.zenranex.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StatTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void configToolSavesAndLoadsADateUnderAKey() {
		ConfigTool saved = new ConfigTool();
		saved.setYear(2026);
		saved.setMonty(12);
		saved.setDay(12);
		// The date is stored under this key in the "time_cfg" preferences; the test writes the
		// broken entry into that same file.
		saved.save(app, "lastLogin");
		ConfigTool loaded = new ConfigTool();
		loaded.load(app, "lastLogin");
		assertEquals("2026-12-12", loaded.getYear() + "-" + loaded.getMonth() + "-" + loaded.getDay());
		app.getSharedPreferences("time_cfg", Context.MODE_PRIVATE).edit().putString("broken", "2026-x").commit();
		loaded.load(app, "broken");
		// An unparsable value such as "2026-x" loads as zero in every field, so their sum is 0.
		assertEquals(0, loaded.getYear() + loaded.getMonth() + loaded.getDay());
	}

	@Test
	public void deviceIdIsKeptInPrefsAndOnExternalStorage() {
		// A phone's shared storage has its public folders; Robolectric's starts empty.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The Movies folder must exist, because DeviceID writes its .uuid_lj copy there.
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).mkdirs();
		String id = DeviceID.getDeviceID(app);
		assertEquals(36, id.length());
		// A second call returns the stored id instead of making a new one.
		assertEquals(id, DeviceID.getDeviceID(app));
		app.getSharedPreferences("UUID_LJ", Context.MODE_PRIVATE).edit().clear().commit();
		// With the preferences cleared, the same id is read back from the file on external
		// storage.
		assertEquals(id, DeviceID.getDeviceID(app));
		assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), ".uuid_lj").exists());
	}

	@Test
	public void deviceInfoReportsAppAndNetworkFacts() {
		// Version code 1 and name "1.0" are what the test build's manifest reports.
		assertEquals(1, DeviceInfo.getAppVersionCode(app));
		assertEquals("1.0", DeviceInfo.getAppVersionName(app));
		assertTrue(DeviceInfo.isConnectInternet(app));
		assertEquals(android.os.Build.VERSION.RELEASE, DeviceInfo.getOSVersion());
		assertFalse(DeviceInfo.getIP().startsWith("127."));
	}

	@Test
	public void httpTaskGetsWithParametersAndPostsABody() throws Exception {
		StubServer.start();
		// The route echoes the path, the parsed parameters and the raw body, separated by spaces.
		StubServer.route("/stat/", (path, params, body) -> path + " " + params + " " + body);
		final AtomicReference<String> got = new AtomicReference<String>();
		Map<String, String> query = new LinkedHashMap<String, String>();
		query.put("event", "level up");
		query.put("lv", "3");
		HttpTask.doGet(StubServer.BASE_URL + "/stat/get", query, got::set);
		Host.await("GET answer", () -> got.get() != null);
		// A GET has no body, hence the trailing space, and the LinkedHashMap keeps the order event
		// then lv.
		assertEquals("/stat/get {event=level up, lv=3} ", got.get());
		got.set(null);
		HttpTask.doPost(StubServer.BASE_URL + "/stat/post", "uid=7&pay=60", got::set);
		Host.await("POST answer", () -> got.get() != null);
		// The form body is parsed into the parameters, and the body comes back with a CRLF
		// appended.
		assertEquals("/stat/post {uid=7, pay=60} uid=7&pay=60\r\n", got.get());
		got.set(null);
		HttpTask.doGet(StubServer.BASE_URL + "/missing", query, got::set);
		Host.await("404 answer", () -> got.get() != null);
		// An unrouted path still calls back, with an empty string.
		assertEquals("", got.get());
	}
}
