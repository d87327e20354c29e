/*
 * Value object for one battery on a device card: its type is fixed at construction, while level
 * and charging can change. equals and hashCode cover all three fields, so cards holding the same
 * batteries compare equal.
 */
package com.oplus.mydevices.sdk.device;

import java.util.Objects;

/** One battery's level in percent and whether it charges. */
public class BatteryInfo {
    private BatteryType batteryType;
    private int value;
    private boolean isCharge;

    public BatteryInfo(BatteryType batteryType, int value, boolean isCharge) {
        this.batteryType = batteryType;
        this.value = value;
        this.isCharge = isCharge;
    }

    public BatteryType getBatteryType() {
        return batteryType;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isCharge() {
        return isCharge;
    }

    public void setCharge(boolean charge) {
        isCharge = charge;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BatteryInfo)) {
            return false;
        }
        BatteryInfo that = (BatteryInfo) o;
        // The enum type compares by identity, and a null type equals only another null type.
        return batteryType == that.batteryType && value == that.value && isCharge == that.isCharge;
    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals, so equal batteries hash alike, for example
        // in a HashSet.
        return Objects.hash(batteryType, value, isCharge);
    }

    @Override
    public String toString() {
        return "BatteryInfo{" + batteryType + ", " + value + ", charge=" + isCharge + "}";
    }
}
