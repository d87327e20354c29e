package com.lanmenix.iot.headset.tl.protocol.commands;

/**
 * Whether the device holds a personalized noise-reduction result: the byte at startIndex.
 */
public class PersonalizedNoiseReductionResultExist {
    private final int existResult;

    public PersonalizedNoiseReductionResultExist(int startIndex, byte[] data) {
        existResult = data[startIndex] & 0xFF;
    }

    public int getExistResult() {
        return existResult;
    }
}
