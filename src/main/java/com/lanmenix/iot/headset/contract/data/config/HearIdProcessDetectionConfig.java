package com.lanmenix.iot.headset.contract.data.config;

/**
 * Asks the device for hearing-test data of the given process type.
 */
public class HearIdProcessDetectionConfig extends BaseConfigData {
    private final int action;

    private HearIdProcessDetectionConfig(int action) {
        this.action = action;
    }

    public static HearIdProcessDetectionConfig valueOf(int action) {
        return new HearIdProcessDetectionConfig(action);
    }

    public int getAction() {
        return action;
    }
}
