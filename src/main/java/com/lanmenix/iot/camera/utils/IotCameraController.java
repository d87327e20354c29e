/*
 * Handles remote-controller requests aimed at a camera. onReceive accepts only switch functions
 * for camera-type devices. It reports an unconnected camera as offline and powers a connected one
 * on or off from the function's value. onFunctions fetches the camera's function list, sends it to
 * the sender through RemoteControllerHelper and also returns it.
 */
package com.lanmenix.iot.camera.utils;

import com.lanmenix.aiot.manager.camera.IotCameraManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.remotecontroller.AbstractIotController;
import com.lanmenix.iot.common.remotecontroller.IotFunction;
import com.lanmenix.iot.common.remotecontroller.IotOnlineFunction;
import com.lanmenix.iot.common.remotecontroller.RemoteControllerHelper;

import java.util.List;

public class IotCameraController extends AbstractIotController {

    public IotCameraController(Device device) {
        super(device);
    }

    @Override
    public void handleMessage(BaseMessage msg) {

    }

    @Override
    public void onReceive(Device senderDevice, Device receiverDevice, IotFunction iotFunction) {
        // A null receiver or function is logged to the controller log and ignored.
        if (receiverDevice == null || iotFunction == null) {
            LogUtil.errorAndSave("IotCameraController , onReceive , receiverDevice is null or iotFunction is null", LogPath.CONTROLLER_DIR);
            return;
        }
        LogUtil.debugCallerAndSave("IotCameraController onReceive " + receiverDevice.getMac(), LogPath.CONTROLLER_DIR);
        if (!IotFunction.FunctionType.SWITCH.toString().equals(iotFunction.getFunctionNameEnum())) {
            return;
        }
        if (receiverDevice.getDeviceType() != DeviceType.CAMERA) {
            return;
        }
        // An unconnected camera gets an OFF_LINE notification instead of a power command.
        if (!com.lanmenix.aiot.manager.camera.CameraManager.getInstance().isDeviceConnected(receiverDevice)) {
            IotCameraManager.getInstance().notifyFunction(receiverDevice, IotOnlineFunction.OFF_LINE);
            return;
        }
        // A current value of 1 means on, and 0 or any other value turns the camera off.
        boolean sOpen = iotFunction.getCurrentValue() == 1;
        com.lanmenix.aiot.manager.camera.CameraManager.getInstance().turnDevicePowerOn(receiverDevice, sOpen, null);
    }

    @Override
    public List<IotFunction> onFunctions(Device senderDevice) {
        // senderDevice is dereferenced for logging, so it must not be null here.
        LogUtil.debugCallerAndSave("IotCameraController onFunctions " + senderDevice.getMac(), LogPath.CONTROLLER_DIR);
        List<IotFunction> functions = IotCameraManager.getInstance().getFunctions(senderDevice);
        RemoteControllerHelper.sendReceiverCommands(senderDevice, functions);
        return functions;
    }
}
