// Stand-in for the Tuya SDK (not served by any registry): called members only.
package com.tuya.smart.sdk.enums;

/** Where a command goes; the in-memory cloud stores it the same way for each mode. */
public enum TYDevicePublishModeEnum {
    TYDevicePublishModeLocal, TYDevicePublishModeInternet, TYDevicePublishModeAuto
}
