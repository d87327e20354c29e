/*
 * Stores reminder and alarm settings that a bracelet reports during health-data sync into the
 * local device-config and alarm stores. handleData sends each sync command to one handler. The
 * handler casts the untyped payload to the type that command carries, then starts an RxJava chain
 * that loads the stored record, updates it and writes it back. The writes are asynchronous:
 * handlers return once the chain is subscribed, so a true result means the payload was accepted,
 * not that it was saved.
 */
package com.lanmenix.iot.bracelet.manager.uitls;

import com.lanmenix.iot.bracelet.contract.configs.AlarmRemind2Config;
import com.lanmenix.iot.bracelet.manager.settings.BraceLetDeviceSettingsHelper;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.cmd.HealthDataSyncCmd;
import com.lanmenix.iot.common.db.data.deviceconfig.AlarmRemindDataSourceHelper;
import com.lanmenix.iot.common.db.data.deviceconfig.DeviceConfigDataSourceHelper;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.AlarmRemindDomain;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DrinkWaterReminderBean;
import com.lanmenix.iot.common.model.LongSit;
import com.lanmenix.iot.common.model.alarmreminder.AlarmItem;
import com.lanmenix.iot.common.rx.Optional;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Calendar;
import java.util.List;

/**
 * 存储手环端发送过来的通用数据
 */
public class DataStoreUtil {

    /**
     * Returns false only when a matched handler receives a null payload. A null command, a command
     * outside the five handled, or an exception thrown on this thread while a handler runs (such
     * as a failed payload cast) all return true. The log line is written before the null check, so
     * a null command is still logged.
     */
    public static <T> boolean handleData(Device device, HealthDataSyncCmd cmd, T t) {
        LogUtil.error(device.getMac() + " handleData = " + cmd + " ==> " + t, LogPath.syncDataDir);
        if (cmd == null) {
            return true;
        }
        try {
            switch (cmd) {
                case ALARM:
                    return handleAlarm(device, cmd, t);
                case DRINK_REMIND:
                    return handleDrinkRemind(device, cmd, t);
                case TARGET_REMIND:
                    return handleTargetRemind(device, cmd, t);
                case LONG_SIT_REMIND:
                    return handleLongSitRemind(device, cmd, t);
                case MEDITATION_REMIND:
                    return handleMeditationRemind(device, cmd, t);
                default:
                    break;
            }
        } catch (Exception e) {
            // Only failures raised synchronously reach this catch; after it, the method falls
            // through to return true.
            LogUtil.error("DataStoreUtil handleData err : " + e.getMessage(), LogPath.syncDataDir);
        }
        return true;
    }

    /**
     * The payload type depends on the vendor reported for the Bluetooth name: a List of
     * AlarmRemindDomain for "ido", otherwise an AlarmRemind2Config.
     */
    public static <T> boolean handleAlarm(Device device, HealthDataSyncCmd cmd, T t) {
        if (t == null) {
            return false;
        }
        // For this vendor the whole alarm list is stored as one JSON string on the device config
        // record. It replaces the previous list rather than merging with it, upload is reset to 0,
        // and the current time becomes the update time.
        if ("ido".equals(IotVendorManager.getVendor(device.getBluetoothName()))) {
            List<AlarmRemindDomain> alarmRemindDomainList = (List<AlarmRemindDomain>) t;
            LogUtil.debug("T data=" + alarmRemindDomainList.toString(), LogPath.syncDataDir);
            DeviceConfigDataSourceHelper.getByDeviceId(device.getMac())
                    .concatMap((Function<DeviceConfigDomain, ObservableSource<Boolean>>) deviceConfigDomain -> {
                        deviceConfigDomain.setAlarm(GsonUtil.toJson(alarmRemindDomainList));
                        deviceConfigDomain.setUpload(0);
                        deviceConfigDomain.setUpdateTime(DateUtil.getCurrentDateTime());
                        return DeviceConfigDataSourceHelper.insertOrReplace(deviceConfigDomain);
                    }).subscribe();
        } else {
            AlarmRemind2Config alarmRemind2Config = (AlarmRemind2Config) t;
            List<AlarmItem> alarms = alarmRemind2Config.getAlarms();
            // Otherwise each alarm becomes its own row. The device row loaded by MAC supplies the
            // user id and device id stamped on every item, and concatMap keeps the items in their
            // list order.
            DeviceDomainDataSourceHelper.getInstance().loadDeviceByMac(device.mac)
                    .concatMap((Function<DeviceDomain, ObservableSource<AlarmRemindDomain>>) deviceDomain -> {
                        return Observable.fromIterable(alarms)
                                .concatMap((Function<AlarmItem, ObservableSource<AlarmRemindDomain>>) alarmItem -> {
                                    AlarmRemindDomain alarmRemindDomain = (AlarmRemindDomain) alarmItem;
                                    alarmRemindDomain.setUserId(deviceDomain.getUserId());
                                    alarmRemindDomain.setDeviceId(deviceDomain.getMacAddress());
                                    return Observable.just(alarmRemindDomain);
                                });
                    })
                    .concatMap((Function<AlarmRemindDomain, ObservableSource<Boolean>>) alarmRemindDomain -> {
                        LogUtil.debug("手环端同步过来的闹钟alarmItem=" + alarmRemindDomain.toString(), LogPath.syncDataDir);
                        // Rows are matched by device id plus alarm index. When a row exists, only
                        // its on/off and deleted flags are taken from the bracelet, and the stored
                        // time and repeat settings are kept. When no row exists, the incoming item
                        // is inserted whole.
                        return AlarmRemindDataSourceHelper
                                .getByDeviceIdAndIndex(alarmRemindDomain.getDeviceId(), alarmRemindDomain.getAlarmIndex())
                                .concatMap((Function<Optional<AlarmRemindDomain>, ObservableSource<Boolean>>) alarmRemindDomain1 -> {
                                    LogUtil.debug("isPresent = " + alarmRemindDomain1.isPresent(), LogPath.syncDataDir);
                                    if (alarmRemindDomain1.isPresent()) {
                                        AlarmRemindDomain alarm = alarmRemindDomain1.get();
                                        alarm.setOn_off(alarmRemindDomain.getOn_off());
                                        alarm.setDeleted(alarmRemindDomain.isDelete());
                                        if (alarmRemindDomain.getOn_off()) {
                                            // day stays true only if no entry of the stored
                                            // weekRepeat array is true, meaning the alarm has no
                                            // weekly repeat.
                                            boolean day = true;
                                            //闹钟不重复时，日期设为明天
                                            for (boolean weekDay : alarm.getWeekRepeat()) {
                                                if (weekDay) {
                                                    day = false;
                                                    break;
                                                }
                                            }
                                            int y = DateUtil.getYear();
                                            int m = DateUtil.getMonth();
                                            int d = DateUtil.getDayOfMonth();
                                            // A switched-on one-off alarm whose mDays is 0 gets
                                            // tomorrow's date. Setting DAY_OF_MONTH to today plus
                                            // one relies on Calendar's default lenient mode: on
                                            // day 31 of a 31-day month the value 32 is normalized
                                            // to day 1 of the following month. For that reason
                                            // year, month and day are all read back from the
                                            // calendar rather than from y, m and d.
                                            if (day && (alarm.getMDays() == 0)) {
                                                Calendar calendar = Calendar.getInstance();
                                                calendar.set(Calendar.YEAR, y);
                                                calendar.set(Calendar.MONTH, m);
                                                calendar.set(Calendar.DAY_OF_MONTH, d + 1);
                                                calendar.set(Calendar.HOUR_OF_DAY, alarm.getAlarmHour());
                                                calendar.set(Calendar.MINUTE, alarm.getAlarmMinute());
                                                alarm.setYear(calendar.get(Calendar.YEAR));
                                                alarm.setMonth(calendar.get(Calendar.MONTH));
                                                alarm.setDay(calendar.get(Calendar.DAY_OF_MONTH));
                                            }
                                        }
                                        LogUtil.debug("update" + alarm.toString(), LogPath.syncDataDir);
                                        return AlarmRemindDataSourceHelper.insertOrUpdate(alarm);
                                    } else {
                                        return AlarmRemindDataSourceHelper.insertOrUpdate(alarmRemindDomain);
                                    }
                                });
                    })
                    .subscribe();
        }
        return true;
    }

    public static <T> boolean handleTargetRemind(Device device, HealthDataSyncCmd cmd, T t) {
        if (t == null) {
            return false;
        }
        // The payload must be a Boolean. Any other type throws here synchronously and is caught by
        // handleData. The flag is stored as 1 for on and 0 for off.
        boolean onOff = ((Boolean) t);
        DeviceConfigDataSourceHelper.getByDeviceId(device.getMac())
                .concatMap((Function<DeviceConfigDomain, ObservableSource<Boolean>>) deviceConfigDomain -> {
                    deviceConfigDomain.setGoalAchieveRemind(onOff ? 1 : 0);
                    return DeviceConfigDataSourceHelper.insertOrReplace(deviceConfigDomain);
                }).subscribe();
        return true;
    }

    public static <T> boolean handleDrinkRemind(Device device, HealthDataSyncCmd cmd, T t) {
        if (t == null) {
            return false;
        }
        boolean onOff = ((Boolean) t);
        DeviceConfigDataSourceHelper.getByDeviceId(device.getMac())
                .concatMap((Function<DeviceConfigDomain, ObservableSource<Boolean>>) deviceConfigDomain -> {
                    DrinkWaterReminderBean drinkWaterReminder = GsonUtil.fromJson(deviceConfigDomain.getDrinkWaterReminder(), DrinkWaterReminderBean.class);
                    // If the stored reminder JSON yields no object, a default reminder is built by
                    // the settings helper. setOnOff then applies the bracelet's state in both
                    // cases, so the other stored reminder fields are kept and only the switch
                    // changes.
                    if (drinkWaterReminder == null) {
                        drinkWaterReminder = BraceLetDeviceSettingsHelper.createDrinkWaterReminder(onOff);
                    }
                    drinkWaterReminder.setOnOff(onOff);
                    deviceConfigDomain.setDrinkWaterReminder(GsonUtil.toJson(drinkWaterReminder));
                    return DeviceConfigDataSourceHelper.insertOrReplace(deviceConfigDomain);
                }).subscribe();
        return true;
    }

    public static <T> boolean handleLongSitRemind(Device device, HealthDataSyncCmd cmd, T t) {
        if (t == null) {
            return false;
        }
        boolean onOff = ((Boolean) t);
        DeviceConfigDataSourceHelper.getByDeviceId(device.getMac())
                .concatMap((Function<DeviceConfigDomain, ObservableSource<Boolean>>) deviceConfigDomain -> {
                    LongSit longSit = GsonUtil.fromJson(deviceConfigDomain.getLongSit(), LongSit.class);
                    // Same read-modify-write as the drink reminder: existing long-sit settings
                    // keep their values and only the switch is replaced.
                    if (longSit == null) {
                        longSit = BraceLetDeviceSettingsHelper.createLongSit(onOff);
                    }
                    longSit.setOnOff(onOff);
                    deviceConfigDomain.setLongSit(GsonUtil.toJson(longSit));
                    return DeviceConfigDataSourceHelper.insertOrReplace(deviceConfigDomain);
                }).subscribe();
        return true;
    }

    public static <T> boolean handleMeditationRemind(Device device, HealthDataSyncCmd cmd, T t) {
        if (t == null) {
            return false;
        }
        boolean onOff = ((Boolean) t);
        DeviceConfigDataSourceHelper.getByDeviceId(device.getMac())
                .concatMap((Function<DeviceConfigDomain, ObservableSource<Boolean>>) deviceConfigDomain -> {
                    // Stored as 1 or 0, like the goal reminder flag.
                    deviceConfigDomain.setMeditationOnOff(onOff ? 1 : 0);
                    return DeviceConfigDataSourceHelper.insertOrReplace(deviceConfigDomain);
                }).subscribe();
        return true;
    }
}
