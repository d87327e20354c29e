/*
 * Converts dp and sp to whole pixels, rounding half up: 10 dp at density 2.75 is 27.5, plus 0.5
 * makes 28.0, which truncates to 28.
 */
package com.rm.base.util;

public final class SizeUtils {
    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        float scale = Utils.getApp().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(float spValue) {
        float scale = Utils.getApp().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }
}
