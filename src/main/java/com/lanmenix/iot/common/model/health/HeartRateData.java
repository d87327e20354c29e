package com.lanmenix.iot.common.model.health;

/**
 * Marks that a device has delivered its heart-rate records during a sync.
 */
public class HeartRateData extends DeviceData {
    public HeartRateData(byte[] srcData) {
        super(srcData);
    }
}
