package com.lanmenix.iot.headset.tl.protocol.commands;

/**
 * The outcome of enabling personalized noise reduction, as the device reports it.
 */
public class PersonalizedNoiseReductionResult {
    private final int noiseReductionResult;

    public PersonalizedNoiseReductionResult(int noiseReductionResult) {
        this.noiseReductionResult = noiseReductionResult;
    }

    public int getNoiseReductionResult() {
        return noiseReductionResult;
    }
}
