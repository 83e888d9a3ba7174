// Stand-in for the Play billing helper's listener of consumeAsync of one purchase (see b_2).
package com.google.c;

public interface k {
	void onConsumeFinished(s purchase, q result);
}
