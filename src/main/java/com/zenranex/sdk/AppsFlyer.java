/*
 * Sends in-app events to AppsFlyer. Each purchase, registration, login or custom event method
 * builds a parameter map and passes it to trackEvent along with the application context of the
 * stored activity. setCurrentActivity must be called first: the tracking methods read context
 * directly, so before it is set they throw NullPointerException.
 */
package com.zenranex.sdk;

import android.app.Activity;
import android.util.Log;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyer {

	/**
	 * Static and shared by every call; holds the activity last passed to setCurrentActivity.
	 */
	private static Activity context = null;

	/**
	 * 调用afCheckPurchase事件需要传的参数
	 * 
	 * @param revenue 货币数量
	 * @param productId 产品ID
	 */
	public static void afCheckUserPurchase(String revenue, String productId) {

		String productIdentifier = productId;
		Map<String, Object> eventValueBuy = new HashMap<String, Object>();
		// Revenue is sent as the caller's string. Currency is always USD and content type always
		// "purchasetype", whatever the product.
		eventValueBuy.put(AFInAppEventParameterName.REVENUE, revenue);
		eventValueBuy.put(AFInAppEventParameterName.CONTENT_ID, productIdentifier);
		eventValueBuy.put(AFInAppEventParameterName.CONTENT_TYPE, "purchasetype");
		eventValueBuy.put(AFInAppEventParameterName.CURRENCY, "USD");
		AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), AFInAppEventType.PURCHASE,
				eventValueBuy);
	}

	/**
	 * 
	 * 调用afCheckRegistration事件需要传的参数
	 * 
	 * @param registrationMethod 注册方式
	 */
	public static void afCheckUserRegistration(String registrationMethod) {
		Map<String, Object> eventValueRegist = new HashMap<String, Object>();
		eventValueRegist.put(AFInAppEventParameterName.REGSITRATION_METHOD, registrationMethod);
		AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), AFInAppEventType.COMPLETE_REGISTRATION,
				eventValueRegist);
		Log.d("AppsFlyer","afCheckUserRegistration success:"+registrationMethod);
		
		
	}

	/**
	 * 调用afCheckLogin需要传的参数
	 * 
	 */
	public static void afCheckUserLogin() {
		// The login event carries an empty parameter map.
		Map<String, Object> eventValue = new HashMap<String, Object>();
		AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), AFInAppEventType.LOGIN, eventValue);
		Log.d("AppsFlyer", "afCheckUserLogin success");
	}

	/**
	 * 调用afCustomEvent事件需要传的参数
	 * 
	 * @param name 事件名
	 * @param key 键
	 * @param value 值
	 */
	public static void afCustomEvent(String name, String key, String value) {
		
		Map<String, Object> eventValue = new HashMap<String, Object>();
		// Only one pair is sent; for example ("level_up", "level", "5") tracks event level_up with
		// level mapped to "5".
		eventValue.put(key, value);
		AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), name, eventValue);
		Log.d("AppsFlyer","afCustomEventJNI success :" + name+","+key+","+value);
		
	}
	
	/**
	 * 设置唯一标识
	 * 
	 * @param userId 用户id
	 */
public static void afSetCustomerUserId(String userId){
		
		AppsFlyerLib.getInstance().b(userId);
		Log.d("AppsFlyer", "afSetCustomerUserId success:" + userId);
	}

	public static void setCurrentActivity(Activity act) {
		context = act;
	}

}
