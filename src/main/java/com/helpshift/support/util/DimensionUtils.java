package com.helpshift.support.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density-independent pixels to pixels on this screen.
 */
public final class DimensionUtils {
    public static float dpToPx(Context context, int dp) {
        // Scales by screen density: 16 dp at density 2.0 gives 32.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
