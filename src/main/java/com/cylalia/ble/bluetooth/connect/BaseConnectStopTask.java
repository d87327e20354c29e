/*
 * Runnable that calls stop() on the given BaseConnect, so the stop can be posted or scheduled.
 */
package com.cylalia.ble.bluetooth.connect;

class BaseConnectStopTask implements Runnable {
    final BaseConnect connect;

    BaseConnectStopTask(BaseConnect connect) {
        this.connect = connect;
    }

    @Override
    public void run() {
        this.connect.stop();
    }
}
