/*
 * Reports device state: whether the GPS location provider is enabled, and the status bar height in
 * pixels.
 */
package com.lanmenix.util;

import android.content.Context;
import android.location.LocationManager;

import com.lanmenix.iot.common.LibApp;

/** 系统状态
 *
 */
public class SystemStateUtil {

    /**
     * A null context gives false without a lookup; otherwise the result is LocationManager's
     * enabled state for GPS_PROVIDER.
     */
    public static boolean isOpenGPS(final Context context) {

        if (null == context) {
            return false;
        }

        // 判断GPS模块是否开启
        boolean enabledGPS;
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        enabledGPS = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (enabledGPS) {
            return true;
        } else {
            return false;
        }

    }

    public static int getStateBarHeight() {
        Context context = LibApp.getAppContext();
        int result = 0;
        int resourceId = context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        // If the platform dimen is missing or zero, falls back to 20dp rounded up to whole pixels:
        // density 2.625 gives 52.5, so 53.
        if (result == 0) {
            int dip20 = (int) Math.ceil(context.getResources()
                    .getDisplayMetrics().density * 20.0F);
            result = dip20;
        }
        return result;
    }
}
