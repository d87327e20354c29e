/*
 * Reads two bytes at startIndex as the device type and the compactness status; both are
 * sign-extended, and startIndex + 1 must lie inside the array.
 */
package com.lanmenix.iot.headset.tl.sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The nested COMPACT_STATUS annotation has source retention and no members, so it only marks ints
 * in source code.
 */
public class CompactnessDetectionInfoSdk {
    /**
     * 耳机类型
     */
    private int deviceType;
    /**
     * 紧凑性检测状态
     */
    private int compactStatus;

    public CompactnessDetectionInfoSdk(int startIndex, byte[] data) {
        deviceType = data[startIndex + 0];
        compactStatus = data[startIndex + 1];
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getCompactStatus() {
        return compactStatus;
    }

    @Override
    public String toString() {
        return "CompactnessDetectionInfo{" +
                "mDeviceType=" + deviceType +
                ", mCompactStatus=" + compactStatus +
                '}';
    }

    /**
     * 紧凑性检测状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface COMPACT_STATUS {
    }

}
