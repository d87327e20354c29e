/*
 * Maps cloud-platform settings onto Tuya data points through TuyaUtils, reading and writing the
 * enabled flag on data point "161" with false as the read fallback.
 */
package com.lanmenix.aiot.vendor.tuya.camera.settings;

import com.lanmenix.aiot.contract.camera.callback.IResultCallback;
import com.lanmenix.aiot.contract.camera.contract.setting.ICloudPlatformSettingModel;
import com.lanmenix.aiot.vendor.tuya.camera.util.TuyaUtils;
import com.tuya.smart.sdk.bean.DeviceBean;

public class TuyaCloudPlatformSettingImpl implements ICloudPlatformSettingModel {
    private final DeviceBean device;

    public TuyaCloudPlatformSettingImpl(DeviceBean device) {
        this.device = device;
    }

    @Override
    public boolean isCloudEnabled() {
        return TuyaUtils.getDpValue(device, "161", false);
    }

    @Override
    public void setCloudEnabled(boolean enabled, IResultCallback callback) {
        TuyaUtils.publishDp(device, "161", enabled, callback);
    }

    @Override
    public void fetchCloudState(IResultCallback callback) {
        // Publishes true to data point "132"; the outcome reaches the caller only through
        // callback, and no value is returned.
        TuyaUtils.publishDp(device, "132", true, callback);
    }
}
