/*
 * Forwards each callback's message and type argument, unchanged, to the owning d object through
 * its static accessor.
 */
package com.iflytek.common.a;

final class g implements b_2 {
	final d a;

	g(d owner) {
		this.a = owner;
	}

	@Override
	public final void a(final String msg, final int type) {
		d.access$4300(a, msg, type);
	}
}
