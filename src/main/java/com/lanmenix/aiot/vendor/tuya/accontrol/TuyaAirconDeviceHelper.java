/*
 * Looks up dp values cached for the infrared sub-device linked to an aircon. It falls back to the
 * caller's default whenever the sub-device, its DeviceBean or the dp itself is missing.
 */
package com.lanmenix.aiot.vendor.tuya.accontrol;

import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredSubDevBean;
import com.lanmenix.iot.common.devices.Device;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * 涂鸦红外子设备帮助类
 */
class TuyaAirconDeviceHelper {

    /**
     * Get infrared subdevice local buffering dp valuee
     * 获取红外子设备本地缓冲的dp value
     */
    static <T> T getDeviceValue(Device device, String dpId, T defaultValue) {
        // Finds the sub-device through AirconDataManager by the aircon's MAC address, then uses
        // the sub-device's own id for the dp lookup.
        RlInfraredSubDevBean subDevBean = AirconDataManager.getInstance().getControl(device.getMac()).getSubDevice();
        if (subDevBean == null) {
            return defaultValue;
        }
        return getDpValue(subDevBean, dpId, defaultValue);
    }

    /**
     * Get dp value
     * 获取dp value
     */
    static <T> T getDpValue(RlInfraredSubDevBean subDevBean, String dpId, T defaultValue) {
        if (subDevBean == null) {
            return defaultValue;
        }
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(subDevBean.getDevId());
        if (deviceBean == null) {
            return defaultValue;
        }
        Object value = deviceBean.dps.get(dpId);
        if (value == null) {
            return defaultValue;
        } else {
            // The cast is unchecked, so a stored value whose type differs from the default
            // surfaces as a ClassCastException only where the caller uses it.
            return (T) value;
        }
    }

}
