/*
 * Names the attribute-type byte codes for device settings. These cover the click, triple-click and
 * long-press functions for the left, right, FK and ANCKEY buttons, plus game, sound-enhance and
 * noise-control modes and the both-press attribute. getSettingKey turns a byte code back into its
 * constant, and DeviceInfo uses the constants as keys in its settings map.
 */
package com.lanmenix.iot.headset.wm.spplibrary.config;

public enum DeviceSettingsKey {
    /**
     * None holds code 0 and is the fallback for unknown codes. Declaration order does not follow
     * code order: 0x05, 0x06, 0x15, 0x18, 0x19 and 0x1A come after 0x14.
     */
    None((byte) 0x00),
    ATTR_TYPE_LEFT_DOUBLE_CLICK_FUNCTION((byte) 0x07),
    ATTR_TYPE_LEFT_TRIPLE_CLICK_FUNCTION((byte) 0x08),
    ATTR_TYPE_LEFT_LONGPRESS_FUNCTION((byte) 0x09),
    ATTR_TYPE_RIGHT_DOUBLE_CLICK_FUNCTION((byte) 0x0a),

    ATTR_TYPE_RIGHT_TRIPLE_CLICK_FUNCTION((byte) 0x0b),
    ATTR_TYPE_RIGHT_LONGPRESS_FUNCTION((byte) 0x0c),
    ATTR_TYPE_FK_CLICK_FUNCTION((byte) 0x0d),
    ATTR_TYPE_FK_DOUBLE_CLICK_FUNCTION((byte) 0x0e),

    ATTR_TYPE_FK_TRIPLE_CLICK_FUNCTION((byte) 0x0f),
    ATTR_TYPE_FK_LONGPRESS_FUNCTION((byte) 0x10),
    ATTR_TYPE_ANCKEY_CLICK_FUNCTION((byte) 0x11),
    ATTR_TYPE_ANCKEY_DOUBLE_CLICK_FUNCTION((byte) 0x12),

    ATTR_TYPE_ANCKEY_TRIPLE_CLICK_FUNCTION((byte) 0x13),
    ATTR_TYPE_ANCKEY_LONGPRESS_FUNCTION((byte) 0x14),
    ATTR_TYPE_GAMING_MODE((byte) 0x06), //游戏模式
    ATTR_TYPE_LOW_SOUND_ENHANCE_MODE((byte) 0x19), //游戏模式低时延音效模式
    ATTR_TYPE_SOUND_ENHANCE_MODE((byte) 0x1A), //普通音效模式
    ATTR_TYPE_ANC_STATUS((byte) 0x05), //降噪模式
    ATTR_TYPE_ANC_CYCLE_MODE((byte) 0x15), //降噪循环模式
    ATTR_TYPE_LEFT_RIGHT_BOTH_PRESS((byte) 0x18); //左右点击

    private byte keyAttrType;

    DeviceSettingsKey(byte keyAttrType) {
        this.keyAttrType = keyAttrType;
    }

    public byte getKeyAttrType() {
        return keyAttrType;
    }


    /**
     * Linear search with exact byte comparison. A byte with no constant, such as 0x16 or 0x17,
     * returns None rather than null.
     */
    public static DeviceSettingsKey getSettingKey(byte type) {
        DeviceSettingsKey[] deviceSettingsKeys = values();
        DeviceSettingsKey result = None;
        for (DeviceSettingsKey deviceSettingsKey: deviceSettingsKeys) {
            if (deviceSettingsKey.getKeyAttrType() == type) {
                result = deviceSettingsKey;
                break;
            }
        }

        return result;
    }
}
