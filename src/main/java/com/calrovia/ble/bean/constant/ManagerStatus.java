package com.calrovia.ble.bean.constant;

/** What the BLE manager is busy with. */
public enum ManagerStatus {
    FREE, DEVICE_SEARCH, DEVICE_PAIR, DEVICE_UNBIND
}
