/*
 * Switches the status bar icon color through a vendor window API found by reflection. It loads a
 * vendor LayoutParams class, reads its int flag constant, looks up setExtraFlags(int, int) on the
 * window's runtime class, and calls it with either the flag or 0 as the first argument. It returns
 * true once the call succeeds. It returns false when the window is null or any class, field or
 * method lookup or the invocation throws.
 */
package com.lanmenix.air.headset.statusbar;

import android.app.Activity;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

class MIUIHelper implements IHelper {

    @Override
    public boolean setStatusBarLightMode(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object argument passed here is not used to read it.
                int darkModeFlag = field.getInt(layoutParams);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);//状态栏亮色且黑色字体
                } else {
                    setExtraFlags.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                return true;
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
