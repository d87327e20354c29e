package com.calrovia.ble.bean.constant;

/** The app's answer to a scale's pairing confirmation. */
public enum PairedConfirmState {
    PAIRING_SUCCESS, PAIRING_FAILED
}
