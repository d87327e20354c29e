package com.calrovia.ble.bean.constant;

/** Advertising kind of a scale: pairing mode, normal (data) mode, or any. */
public enum BroadcastType {
    UNKNOWN, PAIR, NORMAL, ALL
}
