/*
 * Reports whether a Connection's state equals ConnectState.CONNECTED; every other state reads as
 * false.
 */
package com.lanmenix.iot.mydevice.ext

import com.oplus.mydevices.sdk.device.ConnectState
import com.oplus.mydevices.sdk.device.Connection

/**
 * 通道链接状态已经连接.
 *
 */
val Connection.isConnected: Boolean
    get() {
        return this.connectState == ConnectState.CONNECTED
    }
