package com.oplus.mydevices.sdk.device;

/** Kind of a device card in the OS "My Devices" panel. */
public enum DeviceType {
    HEADSET, WATCH, BAND, OTHER
}
