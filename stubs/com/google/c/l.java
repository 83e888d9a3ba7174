// Stand-in for the Play billing helper's listener of consumeAsync of several purchases (see b_2).
package com.google.c;

import java.util.List;

public interface l {
	void onConsumeMultiFinished(List<s> purchases, List<q> results);
}
