/*
 * Forwards every band and watch operation to the vendor manager that getVendorDeviceManager
 * returns, and casts it to DeviceConfigContract for config calls. Vendor connection results arrive
 * through connectCallback, which updates connectedDevices, remote-control registration and data
 * forwarding, pushes settings on connect, and then flushes the listeners queued in
 * pendingCallbacks. Per-MAC transfer windows in transStates, opened only on GPS-capable devices,
 * block sendConfig, sendNotification and transfer commands or close first. Capability and info are
 * cached in static maps backed by SpUtil JSON. Event bus messages re-push settings to every
 * connected device.
 */
package com.lanmenix.iot.bracelet.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.bracelet.contract.DeviceConfigContract;
import com.lanmenix.iot.bracelet.contract.configs.BandConfig;
import com.lanmenix.iot.bracelet.contract.configs.PullDataConfig;
import com.lanmenix.iot.bracelet.contract.configs.SwitchConfig;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.contract.device.DeviceTranseState;
import com.lanmenix.iot.bracelet.contract.model.DeviceEvent;
import com.lanmenix.iot.bracelet.contract.model.DeviceEventRecorder;
import com.lanmenix.iot.bracelet.contract.model.DeviceSettingModel;
import com.lanmenix.iot.bracelet.contract.model.SportModel;
import com.lanmenix.iot.bracelet.manager.filter.DataCmdFilter;
import com.lanmenix.iot.common.AppContext;
import com.lanmenix.iot.common.BaseDeviceManager;
import com.lanmenix.iot.common.DeviceNameParser;
import com.lanmenix.iot.common.DeviceNames;
import com.lanmenix.iot.common.callback.ConnectionHook;
import com.lanmenix.iot.common.callback.DeviceCapabilityListener;
import com.lanmenix.iot.common.listener.DeviceDataListener;
import com.lanmenix.iot.common.callback.DeviceInfoListener;
import com.lanmenix.iot.common.callback.DeviceListener;
import com.lanmenix.iot.common.callback.DisconnectListener;
import com.lanmenix.iot.common.callback.ProgressListener;
import com.lanmenix.iot.common.callback.SportSortCallback;
import com.lanmenix.iot.common.callback.TransferData;
import com.lanmenix.iot.common.cmd.DataCmd;
import com.lanmenix.iot.common.config.ConfigData;
import com.lanmenix.iot.common.dao.StepDao;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.CertificationInfo;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.EventBusWrapper;
import com.lanmenix.iot.common.eventbus.IHandlerEventBus;
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.model.DeviceCertifications;
import com.lanmenix.iot.common.model.DrinkWaterReminderBean;
import com.lanmenix.iot.common.model.GPSInfoConfig;
import com.lanmenix.iot.common.model.LongSit;
import com.lanmenix.iot.common.model.MessageNotification;
import com.lanmenix.iot.common.model.dials.ServerFaceBean;
import com.lanmenix.iot.common.model.SystemTimeConfig;
import com.lanmenix.iot.common.model.Units;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.remotecontroller.RemoteControllerRegistry;
import com.lanmenix.iot.common.sevice.SportDataManager;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.HidConnectManager;
import com.lanmenix.iot.common.utils.LanguageUtil;
import com.lanmenix.iot.common.utils.SpUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.TraceUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BraceLetDeviceManager extends BaseDeviceManager implements DeviceConfigContract, IHandlerEventBus {

    /**
     * Created during class initialization, before the static lists below are assigned; the
     * constructor only registers with the event bus, so it does not read them.
     */
    private static BraceLetDeviceManager instance = new BraceLetDeviceManager();
    /**
     * Exact Bluetooth names filled by the static block below; adjustDeviceType matches them with
     * List.contains, so the comparison is case-sensitive.
     */
    private static final List<String> watchNames = new ArrayList<>();
    private static final List<String> bandNames = new ArrayList<>();
    /**
     * Capability per MAC, shared by all instances. It is filled from SpUtil JSON on first lookup
     * or from a vendor fetch, and putTransState reads it to decide whether transfer windows apply.
     */
    private static final Map<String, DeviceCapability> deviceCapabilities = new HashMap<>();
    /**
     * Device info per MAC, filled by requestDeviceInfo and cleared for a MAC after a successful
     * OTA so the next request reloads it.
     */
    private static final Map<String, DeviceInfo> deviceInfos = new HashMap<>();
    /**
     * Listeners per device held through SoftReference, so the garbage collector may clear a
     * listener nothing else references; dispatch then skips it.
     */
    private static final Map<Device, List<SoftReference<DeviceDataListener>>> dataCallbacks = new HashMap<>();
    /**
     * Last device passed through syncData; message type 105 closes the DATA window on it, and
     * while it is null putTransState returns false.
     */
    private BleDevice dataDevice;
    /**
     * Devices this manager treats as connected. CopyOnWriteArrayList lets the resync loops iterate
     * a snapshot while connection callbacks add or remove entries.
     */
    private List<Device> connectedDevices = new CopyOnWriteArrayList<>();
    /**
     * Registered in the constructor so that handleMessage receives bus messages.
     */
    EventBusWrapper eventBus = new EventBusWrapper();

    /**
     * Handles the connection-state broadcasts registered in init. When a device whose name parses
     * as BAND or WATCH reports STATE_CONNECTED and isConnected says it is not connected yet, it
     * starts an auto-connect with no listener.
     */
    private static class ConnectionStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // HOUR_OF_DAY runs 0 to 23, so the check skips the whole hours 2 through 6: at 06:59
            // hour is 6 and nothing happens, and at 07:00 hour is 7 and the broadcast is handled.
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // no reconnect attempts between 2 and 6 o'clock
            if (hour < 2 || hour > 6) {
                BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Logger.log(btDevice, LogTag.CONNECT);
                DeviceType deviceType;
                // A missing device extra becomes UNKNOWN, and the type check below ignores it.
                if (btDevice == null) {
                    deviceType = DeviceType.UNKNOWN;
                } else {
                    deviceType = DeviceNameParser.getDeviceType(btDevice.getName());
                }
                if (deviceType != DeviceType.BAND && deviceType != DeviceType.WATCH) {
                    return;
                }
                // A missing state extra defaults to STATE_DISCONNECTED, so only an explicit
                // connected state starts a reconnect.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_DISCONNECTED);
                if (state == BluetoothAdapter.STATE_CONNECTED) {
                    Logger.d("device bluetooth connected : " + btDevice, LogTag.CONNECT);
                    BleDevice device = new BleDevice(btDevice);
                    // isConnected may itself replay CONNECTED into connectCallback when the vendor
                    // already reports a link; in that case no auto-connect starts.
                    if (!BraceLetDeviceManager.getInstance().isConnected(device)) {
                        BraceLetDeviceManager.getInstance().autoConnectDevice(device, null);
                    }
                }
            }

        }
    }

    /**
     * The adapter methods from here down implement BaseDeviceManager by casting the generic Device
     * to BleDevice, so passing any other Device class throws ClassCastException.
     */
    @Override
    public boolean checkConnected(Device device) {
        return isConnected((BleDevice) device);
    }

    @Override
    public boolean startOta(Device device, File file, ProgressListener j) {
        return upgradeFirmware((BleDevice) device, file, j);
    }

    @Override
    public boolean stopOta(Device device) {
        return cancelOta((BleDevice) device);
    }

    @Override
    public void sendTransferData(Device device, TransferData a, TransferData.Callback b) {
        sendTransferCommand((BleDevice) device, a, b);
    }

    @Override
    public void sendFile(Device device, File file, TransferData.FileCallback b) {
        sendAgpsFile((BleDevice) device, file, b);
    }

    /**
     * Besides setting the vendor mode, syncWithAgpsState closes any stored AGPS window.
     */
    @Override
    public void setTransferMode(Device device, int i) {
        syncWithAgpsState((BleDevice) device, i);
    }

    @Override
    public void sync(Device device) {
        syncDeviceData((BleDevice) device);
    }

    @Override
    public void dumpLog(Device device, String str, SportSortCallback m) {
        dumpDeviceLog((BleDevice) device, str, m);
    }

    @Override
    public void registerDeviceListener(Device device, DeviceListener m) {
        setDeviceListener((BleDevice) device, m);
    }

    @Override
    public void addConnectionHook(Device device, ConnectionHook k) {
        setConnectionHook((BleDevice) device, k);
    }

    @Override
    public boolean isLinked(Device device) {
        return isDeviceLinked((BleDevice) device);
    }

    @Override
    public boolean connect(Device device, DeviceCapabilityListener j) {
        return connectDevice((BleDevice) device, j);
    }

    @Override
    public boolean autoConnect(Device device, DeviceCapabilityListener j) {
        return autoConnectDevice((BleDevice) device, j);
    }

    /**
     * disconnect maps to unwatchDisconnect, which queues the listener and asks the vendor to
     * disconnect; listenDisconnect maps to watchDisconnect, which only watches.
     */
    @Override
    public void disconnect(Device device, DisconnectListener p) {
        unwatchDisconnect((BleDevice) device, p);
    }

    @Override
    public void listenDisconnect(Device device, DisconnectListener p) {
        watchDisconnect((BleDevice) device, p);
    }

    @Override
    public void release(Device device) {
        releaseDevice((BleDevice) device);
    }

    @Override
    public void unpair(Device device) {
        unpairDevice((BleDevice) device);
    }

    @Override
    public boolean supportsGps(Device device) {
        return isGpsSupported((BleDevice) device);
    }

    @Override
    public void getDeviceInfo(Device device, DeviceInfoListener j) {
        fetchDeviceInfo((BleDevice) device, j);
    }

    @Override
    public String getVendorRoute(Device device) {
        return getVendorPath((BleDevice) device);
    }

    /**
     * Transfer windows keyed by MAC. Only putTransState writes them; isTransing and getTransState
     * read them.
     */
    Map<String, DeviceTranseState> transStates = new ConcurrentHashMap<>();
    /**
     * One listener handed to every vendor connect and autoConnect call. It turns vendor status
     * changes into local bookkeeping and then passes them on to the callers queued in
     * pendingCallbacks.
     */
    private final DeviceCapabilityListener connectCallback = new DeviceCapabilityListener() {

        // The certification list JSON is looked up by Bluetooth name, while the already-sent flag
        // is per MAC. With a stored list, pairing always sends it and a plain reconnect sends it
        // only while the flag is false. Example: the first connect sends and onSuccess stores
        // true, later reconnects skip, and a new pairing sends again.
        private void uploadCertifications(Device device, boolean isPairSuccess) {
            String productCertification = (String) SpUtil.get(mContext,
                    "productCertification_" + device.getBluetoothName(), "");
            boolean needUploadVier = (boolean) SpUtil.get(mContext, "productCertification_" + device.getMac(), false);
            if (!TextUtils.isEmpty(productCertification)) {
                if (isPairSuccess || !needUploadVier) {
                    List certificationInfoList = GsonUtil.toList(productCertification, CertificationInfo[].class);
                    DeviceCertifications deviceCertifications = new DeviceCertifications();
                    deviceCertifications.setCertifications(certificationInfoList);
                    sendConfig((BleDevice) device, deviceCertifications, new DeviceConfigContract.ConfigCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            SpUtil.put(BraceLetDeviceManager.this.mContext, "productCertification_" + device.getMac(), true);
                        }

                        @Override
                        public void onFailed(Object data) {

                        }
                    });
                }
            }
        }

        // Runs for both PAIR_SUCCESS and CONNECTED. The contains check limits registrations to one
        // per connection, but the settings below are pushed on every call, including replays from
        // isConnected.
        private void onDeviceConnected(Device device) {
            String deviceName = device.getName();
            // Stores the device name under lx_watch plus the MAC; the DISCONNECTED branch writes
            // an empty string to the same key.
            SpUtil.write("lx_watch" + device.getMac(), deviceName);
            if (!connectedDevices.contains(device)) {
                Logger.d("设备连接，注册远程服务 BraceletRCContrlManager", LogTag.CONNECT);
                connectedDevices.add(device);
                // Registers the remote-control manager for this device and hooks dataCallback into
                // the vendor, so vendor data reaches listeners added through registerDataCallBack;
                // disconnectListener undoes both.
                RemoteControllerRegistry.register(mContext, device,
                        "com.lanmenix.iot.bracelet.remotecontrol.BraceletRCContrlManager");
                ((DeviceConfigContract) getVendorDeviceManager((BleDevice) device)).registerDataCallBack((BleDevice) device, dataCallback);
            }
            // The stored per-MAC settings feed the camera, music, find-phone, goal and pull steps
            // below.
            DeviceConfigDomain functionDomain = StepDao.getInstance().getDeviceConfig(device.getMac());

            // A Bluetooth name containing band in any case, or equal to LITE_WATCH ignoring case,
            // gets only a default BandConfig.
            if (device.getBluetoothName().toLowerCase().contains("band") || device.getBluetoothName().equalsIgnoreCase(DeviceNames.LITE_WATCH)) {
                //如果是手环则不推送配置信息
                sendConfig((BleDevice) device, new BandConfig(), null);
            } else {
                // These four names get the time format with onlyFormat true plus units. Every
                // other watch gets onlyFormat false and has its reminder switches pulled back
                // through pullWatchConfig.
                if (device.getBluetoothName().equalsIgnoreCase(DeviceNames.BASIC_WATCH)
                        || device.getBluetoothName().equalsIgnoreCase(DeviceNames.BASIC_DEVICE)
                        || device.getBluetoothName().equalsIgnoreCase(DeviceNames.BASIC_REMINDER_WATCH)
                        || device.getBluetoothName().equalsIgnoreCase(DeviceNames.GPS_WATCH)) {
                    pushSystemTime(device, true);
                    pushUnits(device);
                } else {
                    pushTimeOnly(device);
                    pullWatchConfig(device, functionDomain);
                }
                //同步用户信息
                UserInfoDomain userInfoDomain = StepDao.getInstance().getUserInfo();
                sendConfig((BleDevice) device, userInfoDomain, null);
                pushCameraControl(device, functionDomain, true);
                pushMusicControl(device, functionDomain);
                pushFindPhone(device, functionDomain);

                // Language and units are built on background threads, so they may reach the vendor
                // after the goal push below.
                pushLanguage(device);
                pushGoals(device, functionDomain);
            }
            // Posted once the pushes above have been handed to sendConfig or to background tasks,
            // not once the device has applied them.
            EventBusHelper.post(new RemoteMessage(108, device));
        }

        // The local switch runs first. The pending list for the device is then removed, and each
        // queued listener whose isTarget accepts the device gets the status once; a listener
        // queued later waits for the next change.
        @Override
        public void onConnectStatusChanged(Device device, ConnectStatus status) {
            Logger.d(status.toString() + " ==> " + device, LogTag.CONNECT);
            switch (status) {
                case PAIR_SUCCESS:
                    // On pairing, the three reminder watch names also get long-sit and drink-water
                    // settings, sent before onDeviceConnected pushes the rest.
                    uploadCertifications(device, true);
                    if (device.getBluetoothName().equalsIgnoreCase(DeviceNames.BASIC_REMINDER_WATCH)) {
                        pushSitAndDrinkConfig(device);
                    } else if (device.getBluetoothName().equalsIgnoreCase(DeviceNames.REMINDER_WATCH)) {
                        pushSitAndDrinkConfig(device);
                    } else if (device.getBluetoothName().equalsIgnoreCase(DeviceNames.SECOND_REMINDER_WATCH)) {
                        pushSitAndDrinkConfig(device);
                    }
                    // Rewritten so queued listeners see CONNECTED and never PAIR_SUCCESS.
                    status = ConnectStatus.CONNECTED;
                    onDeviceConnected(device);
                    break;
                case CONNECTED:
                    uploadCertifications(device, false);
                    onDeviceConnected(device);
                    break;
                case DISCONNECTED:
                    // Only the plain DISCONNECTED case clears the lx_watch key; rebind, break and
                    // a failed connect leave it set.
                    SpUtil.write("lx_watch" + device.getMac(), "");
                    connectedDevices.remove(device);
                    RemoteControllerRegistry.unregister(mContext, device,
                            "com.lanmenix.iot.bracelet.remotecontrol.BraceletRCContrlManager");
                    EventBusHelper.post(10910, device);
                    break;

                case DEVICE_IN_REBIND_MODE:
                    connectedDevices.remove(device);
                    RemoteControllerRegistry.unregister(mContext, device,
                            "com.lanmenix.iot.bracelet.remotecontrol.BraceletRCContrlManager");
                    EventBusHelper.post(10910, device);
                    break;

                case DEVICE_IN_OTA_MODE:
                    // Event 1200 is posted only when nobody waits on this device. The list is
                    // still removed below, and its listeners receive DEVICE_IN_OTA_MODE.
                    List tmpList = pendingCallbacks.get(device);
                    if (tmpList == null || tmpList.isEmpty()) {
                        EventBusHelper.post(1200, device);
                    }
                    break;

                // BREAK and CONNECT_FAIL drop the device like a disconnect, but post 10911 instead
                // of 10910.
                case BREAK:
                case CONNECT_FAIL:
                    connectedDevices.remove(device);
                    RemoteControllerRegistry.unregister(mContext, device,
                            "com.lanmenix.iot.bracelet.remotecontrol.BraceletRCContrlManager");
                    EventBusHelper.post(10911, device);
                    break;

                default:
                    break;
            }
            // Removing the list gives each queued listener at most one status. A BREAK reaches
            // them as DISCONNECTED.
            List<DeviceCapabilityListener> callbacks = pendingCallbacks.remove(device);
            if (callbacks != null) {
                for (DeviceCapabilityListener pendingCallback : callbacks) {
                    if (pendingCallback != null && pendingCallback.isTarget(device)) {
                        if (status != ConnectStatus.BREAK) {
                            pendingCallback.onConnectStatusChanged(device, status);
                        } else {
                            pendingCallback.onConnectStatusChanged(device, ConnectStatus.DISCONNECTED);
                        }
                    }
                }
            } else {
                // Event 10912 is posted for a rebind only when no caller was waiting; callers that
                // are waiting receive DEVICE_IN_REBIND_MODE directly.
                if (status == ConnectStatus.DEVICE_IN_REBIND_MODE) {
                    EventBusHelper.post(10912, device);
                }
            }
        }

        @Override
        public boolean isInternal() {
            return true;
        }
    };

    /**
     * Listeners queued by watchDisconnect and unwatchDisconnect. The shared disconnectListener
     * calls each one once and removes it while holding a lock on this list.
     */
    List<DisconnectListener> disconnectCallbacks = new ArrayList<>();
    /**
     * Passed to every vendor listenDisconnect and disconnect call, so one vendor callback serves
     * all queued listeners.
     */
    private DisconnectListener disconnectListener = new DisconnectListener() {
        @Override
        public void onDisconnected(Device device) {
            connectedDevices.remove(device);
            EventBusHelper.post(101, device);
            //注销远程服务
            Logger.d("设备断连，注销远程服务 BraceletRCContrlManager", LogTag.CONNECT);
            RemoteControllerRegistry.unregister(mContext, device,
                    "com.lanmenix.iot.bracelet.remotecontrol.BraceletRCContrlManager");
            ((DeviceConfigContract) getVendorDeviceManager((BleDevice) device)).unRegisterDataCallBack((BleDevice) device, dataCallback);
            synchronized (disconnectCallbacks) {
                Iterator<DisconnectListener> iterator = disconnectCallbacks.iterator();
                DeviceConfigDomain functionDomain = StepDao.getInstance().getDeviceConfig(device.getMac());
                // Camera control is turned off here by closing the HID link; this happens inside
                // the lock, before the queue is drained.
                pushCameraControl(device, functionDomain, false);
                // Each listener is called and then removed, so a caller must register again to
                // hear about the next disconnect.
                while (iterator.hasNext()) {
                    DisconnectListener l = iterator.next();
                    l.onDisconnected(device);
                    iterator.remove();
                }
            }
        }

        @Override
        public void onDisconnectFailed(Device device) {
            // A failed disconnect also empties the queue after telling each listener.
            synchronized (disconnectCallbacks) {
                Iterator<DisconnectListener> iterator = disconnectCallbacks.iterator();
                while (iterator.hasNext()) {
                    DisconnectListener l = iterator.next();
                    l.onDisconnectFailed(device);
                    iterator.remove();
                }
            }
        }
    };
    /**
     * Bridges vendor data to registered listeners. DataCmdFilter decides whether the command is
     * passed on, and delivery runs on the main thread.
     */
    private final DeviceDataListener dataCallback = new DeviceDataListener() {
        @Override
        public <T> void onData(Device device, DataCmd command, T data) {
            boolean shouldDispatch = DataCmdFilter.shouldDispatch(device, command, data);
            List<SoftReference<DeviceDataListener>> callbacks = dataCallbacks.get(device);
            if (callbacks != null && shouldDispatch) {
                // forward the data to every registered listener interested in this command
                ThreadUtil.runOnMainThread(() -> {
                    // A cleared reference is skipped, and so is a listener whose getCmds is null
                    // or does not contain this command.
                    for (SoftReference<DeviceDataListener> reference : callbacks) {
                        DeviceDataListener listener = reference.get();
                        if (listener != null && listener.getCmds() != null && listener.getCmds().contains(command)) {
                            listener.onData(device, command, data);
                        }
                    }
                });
            }
        }
    };
    /**
     * Callers waiting for a connect result, per device, in insertion order. A present key marks
     * the device as connecting until connectCallback removes it on the next status.
     */
    private Map<Device, List<DeviceCapabilityListener>> pendingCallbacks = Collections.synchronizedMap(new LinkedHashMap<>());

    /**
     * Wraps a caller's sync callback. Completion and partial results are both recorded and start a
     * detail sync, but only completion, sport data, progress and failure reach the caller. A null
     * delegate is allowed.
     */
    private class ForwardingCallback implements DeviceConfigContract.SyncCallback {
        DeviceConfigContract.SyncCallback delegate;

        public ForwardingCallback(DeviceConfigContract.SyncCallback delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onSyncComplete(DeviceEvent deviceEvent) {
            DeviceEventRecorder.record(deviceEvent);
            SportDataManager.syncDetail(AppContext.get(), false);
            if (delegate != null) {
                delegate.onSyncComplete(deviceEvent);
            }
        }

        @Override
        public void onSyncPartial(DeviceEvent deviceEvent) {
            DeviceEventRecorder.record(deviceEvent);
            SportDataManager.syncDetail(AppContext.get(), false);
        }

        @Override
        public void onSportData(SportModel sportDetail) {
            if (delegate != null) {
                delegate.onSportData(sportDetail);
            }
        }

        @Override
        public void onProgress(int i) {
            if (delegate != null) {
                delegate.onProgress(i);
            }
        }

        @Override
        public void onSyncFailed(int i) {
            if (delegate != null) {
                delegate.onSyncFailed(i);
            }
        }
    }

    private DeviceConfigDomain loadDeviceConfig(String mac) {
        return StepDao.getInstance().getDeviceConfig(mac);
    }

    static {
        // adjustDeviceType maps these two names to BAND and the eight below to WATCH.
        bandNames.add(DeviceNames.FIRST_BAND);
        bandNames.add(DeviceNames.SECOND_BAND);

        watchNames.add(DeviceNames.BASIC_WATCH);
        watchNames.add(DeviceNames.FULL_WATCH);
        watchNames.add(DeviceNames.BASIC_REMINDER_WATCH);
        watchNames.add(DeviceNames.LITE_WATCH);
        watchNames.add(DeviceNames.SECOND_FULL_WATCH);
        watchNames.add(DeviceNames.REMINDER_WATCH);
        watchNames.add(DeviceNames.SECOND_REMINDER_WATCH);
        watchNames.add(DeviceNames.GPS_WATCH);
    }

    /**
     * Every instance built here receives bus messages through handleMessage, not only the shared
     * one.
     */
    public BraceLetDeviceManager() {
        eventBus.register(this);
    }

    /**
     * The ARouter path /bracelet_DM/deviceManager holds BraceLetDeviceDelegate, not this class:
     * this manager keeps its own process-wide instance.
     */
    public static synchronized BraceLetDeviceManager getInstance() {
        if (instance == null) {
            instance = new BraceLetDeviceManager();
        }
        return instance;
    }

    /**
     * Returns true only for a watch name. A band name sets BAND but still returns false, and any
     * other name leaves the type unchanged and returns false.
     */
    public static boolean adjustDeviceType(Device device) {
        if (watchNames.contains(device.getBluetoothName())) {
            device.setDeviceType(DeviceType.WATCH);
            return true;
        } else if (bandNames.contains(device.getBluetoothName())) {
            device.setDeviceType(DeviceType.BAND);
        }
        return false;
    }

    /**
     * Returns true when a connect is already in progress, after adding the listener to the
     * existing list unless it is already there. Otherwise it opens a new synchronized list holding
     * the listener, which may be null, and returns false so the caller starts the connect.
     * Example: quick calls with A then B give one vendor connect and a list of A and B.
     */
    private boolean queuePendingCallback(Device device, DeviceCapabilityListener call) {
        boolean isDeviceConnecting = false;
        if (pendingCallbacks.containsKey(device)) {
            isDeviceConnecting = true;
            List<DeviceCapabilityListener> callbacks = pendingCallbacks.get(device);
            if (callbacks != null) {
                if (!callbacks.contains(call)) {
                    callbacks.add(call);
                }
            }
            Logger.d(device.getMac() + " 正在连接中", LogTag.CONNECT);
        } else {
            List<DeviceCapabilityListener> callbacks = Collections.synchronizedList(new LinkedList<DeviceCapabilityListener>());
            callbacks.add(call);
            pendingCallbacks.put(device, callbacks);
        }
        return isDeviceConnecting;
    }

    public boolean connectDevice(BleDevice device, DeviceCapabilityListener call) {
        BaseDeviceManager deviceManager = getVendorDeviceManager(device);
        // With no vendor manager nothing is queued, because short-circuit evaluation skips the
        // queue call. If the device is already linked, the listener stays queued until the next
        // status change and false is returned.
        if (deviceManager != null && !queuePendingCallback(device, call)) {
            if (!isDeviceLinked(device)) {
                Logger.d("connectDevice ==> " + device.getMac() + " callback ==> " + call,
                        LogTag.CONNECT);
                // The vendor reports back to connectCallback, never to the caller's listener
                // directly.
                return deviceManager.connect(device, connectCallback);
            }
        }
        return false;
    }

    public boolean autoConnectDevice(BleDevice device, DeviceCapabilityListener call) {
        BaseDeviceManager deviceManager = getVendorDeviceManager(device);
        if (deviceManager != null && !queuePendingCallback(device, call)) {
            if (!isDeviceLinked(device)) {
                Logger.d("autoConnectDevice ==> " + device.getMac() + " callback ==> " + call,
                        LogTag.CONNECT);
                // Same flow as connectDevice, using the vendor's autoConnect.
                return deviceManager.autoConnect(device, connectCallback);
            }
        }
        return false;
    }

    /**
     * The vendor watch is registered only when the listener is new, so a listener already queued
     * is not registered twice.
     */
    public void watchDisconnect(BleDevice device, DisconnectListener listener) {
        BaseDeviceManager deviceManager = getVendorDeviceManager(device);
        if (deviceManager != null) {
            if (!disconnectCallbacks.contains(listener)) {
                disconnectCallbacks.add(listener);
                deviceManager.listenDisconnect(device, disconnectListener);
            }
        }
    }

    public void setDeviceListener(BleDevice device, DeviceListener m) {
        BaseDeviceManager deviceManager = getVendorDeviceManager(device);
        if (deviceManager != null) {
            deviceManager.registerDeviceListener(device, m);
        }
    }

    /**
     * Besides answering, this repairs local state: a vendor link the manager has not recorded is
     * replayed as CONNECTED. That runs onDeviceConnected with all its setting pushes and flushes
     * pending listeners.
     */
    public boolean isConnected(BleDevice device) {
        BaseDeviceManager deviceManager = getVendorDeviceManager(device);
        boolean isConnected = deviceManager != null && deviceManager.checkConnected(device);
        if (isConnected) {
            if (!connectedDevices.contains(device)) {
                Logger.d("device is connected but not in connected Map.", LogTag.CONNECT);
                connectCallback.onConnectStatusChanged(device, ConnectStatus.CONNECTED);
            }
        }
        return isConnected;
    }

    /**
     * Queues the listener like watchDisconnect, then always asks the vendor to disconnect; the
     * result arrives through disconnectListener.
     */
    public void unwatchDisconnect(BleDevice device, DisconnectListener listener) {
        BaseDeviceManager deviceManager = getVendorDeviceManager(device);
        if (deviceManager == null) {
            return;
        }
        if (!disconnectCallbacks.contains(listener)) {
            disconnectCallbacks.add(listener);
        }
        deviceManager.disconnect(device, disconnectListener);
    }

    @Override
    public void init(Context context, Handler handler) {
        super.init(context, handler);
        //register for bluetooth connecting notification
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        BraceLetDeviceManager.ConnectionStateReceiver receiver = new BraceLetDeviceManager.ConnectionStateReceiver();
        context.registerReceiver(receiver, filter);

    }

    /**
     * When isConnected does not confirm the device, connectDevice runs with no listener and no
     * sync happens; the caller's callback gets nothing.
     */
    @Override
    public void syncData(BleDevice device, DeviceConfigContract.SyncCallback callback) {
        if (isConnected(device)) {
            DeviceConfigContract config = (DeviceConfigContract) getVendorDeviceManager(device);
            if (config == null) {
                return;
            }
            // Capability comes from the device, then from the static cache. With neither, the
            // callback gets onProgress(123) and the sync is abandoned.
            if (device.getmDeviceCapability() == null) {
                device.setmDeviceCapability(deviceCapabilities.get(device.getMac()));
            }
            if (device.getmDeviceCapability() == null) {
                if (callback != null) callback.onProgress(123);
                return;
            }
            // Remembered so that message 105 can close this device's DATA window later.
            dataDevice = device;
            // On GPS devices a 10-minute DATA window opens and syncWithAgpsState sets transfer
            // mode 0. Its AGPS close changes nothing here, because the stored type is now DATA.
            if (putTransState(device, DeviceTranseState.TransType.DATA, true)) {
                syncWithAgpsState(device, 0);
            }
            config.syncData(device, new ForwardingCallback(callback));
        } else {
            connectDevice(device, null);
        }
    }

    /**
     * Delegates straight to the vendor, without the connection check, capability lookup or
     * transfer windows that syncData applies.
     */
    @Override
    public void syncDataWithConfig(BleDevice device, DeviceConfigContract.ConfigCallback callback, DeviceConfigContract.SyncCallback material) {
        DeviceConfigContract config = (DeviceConfigContract) getVendorDeviceManager(device);
        if (config != null) {
            config.syncDataWithConfig(device, callback, material);
        }
    }

    @Override
    public void pairDevice(BleDevice device, final DeviceConfigContract.PairCallback callback) {
        DeviceConfigContract config = (DeviceConfigContract) getVendorDeviceManager(device);
        if (config != null) {
            Logger.d("pairDevice ==> " + device.getMac() + " callback ==> " + callback,
                    LogTag.CONNECT);
            // connectCallback is installed as the device listener before pairing starts.
            setDeviceListener(device, (DeviceListener) connectCallback);
            config.pairDevice(device, new DeviceConfigContract.PairCallback() {

                @Override
                public void onSuccess() {
                    // The manager's own PAIR_SUCCESS handling runs before the caller hears
                    // onSuccess, so certifications, reminders and connect pushes are already
                    // issued by then.
                    connectCallback.onConnectStatusChanged(device, ConnectStatus.PAIR_SUCCESS);
                    if (callback != null) callback.onSuccess();
                }

                @Override
                public void onFail(int error) {
                    if (callback != null) callback.onFail(error);
                }

                @Override
                public void onTimeout() {
                    if (callback != null) callback.onTimeout();
                }

                @Override
                public void onCancel() {
                    if (callback != null) callback.onCancel();
                }

                @Override
                public void onNeedConfirm() {
                    if (callback != null) callback.onNeedConfirm();
                }

            });
        }
    }

    @Override
    public void resetStepData(BleDevice device, DeviceConfigContract.SyncCallback stepResetData) {
        DeviceConfigContract config = (DeviceConfigContract) getVendorDeviceManager(device);
        if (config != null) {
            config.resetStepData(device, stepResetData);
        }
    }

    @Override
    public void sendSetting(BleDevice device, DeviceSettingModel domain, DeviceConfigContract.ConfigCallback callback) {
        DeviceConfigContract config = (DeviceConfigContract) getVendorDeviceManager(device);
        if (config != null) {
            config.sendSetting(device, domain, callback);
        }
    }

    public void setConnectionHook(BleDevice device, ConnectionHook a) {
        BaseDeviceManager deviceManager = getVendorDeviceManager(device);
        if (deviceManager != null) {
            deviceManager.addConnectionHook(device, a);
        }
    }

    public boolean isDeviceLinked(BleDevice device) {
        BaseDeviceManager deviceManager = getVendorDeviceManager(device);
        return deviceManager != null && deviceManager.isLinked(device);
    }

    /**
     * While any transfer window is active for the MAC, the command is dropped silently with no
     * callback.
     */
    public void sendTransferCommand(BleDevice device, TransferData command, TransferData.Callback b) {
        if (isTransing(device.getMac())) {
            return;
        }
        BaseDeviceManager deviceManager = getVendorDeviceManager(device);
        if (deviceManager != null) {
            deviceManager.sendTransferData(device, command, b);
        }
    }

    /**
     * No local state is cleared here or in unpairDevice; connectedDevices changes only through
     * connectCallback and disconnectListener.
     */
    public void releaseDevice(BleDevice device) {
        BaseDeviceManager deviceManager = getVendorDeviceManager(device);
        if (deviceManager != null) {
            deviceManager.release(device);
        }
    }

    public void unpairDevice(BleDevice device) {
        BaseDeviceManager deviceManager = getVendorDeviceManager(device);
        if (deviceManager != null) {
            deviceManager.unpair(device);
        }
    }

    /**
     * While another window is active the file is dropped silently. Otherwise the AGPS window opens
     * after the file is handed to the vendor, and only on GPS-capable devices.
     */
    public void sendAgpsFile(BleDevice device, File oriFile, TransferData.FileCallback b) {
        BaseDeviceManager deviceManager = getVendorDeviceManager(device);
        if (isTransing(device.getMac())) {
            return;
        }
        if (deviceManager != null) {
            deviceManager.sendFile(device, oriFile, b);
            putTransState(device, DeviceTranseState.TransType.AGPS, true);
        }
    }

    /**
     * Opens or closes a device's transfer window and returns whether the device takes part. It
     * returns false, storing nothing, for a null device, for a missing or non-GPS capability in
     * the static cache, and for an open with a null type.
     */
    private boolean putTransState(Device device, DeviceTranseState.TransType transType, boolean insertTranTime) {
        if (device == null) {
            return false;
        }
        BleDevice bleDevice = (BleDevice) device;
        Logger.e("Agps putTranState:" + bleDevice.getName(), LogTag.AGPS);
        DeviceCapability deviceCapability = deviceCapabilities.get(device.getMac());
        if (deviceCapability == null || !deviceCapability.isGpsSupported) {
            return false;
        }
        DeviceTranseState deviceTranseState = transStates.get(device.getMac());
        if (deviceTranseState == null) {
            deviceTranseState = new DeviceTranseState();
        }
        deviceTranseState.setDevice(device);
        // Opening stores now as the start and now plus a per-type span as the end: OTA 5,400,000
        // ms is 90 minutes, DATA 600,000 ms is 10 minutes, and any other type, such as AGPS or
        // CONFIG, 180,000 ms is 3 minutes.
        if (insertTranTime) {
            if (transType == null) {
                return false;
            }
            deviceTranseState.setTransType(transType);
            deviceTranseState.setTransStartTime(System.currentTimeMillis());
            switch (transType) {
                case OTA:
                    deviceTranseState.setTransEndTime(System.currentTimeMillis() + 5400000L);
                    break;
                case DATA:
                    deviceTranseState.setTransEndTime(System.currentTimeMillis() + 600000L);
                    break;
                default:
                    deviceTranseState.setTransEndTime(System.currentTimeMillis() + 180000L);
                    break;
            }
            deviceTranseState.setTransing(true);

        } else {
            // Closing clears only a window of the same type, so closing AGPS while an OTA window
            // is open leaves OTA active. A state created on a close is stored with only its device
            // set.
            if (deviceTranseState.getTransType() == transType) {
                deviceTranseState.setTransing(false);
            }
        }
        transStates.put(device.getMac(), deviceTranseState);
        Logger.d("Agps putTranState:" + bleDevice.getName() + ",transeState" + deviceTranseState, LogTag.AGPS);
        return true;
    }

    /**
     * Sets the vendor transfer mode, then closes an AGPS window if one is stored. For a
     * GPS-capable device it posts RemoteMessage 211 when the stored weather switch is 1, whether
     * or not an AGPS window was open.
     */
    public void syncWithAgpsState(BleDevice device, int state) {
        BaseDeviceManager deviceManager = getVendorDeviceManager(device);
        if (deviceManager != null) {
            deviceManager.setTransferMode(device, state);
            if (putTransState(device, DeviceTranseState.TransType.AGPS, false)) {
                if (StepDao.getInstance().getDeviceConfig(device.getMac()).getWeatherOnOff() == 1) {
                    EventBusHelper.post(new RemoteMessage(211, null));
                }
            }
        }
    }

    /**
     * On GPS-capable devices a 90-minute OTA window opens and transfer mode 0 is set before OTA
     * starts. The listener j is called without a null check, so it must not be null.
     */
    public boolean upgradeFirmware(BleDevice device, File oriFile, ProgressListener j) {
        BaseDeviceManager deviceManager = getVendorDeviceManager(device);
        ProgressListener listener = new ProgressListener() {

            @Override
            public void onSuccess() {
                // After a successful update the cached info and capability are removed from memory
                // and written to SpUtil as empty strings, so the next lookup refetches.
                // DISCONNECTED is replayed through connectCallback before the caller's onSuccess.
                putTransState(device, DeviceTranseState.TransType.OTA, false);
                deviceInfos.remove(device.getMac());
                deviceCapabilities.remove(device.getMac());
                SpUtil.write("deviceInfo_" + device.getMac(), "");
                SpUtil.write("deviceCapability_" + device.getMac(), "");
                connectCallback.onConnectStatusChanged(device, ConnectStatus.DISCONNECTED);
                j.onSuccess();
            }

            @Override
            public void onProgress(int max) {
                j.onProgress(max);
            }

            @Override
            public void onStart(int max) {
                j.onStart(max);
            }

            // Error and cancel close the OTA window after the caller is told, while onSuccess
            // closes it first.
            @Override
            public void onError(int current) {
                j.onError(current);
                putTransState(device, DeviceTranseState.TransType.OTA, false);
            }

            @Override
            public void onStatus(int current) {
                j.onStatus(current);
            }

            @Override
            public void onCancel() {
                j.onCancel();
                putTransState(device, DeviceTranseState.TransType.OTA, false);
            }
        };
        if (putTransState(device, DeviceTranseState.TransType.OTA, true)) {
            if (deviceManager != null) {
                deviceManager.setTransferMode(device, 0);
            }
        }
        return deviceManager != null && deviceManager.startOta(device, oriFile, listener);
    }

    /**
     * The window closes before the vendor is asked to stop, even when there is no vendor manager.
     */
    public boolean cancelOta(BleDevice device) {
        BaseDeviceManager deviceManager = getVendorDeviceManager(device);
        putTransState(device, DeviceTranseState.TransType.OTA, false);
        return deviceManager != null && deviceManager.stopOta(device);
    }

    /**
     * Looks in memory, then in the SpUtil JSON under deviceCapability_ plus the MAC. The parsed
     * value is cached even when null, and a cached null makes the next call read SpUtil again.
     */
    public DeviceCapability getDeviceCapability(BleDevice device) {
        DeviceCapability capability = deviceCapabilities.get(device.getMac());
        if (capability == null) {
            capability = GsonUtil.fromJson((String) SpUtil.read("deviceCapability_" + device.getMac(), ""), DeviceCapability.class);
            deviceCapabilities.put(device.getMac(), capability);
        }
        return capability;
    }

    @Override
    public void fetchDeviceCapability(BleDevice device, final DeviceConfigContract.CapabilityCallback callback) {
        DeviceCapability capability = deviceCapabilities.get(device.getMac());
        if (capability == null) {
            capability = GsonUtil.fromJson((String) SpUtil.read("deviceCapability_" + device.getMac(), ""), DeviceCapability.class);
            deviceCapabilities.put(device.getMac(), capability);
        }
        if (capability != null) {
            callback.onDeviceCapabilityFetch(capability);
        }
        DeviceConfigContract config = (DeviceConfigContract) getVendorDeviceManager(device);
        if (config != null && !isDeviceLinked(device)) {
            config.fetchDeviceCapability(device, new DeviceConfigContract.CapabilityCallback() {
                @Override
                public void onDeviceCapabilityFetch(DeviceCapability capability) {
                    // A fresh capability is saved as JSON and cached before the caller sees it.
                    String content = GsonUtil.toJson(capability);
                    SpUtil.write("deviceCapability_" + device.getMac(), content);
                    deviceCapabilities.put(device.getMac(), capability);
                    callback.onDeviceCapabilityFetch(capability);
                }
            });
        }
    }

    /**
     * Asks the vendor directly and neither reads nor updates the info cache that requestDeviceInfo
     * keeps.
     */
    public void fetchDeviceInfo(BleDevice device, final DeviceInfoListener j) {
        DeviceConfigContract config = (DeviceConfigContract) getVendorDeviceManager(device);
        if (config != null) {
            config.requestDeviceInfo(device, new DeviceConfigContract.DeviceInfoCallback() {

                @Override
                public void onDeviceInfo(DeviceInfo deviceInfo) {
                    j.onDeviceInfoFetched(deviceInfo);
                }
            });
        }
    }

    /**
     * As in fetchDeviceCapability, the callback may fire twice, cached then fresh, but here the
     * vendor is asked whether or not the device is linked.
     */
    @Override
    public void requestDeviceInfo(BleDevice device, final DeviceConfigContract.DeviceInfoCallback callback) {
        DeviceInfo deviceInfo = deviceInfos.get(device.getMac());
        if (deviceInfo == null) {
            deviceInfo = GsonUtil.fromJson((String) SpUtil.read("deviceInfo_" + device.getMac(), ""), DeviceInfo.class);
            deviceInfos.put(device.getMac(), deviceInfo);
        }
        if (deviceInfo != null) {
            callback.onDeviceInfo(deviceInfo);
        }
        DeviceConfigContract config = (DeviceConfigContract) getVendorDeviceManager(device);
        if (config != null) {
            config.requestDeviceInfo(device, new DeviceConfigContract.DeviceInfoCallback() {
                @Override
                public void onDeviceInfo(DeviceInfo deviceInfo) {
                    String content = GsonUtil.toJson(deviceInfo);
                    SpUtil.write("deviceInfo_" + device.getMac(), content);
                    deviceInfos.put(device.getMac(), deviceInfo);
                    callback.onDeviceInfo(deviceInfo);
                }
            });
        }
    }

    @Override
    public void applySetting(BleDevice device, DeviceConfigContract.SettingCallback helper) {
        DeviceConfigContract config = (DeviceConfigContract) getVendorDeviceManager(device);
        if (config != null) {
            config.applySetting(device, helper);
        }
    }

    /**
     * Each call appends a new SoftReference, even for a listener already registered, so a listener
     * registered twice receives its data twice.
     */
    @Override
    public void registerDataCallBack(BleDevice device, DeviceDataListener callback) {
        List<SoftReference<DeviceDataListener>> callbacks = dataCallbacks.get(device);
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        Logger.e("registerDataCallBack " + callback + " ==> " + device.getMac(), LogTag.DEVICE);
        callbacks.add(new SoftReference<>(callback));
        dataCallbacks.put(device, callbacks);
    }

    /**
     * Drops references the collector has cleared and those pointing at the given listener. Once
     * the list is empty it removes the map entry, so dataCallback stops dispatching for the
     * device.
     */
    @Override
    public void unRegisterDataCallBack(BleDevice device, DeviceDataListener callback) {
        List<SoftReference<DeviceDataListener>> callbacks = dataCallbacks.get(device);
        if (callbacks == null) {
            Logger.e("unRegisterDataCallBack fail,callbacks is null ==> " + device.getMac(), LogTag.DEVICE);
            return;
        }
        Iterator<SoftReference<DeviceDataListener>> iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            SoftReference<DeviceDataListener> next = iterator.next();
            if (next.get() == null) {
                Logger.e("unRegisterDataCallBack callback is release ==> " + next + " " + device.getMac(), LogTag.DEVICE);
                iterator.remove();
            }
            if (next.get() == callback) {
                Logger.e("unRegisterDataCallBack callback ==> " + callback + " " + device.getMac(), LogTag.DEVICE);
                iterator.remove();
            }
        }
        if (callbacks.isEmpty()) {
            Logger.e("unRegisterDataCallBack empty ==> " + device.getMac(), LogTag.DEVICE);
            dataCallbacks.remove(device);
        }
    }

    @Override
    public <T> void sendDataCmd(BleDevice device, DataCmd command, T data) {
        DeviceConfigContract config = (DeviceConfigContract) getVendorDeviceManager(device);
        if (config == null) {
            return;
        }
        config.sendDataCmd(device, command, data);
    }

    /**
     * The CONFIG window is opened only on GPS capable devices. It is cleared in onSuccess,
     * onError and onCancel.
     */
    @Override
    public void sendConfigWithProgress(final BleDevice device, ConfigData domain, final ProgressListener listener) {
        final DeviceConfigContract config = (DeviceConfigContract) getVendorDeviceManager(device);
        if (config != null) {
            // The CONFIG window and transfer mode 0 are set before the vendor send starts.
            // listener is called without a null check.
            if (putTransState(device, DeviceTranseState.TransType.CONFIG, true)) {
                syncWithAgpsState(device, 0);
            }
            config.sendConfigWithProgress(device, domain, new ProgressListener() {

                @Override
                public void onSuccess() {
                    listener.onSuccess();
                    putTransState(device, DeviceTranseState.TransType.CONFIG, false);
                }

                @Override
                public void onProgress(int max) {
                    listener.onProgress(max);
                }

                @Override
                public void onStart(int max) {
                    listener.onStart(max);
                }

                @Override
                public void onError(int current) {
                    listener.onError(current);
                    putTransState(device, DeviceTranseState.TransType.CONFIG, false);
                }

                @Override
                public void onCancel() {
                    listener.onCancel();
                    putTransState(device, DeviceTranseState.TransType.CONFIG, false);
                }
            });
        }
    }

    /**
     * While a transfer window is active, only an AGPS window gives way: syncWithAgpsState closes
     * it and the config is sent. Any other window fails the call with onFailed(null). Example:
     * during a 90-minute OTA window every setting push from onDeviceConnected fails.
     */
    @Override
    public void sendConfig(BleDevice device, ConfigData domain, DeviceConfigContract.ConfigCallback callback) {
        DeviceConfigContract config = (DeviceConfigContract) getVendorDeviceManager(device);
        if (config != null) {
            if (isTransing(device.getMac())) {
                if (getTransState(device.getMac()).getTransType() != DeviceTranseState.TransType.AGPS) {
                    Logger.d("transfing", LogTag.DEVICE);
                    if (callback != null) {
                        callback.onFailed(null);
                    }
                    return;
                }
                syncWithAgpsState(device, 0);
            }
            config.sendConfig(device, domain, callback);
        }
    }

    /**
     * Same gate as sendConfig, except that a blocked notification is dropped without calling the
     * callback. The send also requires isConnected, which may first replay CONNECTED.
     */
    @Override
    public void sendNotification(BleDevice device, MessageNotification notification, DeviceConfigContract.ConfigCallback callback) {
        if (isTransing(device.getMac())) {
            DeviceTranseState deviceTranseState = getTransState(device.getMac());
            if (deviceTranseState.getTransType() != DeviceTranseState.TransType.AGPS) {
                Logger.d("" + deviceTranseState.getTransType(), LogTag.DEVICE);
                return;
            }
            syncWithAgpsState(device, 0);
        }
        DeviceConfigContract config = (DeviceConfigContract) getVendorDeviceManager(device);
        if (config != null && isConnected(device)) {
            config.sendNotification(device, notification, callback);
        }
    }

    /**
     * Unlike sendConfig, this goes to the vendor without checking transfer windows.
     */
    @Override
    public void sendIntConfig(BleDevice device, Integer param, DeviceConfigContract.ConfigCallback callback) {
        DeviceConfigContract config = (DeviceConfigContract) getVendorDeviceManager(device);
        if (config != null) {
            config.sendIntConfig(device, param, callback);
        }
    }

    /**
     * Sync with no caller callback; ForwardingCallback still records events and starts the detail
     * sync.
     */
    public void syncDeviceData(final BleDevice device) {
        syncData(device, null);
    }

    /**
     * Message types are matched by number. The settings refreshes run on background threads, while
     * 105 and 124 are handled on the calling thread.
     */
    @Override
    public void handleMessage(BaseMessage message) {

        switch (message.getType()) {
            case 105: {
                Logger.d("AGPS,其他数据同步完成", LogTag.AGPS);
                // dataDevice may belong to an earlier sync. When it is null, putTransState returns
                // false and nothing changes.
                putTransState(dataDevice, DeviceTranseState.TransType.DATA, false);
                break;
            }
            case 103: {
                ThreadUtil.runInBackground(() -> {
                    refreshAgps();
                });
                break;
            }

            case 104: {
                ThreadUtil.runInBackground(() -> {
                    resyncLanguage();
                });
                break;
            }

            case 122: {
                ThreadUtil.runInBackground(() -> {
                    resyncUnits();
                });
                break;
            }

            case 214: {
                ThreadUtil.runInBackground(() -> {
                    resyncUserInfo();
                });
                break;
            }

            case 124: {
                // The stored country setting is parsed as JSON into a GPSInfoConfig and sent only
                // to the first connected device named GPS_WATCH; the break stops after that one.
                String agpsCountryCode = (String) SpUtil.get(AppContext.get(), "AGPS_COUNTRY_KEY", "cn");
                GPSInfoConfig gpsInfoConfig = GsonUtil.fromJson(agpsCountryCode, GPSInfoConfig.class);

                Logger.d("国家码" + agpsCountryCode, LogTag.AGPS);
                for (Device con : connectedDevices) {
                    if (DeviceNames.GPS_WATCH.equals(con.getName())) {
                        sendConfig((BleDevice) con, gpsInfoConfig, new DeviceConfigContract.ConfigCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                Logger.d("Agps gpsInfoConfig" + data, LogTag.AGPS);
                            }

                            @Override
                            public void onFailed(Object data) {
                                Logger.d("gpsInfoConfig" + data, LogTag.AGPS);
                            }
                        });
                        break;
                    }
                }
                break;

            }

            default:
                break;
        }
    }

    /**
     * Every connected device gets the time pushed with onlyFormat false. GPS_WATCH devices also
     * get the force flag, their cached capability and a new AGPS check. Message 211 is posted once
     * at the end, even with no devices.
     */
    private void refreshAgps() {
        for (Device con : connectedDevices) {
            pushTimeOnly(con);
            if (con instanceof BleDevice) {
                String name = ((BleDevice) con).getName();
                if (DeviceNames.GPS_WATCH.equals(name)) {
                    ((BleDevice) con).setFroceAgps(true);
                    ((BleDevice) con).setmDeviceCapability(deviceCapabilities.get(con.getMac()));
                    OtaHelper.startAgpsCheck(AppContext.get(), (BleDevice) con, "gpsCountryConfig");
                }

            }
        }
        EventBusHelper.post(new RemoteMessage(211, null));


    }

    private void resyncLanguage() {
        // Iterates a snapshot of connectedDevices, and each device's push runs as its own
        // background task.
        for (Device connectedDevice : connectedDevices) {
            Logger.d("system language change ,reset:" + connectedDevice.getMac(), LogTag.DEVICE);
            pushLanguage(connectedDevice);
        }
    }

    private void resyncUnits() {
        for (Device connectedDevice : connectedDevices) {
            Logger.d("user UNIT change ,reset:" + connectedDevice.getMac(), LogTag.DEVICE);
            pushUnits(connectedDevice);
        }
    }

    /**
     * User info is read once, and the same object is sent to every connected device.
     */
    private void resyncUserInfo() {
        UserInfoDomain userInfoDomain = StepDao.getInstance().getUserInfo();
        for (Device connectedDevice : connectedDevices) {
            Logger.d("userinfo change ,reset:" + connectedDevice.getMac(), LogTag.DEVICE);
            sendConfig((BleDevice) connectedDevice, userInfoDomain, null);
        }
    }

    private void pushLanguage(Device device) {
        ThreadUtil.runInBackground(() -> {
            doPushLanguage(device);
        });
    }

    /**
     * Builds the same Units as doPushUnits but sets isChangeLanguage.
     */
    private void doPushLanguage(Device device) {
        Units units = LanguageUtil.getDeviceUnits(device);
        units.isChangeLanguage = true;
        Logger.d("push system language => " + units, LogTag.DEVICE);
        Logger.d("同步系统语言 ==> " + units.language + " mac => " + device.getMac(), LogTag.DEVICE);
        sendConfig((BleDevice) device, units, null);
    }

    private void pushUnits(Device device) {
        ThreadUtil.runInBackground(() -> {
                    doPushUnits(device);
                }
        );
    }


    private void doPushUnits(Device device) {
        Units units = LanguageUtil.getDeviceUnits(device);
        Logger.d("push system syncUnit => " + units, LogTag.DEVICE);
        sendConfig((BleDevice) device, units, null);
    }

    /**
     * A call on the main looper is re-posted to a background thread through pushSystemTimeNow,
     * which builds the same config; a call from any other thread sends it at once.
     */
    private void pushSystemTime(Device device, boolean onlyFormat) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadUtil.runInBackground(() -> {
                pushSystemTimeNow(onlyFormat, device);
            });
        } else {
            SystemTimeConfig config = new SystemTimeConfig();
            config.timeFormat = TraceUtils.is24HourFormat(mContext) ? "24" : "12";
            config.onlyFormat = onlyFormat;
            Logger.d("push system time => " + config, LogTag.DEVICE);
            sendConfig((BleDevice) device, config, null);
        }
    }

    private void pushSystemTimeNow(boolean onlyFormat, Device device) {
        SystemTimeConfig config = new SystemTimeConfig();
        config.timeFormat = TraceUtils.is24HourFormat(mContext) ? "24" : "12";
        config.onlyFormat = onlyFormat;
        Logger.d("push system time => " + config, LogTag.DEVICE);
        sendConfig((BleDevice) device, config, null);
    }

    /**
     * Used by onDeviceConnected for non-basic watches and by refreshAgps for every connected
     * device.
     */
    private void pushTimeOnly(Device device) {
        pushSystemTime(device, false);
    }

    /**
     * A stored value of 1 sends the switch on, and any other value sends it off; pushMusicControl
     * follows the same rule.
     */
    private void pushFindPhone(Device device, DeviceConfigDomain functionDomain) {
        boolean findPhoneOnOff = functionDomain.getFindPhoneOnOff() == 1;
        SwitchConfig switchConfig = new SwitchConfig();
        switchConfig.setOn(findPhoneOnOff);
        switchConfig.setSwitchType(SwitchConfig.SwitchType.FIND_PHONE);
        sendConfig((BleDevice) device, switchConfig, null);
    }

    /**
     * On connect, a stored value of 1 opens the HID link before the switch is sent, and the switch
     * follows the stored value. On disconnect only the HID link is closed and no config is sent.
     */
    private void pushCameraControl(Device device, DeviceConfigDomain functionDomain, boolean hasConnect) {
        if (hasConnect) {
            boolean remoteHandle = functionDomain.getRemoteShooting() == 1;
            if(remoteHandle) {
                HidConnectManager.getInstance().connect(device.getMac());
            }
            SwitchConfig switchConfig = new SwitchConfig();
            switchConfig.setOn(remoteHandle);
            switchConfig.setSwitchType(SwitchConfig.SwitchType.CAMERA_CONTROL);
            sendConfig((BleDevice) device, switchConfig, null);
        }else {
            HidConnectManager.getInstance().disconnect(device.getMac());
        }
    }

    private void pushMusicControl(Device device, DeviceConfigDomain functionDomain) {
        boolean musicOnoff = functionDomain.getMusicOnoff() == 1;
        SwitchConfig switchConfig = new SwitchConfig();
        switchConfig.setOn(musicOnoff);
        switchConfig.setSwitchType(SwitchConfig.SwitchType.MUSIC_CONTROL);
        sendConfig((BleDevice) device, switchConfig, null);
    }

    /**
     * The goal record is sent first. Only its success leads to the capability check and the
     * distance goal push; a failure is ignored.
     */
    private void pushGoals(Device device, DeviceConfigDomain functionDomain) {
        // sync goal
        GoalDomain goalDomain = StepDao.getInstance().getGoal(device.getMac());
        sendConfig((BleDevice) device, goalDomain, new DeviceConfigContract.ConfigCallback() {
            @Override
            public void onSuccess(Object data) {
                pushGoalCapability(device, functionDomain);
            }

            @Override
            public void onFailed(Object data) {

            }
        });
    }

    /**
     * fetchDeviceCapability may report twice, cached then fresh, so the distance goal can be sent
     * twice.
     */
    private void pushGoalCapability(final Device device, final DeviceConfigDomain functionDomain) {
        fetchDeviceCapability((BleDevice) device, new DeviceConfigContract.CapabilityCallback() {
            @Override
            public void onDeviceCapabilityFetch(DeviceCapability capability) {
                pushGoalIfSupported(device, functionDomain, capability);
            }
        });
    }

    /**
     * Sends a second goal record only when the capability has ex_main3_distance_goal. Steps is set
     * to -1, and only calories, distances and the goal-achieved switch are copied in.
     */
    private void pushGoalIfSupported(Device device, DeviceConfigDomain functionDomain, DeviceCapability capability) {
        if (capability == null || !capability.ex_main3_distance_goal) {
            return;
        }
        GoalDomain goalDomain = StepDao.getInstance().getGoal(device.getMac());
        GoalDomain g = new GoalDomain();
        g.setNumSteps(-1);
        g.setCalories(goalDomain.getCalories());
        g.setDistances(goalDomain.getDistances());
        g.setSwitchState(functionDomain.getGoalAchieveRemind());
        sendConfig((BleDevice) device, g, null);
    }

    /**
     * Feature flag longsit true yields a reminder that is off on every day and starts at 9; false
     * yields one that is on for all days and starts at 8. Both end at 18:00, use interval 60 and
     * rest from 12 to 14.
     */
    public static LongSit defaultLongSit() {
        LongSit value = new LongSit();
        boolean ignoreData = DeviceContract.getFeatureConfig().longsit;
        boolean onOff = !ignoreData;
        value.setOnOff(onOff);
        value.setStartHour(ignoreData ? 9 : 8);
        value.setStartMinute(0);
        value.setEndHour(18);
        value.setEndMinute(0);
        value.setInterval(60);
        value.setNoontimeRestOnOff(1);
        value.setNoontimeRestStartHour(12);
        value.setNoontimeRestEndHour(14);
        boolean[] weeks = new boolean[7];
        for (int i = 0; i < 7; i++) {
            weeks[i] = onOff;
        }
        value.setWeeks(weeks);
        return value;
    }

    /**
     * Off by default, from 07:00 to 23:00 with interval 90 and a noon rest from 12 to 14, with all
     * seven days marked.
     */
    public static DrinkWaterReminderBean defaultDrinkWater() {
        DrinkWaterReminderBean value = new DrinkWaterReminderBean();
        value.setStartHour(7);
        value.setStartMinute(0);
        value.setEndHour(23);
        value.setEndMinute(0);
        value.setOnOff(false);
        value.setInterval(90);
        value.setNoontimeRestOnOff(1);
        value.setNoontimeRestStartHour(12);
        value.setNoontimeRestEndHour(14);
        boolean[] weeks = new boolean[7];
        for (int i = 0; i < 7; i++) {
            weeks[i] = true;
        }
        value.setWeeks(weeks);
        return value;
    }

    /**
     * A parse failure is printed and treated as missing, which falls back to the defaults. Stored
     * JSON without the noontimeRestOnOff key gets the noon rest turned on for 12 to 14 and keeps
     * its other fields. getLongSitConfig and getDrinkWaterConfig apply the same rules without
     * sending.
     */
    public void pushSitAndDrinkConfig(Device device) {
        DeviceConfigDomain functionDomain = loadDeviceConfig(device.getMac());
        LongSit sit = null;
        try {
            sit = GsonUtil.fromJson(functionDomain.getLongSit(), LongSit.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sit == null) {
            sit = defaultLongSit();
        } else {
            // contains searches the raw JSON text, so the key counts as present wherever it
            // appears.
            if (!functionDomain.getLongSit().contains("noontimeRestOnOff")) {
                sit.setNoontimeRestOnOff(1);
                sit.setNoontimeRestStartHour(12);
                sit.setNoontimeRestEndHour(14);
            }
        }
        getInstance().sendConfig((BleDevice) device, sit, null);

        DrinkWaterReminderBean drinkWater = null;
        try {
            drinkWater = GsonUtil.fromJson(functionDomain.getDrinkWaterReminder(), DrinkWaterReminderBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (drinkWater == null) {
            drinkWater = defaultDrinkWater();
        } else {
            if (!functionDomain.getDrinkWaterReminder().contains("noontimeRestOnOff")) {
                drinkWater.setNoontimeRestOnOff(1);
                drinkWater.setNoontimeRestStartHour(12);
                drinkWater.setNoontimeRestEndHour(14);
            }
        }
        getInstance().sendConfig((BleDevice) device, drinkWater, null);
    }

    public LongSit getLongSitConfig(DeviceConfigDomain functionDomain) {
        LongSit sit = null;
        try {
            sit = GsonUtil.fromJson(functionDomain.getLongSit(), LongSit.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sit == null) {
            sit = defaultLongSit();
        } else {
            if (!functionDomain.getLongSit().contains("noontimeRestOnOff")) {
                sit.setNoontimeRestOnOff(1);
                sit.setNoontimeRestStartHour(12);
                sit.setNoontimeRestEndHour(14);
            }
        }

        return sit;
    }

    public DrinkWaterReminderBean getDrinkWaterConfig(DeviceConfigDomain functionDomain) {
        DrinkWaterReminderBean drinkWater = null;
        try {
            drinkWater = GsonUtil.fromJson(functionDomain.getDrinkWaterReminder(), DrinkWaterReminderBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (drinkWater == null) {
            drinkWater = defaultDrinkWater();
        } else {
            if (!functionDomain.getDrinkWaterReminder().contains("noontimeRestOnOff")) {
                drinkWater.setNoontimeRestOnOff(1);
                drinkWater.setNoontimeRestStartHour(12);
                drinkWater.setNoontimeRestEndHour(14);
            }
        }
        return drinkWater;
    }

    /**
     * Asks the device for its long-sit and drink-water switches with one PullDataConfig object,
     * changing its type between the two sends. A Boolean result that differs from the stored
     * switch overwrites it and saves the record with upload 0 and a new update time. Example:
     * stored off and device true saves long sit as on.
     */
    public void pullWatchConfig(Device device, DeviceConfigDomain functionDomain) {
        Logger.d("getWatchLongsitAndDrinkWater functionDomain=" + functionDomain.toString(), LogTag.DEVICE);
        PullDataConfig pullDataConfig = new PullDataConfig();
        pullDataConfig.setDataType(PullDataConfig.DataType.LONG_SIT);
        getInstance().sendConfig((BleDevice) device, pullDataConfig, new DeviceConfigContract.ConfigCallback() {

            @Override
            public void onSuccess(Object data) {
                Logger.d("getWatchLongsitAndDrinkWater LONG_SIT result=" + data, LogTag.DEVICE);
                if (data instanceof Boolean) {
                    LongSit sit = getLongSitConfig(functionDomain);
                    boolean onOff = sit.isOnOff();
                    Boolean isSupportNew = (Boolean) data;
                    if (onOff == isSupportNew) {
                        return;
                    }
                    sit.setOnOff(isSupportNew);
                    // Only onOff changes. The rest of the stored reminder, or the default when
                    // none parsed, is written back as it is.
                    functionDomain.setLongSit(GsonUtil.toJson(sit));
                    functionDomain.setUpload(0);
                    functionDomain.setUpdateTime(DateUtil.currentTime());
                    StepDao.getInstance().saveDeviceConfig(functionDomain);
                }
            }

            @Override
            public void onFailed(Object data) {

            }
        });
        pullDataConfig.setDataType(PullDataConfig.DataType.DRINK_WATER);
        getInstance().sendConfig((BleDevice) device, pullDataConfig, new DeviceConfigContract.ConfigCallback() {

            @Override
            public void onSuccess(Object data) {
                Logger.d(" getWatchLongsitAndDrinkWater DRINK_WATER result=" + data, LogTag.DEVICE);
                if (data instanceof Boolean) {
                    DrinkWaterReminderBean reminderBean = getDrinkWaterConfig(functionDomain);
                    boolean onOff = reminderBean.isOnOff();
                    Boolean isSupportNew = (Boolean) data;
                    if (onOff == isSupportNew) {
                        return;
                    }
                    reminderBean.setOnOff(isSupportNew);
                    functionDomain.setDrinkWaterReminder(GsonUtil.toJson(reminderBean));
                    functionDomain.setUpload(0);
                    functionDomain.setUpdateTime(DateUtil.currentTime());
                    StepDao.getInstance().saveDeviceConfig(functionDomain);
                }
            }

            @Override
            public void onFailed(Object data) {

            }
        });
    }

    public void dumpDeviceLog(BleDevice device, String password, SportSortCallback labelable) {
        Logger.d("try to dump device log of " + device, LogTag.DEVICE);
        BaseDeviceManager deviceManager = getVendorDeviceManager(device);
        if (deviceManager != null) {
            deviceManager.dumpLog(device, password, labelable);
        }
    }

    /**
     * An empty MAC or no stored state means not transferring; otherwise
     * DeviceTranseState.checkTransing decides.
     */
    @Override
    public boolean isTransing(String mac) {
        Logger.e("isTransing", LogTag.DEVICE);
        boolean isTransing = false;
        if (StringUtil.isEmpty(mac)) {
            return isTransing;
        }
        DeviceTranseState deviceTranseState = transStates.get(mac);
        if (deviceTranseState == null) {
            return isTransing;
        }
        return deviceTranseState.checkTransing();
    }

    /**
     * Returns null for an empty MAC or a device never passed through putTransState; sendConfig and
     * sendNotification call isTransing first.
     */
    public DeviceTranseState getTransState(String mac) {
        if (StringUtil.isEmpty(mac)) {
            return null;
        }
        return transStates.get(mac);
    }

    /**
     * Reads through getDeviceCapability, so it may load the SpUtil copy and cache it.
     */
    public boolean isGpsSupported(BleDevice device) {
        DeviceCapability capability = getDeviceCapability(device);
        return capability != null && capability.isGpsSupported;
    }

    /**
     * This and the watch-face calls below go straight to the vendor; with no vendor manager they
     * do nothing and the callback is never called.
     */
    @Override
    public void fetchSportSort(BleDevice bleDevice, SportSortCallback.Callback callback) {
        DeviceConfigContract config = (DeviceConfigContract) getVendorDeviceManager(bleDevice);
        if (config != null) {
            config.fetchSportSort(bleDevice, callback);
        }
    }

    @Override
    public void addWatchFace(BleDevice bleDevice, ServerFaceBean serverFaceBean, SportSortCallback.Callback callback) {
        DeviceConfigContract config = (DeviceConfigContract) getVendorDeviceManager(bleDevice);
        if (config != null) {
            config.addWatchFace(bleDevice, serverFaceBean, callback);
        }
    }

    @Override
    public void removeWatchFace(BleDevice bleDevice, ServerFaceBean serverFaceBean, SportSortCallback.Callback callback) {
        DeviceConfigContract config = (DeviceConfigContract) getVendorDeviceManager(bleDevice);
        if (config != null) {
            config.removeWatchFace(bleDevice, serverFaceBean, callback);
        }
    }

    @Override
    public void syncWatchFaces(BleDevice bleDevice, List<ServerFaceBean> objectList, SportSortCallback.Callback callback) {
        DeviceConfigContract config = (DeviceConfigContract) getVendorDeviceManager(bleDevice);
        if (config != null) {
            config.syncWatchFaces(bleDevice, objectList, callback);
        }
    }

    /**
     * Returns the static set filled with BAND and WATCH in the static block below, not a copy.
     */
    @Override
    public Set<DeviceType> getSupportedDeviceTypes() {
        return deviceTypes;
    }

    /**
     * 根据蓝牙配置名称获取对应的模块路径
     *
     * @param device
     * @return 模块路径
     */
    public String getVendorPath(BleDevice device) {
        // Returns null for a null device, for a name DeviceNameParser cannot map to a vendor, or
        // for a vendor string other than the three handled here.
        String vendor = device == null ? null : DeviceNameParser.getVendor(device.getBluetoothName());
        if (vendor == null) {
            return null;
        }
        switch (vendor) {
            case "ido":
                return "/bracelet_ido/vendor";
            case "calrovia":
                return "/bracelet_calrovia/vendor";
            case "ralvalia":
                return "/bracelet_ralvalia/vendor";
            default:
                // unknown or unsupported vendor
                return null;
        }
    }

    @Override
    public void fetchSupportedValues(BleDevice bleDevice, SportSortCallback.Callback<List<Integer>, Object> callback) {
        DeviceConfigContract config = (DeviceConfigContract) getVendorDeviceManager(bleDevice);
        if (config != null) {
            config.fetchSupportedValues(bleDevice, callback);
        }
    }

    static Set<DeviceType> deviceTypes;

    static {
        deviceTypes = new HashSet<>();
        deviceTypes.add(DeviceType.BAND);
        deviceTypes.add(DeviceType.WATCH);
    }

    /**
     * Returns the cached device info for the given MAC address.
     */
    public DeviceInfo getCachedDeviceInfo(String mac) {
        // Does not fall back to SpUtil or the vendor, so it returns null until requestDeviceInfo
        // has cached the MAC.
        return deviceInfos.get(mac);
    }
}
