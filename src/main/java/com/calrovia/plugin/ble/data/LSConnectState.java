package com.calrovia.plugin.ble.data;

/**
 * Connection state of a tracker, as the Bluetooth layer reports it.
 */
public enum LSConnectState {
    Unknown,
    Connecting,
    GattConnected,
    ConnectSuccess,
    ConnectFailure,
    Disconnect
}
