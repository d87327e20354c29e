/*
 * Static helpers that set the system navigation bar color, either of an activity, by taking its
 * window, or of a window directly. The activity form only looks up the window and passes it to the
 * window form.
 */
package com.rm.base.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 导航条相关的工具类
 */
public final class BarUtils {

    /**
     * Throws even when reached through reflection, so the class can only be used through its
     * static methods.
     */
    private BarUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 设置Activity的导航栏颜色
     * @param activity
     */
    public static void setActivityNavigationBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        applyNavigationBarColor(window, color);
    }

    /**
     * 设置给定window的导航栏颜色
     * @param window 需要设置颜色的window
     * @param color  颜色值
     */
    public static void applyNavigationBarColor(Window window, int color) {
        // Window.setNavigationBarColor has effect only when the window draws the system bar
        // backgrounds, so this flag must be added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(color);
    }

}
