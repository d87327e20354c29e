package com.calrovia.ble.bean.constant;

/** Which device setting a config result or reply is about. */
public enum DeviceConfigInfoType {
    CLEAR_USER_RECORDS,
    UPDATE_DEVICE_UNIT
}
