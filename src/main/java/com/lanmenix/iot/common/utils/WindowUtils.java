/*
 * Sets and clears the window flag that keeps the screen on for a given Activity, and logs each
 * call to the shared log directory.
 */
package com.lanmenix.iot.common.utils;

import android.app.Activity;
import android.view.WindowManager;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

public class WindowUtils {
    private WindowUtils() {
    }

    /**
     * 保持屏幕常亮
     *
     * @param activity 需要保持屏幕常亮的Activity
     */
    public static void keepScreenOn(Activity activity) {
        // The activity must be non-null and have a window, and the flag affects only that window.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LogUtil.debugCallerAndSave("power-->keepScreenOn", LogPath.logDir);
    }

    /**
     * 清除保持屏幕常亮标志
     * @param activity 关闭keep的Activity
     */
    public static void cancelScreenOn(Activity activity) {
        LogUtil.debugCallerAndSave("power-->cancelScreenOn", LogPath.logDir);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
