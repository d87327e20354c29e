/*
 * Keeps one camera setting contract per device MAC address in a static map. On a lookup miss, it
 * asks the device's camera contract from CameraManager for a setting contract and stores it only
 * if it is non-null. Releasing calls formatStorage on the cached contract and then removes it from
 * the map.
 */
package com.lanmenix.iot.camera.global;

import android.util.Log;

import com.lanmenix.aiot.contract.camera.contract.ICameraSettingContract;
import com.lanmenix.iot.camera.utils.CameraManager;
import com.lanmenix.iot.common.devices.Device;

import java.util.HashMap;
import java.util.Map;

public class CameraSettingManager {
    private static final String TAG = "CameraSettingManager";
    private static final Map<String , ICameraSettingContract> contractCache = new HashMap<>();
    /**
     * A null result is logged and not cached, so the next call for the same MAC asks CameraManager
     * again.
     */
    public static ICameraSettingContract getCameraSettingContract(Device device) {
        ICameraSettingContract cameraSettingContract = contractCache.get(device.getMac());
        if (cameraSettingContract == null){
            cameraSettingContract = CameraManager.getCameraContract(device).getSettingContract(device);
            if (cameraSettingContract!=null){
                contractCache.put(device.getMac(),cameraSettingContract);
            }else {
                Log.e(TAG,"getCameraSettingContract is null!");
            }
        }
        return cameraSettingContract;
    }

    /**
     * Does nothing for a device with no cached contract, so formatStorage runs only on a contract
     * that was cached earlier.
     */
    public static void releaseCameraSettingContract(Device device) {
        ICameraSettingContract cameraSettingContract = contractCache.get(device.getMac());
        if (cameraSettingContract != null) {
            cameraSettingContract.formatStorage();
            contractCache.remove(device.getMac());
        }
    }
}
