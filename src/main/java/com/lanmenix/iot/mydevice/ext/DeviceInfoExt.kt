package com.lanmenix.iot.mydevice.ext

import com.oplus.mydevices.sdk.device.DeviceInfo
import com.lanmenix.iot.common.utils.GsonUtil

/**
 * 深拷贝 device info 对象
 *
 * @receiver DeviceInfo
 * @return DeviceInfo
 */
@Suppress("UNCHECKED_CAST")
fun DeviceInfo.deepCopy(): DeviceInfo{
    // The copy is a Gson JSON round trip, so only fields that Gson serialises survive; transient
    // ones are dropped.
    return (GsonUtil.fromJson(GsonUtil.toJson(this), this::class.java ) as DeviceInfo)
}
