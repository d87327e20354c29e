/*
 * Resolves a device type to a manager object loaded by reflection from a fixed table of class
 * names, and caches each one it creates. getManager checks the cache first and only on a miss
 * calls createManager, which loads the class, calls its static getInstance method and stores the
 * result. Types with no table entry, or whose class fails to load, yield null and are not cached,
 * so a later call tries again.
 */
package com.lanmenix.link.devices;

import com.lanmenix.iot.common.BaseDeviceManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class APDeviceManagerFactory {
    /**
     * Fully qualified manager class for each supported type; a type absent here never gets a
     * manager.
     */
    private static Map<DeviceType, String> classNames = new HashMap<>();
    /**
     * Filled only by createManager on success.
     */
    private static Map<DeviceType,BaseDeviceManager<Device>> managers = new HashMap<>();
    static {
        classNames.put(DeviceType.LAMP,"com.lanmenix.aiot.manager.lamp.LampDeviceManager");
        classNames.put(DeviceType.CAMERA,"com.lanmenix.aiot.manager.camera.CameraManager");
        classNames.put(DeviceType.SMART_OUTLET,"com.lanmenix.aiot.manager.outlet.OutletManager");
        classNames.put(DeviceType.AC_CONTROL,"com.lanmenix.aiot.manager.accontrol.AirConditionerControlManager");
        classNames.put(DeviceType.CLEAN_ROBOT,"com.lanmenix.aiot.manager.cleanrobot.CleanRobotManager");
        classNames.put(DeviceType.AIR_PURIFIER,"com.lanmenix.aiot.manager.airpurifier.AirPurifierManager");
    }

    public static BaseDeviceManager<Device> getManager(DeviceType type){
        BaseDeviceManager<Device> manager = managers.get(type);
        if(manager == null){
            manager = createManager(type);
        }

        return manager;
    }

    @SuppressWarnings("unchecked")
    private static BaseDeviceManager<Device> createManager(DeviceType type){
        try {
            if(classNames.containsKey(type)){

                Class clazz = Class.forName(classNames.get(type));

                BaseDeviceManager<Device> manager = null;
                // getMethod looks up a public no-argument method; invoke(null) calls it without a
                // receiver, so it must be static.
                Method getIns = clazz.getMethod("getInstance");
                if(getIns != null){
                    manager = (BaseDeviceManager<Device>) getIns.invoke(null);
                }else
                    manager = (BaseDeviceManager<Device>) clazz.newInstance();
                managers.put(type,manager);
                return manager;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

}
