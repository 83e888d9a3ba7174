// Stand-in for the Play billing helper's listener of the purchase flow (see b_2).
package com.google.c;

public interface m {
	void onIabPurchaseFinished(q result, s purchase);
}
