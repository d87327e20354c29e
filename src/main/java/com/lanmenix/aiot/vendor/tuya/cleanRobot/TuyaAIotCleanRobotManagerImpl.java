/*
 * Adapts SDK devices to the clean-robot contract. devListener, which listenStatus registers on a
 * device, turns SDK events into app event-bus posts with codes 112, 97, 108 and 10910, using the
 * device bean cached in FamilyManager. The last clean time is kept in shared preferences under
 * CLEAN_RECORD_TIME from two sources: a lone false report of dp 101, and, when the home is ready,
 * the newest dp 101 report time among wf_sd devices. Other calls publish the power dp, unbind by
 * factory reset or share removal, allow OTA only with enough battery and the required status, and
 * resolve a device's MAC from dp 132 or by polling.
 */
package com.lanmenix.aiot.vendor.tuya.cleanRobot;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.alibaba.fastjson.JSONObject;
import com.lanmenix.aiot.contract.cleanrobot.ICleanRobotContract;
import com.lanmenix.aiot.contract.common.IRNPanelManager;
import com.lanmenix.aiot.contract.common.scene.IAIotSceneManager;
import com.lanmenix.aiot.vendor.tuya.common.CommSdkInit;
import com.lanmenix.aiot.vendor.tuya.common.FamilyManager;
import com.lanmenix.aiot.vendor.tuya.common.TuyaBaseManager;
import com.lanmenix.aiot.vendor.tuya.common.TuyaDeviceShareManager;
import com.lanmenix.aiot.vendor.tuya.common.utils.TuyaDeviceHelper;
import com.lanmenix.aiot.vendor.tuya.rnpanel.TuyaRNPanelManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.callback.IPowerOnStateChangeCallBack;
import com.lanmenix.iot.common.callback.IStatusCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.homestatus.IHomeStatusManager;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.MacUtils;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.tuya.sdk.blelib.utils.ByteUtils;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class TuyaAIotCleanRobotManagerImpl extends TuyaBaseManager implements ICleanRobotContract {

    /**
     * If set, it is disposed and cleared by hasNoHouseDevice as soon as polling finds a valid
     * device bean.
     */
    Disposable pendingSubscription;

    /**
     * A single instance serves every device registered through listenStatus, so each callback
     * works only from the devId it receives.
     */
    private IDevListener devListener = new IDevListener() {
        @Override
        public void onDpUpdate(String devId, String dpStr) {
            LogUtil.debugCallerAndSave(hashCode() + "---- IDevListener onDpUpdate , devId = " + devId + " , dpStr = " + dpStr, LogPath.tuyaDir);
            DeviceBean bean = FamilyManager.getInstance().getDeviceById(devId);
            if (bean == null) {
                return;
            }

            String mac = MacUtils.formatMac(bean.getMac());
            JSONObject rawJson = JSONObject.parseObject(dpStr);
            if (rawJson == null) return;

            Set<String> set = rawJson.keySet();
            // Dp 101 wins when both 101 and 105 change, and either way event 112 carries the
            // formatted MAC. Only an update that holds dp 101 alone with value false stamps the
            // current time: {"101":false} records it, {"101":false,"105":"x"} does not.
            if (set.contains("101")) {
                if (rawJson.size() == 1 && !rawJson.getBoolean("101")) {
                    SPUtils.put("CLEAN_RECORD_TIME", Long.valueOf(Calendar.getInstance().getTimeInMillis()));
                }
                EventBusHelper.post(112, mac);
            } else if (set.contains("105")) {
                EventBusHelper.post(112, mac);
            }

        }

        @Override
        public void onRemoved(String devId) {

            // Only shared devices are handled; the stored DeviceDomain found by formatted MAC is
            // posted with event 97.
            DeviceBean bean = FamilyManager.getInstance().getDeviceByUuid(devId);
            if (bean == null || !bean.isShare) {
                return;
            }
            String mac = MacUtils.formatMac(bean.getMac());
            DeviceDomain device = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(mac);
            EventBusHelper.post(97, device);
        }

        @Override
        public void onStatusChanged(String devId, boolean isOnline) {
            LogUtil.debugCallerAndSave("---- IDevListener onStatusChanged , devId = " + devId + " , online = " + isOnline, LogPath.tuyaDir);
            DeviceBean bean = FamilyManager.getInstance().getDeviceByUuid(devId);
            if (bean == null) {
                LogUtil.debugCallerAndSave("---- IDevListener deviceBean == null  , return ", LogPath.tuyaDir);
                return;
            }
            LogUtil.debugCallerAndSave("---- IDevListener onStatusChanged " + isOnline + bean.getIsOnline() + " " + bean.isCloudOnline(), LogPath.tuyaDir);
            // The bean returned by FamilyManager is changed in place, with its MAC normalized and
            // its online flag updated.
            bean.setMac(MacUtils.formatMac(bean.getMac()));
            bean.setIsOnline(isOnline);

            Device device = new Device();
            device.setName("Acme Smart vacuum");
            device.setMac(bean.getMac());

            // 108 is posted when online and 10910 when offline, each with a new Device that has
            // only a name and MAC set.
            EventBusHelper.post(isOnline ? 108 : 10910, device);
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {
            DeviceBean bean = FamilyManager.getInstance().getDeviceByUuid(devId);
            if (bean == null) {
                LogUtil.debugCallerAndSave("---- IDevListener deviceBean == null  , return " + devId, LogPath.tuyaDir);
                return;
            }
            bean.setMac(MacUtils.formatMac(bean.getMac()));

            // With no local network, the reachability probe runs on a single background thread
            // before the status is decided; with a network, the device counts as reachable and its
            // own online flag decides.
            boolean networkAvailable = NetworkUtil.isNetworkAvailable(LibApp.getContext());
            if (!networkAvailable) {
                ThreadUtil.runOnSingleThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean internetReachable = NetworkUtil.isInternetReachable(LibApp.getContext());
                        notifyNetworkStatus(internetReachable, bean);
                    }
                });
            } else {
                notifyNetworkStatus(true, bean);
            }
        }

        @Override
        public void onDevInfoUpdate(String devId) {

        }
    };

    /**
     * Polling budget for MAC resolution: 120 / 3 gives 40 ticks, one every 3 seconds.
     */
    private final int timeoutSeconds = 120;

    /**
     * Initializes the SDK when the manager is built, before any device call made through it.
     */
    public TuyaAIotCleanRobotManagerImpl() {
        CommSdkInit.initTuyaSdk();
    }

    /**
     * A device counts as online only when the internet is reachable and the bean's flag is true;
     * reachable with the flag false posts 10910, and unreachable always posts 10910.
     */
    private void notifyNetworkStatus(boolean internetReachable, DeviceBean bean) {
        boolean isOnline = false;
        if (internetReachable) {
            isOnline = bean.getIsOnline();
        }
        LogUtil.debugCallerAndSave("---- IDevListener onNetworkStatusChanged , devId = " + bean.getDevId() + " , isNet = " + internetReachable + " isOnline:" + isOnline, LogPath.tuyaDir);

        Device device = new Device();
        device.setMac(bean.getMac());
        device.setName("Acme Smart vacuum");
        EventBusHelper.post(isOnline ? 108 : 10910, device);
    }


    @Override
    public IRNPanelManager getPanelManager(Device arg0) {

        return TuyaRNPanelManager.getInstance();

    }

    @Override
    public void listenStatus(Device targetDevice, IStatusCallback callback) {

        // The Device's MAC field is used as the SDK device id for the lookup; a missing bean or
        // device only logs and registers nothing.
        DeviceBean bean = FamilyManager.getInstance().getDeviceById(targetDevice.getMac());
        if (bean == null || TextUtils.isEmpty(bean.getDevId())) {
            LogUtil.errorAndSave("---- listenStatus , getTuyaDevice null !!! , device = " + targetDevice.getMac(), LogPath.tuyaDir);
            return;
        }

        ITuyaDevice tuyaDevice = TuyaDeviceHelper.getTuyaDevice(targetDevice);
        if (tuyaDevice == null) {
            LogUtil.errorAndSave("---- listenStatus , getTuyaDevice null !!! , device = " + targetDevice.getMac(), LogPath.tuyaDir);
            return;
        }

        // Unregistering first keeps repeated calls from adding devListener to the same device
        // again.
        tuyaDevice.unRegisterDevListener();
        tuyaDevice.registerDevListener(devListener);

        LogUtil.debugCallerAndSave(tuyaDevice.hashCode() + "---- listenStatus , devId = " + bean.getDevId(), LogPath.tuyaDir);
    }


    @Override
    public String getDeviceModel(Device targetDevice) {

        // Returns the formatted MAC, first filling an empty MAC on the cached bean through
        // TuyaDeviceHelper; an unknown device gives an empty string.
        DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(targetDevice.getMac());
        if (deviceBean == null) {
            return "";
        }
        if (TextUtils.isEmpty(deviceBean.getMac())) {
            deviceBean.setMac(TuyaDeviceHelper.resolveMac(deviceBean));
        }

        return MacUtils.formatMac(deviceBean.getMac());

    }

    @Override
    public boolean isDevicePowerOn(Device targetDevice) {
        // Reads dp 101, defaulting to false when it is absent.
        return TuyaDeviceHelper.getDpValue(targetDevice, "101", false);
    }

    @Override
    public void turnDevicePowerOn(Device targetDevice, boolean isOn, IPowerOnStateChangeCallBack stateChangeCallBack) {
        Map<String, Object> map = new HashMap<>();
        // Power is sent as dp 2, serialized for example as {"2":true}.
        map.put("2", isOn);
        String dps = JSONObject.toJSONString(map);
        ITuyaDevice tuyaDevice = TuyaDeviceHelper.getTuyaDevice(targetDevice);
        if (tuyaDevice == null) {
            LogUtil.errorAndSave("tuyaDevice deviceId == null , device = " + GsonUtil.toJson(targetDevice) + ", tuyaDevice = " + tuyaDevice, LogPath.tuyaDir);
            return;
        }
        // The callback gets the requested state on success and the opposite state on error.
        tuyaDevice.publishDps(dps, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                if (stateChangeCallBack != null) {
                    stateChangeCallBack.onDevicePowerOnChange(!isOn);
                }
            }

            @Override
            public void onSuccess() {
                if (stateChangeCallBack != null) {
                    stateChangeCallBack.onDevicePowerOnChange(isOn);
                }
            }
        });

    }

    @Override
    public void unbindDevice3(Device device, IUnbindCallback unbindCallback) {

        // With no current home the unbind fails at once, before any device lookup.
        if (FamilyManager.getInstance().getCurrentHome() == null) {
            if (unbindCallback != null) {
                unbindCallback.onUnbindFailed(device);
            }
            return;
        }
        ITuyaDevice tuyaDevice = TuyaDeviceHelper.getTuyaDevice(device);

        // A device the SDK no longer has is treated as already unbound and reported as success.
        if (tuyaDevice == null) {
            if (unbindCallback != null) {
                unbindCallback.onUnbindSuccess(device);
            }
            LogUtil.errorAndSave("tuya outlet device is null , tuyaDevice = " + device.getMac(), LogPath.tuyaDir);
            return;
        }

        DeviceBean bean = FamilyManager.getInstance().getDeviceById(device.getMac());

        if (bean == null) {
            if (unbindCallback != null) {
                unbindCallback.onUnbindSuccess(device);
            }
            LogUtil.errorAndSave("tuya outlet device is null , tuyaDevice = " + device.getMac(), LogPath.tuyaDir);
            return;
        }

        // Shared devices go through the share manager and are never factory-reset here.
        if (bean.isShare) {
            TuyaDeviceShareManager.getInstance().unbindDevice(device, unbindCallback);
            return;
        }

        tuyaDevice.resetFactory(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                LogUtil.errorAndSave("tuya unbindDevice fail , code = " + code + " , error = " + error + " , device = " + device.getMac(), LogPath.tuyaDir);
                if (unbindCallback == null) {
                    return;
                }

                // Error code 11002 runs the same success path; this branch is reached only when a
                // callback was given, because of the null return above.
                if ("11002".equals(code)) {
                    onSuccess();
                } else {
                    unbindCallback.onUnbindFailed(device);
                }
            }

            @Override
            public void onSuccess() {
                TuyaSmartSdk.getEventBus().post(new PageCloseEventModel());
                FamilyManager.getInstance().saveDevice(bean);
                LogUtil.errorAndSave("tuya unbindDevice succ , device = " + device.getMac(), LogPath.tuyaDir);

                if (unbindCallback == null) {
                    return;
                }

                unbindCallback.onUnbindSuccess(device);
            }
        });
    }


    /**
     * Calls the base class's unbindDevice3, not this class's override, and posts
     * PageCloseEventModel on success before forwarding; a null callback is allowed.
     */
    @Override
    public void unbindRobot(Device targetDevice, IUnbindCallback unbindCallback) {
        super.unbindDevice3(targetDevice, new IUnbindCallback() {
            @Override
            public void onUnbindSuccess(Device device) {
                TuyaSmartSdk.getEventBus().post(new PageCloseEventModel());
                LogUtil.errorAndSave("tuya unBindOnly succ , device = " + device.getMac(), LogPath.tuyaDir);
                if (unbindCallback == null) {
                    return;
                }
                unbindCallback.onUnbindSuccess(device);
            }

            @Override
            public void onUnbindFailed(Device device) {
                if (unbindCallback == null) {
                    return;
                }
                unbindCallback.onUnbindFailed(device);
            }
        });

    }

    @Override
    public boolean startOta(Device device, File file, IOTACallback iotaCallback) {
        // OTA starts only when battery dp 106 is at least 25 and status dp 105 exactly equals the
        // string below. Missing dps default to battery 1 and an empty status, which fail. Battery
        // 30 with that status passes, while battery 24 reports error code 1 and returns false.
        int batteryLevel = TuyaDeviceHelper.getDpValue(device, "106", 1);
        String deviceStatus = TuyaDeviceHelper.getDpValue(device, "105", "");
        LogUtil.saveVerbose("cleanRobot ota status check battery: " + batteryLevel + " status " + deviceStatus);
        if (batteryLevel >= 25 && TextUtils.equals(deviceStatus, "chargring")) {
            return super.startOta(device, file, iotaCallback);
        }
        // Dereferenced without a check, so iotaCallback must not be null when the check fails.
        iotaCallback.onErrorCode(1);
        return false;
    }

    @Override
    public IAIotSceneManager getSceneManager(Device targetDevice) {
        return TuyaCleanRobotSceneManager.getInstance();
    }

    @Override
    public IHomeStatusManager getHomeStatusManager(Device targetDevice) {
        return TuyaCleanRobotHomeStatusManager.getInstance();
    }

    /**
     * Merges owned and shared devices before picking the time; a null home is ignored.
     */
    public void updateLastCleanTime(HomeBean homeBean) {
        if (homeBean == null) {
            return;
        }
        List<DeviceBean> beans = new ArrayList<>();

        beans.addAll(homeBean.getDeviceList());
        beans.addAll(homeBean.getSharedDeviceList());

        saveLastCleanTime(beans);
    }

    /**
     * Keeps the largest dp 101 report time among wf_sd devices, so times 1000 and 2500 store 2500.
     * When no device qualifies, the stored value is left unchanged.
     */
    private void saveLastCleanTime(List<DeviceBean> beans) {
        long maxTimeStamp = 0;
        for (DeviceBean bean : beans) {
            if (TextUtils.equals(bean.getCategoryCode(), "wf_sd")) {
                if (bean.getDpsTime().containsKey("101")) {
                    long currentTIme = (long) bean.getDpsTime().get("101");
                    if (currentTIme > maxTimeStamp) {
                        LogUtil.debugCallerAndSave("get lastCleanTime by " + bean.getName() + " " + currentTIme, LogPath.tuyaDir);
                        maxTimeStamp = currentTIme;
                    }

                }
            }
        }

        if (maxTimeStamp > 0) {
            SPUtils.put("CLEAN_RECORD_TIME", Long.valueOf(maxTimeStamp));
        }
    }

    @Override
    public void onHomeReady(HomeBean homeBean, Consumer<Boolean> consumer) {
        // Base handling runs first, then the clean time is refreshed from the home's device lists.
        super.onHomeReady(homeBean, consumer);
        updateLastCleanTime(homeBean);
    }

    @Override
    public Observable<String> getMacObservable(DeviceBean deviceBean) {
        return resolveMac(deviceBean);
    }

    // Takes the MAC from the device-info dp when present, otherwise polls every 3 seconds until one is reported.
    private Observable<String> resolveMac(DeviceBean deviceBean) {

        // Dp 132 holds device info as text that ByteUtils turns into bytes and then into a JSON
        // string; any parse error leaves the JSON null and falls through to polling.
        String deviceInfoStr = (String) deviceBean.getDps().get("132");
        if (!TextUtils.isEmpty(deviceInfoStr)) {
            String deviceInfo = null;
            JSONObject deviceInfoJson;
            try {
                byte[] deviceInfoByte = ByteUtils.stringToBytes(deviceInfoStr);
                deviceInfo = new String(deviceInfoByte);
                deviceInfoJson = JSONObject.parseObject(deviceInfo);
            } catch (Exception e) {
                deviceInfoJson = null;
            }
            JSONObject data = deviceInfoJson == null ? null : deviceInfoJson.getJSONObject("data");
            // The MAC comes from data.staMac, is lower-cased, stored on the bean and emitted as a
            // single value.
            String mac = data == null ? null : data.getString("staMac");
            LogUtil.debugCallerAndSave(" deviceInfo dp parse mac：" + mac + "  dps: " + deviceInfo, LogPath.tuyaDir);
            if (!TextUtils.isEmpty(mac)) {
                mac = mac.toLowerCase();
                deviceBean.setMac(mac);
                return Observable.just(mac);
            }
        }

        // intervalRange emits ticks 1 to 40, the first at once and then one every 3 seconds, and
        // each tick maps through pollMac; subscribers see empty strings until a valid bean yields
        // its MAC.
        return Observable.intervalRange(1, timeoutSeconds / 3, 0, 3, TimeUnit.SECONDS).flatMap(aLong -> pollMac(deviceBean, timeoutSeconds / 3, aLong));

    }

    // Every third tick reloads the device list, otherwise asks the device for its info dp again.
    private ObservableSource pollMac(DeviceBean bean, int timeoutSeconds, Long time) throws Exception {
        // A valid bean ends the wait: pending work is disposed and the bean's MAC is emitted.
        DeviceBean deviceBean = TuyaDeviceHelper.getValidDeviceBean(bean.getDevId());
        if (deviceBean != null) {
            hasNoHouseDevice();
            return Observable.just(deviceBean.getMac());
        }
        // The boxed Long is unboxed for ==, so tick 40 throws, about 117 seconds after the first
        // tick (39 intervals of 3 seconds), and the stream ends with an error.
        if (time == timeoutSeconds) {
            throw new Exception("device mac is null!");
        }
        if (time % 3 == 0) {
            FamilyManager.getInstance().refreshDevices();
        } else {
            ITuyaDevice tuyaDevice = TuyaDeviceHelper.getTuyaDeviceById(bean.getDevId());
            // The dp is requested with a null callback, so its reply is not read here; the next
            // tick checks the bean again.
            tuyaDevice.getDp("132", null);
        }
        return Observable.just("");
    }

    /**
     * Disposes the subscription if it is still active and clears the field, so a second call does
     * nothing.
     */
    private void hasNoHouseDevice() {
        if (pendingSubscription != null) {
            if (!pendingSubscription.isDisposed()) {
                pendingSubscription.dispose();
            }
            pendingSubscription = null;
        }
    }

}
