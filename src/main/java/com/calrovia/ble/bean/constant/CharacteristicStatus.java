package com.calrovia.ble.bean.constant;

/** GATT request kinds queued by the GATT handler; the *_DONE markers close a batch. */
public enum CharacteristicStatus {
    UNKNOWN, READ_CHARACTERISTIC, WRITE_CHARACTERISTIC, ENABLE_CHARACTERISTIC, DISABLE_CHARACTERISTIC, READ_RSSI,
    READ_DONE, ENABLE_DONE, DISABLE_DONE
}
