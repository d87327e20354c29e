/*
 * Holds a deprecated static table from device-name strings to the fully qualified name of a camera
 * implementation class, filled once when the class loads.
 */
package com.lanmenix.aiot.manager.camera;

import com.lanmenix.aiot.contract.camera.contract.ICameraContract;

import java.util.HashMap;
import java.util.Map;

@Deprecated
class CameraManagerFactory {
    private static final Class<?> factoryClass = CameraManagerFactory.class;
    private static Map<String, String> classNames = new HashMap<>();
    /**
     * Starts empty; nothing in this class adds to it.
     */
    private static Map<String, ICameraContract> contracts = new HashMap<>();

    static {
        classNames.put("tuya", "com.lanmenix.aiot.vendor.tuya.camera.TuyaCameraManagerImpl");
        classNames.put("realme Smart Camera", "com.lanmenix.aiot.vendor.tuya.camera.TuyaCameraManagerImpl");
        classNames.put("realme-camera-SL", "com.lanmenix.aiot.vendor.tuya.camera.TuyaCameraManagerImpl");
        // Keys match exactly, so this entry and the one above, differing only by a trailing
        // hyphen, are separate keys; every entry names the same class.
        classNames.put("realme-camera-SL-", "com.lanmenix.aiot.vendor.tuya.camera.TuyaCameraManagerImpl");
        classNames.put("realme Smart  360°", "com.lanmenix.aiot.vendor.tuya.camera.TuyaCameraManagerImpl");
        classNames.put("realme Smart Cam 360°", "com.lanmenix.aiot.vendor.tuya.camera.TuyaCameraManagerImpl");
    }

}
