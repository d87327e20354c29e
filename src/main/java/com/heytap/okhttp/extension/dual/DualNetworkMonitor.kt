/*
 * Registers ConnectivityManager callbacks for cellular, Wi-Fi and sub-Wi-Fi. Each is wrapped so
 * that events reach the shared observer group, tagged with the type that was requested. Wi-Fi is
 * watched passively with registerNetworkCallback, while cellular and sub-Wi-Fi use requestNetwork,
 * which asks the system to bring such a network up. Wi-Fi and sub-Wi-Fi are registered at most
 * once per monitor; cellular is requested again on each call.
 */
package com.heytap.okhttp.extension.dual

import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import com.heytap.common.bean.NetworkType

/**
 * 双网卡监控管理中心，提供了如下特性：
 *
 *
 * - 蜂窝网络的监听和回调。
 * - Wlan、蜂窝网络变更接口回调。
 */
class DualNetworkMonitor internal constructor(context: Context?, networkObserverGroup: NetworkObserverGroup) {
    companion object {
        @JvmStatic
        fun getConnectivityManager(context: Context?): ConnectivityManager {
            return context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        }
    }

    /**
     * 网络事件监听器集合
     */
    private var networkObserverGroup: NetworkObserverGroup = networkObserverGroup

    /**
     * 上下文
     */
    private var context: Context? = context

    /**
     * 蜂窝网络回调
     */
    @Volatile
    private var cellularCallback: NetworkCallback? = null

    /**
     * WIFI网络回调
     */
    @Volatile
    private var wifiCallback: NetworkCallback? = null

    /**
     * 双Wi-Fi
     */
    @Volatile
    private var subWifiCallback: NetworkCallback? = null

    /**
     * 监听Wifi、蜂窝网络变更。
     *
     * @param type Wifi或蜂窝网络。
     */
    fun observeNetwork(type: NetworkType) {
        // Every exception is swallowed. Each callback field is assigned before registering, so a
        // registration that throws still leaves the field set, and later Wi-Fi or sub-Wi-Fi calls
        // then return early.
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                val cm = getConnectivityManager(context)
                val networkRequestBuilder = NetworkRequest.Builder()
                if (NetworkType.CELLULAR == type) {
                    val networkRequest = networkRequestBuilder
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        .build()
                    // No guard here: each call builds and requests a new callback and replaces the
                    // reference in cellularCallback.
                    cellularCallback = NetworkCallbackWrapper(
                        NetworkType.CELLULAR, networkObserverGroup)
                    cellularCallback?.let { cm?.requestNetwork(networkRequest, it) }
                } else if (NetworkType.WIFI == type) {
                    if (wifiCallback != null) {
                        return
                    }
                    val networkRequest = networkRequestBuilder
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .build()
                    wifiCallback = NetworkCallbackWrapper(NetworkType.WIFI, networkObserverGroup)
                    wifiCallback?.let { cm?.registerNetworkCallback(networkRequest, it) }
                } else if (NetworkType.SUB_WIFI == type) {
                    if (subWifiCallback != null) {
                        return
                    }
                    // Sub-Wi-Fi is matched by capability 30 on top of internet, with no transport
                    // filter.
                    val networkRequest = networkRequestBuilder
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .addCapability(30)
                        .build()
                    subWifiCallback = NetworkCallbackWrapper(
                        NetworkType.SUB_WIFI, networkObserverGroup)
                    subWifiCallback?.let { cm?.requestNetwork(networkRequest, it) }
                } else {
                    // 不处理
                }
            }
        } catch (e: Throwable) {
            // 吞所有异常。
        }
    }
}
