/*
 * Pairs a new device with the current Tuya home through the Tuya home SDK, using one shared
 * singleton. Each bind first makes sure a home is loaded (login, then loadCurrentHome) and then
 * runs one of four activators: AP hotspot mode, camera QR code, multi-mode or BLE. In AP mode,
 * control runs startBindWithHotspot → requestActivatorToken → onTokenReceived → Wi-Fi change
 * events → configDeviceWifi, and two Rx timers then steer the phone back to its earlier network.
 * Progress and results go to one IBindDeviceCallback field, while flags such as binding,
 * cancelled, configState and needRestoreWifi are shared by the SDK listeners, the Wi-Fi listener
 * and the timers. Error and success paths end in onBindError or onBindSuccess, and both call
 * resetBindState.
 */
package com.lanmenix.aiot.vendor.tuya.common;

import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Consumer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.aiot.contract.common.AIotConfigDevice;
import com.lanmenix.aiot.vendor.tuya.common.utils.TuyaDeviceHelper;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.callback.IBindDeviceCallback;
import com.lanmenix.iot.common.domain.AccessPoint;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.MacUtils;
import com.lanmenix.iot.common.utils.NetUtils;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.wifi.WifiAdmin;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaDeviceActivator;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.sdk.api.IMultiModeActivatorListener;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.MultiModeActivatorBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TuyaBindOperator {
    private final static String TAG = "TuyaBindOperator";
    /**
     * Created eagerly; every caller shares this instance and its fields, so only one bind can be
     * in progress at a time.
     */
    private static final TuyaBindOperator instance = new TuyaBindOperator();
    /**
     * The value 120 is passed to setTimeOut on both the AP and the camera activator builders.
     */
    private final int timeoutSeconds = 60 * 2;
    /**
     * Set by stopBind. It is cleared when a bind starts and in resetBindState, and the async steps
     * check it so they can report step -1 instead of going on.
     */
    private boolean cancelled = false;
    private AccessPoint homeAp;
    private AccessPoint deviceHotSpot;
    private IBindDeviceCallback callback = null;
    /**
     * In startBindWithType, 1 selects the camera path and any other value selects AP config. In
     * startBindWithDevice it holds the device's config type, and only 2 goes further.
     */
    private int bindType;
    /**
     * Captured in onTokenReceived before the phone switches to the device hotspot, so
     * retryLastWifi knows which network to reconnect.
     */
    private WifiInfo lastWifiInfo;
    /**
     * Set by the getActivatorToken callbacks and read later by configDeviceWifi and by the camera
     * builder.
     */
    private String token;
    /**
     * 1 means idle and 2 means an AP activator has been started. configDeviceWifi returns early
     * while it is 2, and resetBindState sets it back to 1. It is volatile so writes are visible to
     * the callbacks that read it.
     */
    private volatile int configState = 1;
    /**
     * When true, a non-connected Wi-Fi event, or any call to retryLastWifi, tries to reconnect
     * lastWifiInfo.
     */
    private boolean needRestoreWifi = false;
    /**
     * One-shot retry flag. enableDeviceWifi sets it, and the first connected event on a network
     * other than the hotspot uses it up by trying the hotspot once more.
     */
    private boolean needConnectDeviceWifi = false;
    /**
     * Guards initHome so that only one login and home load runs at a time. The result handlers or
     * resetInitHome clear it.
     */
    private volatile boolean initHomeRunning = false;
    /**
     * Only startBindWithHotspot sets this to true. While it is false, requestActivatorToken and
     * onWifiChanged return without acting.
     */
    private boolean binding = false;
    private boolean keepDeviceWifi = false;
    /**
     * Marks that configDeviceWifi was called before the phone was on the hotspot, so
     * onDeviceWifiConnected must call it again once it is.
     */
    private boolean needAutoConfig = false;
    /**
     * Recomputed on every Wi-Fi event. configDeviceWifi will not start the activator unless this
     * is true.
     */
    private boolean inDeviceWifi = false;

    private TuyaBindOperator() {
    }

    public static TuyaBindOperator getInstance() {
        return instance;
    }

    public void startBindWithHotspot(AccessPoint ssidInfo, AccessPoint deviceSsid, boolean keepDeviceWifi, AIotConfigDevice configDevice, IBindDeviceCallback callback) {
        // With no callback the whole request is dropped and nothing is reported.
        if (callback == null) {
            return;
        }
        this.deviceHotSpot = deviceSsid;
        this.homeAp = ssidInfo;
        this.callback = callback;
        cancelled = false;
        binding = true;
        // The rest of the flow runs in onInitHomeResult once a home is known, which may happen
        // right away if a home is already loaded.
        ensureHomeAsync(result -> onInitHomeResult(keepDeviceWifi, configDevice, result));
    }

    private void onInitHomeResult(boolean keepDeviceWifi, AIotConfigDevice configDevice, Boolean result) {
        // A failed home load ends the bind with error 9999. A stopBind that arrives while the home
        // is loading is reported as step -1 instead.
        if (!result) {
            onBindError(9999, "ensureHasInitialHome failed!");
            return;
        }
        if (cancelled) {
            notifyStep(-1);
            return;
        }
        this.keepDeviceWifi = keepDeviceWifi;
        // Config type 3 uses BLE. Any other type, or a null device, takes the AP token path with
        // the current home id.
        if (configDevice != null && configDevice.getConfigType() == 3) {
            startBleBind(configDevice);
        } else {
            requestActivatorToken(TuyaAccountManager.getInstance().getDeviceManager().getHomeId());
        }
    }

    public void stopBind() {
        // The callback is cleared first, so the stop and reset below report nothing. cancelled is
        // set after resetBindState because resetBindState sets it back to false; in the reverse
        // order, the pending steps would not see the cancel.
        callback = null;
        resetBindState();
        cancelled = true;
        if (cameraActivator != null) {
            cameraActivator.stop();
            cameraActivator.onDestroy();
        }
        if (activator != null) {
            activator.stop();
            activator.onDestroy();
            LogUtil.d("stop bind task", LogPath.tuyaDir);
        }
    }

    /**
     * @param ssidInfo      当前wifi
     * @param deviceSsid    硬件wifi热点
     * @param activatorType 0 wifi方式
     */
    public void startBindWithType(AccessPoint ssidInfo, AccessPoint deviceSsid, int activatorType, IBindDeviceCallback callback) {
        // This does not make sure a home exists and does not fetch a token. It reuses the token
        // field from an earlier request, and an empty token makes configDeviceWifi report step -1.
        this.homeAp = ssidInfo;
        this.deviceHotSpot = deviceSsid;
        this.callback = callback;
        cancelled = false;
        bindType = activatorType;
        if (bindType == 1) {
            //摄像头
            startCameraBind();
        } else {
            configDeviceWifi(token);
        }
    }

    public void startBindWithDevice(AccessPoint ssidInfo, AIotConfigDevice device, IBindDeviceCallback callback) {
        this.homeAp = ssidInfo;
        this.callback = callback;
        cancelled = false;
        // For any config type other than 2, the method only stores these fields and returns.
        bindType = device.getConfigType();
        if (bindType == 2) {
            ensureHomeAsync(result -> onHomeReadyForDevice(device, result));
        }
    }

    private void onHomeReadyForDevice(AIotConfigDevice device, Boolean result) {
        if (!result) {
            onBindError(9999, "ensureHasInitialHome failed!");
            return;
        }
        if (cancelled) {
            notifyStep(-1);
            return;
        }
        if (result) {
            // A null SDK activator is reported as error -1. On success the token is kept in the
            // field as well as passed to the multi-mode activator.
            ITuyaDeviceActivator sdkActivator = TuyaHomeSdk.getActivatorInstance();
            if (sdkActivator == null) {
                onBindError(-1, "activatorInstance is null!");
                return;
            }
            long homeId = TuyaAccountManager.getInstance().getDeviceManager().getHomeId();
            sdkActivator.getActivatorToken(homeId, new ITuyaActivatorGetToken() {
                @Override
                public void onSuccess(String activatorToken) {
                    token = activatorToken;
                    startMultiModeBind(device, activatorToken);
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    onBindError(9998, " getActivatorToken error , s = " + errorCode + " , s1 = " + errorMsg);
                }
            });
        }
    }

    public void startBindDefault(AccessPoint ssidInfo, AccessPoint deviceSsid, IBindDeviceCallback callback) {
        // Type 0 is not 1, so this always takes the AP config path in startBindWithType.
        startBindWithType(ssidInfo, deviceSsid, 0, callback);
    }

    public void ensureHome() {
        ensureHomeWithFlag(false);
    }

    public void ensureHomeWithFlag(boolean ensureLogin) {
        // Fire-and-forget. runSync is false, so if an init is already running this call is dropped
        // and does not wait for its result.
        initHome(ensureLogin, false, null);
    }

    public void ensureHomeWithCallback(boolean ensureLogin, Consumer<Boolean> callback) {
        TuyaDeviceManager deviceManager = TuyaAccountManager.getInstance().getDeviceManager();
        if (deviceManager != null) {
            HomeBean homeBean = deviceManager.getHomeBean();
            // A loaded home with a nonzero id short-circuits. The callback gets true on the
            // calling thread, and no login is done.
            if (homeBean != null && homeBean.getHomeId() != 0L) {
                notifyConsumer(callback, true);
                return;
            }
        }
        initHome(ensureLogin, true, callback);
    }

    public void ensureHomeAsync(Consumer<Boolean> callback) {
        ensureHomeWithCallback(false, callback);
    }

    public void initHome(boolean ensureLogin, boolean runSync, Consumer<Boolean> callback) {
        // Double-checked guard: a fast volatile read, then a recheck under the class lock, so only
        // one caller can set the flag. A caller that loses, with runSync, parks its callback in
        // the single pendingInitCallback slot. For example, if A and B call ensureHomeAsync with
        // no home loaded, A starts the login and B waits; both then get A's result. A third caller
        // C would replace B, and B would never be called.
        if (initHomeRunning) {
            if (runSync) {
                pendingInitCallback = callback;
            }
            LogUtil.e("tuya is on init home return", LogPath.tuyaDir);
            return;
        }
        synchronized (TuyaBindOperator.class) {
            if (initHomeRunning) {
                if (runSync) {
                    pendingInitCallback = callback;
                }
                LogUtil.e("tuya is on init home return", LogPath.tuyaDir);
                return;
            }
            initHomeRunning = true;
        }
        LogUtil.e("tuya start initHome ensureLogin " + ensureLogin, LogPath.tuyaDir);
        TuyaAccountManager.getInstance().login(result -> onLoginResult(callback, ensureLogin, result));
    }

    /**
     * ensureLogin is passed on to setMarkToCheckUselessDevice before the home is loaded. The home
     * load's result, not the login's, is what the consumers receive.
     */
    private void onLoginResult(Consumer callback, boolean ensureLogin, Boolean initHomeResult) {
        if (initHomeResult) {
            TuyaDeviceManager deviceManager = TuyaAccountManager.getInstance().getDeviceManager();
            if (deviceManager == null) {
                initHomeRunning = false;
                onHomeInitFailed(callback, "ensureLogin success but deviceManager is null!");
                return;
            }
            deviceManager.setMarkToCheckUselessDevice(ensureLogin);
            deviceManager.loadCurrentHome(homeResult -> onHomeInitResult(callback, homeResult));
        } else {
            onHomeInitFailed(callback, "ensureLogin failed!");
        }
    }

    private void onHomeInitResult(Consumer callback, Boolean homeResult) {
        // The flag is cleared before notifying, so a consumer that calls initHome again starts a
        // new run instead of being parked.
        initHomeRunning = false;
        notifyConsumer(callback, homeResult);
        notifyPendingInit(homeResult);
    }

    private void onHomeInitFailed(Consumer<Boolean> callback, String msg) {
        // This also ends any active bind with error 9999, through onBindError, which resets the
        // bind state and drops the bind callback.
        onBindError(9999, msg);
        initHomeRunning = false;
        notifyConsumer(callback, false);
        notifyPendingInit(false);
    }

    private void notifyPendingInit(boolean result) {
        // Only one waiter is held. It is notified once and then cleared.
        if (pendingInitCallback != null) {
            notifyConsumer(pendingInitCallback, result);
            pendingInitCallback = null;
        }
    }

    private Consumer<Boolean> pendingInitCallback;

    /**
     * step 1. 获取激活token
     */
    private void requestActivatorToken(long homeId) {
        LogUtil.e("----- getActivatorToken , homeId = " + homeId, LogPath.tuyaDir);
        // A cancel is reported as step -1, while a call made after the bind has ended (binding
        // false) is ignored. A null SDK activator also returns with only a log entry, so the
        // caller hears nothing.
        if (cancelled) {
            notifyStep(-1);
            return;
        }
        if (!binding) {
            LogUtil.e("---- getActivatorToken stop is not bindding task , return", LogPath.tuyaDir);
            return;
        }
        ITuyaDeviceActivator sdkActivator = TuyaHomeSdk.getActivatorInstance();
        if (sdkActivator == null) {
            LogUtil.e("---- TuyaHomeSdk.getActivatorInstance() is null , return", LogPath.tuyaDir);
            return;
        }
        sdkActivator.getActivatorToken(homeId, new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String activatorToken) {
                LogUtil.e("getActivatorToken succ", LogPath.tuyaDir);
                token = activatorToken;
                onTokenReceived();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                onBindError(9998, " getActivatorToken error , s = " + errorCode + " , s1 = " + errorMsg);
            }
        });
    }

    private void onTokenReceived() {
        // The current network is saved before the phone is moved to the hotspot; this is the
        // network that retryLastWifi later restores.
        lastWifiInfo = WifiAdmin.getCurrentWifiInfo();
        if (callback != null) {
            // Step 1 carries the activation token to the caller.
            callback.onStep(1, token);
        }
        // The listener is registered before the hotspot connect starts, so the connect event that
        // follows reaches onWifiChanged.
        WifiAdmin.setOnConnectWifiChangeListener(info -> onWifiChanged(info));
        // With keepDeviceWifi, the phone stays on its current network, no hotspot connect is made,
        // and no retry is armed.
        if(keepDeviceWifi){
            //跳过连接设备wifi
            needConnectDeviceWifi = false;
        }else {
            enableDeviceWifi();
        }
    }

    private void onWifiChanged(NetworkInfo info) {
        if (!binding) {
            LogUtil.e("---- onWifiChange , but is not binding work : " + info.getState(), LogPath.tuyaDir);
            return;
        }
        // inDeviceWifi resets on each event. It is true when there is no hotspot to match;
        // otherwise it stays false until onDeviceWifiConnected sees the hotspot SSID.
        inDeviceWifi = deviceHotSpot == null;
        if (info != null && info.getState().equals(NetworkInfo.State.CONNECTED)) {
            onDeviceWifiConnected();
        } else {
            // Disconnect and other non-connected states only matter here if a restore of the
            // earlier Wi-Fi is pending.
            if (needRestoreWifi) {
                retryLastWifi();
            }
        }
    }

    private void onDeviceWifiConnected() {
        if (deviceHotSpot == null) {
            LogUtil.e("---- onWifiConnected return, deviceHotSpot is null", LogPath.tuyaDir);
            return;
        }
        WifiInfo currWifiInfo = WifiAdmin.getCurrentWifiInfo();
        LogUtil.e("---- onWifiChange , 连接到wifi currWifiInfo = " + currWifiInfo + " needConnectDeviceWifi: " + needConnectDeviceWifi + " needAutoConfig:" + needAutoConfig, LogPath.tuyaDir);
        // The phone counts as being on the hotspot if the SSID matches, or if the app is in the
        // background without background location permission, in which case it is treated as on the
        // hotspot as well. A pending needAutoConfig then triggers the AP activation.
        if (currWifiInfo != null && (WifiAdmin.isSameSsid(currWifiInfo.getSSID(), deviceHotSpot.getSsid()) || isBackgroundLocationDenied())) {
            needConnectDeviceWifi = false;
            inDeviceWifi = true;
            if (needAutoConfig) {
                configDeviceWifi(token);
            }
        } else {
            // On a connected network that is not the hotspot, the flag allows one retry of the
            // hotspot connect per enableDeviceWifi call.
            if (needConnectDeviceWifi) {
                needConnectDeviceWifi = false;
                WifiAdmin.connectWifi(deviceHotSpot.getScanResult(), deviceHotSpot.getPwd());
            }
        }
    }

    private boolean isBackgroundLocationDenied() {
        // Returns true only when the app is in the background and ACCESS_BACKGROUND_LOCATION has
        // not been granted.
        if (AppUtil.isAppForeground(LibApp.getContext())) {
            return false;
        }
        if (!PermissionUtil.allPermissionsGranted("android.permission.ACCESS_BACKGROUND_LOCATION")) {
            LogUtil.e("---- app is background ,but backgroud location permission is define", LogPath.tuyaDir);
            return true;
        }
        return false;
    }

    private void enableDeviceWifi() {
        // The flag is set before connecting so the resulting connected event can retry once if the
        // phone lands on another network.
        needConnectDeviceWifi = true;
        boolean result = WifiAdmin.connectWifi(deviceHotSpot.getScanResult(), deviceHotSpot.getPwd());
        LogUtil.e("---- enableDeviceWifi reuslt: " + result, LogPath.tuyaDir);
        if (callback != null) {
            // Step 2 carries the boolean returned by WifiAdmin.connectWifi.
            callback.onStep(2, result);
        }
    }

    /**
     * The reconnect runs on an IO thread. A failed attempt leaves needRestoreWifi true, so
     * the next non-connected Wi-Fi event tries again.
     */
    private void retryLastWifi() {
        // The check runs on the caller's thread, so a later reset of needRestoreWifi does not
        // cancel a reconnect that is already queued.
        if (lastWifiInfo != null && needRestoreWifi) {
            ThreadUtil.runOnIo(new Runnable() {
                @Override
                public void run() {
                    boolean result = WifiAdmin.enableLastWifi(lastWifiInfo);
                    needRestoreWifi = !result;
                    LogUtil.logToFile("连接上一次wifi " + lastWifiInfo + " , " + (result ? "成功" : "失败"), LogPath.tuyaDir);
                }
            });
        }
    }

    /**
     * The running SDK activators are kept here so a new start, stopBind and onBindError can stop
     * them.
     */
    ITuyaActivator activator;
    ITuyaCameraDevActivator cameraActivator;
    /**
     * Holds the MAC read subscription started in resolveMacAndNotify, so it can be disposed after
     * the first non-empty MAC or an error.
     */
    Disposable macDisposable;

    private void configDeviceWifi(String token) {
        // Gates in order: the token must be non-empty, no activator may already be running
        // (configState 2), the phone must be on the hotspot SSID, and inDeviceWifi must be true. A
        // failed Wi-Fi gate sets needAutoConfig so that onDeviceWifiConnected retries.
        if (TextUtils.isEmpty(token)) {
            notifyStep(-1);
            return;
        }
        if (cancelled) {
            notifyStep(-1);
        }
        if (configState == 2) {
            LogUtil.logToFile("----configDeviceWifi ing... return ", LogPath.tuyaDir);
            return;
        }
        WifiInfo currWifiInfo = WifiAdmin.getCurrentWifiInfo();
        LogUtil.e("---- configDeviceWifi , currWifiInfo = " + currWifiInfo + " needConnectDeviceWifi: " + needConnectDeviceWifi, LogPath.tuyaDir);
        if (currWifiInfo != null && deviceHotSpot != null && WifiAdmin.isSameSsid(currWifiInfo.getSSID(), deviceHotSpot.getSsid())) {
            // The SSID matches, but no Wi-Fi event has confirmed the hotspot yet, so the call
            // waits for onDeviceWifiConnected.
            if (!inDeviceWifi) {
                LogUtil.e("---- configDeviceWifi return, is not in deviceWifi", LogPath.tuyaDir);
                needAutoConfig = true;
                return;
            }
            needAutoConfig = false;
            // configState is set before the builder is made, so calls that arrive from Wi-Fi
            // events in the meantime return early.
            configState = 2;
            LogUtil.logToFile("configDeviceWifi ---- " + homeAp.getSsid() + " " + deviceHotSpot.getSsid(), LogPath.tuyaDir);
            try {
                // TY_AP mode sends the home network's SSID and password to the device over its own
                // hotspot, with the shared token and timeout.
                ActivatorBuilder builder = new ActivatorBuilder()
                        .setContext(CommSdkInit.getAppContext())
                        .setSsid(homeAp.getSsid())
                        .setPassword(homeAp.getPwd())
                        .setActivatorModel(ActivatorModelEnum.TY_AP)
                        .setTimeOut(timeoutSeconds)
                        .setToken(token)
                        .setListener(new ITuyaSmartActivatorListener() {
                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                LogUtil.logToFile("ITuyaSmartActivatorListener onError , errorCode= " + errorCode + " , errorMsg = " + errorMsg, LogPath.tuyaDir);
                                // The SDK string code is mapped to an int through TuyaErrorUtils,
                                // and the mapped description goes to the caller as an extra
                                // argument.
                                int code = TuyaErrorUtils.toErrorCode(errorCode);
                                String desc = TuyaErrorUtils.getErrorId(errorCode, errorMsg);
                                onBindError(code, errorMsg, desc);
                            }

                            @Override
                            public void onActiveSuccess(DeviceBean devResp) {
                                LogUtil.logToFile("ITuyaSmartActivatorListener onActiveSuccess , devResp = " + GsonUtil.toJson(devResp), LogPath.tuyaDir);
                                TuyaDeviceManager deviceManager = TuyaAccountManager.getInstance().getDeviceManager();
                                if (deviceManager == null) {
                                    Log.e(TAG, "binding... but deviceManager is null!");
                                    return;
                                }
                                // The device gets a MAC first, if one can be found, and is then
                                // added to the manager; the home is reloaded before success is
                                // reported.
                                resolveMacAndNotify(devResp, updatedDevice -> saveDevice(deviceManager, updatedDevice));
                            }

                            private void saveDevice(TuyaDeviceManager deviceManager, DeviceBean updatedDevice) {
                                deviceManager.addDevice(updatedDevice);
                                deviceManager.setMarkToCheckUselessDevice(false);
                                deviceManager.loadCurrentHome(result -> onDeviceSaved(updatedDevice, result));
                            }

                            private void onDeviceSaved(DeviceBean updatedDevice, Boolean loadHomeResult) {
                                // Success is reported whether the home reload succeeded or failed.
                                onBindSuccess(updatedDevice);
                            }

                            @Override
                            public void onStep(String step, Object data) {
                                LogUtil.e("ITuyaSmartActivatorListener onStep , step = " + step + " , data = " + GsonUtil.toJson(data), LogPath.tuyaDir);
                                // Only the SDK steps device_find and device_bind_success reach the
                                // caller, as steps 3 and 4; other steps are only logged.
                                if ("device_find".equals(step)) {
                                    notifyStep(3);
                                } else if ("device_bind_success".equals(step)) {
                                    notifyStep(4);
                                } else {
                                    LogUtil.e("ITuyaSmartActivatorListener onStep , not callback !!!!", LogPath.tuyaDir);
                                }
                            }
                        });
                // Any earlier AP or camera activator is stopped before a new one is created.
                if (activator != null) {
                    activator.stop();
                }
                if (cameraActivator != null) {
                    cameraActivator.stop();
                }
                ITuyaDeviceActivator sdkActivator = TuyaHomeSdk.getActivatorInstance();
                if (sdkActivator == null) {
                    onBindError(-1, "activatorInstance is null!");
                    return;
                }
                activator = sdkActivator.newActivator(builder);
                activator.start();
                // Two timers start with the activator: at 10 seconds the phone starts steering
                // back to its earlier network, and at 60 seconds it checks again.
                scheduleLastWifiRestore();
                scheduleDelayCheck();
            } catch (Exception e) {
                e.printStackTrace();
                onBindError(-1, "configDeviceWifi exception");
            }
        } else {
            LogUtil.logToFile("---- currWifi is not deviceHotSpot ", LogPath.tuyaDir);
            needAutoConfig = true;
        }
    }

    private void startCameraBind() {
        TuyaCameraActivatorBuilder builder = new TuyaCameraActivatorBuilder()
                .setContext(LibApp.getContext())
                .setSsid(homeAp.getSsid())
                .setPassword(homeAp.getPwd())
                .setToken(token)
                .setTimeOut(timeoutSeconds)
                .setListener(new ITuyaSmartCameraActivatorListener() {
                    @Override
                    public void onQRCodeSuccess(String qrcodeUrl) {
                        if (callback != null) {
                            callback.onStep(6, qrcodeUrl);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        LogUtil.i("CameraQrScanAvtivity", "配网失败 onError: " + errorCode + " errorMsg: " + errorMsg);
                        int code = TuyaErrorUtils.toErrorCode(errorCode);
                        String desc = TuyaErrorUtils.getErrorId(errorCode, errorMsg);
                        onBindError(code, errorMsg, desc);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        LogUtil.e("onActiveSuccess: " + GsonUtil.toJson(devResp), LogPath.tuyaDir);
                        TuyaDeviceManager deviceManager = TuyaAccountManager.getInstance().getDeviceManager();
                        if (deviceManager == null) {
                            Log.e(TAG, "binding... but deviceManager is null!");
                            return;
                        }
                        deviceManager.addDevice(devResp);
                        deviceManager.setMarkToCheckUselessDevice(false);
                        deviceManager.loadCurrentHome(result -> onDeviceSaved(devResp, result));
                    }

                    private void onDeviceSaved(DeviceBean devResp, Boolean loadHomeResult) {
                        onBindSuccess(devResp);
                    }
                });

        if (activator != null) {
            activator.stop();
        }
        if (cameraActivator != null) {
            cameraActivator.stop();
        }
        ITuyaDeviceActivator sdkActivator = TuyaHomeSdk.getActivatorInstance();
        if (sdkActivator == null) {
            onBindError(-1, "activatorInstance is null!");
            return;
        }
        cameraActivator = sdkActivator.newCameraDevActivator(builder);
        // The QR code is requested before the activator starts.
        cameraActivator.createQRCode();
        cameraActivator.start();
    }

    private void startMultiModeBind(AIotConfigDevice configDevice, String token) {
        MultiModeActivatorBean multiModeActivatorBean = new MultiModeActivatorBean();
        multiModeActivatorBean.deviceType = configDevice.getDeviceType();
        multiModeActivatorBean.uuid = configDevice.getUuid();
        // The device's address fills both the address and mac fields of the bean.
        multiModeActivatorBean.address = configDevice.address;
        multiModeActivatorBean.mac = configDevice.address;
        multiModeActivatorBean.ssid = homeAp.getSsid();
        multiModeActivatorBean.pwd = homeAp.getPwd();
        multiModeActivatorBean.token = token;
        multiModeActivatorBean.homeId = TuyaAccountManager.getInstance().getDeviceManager().getHomeId();
        // The timeout is set directly on the bean here instead of from timeoutSeconds.
        multiModeActivatorBean.timeout = 120000;
        TuyaHomeSdk.getActivator().newMultiModeActivator().startActivator(multiModeActivatorBean, new IMultiModeActivatorListener() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                TuyaDeviceManager deviceManager = TuyaAccountManager.getInstance().getDeviceManager();
                if (deviceManager == null) {
                    Log.e(TAG, "binding... but deviceManager is null!");
                    return;
                }
                LogUtil.e("onActiveSuccess " + GsonUtil.toJson(deviceBean), LogPath.tuyaDir);
                deviceManager.addDevice(deviceBean);
                deviceManager.setMarkToCheckUselessDevice(false);
                deviceManager.loadCurrentHome(result -> onDeviceSaved(deviceBean, result));
            }

            private void onDeviceSaved(DeviceBean devResp, Boolean loadHomeResult) {
                onBindSuccess(devResp);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, Object handle) {
                LogUtil.logToFile("ble配网失败 onError: " + errorCode + " errorMsg: " + errorMsg+" gson:"+GsonUtil.toJson(handle), LogPath.tuyaDir);
                onBindError(errorCode, errorMsg);
            }
        });
    }

    private void startBleBind(AIotConfigDevice configDevice) {
        Map<String, Object> config = new HashMap<>();
        // The config map holds one entry, deviceType config_type_single, passed to startBleConfig
        // together with the home id and the device uuid.
        config.put("deviceType", "config_type_single");
        TuyaHomeSdk.getBleManager().startBleConfig(
                TuyaAccountManager.getInstance().getDeviceManager().getHomeId(),
                configDevice.getUuid(),
                config,
                new ITuyaBleConfigListener() {
                    @Override
                    public void onSuccess(DeviceBean deviceBean) {
                        TuyaDeviceManager deviceManager = TuyaAccountManager.getInstance().getDeviceManager();
                        if (deviceManager == null) {
                            Log.e(TAG, "binding... but deviceManager is null!");
                            return;
                        }
                        LogUtil.e("onActiveSuccess " + GsonUtil.toJson(deviceBean), LogPath.tuyaDir);
                        deviceManager.addDevice(deviceBean);
                        deviceManager.setMarkToCheckUselessDevice(false);
                        deviceManager.loadCurrentHome(result -> onDeviceSaved(deviceBean, result));
                    }

                    private void onDeviceSaved(DeviceBean devResp, Boolean loadHomeResult) {
                        onBindSuccess(devResp);
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg, Object handle) {
                        int code = TuyaErrorUtils.toErrorCode(errorCode);
                        LogUtil.logToFile("ble配网失败 onError: " + errorCode + " errorCode" + code + " errorMsg: " + errorMsg + " gson:" + GsonUtil.toJson(handle), LogPath.tuyaDir);
                        onBindError(code, errorMsg);
                    }
                });
    }

    private void onBindError(int errorCode, String info, Object... objs) {
        // Order matters: needRestoreWifi is set to true just before retryLastWifi so the reconnect
        // is queued, and resetBindState then clears it so later Wi-Fi events do not retry. A
        // failed reconnect on the IO thread sets it back to true.
        LogUtil.e("bind exception : errorCode = " + errorCode + " , info = " + info, LogPath.tuyaDir);
        needConnectDeviceWifi = false;
        needRestoreWifi = true;
        retryLastWifi();
        resetBindState();
        if (callback != null) {
            // The callback is cleared after onFail, so each bind reports one failure and later
            // errors in the same bind are silent.
            callback.onFail(errorCode, info, objs);
            callback = null;
        }
        if (activator != null) {
            activator.stop();
            activator.onDestroy();
        }
    }

    private void resetBindState() {
        // The token, lastWifiInfo, keepDeviceWifi, inDeviceWifi and the activator references are
        // left as they are. The 60-second check is cancelled here.
        configState = 1;
        cancelled = false;
        needRestoreWifi = false;
        needConnectDeviceWifi = false;
        binding = false;
        needAutoConfig = false;
        cancelDelayCheck();
    }

    private void onBindSuccess(DeviceBean devResp) {
        resetBindState();
        if (callback != null) {
            // The formatted MAC is sent if there is one, otherwise the device uuid; the result
            // array is [mac or uuid, devId, productId].
            String mac = MacUtils.formatMac(devResp.getMac());
            String uuid = devResp.getUuid();
            if (TextUtils.isEmpty(mac)) {
                mac = uuid;
            }
            callback.onSuccess(new Object[]{mac, devResp.getDevId(), devResp.getProductId()});
        }
    }

    private void notifyStep(int step) {
        // The message text is only logged. The caller receives just the int step, for example -1
        // for a cancel, 3 for device_find and 4 for device_bind_success.
        String msg;
        switch (step) {
            case 3:
                msg = "CODE_CONFIG_DEVICE_SUCCESS";
                break;
            case 4:
                msg = "CODE_REGISTER_DEVICE_SUCCESS";
                break;
            case 5:
                msg = "CODE_BIND_DEVICE_SUCCESS";
                break;
            case -1:
                msg = "CODE_MANUAL_STOP";
                break;
            default:
                msg = "UNKNOWN STEP";
                break;
        }
        LogUtil.e(" notifyStepInfo :  " + msg + " , step = " + step, LogPath.tuyaDir);
        if (callback != null) {
            callback.onStep(step);
        }
    }

    private void scheduleLastWifiRestore() {
        // No handle is kept for this timer, so it is not cancelled by resetBindState.
        Observable.timer(10, TimeUnit.SECONDS).subscribe(this::restoreLastWuFi);
    }

    private void restoreLastWuFi(Long second) throws Exception {
        WifiInfo currWifiInfo = WifiAdmin.getCurrentWifiInfo();
        LogUtil.e("---- config delay，need to connect lastWifi , now currWifiInfo = " + (currWifiInfo == null ? "null" : currWifiInfo.getSSID()), LogPath.tuyaDir);
        // The flag is set whether or not the network is down, so any later disconnect event also
        // tries the earlier Wi-Fi.
        needRestoreWifi = true;
        // On Android 10 (Q) and above, WifiAdmin's network callback is unregistered first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiAdmin.unregisterNetworkCallback(LibApp.getContext());
        }
        // Only when no network is usable does the phone drop the hotspot, forget its saved config
        // and reconnect; a working network is left alone.
        if (!NetUtils.isNetworkAvailable()) {
            WifiAdmin.disconnect();
            //断开并移除设备热点的网络配置，再连接上一次的wifi
            WifiConfiguration config = WifiAdmin.getConfiguration(deviceHotSpot.getSsid());
            if (config != null) {
                LogUtil.e("---- remove networkConfig " + config.networkId, LogPath.tuyaDir);
                WifiAdmin.removeNetwork(config.networkId);
            }
            retryLastWifi();
        }
    }

    private Disposable delayCheckDisposable;

    private void scheduleDelayCheck() {
        // Any earlier check is disposed first, so at most one delayed check is pending.
        cancelDelayCheck();
        delayCheckDisposable = Observable.timer(60, TimeUnit.SECONDS).subscribe(this::checkWifiDelayed);
    }

    private void checkWifiDelayed(Long second) throws Exception {
        WifiInfo currWifiInfo = WifiAdmin.getCurrentWifiInfo();
        LogUtil.e("---- config delay second check, need to connect lastWifi , now currWifiInfo = " + (currWifiInfo == null ? "null" : currWifiInfo.getSSID()), LogPath.tuyaDir);
        // Sixty seconds after start, a phone still on the hotspot is disconnected from it, and a
        // reconnect to the earlier Wi-Fi follows if no network is available.
        if (currWifiInfo != null && WifiAdmin.isSameSsid(currWifiInfo.getSSID(), deviceHotSpot.getSsid())) {
            //仍连接在设备热点上，断开并清理连接请求
            WifiAdmin.disconnect();
            WifiAdmin.unregisterNetworkCallback(LibApp.getContext());
        }
        if (!NetUtils.isNetworkAvailable()) {
            needRestoreWifi = true;
            retryLastWifi();
        }
    }

    private void cancelDelayCheck() {
        // Disposes the timer if it is still live and clears the field, so a second call does
        // nothing.
        if (delayCheckDisposable != null) {
            if (!delayCheckDisposable.isDisposed()) {
                delayCheckDisposable.dispose();
            }
            delayCheckDisposable = null;
        }
    }

    private <T> void notifyConsumer(Consumer<T> callback, T result) {
        // A null consumer is skipped, which lets the init paths pass a null callback.
        if (callback != null) {
            callback.accept(result);
        }
    }

    private void resolveMacAndNotify(DeviceBean devResp, Consumer<DeviceBean> callback) {
        // The MAC comes from the first source that has one: the activation response, then the
        // cached device with the same id, then, for category wf_sd, the delegate looked up by
        // ARouter path. Other categories go on with an empty MAC, and onBindSuccess then sends the
        // uuid.
        if (TextUtils.isEmpty(devResp.getMac())) {
            DeviceBean cache = TuyaDeviceHelper.getDeviceBeanById(devResp.getDevId());
            if (cache != null && !TextUtils.isEmpty(cache.getMac())) {
                notifyConsumer(callback, cache);
            } else {
                //读取Mac信息
                if (TextUtils.equals(devResp.getCategoryCode(), "wf_sd")) {
                    TuyaBaseManager tuyaManager = (TuyaBaseManager) ARouter.getInstance()
                            .build("/tuya_SMART_CLEAN_ROBOT/DEVICE_DELEGATE")
                            .navigation();
                    if (tuyaManager == null) {
                        // A missing delegate ends the bind with error -1 instead of saving the
                        // device without a MAC.
                        onBindError(-1, "ARouter CLEAN_ROBOT " + " TuyaBaseManager is null!");
                        return;
                    }
                    macDisposable = tuyaManager.getMacObservable(devResp).subscribe(mac -> onMacRead(devResp, callback, mac),
                            error -> onMacReadError(error));
                } else {
                    notifyConsumer(callback, devResp);
                }
            }
        } else {
            notifyConsumer(callback, devResp);
        }
    }

    private void onMacRead(DeviceBean devResp, Consumer callback, String mac) throws Exception {
        LogUtil.e("onActiveSuccess 读取mac " + mac, LogPath.tuyaDir);
        // Empty emissions are ignored and the stream keeps running. The first non-empty MAC
        // disposes the subscription and passes the updated device on.
        if (!TextUtils.isEmpty(mac)) {
            cancelMacRead();
            devResp.setMac(mac);
            notifyConsumer(callback, devResp);
        }
    }

    private void onMacReadError(Throwable throwable) throws Exception {
        // Any error from the MAC stream ends the bind with error -1.
        cancelMacRead();
        onBindError(-1, "device mac is null!");
    }

    private void cancelMacRead() {
        if (macDisposable != null) {
            if (!macDisposable.isDisposed()) {
                macDisposable.dispose();
            }
            macDisposable = null;
        }
    }

    /**
     * Tuya初始化Home状态重置
     */
    public void resetInitHome() {
        // Clears the guard so the next initHome starts a new login even if an earlier run never
        // reported back. A parked pendingInitCallback is not notified here.
        initHomeRunning = false;
    }
}
