/*
 * Runs multi-step exchanges with a connected wearable through BLEManager. Public entry points get
 * a SyncDataTask from the shared SyncDataTaskManager, attach a result callback and queue
 * SyncDataCmd commands; the manager calls onCommandStart per command, and dispatchCommand
 * registers the matching SDK listener and sends the request. Listeners store results in the task's
 * extra object, may append follow-up commands or change the timeout, then call continueTask.
 * Completion reaches handleSyncSuccess and errors reach handleSyncFailed, both reporting to
 * callbacks by type; the singleton also keeps per-sync state such as the charge time and the V3
 * GPS and swimming caches.
 */
package com.lanmenix.iot.bracelet.ido.sync;

import android.os.Looper;
import android.text.TextUtils;

import com.lanmenix.iot.bracelet.contract.IBraceletContract;
import com.lanmenix.iot.bracelet.contract.model.BloodOxygenData;
import com.lanmenix.iot.bracelet.contract.model.SleepReportData;
import com.lanmenix.iot.bracelet.contract.model.StepRecordData;
import com.lanmenix.iot.bracelet.contract.model.SyncCommonInfo;
import com.lanmenix.iot.bracelet.ido.IDoSDKWrapper;
import com.lanmenix.iot.bracelet.ido.IdoUtil;
import com.lanmenix.iot.bracelet.ido.callback.BaseDeviceParaCallBack;
import com.lanmenix.iot.bracelet.ido.callback.GetDeviceInfoCallBackWrapper;
import com.lanmenix.iot.bracelet.ido.callback.IdoConfigCallback;
import com.lanmenix.iot.bracelet.ido.configs.IdoHealthGpsV3;
import com.lanmenix.iot.bracelet.ido.configs.IdoSwitchConfig;
import com.lanmenix.iot.bracelet.ido.utils.IdoDataConversionUtil;
import com.lanmenix.iot.bracelet.ido.utils.IdoFlashLogUtil;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.IHealthDeviceDelegate;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.ISyncDataCallback;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.db.data.deviceconfig.DeviceConfigDataSourceHelper;
import com.lanmenix.iot.common.db.data.goal.GoalDataSourceHelper;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.BloodOxgenDomain;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.domain.HealthHeartRateDomain;
import com.lanmenix.iot.common.domain.HealthSleepDomain;
import com.lanmenix.iot.common.domain.HealthSportDomain;
import com.lanmenix.iot.common.domain.RelaxDomain;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.domain.StressIndexDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.MenuList;
import com.lanmenix.iot.common.model.Units;
import com.lanmenix.iot.common.model.health.DeviceData;
import com.lanmenix.iot.common.model.health.HeartRateData;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.LanguageUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.link.location.SportType;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.LocalDataManager;
import com.cylalia.ble.bluetooth.device.BLEDevice;
import com.cylalia.ble.callback.ConnectCallBack;
import com.cylalia.ble.callback.DeviceResponseCommonCallBack;
import com.cylalia.ble.callback.GetDeviceInfoCallBack;
import com.cylalia.ble.callback.GetDeviceParaCallBack;
import com.cylalia.ble.callback.SettingCallBack;
import com.cylalia.ble.callback.SyncCallBack;
import com.cylalia.ble.callback.SyncV3CallBack;
import com.cylalia.ble.data.manage.database.HealthActivity;
import com.cylalia.ble.data.manage.database.HealthActivityV3;
import com.cylalia.ble.data.manage.database.HealthBloodPressed;
import com.cylalia.ble.data.manage.database.HealthBloodPressedItem;
import com.cylalia.ble.data.manage.database.HealthBreathTrainV3;
import com.cylalia.ble.data.manage.database.HealthGpsV3;
import com.cylalia.ble.data.manage.database.HealthHeartRate;
import com.cylalia.ble.data.manage.database.HealthHeartRateItem;
import com.cylalia.ble.data.manage.database.HealthHeartRateSecond;
import com.cylalia.ble.data.manage.database.HealthPressure;
import com.cylalia.ble.data.manage.database.HealthPressureItem;
import com.cylalia.ble.data.manage.database.HealthSleep;
import com.cylalia.ble.data.manage.database.HealthSleepItem;
import com.cylalia.ble.data.manage.database.HealthSleepV3;
import com.cylalia.ble.data.manage.database.HealthSpO2;
import com.cylalia.ble.data.manage.database.HealthSpO2Item;
import com.cylalia.ble.data.manage.database.HealthSport;
import com.cylalia.ble.data.manage.database.HealthSportItem;
import com.cylalia.ble.data.manage.database.HealthSportV3;
import com.cylalia.ble.data.manage.database.HealthSwimming;
import com.cylalia.ble.gps.callback.GpsCallBack;
import com.cylalia.ble.gps.database.HealthGps;
import com.cylalia.ble.gps.database.HealthGpsItem;
import com.cylalia.ble.protocol.model.ActivityDataCount;
import com.cylalia.ble.protocol.model.BasicInfo;
import com.cylalia.ble.protocol.model.BatteryInfo;
import com.cylalia.ble.protocol.model.BtA2dpHfpStatus;
import com.cylalia.ble.protocol.model.CalorieAndDistanceGoal;
import com.cylalia.ble.protocol.model.DevInfo;
import com.cylalia.ble.protocol.model.DeviceSummarySoftVersionInfo;
import com.cylalia.ble.protocol.model.DisplayMode;
import com.cylalia.ble.protocol.model.FirmwareAndBt3Version;
import com.cylalia.ble.protocol.model.FlashBinInfo;
import com.cylalia.ble.protocol.model.Goal;
import com.cylalia.ble.protocol.model.SupportFunctionInfo;
import com.cylalia.ble.protocol.model.UserInfo;
import com.cylalia.ble.protocol.model.V3HealthDataNotSyncCount;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only one instance is created, by getInstance. All SDK listeners below are instance fields, so
 * dispatchCommand and unregisterAllCallBacks can remove and re-add the very same objects.
 */
public class SyncDataCmdProcessor {


    /**
     * Shared task queue from SyncDataTaskManager.getInstance(). Every listener reads the current
     * task and command from it to decide whether an SDK reply belongs to the step in progress.
     */
    private SyncDataTaskManager taskManager;

    /**
     * volatile so the double-checked locking in getInstance never hands a partly constructed
     * processor to another thread.
     */
    private static volatile SyncDataCmdProcessor instance;
    /**
     * Latest activity-count reply, written by onGetActivityCount and read later by
     * activityCallBack.onSuccess to decide whether a GPS sync must follow the activity sync. It is
     * not reset between tasks.
     */
    private ActivityDataCount activityCount;
    // 最近一次充电时间（秒），作为同步开始时间回传
    private long chargeTimestamp;


    /**
     * V3 GPS track records for the current device-data sync, filled by onGetHealthGpsV3Data and by
     * handleCommonGpsData, deduplicated or merged by buildGpsKey, and passed to
     * IdoUtil.toSportHistoryDetail when legacy activity records arrive. startDeviceDataSync clears
     * it before each new sync.
     */
    private List<IdoHealthGpsV3> gpsRecords = new ArrayList<>();
    /**
     * Swimming records received through the V3 stream in the current sync; cleared by
     * startDeviceDataSync and handed, with gpsRecords, to the activity conversion in
     * activityCallBack.onGetActivityData.
     */
    private List<HealthSwimming> swimmingRecords = new ArrayList<>();


    /**
     * True when a V3 health stage runs in this sync. The legacy onProgress then maps its 0 to 100
     * into the upper half: progress 40 becomes 40 / 2 + 50 = 70, while the V3 stage for names
     * other than the V3 watch reports progress / 2, so listeners see one rising value. Reset to
     * false at the start of each new startDeviceDataSync.
     */
    private boolean v3HealthSyncing = false;

    /**
     * 任务管理器回调：执行命令、命令超时、任务完成
     */
    private SyncDataTaskCallback taskCallback = new SyncDataTaskCallback() {
        // Entry point for every queued command. If the last connected device's MAC differs from
        // the task's device, isTaskDeviceConnected has already failed and stopped the current
        // task, so nothing is sent to the wrong watch.
        @Override
        public void onCommandStart(SyncDataTask task, SyncDataCmd command) {
            if (!isTaskDeviceConnected(task)) {
                return;
            }
            dispatchCommand(task, command);
        }

        // On a command timeout every SDK listener is removed and the device's sync streams are
        // stopped first, so late replies from the abandoned step cannot feed the next task. Only
        // IResultCallback and IResultData listeners are told here; the continue keeps a callback
        // implementing both from getting two errors. ISyncDataCallback and other types receive
        // nothing from this path.
        @Override
        public void onCommandTimeout(SyncDataTask task, SyncDataCmd command) {
            unregisterAllCallBacks(task.getDevice());
            for (SoftReference reference : task.getResults()) {
                Object callBack = reference.get();
                if (callBack instanceof IResultCallback) {
                    ((IResultCallback) callBack).onError("-1", "timeout");
                    continue;
                }
                if (callBack instanceof IResultCallback.IResultData) {
                    ((IResultCallback.IResultData) callBack).onError(null);
                }
            }
        }

        // Runs when the manager has no commands left. The common-response listener added for V3
        // GPS packets is removed before results are reported; handleSyncSuccess reports only if
        // the task's result code is 1.
        @Override
        public void onTaskFinished(SyncDataTask task, List<SoftReference<Object>> results) {
            BLEManager.unregisterDeviceResponseCommonCallBack(deviceResponseCallBack);
            handleSyncSuccess();
        }
    };

    /**
     * 健康数据同步回调
     */
    private SyncCallBack.IHealthCallBack healthCallBack = new SyncCallBack.IHealthCallBack() {
        // Legacy health progress is forwarded to every live ISyncDataCallback. Cleared
        // SoftReferences are skipped, so a listener that was garbage-collected simply misses the
        // update.
        @Override
        public void onProgress(int progress) {
            SyncDataTask currentSyncTask = taskManager.getCurrentTask();
            if (currentSyncTask == null) {
                LogUtil.debug("ido_sync", "IHealthCallBack 获取当前 task 为 空");
                return;
            }

            for (SoftReference reference : currentSyncTask.getResults()) {
                Object callBack = reference.get();
                if (callBack == null) {
                    LogUtil.debug("ido_sync", "callback is null");
                    continue;
                }
                if (callBack instanceof ISyncDataCallback) {
                    ((ISyncDataCallback) callBack).onSyncProgress(v3HealthSyncing ? progress / 2 + 50 : progress);
                }
            }
        }

        @Override
        public void onStop() {
            BLEManager.unregisterSyncHealthCallBack(this);
        }

        @Override
        public void onStart() {
        }

        // After legacy health data the chain continues with GET_ACTIVITY_COUNT, whose reply
        // decides whether activity and GPS syncs follow. The timeout drops to 5000 ms since that
        // step waits for a single reply.
        @Override
        public void onSuccess() {
            //注销相应的callback
            BLEManager.unregisterSyncHealthCallBack(this);
            SyncDataTask currentSyncTask = taskManager.getCurrentTask();
            if (currentSyncTask == null) {
                LogUtil.debug("ido_sync", "IHealthCallBack 获取当前 task 为 空");
                return;
            }

            currentSyncTask.addCommand(SyncDataCmd.GET_ACTIVITY_COUNT);
            currentSyncTask.setTimeout(5000L);
            taskManager.continueTask();
        }

        // Any legacy health failure ends the whole device-data task through handleSyncFailed,
        // which also hands the data gathered so far to onSyncFailedWithData.
        @Override
        public void onFailed() {
            handleSyncFailed();
        }

        // Each legacy sport record is converted and appended to the SyncCommonInfo list. Records
        // are dropped when the current task is not a device-data sync, since only that task type
        // carries a SyncCommonInfo extra. Each arrival calls scheduleTimeout and then sends
        // listeners an onSyncUpdated with an empty StepRecordData as a signal, not the record
        // itself.
        @Override
        public void onGetSportData(HealthSport healthSport, List<HealthSportItem> healthSportAndItems, boolean b) {
            LogUtil.debugAndSave("healthSport = " + (healthSport == null ? "null" : healthSport.toString()), LogPath.sportDir);
            SyncDataTask currentSyncTask = taskManager.getCurrentTask();
            if (currentSyncTask == null) {
                LogUtil.debug("ido_sync", "onGetSportData 获取当前 task 为 空");
                return;
            }

            if (currentSyncTask.getTaskName() != SyncDataTaskName.TASK_SYNC_DEVICE_DATA) {
                LogUtil.debugCallerAndSave("task.getTaskName() != SyncDataTaskName.TASK_SYNC_DEVICE_DATA => " + currentSyncTask.getTaskName(), LogPath.syncDir);
                return;
            }

            HealthSportDomain healthSportDomain = IdoDataConversionUtil.toHealthSportDomain(currentSyncTask.getDevice(), healthSport, healthSportAndItems);
            if (healthSportDomain != null) {
                // The converted domain is logged only when item detail came with the header.
                if (healthSportAndItems != null) {
                    LogUtil.debugCallerAndSave(healthSportDomain.toString(), LogPath.syncDir);
                }
                // The cast relies on startDeviceDataSync having set a SyncCommonInfo as extra for
                // TASK_SYNC_DEVICE_DATA.
                SyncCommonInfo syncCommonInfo = (SyncCommonInfo) currentSyncTask.getExtra();
                syncCommonInfo.getHealthSportDomains().add(healthSportDomain);
            }
            taskManager.scheduleTimeout();

            StepRecordData stepRecordData = new StepRecordData(null);
            handleSyncUpdated(stepRecordData);
        }

        @Override
        public void onGetSleepData(HealthSleep healthSleep, List<HealthSleepItem> healthSportAndItems) {
            // A record missing its header or item list is dropped before any task lookup, so it
            // neither calls scheduleTimeout nor sends an update.
            if (healthSleep == null || healthSportAndItems == null) {
                LogUtil.debug("ido_sync", "onGetSleepData ,healthSleep == null or healthSportAndItems == null");
                return;
            }
            SyncDataTask currentSyncTask = taskManager.getCurrentTask();
            if (currentSyncTask == null) {
                LogUtil.debug("ido_sync", "onGetSleepData 获取当前 task 为 空");
                return;
            }
            if (currentSyncTask.getTaskName() != SyncDataTaskName.TASK_SYNC_DEVICE_DATA) {
                LogUtil.debugCallerAndSave("task.getTaskName() != SyncDataTaskName.TASK_SYNC_DEVICE_DATA => " + currentSyncTask.getTaskName(), LogPath.syncDir);
                return;
            }
            HealthSleepDomain healthSleepDomain = IdoDataConversionUtil.toHealthSleepDomain(currentSyncTask.getDevice(), healthSleep, healthSportAndItems);
            if (healthSleepDomain != null) {
                LogUtil.debugCallerAndSave(healthSleepDomain.toString(), LogPath.syncDir);
                SyncCommonInfo syncCommonInfo = (SyncCommonInfo) currentSyncTask.getExtra();
                syncCommonInfo.getHealthSleepDomains().add(healthSleepDomain);
            }
            taskManager.scheduleTimeout();
            LogUtil.debug("ido_sync", "healthSleep = " + healthSleep.toString() + " healthSleepItemList = " + healthSportAndItems.toString());
            SleepReportData sleepReportData = new SleepReportData(null);
            handleSyncUpdated(sleepReportData);
        }

        // Legacy heart-rate records pass the same gate as sport and sleep: dropped when the header
        // is null, when no task or device is current, or when the task is not a device-data sync.
        // A null item list is still passed on to the converter.
        @Override
        public void onGetHeartRateData(HealthHeartRate healthHeartRate, List<HealthHeartRateItem> healthHeartRateItemList, boolean isInit) {

            if (healthHeartRate == null) {
                LogUtil.saveVerbose("同步心率：数据 healthHeartRate == null");
                return;
            }

            LogUtil.debugCallerAndSave(healthHeartRate.toString(), LogPath.syncDir);
            LogUtil.debugCallerAndSave(healthHeartRateItemList == null ? null : healthHeartRateItemList.toString(), LogPath.syncDir);


            SyncDataTask currentSyncTask = taskManager.getCurrentTask();

            if (currentSyncTask == null || currentSyncTask.getDevice() == null) {
                return;
            }
            if (currentSyncTask.getTaskName() != SyncDataTaskName.TASK_SYNC_DEVICE_DATA) {
                LogUtil.debugCallerAndSave("task.getTaskName() != SyncDataTaskName.TASK_SYNC_DEVICE_DATA => " + currentSyncTask.getTaskName(), LogPath.syncDir);
                return;
            }
            SyncCommonInfo syncCommonInfo = (SyncCommonInfo) currentSyncTask.getExtra();
            // Keyed by the device MAC; taskManager.getCurrentTask() here is the same task read
            // above.
            HealthHeartRateDomain healthHeartRateDomain = IdoDataConversionUtil.toHeartRateDomain(taskManager.getCurrentTask().getDevice().getMac(), healthHeartRate, healthHeartRateItemList);
            if (healthHeartRateDomain != null) {
                LogUtil.debugCallerAndSave(healthHeartRateDomain.toString(), LogPath.syncDir);
                syncCommonInfo.getHeartRateDomains().add(healthHeartRateDomain);
            }
            taskManager.scheduleTimeout();
            HeartRateData dateData = new HeartRateData(null);
            handleSyncUpdated(dateData);
        }

        // Blood-pressure records are not converted or stored; each one only sends listeners an
        // onSyncUpdated with an empty BloodOxygenData, and no scheduleTimeout call is made.
        @Override
        public void onGetBloodPressureData(HealthBloodPressed healthBloodPressed,
                                           List<HealthBloodPressedItem> healthBloodPressedItems, boolean isCurrentNew) {
            LogUtil.saveVerbose("onGetBloodPressureData");
            BloodOxygenData bloodOxygenData = new BloodOxygenData(null);
            handleSyncUpdated(bloodOxygenData);
        }
    };

    /**
     * 设备信息查询回调
     */
    private GetDeviceInfoCallBack.ICallBack deviceInfoCallBack = new GetDeviceInfoCallBackWrapper() {

        // Handles band device-version replies, both from the SDK and from dispatchCommand, which
        // calls it directly with cached LocalDataManager data. It acts only while
        // GET_BAND_DEV_VERSION_INFO is current and writes the version only into a DeviceInfo
        // extra; in fetchVersionInfo there is no such extra, so the step just advances. Unlike the
        // other handlers it does not unregister the shared listener.
        @Override
        public void onGetDevInfo(DevInfo devInfo) {
            super.onGetDevInfo(devInfo);
            if (devInfo == null) {
                return;
            }
            if (taskManager == null) {
                return;
            }
            if (taskManager.getCurrentCmd() != SyncDataCmd.GET_BAND_DEV_VERSION_INFO) {
                return;
            }
            LogUtil.debugAndSave("devInfo" + devInfo, LogPath.syncDir);
            SyncDataTask currentSyncTask = taskManager.getCurrentTask();
            if (currentSyncTask == null) {
                LogUtil.debug("ido_sync", "GetDeviceInfoCallBack 获取当前 task 为 空");
                return;
            }
            if (!TextUtils.isEmpty(devInfo.getStringVersion()) && currentSyncTask.getExtra() != null && (currentSyncTask.getExtra() instanceof DeviceInfo)) {
                ((DeviceInfo) currentSyncTask.getExtra()).setFirmwareVersion(devInfo.getStringVersion());
            }
            taskManager.continueTask();
        }

        // Chooses the next stage of a device-data sync. If any SpO2, GPS or swimming record is
        // pending, START_SYNC_V3_HEALTH is queued and v3HealthSyncing set; v3CallBack later
        // appends START_SYNC_HEALTH_DATA for names other than the V3 watch, so both stages run.
        // Example: spo2_count 3 with all_size 2500 gives a 120000 ms timeout, all_size 2000 gives
        // 60000 ms. With all three counts at zero the legacy health sync is queued directly.
        @Override
        public void onGetV3HealthDataNotSyncCount(V3HealthDataNotSyncCount v3HealthDataNotSyncCount) {
            super.onGetV3HealthDataNotSyncCount(v3HealthDataNotSyncCount);

            if (taskManager.getCurrentCmd() != SyncDataCmd.GET_V3_HEALTH_DATA_NOT_SYNC_COUNT) {
                return;
            }

            // 注销回调
            BLEManager.unregisterGetDeviceInfoCallBack(this);

            LogUtil.saveVerbose("on Get V3 = " + v3HealthDataNotSyncCount.toString());

            SyncDataTask currentSyncTask = taskManager.getCurrentTask();
            if (currentSyncTask == null) {
                LogUtil.debug("ido_sync", "onGetV3HealthDataNotSyncCount 获取当前 task 为 空");
                return;
            }

            // spo2、gps、游泳任一未同步数量大于0时做v3同步
            if (v3HealthDataNotSyncCount.spo2_count > 0 || v3HealthDataNotSyncCount.gps_count > 0 || v3HealthDataNotSyncCount.swim_count > 0) {

                LogUtil.debugAndSave("sport" + v3HealthDataNotSyncCount.toString(), LogPath.sportDir);

                v3HealthSyncing = true;
                // 下一步执行v3同步
                currentSyncTask.addCommand(SyncDataCmd.START_SYNC_V3_HEALTH);
                // 数据量大时任务超时时间为2min
                if (v3HealthDataNotSyncCount.all_size > 2000) {
                    currentSyncTask.setTimeout(120000);
                } else {
                    currentSyncTask.setTimeout(60000);
                }

            }

            // 都等于0时执行START_SYNC_HEALTH_DATA
            else {
                LogUtil.debugAndSave("sport" + v3HealthDataNotSyncCount.toString(), LogPath.sportDir);
                // 下一步直接执行同步手表运动睡眠数据
                currentSyncTask.addCommand(SyncDataCmd.START_SYNC_HEALTH_DATA);
                // 更改任务超时时间为1min
                currentSyncTask.setTimeout(60000);
            }

            taskManager.continueTask();
        }

        // Handles basic info for three task types. It is reached from the SDK or, when a paired
        // cached copy exists and the task is not flagged failed, directly from dispatchCommand.
        // The listener is unregistered before the null check, so a null reply fails the current
        // task and nothing else arrives.
        @Override
        public void onGetBasicInfo(BasicInfo basicInfo) {
            super.onGetBasicInfo(basicInfo);

            if (taskManager.getCurrentCmd() != SyncDataCmd.GET_BASIC_INFO) {
                return;
            }

            // 注销回调
            BLEManager.unregisterGetDeviceInfoCallBack(this);

            if (basicInfo == null) {
                LogUtil.debug("ido_sync", "onGetBasicInfo -> basicInfo is null");
                handleSyncFailed();
                return;
            }
            LogUtil.debug("ido_sync", "basicInfo = " + basicInfo.toString());

            // 获取当前设备的电量等信息
            SyncDataTask currentSyncTask = taskManager.getCurrentTask();
            if (currentSyncTask == null) {
                LogUtil.debug("ido_sync", "onGetBasicInfo 获取当前 task 为 空");
                return;
            }

            LogUtil.debugAndSave("onGetBasicInfo" + basicInfo.firmwareVersion, LogPath.syncDir);

            // Basic-info task: a new DeviceInfo becomes the extra, replacing whatever was there,
            // and the device object takes the reported device id.
            if (currentSyncTask.getTaskName() == SyncDataTaskName.TASK_SYNC_BASIC_INFO) {
                currentSyncTask.getDevice().setmDeviceId(basicInfo.deivceId);
                DeviceInfo deviceInfo = new DeviceInfo();

                deviceInfo.setDevice(currentSyncTask.getDevice());
                deviceInfo.setBind(basicInfo.pairFlag == 1);
                deviceInfo.flashBindStatus = basicInfo.pairFlag;
                // The split-rule flag is set only for names other than the V3 watch and is true
                // when mode is 0; onGetDeviceSummarySoftVersionInfo later reads it to choose
                // between the live and the stored version string.
                if (!WearGlobal.WATCH_NAME_V3.equalsIgnoreCase(currentSyncTask.getDevice().getBluetoothName())) {
                    deviceInfo.setSupportSplitRule(basicInfo.mode == 0);
                }
                deviceInfo.setBattery(basicInfo.energe);
                deviceInfo.setBatteryState(basicInfo.battStatus);
                // Battery state 2 is the value mapped to whetherFull; onGetBatteryInfo applies the
                // same rule to its own status field.
                deviceInfo.setWhetherFull(basicInfo.battStatus == 2);
                // Only for the GPS watch name, matched case-sensitively here, is the numeric
                // firmware version turned into the version string.
                if(currentSyncTask.getDevice().getBluetoothName().equals(WearGlobal.WATCH_NAME_GPS)){
                    deviceInfo.setFirmwareVersion(basicInfo.firmwareVersion + "");
                }
                currentSyncTask.setExtra(deviceInfo);
                taskManager.continueTask();


            } else if (currentSyncTask.getTaskName() == SyncDataTaskName.TASK_SYNC_DEVICE_INFO) {
                // Device-info task: the same fields as the basic-info branch. The DeviceInfo set
                // here is then updated in place by the battery and version steps that
                // fetchDeviceInfo queues after it.
                currentSyncTask.getDevice().setmDeviceId(basicInfo.deivceId);
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.setDevice(currentSyncTask.getDevice());
                if (!WearGlobal.WATCH_NAME_V3.equalsIgnoreCase(currentSyncTask.getDevice().getBluetoothName())) {
                    deviceInfo.setSupportSplitRule(basicInfo.mode == 0);
                }
                deviceInfo.setBind(basicInfo.pairFlag == 1);
                deviceInfo.flashBindStatus = basicInfo.pairFlag;//设置手表实际配对状态

                deviceInfo.setBattery(basicInfo.energe);
                deviceInfo.setBatteryState(basicInfo.battStatus);
                deviceInfo.setWhetherFull(basicInfo.battStatus == 2);
                if(currentSyncTask.getDevice().getBluetoothName().equals(WearGlobal.WATCH_NAME_GPS)){
                    deviceInfo.setFirmwareVersion(basicInfo.firmwareVersion + "");
                }
                currentSyncTask.setExtra(deviceInfo);
                taskManager.continueTask();
            } else if (currentSyncTask.getTaskName() == SyncDataTaskName.TASK_SYNC_FUNCTION_TABLES) {
                // Function-table task: a watch reporting pairFlag 0 while the phone's bind list
                // still holds its MAC is treated as reset on the watch. Result code 3 makes
                // handleSyncFailed call onDeviceInNotBindStatus on ConnectCallBack listeners, and
                // the capability from the previous step is never delivered.
                if (basicInfo.pairFlag == 0 && isDeviceBound(currentSyncTask)) {
                    LogUtil.debugAndSave("ido getDeviceCapability 获取功能列表, devics is bind by sdk, but reset on watch", LogPath.syncDir);
                    currentSyncTask.setResultCode(3);

                    handleSyncFailed();
                    return;
                }
                BleDevice bleDevice = currentSyncTask.getDevice();
                DeviceCapability capability = (DeviceCapability) currentSyncTask.getExtra();
                // Band names adjust the capability stored by onGetFunctionTable. Example:
                // firmwareVersion 9 with multiDial true gives multiDial false and localDial true;
                // at 10, multiDial stays true and localDial becomes false. From firmware 7 the
                // main-menu-list flag is forced on, and whenever it is on, weather, findPhone and
                // bleControlMusic are cleared.
                if (bleDevice.getBluetoothName().toLowerCase().contains("band") && capability != null) {
                    capability.multiDial = capability.multiDial && basicInfo.firmwareVersion > 9;
                    capability.localDial = !capability.multiDial;
                    capability.isGalleryDialSupport = false;
                    capability.ex_main7_menu_list = basicInfo.firmwareVersion >= 7 || capability.ex_main7_menu_list || capability.ex_table_main7_choice_use;
                    capability.weather =  !capability.ex_main7_menu_list && capability.weather;
                    capability.findPhone =  !capability.ex_main7_menu_list && capability.findPhone;
                    capability.bleControlMusic =  !capability.ex_main7_menu_list && capability.bleControlMusic;
                    capability.alarmNapSupport =  false;
                }

                // For the GPS watch name, matched ignoring case, GPS and full-day sleep support
                // are set to true whatever the function table reported.
                if (bleDevice.getBluetoothName().equalsIgnoreCase(WearGlobal.WATCH_NAME_GPS) && capability != null) {
                    capability.isGpsSupported = true;
                    capability.full_day_sleep = true;
                }
                taskManager.continueTask();
            }
        }

        // Turns the last-charge fields into seconds since the epoch for DeviceInfo.setChargeTime
        // and for chargeTimestamp, which handleSyncSuccess and handleSyncFailed later pass as
        // startUtc. Battery level and status from this reply overwrite those set from basic info.
        @Override
        public void onGetBatteryInfo(BatteryInfo batteryInfo) {
            super.onGetBatteryInfo(batteryInfo);

            if (taskManager.getCurrentCmd() != SyncDataCmd.GET_BATTERY_INFO) {
                return;
            }

            // 注销回调
            BLEManager.unregisterGetDeviceInfoCallBack(this);
            LogUtil.debug("ido_sync", "batteryInfo = " + batteryInfo.toString());
            SyncDataTask currentSyncTask = taskManager.getCurrentTask();
            if (currentSyncTask == null) {
                LogUtil.debug("ido_sync", "onGetV3HealthDataNotSyncCount 获取当前 task 为 空");
                return;
            }

            LogUtil.debug("mydeviceinfo--->batteryInfo" + batteryInfo);


            // A year with exactly two decimal digits gets 2000 added; any other value is used as
            // given.
            int year = String.valueOf(batteryInfo.lastChargingYear).length() == 2 ? batteryInfo.lastChargingYear + 2000 : batteryInfo.lastChargingYear;
            // Calendar months are zero-based, so the reported month is reduced by one and clamped
            // to 0..11: 1 becomes 0, 0 becomes 0 and 13 becomes 11. Day and time fields are passed
            // unclamped; a default Calendar is lenient and rolls overflow into the next field.
            int month = Math.max(0, Math.min(11, batteryInfo.lastChargingMonth - 1));
            Calendar calendar = Calendar.getInstance();
            // set does not clear the millisecond field, so the current milliseconds stay in the
            // value; the division by 1000 below drops them.
            calendar.set(year, month, batteryInfo.lastChargingDay, batteryInfo.lastChargingHour, batteryInfo.lastChargingMinute, batteryInfo.lastChargingSecond);

            long chargeTime;
            // A non-positive millisecond value is reported as -1 rather than as a time before the
            // epoch.
            if (calendar.getTimeInMillis() > 0) {
                chargeTime = calendar.getTimeInMillis() / 1000;
            } else {
                chargeTime = -1L;
            }

            chargeTimestamp = chargeTime;
            // Only a DeviceInfo extra, as set earlier by GET_BASIC_INFO in fetchDeviceInfo,
            // receives the battery fields; chargeTimestamp is updated regardless.
            if (currentSyncTask.getExtra() != null && (currentSyncTask.getExtra() instanceof DeviceInfo)) {
                LogUtil.debugCallerAndSave(" task.getTag()==" + currentSyncTask.getExtra(), LogPath.syncDir);
                DeviceInfo deviceInfo = (DeviceInfo) currentSyncTask.getExtra();
                deviceInfo.setChargeTime(chargeTime);
                deviceInfo.setBattery(batteryInfo.level);
                deviceInfo.setBatteryState(batteryInfo.status);
                deviceInfo.setWhetherFull(batteryInfo.status == 2);
                LogUtil.debugCallerAndSave(batteryInfo.toString(), LogPath.syncDir);
            }
            // 获取GET_BATTERY_INFO后直接进行下一个任务
            taskManager.continueTask();
        }

        // Reads the GPS watch's full version string. The byte array is decoded with the platform
        // default charset and trimmed. For a device supporting the split rule the string is stored
        // under a preferences key built from a fixed prefix and the MAC and used directly;
        // otherwise the previously stored string wins, and the live one is used only when nothing
        // was stored.
        @Override
        public void onGetDeviceSummarySoftVersionInfo(DeviceSummarySoftVersionInfo deviceSummarySoftVersionInfo) {
            super.onGetDeviceSummarySoftVersionInfo(deviceSummarySoftVersionInfo);

            if (taskManager.getCurrentCmd() != SyncDataCmd.GET_DEVICE_SUMMARY_SOFT_VERSION_INFO) {
                return;
            }
            LogUtil.debug("ido_sync", "deviceSummarySoftVersionInfo = " + deviceSummarySoftVersionInfo.toString());
            // 注销回调
            BLEManager.unregisterGetDeviceInfoCallBack(this);
            SyncDataTask currentSyncTask = taskManager.getCurrentTask();
            if (currentSyncTask == null) {
                LogUtil.debug("ido_sync", "onGetV3HealthDataNotSyncCount 获取当前 task 为 空");
                return;
            }
            String whole_version = new String(deviceSummarySoftVersionInfo.data).trim();
            if (!TextUtils.isEmpty(whole_version)) {
                if (currentSyncTask.getExtra() != null && (currentSyncTask.getExtra() instanceof DeviceInfo)) {
                    DeviceInfo deviceInfo = (DeviceInfo) currentSyncTask.getExtra();
                    if (deviceInfo.isSupportSplitRule()) {
                        SPUtils.put("LAST_IDO_VERSION" + deviceInfo.getDeviceMac(), whole_version);
                        deviceInfo.setFirmwareVersion(whole_version);
                    } else {
                        String last = SPUtils.get("LAST_IDO_VERSION" + deviceInfo.getDeviceMac(), "");
                        deviceInfo.setFirmwareVersion(StringUtil.isEmpty(last) ? whole_version : last);
                    }
                    LogUtil.debugAndSave("fetch detail version : " + whole_version + "isSupportSplitRule" + deviceInfo.isSupportSplitRule(), LogPath.dfuLogDir);
                }
            }

            taskManager.continueTask();
        }

        // Converts the SDK function table to DeviceCapability by serializing it to JSON and
        // reading it back. Three name classes then get fixed overrides: names containing band in
        // any case, the V3 watch name, and all others; weightUnit is set for every non-null
        // result. The listener stays registered because fetchFunctionTables queues GET_BASIC_INFO
        // next, whose handler refines the capability stored here.
        @Override
        public void onGetFunctionTable(SupportFunctionInfo supportFunactionInfo) {
            super.onGetFunctionTable(supportFunactionInfo);

            if (taskManager.getCurrentCmd() != SyncDataCmd.GET_FUNCTION_TABLES) {
                return;
            }

            DeviceCapability dc = GsonUtil.fromJson(GsonUtil.toJson(supportFunactionInfo), DeviceCapability.class);
            LogUtil.debugAndSave("ido onGetFunctionTable :" + dc, LogPath.syncDir);
            SyncDataTask currentSyncTask = taskManager.getCurrentTask();
            if (currentSyncTask == null) {
                LogUtil.debug("ido_sync", "onGetFunctionTable 获取当前 task 为 空");
                return;
            }

            if (dc != null) {
                String name = currentSyncTask.getDevice().getBluetoothName();
                if(name.toLowerCase().contains("band") ){
                    dc.alarmClock = true;
                    dc.supportAlarmRemindsMaxSize = 10;
                    dc.auto_know_sport = true;
                    dc.ex_main3_distance_goal = true;
                    dc.ex_table_main7_heart_rate_interval = true;
                    dc.ex_screen_brightness = true;
                    dc.week_start = true;
                    dc.reboot_device = true;
                    dc.flipScreen = true;
                    dc.longsit = true;
                    dc.downloadLanguage = true;
                    dc.user_guide = false;
                    dc.tempUnit = false;
                    dc.isGalleryDialSupport = false;
                    dc.ota_min_battery_level  = 30;
                }else if (name.equalsIgnoreCase(WearGlobal.WATCH_NAME_V3)) {
                    // The V3 watch gets a fixed capability profile, including a 240 by 286 screen,
                    // 16 sports shown and 10 alarms and event reminders;
                    // SportType.supportedSportType then receives the same object for the V3 name.
                    dc.editMaxBytesLength = 108;
                    dc.longsit_interval = false;
                    dc.weather = true;
                    dc.ex_screen_brightness = false;
                    dc.doNotDisturb = false;
                    dc.upHandGestrue = false;
                    dc.calling = false;
                    dc.ex_main7_menu_list = false;
                    dc.isSupportLongsitParamConfig = true;
                    dc.health_goal_reminder = true;
                    dc.application_center = true;
                    dc.quick_card = true;
                    dc.weather = true;
                    dc.sedentariness = true;
                    dc.get_longsit_drinkwater = true;
                    dc.alarmNapSupport = true;
                    dc.search_wristband = true;
                    dc.isSupportRelax_card = true;
                    dc.isSupportDial = true;
                    dc.new_photo_Dial = true;
                    dc.isSupportFrequentContacts = true;
                    dc.is_realtime_heartRate_support = true;
                    dc.localDial = false;
                    dc.multiDial = true;
                    dc.isDeviceDial = true;
                    dc.downloadLanguage = false;
                    dc.unitSet = true;
                    dc.tempUnit = true;
                    if (supportFunactionInfo != null) {
                        dc.isNotSupportMyDialListShort = false;
                    } else {
                        dc.isNotSupportMyDialListShort = false;
                    }
                    dc.user_guide = true;
                    dc.isSupportEventRemind = true;
                    dc.isStressIndex_card = true;
                    dc.isSupportWomenHealthNotify = true;
                    dc.longsit = true;
                    dc.supportEventRemindsMaxSize = 10;
                    dc.sport_show_num = 16;
                    dc.ota_min_battery_level  = 30;
                    dc.is_stop_find_phone = true;
                    dc.isSupportPressureMeasurement = true;
                    dc.isContinueBloodDetect = true;
                    dc.isSupportStandingTime = true;
                    dc.supportAlarmRemindsMaxSize = 10;
                    dc.screen_height = 286;
                    dc.screen_width = 240;
                    dc.isSupportSleepEvaluate = true;
                    dc.isShowActivityDuration = true;
                    dc.isDistinguishSupportStaticAndDynamicDial = true;
                    dc.ex_main3_distance_goal = true;
                    dc.isGalleryDialSupport = true;
                    SportType.supportedSportType(WearGlobal.WATCH_NAME_V3, dc);
                } else {
                    // Remaining watch names: multi-dial instead of local dial, an OTA minimum
                    // battery level of 20 against 30 for band and V3 names, and up to 10 alarms.
                    dc.localDial = false;
                    dc.multiDial = true;
                    dc.downloadLanguage = true;
                    dc.unitSet = true;
                    dc.tempUnit = true;
                    dc.user_guide = true;
                    dc.ota_min_battery_level  = 20;
                    dc.is_stop_find_phone = true;
                    dc.supportAlarmRemindsMaxSize = 10;
                }

                //全部设备设置
                dc.weightUnit = true;

            }
            LogUtil.debugAndSave("ido begin to save capability>>> ", LogPath.syncDir);
            // The result is stored even when conversion gave null; handleSyncSuccess then delivers
            // a capability only if the extra is a DeviceCapability.
            currentSyncTask.setExtra(dc);
            taskManager.continueTask();
        }

        // Stores the flash-bin reply as JSON in preferences under flash_bin_info_ plus the MAC,
        // then copies its fields into the task's DeviceInfo, creating one when the extra is null.
        // The cast assumes any existing extra is a DeviceInfo; checkCode is narrowed to int.
        @Override
        public void onGetFlashBinInfo(FlashBinInfo flashBinInfo) {
            super.onGetFlashBinInfo(flashBinInfo);
            if (flashBinInfo != null) {
                if (taskManager == null || taskManager.getCurrentCmd() != SyncDataCmd.GET_FLASH_BIN_INFO) {
                    return;
                }
                SyncDataTask currentSyncTask = taskManager.getCurrentTask();
                if (currentSyncTask == null) {
                    LogUtil.debug("ido_sync", "GetDeviceInfoCallBack 获取当前 task 为 空");
                    return;
                }
                DeviceInfo deviceInfo = (DeviceInfo) currentSyncTask.getExtra();
                String key = "flash_bin_info_" + currentSyncTask.getDevice().getMac();
                String jsonStr = GsonUtil.toJson(flashBinInfo);
                SPUtils.put(key,jsonStr);
                if (deviceInfo == null) {
                    deviceInfo = new DeviceInfo();
                    deviceInfo.setDevice(currentSyncTask.getDevice());
                    currentSyncTask.setExtra(deviceInfo);
                }
                deviceInfo.flashBinCheckCode = (int) flashBinInfo.checkCode;
                deviceInfo.flashBindStatus = flashBinInfo.status;
                deviceInfo.flashBindVersion = flashBinInfo.version;
                deviceInfo.flashBinMatchVersion = flashBinInfo.matchVersion;
                taskManager.continueTask();
            }
        }

        // Decides what follows the legacy health sync. Example: count 4 and gps_count 2 queue the
        // activity sync, and activityCallBack.onSuccess adds the GPS sync afterwards; count 0 and
        // gps_count 2 queue the GPS sync directly; both zero or a null reply queue nothing, so the
        // task ends. The reply is stored in activityCount before the task check.
        @Override
        public void onGetActivityCount(ActivityDataCount activityDataCount) {
            if (taskManager.getCurrentCmd() != SyncDataCmd.GET_ACTIVITY_COUNT) {
                return;
            }
            BLEManager.unregisterGetDeviceInfoCallBack(this);

            activityCount = activityDataCount;
            SyncDataTask currentSyncTask = taskManager.getCurrentTask();
            if (currentSyncTask == null) {
                LogUtil.debug("ido_sync", "GetDeviceInfoCallBack 获取当前 task 为 空");
                return;
            }
            LogUtil.debugAndSave("onGetActivityCount activityDataCount = " + activityDataCount, LogPath.sportDir);
            if (activityDataCount != null) {
                if (activityDataCount.count > 0) {
                    //如果需要同步运动数据（count > 0） 那么进行NEXT COMMAND 就是 START_SYNC_ACTIVITY_DATA
                    currentSyncTask.addCommand(SyncDataCmd.START_SYNC_ACTIVITY_DATA);
                } else if (activityDataCount.gps_count > 0) {
                    //如果count =0，只需要同步GPS数据，那么ADD一个START_SYNC_GPS_DATA命令
                    currentSyncTask.addCommand(SyncDataCmd.START_SYNC_GPS_DATA);
                }
            }
            // The 60000 ms timeout covers whichever bulk transfer was queued, or the finishing of
            // the task when none was.
            currentSyncTask.setTimeout(60000);
            taskManager.continueTask();
        }
    };


    /**
     * Listener for the legacy activity stream, registered only by START_SYNC_ACTIVITY_DATA.
     */
    private SyncCallBack.IActivityCallBack activityCallBack = new SyncCallBack.IActivityCallBack() {
        @Override
        public void onSuccess() {
            BLEManager.unregisterSyncActivityCallBack(this);

            SyncDataTask currentSyncTask = taskManager.getCurrentTask();
            if (currentSyncTask == null) {
                LogUtil.debug("ido_sync", "IActivityCallBack 获取当前 task 为 空");
                return;
            }

            // Reads the count stored by onGetActivityCount, so GPS tracks are synced only after
            // all activity records have arrived.
            if (activityCount.gps_count > 0) {
                currentSyncTask.addCommand(SyncDataCmd.START_SYNC_GPS_DATA);
            }

            taskManager.continueTask();
        }

        // Each activity record is combined with the swimming and V3 GPS records cached in this
        // sync before being added to the sport-history list. Replies arriving while another
        // command is current are ignored entirely.
        @Override
        public void onGetActivityData(HealthActivity healthActivity) {
            if (taskManager.getCurrentCmd() != SyncDataCmd.START_SYNC_ACTIVITY_DATA) {
                return;
            }
            taskManager.scheduleTimeout();
            LogUtil.debugAndSave("onGetActivityData" + healthActivity, LogPath.sportDir);
            SyncDataTask currentSyncTask = taskManager.getCurrentTask();
            if (currentSyncTask == null) {
                LogUtil.debug("ido_sync", "IActivityCallBack 获取当前 task 为 空");
                return;
            }
            SportHistoryDetailDomain sportHistoryDetailDomain = IdoUtil.toSportHistoryDetail(healthActivity, swimmingRecords, gpsRecords, currentSyncTask.getDevice());

            if (sportHistoryDetailDomain != null) {
                LogUtil.debugAndSave("sport domain" + sportHistoryDetailDomain, LogPath.sportDir);
                SyncCommonInfo syncCommonInfo = (SyncCommonInfo) currentSyncTask.getExtra();
                syncCommonInfo.getSportHistoryDomains().add(sportHistoryDetailDomain);
            }


        }

        @Override
        public void onFailed() {
            BLEManager.unregisterSyncActivityCallBack(this);

            handleSyncFailed();
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
            BLEManager.unregisterSyncActivityCallBack(this);
        }
    };

    /**
     * Legacy GPS listener, registered only by START_SYNC_GPS_DATA. Track points are only logged
     * here; the step advances in onFinish.
     */
    private GpsCallBack.ISyncGpsDataCallBack gpsCallBack = new GpsCallBack.ISyncGpsDataCallBack() {
        @Override
        public void onGetGpsData(HealthGps healthGps, List<HealthGpsItem> healthGpsItems, boolean b) {
            LogUtil.saveVerbose("onGetGpsData healthGps = " + healthGps);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
            if (taskManager.getCurrentCmd() != SyncDataCmd.START_SYNC_GPS_DATA) {
                return;
            }
            SyncDataTask currentSyncTask = taskManager.getCurrentTask();
            if (currentSyncTask == null) {
                LogUtil.debug("ido_sync", "ISyncGpsDataCallBack 获取当前 task 为 空");
                return;
            }


            taskManager.continueTask();
        }

        @Override
        public void onFailed() {

        }

        @Override
        public void onProgress(int i) {
        }
    };

    /**
     * Listener for the V3 health stream, registered by START_SYNC_V3_HEALTH and removed in
     * onSuccess, onFailed or unregisterAllCallBacks. Its per-record handlers append converted
     * domains to the SyncCommonInfo extra and fill the GPS and swimming caches.
     */
    private SyncV3CallBack.ICallBack v3CallBack = new SyncV3CallBack.ICallBack() {
        @Override
        public void onStart() {
            LogUtil.saveVerbose("mV3HealthDataCallBack onStart");
        }

        // The V3 watch runs only the V3 stage, so its progress goes out unchanged; other names get
        // a legacy stage afterwards, so V3 progress is halved, e.g. 80 becomes 40, and the legacy
        // stage then reports 50 to 100.
        @Override
        public void onProgress(int progress) {
            SyncDataTask currentSyncTask = taskManager.getCurrentTask();
           LogUtil.debugAndSave("mV3HealthDataCallBack 获取当前 onProgress ="+progress, LogPath.syncDir);
            if (currentSyncTask == null) {
                LogUtil.debug("ido_sync", "IHealthCallBack 获取当前 task 为 空");
                return;
            }

            for (SoftReference reference : currentSyncTask.getResults()) {
                Object callBack = reference.get();
                if (callBack == null) {
                    LogUtil.debug("ido_sync", "callback is null");
                    continue;
                }
                if (callBack instanceof ISyncDataCallback) {
                    ((ISyncDataCallback) callBack).onSyncProgress(currentSyncTask.getDevice().getBluetoothName().equals(WearGlobal.WATCH_NAME_V3) ? progress : progress / 2);
                }
            }
        }

        @Override
        public void onStop() {
            LogUtil.debugAndSave("mV3HealthDataCallBack BLEManager.unregisterSyncV3CallBack 333", LogPath.syncDir);
        }

        // For names other than the V3 watch the legacy health sync is appended, which in turn
        // leads to the activity-count step. The listener is removed only after continueTask has
        // been called.
        @Override
        public void onSuccess() {
            LogUtil.saveVerbose("mV3HealthDataCallBack Success");
            SyncDataTask currentSyncTask = taskManager.getCurrentTask();
            if (currentSyncTask == null) {
                LogUtil.debug("ido_sync", "SyncV3CallBack 获取当前 task 为 空");
                return;
            }


            if (!currentSyncTask.getDevice().getBluetoothName().equals(WearGlobal.WATCH_NAME_V3)) {
                currentSyncTask.addCommand(SyncDataCmd.START_SYNC_HEALTH_DATA);
            }
            taskManager.continueTask();
            BLEManager.unregisterSyncV3CallBack(this);
        }

        @Override
        public void onFailed() {
            LogUtil.debugAndSave("mV3HealthDataCallBack Failed", LogPath.dataDir);
            SyncDataTask currentSyncTask = taskManager.getCurrentTask();
            if (currentSyncTask == null) {
                LogUtil.debug("ido_sync", "SyncV3CallBack 获取当前 task 为 空");
                return;
            }
            // A V3 failure is not fatal for other device names: the legacy health sync still runs.
            // For the V3 watch, listeners get onSyncFailed(-1), and the task is stopped here.
            if (!currentSyncTask.getDevice().getBluetoothName().equals(WearGlobal.WATCH_NAME_V3)) {
                currentSyncTask.addCommand(SyncDataCmd.START_SYNC_HEALTH_DATA);
                taskManager.continueTask();
            } else {
                //失败时返回-1
                for (SoftReference reference : currentSyncTask.getResults()) {
                    Object callBack = reference.get();
                    if (callBack == null) {
                        LogUtil.debug("ido_sync", "callback is null");
                        continue;
                    }
                    if (callBack instanceof ISyncDataCallback) {
                        ((ISyncDataCallback) callBack).onSyncFailed(-1);
                    }
                }
                // Remaining commands are cleared before the stop request, so no further step is
                // dispatched for this task.
                currentSyncTask.clearCommands();
                taskManager.requestStop();
            }
            BLEManager.unregisterSyncV3CallBack(this);
        }

        // The GPS watch uses toBloodOxgenDomain, every other name toBloodOxgenDomainFromStart.
        // Unlike the other V3 handlers, this one does not check the task type; it adds the domain
        // only when the extra is a SyncCommonInfo.
        @Override
        public void onGetHealthSpO2Data(HealthSpO2 healthSpO2, List<HealthSpO2Item> healthSpO2ItemList, boolean v) {
           LogUtil.debugAndSave("mV3HealthDataCallBack  onGetHealthSpO2Data = " + (healthSpO2 == null ? "null" : healthSpO2.toString()), LogPath.syncDir);
            SyncDataTask currentSyncTask = taskManager.getCurrentTask();
            if (currentSyncTask == null) {
               LogUtil.debugCallerAndSave("ido_sync", "SyncV3CallBack 获取当前 task 为 空");
                return;
            }
            BloodOxgenDomain bloodOxgenDomain;
            if (currentSyncTask.getDevice().getBluetoothName().equals(WearGlobal.WATCH_NAME_GPS)) {
                bloodOxgenDomain = IdoDataConversionUtil.toBloodOxgenDomain(healthSpO2, healthSpO2ItemList, currentSyncTask.getDevice().getMac());
            } else {
                bloodOxgenDomain = IdoDataConversionUtil.toBloodOxgenDomainFromStart(healthSpO2, healthSpO2ItemList, currentSyncTask.getDevice().getMac());
            }
            if (bloodOxgenDomain != null) {
                LogUtil.debugCallerAndSave(bloodOxgenDomain.toString(), LogPath.syncDir);
                if (currentSyncTask.getExtra() instanceof SyncCommonInfo) {
                    ((SyncCommonInfo) currentSyncTask.getExtra()).getBloodOxygenDomains().add(bloodOxgenDomain);
                }
                LogUtil.debugCallerAndSave("onGetHealthSpO2Data => " + bloodOxgenDomain.toString(), LogPath.syncDir);
            }
            taskManager.scheduleTimeout();
        }

        // Stress records become StressIndexDomain entries in the SyncCommonInfo, behind the same
        // null, task and task-type gate as the heart-rate handlers.
        @Override
        public void onGetHealthPressureData(HealthPressure v3HealthPressure, List<HealthPressureItem> v3HealthPressureItemList, boolean b) {
            LogUtil.debugAndSave("mV3HealthDataCallBack  onGetHealthPressureData = " + (v3HealthPressure == null ? "null" : v3HealthPressure.toString()), LogPath.syncDir);

            if (v3HealthPressure == null) {
                LogUtil.saveVerbose("同步心率：数据 mV3HealthDataCallBack == null");
                return;
            }

            SyncDataTask currentSyncTask = taskManager.getCurrentTask();
            if (currentSyncTask == null || currentSyncTask.getDevice() == null) {
                return;
            }
            if (currentSyncTask.getTaskName() != SyncDataTaskName.TASK_SYNC_DEVICE_DATA) {
                LogUtil.debugCallerAndSave("task.getTaskName() != SyncDataTaskName.TASK_SYNC_DEVICE_DATA => " + currentSyncTask.getTaskName(), LogPath.syncDir);
                return;
            }
            SyncCommonInfo syncCommonInfo = (SyncCommonInfo) currentSyncTask.getExtra();
            StressIndexDomain stressIndexDomain = IdoDataConversionUtil.toStressIndexDomain(taskManager.getCurrentTask().getDevice().getMac(), v3HealthPressure, v3HealthPressureItemList);
            if (stressIndexDomain != null) {
                LogUtil.debugCallerAndSave("onGetHealthPressureData => " + stressIndexDomain.toString(), LogPath.syncDir);
                syncCommonInfo.getStressIndexDomains().add(stressIndexDomain);
            }
            taskManager.scheduleTimeout();
        }

        // Per-second heart-rate data is converted by toHeartRateDomainSecond and added to the same
        // heart-rate list that the legacy path fills.
        @Override
        public void onGetHealthHeartRateSecondData(HealthHeartRateSecond v3HealthHeartRateSecond, boolean b) {

            LogUtil.debugAndSave("mV3HealthDataCallBack  HealthHeartRateSecond = " + (v3HealthHeartRateSecond == null ? "null" : v3HealthHeartRateSecond.toString()), LogPath.syncDir);

            if (v3HealthHeartRateSecond == null) {
                LogUtil.saveVerbose("同步心率：数据 mV3HealthDataCallBack == null");
                return;
            }
            LogUtil.debugCallerAndSave(v3HealthHeartRateSecond.toString(), LogPath.syncDir);

            SyncDataTask currentSyncTask = taskManager.getCurrentTask();
            if (currentSyncTask == null || currentSyncTask.getDevice() == null) {
                return;
            }
            if (currentSyncTask.getTaskName() != SyncDataTaskName.TASK_SYNC_DEVICE_DATA) {
                LogUtil.debugCallerAndSave("task.getTaskName() != SyncDataTaskName.TASK_SYNC_DEVICE_DATA => " + currentSyncTask.getTaskName(), LogPath.syncDir);
                return;
            }
            SyncCommonInfo syncCommonInfo = (SyncCommonInfo) currentSyncTask.getExtra();

            HealthHeartRateDomain healthHeartRateDomain = IdoDataConversionUtil.toHeartRateDomainSecond(taskManager.getCurrentTask().getDevice().getMac(), v3HealthHeartRateSecond);
            if (healthHeartRateDomain != null) {
                LogUtil.debugCallerAndSave("onGetHealthHeartRateSecondData => " + healthHeartRateDomain.toString(), LogPath.syncDir);
                syncCommonInfo.getHeartRateDomains().add(healthHeartRateDomain);
            }
            taskManager.scheduleTimeout();
        }

        // Swimming records are cached without a task check and without a scheduleTimeout call;
        // they are used when legacy activity records are converted.
        @Override
        public void onGetHealthSwimmingData(HealthSwimming v3HealthSwimming) {
            LogUtil.saveVerbose("mV3HealthDataCallBack Swimming list = " + v3HealthSwimming.toString());
            // Duplicate swimming records are detected with equals(). This list is cleared at the
            // start of each device-data sync.
            if (!swimmingRecords.contains(v3HealthSwimming)) {
                swimmingRecords.add(v3HealthSwimming);
            }
        }

        // Each V3 GPS record is wrapped in IdoHealthGpsV3 and cached only when no cached record
        // has the same start-time key; a later record with that key is dropped, not merged as in
        // handleCommonGpsData.
        @Override
        public void onGetHealthGpsV3Data(HealthGpsV3 healthGpsV3) {
            LogUtil.debugAndSave("mV3HealthDataCallBack GPS list = " + healthGpsV3.toString(), LogPath.sportDir);

            LogUtil.debugCallerAndSave("接收到V3 gps数据: " + healthGpsV3.toString(), LogPath.syncDir);

            IdoHealthGpsV3 idoHealthGpsV3 = new IdoHealthGpsV3(healthGpsV3);

            if (isNewGpsRecord(idoHealthGpsV3)) {
                gpsRecords.add(idoHealthGpsV3);
            }
            taskManager.scheduleTimeout();
        }

        /**
         * V3 协议睡眠数据
         * @param healthSleepV3
         */
        @Override
        public void onGetHealthSleepV3Data(HealthSleepV3 healthSleepV3) {
            // V3 sleep records are converted and appended, then the whole sleep list is
            // deduplicated so repeated sessions of one date keep one entry per start minute.
            LogUtil.debugAndSave("mV3HealthDataCallBack HealthSport onGetHealthSleepV3Data = " + (healthSleepV3 == null ? "null" : healthSleepV3.toString()), LogPath.syncDir);

            SyncDataTask currentSyncTask = taskManager.getCurrentTask();
            if (currentSyncTask == null) {
                LogUtil.debugCallerAndSave("onGetSleepData 获取当前 task 为 空", LogPath.syncDir);
                return;
            }
            if (currentSyncTask.getTaskName() != SyncDataTaskName.TASK_SYNC_DEVICE_DATA) {
                LogUtil.debugCallerAndSave("task.getTaskName() != SyncDataTaskName.TASK_SYNC_DEVICE_DATA => " + currentSyncTask.getTaskName(), LogPath.syncDir);
                return;
            }
            HealthSleepDomain healthSleepDomain = IdoDataConversionUtil.toHealthSleepDomainV3(currentSyncTask.getDevice(), healthSleepV3);
            if (healthSleepDomain != null) {
                LogUtil.debugCallerAndSave("onGetHealthSleepV3Data => " + healthSleepDomain.toString(), LogPath.syncDir);
                ((SyncCommonInfo) currentSyncTask.getExtra()).getHealthSleepDomains().add(healthSleepDomain);
                mergeSleepDomainsByDate(((SyncCommonInfo) currentSyncTask.getExtra()).getHealthSleepDomains());
            }
            taskManager.scheduleTimeout();
        }

        // 按日期分组，对同一天内开始时间相同的睡眠去重
        private void mergeSleepDomainsByDate(List<HealthSleepDomain> healthSleepDomains) {
            // Groups sleep domains by getDate() in a HashMap, so grouping follows that object's
            // equals and hashCode; lists under two entries cannot hold duplicates. Only groups of
            // two or more are deduplicated. Example: three records, two sharing a date and a start
            // minute, leave two records after the merge.
            if (healthSleepDomains == null || healthSleepDomains.size() < 2) {
                return;
            }
            Map<Object, List<HealthSleepDomain>> healthSleepMap = new HashMap<>();
            for (HealthSleepDomain fas : healthSleepDomains) {
                if (healthSleepMap.containsKey(fas.getDate())) {
                    List<HealthSleepDomain> sleepDetailList = healthSleepMap.get(fas.getDate());
                    sleepDetailList.add(fas);
                } else {
                    List<HealthSleepDomain> sleepDetailList = new ArrayList<>();
                    sleepDetailList.add(fas);
                    healthSleepMap.put(fas.getDate(), sleepDetailList);
                }
            }

            boolean flag = false;//是否合并
            for (Map.Entry<Object, List<HealthSleepDomain>> healthSleepMapEntity : healthSleepMap.entrySet()) {
                if (healthSleepMapEntity.getValue().size() < 2) {
                    continue;
                }
                List<HealthSleepDomain> value = healthSleepMapEntity.getValue();
                if (dedupeSleepDomainsByEnd(value)) flag = true;//合并成功
            }

            // When no group changed, the list is left untouched and keeps arrival order.
            if (!flag) {//如果没有可用的，则不对数据源进行替换
                return;
            }

            // The list is rebuilt in place, so the SyncCommonInfo keeps the same list object; its
            // new order is the HashMap's iteration order, not arrival order.
            healthSleepDomains.clear();

            for (Map.Entry<Object, List<HealthSleepDomain>> healthSleepMapEntity : healthSleepMap.entrySet()) {
                List<HealthSleepDomain> sleeps = healthSleepMapEntity.getValue();
                healthSleepDomains.addAll(sleeps);
            }
        }

        /**
         * 根据start时间作为分组的KEY保存结束最晚的数据，对重复时段的睡眠去重，返回值标识是否有做变更
         */
        private boolean dedupeSleepDomainsByEnd(List<HealthSleepDomain> healthSleepDomains) {
            // Within one date, records are keyed by start minute, computed as end minute minus
            // total minutes, and only the one ending latest is kept. Example: end 07:30 gives 450,
            // and 480 total minutes gives a start of -30, so sessions starting before midnight get
            // negative keys. Two records starting at 360 and ending at 420 and 450 keep the one
            // ending at 450; on equal ends the first seen stays.
            Map<Integer, HealthSleepDomain> healthSleepMap = new HashMap<>();
            boolean flag = false;//是否去重
            for (HealthSleepDomain fas : healthSleepDomains) {
                int end_min = fas.getSleepEndedTimeH() * 60 + fas.getSleepEndedTimeM();
                int start_min = end_min - fas.getTotalMinutes();
                if (healthSleepMap.containsKey(start_min)) {
                    flag = true;//去重
                    //该start对应的最新
                    if (end_min > healthSleepMap.get(start_min).getSleepEndedTimeH() * 60 + healthSleepMap.get(start_min).getSleepEndedTimeM()) {
                        healthSleepMap.put(start_min, fas);
                    }
                } else {
                    healthSleepMap.put(start_min, fas);
                }
            }
            if (flag) {
                healthSleepDomains.clear();
                //设置为更新后的数据
                healthSleepDomains.addAll(healthSleepMap.values());
            }
            return flag;
        }

        /**
         * V3 协议运动数据
         *
         * @param healthSportV3
         */
        @Override
        public void onGetHealthSportV3Data(HealthSportV3 healthSportV3) {

            // V3 sport records are converted by toHealthSportDomainV3 and appended like the legacy
            // ones, but no onSyncUpdated is sent.
            LogUtil.debugAndSave("mV3HealthDataCallBack HealthSport onGetHealthSportV3Data = " + (healthSportV3 == null ? "null" : healthSportV3.toString()), LogPath.syncDir);

            SyncDataTask currentSyncTask = taskManager.getCurrentTask();
            if (currentSyncTask == null) {
                LogUtil.debug("ido_sync", "onGetSportData 获取当前 task 为 空");
                return;
            }
            if (currentSyncTask.getTaskName() != SyncDataTaskName.TASK_SYNC_DEVICE_DATA) {
                LogUtil.debugCallerAndSave("task.getTaskName() != SyncDataTaskName.TASK_SYNC_DEVICE_DATA => " + currentSyncTask.getTaskName(), LogPath.syncDir);
                return;
            }
            HealthSportDomain healthSportDomain = IdoDataConversionUtil.toHealthSportDomainV3(currentSyncTask.getDevice(), healthSportV3);
            if (healthSportDomain != null) {
                LogUtil.debugCallerAndSave("onGetHealthSportV3Data => " + healthSportDomain.toString(), LogPath.syncDir);
                SyncCommonInfo syncCommonInfo = (SyncCommonInfo) currentSyncTask.getExtra();
                syncCommonInfo.getHealthSportDomains().add(healthSportDomain);
            }
            taskManager.scheduleTimeout();
        }

        /**
         * V3 协议历史运动数据
         *
         * @param healthActivityV3
         */
        @Override
        public void onGetHealthActivityV3Data(HealthActivityV3 healthActivityV3) {
            // V3 activity records are added unless an equal SportHistoryDetailDomain is already in
            // the list, so equals decides what counts as a duplicate. The heart-rate series
            // carried by the activity is converted separately and added to the heart-rate list.
            LogUtil.debugAndSave("mV3HealthDataCallBack HealthSport onGetHealthActivityV3Data = " + (healthActivityV3 == null ? "null" : healthActivityV3.toString()), LogPath.syncDir);
            taskManager.scheduleTimeout();
            SyncDataTask currentSyncTask = taskManager.getCurrentTask();
            if (currentSyncTask == null) {
                LogUtil.debug("ido_sync", "IActivityCallBack 获取当前 task 为 空");
                return;
            }

            if (currentSyncTask.getTaskName() != SyncDataTaskName.TASK_SYNC_DEVICE_DATA) {
                LogUtil.debugCallerAndSave("task.getTaskName() != SyncDataTaskName.TASK_SYNC_DEVICE_DATA => " + currentSyncTask.getTaskName(), LogPath.syncDir);
                return;
            }

            SportHistoryDetailDomain sportHistoryDetailDomain = IdoUtil.toSportHistoryDetailV3(healthActivityV3, currentSyncTask.getDevice());
            SyncCommonInfo syncCommonInfo = (SyncCommonInfo) currentSyncTask.getExtra();
            if (sportHistoryDetailDomain != null && !syncCommonInfo.getSportHistoryDomains().contains(sportHistoryDetailDomain)) {
                LogUtil.debugCallerAndSave("onGetHealthActivityV3Data => " + sportHistoryDetailDomain.toString(), LogPath.syncDir);
                syncCommonInfo.getSportHistoryDomains().add(sportHistoryDetailDomain);
            }

            HealthHeartRateDomain healthHeartRateDomain = IdoDataConversionUtil.toSportHeartRateDomain(currentSyncTask.getDevice(), healthActivityV3);
            if (healthHeartRateDomain != null) {
                syncCommonInfo.getHeartRateDomains().add(healthHeartRateDomain);
            }
            taskManager.scheduleTimeout();
        }

        /**
         * 处理放松任务数据
         *
         * @param healthBreathTrainV3
         */
        @Override
        public void onGetHealthBreathTrainV3Data(HealthBreathTrainV3 healthBreathTrainV3) {
            // Breath-training records become RelaxDomain entries plus a heart-rate series. Records
            // whose year, month and day are all zero are dropped before any task lookup.
            LogUtil.debugAndSave("mV3HealthDataCallBack  onGetHealthBreathTrainV3Data = " + (healthBreathTrainV3 == null ? "null" : healthBreathTrainV3.toString()), LogPath.syncDir);

            if (healthBreathTrainV3 == null) {
                LogUtil.saveVerbose("放松卡片：数据 mV3HealthDataCallBack == null");
                return;
            }

            if (healthBreathTrainV3.year == 0 && healthBreathTrainV3.month == 0 && healthBreathTrainV3.day == 0) {
                return;
            }

            SyncDataTask currentSyncTask = taskManager.getCurrentTask();
            if (currentSyncTask == null || currentSyncTask.getDevice() == null) {
                return;
            }
            if (currentSyncTask.getTaskName() != SyncDataTaskName.TASK_SYNC_DEVICE_DATA) {
                LogUtil.debugCallerAndSave("task.getTaskName() != SyncDataTaskName.TASK_SYNC_DEVICE_DATA => " + currentSyncTask.getTaskName(), LogPath.syncDir);
                return;
            }
            SyncCommonInfo syncCommonInfo = (SyncCommonInfo) currentSyncTask.getExtra();
            RelaxDomain relaxDomain = IdoDataConversionUtil.toRelaxDomain(taskManager.getCurrentTask().getDevice().getMac(), healthBreathTrainV3);
            if (relaxDomain != null) {
                LogUtil.debugCallerAndSave("onGetHealthHeartRateSecondData => " + relaxDomain.toString(), LogPath.syncDir);
                syncCommonInfo.getRelaxDomains().add(relaxDomain);
            }
            HealthHeartRateDomain healthHeartRateDomain = IdoDataConversionUtil.toRelaxHeartRateDomain(currentSyncTask.getDevice(), healthBreathTrainV3);
            if (healthHeartRateDomain != null) {
                syncCommonInfo.getHeartRateDomains().add(healthHeartRateDomain);
            }
            taskManager.scheduleTimeout();

        }
    };

    /**
     * Listener for the configuration sync, registered by START_SYNC_CONFIG_INFO.
     */
    private SyncCallBack.IConfigCallBack configCallBack = new SyncCallBack.IConfigCallBack() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess() {

            // For the V3 watch, the message-notification-off push runs on every success before the
            // command check, so it also runs when the current command is not the config sync.
            if (taskManager.getCurrentTask() != null && taskManager.getCurrentTask().getDevice().getBluetoothName().equals(WearGlobal.WATCH_NAME_V3)) {
                LogUtil.debugAndSave("mConfigCallBack  onSuccess => pushMessageNotificationOff2Device", LogPath.bleSdkDir);
                IDoSDKWrapper.pushMessageNotificationOff2Device();
            }
            if (taskManager.getCurrentCmd() != SyncDataCmd.START_SYNC_CONFIG_INFO) {
                return;
            }

            BLEManager.unregisterSyncConfigCallBack(configCallBack);

            // Clearing this flag stops startDeviceDataSync from prepending START_SYNC_CONFIG_INFO
            // until the flag is set to true again.
            SPUtils.put("SYN_CONFIG_KEY", Boolean.valueOf(false));

            taskManager.continueTask();

        }

        @Override
        public void onFailed() {
            BLEManager.unregisterSyncConfigCallBack(configCallBack);
            handleSyncFailed();
        }

        @Override
        public void onStop() {
            BLEManager.unregisterSyncConfigCallBack(configCallBack);
        }
    };

    /**
     * Listener for device-parameter replies: the four-part firmware version and the Bluetooth
     * audio connection state.
     */
    private GetDeviceParaCallBack.ICallBack deviceParaCallBack = new BaseDeviceParaCallBack() {

        @Override
        public void onGetFirmwareAndBt3Version(FirmwareAndBt3Version firmwareAndBt3Version) {
            super.onGetFirmwareAndBt3Version(firmwareAndBt3Version);

            if (firmwareAndBt3Version == null) {
                return;
            }
            if (taskManager == null) {
                return;
            }

            // 主线程回调时切到工作线程重新处理
            if (Looper.getMainLooper() == Looper.myLooper()) {
                // dispatchFirmwareVersion calls this method again on the single worker thread,
                // where the main-looper check is false, so the remaining checks and the
                // continueTask call run there.
                ThreadUtil.runOnSingleThread(() -> {
                    dispatchFirmwareVersion(firmwareAndBt3Version);
                });
                return;
            }

            if (taskManager.getCurrentCmd() != SyncDataCmd.GET_4LEVEL_VERSION_INFO) {
                return;
            }

            LogUtil.debugAndSave("firmwareAndBt3Version = " + firmwareAndBt3Version.toString(), LogPath.dfuDir);
            SyncDataTask currentSyncTask = taskManager.getCurrentTask();
            if (currentSyncTask == null) {
                LogUtil.debugAndSave("ido_sync", "GetDeviceParaCallBack 获取当前 task 为 空");
                return;
            }
            // Builds the version as
            // firmware_version3.firmware_version2.firmware_version2_5.firmware_version1; values 1,
            // 2, 0 and 7 in that order give 1.2.0.7. It is written only into a DeviceInfo extra,
            // as created by GET_BASIC_INFO earlier in fetchDeviceInfo.
            StringBuilder version = new StringBuilder();
            version.append(firmwareAndBt3Version.firmware_version3);
            version.append(".");
            version.append(firmwareAndBt3Version.firmware_version2);
            version.append(".");
            version.append(firmwareAndBt3Version.firmware_version2_5);
            version.append(".");
            version.append(firmwareAndBt3Version.firmware_version1);
            if (currentSyncTask.getExtra() != null && (currentSyncTask.getExtra() instanceof DeviceInfo)) {
                ((DeviceInfo) currentSyncTask.getExtra()).setFirmwareVersion(version.toString());
                LogUtil.debug("ido_sync", "setFirmwareVersion = " + version.toString());
                LogUtil.debugAndSave("setFirmwareVersion = " + version.toString(), LogPath.dfuDir);
            }

            taskManager.continueTask();
        }

        // Worker-thread target for the re-entry above; it only forwards to
        // onGetFirmwareAndBt3Version.
        private void dispatchFirmwareVersion(FirmwareAndBt3Version firmwareAndBt3Version) {
            onGetFirmwareAndBt3Version(firmwareAndBt3Version);
        }

        @Override
        public void onGetBtA2dpHfpStatus(BtA2dpHfpStatus btA2dpHfpStatus) {
            super.onGetBtA2dpHfpStatus(btA2dpHfpStatus);
            if (taskManager == null) {
                return;
            }
            if (taskManager.getCurrentCmd() != SyncDataCmd.GET_BT_CONNECT_STATUS) {
                return;
            }
            SyncDataTask currentSyncTask = taskManager.getCurrentTask();
            if (currentSyncTask == null) {
                LogUtil.debugAndSave("ido_sync", "GetDeviceParaCallBack 获取当前 task 为 空");
                return;
            }
            LogUtil.debugCallerAndSave("onGetBtA2dpHfpStatus : " + btA2dpHfpStatus, LogPath.notificationDir);
            // The extra becomes Integer 0 when bt_connect_states equals 0x55 and 1 for any other
            // value; handleSyncSuccess hands this Integer to the IResultData callback registered
            // by getBtConnectStatus.
            currentSyncTask.setExtra(Integer.valueOf(btA2dpHfpStatus.bt_connect_states == 0x55 ? 0 : 1));
            taskManager.continueTask();
        }
    };


    /**
     * Binds the shared manager to taskCallback, through which command starts, timeouts and task
     * completion reach this processor.
     */
    private SyncDataCmdProcessor() {
        taskManager = SyncDataTaskManager.getInstance();
        taskManager.setCallback(taskCallback);
    }

    /**
     * Double-checked locking: the unsynchronized read skips the lock once an instance exists, and
     * the second check inside the lock stops two threads from both constructing one.
     */
    public static SyncDataCmdProcessor getInstance() {
        if (instance == null) {
            synchronized (SyncDataCmdProcessor.class) {
                if (instance == null) {
                    instance = new SyncDataCmdProcessor();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the instance without creating it, so the result is null until getInstance has run
     * once.
     */
    public static SyncDataCmdProcessor peekInstance() {
        return instance;
    }

    /**
     * 反注册所有与设备同步相关的callback，并释放该设备的任务
     */
    public void cancelSync(Device bleDevice) {
        // Removes every SDK listener, stops the SDK sync streams for this device, then asks the
        // manager to release the device's tasks.
        if (taskManager != null) {
            this.unregisterAllCallBacks(bleDevice);
            taskManager.requestDeviceRelease(bleDevice);
        }
    }


    /**
     * 获取蓝牙连接情况
     */
    public void getBtConnectStatus(BleDevice device, IResultCallback.IResultData<Integer, Object> resultCallback) {
        // A null device fails at once with -1. obtainTask may return a task the manager already
        // holds; the callback is attached either way, but commands are added and the task queued
        // only when isActive() is true. The Integer reply is set by onGetBtA2dpHfpStatus.
        if (device == null) {
            resultCallback.onError(-1);
            return;
        }

        SyncDataTask task = taskManager.obtainTask(SyncDataTaskName.TASK_GET_BT_CONNECT_STATUS, device);
        task.addResult(resultCallback);

        if (task.isActive()) {
            task.setTimeout(10000);
            task.addCommand(SyncDataCmd.GET_BT_CONNECT_STATUS);
            taskManager.addTask(task);
        }
    }

    /**
     * 同步设备数据
     *
     * @param sourceBleDevice 应用层的设备信息
     * @param callback        同步回调
     */
    public void startDeviceDataSync(BleDevice sourceBleDevice, ISyncDataCallback callback) {
        // Starts a full data sync whose later steps are appended by the listeners: optional config
        // sync, then the V3 stage, the pending-count check or the legacy health sync; after legacy
        // health come activity count, activity and GPS syncs as needed. Collected data reaches the
        // callback through onSyncSuccess or onSyncFailedWithData.
        if (sourceBleDevice == null) {
            callback.onSyncFailed(-1);
            return;
        }
        SyncDataTask task = taskManager.obtainTask(SyncDataTaskName.TASK_SYNC_DEVICE_DATA, sourceBleDevice);
        task.addResult(callback);
        if (task.isActive()) {
            // A fresh SyncCommonInfo is the extra that every data listener appends to; all casts
            // in those listeners depend on it.
            SyncCommonInfo syncCommonInfo = new SyncCommonInfo();
            syncCommonInfo.setDevice(sourceBleDevice);
            task.setExtra(syncCommonInfo);

            // The progress flag and the GPS and swimming caches are reset only inside the
            // isActive() branch, so attaching a callback to an inactive task leaves them as they
            // are.
            v3HealthSyncing = false;

            gpsRecords.clear();
            swimmingRecords.clear();
            //根据SP的标记判断是否同步配置
            if (SPUtils.get("SYN_CONFIG_KEY", Boolean.valueOf(false)).booleanValue()) {
                task.addCommand(SyncDataCmd.START_SYNC_CONFIG_INFO);
            }
            // Devices other than the V3 watch go through the pending-count check only when their
            // capability reports V3 SpO2 or V3 GPS data; without a stored capability the legacy
            // health sync is used.
            DeviceCapability deviceCapability = task.getDevice().getmDeviceCapability();

            if (task.getDevice().getBluetoothName().equals(WearGlobal.WATCH_NAME_V3)) {
                v3HealthSyncing = true;
                task.addCommand(SyncDataCmd.START_SYNC_V3_HEALTH);
            } else {
                if (deviceCapability != null && (deviceCapability.ex_main3_v3_spo2_data || deviceCapability.ex_main4_v3_gps_data_data)) {
                    task.addCommand(SyncDataCmd.GET_V3_HEALTH_DATA_NOT_SYNC_COUNT);
                } else {
                    task.addCommand(SyncDataCmd.START_SYNC_HEALTH_DATA);
                }
            }
            task.setPriority(1000);
            taskManager.addTask(task);
        }
    }

    /**
     * 获取设备的信息：基本信息、电量及版本
     */
    public void fetchDeviceInfo(BleDevice bleDevice,
                                IBraceletContract.IDeviceInfoCallback callback) {
        // Queues basic info, battery and one version command chosen by name: the GPS watch uses
        // the summary string, a band with dev-version support the band version, the V3 watch the
        // four-part version, and other names get no version step. GET_BASIC_INFO creates the
        // DeviceInfo extra that the later steps update and handleSyncSuccess delivers. A null
        // device returns without notifying anyone.
        if (bleDevice == null) {
            return;
        }

        SyncDataTask task = taskManager.obtainTask(SyncDataTaskName.TASK_SYNC_DEVICE_INFO, bleDevice);
        task.setAborted(true);
        task.addResult(callback);

        if (task.isActive()) {
            task.addCommand(SyncDataCmd.GET_BASIC_INFO);
            task.addCommand(SyncDataCmd.GET_BATTERY_INFO);
            if (task.getDevice().getName().equalsIgnoreCase(WearGlobal.WATCH_NAME_GPS)) {
                task.addCommand(SyncDataCmd.GET_DEVICE_SUMMARY_SOFT_VERSION_INFO);
            } else if (DeviceType.BAND == task.getDevice().getDeviceType() && DevInfo.isSupportDevVision()) {
                task.addCommand(SyncDataCmd.GET_BAND_DEV_VERSION_INFO);
            }else if (task.getDevice().getName().equalsIgnoreCase(WearGlobal.WATCH_NAME_V3)){
                task.addCommand(SyncDataCmd.GET_4LEVEL_VERSION_INFO);
            }
            taskManager.addTask(task);
        }
    }

    /**
     * 获取版本信息
     *
     * @param bleDevice 待执行设备
     */
    public void fetchVersionInfo(BleDevice bleDevice) {
        // Takes no callback; the steps only update local state. setFailed(true) makes the band
        // version step skip the cached DevInfo. For devices that are neither the GPS watch nor a
        // supporting band, the task is queued with no commands.
        SyncDataTask task = taskManager.obtainTask(SyncDataTaskName.TASK_SYNC_VERSION_INFO, bleDevice);
        task.setFailed(true);
        if (task.isActive()) {
            task.setTimeout(10000);
            if (task.getDevice().getName().equalsIgnoreCase(WearGlobal.WATCH_NAME_GPS)) {
                task.addCommand(SyncDataCmd.GET_DEVICE_SUMMARY_SOFT_VERSION_INFO);
            } else if( DeviceType.BAND == task.getDevice().getDeviceType()){
                if (DevInfo.isSupportDevVision()) {
                    task.addCommand(SyncDataCmd.GET_BAND_DEV_VERSION_INFO);
                }
            }
            taskManager.addTask(task);
        }
    }

    /**
     * 获取功能表,非强制获取
     */
    public void fetchFunctionTables(BleDevice bleDevice,
                                    IHealthDeviceDelegate.IDeviceCapabilityCallback callback) {
        fetchFunctionTables(bleDevice, false, callback);
    }

    /**
     * Queues the function table, then basic info, so the basic-info handler can refine the
     * capability just stored or fail with result code 3 when the watch was reset. forceRefresh
     * goes into setFailed, which makes dispatchCommand bypass the cached function table and cached
     * basic info. Unbound devices get a 60000 ms timeout; bound ones keep whatever timeout the
     * task already has.
     */
    public void fetchFunctionTables(BleDevice bleDevice, boolean forceRefresh,
                                    IHealthDeviceDelegate.IDeviceCapabilityCallback callback) {
        if (bleDevice == null) {
            return;
        }

        SyncDataTask task = taskManager.obtainTask(SyncDataTaskName.TASK_SYNC_FUNCTION_TABLES, bleDevice);
        task.addResult(callback);
        //  true 时强制从设备获取
        task.setFailed(forceRefresh);

        if (task.isActive()) {

            if (!isDeviceBound(task)) {
                task.setTimeout(60000);
            }

            task.addCommand(SyncDataCmd.GET_FUNCTION_TABLES);
            task.addCommand(SyncDataCmd.GET_BASIC_INFO);
            taskManager.addTask(task);
        }
    }

    /**
     * 获取手表的basicInfo
     */
    public void fetchBasicInfo(BleDevice bleDevice,
                               IBraceletContract.IDeviceInfoCallback callback) {
        // setFailed(true) makes the basic-info step query the watch instead of the cache. The
        // DeviceInfo built in the TASK_SYNC_BASIC_INFO branch is what handleSyncSuccess delivers
        // to the callback.
        if (bleDevice == null) {
            return;
        }

        SyncDataTask task = taskManager.obtainTask(SyncDataTaskName.TASK_SYNC_BASIC_INFO, bleDevice);
        task.addResult(callback);
        //强制获取的
        task.setFailed(true);
        if (task.isActive()) {
            if (!isDeviceBound(task)) {
                task.setTimeout(60000);
            }
            task.addCommand(SyncDataCmd.GET_BASIC_INFO);
            taskManager.addTask(task);
        }
    }


    /**
     * Queues one flash-bin query with a 10000 ms timeout; onGetFlashBinInfo stores the raw reply
     * in preferences and fills the DeviceInfo delivered to the callback.
     */
    public void fetchFlashBinInfo(BleDevice bleDevice,
                                  IBraceletContract.IDeviceInfoCallback callback) {
        if (bleDevice == null) {
            return;
        }

        SyncDataTask task = taskManager.obtainTask(SyncDataTaskName.TASK_SYNC_FLASH_BIN_INFO, bleDevice);
        task.addResult(callback);

        if (task.isActive()) {
            task.setTimeout(10000);
            task.addCommand(SyncDataCmd.GET_FLASH_BIN_INFO);
            taskManager.addTask(task);
        }
    }

    /**
     * SET_MENU_LIST runs the settings push on a worker thread; the step advances only when the
     * final system-language push reports an ack or an error, after which the IResultCallback gets
     * onSuccess.
     */
    public void pushPhoneSettings(BleDevice sourceBleDevice, IResultCallback callback) {
        if (sourceBleDevice == null) {
            return;
        }

        SyncDataTask task = taskManager.obtainTask(SyncDataTaskName.TASK_SYNC_PHONE_SETTINGS, sourceBleDevice);
        task.addResult(callback);

        if (task.isActive()) {
            task.setTimeout(10000);
            task.addCommand(SyncDataCmd.SET_MENU_LIST);
            taskManager.addTask(task);
        }
    }


    /**
     * Config sync with no result callback; configCallBack advances the task and clears the stored
     * config flag.
     */
    public void startConfigSync(BleDevice device) {
        if (device == null) {
            return;
        }

        SyncDataTask task = taskManager.obtainTask(SyncDataTaskName.TASK_SYNC_CONFIG_INFO, device);

        if (task.isActive()) {
            task.setTimeout(10000);
            task.addCommand(SyncDataCmd.START_SYNC_CONFIG_INFO);
            taskManager.addTask(task);
        }
    }

    /**
     * DUMP_DEVICE_LOG passes the first registered result to the log utility, so the callback given
     * here has to be the first result of this task. The GPS watch uploads its flash log; other
     * names collect the device log.
     */
    public void dumpDeviceLog(BleDevice device, IResultCallback callback) {
        SyncDataTask task = taskManager.obtainTask(SyncDataTaskName.TASK_DUMP_DEVICE_LOG, device);
        task.addResult(callback);
        if (task.isActive()) {
            task.setTimeout(10000);
            task.addCommand(SyncDataCmd.DUMP_DEVICE_LOG);
            taskManager.addTask(task);
        }
    }


    /**
     * 只有协议分发的部分
     *
     * @param task    对应的哪一整条
     * @param command 任务类型
     */
    private void dispatchCommand(SyncDataTask task, SyncDataCmd command) {

        // Each case removes its listener before adding it, so repeating a command never leaves the
        // same listener registered twice.
        LogUtil.debugAndSave("startInstruct instruct==" + command, LogPath.syncDir);
        switch (command) {
            case START_SYNC_CONFIG_INFO:
                LogUtil.debugAndSave("syncDataCmd Processor 同步语言", LogPath.syncDir);
                BLEManager.unregisterSyncConfigCallBack(configCallBack);
                BLEManager.registerSyncConfigCallBack(configCallBack);

                // Phone units are copied field by field into the SDK Units, with the language
                // converted for this device. The units are set pending only when canPushUnit
                // allows it, while the find-phone switch is set pending in every case before the
                // config sync starts.
                Units units = LanguageUtil.getCurrentUnits();
                com.cylalia.ble.protocol.model.Units appUnit = new com.cylalia.ble.protocol.model.Units();
                appUnit.dist = units.dist;
                appUnit.language = IDoLanguageUtils.convertLanguage(task.getDevice(), units.language);
                appUnit.stride = units.stride;
                appUnit.strideGPSCal = units.strideGPSCal;
                appUnit.strideRun = units.strideRun;
                appUnit.temp = units.temp;
                appUnit.timeMode = units.timeMode;
                appUnit.weekStartDate = units.weekStartDate;
                appUnit.weight = units.weight;

                if (IDoLanguageUtils.canPushUnit(task.getDevice())) {
                    LogUtil.debugAndSave("startInstruct push unit config:" + task.getDevice(), LogPath.syncDir);
                    BLEManager.setUnitPending(appUnit);
                }
                BLEManager.setFindPhoneSwitchPending(true);
                BLEManager.startSyncConfigInfo();
                break;
            case START_SYNC_ACTIVITY_DATA:
                //运动数据
                BLEManager.unregisterSyncActivityCallBack(activityCallBack);
                BLEManager.registerSyncActivityCallBack(activityCallBack);
                BLEManager.startSyncActivityData();
                break;
            case START_SYNC_GPS_DATA:
                //gps数据
                BLEManager.unregisterSyncGpsDataCallBack(gpsCallBack);
                BLEManager.registerSyncGpsDataCallBack(gpsCallBack);
                BLEManager.startSyncGpsData();
                break;
            case START_SYNC_V3_HEALTH:
                BLEManager.unregisterSyncV3CallBack(v3CallBack);
                BLEManager.registerSyncV3CallBack(v3CallBack);
                LogUtil.debugAndSave("mV3HealthDataCallBack BLEManager.registerSyncV3CallBack 111", LogPath.syncDir);
                // 注销后重新注册设备通用响应回调（gps数据）
                BLEManager.unregisterDeviceResponseCommonCallBack(deviceResponseCallBack);
                BLEManager.registerDeviceResponseCommonCallBack(deviceResponseCallBack);
                BLEManager.startSyncV3Health();

                break;
            case START_SYNC_HEALTH_DATA:
                BLEManager.unregisterSyncHealthCallBack(healthCallBack);
                BLEManager.registerSyncHealthCallBack(healthCallBack);
                BLEManager.startSyncHealthData();
                break;
            case GET_V3_HEALTH_DATA_NOT_SYNC_COUNT:
                BLEManager.unregisterGetDeviceInfoCallBack(deviceInfoCallBack);
                BLEManager.registerGetDeviceInfoCallBack(deviceInfoCallBack);
                BLEManager.getV3HealthDataNotSyncCount();
                break;
            case GET_ACTIVITY_COUNT:
                BLEManager.unregisterGetDeviceInfoCallBack(deviceInfoCallBack);
                BLEManager.registerGetDeviceInfoCallBack(deviceInfoCallBack);
                BLEManager.getActivityCount();
                break;
            case GET_BASIC_INFO:
                BLEManager.unregisterGetDeviceInfoCallBack(deviceInfoCallBack);
                BLEManager.registerGetDeviceInfoCallBack(deviceInfoCallBack);
                //本地有绑定信息，直接返回
                BasicInfo basicInfo = LocalDataManager.getBasicInfo();
                if (basicInfo != null && basicInfo.pairFlag != 0 && !task.isFailed()) {
                    LogUtil.debug("ido_sync", "从本地获取 getBasicInfo");
                    deviceInfoCallBack.onGetBasicInfo(basicInfo);
                } else {
                    BLEManager.getBasicInfo();
                }

                break;
            case GET_BATTERY_INFO:
                BLEManager.unregisterGetDeviceInfoCallBack(deviceInfoCallBack);
                BLEManager.registerGetDeviceInfoCallBack(deviceInfoCallBack);
                BLEManager.getBatteryInfo();
                break;
            case GET_DEVICE_SUMMARY_SOFT_VERSION_INFO:
                BLEManager.unregisterGetDeviceInfoCallBack(deviceInfoCallBack);
                BLEManager.registerGetDeviceInfoCallBack(deviceInfoCallBack);
                BLEManager.getDeviceSummarySoftVersionInfo();
                break;
            case GET_FUNCTION_TABLES:
                BLEManager.unregisterGetDeviceInfoCallBack(deviceInfoCallBack);
                BLEManager.registerGetDeviceInfoCallBack(deviceInfoCallBack);

                // A cached function table is used unless the task is flagged failed, as
                // fetchFunctionTables does when forceRefresh is true.
                SupportFunctionInfo functionInfo = LocalDataManager.getSupportFunctionInfo();

                if (functionInfo != null && !task.isFailed()) {
                    LogUtil.debug("ido_sync", "从本地获取 getFunctionTables");
                    deviceInfoCallBack.onGetFunctionTable(functionInfo);
                } else {
                    LogUtil.debugAndSave("ido GET_FUNCTION_TABLES begin query from devices", LogPath.syncDir);
                    BLEManager.getFunctionTables();
                }
                break;
            case GET_BAND_DEV_VERSION_INFO:
                BLEManager.unregisterGetDeviceInfoCallBack(deviceInfoCallBack);
                BLEManager.registerGetDeviceInfoCallBack(deviceInfoCallBack);
                // Cached DevInfo is used unless the task is flagged failed, which fetchVersionInfo
                // sets for every call.
                DevInfo devInfo = LocalDataManager.getDevInfo();
                if (devInfo != null && !task.isFailed()) {
                    LogUtil.debug("ido_sync", "从本地获取 getDevVersion");
                    deviceInfoCallBack.onGetDevInfo(devInfo);
                } else {
                    BLEManager.getDevVersion();
                }
                break;
            case GET_FLASH_BIN_INFO:
                BLEManager.unregisterGetDeviceInfoCallBack(deviceInfoCallBack);
                BLEManager.registerGetDeviceInfoCallBack(deviceInfoCallBack);
                BLEManager.getFlashBinInfo();
                break;
            case DUMP_DEVICE_LOG:
                if (WearGlobal.WATCH_NAME_GPS.equals(task.getDevice().getBluetoothName())) {
                    IdoFlashLogUtil.getInstance().uploadFlashLog(task.getDevice(), (IResultCallback) task.getResults().get(0).get());
                } else {
                    IdoFlashLogUtil.getInstance().collectDeviceLog(task.getDevice(), (IResultCallback) task.getResults().get(0).get());
                }
                break;
            // This case sends no request itself; the task waits for the callback from
            // syncSystemLanguage.
            case SET_MENU_LIST:
                syncDeviceSettingsAsync(task.getDevice());
                break;
            case GET_BT_CONNECT_STATUS:
                BLEManager.unregisterGetDeviceParaCallBack(deviceParaCallBack);
                BLEManager.registerGetDeviceParaCallBack(deviceParaCallBack);
                BLEManager.getBtA2dpHfpStatus();
                break;
            case GET_4LEVEL_VERSION_INFO:
                BLEManager.unregisterGetDeviceParaCallBack(deviceParaCallBack);
                BLEManager.registerGetDeviceParaCallBack(deviceParaCallBack);
                BLEManager.getFirmwareAndBt3Version();
                break;
            default:
                break;
        }
    }

    /**
     * 检测当前连接的设备与任务的设备 mac 地址是否一致
     *
     * @return 连接的设备 与 操作设备一致，返回 true
     */
    private boolean isTaskDeviceConnected(SyncDataTask task) {
        // Compares the last connected device's address with the task's MAC using TextUtils.equals,
        // which is case-sensitive and treats two nulls as equal. On a mismatch handleSyncFailed
        // acts on the manager's current task.
        String taskMac = task.getDevice().getMac();
        BLEDevice bleDevice = LocalDataManager.getLastConnectedDeviceInfo();
        String connectedMac = bleDevice == null ? null : bleDevice.mDeviceAddress;
        if (!TextUtils.equals(connectedMac, taskMac)) {
            LogUtil.debug("ido_sync", "任务设备 " + taskMac + " 与当前设备 " + connectedMac + " 不一致");
            handleSyncFailed();
            return false;
        }
        return true;
    }

    /**
     * 所操作设备是否已经绑定到当前手机
     *
     * @param task 任务信息
     * @return 已绑定，返回 true
     */
    private boolean isDeviceBound(SyncDataTask task) {

        // The MAC match against the phone's bind list ignores case; a null list counts as unbound.
        String taskMac = task.getDevice().getMac();
        List<String> bindList = LocalDataManager.getBindMacAddressList();
        if (null != bindList) {
            for (String mac : bindList) {
                if (mac.equalsIgnoreCase(taskMac)) {
                    return true;
                }
            }
        }
        LogUtil.debug("ido_sync", "bindList is null");
        return false;
    }

    /**
     * 反注册所有与设备同步相关的callback
     */
    private void unregisterAllCallBacks(Device device) {

        // Every listener owned by this processor is removed, whichever step was running.
        BLEManager.unregisterSyncConfigCallBack(configCallBack);
        BLEManager.unregisterSyncActivityCallBack(activityCallBack);
        BLEManager.unregisterSyncGpsDataCallBack(gpsCallBack);
        BLEManager.unregisterSyncV3CallBack(v3CallBack);
        LogUtil.debugAndSave("mV3HealthDataCallBack BLEManager.unregisterSyncV3CallBack 222", LogPath.syncDir);
        BLEManager.unregisterSyncHealthCallBack(healthCallBack);
        BLEManager.unregisterGetDeviceInfoCallBack(deviceInfoCallBack);
        BLEManager.unregisterGetDeviceParaCallBack(deviceParaCallBack);
        BLEManager.unregisterDeviceResponseCommonCallBack(deviceResponseCallBack);

        //将同步接口停止
        if (device != null && !device.getBluetoothName().equals(WearGlobal.WATCH_NAME_V3)) {
            // The legacy streams are stopped only for a non-null device whose name is not the V3
            // watch; the V3 stream is stopped in every case, even for a null device.
            BLEManager.stopSyncActivityData();
            BLEManager.stopSyncConfigInfo();
            BLEManager.stopSyncHealthData();
        }
        BLEManager.stopSyncV3Health();
    }

    /**
     * 同步执行成功后的处理
     */
    private void handleSyncSuccess() {
        // Reports results only when the task's result code is 1. Each live callback takes the
        // first branch matching its type, so an object implementing several interfaces gets one
        // kind of result. ISyncDataCallback receives the SyncCommonInfo with startUtc set to
        // chargeTimestamp, or onSyncFailed(-1) when the extra is not a SyncCommonInfo. Event 105
        // is posted once per sync callback.
        SyncDataTask currentSyncTask = taskManager.getCurrentTask();
        if (currentSyncTask == null) {
            LogUtil.debug("ido_sync", "handleSynSuccess 获取当前 task 为 空");
            return;
        }
        if (currentSyncTask.getResultCode() != 1) {
            LogUtil.writeErrorFile("ido_sync", "handleSynSuccess 状态未成功，不处理后续");
            return;
        }

        LogUtil.debug("ido_sync", "任务执行成功:" + currentSyncTask.getTaskName().getName());

        for (SoftReference reference : currentSyncTask.getResults()) {
            Object callBack = reference.get();
            if (callBack == null) {
                LogUtil.debug("ido_sync", "callback is null");
                continue;
            }
            if (callBack instanceof ISyncDataCallback) {
                ISyncDataCallback syncDataCallback = (ISyncDataCallback) callBack;
                if (currentSyncTask.getExtra() != null && (currentSyncTask.getExtra() instanceof SyncCommonInfo)) {
                    SyncCommonInfo syncCommonInfo1 = (SyncCommonInfo) currentSyncTask.getExtra();
                    syncCommonInfo1.setStartUtc(chargeTimestamp);
                    syncDataCallback.onSyncSuccess(syncCommonInfo1);
                } else {
                    syncDataCallback.onSyncFailed(-1);
                }
                EventBusHelper.post(105);

            } else if (callBack instanceof IBraceletContract.IDeviceInfoCallback) {
                IBraceletContract.IDeviceInfoCallback IDeviceInfoCallback = (IBraceletContract.IDeviceInfoCallback) callBack;
                // Device-info callbacks get a fresh DeviceInfo when the extra is null; otherwise
                // the cast assumes a DeviceInfo. The firmware version is saved for the MAC before
                // the callback runs.
                if (currentSyncTask.getExtra() == null) {
                    DeviceInfo deviceInfo = new DeviceInfo();
                    IDoLanguageUtils.saveFirmwareVersion(currentSyncTask.getDevice().getMac(), deviceInfo);
                    IDeviceInfoCallback.onDeviceInfoFetch(deviceInfo);
                } else {
                    DeviceInfo deviceInfo = (DeviceInfo) currentSyncTask.getExtra();
                    IDoLanguageUtils.saveFirmwareVersion(currentSyncTask.getDevice().getMac(), deviceInfo);
                    IDeviceInfoCallback.onDeviceInfoFetch(deviceInfo);
                }
            } else if (callBack instanceof IHealthDeviceDelegate.IDeviceCapabilityCallback) {

                IHealthDeviceDelegate.IDeviceCapabilityCallback deviceCapabilityCallback = (IHealthDeviceDelegate.IDeviceCapabilityCallback) callBack;
                // Capability callbacks are invoked only when the extra is a DeviceCapability; a
                // null conversion result leaves them without a reply.
                if (currentSyncTask.getExtra() instanceof DeviceCapability) {
                    DeviceCapability dc = currentSyncTask.getExtra() == null ? new DeviceCapability() : (DeviceCapability) currentSyncTask.getExtra();
                    deviceCapabilityCallback.onDeviceCapabilityFetch(dc);
                }
            } else if (callBack instanceof IResultCallback) {
                // Plain IResultCallback listeners, such as those from pushPhoneSettings and
                // dumpDeviceLog, only get onSuccess.
                IResultCallback resultCallback = (IResultCallback) callBack;
                resultCallback.onSuccess();
                LogUtil.debugCallerAndSave("抓取设备日志" + resultCallback, LogPath.syncDir);
            } else if (callBack instanceof IResultCallback.IResultData) {
                // IResultData listeners get the raw extra, such as the Integer from the Bluetooth
                // status step, or onError(null) when none was set.
                IResultCallback.IResultData resultData = (IResultCallback.IResultData) callBack;
                if (currentSyncTask.getExtra() != null) {
                    resultData.onResult(currentSyncTask.getExtra());
                } else {
                    resultData.onError(null);
                }
            }
        }
    }

    /**
     * 同步执行失败后的处理,清空任务命令，并回调失败状态
     */
    private void handleSyncFailed() {
        // Clears the remaining commands first so no later step is dispatched. Sync listeners get
        // the partial SyncCommonInfo through onSyncFailedWithData when present, then
        // onSyncFailed(-1). Other callback types are not told, except ConnectCallBack listeners
        // when the result code is 3. requestStop ends the task last.
        SyncDataTask currentSyncTask = taskManager.getCurrentTask();
        if (currentSyncTask == null) {
            LogUtil.debug("ido_sync", "handleSynFailed 获取当前 task 为 空");
            return;
        }

        LogUtil.writeErrorFile("ido_sync", "任务执行失败:" + currentSyncTask.getTaskName().getName());
        LogUtil.debugCallerAndSave("任务执行失败:" + currentSyncTask.getTaskName().getName(), LogPath.syncDir);
        //清空命令列表
        currentSyncTask.clearCommands();

        for (SoftReference reference : currentSyncTask.getResults()) {
            Object callBack = reference.get();
            if (callBack == null) {
                LogUtil.debug("ido_sync", "callback is null");
                continue;
            }
            if (callBack instanceof ISyncDataCallback) {
                ISyncDataCallback syncDataCallback = (ISyncDataCallback) callBack;
                if (currentSyncTask.getExtra() != null && (currentSyncTask.getExtra() instanceof SyncCommonInfo)) {
                    SyncCommonInfo syncCommonInfo1 = (SyncCommonInfo) currentSyncTask.getExtra();
                    syncCommonInfo1.setStartUtc(chargeTimestamp);
                    syncDataCallback.onSyncFailedWithData(syncCommonInfo1);
                }
                syncDataCallback.onSyncFailed(-1);
                EventBusHelper.post(105);

            }

            // A separate if rather than an else-if: one object implementing both interfaces
            // receives both notifications.
            if (callBack instanceof ConnectCallBack.ICallBack && currentSyncTask.getResultCode() == 3) {
                ((ConnectCallBack.ICallBack) callBack).onDeviceInNotBindStatus();
            }
        }
        taskManager.requestStop();
    }


    /**
     * 同步完成部分数据，但未结束的处理
     *
     * @param data
     */
    private void handleSyncUpdated(DeviceData data) {
        // Forwards a signal to sync listeners only; the data objects its callers pass are built
        // with null and carry no record.
        SyncDataTask currentSyncTask = taskManager.getCurrentTask();
        if (currentSyncTask == null) {
            LogUtil.debug("ido_sync", "handleSynUpdated 获取当前 task 为 空");
            return;
        }

        for (SoftReference reference : currentSyncTask.getResults()) {
            Object callBack = reference.get();
            if (callBack == null) {
                LogUtil.debug("ido_sync", "callback is null");
                continue;
            }
            if (callBack instanceof ISyncDataCallback) {
                ISyncDataCallback syncDataCallback = (ISyncDataCallback) callBack;
                syncDataCallback.onSyncUpdated(data);
            }
        }
    }


    /**
     * 返回相同 key 的 gps 记录
     */
    private IdoHealthGpsV3 findGpsRecordByKey(String key)
    {
        // Linear scan returning the first cached record with the same start-time key, or null.
        if (gpsRecords.isEmpty()) {
            return null;
        }

        for (IdoHealthGpsV3 record : gpsRecords) {
            if (TextUtils.equals(buildGpsKey(record), key)) {
                return record;
            }

        }
        return null;
    }

    /**
     * Method reference bound to this instance; registered only by START_SYNC_V3_HEALTH and removed
     * in onTaskFinished and unregisterAllCallBacks.
     */
    private DeviceResponseCommonCallBack.ICallBack deviceResponseCallBack = this::handleCommonGpsData;

    /**
     * 解析设备回调，返回gps数据
     *
     * @param commandInt 命令类型
     * @param data       设备响应数据
     */
    private void handleCommonGpsData(int commandInt, String data) {
        // Only command code 7007 is handled; its payload is JSON for an IdoHealthGpsV3. Packets
        // with a zero total or item count, or no items, are discarded. A packet whose start-time
        // key matches a cached record has its items appended and items_count recomputed: 50 cached
        // items plus a 30-item packet give 80. A new key is cached as its own record.
        // scheduleTimeout runs before parsing, so even rejected packets call it.
        if (7007 == commandInt) {
            taskManager.scheduleTimeout();
            LogUtil.debugCallerAndSave("接收到common gps数据: " + data, LogPath.syncDir);
            IdoHealthGpsV3 idoHealthGpsV3 = GsonUtil.fromJson(data, IdoHealthGpsV3.class);
            if (idoHealthGpsV3 == null) {
                LogUtil.debugCallerAndSave("接收到common 转换gps数据错误，idoHealthGpsV3 == null", LogPath.syncDir);
                return;
            }
            if (idoHealthGpsV3.getAll_tran_count() == 0 || idoHealthGpsV3.getItems_count() == 0 || idoHealthGpsV3.getItems() == null || idoHealthGpsV3.getItems().isEmpty()) {
                LogUtil.debugCallerAndSave("接收到common 转换gps数据错误 = " + idoHealthGpsV3, LogPath.syncDir);
                return;
            }
            IdoHealthGpsV3 existRecord = findGpsRecordByKey(buildGpsKey(idoHealthGpsV3));
            if (existRecord == null) {
                LogUtil.debugCallerAndSave("未找到相同gpsID,这是第一个数据", LogPath.syncDir);
                gpsRecords.add(idoHealthGpsV3);
            } else {
                LogUtil.debugCallerAndSave("找到相同gpsID,执行数据合并操作", LogPath.syncDir);
                existRecord.getItems().addAll(idoHealthGpsV3.getItems());
                existRecord.setItems_count(existRecord.getItems().size());
            }
        }
    }

    /**
     * Null is never new; otherwise the record is new when no cached record shares its start-time
     * key.
     */
    private boolean isNewGpsRecord(IdoHealthGpsV3 record) {
        if (record == null) {
            return false;
        }
        final String key = buildGpsKey(record);

        for (IdoHealthGpsV3 cached : gpsRecords) {
            String cachedKey = buildGpsKey(cached);
            if (key.equals(cachedKey)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fields are not zero-padded, e.g. 5-3-9 7:2:0, and the key reflects start time only, so two
     * records starting in the same second are treated as one track.
     */
    private String buildGpsKey(IdoHealthGpsV3 record) {
        // Date and time fields are joined with separators, so each field stays distinct.
        return "" + record.getYear() +
                "-" + record.getMonth() +
                "-" + record.getDay() +
                " " + record.getHour() +
                ":" + record.getMinute() +
                ":" + record.getSecond();
    }

    /**
     * 开关查找手机
     */
    private void applyFindPhoneSwitch(boolean findPhoneOnOff) {
        BLEManager.setFindPhoneSwitch(findPhoneOnOff);
    }
    /**
     * 开关音乐控制
     */
    private void applyMusicSwitch(boolean musicOnoff) {
        BLEManager.setMusicSwitch(musicOnoff);
    }

    /**
     * Menu items are stored as JSON under the user id, MAC and the suffix MEUNLIST. When the
     * stored value yields no MenuList, a default with items 7 and 12 is returned; syncCustomMenu
     * maps 12 to the find-phone switch.
     */
    public static MenuList getMenuList(Device bleDevice) {
        String key = BusImpl.getInstance().getUserId() + "-" + bleDevice.getMac() + "-";
        MenuList currentMenuList = GsonUtil.fromJson(SPUtils.get(key + "MEUNLIST", ""), MenuList.class);
        if (currentMenuList == null) {
            currentMenuList = new MenuList();
            currentMenuList.items.add(7);
            currentMenuList.items.add(12);
        }
        return currentMenuList;
    }

    /**
     * 同步步数目标、用户信息、自定义菜单、显示模式、查找手机、音乐控制、相机控制、系统语言
     */
    public void syncDeviceSettingsAsync(Device device) {
        // syncDeviceSettings blocks on data-source reads and sleeps between writes, so it runs on
        // ThreadUtil's single worker thread instead of the caller's.
        ThreadUtil.runOnSingleThread(() -> syncDeviceSettings(device));
    }

    /**
     * Pushes settings in a fixed order: time, goals, user info, then the band-only menu and
     * display mode or, for other names, the find-phone and music switches, then camera control,
     * system language and, for the V3 watch, the notification-off push. A 100 ms pause separates
     * writes; an interrupt is only printed and the sequence carries on.
     */
    private void syncDeviceSettings(Device device) {

        BLEManager.setTime();

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        syncStepGoal(device);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        syncUserInfo();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // blockingFirst holds this worker thread until the config source emits; the domain read
        // here is shared by all later steps.
        DeviceConfigDomain deviceConfigDomain = (DeviceConfigDomain) DeviceConfigDataSourceHelper.getOrCreate(device.getMac()).blockingFirst();

        // Names containing band in any case take the menu path; their menu items can also switch
        // music control and find-phone on.
        if (device.getBluetoothName().toLowerCase().contains("band")) {
            // 自定义菜单
            syncCustomMenu(device);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // 显示模式
            applyDisplayMode(deviceConfigDomain);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            // 查找手机开关
            int findPhoneOnOff = deviceConfigDomain.getFindPhoneOnOff();
            applyFindPhoneSwitch(findPhoneOnOff == 1);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // 音频控制开关
            applyMusicSwitch(deviceConfigDomain.getMusicOnoff() == 1);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // 相机控制
        syncCameraControl(device, deviceConfigDomain);

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // 同步系统语言
        syncSystemLanguage(device);

        if (device.getBluetoothName().equals(WearGlobal.WATCH_NAME_V3)) {
            IDoSDKWrapper.pushMessageNotificationOff2Device();
        }

    }

    /**
     * 同步自定义菜单，菜单中包含的音乐控制、查找手机同时打开
     */
    private void syncCustomMenu(Device device) {
        // Item 6 sends music control on and item 12 sends find-phone on before the list goes out;
        // no switch is sent off from here. The whole list is then copied into the SDK's MenuList.
        MenuList menuList = getMenuList(device);
        List<Integer> items = menuList.items;
        LogUtil.debugAndSave("syncCustomFunction items=" + items.toString(), LogUtil.defaultDir);
        for (Integer item : items) {
            int value = item;
            if (value == 6) {
                applyMusicSwitch(true);
            } else if (value == 12) {
                applyFindPhoneSwitch(true);
            }
        }
        com.cylalia.ble.protocol.model.MenuList deviceMenuList = new com.cylalia.ble.protocol.model.MenuList();
        deviceMenuList.items.addAll(menuList.items);
        BLEManager.setMenuList(deviceMenuList);
    }

    /**
     * Sends the device's units with isChangeLanguage set. Ack and error both call continueTask
     * while a phone-settings task is current, so a rejected push does not stall that task; this is
     * the step that advances it.
     */
    private void syncSystemLanguage(Device device) {
        Units units = LanguageUtil.getDeviceUnits(device);
        units.isChangeLanguage = true;
        LogUtil.debugAndSave("push system language => " + units, LogPath.syncDir);
        LogUtil.debugAndSave("同步系统语言 ==> " + units.language + " mac => " + device.getMac(), LogPath.syncDir);
        pushUnitConfig(device, units, new IPushCallback() {
            @Override
            public void onPushAck(Object data) {
                LogUtil.debugAndSave("push system language => success " + units, LogPath.syncDir);
                if (taskManager.getCurrentTask() != null && taskManager.getCurrentTask().getTaskName() == SyncDataTaskName.TASK_SYNC_PHONE_SETTINGS) {
                    taskManager.continueTask();
                }
            }

            @Override
            public void onPushError(Object data) {
                LogUtil.debugAndSave("push system language => onFail " + units, LogPath.syncDir);
                if (taskManager.getCurrentTask() != null && taskManager.getCurrentTask().getTaskName() == SyncDataTaskName.TASK_SYNC_PHONE_SETTINGS) {
                    taskManager.continueTask();
                }
            }
        });
    }

    /**
     * Copies the units as the config-sync path does, sets the time and registers a UNIT setting
     * listener wrapping the caller's callback before the push check. When canPushUnit refuses the
     * device, onPushError receives an empty string at once and setUnit is skipped.
     */
    public static void pushUnitConfig(Device device, Units units, IPushCallback callback) {
        com.cylalia.ble.protocol.model.Units appUnit = new com.cylalia.ble.protocol.model.Units();
        appUnit.dist = units.dist;
        appUnit.language = IDoLanguageUtils.convertLanguage(device, units.language);
        appUnit.stride = units.stride;
        appUnit.strideGPSCal = units.strideGPSCal;
        appUnit.strideRun = units.strideRun;
        appUnit.temp = units.temp;
        appUnit.timeMode = units.timeMode;
        appUnit.weekStartDate = units.weekStartDate;
        appUnit.weight = units.weight;

        IdoConfigCallback idoConfigCallback = new IdoConfigCallback(callback);
        idoConfigCallback.settingType = SettingCallBack.SettingType.UNIT;
        BLEManager.setTime();
        BLEManager.registerSettingCallBack(idoConfigCallback);

        if (!IDoLanguageUtils.canPushUnit(device)) {
            if (callback != null) {
                callback.onPushError("");
            }
            LogUtil.debugAndSave("pushUnitConfig return devices:" + device, LogPath.syncDir);
            return;
        }

        BLEManager.setUnit(appUnit);
    }

    /**
     * 同步步数设置
     */
    private void syncStepGoal(Device device) {
        // With the distance-goal capability in the cached function table, the stored
        // calorie-and-distance goal is reused and updated: sport time 30 becomes 1800, stand time
        // 7200 becomes 120 by integer division, and both goal messages are sent. Without it, a
        // step count of -1 sends only calorie and distance, and any other count sends only the
        // step goal.
        GoalDomain goal = GoalDataSourceHelper.getFallbackGoalBlocking(device.getMac());
        LogUtil.debugAndSave("syncStepGoal goalDomain =>  " + goal.toString(), LogPath.syncDir);

        //如果支持主界面三级菜单距离目标，还原距离目标
        SupportFunctionInfo functionInfo = LocalDataManager.getSupportFunctionInfo();
        Goal sGoal = new Goal();
        CalorieAndDistanceGoal calorieAndDistanceGoal;
        if (functionInfo != null && functionInfo.ex_main3_distance_goal) {

            LogUtil.debugAndSave("syncStepGoal functionInfo != null  ", LogPath.syncDir);

            if (LocalDataManager.getCalorieAndDistanceGoal() != null) {
                calorieAndDistanceGoal = LocalDataManager.getCalorieAndDistanceGoal();
            } else {
                calorieAndDistanceGoal = new CalorieAndDistanceGoal();
            }
            calorieAndDistanceGoal.mid_high_time_goal = goal.getSportTime() * 60;
            calorieAndDistanceGoal.calorie = goal.getCalories();
            calorieAndDistanceGoal.distance = goal.getDistances();
            //推送数据
            BLEManager.setCalorieAndDistanceGoal(calorieAndDistanceGoal);
            sGoal.sport_step = goal.getNumSteps();
            sGoal.standing_goal_time = goal.getStandTime() / 60;
            BLEManager.setGoal(sGoal);

        } else {
            if ((goal.getNumSteps()) == -1) {// 特殊情况, 只有距离和卡路里目标
                LogUtil.debugAndSave("syncStepGoal goalDomain.getNumSteps() == -1  ", LogPath.syncDir);
                calorieAndDistanceGoal = new CalorieAndDistanceGoal();

                calorieAndDistanceGoal.distance = goal.getDistances();
                calorieAndDistanceGoal.calorie = goal.getCalories();
                //推送数据
                BLEManager.setCalorieAndDistanceGoal(calorieAndDistanceGoal);

            } else {
                LogUtil.debugAndSave("syncStepGoal goalDomain.getNumSteps() else  ", LogPath.syncDir);
                sGoal.sport_step = goal.getNumSteps();
                BLEManager.setGoal(sGoal);
            }
        }
    }

    /**
     * 相机控制
     */
    private void syncCameraControl(Device device, DeviceConfigDomain deviceConfigDomain) {
        // Only a stored value of 1 turns remote shooting on. The switch is serialized to JSON and
        // sent with the event type of the camera-control switch.
        int remoteShooting = deviceConfigDomain.getRemoteShooting();
        boolean onOff = remoteShooting == 1;

        IdoSwitchConfig switchConfig = new IdoSwitchConfig();
        switchConfig.setOnOff(onOff);
        switchConfig.setType(IdoSwitchConfig.SwitchType.CAMERA_CONTROL);

        String json = GsonUtil.toJson(switchConfig);
        LogUtil.debug("eventType = " + switchConfig.getType().getEventType() + " json = " + json);
        BLEManager.setParaToDeviceByTypeAndJson(switchConfig.getType().getEventType(), json);
    }

    /**
     * 同步用户信息
     */
    private void syncUserInfo() {
        // Blocks for the current user; height and weight are truncated by the int casts, e.g.
        // 175.9 becomes 175.
        UserInfoDomain userInfoDomain = (UserInfoDomain) UserInfoDataSourceHelper.queryCurrentUser().blockingFirst();

        UserInfo userInfo = new UserInfo();
        //身高
        userInfo.height = (int) userInfoDomain.getHeight();
        //性别
        userInfo.gender = userInfoDomain.getGender();
        //体重
        userInfo.weight = (int) userInfoDomain.getWeight();
        //年
        userInfo.year = userInfoDomain.getYear();
        //月
        userInfo.month = userInfoDomain.getMonth();
        //日
        userInfo.day = userInfoDomain.getDay();
        BLEManager.setUserInfo(userInfo);
    }


    /**
     * 设置显示模式，配置为 0 时使用模式 2
     */
    public static void applyDisplayMode(DeviceConfigDomain deviceConfigDomain) {
        // Public and static; within this class only the band branch of syncDeviceSettings calls
        // it. A stored mode other than 0 is passed through unchanged.
        DisplayMode displayMode = new DisplayMode();
        displayMode.mode = deviceConfigDomain.getDisplayMode() == 0 ? 2 : deviceConfigDomain.getDisplayMode();

        BLEManager.setDisplayMode(displayMode);
    }




}
