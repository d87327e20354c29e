/*
 * Checks connectivity through ConnectivityManager. Each check returns false instead of throwing
 * when the service, the active network or the permission is missing.
 */
package com.oplus.nearx.track.internal.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** Network state checks that decide whether events may be uploaded now. */
object NetworkUtil {

    private fun capabilities(context: Context): NetworkCapabilities? {
        // Returns null when the service is missing or there is no active network.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return null
        return manager.getNetworkCapabilities(manager.activeNetwork ?: return null)
    }

    @JvmStatic
    fun isDefaultNetConnected(context: Context): Boolean = runCatching {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        manager.activeNetworkInfo?.isConnected == true
    }.getOrDefault(false)

    @JvmStatic
    fun isWifiConnected(context: Context): Boolean = runCatching {
        // This is true only when the active network carries a Wi-Fi transport.
        capabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
    }.getOrDefault(false)
}
