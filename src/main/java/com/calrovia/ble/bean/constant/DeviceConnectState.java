package com.calrovia.ble.bean.constant;

/** Link state of a scale: GATT connected, protocol connected (success), failed or down. */
public enum DeviceConnectState {
    UNKNOWN, CONNECTED_GATT, CONNECTED_SUCCESS, CONNECTED_FAILED, DISCONNECTED
}
