/*
 * Lazily created singleton whose init hands the game activity to the AppsFlyer and HelpShift
 * facades and initializes GoogleGames with it.
 */
package com.bootstrap;

import android.app.Activity;

import com.zenranex.sdk.AppsFlyer;
import com.zenranex.sdk.GoogleGames;
import com.zenranex.sdk.HelpShift;

/**
 * 把游戏Activity交给由native代码调用的SDK门面（AppsFlyer、HelpShift、GoogleGames）
 */
public class SdkBootstrap {
	private static SdkBootstrap sInstance;

	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized SdkBootstrap getInstance() {
		if (sInstance == null) {
			sInstance = new SdkBootstrap();
		}
		return sInstance;
	}

	public void init(Activity activity) {
		AppsFlyer.setCurrentActivity(activity);
		HelpShift.setCurrentActivity(activity);
		GoogleGames.getInstance().init(activity);
	}
}
