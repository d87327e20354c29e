/*
 * Reads display facts from a context's resources: dp-to-pixel conversion, screen width in dp,
 * night mode and font scale.
 */
package com.platform.usercenter.tools.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dp2px(Context context, float dp) {
        // Math.round rounds the half up, e.g. 10 dp at density 2.75 is 27.5 and gives 28 px.
        return Math.round(dp * getDisplayMetrics(context).density);
    }

    public static int getDp(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidthDp(Context context) {
        // Width in dp for the current orientation, as the configuration reports it.
        return context.getResources().getConfiguration().screenWidthDp;
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /** True when the day theme is on, so the status bar wants dark text. */
    public static boolean getDarkLightStatus(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Night mode NO and UNDEFINED both count as day, so both give true.
        return mode != Configuration.UI_MODE_NIGHT_YES;
    }

    /** The resources with the system font scale undone (fontScale 1), so screens keep their text sizes. */
    public static Resources getFontNoScaleResource(Context context, Resources resources) {
        Configuration configuration = resources.getConfiguration();
        // updateConfiguration changes this Resources object in place, so every user of it sees
        // font scale 1; the same object is returned.
        if (configuration.fontScale != 1f) {
            Configuration noScale = new Configuration(configuration);
            noScale.fontScale = 1f;
            resources.updateConfiguration(noScale, resources.getDisplayMetrics());
        }
        return resources;
    }
}
