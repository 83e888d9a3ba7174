/*
 * Static helpers pass the activity last given to setCurrentActivity to Helpshift support calls and
 * then log; call setCurrentActivity first so they receive a non-null activity.
 */
package com.zenranex.sdk;

import android.app.Activity;
import android.util.Log;

import com.helpshift.support.dm;

public class HelpShift {

	private static Activity _context = null;

	public static void hsShowConversation() {
		dm.a(_context);
		Log.d("HelpShift", "hsShowConversation success:");
	}

	public static void hsShowFAQs() {
		dm.b(_context);
		Log.d("HelpShift", "ShowFAQs success:");

	}

	public static void setCurrentActivity(Activity act) {
		_context = act;
	}

}
