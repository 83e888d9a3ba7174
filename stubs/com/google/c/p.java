// Stand-in for the Play billing helper's listener of querySkuDetailsAsync (see b_2).
package com.google.c;

import java.util.List;

public interface p {
	void onQuerySkuDetailsFinished(q result, List<t> skuDetailsList);
}
