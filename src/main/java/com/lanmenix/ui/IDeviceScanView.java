/*
 * Callbacks a device-scan view receives: a found BLE device, white-list and scan completion, the
 * pairing result, and requests to grant Bluetooth permission, turn on GPS or location, or open
 * Bluetooth.
 */
package com.lanmenix.ui;

import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.mvp.IBaseView;

public interface IDeviceScanView extends IBaseView {

    void onFindOne(BleDevice bleDevice);
    void getWhiteListComplete();
    void scanFinished();
    void pairdComplete(boolean isPairPost);
    void onNeedBluetoothPermission();
    void onNeedOpenGPS();
    void onNeedOpenLocation();
    void onOpenBluetooth();
}
