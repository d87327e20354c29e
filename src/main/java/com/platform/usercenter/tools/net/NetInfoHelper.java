/*
 * Tells whether the active network is connected through the deprecated NetworkInfo API.
 */
package com.platform.usercenter.tools.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetInfoHelper {

    private NetInfoHelper() {
    }

    @SuppressWarnings("deprecation")
    public static boolean isConnectNet(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No service or no active network leaves info null.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Null info gives false.
        return info != null && info.isConnected();
    }
}
