package com.ralvalia.watch.adapter.device;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.protobuf.GeneratedMessageV3;
import com.ralvalia.ble.common.device.IDeviceCapability;
import com.ralvalia.ble.common.device.OnSleepAssistDataUploadListener;
import com.ralvalia.ble.common.model.entity.DeviceBrightness;
import com.ralvalia.ble.common.model.entity.DoNotDisturbSetting;
import com.ralvalia.ble.common.model.entity.HeartRateSetting;
import com.ralvalia.ble.common.model.entity.RaiseToWakeSetting;
import com.ralvalia.ble.common.model.entity.ShortCutObject;
import com.ralvalia.ble.common.model.entity.SitRemindSetting;
import com.ralvalia.ble.common.model.entity.SleepAssist;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.adapter.model.entity.DeviceCertInfo;
import com.ralvalia.watch.adapter.model.entity.DrinkWaterRemindSetting;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;
import com.ralvalia.watch.protocol.device.PbDevice;
import com.ralvalia.watch.protocol.pb.PbApi;
import com.ralvalia.watch.protocol.pb.entity.PBDevice.DevRegulationInfo;
import com.ralvalia.watch.protocol.pb.entity.PBProperty.DeviceBrightnessPropVal;
import com.ralvalia.watch.protocol.pb.entity.PBProperty.DeviceSettingCardSwipingPropVal;
import com.ralvalia.watch.protocol.pb.entity.PBProperty.DeviceSettingDoNotDisturbPropVal;
import com.ralvalia.watch.protocol.pb.entity.PBProperty.DeviceSettingGoalRemindPropVal;
import com.ralvalia.watch.protocol.pb.entity.PBProperty.DeviceSettingRaiseToWakePropVal;
import com.ralvalia.watch.protocol.pb.entity.PBProperty.HealthDrinkWaterRemindPropVal;
import com.ralvalia.watch.protocol.pb.entity.PBProperty.HealthSettingHeartRateAutoPropVal;
import com.ralvalia.watch.protocol.pb.entity.PBProperty.HealthSettingSitAlertPropVal;
import com.ralvalia.watch.protocol.pb.entity.PBProperty.LanguageParamPropVal;
import com.ralvalia.watch.protocol.pb.entity.PBProperty.LanguageParamPropVal.LANG_TYPE;
import com.ralvalia.watch.protocol.pb.entity.PBProperty.PROP_ID;
import com.ralvalia.watch.protocol.pb.entity.PBProperty.PropSetParam;
import com.ralvalia.watch.protocol.pb.entity.PBShortcut.ShortcutInfo;
import com.ralvalia.watch.protocol.pb.entity.PBShortcut.ShortcutItemInfo;
import com.ralvalia.watch.protocol.pb.entity.PBSleepAssist;
import java.util.ArrayList;
import java.util.List;

/**
 * Watch device that turns app-side settings into protobuf property writes and sends them over BLE.
 * Every setter reports through an optional callback, so each one must work when that callback is
 * null.
 */
public class WatchDevice extends PbDevice implements IDeviceCapability {

    /**
     * Transient fields are left out of default serialization, so a deserialized instance starts
     * with false flags and null listeners.
     */
    private transient boolean isRetryConnect;
    private transient boolean isLogFetching;
    private transient OnSleepAssistDataUploadListener onSleepAssistDataUploadListener;
    private transient IWatchDeviceRequestListener deviceRequestListener;

    @Override
    public void setDeviceBrightness(@NonNull DeviceBrightness status, @Nullable final AsyncBleCallback<Void, BleError> bleCallback) {
        PropSetParam.Builder builder = PropSetParam.newBuilder();
        builder.setPropId(PROP_ID.DEVICE_BRIGHTNESS_STATUE);
        DeviceBrightnessPropVal.Builder valBuilder = DeviceBrightnessPropVal.newBuilder();
        // Any value other than HIGH, MID or LOW leaves status unset, so the message carries the
        // field's protobuf default.
        if (status == DeviceBrightness.HIGH) {
            valBuilder.setStatus(DeviceBrightnessPropVal.BRIGHTNESS_TYPE.HIGH);
        } else if (status == DeviceBrightness.MID) {
            valBuilder.setStatus(DeviceBrightnessPropVal.BRIGHTNESS_TYPE.MID);
        } else if (status == DeviceBrightness.LOW) {
            valBuilder.setStatus(DeviceBrightnessPropVal.BRIGHTNESS_TYPE.LOW);
        }
        builder.setPropVal(valBuilder.build().toByteString());
        // Like every setter here, this wraps the encoded value as the raw bytes of a PropSetParam
        // keyed by the property id. The receiver needs both to match.
        PbApi.setDeviceProperty(WatchDevice.this, builder.build(), new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError error) {
                // Failures go to the inherited failure helper together with the callback, which
                // may be null.
                WatchDevice.this.failure(error, bleCallback);
            }

            @Override
            public void onSuccess(Object data) {
                // The cast to Void succeeds only when data is null. Any other object would throw
                // ClassCastException here.
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage((Void) data);
                }
            }
        });
    }

    public void setDeviceCertInfo(List<DeviceCertInfo> deviceCertInfoList,
                                  @Nullable final AsyncBleCallback<Void, BleError> bleCallback) {
        // A null or empty list fails through the callback before any BLE traffic. The device is
        // never sent an empty regulation message.
        if (deviceCertInfoList == null || deviceCertInfoList.isEmpty()) {
            if (bleCallback != null) {
                bleCallback.sendFailureMessage(new BleError("certInfoList is empty"));
            }
            return;
        }
        DevRegulationInfo.Builder builder = DevRegulationInfo.newBuilder();
        // Entries are added in list order, and duplicate keys are passed on unchanged.
        for (DeviceCertInfo info : deviceCertInfoList) {
            builder.addInfo(DevRegulationInfo.Info
                    .newBuilder()
                    .setKey(info.getKey())
                    .setValue(info.getValue())
                    .build());
        }

        PbApi.setDeviceCertInfo(this, builder.build(), new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, bleCallback);
            }

            @Override
            public void onSuccess(Object data) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage((Void) data);
                }
            }
        });
    }

    @Override
    public void setDeviceDoNotDisturb(@NonNull DoNotDisturbSetting setting,
                                      @Nullable final AsyncBleCallback<Void, BleError> bleCallback) {
        DeviceSettingDoNotDisturbPropVal.Builder dndValBuilder = DeviceSettingDoNotDisturbPropVal.newBuilder();
        // Any mode other than SMART, TIMING or ALWAYS is sent as DISABLE.
        if (setting.getMode() == DoNotDisturbSetting.DndMode.SMART) {
            dndValBuilder.setMode(DeviceSettingDoNotDisturbPropVal.DndMode.SMART);
        } else if (setting.getMode() == DoNotDisturbSetting.DndMode.TIMING) {
            dndValBuilder.setMode(DeviceSettingDoNotDisturbPropVal.DndMode.TIMING);
        } else if (setting.getMode() == DoNotDisturbSetting.DndMode.ALWAYS) {
            dndValBuilder.setMode(DeviceSettingDoNotDisturbPropVal.DndMode.ALWAYS);
        } else {
            dndValBuilder.setMode(DeviceSettingDoNotDisturbPropVal.DndMode.DISABLE);
        }
        // These three fields are always sent as 0, whatever the setting holds. The DND write
        // carries no raise-to-wake, home-vibrate or lunch-mode state from the caller.
        dndValBuilder.setRaiseToWake(0);
        dndValBuilder.setHomeVibrate(0);
        dndValBuilder.setLunchModeEnable(0);
        DeviceSettingDoNotDisturbPropVal.DndDuration.Builder durationBuilder
                = DeviceSettingDoNotDisturbPropVal.DndDuration.newBuilder();
        if (setting.getMode() == DoNotDisturbSetting.DndMode.TIMING) { // 定时模式，下传设置的时间段
            // The one builder is reused for every span. Each pass overwrites all five fields
            // before build() copies them out. In TIMING mode, an empty durations list sends no
            // spans at all.
            for (DoNotDisturbSetting.DndDuration d : setting.getDurations()) {
                durationBuilder.setTag("Timing");
                durationBuilder.setStartTimeHour(d.getStartTimeHour());
                durationBuilder.setStartTimeMinute(d.getStartTimeMinute());
                durationBuilder.setEndTimeHour(d.getEndTimeHour());
                durationBuilder.setEndTimeMinute(d.getEndTimeMinute());
                dndValBuilder.addDurations(durationBuilder.build());
            }
        } else {  //其他模式，发送默认的全天时间段
            durationBuilder.setTag("default");
            durationBuilder.setStartTimeHour(0);
            durationBuilder.setStartTimeMinute(0);
            durationBuilder.setEndTimeHour(24);
            // Modes other than TIMING always send one span tagged "default", from 0:00 to 24:60.
            // Both the end hour and the end minute are past a normal clock reading, so keep these
            // values as they are.
            durationBuilder.setEndTimeMinute(60);
            dndValBuilder.addDurations(durationBuilder.build());
        }

        GeneratedMessageV3 pb = dndValBuilder.build();
        PropSetParam.Builder builder = PropSetParam.newBuilder();
        builder.setPropId(PROP_ID.DEVICE_SETTING_DO_NOT_DISTURB);
        builder.setPropVal(pb.toByteString());
        PbApi.setDeviceProperty(this, builder.build(), new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, bleCallback);
            }

            @Override
            public void onSuccess(Object data) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage((Void) data);
                }
            }
        });
    }

    public void setDeviceLanguage(LANG_TYPE langType, @Nullable final AsyncBleCallback<Void, BleError> bleCallback) {
        LanguageParamPropVal.Builder builder = LanguageParamPropVal.newBuilder();
        // A null language falls back to CHINESE instead of failing.
        if (langType == null) {
            langType = LANG_TYPE.CHINESE;
        }
        builder.setType(langType);
        PbApi.setDeviceProperty(this, PropSetParam.newBuilder()
                .setPropId(PROP_ID.DEVICE_SETTING_LANGUAGE)
                .setPropVal(builder.build().toByteString())
                .build(), new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, bleCallback);
            }

            @Override
            public void onSuccess(Object data) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage((Void) data);
                }
            }
        });
    }

    @Override
    public void setDeviceRaiseToWake(@NonNull RaiseToWakeSetting setting,
                                     @Nullable final AsyncBleCallback<Void, BleError> bleCallback) {
        PropSetParam.Builder builder = PropSetParam.newBuilder();
        builder.setPropId(PROP_ID.DEVICE_SETTING_RAISE_TO_WAKE);
        DeviceSettingRaiseToWakePropVal.Builder valBuilder = DeviceSettingRaiseToWakePropVal.newBuilder();
        // This message takes an int flag, so true is sent as 1 and false as 0. Drink-water and
        // sit-alert take a boolean instead.
        valBuilder.setEnable(setting.isEnable() ? 1 : 0);
        valBuilder.setStartTimeHour(setting.getStartTimeHour());
        valBuilder.setStartTimeMinute(setting.getStartTimeMinute());
        valBuilder.setEndTimeHour(setting.getEndTimeHour());
        valBuilder.setEndTimeMinute(setting.getEndTimeMinute());
        builder.setPropVal(valBuilder.build().toByteString());
        PbApi.setDeviceProperty(this, builder.build(), new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, bleCallback);
            }

            @Override
            public void onSuccess(Object data) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage((Void) data);
                }
            }
        });

    }

    public void setDrinkWaterRemindSetting(@NonNull DrinkWaterRemindSetting setting,
                                           @Nullable final AsyncBleCallback<Void, BleError> bleCallback) {
        // Every field is copied unchanged, with no range checks on hours, minutes or interval.
        GeneratedMessageV3 pb = HealthDrinkWaterRemindPropVal.newBuilder()
                .setEnable(setting.isEnable())
                .setStartTimeHour(setting.getStartTimeHour())
                .setStartTimeMinute(setting.getStartTimeMinute())
                .setEndTimeHour(setting.getEndTimeHour())
                .setEndTimeMinute(setting.getEndTimeMinute())
                .setForbidEnable(setting.isForbidEnable())
                .setForbidStartTimeHour(setting.getForbidStartTimeHour())
                .setForbidStartTimeMinute(setting.getForbidStartTimeMinute())
                .setForbidEndTimeHour(setting.getForbidEndTimeHour())
                .setForbidEndTimeMinute(setting.getForbidEndTimeMinute())
                .setInterval(setting.getInterval()).build();
        PropSetParam param = PropSetParam.newBuilder().setPropId(PROP_ID.HEALTH_DRINK_WATER_REMIND)
                .setPropVal(pb.toByteString()).build();
        PbApi.setDeviceProperty(this, param, new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, bleCallback);
            }

            @Override
            public void onSuccess(Object data) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage((Void) data);
                }
            }
        });
    }

    @Override
    public void setGoalRemindSetting(boolean enable, @Nullable final AsyncBleCallback<Void, BleError> bleCallback) {
        PropSetParam.Builder builder = PropSetParam.newBuilder();
        builder.setPropId(PROP_ID.HEALTH_SETTING_GOAL_REMIND);
        DeviceSettingGoalRemindPropVal pb = DeviceSettingGoalRemindPropVal.newBuilder()
                .setEnable(enable ? 1 : 0)
                .build();
        builder.setPropVal(pb.toByteString());
        PbApi.setDeviceProperty(this, builder.build(), new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, bleCallback);
            }

            @Override
            public void onSuccess(Object data) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage((Void) data);
                }
            }
        });
    }

    @Override
    public void setHeartRateDetect(@NonNull HeartRateSetting setting,
                                   @Nullable final AsyncBleCallback<Void, BleError> bleCallback) {
        PropSetParam.Builder builder = PropSetParam.newBuilder();
        builder.setPropId(PROP_ID.HEALTH_SETTING_HEART_RATE_AUTO);
        HealthSettingHeartRateAutoPropVal.Builder valBuilder = HealthSettingHeartRateAutoPropVal.newBuilder();
        valBuilder.setEnable(setting.isEnable() ? 1 : 0);
        // The device receives 60 times the setting's interval. For example, an interval of 10 is
        // sent as 600.
        valBuilder.setInterval(setting.getInterval() * 60);
        valBuilder.setMax(setting.getMax());
        valBuilder.setMin(setting.getMin());
        builder.setPropVal(valBuilder.build().toByteString());
        PbApi.setDeviceProperty(this, builder.build(), new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, bleCallback);
            }

            @Override
            public void onSuccess(Object data) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage((Void) data);
                }
            }
        });
    }

    @Override
    public void setHomeVibrateSetting(boolean enable, @Nullable final AsyncBleCallback<Void, BleError> bleCallback) {
        PropSetParam.Builder builder = PropSetParam.newBuilder();
        builder.setPropId(PROP_ID.DEVICE_SETTING_HOME_VIBRATE);
        // The home-vibrate property is written with a DeviceSettingCardSwipingPropVal payload that
        // holds only an int enable flag.
        DeviceSettingCardSwipingPropVal pb = DeviceSettingCardSwipingPropVal.newBuilder()
                .setEnable(enable ? 1 : 0)
                .build();
        builder.setPropVal(pb.toByteString());
        PbApi.setDeviceProperty(this, builder.build(), new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, bleCallback);
            }

            @Override
            public void onSuccess(Object data) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage((Void) data);
                }
            }
        });
    }

    /**
     * This replaces any earlier listener, and passing null leaves the field null.
     */
    public void setDeviceRequestListener(IWatchDeviceRequestListener listener) {
        this.deviceRequestListener = listener;
    }

    /**
     * This is the only synchronized setter. isLogFetching and the listener fields are written
     * without a lock.
     */
    public synchronized void setRetryConnect(boolean retryConnect) {
        this.isRetryConnect = retryConnect;
    }

    public void setLogFetching(boolean logFetching) {
        isLogFetching = logFetching;
    }

    @Override
    public void setShortCutList(ArrayList<ShortCutObject> shortCutList, @Nullable final AsyncBleCallback<Void, BleError> bleCallback) {
        ShortcutInfo.Builder msgBuilder = ShortcutInfo.newBuilder();
        for (int i = 0; i < shortCutList.size(); i++) {
            //如果是不需要推到手表上的，直接continue
            if (!shortCutList.get(i).isInBand()) {
                continue;
            }
            ShortcutItemInfo.Builder itemBuilder = ShortcutItemInfo.newBuilder();
            //推送到手表的快捷框名称截断为最多29字符
            String shortcutName = shortCutList.get(i).getShortCutName().length() > 29 ? shortCutList.get(i).getShortCutName().substring(0, 29) :
                    shortCutList.get(i).getShortCutName();
            itemBuilder.setShortcutName(shortcutName);
            itemBuilder.setTopId(shortCutList.get(i).getTopID());
            // The top string is always sent empty. The bottom id and bottom string are set only
            // when the bottom id is non-empty, so otherwise both stay unset.
            itemBuilder.setTopStr("");
            if (!TextUtils.isEmpty(shortCutList.get(i).getBottomID())) {
                itemBuilder.setBottomId(shortCutList.get(i).getBottomID());
                itemBuilder.setBottomStr("");
            }
            itemBuilder.setType(shortCutList.get(i).getType());
            // The item id comes from the picture id, not from the top or bottom id.
            itemBuilder.setId(shortCutList.get(i).getPic_id());
            msgBuilder.addItem(itemBuilder);
        }

        PbApi.setShortCutList(this, msgBuilder.build(), new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, bleCallback);

            }

            @Override
            public void onSuccess(Object data) {
                if (bleCallback != null)
                    bleCallback.sendSuccessMessage((Void) data);
            }
        });
    }

    @Override
    public void setSitRemindSetting(@NonNull SitRemindSetting setting,
                                    @Nullable final AsyncBleCallback<Void, BleError> bleCallback) {
        // Every field is copied unchanged. The time threshold is sent exactly as the setting holds
        // it.
        GeneratedMessageV3 pb = HealthSettingSitAlertPropVal.newBuilder()
                .setEnable(setting.isEnable())
                .setStartTimeHour(setting.getStartTimeHour())
                .setStartTimeMinute(setting.getStartTimeMinute())
                .setEndTimeHour(setting.getEndTimeHour())
                .setEndTimeMinute(setting.getEndTimeMinute())
                .setForbidEnable(setting.isForbidEnable())
                .setForbidStartTimeHour(setting.getForbidStartTimeHour())
                .setForbidStartTimeMinute(setting.getForbidStartTimeMinute())
                .setForbidEndTimeHour(setting.getForbidEndTimeHour())
                .setForbidEndTimeMinute(setting.getForbidEndTimeMinute())
                .setTimeThreshold(setting.getTimeThreshold()).build();
        PropSetParam param = PropSetParam.newBuilder().setPropId(PROP_ID.HEALTH_SETTING_SIT_ALERT)
                .setPropVal(pb.toByteString()).build();
        PbApi.setDeviceProperty(this, param, new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, bleCallback);
            }

            @Override
            public void onSuccess(Object data) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage((Void) data);
                }
            }
        });
    }

    @Override
    public void setSleepAssist(SleepAssist sleepAssist, @Nullable final AsyncBleCallback<Void, BleError> bleCallback) {
        // This log runs before the null check, so a null argument is logged too.
        BleLogger.i("ralvalia-wa-device", "setSleepAssist sleepAssist:" + sleepAssist);
        // A null argument fails through the callback and sends nothing to the device.
        if (sleepAssist == null) {
            if (bleCallback != null) {
                bleCallback.sendFailureMessage(new BleError("sleepAssist is null"));
            }
            return;
        }
        PbApi.setSleepAssist(this, PBSleepAssist.SleepAssist.newBuilder()
                .setStartTime((int) sleepAssist.getStartTime())
                .setEndTime((int) sleepAssist.getEndTime())
                .build(), new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError error) {
                BleLogger.e("ralvalia-wa-device", "setSleepAssist onFailure:" + error);
                WatchDevice.this.failure(error, bleCallback);
            }

            @Override
            public void onSuccess(Object data) {
                BleLogger.i("ralvalia-wa-device", "setSleepAssist onSuccess");
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage((Void) data);
                }
            }
        });

    }

    /**
     * This replaces any earlier listener, and passing null leaves the field null.
     */
    public void setSleepAssistDataUploadListener(OnSleepAssistDataUploadListener onSleepAssistDataUploadListener) {
        this.onSleepAssistDataUploadListener = onSleepAssistDataUploadListener;
    }
}
