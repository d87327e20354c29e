/*
 * Lamp device controller contract: sends commands to a Device, sends timed commands, fetches state
 * by device id, toggles notifications, starts firmware updates and removes devices. Results go to
 * the given callbacks, and it also exposes connection state and release.
 */
package com.lanmenix.aiot.contract.lamp.device;

import com.lanmenix.aiot.contract.lamp.ota.OtaAndRenameCallBack;
import com.lanmenix.iot.common.devices.Device;

public interface ILampDeviceController {
    String getDeviceKey(Device device);

    boolean isConnected();

    void release();

    void removeDevice(Device device);

    void sendCommand(Device device, String command, Object value, ControllerDeviceCallBack controllerDeviceCallBack);

    void sendTimedCommand(String command, long time, ControllerDeviceCallBack controllerDeviceCallBack);

    void fetchDeviceState(String deviceId , ControllerDeviceCallBack callBack);

    void setNotifyEnabled(boolean enabled);

    void startOta(String deviceId, OtaAndRenameCallBack otaAndRenameCallBack);
}
