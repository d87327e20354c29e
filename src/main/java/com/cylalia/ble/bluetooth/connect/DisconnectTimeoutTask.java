/*
 * Runs on the main thread after a disconnect timeout. It logs the pending task id, runs the
 * timeout action, and then clears the id.
 */
package com.cylalia.ble.bluetooth.connect;

import com.cylalia.ble.bluetooth.util.BluetoothTags;
import com.cylalia.ble.logs.LogTool;

class DisconnectTimeoutTask implements Runnable {
    final DisconnectTimeoutChecker checker;

    DisconnectTimeoutTask(DisconnectTimeoutChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        LogTool.error(BluetoothTags.TAG, "[TimeOutPresenter] disconnect task time out, task id = " + this.checker.state.disconnectTaskId);
        this.checker.timeoutAction.run();
        // Setting the id to -1 makes DisconnectTimeoutChecker skip posting another timeout for
        // this task.
        this.checker.state.disconnectTaskId = -1;
    }
}
