/*
 * Maps the numeric fields of a SettingsInfo to Android string resource ids for display, with 0
 * meaning no text applies. getSettingValueRes passes the value on to getSettingValueTextRes only
 * for setting types 4 to 8. getSettingValueTextRes itself falls back to the "none" string instead
 * of 0.
 */
package com.lanmenix.iot.headset.utils;

import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.contract.bean.SettingsInfo;

public class KeyTextUtils {

    /**
     * Only setting type 1 has a tip; every other type gives 0.
     */
    public static int getVoiceTipRes(SettingsInfo settings) {
        int settingType = settings.getSettingType();
        if (settingType == 1) {
            return R.string.voca_voice_settings_tip;
        } else {
            return 0;
        }
    }

    /**
     * Keys 1 to 3 map to single, double and triple click; keys 4 and 5 share the same
     * headset_long_one string, and any other key gives 0.
     */
    public static int getKeyActionRes(SettingsInfo settings) {
        int settingKey = settings.getSettingKey();
        switch (settingKey) {
            case 1:
                return R.string.voca_main_key_click;
            case 2:
                return R.string.voca_main_key_double_click;
            case 3:
                return R.string.voca_main_key_triple_click;
            case 4:
                return R.string.headset_long_one;
            case 5:
                return R.string.headset_long_one;
            default:
                return 0;
        }
    }

    /**
     * For example, type 5 with value 2 gives voca_setting_value_play_next, while type 1 gives 0
     * whatever its value.
     */
    public static int getSettingValueRes(SettingsInfo settings) {
        int settingType = settings.getSettingType();
        if (settingType == 5 || settingType == 6 || settingType == 7 || settingType == 8 || settingType == 4) {
            return getSettingValueTextRes(settings.getSettingValue());
        } else {
            return 0;
        }
    }

    /**
     * Unknown values, including 0, keep the initial voca_setting_value_none, so this method always
     * returns a string resource and never 0.
     */
    public static int getSettingValueTextRes(int settingValue) {
        int text = R.string.voca_setting_value_none;
        switch (settingValue) {
            case 1:
                text = R.string.voca_setting_value_play_or_pause;
                break;
            case 2:
                text = R.string.voca_setting_value_play_next;
                break;
            case 3:
                text = R.string.voca_setting_value_play_previous;
                break;
            case 4:
                text = R.string.voca_setting_value_wake_audio_assistant;
                break;
            case 5:
                text = R.string.voca_setting_value_voice_reduction_main;
                break;
            case 6:
                text = R.string.voca_setting_value_device_change;
                break;
            case 7:
                text = R.string.voca_setting_value_game_model;
                break;
            case 8:
                text = R.string.headset_setting_value_value_volume_increase;
                break;
            case 9:
                text = R.string.headset_setting_value_value_volume_reduce;
                break;

            default:
                break;
        }
        return text;
    }

    /**
     * Types 2 and 3 and any unlisted type give 0; type 1 uses the same voice-reduction string that
     * getSettingValueTextRes returns for value 5.
     */
    public static int getSettingTypeTitleRes(SettingsInfo settings) {
        int title = 0;
        int settingType = settings.getSettingType();
        switch (settingType) {
            case 1:
                title = R.string.voca_setting_value_voice_reduction_main;
                break;
            case 4:
                title = R.string.voca_main_voice_settings;
                break;
            case 5:
                title = R.string.voca_main_key_settings;
                break;
            case 6:
                title = R.string.voca_rt003_group_left;
                break;
            case 7:
                title = R.string.voca_rt003_group_right;
                break;
            case 8:
                title = R.string.voca_rt003_group_both_press;
                break;
            default:
                break;
        }
        return title;
    }
}
