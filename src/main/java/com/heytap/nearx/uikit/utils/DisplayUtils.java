/*
 * Reads sizes from the display metrics and from the platform's own resources, which are looked up
 * by name in the android package. A lookup that finds nothing gives id 0, which each caller turns
 * into false or 0.
 */
package com.heytap.nearx.uikit.utils;

import android.content.Context;
import android.content.res.Resources;

/** Display measures: dp to px, the navigation bar. */
public class DisplayUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5, so 28 px rather than 27.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static int navigationBarResId(Context context) {
        Resources res = context.getResources();
        return res.getIdentifier("navigation_bar_height", "dimen", "android");
    }

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static int getNavigationBarHeight(Context context) {
        int id = navigationBarResId(context);
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
