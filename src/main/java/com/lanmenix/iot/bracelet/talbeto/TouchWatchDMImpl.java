/*
 * Bridges the bracelet contract onto the TG Bluetooth SDK. Each public call looks up the
 * TGConnection for the device MAC through bleManager and passes the work to SDK requests,
 * PushDataUtils, PullDataUtils or a task run on the serial thread. registed has to run first,
 * because it creates bleManager and registers connectCallback, and nearly every other method
 * dereferences bleManager. Link events flow from connectCallback through updateConnectStatus into
 * connectStatusMap and on to the status callbacks kept by the base class, and push and dial calls
 * refuse to act unless isConnectedAndReady sees a ready link with a CONNECTED, PAIR_SUCCESS or
 * DATA_SYNCING status. Pairing marks the MAC in pairingAddresses until onPairResult runs, and the
 * auth code saved there lets later connections authenticate in onReady without binding again;
 * per-MAC helpers for NFC, remote commands, data callbacks and AGPS transfers are held in
 * concurrent maps keyed by MAC.
 */
package com.lanmenix.iot.bracelet.talbeto;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lanmenix.iot.bracelet.contract.IBraceletContract;
import com.lanmenix.iot.bracelet.contract.INfcTransmitDelegate;
import com.lanmenix.iot.bracelet.contract.configs.AlarmRemind2Config;
import com.lanmenix.iot.bracelet.contract.configs.ContactDataConfig;
import com.lanmenix.iot.bracelet.contract.configs.DialPlateConfig;
import com.lanmenix.iot.bracelet.contract.configs.PullDataConfig;
import com.lanmenix.iot.bracelet.contract.configs.ScreenDisplayConfig;
import com.lanmenix.iot.bracelet.contract.configs.SportTargetConfig;
import com.lanmenix.iot.bracelet.contract.configs.SwitchConfig;
import com.lanmenix.iot.bracelet.contract.model.DeviceDialsInfo;
import com.lanmenix.iot.bracelet.contract.nfctransmit.AbstractBaseNfcTransmit;
import com.lanmenix.iot.common.BaseDeviceManager;
import com.lanmenix.iot.common.IHealthDeviceDelegate;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.ISyncDataCallback;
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
import com.lanmenix.iot.common.config.IConfig;
import com.lanmenix.iot.common.device.DeviceAuthCodeEventData;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceCapability;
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
import com.lanmenix.iot.common.model.HeartRateMode;
import com.lanmenix.iot.common.model.IotConfigBean;
import com.lanmenix.iot.common.model.IotControlBean;
import com.lanmenix.iot.common.model.LongSit;
import com.lanmenix.iot.common.model.MessageNotification;
import com.lanmenix.iot.common.model.ScreenBrightness;
import com.lanmenix.iot.common.model.ScreenPagesConfig;
import com.lanmenix.iot.common.model.SystemTimeConfig;
import com.lanmenix.iot.common.model.Units;
import com.lanmenix.iot.common.model.UpHandGesture;
import com.lanmenix.iot.common.model.dials.ServerFaceBean;
import com.lanmenix.iot.common.model.eventreminder.EventReminderConfig;
import com.lanmenix.iot.common.model.health.SportInfoForDevice;
import com.lanmenix.iot.common.model.sport.SportModeSort;
import com.lanmenix.iot.common.model.womenhealth.MenstrualNotifyConfig;
import com.lanmenix.iot.common.model.womenhealth.WomenHealthConfig;
import com.lanmenix.iot.common.security.Sha256;
import com.lanmenix.iot.common.sevice.MusicMsgBean;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.talbeto.sdk.TGBleManager;
import com.talbeto.sdk.TGCallback;
import com.talbeto.sdk.TGConnectCallback;
import com.talbeto.sdk.TGConnection;
import com.talbeto.sdk.TGLogCallback;
import com.talbeto.sdk.TGLogger;
import com.talbeto.sdk.TGOTAManager;
import com.talbeto.sdk.bean.TGDevice;
import com.talbeto.sdk.bean.TGDeviceInfo;
import com.talbeto.sdk.bean.TGMyDials;
import com.talbeto.sdk.bean.TGVersionInfo;
import com.talbeto.sdk.exception.TGException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TouchWatchDMImpl extends BaseDeviceManager<BleDevice> implements IBraceletContract {
    /**
     * MACs with a bind in progress, added in startPair and removed in onPairResult. While a MAC is
     * in this set, onReady sets CONNECTION_CONFIRMING and skips authentication, so no stored code
     * is tried during binding.
     */
    private final Set<String> pairingAddresses = new HashSet<>();
    /**
     * Devices with an OTA in progress, added by startOtaTG and removed when the OTA completes or
     * fails. isInOtaModeTG answers from this set, so lookups depend on how BleDevice defines
     * equality.
     */
    private final Set<Device> otaDevices = new HashSet<>();
    /**
     * Last status recorded per MAC by notifyConnectStatus, silent updates included.
     * isConnectedAndReady, autoConnectTG, the disconnect guard in connectCallback and
     * onSyncDataFinished all read it, so every status change must go through notifyConnectStatus
     * to keep them consistent.
     */
    private final Map<String, ConnectStatus> connectStatusMap = new ConcurrentHashMap<>();
    /**
     * Data-result callbacks per MAC. The same list object is handed to that MAC's
     * RcCtrlCmdHandlerHelper, so adding or removing here changes what the helper holds;
     * CopyOnWriteArrayList lets it be iterated while entries are added or removed.
     */
    private final Map<String, List<IDataResultCallback>> dataCallbacks = new ConcurrentHashMap<>();
    /**
     * Created lazily by getNfcTransmitDelegate and dropped on disconnect or unbind, so the next
     * request after either builds a fresh transmit object.
     */
    private final Map<String, AbstractBaseNfcTransmit> nfcTransmits = new ConcurrentHashMap<>();
    /**
     * One helper per MAC, shared by remote-command handling, health events and data-result
     * delivery. Whichever of registerRemoteCmdHandler, getHealthEvent or startDataSync runs first
     * creates it, and the others only update it.
     */
    private final Map<String, RcCtrlCmdHandlerHelper> rcCtrlHelpers = new ConcurrentHashMap<>();
    /**
     * Most recently started AGPS transfer per MAC, kept so onAgpsStateChanged can abort it; the
     * task's completion runnable removes the entry.
     */
    private final Map<String, SyncAgpsTask> agpsTasks = new ConcurrentHashMap<>();

    /**
     * Stays null until registed builds it, so any method that uses it before then throws
     * NullPointerException.
     */
    private TGBleManager bleManager = null;

    /**
     * Single listener for the link events of all watches, registered once in registed. Its three
     * methods are the only places where the SDK reports connection progress to this class.
     */
    private final TGConnectCallback connectCallback = new TGConnectCallback() {
        // 连接状态变更回调
        @Override
        public void onConnectStateChange(String mac, int status) {
            // The SDK state code is mapped here: 1 becomes CONNECTING and 0 becomes DISCONNECTED.
            // Any other value leaves the recorded status unchanged and notifies nobody.
            if (status == 1) {
                updateConnectStatus(mac, ConnectStatus.CONNECTING);
            } else if (status == 0) {
                // 已经是解绑状态，则不再更新状态
                if (connectStatusMap.get(mac) != ConnectStatus.DEVICE_UNBIND) {
                    // onUnbound stores DEVICE_UNBIND before the link actually drops. Keeping that
                    // value here lets autoConnectTG go on refusing to reconnect an unbound watch.
                    updateConnectStatus(mac, ConnectStatus.DISCONNECTED);
                }
            }
        }

        // 连接成功回调
        @Override
        public void onReady(TGDevice device) {
            // The checks run in a fixed order. The force-OTA flag is only logged, a bind in
            // progress takes precedence next, and only after that is the stored auth code
            // considered.
            String mac = device.getAddress();
            // 手表是否处于资源丢失状态，如果为true，需要强制OTA
            if (device.isForceOTA()) {
                TGLogger.d("手表处于资源丢失状态，需要强制OTA");
            }
            // 判断是否处于配对中
            if (pairingAddresses.contains(mac)) {
                // 正在配对中，状态设置为CONFIRMING
                updateConnectStatus(mac, ConnectStatus.CONNECTION_CONFIRMING);
                // Returns without authenticating. onPairResult later moves the MAC to PAIR_SUCCESS
                // or disconnects it.
                return;
            }
            // 本地是否存有鉴权码
            String authKey = getAuthCode(mac);
            // The auth code is masked as *** in the log, so the log shows only whether a code
            // exists.
            TGLogger.d("是否绑定：" + device.isPaired() + " 鉴权码：" + (TextUtils.isEmpty(authKey) ? "" : "***"));
            // 手表是否已经配对连接，并且App本地保存了手表的鉴权码
            if (device.isPaired() && !TextUtils.isEmpty(authKey)) {
                // 已经绑定，鉴权
                authDevice(mac, authKey);
            } else {
                // Reached when either side lacks the binding. For example, the watch reports
                // paired but no code is stored locally, or a code exists but the watch no longer
                // reports paired. The caller is then expected to bind again.
                updateConnectStatus(mac, ConnectStatus.DEVICE_IN_REBIND_MODE);
            }
        }

        // 连接失败回调
        @Override
        public void onError(String address, int type) {
            TGLogger.e("address:" + address + ", errorCode=" + type);
            // Every error is reported as CONNECT_FAIL first; the switch below only decides whether
            // the link is also torn down.
            updateConnectStatus(address, ConnectStatus.CONNECT_FAIL);

            // 以下错误码需要主动断开连接
            switch (type) {
                case 10001:
                case 10002:
                case 10003:
                case 10012:
                case 10013:
                    // For these five codes the connection is disconnected explicitly. All other
                    // codes only report the failure.
                    bleManager.getConnection(address).disconnect();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean autoConnectDevice(BleDevice device, IConnectCallback connectCallback) {
        // The overrides from here to stopOta only forward to the TG-suffixed public methods
        // further down, which hold the logic and the logging.
        return autoConnectTG(device, connectCallback);
    }

    @Override
    public void disconnectDevice2(BleDevice device, IUnbindCallback callback) {
        unbindBle(device, callback);
    }

    @Override
    public boolean connectDevice(BleDevice device, IConnectCallback connectCallback) {
        return connectTG(device, connectCallback);
    }

    @Override
    public void disconnectDevice(BleDevice device, IUnbindCallback unBindCallback) {
        disconnectTG(device, unBindCallback);
    }

    @Override
    public void dumpDevice(BleDevice device, String path, IResultCallback cb) {
        dumpTG(device, path, cb);
    }

    @Override
    public void getFirmwareVersion(BleDevice device, IFirmwareVersionCallback callback) {
        getFirmwareVersionTG(device, callback);
    }

    @Override
    public boolean isDeviceConnected(BleDevice device) {
        return isDeviceConnectedTG(device);
    }

    @Override
    public boolean isGpsSupport(BleDevice device) {
        return isGpsSupportTG(device);
    }

    @Override
    public boolean isInOtaMode(BleDevice device) {
        return isInOtaModeTG(device);
    }

    @Override
    public boolean startOta(BleDevice device, File file, IOTACallback callback) {
        return startOtaTG(device, file, callback);
    }

    @Override
    public boolean stopOta(BleDevice device) {
        return stopOtaTG(device);
    }

    @Override
    public void registed(Context context, Handler handler) {
        super.registed(context, handler);
        // SDK logging follows LogUtil.enabled. Each message goes to LogUtil.debug and is also
        // written to the touchGDir log folder.
        TGBleManager.init(LogUtil.enabled, (m1, m2) -> {
            LogUtil.debug(m1, m2);
            LogUtil.saveOnly(m2, LogPath.touchGDir);
        });
        TGLogger.d("realme link - registed, " + this);
        // Built after the SDK has been initialised and configured with an OTA retry count of 3.
        bleManager = new TGBleManager.Builder(context)
                .setOtaRetryCount(3)
                .build();
        // connectCallback is registered once here, so link events for every watch arrive through
        // that one listener.
        bleManager.registerConnectCallback(connectCallback);
    }

    /**
     * Runs from onReady when the watch reports it is paired and a code is stored. A result of 0
     * marks the MAC CONNECTED. Any other result deletes the stored code and switches to
     * DEVICE_IN_REBIND_MODE, so the next onReady does not try the rejected code again. A transport
     * failure gives CONNECT_FAIL but keeps the code for a later attempt.
     */
    private void authDevice(String mac, String authKey) {
        // 得到已经存在的一个真实连接，如果确定已经存在连接，可以使用该方法获取连接
        TGConnection connection = bleManager.getConnection(mac);
        connection.auth(authKey).execute(new TGCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                TGLogger.d("authDevice with result : " + result);
                if (result == 0) {
                    updateConnectStatus(mac, ConnectStatus.CONNECTED);
                } else {
                    removeAuthCode(mac);
                    updateConnectStatus(mac, ConnectStatus.DEVICE_IN_REBIND_MODE);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                updateConnectStatus(mac, ConnectStatus.CONNECT_FAIL);
            }
        });
    }

    /**
     * Every status change that listeners should see goes through here. Only data-sync transitions
     * call notifyConnectStatus with notifyUi false.
     */
    private void updateConnectStatus(String mac, ConnectStatus connectStatus) {
        notifyConnectStatus(mac,connectStatus,true);
    }

    /**
     * The status is written to connectStatusMap before the notifyUi check. A silent DATA_SYNCING
     * therefore still counts as ready in isConnectedAndReady, while listeners keep seeing their
     * previous status.
     */
    private void notifyConnectStatus(String mac, ConnectStatus connectStatus,boolean notifyUi) {
        TGLogger.i("callBackListStatusConnected device：" + mac + " connectStatus=" + connectStatus +" notify callbacks "+notifyUi);
        connectStatusMap.put(mac, connectStatus);
        if (!notifyUi){
            return;
        }
        List<IStatusCallback> callbackList = null;
        BleDevice tartgetDevice = null;
        // The registered BleDevice is found by comparing MAC strings, because SDK callbacks supply
        // only the address. The first key with a matching MAC is used.
        Set<BleDevice> keySet = this.mStatusCallbackList.keySet();
        for (BleDevice key : keySet) {
            if (TextUtils.equals(mac, key.getMac())) {
                tartgetDevice = key;
                callbackList = mStatusCallbackList.get(tartgetDevice);
                break;
            }
        }
        // No listener is registered for this MAC, so the status stays recorded but nobody is told.
        if (tartgetDevice == null) {
            TGLogger.e("callBackListStatusConnected targetDevice is null");
            return;
        }
        if (callbackList != null) {
            TGLogger.i("callBackListStatusConnected callbackList = " + callbackList.size());
            // Callbacks run while the list's lock is held. One-shot callbacks, where
            // isRetryEnabled() is false, are removed through the iterator right after their single
            // call.
            synchronized (callbackList) {
                Iterator<IStatusCallback> tempList = callbackList.iterator();
                while (tempList.hasNext()) {
                    IStatusCallback callback = tempList.next();
                    TGLogger.i("callBackListStatusConnected callback = " + callback);
                    // Listeners receive the registered BleDevice instance, not a new object built
                    // from the MAC.
                    callback.onStatusChanged(tartgetDevice, connectStatus);
                    // 非持续监听的回调在通知后移除
                    if (!callback.isRetryEnabled()) {
                        tempList.remove();
                    }
                }
            }
        }
    }

    /**
     * Returns the same result as isConnectedAndReady and adds a log line.
     */
    public boolean isDeviceConnectedTG(BleDevice device) {
        boolean connected = isConnectedAndReady(device);
        TGLogger.d("realme link - isDeviceConnected, mac=" + device.mac + ", connected=" + connected);
        return connected;
    }

    /**
     * Three conditions must all hold: a connection object exists, the SDK reports it ready, and
     * the recorded status is CONNECTED, PAIR_SUCCESS or DATA_SYNCING. For example, while binding
     * the status is CONNECTION_CONFIRMING, so this returns false and pushes fail with "not
     * connected or ready" even though the link is up.
     */
    private boolean isConnectedAndReady(BleDevice device) {
        boolean isConnect = false;
        // hasConnection is checked first, so getConnection is only called for an existing
        // connection.
        if (bleManager.hasConnection(device.mac)) {
            ConnectStatus connectStatus = connectStatusMap.get(device.mac);
            // 判断是否当前连接以及Ready可交互(其中包含了状态判断)
            if (bleManager.getConnection(device.mac).isReady()
                    && (connectStatus == ConnectStatus.CONNECTED
                    || connectStatus == ConnectStatus.PAIR_SUCCESS
                    || connectStatus == ConnectStatus.DATA_SYNCING)) {
                isConnect = true;
            }
        }
        return isConnect;
    }

    public boolean autoConnectTG(BleDevice device, IConnectCallback callback) {
        TGLogger.d("realme link - autoConnectDevice, mac=" + device.mac);
        // The base implementation runs first, before any of the checks below.
        super.autoConnectDevice(device, callback);
        ConnectStatus connectStatus = connectStatusMap.get(device.mac);
        // A watch left in DEVICE_UNBIND is not reconnected automatically, and false is returned.
        // Every other path returns true, whether or not a connect is issued.
        if (connectStatus == ConnectStatus.DEVICE_UNBIND) {
            return false;
        }

        TGLogger.d("connectStatus: " + connectStatus + ", hasConnection: " + bleManager.hasConnection(device.mac));
        if (bleManager.hasConnection(device.mac)) {
            TGLogger.d("isReady: " + bleManager.getConnection(device.mac).isReady() + ", " +
                    "isConnected: " + bleManager.getConnection(device.mac).isConnected());
            // 如果没准备好或正常连接的话，就发起连接
            if (!bleManager.getConnection(device.mac)
                    .isReady() || (!bleManager.getConnection(device.mac)
                    .isConnected() && connectStatus != ConnectStatus.CONNECTING)) {
                // Connects when the link is not ready, or when it is ready but not connected and
                // no attempt is recorded as CONNECTING. Example: ready, not connected, status
                // DISCONNECTED leads to a new connect. Ready, not connected, status CONNECTING
                // leaves the attempt already under way alone.
                bleManager.getConnection(device.mac).connect();
            }
        } else {
            // 没有连接，就发起连接
            bleManager.getConnection(device.mac).connect();
        }
        return true;
    }

    /**
     * Unlike autoConnectTG, this neither reads connectStatusMap nor checks for an existing link.
     * It connects even after an unbind and always returns true.
     */
    public boolean connectTG(BleDevice device, IConnectCallback callback) {
        TGLogger.d("realme link - connectDevice, mac=" + device.mac);
        super.connectDevice(device, callback);
        // 获取一个真实手表连接
        bleManager.getConnection(device.mac).connect();
        return true;
    }

    /**
     * The success callback fires even when no connection exists. The stored auth code and the
     * recorded status are left untouched here, so a later onReady can authenticate again without
     * binding.
     */
    public void disconnectTG(BleDevice device, IUnbindCallback callback) {
        TGLogger.d("realme link - disconnectDevice, mac=" + device.mac);
        // 主动断开连接
        if (bleManager.hasConnection(device.mac)) {
            bleManager.getConnection(device.mac).disconnect();
            // 回收连接，下次需要重新获取
            bleManager.recycleConnection(device.mac);
            // The NFC transmit object is dropped along with the recycled connection.
            nfcTransmits.remove(device.mac);
        }
        callback.onUnbindSuccess(device);
    }

    /**
     * Refuses when the watch is not connected and ready. Otherwise the first instanceof test that
     * matches picks the PushDataUtils call, so the order matters for any config class that extends
     * another listed type. Each branch returns, and only unsupported types reach the final block.
     */
    @Override
    public void pushDeviceConfig2(BleDevice device, IConfig config, IPushCallback callback) {
        if (!isConnectedAndReady(device)) {
            TGLogger.w("realme link - pushDeviceConfig, mac=" + device.mac + ", " + config + ", not connected or ready");
            if (callback != null) {
                callback.onPushError("not connected or ready");
            }
            return;
        }
        // The whole config is logged as JSON before dispatch.
        TGLogger.d("realme link - pushDeviceConfig, , mac=" + device.mac + ", " + config + ", " + GsonUtil.toJson(config));
        // 获取已经存在的一个真实连接，如果确定已经存在连接，可以使用该方法获取连接。
        TGConnection connection = bleManager.getConnection(device.mac);
        if (config instanceof AlarmRemind2Config) {
            PushDataUtils.syncAlarms(connection, (AlarmRemind2Config) config, callback);
            return;
        }

        if (config instanceof DialPlateConfig) {
            PushDataUtils.applyDialPlate(connection, (DialPlateConfig) config, callback);
            return;
        }

        if (config instanceof ScreenDisplayConfig) {
            PushDataUtils.setScreenDisplay(connection, (ScreenDisplayConfig) config, callback);
            return;
        }

        if (config instanceof SportTargetConfig) {
            PushDataUtils.setSportTarget(connection, (SportTargetConfig) config, callback);
            return;
        }

        if (config instanceof Units) {
            PushDataUtils.setUnits(connection, (Units) config, callback);
            return;
        }

        if (config instanceof WeatherDomain) {
            PushDataUtils.setWeather(connection, (WeatherDomain) config, callback);
            return;
        }

        if (config instanceof IotConfigBean) {
            PushDataUtils.setIotConfig(connection, (IotConfigBean) config, callback);
            return;
        }
        if (config instanceof IotControlBean) {
            PushDataUtils.setIotControl(connection, (IotControlBean) config, callback);
            return;
        }

        if (config instanceof SwitchConfig) {
            PushDataUtils.setSwitch(connection, (SwitchConfig) config, callback);
            return;
        }

        if (config instanceof PullDataConfig) {
            PushDataUtils.pullData(connection, (PullDataConfig) config, callback);
            return;
        }

        if (config instanceof BloodOxygenCheckBen) {
            PushDataUtils.setBloodOxygenCheck(connection, (BloodOxygenCheckBen) config, callback);
            return;
        }

        if (config instanceof HeartCheckBean) {
            PushDataUtils.setHeartCheck(connection, (HeartCheckBean) config, callback);
            return;
        }

        if (config instanceof HeartRateMode) {
            PushDataUtils.setHeartRateMode(connection, (HeartRateMode) config, callback);
            return;
        }

        if (config instanceof LongSit) {
            PushDataUtils.setLongSit(connection, (LongSit) config, callback);
            return;
        }

        if (config instanceof DrinkWaterReminderBean) {
            PushDataUtils.setDrinkWaterReminder(connection, (DrinkWaterReminderBean) config, callback);
            return;
        }


        if (config instanceof DoNotDisturb) {
            PushDataUtils.setDoNotDisturb(connection, (DoNotDisturb) config, callback);
            return;
        }

        if (config instanceof UpHandGesture) {
            PushDataUtils.setUpHandGesture(connection, (UpHandGesture) config, callback);
            return;
        }

        if (config instanceof ScreenBrightness) {
            PushDataUtils.setScreenBrightness(connection, (ScreenBrightness) config, callback);
            return;
        }

        if (config instanceof SystemTimeConfig) {
            PushDataUtils.syncSystemTime(connection, (SystemTimeConfig) config, callback);
            return;
        }

        if (config instanceof MusicMsgBean) {
            PushDataUtils.syncMusic(connection, (MusicMsgBean) config, callback);
            return;
        }

        if (config instanceof GoalDomain) {
            PushDataUtils.setGoal(connection, (GoalDomain) config, callback);
            return;
        }
        if (config instanceof UserInfoDomain) {
            PushDataUtils.setUserInfo(connection, (UserInfoDomain) config, callback);
            return;
        }

        if (config instanceof ScreenPagesConfig) {
            PushDataUtils.setScreenPages(connection, (ScreenPagesConfig) config, callback);
            return;
        }

        if (config instanceof GPSInfoConfig) {
            PushDataUtils.setGpsInfo(connection, (GPSInfoConfig) config, callback);
            return;
        }

        if (config instanceof WomenHealthConfig) {
            PushDataUtils.syncWomenHealth(connection, (WomenHealthConfig) config, callback);
            return;

        }

        if (config instanceof MenstrualNotifyConfig) {
            PushDataUtils.syncMenstrualNotify(connection, (MenstrualNotifyConfig) config, callback);
            return;

        }

        if (config instanceof EventReminderConfig) {
            PushDataUtils.syncEventReminders(connection, (EventReminderConfig) config, callback);
            return;

        }
        if (config instanceof ContactDataConfig) {
            PushDataUtils.pushContacts(connection, (ContactDataConfig) config, callback);
            return;

        }

        if (config instanceof SportModeSort) {
            PushDataUtils.setWorkoutMode(connection, (SportModeSort) config, callback);
            return;

        }

        // Unsupported config types are reported with an empty error message. With a null callback,
        // nothing happens at all.
        if (callback != null) {
            TGLogger.d("realme link - pushDeviceConfig, " + config + " 不支持");
            callback.onPushError("");
        }
    }

    @Override
    public void pushMessageNotification(BleDevice device, MessageNotification msg, IPushCallback callback) {
        // Uses the same readiness guard and error text as pushDeviceConfig2.
        if (!isConnectedAndReady(device)) {
            TGLogger.w("realme link - pushDeviceNotification, mac=" + device.mac + ", " + GsonUtil.toJson(msg) + ", not connected or ready");
            if (callback != null) {
                callback.onPushError("not connected or ready");
            }
            return;
        }
        TGLogger.d("realme link - pushDeviceNotification, mac=" + device.mac + ", " + GsonUtil.toJson(msg));
        // 获取已经存在的一个真实连接，如果确定已经存在连接，可以使用该方法获取连接。
        TGConnection connection = bleManager.getConnection(device.mac);
        MessageNotification.NotificationType nt = msg.getType();
        if (nt == MessageNotification.NotificationType.INCALL) {
            PushDataUtils.syncIncomingCall(connection, msg, callback);
            return;
        }
        if (nt == MessageNotification.NotificationType.REBOOT) {
            PushDataUtils.reboot(connection, msg, callback);
            return;
        }
        // WEATHER and MissedCall notifications return without calling the callback, so the caller
        // gets neither an ack nor an error for them.
        if (nt == MessageNotification.NotificationType.WEATHER) {
            return;
        }
        if (nt == MessageNotification.NotificationType.OUT_CALL) {
            // Outgoing calls reuse the SDK's incoming-call request, passing the title and the
            // string form of the content. getContent() must not be null here.
            connection.syncIncomingCall(msg.getTitle(), msg.getContent().toString())
                    .execute(new PushDataUtils.SampleCallback<>(callback));
            return;
        }
        if (nt == MessageNotification.NotificationType.MissedCall) {
            return;
        }
        // Every remaining notification type is sent as a generic message.
        PushDataUtils.syncMessage(connection, msg, callback);
    }

    @Override
    public void startPair(BleDevice device, IPairCallback callback) {
        TGLogger.d("realme link - pairDevice, mac=" + device.mac);
        // The MAC is marked before binding starts, so an onReady that arrives during the bind sets
        // CONNECTION_CONFIRMING instead of authenticating.
        pairingAddresses.add(device.mac);
        // A new BindDeviceHelper is created for each pairing attempt, and its completion callback
        // feeds onPairResult.
        BindDeviceHelper helper = new BindDeviceHelper(bleManager);
        helper.setOnCompletedCallback((bound, authKey) -> onPairResult(device, bound, authKey));
        helper.startBind(device.mac, callback);
    }

    /**
     * On success the code is stored only when it is non-empty, and the status becomes
     * PAIR_SUCCESS, which isConnectedAndReady accepts. On failure the link is disconnected and no
     * status is written here. Both paths end by clearing the pairing mark, so later onReady calls
     * go back to authentication.
     */
    private void onPairResult(BleDevice device, boolean bound, String authKey) {
        TGLogger.d("bound=" + bound + ", randomCode=" + (TextUtils.isEmpty(authKey) ? "" : "***"));
        // 手表配对结果
        if (bound) {
            // 保存鉴权号
            if (!TextUtils.isEmpty(authKey)) {
                saveAuthCode(device.mac, authKey);
            }
            updateConnectStatus(device.mac, ConnectStatus.PAIR_SUCCESS);
        } else {
            bleManager.getConnection(device.mac).disconnect();
        }
        pairingAddresses.remove(device.mac);
    }

    /**
     * Both outcomes of the SDK unbind request end in onUnbound, so the local code and status are
     * cleared even when the watch did not confirm; on failure the link is disconnected first. The
     * callback must not be null, because onUnbound calls it unconditionally.
     */
    public void unbindBle(BleDevice bleDevice, IUnbindCallback callback) {
        TGLogger.d("realme link - unBind, mac=" + bleDevice.mac);
        // 获取已经存在的一个真实连接，如果确定已经存在连接，可以使用该方法获取连接。
        TGConnection connection = bleManager.getConnection(bleDevice.mac);
        // 解除绑定
        connection.unbind().execute(new TGCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                onUnbindResult(result);
            }

            @Override
            public void onFailure(Throwable cause) {
                //异常也走清除流程
                connection.disconnect();
                onUnbound(callback, bleDevice);
            }

            public void onUnbindResult(Void result) {
                onUnbound(callback, bleDevice);
            }
        });
    }

    /**
     * The order of steps matters. DEVICE_UNBIND is stored first so the disconnect event that
     * follows cannot overwrite it. The auth code is removed so the next onReady falls into rebind
     * mode. The connection and NFC object are released before the caller is told.
     */
    private void onUnbound(IUnbindCallback callback, BleDevice bleDevice) {
        updateConnectStatus(bleDevice.mac, ConnectStatus.DEVICE_UNBIND);
        removeAuthCode(bleDevice.mac);
        bleManager.recycleConnection(bleDevice.mac);
        nfcTransmits.remove(bleDevice.mac);
        callback.onUnbindSuccess(bleDevice);
    }

    /**
     * The key is "talbeto_auth_code_" followed by Sha256.hash(mac). saveAuthCode and
     * removeAuthCode must build the same string. If nothing is stored there, a legacy entry keyed
     * by the raw MAC is read; if found, it is written under the hashed key and the legacy entry is
     * removed. The method returns "" when no key exists.
     */
    private String getAuthCode(String mac) {
        String key = "talbeto_auth_code_" + Sha256.hash(mac);
        // Reads through the flagged SPUtils overload, the same flag that saveAuthCode and
        // removeAuthCode pass. The legacy lookup below uses the context-based overload without it.
        String authKey = SPUtils.get(key, "", true);
        TGLogger.d("getAuthKey " + key + "\t result is " + (TextUtils.isEmpty(authKey) ? "" : "***"));
        if (TextUtils.isEmpty(authKey)) {
            authKey = SPUtils.get(mContext, "talbeto_auth_code_" + mac, "");
            if (!TextUtils.isEmpty(authKey)) {
                //兼容曾今保存了原始值情况
                saveAuthCode(mac, authKey);
                SPUtils.remove(mContext, "talbeto_auth_code_" + mac);
            }
        }
        return authKey;
    }

    /**
     * Restores an auth code supplied by the caller, but only when none is stored, so an existing
     * code is never overwritten. The ack carries the MAC whether or not anything was saved. A null
     * device or an empty value gets onPushError(null).
     */
    @Override
    public void pushStringValue(BleDevice device, String value, IPushCallback callback) {
        LogUtil.debugCallerAndSave("TG sdk，刷新设备鉴权码:" + (TextUtils.isEmpty(value) ? "" : "***"), LogPath.syncDir);
        if (device == null || TextUtils.isEmpty(value)) {
            if (callback != null) {
                callback.onPushError(null);
            }
            return;
        }
        if (TextUtils.isEmpty(getAuthCode(device.mac))) {
            LogUtil.debugCallerAndSave("开始还原原始值", LogPath.syncDir);
            saveAuthCode(device.mac, value);
        }
        if (callback != null) {
            callback.onPushAck(device.mac);
        }
    }

    /**
     * Reports the stored code as a DeviceAuthCodeEventData. A null device, an empty MAC or a
     * missing code yields onError(null). getAuthCode is called twice, and the first call may
     * migrate a legacy raw-MAC entry.
     */
    @Override
    public void sendAuthCode(Device device, IResultCallback.IResultData<DeviceAuthCodeEventData, Object> savedKeyCallBack) {
        if (device == null || TextUtils.isEmpty(device.mac) || TextUtils.isEmpty(getAuthCode(device.mac))) {
            if (savedKeyCallBack != null) {
                savedKeyCallBack.onError(null);
            }
            return;
        }
        if (savedKeyCallBack != null) {
            savedKeyCallBack.onResult(new DeviceAuthCodeEventData(device.mac, getAuthCode(device.mac), 1));
        }
    }

    /**
     * The key must be built exactly as in getAuthCode and removeAuthCode, or stored codes are
     * never found.
     */
    private void saveAuthCode(String mac, String authKey) {
        String key = "talbeto_auth_code_" + Sha256.hash(mac);
        SPUtils.put(mContext, key, authKey, true);
    }

    /**
     * Only the hashed entry is removed. A legacy raw-MAC entry is migrated and deleted by
     * getAuthCode instead.
     */
    private void removeAuthCode(String mac) {
        String key = "talbeto_auth_code_" + Sha256.hash(mac);
        SPUtils.removeKey(key, true);
    }

    /**
     * The helper is reused per MAC, and only its handler is replaced. It is added as an event
     * listener on every call, on whatever connection getConnection returns at that moment.
     */
    @Override
    public void registerRemoteCmdHandler(BleDevice device, IRemoteCtrCmdHandler remoteCtrHandler) {
        TGLogger.d("realme link - registerRcCtlHandler, mac=" + device.mac);
        RcCtrlCmdHandlerHelper ctrlHandlerHelper = rcCtrlHelpers.get(device.mac);
        if (ctrlHandlerHelper == null) {
            ctrlHandlerHelper = new RcCtrlCmdHandlerHelper(device, bleManager, remoteCtrHandler);
            rcCtrlHelpers.put(device.mac, ctrlHandlerHelper);
        } else {
            ctrlHandlerHelper.setRemoteCmdHandler(remoteCtrHandler);
        }
        bleManager.getConnection(device.mac).addEventListener(ctrlHandlerHelper);
    }

    /**
     * Same reuse pattern as registerRemoteCmdHandler, but this sets the health-event callback.
     */
    @Override
    public void getHealthEvent(BleDevice device, IHealthEventCallback callback) {
        TGLogger.d("realme link - getHealthEvent, mac=" + device.mac);
        RcCtrlCmdHandlerHelper ctrlHandlerHelper = rcCtrlHelpers.get(device.mac);
        if (ctrlHandlerHelper == null) {
            ctrlHandlerHelper = new RcCtrlCmdHandlerHelper(device, bleManager, callback);
            rcCtrlHelpers.put(device.mac, ctrlHandlerHelper);
        } else {
            ctrlHandlerHelper.setHealthEventCallback(callback);
        }
        bleManager.getConnection(device.mac).addEventListener(ctrlHandlerHelper);
    }

    /**
     * Only registers the callback; no request is sent to the watch here. A callback already in the
     * list is not added twice, and the helper receives this same list object. Unlike the two
     * methods above, this does not add the helper as an event listener on the connection.
     */
    @Override
    public void startDataSync(BleDevice device, IDataResultCallback callback) {
        TGLogger.d("realme link - registerDataCallBack, mac=" + device.mac);
        List<IDataResultCallback> dataCallbackList = dataCallbacks.get(device.mac);
        if (dataCallbackList == null) {
            dataCallbackList = new CopyOnWriteArrayList<>();
            dataCallbacks.put(device.mac, dataCallbackList);
        }
        if (!dataCallbackList.contains(callback)) {
            dataCallbackList.add(callback);
        }
        RcCtrlCmdHandlerHelper rcCtrHelper = rcCtrlHelpers.get(device.mac);
        if (rcCtrHelper == null) {
            rcCtrHelper = new RcCtrlCmdHandlerHelper(device, bleManager);
            rcCtrHelper.setResultCallbacks(dataCallbackList);
            rcCtrlHelpers.put(device.mac, rcCtrHelper);
        } else {
            rcCtrHelper.setResultCallbacks(dataCallbackList);
        }
    }

    /**
     * When the list becomes empty it is removed from dataCallbacks, yet the helper keeps the empty
     * list. A later startDataSync creates a new list and hands that one over. Removing a callback
     * that was never registered changes nothing.
     */
    @Override
    public void stopDataSync(BleDevice device, IDataResultCallback callback) {
        TGLogger.d("realme link - unRegisterDataCallBack, mac=" + device.mac);
        List<IDataResultCallback> dataCallbackList = dataCallbacks.get(device.mac);
        if (dataCallbackList != null) {
            dataCallbackList.remove(callback);
            if (dataCallbackList.size() <= 0) {
                dataCallbacks.remove(device.mac);
            }
            RcCtrlCmdHandlerHelper rcCtrHelper = rcCtrlHelpers.get(device.mac);
            if (rcCtrHelper != null) {
                rcCtrHelper.setResultCallbacks(dataCallbackList);
            }
        }
    }

    @Override
    public void initDevice(BleDevice device) {
        // Sends findDevice(true, 10) to the watch. execute(null) supplies no callback, so the
        // outcome is never reported.
        TGLogger.d("realme link - findDevice, mac=" + device.mac);
        // 寻找手表
        bleManager.getConnection(device.mac).findDevice(true, 10).execute(null);
    }

    @Override
    public void startOta2(BleDevice device, IConfig config, IOTACallback callback) {
        // Not ready is reported as error code 0. Configs other than DialPlateConfig are ignored
        // without any callback.
        if (!isConnectedAndReady(device)) {
            TGLogger.w("realme link - pushCloudDialConfig, mac=" + device.mac + ", not connected or ready");
            callback.onErrorCode(0);
            return;
        }
        TGLogger.d("realme link - pushCloudDialConfig, " + GsonUtil.toJson(config));
        if (config instanceof DialPlateConfig) {
            applyCloudDial(device, (DialPlateConfig) config, callback);
        }
    }

    private void applyCloudDial(BleDevice device, DialPlateConfig dialPlateConfig, IOTACallback callback) {
        // Only cmdType 2 is queued, and other command types return silently. The transfer goes
        // through runOnSerialThread, the same path used for data sync and AGPS transfer.
        if (dialPlateConfig.getCmdType() == 2) {
            runOnSerialThread(new SyncWatchFaceTask(bleManager.getConnection(device.mac), dialPlateConfig, callback));
        }
    }

    @Override
    public void notifyResult(BleDevice device, IResultCallback.IResultData result) {
        // Not ready gives onError(-1), matching the other dial operations below.
        if (!isConnectedAndReady(device)) {
            TGLogger.w("realme link - getLocalDial, mac=" + device.mac + ", not connected or ready");
            if (result != null) {
                result.onError(-1);
            }
            return;
        }
        TGLogger.d("realme link - getLocalDial, mac=" + device.mac);
        // Reads the watch's installed dials and converts them into DeviceDialsInfo for the result
        // callback.
        bleManager.getConnection(device.mac).getDialManager().getMyDials()
                .execute(new TGCallback<TGMyDials>() {
                    @Override
                    public void onSuccess(TGMyDials result) {
                        onDialsLoaded(result);
                    }

                    public void onDialsLoaded(TGMyDials myDials) {
                        if (result != null) {
                            DeviceDialsInfo dialsInfo = new DeviceDialsInfo();
                            List<ServerFaceBean> faceList = new ArrayList<>();
                            int id = 0;
                            List<TGMyDials.ItemBean> items = myDials.getItems();
                            if (items != null) {
                                for (int i = 0; i < items.size(); i++) {
                                    ServerFaceBean bean = new ServerFaceBean();
                                    TGMyDials.ItemBean item = items.get(i);
                                    // Example: dial 103 becomes faceUserId 3, and dial 7 becomes
                                    // systemDialId 7. Dial 100 counts as a system dial. The index
                                    // and the preserved list keep the raw id in every case.
                                    id = item.getDialId();
                                    // 大于100的为用户表盘，减去偏移量得到用户表盘ID
                                    if (id > 100) {
                                        bean.setFaceUserId(id - 100);
                                    } else {
                                        bean.setSystemDialId(id);
                                    }
                                    bean.setIndex(item.getDialId());
                                    bean.setSelected(item.isCurrentDial());
                                    // Dials that the watch marks as not deletable are added to the
                                    // preserved list under their raw id.
                                    if (!item.isCanDelete()) {
                                        dialsInfo.addPreservedFaceIndex(item.getDialId());
                                    }
                                    faceList.add(bean);
                                }
                            }
                            // The total and static support counts are fixed at 5 regardless of the
                            // watch; only the install count comes from the list. A null item list
                            // yields an empty list and a count of 0.
                            dialsInfo.setmTotalFaceSupportCount(5);
                            dialsInfo.setStaticFaceInstallCount(faceList.size());
                            dialsInfo.setStaticFaceSupportCount(5);
                            dialsInfo.setInstallDials(faceList);
                            result.onResult(dialsInfo);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (result != null) {
                            // SDK exceptions pass their own code, and any other throwable becomes
                            // -1.
                            result.onError(throwable instanceof TGException ? ((TGException) throwable).getCode() : -1);
                        }
                    }
                });
    }

    /**
     * Switches the watch to the dial described by addFaceBean through applyDial. Not ready, a
     * transport failure or a non-zero return code all give onError(-1), and success gives
     * onResult(null).
     */
    @Override
    public void removeServerFaces(BleDevice device, ServerFaceBean addFaceBean, List<ServerFaceBean> currentDial, IResultCallback.IResultData result) {
        if (!isConnectedAndReady(device)) {
            TGLogger.w("realme link - setSurface, mac=" + device.mac + ", not connected or ready");
            if (result != null) {
                result.onError(-1);
            }
            return;
        }

        // 用户表盘ID偏移100，系统表盘使用原ID
        long dialId = addFaceBean.getFaceUserId() != 0 ?
                addFaceBean.getFaceUserId() + 100 :
                addFaceBean.getSystemDialId();
        // Inverse of the mapping in notifyResult. faceUserId 3 becomes dial 103, and a zero
        // faceUserId falls back to the system id, so 7 stays 7.
        TGLogger.d("realme link - setSurface, mac=" + device.mac + ", dialId=" + dialId);
        // The long id is narrowed to int for the SDK call.
        bleManager.getConnection(device.mac).getDialManager().applyDial((int) dialId)
                .execute(new TGCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        onDialApplied(result);
                    }

                    public void onDialApplied(Integer retCode) {
                        if (result != null) {
                            if (retCode != 0) {
                                result.onError(-1);
                            } else {
                                result.onResult(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (result != null) {
                            result.onError(-1);
                        }
                    }
                });
    }

    /**
     * Deletes the dial described by addFaceBean through deleteDial, using the same id mapping as
     * removeServerFaces.
     */
    @Override
    public void pushServerFaces(BleDevice device, ServerFaceBean addFaceBean, List<ServerFaceBean> currentDial, IResultCallback.IResultData result) {
        if (!isConnectedAndReady(device)) {
            TGLogger.w("realme link - deleteDial, mac=" + device.mac + ", not connected or ready");
            if (result != null) {
                result.onError(-1);
            }
            return;

        }

        // 用户表盘ID偏移100，系统表盘使用原ID
        long dialId = addFaceBean.getFaceUserId() != 0 ?
                addFaceBean.getFaceUserId() + 100 :
                addFaceBean.getSystemDialId();
        TGLogger.d("realme link - deleteDial, mac=" + device.mac + ", dialId=" + dialId);
        bleManager.getConnection(device.mac).getDialManager().deleteDial((int) dialId)
                .execute(new TGCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        onDialDeleted(result);
                    }

                    // Any other return code, including 0, is reported as onError(-1). This differs
                    // from applyDial, where 0 means success.
                    public void onDialDeleted(Integer retCode) {
                        if (result != null) {
                            // 返回码1和4都视为删除成功
                            if (retCode != 1 && retCode != 4) {
                                result.onError(-1);
                            } else {
                                result.onResult(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (result != null) {
                            result.onError(-1);
                        }
                    }
                });
    }

    /**
     * Sends the full list of installed dials in one request, each with its mapped id and with the
     * current flag taken from isChecked. installDials must not be null. Unlike the other dial
     * calls, failures pass the Throwable itself to onError.
     */
    @Override
    public void pushFaceList(BleDevice device, List<ServerFaceBean> installDials, IResultCallback.IResultData result) {
        if (!isConnectedAndReady(device)) {
            TGLogger.w("realme link - setSurfaceList, mac=" + device.mac + ", not connected or ready");
            if (result != null) {
                result.onError(-1);
            }
            return;
        }
        TGLogger.d("realme link - setSurfaceList, mac=" + device.mac);
        List<TGMyDials.ItemBean> items = new ArrayList<>();
        for (ServerFaceBean faceBean : installDials) {
            TGMyDials.ItemBean item = new TGMyDials.ItemBean();
            // Uses the same id mapping as removeServerFaces: a non-zero faceUserId is offset by
            // 100, otherwise the system id is used.
            item.setDialId((int) (faceBean.getFaceUserId() != 0 ?
                    faceBean.getFaceUserId() + 100 :
                    faceBean.getSystemDialId()));
            item.setCurrentDial(faceBean.isChecked());
            items.add(item);
        }
        bleManager.getConnection(device.mac)
                .getDialManager()
                .setMyDials(new TGMyDials(items))
                .execute(new TGCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        onFaceListSet(param);
                    }

                    public void onFaceListSet(Void aVoid) {
                        if (result != null) {
                            result.onResult(null);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (result != null) {
                            result.onError(throwable);
                        }
                    }
                });
    }

    /**
     * Not ready is reported as progress -1. Otherwise DATA_SYNCING is recorded without notifying
     * listeners, so the watch still counts as ready while SyncDataTask runs on the serial thread.
     * The task's completion runnable then calls onSyncDataFinished.
     */
    public void startSyncData(BleDevice device, ISyncDataCallback callback) {
        if (!isConnectedAndReady(device)) {
            TGLogger.w("realme link - syncDataFromDevice, mac=" + device.mac + ", not connected or ready");
            if (callback != null) {
                callback.onSyncProgress(-1);
            }
            return;
        }
        TGLogger.d("realme link - syncDataFromDevice, mac=" + device.mac);
        notifyConnectStatus(device.mac, ConnectStatus.DATA_SYNCING, false);
        this.runOnSerialThread(new SyncDataTask(bleManager.getConnection(device.mac), device,
                callback, () -> onSyncDataFinished(device)));
    }

    /**
     * Status goes back to CONNECTED only if it is still DATA_SYNCING, so a disconnect or unbind
     * recorded during the sync is not overwritten. Listeners are again not notified.
     */
    private void onSyncDataFinished(BleDevice device) {
        // 同步完成，修改连接状态为 CONNECTED
        if (connectStatusMap.get(device.mac) == ConnectStatus.DATA_SYNCING) {
            notifyConnectStatus(device.mac, ConnectStatus.CONNECTED, false);
        }
    }

    public void pushSportDataWithSync(BleDevice device, IPushCallback callback, ISyncDataCallback dataCallback) {
        TGLogger.d("realme link - endSport, mac=" + device.mac);
    }


    public void pushSportInfo(BleDevice device, SportInfoForDevice sportInfo, IPushCallback callback) {
        TGLogger.d("realme link - syncSportInfoToDevice, mac=" + device.mac);
    }

    @Override
    public void fetchDeviceInfo(BleDevice device, boolean refresh, IDeviceInfoCallback callback) {
        TGLogger.d("realme link - getDeviceInfo, mac=" + device.mac);
        // A new GetDeviceInfoTask is built on this MAC's connection for each request.
        TGConnection connection = bleManager.getConnection(device.mac);
        GetDeviceInfoTask task = new GetDeviceInfoTask(connection, callback);
        task.fetchDeviceInfo(device);
    }

    /**
     * The base implementation is called first. Success forwards the detailed version string, and a
     * failure is reported as onCheckResult(false) rather than as a version.
     */
    public void getFirmwareVersionTG(BleDevice device, IFirmwareVersionCallback callback) {
        TGLogger.d("realme link - getFirmwareVersion, mac=" + device.mac);
        super.getFirmwareVersion(device, callback);
        //获取版本信息
        bleManager.getConnection(device.mac).getVersionInfo().execute(new TGCallback<TGVersionInfo>() {
            @Override
            public void onSuccess(TGVersionInfo result) {
                onVersionInfoReceived(result);
            }

            public void onVersionInfoReceived(TGVersionInfo versionInfo) {
                callback.onVersionInfo(versionInfo.getDetailVersion());
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onCheckResult(false);
            }
        });
    }

    /**
     * Fills a DeviceCapability that is constant for this watch family except for
     * isSupportNFCCardBag, which is read from the connected watch through hasFunction.
     * SportType.supportedSportType receives the object before the callback does. The callback is
     * invoked synchronously on the caller's thread.
     */
    public void fetchCapability(BleDevice device, boolean refresh, IHealthDeviceDelegate.IDeviceCapabilityCallback callback) {
        DeviceCapability capability = new DeviceCapability();
        capability.longsit_interval = false;
        // 快捷卡片和应用中心
        capability.ex_main7_menu_list = false;
        // NFC 以手表功能表为准
        capability.isSupportNFCCardBag = bleManager.getConnection(device.mac).hasFunction(34146576);
        // 久坐阈值
        capability.isSupportLongsitParamConfig = true;
        // 健康提醒
        capability.health_goal_reminder = true; //健康提醒
        capability.longsit = true; //久坐提醒
        capability.alarmNapSupport = true; // 闹钟午睡提醒
        // 闹钟分页
        capability.ex_table_main8_v3_sync_alarm = true;
        capability.iot_control = false;
        capability.sleep_eyes_move = true;
        capability.alarmClock = false; // 旧版闹钟
        // 最大闹钟提醒数量
        capability.supportAlarmRemindsMaxSize = 10;
        capability.get_longsit_drinkwater = true; // 久坐喝水时间设置
        capability.isGpsSupported = true;
        // 自定义表盘和表盘
        capability.isDeviceDial = true;
        capability.new_photo_Dial = true;

        capability.isSupportWomenHealthNotify = true;
        // 压力详情入口
        capability.isStressIndex_card = true;
        // 手表支持压力测量
        capability.isSupportPressureMeasurement = true;
        capability.isSupportDial = true;
        capability.isSupportEventRemind = true;//事件提醒
        capability.supportEventRemindsMaxSize = 10;//事件提醒 最大数量
        capability.isManualHeartRateSupport = true; //支持单次心率测量

        capability.isSupportInchUnits = true; //设备支持英寸

        // 支持表盘
        capability.isGalleryDialSupport = true;
        // 科学睡眠
        capability.isScientificSleepSupport = true;
        //睡眠质量
        capability.isSupportSleepEvaluate = true;
        // 活动时长
        capability.isShowActivityDuration = true;
        // 站立
        capability.isSupportStandingTime = true;
        // 达成率
        capability.isShowReachGoal = true;
        // 佩戴检测
        capability.isWearDetection = false;
        // 手表支持来电提醒
        capability.calling = false;
        //手表支持通知消息
        capability.noticeMessage = true;
        // 快捷卡片和应用中心
        capability.ex_main7_menu_list = false;
        capability.health_reminder = true;
        // 心率间隔
        capability.ex_table_main7_heart_rate_interval = true;
        /*
         * 目标
         */
        capability.ex_main3_calorie_goal = true;
        capability.ex_main3_distance_goal = true;
        capability.ex_main3_step_goal = true;

        capability.localDial = false;
        capability.multiDial = true;
        capability.downloadLanguage = false;
        capability.unitSet = true;
        capability.tempUnit = true;
        // 帮助
        capability.user_guide = true;
        // 快捷卡片
        capability.quick_card = true;
        // 应用中心
        capability.application_center = true;
        // 运动模式排序
        capability.sport_mode_sort = true;
        // 运动模式中显示的运动数量
        capability.sport_show_num = 16;
        //OTA升级的最低电量
        capability.ota_min_battery_level = 20;
        //手表查找手机
        capability.findPhone = true;
        //手机查找手表
        capability.search_wristband = true;
        // 音乐播放控制
        capability.bleControlMusic = true;
        // 远程拍照
        capability.bleControlTakePhoto = true;
        // 支持天气
        capability.weather = true;
        // 抬手亮屏
        capability.upHandGestrue = false;
        // 免打扰
        capability.doNotDisturb = false;
        // 屏幕亮度
        capability.ex_screen_brightness = false;
        // 每周第一天
        capability.week_start = false;
        // 倒转屏幕
        capability.flipScreen = false;
        // 心率检测
        capability.heartRateMonitor = true;
        //连续血氧
        capability.isContinueBloodDetect = true;
        // 久坐
        capability.sedentariness = true;
        // 喝水提醒
        capability.ex_main4_drink_water_reminder = true;
        // 冥想提醒
        capability.meditation_reminder = false;
        // 停止寻找设备协议
        capability.is_stop_find_phone = true;
        //常用联系人
        capability.isSupportFrequentContacts = true;
        // 实时心率
        capability.is_realtime_heartRate_support = true;
        // 血氧历史数据
        capability.ex_main3_spo2_data = true;
        //全天压力
        capability.isSupportRelax_card = true;
        capability.isDistinguishSupportStaticAndDynamicDial = true;
        // 屏幕宽高
        capability.screen_width = 368;
        capability.screen_height = 448;
        //支持最大字符
        capability.editMaxBytesLength = 108;
        // Called after every flag above is set, and the callback follows immediately.
        com.lanmenix.link.location.SportType.supportedSportType(WearGlobal.talbeToWatch, capability);
        callback.onDeviceCapabilityFetch(capability);
    }

    public void syncGpsStatus(BleDevice device, boolean started) {
        TGLogger.d("realme link - syncGpsStatusChange");
    }

    public void onAgpsStateChanged(BleDevice device, int type) {
        TGLogger.d("realme link - stopAgps1");
        // Only type 0 aborts the stored task, and other types are ignored. The aborted task is not
        // removed from agpsTasks here.
        if (type == 0) {
            // 手机主动停止
            SyncAgpsTask task = agpsTasks.get(device.mac);
            if (task != null) {
                task.abortSync();
            }
        }
    }

    /**
     * The task is stored before it is queued, so onAgpsStateChanged can abort it while it waits. A second
     * call replaces the stored task for the MAC, and only the newest one can be aborted through
     * onAgpsStateChanged.
     */
    public void transferAgpsFiles(BleDevice device, Map<String, File> agpsMap, IAgpsCallBack.AgpsTransCallBack agpsTransCallBack) {
        // The one-element array lets the completion lambda refer to the task before the variable
        // exists. remove(key, value) drops the entry only if it still holds this task, so an older
        // task that finishes late cannot evict a newer one.
        final SyncAgpsTask[] self = new SyncAgpsTask[1];
        SyncAgpsTask task = new SyncAgpsTask(bleManager.getConnection(device.mac),
                agpsMap, agpsTransCallBack, () -> agpsTasks.remove(device.mac, self[0]));
        self[0] = task;
        agpsTasks.put(device.mac, task);
        runOnSerialThread(task);
    }

    private void removeAgpsTask(BleDevice device) {
        agpsTasks.remove(device.mac);
    }

    public boolean isGpsSupportTG(BleDevice device) {
        TGLogger.d("realme link - isGpsSupport, mac=" + device.mac);
        // Answered from the connected watch's function table through hasFunction.
        return bleManager.getConnection(device.mac).hasFunction(34013953);
    }

    public boolean isInOtaModeTG(BleDevice device) {
        // Membership depends on how BleDevice defines equality, since the set holds the objects
        // that were passed to startOtaTG.
        boolean inOtaMode = otaDevices.contains(device);
        TGLogger.d("realme link - isInOtaMode, mac=" + device.mac + ", inOtaMode=" + inOtaMode);
        return inOtaMode;
    }

    /**
     * The device is marked as in OTA before the transfer starts. It is unmarked in both
     * onCompleted and onError, where the SDK callback is also cleared. The method returns true at
     * once, and progress and the outcome arrive later through callback.
     */
    public boolean startOtaTG(BleDevice device, File binFile, IOTACallback callback) {
        TGLogger.d("realme link - startOta, mac=" + device.mac);
        // 记录正在进行OTA的设备
        otaDevices.add(device);
        TGOTAManager otaManager = bleManager.getConnection(device.mac).getOtaManager();
        // 监听OTA进度
        otaManager.setCallback(new TGOTAManager.OTACallback() {
            // OTA升级回调
            @Override
            public void onProgress(int stage) {
                callback.onStage(stage);
            }

            // OTA升级完成回调
            @Override
            public void onCompleted() {
                otaManager.setCallback(null);
                otaDevices.remove(device);
                callback.onComplete();
            }

            // OTA升级错误
            @Override
            public void onError(Throwable throwable) {
                otaManager.setCallback(null);
                otaDevices.remove(device);
                if (throwable instanceof TGException) {
                    // SDK error codes are shifted down by 30000 before reporting, so a code of
                    // 30005 becomes 5. Other throwables become -1.
                    callback.onErrorCode(((TGException) throwable).getCode() - 30000);
                } else {
                    callback.onErrorCode(-1);
                }
            }
        });
        otaManager.start(binFile.getAbsolutePath(), true);
        return true;
    }

    /**
     * Delegates to the base implementation only; otaManager and otaDevices are not touched here.
     */
    public boolean stopOtaTG(BleDevice device) {
        TGLogger.d("realme link - stopOta, mac=" + device.mac);
        return super.stopOta(device);
    }

    /**
     * Created on first use per MAC and reused until a disconnect or unbind removes it.
     * NfcTransmitImpl receives bleManager, not the MAC.
     */
    @Override
    public INfcTransmitDelegate getNfcTransmitDelegate(BleDevice device) {
        AbstractBaseNfcTransmit abstractBaseNfcTransmit = nfcTransmits.get(device.mac);
        if (abstractBaseNfcTransmit == null) {
            abstractBaseNfcTransmit = new NfcTransmitImpl(bleManager);
            nfcTransmits.put(device.mac, abstractBaseNfcTransmit);
        }
        return abstractBaseNfcTransmit.getNfcTransmitDelegate();
    }

    /**
     * Pulls the watch's sport list into the callback. Like the two pulls below, it runs without a
     * readiness check.
     */
    @Override
    public void replyDefault(BleDevice device, IResultCallback.IResultData callback) {
        PullDataUtils.pullSportList(bleManager.getConnection(device.mac), callback);

    }
    /**
     * Pulls the screen page list for the given type.
     */
    @Override
    public void setScreenPage(BleDevice device, int type, IResultCallback.IResultData callback) {
        TGLogger.d("realme link - getAppList, mac=" + device.mac + ", type=" + type);
        PullDataUtils.pullScreenPages(bleManager.getConnection(device.mac), type, callback);
    }
    /**
     * Pulls the alarm list. PullDataUtils receives the manager and the device rather than a
     * connection.
     */
    @Override
    public void setAlarmConfig(BleDevice device, IResultCallback.IResultData callback) {
        TGLogger.d("realme link -getAlarmRemindList, mac=" + device.mac);
        PullDataUtils.pullAlarmsResult(bleManager, device, callback);
    }

    public void dumpTG(BleDevice device, String path, IResultCallback cb) {
        TGLogger.d("realme link - dumpDevice, mac=" + device.mac);
        // The export is named with a 14-digit yyyyMMddHHmmss stamp formatted with Locale.CHINA,
        // plus a .log suffix, and is written first under the caller's path.
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".log";
        File temp = new File(path, fileName);

        bleManager.getConnection(device.mac).exportLog(temp, new TGLogCallback() {
            // 导出完成
            @Override
            public void onCompleted() {
                // The copy runs on a computation thread through ThreadUtil.runOnComputation, not
                // on the SDK callback.
                ThreadUtil.runOnComputation(() -> saveExportedLog(temp, device, fileName, cb));
            }

            // 导出失败
            @Override
            public void onError(Throwable throwable) {
                if (cb != null) {
                    cb.onFailure("dump device", throwable.getMessage());
                }
            }

            // The export is copied into a per-watch folder under touchGDir, named by the MAC with
            // its colons removed, only when logging is on and the file is non-empty. Success is
            // reported in every case, even when nothing was copied.
            private void saveExportedLog(File temp, BleDevice device, String fileName, IResultCallback cb) {
                if (LogUtil.enabled && temp.length() > 0) {
                    File folder = new File(LogPath.touchGDir, device.mac.replace(":", ""));
                    if (!folder.exists()) {
                        folder.mkdir();
                    }
                    File logFile = new File(folder, fileName);
                    FileUtil.copyFileBytes(temp.getAbsolutePath(), logFile.getAbsolutePath());
                }
                if (cb != null) {
                    cb.onSuccess();
                }
            }
        });
    }

    /**
     * Reads the device info and reports 0 when getBtStatus() equals 2, and 1 for any other value
     * or when the info is null. A failure gives onError(null), and with a null callback a success
     * does nothing.
     */
    @Override
    public void queryIntValue(BleDevice device, IResultCallback.IResultData<Integer, Object> callback) {
        TGLogger.d("realme link - getBtContStatus, mac=" + device.mac);
        bleManager.getConnection(device.mac).getDeviceInfo().execute(new TGCallback<TGDeviceInfo>() {
            @Override
            public void onSuccess(TGDeviceInfo result) {
                onDeviceInfo(result);
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (callback != null) {
                    callback.onError(null);
                }
            }

            public void onDeviceInfo(TGDeviceInfo tgDeviceInfo) {
                if (callback == null) {
                    return;
                }
                if (tgDeviceInfo != null) {
                    TGLogger.d("TouchWatchDMImpl getBtContStatus:" + GsonUtil.toJson(tgDeviceInfo));
                    callback.onResult((tgDeviceInfo.getBtStatus() == 2) ? 0 : 1);
                } else {
                    callback.onResult(1);
                }
            }
        });
    }
}
