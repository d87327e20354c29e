/*
 * Maps bind-check results onto a BaseConnect. An unbound device cancels the timeout tasks and
 * reports not-bound, and a failure cancels them and reports a connect failure with codes 255, 255.
 * A success sets isConnected and reports the current device.
 */
package com.cylalia.ble.bluetooth.connect;

import com.cylalia.ble.bluetooth.util.BluetoothTags;
import com.cylalia.ble.logs.LogTool;

class BindCheckListener implements BindChecker.BindCallback {
    final BaseConnect connect;

    BindCheckListener(BaseConnect connect) {
        this.connect = connect;
    }

    @Override
    public void onNotBind() {
        this.connect.removeTimeoutTasks();
        LogTool.error(BluetoothTags.TAG, "[BaseConnect] connect failed, device not in bind status.");
        this.connect.onDeviceNotBind();
    }

    @Override
    public void onFailed() {
        // While connectStatus is 1, a failure is ignored and the timeout tasks stay scheduled.
        if (this.connect.connectStatus == 1) {
            return;
        }
        this.connect.removeTimeoutTasks();
        this.connect.onConnectFailed(255, 255);
    }

    @Override
    public void onSuccess() {
        if (this.connect.connectStatus != 1) {
            this.connect.isConnected = true;
            LogTool.d(BluetoothTags.TAG, "[BaseConnect] connect success");
            this.connect.onConnectSuccess(this.connect.currentDevice);
        }
    }
}
