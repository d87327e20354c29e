package com.cylalia.ble.bluetooth.connect;

/**
 * Timeouts of the GATT steps (connect, disconnect, service discovery): each step arms its timeout
 * before it starts and cancels it when the step's callback comes.
 */
public interface GattOperationQueue {

    void startConnectTimeout(Runnable timeoutAction, long delayMillis);

    void cancelConnectTimeout();

    void startDisconnectTimeout(Runnable timeoutAction, long delayMillis);

    void cancelDisconnectTimeout();

    void startDiscoverTimeout(Runnable timeoutAction, long delayMillis);

    void cancelDiscoverTimeout();
}
