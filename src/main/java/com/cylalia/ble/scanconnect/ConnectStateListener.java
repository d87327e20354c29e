/*
 * Forwards connection events to a ScanAndConnectTask. Success, failure and entering DFU mode call
 * the task's matching handlers, and the other callbacks do nothing.
 */
package com.cylalia.ble.scanconnect;

import com.cylalia.ble.bluetooth.device.BLEDevice;
import com.cylalia.ble.callback.ConnectCallBack;

class ConnectStateListener implements ConnectCallBack.ICallBack {
    final ScanAndConnectTask task;

    ConnectStateListener(ScanAndConnectTask task) {
        this.task = task;
    }

    @Override
    public void onDeviceInNotBindStatus() {
    }

    @Override
    public void onConnectStart() {
    }

    @Override
    public void onConnectSuccess(String device) {
        task.handleConnectSuccess();
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onConnectFailed() {
        task.handleConnectFailed();
    }

    @Override
    public void onConnectBreak() {
    }

    @Override
    public void onInitCompleted(String device) {
    }

    @Override
    public void onRetry(int type) {
    }

    @Override
    public void onInDfuMode(BLEDevice device) {
        // A device reported in DFU mode goes to its own handler rather than the failure handler.
        task.handleDfuMode();
    }
}
