/*
 * Callbacks for device management: loaded device info, errors, sync results, scan start and stop,
 * bind results and unbinding. Disconnection, connection changes, capability reports and sync
 * commands have empty default bodies, so implementers override only the ones they handle.
 */
package com.lanmenix.iot.bracelet.detail.view;

import com.lanmenix.iot.common.cmd.HealthDataSyncCmd;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.mvp.IBaseView;

public interface IDeviceManagerView extends IBaseView {
    void onDeviceInfoLoaded(DeviceInfo deviceInfo);

    void onError(AGException e);

    void onSyncFinished(boolean isSuccess, AGException e);

    void onScanStarted();

    void onBindFinished(boolean isSuccess, AGException agException);

    void onScanStopped();

    void onDeviceUnbound();

    default void onDisconnected() {
    }

    default void onDeviceConnectionChanged(BleDevice device, boolean connected) {
    }

    default void onCapabilityReported(DeviceCapability capability) {
    }

    /**
     * T is chosen at each call site and is not constrained.
     */
    default <T> void onSyncCommand(HealthDataSyncCmd cmd, T data) {
    }
}
