/*
 * Remote-control handler for smart outlets. onReceive acts only on SWITCH functions aimed at a
 * SMART_OUTLET device. An unsupported device is reported to the controller as offline; otherwise
 * the switch value sets the power. onFunctions lists the device's functions, sends them to the
 * receiver and returns them, while handleMessage does nothing.
 */
package com.lanmenix.iot.outlet.utils;

import com.lanmenix.aiot.manager.outlet.IotOutletManager;
import com.lanmenix.aiot.manager.outlet.OutletManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.remotecontroller.AbstractIotController;
import com.lanmenix.iot.common.remotecontroller.IotFunction;
import com.lanmenix.iot.common.remotecontroller.IotOnlineFunction;
import com.lanmenix.iot.common.remotecontroller.RemoteControllerHelper;

import java.util.ArrayList;
import java.util.List;

public class IotOutletController extends AbstractIotController {

    private List<Device> connectDevices = new ArrayList<>();

    public IotOutletController(Device device) {
        super(device);
    }

    @Override
    public void onReceive(Device controlDev, Device remoteControlledDev, IotFunction argObj) {
        LogUtil.e("IotOutletController onReceive " + remoteControlledDev.getMac(), LogPath.controllerDir);

        if (!IotFunction.FunctionType.SWITCH.toString().equals(argObj.getFunctionNameEnum())) {
            return;
        }

        if (remoteControlledDev.getDeviceType() != DeviceType.SMART_OUTLET) {
            return;
        }

        // An unsupported outlet gets no power command; instead the controller is told the device
        // is offline.
        if (!OutletManager.getInstance().isDeviceSupported(remoteControlledDev)) {
            IotOutletManager.getInstance().notifyController(remoteControlledDev, IotOnlineFunction.OFF_LINE);
            return;
        }

        // Only a current value of exactly 1 turns the outlet on, and 0 or any other value turns it
        // off. No result callback is passed.
        boolean isOn = argObj.getCurrentValue() == 1;
        OutletManager.getInstance().turnDevicePowerOn(remoteControlledDev, isOn, null);
    }

    @Override
    public List<IotFunction> onFunctions(Device device) {
        LogUtil.e("IotOutletController onFunctions " + device.getMac(), LogPath.controllerDir);
        List<IotFunction> iotFunctions = IotOutletManager.getInstance().getFunctions(device);
        // The functions are sent to the receiver before being returned, so the caller gets the
        // same list that was sent.
        RemoteControllerHelper.sendReceiverCommands(device, iotFunctions);
        return iotFunctions;
    }

    @Override
    public void handleMessage(BaseMessage baseMessage) {
    }

}
