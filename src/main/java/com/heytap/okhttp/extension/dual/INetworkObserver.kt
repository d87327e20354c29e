package com.heytap.okhttp.extension.dual

import android.net.Network
import com.heytap.common.bean.NetworkType

/**
 * Each event carries both the network and its reported type, so one observer can serve several
 * types.
 */
interface INetworkObserver {
    /**
     * 获取这个监听器应当监听哪种网络类型。
     *
     * @return 网络类型。
     */
    val networkType: NetworkType

    /**
     * 网络变为可用状态
     *
     * @param network 可用的网络
     * @param type  通知的属于哪个网络
     */
    fun onAvailable(network: Network?, type: NetworkType)

    /**
     * 网络不可用状态
     *
     * @param network 不可用的网络
     * @param type  通知的属于哪个网络
     */
    fun onLost(network: Network?, type: NetworkType)
}
