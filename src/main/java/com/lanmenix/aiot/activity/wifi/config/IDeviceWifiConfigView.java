/*
 * View contract the Wi-Fi config presenter drives: bind status, the bound device and errors must
 * be implemented, while the two BLE results default to no-ops.
 */
package com.lanmenix.aiot.activity.wifi.config;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.IBaseView;

public interface IDeviceWifiConfigView extends IBaseView {
    void showBindSuccess();

    void showDeviceBound(Device device);

    void showBindFailure();

    void showError(int code, String message, Object... data);

    default void showBleOpened() {
        // do nothing by default
    }

    default void showBleClosed() {
        // do nothing by default
    }
}
