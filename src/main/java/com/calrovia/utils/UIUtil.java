/*
 * Converts density-independent sizes to pixels and reads the status bar height from the system
 * resources.
 */
package com.calrovia.utils;

import android.content.Context;

/** Sizes on screen. */
public class UIUtil {

    public static int dipToPx(Context context, float dip) {
        // Adds 0.5 before truncating, which rounds: 10dp at density 2.75 is 27.5, giving 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Zero when the platform has no such dimension resource.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
