/*
 * Forwards device-scanner events to an AutoConnectPresenter during automatic connection. Scan
 * start starts the presenter's scan timer, and each found device is routed to a DFU or normal
 * connect. Scan end or a phone Bluetooth switch-off ends the auto-connect run, and isStopped takes
 * its answer from the presenter.
 */
package com.cylalia.ble.bluetooth.connect;

import com.cylalia.ble.bluetooth.device.BLEDevice;
import com.cylalia.ble.bluetooth.util.BluetoothTags;
import com.cylalia.ble.logs.LogTool;

class AutoConnectListener implements DeviceScanner.ScanListener {
    final AutoConnectPresenter presenter;

    AutoConnectListener(AutoConnectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onScanStart() {
        this.presenter.scanTimer.start();
    }

    @Override
    public void onDeviceFound(BLEDevice bleDevice) {
        // Devices flagged as in DFU mode take the separate DFU connect path.
        if (bleDevice.mIsInDfuMode) {
            this.presenter.connectDfuDevice(bleDevice);
        } else {
            this.presenter.connectDevice(bleDevice);
        }
    }

    @Override
    public boolean isStopped(String status) {
        return this.presenter.isStopped();
    }

    @Override
    public void onScanFinished() {
        this.presenter.finishAutoConnect();
    }

    @Override
    public void onStopByPhoneBluetoothSwitchClosed() {
        // Auto-connect is finished before the listener is told the switch closed.
        this.presenter.finishAutoConnect();
        LogTool.error(BluetoothTags.TAG, "[AutoConnectPresenter] failed, onStopByPhoneBluetoothSwitchClosed");
        this.presenter.connectListener.onBluetoothSwitchClosed();
    }
}
