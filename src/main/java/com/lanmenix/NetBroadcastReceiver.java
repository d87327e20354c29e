/*
 * Handles the system connectivity broadcast that LinkApplication registers, reading the mobile and
 * Wi-Fi network info from ConnectivityManager. It returns at once when the service is unavailable,
 * and it checks each network info for null before using it.
 */
package com.lanmenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn == null)
            return;
        NetworkInfo gprs = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (gprs != null && !gprs.isConnected() && wifi != null) {
            wifi.isConnected();
        }
    }


}
