/*
 * Converts the camera devices a contract reports for a device into CameraVOProxy lists with one
 * proxy per device id. It can return all shared cameras, the device's own cameras, or the shared
 * cameras minus the device itself. Proxies come from CameraVOFactory. Result order follows HashMap
 * iteration, not the input order.
 */
package com.lanmenix.iot.camera.activity.multi.logic;

import android.text.TextUtils;

import com.lanmenix.aiot.contract.camera.info.SmartCameraDevice;
import com.lanmenix.iot.camera.activity.logic.CameraVOFactory;
import com.lanmenix.iot.camera.activity.logic.CameraVOProxy;
import com.lanmenix.iot.camera.utils.CameraManager;
import com.lanmenix.iot.common.devices.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiUtils {

    public static List<CameraVOProxy> getAllCameraVOs(Device device) {
        List<SmartCameraDevice> cameraDevices = CameraManager.getCameraContract(device).getSharedCameraDevices(device);
        return toUniqueProxies(cameraDevices);
    }

    public static List<CameraVOProxy> getSubCameraVOs(Device device) {
        List<SmartCameraDevice> cameraDevices = CameraManager.getCameraContract(device).getCameraDevices(device);
        return toUniqueProxies(cameraDevices);
    }


    public static List<CameraVOProxy> getOtherCameraVOs(Device device) {
        //Get other devices
        List<SmartCameraDevice> cameraDevices = CameraManager.getCameraContract(device).getSharedCameraDevices(device);
        if (cameraDevices != null) {
            // Only the first entry with the same id is removed. The break right after remove stops
            // the for-each before its iterator is advanced on the changed list.
            for (SmartCameraDevice cDevice : cameraDevices) {
                if (TextUtils.equals(cDevice.getDevice().getDeviceId(), device.getDeviceId())) {
                    cameraDevices.remove(cDevice);
                    break;
                }
            }
        }
        return toUniqueProxies(cameraDevices);
    }


    /**
     * Directly convert to proxies, one per device id
     */
    private static List<CameraVOProxy> toUniqueProxies(List<SmartCameraDevice> cameraDevices) {
        Map<String, CameraVOProxy> cameraVOMap = new HashMap<>();
        // A null or empty input yields an empty list.
        if (cameraDevices != null && cameraDevices.size() != 0) {
            for (SmartCameraDevice smartCameraDevice : cameraDevices) {
                // The first device seen for an id wins; later duplicates are skipped.
                if (cameraVOMap.containsKey(smartCameraDevice.getDevice().getDeviceId())) continue;
                CameraVOProxy proxy = CameraVOFactory.getInstance().getProxy(smartCameraDevice);
                cameraVOMap.put(smartCameraDevice.getDevice().getDeviceId(), proxy);
            }
        }
        return new ArrayList<>(cameraVOMap.values());
    }

}
