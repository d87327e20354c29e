/*
 * Connection hooks that all have defaults, so an implementer overrides only what it needs. The
 * status, message and handle hooks do nothing, isConnectable and shouldNotify answer true, and
 * isRetryEnabled answers false unless overridden.
 */
package com.lanmenix.iot.common.callback;

import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;

/** Connection progress of one connect call. */
public interface IConnectCallback extends IStatusCallback {

    default void onStatusChanged(Device device, ConnectStatus status) {
    }

    default void onStatusMessage(Device device, String status) {
    }

    default boolean isConnectable() {
        return true;
    }

    default boolean shouldNotify(Device device) {
        return true;
    }

    default boolean isRetryEnabled() {
        return false;
    }

    default void handleConnected() {
    }

    default void handleDisconnected() {
    }

    default void handleConnecting() {
    }
}
