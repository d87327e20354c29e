package com.calrovia.ble.bean.constant;

/** Product kinds the scanner filters on. */
public enum DeviceType {
    UNKNOWN, SMART_SCALE, FAT_SCALE
}
