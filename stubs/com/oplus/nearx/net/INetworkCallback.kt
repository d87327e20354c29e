// Stand-in for the platform network SDK's network-state callback (com.oplus.nearx.net is not served by
// any registry). The app hands in its own check; DEFAULT, used when none is set, takes the network as up.
package com.oplus.nearx.net

interface INetworkCallback {

    fun isNetworkAvailable(): Boolean

    companion object {
        @JvmField
        val DEFAULT: INetworkCallback = object : INetworkCallback {
            override fun isNetworkAvailable(): Boolean = true
        }
    }
}
