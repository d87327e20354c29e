/*
 * Runnable posted five seconds after a disconnect; it calls retryConnect on the listener's
 * session, as the failure retry does.
 */
package com.cylalia.ble.dfu.gatt;

class DisconnectRetryTask implements Runnable {
    final ConnectStateListener owner;

    DisconnectRetryTask(ConnectStateListener connectStateListener) {
        this.owner = connectStateListener;
    }

    @Override
    public void run() {
        this.owner.owner.retryConnect();
    }
}
