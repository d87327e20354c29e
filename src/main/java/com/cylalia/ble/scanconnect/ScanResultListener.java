/*
 * Picks the task's target out of scan results and hands it to the task for connecting. A device
 * matches on its exact address. If its name passes isNameValid, it can also match through
 * MacMatcher on the task's plus-one or minus-one MAC. The first test that passes sets foundDevice
 * and triggers connectFoundDevice, and scan completion goes to handleScanFinished.
 */
package com.cylalia.ble.scanconnect;

import com.cylalia.ble.bluetooth.util.BluetoothTags;
import com.cylalia.ble.bluetooth.tools.MacMatcher;
import com.cylalia.ble.bluetooth.device.BLEDevice;
import com.cylalia.ble.callback.ScanCallBack;
import com.cylalia.ble.common.AppContextHolder;
import com.cylalia.ble.logs.LogTool;

class ScanResultListener implements ScanCallBack.ICallBack {
    final ScanAndConnectTask task;

    ScanResultListener(ScanAndConnectTask task) {
        this.task = task;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFindDevice(BLEDevice device) {
        // The exact address is tried first and needs no name check; targetAddress must be non-null
        // or equals throws.
        if (task.targetAddress.equals(device.mDeviceAddress)) {
            task.foundDevice = device;
            LogTool.d(BluetoothTags.TAG + "_ScanAndConnectTask", "find target device.");
        } else if (MacMatcher.matchesPlusOne(task.macPlusOne, device) &&
                AppContextHolder.isNameValid(device.mDeviceName)) {
            task.foundDevice = device;
            LogTool.d(BluetoothTags.TAG + "_ScanAndConnectTask", "find target device(mac +1)");
        } else if (MacMatcher.matchesMinusOne(task.macMinusOne, device) &&
                AppContextHolder.isNameValid(device.mDeviceName)) {
            task.foundDevice = device;
            LogTool.d(BluetoothTags.TAG + "_ScanAndConnectTask", "find target device(mac -1)");
        } else {
            // Devices that match none of the tests return here, so connectFoundDevice runs only
            // after foundDevice has been set.
            return;
        }
        task.connectFoundDevice();
    }

    @Override
    public void onScanFinished() {
        LogTool.d(BluetoothTags.TAG + "_ScanAndConnectTask", "scan finished.");
        task.handleScanFinished();
    }
}
