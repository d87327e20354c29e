/*
 * Looks up the primary device of a given type through a shared device manager proxy, suspending
 * the caller until the proxy connects if it is not yet bound. When the delegate already exists,
 * the query runs at once; otherwise it is queued with runWhenConnected, and the coroutine resumes
 * with that later result.
 */
package com.lanmenix.link.location.sport.sportleaderboard

import android.content.Context
import android.os.RemoteException
import com.lanmenix.iot.common.BaseDeviceManagerProxy
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.devices.DeviceType
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class DeviceManager {
    companion object {
        /**
         * Returns null when the delegate reports no primary device or when a RemoteException is
         * thrown, whether by the immediate call or by the deferred call inside the callback.
         */
        suspend fun getPrimaryDevice(context: Context, deviceType: DeviceType): Device? {
            val deviceManagerProxy = BaseDeviceManagerProxy.getOrCreate(context, deviceType)
            try {
                if (deviceManagerProxy.delegate != null) {
                    return deviceManagerProxy.delegate!!.getPrimaryDevice(deviceType.toInt())?.device
                }
                LogUtil.e("getPrimaryDevice--->deviceManagerProxy:$deviceManagerProxy", LogPath.logDir)
                // Not bound yet: wait until the proxy is connected, then query again
                return suspendCancellableCoroutine<Device?> { continuation ->
                    deviceManagerProxy.runWhenConnected {
                        var primaryDevice: Device? = null
                        try {
                            primaryDevice = deviceManagerProxy.delegate?.getPrimaryDevice(deviceType.toInt())?.device
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }

                        // Skips resume when the continuation has already completed, for example
                        // after the waiting caller was cancelled.
                        if (!continuation.isCompleted) {
                           continuation.resume(primaryDevice)
                        }
                    }
                }
            } catch (e: RemoteException) {
                e.printStackTrace()
                LogUtil.e("getPrimaryDevice--->deviceManagerProxy:" + e.message, LogPath.logDir)
            }
            // Reached only after the immediate lookup throws RemoteException; both successful
            // paths return earlier.
            return null
        }
    }
}
