package com.calrovia.ble.bean;

/** Features a scale reports in its feature characteristic (A641): bit 0 bind support, bit 1 unbind support. */
public class DeviceFeature {
    private final int value;

    public DeviceFeature(int value) {
        this.value = value;
    }

    public boolean isBind() {
        return (value & 0x01) != 0;
    }

    public boolean isUnbind() {
        return (value & 0x02) != 0;
    }

    @Override
    public String toString() {
        return "DeviceFeature{bind=" + isBind() + ", unbind=" + isUnbind() + "}";
    }
}
