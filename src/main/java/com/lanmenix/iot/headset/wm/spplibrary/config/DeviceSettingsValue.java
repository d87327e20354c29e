/*
 * Byte codes for the functions a settings key can be given, such as play or pause, track skipping,
 * assistant wake-up, noise-control switching, device switching and game mode. NONE is the lookup
 * fallback.
 */
package com.lanmenix.iot.headset.wm.spplibrary.config;

public enum DeviceSettingsValue {
    NONE((byte) 0x00),
    PLAY_PAUSE((byte) 0x01),
    PLAY_NEXT((byte) 0x02),
    PLAY_PREVIOUS((byte) 0x03),
    WALK_UP_AUDIO_ASSISTANT((byte) 0x04),
    VoiceReduction((byte) 0x05), //降噪切换
    DeviceChange((byte) 0x06), //设备间切换
    GameModel((byte) 0x07); //游戏模式
    private byte value;

    DeviceSettingsValue(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }

    /**
     * Rewrites the code on the shared constant, which changes what getSettingValueType matches for
     * every caller.
     */
    public void setValue(byte value) {
        this.value = value;
    }

    /**
     * Linear search in which the first match wins. An unknown byte such as 0x08 returns NONE,
     * never null.
     */
    public static DeviceSettingsValue getSettingValueType(byte value) {
        DeviceSettingsValue[] deviceSettingsValues = values();
        DeviceSettingsValue result = NONE;
        for (DeviceSettingsValue deviceSettingsValue : deviceSettingsValues) {
            if (deviceSettingsValue.getValue() == value) {
                result = deviceSettingsValue;
                break;
            }
        }

        return result;
    }
}
