/*
 * Adapts a ConnectivityManager callback to INetworkObserver. It forwards availability and loss
 * with the fixed type it was registered for, so observers learn which request fired; a null
 * observer makes events no-ops.
 */
package com.heytap.okhttp.extension.dual

import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import androidx.annotation.RequiresApi
import com.heytap.common.bean.NetworkType

/**
 * 为网络变更播报包装层室，引入观察者模式。
 *
 * @hide
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
internal class NetworkCallbackWrapper(
    private val type: NetworkType,
    private val networkObserver: INetworkObserver?
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        networkObserver?.onAvailable(network, type)
    }

    override fun onLost(network: Network) {
        networkObserver?.onLost(network, type)
    }
}
