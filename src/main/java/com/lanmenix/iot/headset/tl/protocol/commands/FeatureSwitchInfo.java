package com.lanmenix.iot.headset.tl.protocol.commands;

/**
 * One feature switch as the device reports it: the feature id and its status byte.
 */
public class FeatureSwitchInfo {
    private final int featureType;
    private final int status;

    public FeatureSwitchInfo(int featureType, int status) {
        this.featureType = featureType;
        this.status = status;
    }

    public int getFeatureType() {
        return featureType;
    }

    public int getStatus() {
        return status;
    }
}
