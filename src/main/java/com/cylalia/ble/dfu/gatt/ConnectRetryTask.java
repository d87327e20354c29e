/*
 * Runnable posted five seconds after a failed connect; it reaches through the listener to its
 * session and calls retryConnect.
 */
package com.cylalia.ble.dfu.gatt;

class ConnectRetryTask implements Runnable {
    final ConnectStateListener owner;

    ConnectRetryTask(ConnectStateListener connectStateListener) {
        this.owner = connectStateListener;
    }

    @Override
    public void run() {
        this.owner.owner.retryConnect();
    }
}
