/*
 * Runs on the main thread after a connect timeout. It logs the pending task id, runs the timeout
 * action, and then clears the id.
 */
package com.cylalia.ble.bluetooth.connect;

import com.cylalia.ble.bluetooth.util.BluetoothTags;
import com.cylalia.ble.logs.LogTool;

class ConnectTimeoutTask implements Runnable {
    final ConnectTimeoutChecker checker;

    ConnectTimeoutTask(ConnectTimeoutChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        LogTool.error(BluetoothTags.TAG, "[TimeOutPresenter] connect task time out, task id = " + this.checker.state.connectTaskId);
        this.checker.timeoutAction.run();
        // Setting the id to -1 makes ConnectTimeoutChecker skip posting another timeout for this
        // task.
        this.checker.state.connectTaskId = -1;
    }
}
