// Stand-in for the Play billing helper's listener of startSetup (see b_2).
package com.google.c;

public interface n {
	void onIabSetupFinished(q result);
}
