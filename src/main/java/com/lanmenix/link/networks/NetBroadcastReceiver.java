/*
 * Handles connectivity broadcasts by checking whether the Wi-Fi and mobile networks are connected,
 * logging both results, setting the uploader's connection flag, and posting an event-bus message
 * that carries a code for the network in use.
 */
package com.lanmenix.link.networks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.sevice.ServerDataUploader;

/**
 * 网络状态监听
 *
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no ConnectivityManager, the method neither updates the uploader's flag nor posts
        // any message.
        if (connectivityManager == null) {
            return;
        } else {

            // Either lookup may return null; the checks below treat null as not connected.
            final NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            final NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            boolean hasWifiNet = wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
            boolean hasMobileNet = mobileNetworkInfo != null && mobileNetworkInfo.isConnected();

            LogUtil.e("network change hasWifiNet:" + hasWifiNet + " mobNetwork：" + hasMobileNet, LogPath.NETWORK);

            // The uploader's flag follows the current state; it is cleared when both networks are
            // down.
            ServerDataUploader.getInstance().setNetworkConnected(hasWifiNet || hasMobileNet);

            //判断当前所处网络情况
            int current = 0;
            // Wi-Fi takes precedence, so both connected gives 1, only mobile gives 2, and neither
            // leaves 0.
            if (hasWifiNet) {
                current = 1;
            } else if (hasMobileNet) {
                current = 2;
            }

            //发送网络状态切换消息
            EventBusHelper.post(new BaseMessage(303, current));
        }
    }
}
