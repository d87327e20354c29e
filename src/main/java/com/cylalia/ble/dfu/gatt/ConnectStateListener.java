/*
 * Receives connection events from a DFU connect flow and records them in the owning session's
 * mConnectState: 1 on connect or reconnect, 2 on disconnect, 3 on failure. Connects and reconnects
 * tell the session the connect finished, then release and drop its connector. Failures and
 * disconnects post a retry to the session's handler after five seconds.
 */
package com.cylalia.ble.dfu.gatt;

import com.cylalia.ble.bluetooth.device.BLEDevice;

class ConnectStateListener implements DfuConnectFlow.ConnectionListener {
    final DfuConnectSession owner;

    ConnectStateListener(DfuConnectSession owner) {
        this.owner = owner;
    }

    @Override
    public void onConnected(BLEDevice bleDevice) {
        this.owner.mConnectState = 1;
        this.owner.onConnectFinished();
        if (this.owner.mConnector != null) {
            this.owner.mConnector.release();
        }
        // Cleared after release, so a later connected event finds null and skips a second release.
        this.owner.mConnector = null;
    }

    @Override
    public void onConnectFailed() {
        this.owner.mConnectState = 3;
        owner.mHandler.postDelayed(new ConnectRetryTask(this), 5000);
    }

    @Override
    public void onDisconnected() {
        this.owner.mConnectState = 2;
        owner.mHandler.postDelayed(new DisconnectRetryTask(this), 5000);
    }

    @Override
    public void onReconnected(BLEDevice bleDevice) {
        this.owner.mConnectState = 1;
        this.owner.onConnectFinished();
        if (this.owner.mConnector != null) {
            this.owner.mConnector.release();
        }
        this.owner.mConnector = null;
    }
}
