/*
 * Wraps an IDeviceService created for a content URI built from the authority and a table path,
 * which defaults to "device_info_table_new". Each write is followed by reload() on the service,
 * while reads go straight to it. If the factory returns null, writes do nothing, updateDevice
 * returns false, getDevices returns an empty list and lookups return null.
 */
package com.oplus.mydevices.sdk

import android.content.Context
import android.net.Uri
import com.oplus.mydevices.sdk.device.DeviceInfo
import com.oplus.mydevices.sdk.internal.IDeviceService

class DeviceRepository(mContext: Context, private val mAuthority: String, mPath: String) {

    private var service: IDeviceService? = null
    /**
     * Declared lazy, but init reads it at once, so the URI is built during construction.
     */
    private val uriLazy = lazy { Utils.buildUri(mAuthority, mPath) }
    private val uri: Uri by uriLazy

    constructor(context: Context, authority: String) : this(context, authority, "device_info_table_new")

    init {
        service = IDeviceService.Factory.createRepository(mContext, uri)
    }

    fun addDevice(deviceInfo: DeviceInfo) {
        service?.addDevice(deviceInfo)
        service?.reload()
    }

    fun removeDevice(deviceInfo: DeviceInfo) {
        service?.removeDevice(deviceInfo)
        service?.reload()
    }

    /**
     * reload runs even when the update reports failure.
     */
    fun updateDevice(deviceInfo: DeviceInfo): Boolean {
        val done = service?.updateDevice(deviceInfo) ?: false
        service?.reload()
        return done
    }

    /**
     * Copies the results into a new ArrayList, so the caller gets its own mutable list.
     */
    fun getDevices(): ArrayList<DeviceInfo> {

        val result = ArrayList<DeviceInfo>()

        service?.getDevices()?.let {
            it.forEach { deviceInfo ->
                result.add(deviceInfo)
            }
        }

        return result
    }

    fun getDeviceById(deviceId: String): DeviceInfo? {
        return service?.getDeviceInfo(deviceId)
    }
}
