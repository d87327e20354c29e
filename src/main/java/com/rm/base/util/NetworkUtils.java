/*
 * Tells whether the device has a connected active network, using the system ConnectivityManager,
 * and defines a NetworkType enum of connection kinds.
 */
package com.rm.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    private NetworkUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 获取活动网络信息
     *
     * @return NetworkInfo
     */
    private static NetworkInfo getActiveNetworkInfo() {
        // getActiveNetworkInfo returns null when there is no default network.
        return ((ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    /**
     * 判断网络是否可用
     *
     * @return {@code true}: 可用<br>{@code false}: 不可用
     */
    public static boolean isNetworkConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        // No active network gives false, and so does a network that exists but is not yet
        // connected.
        return (info != null && info.isConnected());
    }

    /**
     * 网络连接类型
     **/
    public enum NetworkType {
        /**
         * wifi类型
         **/
        NETWORK_WIFI,
        /**
         * 4g类型
         **/
        NETWORK_4G,
        /**
         * 3g类型
         **/
        NETWORK_3G,
        /**
         * 2g类型
         **/
        NETWORK_2G,
        /**
         * 未知网络
         **/
        NETWORK_UNKNOWN,
        /**
         * 没有网络
         **/
        NETWORK_NO
    }

}
