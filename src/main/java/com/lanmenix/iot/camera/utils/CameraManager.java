package com.lanmenix.iot.camera.utils;

import com.lanmenix.aiot.contract.camera.contract.ICameraContract;
import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.iot.common.devices.Device;

public class CameraManager {

    public static ICameraContract getCameraContract(Device device) {
        // Throws ClassCastException if the manager resolved for this device is not an
        // ICameraContract.
        return (ICameraContract) AIotManager.Companion.resolveCommonManager(device);
    }
}
