package com.lanmenix.link.sport.odmframework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanmenix.iot.common.LibApp;

/**
 * The phone's network as the firmware-update log records it.
 */
public class NetWorkUtil {

    /**
     * The type name of the active network ("WIFI", "MOBILE", ...), or "" when the phone has none.
     */
    public static String getNetworkType() {
        Context context = LibApp.getContext();
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "" : info.getTypeName();
    }
}
