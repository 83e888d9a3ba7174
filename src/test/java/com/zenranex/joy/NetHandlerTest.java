package com.zenranex.joy;

import static org.junit.Assert.*;

import android.app.Activity;
import android.util.Base64;

import com.util.PrefsUtil;
import com.zenranex.Host;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.PlatformServer;

/** Platform initialize, guest login, third-party login and bind, token login and log out. */
@RunWith(RobolectricTestRunner.class)
public class NetHandlerTest {
	Activity activity;
	NetHandler net = NetHandler.getInstance();
	String[] got;

	@Before
	public void setUp() throws Exception {
		PlatformServer.start("2001", "appkey2001", "1001", "gamekey1001");
		PlatformServer.reset();
		TransDbHelper.transDbHelper = null;
		activity = Host.startGame().get();
	}

	String await(String what) throws Exception {
		Host.await(what, () -> got != null);
		String[] r = got;
		got = null;
		return r[1];
	}

	/** As JoySdk.init does; waits for the answer and for the device id that guest login sends. */
	String init() throws Exception {
		net.initialize(activity, (ok, msg) -> got = new String[] { "" + ok, msg });
		String msg = await("init");
		Host.await("device id", () -> !"".equals(PrefsUtil.getString(activity, "deviceId")));
		return msg;
	}

	JSONObject guestLogin() throws Exception {
		net.login(activity, (ok, json) -> got = new String[] { "" + ok, json });
		return new JSONObject(await("login"));
	}

	@Test
	public void initializeKeepsABackupIdInPlaceOfTheSharedMac() throws Exception {
		assertEquals(1, new JSONObject(init()).getInt("code"));
		String id = PrefsUtil.getString(activity, "deviceId");
		assertNotEquals("02:00:00:00:00:00", id);
		assertEquals(id, TransDbHelper.getInstance(activity).selectDeviceId());
	}

	@Test
	public void guestLoginGetsTokenAccountAndSessionAfterTheMiddlewareCheck() throws Exception {
		init();
		JSONObject r = guestLogin();
		assertEquals(1, r.getInt("joyCode"));
		assertEquals("false", r.getString(NetHandler.isRemedy));
		String user = net.getUserId();
		assertEquals(user, PrefsUtil.getString(activity, "accountid"));
		assertFalse(PrefsUtil.getString(activity, "token").isEmpty());
		JSONObject session = new JSONObject(new String(Base64.decode(net.getSession(), 0), "UTF-8"));
		assertEquals(user, session.getString("platformid"));
		guestLogin();
		assertEquals(user, net.getUserId());
	}
}
