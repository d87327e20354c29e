/*
 * Bridges the ready callback to a ScanAndConnectTask, calling connectDevice as soon as onReady
 * fires.
 */
package com.cylalia.ble.scanconnect;

import com.cylalia.ble.bluetooth.connect.BleStepCallbacks;

class ReadyListener implements BleStepCallbacks.ReadyCallback {
    final ScanAndConnectTask task;

    ReadyListener(ScanAndConnectTask task) {
        this.task = task;
    }

    @Override
    public void onReady() {
        task.connectDevice();
    }
}
