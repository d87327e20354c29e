package com.oplus.mydevices.sdk.device;

/** Link state of a device card in the OS "My Devices" panel. */
public enum ConnectState {
    CONNECTED, CONNECTING, DISCONNECTED
}
