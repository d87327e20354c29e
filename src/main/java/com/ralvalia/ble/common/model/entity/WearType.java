package com.ralvalia.ble.common.model.entity;

/**
 * The wrist the watch is worn on, or automatic detection.
 */
public enum WearType {
    LEFT,
    RIGHT,
    AUTO
}
