package com.oplus.mydevices.sdk.device;

/** Which battery a level is for: a single one, or the left bud, right bud or case of earbuds. */
public enum BatteryType {
    SINGLE, LEFT, RIGHT, BOX
}
