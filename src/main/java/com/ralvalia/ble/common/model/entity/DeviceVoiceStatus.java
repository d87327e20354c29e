package com.ralvalia.ble.common.model.entity;

/**
 * The voice assistant state the phone reports to the watch.
 */
public enum DeviceVoiceStatus {
    READY,
    UNAUTHORIZED,
    NO_NETWORK
}
