/*
 * Collects the devices reported by BleScanTool during a scan and turns the end of the scan into
 * one IScanDeviceListener result.
 */
package com.lanmenix.iot.common.scan;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.utils.PhoneInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 扫描BLE外设的任务
 */
public class ScanDeviceTask {
    private List<BleDevice> devices = new ArrayList<>();
    boolean scanning = false;
    private IScanDeviceListener listener;

    /**
     * Each found device is stored and forwarded at once. onScanStopped from StopScanTask then
     * triggers the summary.
     */
    private BleScanTool.ScanDeviceListener scanListener = new BleScanTool.ScanDeviceListener() {

        @Override
        public void onDeviceFound(BleDevice device) {
            devices.add(device);
            if (listener != null) {
                listener.onDeviceFound(device);
            }
        }

        @Override
        public void onScanStopped() {
            notifyScanResult();
        }
    };

    /**
     * With at least one device, the whole list is reported. With none, the callback is picked from
     * the GPS state, then from fine-location permission, and exactly one callback fires when a
     * listener is set.
     */
    private void notifyScanResult() {
        scanning = false;
        if (devices.size() > 0) {
            if (listener != null) {
                listener.onScanCompleted(devices);
            }
        } else if (PhoneInfoUtil.isGpsEnabled(LibApp.getContext())) {
            if (PhoneInfoUtil.hasFineLocationPermission(LibApp.getContext())) {
                if (listener != null) {
                    listener.onLocationDisabled();
                }
            } else {
                if (listener != null) {
                    listener.onBluetoothDisabled();
                }
            }
        } else {
            if (listener != null) {
                listener.onScanError();
            }
        }
    }
}
