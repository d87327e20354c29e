/*
 * Keeps BleStateManager's scan state current: it collects found devices, reports an empty result
 * when a scan ends, and resets the flags when a new scan starts.
 */
package com.cylalia.ble.connect;

import com.cylalia.ble.bluetooth.device.BLEDevice;
import com.cylalia.ble.callback.ScanCallBack;

import java.util.Collections;

/**
 * 扫描回调Listener
 */
class ScanListener implements ScanCallBack.ICallBack {
    final BleStateManager manager;

    ScanListener(BleStateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFindDevice(BLEDevice device) {
        manager.devices.add(device);
        // The list is re-sorted after every addition, so it stays in BLEDevice's natural order.
        Collections.sort(manager.devices);
    }

    @Override
    public void onScanFinished() {
        if (manager.devices.size() == 0) {
            // 未扫描到任何设备
            StatusNotifier.reportNoDevice();
        }

        manager.scanFinished = true;

    }

    @Override
    public void onStart() {
        manager.devices.clear();
        // scanFinished is false on the first scan, so the sequence start, finish, start reports a
        // restart only on the second start.
        if (manager.scanFinished) {
            // 上次扫描结束后重新开始扫描
            StatusNotifier.reportScanRestart();
        }

        manager.scanFinished = false;
        manager.connectPending = true;
    }
}
