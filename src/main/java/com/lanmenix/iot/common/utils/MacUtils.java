/*
 * Normalizes MAC strings to colon-separated form and compares them ignoring colons and letter
 * case, logging each call.
 */
package com.lanmenix.iot.common.utils;

import android.text.TextUtils;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

public class MacUtils {
    public static String formatMac(String mac) {
        String finalMac = mac;
        if (!TextUtils.isEmpty(mac) && !mac.contains(":")) {
            // A colon goes after every two characters, then the trailing one is dropped:
            // "AABBCCDDEEFF" becomes "AA:BB:CC:DD:EE:FF".
            finalMac = mac.replaceAll("(.{2})", "$1:");
            finalMac = finalMac.substring(0, finalMac.length() - 1);
        }

        LogUtil.errorAndSave(" input mac = " + mac + " , finalMac =  " + finalMac, LogPath.tuyaDir);
        return finalMac;
    }

    /**
     * 判断mac是否一样
     */
    public static boolean isSameMac(String mac, String mac2) {
        LogUtil.errorAndSave("isSameMac , mac = " + mac + " , mac2 = " + mac2, LogPath.smartScaleDir);
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(mac2)) {
            return false;
        }
        // Empty or null input gives false.
        return mac.replace(":", "").equalsIgnoreCase(mac2.replace(":", ""));
    }
}
