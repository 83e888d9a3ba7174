/*
 * Static bridge between the native game code and Android services. setCurrentActivity stores the
 * activity and builds the speech recognizer, and it must run before the many methods that read the
 * static context. Several device queries return "" or "null" rather than throwing when data is
 * missing. Dictation starts with iflytekStartListening and flows through IatRecognizerListener,
 * which parses results here and calls the native iflytekResultCallBack. The native methods are
 * bound from the library that MyActivity loads.
 */
package com.zenranex.comm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PlatformHandler {
	/**
	 * Holds the activity from the last setCurrentActivity call and is null until then.
	 */
	private static Activity context = null;
	/**
	 * Null until setCurrentActivity runs; while it is null, the start, stop and setParameter
	 * helpers do nothing.
	 */
	private static SpeechRecognizer mIat=null;
	
	/**
	 * One listener instance is shared by every listening session.
	 */
	private static RecognizerListener mRecoListerner=new IatRecognizerListener();
	//更新热词监听器
	private static LexiconListener mLexiconListener = new LexiconUpdateListener();
	
	
	public static void setCurrentActivity(Activity activity) {
		context = activity;

		// 设置你申请的应用appid
		SpeechUtility.createUtility(context.getApplicationContext(), "appid="
					+ "YOUR_APP_ID");
		
		// The utility is created before the recognizer, and both use the application context
		// rather than the activity. Each call replaces mIat with a new recognizer.
		mIat = SpeechRecognizer.createRecognizer(context.getApplicationContext(), null);
    	// Presets cloud dictation with UTF-8 text; iflytekSetParameter can change these values
    	// later.
    	mIat.setParameter("domain", "iat");
    	mIat.setParameter("engine_type", "cloud");
    	mIat.setParameter("text_encoding", "utf-8");
	}

	public static String getAssertBasePath() {
		
		// getDir creates the private directory when it is absent; the exists check covers that
		// again before the absolute path is returned.
		File externalMediaDir = context.getDir("assert", Context.MODE_PRIVATE);
		if(!externalMediaDir.exists()){
			externalMediaDir.mkdirs();
		}
		
		return externalMediaDir.getAbsolutePath();

	}

	@SuppressLint("NewApi")
	public static String getOBBBasePath() {
		String mainFileName = "";
		int versionCode = 0;
		String state = Environment.getExternalStorageState();
		// The storage state only decides whether an error toast is shown; the path is built and
		// returned in every state.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			Toast.makeText(context, "error", 2).show();
		} else {
			// Something else is wrong. It may be one of many other states,
			// but all we need to know is we can neither read nor write
			Toast.makeText(context, "error", 2).show();
		}

		PackageInfo pi;
		try {
			pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// If the package lookup fails, versionCode stays 0 and the file name uses main.0.
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// For example, versionCode 12 and package p give main.12.p.obb inside the app's OBB
		// directory. Existence is only logged, and the path is returned even when no file is
		// there.
		mainFileName = "main." + versionCode + "." + context.getPackageName()
				+ ".obb";
		String retPath = context.getObbDir().getPath() + "/" + mainFileName;
		File file = new File(retPath);

		if (file.exists()) {
			Log.d("LJ", "getOBBBasePath: " + retPath);
		}
		return retPath;
	}

	public static String getWlanMac(final Context context) {
		try {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			// Returns "" when Wi-Fi is off, when there is no connection info, or on any exception;
			// getDeviceId treats "" as missing.
			if (wifi != null && wifi.isWifiEnabled()) {
				WifiInfo info = wifi.getConnectionInfo();
				if (info != null) {
					return info.getMacAddress();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	private static String intToIp(int i) {
		// Reads the lowest byte first, so 0x0100A8C0 gives 192.168.0.1.
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	public static String getMacAddress() {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Reads the connection info whether or not Wi-Fi is enabled, and any exception propagates
		// to the caller.
		WifiInfo info = wifiManager.getConnectionInfo();
		return info.getMacAddress();
	}

	// 返回第一个非回环地址
	public static String getIPAddress() {
		try {
			// Interfaces and addresses are walked in enumeration order, and the first non-loopback
			// address wins, which may be an IPv6 or link-local address. An empty string means none
			// was found or the lookup failed.
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress()) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			Log.e("WifiPreference IpAddress", e.toString());
		}
		return "";
	}

	public static String getAndroidID(Context context) {
		String android_id = "";
		try {
			// Any exception leaves the result as the empty string.
			android_id = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return android_id;
	}
	
	
	/**
	 * Fallback order: Wi-Fi MAC, IMEI, subscriber ID, SIM serial, then ANDROID_ID. The finally
	 * block also catches a null from the last telephony call.
	 */
	public static String getDeviceId(){
		// The MAC counts as missing only when it is null or ""; the telephony steps also treat any
		// case of "null" as missing. If a telephony call throws, catch and finally may both try
		// ANDROID_ID, but finally does so only when catch left the value missing.
		String UDID=getWlanMac(context);
		if(UDID==null||"".equals(UDID)){
			try{
				TelephonyManager tm= (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				UDID=tm.getDeviceId();
				if(UDID==null || "".equals(UDID) || "null".equalsIgnoreCase(UDID)){
					UDID=tm.getSubscriberId();
				}
				if(UDID==null || "".equals(UDID) || "null".equalsIgnoreCase(UDID)){
					UDID=tm.getSimSerialNumber();
				}
			}catch(Exception e){
				if(UDID==null||"".equals(UDID)||"null".equalsIgnoreCase(UDID)){
					UDID=getAndroidID(context);
				}
			}finally{
				if(UDID==null||"".equals(UDID)||"null".equalsIgnoreCase(UDID)){
					UDID=getAndroidID(context);
				}
			}
		}
		Log.d("JNI","deviceid----"+UDID);
		return UDID;
	}

	// 返回硬件信息
	public static String GetSystemHardware() {
		Log.d(" GetSystemHardware ", android.os.Build.MODEL);
		return android.os.Build.MODEL;
	}

	// 运营商
	public static String GetTelecomOper() {
		TelephonyManager phoneMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		Log.d(" GetTelecomOper ", phoneMgr.getSimOperator());
		return phoneMgr.getSimOperator();
	}

	// 检查网络类型
	public static String GetNetwork() {
		
		String type = "";
		ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		// No active network yields the string "null". Other connection types, and mobile subtypes
		// not listed below such as HSPA or 1xRTT, yield "".
		if (networkInfo == null) {
			type =  "null";
		}
		else if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
			type = "wifi";
		}
		else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			int subType = networkInfo.getSubtype();
			if (TelephonyManager.NETWORK_TYPE_CDMA == subType || TelephonyManager.NETWORK_TYPE_GPRS == subType || TelephonyManager.NETWORK_TYPE_EDGE == subType) {
				type = "2g";
			}
			else if (TelephonyManager.NETWORK_TYPE_UMTS == subType || TelephonyManager.NETWORK_TYPE_HSDPA == subType
					|| TelephonyManager.NETWORK_TYPE_EVDO_A == subType || TelephonyManager.NETWORK_TYPE_EVDO_0 == subType
					|| TelephonyManager.NETWORK_TYPE_EVDO_B == subType) {
				type = "3g";
			}
			else if (TelephonyManager.NETWORK_TYPE_LTE == subType) {
				type = "4g";
			}
		}
		Log.d(" GetNetwork ", type);
		return type;
	}
	
	public static void jumpToSystemSetting(){
		Log.d("Permissions", "jumpToSystemSetting 1");
		Intent intentSetting = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", context.getPackageName(), null);
		intentSetting.setData(uri);
		// Uses request code 0; the result arrives at the stored activity's onActivityResult.
		context.startActivityForResult(intentSetting, 0);
		Log.d("Permissions", "jumpToSystemSetting 2");
	}

	public static String parseIatResult(String json) {
		StringBuffer ret = new StringBuffer();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject joResult = new JSONObject(tokener);
			// For example, {"ws":[{"cw":[{"w":"he"}]},{"cw":[{"w":"llo"}]}]} gives "hello".
			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				// 转写结果词，默认使用第一个结果
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				JSONObject obj = items.getJSONObject(0);
				ret.append(obj.getString("w"));
			}
		} catch (Exception e) {
			// On malformed JSON or an empty candidate list, the text gathered so far is returned,
			// so callers may get a partial or empty string.
			e.printStackTrace();
		}
		return ret.toString();
	}

	public static void iflytekStartListening() {
		if (mIat != null) {
			// Results arrive on the shared IatRecognizerListener.
			mIat.startListening(mRecoListerner);
		}
	}

	public static void iflytekStoptListening() {
		if (mIat != null) {
			mIat.stopListening();
		}
	}
	
	public static void iflytekSetParameter( String key, String value){
		if (mIat != null) {
			mIat.setParameter(key, value);
		}
	}
	
	/**
	 * 上传热词.
	 * 
	 * @param contactsWords
	 */
	public static void updateKeyWords(String contactsWords) {
		
		// Requires setCurrentActivity first, because mIat is used here without a null check. A
		// nonzero return is logged, and the upload's outcome is reported to LexiconUpdateListener.
		int ret = mIat.updateLexicon("userword", contactsWords, mLexiconListener);
		if (ret != 0) {
			Log.e("iflytek", "上传热词失败,错误码：" + ret);
		}
	}

	/**
	 * Implemented natively. iflytekResultCallBack receives the parsed text and the last-piece flag
	 * from IatRecognizerListener, backKeyEventCallBack receives the debounced back key, and
	 * MyActivity.onCreate calls the two path setters.
	 */
	public static native void iflytekResultCallBack(String result, boolean flag);
	
	public static native void backKeyEventCallBack();

	public static native void setExResourcePath(String path);
	
	public static native void setExStorageDirectoryPath(String path);
	
	//通知cocos2dx自定义权限需要弹出系统设置页给用户手动设置
	public static native void requistPermissionSetting(String permissionInfo);

}
