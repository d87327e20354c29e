/*
 * Helpers for devices flagged as virtual: a pass-through check of the device's own flag and a
 * factory for the capability set such a device advertises.
 */
package com.lanmenix.iot.bracelet.manager.uitls;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceCapability;

public class VirtualDeviceUtil {
    /**
     * 是否为虚拟设备
     */
    public static boolean isVirtualDevice(Device device) {
        return device.isVirtual();
    }


    /**
     *   创建虚拟设备能力值
     */
    public static DeviceCapability createVirtualCapability(){
        // Only the flags assigned below are switched on; every other field keeps the value a new
        // DeviceCapability starts with.
        DeviceCapability capability = new DeviceCapability();
        capability.calling = true;
        capability.noticeMessage = true;
        capability.alarmClock = true;
        capability.sport_mode_sort = true;
        capability.ex_main7_menu_list = true;
        capability.ex_table_main7_heart_rate_interval = true;

        capability.user_guide = true;
        capability.reboot_device = true;
        capability.health_reminder = true;
        capability.isSupportEventRemind = true;
        return capability;
    }
}
