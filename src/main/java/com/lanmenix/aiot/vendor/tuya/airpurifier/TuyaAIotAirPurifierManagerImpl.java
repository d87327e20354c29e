/*
 * Adapts the Tuya SDK to the app's air purifier contract. Device state is read from the DeviceBean
 * records that FamilyManager holds, power commands are sent as data points (dps), and the control,
 * scene and timer managers are returned as singletons. listenStatus registers one shared
 * IDevListener on each device. That listener turns SDK callbacks into EventBus posts, and turns
 * data-point updates into calls on the registered status listeners. Those calls happen only after
 * addDevStatusListener has stored a current device, and only for updates whose formatted MAC
 * matches it; refreshStatus clears that device. When a device goes offline, a Bluetooth connection
 * is attempted if Bluetooth is on and the device is not already reachable locally over BLE.
 */
package com.lanmenix.aiot.vendor.tuya.airpurifier;

import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lanmenix.aiot.contract.airpurifier.IAirPurifierContract;
import com.lanmenix.aiot.contract.airpurifier.IAirPurifierControlManager;
import com.lanmenix.aiot.contract.airpurifier.IAirPurifierTimerManager;
import com.lanmenix.aiot.contract.airpurifier.callback.IAirPurifierDevStatusListener;
import com.lanmenix.aiot.contract.common.scene.IAIotSceneManager;
import com.lanmenix.aiot.vendor.tuya.common.CommSdkInit;
import com.lanmenix.aiot.vendor.tuya.common.FamilyManager;
import com.lanmenix.aiot.vendor.tuya.common.TuyaBaseManager;
import com.lanmenix.aiot.vendor.tuya.common.TuyaDeviceShareManager;
import com.lanmenix.aiot.vendor.tuya.common.utils.TuyaDeviceHelper;
import com.lanmenix.iot.common.DeviceDataType;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.ble.BleHelper;
import com.lanmenix.iot.common.callback.IBindDeviceCallback;
import com.lanmenix.iot.common.callback.IGetDataCallback;
import com.lanmenix.iot.common.callback.IPowerOnStateChangeCallBack;
import com.lanmenix.iot.common.callback.IStatusCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.ParcelableDevice;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.ParcelableData;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.MacUtils;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Holds one listener list and one current device for all air purifiers handled by this instance,
 * so status dispatch is not kept per device.
 */
public class TuyaAIotAirPurifierManagerImpl extends TuyaBaseManager implements
    IAirPurifierContract {

    public TuyaAIotAirPurifierManagerImpl() {
        // Calls CommSdkInit.initTuyaSdk on every construction, before any method here asks
        // TuyaHomeSdk or FamilyManager for device objects.
        CommSdkInit.initTuyaSdk();
    }

    /**
     * Shared by every device: addDevStatusListener ignores its device argument for this list, so
     * each listener receives updates for whichever device currentDevice names.
     */
    private List<IAirPurifierDevStatusListener> devStatusListeners = new ArrayList<>();

    @Override
    public void listenStatus(Device device, IStatusCallback statusCallback) {
        // The app-side MAC is the lookup key into FamilyManager. If the bean is missing or has an
        // empty devId, the method only logs and no listener is attached.
        DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (deviceBean == null || TextUtils.isEmpty(deviceBean.getDevId())) {
            LogUtil.errorAndSave(
                    "---- listenStatus , getTuyaDevice null !!! , device = " + device.getMac(),
                    LogPath.tuyaDir);
        } else {
            ITuyaDevice tuyaDevice = TuyaDeviceHelper.getTuyaDevice(device);
            if (tuyaDevice == null) {
                LogUtil.errorAndSave(
                        "---- listenStatus , getTuyaDevice null !!! , device = " + device.getMac(),
                        LogPath.tuyaDir);
            } else {
                // Clears any listener earlier attached to this device object before attaching the
                // shared devListener, so calling listenStatus twice replaces the registration
                // instead of adding a second one.
                tuyaDevice.unRegisterDevListener();
                tuyaDevice.registerDevListener(devListener);
                LogUtil.errorAndSave(
                        tuyaDevice.hashCode() + "---- listenStatus , devId = " + deviceBean
                                .getDevId(), LogPath.tuyaDir);
            }
        }
    }

    /**
     * The one device whose dp updates are forwarded to devStatusListeners. addDevStatusListener
     * sets it and refreshStatus nulls it; while it is null, onDpUpdate stops before dispatch.
     */
    private Device currentDevice;
    private void handleNetworkStatus(DeviceBean bean) {
        // 网络状态改变首先判断是否有网络，有网络使用onlineStatus来判断，无网络使用localOnlineStatus来判断
        boolean isConnected =
                NetworkUtil.isNetworkConnected() ? bean.getIsOnline(): bean.getIsLocalOnline();
        LogUtil.errorAndSave(
            "---- IDevListener onNetworkStatusChanged " + "airPurifier" + ", devId = " + bean
                .getDevId() + " isOnline:" + isConnected, LogPath.tuyaDir);
        // The posted Device is a fresh object carrying only the bean's MAC and a fixed display
        // name. Event 108 is posted when the chosen flag is true; event 10910 is posted otherwise.
        Device device = new Device();
        device.setMac(bean.getMac());
        device.setName("Acme Air-cleaner");
        if (isConnected) {
            EventBusHelper.post(
                    108,
                    device);
        } else {
            EventBusHelper.post(
                    10910,
                    device);
            // A Bluetooth connection is tried only on the offline branch, as a local path to the
            // device.
            connectBleIfNeeded(bean.getDevId());
        }
    }

    /**
     * A single instance is registered on every device, so each callback uses its devId argument to
     * find the bean rather than any per-device state.
     */
    private IDevListener devListener = new IDevListener() {
        @Override
        public void onDpUpdate(String devId, String dpStr) {
            LogUtil.errorAndSave(
                    hashCode() + "---- IDevListener onDpUpdate " + "airPurifier" + ", devId = "
                            + devId + " , dpStr = " + dpStr, LogPath.tuyaDir);
            DeviceBean deviceBean = FamilyManager.getInstance()
                    .getDeviceById(devId);
            if (deviceBean == null) {
                return;
            }
            // The MAC is normalised here and then compared with currentDevice.getMac() using
            // equals, so the stored device's MAC must already be in the same formatted form or
            // updates never reach the listeners.
            String mac = MacUtils.formatMac(deviceBean.getMac());
            // dpStr is a JSON object keyed by dp id strings, for example {"1":true,"22":3}. A null
            // parse result ends handling without any event.
            JSONObject jsonObject = JSONObject.parseObject(dpStr);
            if (jsonObject == null) {
                return;
            }
            // Event 112 is posted whenever dp 1 appears, before the listener and device checks, so
            // it fires even with no listeners or for a device other than currentDevice.
            if (jsonObject.keySet().contains("1")) {
                EventBusHelper.post(112, mac);
            }
            if (currentDevice == null) {
                LogUtil.errorAndSave("---- IDevListener onDpUpdate but no device listener dpupdate", LogPath.tuyaDir);
                return;
            }

            if (devStatusListeners.size() == 0) {
                return;
            }

            // Updates from any other device that shares devListener are dropped here, after event
            // 112 has already gone out.
            if (!mac.equals(currentDevice.getMac())) {
                return;
            }

            dispatchDps(jsonObject);
        }

        // Walks every key of the update in the JSON object's order. A recognised key calls the
        // matching method on each listener, and any other key is ignored. Numeric dps go through
        // Integer.parseInt, so a non-numeric value throws NumberFormatException out of onDpUpdate
        // and skips the remaining keys.
        private void dispatchDps(JSONObject jsonObject) {

            // dps 3, 4 and 102 notify the listeners only once per update
            boolean connectNotified = false;
            for (String key : jsonObject
                    .keySet()) {
                String value = jsonObject.getString(key);
                switch (key) {
                    case "1":
                        for (IAirPurifierDevStatusListener listener : devStatusListeners) {
                            // Only the exact string "true" counts as on; "false", any other text
                            // and a null value all give false.
                            listener.onPowerChanged("true".equals(value));
                        }
                        break;

                    case "2":
                        for (IAirPurifierDevStatusListener listener : devStatusListeners) {
                            listener.onFilterChanged(Integer.parseInt(value));
                        }
                        break;

                    case "3":
                    case "4":
                    case "102":
                        // Example: the update {"3":20,"102":1} reaches this case twice, but
                        // onConnected fires only for the first key. The flag is local, so the next
                        // update can fire it again.
                        if (!connectNotified) {
                            for (IAirPurifierDevStatusListener listener : devStatusListeners) {
                                listener.onConnected();
                            }
                            connectNotified = true;
                        }
                        break;

                    case "7":
                        for (IAirPurifierDevStatusListener listener : devStatusListeners) {
                            listener.onLockChanged("true".equals(value));
                        }
                        break;

                    // the child lock, which isChildLockOn reads from dp 8
                    case "8":
                        for (IAirPurifierDevStatusListener listener : devStatusListeners) {
                            listener.onSwitchChanged("true".equals(value));
                        }
                        break;

                    // dp 16 is mapped to onDisconnected whatever its value.
                    case "16":
                        for (IAirPurifierDevStatusListener listener : devStatusListeners) {
                            listener.onDisconnected();
                        }
                        break;

                    case "19":
                        for (IAirPurifierDevStatusListener listener : devStatusListeners) {
                            listener.onModeChanged(Integer.parseInt(value));
                        }
                        break;

                    case "22":
                        for (IAirPurifierDevStatusListener listener : devStatusListeners) {
                            listener.onSpeedChanged(Integer.parseInt(value));
                        }
                        break;
                }
            }
        }

        @Override
        public void onRemoved(String devId) {
            // Acts only on shared devices: it posts event 97 with the locally stored record found
            // by formatted MAC. For unknown or non-shared devices nothing happens.
            DeviceBean deviceBean = FamilyManager.getInstance().getDeviceByUuid(devId);
            if (deviceBean != null && deviceBean.isShare) {
                String mac = MacUtils.formatMac(deviceBean.getMac());
                EventBusHelper.post(97,
                        DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(mac));
            }
        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
            LogUtil.errorAndSave(
                    "---- IDevListener onStatusChanged " + "airPurifier" + ", devId = " + devId
                            + " , online = " + online, LogPath.tuyaDir);
            DeviceBean deviceBean = FamilyManager.getInstance()
                    .getDeviceByUuid(devId);
            if (deviceBean == null) {
                LogUtil.errorAndSave(
                        "---- IDevListener deviceBean == null " + " , return ", LogPath.tuyaDir);
                return;
            }
            LogUtil.errorAndSave(
                    "---- IDevListener onStatusChanged " + "airPurifier" + " " + online + " "
                            + deviceBean.getIsOnline() + " " + deviceBean.getIsLocalOnline(),
                    LogPath.tuyaDir);
            // Rewrites the MAC and online flag on the bean FamilyManager returned, in place, so
            // later reads of that bean see the formatted MAC and the state this callback reported.
            String formatMac = MacUtils.formatMac(deviceBean.getMac());
            deviceBean.setMac(formatMac);
            deviceBean.setIsOnline(online);
            Device device = new Device();
            device.setName("Acme Air-cleaner");
            device.setMac(deviceBean.getMac());
            // Same event split as handleNetworkStatus, but driven by the callback's online value
            // rather than by the network-dependent bean flags.
            if (online) {
                EventBusHelper.post(
                        108,
                        device);
            } else {
                EventBusHelper.post(
                        10910,
                        device);
                connectBleIfNeeded(deviceBean.getDevId());
            }
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {
            DeviceBean deviceBean = FamilyManager.getInstance()
                    .getDeviceByUuid(devId);
            if (deviceBean == null) {
                LogUtil.errorAndSave(
                        "---- IDevListener deviceBean == null " + " , return " + devId,
                        LogPath.tuyaDir);
                return;
            }
            // The MAC is formatted in place first because handleNetworkStatus copies it straight
            // into the posted Device.
            String formatMac = MacUtils.formatMac(deviceBean.getMac());
            deviceBean.setMac(formatMac);
            handleNetworkStatus(deviceBean);
        }

        @Override
        public void onDevInfoUpdate(String devId) {
        }
    };

    @Override
    public IAirPurifierControlManager getControlManager(Device device) {
        // The device argument is ignored; every device gets the same singleton.
        return TuyaAIotAirPurifierControllManager.getInstance();
    }

    @Override
    public IAIotSceneManager getSceneManager(Device device) {
        return TuyaAirPurifierSceneManager.getInstance();
    }

    @Override
    public IAirPurifierTimerManager getTimerManager3(Device device) {
        return TuyaAirPurifierTimerManager.getInstance();
    }

    private boolean isErrorStatus(Device device) {
        // Only bit 0 of the status code marks an error. Example: status 5 (binary 101) gives 5 & 1
        // = 1, an error; status 4 gives 0, no error.
        int errorCode = getControlManager(device).getStatus(device);
        return (errorCode & 1) > 0;
    }

    @Override
    public boolean isDevicePowerOn(Device device) {
        // A device in error is reported as off whatever dp 1 holds; otherwise dp 1 is read, with
        // false when it is absent.
        if (isErrorStatus(device)) {
            return false;
        }
        return TuyaDeviceHelper.getDpValue(device, "1", false);
    }

    @Override
    public boolean isDeviceConnected(Device device) {
        // Groups are always reported connected, without any bean lookup.
        if (device.isGroup()) {
            return true;
        }
        DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (deviceBean == null || TextUtils.isEmpty(deviceBean.getDevId())) {
            LogUtil.errorAndSave(
                    " - isDeviceConnected , getTuyaDevice null !!! , device = " + device.getMac(),
                    LogPath.tuyaDir);
            return false;
        } else {
            boolean isNetworkConnected = NetworkUtil.isNetworkAvailable(LibApp.getContext());
            LogUtil.debugAndSave(
                    " - isDeviceConnected , " + device.getShowName() + deviceBean.getMac()
                            + " isNet:" + isNetworkConnected + " isOnline:"
                            + deviceBean.getIsOnline() + " localOnlie:"
                            + deviceBean.getIsLocalOnline(), LogPath.tuyaDir);
            // With a network the cloud online flag decides; without one the local-network flag
            // decides. An unknown bean gives false.
            if (isNetworkConnected) {
                return deviceBean.getIsOnline();
            } else {
                return deviceBean.getIsLocalOnline();
            }
        }
    }

    @Override
    public boolean isOnline(Device device) {
        DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (deviceBean == null || TextUtils.isEmpty(deviceBean.getDevId())) {
            LogUtil.errorAndSave(
                    " - isDeviceConnected , getTuyaDevice null !!! , device = " + device.getMac(),
                    LogPath.tuyaDir);
            return false;
        } else {
            // Unlike isDeviceConnected, this never checks the phone's network and never
            // special-cases groups: it returns only the local-online flag.
            return deviceBean.getIsLocalOnline();
        }
    }

    @Override
    public void bindDevice(Device device, IBindDeviceCallback statusCallback, Object... args) {
        // Wraps the caller's callback so that a delayed dp query can be added after success; steps
        // and failures pass through unchanged.
        super.bindDevice(device, new IBindDeviceCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // The success arguments must carry the device id as a String at index 1. A shorter
                // array or another type throws here, before statusCallback is told of the success.
                String deviceId = (String)objects[1];
                // RxJava's timer waits 5 seconds before querying dp 11, while the caller is
                // notified at once. The subscription is not kept, so the query cannot be cancelled
                // from here.
                Observable.timer(5, TimeUnit.SECONDS).subscribe(l -> queryDp11(deviceId, l));
                statusCallback.onSuccess(objects);
            }

            /**
             * Queries dp 11 of the newly bound device.
             */
            private static void queryDp11(String deviceId, Long aLong) throws Exception {
                ITuyaDevice tuyaDev = TuyaDeviceHelper.getTuyaDeviceById(deviceId);
                if (tuyaDev != null) {
                    // Passes a null callback, so this code neither waits for nor checks the
                    // query's result.
                    tuyaDev.getDp("11", null);
                }
            }

            @Override
            public void onStep(int code, Object... objects) {
                statusCallback.onStep(code, objects);
            }

            @Override
            public void onFail(int code, String msg, Object... args) {
                statusCallback.onFail(code, msg, args);
            }
        }, args);
    }

    @Override
    public void refreshStatus(Device device) {
        // Clears only currentDevice: listeners stay registered, but onDpUpdate stops dispatching
        // until addDevStatusListener stores a device again.
        currentDevice = null;
    }

    @Override
    public void getDeviceData(ParcelableDevice parcelableDevice, int dataType, boolean force,
            IGetDataCallback callback) throws RemoteException {
        // Only the air-quality type is served, using the control manager's PM2.5 reading. For any
        // other dataType the callback is never called.
        if (dataType == DeviceDataType.DEVICE_DATA_TYPE_AIR_QUALITY.getDataTypeValue()) {
            int pm = getControlManager(parcelableDevice.getDevice()).getPm25(
                    parcelableDevice.getDevice());
            LogUtil.errorAndSave("get pm " + pm, LogPath.tuyaDir);
            if (callback != null) {
                callback.onDataFetched(parcelableDevice,
                        new ParcelableData(dataType, pm));
            }
        }
    }

    @Override
    public void removeDevStatusListener(Device device, IAirPurifierDevStatusListener listener) {
        // ArrayList.remove drops only the first matching entry, so a listener added twice stays
        // registered once.
        devStatusListeners.remove(listener);
    }

    @Override
    public void addDevStatusListener(Device device, IAirPurifierDevStatusListener listener) {
        // Duplicates are allowed, and each added copy gets every call. currentDevice is
        // overwritten, so only the most recently added device's updates reach all listeners.
        devStatusListeners.add(listener);
        currentDevice = device;
        LogUtil.errorAndSave("---- addDevStatusListener" + GsonUtil.toJson(currentDevice),
                LogPath.tuyaDir);
    }

    @Override
    public Observable<Boolean> observeOnlineState(Device device) {
        // The device argument is ignored; the result comes from the base class's device list sync.
        return ensureDeviceListSynced();
    }

    @Override
    public void turnDevicePowerOn(Device device, boolean on, IPowerOnStateChangeCallBack callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("1", on);
        // Builds the command with org.json rather than fastjson. For example, on = true gives
        // {"1":true}.
        String dps = new org.json.JSONObject(data).toString();
        ITuyaDevice tuyaDevice = TuyaDeviceHelper.getTuyaDevice(device);
        // Each failure path reports the opposite of the requested state, !on, to the callback, and
        // no command is sent.
        if (tuyaDevice == null) {
            LogUtil.errorAndSave("tuyaDevice deviceId == null , device = " + GsonUtil.toJson(
                    device) + ", tuyaDevice = " + tuyaDevice, LogPath.tuyaDir);
            if (callback != null) {
                callback.onDevicePowerOnChange(!on);
            }
        } else if (isErrorStatus(device)) {
            LogUtil.errorAndSave(
                    "turnDevicePowerOn fail , device is errorStatus" + GsonUtil.toJson(device),
                    LogPath.tuyaDir);
            if (callback != null) {
                callback.onDevicePowerOnChange(!on);
            }
        } else {
            // The callback receives on only when the SDK reports a successful publish, and !on on
            // any SDK error.
            tuyaDevice.publishDps(dps, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (callback != null) {
                        callback.onDevicePowerOnChange(!on);
                    }
                }

                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onDevicePowerOnChange(on);
                    }
                }
            });
        }
    }

    private void connectBleIfNeeded(String devId) {
        // Connects only when Bluetooth is enabled and the SDK does not already report the device
        // as locally online over BLE; one builder carries just the devId.
        if (BleHelper.isBluetoothEnabled() && !TuyaHomeSdk.getBleManager().isBleLocalOnline(devId)) {
            List<BleConnectBuilder> builders = new ArrayList<>();
            BleConnectBuilder builder = new BleConnectBuilder();
            builder.setDevId(devId);
            builders.add(builder);
            TuyaHomeSdk.getBleManager().connectBleDevice(builders);
        }
    }

    @Override
    public void unbindDevice3(Device device, IUnbindCallback callback) {
        // With no current home the unbind fails at once, before any device lookup.
        if (FamilyManager.getInstance().getCurrentHome() == null) {
            if (callback != null) {
                callback.onUnbindFailed(device);
            }
            return;
        }
        ITuyaDevice tuyaDevice = TuyaDeviceHelper.getTuyaDevice(device);
        // A device the SDK cannot resolve is reported as unbound without contacting it.
        if (tuyaDevice == null) {
            if (callback != null) {
                callback.onUnbindSuccess(device);
            }
            LogUtil.errorAndSave(
                    "tuya outlet device is null , tuyaDevice = " + device.getMac(), LogPath.tuyaDir);
            return;
        }
        DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
        // A missing bean is likewise reported as success, since there is no record to reset.
        if (deviceBean == null) {
            if (callback != null) {
                callback.onUnbindSuccess(device);
            }
            LogUtil.errorAndSave(
                    "tuya outlet device is null , tuyaDevice = " + device.getMac(), LogPath.tuyaDir);
            return;
        }
        // Shared devices are handed to the share manager with the caller's callback and are never
        // factory reset here.
        if (deviceBean.isShare) {
            TuyaDeviceShareManager.getInstance().unbindDevice(device, callback);
            return;
        }
        // Devices the user owns are unbound by factory reset. The bean captured above is saved
        // back through FamilyManager before the caller is told of success.
        tuyaDevice.resetFactory(new IResultCallback() {
            @Override
            public void onSuccess() {
                LogUtil.errorAndSave(
                        "tuya unbindDevice succ , device = " + device.getMac(), LogPath.tuyaDir);
                FamilyManager.getInstance().saveDevice(deviceBean);
                if (callback == null) {
                    return;
                }
                callback.onUnbindSuccess(device);
            }

            @Override
            public void onError(String code, String error) {
                LogUtil.errorAndSave("tuya unbindDevice fail , code = " + code + " , error = "
                        + error + " , device = " + device.getMac(), LogPath.tuyaDir);
                // A null callback returns before the error-code check, so for code 11002 without a
                // callback the success path and its saveDevice are skipped.
                if (callback == null) {
                    return;
                }
                // error code 11002 is treated as a successful unbind
                if ("11002".equals(code)) {
                    // Reruns the whole success path, including the success log and saveDevice,
                    // before onUnbindSuccess.
                    onSuccess();
                } else {
                    callback.onUnbindFailed(device);
                }
            }
        });
    }
}
