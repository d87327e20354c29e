package com.cylalia.ble.callback;

/**
 * Result of a setting sent to the band: which setting, and the value that was set on success.
 */
public class SettingCallBack {

    public interface ICallBack {
        void onSuccess(SettingType settingType, Object value);

        void onFailed(SettingType settingType);
    }

    public enum SettingType {
        ACTIVITY_SWITCH, ALARM, ANTI_LOST_MODE, APP_CENTRE_LIST_SET, BLOOD_ADJUST, BREATHE_TRAIN,
        DIAL_PLATE, DISPLAY_MODE, DRINK_WATER_REMINDER, FIND_PHONE_SWITCH, GOAL, GOAL_REACH_SWITCH,
        GPS_PHONE_STATE_SET, HAND_MODE, HEART_RATE_INTERVAL, HEART_RATE_MEASURE_MODE,
        HEART_RATE_MEASURE_MODE_V3, LONG_SIT, MENSTRUATION_HISTORICAL_DATA, MENU_LIST_SET,
        MUSIC_CONTROL_INFO, MUSIC_SWITCH, NOT_DISTURB, ONE_KEY_SOS, QUICK_SPORT_MODE,
        SCREEN_BRIGHTNESS, SHORTCUT, SPORT_SORT_V3, TIME, UNIT, UP_HAND_GESTURE, USER_INFO,
        WALK_REMINDER, WATCH_DIAL_ORDER, WEATHER_SWITCH
    }
}
