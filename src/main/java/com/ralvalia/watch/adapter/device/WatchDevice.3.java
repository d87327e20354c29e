package com.ralvalia.watch.adapter.device;

import app.bind.DevLogStartCallback;
import app.bind.DevLogManager;

import android.text.TextUtils;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ralvalia.ble.common.device.IDeviceCapability;
import com.ralvalia.ble.common.model.entity.DeviceActivities;
import com.ralvalia.ble.common.model.entity.DeviceAlarmClockInfo;
import com.ralvalia.ble.common.model.entity.DeviceBrightness;
import com.ralvalia.ble.common.model.entity.DeviceInfo;
import com.ralvalia.ble.common.model.entity.DeviceProperty;
import com.ralvalia.ble.common.model.entity.DoNotDisturbSetting;
import com.ralvalia.ble.common.model.entity.RaiseToWakeSetting;
import com.ralvalia.ble.connector.BleEngine;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;
import com.ralvalia.watch.protocol.device.PbDevice;
import com.ralvalia.watch.protocol.pb.PbApi;
import com.ralvalia.watch.protocol.pb.entity.PBAlarmClock;
import com.ralvalia.watch.protocol.pb.entity.PBDevApp;
import com.ralvalia.watch.protocol.pb.entity.PBDevice;
import com.ralvalia.watch.protocol.pb.entity.PBProperty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapts the protobuf device API to IDeviceCapability by turning PB results into the shared entity
 * types. Each public getter answers its callback exactly once, either with success or with
 * failure; a null callback is allowed and just gets no reply.
 */
public class WatchDevice extends PbDevice implements IDeviceCapability {
    /**
     * Guards getDeviceLogFile against overlapping fetches. It is set before the start message and
     * cleared by the inner callback on success or failure. Being transient keeps it out of
     * serialization, so a deserialized instance starts as not fetching.
     */
    private transient boolean isLogFetching;

    @Override
    public void getDeviceActivities(AsyncBleCallback<DeviceActivities, BleError> callback) {
        PBProperty.PropGetParam.Builder builder = PBProperty.PropGetParam.newBuilder();
        builder.addPropId(PBProperty.PROP_ID.SPORT_PEDO_CURRENT_STEPS);
        builder.addPropId(PBProperty.PROP_ID.HEALTH_CURRENT_CALORIES);
        builder.addPropId(PBProperty.PROP_ID.HEALTH_CURRENT_DISTANCE);

        builder.addPropId(PBProperty.PROP_ID.HEALTH_LAST_HEART_RATE);
        builder.addPropId(PBProperty.PROP_ID.HEALTH_LAST_BLOOD_OXYGEN);

        builder.addPropId(PBProperty.PROP_ID.DEVICE_REMAINING_POWER);

        PBProperty.PropGetParam propGetParam = builder.build();
        PbApi.getDeviceProperty(this, propGetParam, new AsyncProtocolCallback() {
            @Override
            public void onSuccess(Object o) {
                PBProperty.PropGetResult result = (PBProperty.PropGetResult) o;
                try {
                    DeviceActivities activities = new DeviceActivities();
                    // Values come back in request order, so index 0 to 5 must match the order of
                    // the addPropId calls above; reordering those calls silently misparses every
                    // field.
                    if (result.getPropValCount() >= propGetParam.getPropIdCount()) {
                        PBProperty.SportPedoCurrentStepsPropVal stepsPropVal = PBProperty.SportPedoCurrentStepsPropVal
                                .parseFrom(result.getPropVal(0));
                        PBProperty.HealthCurrentCaloriesPropVal caloriesPropVal = PBProperty.HealthCurrentCaloriesPropVal
                                .parseFrom(result.getPropVal(1));
                        PBProperty.HealthCurrentDistancePropVal distancePropVal = PBProperty.HealthCurrentDistancePropVal
                                .parseFrom(result.getPropVal(2));

                        activities.setStep(stepsPropVal.getSteps());
                        activities.setCalories(caloriesPropVal.getCal());
                        activities.setDistance(distancePropVal.getDis());

                        // With six ids requested, these count checks always pass. They let
                        // trailing ids be removed from the request without reading past the end of
                        // the result.
                        if (propGetParam.getPropIdCount() > 3) {
                            PBProperty.HealthLastHeartRatePropVal heartRatePropVal = PBProperty.HealthLastHeartRatePropVal
                                    .parseFrom(result.getPropVal(3));
                            DeviceActivities.HeartRate heartRate = new DeviceActivities.HeartRate();
                            heartRate.setRate(heartRatePropVal.getRate());
                            heartRate.setTime(heartRatePropVal.getTime());
                            activities.setLastHeartRate(heartRate);
                        }
                        if (propGetParam.getPropIdCount() > 4) {
                            PBProperty.HealthLastBloodOxygenPropVal oxygenPropVal = PBProperty.HealthLastBloodOxygenPropVal
                                    .parseFrom(result.getPropVal(4));
                            DeviceActivities.BloodOxygen bloodOxygen = new DeviceActivities.BloodOxygen();
                            bloodOxygen.setValue(oxygenPropVal.getValue());
                            bloodOxygen.setTime(oxygenPropVal.getTime());
                            activities.setLastBloodOxygen(bloodOxygen);
                        }
                        if (propGetParam.getPropIdCount() > 5) {
                            DeviceProperty property = new DeviceProperty();
                            PBProperty.DeviceRemainingPowerPropVal powerPropVal = PBProperty.DeviceRemainingPowerPropVal
                                    .parseFrom(result.getPropVal(5));
                            property.setPower(powerPropVal.getPower());
                            // Same optional lastTime rule as in getDeviceProperty: it is copied
                            // only when the device sent it.
                            if (powerPropVal.hasLastTime()) {
                                property.setLastTime(powerPropVal.getLastTime());
                            }
                            activities.setDeviceProperty(property);
                        }
                    } else {
                        // A short reply is only logged, and the caller still gets success with an
                        // empty DeviceActivities. For example, if six ids are sent and five values
                        // come back, nothing is parsed.
                        BleLogger.e("ralvalia-wa-device", "getDeviceActivities onSuccess PropValCount error: result=" +
                                result.getPropValCount() + " propGetParam=" + propGetParam.getPropIdCount());
                    }
                    if (callback != null) {
                        callback.sendSuccessMessage(activities);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (callback != null) {
                        callback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }

            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, callback);
            }
        });
    }


    @Override
    public void getDeviceAlarmClockList(AsyncBleCallback<List<DeviceAlarmClockInfo>, BleError> callback) {
        PbApi.getAlarmClockList(this, new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, callback);
            }

            @Override
            public void onSuccess(Object o) {
                PBAlarmClock.AlarmClockList alarmClockList = (PBAlarmClock.AlarmClockList) o;
                // An empty alarm list from the device is delivered as an empty list, not as a
                // failure.
                List<DeviceAlarmClockInfo> deviceAlarmClockInfoList = new ArrayList<>();
                for (PBAlarmClock.AlarmClockItem item : alarmClockList.getItemsList()) {
                    DeviceAlarmClockInfo deviceAlarmClockInfo = new DeviceAlarmClockInfo();
                    deviceAlarmClockInfo.setId(item.getId());
                    deviceAlarmClockInfo.setEnable(item.getEnable());
                    deviceAlarmClockInfo.setHour(item.getHour());
                    deviceAlarmClockInfo.setMinute(item.getMinute());
                    deviceAlarmClockInfo.setTag(item.getTag());
                    deviceAlarmClockInfo.setSnoozeMode(item.getSnoozeMode());

                    List<PBAlarmClock.AlarmClockItem.RepeatType> repeatTypes = item.getRepeatsList();
                    List<DeviceAlarmClockInfo.RepeatType> repeatTypeList = new ArrayList<>();
                    for (PBAlarmClock.AlarmClockItem.RepeatType repeatType : repeatTypes) {
                        // Repeat types with no match here are dropped, so the list can be shorter
                        // than the device's list, or empty.
                        switch (repeatType) {
                            case NEVER:
                                repeatTypeList.add(DeviceAlarmClockInfo.RepeatType.NEVER);
                                break;
                            case SUNDAY:
                                repeatTypeList.add(DeviceAlarmClockInfo.RepeatType.SUNDAY);
                                break;
                            case MONDAY:
                                repeatTypeList.add(DeviceAlarmClockInfo.RepeatType.MONDAY);
                                break;
                            case TUESDAY:
                                repeatTypeList.add(DeviceAlarmClockInfo.RepeatType.TUESDAY);
                                break;
                            case WEDNESDAY:
                                repeatTypeList.add(DeviceAlarmClockInfo.RepeatType.WEDNESDAY);
                                break;
                            case THURSDAY:
                                repeatTypeList.add(DeviceAlarmClockInfo.RepeatType.THURSDAY);
                                break;
                            case FRIDAY:
                                repeatTypeList.add(DeviceAlarmClockInfo.RepeatType.FRIDAY);
                                break;
                            case SATURDAY:
                                repeatTypeList.add(DeviceAlarmClockInfo.RepeatType.SATURDAY);
                                break;
                            default:
                                break;
                        }
                    }
                    deviceAlarmClockInfo.setRepeatTypeList(repeatTypeList);
                    deviceAlarmClockInfoList.add(deviceAlarmClockInfo);
                }
                if (callback != null) {
                    callback.sendSuccessMessage(deviceAlarmClockInfoList);
                }
            }
        });
    }

    @Override
    public void getDeviceAppList(AsyncBleCallback<List<Integer>, BleError> callback) {
        PbApi.getDeviceAppList(this, new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, callback);
            }

            @Override
            public void onSuccess(Object o) {
                PBDevApp.DevAppList devAppList = (PBDevApp.DevAppList) o;
                List<Integer> appIdList = new ArrayList<>();
                // Only the app ids are kept. The list follows the device's order and may be empty.
                for (PBDevApp.DevAppInfo info : devAppList.getDevAppInfosList()) {
                    appIdList.add(info.getId());
                }
                if (callback != null) {
                    callback.sendSuccessMessage(appIdList);
                }
            }
        });
    }

    @Override
    public void getDeviceBrightness(AsyncBleCallback<DeviceBrightness, BleError> callback) {
        PBProperty.PropGetParam.Builder propGetParamBuilder = PBProperty.PropGetParam.newBuilder();
        propGetParamBuilder.addPropId(PBProperty.PROP_ID.DEVICE_BRIGHTNESS_STATUE);
        PbApi.getDeviceProperty(this, propGetParamBuilder.build(), new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, callback);
            }

            @Override
            public void onSuccess(Object o) {
                PBProperty.PropGetResult result = (PBProperty.PropGetResult) o;
                try {
                    if (result.getPropValCount() > 0) {
                        DeviceBrightness deviceBrightness;
                        PBProperty.DeviceBrightnessPropVal val = PBProperty.DeviceBrightnessPropVal
                                .parseFrom(result.getPropVal(0));
                        // A status outside LOW, MID and HIGH falls back to LOW instead of failing.
                        if (val.getStatus() == PBProperty.DeviceBrightnessPropVal.BRIGHTNESS_TYPE.LOW) {
                            deviceBrightness = DeviceBrightness.LOW;
                        } else if (val.getStatus() == PBProperty.DeviceBrightnessPropVal.BRIGHTNESS_TYPE.MID) {
                            deviceBrightness = DeviceBrightness.MID;
                        } else if (val.getStatus() == PBProperty.DeviceBrightnessPropVal.BRIGHTNESS_TYPE.HIGH) {
                            deviceBrightness = DeviceBrightness.HIGH;
                        } else {
                            deviceBrightness = DeviceBrightness.LOW;
                        }
                        if (callback != null) {
                            callback.sendSuccessMessage(deviceBrightness);
                        }
                    } else {
                        // Unlike the other single-property getters, an empty result here is a
                        // failure, not a success with defaults.
                        if (callback != null) {
                            callback.sendFailureMessage(new BleError("propVal is null"));
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (callback != null) {
                        callback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }
        });
    }

    @Override
    public void getDeviceDoNotDisturb(AsyncBleCallback<DoNotDisturbSetting, BleError> callback) {
        PBProperty.PropGetParam.Builder propGetParamBuilder = PBProperty.PropGetParam.newBuilder();
        propGetParamBuilder.addPropId(PBProperty.PROP_ID.DEVICE_SETTING_DO_NOT_DISTURB);
        PbApi.getDeviceProperty(this, propGetParamBuilder.build(), new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, callback);
            }

            @Override
            public void onSuccess(Object o) {
                PBProperty.PropGetResult result = (PBProperty.PropGetResult) o;
                try {
                    // If the device returns no value, the caller still gets success with a
                    // default-constructed setting.
                    DoNotDisturbSetting doNotDisturbSetting = new DoNotDisturbSetting();
                    if (result.getPropValCount() > 0) {
                        PBProperty.DeviceSettingDoNotDisturbPropVal val = PBProperty.DeviceSettingDoNotDisturbPropVal
                                .parseFrom(result.getPropVal(0));

                        // Any mode other than SMART, TIMING or ALWAYS is reported as DISABLE.
                        if (val.getMode() == PBProperty.DeviceSettingDoNotDisturbPropVal.DndMode.SMART) {
                            doNotDisturbSetting.setMode(DoNotDisturbSetting.DndMode.SMART);
                        } else if (val.getMode() == PBProperty.DeviceSettingDoNotDisturbPropVal.DndMode.TIMING) {
                            doNotDisturbSetting.setMode(DoNotDisturbSetting.DndMode.TIMING);
                        } else if (val.getMode() == PBProperty.DeviceSettingDoNotDisturbPropVal.DndMode.ALWAYS) {
                            doNotDisturbSetting.setMode(DoNotDisturbSetting.DndMode.ALWAYS);
                        } else {
                            doNotDisturbSetting.setMode(DoNotDisturbSetting.DndMode.DISABLE);
                        }
                        doNotDisturbSetting.setRaiseToWake(val.getRaiseToWake());
                        doNotDisturbSetting.setHomeVibrate(val.getHomeVibrate());
                        doNotDisturbSetting.setLunchModeEnable(val.getLunchModeEnable());

                        // Durations are only set when the device sent at least one, so an empty
                        // list leaves the setting's default untouched.
                        if (val.getDurationsCount() > 0) {
                            List<DoNotDisturbSetting.DndDuration> durationList = new ArrayList<>();
                            for (PBProperty.DeviceSettingDoNotDisturbPropVal.DndDuration duration : val
                                    .getDurationsList()) {
                                DoNotDisturbSetting.DndDuration doNotDisturbDuration = new DoNotDisturbSetting
                                        .DndDuration();
                                doNotDisturbDuration.setStartTimeHour(duration.getStartTimeHour());
                                doNotDisturbDuration.setStartTimeMinute(duration.getStartTimeMinute());
                                doNotDisturbDuration.setEndTimeHour(duration.getEndTimeHour());
                                doNotDisturbDuration.setEndTimeMinute(duration.getEndTimeMinute());
                                doNotDisturbDuration.setTag(duration.getTag());
                                durationList.add(doNotDisturbDuration);
                            }
                            doNotDisturbSetting.setDurations(durationList);
                        }
                    }
                    if (callback != null) {
                        callback.sendSuccessMessage(doNotDisturbSetting);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (callback != null) {
                        callback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }
        });
    }

    @Override
    public void getDeviceInfo(AsyncBleCallback<DeviceInfo, BleError> callback) {
        PbApi.getDeviceInfo(this, new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, callback);
            }

            @Override
            public void onSuccess(Object o) {
                PBDevice.DeviceInfo info = (PBDevice.DeviceInfo) o;
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.setDid(info.getDid());
                // The MAC comes from this connection, not from the DeviceInfo payload.
                deviceInfo.setMac(getMac());
                deviceInfo.setModel(info.getModel());
                deviceInfo.setVersion(info.getFwVer());
                deviceInfo.setUid(info.getUid());
                if (callback != null) {
                    callback.sendSuccessMessage(deviceInfo);
                }
            }
        });
    }

    @Override
    public void getDeviceLogFile(String logDirectory,
                                 final AsyncBleCallback<String, BleError> callback) {
        DevLogManager devLogManager = getDevLogManager();
        String filePath = logDirectory;
        // Wraps the caller's callback so the busy flag is cleared on both success and failure
        // before the result is passed on. Start and progress events go through unchanged.
        AsyncBleCallback<String, BleError> innerCallback = new AsyncBleCallback<String, BleError>() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.sendStartMessage();
                }
            }

            @Override
            public void onProgress(float progress) {
                if (callback != null) {
                    callback.sendProgressMessage(progress);
                }
            }

            @Override
            public void onSuccess(String succVal) {
                setLogFetching(false);
                if (callback != null) {
                    callback.sendSuccessMessage(succVal);
                }
            }

            @Override
            public void onFailure(BleError bleError) {
                setLogFetching(false);
                if (callback != null) {
                    callback.sendFailureMessage(bleError);
                }
            }
        };
        // The manager's callback and logPath are replaced before the login and busy checks, so a
        // call that gets rejected still overwrites them.
        devLogManager.callback = innerCallback;
        BleLogger.i("ralvalia-wa-devLog", "startGetDevLogData logPath=" + filePath);
        // Without a given path, logs go to the app's external cache, one folder per device MAC
        if (TextUtils.isEmpty(filePath)) {
            // For example, MAC "AA:BB:CC:DD:EE:FF" gives <externalCache>/device_log/AABBCCDDEEFF.
            // The colons are stripped so the MAC can be used as one folder name.
            filePath = BleEngine.getAppContext().getExternalCacheDir()
                    .getAbsolutePath() + File.separator + "device_log"
                    + File.separator + getMac().replace(":", "");
        }
        devLogManager.logPath = filePath;
        if (!isLogin()) {
            BleLogger.i("ralvalia-wa-devLog", "DevLogManager.startGetDevLogData device not login");
            // Routed through innerCallback so the caller gets onFailure with code -1, not a bare
            // return.
            innerCallback.sendFailureMessage(new BleError(-1, "device not login"));
            return;
        }
        if (isLogFetching()) {
            BleLogger.e("ralvalia-wa-devLog", "DevLogManager.startGetDevLogData device isLogFetching now");
            // A second request while a fetch is running returns with no start, progress, success
            // or failure sent to its callback.
            return;
        }
        setLogFetching(true);
        innerCallback.sendStartMessage();
        // Entries from an earlier fetch are cleared before the new transfer starts, so the two
        // never mix.
        devLogManager.logDataList.clear();
        PbApi.startDeviceLog(this, new DevLogStartCallback(devLogManager, innerCallback));
    }

    /**
     * Raw pass-through: the caller gets the unparsed PropGetResult in request order. Errors go
     * straight to the callback instead of through failure().
     */
    public void getDeviceProperties(PBProperty.PropGetParam param, AsyncBleCallback<PBProperty.PropGetResult,
            BleError> callback) {
        PbApi.getDeviceProperty(this, param, new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError bleError) {
                if (callback != null) {
                    callback.sendFailureMessage(bleError);
                }
            }

            @Override
            public void onSuccess(Object succVal) {
                PBProperty.PropGetResult result = (PBProperty.PropGetResult) succVal;
                if (callback != null) {
                    callback.sendSuccessMessage(result);
                }
            }
        });
    }


    @Override
    public void getDeviceProperty(AsyncBleCallback<DeviceProperty, BleError> callback) {
        PBProperty.PropGetParam.Builder propGetParamBuilder = PBProperty.PropGetParam.newBuilder();
        propGetParamBuilder.addPropId(PBProperty.PROP_ID.DEVICE_REMAINING_POWER);
        PbApi.getDeviceProperty(this, propGetParamBuilder.build(), new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, callback);
            }

            @Override
            public void onSuccess(Object o) {
                PBProperty.PropGetResult result = (PBProperty.PropGetResult) o;
                try {
                    DeviceProperty property = new DeviceProperty();
                    // With no value returned, the caller gets success with an empty
                    // DeviceProperty.
                    if (result.getPropValCount() > 0) {
                        PBProperty.DeviceRemainingPowerPropVal powerPropVal = PBProperty.DeviceRemainingPowerPropVal
                                .parseFrom(result.getPropVal(0));
                        property.setPower(powerPropVal.getPower());
                        // lastTime is optional in the reply. It is copied only when present, so an
                        // absent one leaves the property's default in place.
                        if (powerPropVal.hasLastTime()) {
                            property.setLastTime(powerPropVal.getLastTime());
                        }
                    }
                    if (callback != null) {
                        callback.sendSuccessMessage(property);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (callback != null) {
                        callback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }
        });
    }

    @Override
    public void getDeviceRaiseToWake(AsyncBleCallback<RaiseToWakeSetting, BleError> callback) {
        PBProperty.PropGetParam.Builder propGetParamBuilder = PBProperty.PropGetParam.newBuilder();
        propGetParamBuilder.addPropId(PBProperty.PROP_ID.DEVICE_SETTING_RAISE_TO_WAKE);
        PbApi.getDeviceProperty(this, propGetParamBuilder.build(), new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, callback);
            }

            @Override
            public void onSuccess(Object o) {
                PBProperty.PropGetResult result = (PBProperty.PropGetResult) o;
                try {
                    RaiseToWakeSetting raiseToWakeSetting = new RaiseToWakeSetting();
                    // With no value returned, the caller gets success with a default
                    // RaiseToWakeSetting.
                    if (result.getPropValCount() > 0) {
                        PBProperty.DeviceSettingRaiseToWakePropVal val = PBProperty.DeviceSettingRaiseToWakePropVal
                                .parseFrom(result.getPropVal(0));
                        // Only a value of exactly 1 means enabled. For example, 0 and 2 both give
                        // false.
                        raiseToWakeSetting.setEnable(val.getEnable() == 1);
                        raiseToWakeSetting.setStartTimeHour(val.getStartTimeHour());
                        raiseToWakeSetting.setStartTimeMinute(val.getStartTimeMinute());
                        raiseToWakeSetting.setEndTimeHour(val.getEndTimeHour());
                        raiseToWakeSetting.setEndTimeMinute(val.getEndTimeMinute());
                    }
                    if (callback != null) {
                        callback.sendSuccessMessage(raiseToWakeSetting);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (callback != null) {
                        callback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }
        });
    }
}
