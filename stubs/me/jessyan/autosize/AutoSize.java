/*
 * Stand-in for the screen-density adaptation library me.jessyan.autosize (not served by any
 * registry here): scales an activity's density so that the screen is the design width wide,
 * or puts the system's density back.
 */
package me.jessyan.autosize;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSize {
    private AutoSize() {
    }

    public static void autoConvertDensityOfGlobal(Activity activity) {
        int designWidth = AutoSizeConfig.getInstance().getDesignWidthInDp();
        if (designWidth <= 0) {
            return;
        }
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        float density = (float) system.widthPixels / designWidth;
        apply(activity, density, (int) (density * 160), density * system.scaledDensity / system.density);
    }

    public static void cancelAdapt(Activity activity) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        apply(activity, system.density, system.densityDpi, system.scaledDensity);
    }

    private static void apply(Activity activity, float density, int densityDpi, float scaledDensity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = density;
        metrics.densityDpi = densityDpi;
        metrics.scaledDensity = scaledDensity;
    }
}
