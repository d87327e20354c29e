/*
 * Saves and reads Wi-Fi passwords in preferences under WIFI_SSID_ plus the SSID with its double
 * quotes removed. As a result, "\"Home\"" and "Home" share the key WIFI_SSID_Home; every access
 * passes true as the last argument.
 */
package com.lanmenix.aiot.common.utils;

import android.text.TextUtils;

import com.lanmenix.iot.common.utils.SPUtils;

public class WifiPasswordUtils {
    public static String getWifiPassword(String ssid) {
        // A null or empty SSID returns an empty string without reading storage, and saving ignores
        // it the same way.
        if (TextUtils.isEmpty(ssid)) {
            return "";
        }
        String savedPassword = SPUtils.get("WIFI_SSID_" + removeQuotes(ssid), "", true);

        return savedPassword;
    }

    public static void saveWifiPassword(String ssid, String password) {
        if (TextUtils.isEmpty(ssid)) {
            return;
        }
        SPUtils.put("WIFI_SSID_" + removeQuotes(ssid), password, true);
    }

    private static String removeQuotes(String ssid) {
        return ssid.replace("\"", "");
    }
}
