/*
 * Runnable that calls start() on the given BaseConnect, so the start can be posted or scheduled.
 */
package com.cylalia.ble.bluetooth.connect;

class BaseConnectStartTask implements Runnable {
    final BaseConnect connect;

    BaseConnectStartTask(BaseConnect connect) {
        this.connect = connect;
    }

    @Override
    public void run() {
        this.connect.start();
    }
}
