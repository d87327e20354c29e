package com.ralvalia.watch.adapter.device;

import app.bind.BindManager;
import app.bind.OtaManager2;
import app.bind.OtaStarter;
import app.bind.UnbindCallback;
import app.request.dispatch.ProtocolUtils;
import app.request.dispatch.SurfaceAddCallback;
import app.request.dispatch.TimeSyncCallback;
import android.text.format.DateFormat;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ralvalia.ble.common.device.IDeviceCapability;
import com.ralvalia.ble.common.device.IResultCallback;
import com.ralvalia.ble.common.device.OnDataSyncListener;
import com.ralvalia.ble.common.device.OnUnbindListener;
import com.ralvalia.ble.common.model.entity.FirmwareUpdateInfo;
import com.ralvalia.ble.common.model.entity.Height;
import com.ralvalia.ble.common.model.entity.UserConfig;
import com.ralvalia.ble.common.model.entity.WearType;
import com.ralvalia.ble.common.model.entity.WeatherInfo;
import com.ralvalia.ble.common.model.entity.Weight;
import com.ralvalia.ble.common.stack.Base64Coder;
import com.ralvalia.ble.connector.BleEngine;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.callback.OnBluetoothChangeListener;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.adapter.model.entity.DeviceDataSet;
import com.ralvalia.watch.adapter.model.entity.Sport;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;
import com.ralvalia.watch.protocol.device.PbDevice;
import com.ralvalia.watch.protocol.pb.PbApi;
import com.ralvalia.watch.protocol.pb.entity.PBDevice;
import com.ralvalia.watch.protocol.pb.entity.PBProperty;
import java.util.List;
import java.util.TimeZone;

/**
 * Adapter that turns IDeviceCapability calls into protobuf requests sent through PbApi. Most
 * results come back on the AsyncBleCallback, and protocol failures are routed through
 * failure(error, callback).
 */
public class WatchDevice extends PbDevice implements IDeviceCapability {
    /**
     * Transient fields are left out of Java serialization. isUpdating guards against starting a
     * second firmware update.
     */
    private transient boolean isUpdating;
    /**
     * Holds the last config written by setUserConfig or read by getUserConfig.
     */
    private transient UserConfig userConfig;

    private final OnBluetoothChangeListener onBluetoothChangeListener;

    @Override
    public void setUserConfig(final UserConfig config, final AsyncBleCallback<Void, BleError> callback) {
        BleLogger.i("ralvalia-wa-device", "setUserConfig " + config);
        // Cached before the write is sent, so it keeps the new value even if the device rejects
        // the write.
        userConfig = config;

        PBProperty.PropSetParam.Builder builder = PBProperty.PropSetParam.newBuilder();
        builder.setPropId(PBProperty.PROP_ID.APP_USER_CONFIG);

        PBProperty.AppUserConfigPropVal.Builder valBuilder = PBProperty.AppUserConfigPropVal.newBuilder();
        UserConfig.TimezoneConfig timezoneConfig = config.getTimezoneConfig();
        // Only the sections present on config go into the message. A null timezone or weather
        // config leaves that field unset.
        if (timezoneConfig != null) {
            valBuilder.setTimezone(PBProperty.AppUserConfigPropVal.AppUserTimezoneConfig.newBuilder()
                    .setAutoLocation(timezoneConfig.isAuto() ? PBProperty.AppUserConfigPropVal.APP_CFG_AUTO_TYPE.ENABLED : PBProperty.AppUserConfigPropVal.APP_CFG_AUTO_TYPE.DISABLED)
                    .setCity(timezoneConfig.getCity())
                    .setOffset(timezoneConfig.getOffset())
                    .build());

        }

        UserConfig.WeatherConfig weatherConfig = config.getWeatherConfig();
        if (weatherConfig != null) {
            valBuilder.setWeather(PBProperty.AppUserConfigPropVal.AppUserWeatherConfig.newBuilder()
                    .setAutoLocation(weatherConfig.isAuto() ? PBProperty.AppUserConfigPropVal.APP_CFG_AUTO_TYPE.ENABLED : PBProperty.AppUserConfigPropVal.APP_CFG_AUTO_TYPE.DISABLED)
                    .setCity(weatherConfig.getCity())
                    .setId(weatherConfig.getId())
                    .build());
        }

        UserConfig.TemperatureType temperatureType = config.getTemperatureType();
        if (temperatureType != null) {
            // Any temperature type other than F or C leaves the unit unset.
            if (temperatureType == UserConfig.TemperatureType.F) {
                valBuilder.setTempUnit(PBProperty.AppUserConfigPropVal.APP_CFG_TEMPERATURE_TYPE.F);
            } else if (temperatureType == UserConfig.TemperatureType.C) {
                valBuilder.setTempUnit(PBProperty.AppUserConfigPropVal.APP_CFG_TEMPERATURE_TYPE.C);
            }

        }

        // The property value travels as serialized bytes, and the device picks the parser by prop
        // id.
        builder.setPropVal(valBuilder.build().toByteString());
        PbApi.setDeviceProperty(this, builder.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onSuccess(Void value) {
                if (callback != null) {
                    callback.sendSuccessMessage(value);
                }
            }

            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, callback);
            }
        });
    }

    @Override
    public void setUserGender(int gender, final AsyncBleCallback<Void, BleError> callback) {
        PBProperty.PropSetParam.Builder builder = PBProperty.PropSetParam.newBuilder();
        builder.setPropId(PBProperty.PROP_ID.PERSONAL_GENDER);

        PBProperty.PersonalGenderPropVal genderPropVal = PBProperty.PersonalGenderPropVal.newBuilder().setGender(gender).build();
        builder.setPropVal(genderPropVal.toByteString());

        PbApi.setDeviceProperty(this, builder.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onSuccess(Void value) {
                if (callback != null) {
                    callback.sendSuccessMessage(value);
                }
            }

            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, callback);
            }
        });
    }

    @Override
    public void setUserHeight(Height height, final AsyncBleCallback<Void, BleError> callback) {
        // A null height sends nothing, and the callback is never invoked.
        if (height != null) {
            PBProperty.PropSetParam.Builder builder = PBProperty.PropSetParam.newBuilder();
            // The unit sent is always CM, whatever height.getUnit() returns. getHeight() is passed
            // through unconverted.
            PBProperty.PersonalHeightPropVal.Unit finalUnit = PBProperty.PersonalHeightPropVal.Unit.CM;
            if (height.getUnit() == Height.Unit.CM) {
                finalUnit = PBProperty.PersonalHeightPropVal.Unit.CM;
            }
            builder.setPropId(PBProperty.PROP_ID.PERSONAL_HEIGHT);
            PBProperty.PersonalHeightPropVal heightPropVal = PBProperty.PersonalHeightPropVal.newBuilder().setHeight(height.getHeight()).setUnit(finalUnit).build();
            builder.setPropVal(heightPropVal.toByteString());

            PbApi.setDeviceProperty(this, builder.build(), new AsyncProtocolCallback<Void, BleError>() {
                @Override
                public void onSuccess(Void value) {
                    if (callback != null) {
                        callback.sendSuccessMessage(value);
                    }
                }

                @Override
                public void onFailure(BleError error) {
                    WatchDevice.this.failure(error, callback);
                }
            });
        }
    }

    @Override
    public void setUserWeight(Weight weight, final AsyncBleCallback<Void, BleError> callback) {
        // A null weight sends nothing, and the callback is never invoked.
        if (weight != null) {
            PBProperty.PropSetParam.Builder builder = PBProperty.PropSetParam.newBuilder();
            // The unit sent is always KG, whatever weight.getUnit() returns. getWeight() is passed
            // through unconverted.
            PBProperty.PersonalWeightPropVal.Unit finalUnit = PBProperty.PersonalWeightPropVal.Unit.KG;
            if (weight.getUnit() == Weight.Unit.KG) {
                finalUnit = PBProperty.PersonalWeightPropVal.Unit.KG;
            }
            builder.setPropId(PBProperty.PROP_ID.PERSONAL_WEIGHT);
            PBProperty.PersonalWeightPropVal weightPropVal = PBProperty.PersonalWeightPropVal.newBuilder().setWeight(weight.getWeight()).setUnit(finalUnit).build();
            builder.setPropVal(weightPropVal.toByteString());

            PbApi.setDeviceProperty(this, builder.build(), new AsyncProtocolCallback<Void, BleError>() {
                @Override
                public void onSuccess(Void value) {
                    if (callback != null) {
                        callback.sendSuccessMessage(value);
                    }
                }

                @Override
                public void onFailure(BleError error) {
                    WatchDevice.this.failure(error, callback);
                }
            });
        }
    }

    @Override
    public void setWearType(WearType wearType, final AsyncBleCallback<Void, BleError> callback) {
        PBProperty.PropSetParam.Builder builder = PBProperty.PropSetParam.newBuilder();
        builder.setPropId(PBProperty.PROP_ID.DEVICE_SETTING_WEAR_HABIT);

        PBProperty.DeviceSettingWearHabitPropVal.Builder valBuilder = PBProperty.DeviceSettingWearHabitPropVal.newBuilder();
        // Any wearType other than LEFT or RIGHT, null included, selects automatic identification.
        if (wearType == WearType.LEFT) {
            valBuilder.setWearHabit(PBProperty.DeviceSettingWearHabitPropVal.WearType.LEFT_HAND);
        } else if (wearType == WearType.RIGHT) {
            valBuilder.setWearHabit(PBProperty.DeviceSettingWearHabitPropVal.WearType.RIGTH_HAND);
        } else {
            valBuilder.setWearHabit(PBProperty.DeviceSettingWearHabitPropVal.WearType.AUTO_IDENTIFICATION);
        }

        builder.setPropVal(valBuilder.build().toByteString());

        PbApi.setDeviceProperty(this, builder.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onSuccess(Void value) {
                if (callback != null) {
                    callback.sendSuccessMessage(value);
                }
            }

            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, callback);
            }
        });
    }

    @Override
    public void setWeatherNotifyStatus(boolean enable, final AsyncBleCallback<Void, BleError> callback) {
        PBProperty.PropSetParam.Builder builder = PBProperty.PropSetParam.newBuilder();
        builder.setPropId(PBProperty.PROP_ID.DEVICE_SETTING_WEATHER_ALERT);

        PBProperty.DeviceWeatherAlertPropVal.Builder valBuilder = PBProperty.DeviceWeatherAlertPropVal.newBuilder();
        // The status is an int on the wire: 1 for enabled, 0 for disabled.
        valBuilder.setStatus(enable ? 0x01 : 0x00);
        builder.setPropVal(valBuilder.build().toByteString());

        PbApi.setDeviceProperty(this, builder.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onSuccess(Void value) {
                if (callback != null) {
                    callback.sendSuccessMessage(value);
                }
            }

            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, callback);
            }
        });
    }

    /**
     * Relays fetch events to the listener. The raw byte lists are dropped and only the parsed data
     * sets are passed on. With a null listener the fetch still runs, and its events are discarded.
     */
    public void syncDeviceData(final OnDataSyncListener<List<DeviceDataSet>> listener) {
        fetchDeviceData(true, new OnDeviceDataFetchListener() {

            @Override
            public void onStart(int total) {
                if (listener != null) {
                    listener.onStart(total);
                }
            }

            @Override
            public void onProgress(float progress, int total, int current) {
                if (listener != null) {
                    listener.onProgress(progress, total, current);
                }
            }

            @Override
            public void onSuccess(List<byte[]> bytesResult, List<DeviceDataSet> result, IResultCallback callback) {
                if (listener != null) {
                    listener.onSuccess(result, callback);
                }
            }

            @Override
            public void onFailure(final BleError error) {
                if (listener != null) {
                    listener.onFailure(error);
                }
            }
        });
    }

    /**
     * The hour format is written first, and the time step runs only after that succeeds. If the
     * hour format fails, nothing else is sent.
     */
    @Override
    public void syncTime(final boolean isNeedUserConfig, final AsyncBleCallback<Void, BleError> callback) {
        BleLogger.i("ralvalia-wa-device", "syncTime isNeedUserConfig=" + isNeedUserConfig);

        // Mirrors the phone's system 12/24-hour setting.
        boolean is24Hour = DateFormat.is24HourFormat(BleEngine.getAppContext());
        PbApi.setHourType(this, is24Hour, new AsyncProtocolCallback<Void, BleError>() {

            @Override
            public void onSuccess(Void value) {
                // Without a stored user config, the time is set from a fresh config. It has auto
                // timezone, and the city is the system zone ID, e.g. "Asia/Shanghai". Offset and
                // weather are left unset.
                if (!isNeedUserConfig) {
                    UserConfig userConfig = new UserConfig();
                    UserConfig.TimezoneConfig timezoneConfig = new UserConfig.TimezoneConfig();
                    timezoneConfig.setAuto(true);
                    String timezoneID = TimeZone.getDefault().getID();
                    timezoneConfig.setCity(timezoneID);
                    userConfig.setTimezoneConfig(timezoneConfig);
                    // Here "this" is the anonymous protocol callback, not the WatchDevice.
                    setTime(WatchDevice.this, timezoneID, userConfig, new SurfaceAddCallback(this));
                } else {
                    // With a user config, the device's stored config is read first.
                    getUserConfig(new TimeSyncCallback(this));
                }
            }

            @Override
            public void onFailure(BleError error) {
                BleLogger.e("ralvalia-wa-device", "setHourType onFailure: " + error);
                WatchDevice.this.failure(error, callback);
            }
        });
    }

    @Override
    public synchronized void unbind(final OnUnbindListener listener) {
        BleLogger.i("ralvalia-wa-device", "unbind mac=" + getMac());
        // The Bluetooth listener is removed before unbinding begins.
        BleEngine.removeBluetoothChangeListener(onBluetoothChangeListener);
        // Login state is captured now, so the success path reacts to the state at call time, not
        // to the state after unbinding.
        final boolean loggedIn = isLogin();
        BindManager bindManager = getBindManager();
        OnUnbindListener unbindListener = new OnUnbindListener() {
            @Override
            public void onFailure(BleError error) {
                if (listener != null) {
                    listener.onFailure(error);
                }
            }

            @Override
            public void onServerUnbind(AsyncBleCallback<Void, BleError> callback) {
                if (listener != null) {
                    listener.onServerUnbind(callback);
                }
            }

            // On success a logged-in device gets a disconnected message, and any other device gets
            // a failure message. Both use error code 46. The caller's listener is told last.
            @Override
            public void onSuccess() {
                BleError error = new BleError(46, "unbind device");
                if (loggedIn) {
                    if (getProtocolCallback() != null) {
                        getProtocolCallback().sendDisconnectedMessage(error);
                    }
                } else {
                    if (getProtocolCallback() != null) {
                        getProtocolCallback().sendFailureMessage(error);
                    }
                }
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        };
        // Unbinding starts at the server step. The wrapper's onServerUnbind receives an
        // UnbindCallback that holds this same wrapper for later events.
        unbindListener.onServerUnbind(new UnbindCallback(bindManager, this, unbindListener));
    }

    public void unbindByToken(String unbindToken, final AsyncBleCallback<Void, BleError> callback) {
        try {
            // The token is a Base64 string of a serialized ServerUnBindToken. Bytes that do not
            // parse as one land in the catch below.
            PBDevice.ServerUnBindToken token = PBDevice.ServerUnBindToken.parseFrom(Base64Coder.decode(unbindToken));
            PbApi.unbindByToken(this, token, new AsyncProtocolCallback<Void, BleError>() {
                @Override
                public void onSuccess(Void value) {
                    if (callback != null) {
                        callback.sendSuccessMessage(null);
                    }
                }

                @Override
                public void onFailure(BleError error) {
                    // Unlike the property setters, this failure goes straight to the callback and
                    // not through failure().
                    if (callback != null) {
                        callback.sendFailureMessage(error);
                    }
                }
            });
        } catch (InvalidProtocolBufferException e) {
            if (callback != null) {
                callback.sendFailureMessage(new BleError(e.getMessage()));
            }
        }
    }

    /**
     * 设置固件更新办法
     */
    @Override
    public void updateFirmware(FirmwareUpdateInfo firmwareUpdateInfo, final AsyncBleCallback<Void, BleError> callback) {
        OtaManager2 otaManager = getOtaManager();
        // Stored before any check. Each early failure below reads it back from the manager, and a
        // new call always replaces the previous callback.
        otaManager.callback = callback;
        if (!isLogin()) {
            BleLogger.i("ralvalia-wa-ota", "startFirmwareUpdate device not login");
            AsyncBleCallback<Void, BleError> realCallback = otaManager.callback;
            if (realCallback != null) {
                realCallback.sendFailureMessage(new BleError(-1, "device not login"));
            }
            return;
        }
        if (firmwareUpdateInfo == null) {
            AsyncBleCallback<Void, BleError> realCallback = otaManager.callback;
            if (realCallback != null) {
                realCallback.sendFailureMessage(new BleError(-1, "firmwareUpdateInfo is null"));
            }
            return;
        }
        // A call made while an update is running returns with no message on its callback, which
        // has already replaced the earlier one on otaManager.
        if (isUpdating()) {
            BleLogger.e("ralvalia-wa-ota", "startFirmwareUpdate device is isUpdating now and return");
            return;
        }
        // The flag is set before posting, so a second call that arrives before OtaStarter runs is
        // turned away.
        setUpdating(true);
        // The update starts later on the manager's handler, not on this call's thread.
        otaManager.handler.post(new OtaStarter(otaManager, this, firmwareUpdateInfo));
    }

    @Override
    public void updateWeatherInfo(WeatherInfo weatherInfo, final AsyncBleCallback<Void, BleError> callback) {
        PbApi.setWeatherInfo(this, ProtocolUtils.toWeatherResult(weatherInfo), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onSuccess(Void value) {
                if (callback != null) {
                    callback.sendSuccessMessage(value);
                }
            }

            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, callback);
            }
        });
    }

    @Override
    public void getUserConfig(final AsyncBleCallback<UserConfig, BleError> callback) {
        PbApi.getDeviceProperty(this, PBProperty.PropGetParam.newBuilder()
                .addPropId(PBProperty.PROP_ID.APP_USER_CONFIG)
                .build(), new AsyncProtocolCallback<PBProperty.PropGetResult, BleError>() {
            @Override
            public void onSuccess(PBProperty.PropGetResult value) {
                try {
                    UserConfig userConfig = new UserConfig();
                    // An empty result still counts as success. An empty UserConfig is cached and
                    // returned.
                    if (value.getPropValCount() > 0) {
                        // Bytes that do not parse as AppUserConfigPropVal fail the call with the
                        // parser's message.
                        PBProperty.AppUserConfigPropVal appUserConfigPropVal = PBProperty.AppUserConfigPropVal.parseFrom(value.getPropVal(0));
                        BleLogger.i("ralvalia-wa-device", "AppUserConfigPropVal " + appUserConfigPropVal.toString());
                        if (appUserConfigPropVal.hasWeather()) {
                            UserConfig.WeatherConfig weatherConfig = new UserConfig.WeatherConfig();
                            PBProperty.AppUserConfigPropVal.AppUserWeatherConfig weather = appUserConfigPropVal.getWeather();
                            weatherConfig.setAuto(weather.getAutoLocation() == PBProperty.AppUserConfigPropVal.APP_CFG_AUTO_TYPE.ENABLED);
                            weatherConfig.setCity(weather.getCity());
                            weatherConfig.setId(weather.getId());
                            userConfig.setWeatherConfig(weatherConfig);
                        }
                        if (appUserConfigPropVal.hasTimezone()) {
                            UserConfig.TimezoneConfig timezoneConfig = new UserConfig.TimezoneConfig();
                            PBProperty.AppUserConfigPropVal.AppUserTimezoneConfig timezone = appUserConfigPropVal.getTimezone();
                            timezoneConfig.setAuto(timezone.getAutoLocation() == PBProperty.AppUserConfigPropVal.APP_CFG_AUTO_TYPE.ENABLED);
                            timezoneConfig.setCity(timezone.getCity());
                            timezoneConfig.setOffset(timezone.getOffset());
                            userConfig.setTimezoneConfig(timezoneConfig);
                        }
                        // Only F and C are mapped, and any other unit leaves the temperature type
                        // unset.
                        if (appUserConfigPropVal.hasTempUnit()) {
                            if (appUserConfigPropVal.getTempUnit() == PBProperty.AppUserConfigPropVal.APP_CFG_TEMPERATURE_TYPE.F) {
                                userConfig.setTemperatureType(UserConfig.TemperatureType.F);
                            } else if (appUserConfigPropVal.getTempUnit() == PBProperty.AppUserConfigPropVal.APP_CFG_TEMPERATURE_TYPE.C) {
                                userConfig.setTemperatureType(UserConfig.TemperatureType.C);
                            }
                        }
                    }
                    // The cache is replaced only after a full parse. A parse failure keeps the
                    // previous config.
                    WatchDevice.this.userConfig = userConfig;
                    BleLogger.i("ralvalia-wa-device", "getUserConfig " + userConfig);

                    if (callback != null) {
                        callback.sendSuccessMessage(userConfig);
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

    public void sendSportStart(Sport.Start start, AsyncBleCallback<Void, BleError> callback) {
    }

    public void sendSportResume(Sport.Resume resume, AsyncBleCallback<Void, BleError> callback) {

    }

    public void sendSportPause(Sport.Pause pause, AsyncBleCallback<Void, BleError> callback) {

    }

    public void sendSportStop(Sport.Stop stop, AsyncBleCallback<Void, BleError> callback) {
    }

    public void sendSportUpdate(Sport.Update sportUpdate, AsyncBleCallback<Sport.UpdateResult, BleError> callback) {

    }
}
