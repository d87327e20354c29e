/*
 * Keeps an in-memory registry of bound watches keyed by mac and connects their Bluetooth events to
 * the rest of the app. setDevice and bindDevice add a WatchDevice and register its connect,
 * request and sleep-assist listeners, and unbindDevice removes it. The connect callbacks check
 * whether the mac is still in the map and drop events for removed devices. Connection events go to
 * the registered OnRalvaliaDeviceListener instances. Watch requests become numeric commands for
 * per-mac remote handlers, or are passed to SportManager and IotControllerHelper. login starts a
 * connection, and scheduleConnectTask keeps retrying it on a dedicated handler thread until a
 * timeout or removeConnectTask stops it.
 */
package com.lanmenix.iot.bracelet.ralvalia;

import android.os.Handler;
import android.os.Message;

import com.lanmenix.iot.bracelet.contract.IBraceletContract;
import com.lanmenix.iot.bracelet.ralvalia.callback.OnRalvaliaDeviceListener;
import com.lanmenix.iot.bracelet.ralvalia.manager.SportManager;
import com.lanmenix.iot.bracelet.ralvalia.model.PrefsDevice;
import com.lanmenix.iot.bracelet.ralvalia.utils.PushConfigHelper;
import com.lanmenix.iot.bracelet.ralvalia.utils.SyncDataHelper;
import com.lanmenix.iot.bracelet.ralvalia.utils.TimeFormat;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.remotecontroller.IotControllerHelper;
import com.lanmenix.iot.common.remotecontroller.IotFeatureListFunction;
import com.lanmenix.iot.common.remotecontroller.IotFluctuateSetFunction;
import com.lanmenix.iot.common.remotecontroller.IotFunction;
import com.lanmenix.iot.common.remotecontroller.IotSwitchFunction;
import com.lanmenix.iot.common.remotecontroller.RemoteCtrlCmd;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.ralvalia.ble.common.device.DeviceConnectListener;
import com.ralvalia.ble.common.device.OnBindListener;
import com.ralvalia.ble.common.device.OnSleepAssistDataUploadListener;
import com.ralvalia.ble.common.device.OnUnbindListener;
import com.ralvalia.ble.common.model.entity.DeviceHeartbeatData;
import com.ralvalia.ble.common.model.entity.FindPhoneAlert;
import com.ralvalia.ble.common.model.entity.RalvaliaDeviceBindInfo;
import com.ralvalia.ble.common.model.entity.SleepAssistData;
import com.ralvalia.ble.common.model.entity.UserConfig;
import com.ralvalia.ble.common.model.entity.WeatherInfo;
import com.ralvalia.ble.common.thread.MessageHandlerThread;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.error.ServerError;
import com.ralvalia.ble.connector.handler.BleHandler;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.adapter.device.IWatchDeviceRequestListener;
import com.ralvalia.watch.adapter.device.WatchDevice;
import com.ralvalia.watch.adapter.model.entity.IotAttributeSetFunction;
import com.ralvalia.watch.adapter.model.entity.IotControl;
import com.ralvalia.watch.adapter.model.entity.IotFluctuateFunction;
import com.ralvalia.watch.adapter.model.entity.MusicControl;
import com.ralvalia.watch.adapter.model.entity.PhoneLocation;
import com.ralvalia.watch.adapter.model.entity.Sport;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The synchronized methods share the singleton's monitor, so calls into them from the connect
 * thread, BLE callbacks and UI code run one at a time.
 */
public class DeviceManager {
    /**
     * volatile makes a fully constructed instance visible to threads that read it outside the lock
     * in getInstance.
     */
    private static volatile DeviceManager instance;
    private static final Object instanceLock = new Object();

    private final String tag = "DeviceManager";
    /**
     * Presence of a mac key is what isUnbind tests, so adding or removing an entry is how a device
     * counts as bound or unbound for every guarded callback.
     */
    private Map<String, WatchDevice> devices = new HashMap<>();
    /**
     * Copy-on-write lets the callbacks iterate listeners while other threads add or remove them,
     * without a ConcurrentModificationException.
     */
    private List<OnRalvaliaDeviceListener> deviceListeners = new CopyOnWriteArrayList<>();
    /**
     * Handlers are held softly, so a handler with no other strong reference may be collected, and
     * lookups then return null.
     */
    private final Map<String, SoftReference<IBraceletContract.IRemoteCtrCmdHandler>> remoteCmdHandlers =
            new ConcurrentHashMap<>();

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both saw
     * null from each creating an instance.
     */
    public static DeviceManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new DeviceManager();
                }
            }
        }
        return instance;
    }

    private DeviceManager() {
    }

    /**
     * If the mac is known with a live device, only its token is replaced and no listeners are
     * added again. If the mac is new, or maps to null, a fresh WatchDevice gets mac, token and
     * listeners before it is stored.
     */
    public synchronized void setDevice(String mac, String macBle) {
        BleLogger.i(tag, "setDevice mac=" + mac);
        if (devices.containsKey(mac)) {
            WatchDevice device = devices.get(mac);
            if (device != null) {
                device.setToken(macBle);
            } else {
                device = new WatchDevice();
                device.setMac(mac);
                device.setToken(macBle);
                initDeviceListeners(device);
                devices.put(mac, device);
            }
        } else {
            // This loop only logs the macs already registered and does not change the map.
            for (String existMac : devices.keySet()) {
                BleLogger.i(tag, "already exist device mac=" + existMac);
            }
            WatchDevice device = new WatchDevice();
            device.setMac(mac);
            device.setToken(macBle);
            initDeviceListeners(device);
            devices.put(mac, device);
        }
    }

    /**
     * Set only when a user-info push is acknowledged; read by getUserYear.
     */
    private UserInfoDomain userInfo;

    /**
     * Shared by every device's disconnect callback, so the 2-second retry throttle applies across
     * all watches together, not per device.
     */
    private long lastRetryTime;

    /**
     * Wires one WatchDevice to this manager. It is called when setDevice creates a device and when
     * bindDevice succeeds, and every callback captures the device to read its mac at event time.
     */
    private void initDeviceListeners(final WatchDevice device) {
        //注册device相关监听
        device.addDeviceConnectListener(new DeviceConnectListener() {
            // Each connect callback first calls isUnbind, so events that arrive after unbindDevice
            // or a failed bind removed the mac are logged and dropped.
            @Override
            public void onConnecting() {
                BleLogger.i(tag, "onConnecting:" + device.getMac());
                if (isUnbind(device.getMac())) {
                    BleLogger.e(tag, "onConnecting:" + device.getMac()
                            + "  is unbind already");
                    return;
                }
                for (OnRalvaliaDeviceListener listener : deviceListeners) {
                    if (listener != null) {
                        listener.onConnected(device.getMac());
                    }
                }
            }

            @Override
            public void onLoginSuccess() {
                BleLogger.i(tag, "onLoginSuccess:" + device.getMac());
                // The reconnect loop for this device is cancelled before the unbind check, so a
                // successful login always stops scheduled retries, even for a device that is no
                // longer registered.
                removeConnectTask(device);
                if (isUnbind(device.getMac())) {
                    BleLogger.e(tag, "onLoginSuccess:" + device.getMac()
                            + "  is unbind already");
                    return;
                }
                for (OnRalvaliaDeviceListener listener : deviceListeners) {
                    if (listener != null) {
                        listener.onDisconnected(device.getMac());
                    }
                }
            }

            @Override
            public void onDisconnected(BleError error) {
                BleLogger.e(tag, "onDisconnected:" + device.getMac()
                        + "   error:" + error);

                if (isUnbind(device.getMac())) {
                    BleLogger.e(tag, "onDisconnected:" + device.getMac()
                            + "  is unbind already");
                    return;
                }
                for (OnRalvaliaDeviceListener listener : deviceListeners) {
                    if (listener != null) {
                        listener.onConnectFailed(device.getMac(), error);
                    }
                }
                //失败情况下重试
                if (System.currentTimeMillis() - lastRetryTime > 2000) {
                    // Throttle example: with lastRetryTime at 10000 ms, a disconnect at 11500 ms
                    // gives 1500, which is not over 2000, so no retry is made; a disconnect at
                    // 12500 ms retries and stores 12500.
                    BleLogger.e(tag, "onDisconnected:" + device.getMac() + "   retry login");
                    lastRetryTime = System.currentTimeMillis();
                    DeviceManager.getInstance().login(
                            new OnRalvaliaDeviceListener() {
                                @Override
                                public void onConnected(String mac) {

                                }

                                @Override
                                public void onDisconnected(String mac) {

                                }

                                @Override
                                public void onConnectFailed(String mac, BleError error) {

                                }

                                @Override
                                public void onDisconnectFailed(String mac, BleError error) {
                                    for (OnRalvaliaDeviceListener listener : deviceListeners) {
                                        if (listener != null) {
                                            listener.onDisconnectFailed(mac, error);
                                        }
                                    }
                                }
                            },
                            device.getMac());
                }
            }

            @Override
            public void onFailure(BleError error) {
                // Unlike onDisconnected, a failure here triggers no retry; it is only reported to
                // the listeners.
                if (isUnbind(device.getMac())) {
                    BleLogger.e(tag, "onFailure:" + device.getMac()
                            + "  is unbind already");
                    return;
                }
                for (OnRalvaliaDeviceListener listener : deviceListeners) {
                    if (listener != null) {
                        listener.onDisconnectFailed(device.getMac(), error);
                    }
                }
            }
        });
        //注册simple指令相关监听
        device.setDeviceRequestListener(new IWatchDeviceRequestListener() {
            // The request callbacks do not check isUnbind; they depend on a remote handler being
            // registered for the device's mac.
            @Override
            public void onUnbind() {
                BleLogger.e(tag, "onUnbind mac=" + device.getMac());
            }

            @Override
            public void onFinePhone(FindPhoneAlert info) {
                BleLogger.d(tag, "onFinePhone:" + info);
                // A null alert is ignored. START or RESTART sends code 2000 and ABORT sends 2001;
                // any other alert type sends nothing.
                if (info == null) {
                    return;
                }
                IBraceletContract.IRemoteCtrCmdHandler handler = getRemoteCtrCmdHandler(device.getMac());
                if (handler == null) {
                    return;
                }
                if (info.getAlertType() == FindPhoneAlert.AlertType.START || info.getAlertType() == FindPhoneAlert.AlertType.RESTART) {
                    handler.onRemoteCmd(2000);
                } else if (info.getAlertType() == FindPhoneAlert.AlertType.ABORT) {
                    handler.onRemoteCmd(2001);
                }
            }

            @Override
            public void onRejectCall() {
                // Reject and mute send fixed codes 1097 and 1098. The handler is looked up by this
                // device's mac; onMuteCall does not use its mac argument.
                IBraceletContract.IRemoteCtrCmdHandler handler = getRemoteCtrCmdHandler(device.getMac());
                if (handler == null) {
                    return;
                }
                handler.onRemoteCmd(1097);
            }

            @Override
            public void onMuteCall(String mac) {
                IBraceletContract.IRemoteCtrCmdHandler handler = getRemoteCtrCmdHandler(device.getMac());
                if (handler == null) {
                    return;
                }
                handler.onRemoteCmd(1098);
            }

            @Override
            public void onWeatherRefresh(List<String> cities, AsyncBleCallback<WeatherInfo, BleError> callback) {
                BleLogger.d(tag, "onWeatherRefresh");
                // The watch's request is answered at once with a null WeatherInfo, and the cities
                // list is not read.
                if (callback != null) {
                    callback.sendSuccessMessage(null);
                }
            }

            @Override
            public void onSportStart(Sport.Start sportInfo, AsyncBleCallback<Void, BleError> callback) {
                // The sport callbacks pass the device mac, the payload and the BLE callback
                // unchanged to SportManager, which must answer the callback.
                SportManager.getInstance().onSportStart(device.getMac(), sportInfo, callback);
            }

            @Override
            public void onSportUpdate(Sport.Update updateInfo, AsyncBleCallback<Sport.UpdateResult, BleError> callback) {
                SportManager.getInstance().onSportUpdate(device.getMac(), updateInfo, callback);
            }

            @Override
            public void onSportPause(Sport.Pause pause, AsyncBleCallback<Void, BleError> callback) {
                SportManager.getInstance().onSportPause(device.getMac(), pause, callback);
            }

            @Override
            public void onSportResume(Sport.Resume resume, AsyncBleCallback<Void, BleError> callback) {
                SportManager.getInstance().onSportResume(device.getMac(), resume, callback);
            }

            @Override
            public void onSportStop(Sport.Stop stop, AsyncBleCallback<Void, BleError> callback) {
                SportManager.getInstance().onSportStop(device.getMac(), stop, callback);
            }

            @Override
            public void onCheckPhoneLocation(final AsyncBleCallback<PhoneLocation, BleError> callback) {
                // SportManager is told the device is ready before the location check. The reply
                // waits 3000 ms on the worker handler, and the GPS/network state is read when the
                // delay ends, not when the request arrives.
                SportManager.getInstance().onSportReady(device.getMac());
                if (callback != null) {
                    final PhoneLocation phoneLocation = new PhoneLocation();
                    BleHandler.getWorkerHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            phoneLocation.setGpsOpen(AppUtil.isGpsOrNetworkEnabled(LibApp.getContext()));
                            if (callback != null) {
                                callback.sendSuccessMessage(phoneLocation);
                            }
                        }
                    }, 3000);
                }
            }

            @Override
            public void onMusicControl(MusicControl musicControl) {
                BleLogger.i(tag, "onMusicControl: " + GsonUtil.toJson(musicControl));
                IBraceletContract.IRemoteCtrCmdHandler handler = getRemoteCtrCmdHandler(device.getMac());
                if (handler == null) {
                    return;
                }
                // PLAY, PAUSE, PREVIOUS and NEXT map to codes 3001 to 3004. VOLUME uses code 4000
                // with the volume in a RemoteCtrlCmd. Any other command is ignored.
                switch (musicControl.getCmd()) {
                    case PLAY:
                        handler.onRemoteCmd(3001);
                        break;
                    case PAUSE:
                        handler.onRemoteCmd(3002);
                        break;
                    case PREVIOUS:
                        handler.onRemoteCmd(3003);
                        break;
                    case NEXT:
                        handler.onRemoteCmd(3004);
                        break;
                    case VOLUME:
                        RemoteCtrlCmd volumeCmd = new RemoteCtrlCmd();
                        volumeCmd.setValue(musicControl.getVolume());
                        handler.onRemoteCmd(4000, volumeCmd);
                        break;
                }
            }

            @Override
            public void onIotControl(IotControl iotCtrl) {
                BleLogger.i(tag, "push iot onIotControl mac:" + device.getMac() + "  " + GsonUtil.toJson(iotCtrl));
                // Converts the watch-side IoT function into the app-side IotFunction with the
                // matching type, name enum and current value. The sender is the watch mac and the
                // receiver is the target device id.
                IotFunction iotFunction = null;
                Device bleDevice = new Device(device.getMac());
                Device receiverDevice = new Device(iotCtrl.getDeviceId());
                switch (iotCtrl.getFunction().getType()) {
                    case ON_OFF:
                        iotFunction = new IotSwitchFunction();
                        com.ralvalia.watch.adapter.model.entity.IotSwitchFunction switchFunction =
                                (com.ralvalia.watch.adapter.model.entity.IotSwitchFunction) iotCtrl.getFunction();
                        iotFunction.setType(IotFunction.FunctionType.SWITCH);
                        iotFunction.setFunctionNameEnum(switchFunction.getNameEnum());
                        // An enabled switch becomes current value 1 and a disabled one becomes 0.
                        iotFunction.setCurrentValue(switchFunction.isEnable() ? 1 : 0);
                        break;
                    case ATTRIBUTE_SET:
                        iotFunction = new IotFeatureListFunction();
                        IotAttributeSetFunction attributeSetFunction = (IotAttributeSetFunction) iotCtrl.getFunction();
                        iotFunction.setType(IotFunction.FunctionType.FEATURE_LIST);
                        iotFunction.setFunctionNameEnum(attributeSetFunction.getNameEnum());
                        iotFunction.setCurrentValue(attributeSetFunction.getSelectedIndex());
                        break;
                    case FLUCTUATE:
                        iotFunction = new IotFluctuateSetFunction();
                        IotFluctuateFunction fluctuateFunction = (IotFluctuateFunction) iotCtrl.getFunction();
                        iotFunction.setType(IotFunction.FunctionType.FLUCTUATE_SET);
                        iotFunction.setFunctionNameEnum(fluctuateFunction.getNameEnum());
                        iotFunction.setCurrentValue(fluctuateFunction.getCurrentValue());
                        break;
                }
                // A function type outside the three cases leaves iotFunction null, so nothing is
                // sent.
                if (iotFunction != null) {
                    BleLogger.i(tag, " BroadcastReceiver IotControllerHelper.control switchFunction bleDevice "
                            + bleDevice.getMac() + " receiverDevice " + receiverDevice.getMac());
                    IotControllerHelper.sendControlCommand(bleDevice, receiverDevice, iotFunction);
                }
            }

            @Override
            public void onHeartbeat(DeviceHeartbeatData deviceHeartbeatData) {

            }

            @Override
            public void onUserConfig(UserConfig userConfig) {
            }
        });

        // Sleep assist is turned on with both flags true before the upload listener is attached.
        device.setSleepAssistant(true, true);
        device.setSleepAssistDataUploadListener(new OnSleepAssistDataUploadListener() {
            @Override
            public void onUpload(final SleepAssistData sleepAssistData, AsyncBleCallback<Boolean, BleError> callback) {
                BleLogger.i(tag, "sleepAssistData onUpload:" + sleepAssistData);
                // The day folder comes from the session start time via getSleepDayTimestamp. It is
                // computed before the positivity check, but it is used only when the start time is
                // above zero.
                final long dayTime = sleepAssistData.getData().getStartTime();
                final long day = SyncDataHelper.getSleepDayTimestamp(dayTime);
                // A start time of zero or less skips all file writes, but the callback below is
                // still answered with true.
                if (dayTime > 0) {
                    BleHandler.getWorkerHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Storage path is <sleep-assist dir for mac>/<day>/<start time as
                            // yyyyMMddHHmmss>, written on the worker thread so the BLE callback is
                            // not blocked by disk I/O.
                            File sleepDir = new File(SyncDataHelper.getSleepAssistDir(device.getMac())
                                    + File.separator + day);
                            sleepDir.mkdirs();
                            String filePath = sleepDir.getAbsolutePath() + File.separator
                                    + TimeFormat.formatTimestamp(dayTime, "yyyyMMddHHmmss");
                            // Deleting first means a second upload with the same start time
                            // replaces the earlier file instead of adding to it.
                            FileUtil.deleteFile(filePath);
                            FileUtil.writeStringToFile(filePath, sleepAssistData.toString());
                        }
                    });
                    // When logging is enabled, the same data is also written to the temporary
                    // sleep-assist directory using the same layout.
                    if (LogUtil.enabled) {
                        BleHandler.getWorkerHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                File sleepDir = new File(SyncDataHelper.getTempSleepAssistDir(device.getMac())
                                        + File.separator + day);
                                sleepDir.mkdirs();
                                String filePath = sleepDir.getAbsolutePath() + File.separator
                                        + TimeFormat.formatTimestamp(dayTime, "yyyyMMddHHmmss");
                                FileUtil.deleteFile(filePath);
                                FileUtil.writeStringToFile(filePath, sleepAssistData.toString());
                            }
                        });
                    }
                }
                // The success reply does not wait for the posted file writes to finish.
                if (callback != null) {
                    callback.sendSuccessMessage(true);
                }
            }
        });
    }


    /**
     * Never returns null. An unknown mac yields a new WatchDevice with no mac, token or listeners,
     * and it is not put into the map, so callers act on a detached object.
     */
    public synchronized WatchDevice getDevice(String mac) {
        WatchDevice device = devices.get(mac);
        if (device == null) {
            BleLogger.e(tag, "getDevice has no device mac=" + mac);
            for (String existMac : devices.keySet()) {
                BleLogger.e(tag, "getDevice exist device mac=" + existMac);
            }
            device = new WatchDevice();
        }
        return device;
    }

    /**
     * Bound means present in the map. Both a never-registered mac and one removed by unbindDevice
     * or a failed bind count as unbound.
     */
    public synchronized boolean isUnbind(String mac) {
        return !devices.containsKey(mac);
    }

    /**
     * Returns the backing map itself, so callers see later additions and removals.
     */
    public Map<String, WatchDevice> getDevices() {
        return devices;
    }

    /**
     * The user info is pushed through PushConfigHelper. The outer callback is told of ack or
     * error, and a null callback is allowed.
     */
    public synchronized void pushUserConfig(String mac, final UserInfoDomain userInfo,final IPushCallback callback) {
        //登录信息同步到表
        PushConfigHelper.pushUserInfo(mac, userInfo, new IPushCallback() {
            @Override
            public void onPushAck(Object o) {
                // Caching happens only on acknowledgement, so an errored push leaves the previous
                // user info in place.
                DeviceManager.this.userInfo = userInfo;
                if (callback != null) {
                    callback.onPushAck(o);
                }
            }

            @Override
            public void onPushError(Object error) {
                if (callback != null) {
                    callback.onPushError(error);
                }
            }
        });
    }
    /**
     * Returns 0 until a push has been acknowledged.
     */
    public int getUserYear(){
        if(userInfo != null){
            return userInfo.getYear();
        }else{
            return 0;
        }
    }
    /**
     * What codes for the connect handler. Messages are also matched by their obj, the WatchDevice,
     * so each device has its own login and timeout messages.
     */
    private final int msgConnectLogin = 100;
    private final int msgConnectTimeout = 200;
    /**
     * Handler and thread are created together in scheduleConnectTask and released together in
     * removeConnectTask once no timeout message remains.
     */
    private Handler connectHandler;
    private MessageHandlerThread connectThread;

    public void addDeviceConnectListener(OnRalvaliaDeviceListener listener) {
        // A null listener or one already in the list is ignored, so a listener is never registered
        // twice.
        if (listener != null && !deviceListeners.contains(listener)) {
            deviceListeners.add(listener);
        }
    }

    public void removeDeviceConnectListener(OnRalvaliaDeviceListener listener) {
        if (listener != null) {
            deviceListeners.remove(listener);
        }
    }

    /**
     * 添加设备信息到内存中，并绑定
     */
    public synchronized void bindDevice(final WatchDevice device, final OnBindListener listener) {
        //先添加到内存中
        devices.put(device.getMac(), device);
        // The device is put in the map before bind starts, so isUnbind reports it as bound during
        // binding. onFailure removes it again.
        device.bind(new OnBindListener() {
            @Override
            public void onConnecting() {
                if (listener != null) {
                    listener.onConnecting();
                }
            }

            @Override
            public void onConfirming() {
                if (listener != null) {
                    listener.onConfirming();
                }
            }

            @Override
            public void onBinding() {
                if (listener != null) {
                    listener.onBinding();
                }
            }

            @Override
            public void onServerBind(RalvaliaDeviceBindInfo ralvaliaDeviceBindInfo, AsyncBleCallback<Void, ServerError> callback) {
                // The server-bind step is acknowledged at once with success, without any server
                // call.
                if (callback != null) {
                    callback.sendSuccessMessage(null);
                }
            }

            @Override
            public void onSuccess() {
                // Listeners are registered only after a successful bind. The mac-to-token pair is
                // then saved in PrefsDevice so it can be restored later.
                DeviceManager.this.initDeviceListeners(device);
                PrefsDevice.putString(device.getMac(), device.getToken());
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure(BleError error) {
                // Removing the mac makes later connect events for this device drop through the
                // isUnbind guard.
                devices.remove(device.getMac());
                if (listener != null) {
                    listener.onFailure(error);
                }
            }
        });
    }


    /**
     * The mac is removed from the map before the device unbinds, so its connect callbacks stop
     * reaching listeners at once, whether or not the unbind later succeeds.
     */
    public synchronized void unbindDevice(final String mac, final AsyncBleCallback<Void, BleError> callback) {
        BleLogger.e(tag, "unbind :" + mac);
        final WatchDevice device = DeviceManager.getInstance().getDevice(mac);
        devices.remove(mac);
        if (device != null) {
            removeConnectTask(device);
            // The reconnect loop is cancelled and retrying is turned off so the device is not
            // reconnected while it unbinds.
            device.setRetryConnect(false);
            device.unbind(new OnUnbindListener() {
                @Override
                public void onServerUnbind(AsyncBleCallback<Void, BleError> callback) {
                    if (callback != null) {
                        callback.sendSuccessMessage(null);
                    }
                }

                @Override
                public void onSuccess() {
                    BleLogger.e(tag, "unbind onSuccess:" + mac);
                    // The device's connect listener is removed and the persisted token is deleted
                    // only after a successful unbind. After a failure both stay, though the mac is
                    // already gone from the map.
                    device.removeDeviceConnectListener();
                    PrefsDevice.delete(mac);
                    if (callback != null) {
                        callback.sendSuccessMessage(null);
                    }
                }

                @Override
                public void onFailure(BleError error) {
                    BleLogger.e(tag, "unbind onFailure:" + mac + " " + error);
                    if (callback != null) {
                        callback.sendFailureMessage(error);
                    }
                }
            });
        }
    }

    /**
     * Logs in the first given mac, or every known device that is not connected when none is given.
     */
    public synchronized boolean login(final OnRalvaliaDeviceListener listener, String... macs) {
        // With no macs, each registered device that is not connected starts a login and gets a
        // reconnect schedule. This branch returns true even when no device qualified.
        if (macs == null || macs.length == 0) {
            BleLogger.i(tag, "login mac:all");
            for (String mac : devices.keySet()) {
                final WatchDevice device = devices.get(mac);
                // Entries with a null value or an already connected device are skipped.
                if (device != null && !device.isConnected()) {
                    device.setDelayCallback(2000);
                    device.login(new AsyncBleCallback<Void, BleError>() {
                        @Override
                        public void onSuccess(Void result) {
                            BleLogger.i(tag, "login onSuccess:" + device.getMac());
                            if (listener != null) {
                                listener.onDisconnected(device.getMac());
                            }
                        }

                        @Override
                        public void onFailure(BleError error) {
                            BleLogger.e(tag, "login onFailure:" + device.getMac() + " " + error);
                            DeviceManager.this.handleLoginError(error, device, listener);
                        }
                    });
                    // With isForceUpdate false, a device that already has a timeout pending keeps
                    // its current schedule, so repeated logins do not extend the window.
                    scheduleConnectTask(device, false);
                }
            }
        } else {
            // Only the first mac is used; any further macs are ignored.
            final String mac = macs[0];
            BleLogger.i(tag, "login mac:" + mac);
            // Returns false for an unregistered mac or one already logged in, and in that case no
            // login is made and no schedule is set up.
            if (isUnbind(mac)) {
                BleLogger.e(tag, "login device is unbind:" + mac);
                return false;
            }
            if (isLoggedIn(mac)) {
                BleLogger.e(tag, "login device is connected:" + mac);
                return false;
            }
            final WatchDevice device = DeviceManager.getInstance().getDevice(mac);
            device.setDelayCallback(2000);
            device.login(new AsyncBleCallback<Void, BleError>() {
                @Override
                public void onSuccess(Void result) {
                    BleLogger.i(tag, "login onSuccess:" + device.getMac());
                    if (listener != null) {
                        listener.onDisconnected(device.getMac());
                    }
                }

                @Override
                public void onFailure(BleError error) {
                    BleLogger.e(tag, "login onFailure:" + device.getMac() + " " + error);
                    DeviceManager.this.handleLoginError(error, device, listener);
                }
            });
            scheduleConnectTask(device, false);
        }
        return true;
    }

    /**
     * Every error reaches the listener through onDisconnectFailed. Codes 2, 5 and 24 take a branch
     * that only logs and reports, and only codes 46 and 47 also cancel the reconnect loop.
     */
    private void handleLoginError(BleError error, WatchDevice device, OnRalvaliaDeviceListener listener) {
        if (error.getCode() == 2
                || error.getCode() == 5
                || error.getCode() == 24) {
            BleLogger.e(tag, "login onFailure:" + device.getMac());
            if (listener != null) {
                listener.onDisconnectFailed(device.getMac(), error);
            }
        } else {
            // these error codes stop the scheduled reconnect task
            if (error.getCode() == 46
                    || error.getCode() == 47) {
                DeviceManager.this.removeConnectTask(device);
            }
            if (listener != null) {
                listener.onDisconnectFailed(device.getMac(), error);
            }
        }
    }

    /**
     * Checks the map first, so getDevice is never asked for an unknown mac here.
     */
    public boolean isLoggedIn(String mac) {
        if (isUnbind(mac)) {
            return false;
        }

        WatchDevice device = DeviceManager.getInstance().getDevice(mac);
        return device != null && device.isLogin();
    }


    /**
     * Returns null, after logging the calling site, when no handler was set for the mac or its
     * soft reference has been cleared or collected.
     */
    public IBraceletContract.IRemoteCtrCmdHandler getRemoteCtrCmdHandler(String mac) {
        SoftReference<IBraceletContract.IRemoteCtrCmdHandler> handlerSoftReference = remoteCmdHandlers.get(mac);
        if (handlerSoftReference == null || handlerSoftReference.get() == null) {
            LogUtil.debugCallerAndSave(mac + " missing handler callback", LogPath.notificationDir);
            return null;
        }
        return handlerSoftReference.get();
    }

    /**
     * The previous reference for this mac is cleared before being replaced, so anyone still
     * holding it sees null instead of the old handler.
     */
    public void setRemoteCtrCmdHandler(BleDevice device, IBraceletContract.IRemoteCtrCmdHandler cmdHandler) {
        String mac = device.getMac();
        if (remoteCmdHandlers.containsKey(mac)) {
            SoftReference<IBraceletContract.IRemoteCtrCmdHandler> handlerSoftReference = remoteCmdHandlers.get(mac);
            if (handlerSoftReference != null) {
                handlerSoftReference.clear();
            }
        }
        remoteCmdHandlers.put(mac, new SoftReference<IBraceletContract.IRemoteCtrCmdHandler>(cmdHandler));
    }

    /**
     * Sets up the periodic login attempts for one device. A login message fires after 20 s and
     * re-arms itself every 20 s while the device's timeout message is pending. The timeout removes
     * the task after 5 minutes, or after 15 minutes when forced.
     */
    public synchronized void scheduleConnectTask(final WatchDevice device, boolean isForceUpdate) {
        BleLogger.i(tag, "runConnectTask mac:" + device.getMac());
        // The thread and handler are created lazily on first use and again after removeConnectTask
        // has torn them down.
        if (connectHandler == null && connectThread == null) {
            BleLogger.i(tag, "runConnectTask init connectHandler mac:" + device.getMac());
            connectThread = new MessageHandlerThread("runConnectThread");
            connectThread.start();
            connectHandler = new Handler(connectThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // login may return early for an unbound or logged-in device, but the
                        // message is still re-armed for as long as the timeout is pending.
                        case msgConnectLogin:
                            if (msg.obj instanceof WatchDevice) {
                                WatchDevice device = (WatchDevice) msg.obj;
                                BleLogger.i(tag, "connectHandler login:" + device.getMac());
                                DeviceManager.getInstance().login(null, device.getMac());
                                // Re-arming depends only on the timeout message. Once the timeout
                                // fires or is removed, no further login messages are posted.
                                if (hasMessages(msgConnectTimeout, device)) {
                                    sendMessageDelayed(obtainMessage(msgConnectLogin, device), 20 * 1000);
                                }
                            }
                            break;
                        // The timeout calls removeConnectTask, which may shut down this handler's
                        // own looper when no other device has a timeout pending.
                        case msgConnectTimeout:
                            if (msg.obj instanceof WatchDevice) {
                                WatchDevice device = (WatchDevice) msg.obj;
                                BleLogger.i(tag, "connectHandler timeout and remove:" + device.getMac());
                                DeviceManager.getInstance().removeConnectTask(device);
                            }
                            break;
                    }
                }
            };
        }
        if (connectHandler != null) {
            // A forced update drops this device's pending messages and restarts both timers: the
            // timeout at 15 × 60 × 1000 = 900000 ms and the first login at 20000 ms.
            if (isForceUpdate) {
                BleLogger.i(tag, "runConnectTask force update task mac:" + device.getMac());
                connectHandler.removeMessages(msgConnectTimeout, device);
                connectHandler.removeMessages(msgConnectLogin, device);
                connectHandler.sendMessageDelayed(
                        connectHandler.obtainMessage(msgConnectTimeout, device), 15 * 60 * 1000);
                connectHandler.sendMessageDelayed(
                        connectHandler.obtainMessage(msgConnectLogin, device), 20 * 1000);
            } else if (!connectHandler.hasMessages(msgConnectTimeout, device)) {
                // A non-forced call sets a timeout of 5 × 60 × 1000 = 300000 ms and a login at
                // 20000 ms, so attempts run about every 20 s for five minutes.
                BleLogger.i(tag, "runConnectTask no MSG_CONNECT_TIMEOUT mac:" + device.getMac());
                connectHandler.sendMessageDelayed(
                        connectHandler.obtainMessage(msgConnectTimeout, device), 5 * 60 * 1000);
                connectHandler.sendMessageDelayed(
                        connectHandler.obtainMessage(msgConnectLogin, device), 20 * 1000);
            }
        }
    }

    /**
     * Only this device's messages are removed first. The whole handler is released only when no
     * device has a timeout left.
     */
    private synchronized void removeConnectTask(WatchDevice device) {
        BleLogger.i(tag, "removeConnectHandler mac:" + device.getMac());
        if (connectHandler != null) {
            connectHandler.removeMessages(msgConnectLogin, device);
            connectHandler.removeMessages(msgConnectTimeout, device);
            // With no timeout pending for any device, all remaining messages are dropped and the
            // thread quits once queued work finishes. Nulling both fields lets the next
            // scheduleConnectTask build new ones.
            if (!connectHandler.hasMessages(msgConnectTimeout)) {
                connectHandler.removeCallbacksAndMessages(null);
                connectHandler = null;
                if (connectThread != null) {
                    connectThread.quitSafely();
                    connectThread = null;
                }
                BleLogger.i(tag, "removeConnectHandler connectHandler=null");
            }
        }
    }

    //IOT控制总缓存表
    public static Map<String, DeviceInfo> deviceInfos = new HashMap<>();

}
