/*
 * Immutable on/off flag for the hearing enhancement; the constructor is private, so valueOf is the
 * only way to make one.
 */
package com.lanmenix.iot.headset.contract.data.config;

/**
 * Turns the hearing enhancement on or off.
 */
public class HearIdFeatureConfig extends BaseConfigData {
    private final boolean status;

    private HearIdFeatureConfig(boolean status) {
        this.status = status;
    }

    public static HearIdFeatureConfig valueOf(boolean status) {
        return new HearIdFeatureConfig(status);
    }

    public boolean isStatus() {
        return status;
    }
}
