/*
 * Keeps the settings of the currently bound band in a per-device config record and pushes changes
 * to the band. Most setters send a command through baseADDevice first. Only in the success
 * callback do they write the value, as JSON or an int, into the DeviceConfigDomain loaded for the
 * bound MAC, reset its upload flag to 0, stamp the update time and save it via insertOrReplace.
 * The getters that read this record load it anew on each call and parse the stored JSON with Gson,
 * substituting a default object when the text is missing or unparsable. A few methods write only
 * locally, and two static helpers convert a sport ordering record into the band's quick-sport and
 * sort models.
 */
package com.lanmenix.link.sport.odmframework.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.dao.StepDao;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.domain.NoticeDomain;
import com.lanmenix.iot.common.domain.SportTypeDomain;
import com.lanmenix.iot.common.domain.SportTypeSortDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.model.ActivitySwitchBean;
import com.lanmenix.iot.common.model.AntilostInfos;
import com.lanmenix.iot.common.model.DoNotDisturb;
import com.lanmenix.iot.common.model.DongHaAlarm;
import com.lanmenix.iot.common.model.DrinkWaterReminderBean;
import com.lanmenix.iot.common.model.HeartRateMode;
import com.cylalia.ble.protocol.model.SleepMonitoringPara;
import com.lanmenix.iot.common.model.SportSettingBean;
import com.lanmenix.iot.common.model.SportVoiceSeting;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.link.sport.modules.coolplay.helper.DefaultDeviceConfig;
import com.lanmenix.link.sport.odmframework.callback.BaseCallback;
import com.lanmenix.link.sport.odmframework.callback.SettingCallBackWrapper;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.odmframework.util.ExchangeSDKBeanUtil;
import com.lanmenix.link.sport.odmframework.util.GsonUtil;
import com.lanmenix.link.sport.odmframework.util.ProtocolUtils;
import com.lanmenix.link.sport.util.BandUtil;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.protocol.model.HeartRateInterval;
import com.cylalia.ble.protocol.model.LongSit;
import com.cylalia.ble.protocol.model.QuickSportMode;
import com.cylalia.ble.protocol.model.ScreenBrightness;
import com.cylalia.ble.protocol.model.SportModeSort;
import com.cylalia.ble.protocol.model.Units;
import com.cylalia.ble.protocol.model.UpHandGesture;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Every band command goes through the inherited baseADDevice. Most setters accept a null callback
 * and then skip the notification, but setAntilost and setFindPhone call theirs without a check.
 */
public class DeviceConfigPresenterCard extends BaseDevicePresenterCard {
    /**
     * One instance serves every fromJson call in this class; a few writes serialize through
     * GsonUtil.toJson instead.
     */
    private Gson gson = new Gson();

    public DeviceConfigPresenterCard() {
    }

    /**
     * Fetches the config record keyed by the MAC of the currently bound device. Each method here
     * calls this anew rather than holding a record between calls.
     */
    public DeviceConfigDomain getDeviceConfigDoman(){
        String macAddress = BandUtil.getCurrentBindDeviceMac();
        DeviceConfigDomain domain = StepDao.getInstance().getDeviceConfig(macAddress);
        return domain;
    }

    /**
     * Read-modify-write: starts from the current parsed setting (or its default) and replaces only
     * the target type and value, so the sport type is kept. It is saved locally only; no band
     * command is sent.
     */
    public void setSportSetting(int targetType, int target) {
        SportSettingBean bean = getSportSetting();
        bean.setTargetType(targetType);
        bean.setTargetValue(target);
        DeviceConfigDomain domain = getDeviceConfigDoman();
        domain.setSportSetting(gson.toJson(bean));
        domain.setUpload(0);
        domain.setUpdateTime(DateUtil.getCurrentTime());
        insertOrReplace(domain);
    }

    /**
     * Same read-modify-write as the target overload, but it changes only the sport type to lastId
     * and keeps the stored target.
     */
    public void setSportSetting(int lastId) {
        SportSettingBean bean = getSportSetting();
        bean.setSportType(lastId);
        DeviceConfigDomain domain = getDeviceConfigDoman();
        domain.setSportSetting(gson.toJson(bean));
        domain.setUpload(0);
        domain.setUpdateTime(DateUtil.getCurrentTime());
        insertOrReplace(domain);
    }

    /**
     * Replaces the whole stored sport setting with the given bean, without merging it with the
     * previous value.
     */
    public void setSportSetting(SportSettingBean bean) {
        DeviceConfigDomain domain = getDeviceConfigDoman();
        domain.setSportSetting(gson.toJson(bean));
        domain.setUpload(0);
        domain.setUpdateTime(DateUtil.getCurrentTime());
        insertOrReplace(domain);
    }

    /**
     * The default sport setting replaces both a parse exception and a null result. Gson returns
     * null when the stored text is null, for example before any setting was saved.
     */
    public SportSettingBean getSportSetting() {
        DeviceConfigDomain domain = getDeviceConfigDoman();
        SportSettingBean bean = null;
        try {
            bean = gson.fromJson(domain.getSportSetting(), SportSettingBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            bean = DefaultDeviceConfig.getDefaultSportSetting();
        }
        if(bean == null) {
            bean = DefaultDeviceConfig.getDefaultSportSetting();
        }
        return bean;
    }

    /**
     * The alarms are stored only after the band accepts them. On failure nothing is written, the
     * stack trace is printed and the error is passed on.
     */
    public void setDonghaAlarm(final List<DongHaAlarm> alarmList, final BaseCallback<Boolean> adAlarmCallBack) {
        baseADDevice.sendDonghaAlarm(alarmList, new BaseCallback<Boolean>() {
            @Override
            public void success(Boolean o) {
                DeviceConfigDomain domain = getDeviceConfigDoman();
                // Marks each alarm object in the caller's list as synced before serializing, so
                // the stored JSON carries syn=true for all of them.
                for(DongHaAlarm alarm : alarmList) {
                    alarm.syn = true;
                }
                // An empty list clears the stored alarms to null, a non-empty list stores the
                // JSON. Either way upload is reset to 0.
                if(alarmList.size() == 0) {
                    domain.setAlarm(null);
                    domain.setUpload(0);
                } else {
                    domain.setAlarm(gson.toJson(alarmList));
                    domain.setUpload(0);
                }
                domain.setUpdateTime(DateUtil.getCurrentTime());
                insertOrReplace(domain);

                // The caller is notified only after insertOrReplace has returned.
                if(adAlarmCallBack != null) {
                    adAlarmCallBack.success(o);
                }
            }
            @Override
            public void error(AGException e) {
                e.printStackTrace();
                if(adAlarmCallBack != null) {
                    adAlarmCallBack.error(e);
                }
            }
        });
    }

    /**
     * Returns the result of clone() on the bound device's domain rather than the instance BandUtil
     * returned, or null when no device domain exists.
     */
    public DeviceDomain getDevice() {
        DeviceDomain baseDeviceDomain = BandUtil.getDeviceDomain();
        if(baseDeviceDomain != null) {
            baseDeviceDomain = baseDeviceDomain.clone();
        }
        return baseDeviceDomain;
    }

    /**
     * When the band is connected the request goes to it. Otherwise the callback gets success with
     * the battery status held on the device domain, and an error with code -1 only when no device
     * domain exists.
     */
    public void getDeviceInfo(BaseCallback callBack) {
        if(baseADDevice.isConnect()) {
            baseADDevice.getDeviceInfo(callBack);
        } else {
            DeviceDomain domain = getDevice();
            if(domain != null) {
                callBack.success(domain.getBattStatus());
            } else {
                callBack.error(new AGException(-1, "获取失败"));
            }
        }
    }

    /**
     * Unlike getDeviceInfo there is no fallback to stored data: a disconnected band always yields
     * an error with code -1.
     */
    public void getDeviceBatteryInfo(BaseCallback callback) {
        if(baseADDevice.isConnect()) {
            baseADDevice.getDeviceBatteryInfo(callback);
        } else {
            callback.error(new AGException(-1, "获取失败"));
        }
    }

    /**
     * Sends the step goal first. The distance-and-calorie goal follows only after the step goal
     * succeeded, and only when the stored function info has ex_main3_distance_goal set. The
     * caller's callback fires once, with the outcome of the last command run.
     */
    public void setSendGoal(final GoalDomain goalDomain, final BaseCallback callback) {
        baseADDevice.sendSportGoal(goalDomain.getNumSteps(), new BaseCallback() {
            @Override
            public void success(Object o) {
                // Example: with this flag set, a failed calorie command reports an error to the
                // caller even though the step goal already reached the band.
                if(ProtocolUtils.getInstance().getFunctionInfosByDb().ex_main3_distance_goal) {
                    setSendCalGoal(goalDomain, new BaseCallback() {
                        @Override
                        public void success(Object o) {
                            if(callback != null) {
                                callback.success(o);
                            }
                        }

                        @Override
                        public void error(AGException e) {
                            if(callback != null) {
                                callback.error(e);
                            }
                        }
                    });
                } else {
                    if(callback != null) {
                        callback.success(o);
                    }
                }
            }

            @Override
            public void error(AGException e) {
                if(callback != null) {
                    callback.error(e);
                }
            }
        });
    }

    /**
     * Sends distances and calories from the goal in one command and relays the outcome; nothing is
     * stored locally here.
     */
    public void setSendCalGoal(final GoalDomain goalDomain, final BaseCallback callback) {
        baseADDevice.sendCalAndDisGoal(goalDomain.getDistances(), goalDomain.getCalories(), new BaseCallback() {
            @Override
            public void success(Object o) {
                if(callback != null) {
                    callback.success(o);
                }
            }

            @Override
            public void error(AGException e) {
                if(callback != null) {
                    callback.error(e);
                }
            }
        });
    }

    /**
     * The heart rate mode is always sent with a whole-day window from 00:00 to 23:59; only the
     * mode comes from the caller.
     */
    public void setHeartRateMode(int mode, final BaseCallback adAlarmCallBack) {
        final HeartRateMode heartRateMode = new HeartRateMode();
        heartRateMode.startHour = 0;
        heartRateMode.startMinute = 0;
        heartRateMode.endHour = 23;
        heartRateMode.endMinute = 59;
        heartRateMode.mode = mode;

        baseADDevice.sendHeartRateMode(heartRateMode, new BaseCallback() {
            @Override
            public void success(Object o) {
                DeviceConfigDomain domain = getDeviceConfigDoman();
                // The object that was sent is also the one stored, so the saved window always
                // matches what the band accepted.
                domain.setHeartRateMode(GsonUtil.toJson(heartRateMode));
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.getCurrentTime());
                insertOrReplace(domain);

                if(adAlarmCallBack != null) {
                    adAlarmCallBack.success(o);
                }
            }

            @Override
            public void error(AGException e) {
                if(adAlarmCallBack != null) {
                    adAlarmCallBack.error(e);
                }
            }
        });
    }

    /**
     * Logs the full record via toString, then saves it. Every local write in this class funnels
     * through here.
     */
    public void insertOrReplace(DeviceConfigDomain domain) {
        LogUtil.d(domain.toString());
        StepDao.getInstance().saveDeviceConfig(domain);
    }

    /**
     * Falls back to a freshly constructed HeartRateMode on a parse error or missing JSON, so the
     * result is then that object's default mode value.
     */
    public int getHeartRateMode(){
        DeviceConfigDomain domain = getDeviceConfigDoman();
        HeartRateMode heartRateMode = null;
        try {
            heartRateMode = gson.fromJson(domain.getHeartRateMode(), HeartRateMode.class);
        } catch (Exception e) {
            e.printStackTrace();
            heartRateMode = new HeartRateMode();
        }
        if(heartRateMode == null) {
            heartRateMode = new HeartRateMode();
        }
        return heartRateMode.mode;
    }

    /**
     * Derives five zone thresholds from the user's maximum heart rate by float multiplication and
     * floor. Example: userMaxHr 200 gives limit 170, anaerobic 150, aerobic 120, fat burn 100 and
     * warm-up 70.
     */
    public void setHeartRateInterval(int userMaxHr, final BaseCallback callback) {
        final HeartRateInterval interval = new HeartRateInterval();
        interval.setLimintThreshold((int)Math.floor(userMaxHr*0.85f));
        interval.setAnaerobicThreshold((int)Math.floor(userMaxHr*0.75f));
        interval.setAerobicThreshold((int)Math.floor(userMaxHr*0.6f));
        interval.setBurnFatThreshold((int)Math.floor(userMaxHr*0.50f));
        interval.setWarmUpThreshold((int)Math.floor(userMaxHr*0.35f));
        interval.setUserMaxHR(userMaxHr);
        baseADDevice.sendHeartRateInterval(interval, new BaseCallback() {
            @Override
            public void success(Object o) {
                LogUtil.d("心率区间----》 " + interval.toString());
                DeviceConfigDomain domain = getDeviceConfigDoman();
                domain.setHeartRateInterval(gson.toJson(interval));
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.getCurrentTime());
                insertOrReplace(domain);

                // The null check comes after the save, so the setting is persisted even when no
                // callback was given.
                if(callback == null) return;
                callback.success(o);
            }

            @Override
            public void error(AGException e) {
                if(callback == null) return;
                callback.error(e);
            }
        });
    }

    /**
     * Unlike most getters, a parse error is only printed. The null check that follows then
     * supplies the default interval, covering both the error case and the missing-JSON case.
     */
    public HeartRateInterval getHeartRateInterval() {
        DeviceConfigDomain domain = getDeviceConfigDoman();
        HeartRateInterval interval = null;
        try {
            interval = gson.fromJson(domain.getHeartRateInterval(), HeartRateInterval.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(interval == null) {
            interval = DefaultDeviceConfig.getDefaultHearRateInterval();
        }
        return interval;
    }

    /**
     * Pushes the user profile to the band and stores nothing locally; the band's result is only
     * relayed.
     */
    public void setSyncUserInfo(final UserInfoDomain userinfo,final BaseCallback callback) {
        baseADDevice.sendUserInfo(userinfo, new BaseCallback<Boolean>() {
            @Override
            public void success(Boolean o) {
                if(callback == null) return;
                callback.success(o);
            }

            @Override
            public void error(AGException e) {
                e.printStackTrace();
                if(callback == null) return;
                callback.error(e);
            }
        });
    }

    /**
     * The fallback is a SleepMonitoringPara with onOff 85, which is the "off" value used by
     * setSleepPeriod.
     */
    public SleepMonitoringPara getSleepPeriod() {
        DeviceConfigDomain domain = getDeviceConfigDoman();
        SleepMonitoringPara sleepPeriod = null;
        // Both the parse-error path and the null path build the same fallback; fields other than
        // onOff keep their constructed defaults.
        try {
            sleepPeriod = gson.fromJson(domain.getSleepPeriod(), SleepMonitoringPara.class);
        } catch (Exception e) {
            e.printStackTrace();
            sleepPeriod = new SleepMonitoringPara();
            sleepPeriod.onOff = 85;
        }
        if(sleepPeriod == null) {
            sleepPeriod = new SleepMonitoringPara();
            sleepPeriod.onOff = 85;
        }
        return sleepPeriod;
    }

    /**
     * Builds a fresh SleepMonitoringPara from the arguments instead of editing the stored one, so
     * every field is replaced. It is stored only after the band accepts it.
     */
    public void setSleepPeriod(int startHour, int startMinute, int endHour, int endMinute, boolean onOff, final BaseCallback callback) {
        final SleepMonitoringPara sleepPeriod = new SleepMonitoringPara();
        sleepPeriod.startHour = startHour;
        sleepPeriod.startMinute = startMinute;
        sleepPeriod.endHour = endHour;
        sleepPeriod.endMinute = endMinute;
        // 170 switches the sleep period on, 85 switches it off
        sleepPeriod.onOff = onOff ? 170 : 85;
        baseADDevice.setSleepPeriod(sleepPeriod, new BaseCallback() {
            @Override
            public void success(Object o) {
                DeviceConfigDomain domain = getDeviceConfigDoman();
                domain.setSleepPeriod(gson.toJson(sleepPeriod));
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.getCurrentTime());
                insertOrReplace(domain);

                if(callback == null) return;
                callback.success(o);
            }

            @Override
            public void error(AGException e) {
                if(callback == null) return;
                callback.error(e);
            }
        });
    }

    /**
     * Uses the default up-hand gesture when the stored JSON is missing or cannot be parsed.
     */
    public UpHandGesture getUpHand() {
        DeviceConfigDomain domain = getDeviceConfigDoman();
        UpHandGesture upHandGestrue = null;
        try {
            upHandGestrue = gson.fromJson(domain.getUpHandGestrue(), UpHandGesture.class);
        } catch (Exception e) {
            e.printStackTrace();
            upHandGestrue = DefaultDeviceConfig.getDefaultUpHandGesture();
        }
        if(upHandGestrue == null) {
            upHandGestrue = DefaultDeviceConfig.getDefaultUpHandGesture();
        }
        return upHandGestrue;
    }

    /**
     * The caller's gesture object is serialized only when the band's success arrives, and only
     * then is it saved.
     */
    public void setUpHand(final UpHandGesture upHandGesture, final BaseCallback callback) {
        baseADDevice.setUpHand(upHandGesture, new BaseCallback() {
            @Override
            public void success(Object o) {
                DeviceConfigDomain domain = getDeviceConfigDoman();
                domain.setUpHandGestrue(gson.toJson(upHandGesture));
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.getCurrentTime());
                insertOrReplace(domain);

                if(callback == null) return;
                callback.success(o);
            }

            @Override
            public void error(AGException e) {
                if(callback == null) return;
                callback.error(e);
            }
        });

    }

    /**
     * Copies the arguments into a new LongSit and sends it. On success the same object is stored,
     * so the saved reminder equals what the band accepted.
     */
    public void setDonghaLongsit(int startHour, int startMinute, int endHour, int endMinute, boolean onOff, boolean[] weeks, int interval, final BaseCallback callback) {
        final LongSit longSit = new LongSit();
        longSit.setWeeks(weeks);
        longSit.setOnOff(onOff);
        longSit.setInterval(interval);
        longSit.setEndMinute(endMinute);
        longSit.setEndHour(endHour);
        longSit.setStartHour(startHour);
        longSit.setStartMinute(startMinute);
        baseADDevice.sendLongsit(longSit, new BaseCallback() {
            @Override
            public void success(Object o) {
                DeviceConfigDomain domain = getDeviceConfigDoman();
                domain.setLongSit(gson.toJson(longSit));
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.getCurrentTime());
                insertOrReplace(domain);

                if(callback == null) return;
                callback.success(o);
            }

            @Override
            public void error(AGException e) {
                if(callback == null) return;
                callback.error(e);
            }
        });
    }

    /**
     * Local-only save of the sedentary reminder. No band command is sent, and unlike the other
     * writes it leaves upload and update time untouched.
     */
    public void saveTempLongSit(LongSit longSit) {
        DeviceConfigDomain domain = getDeviceConfigDoman();
        domain.setLongSit(gson.toJson(longSit));
        insertOrReplace(domain);
    }

    /**
     * Local-only save of the notice settings, likewise without resetting upload or stamping the
     * update time.
     */
    public void saveTempNoticeDomain(NoticeDomain data) {
        DeviceConfigDomain domain = getDeviceConfigDoman();
        domain.setNoticeOnOff(gson.toJson(data));
        insertOrReplace(domain);
    }

    /**
     * A parse error is printed and then handled by the null check, which returns the default
     * long-sit setting.
     */
    public LongSit getLongsit() {
        DeviceConfigDomain domain = getDeviceConfigDoman();
        LongSit longSit = null;
        try {
            longSit = gson.fromJson(domain.getLongSit(), LongSit.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(longSit == null) {
            longSit = DefaultDeviceConfig.getDefaultLongSit();
        }
        return longSit;
    }

    /**
     * Stored as 1 for on and 0 for off, the encoding getWeatherOnOff reads back.
     */
    public void setWeatherOnOff(final boolean onOff, final BaseCallback callback) {
        baseADDevice.setWeatherOnOff(onOff, new BaseCallback() {
            @Override
            public void success(Object o) {
                DeviceConfigDomain domain = getDeviceConfigDoman();
                domain.setWeatherOnOff(onOff ? 1 : 0);
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.getCurrentTime());
                insertOrReplace(domain);

                if(callback == null) return;
                callback.success(o);
            }

            @Override
            public void error(AGException e) {
                if(callback == null) return;
                callback.error(e);
            }
        });
    }

    /**
     * Any stored value other than 1 reads as off.
     */
    public boolean getWeatherOnOff() {
        DeviceConfigDomain domain = getDeviceConfigDoman();
        return domain.getWeatherOnOff() == 1;
    }

    /**
     * Null input is ignored; otherwise the setting is written locally only, with no band command.
     */
    public void setSportVoiceSet(SportVoiceSeting sportVoiceSeting) {
        if(sportVoiceSeting != null ) {
            DeviceConfigDomain domain = getDeviceConfigDoman();
            domain.setSportSetting(GsonUtil.toJson(sportVoiceSeting));
            domain.setUpload(0);
            domain.setUpdateTime(DateUtil.getCurrentTime());
            insertOrReplace(domain);
        }
    }

    /**
     * Reads the stored int directly; 1 means on and any other value means off.
     */
    public boolean getMusicOnoff() {
        DeviceConfigDomain domain = getDeviceConfigDoman();
        return domain.getMusicOnoff() == 1;
    }

    /**
     * Goes through getDoNotDisturb, so a missing or broken record yields the default setting's
     * switch state.
     */
    public boolean getDisturbOnoff() {
        DoNotDisturb disturb = getDoNotDisturb();
        return disturb.getOnOFf();
    }

    /**
     * Stores the do-not-disturb object only after the band accepts it; getDoNotDisturb and
     * getDisturbOnoff read this JSON back.
     */
    public void setDisturbMode(final DoNotDisturb donotdisturb, final BaseCallback callback) {
        baseADDevice.sendDisturbMode(donotdisturb, new BaseCallback() {
            @Override
            public void success(Object o) {
                DeviceConfigDomain domain = getDeviceConfigDoman();
                domain.setDoNotDisturb(gson.toJson(donotdisturb));
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.getCurrentTime());
                insertOrReplace(domain);

                if(callback == null) return;
                callback.success(o);
            }

            @Override
            public void error(AGException e) {
                if(callback == null) return;
                callback.error(e);
            }
        });
    }

    /**
     * The default do-not-disturb setting is returned on a parse error or missing JSON.
     */
    public DoNotDisturb getDoNotDisturb() {
        DeviceConfigDomain domain = getDeviceConfigDoman();
        DoNotDisturb doNotDisturb = null;
        try {
            doNotDisturb = gson.fromJson(domain.getDoNotDisturb(), DoNotDisturb.class);
        } catch (Exception e) {
            e.printStackTrace();
            doNotDisturb = DefaultDeviceConfig.getDefaultDoNotDisturb();
        }
        if(doNotDisturb == null) {
            doNotDisturb = DefaultDeviceConfig.getDefaultDoNotDisturb();
        }
        return doNotDisturb;
    }

    /**
     * The brightness object is saved into the brightnessSet column only after the band accepts it.
     */
    public void setBrightness(final ScreenBrightness screenBrightness, final BaseCallback callback) {
        baseADDevice.sendBrightness(screenBrightness, new BaseCallback() {
            @Override
            public void success(Object o) {
                DeviceConfigDomain domain = getDeviceConfigDoman();
                domain.setBrightnessSet(gson.toJson(screenBrightness));
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.getCurrentTime());
                insertOrReplace(domain);

                if(callback == null) return;
                callback.success(o);
            }

            @Override
            public void error(AGException e) {
                if(callback == null) return;
                callback.error(e);
            }
        });
    }

    /**
     * The default brightness is returned when the stored JSON is missing or unparsable.
     */
    public ScreenBrightness getBrightness() {
        DeviceConfigDomain domain = getDeviceConfigDoman();
        ScreenBrightness screenBrightness = null;
        try {
            screenBrightness = gson.fromJson(domain.getBrightnessSet(), ScreenBrightness.class);
        } catch (Exception e) {
            e.printStackTrace();
            screenBrightness = DefaultDeviceConfig.getDefaultBrightness();
        }
        if(screenBrightness == null) {
            screenBrightness = DefaultDeviceConfig.getDefaultBrightness();
        }
        return screenBrightness;
    }


    /**
     * The reminder is stored only after the band accepts it; on failure the record stays as it
     * was.
     */
    public void setDrinkWaterReminder(final DrinkWaterReminderBean drinkWaterReminderBean, final BaseCallback callback) {
        baseADDevice.sendDrinkWaterReminder(drinkWaterReminderBean, new BaseCallback() {
            @Override
            public void success(Object o) {
                DeviceConfigDomain domain = getDeviceConfigDoman();
                domain.setDrinkWaterReminder(gson.toJson(drinkWaterReminderBean));
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.getCurrentTime());
                insertOrReplace(domain);

                if(callback == null) return;
                callback.success(o);
            }

            @Override
            public void error(AGException e) {
                if(callback == null) return;
                callback.error(e);
            }
        });
    }

    /**
     * The default drink-water reminder is returned when the stored JSON is missing or unparsable.
     */
    public DrinkWaterReminderBean getDrinkWaterReminder() {
        DeviceConfigDomain domain = getDeviceConfigDoman();
        DrinkWaterReminderBean drinkWaterReminderBean = null;
        try {
            drinkWaterReminderBean = gson.fromJson(domain.getDrinkWaterReminder(), DrinkWaterReminderBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            drinkWaterReminderBean = DefaultDeviceConfig.getDefaultDrinkWaterReminder();
        }
        if(drinkWaterReminderBean == null) {
            drinkWaterReminderBean = DefaultDeviceConfig.getDefaultDrinkWaterReminder();
        }
        return drinkWaterReminderBean;
    }

    /**
     * The activity switch is saved only on the band's success and read back by getActivitySwitch.
     */
    public void setActivitySwitch(final ActivitySwitchBean activitySwitchBean, final BaseCallback callback) {
        baseADDevice.sendActivitySwitch(activitySwitchBean, new BaseCallback() {
            @Override
            public void success(Object o) {
                DeviceConfigDomain domain = getDeviceConfigDoman();
                domain.setActivitySwitch(gson.toJson(activitySwitchBean));
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.getCurrentTime());
                insertOrReplace(domain);

                if(callback == null) return;
                callback.success(o);
            }

            @Override
            public void error(AGException e) {
                if(callback == null) return;
                callback.error(e);
            }
        });
    }

    /**
     * Falls back to a plain new ActivitySwitchBean rather than a DefaultDeviceConfig entry, so the
     * fallback carries only that class's field defaults.
     */
    public ActivitySwitchBean getActivitySwitch() {
        DeviceConfigDomain domain = getDeviceConfigDoman();
        ActivitySwitchBean activitySwitchBean = null;
        try {
            activitySwitchBean = gson.fromJson(domain.getActivitySwitch(), ActivitySwitchBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            activitySwitchBean = new ActivitySwitchBean();
        }
        if(activitySwitchBean == null) {
            activitySwitchBean = new ActivitySwitchBean();
        }
        return activitySwitchBean;
    }

    /**
     * Passed straight to the band; no local state changes.
     */
    public void reStartDevice(BaseCallback callback) {
        baseADDevice.reStartDevice(callback);
    }

    /**
     * Requires a BLE connection even though it sends nothing to the band. When disconnected,
     * checkConfig reports the error and the method returns before saving. Otherwise the notice
     * settings are written locally and success(true) is reported synchronously.
     */
    public void setNoticeDomain(NoticeDomain data, BaseCallback callback) {
        if(checkConfig(callback)) return;
        DeviceConfigDomain domain = getDeviceConfigDoman();
        // With call reminders off, the call delay is forced to 3 in the caller's object before
        // storing. For example, callonOff false with callDelay 10 is saved as 3.
        if(!data.isCallonOff()) {
            data.callDelay = 3;
        }
        domain.setNoticeOnOff(gson.toJson(data));
        domain.setUpload(0);
        domain.setUpdateTime(DateUtil.getCurrentTime());
        insertOrReplace(domain);
        if (callback != null)
            callback.success(true);
    }

    /**
     * Returns true when the band is not connected, meaning the caller should stop. The error with
     * code -1 is sent only if a callback exists.
     */
    private boolean checkConfig(BaseCallback callBack){
        if(!BLEManager.isConnected()){
            if(callBack != null) {
                callBack.error(new AGException(-1,"蓝牙未连接"));
            }
            return true;
        }
        return false;
    }

    /**
     * The default notice setting is returned on a parse error or missing JSON.
     */
    public NoticeDomain getNoticeDomain() {
        DeviceConfigDomain domain = getDeviceConfigDoman();
        NoticeDomain data = null;
        try {
            data = gson.fromJson(domain.getNoticeOnOff(), NoticeDomain.class);
        } catch (Exception e) {
            e.printStackTrace();
            data = DefaultDeviceConfig.getDefaultNotice();
        }
        if(data == null) {
            data = DefaultDeviceConfig.getDefaultNotice();
        }
        return data;
    }


    /**
     * Each of these three helpers reloads and reparses the record, so reading all three costs
     * three lookups.
     */
    public boolean getNoticeOnOff() {
        return getNoticeDomain().isOnOff();
    }

    public boolean getCallReminderOnOff() {
        return getNoticeDomain().isCallonOff();
    }

    public int getNoticeCallDelay() {
        return getNoticeDomain().getCallDelay();
    }

    /**
     * Raw dial index as last stored by setDial, with no parsing or fallback.
     */
    public int getWatchDialIndex() {
        DeviceConfigDomain domain = getDeviceConfigDoman();
        return domain.getWatchDial();
    }

    /**
     * The dial index is saved only once the band has accepted it.
     */
    public void setDial(final int dial, final BaseCallback callback) {
        baseADDevice.setWatchDial(dial, new BaseCallback() {
            @Override
            public void success(Object o) {
                DeviceConfigDomain domain = getDeviceConfigDoman();
                domain.setWatchDial(dial);
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.getCurrentTime());
                insertOrReplace(domain);

                if(callback == null) return;
                callback.success(o);
            }

            @Override
            public void error(AGException e) {
                if(callback == null) return;
                callback.error(e);
            }
        });
    }

    /**
     * Raw display mode as last stored by setDisplayMode, with no parsing or fallback.
     */
    public int getDisplayMode() {
        DeviceConfigDomain domain = getDeviceConfigDoman();
        return domain.getDisplayMode();
    }

    /**
     * The int passed in is what gets stored, and only after the band's success.
     */
    public void setDisplayMode(final int model, final BaseCallback callback){
        baseADDevice.setDispalyMode(model, new BaseCallback() {
            @Override
            public void success(Object o) {
                DeviceConfigDomain domain = getDeviceConfigDoman();
                domain.setDisplayMode(model);
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.getCurrentTime());
                insertOrReplace(domain);

                if(callback == null) return;
                callback.success(o);
            }

            @Override
            public void error(AGException e) {
                if(callback == null) return;
                callback.error(e);
            }
        });
    }

    /**
     * Parses the stored alarm list, or starts from an empty list on error or missing JSON. It then
     * runs checkOutAlarmList, which may switch off expired alarms and save the record as a side
     * effect of this read.
     */
    public List<DongHaAlarm> getDonghaAlarm() {
        DeviceConfigDomain domain = getDeviceConfigDoman();
        String alarmString = domain.getAlarm();
        List<DongHaAlarm> alarms = null;
        try {
            // A TypeToken is needed because a plain List class cannot carry the element type;
            // without it Gson would build maps instead of DongHaAlarm objects.
            Type type = new TypeToken<List<DongHaAlarm>>(){}.getType();
            alarms = gson.fromJson(alarmString, type);
        } catch (Exception e) {
            e.printStackTrace();
            alarms = new ArrayList<>();
        }
        if(alarms == null) {
            alarms = new ArrayList<>();
        }
        alarms = checkOutAlarmList(alarms);
        return alarms;
    }

    /**
     * Switches off one-shot alarms whose date and time have passed and returns every alarm in its
     * original order. The alarm objects are changed in place, and the record is saved only when at
     * least one alarm was actually turned off.
     */
    public List<DongHaAlarm> checkOutAlarmList(List<DongHaAlarm> alarmList) {
        boolean isChange = false;
        List<DongHaAlarm> list = new ArrayList<>();

        for (int i = 0; i < alarmList.size(); i++) {
            DongHaAlarm alarm = alarmList.get(i);
            boolean[] weekReaptd = alarm.getWeekRepeat();
            // true when the alarm repeats on no weekday (one-shot alarm)
            boolean hasRepeat = true;
            // Any weekday set to true makes the alarm repeating, which exempts it from expiry.
            // Example: all weekdays false, a past date and on_off true becomes off; the same alarm
            // with one weekday set stays on.
            for (int j = 0; j < weekReaptd.length; j++) {
                if (weekReaptd[j]) {
                    hasRepeat = false;
                    break;
                }
            }
            if (hasRepeat) {
                // An expired alarm that is already off does not set isChange, so a list with
                // nothing to switch off causes no write.
                if (isOuted(alarm)) {
                    if (alarm.getOn_off()) {
                        alarm.setOn_off(false);
                        isChange = true;
                    }
                }
            }
            list.add(alarm);
        }
        if (isChange) {
            DeviceConfigDomain domain = getDeviceConfigDoman();
            // Writes the whole list back, not just the entries that changed.
            domain.setAlarm(GsonUtil.toJson(list));
            domain.setUpload(0);
            domain.setUpdateTime(DateUtil.getCurrentTime());
            insertOrReplace(domain);
        }

        return list;
    }

    /**
     * Expiry is decided by DateUtil from the alarm's year, month, day, hour and minute; the
     * weekday repeat flags are not consulted here.
     */
    public static boolean isOuted(DongHaAlarm alarm) {
        return DateUtil.isAlarmOutmoded(alarm.getYear(), alarm.getMonth(), alarm.getDay(), alarm.getAlarmHour(), alarm.getAlarmMinute());

    }

    /**
     * Shortcut that always goes through the band by passing isBLE true.
     */
    public void setSportType(SportTypeSortDomain sportModeSelectBool,final BaseCallback callback) {
        setSportType(true,sportModeSelectBool, callback);
    }

    /**
     * On the band's success only the domain JSON is saved. Unlike most writes here, the update
     * time is not stamped.
     */
    public void setSportModeSort(final SportModeSort sportModeSort, final SportTypeSortDomain sportTypeSortDomain, final BaseCallback callback){
        baseADDevice.setSportModeSort(sportModeSort, new BaseCallback() {
            @Override
            public void success(Object o) {
                DeviceConfigDomain domain = getDeviceConfigDoman();
                domain.setSportTypeSort(gson.toJson(sportTypeSortDomain));
                domain.setUpload(0);
                insertOrReplace(domain);
                if(callback == null) return;
                callback.success(o);
            }

            @Override
            public void error(AGException e) {
                if(callback == null) return;
                callback.error(e);
            }
        });
    }

    /**
     * Maps each sport field to a boolean: -1 means not selected, and any other value, including 0,
     * turns the flag on. Example: walk 0 and run -1 give sport_type0_walk true and sport_type0_run
     * false. cricket has no counterpart here.
     */
    public static QuickSportMode sportTypeSortDomainToQuickSportMode(SportTypeSortDomain domain){
        QuickSportMode quickSportMode = new QuickSportMode();

        quickSportMode.sport_type0_walk = domain.walk != -1;
        quickSportMode.sport_type0_run = domain.run != -1;
        quickSportMode.sport_type0_by_bike = domain.by_bike != -1 ;
        quickSportMode.sport_type0_on_foot = domain.on_foot != -1;
        quickSportMode.sport_type0_swim = domain.swim != -1;
        quickSportMode.sport_type0_mountain_climbing = domain.mountain_climbing != -1 ;
        quickSportMode.sport_type0_badminton = domain.badminton != -1;
        quickSportMode.sport_type0_other = domain.other != -1;

        quickSportMode.sport_type1_fitness = domain.fitness != -1;
        quickSportMode.sport_type1_spinning = domain.spinning != -1;
        quickSportMode.sport_type1_ellipsoid = domain.ellipsoid != -1;
        quickSportMode.sport_type1_treadmill = domain.treadmill !=-1;
        quickSportMode.sport_type1_sit_up = domain.sit_up != -1;
        quickSportMode.sport_type1_push_up = domain.push_up != -1;
        quickSportMode.sport_type1_dumbbell = domain.dumbbell != -1;
        quickSportMode.sport_type1_weightlifting = domain.weightlifting != -1;
        quickSportMode.sport_type2_bodybuilding_exercise = domain.bodybuilding_exercise != -1;
        quickSportMode.sport_type2_yoga = domain.yoga != -1;
        quickSportMode.sport_type2_rope_skipping = domain.rope_skipping != -1;
        quickSportMode.sport_type2_table_tennis = domain.table_tennis != -1;
        quickSportMode.sport_type2_basketball = domain.basketball != -1;
        quickSportMode.sport_type2_footballl = domain.footballl != -1;
        quickSportMode.sport_type2_volleyball = domain.volleyball != -1;
        quickSportMode.sport_type2_tennis = domain.tennis != -1;
        quickSportMode.sport_type3_golf = domain.golf != -1;
        quickSportMode.sport_type3_baseball = domain.baseball != -1;
        quickSportMode.sport_type3_skiing = domain.skiing != -1;
        quickSportMode.sport_type3_roller_skating = domain.roller_skating != -1;
        quickSportMode.sport_type3_dance = domain.dance != -1;
        return quickSportMode;
    }

    /**
     * Builds the band's ordered list. Each selected sport's field value is its position and is
     * stored with the sport's fixed type code; items come out sorted by position. Example: walk 0,
     * swim 1, run 2 and all others -1 give items with types 1, 5, 2.
     */
    public static SportModeSort sportTypeSortDomainToSportModeSort(SportTypeSortDomain domain){
        // Keyed by position, so two sports with the same value collide, and the one whose if-block
        // runs later replaces the earlier one. The order of the blocks below therefore decides
        // which sport survives.
        HashMap<Integer,SportModeSort.SportModeSortItem> itemHashMap = new HashMap<>();

        if(domain.walk != -1){
            SportModeSort.SportModeSortItem item = new SportModeSort.SportModeSortItem();
            item.index = domain.walk;
            item.type = 1;
            itemHashMap.put(item.index,item);
        }
        if(domain.run != -1){
            SportModeSort.SportModeSortItem item = new SportModeSort.SportModeSortItem();
            item.index = domain.run;
            item.type = 2;
            itemHashMap.put(item.index,item);
        }

        if(domain.by_bike != -1){
            SportModeSort.SportModeSortItem item = new SportModeSort.SportModeSortItem();
            item.index = domain.by_bike;
            item.type = 3;
            itemHashMap.put(item.index,item);
        }

        if(domain.on_foot != -1){
            SportModeSort.SportModeSortItem item = new SportModeSort.SportModeSortItem();
            item.index = domain.on_foot;
            item.type = 4;
            itemHashMap.put(item.index,item);
        }
        if(domain.swim != -1){
            SportModeSort.SportModeSortItem item = new SportModeSort.SportModeSortItem();
            item.index = domain.swim;
            item.type = 5;
            itemHashMap.put(item.index,item);
        }

        if(domain.mountain_climbing != -1){
            SportModeSort.SportModeSortItem item = new SportModeSort.SportModeSortItem();
            item.index = domain.mountain_climbing;
            item.type = 6;
            itemHashMap.put(item.index,item);
        }

        if(domain.badminton != -1){
            SportModeSort.SportModeSortItem item = new SportModeSort.SportModeSortItem();
            item.index = domain.badminton;
            item.type = 7;
            itemHashMap.put(item.index,item);
        }

        if(domain.other != -1){
            SportModeSort.SportModeSortItem item = new SportModeSort.SportModeSortItem();
            item.index = domain.other;
            item.type = 8;
            itemHashMap.put(item.index,item);
        }

        if(domain.fitness != -1){
            SportModeSort.SportModeSortItem item = new SportModeSort.SportModeSortItem();
            item.index = domain.fitness;
            item.type = 9;
            itemHashMap.put(item.index,item);
        }

        if(domain.spinning != -1){
            SportModeSort.SportModeSortItem item = new SportModeSort.SportModeSortItem();
            item.index = domain.spinning;
            item.type = 10;
            itemHashMap.put(item.index,item);
        }
        if(domain.ellipsoid != -1){
            SportModeSort.SportModeSortItem item = new SportModeSort.SportModeSortItem();
            item.index = domain.ellipsoid;
            item.type = 11;
            itemHashMap.put(item.index,item);
        }

        if(domain.sit_up != -1){
            SportModeSort.SportModeSortItem item = new SportModeSort.SportModeSortItem();
            item.index = domain.sit_up;
            item.type = 13;
            itemHashMap.put(item.index,item);
        }

        if(domain.push_up != -1){
            SportModeSort.SportModeSortItem item = new SportModeSort.SportModeSortItem();
            item.index = domain.push_up;
            item.type = 14;
            itemHashMap.put(item.index,item);
        }

        if(domain.dumbbell != -1){
            SportModeSort.SportModeSortItem item = new SportModeSort.SportModeSortItem();
            item.index = domain.dumbbell;
            item.type = 15;
            itemHashMap.put(item.index,item);
        }

        if(domain.weightlifting != -1){
            SportModeSort.SportModeSortItem item = new SportModeSort.SportModeSortItem();
            item.index = domain.weightlifting;
            item.type = 16;
            itemHashMap.put(item.index,item);
        }

        // treadmill is checked after weightlifting although its type code is 12. This matters only
        // when positions collide, where treadmill replaces any earlier sport with the same value.
        if(domain.treadmill != -1){
            SportModeSort.SportModeSortItem item = new SportModeSort.SportModeSortItem();
            item.index = domain.treadmill;
            item.type = 12;
            itemHashMap.put(item.index,item);
        }

        if(domain.bodybuilding_exercise != -1){
            SportModeSort.SportModeSortItem item = new SportModeSort.SportModeSortItem();
            item.index = domain.bodybuilding_exercise;
            item.type = 17;
            itemHashMap.put(item.index,item);
        }

        if(domain.yoga != -1){
            SportModeSort.SportModeSortItem item = new SportModeSort.SportModeSortItem();
            item.index = domain.yoga;
            item.type = 18;
            itemHashMap.put(item.index,item);
        }

        if(domain.rope_skipping != -1){
            SportModeSort.SportModeSortItem item = new SportModeSort.SportModeSortItem();
            item.index = domain.rope_skipping;
            item.type = 19;
            itemHashMap.put(item.index,item);
        }
        if(domain.volleyball != -1){
            SportModeSort.SportModeSortItem item = new SportModeSort.SportModeSortItem();
            item.index = domain.volleyball;
            item.type = 23;
            itemHashMap.put(item.index,item);
        }

        if(domain.basketball != -1){
            SportModeSort.SportModeSortItem item = new SportModeSort.SportModeSortItem();
            item.index = domain.basketball;
            item.type = 21;
            itemHashMap.put(item.index,item);
        }

        if(domain.tennis != -1){
            SportModeSort.SportModeSortItem item = new SportModeSort.SportModeSortItem();
            item.index = domain.tennis;
            item.type = 24;
            itemHashMap.put(item.index,item);
        }

        if(domain.footballl != -1){
            SportModeSort.SportModeSortItem item = new SportModeSort.SportModeSortItem();
            item.index = domain.footballl;
            item.type = 22;
            itemHashMap.put(item.index,item);
        }

        if(domain.table_tennis != -1){
            SportModeSort.SportModeSortItem item = new SportModeSort.SportModeSortItem();
            item.index = domain.table_tennis;
            item.type = 20;
            itemHashMap.put(item.index,item);
        }

        if(domain.dance != -1){
            SportModeSort.SportModeSortItem item = new SportModeSort.SportModeSortItem();
            item.index = domain.dance;
            item.type = 29;
            itemHashMap.put(item.index,item);
        }

        if(domain.golf != -1){
            SportModeSort.SportModeSortItem item = new SportModeSort.SportModeSortItem();
            item.index = domain.golf;
            item.type = 25;
            itemHashMap.put(item.index,item);
        }

        if(domain.baseball != -1){
            SportModeSort.SportModeSortItem item = new SportModeSort.SportModeSortItem();
            item.index = domain.baseball;
            item.type = 26;
            itemHashMap.put(item.index,item);
        }

        if(domain.skiing != -1){
            SportModeSort.SportModeSortItem item = new SportModeSort.SportModeSortItem();
            item.index = domain.skiing;
            item.type = 27;
            itemHashMap.put(item.index,item);
        }

        if(domain.roller_skating != -1){
            SportModeSort.SportModeSortItem item = new SportModeSort.SportModeSortItem();
            item.index = domain.roller_skating;
            item.type = 28;
            itemHashMap.put(item.index,item);
        }

        // cricket maps to type 75 and is included here, while the quick-sport conversion above has
        // no flag for it.
        if(domain.cricket != -1){
            SportModeSort.SportModeSortItem item = new SportModeSort.SportModeSortItem();
            item.index = domain.cricket;
            item.type = 75;
            itemHashMap.put(item.index,item);
        }

        // Integer keys sort numerically and gaps in positions close up: positions 0, 3 and 7 end
        // up in array slots 0, 1 and 2.
        Object[] keys = itemHashMap.keySet().toArray();
        Arrays.sort(keys);
        SportModeSort sort = new SportModeSort();
        sort.items = new SportModeSort.SportModeSortItem[keys.length];

        for(int i = 0 ; i < keys.length ; i++){
            SportModeSort.SportModeSortItem item = itemHashMap.get(keys[i]);
            sort.items[i] = item;
        }

        return sort;
    }

    /**
     * With isBLE false the domain is saved locally and success(true) is reported at once.
     * Otherwise the selection is sent as a QuickSportMode and saved only when the band accepts it.
     * Neither path stamps the update time.
     */
    public void setSportType(boolean isBLE,final SportTypeSortDomain sportModeSelectBool,final BaseCallback callback) {
        QuickSportMode quickSportMode = sportTypeSortDomainToQuickSportMode(sportModeSelectBool);

        if(!isBLE){
            DeviceConfigDomain domain = getDeviceConfigDoman();
            domain.setSportTypeSort(gson.toJson(sportModeSelectBool));
            domain.setUpload(0);
            insertOrReplace(domain);
            if(callback == null) return;
            callback.success(true);
        }else {
            baseADDevice.setSportMode(quickSportMode, new BaseCallback() {
                @Override
                public void success(Object o) {
                    DeviceConfigDomain domain = getDeviceConfigDoman();
                    domain.setSportTypeSort(gson.toJson(sportModeSelectBool));
                    domain.setUpload(0);
                    insertOrReplace(domain);
                    if (callback == null) return;
                    callback.success(o);
                }

                @Override
                public void error(AGException e) {
                    if (callback == null) return;
                    callback.error(e);
                }
            });
        }
    }

    /**
     * Parses the sportModeSelectBool column into per-sport flags, falling back to the default
     * selection on error or missing JSON.
     */
    public SportTypeDomain getSportType() {
        DeviceConfigDomain domain = getDeviceConfigDoman();
        SportTypeDomain sportMoedBean = null;
        try {
            sportMoedBean = gson.fromJson(domain.getSportModeSelectBool(), SportTypeDomain.class);
        } catch (Exception e) {
            e.printStackTrace();
            sportMoedBean = DefaultDeviceConfig.getDefaultSportTypeSelect();
        }
        if(sportMoedBean == null) {
            sportMoedBean = DefaultDeviceConfig.getDefaultSportTypeSelect();
        }
        return sportMoedBean;
    }

    /**
     * The fallback is built from sport_show_num in the stored function info, so the default
     * depends on that info.
     */
    public SportTypeSortDomain getSportTypeSortDomain(){
        DeviceConfigDomain domain = getDeviceConfigDoman();
        SportTypeSortDomain sportTypeSortDomain = null;
        try {
            sportTypeSortDomain= gson.fromJson(domain.getSportTypeSort(), SportTypeSortDomain.class);
        } catch (Exception e) {
            e.printStackTrace();
            sportTypeSortDomain = new SportTypeSortDomain( ProtocolUtils.getInstance().getFunctionInfosByDb().sport_show_num);
        }
        if(sportTypeSortDomain == null) {
            sportTypeSortDomain = new SportTypeSortDomain( ProtocolUtils.getInstance().getFunctionInfosByDb().sport_show_num);
        }
        return  sportTypeSortDomain;
    }

    /**
     * Counts only these fourteen flags, so the result ranges from 0 to 14. It reads through
     * getSportType, so a missing record counts the default selection.
     */
    public int getSportTypeCount() {
        SportTypeDomain sportMoedBean = getSportType();
        int sportTypeCount = 0;
        if (sportMoedBean.mountain_climbing) {
            sportTypeCount++;
        }
        if (sportMoedBean.badminton) {
            sportTypeCount++;
        }
        if (sportMoedBean.spinning) {
            sportTypeCount++;
        }
        if (sportMoedBean.treadmill) {
            sportTypeCount++;
        }
        if (sportMoedBean.by_bike) {
            sportTypeCount++;
        }

        if (sportMoedBean.basketball) {
            sportTypeCount++;
        }
        if (sportMoedBean.footballl) {
            sportTypeCount++;
        }
        if (sportMoedBean.tennis) {
            sportTypeCount++;
        }
        if (sportMoedBean.dance) {
            sportTypeCount++;
        }
        if (sportMoedBean.run) {
            sportTypeCount++;
        }
        if (sportMoedBean.walk) {
            sportTypeCount++;
        }
        if (sportMoedBean.fitness) {
            sportTypeCount++;
        }
        if (sportMoedBean.yoga) {
            sportTypeCount++;
        }
        if (sportMoedBean.on_foot) {
            sportTypeCount++;
        }
        return sportTypeCount;
    }

    /**
     * Sends the full units object and stores it only on success.
     */
    public void setUnit(final Units units, final BaseCallback callback) {
        baseADDevice.setUnits(units, true, new BaseCallback() {
            @Override
            public void success(Object o) {
                DeviceConfigDomain domain = getDeviceConfigDoman();
                domain.setUnits(gson.toJson(units));
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.getCurrentTime());
                insertOrReplace(domain);
                if(callback == null) return;
                callback.success(o);
            }

            @Override
            public void error(AGException e) {
                if(callback == null) return;
                callback.error(e);
            }
        });
    }

    /**
     * Read-modify-write on units: loads the current units, sets language to 1 when isLanguage1 and
     * to 2 otherwise, and leaves every other unit field as loaded.
     */
    public void setLanguage(boolean isLanguage1, final BaseCallback callback) {
        final Units units = getUnits();
        if(isLanguage1) {
            units.language = 1;
        } else {
            units.language = 2;
        }
        baseADDevice.setUnits(units, true, new BaseCallback() {
            @Override
            public void success(Object o) {
                DeviceConfigDomain domain = getDeviceConfigDoman();
                domain.setUnits(gson.toJson(units));
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.getCurrentTime());
                insertOrReplace(domain);
                if(callback == null) return;
                callback.success(o);
            }

            @Override
            public void error(AGException e) {
                if(callback == null) return;
                callback.error(e);
            }
        });
    }

    /**
     * timeMode 1 is written for 24-hour and 2 otherwise; the rest of the units come from getUnits.
     */
    public void setTimeModle(boolean is24, final BaseCallback callback) {
        final Units units = getUnits();
        if(is24) {
            units.timeMode = 1;
        } else {
            units.timeMode = 2;
        }
        baseADDevice.setUnits(units, true, new BaseCallback() {
            @Override
            public void success(Object o) {
                DeviceConfigDomain domain = getDeviceConfigDoman();
                domain.setUnits(gson.toJson(units));
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.getCurrentTime());
                insertOrReplace(domain);
                if(callback == null) return;
                callback.success(o);
            }

            @Override
            public void error(AGException e) {
                if(callback == null) return;
                callback.error(e);
            }
        });
    }

    /**
     * Reads units from DongHaDao for the bound MAC and converts them with ExchangeSDKBeanUtil,
     * rather than parsing the units JSON that this class writes into the config record.
     */
    public Units getUnits() {
        return ExchangeSDKBeanUtil.toUnits(DongHaDao.getInstance().loadUnits(BandUtil.getCurrentBindDeviceMac()));
    }

    /**
     * Hands the units to BLEManager as pending and stores them locally right away. No band success
     * is awaited and the update time is not stamped.
     */
    public void setUnitPending(Units units) {
        BLEManager.setUnitPending(units);
        DeviceConfigDomain domain = getDeviceConfigDoman();
        domain.setUnits(gson.toJson(units));
        domain.setUpload(0);
        insertOrReplace(domain);
    }

    /**
     * Only the mode goes to the band; the stored AntilostInfos also records both delays as 2. The
     * callback is used without a null check, so it must not be null.
     */
    public void setAntilost(final int mode, final BaseCallback callback) {
        final AntilostInfos infos = new AntilostInfos();
        infos.setMode(mode);
        infos.setAnti_disconnect_delay(2);
        infos.setAnti_delay(2);
        baseADDevice.setAntilost(mode, new BaseCallback() {
            @Override
            public void success(Object o) {
                DeviceConfigDomain domain = getDeviceConfigDoman();
                domain.setAntilostInfo(gson.toJson(infos));
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.getCurrentTime());
                insertOrReplace(domain);
                callback.success(o);
            }

            @Override
            public void error(AGException e) {
                callback.error(e);
            }
        });
    }

    /**
     * Parse failures are swallowed silently here. The fallback is a new AntilostInfos, and only
     * mode 1 counts as on.
     */
    public boolean getAntilostonOff() {
        DeviceConfigDomain domain = getDeviceConfigDoman();
        AntilostInfos infos = null;
        try {
            infos = gson.fromJson(domain.getAntilostInfo(), AntilostInfos.class);
        } catch (Exception e) {
            infos = new AntilostInfos();
        }
        if(infos == null) {
            infos = new AntilostInfos();
        }
        return infos.getMode() == 1;
    }


    /**
     * Stores 1 or 0 after the band accepts the setting. The callback must not be null because it
     * is called unchecked.
     */
    public void setFindPhone(final boolean onOff, final BaseCallback callback) {
        baseADDevice.setFindPhone(onOff, new BaseCallback() {
            @Override
            public void success(Object o) {
                DeviceConfigDomain domain = getDeviceConfigDoman();
                domain.setFindPhoneOnOff(onOff ? 1 : 0);
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.getCurrentTime());
                insertOrReplace(domain);
                callback.success(o);
            }

            @Override
            public void error(AGException e) {
                callback.error(e);
            }
        });
    }

    /**
     * Returns true only when the stored find-phone flag is 1.
     */
    public boolean getFindPhoneOff() {
        DeviceConfigDomain domain = getDeviceConfigDoman();
        return domain.getFindPhoneOnOff() == 1;
    }

    /**
     * Taken from the DongHaDao units via getUnits, so it reflects that store rather than the
     * config record.
     */
    public int getFirstDayOfWeek() {
        Units units = getUnits();
        return units.weekStartDate;
    }

    /**
     * Adds nothing to SettingCallBackWrapper; its constructor only passes the callback on.
     */
    private static class MyICallBack extends SettingCallBackWrapper {

        public MyICallBack(BaseCallback callback) {
            super(callback);
        }
    }
}
