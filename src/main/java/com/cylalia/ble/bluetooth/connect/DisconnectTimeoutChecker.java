package com.cylalia.ble.bluetooth.connect;

import com.cylalia.ble.common.AppContextHolder;
import com.cylalia.ble.common.TaskScheduler;

/**
 * Timer callback for the disconnect step; the timeout action and id reset run in a task posted to
 * AppContextHolder (main thread), not inside this callback.
 */
class DisconnectTimeoutChecker implements TaskScheduler.TimeoutCallback {
    final DefaultGattOperationQueue state;
    final Runnable timeoutAction;

    DisconnectTimeoutChecker(DefaultGattOperationQueue state, Runnable timeoutAction) {
        this.state = state;
        this.timeoutAction = timeoutAction;
    }

    @Override
    public void onTimeout() {
        // A negative id means the disconnect task is no longer pending.
        if (this.state.disconnectTaskId < 0) {
            return;
        }
        AppContextHolder.post(new DisconnectTimeoutTask(this));
    }
}
