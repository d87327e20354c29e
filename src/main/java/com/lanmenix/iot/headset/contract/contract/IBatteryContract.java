package com.lanmenix.iot.headset.contract.contract;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.headset.contract.callback.IBatteryCallback;

/**
 * 电量接口
 */
public interface IBatteryContract {
    /**
     * 注册设备电量回调
     * @param device 设备
     * @param batteryCallback 返回执行结果
     */
    public void registerBatteryCallback(Device device, IBatteryCallback batteryCallback);

    /**
     * 取消注册设备电量回调
     * @param device 设备
     * @param batteryCallback 返回执行结果
     */
    public void unregisterBatteryCallback(Device device, IBatteryCallback batteryCallback);

}
