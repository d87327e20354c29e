/*
 * Holds one lookup table per enum that turns each constant into a fixed small integer. Each table
 * is indexed by a constant's ordinal() and stores its case number, counting from 1. A slot that is
 * never assigned keeps the int default 0, which matches no case number. The static initializer
 * fills every table once, when the class is first initialized. Because the numbers are stored
 * against ordinals at run time, code that branches on these numbers keeps working if an enum's
 * declaration order changes. The arrays are public and final, but their elements can still be
 * written.
 */
package com.ralvalia.watch.adapter.device;

import com.ralvalia.ble.common.model.entity.AppNotification;
import com.ralvalia.ble.common.model.entity.DeviceAlarmClockInfo;
import com.ralvalia.watch.adapter.model.entity.IotConfig;
import com.ralvalia.watch.adapter.model.entity.MusicInfo;
import com.ralvalia.watch.protocol.pb.entity.PBAlarmClock;

/**
 * Has only static state; every table is built before any field can be read.
 */
public class WatchDevice$EnumSwitchMaps {
    /**
     * Maps IotConfig.DeviceType ordinals to 1 for UNKNOWN through 9 for CAMERA, in the order
     * assigned below.
     */
    public static final int[] $SwitchMap$com$ralvalia$watch$adapter$model$entity$IotConfig$DeviceType;
    /**
     * Maps MusicInfo.PlayState ordinals: PLAY to 1, PAUSE to 2, STOP to 3.
     */
    public static final int[] $SwitchMap$com$ralvalia$watch$adapter$model$entity$MusicInfo$PlayState;
    /**
     * Maps AppNotification.Type ordinals: APP_MESSAGE to 1, TELEPHONY to 2, SMS to 3.
     */
    public static final int[] $SwitchMap$com$ralvalia$ble$common$model$entity$AppNotification$Type;
    /**
     * Maps AppNotification.Telephony.Status ordinals to 1 through 6, keeping each ringing variant
     * distinct.
     */
    public static final int[] $SwitchMap$com$ralvalia$ble$common$model$entity$AppNotification$Telephony$Status;
    /**
     * Maps the protocol alarm repeat type: NEVER to 1, then MONDAY through SUNDAY to 2 through 8.
     */
    public static final int[] $SwitchMap$com$ralvalia$watch$protocol$pb$entity$PBAlarmClock$AlarmClockItem$RepeatType;
    /**
     * Uses the same numbering as the protocol repeat-type table, so a protocol value and a device
     * value with the same name get the same case number.
     */
    public static final int[] $SwitchMap$com$ralvalia$ble$common$model$entity$DeviceAlarmClockInfo$RepeatType;

    static {
        // The returned array is discarded; the call only forces DeviceType to be initialized
        // before its constants are read below.
        IotConfig.DeviceType.values();
        // The length is fixed at 9 rather than taken from values().length, so every ordinal
        // written below must be less than 9.
        $SwitchMap$com$ralvalia$watch$adapter$model$entity$IotConfig$DeviceType = new int[9];
        // Each assignment sits in its own try. If a constant is missing from the enum at run time,
        // the lookup throws NoSuchFieldError; only that slot then stays 0, and the remaining
        // assignments still run.
        try {
            // Worked example: if UNKNOWN has ordinal 0, slot 0 becomes 1. Looking up
            // UNKNOWN.ordinal() then yields case 1.
            $SwitchMap$com$ralvalia$watch$adapter$model$entity$IotConfig$DeviceType[IotConfig.DeviceType.UNKNOWN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralvalia$watch$adapter$model$entity$IotConfig$DeviceType[IotConfig.DeviceType.HEADSET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralvalia$watch$adapter$model$entity$IotConfig$DeviceType[IotConfig.DeviceType.BAND.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralvalia$watch$adapter$model$entity$IotConfig$DeviceType[IotConfig.DeviceType.WATCH.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralvalia$watch$adapter$model$entity$IotConfig$DeviceType[IotConfig.DeviceType.SMART_SCALE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralvalia$watch$adapter$model$entity$IotConfig$DeviceType[IotConfig.DeviceType.LAMP.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralvalia$watch$adapter$model$entity$IotConfig$DeviceType[IotConfig.DeviceType.SMART_OUTLET.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralvalia$watch$adapter$model$entity$IotConfig$DeviceType[IotConfig.DeviceType.AC_CONTROL.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralvalia$watch$adapter$model$entity$IotConfig$DeviceType[IotConfig.DeviceType.CAMERA.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        // The returned array is discarded, as for DeviceType above.
        MusicInfo.PlayState.values();
        // The length is fixed at 3, matching the three constants assigned below.
        $SwitchMap$com$ralvalia$watch$adapter$model$entity$MusicInfo$PlayState = new int[3];
        try {
            $SwitchMap$com$ralvalia$watch$adapter$model$entity$MusicInfo$PlayState[MusicInfo.PlayState.PLAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralvalia$watch$adapter$model$entity$MusicInfo$PlayState[MusicInfo.PlayState.PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralvalia$watch$adapter$model$entity$MusicInfo$PlayState[MusicInfo.PlayState.STOP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // The size comes from values().length, so the table grows with the enum. Constants not
        // listed here read as 0 and match no case.
        $SwitchMap$com$ralvalia$ble$common$model$entity$AppNotification$Type = new int[AppNotification.Type.values().length];
        try {
            $SwitchMap$com$ralvalia$ble$common$model$entity$AppNotification$Type[AppNotification.Type.APP_MESSAGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralvalia$ble$common$model$entity$AppNotification$Type[AppNotification.Type.TELEPHONY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralvalia$ble$common$model$entity$AppNotification$Type[AppNotification.Type.SMS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Also sized from values().length. Six statuses receive numbers; any other status stays 0.
        $SwitchMap$com$ralvalia$ble$common$model$entity$AppNotification$Telephony$Status = new int[AppNotification.Telephony.Status.values().length];
        try {
            $SwitchMap$com$ralvalia$ble$common$model$entity$AppNotification$Telephony$Status[AppNotification.Telephony.Status.RINGING_ANSWERABLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralvalia$ble$common$model$entity$AppNotification$Telephony$Status[AppNotification.Telephony.Status.RINGING_UNANSWERABLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralvalia$ble$common$model$entity$AppNotification$Telephony$Status[AppNotification.Telephony.Status.CONNECTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralvalia$ble$common$model$entity$AppNotification$Telephony$Status[AppNotification.Telephony.Status.DISCONNECTED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            // The two unrejectable ringing states get 5 and 6, apart from the plain ringing states
            // 1 and 2, so branching code can tell them apart.
            $SwitchMap$com$ralvalia$ble$common$model$entity$AppNotification$Telephony$Status[AppNotification.Telephony.Status.RINGING_ANSWERABLE_UNREJECTABLE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralvalia$ble$common$model$entity$AppNotification$Telephony$Status[AppNotification.Telephony.Status.RINGING_UNANSWERABLE_UNREJECTABLE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // The returned array is discarded; the call only initializes the protocol RepeatType
        // first.
        PBAlarmClock.AlarmClockItem.RepeatType.values();
        // The length is fixed at 8, one slot for NEVER and one for each weekday.
        $SwitchMap$com$ralvalia$watch$protocol$pb$entity$PBAlarmClock$AlarmClockItem$RepeatType = new int[8];
        try {
            $SwitchMap$com$ralvalia$watch$protocol$pb$entity$PBAlarmClock$AlarmClockItem$RepeatType[PBAlarmClock.AlarmClockItem.RepeatType.NEVER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralvalia$watch$protocol$pb$entity$PBAlarmClock$AlarmClockItem$RepeatType[PBAlarmClock.AlarmClockItem.RepeatType.MONDAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralvalia$watch$protocol$pb$entity$PBAlarmClock$AlarmClockItem$RepeatType[PBAlarmClock.AlarmClockItem.RepeatType.TUESDAY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralvalia$watch$protocol$pb$entity$PBAlarmClock$AlarmClockItem$RepeatType[PBAlarmClock.AlarmClockItem.RepeatType.WEDNESDAY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralvalia$watch$protocol$pb$entity$PBAlarmClock$AlarmClockItem$RepeatType[PBAlarmClock.AlarmClockItem.RepeatType.THURSDAY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralvalia$watch$protocol$pb$entity$PBAlarmClock$AlarmClockItem$RepeatType[PBAlarmClock.AlarmClockItem.RepeatType.FRIDAY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralvalia$watch$protocol$pb$entity$PBAlarmClock$AlarmClockItem$RepeatType[PBAlarmClock.AlarmClockItem.RepeatType.SATURDAY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralvalia$watch$protocol$pb$entity$PBAlarmClock$AlarmClockItem$RepeatType[PBAlarmClock.AlarmClockItem.RepeatType.SUNDAY.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        // Sized from values().length. The device RepeatType numbers below repeat the protocol
        // numbers one for one.
        $SwitchMap$com$ralvalia$ble$common$model$entity$DeviceAlarmClockInfo$RepeatType = new int[DeviceAlarmClockInfo.RepeatType.values().length];
        try {
            $SwitchMap$com$ralvalia$ble$common$model$entity$DeviceAlarmClockInfo$RepeatType[DeviceAlarmClockInfo.RepeatType.NEVER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralvalia$ble$common$model$entity$DeviceAlarmClockInfo$RepeatType[DeviceAlarmClockInfo.RepeatType.MONDAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralvalia$ble$common$model$entity$DeviceAlarmClockInfo$RepeatType[DeviceAlarmClockInfo.RepeatType.TUESDAY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralvalia$ble$common$model$entity$DeviceAlarmClockInfo$RepeatType[DeviceAlarmClockInfo.RepeatType.WEDNESDAY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralvalia$ble$common$model$entity$DeviceAlarmClockInfo$RepeatType[DeviceAlarmClockInfo.RepeatType.THURSDAY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralvalia$ble$common$model$entity$DeviceAlarmClockInfo$RepeatType[DeviceAlarmClockInfo.RepeatType.FRIDAY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralvalia$ble$common$model$entity$DeviceAlarmClockInfo$RepeatType[DeviceAlarmClockInfo.RepeatType.SATURDAY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralvalia$ble$common$model$entity$DeviceAlarmClockInfo$RepeatType[DeviceAlarmClockInfo.RepeatType.SUNDAY.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }

    /**
     * Instances hold no data, since every field is static.
     */
    public WatchDevice$EnumSwitchMaps() {
    }
}
