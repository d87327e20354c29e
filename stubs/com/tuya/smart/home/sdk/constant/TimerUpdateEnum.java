// Stand-in for the Tuya SDK (not served by any registry): called members only.
package com.tuya.smart.home.sdk.constant;

/** What a timer status update does to the named timers: switch them on, off, or delete them. */
public enum TimerUpdateEnum {
    OPEN, CLOSE, DELETE
}
