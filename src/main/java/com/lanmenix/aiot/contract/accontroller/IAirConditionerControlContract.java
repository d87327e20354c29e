/*
 * Entry contract for an air conditioner: given a Device, it hands out the control, infrared, timer
 * and data managers, sends a raw command string and reports whether the device is powered on.
 */
package com.lanmenix.aiot.contract.accontroller;

import com.lanmenix.aiot.contract.common.IAIotCommonManager;
import com.lanmenix.iot.common.devices.Device;

public interface IAirConditionerControlContract<D extends Device> extends IAIotCommonManager {

    IAirconControlManager getControlManager(Device device);

    IInframedManager getInframedManager(Device device);

    IAirconTimerManager getTimerManager2(Device device);

    IAirconDataManager getDataControl(Device device);

    void sendCommand(Device device, String cmd);

    @Override
    boolean isDevicePowerOn(Device device);
}
