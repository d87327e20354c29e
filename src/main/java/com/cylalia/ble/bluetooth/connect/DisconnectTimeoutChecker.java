package com.cylalia.ble.bluetooth.connect;

import com.cylalia.ble.common.TaskRunner;
import com.cylalia.ble.common.TimeoutTimer;

/**
 * Timer callback for the disconnect step; the timeout action and id reset run in a task posted to
 * TaskRunner, not inside this callback.
 */
class DisconnectTimeoutChecker implements TimeoutTimer.TimeoutCallback {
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
        TaskRunner.post(new DisconnectTimeoutTask(this));
    }
}
