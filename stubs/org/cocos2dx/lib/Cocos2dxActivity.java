// Stand-in for the Cocos2d-x Java layer's activity: the engine is not rebuilt.
package org.cocos2dx.lib;

import android.app.Activity;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
	public void setPackageName(String packageName) {
		Log.d("cocos2dx", "setPackageName " + packageName);
	}
}
