package com.heytap.common.manager

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import com.heytap.common.Logger
import com.heytap.common.iinterface.IDevice

/**
 * The device and its network as the HTTP DNS part needs them: model and versions, the carrier,
 * the kind of network, and where the GSLB key comes from.
 */
class DeviceInfo(
    private val context: Context,
    private val logger: Logger,
    private val deviceId: String,
    private val allUseGslbKey: Boolean = false
) : IDevice {

    private var gslbKeyProvider: (() -> String?)? = null

    override val carrierName: String?
        get() = (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName

    override val model: String = Build.MODEL.orEmpty()
    override val romVersion: String = Build.DISPLAY.orEmpty()
    override val osVersion: String = Build.VERSION.RELEASE.orEmpty()

    /** The device's group: a stable number from 0 to 99 taken from its id. */
    override val adg: String
        get() = if (deviceId.isEmpty()) "" else ((deviceId.hashCode() and Int.MAX_VALUE) % 100).toString()

    override fun networkType(): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val capabilities = manager?.getNetworkCapabilities(manager.activeNetwork) ?: return "NONE"
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "MOBILE"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
            else -> "UNKNOWN"
        }
    }

    /** What the addresses of a host depend on: the carrier on a mobile network, else the kind of network. */
    override fun networkKey(): String = networkType().let { if (it == "MOBILE") carrierName.orEmpty() else it }

    override fun setTapGslbKeyProvider(provider: () -> String?) {
        gslbKeyProvider = provider
    }
}
