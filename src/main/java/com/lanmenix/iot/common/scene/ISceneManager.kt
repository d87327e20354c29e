/*
 * Receives device actions and geofence events. Device actions default to no-op.
 */
package com.lanmenix.iot.common.scene

import com.lanmenix.iot.common.devices.Device

interface ISceneManager {

    fun onDeviceAction(device: Device?, action: String?) {}
    fun onGeofenceActon(idStr: String?, action: Int)
}
