/*
 * Reports whether a service with the given class name appears among the running services listed by
 * ActivityManager, looking at no more than 100 entries.
 */
package com.lanmenix.aiot.vendor.tuya.lamp.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class WiFiCommonUtil {

    public static boolean isServiceRunning(String service, Context context) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(100);
        if (serviceList != null && serviceList.size() > 0) {
            for (ActivityManager.RunningServiceInfo runningService : serviceList) {
                // Matching uses the exact class name and stops at the first hit; a null manager or
                // an empty list yields false.
                if (runningService.service.getClassName().equals(service)) {
                    isRunning = true;
                    break;
                }
            }
        }
        return isRunning;
    }
}
