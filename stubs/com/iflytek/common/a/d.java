// Stand-in for an iFlytek internal class, only so that the first commit's g compiles: it logs
// what g forwards.
package com.iflytek.common.a;

import android.util.Log;

final class d {
	static void access$4300(d owner, String msg, int type) {
		Log.d("iflytek", "message " + type + ": " + msg);
	}
}
