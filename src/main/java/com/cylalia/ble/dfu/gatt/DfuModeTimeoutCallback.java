/*
 * Timeout hook for the enter-DFU-mode task: when the scheduler reports a timeout, it logs the
 * event and calls the task's retry, the same path an error takes.
 */
package com.cylalia.ble.dfu.gatt;

import android.util.Log;

import com.cylalia.ble.common.TaskScheduler;

class DfuModeTimeoutCallback implements TaskScheduler.TimeoutCallback {
    final EnterDfuModeTask owner;

    DfuModeTimeoutCallback(EnterDfuModeTask dfuModeTask) {
        this.owner = dfuModeTask;
    }

    @Override
    public void onTimeout() {
        Log.e("WEAR_BLE_DFU_NODIC", "[EnterDFUModeTask] onTimeOut, retry...");
        this.owner.retry();
    }
}
