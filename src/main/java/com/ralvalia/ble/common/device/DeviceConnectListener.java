package com.ralvalia.ble.common.device;

import com.ralvalia.ble.connector.error.BleError;

/**
 * Told of a watch's link state: connecting, logged in, disconnected, or failed to connect.
 * Listeners override the events they need.
 */
public interface DeviceConnectListener {
    default void onConnecting() {
    }

    default void onLoginSuccess() {
    }

    default void onDisconnected(BleError error) {
    }

    default void onFailure(BleError error) {
    }
}
