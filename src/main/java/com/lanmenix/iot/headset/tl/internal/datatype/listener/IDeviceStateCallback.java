package com.lanmenix.iot.headset.tl.internal.datatype.listener;

/**
 * 设备状态回调
 */
public interface IDeviceStateCallback {
}
