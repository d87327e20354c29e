/*
 * Decodes two bytes at startIndex: the first is the device type, and the second holds the battery
 * level in its low 7 bits and the charging flag in its top bit.
 */
package com.lanmenix.iot.headset.tl.sdk;

public class BatteryInfo {
    public int battery;
    public int deviceType;
    public boolean isCharging = false;

    public BatteryInfo(int startIndex, byte[] data) {
        // The byte is sign-extended, so a value of 128 or more becomes negative.
        this.deviceType = data[startIndex];
        this.battery = data[startIndex + 1] & 127;
        byte status = data[startIndex + 1];
        boolean charging = true;
        // Example: a status byte of 0x85 gives battery 5 with charging true.
        if ((status & 128) == 0) {
            charging = false;
        }
        this.isCharging = charging;
    }

    @Override
    public String toString() {
        return "device type = " + this.deviceType + ", battery = " + this.battery + ", isCharging = " + this.isCharging;
    }
}
