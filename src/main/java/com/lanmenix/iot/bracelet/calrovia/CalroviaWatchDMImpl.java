/*
 * Adapts one vendor BLE SDK to the app's bracelet contract. It covers connecting, pairing,
 * unbinding, pushing settings and notifications, data sync, OTA upgrades, watch-face transfer, and
 * AGPS and log file transfer. Device events enter through syncingListener, which maps the SDK's
 * colon-free mac back to a BleDevice that has status callbacks, caches each ATDeviceInfo and
 * passes connection states to those callbacks. The cached bond flag then gates isBleConnected, and
 * through it pushDeviceConfig2 and pushMessageNotification. Data queries and sync go to the
 * per-device LxSyncDataControl. Watch faces are either built here as a binary file from bitmaps,
 * taken from an unzipped archive, or produced by WatchFaceTool, then sent as a file-transmit
 * setting whose progress CloudSettingListener forwards to an IOTACallback.
 */
package com.lanmenix.iot.bracelet.calrovia;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;

import com.calrovia.device.watchfacetool.Utils.BitmapUtils;
import com.calrovia.device.watchfacetool.Utils.LogUtils;
import com.calrovia.device.watchfacetool.WatchFaceCallback;
import com.calrovia.device.watchfacetool.WatchFaceTool;
import com.calrovia.device.watchfacetool.enums.LSWatchFaceType;
import com.calrovia.device.watchfacetool.imgsource.BitMapImgSource;
import com.calrovia.device.watchfacetool.imgsource.ImgSoure;
import com.calrovia.device.watchfacetool.model.LSWatchFaceParam;
import com.calrovia.device.watchfacetool.xml.bean.AllVariableFace;
import com.calrovia.plugin.ble.LSBluetoothManager;
import com.calrovia.plugin.ble.OnPairingListener;
import com.calrovia.plugin.ble.OnReadingListener;
import com.calrovia.plugin.ble.OnSettingListener;
import com.calrovia.plugin.ble.OnSyncingListener;
import com.calrovia.plugin.ble.OnUpgradingListener;
import com.calrovia.plugin.ble.data.LSConnectState;
import com.calrovia.plugin.ble.data.LSDeviceInfo;
import com.calrovia.plugin.ble.data.LSDeviceMessage;
import com.calrovia.plugin.ble.data.LSDevicePairSetting;
import com.calrovia.plugin.ble.data.LSDeviceSyncSetting;
import com.calrovia.plugin.ble.data.LSErrorCode;
import com.calrovia.plugin.ble.data.LSPairCommand;
import com.calrovia.plugin.ble.data.LSUpgradeState;
import com.calrovia.plugin.ble.data.tracker.ATBatteryInfo;
import com.calrovia.plugin.ble.data.tracker.ATControlCmd;
import com.calrovia.plugin.ble.data.tracker.ATControlData;
import com.calrovia.plugin.ble.data.tracker.ATDeviceData;
import com.calrovia.plugin.ble.data.tracker.ATDeviceInfo;
import com.calrovia.plugin.ble.data.tracker.ATDialInfo;
import com.calrovia.plugin.ble.data.tracker.ATDialSyncStatus;
import com.calrovia.plugin.ble.data.tracker.ATLoginInfo;
import com.calrovia.plugin.ble.data.tracker.ATPairConfirmInfo;
import com.calrovia.plugin.ble.data.tracker.ATPairConfirmState;
import com.calrovia.plugin.ble.data.tracker.ftp.ATFtpFileType;
import com.calrovia.plugin.ble.data.tracker.ftp.ATFtpStateCode;
import com.calrovia.plugin.ble.data.tracker.ftp.send.ATFileCancel;
import com.calrovia.plugin.ble.data.tracker.ftp.send.ATFtpBeginReq;
import com.calrovia.plugin.ble.data.tracker.ftp.send.ATFtpReq;
import com.calrovia.plugin.ble.data.tracker.iot.ATIotConfigSetting;
import com.calrovia.plugin.ble.data.tracker.iot.ATIotControlSeq;
import com.calrovia.plugin.ble.data.tracker.iot.ATIotSyncState;
import com.calrovia.plugin.ble.data.tracker.setting.ATFileTransmitSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATStatusControlSetting;
import com.calrovia.plugin.ble.link.IBluetoothAdapter;
import com.lanmenix.iot.bracelet.contract.IBraceletContract;
import com.lanmenix.iot.bracelet.contract.configs.AlarmRemind2Config;
import com.lanmenix.iot.bracelet.contract.configs.DialPlateConfig;
import com.lanmenix.iot.bracelet.contract.configs.ScreenDisplayConfig;
import com.lanmenix.iot.bracelet.contract.configs.SportTargetConfig;
import com.lanmenix.iot.bracelet.contract.configs.SwitchConfig;
import com.lanmenix.iot.bracelet.contract.configs.TimerConfig;
import com.lanmenix.iot.bracelet.contract.model.DeviceDialsInfo;
import com.lanmenix.iot.bracelet.calrovia.bean.LSAlarmClock;
import com.lanmenix.iot.bracelet.calrovia.bean.MenuPageList;
import com.lanmenix.iot.bracelet.calrovia.bean.SportTypeList;
import com.lanmenix.iot.bracelet.calrovia.sync.LxSyncDataControl;
import com.lanmenix.iot.bracelet.calrovia.utils.LSIotDeviceConverter;
import com.lanmenix.iot.common.BaseDeviceManager;
import com.lanmenix.iot.common.IHealthDeviceDelegate;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.ISyncDataCallback;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.callback.IAgpsCallBack;
import com.lanmenix.iot.common.callback.ICommonCallback;
import com.lanmenix.iot.common.callback.IConnectCallback;
import com.lanmenix.iot.common.callback.IDataResultCallback;
import com.lanmenix.iot.common.callback.IFirmwareVersionCallback;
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
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.domain.WeatherDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.BloodOxygenCheckBen;
import com.lanmenix.iot.common.model.DoNotDisturb;
import com.lanmenix.iot.common.model.DrinkWaterReminderBean;
import com.lanmenix.iot.common.model.GPSInfoConfig;
import com.lanmenix.iot.common.model.HeartCheckBean;
import com.lanmenix.iot.common.model.IData;
import com.lanmenix.iot.common.model.IotConfigBean;
import com.lanmenix.iot.common.model.IotConfigsBean;
import com.lanmenix.iot.common.model.IotControlBean;
import com.lanmenix.iot.common.model.LongSit;
import com.lanmenix.iot.common.model.MessageNotification;
import com.lanmenix.iot.common.model.ScreenPagesConfig;
import com.lanmenix.iot.common.model.SystemTimeConfig;
import com.lanmenix.iot.common.model.Units;
import com.lanmenix.iot.common.model.dials.DialBody;
import com.lanmenix.iot.common.model.dials.DialTransfEntity;
import com.lanmenix.iot.common.model.dials.ServerFace;
import com.lanmenix.iot.common.model.dials.ServerFaceBean;
import com.lanmenix.iot.common.model.eventreminder.EventReminderConfig;
import com.lanmenix.iot.common.model.health.SportInfoForDevice;
import com.lanmenix.iot.common.model.sport.SportListConfig;
import com.lanmenix.iot.common.model.sport.SportModeSort;
import com.lanmenix.iot.common.model.womenhealth.MenstrualNotifyConfig;
import com.lanmenix.iot.common.model.womenhealth.WomenHealthConfig;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.remotecontroller.RemoteCtrlCmd;
import com.lanmenix.iot.common.sevice.MusicMsgBean;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.utils.BitmapUtil;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.LocalTextUtils;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.ZipUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Calrovia watch and band backend. Device info and capabilities are static maps shared by all
 * instances, with info keyed by mac without colons. Connection, pairing and sync events arrive
 * through the SDK listeners below.
 */
public class CalroviaWatchDMImpl extends BaseDeviceManager<BleDevice> implements IBraceletContract {
    /**
     * Static map shared by every instance. cacheDeviceInfo replaces an entry with a fresh
     * DeviceInfo holding only the firmware version. fetchDeviceInfo reuses an existing entry and
     * adds battery and charge time to it, so a later cacheDeviceInfo drops those battery fields.
     */
    private static final Map<String, DeviceInfo> deviceInfos = new HashMap<>();
    /**
     * Written only by applyFirmwareCapability and keyed by device.getMac() as given, colons
     * included, unlike the colon-free keys of deviceInfos and deviceInfoCache.
     */
    private static final Map<String, DeviceCapability> deviceCapabilities = new HashMap<>();

    /**
     * Keyed by the colon-free mac that the SDK passes to syncingListener. Handlers are held
     * softly, so once the collector clears one, incoming remote-control commands for that mac are
     * logged and dropped.
     */
    private final ConcurrentHashMap<String, SoftReference<IBraceletContract.IRemoteCtrCmdHandler>> remoteCtrlHandlers = new ConcurrentHashMap<>();
    /**
     * Holds the pairing timeout runnable per device. startPair puts it here, syncingListener
     * removes and cancels it on any connection state change, and LSOnPairingListener cancels it on
     * results and re-arms it for each pairing step.
     */
    Map<BleDevice, Runnable> pendingTimeouts = new ConcurrentHashMap<>();
    /**
     * Latest ATDeviceInfo per colon-free mac. An entry whose bond flag is false makes
     * isBleConnected return false and turns ConnectSuccess into a rebind check. A missing entry is
     * treated as bonded.
     */
    Map<String, ATDeviceInfo> deviceInfoCache = new HashMap<>();
    /**
     * The single sync listener handed to BleSdk.startSync and startDeviceSync. The pairing and
     * upgrade listeners reach it through the manager to restart sync after they finish.
     */
    private OnSyncingListener syncingListener = new OnSyncingListener() {
        @Override
        public void onStateChanged(String s, LSConnectState lsConnectState) {
            super.onStateChanged(s, lsConnectState);
            BleDevice bleDevice = findDevice(s);
            List<IStatusCallback> list = null;
            if (bleDevice != null) {
                list = mStatusCallbackList.get(bleDevice);
            }
            // Sync control hears of every state change, even for a mac that findDevice could not
            // resolve, before any status callback runs.
            LxSyncDataControl.getInstance(bleDevice).onStateChanged(s);
            LogUtil.saveDebugObject(lsConnectState);
            if (bleDevice != null) {
                // Any connection state change for this device ends its pairing timeout. The
                // runnable is taken out of pendingTimeouts so that the 40 s failure from startPair
                // does not fire after the link has reported.
                mHandler.removeCallbacks(pendingTimeouts.remove(bleDevice));
            }

            ATDeviceInfo deviceInfo = deviceInfoCache.get(s);
            // Stays UNKNOWN for the Unknown state and for an unbonded ConnectSuccess when the
            // adapter lists no connected BLE devices.
            ConnectStatus connectStatus = ConnectStatus.UNKNOWN;
            // States are mapped and logged only when the device has at least one status callback.
            // Otherwise the event ends after the sync-control and timeout steps above.
            if (list != null && !list.isEmpty()) {
                switch (lsConnectState) {
                    case Unknown:
                        break;
                    case Connecting:
                    case GattConnected:
                        connectStatus = ConnectStatus.CONNECTING;
                        break;
                    case ConnectSuccess:
                        // A cached device info with a false bond flag marks a link to a watch that
                        // has not accepted this app. It becomes DEVICE_IN_REBIND_MODE when the
                        // adapter reports connected BLE devices. A missing cache entry or a bonded
                        // one yields CONNECTED.
                        if (deviceInfo != null && !deviceInfo.isStateOfBond()) {

                            List<BluetoothDevice> conDevices = IBluetoothAdapter.getInstance().getConnectedBleDevices();
                            if (conDevices != null && conDevices.size() > 0) {
                                connectStatus = ConnectStatus.DEVICE_IN_REBIND_MODE;
                            }
                        } else {
                            connectStatus = ConnectStatus.CONNECTED;
                        }
                        break;
                    case ConnectFailure:
                        connectStatus = ConnectStatus.CONNECT_FAIL;
                        break;
                    case Disconnect:
                        connectStatus = ConnectStatus.DISCONNECTED;
                        break;
                }
                LogUtil.debugAndSave("mira s=" + s + " lsConnectState=" + lsConnectState, LogPath.bindDir);

                // Iteration runs under the list's own monitor. Callbacks whose isRetryEnabled is
                // false receive one status and are removed through the iterator, while retrying
                // callbacks keep receiving later states.
                synchronized (list) {
                    Iterator<IStatusCallback> iterator = list.listIterator();
                    while (iterator.hasNext()) {
                        IStatusCallback callback = iterator.next();
                        callback.onStatusChanged(bleDevice, connectStatus);

                        if (!callback.isRetryEnabled()) {
                            iterator.remove();
                        }
                    }
                }
            }

        }

        @Override
        public void onDeviceInformationUpdate(String s, LSDeviceInfo lsDeviceInfo) {
            super.onDeviceInformationUpdate(s, lsDeviceInfo);
        }

        @Override
        public void onActivityTrackerDataUpdate(String s, int i, ATDeviceData atDeviceData) {
            super.onActivityTrackerDataUpdate(s, i, atDeviceData);
            BleDevice bleDevice = findDevice(s);

            if (atDeviceData instanceof ATDeviceInfo) {
                ATDeviceInfo lastDeviceInfo = deviceInfoCache.get(s);
                ATDeviceInfo deviceInfo = (ATDeviceInfo) atDeviceData;
                // The bond flag is recomputed from getFlag for firmware "T062" or when the device
                // reports unbonded. For example, flag 4 sets the bond flag to false and any other
                // flag sets it to true.
                if (TextUtils.equals(deviceInfo.getFirmwareVersion(), "T062") || !deviceInfo.isStateOfBond()) {
                    deviceInfo.setStateOfBond(deviceInfo.getFlag() != 4);
                }
                deviceInfoCache.put(s, deviceInfo);

                // The first info seen for a mac also raises a synthetic ConnectSuccess, so status
                // callbacks get a connected or rebind state once the bond flag is known.
                if (lastDeviceInfo == null) {
                    onStateChanged(s, LSConnectState.ConnectSuccess);
                }
                // The version is published to deviceInfos and to any pending firmware callback.
                // The early return keeps device info away from LxSyncDataControl.
                cacheDeviceInfo(deviceInfo);
                return;
            }

            if (atDeviceData instanceof ATControlData) {
                SoftReference<IBraceletContract.IRemoteCtrCmdHandler> ref = remoteCtrlHandlers.get(s);
                // A handler that was never registered or has been collected drops the command
                // after logging it.
                if (ref == null || ref.get() == null) {
                    LogUtil.debugCallerAndSave(s + " missing handler callback", LogPath.notificationDir);
                    return;
                }
                IBraceletContract.IRemoteCtrCmdHandler handler = ref.get();
                ATControlData controlData = (ATControlData) atDeviceData;
                ATControlCmd cmd = controlData.getControlCmd();
                // Each control command becomes a fixed numeric code for onRemoteCmd. Only Volume
                // carries a payload, the device's volume wrapped in a RemoteCtrlCmd under code
                // 4000.
                switch (cmd) {
                    case Hangup:
                        handler.onRemoteCmd(1097);
                        break;
                    case Answer:
                        handler.onRemoteCmd(1096);
                        break;
                    case Mute:
                        handler.onRemoteCmd(1098);
                        break;
                    case Volume:
                        int volume = controlData.getVolume();
                        RemoteCtrlCmd remoteCtrlCmd = new RemoteCtrlCmd();
                        remoteCtrlCmd.setValue(volume);
                        handler.onRemoteCmd(4000, remoteCtrlCmd);
                        break;
                    case PreviousMusic:
                        handler.onRemoteCmd(3003);
                        break;
                    case PlayMusic:
                        handler.onRemoteCmd(3001);
                        break;
                    case PauseMusic:
                        handler.onRemoteCmd(3002);
                        break;
                    case NextMusic:
                        handler.onRemoteCmd(3004);
                        return;
                    case PhoneLocation:
                        handler.onRemoteCmd(2000);
                        break;
                    case StopPhonePosition:
                        handler.onRemoteCmd(2001);
                        break;
                }
            }

            // IoT control sequences are handled by LSIotDeviceConverter. Every other record that
            // reaches here is forwarded with its index i to the sync control of the resolved
            // device, which may be null.
            if (atDeviceData instanceof ATIotControlSeq) {
                LSIotDeviceConverter.handleControl(s, (ATIotControlSeq) atDeviceData);
            } else {
                LxSyncDataControl.getInstance(bleDevice).onDeviceDataUpdate(s, i, atDeviceData);
            }
        }

        // Linear scan of devices that have status callbacks, comparing each mac with its colons
        // removed against the SDK's colon-free mac. A device never passed to listenStatus is not
        // found and yields null.
        private BleDevice findDevice(String s) {
            Set<BleDevice> set = mStatusCallbackList.keySet();

            for (BleDevice bleDevice : set) {
                String mac = bleDevice.getMac().replaceAll(":", "");
                if (TextUtils.equals(mac, s)) {
                    return bleDevice;
                }
            }
            return null;
        }
    };

    @Override
    public void registed(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;

        // Initialisation runs on a ThreadUtil worker, so it may still be in progress when registed
        // returns.
        ThreadUtil.execute(() -> initBleSdk(context));
    }

    private static void initBleSdk(Context context) {
        BleSdk.init(context);
    }

    @Override
    public boolean autoConnectDevice(BleDevice device, IConnectCallback iConnectCallback) {
        return autoConnectBle((BleDevice) device, iConnectCallback);
    }

    @Override
    public boolean connectDevice(BleDevice device, IConnectCallback iConnectCallback) {
        return connectBle((BleDevice) device, iConnectCallback);
    }

    @Override
    public void disconnectDevice(BleDevice device, IUnbindCallback iUnbindCallback) {
        disconnectBle((BleDevice) device, iUnbindCallback);
    }

    @Override
    public void dumpDevice(BleDevice device, String s, IResultCallback callback) {
        dumpDeviceLog((BleDevice) device, s, callback);
    }

    @Override
    public void listenStatus(BleDevice device, IStatusCallback iStatusCallback) {
        listenBleStatus((BleDevice) device, iStatusCallback);
    }

    @Override
    public void disconnectDevice2(BleDevice device, IUnbindCallback iUnbindCallback) {
        unbindBle((BleDevice) device, iUnbindCallback);
    }

    @Override
    public void pushDeviceConfig2(BleDevice device, IConfig config, IPushCallback callback) {
        LSDeviceSyncSetting setting = null;
        LSDeviceSyncSetting secondarySetting = null;
        // Rejects pushes while the link is down or the cached bond flag is false, before any
        // conversion runs.
        if (!isBleConnected(device)) {
            if (callback != null) {
                callback.onPushError("device is not Connected !!!");
            }
            return;
        }
        // One listener object reports every push from this call, so a primary and a secondary
        // setting both reach the same callback.
        LSSettingsListener settingsListener = new LSSettingsListener(callback);
        // The instanceof checks are separate ifs, not else-ifs. A config matching several types
        // keeps the setting from the last match, and the IoT and multi-goal branches return before
        // later checks.
        if (config instanceof TimerConfig) {
            setting = BleSdkParamConverter.convertTimer(((TimerConfig) config));
        }
        if (config instanceof MenstrualNotifyConfig) {
            LogUtil.i("mira", "MenstrualNotifyConfig" + config.toString());
            setting = BleSdkParamConverter.convertMenstrualNotify(((MenstrualNotifyConfig) config));
        }
        if (config instanceof DialPlateConfig) {
            setting = BleSdkParamConverter.convertDialPlate(((DialPlateConfig) config));
        }
        if (config instanceof ScreenDisplayConfig) {
            setting = BleSdkParamConverter.convertScreenDisplay(((ScreenDisplayConfig) config));
        }
        if (config instanceof SportTargetConfig) {
            setting = BleSdkParamConverter.convertSportTarget(((SportTargetConfig) config));
            LogUtil.debugCallerAndSave(setting == null ? "SportTargetConfig setting is null " : setting + " settingStr: " + setting.toString(), LogPath.notificationDir);
        }
        if (config instanceof Units) {
            Units units = (Units) config;
            if (units.isChangeLanguage) {
                setting = BleSdkParamConverter.convertLanguage(units);
            } else {
                setting = BleSdkParamConverter.convertUnits(device, units);
            }
        }
        if (config instanceof WeatherDomain) {
            setting = BleSdkParamConverter.convertWeather(device, ((WeatherDomain) config));
        }
        // A batch of IoT configs is pushed by pushIotConfigs with its own aggregate listener and
        // never reaches the common push at the end.
        if (config instanceof IotConfigsBean) {
            pushIotConfigs(device, config, callback);
            return;
        }

        // A single IoT config or control is one push, so the aggregate listener is created with a
        // count of 1 and reports on the first result.
        if (config instanceof IotConfigBean) {
            ATIotConfigSetting iotSetting = LSIotDeviceConverter.convertConfig(((IotConfigBean) config));
            BleSdk.pushSetting(device.getMac(), iotSetting, createIotSettingListener(callback, 1));
            return;
        }

        if (config instanceof IotControlBean) {
            ATIotConfigSetting iotSetting = LSIotDeviceConverter.convertControl(((IotControlBean) config));
            BleSdk.pushSetting(device.getMac(), iotSetting, createIotSettingListener(callback, 1));
            return;
        }

        if (config instanceof SwitchConfig) {
            setting = BleSdkParamConverter.convertSwitch(((SwitchConfig) config));
            LogUtil.debugCallerAndSave("lx SwitchConfig pushSyncSettings ==> " + config.toString(), LogPath.notificationDir);
            LogUtil.debugCallerAndSave(setting == null ? "setting is null " : setting.toString(), LogPath.notificationDir);
        }
        if (config instanceof BloodOxygenCheckBen) {
            setting = BleSdkParamConverter.convertBloodOxygen(((BloodOxygenCheckBen) config));
        }
        if (config instanceof HeartCheckBean) {
            HeartCheckBean baseConfigSet = (HeartCheckBean) config;
            // Type 3 yields two settings, converted with type 1 and then type -1. The caller's
            // bean keeps type -1 after this call.
            if (baseConfigSet.getSetType() == 3) {
                baseConfigSet.setSetType(1);
                setting = BleSdkParamConverter.convertHeartCheck(baseConfigSet);
                baseConfigSet.setSetType(-1);
                secondarySetting = BleSdkParamConverter.convertHeartCheck(baseConfigSet);
            } else {
                setting = BleSdkParamConverter.convertHeartCheck(baseConfigSet);
            }
        }
        if (config instanceof LongSit) {
            setting = BleSdkParamConverter.convertLongSit(((LongSit) config));
        }

        if (config instanceof DrinkWaterReminderBean) {
            setting = BleSdkParamConverter.convertDrinkWater(((DrinkWaterReminderBean) config), device);
        }

        if (config instanceof DoNotDisturb) {
            setting = BleSdkParamConverter.convertDoNotDisturb(((DoNotDisturb) config));
        }


        // onlyTime sends just the clock, onlyFormat sends just the 12/24 format as the secondary
        // setting, and otherwise both are sent.
        if (config instanceof SystemTimeConfig) {
            SystemTimeConfig time = (SystemTimeConfig) config;
            if (time.onlyTime) {
                setting = BleSdkParamConverter.convertTime();
            } else if (time.onlyFormat) {
                secondarySetting = BleSdkParamConverter.convertTimeFormat(time.timeFormat);
            } else {
                setting = BleSdkParamConverter.convertTime();
                secondarySetting = BleSdkParamConverter.convertTimeFormat(time.timeFormat);
            }
        }

        // Song titles that the watch cannot render as text are first sent as an image
        // notification. The music info follows only once that image push succeeds.
        if (config instanceof MusicMsgBean) {
            MusicMsgBean musicMsgBean = (MusicMsgBean) config;
            DeviceInfo deviceInfo = deviceInfos.get(device.getMac().replace(":", ""));
            boolean languageSupport = MessageConverter.isImageSupported(mContext, device, deviceInfo);
            // For example, a non-empty title that is not only digits and letters, on a model other
            // than band A, with no language support, goes the image route with song-name type 1.
            // Otherwise type 0 and a text push are used.
            boolean sendImgMsg = !TextUtils.equals(WearGlobal.calroviaBandA, device.bluetoothName)
                    && !TextUtils.isEmpty(musicMsgBean.title) && !LocalTextUtils.isNumberOrLetter(musicMsgBean.title) && !languageSupport;

            if (sendImgMsg) {
                musicMsgBean.setSongNameType(1);
                MessageNotification msg = new MessageNotification();
                msg.setTitle(musicMsgBean.getTitle());
                msg.setType(MessageNotification.NotificationType.MUSIC);
                LogUtil.debug("tavo", " lx music img sendImageInfo = " + msg);
                LogUtil.debugCallerAndSave(" lx music img sendImageInfo = " + msg, LogPath.notificationDir);
                // Music info is pushed with the shared settingsListener only from the image push's
                // onSuccess. If the image push fails, no music setting is sent.
                MessageConverter.pushNotification(device, msg,
                        new OnSettingListener() {
                            @Override
                            public void onSuccess(String data) {
                                super.onSuccess(data);
                                LSDeviceSyncSetting setting = BleSdkParamConverter.convertMusicInfo(musicMsgBean);
                                LogUtil.debug("tavo", " lx music img pushSyncSettings = " + setting);
                                LogUtil.debugCallerAndSave(setting.toString(), LogPath.notificationDir);
                                BleSdk.pushSetting(device.getMac(), setting, settingsListener);
                            }
                        });
                return;
            } else {
                musicMsgBean.setSongNameType(0);
                setting = BleSdkParamConverter.convertMusicInfo(musicMsgBean);
                LogUtil.debug("tavo", " lx music txt pushSyncSettings = " + setting);
                LogUtil.debugCallerAndSave("lx music txt pushSyncSettings", LogPath.notificationDir);
                LogUtil.debugCallerAndSave(setting.toString(), LogPath.notificationDir);
            }

        }
        // Watch G, H and band A take a list of goal settings pushed one at a time. Other models
        // get a single step goal through the common path.
        if (config instanceof GoalDomain) {
            String name = device.getName();
            if (WearGlobal.calroviaWatchG.equals(name) || WearGlobal.calroviaWatchH.equals(name) || WearGlobal.calroviaBandA.equals(name)) {
                List<LSDeviceSyncSetting> goals = BleSdkParamConverter.convertGoals(((GoalDomain) config));
                // Runs off the caller's thread. Each goal's latch blocks until that push reports
                // success or failure, so goals reach the watch strictly in list order.
                runOnSerialThread(new Runnable() {
                    @Override
                    public void run() {
                        CountDownLatch mainCountDown = new CountDownLatch(goals.size());
                        for (LSDeviceSyncSetting setting : goals) {
                            CountDownLatch countDownLatch = new CountDownLatch(1);
                            LogUtil.debugAndSave("GoalDomain Config:" + GsonUtil.toJson(config), LogPath.logDir);
                            LogUtil.debugAndSave("setGoals: " + setting, LogPath.logDir);
                            BleSdk.pushSetting(device.getMac(), setting, new OnSettingListener() {
                                @Override
                                public void onSuccess(String data) {
                                    super.onSuccess(data);
                                    LogUtil.debugAndSave("setGoals onSuccess" + data, LogPath.logDir);
                                    mainCountDown.countDown();
                                    countDownLatch.countDown();
                                }

                                @Override
                                public void onFailure(int errCode) {
                                    super.onFailure(errCode);
                                    LogUtil.debugAndSave("setGoals onFailure" + errCode, LogPath.logDir);
                                    mainCountDown.countDown();
                                    countDownLatch.countDown();
                                }
                            });

                            try {
                                countDownLatch.await();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            mainCountDown.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });

                return;
            } else {
                // Models outside the three named ones get one step-goal setting from the same
                // GoalDomain.
                setting = BleSdkParamConverter.convertStepGoal(((GoalDomain) config));
            }
        }
        if (config instanceof UserInfoDomain) {
            setting = BleSdkParamConverter.convertUserInfo(((UserInfoDomain) config));
            LogUtil.debug("tavo", "lx UserInfo pushSyncSettings = " + setting);
        }
        if (config instanceof ScreenPagesConfig) {
            ScreenPagesConfig pagesConfig = ((ScreenPagesConfig) config);
            setting = BleSdkParamConverter.convertScreenPages(pagesConfig);
        }
        if (config instanceof GPSInfoConfig) {
            GPSInfoConfig gpsConfig = ((GPSInfoConfig) config);
            setting = BleSdkParamConverter.convertGpsInfo(gpsConfig);

        }

        if (config instanceof WomenHealthConfig) {
            setting = BleSdkParamConverter.convertWomenHealth(((WomenHealthConfig) config));
        }

        if (config instanceof AlarmRemind2Config) {
            setting = BleSdkParamConverter.convertAlarmRemind2(((AlarmRemind2Config) config));
        }

        if (config instanceof EventReminderConfig) {
            setting = BleSdkParamConverter.convertEventReminder(((EventReminderConfig) config));

        }

        if (config instanceof SportModeSort) {
            setting = BleSdkParamConverter.convertSportModeSort(((SportModeSort) config));

        }


        // The primary setting is pushed first. An error is reported only when neither setting was
        // produced, as for an unmatched config type.
        if (setting != null) {
            BleSdk.pushSetting(device.getMac(), setting, settingsListener);
            LogUtil.debugCallerAndSave("Orion----setting != null   ,pushSyncSettings --" + config, LogPath.syncDir);
        } else if (callback != null && secondarySetting == null) {
            callback.onPushError(null);
        }

        // The secondary setting, set only by the heart-check and time branches, is pushed after
        // the primary through the same listener.
        if (secondarySetting != null) {
            BleSdk.pushSetting(device.getMac(), secondarySetting, settingsListener);
            LogUtil.debugCallerAndSave("Orion----secondarySetting != null    ,pushSyncSettings --" + config, LogPath.syncDir);
        }
    }

    /**
     * An empty or null conversion sends one RemoveAll setting with a plain listener. Otherwise
     * every setting is pushed back to back, sharing one counting listener sized to the list.
     */
    private void pushIotConfigs(BleDevice device, IConfig config, IPushCallback callback) {
        LSSettingsListener settingsListener = new LSSettingsListener(callback);
        List<ATIotConfigSetting> settings = LSIotDeviceConverter.convertConfigs(((IotConfigsBean) config));
        if (settings == null || settings.isEmpty()) {
            ATIotConfigSetting setting = new ATIotConfigSetting(null, ATIotSyncState.RemoveAll);
            BleSdk.pushSetting(device.getMac(), setting, settingsListener);
        } else {
            OnSettingListener settingListener = createIotSettingListener(callback, settings.size());

            for (int i = 0; i < settings.size(); i++) {
                ATIotConfigSetting setting = settings.get(i);
                BleSdk.pushSetting(device.getMac(), setting, settingListener);
            }
        }
    }

    /**
     * Aggregates count results into one callback. For example, with count 3, results of success,
     * failure 7 and success end in onPushError(7) on the third result. With no failure, the last
     * success message is acked. The callback hears nothing until all count results arrive.
     */
    private OnSettingListener createIotSettingListener(IPushCallback callback, int count) {
        return new OnSettingListener() {
            private final AtomicInteger remaining;
            private boolean failed;
            private int errorCode;
            private String okMessage;

            {
                remaining = new AtomicInteger(count);
                failed = false;
                errorCode = 0;
                okMessage = "";
                LogUtil.debugAndSave("createPushIotsSettingListener " + this + ", count: " + count, LogPath.controllerDir);
            }

            @Override
            public void onSuccess(String message) {
                LogUtil.debugAndSave("success once, msg: " + message + ", " + this, LogPath.controllerDir);
                okMessage = message;
                finishOne();
            }

            @Override
            public void onFailure(int errCode) {
                LogUtil.debugAndSave("failed once, errCode: " + errCode + ", " + this, LogPath.controllerDir);

                // A DeviceUnsupported failure counts as a success with an empty message, so
                // unsupported IoT items do not fail the batch.
                if (errCode == LSErrorCode.DeviceUnsupported.getCode()) {
                    LogUtil.debugAndSave("DeviceUnsupported " + this, LogPath.controllerDir);
                    onSuccess("");
                    return;
                }

                failed = true;
                this.errorCode = errCode;
                finishOne();
            }

            // Only the result that brings the counter to zero reports. errorCode holds the last
            // real failure, and okMessage holds the last success message.
            private void finishOne() {
                final int value = remaining.decrementAndGet();
                if (value == 0) {
                    IPushCallback cb = callback;
                    if (cb != null) {
                        if (failed) {
                            cb.onPushError(errorCode);
                        } else {
                            cb.onPushAck(okMessage);
                        }
                    }
                }
            }
        };
    }

    @Override
    public void getAlarmClock(BleDevice device, IResultCallback.IResultData data) {
        LxSyncDataControl.getInstance(device).queryAlarmClock(device, null, new ISyncDataCallback() {
            @Override
            public void onSyncProgress(int progress) {
                LogUtil.debugAndSave("App AlarmClock" + progress, LogPath.logDir);
                // Any progress value is passed to the caller as an error value, and the query
                // ends.
                data.onError(progress);
                CalroviaWatchDMImpl.this.stopSyncData(device, this);
            }

            @Override
            public void onDataSynced(IData data1) {
                LogUtil.debugAndSave("App AlarmClock" + data1, LogPath.logDir);
                if (data1 instanceof LSAlarmClock) {
                    data.onResult(BleSdkParamConverter.convertAlarmClock(((LSAlarmClock) data1)));
                    CalroviaWatchDMImpl.this.stopSyncData(device, this);
                }
            }

            @Override
            public void onDataReceived(IData iData) {
                LogUtil.debugAndSave("App AlarmClock" + iData, LogPath.logDir);
                CalroviaWatchDMImpl.this.stopSyncData(device, this);
            }
        });
    }

    @Override
    public void getScreenPages(BleDevice device, int type, IResultCallback.IResultData data) {
        LxSyncDataControl.getInstance(device).queryDeviceSettings(device, type, null, new ISyncDataCallback() {
            @Override
            public void onSyncProgress(int progress) {
                LogUtil.debugAndSave("App watch" + progress, LogPath.logDir);
                data.onError(progress);
                CalroviaWatchDMImpl.this.stopSyncData(device, this);
            }

            @Override
            public void onDataSynced(IData data1) {
                LogUtil.debugAndSave("App watch" + data1 + ",type" + type, LogPath.logDir);
                if (data1 instanceof MenuPageList) {
                    MenuPageList menuPageList = (MenuPageList) data1;
                    int iType = menuPageList.getAppType();
                    // Only a list of the requested app type with at least one item is turned into
                    // a ScreenPagesConfig, which carries the supported-item list as well.
                    if (iType == type) {
                        List<ScreenPagesConfig.WatchAppItem> items = menuPageList.getList();
                        if (items != null && items.size() > 0) {
                            ScreenPagesConfig screenPagesConfig = new ScreenPagesConfig();
                            screenPagesConfig.setAppType(iType);
                            screenPagesConfig.setList(items);
                            screenPagesConfig.setSupportList(menuPageList.getSupportList());
                            data.onResult(screenPagesConfig);
                        }
                    }
                    CalroviaWatchDMImpl.this.stopSyncData(device, this);
                }
            }

            @Override
            public void onDataReceived(IData iData) {
                LogUtil.debugAndSave("App watch" + iData, LogPath.logDir);
            }
        });
    }

    @Override
    public void getSportList(BleDevice device, final IResultCallback.IResultData data) {
        LogUtil.debugAndSave("获取运动列表", LogPath.sportDir);

        LxSyncDataControl.getInstance(device).queryExerciseInfo(device, (IResultCallback.IResultData) null, (ISyncDataCallback) new ISyncDataCallback() {
            @Override
            public void onSyncProgress(int progress) {
                LogUtil.debugAndSave("spootList" + progress, LogPath.sportDir);
                CalroviaWatchDMImpl.this.stopSyncData(device, this);
                data.onError(progress);
            }

            @Override
            public void onDataSynced(IData data1) {
                LogUtil.debugAndSave("spootList" + data1, LogPath.sportDir);
                if (data1 instanceof SportTypeList) {
                    // The watch's int array of sport types is boxed into a List<Integer> as the
                    // selected indices of a SportListConfig.
                    int[] selectIndex = ((SportTypeList) data1).getSportList();
                    List<Integer> list = new ArrayList<>();
                    for (int type : selectIndex) {
                        list.add(type);
                    }
                    SportListConfig sportListConfig = new SportListConfig();
                    sportListConfig.setSelectIndex(list);
                    data.onResult(sportListConfig);
                    CalroviaWatchDMImpl.this.stopSyncData(device, this);

                }
            }

            @Override
            public void onSyncFailed(int progress) {
                LogUtil.debugAndSave("spootList" + progress, LogPath.sportDir);
                CalroviaWatchDMImpl.this.stopSyncData(device, this);
            }

            @Override
            public void onDataReceived(IData iData) {
                LogUtil.debugAndSave("spootList" + iData, LogPath.sportDir);
            }

            @Override
            public void onDataUploaded(IData lsBasicSyncData) {
                LogUtil.debugAndSave("spootList" + lsBasicSyncData, LogPath.sportDir);

            }
        });
    }


    @Override
    public void getDialStyles(BleDevice device, IResultCallback.IResultData data) {
        LxSyncDataControl.getInstance(device).queryDialStyles(device, data);
    }


    @Override
    public void pushMessageNotification(BleDevice device, MessageNotification messageNotification, IPushCallback callback) {
        if (!isBleConnected(device)) {
            LogUtil.debugAndSave("Devices is disConnection return ", LogPath.notificationDir);
            if (callback != null) {
                callback.onPushError("devices is disConnection");
            }
            return;
        }

        // Outgoing-call notifications return without pushing anything or calling the callback.
        if (messageNotification.getType() == MessageNotification.NotificationType.OUT_CALL) {
            LogUtil.debugAndSave("ignore out call notification", LogPath.notificationDir);
            return;
        }
        LSSettingsListener settingsListener = new LSSettingsListener(callback);
        // The callback is registered with sync control before the band-A weather check, so it is
        // registered even when nothing is pushed.
        LxSyncDataControl.getInstance(device).addPushCallback(callback);

        boolean isWeatherType = messageNotification.getType() == MessageNotification.NotificationType.WEATHER;
        // Band A gets no weather notifications, and the call ends without a callback.
        if (isWeatherType && device.getBluetoothName().equals(WearGlobal.calroviaBandA)) {
            return;
        }

        DeviceInfo deviceInfo = deviceInfos.get(device.getMac().replace(":", ""));
        // Title and content joined serve only to decide between image and text. The pushed message
        // itself is built from messageNotification.
        String content = messageNotification.getTitle() + messageNotification.getContent().toString();
        boolean languageSupport = MessageConverter.isImageSupported(mContext, device, deviceInfo);
        boolean isNumberOrLetter = LocalTextUtils.isNumberOrLetter(content);
        // 天气和语言不支持的情况下都使用图片信息
        boolean isMustImage = MessageConverter.isImageRequired(mContext, device, messageNotification);
        // && binds tighter than ||, so text is chosen for band A, or when the text is supported,
        // empty or only digits and letters, and it is neither weather nor an image-required
        // notification. The next line flips this to mean "send as image".
        boolean sendImgMsg = TextUtils.equals(WearGlobal.calroviaBandA, device.getBluetoothName()) || (languageSupport || TextUtils.isEmpty(content) || isNumberOrLetter) && !isWeatherType && !isMustImage;
        sendImgMsg = !sendImgMsg;
        LogUtil.debugCallerAndSave("isMustImage= " + isMustImage +
                " isWeather = " + isWeatherType +
                " isLanguageSupport = " + languageSupport +
                " isNumberOrLetter = " + isNumberOrLetter +
                " isEmpty = " + TextUtils.isEmpty(content), LogPath.notificationDir);

        if (sendImgMsg) {
            // An image-required notification with a title has its content cleared, so only the
            // title is rendered into the image.
            if (isMustImage && !TextUtils.isEmpty(messageNotification.getTitle())) {
                messageNotification.setContent("");
            }
            LogUtil.debugCallerAndSave("lx sendImgMsg, notification:" + messageNotification.toString(), LogPath.notificationDir);
            MessageConverter.pushNotification(device, messageNotification, settingsListener);
        } else {
            LSDeviceMessage message = BleSdkParamConverter.convertTextMessage(messageNotification);
            LogUtil.debugCallerAndSave("lx pushMessageNotification == " + message.toString(), LogPath.notificationDir);
            BleSdk.pushSetting(device.getMac(), message, settingsListener);
        }
    }

    @Override
    public void sendImageMessage(BleDevice device, final MessageNotification messageBody) {
        LxSyncDataControl.getInstance(device).sendImageMessage(device, messageBody);
    }

    public void pushSportDataWithSync(BleDevice device, IPushCallback pushCallback, ISyncDataCallback iSyncDataCallback) {
        LxSyncDataControl.getInstance(device).queryExerciseData(device, pushCallback, iSyncDataCallback);

    }

    @Override
    public void startDevicePositioning(BleDevice device) {
        LxSyncDataControl.getInstance(device).startDevicePositioning(device);
    }

    @Override
    public void removeDial(BleDevice device, ServerFaceBean faceBean, List<ServerFaceBean> listData, IResultCallback.IResultData data) {
        LxSyncDataControl.getInstance(device).removeDial(device, faceBean, data);
    }

    @Override
    public void setDialStyles(BleDevice device, ServerFaceBean faceBean, List<ServerFaceBean> listData, IResultCallback.IResultData data) {
        LxSyncDataControl.getInstance(device).setDialStyles(device, faceBean, listData, data);
    }

    @Override
    public void setDialList(BleDevice device, List<ServerFaceBean> listData, IResultCallback.IResultData data) {
        LxSyncDataControl.getInstance(device).setDialStyles(device, null, listData, data);
    }

    @Override
    public void notifyStopSync(BleDevice device, String param, IPushCallback callback) {
        if (device == null) {
            if (callback != null) {
                callback.onPushError(null);
            }
            return;
        }
        if (callback != null) {
            callback.onPushAck(device.mac);
        }
    }

    @Override
    public void pushHealthDataSyncCmd(BleDevice device, HealthDataSyncCmd cmd, IPushCallback callback) {
    }

    public void pushSportInfo(BleDevice device, SportInfoForDevice config, IPushCallback callback) {
        LxSyncDataControl.getInstance(device).setExerciseInfo(device, config, callback);


    }

    public void setSyncEnabled(BleDevice device, boolean isEnabled) {
        // Toggles GPS control on the device's sync control.
        LxSyncDataControl.getInstance(device).setGpsControl(device, isEnabled);
    }

    /**
     * Detaches one data callback from the device's sync control. The query callbacks above call
     * this to end themselves.
     */
    public void stopSyncData(BleDevice device, ISyncDataCallback callback) {
        LxSyncDataControl.getInstance(device).removeSyncCallback(callback);
    }

    @Override
    public void startPair(BleDevice device, final IBraceletContract.IPairCallback callback) {
        LSDeviceInfo deviceInfo = BleSdkParamConverter.buildPairDeviceInfo(device, device.getPairCode());

        final BleDevice mapKey = device;
        Runnable action = new Runnable() {
            @Override
            public void run() {
                LogUtil.debugAndSave("pair device timeout: " + mapKey, LogPath.bindDir);
                // On timeout the caller receives pairing error -15, unless a state change or
                // pairing event has already removed or cancelled this runnable.
                callback.onPairError(-15);
            }
        };
        pendingTimeouts.put(mapKey, action);
        mHandler.postDelayed(action, 40000);

        // Pairing is posted rather than called directly, so the timeout is in pendingTimeouts
        // before any pairing event can look it up.
        mHandler.post(() -> startPairing(deviceInfo, callback, mapKey));
    }

    private void startPairing(LSDeviceInfo deviceInfo, IBraceletContract.IPairCallback callback, BleDevice mapKey) {
        // The listener holds the manager and callback softly and carries the device so it can
        // clear the matching timeout.
        BleSdk.pairDevice(deviceInfo, new LSOnPairingListener(this, callback, mapKey));
    }

    /**
     * Registers the firmware callback through the superclass, then starts sync. The callback fires
     * from cacheDeviceInfo when the next ATDeviceInfo arrives. If startSync returns false, the
     * cached info for this mac, when present, answers at once.
     */
    public void fetchFirmwareVersion(BleDevice device, IFirmwareVersionCallback callback) {
        super.getFirmwareVersion(device, callback);

        if (!BleSdk.startSync(syncingListener)) {
            ATDeviceInfo deviceInfo = deviceInfoCache.get(device.getMac().replace(":", ""));
            if (deviceInfo != null) {
                cacheDeviceInfo(deviceInfo);
            }
        }
    }

    @Override
    public boolean isDeviceConnected(BleDevice device) {
        return isBleConnected((BleDevice) device);
    }


    @Override
    public void getFirmwareVersion(BleDevice device, IFirmwareVersionCallback iFirmwareVersionCallback) {
        fetchFirmwareVersion((BleDevice) device, iFirmwareVersionCallback);
    }


    @Override
    public boolean isInOtaMode(BleDevice device) {
        return isBleInOtaMode((BleDevice) device);
    }

    @Override
    public boolean startOta(BleDevice device, File otaFile, IOTACallback iotaCallback) {
        return startBleOta((BleDevice) device, otaFile, iotaCallback);
    }

    @Override
    public boolean stopOta(BleDevice device) {
        return stopBleOta((BleDevice) device);
    }

    /**
     * Same as connectBle, with no separate auto-reconnect behaviour.
     */
    public boolean autoConnectBle(BleDevice device, IConnectCallback callback) {
        return connectBle(device, callback);
    }

    /**
     * Registers the connect callback through the superclass, then checks the SDK's current state
     * for the colon-free mac before adding the device.
     */
    public boolean connectBle(BleDevice device, IConnectCallback callback) {
        super.connectDevice(device, callback);

        String macAddress = device.getMac().replace(":", "");
        LSConnectState state = LSBluetoothManager.getInstance().checkConnectState(macAddress);
        // Already connected: a synthetic ConnectSuccess updates the status callbacks and true is
        // returned without adding the device again.
        if (state == LSConnectState.ConnectSuccess) {
            syncingListener.onStateChanged(macAddress, LSConnectState.ConnectSuccess);
            return true;
        }

        // Any known non-connected state, or an active upgrade, is reported as Connecting. A fully
        // unknown state is only logged.
        if (state != LSConnectState.Unknown || isBleInOtaMode(device)) {
            syncingListener.onStateChanged(macAddress, LSConnectState.Connecting);
            LogUtil.debugAndSave("connectDevice Connecting" + device.getMac(), LogPath.dfuDir);
        } else {
            LogUtil.debugAndSave("connectDevice isInOtaMode", LogPath.dfuDir);
        }

        final LSDeviceInfo deviceInfo = BleSdkParamConverter.buildDeviceInfo(device);

        // Connection proceeds only when the SDK accepts the device. If addDevice returns false,
        // the method returns false and starts no sync.
        if (BleSdk.addDevice(deviceInfo)) {
            // If sync does not start and the cached info says the watch is not bonded, a synthetic
            // ConnectSuccess triggers the rebind check in syncingListener.
            if (!BleSdk.startSync(syncingListener)) {
                String mac = device.getMac().replace(":", "");
                ATDeviceInfo deviceInfo1 = deviceInfoCache.get(mac);
                if (deviceInfo1 != null) {
                    if (!deviceInfo1.isStateOfBond()) {
                        syncingListener.onStateChanged(mac, LSConnectState.ConnectSuccess);
                    }
                }
            }
            return true;
        }
        return false;
    }

    public void disconnectBle(BleDevice device, IUnbindCallback callback) {
        processUnbind(device, callback, false);
    }

    public void listenBleStatus(BleDevice device, IStatusCallback callback) {
        super.listenStatus(device, callback);
    }

    public void unbindBle(BleDevice device, IUnbindCallback callback) {
        processUnbind(device, callback, true);
    }

    /**
     * Deletes the SDK record for the device. For a system unbind while connected, it first pushes
     * a reset and waits before deleting.
     */
    private void processUnbind(BleDevice device, IUnbindCallback callback, boolean isSytemUnbind) {
        // A one-element array lets the lambda and both posted copies share a flag, so deleteDevice
        // and the callback run once however many times the runnable fires.
        boolean[] executed = {false};

        Runnable runnable = () -> {
            notifyUnbindResult(executed, device, isSytemUnbind, callback);
        };

        // The reset is pushed only for a system unbind while connected. Otherwise the record is
        // deleted at once on the calling thread.
        if (isBleConnected(device) && isSytemUnbind) {
            ATStatusControlSetting reset = new ATStatusControlSetting(2);
            // An 8 s fallback deletes the record even if the reset push never reports back.
            mHandler.postDelayed(runnable, 8000);
            BleSdk.pushSetting(device.getMac(), reset, new OnSettingListener() {
                @Override
                public void onSuccess(String s) {
                    LogUtil.debugAndSave(device.getMac() + " unbind successful", LogPath.unbindDir);
                    // After a successful reset the delete waits 3 s, and after a failed one 1 s.
                    // Whichever posted run comes first does the work.
                    mHandler.postDelayed(runnable, 3000);
                    super.onSuccess(s);
                }

                @Override
                public void onFailure(int i) {
                    LogUtil.debugAndSave(device.getMac() + " unbind failed", LogPath.unbindDir);
                    mHandler.postDelayed(runnable, 1000);
                    super.onFailure(i);
                }
            });
            return;
        }
        runnable.run();
    }

    /**
     * The first call sets the flag and reports the deleteDevice outcome to the callback. Later
     * calls return at once.
     */
    private static void notifyUnbindResult(boolean[] executed, BleDevice device, boolean isSytemUnbind, IUnbindCallback callback) {
        if (executed[0]) {
            return;
        }
        executed[0] = true;

        boolean success = BleSdk.deleteDevice(device.getMac().replaceAll(":", ""), isSytemUnbind);
        if (success) {
            callback.onUnbindSuccess(device);
        } else {
            callback.onUnbindFailure(device);
        }
    }

    /**
     * A cached entry with a false bond flag reports disconnected whatever the link state.
     * Otherwise the SDK's state for the mac, colons included, decides.
     */
    public boolean isBleConnected(BleDevice device) {
        ATDeviceInfo deviceInfo1 = deviceInfoCache.get(device.getMac().replace(":", ""));
        if (deviceInfo1 != null) {
            if (!deviceInfo1.isStateOfBond()) {
                return false;
            }
        }
        return BleSdk.isConnected(device.getMac());
    }

    public boolean isBleInOtaMode(BleDevice device) {
        return BleSdk.isUpgrading(device.getMac());
    }

    /**
     * An SDK refusal reports error -1 to the callback, yet the superclass startOta still runs and
     * its result is returned.
     */
    public boolean startBleOta(BleDevice device, File otaFile, IOTACallback callback) {
        boolean success = BleSdk.startUpgrade(device.getMac(), otaFile, new LSOnUpgradingListener(callback, device, this));
        if (!success) {
            callback.onErrorCode(-1);
        }
        return super.startOta(device, otaFile, callback);
    }

    public boolean stopBleOta(BleDevice device) {
        return BleSdk.stopUpgrade(device.getMac());
    }

    public void startSyncData(BleDevice device, ISyncDataCallback callback) {
        LxSyncDataControl.getInstance(device).syncDeviceData(device, callback);
    }

    /**
     * Reads the bundled capability JSON line by line into one string, parses it into a
     * DeviceCapability, then fetches the firmware version and finishes in applyFirmwareCapability.
     */
    public void fetchCapability(BleDevice device, boolean isRequestVersion, IHealthDeviceDelegate.IDeviceCapabilityCallback callback) {
        InputStreamReader reader = null;
        BufferedReader bufr = null;
        try {
            reader = new InputStreamReader(mContext.getAssets().open("ls_deviceCapability.json"), "UTF-8");
            bufr = new BufferedReader(reader);
            String line;
            StringBuffer strbuf = new StringBuffer();
            while ((line = bufr.readLine()) != null) {
                strbuf.append(line);
            }
            DeviceCapability deviceCapability = GsonUtil.fromJson(strbuf.toString(), DeviceCapability.class);
            // The capability is completed asynchronously, once the firmware callback fires from
            // cacheDeviceInfo.
            fetchFirmwareVersion(device, version -> applyFirmwareCapability(device, deviceCapability, callback, version));
        } catch (IOException e) {
            LogUtil.debugAndSave("getDeviceCapability--->" + device.getMac() + "    IOException:" + e.getMessage(), LogPath.logDir);
            e.printStackTrace();

        } finally {
            // Both reader and wrapper are closed individually. Each close failure is only printed,
            // so one failed close does not stop the other.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufr != null) {
                try {
                    bufr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * Adjusts the parsed capability by Bluetooth name and numeric firmware version, stores it and
     * hands it to the callback. A null capability is stored and passed on unchanged.
     */
    private static void applyFirmwareCapability(BleDevice device, DeviceCapability deviceCapability, IHealthDeviceDelegate.IDeviceCapabilityCallback callback, String firmwareVersion) {
        LogUtil.debugAndSave("getDeviceCapability--->" + device.getMac() + "    version:" + firmwareVersion, LogPath.logDir);
        // An empty version becomes 0. Otherwise the digits kept by OtaHelper.stripNonDigits are
        // parsed, and a version with no digits at all would reach Integer.parseInt as whatever
        // that method returns.
        int version = TextUtils.isEmpty(firmwareVersion) ? 0 : Integer.parseInt(OtaHelper.stripNonDigits(firmwareVersion));
        if (null != deviceCapability) {

            // For example, 87 and 89 enable multiple dials, while 88 and 86 do not.
            if (version >= 87 && version != 88) {
                deviceCapability.multiDial = true;
            } else {
                deviceCapability.multiDial = false;
            }

            //支持本地表盘
            deviceCapability.localDial = true;

            deviceCapability.isSupportInchUnits = false;
            // Watch G and H share screen size, GPS, dial and nap-alarm support. Version checks
            // that follow apply to G only, and H gets those features unconditionally.
            if (device.getBluetoothName().equalsIgnoreCase(WearGlobal.calroviaWatchG) || device.getBluetoothName().equalsIgnoreCase(WearGlobal.calroviaWatchH)) {

                deviceCapability.isSupportDial = true;
                deviceCapability.isGpsSupported = true;
                deviceCapability.alarmNapSupport = true;

                deviceCapability.isSupportInchUnits = true;

                // OTA requires at least 25 percent battery on these models.
                deviceCapability.ota_min_battery_level = 20 + 5;

                deviceCapability.ex_main3_distance_goal = true;

                // 屏幕分辨率
                deviceCapability.screen_height = 385;
                deviceCapability.screen_width = 320;
                deviceCapability.health_reminder = true;
                // For example, G at version 13046 gets quick cards, app center and sport sorting,
                // but not device dials (above 13048) or continuous blood detection (above 13070).
                if (device.getBluetoothName().equalsIgnoreCase(WearGlobal.calroviaWatchG)) {

                    if (version > 13045) {
                        deviceCapability.quick_card = true;
                        deviceCapability.application_center = true;
                        deviceCapability.sport_mode_sort = true;
                    }
                    if (version > 13048) {
                        deviceCapability.isDeviceDial = true;
                    }

                    if (version > 13070) {
                        deviceCapability.isContinueBloodDetect = true;
                    }
                } else {
                    // Watch H enables the G version-gated features with no version check, except
                    // continuous blood detection.
                    deviceCapability.quick_card = true;
                    deviceCapability.application_center = true;
                    deviceCapability.sport_mode_sort = true;
                    deviceCapability.isDeviceDial = true;
                }
                deviceCapability.meditation_reminder = true;
                deviceCapability.health_goal_reminder = true;
                deviceCapability.health_goal_extends_support = true;
                deviceCapability.sport_show_num = 15;
                deviceCapability.new_photo_Dial = true;
                deviceCapability.is_stop_find_phone = true;

            } else if (device.getBluetoothName().equalsIgnoreCase(WearGlobal.calroviaWatchF)) {
                // Watch F turns the local dial back off. Nap alarms need firmware 13019 or later.
                deviceCapability.localDial = false;
                deviceCapability.alarmNapSupport = version >= 13019;

            } else if (device.getBluetoothName().equalsIgnoreCase(WearGlobal.calroviaBandA)) {

                // Band A has its own screen size, limits of 10 event reminders and 5 alarms, and a
                // 48-byte edit limit. Sport options depend on version 12024.
                deviceCapability.isSupportDial = true;
                deviceCapability.screen_height = 320;
                deviceCapability.screen_width = 167;

                deviceCapability.search_wristband = true;
                deviceCapability.health_reminder = true;
                deviceCapability.isStressIndex_card = true;

                // 是否支持事件提醒
                deviceCapability.isSupportEventRemind = true;
                deviceCapability.supportEventRemindsMaxSize = 10;

                // 是否支持闹钟
                deviceCapability.alarmClock = true;
                deviceCapability.supportAlarmRemindsMaxSize = 5;

                deviceCapability.isSupportSleepEvaluate = true;

                deviceCapability.health_goal_reminder = true;
                deviceCapability.health_goal_extends_support = true;

                // 照片表盘
                deviceCapability.new_photo_Dial = true;
                deviceCapability.isSupportInchUnits = true;
                deviceCapability.isSupportWomenHealthNotify = true;
                deviceCapability.quick_card = true;
                deviceCapability.application_center = true;

                LogUtil.debugAndSave("firmwareVersion==> " + version, LogPath.syncDir);
                // At 12024 or above, 15 sports with sorting and pool swim and spinning are
                // enabled. Below it, 14 sports are shown, and standing time follows the same
                // threshold.
                if (version >= 12024) {
                    deviceCapability.sport_mode_sort = true;
                    deviceCapability.sport_show_num = 15;

                    deviceCapability.pool_swim = true;
                    deviceCapability.spinning = true;
                    deviceCapability.mixed_cardio = false;
                    deviceCapability.aerobicsport12 = false;
                } else {
                    deviceCapability.sport_show_num = 14;
                }

                deviceCapability.isSupportStandingTime = version >= 12024;
                deviceCapability.isDeviceDial = true;

                deviceCapability.is_stop_find_phone = true;
                deviceCapability.isManualHeartRateSupport = true;
                deviceCapability.isShowActivityDuration = true;
                deviceCapability.isShowReachGoal = true;
                // 字节
                deviceCapability.editMaxBytesLength = 48;
            }
        }

        // Keyed by the mac as stored on the device, colons included.
        deviceCapabilities.put(device.getMac(), deviceCapability);
        callback.onDeviceCapabilityFetch(deviceCapability);
    }


    @Override
    public void fetchDeviceInfo(BleDevice device, boolean isRefresh, IBraceletContract.IDeviceInfoCallback callback) {
        LogUtil.debugAndSave("getDeviceInfo ==> " + device, LogPath.syncDir);
        LSBluetoothManager.getInstance().readDeviceBattery(device.getMac(), new OnReadingListener() {
            @Override
            public void onDeviceBatteryInfoUpdate(String s, ATBatteryInfo atBatteryInfo) {
                super.onDeviceBatteryInfoUpdate(s, atBatteryInfo);
                LogUtil.debugAndSave("getDeviceInfo--->" + atBatteryInfo.toString(), LogPath.syncDir);
                DeviceInfo deviceInfo = deviceInfos.get(s.replace(":", ""));
                if (deviceInfo == null) {
                    deviceInfo = new DeviceInfo();
                    deviceInfos.put(s.replace(":", ""), deviceInfo);
                }
                LogUtil.debugAndSave("getDeviceInfo--->deviceInfo：" + deviceInfo, LogPath.syncDir);

                deviceInfo.setDevice(device);
                deviceInfo.setBattery(atBatteryInfo.getBattery());
                // Charge time is the charging record's start UTC, or -1 when the watch sends no
                // record.
                if (atBatteryInfo.getChargingRecord() != null) {
                    deviceInfo.setChargeTime(atBatteryInfo.getChargingRecord().getStartUtc());
                } else {
                    deviceInfo.setChargeTime(-1);
                }

                callback.onDeviceInfoFetch(deviceInfo);
            }
        });


    }

    @Override
    public void registerRemoteCmdHandler(BleDevice device, IBraceletContract.IRemoteCtrCmdHandler handler) {
        String mac = device.getMac().replace(":", "");
        if (remoteCtrlHandlers.containsKey(mac)) {
            SoftReference<IBraceletContract.IRemoteCtrCmdHandler> ref = remoteCtrlHandlers.get(mac);

            if (ref != null) {
                ref.clear();
            }
        }

        remoteCtrlHandlers.put(mac, new SoftReference<IBraceletContract.IRemoteCtrCmdHandler>(handler));

    }

    @Override
    public void startDataSync(BleDevice device, IDataResultCallback callback) {
        LxSyncDataControl.getInstance(device).setResultCallback(callback);
    }

    @Override
    public void stopDataSync(BleDevice device, IDataResultCallback callback) {
        LxSyncDataControl.getInstance(device).setResultCallback((IDataResultCallback) null);
    }

    @Override
    public void startOta2(BleDevice device, IConfig config, IOTACallback callback) {
        DialPlateConfig dialPlateConfig = (DialPlateConfig) config;
        ServerFace face = (ServerFace) dialPlateConfig.getDialPlateData().get(0);
        DeviceDialsInfo mDeviceDialInfo = dialPlateConfig.getmDeviceDialInfo();
        ServerFaceBean mTargetFace = face.getmTargetFace();

        Runnable push = new Runnable() {
            @Override
            public void run() {
                // A DialTransfEntity of type CLOUD_NEW is generated through WatchFaceTool. Every
                // other face goes through pushDialConfig.
                if (face.getDialType() == DialTransfEntity.DialType.CLOUD_NEW.getType() && face instanceof DialTransfEntity) {
                    DialTransfEntity dialEntity = (DialTransfEntity) face;
                    pushDialTransfEntity(mDeviceDialInfo, dialEntity, device, callback);
                } else {
                    pushDialConfig(device, config, callback);
                }
            }
        };

        if (mTargetFace != null) {
            CalroviaWatchDMImpl.this.removeDial(device, mTargetFace, null, new IResultCallback.IResultData() {

                @Override
                public void onError(Object o) {
                    // The removal's error object is cast to int as the OTA error code, and the new
                    // face is not pushed.
                    callback.onErrorCode((int) o);
                }

                @Override
                public void onResult(Object o) {

                    push.run();
                }
            });
        } else {
            push.run();
        }

    }

    private void pushDialConfig(BleDevice device, IConfig config, IOTACallback callback) {
        // Sends a photo dial built from bitmaps, or a prepared .lsf file taken from the dial's
        // unzipped archive, as a file-transmit setting.
        DialPlateConfig dialPlateConfig = (DialPlateConfig) config;
        ServerFace face = (ServerFace) dialPlateConfig.getDialPlateData().get(0);
        DeviceDialsInfo mDeviceDialInfo = dialPlateConfig.getmDeviceDialInfo();

        LogUtils.i("pushCloudDialConfig", face.toString());

        // With bitmaps, the face is relabelled photoDial with id 0xFF and points at the generated
        // file. A failed build leaves an empty path.
        if (face.getBitmaps() != null) {
            File photoDialFile = buildDialImage(device, face.getBitmaps(), face.getIndex() == 100 ? 1 : 0);
            String filePath = photoDialFile == null ? "" : photoDialFile.getAbsolutePath();
            face.name = "photoDial";
            face.id = 0xFF;
            face.filePath = filePath;
            LogUtils.i("pushCloudDialConfig", "bitmap convert success");
        }

        ATDialInfo dialInfo = new ATDialInfo();
        // Dial type 4 is sent as type 1, and any other type as 0.
        dialInfo.setType(face.getDialType() == 4 ? 1 : 0);
        // Style ids are swapped on watch C, so index 100 gives style 0 there and style 1 on other
        // models.
        if (device.getBluetoothName().equalsIgnoreCase(WearGlobal.calroviaWatchC)) {
            dialInfo.setStyleId(face.getIndex() == 100 ? 0 : 1);

        } else {
            dialInfo.setStyleId(face.getIndex() == 100 ? 1 : 0);

        }
        dialInfo.setName(face.name);
        dialInfo.setId(face.id + "");
        dialInfo.setBackgroundName(face.id + "");
        // Index choice: no device dial info gives 7, a non-static face gives 3, and a static face
        // takes the replaced face's index or the next free static slot.
        if (dialPlateConfig.getmDeviceDialInfo() == null) {
            dialInfo.setIndex(7);
        } else if (!face.isStaticDeviceFace() || dialPlateConfig.getmDeviceDialInfo() == null) {
            dialInfo.setIndex(3);
        } else {
            ServerFaceBean mTargetFace = face.getmTargetFace();
            dialInfo.setIndex(mTargetFace != null ? mTargetFace.getIndex() : mDeviceDialInfo.getNextAvailableIndex(face.isStaticDeviceFace()));
        }

        String macAddress = device.getMac().replace(":", "");
        if (face.getBitmaps() != null) {
            ATFileTransmitSetting atDialInfoSetting = new ATFileTransmitSetting(dialInfo);
            atDialInfoSetting.setFile(new File(face.filePath));
            CalroviaWatchDMImpl.CloudSettingListener settingListener = new CalroviaWatchDMImpl.CloudSettingListener(callback);
            BleSdk.pushSetting(device.getMac(), atDialInfoSetting, settingListener);
        } else {
            int id;
            // The id comes from the file name when a path is set. For example,
            // ".../dials/1234.zip" is cut between the last '/' and the last '.' to "1234" and
            // parsed to 1234.
            if (face instanceof DialTransfEntity && !TextUtils.isEmpty(face.filePath)) {
                String filePath = face.filePath;
                int start = filePath.lastIndexOf("/");
                int end = filePath.lastIndexOf(".");
                id = StringUtil.parseInt(filePath.substring(start + 1, end));
            } else {
                id = face.id;
            }

            // The archive for this id must already sit at getDialFilePath(mac, id, "<id>.zip"). On
            // success the extracted <id>.lsf is sent, otherwise the caller gets error -1.
            downloadAndUnzipDial(macAddress, id, id + ".zip", new ICommonCallback() {
                @Override
                public void onDeviceFound(Device foundDevice) {
                    ATFileTransmitSetting atDialInfoSetting = new ATFileTransmitSetting(dialInfo);
                    String filePath = getDialFilePath(macAddress, id, id + ".lsf");
                    atDialInfoSetting.setFile(new File(filePath));
                    CalroviaWatchDMImpl.CloudSettingListener settingListener = new CalroviaWatchDMImpl.CloudSettingListener(callback);
                    BleSdk.pushSetting(device.getMac(), atDialInfoSetting, settingListener);
                }

                @Override
                public void onDeviceLost(Device lostDevice) {
                    callback.onErrorCode(-1);
                }
            });
        }
    }


    private void downloadAndUnzipDial(String macAddress, int id, String fileName, ICommonCallback iCommonCallback) {
        // Unzips a stored dial archive on a background task and reports through onDeviceFound on
        // success, or onDeviceLost on failure, with null arguments.
        new AsyncTaskUtil(new AsyncTaskUtil.AsyncTaskCallBackAdapter() {
            @Override
            public Object doInBackground(String... params) {
                // A stale <id>.lsf from an earlier install is deleted first, so only a freshly
                // extracted file can be sent.
                File dialFile = new File(getDialFilePath(macAddress, id, id + ".lsf"));
                if (dialFile.exists()) {
                    FileUtil.deleteQuietly(dialFile);
                }
                String path = getDialFilePath(macAddress, id, null);
                boolean unzip = false;
                try {
                    // The archive unzips into the id directory. Success requires the directory to
                    // exist and an .lsf file to be copied to <id>.lsf.
                    boolean unzipped = ZipUtils.unzip(getDialFilePath(macAddress, id, fileName), path);
                    if (unzipped && new File(path).exists()) {
                        File source;
                        try {
                            source = findLsfFile(path);
                            if (source != null) {
                                File dest = new File(getDialFilePath(macAddress, id, id + ".lsf"));
                                FileUtil.copyFile(source, dest);
                                unzip = unzipped;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return false;
                        }
                        // The extracted .lsf is deleted after copying, leaving the renamed copy as
                        // the file to send.
                        FileUtil.deleteQuietly(source);
                    } else {
                        unzip = unzipped;
                    }
                    LogUtil.verbose("jolo", "手表----表盘 是否成功解压文件 = " + unzip);

                    // The archive is deleted after a normal unzip attempt. An exception while
                    // finding or copying the .lsf returns false before this line runs.
                    boolean delete = new File(getDialFilePath(macAddress, id, fileName)).delete();
                    LogUtil.debug("jolo", "删除表盘压缩文件 = " + delete);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return unzip;
            }

            @Override
            public void onPostExecute(Object o) {
                super.onPostExecute(o);
                if (iCommonCallback != null) {
                    // doInBackground always returns a Boolean, so the cast holds.
                    if ((boolean) o) {
                        iCommonCallback.onDeviceFound(null);
                    } else {
                        iCommonCallback.onDeviceLost(null);
                    }
                }
            }
        }).execute("");
    }

    public String getDialFilePath(String macAddress, int id, String filename) {
        // For example, mac "<mac>" and id 1234 give "<dialDir>/<mac>/1234", or
        // "<dialDir>/<mac>/1234/1234.zip" with a file name.
        if (TextUtils.isEmpty(filename)) {
            return FileUtil.getDialDir().getPath() + "/" + macAddress + "/" + id;
        }
        return FileUtil.getDialDir().getPath() + "/" + macAddress + "/" + id + "/" + filename;
    }


    /**
     * Returns the first regular file ending in .lsf in the order listFiles gives. It returns null
     * when none exists or the directory cannot be listed.
     */
    private static File findLsfFile(String unzip) {
        File source = null;
        File[] files = new File(unzip).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".lsf")) {
                    source = file;
                    break;
                }
            }
        }
        return source;
    }

    /**
     * Renders a photo dial from two bitmaps, a background and an overlay, sized per model, and
     * writes it as photo.lsf. size is 1 for face index 100, otherwise 0.
     */
    private File buildDialImage(Device device, List<Bitmap> bitmaps, int size) {
        int[] bgBmpWH = {320, 320};
        int[] thWH = {230, 230};


        String watchfaceId = "3433325230";
        int type = 0;
        // Unknown or null devices keep the watch C sizes, id and type 0. Type 3 marks the G and H
        // rectangular screen.
        if (device != null) {
            String name = device.getBluetoothName();
            if (name.equalsIgnoreCase(WearGlobal.calroviaWatchC)) {
                bgBmpWH = new int[]{320, 320};
                thWH = new int[]{230, 230};
                watchfaceId = "3433325230";
                type = 0;
            } else if (name.equalsIgnoreCase(WearGlobal.calroviaWatchF)) {
                bgBmpWH = new int[]{360, 360};
                thWH = new int[]{260, 260};
                watchfaceId = "3433365230";
                type = 2;
            } else if (name.equalsIgnoreCase(WearGlobal.calroviaWatchG) || name.equalsIgnoreCase(WearGlobal.calroviaWatchH)) {
                bgBmpWH = new int[]{320, 385};
                thWH = new int[]{230, 275};
                watchfaceId = "3435305230";
                type = 3;
            }
        }

        Bitmap scaledBg = Bitmap.createScaledBitmap(bitmaps.get(0), bgBmpWH[0], bgBmpWH[1], true);
        // Converts to RGB_565 so the byte encoding below matches the 2-bytes-per-pixel sizes used
        // in the file.
        scaledBg = scaledBg.copy(Bitmap.Config.RGB_565, true);
        Drawable drawAble = BitmapUtil.createLayerDrawable(mContext, bitmaps.get(0), bitmaps.get(1), size, type);
        Bitmap layerBmp = BitmapUtil.drawableToBitmap(drawAble);
        // Rectangular types 0 and 3 get the thumbnail's corners rounded with radius 69. Watch F
        // gets a circular crop, both on black.
        if (type == 0 || type == 3) {
            layerBmp = BitmapUtil.toRoundedBitmap(layerBmp, 69.0F, Color.BLACK);
        } else {
            layerBmp = BitmapUtil.toCircleBitmap(layerBmp, layerBmp.getWidth(), Color.BLACK);
        }
        Bitmap scaledTh = Bitmap.createScaledBitmap(layerBmp, thWH[0], thWH[1], true);
        scaledTh = scaledTh.copy(Bitmap.Config.RGB_565, true);
        byte[] bgBytes = BitmapUtil.toRgb565Bytes(scaledBg, true);
        byte[] thumbBytes = BitmapUtil.toRgb565Bytes(scaledTh, true);

        File file = buildWatchFaceFile(bgBytes, bgBmpWH, thumbBytes, thWH, type, watchfaceId, "photo.lsf");

        return file;
    }

    /**
     * Packs width into bits 10-20 and height into bits 21-31 with 4 in the low bits. For example,
     * 320x320 gives 0x28050004 before the hex is passed to toLittleEndianHex.
     */
    private String encodeSizeHex(int[] size) {
        int width = size[0];
        int height = size[1];
        return LxUtil.toLittleEndianHex(Integer.toHexString((width << 10) & 0x1FFC00 | (height << 21) & 0xFFE00000 | 4));
    }

    /**
     * Builds the watch-face file as a checksummed header, then background and thumbnail blocks
     * each led by a packed size word, then a trailing payload block.
     */
    private File buildWatchFaceFile(byte[] bgBytes, int[] bgBmpSize, byte[] thBytes, int[] thBmpSize, int type, String watchfaceId, String writePath) {

        // Each image is 2 bytes per pixel plus a 4-byte size word. For example, 320x320 and
        // 230x230 give 204804 + 105804 = 310608, and the file size field is that plus 102.
        int bmpSize = bgBmpSize[0] * bgBmpSize[1] * 2 + 4
                + (thBmpSize[0] * thBmpSize[1] * 2 + 4);

        byte[] bgArgbBytes = LxUtil.concat(LxUtil.hexToBytes(encodeSizeHex(bgBmpSize)),
                bgBytes,
                LxUtil.hexToBytes(encodeSizeHex(thBmpSize)),
                thBytes
        );
        String fileSizeHex = LxUtil.toLittleEndianHex(Integer.toHexString(bmpSize + 102));
        String bmpSizeHex = LxUtil.toLittleEndianHex(Integer.toHexString(bmpSize));

        //******************计算文件头***************

        byte[] head0 = LxUtil.hexToBytes("20600001150001" + watchfaceId + "48313067000000" + fileSizeHex);
        byte[] leadBytes = LxUtil.hexToBytes("224500051E00563030313130FFFFFF7F45000000" + bmpSizeHex);
        byte[] head1 = LxUtil.hexToBytes("0100000020000000032100010031FFFFFF7F000067000000" + fileSizeHex);
        byte[] fileSizeBytes = LxUtil.hexToBytes(fileSizeHex);
        byte[] lenBytes = LxUtil.hexToBytes("07000000");

        byte[] metaBytes = LxUtil.hexToBytes("051E00563030313130FFFFFF7F45000000" + bmpSizeHex);
        byte[] typeBytes = LxUtil.hexToBytes("0100000020000000");
        byte[] propertyBytes = LxUtil.hexToBytes("45000000" + bmpSizeHex);
        byte[] name5 = LxUtil.hexToBytes("6267322e6d69782e62696e00000000000000000000000000");

        // Type 0 checksums the image data alone. Other types also cover the property and name
        // fields that precede it.
        byte[] fixBytes;
        if (type == 0) {
            fixBytes = bgArgbBytes;
        } else {
            fixBytes = LxUtil.concat(propertyBytes, name5, bgArgbBytes);
        }

        // Checksums are nested in order: crcByte over the image data, payCrc over
        // meta+crcByte+type, crc over the whole body, and headOrcal over the header fields.
        // Changing any block changes every later checksum.
        byte[] crcByte = LxUtil.checksum(fixBytes, 0, fixBytes.length);
        byte[] payloadByte = LxUtil.concat(metaBytes, crcByte, typeBytes);
        byte[] payCrc = LxUtil.checksum(payloadByte, 0, payloadByte.length);
        byte[] fixCrc = LxUtil.concat(payCrc, metaBytes, crcByte, typeBytes, propertyBytes, name5, bgArgbBytes, payloadByte);
        byte[] crc = LxUtil.checksum(fixCrc, 0, fixCrc.length);
        byte[] headParams = LxUtil.concat(head0, crc, leadBytes, crcByte, head1, crc, fileSizeBytes, crc, lenBytes);
        byte[] headOrcal = LxUtil.checksum(headParams, 0, headParams.length);
        byte[] head_bytearray = LxUtil.concat(headOrcal,
                head0, crc, leadBytes, crcByte, head1, crc, fileSizeBytes, crc, lenBytes,
                payCrc,
                metaBytes, crcByte, typeBytes, propertyBytes, name5);

        // Final layout is the header with its checksums, the image blocks, and the payload block
        // repeated at the end.
        byte[] waterface_finalbytearray = LxUtil.concat(head_bytearray, bgArgbBytes, payloadByte);

        File file = FileUtil.writeBytesToDialFile(waterface_finalbytearray, writePath);


        return file;
    }

    /**
     * Forwards dial-transfer results to a softly held IOTACallback. Success may arrive through
     * onSuccess and through an InstallSuccess state.
     */
    private static class CloudSettingListener extends OnSettingListener {
        private SoftReference<IOTACallback> callbackSoftReference;

        public CloudSettingListener(IOTACallback callback) {
            this.callbackSoftReference = new SoftReference<>(callback);
        }

        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            if (callbackSoftReference.get() != null) {
                callbackSoftReference.get().onComplete();
            }
        }

        @Override
        public void onFailure(int errCode) {
            super.onFailure(errCode);
            if (callbackSoftReference.get() != null) {
                callbackSoftReference.get().onErrorCode(errCode);
            }
        }

        @Override
        public void onProgressUpdate(String macAddress, int progress) {
            LogUtil.verbose("jolo", "progress = " + progress + "---" + progress);
            super.onProgressUpdate(macAddress, progress);
            if (callbackSoftReference.get() != null) {
                callbackSoftReference.get().onStage(progress);
            }
        }

        @Override
        public void onStateChanged(String macAddress, int mode, int error) {
            super.onStateChanged(macAddress, mode, error);
            // Install success completes the callback. Install or verify failure reports the
            // device's error code, and other states are ignored.
            if (mode == ATDialSyncStatus.InstallSuccess.getValue()) {
                LogUtil.verbose("jolo", "同步表盘===成功  mac=" + macAddress);
                if (callbackSoftReference.get() != null) {
                    callbackSoftReference.get().onComplete();
                }
            } else if (mode == ATDialSyncStatus.InstallFailure.getValue() || mode == ATDialSyncStatus.VerifyFailure.getValue()) {
                LogUtil.verbose("jolo", "同步表盘===失败  mac=" + macAddress + "  error=" + error + "  state=" + mode);
                if (callbackSoftReference.get() != null) {
                    callbackSoftReference.get().onErrorCode(error);
                }
            }

        }
    }

    /**
     * Publishes the firmware version from one ATDeviceInfo, preferring the trimmed custom version
     * when it is not empty.
     */
    private void cacheDeviceInfo(ATDeviceInfo deviceInfo) {
        DeviceInfo info = new DeviceInfo();
        String customVersion = deviceInfo.getCustomVersion() == null ? null : deviceInfo.getCustomVersion().trim();

        if (TextUtils.isEmpty(customVersion)) {
            info.setFirmwareVersion(deviceInfo.getFirmwareVersion());
        } else {
            info.setFirmwareVersion(customVersion);
        }

        LogUtil.saveVerbose("deviceInfo" + deviceInfo.toString());

        // Replaces any previous entry, including battery data stored by fetchDeviceInfo.
        deviceInfos.put(deviceInfo.getDeviceMac(), info);

        // A pending firmware callback is answered once and then cleared, so later device info
        // updates do not reach it.
        if (mFirmwareVersionCallback != null && mFirmwareVersionCallback.get() != null) {
            mFirmwareVersionCallback.get().onVersionInfo(info.getFirmwareVersion());
            mFirmwareVersionCallback.clear();
        }
    }

    /**
     * Gives the 14-digit timestamp in log file names. The instance is shared by every
     * dumpDeviceLog call.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Asks the watch to send its flash log to the given path under a timestamped name. The result
     * comes from the FTP state code.
     */
    public void dumpDeviceLog(BleDevice device, String fillPath, IResultCallback callback) {
        Date date = new Date();
        date.setTime(System.currentTimeMillis());

        final String logFilePath = fillPath;

        ATFtpReq ftpReq = new ATFtpReq();
        ftpReq.setFileType(ATFtpFileType.Log);
        ftpReq.setFilePath(logFilePath);
        ftpReq.setFileName("ls_flash_log_" + dateFormat.format(date) + ".log");

        // Held softly, so a collected callback simply receives no result.
        SoftReference<IResultCallback> callbackRef = new SoftReference<>(callback);
        BleSdk.pushSetting(device.getMac(), ftpReq, new OnSettingListener() {
            @Override
            public void onDataUpdate(Object data) {
                super.onDataUpdate(data);
                // Success maps to onSuccess. Any other FTP state code maps to onFailure with its
                // code and message.
                if (data instanceof ATFtpStateCode) {
                    ATFtpStateCode code = (ATFtpStateCode) data;
                    if (code == ATFtpStateCode.Success) {
                        if (callbackRef.get() != null) {
                            callbackRef.get().onSuccess();
                        }
                    } else {
                        if (callbackRef.get() != null) {
                            callbackRef.get().onFailure("" + code.getCode(), code.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code) {
                super.onFailure(code);
                if (callbackRef.get() != null) {
                    callbackRef.get().onFailure("" + code, "dump device log fail.");
                }
            }
        });
    }

    /**
     * Null until the first AGPS transfer. onAgpsStateChanged checks for null before use, while the
     * transfer listeners assume it is set.
     */
    SoftReference<IAgpsCallBack.AgpsTransCallBack> agpsCallback = null;

    /**
     * Starts one AGPS FTP transfer per file in the map. All transfers run concurrently and report
     * through the shared callback.
     */
    public void transferAgpsFiles(BleDevice device, Map<String, File> path, IAgpsCallBack.AgpsTransCallBack callBack) {
        for (File file : path.values()) {
            LogUtil.debugAndSave("doAgps" + file, LogPath.agpsDir);
            ATFtpBeginReq req = new ATFtpBeginReq();
            req.setFileType(ATFtpFileType.AGPS);
            req.setFile(file);
            // One shared field: each call, and each file, replaces the callback that all pending
            // transfers and onAgpsStateChanged report to.
            agpsCallback = new SoftReference<>(callBack);

            BleSdk.pushSetting(device.getMac(), req, new OnSettingListener() {
                @Override
                public void onDataUpdate(Object data) {
                    super.onDataUpdate(data);
                    LogUtil.debugAndSave("startAgps:result :" + data.toString(), LogPath.agpsDir);
                    // Cancle maps to onCancel, Success to onFinish, and any other state code to
                    // onMessage with the numeric code.
                    if (data instanceof ATFtpStateCode) {
                        ATFtpStateCode code = (ATFtpStateCode) data;
                        if (code == ATFtpStateCode.Cancle) {
                            if (agpsCallback.get() != null) {
                                agpsCallback.get().onCancel();
                            }
                        } else if (code == ATFtpStateCode.Success) {
                            if (agpsCallback.get() != null) {
                                agpsCallback.get().onFinish();
                            }
                        } else {
                            if (agpsCallback.get() != null) {
                                agpsCallback.get().onMessage(code.getCode() + "");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int code) {
                    super.onFailure(code);
                    if (agpsCallback.get() != null) {
                        agpsCallback.get().onMessage(code + "");
                    }
                }
            });
        }
    }

    /**
     * Pushes a file-cancel setting to stop AGPS. The callback hears onCancel only when the cancel
     * succeeds and state is 0.
     */
    public void onAgpsStateChanged(BleDevice device, final int state) {
        ATFileCancel cancel = new ATFileCancel();
        LogUtil.debugCallerAndSave("Agps stop", LogPath.agpsDir);
        LSBluetoothManager.getInstance().pushSyncSetting(device.getMac(), cancel, new OnSettingListener() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                if (state == 0) {

                    if (agpsCallback != null && agpsCallback.get() != null) {
                        agpsCallback.get().onCancel();
                    }
                }
                LogUtil.debugAndSave("AGPS stop" + data, LogPath.agpsDir);
            }

            @Override
            public void onFailure(int code) {
                super.onFailure(code);
                LogUtil.debugAndSave("AGPS stop" + code, LogPath.agpsDir);
            }
        });
    }

    /**
     * Generates a cloud dial with WatchFaceTool from the entity's layout, its resource zip and
     * optional background and thumbnail bitmaps, then sends the result as a file-transmit setting.
     */
    private void pushDialTransfEntity(DeviceDialsInfo mDeviceDialInfo, DialTransfEntity dialEntity, BleDevice device, IOTACallback callback) {

        boolean isHasDial = false;
        int timetype = 0;

        List<ImgSoure> sources = new ArrayList<>();

        // The background's existScale of 0 marks a dial with scale, and the pointer body supplies
        // the time type. A later body of the same kind overrides an earlier one.
        for (DialBody dialBody : dialEntity.getListDialBody()) {
            if (dialBody instanceof DialTransfEntity.DialBg) {
                DialTransfEntity.DialBg dialBg = (DialTransfEntity.DialBg) dialBody;
                isHasDial = (dialBg.existScale == 0);
                LogUtils.i("pushCloudDialConfig", "参数：existScale = " + dialBg.existScale);
            } else if (dialBody instanceof DialTransfEntity.DialPoint) {
                DialTransfEntity.DialPoint dialPoint = (DialTransfEntity.DialPoint) dialBody;
                timetype = dialPoint.timetype;
            }
        }
        List<Bitmap> bitmaps = dialEntity.getBitmaps();
        if (!bitmaps.isEmpty()) {
            try {
                AssetManager assets = mContext.getResources().getAssets();
                LSWatchFaceModel model = LSWatchFaceModel.Uranus;
                // Band A uses the Louis model's assets and sizes, and every other device uses
                // Uranus.
                if (device.getName().equalsIgnoreCase(WearGlobal.calroviaBandA)) {
                    model = LSWatchFaceModel.Louis;
                }
                InputStream open = assets.open(model.bgName);
                Bitmap bgBmp = BitmapFactory.decodeStream(open);
                open.close();
                // The first bitmap is cropped against the model's background asset as image 0.
                Bitmap cropBmp = BitmapUtils.crop(bitmaps.get(0), bgBmp);

                ImgSoure imgSoure = new BitMapImgSource(cropBmp, 0, model.convertType);
                sources.add(imgSoure);
                // With a second bitmap, it is scaled to the model's thumbnail size and framed with
                // the border asset as image 1.
                if (bitmaps.size() >= 2) {
                    Bitmap th = DialUtils.scaleBitmap(bitmaps.get(1), model.thumbWidth, model.thumbHeight);

                    InputStream thumb = assets.open(model.borderName);
                    Bitmap thBmp = BitmapFactory.decodeStream(thumb);
                    thumb.close();
                    imgSoure = new BitMapImgSource(BitmapUtils.addBorder(thBmp, th), 1, model.convertType);
                    sources.add(imgSoure);
                }

                LogUtils.i("pushCloudDialConfig", "替换背景图片");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        LogUtils.i("pushCloudDialConfig", "参数：" + dialEntity.toString());
        LogUtils.i("pushCloudDialConfig ", "通用参数 ：Timetype = " + timetype + ",TimePositio=" + dialEntity.getTimePosition() + ", TimeColor=" + dialEntity.getTimeColor() + ",DialShape = " + dialEntity.getDialShape() + ",witchScale = " + isHasDial);

        AllVariableFace variableFace = new AllVariableFace();
        variableFace.setBgColor(dialEntity.getColorBg());
        variableFace.setAirCore(dialEntity.isAirCore());
        // Time type 1 gives colour-hand value 0, and any other type gives 1.
        variableFace.setColorHand(timetype != 1 ? 1 : 0);
        variableFace.setPositionStyle(dialEntity.getTimePosition());
        if (dialEntity.getTimeColor() != 0) {
            variableFace.setTextColor(dialEntity.getTimeColor());
        }
        // The entity's shape value is passed one higher, together with the scale flag.
        variableFace.setShape(dialEntity.getDialShape() + 1, isHasDial);

        LSWatchFaceParam param = new LSWatchFaceParam();
        param.setImgSources(sources);
        param.setResPath(dialEntity.getFilePath());
        param.setVariable(variableFace);
        if (device.getName().equalsIgnoreCase(WearGlobal.calroviaBandA)) {
            param.setFaceType(LSWatchFaceType.Louis);
        } else {
            param.setFaceType(LSWatchFaceType.Uranus);
        }

        CloudSettingListener settingListener = new CloudSettingListener(callback);

        WatchFaceTool.getInstance().productWatchFaceByzip(param, new WatchFaceCallback() {
            @Override
            public void onWatchFaceProductSuccess(String s) {
                ATDialInfo dialInfo = new ATDialInfo();
                dialInfo.setType(0);
                dialInfo.setName(TextUtils.isEmpty(dialEntity.name) ? "default" : dialEntity.name);
                dialInfo.setId(dialEntity.id + "");
                // Non-static faces, or a missing device dial info, use index 3. Static faces reuse
                // the target's index or the next free static slot.
                if (!dialEntity.isStaticDeviceFace() || mDeviceDialInfo == null) {
                    dialInfo.setIndex(3);
                } else {
                    ServerFaceBean mTargetFace = dialEntity.getmTargetFace();
                    dialInfo.setIndex(mTargetFace != null ? mTargetFace.getIndex() : mDeviceDialInfo.getNextAvailableIndex(dialEntity.isStaticDeviceFace()));
                }
                dialInfo.setBackgroundName(dialEntity.id + "");

                ATFileTransmitSetting atDialInfoSetting = new ATFileTransmitSetting(dialInfo);
                atDialInfoSetting.setFile(new File(s));
                BleSdk.pushSetting(device.getMac(), atDialInfoSetting, settingListener);
            }

            @Override
            public void onWatchFaceProductFail(String s) {
                LogUtils.i("CalroviaWatchDMImpl", "生成表盘失败 :" + s);

                // Generation failure is reported as error -1 through the same listener path as a
                // transfer failure.
                settingListener.onFailure(-1);
            }
        });

    }

    /**
     * Relays SDK push results to a softly held IPushCallback as onPushAck or onPushError.
     */
    private static class LSSettingsListener extends OnSettingListener {

        private final SoftReference<IPushCallback> callbackSoftReference;

        private LSSettingsListener(IPushCallback callback) {
            this.callbackSoftReference = new SoftReference<>(callback);
        }

        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            if (callbackSoftReference.get() != null) {
                callbackSoftReference.get().onPushAck(data);
            }
        }

        @Override
        public void onFailure(int errCode) {
            super.onFailure(errCode);
            if (callbackSoftReference.get() != null) {
                callbackSoftReference.get().onPushError(errCode);
            }
        }
    }

    /**
     * Drives the SDK pairing handshake for one device. It answers each pairing message, re-arms
     * the pairing timeout per step and maps the final state code to the caller's callback.
     */
    private static class LSOnPairingListener extends OnPairingListener {
        private PairMode pairMode = PairMode.Random;
        private boolean pairAborted = false;
        SoftReference<IBraceletContract.IPairCallback> callbackRef;
        private BleDevice pairDevice;

        SoftReference<CalroviaWatchDMImpl> deviceManagerSoftReference;

        public LSOnPairingListener(CalroviaWatchDMImpl dev, IBraceletContract.IPairCallback callback, BleDevice dev1) {
            callbackRef = new SoftReference<>(callback);
            pairDevice = dev1;
            deviceManagerSoftReference = new SoftReference<CalroviaWatchDMImpl>(dev);

            // An empty pair code selects random-code mode, where random-code prompts are ignored.
            // Otherwise QR-code mode echoes the code back.
            if (TextUtils.isEmpty(dev1.getPairCode())) {
                pairMode = PairMode.Random;
            } else {
                pairMode = PairMode.Qrcode;
            }
        }

        @Override
        public void onStateChanged(LSDeviceInfo lsDeviceInfo, int errCode) {
            super.onStateChanged(lsDeviceInfo, errCode);
            LogUtil.debugAndSave(lsDeviceInfo + "\t" + errCode, LogPath.bindDir);

            // With the manager collected, the result is logged and dropped without touching the
            // callback.
            if (deviceManagerSoftReference.get() == null) {
                LogUtil.debugCallerAndSave("mDeviceManager.get() is null => " + pairDevice, LogPath.bindDir);
                return;
            }

            // The pending timeout is removed and cancelled only while the caller's callback is
            // still reachable.
            if (callbackRef.get() != null) {
                Runnable runnable = deviceManagerSoftReference.get().pendingTimeouts.remove(pairDevice);
                deviceManagerSoftReference.get().mHandler.removeCallbacks(runnable);
            }
            switch (errCode) {
                // State 0 reports the result first. A device with no cached info is then added to
                // the SDK and sync starts, while a cached one is just marked bonded.
                case 0:
                    if (callbackRef.get() != null) {
                        callbackRef.get().onPairResult(pairDevice.mac, null, false);
                    }

                    ATDeviceInfo dInfo = deviceManagerSoftReference.get().deviceInfoCache.get(lsDeviceInfo.getMacAddress().replace(":", ""));
                    if (dInfo == null) {
                        LSBluetoothManager.getInstance().addDevice(lsDeviceInfo, true);
                        BleSdk.startSync(deviceManagerSoftReference.get().syncingListener);
                    } else {
                        dInfo.setStateOfBond(true);
                    }
                    break;
                // State 15 reports pairing success with no further SDK calls.
                case 15:
                    if (callbackRef.get() != null) {
                        callbackRef.get().onPairSuccess();
                    }
                    break;
                default:
                    LogUtil.debugCallerAndSave("IPairCallback is: => " + callbackRef, LogPath.bindDir);
                    if (callbackRef.get() != null) {
                        // Other states report -10 when this listener refused a device already
                        // bound elsewhere, or -11 otherwise. The flag is then reset for the next
                        // attempt.
                        callbackRef.get().onPairError(pairAborted ? -10 : -11);
                    }
                    pairAborted = false;
                    break;
            }
        }

        @Override
        public void onMessageUpdate(String macAddress, LSDevicePairSetting lsDevicePairSetting) {
            super.onMessageUpdate(macAddress, lsDevicePairSetting);
            LogUtil.debugAndSave(macAddress + "\t" + lsDevicePairSetting, LogPath.bindDir);
            // The runnable stays in pendingTimeouts. It is cancelled here and re-posted for 40 s
            // by each handled step, so the timeout counts from the latest message.
            Runnable runnable = deviceManagerSoftReference.get().pendingTimeouts.get(pairDevice);
            deviceManagerSoftReference.get().mHandler.removeCallbacks(runnable);

            switch (lsDevicePairSetting.getPairCmd()) {
                case PairRequest:
                    LogUtil.debugCallerAndSave("pair request >> " + lsDevicePairSetting.toString(), LogPath.bindDir);
                    ATLoginInfo loginInfo = (ATLoginInfo) lsDevicePairSetting.getObj();
                    deviceManagerSoftReference.get().mHandler.postDelayed(runnable, 40000);
                    // Bond state 3 in the login info means the watch is already bound. The request
                    // is answered false and the abort is remembered for the -10 error.
                    if (loginInfo.getStateOfBond() == 3) {
                        lsDevicePairSetting.setObj(false);
                        LSBluetoothManager.getInstance().pushPairSetting(macAddress, lsDevicePairSetting);
                        LogUtil.debugAndSave("Device is bound, please reset it before binding.", LogPath.bindDir);
                        pairAborted = true;
                    } else {
                        lsDevicePairSetting.setObj(true);
                        LSBluetoothManager.getInstance().pushPairSetting(macAddress, lsDevicePairSetting);
                    }
                    break;
                case PairConfirm:
                    // Pairing is confirmed with a fixed success state and user number 0.
                    ATPairConfirmInfo atPairConfirmInfo = new ATPairConfirmInfo(ATPairConfirmState.Success);
                    atPairConfirmInfo.setUserNumber(0);
                    lsDevicePairSetting.setObj(atPairConfirmInfo);
                    deviceManagerSoftReference.get().mHandler.postDelayed(runnable, 40000);
                    BleSdk.pushPairSetting(macAddress, lsDevicePairSetting);
                    break;
                case RandomCodeConfirm:
                    // In random mode nothing is sent back and the timeout is not re-armed.
                    if (pairMode == PairMode.Random) {
                        break;
                    }

                    LSDevicePairSetting newSetting = new LSDevicePairSetting();
                    newSetting.setPairCmd(LSPairCommand.RandomCodeConfirm);

                    String code = pairDevice.getPairCode();
                    // A code sent by the device overrides the stored one and is saved on the
                    // device, so later steps use it.
                    if (lsDevicePairSetting.getObj() != null) {
                        code = (String) lsDevicePairSetting.getObj();
                        pairDevice.setPairCode(code);
                    }
                    newSetting.setObj(code);

                    deviceManagerSoftReference.get().mHandler.postDelayed(runnable, 40000);
                    BleSdk.pushPairSetting(macAddress, newSetting);
                    break;
                // Any other pairing command is reported as error -11 without answering the watch.
                default:
                    if (callbackRef.get() != null) {
                        callbackRef.get().onPairError(-11);
                    }
                    break;
            }


        }

    }

    /**
     * Turns SDK upgrade states into IOTACallback events. It guards completion so onComplete and
     * the sync restart happen once, whether the device ends with UpgradeSuccess or only reaches
     * 100 percent.
     */
    private static class LSOnUpgradingListener implements OnUpgradingListener {
        private IOTACallback callback;
        private BleDevice upgradeDevice;
        private boolean upgradeNotified;
        private boolean upgradeEnded;

        private CalroviaWatchDMImpl manager;

        public LSOnUpgradingListener(IOTACallback callback, BleDevice otaDevice, CalroviaWatchDMImpl manager) {
            this.callback = callback;
            this.upgradeDevice = otaDevice;
            this.manager = manager;
        }

        @Override
        public void onStateChanged(String macAddress, LSUpgradeState state, int errCode) {
            switch (state) {
                // Success completes only if the 100-percent fallback has not already done so.
                // Either path restarts sync.
                case UpgradeSuccess:
                    upgradeEnded = true;
                    if (!upgradeNotified) {
                        callback.onComplete();
                        LSBluetoothManager.getInstance().startDeviceSync(manager.syncingListener);
                    }
                    break;
                // Failure is always reported and sync restarts, and the ended flag blocks any
                // pending fallback completion.
                case UpgradeFailure:
                    upgradeEnded = true;
                    callback.onErrorCode(errCode);
                    LSBluetoothManager.getInstance().startDeviceSync(manager.syncingListener);
                    break;
                // A new upgrade clears both flags, so completion can be reported again for it.
                case Upgrading:
                    callback.onStart();
                    upgradeNotified = false;
                    upgradeEnded = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onProgressUpdate(String macAddress, int progress) {

            callback.onStage(progress);
            if (progress >= 100) {
                // report completion if the device never sends a final state
                ThreadUtil.runOnMainThreadDelayed(() -> {
                    finishUpgrade();
                }, 10000);
            }
        }

        /**
         * Completes only when no final state arrived and nothing has been reported yet, then
         * restarts sync like the success state.
         */
        private void finishUpgrade() {
            if (!upgradeEnded && !upgradeNotified) {
                upgradeNotified = true;
                callback.onComplete();
                LSBluetoothManager.getInstance().startDeviceSync(manager.syncingListener);
            }
        }

    }


}
