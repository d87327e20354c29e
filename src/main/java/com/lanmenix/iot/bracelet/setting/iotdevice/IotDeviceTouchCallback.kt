package com.lanmenix.iot.bracelet.setting.iotdevice

/**
 * Drag reordering of the IoT device lists: the listener is told each move of an item from one
 * position to another (IotDeviceAdapter reorders its data).
 */
class IotDeviceTouchCallback {

    interface OnTouchCallbackListener {
        fun onItemMove(sourcePosition: Int, targetPosition: Int)
    }
}
