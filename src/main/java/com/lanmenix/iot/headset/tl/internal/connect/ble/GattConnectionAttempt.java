package com.lanmenix.iot.headset.tl.internal.connect.ble;

/**
 * Phases of a GATT connection attempt, reported to GattConnectionAttemptListener.
 */
public enum GattConnectionAttempt {
    CONNECTING_ACTIVE,
    CONNECTING_ACTIVE_SUCCESS,
    CONNECTING_PASSIVE,
    CONNECTING_PASSIVE_SUCCESS,
    FAILED
}
