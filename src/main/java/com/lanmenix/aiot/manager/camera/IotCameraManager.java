/*
 * Tracks camera devices, registers each with the remote-controller layer under a fixed controller
 * class name, and builds the switch and online functions reported for a camera.
 * CameraManager.isDeviceConnected drives register and registerDisconnect, while its unbind path
 * calls unregister. Reading the online function calls that same isDeviceConnected, so building a
 * camera's function list can register the device here again.
 */
package com.lanmenix.aiot.manager.camera;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.remotecontroller.IotControllerConfig;
import com.lanmenix.iot.common.remotecontroller.IotControllerHelper;
import com.lanmenix.iot.common.remotecontroller.IotFunction;
import com.lanmenix.iot.common.remotecontroller.IotOnlineFunction;
import com.lanmenix.iot.common.remotecontroller.IotSwitchFunction;
import com.lanmenix.iot.common.remotecontroller.RemoteControllerHelper;

import java.util.ArrayList;
import java.util.List;

public class IotCameraManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile IotCameraManager instance;

    /**
     * Devices registered as connected; membership checks rely on Device.equals.
     */
    private List<Device> devices = new ArrayList<>();

    private IotCameraManager() {
    }

    public static IotCameraManager getInstance() {
        if (instance == null) {
            synchronized (IotCameraManager.class) {
                if (instance == null) {
                    instance = new IotCameraManager();
                }
            }
        }
        return instance;
    }

    /**
     * 注册设备
     */
    public void register(Device device) {
        // Registering an equal device again is ignored, so its controller is registered once for
        // as long as it stays in the list.
        if (devices.contains(device)) {
            return;
        }
        devices.add(device);
        LogUtil.debugCallerAndSave("IotCameraManager register iot " + device.getMac(), LogPath.controllerDir);
        IotControllerConfig config = new IotControllerConfig();
        config.setDevice(device);
        config.setClassName("com.lanmenix.iot.camera.utils.IotCameraController");
        IotControllerHelper.registerController(config);
    }

    /**
     * 注册设备
     */
    public void registerDisconnect(Device device) {
        LogUtil.saveVerbose("IotCameraManager registerDisconnectDevice iot " + device.getMac());
        IotControllerConfig config = new IotControllerConfig();
        config.setDevice(device);
        config.setClassName("com.lanmenix.iot.camera.utils.IotCameraController");
        // Neither checks nor adds to the devices list, so it can run for the same device any
        // number of times and does not block a later register.
        IotControllerHelper.registerControllerWithExtra(config);
    }

    /**
     * 取消注册设备
     */
    public void unregister(Device device) {
        // Removes from the list and unregisters the controller even if the device was never
        // registered here.
        devices.remove(device);
        LogUtil.debugCallerAndSave("IotCameraManager unregister iot " + device.getMac(), LogPath.controllerDir);
        IotControllerHelper.unregisterController(device);
    }

    /**
     * 通知功能
     */
    public void notifyFunction(Device device, IotFunction iotFunction) {
        LogUtil.debugCallerAndSave("camera iot notify controll " + iotFunction.getFunctionNameEnum(), LogPath.logDir);
        RemoteControllerHelper.sendReceiverCommand(device, iotFunction);
    }

    public List<IotFunction> getFunctions(Device device) {
        List<IotFunction> list = new ArrayList<>();
        list.add(getSwitchFunction(device));
        list.add(getOnlineFunction(device));
        return list;
    }

    public IotFunction getSwitchFunction(Device device) {
        IotSwitchFunction iotSwitchFunction = new IotSwitchFunction();
        iotSwitchFunction.setFunctionNameEnum("SWITCH");
        // 1 means powered on and 0 off, as reported by CameraManager.
        iotSwitchFunction.setCurrentValue(CameraManager.getInstance().isDevicePowerOn(device) ? 1 : 0);
        iotSwitchFunction.setFunctionName(LibApp.getContext().getString(com.lanmenix.iot.common.R.string.realme_aircon_onoff));
        return iotSwitchFunction;
    }

    public IotFunction getOnlineFunction(Device device) {
        return CameraManager.getInstance().isDeviceConnected(device) ? IotOnlineFunction.ON_LINE : IotOnlineFunction.OFF_LINE;

    }
}
