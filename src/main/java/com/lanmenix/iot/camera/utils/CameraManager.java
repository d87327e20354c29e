package com.lanmenix.iot.camera.utils;

import com.lanmenix.aiot.contract.camera.contract.ICameraContract;
import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.iot.common.devices.Device;

public class CameraManager {

    public static ICameraContract getCameraContract(Device device) {
        // The camera device manager hands on to the vendor delegate that implements ICameraContract.
        return AIotManager.resolveManager(device);
    }
}
