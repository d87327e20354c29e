/*
 * Reacts to connection events for BleStateManager. Of the overridden callbacks, only
 * onConnectStart does anything, and the rest have empty bodies.
 */
package com.cylalia.ble.connect;

import com.cylalia.ble.bluetooth.device.BLEDevice;
import com.cylalia.ble.callback.ConnectCallBack;

/**
 * 连接回调Listener
 */
class ConnectListener implements ConnectCallBack.ICallBack {
    final BleStateManager manager;

    ConnectListener(BleStateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConnectSuccess(String macAddress) {
    }

    @Override
    public void onConnectFailed() {
    }

    @Override
    public void onConnectBreak() {
    }

    @Override
    public void onInitCompleted(String macAddress) {
    }

    @Override
    public void onConnectStart() {
        // connectPending is set when a scan starts, so only the first connect start after each
        // scan reports pending. Clearing it keeps later connect starts silent until the next scan.
        if (manager.connectPending) {
            // 扫描后首次开始连接时通知连接准备中状态
            StatusNotifier.reportConnectPending();
            manager.connectPending = false;
        }
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onRetry(int retryTimes) {
    }

    @Override
    public void onInDfuMode(final BLEDevice drinkCupBLEDevice) {
    }

    @Override
    public void onDeviceInNotBindStatus() {
    }
}
