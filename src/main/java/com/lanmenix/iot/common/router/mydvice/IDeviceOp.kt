/*
 * ARouter service that unbinds a device and reports the result through an optional
 * IUnbindCallback.
 */
package com.lanmenix.iot.common.router.mydvice

import com.alibaba.android.arouter.facade.template.IProvider
import com.lanmenix.iot.common.callback.IUnbindCallback
import com.lanmenix.iot.common.devices.Device

interface IDeviceOp : IProvider {
    fun unbindDevice(device: Device?, callback: IUnbindCallback?)
}
