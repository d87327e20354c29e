/*
 * Reads facts about the installed app through the Application held by Utils, and turns a missing
 * package or a missing meta-data entry into an empty string.
 */
package com.rm.base.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class AppUtils {
    private AppUtils() {
    }

    public static String getAppPackageName() {
        return Utils.getApp().getPackageName();
    }

    /**
     * Version name of an installed package, or "" when it is not installed.
     */
    public static String getAppVersionName(String packageName) {
        try {
            PackageInfo pi = Utils.getApp().getPackageManager().getPackageInfo(packageName, 0);
            // versionName may be absent from the manifest, so null is mapped to "" just like a
            // missing package.
            return pi == null || pi.versionName == null ? "" : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The install channel from the manifest meta-data "CHANNEL", or "".
     */
    public static String getChannel() {
        try {
            ApplicationInfo ai = Utils.getApp().getPackageManager()
                    .getApplicationInfo(getAppPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            // Bundle.get returns the value in whatever type the manifest gave it. A numeric
            // channel such as 1001 comes back as an Integer, and String.valueOf turns it into
            // "1001".
            Object channel = meta == null ? null : meta.get("CHANNEL");
            return channel == null ? "" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Finishes the top activity's task.
     */
    public static void exitApp() {
        // When no activity is held, nothing is finished.
        Activity top = Utils.topActivityRef.get();
        if (top != null) {
            top.finishAffinity();
        }
    }
}
