/*
 * Byte codes for noise-control modes, with a lookup from a byte back to its constant.
 */
package com.lanmenix.iot.headset.wm.spplibrary.config;

public enum VoiceReductionType {
    None((byte) 0x00),
    VoiceReduction((byte) 0x01),
    Default((byte) 0x02),
    Transparent((byte) 0x03);

    private byte value;

    VoiceReductionType(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }

    /**
     * An unknown byte falls back to Default (0x02), not None, so 0x07 yields Default while 0x00
     * still matches None.
     */
    public static VoiceReductionType getVoiceReductionType(byte value) {
        VoiceReductionType[] voiceReductionTypes = values();
        VoiceReductionType result = Default;
        for (VoiceReductionType voiceReductionType : voiceReductionTypes) {
            if (voiceReductionType.getValue() == value) {
                result = voiceReductionType;
                break;
            }
        }

        return result;
    }
}
