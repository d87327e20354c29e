package com.cylalia.ble.bluetooth.connect;

import com.cylalia.ble.common.TaskScheduler;

/**
 * Keeps one pending timeout per GATT step as a TaskScheduler id (-1 when none). Arming a step again
 * replaces its pending timeout; the step's checker runs the action once and clears the id.
 */
public class DefaultGattOperationQueue implements GattOperationQueue {

    volatile int connectTaskId = -1;
    volatile int disconnectTaskId = -1;
    volatile int discoverTaskId = -1;

    @Override
    public void startConnectTimeout(Runnable timeoutAction, long delayMillis) {
        cancelConnectTimeout();
        connectTaskId = TaskScheduler.schedule(new ConnectTimeoutChecker(this, timeoutAction), delayMillis);
    }

    @Override
    public void cancelConnectTimeout() {
        TaskScheduler.cancel(connectTaskId);
        connectTaskId = -1;
    }

    @Override
    public void startDisconnectTimeout(Runnable timeoutAction, long delayMillis) {
        cancelDisconnectTimeout();
        disconnectTaskId = TaskScheduler.schedule(new DisconnectTimeoutChecker(this, timeoutAction), delayMillis);
    }

    @Override
    public void cancelDisconnectTimeout() {
        TaskScheduler.cancel(disconnectTaskId);
        disconnectTaskId = -1;
    }

    @Override
    public void startDiscoverTimeout(Runnable timeoutAction, long delayMillis) {
        cancelDiscoverTimeout();
        discoverTaskId = TaskScheduler.schedule(new DiscoverTimeoutChecker(this, timeoutAction), delayMillis);
    }

    @Override
    public void cancelDiscoverTimeout() {
        TaskScheduler.cancel(discoverTaskId);
        discoverTaskId = -1;
    }
}
