/*
 * Declares the callbacks a client implements for service binding, readiness, disconnect, reset,
 * state changes, events and device requests, which reply through IResult. Only requestDevice has a
 * default empty body.
 */
package com.oplus.mydevices.sdk

import android.os.Bundle
import com.heytap.deviceinfo.MyDevicesInterface

interface IDeviceCallback {

    fun onServiceBound(service: MyDevicesInterface)

    fun onReady()

    fun onDisconnected()

    fun onReset()

    fun onStateChanged(state: Int)

    /**
     * May return null when there is no reply Bundle.
     */
    fun handleEvent(event: Int, extra: Bundle): Bundle?

    fun updateDeviceResult(deviceId: String, result: IResult)

    fun removeDeviceResult(deviceId: String, result: IResult)

    fun requestDeviceOperation(deviceId: String, operationId: String, result: IResult)

    fun requestDevice(deviceId: String, result: IResult){

    }

}
