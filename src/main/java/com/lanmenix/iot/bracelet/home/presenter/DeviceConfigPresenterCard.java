/*
 * Reads and writes the settings of a paired watch, kept as one DeviceConfigDomain record per
 * device address whose fields are mostly JSON strings. Every local write loads the record through
 * getDeviceConfigDoman, changes one field, resets upload to 0, usually stamps updateTime, and
 * saves the whole record with insertOrReplace. Setters that talk to the watch through baseADDevice
 * or ConfigUploader mostly save inside the success callback, so a failed write leaves the stored
 * value as it was. Some setters only save locally and some only send. Getters parse the stored
 * JSON with the shared Gson and fall back to CardDefaults or fresh objects when parsing fails or
 * yields null.
 */
package com.lanmenix.iot.bracelet.home.presenter;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.bracelet.contract.DeviceConfigContract.ConfigCallback;
import com.lanmenix.iot.bracelet.contract.configs.SwitchConfig;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.detail.presenter.ConfigUploader;
import com.lanmenix.iot.bracelet.entity.HeartRateIntervalBean;
import com.lanmenix.iot.bracelet.home.card.CardDefaults;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManager;
import com.lanmenix.iot.common.dao.DataCallback;
import com.lanmenix.iot.common.dao.StepDao;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.domain.NoticeDomain;
import com.lanmenix.iot.common.domain.SportTypeDomain;
import com.lanmenix.iot.common.domain.SportTypeSortDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.AppContext;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.DeviceNames;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.model.ActivitySwitchBean;
import com.lanmenix.iot.common.model.AntilostInfos;
import com.lanmenix.iot.common.model.CommonJsonConfig;
import com.lanmenix.iot.common.model.DoNotDisturb;
import com.lanmenix.iot.common.model.DongHaAlarm;
import com.lanmenix.iot.common.model.DrinkWaterReminderBean;
import com.lanmenix.iot.common.model.HeartCheckBean;
import com.lanmenix.iot.common.model.LongSit;
import com.lanmenix.iot.common.model.ScreenBrightness;
import com.cylalia.ble.protocol.model.SleepMonitoringPara;
import com.lanmenix.iot.common.model.sport.SportModeSort;
import com.lanmenix.iot.common.model.SportSettingBean;
import com.lanmenix.iot.common.model.SportVoiceSeting;
import com.lanmenix.iot.common.model.UnitBean;
import com.lanmenix.iot.common.model.Units;
import com.lanmenix.iot.common.model.UpHandGesture;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseDevicePresenterCard, which supplies baseADDevice. Every watch call in this class
 * goes through that field or through ConfigUploader.
 */
public class DeviceConfigPresenterCard extends BaseDevicePresenterCard {
    /**
     * One Gson instance shared by all methods here. It parses JSON in the getters and encodes JSON
     * in most setters. saveAlarm, checkOutAlarmList, setSportVoiceSet and getWatchAlarm use
     * GsonUtil instead.
     */
    private Gson gson = new Gson();

    /**
     * Returns the same shared instance, so callers encode and decode with the settings this class
     * uses.
     */
    public Gson getGson() {
        return gson;
    }


    /**
     * 首页的设备配置信息
     */
    public DeviceConfigDomain getDeviceConfigDoman() {
        // Every no-argument getter and setter in this class resolves the record through here. They
        // therefore all act on the currently selected device.
        return getDeviceConfigDoman(DeviceContract.getCurrentAddress());
    }


    /**
     * 本地配置没有存储的话，使用默认的length（插入长坐提醒数据）
     * @param address 手表地址
     * @return 配置domain
     */
    public DeviceConfigDomain getDeviceConfigDoman(String address) {
        DeviceConfigDomain deviceConfig = StepDao.getInstance().getDeviceConfig(address);
        // Defaults are only filled for a non-empty address. With an empty address the DAO result
        // is returned untouched. An empty longSit column marks a record that was never seeded. In
        // that case the default long-sit JSON is stored, find-phone is switched on (1), and the
        // record is saved at once. Later calls see a non-empty longSit and skip this block.
        if (!TextUtils.isEmpty(address)) {
            if (TextUtils.isEmpty(deviceConfig.getLongSit())) {
                //如果读不到手表数据，则使用默认提醒数据,并将默认的数据写入数据库
                LongSit longsit = CardDefaults.defaultLongSit();
                deviceConfig.setLongSit(gson.toJson(longsit));
                deviceConfig.setFindPhoneOnOff(1);
                deviceConfig.setUpload(0);
                deviceConfig.setUpdateTime(DateUtil.now());
                insertOrReplace(deviceConfig);
            }
        }
        return deviceConfig;
    }

    //----------------------运动页面------------------------------------

    /**
     * 设置手表运动目标.
     *
     * @param heart       目标类型
     * @param targetValue 目标值
     */
    public void setSportSetting(int heart, int targetValue) {
        // This is a read-modify-write. The current settings, or the defaults from getSportSetting,
        // keep their sport type while the target type and value are replaced. Nothing is sent to
        // the watch.
        SportSettingBean sportSetting = getSportSetting();
        sportSetting.setTargetType(heart);
        sportSetting.setTargetValue(targetValue);
        DeviceConfigDomain deviceConfigDoman = getDeviceConfigDoman();
        // Only saves when a record came back. The other overloads call methods on the record
        // directly.
        if (deviceConfigDoman != null) {
            deviceConfigDoman.setSportSetting(gson.toJson(sportSetting));
            deviceConfigDoman.setUpload(0);
            deviceConfigDoman.setUpdateTime(DateUtil.now());
            insertOrReplace(deviceConfigDoman);
        }

    }

    /**
     * 设置默认运动类型.
     *
     * @param type 类型
     */
    public void setSportSetting(int type) {
        // Keeps the stored target type and value and replaces only the sport type. The result is
        // saved locally only.
        SportSettingBean sportSetting = getSportSetting();
        sportSetting.setSportType(type);
        DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
        deviceConfig.setSportSetting(gson.toJson(sportSetting));
        deviceConfig.setUpload(0);
        deviceConfig.setUpdateTime(DateUtil.now());
        insertOrReplace(deviceConfig);

    }

    /**
     * Replaces the whole sport-setting JSON with the given bean, without merging it with what was
     * stored. Nothing is sent to the watch.
     */
    public void setSportSetting(SportSettingBean sportSetting) {
        DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
        deviceConfig.setSportSetting(gson.toJson(sportSetting));
        deviceConfig.setUpload(0);
        deviceConfig.setUpdateTime(DateUtil.now());
        insertOrReplace(deviceConfig);
    }

    /**
     * 获取手表运动设置.
     *
     * @return 设置实体.
     */
    public SportSettingBean getSportSetting() {
        DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
        SportSettingBean sportSettingBean = new SportSettingBean();
        try {
            // fromJson returns null when the column is null or empty. That result and any parse
            // error both end in CardDefaults.defaultSportSetting(). The bean created above is
            // never returned.
            sportSettingBean = gson.fromJson(deviceConfig.getSportSetting(), SportSettingBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            sportSettingBean = CardDefaults.defaultSportSetting();
        }
        //加一个null的防护
        if (sportSettingBean == null) {
            sportSettingBean = CardDefaults.defaultSportSetting();
        }
        return sportSettingBean;
    }


    /**
     * 向手表设置东哈闹钟，并存本地数据库.
     *
     * @param alarms  闹钟的list.
     * @param caback 设置回调.
     */
    public void setDonghaAlarm(final List<DongHaAlarm> alarms, final DataCallback caback) {
        // The watch is written first, and the local column is updated only from onSuccess. If the
        // watch rejects the alarms, the stored list stays as it was and the error is passed on.
        baseADDevice.applyConfig(alarms, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
                //此处将所有同步给手表的闹钟的syn字段更新为true.代表这一次配置已经同步给手表啦
                for (DongHaAlarm alarm : alarms) {
                    alarm.syn = true;
                }
                //如果size等于0,说明外面传进来的是空的列表，因此存本地时应该直接清空本地闹钟.
                if (alarms.size() == 0) {
                    deviceConfig.setAlarm(null);
                    deviceConfig.setUpload(0);
                } else {
                    deviceConfig.setAlarm(gson.toJson(alarms));
                    deviceConfig.setUpload(0);
                }
                deviceConfig.setUpdateTime(DateUtil.now());
                insertOrReplace(deviceConfig);
                if (caback != null) {
                    caback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(AGException e) {
                e.printStackTrace();
                if (caback != null) {
                    caback.onFailure(e);
                }
            }
        });
    }

    /**
     * Local-only counterpart of setDonghaAlarm. It stores the list exactly as given, leaves the
     * syn flags alone, and does not treat an empty list specially.
     */
    public void saveAlarm(List<DongHaAlarm> alarms) {
        DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
        deviceConfig.setAlarm(GsonUtil.toJson(alarms));
        deviceConfig.setUpload(0);
        deviceConfig.setUpdateTime(DateUtil.now());
        insertOrReplace(deviceConfig);
    }


    /**
     * 获取手表信息..
     */
    public void getDeviceInfo(final DataCallback callback) {
        // The callback must be non-null, because every branch calls it directly. When the band is
        // unavailable, the in-memory DeviceInfo of the current device is returned instead. Failure
        // code -1 is reported only when that is missing too.
        if (baseADDevice.isAvailable()) {
            baseADDevice.queryDeviceInfo(callback);
        } else { //如果蓝牙设备不可用.返回一个内存中的数据吧.
            DeviceInfo ls = DeviceContract.getCurrentDeviceInfo();
            if (ls != null) {
                callback.onSuccess(ls);
            } else {
                callback.onFailure(new AGException(-1, "lsDeviceInfo == null"));
            }
        }
    }


    /**
     * 通过通用JSON配置从手表读取闹钟
     *
     * @param callback 与手表交互回调
     */
    public void getWatchAlarm(ConfigCallback callback) {
        // When this feature flag is off, nothing is sent and the callback is never invoked. The
        // same number is used both as the event type and inside the JSON body. Gson writes that
        // body from Flag as an object with the single key flag.
        if (DeviceContract.getFeatures().ex_table_main8_v3_sync_alarm) {
            CommonJsonConfig config = new CommonJsonConfig();
            config.setEventType(5018);
            Flag event = new Flag();
            event.flag = 5018;
            config.setJson(GsonUtil.toJson(event));
            ConfigUploader.upload(config, callback);
        }
    }


    //******************************运动目标****************************************
    public void setStepGoal(final GoalDomain goal, final DataCallback callback) {
        // checkConfig returns true when the band is not connected, and it has already reported the
        // failure by then. So the goal is never sent while disconnected.
        if (checkConfig(callback)) {
            return;
        }
        baseADDevice.applyConfig(goal, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                // ex_main3_distance_goal 为true时还需要发送卡路里目标
                if (DeviceContract.getFeatures().ex_main3_distance_goal) {
                    setSendCalGoal(goal, new DataCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            if (callback != null) {
                                callback.onSuccess(data);
                            }
                        }

                        @Override
                        public void onFailure(AGException e) {
                            if (callback != null) {
                                callback.onFailure(e);
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }
            }

            @Override
            public void onFailure(AGException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    public void setSendCalGoal(GoalDomain goal, final DataCallback callback) {
        // Sends the same goal object through sendCommand instead of applyConfig and only relays
        // the result. A null callback is allowed.
        baseADDevice.sendCommand(goal, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(AGException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    //*****************************心率检测****************************************************************

    /**
     * 心率监测
     *
     * @param heartCheckbean 心率监测bean
     * @param callback       AGException处理的回调
     */
    public void setHeartRateMode(HeartCheckBean heartCheckbean, ConfigCallback callback) {
        // Only uploads the bean. Nothing is saved locally by this method, so getHeartRateMode
        // keeps returning the stored column.
        ConfigUploader.upload(heartCheckbean, callback);
    }

    /**
     * 心率预警设置
     */
    public void setHeartRateWarn(HeartCheckBean heartCheckbean, ConfigCallback callback) {
        // Uses the same upload path and bean type as setHeartRateMode, and also saves nothing
        // locally.
        ConfigUploader.upload(heartCheckbean, callback);
    }

    /**
     * 插入或者替换一个配置.
     *
     * @param domain 配置项.
     */
    public void insertOrReplace(DeviceConfigDomain domain) {
        // Saves the full record, not a single field. Each caller therefore loads the record,
        // changes it and saves it in one sequence, as every method here does.
        StepDao.getInstance().saveDeviceConfig(domain);
    }


    //--------------心率检测----------------------------------------------------------------------
    public HeartCheckBean getHeartRateMode() {
        DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
        HeartCheckBean hb;
        try {
            // When the column is unreadable or empty, the result has min and max set to OFF and an
            // interval of 5.
            hb = gson.fromJson(deviceConfig.getHeartRateMode(), HeartCheckBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            hb = new HeartCheckBean();
            hb.setMax(HeartCheckBean.OFF);
            hb.setMin(HeartCheckBean.OFF);
            hb.setInterval(5);
        }
        //加一个null的防护
        if (hb == null) {
            hb = new HeartCheckBean();
            hb.setMax(HeartCheckBean.OFF);
            hb.setMin(HeartCheckBean.OFF);
            hb.setInterval(5);
        }
        return hb;
    }

    /**
     * Parses the same way as the no-argument overload, but for the given address, which
     * getDeviceConfigDoman may seed with defaults first. It also stamps set type 3 on the result,
     * which the other overload does not do.
     */
    public HeartCheckBean getHeartRateMode(String defaultAddress) {
        DeviceConfigDomain deviceConfig = getDeviceConfigDoman(defaultAddress);
        HeartCheckBean hb;
        try {
            hb = gson.fromJson(deviceConfig.getHeartRateMode(), HeartCheckBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            hb = new HeartCheckBean();
            hb.setMax(HeartCheckBean.OFF);
            hb.setMin(HeartCheckBean.OFF);
            hb.setInterval(5);
        }
        //加一个null的防护
        if (hb == null) {
            hb = new HeartCheckBean();
            hb.setMax(HeartCheckBean.OFF);
            hb.setMin(HeartCheckBean.OFF);
            hb.setInterval(5);
        }
        hb.setSetType(3);
        return hb;
    }

    //--------------心率区间-----start-------------------------

    /**
     * 计算心率区间 & 锻炼阈值 并保存
     *
     * @param userMaxHR 最大心跳
     */
    public void setHeartRateInterval(int userMaxHR, DataCallback callback) {
        HeartRateIntervalBean heartRateIntervalBean = new HeartRateIntervalBean();
        // Each threshold is a fixed share of the maximum, and the cast truncates it down. For
        // userMaxHR 190 the values are: limit 161 (from 161.5), anaerobic 142 (from 142.5),
        // aerobic 114, fat burn 95 and warm-up 66 (from 66.5). A maximum of 0 gives all zeros, and
        // no range is checked.
        heartRateIntervalBean.setLimintThreshold((int) Math.floor(userMaxHR * 0.85f));
        heartRateIntervalBean.setAnaerobicThreshold((int) Math.floor(userMaxHR * 0.75f));
        heartRateIntervalBean.setAerobicThreshold((int) Math.floor(userMaxHR * 0.60f));
        heartRateIntervalBean.setBurnFatThreshold((int) Math.floor(userMaxHR * 0.5f));
        heartRateIntervalBean.setWarmUpThreshold((int) Math.floor(userMaxHR * 0.35f));
        heartRateIntervalBean.setUserMaxHR(userMaxHR);

        DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
        deviceConfig.setHeartRateInterval(gson.toJson(heartRateIntervalBean));
        deviceConfig.setUpload(0);
        deviceConfig.setUpdateTime(DateUtil.now());
        insertOrReplace(deviceConfig);
        // The result is only stored locally; nothing goes to the watch. The callback must be
        // non-null and is called synchronously with null.
        callback.onSuccess(null);
    }

    /**
     * 获取心率区间 & 锻炼阈值
     *
     * @return 心率区间
     */
    public HeartRateIntervalBean getHeartRateInterval() {
        DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
        HeartRateIntervalBean threshold;
        try {
            // A parse error and a null or empty column both give
            // CardDefaults.defaultHeartRateInterval().
            threshold = gson.fromJson(deviceConfig.getHeartRateInterval(), HeartRateIntervalBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            threshold = CardDefaults.defaultHeartRateInterval();
        }
        if (threshold == null) {
            threshold = CardDefaults.defaultHeartRateInterval();
        }
        return threshold;
    }

    //--------------心率区间-----end---------------------------


    //--------------用户数据同步--------------------------------------------
    public void setSyncUserInfo(UserInfoDomain userInfo, final DataCallback caback) {
        // Only relays the watch's answer; user info is not stored in the config record. A null
        // callback is allowed on both paths.
        baseADDevice.applyConfig(userInfo, new DataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (caback == null) {
                    return;
                }
                caback.onSuccess(data);
            }

            @Override
            public void onFailure(AGException e) {
                e.printStackTrace();
                if (caback == null) {
                    return;
                }
                caback.onFailure(e);
            }
        });
    }

    //======================================================================================================
    // 睡眠段落设置.
    //======================================================================================================

    /**
     * 获取睡眠段落设置.
     *
     * @return 段落.
     */
    public SleepMonitoringPara getSleepPeriod() {
        DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
        SleepMonitoringPara sleepPeriod;
        try {
            // The fallback sets only onOff, to 0x55, the value setSleepPeriod uses for a false
            // switch. The time fields keep whatever the SleepMonitoringPara constructor gives
            // them.
            sleepPeriod = gson.fromJson(deviceConfig.getSleepPeriod(), SleepMonitoringPara.class);
        } catch (Exception e) {
            e.printStackTrace();
            sleepPeriod = new SleepMonitoringPara();
            sleepPeriod.onOff = 0x55;
        }
        //加一个null的防护
        if (sleepPeriod == null) {
            sleepPeriod = new SleepMonitoringPara();
            sleepPeriod.onOff = 0x55;
        }
        return sleepPeriod;
    }

    /**
     * 设置睡眠段落
     *
     * @param startHour   开始小时
     * @param startMinute 开始分钟
     * @param endHour     结束小时
     * @param endMinute   结束分钟
     * @param onOff       开关
     */
    public void setSleepPeriod(final int startHour, final int startMinute, final int endHour, final int endMinute, final boolean onOff, final DataCallback callback) {
        //保存配置
        final SleepMonitoringPara sleepPeriod = new SleepMonitoringPara();
        sleepPeriod.startHour = startHour;
        sleepPeriod.startMinute = startMinute;
        sleepPeriod.endHour = endHour;
        sleepPeriod.endMinute = endMinute;
        // true is encoded as 0xAA and false as 0x55. The same object is sent to the watch and
        // later stored as JSON.
        sleepPeriod.onOff = onOff ? 0xAA : 0x55;

        // The sleep period is saved locally only after the watch accepts it, so a failed write
        // leaves the stored period unchanged.
        baseADDevice.applyConfig(sleepPeriod, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                //向手表应用配置成功以后，刷新本地数据库
                DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
                deviceConfig.setSleepPeriod(gson.toJson(sleepPeriod));
                deviceConfig.setUpload(0);
                deviceConfig.setUpdateTime(DateUtil.now());
                insertOrReplace(deviceConfig);
                if (callback == null) {
                    return;
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(AGException e) {
                if (callback == null) {
                    return;
                }
                callback.onFailure(e);
            }
        });
    }

    //======================================================================================================
    // 久坐提醒.
    //======================================================================================================

    /**
     * 获取久坐提醒.
     * 本地存储没有数据时将使用默认的数据.
     *
     * @return 久坐提醒.
     */
    public LongSit getLongsit() {
        DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
        LongSit longsitBean;
        try {
            // A parse error is turned into null, so that both an error and missing data take the
            // default branch below.
            longsitBean = gson.fromJson(deviceConfig.getLongSit(), LongSit.class);
        } catch (Exception e) {
            e.printStackTrace();
            longsitBean = null;
        }

        if (longsitBean == null) {
            longsitBean = CardDefaults.defaultLongSit();
        } else if (!deviceConfig.getLongSit().contains("noontimeRestOnOff")) {
            longsitBean.setNoontimeRestOnOff(1);
            longsitBean.setNoontimeRestStartHour(12);
            longsitBean.setNoontimeRestEndHour(14);
        }
        return longsitBean;
    }

    public LongSit getLongsit(String defaultAddress) {
        // Same parsing and noon-rest patch, for a given address instead of the current one.
        DeviceConfigDomain deviceConfig = getDeviceConfigDoman(defaultAddress);
        LongSit longsitBean;
        try {
            longsitBean = gson.fromJson(deviceConfig.getLongSit(), LongSit.class);
        } catch (Exception e) {
            e.printStackTrace();
            longsitBean = null;
        }

        if (longsitBean == null) {
            longsitBean = CardDefaults.defaultLongSit();
        } else if (!deviceConfig.getLongSit().contains("noontimeRestOnOff")) {
            longsitBean.setNoontimeRestOnOff(1);
            longsitBean.setNoontimeRestStartHour(12);
            longsitBean.setNoontimeRestEndHour(14);
        }
        return longsitBean;
    }

    /**
     * 设置天气开关.
     *
     * @param weatherOnOff 开关
     */
    public void setWeatherOnOff(final boolean weatherOnOff, final DataCallback callback) {
        // Stores 1 or 0 only after the watch accepted the change. On failure the stored switch is
        // left alone.
        baseADDevice.applyConfig(weatherOnOff, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
                deviceConfig.setWeatherOnOff(weatherOnOff ? 1 : 0);
                deviceConfig.setUpload(0);
                deviceConfig.setUpdateTime(DateUtil.now());
                insertOrReplace(deviceConfig);
                if (callback == null) {
                    return;
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(AGException e) {
                if (callback == null) {
                    return;
                }
                callback.onFailure(e);
            }
        });
    }

    /**
     * 获得天气开关.
     *
     * @return 开关 true 为打开.
     */
    public boolean getWeatherOnOff() {
        DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
        // Only a stored 1 counts as on; 0 or any other value reads as off.
        return deviceConfig.getWeatherOnOff() == 1;
    }

    /**
     * 设置音乐开关.
     *
     * @param musicOnOff 开关
     */
    public void setMusicOnoff(final boolean musicOnOff, final DataCallback callback) {
        // This only writes locally. The callback, when given, receives true after the save.
        DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
        deviceConfig.setMusicOnoff(musicOnOff ? 1 : 0);
        deviceConfig.setUpload(0);
        deviceConfig.setUpdateTime(DateUtil.now());
        insertOrReplace(deviceConfig);
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    /**
     * 保存运动语音设置.
     *
     * @param sportVoiceSet 运动语音设置
     */
    public void setSportVoiceSet(SportVoiceSeting sportVoiceSet) {
        // Null input is ignored. The voice settings go into the same sportSetting column that
        // getSportSetting parses as a SportSettingBean and that the setSportSetting overloads
        // replace. Whichever of these writes last determines what is stored. Nothing is sent to
        // the watch.
        if (sportVoiceSet != null) {
            DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
            deviceConfig.setSportSetting(GsonUtil.toJson(sportVoiceSet));
            deviceConfig.setUpload(0);
            deviceConfig.setUpdateTime(DateUtil.now());
            insertOrReplace(deviceConfig);
        }
    }

    /**
     * 获得音乐开关.
     *
     * @return 开关 true 为打开.
     */
    public boolean getMusicOnoff() {
        DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
        // Only a stored 1 counts as on.
        return deviceConfig.getMusicOnoff() == 1;
    }

    /**
     * 返回勿扰模式的开关
     */
    public boolean getDisturbOnoff() {
        // Goes through getDoNotDisturb, so an unreadable or empty column gives the default switch
        // state.
        return getDoNotDisturb().getOnOFf();
    }

    //=================================================================
    // 勿扰模式设置.
    //=================================================================

    /**
     * 设置勿扰模式.
     *
     * @param doNotDisturb 实体.
     */
    public void setDisturbMode(final DoNotDisturb doNotDisturb, final DataCallback callback) {
        // Uploads through ConfigUploader rather than baseADDevice. On failure the callback's
        // payload is dropped and replaced by an AGException with code -1. The callback must be
        // non-null on both paths.
        ConfigUploader.upload(doNotDisturb, new ConfigCallback() {
            @Override
            public void onSuccess(Object data) {
                DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
                deviceConfig.setDoNotDisturb(gson.toJson(doNotDisturb));
                deviceConfig.setUpload(0);
                deviceConfig.setUpdateTime(DateUtil.now());
                insertOrReplace(deviceConfig);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(Object data) {
                callback.onFailure(new AGException(-1));
            }
        });
    }


    //==============================================================================================
    // 运动模式设置.
    //==============================================================================================

    /**
     * 设置运动模式.
     *
     * @param sportModeSort 实体.
     */
    public void setSportModeSort(SportModeSort sportModeSort, final SportTypeSortDomain sortDomain, final DataCallback callback) {
        // The watch receives sportModeSort, but the local column stores sortDomain, so what is
        // saved is not the object that was sent. Unlike most writers here, this leaves updateTime
        // unchanged.
        baseADDevice.applyConfig(sportModeSort, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
                deviceConfig.setSportTypeSort(gson.toJson(sortDomain));
                deviceConfig.setUpload(0);
                insertOrReplace(deviceConfig);
                if (callback == null) {
                    return;
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(AGException e) {
                if (callback == null) {
                    return;
                }
                callback.onFailure(e);
            }
        });

    }


    /**
     * 取出勿扰模式配置.
     *
     * @return 配置实体.
     */
    public DoNotDisturb getDoNotDisturb() {
        DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
        DoNotDisturb doNotDisturb;
        try {
            // A parse error and a null or empty column both give
            // CardDefaults.defaultDoNotDisturb().
            doNotDisturb = gson.fromJson(deviceConfig.getDoNotDisturb(), DoNotDisturb.class);
        } catch (Exception e) {
            e.printStackTrace();
            doNotDisturb = CardDefaults.defaultDoNotDisturb();
        }
        //加一个null的防护
        if (doNotDisturb == null) {
            doNotDisturb = CardDefaults.defaultDoNotDisturb();
        }
        return doNotDisturb;
    }


    //==============================================================================================
    // 喝水提醒.
    //==============================================================================================

    /**
     * 获取喝水提醒.
     *
     * @return 配置实体.
     */
    public DrinkWaterReminderBean getDrinkWaterReminder() {
        DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
        DrinkWaterReminderBean drinkWater;
        try {
            // A parse error goes straight to the default here, unlike getLongsit, which first
            // turns it into null. Either way the noon-rest key check below only runs on a
            // successfully parsed value.
            drinkWater = gson.fromJson(deviceConfig.getDrinkWaterReminder(), DrinkWaterReminderBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            drinkWater = CardDefaults.defaultDrinkWater();
        }
        if (drinkWater == null) {
            drinkWater = CardDefaults.defaultDrinkWater();
        } else if (!deviceConfig.getDrinkWaterReminder().contains("noontimeRestOnOff")) {
            drinkWater.setNoontimeRestOnOff(1);
            drinkWater.setNoontimeRestStartHour(12);
            drinkWater.setNoontimeRestEndHour(14);
        }
        return drinkWater;
    }

    public DrinkWaterReminderBean getDrinkWaterReminder(String defaultAddress) {
        // Same parsing and noon-rest patch, for a given address.
        DeviceConfigDomain deviceConfig = getDeviceConfigDoman(defaultAddress);
        DrinkWaterReminderBean drinkWater;
        try {
            drinkWater = gson.fromJson(deviceConfig.getDrinkWaterReminder(), DrinkWaterReminderBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            drinkWater = CardDefaults.defaultDrinkWater();
        }
        if (drinkWater == null) {
            drinkWater = CardDefaults.defaultDrinkWater();
        } else if (!deviceConfig.getDrinkWaterReminder().contains("noontimeRestOnOff")) {
            drinkWater.setNoontimeRestOnOff(1);
            drinkWater.setNoontimeRestStartHour(12);
            drinkWater.setNoontimeRestEndHour(14);
        }
        return drinkWater;
    }

    public void setActivitySwitch(final ActivitySwitchBean activitySwitch, final DataCallback callback) {
        // Works like setDisturbMode. The switch is saved only after a successful upload, failures
        // become code -1, and the callback must be non-null.
        ConfigUploader.upload(activitySwitch, new ConfigCallback() {
            @Override
            public void onSuccess(Object data) {
                DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
                deviceConfig.setActivitySwitch(gson.toJson(activitySwitch));
                deviceConfig.setUpload(0);
                deviceConfig.setUpdateTime(DateUtil.now());
                insertOrReplace(deviceConfig);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(Object data) {
                callback.onFailure(new AGException(-1));
            }
        });

    }

    public ActivitySwitchBean getActivitySwitch() {
        DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
        ActivitySwitchBean activitySwitch;
        try {
            // The fallback is a fresh ActivitySwitchBean with its constructor defaults, not a
            // CardDefaults value.
            activitySwitch = gson.fromJson(deviceConfig.getActivitySwitch(), ActivitySwitchBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            activitySwitch = new ActivitySwitchBean();
        }
        if (activitySwitch == null) {
            activitySwitch = new ActivitySwitchBean();
        }
        return activitySwitch;
    }


    //----------------设备重启----------------------------------------------------------------------

    /**
     * 手表重启.
     *
     * @param callback 手表响应回调.
     */
    public void reStartDevice(DataCallback callback) {
        // Only forwards to the band; no local state is touched.
        baseADDevice.restartDevice(callback);
    }

    //=====================================================================================
    // 消息提醒.
    //=====================================================================================

    /**
     * 设置来电提醒.
     *
     * @param noticeDomain 设置
     * @param callback      与手表交互的回调
     */
    public void setNoticeDomain(final NoticeDomain noticeDomain, final DataCallback callback) {
        // A connection is required even though nothing is sent to the watch here. When
        // disconnected, the failure is reported and nothing is stored.
        if (checkConfig(callback)) {
            return;
        }
        DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
        // With call reminders off, callDelay is forced to 3 on the caller's own object before it
        // is serialized. Both the stored JSON and the caller's object then hold 3.
        if (!noticeDomain.isCallonOff()) {
            noticeDomain.callDelay = 3;
        }
        String json = gson.toJson(noticeDomain);
        deviceConfig.setNoticeOnOff(json);
        deviceConfig.setUpload(0);
        deviceConfig.setUpdateTime(DateUtil.now());
        insertOrReplace(deviceConfig);
        if (callback != null) {
            // The callback receives the stored JSON string, not the NoticeDomain.
            callback.onSuccess(json);
        }
    }

    /**
     * Returns true when the current device is not connected, which tells the caller to stop. By
     * then the failure, code -1, has already gone to the callback if one was given. When connected
     * it returns false and calls nothing.
     */
    private boolean checkConfig(DataCallback callback) {
        if (!BraceLetDeviceManager.getInstance().isConnected(DeviceContract.getCurrentDevice())) {
            if (callback != null) {
                callback.onFailure(new AGException(-1, "蓝牙未连接"));
            }
            return true;
        }
        return false;
    }

    /**
     * 获取来电提醒设置.
     *
     * @return 配置实体
     */
    public NoticeDomain getNoticeDomain() {
        return getNoticeDomain(DeviceContract.getCurrentAddress());
    }

    public NoticeDomain getNoticeDomain(String currentAddress) {
        NoticeDomain deviceNoticeBean = null;

        // With an empty address nothing is read, and the default notice is returned below.
        if (!TextUtils.isEmpty(currentAddress)) {
            DeviceConfigDomain deviceConfig = getDeviceConfigDoman(currentAddress);
            try {
                // When the column is null or empty, fromJson returns null and the next call
                // throws. The catch then yields CardDefaults.defaultNotice().
                deviceNoticeBean = gson.fromJson(deviceConfig.getNoticeOnOff(), NoticeDomain.class);
                // 旧的总开关拆分成 QQ1 QQ2 QQ3、Skype1 Skype2、Line1 Line2，并写回数据库
                if (deviceNoticeBean.isQQonOff() || deviceNoticeBean.isSkype() || deviceNoticeBean.isLineOnOff()) {
                    if (deviceNoticeBean.isQQonOff()) {
                        deviceNoticeBean.setQQ1onOff(true);
                        deviceNoticeBean.setQQ2onOff(true);
                        deviceNoticeBean.setQQ3onOff(true);
                        deviceNoticeBean.setQQonOff(false);
                    }
                    if (deviceNoticeBean.isSkype()) {
                        deviceNoticeBean.setSkype1OnOff(true);
                        deviceNoticeBean.setSkype2OnOff(true);
                        deviceNoticeBean.setSkype(false);
                    }
                    if (deviceNoticeBean.isLineOnOff()) {
                        deviceNoticeBean.setLine1OnOff(true);
                        deviceNoticeBean.setLine2OnOff(true);
                        deviceNoticeBean.setLineOnOff(false);
                    }
                    deviceConfig.setNoticeOnOff(gson.toJson(deviceNoticeBean));
                    deviceConfig.setUpload(0);
                    deviceConfig.setUpdateTime(DateUtil.now());
                    insertOrReplace(deviceConfig);
                }
            } catch (Exception e) {
                e.printStackTrace();
                deviceNoticeBean = CardDefaults.defaultNotice();
            }
        }
        if (deviceNoticeBean == null) {
            deviceNoticeBean = CardDefaults.defaultNotice();
        }
        return deviceNoticeBean;
    }

    /**
     * 获取第三方消息开关.
     *
     * @return 开关 true 为打开.
     */
    public boolean getNoticeOnOff() {
        // This getter and the two below each parse the notice record again through
        // getNoticeDomain. A plain read can therefore run the one-time switch split and save the
        // record.
        return getNoticeDomain().isOnOff();
    }

    /**
     * 电话提醒。
     *
     * @return  开关 true 为打开.
     */
    public boolean getCallReminderOnOff() {
        return getNoticeDomain().isCallonOff();
    }

    public int getNoticeCallDelay() {
        return getNoticeDomain().getCallDelay();
    }

    //--------------表盘获取，以及设置-----------start------------------------

    /**
     * 获取本地存储的手表的表盘
     *
     * @return 本地存储的表盘
     */
    public int getWatchDialIndex() {
        //本地存储的表盘
        DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
        // Returns the raw stored index with no default handling.
        return deviceConfig.getWatchDial();
    }

    /**
     * 设置手表的表盘id
     *
     * @param dialIndex 表盘的位置
     */
    public void setDial(final int dialIndex, final DataCallback callback) {
        // The index is stored only after the watch accepts it, so the local dial follows the
        // watch.
        baseADDevice.applyConfig(dialIndex, new DataCallback() {

            @Override
            public void onSuccess(Object data) {
                // 表盘配置成功之后刷新本地存储
                DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
                deviceConfig.setWatchDial(dialIndex);
                deviceConfig.setUpload(0);
                deviceConfig.setUpdateTime(DateUtil.now());
                insertOrReplace(deviceConfig);
                if (callback == null) {
                    return;
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(AGException e) {
                if (callback == null) {
                    return;
                }
                callback.onFailure(e);
            }
        });

    }

    //--------------表盘获取，以及设置-----------end------------------------

    /**
     * 设置本地存储的手表的表盘，用于从市场跳转时
     *
     * @param dialIndex 表盘的位置
     */
    public void setMarketDial(int dialIndex) {
        // Local only: the watch is not contacted. The stored index can differ from the watch's
        // dial until setDial is next called.
        DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
        deviceConfig.setWatchDial(dialIndex);
        deviceConfig.setUpload(0);
        deviceConfig.setUpdateTime(DateUtil.now());
        insertOrReplace(deviceConfig);
    }

    /**
     * 获取本地存储的手表的显示模式。当前正在显示运动模式，还是表盘模式
     *
     * @return 本地存储的显示模式
     */
    public int getDisplayMode() {
        //本地存储的显示模式
        DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
        // Returns the raw stored mode with no default handling.
        return deviceConfig.getDisplayMode();
    }

    /**
     * 设置手表显示模式.
     *
     * @param mode 模式
     */
    public void setDisplayMode(final int mode, final DataCallback callback) {
        // Uses sendCommand rather than applyConfig. The mode is stored only after success.
        baseADDevice.sendCommand(mode, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                // 设置显示模式成功之后刷新本地存储
                DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
                deviceConfig.setDisplayMode(mode);
                deviceConfig.setUpload(0);
                deviceConfig.setUpdateTime(DateUtil.now());
                insertOrReplace(deviceConfig);
                if (callback == null) {
                    return;
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(AGException e) {
                if (callback == null) {
                    return;
                }
                callback.onFailure(e);
            }
        });
    }

    //==================闹钟====================================================================

    //获取本地的闹钟,每一次获取前先检验一下闹钟是否有是已经过期了的
    public List<DongHaAlarm> getDonghaAlarm() {
        // Reading can also write. checkOutAlarmList drops expired one-shot alarms and saves the
        // shortened list.
        DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
        String json = deviceConfig.getAlarm();
        List<DongHaAlarm> alarmList;
        try {
            // The TypeToken carries the element type so that Gson builds DongHaAlarm objects
            // instead of generic maps.
            alarmList = gson.fromJson(json, new TypeToken<List<DongHaAlarm>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            alarmList = new ArrayList<>();
        }
        if (alarmList == null) {
            alarmList = new ArrayList<>();
        }
        return checkOutAlarmList(alarmList);
    }


    /**
     * 对已经过期了的闹钟进行处理：开启并且无重复的闹钟，如果已经过期则移除
     *
     * @param list 闹钟的集合
     * @return 存有执行完毕后，返回的集合
     */
    public List<DongHaAlarm> checkOutAlarmList(List<DongHaAlarm> list) {
        boolean isChange = false;
        List<DongHaAlarm> newList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DongHaAlarm bean = list.get(i);
            // An alarm counts as one-shot when none of its weekday flags is set. An empty
            // weekRepeat array also counts as one-shot.
            boolean[] weekRepeat = bean.getWeekRepeat();
            boolean isNoRepeat = true;
            for (int j = 0; j < weekRepeat.length; j++) {
                if (weekRepeat[j]) {
                    isNoRepeat = false;
                    break;
                }
            }
            // Example: a switched-on one-shot alarm whose date and time have passed is dropped.
            // The same alarm switched off is kept, and so is any alarm with a weekday set,
            // whatever its date.
            if (isNoRepeat && isOuted(bean) && bean.getOn_off()) {
                isChange = true;
            } else {
                newList.add(bean);
            }
        }
        // The record is saved only when something was removed, so reading an unchanged list writes
        // nothing. A new list is returned either way.
        if (isChange) {
            DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
            deviceConfig.setAlarm(GsonUtil.toJson(newList));
            deviceConfig.setUpload(0);
            deviceConfig.setUpdateTime(DateUtil.now());
            insertOrReplace(deviceConfig);
        }
        return newList;
    }

    /**
     * 判断闹钟是否已经过期，
     *
     * @return 是否已经过期
     */
    public static boolean isOuted(DongHaAlarm alarm) {
        // Static and stateless: the result depends only on the alarm's own year, month, day, hour
        // and minute, checked by DateUtil.isPast.
        return DateUtil.isPast(alarm.getYear(), alarm.getMonth(), alarm.getDay(), alarm.getAlarmHour(), alarm.getAlarmMinute());
    }


    /**
     * 设置手表 配置的运动项目
     *
     * @param sportTypeSort 配置的运动类型
     */
    public void setSportType(SportTypeSortDomain sportTypeSort, DataCallback callback) {
        // Always writes to the watch first, by passing direct as true.
        setSportType(true, sportTypeSort, callback);
    }

    /**
     * 设置手表 配置的运动项目
     *
     * @param direct 是否直接写入手表
     * @param sortDomain 配置的运动类型
     */
    public void setSportType(boolean direct, final SportTypeSortDomain sortDomain, final DataCallback callback) {
        // With direct true, the config is sent to the watch and saved only on success. With direct
        // false, it is saved locally only and true is reported at once. Neither path changes
        // updateTime.
        if (direct) {
            baseADDevice.applyConfig(sortDomain, new DataCallback() {
                @Override
                public void onSuccess(Object data) {
                    DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
                    deviceConfig.setSportTypeSort(gson.toJson(sortDomain));
                    deviceConfig.setUpload(0);
                    insertOrReplace(deviceConfig);
                    if (callback == null) {
                        return;
                    }
                    callback.onSuccess(data);
                }

                @Override
                public void onFailure(AGException e) {
                    if (callback == null) {
                        return;
                    }
                    callback.onFailure(e);
                }
            });
        } else {
            DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
            deviceConfig.setSportTypeSort(gson.toJson(sortDomain));
            deviceConfig.setUpload(0);
            insertOrReplace(deviceConfig);

            if (callback == null) {
                return;
            }
            callback.onSuccess(true);
        }
    }

    //----------------抬手亮屏--------------------------------------------------------------------

    /**
     * 获取本地存储的 手势设置 抬手亮屏.
     */
    public UpHandGesture getUpHand() {
        DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
        UpHandGesture upHandGestrue;
        try {
            // A parse error and a null or empty column both give CardDefaults.defaultUpHand().
            upHandGestrue = gson.fromJson(deviceConfig.getUpHandGestrue(), UpHandGesture.class);
        } catch (Exception e) {
            e.printStackTrace();
            upHandGestrue = CardDefaults.defaultUpHand();
        }

        //加一个null的防护
        if (upHandGestrue == null) {
            upHandGestrue = CardDefaults.defaultUpHand();
        }
        return upHandGestrue;
    }

    public UpHandGesture getUpHand(String defaultAddress) {
        // Same parsing and fallback, for a given address.
        DeviceConfigDomain deviceConfig = getDeviceConfigDoman(defaultAddress);
        UpHandGesture upHandGestrue;
        try {
            upHandGestrue = gson.fromJson(deviceConfig.getUpHandGestrue(), UpHandGesture.class);
        } catch (Exception e) {
            e.printStackTrace();
            upHandGestrue = CardDefaults.defaultUpHand();
        }

        //加一个null的防护
        if (upHandGestrue == null) {
            upHandGestrue = CardDefaults.defaultUpHand();
        }
        return upHandGestrue;
    }

    /**
     * 设置 抬起亮屏的设置
     *
     * @param upHandGestrue domain 抬起亮屏的设置
     */
    public void setUpHand(final UpHandGesture upHandGestrue, final DataCallback callback) {
        // The gesture is stored locally only after the watch accepts it.
        baseADDevice.applyConfig(upHandGestrue, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                //配置数据到手表后，将接口所传数据封装，存本地
                DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
                deviceConfig.setUpHandGestrue(gson.toJson(upHandGestrue));
                deviceConfig.setUpload(0);
                deviceConfig.setUpdateTime(DateUtil.now());
                insertOrReplace(deviceConfig);
                if (callback == null) {
                    return;
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(AGException e) {
                if (callback == null) {
                    return;
                }
                callback.onFailure(e);
            }
        });

    }


    //---------- 运动项目设置-----------------------------------------------------------------

    public SportTypeDomain getSportType() {
        getDeviceConfigDoman();
        return null;
    }


    /**
     * 取运动项目配置
     *
     * @return 返回本地需要的 运动项目配置
     */
    public SportTypeSortDomain getSportTypeSortDomain() {
        DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
        SportTypeSortDomain sportSortDomain;
        try {
            // The fallback is sized from the current device's sport_show_num feature value, so it
            // depends on which device is selected.
            sportSortDomain = gson.fromJson(deviceConfig.getSportTypeSort(), SportTypeSortDomain.class);
        } catch (Exception e) {
            e.printStackTrace();
            sportSortDomain = new SportTypeSortDomain(DeviceContract.getFeatures().sport_show_num);
        }
        if (sportSortDomain == null) {
            sportSortDomain = new SportTypeSortDomain(DeviceContract.getFeatures().sport_show_num);
        }
        return sportSortDomain;

    }


    //--------------------------单位设置--------------------------------------------------
    public void setUnit(final Units units, final DataCallback callback) {
        // Saves into the record's units column after success. getUnits and getIdoUnits read units
        // through DongHaDao.loadUnits, not from this column.
        baseADDevice.applyConfig(units, true, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
                deviceConfig.setUnits(gson.toJson(units));
                deviceConfig.setUpload(0);
                deviceConfig.setUpdateTime(DateUtil.now());
                insertOrReplace(deviceConfig);
                if (callback == null) {
                    return;
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(AGException e) {
                if (callback == null) {
                    return;
                }
                callback.onFailure(e);
            }
        });
    }

    /**
     * 取手表的单位，预留备用
     *
     * @return 返回本地存储的 单位config
     */
    public UnitBean getUnits() {
        String address = DeviceContract.getCurrentAddress();
        // The loaded bean is changed in place and returned, and this method does not save it. When
        // the device's capability says inch units are unsupported, dist is forced to 1. A missing
        // device or capability leaves dist as stored.
        UnitBean units = DongHaDao.getInstance().loadUnits(address);
        BleDevice device = DeviceContract.getDeviceByAddress(address);
        if (device != null) {
            DeviceCapability capability = device.getmDeviceCapability();
            if (capability != null && !capability.isSupportInchUnits) {
                Logger.d("sport 获得单位" + capability.isSupportInchUnits, LogTag.SPORT);
                units.dist = 1;
            }
        }
        // 24小时制为1，12小时制为2
        units.timeMode = DateFormat.is24HourFormat(AppContext.getContext()) ? 1 : 2;
        return units;
    }

    /**
     * 将本地存储的单位转换为 Units 实体
     * @return 单位实体
     */
    public Units getIdoUnits() {
        // Copies the fields one by one into a new Units. temp is set to 1 on the loaded bean
        // first, so the result's temp is always 1. Unlike getUnits, dist and timeMode are copied
        // exactly as stored.
        UnitBean units = DongHaDao.getInstance().loadUnits(DeviceContract.getCurrentAddress());
        Units oldUnit = new Units();
        oldUnit.dist = units.dist;
        oldUnit.language = units.language;
        units.temp = 1;
        oldUnit.temp = units.temp;
        oldUnit.stride = units.stride;
        oldUnit.strideRun = units.strideRun;
        oldUnit.strideGPSCal = units.strideGPSCal;
        oldUnit.timeMode = units.timeMode;
        oldUnit.weekStartDate = units.weekStartDate;
        oldUnit.weight = units.weight;
        return oldUnit;
    }

    /**
     * 获取防丢失开关
     * @return 是否开启防丢失功能，Mode == 1 为开启
     */
    public boolean getAntilostonOff() {
        DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
        AntilostInfos anti;
        try {
            // A parse error or missing JSON falls back silently to a fresh AntilostInfos. Only
            // mode 1 reads as on.
            anti = gson.fromJson(deviceConfig.getAntilostInfo(), AntilostInfos.class);
        } catch (Exception e) {
            anti = new AntilostInfos();
        }
        if (anti == null) {
            anti = new AntilostInfos();
        }
        return anti.getMode() == 1;

    }

    /**
     * 设置防丢失的模式.
     *
     * @param onOff    on off就是开关.
     */
    public void setAntilost(final int onOff, final DataCallback callback) {

    }

    /**
     * 设置手表查找手机
     *
     * @param isOn     是否打开
     * @param callback 回调
     */
    public void setFindPhone(final boolean isOn, final ConfigCallback callback) {
        SwitchConfig switchConfig = new SwitchConfig();
        switchConfig.setEnabled(isOn);
        switchConfig.setSwitchType(SwitchConfig.SwitchType.FIND_PHONE);
        final BleDevice cdevice = DeviceContract.getCurrentDevice();
        // If the current device's Bluetooth name contains DeviceNames.PREFIX and is not
        // EXCLUDED_NAME (compared without case), success is reported at once and nothing is
        // uploaded. Every other case, including no selected device, goes through ConfigUploader.
        // Nothing is saved locally, and the callback must be non-null on the first path.
        if (cdevice != null && cdevice.getBluetoothName().contains(DeviceNames.PREFIX) && !DeviceNames.EXCLUDED_NAME.equalsIgnoreCase(
                cdevice.getBluetoothName())) {
            callback.onSuccess(null);
        } else {
            ConfigUploader.upload(switchConfig, callback);
        }
    }

    /**
     * Request body for getWatchAlarm. Gson writes its one public field under the key flag.
     */
    private static class Flag {
        public int flag;
    }

    /**
     * 获取本地的查找手机开关
     *
     * @return 开关
     */
    public boolean getFindPhoneOff() {
        DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
        // A newly seeded record reads true here, because getDeviceConfigDoman sets find-phone to 1
        // when it fills the long-sit defaults.
        return deviceConfig.getFindPhoneOnOff() == 1;
    }

    public boolean getFindPhoneOff(String address) {
        // Same check for a given address, which is seeded the same way if its long-sit column is
        // empty.
        DeviceConfigDomain deviceConfig = getDeviceConfigDoman(address);
        return deviceConfig.getFindPhoneOnOff() == 1;
    }


    /**
     * 获取本地的遥控拍照开关
     *
     * @return 获取本地的遥控拍照开关
     */
    public boolean getRemoteShootingOff() {
        DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
        // Only a stored 1 counts as on.
        return deviceConfig.getRemoteShooting() == 1;
    }

    /**
     * 设置遥控拍照开关
     *
     * @param isOn     开关
     * @param callback 和蓝牙交互的回调
     */
    public void setRemoteShootingOff(final boolean isOn, final ConfigCallback callback) {
        // Only uploads the switch. The column that getRemoteShootingOff reads is not updated here.
        SwitchConfig switchConfig = new SwitchConfig();
        switchConfig.setEnabled(isOn);
        switchConfig.setSwitchType(SwitchConfig.SwitchType.CAMERA_CONTROL);

        ConfigUploader.upload(switchConfig, callback);

    }

    /**
     * 设置屏幕亮度
     *
     * @param screenBrightness 亮度的配置实体类
     */
    public void setBrightness(final ScreenBrightness screenBrightness, final DataCallback callback) {
        // The brightness is stored locally only after the watch accepts it.
        baseADDevice.applyConfig(screenBrightness, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
                deviceConfig.setBrightnessSet(gson.toJson(screenBrightness));
                deviceConfig.setUpload(0);
                deviceConfig.setUpdateTime(DateUtil.now());
                insertOrReplace(deviceConfig);
                if (callback == null) {
                    return;
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(AGException e) {
                if (callback == null) {
                    return;
                }
                callback.onFailure(e);
            }
        });

    }

    /**
     * @return 获取手表的屏幕亮度设置
     */
    public ScreenBrightness getBrightness() {
        DeviceConfigDomain deviceConfig = getDeviceConfigDoman();
        ScreenBrightness brightness;
        try {
            // A parse error and a null or empty column both give CardDefaults.defaultBrightness().
            brightness = gson.fromJson(deviceConfig.getBrightnessSet(), ScreenBrightness.class);
        } catch (Exception e) {
            e.printStackTrace();
            brightness = CardDefaults.defaultBrightness();
        }

        if (brightness == null) {
            brightness = CardDefaults.defaultBrightness();
        }
        return brightness;
    }

    public void setDistanceMode(final boolean isOn, final DataCallback callback) {

    }

    public void setTimeMode(final boolean is24, final DataCallback callback) {
    }


}
