/*
 * Static helpers that read device, app and network facts from Android system services and Build
 * fields, each returning a plain value. Every method catches its own exceptions, prints them, and
 * falls back to "", 0 or false, so callers cannot tell a failure from an absent value. The methods
 * share no state and can be called in any order.
 */
package com.zenranex.stat;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class DeviceInfo {
	
	/**获取蓝牙mac码
	 */
	public static String getBluetoothMac(Context context){
		String bluetooth_mac = "";
		try {
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			// Only an adapter that exists and is switched on is queried; otherwise the result
			// stays "".
			if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
				bluetooth_mac = bluetoothAdapter.getAddress();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bluetooth_mac;
	}
	
	public static String getWlanMac(Context context)
	{
		String wlan_mac = "";
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null && wifiManager.isWifiEnabled()) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (wifiInfo != null) {
					wlan_mac = wifiInfo.getMacAddress();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return wlan_mac;

	}
	
	public static String getAndroidID(Context context){
		String android_id;
		try {
			// Falls back to "" only when the lookup throws.
			android_id = Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			android_id = "";
			e.printStackTrace();
		}

		return android_id;
	}
	
	/**获取应用versioncode
	 */
	public static int getAppVersionCode(Context context) {
		int VersionCode = 0;
		try {
			PackageManager packageManager = context.getPackageManager();
			String packageName = context.getPackageName();
			// The package is queried only when a manager exists and the package name is non-empty;
			// otherwise the code stays 0.
			if (packageManager != null && !packageName.equals("")) {

				PackageInfo pi = packageManager.getPackageInfo(packageName, 0);
				VersionCode = pi.versionCode;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return VersionCode;
	}
	
	/**获取应用VersionName
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {

			PackageManager packageManager = context.getPackageManager();
			PackageInfo pi = packageManager.getPackageInfo(context.getPackageName(), 0);

			// A null or empty versionName leaves the result "".
			if (pi.versionName != null && pi.versionName.length() > 0) {
				versionName = pi.versionName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	/**获取设备IMEI号
	 */
	public static String getIMEI(Context context){
		
		String IMEI;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			IMEI = tm.getDeviceId();
			// A null id from the telephony service becomes "", and any exception from the service
			// lookup or the call is caught to the same value.
			if(IMEI == null) IMEI = "";
		} catch (Exception e) {
			IMEI = "";
			e.printStackTrace();
		}
		return IMEI;
	}
	
	/**获取IP地址
	 */
	public static String getIP() {
		String ip = "";
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			// Returns the first address, across all interfaces in enumeration order, that is
			// neither loopback nor link-local. It may be IPv4 or IPv6, depending on which the
			// enumeration yields first. If none qualifies, the result is "".
			for (; en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
						ip = inetAddress.getHostAddress();
						return ip;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ip;
	}
	
	/**wifi环境下获取IP地址
	 */
	public static String getIpByWifi(Context context) {
		if (null == context) {
			return "";
		}
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager == null) {
				return "";
			}

			if (!wifiManager.isWifiEnabled()) {
				return "";
			}

			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo == null) {
				return "";
			}
			// The code takes the lowest byte as the first octet and works upward. For example,
			// 0x0101A8C0 gives 192.168.1.1.
			int ip = wifiInfo.getIpAddress();

			int ip0 = ip & 0xFF;
			int ip1 = (ip >> 8) & 0xFF;
			int ip2 = (ip >> 16) & 0xFF;
			int ip3 = (ip >> 24) & 0xFF;

			int[] ips = { ip0, ip1, ip2, ip3 };

			return "" + ips[0] + "." + ips[1] + "." + ips[2] + "." + ips[3];
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**判断是否连接网络
	 */
	public static boolean isConnectInternet(Context context) {
		try {
			ConnectivityManager connect = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connect.getActiveNetworkInfo();
			if (info != null) {
				// Reports whether the active network is available, not whether it is connected.
				return info.isAvailable();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}
	
	/**判断是否使用WIFI
	 */
	public static boolean isConnectWifi(Context context){
		try {
			ConnectivityManager connect = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connect.getActiveNetworkInfo();
			// True only when the active network is Wi-Fi and connected; other types, or no active
			// network, give false.
			if(info!=null&&info.getType()==ConnectivityManager.TYPE_WIFI){
				return info.isConnected();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}
	
	/**判断是否使用移动网络
	 */
	public static boolean isConnect3G(Context context){
		try {
			ConnectivityManager connect = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			if (connect != null) {
				NetworkInfo info = connect.getActiveNetworkInfo();
				// Any active network of mobile type counts, whether or not it is connected.
				if (info!=null&&info.getType() == ConnectivityManager.TYPE_MOBILE) {
					return true;
				}
			} else {
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static String getOSVersion() {
		String versionName = "";
		try {
			if (Build.VERSION.RELEASE != null && !Build.VERSION.RELEASE.isEmpty())
				versionName = Build.VERSION.RELEASE;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	/**是否打开GPS
	 */
	public static boolean isGpsEnabled(Context context) {
		boolean flag = false;
		try {
			LocationManager manager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			if (manager != null)
				flag = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/**是否已连接网络
	 */
	public static boolean isWifiEnabled(Context context) {
		boolean wifiConnected = false;
		try {

			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager == null) {
				return false;
			}
			TelephonyManager telManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// True when the active network of any type is connected, or when the telephony network
			// type is UMTS; && binds tighter than ||, so the UMTS test stands alone. When the
			// first operand is true, telManager is never touched; otherwise a null telManager
			// throws and the result stays false.
			wifiConnected = (connectivityManager.getActiveNetworkInfo() != null
					&& connectivityManager.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED ||
					telManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return wifiConnected;
	}
	
	/**获取手机品牌
	 */
	public static String getPhoneBrand() {
		String brand = "";
		try {
			if(Build.BRAND!=null && !Build.BRAND.isEmpty()) brand = Build.BRAND;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return brand;
	}
	
	/**获取手机型号
	 */
	public static String getPhoneModel() {
		String model = "";
		try {
			if(Build.MODEL!=null && !Build.MODEL.isEmpty()) model = Build.MODEL;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}
}
