/*
 * Routes each band and watch operation to a per-vendor manager from getVendorDeviceManager, and
 * keeps the shared bookkeeping around it: connection status per MAC, pending connect callbacks, a
 * 10-second disconnect timer and a 90-second connect-timeout timer, cached capabilities and device
 * info, and a per-MAC transfer state. While a non-AGPS transfer runs, many pushes are refused; an
 * AGPS transfer is interrupted instead. Every connect path hands the vendor the single
 * connectCallback, which updates status, answers waiting callers and, once connected, pushes user
 * info, settings, time and language. Unbinding deletes stored configs through a chained database
 * pipeline, event-bus messages re-push settings to every connected device, and a Bluetooth
 * broadcast receiver auto-connects known devices when the system reports a link.
 */
package com.lanmenix.iot.bracelet.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.bracelet.contract.BraceletContractAsyncWrapper;
import com.lanmenix.iot.bracelet.contract.IBraceletContract;
import com.lanmenix.iot.bracelet.contract.INfcTransmitDelegate;
import com.lanmenix.iot.bracelet.contract.configs.ContactDataConfig;
import com.lanmenix.iot.bracelet.contract.configs.DialPlateConfig;
import com.lanmenix.iot.bracelet.contract.configs.PullDataConfig;
import com.lanmenix.iot.bracelet.contract.configs.SwitchConfig;
import com.lanmenix.iot.bracelet.contract.configs.SyncDeviceSttingsConfig;
import com.lanmenix.iot.bracelet.contract.control.FindBraceletDeviceCmd;
import com.lanmenix.iot.bracelet.contract.model.ContactData;
import com.lanmenix.iot.bracelet.contract.model.SyncCommonInfo;
import com.lanmenix.iot.bracelet.manager.settings.BraceLetDeviceSettingsHelper;
import com.lanmenix.iot.bracelet.manager.uitls.DataBaseUtils;
import com.lanmenix.iot.bracelet.manager.uitls.DataStoreUtil;
import com.lanmenix.iot.bracelet.manager.uitls.VirtualDeviceUtil;
import com.lanmenix.iot.common.BaseDeviceManager;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.DeviceDataType;
import com.lanmenix.iot.common.IAgpsDeviceDelegate;
import com.lanmenix.iot.common.IHealthDeviceDelegate;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.ISyncDataCallback;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.account.AccountManagerWrapper;
import com.lanmenix.iot.common.ble.BleScanDataParser;
import com.lanmenix.iot.common.callback.IAgpsCallBack;
import com.lanmenix.iot.common.callback.IConnectCallback;
import com.lanmenix.iot.common.callback.IDataResultCallback;
import com.lanmenix.iot.common.callback.IDataSyncCallback;
import com.lanmenix.iot.common.callback.IDeviceBindingCallback;
import com.lanmenix.iot.common.callback.IDeviceStatusCallback;
import com.lanmenix.iot.common.callback.IFirmwareVersionCallback;
import com.lanmenix.iot.common.callback.IGetDataCallback;
import com.lanmenix.iot.common.callback.IHealthEventCallback;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.callback.IProgressCallback;
import com.lanmenix.iot.common.callback.IPushConfigCallback;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.callback.IStatusCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.cmd.HealthDataSyncCmd;
import com.lanmenix.iot.common.config.IConfig;
import com.lanmenix.iot.common.db.data.deviceconfig.DeviceConfigDataSourceHelper;
import com.lanmenix.iot.common.db.data.deviceconfig.EventRemindDataSourceHelper;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.db.data.goal.GoalDataSourceHelper;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.device.DeviceAuthCodeEventData;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.CertificationInfo;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.devices.DeviceConnectStatus;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.devices.ParcelableDevice;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.DeviceStatusMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.EventBusWrapper;
import com.lanmenix.iot.common.eventbus.IHandlerEventBus;
import com.lanmenix.iot.common.eventbus.NotificationMessage;
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.AgpsUpdateConfig;
import com.lanmenix.iot.common.model.BloodOxygenCheckBen;
import com.lanmenix.iot.common.model.DeviceCertifications;
import com.lanmenix.iot.common.model.DeviceTranseState;
import com.lanmenix.iot.common.model.DrinkWaterReminderBean;
import com.lanmenix.iot.common.model.GPSInfoConfig;
import com.lanmenix.iot.common.model.IData;
import com.lanmenix.iot.common.model.LongSit;
import com.lanmenix.iot.common.model.MessageNotification;
import com.lanmenix.iot.common.model.ParcelableConfig;
import com.lanmenix.iot.common.model.ParcelableData;
import com.lanmenix.iot.common.model.SystemTimeConfig;
import com.lanmenix.iot.common.model.Units;
import com.lanmenix.iot.common.model.dials.ServerFaceBean;
import com.lanmenix.iot.common.model.dials.SurfaceListConfigs;
import com.lanmenix.iot.common.model.health.SportInfoForDevice;
import com.lanmenix.iot.common.model.womenhealth.MenstrualNotifyConfig;
import com.lanmenix.iot.common.model.womenhealth.WomenHealthConfig;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.remotecontroller.RemoteControllerHelper;
import com.lanmenix.iot.common.rx.Optional;
import com.lanmenix.iot.common.sevice.UploadServerDataHelper;
import com.lanmenix.iot.common.sport.DeviceSportControlCmd;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.HidConnectUtil;
import com.lanmenix.iot.common.utils.LanguageUtil;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;
import com.lanmenix.iot.statistics.StatisticsHelper;
import com.lanmenix.link.location.service.SportLocationService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BraceLetDeviceDelegate extends BaseDeviceManager<BleDevice> implements IBraceletContract, IHandlerEventBus {

    /**
     * Static, so shared by every instance and keyed by BLE MAC. DeviceCapabilityCallbackWrapper
     * and getCachedCapability fill it; unbind and the start of an OTA upgrade clear an entry.
     * getCachedCapability stores whatever the preference parse returns, including null.
     */
    private static final Map<String, DeviceCapability> capabilityCache = new HashMap<>();
    /**
     * Device info keyed by MAC. It is written only through saveDeviceInfo, which also notifies
     * data observers, and removeDeviceInfo drops an entry silently.
     */
    private static final Map<String, DeviceInfo> deviceInfoCache = new HashMap<>();
    /**
     * Filled in the static block with BAND and WATCH and returned as-is by getInterestDeviceTypes.
     */
    static Set<DeviceType> interestDeviceTypes = new HashSet<>();
    /**
     * Only the WATCH key is ever read or written here, whatever device type the callers pass, so
     * bands and watches share one primary slot.
     */
    private static final Map<DeviceType, BleDevice> primaryDevices = new HashMap<>();
    /**
     * Listeners registered through this class's startDataSync, held by soft reference so the
     * garbage collector may drop a listener nobody else holds. dataResultCallback reads this map
     * to fan out device data.
     */
    private static final Map<Device, List<SoftReference<IDataResultCallback>>> dataResultCallbacks =
            new HashMap<>();
    /**
     * Last known ConnectStatus per MAC. getConnectStatus inserts UNKNOWN for a MAC it has not
     * seen, and notifyUnbindCallbacks writes DEVICE_UNBIND directly without notifying observers.
     */
    private static final Map<String, ConnectStatus> connectStatusMap = new HashMap<>();
    /**
     * Ten-second grace timers from scheduleDisconnectTimer. The mere presence of an entry, even a
     * disposed one, makes canConnectNow return false, and the connect paths rely on that.
     */
    private static final Map<Device, DisposableObserver> disconnectTimers =
            new HashMap<>();
    /**
     * Ninety-second connect timeouts started by startConnectTimeout, at most one per device
     * because each start cancels the previous one.
     */
    private static final Map<Device, DisposableObserver> connectTimeoutTimers =
            new HashMap<>();
    /**
     * Remote observers per device. Each list is a synchronizedList and is iterated under its own
     * lock in notifyDataObservers.
     */
    private static final Map<Device, List<IGetDataCallback>> dataObservers =
            new ConcurrentHashMap<>();
    /**
     * Devices this instance treats as connected. updateConnectStatus adds a device on CONNECTED;
     * break, disconnect, rebind mode, unbind, cleanup and the connect timeout remove it. The
     * bulk-sync helpers iterate it.
     */
    private final List<Device> connectedDevices = new ArrayList<>();
    EventBusWrapper eventBus = new EventBusWrapper();
    /**
     * The device that syncData last started for. Message 105 clears its DATA transfer state.
     */
    private BleDevice currentSyncDevice;
    /**
     * Callers waiting for a device's next status. An existing key means a connect is already in
     * progress, and connectCallback removes the whole list on the first status it handles.
     */
    private final Map<Device, List<IConnectCallback>> pendingConnectCallbacks =
            Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Transfer state per MAC, written only by putTransState and consulted before most pushes.
     */
    Map<String, DeviceTranseState> transStates = new ConcurrentHashMap<>();
    /**
     * Retry counts for failed language pushes per MAC. retrySyncLanguage caps them at 3; a
     * successful push or a new connection removes the entry.
     */
    private Map<String, Integer> languageSyncRetries = new HashMap<>();
    /**
     * The one callback given to every vendor connect, auto-connect and status listener. The
     * callers' own callbacks are reached only through pendingConnectCallbacks.
     */
    private final IConnectCallback connectCallback =
            new IConnectCallback() {
                @Override
                public boolean isConnectable() {
                    return true;
                }

                @Override
                public void onStatusChanged(Device device, ConnectStatus status) {
                    // Status handling does preferences, event-bus and database work, so a call
                    // that arrives on the main looper is re-posted to a computation thread and
                    // returns at once.
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        ConnectStatus pendingStatus = status;
                        ThreadUtil.runOnComputation(() -> {
                            this.onStatusChangedOnWorker(device, pendingStatus);
                        });
                        return;
                    }
                    // Read before the update so the guards below compare the incoming status with
                    // the previous one; for example, a stored CONNECT_TIME_OUT followed by
                    // DISCONNECTED returns early, with no cleanup and no callbacks.
                    ConnectStatus currentStatus = getConnectStatus(device.getMac());
                    // an unbound device reporting rebind mode keeps its unbound status
                    if (currentStatus != ConnectStatus.DEVICE_UNBIND
                            || status != ConnectStatus.DEVICE_IN_REBIND_MODE) {
                        // a timed out connection is not overwritten by a later failure
                        if ((status == ConnectStatus.CONNECT_FAIL || status == ConnectStatus.DISCONNECTED
                                || status == ConnectStatus.CONNECTING)
                                && currentStatus == ConnectStatus.CONNECT_TIME_OUT) {
                            return;
                        }
                        updateConnectStatus(device, status);
                    }

                    LogUtil.d("onStatusChange==>" + status.toString() + device.getMac(),
                            LogPath.bindDir);
                    // The switch acts on the new status. In the PAIR_SUCCESS branch the local
                    // variable is rewritten to CONNECTED, which only changes what pending
                    // callbacks receive, since the stored map already holds PAIR_SUCCESS.
                    switch (status) {
                        case PAIR_SUCCESS:
                            registerHealthEvent(device);
                            // Passing true removes the timer entry as well as disposing it, so
                            // canConnectNow returns true again for this device.
                            cancelDisconnectTimer(device, true);
                            cancelConnectTimeout(device);
                            // reset=true pushes the stored certifications after every pairing,
                            // even when an earlier push was already acknowledged.
                            pushCertifications(device, true);
                            // Only the three model names from WearGlobal compared here get their
                            // long-sit and drink-water settings pushed right after pairing.
                            if (device.getBluetoothName().equalsIgnoreCase(WearGlobal.calroviaWatchF)
                                    || device.getBluetoothName().equalsIgnoreCase(WearGlobal.ralvaliaWatchB)
                                    || device.getBluetoothName().equalsIgnoreCase(WearGlobal.ralvaliaWatchC)) {
                                syncLongSitAndDrinkWater(device);
                            }
                            // Waiting callers are told CONNECTED rather than PAIR_SUCCESS; the
                            // connection setup in onDeviceConnected runs first.
                            status = ConnectStatus.CONNECTED;
                            onDeviceConnected(device);
                            break;
                        case CONNECTED:
                            cancelDisconnectTimer(device, true);
                            cancelConnectTimeout(device);
                            pushCertifications(device, false);
                            onDeviceConnected(device);
                            // The location service receives 1 when a device connects and 0 on
                            // break or disconnect.
                            SportLocationService.dispatchDeviceStatus(device, 1);
                            break;
                        case BREAK:
                            // BREAK drops the device from the connected list and unregisters
                            // remote control, but leaves the stored status as BREAK; waiting
                            // callers receive DISCONNECTED below.
                            connectedDevices.remove(device);
                            RemoteControllerHelper.sendUnregister(mContext
                                    , device, "com.lanmenix.iot.bracelet.remotecontrol.BraceletRCContrlManager");
                            EventBusHelper.post(new DeviceStatusMessage(10911, device));
                            SportLocationService.dispatchDeviceStatus(device, 0);
                            reportDisconnect("BREAK", device);
                            break;
                        case CONNECT_FAIL:
                        case DISCONNECTED:
                            // The status was stored above, so this reads the new value. Cleanup
                            // runs at once unless the stored status is still CONNECTING and a
                            // 10-second timer could be scheduled, in which case that timer runs
                            // the cleanup later.
                            if (getConnectStatus(device.getMac()) != ConnectStatus.CONNECTING
                                    || !scheduleDisconnectTimer(device)) {
                                disconnectCleanup(device);
                            }
                            SportLocationService.dispatchDeviceStatus(device, 0);
                            reportDisconnect("DISCONNECTED", device);
                            EventBusHelper.post(new DeviceStatusMessage(10910, device));
                            break;
                        case DEVICE_IN_REBIND_MODE:
                            // false keeps the disposed timer entry in disconnectTimers, which
                            // later makes canConnectNow return false for this device.
                            cancelDisconnectTimer(device, false);
                            cancelConnectTimeout(device);
                            // In rebind mode the system bond is removed so the device can be
                            // paired again.
                            HidConnectUtil.getInstance().removeBondByAddress(device.getMac());
                            connectedDevices.remove(device);
                            RemoteControllerHelper.sendUnregister(mContext
                                    , device, "com.lanmenix.iot.bracelet.remotecontrol.BraceletRCContrlManager");
                            EventBusHelper.post(new DeviceStatusMessage(10910, device));
                            break;
                        case DEVICE_IN_OTA_MODE:
                            // Event 1200 is posted only when nobody is waiting on this device's
                            // connect; a waiting caller receives the OTA-mode status through the
                            // callbacks below instead.
                            List<IConnectCallback> connectCallbackList = pendingConnectCallbacks.get(device);
                            if (connectCallbackList == null || connectCallbackList.isEmpty()) {
                                EventBusHelper.post(new RemoteMessage(1200, device));
                            }
                            break;
                        case CONNECTING:
                            // A new attempt disposes any pending grace timer but keeps its entry.
                            cancelDisconnectTimer(device, false);
                            EventBusHelper.post(new DeviceStatusMessage(10914, device));
                            break;
                        case CONNECT_TIME_OUT:
                            // scheduleDisconnectTimer succeeds only when no entry exists, and the
                            // timer it creates is disposed at once. That leaves a disposed entry
                            // behind, so later connect calls see canConnectNow return false.
                            // Cleanup then runs immediately.
                            if (scheduleDisconnectTimer(device)) {
                                cancelDisconnectTimer(device, false);
                            }
                            disconnectCleanup(device);
                            reportDisconnect("CONNECT_TIME_OUT", device);
                            break;
                        default:
                            break;
                    }
                    // Removing the list means each waiter hears exactly one status; a later status
                    // for the same device reaches only callers registered afterwards.
                    List<IConnectCallback> callbacks = pendingConnectCallbacks.remove(device);
                    if (callbacks != null) {
                        for (IConnectCallback callback : callbacks) {
                            // Null callbacks are skipped, which lets the broadcast receiver
                            // auto-connect with a null callback. shouldNotify lets each caller
                            // filter devices.
                            if (callback != null && callback.shouldNotify(device)) {
                                if (status != ConnectStatus.BREAK) {
                                    callback.onStatusChanged(device, status);
                                } else {
                                    callback.onStatusChanged(device, ConnectStatus.DISCONNECTED);
                                }
                            }
                        }
                    } else {
                        // With no waiter, rebind mode is announced through event 10912 instead.
                        if (status == ConnectStatus.DEVICE_IN_REBIND_MODE) {
                            EventBusHelper.post(new DeviceStatusMessage(10912, device));
                        }
                    }
                }

                // Re-enters onStatusChanged off the main looper so the thread check there passes.
                private void onStatusChangedOnWorker(Device device, ConnectStatus status) {
                    onStatusChanged(device, status);
                }

                // Certification JSON is stored per Bluetooth name and an acknowledged flag per
                // MAC. The push happens when the JSON is non-empty and either reset is true or the
                // flag is still false; for example, reset=false with the flag true sends nothing.
                // The ack handler sets the flag.
                private void pushCertifications(Device device, boolean reset) {
                    registerHealthEvent(device);
                    String cert = SPUtils.get(mContext, "productCertification_" + device.getBluetoothName(), "");
                    boolean certification = SPUtils.get(mContext, "productCertification_" + device.getMac(),
                            Boolean.valueOf(false)).booleanValue();
                    if (!TextUtils.isEmpty(cert) && (reset || !certification)) {
                        List<CertificationInfo> certificationInfos = GsonUtil.fromJsonToList(cert, CertificationInfo[].class);
                        DeviceCertifications deviceCertifications = new DeviceCertifications();
                        deviceCertifications.setCertifications(certificationInfos);
                        pushDeviceConfig2((BleDevice) device, deviceCertifications, new IPushCallback() {
                            @Override
                            public void onPushAck(Object desc) {
                                SPUtils.put(mContext, "productCertification_" + device.getMac(), Boolean.valueOf(true));
                            }

                            @Override
                            public void onPushError(Object reason) {
                                LogUtil.d("pushDeviceConfig DeviceCertifications fail", LogPath.syncDir);
                            }
                        });
                    }
                }

                private void onDeviceConnected(Device device) {
                    // The device name is stored under a key built from the MAC's hashCode;
                    // disconnectCleanup and the connect timeout blank it.
                    SPUtils.put(LibApp.getContext(), "lx_watch" + device.getMac().hashCode(), device.getName());
                    EventBusHelper.post(108, device);
                    EventBusHelper.post(new DeviceStatusMessage(108, device));
                    // A new connection starts the language-retry budget from zero.
                    languageSyncRetries.remove(device.getMac());
                    // Capability is fetched only when none is cached. For GPS-capable devices the
                    // result is copied onto the device and a forced AGPS check is started.
                    if (capabilityCache.get(device.getMac()) == null) {
                        fetchDeviceCapability((BleDevice) device, true, new IHealthDeviceDelegate.IDeviceCapabilityCallback() {
                            @Override
                            public void onDeviceCapabilityFetch(DeviceCapability capability) {
                                if (capability.isGpsSupported) {
                                    BleDevice bleDevice = (BleDevice) device;
                                    bleDevice.setmDeviceCapability(capability);
                                    bleDevice.setFroceAgps(true);
                                    OtaHelper.startAgpsCheck(LibApp.getContext(), bleDevice,
                                            "第一次连接上设备，检查agps" + bleDevice.name + bleDevice.mac);
                                }
                            }
                        });
                    }
                    // Marks a CONFIG transfer for tracked names; fetchDeviceInfo and
                    // loadDeviceInfo refuse to query while it is set, and pushDeviceSettings
                    // clears it.
                    putTransState(device, DeviceTranseState.TransType.CONFIG, true);
                    // observeCurrentUser may emit more than once, and each emission pushes the
                    // user info again.
                    UserInfoDataSourceHelper.observeCurrentUser().subscribe(domain -> pushUserInfo(device, domain));
                    // concatMap orders the steps: device info is requested only after the settings
                    // have been pushed and the CONFIG transfer cleared.
                    DeviceConfigDataSourceHelper.getByDeviceId(device.getMac())
                            .concatMap(domain -> pushDeviceSettings(device, domain))
                            .subscribe(domain -> fetchDeviceInfoIfMissing(device, domain));
                    syncLanguage(device);
                }

                // A null user is ignored, and one hard-coded user id is never pushed to the
                // device.
                private void pushUserInfo(Device device, UserInfoDomain domain) throws Exception {
                    if (domain != null) {
                        LogUtil.d("userinfo change ,reset:" + device.getMac() + domain.toString(), LogPath.syncDir);
                        if ("test132".equals(domain.getUserId())) {
                            return;
                        }
                        pushDeviceConfig2((BleDevice) device, domain, null);
                    }
                }

                // Devices whose vendor key equals the first string get only a settings-sync
                // config, plus goal, contacts, pressure and blood oxygen for one model. Other
                // devices get time (format only for the second vendor key, full time otherwise),
                // the camera, music and find-phone switches, goal, contacts, pressure, oxygen and
                // women's health. The domain is returned unchanged for the next concatMap step.
                private ObservableSource<DeviceConfigDomain> pushDeviceSettings(Device device, DeviceConfigDomain domain) throws Exception {
                    if ("ido".equals(IotVendorManager.getVendor(device.getBluetoothName()))) {
                        pushDeviceConfig2((BleDevice) device, new SyncDeviceSttingsConfig(), null);
                        if (device.getBluetoothName().equalsIgnoreCase(WearGlobal.idoWatchSecondary)) {
                            syncGoal(device, domain);
                            syncContacts((BleDevice) device);
                            syncPressureSwitch(device, domain);
                            syncBloodOxygen(device, domain);
                        }
                    } else {
                        if ("calrovia".equals(IotVendorManager.getVendor(device.getBluetoothName()))) {
                            pushSystemTime(device, true);
                            syncUnit(device);
                        } else {
                            syncSystemTime(device);
                            pullLongSitAndDrinkWater(device, domain);
                        }
                        syncCameraControl(device, domain, true);
                        syncMusicControl(device, domain);
                        syncFindPhone(device, domain);
                        syncGoal(device, domain);
                        syncContacts((BleDevice) device);
                        syncPressureSwitch(device, domain);
                        syncBloodOxygen(device, domain);
                        syncWomenHealth(device, domain);
                    }
                    // The classic address saved at pairing is read here, with the BLE MAC as the
                    // default and as the fallback when the stored value is empty, and the HID
                    // profile is connected to it.
                    String classicBLeMacAddr = SPUtils.get(mContext, "classBtMac_" + device.getMac(), device.getMac(), true);
                    if (TextUtils.isEmpty(classicBLeMacAddr)) {
                        classicBLeMacAddr = device.getMac();
                    }
                    HidConnectUtil.getInstance().connectByAddress(classicBLeMacAddr);
                    // Clears the CONFIG transfer flag set in onDeviceConnected so device-info
                    // queries are allowed again.
                    putTransState(device, DeviceTranseState.TransType.CONFIG, false);
                    return Observable.just(domain);
                }

                private void fetchDeviceInfoIfMissing(Device device, DeviceConfigDomain domain) throws Exception {
                    // autoFetch=false with no consumer means the fetched info is only cached,
                    // persisted and sent to observers.
                    if (getDeviceInfo2(device.mac) == null) {
                        fetchDeviceInfoAsync((BleDevice) device, false, null);
                    }
                }
            };
    /**
     * Used for disconnects. On success it drops the connected entry, pending callbacks, data sync
     * and bond, but keeps the stored configs that unbindCallback deletes.
     */
    private IUnbindCallback disconnectCallback =
            new IUnbindCallback() {
                @Override
                public void onUnbindSuccess(Device device) {
                    LogUtil.d("disconnect device success ", LogPath.bindDir);
                    connectedDevices.remove(device);
                    pendingConnectCallbacks.remove(device);
                    RemoteControllerHelper.sendUnregister(mContext
                            , device, "com.lanmenix.iot.bracelet.remotecontrol.BraceletRCContrlManager");
                    ((IBraceletContract) getVendorDeviceManager((BleDevice) device))
                            .stopDataSync((BleDevice) device, dataResultCallback);
                    HidConnectUtil.getInstance().removeBondByAddress(device.getMac());
                    notifyUnbindCallbacks(device, true);
                }

                @Override
                public void onUnbindFailed(Device device) {
                    notifyUnbindCallbacks(device, false);
                }
            };
    /**
     * Shared by disconnect and unbind. notifyUnbindCallbacks calls every queued callback once and
     * empties the list, so one vendor result answers all waiters at once.
     */
    List<IUnbindCallback> unbindCallbacks = new ArrayList<>();
    /**
     * Used for full unbinds. On success it clears bonds, MAC mappings, cached info and capability,
     * then deletes the device's config rows in sequence.
     */
    private IUnbindCallback unbindCallback =
            new IUnbindCallback() {
                @Override
                public void onUnbindSuccess(Device device) {
                    connectedDevices.remove(device);
                    LogUtil.d("设备解绑，注销远程服务 BraceletRCContrlManager  " + this, LogPath.unbindDir);
                    RemoteControllerHelper.sendUnregister(mContext
                            , device, "com.lanmenix.iot.bracelet.remotecontrol.BraceletRCContrlManager");
                    ((IBraceletContract) getVendorDeviceManager((BleDevice) device))
                            .stopDataSync((BleDevice) device, dataResultCallback);
                    HidConnectUtil.getInstance().removeBondByAddress(device.getMac());
                    // The classic address is read before its key is removed so that the classic
                    // bond and the reverse bleMac_ mapping can also be removed.
                    String classicBLeMacAddr = SPUtils.get(mContext, "classBtMac_" + device.getMac(), device.getMac(), true);
                    SPUtils.removeKey("classBtMac_" + device.getMac(), true);
                    if (!TextUtils.isEmpty(classicBLeMacAddr)) {
                        HidConnectUtil.getInstance().removeBondByAddress(classicBLeMacAddr);
                        SPUtils.removeKey("bleMac_" + classicBLeMacAddr, true);
                    }
                    // Saving null also pushes a null device info to registered observers.
                    saveDeviceInfo(device, null);
                    capabilityCache.remove(device.getMac());
                    SPUtils.removeKey("deviceInfo_" + device.getMac(), true);
                    SPUtils.removeKey("deviceCapability_" + device.getMac(), true);
                    LogUtil.d("unbind success, delete relatived configs", LogPath.unbindDir);
                    // Each delete runs only after the previous one emits. An error at any stage
                    // skips the rest and goes to onConfigsDeleteFailed.
                    DeviceConfigDataSourceHelper.deleteByDeviceId(device.getMac())
                            .concatMap(b -> deleteGoals(device, b))
                            .concatMap(b -> deleteEventReminds(device, b))
                            .concatMap(b -> deleteDeviceDomain(device, b))
                            .subscribe(b -> onConfigsDeleted(device, b), e -> onConfigsDeleteFailed(device, e));
                }

                private ObservableSource<Boolean> deleteGoals(Device device, Boolean b)
                        throws Exception {
                    return GoalDataSourceHelper.delete(device.getMac());
                }

                private ObservableSource<Boolean> deleteEventReminds(Device device, Boolean b)
                        throws Exception {
                    return EventRemindDataSourceHelper.deleteByDeviceId(device.getMac());
                }

                private ObservableSource<Boolean> deleteDeviceDomain(Device device, Boolean b)
                        throws Exception {
                    return DeviceDomainDataSourceHelper.getInstance().deleteDeviceByMac(device.getMac());
                }

                private void onConfigsDeleted(Device device, Boolean b) throws Exception {
                    LogUtil.d("unbind success, delete relatived configs success " + b, LogPath.unbindDir);
                    // Event 101 is posted both locally and as a remote message.
                    EventBusHelper.post(101, device);
                    EventBusHelper.post(new RemoteMessage(101, device));
                    notifyUnbindCallbacks(device, true);
                }

                private void onConfigsDeleteFailed(Device device, Throwable e) throws Exception {
                    LogUtil.d("设备解绑，解绑失败 " + "设备不存在" + e.getMessage(), LogPath.unbindDir);
                    // A failed delete still reports success to the unbind callbacks, because the
                    // device itself is already unbound.
                    notifyUnbindCallbacks(device, true);
                }

                @Override
                public void onUnbindFailed(Device device) {
                    notifyUnbindCallbacks(device, false);
                }
            };
    /**
     * One health-event callback per MAC, replaced on every registration.
     */
    private final HashMap<String, IHealthEventCallback> healthEventCallbacks = new HashMap<>();
    /**
     * Instance-wide flag set by loadDeviceInfo and passed on as autoFetch; it is not kept per
     * device.
     */
    private boolean needFetchDeviceInfo = false;
    /**
     * Pending 40-second retry timers for device-info requests, keyed by MAC.
     */
    private HashMap<String, Disposable> deviceInfoTimeouts = new HashMap<>();
    /**
     * Consecutive unanswered device-info requests per MAC, checked against maxTimeoutCount.
     */
    private HashMap<String, Integer> deviceInfoTimeoutCounts = new HashMap<>();
    private Integer maxTimeoutCount = 3;
    /**
     * Given to every vendor manager when a device first becomes CONNECTED.
     * DataStoreUtil.handleData handles the data first; listeners see it only when that call
     * returns true, and only listeners whose getSyncCmds contains the command, called on a
     * background thread.
     */
    private final IDataResultCallback dataResultCallback = new IDataResultCallback() {
        @Override
        public <T> void onData(Device device, HealthDataSyncCmd cmd, T data) {
            boolean inSysnc = DataStoreUtil.handleData(device, cmd, data);
            List<SoftReference<IDataResultCallback>> callbackList = dataResultCallbacks.get(device);
            if (callbackList == null || !inSysnc) {
                return;
            }
            ThreadUtil.execute(() -> {
                for (SoftReference<IDataResultCallback> ref : callbackList) {
                    IDataResultCallback callback = ref.get();
                    if (callback != null && callback.getSyncCmds() != null && callback.getSyncCmds().contains(cmd)) {
                        callback.onData(device, cmd, data);
                    }
                }
            });
        }

        @Override
        public void onError(Device device, HealthDataSyncCmd cmd, String message, String code) {
            List<SoftReference<IDataResultCallback>> callbackList = dataResultCallbacks.get(device);
            if (callbackList == null) {
                return;
            }
            ThreadUtil.execute(() -> {
                for (SoftReference<IDataResultCallback> ref : callbackList) {
                    IDataResultCallback callback = ref.get();
                    if (callback != null && callback.getSyncCmds() != null && callback.getSyncCmds().contains(cmd)) {
                        callback.onError(device, cmd, message, code);
                    }
                }
            });
        }
    };

    static {
        interestDeviceTypes.add(DeviceType.BAND);
        interestDeviceTypes.add(DeviceType.WATCH);
    }

    /**
     * Clears the primary watch if this device's MAC is the stored primary MAC.
     */
    @Override
    public void onDeviceAdded(DeviceType deviceType, BleDevice device) {
        removePrimaryDevice2(deviceType, device);
    }

    @Override
    public boolean autoConnectDevice(BleDevice device, IConnectCallback callback) {
        return autoConnect(device, callback);
    }

    @Override
    public void disconnectDevice2(BleDevice device, IUnbindCallback callback) {
        unbindWithCallback(device, callback);
    }

    @Override
    public void onDeviceRemoved(DeviceType deviceType, BleDevice device) {
        // Stores the device as the primary watch; savePrimaryDevice ignores devices that are
        // neither watch nor band.
        savePrimaryDevice(deviceType, device);
    }

    @Override
    public BleDevice findDevice2(DeviceType deviceType) {
        // The type argument is ignored, because loadPrimaryDevice always reads the WATCH slot.
        return loadPrimaryDevice(deviceType);
    }

    @Override
    public boolean connectDevice(BleDevice device, IConnectCallback callback) {
        return connect(device, callback);
    }

    @Override
    public void disconnectDevice(BleDevice device, IUnbindCallback callback) {
        disconnectWithCallback(device, callback);
    }

    @Override
    public void dumpDevice(BleDevice device, String outputPath, IResultCallback callback) {
        dumpDeviceLog(device, outputPath, callback);
    }

    @Override
    public void getFirmwareVersion(BleDevice device, IFirmwareVersionCallback callback) {
        requestFirmwareVersion(device, callback);
    }

    @Override
    public boolean isDeviceConnected(BleDevice device) {
        return checkDeviceConnected(device);
    }

    @Override
    public boolean isGpsSupport(BleDevice device) {
        return isGpsSupport2(device);
    }

    @Override
    public boolean isInOtaMode(BleDevice device) {
        return isInOtaMode2(device);
    }

    @Override
    public void listenStatus(BleDevice device, IStatusCallback callback) {
        listenDeviceStatus(device, callback);
    }

    @Override
    public String parseVendorPath(BleDevice device) {
        return parseVendorDialPath(device);
    }

    @Override
    public void pushDeviceConfig(BleDevice device, IConfig config) {
        pushConfigToDevice(device, config);
    }

    @Override
    public boolean startOta(BleDevice device, File file, IOTACallback callback) {
        return startOtaUpgrade(device, file, callback);
    }

    @Override
    public boolean stopOta(BleDevice device) {
        return stopOtaDevice(device);
    }

    public BraceLetDeviceDelegate() {
        // Registering with the event bus is what routes messages to handleMessage.
        eventBus.register(this);
    }

    /**
     * Lazily inserts UNKNOWN, so any MAC queried gains a map entry.
     */
    public ConnectStatus getConnectStatus(String mac) {
        ConnectStatus status = connectStatusMap.get(mac);
        if (status == null) {
            status = ConnectStatus.UNKNOWN;
            connectStatusMap.put(mac, status);
        }
        return status;
    }

    /**
     * The first CONNECTED for a device not yet listed adds it, registers the remote-control
     * service and starts the vendor data sync with dataResultCallback. Other statuses never remove
     * it here. The status is always stored, and observers always get a connect-status update.
     */
    public void updateConnectStatus(Device device, ConnectStatus status) {
        if (status == ConnectStatus.CONNECTED) {
            LogUtil.d("device is connected but not in connected Map.", LogPath.bindDir);
            if (!connectedDevices.contains(device)) {
                connectedDevices.add(device);
                LogUtil.d("设备连接，注册远程服务 BraceletRCContrlManager", LogPath.bindDir);
                RemoteControllerHelper.sendRegister(mContext
                        , device, "com.lanmenix.iot.bracelet.remotecontrol.BraceletRCContrlManager");
                ((IBraceletContract) getVendorDeviceManager((BleDevice) device))
                        .startDataSync((BleDevice) device, dataResultCallback);
            }
        }
        connectStatusMap.put(device.getMac(), status);
        notifyDataObservers(device, DeviceDataType.DEVICE_DATA_TYPE_CONNECT_STATUS,
                new DeviceConnectStatus(status.getStatuValue()));
    }

    public DeviceInfo getDeviceInfo2(String mac) {
        return deviceInfoCache.get(mac);
    }

    /**
     * Writes the cache and notifies observers, including with a null value.
     */
    private void saveDeviceInfo(Device device, DeviceInfo deviceInfo) {
        deviceInfoCache.put(device.getMac(), deviceInfo);
        notifyDataObservers(device, DeviceDataType.DEVICE_DATA_TYPE_DEVICE_INFO, deviceInfo);
    }

    /**
     * Holds the list's lock while calling observers, skips dead binders, and catches
     * RemoteException per observer so one failing client does not stop the rest.
     */
    private void notifyDataObservers(Device device, DeviceDataType deviceDataType, IData data) {
        List<IGetDataCallback> observers = dataObservers.get(device);
        if (observers != null) {
            synchronized (observers) {
                for (IGetDataCallback observer : observers) {
                    try {
                        if (observer.asBinder().isBinderAlive()) {
                            observer.onDataFetched(new ParcelableDevice(device),
                                    new ParcelableData(deviceDataType, data));
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static boolean isLoggedIn() {
        return AccountManagerWrapper.isLoggedIn();
    }

    /**
     * Synchronized on the instance and on the list. Each queued callback is called once and
     * removed. The status is then set to DEVICE_UNBIND whether the result was success or failure,
     * which makes autoConnect refuse the device until something else changes its status.
     */
    synchronized private void notifyUnbindCallbacks(Device device, boolean success) {
        synchronized (unbindCallbacks) {
            for (Iterator<IUnbindCallback> iterator = unbindCallbacks.iterator(); iterator.hasNext(); ) {
                IUnbindCallback callback = iterator.next();
                if (success) {
                    callback.onUnbindSuccess(device);
                } else {
                    callback.onUnbindFailed(device);
                }
                iterator.remove();
            }
        }
        connectStatusMap.put(device.getMac(), ConnectStatus.DEVICE_UNBIND);
    }

    /**
     * Always restarts the 90-second connect timeout. Returns true if a connect is already pending
     * (the callback joins the list unless already present), false if this caller starts the list.
     * For example, two quick connect calls: the first gets false and starts the vendor connect,
     * the second gets true and only waits.
     */
    private boolean addConnectCallback(Device device, IConnectCallback callback) {
        startConnectTimeout(device);
        List<IConnectCallback> callbacks;
        if (pendingConnectCallbacks.containsKey(device)) {
            callbacks = pendingConnectCallbacks.get(device);
            if (callbacks != null) {
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback);
                }
            }
            LogUtil.d(device.getMac() + " 正在连接中", LogPath.bindDir);
            return true;
        } else {
            callbacks = Collections.synchronizedList(new LinkedList<>());
            callbacks.add(callback);
            pendingConnectCallbacks.put(device, callbacks);
            return false;
        }
    }

    /**
     * Asks the vendor manager and reconciles the stored status: && binds tighter than ||, so a
     * connected device is marked CONNECTED when its status is neither CONNECTED nor DATA_SYNCING,
     * or when it is missing from the connected list; a disconnected device stored as CONNECTED
     * becomes DISCONNECTED. Many push paths call this, so it can start the vendor data sync as a
     * side effect.
     */
    public boolean checkDeviceConnected(BleDevice device) {
        BaseDeviceManager<BleDevice> contract = getVendorDeviceManager(device);
        if (contract == null) {
            LogUtil.d("can not found contract for device " + device.getBluetoothName(), LogPath.bindDir);
            return false;
        }
        boolean connected = contract.isDeviceConnected(device);
        ConnectStatus status = getConnectStatus(device.getMac());
        if (connected && (status != ConnectStatus.CONNECTED && status != ConnectStatus.DATA_SYNCING
                || !connectedDevices.contains(device))) {
            updateConnectStatus(device, ConnectStatus.CONNECTED);
        } else if (!connected && status == ConnectStatus.CONNECTED) {
            updateConnectStatus(device, ConnectStatus.DISCONNECTED);
        }
        LogUtil.d("connect status of " + device + "is" + connected, LogPath.bindDir);
        return connected;
    }

    @Override
    public void registed(Context context, Handler handler) {
        super.registed(context, handler);
        // The receiver listens for adapter connection-state, adapter on/off and headset connection
        // changes.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        AppUtil.registerReceiver(context, new DeviceBondConnectionReceiver(this), filter, true);
    }

    /**
     * Checks run in this order: not connected (error "disconnect"), an active non-AGPS transfer
     * (error null), an active AGPS transfer (interrupted, then continue), a null config (error
     * message). If no vendor manager exists the callback is never called.
     */
    @Override
    public void pushDeviceConfig2(BleDevice device, IConfig config, IPushCallback callback) {
        if (!checkDeviceConnected(device)) {
            LogUtil.d("device is not connected ignor config : " + config, LogPath.syncDir);
            if (callback != null) {
                callback.onPushError("disconnect");
            }
            return;
        }

        IBraceletContract contract = (IBraceletContract) getVendorDeviceManager(device);
        if (contract != null) {
            if (isTransfering(device.getMac())) {
                if (getTransState(device.getMac()).getTransType() != DeviceTranseState.TransType.AGPS) {
                    LogUtil.d("transfing", LogPath.syncDir);
                    if (callback != null) {
                        callback.onPushError(null);
                    }
                    return;
                } else {
                    interruptAgps(device, 0);
                }
            }
            if (config == null) {
                if (callback != null) {
                    callback.onPushError("config is null return");
                }
                return;
            }
            BraceletContractAsyncWrapper.pushDeviceConfig(contract, device, config, callback);
        }
    }

    public void pushConfigToDevice(BleDevice device, IConfig config) {
        pushDeviceConfig2(device, config, (IPushCallback) null);
    }

    /**
     * Find-device commands re-initialise the device. Sport commands 1 to 4 map to sync-with-push,
     * sport info, sport end and sport status; other ids and config types are ignored, and the push
     * callbacks here ignore their results.
     */
    @Override
    public void sendDeviceControlCmd(ParcelableDevice cmd, ParcelableConfig config) {
        if (config.getConfig() instanceof FindBraceletDeviceCmd) {
            initDevice((BleDevice) cmd.getDevice());
        } else if (config.getConfig() instanceof DeviceSportControlCmd) {
            DeviceSportControlCmd c = (DeviceSportControlCmd) config.getConfig();
            LogUtil.d("handle sport control cmd " + c.getCmdId(), LogPath.sportDir);
            switch (c.getCmdId()) {
                case 1:
                    pushSportDataWithSync((BleDevice) cmd.getDevice(),
                            new IPushCallback() {
                                @Override
                                public void onPushAck(Object desc) {

                                }

                                @Override
                                public void onPushError(Object reason) {

                                }
                            },
                            new ISyncDataCallback() {
                            });
                    break;
                case 2:
                    pushSportInfo((BleDevice) cmd.getDevice(), (SportInfoForDevice) c.getData(),
                            new IPushCallback() {
                                @Override
                                public void onPushAck(Object desc) {

                                }

                                @Override
                                public void onPushError(Object reason) {

                                }
                            });
                    break;
                case 3:
                    // c.getData() must be a Boolean for commands 3 and 4, or the cast throws.
                    pushSportEnd((BleDevice) cmd.getDevice(), (Boolean) c.getData());
                    break;
                case 4:
                    pushSportStatus((BleDevice) cmd.getDevice(), (Boolean) c.getData());
                    break;
            }
        }
    }

    /**
     * Registers a fresh callback that turns device health event ids 1 to 4 into four remote
     * message codes; any other id posts code 0.
     */
    private void registerHealthEvent(Device wearDevice) {
        LogUtil.d("getHealthEvent--->设置监听健康事件 wearDevice:----》" + wearDevice.toString(), LogPath.logDir);
        healthEventCallbacks.put(wearDevice.getMac(), new IHealthEventCallback() {
            @Override
            public void onHealthEvent(BleDevice device, int eventId, Bundle bundle) {
                LogUtil.d("getHealthEvent--->device:----》" + device.toString() + "     " + eventId, LogPath.logDir);
                int eventName = 0;
                if (eventId == 1) {
                    eventName = 5103;
                } else if (eventId == 2) {
                    eventName = 5104;
                } else if (eventId == 3) {
                    eventName = 5101;
                } else if (eventId == 4) {
                    eventName = 5102;
                }
                EventBusHelper.post(new RemoteMessage(eventName, device));
            }
        });
        getHealthEvent((BleDevice) wearDevice, healthEventCallbacks.get(wearDevice.getMac()));
    }

    @Override
    public void getHealthEvent(BleDevice device, IHealthEventCallback callback) {
        getVendorDeviceManager(device).getHealthEvent(device, callback);
    }

    /**
     * An active non-AGPS transfer drops the notification without calling the callback. AGPS is
     * interrupted first, and the notification is sent only if a manager exists and the device is
     * connected.
     */
    @Override
    public void pushMessageNotification(BleDevice device, MessageNotification
            notification, IPushCallback callback) {
        if (isTransfering(device.getMac())) {
            DeviceTranseState state = getTransState(device.getMac());
            if (state.getTransType() != DeviceTranseState.TransType.AGPS) {
                LogUtil.d("" + state.getTransType(), LogPath.syncDir);
                return;
            } else {
                interruptAgps(device, 0);
            }
        }
        IBraceletContract contract = (IBraceletContract) getVendorDeviceManager(device);
        if (contract != null && checkDeviceConnected(device)) {
            BraceletContractAsyncWrapper
                    .pushMessageNotification(contract, device, notification, callback);
        }
    }

    /**
     * Unlike pushDeviceConfig2, this applies no connection or transfer check before forwarding.
     */
    @Override
    public void pushHealthDataSync(BleDevice device, HealthDataSyncCmd cmd, IPushCallback
            callback) {
        IBraceletContract contract = (IBraceletContract) getVendorDeviceManager(device);
        if (contract != null) {
            BraceletContractAsyncWrapper.pushHealthDataSync(contract, device, cmd, callback);
        }
    }

    /**
     * Adapts pairing events to the remote binding callback: result becomes onSuccess with the
     * classic MAC, auth code and cross-OS flag; error becomes onFail; success onCancel; notice
     * onStep(0); cancel onConfirming(null); message onConfirming(message). onPairTimeout is not
     * overridden here. The method always returns true because the outcome arrives asynchronously.
     */
    @Override
    public boolean bindDevice(ParcelableDevice parcelableDevice, Bundle bundle, IDeviceBindingCallback
            bindingCallback) {
        startPair((BleDevice) parcelableDevice.getDevice(), new IBraceletContract.IPairCallback() {
            @Override
            public void onPairResult(String classicMac, String authCode, boolean isCrossOS) {
                Bundle bindBundle = new Bundle();
                bindBundle.putString("classBtMac_", classicMac);
                bindBundle.putString("keyAuthCode", authCode);
                bindBundle.putBoolean("keyCrossOsFlag", isCrossOS);
                try {
                    bindingCallback.onSuccess(bindBundle);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPairError(int errorCode) {
                try {
                    if (bindingCallback != null) {
                        bindingCallback.onFail(errorCode, null, null);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPairSuccess() {
                try {
                    if (bindingCallback != null) {
                        bindingCallback.onCancel();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPairNotice(String message) {
                try {
                    if (bindingCallback != null) {
                        bindingCallback.onStep(0, new Bundle());
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPairCancel() {
                try {
                    if (bindingCallback != null) {
                        bindingCallback.onConfirming(null);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPairMessage(String message) {
                try {
                    if (bindingCallback != null) {
                        bindingCallback.onConfirming(message);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        return true;
    }

    /**
     * Resets the status to UNKNOWN and attaches connectCallback as the status listener before
     * pairing. Without a vendor manager the caller gets error -1 at once.
     */
    @Override
    public void startPair(BleDevice device, IBraceletContract.IPairCallback pairCallback) {
        IBraceletContract contract = (IBraceletContract) getVendorDeviceManager(device);
        updateConnectStatus(device, ConnectStatus.UNKNOWN);
        if (contract != null) {
            LogUtil.d("pairDevice ==> " + device.getMac() + " callback ==> " + pairCallback,
                    LogPath.bindDir);
            listenDeviceStatus(device, (IStatusCallback) connectCallback);
            BraceletContractAsyncWrapper.startPair(contract, device, new IBraceletContract.IPairCallback() {
                @Override
                public void onPairResult(String classicMac, String authCode, boolean isCrossOS) {
                    // Connection setup through PAIR_SUCCESS starts before the caller's callback
                    // runs and before the MAC mapping below is stored.
                    connectCallback.onStatusChanged(device, ConnectStatus.PAIR_SUCCESS);
                    // Devices that report no classic address use their BLE MAC as both addresses.
                    if (TextUtils.isEmpty(classicMac)) {
                        classicMac = device.mac;
                    }
                    if (pairCallback != null) {
                        pairCallback.onPairResult(classicMac, authCode, isCrossOS);
                    }
                    // Stored in both directions: classBtMac_ plus BLE MAC gives the classic
                    // address, and bleMac_ plus classic address gives the BLE MAC, which the
                    // broadcast receiver uses to find the device from a classic-link broadcast.
                    SPUtils.put(mContext, "classBtMac_" + device.getMac(), classicMac, true);
                    SPUtils.put(mContext, "bleMac_" + classicMac, device.getMac(), true);
                }

                @Override
                public void onPairError(int errorCode) {
                    if (pairCallback != null) {
                        pairCallback.onPairError(errorCode);
                    }
                }

                @Override
                public void onPairSuccess() {
                    if (pairCallback != null) {
                        pairCallback.onPairSuccess();
                    }
                }

                @Override
                public void onPairTimeout() {
                    if (pairCallback != null) {
                        pairCallback.onPairTimeout();
                    }
                }

                @Override
                public void onPairCancel() {
                    if (pairCallback != null) {
                        pairCallback.onPairCancel();
                    }
                }

                @Override
                public void onPairMessage(String message) {
                    if (pairCallback != null) {
                        pairCallback.onPairMessage(message);
                    }
                }

                @Override
                public void onPairNotice(String message) {
                    if (pairCallback != null) {
                        pairCallback.onPairNotice(message);
                    }
                }

            });
        } else {
            if (pairCallback != null) {
                pairCallback.onPairError(-1);
            }
        }
    }

    /**
     * Refused without Android 12 Bluetooth permissions. When a manager exists, addConnectCallback
     * always runs first (restarting the timeout and queuing the callback) even if the later checks
     * fail. The vendor auto-connect starts only for the first waiter, when canConnectNow is false
     * and the device is not marked DEVICE_UNBIND; only then is true returned.
     */
    public boolean autoConnect(BleDevice device, IConnectCallback callback) {
        if (lacksBluetoothPermission()) {
            return false;
        }
        BaseDeviceManager contract = getVendorDeviceManager(device);
        ConnectStatus connectStatus = getConnectStatus(device.getMac());
        if (contract != null
                && !addConnectCallback((Device) device, callback) && !canConnectNow(device)
                && connectStatus != ConnectStatus.DEVICE_UNBIND) {
            LogUtil.d("autoConnectDevice ==> " + device.getMac() + " callback ==> " + callback,
                    LogPath.bindDir);
            // The vendor call runs on the computation scheduler, so this method returns before the
            // connection attempt starts.
            Observable
                    .create(emitter -> runAutoConnect(contract, device, emitter))
                    .subscribeOn(Schedulers.computation())
                    .subscribe();
            return true;
        } else {
            return false;
        }
    }

    private void runAutoConnect(BaseDeviceManager contract, BleDevice device
            , ObservableEmitter emitter) throws Exception {
        // The vendor receives connectCallback, not the caller's callback, so all status handling
        // goes through the shared path.
        contract.autoConnectDevice(device, connectCallback);
        emitter.onComplete();
    }

    /**
     * Same gating as autoConnect except that a DEVICE_UNBIND status does not block an explicit
     * connect.
     */
    public boolean connect(BleDevice device, IConnectCallback callback) {
        if (lacksBluetoothPermission()) {
            return false;
        }
        BaseDeviceManager contract = getVendorDeviceManager(device);
        if (contract != null && !addConnectCallback((Device) device, callback) && !canConnectNow(device)) {
            LogUtil.d("connectDevice ==> " + device.getMac() + " callback ==> " + callback,
                    LogPath.bindDir);
            Observable
                    .create(emitter -> runConnect(contract, device, emitter))
                    .subscribeOn(Schedulers.computation())
                    .subscribe();
            return true;
        } else {
            return false;
        }
    }

    private void runConnect(BaseDeviceManager contract, BleDevice device
            , ObservableEmitter emitter) throws Exception {
        contract.connectDevice(device, connectCallback);
        emitter.onComplete();
    }

    /**
     * A callback already queued is not queued again and triggers no new disconnect. The vendor
     * result arrives at disconnectCallback, which answers every queued callback.
     */
    public void disconnectWithCallback(BleDevice device, IUnbindCallback callback) {
        if (lacksBluetoothPermission()) {
            return;
        }
        BaseDeviceManager contract = getVendorDeviceManager(device);
        if (contract != null && !unbindCallbacks.contains(callback)) {
            unbindCallbacks.add(callback);
            Observable
                    .create(emitter -> runDisconnect(contract, device, emitter))
                    .subscribeOn(Schedulers.computation())
                    .subscribe();
        }
    }

    private void runDisconnect(BaseDeviceManager contract, BleDevice device, ObservableEmitter emitter) throws Exception {
        contract.disconnectDevice(device, this.disconnectCallback);
        emitter.onComplete();
    }

    /**
     * On Android 12 and later both BLUETOOTH_SCAN and BLUETOOTH_CONNECT runtime permissions must
     * be granted; older versions always pass.
     */
    private boolean lacksBluetoothPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && !PermissionUtil.allPermissionsGranted(
                "android.permission.BLUETOOTH_SCAN",
                "android.permission.BLUETOOTH_CONNECT")) {
            LogUtil.e("android 12 is no bluetooth permission", LogPath.logDir);
            return true;
        }
        return false;
    }

    public void listenDeviceStatus(BleDevice device, IStatusCallback statusCallback) {
        BaseDeviceManager<BleDevice> contract = getVendorDeviceManager(device);
        if (contract != null) {
            contract.listenStatus(device, statusCallback);
        }
    }

    /**
     * Any active transfer goes through interruptAgps first (which may itself decline). Unlike
     * disconnectWithCallback, the unbind is started even when the callback was already queued; it
     * runs on the io scheduler and reports to unbindCallback.
     */
    public void unbindWithCallback(BleDevice device, IUnbindCallback callback) {
        LogUtil.d("unbind ==> " + device.getMac() + " callback ==> " + callback, LogPath.unbindDir);
        BaseDeviceManager contract = getVendorDeviceManager(device);
        if (contract == null) {
            return;
        }

        if (isTransfering(device.getMac())) {
            interruptAgps(device, 0);
        }
        if (!unbindCallbacks.contains(callback)) {
            unbindCallbacks.add(callback);
        }
        Observable
                .create(emitter -> runUnbind(contract, device, emitter))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    private void runUnbind(BaseDeviceManager contract, BleDevice device,
                           ObservableEmitter emitter) throws Exception {
        LogUtil.d("call contract to unbind", LogPath.unbindDir);
        contract.disconnectDevice2(device, unbindCallback);
        // The emitted value has no subscriber consumer; emitting and completing only ends the
        // Observable.
        emitter.onNext(1);
        emitter.onComplete();
    }

    /**
     * Maps the local sync callback onto the remote one: received data becomes onSuccess as
     * HEALTH_DATA, synced data onDataUpdated as the sub-type, uploaded data onSyncBreak, plus
     * failure and progress. RemoteExceptions are only printed.
     */
    @Override
    public void syncHealthDataFromDevice(ParcelableDevice device, IDataSyncCallback callback) throws RemoteException {
        syncData((BleDevice) device.getDevice(),
                new ISyncDataCallback() {
                    @Override
                    public void onDataReceived(IData data) {
                        if (callback != null) {
                            try {
                                callback.onSuccess(new ParcelableData(DeviceDataType.DEVICE_DATA_TYPE_HEALTH_DATA, data));
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onSyncFailed(int errorCode) {
                        if (callback != null) {
                            try {
                                callback.onFail(errorCode);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onDataSynced(IData data) {
                        if (callback != null) {
                            try {
                                callback.onDataUpdated(new ParcelableData(DeviceDataType.DEVICE_DATA_TYPE_HEALTH_DATA_SUB_TYPE, data));
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onSyncProgress(int progress) {
                        if (callback != null) {
                            try {
                                callback.onProgress(progress);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onDataUploaded(IData data) {
                        if (callback != null) {
                            try {
                                callback.onSyncBreak(new ParcelableData(DeviceDataType.DEVICE_DATA_TYPE_HEALTH_DATA, data));
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Answers one data request by type. Each callback re-posts itself off the main looper before
     * calling the remote client. HEALTH_DATA does nothing. Other values count as offsets past
     * HEALTH_DATA_SUB_TYPE; for example, a base value B plus 7 selects HealthDataSyncCmd 7, and
     * values below B return with no callback.
     */
    @Override
    public void getDeviceData(ParcelableDevice parcelableDevice, int dataType, boolean isUseCache, IGetDataCallback dataCallback) throws RemoteException {
        DeviceDataType deviceDataType = DeviceDataType.getDataType(dataType);
        LogUtil.e("getMyDeviceData--->" + deviceDataType.toString() + "      parcelableDevice:" + parcelableDevice.toString(), LogPath.logDir);
        switch (deviceDataType) {
            case DEVICE_DATA_TYPE_DEVICE_INFO:
                try {
                    fetchDeviceInfo((BleDevice) parcelableDevice.getDevice(), isUseCache, new IBraceletContract.IDeviceInfoCallback() {
                        @Override
                        public void onDeviceInfoFetch(DeviceInfo deviceInfo) {
                            // Binder calls are made from a computation thread, never from the main
                            // looper.
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                ThreadUtil.runOnComputation(() -> {
                                    this.onDeviceInfoFetch(deviceInfo);
                                });
                            } else {
                                if (dataCallback != null) {
                                    try {
                                        dataCallback.onDataFetched(parcelableDevice,
                                                new ParcelableData(DeviceDataType.DEVICE_DATA_TYPE_DEVICE_INFO, deviceInfo));
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case DEVICE_DATA_TYPE_BT_CONNECT_STATUS:
                getBtConStatus(parcelableDevice.getDevice(),
                        new IResultCallback.IResultData<Integer, Object>() {
                            @Override
                            public void onResult(Integer classicStatus) {
                                if (Looper.myLooper() == Looper.getMainLooper()) {
                                    ThreadUtil.runOnComputation(() -> {
                                        onResult(classicStatus);
                                    });
                                } else {
                                    ParcelableData parcelableData = new ParcelableData(DeviceDataType.DEVICE_DATA_TYPE_BT_CONNECT_STATUS,
                                            Integer.valueOf(classicStatus != null ? classicStatus.intValue() : 1));
                                    try {
                                        dataCallback.onDataFetched(parcelableDevice, parcelableData);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onError(Object reason) {
                                if (Looper.myLooper() == Looper.getMainLooper()) {
                                    ThreadUtil.runOnComputation(() -> {
                                        onError(reason);
                                    });
                                } else {
                                    ParcelableData parcelableData =
                                            new ParcelableData(DeviceDataType.DEVICE_DATA_TYPE_BT_CONNECT_STATUS);
                                    try {
                                        dataCallback.onDataFetched(parcelableDevice, parcelableData);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                break;
            case DEVICE_DATA_TYPE_GET_AUTH_CODE:
                sendAuthCode(parcelableDevice.getDevice(),
                        new IResultCallback.IResultData<DeviceAuthCodeEventData, Object>() {
                            @Override
                            public void onResult(DeviceAuthCodeEventData data) {
                                if (Looper.myLooper() == Looper.getMainLooper()) {
                                    ThreadUtil.runOnComputation(() -> {
                                        onResult(data);
                                    });
                                } else {
                                    ParcelableData parcelableData =
                                            new ParcelableData(DeviceDataType.DEVICE_DATA_TYPE_GET_AUTH_CODE, data);
                                    try {
                                        dataCallback.onDataFetched(parcelableDevice, parcelableData);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onError(Object reason) {
                                if (Looper.myLooper() == Looper.getMainLooper()) {
                                    ThreadUtil.runOnComputation(() -> {
                                        onError(reason);
                                    });
                                } else {
                                    ParcelableData parcelableData =
                                            new ParcelableData(DeviceDataType.DEVICE_DATA_TYPE_GET_AUTH_CODE);
                                    try {
                                        dataCallback.onDataFetched(parcelableDevice, parcelableData);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                break;
            case DEVICE_DATA_TYPE_CAPABILITY:
                fetchDeviceCapability((BleDevice) parcelableDevice.getDevice(), isUseCache, new IHealthDeviceDelegate.IDeviceCapabilityCallback() {
                    @Override
                    public void onDeviceCapabilityFetch(DeviceCapability capability) {
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            ThreadUtil.runOnComputation(() -> {
                                this.onDeviceCapabilityFetch(capability);
                            });
                        } else {
                            if (dataCallback != null) {
                                try {
                                    dataCallback.onDataFetched(parcelableDevice, new ParcelableData(DeviceDataType.DEVICE_DATA_TYPE_CAPABILITY, capability));
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });

                break;
            case DEVICE_DATA_TYPE_DUMP_DEVICE:
                dumpDeviceLog((BleDevice) parcelableDevice.getDevice(), LogPath.dumpDir, new IResultCallback() {
                    @Override
                    public void onFailure(String failType, String errorMsg) {
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            ThreadUtil.runOnComputation(() -> {
                                this.onFailure(failType, errorMsg);
                            });
                        } else {
                            try {
                                // Dump failure is reported as null data, dump success as a typed
                                // ParcelableData with no payload.
                                dataCallback.onDataFetched(parcelableDevice, null);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            ThreadUtil.runOnComputation(() -> {
                                this.onSuccess();
                            });
                        } else {
                            try {
                                dataCallback.onDataFetched(parcelableDevice,
                                        new ParcelableData(DeviceDataType.DEVICE_DATA_TYPE_DUMP_DEVICE));
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                break;
            case DEVICE_DATA_TYPE_HEALTH_DATA:
                break;
            default:
                int cmdType = dataType - DeviceDataType.DEVICE_DATA_TYPE_HEALTH_DATA_SUB_TYPE.getDataTypeValue();
                if (cmdType < 0) {
                    return;
                }
                HealthDataSyncCmd cmd = HealthDataSyncCmd.getDataCmd(cmdType);
                fetchHealthData(parcelableDevice, cmd, isUseCache, dataCallback);
                break;
        }
    }

    /**
     * Builds one result callback that forwards to the remote client, then chooses the device call
     * by the command's ordinal. Commands outside the listed ordinals make no device call, and the
     * client is not answered.
     */
    private void fetchHealthData(ParcelableDevice parcelableDevice, HealthDataSyncCmd cmd, boolean isUseCache, IGetDataCallback dataCallback) {
        IResultCallback.IResultData callback = new IResultCallback.IResultData() {
            @Override
            public void onResult(Object data) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    ThreadUtil.runOnComputation(() -> {
                        this.onResult(data);
                    });
                } else {
                    try {
                        dataCallback.onDataFetched(parcelableDevice,
                                new ParcelableData(cmd.getDataCmdId(), (IData) data));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Object reason) {
                try {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        ThreadUtil.runOnComputation(() -> {
                            this.onError(reason);
                        });
                    } else {
                        dataCallback.onDataFetched(parcelableDevice,
                                new ParcelableData(cmd.getDataCmdId()));
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
        // dispatch by the command's position in HealthDataSyncCmd
        switch (cmd.ordinal()) {
            // Ordinals depend on the declaration order in HealthDataSyncCmd, so reordering that
            // enum changes which device call each command reaches.
            case 2:
                setAlarmConfig((BleDevice) parcelableDevice.getDevice(), callback);
                break;
            case 11:
                notifyResult((BleDevice) parcelableDevice.getDevice(), callback);
                break;
            case 14:
                replyDefault((BleDevice) parcelableDevice.getDevice(), callback);
                break;
            case 12:
            case 13:
                setScreenPage((BleDevice) parcelableDevice.getDevice(),
                        cmd == HealthDataSyncCmd.TYPE_GET_APP_LIST ? 0 : 1, callback);
                break;
            case 7:
            case 8:
            case 9:
            case 10:
                // For ordinals 7 to 10 the push ack is forwarded as data, and push errors are
                // dropped without answering the client.
                IPushCallback pushCallback = new IPushCallback() {
                    @Override
                    public void onPushAck(Object desc) {
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            ThreadUtil.runOnComputation(() -> {
                                this.onPushAck(desc);
                            });
                        } else {
                            try {
                                dataCallback.onDataFetched(parcelableDevice,
                                        new ParcelableData(cmd.getDataCmdId(), (IData) desc));
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onPushError(Object reason) {
                    }
                };
                pushHealthDataSync((BleDevice) parcelableDevice.getDevice(), cmd, pushCallback);
                break;
            default:
                break;
        }
    }

    /**
     * If the device is disconnected or in OTA, the caller gets -123 and a reconnect is requested.
     * Otherwise the capability must be known first: it is filled from the cache or fetched, and
     * syncData then runs again. With a capability, the device becomes DATA_SYNCING, the start time
     * is stored, and the vendor sync starts through SyncDataCallbackWrapper.
     */
    public void syncData(BleDevice device, ISyncDataCallback callback) {
        LogUtil.e("开始数据同步     当前是否处于ota升级状态" + isInOtaMode2(device), LogPath.syncDir);
        if (!checkDeviceConnected(device) || isInOtaMode2(device)) {
            if (callback != null) {
                callback.onSyncFailed(-123);
            }
            connectDevice(device);
            return;
        }
        IBraceletContract contract = (IBraceletContract) getVendorDeviceManager(device);
        if (contract != null) {
            if (device.getmDeviceCapability() == null) {
                // The cache lookup avoids a device round trip when the capability was fetched
                // earlier in this process.
                device.setmDeviceCapability(capabilityCache.get(device.getMac()));
            }
            if (device.getmDeviceCapability() != null) {
                currentSyncDevice = device;
                // putTransState returns true for the tracked names, which is the signal to stop
                // any AGPS transfer before data sync.
                if (putTransState(device, DeviceTranseState.TransType.DATA, true)) {
                    interruptAgps(device, 0);
                }
                // Only CONNECTED and PAIR_SUCCESS move to DATA_SYNCING, and the wrapper moves the
                // device back to CONNECTED on result or failure.
                if (getConnectStatus(device.getMac()) == ConnectStatus.CONNECTED || getConnectStatus(device.getMac()) == ConnectStatus.PAIR_SUCCESS) {
                    updateConnectStatus(device, ConnectStatus.DATA_SYNCING);
                }
                ISyncDataCallback callbackWrapper = new SyncDataCallbackWrapper(callback, device);
                // The sync start time is stored under a key built from the user id and the MAC's
                // hashCode.
                SPUtils.put(LibApp.getContext(), BusImpl.getInstance().getUserId()
                                + "-" + device.getMac().hashCode() + "-SYNC_DEVICE_TIME_KEY"
                        , Long.valueOf(new Date().getTime()));
                BraceletContractAsyncWrapper.startDataSync(contract, device, callbackWrapper);
            } else {
                LogUtil.d("no cached capability, fetch first", LogPath.syncDir);
                fetchDeviceCapability(device, true, new IHealthDeviceDelegate.IDeviceCapabilityCallback() {
                    @Override
                    public void onDeviceCapabilityFetch(DeviceCapability capability) {
                        device.setmDeviceCapability(capability);
                        // Re-entering syncData repeats the connection and OTA checks with the
                        // capability now set on the device.
                        syncData(device, callback);
                    }
                });
            }
        }
    }

    public void pushSportDataWithSync(BleDevice device, IPushCallback pushCallback, ISyncDataCallback syncCallback) {
        IBraceletContract contract = (IBraceletContract) getVendorDeviceManager(device);
        if (contract != null) {
            BraceletContractAsyncWrapper
                    .startSyncWithPush(contract, device, pushCallback, syncCallback);
        }
    }


    /**
     * Sits between the vendor sync and the caller. It returns the status from DATA_SYNCING to
     * CONNECTED on the final result or failure, saves results to the database and turns off server
     * upload.
     */
    class SyncDataCallbackWrapper implements ISyncDataCallback {

        ISyncDataCallback wrappedCallback;

        public SyncDataCallbackWrapper(ISyncDataCallback callback, BleDevice device) {
            this.wrappedCallback = callback;
            this.device = device;
        }

        BleDevice device;

        @Override
        public void onDataReceived(IData data) {
            LogUtil.e("SyncDataCallbackWrapper--->onSuccess", LogPath.syncDir);
            if (device != null && getConnectStatus(device.getMac()) == ConnectStatus.DATA_SYNCING) {
                updateConnectStatus(device, ConnectStatus.CONNECTED);
            }
            // data must be a SyncCommonInfo, or the cast throws before the caller is told.
            DataBaseUtils.saveSyncData((SyncCommonInfo) data);
            UploadServerDataHelper.setUploadEnabled(LibApp.getContext(), false);

            if (wrappedCallback != null) {
                wrappedCallback.onDataReceived(data);
            }
        }

        @Override
        public void onDataSynced(IData data) {
            if (wrappedCallback != null) {
                wrappedCallback.onDataSynced(data);
            }
        }

        @Override
        public void onSyncFailed(int status) {
            LogUtil.e("SyncDataCallbackWrapper--->onFail" + status, LogPath.syncDir);
            if (device != null && getConnectStatus(device.getMac()) == ConnectStatus.DATA_SYNCING) {
                updateConnectStatus(device, ConnectStatus.CONNECTED);
            }
            if (wrappedCallback != null) {
                wrappedCallback.onSyncFailed(status);
            }
        }

        @Override
        public void onSyncProgress(int progress) {
            LogUtil.e("SyncDataCallbackWrapper--->onProgress" + progress, LogPath.syncDir);
            if (wrappedCallback != null) {
                wrappedCallback.onSyncProgress(progress);
            }
        }

        /**
         * Uploaded data is saved and server upload turned off here, but, unlike onDataReceived,
         * the wrapped callback is not called.
         */
        @Override
        public void onDataUploaded(IData data) {
            LogUtil.e("SyncDataCallbackWrapper--->onSyncBreak" + data, LogPath.syncDir);
            DataBaseUtils.saveSyncData((SyncCommonInfo) data);
            UploadServerDataHelper.setUploadEnabled(LibApp.getContext(), false);
        }
    }

    public void pushSportInfo(BleDevice device, SportInfoForDevice sportInfoForDevice, IPushCallback
            callback) {
        IBraceletContract contract = (IBraceletContract) getVendorDeviceManager(device);
        if (contract != null) {
            BraceletContractAsyncWrapper.pushSportInfo(contract, device, sportInfoForDevice, callback);
        }
    }

    /**
     * Forwards the end-of-sport result to the vendor as a device flag.
     */
    public void pushSportEnd(BleDevice device, boolean success) {
        IBraceletContract contract = (IBraceletContract) getVendorDeviceManager(device);
        if (contract != null) {
            BraceletContractAsyncWrapper.setDeviceFlag(contract, device, success);
        }
    }

    public void pushSportStatus(BleDevice device, boolean inSport) {
        IBraceletContract contract = (IBraceletContract) getVendorDeviceManager(device);
        if (contract != null) {
            contract.onSportModeChanged(device, inSport);
        }
    }

    public void stopSyncData(BleDevice device, ISyncDataCallback callback) {
        IBraceletContract contract = (IBraceletContract) getVendorDeviceManager(device);
        if (contract != null) {
            BraceletContractAsyncWrapper.stopDataSync(contract, device, callback);
        }
    }

    /**
     * Runs the vendor query on a computation thread. Without a vendor manager the callback is
     * never called.
     */
    public void requestFirmwareVersion(BleDevice device, IFirmwareVersionCallback callback) {
        BaseDeviceManager contract = getVendorDeviceManager(device);
        if (contract != null) {
            Observable
                    .create(emitter ->
                            runGetFirmwareVersion(contract, device, callback, emitter))
                    .subscribeOn(Schedulers.computation())
                    .subscribe();
        }
    }

    private static void runGetFirmwareVersion(BaseDeviceManager contract, BleDevice device
            , IFirmwareVersionCallback callback, ObservableEmitter emitter) throws Exception {
        contract.getFirmwareVersion(device, callback);
        emitter.onComplete();
    }

    /**
     * False when no vendor manager exists.
     */
    public boolean isInOtaMode2(BleDevice device) {
        BaseDeviceManager<BleDevice> contract = getVendorDeviceManager(device);
        return contract != null && contract.isInOtaMode(device);
    }

    /**
     * A disconnected device is reported through onMessage("disconnected"). A stale AGPS flag is
     * cleared first so it cannot block a new AGPS run, while any other active transfer makes the
     * call return without notifying. The manager must implement IAgpsDeviceDelegate or the cast
     * throws. The AGPS flag is set after the transfer call returns.
     */
    public void startAgpsTransfer(BleDevice device, Map config, IAgpsCallBack.AgpsTransCallBack transCallback) {
        if (!checkDeviceConnected(device)) {
            LogUtil.d("device is not connected, ignore this agps update request here", LogPath.agpsDir);
            transCallback.onMessage("disconnected");
            return;
        }
        IAgpsDeviceDelegate contract = (IAgpsDeviceDelegate) getVendorDeviceManager(device);

        DeviceTranseState state = getTransState(device.getMac());
        if (state != null && DeviceTranseState.TransType.AGPS == state.getTransType()) {
            putTransState(device, DeviceTranseState.TransType.AGPS, false);
        }
        if (isTransfering(device.getMac())) {
            return;
        }
        if (contract != null) {
            contract.transferAgpsFiles(device, config, new IAgpsCallBack.AgpsTransCallBack() {
                @Override
                public void onStart() {
                    transCallback.onStart();
                }

                @Override
                public void onProgress(int progress) {
                    transCallback.onProgress(progress);
                }

                @Override
                public void onFinish() {
                    transCallback.onFinish();
                }

                @Override
                public void onMessage(String message) {
                    transCallback.onMessage(message);
                }

                @Override
                public void onCancel() {
                    transCallback.onCancel();
                }
            });
            putTransState(device, DeviceTranseState.TransType.AGPS, true);
        }
    }

    /**
     * Returns false for a null device, for names outside the three tracked WearGlobal names, or
     * for a null type when starting. For the first two names, only DIAL is recorded and every
     * other type returns true unchanged; for example, DATA on such a watch records nothing, yet
     * syncData still interrupts AGPS. The third name records every type.
     */
    private boolean putTransState(Device wearDevice, DeviceTranseState.TransType transType, boolean success) {
        if (wearDevice == null) {
            return false;
        }
        LogUtil.e("Agps putTranState:"
                + ((BleDevice) wearDevice).getName(), LogPath.agpsDir);
        if (!(WearGlobal.agpsWatch.equals(wearDevice.getName())
                || WearGlobal.agpsWatchAlt.equals(wearDevice.getName())
                || WearGlobal.trackedWatch.equals(wearDevice.getName())
        )) {
            return false;
        } else if (WearGlobal.agpsWatch.equals(wearDevice.getName()) || WearGlobal.agpsWatchAlt.equals(wearDevice.getName())) {
            if (transType != DeviceTranseState.TransType.DIAL) {
                return true;
            }
        }
        DeviceTranseState transState = transStates.get(wearDevice.getMac());
        if (transState == null) {
            transState = new DeviceTranseState();
        }
        transState.setDevice(wearDevice);
        if (success) {
            if (transType == null) {
                return false;
            }
            transState.setTransType(transType);
            transState.setTransStartTime(System.currentTimeMillis());
            // Expected end times are 5,400,000 ms (90 minutes) for OTA, 600,000 ms (10 minutes)
            // for DATA and 180,000 ms (3 minutes) for everything else.
            switch (transType) {
                case OTA:
                    transState.setTransEndTime(System.currentTimeMillis() + 5400000L);
                    break;
                case DATA:
                    transState.setTransEndTime(System.currentTimeMillis() + 600000L);
                    break;
                default:
                    transState.setTransEndTime(System.currentTimeMillis() + 180000L);
                    break;
            }
            transState.setTransing(true);
        } else {
            // Clearing only takes effect when the recorded type matches, so finishing DIAL does
            // not end a running OTA.
            if (transState.getTransType() == transType) {
                transState.setTransing(false);
            }
        }
        transStates.put(wearDevice.getMac(), transState);
        LogUtil.d("Agps putTranState:"
                + ((BleDevice) wearDevice).getName() + ",transeState" + transState, LogPath.agpsDir);
        return true;
    }

    /**
     * For the first two tracked names, any recorded state other than DIAL makes this return
     * without telling the vendor. Otherwise the vendor, which must implement IAgpsDeviceDelegate,
     * is told the AGPS state changed with the given reason, and the AGPS flag is cleared.
     */
    public void interruptAgps(BleDevice device, int reason) {
        String name = device.getName();
        DeviceTranseState state = getTransState(device.getMac());
        if (WearGlobal.agpsWatch.equals(name)
                || WearGlobal.agpsWatchAlt.equals(name)) {
            if (state != null && state.getTransType() != DeviceTranseState.TransType.DIAL) {
                return;
            }
        }
        IAgpsDeviceDelegate contract = (IAgpsDeviceDelegate) getVendorDeviceManager(device);
        if (contract != null) {
            contract.onAgpsStateChanged(device, reason);

            putTransState(device, DeviceTranseState.TransType.AGPS, false);
        }
    }

    /**
     * Wraps the caller's OTA callback. On start, the cached info and capability are dropped from
     * memory and preferences, and connectCallback receives DISCONNECTED so connection state is
     * torn down before flashing. On completion the device info is cleared again so the next fetch
     * reads the new firmware.
     */
    public boolean startOtaUpgrade(BleDevice device, File file, IOTACallback callback) {
        BaseDeviceManager<BleDevice> contract = getVendorDeviceManager(device);
        IOTACallback callbackWrapper = new IOTACallback() {
            @Override
            public void onStart() {
                saveDeviceInfo(device, null);
                capabilityCache.remove(device.getMac());
                SPUtils.put(LibApp.getContext(), "deviceCapability_" + device.getMac(), "");
                removeDeviceInfo(device.getMac());
                connectCallback.onStatusChanged(device, ConnectStatus.DISCONNECTED);
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onProgress(int progress) {
                if (callback != null) {
                    callback.onProgress(progress);
                }
            }

            @Override
            public void onComplete() {
                removeDeviceInfo(device.getMac());
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onStage(int stage) {
                if (callback != null) {
                    callback.onStage(stage);
                }
            }

            @Override
            public void onError(int error, String desc) {
                if (callback != null) {
                    callback.onError(error, desc);
                }
            }

            @Override
            public void onPhase(int phase) {
                if (callback != null) {
                    callback.onPhase(phase);
                }
            }
        };
        // The OTA flag is set before the vendor call. An AGPS-capable manager is told the AGPS
        // state changed only when putTransState returned true.
        if (putTransState(device, DeviceTranseState.TransType.OTA, true)
                && contract instanceof IAgpsDeviceDelegate) {
            ((IAgpsDeviceDelegate) contract).onAgpsStateChanged(device, 0);
        }
        return contract != null && contract.startOta(device, file, callbackWrapper);
    }

    public boolean stopOtaDevice(BleDevice device) {
        BaseDeviceManager<BleDevice> contract = getVendorDeviceManager(device);
        // The OTA flag is cleared before the vendor is asked to stop, even when no manager exists.
        putTransState(device, DeviceTranseState.TransType.OTA, false);
        if (contract != null) {
            return contract.stopOta(device);
        } else {
            return false;
        }
    }

    /**
     * Memory first, then the JSON in preferences. The parse result is cached even when null, so
     * later calls skip the preference read.
     */
    protected DeviceCapability getCachedCapability(BleDevice device) {
        DeviceCapability capability = capabilityCache.get(device.getMac());
        if (capability == null) {
            capability = GsonUtil.fromJson(SPUtils.get(
                    "deviceCapability_" + device.getMac(), ""), DeviceCapability.class);
            capabilityCache.put(device.getMac(), capability);
        }
        return capability;
    }

    /**
     * Virtual devices get a synthetic capability and nothing else. Otherwise a cached capability
     * is delivered at once and, unless the device is in OTA, a fresh one is requested. The wrapper
     * stores the fresh one and forwards it only when isUseCache is true, so with true the callback
     * may run twice: cached first, then fresh.
     */
    public void fetchDeviceCapability(BleDevice device, boolean isUseCache, IHealthDeviceDelegate.IDeviceCapabilityCallback callback) {
        LogUtil.d("getDeviceCapability--->" + device.getMac() + "     forceUpdate:" + isUseCache, LogPath.logDir);
        if (VirtualDeviceUtil.isVirtualDevice(device)) {
            callback.onDeviceCapabilityFetch(VirtualDeviceUtil.createVirtualCapability());
            return;
        }

        DeviceCapability capability = getCachedCapability(device);
        if (capability != null) {
            callback.onDeviceCapabilityFetch(capability);
        }

        IBraceletContract contract = (IBraceletContract) getVendorDeviceManager(device);
        if (contract != null && !isInOtaMode2(device)) {
            BraceletContractAsyncWrapper.fetchDeviceCapability(contract, device,
                    new DeviceCapabilityCallbackWrapper(isUseCache ? callback : null, device));
        }
    }

    /**
     * No callback at all during OTA or during a CONFIG transfer. With isUseCache the device is
     * queried and the result, possibly null, is delivered; otherwise loadDeviceInfo answers from
     * the caches.
     */
    @Override
    public void fetchDeviceInfo(BleDevice device, boolean isUseCache, IBraceletContract.IDeviceInfoCallback callback) {
        if (isInOtaMode2(device)) {
            LogUtil.d("设备处于otaing中不允许延迟返回设备信息--->isUseCache:" + isUseCache + "device:" + device, LogPath.dfuDir);
            return;
        }
        if (isTransferingType(device.getMac(), DeviceTranseState.TransType.CONFIG)) {
            LogUtil.d("设备正在进行数据传输，暂时不拉取deviceinfo:" + getTransState(device.getMac()), LogPath.dfuDir);
            return;
        }
        if (isUseCache) {
            fetchDeviceInfoAsync(device, true, info -> deliverDeviceInfo(callback, info));
        } else {
            loadDeviceInfo(device, callback);
        }
    }

    private static void deliverDeviceInfo(IBraceletContract.IDeviceInfoCallback callback, DeviceInfo info) {
        if (callback != null) {
            callback.onDeviceInfoFetch(info);
        }
    }

    /**
     * Memory, then preferences. Found info is delivered at once and refreshed in the background
     * with autoFetch false, so the refresh only updates the caches. Missing info is fetched with
     * autoFetch true and delivered when it arrives; during a CONFIG transfer nothing happens.
     */
    public void loadDeviceInfo(BleDevice device, IBraceletContract.IDeviceInfoCallback callback) {
        if (isInOtaMode2(device)) {
            LogUtil.d("设备处于otaing中不允许延迟返回设备信息--->device:" + device, LogPath.dfuDir);
            return;
        }
        DeviceInfo deviceInfo = getDeviceInfo2(device.getMac());
        if (deviceInfo == null) {
            deviceInfo = GsonUtil.fromJson(SPUtils.get(LibApp.getContext(), "deviceInfo_" + device.getMac(), ""), DeviceInfo.class);
        }
        if (deviceInfo != null) {
            needFetchDeviceInfo = false;
            if (callback != null) {
                callback.onDeviceInfoFetch(deviceInfo);
            }
        } else {
            if (isTransferingType(device.getMac(), DeviceTranseState.TransType.CONFIG)) {
                LogUtil.d("设备正在进行数据传输，暂时不拉取deviceinfo:" + getTransState(device.getMac()), LogPath.dfuDir);
                return;
            }
            needFetchDeviceInfo = true;
        }
        LogUtil.e("getDeviceInfo--->" + (deviceInfo == null ? "info is null" : deviceInfo), LogPath.dfuDir);
        fetchDeviceInfoAsync(device, needFetchDeviceInfo, info -> deliverNonNullDeviceInfo(callback, info));

    }

    private static void deliverNonNullDeviceInfo(IBraceletContract.IDeviceInfoCallback callback, DeviceInfo info) {
        if (callback != null && info != null) {
            callback.onDeviceInfoFetch(info);
        }
    }

    /**
     * A busy or disconnected device gets the cached info, if any, without a device query.
     * Otherwise each call bumps the timeout count, schedules a 40-second retry unless the count
     * passed 3, and queries the device. For example, counts 0, 1, 2 and 3 each schedule a retry;
     * count 4 resets to 0 and schedules none, so five unanswered queries end the chain.
     */
    private void fetchDeviceInfoAsync(BleDevice device, boolean autoFetch, Consumer<DeviceInfo> onInfoReturn) {
        IBraceletContract contract = (IBraceletContract) getVendorDeviceManager(device);
        if (contract != null) {
            if (isTransfering(device.getMac()) || !checkDeviceConnected(device)) {
                DeviceInfo deviceInfo = getDeviceInfo2(device.getMac());
                if (onInfoReturn != null && deviceInfo != null) {
                    onInfoReturn.accept(deviceInfo);
                }
                LogUtil.d("getDeviceInfoCall device is transfering break "
                        + getTransState(device.getMac()), LogPath.dfuDir);
            } else {
                Integer timeoutCount = increaseTimeoutCount(device.mac);
                if (timeoutCount.intValue() > maxTimeoutCount.intValue()) {
                    clearTimeoutCount(device.mac);
                } else {
                    cancelInfoTimeout(device.mac);
                    // retry when the device does not answer within 40 seconds
                    BraceLetDeviceDelegate delay = this;
                    Disposable timeoutDisposable = Observable.timer(40000, TimeUnit.MILLISECONDS).
                            subscribe((Long l) -> {
                                delay.retryFetchDeviceInfo(device, autoFetch, onInfoReturn, l);
                            });
                    deviceInfoTimeouts.put(device.mac, timeoutDisposable);
                }
                // A soft reference keeps the consumer from pinning its caller; if it is collected
                // before the reply, the info is still cached but delivered to nobody.
                SoftReference<Consumer<DeviceInfo>> onInfoReturnRef = new SoftReference<>(onInfoReturn);
                LogUtil.e("getDeviceInfoCall--->:获取设备信息", LogPath.dfuDir);
                if (!TextUtils.isEmpty(device.getSn())) {
                }

                BraceLetDeviceDelegate delay = this;
                BraceletContractAsyncWrapper.fetchDeviceInfo(contract, device, true, (DeviceInfo deviceInfo) -> delay.onDeviceInfoReceived(device, onInfoReturnRef, autoFetch, deviceInfo));
            }
        }
    }

    /**
     * The timer tick is ignored; the retry only runs while the device is still connected.
     */
    private void retryFetchDeviceInfo(BleDevice device, boolean isUseCache, Consumer<DeviceInfo> onInfoReturn, Long l) throws Exception {
        LogUtil.d("getDeviceInfoCall--->:接口超时重新调用", LogPath.dfuDir);
        if (checkDeviceConnected(device)) {
            fetchDeviceInfoAsync(device, isUseCache, onInfoReturn);
        }
    }

    /**
     * Only info with a non-empty firmware version counts. Such info cancels the retry and resets
     * the count, and an empty version leaves the retry timer running. A version without dots is
     * reduced to its digits. Devices whose name passes Util.isNonWearName are forced to the split
     * rule, and without it the last segment is lowered by one. Everything is then persisted,
     * cached, sent to observers and delivered only when autoFetch was true.
     */
    private void onDeviceInfoReceived(BleDevice device
            , SoftReference<Consumer<DeviceInfo>> onInfoReturnRef
            , boolean isUseCache, DeviceInfo deviceInfo) {
        LogUtil.d("getDeviceInfoCall--->: 转换前" + deviceInfo, LogPath.dfuDir);
        if (deviceInfo != null) {
            if (!TextUtils.isEmpty(deviceInfo.getFirmwareVersion())) {
                cancelInfoTimeout(device.mac);
                clearTimeoutCount(device.mac);
                String version = deviceInfo.getFirmwareVersion();
                // For example "V123" becomes "123" through toNumericVersion.
                if (!version.contains(".")) {
                    version = toNumericVersion(version);
                    deviceInfo.setFirmwareVersion(version);
                }
                if (Util.isNonWearName(device.getBluetoothName())) {
                    deviceInfo.setSupportSplitRule(true);
                }
                if (!deviceInfo.isSupportSplitRule()) {
                    // For example "1.2.3" becomes "1.2.2".
                    version = lowerFirmwareVersion(deviceInfo.getFirmwareVersion());
                    deviceInfo.setFirmwareVersion(version);
                }

                SPUtils.put(LibApp.getContext(), "deviceInfo_" + device.getMac(), GsonUtil.toJson(deviceInfo));
                SPUtils.put(LibApp.getContext(), "firmwareVersion_" + device.getMac(), version);
                saveDeviceInfo(device, deviceInfo);
                if (onInfoReturnRef.get() != null && isUseCache) {
                    onInfoReturnRef.get().accept(deviceInfo);
                }
                LogUtil.d("getDeviceInfoCall--->: 转换后" + deviceInfo, LogPath.dfuDir);
            }
        } else {
            LogUtil.d("getDeviceInfoCall--->:设备不存在或者设备以断开", LogPath.dfuDir);
        }
    }

    /**
     * Sets the count to 0 instead of removing it, so the next increaseTimeoutCount returns 1,
     * while a MAC with no entry starts at 0.
     */
    private void clearTimeoutCount(String mac) {
        LogUtil.e("getDeviceInfoCall--->:清除计时器", LogPath.dfuDir);
        deviceInfoTimeoutCounts.put(mac, 0);
    }

    /**
     * A first call for a MAC returns 0; each later call returns one more than the stored value.
     */
    private Integer increaseTimeoutCount(String mac) {
        int times = 0;
        if (deviceInfoTimeoutCounts.containsKey(mac)) {
            times = deviceInfoTimeoutCounts.get(mac) + 1;
        }
        deviceInfoTimeoutCounts.put(mac, times);
        LogUtil.e("getDeviceInfoCall--->:getTimeOutCount:" + mac + "     " + times, LogPath.dfuDir);
        return times;
    }

    /**
     * Clears memory and blanks the preference value, without notifying observers as saveDeviceInfo
     * does.
     */
    private void removeDeviceInfo(String macAdress) {
        deviceInfoCache.remove(macAdress);
        SPUtils.put(LibApp.getContext(), "deviceInfo_" + macAdress, "");
    }

    /**
     * Disposes the retry timer if it is still live and always drops the map entry.
     */
    private void cancelInfoTimeout(String mac) {
        if (deviceInfoTimeouts.containsKey(mac)) {
            Disposable disposable = deviceInfoTimeouts.get(mac);
            boolean exist = disposable != null && !disposable.isDisposed();
            LogUtil.e(exist ? "getDeviceInfoCall--->:清除超时回调" : "getDeviceInfoCall--->:不存在上一个超时回调", LogPath.dfuDir);
            if (exist) {
                disposable.dispose();
            }
            deviceInfoTimeouts.remove(mac);
        }
    }

    // decrements the last dotted segment of the version
    private String lowerFirmwareVersion(String firmwareVersion) {
        // lastIndexOf finds the final segment, so only the last one changes; for example "2.10"
        // splits to a last segment of "10" at index 2 and becomes "2." plus "9", giving "2.9".
        if (firmwareVersion != null && firmwareVersion.contains(".")) {
            String[] split = firmwareVersion.split("\\.");
            String lastNumber = split[split.length - 1];
            int index = firmwareVersion.lastIndexOf(lastNumber);
            return firmwareVersion.substring(0, index)
                    + String.valueOf(Integer.parseInt(lastNumber) - 1)
                    + firmwareVersion.substring(index + lastNumber.length());
        }
        return firmwareVersion;
    }

    /**
     * Removes every non-digit and parses the rest as an int, which also drops leading zeros; for
     * example "V0045" becomes "45". Input with no digits, or digits beyond int range, makes
     * parseInt throw NumberFormatException.
     */
    private String toNumericVersion(String firmwareVersion) {
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(firmwareVersion);
        return String.valueOf(Integer.parseInt(matcher.replaceAll("").trim()));
    }

    @Override
    public void registerRemoteCmdHandler(BleDevice device, IBraceletContract.IRemoteCtrCmdHandler cmdHandler) {
        IBraceletContract contract = (IBraceletContract) getVendorDeviceManager(device);
        if (contract != null) {
            contract.registerRemoteCmdHandler(device, cmdHandler);
        }
    }

    /**
     * Registers a local listener consulted by dataResultCallback; the device sync itself is
     * started in updateConnectStatus. The same callback can be added more than once and then
     * receives data once per entry.
     */
    @Override
    public void startDataSync(BleDevice device, IDataResultCallback callback) {
        List<SoftReference<IDataResultCallback>> callbackList = dataResultCallbacks.get(device);
        if (callbackList == null) {
            callbackList = new ArrayList<>();
        }
        LogUtil.e("registerDataCallBack " + callback + " ==> " + device.getMac(), LogPath.syncDir);
        callbackList.add(new SoftReference<>(callback));
        dataResultCallbacks.put(device, callbackList);
    }

    /**
     * Removes the given callback and any soft references already cleared, and drops the device's
     * key when the list ends up empty.
     */
    @Override
    public void stopDataSync(BleDevice device, IDataResultCallback callback) {
        List<SoftReference<IDataResultCallback>> callbackList = dataResultCallbacks.get(device);
        if (callbackList == null) {
            LogUtil.e("unRegisterDataCallBack fail,callbacks is null ==> " + device.getMac(), LogPath.syncDir);
            return;
        }
        for (Iterator<SoftReference<IDataResultCallback>> iterator = callbackList.iterator();
             iterator.hasNext(); ) {
            SoftReference<IDataResultCallback> callbackRef = iterator.next();
            if (callbackRef.get() == null) {
                LogUtil.e("unRegisterDataCallBack callback is release ==> "
                        + callbackRef + " " + device.getMac(), LogPath.syncDir);
                iterator.remove();
            }
            if (callbackRef.get() == callback) {
                LogUtil.e("unRegisterDataCallBack callback ==> "
                        + callback + " " + device.getMac(), LogPath.syncDir);
                iterator.remove();
            }
        }
        if (callbackList.isEmpty()) {
            LogUtil.e("unRegisterDataCallBack empty ==> " + device.getMac(), LogPath.syncDir);
            dataResultCallbacks.remove(device);
        }
    }

    /**
     * Marks a DIAL transfer and interrupts AGPS when putTransState returns true. The wrapper
     * clears DIAL on completion and on either error path. onError forwards only the code through
     * onErrorCode, and onPhase is not passed to the caller. callback must be non-null, because it
     * is called without checks.
     */
    @Override
    public void startOta2(BleDevice device, IConfig config, IOTACallback callback) {
        IBraceletContract contract = (IBraceletContract) getVendorDeviceManager(device);
        if (contract != null) {
            if (putTransState(device, DeviceTranseState.TransType.DIAL, true)) {
                interruptAgps(device, 0);
            }
            BraceletContractAsyncWrapper
                    .startOta(contract, device, config, new IOTACallback() {
                        @Override
                        public void onStart() {
                            LogUtil.d("pushCloudDialConfig---》 开始同步表盘", LogPath.dialDir);
                            callback.onStart();
                        }

                        @Override
                        public void onProgress(int progress) {
                            LogUtil.d("pushCloudDialConfig---》 表盘同步onInfo信息：" + progress, LogPath.dialDir);
                            callback.onProgress(progress);
                        }

                        @Override
                        public void onComplete() {
                            LogUtil.d("pushCloudDialConfig---》 表盘同步成功", LogPath.dialDir);
                            putTransState(device, DeviceTranseState.TransType.DIAL, false);
                            callback.onComplete();
                        }

                        @Override
                        public void onStage(int stage) {
                            callback.onStage(stage);
                        }

                        @Override
                        public void onErrorCode(int errorCode) {
                            LogUtil.d("pushCloudDialConfig---》 表盘同步失败：" + errorCode, LogPath.dialDir);
                            putTransState(device, DeviceTranseState.TransType.DIAL, false);
                            callback.onErrorCode(errorCode);
                        }

                        @Override
                        public void onError(int error, String message) {
                            LogUtil.d("pushCloudDialConfig---》 表盘同步失败：" + error, LogPath.dialDir);
                            putTransState(device, DeviceTranseState.TransType.DIAL, false);
                            callback.onErrorCode(error);
                        }

                        @Override
                        public void onPhase(int phase) {
                            IOTACallback.super.onPhase(phase);
                        }
                    });
        }
    }

    /**
     * Each message type maps to a bulk action, most of them run on a single background thread so
     * they execute one at a time. Type 107 unregisters listeners and disconnects every connected
     * device with callbacks that ignore the result.
     */
    @Override
    public void handleMessage(BaseMessage message) {
        switch (message.getType()) {
            case 107:
                for (Device device : connectedDevices) {
                    BaseDeviceManager contract = getVendorDeviceManager((BleDevice) device);
                    contract.unregisterStatusListener(device, null);
                    contract.disconnectDevice(device,
                            new IUnbindCallback() {
                                @Override
                                public void onUnbindSuccess(Device device) {

                                }

                                @Override
                                public void onUnbindFailed(Device device) {

                                }
                            });
                }
                break;
            case 103:
                ThreadUtil.runOnSingleThread(() -> syncTimeToConnectedDevices());
                break;
            case 104:
                ThreadUtil.runOnSingleThread(() -> syncLanguageToConnectedDevices());
                break;
            case 122:
                ThreadUtil.runOnSingleThread(() -> syncUnitToConnectedDevices());
                break;
            case 214:
                ThreadUtil.runOnSingleThread(() -> syncUserInfoToConnectedDevices());
                break;
            case 126: {
                LogUtil.d("下发女性健康提醒数据到所有连接的穿戴设备", LogPath.syncDir);
                // The women's-health reminders come from the config row stored under this
                // multi-process id; an empty id stops the sync.
                String mainId = MultiProcessSharedPreferences.getInstance(LibApp.getContext(), null).get("womanHealthMainId", "", true);
                if (TextUtils.isEmpty(mainId)) {
                    LogUtil.d("mainID is null or empty! ", LogPath.syncDir);
                    return;
                }
                ThreadUtil.runOnSingleThread(() -> this.syncWomenHealthRemindByMainId(mainId));
                break;
            }
            case 105:
                LogUtil.d("AGPS,其他数据同步完成", LogPath.agpsDir);
                // A null currentSyncDevice makes putTransState return false without changing
                // anything.
                putTransState(currentSyncDevice, DeviceTranseState.TransType.DATA, false);
                break;
            case 124: {
                // The stored value is parsed as GPSInfoConfig JSON; a null parse result stops
                // here, and otherwise it is pushed only to the first connected device named
                // WearGlobal.agpsWatch.
                String country = SPUtils.get(LibApp.getContext(), "AGPS_COUNTRY_KEY", "cn");
                GPSInfoConfig gpsInfoConfig = GsonUtil.fromJson(country, GPSInfoConfig.class);
                if (gpsInfoConfig == null) {
                    LogUtil.d("BUS_TYPE_AGPS_SUCCESS Event gpsInfoConfig is null", LogPath.agpsDir);
                    return;
                }
                LogUtil.d("国家码" + country, LogPath.agpsDir);
                for (Device device : connectedDevices) {
                    if (WearGlobal.agpsWatch.equals(device.getName())) {
                        pushDeviceConfig2((BleDevice) device, gpsInfoConfig, new IPushCallback() {
                            @Override
                            public void onPushAck(Object desc) {
                                LogUtil.d("Agps gpsInfoConfig" + desc, LogPath.agpsDir);
                            }

                            @Override
                            public void onPushError(Object reason) {
                                LogUtil.d("gpsInfoConfig" + reason, LogPath.agpsDir);
                            }
                        });
                        break;
                    }
                }
                break;
            }
            case 125:
                ThreadUtil.runOnSingleThread(() -> syncWomenHealthConfig());
                break;
            case 132:
                LogUtil.e("接收到，刷新设备鉴权码 Event", LogPath.syncDir);
                ThreadUtil.runOnSingleThread(() -> refreshAuthCode(message));
                break;
            default:
                break;
        }
    }

    /**
     * Pushes the full system time to every connected device and, for WearGlobal.agpsWatch devices,
     * starts a forced AGPS check with the cached capability. Notification 211 is posted once at
     * the end.
     */
    private void syncTimeToConnectedDevices() {
        for (Device device : connectedDevices) {
            syncSystemTime(device);
            if (device instanceof BleDevice) {
                BleDevice bdevice = (BleDevice) device;
                String bluetoothName = bdevice.getName();
                if (WearGlobal.agpsWatch.equals(bluetoothName)) {
                    bdevice.setFroceAgps(true);
                    bdevice.setmDeviceCapability(capabilityCache.get(device.getMac()));
                    OtaHelper.startAgpsCheck(LibApp.getContext(), bdevice, "TimeChange");
                }
            }
        }
        EventBusHelper.post(new NotificationMessage(211));
    }

    private void syncLanguageToConnectedDevices() {
        for (Device device : connectedDevices) {
            LogUtil.d("system language change ,reset:" + device.getMac(), LogPath.syncDir);
            syncLanguage(device);
        }
    }

    private void syncUnitToConnectedDevices() {
        for (Device device : connectedDevices) {
            LogUtil.d("user UNIT change ,reset:" + device.getMac(), LogPath.syncDir);
            syncUnit(device);
        }
    }

    /**
     * blockingFirst holds the single background thread until the user query emits; a null user
     * means nothing is pushed.
     */
    private void syncUserInfoToConnectedDevices() {
        UserInfoDomain domain = UserInfoDataSourceHelper.queryCurrentUser().blockingFirst();
        if (domain != null) {
            for (Device device : connectedDevices) {
                LogUtil.d("userinfo change ,reset:" + device.getMac() + domain.toString(), LogPath.syncDir);
                pushDeviceConfig2((BleDevice) device, domain, null);
            }
        }
    }

    private void syncWomenHealthRemindByMainId(String mainId) {
        DeviceConfigDataSourceHelper.getByDeviceId(mainId)
                .subscribe(deviceConfigDomain -> pushWomenHealthRemindToConnectedDevices(deviceConfigDomain));
    }

    /**
     * The one config row found by the main id is pushed as reminders to every connected device
     * whose cached capability supports women's-health notifications.
     */
    private void pushWomenHealthRemindToConnectedDevices(DeviceConfigDomain deviceConfigDomain) throws Exception {
        if (deviceConfigDomain == null) {
            LogUtil.d("deviceConfigDomain is null! ", LogPath.syncDir);
            return;
        }
        for (Device device : connectedDevices) {
            DeviceCapability capability = getCachedCapability((BleDevice) device);
            if (capability == null || !capability.isSupportWomenHealthNotify) {
                LogUtil.d("isSupportWomenHealthNotify false continue！ ", LogPath.syncDir);
                continue;
            }
            syncWomenHealthRemind(device, deviceConfigDomain);
        }
    }

    private void syncWomenHealthConfig() {
        UserInfoDataSourceHelper.observeCurrentUser().subscribe(user -> pushWomenHealthConfigToConnectedDevices(user));
    }

    /**
     * Skipped when there is no user or the menstrual days are 0; otherwise one config is built and
     * pushed to each supporting connected device.
     */
    private void pushWomenHealthConfigToConnectedDevices(UserInfoDomain userInfoDomain) throws Exception {
        if (userInfoDomain == null || userInfoDomain.getMenstrualDays() == 0) {
            LogUtil.d("BUS_TYPE_CHANGE_FEMALE_CYCLE userInfoDomain empty or " +
                    "获取经期天数为0，不同步女性健康设置数据 ", LogPath.syncDir);
            return;
        }
        WomenHealthConfig womenHealthConfig = buildWomenHealthConfig(userInfoDomain);
        for (Device device : connectedDevices) {
            DeviceCapability capability = getCachedCapability((BleDevice) device);
            if (capability == null || !capability.isSupportWomenHealthNotify) {
                LogUtil.d("BUS_TYPE_CHANGE_FEMALE_CYCLE isSupportWomenHealthNotify false continue！ ", LogPath.syncDir);
                continue;
            }
            pushDeviceConfig2(((BleDevice) device), womenHealthConfig, new IPushCallback() {
                @Override
                public void onPushAck(Object desc) {
                    LogUtil.d("BUS_TYPE_CHANGE_FEMALE_CYCLE push womenHealthConfig data success", LogPath.syncDir);
                }

                @Override
                public void onPushError(Object reason) {
                    LogUtil.d("BUS_TYPE_CHANGE_FEMALE_CYCLE push WomenHealthConfig fail:" + reason, LogPath.syncDir);
                }
            });
        }
    }

    private void refreshAuthCode(BaseMessage message) {
        restoreAuthCodes(message.getData());
    }

    /**
     * The message data is turned into a MAC-to-code map through its toString. For each MAC the
     * stored device is loaded and its code pushed; a successful push then saves the returned
     * classic MAC.
     */
    private void restoreAuthCodes(Object object) {
        if (object == null || TextUtils.isEmpty(object.toString())) {
            LogUtil.d("authMap is null or empty! ", LogPath.syncDir);
            return;
        }
        Map<String, String> authMap = GsonUtil.toMap(object.toString());

        if (authMap != null) {
            for (String mac : authMap.keySet()) {
                DeviceDomainDataSourceHelper.getInstance().loadDeviceByMac(mac).subscribe(domain -> restoreAuthCodeFor(authMap, mac, domain));
            }
        }
    }

    private void restoreAuthCodeFor(Map<String, String> authMap
            , String mac, DeviceDomain domain) throws Exception {
        Device device = DataBaseUtils.toDevice(domain);
        if (device instanceof BleDevice) {
            pushStringValue((BleDevice) device, authMap.get(mac), new IPushCallback() {
                @Override
                public void onPushAck(Object desc) {
                    saveAuthCode(desc, device);
                }

                @Override
                public void onPushError(Object reason) {
                    LogUtil.d("还原鉴权码失败", LogPath.syncDir);
                }
            });
        }
    }

    /**
     * An existing classic-MAC mapping wins and is kept. Otherwise a String ack becomes the classic
     * MAC (or the BLE MAC when empty) and is stored in both directions as at pairing; a non-String
     * ack stores nothing.
     */
    private void saveAuthCode(Object desc, Device device) {
        LogUtil.d("保存鉴权码成功", LogPath.syncDir);
        String classicMac = SPUtils.get("classBtMac_" + device.getMac(), "", true);
        if (!TextUtils.isEmpty(classicMac)) {
            LogUtil.d("本地已有配对成功缓存，不需要替换，以本地为准，return", LogPath.syncDir);
            return;
        }
        if (desc instanceof String) {
            classicMac = ((String) desc);
            if (TextUtils.isEmpty(classicMac)) {
                classicMac = device.mac;
            }
            SPUtils.put(mContext, "classBtMac_" + device.getMac(), classicMac, true);
            SPUtils.put(mContext, "bleMac_" + classicMac, device.getMac(), true);
        }
    }

    private String menstrualTimeKey(String userId) {
        return "custom_last_menstrual_time" + userId;
    }

    /**
     * The last period start prefers the per-user value in multi-process preferences when non-zero,
     * and otherwise uses the user record.
     */
    private WomenHealthConfig buildWomenHealthConfig(UserInfoDomain
                                                             userInfoDomain) {
        WomenHealthConfig womenHealthConfig = new WomenHealthConfig();
        womenHealthConfig.setMenstrualDays(userInfoDomain.getMenstrualDays());
        womenHealthConfig.setMenstrualAutoPredict(userInfoDomain
                .getMenstrualAutoPredict());
        long lastMenstrualTime = MultiProcessSharedPreferences.getInstance(LibApp.getContext(), null)
                .get(menstrualTimeKey(userInfoDomain.getUserId()), Long.valueOf(0L), true).longValue();
        if (lastMenstrualTime != 0L) {
            LogUtil.d("最后一次月经开始时间:" + lastMenstrualTime, LogPath.syncDir);
            womenHealthConfig.setLastMenstrualBegin(lastMenstrualTime);
        } else {
            womenHealthConfig.setLastMenstrualBegin(userInfoDomain
                    .getLastMenstrualBegin());
        }
        womenHealthConfig.setMenstrualCycle(userInfoDomain.getMenstrualCycle());

        return womenHealthConfig;
    }

    private void syncLanguage(Device device) {

        // Pushes go through the single background thread so language, unit and time pushes do not
        // run concurrently with each other.
        ThreadUtil.runOnSingleThread(() -> pushLanguage(device));
    }

    private void pushLanguage(Device device) {
        final Units units = LanguageUtil.getDeviceUnits(device);
        // isChangeLanguage marks these Units as a language change rather than a unit change;
        // pushUnit sends the same object without it.
        units.isChangeLanguage = true;
        LogUtil.d("push system language => " + units, LogPath.syncDir);
        LogUtil.d("同步系统语言 ==> " + units.language + " mac => " + device.getMac()
                , LogPath.syncDir);
        pushDeviceConfig2((BleDevice) device, units, new IPushCallback() {
            @Override
            public void onPushAck(Object desc) {
                LogUtil.d("syncLanguage system language success: " + units, LogPath.syncDir);
                languageSyncRetries.remove(device.getMac());
            }

            @Override
            public void onPushError(Object reason) {
                LogUtil.d("syncLanguage system fail " + reason, LogPath.syncDir);
                // Failures retry through retrySyncLanguage, and a success clears the retry count.
                retrySyncLanguage(device);
            }
        });
        // Notification 211 is posted right after the push is issued, not after the device
        // acknowledges it.
        EventBusHelper.post(new NotificationMessage(211));
    }

    /**
     * At most three retries, 2000 ms apart, through the main thread and back onto the single
     * background thread. After the third failure the count stays at 3, so further failures do not
     * retry until a success or a new connection removes it.
     */
    private void retrySyncLanguage(Device device) {
        int retries = languageSyncRetries.get(device.getMac()) != null ?
                languageSyncRetries.get(device.getMac()) : 0;
        if (retries < 3) {
            retries++;
            LogUtil.d("syncLanguage system fail retry syncLanguage, 第"
                    + retries + "次重试", LogPath.syncDir);
            languageSyncRetries.put(device.getMac(), retries);
            ThreadUtil.runOnMainThreadDelayed(() -> resyncLanguage(device), 2000);
        }
    }

    private void resyncLanguage(Device device) {
        syncLanguage(device);
    }

    private void syncBloodOxygen(Device device, DeviceConfigDomain deviceConfigDomain) {

        // The default instance survives when parsing throws, and a null parse result is replaced
        // with a new default, so a config is always pushed.
        BloodOxygenCheckBen bloodOxygenCheckBen = new BloodOxygenCheckBen();
        try {
            bloodOxygenCheckBen = GsonUtil.fromJson(deviceConfigDomain.getBloodOxygenMode(), BloodOxygenCheckBen.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bloodOxygenCheckBen == null) {
            bloodOxygenCheckBen = new BloodOxygenCheckBen();
        }
        pushConfigToDevice((BleDevice) device, bloodOxygenCheckBen);
    }

    /**
     * Needs a BleDevice whose cached capability supports women's-health notifications. Each user
     * emission then pushes the cycle config and, once acknowledged, the reminder switches.
     */
    private void syncWomenHealth(Device device, DeviceConfigDomain deviceConfigDomain) {
        if (!(device instanceof BleDevice)) return;
        DeviceCapability capability = getCachedCapability((BleDevice) device);
        if (capability == null || !capability.isSupportWomenHealthNotify) {
            LogUtil.d("isSupportWomenHealthNotify false ", LogPath.syncDir);
            return;
        }
        UserInfoDataSourceHelper.observeCurrentUser().subscribe(user -> pushWomenHealth(device, deviceConfigDomain, user));
    }

    private void pushWomenHealth(Device device, DeviceConfigDomain deviceConfigDomain, UserInfoDomain user) throws Exception {
        if (user == null || user.getMenstrualDays() == 0) {
            LogUtil.d("syncWomanHealthData userInfoDomain  empty " +
                    "or 获取经期天数为0，不同步女性健康设置数据 ", LogPath.syncDir);
        } else {
            WomenHealthConfig womenHealthConfig = buildWomenHealthConfig(user);
            pushDeviceConfig2(((BleDevice) device), womenHealthConfig, new IPushCallback() {
                @Override
                public void onPushAck(Object desc) {
                    LogUtil.d("connected push womenHealthConfig data success", LogPath.syncDir);
                    syncWomenHealthRemind(device, deviceConfigDomain);
                }

                @Override
                public void onPushError(Object reason) {
                    LogUtil.d("connected push WomenHealthConfig fail:" + reason, LogPath.syncDir);
                }
            });
        }
    }

    /**
     * Each reminder flag is on only when its stored value is exactly 1.
     */
    private void syncWomenHealthRemind(Device device, DeviceConfigDomain deviceConfigDomain) {
        MenstrualNotifyConfig config = new MenstrualNotifyConfig();
        MenstrualNotifyConfig.NotifyConfig notifyConfig = new MenstrualNotifyConfig.NotifyConfig();
        notifyConfig.setmNotify(deviceConfigDomain.getWomensHealthRemind() == 1);
        notifyConfig.setmNotifyMentral(deviceConfigDomain.getWomensHealthMenstrualRemind() == 1);
        notifyConfig.setmNotifyEasyPregnancy(deviceConfigDomain.getWomensHealthFertileRemind() == 1);
        config.mDeviceNotifyConfig = notifyConfig;
        LogUtil.d(" begin syncWomanHealthRemind", LogPath.syncDir);
        pushDeviceConfig2((BleDevice) device, config, new IPushCallback() {
            @Override
            public void onPushAck(Object desc) {
                LogUtil.d("connected syncWomanHealthRemind Success", LogPath.syncDir);
            }

            @Override
            public void onPushError(Object reason) {
                LogUtil.d("connected syncWomanHealthRemind fail:" + reason, LogPath.syncDir);
            }
        });
    }

    private void syncPressureSwitch(Device device, DeviceConfigDomain deviceConfigDomain) {
        // A stored value of 1 turns continuous pressure on; any other value turns it off.
        boolean pressureMode = deviceConfigDomain.getContinuedPressureMode() == 1;
        SwitchConfig switchConfig = new SwitchConfig();
        switchConfig.setON(pressureMode);
        switchConfig.setType(SwitchConfig.SwitchType.CONTINUOUS_PRESSURE);
        pushDeviceConfig2((BleDevice) device, switchConfig, (IPushCallback) null);

    }

    private void syncUnit(Device device) {

        ThreadUtil.runOnSingleThread(() -> pushUnit(device));
    }

    private void pushUnit(Device device) {
        Units units = LanguageUtil.getDeviceUnits(device);
        LogUtil.d("push system syncUnit => " + units, LogPath.syncDir);
        pushDeviceConfig2((BleDevice) device, units, (IPushCallback) null);
    }

    /**
     * Both branches build the same config: a "24" or "12" format taken from the system clock
     * setting, and onlyFomat, which selects format-only when true. A call on the main looper moves
     * to the single background thread first.
     */
    private void pushSystemTime(Device device, boolean onlyFomat) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadUtil.runOnSingleThread(() -> {
                this.pushSystemTimeConfig(onlyFomat, device);
            });
        } else {
            SystemTimeConfig systemTimeConfig = new SystemTimeConfig();
            systemTimeConfig.timeFormat = TimeUtil.is24Hour(mContext) ? "24" : "12";
            systemTimeConfig.onlyFormat = onlyFomat;
            LogUtil.d("push system time => " + systemTimeConfig, LogPath.syncDir);
            pushDeviceConfig2((BleDevice) device, systemTimeConfig, (IPushCallback) null);
        }
    }

    private void pushSystemTimeConfig(boolean onlyFormat, Device device) {
        SystemTimeConfig systemTimeConfig = new SystemTimeConfig();
        systemTimeConfig.timeFormat = TimeUtil.is24Hour(mContext) ? "24" : "12";
        systemTimeConfig.onlyFormat = onlyFormat;
        LogUtil.d("push system time => " + systemTimeConfig, LogPath.syncDir);
        pushDeviceConfig2((BleDevice) device, systemTimeConfig, (IPushCallback) null);
    }

    private void syncSystemTime(Device device) {
        pushSystemTime(device, false);
    }

    private void syncFindPhone(Device device, DeviceConfigDomain deviceConfigDomain) {
        // A stored value of 1 turns find-phone on; any other value turns it off.
        boolean findPhone = deviceConfigDomain.getFindPhoneOnOff() == 1;
        SwitchConfig switchConfig = new SwitchConfig();
        switchConfig.setON(findPhone);
        switchConfig.setType(SwitchConfig.SwitchType.FIND_PHONE);
        pushDeviceConfig2((BleDevice) device, switchConfig, (IPushCallback) null);

    }

    /**
     * With needBind, remote shooting set to 1 also connects HID to the stored classic address (or
     * the BLE MAC) before the switch is pushed. Without it, the HID bond is removed only when the
     * stored classic address equals the BLE MAC. The shown code always passes true.
     */
    private void syncCameraControl(Device device
            , DeviceConfigDomain deviceConfigDomain, boolean needBind) {
        if (needBind) {
            boolean tcl = deviceConfigDomain.getRemoteShooting() == 1;
            if (tcl) {
                String classicMac = SPUtils.get(mContext, "classBtMac_" + device.getMac(), device.getMac(), true);
                if (TextUtils.isEmpty(classicMac)) {
                    classicMac = device.getMac();
                }
                HidConnectUtil.getInstance().connectByAddress(classicMac);
            }
            SwitchConfig switchConfig = new SwitchConfig();
            switchConfig.setON(tcl);
            switchConfig.setType(SwitchConfig.SwitchType.CAMERA_CONTROL);
            pushDeviceConfig2((BleDevice) device, switchConfig, (IPushCallback) null);
        } else {
            String classicMac = SPUtils.get(mContext, "classBtMac_" + device.getMac(), device.getMac(), true);
            if (TextUtils.equals(classicMac, device.getMac())) {
                HidConnectUtil.getInstance().removeBondByAddress(device.getMac());
            }
        }
    }

    private void syncMusicControl(Device device, DeviceConfigDomain deviceConfigDomain) {
        // A stored value of 1 turns music control on; any other value turns it off.
        boolean musicOnoff = deviceConfigDomain.getMusicOnoff() == 1;
        SwitchConfig switchConfig = new SwitchConfig();
        switchConfig.setON(musicOnoff);
        switchConfig.setType(SwitchConfig.SwitchType.MUSIC_CONTROL);
        pushDeviceConfig2((BleDevice) device, switchConfig, (IPushCallback) null);
    }

    /**
     * getOrCreate supplies a goal row for the MAC, and its switch state is copied from the device
     * config before each push.
     */
    private void syncGoal(Device device, DeviceConfigDomain domain) {
        GoalDataSourceHelper.getOrCreate(device.getMac())
                .subscribe(goalDomain
                        -> pushGoalConfig(domain, device, goalDomain));


    }

    private void pushGoalConfig(DeviceConfigDomain domain, Device device, GoalDomain goalDomain) throws Exception {
        goalDomain.setSwitchState(domain.getGoalAchieveRemind());
        pushDeviceConfig2((BleDevice) device, goalDomain, new IPushCallback() {
            @Override
            public void onPushAck(Object desc) {

            }

            @Override
            public void onPushError(Object reason) {

            }
        });
    }

    /**
     * Contacts are stored per user prefix and MAC. When that value is empty, the older key without
     * a MAC is removed and the empty value is written back. A null or empty parsed list stops
     * here; otherwise the list is pushed.
     */
    private void syncContacts(BleDevice device) {
        String conatcsUserKey = userScopedKeyPrefix()
                + "LOCAL_CONTACT_PERSON_" + device.getMac();
        String contactsStr = SPUtils.get(LibApp.getContext(), conatcsUserKey, "");
        if (TextUtils.isEmpty(contactsStr)) {
            SPUtils.removeKey(userScopedKeyPrefix() + "LOCAL_CONTACT_PERSON", true);
            SPUtils.put(LibApp.getContext(),
                    userScopedKeyPrefix() + "LOCAL_CONTACT_PERSON_" + device.getMac(), contactsStr);
        }

        List<ContactData> contactInfoList = new Gson().fromJson(contactsStr, new TypeToken<List<ContactData>>() {
        }.getType());
        if (contactInfoList == null || contactInfoList.isEmpty()) return;
        ContactDataConfig dataConfig = new ContactDataConfig();
        dataConfig.setContactData(contactInfoList);
        pushDeviceConfig2(device, dataConfig, new IPushCallback() {
            @Override
            public void onPushAck(Object desc) {
            }

            @Override
            public void onPushError(Object reason) {

            }
        });
    }

    /**
     * Uses the decimal hashCode of the stored user id, so per-user keys differ without containing
     * the id itself.
     */
    private String userScopedKeyPrefix() {
        String userid = SPUtils.get(mContext, "USER_ID", "");
        String user = userid != null ? String.valueOf(userid.hashCode()) : null;
        return user;
    }

    /**
     * Normalises the stored long-sit and drink-water JSON through the settings helper, then pushes
     * both; each push has its own try so one failure does not skip the other.
     */
    public void syncLongSitAndDrinkWater(Device device) {
        DeviceConfigDataSourceHelper.getByDeviceId(device.getMac())
                .concatMap(domain -> prepareLongSitConfig(domain))
                .subscribe(domain -> pushLongSitAndDrinkWater(device, domain));
    }

    /**
     * Rewrites the domain's JSON fields in memory only; nothing is saved to the database.
     */
    private static ObservableSource<DeviceConfigDomain> prepareLongSitConfig(DeviceConfigDomain domain) throws Exception {
        LongSit longSit = BraceLetDeviceSettingsHelper.parseLongSit(domain);
        DrinkWaterReminderBean drinkWaterReminderBean = BraceLetDeviceSettingsHelper.parseDrinkWaterReminder(domain);
        domain.setLongSit(GsonUtil.toJson(longSit));
        domain.setDrinkWaterReminder(GsonUtil.toJson(drinkWaterReminderBean));
        return Observable.just(domain);
    }

    /**
     * A null parse falls back to the helper's default values, so both configs are always
     * attempted.
     */
    private void pushLongSitAndDrinkWater(Device device, DeviceConfigDomain domain) throws Exception {
        try {
            LongSit longSit = GsonUtil.fromJson(domain.getLongSit(), LongSit.class);
            if (longSit == null) {
                longSit = BraceLetDeviceSettingsHelper.defaultLongSit();
            }
            pushDeviceConfig2((BleDevice) device, longSit, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            DrinkWaterReminderBean drinkWaterReminderBean = GsonUtil.fromJson(domain.getDrinkWaterReminder()
                    , DrinkWaterReminderBean.class);
            if (drinkWaterReminderBean == null) {
                drinkWaterReminderBean = BraceLetDeviceSettingsHelper.defaultDrinkWaterReminder();
            }
            pushDeviceConfig2((BleDevice) device, drinkWaterReminderBean, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped until the certification flag is set, so the first connection after pairing reads
     * nothing. Afterwards the device is asked for its long-sit and drink-water switch states; when
     * a Boolean reply differs from the stored value, the domain is updated, marked for upload with
     * 0 and a new time, and saved.
     */
    public void pullLongSitAndDrinkWater(Device device, final DeviceConfigDomain functionDomain) {
        boolean pair = SPUtils.get(mContext, "productCertification_" + device.getMac(), Boolean.valueOf(false)).booleanValue();
        if (!pair) {
            LogUtil.d("getWatchLongsitAndDrinkWater 绑定之后首次.连接.不获取"
                    , LogPath.syncDir);
            return;
        }
        LogUtil.d("getWatchLongsitAndDrinkWater functionDomain=" + functionDomain.toString()
                , LogPath.syncDir);
        final PullDataConfig pullDataConfig = new PullDataConfig();
        pullDataConfig.setmType(PullDataConfig.DataType.LONG_SIT);
        pushDeviceConfig2((BleDevice) device, pullDataConfig, new IPushCallback() {
            @Override
            public void onPushAck(Object desc) {
                LogUtil.d("getWatchLongsitAndDrinkWater LONG_SIT result=" + desc
                        , LogPath.syncDir);
                if (desc instanceof Boolean) {
                    LongSit longSit = BraceLetDeviceSettingsHelper.parseLongSit(functionDomain);
                    // An unchanged switch leaves the database untouched.
                    if (longSit.isOnOff() == (Boolean) desc) {
                        return;
                    }
                    longSit.setOnOff((Boolean) desc);
                    functionDomain.setLongSit(GsonUtil.toJson(longSit));
                    functionDomain.setUpload(0);
                    functionDomain.setUpdateTime(DateUtil.getCurrentDateTime());
                    DeviceConfigDataSourceHelper.insertOrReplace(functionDomain).subscribe();
                }
            }

            @Override
            public void onPushError(Object reason) {
            }
        });

        final PullDataConfig drinkpullDataConfig = new PullDataConfig();
        drinkpullDataConfig.setmType(PullDataConfig.DataType.DRINK_WATER);
        pushDeviceConfig2((BleDevice) device, drinkpullDataConfig, new IPushCallback() {
            @Override
            public void onPushAck(Object desc) {

                LogUtil.d(" getWatchLongsitAndDrinkWater DRINK_WATER result=" + desc
                        , LogPath.syncDir);
                if (desc instanceof Boolean) {
                    DrinkWaterReminderBean longSit = BraceLetDeviceSettingsHelper
                            .parseDrinkWaterReminder(functionDomain);
                    if (longSit.isOnOff() == (Boolean) desc) {
                        return;
                    }
                    longSit.setOnOff((Boolean) desc);
                    functionDomain.setDrinkWaterReminder(GsonUtil.toJson(longSit));
                    functionDomain.setUpload(0);
                    functionDomain.setUpdateTime(DateUtil.getCurrentDateTime());
                    DeviceConfigDataSourceHelper.insertOrReplace(functionDomain).subscribe();
                }

            }

            @Override
            public void onPushError(Object reason) {

            }
        });
    }

    public void dumpDeviceLog(BleDevice device, String outputPath, IResultCallback callback) {
        LogUtil.d("try to dump device log of " + device, LogPath.syncDir);
        BaseDeviceManager<BleDevice> contract = getVendorDeviceManager(device);
        if (contract != null) {
            contract.dumpDevice(device, outputPath, callback);
        }
    }

    /**
     * False for an empty MAC or a MAC with no recorded state; otherwise the recorded transing
     * flag.
     */
    @Override
    public boolean isTransfering(String mac) {
        if (StringUtil.isEmpty(mac)) {
            return false;
        }
        DeviceTranseState state = transStates.get(mac);
        LogUtil.e("isTransing ? " + state, LogPath.syncDir);
        if (state == null) {
            return false;
        }
        return state.isTransing();
    }

    /**
     * True only when a transfer is active and it is of the given type.
     */
    public boolean isTransferingType(String mac, DeviceTranseState.TransType type) {
        if (StringUtil.isEmpty(mac)) {
            return false;
        }
        DeviceTranseState state = transStates.get(mac);
        LogUtil.e("isTransing ? " + state, LogPath.syncDir);
        if (state == null) {
            return false;
        }
        return state.isTransing() && state.getTransType() == type;
    }

    /**
     * May return null. Callers dereference it only after isTransfering has returned true, which
     * implies a recorded state.
     */
    public DeviceTranseState getTransState(String mac) {
        if (StringUtil.isEmpty(mac)) {
            return null;
        }
        return transStates.get(mac);
    }

    /**
     * Reads only the cached capability, so it stays false until a capability has been fetched or
     * stored.
     */
    public boolean isGpsSupport2(BleDevice device) {
        DeviceCapability capability = getCachedCapability(device);
        return capability != null && capability.isGpsSupported;
    }

    /**
     * Same transfer guard as the other face operations: a non-AGPS transfer fails the request with
     * -1, and an AGPS transfer is interrupted first.
     */
    @Override
    public void notifyResult(BleDevice bleDevice, IResultCallback.IResultData data) {

        LogUtil.e("BraceLetDeviceManager--->getLocalDial device--->" + bleDevice, LogPath.dialDir);
        IBraceletContract contract = (IBraceletContract) getVendorDeviceManager(bleDevice);

        if (contract != null) {
            if (isTransfering(bleDevice.getMac())) {
                if (getTransState(bleDevice.getMac()).getTransType() != DeviceTranseState.TransType.AGPS) {
                    LogUtil.d("transfing getLocalDial", LogPath.syncDir);
                    if (data != null) {
                        data.onError(-1);
                    }
                    return;
                } else {
                    interruptAgps(bleDevice, 0);
                }
            }
            BraceletContractAsyncWrapper.notifyResult(contract, bleDevice, data);
        }
    }

    /**
     * Transfer guard as above, then the server faces and list go to the vendor.
     */
    @Override
    public void pushServerFaces(BleDevice bleDevice, ServerFaceBean diaStyle, List<ServerFaceBean> diaStyleList, IResultCallback.IResultData data) {
        LogUtil.e("BraceLetDeviceManager--->deleteDial device--->" + bleDevice, LogPath.dialDir);
        IBraceletContract contract = (IBraceletContract) getVendorDeviceManager(bleDevice);
        if (contract != null) {
            if (isTransfering(bleDevice.getMac())) {
                if (getTransState(bleDevice.getMac()).getTransType() != DeviceTranseState.TransType.AGPS) {
                    LogUtil.d("transfing getLocalDial", LogPath.syncDir);
                    if (data != null) {
                        data.onError(-1);
                    }
                    return;
                } else {
                    interruptAgps(bleDevice, 0);
                }
            }
            BraceletContractAsyncWrapper.pushServerFaces(contract, bleDevice, diaStyle, diaStyleList, data);
        }
    }


    /**
     * Transfer guard as above, then the removal goes to the vendor.
     */
    @Override
    public void removeServerFaces(BleDevice
                                          bleDevice, ServerFaceBean diaStyleModel, List<ServerFaceBean> diaStyleModelList, IResultCallback.IResultData data) {
        LogUtil.e("BraceLetDeviceManager--->setSurface device--->" + bleDevice, LogPath.dialDir);
        IBraceletContract contract = (IBraceletContract) getVendorDeviceManager(bleDevice);
        if (contract != null) {
            if (isTransfering(bleDevice.getMac())) {
                if (getTransState(bleDevice.getMac()).getTransType() != DeviceTranseState.TransType.AGPS) {
                    LogUtil.d("transfing ", LogPath.syncDir);
                    if (data != null) {
                        data.onError(-1);
                    }
                    return;
                } else {
                    interruptAgps(bleDevice, 0);
                }
            }
            BraceletContractAsyncWrapper.removeServerFaces(contract, bleDevice, diaStyleModel, diaStyleModelList, data);
        }
    }


    /**
     * Transfer guard as above, then the whole face list goes to the vendor.
     */
    @Override
    public void pushFaceList(BleDevice bleDevice, List<ServerFaceBean> diaStyleModelList, IResultCallback.IResultData data) {
        LogUtil.e("BraceLetDeviceManager--->setSurfaceList device--->" + bleDevice, LogPath.dialDir);
        IBraceletContract contract = (IBraceletContract) getVendorDeviceManager(bleDevice);
        if (contract != null) {
            if (isTransfering(bleDevice.getMac())) {
                if (getTransState(bleDevice.getMac()).getTransType() != DeviceTranseState.TransType.AGPS) {
                    LogUtil.d("transfing ", LogPath.syncDir);
                    if (data != null) {
                        data.onError(-1);
                    }
                    return;
                } else {
                    interruptAgps(bleDevice, 0);
                }
            }
            BraceletContractAsyncWrapper.pushFaceList(contract, bleDevice, diaStyleModelList, data);
        }
    }


    @Override
    public Set<DeviceType> getInterestDeviceTypes() {
        return interestDeviceTypes;
    }

    /**
     * Each of the four known vendor keys maps to its own /bracelet_<vendor>/vendor path; a null
     * device, an unknown vendor or another key returns null.
     */
    public String parseVendorDialPath(BleDevice device) {
        String vendor = device == null ? null : IotVendorManager.getVendor(device.getBluetoothName());
        if (vendor == null) {
            return null;
        }
        switch (vendor) {
            case "calrovia":
                return "/bracelet_calrovia/vendor";
            case "ralvalia":
                return "/bracelet_ralvalia/vendor";
            case "ido":
                return "/bracelet_ido/vendor";
            case "talbeTo":
                return "/bracelet_talbeTo/vendor";
            default:
                return null;
        }
    }


    /**
     * Transfer guard as above, then the vendor is asked for the id list.
     */
    @Override
    public void replyDefault(BleDevice bleDevice, IResultCallback.IResultData data) {
        IBraceletContract contract = (IBraceletContract) getVendorDeviceManager(bleDevice);
        if (contract != null) {
            if (isTransfering(bleDevice.getMac())) {
                if (getTransState(bleDevice.getMac()).getTransType() != DeviceTranseState.TransType.AGPS) {
                    LogUtil.d("transfing ", LogPath.syncDir);
                    if (data != null) {
                        data.onError(-1);
                    }
                    return;
                } else {
                    interruptAgps(bleDevice, 0);
                }
            }
            LogUtil.d("获取运动列表", LogPath.sportDir);
            BraceletContractAsyncWrapper.reportIdList(contract, bleDevice, data);
        }
    }


    /**
     * Transfer guard as above, then the page number goes to the vendor.
     */
    @Override
    public void setScreenPage(BleDevice bleDevice, int page, IResultCallback.IResultData data) {
        IBraceletContract contract = (IBraceletContract) getVendorDeviceManager(bleDevice);
        if (contract != null) {
            if (isTransfering(bleDevice.getMac())) {
                if (getTransState(bleDevice.getMac()).getTransType() != DeviceTranseState.TransType.AGPS) {
                    LogUtil.d("transfing ", LogPath.syncDir);
                    if (data != null) {
                        data.onError(-1);
                    }
                    return;
                } else {
                    interruptAgps(bleDevice, 0);
                }
            }
            BraceletContractAsyncWrapper.setScreenPage(contract, bleDevice, page, data);
        }
    }

    /**
     * A device that is not a BleDevice, or has no manager, never gets an answer.
     */
    @Override
    public void getBtConStatus(Device device, IResultCallback.IResultData data) {
        if (device instanceof BleDevice) {
            IBraceletContract contract = (IBraceletContract) getVendorDeviceManager((BleDevice) device);
            if (contract != null) {
                BraceletContractAsyncWrapper.queryIntValue(contract, (BleDevice) device, data);
            }
        }
    }

    @Override
    public void pushStringValue(BleDevice device, String value, IPushCallback callback) {
        IBraceletContract contract = (IBraceletContract) getVendorDeviceManager(device);
        if (contract != null) {
            BraceletContractAsyncWrapper.pushStringValue(contract, device, value, callback);
        }
    }

    /**
     * A device that is not a BleDevice, or has no manager, never gets an answer.
     */
    @Override
    public void sendAuthCode(Device device, final IResultCallback.IResultData<DeviceAuthCodeEventData, Object> callback) {
        if (device instanceof BleDevice) {
            IBraceletContract contract = (IBraceletContract) getVendorDeviceManager((BleDevice) device);
            if (contract != null) {
                BraceletContractAsyncWrapper.sendAuthCode(contract, (BleDevice) device, callback);
            }
        }
    }

    @Override
    public void setAlarmConfig(BleDevice device, final IResultCallback.IResultData data) {
        IBraceletContract contract = (IBraceletContract) getVendorDeviceManager(device);
        if (contract != null) {
            BraceletContractAsyncWrapper.setAlarmConfig(contract, device, data);
        }
    }

    /**
     * Only the NFC transmit delegate is served, matched by simple class name; the returned
     * delegate must also be an IBinder or the cast throws.
     */
    @Override
    public IBinder getSubDelegateBinder(ParcelableDevice parcelableDevice, String delegateType) throws RemoteException {
        if (INfcTransmitDelegate.class.getSimpleName().equals(delegateType)) {
            return (IBinder) getNfcTransmitDelegate((BleDevice) parcelableDevice.getDevice());
        }
        return null;
    }

    @Override
    public INfcTransmitDelegate getNfcTransmitDelegate(BleDevice device) {
        IBraceletContract contract = (IBraceletContract) getVendorDeviceManager(device);
        if (contract != null) {
            return contract.getNfcTransmitDelegate(device);
        }
        return null;
    }

    /**
     * Only an AGPS transfer is interrupted; initialisation goes ahead even while another transfer
     * type is active.
     */
    @Override
    public void initDevice(final BleDevice device) {
        IBraceletContract contract = (IBraceletContract) getVendorDeviceManager(device);
        if (contract != null) {
            if (isTransfering(device.getMac()) && getTransState(device.getMac()).getTransType() == DeviceTranseState.TransType.AGPS) {
                interruptAgps(device, 0);
            }
            BraceletContractAsyncWrapper.initDevice(contract, device);
        }
    }

    @Override
    public ParcelableDevice getPrimaryDevice(int deviceTypeVal) {
        DeviceType deviceType = DeviceType.getDeviceType(deviceTypeVal);
        return new ParcelableDevice(loadPrimaryDevice(deviceType));
    }

    @Override
    public void removePrimaryDevice(int deviceTypeVal, ParcelableDevice parcelableDevice) {
        DeviceType deviceType = DeviceType.getDeviceType(deviceTypeVal);
        removePrimaryDevice2(deviceType, (BleDevice) parcelableDevice.getDevice());
    }

    @Override
    public void setPrimaryDevice(int deviceTypeVal, ParcelableDevice parcelableDevice) {
        DeviceType deviceType = DeviceType.getDeviceType(deviceTypeVal);
        savePrimaryDevice(deviceType, (BleDevice) parcelableDevice.getDevice());
    }

    /**
     * Memory first. Otherwise the JSON under the key built from the primary MAC's hashCode is
     * read, migrating from the older raw-MAC key. With no JSON the database is loaded
     * asynchronously and null returned; the loaded device is saved, so a later call finds it.
     * Parsed devices borrow the catalog image URL when they have none.
     */
    public BleDevice loadPrimaryDevice(DeviceType deviceType) {
        if (primaryDevices.containsKey(DeviceType.WATCH)) {
            BleDevice device = primaryDevices.get(DeviceType.WATCH);
            return device;
        }

        String primaryMac = getPrimaryMac(DeviceType.WATCH);
        String deviceStr = SPUtils.get("CURRENT_LX_MAC" + primaryMac.hashCode(), "", true);
        if ("".equals(deviceStr)) {
            deviceStr = SPUtils.get(LibApp.getContext(), "CURRENT_LX_MAC" + primaryMac, "");
            if (!"".equals(deviceStr)) {
                SPUtils.put(LibApp.getContext(), "CURRENT_LX_MAC" + primaryMac.hashCode(), deviceStr, true);
                SPUtils.remove("CURRENT_LX_MAC" + primaryMac);
            }
        }
        BleDevice primaryDevice = null;
        if (TextUtils.isEmpty(deviceStr)) {
            DeviceDomainDataSourceHelper.getInstance()
                    .loadOptionalDevicesByType(DeviceType.WATCH)
                    .subscribe(deviceOptional -> onPrimaryDeviceLoaded(deviceOptional), e -> logPrimaryDeviceError(e));
        } else {
            primaryDevice = GsonUtil.fromJson(deviceStr, BleDevice.class);
            if (primaryDevice == null) {
                LogUtil.e("fromJson deviceStr device is null", LogPath.bugDir);
                return null;
            }
            Device device = IotVendorManager.findMatchingDevice(primaryDevice);
            if (device != null && TextUtils.isEmpty(primaryDevice.imageUrl)) {
                primaryDevice.imageUrl = device.imageUrl;
            }

            primaryDevices.put(DeviceType.WATCH, primaryDevice);
        }
        return primaryDevice;
    }

    /**
     * The first watch found in the database becomes the primary device, with its type derived from
     * the Bluetooth name.
     */
    private void onPrimaryDeviceLoaded(Optional deviceOptional) throws Exception {
        if (deviceOptional.isPresent()) {
            DeviceDomain lastDeviceDomain = (DeviceDomain) deviceOptional.get();
            LogUtil.d("getPrimaryDevice--->读取数据库查找到手表：" + lastDeviceDomain, LogPath.logDir);
            BleDevice bleDevice = new BleDevice(Util.toDevice(lastDeviceDomain));
            bleDevice.setDeviceType(IotVendorManager.getDeviceType(bleDevice.getBluetoothName()));
            Device device = IotVendorManager.findMatchingDevice(bleDevice);
            if (device != null && TextUtils.isEmpty(bleDevice.imageUrl)) {
                bleDevice.imageUrl = device.imageUrl;
            }
            savePrimaryDevice(DeviceType.WATCH, bleDevice);
        } else {
            LogUtil.e("getPrimaryDevice--->读取数据库查找到手表失败：lastDeviceDomain is null", LogPath.logDir);
        }
    }


    private static void logPrimaryDeviceError(Throwable e) throws Exception {
        LogUtil.e("getPrimaryDevice--->读取数据库查找到手表失败 " + e.getMessage(), LogPath.logDir);
    }

    /**
     * Only WATCH and BAND devices are accepted, and both go into the WATCH slot. The MAC and the
     * device JSON are persisted, and event 10913 announces the change.
     */
    public void savePrimaryDevice(DeviceType deviceType, BleDevice device) {
        LogUtil.log("set primary device " + device);
        if (device.getDeviceType() != DeviceType.WATCH
                && device.getDeviceType() != DeviceType.BAND) {
            return;
        }
        primaryDevices.put(DeviceType.WATCH, device);
        savePrimaryMac(DeviceType.WATCH, device.getMac());
        SPUtils.put(LibApp.getContext(), "CURRENT_LX_MAC" + device.getMac().hashCode(), GsonUtil.toJson(device), true);
        EventBusHelper.post(new RemoteMessage(10913, device));
    }

    /**
     * Acts only when this device is the stored primary; memory and both the current and older
     * preference keys are cleared, and 10913 carries the primary MAC read after removal.
     */
    public void removePrimaryDevice2(DeviceType deviceType, BleDevice device) {
        if (TextUtils.equals(getPrimaryMac(DeviceType.WATCH), device.getMac())) {
            primaryDevices.remove(DeviceType.WATCH);
            SPUtils.remove("CURRENT_LX_MAC_" + DeviceType.WATCH.toTypeName());
            SPUtils.remove("CURRENT_LX_MAC" + device.getMac());
            SPUtils.removeKey("CURRENT_LX_MAC_" + DeviceType.WATCH.toTypeName(), true);
            SPUtils.removeKey("CURRENT_LX_MAC" + device.getMac().hashCode(), true);
            EventBusHelper.post(new RemoteMessage(10913, getPrimaryMac(DeviceType.WATCH)));
        }
    }


    /**
     * Checks the generic key in both stores, moving a value from the second store into the first.
     * A value found there is rewritten under the type-specific key and the generic key deleted.
     * Otherwise the type-specific key is read with the same two-store migration. Any call may
     * therefore write preferences.
     */
    public static String getPrimaryMac(DeviceType deviceType) {
        String mac = SPUtils.get(LibApp.getContext(), "CURRENT_LX_MAC", "", true);
        if ("".equals(mac)) {
            mac = SPUtils.get(LibApp.getContext(), "CURRENT_LX_MAC", "");
            if (!"".equals(mac)) {
                SPUtils.put("CURRENT_LX_MAC", mac, true);
                SPUtils.remove("CURRENT_LX_MAC");
            }
        }

        if (!TextUtils.isEmpty(mac)) {
            SPUtils.put("CURRENT_LX_MAC_" + deviceType.toTypeName(), mac, true);
            SPUtils.removeKey("CURRENT_LX_MAC", true);
            SPUtils.remove("CURRENT_LX_MAC");
        } else {
            mac = SPUtils.get("CURRENT_LX_MAC_" + deviceType.toTypeName(), "", true);
            if ("".equals(mac)) {
                mac = SPUtils.get(LibApp.getContext(), "CURRENT_LX_MAC_" + deviceType.toTypeName(), "");
                if (!"".equals(mac)) {
                    SPUtils.put(LibApp.getContext(), "CURRENT_LX_MAC_" + deviceType.toTypeName(), mac, true);
                    SPUtils.remove("CURRENT_LX_MAC_" + deviceType.toTypeName());
                }

            }
        }

        return mac;
    }

    /**
     * Writing the type-specific key also removes the generic key from both stores, so
     * getPrimaryMac falls through to the type-specific one.
     */
    public static void savePrimaryMac(DeviceType deviceType, String mac) {
        SPUtils.put(LibApp.getContext(), "CURRENT_LX_MAC_" + deviceType.toTypeName(), mac, true);
        SPUtils.removeKey("CURRENT_LX_MAC", true);
        SPUtils.remove("CURRENT_LX_MAC");
    }


    /**
     * Keeps a CONNECT_TIME_OUT status so connectCallback's guard goes on ignoring later failures.
     * It also blanks the stored device name, drops the device from the connected list, unregisters
     * remote control and posts 10910.
     */
    void disconnectCleanup(Device device) {
        if (getConnectStatus(device.getMac()) != ConnectStatus.CONNECT_TIME_OUT) {
            updateConnectStatus(device, ConnectStatus.DISCONNECTED);
        }
        SPUtils.put(LibApp.getContext(), "lx_watch" + device.getMac().hashCode(), "", true);
        connectedDevices.remove(device);
        RemoteControllerHelper.sendUnregister(mContext
                , device, "com.lanmenix.iot.bracelet.remotecontrol.BraceletRCContrlManager");
        EventBusHelper.post(new DeviceStatusMessage(10910, device));
    }

    /**
     * Schedules only when canConnectNow reports no entry for the device. After 10,000 ms the
     * cleanup runs unless the timer is disposed first.
     */
    boolean scheduleDisconnectTimer(Device device) {
        if (canConnectNow(device)) {
            DisposableObserver<Object> timer = new DisposableObserver<Object>() {
                @Override
                public void onNext(Object device) {
                    // The parameter is the device emitted by Observable.just, which shadows any
                    // outer name.
                    disconnectCleanup((Device) device);
                    LogUtil.d("rongonNext" + device, LogPath.bindDir);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            };
            Observable.just(device).delay(10000L, TimeUnit.MILLISECONDS).subscribe(timer);
            disconnectTimers.put(device, timer);
            return true;
        }
        return false;
    }

    /**
     * Locks on the device object. true disposes and removes the entry; false disposes but leaves
     * the entry, which keeps canConnectNow returning false.
     */
    void cancelDisconnectTimer(Device device, boolean onlyDisableTimer) {
        synchronized (device) {
            DisposableObserver timer = disconnectTimers.get(device);
            if (timer != null) {
                if (!timer.isDisposed()) {
                    timer.dispose();
                }
                if (onlyDisableTimer) {
                    disconnectTimers.remove(device);
                }
            }
        }
    }

    /**
     * True only when the device has no timer entry. Any entry, live or disposed, returns false,
     * and a live one is disposed as a side effect.
     */
    boolean canConnectNow(Device device) {
        DisposableObserver timer = disconnectTimers.get(device);
        if (timer != null) {
            if (!timer.isDisposed()) {
                timer.dispose();
            }
            return false;
        }
        return true;
    }

    /**
     * Already connected, syncing or paired devices get no timeout. Otherwise the status becomes
     * CONNECTING and, 90,000 ms later, CONNECT_TIME_OUT with the same teardown as
     * disconnectCleanup. Pending callbacks are not told about the timeout.
     */
    void startConnectTimeout(Device device) {
        cancelConnectTimeout(device);
        ConnectStatus status = getConnectStatus(device.getMac());
        if (status == ConnectStatus.CONNECTED
                || status == ConnectStatus.DATA_SYNCING
                || status == ConnectStatus.PAIR_SUCCESS) {
            return;
        }
        updateConnectStatus(device, ConnectStatus.CONNECTING);
        DisposableObserver<Device> timer = new DisposableObserver<Device>() {
            @Override
            public void onNext(Device device) {
                updateConnectStatus(device, ConnectStatus.CONNECT_TIME_OUT);
                SPUtils.put(LibApp.getContext(), "lx_watch" + device.getMac().hashCode(), "");
                connectedDevices.remove(device);
                RemoteControllerHelper.sendUnregister(mContext
                        , device, "com.lanmenix.iot.bracelet.remotecontrol.BraceletRCContrlManager");
                EventBusHelper.post(new DeviceStatusMessage(10910, device));
                LogUtil.d("rongonNext" + device, LogPath.bindDir);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        Observable.just(device).delay(90000L, TimeUnit.MILLISECONDS).subscribe(timer);
        connectTimeoutTimers.put(device, timer);
    }

    void cancelConnectTimeout(Device device) {
        synchronized (device) {
            DisposableObserver timer = connectTimeoutTimers.get(device);
            if (timer != null) {
                if (!timer.isDisposed()) {
                    timer.dispose();
                }
                connectTimeoutTimers.remove(device);
            }
        }
    }


    /**
     * Sends an analytics event with the device name, whether the app is in the foreground (Y or
     * N), and a reason of phone Bluetooth off or other.
     */
    private void reportDisconnect(String from, Device device) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", device.getName());
        bundle.putString("app_whether_foreground",
                AppUtil.isAppInForeground(LibApp.getContext()) ? "Y" : "N");
        if (!bluetoothAdapter.isEnabled()) {
            bundle.putString("disconnect_reason", "mobile_bluetooth_off");
        } else {
            bundle.putString("disconnect_reason", "other");
        }
        LogUtil.d("穿戴设备断连原因埋点from=" + from + bundle.toString());
        StatisticsHelper.Companion.getApi().onEvent("home", "device_disreconnect_statistics", bundle);
    }

    /**
     * The sync type is reported only while DATA_SYNCING with a recorded transfer; otherwise it is
     * UNKWON.
     */
    @Override
    public ParcelableData getDeviceConnectStatus(ParcelableDevice parcelableDevice) {
        ConnectStatus status = getConnectStatus(parcelableDevice.getDevice().mac);
        DeviceConnectStatus disStatus = new DeviceConnectStatus(status.getStatuValue());
        DeviceTranseState transState = getTransState(parcelableDevice.getDevice().mac);
        if (status == ConnectStatus.DATA_SYNCING && transState != null) {
            disStatus.setSyncType(transState.getTransType().getType());
        } else {
            disStatus.setSyncType(DeviceTranseState.TransType.UNKWON.getType());
        }
        return new ParcelableData(DeviceDataType.DEVICE_DATA_TYPE_CONNECT_STATUS, disStatus);
    }

    @Override
    public void getDeviceConnectStatusAsync(ParcelableDevice parcelableDevice
            , IDeviceStatusCallback callback) {
        try {
            callback.onStatusChange(parcelableDevice, getDeviceConnectStatus(parcelableDevice));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the observer once per device list, then immediately sends it the current connect status
     * and the cached device info, which may be null.
     */
    @Override
    public void registDeviceDataObserver(ParcelableDevice parcelableDevice, IGetDataCallback callback) throws RemoteException {
        super.registDeviceDataObserver(parcelableDevice, callback);
        List<IGetDataCallback> observers = dataObservers.get(parcelableDevice.getDevice());
        if (observers == null) {
            observers = Collections.synchronizedList(new ArrayList<>());
            dataObservers.put(parcelableDevice.getDevice(), observers);
        }
        synchronized (observers) {
            if (!observers.contains(callback)) {
                observers.add(callback);
            }
        }
        callback.onDataFetched(parcelableDevice, getDeviceConnectStatus(parcelableDevice));
        callback.onDataFetched(parcelableDevice, new ParcelableData(DeviceDataType.DEVICE_DATA_TYPE_DEVICE_INFO
                , getDeviceInfo2(parcelableDevice.getDevice().getMac())));
    }

    /**
     * Removes the observer from its device list; an emptied list stays in the map.
     */
    @Override
    public void removeDeviceDataObserver(ParcelableDevice parcelableDevice, IGetDataCallback callback) throws RemoteException {
        super.removeDeviceDataObserver(parcelableDevice, callback);
        if (parcelableDevice != null && parcelableDevice.getDevice() != null) {
            List<IGetDataCallback> listeners = dataObservers.get(parcelableDevice.getDevice());
            synchronized (IGetDataCallback.class) {
                if (listeners != null) {
                    listeners.remove(callback);
                }
            }
        }
    }

    /**
     * Ack is reported as 0 and error as 1. System-alarm notifications go through
     * pushConfigToDevice without the callback, so that caller is never answered; other
     * notifications use pushMessageNotification, and every other config uses pushDeviceConfig2.
     */
    @Override
    public void pushConfig(ParcelableDevice device, ParcelableConfig parcelableConfig, IPushConfigCallback callback) {
        super.pushConfig(device, parcelableConfig, callback);
        IPushCallback pushCallback = new IPushCallback() {
            @Override
            public void onPushAck(Object desc) {
                try {
                    callback.onConfigPushStatus(0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPushError(Object reason) {
                try {
                    callback.onConfigPushStatus(1);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
        if (parcelableConfig.getConfig() instanceof MessageNotification) {
            MessageNotification notification = (MessageNotification) parcelableConfig.getConfig();
            if (notification.getType() == MessageNotification.NotificationType.SYSTEM_ALARM) {
                pushConfigToDevice((BleDevice) device.getDevice(), notification);
            } else {
                pushMessageNotification((BleDevice) device.getDevice(), notification, pushCallback);
            }
        } else {
            pushDeviceConfig2((BleDevice) device.getDevice(), parcelableConfig.getConfig(), pushCallback);
        }
    }

    /**
     * Dial configs run as a dial OTA, where stages are reported as progress and raw progress is
     * ignored. Face list configs with edition 1 push the list when no single face is given and
     * otherwise remove faces; edition 2 pushes faces, and other editions do nothing. AGPS configs
     * start a transfer, and other config types are ignored.
     */
    @Override
    public void pushLargeConfig(ParcelableDevice parcelableDevice, ParcelableConfig parcelableConfig, final IProgressCallback callback) {
        IConfig config = parcelableConfig.getConfig();
        if (config instanceof DialPlateConfig) {
            startOta2((BleDevice) parcelableDevice.getDevice(),
                    config, new IOTACallback() {
                        @Override
                        public void onStart() {
                            try {
                                callback.onStart();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onProgress(int progress) {

                        }

                        @Override
                        public void onComplete() {
                            try {
                                callback.onSuccess();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onStage(int stage) {
                            try {
                                callback.onProgress(stage);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(int errCode, String message) {
                            try {
                                callback.onError(errCode, message);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else if (config instanceof SurfaceListConfigs) {
            SurfaceListConfigs listConfigs = (SurfaceListConfigs) config;
            int editionType = listConfigs.getEditionType();
            ServerFaceBean diaStyle = listConfigs.getDiaStyleModel();
            List<ServerFaceBean> sufaceList = listConfigs.getDiaStyleModelList();
            BleDevice device = (BleDevice) parcelableDevice.getDevice();
            IResultCallback.IResultData data = new IResultCallback.IResultData() {

                @Override
                public void onResult(Object data) {
                    try {
                        callback.onSuccess();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Object error) {
                    try {
                        callback.onError(0, error.toString());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            };
            switch (editionType) {
                case 1:
                    if (diaStyle == null) {
                        pushFaceList(device, sufaceList, data);
                    } else {
                        removeServerFaces(device, diaStyle, sufaceList, data);
                    }
                    break;
                case 2:
                    pushServerFaces(device, diaStyle, sufaceList, data);
                    break;
                default:
                    break;
            }
        } else if (config instanceof AgpsUpdateConfig) {
            AgpsUpdateConfig agpsUpdateConfig = (AgpsUpdateConfig) config;
            startAgpsTransfer((BleDevice) parcelableDevice.getDevice(),
                    agpsUpdateConfig.getmAgpsFile(),
                    new IAgpsCallBack.AgpsTransCallBack() {

                        @Override
                        public void onStart() {
                            super.onStart();
                            try {
                                callback.onStart();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onProgress(int progress) {
                            super.onProgress(progress);
                            try {
                                callback.onProgress(progress);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            try {
                                callback.onSuccess();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onMessage(String message) {
                            // AGPS messages count as errors, so a disconnected device reaches the
                            // client as onError(-1, "disconnected").
                            super.onMessage(message);
                            try {
                                callback.onError(-1, message);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancel() {
                            super.onCancel();
                            try {
                                callback.onError(0, "onIntercept");
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }


    /**
     * Static, so it writes the static capability cache. Every fresh capability is saved to
     * preferences and memory before forwarding; a null wrapped callback means store only.
     */
    static class DeviceCapabilityCallbackWrapper implements IHealthDeviceDelegate.IDeviceCapabilityCallback {

        IHealthDeviceDelegate.IDeviceCapabilityCallback wrappedCallback;
        Device device;

        public DeviceCapabilityCallbackWrapper(IHealthDeviceDelegate.IDeviceCapabilityCallback callback, Device device) {
            this.wrappedCallback = callback;
            this.device = device;
        }

        @Override
        public void onDeviceCapabilityFetch(DeviceCapability deviceCapability) {
            SPUtils.put("deviceCapability_"
                    + device.getMac(), GsonUtil.toJson(deviceCapability));
            capabilityCache.put(device.getMac(), deviceCapability);

            if (wrappedCallback != null) {
                wrappedCallback.onDeviceCapabilityFetch(deviceCapability);
            }
        }
    }

    /**
     * Listens for system Bluetooth broadcasts and auto-connects a stored band or watch when its
     * link comes up.
     */
    private static class DeviceBondConnectionReceiver extends BroadcastReceiver {
        BraceLetDeviceDelegate delegate;

        public DeviceBondConnectionReceiver(BraceLetDeviceDelegate delegate) {
            this.delegate = delegate;
        }

        /**
         * Converts a stored row into an Optional device so a missing row still flows through the
         * stream as empty.
         */
        private static ObservableSource<Optional> toOptionalDevice(DeviceDomain cachedDevice) throws Exception {
            BleDevice device = cachedDevice == null ? null :
                    (BleDevice) Util.toDeviceWithBindTime(cachedDevice);
            return Observable.just(Optional.ofNullable(device));

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Hours 2 to 6 inclusive are skipped, so 06:30 is ignored while 07:00 is handled.
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // broadcasts between 2 and 6 o'clock are ignored
            if (!(hour >= 2 && hour <= 6)) {

                LogUtil.d("onReceive bluetooth broadcast : " + intent.getAction(), LogPath.bindDir);
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                    // An adapter on/off change drops every pending connect callback without
                    // notifying it, so new connect calls start fresh.
                    delegate.pendingConnectCallbacks.clear();
                } else {
                    BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    LogUtil.d(bluetoothDevice.getName() + "\t" + bluetoothDevice.getAddress(), LogPath.bindDir);
                    // The device type is derived from the parsed broadcast name; only bands and
                    // watches continue.
                    String name = BleScanDataParser.parseDeviceName(bluetoothDevice.getName(), bluetoothDevice.getAddress());
                    DeviceType deviceType;
                    if (bluetoothDevice == null) {
                        deviceType = DeviceType.UNKNOWN;
                    } else {
                        deviceType = IotVendorManager.getDeviceType(name);
                    }
                    if (deviceType == DeviceType.BAND || deviceType == DeviceType.WATCH) {
                        if (BraceLetDeviceDelegate.isLoggedIn()) {
                            // A link counts as up if either the adapter connection state or the
                            // profile state extra says connected.
                            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_DISCONNECTED);
                            if (state == BluetoothAdapter.STATE_CONNECTED
                                    || intent.getIntExtra(BluetoothProfile.EXTRA_STATE,
                                    BluetoothProfile.STATE_DISCONNECTED) == BluetoothProfile.STATE_CONNECTED) {
                                LogUtil.d("device bluetooth connected : " + bluetoothDevice, LogPath.bindDir);
                                // The broadcast carries the classic address; the bleMac_ mapping
                                // stored at pairing gives the BLE MAC, with the address itself as
                                // the default.
                                String mac = SPUtils.get(context, "bleMac_" + bluetoothDevice.getAddress(), bluetoothDevice.getAddress(), true);
                                String finalName = name;
                                DeviceBondConnectionReceiver receiver = this;
                                DeviceDomainDataSourceHelper.getInstance()
                                        .loadDeviceByMac(mac)
                                        .concatMap(domain -> toOptionalDevice(domain))
                                        .subscribe(device -> receiver.onBondedDeviceFound(finalName, device));
                            }
                        } else {
                            LogUtil.d("device bluetooth connected but user logout ", LogPath.bindDir);
                        }
                    }
                }
            }
        }

        /**
         * A missing device stops here. A blank Bluetooth name is filled from the broadcast. Only a
         * device not already connected is auto-connected, with a null callback that
         * connectCallback skips.
         */
        private void onBondedDeviceFound(String actualName, Optional deviceOptional) throws Exception {
            BleDevice device = null;
            if (deviceOptional.isPresent()) {
                device = (BleDevice) deviceOptional.get();
            }

            if (device == null) {
                return;
            }
            if (TextUtils.isEmpty(device.getBluetoothName())) {
                device.setBluetoothName(actualName);
            }
            if (!this.delegate.checkDeviceConnected(device)) {
                this.delegate.autoConnect(device, (IConnectCallback) null);
            }
        }
    }

}
