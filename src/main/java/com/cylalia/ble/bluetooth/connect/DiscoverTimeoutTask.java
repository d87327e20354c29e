/*
 * Runs on the main thread after a service-discovery timeout. It logs the pending task id, runs the
 * timeout action, and then clears the id.
 */
package com.cylalia.ble.bluetooth.connect;

import com.cylalia.ble.bluetooth.util.BluetoothTags;
import com.cylalia.ble.logs.LogTool;

class DiscoverTimeoutTask implements Runnable {
    final DiscoverTimeoutChecker checker;

    DiscoverTimeoutTask(DiscoverTimeoutChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        LogTool.error(BluetoothTags.TAG, "[TimeOutPresenter] discover services task time out, task id = " + this.checker.state.discoverTaskId);
        this.checker.timeoutAction.run();
        // Setting the id to -1 makes DiscoverTimeoutChecker skip posting another timeout for this
        // task.
        this.checker.state.discoverTaskId = -1;
    }
}
