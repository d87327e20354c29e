/*
 * Declares what a watch connection supports, almost entirely asynchronously. Each method returns
 * void and hands its outcome to an AsyncBleCallback typed with the result and BleError, so callers
 * must wait for the callback rather than read a return value. Most settings come as get/set pairs:
 * brightness, do-not-disturb, raise-to-wake, reminders, goals, heart-rate detection, wear type,
 * weather notices, shortcuts, app list and alarms. Alongside these are one-way commands,
 * user-profile writes, firmware update and log retrieval. bind and unbind report through their own
 * listeners, and setSleepAssistant takes no callback at all.
 */
package com.ralvalia.ble.common.device;

import com.ralvalia.ble.common.model.entity.AppNotification;
import com.ralvalia.ble.common.model.entity.DeviceActivities;
import com.ralvalia.ble.common.model.entity.DeviceAlarmClockInfo;
import com.ralvalia.ble.common.model.entity.DeviceBrightness;
import com.ralvalia.ble.common.model.entity.DeviceInfo;
import com.ralvalia.ble.common.model.entity.DeviceProperty;
import com.ralvalia.ble.common.model.entity.DeviceRunState;
import com.ralvalia.ble.common.model.entity.DeviceVoiceStatus;
import com.ralvalia.ble.common.model.entity.DoNotDisturbSetting;
import com.ralvalia.ble.common.model.entity.FirmwareUpdateInfo;
import com.ralvalia.ble.common.model.entity.HealthSleepDay;
import com.ralvalia.ble.common.model.entity.HeartRateSetting;
import com.ralvalia.ble.common.model.entity.Height;
import com.ralvalia.ble.common.model.entity.MultiRemindSetting;
import com.ralvalia.ble.common.model.entity.RaiseToWakeSetting;
import com.ralvalia.ble.common.model.entity.ShortCutObject;
import com.ralvalia.ble.common.model.entity.SitRemindSetting;
import com.ralvalia.ble.common.model.entity.SleepAssist;
import com.ralvalia.ble.common.model.entity.SleepResult;
import com.ralvalia.ble.common.model.entity.UserConfig;
import com.ralvalia.ble.common.model.entity.WearType;
import com.ralvalia.ble.common.model.entity.WeatherInfo;
import com.ralvalia.ble.common.model.entity.Weight;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;

import java.util.ArrayList;
import java.util.List;

/**
 * What a connected watch offers: bind and login, settings, data, notifications, firmware.
 * WatchDevice is the implementation the stack creates.
 */
public interface IDeviceCapability {
    /**
     * Reports through OnBindListener instead of an AsyncBleCallback, so the caller also has to
     * carry out that listener's server-bind step.
     */
    void bind(OnBindListener onBindListener);
    void cancelBind(AsyncBleCallback<Void, BleError> callback);
    void cancelUpdateFirmware(AsyncBleCallback<Void, BleError> callback);
    /**
     * Alarms are removed one id at a time, but written as a whole list through
     * saveDeviceAlarmClock.
     */
    void deleteDeviceAlarmClock(int alarmId, AsyncBleCallback<Void, BleError> callback);
    /**
     * One call both starts and stops the search; isStop selects which.
     */
    void findDevice(boolean isStop, AsyncBleCallback<Void, BleError> callback);
    void getDeviceActivities(AsyncBleCallback<DeviceActivities, BleError> callback);
    void getDeviceAlarmClockList(AsyncBleCallback<List<DeviceAlarmClockInfo>, BleError> callback);
    void getDeviceAppList(AsyncBleCallback<List<Integer>, BleError> callback);
    void getDeviceBrightness(AsyncBleCallback<DeviceBrightness, BleError> callback);
    void getDeviceDoNotDisturb(AsyncBleCallback<DoNotDisturbSetting, BleError> callback);
    void getDeviceInfo(AsyncBleCallback<DeviceInfo, BleError> callback);
    void getDeviceLogFile(String logDirectory, AsyncBleCallback<String, BleError> callback);
    void getDeviceProperty(AsyncBleCallback<DeviceProperty, BleError> callback);
    void getDeviceRaiseToWake(AsyncBleCallback<RaiseToWakeSetting, BleError> callback);
    void getDeviceRunState(AsyncBleCallback<DeviceRunState, BleError> callback);
    void getGoalRemindSetting(AsyncBleCallback<Boolean, BleError> callback);
    void getHeartRateDetect(AsyncBleCallback<HeartRateSetting, BleError> callback);
    void getHomeVibrateSetting(AsyncBleCallback<Boolean, BleError> callback);
    void getRemindSettings(AsyncBleCallback<MultiRemindSetting, BleError> callback);
    /**
     * The getter spells Shortcut and the setter spells ShortCut, so search for both spellings when
     * renaming. The getter answers with an ArrayList.
     */
    void getShortcutList(AsyncBleCallback<ArrayList<ShortCutObject>, BleError> callback);
    void getSitRemindSetting(AsyncBleCallback<SitRemindSetting, BleError> callback);
    void getSleepChart(AsyncBleCallback<SleepResult, BleError> callback);
    /**
     * The three targets are plain ints whose units this interface does not fix.
     */
    void getTargetCalorie(AsyncBleCallback<Integer, BleError> resultCallback);
    void getTargetSportDuration(AsyncBleCallback<Integer, BleError> resultCallback);
    void getTargetStep(AsyncBleCallback<Integer, BleError> resultCallback);
    void getWearType(AsyncBleCallback<WearType, BleError> resultCallback);
    void getWeatherNotifyStatus(AsyncBleCallback<Boolean, BleError> resultCallback);
    void login(AsyncBleCallback<Void, BleError> callback);
    /**
     * Takes a BleError along with the callback, so the caller must supply an error value when
     * logging out.
     */
    void logout(BleError error, AsyncBleCallback<Void, BleError> callback);
    void rebootDevice(AsyncBleCallback<Void, BleError> bleCallback);
    void saveDeviceAlarmClock(List<DeviceAlarmClockInfo> alarmList, AsyncBleCallback<Void, BleError> bleCallback);
    /**
     * Sends a raw JSON string and hands the result back as a String; this contract does no parsing
     * in either direction.
     */
    void sendJsonRequest(String jsonString, AsyncBleCallback<String, BleError> bleCallback);
    void sendNotification(AppNotification notification, AsyncBleCallback<Void, BleError> bleCallback);
    void sendVoiceStatus(DeviceVoiceStatus status, AsyncBleCallback<Void, BleError> bleCallback);
    void setAppForeground(boolean isForeground, AsyncBleCallback<Void, BleError> bleCallback);
    void setDeviceAppList(List<Integer> appIdList, AsyncBleCallback<Void, BleError> bleCallback);
    void setDeviceBrightness(DeviceBrightness status, AsyncBleCallback<Void, BleError> bleCallback);
    void setDeviceDoNotDisturb(DoNotDisturbSetting setting, AsyncBleCallback<Void, BleError> bleCallback);
    void setDeviceRaiseToWake(RaiseToWakeSetting setting, AsyncBleCallback<Void, BleError> bleCallback);
    void setGoalRemindSetting(boolean enable, AsyncBleCallback<Void, BleError> bleCallback);
    void setHeartRateDetect(HeartRateSetting setting, AsyncBleCallback<Void, BleError> bleCallback);
    void setHomeVibrateSetting(boolean enable, AsyncBleCallback<Void, BleError> bleCallback);
    void setShortCutList(ArrayList<ShortCutObject> shortCutList, AsyncBleCallback<Void, BleError> bleCallback);
    void setSitRemindSetting(SitRemindSetting setting, AsyncBleCallback<Void, BleError> bleCallback);
    /**
     * setSleepAssist sends a SleepAssist object and takes a callback. setSleepAssistant below is a
     * separate call that takes two flags.
     */
    void setSleepAssist(SleepAssist sleepAssist, AsyncBleCallback<Void, BleError> bleCallback);
    /**
     * With no callback, a caller cannot learn whether this call succeeded or failed.
     */
    void setSleepAssistant(boolean enable, boolean isSendToDevice);
    void setSleepChart(HealthSleepDay data, AsyncBleCallback<Void, BleError> callback);
    void setTargetCalorie(int cal, AsyncBleCallback<Void, BleError> callback);
    void setTargetSportDuration(int duration, AsyncBleCallback<Void, BleError> callback);
    void setTargetStep(int step, AsyncBleCallback<Void, BleError> callback);
    /**
     * The birthday arrives as a bare int array; this interface fixes neither its length nor the
     * order of its parts.
     */
    void setUserBirthday(int[] date, AsyncBleCallback<Void, BleError> callback);
    void setUserConfig(UserConfig config, AsyncBleCallback<Void, BleError> callback);
    void setUserGender(int gender, AsyncBleCallback<Void, BleError> callback);
    void setUserHeight(Height height, AsyncBleCallback<Void, BleError> callback);
    void setUserWeight(Weight weight, AsyncBleCallback<Void, BleError> callback);
    void setWearType(WearType wearType, AsyncBleCallback<Void, BleError> callback);
    void setWeatherNotifyStatus(boolean enable, AsyncBleCallback<Void, BleError> callback);
    /**
     * With isNeedUserConfig set, the sync may also write the user config, which
     * DeviceRequestListener.onUserConfig reports.
     */
    void syncTime(boolean isNeedUserConfig, AsyncBleCallback<Void, BleError> callback);
    /**
     * Like bind, it reports through its own listener, and the caller has to carry out that
     * listener's onServerUnbind step.
     */
    void unbind(OnUnbindListener listener);
    /**
     * cancelUpdateFirmware is the declared call for stopping a transfer started here.
     */
    void updateFirmware(FirmwareUpdateInfo firmwareUpdateInfo, AsyncBleCallback<Void, BleError> callback);
    void updateWeatherInfo(WeatherInfo weatherInfo, AsyncBleCallback<Void, BleError> callback);
    /**
     * Declared last, outside the alphabetical order of the other methods; it is the read side of
     * setUserConfig.
     */
    void getUserConfig(AsyncBleCallback<UserConfig, BleError> callback);
}
