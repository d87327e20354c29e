/*
 * Adds health-device hooks to the base manager, each with a default: lookup by type (null by
 * default), add and remove notices, capability fetch, and starting or stopping data sync.
 */
package com.lanmenix.iot.common;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.devices.DeviceType;

public interface IHealthDeviceDelegate<D extends Device> extends IBaseDeviceManager<D> {

    interface IDeviceCapabilityCallback {
        default void onCapabilityMessage(String msg) {

        }

        void onDeviceCapabilityFetch(DeviceCapability deviceCapability);
    }

    default D findDevice2(DeviceType deviceType) {
        return null;
    }

    default void onDeviceAdded(DeviceType deviceType, D device) {

    }

    default void onDeviceRemoved(DeviceType deviceType, D device) {

    }

    default void fetchCapability(D device, boolean forCurrentNetwork, IDeviceCapabilityCallback callback) {
        // Answers at once, on the caller's thread, with a newly constructed DeviceCapability; a
        // null callback throws NullPointerException.
        callback.onDeviceCapabilityFetch(new DeviceCapability());
    }


    default void startSyncData(D device, ISyncDataCallback callback) {
    }

    default void stopSyncData(D device, ISyncDataCallback callback) {
    }
}
