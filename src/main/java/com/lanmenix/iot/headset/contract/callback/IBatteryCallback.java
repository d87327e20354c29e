package com.lanmenix.iot.headset.contract.callback;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.headset.contract.bean.HeadsetRole;

/**
 * 电量接口回调
 */
public interface IBatteryCallback {
    /**
     * 电量改变
     * @param device
     * @param singleDeviceType
     * @param level
     * @param changing
     */
    void onBattery(Device device, HeadsetRole singleDeviceType, int level, boolean changing);

    /**
     * 设备电量改变
     * @param device
     */
    default void onDeviceBattery(Device device){

    }
}
