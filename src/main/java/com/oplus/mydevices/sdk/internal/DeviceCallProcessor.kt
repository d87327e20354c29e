package com.oplus.mydevices.sdk.internal

import android.os.Bundle
import com.oplus.mydevices.sdk.DeviceSdk

/**
 * A provider call from the panel: the method is the numeric event code, handed with the extras to
 * every app callback; the last callback's answer is returned. A method that is no number gives null.
 */
internal class DeviceCallProcessor : IDeviceCallProcessor {

    override fun processCall(method: String, arg: String, extras: Bundle): Bundle? {
        val event = method.toIntOrNull() ?: return null
        var result: Bundle? = null
        synchronized(DeviceSdk.getCallbacks()) {
            DeviceSdk.getCallbacks().forEach {
                result = it.handleEvent(event, extras)
            }
        }
        return result
    }
}
