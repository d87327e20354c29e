package com.ralvalia.watch.adapter.device;

import app.bind.LoginOps;
import app.bind.OtaManager2;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ralvalia.ble.common.device.IDeviceCapability;
import com.ralvalia.ble.common.model.entity.DeviceRunState;
import com.ralvalia.ble.common.model.entity.HeartRateSetting;
import com.ralvalia.ble.common.model.entity.MultiRemindSetting;
import com.ralvalia.ble.common.model.entity.ShortCutObject;
import com.ralvalia.ble.common.model.entity.SitRemindSetting;
import com.ralvalia.ble.common.model.entity.SleepResult;
import com.ralvalia.ble.common.sensor.GSensorManager;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.watch.adapter.model.entity.DrinkWaterRemindSetting;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;
import com.ralvalia.watch.protocol.device.PbDevice;
import com.ralvalia.watch.protocol.pb.PbApi;
import com.ralvalia.watch.protocol.pb.entity.PBConnectSyncData;
import com.ralvalia.watch.protocol.pb.entity.PBDevice;
import com.ralvalia.watch.protocol.pb.entity.PBProperty;
import com.ralvalia.watch.protocol.pb.entity.PBShortcut;
import com.ralvalia.watch.protocol.pb.entity.PBSleepChart;
import java.util.ArrayList;

/**
 * Adapter that turns protobuf replies from the watch into the shared entity types. Each getter
 * sends one request and answers the callback on either success or failure. The callback may be
 * null, in which case the result is dropped. The manager fields are transient, so they are left
 * out when this object is serialized and are created again lazily on first use.
 */
public class WatchDevice extends PbDevice implements IDeviceCapability {

    /**
     * OTA管理器
     */
    private transient OtaManager2 otaManager;
    /**
     * GSensor管理器
     */
    private transient GSensorManager gSensorManager;
    /**
     * 登录管理器
     */
    private transient LoginOps loginManager;
    /**
     * 设备请求监听器
     */
    private transient IWatchDeviceRequestListener deviceRequestListener;


    public IWatchDeviceRequestListener getDeviceRequestListener() {
        return deviceRequestListener;
    }


    /**
     * 获取日常运动状态
     */
    @Override
    public void getDeviceRunState(final AsyncBleCallback<DeviceRunState, BleError> callback) {

        // Only mainState is always copied. sportId and track are copied only when the reply
        // carries them, so absent fields keep the defaults of DeviceRunState.
        PbApi.getDeviceRunState(this, new AsyncProtocolCallback() {
            @Override
            public void onSuccess(Object response) {

                PBDevice.DeviceRunState pState = (PBDevice.DeviceRunState) response;
                DeviceRunState state = new DeviceRunState();
                state.setMainState(pState.getMainState());

                if (pState.hasSportId()) {
                    state.setSportId(pState.getSportId());
                }
                if (pState.hasTrack()) {
                    state.setTrack(pState.getTrack());
                }
                if (callback != null) {
                    callback.sendSuccessMessage(state);
                }
            }

            @Override
            public void onFailure(BleError error) {
                // Transport errors go through the shared failure handler with the same callback,
                // as in every getter in this class.
                WatchDevice.this.failure(error, callback);
            }
        });
    }

    /**
     * 获得健康相关的设置，喝水提醒设置
     */
    public void getDrinkWaterRemindSetting(AsyncBleCallback<DrinkWaterRemindSetting, BleError> callback) {

        // Asks for a single property, so the wanted value is always at index 0 of the reply.
        PbApi.getDeviceProperty(this, PBProperty.PropGetParam.newBuilder()
                .addPropId(PBProperty.PROP_ID.HEALTH_DRINK_WATER_REMIND)
                .build(), new AsyncProtocolCallback() {

            @Override
            public void onSuccess(Object response) {

                PBProperty.PropGetResult result = (PBProperty.PropGetResult) response;
                try {
                    DrinkWaterRemindSetting setting = new DrinkWaterRemindSetting();
                    // With no property value in the reply, the callback still gets success with a
                    // default setting. The goal and home vibrate getters report a failure in the
                    // same case.
                    if (result.getPropValCount() > 0) {
                        PBProperty.HealthDrinkWaterRemindPropVal healthDrinkWaterRemindPropVal = PBProperty.HealthDrinkWaterRemindPropVal.parseFrom(result.getPropVal(0));
                        setting.setStartTimeHour(healthDrinkWaterRemindPropVal.getStartTimeHour());
                        setting.setStartTimeMinute(healthDrinkWaterRemindPropVal.getStartTimeMinute());
                        setting.setEndTimeHour(healthDrinkWaterRemindPropVal.getEndTimeHour());
                        setting.setEndTimeMinute(healthDrinkWaterRemindPropVal.getEndTimeMinute());
                        setting.setInterval(healthDrinkWaterRemindPropVal.getInterval());
                        // Fields from here on are optional. Checking has* keeps the entity's own
                        // default instead of the protobuf zero when the watch leaves a field out.
                        if (healthDrinkWaterRemindPropVal.hasEnable()) {
                            setting.setEnable(healthDrinkWaterRemindPropVal.getEnable());
                        }
                        if (healthDrinkWaterRemindPropVal.hasForbidEnable()) {
                            setting.setForbidEnable(healthDrinkWaterRemindPropVal.getForbidEnable());
                        }
                        if (healthDrinkWaterRemindPropVal.hasForbidStartTimeHour()) {
                            setting.setForbidStartTimeHour(healthDrinkWaterRemindPropVal.getForbidStartTimeHour());
                        }
                        if (healthDrinkWaterRemindPropVal.hasForbidStartTimeMinute()) {
                            setting.setForbidStartTimeMinute(healthDrinkWaterRemindPropVal.getForbidStartTimeMinute());
                        }
                        if (healthDrinkWaterRemindPropVal.hasForbidEndTimeHour()) {
                            setting.setForbidEndTimeHour(healthDrinkWaterRemindPropVal.getForbidEndTimeHour());
                        }
                        if (healthDrinkWaterRemindPropVal.hasForbidEndTimeMinute()) {
                            setting.setForbidEndTimeMinute(healthDrinkWaterRemindPropVal.getForbidEndTimeMinute());
                        }
                    }
                    if (callback != null) {
                        callback.sendSuccessMessage(setting);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (callback != null) {
                        callback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }

            }

            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, callback);
            }
        });
    }

    /**
     * 获取固件的feature_version版本值
     */
    public void getFeatureVersion(final AsyncBleCallback<String, BleError> callback) {

        PbApi.getFeatureVersion(this, new AsyncProtocolCallback() {

            @Override
            public void onSuccess(Object response) {

                PBConnectSyncData.DevConnectSyncDataParam syncDataParam = (PBConnectSyncData.DevConnectSyncDataParam) response;

                // A reply without the feature version field is reported as a failure, never as a
                // success with an empty value.
                if (!syncDataParam.hasFeatureVersion() || syncDataParam.getFeatureVersion() == null) {
                    if (callback != null) {
                        BleError error = new BleError("featureVersion is empty");
                        callback.sendFailureMessage(error);
                    }
                } else {
                    if (callback != null) {
                        callback.sendSuccessMessage(syncDataParam.getFeatureVersion());
                    }
                }
            }

            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, callback);
            }
        });
    }


    /**
     * Synchronized lazy creation, so threads racing on first use still share one manager per
     * device.
     */
    public synchronized GSensorManager getGSensorManager() {
        if (gSensorManager == null) {
            gSensorManager = new GSensorManager();
        }
        return gSensorManager;
    }

    /**
     * 获取目标达成提醒设置信息
     */
    @Override
    public void getGoalRemindSetting(final AsyncBleCallback<Boolean, BleError> callback) {
        PbApi.getDeviceProperty(this, PBProperty.PropGetParam.newBuilder()
                .addPropId(PBProperty.PROP_ID.HEALTH_SETTING_GOAL_REMIND)
                .build(), new AsyncProtocolCallback() {

            @Override
            public void onSuccess(Object response) {
                PBProperty.PropGetResult result = (PBProperty.PropGetResult) response;
                try {
                    // An empty reply is reported as a failure here, not as a default value.
                    if (result.getPropValCount() > 0) {
                        PBProperty.DeviceSettingGoalRemindPropVal deviceSettingHomeVibratePropVal = PBProperty.DeviceSettingGoalRemindPropVal.parseFrom(result.getPropVal(0));
                        if (callback != null) {
                            // Only an enable value of exactly 1 means on. Zero or any other number
                            // gives false.
                            callback.sendSuccessMessage(deviceSettingHomeVibratePropVal.getEnable() == 1);
                        }
                    } else {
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

            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, callback);
            }
        });
    }

    /**
     * 获取心率设置
     */
    @Override
    public void getHeartRateDetect(final AsyncBleCallback<HeartRateSetting, BleError> callback) {

        PBProperty.PropGetParam.Builder builder = PBProperty.PropGetParam.newBuilder();
        builder.addPropId(PBProperty.PROP_ID.HEALTH_SETTING_HEART_RATE_AUTO);
        PbApi.getDeviceProperty(this, builder.build(), new AsyncProtocolCallback() {

            @Override
            public void onSuccess(Object response) {

                PBProperty.PropGetResult result = (PBProperty.PropGetResult) response;
                try {
                    HeartRateSetting setting = new HeartRateSetting();
                    if (result.getPropValCount() > 0) {
                        PBProperty.HealthSettingHeartRateAutoPropVal healthSettingHeartRateAutoPropVal = PBProperty.HealthSettingHeartRateAutoPropVal.parseFrom(result.getPropVal(0));
                        setting.setEnable(healthSettingHeartRateAutoPropVal.getEnable() == 1);

                        if (healthSettingHeartRateAutoPropVal.hasInterval()) {
                            // The watch value is divided by 60 with integer division. For example,
                            // 600 becomes 10, 90 becomes 1, and anything under 60 becomes 0.
                            setting.setInterval(healthSettingHeartRateAutoPropVal.getInterval() / 60);
                        }
                        if (healthSettingHeartRateAutoPropVal.hasMax()) {
                            setting.setMax(healthSettingHeartRateAutoPropVal.getMax());
                        }
                        if (healthSettingHeartRateAutoPropVal.hasMin()) {
                            setting.setMin(healthSettingHeartRateAutoPropVal.getMin());
                        }
                    }
                    if (callback != null) {
                        callback.sendSuccessMessage(setting);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (callback != null) {
                        callback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }

            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, callback);
            }
        });
    }

    /**
     * 获取主页上下震动开关设置
     */
    @Override
    public void getHomeVibrateSetting(final AsyncBleCallback<Boolean, BleError> callback) {

        PBProperty.PropGetParam.Builder builder = PBProperty.PropGetParam.newBuilder();
        builder.addPropId(PBProperty.PROP_ID.DEVICE_SETTING_HOME_VIBRATE);
        PbApi.getDeviceProperty(this, builder.build(), new AsyncProtocolCallback() {

            @Override
            public void onSuccess(Object response) {

                PBProperty.PropGetResult result = (PBProperty.PropGetResult) response;
                try {
                    // An empty reply is a failure, and only an enable of exactly 1 gives true,
                    // matching the goal reminder getter.
                    if (result.getPropValCount() > 0) {

                        PBProperty.DeviceSettingHomeVibratePropVal homeVibratePropVal = PBProperty.DeviceSettingHomeVibratePropVal.parseFrom(result.getPropVal(0));
                        if (callback != null) {
                            callback.sendSuccessMessage(homeVibratePropVal.getEnable() == 1);
                        }
                    } else {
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

            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, callback);
            }
        });
    }

    /**
     * Synchronized lazy creation, so one login manager exists per device.
     */
    public synchronized LoginOps getLoginManager() {
        if (loginManager == null) {
            loginManager = new LoginOps();
        }
        return loginManager;
    }

    /**
     * Synchronized lazy creation, so one OTA manager exists per device.
     */
    public synchronized OtaManager2 getOtaManager() {
        if (otaManager == null) {
            otaManager = new OtaManager2();
        }
        return otaManager;
    }

    /**
     * 获取消息提醒设置，久坐+目标达成
     */
    @Override
    public void getRemindSettings(final AsyncBleCallback<MultiRemindSetting, BleError> callback) {
        PbApi.getDeviceProperty(this, PBProperty.PropGetParam.newBuilder()
                .addPropId(PBProperty.PROP_ID.HEALTH_SETTING_SIT_ALERT)
                .addPropId(PBProperty.PROP_ID.HEALTH_SETTING_GOAL_REMIND)
                .build(), new AsyncProtocolCallback() {

            @Override
            public void onSuccess(Object response) {
                PBProperty.PropGetResult result = (PBProperty.PropGetResult) response;
                // Values are read by position. Index 0 is the sit alert and index 1 is the goal
                // reminder, following the order of the addPropId calls above. Reordering those
                // calls requires swapping the indexes below.
                try {
                    // 久坐提醒设置
                    PBProperty.HealthSettingSitAlertPropVal hSitRemind = PBProperty.HealthSettingSitAlertPropVal.parseFrom(result.getPropVal(0));

                    SitRemindSetting sitRemindSetting = new SitRemindSetting();
                    sitRemindSetting.setStartTimeHour(hSitRemind.getStartTimeHour());
                    sitRemindSetting.setStartTimeMinute(hSitRemind.getStartTimeMinute());
                    sitRemindSetting.setEndTimeHour(hSitRemind.getEndTimeHour());
                    sitRemindSetting.setEndTimeMinute(hSitRemind.getEndTimeMinute());
                    sitRemindSetting.setEndTimeMinute(hSitRemind.getEndTimeMinute());

                    // Optional fields are copied only when present, so absent ones keep the
                    // defaults of SitRemindSetting.
                    if (hSitRemind.hasEnable()) {
                        sitRemindSetting.setEnable(hSitRemind.getEnable());
                    }
                    if (hSitRemind.hasForbidEnable()) {
                        sitRemindSetting.setForbidEnable(hSitRemind.getForbidEnable());
                    }
                    if (hSitRemind.hasForbidStartTimeHour()) {
                        sitRemindSetting.setForbidStartTimeHour(hSitRemind.getForbidStartTimeHour());
                    }
                    if (hSitRemind.hasForbidStartTimeMinute()) {
                        sitRemindSetting.setForbidStartTimeMinute(hSitRemind.getForbidStartTimeMinute());
                    }
                    if (hSitRemind.hasForbidEndTimeHour()) {
                        sitRemindSetting.setForbidEndTimeHour(hSitRemind.getForbidEndTimeHour());
                    }
                    if (hSitRemind.hasForbidEndTimeMinute()) {
                        sitRemindSetting.setForbidEndTimeMinute(hSitRemind.getForbidEndTimeMinute());
                    }

                    // 目标达成设置
                    PBProperty.DeviceSettingGoalRemindPropVal gSitRemind = PBProperty.DeviceSettingGoalRemindPropVal.parseFrom(result.getPropVal(1));
                    MultiRemindSetting remindSetting = new MultiRemindSetting();
                    remindSetting.setSitRemindSetting(sitRemindSetting);
                    // The goal reminder counts as on only when enable is exactly 1.
                    remindSetting.setReachGoal(gSitRemind.getEnable() == 1);
                    if (callback != null) {
                        callback.sendSuccessMessage(remindSetting);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (callback != null) {
                        callback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }

            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, callback);
            }
        });
    }

    /**
     * 获取快捷方式列表
     */
    @Override
    public void getShortcutList(final AsyncBleCallback<ArrayList<ShortCutObject>, BleError> callback) {

        PbApi.getShortCutList(this, new AsyncProtocolCallback() {

            @Override
            public void onSuccess(Object response) {

                PBShortcut.ShortcutInfo shortcutInfo = (PBShortcut.ShortcutInfo) response;
                ArrayList<ShortCutObject> objectArrayList = new ArrayList<>();
                // Items keep the order the watch sent. An empty reply gives success with an empty
                // list, not a failure.
                if (shortcutInfo.getItemCount() > 0) {
                    for (int i = 0; i < shortcutInfo.getItemCount(); i++) {
                        ShortCutObject shortCutObject = new ShortCutObject();
                        shortCutObject.setTopID(shortcutInfo.getItem(i).getTopId());
                        shortCutObject.setShortCutName(shortcutInfo.getItem(i).getShortcutName());
                        objectArrayList.add(shortCutObject);
                    }
                }
                if (callback != null) {
                    callback.sendSuccessMessage(objectArrayList);
                }
            }

            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, callback);
            }
        });
    }

    /**
     * 获取久坐提醒设置
     */
    @Override
    public void getSitRemindSetting(final AsyncBleCallback<SitRemindSetting, BleError> callback) {
        PbApi.getDeviceProperty(this, PBProperty.PropGetParam.newBuilder()
                .addPropId(PBProperty.PROP_ID.HEALTH_SETTING_SIT_ALERT)
                .build(), new AsyncProtocolCallback() {

            @Override
            public void onSuccess(Object response) {
                PBProperty.PropGetResult result = (PBProperty.PropGetResult) response;
                try {
                    SitRemindSetting setting = new SitRemindSetting();
                    // With no property value, success is sent with a default setting, as in the
                    // drink water getter.
                    if (result.getPropValCount() > 0) {
                        PBProperty.HealthSettingSitAlertPropVal healthSettingSitAlertPropVal = PBProperty.HealthSettingSitAlertPropVal.parseFrom(result.getPropVal(0));
                        setting.setStartTimeHour(healthSettingSitAlertPropVal.getStartTimeHour());
                        setting.setStartTimeMinute(healthSettingSitAlertPropVal.getStartTimeMinute());
                        setting.setEndTimeHour(healthSettingSitAlertPropVal.getEndTimeHour());
                        setting.setEndTimeMinute(healthSettingSitAlertPropVal.getEndTimeMinute());
                        setting.setTimeThreshold(healthSettingSitAlertPropVal.getTimeThreshold());

                        // Optional fields are copied only when present. The start, end and
                        // threshold fields above are always copied.
                        if (healthSettingSitAlertPropVal.hasEnable()) {
                            setting.setEnable(healthSettingSitAlertPropVal.getEnable());
                        }
                        if (healthSettingSitAlertPropVal.hasForbidEnable()) {
                            setting.setForbidEnable(healthSettingSitAlertPropVal.getForbidEnable());
                        }
                        if (healthSettingSitAlertPropVal.hasForbidStartTimeHour()) {
                            setting.setForbidStartTimeHour(healthSettingSitAlertPropVal.getForbidStartTimeHour());
                        }
                        if (healthSettingSitAlertPropVal.hasForbidStartTimeMinute()) {
                            setting.setForbidStartTimeMinute(healthSettingSitAlertPropVal.getForbidStartTimeMinute());
                        }
                        if (healthSettingSitAlertPropVal.hasForbidEndTimeHour()) {
                            setting.setForbidEndTimeHour(healthSettingSitAlertPropVal.getForbidEndTimeHour());
                        }
                        if (healthSettingSitAlertPropVal.hasForbidEndTimeMinute()) {
                            setting.setForbidEndTimeMinute(healthSettingSitAlertPropVal.getForbidEndTimeMinute());
                        }
                    }
                    if (callback != null) {
                        callback.sendSuccessMessage(setting);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (callback != null) {
                        callback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }

            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, callback);
            }
        });

    }


    /**
     * 获取睡眠记录
     */
    @Override
    public void getSleepChart(final AsyncBleCallback<SleepResult, BleError> callback) {
        PbApi.getSleepChart(this, new AsyncProtocolCallback() {

            @Override
            public void onSuccess(Object response) {
                PBSleepChart.SleepChart chart = (PBSleepChart.SleepChart) response;
                // A null reply is turned into a failure so the code below can read the chart
                // without further checks.
                if (chart == null) {
                    if (callback != null) {
                        callback.sendFailureMessage(new BleError("PBSleepChart is null"));
                    }
                } else {
                    SleepResult sleepResult = new SleepResult();
                    // 2 * 3600 = 7200 seconds. Any shorter chart is answered with success and an
                    // empty SleepResult, with no times, items or totals. Callers must therefore
                    // read an empty result as no usable sleep, not as an error.
                    if (chart.getDuration() < 2 * 3600) {
                        // sleep duration less than 2h: return an empty result
                        if (callback != null) {
                            callback.sendSuccessMessage(sleepResult);
                        }
                    } else {

                        sleepResult.setStartTime(chart.getStartStamp());
                        sleepResult.setEndTime(chart.getEndStamp());
                        sleepResult.setTotalDuration(chart.getDuration());
                        // Deviation and daylight are set only when the chart carries them.
                        if (chart.hasDeviation()) {
                            sleepResult.setDeviation(chart.getDeviation());
                        }
                        if (chart.hasDaylight()) {
                            sleepResult.setDaylight(chart.getDaylight());
                        }
                        ArrayList<SleepResult.SleepItem> list = new ArrayList<>();
                        if (chart.getChartCount() > 0) {
                            // Sections are laid end to end from the chart start, using only their
                            // durations. For example, a start of 1000 with sections of 600 and 300
                            // gives 1000 to 1600 and 1600 to 1900. The last end equals the start
                            // plus the sum of durations, which need not match endStamp.
                            long startStamp = chart.getStartStamp();
                            int wake = 0;
                            int light = 0;
                            int deep = 0;
                            for (int i = 0; i < chart.getChartCount(); i++) {
                                PBSleepChart.SleepChartSection chartSection = chart.getChart(i);

                                SleepResult.SleepItem item = new SleepResult.SleepItem();
                                item.setDuration(chartSection.getTime());
                                item.setStart(startStamp);
                                item.setEnd(startStamp + chartSection.getTime());
                                startStamp = item.getEnd();
                                // State codes are deep 0, light 1 and awake 3. A section of any
                                // other type is still added and still moves the timeline forward.
                                // However, it keeps the item's default state and counts toward
                                // none of the three totals.
                                if (PBSleepChart.SleepSectionType.deep == chartSection.getType()) {
                                    item.setState(0);
                                    deep = deep + chartSection.getTime();
                                } else if (PBSleepChart.SleepSectionType.light == chartSection.getType()) {
                                    item.setState(1);
                                    light = light + chartSection.getTime();
                                } else if (PBSleepChart.SleepSectionType.awake == chartSection.getType()) {
                                    item.setState(3);
                                    wake = wake + chartSection.getTime();
                                }
                                list.add(item);
                            }
                            // Totals are set only when there is at least one section. With no
                            // sections they keep the defaults of SleepResult while the item list
                            // is still set, but empty.
                            sleepResult.setDeepDuration(deep);
                            sleepResult.setLightDuration(light);
                            sleepResult.setWakeDuration(wake);
                        }
                        sleepResult.setSleepItems(list);
                        if (callback != null) {
                            callback.sendSuccessMessage(sleepResult);
                        }
                    }
                }
            }

            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, callback);
            }
        });
    }

}
