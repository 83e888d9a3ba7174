// Stand-in for the Play billing helper's listener of queryInventoryAsync (see b_2).
package com.google.c;

public interface o {
	void onQueryInventoryFinished(q result, r inventory);
}
