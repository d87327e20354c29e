/*
 * Reads details of the host app and the link state for statistics text, using the context held by
 * AppContextHolder. One method builds a label-and-version tag for the installed package. The other
 * returns a bracketed Chinese text that reads normal or disconnected, depending on BleState.
 */
package com.cylalia.ble.event.stat.one;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cylalia.ble.bluetooth.BleState;
import com.cylalia.ble.common.AppContextHolder;

/**
 * 类说明: app应用信息获取类，如应用名、版本号...等
 */

public class AppInfoUtil {

    public static String getAppNameAndVersion() {
        PackageManager pm = AppContextHolder.getContext().getPackageManager();
        String app_label = "";
        String version = "";
        try {
            // If either package lookup throws, the stack trace is printed and the method returns
            // null rather than a partial tag.
            app_label = pm.getApplicationLabel(pm.getApplicationInfo(
                    AppContextHolder.getContext().getPackageName(),
                    PackageManager.GET_META_DATA)).toString();

            PackageInfo packageInfo = pm.getPackageInfo(AppContextHolder.getContext().getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Spaces in the label become underscores, and the version follows an underscore. For
        // example, label "My App" with version "1.2" gives "My_App_1.2", while a null versionName
        // gives "My_App_null".
        String app_str = app_label.replace(" ", "_") + "_" + version;
        return app_str;
    }

    /**
     * 获取 手环连接状态描述(文字形式)
     */
    public static String getConnectionStatusText() {
        String s = "";
        if (BleState.isConnected())
            s = "[连接:正常]";
        else
            s = "[连接:断线]";
        return s;
    }

}
