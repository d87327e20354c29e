package com.calrovia.ble.bean.constant;

/** Phone Bluetooth state as the system layer tracks it. */
public enum BluetoothStatus {
    UNKNOWN, ENABLE, DISABLE, ENABLING, DISABLING
}
