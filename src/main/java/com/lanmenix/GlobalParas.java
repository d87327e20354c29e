/*
 * Holds process-wide flags: isForeground, which LinkApplication's lifecycle callbacks update, and
 * a check for whether the installed build is debuggable.
 */
package com.lanmenix;

import android.content.pm.ApplicationInfo;

import com.lanmenix.iot.common.LibApp;

public class GlobalParas {

    public static boolean isForeground = false;

    public static boolean isDebug() {
        boolean isDebug;
        try {
            // Any failure, for example before LibApp has a context, is treated as not debuggable.
            isDebug = (LibApp.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            isDebug = false;
        }
        return isDebug;
    }
}
