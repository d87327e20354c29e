/*
 * Restarts a connect attempt by clearing the start time to 0, cancelling pending timeout tasks,
 * and then starting to connect again.
 */
package com.cylalia.ble.bluetooth.connect;

class ResetConnectTask implements Runnable {
    final BaseConnect connect;

    ResetConnectTask(BaseConnect connect) {
        this.connect = connect;
    }

    @Override
    public void run() {
        this.connect.setConnectStartTime(0L);
        this.connect.removeTimeoutTasks();
        this.connect.startConnect();
    }
}
