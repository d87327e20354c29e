/*
 * Turns the keep-screen-on window flag on and off for an activity; each call changes only the
 * window of the given activity, and the flag remains set until cancelScreenOn clears it.
 */
package com.calrovia.weidong.lzbinddivicelibs.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 窗口相关的工具方法
 */

public class WindowUtils {
    private WindowUtils() {
    }

    // 设置屏幕常亮
    public static void keepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // 取消屏幕常亮
    public static void cancelScreenOn(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

}
