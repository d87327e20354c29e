/*
 * Exposes the sync manager as an ARouter provider for the settings-sync delegate. Each call sets
 * the singleton's devices, then runs a new-device sync or a resend of cached failed settings.
 */
package com.lanmenix.iot.bracelet.setting.syncsettings;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.config.ISyncSettingsDelegate;
import com.lanmenix.iot.common.devices.BleDevice;

public class SyncSettingsProxy implements IProvider, ISyncSettingsDelegate<BleDevice> {

    @Override
    public void syncSettings(BleDevice device, BleDevice oldDevice,IResultCallback callback) {
        SyncSettingsManager.getInstanceWithDevices(device, oldDevice).syncNewDeviceSettings(callback);
    }

    @Override
    public void applySettings(BleDevice devices) {
        // This also clears oldDevice on the shared manager.
        SyncSettingsManager.getInstance(devices).checkCachedFailSettings();
    }

    @Override
    public void init(Context context) {
    }
}
