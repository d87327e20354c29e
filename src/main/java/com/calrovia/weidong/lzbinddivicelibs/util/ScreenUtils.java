/*
 * Converts dp to whole pixels by multiplying by the display density and adding 0.5 before
 * truncating, e.g. 10 dp at 2.75 gives 28.
 */
package com.calrovia.weidong.lzbinddivicelibs.util;

import android.content.Context;

public class ScreenUtils {

    /**
     * Convert Dp to Pixel
     */
    public static int dpInt2px(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
