/*
 * Static checks on device type, name and mode. Only air purifiers and neo scales are supported
 * types. Cameras are recognized by an exact name match with AIotUtils.CAMERA. Of the valid modes 2
 * and 3, only 3 is special.
 */
package com.lanmenix.aiot.utils;

import android.text.TextUtils;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.utils.AIotUtils;

public class AIotConfigHelper {

    public static boolean isSupportedType(DeviceType deviceType) {
        return deviceType == DeviceType.AIR_PURIFIER
                || deviceType == DeviceType.SMART_SCALE_NEO
                ;
    }

    public static boolean isCamera(Device device) {
        return TextUtils.equals(AIotUtils.CAMERA.deviceName, device.getName());

    }

    public static boolean isValidMode(int mode ) {
        return (mode == 2 || mode == 3);

    }

    public static boolean isSpecialMode(int mode) {
        return mode == 3 ;

    }
}
