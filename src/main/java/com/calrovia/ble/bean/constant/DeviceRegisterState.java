package com.calrovia.ble.bean.constant;

/** Whether the device id was registered with the server before it is written to the scale. */
public enum DeviceRegisterState {
    NORMAL_UNREGISTER, REGISTER_SUCCESS, REGISTER_FAILURE
}
