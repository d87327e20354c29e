package com.lanmenix.link.devices.scan;

import android.net.wifi.ScanResult;

import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.IBaseView;

import java.util.List;

/**
 * What ScanDevicePresenter reports to a scan screen: Bluetooth state, devices found over BLE, AP
 * and Wi-Fi, the product list, the end of a scan and the result of a bind. Each screen overrides
 * the reports it shows; the QR scan screen takes BLE finds as onDeviceScanned.
 */
public interface IDeviceScanView extends IBaseView {
    default void onBleClose() {
    }

    default void onBleOpen() {
    }

    /** Bluetooth is ready again, so the scan starts over. */
    default void onRestartScan() {
    }

    /** The product configuration is loaded. */
    default void onDataLoaded() {
    }

    default void onLoadError(int errorCode) {
    }

    default void onNearbyDeviceFound(Device discoveredDevice) {
    }

    default void onBleDeviceFound(BleDevice bleDevice) {
        onDeviceScanned(bleDevice);
    }

    default void onDeviceScanned(BleDevice device) {
    }

    /** Takes the Wi-Fi hotspots found; true when the shown list changed. */
    default boolean onHotspotsFound(List<ScanResult> hotSpots) {
        return false;
    }

    default void refreshScanList() {
    }

    default void onScanFinished() {
    }

    default void onDeviceBound(boolean success) {
    }

    default void onDeviceBound(Device device) {
    }
}
