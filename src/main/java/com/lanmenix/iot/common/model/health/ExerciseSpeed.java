package com.lanmenix.iot.common.model.health;

/**
 * The speeds a device recorded during a sport; filled field by field from the SDK's record.
 */
public class ExerciseSpeed extends DeviceData {
    public ExerciseSpeed(byte[] srcData) {
        super(srcData);
    }
}
