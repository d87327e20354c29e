/*
 * Switches the status bar icons between dark and light through a hidden flag word on the window's
 * LayoutParams, reached by reflection. It reads a static bit constant, sets or clears that bit in
 * the instance flags field, then writes the attributes back to the window. It returns true only
 * when every step succeeds. It returns false when the window is null or any field lookup or access
 * throws.
 */
package com.lanmenix.air.headset.statusbar;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

class FlymeHelper implements IHelper {

    @Override
    public boolean setStatusBarLightMode(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // Null is passed because the flag constant is a static field, so it needs no
                // instance.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    // AND with the complement clears only this bit and leaves the other bits in
                    // the flags word unchanged.
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The changed LayoutParams take effect only once they are handed back to the
                // window through setAttributes.
                window.setAttributes(lp);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
