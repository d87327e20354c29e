/*
 * Turns network callbacks into updates of a weakly held DualNetworkManager. Each event's type is
 * refined first: a WIFI event on a network with capability 30 becomes SUB_WIFI. A WIFI event for
 * the network already stored as sub-Wi-Fi is ignored and returns null. The refined type decides
 * which manager field is set or cleared and is returned to the caller. If the manager has been
 * collected, nothing changes and the incoming type is returned.
 */
package com.heytap.okhttp.extension.dual

import android.content.Context
import android.net.Network
import com.heytap.common.bean.NetworkType
import java.lang.ref.WeakReference

class InnerNetworkObserver internal constructor(
    private val networkManagerRef: WeakReference<DualNetworkManager>,
    private val networkType: NetworkType,
) {
    /**
     * 在某个网络上可用
     *
     * @param network 可用的网络
     * @param type 当前更新的网络类型
     */
    fun onAvailable(network: Network?, type: NetworkType): NetworkType? {
        var realType: NetworkType? = type
        val networkManager = networkManagerRef.get()
        if (networkManager != null) {
            networkManager.logger?.info("DualNetworkManager", "onAvailable: " + type + " , id: " + network)
            // Example: a Wi-Fi callback for a network whose capabilities include 30 gives
            // SUB_WIFI, and the network is stored through setSubWifiNetwork.
            if (NetworkType.WIFI == type && hasSubWifiCapability(networkManager.context, network)) {
                realType = NetworkType.SUB_WIFI
            }
            networkManager.logger?.info("DualNetworkManager", "onAvailable: real " + realType)
            // 与已记录的双Wi-Fi网络相同时忽略。
            if (realType == NetworkType.WIFI &&
                network.toString() == networkManager.getNetwork(false).toString()) {
                return null
            }
            if (NetworkType.WIFI == realType) {
                // The first Wi-Fi network after none re-requests cellular through
                // resetCellularObserver; later Wi-Fi changes only replace the stored network.
                if (networkManager.wifiNetwork == null) {
                    networkManager.wifiNetwork = network
                    networkManager.resetCellularObserver()
                } else {
                    networkManager.wifiNetwork = network
                }
            } else if (NetworkType.CELLULAR == realType) {
                networkManager.setCellularNetwork(network)
            } else if (NetworkType.SUB_WIFI == realType) {
                networkManager.setSubWifiNetwork(network)
            }
        }
        return realType
    }

    /**
     * 在某个网络上断开
     *
     * @param network 断开的网络
     * @param type 当前更新的网络类型
     */
    fun onLost(network: Network?, type: NetworkType): NetworkType? {
        var realType: NetworkType? = type
        val networkManager = networkManagerRef.get()
        if (networkManager != null) {
            networkManager.logger?.info("DualNetworkManager", "onLost: " + type + " , id: " + network)
            if (NetworkType.WIFI == type && hasSubWifiCapability(networkManager.context, network)) {
                realType = NetworkType.SUB_WIFI
            }
            networkManager.logger?.info("DualNetworkManager", "onLost: real " + realType)
            // 与已记录的双Wi-Fi网络相同时忽略。
            if (realType == NetworkType.WIFI &&
                network.toString() == networkManager.getNetwork(false).toString()) {
                return null
            }
            // Clearing with null leaves the failed flags as they were, since they reset only on
            // non-null networks.
            if (NetworkType.WIFI == realType) {
                networkManager.wifiNetwork = null
            } else if (NetworkType.CELLULAR == realType) {
                networkManager.setCellularNetwork(null)
            } else if (NetworkType.SUB_WIFI == realType) {
                networkManager.setSubWifiNetwork(null)
            }
        }
        return realType
    }

    fun getNetworkType(): NetworkType {
        return networkType
    }

    // 双wifiCapabilities
    private fun hasSubWifiCapability(context: Context?, network: Network?): Boolean {
        val cm = DualNetworkMonitor.getConnectivityManager(context)
        if (cm != null) {
            val networkCapabilities = cm.getNetworkCapabilities(network)
            return networkCapabilities != null && networkCapabilities.hasCapability(30)
        }
        return false
    }
}
