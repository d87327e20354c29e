// Stand-in for the Tuya SDK (not served by any registry): called members only.
package com.tuya.smart.android.device.enums;

/** What a timer belongs to: a device (or a group). */
public enum TimerDeviceTypeEnum {
    DEVICE, GROUP
}
