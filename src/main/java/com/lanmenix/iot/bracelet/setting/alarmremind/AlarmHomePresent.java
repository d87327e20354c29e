/*
 * Presenter for the alarm screen. It loads alarms, pushes edited alarms to the bracelet and writes
 * sync outcomes back to the local alarm table. Devices whose vendor is "ido" keep their alarms in
 * getDeviceConfigPresenter(). Other devices use the database and a ConfigPushWrapper push of an
 * AlarmRemind2Config. Both push paths end in onSyncResult, which posts to handler before the view
 * is touched. registerCallback and unregisterCallback hand the same syncCallback instance to the
 * device manager, so they should be paired. Database calls bind to getView().getLifecycleOwner(),
 * so a view must be attached when they run.
 */
package com.lanmenix.iot.bracelet.setting.alarmremind;

import android.content.Context;

import androidx.core.util.Consumer;

import com.lanmenix.iot.bracelet.base.CommonCardPresenter;
import com.lanmenix.iot.bracelet.contract.configs.AlarmRemind2Config;
import com.lanmenix.iot.bracelet.detail.presenter.ConfigPushWrapper;
import com.lanmenix.iot.bracelet.detail.view.IAlarmHomeView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.bracelet.util.CommonUtil;
import com.lanmenix.iot.bracelet.util.TimeUtils;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.callback.IDataResultCallback;
import com.lanmenix.iot.common.cmd.HealthDataSyncCmd;
import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.db.data.deviceconfig.AlarmRemindDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.AlarmRemindDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DongHaAlarm;
import com.lanmenix.iot.common.model.alarmreminder.AlarmItem;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.DateUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class AlarmHomePresent extends CommonCardPresenter<IAlarmHomeView> {

    public void saveAlarm(AlarmRemindDomain alarm) {
        // The exception is created only to print the current call stack; nothing is thrown.
        new Exception().printStackTrace();
        Observer<Boolean> observer = new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean result) {
                LogUtil.debugCallerAndSave("DBFF,修改数据库成功", LogPath.syncDir);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.debugCallerAndSave("DBFF,修改数据库失败 e.getMessage()=" + e.getMessage(), LogPath.syncDir);
            }

            @Override
            public void onComplete() {
                LogUtil.debugCallerAndSave("DBFF,数据库操作结束", LogPath.syncDir);
            }
        };
        // The write is disposed together with the view's lifecycle owner. Its outcome is only
        // logged, and the caller gets no signal back.
        AlarmRemindDataSourceHelper.insertOrUpdate(alarm)
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner())).subscribe(observer);
    }

    /**
     * Every element is cast to AlarmRemindDomain, so a list holding another AlarmItem type throws
     * ClassCastException. Deleted items are removed by alarm index, and all others are inserted or
     * updated.
     */
    public <T extends AlarmItem> void saveAlarms(List<T> alarmRemindDomains) {
        for (T alarmRemindDomain : alarmRemindDomains) {
            AlarmRemindDomain domain = (AlarmRemindDomain) alarmRemindDomain;
            if (domain.isDeleted()) {
                deleteAlarm(domain);
            } else {
                saveAlarm(domain);
            }
        }
    }

    public void deleteAlarm(AlarmRemindDomain remindDomain) {
        // Deletion is keyed by getAlarmIndex, not by alarm id.
        AlarmRemindDataSourceHelper.deleteByIndex(remindDomain.getAlarmIndex())
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner())).subscribe();
    }

    /**
     * listData gathers every emitted batch for this device's MAC. The callback runs only in
     * onComplete, so a query that ends in onError logs and never calls it.
     */
    public void loadAlarms(Consumer<List<AlarmItem>> callback) {
        String deviceMac = device.getMac();
        List<AlarmItem> listData = new ArrayList<>();
        AlarmRemindDataSourceHelper.listByDeviceId(deviceMac)
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                .subscribe(new Observer<List<AlarmRemindDomain>>() {
                    public void onAlarmsLoaded(List<AlarmRemindDomain> alarms) {
                        LogUtil.debugCallerAndSave("DBFF,getAlarmRemindData: onNext_alarmRemindDomains.size()" + alarms.toString(),
                                LogPath.syncDir);
                        for (AlarmRemindDomain alarm : alarms) {
                            // A one-shot alarm (mDays is 0) that is switched on and whose mDate is
                            // already past is turned off and saved before being listed. For
                            // example, an alarm that fired an hour ago comes back with on_off
                            // false. Expired alarms that are already off are listed unchanged.
                            if (alarm.getMDays() == 0 && alarm.getOn_off()) {
                                long currentTime = System.currentTimeMillis();
                                boolean outOfDate = alarm.getMDate() < currentTime;
                                if (outOfDate) {
                                    LogUtil.debugCallerAndSave("过期数据，更新数据库》》" + alarm.getAlarmId(), LogPath.syncDir);
                                    alarm.setOn_off(false);
                                    saveAlarm(alarm);
                                }
                            }
                            listData.add(alarm);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<AlarmRemindDomain> alarmRemindDomains) {
                        onAlarmsLoaded(alarmRemindDomains);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.debugCallerAndSave("DBFF,getAlarmRemindData: onError " + e.getMessage(), LogPath.syncDir);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.debugCallerAndSave("DBFF,getAlarmRemindData: onComplete", LogPath.syncDir);
                        callback.accept(listData);
                    }
                });
    }

    public void syncAlarms(List<AlarmItem> itemList) {
        // For "ido" devices each item is cast to DongHaAlarm, so the list must hold only that
        // type.
        if ("ido".equals(IotVendorManager.getVendor(device.getBluetoothName()))) {
            List<DongHaAlarm> donghaAlarmList = new ArrayList<>();
            for (AlarmItem alarmItem : itemList) {
                donghaAlarmList.add((DongHaAlarm) alarmItem);
            }
            getDeviceConfigPresenter().setAlarms(donghaAlarmList, new BaseCallback() {
                @Override
                public void onSuccess2(Object o) {
                    // The attach check is repeated in handleSyncResult because the view can detach
                    // while the posted task waits.
                    if (isAttachView()) {
                        // originList is null here, so a successful "ido" push updates no database
                        // rows and shows a null list.
                        onSyncResult(null, o, true);
                    }
                }

                @Override
                public void onError2(AGException e) {
                    if (isAttachView()) {
                        onSyncResult(null, null, false);
                    }
                }
            }, true);
        } else {
            LogUtil.debugCallerAndSave("DBFF,开始同步到设备", LogPath.syncDir);
            pushAlarmsToDevice(itemList);
        }
    }

    public void onSyncResult(List<AlarmItem> originList, Object data, boolean result) {
        // The result is posted to handler so the view is touched on that handler's thread,
        // whatever thread the push callback used.
        handler.post(() -> handleSyncResult(result, originList, data));
    }

    private void handleSyncResult(boolean result, List<AlarmItem> originList, Object data) {
        if (!isAttachView()) {
            return;
        }
        if (result) {
            LogUtil.debugCallerAndSave("DBFF,同步到设备成功，开始修改数据库", LogPath.syncDir);
            // Only the pushAlarmsToDevice path passes a list. Its items are all marked synced and
            // then saved or deleted according to their deleted flag.
            if (originList != null) {
                for (AlarmItem item : originList) {
                    item.setSyn(true);
                }
                saveAlarms(originList);
            }
            getView().showAlarms(originList);
        } else {
            // On failure data carries the push error code, or null on the "ido" path.
            LogUtil.debugAndSave("sync fail errorCode:" + data, LogPath.syncDir);
            getView().showEmptyState();
        }
    }

    public void pushAlarmsToDevice(List<AlarmItem> alarms) {
        // The whole list goes out as one AlarmRemind2Config. Both ack and error report back with
        // that same list, so the database update covers every pushed item.
        AlarmRemind2Config pushConfig = new AlarmRemind2Config();
        pushConfig.setAlarms(alarms);
        pushConfig.setNeedSyncServer(true);

        ConfigPushWrapper.syncSettings(device, pushConfig, new IPushCallback() {
            @Override
            public void onPushAck(Object data) {
                LogUtil.debugCallerAndSave("同步到设备成功", LogPath.syncDir);
                onSyncResult(alarms, data, true);
            }

            @Override
            public void onPushError(Object errorCode) {
                LogUtil.debugCallerAndSave("同步到设备失败", LogPath.syncDir);
                onSyncResult(alarms, errorCode, false);
            }
        });
    }

    public void fetchAlarms(Consumer<List<AlarmItem>> result) {
        if ("ido".equals(IotVendorManager.getVendor(device.getBluetoothName()))) {
            // The "ido" branch answers at once with a copy of the presenter's list. The other
            // branch answers later, when the database query completes.
            result.accept(new ArrayList<>(getDeviceConfigPresenter().getAlarms()));
        } else {
            LogUtil.debugCallerAndSave("DBFF,getDongHaAlarm: 路易斯", LogPath.syncDir);
            loadAlarms(result);
        }
    }

    private void showAlarms(boolean needSyncToDevice, List<AlarmItem> list) {
        getView().showAlarmsWithState(list, needSyncToDevice);
    }

    public void refreshAlarms(boolean needSyncToDevice) {
        fetchAlarms(list -> showAlarms(needSyncToDevice, list));
    }

    /**
     * Outputs in order of year, month, day.
     */
    public int[] getNextAlarmDate(Context context, AlarmItem item) {
        TimeUtils.getHourFormatType(context);
        int year = DateUtil.getYear();
        int month = DateUtil.getMonth();
        int day = DateUtil.getDayOfMonth();
        // Slot 0 is the year, 1 the month, 2 the day, all in DateUtil's numbering.
        int[] result = new int[3];
        result[0] = year;
        result[1] = month;

        int hour = item.getAlarmHour();
        int minute = item.getAlarmMinute();

        // An alarm with no weekday flag set is treated as one-shot, and this includes an empty
        // array.
        boolean[] weeks = item.getWeekRepeat();
        boolean isSingleTime = true;
        for (boolean week : weeks) {
            if (week) {
                isSingleTime = false;
                break;
            }
        }
        // A one-shot alarm for which isValidDate holds at today's date and the alarm time moves to
        // tomorrow. Every other case keeps today.
        if (isSingleTime && CommonUtil.isValidDate(year, month, day, hour, minute)) {
            Calendar next = Calendar.getInstance();
            int curYear = next.get(Calendar.YEAR);
            int curMonth = next.get(Calendar.MONTH);
            next.add(Calendar.DAY_OF_MONTH, 1);
            // Only the change caused by adding one day is added, so DateUtil's month numbering is
            // kept. For example, on the last day of the year YEAR rises by 1 and MONTH drops by
            // 11, giving year+1, month-11 and day 1. On the last day of a 30-day month the result
            // is month+1 and day 1.
            result[0] = year + next.get(Calendar.YEAR) - curYear;
            result[1] = month + next.get(Calendar.MONTH) - curMonth;
            result[2] = next.get(Calendar.DAY_OF_MONTH);
        } else {
            result[2] = day;
        }
        return result;
    }

    private final IDataResultCallback syncCallback = new IDataResultCallback() {
        @Override
        public <T> void onData(Device device, HealthDataSyncCmd cmd, T data) {
            // Only ALARM data is handled, and only while the view is attached. The vendor comes
            // from the presenter's own device, not from the device parameter.
            if (isAttachView() && cmd == HealthDataSyncCmd.ALARM) {
                List<AlarmItem> notifyList = new ArrayList<>();
                String bleName = AlarmHomePresent.this.device.getBluetoothName();
                String vendor = IotVendorManager.getVendor(bleName);
                if ("ido".equals(vendor)) {
                    // "ido" data arrives as a list of DongHaAlarm, while other vendors deliver an
                    // AlarmRemind2Config. The list is then shown with needSyncToDevice false.
                    List<DongHaAlarm> donghaAlarmList = (List<DongHaAlarm>) data;
                    notifyList.addAll(donghaAlarmList);
                } else {
                    AlarmRemind2Config alarmRemind2Config = (AlarmRemind2Config) data;
                    notifyList.addAll(alarmRemind2Config.getAlarms());
                }
                getView().showAlarmsWithState(notifyList, false);
            }
        }

        @Override
        public void onError(Device device, HealthDataSyncCmd cmd, String errorCode, String msg) {
            LogUtil.debugCallerAndSave("IDataResultCallback error," + cmd + "," + msg, LogPath.syncDir);
        }

        @Override
        public List<HealthDataSyncCmd> getSyncCmds() {
            // This limits the subscription to ALARM data.
            return Collections.singletonList(HealthDataSyncCmd.ALARM);
        }
    };

    public void registerCallback() {
        // Without a device nothing is registered, which matches the same early return in
        // unregisterCallback.
        if (device == null) {
            return;
        }
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext())
                .startDataSync(device, syncCallback);
    }

    public void unregisterCallback() {
        if (device == null) {
            return;
        }
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext())
                .stopDataSync(device,
                        syncCallback);
    }

    /**
     * This asks for an ALARM sync with no payload and does not check for a null device, unlike
     * register and unregister. syncCallback is this class's handler for ALARM data.
     */
    public void requestAlarmSync() {
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext())
                .requestHealthDataSync(device,
                        HealthDataSyncCmd.ALARM,
                        (Object) null);
    }
}
