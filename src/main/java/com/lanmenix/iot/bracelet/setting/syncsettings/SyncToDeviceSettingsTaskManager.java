/*
 * Pushes a user's settings, held in a DevicesConfigBean, to one wearable as a queue of
 * single-setting tasks. Callers get the shared instance, call setConfig, create and add tasks,
 * then call startTimeout, which arms a 30-second limit and starts the first task. Each task turns
 * one part of the config into a device model, pushes it through ConfigPushWrapper or
 * DeviceConfigPresenterCard, and on success mostly stores the new state locally. Success and
 * failure both lead back to executeNextTask, so tasks run one at a time in creation order. The run
 * ends when the queue drains, the timeout fires or a task throws, and notifyResult reports the
 * config once. Devices of the "ido" vendor get a 100 ms pause between commands.
 */
package com.lanmenix.iot.bracelet.setting.syncsettings;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.lanmenix.iot.bracelet.contract.configs.AlarmRemind2Config;
import com.lanmenix.iot.bracelet.contract.configs.SwitchConfig;
import com.lanmenix.iot.bracelet.detail.presenter.ConfigPushWrapper;
import com.lanmenix.iot.bracelet.detail.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.bracelet.util.SPForUser;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.db.data.deviceconfig.AlarmRemindDataSourceHelper;
import com.lanmenix.iot.common.db.data.deviceconfig.EventRemindDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.domain.AlarmRemindDomain;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.domain.EventRemindDomain;
import com.lanmenix.iot.common.domain.NoticeDomain;
import com.lanmenix.iot.common.domain.SportTypeSortDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.NotificationMessage;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.BloodOxygenCheckBen;
import com.lanmenix.iot.common.model.DongHaAlarm;
import com.lanmenix.iot.common.model.DrinkWaterReminderBean;
import com.lanmenix.iot.common.model.HeartCheckBean;
import com.lanmenix.iot.common.model.LongSit;
import com.lanmenix.iot.common.model.MenuList;
import com.lanmenix.iot.common.model.ScreenPagesConfig;
import com.lanmenix.iot.common.model.UpHandGesture;
import com.lanmenix.iot.common.model.alarmreminder.AlarmItem;
import com.lanmenix.iot.common.model.eventreminder.EventReminderConfig;
import com.lanmenix.iot.common.model.settings.AlarmReminderBean;
import com.lanmenix.iot.common.model.settings.DevicesConfigBean;
import com.lanmenix.iot.common.model.settings.DrinkOrSedentaryReminderBean;
import com.lanmenix.iot.common.model.settings.EventReminderBean;
import com.lanmenix.iot.common.model.settings.HandUpSettingsBean;
import com.lanmenix.iot.common.model.settings.HeartRateSettingsBean;
import com.lanmenix.iot.common.model.settings.SPO2Bean;
import com.lanmenix.iot.common.model.sport.SportModeSort;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.link.location.SportType;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Holds the state of one run at a time: the queue, the task in flight and the once-only result
 * flag are per instance, and every caller shares the single instance.
 */
public class SyncToDeviceSettingsTaskManager {
    /**
     * Receives devicesConfig when the run ends; if it is null, the end of the run is not reported.
     */
    private IResultCallback.IResultData resultData;
    /**
     * Supplies every task's values. executeTask reads it as each task starts, so replacing it
     * mid-run changes what later tasks push.
     */
    private DevicesConfigBean devicesConfig;
    /**
     * Counter for the priorities handed out by createTask. It is pre-incremented, so the first
     * task of a run gets 1001 and the next 1002; reset and an empty queue set it back to 1000.
     */
    private int taskPriority = 1000;
    private BleDevice device;
    /**
     * Stays true until the first task of a run starts, so no pause comes before the first command;
     * only reset sets it back.
     */
    private boolean firstTask = true;
    /**
     * Bound to the main looper, so the timeout always runs on the main thread whichever thread
     * started the run.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Lets a run report at most once, even when the timeout and the draining queue both reach
     * notifyResult; startTimeout clears it.
     */
    private boolean resultSent = false;
    /**
     * Kept in one field so removeCallbacks cancels exactly the runnable that was posted.
     */
    private Runnable timeoutRunnable = this::onTaskTimeout;

    /**
     * Orders by ascending priority, and with the counter above tasks leave in creation order:
     * priorities 1003, 1001, 1002 are polled as 1001, 1002, 1003. The 11 is only the initial
     * capacity.
     */
    private volatile PriorityBlockingQueue<CollectSettingTask> taskQueue =
            new PriorityBlockingQueue<>(11, (o1, o2) -> compareTasks(o1, o2));

    /**
     * One shared callback, used by tasks that need no follow-up work of their own after the push.
     */
    private CommonTaskCompletedCallBack completedCallback = new CommonTaskCompletedCallBack();

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private SyncToDeviceSettingsTaskManager() {
    }

    private void setDevice(BleDevice device) {
        this.device = device;
    }

    /**
     * Returns a negative value when taskA has the lower number, which places it ahead in the
     * queue.
     */
    private static int compareTasks(CollectSettingTask taskA, CollectSettingTask taskB) {
        return taskA.getPriority() - taskB.getPriority();
    }

    /**
     * The task most recently taken from the queue. It stays set after that task finishes until the
     * next poll, and is null once the queue has been found empty.
     */
    private CollectSettingTask currentTask;
    /**
     * volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile SyncToDeviceSettingsTaskManager instance = null;


    /**
     * Creates the instance on first use with double-checked locking. The device is overwritten on
     * every call, so each caller's device replaces the previous one, even while a run is in
     * progress.
     */
    static SyncToDeviceSettingsTaskManager getInstance(BleDevice device) {
        if (instance == null) {
            synchronized (SyncToDeviceSettingsTaskManager.class) {
                if (instance == null) {
                    instance = new SyncToDeviceSettingsTaskManager();
                }
            }
        }
        instance.setDevice(device);
        return instance;
    }

    /**
     * Drops the waiting tasks and restarts the priorities. currentTask, the posted timeout and
     * resultSent are left untouched, so code that aborts must report the result itself, as
     * onTaskTimeout and executeTask do.
     */
    void reset() {
        taskQueue.clear();
        firstTask = true;
        taskPriority = 1000;
    }

    /**
     * Runs 30 seconds after startTimeout unless the queue drained first. A task still in flight
     * may later call onTaskFinished; that polls the now-empty queue, and its notifyResult does
     * nothing because resultSent is already true.
     */
    private void onTaskTimeout() {
        LogUtil.e("下发设置到设备，执行任务超时，强制中止任务", LogPath.syncDir);
        reset();
        notifyResult();
    }

    /**
     * Clears the once-only flag and replaces any earlier pending timeout with a fresh 30-second
     * one. It then starts the first task on the calling thread, so tasks must be added before this
     * call. With an empty queue the run ends and reports at once.
     */
    void startTimeout() {
        resultSent = false;
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, 30 * 1000);
        executeNextTask(true);
    }

    /**
     * Must come before startTimeout. Tasks read the config when they execute, not here.
     */
    void setConfig(IResultCallback.IResultData callback, DevicesConfigBean config) {
        this.resultData = callback;
        this.devicesConfig = config;
    }

    /**
     * Looks the vendor up from the Bluetooth name on each call. The sleep blocks whichever thread
     * is running executeNextTask, which may be a push callback thread. An interruption is only
     * logged.
     */
    private void checkNeedSleep() {
        String vendor = IotVendorManager.getVendor(device.getBluetoothName());
        if (!"ido".equals(vendor)) {
            return;
        }
        // only IDO devices get a short pause between consecutive commands
        try {
            Thread.sleep(100);
        } catch (Exception exception) {
            LogUtil.d("checkNeedSleep Exception:" + exception.getMessage(), LogPath.syncDir);
        }
    }

    /**
     * Counts only waiting tasks, not the one in flight, so this can be false while a run is still
     * executing.
     */
    boolean hasTasks() {
        return taskQueue != null && taskQueue.size() > 0;
    }

    /**
     * For tasks that need no capability; among the tasks here, only the sport mode task reads one.
     */
    CollectSettingTask createTask(int type) {
        return createTask(type, null);
    }

    /**
     * Returns the running or already queued task of the same type instead of a second one. It
     * never adds the new task to the queue; the caller must pass it to addTask.
     */
    CollectSettingTask createTask(int type, DeviceCapability capability) {
        // Checked first so a type being pushed right now is not created again for the same run.
        if (currentTask != null && currentTask.getType() == type) {
            LogUtil.e("创建任务 任务正在执行 => " + currentTask.getType(), LogPath.syncDir);
            return currentTask;
        }
        // Linear scan over the queue. PriorityBlockingQueue iterators are weakly consistent, so a
        // task added concurrently may not be seen.
        Iterator<CollectSettingTask> iterator = taskQueue.iterator();
        while (iterator.hasNext()) {
            CollectSettingTask existingTask = iterator.next();
            if (existingTask.getType() == type) {
                LogUtil.e("创建任务 队列已有 => " + existingTask.getType(), LogPath.syncDir);
                return existingTask;
            }
        }

        // Takes the next counter value, so later-created tasks run later; after reset, the first
        // new task gets 1001.
        CollectSettingTask task = new CollectSettingTask(type);
        task.setCapability(capability);
        task.setPriority(++taskPriority);
        LogUtil.e("创建任务 => " + task.getType() + " Priority = " + task.getPriority(), LogPath.syncDir);
        return task;
    }

    /**
     * Every completion callback comes through here, so the IDO pause always applies, unlike the
     * skip paths that call executeNextTask(false).
     */
    private void onTaskFinished() {
        executeNextTask(true);
    }

    /**
     * needSleep is false when the previous task was skipped without sending anything, so no pause
     * is owed.
     */
    private void executeNextTask(boolean needSleep) {
        // poll never blocks; an empty queue ends the run right here.
        currentTask = taskQueue.poll();
        // Cancelling the timeout on a normal finish keeps onTaskTimeout from firing later.
        if (currentTask == null) {
            taskPriority = 1000;
            LogUtil.e("任务队列为空，已无可执行任务", LogPath.syncDir);
            handler.removeCallbacks(timeoutRunnable);
            notifyResult();
            return;
        }
        LogUtil.e("开始执行任务 => " + currentTask.getType() + " Priority = " + currentTask.getPriority(), LogPath.syncDir);

        if (!firstTask && needSleep) {
            checkNeedSleep();
        }
        // Cleared before executeTask, so even a first task that throws counts as the first.
        firstTask = false;
        executeTask();
    }

    /**
     * Dispatches on the type number. Each sync method must end by calling onTaskFinished or
     * executeNextTask, since apart from the timeout that is the only way the queue moves on. The
     * order of the cases has no effect; execution order comes from priority.
     */
    private void executeTask() {
        CollectSettingTask task = currentTask;
        try {
            switch (task.getType()) {
                case 1:
                    syncSportMode(devicesConfig.getSport(), task.getCapability(), completedCallback);
                    break;

                case 2:
                    LogUtil.d("syncAppCenterConfig() ", LogPath.syncDir);
                    syncDeviceAppByType(devicesConfig.getAppQuick(), 1, completedCallback);
                    break;

                case 3:
                    LogUtil.d("syncAppCenterConfig() ", LogPath.syncDir);
                    syncDeviceAppByType(devicesConfig.getAppCenter(), 0, completedCallback);
                    break;

                case 4:
                    syncAlarmData(devicesConfig.getAlarm());
                    break;

                case 5:
                    syncEventData(devicesConfig.getEvent());
                    break;

                case 6:
                    // Needs getGoal() to be non-null; a null throws here and ends the run through
                    // the catch below.
                    syncGoalConfig2(SyncSettingsUtils.isOn(devicesConfig.getGoal().getOpen()));
                    break;

                case 7:
                    syncMeditationConfig2(SyncSettingsUtils.isOn(devicesConfig.getMeditation()));
                    break;

                case 9:
                    syncDrinkConfig(devicesConfig.getDrinkReminder());
                    break;

                case 8:
                    syncSedentaryConfig(devicesConfig.getSedentaryReminder());
                    break;

                case 10:
                    syncHeartRateData(devicesConfig.getHeartRate());
                    break;

                // Types 20 and 10 both read getHeartRate but push differently; see
                // syncHeartRateMode and syncHeartRateData.
                case 20:
                    syncHeartRateMode(devicesConfig.getHeartRate());
                    break;

                case 13:
                    syncPressureConfig(SyncSettingsUtils.isOn(devicesConfig.getPressure()));
                    break;

                case 11:
                    syncSpo2Config(devicesConfig.getSPO2());
                    break;

                case 12:
                    syncWearDetection(devicesConfig.getSPO2());
                    break;
                case 18:
                    syncWeatherControl2(SyncSettingsUtils.isOn(devicesConfig.getWeather()));
                    break;

                case 16:
                    syncHandUpConfig(devicesConfig.getHandUp());
                    break;

                case 17:
                    syncCameraControl2(SyncSettingsUtils.isOn(devicesConfig.getCamera()));
                    break;

                case 14:
                    syncFindPhoneControl2(SyncSettingsUtils.isOn(devicesConfig.getFindPhone()));
                    break;

                case 19:
                    syncMusicControl2(SyncSettingsUtils.isOn(devicesConfig.getMusic()));
                    break;

                case 15:
                    syncCallReminder(SyncSettingsUtils.isOn(devicesConfig.getCallReminder()));
                    break;
                case 21:
                    syncMenuListConfig();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Only exceptions thrown while a task is starting arrive here, not those raised later
            // inside push callbacks. Such an exception clears the remaining queue and reports at
            // once, rather than skipping just this task.
            LogUtil.d("executeTask exception stop all task:" + e.getMessage(), LogPath.syncDir);
            reset();
            notifyResult();
        }
    }

    /**
     * 将数据转为底层实体类
     *
     * @param devicesConfig
     * @param callback
     */
    private void syncSportMode(String devicesConfig, DeviceCapability capability, BaseCallback callback) {
        LogUtil.d("syncSportMode2Device() ", LogPath.syncDir);
        // Skips call executeNextTask(false) because nothing was sent.
        if (TextUtils.isEmpty(devicesConfig)) {
            executeNextTask(false);
            return;
        }
        String[] split = devicesConfig.split(",");
        // Needed even for a non-empty string, because a value of only commas such as "," splits
        // into an empty array.
        if (split.length == 0) {
            executeNextTask(false);
            return;
        }
        // first holds the sport types in display order; second holds ids that become noSelectItems
        // when the device supports sort pushes.
        Pair<List<SportType>, List<Integer>> sportTypeIntegerPair = SyncSettingsUtils.splitSportTypes(split);
        List<SportType> resultListSport = sportTypeIntegerPair.first;
        SportTypeSortDomain sportTypeSortDomain = new SportTypeSortDomain();
        sportTypeSortDomain.reset();
        LogUtil.d("resultListSport.size() >" + resultListSport.size(), LogPath.syncDir);
        SportModeSort sportModeSort = new SportModeSort();
        sportModeSort.items = new SportModeSort.SportModeSortItem[resultListSport.size()];
        // The device named JUPITER_ONE_NAME numbers positions from 1 and needs device-side
        // constants; other devices number from 0 and take the type unchanged.
        boolean isJupiterOne = WearGlobal.JUPITER_ONE_NAME.equals(device.getName());
        int index = isJupiterOne ? 1 : 0;
        Class<? extends SportTypeSortDomain> domainClazz = sportTypeSortDomain.getClass();
        for (SportType model : resultListSport) {
            SportModeSort.SportModeSortItem item = new SportModeSort.SportModeSortItem();
            item.index = index;
            // Writes the position into this sport's field of the domain, so the domain and the
            // pushed sort agree on each sport's position.
            saveSportField(sportTypeSortDomain, index, domainClazz, model);
            fillSportItem(isJupiterOne, sportModeSort, index, item, model);
            index++;
        }

        // Example: three sports where the second has no constant give items [a, null, c], which
        // are pushed as [a, c]; c keeps item.index 3.
        if (isJupiterOne) {
            // drop the empty slots left by sport types without a device constant
            List<SportModeSort.SportModeSortItem> arrays = new ArrayList<>();
            for (SportModeSort.SportModeSortItem item : sportModeSort.items) {
                if (item != null) {
                    arrays.add(item);
                }
            }

            LogUtil.d("isJupiterOne 刷新Item size：" + arrays.size(), LogPath.syncDir);
            sportModeSort.items = arrays.toArray(new SportModeSort.SportModeSortItem[arrays.size()]);
        }

        // Needs a non-null capability. createTask(type) leaves it null, and the resulting
        // exception aborts the run in executeTask's catch. Devices that can sort get the full
        // SportModeSort; the others get only the domain.
        if (capability.sport_mode_sort) {
            List<Integer> resultListNoSelect = sportTypeIntegerPair.second;
            setNoSelectItems(resultListNoSelect, sportModeSort);

            DeviceConfigPresenterCard.getInstance(device).pushSportModeSort(sportModeSort, sportTypeSortDomain, callback);
        } else {
            DeviceConfigPresenterCard.getInstance(device).setSportTypeSort(sportTypeSortDomain, callback);
        }
    }

    /**
     * Copies the ids into a primitive array. A null list leaves noSelectItems unset.
     */
    private void setNoSelectItems(List<Integer> resultListNoSelect, SportModeSort sportModeSort) {
        if (resultListNoSelect != null) {
            int[] noSelectItems = new int[resultListNoSelect.size()];
            for (int index = 0; index < resultListNoSelect.size(); index++) {
                noSelectItems[index] = resultListNoSelect.get(index);
            }
            LogUtil.d("getNoSelectArrays ：" + Arrays.toString(noSelectItems), LogPath.syncDir);
            sportModeSort.noSelectItems = noSelectItems;
        }
    }

    /**
     * For JUPITER_ONE, index starts at 1, so slot index - 1 is filled, and a type without a
     * constant leaves its slot null for the compaction in syncSportMode. Otherwise a fresh item
     * holding only the type fills slot index, and the passed item goes unused.
     */
    private void fillSportItem(boolean isJupiterOne, SportModeSort sportModeSort, int index, SportModeSort.SportModeSortItem item, SportType model) {
        if (isJupiterOne) {
            Integer sportValue = SyncSettingsUtils.getSportConstant(model.getType());
            if (sportValue != null) {
                item.type = sportValue;
                sportModeSort.items[index - 1] = item;
            }
        } else {
            SportModeSort.SportModeSortItem newItem = new SportModeSort.SportModeSortItem();
            newItem.type = model.getType();
            sportModeSort.items[index] = newItem;
        }
    }

    /**
     * Uses the lower-cased alt name when there is one, else the lower-cased enum name. For
     * example, a constant FOO_BAR with no alt name writes index into the public field foo_bar.
     * Sports with no such field are skipped silently, other reflection errors are only logged, and
     * Locale.ROOT keeps the lower-casing independent of the device language.
     */
    private void saveSportField(SportTypeSortDomain sportTypeSortDomain, int index,
                                Class<? extends SportTypeSortDomain> domainClazz, SportType model) {

        String fieldName;
        if (TextUtils.isEmpty(model.getAltName())) {
            fieldName = model.name().toLowerCase(Locale.ROOT);
        } else {
            fieldName = model.getAltName().toLowerCase(Locale.ROOT);
        }
        Field field = null;
        try {
            field = domainClazz.getField(fieldName);
            field.set(sportTypeSortDomain, index);
            LogUtil.d("syncSportMode2Device save" + fieldName + "==" + field, LogPath.syncDir);
        } catch (NoSuchFieldException ignored) {
        } catch (Exception e) {
            LogUtil.d("syncSportMode2Device save" + fieldName + "==" + field + "===" + e.getMessage(), LogPath.syncDir);
        }
    }

    /**
     * executeTask passes appType 1 with getAppQuick and 0 with getAppCenter. An empty config acks
     * with null, so with completedCallback the queue moves on without any push.
     */
    private void syncDeviceAppByType(final String devicesConfig, final int appType,
                                     final IPushCallback callback) {
        if (TextUtils.isEmpty(devicesConfig)) {
            LogUtil.d("syncDeviceAppByType empty data ", LogPath.syncDir);
            callback.onPushAck(null);
            return;
        }
        final String[] typeIds = devicesConfig.split(",");
        final ScreenPagesConfig config = new ScreenPagesConfig();
        config.setAppType(appType);
        // The fetch completes asynchronously, and the lambda pushes whatever list comes back.
        SyncSettingsUtils.fetchAppsWithTypeList(device, typeIds, appType, (list) -> pushScreenPages(config, callback, list));
    }

    /**
     * A null list is treated like an empty config: ack without pushing, so the task still
     * completes.
     */
    private void pushScreenPages(ScreenPagesConfig config, IPushCallback callback, List list) {
        if (list != null) {
            config.setList(list);
            ConfigPushWrapper.syncSettings(device, config, callback);
        } else {
            callback.onPushAck(null);
        }
    }

    /**
     * Both branches convert each bean, drop beans that convert to null, and advance on success and
     * failure alike. IDO devices get DongHaAlarm items through the presenter; the others get an
     * AlarmRemind2Config, and only that branch saves the alarms locally after the ack.
     */
    private void syncAlarmData(List<AlarmReminderBean> beans) {
        LogUtil.d("syncAlarmDataConfig() ", LogPath.syncDir);
        String vendor = IotVendorManager.getVendor(device.getBluetoothName());
        if ("ido".equals(vendor)) {
            LogUtil.e("syncAlarmDataConfig IDO 开始同步到设备", LogPath.syncDir);
            List<DongHaAlarm> itemList = new ArrayList<>();
            for (AlarmReminderBean bean : beans) {
                AlarmItem item = SyncSettingsUtils.toAlarmItem(bean, true);
                if (item == null) {
                    continue;
                }
                // Relies on toAlarmItem(bean, true) returning DongHaAlarm instances; any other
                // type throws a ClassCastException, which executeTask catches.
                itemList.add((DongHaAlarm) item);
            }

            DeviceConfigPresenterCard.getInstance(device).setAlarms(itemList, new BaseCallback() {
                @Override
                public void onSuccess2(Object data) {
                    LogUtil.e("syncAlarmDataConfig ido,同步到设备成功", LogPath.syncDir);
                    onTaskFinished();
                }

                @Override
                public void onError2(AGException exception) {
                    LogUtil.e("syncAlarmDataConfig ido,同步到设备失败", LogPath.syncDir);
                    onTaskFinished();
                }

            }, false);

        } else {
            LogUtil.e("syncAlarmDataConfig 非IDO 开始同步到设备", LogPath.syncDir);

            final List alarms = new ArrayList<>();
            for (AlarmReminderBean bean : beans) {
                AlarmItem item = SyncSettingsUtils.toAlarmItem(bean, false);
                if (item == null) {
                    continue;
                }
                alarms.add(item);
            }

            AlarmRemind2Config alarmRemindModel = new AlarmRemind2Config();
            alarmRemindModel.setAlarms(alarms);
            alarmRemindModel.setNeedSyncServer(false);
            ConfigPushWrapper.syncSettings(device, alarmRemindModel, new IPushCallback() {
                @Override
                public void onPushAck(Object message) {
                    LogUtil.e("syncAlarmDataConfig LYS,同步到设备成功", LogPath.syncDir);
                    // Each item is flagged synced and saved separately. The saves run on their
                    // own, and onTaskFinished does not wait for them.
                    for (AlarmItem item : (List<AlarmItem>) alarms) {
                        item.setSyn(true);
                        saveAlarmLocal((AlarmRemindDomain) item);
                    }

                    onTaskFinished();
                }

                @Override
                public void onPushError(Object message) {
                    LogUtil.e("syncAlarmDataConfig LYS,步到设备失败", LogPath.syncDir);
                    onTaskFinished();
                }
            });
        }
    }

    /**
     * Inserts or updates one alarm. The outcome only reaches the log and never affects the task
     * queue.
     */
    private void saveAlarmLocal(AlarmRemindDomain item) {
        new Exception().printStackTrace();

        Observer<Boolean> observer = new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Boolean isSuccess) {
                onSaveResult(isSuccess);
            }

            public void onSaveResult(Boolean isSuccess) {
                LogUtil.e("修改数据库成功", LogPath.syncDir);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("修改数据库失败 e.getMessage()=" + e.getMessage(), LogPath.syncDir);
            }

            @Override
            public void onComplete() {
                LogUtil.e("数据库操作结束", LogPath.syncDir);
            }
        };
        AlarmRemindDataSourceHelper.insertOrUpdate(item).subscribe(observer);
    }

    /**
     * Skips events whose date parses to 0 or whose repeat fails to parse. eventIndex counts only
     * kept events, so indices stay contiguous: beans [ok, bad date, ok] get indices 0 and 1.
     */
    private void syncEventData(List<EventReminderBean> beans) {
        LogUtil.d("syncEventDataConfig() ", LogPath.syncDir);
        final List<EventRemindDomain> events = new ArrayList<>();

        int eventIndex = 0;

        for (EventReminderBean bean : beans) {

            long millis = SyncSettingsUtils.parseDateTime(bean.getDate());
            if (millis == 0) {
                continue;
            }

            EventRemindDomain.Repeat repeat = SyncSettingsUtils.parseRepeat(bean.getRepeat());
            if (repeat == null) {
                continue;
            }

            EventRemindDomain event = new EventRemindDomain();
            // Tags each event with the current user id and the device MAC, so the local rows are
            // keyed to this user and device.
            event.setUserId(BusImpl.getInstance().getUserId());
            event.setDeviceId(device.getMac());
            event.setSyncToDevice(true);
            event.setMTitle(bean.getTitle());
            event.setEventIndex(eventIndex);
            event.setMDate(millis);
            event.setMRepeat(repeat);
            events.add(event);

            eventIndex++;
        }


        // With no valid events nothing is pushed, events on the device stay as they were, and the
        // next task starts without a pause.
        if (events.size() > 0) {
            EventReminderConfig eventRemindModel = new EventReminderConfig();
            eventRemindModel.setRemindItems(events);
            eventRemindModel.setNeedSyncServer(false);
            ConfigPushWrapper.syncSettings(device, eventRemindModel, new IPushCallback() {
                @Override
                public void onPushAck(Object message) {
                    LogUtil.d("syncEventDataConfig pushSyncSetting success begin save local", LogPath.syncDir);
                    for (EventRemindDomain item : events) {
                        // Each save is subscribed separately. Its error is logged and then dropped
                        // by the empty error consumer, so a failed save never reaches the queue.
                        EventRemindDataSourceHelper.insertOrUpdate(item)
                                .doOnComplete(() -> LogUtil.d("syncEventDataConfig doOnComplete", LogPath.syncDir))
                                .doOnError(throwable -> LogUtil.d("syncEventDataConfig throwable=" + throwable.getMessage(), LogPath.syncDir))
                                .subscribe(isSuccess -> { }, throwable -> { });
                    }
                    onTaskFinished();
                }

                @Override
                public void onPushError(Object message) {
                    LogUtil.d("syncEventDataConfig listData is null", LogPath.syncDir);
                    onTaskFinished();

                }
            });
        } else {
            LogUtil.d("syncEventDataConfig pushSyncSetting synItems size is 0 ", LogPath.syncDir);
            executeNextTask(false);
        }
    }

    /**
     * The local config changes only after the device acks; on an error, local state stays as it
     * was and the run goes on. getDeviceConfig already clears upload and sets the time, so this
     * method needs no timestamp of its own.
     */
    private void syncGoalConfig2(final boolean on) {
        LogUtil.d("syncGoalConfig() ", LogPath.syncDir);
        pushSwitchSettings(SwitchConfig.SwitchType.GOAL_ACHIEVE_REMIND, on, new IPushCallback() {
            @Override
            public void onPushAck(Object data) {
                LogUtil.d("syncGoalConfig success:", LogPath.syncDir);
                DeviceConfigDomain configDomain = getDeviceConfig(device);
                configDomain.setGoalAchieveRemind(on ? 1 : 0);
                DeviceConfigPresenterCard.getInstance(device).saveConfigDomain(configDomain);
                onTaskFinished();
            }

            @Override
            public void onPushError(Object failCode) {
                LogUtil.d("syncGoalConfig onFail failCode:" + failCode, LogPath.syncDir);
                onTaskFinished();
            }
        });
    }

    private void syncMeditationConfig2(final boolean on) {
        LogUtil.d("syncMeditationConfig() ", LogPath.syncDir);
        pushSwitchSettings(SwitchConfig.SwitchType.MEDITATION, on, new IPushCallback() {
            @Override
            public void onPushAck(Object message) {
                LogUtil.d("syncMeditationConfig success", LogPath.syncDir);
                DeviceConfigDomain configDomain = getDeviceConfig(device);
                configDomain.setMeditationOnOff(on ? 1 : 0);
                configDomain.setUpdateTime(DateUtil.getCurrentDateTime());
                DeviceConfigPresenterCard.getInstance(device).saveConfigDomain(configDomain);
                onTaskFinished();
            }

            @Override
            public void onPushError(Object failCode) {
                LogUtil.d("syncMeditationConfig onFail failCode:" + failCode, LogPath.syncDir);
                onTaskFinished();
            }
        });
    }


    /**
     * 同步连续测量压力开关
     *
     * @param on 是否开启
     */
    private void syncPressureConfig(boolean on) {
        LogUtil.d("syncPressureControl() ", LogPath.syncDir);
        pushSwitchSettings(SwitchConfig.SwitchType.CONTINUOUS_PRESSURE, on, new IPushCallback() {
            @Override
            public void onPushAck(Object message) {
                LogUtil.d("syncPressureConfig success", LogPath.syncDir);
                DeviceConfigDomain configDomain = getDeviceConfig(device);
                configDomain.setContinuedPressureMode(on ? 1 : 0);
                configDomain.setUpdateTime(DateUtil.getCurrentDateTime());
                DeviceConfigPresenterCard.getInstance(device).saveConfigDomain(configDomain);
                onTaskFinished();
            }

            @Override
            public void onPushError(Object failCode) {
                LogUtil.d("syncPressureConfig fail", LogPath.syncDir);
                onTaskFinished();
            }
        });
    }


    /**
     * 同步拍照控制开关
     *
     * @param on 是否开启
     */
    private void syncCameraControl2(final boolean on) {
        LogUtil.d("syncCameraControl() ", LogPath.syncDir);
        pushSwitchSettings(SwitchConfig.SwitchType.CAMERA_CONTROL, on, new IPushCallback() {
            @Override
            public void onPushAck(Object message) {
                LogUtil.d("syncCameraControl success begin to save local state:" + on, LogPath.syncDir);
                DeviceConfigDomain configDomain = getDeviceConfig(device);
                configDomain.setRemoteShooting(on ? 1 : 0);
                configDomain.setUpload(0);
                configDomain.setUpdateTime(DateUtil.getCurrentDateTime());
                DeviceConfigPresenterCard.getInstance(device).saveConfigDomain(configDomain);
                onTaskFinished();
            }

            @Override
            public void onPushError(Object failCode) {
                LogUtil.d("syncCameraControl fail failCode:" + failCode, LogPath.syncDir);
                onTaskFinished();
            }
        });
    }


    /**
     * 同步找手机控制开关 分离出保存的方法
     *
     * @param on 是否开启
     */
    private void syncFindPhoneControl2(final boolean on) {
        LogUtil.d("syncFindPhoneControl() ", LogPath.syncDir);
        // for this device name the value is only saved locally
        if (device != null && device.getBluetoothName().equalsIgnoreCase(WearGlobal.NAME_LOCAL_FIND_PHONE) && !WearGlobal.NAME_DEVICE_FIND_PHONE.equalsIgnoreCase(device.getBluetoothName())) {
            // Saving also ends the task, so this path needs no push callback.
            saveFindPhoneSwitch(on);
        } else {
            pushSwitchSettings(SwitchConfig.SwitchType.FIND_PHONE, on, new IPushCallback() {
                @Override
                public void onPushAck(Object message) {
                    LogUtil.d("syncFindPhoneConfig success:", LogPath.syncDir);
                    saveFindPhoneSwitch(on);
                }

                @Override
                public void onPushError(Object failCode) {
                    LogUtil.d("syncFindPhoneConfig fail failCode:" + failCode, LogPath.syncDir);
                    onTaskFinished();
                }
            });
        }
    }

    /**
     * Shared by both find-phone paths. It ends the task itself, so callers must not call
     * onTaskFinished as well.
     */
    private void saveFindPhoneSwitch(final boolean on) {
        LogUtil.d("saveFindPhoneSwitchConfig ():",LogPath.syncDir);
        DeviceConfigDomain configDomain = getDeviceConfig(device);
        configDomain.setFindPhoneOnOff(on ? 1 : 0);
        configDomain.setUpload(0);
        configDomain.setUpdateTime(DateUtil.getCurrentDateTime());
        DeviceConfigPresenterCard.getInstance(device).saveConfigDomain(configDomain);
        onTaskFinished();
    }

    /**
     * Sets the weather state through the presenter first, and pushes the switch only if that
     * succeeds; a failure there just advances.
     */
    private void syncWeatherControl2(final boolean flag) {
        LogUtil.d("syncWeatherControl() flag:" + flag, LogPath.syncDir);
        DeviceConfigPresenterCard deviceConfig = DeviceConfigPresenterCard.getInstance(device);
        deviceConfig.setDevice(device);
        deviceConfig.setWeatherOnOff(flag, new BaseCallback() {
            @Override
            public void onSuccess2(Object data) {
                pushSwitchSettings(SwitchConfig.SwitchType.WEATHER, flag, new IPushCallback() {
                    @Override
                    public void onPushAck(Object message) {
                        LogUtil.d("syncWeatherConfig pushSwitchSettingsToDevice success:", LogPath.syncDir);
                    }

                    @Override
                    public void onPushError(Object failCode) {
                        LogUtil.d("syncWeatherConfig pushSwitchSettingsToDevice fail failCode:" + failCode, LogPath.syncDir);
                    }
                });
                // Runs as soon as the push is started, so the next task does not wait for the
                // device's answer, and the push's outcome is only logged.
                onTaskFinished();
            }

            @Override
            public void onError2(AGException exception) {
                onTaskFinished();
            }

        });
    }

    /**
     * After the device acks, the presenter applies the same flag and completedCallback advances
     * the queue once that finishes; a failed push leaves the presenter's state untouched.
     */
    private void syncMusicControl2(final boolean on) {
        LogUtil.d("syncMusicControl() ", LogPath.syncDir);
        pushSwitchSettings(SwitchConfig.SwitchType.MUSIC_CONTROL, on, new IPushCallback() {
            @Override
            public void onPushAck(Object message) {
                LogUtil.d("syncMusicControl success:", LogPath.syncDir);
                // 本地首先关闭或开启 音乐，更新本地缓存
                DeviceConfigPresenterCard.getInstance(device).setMusicOnOff(on, (BaseCallback) completedCallback);
            }

            @Override
            public void onPushError(Object failCode) {
                LogUtil.d("syncMusicControl fail failCode:" + failCode, LogPath.syncDir);
                onTaskFinished();
            }
        });
    }


    /**
     * Builds the list from the same three switches in fixed order: 10 for weather, 12 for find
     * phone and 6 for music, each only when on. Weather and music on give [10, 6]; with all three
     * off, an empty list is still pushed.
     */
    private void syncMenuListConfig() {
        MenuList menuList = new MenuList();
        boolean isWeatherOpen = SyncSettingsUtils.isOn(devicesConfig.getWeather());
        if (isWeatherOpen) {
            menuList.items.add(10);
        }
        boolean isFindPhoneOpen = SyncSettingsUtils.isOn(devicesConfig.getFindPhone());
        if (isFindPhoneOpen) {
            menuList.items.add(12);
        }
        boolean isMusicControlOpen = SyncSettingsUtils.isOn(devicesConfig.getMusic());
        if (isMusicControlOpen) {
            menuList.items.add(6);
        }

        ConfigPushWrapper.syncSettings(device, menuList, new IPushCallback() {
            @Override
            public void onPushAck(Object message) {
                LogUtil.d("syncMenuListConfig success:", LogPath.syncDir);
                // Stored per device MAC, and only after the ack.
                SPForUser.setMenuList(device.getMac(), menuList);
                onTaskFinished();
            }

            @Override
            public void onPushError(Object message) {
                LogUtil.d("syncMenuListConfig onFail:", LogPath.syncDir);
                onTaskFinished();
            }
        });
    }

    /**
     * Builds every switch push with needSyncServer set to false, as with the other models pushed
     * in this class.
     */
    private void pushSwitchSettings(final SwitchConfig.SwitchType type, final boolean flag, IPushCallback callback) {
        LogUtil.d("syncSwitchSettingsToDevice() type:" + type + " value:" + flag, LogPath.syncDir);
        SwitchConfig config = new SwitchConfig();
        config.setON(flag);
        config.setType(type);
        config.setNeedSyncServer(false);
        ConfigPushWrapper.syncSettings(device, config, callback);
    }

    /**
     * Turning the reminder on needs phone permissions and enabled notifications; if either is
     * missing, nothing changes and the task is skipped without a pause. Turning it off is always
     * applied.
     */
    private void syncCallReminder(boolean on) {
        if (on) {
            boolean isPhone = SyncSettingsUtils.hasPermissions(PermissionConstant.getPhonePermissions());
            if (!isPhone) {
                LogUtil.d("checkPermission return ", LogPath.syncDir);
                executeNextTask(false);
                return;
            }
            if (!SyncSettingsUtils.isEnabled()) {
                LogUtil.d("isNotificationEnabled return ", LogPath.syncDir);
                executeNextTask(false);
                return;
            }
        }
        // Edits the presenter's notice and pushes it with completedCallback, which advances the
        // queue.
        NoticeDomain noticeDomain = DeviceConfigPresenterCard.getInstance(device).getNotice();
        noticeDomain.CallonOff = on;
        DeviceConfigPresenterCard.getInstance(device).setNotice(noticeDomain, completedCallback);
        // Posted right after setNotice is called, not after it completes.
        if (on){
            EventBusHelper.post(new NotificationMessage(210));
        }
    }

    /**
     * Needs frequency and the forbind-open flag, and all four times must parse; otherwise nothing
     * is pushed and the next task starts without a pause. All seven weekdays are enabled whatever
     * the bean holds.
     */
    private void syncSedentaryConfig(DrinkOrSedentaryReminderBean bean) {
        LogUtil.d("syncSedentaryDataConfig() ", LogPath.syncDir);
        if (bean == null || bean.getFrequency() == null || bean.getForbindOpen() == null) {
            LogUtil.d("syncSedentaryDataConfig bean is null ", LogPath.syncDir);
            executeNextTask(false);
            return;
        }
        final boolean on = SyncSettingsUtils.isOn(bean.getOpen());
        final LongSit longSitModel = new LongSit();
        longSitModel.setNeedSyncServer(false);
        longSitModel.setWeeks(new boolean[]{true, true, true, true, true, true, true});
        longSitModel.setOnOff(on);
        longSitModel.setInterval(bean.getFrequency());
        Pair<Integer, Integer> pairLongSitStartTime = SyncSettingsUtils.parseTimePair(bean.getStartTime());
        Pair<Integer, Integer> pairLongSitEndTime = SyncSettingsUtils.parseTimePair(bean.getEndTime());
        Pair<Integer, Integer> pairForbindStartTime = SyncSettingsUtils.parseTimePair(bean.getStartTimeOfForbind());
        Pair<Integer, Integer> pairForbindEndTime = SyncSettingsUtils.parseTimePair(bean.getEndTimeOfForbind());
        if (pairLongSitStartTime == null || pairLongSitEndTime == null || pairForbindStartTime == null || pairForbindEndTime == null) {
            LogUtil.d("syncSedentaryDataConfig time format error return ", LogPath.syncDir);
            executeNextTask(false);
            return;
        }
        longSitModel.setStartHour(pairLongSitStartTime.first);
        longSitModel.setStartMinute(pairLongSitStartTime.second);
        longSitModel.setEndHour(pairLongSitEndTime.first);
        longSitModel.setEndMinute(pairLongSitEndTime.second);
        longSitModel.setNoontimeRestOnOff(bean.getForbindOpen());
        longSitModel.setNoontimeRestStartHour(pairForbindStartTime.first);
        longSitModel.setNoontimeRestStartMinute(pairForbindStartTime.second);
        longSitModel.setNoontimeRestEndHour(pairForbindEndTime.first);
        longSitModel.setNoontimeRestEndMinute(pairForbindEndTime.second);

        ConfigPushWrapper.syncSettings(device, longSitModel, new IPushCallback() {
            @Override
            public void onPushAck(Object message) {
                LogUtil.d("syncSedentaryDataConfig success begin save local  ", LogPath.syncDir);
                DeviceConfigDomain configDomain = getDeviceConfig(device);
                // The pushed model is kept as JSON in the local config.
                configDomain.setLongSit(DeviceConfigPresenterCard.getInstance(device).getGson().toJson(longSitModel));
                configDomain.setUpload(0);
                configDomain.setUpdateTime(DateUtil.getCurrentDateTime());
                DeviceConfigPresenterCard.getInstance(device).saveConfigDomain(configDomain);
                onTaskFinished();
            }

            @Override
            public void onPushError(Object message) {
                LogUtil.d("syncSedentaryDataConfig error " + message, LogPath.syncDir);
                onTaskFinished();
            }
        });
    }

    /**
     * Same required fields and time rules as syncSedentaryConfig.
     */
    private void syncDrinkConfig(DrinkOrSedentaryReminderBean bean) {
        LogUtil.d("syncDrinkDataConfig() ", LogPath.syncDir);
        if (bean == null || bean.getFrequency() == null || bean.getForbindOpen() == null) {
            LogUtil.d("syncDrinkDataConfig bean is null ", LogPath.syncDir);
            executeNextTask(false);
            return;
        }
        final boolean on = SyncSettingsUtils.isOn(bean.getOpen());
        final DrinkWaterReminderBean drink = new DrinkWaterReminderBean();
        drink.setNeedSyncServer(false);
        drink.setOnOff(on);
        drink.setWeeks(new boolean[]{true, true, true, true, true, true, true});
        drink.setInterval(bean.getFrequency());

        Pair<Integer, Integer> pairDrinkStartTime = SyncSettingsUtils.parseTimePair(bean.getStartTime());
        Pair<Integer, Integer> pairDrinkEndTime = SyncSettingsUtils.parseTimePair(bean.getEndTime());
        Pair<Integer, Integer> pairForbindStartTime = SyncSettingsUtils.parseTimePair(bean.getStartTimeOfForbind());
        Pair<Integer, Integer> pairForbindEndTime = SyncSettingsUtils.parseTimePair(bean.getEndTimeOfForbind());
        // On a time format error this path calls onTaskFinished, so IDO devices still get the
        // pause, whereas the null check above skips it.
        if (pairDrinkStartTime == null || pairDrinkEndTime == null || pairForbindStartTime == null || pairForbindEndTime == null) {
            LogUtil.d("syncDrinkDataConfig  time format error return ", LogPath.syncDir);
            onTaskFinished();
            return;
        }
        drink.setStartHour(pairDrinkStartTime.first);
        drink.setStartMinute(pairDrinkStartTime.second);
        drink.setEndHour(pairDrinkEndTime.first);
        drink.setEndMinute(pairDrinkEndTime.second);
        drink.setNoontimeRestOnOff(bean.getForbindOpen());
        drink.setNoontimeRestStartHour(pairForbindStartTime.first);
        drink.setNoontimeRestStartMinute(pairForbindStartTime.second);
        drink.setNoontimeRestEndHour(pairForbindEndTime.first);
        drink.setNoontimeRestEndMinute(pairForbindEndTime.second);

        ConfigPushWrapper.syncSettings(device, drink, new IPushCallback() {
            @Override
            public void onPushAck(Object message) {
                String drinkStr = DeviceConfigPresenterCard.getInstance(device).getGson().toJson(drink);
                LogUtil.d("syncDrinkDataConfig push success begin save local:" + drinkStr, LogPath.syncDir);
                // Takes getConfigDomain directly and sets upload and time itself.
                DeviceConfigDomain configDomain = DeviceConfigPresenterCard.getInstance(device).getConfigDomain();
                configDomain.setDrinkWaterReminder(drinkStr);
                configDomain.setUpload(0);
                configDomain.setUpdateTime(DateUtil.getCurrentDateTime());
                DeviceConfigPresenterCard.getInstance(device).saveConfigDomain(configDomain);
                onTaskFinished();
            }

            @Override
            public void onPushError(Object message) {
                LogUtil.d("syncDrinkDataConfig() ", LogPath.syncDir);
                onTaskFinished();
            }
        });
    }

    /**
     * Edits the presenter's heart check with set type -1, pushes once, and saves its JSON only
     * after the ack.
     */
    private void syncHeartRateMode(HeartRateSettingsBean bean) {
        LogUtil.d("syncHeartRateModeConfig() ", LogPath.syncDir);
        if (bean == null || bean.getFrequency() == null || bean.getMax() == null || bean.getMin() == null) {
            LogUtil.d("syncHeartRateModeConfig object or max or min is null ", LogPath.syncDir);
            executeNextTask(false);
            return;
        }
        HeartCheckBean heartCheckBean = DeviceConfigPresenterCard.getInstance(device).getHeartCheck();
        heartCheckBean.setSetType(-1);
        heartCheckBean.setNeedSyncServer(false);
        heartCheckBean.setInterval(bean.getFrequency());
        heartCheckBean.setMax(bean.getMax());
        heartCheckBean.setMin(bean.getMin());
        DeviceConfigPresenterCard.getInstance(device).pushHeartCheckBean(heartCheckBean, new IPushCallback() {
            @Override
            public void onPushAck(Object message) {
                LogUtil.d("syncHeartRateModeConfig onSuccess: ", LogPath.syncDir);
                DeviceConfigDomain configDomain = DeviceConfigPresenterCard.getInstance(device).getConfigDomain();
                configDomain.setHeartRateMode(GsonUtil.toJson(heartCheckBean));
                configDomain.setUpload(0);
                configDomain.setUpdateTime(DateUtil.getCurrentDateTime());
                DeviceConfigPresenterCard.getInstance(device).saveConfigDomain(configDomain);
                onTaskFinished();
            }

            @Override
            public void onPushError(Object message) {
                LogUtil.d("syncHeartRateModeConfig onFail: ", LogPath.syncDir);
                onTaskFinished();
            }
        });
    }

    /**
     * Pushes through the presenter with set type 1, then after that ack pushes the same bean with
     * set type 2 through ConfigPushWrapper. A failure at either step advances, and the local save
     * happens only after both succeed. Types 10 and 20 both write the heart rate mode, so
     * whichever runs later decides the stored value.
     */
    private void syncHeartRateData(HeartRateSettingsBean bean) {
        LogUtil.d("syncHeartRateDataConfig() ", LogPath.syncDir);
        if (bean == null || bean.getFrequency() == null || bean.getMax() == null || bean.getMin() == null) {
            LogUtil.d("syncHeartRateDataConfig object or max or min is null ", LogPath.syncDir);
            executeNextTask(false);
            return;
        }
        final HeartCheckBean heartCheckBean = DeviceConfigPresenterCard.getInstance(device).getHeartCheck();
        heartCheckBean.setNeedSyncServer(false);
        heartCheckBean.setSetType(1);
        heartCheckBean.setInterval(bean.getFrequency());
        heartCheckBean.setMax(bean.getMax());
        heartCheckBean.setMin(bean.getMin());

        // after the first push succeeds, the same bean is pushed again with set type 2
        DeviceConfigPresenterCard.getInstance(device).pushHeartCheckBean(heartCheckBean, new IPushCallback() {
            @Override
            public void onPushAck(Object message) {
                heartCheckBean.setSetType(2);
                ConfigPushWrapper.syncSettings(device, heartCheckBean, new IPushCallback() {
                    @Override
                    public void onPushAck(Object message) {
                        LogUtil.d("syncHeartRateDataConfig pushSyncSetting success begin save local :", LogPath.syncDir);
                        DeviceConfigDomain configDomain = DeviceConfigPresenterCard.getInstance(device).getConfigDomain();
                        configDomain.setHeartRateMode(GsonUtil.toJson(heartCheckBean));
                        configDomain.setUpload(0);
                        configDomain.setUpdateTime(DateUtil.getCurrentDateTime());
                        DeviceConfigPresenterCard.getInstance(device).saveConfigDomain(configDomain);
                        onTaskFinished();
                    }

                    @Override
                    public void onPushError(Object message) {
                        LogUtil.d("syncHeartRateDataConfig pushSyncSetting onFail:", LogPath.syncDir);
                        onTaskFinished();
                    }
                });
            }

            @Override
            public void onPushError(Object message) {
                LogUtil.d("syncHeartRateDataConfig onFail:", LogPath.syncDir);
                onTaskFinished();
            }
        });
    }

    /**
     * Interval: known watch names get Special whatever the switch says; others get Default when on
     * and Close when off. The open flag always follows the switch, and spo2Bean must be non-null.
     */
    private void syncSpo2Config(SPO2Bean spo2Bean) {
        LogUtil.d("syncSPO2DataConfig()", LogPath.syncDir);
        final BloodOxygenCheckBen bloodOxygenCheckBen = DeviceConfigPresenterCard.getInstance(device).getBloodOxygenCheck();
        final boolean on = SyncSettingsUtils.isOn(spo2Bean.getOpen());
        bloodOxygenCheckBen.setOpen(on);
        BloodOxygenCheckBen.OxygenValue oxygenCheckValue = BloodOxygenCheckBen.OxygenValue.Default;

        // special watches always use the special interval
        if (IotVendorManager.isKnownWatchName(device.getBluetoothName())) {
            oxygenCheckValue = BloodOxygenCheckBen.OxygenValue.Special;
        } else {
            if (!on) {
                oxygenCheckValue = BloodOxygenCheckBen.OxygenValue.Close;
            }
        }
        bloodOxygenCheckBen.setInterval(oxygenCheckValue.getValue);

        LogUtil.d("syncSPO2DataConfig() 3", LogPath.syncDir);
        DeviceConfigPresenterCard.getInstance(device).pushBloodOxygenCheck(bloodOxygenCheckBen, new IPushCallback() {
            @Override
            public void onPushAck(Object message) {
                LogUtil.d("syncSPO2DataConfig push setBloodOxygenMode success begin to save local ", LogPath.syncDir);
                DeviceConfigDomain configDomain = DeviceConfigPresenterCard.getInstance(device).getConfigDomain();
                configDomain.setBloodOxygenMode(GsonUtil.toJson(bloodOxygenCheckBen));
                configDomain.setUpload(0);
                configDomain.setUpdateTime(DateUtil.getCurrentDateTime());
                DeviceConfigPresenterCard.getInstance(device).saveConfigDomain(configDomain);
                onTaskFinished();
            }

            @Override
            public void onPushError(Object message) {
                LogUtil.d("syncSPO2DataConfig setBloodOxygenMode onFail: " + message, LogPath.syncDir);
                onTaskFinished();
            }
        });
    }

    /**
     * Builds a new wear state holding only the wear check flag, rather than editing the
     * presenter's object, and saves its JSON after the ack.
     */
    private void syncWearDetection(SPO2Bean bean) {
        final boolean on = SyncSettingsUtils.isOn(bean.getWear());
        final BloodOxygenCheckBen.BloodOxygenWearState bloodOxygenWearState = new BloodOxygenCheckBen.BloodOxygenWearState();
        bloodOxygenWearState.setWearCheck(on);
        DeviceConfigPresenterCard.getInstance(device).pushBloodOxygenWearState(bloodOxygenWearState, new IPushCallback() {
            @Override
            public void onPushAck(Object message) {
                LogUtil.d("syncWearDetectionSettings Success: ", LogPath.syncDir);
                DeviceConfigDomain configDomain = DeviceConfigPresenterCard.getInstance(device).getConfigDomain();
                configDomain.setBloodOxygenState(GsonUtil.toJson(bloodOxygenWearState));
                configDomain.setUpload(0);
                configDomain.setUpdateTime(DateUtil.getCurrentDateTime());
                DeviceConfigPresenterCard.getInstance(device).saveConfigDomain(configDomain);
                onTaskFinished();
            }

            @Override
            public void onPushError(Object message) {
                LogUtil.d("syncWearDetectionSettings onFail: " + message, LogPath.syncDir);
                onTaskFinished();
            }
        });
    }

    /**
     * An open value of 1 maps to 170, and every other value to 85. The gesture is edited before
     * the times are parsed; if either time fails, nothing is pushed and the task is skipped
     * without a pause.
     */
    private void syncHandUpConfig(HandUpSettingsBean bean) {
        LogUtil.d("syncHandUpDataConfig() ", LogPath.syncDir);
        if (bean == null || bean.getOpen() == null) {
            executeNextTask(false);
            return;
        }
        UpHandGesture handGesture = DeviceConfigPresenterCard.getInstance(device).getUpHandGesture();
        // The Integer unboxes here; the null check above keeps this from throwing.
        handGesture.onOff = bean.getOpen() == 1 ? 170 : 85;
        handGesture.hasTimeRange = 1;
        Pair<Integer, Integer> pairStartTime = SyncSettingsUtils.parseTimePair(bean.getStartTime());
        Pair<Integer, Integer> pairEndTime = SyncSettingsUtils.parseTimePair(bean.getEndTime());
        if (pairStartTime == null || pairEndTime == null) {
            executeNextTask(false);
            return;
        }
        handGesture.startHour = pairStartTime.first;
        handGesture.startMinute = pairStartTime.second;
        handGesture.endHour = pairEndTime.first;
        handGesture.endMinute = pairEndTime.second;
        // completedCallback advances the queue on both success and error.
        DeviceConfigPresenterCard.getInstance(device).setUpHandGesture(handGesture, completedCallback);
    }


    /**
     * Locks on this manager and returns the presenter's config with upload set to 0 and the update
     * time set to now, so callers only set their own field before saving.
     */
    private synchronized DeviceConfigDomain getDeviceConfig(BleDevice device) {
        DeviceConfigDomain configDomain = DeviceConfigPresenterCard.getInstance(device).getConfigDomain();
        configDomain.setUpload(0);
        configDomain.setUpdateTime(DateUtil.getCurrentDateTime());
        return configDomain;
    }

    /**
     * PriorityBlockingQueue.add locks internally and never blocks for capacity. There is no
     * duplicate check here; that is left to createTask.
     */
    public void addTask(CollectSettingTask task) { // 线程安全
        LogUtil.e("添加任务 => " + task.getType() + " Priority = " + task.getPriority(), LogPath.syncDir);
        taskQueue.add(task);
    }

    /**
     * Reports devicesConfig as given, whichever tasks succeeded. Locked so the main-thread timeout
     * and a callback thread cannot both report.
     */
    private synchronized void notifyResult() {
        if (resultData != null && !resultSent) {
            resultSent = true;
            resultData.onResult(devicesConfig);
        }
    }

    /**
     * All four outcomes, success or failure, from push or base callbacks, advance the queue the
     * same way.
     */
    private class CommonTaskCompletedCallBack implements IPushCallback, BaseCallback {
        @Override
        public void onPushAck(Object message) {
            onTaskFinished();
        }

        @Override
        public void onPushError(Object message) {
            onTaskFinished();
        }

        @Override
        public void onSuccess2(Object data) {
            onTaskFinished();
        }

        @Override
        public void onError2(AGException exception) {
            onTaskFinished();
        }

    }
}
