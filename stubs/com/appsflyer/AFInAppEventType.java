// Stand-in for AppsFlyer's in-app event names (an ad attribution service, not rebuilt).
package com.appsflyer;

public class AFInAppEventType {
	public static final String PURCHASE = "af_purchase";
	public static final String COMPLETE_REGISTRATION = "af_complete_registration";
	public static final String LOGIN = "af_login";
}
