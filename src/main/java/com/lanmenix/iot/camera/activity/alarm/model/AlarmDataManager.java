/*
 * Holds alarm data in static fields shared across the process: one current alarm plus two
 * device-keyed lists, a primary and a secondary slot. Each slot keeps a single device's list, so
 * storing for another device replaces the earlier one, and a getter returns the list only when its
 * device id matches the stored one, otherwise null.
 */
package com.lanmenix.iot.camera.activity.alarm.model;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.lanmenix.aiot.contract.camera.alarm.CameraAlarmMessage;

import java.util.List;

public class AlarmDataManager {

    private static CameraAlarmMessage currentAlarm;

    private static Pair<String, List<CameraAlarmMessage>> primaryAlarmPair;

    private static Pair<String, List<CameraAlarmMessage>> secondaryAlarmPair;

    public static void setCurrentAlarm(CameraAlarmMessage alarm) {
        currentAlarm = alarm;
    }

    public static CameraAlarmMessage getCurrentAlarm() {
        return currentAlarm;
    }

    public static void setPrimaryAlarms(String deviceId, List<CameraAlarmMessage> data) {
        primaryAlarmPair = new Pair<>(deviceId, data);
    }

    public static List<CameraAlarmMessage> getPrimaryAlarms(String deviceId) {
        if(primaryAlarmPair == null) {
            return null;
        }
        // TextUtils.equals treats two null ids as equal, so a list stored under a null id is
        // returned for a null query.
        if(TextUtils.equals(deviceId, primaryAlarmPair.first)) {
            return primaryAlarmPair.second;
        }
        return null;
    }

    public static void setSecondaryAlarms(String deviceId, List<CameraAlarmMessage> data) {
        secondaryAlarmPair = new Pair<>(deviceId, data);
    }

    public static List<CameraAlarmMessage> getSecondaryAlarms(String deviceId) {
        if(secondaryAlarmPair == null) {
            return null;
        }
        if(TextUtils.equals(deviceId, secondaryAlarmPair.first)) {
            return secondaryAlarmPair.second;
        }
        return null;
    }

    public static void clearSecondaryAlarms() {
        secondaryAlarmPair = null;
    }

}
