package com.lanmenix.iot.headset.contract.data.config;

/**
 * Starts or stops the ear-tip fit (compactness) test; action is the operation code.
 */
public class CompactnessActionConfig extends BaseConfigData {
    private final int action;

    public CompactnessActionConfig(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
