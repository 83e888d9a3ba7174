// Stand-in for an iFlytek internal message callback, only so that the first commit's g compiles.
package com.iflytek.common.a;

interface b_2 {
	void a(String msg, int type);
}
