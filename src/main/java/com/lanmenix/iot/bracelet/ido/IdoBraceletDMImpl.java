/*
 * Bridges the app's bracelet contract onto a BLE SDK driven through BLEManager and
 * LocalDataManager. registed initialises the SDK and subscribes this object to device-control and
 * parameter-change events, which are turned into remote-control codes, alarm syncs, GPS sport
 * states and sleep or GPS health events. The connect, auto-connect and pair flows share one
 * IdoConnectCallback and retarget its device, callback and isBindFlow fields on each call. Pairing
 * adds an IdoBindCallBack and a single timeout posted on mHandler. Config pushes, dial work and
 * data sync are dispatched by type to IDoSDKWrapper, IDoDialWrapper and SyncDataCmdProcessor, and
 * upgrades are tracked in otaDevices and otaHandler until IdoOtaCallback reports an outcome.
 */
package com.lanmenix.iot.bracelet.ido;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanmenix.iot.bracelet.contract.IBraceletContract;
import com.lanmenix.iot.bracelet.contract.configs.AlarmRemindConfig;
import com.lanmenix.iot.bracelet.contract.configs.ContactDataConfig;
import com.lanmenix.iot.bracelet.contract.configs.DialPlateConfig;
import com.lanmenix.iot.bracelet.contract.configs.NotificationConfig;
import com.lanmenix.iot.bracelet.contract.configs.ScreenDisplayConfig;
import com.lanmenix.iot.bracelet.contract.configs.SwitchConfig;
import com.lanmenix.iot.bracelet.contract.configs.SyncDeviceSttingsConfig;
import com.lanmenix.iot.bracelet.ido.agps.AgpsHandler;
import com.lanmenix.iot.bracelet.ido.dial.IDoDialWrapper;
import com.lanmenix.iot.bracelet.ido.ota.IOtaHandler;
import com.lanmenix.iot.bracelet.ido.ota.IdoOtaHandler;
import com.lanmenix.iot.bracelet.ido.ota.TouchgOtaHandler;
import com.lanmenix.iot.bracelet.ido.sync.IDoGpsSportSyn;
import com.lanmenix.iot.bracelet.ido.sync.SyncDataCmdProcessor;
import com.lanmenix.iot.common.BaseDeviceManager;
import com.lanmenix.iot.common.IHealthDeviceDelegate;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.ISyncDataCallback;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.callback.IAgpsCallBack;
import com.lanmenix.iot.common.callback.IConnectCallback;
import com.lanmenix.iot.common.callback.IDataResultCallback;
import com.lanmenix.iot.common.callback.IFirmwareVersionCallback;
import com.lanmenix.iot.common.callback.IHealthEventCallback;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.callback.IStatusCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.cmd.HealthDataSyncCmd;
import com.lanmenix.iot.common.config.IConfig;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.domain.SportTypeDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.domain.WeatherDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.NotificationMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.ActivitySwitchBean;
import com.lanmenix.iot.common.model.BloodOxygenCheckBen;
import com.lanmenix.iot.common.model.CommonJsonConfig;
import com.lanmenix.iot.common.model.DeviceCertifications;
import com.lanmenix.iot.common.model.DoNotDisturb;
import com.lanmenix.iot.common.model.DrinkWaterReminderBean;
import com.lanmenix.iot.common.model.HeartCheckBean;
import com.lanmenix.iot.common.model.HeartRateBean;
import com.lanmenix.iot.common.model.HeartRateMode;
import com.lanmenix.iot.common.model.IotConfigBean;
import com.lanmenix.iot.common.model.IotConfigsBean;
import com.lanmenix.iot.common.model.IotControlBean;
import com.lanmenix.iot.common.model.LongSit;
import com.lanmenix.iot.common.model.MenuList;
import com.lanmenix.iot.common.model.MessageNotification;
import com.lanmenix.iot.common.model.ScreenBrightness;
import com.lanmenix.iot.common.model.ScreenPagesConfig;
import com.lanmenix.iot.common.model.SystemTimeConfig;
import com.lanmenix.iot.common.model.Units;
import com.lanmenix.iot.common.model.UpHandGesture;
import com.lanmenix.iot.common.model.dials.DialTransfEntity;
import com.lanmenix.iot.common.model.dials.ServerFace;
import com.lanmenix.iot.common.model.dials.ServerFaceBean;
import com.lanmenix.iot.common.model.eventreminder.EventReminderConfig;
import com.lanmenix.iot.common.model.health.SportInfoForDevice;
import com.lanmenix.iot.common.model.sport.SportModeSort;
import com.lanmenix.iot.common.model.womenhealth.MenstrualNotifyConfig;
import com.lanmenix.iot.common.model.womenhealth.WomenHealthConfig;
import com.lanmenix.iot.common.remotecontroller.IotControllerHelper;
import com.lanmenix.iot.common.sevice.MusicMsgBean;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.InitParam;
import com.cylalia.ble.LocalDataManager;
import com.cylalia.ble.bluetooth.bt.GetBtMacAddressPresenter;
import com.cylalia.ble.bluetooth.device.BLEDevice;
import com.cylalia.ble.business.multidevice.ICommonListener;
import com.cylalia.ble.callback.BindCallBack;
import com.cylalia.ble.callback.ConnectCallBack;
import com.cylalia.ble.callback.ConnectFailedCauseCallBack;
import com.cylalia.ble.callback.DeviceControlAppCallBack;
import com.cylalia.ble.callback.DeviceParaChangedCallBack;
import com.cylalia.ble.dfu.BleDFUState;
import com.cylalia.ble.protocol.model.BasicInfo;
import com.cylalia.ble.protocol.model.DeviceChangedPara;
import com.cylalia.ble.protocol.model.FlashBinInfo;
import com.cylalia.ble.protocol.model.GpsPhoneState;
import com.cylalia.ble.protocol.model.PhoneVoice;
import com.cylalia.ble.protocol.model.SPO2Param;
import com.cylalia.ble.protocol.model.SupportFunctionInfo;
import com.cylalia.ble.protocol.model.TranDistanceToBle;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Device manager for one family of BLE watches and bands. It is itself the SDK listener for
 * control events (media, phone, find-phone, SOS) and for device parameter changes. Almost every
 * call works on the SDK's single current connection, so most state here is per manager, not per
 * device; the main exceptions are the per-MAC maps for health-event callbacks and flash info.
 */
public class IdoBraceletDMImpl extends BaseDeviceManager<BleDevice> implements IBraceletContract, DeviceControlAppCallBack.ICallBack, DeviceParaChangedCallBack.ICallBack {
    /**
     * One shared connect listener, created lazily by autoConnect, connect or startPair and
     * registered with BLEManager. Later calls do not create another; they retarget its device,
     * callback and isBindFlow, so only the most recent flow receives connection events.
     */
    volatile IdoConnectCallback connectCallback;
    /**
     * Bind listener of the current pairing attempt; each time pairing reaches the confirmation
     * step the old one is unregistered and replaced.
     */
    volatile IdoBindCallBack bindCallback;
    /**
     * Set by startDataSync and cleared by stopDataSync; sendCmdWithData passes it to the alarm
     * sync, so it may be null there.
     */
    volatile IDataResultCallback dataResultCallback;
    /**
     * Soft reference to the single handler that receives remote-control codes; every user checks
     * that get() is non-null before calling it.
     */
    volatile SoftReference<IBraceletContract.IRemoteCtrCmdHandler> remoteCmdHandler = new SoftReference<>(null);
    /**
     * The one pending pair or bind timeout on mHandler; startTimeout cancels the previous one
     * before posting a new one.
     */
    Runnable timeoutTask;
    /**
     * True from startPair until the first BREAK status of that pairing, which is absorbed instead
     * of being reported as an error.
     */
    private volatile boolean pairing = false;
    /**
     * Devices with an upgrade running: added by startOtaUpgrade and removed by IdoOtaCallback on
     * an outcome. Membership relies on BleDevice equals and hashCode.
     */
    private volatile Set<Device> otaDevices = new HashSet<>();
    /**
     * The upgrade currently running. A new upgrade cancels it first, and IdoOtaCallback sets it
     * back to null after success, prompt-success or failure.
     */
    IOtaHandler otaHandler;
    /**
     * dataType values of DeviceChangedPara that onChanged reacts to; 29 and 30 are also passed to
     * IDoGpsSportSyn and raise health events 3 and 4.
     */
    private final int dataTypeStartGps = 29;
    private final int dataTypeStopGps = 30;
    /**
     * Two pairs of sleep codes, A and B, that are handled identically: both start codes and both
     * end codes.
     */
    private final int dataTypeSleepStartA = 34;
    private final int dataTypeSleepEndA = 35;

    private final int dataTypeSleepStartB = 45;
    private final int dataTypeSleepEndB = 46;
    /**
     * Times in seconds since the epoch of the last sleep-start and sleep-end events that fell
     * inside their hour windows; zero means none yet, which makes the first event count as new.
     */
    private long sleepStartTime = 0;
    private long sleepEndTime = 0;
    /**
     * Whether the next in-window event may still fire a sleep health event; the flags are re-armed
     * only after the 6-hour or 7-hour gaps in the handlers.
     */
    private boolean firstStartSleep;
    private boolean firstEndSleep;
    /**
     * Sliding record of at most two markers for sleep-end detection: 1 for a start code seen, 2
     * for an end code seen.
     */
    private List<Integer> sleepEndTypes = new ArrayList<>();

    /**
     * Health-event listeners keyed by MAC; one per device, and a later getHealthEvent for the same
     * MAC replaces the earlier one.
     */
    private HashMap<String, IHealthEventCallback> healthEventCallbacks = new HashMap<>();

    FlashBinInfo currentFlashBinInfo = null;
    /**
     * Per-MAC cache of flash-bind info used by isBraceletConnected; it is filled lazily from
     * SPUtils.
     */
    Map<String, FlashBinInfo> flashBinInfos = new ConcurrentHashMap<>();

    @Override
    public void registed(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
        BLEManager.onApplicationCreate((Application) context.getApplicationContext());
        InitParam param = new InitParam();
        param.log_save_path = LogPath.bleSdkDir;
        param.isEnableLog = LibApp.isDebug;
        BLEManager.init(param);
        LogUtil.debugAndSave("param.isEnableLog==" + LibApp.isDebug + "\tparam.log_save_path==" + LogPath.bleSdkDir, LogPath.logDir);
        BLEManager.registerDeviceControlAppCallBack(this);
        BLEManager.registerDeviceParaChangedCallBack(this);

        List<String> bindList = LocalDataManager.getBindMacAddressList();
        // Mirrors the SDK's bound MAC list into preferences under "bind_devices", so the app's
        // copy matches the SDK's at start-up.
        SPUtils.put("bind_devices", GsonUtil.toJson(bindList));
        LogUtil.debugAndSave("初始化手环manager=" + GsonUtil.toJson(bindList), LogPath.logDir);
        //触发一下数据同步类的初始化
        SyncDataCmdProcessor.getInstance();
    }

    /**
     * Last media command sent by onControlEvent: 3001 after START, 3002 after PAUSE or STOP, and 0
     * before any event. It decides what the next START does.
     */
    private int lastRemoteCmd;
    @Override
    public void pushDeviceConfig2(BleDevice device, IConfig config, IPushCallback callback) {
        LogUtil.debugCallerAndSave("ido----pushDeviceConfig --" + config, LogPath.syncDir);
        if (config instanceof SportModeSort) {
            // The V3 sport-sort command is used only when the cached function table exists and has
            // both the application-centre and v3 sport-type flags; if the table is missing or
            // either flag is off, the legacy command is sent.
            SupportFunctionInfo supportFunctionInfo = LocalDataManager.getSupportFunctionInfo();
            if (null != supportFunctionInfo && supportFunctionInfo.ex_table_main10_application_center && supportFunctionInfo.ex_table_main7_v3_sports_type) {
                IDoSDKWrapper.setSportSortV3((SportModeSort) config, callback);
            } else {
                IDoSDKWrapper.setSportSort((SportModeSort) config, callback);
            }
        } else if (config instanceof DialPlateConfig) {
            IDoSDKWrapper.pushConfig((DialPlateConfig) config, callback);
        } else if (config instanceof LongSit) {
            IDoSDKWrapper.pushConfig((LongSit) config, callback);
        } else if (config instanceof HeartRateMode) {
            IDoSDKWrapper.pushConfig((HeartRateMode) config, callback);
        } else if (config instanceof BloodOxygenCheckBen) {
            BloodOxygenCheckBen data = (BloodOxygenCheckBen) config;
            IDoSDKWrapper.pushConfig(data, callback);
            // The log is written as soon as pushConfig returns, not when the device acknowledges.
            LogUtil.debugCallerAndSave("血氧检测同步给手表成功，开关状态isOpen是："+data.isOpen(), LogPath.syncDir);
        } else if (config instanceof DoNotDisturb) {
            IDoSDKWrapper.pushConfig((DoNotDisturb) config, callback);
        } else if (config instanceof SportTypeDomain) {
            IDoSDKWrapper.pushConfig((SportTypeDomain) config, callback);
        } else if (config instanceof UpHandGesture) {
            IDoSDKWrapper.pushConfig((UpHandGesture) config, callback);
        } else if (config instanceof ActivitySwitchBean) {
            IDoSDKWrapper.pushConfig((ActivitySwitchBean) config, callback);
        } else if (config instanceof GoalDomain) {
            GoalDomain data = (GoalDomain) config;
            IDoSDKWrapper.pushConfig(data, callback);
            LogUtil.debugCallerAndSave("目标达成提醒同步给手表成功，内容是："+data.toString(), LogPath.syncDir);
        } else if (config instanceof ScreenBrightness) {
            IDoSDKWrapper.pushConfig((ScreenBrightness) config, callback);
        } else if (config instanceof SwitchConfig) {
            IDoSDKWrapper.pushConfig((SwitchConfig) config, callback);
        } else if (config instanceof HeartRateBean) {
            IDoSDKWrapper.pushConfig((HeartRateBean) config, callback);
        } else if (config instanceof Units) {
            // Units, MusicMsgBean, HeartCheckBean and WeatherDomain are pushed together with the
            // device as well as the config.
            IDoSDKWrapper.pushConfig(device, (Units) config, callback);
        } else if (config instanceof DrinkWaterReminderBean) {
            IDoSDKWrapper.pushConfig((DrinkWaterReminderBean) config, callback);
        } else if (config instanceof UserInfoDomain) {
            IDoSDKWrapper.pushConfig((UserInfoDomain) config, callback);
        } else if (config instanceof MenuList) {
            IDoSDKWrapper.pushConfig((MenuList) config, callback);
        } else if (config instanceof AlarmRemindConfig) {
            IDoSDKWrapper.pushConfig((AlarmRemindConfig) config, callback);
        } else if (config instanceof ScreenDisplayConfig) {
            IDoSDKWrapper.pushConfig((ScreenDisplayConfig) config, callback);
        } else if (config instanceof MusicMsgBean) {
            IDoSDKWrapper.pushConfig(device, (MusicMsgBean) config, callback);
        } else if (config instanceof HeartCheckBean) {
            IDoSDKWrapper.pushConfig(device, (HeartCheckBean) config, callback);
        } else if (config instanceof WeatherDomain) {
            IDoSDKWrapper.pushConfig(device, (WeatherDomain) config, callback);
        }else if (config instanceof SystemTimeConfig) {
            IDoSDKWrapper.pushSystemTime((SystemTimeConfig) config, device, callback);
        }else if (config instanceof CommonJsonConfig) {
            IDoSDKWrapper.pushConfig((CommonJsonConfig) config, callback);
        } else if(config instanceof SyncDeviceSttingsConfig){
            // Triggers a settings sync for the device; the push callback is not passed on, so the
            // caller gets no ack from this path.
            IDoSDKWrapper.syncDeviceSettings(device);
        } else if (config instanceof IotConfigsBean) {
            IDoSDKWrapper.pushConfig((IotConfigsBean)config,callback);
        } else if (config instanceof IotConfigBean) {
            IDoSDKWrapper.pushConfig((IotConfigBean)config,callback);
        } else if (config instanceof IotControlBean){
            IDoSDKWrapper.pushConfig((IotControlBean)config,callback);
        } else if (config instanceof WomenHealthConfig) {
            IDoSDKWrapper.pushConfig((WomenHealthConfig) config, callback);
        } else if (config instanceof ScreenPagesConfig) {
            IDoSDKWrapper.pushConfig((ScreenPagesConfig) config, callback);
        } else if (config instanceof EventReminderConfig) {
            IDoSDKWrapper.pushConfig((EventReminderConfig) config, callback);
        } else if (config instanceof ContactDataConfig) {
            IDoSDKWrapper.pushConfig((ContactDataConfig) config, callback);
        } else if (config instanceof MenstrualNotifyConfig) {
            IDoSDKWrapper.pushConfig((MenstrualNotifyConfig) config, callback);
        } else if (config instanceof DeviceCertifications){
            IDoSDKWrapper.pushConfig((DeviceCertifications) config, callback);
        }  else if (config instanceof NotificationConfig) {
           // The device's Bluetooth name must be non-null; the name must equal the secondary-watch
           // name for anything to be sent.
           if (device.getBluetoothName().equals(WearGlobal.idoWatchSecondary)) {
               IDoSDKWrapper.pushNotificationConfig();
           }
        } else {
            // Unsupported config types end here; with a null callback they are silently ignored.
            if (null != callback) {
                callback.onPushError(null);
            }
        }
    }

    @Override
    public void pushMessageNotification(BleDevice device, MessageNotification message, IPushCallback callback) {
        MessageNotification.NotificationType type = message.getType();
        if (type == MessageNotification.NotificationType.INCALL) {
            IDoSDKWrapper.pushIncomingCall(callback, message);
        } else if (type == MessageNotification.NotificationType.REBOOT) {
            IDoSDKWrapper.rebootDevice(callback, message);
        } else if (type == MessageNotification.NotificationType.WEATHER) {
            if (device.getBluetoothName().equals(WearGlobal.idoWatchPrimary)) {
                IDoSDKWrapper.pushWeather(callback, message);
            }
        } else if (type == MessageNotification.NotificationType.OUT_CALL) {
            LogUtil.debugAndSave("ignore out call notification", LogPath.notificationDir);
        } else {
            // 消息推送
            IDoSDKWrapper.pushMessage(callback, message);
        }
    }

    @Override
    public void notifyResult(BleDevice device, IResultCallback.IResultData callback) {
        // Asks the dial wrapper for the device's dial information; the result reaches the caller
        // through the given callback.
        IDoDialWrapper.getInstance().getDialPlateInfo(device, callback);
    }

    @Override
    public void pushServerFaces(BleDevice device, ServerFaceBean setServerFace, List<ServerFaceBean> serverFaces, IResultCallback.IResultData callback) {
       // Picks the user face id when it is non-zero and otherwise the system dial id. Example:
       // faceUserId 0 and systemDialId 5 passes 5.
       if (setServerFace.getFaceUserId()!=0){
           IDoDialWrapper.getInstance().deleteDial(setServerFace.getFaceUserId(), callback);
       }else
       IDoDialWrapper.getInstance().deleteDial(setServerFace.getSystemDialId(), callback);
    }
    
    @Override
    public void removeServerFaces(BleDevice device, ServerFaceBean removeServerFace, List<ServerFaceBean> serverFaces, IResultCallback.IResultData callback) {
        // Same id choice as pushServerFaces: faceUserId 12 is used as is, and 0 falls back to the
        // system dial id.
        if (removeServerFace.getFaceUserId()!=0){
            IDoDialWrapper.getInstance().applyDial(removeServerFace.getFaceUserId(), callback);
        }else
            IDoDialWrapper.getInstance().applyDial(removeServerFace.getSystemDialId(), callback);
    }


    @Override
    public void pushFaceList(BleDevice device, List<ServerFaceBean> allList, IResultCallback.IResultData callback) {
        // Hands the whole dial list to the wrapper for ordering on the device.
        IDoDialWrapper.getInstance().sortDials(device, allList, callback);
    }

    @Override
    public void pushHealthDataSync(BleDevice device, HealthDataSyncCmd cmd, IPushCallback callback) {
        Object data = new Object();
        switch (cmd) {
            case TYPE_UNITS:
                com.cylalia.ble.protocol.model.Units ido = LocalDataManager.getUnits();
                if (null != ido) {
                    // Copies the SDK units field by field into the app's Units model.
                    data = new Units(ido.dist, ido.weight, ido.temp, ido.stride, ido.language, ido.timeMode, ido.strideRun, ido.strideGPSCal, ido.weekStartDate);
                } else {
                    data = null;
                }
                break;
            case TYPE_BASIC_INFO:
                BasicInfo basicInfo = LocalDataManager.getBasicInfo();
                if (null != basicInfo) {
                    data = new com.lanmenix.iot.common.model.BasicInfo(basicInfo.deivceId,
                            basicInfo.firmwareVersion, basicInfo.battStatus, basicInfo.mode, basicInfo.pairFlag, basicInfo.reboot, basicInfo.energe,
                            basicInfo.bind_confirm_method, basicInfo.bind_confirm_timeout, basicInfo.platform);
                } else {
                    data = null;
                }
                break;
            case TYPE_SUPPORT_INFO:
                SupportFunctionInfo supportFunctionInfo = LocalDataManager.getSupportFunctionInfo();
                if (null != supportFunctionInfo) {
                    // Converts between the SDK and contract SupportFunctionInfo classes through a
                    // JSON round trip, so only fields whose names match carry over.
                    String json = GsonUtil.toJson(supportFunctionInfo);
                    data = GsonUtil.fromJson(json, com.lanmenix.iot.bracelet.contract.model.SupportFunctionInfo.class);
                } else {
                    data = null;
                }
                break;
            case TYPE_GET_DEVICE_SPO2:
                com.cylalia.ble.protocol.model.SPO2Param spO2Param = LocalDataManager.getSpO2Param();
                // With no cached SpO2 parameters a default SPO2Param is used, so the reported open
                // state comes from its default onOff.
                if (null == spO2Param) {
                    spO2Param = new SPO2Param();
                }
                BloodOxygenCheckBen checkEntity = new BloodOxygenCheckBen();
                // Open only when onOff equals 0xAA exactly; any other value reads as closed. The
                // interval is fixed at 5 and not read from the device.
                checkEntity.setOpen(spO2Param.onOff == 0xAA);
                checkEntity.setInterval(5);
                data = checkEntity;
                break;
            default:
                break;
        }
        if (null != callback) {
            callback.onPushAck(data);
        }
    }

    /**
     * Waits for the SDK's unbind result, with a main-looper timeout that is treated as failure.
     * Both outcomes notify the caller, disconnect and cancel sync; failure also force-unbinds
     * locally, so the app ends up unbound either way.
     */
    private static class unBindCallBack implements ICommonListener {
        SoftReference<IUnbindCallback> callbackRef;
        BleDevice device;

        /**
         * Each instance owns its own handler, so clearing it here removes only this unbind's
         * timeout.
         */
        Handler handler = new Handler(Looper.getMainLooper());

        public unBindCallBack(BleDevice device, IUnbindCallback callback) {
            this.device = device;
            this.callbackRef = new SoftReference<>(callback);
        }

        /**
         * Default timeout of 8000 ms, that is 8 seconds.
         */
        public unBindCallBack withDefaultTimeout() {
            withTimeout(8000);
            return this;
        }

        public unBindCallBack withTimeout(int time) {
            // If the SDK gives no answer within the delay, the posted task runs the failure path
            // with an empty message.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onFailed("");
                }
            }, time);
            return this;
        }

        @Override
        public void onSuccess(String s) {
            // The timeout is removed first so a late timeout cannot run onFailed after a success
            // has already been reported.
            handler.removeCallbacksAndMessages(null);
            callbackRef.get().onUnbind(device);
            BLEManager.disConnect();
            LogUtil.debugAndSave("unBindCallBack: " + IDoSDKWrapper.isBind(device.getMac()), LogPath.bindDir);
            SyncDataCmdProcessor.getInstance().cancelSync(device);
        }

        @Override
        public void onFailed(String s) {
            handler.removeCallbacksAndMessages(null);
            callbackRef.get().onUnbind(device);
            BLEManager.disConnect();
            // After the disconnect, forceUnbind drops the SDK's local binding of this MAC even
            // though the device itself never confirmed.
            BLEManager.forceUnbind(device.getMac());
            SyncDataCmdProcessor.getInstance().cancelSync(device);
        }
    }

    @Override
    public boolean autoConnectDevice(BleDevice device, IConnectCallback connectCallback) {
        return autoConnect((BleDevice) device, connectCallback);
    }

    /**
     * Always returns true; the outcome arrives through callback. The shared connect listener is
     * created and registered only if none exists. If a different bound device was the last one
     * connected, the request is refused at once with CONNECT_FAIL. Otherwise the listener is
     * pointed at this device and the SDK auto-connect starts.
     */
    public boolean autoConnect(BleDevice device,IConnectCallback callback) {
        if (connectCallback == null) {
            connectCallback = new IdoConnectCallback(this, callback, device, false);
            BLEManager.registerConnectCallBack(connectCallback);
            BLEManager.registerConnectFailedCauseCallBack(connectCallback);
        }
        List<String> bindMacAddressList = LocalDataManager.getBindMacAddressList();
        BLEDevice lastConnectDevice = LocalDataManager.getLastConnectedDeviceInfo();
        // Refuses when the last connected device exists, has another MAC and is still in the bind
        // list. Example: last A bound, request B leads to CONNECT_FAIL; if A has been unbound, B
        // goes ahead.
        if (null != lastConnectDevice
                && !TextUtils.equals(lastConnectDevice.mDeviceAddress, device.getMac())
                && bindMacAddressList != null
                && bindMacAddressList.contains(lastConnectDevice.mDeviceAddress)){
            LogUtil.debugAndSave(device.getMac() + "is not last connected device", LogPath.bindDir);
            callback.onStatusChanged(device, ConnectStatus.CONNECT_FAIL);
        }else {
            // updateDevice remembers the old target as previousDevice; isBindFlow false lets
            // onConnectSuccess report CONNECTED for bound devices.
            connectCallback.updateDevice(device);
            connectCallback.isBindFlow = false;
            connectCallback.callback = callback;
            try {
                BLEManager.autoConnect(device.getMac());
            } catch (Exception e) {
                // 连接抛出异常时按连接失败回调
                connectCallback.onConnectFailed();
            }
        }
        return true;
    }

    @Override
    public boolean connectDevice(BleDevice device, IConnectCallback callback) {
        return connect((BleDevice) device, callback);
    }

    public boolean connect(BleDevice device, IConnectCallback callback) {
        // The base-class step runs before any check, including for devices that are already
        // connected.
        super.connectDevice(device, callback);
        // When already connected, the caller is told CONNECTED at once and true is returned
        // without touching the link.
        if (isBraceletConnected(device)) {
            if (callback != null) {
                callback.onStatusChanged(device, ConnectStatus.CONNECTED);
            }
            return true;
        }
        LogUtil.debugAndSave("connectDevice-----stopTranCommonFile", LogPath.bindDir);
        // Before a new connection, running file transfers, syncs and scans are stopped; the
        // secondary watch keeps its activity, config and health syncs running.
        BLEManager.stopTranCommonFile();
        BLEManager.stopTranAgpsFile();
        if (!device.getBluetoothName().equals(WearGlobal.idoWatchSecondary)) {
            BLEManager.stopSyncActivityData();
            BLEManager.stopSyncConfigInfo();
            BLEManager.stopSyncHealthData();
        }
        BLEManager.stopSyncV3Health();
        BLEManager.stopScanDevices();

        LogUtil.debugAndSave("ido----connectDevice", LogPath.bindDir);
        // Reuses the shared listener by retargeting it, or creates and registers one on first use.
        if (connectCallback != null) {
            connectCallback.updateDevice(device);
            connectCallback.isBindFlow = false;
            connectCallback.callback = callback;
        } else {
            connectCallback = new IdoConnectCallback(this, callback, device, false);
            BLEManager.registerConnectCallBack(connectCallback);
            BLEManager.registerConnectFailedCauseCallBack(connectCallback);
        }

        // If this is the last connected device and GATT is still up, returns true without
        // reconnecting and without calling the callback.
        if (IDoSDKWrapper.isLastConnectedDevice(device.getMac())
                && BLEManager.getGattConnectStatus()){
            LogUtil.debugAndSave("gatt connected for device " + device, LogPath.bindDir);
            return true;
        }
        //尝试利用sdk的自动连接功能
        Runnable autoConnectTask = new Runnable() {
            int count = 0;

            @Override
            public void run() {
                LogUtil.debugAndSave("delay connect " + count, LogPath.bindDir);
                //最多延迟重试两次
                if (count < 2 && BLEManager.isConnected() && !isBraceletConnected(device)) {
                    count++;
                    ThreadUtil.runOnMainThreadDelayed(this, 3 * 1000);
                } else {
                    BLEManager.autoConnect(device.getMac());
                }
            }
        };
        BLEDevice lastConnectedDevie = LocalDataManager.getLastConnectedDeviceInfo();
        LogUtil.debugAndSave("ido----autoConnect " +
                "connect==" + isBraceletConnected(device) + "  " +
                "lastConnectedDevie=" + (lastConnectedDevie == null ? "null" : lastConnectedDevie.toString()) + "  " +
                "curDevice=" + device.getMac(), LogPath.bindDir);
        // The first run happens synchronously on the caller's thread; retries run on the main
        // thread. false means the result will come later through the listener.
        autoConnectTask.run();
        return false;
    }

    @Override
    public void disconnectDevice(BleDevice device, IUnbindCallback callback) {
        disconnect((BleDevice) device, callback);
    }

    /**
     * Drops the link and cancels sync but leaves the binding in place; the callback is told right
     * away, without waiting for the disconnect.
     */
    public void disconnect(BleDevice device, IUnbindCallback unbindCallback) {
        BLEManager.disConnect();
        SyncDataCmdProcessor.getInstance().cancelSync(device);
        if (null != unbindCallback) {
            unbindCallback.onUnbind(device);
        }
    }

    @Override
    public void disconnectDevice2(BleDevice device,IUnbindCallback callback) {
        // The second disconnect entry performs a full unbind rather than a plain disconnect.
        unbind((BleDevice) device,callback);
    }

    @Override
    public void listenStatus(BleDevice device, IStatusCallback callback) {
        listenDeviceStatus((BleDevice) device, callback);
    }

    public void listenDeviceStatus(BleDevice device,IStatusCallback callback) {
        // The base class stores the callback in mStatusCallbackList, which callStatusListeners
        // reads when the shared listener has no direct callback.
        super.listenStatus(device,callback);
        LogUtil.debugAndSave("xyc", "ido listenStatus : " + device.getMac() + " ==> callback = " + callback);
    }

    /**
     * Stops any upgrade first. With the device connected, transfers, syncs, scanning and AGPS are
     * stopped and the device is asked to unbind, with the caller notified by unBindCallBack within
     * about 8 s. Offline, the caller is notified at once and the binding is dropped locally, so
     * unbindCallback must be non-null on that path.
     */
    public void unbind(BleDevice device, IUnbindCallback unbindCallback) {
        stopOtaUpgrade(device);
        if (isBraceletConnected(device)) {
            BLEManager.stopTranCommonFile();
            LogUtil.debugAndSave("unBind-----stopTranCommonFile", LogPath.bindDir);
            BLEManager.stopTranAgpsFile();
            if (!device.getBluetoothName().equals(WearGlobal.idoWatchSecondary)) {
                BLEManager.stopSyncActivityData();
                BLEManager.stopSyncConfigInfo();
            }
            SyncDataCmdProcessor.getInstance().cancelSync(device);
            BLEManager.stopSyncV3Health();
            BLEManager.stopScanDevices();
            AgpsHandler.getInstance().release();
            BLEManager.unbind(device.getMac(), new unBindCallBack(device, unbindCallback)
                    .withDefaultTimeout());
            LogUtil.debugAndSave("unBind:" + "deviceConnected " + IDoSDKWrapper.isBind(device.getMac()), LogPath.bindDir);
        } else {
            unbindCallback.onUnbind(device);
            BLEManager.disConnect();
            BLEManager.forceUnbind(device.getMac());
            LogUtil.debugAndSave("unbindDevice:" + "deviceDisConnected " + IDoSDKWrapper.isBind(device.getMac()), LogPath.bindDir);
            SyncDataCmdProcessor.getInstance().cancelSync(device);
        }
    }

    @Override
    public void onChanged(DeviceChangedPara para) {
        int type = para.dataType;
        LogUtil.debugAndSave("deviceChangedPara ==" + para.toString(), LogPath.syncDir);
        if (para.dataType == 0) {
            if (para.doNotDisturb == 8) {
                EventBusHelper.post(new NotificationMessage(211));
            }
            int doNotDisturb = para.doNotDisturb;
            if (doNotDisturb == 1) {
                BLEDevice lastConnectedDeviceInfo = LocalDataManager.getLastConnectedDeviceInfo();
                // The change carries no device, so the device is rebuilt from the last connected
                // device info; sendCmdWithData acts only on ALARM.
                BleDevice bleDevice = new BleDevice(lastConnectedDeviceInfo.mDeviceAddress, lastConnectedDeviceInfo.mDeviceName);
                sendCmdWithData(bleDevice, HealthDataSyncCmd.ALARM, null);
            }
            if (doNotDisturb == 2) {
                BLEDevice lastConnectedDeviceInfo = LocalDataManager.getLastConnectedDeviceInfo();
                BleDevice bleDevice = new BleDevice(lastConnectedDeviceInfo.mDeviceAddress, lastConnectedDeviceInfo.mDeviceName);
                sendCmdWithData(bleDevice, HealthDataSyncCmd.ALARM, null);
            }
            if (doNotDisturb == 3) {
                BLEDevice lastConnectedDeviceInfo = LocalDataManager.getLastConnectedDeviceInfo();
                BleDevice bleDevice = new BleDevice(lastConnectedDeviceInfo.mDeviceAddress, lastConnectedDeviceInfo.mDeviceName);
                sendCmdWithData(bleDevice, HealthDataSyncCmd.ALARM, null);
            }
            if (doNotDisturb == 16) {// 收到手表同步IOT控制列表
                LogUtil.debugAndSave("IDo, 收到同步Iot控制列表请求", LogPath.syncDir);
                BLEDevice lastConnectedDeviceInfo = LocalDataManager.getLastConnectedDeviceInfo();
                BleDevice bleDevice = new BleDevice(lastConnectedDeviceInfo.mDeviceAddress, lastConnectedDeviceInfo.mDeviceName);
                IotControllerHelper.syncIotControlList(bleDevice);
            }
            if (doNotDisturb == 32) {
                IDoSDKWrapper.onDeviceParaFlag32();
            }
            if (doNotDisturb == 64) {
                IDoSDKWrapper.onDeviceParaFlag64();
            }
        }

        // GPS-related codes 29, 30, 38, 39 and 40 are forwarded with the last connected MAC.
        // notifyType 3 is sent as state 0 and every other value as is, for example 1 stays 1.
        if(type == dataTypeStartGps ||
                type == dataTypeStopGps ||
                type == 40 || type == 39 ||
                type == 38){
            BLEDevice lastConnectedDeviceInfo = LocalDataManager.getLastConnectedDeviceInfo();
            int gpsState = para.notifyType == 3 ? 0 : para.notifyType;
            IDoGpsSportSyn.getInstance().sendSportState(lastConnectedDeviceInfo.mDeviceAddress,para.dataType,gpsState);
        }

        // Start codes go to handleSleepStart here and also into handleSleepEnd below, because end
        // detection counts starts as well as ends.
        if (type == dataTypeSleepStartA || type == dataTypeSleepStartB) {
            handleSleepStart();
        }

        if (type == dataTypeSleepStartA || type == dataTypeSleepStartB
                || type == dataTypeSleepEndA || type == dataTypeSleepEndB) {
            handleSleepEnd(type);
        }

        // GPS start raises health event 3 and GPS stop event 4; the two types exclude each other.
        if (type == dataTypeStartGps) {
            notifyHealthEvent(3);
        }
        else if (type == dataTypeStopGps){
            notifyHealthEvent(4);
        }
    }

    /**
     * 睡眠开始
     * 晚上8点-第二天凌晨1点第一次收到该条命令时执行
     */
    private void handleSleepStart() {
        // Fires health event 1 at most once per night. Only events between 20:00 and 01:59 local
        // time count, and the first of them after a gap of more than 6 hours re-arms the flag.
        // Example: events at 21:00 and 21:30 fire once, at 21:00; the next night's 21:00 is over 6
        // h later and fires again.
        long currentTime = System.currentTimeMillis() / 1000;
        String formatHour = DateUtil.formatMillis(currentTime * 1000, "HH");
        int hour = Integer.parseInt(formatHour);
        LogUtil.debugAndSave("sleepStartAction--->CurrentTime:" + currentTime + "   mSleepStartTime:" + sleepStartTime + "   hour:" + hour, LogPath.logDir);
        if ((hour >= 20 && hour <= 24) || (hour <= 1)) {    //晚上八点到凌晨一点之间执行
            LogUtil.debugAndSave("sleepStartAction--->isFirstStartSleep:" + firstStartSleep, LogPath.logDir);
            // 6 * 60 * 60 = 21600 seconds; the zero initial time makes the very first in-window
            // event count as a new night.
            if (currentTime - sleepStartTime > 6 * 60 * 60) {
                firstStartSleep = true;
            }
            if (firstStartSleep) {
                firstStartSleep = false;
                notifyHealthEvent(1);
            }
            // Updated on every in-window event, even when nothing fires, so steady events less
            // than 6 h apart never re-arm the flag.
            sleepStartTime = currentTime;
        }
    }

    /**
     * 睡眠结束
     */
    private void handleSleepEnd(int type) {
        // Fires health event 2 when two identical markers in a row arrive between 05:00 and 11:59.
        // A gap of more than 7 hours (25200 s) re-arms detection and clears the list. Example: end
        // at 07:00 gives [2]; start at 07:05 gives [2,1], which differ, so it becomes [1]; start
        // at 07:10 gives [1,1], which fires.
        long currentTime = System.currentTimeMillis() / 1000;
        String formatHour = DateUtil.formatMillis(currentTime * 1000, "HH");
        int hour = Integer.parseInt(formatHour);
        LogUtil.debugAndSave("sleepEndAction--->CurrentTime:" + currentTime + "     mSleepEndTime:" + sleepEndTime + "   hour:" + hour + "    type:" + type, LogPath.logDir);
        if (hour >= 5 && hour <= 11) {
            LogUtil.debugAndSave("sleepEndAction---> isFirstEndSleep:" + firstEndSleep, LogPath.logDir);
            if (currentTime - sleepEndTime > 7 * 60 * 60) {
                firstEndSleep = true;
                sleepEndTypes.clear();
            }
            if (firstEndSleep) {
                if (type == dataTypeSleepStartA || type == dataTypeSleepStartB) {
                    sleepEndTypes.add(1);
                } else if (type == dataTypeSleepEndA || type == dataTypeSleepEndB) {
                    sleepEndTypes.add(2);
                }
                // The list never holds more than two entries: differing markers drop the older
                // one, and matching markers fire and clear the list.
                if (sleepEndTypes.size() >= 2) {
                    int before = sleepEndTypes.get(0);
                    int after = sleepEndTypes.get(1);
                    if (before != after) {//前后不一致，把前面一个删除
                        sleepEndTypes.remove(0);
                    } else {
                        //连续两次一致，睡眠结束
                        notifyHealthEvent(2);
                        sleepEndTypes.clear();
                        // After firing, no further event 2 is raised until an in-window event
                        // arrives more than 7 h after the previous one.
                        firstEndSleep = false;
                    }
                }
            }
            // Updated on every in-window call, fired or not, just like the start time.
            sleepEndTime = currentTime;
        }
    }


    private void notifyHealthEvent(int type) {
        // Looks up the listener by the last connected device's address and passes a null payload;
        // with no listener for that MAC the event is dropped. Types used here are 1 and 2 for
        // sleep and 3 and 4 for GPS.
        BLEDevice lastConnectedDeviceInfo = LocalDataManager.getLastConnectedDeviceInfo();
        BleDevice bleDevice = new BleDevice(lastConnectedDeviceInfo.mDeviceAddress, lastConnectedDeviceInfo.mDeviceName);
        if (healthEventCallbacks.containsKey(lastConnectedDeviceInfo.mDeviceAddress)) {
            healthEventCallbacks.get(lastConnectedDeviceInfo.mDeviceAddress).onHealthEvent(bleDevice, type, null);
        }
    }

    @Override
    public void onControlEvent(DeviceControlAppCallBack.DeviceControlEventType deviceControlEventType, int i) {
        // Without a live remote-control handler every control event is ignored after logging.
        if (remoteCmdHandler == null || remoteCmdHandler.get() == null) {
            LogUtil.debugCallerAndSave("mRcCtrlCmdHandler is null or mRcCtrlCmdHandler.get() is null", LogPath.notificationDir);
            return;
        }
        LogUtil.saveVerbose("onControlEvent == " + deviceControlEventType.toString() + "\ti===" + i);

        switch (deviceControlEventType) {
            // START first reports the phone's music volume and maximum to the watch, then sends a
            // play or pause code.
            case START:
                //发送音量
                AudioManager audioMgr = (AudioManager) LibApp.getContext().getSystemService(Context.AUDIO_SERVICE);
                if(audioMgr!=null ){
                    PhoneVoice phoneVoice = new PhoneVoice();
                    phoneVoice.total_voice = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    phoneVoice.now_voice = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                    LogUtil.debugAndSave("audioManager ---- 播放时下发手机音量给手表 phoneVoice = "+phoneVoice.toString(), LogPath.pushDir);
                    BLEManager.setPhoneVoice(phoneVoice);

                }
                // After a PAUSE or STOP, START always sends 3001. Otherwise it toggles on the
                // phone's state: music playing sends 3002, silent sends 3001. With no AudioManager
                // and no earlier pause, nothing is sent.
                if(lastRemoteCmd == 3002){
                    //开始播放
                    remoteCmdHandler.get().onRemoteCmd(3001);
                }else if (audioMgr != null) {
                    if (audioMgr.isMusicActive()) {
                        // 暂停播放
                        remoteCmdHandler.get().onRemoteCmd(3002);
                    } else {
                        // 开始播放
                        remoteCmdHandler.get().onRemoteCmd(3001);
                    }
                }
                // Set to 3001 even when no command went out, so the next START after such a case
                // toggles on the playback state.
                lastRemoteCmd = 3001;
                break;
            // PAUSE falls through into STOP, and both send 3002 and record it.
            case PAUSE:
                // 暂停播放
            case STOP:
                // 停止播放
                remoteCmdHandler.get().onRemoteCmd(3002);
                lastRemoteCmd = 3002;
                break;
            case NEXT:
                // 下一曲
                remoteCmdHandler.get().onRemoteCmd(3004);
                break;
            case PREVIOUS:
                // 上一曲
                remoteCmdHandler.get().onRemoteCmd(3003);
                break;
            case VOLUME_UP:
                // 音量加
                remoteCmdHandler.get().onRemoteCmd(4001, null);
                break;
            case VOLUME_DOWN:
                // 音量减
                remoteCmdHandler.get().onRemoteCmd(4002, null);
                break;
            case ANSWER_PHONE:
                // 接电话
                remoteCmdHandler.get().onRemoteCmd(1096);
                break;
            case REJECT_PHONE:
                // 挂电话或拒电话
                remoteCmdHandler.get().onRemoteCmd(1097);
                break;
            case PHONE_SILENCE:
                // 电话静音
                remoteCmdHandler.get().onRemoteCmd(1098);
                break;
        }
    }

    @Override
    public void onFindPhone(boolean b, long l) {
        // true maps to 2000 and false to 2001; the long argument is not passed on.
        if (remoteCmdHandler.get() != null)
            remoteCmdHandler.get().onRemoteCmd(b ? 2000 : 2001);
    }

    @Override
    public void onOneKeySOS(boolean b, long l) {
        // sos
        if (remoteCmdHandler.get() != null)
            remoteCmdHandler.get().onRemoteCmd(5000);
    }

    @Override
    public void onAntiLostNotice(boolean b, long l) {
        // 防丢器提醒
    }

    @Override
    public void initDevice(BleDevice device) {
        // Asks the SDK to start its find-device action; the device argument is not used.
        BLEManager.startFindDevice();
    }

    public void setGpsPhoneState(BleDevice device, boolean isAllow) {
        GpsPhoneState gpsPhoneState = new GpsPhoneState();
        // The SDK state is 1 when allowed and 2 when not.
        gpsPhoneState.state = isAllow ? 1 : 2;
        BLEManager.setGpsPhoneState(gpsPhoneState);
    }

    @Override
    public void getFirmwareVersion(BleDevice device, IFirmwareVersionCallback callback) {
        fetchFirmwareVersion((BleDevice) device, callback);
    }

    /**
     * After the base step, the version is taken from a device-info fetch and passed on as a
     * string. fetchDeviceInfo does not pass its isSync flag on, so the true here has no effect.
     */
    public void fetchFirmwareVersion(BleDevice device, IFirmwareVersionCallback versionCallback) {
        super.getFirmwareVersion(device, versionCallback);
        fetchDeviceInfo(device, true, new IBraceletContract.IDeviceInfoCallback() {
            @Override
            public void onDeviceInfoFetch(DeviceInfo deviceInfo) {
                versionCallback.onVersionInfo(String.valueOf(deviceInfo.getFirmwareVersion()));
            }
        });
    }

    public boolean isOtaInProgress(BleDevice device) {
        // Relies on BleDevice equals and hashCode, like the other uses of otaDevices.
        return otaDevices.contains(device);
    }

    public boolean startOtaUpgrade(final BleDevice device, final File file, final IOTACallback callback) {
        // Cancels data sync and marks the device before the upgrade starts, and cancels any
        // upgrade already running. The vendor key decides the handler: a key containing BAND in
        // any case starts IdoOtaHandler on a tagged thread, otherwise TouchgOtaHandler starts on
        // the caller's thread. Always returns true; results arrive through IdoOtaCallback.
        LogUtil.debugCallerAndSave("mystate 开始ota升级 mac:" + device, LogPath.dfuDir);
        SyncDataCmdProcessor.getInstance().cancelSync(device);
        otaDevices.add(device);
        if (otaHandler != null) {
            otaHandler.cancel();
        }
        // getVendorKey must be non-null.
        if (device.getVendorKey().toUpperCase().contains("BAND")) {
            ThreadUtil.runWithTag(new Runnable() {
                @Override
                public void run() {
                    // otaHandler is assigned on the tagged thread, so for a short time after this
                    // method returns it may still hold null or the cancelled handler.
                    otaHandler = new IdoOtaHandler(device, file,
                            new IdoOtaCallback(device, IdoBraceletDMImpl.this, callback));
                    otaHandler.start();
                }
            }, "BAND");
        } else {
            otaHandler = new TouchgOtaHandler(device, file,
                    new IdoOtaCallback(device, this, callback));
            otaHandler.start();
        }
        return true;
    }

    @Override
    public boolean startOta(BleDevice device, File file, IOTACallback callback) {
        return startOtaUpgrade((BleDevice) device, file, callback);
    }

    @Override
    public boolean stopOta(BleDevice device) {
        return stopOtaUpgrade((BleDevice) device);
    }

    public void transferAgpsFiles(BleDevice device, Map<String, File> paths, IAgpsCallBack.AgpsTransCallBack callBack) {
        // The primary watch gets the full AGPS update followed by a status query; any other device
        // gets each file sent on its own, in the map's iteration order.
        if (WearGlobal.idoWatchPrimary.equals(device.getName())) {
            AgpsHandler.getInstance().startAgpsUpdate(device, paths, mContext, callBack);
            AgpsHandler.getInstance().queryGpsStatus();
        } else {
            for (File path : paths.values()) {
                AgpsHandler.getInstance().sendAgpsFile(path, callBack);
            }
        }
    }

    public void onAgpsStateChanged(BleDevice device, int isStop) {
        LogUtil.debugCallerAndSave("stopAgps is stop " + device, LogPath.logDir);
        // isStop 0 forces the transfer to stop before release; any other value only releases the
        // handler.
        if (isStop == 0) {
            AgpsHandler.getInstance().forceStop();
        }
        AgpsHandler.getInstance().release();
    }

    public boolean stopOtaUpgrade(BleDevice device) {
        // With a running handler this only requests cancellation and returns true; the device
        // leaves otaDevices when IdoOtaCallback reports the result. With no handler it drops the
        // device from the set and returns false.
        if (otaHandler != null) {
            otaHandler.cancel();
            return true;
        }
        otaDevices.remove(device);
        return false;
    }

    @Override
    public void dumpDevice(BleDevice device, String extra, IResultCallback callback) {
        dumpDeviceData((BleDevice) device, extra, callback);
    }

    public void dumpDeviceData(BleDevice device, String extra, IResultCallback callback) {
        // Names without "band", compared in lower case, are dumped by the sync processor; band
        // devices use the base-class dump.
        if (!device.getName().toLowerCase().contains("band")) {
            SyncDataCmdProcessor.getInstance().dumpDeviceInfo(device, callback);
        } else {
            super.dumpDevice(device, extra, callback);
        }
    }

    @Override
    public boolean isDeviceConnected(BleDevice device) {
        return isBraceletConnected((BleDevice) device);
    }

    /**
     * Normally true only when the adapter is on, the SDK has a link, the device is bound and it is
     * the last connected device. When cached flash info has a non-zero status, the still-false
     * isBind is returned, except for devices whose name contains the model string below, which use
     * the full check instead.
     */
    public boolean isBraceletConnected(BleDevice device) {
        int bluetoothStatus = BluetoothAdapter.getDefaultAdapter().getState();
        boolean isBluetoothOn = bluetoothStatus == BluetoothAdapter.STATE_ON;
        boolean isBind = false;
        LocalDataManager.getBasicInfo();
        LogUtil.debugAndSave("BLEManager.isConnected()=" + BLEManager.isConnected()
                + " isBind=" + IDoSDKWrapper.isBind(device.getMac())
                + " isLastConnectedDevice=" + IDoSDKWrapper.isLastConnectedDevice(device.getMac()), LogPath.bindDir);
        // Looks first in the memory cache, then in preferences under "flash_bin_info_" plus the
        // MAC. Only a successfully parsed value is cached, so a missing entry is read again on
        // each call.
        FlashBinInfo curFlashInfo = flashBinInfos.get(device.getMac());
        if (curFlashInfo == null) {
            String flashBinInfo = SPUtils.get("flash_bin_info_" + device.getMac(), "");
            LogUtil.debugAndSave("curFlashInfo:" + flashBinInfo, LogPath.dfuLogDir);
            curFlashInfo = GsonUtil.fromJson(flashBinInfo, FlashBinInfo.class);
            if (null != curFlashInfo) {
                flashBinInfos.put(device.getMac(), curFlashInfo);
            }
        }
        if (curFlashInfo != null && curFlashInfo.status != 0) {
            // realme Watch 3 不按 flash 状态判断
            if(device.getName().contains("realme Watch 3")){
                return isBluetoothOn
                        && BLEManager.isConnected()
                        && IDoSDKWrapper.isBind(device.getMac())
                        && IDoSDKWrapper.isLastConnectedDevice(device.getMac());
            }
            return isBind;
        }
        isBind = isBluetoothOn
                && (BLEManager.isConnected())
                && (IDoSDKWrapper.isBind(device.getMac()))
                && (IDoSDKWrapper.isLastConnectedDevice(device.getMac()));
        return isBind;
    }

    @Override
    public boolean isInOtaMode(BleDevice device) {
        return isOtaInProgress((BleDevice) device);
    }
    public void fetchCapability(BleDevice device, boolean isSync, IHealthDeviceDelegate.IDeviceCapabilityCallback callback) {
        // An unbound device immediately gets an empty DeviceCapability; isSync is not used by
        // either path.
        if (!IDoSDKWrapper.isBind(device.getMac())) {
            LogUtil.debugAndSave("ido getDeviceCapability devices not bind return", LogPath.syncDir);
            callback.onDeviceCapabilityFetch(new DeviceCapability());
            return;
        }
        SyncDataCmdProcessor.getInstance().fetchFunctionTables(device, callback);
    }

    @Override
    public void fetchDeviceInfo(BleDevice device, boolean isSync, IBraceletContract.IDeviceInfoCallback callback) {
        // Delegates to the sync processor; isSync is not passed on.
        SyncDataCmdProcessor.getInstance().fetchDeviceInfo(device, callback);
    }

    @Override
    public void registerRemoteCmdHandler(BleDevice device, IBraceletContract.IRemoteCtrCmdHandler ctrCmdHandler) {
        if (remoteCmdHandler != null) {
            remoteCmdHandler.clear();
        }
        remoteCmdHandler = new SoftReference<>(ctrCmdHandler);
    }

    @Override
    public void startDataSync(BleDevice device, IDataResultCallback dataResultCallback) {
        // Only stores the callback; nothing is started here. The device argument is not used.
        this.dataResultCallback = dataResultCallback;
    }

    @Override
    public void stopDataSync(BleDevice device, IDataResultCallback dataResultCallback) {
        this.dataResultCallback = null;
    }

    /**
     * Acts only on ALARM, syncing alarms with the current dataResultCallback; data is not used and
     * a null cmd returns at once.
     */
    public <T> void sendCmdWithData(BleDevice device, HealthDataSyncCmd cmd, T data) {
        if (cmd == null) return;
        if (cmd == HealthDataSyncCmd.ALARM) {
            // 提醒指令
            IDoSDKWrapper.syncAlarms(device, dataResultCallback);
        }
    }

    @Override
    public void setScreenPage(BleDevice device, int index, IResultCallback.IResultData resultData){
        // Forwards the page index; the device argument is not used.
        IDoSDKWrapper.setScreenPage(index, resultData);
    }

    @Override
    public void replyDefault(BleDevice device, IResultCallback.IResultData resultData) {
        // Answers with the sport type list queried through IdoUtil.
        IdoUtil.querySportTypeList(resultData);
    }

    @Override
    public void startOta2(BleDevice device, IConfig config, IOTACallback callback) {
        final DialPlateConfig dialPlateConfig = (DialPlateConfig) config;
        ServerFace serverFace = (ServerFace) dialPlateConfig.getDialPlateData().get(0);
        //新表盘升级
        if (serverFace.getDialType() == DialTransfEntity.DialType.CLOUD_NEW.getType()
                && serverFace instanceof DialTransfEntity) {
            IDoDialWrapper.getInstance().
                    setDialFace(device, serverFace, (DialTransfEntity) serverFace, callback);
        } else {
            IDoSDKWrapper.startDialOta(device, dialPlateConfig, callback);
        }
    }


    @Override
    public void pushStringValue(BleDevice device, String stringData, IPushCallback callback) {
        if (null != callback) {
            callback.onPushError(null);
        }
    }

    public void startSyncData(BleDevice device, ISyncDataCallback callback) {
        // Starts the sync processor's data sync; progress and results reach the caller through
        // callback.
        SyncDataCmdProcessor.getInstance().startDeviceDataSync(device, callback);
    }

    public void pushSportDataWithSync(BleDevice device, IPushCallback pushCallback, ISyncDataCallback syncDataCallback) {

    }

    public void stopSyncData(BleDevice device, ISyncDataCallback syncCallback) {

    }

    /**
     * Sends the distance only when the function table has the set-distance flag, and only when it
     * differs from the last value sent. Example: 1200 is sent, 1200 again is skipped, 1250 is
     * sent. The first value is compared with the new object's default distance.
     */
    public void pushSportInfo(BleDevice device, SportInfoForDevice sportInfo, IPushCallback pushCallback) {
        LogUtil.debugAndSave("syncSportInfoToDevice: "+sportInfo.getDistance(), LogPath.sportDir);
        SupportFunctionInfo supportFunctionInfo = LocalDataManager.getSupportFunctionInfo();
        if (tranDistance == null){
            tranDistance = new TranDistanceToBle();
        }
        if (null != supportFunctionInfo && supportFunctionInfo.ex_table_main11_v2_support_set_distance_to_firware) {
            if (sportInfo.getDistance()!=tranDistance.distance){
                tranDistance.distance = sportInfo.getDistance();
                LogUtil.debugAndSave("syncSportInfoToDevice: "+tranDistance, LogPath.sportDir);
                BLEManager.setTranDistanceToBle(tranDistance);
            }
        }

    }

    /**
     * Reused holder of the last distance sent; it is mutated in place, not replaced.
     */
    private TranDistanceToBle tranDistance;

    @Override
    public void getHealthEvent(BleDevice device, IHealthEventCallback healthEventCallback) {
        // One listener per MAC; a second registration for the same device replaces the first.
        healthEventCallbacks.put(device.getMac(), healthEventCallback);
    }

    @Override
    public void queryIntValue(BleDevice device, IResultCallback.IResultData<Integer, Object> resultCallback) {
        // Reports the Bluetooth connection status through the sync processor.
        SyncDataCmdProcessor.getInstance().getBtConnectStatus(device, resultCallback);
    }

    @Override
    public void startPair(BleDevice device, IBraceletContract.IPairCallback pairCallback) {
        LogUtil.debugAndSave("ido----pairDevice ", LogPath.bindDir);
        pairing = true;
        if (connectCallback != null) {
            BLEManager.unregisterConnectCallBack(connectCallback);
            BLEManager.unregisterConnectFailedCauseCallBack(connectCallback);
        }
        BLEManager.stopTranCommonFile();
        LogUtil.debugAndSave("pairDevice-----stopTranCommonFile", LogPath.bindDir);
        BLEManager.stopTranAgpsFile();
        if (!device.getBluetoothName().equals(WearGlobal.idoWatchSecondary)) {
            BLEManager.stopSyncActivityData();
            BLEManager.stopSyncConfigInfo();
            BLEManager.stopSyncHealthData();
        }
        BLEManager.stopSyncV3Health();
        BLEManager.stopScanDevices();
        IConnectCallback pairConnectCallback = new IConnectCallback() {
            // Used to drop repeated statuses; CONNECTING is ignored outright.
            ConnectStatus lastStatus = ConnectStatus.UNKNOWN;

            @Override
            public void onStatusChange(Device changedDevice, ConnectStatus status) {
                // Reacts only to this device and only when the status differs from the last one
                // handled.
                if (changedDevice.equals(device) && lastStatus != status && ConnectStatus.CONNECTING != status) {
                    LogUtil.debugObjectAndSave(status, LogPath.bindDir);
                    lastStatus = status;
                    // The first BREAK during pairing only clears the flag and keeps this callback
                    // attached. A later BREAK, once another status has come between, falls to the
                    // error branch as -11.
                    if (status == ConnectStatus.BREAK && pairing) {
                        pairing = false;
                    } else {
                        // CONNECTION_CONFIRMING and DEVICE_IN_REBIND_MODE move on to binding;
                        // every other status ends the connect stage.
                        if (status != ConnectStatus.CONNECTION_CONFIRMING && status != ConnectStatus.DEVICE_IN_REBIND_MODE) {
                            if (status == ConnectStatus.DEVICE_IN_OTA_MODE) {
                                pairCallback.onPairInOtaMode();
                            } else if (status == ConnectStatus.CONNECTED) {
                                // For the secondary watch CONNECTED is reported only after its
                                // Bluetooth address has been read; other devices report at once.
                                // Clearing mHandler removes every pending message on it, the
                                // timeout included.
                                String mac = changedDevice.mac;
                                if (changedDevice.getBluetoothName().equals(WearGlobal.idoWatchSecondary)) {
                                    BLEManager.getBtAddress(new GetBtMacAddressPresenter.IGetBtMacAddressResult() {
                                        @Override
                                        public void onGetBtMacAddress(String btAddress) {
                                            LogUtil.debugAndSave("onStatusChange ----- WATCH_TORRES BT_mac = " + btAddress, LogPath.bindDir);
                                            pairCallback.onPairResult(mac, null, false);
                                            callStatusListeners(changedDevice, ConnectStatus.CONNECTED);
                                            mHandler.removeCallbacksAndMessages(null);
                                        }
                                    });
                                } else {
                                    pairCallback.onPairResult(mac, null, false);
                                    callStatusListeners(changedDevice, ConnectStatus.CONNECTED);
                                    mHandler.removeCallbacksAndMessages(null);
                                }
                            } else {
                                // Any other status, such as CONNECT_FAIL or a second BREAK, is
                                // reported as pair error -11.
                                pairCallback.onPairError(-11);
                                mHandler.removeCallbacksAndMessages(null);
                            }
                        } else {
                            // The previous bind listener is unregistered before a new one is made.
                            // The 40-second bind timeout replaces the connect timeout, and the
                            // user is then asked to confirm.
                            if (bindCallback != null) {
                                BLEManager.unregisterBindCallBack(bindCallback);
                            }
                            bindCallback = new IdoBindCallBack(pairCallback, mHandler, changedDevice, IdoBraceletDMImpl.this);
                            IDoSDKWrapper.bind(changedDevice.getMac(), bindCallback);
                            startTimeout(device, pairCallback, true, connectCallback, 40000);
                            pairCallback.onPairConfirm();
                        }
                        // Once a status is handled, pairConnectCallback is detached and later
                        // connection events go to the status listeners instead.
                        connectCallback.isBindFlow = false;
                        connectCallback.callback = null;
                    }
                }
            }

            @Override
            public void onConnectError(Device changedDevice, String error) {
                // Only error "-10" for this device is acted on: it becomes pair error -10 and
                // detaches this callback.
                if (device.equals(changedDevice) && TextUtils.equals(String.valueOf(-10), error)) {
                    pairCallback.onPairError(-10);
                    connectCallback.callback = null;
                }
            }
        };
        if (connectCallback != null) {
            connectCallback.updateDevice(device);
            connectCallback.isBindFlow = true;
            connectCallback.callback = pairConnectCallback;
        } else {
            // A newly created listener is not registered here; the delayed task below registers
            // it.
            connectCallback = new IdoConnectCallback(this, pairConnectCallback, device, true);
        }
        // The SDK device is built from the app device's fields, though only its address is passed
        // to scanAndConnect.
        BLEDevice bleDevice = new BLEDevice();
        bleDevice.mRssi = device.getmRssi();
        bleDevice.mId = device.getmId();
        bleDevice.mDeviceId = device.getmDeviceId();
        bleDevice.mDeviceAddress = device.getMac();
        bleDevice.mDeviceName = device.getBluetoothName();
        BLEManager.stopScanDevices();
        BLEManager.stopTranAgpsFile();
        ThreadUtil.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                BLEManager.registerConnectCallBack(connectCallback);
                BLEManager.registerConnectFailedCauseCallBack(connectCallback);
            }
        }, 100);
        BLEManager.scanAndConnect(bleDevice.mDeviceAddress);
        // This timeout covers the connect stage; the bind stage replaces it with its own.
        startTimeout(device, pairCallback, false, connectCallback, 40000);
    }

    private void callStatusListeners(Device device, ConnectStatus status) {
        // Finds the first registered device with the same MAC, comparing strings rather than
        // device equality, and calls each of its callbacks. With no match nothing happens.
        LogUtil.debugAndSave("xyc", "callBackListStatusConnected device ：" + device.getMac());
        Iterator<BleDevice> iterator = mStatusCallbackList.keySet().iterator();
        List callbackList = null;
        while (iterator.hasNext()) {
            BleDevice key = iterator.next();
            if (TextUtils.equals(device.getMac(), key.getMac())) {
                callbackList = mStatusCallbackList.get(key);
                break;
            }
        }
        if (callbackList != null) {
            LogUtil.debugAndSave("xyc", "callBackListStatusConnected callbackList = " + callbackList.size());
            for (IStatusCallback callback : (List<IStatusCallback>) callbackList) {
                LogUtil.debugAndSave("xyc", "callBackListStatusConnected callback = " + callback);
                callback.onDeviceStatus(device, status);
            }
        }
    }

    private void cancelTimeout() {
        // Removes only the tracked task and forgets it; other messages on mHandler stay.
        if (timeoutTask != null) {
            LogUtil.debugAndSave("cancel current timeout", LogPath.bindDir);
            mHandler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    /**
     * Keeps a single pending timeout of delay milliseconds. When it fires in the connect stage and
     * the device is already connected, nothing is reported; otherwise both stages report -11. The
     * field is not cleared after the task runs.
     */
    private void startTimeout(BleDevice device, IBraceletContract.IPairCallback pairCallback, boolean isBind,
                              IdoConnectCallback connectCallback, int delay) {
        cancelTimeout();
        LogUtil.debugAndSave("add time out for: " + delay, LogPath.bindDir);
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                LogUtil.debugAndSave("ido----timeout", LogPath.bindDir);
                if (!isBind && isBraceletConnected(device)) {
                    LogUtil.debugAndSave("ido---- device connected, do not send timeout", LogPath.bindDir);
                    return;
                }
                if (isBind) {
                    pairCallback.onPairError(-11);
                    LogUtil.debugAndSave("ido----bind timeout", LogPath.bindDir);
                } else {
                    pairCallback.onPairError(-11);
                    LogUtil.debugAndSave("ido----connect timeout", LogPath.bindDir);
                }
            }
        };
        mHandler.postDelayed(timeoutTask, delay);
    }

    /**
     * Translates SDK connection events into ConnectStatus values. Each goes to callback when one
     * is set and otherwise to the owner's status listeners. As a capability callback it also
     * finishes a connection once the function table has been fetched.
     */
    private static class IdoConnectCallback implements IHealthDeviceDelegate.IDeviceCapabilityCallback,
            ConnectCallBack.ICallBack, ConnectFailedCauseCallBack.ICallBack {

        IdoBraceletDMImpl owner;
        IConnectCallback callback;
        BleDevice device;
        /**
         * Device that BREAK is reported for; it is set on success and when updateDevice switches
         * to another target.
         */
        BleDevice previousDevice;
        /**
         * True during pairing: it suppresses the early CONNECTED in onConnectSuccess and the
         * rebind status in onConnectFailed.
         */
        boolean isBindFlow;

        public IdoConnectCallback(IdoBraceletDMImpl owner, IConnectCallback callback, BleDevice device, boolean isBindFlow) {
            this.callback = callback;
            this.device = device;
            this.owner = owner;
            this.isBindFlow = isBindFlow;
        }

        /**
         * Switching to an equal device leaves previousDevice unchanged; only a real switch records
         * the old target.
         */
        public void updateDevice(BleDevice target) {
            if (!this.device.equals(target)) {
                previousDevice = this.device;
                this.device = target;
            }
        }

        @Override
        public void onConnectStart() {
            LogUtil.debugAndSave("ido----onConnectStart", LogPath.bindDir);
            // Events go to the direct callback when both it and the device are set, and otherwise
            // to the status listeners.
            if (callback != null && device != null) {
                callback.onStatusChange(device, ConnectStatus.CONNECTING);
            } else {
                owner.callStatusListeners(device, ConnectStatus.CONNECTING);
            }
        }

        @Override
        public void onConnecting() {
            if (callback != null && device != null) {
                callback.onStatusChange(device, ConnectStatus.CONNECTING);
            } else {
                owner.callStatusListeners(device, ConnectStatus.CONNECTING);
            }
            LogUtil.debugAndSave("ido----onConnecting", LogPath.bindDir);
        }

        @Override
        public void onRetry(int i) {
            LogUtil.debugAndSave("ido----onRetry", LogPath.bindDir);
        }

        @Override
        public void onConnectSuccess(final String firmwareVersion) {
            LogUtil.debugAndSave("ido----onConnectSuccess " + firmwareVersion, LogPath.bindDir);
            previousDevice = device;
            BLEManager.unregisterDeviceControlAppCallBack(owner);
            BLEManager.registerDeviceControlAppCallBack(owner);
            LogUtil.debugAndSave("ido----onConnectSuccess " + "isBind=" + IDoSDKWrapper.isBind(device.mac), LogPath.bindDir);
            IBraceletContract.IDeviceInfoCallback deviceInfoCallback = new IBraceletContract.IDeviceInfoCallback() {
                @Override
                public void onDeviceInfoFetch(DeviceInfo deviceInfo) {
                    LogUtil.debugObjectAndSave(deviceInfo, LogPath.dfuLogDir);
                    LogUtil.debugObjectAndSave(device, LogPath.dfuLogDir);
                    // Secondary watch: bound on the device but not in the app gives error "-10",
                    // or BREAK to the listeners. Unbound on the device asks the callback to
                    // rebind. Bound on both sides fetches the function table, finishing in
                    // onDeviceCapabilityFetch, and syncs settings.
                    if (TextUtils.equals(device.getBluetoothName(), WearGlobal.idoWatchSecondary)) {
                        if (deviceInfo.isBind() && !IDoSDKWrapper.isBind(device.getMac())) {
                            if (callback != null) {
                                callback.onConnectError(device, String.valueOf(-10));
                            } else {
                                owner.callStatusListeners(device, ConnectStatus.BREAK);
                            }
                        }
                        else if (!deviceInfo.isBind()) {
                            //需要重新绑定
                            if (callback != null) {
                                callback.onStatusChange(device, ConnectStatus.DEVICE_IN_REBIND_MODE);
                            }
                        }
                        else {
                            //同步功能表
                            SyncDataCmdProcessor.getInstance().fetchFunctionTables(device, false, IdoConnectCallback.this);
                            //同步设置
                            SyncDataCmdProcessor.getInstance().syncConnectedDevice(device);
                        }
                    } else {
                        //通过FlashBind区域错误判断手表是否在Ota模式
                        if (deviceInfo.flashBindStatus != 0) {
                            // A non-zero flash-bind status marks OTA mode. A version of "1" or
                            // empty is refilled from the last connected device's info, and if it
                            // is still "1" or empty nothing is reported. Example: "" refilled as
                            // "2.1" reports DEVICE_IN_OTA_MODE.
                            String otaModeVersion = device.getOtaModeVersion();
                            LogUtil.debugAndSave("otaModeVersion"+otaModeVersion,LogPath.dfuLogDir);
                            if ("1".equals(otaModeVersion) || TextUtils.isEmpty(otaModeVersion)) {
                                BLEDevice bleDevice = LocalDataManager.getLastConnectedDeviceInfo();
                                device.setDeviceId(bleDevice.mDeviceId + "");
                                otaModeVersion = IdoUtil.getFirmwareVersion(bleDevice);
                                LogUtil.debugCallerAndSave("deviceInfoCallback--->setOtaModeVersion" + otaModeVersion, LogPath.dfuDir);
                                device.setOtaModeVersion(otaModeVersion);
                                device.setmIsInDfuMode(true);
                            }
                            if ("1".equals(otaModeVersion) || TextUtils.isEmpty(otaModeVersion)) {
                                return;
                            }
                            if (callback != null) {
                                callback.onStatusChange(device, ConnectStatus.DEVICE_IN_OTA_MODE);
                            } else {
                                owner.callStatusListeners(device, ConnectStatus.DEVICE_IN_OTA_MODE);
                            }
                        } else {
                            //同步功能表
                            SyncDataCmdProcessor.getInstance().fetchFunctionTables(device, false, IdoConnectCallback.this);
                            //同步设置
                            SyncDataCmdProcessor.getInstance().syncConnectedDevice(device);
                        }
                    }
                }
            };
            if (device.getBluetoothName().equals(WearGlobal.idoWatchSecondary)) {
                SyncDataCmdProcessor.getInstance().fetchBasicInfo(device, deviceInfoCallback);
            } else {
                SyncDataCmdProcessor.getInstance().fetchFlashBinInfo(device, deviceInfoCallback);
            }
            // CONNECTED is reported at once for bound devices outside pairing, before the
            // device-info result, so it may later be followed by an OTA or rebind status.
            if (IDoSDKWrapper.isBind(device.mac) && !isBindFlow) {
                if (callback != null) {
                    callback.onStatusChange(device, ConnectStatus.CONNECTED);
                } else {
                    owner.callStatusListeners(device, ConnectStatus.CONNECTED);
                }
            }
        }

        @Override
        public void onConnectFailed() {
            LogUtil.debugAndSave("ido----onConnectFailed", LogPath.bindDir);
            if (IDoSDKWrapper.isBind(device.getMac())) {
                if (callback != null) {
                    callback.onStatusChange(device, ConnectStatus.CONNECT_FAIL);
                } else {
                    owner.callStatusListeners(device, ConnectStatus.CONNECT_FAIL);
                }
            } else if (!isBindFlow) {
                if (callback != null) {
                    callback.onStatusChange(device, ConnectStatus.DEVICE_IN_REBIND_MODE);
                }
            }
        }

        @Override
        public void onConnectBreak() {
            LogUtil.debugAndSave("ido----onConnectBreak " + device
                    + "\n" + GsonUtil.toJson(LocalDataManager.getLastConnectedDeviceInfo()), LogPath.bindDir);
            if (previousDevice != null
                    && callback != null) {
                callback.onStatusChange(previousDevice, ConnectStatus.BREAK);
                previousDevice = null;
            } else if (previousDevice != null) {
                owner.callStatusListeners(previousDevice, ConnectStatus.BREAK);
            }
            SyncDataCmdProcessor.getInstance().cancelSync(device);
        }

        @Override
        public void onInDfuMode(BLEDevice bleDevice) {
            LogUtil.debugAndSave("ido----onInDfuMode", LogPath.bindDir);
            device.setDeviceId(bleDevice.mDeviceId + "");
            LogUtil.debugCallerAndSave("onInDfuMode--->setOtaModeVersion" + IdoUtil.getFirmwareVersion(bleDevice), LogPath.dfuDir);
            device.setOtaModeVersion(IdoUtil.getFirmwareVersion(bleDevice));
            device.setmIsInDfuMode(true);
            if (callback != null) {
                callback.onStatusChange(device, ConnectStatus.DEVICE_IN_OTA_MODE);
            } else {
                owner.callStatusListeners(device, ConnectStatus.DEVICE_IN_OTA_MODE);
            }
        }

        @Override
        public void onDeviceInNotBindStatus() {
            LogUtil.debugAndSave("ido----onDeviceInNotBindStatus", LogPath.bindDir);
            List<String> bindlist = LocalDataManager.getBindMacAddressList();
            bindlist.remove(device.getMac().replace(":", ""));
            SPUtils.put("bind_devices", GsonUtil.toJson(bindlist));
            //解除绑定，等待回调
            BLEManager.unbind(device.getMac(), new ICommonListener() {
                @Override
                public void onSuccess(String s) {
                    if (callback != null) {
                        callback.onStatusChange(device, ConnectStatus.DEVICE_IN_REBIND_MODE);
                    }
                }

                @Override
                public void onFailed(String s) {
                    if (callback != null) {
                        callback.onStatusChange(device, ConnectStatus.DEVICE_IN_REBIND_MODE);
                    }
                }
            });
        }

        @Override
        public void onInitCompleted(String s) {
            LogUtil.debugAndSave("ido----onInitCompleted " + s, LogPath.bindDir);
        }

        @Override
        public void onDeviceCapabilityFetch(DeviceCapability deviceCapability) {
            if (callback == null){
                return;
            }
            LogUtil.debugAndSave("ido----onDeviceCapabilityFetch", LogPath.bindDir);
            ConnectStatus status;
            if (deviceCapability == null) {
                status = ConnectStatus.DISCONNECTED;
            } else if (!IDoSDKWrapper.isBind(device.getMac())) {
                status = ConnectStatus.DEVICE_IN_REBIND_MODE;
            } else {
                status = ConnectStatus.CONNECTED;
            }
            if (callback != null) {
                callback.onStatusChange(device, status);
            } else {
                owner.callStatusListeners(device, status == ConnectStatus.DEVICE_IN_REBIND_MODE ? ConnectStatus.DISCONNECTED : status);
            }
        }

        @Override
        public void onFailed(String s) {
            LogUtil.debugCallerAndSave("ido----onFailed " + s, LogPath.bindDir);
        }
    }

    /**
     * Receives the SDK's bind outcome. Every outcome unregisters this listener and reports to the
     * pair callback, and all except onNeedAuth and onStartBind also clear mHandler, which removes
     * the bind timeout. Error codes: -10 already bound, -11 other failure, -12 rejected, -13 final
     * failure reported by the secondary watch.
     */
    private static class IdoBindCallBack implements BindCallBack.ICallBack {

        /**
         * Soft references, so the pair callback and handler are only weakly held by this listener.
         */
        SoftReference<IBraceletContract.IPairCallback> pairCallbackRef;
        SoftReference<Handler> handlerRef;
        IdoBraceletDMImpl owner;
        Device device;
        /**
         * Registered only for the secondary watch after a bind succeeds. Type 41 reads the
         * Bluetooth address, starts config sync, fetches info and syncs config again, then reports
         * success. Type 42 reports -13. Both unregister; other types leave it listening.
         */
        private DeviceParaChangedCallBack.ICallBack paraChangedListener = new DeviceParaChangedCallBack.ICallBack() {
            @Override
            public void onChanged(DeviceChangedPara para) {
                if (para.dataType == 41) {
                    LogUtil.debugAndSave("deviceParaChangedCallBack onChanged = 41", LogPath.bindDir);
                    BLEManager.getBtAddress(new GetBtMacAddressPresenter.IGetBtMacAddressResult() {
                        @Override
                        public void onGetBtMacAddress(String btAddress) {
                            SyncDataCmdProcessor.getInstance().startConfigSync((BleDevice) device);
                            LogUtil.debugAndSave("pairDevice onSuccess " + "BT_mac = " + btAddress, LogPath.bindDir);
                            SyncDataCmdProcessor.getInstance().fetchDeviceInfo((BleDevice) device, new IBraceletContract.IDeviceInfoCallback() {
                                @Override
                                public void onDeviceInfoFetch(DeviceInfo deviceInfo) {
                                    LogUtil.debugAndSave("onGetBtMacAddress > onDeviceInfoFetch", LogPath.syncDir);
                                    SyncDataCmdProcessor.getInstance().startConfigSync((BleDevice) device);
                                }
                            });
                            // The result carries the Bluetooth address instead of the BLE MAC.
                            pairCallbackRef.get().onPairResult(btAddress, null, false);
                            BLEManager.unregisterDeviceParaChangedCallBack(paraChangedListener);
                        }
                    });
                } else if (para.dataType == 42) {
                    LogUtil.debugAndSave("deviceParaChangedCallBack onChanged = 42", LogPath.bindDir);
                    pairCallbackRef.get().onPairError(-13);
                    BLEManager.unregisterDeviceParaChangedCallBack(paraChangedListener);
                }
            }
        };

        /**
         * Leaves both references null; onSuccess checks pairCallbackRef for null, but it only does
         * so after the handler is used.
         */
        public IdoBindCallBack() {
        }

        public IdoBindCallBack(IBraceletContract.IPairCallback resultListener, Handler handler, Device device, IdoBraceletDMImpl owner) {
            this.pairCallbackRef = new SoftReference<>(resultListener);
            this.handlerRef = new SoftReference<>(handler);
            this.owner = owner;
            this.device = device;
        }

        @Override
        public void onSuccess() {
            LogUtil.debugAndSave("ido----pairDevice onSuccess", LogPath.bindDir);
            handlerRef.get().removeCallbacksAndMessages(null);
            SPUtils.put("bind_devices", GsonUtil.toJson(LocalDataManager.getBindMacAddressList()));
            BasicInfo basicInfo = LocalDataManager.getBasicInfo();
            if (basicInfo != null) {
                basicInfo.pairFlag = 1;
            }
            BLEManager.unregisterBindCallBack(this);
            if (pairCallbackRef == null) {
                return;
            }
            String mac = device.mac;
            if (device.getBluetoothName().equals(WearGlobal.idoWatchSecondary)) {
                BLEManager.registerDeviceParaChangedCallBack(paraChangedListener);
                pairCallbackRef.get().onPairNotice(null);
            } else {
                LogUtil.debugAndSave("pairDevice onSuccess" + " mac = " + mac, LogPath.bindDir);
                SyncDataCmdProcessor.getInstance().startConfigSync((BleDevice) device);
                pairCallbackRef.get().onPairResult(mac, null, false);
            }
        }

        @Override
        public void onFailed(BindCallBack.BindFailedError bindFailedError) {
            LogUtil.debugAndSave("ido----pairDevice onFailed " + bindFailedError, LogPath.bindDir);
            BLEManager.unregisterBindCallBack(this);
            int err;
            if (bindFailedError == BindCallBack.BindFailedError.ERROR_DEVICE_ALREADY_IN_BIND_STATE) {
                LogUtil.debugAndSave("ALREADY_IN_BIND", LogPath.bindDir);
                err = -10;
            } else {
                err = -11;
            }
            pairCallbackRef.get().onPairError(err);
            handlerRef.get().removeCallbacksAndMessages(null);
        }

        @Override
        public void onCancel() {
            LogUtil.debugAndSave("ido----pairDevice onCancel ", LogPath.bindDir);
            BLEManager.unregisterBindCallBack(this);
            pairCallbackRef.get().onPairSuccess();
            handlerRef.get().removeCallbacksAndMessages(null);
        }

        @Override
        public void onReject() {
            LogUtil.debugAndSave("ido----pairDevice onReject ", LogPath.bindDir);
            BLEManager.unregisterBindCallBack(this);
            pairCallbackRef.get().onPairError(-12);
            handlerRef.get().removeCallbacksAndMessages(null);
        }


        @Override
        public void onNeedAuth() {
            LogUtil.debugAndSave("ido----pairDevice onNeedAuth ", LogPath.bindDir);
            BLEManager.unregisterBindCallBack(this);
            pairCallbackRef.get().onPairResult(device.mac, null, false);
        }

        @Override
        public void onStartBind() {
            // Tells the pair callback that binding started without a pair code.
            pairCallbackRef.get().onPairMessage("BINDING_NO_PAIR_CODE");
        }
    }


    /**
     * Maps DFU states to IOTACallback: prepare and DFU mode both signal start, progress goes to
     * onStage, and both success forms complete. Failure and cancel report -1. Every outcome
     * removes the device from otaDevices; success, prompt-success and failure also clear the
     * owner's otaHandler, while cancel leaves it.
     */
    private static class IdoOtaCallback implements BleDFUState.IListener {
        IOTACallback callback;
        BleDevice device;
        IdoBraceletDMImpl owner;

        public IdoOtaCallback(BleDevice device, IdoBraceletDMImpl bracelet, IOTACallback callback) {
            this.device = device;
            this.callback = callback;
            this.owner = bracelet;
        }

        @Override
        public void onPrepare() {
            if (callback == null) return;
            callback.onStart();
        }

        @Override
        public void onDeviceInDFUMode() {
            if (callback == null) return;
            callback.onStart();
        }

        @Override
        public void onProgress(int i) {
            if (callback == null) return;
            callback.onStage(i);
        }

        @Override
        public void onSuccess() {
            if (callback != null) {
                callback.onComplete();
            }
            LogUtil.debugCallerAndSave("mystate 升级成功移除ota mac:" + device, LogPath.dfuDir);
            owner.otaDevices.remove(device);
            // After success the function table is fetched again with sync forced and saved as JSON
            // under "deviceCapability_" plus the MAC, since the new firmware may offer other
            // functions.
            SyncDataCmdProcessor.peekInstance().fetchFunctionTables(device, true, new IHealthDeviceDelegate.IDeviceCapabilityCallback() {
                @Override
                public void onDeviceCapabilityFetch(DeviceCapability deviceCapability) {
                    SPUtils.put("deviceCapability_" + device.getMac(), GsonUtil.toJson(deviceCapability));
                }
            });
            owner.otaHandler = null;
        }

        @Override
        public void onSuccessAndNeedToPromptUser() {
            if (callback != null) {
                callback.onComplete();
            }
            LogUtil.debugCallerAndSave("mystate 升级成功并且给用户提示 " +
                    " onSuccessAndNeedToPromptUser mac:" + device, LogPath.dfuDir);
            owner.otaDevices.remove(device);
            owner.otaHandler = null;
        }

        @Override
        public void onFailed(BleDFUState.FailReason failReason) {
            if (callback != null) {
                callback.onErrorCode(-1);
            }
            LogUtil.debugCallerAndSave("mystate 升级失败 " +
                    " onFailed mac:" + device + "\n FailReason:" + failReason.toString(), LogPath.dfuDir);
            owner.otaDevices.remove(device);
            owner.otaHandler = null;
        }

        @Override
        public void onCanceled() {
            if (callback != null) {
                callback.onErrorCode(-1);
            }
            LogUtil.debugCallerAndSave("mystate 升级返回 " +
                    " onCanceled mac:" + device, LogPath.dfuDir);
            owner.otaDevices.remove(device);
        }

        @Override
        public void onRetry(int count) {
        }
    }

}
