package com.ralvalia.watch.adapter.device;

import com.ralvalia.ble.common.device.IDeviceCapability;
import com.ralvalia.ble.common.device.OnSleepAssistDataUploadListener;
import com.ralvalia.ble.common.model.entity.HealthSleepDay;
import com.ralvalia.ble.common.model.entity.SleepAssist;
import com.ralvalia.ble.common.model.entity.SleepAssistData;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.handler.BleHandler;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.adapter.model.entity.DeviceSurfaceInfo;
import com.ralvalia.watch.adapter.model.entity.SpO2Setting;
import com.ralvalia.watch.adapter.model.entity.SpO2WearDetectSetting;
import com.ralvalia.watch.adapter.model.entity.SwitchSetting;
import com.ralvalia.watch.adapter.model.entity.Units;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;
import com.ralvalia.watch.protocol.device.PbDevice;
import com.ralvalia.watch.protocol.pb.PbApi;
import com.ralvalia.watch.protocol.pb.entity.PBProperty;
import com.ralvalia.watch.protocol.pb.entity.PBSleepChart;
import com.ralvalia.watch.protocol.pb.entity.PBSport;
import com.ralvalia.watch.protocol.pb.entity.PBSurface;
import java.util.Calendar;
import java.util.List;

/**
 * Each setter builds a protobuf message and sends it through PbApi. Failures go through
 * failure(...), and success is reported only when a callback was given.
 */
public class WatchDevice extends PbDevice implements IDeviceCapability {

    private transient boolean isUpdating;

    /**
     * The last enable value passed to setSleepAssistant. Being transient, it is left out of Java
     * serialization.
     */
    private transient boolean sleepAssistant;
    private transient OnSleepAssistDataUploadListener onSleepAssistDataUploadListener;

    public void setUpdating(boolean updating) {
        isUpdating = updating;
    }

    @Override
    public void setSleepAssistant(boolean enable, final boolean isSendToDevice) {
        sleepAssistant = enable;
        if (enable) {
            getGSensorManager().enableSensor(new OnSleepAssistDataUploadListener() {
                @Override
                public void onUpload(final SleepAssistData sleepAssistData, final AsyncBleCallback<Boolean, BleError> callback) {
                    BleLogger.i("ralvalia-wa-device", "SleepAssist onUpload isSendToDevice=" + isSendToDevice + " sleepAssistData:" + sleepAssistData);
                    // Null data or an empty point list is dropped here. Neither the device nor the
                    // outer listener hears of it, and the callback is never invoked.
                    if (sleepAssistData == null) {
                        return;
                    }
                    if (sleepAssistData.getData() == null) {
                        return;
                    }
                    if (sleepAssistData.getData().getPoints().isEmpty()) {
                        return;
                    }
                    if (isSendToDevice) {
                        // The device write is posted to the BLE worker handler and does not block.
                        // The outer listener below is called at once, so it may run before the
                        // write finishes or fails.
                        BleHandler.getWorkerHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                SleepAssist sleepAssist = new SleepAssist();
                                Calendar calendar = Calendar.getInstance();
                                // startTime is in seconds. The 1000L factor forces long arithmetic
                                // for the millisecond value, and the hour is taken in the default
                                // time zone.
                                calendar.setTimeInMillis(sleepAssistData.getData().getStartTime() * 1000L);
                                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                                List<Integer> pointList = sleepAssistData.getData().getPoints();
                                //入睡时间
                                if (getGSensorManager().isGoSleepSection(hour)) {
                                    // Scan backward for the last point equal to 1 and take the end
                                    // of that minute as the fall-asleep time. With startTime 1000
                                    // and points [0,1,0,1,0], the last 1 is at index 3, so the
                                    // start is 1000 + 4 * 60 = 1240.
                                    for (int i = pointList.size() - 1; i >= 0; i--) {
                                        Integer point = pointList.get(i);
                                        // Null points are skipped before the == 1 test, which
                                        // unboxes the Integer and would throw on null.
                                        if (point == null) {
                                            continue;
                                        }
                                        if (point == 1) {
                                            //每个点60秒
                                            sleepAssist.setStartTime(sleepAssistData.getData().getStartTime() + (i + 1) * 60);
                                            break;
                                        }
                                    }
                                }
                                //起床时间
                                if (getGSensorManager().isWakeupSection(hour)) {
                                    // Scan forward for the first point equal to 1 and take the end
                                    // of that minute as the wake-up time. With startTime 1000 and
                                    // points [0,0,1], the end is 1000 + 3 * 60 = 1180. If the hour
                                    // falls in neither section, or no point is 1, the SleepAssist
                                    // is still sent with no time set.
                                    for (int i = 0; i < pointList.size(); i++) {
                                        Integer point = pointList.get(i);
                                        if (point == null) {
                                            continue;
                                        }
                                        if (point == 1) {
                                            //每个点60秒
                                            sleepAssist.setEndTime(sleepAssistData.getData().getStartTime() + (i + 1) * 60);
                                            break;
                                        }
                                    }
                                }
                                setSleepAssist(sleepAssist, new AsyncBleCallback<Void, BleError>() {
                                    @Override
                                    public void onFailure(BleError error) {
                                        BleLogger.e("ralvalia-wa-device", "SleepAssist onUpload send to device onFailure:" + error);
                                    }

                                    @Override
                                    public void onSuccess(Void data) {
                                        BleLogger.i("ralvalia-wa-device", "SleepAssist onUpload send to device onSuccess");
                                    }
                                });
                            }
                        });
                    }
                    // The outer listener gets every non-empty upload whether or not it is sent to
                    // the device, and it owns the callback.
                    if (onSleepAssistDataUploadListener != null) {
                        onSleepAssistDataUploadListener.onUpload(sleepAssistData, callback);
                    }
                }

                @Override
                public void onWakeupChange(final long time) {
                    // The time is passed to the device as the end time unchanged, with no scan or
                    // conversion.
                    BleLogger.i("ralvalia-wa-device", "SleepAssist onWakeupChange isSendToDevice=" + isSendToDevice + " time=" + time);
                    if (isSendToDevice) {
                        BleHandler.getWorkerHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                SleepAssist sleepAssist = new SleepAssist();
                                sleepAssist.setEndTime(time);
                                setSleepAssist(sleepAssist, new AsyncBleCallback<Void, BleError>() {
                                    @Override
                                    public void onFailure(BleError error) {
                                        BleLogger.e("ralvalia-wa-device", "SleepAssist onWakeupChange send to device onFailure:" + error);
                                    }

                                    @Override
                                    public void onSuccess(Void data) {
                                        BleLogger.i("ralvalia-wa-device", "SleepAssist onWakeupChange send to device onSuccess");
                                    }
                                });
                            }
                        });
                    }
                    // Forwarded whether or not the time was sent to the device.
                    if (onSleepAssistDataUploadListener != null) {
                        onSleepAssistDataUploadListener.onWakeupChange(time);
                    }
                }
            });
        } else {
            getGSensorManager().disableSensor();
        }

    }


    @Override
    public void setSleepChart(HealthSleepDay data, final AsyncBleCallback<Void, BleError> callback) {
        PBSleepChart.SleepChart.Builder sleepChart = PBSleepChart.SleepChart.newBuilder();
        long startTime = 0;
        long endTime = 0;
        // Items are taken in list order. The first item's start and the last item's end bound the
        // chart, so an empty list sends no sections with both stamps at 0.
        for (int i = 0; i < data.getList().size(); i++) {
            // The cast is needed because getList() is not typed to Item.
            HealthSleepDay.Item item = (HealthSleepDay.Item) data.getList().get(i);
            if (i == 0) {
                startTime = item.getStart();
            }
            if (i == data.getList().size() - 1) {
                endTime = item.getEnd();
            }
            PBSleepChart.SleepChartSection.Builder chart = PBSleepChart.SleepChartSection.newBuilder();
            // The section length is end minus start, in the same units as the item times.
            chart.setTime(item.getEnd() - item.getStart());
            // Only statuses 0, 1 and 3 are mapped. Any other status still adds a section, but with
            // no type set, so it carries the message's default type.
            if (item.getStatus() == 0) {
                chart.setType(PBSleepChart.SleepSectionType.deep);
            } else if (item.getStatus() == 1) {
                chart.setType(PBSleepChart.SleepSectionType.light);
            } else if (item.getStatus() == 3) {
                chart.setType(PBSleepChart.SleepSectionType.awake);
            }
            sleepChart.addChart(chart.build());
        }
        // The stamps are narrowed to int, so values beyond the int range are truncated.
        sleepChart.setDuration(data.getTotalTime()).setStartStamp((int) startTime).setEndStamp((int) endTime);
        PbApi.setSleepChart(this, sleepChart.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError error) {
                failure(error, callback);
            }

            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.sendSuccessMessage(data);
                }
            }
        });

    }


    public void setSpO2AutoDetect(SpO2Setting spO2Setting, final AsyncBleCallback<Void, BleError> callback) {
        BleLogger.i("ralvalia-wa-device", "setSpO2AutoDetect=" + spO2Setting);
        PBProperty.PropSetParam.Builder paramBuilder = PBProperty.PropSetParam.newBuilder();
        paramBuilder.setPropId(PBProperty.PROP_ID.HEALTH_SETTING_SPO2_AUTO);
        PBProperty.HealthSettingSpO2AutoPropVal.Builder propValBuilder = PBProperty.HealthSettingSpO2AutoPropVal.newBuilder();
        propValBuilder.setEnable(spO2Setting.isEnable());
        // The device gets the interval times 60, so 30 becomes 1800.
        propValBuilder.setInterval(spO2Setting.getInterval() * 60);
        paramBuilder.setPropVal(propValBuilder.build().toByteString());
        PbApi.setDeviceProperty(this, paramBuilder.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError error) {
                failure(error, callback);
            }

            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.sendSuccessMessage(data);
                }
            }
        });
    }

    public void setSpO2WearDetect(SpO2WearDetectSetting spO2Setting, final AsyncBleCallback<Void, BleError> callback) {
        BleLogger.i("ralvalia-wa-device", "setSpO2WearDetect=" + spO2Setting);
        PBProperty.PropSetParam.Builder paramBuilder = PBProperty.PropSetParam.newBuilder();
        paramBuilder.setPropId(PBProperty.PROP_ID.HEALTH_SETTING_SPO2_WEAR_DETECT);
        PBProperty.HealthSettingSpO2WearDetectPropVal.Builder propValBuilder = PBProperty.HealthSettingSpO2WearDetectPropVal.newBuilder();
        propValBuilder.setEnable(spO2Setting.isEnable());
        paramBuilder.setPropVal(propValBuilder.build().toByteString());
        PbApi.setDeviceProperty(this, paramBuilder.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError error) {
                failure(error, callback);
            }

            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.sendSuccessMessage(data);
                }
            }
        });
    }

    public void setSportList(List<Integer> sportList, final AsyncBleCallback<Void, BleError> callback) {
        // A null or empty list fails locally without contacting the device.
        if (sportList == null || sportList.isEmpty()) {
            if (callback != null) {
                callback.sendFailureMessage(new BleError("sportList is empty"));
            }
            return;
        }
        PBSport.SportListParam.Builder param = PBSport.SportListParam.newBuilder();
        for (Integer id : sportList) {
            // forNumber returns null for ids the protocol does not know. These are logged and
            // skipped, so if every id is unknown an empty list is still sent.
            PBSport.Type type = PBSport.Type.forNumber(id);
            if (type == null) {
                BleLogger.e("ralvalia-wa-device", "device sport type not exist-->sportId=" + id);
                continue;
            }
            param.addList(type);
        }
        PbApi.setSportList(this, param.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError error) {
                failure(error, callback);
            }

            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.sendSuccessMessage(data);
                }
            }
        });
    }


    public void setSurface(DeviceSurfaceInfo.Surface surface, final AsyncBleCallback<Void, BleError> callback) {

        PBSurface.SurfaceInfo.Builder surfaceInfoBuilder = PBSurface.SurfaceInfo.newBuilder();
        // Only id and ryid are sent, and the surface is always marked selected, whatever the
        // surface's own flag says.
        surfaceInfoBuilder.setId(surface.getId()).setRyid(surface.getRyId()).setIsSelected(true);
        PbApi.setCurrentSurface(this, surfaceInfoBuilder.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError error) {
                failure(error, callback);
            }

            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.sendSuccessMessage(data);
                }
            }
        });
    }


    /**
     * Unlike setSurface, this sends the whole list with each surface's own selection and md5. An
     * empty list is sent as an empty list.
     */
    public void setSurfaceList(List<DeviceSurfaceInfo.Surface> surfaceList, final AsyncBleCallback<Void, BleError> callback) {
        PBSurface.SurfaceList.Builder surfaceListBuilder = PBSurface.SurfaceList.newBuilder();
        DeviceSurfaceInfo.Surface surface;
        PBSurface.SurfaceInfo.Builder surfaceInfoBuilder;
        for (int i = 0; i < surfaceList.size(); i++) {
            surface = surfaceList.get(i);
            surfaceInfoBuilder = PBSurface.SurfaceInfo.newBuilder();
            surfaceInfoBuilder.setId(surface.getId());
            surfaceInfoBuilder.setIsSelected(surface.isSelected());
            surfaceInfoBuilder.setMd5(surface.getMd5());
            surfaceInfoBuilder.setRyid(surface.getRyId());
            surfaceListBuilder.addSurfaceInfos(surfaceInfoBuilder.build());
        }
        PbApi.setSurfaceList(this, surfaceListBuilder.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError error) {
                failure(error, callback);
            }

            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.sendSuccessMessage(data);
                }
            }
        });
    }


    public void setSwitchSetting(List<SwitchSetting> switchSettings, final AsyncBleCallback<Void, BleError> callback) {

        // The same failure message is used for an empty list as for null.
        if (switchSettings == null || switchSettings.isEmpty()) {
            if (callback != null) {
                callback.sendFailureMessage(new BleError("switchSettings is null"));
            }
            return;
        }
        final PBProperty.PropSetParam.Builder param = PBProperty.PropSetParam.newBuilder();
        param.setPropId(PBProperty.PROP_ID.DEVICE_SETTING_SWITCH);

        PBProperty.SwitchPropVal.Builder switchVal = PBProperty.SwitchPropVal.newBuilder();

        for (SwitchSetting switchSetting : switchSettings) {

            PBProperty.SwitchPropVal.Switch_t.Builder switch_t = PBProperty.SwitchPropVal.Switch_t.newBuilder();

            if (switchSetting.getType() == SwitchSetting.Type.MUSIC_CONTROL) {
                switch_t.setType(PBProperty.SwitchPropVal.Switch_t.Type.MUSIC_CONTROL);
            } else if (switchSetting.getType() == SwitchSetting.Type.CAMERA_CONTROL) {
                switch_t.setType(PBProperty.SwitchPropVal.Switch_t.Type.CAMERA_CONTROL);
            } else {
                // Types other than music and camera control are skipped. If all are skipped, an
                // empty switch list is still sent.
                continue;
            }
            switch_t.setEnable(switchSetting.isEnable());
            switchVal.addSwitchVal(switch_t.build());
        }
        param.setPropVal(switchVal.build().toByteString());
        PbApi.setDeviceProperty(this, param.build(), new AsyncProtocolCallback<Void, BleError>() {
            // A device failure is routed through the shared failure handler, as in the other
            // setters.
            @Override
            public void onFailure(BleError error) {
                failure(error, callback);
            }

            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.sendSuccessMessage(data);
                }
            }
        });
    }

    @Override
    public void setTargetCalorie(final int cal, final AsyncBleCallback<Void, BleError> callback) {
        BleLogger.i("ralvalia-wa-device", "setTargetCalorie=" + cal);
        PBProperty.PropSetParam.Builder param = PBProperty.PropSetParam.newBuilder();
        param.setPropId(PBProperty.PROP_ID.HEALTH_TARGET_CALORIES);
        PBProperty.HealthTargetCaloriesPropVal.Builder propVal = PBProperty.HealthTargetCaloriesPropVal.newBuilder();
        propVal.setCal(cal);
        param.setPropVal(propVal.build().toByteString());
        PbApi.setDeviceProperty(this, param.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError error) {
                failure(error, callback);
            }

            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.sendSuccessMessage(data);
                }
            }
        });
    }

    @Override
    public void setTargetSportDuration(final int duration, final AsyncBleCallback<Void, BleError> callback) {
        BleLogger.i("ralvalia-wa-device", "setTargetSportDuration=" + duration);
        PBProperty.PropSetParam.Builder param = PBProperty.PropSetParam.newBuilder();
        param.setPropId(PBProperty.PROP_ID.HEALTH_TARGET_SPORTS_DURATION);
        PBProperty.HealthTargetSportsDurationPropVal.Builder propVal = PBProperty.HealthTargetSportsDurationPropVal.newBuilder();
        propVal.setDuration(duration);
        param.setPropVal(propVal.build().toByteString());
        PbApi.setDeviceProperty(this, param.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError error) {
                failure(error, callback);
            }

            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.sendSuccessMessage(data);
                }
            }
        });
    }

    @Override
    public void setTargetStep(final int step, final AsyncBleCallback<Void, BleError> callback) {
        BleLogger.i("ralvalia-wa-device", "setTargetStep=" + step);
        PBProperty.PropSetParam.Builder param = PBProperty.PropSetParam.newBuilder();
        param.setPropId(PBProperty.PROP_ID.HEALTH_TARGET_STEP);
        PBProperty.HealthTargetStepPropVal.Builder propVal = PBProperty.HealthTargetStepPropVal.newBuilder();
        propVal.setStep(step);
        param.setPropVal(propVal.build().toByteString());
        PbApi.setDeviceProperty(this, param.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError error) {
                failure(error, callback);
            }

            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.sendSuccessMessage(data);
                }
            }
        });

    }

    public void setUnitSetting(Units units, final AsyncBleCallback<Void, BleError> callback) {

        if (units == null) {

            if (callback != null) {
                callback.sendFailureMessage(new BleError("units is null"));
            }
            return;
        }
        // A unit that matches neither option is left unset and takes the protobuf default for that
        // field.
        PBProperty.UnitsPropVal.Builder unitVal = PBProperty.UnitsPropVal.newBuilder();
        if (Units.DistanceType.KM == units.getDistance()) {
            unitVal.setDistance(PBProperty.UnitsPropVal.DistanceType.KM);
        } else if (Units.DistanceType.MILE == units.getDistance()) {
            unitVal.setDistance(PBProperty.UnitsPropVal.DistanceType.MILE);
        }
        if (Units.TemperatureType.C == units.getTemperature()) {
            unitVal.setTemperature(PBProperty.UnitsPropVal.TemperatureType.C);
        } else if (Units.TemperatureType.F == units.getTemperature()) {
            unitVal.setTemperature(PBProperty.UnitsPropVal.TemperatureType.F);
        }
        if (Units.WeightType.KG == units.getWeight()) {
            unitVal.setWeight(PBProperty.UnitsPropVal.WeightType.KG);
        } else if (Units.WeightType.LB == units.getWeight()) {
            unitVal.setWeight(PBProperty.UnitsPropVal.WeightType.LB);
        }
        final PBProperty.PropSetParam.Builder param = PBProperty.PropSetParam.newBuilder();
        param.setPropId(PBProperty.PROP_ID.DEVICE_SETTING_UNIT);
        param.setPropVal(unitVal.build().toByteString());
        PbApi.setDeviceProperty(this, param.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError error) {
                failure(error, callback);
            }

            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.sendSuccessMessage(data);
                }
            }
        });
    }

    @Override
    public void setUserBirthday(int[] date, final AsyncBleCallback<Void, BleError> callback) {

        // Exactly three values are required, in the order year, month, day. Their ranges are not
        // checked here.
        if (date == null || date.length != 3) {
            if (callback != null) {
                callback.sendFailureMessage(new BleError("birthday data error"));
            }
            return;
        }

        PBProperty.PropSetParam.Builder param = PBProperty.PropSetParam.newBuilder();
        param.setPropId(PBProperty.PROP_ID.PERSONAL_BIRTH);
        PBProperty.PersonalBirthPropVal.Builder personalBirth = PBProperty.PersonalBirthPropVal.newBuilder();
        personalBirth.setYear(date[0]).setMonth(date[1]).setDay(date[2]);
        param.setPropVal(personalBirth.build().toByteString());
        PbApi.setDeviceProperty(this, param.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError error) {
                failure(error, callback);
            }

            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.sendSuccessMessage(data);
                }
            }
        });
    }

}
