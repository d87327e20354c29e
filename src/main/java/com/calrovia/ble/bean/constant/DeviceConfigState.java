package com.calrovia.ble.bean.constant;

/** Result of a device configuration step. */
public enum DeviceConfigState {
    CONFIG_SUCCESS, CONFIG_FAILURE
}
