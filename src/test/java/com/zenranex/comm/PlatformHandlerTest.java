/*
 * Tests the static device queries and integrations on PlatformHandler, with the game started by
 * @Before ahead of each test. They cover naming the active network, the device id fallbacks,
 * opening the app's settings page, dictation results reaching native, parsing of recognition JSON
 * and the logging of a hot-word upload. The tests install network, telephony and settings state on
 * Robolectric's shadows, then call the static methods and compare what they return or log.
 */
package com.zenranex.comm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.iflytek.cloud.SpeechRecognizer;
import com.zenranex.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class PlatformHandlerTest {
	private MyActivity activity;

	@Before
	public void start() throws Exception {
		activity = Host.startGame().get();
	}

	private void network(int type, int subType) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type clears the active network to null; any other type installs a connected
		// network of that type and subtype.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, subType, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void getNetworkNamesEachConnectionKind() {
		// Each kind maps to one name: Wi-Fi to "wifi", EDGE to "2g", HSDPA to "3g" and LTE to
		// "4g"; NR gets an empty string, and no network gets the literal string "null".
		network(ConnectivityManager.TYPE_WIFI, 0);
		assertEquals("wifi", PlatformHandler.GetNetwork());
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
		assertEquals("2g", PlatformHandler.GetNetwork());
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSDPA);
		assertEquals("3g", PlatformHandler.GetNetwork());
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals("4g", PlatformHandler.GetNetwork());
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR);
		assertEquals("", PlatformHandler.GetNetwork());
		network(-1, 0);
		assertEquals("null", PlatformHandler.GetNetwork());
	}

	@Test
	public void deviceIdFallsBackFromWifiMacToTelephonyToAndroidId() {
		// While Wi-Fi is on, the device id is the MAC address.
		assertEquals(PlatformHandler.getMacAddress(), PlatformHandler.getDeviceId());
		((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		// With Wi-Fi off and empty device and subscriber ids, the SIM serial is used; once those
		// are null, ANDROID_ID is used, which fixes the order of the fallbacks.
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("");
		shadowOf(tm).setSubscriberId("");
		shadowOf(tm).setSimSerialNumber("8988600");
		assertEquals("8988600", PlatformHandler.getDeviceId());
		shadowOf(tm).setDeviceId(null);
		shadowOf(tm).setSimSerialNumber(null);
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", PlatformHandler.getDeviceId());
		shadowOf(tm).setSimOperator("46001");
		// The SIM operator code is returned as set.
		assertEquals("46001", PlatformHandler.GetTelecomOper());
	}

	@Test
	public void jumpToSystemSettingOpensThisAppsDetails() {
		PlatformHandler.jumpToSystemSetting();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.getAction());
		// The package in the data URI is this app's own package under test.
		assertEquals("package:com.zenranex.tcg", intent.getDataString());
	}

	@Test
	public void dictationResultReachesNativeAsTextWithIsLast() {
		PlatformHandler.iflytekSetParameter("language", "zh_cn");
		PlatformHandler.iflytekStartListening();
		// SpeechRecognizer.hear delivers a phrase as recognised speech; native must receive it
		// with the space removed and isLast true.
		SpeechRecognizer.hear("打开 背包");
		PlatformHandler.iflytekStoptListening();
		assertTrue(MyActivityTest.game().contains("iflytekResultCallBack(打开背包, true)"));
	}

	@Test
	public void parseIatResultKeepsWhatWasJoinedBeforeBadJson() {
		// Only the first candidate word of each entry is joined, so the second candidate is
		// skipped and an empty cw adds nothing; input that is not JSON gives an empty string.
		assertEquals("你好", PlatformHandler.parseIatResult("{\"ws\":[{\"cw\":[{\"w\":\"你好\"},{\"w\":\"拟好\"}]},{\"cw\":[]}]}"));
		assertEquals("", PlatformHandler.parseIatResult("not json"));
	}

	@Test
	public void hotWordsUploadIsLoggedEitherWay() {
		PlatformHandler.updateKeyWords("{\"userword\":[{\"name\":\"default\",\"words\":[\"龙骑士\"]}]}");
		// The last message under the "iflytek" tag is read after each upload: valid userword JSON
		// logs success and an empty string logs the failure message.
		assertEquals("LexiconUpdated success", ShadowLog.getLogsForTag("iflytek").get(ShadowLog.getLogsForTag("iflytek").size() - 1).msg);
		PlatformHandler.updateKeyWords("");
		assertTrue(ShadowLog.getLogsForTag("iflytek").get(ShadowLog.getLogsForTag("iflytek").size() - 1).msg.startsWith("上传热词失败"));
	}
}
