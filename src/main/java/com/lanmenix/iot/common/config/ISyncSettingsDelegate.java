package com.lanmenix.iot.common.config;

import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;

/**
 * 设备配置回调
 */
public interface ISyncSettingsDelegate<D extends Device> {

    /**
     * 应用当前设备配置到设备
     */
    void applySettings(D device);

    /**
     * 同步设备设置
     */
    void syncSettings(D remoteDevice, D localDevice, IResultCallback callback);
}
