/*
 * Reads typed data-point values from a DeviceBean's dps map and returns the supplied default when
 * the bean, its map or the value under the key is null. A value that is present is cast straight
 * to the requested type, so a value of another type throws ClassCastException instead of falling
 * back to the default.
 */
package com.lanmenix.aiot.vendor.tuya.outlet;

import com.tuya.smart.sdk.bean.DeviceBean;

class TuyaDeviceDpsHelper {
    static int getIntDp(DeviceBean deviceBean, String key, int def) {
        if(deviceBean == null || deviceBean.dps == null){
            return def;
        }
        Object o = deviceBean.dps.get(key);
        if (o == null) {
            return def;
        }
        return (int)o;
    }

    static boolean getBoolDp(DeviceBean deviceBean, String key, boolean def) {
        if(deviceBean == null || deviceBean.dps == null){
            return def;
        }
        Object o = deviceBean.dps.get(key);
        if (o == null) {
            return def;
        }
        return (boolean)o;
    }

    static String getStringDp(DeviceBean deviceBean, String key, String def) {
        if(deviceBean == null || deviceBean.dps == null){
            return def;
        }
        Object o = deviceBean.dps.get(key);
        if (o == null) {
            return def;
        }
        return (String)o;
    }
}
