/*
 * Lamp model that sends commands to a Device with no value, with a value or after a delay; it also
 * sets power, refreshes or unbinds a device, starts OTA by device id, reports readiness and gives
 * a device key.
 */
package com.lanmenix.aiot.contract.lamp.device;

import com.lanmenix.aiot.contract.lamp.ota.OtaAndRenameCallBack;
import com.lanmenix.iot.common.devices.Device;

public interface ILampDeviceModel {
    void refreshDevice(Device device);

    void sendDelayedCommand(Device device, String command, long delay, ControllerDeviceCallBack controllerDeviceCallBack);

    void sendCommand(Device device, String command, ControllerDeviceCallBack controllerDeviceCallBack);

    void sendValueCommand(Device device, String command, Object value, ControllerDeviceCallBack controllerDeviceCallBack);

    /**
     * Takes no callback, so the outcome of the power change is not reported to the caller.
     */
    void setPowerState(Device device, boolean powerOn);

    void startOta(String deviceId, OtaAndRenameCallBack otaAndRenameCallBack);

    boolean isReady();

    String getDeviceKey(Device device);

    void unbindDevice(Device device);
}
