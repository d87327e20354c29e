package com.cylalia.ble.bluetooth.connect;

import com.cylalia.ble.common.TaskRunner;
import com.cylalia.ble.common.TimeoutTimer;

/**
 * Timer callback for service discovery; the timeout action and id reset run in a task posted to
 * TaskRunner, not inside this callback.
 */
class DiscoverTimeoutChecker implements TimeoutTimer.TimeoutCallback {
    final DefaultGattOperationQueue state;
    final Runnable timeoutAction;

    DiscoverTimeoutChecker(DefaultGattOperationQueue state, Runnable timeoutAction) {
        this.state = state;
        this.timeoutAction = timeoutAction;
    }

    @Override
    public void onTimeout() {
        // A negative id means the discover services task is no longer pending.
        if (this.state.discoverTaskId < 0) {
            return;
        }
        TaskRunner.post(new DiscoverTimeoutTask(this));
    }
}
