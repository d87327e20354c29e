/*
 * Bridges the app's generic bracelet contract to the Ralvalia watch SDK, addressing every watch by
 * its MAC string. registed has to run before anything else: it stores the application context and
 * handler, sets up the preference store and BleEngine, and adds a shared connection listener. That
 * listener, and the per-login listener that connect creates, both report status through
 * notifyConnectStatus to the callbacks kept per BleDevice in mStatusCallbackList. Config,
 * notification, dial and sync requests go to DeviceManager's WatchDevice for the MAC or to the
 * PushConfigHelper, NotificationManager, SportManager and SyncDataHelper helpers, and their
 * asynchronous results are turned into the contract's callback types. OtaManager's per-MAC OTA
 * flag mutes connection events, refuses config pushes and syncs, and makes the watch count as
 * connected while an update runs.
 */
package com.lanmenix.iot.bracelet.ralvalia;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.lanmenix.iot.bracelet.contract.IBraceletContract;
import com.lanmenix.iot.bracelet.contract.configs.DialPlateConfig;
import com.lanmenix.iot.bracelet.contract.configs.PullDataConfig;
import com.lanmenix.iot.bracelet.contract.configs.SwitchConfig;
import com.lanmenix.iot.bracelet.contract.model.DeviceDialsInfo;
import com.lanmenix.iot.bracelet.ralvalia.callback.OnRalvaliaDeviceListener;
import com.lanmenix.iot.bracelet.ralvalia.manager.NotificationManager;
import com.lanmenix.iot.bracelet.ralvalia.manager.OtaManager;
import com.lanmenix.iot.bracelet.ralvalia.manager.SportManager;
import com.lanmenix.iot.bracelet.ralvalia.model.PrefsDevice;
import com.lanmenix.iot.bracelet.ralvalia.model.PrefsEngine;
import com.lanmenix.iot.bracelet.ralvalia.utils.DeviceLogFilterUtil;
import com.lanmenix.iot.bracelet.ralvalia.utils.FwUtils;
import com.lanmenix.iot.bracelet.ralvalia.utils.PushConfigHelper;
import com.lanmenix.iot.bracelet.ralvalia.utils.RySportUtil;
import com.lanmenix.iot.bracelet.ralvalia.utils.SyncDataHelper;
import com.lanmenix.iot.common.BaseDeviceManager;
import com.lanmenix.iot.common.IHealthDeviceDelegate;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.ISyncDataCallback;
import com.lanmenix.iot.common.callback.IConnectCallback;
import com.lanmenix.iot.common.callback.IDataResultCallback;
import com.lanmenix.iot.common.callback.IFirmwareVersionCallback;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.callback.IStatusCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.cmd.HealthDataSyncCmd;
import com.lanmenix.iot.common.config.IConfig;
import com.lanmenix.iot.common.device.DeviceAuthCodeEventData;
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
import com.lanmenix.iot.common.model.DeviceCertifications;
import com.lanmenix.iot.common.model.DoNotDisturb;
import com.lanmenix.iot.common.model.DrinkWaterReminderBean;
import com.lanmenix.iot.common.model.HeartCheckBean;
import com.lanmenix.iot.common.model.IData;
import com.lanmenix.iot.common.model.IotConfigBean;
import com.lanmenix.iot.common.model.IotConfigsBean;
import com.lanmenix.iot.common.model.IotControlBean;
import com.lanmenix.iot.common.model.LongSit;
import com.lanmenix.iot.common.model.MessageNotification;
import com.lanmenix.iot.common.model.SystemTimeConfig;
import com.lanmenix.iot.common.model.Units;
import com.lanmenix.iot.common.model.UpHandGesture;
import com.lanmenix.iot.common.model.dials.DiaStyleModel;
import com.lanmenix.iot.common.model.dials.ServerFace;
import com.lanmenix.iot.common.model.dials.ServerFaceBean;
import com.lanmenix.iot.common.model.health.SportInfoForDevice;
import com.lanmenix.iot.common.model.sport.SportListConfig;
import com.lanmenix.iot.common.model.sport.SportModeSort;
import com.lanmenix.iot.common.sevice.MusicMsgBean;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.ralvalia.ble.common.device.OnBindListener;
import com.ralvalia.ble.common.device.OnDataSyncListener;
import com.ralvalia.ble.common.model.entity.DeviceActivities;
import com.ralvalia.ble.common.model.entity.DeviceProperty;
import com.ralvalia.ble.common.model.entity.RalvaliaDeviceBindInfo;
import com.ralvalia.ble.connector.BleEngine;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.error.ServerError;
import com.ralvalia.ble.connector.handler.BleHandler;
import com.ralvalia.ble.connector.log.BleLogCallback;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.connector.utils.ExceptionUtils;
import com.ralvalia.watch.adapter.device.WatchDevice;
import com.ralvalia.watch.adapter.model.entity.DeviceDataSet;
import com.ralvalia.watch.adapter.model.entity.DeviceSurfaceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Device manager for Ralvalia watches. It adapts the generic device contract to the Ralvalia BLE SDK,
 * keyed by MAC address. Most operations are skipped or reported differently while an OTA runs on
 * the same MAC.
 */
public class RalvaliaWatchDMImpl extends BaseDeviceManager<BleDevice> implements IBraceletContract {
    private final String tag = "RalvaliaWatchDMImpl";
    /**
     * Last charge time from the most recent successful getDeviceProperty in fetchDeviceInfo. It is
     * reset to 0 there when the watch reports no positive value, and startSyncData's parser reads
     * it at parse time, so a sync uses whatever the latest fetch left behind.
     */
    private long chargeTime;
    /**
     * Shared listener, added once in registed. Each event is passed to the per-device status
     * callbacks only while no OTA is active on that MAC, so connection changes during an update
     * never reach the app through this path.
     */
    private OnRalvaliaDeviceListener deviceListener = new OnRalvaliaDeviceListener() {
        @Override
        public void onConnected(String mac) {
            BleLogger.i(
                    tag,
                    "DeviceConnectListener onConnecting:" + mac);
            // The SDK's onConnected maps to CONNECTING, onDisconnected to CONNECTED and
            // onConnectFailed to DISCONNECTED. The per-login listener in connect uses the same
            // first two pairs, so change both together or the app will see different states
            // depending on which listener fires.
            if (!OtaManager.getInstance().isOta(mac)) {
                notifyConnectStatus(mac, ConnectStatus.CONNECTING);
            }
        }

        @Override
        public void onDisconnected(String mac) {
            BleLogger.i(
                    tag,
                    "DeviceConnectListener onLoginSuccess:" + mac);
            if (!OtaManager.getInstance().isOta(mac)) {
                notifyConnectStatus(mac, ConnectStatus.CONNECTED);
            }
        }

        @Override
        public void onConnectFailed(String mac, BleError error) {
            BleLogger.e(
                    tag,
                    "DeviceConnectListener onDisconnected:" + mac + " " + error);
            if (!OtaManager.getInstance().isOta(mac)) {
                notifyConnectStatus(mac, ConnectStatus.DISCONNECTED);
            }
        }

        @Override
        public void onDisconnectFailed(String mac, BleError error) {
            BleLogger.e(
                    tag,
                    "DeviceConnectListener onFailure:" + mac + " " + error);
            if (!OtaManager.getInstance().isOta(mac)) {
                // Codes that isRebindError groups as rebind errors get their own status, so the
                // app can tell them apart from an ordinary CONNECT_FAIL.
                if (isRebindError(error)) {
                    notifyConnectStatus(mac, ConnectStatus.DEVICE_IN_REBIND_MODE);
                } else {
                    notifyConnectStatus(mac, ConnectStatus.CONNECT_FAIL);
                }
            }
        }
    };

    /**
     * The contract overrides in this block only delegate to the public helper methods further
     * down, where the real work and the OTA checks live.
     */
    @Override
    public boolean autoConnectDevice(BleDevice device, IConnectCallback connectCallback) {
        return autoConnect(device, connectCallback);
    }

    /**
     * disconnectDevice2 performs a full unbind through unbindDevice5, which also deletes synced
     * data. disconnectDevice below only logs out of the SDK session.
     */
    @Override
    public void disconnectDevice2(BleDevice device, IUnbindCallback unbindCallback) {
        unbindDevice5(device, unbindCallback);
    }

    @Override
    public boolean connectDevice(BleDevice device, IConnectCallback connectCallback) {
        return connect(device, connectCallback);
    }

    @Override
    public void disconnectDevice(BleDevice device, IUnbindCallback unbindCallback) {
        disconnect(device, unbindCallback);
    }

    @Override
    public void dumpDevice(BleDevice device, String logFileFolder, IResultCallback callback) {
        dumpLog(device, logFileFolder, callback);
    }

    @Override
    public void getFirmwareVersion(BleDevice device, IFirmwareVersionCallback callback) {
        fetchFirmwareVersion(device, callback);
    }

    @Override
    public boolean isDeviceConnected(BleDevice device) {
        return isConnected(device);
    }

    @Override
    public boolean startOta(BleDevice device, File otaFile, IOTACallback otaCallback) {
        return startOtaTask(device, otaFile, otaCallback);
    }

    @Override
    public boolean stopOta(BleDevice device) {
        return stopOtaTask(device);
    }

    /**
     * Must be called before any other method. fetchCapability and pushDialConfig read mContext,
     * and the SDK engine that every DeviceManager call goes through is set up here.
     */
    @Override
    public void registed(Context applicationContext, Handler mHandler) {
        BleLogger.i(tag, "registed");
        // Only the application context is kept, so the inherited mContext never holds an Activity
        // or any other short-lived context.
        mContext = applicationContext.getApplicationContext();
        this.mHandler = mHandler;
        PrefsEngine.init(mContext);
        // SDK log routing: verbose, debug and warn go straight to logcat. info and error are
        // joined as tag-->message and passed to LogUtil's save variants with LogPath.logDir.
        BleEngine.init(mContext, LogUtil.enabled, new BleLogCallback() {
            @Override
            public void verbose(String s, String s1) {
                Log.v(s, s1);
            }

            @Override
            public void debug(String s, String s1) {
                Log.d(s, s1);
            }

            @Override
            public void info(String s, String s1) {
                LogUtil.debugAndSave(s + "-->" + s1, LogPath.logDir);
            }

            @Override
            public void warn(String s, String s1) {
                Log.w(s, s1);
            }

            @Override
            public void error(String s, String s1) {
                LogUtil.errorAndSave(s + "-->" + s1, LogPath.logDir);
            }
        });
        // The shared listener is added here. connect additionally hands DeviceManager.login a
        // separate listener for each login attempt.
        DeviceManager.getInstance().addDeviceConnectListener(deviceListener);
    }

    @Override
    public void registerRemoteCmdHandler(BleDevice device, IRemoteCtrCmdHandler deviceCtrHandler) {
        BleLogger.i(tag, "registerRcCtlHandler:" + device.getMac());
        DeviceManager.getInstance().setRemoteCtrCmdHandler(device, deviceCtrHandler);
    }


    /**
     * Pushes a cloud dial plate rather than firmware. If the first dial is a ServerFace with a
     * target face, that face's surface is first deleted on the watch through pushServerFaces, and
     * the dial push is queued on the BLE worker thread only after the delete succeeds. Otherwise
     * the push is queued at once. A config that is not a DialPlateConfig is ignored and no
     * callback fires.
     */
    @Override
    public void startOta2(BleDevice device, IConfig cloudDialConfig, IOTACallback mIOTACallBack) {
        BleLogger.i(tag, "pushCloudDialConfig:" + device.getMac() + " " + GsonUtil.toJson(cloudDialConfig));
        if (cloudDialConfig instanceof DialPlateConfig) {
            // One task is built and reused by all three branches, so every path ends in the same
            // worker-thread push.
            Runnable pushTask = () -> pushDialConfig(device, cloudDialConfig, mIOTACallBack);
            try {
                DialPlateConfig config = (DialPlateConfig) cloudDialConfig;
                List<DiaStyleModel> dials = config.getDialPlateData();
                // Only the first dial decides whether a delete comes before the push. An empty
                // dial list throws here, and the catch below reports it as code -1.
                DiaStyleModel target = dials.get(0);
                if (target instanceof ServerFace) {
                    ServerFaceBean serverFaceBean = ((ServerFace) target).getmTargetFace();
                    if (serverFaceBean != null) {
                        pushServerFaces(device, serverFaceBean, null,
                                new IResultCallback.IResultData() {
                                    @Override
                                    public void onError(Object o) {
                                        // The delete's error code arrives boxed as an Integer and
                                        // is passed on as the OTA error. The dial push does not
                                        // run after a failed delete.
                                        mIOTACallBack.onErrorCode((Integer) o);
                                    }

                                    @Override
                                    public void onResult(Object o) {
                                        BleHandler.getWorkerHandler().post(pushTask);
                                    }
                                });
                    } else {
                        BleHandler.getWorkerHandler().post(pushTask);
                    }
                } else {
                    BleHandler.getWorkerHandler().post(pushTask);
                }
            } catch (Exception e) {
                BleLogger.e(tag, "pushDialPlate Exception:" + e.getMessage());
                if (mIOTACallBack != null) {
                    // Any exception while reading the config, such as an empty list or a failed
                    // cast, is reported to the caller as code -1.
                    mIOTACallBack.onErrorCode(-1);
                }
            }
        }
    }

    /**
     * Runs on the BLE worker thread and relays every PushConfigHelper event to the caller on the
     * UI handler. Each hop checks for a null caller callback. An exception thrown while starting
     * the push is only logged, and the caller gets no event for it.
     */
    private void pushDialConfig(BleDevice device, IConfig cloudDialConfig, IOTACallback mIOTACallBack) {
        try {
            PushConfigHelper.pushDialPlate(mContext, device.getMac(), (DialPlateConfig) cloudDialConfig, new IOTACallback() {
                @Override
                public void onStart() {
                    // Each event is posted separately to the same UI handler, so the caller
                    // receives start, stage, progress and completion in the order the helper
                    // raised them.
                    BleHandler.getUiHandler().post(() -> notifyStart(mIOTACallBack));
                }

                private static void notifyStart(IOTACallback mIOTACallBack) {
                    if (mIOTACallBack != null) {
                        mIOTACallBack.onStart();
                    }
                }

                @Override
                public void onProgress(int i) {
                    BleHandler.getUiHandler().post(() -> notifyProgress(mIOTACallBack, i));
                }

                private static void notifyProgress(IOTACallback mIOTACallBack, int percentage) {
                    if (mIOTACallBack != null) {
                        mIOTACallBack.onProgress(percentage);
                    }
                }

                @Override
                public void onComplete() {
                    BleHandler.getUiHandler().post(() -> notifyComplete(mIOTACallBack));
                }

                private static void notifyComplete(IOTACallback mIOTACallBack) {
                    if (mIOTACallBack != null) {
                        mIOTACallBack.onComplete();
                    }
                }

                @Override
                public void onStage(int i) {
                    BleHandler.getUiHandler().post(() -> notifyStage(mIOTACallBack, i));
                }

                private static void notifyStage(IOTACallback mIOTACallBack, int state) {
                    if (mIOTACallBack != null) {
                        mIOTACallBack.onStage(state);
                    }
                }

                @Override
                public void onError(int i, String s) {
                    // Only the numeric code reaches the caller; the helper's message string is
                    // dropped.
                    BleHandler.getUiHandler().post(() -> notifyErrorCode(mIOTACallBack, i));
                }

                private static void notifyErrorCode(IOTACallback mIOTACallBack, int errorCode) {
                    if (mIOTACallBack != null) {
                        mIOTACallBack.onErrorCode(errorCode);
                    }
                }
            });
        } catch (Exception e) {
            String errMsg = ExceptionUtils.getStackMessage(e);
            BleLogger.e(tag, "pushCloudDialConfig Exception:" + errMsg);
        }
    }

    /**
     * Dispatches on the runtime type of the config to the matching push or pull helper. The first
     * instanceof that matches wins, so a new type must go above any branch for a type it extends.
     * During an OTA the request is dropped and pushCallback is never called.
     */
    @Override
    public void pushDeviceConfig2(BleDevice device, IConfig deviceConfig, IPushCallback pushCallback) {
        BleLogger.i(tag, "pushDeviceConfig:" + device.getMac() + " " + GsonUtil.toJson(deviceConfig));
        if (OtaManager.getInstance().isOta(device.getMac())) {
            BleLogger.e(tag, "pushDeviceConfig isOtaNow and return");
            return;
        }
        if (deviceConfig instanceof SportModeSort) {
            PushConfigHelper.pushSportList(device.getMac(), (SportModeSort) deviceConfig, pushCallback);
        } else if (deviceConfig instanceof DialPlateConfig) {
            // dial plates are pushed through startOta2
        } else if (deviceConfig instanceof LongSit) {
            PushConfigHelper.pushLongSit(device.getMac(), (LongSit) deviceConfig, pushCallback);
        } else if (deviceConfig instanceof DoNotDisturb) {
            PushConfigHelper.pushDoNotDisturb(device.getMac(), (DoNotDisturb) deviceConfig, pushCallback);
        } else if (deviceConfig instanceof UpHandGesture) {
            PushConfigHelper.pushRaiseToWake(device.getMac(), (UpHandGesture) deviceConfig, pushCallback);
        } else if (deviceConfig instanceof GoalDomain) {
            PushConfigHelper.pushGoal(device.getMac(), (GoalDomain) deviceConfig, pushCallback);
        } else if (deviceConfig instanceof SwitchConfig) {
            PushConfigHelper.pushSwitchSetting(device.getMac(), (SwitchConfig) deviceConfig, pushCallback);
        } else if (deviceConfig instanceof Units) {
            PushConfigHelper.pushUnits(device.getMac(), (Units) deviceConfig, pushCallback);
        } else if (deviceConfig instanceof DrinkWaterReminderBean) {
            PushConfigHelper.pushDrinkWaterReminder(device.getMac(), (DrinkWaterReminderBean) deviceConfig, pushCallback);
        } else if (deviceConfig instanceof UserInfoDomain) {
            DeviceManager.getInstance().pushUserConfig(device.getMac(), (UserInfoDomain) deviceConfig, pushCallback);
        } else if (deviceConfig instanceof MusicMsgBean) {
            PushConfigHelper.pushMusic(device.getMac(), (MusicMsgBean) deviceConfig, pushCallback);
        } else if (deviceConfig instanceof HeartCheckBean) {
            PushConfigHelper.pushHeartRate(device.getMac(), (HeartCheckBean) deviceConfig, pushCallback);
        } else if (deviceConfig instanceof WeatherDomain) {
            PushConfigHelper.pushWeather(device.getMac(), (WeatherDomain) deviceConfig, pushCallback);
        } else if (deviceConfig instanceof SystemTimeConfig) {
            // The SystemTimeConfig instance carries nothing that is used here. Only the MAC is
            // passed, so PushConfigHelper.pushTime alone decides what time is sent.
            PushConfigHelper.pushTime(device.getMac(), pushCallback);
        } else if (deviceConfig instanceof IotConfigsBean) {
            PushConfigHelper.pushIotConfigMulti(device.getMac(), (IotConfigsBean) deviceConfig, pushCallback);
        } else if (deviceConfig instanceof IotConfigBean) {
            PushConfigHelper.pushIotConfigSingle(device.getMac(), (IotConfigBean) deviceConfig, pushCallback);
        } else if (deviceConfig instanceof IotControlBean) {
            PushConfigHelper.pushIotControl(device.getMac(), (IotControlBean) deviceConfig, pushCallback);
        } else if (deviceConfig instanceof PullDataConfig) {
            PushConfigHelper.pullDeviceConfig(device.getMac(), (PullDataConfig) deviceConfig, pushCallback);
        } else if (deviceConfig instanceof DeviceCertifications) {
            PushConfigHelper.pushCertifications(device.getMac(), (DeviceCertifications) deviceConfig, pushCallback);
        } else if (deviceConfig instanceof BloodOxygenCheckBen) {
            PushConfigHelper.pushSpO2AutoDetect(device.getMac(), (BloodOxygenCheckBen) deviceConfig, pushCallback);
        } else if (deviceConfig instanceof BloodOxygenCheckBen.BloodOxygenWearState) {
            PushConfigHelper.pushSpO2WearDetect(device.getMac(), (BloodOxygenCheckBen.BloodOxygenWearState) deviceConfig, pushCallback);
        } else {
            // An unrecognised config type is reported as a push error with a null MAC instead of
            // being silently ignored.
            if (pushCallback != null) {
                pushCallback.onPushError(null);
            }
        }
    }

    @Override
    public void pushMessageNotification(BleDevice device, MessageNotification notification, IPushCallback pushCallback) {
        BleLogger.i(tag, "pushDeviceNotification mac=" + device.getMac() + " type=" + notification.getType());
        // OUT_CALL and WEATHER notifications are dropped and pushCallback is not called. Both are
        // logged with the same out-call message.
        if (MessageNotification.NotificationType.OUT_CALL == notification.getType() || MessageNotification.NotificationType.WEATHER == notification.getType()) {
            //not support
            LogUtil.debugAndSave("ignore out call notification", LogPath.notificationDir);
        } else {
            // Every other type goes to NotificationManager, which receives the whole BleDevice
            // rather than just its MAC.
            NotificationManager.getInstance().pushNotification(device, notification, pushCallback);
        }
    }

    @Override
    public void pushHealthDataSync(BleDevice device, HealthDataSyncCmd syncCmd, IPushCallback pushCallback) {
        BleLogger.i(tag, "getLocalData:" + device.getMac());

    }

    /**
     * Binds through the SDK with a fresh WatchDevice. If a bind for this MAC is already running,
     * it returns without calling pairCallback. Any OTA on the MAC is stopped before the new bind
     * starts.
     */
    @Override
    public void startPair(BleDevice device, IPairCallback pairCallback) {
        BleLogger.i(tag, "pairDevice:" + device.getMac());
        // connect and fetchDeviceInfo create the DeviceInfo entry in the same lazy way. Whichever
        // runs first creates it, and later calls keep that instance.
        if (!DeviceManager.deviceInfos.containsKey(device.getMac())) {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setDevice(device);
            DeviceManager.deviceInfos.put(device.getMac(), deviceInfo);
        }
        WatchDevice exist = DeviceManager.getInstance().getDevices().get(device.getMac());
        WatchDevice ryDevice;
        if (exist != null && exist.isBinding()) {
            BleLogger.i(tag, "pairDevice is binding now and return");
            return;
        } else {
            final WatchDevice watchDevice = new WatchDevice();
            ryDevice = watchDevice;
            // The value 8 is set as the pid on every watch bound here.
            watchDevice.setPid(8);
            watchDevice.setMac(device.getMac());
            OtaManager.getInstance().stopOta(device.getMac());
            DeviceManager.getInstance().bindDevice(watchDevice, new OnBindListener() {
                @Override
                public void onConnecting() {
                    BleLogger.i(tag, "bind onConnecting");
                }

                @Override
                public void onConfirming() {
                    BleLogger.i(tag, "bind onConfirming");
                    // The confirmation step is reported to the app through onPairCancel.
                    if (pairCallback != null)
                        pairCallback.onPairCancel();
                }

                @Override
                public void onBinding() {
                    BleLogger.i(tag, " bind onBinding");
                }

                @Override
                public void onServerBind(RalvaliaDeviceBindInfo bindInfo, AsyncBleCallback<Void, ServerError> callback) {
                    BleLogger.i(tag, "bind onServerBind");
                    // The server-side bind step is confirmed locally with success, so binding
                    // continues without this class making any server call.
                    if (callback != null) {
                        callback.sendSuccessMessage(null);
                    }
                }

                @Override
                public void onSuccess() {
                    BleLogger.i(tag, "bind onSuccess");
                    // The token assigned during binding is copied onto the BleDevice and also
                    // returned to the caller. connect later replaces the BleDevice token with the
                    // one saved in PrefsDevice under the MAC, so that saved value is what login
                    // actually uses.
                    device.setConnectToken(ryDevice.getToken());
                    if (pairCallback != null)
                        pairCallback.onPairResult(device.mac, ryDevice.getToken(), true);
                }

                @Override
                public void onFailure(BleError error) {
                    BleLogger.i(tag, "bind onFailure:" + error);
                    // Code 45 becomes pair error -10. Code 55 is reported as onPairSuccess rather
                    // than as an error. Any other code is passed through unchanged. Code 45 is
                    // also one of the codes isRebindError treats as a rebind error.
                    if (error.getCode() == 45) {
                        if (pairCallback != null)
                            pairCallback.onPairError(-10);
                    } else if (error.getCode() == 55) {
                        if (pairCallback != null)
                            pairCallback.onPairSuccess();
                    } else if (pairCallback != null) {
                        pairCallback.onPairError(error.getCode());
                    }
                }
            });
        }
    }

    /**
     * Identical to connect apart from the extra log line; automatic and manual connects take the
     * same path.
     */
    public boolean autoConnect(BleDevice device, IConnectCallback connectCallback) {
        BleLogger.i(tag, "autoConnectDevice:" + device.getMac());
        return connect(device, connectCallback);
    }

    /**
     * Registers the callback with the base class and makes sure a DeviceInfo exists. It then
     * replaces the device's token with the one saved under its MAC and starts an SDK login with a
     * listener local to this attempt. The returned boolean is whatever DeviceManager.login
     * returns.
     */
    public boolean connect(BleDevice device, IConnectCallback connectCallback) {
        // Logs the token as it was passed in, before the line below overwrites it.
        BleLogger.i(tag, "connectDevice:" + device.getMac() + " " + device.getConnectToken());
        super.connectDevice(device, connectCallback);
        if (!DeviceManager.deviceInfos.containsKey(device.getMac())) {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setDevice(device);
            DeviceManager.deviceInfos.put(device.getMac(), deviceInfo);
        }
        // The token saved under the MAC always replaces whatever the BleDevice carried.
        // pushStringValue is the method that saves a token when none is stored yet.
        device.setConnectToken(PrefsDevice.getString(device.getMac()));
        DeviceManager.getInstance().setDevice(device.getMac(), device.getConnectToken());

        // Unlike the shared listener from registed, this one sends CONNECTING and CONNECTED even
        // during an OTA and ignores onConnectFailed. Only its failure path checks the OTA flag.
        return DeviceManager.getInstance().login(new OnRalvaliaDeviceListener() {
            @Override
            public void onConnected(String mac) {
                notifyConnectStatus(mac, ConnectStatus.CONNECTING);
            }

            @Override
            public void onDisconnected(String mac) {
                notifyConnectStatus(mac, ConnectStatus.CONNECTED);
            }

            @Override
            public void onConnectFailed(String mac, BleError error) {
            }

            @Override
            public void onDisconnectFailed(String mac, BleError error) {
                // A rebind-class error goes only to this attempt's connectCallback, not to the
                // per-device status list. Any other failure gives the callback the error text and,
                // outside an OTA, sends CONNECT_FAIL to the list.
                if (isRebindError(error)) {
                    if (connectCallback != null)
                        connectCallback.onStatusChanged(device, ConnectStatus.DEVICE_IN_REBIND_MODE);
                } else {
                    if (connectCallback != null)
                        connectCallback.onStatusMessage(device, error.getMessage());
                    if (!OtaManager.getInstance().isOta(mac)) {
                        notifyConnectStatus(mac, ConnectStatus.CONNECT_FAIL);
                    }
                }
            }
        }, device.getMac());
    }

    /**
     * Ends the SDK session without unbinding, so data kept for the MAC stays in place.
     * unbindDevice5 is the path that deletes it.
     */
    public void disconnect(BleDevice device, IUnbindCallback unbindCallback) {
        BleLogger.i(tag, "disconnectDevice:" + device.getMac());
        DeviceManager.getInstance().getDevice(device.getMac())
                .logout(null, new AsyncBleCallback<Void, BleError>() {
                    @Override
                    public void onFailure(BleError error) {
                        if (unbindCallback != null) {
                            unbindCallback.onUnbindFailed(device);
                        }
                    }

                    @Override
                    public void onSuccess(Void data) {
                        if (unbindCallback != null) {
                            unbindCallback.onUnbindSuccess(device);
                        }
                    }
                });
    }

    public void unbindDevice5(BleDevice device, IUnbindCallback unbindCallback) {
        BleLogger.i(tag, "unbindDevice:" + device.getMac());
        //make sure ota is stop
        OtaManager.getInstance().stopOta(device.getMac());
        DeviceManager.getInstance().unbindDevice(device.getMac(), new AsyncBleCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError error) {
                BleLogger.i(tag, "unbindDevice onFailure:" + error);
                if (unbindCallback != null) {
                    unbindCallback.onUnbindFailed(device);
                }
            }

            @Override
            public void onSuccess(Void data) {
                BleLogger.i(tag, "unbindDevice onSuccess" + device.getMac());

                // Local data for the MAC is deleted only after the watch confirms the unbind, and
                // before the caller hears of success. A failed unbind leaves the data in place.
                SyncDataHelper.deleteData(device.getMac());
                if (unbindCallback != null) {
                    unbindCallback.onUnbindSuccess(device);
                }
            }
        });
    }

    /**
     * During an OTA the watch counts as connected whatever the SDK login state, so callers that
     * check this see it as present throughout the update.
     */
    public boolean isConnected(BleDevice device) {
        if (OtaManager.getInstance().isOta(device.getMac())) {
            BleLogger.i(tag, "isDeviceConnected:" + device.getMac() + " isOtaNow");
            return true;
        }
        boolean isLogin = DeviceManager.getInstance().isLoggedIn(device.getMac());
        if (!isLogin) {
            BleLogger.i(tag, "isDeviceConnected:" + device.getMac() + " isLogin=" + isLogin);
        }
        return isLogin;
    }

    /**
     * Builds the capability set from the bundled asset watch_saturn_device_capability.json, then
     * adjusts flags by firmware version. The callback receives null when parsing yields nothing
     * and is not called at all when reading the asset fails. The sync argument is not read.
     */
    public void fetchCapability(BleDevice device, boolean sync, IHealthDeviceDelegate.IDeviceCapabilityCallback mDeviceCapabilityCallback) {
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            AssetManager assetManager = mContext.getAssets();
            String fileName = "watch_saturn_device_capability.json";
            inputStreamReader = new InputStreamReader(assetManager.open(fileName), "UTF-8");
            reader = new BufferedReader(inputStreamReader);
            String line;
            // Lines are joined without separators. That does no harm to JSON, because a JSON
            // string can never contain a raw line break.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            WatchDevice ryDevice = DeviceManager.getInstance().getDevice(device.getMac());
            LogUtil.debugAndSave("Ralvalia,watchDevice" + GsonUtil.toJson(ryDevice), LogPath.logDir);
            if (TextUtils.isEmpty(ryDevice.getVersion())) {
                String version = SPUtils.get("Ralvalia_" + device.getMac(), "1.3.0.425");
                ryDevice.setVersion(version);
            } else {
                if (!ryDevice.getVersion().equals(SPUtils.get("Ralvalia_" + device.getMac(), "1.3.0.425"))) {
                    SPUtils.put("Ralvalia_" + device.getMac(), ryDevice.getVersion());
                }
            }
            DeviceCapability deviceCapability = GsonUtil.fromJson(sb.toString(), DeviceCapability.class);
            // A null parse result is still handed to the callback before returning, so callers
            // must cope with a null capability.
            if (deviceCapability == null) {
                mDeviceCapabilityCallback.onDeviceCapabilityFetch(deviceCapability);
                LogUtil.debugAndSave("解析capability json 返回空，return", LogPath.bugDir);
                return;
            }
            if (FwUtils.compareVersions(ryDevice.getVersion(), "1.3.0.450") >= 0) {
                deviceCapability.sport_mode_sort = true;
                deviceCapability.sport_show_num = 10;
            }
            if (FwUtils.compareVersions(ryDevice.getVersion(), "1.3.0.400") >= 0) {
                deviceCapability.get_longsit_drinkwater = true;
            } else {
                deviceCapability.get_longsit_drinkwater = false;
            }
            if (FwUtils.compareVersions(ryDevice.getVersion(), "1.3.0.500") >= 0) {
                deviceCapability.isDeviceDial = true;
            }
            if (FwUtils.compareVersions(ryDevice.getVersion(), "1.3.0.529") >= 0) {
                deviceCapability.isContinueBloodDetect = true;
                deviceCapability.isWearDetection = true;
            }
            // These four flags are turned on for every version, whatever the JSON says.
            deviceCapability.isSupportDial = true;
            deviceCapability.is_fully_charged_time = true;
            deviceCapability.new_photo_Dial = true;
            deviceCapability.is_stop_find_phone = true;
            mDeviceCapabilityCallback.onDeviceCapabilityFetch(deviceCapability);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != inputStreamReader) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads battery and charge data from the watch and fills the shared DeviceInfo for the MAC.
     * Both outcomes call callback without a null check, so it must not be null. On failure,
     * battery and charge time keep whatever the DeviceInfo already held. The sync argument is not
     * read.
     */
    @Override
    public void fetchDeviceInfo(BleDevice device, boolean sync, IDeviceInfoCallback callback) {
        if (!DeviceManager.deviceInfos.containsKey(device.getMac())) {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setDevice(device);
            DeviceManager.deviceInfos.put(device.getMac(), deviceInfo);
        }
        WatchDevice watchDevice = DeviceManager.getInstance().getDevice(device.getMac());
        watchDevice.getDeviceProperty(new AsyncBleCallback<DeviceProperty, BleError>() {
            @Override
            public void onFailure(BleError error) {
                DeviceInfo deviceInfo = DeviceManager.deviceInfos.get(device.getMac());
                if (deviceInfo == null) {
                    deviceInfo = new DeviceInfo();
                    DeviceManager.deviceInfos.put(device.getMac(), deviceInfo);
                }
                deviceInfo.setDevice(device);
                // Split-rule support is derived from getCheckStatus() == 0, in the same way in
                // both branches.
                boolean isDeviceSupportSplitRule = watchDevice.getCheckStatus() == 0;
                deviceInfo.setSupportSplitRule(isDeviceSupportSplitRule);
                String mVersion = DeviceManager.getInstance().getDevice(device.getMac()).getVersion();
                deviceInfo.setFirmwareVersion(mVersion);

                callback.onDeviceInfoFetch(deviceInfo);
            }

            @Override
            public void onSuccess(DeviceProperty data) {
                BleLogger.i(tag, "getDeviceProperty:" + GsonUtil.toJson(data));
                DeviceInfo deviceInfo = DeviceManager.deviceInfos.get(device.getMac());
                if (deviceInfo == null) {
                    deviceInfo = new DeviceInfo();
                    deviceInfo.setDevice(device);
                    DeviceManager.deviceInfos.put(device.getMac(), deviceInfo);
                }
                deviceInfo.setBattery(data.getPower());
                // chargeTime is shared with startSyncData. It is cleared first so that a watch
                // reporting no positive last time does not leave an older value for the next sync.
                chargeTime = 0;
                if (data.getLastTime() > 0) {
                    chargeTime = data.getLastTime();
                }
                BleLogger.i(tag, "getDeviceInfo getCheckStatus:" + watchDevice.getCheckStatus());
                boolean isDeviceSupportSplitRule = watchDevice.getCheckStatus() == 0;
                deviceInfo.setSupportSplitRule(isDeviceSupportSplitRule);
                deviceInfo.setChargeTime(chargeTime);
                // A watch without split-rule support has its SDK version overwritten with
                // 1.3.0.386. Later reads see this value, including fetchCapability, where it sits
                // below every threshold literal.
                if (!deviceInfo.isSupportSplitRule()) {
                    watchDevice.setVersion("1.3.0.386");
                }
                String mVersion = watchDevice.getVersion();
                BleLogger.i(tag, "getDeviceInfo version:" + mVersion);

                deviceInfo.setFirmwareVersion(mVersion.startsWith("0.0.") ? "1.3.0.1" : mVersion);
                callback.onDeviceInfoFetch(deviceInfo);
            }
        });
    }

    /**
     * Calls the base implementation first, then answers through fetchDeviceInfo. The caller
     * receives only the firmware version string, and nothing at all when the DeviceInfo is null.
     */
    public void fetchFirmwareVersion(BleDevice device, IFirmwareVersionCallback callback) {
        super.getFirmwareVersion(device, callback);
        fetchDeviceInfo(device, true, info -> notifyVersionInfo(callback, info));
    }

    private static void notifyVersionInfo(IFirmwareVersionCallback callback, DeviceInfo deviceInfo) {
        if (callback != null && deviceInfo != null) {
            callback.onVersionInfo(deviceInfo.getFirmwareVersion());
        }
    }

    public boolean startOtaTask(BleDevice device, File otaFile, IOTACallback otaCallback) {
        BleLogger.i(tag, "startOta:" + device.getMac());
        return OtaManager.getInstance().startOta(device.getMac(), otaFile, otaCallback);
    }

    /**
     * OtaManager is stopped before the base class is asked, and the base class's result is what
     * the caller receives.
     */
    public boolean stopOtaTask(BleDevice device) {
        BleLogger.i(tag, "stopOta:" + device.getMac());
        OtaManager.getInstance().stopOta(device.getMac());
        return super.stopOta(device);
    }


    /**
     * Syncs in three stages: read the activity summary, let the SDK sync the raw data sets, then
     * parse them on the BLE worker thread with SyncDataHelper. A request during an OTA, and any
     * failure before parsing, is reported as progress -1.
     */
    public void startSyncData(BleDevice device, ISyncDataCallback mSyncDataCallback) {
        BleLogger.i(tag, "syncDataFromDevice:" + device.getMac());
        if (OtaManager.getInstance().isOta(device.getMac())) {
            BleLogger.e(tag, "syncDataFromDevice isOtaNow and return");
            if (mSyncDataCallback != null) {
                mSyncDataCallback.onSyncProgress(-1);
            }
            return;
        }
        DeviceManager.getInstance().getDevice(device.getMac())
                .getDeviceActivities(new AsyncBleCallback<DeviceActivities, BleError>() {
                    @Override
                    public void onFailure(BleError error) {
                        if (mSyncDataCallback != null) {
                            mSyncDataCallback.onSyncProgress(-1);
                        }
                    }

                    @Override
                    public void onSuccess(DeviceActivities deviceActivities) {
                        handleActivities(deviceActivities);
                    }

                    public void handleActivities(DeviceActivities activities) {
                        BleLogger.i(tag, "syncDeviceData DeviceActivities: " + activities);
                        DeviceManager.getInstance()
                                .getDevice(device.getMac())
                                .syncDeviceData(new OnDataSyncListener() {
                                    @Override
                                    public void onStart(int i) {
                                        LogUtil.debug(tag, "syncDeviceData onStart: " + i);
                                    }

                                    @Override
                                    public void onProgress(float progress, int i, int i1) {
                                        LogUtil.debug(tag, "syncDeviceData onProgress: " + progress);
                                        if (mSyncDataCallback != null) {
                                            // Progress is multiplied by 100 and truncated to an
                                            // int, so 0.374 becomes 37 and 0.999 becomes 99.
                                            mSyncDataCallback.onSyncProgress((int) (progress * 100));
                                        }
                                    }

                                    @Override
                                    public void onFailure(BleError error) {
                                        LogUtil.debug(tag, "syncDeviceData onFailure: " + error);
                                        if (mSyncDataCallback != null) {
                                            mSyncDataCallback.onSyncProgress(-1);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(Object data, com.ralvalia.ble.common.device.IResultCallback callback) {
                                        // The SDK delivers the data as Object, and it is cast here
                                        // to a list of DeviceDataSet without a check.
                                        notifyListSuccess((List<DeviceDataSet>) data, callback);
                                    }

                                    public void notifyListSuccess(
                                            List<DeviceDataSet> dataSetList, com.ralvalia.ble.common.device.IResultCallback resultCallback) {
                                        LogUtil.debug(tag, "syncDeviceData onSuccess: " + GsonUtil.toJson(dataSetList));
                                        // Parsing is moved to the BLE worker handler instead of
                                        // running on the thread that delivered the SDK callback.
                                        // The SDK's resultCallback is held until parsing reports
                                        // its outcome.
                                        BleHandler.getWorkerHandler().post(() -> parseAndSync(device, dataSetList, activities, mSyncDataCallback, resultCallback));
                                    }

                                    private void parseAndSync(BleDevice device, List dataSetList, DeviceActivities activities, ISyncDataCallback mSyncDataCallback, com.ralvalia.ble.common.device.IResultCallback resultCallback) {
                                        // chargeTime is read from the field at this moment, so it
                                        // is the value left by the latest successful
                                        // fetchDeviceInfo, or 0.
                                        SyncDataHelper.parseToSyncCommonInfo(
                                                device,
                                                dataSetList,
                                                chargeTime,
                                                activities,
                                                new ISyncDataCallback() {
                                                    @Override
                                                    public void onDataReceived(IData data) {
                                                        // Parsed records and progress are reposted to the UI
                                                        // handler. The parser's uploaded, failed and synced
                                                        // events are not passed on.
                                                        BleHandler.getUiHandler().post(() -> notifyDataReceived(mSyncDataCallback, data));
                                                    }

                                                    private static void notifyDataReceived(ISyncDataCallback mSyncDataCallback, IData data) {
                                                        if (mSyncDataCallback != null) {
                                                            mSyncDataCallback.onDataReceived(data);
                                                        }
                                                    }

                                                    @Override
                                                    public void onDataUploaded(IData data) {
                                                    }

                                                    @Override
                                                    public void onSyncProgress(int percent) {
                                                        BleHandler.getUiHandler().post(() -> notifySyncProgress(mSyncDataCallback, percent));
                                                    }

                                                    private static void notifySyncProgress(ISyncDataCallback mSyncDataCallback, int percent) {
                                                        if (mSyncDataCallback != null) {
                                                            mSyncDataCallback.onSyncProgress(percent);
                                                        }
                                                    }

                                                    @Override
                                                    public void onSyncFailed(int i) {
                                                    }

                                                    @Override
                                                    public void onDataSynced(IData data) {

                                                    }
                                                },
                                                success -> reportSyncResult(resultCallback, success));
                                    }

                                    // The parser's overall outcome goes back to the SDK's result
                                    // callback, so the SDK receives whether parsing succeeded.
                                    private void reportSyncResult(com.ralvalia.ble.common.device.IResultCallback resultCallback, boolean success) {
                                        LogUtil.debug(tag, "syncDeviceData onResult=" + success);
                                        if (resultCallback != null) {
                                            resultCallback.onResult(success);
                                        }
                                    }
                                });
                    }
                });
    }

    public void pushSportDataWithSync(BleDevice device, IPushCallback stateCallback, ISyncDataCallback mSyncDataCallback) {
        BleLogger.i(tag, "endSport:" + device.getMac());
    }

    /**
     * Sport info is passed on unchanged to SportManager for this MAC.
     */
    public void pushSportInfo(BleDevice device, SportInfoForDevice sportInfoForDevice, IPushCallback pushCallback) {
        BleLogger.i(tag, "syncSportInfoToDevice:" + device.getMac());
        SportManager.getInstance().updateSportInfo(device.getMac(), sportInfoForDevice, pushCallback);
    }

    public void stopSyncData(BleDevice device, ISyncDataCallback mSyncDataCallback) {
        BleLogger.i(tag, "removeSyncDataCallback:" + device.getMac());
    }

    /**
     * Asks the watch to write its log files into a per-device folder, then reports success. When
     * LogUtil.enabled is false, each file directly inside the returned folder is filtered by
     * DeviceLogFilterUtil on the voice worker handler before success is reported. With logging
     * enabled the files are left as written.
     */
    public void dumpLog(BleDevice device, String logFileFolder, IResultCallback callback) {
        BleLogger.i(tag, "dumpDevice:" + device.getMac());
        // logFileFolder must already end with a separator. For example, /logs/ with MAC
        // AA:BB:CC:DD:EE:FF gives /logs/ralvalia/AABBCCDDEEFF/.
        String dir = logFileFolder + "ralvalia" + File.separator + device.getMac().replace(":", "") + File.separator;
        DeviceManager.getInstance().getDevice(device.getMac())
                .getDeviceLogFile(dir, new AsyncBleCallback<String, BleError>() {
                    @Override
                    public void onFailure(BleError error) {
                        BleLogger.e(tag, "onFailure:" + error);
                        if (callback != null) {
                            callback.onFailure(String.valueOf(error.getCode()), error.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(String data) {
                        onLogFileReady(data);
                    }

                    public void onLogFileReady(String folderPath) {
                        BleLogger.i(tag, "dumpDevice:" + folderPath);
                        if (LogUtil.enabled) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            // Filtering is posted to the voice worker handler rather than run on
                            // the thread that delivered the SDK callback.
                            BleHandler.getVoiceWorkerHandler().post(() -> filterLogs(folderPath, callback));
                        }
                    }

                    private void filterLogs(String folderPath, IResultCallback callback) {
                        File parent = new File(folderPath);
                        // A missing or empty folder still ends in onSuccess, so success does not
                        // mean any log file exists. Only the top level is filtered; subfolders are
                        // not entered.
                        if (parent.exists()) {
                            final File[] files = parent.listFiles();
                            if (files != null && files.length > 0) {
                                for (File file : files) {
                                    BleLogger.i(tag, "dumpDevice filter file:" + file.getPath());
                                    DeviceLogFilterUtil.filterLogFile(file);
                                }
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
    }

    /**
     * 根据 device 通知到应用层
     *
     * @param deviceId      设备 MAC
     * @param connectStatus 连接状态
     */
    private void notifyConnectStatus(String deviceId, ConnectStatus connectStatus) {
        // Matching is by MAC string, not by BleDevice identity. Only the first key with that MAC
        // is used, so callbacks registered under another BleDevice object with the same MAC are
        // not notified. A MAC with no registered device is logged and dropped.
        BleLogger.i(tag, "callBackListStatusConnected device：" + deviceId + " connectStatus=" + connectStatus);
        BleDevice targetDevice = null;
        List<IStatusCallback> callbackList = null;
        // 找到合适的 device
        for (BleDevice device : mStatusCallbackList.keySet()) {
            if (TextUtils.equals(deviceId, device.getMac())) {
                targetDevice = device;
                callbackList = mStatusCallbackList.get(targetDevice);
                break;
            }
        }
        if (targetDevice == null) {
            BleLogger.e(tag, "callBackListStatusConnected targetDevice is null");
            return;
        }
        if (callbackList != null) {
            BleLogger.i(tag, "callBackListStatusConnected callbackList = " + callbackList.size());
            Iterator iterator = callbackList.iterator();
            synchronized (callbackList) {
                while (iterator.hasNext()) {
                    IStatusCallback callback = (IStatusCallback) iterator.next();
                    BleLogger.i(tag, "callBackListStatusConnected callback = " + callback);
                    // Callbacks run on the calling thread while the list's lock is held.
                    callback.onStatusChanged(targetDevice, connectStatus);
                    if (!callback.isRetryEnabled()) {
                        // 一次性观察者，通知过就取消绑定，不再通知
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Reads the watch's installed dial list and hands it to data as the DeviceDialsInfo built by
     * buildDialsInfo. Failures pass the SDK's integer error code.
     */
    @Override
    public void notifyResult(BleDevice device, final IResultCallback.IResultData data) {
        DeviceManager.getInstance().getDevice(device.getMac())
                .getSurfaceList(new AsyncBleCallback<DeviceSurfaceInfo, BleError>() {
                    @Override
                    public void onFailure(BleError error) {
                        if (data != null) {
                            BleLogger.e(tag, "dial getLocalDial onFailure:" + error);
                            data.onError(error.getCode());
                        }
                    }

                    @Override
                    public void onSuccess(DeviceSurfaceInfo deviceSurfaceInfo) {
                        onSurfaceLoaded(deviceSurfaceInfo);
                    }

                    public void onSurfaceLoaded(DeviceSurfaceInfo deviceSurfaceInfo) {
                        BleLogger.i(tag, "dial getLocalDial onSuccess:" + deviceSurfaceInfo);
                        if (data != null) {
                            DeviceDialsInfo dialsInfo = buildDialsInfo(deviceSurfaceInfo);
                            data.onResult(dialsInfo);
                        }
                    }
                });
    }

    /**
     * Turns the SDK surface list into the app's dial model and keeps the watch's list order. The
     * total supported count is the sum of both kinds, so 8 static plus 2 dynamic gives 10.
     */
    private DeviceDialsInfo buildDialsInfo(DeviceSurfaceInfo deviceSurfaceInfo) {
        DeviceDialsInfo dialsInfo = new DeviceDialsInfo();
        dialsInfo.setStaticFaceSupportCount(deviceSurfaceInfo.getStaticSupportCount());
        dialsInfo.setStaticFaceInstallCount(deviceSurfaceInfo.getStaticInstalledCount());
        dialsInfo.setDynamicFaceSupportCount(deviceSurfaceInfo.getDynamicSupportCount());
        dialsInfo.setDynamicFaceInstallCount(deviceSurfaceInfo.getDynamicInstalledCount());
        dialsInfo.setmTotalFaceSupportCount(deviceSurfaceInfo.getStaticSupportCount() + deviceSurfaceInfo.getDynamicSupportCount());
        List<DeviceSurfaceInfo.Surface> surfaceList = deviceSurfaceInfo.getSurfaceList();
        int index = 1;
        for (DeviceSurfaceInfo.Surface surface : surfaceList) {
            ServerFaceBean faceBean = new ServerFaceBean();
            // Ids above 1000 are user faces stored with a 1000 offset, so id 1005 becomes user
            // face 5, while id 12 stays system dial 12. toSurface applies the reverse mapping.
            if (surface.getId() > 1000) {
                faceBean.setFaceUserId(surface.getId() - 1000);
            } else {
                faceBean.setSystemDialId(surface.getId());
            }
            faceBean.setMd5(surface.getMd5());
            faceBean.setSelected(surface.isSelected());
            faceBean.setInstalled(surface.isInstalled());
            // The index is 1-based in the watch's list order, and currentDial and the
            // preserved-face list both refer to it. If several surfaces are marked selected, the
            // last one sets currentDial.
            faceBean.setIndex(index);
            if (faceBean.getSelected()) {
                dialsInfo.setCurrentDial(faceBean.getIndex());
            }
            dialsInfo.addDial(faceBean);
            // Faces the watch marks as not deletable are recorded by their index as preserved.
            if (!surface.isAllowDelete()) {
                dialsInfo.addPreservedFaceIndex(index);
            }
            index++;
        }
        BleLogger.e(tag, "dial getLocalDial dialsInfo:" + GsonUtil.toJson(dialsInfo));
        return dialsInfo;
    }

    /**
     * Converts in order, one Surface per bean; an empty list gives an empty list.
     */
    private List<DeviceSurfaceInfo.Surface> toSurfaceList(List<ServerFaceBean> localDialBeans) {
        List<DeviceSurfaceInfo.Surface> surfaces = new ArrayList<>();
        for (ServerFaceBean faceBean : localDialBeans) {
            surfaces.add(toSurface(faceBean));
        }
        return surfaces;
    }

    /**
     * Deletes on the watch the surface whose id toSurface derives from selectedFace;
     * deleteFaceList is not read. startOta2 uses this to remove the target face before pushing a
     * dial plate. On success data receives null, the Void result.
     */
    @Override
    public void pushServerFaces(BleDevice device, ServerFaceBean selectedFace, List<ServerFaceBean> deleteFaceList, final IResultCallback.IResultData data) {
        DeviceSurfaceInfo.Surface deleteSurface = toSurface(selectedFace);
        DeviceManager.getInstance().getDevice(device.getMac())
                .deleteSurface(deleteSurface.getId(), new AsyncBleCallback<Void, BleError>() {
                    @Override
                    public void onFailure(BleError error) {
                        if (data != null) {
                            data.onError(error.getCode());
                        }
                    }

                    @Override
                    public void onSuccess(Void data1) {
                        if (data != null) {
                            data.onResult(data1);
                        }
                    }
                });
    }

    /**
     * Sends the surface derived from selectedFace, with its checked state as the selected flag, to
     * the watch's setSurface; deleteFaceList is not read. Success reports the MAC, and failure
     * reports the error's message field rather than a code.
     */
    @Override
    public void removeServerFaces(BleDevice device, ServerFaceBean selectedFace, List<ServerFaceBean> deleteFaceList, final IResultCallback.IResultData data) {
        DeviceSurfaceInfo.Surface deleteSurface = toSurface(selectedFace);
        DeviceManager.getInstance().getDevice(device.getMac())
                .setSurface(deleteSurface, new AsyncBleCallback<Void, BleError>() {
                    @Override
                    public void onFailure(BleError error) {
                        Log.d(tag, "onFailure: setSurface");
                        if (data != null) {
                            data.onError(error.message);
                        }
                    }

                    @Override
                    public void onSuccess(Void data1) {
                        Log.d(tag, "onSuccess:setSurface ");
                        if (data != null) {
                            data.onResult(device.getMac());
                        }
                    }
                });
    }

    /**
     * Replaces the watch's surface list with the converted faces in the given order. On failure
     * the BleError object itself is passed, unlike the neighbouring methods, which pass a code or
     * a message.
     */
    @Override
    public void pushFaceList(BleDevice device, List<ServerFaceBean> faceList, final IResultCallback.IResultData data) {
        DeviceManager.getInstance().getDevice(device.getMac())
                .setSurfaceList(toSurfaceList(faceList), new AsyncBleCallback<Void, BleError>() {
                    @Override
                    public void onFailure(BleError error) {
                        if (data != null) {
                            data.onError(error);
                        }
                    }

                    @Override
                    public void onSuccess(Void data1) {
                        if (data != null) {
                            data.onResult(data1);
                        }
                    }
                });
    }


    /**
     * Reads the watch's sport list and returns it as a SportListConfig of local sport ids, keeping
     * the watch's order. A null list produces no callback at all.
     */
    @Override
    public void replyDefault(BleDevice device, final IResultCallback.IResultData data) {
        DeviceManager.getInstance().getDevice(device.getMac())
                .getSportList(new AsyncBleCallback<List<Integer>, BleError>() {
                    @Override
                    public void onFailure(BleError error) {
                        if (data != null) {
                            data.onError(error);
                        }
                    }

                    @Override
                    public void onSuccess(List<Integer> list) {
                        onSportListLoaded(list);
                    }

                    public void onSportListLoaded(List<Integer> list) {
                        List<Integer> selectIndex = new ArrayList<>();
                        if (list != null) {
                            for (Integer sportId : list) {
                                selectIndex.add(RySportUtil.toLocalSportId(sportId));
                            }
                            SportListConfig sportListConfig = new SportListConfig();
                            sportListConfig.setSelectIndex(selectIndex);
                            BleLogger.i(tag, "getSportList onSuccess=" + Arrays.toString(selectIndex.toArray()));
                            if (data != null) {
                                data.onResult(sportListConfig);
                            }
                        }
                    }
                });
    }

    @Override
    public void startDataSync(BleDevice bindDevice, IDataResultCallback mCallback) {

    }

    @Override
    public void stopDataSync(BleDevice bindDevice, IDataResultCallback mCallback) {

    }

    /**
     * A positive user face id takes precedence and gets the 1000 offset, so user face 5 becomes
     * 1005. Otherwise a positive system dial id is used as it is. With neither, the id stays 0.
     * Long ids are narrowed to int.
     */
    private DeviceSurfaceInfo.Surface toSurface(ServerFaceBean faceBean) {
        DeviceSurfaceInfo.Surface surface = new DeviceSurfaceInfo.Surface();
        int surfaceId = 0;
        if (faceBean.getFaceUserId() > 0) {
            surfaceId = (int) faceBean.getFaceUserId() + 1000;
        } else if (faceBean.getSystemDialId() > 0) {
            surfaceId = (int) faceBean.getSystemDialId();
        }
        surface.setId(surfaceId);
        surface.setSelected(faceBean.isChecked());
        surface.setMd5(faceBean.getMd5());
        surface.setRyId((int) faceBean.getCategoryId());
        return surface;
    }

    /**
     * Codes 45, 46, 50 and 54 are grouped as rebind errors and produce DEVICE_IN_REBIND_MODE in
     * both connection listeners. A null error is not a rebind error.
     */
    private boolean isRebindError(BleError error) {
        return error != null && (error.getCode() == 45
                || error.getCode() == 46
                || error.getCode() == 50
                || error.getCode() == 54);
    }

    /**
     * Saves randomCode as the MAC's auth token only when none is saved yet, so an existing token
     * is never replaced; connect loads this token before login. A null device or empty code is
     * reported as a push error, carrying the MAC when the device is known.
     */
    @Override
    public void pushStringValue(BleDevice bleDevice, String randomCode, IPushCallback mCallBack) {
        if (bleDevice == null || TextUtils.isEmpty(randomCode)) {
            if (mCallBack != null) {
                LogUtil.debugAndSave("device or randomCode is null or empty return", LogPath.syncDir);
                mCallBack.onPushError(bleDevice != null ? bleDevice.getMac() : null);
            }
            return;
        }
        if (TextUtils.isEmpty(PrefsDevice.getString(bleDevice.getMac()))) {
            LogUtil.debugAndSave("Ralvalia SDK 还原 Device 鉴权码", LogPath.syncDir);
            PrefsDevice.putString(bleDevice.getMac(), randomCode);
        }
        // The ack is sent whether or not the code was stored, including when an earlier token was
        // kept.
        if (mCallBack != null) mCallBack.onPushAck(bleDevice.getMac());
    }

    /**
     * Returns the token saved for the MAC, wrapped in DeviceAuthCodeEventData together with the
     * constant 1. A null device, an empty MAC or no saved token gives onError(null).
     */
    @Override
    public void sendAuthCode(Device device, IResultCallback.IResultData<DeviceAuthCodeEventData, Object> callback) {
        if (device == null || TextUtils.isEmpty(device.getMac()) || TextUtils.isEmpty(PrefsDevice.getString(device.getMac()))) {
            if (callback != null) {
                callback.onError(null);
            }
            return;
        }
        if (callback != null) {
            callback.onResult(new DeviceAuthCodeEventData(device.getMac(), PrefsDevice.getString(device.getMac()), 1));
        }
    }
}
