package com.lanmenix.iot.mydevice.sdk

import android.content.Context
import com.lanmenix.iot.mydevice.headset.getCustomImageUrl

/**
 * Picture of a device card for the OS panel: the device's own colour picture when the headset
 * config knows one (see getCustomImageUrl), else empty and the panel shows its default.
 */
object ImageCacheManager {
    private var appContext: Context? = null

    fun init(context: Context) {
        appContext = context.applicationContext ?: context
    }

    fun getImageUrl(deviceName: String?, mac: String?): String {
        if (deviceName.isNullOrEmpty() || mac.isNullOrEmpty()) {
            return ""
        }
        return getCustomImageUrl(deviceName, mac)
    }
}
