/*
 * Holds the device and shortcut identifiers decoded from a shortcut-click request.
 */
package com.lanmenix.iot.mydevice.sdk

data class ShortcutParams(
    /**
     * 设备id
     */
    var deviceId: String,

    /**
     * 设备Mac地址
     */
    var macAddress: String,

    /**
     * 快捷id
     */
    var shortcutId: String,
)
