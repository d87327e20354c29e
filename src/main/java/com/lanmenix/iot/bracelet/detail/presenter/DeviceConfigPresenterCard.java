/*
 * Keeps one cached device-configuration record and its derived unit settings for each bracelet,
 * and routes every setting change between the UI, the connected device and the local config table.
 * getInstance hands out one card per device. Getters go through loadConfigDomain, which loads or
 * creates the record for the device's MAC under a write lock, fills in defaults on a fresh record,
 * and then parses the relevant JSON column with a fallback default. Most setters check the
 * Bluetooth link and push the setting through ConfigPushWrapper.syncSettings; only after the
 * device acknowledges do they write the JSON back, reset the upload flag, stamp the update time
 * and save. A few setters only save locally. EventBus database-change and device messages force a
 * reload or clear the caches, so later reads see fresh data.
 */
package com.lanmenix.iot.bracelet.detail.presenter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.bracelet.contract.configs.AlarmRemindConfig;
import com.lanmenix.iot.bracelet.contract.configs.ScreenDisplayConfig;
import com.lanmenix.iot.bracelet.contract.configs.SwitchConfig;
import com.lanmenix.iot.bracelet.contract.device.BraceletDeviceHelper;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.bracelet.manager.settings.BraceLetDeviceSettingsHelper;
import com.lanmenix.iot.bracelet.util.NoticeHelper;
import com.lanmenix.iot.bracelet.util.SPForUser;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.data.DataBaseChangeMessage;
import com.lanmenix.iot.common.db.data.deviceconfig.DeviceConfigDataSourceHelper;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.domain.NoticeDomain;
import com.lanmenix.iot.common.domain.SportTypeSortDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.entity.NoticeBean;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.ActivitySwitchBean;
import com.lanmenix.iot.common.model.BloodOxygenCheckBen;
import com.lanmenix.iot.common.model.DoNotDisturb;
import com.lanmenix.iot.common.model.DongHaAlarm;
import com.lanmenix.iot.common.model.DrinkWaterReminderBean;
import com.lanmenix.iot.common.model.HeartCheckBean;
import com.lanmenix.iot.common.model.LongSit;
import com.lanmenix.iot.common.model.MessageNotification;
import com.lanmenix.iot.common.model.ScreenBrightness;
import com.lanmenix.iot.common.model.UnitBean;
import com.lanmenix.iot.common.model.Units;
import com.lanmenix.iot.common.model.UpHandGesture;
import com.lanmenix.iot.common.model.health.HeartRateIntervalBean;
import com.lanmenix.iot.common.model.sport.SportModeSort;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.iot.common.utils.Util;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceConfigPresenterCard extends BaseDevicePresenterCard {

    /**
     * One card per device object, created lazily by getInstance. The map is only touched inside
     * that synchronized static method, which keeps concurrent lookups from creating two cards for
     * the same device.
     */
    private static Map<Device, DeviceConfigPresenterCard> cardsByDevice = new HashMap<>();

    /**
     * Guards configDomain and unitCache. Even plain reads take the write lock, and a read hold is
     * dropped first, because a ReentrantReadWriteLock cannot upgrade a held read lock to a write
     * lock and would block forever trying.
     */
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    private BleDevice bleDevice;

    /**
     * Cached config row for the current MAC. It is null until first use and after a device change,
     * and it is reloaded whenever force is set or the requested MAC differs from its device id.
     */
    private DeviceConfigDomain configDomain;
    /**
     * Units derived from configDomain and then overridden by the current user's profile. Every
     * reload of configDomain clears it, so it is rebuilt on the next getUnits call.
     */
    private UnitBean unitCache;

    private Gson gson = new Gson();

    public DeviceConfigPresenterCard() {
        EventBusHelper.register(this);
    }

    /**
     * ASYNC delivery runs on an EventBus background thread, which matters because the reloads
     * below block on database queries.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.ASYNC)
    public void handleDataBaseChange(DataBaseChangeMessage databaseChangeBean) {
        LogUtil.debugAndSave("data base change : " + databaseChangeBean, LogPath.bugDir);
        if (databaseChangeBean == null) {
            return;
        }

        if (TextUtils.equals(databaseChangeBean.getTableName(), "t_device_config")) {
            // 设备相关的设置信息变更
            lock.readLock().lock();
            try {
                // The cached record's device id is preferred over the current device's MAC, so the
                // row that is already in memory is the one refreshed.
                String deviceMac = null;
                if (configDomain != null) {
                    deviceMac = configDomain.getDeviceId();
                } else if (bleDevice != null) {
                    deviceMac = bleDevice.getMac();
                }

                if (!TextUtils.isEmpty(deviceMac)) {
                    LogUtil.debugAndSave("设备设置信息发生变更， 更新内存中 functionDomain 对象， mac：" + deviceMac, LogPath.bugDir);
                    // force=true bypasses the cache check, so the row is re-read even when the MAC
                    // matches; loadConfigDomain takes the write lock itself.
                    loadConfigDomain(deviceMac, true);
                }
            } finally {
                if (lock.getReadHoldCount() > 0) {
                    lock.readLock().unlock();
                }
            }
        } else if (TextUtils.equals(databaseChangeBean.getTableName(), "t_user")) {
            // A change to the user table matters here because loadUnitBean copies the distance,
            // temperature and weight units from the current user record.
            lock.writeLock().lock();
            try {
                // The MAC is taken from the cached units first and then from the device; with
                // neither, the cache is simply dropped.
                String deviceid = unitCache != null ? unitCache.deviceid : (bleDevice != null ? bleDevice.getMac() : null);
                if (!TextUtils.isEmpty(deviceid)) {
                    unitCache = loadUnitBean(deviceid, true);
                } else {
                    unitCache = null;
                }
            } finally {
                // The write lock is reentrant, so the nested loadUnitBean and loadConfigDomain
                // calls leave this outer hold in place.
                lock.writeLock().unlock();
            }

        }
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.ASYNC)
    public void handleDataBaseChange(BaseMessage message) {
        // Type 101 carries a Device. Only a message for this card's own MAC clears its caches;
        // messages for other devices return early.
        if (message.getType() == 101) {
            Device device = (Device) message.getData();
            if (device == null || !TextUtils.equals(device.getMac(), bleDevice.getMac())) {
                return;
            }
            // The read hold is released before the write lock is taken, because the lock cannot
            // upgrade from read to write.
            if (lock.getReadHoldCount() > 0) {
                lock.readLock().unlock();
            }
            try {
                lock.writeLock().lock();

                // Clearing both caches defers the reload to the next getter, which then reads the
                // row fresh from the database.
                configDomain = null;
                unitCache = null;

            } finally {
                lock.writeLock().unlock();
            }

        }
    }


    /**
     * The same device object always returns the same card. A new card gets setDevice before it is
     * stored, so it never appears in the map without a device.
     */
    public synchronized static DeviceConfigPresenterCard getInstance(BleDevice device) {
        DeviceConfigPresenterCard card = cardsByDevice.get(device);
        if (card == null) {
            card = new DeviceConfigPresenterCard();
            // For a brand-new card bleDevice is still null, so setDevice always takes its branch
            // here and starts with empty caches.
            card.setDevice(device);

            cardsByDevice.put(device, card);
        }

        return card;
    }


    public Gson getGson() {
        return gson;
    }

    /**
     * Assigning a different device object drops both caches, so the next getter loads the config
     * of the new MAC. Passing the same object again keeps the caches.
     */
    public void setDevice(BleDevice device) {
        if (this.bleDevice != device) {
            this.bleDevice = device;

            if (lock.getReadHoldCount() > 0) {
                lock.readLock().unlock();
            }
            lock.writeLock().lock();
            try {
                this.configDomain = null;
                unitCache = null;

            } finally {
                lock.writeLock().unlock();
            }

        }


    }

    public String getMac() {
        return bleDevice != null ? bleDevice.getMac() : null;
    }

    public DeviceConfigDomain getConfigDomain() {
        return getConfigDomainByMac(getMac());
    }

    /**
     * Work is deferred until subscription: each subscriber triggers one getUnits call on its
     * subscribing thread, receives a single value and then completion.
     */
    public Observable<UnitBean> observeUnitBean() {
        return Observable.create((ObservableEmitter<UnitBean> e) -> emitUnitBean(e));
    }

    private void emitUnitBean(ObservableEmitter<UnitBean> emitter) throws Exception {
        UnitBean unitBean = getUnits();
        emitter.onNext(unitBean);
        emitter.onComplete();
    }


    public DeviceConfigDomain getConfigDomainByMac(String mac) {
        return loadConfigDomain(mac, false);
    }

    /**
     * Returns the cached row unless force is set, the cache is empty, or a non-empty MAC differs
     * from the cached device id. Otherwise it loads or creates the row, and seeds defaults when
     * the long-sit column is empty. The write lock is held for the whole load, so concurrent
     * callers wait instead of loading twice. The call blocks the calling thread until the data
     * source emits.
     */
    public DeviceConfigDomain loadConfigDomain(String deviceMac, boolean force) {

        try {
            // A read hold would make the following writeLock().lock() wait forever, so it is
            // released first.
            if (lock.getReadHoldCount() > 0) {
                lock.readLock().unlock();
            }

            lock.writeLock().lock();

            // An empty MAC never counts as a mismatch. With an empty MAC the cached row is kept
            // unless force is set or the cache is empty.
            if (force || configDomain == null || (!TextUtils.isEmpty(deviceMac) && !TextUtils.equals(configDomain.getDeviceId(), deviceMac))) {
                LogUtil.debugAndSave("初始化 functionDomain， force：" + force + ", functionDomain is null:" + (configDomain == null), LogPath.syncDir);
                if (configDomain != null) {
                    LogUtil.debugAndSave("old functionDomain, DeviceId:" + configDomain.getDeviceId() + ", deviceMac:" + deviceMac, LogPath.syncDir);
                }
                // Units are derived from this row, so they are invalidated whenever the row is
                // replaced.
                unitCache = null;
                // getOrCreate is used, so a MAC with no stored row still yields a record that the
                // defaults below can fill.
                configDomain = DeviceConfigDataSourceHelper.getOrCreate(deviceMac).blockingFirst();

                // An empty long-sit column marks a row that has never been initialised. All
                // defaults below are applied together and written once, so later loads of the same
                // MAC skip this block.
                if (configDomain != null && !TextUtils.isEmpty(deviceMac) && TextUtils.isEmpty(configDomain.getLongSit())) {
                    // 设置默认的 longSit 信息
                    LogUtil.debugAndSave("初始化 DeviceConfigDomain: logSit is null or empty", LogPath.syncDir);

                    configDomain.setLongSit(gson.toJson(BraceLetDeviceSettingsHelper.defaultLongSit()));
                    configDomain.setFindPhoneOnOff(1);
                    configDomain.setUpload(0);
                    configDomain.setUpdateTime(DateUtil.getCurrentDateTime());

                    NoticeDomain noticeDomain = new NoticeDomain();
                    noticeDomain.setCallonOff(true);
                    noticeDomain.setOnOff(true);
                    noticeDomain.setMsgonOff(true);
                    // The device record is looked up by MAC so that NoticeHelper can build the
                    // notification list this device offers.
                    Device device = Util.toDevice(DeviceDomainDataSourceHelper.getInstance().queryDeviceByMac(deviceMac).blockingFirst());
                    BleDevice bleDevice = (BleDevice) device;

                    NoticeHelper helper = NoticeHelper.create(bleDevice, noticeDomain);
                    // Every notification known to the helper is switched on, so a fresh device
                    // starts with all message reminders enabled.
                    for (Map.Entry<String, NoticeBean> entry : helper.getNoticeBeans().entrySet()) {
                        helper.applySwitch(noticeDomain, entry.getKey(), true);
                    }

                    String defNotice = GsonUtil.toJson(noticeDomain);


                    configDomain.setMusicOnoff(1);
                    configDomain.setWeatherOnOff(1);
                    configDomain.setNoticeOnOff(defNotice);
                    configDomain.setUpload(0);
                    configDomain.setUpdateTime(DateUtil.getCurrentDateTime());
                    // The silent variant stores the seeded defaults while still inside the write
                    // lock. The in-memory row returned below already carries them, whether or not
                    // the write has finished.
                    DeviceConfigDataSourceHelper.insertOrReplaceSilently(configDomain);
                }
            }

            return configDomain;
        } finally {
            lock.writeLock().unlock();
        }

    }

    /**
     * 设置闹钟
     */
    public void setAlarms(final List<DongHaAlarm> alarms, final BaseCallback listener, boolean needSyncServer) {
        // Runs only after the device acknowledges the alarm push. It marks each alarm as synced,
        // which changes the caller's objects, then stores the list in the config row. An empty
        // list clears the column.
        BaseCallback callback = new BaseCallback() {
            @Override
            public void onSuccess2(Object result) {
                DeviceConfigDomain domain = getConfigDomain();
                for (DongHaAlarm alarm : alarms) {
                    alarm.syn = true;
                }
                // An empty list stores null rather than an empty JSON array. Either way the upload
                // flag is reset.
                if (alarms.size() == 0) {
                    domain.setAlarm(null);
                    domain.setUpload(0);
                } else {
                    domain.setAlarm(gson.toJson(alarms));
                    domain.setUpload(0);
                }
                domain.setUpdateTime(DateUtil.getCurrentDateTime());

                saveConfigDomain(domain);
                if (listener != null) {
                    listener.onSuccess2(result);
                }
            }

            @Override
            public void onError2(AGException ex) {
                ex.printStackTrace();
                if (listener != null) {
                    listener.onError2(ex);
                }
            }
        };

        // A disconnected device fails fast through the listener, and the callback above is never
        // invoked.
        if (rejectIfDisconnected(listener)) {
            return;
        }

        AlarmRemindConfig alarmRemindConfig = new AlarmRemindConfig();
        alarmRemindConfig.setNeedSyncServer(needSyncServer);
        alarmRemindConfig.setAlarms(alarms);
        // needSyncServer travels inside the config object, so whether the change also reaches the
        // server is decided downstream of this push.
        ConfigPushWrapper.syncSettings(bleDevice, alarmRemindConfig, new IPushCallback() {
            @Override
            public void onPushAck(Object result) {
                callback.onSuccess2(result);
            }

            @Override
            public void onPushError(Object result) {
                callback.onError2(new AGException(-1));
            }
        });
    }

    /**
     * Pushes the goal. When the device's capability has ex_main3_distance_goal, it pushes the goal
     * a second time through pushGoal after the first ack, and the listener then receives the
     * second push's result or error. Nothing is saved locally.
     */
    public void setGoal(final GoalDomain goal, final BaseCallback listener) {
        if (rejectIfDisconnected(listener)) {
            return;
        }
        BaseCallback callback = new BaseCallback() {
            @Override
            public void onSuccess2(Object result) {

                // Capability is looked up by MAC through BraceletDeviceHelper rather than read
                // from the device object, as getSportTypeSort also does.
                if (BraceletDeviceHelper.getDeviceCapability(bleDevice.getMac()).ex_main3_distance_goal) {
                    pushGoal(goal, new BaseCallback() {
                        @Override
                        public void onSuccess2(Object result) {
                            if (listener != null) {
                                listener.onSuccess2(result);
                            }
                        }

                        @Override
                        public void onError2(AGException ex) {
                            if (listener != null) {
                                listener.onError2(ex);
                            }
                        }
                    });
                } else if (listener != null) {
                    listener.onSuccess2(result);
                }
            }

            @Override
            public void onError2(AGException ex) {
                if (listener != null) {
                    listener.onError2(ex);
                }
            }
        };
        if (rejectIfDisconnected(listener)) {
            return;
        }


        ConfigPushWrapper.syncSettings(bleDevice, goal, new IPushCallback() {
            @Override
            public void onPushAck(Object result) {
                callback.onSuccess2(result);
            }

            @Override
            public void onPushError(Object result) {
                callback.onError2(new AGException(-1));
            }
        });
    }

    /**
     * Sends the goal to the device after the same connection check. Any push error reaches the
     * callback as AGException(-1), and a null callback is tolerated.
     */
    public void pushGoal(GoalDomain goal, final BaseCallback callback) {
        BaseCallback baseCallback = new BaseCallback() {
            @Override
            public void onSuccess2(Object result) {
                if (callback != null) {
                    callback.onSuccess2(result);
                }
            }

            @Override
            public void onError2(AGException ex) {
                if (callback != null) {
                    callback.onError2(ex);
                }
            }
        };

        if (rejectIfDisconnected(callback)) {
            return;
        }

        GoalDomain recoveryBean = new GoalDomain();
        recoveryBean.setNumSteps(goal.getNumSteps());
        recoveryBean.setCalories(goal.getCalories());
        recoveryBean.setStandTime(goal.getStandTime());
        recoveryBean.setSportTime(goal.getSportTime());
        recoveryBean.setDistances(goal.getDistances());

        recoveryBean.setSwitchState(goal.getSwitchState());

        // The original goal object is what gets pushed.
        ConfigPushWrapper.syncSettings(bleDevice, goal, new IPushCallback() {
            @Override
            public void onPushAck(Object o) {
                baseCallback.onSuccess2(o);
            }

            @Override
            public void onPushError(Object o) {
                baseCallback.onError2(new AGException(-1));
            }
        });
    }

    /**
     * Push-only: the heart-check setting goes straight to the device with the caller's callback,
     * and nothing is stored in the config row; pushHeartCheckBean does the same.
     */
    public void setHeartCheckPush(HeartCheckBean heartCheckBean, IPushCallback iPushCallback) {
        ConfigPushWrapper.syncSettings(bleDevice, heartCheckBean, iPushCallback);
    }

    /**
     * Push-only like the heart-check variants. The caller is responsible for any local save of the
     * blood-oxygen setting or wear state.
     */
    public void pushBloodOxygenCheck(BloodOxygenCheckBen bloodOxygenCheckBen, IPushCallback iPushCallback) {
        ConfigPushWrapper.syncSettings(bleDevice, bloodOxygenCheckBen, iPushCallback);
    }

    public void pushBloodOxygenWearState(BloodOxygenCheckBen.BloodOxygenWearState bloodOxygenWearState, IPushCallback iPushCallback) {
        ConfigPushWrapper.syncSettings(bleDevice, bloodOxygenWearState, iPushCallback);
    }

    public void pushHeartCheckBean(HeartCheckBean heartCheckBean, IPushCallback iPushCallback) {
        ConfigPushWrapper.syncSettings(bleDevice, heartCheckBean, iPushCallback);
    }

    /**
     * 保存
     */
    public void saveConfigDomain(DeviceConfigDomain domain) {
        saveConfigDomainWithCallback(domain, null);
    }

    /**
     * Writes the row asynchronously. The data source's result is cast to Boolean and passed to the
     * listener. Any failure becomes AGException(-1). A null listener still performs the write.
     */
    public void saveConfigDomainWithCallback(DeviceConfigDomain domain, BaseCallback listener) {

        DeviceConfigDataSourceHelper.insertOrReplace(domain).subscribe(new Observer<Object>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                // The cast assumes insertOrReplace emits a Boolean. Any other type would throw
                // inside onNext.
                onResult((Boolean) o);
            }

            public void onResult(Boolean result) {
                if (listener != null) {
                    listener.onSuccess2(result);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onError2(new AGException(-1));
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 获得心率监测信息
     */
    public HeartCheckBean getHeartCheck() {

        // Gson returns null for a null or empty column, and both that case and malformed JSON fall
        // back to a default with max and min OFF and a 5 interval.
        DeviceConfigDomain domain = getConfigDomain();

        HeartCheckBean heartCheckBean = null;
        try {
            heartCheckBean = gson.fromJson(domain.getHeartRateMode(), HeartCheckBean.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            heartCheckBean = new HeartCheckBean();
            heartCheckBean.setMax(HeartCheckBean.OFF);
            heartCheckBean.setMin(HeartCheckBean.OFF);
            heartCheckBean.setInterval(5);
        }

        if (heartCheckBean == null) {
            heartCheckBean = new HeartCheckBean();
            heartCheckBean.setMax(HeartCheckBean.OFF);
            heartCheckBean.setMin(HeartCheckBean.OFF);
            heartCheckBean.setInterval(5);
        }

        return heartCheckBean;
    }


    /**
     * 获得血氧监测信息
     */
    public BloodOxygenCheckBen getBloodOxygenCheck() {

        // A missing or unparsable column yields a freshly constructed bean, so callers never see
        // null.
        DeviceConfigDomain domain = getConfigDomain();

        BloodOxygenCheckBen bloodOxygenMode = null;
        try {
            bloodOxygenMode = gson.fromJson(domain.getBloodOxygenMode(), BloodOxygenCheckBen.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (bloodOxygenMode == null) {
            bloodOxygenMode = new BloodOxygenCheckBen();
        }

        return bloodOxygenMode;
    }

    /**
     * 获得血氧佩戴状态
     */
    public BloodOxygenCheckBen.BloodOxygenWearState getBloodOxygenWearState() {

        // A missing or unparsable column yields a new wear-state object rather than null.
        DeviceConfigDomain domain = getConfigDomain();

        BloodOxygenCheckBen.BloodOxygenWearState state = null;
        try {
            state = gson.fromJson(domain.getBloodOxygenState(), BloodOxygenCheckBen.BloodOxygenWearState.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (state == null) {
            state = new BloodOxygenCheckBen.BloodOxygenWearState();
        }

        return state;
    }


    /**
     * 获得心率监测信息
     */
    public HeartCheckBean getHeartCheckByMac(String mac) {

        // Same parsing and fallback as getHeartCheck, but for any MAC. Reading another MAC's row
        // replaces this card's cached row and clears its units.
        DeviceConfigDomain domain = getConfigDomainByMac(mac);

        HeartCheckBean heartCheckBean = null;
        try {
            heartCheckBean = gson.fromJson(domain.getHeartRateMode(), HeartCheckBean.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            heartCheckBean = new HeartCheckBean();
            heartCheckBean.setMax(HeartCheckBean.OFF);
            heartCheckBean.setMin(HeartCheckBean.OFF);
            heartCheckBean.setInterval(5);
        }

        if (heartCheckBean == null) {
            heartCheckBean = new HeartCheckBean();
            heartCheckBean.setMax(HeartCheckBean.OFF);
            heartCheckBean.setMin(HeartCheckBean.OFF);
            heartCheckBean.setInterval(5);
        }
        // Every result from this method has setType 3, whether it was parsed or defaulted;
        // getHeartCheck leaves the type as stored.
        heartCheckBean.setSetType(3);
        return heartCheckBean;
    }

    /**
     * 设置心率区间
     */
    public void resetHeartRateInterval(int userMaxHR, BaseCallback listener) {

        // Each zone threshold is a fixed share of the maximum, rounded down. For userMaxHR 190
        // that gives 161 (limit, 85%), 142 (anaerobic, 75%), 114 (aerobic, 60%), 95 (fat burn,
        // 50%) and 66 (warm-up, 35%).
        HeartRateIntervalBean intervalBean = new HeartRateIntervalBean();
        intervalBean.setLimintThreshold((int) Math.floor(userMaxHR * 0.85f));
        intervalBean.setAnaerobicThreshold((int) Math.floor(userMaxHR * 0.75f));
        intervalBean.setAerobicThreshold((int) Math.floor(userMaxHR * 0.6f));
        intervalBean.setBurnFatThreshold((int) Math.floor(userMaxHR * 0.5f));
        intervalBean.setWarmUpThreshold((int) Math.floor(userMaxHR * 0.35f));

        intervalBean.setUserMaxHR(userMaxHR);

        // Local only: the zones are stored in the config row and nothing is pushed to the device.
        DeviceConfigDomain domain = getConfigDomain();
        domain.setHeartRateInterval(gson.toJson(intervalBean));
        domain.setUpload(0);
        domain.setUpdateTime(DateUtil.getCurrentDateTime());
        saveConfigDomain(domain);

        // The listener must be non-null. It is told of success as soon as the save has been
        // started, not when the write completes.
        listener.onSuccess2(null);
    }

    /**
     * 获取心率区间
     */
    public HeartRateIntervalBean getHeartRateInterval() {

        // A missing or unparsable column falls back to DefaultDeviceConfig's default zones.
        DeviceConfigDomain domain = getConfigDomain();

        HeartRateIntervalBean intervalBean = null;
        try {
            intervalBean = gson.fromJson(domain.getHeartRateInterval(), HeartRateIntervalBean.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            intervalBean = DefaultDeviceConfig.createDefaultHeartRateInterval();
        }

        if (intervalBean == null) {
            intervalBean = DefaultDeviceConfig.createDefaultHeartRateInterval();
        }

        return intervalBean;
    }

    /**
     * 获得长时间静止信息
     */
    public LongSit getLongSit() {
        // Parsing and defaults for the long-sit column are left to BraceLetDeviceSettingsHelper.
        DeviceConfigDomain domain = getConfigDomain();
        return BraceLetDeviceSettingsHelper.parseLongSit(domain);
    }

    /**
     * 获得长时间静止信息
     */
    public LongSit getLongSitByMac(String mac) {
        DeviceConfigDomain domain = getConfigDomainByMac(mac);
        return BraceLetDeviceSettingsHelper.parseLongSit(domain);
    }

    /**
     * Local only, with no connection check or push. The listener, if present, gets null once the
     * save has been started.
     */
    public void setWeatherOnOff(final boolean weather, final BaseCallback listener) {
        DeviceConfigDomain domain = getConfigDomain();
        domain.setWeatherOnOff(weather ? 1 : 0);
        domain.setUpload(0);
        domain.setUpdateTime(DateUtil.getCurrentDateTime());
        saveConfigDomain(domain);
        if (listener == null) {
            return;
        }

        listener.onSuccess2(null);
    }

    public boolean isWeatherOn() {
        return getConfigDomain().getWeatherOnOff() == 1;
    }

    /**
     * Local only. Unlike setWeatherOnOff, the listener receives the save result through
     * saveConfigDomainWithCallback.
     */
    public void setMusicOnOff(final boolean musicOn, final BaseCallback listener) {
        DeviceConfigDomain domain = getConfigDomain();
        domain.setMusicOnoff(musicOn ? 1 : 0);
        domain.setUpload(0);
        domain.setUpdateTime(DateUtil.getCurrentDateTime());
        saveConfigDomainWithCallback(domain, listener);
    }

    public boolean isMusicOn() {
        return getConfigDomain().getMusicOnoff() == 1;
    }


    /**
     * Reads the stored or default do-not-disturb setting, so it never fails on a missing column.
     */
    public boolean isDoNotDisturbOn() {
        DoNotDisturb doNotDisturb = getDoNotDisturb();
        return doNotDisturb.getOnOFf();
    }

    /**
     * Pushes without a connection check and saves only after the ack. The listener is called
     * unconditionally on both paths, so it must be non-null.
     */
    public void setDoNotDisturb(final DoNotDisturb doNotDisturb, final BaseCallback listener) {
        ConfigPushWrapper.syncSettings(bleDevice, doNotDisturb, new IPushCallback() {
            @Override
            public void onPushAck(Object result) {
                DeviceConfigDomain domain = getConfigDomain();
                domain.setDoNotDisturb(gson.toJson(doNotDisturb));
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.getCurrentDateTime());
                saveConfigDomain(domain);
                listener.onSuccess2(result);
            }

            @Override
            public void onPushError(Object result) {
                listener.onError2(new AGException(-1));
            }
        });
    }

    /**
     * Pushes the device-facing sort order. On ack it stores the separate SportTypeSortDomain, not
     * the pushed SportModeSort, and push errors become AGException(-1).
     */
    public void pushSportModeSort(SportModeSort sort, SportTypeSortDomain domain, final BaseCallback listener) {

        BaseCallback callback = new BaseCallback() {
            @Override
            public void onSuccess2(Object result) {
                // 保存
                DeviceConfigDomain domain1 = getConfigDomain();
                domain1.setSportTypeSort(gson.toJson(domain));
                domain1.setUpload(0);
                saveConfigDomain(domain1);
                if (listener == null) {
                    return;
                }
                listener.onSuccess2(result);
            }

            @Override
            public void onError2(AGException ex) {
                if (listener == null) {
                    return;
                }
                listener.onError2(ex);
            }
        };

        ConfigPushWrapper.syncSettings(bleDevice, sort, new IPushCallback() {
            @Override
            public void onPushAck(Object iotResult) {
                callback.onSuccess2(iotResult);
            }

            @Override
            public void onPushError(Object iotResult) {
                callback.onError2(new AGException(-1));
            }
        });
    }

    /**
     * A missing or unparsable column falls back to DefaultDeviceConfig's do-not-disturb default.
     */
    public DoNotDisturb getDoNotDisturb() {
        DeviceConfigDomain domain = getConfigDomain();
        DoNotDisturb doNotDisturb = null;
        try {
            doNotDisturb = gson.fromJson(domain.getDoNotDisturb(), DoNotDisturb.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            doNotDisturb = DefaultDeviceConfig.createDefaultDoNotDisturb();
        }

        if (doNotDisturb == null) {
            doNotDisturb = DefaultDeviceConfig.createDefaultDoNotDisturb();
        }

        return doNotDisturb;
    }


    /**
     * 获得喝水提醒
     */
    public DrinkWaterReminderBean getDrinkWaterReminder() {
        // Parsing and defaults are left to BraceLetDeviceSettingsHelper, the same as for long-sit.
        DeviceConfigDomain domain = getConfigDomain();
        return BraceLetDeviceSettingsHelper.parseDrinkWaterReminder(domain);
    }

    /**
     * 获得喝水提醒
     */
    public DrinkWaterReminderBean getDrinkWaterReminderByMac(String mac) {
        DeviceConfigDomain domain = getConfigDomainByMac(mac);
        return BraceLetDeviceSettingsHelper.parseDrinkWaterReminder(domain);
    }


    /**
     * Same push-then-save flow as setDoNotDisturb. The listener must be non-null.
     */
    public void setActivitySwitch(final ActivitySwitchBean activitySwitchBean, final BaseCallback listener) {
        ConfigPushWrapper.syncSettings(bleDevice, activitySwitchBean, new IPushCallback() {
            @Override
            public void onPushAck(Object result) {
                DeviceConfigDomain domain = getConfigDomain();
                domain.setActivitySwitch(gson.toJson(activitySwitchBean));
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.getCurrentDateTime());
                saveConfigDomain(domain);
                listener.onSuccess2(result);
            }

            @Override
            public void onPushError(Object result) {
                listener.onError2(new AGException(-1));
            }
        });
    }

    /**
     * A missing or unparsable column yields a freshly constructed ActivitySwitchBean.
     */
    public ActivitySwitchBean getActivitySwitch() {
        DeviceConfigDomain domain = getConfigDomain();
        ActivitySwitchBean switchBean = null;
        try {
            switchBean = gson.fromJson(domain.getActivitySwitch(), ActivitySwitchBean.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            switchBean = new ActivitySwitchBean();
        }

        if (switchBean == null) {
            switchBean = new ActivitySwitchBean();
        }

        return switchBean;
    }

    /**
     * 设备重启
     */
    public void rebootDevice(final BaseCallback listener) {
        // After the connection check, the reboot is sent as a REBOOT message notification rather
        // than as a settings sync. Errors are reported with code 0 instead of the -1 used
        // elsewhere, and the listener must be non-null.
        if (rejectIfDisconnected(listener)) {
            return;
        }
        final MessageNotification bean = new MessageNotification();
        bean.setType(MessageNotification.NotificationType.REBOOT);
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).pushMessageNotification(bleDevice, bean, new IPushCallback() {
            @Override
            public void onPushAck(Object result) {
                listener.onSuccess2(result);
            }

            @Override
            public void onPushError(Object result) {
                listener.onError2(new AGException(0));
            }
        });
    }

    /**
     * 设置不同通知的开关
     */
    public void setNotice(NoticeDomain noticeDomain, final BaseCallback listener) {
        // The connection is checked, but the new notice switches are only saved locally here. The
        // listener receives the save result.
        if (rejectIfDisconnected(listener)) {
            return;
        }

        DeviceConfigDomain domain = getConfigDomain();
        // Turning calls off also sets callDelay to 3 before the object is serialised.
        if (!noticeDomain.isCallonOff()) {
            noticeDomain.callDelay = 3;
        }
        domain.setNoticeOnOff(gson.toJson(noticeDomain));
        domain.setUpload(0);
        domain.setUpdateTime(DateUtil.getCurrentDateTime());
        saveConfigDomainWithCallback(domain, listener);
    }

    /**
     * Returns true when the device is not connected, after reporting AGException(-1) with a
     * not-connected message to a non-null listener. Callers must return immediately on true.
     */
    private boolean rejectIfDisconnected(BaseCallback listener) {
        if (!BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).isBleDeviceConnected(bleDevice)) {
            if (listener != null) {
                listener.onError2(new AGException(-1, "蓝牙未连接"));
            }
            return true;
        }
        return false;
    }

    public NoticeDomain getNotice() {
        return getNoticeByMac(getMac());
    }

    /**
     * Parses the notice switches for a MAC. Stored rows that still use the combined QQ, Skype,
     * Line or Apple Music flags are converted once into the split per-app flags and saved back. An
     * empty MAC returns the default without touching the cache.
     */
    public NoticeDomain getNoticeByMac(String deviceMac) {
        NoticeDomain noticeDomain = null;

        if (TextUtils.isEmpty(deviceMac)) {
            return DefaultDeviceConfig.createDefaultNotice();
        }

        DeviceConfigDomain domain = getConfigDomainByMac(deviceMac);
        try {
            noticeDomain = gson.fromJson(domain.getNoticeOnOff(), NoticeDomain.class);

            // The rewrite and save only happen when at least one combined flag is still set,
            // because each branch clears its flag and later loads skip this block.
            if (noticeDomain.isQQonOff() || noticeDomain.isSkype() || noticeDomain.isLineOnOff() || noticeDomain.isAppleMusicOnOff()) {
                if (noticeDomain.isQQonOff()) {
                    noticeDomain.setQQ1onOff(true);
                    noticeDomain.setQQ2onOff(true);
                    noticeDomain.setQQ3onOff(true);
                    noticeDomain.setQQonOff(false);
                }
                if (noticeDomain.isSkype()) {
                    noticeDomain.setSkype1OnOff(true);
                    noticeDomain.setSkype2OnOff(true);
                    noticeDomain.setSkype(false);
                }

                if (noticeDomain.isLineOnOff()) {
                    noticeDomain.setLine1OnOff(true);
                    noticeDomain.setLine2OnOff(true);
                    noticeDomain.setLineOnOff(false);
                }

                if (noticeDomain.isAppleMusicOnOff()) {
                    noticeDomain.setAppleMusicOnOff(false);
                    List<String> list = new ArrayList<>();
                    // Apple Music moves from a dedicated flag into the per-device list of extra
                    // reminder packages kept in SPForUser. The list is keyed by this card's own
                    // device MAC, not by the deviceMac argument.
                    String json = SPForUser.getOtherMsgReminder(bleDevice.getMac());
                    if (!TextUtils.isEmpty(json)) {
                        list.addAll(gson.fromJson(json, new TypeToken<List<String>>() {
                        }.getType()));
                    }
                    list.add("com.apple.android.music");
                    SPForUser.setOtherMsgReminder(bleDevice.getMac(), gson.toJson(list));
                }

                // The migrated switches are written back so the conversion is persisted.
                domain.setNoticeOnOff(gson.toJson(noticeDomain));
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.getCurrentDateTime());
                saveConfigDomain(domain);
            }

        } catch (Exception ex) {
            // Any failure while parsing or converting, including a null parse result reaching the
            // first accessor, falls back to the default notice.
            ex.printStackTrace();
            noticeDomain = DefaultDeviceConfig.createDefaultNotice();
        }

        if (noticeDomain == null) {
            noticeDomain = DefaultDeviceConfig.createDefaultNotice();
        }


        return noticeDomain;
    }

    public boolean isCallOn() {
        return getNotice().isCallonOff();
    }


    /**
     * Returns the stored value as is; no default is applied if the column was never set.
     */
    public int getWatchDial2() {
        return getConfigDomain().getWatchDial();
    }

    public void setWatchDial(int watchDial) {
        DeviceConfigDomain domain = getConfigDomain();
        domain.setWatchDial(watchDial);
        domain.setUpload(0);
        domain.setUpdateTime(DateUtil.getCurrentDateTime());
        saveConfigDomain(domain);
    }

    public int getDisplayMode2() {
        return getConfigDomain().getDisplayMode();
    }

    /**
     * Pushes the mode as a ScreenDisplayConfig and stores the raw mode only after the ack. A
     * disconnected device fails fast through the listener.
     */
    public void setDisplayMode(final int mode, final BaseCallback listener) {
        BaseCallback callback = new BaseCallback() {
            @Override
            public void onSuccess2(Object result) {
                DeviceConfigDomain domain = getConfigDomain();
                domain.setDisplayMode(mode);
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.getCurrentDateTime());
                saveConfigDomain(domain);
                if (listener == null) {
                    return;
                }
                listener.onSuccess2(result);
            }

            @Override
            public void onError2(AGException ex) {
                if (listener == null) {
                    return;
                }
                listener.onError2(ex);
            }
        };

        if (rejectIfDisconnected(listener)) {
            return;
        }

        ScreenDisplayConfig setting = new ScreenDisplayConfig();
        setting.setScreenMode(mode);
        ConfigPushWrapper.syncSettings(bleDevice, setting, new IPushCallback() {
            @Override
            public void onPushAck(Object result) {
                callback.onSuccess2(result);
            }

            @Override
            public void onPushError(Object result) {
                callback.onError2(new AGException(-1));
            }
        });
    }

    /**
     * Parses the stored alarms with a fallback to an empty list, then runs them through
     * filterAlarms, which may rewrite the row.
     */
    public List<DongHaAlarm> getAlarms() {
        DeviceConfigDomain domain = getConfigDomain();

        String jsonAlarm = domain.getAlarm();
        List<DongHaAlarm> alarms = null;
        try {
            // A TypeToken is needed so Gson builds a List of DongHaAlarm rather than a list of
            // generic maps.
            alarms = gson.fromJson(jsonAlarm, new TypeToken<List<DongHaAlarm>>() {
            }.getType());
        } catch (Exception ex) {
            ex.printStackTrace();
            alarms = new ArrayList<DongHaAlarm>();
        }

        if (alarms == null) {
            alarms = new ArrayList<DongHaAlarm>();
        }

        // The filter can save a shorter list, so reading alarms may also write the config row.
        return filterAlarms(alarms);
    }

    /**
     * Drops one-off alarms that are switched on and whose stored date and time is before now, and
     * saves the shortened list when anything was dropped. For example, a one-off alarm set for
     * yesterday 07:00 and still on is removed, while the same alarm switched off or repeating on
     * Mondays is kept.
     */
    public List<DongHaAlarm> filterAlarms(List<DongHaAlarm> alarms) {
        boolean didChanged = false;

        List<DongHaAlarm> results = new ArrayList<>();
        for (int i = 0; i < alarms.size(); i++) {
            DongHaAlarm alarm = alarms.get(i);
            boolean isNoRepeat = true;
            // An alarm counts as one-off only when none of its week-repeat flags is set.
            for (boolean waterFlags : alarm.getWeekRepeat()) {
                if (waterFlags) {
                    isNoRepeat = false;
                    break;
                }
            }

            // isAlarmValid is true when the alarm's date and time is already before now, per
            // DateUtil.isDateTimeBeforeNow.
            if (isNoRepeat && isAlarmValid(alarm) && alarm.getOn_off()) {
                // 已经过期了; 需要删除
                didChanged = true;
                continue;
            }

            results.add(alarm);
        }

        // The row is written only when an alarm was actually removed, so plain reads of unchanged
        // alarms do not save.
        if (didChanged) {
            DeviceConfigDomain domain = getConfigDomain();
            domain.setAlarm(GsonUtil.toJson(results));
            domain.setUpload(0);
            domain.setUpdateTime(DateUtil.getCurrentDateTime());
            saveConfigDomain(domain);
        }

        return results;
    }

    /**
     * Builds the alarm's moment from its year, month, day, hour and minute and reports whether
     * that moment is before now.
     */
    public static boolean isAlarmValid(DongHaAlarm alarm) {
        return DateUtil.isDateTimeBeforeNow(
                alarm.getYear(), alarm.getMonth(), alarm.getDay(), alarm.getAlarmHour(), alarm.getAlarmMinute());
    }


    public void setSportTypeSort(final SportTypeSortDomain domain, final BaseCallback listener) {
        setSportTypeSortWithPush(true, domain, listener);
    }

    /**
     * With shouldPush, the order is pushed after a connection check and saved on ack. Without it,
     * the order is saved directly and the listener receives the domain itself as the result.
     */
    public void setSportTypeSortWithPush(boolean shouldPush, final SportTypeSortDomain domain, final BaseCallback listener) {
        BaseCallback callback = new BaseCallback() {
            @Override
            public void onSuccess2(Object result) {
                DeviceConfigDomain domain1 = getConfigDomain();
                domain1.setSportTypeSort(gson.toJson(domain));
                domain1.setUpload(0);
                saveConfigDomain(domain1);
                if (listener == null) {
                    return;
                }
                listener.onSuccess2(result);
            }

            @Override
            public void onError2(AGException ex) {
                if (listener == null) {
                    return;
                }
                listener.onError2(ex);
            }
        };

        // The connection check sits inside this branch, so a local-only save works while
        // disconnected.
        if (shouldPush) {
            if (rejectIfDisconnected(listener)) {
                return;
            }

            ConfigPushWrapper.syncSettings(bleDevice, domain, new IPushCallback() {
                @Override
                public void onPushAck(Object iotResult) {
                    callback.onSuccess2(iotResult);
                }

                @Override
                public void onPushError(Object iotResult) {
                    callback.onError2(new AGException(-1));
                }
            });
        } else {
            // The success path is called synchronously here, so the listener fires on the caller's
            // thread before this method returns.
            callback.onSuccess2(domain);
        }


    }

    /**
     * A missing or unparsable column falls back to DefaultDeviceConfig's gesture default.
     */
    public UpHandGesture getUpHandGesture() {
        DeviceConfigDomain domain = getConfigDomain();
        UpHandGesture upHandGesture = null;
        try {
            upHandGesture = gson.fromJson(domain.getUpHandGestrue(), UpHandGesture.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            upHandGesture = DefaultDeviceConfig.createDefaultGesture();
        }

        if (upHandGesture == null) {
            upHandGesture = DefaultDeviceConfig.createDefaultGesture();
        }

        return upHandGesture;
    }

    /**
     * Same as getUpHandGesture, but for any MAC. Asking for another MAC swaps this card's cached
     * row.
     */
    public UpHandGesture getUpHandGestureByMac(String deviceMac) {
        DeviceConfigDomain domain = getConfigDomainByMac(deviceMac);
        UpHandGesture upHandGesture = null;
        try {
            upHandGesture = gson.fromJson(domain.getUpHandGestrue(), UpHandGesture.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            upHandGesture = DefaultDeviceConfig.createDefaultGesture();
        }

        if (upHandGesture == null) {
            upHandGesture = DefaultDeviceConfig.createDefaultGesture();
        }

        return upHandGesture;
    }

    /**
     * Connection is checked first, then the gesture is pushed and saved only after the ack.
     */
    public void setUpHandGesture(final UpHandGesture upHandGesture, final BaseCallback listener) {
        if (rejectIfDisconnected(listener)) {
            return;
        }

        BaseCallback callback = new BaseCallback() {
            @Override
            public void onSuccess2(Object result) {
                DeviceConfigDomain domain = getConfigDomain();
                domain.setUpHandGestrue(gson.toJson(upHandGesture));
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.getCurrentDateTime());
                saveConfigDomain(domain);
                if (listener == null) {
                    return;
                }
                listener.onSuccess2(result);
            }

            @Override
            public void onError2(AGException ex) {
                if (listener == null) {
                    return;
                }
                listener.onError2(ex);
            }
        };
        ConfigPushWrapper.syncSettings(bleDevice, upHandGesture, new IPushCallback() {
            @Override
            public void onPushAck(Object iotResult) {
                callback.onSuccess2(iotResult);
            }

            @Override
            public void onPushError(Object iotResult) {
                callback.onError2(new AGException(-1));
            }
        });
    }

    /**
     * When the column is missing or malformed, the default sort is sized by the device
     * capability's sport_show_num.
     */
    public SportTypeSortDomain getSportTypeSort() {
        DeviceConfigDomain domain = getConfigDomain();
        SportTypeSortDomain typeSortDomain = null;
        try {
            typeSortDomain = gson.fromJson(domain.getSportTypeSort(), SportTypeSortDomain.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            typeSortDomain = new SportTypeSortDomain(BraceletDeviceHelper.getDeviceCapability(bleDevice.getMac()).sport_show_num);
        }

        if (typeSortDomain == null) {
            typeSortDomain = new SportTypeSortDomain(BraceletDeviceHelper.getDeviceCapability(bleDevice.getMac()).sport_show_num);
        }

        return typeSortDomain;
    }


    /**
     * Connection is checked, then the units are pushed and the JSON is saved after the ack.
     * unitCache is not cleared here.
     */
    public void setUnits(final Units units, final BaseCallback listener) {
        if (rejectIfDisconnected(listener)) {
            return;
        }
        BaseCallback callback = new BaseCallback() {
            @Override
            public void onSuccess2(Object result) {
                DeviceConfigDomain domain = getConfigDomain();
                domain.setUnits(gson.toJson(units));
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.getCurrentDateTime());
                saveConfigDomain(domain);
                if (listener == null) {
                    return;
                }
                listener.onSuccess2(result);
            }

            @Override
            public void onError2(AGException ex) {
                if (listener == null) {
                    return;
                }
                listener.onError2(ex);
            }
        };

        ConfigPushWrapper.syncSettings(bleDevice, units, new IPushCallback() {
            @Override
            public void onPushAck(Object iotResult) {
                callback.onSuccess2(iotResult);
            }

            @Override
            public void onPushError(Object iotResult) {
                callback.onError2(new AGException(-1));
            }
        });
    }

    public UnitBean getUnits() {
        return refreshUnitBean(false);
    }

    /**
     * Returns the cached units unless force is set, the cache is empty, or the cache belongs to
     * another MAC. A rebuild loads from config and the user profile, then applies the device's
     * inch support and the phone's clock format.
     */
    public UnitBean refreshUnitBean(boolean force) {
        if (lock.getReadHoldCount() > 0) {
            lock.readLock().unlock();
        }
        try {
            lock.writeLock().lock();

            String mac = getMac();
            // A null MAC compared with a cache whose deviceid is also null counts as a match, so
            // the cache is reused.
            if (force || unitCache == null || !TextUtils.equals(mac, unitCache.deviceid)) {
                unitCache = loadUnitBean(mac, force);
                // loadUnitBean has already stored this object in unitCache, so the adjustments
                // below change the cached instance itself.
                unitCache.deviceid = mac;

                if (bleDevice != null) {
                    DeviceCapability dc = bleDevice.getmDeviceCapability();
                    if (dc != null) {
                        // Devices without inch support get dist 1 whatever the user chose.
                        if (!dc.isSupportInchUnits) {
                            LogUtil.debugAndSave("sport 获得单位 isSupportInchUnits false", LogPath.sportDir);
                            unitCache.dist = 1;
                        }
                    }
                }
                // The phone's clock setting always wins over any stored mode: 1 for 24-hour and 2
                // for 12-hour.
                unitCache.timeMode = 1;
                if (!DateFormat.is24HourFormat(LibApp.getContext())) {
                    unitCache.timeMode = 2;
                }

            }
            return unitCache;
        } finally {
            lock.writeLock().unlock();
        }

    }

    /**
     * Loads the config row for the MAC (forced when force is set), parses its units JSON or takes
     * the user-table defaults, and overwrites distance, temperature and weight with the current
     * user's choices. The result is cached and returned.
     */
    public UnitBean loadUnitBean(String mac, boolean force) {
        // This runs before the lock is taken here. A forced or changed load also clears unitCache,
        // which is reassigned below.
        DeviceConfigDomain domain = loadConfigDomain(mac, force);

        if (lock.getReadHoldCount() > 0) {
            lock.readLock().unlock();
        }

        try {
            lock.writeLock().lock();
            UnitBean unit = null;
            // A null row or an empty units column takes UserInfoDataSourceHelper's default units.
            if (domain == null || TextUtils.isEmpty(domain.getUnits())) {
                unit = UserInfoDataSourceHelper.defaultUnits();
            } else {
                unit = gson.fromJson(domain.getUnits(), UnitBean.class);
            }
            // Blocks until the current user record is emitted. User-profile units always override
            // the device-stored ones.
            UserInfoDomain userInfoDomain = UserInfoDataSourceHelper.queryCurrentUser()
                    .blockingFirst();
            unit.dist = userInfoDomain.getDistUnit();
            unit.temp = userInfoDomain.getTempUnit();
            unit.weight = userInfoDomain.getWeightUnit();

            unitCache = unit;
            LogUtil.debugAndSave("units" + unit.toString(), LogPath.sportDir);
            return unit;
        } finally {
            lock.writeLock().unlock();
        }


    }

    /**
     * Copies the current units into a push-ready Units object. temp is set to 1 on the cached bean
     * before copying, so the returned value and the cache both carry temp 1.
     */
    public Units toUnits() {
        UnitBean unitBean = getUnits();
        Units units = new Units();
        units.dist = unitBean.dist;
        units.language = unitBean.language;
        unitBean.temp = 1;
        units.temp = unitBean.temp;
        units.stride = unitBean.stride;
        units.strideRun = unitBean.strideRun;
        units.strideGPSCal = unitBean.strideGPSCal;
        units.timeMode = unitBean.timeMode;
        units.weekStartDate = unitBean.weekStartDate;
        units.weight = unitBean.weight;
        return units;
    }

    /**
     * For a device whose Bluetooth name matches WearGlobal.watchCName but not primaryWatchName,
     * the listener is acked with null and nothing is pushed. Otherwise the switch is pushed with
     * the caller's callback. Nothing is saved locally here.
     */
    public void setFindPhoneOn(final boolean findPhoneOn, final IPushCallback listener) {
        SwitchConfig switchSetting = new SwitchConfig();
        switchSetting.setON(findPhoneOn);
        switchSetting.setType(SwitchConfig.SwitchType.FIND_PHONE);

        if (bleDevice != null
                && bleDevice.getBluetoothName().equalsIgnoreCase(WearGlobal.watchCName)) {
            if (!WearGlobal.primaryWatchName.equalsIgnoreCase(bleDevice.getBluetoothName())) {
                listener.onPushAck(null);
                return;
            }
        }

        ConfigPushWrapper.syncSettings(bleDevice, switchSetting, listener);
    }

    /**
     * Reads the stored flag. A fresh row has it set to 1 by the defaults in loadConfigDomain.
     */
    public boolean isFindPhoneOn() {
        return getConfigDomain().getFindPhoneOnOff() == 1;
    }

    public boolean isFindPhoneOnByMac(String mac) {
        return getConfigDomainByMac(mac).getFindPhoneOnOff() == 1;
    }

    /**
     * The raw stored value is logged before the comparison, and only 1 counts as on.
     */
    public boolean isRemoteShooting() {
        DeviceConfigDomain domain = getConfigDomain();
        LogUtil.debugAndSave("configDomain.getRemoteShooting original value:>>" + domain.getRemoteShooting(), LogPath.syncDir);
        return domain.getRemoteShooting() == 1;
    }

    /**
     * Push-only. The switch is marked for server sync, and the caller's callback receives the
     * device's reply.
     */
    public void setCameraControl(boolean open, IPushCallback listener) {
        SwitchConfig switchSetting = new SwitchConfig();
        switchSetting.setON(open);
        switchSetting.setType(SwitchConfig.SwitchType.CAMERA_CONTROL);
        switchSetting.setNeedSyncServer(true);

        ConfigPushWrapper.syncSettings(bleDevice, switchSetting, listener);
    }

    /**
     * Pushes the brightness after a connection check and saves the JSON only after the ack.
     */
    public void setBrightness(final ScreenBrightness brightness, final BaseCallback listener) {

        BaseCallback callback = new BaseCallback() {
            @Override
            public void onSuccess2(Object result) {
                DeviceConfigDomain domain = getConfigDomain();
                domain.setBrightnessSet(gson.toJson(brightness));
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.getCurrentDateTime());
                saveConfigDomain(domain);

                if (listener == null) {
                    return;
                }

                listener.onSuccess2(result);
            }

            @Override
            public void onError2(AGException ex) {
                if (listener == null) {
                    return;
                }
                listener.onError2(ex);
            }
        };
        if (rejectIfDisconnected(listener)) {
            return;
        }

        ConfigPushWrapper.syncSettings(bleDevice, brightness, new IPushCallback() {
            @Override
            public void onPushAck(Object iotResult) {
                callback.onSuccess2(iotResult);
            }

            @Override
            public void onPushError(Object iotResult) {
                callback.onError2(new AGException(-1));
            }
        });
    }

    /**
     * The default brightness depends on the current device, so it is built from bleDevice.
     */
    public ScreenBrightness getBrightness() {
        DeviceConfigDomain domain = getConfigDomain();
        ScreenBrightness screenBrightness = null;
        try {
            screenBrightness = gson.fromJson(domain.getBrightnessSet(), ScreenBrightness.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            screenBrightness = DefaultDeviceConfig.createDefaultScreenBrightness(bleDevice);
        }

        if (screenBrightness == null) {
            screenBrightness = DefaultDeviceConfig.createDefaultScreenBrightness(bleDevice);
        }

        return screenBrightness;
    }

    /**
     * Builds the units to push from the DAO's stored units and resolves the automatic language and
     * time mode from the phone. For example, a French phone with lang_french pushes language 3,
     * and without that capability falls back to English, 2.
     */
    public void pushUnits(Context context, final IPushCallback callback) {
        // Units come from DongHaDao here, not from the cached unitCache, so the user-profile
        // overrides and the inch rule in refreshUnitBean are not applied.
        UnitBean unitBean = DongHaDao.getInstance().loadUnits(getMac());

        int language = unitBean.language;

        // Language 0 means follow the system. Any other value is pushed unchanged.
        if (unitBean.language == 0) {
            // 系统语言
            String language1 = Locale.getDefault().getLanguage();
            final DeviceCapability deviceCapability = BraceletDeviceHelper.getDeviceCapability(bleDevice.getMac());
            // Chinese maps to simplified 1 only for region CN and when the device has lang_ch.
            // Other Chinese regions map to traditional 29 when supported. Anything unsupported
            // becomes English, 2.
            if (language1.equals("zh")) {
                if ("cn".equalsIgnoreCase(LibApp.getContext().getResources().getConfiguration().locale.getCountry())) {
                    // A phone whose Build.BRAND is huawei, with country CN but a display country
                    // other than the literal 中国, is treated like a traditional-Chinese region.
                    if ("huawei".equalsIgnoreCase(Build.BRAND)
                            && !"中国".equals(LibApp.getContext().getResources().getConfiguration().locale.getDisplayCountry())
                    ) {
                        // 华为手机地区不是中国时按繁体处理
                        language = deviceCapability.ex_lang3_traditional_chinese ? 29 : 2;

                    } else {
                        language = deviceCapability.lang_ch ? 1 : 2;
                    }
                } else {
                    // 繁体
                    language = deviceCapability.ex_lang3_traditional_chinese ? 29 : 2;
                }
            } else if (language1.equalsIgnoreCase("en")) {
                // English needs no capability check because 2 is also the fallback for every
                // unsupported language.
                language = 2;
            } else if (language1.equalsIgnoreCase("fr") && deviceCapability.lang_french) {
                language = 3;
            } else if (language1.equalsIgnoreCase("de") && deviceCapability.lang_german) {
                language = 4;
            } else if (language1.equalsIgnoreCase("it") && deviceCapability.lang_italian) {
                language = 5;
            } else if (language1.equalsIgnoreCase("es") && deviceCapability.lang_spanish) {
                language = 6;
            } else if (language1.equalsIgnoreCase("ja") && deviceCapability.lang_japanese) {
                language = 7;
            } else if (language1.equalsIgnoreCase("pl") && deviceCapability.ex_lang_polish) {
                language = 8;
            } else if (language1.equalsIgnoreCase("cs") && deviceCapability.lang_czech) {
                language = 9;
            } else if (language1.equalsIgnoreCase("ro") && deviceCapability.ex_lang_romanian) {
                language = 10;
            } else if (language1.equalsIgnoreCase("lt") && deviceCapability.ex_lang_lithuanian) {
                language = 11;
            } else if (language1.equalsIgnoreCase("nl") && deviceCapability.ex_lang_dutch) {
                language = 12;
            } else if (language1.equalsIgnoreCase("sl") && deviceCapability.ex_lang_slovenian) {
                language = 13;
            } else if (language1.equalsIgnoreCase("hu") && deviceCapability.ex_lang_hungarian) {
                language = 14;
            } else if (language1.equalsIgnoreCase("ru") && deviceCapability.ex_lang_russian) {
                language = 15;
            } else if (language1.equalsIgnoreCase("uk") && deviceCapability.ex_lang_ukrainian) {
                language = 16;
            } else if (language1.equalsIgnoreCase("sk") && deviceCapability.ex_lang1_slovak) {
                language = 17;
            } else if (language1.equalsIgnoreCase("da") && deviceCapability.ex_lang1_danish) {
                language = 18;
            } else if (language1.equalsIgnoreCase("hr") && deviceCapability.ex_lang2_croatian) {
                language = 19;
            } else if (language1.equalsIgnoreCase("ko") && deviceCapability.ex_lang2_korean) {
                language = 21;
            } else if (language1.equalsIgnoreCase("hi") && deviceCapability.ex_lang2_hindi) {
                // "in" is the legacy language code that Java's Locale reports for Indonesian.
                language = 22;
            } else if (language1.equalsIgnoreCase("in") && deviceCapability.ex_lang2_indonesian) {
                language = 20;
            } else {

                // 英语
                language = 2;
            }
        }


        int timeMode = unitBean.timeMode;
        // Time mode 0 also means follow the phone: 1 for 24-hour and 2 for 12-hour.
        if (timeMode == 0) {
            boolean clock24 = TimeUtil.is24HourFormat(context);
            int clockType = 1;
            if (!clock24) {
                clockType = 2;
            }
            timeMode = clockType;
        }


        // weekStartDate is not copied here, unlike in toUnits.
        Units units = new Units();
        units.language = language;

        units.dist = unitBean.dist;
        units.stride = unitBean.stride;
        units.strideGPSCal = unitBean.strideGPSCal;
        units.strideRun = unitBean.strideRun;
        units.temp = unitBean.temp;
        units.timeMode = timeMode;
        units.weight = unitBean.weight;


        ConfigPushWrapper.syncSettings(bleDevice, units, callback);
    }

    private static class Flag {
        public int flag;
    }
}
