/*
 * Reads the system brightness setting, and sets brightness for one activity's window only; both
 * use a 0 to 255 scale.
 */
package com.lanmenix.iot.common.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.WindowManager;

public class BrightnessUtils {
    //最大 255

    /**
     * 得到屏幕亮度值
     */
    public static int getBrightness(Activity context) {
        int curBrightnessValue = 0;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            // Returns 0 when the setting cannot be read.
            curBrightnessValue =
                Settings.System.getInt(contentResolver, "screen_brightness");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return curBrightnessValue;
    }

    /**
     * 设置屏幕亮度值
     *
     * @param context
     * @param lightValue 最高亮度：255
     */
    public static void setBrightness(Activity context, final int lightValue) {
        WindowManager.LayoutParams layoutParams = context.getWindow().getAttributes();
        float tempValue = Float.valueOf(String.valueOf(lightValue));
        // Maps 0 to 255 onto the window's 0 to 1 range, e.g. 128 gives about 0.502; the system
        // setting is not changed.
        layoutParams.screenBrightness = tempValue * (1f / 255f);
        context.getWindow().setAttributes(layoutParams);
    }
}
