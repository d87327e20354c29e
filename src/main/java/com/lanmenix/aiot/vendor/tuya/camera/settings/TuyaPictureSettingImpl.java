/*
 * Exposes picture settings as reads and writes of Tuya data points on one DeviceBean through
 * TuyaUtils. Several getters and setters share a data point: "103" is read by isWideDynamicRange
 * and written by setNightMode, "108" is read by getBrightness and written by setPictureQuality,
 * and "188" is written by setBrightness and read by getContrast.
 */
package com.lanmenix.aiot.vendor.tuya.camera.settings;

import com.lanmenix.aiot.contract.camera.callback.IResultCallback;
import com.lanmenix.aiot.contract.camera.contract.setting.IPictureSettingModel;
import com.lanmenix.aiot.vendor.tuya.camera.util.TuyaUtils;
import com.lanmenix.iot.common.devices.Device;
import com.tuya.smart.sdk.bean.DeviceBean;

public class TuyaPictureSettingImpl implements IPictureSettingModel {

    private final DeviceBean deviceBean;

    public TuyaPictureSettingImpl(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    @Override
    public String getPictureMode() {
        // The value comes from the bean's UUID field, not from a data point.
        return deviceBean.getUuid();
    }

    @Override
    public boolean isWideDynamicRange() {
        return TuyaUtils.getDpValue(deviceBean, "103", false);
    }

    @Override
    public int getBrightness() {
        // Numeric settings are stored as strings; a missing value falls back to "0", and a
        // non-numeric string makes parseInt throw NumberFormatException.
        return Integer.parseInt(TuyaUtils.getDpValue(deviceBean, "108", "0"));
    }

    @Override
    public void setNightMode(boolean enabled, IResultCallback callback) {
        TuyaUtils.publishDp(deviceBean, "103", enabled, callback);
    }

    @Override
    public void setPictureQuality(int value, IResultCallback callback) {
        TuyaUtils.publishDp(deviceBean, "108", String.valueOf(value), callback);
    }

    @Override
    public void setBrightness(int value, IResultCallback callback) {
        TuyaUtils.publishDp(deviceBean, "188", String.valueOf(value), callback);
    }

    @Override
    public int getContrast() {
        return Integer.parseInt(TuyaUtils.getDpValue(deviceBean, "188", "0"));
    }

    @Override
    public void setFlipMode(Device device, boolean enabled, IResultCallback callback) {
        TuyaUtils.publishDp(deviceBean, "180", enabled, callback);
    }

    @Override
    public boolean isFlipSupported(Device device) {
        // Reads data point "180", the same one setFlipMode writes, defaulting to false.
        return TuyaUtils.getDpValue(deviceBean, "180", false);
    }

}
