/*
 * Maps device types to router paths and gets each manager by navigating the router to that path,
 * so no manager class is referenced directly. BAND and WATCH share one path, and a type with no
 * path gets null. resolveDeviceType sets a device's type from its Bluetooth name using the vendor
 * lookup.
 */
package com.lanmenix.link.devices;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.BaseDeviceManager;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;

import java.util.HashMap;
import java.util.Map;

public class BluetoothDMFactory {
    private static Map<DeviceType,String> routePaths = new HashMap<>();
    static{
        routePaths.put(DeviceType.BAND,"/bracelet_DM/deviceManager");
        routePaths.put(DeviceType.WATCH,"/bracelet_DM/deviceManager");
        routePaths.put(DeviceType.HEADSET,"/headset_DM/deviceManager");
        routePaths.put(DeviceType.SMART_SCALE,"/smartscale_DM/deviceManager");
        routePaths.put(DeviceType.SMART_SCALE_NEO,"/scale_neo_DM/deviceManager");
        routePaths.put(DeviceType.CAMERA,"/camera_DM/deviceManager");
        routePaths.put(DeviceType.AC_CONTROL,"/ac_controller_DM/deviceManager");
        routePaths.put(DeviceType.AIR_PURIFIER,"/air_purifier_DM/deviceManager");
        routePaths.put(DeviceType.CLEAN_ROBOT,"/clean_robot_DM/deviceManager");
        routePaths.put(DeviceType.LAMP,"/smartLamp_DM/deviceManager");
        routePaths.put(DeviceType.SMART_OUTLET,"/smartsOutlet_DM/deviceManager");
    }

    /**
     * Nothing is cached here, so each call asks the router again; the cast assumes the routed
     * object is a BaseDeviceManager.
     */
    public static BaseDeviceManager<Device> getManager(DeviceType deviceType) {
        String routePath = routePaths.get(deviceType);
        if (TextUtils.isEmpty(routePath)) {
            return null;
        }

        return (BaseDeviceManager<Device>) ARouter.getInstance().build(routePath).navigation();
    }

    /**
     * Overwrites any existing type on the device; the result is always true.
     */
    public static boolean resolveDeviceType(Device device) {
        DeviceType deviceType = IotVendorManager.getDeviceType(device.getBluetoothName());
        device.setDeviceType(deviceType);
        return true;
    }
}
