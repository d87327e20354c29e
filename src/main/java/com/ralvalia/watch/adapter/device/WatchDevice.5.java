package com.ralvalia.watch.adapter.device;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ralvalia.ble.common.device.IDeviceCapability;
import com.ralvalia.ble.common.model.entity.UserConfig;
import com.ralvalia.ble.common.model.entity.WearType;
import com.ralvalia.ble.common.stack.Base64Coder;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.adapter.model.entity.DeviceSurfaceInfo;
import com.ralvalia.watch.adapter.model.entity.SpO2Setting;
import com.ralvalia.watch.adapter.model.entity.SpO2WearDetectSetting;
import com.ralvalia.watch.adapter.model.entity.SwitchSetting;
import com.ralvalia.watch.adapter.model.entity.Units;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;
import com.ralvalia.watch.protocol.device.PbDevice;
import com.ralvalia.watch.protocol.pb.PbApi;
import com.ralvalia.watch.protocol.pb.entity.PBDevice;
import com.ralvalia.watch.protocol.pb.entity.PBProperty;
import com.ralvalia.watch.protocol.pb.entity.PBSport;
import com.ralvalia.watch.protocol.pb.entity.PBSurface;
import java.util.ArrayList;
import java.util.List;

/**
 * Watch adapter over PbDevice. Each property getter asks for one property id and reads only the
 * first returned value, parsed as that property's message type. Results and errors are delivered
 * through the given callback, which may be null.
 */
public class WatchDevice extends PbDevice implements IDeviceCapability {


    /**
     * These flags are transient, so they are runtime state only and are left out when the device
     * object is serialized.
     */
    private transient boolean isUpdating = false;
    private transient boolean isLogFetching = false;
    private transient boolean isRetryConnect = false;
    /**
     * Transient like the flags above; it is not restored from a serialized device.
     */
    private transient UserConfig userConfig;

    /**
     * Reads the automatic SpO2 measurement switch and interval; the interval is delivered in
     * minutes.
     */
    public void getSpO2AutoDetect(final AsyncBleCallback<SpO2Setting, BleError> resultCallback) {
        PBProperty.PropGetParam.Builder builder = PBProperty.PropGetParam.newBuilder();
        builder.addPropId(PBProperty.PROP_ID.HEALTH_SETTING_SPO2_AUTO);
        PbApi.getDeviceProperty(this, builder.build(), new AsyncProtocolCallback() {

            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, resultCallback);
            }

            @Override
            public void onSuccess(Object result) {
                PBProperty.PropGetResult propGetResult = (PBProperty.PropGetResult) result;
                try {
                    SpO2Setting spO2Setting = new SpO2Setting();
                    // An empty property result still succeeds, with a SpO2Setting left at its
                    // defaults. The target getters below report a failure in the same case.
                    if (propGetResult.getPropValCount() > 0) {
                        PBProperty.HealthSettingSpO2AutoPropVal propVal = PBProperty.HealthSettingSpO2AutoPropVal.parseFrom(propGetResult.getPropVal(0));
                        spO2Setting.setEnable(propVal.getEnable());
                        // The device reports the interval in seconds and the setting holds
                        // minutes. Integer division truncates, so 3600 s gives 60 and 90 s gives
                        // 1.
                        spO2Setting.setInterval(propVal.getInterval()/60);//s -> mins
                    }
                    if (resultCallback != null) {
                        resultCallback.sendSuccessMessage(spO2Setting);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (resultCallback != null) {
                        resultCallback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * Reads whether SpO2 wear detection is on; an empty result gives a default setting as a
     * success.
     */
    public void getSpO2WearDetect(final AsyncBleCallback<SpO2WearDetectSetting, BleError> resultCallback) {
        PBProperty.PropGetParam.Builder builder = PBProperty.PropGetParam.newBuilder();
        builder.addPropId(PBProperty.PROP_ID.HEALTH_SETTING_SPO2_WEAR_DETECT);
        PbApi.getDeviceProperty(this, builder.build(), new AsyncProtocolCallback() {

            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, resultCallback);
            }

            @Override
            public void onSuccess(Object result) {
                PBProperty.PropGetResult propGetResult = (PBProperty.PropGetResult) result;
                try {
                    SpO2WearDetectSetting wearDetectSetting = new SpO2WearDetectSetting();
                    if (propGetResult.getPropValCount() > 0) {
                        PBProperty.HealthSettingSpO2WearDetectPropVal propVal = PBProperty.HealthSettingSpO2WearDetectPropVal.parseFrom(propGetResult.getPropVal(0));
                        wearDetectSetting.setEnable(propVal.getEnable());
                    }
                    if (resultCallback != null) {
                        resultCallback.sendSuccessMessage(wearDetectSetting);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (resultCallback != null) {
                        resultCallback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * Returns the sport types the watch supports as their numeric codes.
     */
    public void getSportList(final AsyncBleCallback<List<Integer>, BleError> resultCallback) {
        PbApi.getSportList(this, new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, resultCallback);
            }

            @Override
            public void onSuccess(Object result) {
                PBSport.SportListParam getSportListResult = (PBSport.SportListParam) result;
                if (getSportListResult != null) {
                    List<Integer> sportTypeList = new ArrayList<>();
                    if (getSportListResult.getListCount() > 0) {
                        for (PBSport.Type type : getSportListResult.getListList()) {
                            // The list carries the numeric wire values of the sport types, not the
                            // enum objects.
                            sportTypeList.add(type.getNumber());
                        }
                    }
                    if (resultCallback != null) {
                        resultCallback.sendSuccessMessage(sportTypeList);
                    }
                }
            }
        });
    }

    /**
     * Builds the watch-face list together with the per-type supported and installed counts.
     */
    public void getSurfaceList(final AsyncBleCallback<DeviceSurfaceInfo, BleError> resultCallback) {
        PbApi.getSurfaceList(this, new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, resultCallback);
            }

            @Override
            public void onSuccess(Object result) {
                PBSurface.SurfaceList surfaceList = (PBSurface.SurfaceList) result;
                List<PBSurface.SurfaceInfo> surfaceInfoList = surfaceList.getSurfaceInfosList();
                DeviceSurfaceInfo deviceSurfaceInfo = new DeviceSurfaceInfo();
                List<DeviceSurfaceInfo.Surface> surfaces = new ArrayList<>();
                for (PBSurface.SurfaceInfo surfaceInfo : surfaceInfoList) {
                    DeviceSurfaceInfo.Surface surface = new DeviceSurfaceInfo.Surface();
                    surface.setId(surfaceInfo.getId());
                    surface.setSelected(surfaceInfo.getIsSelected());
                    surface.setBmpName(surfaceInfo.getBmpName());
                    surface.setRyId(surfaceInfo.getRyid());
                    // Every entry here comes from the device's own list, so each one is marked
                    // installed.
                    surface.setInstalled(true);
                    // The surface type stays unset when the field is absent or holds a value other
                    // than static or dynamic.
                    if (surfaceInfo.hasSurfaceType()) {
                        if (surfaceInfo.getSurfaceType() == PBSurface.SurfaceType.type_static) {
                            surface.setSurfaceType(DeviceSurfaceInfo.Surface.SurfaceType.STATIC);
                        } else if (surfaceInfo.getSurfaceType() == PBSurface.SurfaceType.type_dynamic) {
                            surface.setSurfaceType(DeviceSurfaceInfo.Surface.SurfaceType.DYNAMIC);
                        }
                    }
                    if (surfaceInfo.hasMd5()) {
                        surface.setMd5(surfaceInfo.getMd5());
                    }
                    if (surfaceInfo.hasAllowDelete()) {
                        surface.setAllowDelete(surfaceInfo.getAllowDelete());
                    }
                    surfaces.add(surface);
                }
                deviceSurfaceInfo.setSurfaceList(surfaces);
                // Each count is copied only when the device sent it; otherwise DeviceSurfaceInfo
                // keeps its own default.
                if (surfaceList.hasStaticSupportCount()) {
                    deviceSurfaceInfo.setStaticSupportCount(surfaceList.getStaticSupportCount());
                }
                if (surfaceList.hasStaticInstalledCount()) {
                    deviceSurfaceInfo.setStaticInstalledCount(surfaceList.getStaticInstalledCount());
                }
                if (surfaceList.hasDynamicSupportCount()) {
                    deviceSurfaceInfo.setDynamicSupportCount(surfaceList.getDynamicSupportCount());
                }
                if (surfaceList.hasDynamicInstalledCount()) {
                    deviceSurfaceInfo.setDynamicInstalledCount(surfaceList.getDynamicInstalledCount());
                }
                if (resultCallback != null) {
                    resultCallback.sendSuccessMessage(deviceSurfaceInfo);
                }
            }
        });
    }

    /**
     * Reads the music and camera control switches as a list of enable flags.
     */
    public void getSwitchSetting(final AsyncBleCallback<List<SwitchSetting>, BleError> resultCallback) {
        PBProperty.PropGetParam.Builder builder = PBProperty.PropGetParam.newBuilder();
        builder.addPropId(PBProperty.PROP_ID.DEVICE_SETTING_SWITCH);
        PbApi.getDeviceProperty(this, builder.build(), new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, resultCallback);
            }

            @Override
            public void onSuccess(Object result) {
                PBProperty.PropGetResult propGetResult = (PBProperty.PropGetResult) result;
                List<SwitchSetting> switchSettings = new ArrayList<>();
                // With no property value the caller gets an empty list as a success.
                if (propGetResult.getPropValCount() > 0) {
                    try {
                        ByteString byteString = propGetResult.getPropVal(0);
                        PBProperty.SwitchPropVal propVal = PBProperty.SwitchPropVal.parseFrom(byteString);
                        List<PBProperty.SwitchPropVal.Switch_t> PBSwitchSettings = propVal.getSwitchValList();
                        for (PBProperty.SwitchPropVal.Switch_t PBSwitchSetting : PBSwitchSettings) {
                            SwitchSetting switchSetting = new SwitchSetting();
                            switchSetting.setEnable(PBSwitchSetting.getEnable());
                            // Switch types other than music and camera control keep
                            // SwitchSetting's default type but are still added to the list with
                            // their enable flag.
                            if (PBSwitchSetting.getType() == PBProperty.SwitchPropVal.Switch_t.Type.MUSIC_CONTROL) {
                                switchSetting.setType(SwitchSetting.Type.MUSIC_CONTROL);
                            } else if (PBSwitchSetting.getType() == PBProperty.SwitchPropVal.Switch_t.Type.CAMERA_CONTROL) {
                                switchSetting.setType(SwitchSetting.Type.CAMERA_CONTROL);
                            }
                            switchSettings.add(switchSetting);
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
                if (resultCallback != null) {
                    resultCallback.sendSuccessMessage(switchSettings);
                }
            }
        });
    }

    @Override
    public void getTargetCalorie(final AsyncBleCallback<Integer, BleError> resultCallback) {
        PBProperty.PropGetParam propGetParam = PBProperty.PropGetParam.newBuilder()
                .addPropId(PBProperty.PROP_ID.HEALTH_TARGET_CALORIES)
                .build();
        PbApi.getDeviceProperty(this, propGetParam, new AsyncProtocolCallback() {

            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, resultCallback);
            }

            @Override
            public void onSuccess(Object result) {
                PBProperty.PropGetResult propGetResult = (PBProperty.PropGetResult) result;
                try {
                    // No property value is reported as a failure rather than as a zero target, so
                    // callers can tell "not set" from 0.
                    if (propGetResult.getPropValCount() > 0) {
                        ByteString byteString = propGetResult.getPropVal(0);
                        PBProperty.HealthTargetCaloriesPropVal propVal = PBProperty.HealthTargetCaloriesPropVal.parseFrom(byteString);
                        if (resultCallback != null) {
                            resultCallback.sendSuccessMessage(propVal.getCal());
                        }
                    } else if (resultCallback != null) {
                        resultCallback.sendFailureMessage(new BleError("propVal is null"));
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (resultCallback != null) {
                        resultCallback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }

        });
    }

    @Override
    public void getTargetSportDuration(final AsyncBleCallback<Integer, BleError> resultCallback) {
        PBProperty.PropGetParam propGetParam = PBProperty.PropGetParam.newBuilder()
                .addPropId(PBProperty.PROP_ID.HEALTH_TARGET_SPORTS_DURATION)
                .build();
        PbApi.getDeviceProperty(this, propGetParam, new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, resultCallback);
            }

            @Override
            public void onSuccess(Object result) {
                PBProperty.PropGetResult propGetResult = (PBProperty.PropGetResult) result;
                try {
                    if (propGetResult.getPropValCount() > 0) {
                        ByteString byteString = propGetResult.getPropVal(0);
                        PBProperty.HealthTargetSportsDurationPropVal propVal = PBProperty.HealthTargetSportsDurationPropVal.parseFrom(byteString);
                        if (resultCallback != null) {
                            resultCallback.sendSuccessMessage(propVal.getDuration());
                        }
                    } else if (resultCallback != null) {
                        resultCallback.sendFailureMessage(new BleError("propVal is null"));
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (resultCallback != null) {
                        resultCallback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }
        });
    }

    @Override
    public void getTargetStep(final AsyncBleCallback<Integer, BleError> resultCallback) {
        PBProperty.PropGetParam propGetParam = PBProperty.PropGetParam.newBuilder()
                .addPropId(PBProperty.PROP_ID.HEALTH_TARGET_STEP)
                .build();
        PbApi.getDeviceProperty(this, propGetParam, new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, resultCallback);
            }

            @Override
            public void onSuccess(Object result) {
                PBProperty.PropGetResult propGetResult = (PBProperty.PropGetResult) result;
                try {
                    if (propGetResult.getPropValCount() > 0) {
                        ByteString byteString = propGetResult.getPropVal(0);
                        PBProperty.HealthTargetStepPropVal propVal = PBProperty.HealthTargetStepPropVal.parseFrom(byteString);
                        if (resultCallback != null) {
                            resultCallback.sendSuccessMessage(propVal.getStep());
                        }
                    } else if (resultCallback != null) {
                        resultCallback.sendFailureMessage(new BleError("propVal is null"));
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (resultCallback != null) {
                        resultCallback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * Fetches the device's unbind token; the callback receives it Base64-encoded.
     */
    public void getUnbindToken(final AsyncBleCallback<String, BleError> resultCallback) {
        PbApi.getUnbindToken(this, new AsyncProtocolCallback() {

            @Override
            public void onFailure(BleError bleError) {
                if (resultCallback != null) {
                    resultCallback.sendFailureMessage(bleError);
                }
            }

            @Override
            public void onSuccess(Object result) {
                PBDevice.DeviceUnBindToken unBindToken = (PBDevice.DeviceUnBindToken) result;
                if (resultCallback != null) {
                    // The token message is serialized back to protobuf bytes and Base64-encoded,
                    // so the caller gets a text form that can be decoded to the same bytes.
                    resultCallback.sendSuccessMessage(Base64Coder.encode(unBindToken.toByteArray()));
                }
            }
        });
    }

    /**
     * Reads the distance and temperature units; an empty result gives a default Units as a
     * success.
     */
    public void getUnitSetting(final AsyncBleCallback<Units, BleError> resultCallback) {
        PBProperty.PropGetParam.Builder builder = PBProperty.PropGetParam.newBuilder();
        builder.addPropId(PBProperty.PROP_ID.DEVICE_SETTING_UNIT);
        PbApi.getDeviceProperty(this, builder.build(), new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, resultCallback);
            }

            @Override
            public void onSuccess(Object result) {
                PBProperty.PropGetResult propGetResult = (PBProperty.PropGetResult) result;
                try {
                    Units units = new Units();
                    if (propGetResult.getPropValCount() > 0) {
                        PBProperty.UnitsPropVal unitPropVal = PBProperty.UnitsPropVal.parseFrom(propGetResult.getPropVal(0));
                        // Distance and temperature are each copied only when present and
                        // recognised; otherwise Units keeps its defaults.
                        if (unitPropVal.hasDistance()) {
                            if (unitPropVal.getDistance() == PBProperty.UnitsPropVal.DistanceType.KM) {
                                units.setDistance(Units.DistanceType.KM);
                            } else if (unitPropVal.getDistance() == PBProperty.UnitsPropVal.DistanceType.MILE) {
                                units.setDistance(Units.DistanceType.MILE);
                            }
                        }
                        if (unitPropVal.hasTemperature()) {
                            if (unitPropVal.getTemperature() == PBProperty.UnitsPropVal.TemperatureType.C) {
                                units.setTemperature(Units.TemperatureType.C);
                            } else if (unitPropVal.getTemperature() == PBProperty.UnitsPropVal.TemperatureType.F) {
                                units.setTemperature(Units.TemperatureType.F);
                            }
                        }
                    }
                    if (resultCallback != null) {
                        resultCallback.sendSuccessMessage(units);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (resultCallback != null) {
                        resultCallback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }
        });
    }

    public UserConfig getUserConfig() {
        return userConfig;
    }

    @Override
    public void getWearType(final AsyncBleCallback<WearType, BleError> resultCallback) {
        PBProperty.PropGetParam.Builder builder = PBProperty.PropGetParam.newBuilder();
        builder.addPropId(PBProperty.PROP_ID.DEVICE_SETTING_WEAR_HABIT);
        PbApi.getDeviceProperty(this, builder.build(), new AsyncProtocolCallback() {

            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, resultCallback);
            }

            @Override
            public void onSuccess(Object result) {
                PBProperty.PropGetResult propGetResult = (PBProperty.PropGetResult) result;
                try {
                    if (propGetResult.getPropValCount() > 0) {
                        ByteString byteString = propGetResult.getPropVal(0);
                        PBProperty.DeviceSettingWearHabitPropVal propVal = PBProperty.DeviceSettingWearHabitPropVal.parseFrom(byteString);
                        // Only the two explicit hand values map to LEFT or RIGHT. Every other
                        // value, including ones this enum does not name, becomes AUTO.
                        WearType wearType = propVal.getWearHabit() == PBProperty.DeviceSettingWearHabitPropVal.WearType.LEFT_HAND ? WearType.LEFT :
                                (propVal.getWearHabit() == PBProperty.DeviceSettingWearHabitPropVal.WearType.RIGTH_HAND ? WearType.RIGHT : WearType.AUTO);
                        if (resultCallback != null) {
                            resultCallback.sendSuccessMessage(wearType);
                        }
                    } else if (resultCallback != null) {
                        resultCallback.sendFailureMessage(new BleError("propVal is null"));
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (resultCallback != null) {
                        resultCallback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }
        });
    }

    @Override
    public void getWeatherNotifyStatus(final AsyncBleCallback<Boolean, BleError> resultCallback) {
        PBProperty.PropGetParam.Builder builder = PBProperty.PropGetParam.newBuilder();
        builder.addPropId(PBProperty.PROP_ID.DEVICE_SETTING_WEATHER_ALERT);
        PbApi.getDeviceProperty(this, builder.build(), new AsyncProtocolCallback() {

            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, resultCallback);
            }

            @Override
            public void onSuccess(Object result) {
                PBProperty.PropGetResult propGetResult = (PBProperty.PropGetResult) result;
                try {
                    if (propGetResult.getPropValCount() > 0) {
                        ByteString byteString = propGetResult.getPropVal(0);
                        PBProperty.DeviceWeatherAlertPropVal propVal = PBProperty.DeviceWeatherAlertPropVal.parseFrom(byteString);
                        if (resultCallback != null) {
                            // Only a status of exactly 1 counts as enabled; 0 or any other number
                            // yields false.
                            resultCallback.sendSuccessMessage(propVal.getStatus() == 1);
                        }
                    } else if (resultCallback != null) {
                        resultCallback.sendFailureMessage(new BleError("propVal is null"));
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (resultCallback != null) {
                        resultCallback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * Devices that report feature capabilities must list the surface's version under their
     * watch-face feature, and only versions 1 and 2 have an install path. Devices without feature
     * capabilities always take the version 1 path, whatever version the surface carries.
     */
    public void installSurface(final DeviceSurfaceInfo.Surface surface, final AsyncBleCallback<Void, BleError> callback) {
        BleLogger.i("ralvalia-wa-device", "installSurface isSupportFeatureCap=" + isSupportFeatureCap() + " -->" + surface);
        if (isSupportFeatureCap()) {
            PBDevice.DevFeaturesCapability devFeaturesCapability = getDevFeaturesCapability();
            if (devFeaturesCapability != null && devFeaturesCapability.getFeaturesCount() > 0) {
                List<PBDevice.FeatureCapability> list = devFeaturesCapability.getFeaturesList();
                PBDevice.FeatureCapability featureCapability = null;
                for (PBDevice.FeatureCapability featureCapability1 : list) {
                    // The first watch-face entry wins; any later entries of the same type are
                    // ignored.
                    if (PBDevice.FeatureCapability.FeatureType.FEATURE_WATCHFACE == featureCapability1.getType()) {
                        featureCapability = featureCapability1;
                        break;
                    }
                }
                BleLogger.i("ralvalia-wa-device", "featureCapability=" + featureCapability);
                if (featureCapability != null && featureCapability.getSupportVerList().contains(surface.getVersion())) {
                    if (surface.getVersion() == 1) {
                        installVersion1(surface, callback);
                        return;
                    } else if (surface.getVersion() == 2) {
                        installVersion2(surface, callback);
                        return;
                    }
                }
            }
            // Reached when the capability list is missing or empty, has no watch-face entry, does
            // not list the version, or lists a version other than 1 or 2. The caller then gets a
            // failure naming the version.
            if (null != callback) {
                callback.sendFailureMessage(new BleError("device not support version-->" + surface.getVersion()));
            }
        } else {
            installVersion1(surface, callback);
        }
    }

    /**
     * The bound state comes from the bind manager, not from a field of this class.
     */
    public boolean isBinding() {
        return getBindManager().isBound();
    }

    public boolean isLogFetching() {
        return isLogFetching;
    }

    /**
     * This read takes the instance lock; the other flag getters do not.
     */
    public synchronized boolean isRetryConnect() {
        return isRetryConnect;
    }

    public boolean isUpdating() {
        return isUpdating;
    }


}
