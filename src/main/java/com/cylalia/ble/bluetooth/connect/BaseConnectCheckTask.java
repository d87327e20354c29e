/*
 * Runnable that calls check() on the given BaseConnect, so the check can be posted or scheduled.
 */
package com.cylalia.ble.bluetooth.connect;

class BaseConnectCheckTask implements Runnable {
    final BaseConnect connect;

    BaseConnectCheckTask(BaseConnect connect) {
        this.connect = connect;
    }

    @Override
    public void run() {
        this.connect.check();
    }
}
