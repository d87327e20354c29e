/*
 * Collects the device settings that need a database query, a device reply or a background thread,
 * and writes each result into one shared DevicesConfigBean. Callers get the single shared instance
 * for a device, clear the queue, create and add tasks, set the callback and bean, and then call
 * start. Tasks run one at a time in priority order: executeNext polls the queue, and each task's
 * completion path calls executeNext again, so callbacks drive the chain rather than a loop. When
 * the queue runs dry, or a 30 second timeout fires first, notifyFinished hands the bean to the
 * callback once.
 */
package com.lanmenix.iot.bracelet.setting.syncsettings;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanmenix.iot.bracelet.detail.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.db.data.deviceconfig.AlarmRemindDataSourceHelper;
import com.lanmenix.iot.common.db.data.deviceconfig.EventRemindDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.domain.AlarmRemindDomain;
import com.lanmenix.iot.common.domain.EventRemindDomain;
import com.lanmenix.iot.common.domain.SportTypeSortDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DongHaAlarm;
import com.lanmenix.iot.common.model.settings.AlarmReminderBean;
import com.lanmenix.iot.common.model.settings.DevicesConfigBean;
import com.lanmenix.iot.common.model.settings.EventReminderBean;
import com.lanmenix.iot.common.model.sport.SportListConfig;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.widgets.draglist.DragListModelData;
import com.lanmenix.link.location.SportType;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 它标识了以下事项：
 * + 设备关联类型
 * + 需要收集的设置项集合实体
 * + 任务完成回调
 * <p>`
 * 它会以优先级为序，执行/收集任务
 * 执行完毕回调
 */
public class CollectSettingsTaskManager {
    /**
     * Every caller shares this instance's queue, counter, device, callback and bean, so a new run
     * replaces the state of the previous one.
     */
    private volatile static CollectSettingsTaskManager instance;

    private BleDevice device;

    private void setDevice(BleDevice device) {
        this.device = device;
    }

    private IResultCallback.IResultData callback;
    private DevicesConfigBean settingsBean;

    /**
     * Double-checked locking creates the instance once. The device is replaced on every call, so
     * tasks read the device most recently passed in.
     */
    static CollectSettingsTaskManager getInstance(BleDevice device) {
        if (instance == null) {
            synchronized (CollectSettingsTaskManager.class) {
                if (instance == null) {
                    instance = new CollectSettingsTaskManager();
                }
            }
        }
        instance.setDevice(device);
        return instance;
    }

    /**
     * 任务队列
     */
    private volatile PriorityBlockingQueue<CollectSettingTask> taskQueue;


    /**
     * The handler posts to the main looper, so the timeout fires on the main thread; onTaskTimeout
     * then moves the work to a computation thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timeoutRunnable = this::onTaskTimeout;

    private void onTaskTimeout() {
        ThreadUtil.runOnComputation(this::handleTimeout);
    }

    /**
     * Drops the remaining tasks and reports what the bean holds so far. A task still in flight may
     * call executeNext later, but it then finds an empty queue, and the finished flag blocks a
     * second callback.
     */
    private void handleTimeout() {
        LogUtil.e("收集设置项数据，执行任务超时，强制中止任务", LogPath.syncSettingsDir);
        clearTasks();
        notifyFinished();
    }

    /**
     * Resets the finished flag, replaces any earlier timeout with a fresh 30 000 ms one, and runs
     * the first task. setCallback must come first, or notifyFinished has no callback to call.
     */
    void start() {
        finished = false;
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, 30 * 1000L);
        executeNext();
    }


    /**
     * Each task writes its own field into this one bean, and the same object is passed to the
     * callback at the end.
     */
    void setCallback(IResultCallback.IResultData callback, DevicesConfigBean settingsBean) {
        this.callback = callback;
        this.settingsBean = settingsBean;
    }

    /**
     * Smaller priority numbers are polled first, so with the rising counter, tasks run in the
     * order they were created.
     */
    private CollectSettingsTaskManager() {
        taskQueue = new PriorityBlockingQueue<>(11, (t1, t2) -> t1.getPriority() - t2.getPriority()
        );
    }


    boolean hasPendingTasks() {
        return taskQueue != null && taskQueue.size() > 0;
    }

    CollectSettingTask createTask(int type) {
        return createTask(type, null);
    }

    /**
     * Holds the task from the last poll. It stays set after that task's work ends until the next
     * poll, and is null once the queue is empty.
     */
    private CollectSettingTask currentTask;
    /**
     * Each new task gets the next value, so after a reset the first task gets 1001 and the second
     * gets 1002.
     */
    private int priorityCounter = 1000;

    /**
     * Returns the running task, or a queued task of the same type, instead of building a new one.
     * Otherwise it makes a task with the next priority. It does not queue the task; addTask does
     * that.
     */
    CollectSettingTask createTask(int type, DeviceCapability capability) {
        if (currentTask != null && currentTask.getType() == type) {
            LogUtil.e("创建任务 任务正在执行 => " + currentTask.getType(), LogPath.syncSettingsDir);
            return currentTask;
        }
        for (CollectSettingTask task : taskQueue) {
            if (task.getType() == type) {
                LogUtil.e("创建任务 队列已有 => " + task.getType(), LogPath.syncSettingsDir);
                return task;
            }
        }
        CollectSettingTask task = new CollectSettingTask(type);
        task.setCapability(capability);
        int priority = ++priorityCounter;
        task.setPriority(priority);
        LogUtil.e("创建任务 => " + task.getType() + " Priority = " + task.getPriority(), LogPath.syncSettingsDir);
        return task;
    }

    /**
     * Leaves currentTask and the pending timeout untouched.
     */
    void clearTasks() {
        taskQueue.clear();
        priorityCounter = 1000;
    }

    /**
     * An empty queue ends the run: the counter is reset, the timeout is cancelled and the callback
     * is notified.
     */
    private void executeNext() {
        currentTask = taskQueue.poll();
        if (currentTask == null) {
            priorityCounter = 1000;
            LogUtil.e("任务队列为空，已无可执行任务", LogPath.syncSettingsDir);
            handler.removeCallbacks(timeoutRunnable);
            notifyFinished();
            return;
        }
        LogUtil.e("开始执行任务 => " + currentTask.getType() + " Priority = " + currentTask.getPriority(), LogPath.syncSettingsDir);
        executeCurrentTask();
    }

    /**
     * Type codes: 5 alarms, 4 event reminders, 3 sport modes, 2 quick cards, 1 app center. Each
     * case calls executeNext from its completion paths. A type with no case calls nothing, so such
     * a run ends only through the timeout.
     */
    private void executeCurrentTask() {
        CollectSettingTask task = currentTask;
        switch (task.getType()) {
            case 5:

                List<AlarmReminderBean> alarms = new ArrayList<>();
                // 闹钟
                if ("ido".equals(IotVendorManager.getVendor(device.getBluetoothName()))) {
                    List<DongHaAlarm> dongHaAlarms = DeviceConfigPresenterCard.getInstance(device).getAlarms();
                    for (DongHaAlarm dongHaAlarm : dongHaAlarms) {
                        alarms.add(SyncSettingsUtils.toAlarmReminderBean(true, dongHaAlarm));

                    }
                    settingsBean.setAlarm(alarms);
                    executeNext();
                } else {
                    LogUtil.e("getDongHaAlarm: 路易斯", LogPath.syncSettingsDir);
                    AlarmRemindDataSourceHelper.listByDeviceId(device.getMac()).subscribe(new Observer<List<AlarmRemindDomain>>() {


                        @Override
                        public void onSubscribe(Disposable d) {
                            LogUtil.e("getDevicesConfigSettings()", LogPath.syncSettingsDir);
                        }

                        @Override
                        public void onNext(List<AlarmRemindDomain> alarmRemindDomains) {
                            LogUtil.e("getDevicesConfigSettings onNext:" + alarmRemindDomains.toString(), LogPath.syncSettingsDir);
                            // onNext may deliver several batches; all are appended, and the list
                            // is stored only in onComplete.
                            for (AlarmRemindDomain alarmRemindDomain : alarmRemindDomains) {
                                AlarmReminderBean alarmReminderBean = SyncSettingsUtils.toAlarmReminderBean(false, alarmRemindDomain);
                                alarms.add(alarmReminderBean);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On error the alarm field stays unset, but the chain still moves on.
                            LogUtil.e("getDevicesConfigSettings Exception:" + e.getMessage(), LogPath.syncSettingsDir);
                            executeNext();
                        }

                        @Override
                        public void onComplete() {
                            settingsBean.setAlarm(alarms);
                            executeNext();

                        }
                    });


                }


                break;
            case 4:
                ThreadUtil.runOnComputation(this::fetchEventReminders);

                break;
            case 3:
                fetchSportModes(device, currentTask.getCapability(), new IResultCallback.IResultData<List<DragListModelData>, Object>() {
                    @Override
                    public void onError(Object data) {
                        LogUtil.d("getDevicesConfigSettings get sport Mode error:" + data, LogPath.syncSettingsDir);
                        executeNext();

                    }

                    @Override
                    public void onResult(List<DragListModelData> dragListModelData) {
                        LogUtil.d("getDevicesConfigSettings success", LogPath.syncSettingsDir);
                        // 获取运动模式
                        StringBuffer stringBuffer = new StringBuffer();
                        if (dragListModelData != null) {
                            for (DragListModelData modelData : dragListModelData) {
                                if (stringBuffer.length() > 0) {
                                    stringBuffer.append(",");
                                }
                                stringBuffer.append(modelData.getModelType().getType());
                            }
                        }
                        LogUtil.d("getDevicesConfigSettings 运动模式：" + stringBuffer.toString(), LogPath.syncSettingsDir);
                        settingsBean.setSport(stringBuffer.toString());
                        executeNext();
                    }

                });
                break;
            case 2:
                // The second argument picks the list: 1 for quick cards here, 0 for the app center
                // below. Each handler stores the joined types and continues.
                SyncSettingsUtils.fetchSortedAppList(device, 1, this::onQuickCardLoaded);
                break;
            case 1:
                SyncSettingsUtils.fetchSortedAppList(device, 0, this::onAppCenterLoaded);
                break;
        }
    }

    private void onAppCenterLoaded(List modelData) {
        List<DragListModelData> dragListModelData = modelData;
        String appCenter = SyncSettingsUtils.joinModelTypes(dragListModelData);
        settingsBean.setAppCenter(appCenter);
        LogUtil.d("getCurSelectAppsTypeString : 应用中心：" + appCenter, LogPath.syncSettingsDir);
        executeNext();

    }

    private void onQuickCardLoaded(List modelData) {
        List<DragListModelData> dragListModelData = modelData;
        String quickCard = SyncSettingsUtils.joinModelTypes(dragListModelData);
        settingsBean.setAppQuick(quickCard);
        LogUtil.d("getCurSelectAppsTypeString : 快捷卡片：" + quickCard, LogPath.syncSettingsDir);
        executeNext();

    }


    /**
     * Runs on a computation thread and stores every event reminder of the device as a bean. An
     * error or a null result moves on without setting the event field.
     */
    private void fetchEventReminders() {
        // 获取事件提醒
        List<EventReminderBean> eventRemindBeans = new ArrayList<>();
        queryEventReminders(device.mac, new IResultCallback.IResultData() {
            @Override
            public void onError(Object data) {
                handleEventError((String) data);
            }

            private void handleEventError(String data) {
                LogUtil.d("getEventReminderDate : 事件列表：" + data, LogPath.syncSettingsDir);
                executeNext();
            }

            @Override
            public void onResult(Object data) {
                handleEvents((List<EventRemindDomain>) data);
            }

            private void handleEvents(List<EventRemindDomain> data) {
                if (data == null) {
                    executeNext();
                    return;
                }
                for (EventRemindDomain domain : data) {
                    EventReminderBean eventReminderBean = SyncSettingsUtils.toEventReminderBean(domain);
                    eventRemindBeans.add(eventReminderBean);
                }
                LogUtil.d("getEventReminderDate : 事件列表：" + eventRemindBeans, LogPath.syncSettingsDir);
                settingsBean.setEvent(eventRemindBeans);
                executeNext();
            }
        });

    }

    /**
     * Gathers rows from every onNext and delivers them in onComplete. Any error is reported with
     * an empty string.
     */
    private void queryEventReminders(String mac, IResultCallback.IResultData<List<EventRemindDomain>, String> callback) {
        final List<EventRemindDomain> eventRemindDomains = new ArrayList<>();
        EventRemindDataSourceHelper.queryByDeviceId(mac).subscribe(new Observer<List<EventRemindDomain>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<EventRemindDomain> eventRemindDomainList) {
                collectReminders(eventRemindDomainList);
            }

            private void collectReminders(List<EventRemindDomain> data) {
                eventRemindDomains.addAll(data);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError("");
            }

            @Override
            public void onComplete() {
                callback.onResult(eventRemindDomains);
            }
        });

    }


    /**
     * Starts from the supported sport types. If the device name equals the configured primary band
     * name, the order comes from the stored sort domain. Otherwise the device's SportListConfig
     * reply supplies the selected order, and an error from that reply goes straight to the
     * callback.
     */
    private void fetchSportModes(BleDevice device, DeviceCapability currentTask, IResultCallback.IResultData<List<DragListModelData>, Object> callback) {
        List<DragListModelData> dragListModelData = SyncSettingsUtils.getSupportedSportTypes(device, currentTask);
        LogUtil.d("sport list" + GsonUtil.toJson(dragListModelData), LogPath.sportDir);
        if (WearGlobal.idoBandPrimary.equals(device.getName())) {
            ArrayList<DragListModelData> selectData = selectSportModesFromDomain(device, dragListModelData);
            callback.onResult(selectData);
        } else {
            BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).replyDefault(device, new IResultCallback.IResultData<SportListConfig, Object>() {
                @Override
                public void onError(Object data) {
                    LogUtil.d("sport list" + data, LogPath.sportDir);
                    callback.onError(data);
                }

                @Override
                public void onResult(SportListConfig data) {
                    sortSportModes(dragListModelData, data.getSelectIndex(), callback);
                }
            });
        }
    }

    /**
     * mData1 starts with one null slot per selected type, so inserting at a selected position
     * stays in range; sports that are only checked go at the current end. Example: with
     * selectIndex [7, 3] and sports 3, 5 (checked) and 7, the list becomes [null,3,null], then
     * [null,3,null,5], then [7,null,3,null,5]. Removing the nulls and sorting by index 0, 1, 3
     * gives [7, 3, 5].
     */
    private void sortSportModes(List<DragListModelData> sportList, List<Integer> selectIndex, IResultCallback.IResultData<List<DragListModelData>, Object> callback) {
        LogUtil.d("sport list" + GsonUtil.toJson(selectIndex), LogPath.sportDir);
        ArrayList<DragListModelData> mData1 = new ArrayList<>(Arrays.asList(new DragListModelData[selectIndex.size()]));

        if (sportList == null) {
            callback.onError("");
            return;
        }

        Iterator<DragListModelData> iterator = sportList.iterator();
        while (iterator.hasNext()) {
            DragListModelData next = iterator.next();
            SportType sportType = (SportType) next.getModelType();
            try {
                int typeInt = sportType.getType();
                if (selectIndex.contains(typeInt) || next.isChecked()) {
                    int index = selectIndex.indexOf(typeInt);
                    if (index < 0) {
                        index = mData1.size();
                    }
                    next.setSortIntex(index);
                    mData1.add(index, next);
                    LogUtil.d("sport type:" + sportType.name() + ",index=" + index, LogPath.sportDir);
                    // Matched sports are removed from the list that was passed in.
                    iterator.remove();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d("sport e" + e.getMessage(), LogPath.sportDir);
            }
        }
        // Drops the null slots left by selected types that matched no supported sport.
        Iterator<DragListModelData> iterator1 = mData1.iterator();
        while (iterator1.hasNext()) {
            DragListModelData next = iterator1.next();
            if (next == null || next.getModelType() == null) {
                iterator1.remove();
            } else {
                LogUtil.d("----sport type----:" + next.getModelType() + ",index=" + next.getSortIntex(), LogPath.sportDir);
            }
        }
        Collections.sort(mData1, (dragListModelData, t1) -> dragListModelData.getSortIntex() - t1.getSortIntex());
        callback.onResult(mData1);
    }


    /**
     * Finds each sport's order by reflection, in a public int field named by the lowercased
     * alternate name, or by the lowercased enum name when that is empty. A sport is kept if it is
     * checked or its value is above 0. A missing field throws, and the catch skips that sport.
     * Kept sports are removed from mData and returned in ascending order; a null mData gives an
     * empty list.
     */
    private ArrayList<DragListModelData> selectSportModesFromDomain(BleDevice device, List<DragListModelData> mData) {
        ArrayList<DragListModelData> mData2 = new ArrayList<>();
        if (mData == null) {
            return mData2;
        }
        SportTypeSortDomain sportTypeSortDomain = DeviceConfigPresenterCard.getInstance(device).getSportTypeSort();
        Class mSportTypeSortDomainClazz = sportTypeSortDomain.getClass();

        Iterator<DragListModelData> iterator = mData.iterator();
        while (iterator.hasNext()) {
            DragListModelData next = iterator.next();
            SportType sportType = ((SportType) next.getModelType());
            try {
                Field field = mSportTypeSortDomainClazz.getField(TextUtils.isEmpty(sportType.getAltName()) ? sportType.name().toLowerCase(Locale.ROOT) : sportType.getAltName().toLowerCase(Locale.ROOT));
                int sortIndex = field.getInt(sportTypeSortDomain);
                LogUtil.d("getSelectDataListsForJupiterOne sportType " + field.getName(), LogPath.sportDir);

                if (next.isChecked() || sortIndex > 0) {
                    next.setSortIntex(sortIndex);
                    mData2.add(next);
                    iterator.remove();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        Collections.sort(mData2, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareSortIndex((DragListModelData) o1, (DragListModelData) o2);
            }

            private int compareSortIndex(DragListModelData o1, DragListModelData o2) {
                return o1.getSortIntex() - o2.getSortIntex();
            }
        });

        return mData2;
    }

    /**
     * The queue places the task by priority, not by the order of addTask calls.
     */
    void addTask(CollectSettingTask task) {
        LogUtil.e("添加任务 => " + task.getType() + " Priority = " + task.getPriority(), LogPath.syncSettingsDir);
        taskQueue.add(task);
    }

    private boolean finished = false;

    /**
     * Can be reached from the timeout's computation thread and from whatever thread a task
     * completes on. The flag lets only the first caller report the bean.
     */
    private synchronized void notifyFinished() {
        if (callback != null && !finished) {
            finished = true;
            callback.onResult(settingsBean);
        }
    }
}
