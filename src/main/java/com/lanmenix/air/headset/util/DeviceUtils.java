/*
 * Reads app and platform version data and compares version strings, either segment by segment as
 * numbers or by flattening a dotted version into one integer for OTA checks.
 */
package com.lanmenix.air.headset.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lanmenix.iot.common.LibApp;

/**
 * 设备工具
 */
public class DeviceUtils {

    /**
     * 获取版本名
     */
    public static String getVersionName() {
        try {
            PackageInfo pi = LibApp.getAppContext().getPackageManager().getPackageInfo(LibApp.getAppContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取设备型号名
     */
    public static String getPhoneModel() {
        return android.os.Build.MODEL;
    }


    /**
     * 获取sdk版本名
     */
    public static String getSdkVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static int getSdkAPILevel() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * @return 版本号相同返回 0, 第一个版本号高返回 1, 第二个版本号高返回-1
     */
    public static int compareVersion(String version1, String version2) {
        if (version1.equals(version2)) {
            return 0;
        }
        // 注意此处为正则匹配，不能用".","_"
        String[] version1Array = version1.split("[._]");
        String[] version2Array = version2.split("[._]");
        int index = 0;
        // 获取最小长度值
        int minLen = Math.min(version1Array.length, version2Array.length);
        // diff is assigned inside the loop condition, so it keeps the first non-zero difference.
        // For example, "1.10" vs "1.9" gives 10 - 9 = 1 and returns 1.
        long diff = 0;
        // 循环判断每位的大小
        while (index < minLen
                && (diff = Long.parseLong(version1Array[index])
                - Long.parseLong(version2Array[index])) == 0) {
            index++;
        }
        // With equal shared segments, the longer version wins only if an extra segment is above
        // zero, so "1.2" vs "1.2.0" returns 0.
        if (diff == 0) {
            // 如果位数不一致，比较多余位数
            for (int i = index; i < version1Array.length; i++) {
                if (Long.parseLong(version1Array[i]) > 0) {
                    return 1;
                }
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Long.parseLong(version2Array[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }

    public static int deviceOTAVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return 0;
        }

        // Dots are removed before the digit check, so "1.2.3" becomes 123 and "1.2a" gives 0.
        version = version.replaceAll("\\.", "").trim();
        return version.matches("\\d+") ? Integer.valueOf(version) : 0;
    }
}
