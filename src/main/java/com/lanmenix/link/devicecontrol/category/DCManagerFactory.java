package com.lanmenix.link.devicecontrol.category;

import com.lanmenix.iot.common.devices.DeviceType;

/**
 * Picks the control manager of a device type (DeviceType's int value): air conditioner, camera,
 * lamp and outlet have one; any other type gets null, and DeviceControlService publishes nothing.
 */
public final class DCManagerFactory {

    private DCManagerFactory() {
    }

    public static IDeviceControlManager getManager(int type) {
        if (type == DeviceType.AC_CONTROL.toInt()) {
            return DeviceControlACManager.getInstance();
        } else if (type == DeviceType.CAMERA.toInt()) {
            return DeviceControlCameraManager.getInstance();
        } else if (type == DeviceType.LAMP.toInt()) {
            return DeviceControlLampManager.getInstance();
        } else if (type == DeviceType.SMART_OUTLET.toInt()) {
            return DeviceControlOutletManager.getInstance();
        }
        return null;
    }
}
