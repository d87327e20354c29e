/*
 * Translates headset settings in both directions between the app-side SettingsInfo triple of
 * integers (type, key, value) and the library's DeviceSettingsKey, DeviceSettingsValue and
 * VoiceReductionType. toSettingsKey, toSettingsValue and toVoiceReductionType decode a
 * SettingsInfo for the manager's updateSetting. toSettingsInfo, the from* factories and
 * toSettingsInfoList build SettingsInfo objects from device state. The two sides must stay
 * mirrored: toSettingsInfo writes back the type and key that toSettingsKey reads, and valueToCode
 * inverts toSettingsValue. The class holds no state, and every method is static.
 */
package com.lanmenix.iot.headset.wm;

import com.lanmenix.iot.headset.contract.bean.SettingsInfo;
import com.lanmenix.iot.headset.wm.spplibrary.config.DeviceSettingsKey;
import com.lanmenix.iot.headset.wm.spplibrary.config.DeviceSettingsValue;
import com.lanmenix.iot.headset.wm.spplibrary.config.VoiceReductionType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SettingsConverter {

    /**
     * Picks the library key from the setting type, and for types 4 to 8 also from the setting key,
     * which selects the gesture. A pair with no case, such as type 6 with key 1, falls through to
     * DeviceSettingsKey.None. Example: type 5, key 3 gives ATTR_TYPE_FK_TRIPLE_CLICK_FUNCTION.
     */
    static DeviceSettingsKey toSettingsKey(SettingsInfo settingsInfo) {
        DeviceSettingsKey key = DeviceSettingsKey.None;
        int type = settingsInfo.getSettingType();
        switch (type) {
            case 1:
                key = DeviceSettingsKey.ATTR_TYPE_ANC_CYCLE_MODE;
                break;
            case 2:
                key = DeviceSettingsKey.ATTR_TYPE_ANC_STATUS;
                break;
            case 3:
                key = DeviceSettingsKey.ATTR_TYPE_GAMING_MODE;
                break;
            case 4:
                switch (settingsInfo.getSettingKey()) {
                    case 1:
                        key = DeviceSettingsKey.ATTR_TYPE_ANCKEY_CLICK_FUNCTION;
                        break;
                    case 2:
                        key = DeviceSettingsKey.ATTR_TYPE_ANCKEY_DOUBLE_CLICK_FUNCTION;
                        break;
                    case 3:
                        key = DeviceSettingsKey.ATTR_TYPE_ANCKEY_TRIPLE_CLICK_FUNCTION;
                        break;
                    case 4:
                        key = DeviceSettingsKey.ATTR_TYPE_ANCKEY_LONGPRESS_FUNCTION;
                        break;
                }
                break;
            case 5:
                switch (settingsInfo.getSettingKey()) {
                    case 1:
                        key = DeviceSettingsKey.ATTR_TYPE_FK_CLICK_FUNCTION;
                        break;
                    case 2:
                        key = DeviceSettingsKey.ATTR_TYPE_FK_DOUBLE_CLICK_FUNCTION;
                        break;
                    case 3:
                        key = DeviceSettingsKey.ATTR_TYPE_FK_TRIPLE_CLICK_FUNCTION;
                        break;
                    case 4:
                        key = DeviceSettingsKey.ATTR_TYPE_FK_LONGPRESS_FUNCTION;
                        break;
                }
                break;
            case 6:
                switch (settingsInfo.getSettingKey()) {
                    case 2:
                        key = DeviceSettingsKey.ATTR_TYPE_LEFT_DOUBLE_CLICK_FUNCTION;
                        break;
                    case 3:
                        key = DeviceSettingsKey.ATTR_TYPE_LEFT_TRIPLE_CLICK_FUNCTION;
                        break;
                    // Keys 4 and 5 both map to the left long-press key, but toSettingsInfo always
                    // writes key 4, so type 6, key 5 comes back from a round trip as type 6, key
                    // 4.
                    case 4:
                    case 5:
                        key = DeviceSettingsKey.ATTR_TYPE_LEFT_LONGPRESS_FUNCTION;
                        break;
                }
                break;
            case 7:
                switch (settingsInfo.getSettingKey()) {
                    case 2:
                        key = DeviceSettingsKey.ATTR_TYPE_RIGHT_DOUBLE_CLICK_FUNCTION;
                        break;
                    case 3:
                        key = DeviceSettingsKey.ATTR_TYPE_RIGHT_TRIPLE_CLICK_FUNCTION;
                        break;
                    case 4:
                    case 5:
                        key = DeviceSettingsKey.ATTR_TYPE_RIGHT_LONGPRESS_FUNCTION;
                        break;
                }
                break;
            // Only key 4 is accepted here, matching the key 4 that toSettingsInfo writes for
            // ATTR_TYPE_LEFT_RIGHT_BOTH_PRESS; any other key gives None.
            case 8:
                if (settingsInfo.getSettingKey() == 4) {
                    key = DeviceSettingsKey.ATTR_TYPE_LEFT_RIGHT_BOTH_PRESS;
                }
                break;
            case 9:
                key = DeviceSettingsKey.ATTR_TYPE_LOW_SOUND_ENHANCE_MODE;
                break;
            case 10:
                key = DeviceSettingsKey.ATTR_TYPE_SOUND_ENHANCE_MODE;
                break;
        }
        return key;
    }

    /**
     * Reads only the setting value and ignores type and key. Codes 1 to 7 map to actions, and any
     * other code, including 0, gives NONE. valueToCode reverses this, so code 6 becomes
     * DeviceChange here and DeviceChange becomes 6 there.
     */
    static DeviceSettingsValue toSettingsValue(SettingsInfo settingsInfo) {
        DeviceSettingsValue value = DeviceSettingsValue.NONE;
        switch (settingsInfo.getSettingValue()) {
            case 1:
                value = DeviceSettingsValue.PLAY_PAUSE;
                break;
            case 2:
                value = DeviceSettingsValue.PLAY_NEXT;
                break;
            case 3:
                value = DeviceSettingsValue.PLAY_PREVIOUS;
                break;
            case 4:
                value = DeviceSettingsValue.WALK_UP_AUDIO_ASSISTANT;
                break;
            case 5:
                value = DeviceSettingsValue.VoiceReduction;
                break;
            case 6:
                value = DeviceSettingsValue.DeviceChange;
                break;
            case 7:
                value = DeviceSettingsValue.GameModel;
                break;
        }
        return value;
    }


    /**
     * Only codes 1, 2 and 4 are recognised. Code 3, code 0 and anything else yield None, which
     * fromVoiceReductionType encodes as 0 rather than the original code.
     */
    static VoiceReductionType toVoiceReductionType(int value) {
        VoiceReductionType voiceReductionType = VoiceReductionType.None;
        switch (value) {
            case 1:
                voiceReductionType = VoiceReductionType.VoiceReduction;
                break;
            case 2:
                voiceReductionType = VoiceReductionType.Default;
                break;
            case 4:
                voiceReductionType = VoiceReductionType.Transparent;
                break;
        }
        return voiceReductionType;
    }


    /**
     * Inverts toSettingsKey. Each gesture key gets its type (4 for ANCKEY, 5 for FK, 6 left, 7
     * right, 8 both-press) and its gesture key (1 click up to 4 long press), and its value is
     * re-encoded through valueToCode. Mode keys keep key 0. A key with no branch, such as
     * ATTR_TYPE_ANC_STATUS or None, yields type 0, key 0 and the raw getValue(). Example:
     * (ATTR_TYPE_RIGHT_TRIPLE_CLICK_FUNCTION, PLAY_NEXT) becomes (7, 2, 3) as type, value, key...
     * that is, type 7, key 3, value 2.
     */
    public static SettingsInfo toSettingsInfo(DeviceSettingsKey deviceSettingsKey, DeviceSettingsValue deviceSettingsValue) {
        int type = 0;
        int key = 0;
        // This is called before any branch, so a null deviceSettingsValue throws for every key.
        // The result survives only for keys that match no branch.
        int value = deviceSettingsValue.getValue();

        if (DeviceSettingsKey.ATTR_TYPE_LEFT_DOUBLE_CLICK_FUNCTION.equals(deviceSettingsKey)) {
            key = 2;
            value = valueToCode(deviceSettingsValue);
            type = 6;
        } else if (DeviceSettingsKey.ATTR_TYPE_LEFT_TRIPLE_CLICK_FUNCTION.equals(deviceSettingsKey)) {
            key = 3;
            value = valueToCode(deviceSettingsValue);
            type = 6;
        } else if (DeviceSettingsKey.ATTR_TYPE_LEFT_LONGPRESS_FUNCTION.equals(deviceSettingsKey)) {
            key = 4;
            value = valueToCode(deviceSettingsValue);
            type = 6;

        } else if (DeviceSettingsKey.ATTR_TYPE_RIGHT_DOUBLE_CLICK_FUNCTION.equals(deviceSettingsKey)) {
            key = 2;
            value = valueToCode(deviceSettingsValue);
            type = 7;
        } else if (DeviceSettingsKey.ATTR_TYPE_RIGHT_TRIPLE_CLICK_FUNCTION.equals(deviceSettingsKey)) {
            key = 3;
            value = valueToCode(deviceSettingsValue);
            type = 7;
        } else if (DeviceSettingsKey.ATTR_TYPE_RIGHT_LONGPRESS_FUNCTION.equals(deviceSettingsKey)) {
            key = 4;
            value = valueToCode(deviceSettingsValue);
            type = 7;
        } else if (DeviceSettingsKey.ATTR_TYPE_FK_CLICK_FUNCTION.equals(deviceSettingsKey)) {
            key = 1;
            value = valueToCode(deviceSettingsValue);
            type = 5;
        } else if (DeviceSettingsKey.ATTR_TYPE_FK_DOUBLE_CLICK_FUNCTION.equals(deviceSettingsKey)) {
            key = 2;
            value = valueToCode(deviceSettingsValue);
            type = 5;
        } else if (DeviceSettingsKey.ATTR_TYPE_FK_TRIPLE_CLICK_FUNCTION.equals(deviceSettingsKey)) {
            key = 3;
            value = valueToCode(deviceSettingsValue);
            type = 5;
        } else if (DeviceSettingsKey.ATTR_TYPE_FK_LONGPRESS_FUNCTION.equals(deviceSettingsKey)) {
            key = 4;
            value = valueToCode(deviceSettingsValue);
            type = 5;
        } else if (DeviceSettingsKey.ATTR_TYPE_ANCKEY_CLICK_FUNCTION.equals(deviceSettingsKey)) {
            key = 1;
            value = valueToCode(deviceSettingsValue);
            type = 4;
        } else if (DeviceSettingsKey.ATTR_TYPE_ANCKEY_DOUBLE_CLICK_FUNCTION.equals(deviceSettingsKey)) {
            key = 2;
            value = valueToCode(deviceSettingsValue);
            type = 4;
        } else if (DeviceSettingsKey.ATTR_TYPE_ANCKEY_TRIPLE_CLICK_FUNCTION.equals(deviceSettingsKey)) {
            key = 3;
            value = valueToCode(deviceSettingsValue);
            type = 4;
        } else if (DeviceSettingsKey.ATTR_TYPE_ANCKEY_LONGPRESS_FUNCTION.equals(deviceSettingsKey)) {
            key = 4;
            value = valueToCode(deviceSettingsValue);
            type = 4;
        } else if (DeviceSettingsKey.ATTR_TYPE_LEFT_RIGHT_BOTH_PRESS.equals(deviceSettingsKey)) {
            key = 4;
            value = valueToCode(deviceSettingsValue);
            type = 8;
        } else if (DeviceSettingsKey.ATTR_TYPE_GAMING_MODE.equals(deviceSettingsKey)) {
            type = 3;
            value = deviceSettingsValue.getValue();
        } else if (DeviceSettingsKey.ATTR_TYPE_LOW_SOUND_ENHANCE_MODE.equals(deviceSettingsKey)) {
            type = 9;
            value = deviceSettingsValue.getValue();
        } else if (DeviceSettingsKey.ATTR_TYPE_SOUND_ENHANCE_MODE.equals(deviceSettingsKey)) {
            type = 10;
            value = deviceSettingsValue.getValue();
        } else if (DeviceSettingsKey.ATTR_TYPE_ANC_CYCLE_MODE.equals(deviceSettingsKey)) {
            value = deviceSettingsValue.getValue();
            type = 1;
        }
        return new SettingsInfo(type, key, value);
    }


    /**
     * Any value not listed, including NONE, becomes 0, and toSettingsValue decodes 0 back to NONE.
     */
    private static int valueToCode(DeviceSettingsValue deviceSettingsValue) {
        int value = 0;
        if (DeviceSettingsValue.PLAY_PAUSE.equals(deviceSettingsValue)) {
            value = 1;
        } else if (DeviceSettingsValue.PLAY_NEXT.equals(deviceSettingsValue)) {
            value = 2;
        } else if (DeviceSettingsValue.PLAY_PREVIOUS.equals(deviceSettingsValue)) {
            value = 3;
        } else if (DeviceSettingsValue.WALK_UP_AUDIO_ASSISTANT.equals(deviceSettingsValue)) {
            value = 4;
        } else if (DeviceSettingsValue.GameModel.equals(deviceSettingsValue)) {
            value = 7;
        } else if (DeviceSettingsValue.VoiceReduction.equals(deviceSettingsValue)) {
            value = 5;
        } else if (DeviceSettingsValue.DeviceChange.equals(deviceSettingsValue)) {
            value = 6;
        }
        return value;
    }


    /**
     * Builds a type 2 setting with key 0. Code 3 is never produced, and None or null gives 0.
     * updateSetting sends type 2 back through toVoiceReductionType, so 1, 2 and 4 survive a round
     * trip.
     */
    public static SettingsInfo fromVoiceReductionType(VoiceReductionType type) {
        int value = 0;
        if (type == VoiceReductionType.VoiceReduction) {
            value = 1;
        } else if (type == VoiceReductionType.Default) {
            value = 2;
        } else if (type == VoiceReductionType.Transparent) {
            value = 4;
        }
        return new SettingsInfo(2, 0, value);
    }


    // keeps only bits 0..2 of the flags
    public static SettingsInfo fromTouchFlags(byte flags) {
        // Each bit is tested and copied on its own. Example: flags 0x0D (binary 1101) gives 5,
        // with bit 3 dropped. The byte is widened to int with sign extension, which sets only bits
        // the masks discard.
        int value = 0;
        boolean isAncTurnOn = (flags & (1 << 0)) == 1 << 0;
        if (isAncTurnOn){
            value |= (1 << 0);
        }

        boolean thirdFlag = (flags & (1 << 2)) == 1 << 2;
        if (thirdFlag){
            value |= (1 << 2);
        }

        boolean secondFlag = (flags & (1 << 1)) == 1 << 1;
        if (secondFlag){
            value |= (1 << 1);
        }
        // Type 1 is the type that updateSetting splits back into three booleans for
        // setVoiceReductionArrays, starting with bit 0.
        return new SettingsInfo(1, 0, value);
    }


    /**
     * On encodes as 1 and off as 2, never 0. updateSetting treats only 1 as on, so 2 turns the
     * mode off.
     */
    public static SettingsInfo fromGamingMode(boolean isGaming) {
        int value = isGaming ? 1 : 2;
        return new SettingsInfo(3, 0, value);
    }

    /**
     * Uses the same 1 and 2 encoding. updateSetting routes type 9 to setNoiseCancel.
     */
    public static SettingsInfo fromLowSoundEnhanceMode(boolean isLowSoundEnhanceOn) {
        int value = isLowSoundEnhanceOn ? 1 : 2;
        return new SettingsInfo(9, 0, value);
    }

    /**
     * Type 14 carries the value unchanged. updateSetting passes it straight to setListeningMode.
     */
    public static SettingsInfo fromRawValue(int value) {
        return new SettingsInfo(14, 0, value);
    }

    /**
     * Uses the same encoding. updateSetting routes type 10 to setSidetone.
     */
    public static SettingsInfo fromSoundEnhanceMode(boolean isEnhanceOn) {
        int value = isEnhanceOn ? 1 : 2;
        return new SettingsInfo(10, 0, value);
    }

    /**
     * A null map yields an empty list, not null. Entries are converted one by one in the map's
     * iteration order, and unmatched keys appear as type 0 entries.
     */
    public static List<SettingsInfo> toSettingsInfoList(Map<DeviceSettingsKey, DeviceSettingsValue> keyValue) {
        List<SettingsInfo> stlist = new ArrayList<>();
        if (keyValue != null) {
            for (Map.Entry<DeviceSettingsKey, DeviceSettingsValue> entry : keyValue.entrySet()) {
                stlist.add(SettingsConverter.toSettingsInfo(entry.getKey(), entry.getValue()));
            }
        }
        return stlist;
    }

}
