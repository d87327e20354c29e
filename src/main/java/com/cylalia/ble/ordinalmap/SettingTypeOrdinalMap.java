/*
 * Builds two lookup tables, one per enum, that turn a constant's ordinal() into a small fixed
 * number: 1 to 31 for SettingCallBack.SettingType and 1 to 6 for
 * OtherProtocolCallBack.SettingType. The static block fills the first table, then allocates and
 * fills the second, and nothing writes either table afterwards. Code elsewhere reads an entry by
 * indexing with a constant's ordinal(). Each assignment sits in its own try, so an absent constant
 * leaves only its own slot unset while the rest still fill.
 */
package com.cylalia.ble.ordinalmap;

import com.cylalia.ble.callback.OtherProtocolCallBack;
import com.cylalia.ble.callback.SettingCallBack;

/**
 * : 枚举序号(ordinal)到 switch 分支号的对应关系
 */
class SettingTypeOrdinalMap {
    /**
     * Sized to values().length so every ordinal of the enum loaded at run time is a valid index.
     * Slots for constants not assigned below keep Java's default 0, which differs from every
     * assigned number, so an unlisted constant can be told apart.
     */
    static final int[] $SwitchMap$com$wear$ble$callback$SettingCallBack$SettingType = new int[SettingCallBack.SettingType.values().length];
    /**
     * Declared final without an initializer, so the static block must assign it exactly once; it
     * is allocated only after the whole first table is filled.
     */
    static final int[] $SwitchMap$com$wear$ble$callback$OtherProtocolCallBack$SettingType;

    static {
        // NoSuchFieldError arises when a named enum constant does not exist in the class loaded at
        // run time. Catching it and doing nothing leaves that slot at 0. Without the catch, class
        // initialization would fail and every later use of this class would throw.
        try {
            // Numbers follow the order of these statements, not the enum's declaration order. If
            // ALARM had ordinal 4, slot 4 would hold 1. Reordering or inserting enum constants
            // moves slots but keeps each constant's number.
            $SwitchMap$com$wear$ble$callback$SettingCallBack$SettingType[SettingCallBack.SettingType.ALARM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wear$ble$callback$SettingCallBack$SettingType[SettingCallBack.SettingType.GOAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wear$ble$callback$SettingCallBack$SettingType[SettingCallBack.SettingType.USER_INFO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wear$ble$callback$SettingCallBack$SettingType[SettingCallBack.SettingType.UNIT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wear$ble$callback$SettingCallBack$SettingType[SettingCallBack.SettingType.DIAL_PLATE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wear$ble$callback$SettingCallBack$SettingType[SettingCallBack.SettingType.SHORTCUT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wear$ble$callback$SettingCallBack$SettingType[SettingCallBack.SettingType.BLOOD_ADJUST.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wear$ble$callback$SettingCallBack$SettingType[SettingCallBack.SettingType.LONG_SIT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wear$ble$callback$SettingCallBack$SettingType[SettingCallBack.SettingType.ANTI_LOST_MODE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wear$ble$callback$SettingCallBack$SettingType[SettingCallBack.SettingType.HAND_MODE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wear$ble$callback$SettingCallBack$SettingType[SettingCallBack.SettingType.HEART_RATE_INTERVAL.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            // HEART_RATE_MEASURE_MODE_V3 and HEART_RATE_MEASURE_MODE get separate numbers, 12 and
            // 13, so the two constants stay distinguishable through this table.
            $SwitchMap$com$wear$ble$callback$SettingCallBack$SettingType[SettingCallBack.SettingType.HEART_RATE_MEASURE_MODE_V3.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wear$ble$callback$SettingCallBack$SettingType[SettingCallBack.SettingType.HEART_RATE_MEASURE_MODE.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wear$ble$callback$SettingCallBack$SettingType[SettingCallBack.SettingType.FIND_PHONE_SWITCH.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wear$ble$callback$SettingCallBack$SettingType[SettingCallBack.SettingType.UP_HAND_GESTURE.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wear$ble$callback$SettingCallBack$SettingType[SettingCallBack.SettingType.NOT_DISTURB.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wear$ble$callback$SettingCallBack$SettingType[SettingCallBack.SettingType.MUSIC_SWITCH.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wear$ble$callback$SettingCallBack$SettingType[SettingCallBack.SettingType.GOAL_REACH_SWITCH.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wear$ble$callback$SettingCallBack$SettingType[SettingCallBack.SettingType.DISPLAY_MODE.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wear$ble$callback$SettingCallBack$SettingType[SettingCallBack.SettingType.ONE_KEY_SOS.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wear$ble$callback$SettingCallBack$SettingType[SettingCallBack.SettingType.WEATHER_SWITCH.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wear$ble$callback$SettingCallBack$SettingType[SettingCallBack.SettingType.QUICK_SPORT_MODE.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wear$ble$callback$SettingCallBack$SettingType[SettingCallBack.SettingType.SCREEN_BRIGHTNESS.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wear$ble$callback$SettingCallBack$SettingType[SettingCallBack.SettingType.BREATHE_TRAIN.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wear$ble$callback$SettingCallBack$SettingType[SettingCallBack.SettingType.WALK_REMINDER.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wear$ble$callback$SettingCallBack$SettingType[SettingCallBack.SettingType.ACTIVITY_SWITCH.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wear$ble$callback$SettingCallBack$SettingType[SettingCallBack.SettingType.DRINK_WATER_REMINDER.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wear$ble$callback$SettingCallBack$SettingType[SettingCallBack.SettingType.APP_CENTRE_LIST_SET.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wear$ble$callback$SettingCallBack$SettingType[SettingCallBack.SettingType.GPS_PHONE_STATE_SET.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wear$ble$callback$SettingCallBack$SettingType[SettingCallBack.SettingType.SPORT_SORT_V3.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            // Last entry of the first table. Numbers run without gaps from 1 to 31, one per listed
            // constant, so any value read back is 0 or in 1..31.
            $SwitchMap$com$wear$ble$callback$SettingCallBack$SettingType[SettingCallBack.SettingType.MENU_LIST_SET.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        // Same sizing rule as the first table, taken from OtherProtocolCallBack.SettingType.
        // Numbering restarts at 1, so a number means nothing without knowing which table it came
        // from.
        $SwitchMap$com$wear$ble$callback$OtherProtocolCallBack$SettingType = new int[OtherProtocolCallBack.SettingType.values().length];
        try {
            // Worked case: if MENSTRUAL had ordinal 2, this would set slot 2 to 1, and any
            // constant with no assignment would read 0.
            $SwitchMap$com$wear$ble$callback$OtherProtocolCallBack$SettingType[OtherProtocolCallBack.SettingType.MENSTRUAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wear$ble$callback$OtherProtocolCallBack$SettingType[OtherProtocolCallBack.SettingType.MENSTRUAL_REMIND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wear$ble$callback$OtherProtocolCallBack$SettingType[OtherProtocolCallBack.SettingType.CALORIE_DISTANCE_GOAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wear$ble$callback$OtherProtocolCallBack$SettingType[OtherProtocolCallBack.SettingType.SPORT_MODE_SORT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wear$ble$callback$OtherProtocolCallBack$SettingType[OtherProtocolCallBack.SettingType.SPO2.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        // Final assignment of the static block. After it both tables are complete and the JVM
        // marks the class initialized, so readers on any thread see the filled values.
        try {
            $SwitchMap$com$wear$ble$callback$OtherProtocolCallBack$SettingType[OtherProtocolCallBack.SettingType.PRESSURE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
