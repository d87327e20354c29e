package com.ralvalia.ble.common.model.entity;

/**
 * The screen brightness level of the watch.
 */
public enum DeviceBrightness {
    LOW,
    MID,
    HIGH
}
