/*
 * Adapts ILampDeviceModel onto one ILampDeviceController, fetched from LampDeviceManager at
 * construction, and forwards each call to it. Only sendValueCommand, getDeviceKey and unbindDevice
 * pass their Device argument on. The other methods ignore it and act through the controller
 * obtained for the constructor's device.
 */
package com.lanmenix.iot.lamp.config;

import com.lanmenix.aiot.contract.lamp.device.ControllerDeviceCallBack;
import com.lanmenix.aiot.contract.lamp.device.ILampDeviceController;
import com.lanmenix.aiot.contract.lamp.device.ILampDeviceModel;
import com.lanmenix.aiot.contract.lamp.ota.OtaAndRenameCallBack;
import com.lanmenix.aiot.manager.lamp.LampDeviceManager;
import com.lanmenix.iot.common.devices.Device;

public class LampDeviceModelImpl implements ILampDeviceModel {

    private ILampDeviceController controller;

    public LampDeviceModelImpl(Device device) {
        controller = LampDeviceManager.getInstance().getDeviceController(device);
    }

    @Override
    public void sendDelayedCommand(Device device, String dpIdStr, long time, ControllerDeviceCallBack controllerDeviceCallBack) {
        // The delay goes to sendTimedCommand unchanged, with no unit conversion here.
        controller.sendTimedCommand(dpIdStr, time, controllerDeviceCallBack);
    }

    @Override
    public void sendValueCommand(Device device, String dpIdStr, Object value, ControllerDeviceCallBack controllerDeviceCallBack) {
        controller.sendCommand(device, dpIdStr, value, controllerDeviceCallBack);
    }

    @Override
    public void sendCommand(Device device, String dpIdStr, ControllerDeviceCallBack controllerDeviceCallBack) {
        // Despite its name, this method asks the controller for the current state of the data
        // point; no value is written.
        controller.fetchDeviceState(dpIdStr, controllerDeviceCallBack);
    }

    @Override
    public void refreshDevice(Device device) {
        // Refreshing is done by releasing the controller.
        controller.release();
    }

    @Override
    public void setPowerState(Device device, boolean isOn) {
        // Power state maps to turning notifications on or off on the controller.
        controller.setNotifyEnabled(isOn);
    }

    @Override
    public boolean isReady() {
        return controller.isConnected();
    }

    @Override
    public void startOta(String domain, OtaAndRenameCallBack otaAndRenameCallBack) {
        controller.startOta(domain, otaAndRenameCallBack);
    }

    @Override
    public String getDeviceKey(Device device) {
        return controller.getDeviceKey(device);
    }

    @Override
    public void unbindDevice(Device device) {
        controller.removeDevice(device);
    }
}
