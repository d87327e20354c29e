/*
 * Device-level contract for an air conditioner. It registers control, status and OTA callbacks per
 * Device, reports connection state, asks for a status refresh and returns the device's share
 * manager.
 */
package com.lanmenix.aiot.contract.accontroller;

import com.lanmenix.aiot.contract.accontroller.callback.IDevStatusListener;
import com.lanmenix.aiot.contract.accontroller.callback.IIotControlCallback;
import com.lanmenix.aiot.contract.common.callback.IDeviceOtaInfoCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.share.IDeviceShareManager;

public interface IAirConditionerDeviceContract {

    void addControlCallback(Device device, IIotControlCallback callback);

    void addDevStatusListener(Device device, IDevStatusListener listener);

    /**
     * Pair with addDevStatusListener for the same device and listener.
     */
    void removeDevStatusListener(Device device, IDevStatusListener listener);

    void addOtaInfoCallback(Device device, IDeviceOtaInfoCallback callback);

    boolean isDeviceConnected(Device device);

    void refreshStatus(Device device);

    IDeviceShareManager getDeviceShareManager(Device device);
}
