/*
 * Reads application meta-data values from the manifest as strings and passes device identifier
 * requests to PlatformHandler and DeviceID.
 */
package com.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zenranex.comm.PlatformHandler;
import com.zenranex.stat.DeviceID;

/**
 * SDK配置（AndroidManifest中application的meta-data）与设备标识
 */
public class SdkConfig {

	public static String getMetaData(Context context, String key) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// metaData is null when the application declares no meta-data; that case, a missing
			// key and a null value all end as "".
			Object value = metaData == null ? null : metaData.get(key);
			// Non-string values, such as integers, are turned into text with String.valueOf.
			return value == null ? "" : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getValue(Context context, String key) {
		// Same as getMetaData.
		return getMetaData(context, key);
	}

	/** 设备标识：Wi-Fi MAC、IMEI、IMSI、SIM序列号、ANDROID_ID依次取第一个可用值 */
	public static String getDeviceId(Context context) {
		return PlatformHandler.getDeviceId();
	}

	/** 备用设备标识：本机保存的UUID */
	public static String getBackupDeviceId(Context context) {
		return DeviceID.getDeviceID(context);
	}

	public static String getMac() {
		return PlatformHandler.getMacAddress();
	}

	public static boolean isEmpty(String s) {
		// True for both null and "".
		return s == null || s.length() == 0;
	}
}
