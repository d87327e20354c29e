/*
 * Pulls health, activity and settings data from a bracelet over BLE, with one controller object
 * per BleDevice. syncDeviceData builds a command list, then the main-looper Handler alternates
 * checkSyncProgress and syncNextCmd while a single-thread executor sends each query. The device
 * replies asynchronously through onDeviceDataUpdate, which fills per-type caches and counts
 * upload-done notices. Once every command is accounted for, or a timeout fires, finishSync flushes
 * the caches into SyncCommonInfo and notifies the registered ISyncDataCallback listeners. The
 * other public methods send one-off queries or settings and report through callbacks passed in by
 * the caller.
 */
package com.lanmenix.iot.bracelet.calrovia.sync;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.calrovia.plugin.ble.LSBluetoothManager;
import com.calrovia.plugin.ble.OnSettingListener;
import com.calrovia.plugin.ble.data.LSAppCategory;
import com.calrovia.plugin.ble.data.LSDeviceSyncSetting;
import com.calrovia.plugin.ble.data.tracker.ATBloodOxygenData;
import com.calrovia.plugin.ble.data.tracker.ATBloodOxygenItem;
import com.calrovia.plugin.ble.data.tracker.ATChargeRecordData;
import com.calrovia.plugin.ble.data.tracker.ATConfigItemData;
import com.calrovia.plugin.ble.data.tracker.ATDeviceData;
import com.calrovia.plugin.ble.data.tracker.ATDeviceInfo;
import com.calrovia.plugin.ble.data.tracker.ATDialInfo;
import com.calrovia.plugin.ble.data.tracker.ATDialStyleData;
import com.calrovia.plugin.ble.data.tracker.ATExerciseData;
import com.calrovia.plugin.ble.data.tracker.ATExerciseHeartRate;
import com.calrovia.plugin.ble.data.tracker.ATExerciseNotify;
import com.calrovia.plugin.ble.data.tracker.ATExerciseSpeed;
import com.calrovia.plugin.ble.data.tracker.ATHeartRateData;
import com.calrovia.plugin.ble.data.tracker.ATImageMessage;
import com.calrovia.plugin.ble.data.tracker.ATRestingHeartRate;
import com.calrovia.plugin.ble.data.tracker.ATSleepReportData;
import com.calrovia.plugin.ble.data.tracker.ATStepItem;
import com.calrovia.plugin.ble.data.tracker.ATStepRecordData;
import com.calrovia.plugin.ble.data.tracker.ATStepSummary;
import com.calrovia.plugin.ble.data.tracker.ATStressTestReport;
import com.calrovia.plugin.ble.data.tracker.ATUploadDoneNotify;
import com.calrovia.plugin.ble.data.tracker.config.ATConfigItem;
import com.calrovia.plugin.ble.data.tracker.config.ATMenuPage;
import com.calrovia.plugin.ble.data.tracker.config.ATReminderSwitch;
import com.calrovia.plugin.ble.data.tracker.config.ATWatchFaceSummary;
import com.calrovia.plugin.ble.data.tracker.ftp.ATFtpFileType;
import com.calrovia.plugin.ble.data.tracker.ftp.ATFtpStateCode;
import com.calrovia.plugin.ble.data.tracker.ftp.send.ATFtpReq;
import com.calrovia.plugin.ble.data.tracker.setting.ATConfigItemSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATConfigQueryCmd;
import com.calrovia.plugin.ble.data.tracker.setting.ATConfigQuerySetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATControlState;
import com.calrovia.plugin.ble.data.tracker.setting.ATDataQueryCmd;
import com.calrovia.plugin.ble.data.tracker.setting.ATDataQuerySetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATDialRemoveSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATDialStyle;
import com.calrovia.plugin.ble.data.tracker.setting.ATDialStyleSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATEventClockItem;
import com.calrovia.plugin.ble.data.tracker.setting.ATEventClockSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATExerciseInfoSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATExerciseSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATGpsControlSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATSedentaryItem;
import com.calrovia.plugin.ble.data.tracker.setting.ATStatusControlSetting;
import com.lanmenix.iot.bracelet.contract.device.BraceletDeviceHelper;
import com.lanmenix.iot.bracelet.contract.model.DeviceDialsInfo;
import com.lanmenix.iot.bracelet.contract.model.SyncCommonInfo;
import com.lanmenix.iot.bracelet.calrovia.BleSdk;
import com.lanmenix.iot.bracelet.calrovia.BleSdkParamConverter;
import com.lanmenix.iot.bracelet.calrovia.IGPSCallback;
import com.lanmenix.iot.bracelet.calrovia.LxUtil;
import com.lanmenix.iot.bracelet.calrovia.bean.LSAlarmClock;
import com.lanmenix.iot.bracelet.calrovia.bean.LSGpsBean;
import com.lanmenix.iot.bracelet.calrovia.bean.LSWatchFaceSummary;
import com.lanmenix.iot.bracelet.calrovia.bean.SportTypeList;
import com.lanmenix.iot.bracelet.calrovia.utils.LxDataConversionUtil;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.ISyncDataCallback;
import com.lanmenix.iot.common.callback.IDataResultCallback;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.cmd.HealthDataSyncCmd;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.domain.BloodOxgenDomain;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.HealthHeartRateDomain;
import com.lanmenix.iot.common.domain.HealthSleepDomain;
import com.lanmenix.iot.common.domain.HealthSportDomain;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.domain.StressIndexDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.IData;
import com.lanmenix.iot.common.model.MessageNotification;
import com.lanmenix.iot.common.model.dials.ServerFaceBean;
import com.lanmenix.iot.common.model.health.DeviceData;
import com.lanmenix.iot.common.model.health.ExerciseData;
import com.lanmenix.iot.common.model.health.ExerciseHeartRate;
import com.lanmenix.iot.common.model.health.ExerciseSpeed;
import com.lanmenix.iot.common.model.health.SportInfoForDevice;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.MacUtils;
import com.lanmenix.iot.common.utils.SPUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Fields are shared between the public entry points, the Handler runnables, the executor thread
 * and the SDK listener callbacks. The methods that step the sync or write the caches are
 * synchronized on this instance.
 */
public class LxSyncDataControl {

    /**
     * Held softly, so the callback can be reclaimed under memory pressure. getResultCallback then
     * returns null, and onDeviceDataUpdate drops ATConfigItemData replies before any listener sees
     * them.
     */
    private SoftReference<IDataResultCallback> resultCallbackRef;

    /**
     * Set only by queryDialStyles while it waits for the watch-face summary of a Settings query.
     * The summary arrives through onDeviceDataUpdate rather than through the query's listener, so
     * it has to be reachable from this field. The callback clears the field after its first
     * summary or failure.
     */
    private ISyncDataCallback watchFaceCallback;

    /**
     * Ordered commands for the current full sync. syncDeviceData rebuilds it from defaultSyncCmds
     * on each run, and syncIndex points into it.
     */
    private List<ATDataQueryCmd> syncCmds = new ArrayList<>();

    private ATDataQueryCmd[] pendingCmdArray = {};

    /**
     * pendingCmds holds commands still waiting for an ATUploadDoneNotify, which removes them by
     * data type. failedCmds holds commands whose send failed or that could not be sent because the
     * link was down. getTotalCmdCount minus the sizes of both lists gives the count used for
     * progress and for completion.
     */
    private List<ATDataQueryCmd> pendingCmds = new LinkedList<>();
    private List<ATDataQueryCmd> failedCmds = new LinkedList<>();


    /**
     * Index of the next command to send. It is advanced right after a command is handed to the
     * executor, so while a send is in flight the active command sits at syncIndex - 1. isSyncing
     * keeps a second full sync from starting while one runs.
     */
    private volatile int syncIndex;
    private volatile boolean isSyncing;
    /**
     * Accumulates the flushed domains of a run. finishSync hands it to the listeners and then, in
     * most cases, replaces it with a fresh instance.
     */
    private volatile SyncCommonInfo commonInfo = new SyncCommonInfo();

    /**
     * Fixed query order for a full sync, 15 commands in all. Arrays.asList gives a fixed-size
     * list, so syncDeviceData copies it into syncCmds before removing the three
     * capability-dependent commands (StressTestReport, ManualHeartRate, ContinuousBloodOxygen).
     */
    private static List<ATDataQueryCmd> defaultSyncCmds =
            Arrays.asList(
                    ATDataQueryCmd.Exercise,
                    ATDataQueryCmd.ExerciseHeartRate,
                    ATDataQueryCmd.DialStyle,
                    ATDataQueryCmd.SleepReport,

                    ATDataQueryCmd.StepOfDay,
                    ATDataQueryCmd.StepRecord,
                    ATDataQueryCmd.StepRecordOfHistory,
                    ATDataQueryCmd.RestingHeartRate,
                    ATDataQueryCmd.HeartRateRecord,
                    ATDataQueryCmd.HeartRate,
                    ATDataQueryCmd.BloodOxygen,
                    ATDataQueryCmd.CharageRecord,
                    ATDataQueryCmd.StressTestReport,
                    ATDataQueryCmd.ManualHeartRate,
                    ATDataQueryCmd.ContinuousBloodOxygen
            );

    /**
     * One controller per device key, matched through BleDevice equals and hashCode. This class
     * only ever adds entries to the map.
     */
    private static Map<BleDevice, LxSyncDataControl> instances = new HashMap<>();

    /**
     * Creates the controller lazily. The method is static synchronized, so concurrent calls for
     * equal devices get the same instance.
     */
    public static synchronized LxSyncDataControl getInstance(BleDevice device) {
        LxSyncDataControl syncDataControl = instances.get(device);
        if (null == syncDataControl) {
            syncDataControl = new LxSyncDataControl(device);
            instances.put(device, syncDataControl);
        }
        return syncDataControl;
    }


    /**
     * Returns null both when no callback was ever set and when the soft reference has been
     * cleared.
     */
    public IDataResultCallback getResultCallback() {
        if (resultCallbackRef == null){
            return null;
        }
        return resultCallbackRef.get();
    }

    public void setResultCallback(IDataResultCallback resultCallback) {
        this.resultCallbackRef = new SoftReference<IDataResultCallback>(resultCallback);
    }

    /**
     * Sends the Exercise and ExerciseHeartRate queries back to back without waiting between them,
     * so pushCallback hears one ack or error per command (two in all). pushCallback is used
     * without a null check, so callers must pass one. The records arrive later through
     * onDeviceDataUpdate, which pushes them to the registered sync callbacks.
     */
    public void queryExerciseData(BleDevice device, IPushCallback pushCallback, ISyncDataCallback callback) {
        if (callback != null) {
            addSyncCallback(callback);
        }
        ATDataQueryCmd[] atDataQueryCmds = {ATDataQueryCmd.Exercise,
                ATDataQueryCmd.ExerciseHeartRate};
        for (ATDataQueryCmd cmd : atDataQueryCmds) {
            ATDataQuerySetting dataQuerySetting = new ATDataQuerySetting(cmd);
            BleSdk.send(device.getMac(), dataQuerySetting,
                    new OnSettingListener() {

                        @Override
                        public void onSuccess(String macAddress) {
                            super.onSuccess(macAddress);
                            pushCallback.onPushAck(macAddress);
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            super.onFailure(errorCode);
                            pushCallback.onPushError(errorCode);
                        }

                    });
        }
    }

    /**
     * Asks the device for its exercise-type list; this listener only logs the send result. The
     * reply comes back as ATConfigItemData carrying an ATExerciseSetting. onDeviceDataUpdate turns
     * it into a SportTypeList for the sync callbacks, but only while a result callback is still
     * set.
     */
    public void queryExerciseInfo(BleDevice device, IResultCallback.IResultData resultCallback, ISyncDataCallback dataCallback) {
        if (dataCallback != null) {
            addSyncCallback(dataCallback);
        }

        ATConfigQuerySetting setting = new ATConfigQuerySetting(
                ATConfigQueryCmd.ExerciseInfo);
        LogUtil.d("获取运动列表", LogPath.SPORT);
        LSBluetoothManager.getInstance().queryDeviceData(device.getMac(),
                setting, new OnSettingListener() {
                    @Override
                    public void onSuccess(String macAddress) {
                        super.onSuccess(macAddress);
                        LogUtil.d("sport type" + macAddress, LogPath.SPORT);
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        super.onFailure(errorCode);
                        LogUtil.d("sport type" + errorCode, LogPath.SPORT);
                    }
                });
    }

    /**
     * Requests the Settings config. Replies arrive as ATConfigItemData items in
     * onDeviceDataUpdate. dataCallback is not registered in syncCallbacks and only hears the error
     * code when the send fails. queryDialStyles relies on this as the failure path of its
     * watch-face callback.
     */
    public void querySettings(BleDevice mDevice, ISyncDataCallback dataCallback) {
        ATConfigQuerySetting setting =
                new ATConfigQuerySetting(ATConfigQueryCmd.Settings);
        LSBluetoothManager.getInstance().queryDeviceData(mDevice.getMac(), setting, new OnSettingListener() {
            @Override
            public void onSuccess(String macAddress) {
                super.onSuccess(macAddress);
            }

            @Override
            public void onFailure(int errorCode) {
                super.onFailure(errorCode);
                if (dataCallback != null) {
                    dataCallback.onSyncProgress(errorCode);
                }
            }
        });


    }

    /**
     * Registers syncCallback first so it can receive the LSAlarmClock that onDeviceDataUpdate
     * builds from the reply. If the send fails, no reply will come, so the error goes to both
     * callbacks and syncCallback is deregistered. After a successful send it stays registered.
     */
    public void queryAlarmClock(BleDevice device,
                                IPushCallback pushCallback, ISyncDataCallback syncCallback) {
        if (syncCallback != null) {
            addSyncCallback(syncCallback);
        }
        ATConfigQuerySetting setting =
                new ATConfigQuerySetting(ATConfigQueryCmd.AlarmClock);
        LSBluetoothManager.getInstance().queryDeviceData(device.getMac(),
                setting, new OnSettingListener() {

                    @Override
                    public void onSuccess(String macAddress) {
                        super.onSuccess(macAddress);
                        if (pushCallback != null) {
                            pushCallback.onPushAck(macAddress);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        super.onFailure(errorCode);
                        if (pushCallback != null) {
                            pushCallback.onPushError(errorCode);
                        }

                        if (syncCallback != null) {
                            syncCallback.onSyncProgress(errorCode);
                            removeSyncCallback(syncCallback);
                        }
                    }

                });
    }

    /**
     * Same pattern as queryAlarmClock, but for the Settings query. The sync callback stays
     * registered after a successful send and is removed on a send failure after hearing the error
     * code.
     */
    public void queryDeviceSettings(BleDevice mDevice, int settings, IPushCallback pushCallback, ISyncDataCallback syncCallback) {
        if (syncCallback != null) {
            addSyncCallback(syncCallback);
        }
        ATConfigQuerySetting setting =
                new ATConfigQuerySetting(ATConfigQueryCmd.Settings);
        LSBluetoothManager.getInstance().queryDeviceData(mDevice.getMac(), setting, new OnSettingListener() {
            @Override
            public void onSuccess(String macAddress) {
                super.onSuccess(macAddress);
                if (pushCallback != null) {
                    pushCallback.onPushAck(macAddress);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                super.onFailure(errorCode);
                if (pushCallback != null) {
                    pushCallback.onPushError(errorCode);
                }
                if (syncCallback != null) {
                    syncCallback.onSyncProgress(errorCode);
                    removeSyncCallback(syncCallback);
                }
            }
        });
    }

    /**
     * Two-step dial lookup. First a DialStyle query returns ATDialStyleData to this listener's
     * onDataUpdate, which builds DeviceDialsInfo. Then querySettings fetches the watch-face
     * summary with the slot counts. resultCallback.onResult fires only after both steps succeed.
     * onError fires on a send failure, on an empty dial list (-1), or on a failed Settings send.
     */
    public void queryDialStyles(BleDevice nameAndMac, IResultCallback.IResultData resultCallback) {

        ATDataQuerySetting dataQuerySetting = new ATDataQuerySetting(ATDataQueryCmd.DialStyle);
        BleSdk.send(nameAndMac.mac, dataQuerySetting, new OnSettingListener() {

            @Override
            public void onFailure(int errorCode) {
                super.onFailure(errorCode);
                if (resultCallback != null) {
                    resultCallback.onError(errorCode);
                }
            }

            @Override
            public void onDataUpdate(Object data) {
                if (data instanceof ATDialStyleData) {
                    LSBluetoothManager.getInstance().appendDebugMessage("UI get local dialog >>" + data);
                    Log.e("LS-BLE", "get local dialog " + data);
                    ATDialStyleData listRsp = (ATDialStyleData) data;
                    DeviceDialsInfo info = new DeviceDialsInfo();
                    // A null or empty item list ends the lookup with error -1 and skips the
                    // Settings query.
                    if (listRsp.getItems() != null && !listRsp.getItems().isEmpty()) {
                        for (int i = 0; i < listRsp.getItems().size(); i++) {
                            ATDialInfo dialInfo = listRsp.getItems().get(i);
                            ServerFaceBean langStyleBean = new ServerFaceBean();
                            // Dials with a null id are skipped. A preset dial's id goes into the
                            // system dial id, and any other id into the user face id; either way
                            // the id is parsed as a long. A dial is marked selected when its index
                            // equals the index the list reports as current.
                            if (dialInfo.getId() != null) {
                                if (dialInfo.isPresetDial()) {
                                    langStyleBean.setSystemDialId(Long.parseLong(dialInfo.getId()));
                                } else {
                                    langStyleBean.setFaceUserId(Long.parseLong(dialInfo.getId()));
                                }
                                langStyleBean.setSelected(dialInfo.getIndex() == listRsp.getIndex());
                                langStyleBean.setIndex(dialInfo.getIndex());
                                info.addDial(langStyleBean);
                            }
                        }
                        info.setCurrentDial(listRsp.getIndex());
                        //获取表盘个数
                        watchFaceCallback = new ISyncDataCallback() {
                            @Override
                            public void onDataSynced(IData result) {
                                LSBluetoothManager.getInstance().appendDebugMessage("UI get local dialog update>>" + result);
                                if (result instanceof LSWatchFaceSummary) {
                                    LSWatchFaceSummary summary = (LSWatchFaceSummary) result;
                                    LSBluetoothManager.getInstance().appendDebugMessage("UI get local dialog >>" + summary.toString());
                                    // The dynamic support count is the device's dynamic count plus
                                    // one, or 0 when the device reports none; the static count is
                                    // always its count plus one. For example, static 4, dynamic 2
                                    // and three fixed slots give dynamic support 3, static support
                                    // 5 and a total of 4 + 2 + 3 = 9.
                                    if (summary.getCountOfDynamic() > 0) {
                                        info.setDynamicFaceSupportCount(summary.getCountOfDynamic() + 1);
                                    } else {
                                        info.setDynamicFaceSupportCount(0);
                                    }

                                    info.addInstallableIndexForDynamicFace(summary.getDynamicIndex());
                                    info.setStaticFaceSupportCount(summary.getCountOfStatic() + 1);
                                    info.setmTotalFaceSupportCount(summary.getCountOfStatic() + summary.getCountOfDynamic() + summary.getFixedIndex().size());
                                    for (int preservedIndex : summary.getFixedIndex()) {
                                        info.addPreservedFaceIndex(preservedIndex);
                                    }
                                    if (resultCallback != null) {
                                        resultCallback.onResult(info);
                                    }
                                    // Cleared after the first summary, so later Settings replies
                                    // are not delivered to this finished lookup.
                                    watchFaceCallback = null;
                                }
                            }

                            @Override
                            public void onSyncProgress(int progress) {
                                // Send failure of the Settings query. Both support counts are set
                                // to the installed dynamic-face count before the error code is
                                // reported.
                                watchFaceCallback = null;
                                LSBluetoothManager.getInstance().appendDebugMessage("UI get local dialog on fail:" + progress);
                                info.setDynamicFaceSupportCount(info.getDynamicFaceInstallCount());
                                info.setStaticFaceSupportCount(info.getDynamicFaceInstallCount());
                                if (resultCallback != null) {
                                    resultCallback.onError(progress);
                                }
                            }
                        };
                        querySettings(nameAndMac, watchFaceCallback);
                    } else {
                        if (resultCallback != null) {
                            resultCallback.onError(-1);
                        }
                    }
                }

            }
        });
    }

    /**
     * The bean's id is sent as its decimal string together with its slot index. The result goes to
     * resultCallback when it is non-null.
     */
    public void removeDial(BleDevice nameAndMac, ServerFaceBean data, IResultCallback.IResultData resultCallback) {
        ATDialRemoveSetting removeSetting = new ATDialRemoveSetting();
        removeSetting.setId(String.valueOf(data.getId()));
        removeSetting.setIndex(data.getIndex());
        BleSdk.send(nameAndMac.mac, removeSetting, new OnSettingListener() {
            @Override
            public void onSuccess(String macAddress) {
                super.onSuccess(macAddress);
                if (resultCallback != null) {
                    resultCallback.onResult(macAddress);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                super.onFailure(errorCode);
                if (resultCallback != null) {
                    resultCallback.onError(errorCode);
                }
            }
        });
    }

    /**
     * The current style comes from currentDial when it is given, otherwise from the first checked
     * entry. Every entry, checked or not, goes into the style list in input order. Example: with
     * no currentDial and indices 1, 3 and 5 where 3 and 5 are checked, the current style is 3 and
     * the list is 1, 3, 5. With nothing checked, the current style passed on is null.
     */
    public void setDialStyles(BleDevice nameAndMac, ServerFaceBean currentDial, List<ServerFaceBean> choooseDials, IResultCallback.IResultData resultCallback) {
        ATDialStyle currentDialStyle = null;
        if (currentDial != null) {
            currentDialStyle = ATDialStyle.getDialStyle(currentDial.getIndex());
        }

        List<ATDialStyle> dialStyles = new ArrayList<>();
        for (ServerFaceBean serverFaceBean : choooseDials) {
            if (serverFaceBean.isChecked()) {
                if (currentDialStyle == null) {
                    currentDialStyle = ATDialStyle.getDialStyle(serverFaceBean.getIndex());
                }
            }
            dialStyles.add(ATDialStyle.getDialStyle(serverFaceBean.getIndex()));
        }
        ATDialStyleSetting dialStyleSetting = new ATDialStyleSetting(currentDialStyle, dialStyles);
        BleSdk.send(nameAndMac.mac, dialStyleSetting, new OnSettingListener() {
            @Override
            public void onSuccess(String macAddress) {
                super.onSuccess(macAddress);
                if (resultCallback != null) {
                    resultCallback.onResult(macAddress);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                super.onFailure(errorCode);
                if (resultCallback != null) {
                    resultCallback.onError(errorCode);
                }
            }
        });
    }


    /**
     * Fire and forget: the caller gets no result, and the listener does nothing beyond the base
     * class.
     */
    public void setGpsControl(BleDevice nameAndMac, boolean isOpen) {
        ATGpsControlSetting atGpsControlSetting = new ATGpsControlSetting(isOpen);
        BleSdk.send(nameAndMac.mac, atGpsControlSetting, new OnSettingListener() {
            @Override
            public void onSuccess(String macAddress) {
                super.onSuccess(macAddress);
            }
        });
    }

    /**
     * Sends image metadata only: the time, width and height, plus the size value passed to
     * setImageBytes. Title and content are empty, algorithm and color are fixed at 1, and no
     * listener is attached.
     */
    public void sendImageMessage(BleDevice nameAndMac, MessageNotification message) {
        ATImageMessage atImageMessage = new ATImageMessage(LSAppCategory.PhoneClock);
        atImageMessage.setTitle("");
        atImageMessage.setContent("");
        atImageMessage.setTime(message.getParam().getTime());
        atImageMessage.setAlgorithm(1);
        atImageMessage.setColor(1);
        atImageMessage.setHorizontalPx(message.getParam().getWidth());
        atImageMessage.setVerticalPx(message.getParam().getHeight());
        atImageMessage.setImageBytes(message.getParam().getSize());
        BleSdk.send(nameAndMac.getMac(), atImageMessage, null);
    }

    /**
     * Sends the StartDevicePosition control state; the listener only calls the base class, so the
     * caller gets no outcome.
     */
    public void startDevicePositioning(BleDevice nameAndMac) {
        ATStatusControlSetting atSetting = new ATStatusControlSetting(
                ATControlState.StartDevicePosition.getState());
        BleSdk.send(nameAndMac.mac, atSetting, new OnSettingListener() {
            @Override
            public void onSuccess(String macAddress) {
                super.onSuccess(macAddress);
            }

            @Override
            public void onFailure(int errorCode) {
                super.onFailure(errorCode);
            }
        });
    }

    /**
     * The pace is narrowed to short, so values above 32767 wrap; 40000 becomes -25536.
     * pushCallback is used without a null check and must be supplied.
     */
    public void setExerciseInfo(BleDevice nameAndMac, SportInfoForDevice mCurrentSportInfo, IPushCallback pushCallback) {
        ATExerciseInfoSetting setting = new ATExerciseInfoSetting((short) mCurrentSportInfo.getPace(), mCurrentSportInfo.getDistance());
        BleSdk.send(nameAndMac.getMac(), setting, new OnSettingListener() {
            @Override
            public void onSuccess(String macAddress) {
                super.onSuccess(macAddress);
                pushCallback.onPushAck(macAddress);
            }

            @Override
            public void onFailure(int errorCode) {
                super.onFailure(errorCode);
                pushCallback.onPushError(errorCode);

            }
        });


    }

    /**
     * Collects sleep reports during a run; flushSleepData drains it through takeDomains.
     */
    private LxSleepDataSyncControl sleepSync;

    private BleDevice device;

    public void addPushCallback(IPushCallback pushCallback) {
        pushCallbacks.add(pushCallback);
    }

    /**
     * Copy-on-write lists let the notification loops keep iterating while a callback registers or
     * removes itself, for example removeSyncCallback called from a failure listener, without a
     * ConcurrentModificationException.
     */
    private List<ISyncDataCallback> syncCallbacks = new CopyOnWriteArrayList<>();
    private List<IPushCallback> pushCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Only getInstance calls this. It binds commonInfo to the device before any sync starts.
     */
    private LxSyncDataControl(BleDevice device) {
        this.device = device;
        commonInfo.setDevice(device);

        sleepSync = new LxSleepDataSyncControl();
    }

    /**
     * Ignores null and any callback already registered (by equals), so repeated queries with the
     * same listener do not notify it twice.
     */
    private void addSyncCallback(ISyncDataCallback callback) {
        if (syncCallbacks.contains(callback) || null == callback) {
            return;
        }
        LogUtil.e("SyncData add--->" + callback.toString(), LogPath.SYNC);
        syncCallbacks.add(callback);
    }

    /**
     * The callback must be non-null, because its toString is called for the log before removal.
     */
    public void removeSyncCallback(ISyncDataCallback callback) {
        LogUtil.e("SyncData remove--->" + callback.toString(), LogPath.SYNC);
        syncCallbacks.remove(callback);
    }

    /**
     * Starts a full sync. If the device is not connected, the callback hears -1 and nothing
     * starts. While a run is active the method returns without starting a second run, and only a
     * callback for a different device hears -1. Otherwise it registers the callback, rebuilds and
     * filters the command list, resets the caches and posts the first step.
     */
    public synchronized void syncDeviceData(BleDevice device, ISyncDataCallback callback) {
        if (!BleSdk.isConnected(device.getMac())) {
            if (callback != null) {
                callback.onSyncProgress(-1);
            }
            return;
        }
        if (isSyncing) {
            if (!device.equals(this.device) && callback != null) {
                callback.onSyncProgress(-1);
            }
            LogUtil.e("syncDeviceData error,isSync = true,just add callback", LogPath.SYNC);
            return;
        }
        addSyncCallback(callback);
        isSyncing = true;
        this.device = device;
        commonInfo.setDevice(this.device);
        syncCmds.clear();
        syncCmds.addAll(defaultSyncCmds);
        // A command is kept only when the device reports the matching capability. With no
        // capability object at all, StressTestReport, ManualHeartRate and ContinuousBloodOxygen
        // are all removed, leaving 12 of the 15 defaults.
        if (null == this.device.getmDeviceCapability() || !this.device.getmDeviceCapability().isStressIndex_card) {
            syncCmds.remove(ATDataQueryCmd.StressTestReport);
        }
        if (null != this.device.getmDeviceCapability()) {
            if (!this.device.getmDeviceCapability().isManualHeartRateSupport) {
                syncCmds.remove(ATDataQueryCmd.ManualHeartRate);
            }
            if (!this.device.getmDeviceCapability().isContinueBloodDetect) {
                syncCmds.remove(ATDataQueryCmd.ContinuousBloodOxygen);
            }
        } else {
            syncCmds.remove(ATDataQueryCmd.ManualHeartRate);
            syncCmds.remove(ATDataQueryCmd.ContinuousBloodOxygen);
        }

        // The caches are reset before the first step is posted. removeCallbacks drops any step
        // still queued from earlier, so only one step chain runs.
        resetSyncState();
        mainHandler.removeCallbacks(nextSyncRunnable);
        mainHandler.post(nextSyncRunnable);

    }

    /**
     * Clears the caches of the previous run and reseeds pendingCmds with every command of this
     * run, so each one needs its own upload-done notice. The exercise maps are not cleared here;
     * flushExerciseData empties them at the end of each run.
     */
    private void resetSyncState() {
        syncIndex = 0;
        stepItems.clear();
        stepDetailsMap.clear();
        restingHeartRateMap.clear();
        heartRateRecords.clear();
        bloodOxygenRecords.clear();
        stressRecords.clear();
        pendingCmds.clear();
        //刷新一次
        pendingCmds.addAll(syncCmds);
        failedCmds.clear();
    }

    /**
     * All sync stepping and both timeouts run on the main looper, which serializes them with each
     * other.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The runnables are kept in fields so removeCallbacks can cancel earlier posts of the same
     * object.
     */
    Runnable finishRunnable = this::finishSync;

    Runnable nextSyncRunnable = this::checkSyncProgress;

    /**
     * A single thread, so sync queries go out one at a time in list order.
     */
    private Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Precondition: syncIndex is below syncCmds.size(), which checkSyncProgress ensures. When the
     * link is down, the command moves from pending to failed and the run finishes at once; the
     * untried commands stay in pendingCmds.
     */
    private synchronized void syncNextCmd() {
        ATDataQueryCmd getCmd = syncCmds.get(syncIndex);
        LogUtil.d("sync next cmd :" + getCmd.name(), LogPath.SYNC);
        if (BleSdk.isConnected(device.getMac())) {
            mainHandler.removeCallbacks(nextSyncRunnable);
            // Fallback step: if no send result arrives within 3 s, the sync moves on anyway.
            // settingListener normally cancels this and steps right away.
            mainHandler.postDelayed(nextSyncRunnable, 3000); // 假设 3 秒内没有收到回包
            this.executor.execute(new SyncRunnable(getCmd));
            // Advanced after the hand-off, so settingListener finds the command in flight at
            // syncIndex - 1.
            syncIndex++;
        } else {
            pendingCmds.remove(getCmd);
            failedCmds.add(getCmd);
            finishSync();
        }
    }


    /**
     * After the last command has been sent, the run waits up to 30 s for upload-done notices
     * before forcing finishSync. onUploadDone can shorten that to 300 ms once every command is
     * accounted for.
     */
    private synchronized void checkSyncProgress() {
        if (syncIndex >= syncCmds.size()) {
            mainHandler.removeCallbacks(finishRunnable);
            mainHandler.postDelayed(finishRunnable, 1000 * 30); // 假设 30 秒内没有收到回包
        } else {
            syncNextCmd();
        }
    }

    /**
     * Only logs the state change; the sync state is not touched.
     */
    public void onStateChanged(String broadcastId) {
        if (this.device != null) {
            LogUtil.info("LxSyncDataControl", "onStateChanged ==" + this.device.getMac() + "broadcastId = " + broadcastId);
        }
    }

    /**
     * Runs on the executor thread. Exceptions from building or sending the query are printed and
     * swallowed, leaving the 3-second fallback to move the run on.
     */
    class SyncRunnable implements Runnable {

        ATDataQueryCmd cmd;

        public SyncRunnable(ATDataQueryCmd cmd) {
            this.cmd = cmd;
        }

        @Override
        public void run() {
            try {
                ATDataQuerySetting dataQuerySetting = new ATDataQuerySetting(this.cmd);
                LogUtil.info("LxSyncDataControl", "send cmd:" + cmd.name());
                BleSdk.send(device.getMac(), dataQuerySetting, settingListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared by every sync send and credits each result to the command at syncIndex - 1. On
     * failure, the range check keeps a callback that arrives before the first send, or after the
     * last, from indexing outside syncCmds. Success and failure both step to the next command
     * immediately instead of waiting for the fallback.
     */
    private OnSettingListener settingListener = new OnSettingListener() {

        @Override
        public void onFailure(int errorCode) {
            LogUtil.info("LxSyncDataControl", "发送获取健康数据命令 失败:");
            if (syncIndex > 0 && syncIndex <= syncCmds.size()) {
                pendingCmds.remove(syncCmds.get(syncIndex - 1));
                failedCmds.add(syncCmds.get(syncIndex - 1));
            }
            mainHandler.removeCallbacks(nextSyncRunnable);
            mainHandler.post(nextSyncRunnable);
        }

        @Override
        public void onSuccess(String macAddress) {
            LogUtil.info("LxSyncDataControl", "发送获取健康数据命令 成功 " + "mac=" + macAddress + ",保存的mac=");
            mainHandler.removeCallbacks(nextSyncRunnable);
            mainHandler.post(nextSyncRunnable);
        }
    };

    /**
     * Takes the notified data type off pendingCmds; a null notice only recomputes. The count is
     * total minus failed minus pending. Example: 12 commands with GPS support give a total of 13,
     * so at the start the count is 13 - 0 - 12 = 1, about 7%. The finish is scheduled only when
     * pending and failed are both empty and no GPS transfer is running.
     */
    private void onUploadDone(ATUploadDoneNotify uploadDone) {
        if (uploadDone != null) {
            LogUtil.info(uploadDone, LogPath.SYNC);
            pendingCmds.remove(uploadDone.getDataType());
        }
        int count = getTotalCmdCount() - failedCmds.size() - pendingCmds.size();
        LogUtil.e("回包个数 = " + count + " 剩余package = " + pendingCmds.size() + " 失败 = " + failedCmds.size(), LogPath.SYNC);
        if (getTotalCmdCount() > 0) {
            reportProgress(count);
        }
        if (count == getTotalCmdCount() && gpsWaiting == null) {
            mainHandler.removeCallbacks(finishRunnable);
            mainHandler.postDelayed(finishRunnable, 300);
        }
    }

    /**
     * Adds one slot for the GPS transfer when the device supports GPS. That slot never enters
     * pendingCmds, so it counts as done from the start.
     */
    private int getTotalCmdCount() {
        DeviceCapability deviceCapability = device.getmDeviceCapability();
        if (null == syncCmds) {
            return 0;
        } else if (null != deviceCapability && deviceCapability.isGpsSupported) {
            return syncCmds.size() + 1;
        } else {
            return syncCmds.size();
        }
    }

    /**
     * Entry point for every record the device pushes, routed by its runtime type. Some types only
     * fill caches that finishSync flushes later. Others are converted to DeviceData, either
     * lsDeviceData or deviceDataList entries, and pushed to every sync callback at the end of this
     * method.
     */
    public void onDeviceDataUpdate(String broadcastId, int deviceCode, ATDeviceData deviceData) {
        List<DeviceData> deviceDataList = new ArrayList<>();
        LogUtil.d("onActivityTrackerDataUpdate broadcastId =" + broadcastId + ",data=" + deviceData, LogPath.SYNC);
        DeviceData lsDeviceData = null;
        if (deviceData instanceof ATUploadDoneNotify) {
            ATUploadDoneNotify uploadDone = (ATUploadDoneNotify) deviceData;
            LogUtil.info(uploadDone);
            onUploadDone(uploadDone);
            DeviceCapability capability = device.getmDeviceCapability();
            // The check runs after onUploadDone, so the size already reflects this notice. When
            // one command is left, exercise records are cached and the device supports GPS, the
            // GPS file is fetched. gpsWaiting holds finishSync off until either GPS callback
            // clears it and re-runs onUploadDone(null).
            if (pendingCmds.size() == 1 && !exerciseDataByStart.isEmpty()
                    && null != capability && capability.isGpsSupported) {
                // 最后一个数据包同时需要从GPS获取运动数据
                gpsWaiting = true;
                startGpsSync(device.getMac(), new IGPSCallback() {
                    @Override
                    public void onGpsDataReceived(Map<Integer, LSGpsBean> gpsPoints) {
                        gpsWaiting = null;
                        onUploadDone(null);
                    }

                    @Override
                    public void onGpsFailed(int errorCode, String msg) {
                        // 报错时直接继续完成结束
                        gpsWaiting = null;
                        onUploadDone(null);
                    }
                }, commonInfo);
            }
        } else if (deviceData instanceof ATChargeRecordData) {
            ATChargeRecordData atChargeRecordData = (ATChargeRecordData) deviceData;
            String st = "LxSyncDataControl电量状态===" + atChargeRecordData.toString();
            // A start time of 0 is stored as -1 before being copied into commonInfo.
            if (atChargeRecordData.getStartUtc() == 0L) {
                atChargeRecordData.setStartUtc(-1L);
            }
            commonInfo.setStartUtc(atChargeRecordData.getStartUtc());
            LogUtil.e(deviceData.toString(), LogPath.SYNC);
            LogUtil.info("LxSyncDataControl", st);
        } else if (deviceData instanceof ATStepRecordData) {
            String st = "LxSyncDataControl15分钟步数===" + deviceData.toString();
            cacheStepRecord((ATStepRecordData) deviceData);
            LogUtil.info("LxSyncDataControl", st);
        } else if (deviceData instanceof ATRestingHeartRate) {
            LogUtil.info("LxSyncDataControl", "静息心率数据:" + deviceData);
            cacheRestingHeartRate((ATRestingHeartRate) deviceData);
        } else if (deviceData instanceof ATHeartRateData) {
            //  动态心率和手环静态心率数据
            String st = "LxSyncDataControl心率===" + deviceData.toString();
            handleHeartRateData((ATHeartRateData) deviceData);
            LogUtil.info("LxSyncDataControl", st);
        } else if (deviceData instanceof ATStepSummary) {
            //  步数总数
            String st = "LxSyncDataControl天步数===" + deviceData.toString();
            st = cacheStepSummary(deviceData, st);
            LogUtil.e(deviceData.toString(), LogPath.SYNC);
            LogUtil.info("LxSyncDataControl", st);
        } else if (deviceData instanceof ATExerciseData) {
            //运动数据
            ATExerciseData report = (ATExerciseData) deviceData;
            // The converted copy reaches the listeners immediately. The raw record is also kept by
            // start UTC for flushExerciseData, so a later record with the same start replaces the
            // earlier one.
            lsDeviceData = new ExerciseData(null);
            BleSdkParamConverter.copyFieldValues((ATExerciseData) deviceData, lsDeviceData, true);
            this.exerciseDataByStart.put(report.getStartUtc(), report);
            LogUtil.info("LxSyncDataControl", "LxSyncDataControl运动报告===" + report.toString());
        } else if (deviceData instanceof ATSleepReportData) {
            //睡眠
            sleepSync.addReport((ATSleepReportData) deviceData, device.getMac());
            LogUtil.info("LxSyncDataControl", "LxSyncDataControl睡眠===" + deviceData.toString());
        } else if (deviceData instanceof ATBloodOxygenData) {
            // 血氧
            bloodOxygenRecords.add((ATBloodOxygenData) deviceData);
            LogUtil.info("LxSyncDataControl", "LxSyncDataControl血氧===" + deviceData.toString());
        } else if (deviceData instanceof ATStressTestReport) {
            //压力
            stressRecords.add((ATStressTestReport) deviceData);
            LogUtil.info("LxSyncDataControl", "LxSyncDataControl压力===" + deviceData.toString());
        } else if (deviceData instanceof ATDialStyleData) {
            onDialStyleData((ATDialStyleData) deviceData);
            LogUtil.info("LxSyncDataControl", "LxSyncDataControl表盘===" + deviceData.toString());
        } else if (deviceData instanceof ATDeviceInfo) {
            ATDeviceInfo deviceInfo = (ATDeviceInfo) deviceData;
            handleDeviceInfo(deviceInfo);
        } else if (deviceData instanceof ATExerciseHeartRate) {
            lsDeviceData = new ExerciseHeartRate(null);
            BleSdkParamConverter.copyFieldValues((ATExerciseHeartRate) deviceData, lsDeviceData, true);

        } else if (deviceData instanceof ATExerciseSpeed) {
            lsDeviceData = new ExerciseSpeed(null);
            BleSdkParamConverter.copyFieldValues((ATExerciseSpeed) deviceData, lsDeviceData, true);
        } else if (deviceData instanceof ATExerciseNotify) {
            LogUtil.print("device start sport");
            ATExerciseNotify exerciseNotify = (ATExerciseNotify) deviceData;
            LxGpsSportSyn.handleExerciseNotify(MacUtils.formatMac(broadcastId), exerciseNotify);
        } else if (deviceData instanceof ATConfigItemData) {
            // Config replies need the result callback. When it has been released, the method
            // returns here and the sync callbacks get nothing for this record either.
            IDataResultCallback resultCallback = getResultCallback();
            if (resultCallback == null) {
                LogUtil.e("IDataResultCallback is null,it may  have been released", LogPath.SYNC);
                return;
            }
            ATConfigItemData query = (ATConfigItemData) deviceData;
            if (query.getSetting() != null) {
                LSDeviceSyncSetting itemSetting = query.getSetting();
                if (itemSetting instanceof ATExerciseSetting) {
                    ATExerciseSetting exerciseSetting = (ATExerciseSetting) itemSetting;
                    // Each device exercise type is mapped to a sport code, keeping the device's
                    // order.
                    int[] sportType = new int[exerciseSetting.getTypes().size()];
                    for (int i = 0; i < sportType.length; i++) {
                        sportType[i] = LxUtil.toSportCode(exerciseSetting.getTypes().get(i));
                    }
                    SportTypeList typeList = new SportTypeList();
                    typeList.setSportList(sportType);
                    lsDeviceData = typeList;
                } else if (itemSetting instanceof ATEventClockSetting) {
                    // The clock object is added to deviceDataList before its items are filled. The
                    // list holds the same object, so the sync callbacks still see every item. Only
                    // each clock's index and state are copied over.
                    LSAlarmClock enetyClock = new LSAlarmClock();
                    List<LSAlarmClock.LSAlarmClockItem> clockItems = new ArrayList<>();
                    enetyClock.setClockItems(clockItems);
                    deviceDataList.add(enetyClock);
                    List<ATEventClockItem> atEventClockItems = ((ATEventClockSetting) itemSetting).getClocks();
                    for (ATEventClockItem clockItem : atEventClockItems) {
                        LSAlarmClock.LSAlarmClockItem alarmClockItem = new LSAlarmClock.LSAlarmClockItem();
                        alarmClockItem.setClockId(clockItem.getIndex());
                        alarmClockItem.setState(clockItem.getState());
                        clockItems.add(alarmClockItem);
                    }
                    resultCallback.onData(new Device(LxUtil.formatMacAddress(broadcastId)), HealthDataSyncCmd.ALARM, BleSdkParamConverter.convertAlarmClock(enetyClock));
                } else if (itemSetting instanceof ATConfigItemSetting) {
                    // Reminder switches and the sedentary item go to the result callback as
                    // booleans. Menu pages and watch-face summaries go to the sync callbacks
                    // through deviceDataList. A watch-face summary is also handed to a pending
                    // queryDialStyles lookup.
                    List<ATConfigItem> items = ((ATConfigItemSetting) query.getSetting()).getItems();
                    Device device = new Device(LxUtil.formatMacAddress(broadcastId));
                    for (ATConfigItem item : items) {
                        if (item instanceof ATReminderSwitch) {
                            ATReminderSwitch reminderSwitch = (ATReminderSwitch) item;
                            // State 1 means on; any other value is treated as off.
                            boolean on = reminderSwitch.getState() == 1;
                            HealthDataSyncCmd cmd = toReminderCmd(reminderSwitch);
                            resultCallback.onData(device, cmd, on);
                        } else if (item instanceof ATSedentaryItem) {
                            ATSedentaryItem sedentaryItem = (ATSedentaryItem) item;
                            boolean on = sedentaryItem.isEnable();
                            resultCallback.onData(device, HealthDataSyncCmd.LONG_SIT_REMIND, on);
                        } else if (item instanceof ATMenuPage) {
                            deviceDataList.add(BleSdkParamConverter.convertMenuPages((ATMenuPage) item));
                        } else if (item instanceof ATWatchFaceSummary) {
                            LSBluetoothManager.getInstance().appendDebugMessage("UI get local dialog >>" + item.toString());
                            LSWatchFaceSummary summary = new LSWatchFaceSummary((ATWatchFaceSummary) item);
                            LSBluetoothManager.getInstance().appendDebugMessage("UI get local dialog >>" + summary.toString());
                            if (watchFaceCallback != null) {
                                LSBluetoothManager.getInstance().appendDebugMessage("UI get local dialog >> callback");
                                watchFaceCallback.onDataSynced(summary);
                            }
                            deviceDataList.add(summary);
                        }
                    }
                }
            }
        }
        // Each sync callback gets the single converted record first, then the list entries in
        // order. A record that filled neither produces no calls.
        for (ISyncDataCallback callback : syncCallbacks) {
            if (lsDeviceData != null) {
                callback.onDataSynced(lsDeviceData);
            }

            if (!deviceDataList.isEmpty()) {
                for (DeviceData lsData : deviceDataList) {
                    callback.onDataSynced(lsData);
                }
            }
        }
    }

    /**
     * Only drink-water, meditation and goal-achieved reminders are mapped; any other type yields
     * null.
     */
    private HealthDataSyncCmd toReminderCmd(ATReminderSwitch reminderSwitch) {
        switch (reminderSwitch.getReminderType()) {
            case DrinkWater:
                return HealthDataSyncCmd.DRINK_REMIND;
            case Meditation:
                return HealthDataSyncCmd.MEDITATION_REMIND;
            case GoalAchieved:
                return HealthDataSyncCmd.TARGET_REMIND;
            default:
                return null;
        }
    }

    /**
     * Turns a compact hex MAC into upper-case pairs joined by colons, with no colon after the last
     * pair, so a 12-character input gives 17 characters. Odd characters are skipped by the i % 2
     * test, and the input must have even length. The stored DeviceInfo is reused when present, and
     * the firmware version is replaced only when the device sent a non-empty one.
     */
    void handleDeviceInfo(ATDeviceInfo deviceInfo) {
        StringBuilder address = new StringBuilder();
        String deviceMac = deviceInfo.getDeviceMac();
        for (int i = 0; i < deviceMac.length(); i++) {
            if (i % 2 == 0) {
                String str = deviceMac.substring(i, i + 2).toUpperCase();
                address.append(str);
                if (i != deviceMac.length() - 2) {
                    address.append(":");
                }
            }
        }
        deviceMac = address.toString();
        DeviceInfo lsDeviceInfo = BraceletDeviceHelper.getDeviceInfo(deviceMac);
        if (null == lsDeviceInfo) {
            lsDeviceInfo = new DeviceInfo();
            lsDeviceInfo.setDeviceMac(deviceMac);
        }
        if (!TextUtils.isEmpty(deviceInfo.getFirmwareVersion())) {
            lsDeviceInfo.setFirmwareVersion(OtaHelper.normalizeVersion(deviceInfo.getFirmwareVersion()));
        }
        saveDeviceInfo(lsDeviceInfo);
    }

    /**
     * For each cached exercise, the heart-rate group within 60 s of its start is attached. Start
     * times are in seconds and are multiplied by 1000 for the detail, so 1000 s becomes 1000000
     * ms. The last parsed GPS points are passed along. A detail equal to one already in commonInfo
     * is not added again. Both exercise maps are emptied afterwards.
     */
    private void flushExerciseData() {
        for (Map.Entry<Long, ATExerciseData> exterciseData : exerciseDataByStart.entrySet()) {
            // 查找与运动开始时间相差一分钟内的心率
            ATExerciseHeartRate atExerciseHeartRate = findHeartRateNear(exterciseData.getKey());
            LogUtil.print("startTime" + exterciseData.getKey() * 1000);
            SportHistoryDetailDomain sportHistory =
                    LxUtil.buildSportDetail(exterciseData.getKey() * 1000, exterciseData.getValue(), atExerciseHeartRate, device, gpsPoints);

            if (!commonInfo.getSportHistoryDomains().contains(sportHistory)) {
                LogUtil.d("sport" + sportHistory.toString(), LogPath.SPORT);
                commonInfo.getSportHistoryDomains().add(sportHistory);
            }

        }
        exerciseDataByStart.clear();
        exerciseHeartRates.clear();
    }

    /**
     * Drains the sleep collector and adds only the domains not already present in commonInfo, by
     * equals.
     */
    private void flushSleepData() {
        for (HealthSleepDomain sleep : sleepSync.takeDomains()) {
            if (!commonInfo.getHealthSleepDomains().contains(sleep)) {
                commonInfo.getHealthSleepDomains().add(sleep);
            }
        }
    }

    /**
     * Persists the info as JSON under its MAC in SPUtils, then copies the firmware version onto
     * the stored DeviceDomain and saves it blocking on the calling thread. A DeviceDomain for that
     * MAC must already exist, because the lookup result is used without a null check.
     */
    void saveDeviceInfo(DeviceInfo lsDeviceInfo) {
        SPUtils.put(lsDeviceInfo.getDeviceMac(), GsonUtil.toJson(lsDeviceInfo));
        LogUtil.d("onActivityTrackerDataUpdate saveDevice  lsDeviceInfo=" + lsDeviceInfo, LogUtil.tagPrefix + "/watchInfo");
        DeviceDomain deviceByMac = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(lsDeviceInfo.getDeviceMac());
        deviceByMac.setFirmwareVersion(lsDeviceInfo.getFirmwareVersion());
        DeviceDomainDataSourceHelper.getInstance().saveDeviceBlocking(deviceByMac);
    }

    // 1分钟内有关联
    ATExerciseHeartRate findHeartRateNear(long utc) {
        // Linear scan over the heart-rate groups; it returns the first group, in HashMap iteration
        // order, whose UTC key is within 60 of the given start. Example: start 1000 with keys 950
        // and 1070 matches 950 (difference 50); 1070 is 70 away and never matches. The group's
        // first record is returned because it holds all merged rates for that UTC.
        if (exerciseHeartRates != null && exerciseHeartRates.size() > 0) {

            for (Map.Entry<Long, List<ATExerciseHeartRate>> atExerciseHeartRates : exerciseHeartRates.entrySet()) {
                if (atExerciseHeartRates.getKey() != null && Math.abs(atExerciseHeartRates.getKey() - utc) <= 60) {
                    return exerciseHeartRates.get(atExerciseHeartRates.getKey()).get(0);
                }
            }
        }
        return null;
    }

    /**
     * Exercise records keyed by start UTC. Heart-rate groups keyed by record UTC, where each list
     * holds one record into which later chunks with the same UTC are merged.
     */
    private HashMap<Long, ATExerciseData> exerciseDataByStart = new HashMap<>();
    private HashMap<Long, List<ATExerciseHeartRate>> exerciseHeartRates = new HashMap<>();

    /**
     * Type 1 is cast to ATExerciseHeartRate and merged by UTC: the first chunk is stored, and
     * later chunks append their rates to it. Example: two chunks at UTC 500 with 10 and 8 rates
     * become one record with 18. Every other type goes to heartRateRecords. The returned text is
     * only for logging, and onDeviceDataUpdate ignores it.
     */
    private String handleHeartRateData(ATHeartRateData atExerciseHeartRate) {
        String st;
        if (atExerciseHeartRate.getType() == 1) {
            ATExerciseHeartRate atExerciseHeartRateOld = (ATExerciseHeartRate) atExerciseHeartRate;
            List<ATExerciseHeartRate> listHeartRate = exerciseHeartRates.get(atExerciseHeartRateOld.getUtc());
            if (null == listHeartRate) {
                listHeartRate = new ArrayList<>();
            }
            if (listHeartRate.size() > 0) {
                listHeartRate.get(0).getHeartRates().addAll(atExerciseHeartRateOld.getHeartRates());
            } else {
                listHeartRate.add(atExerciseHeartRateOld);
            }
            exerciseHeartRates.put(atExerciseHeartRateOld.getUtc(), listHeartRate);

            st = "LxSyncDataControl运动心率===" + atExerciseHeartRateOld.toString() + "心率数据大小" + listHeartRate.size();
            LogUtil.d("listHeartRate" + GsonUtil.toJson(listHeartRate), LogPath.SPORT);
            LogUtil.d("atExerciseHeartRateOld=" + GsonUtil.toJson(atExerciseHeartRateOld), LogPath.SPORT);

        } else {
            st = "LxSyncDataControl心率===" + atExerciseHeartRate.toString();
            cacheHeartRate(atExerciseHeartRate);
            LogUtil.info("LxSyncDataControl", "心率数据:" + atExerciseHeartRate);
        }
        return st;
    }

    /**
     * Integer percentage, truncated: 11 of 13 gives 84. It is passed to each callback's
     * onSyncFailed. An exception from one listener is logged, and the remaining listeners are
     * still called.
     */
    private void reportProgress(int count) {
        int total = getTotalCmdCount();
        if (total == 0) return;
        int progress = count * 100 / total;
        for (ISyncDataCallback callback : syncCallbacks) {
            try {
                LogUtil.e("SyncData progress--->" + callback.toString(), LogPath.SYNC);
                callback.onSyncFailed(progress);
            } catch (Exception e) {
                LogUtil.e("onProgress--->" + e.getMessage(), LogPath.SYNC);

            }
        }
    }

    /**
     * Reached from the 30 s timeout, the 300 ms post after all notices, or a send attempted with
     * the link down. While a GPS transfer is running it returns at once; the GPS callbacks
     * re-enter through onUploadDone. Exercise is flushed after the other health caches, using the
     * GPS points if any. Listeners get onDataReceived when nothing failed, otherwise
     * onDataUploaded followed by onSyncProgress(-1).
     */
    private synchronized void finishSync() {
        if (gpsWaiting == Boolean.TRUE) {
            LogUtil.d("data sync finished, but waiting for gps data", LogPath.SYNC);
            return;
        }
        isSyncing = false;
        mainHandler.removeCallbacks(nextSyncRunnable);
        mainHandler.removeCallbacks(finishRunnable);
        flushStepData();
        flushHeartRateData();
        flushBloodOxygen();
        flushStress();
        // 运动数据
        flushExerciseData();
        // 睡眠数据
        flushSleepData();
        if (failedCmds.isEmpty()) {
            LogUtil.e("finish onSuccess commonInfo = " + commonInfo.toString(), LogPath.SYNC);
            for (final ISyncDataCallback syncCallback : syncCallbacks) {
                try {
                    LogUtil.e("finish onSuccess listener--->" + syncCallback.toString(), LogPath.SYNC);
                    syncCallback.onDataReceived(commonInfo);
                } catch (Exception e) {
                    LogUtil.e("finish onSuccess catch--->" + e.getMessage(), LogPath.SYNC);
                }
            }
        } else {
            LogUtil.e(" finish failed failCount = " + failedCmds.size() + " " + GsonUtil.toJson(failedCmds), LogPath.SYNC);
            LogUtil.e(" finish failed commonInfo = " + commonInfo.toString(), LogPath.SYNC);
            for (final ISyncDataCallback syncCallback : syncCallbacks) {
                try {
                    syncCallback.onDataUploaded(commonInfo);
                    syncCallback.onSyncProgress(-1);
                } catch (Exception e) {
                    LogUtil.d("finish failed  catch --->" + e.getMessage(), LogPath.SYNC);
                }
            }
        }
        EventBusHelper.post(105);
        // commonInfo is replaced and the listeners are dropped unless exactly one slot counts as
        // done and nothing is pending. Example: total 13 with 12 failed gives 13 - 12 - 0 = 1, so
        // both are kept.
        int count = getTotalCmdCount() - failedCmds.size() - pendingCmds.size();
        if (count != 1 || pendingCmds.size() != 0) {
            commonInfo = new SyncCommonInfo();
            syncCallbacks.clear();
        }
    }


    /**
     * stepItems holds one day summary per day key. stepDetailsMap maps each day key to an ordered
     * map from time key to an int array of detail values, built by LxDataConversionUtil.
     */
    private HashMap<Long, ATStepItem> stepItems = new HashMap<>();
    private HashMap<Long, LinkedHashMap<Long, int[]>> stepDetailsMap = new HashMap<>();

    /**
     * The field is replaced with whatever addStepRecords returns, so it must stay a non-null map.
     */
    private synchronized void cacheStepRecord(ATStepRecordData record) {
        stepDetailsMap = LxDataConversionUtil.addStepRecords(record, stepDetailsMap);
    }

    /**
     * Only summaries whose cmd is 81 are cached, keyed by day; a later summary for the same day
     * replaces the earlier one. The log text is returned unchanged.
     */
    private synchronized String cacheStepSummary(ATDeviceData deviceData, String st) {
        List<ATStepItem> atStepItems = ((ATStepSummary) deviceData).getSteps();
        if (atStepItems.size() > 0 && deviceData.getCmd() == 81) {
            for (ATStepItem atStepItem : atStepItems) {
                // 获取天步数毫秒值
                long msgInCache = LxDataConversionUtil.toDayKey(atStepItem.getUtc());
                stepItems.put(msgInCache, atStepItem);
            }
        }
        return st;
    }

    /**
     * Builds one domain per summarized day, passing that day's detail map, which is null for days
     * without records. Null domains are skipped, and nothing checks for domains already in
     * commonInfo.
     */
    private void flushStepData() {

        for (Map.Entry<Long, ATStepItem> stepItem : stepItems.entrySet()) {
            long day = stepItem.getKey();
            LinkedHashMap<Long, int[]> sports = stepDetailsMap.get(day);
            HealthSportDomain domain = LxDataConversionUtil.toHealthSportDomain(device, stepItem.getValue(), sports);
            if (null != domain) {
                commonInfo.getHealthSportDomains().add(domain);
            }
        }

    }


    /**
     * Starts as a ConcurrentHashMap but is replaced by whatever groupRestingHeartRate returns.
     */
    private Map<Long, List<ATBloodOxygenItem>> restingHeartRateMap = new ConcurrentHashMap<>();


    private synchronized void cacheRestingHeartRate(ATRestingHeartRate resting) {
        LogUtil.e("静息心率:" + resting.toString(), LogPath.SYNC);
        this.restingHeartRateMap = LxDataConversionUtil.groupRestingHeartRate(resting, this.restingHeartRateMap);
    }

    /**
     * These record lists are cleared only in resetSyncState, so after a flush they keep their
     * contents until the next run starts.
     */
    private final List<ATHeartRateData> heartRateRecords = new CopyOnWriteArrayList<>();

    private final List<ATBloodOxygenData> bloodOxygenRecords = new CopyOnWriteArrayList<>();

    private final List<ATStressTestReport> stressRecords = new CopyOnWriteArrayList<>();

    /**
     * Drops the record when it is null or when the device MAC is empty.
     */
    private synchronized void cacheHeartRate(ATHeartRateData atExerciseHeartRate) {
        if (atExerciseHeartRate == null || TextUtils.isEmpty(device.getMac())) {
            LogUtil.e("atExerciseHeartRate = null || mCurrentDevice.getMac() is empty", LogPath.SYNC);
            return;
        }
        LogUtil.e(atExerciseHeartRate.toString(), LogPath.SYNC);
        heartRateRecords.add(atExerciseHeartRate);
    }

    /**
     * Sorts a copy of the records by UTC, ascending, and writes it back into the list, so the
     * conversion sees them in time order together with the grouped resting rates. Each resulting
     * domain is appended to commonInfo.
     */
    private void flushHeartRateData() {
        LogUtil.e("静息心率map:" + GsonUtil.toJson(this.restingHeartRateMap), LogPath.SYNC);
        List<ATHeartRateData> list = new ArrayList<>(heartRateRecords);
        Collections.sort(list, LxSyncDataControl::compareUtc);
        heartRateRecords.clear();
        heartRateRecords.addAll(list);

        Map<Long, HealthHeartRateDomain> gmtRestingHeartMap =
                LxDataConversionUtil.convertHeartRate(heartRateRecords, this.restingHeartRateMap, device.getMac());
        for (HealthHeartRateDomain atHeartRateData : gmtRestingHeartMap.values()) {
            LogUtil.e(atHeartRateData.toString(), LogPath.SYNC);
            commonInfo.getHeartRateDomains().add(atHeartRateData);
        }
    }

    /**
     * Long.compare avoids the overflow that subtracting two UTC values and casting to int could
     * cause.
     */
    private static int compareUtc(ATHeartRateData o1, ATHeartRateData o2) {
        return Long.compare(o1.getUtc(), o2.getUtc());
    }

    private void flushBloodOxygen() {

        // One blood-oxygen domain per map key is appended; the map comes from converting every
        // record cached this run.
        Map<Long, BloodOxgenDomain> oxgenDomains = LxDataConversionUtil.convertBloodOxygen(bloodOxygenRecords, device.getMac());
        for (BloodOxgenDomain oxgenDomain : oxgenDomains.values()) {
            LogUtil.e(oxgenDomain.toString(), LogPath.SYNC);
            commonInfo.getBloodOxygenDomains().add(oxgenDomain);
        }
    }

    private void flushStress() {
        // Converts the cached stress reports into one domain per map key and appends each to
        // commonInfo.
        Map<Long, StressIndexDomain> stressIndexDomains = LxDataConversionUtil.convertStressIndex(stressRecords, device.getMac());
        for (StressIndexDomain stressIndexDomain : stressIndexDomains.values()) {
            LogUtil.e(stressIndexDomain.toString(), LogPath.SYNC);
            commonInfo.getStressIndexDomains().add(stressIndexDomain);
        }

    }

    void onDialStyleData(ATDialStyleData data) {

    }

    /**
     * gpsPoints keeps the last parsed GPS file for flushExerciseData and is not cleared between
     * runs. gpsWaiting is null when idle and TRUE while a GPS transfer runs: finishSync tests it
     * against Boolean.TRUE and onUploadDone against null.
     */
    Map<Integer, LSGpsBean> gpsPoints;
    private volatile Boolean gpsWaiting = null;

    /**
     * Asks the device to send its GPS file into the AGPS directory, under a name built from the
     * current millisecond time, so each transfer writes a new file. A Success state parses the
     * file into gpsPoints before the callback is told. Any other state code, or a send failure,
     * reports onGpsFailed. Updates that are not state codes are only logged.
     */
    public void startGpsSync(String mac, final IGPSCallback gpsCallback, final SyncCommonInfo commonInfo) {
        LogUtil.d("startGps", LogPath.SPORT);
        ATFtpReq req = new ATFtpReq();

        req.setFileType(ATFtpFileType.GPS);

        File dir = FileUtil.getAgpsDir("calrovia");
        String fileName = "/GPS_" + System.currentTimeMillis();
        req.setFilePath(dir.getAbsolutePath());
        req.setFileName(fileName);

        final File destFile = new File(dir, fileName);

        BleSdk.send(mac, req, new OnSettingListener() {
            @Override
            public void onDataUpdate(Object data) {
                LogUtil.d("startGps:" + data, LogPath.SPORT);
                super.onDataUpdate(data);
                if (data instanceof ATFtpStateCode) {
                    ATFtpStateCode stateCode = (ATFtpStateCode) data;
                    if (stateCode == ATFtpStateCode.Success) {
                        gpsPoints = LxUtil.parseGpsFile(destFile);
                        if (gpsCallback != null) {
                            gpsCallback.onGpsDataReceived(gpsPoints);
                        }
                    } else {
                        if (gpsCallback != null) {
                            gpsCallback.onGpsFailed(stateCode.getCode(), stateCode.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode) {
                super.onFailure(errorCode);
                if (gpsCallback != null) {
                    gpsCallback.onGpsFailed(errorCode, "fail");
                }
            }
        });
    }
}
