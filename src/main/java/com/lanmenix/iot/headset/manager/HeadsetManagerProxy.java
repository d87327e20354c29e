/*
 * Exposes headset operations to app code as a singleton that forwards requests over a binder
 * delegate held by a shared BaseDeviceManagerProxy, and keeps callback bookkeeping in
 * CallbackManager. Write-style calls build a config object, wrap it and the device in Parcelable
 * carriers, and push it through pushConfig. Where a callback is given, the push status becomes
 * ICommandCallback onSuccess or onResult. Read-style calls go through fetchDeviceData, which
 * queues registration of a data observer that feeds CallbackManager.pushData, then queues a
 * getDeviceData request for a numeric data type whose reply goes to an optional weakly held
 * callback. Several getters answer from CallbackManager caches and trigger a fetch only on a miss.
 * Most remote calls are wrapped in deviceDelegate.runWhenConnected, so the public methods return
 * before the device work happens.
 */
package com.lanmenix.iot.headset.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Pair;

import com.lanmenix.iot.common.BaseDeviceManagerProxy;
import com.lanmenix.iot.common.IBaseDeviceManager;
import com.lanmenix.iot.common.callback.IConnectCallback;
import com.lanmenix.iot.common.callback.IDeviceBindingCallback;
import com.lanmenix.iot.common.callback.IFirmwareVersionCallback;
import com.lanmenix.iot.common.callback.IGetDataCallback;
import com.lanmenix.iot.common.callback.IPushConfigCallback;
import com.lanmenix.iot.common.callback.IStatusCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.devices.ParcelableDevice;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.ParcelableConfig;
import com.lanmenix.iot.common.model.ParcelableData;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.headset.contract.bean.CustomEqInfo;
import com.lanmenix.iot.headset.contract.bean.EarBudsWearStatus;
import com.lanmenix.iot.headset.contract.bean.HeadsetFunction;
import com.lanmenix.iot.headset.contract.bean.HeadsetRole;
import com.lanmenix.iot.headset.contract.bean.HearIdEnhanceInfo;
import com.lanmenix.iot.headset.contract.bean.HearIdRestoreData;
import com.lanmenix.iot.headset.contract.bean.PersonalNoiseExist;
import com.lanmenix.iot.headset.contract.bean.SettingsInfo;
import com.lanmenix.iot.headset.contract.callback.IBatteryCallback;
import com.lanmenix.iot.headset.contract.callback.IColorIdCallback;
import com.lanmenix.iot.headset.contract.callback.ICommandCallback;
import com.lanmenix.iot.headset.contract.callback.ICommonCallback;
import com.lanmenix.iot.headset.contract.callback.ICompactnessInfoCallback;
import com.lanmenix.iot.headset.contract.callback.ICustomEqCallback;
import com.lanmenix.iot.headset.contract.callback.IDynamicLowSoundListCallback;
import com.lanmenix.iot.headset.contract.callback.IEarBudsWearStatusCallback;
import com.lanmenix.iot.headset.contract.callback.IHearIdInfoCallback;
import com.lanmenix.iot.headset.contract.callback.ISettingsCallback;
import com.lanmenix.iot.headset.contract.contract.IHeadsetContract;
import com.lanmenix.iot.headset.contract.data.callback.BaseCallbackData;
import com.lanmenix.iot.headset.contract.data.config.AfterSalesDetectConfig;
import com.lanmenix.iot.headset.contract.data.config.BassEngineConfig;
import com.lanmenix.iot.headset.contract.data.config.CompactnessActionConfig;
import com.lanmenix.iot.headset.contract.data.config.CustomEqInfoConfig;
import com.lanmenix.iot.headset.contract.data.config.EarScanConfig;
import com.lanmenix.iot.headset.contract.data.config.EarScanFilterConfig;
import com.lanmenix.iot.headset.contract.data.config.EarScanProcessConfig;
import com.lanmenix.iot.headset.contract.data.config.HeadsetDetectionConfig;
import com.lanmenix.iot.headset.contract.data.config.HeadsetFeatureStatusConfig;
import com.lanmenix.iot.headset.contract.data.config.HearIdEnhanceInfoConfig;
import com.lanmenix.iot.headset.contract.data.config.HearIdEnhanceInfoFilterConfig;
import com.lanmenix.iot.headset.contract.data.config.HearIdFeatureConfig;
import com.lanmenix.iot.headset.contract.data.config.HearIdProcessConfig;
import com.lanmenix.iot.headset.contract.data.config.HearIdProcessDetectionConfig;
import com.lanmenix.iot.headset.contract.data.config.HearIdRestoreConfig;
import com.lanmenix.iot.headset.contract.data.config.MultiConnectionConfig;
import com.lanmenix.iot.headset.contract.data.config.PersonalNoiseConfig;
import com.lanmenix.iot.headset.contract.data.config.SettingInfoConfig;
import com.lanmenix.iot.headset.manager.util.ByteUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements both IBaseDeviceManager and IHeadsetContract; each contract method is routed to a
 * push or fetch helper by its body, so read the body to see which config or data type it actually
 * sends.
 */
public class HeadsetManagerProxy implements IBaseDeviceManager, IHeadsetContract {
    /**
     * Holds the last Device object seen for each MAC, written by addDataObserver on every fetch;
     * keys come from getMac, so two Device instances with the same MAC share one slot.
     */
    private final ConcurrentHashMap<String, Device> devicesByMac = new ConcurrentHashMap<>();
    /**
     * Shared per-device-type proxy obtained in the constructor; its getDelegate supplies the
     * binder interface used for every remote call here, and its runWhenConnected receives the
     * queued work.
     */
    private BaseDeviceManagerProxy deviceDelegate;
    /**
     * volatile so the unsynchronized first read in getInstance sees a fully constructed proxy once
     * another thread has published it.
     */
    private static volatile HeadsetManagerProxy instance;

    /**
     * Lazily creates the single instance with double-checked locking; only the Context of the
     * first call is used, and later callers get the same proxy whatever Context they pass.
     */
    public static HeadsetManagerProxy getInstance(Context context) {
        if (instance == null) {
            synchronized (HeadsetManagerProxy.class) {
                if (instance == null) {
                    // The device type is fixed to HEADSET, so the delegate fetched by the
                    // constructor is always the headset one.
                    instance = new HeadsetManagerProxy(context, DeviceType.HEADSET);
                }
            }
        }
        return instance;
    }

    /**
     * Private so instances come only from getInstance; BaseDeviceManagerProxy.getOrCreate is asked
     * for the delegate of the given type.
     */
    private HeadsetManagerProxy(Context context, DeviceType deviceType) {
        deviceDelegate = BaseDeviceManagerProxy.getOrCreate(context, deviceType);
    }

    @Override
    public void init(String name, Context context) {

    }

    public void removeCallback(Device device, Object callback) {
        CallbackManager.removeCallback(device, callback);
    }

    public void addCallback(Device device, Object callback) {
        CallbackManager.addCallback(device, callback);
    }

    /** The contract's names for addCallback and removeCallback (as the vendor implementations use them). */
    @Override
    public void sendCommand(Device device, Object callback) {
        addCallback(device, callback);
    }

    @Override
    public void sendQuery(Device device, Object callback) {
        removeCallback(device, callback);
    }

    /**
     * Registers a callback for one payload class, such as PersonalNoiseExist in
     * queryPersonalNoise, rather than for a callback interface.
     */
    public void addCommonCallback(Device device, Class type, ICommonCallback callback) {
        CallbackManager.addCommonCallbackForType(device, type, callback);
    }

    public void removeCommonCallback(Device device, Class type, ICommonCallback callback) {
        CallbackManager.removeCommonCallbackForType(device, type, callback);
    }

    /**
     * Only stores the callback in CallbackManager; no request is sent to the device from here.
     */
    public void addCompactnessInfoCallback(Device device, ICompactnessInfoCallback callback) {
        CallbackManager.addCallback(device, callback);
    }

    /**
     * Sends a CompactnessActionConfig carrying the operation code with no push callback, so the
     * caller learns nothing about whether the push succeeded.
     */
    @Override
    public void onCompactnessDetect(Device device, int operation) {
        deviceDelegate.runWhenConnected(() -> pushCompactnessAction(device, operation));
    }

    /**
     * Runs inside runWhenConnected; a RemoteException from pushConfig is only printed, and with a
     * null push callback nothing else reports the outcome.
     */
    private void pushCompactnessAction(Device device, int operation) {
        try {
            deviceDelegate.getDelegate().pushConfig(
                    new ParcelableDevice(device),
                    new ParcelableConfig(new CompactnessActionConfig(operation)),
                    null);
        } catch (RemoteException exception) {
            exception.printStackTrace();
        }
    }

    public void addEarBudsWearStatusCallback(Device device, IEarBudsWearStatusCallback callback) {
        CallbackManager.addCallback(device, callback);
    }

    public void addDynamicLowSoundListCallback(Device device, IDynamicLowSoundListCallback callback) {
        CallbackManager.addCallback(device, callback);
    }

    /**
     * Answers from the wear-status cache in CallbackManager keyed by MAC. On a miss it queues a
     * fetch of data type 1024 but still returns null for this call, so callers must handle null; a
     * later call may find a list once data reaches the cache.
     */
    @Override
    public List<EarBudsWearStatus> getWearStatus(Device device) {
        List<EarBudsWearStatus> earBudsWearStatuses = CallbackManager.earBudsWearStatuses.get(device.getMac());
        if (earBudsWearStatuses == null) {
            fetchDeviceData(device, 1024, (WeakReference<Object>) null);
        }
        return earBudsWearStatuses;
    }

    /**
     * Only queues a fetch of data type 3072 with no callback, so any reply is seen solely through
     * the registered observer.
     */
    @Override
    public void refreshStatus(Device device) {
        fetchDeviceData(device, 3072, (WeakReference<Object>) null);
    }

    /**
     * Sends nothing to the device; it only registers the callback with CallbackManager.
     */
    @Override
    public void getColorId(Device device, IColorIdCallback callback) {
        CallbackManager.addCallback(device, callback);
    }

    /**
     * Returns a positive int cached per MAC in CallbackManager.intValuesByMac, falling back to the
     * stored DeviceDomain's color id; zero or negative counts as absent at both levels. Example:
     * cache empty, database colorId 7 gives 7, cached and returned; database colorId 0 queues a
     * fetch of data type 768 and returns 0.
     */
    @Override
    public int getStatus(Device device) {
        Integer colorId = CallbackManager.intValuesByMac.get(device.getMac());
        if (colorId != null && colorId > 0) {
            return colorId;
        }
        DeviceDomain deviceDomain = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(device.getMac());
        if(deviceDomain!=null&&deviceDomain.getColorId()>0){
            // Caching the database value lets the next call return it from memory without touching
            // the data source.
            CallbackManager.intValuesByMac.put(device.mac, deviceDomain.getColorId());
            return deviceDomain.getColorId();
        }else{
        // The fetch does not affect this return; callers get 0 until a positive value reaches the
        // cache or the database.
        fetchDeviceData(device, 768, (WeakReference<Object>) null);
        return 0;
        }
    }

    /**
     * Returns CallbackManager's per-MAC map from headset role to a pair of int and boolean, or
     * null when nothing is stored for this MAC; no copy is made here.
     */
    public Map<HeadsetRole, Pair<Integer, Boolean>> getRoleMap(Device device) {
        return CallbackManager.batteryLevelsByRole.get(device.getMac());
    }

    /**
     * Reads the byte array CallbackManager keeps for the key and folds all of its bytes into an
     * int with ByteUtils.bytesToInt; no stored bytes gives 0, so an absent key and a stored zero
     * look the same.
     */
    public int getIntData(Device device, int key) {
        byte[] data = CallbackManager.getHearIdRestoreData(device, key);
        int result = data == null ? 0 : ByteUtils.bytesToInt(data, 0, data.length, false);
        return result;
    }

    /**
     * A null callback skips registration but still queues the fetch of data type 2816, so the
     * reply then reaches only the observer path.
     */
    public void queryPersonalNoise(Device device, ICommonCallback callback) {
        if(callback!=null)
        addCommonCallback(device, PersonalNoiseExist.class, callback);
        fetchDeviceData(device, 2816, (WeakReference<Object>) null);
    }

    /**
     * Converts the process type with HearIdProcessDetectionConfig.valueOf; push status 0 calls
     * onSuccess, and any other value goes to onResult unchanged.
     */
    public void startHearIdProcessDetection(Device device, int processType, ICommandCallback callback) {
        deviceDelegate.runWhenConnected(() -> pushHearIdProcessDetection(device, processType, callback));
    }

    /**
     * A RemoteException here is printed and the callback is never called, so a caller waiting on
     * it gets no reply.
     */
    private void pushHearIdProcessDetection(Device device, int processType, ICommandCallback callback) {
        try {
            deviceDelegate.getDelegate().pushConfig(
                    new ParcelableDevice(device),
                    new ParcelableConfig(HearIdProcessDetectionConfig.valueOf(processType)),
                    new IPushConfigCallback.Stub() {
                        @Override
                        public void onConfigPushStatus(int status) {
                            // The Stub callback runs on a binder thread; a null ICommandCallback
                            // simply drops the status.
                            if (callback != null) {
                                if (status == 0) {
                                    callback.onSuccess();
                                } else {
                                    callback.onResult(status);
                                }
                            }
                        }
                    });
        } catch (RemoteException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns true as soon as the push is queued; the device's answer comes later through
     * callback. Example: device status 3 reaches callback.onResult(3).
     */
    @Override
    public boolean startDetection(Device device, int key, ICommandCallback callback) {
        deviceDelegate.runWhenConnected(() -> pushAfterSalesDetect(device, key, callback));
        return true;
    }

    /**
     * Wraps the key in an AfterSalesDetectConfig and uses the same status translation as the other
     * command pushes.
     */
    private void pushAfterSalesDetect(Device device, int key, ICommandCallback callback) {
        try {
            deviceDelegate.getDelegate().pushConfig(
                    new ParcelableDevice(device),
                    new ParcelableConfig(new AfterSalesDetectConfig(key)),
                    new IPushConfigCallback.Stub() {
                        @Override
                        public void onConfigPushStatus(int status) throws RemoteException {
                            if (callback != null) {
                                if (status == 0) {
                                    callback.onSuccess();
                                } else {
                                    callback.onResult(status);
                                }
                            }
                        }
                    });
        } catch (RemoteException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Pushes a HeadsetDetectionConfig with the key and no push callback, so the stop request has
     * no completion signal.
     */
    @Override
    public void stopDetection(Device device, int key) {
        deviceDelegate.runWhenConnected(() -> pushHeadsetDetection(device, key));
    }

    private void pushHeadsetDetection(Device device, int key) {
        try {
            deviceDelegate.getDelegate().pushConfig(
                    new ParcelableDevice(device),
                    new ParcelableConfig(new HeadsetDetectionConfig(key)),
                    null);
        } catch (RemoteException exception) {
            exception.printStackTrace();
        }
    }

    public void addHearIdInfoCallback(Device device, IHearIdInfoCallback callback) {
        CallbackManager.addCallback(device, callback);
    }

    /**
     * Returns true once queued, not after the device accepts it; action and raw bytes go through
     * EarScanFilterConfig.valueOf and no push status is reported.
     */
    @Override
    public boolean writeHearIdData(Device device, int action, byte[] data) {
        deviceDelegate.runWhenConnected(() -> pushEarScanFilter(device, action, data));
        return true;
    }

    private void pushEarScanFilter(Device device, int action, byte[] data) {
        try {
            deviceDelegate.getDelegate().pushConfig(
                    new ParcelableDevice(device),
                    new ParcelableConfig(EarScanFilterConfig.valueOf(action, data)),
                    null);
        } catch (RemoteException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Always returns true and only queues a fetch of data type 512; the device's answer reaches
     * CallbackManager through the observer, not this return value.
     */
    @Override
    public boolean isHearIdSupported(Device device) {
        fetchDeviceData(device, 512, (WeakReference<Object>) null);
        return true;
    }

    /**
     * Sends the action and the whole enhance list as one HearIdEnhanceInfoFilterConfig; returns
     * true without waiting, and no push status is reported.
     */
    @Override
    public boolean applyHearIdEnhance(Device device, int action, List<HearIdEnhanceInfo> enhanceInfoList) {
        deviceDelegate.runWhenConnected(() -> pushHearIdEnhanceFilter(device, action, enhanceInfoList));
        return true;
    }

    private void pushHearIdEnhanceFilter(Device device, int action, List<HearIdEnhanceInfo> enhanceInfoList) {
        try {
            deviceDelegate.getDelegate().pushConfig(
                    new ParcelableDevice(device),
                    new ParcelableConfig(new HearIdEnhanceInfoFilterConfig(action, enhanceInfoList)),
                    null);
        } catch (RemoteException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Pushes a single HearIdEnhanceInfo, mapping push status 0 to onSuccess and any other value to
     * onResult.
     */
    @Override
    public boolean setHearIdEnhanceInfo(Device device, HearIdEnhanceInfo enhanceInfo, ICommandCallback callback) {
        deviceDelegate.runWhenConnected(() -> pushHearIdEnhance(device, enhanceInfo, callback));
        return true;
    }

    private void pushHearIdEnhance(Device device, HearIdEnhanceInfo enhanceInfo, ICommandCallback callback) {
        try {
            deviceDelegate.getDelegate().pushConfig(
                    new ParcelableDevice(device),
                    new ParcelableConfig(new HearIdEnhanceInfoConfig(enhanceInfo)),
                    new IPushConfigCallback.Stub() {
                        @Override
                        public void onConfigPushStatus(int status) {
                            if (callback != null) {
                                if (status == 0) {
                                    callback.onSuccess();
                                } else {
                                    callback.onResult(status);
                                }
                            }
                        }
                    });
        } catch (RemoteException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Bundles process type, config type, audiogram string and enhance list into one
     * HearIdProcessConfig push; the result is always true and the outcome comes only through
     * callback.
     */
    @Override
    public boolean setHearIdEnhance(Device device, int processType, int configType, String audiogramStr, List<HearIdEnhanceInfo> enhancedInfoList, ICommandCallback callback) {
        deviceDelegate.runWhenConnected(() -> pushHearIdProcess(device, processType, configType, audiogramStr, enhancedInfoList, callback));
        return true;
    }

    private void pushHearIdProcess(Device device, int processType, int configType, String audiogramStr, List<HearIdEnhanceInfo> enhancedInfoList, ICommandCallback callback) {
        try {
            deviceDelegate.getDelegate().pushConfig(
                    new ParcelableDevice(device),
                    new ParcelableConfig(new HearIdProcessConfig(processType, configType, audiogramStr, enhancedInfoList)),
                    new IPushConfigCallback.Stub() {
                        @Override
                        public void onConfigPushStatus(int status) {
                            if (callback != null) {
                                if (status == 0) {
                                    callback.onSuccess();
                                } else {
                                    callback.onResult(status);
                                }
                            }
                        }
                    });
        } catch (RemoteException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Sends one packet of hear-id data via EarScanProcessConfig.valueOf; each call is its own
     * queued push and gets its own status through callback.
     */
    @Override
    public boolean sendHearIdPacket(Device device, int processType, int key, byte[] packetData, ICommandCallback callback) {
        deviceDelegate.runWhenConnected(() -> pushEarScanProcess(device, processType, key, packetData, callback));
        return true;
    }

    private void pushEarScanProcess(Device device, int processType, int key, byte[] packetData, ICommandCallback callback) {
        try {
            deviceDelegate.getDelegate().pushConfig(
                    new ParcelableDevice(device),
                    new ParcelableConfig(EarScanProcessConfig.valueOf(processType, key, packetData)),
                    new IPushConfigCallback.Stub() {
                        @Override
                        public void onConfigPushStatus(int status) throws RemoteException {
                            if (callback != null) {
                                if (status == 0) {
                                    callback.onSuccess();
                                } else {
                                    callback.onResult(status);
                                }
                            }
                        }
                    });
        } catch (RemoteException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Starts detection with EarScanConfig.valueOf(detectionMode, mode) and returns true
     * immediately.
     */
    @Override
    public boolean startHearIdDetection(Device device, int detectionMode, int mode, ICommandCallback callback) {
        deviceDelegate.runWhenConnected(() -> pushEarScan(device, detectionMode, mode, callback));
        return true;
    }

    private void pushEarScan(Device device, int detectionMode, int mode, ICommandCallback callback) {
        try {
            deviceDelegate.getDelegate().pushConfig(
                    new ParcelableDevice(device),
                    new ParcelableConfig(EarScanConfig.valueOf(detectionMode, mode)),
                    new IPushConfigCallback.Stub() {
                        @Override
                        public void onConfigPushStatus(int status) throws RemoteException {
                            // Status and callback are logged before dispatch, so the log shows
                            // replies even when the callback is null.
                            LogUtil.saveVerbose("earScan onConfigPushStatus " + status + " , callback = " + callback);
                            if (callback != null) {
                                if (status == 0) {
                                    callback.onSuccess();
                                } else {
                                    callback.onResult(status);
                                }
                            }
                        }
                    });
        } catch (RemoteException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Sends the restore list through HearIdRestoreConfig.valueOf with no push callback; true only
     * means the push was queued.
     */
    @Override
    public boolean restoreHearId(Device device, List<HearIdRestoreData> restoreDataList) {
        deviceDelegate.runWhenConnected(() -> pushHearIdRestore(device, restoreDataList));
        return true;
    }

    private void pushHearIdRestore(Device device, List<HearIdRestoreData> restoreDataList) {
        try {
            deviceDelegate.getDelegate().pushConfig(
                    new ParcelableDevice(device),
                    new ParcelableConfig(HearIdRestoreConfig.valueOf(restoreDataList)),
                    null);
        } catch (RemoteException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * HearIdFeatureConfig.valueOf turns the flag into the config; status 0 calls onSuccess, else
     * onResult(status).
     */
    @Override
    public boolean setHearIdEnabled(Device device, boolean enabled, ICommandCallback callback) {
        deviceDelegate.runWhenConnected(() -> pushHearIdFeature(device, enabled, callback));
        return true;
    }

    private void pushHearIdFeature(Device device, boolean enabled, ICommandCallback callback) {
        try {
            deviceDelegate.getDelegate().pushConfig(
                    new ParcelableDevice(device),
                    new ParcelableConfig(HearIdFeatureConfig.valueOf(enabled)),
                    new IPushConfigCallback.Stub() {
                        @Override
                        public void onConfigPushStatus(int status) {
                            if (callback != null) {
                                if (status == 0) {
                                    callback.onSuccess();
                                } else {
                                    callback.onResult(status);
                                }
                            }
                        }
                    });
        } catch (RemoteException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Public helper outside the contract overrides; sends name and priority as a
     * MultiConnectionConfig and always returns true.
     */
    public boolean setMultiConnection(Device device, String deviceName, int priority, ICommandCallback callback) {
        deviceDelegate.runWhenConnected(() -> pushMultiConnection(device, deviceName, priority, callback));
        return true;
    }

    private void pushMultiConnection(Device device, String deviceName, int priority, ICommandCallback callback) {
        try {
            deviceDelegate.getDelegate().pushConfig(
                    new ParcelableDevice(device),
                    new ParcelableConfig(new MultiConnectionConfig(deviceName, priority)),
                    new IPushConfigCallback.Stub() {
                        @Override
                        public void onConfigPushStatus(int status) {
                            if (callback != null) {
                                if (status == 0) {
                                    callback.onSuccess();
                                } else {
                                    callback.onResult(status);
                                }
                            }
                        }
                    });
        } catch (RemoteException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * enabled is an int here and is passed unchanged into PersonalNoiseConfig; the outcome comes
     * through callback.
     */
    public boolean setPersonalNoise(Device device, int enabled, ICommandCallback callback) {
        deviceDelegate.runWhenConnected(() -> pushPersonalNoise(device, enabled, callback));
        return true;
    }

    private void pushPersonalNoise(Device device, int enabled, ICommandCallback callback) {
        try {
            deviceDelegate.getDelegate().pushConfig(
                    new ParcelableDevice(device),
                    new ParcelableConfig(new PersonalNoiseConfig(enabled)),
                    new IPushConfigCallback.Stub() {
                        @Override
                        public void onConfigPushStatus(int status) {
                            if (callback != null) {
                                if (status == 0) {
                                    callback.onSuccess();
                                } else {
                                    callback.onResult(status);
                                }
                            }
                        }
                    });
        } catch (RemoteException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Delegates positionally to setEarBudsParams: mode fills the volumeDifference slot,
     * volumeDifference fills the noiseReduction slot, and sound is fixed at -1. Example: enabled
     * 1, mode 2, volumeDifference 5 becomes BassEngineConfig(1, 2, 5, -1).
     */
    public void setBassEngineDefault(Device device, int enabled, int mode, int volumeDifference, ICommandCallback callback) {
        setEarBudsParams(device, enabled, mode, volumeDifference, -1, callback);
    }

    /**
     * All four ints go unchanged into one BassEngineConfig; this method returns nothing, so
     * callback is the only result channel.
     */
    @Override
    public void setEarBudsParams(Device device, int enabled, int volumeDifference, int noiseReduction, int sound, ICommandCallback callback) {
        deviceDelegate.runWhenConnected(() -> pushBassEngine(device, enabled, volumeDifference, noiseReduction, sound, callback));
    }

    private void pushBassEngine(Device device, int enabled, int volumeDifference, int noiseReduction, int sound, ICommandCallback callback) {
        try {
            deviceDelegate.getDelegate().pushConfig(
                    new ParcelableDevice(device),
                    new ParcelableConfig(new BassEngineConfig(enabled, volumeDifference, noiseReduction, sound)),
                    new IPushConfigCallback.Stub() {
                        @Override
                        public void onConfigPushStatus(int status) {
                            if (callback != null) {
                                if (status == 0) {
                                    callback.onSuccess();
                                } else {
                                    callback.onResult(status);
                                }
                            }
                        }
                    });
        } catch (RemoteException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The argument order changes between this method and the helper: mode is passed to
     * pushCustomEq as its enabled argument, after customEqInfo, and lands in CustomEqInfoConfig's
     * second slot.
     */
    @Override
    public boolean setCustomEq(Device device, int mode, CustomEqInfo customEqInfo, ICommandCallback callback) {
        deviceDelegate.runWhenConnected(() -> pushCustomEq(device, customEqInfo, mode, callback));
        return true;
    }

    private void pushCustomEq(Device device, CustomEqInfo customEqInfo, int enabled, ICommandCallback callback) {
        try {
            deviceDelegate.getDelegate().pushConfig(
                    new ParcelableDevice(device),
                    new ParcelableConfig(new CustomEqInfoConfig(customEqInfo, enabled)),
                    new IPushConfigCallback.Stub() {
                        @Override
                        public void onConfigPushStatus(int status) {
                            if (callback != null) {
                                if (status == 0) {
                                    callback.onSuccess();
                                } else {
                                    callback.onResult(status);
                                }
                            }
                        }
                    });
        } catch (RemoteException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Only registers the callback; no query is sent to the device from here.
     */
    @Override
    public void queryCustomEq(Device device, ICustomEqCallback callback) {
        CallbackManager.addCallback(device, callback);
    }

    /**
     * Only queues a fetch of data type 2560 with no callback; no local state is cleared by this
     * method.
     */
    @Override
    public void clearState(Device device) {
        fetchDeviceData(device, 2560, (WeakReference<Object>) null);
    }

    /**
     * Returns true unconditionally after queuing a fetch of data type 3840.
     */
    @Override
    public boolean supportsFeature(Device device) {
        fetchDeviceData(device, 3840, (WeakReference<Object>) null);
        return true;
    }

    @Override
    public void registerBatteryCallback(Device device, IBatteryCallback callback) {
        CallbackManager.addCallback(device, callback);
    }

    /**
     * Does not remove the callback: it queues a fetch of data type 256 and passes the callback in
     * a WeakReference, so the reply is dispatched to it only while the caller still holds it
     * strongly.
     */
    @Override
    public void unregisterBatteryCallback(Device device, IBatteryCallback callback) {
        fetchDeviceData(device, 256, new WeakReference<>(callback));
    }

    /**
     * Unbinding goes through the delegate's unbindDevice rather than pushConfig, with null as its
     * second argument.
     */
    public void unbindDevice(Device device, IUnbindCallback callback) {
        deviceDelegate.runWhenConnected(() -> pushUnbindDevice(device, callback));
    }

    /**
     * Same as unbindDevice under the contract's method name.
     */
    @Override
    public void disconnectDevice2(Device device, IUnbindCallback unbindCallback) {
        unbindDevice(device, unbindCallback);
    }

    /**
     * A RemoteException is printed and neither unbind callback fires.
     */
    private void pushUnbindDevice(Device device, IUnbindCallback callback) {
        try {
            deviceDelegate.getDelegate().unbindDevice(
                    new ParcelableDevice(device),
                    null,
                    new IDeviceBindingCallback.Stub() {
                        // Intermediate steps, confirmation prompts, cancellation and OTA mode are
                        // ignored, so IUnbindCallback hears only success or failure.
                        @Override
                        public void onStep(int stepCode, Bundle stepInfo) throws RemoteException {
                        }

                        @Override
                        public void onSuccess(Bundle data) throws RemoteException {
                            if (callback != null) {
                                callback.onUnbindSuccess(device);
                            }
                        }

                        // Error code, message and extras are dropped; the caller only learns that
                        // the unbind of this device failed.
                        @Override
                        public void onFail(int errorCode, String message, Bundle extraData) throws RemoteException {
                            if (callback != null) {
                                callback.onUnbindFailed(device);
                            }
                        }

                        @Override
                        public void onConfirming(String message) throws RemoteException {
                        }

                        @Override
                        public void onCancel() throws RemoteException {
                        }

                        @Override
                        public void onOTAMode() throws RemoteException {

                        }
                    });
        } catch (RemoteException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Only registers the status callback with CallbackManager.
     */
    @Override
    public void listenStatus(Device device, IStatusCallback callback) {
        CallbackManager.addCallback(device, callback);
    }

    /**
     * Checks synchronously rather than through runWhenConnected. A missing delegate, any missing
     * Bluetooth permission, or a RemoteException all yield false, so false alone does not show
     * that the device is disconnected.
     */
    @Override
    public boolean isDeviceConnected(Device device) {
        if (deviceDelegate.getDelegate() == null) {
            LogUtil.saveDebug("isDeviceConnected mDeviceDelegate null , return !!! device = " + device.toStringNameMac() + " , proxy = " + this);
            return false;
        }
        // Every permission from getBluetoothPermissions must be granted; one missing is enough to
        // return false and skip the remote query.
        String[] neededPermissions = PermissionConstant.getBluetoothPermissions();
        boolean permissionGranted = PermissionUtil.allPermissionsGranted(neededPermissions);
        if (!permissionGranted) {
            LogUtil.saveDebug("isDeviceConnected permission deny, return !!! device = " + device.toStringNameMac() + " , Permission = " + Arrays.toString(neededPermissions));
            return false;
        }
        try {
            return deviceDelegate.getDelegate().isDeviceConnected(new ParcelableDevice(device));
        } catch (RemoteException exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Alias of isDeviceConnected.
     */
    public boolean isConnected(Device device) {
        return isDeviceConnected(device);
    }

    /**
     * Only registers the callback; no list is requested here.
     */
    @Override
    public void querySettingList(Device device, ISettingsCallback callback) {
        CallbackManager.addCallback(device, callback);
    }

    /**
     * Pushes a SettingInfoConfig wrapping settingsInfo; the status is reported through
     * onSettingChanged instead of the success/result pair.
     */
    @Override
    public void updateSetting(Device device, SettingsInfo settingsInfo, ISettingsCallback callback) {
        deviceDelegate.runWhenConnected(() -> pushSettingsInfo(device, settingsInfo, callback));
    }

    private void pushSettingsInfo(Device device, SettingsInfo settingsInfo, ISettingsCallback callback) {
        try {
            deviceDelegate.getDelegate().pushConfig(
                    new ParcelableDevice(device),
                    new ParcelableConfig(new SettingInfoConfig(settingsInfo)),
                    new IPushConfigCallback.Stub() {
                        @Override
                        public void onConfigPushStatus(int status) {
                            // Every status, zero or not, goes to onSettingChanged together with
                            // the settingsInfo that was sent, not data read back from the device.
                            if (callback != null) {
                                callback.onSettingChanged(device, status, settingsInfo);
                            }
                        }
                    });
        } catch (RemoteException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * settingId is passed as the data type to fetchDeviceData, and the reply is dispatched to the
     * callback through a WeakReference.
     */
    @Override
    public void querySetting(Device device, int settingId, int flag, ISettingsCallback callback) {
        fetchDeviceData(device, settingId, new WeakReference<>(callback));
    }

    /**
     * Pushes the status array as a HeadsetFeatureStatusConfig without a push callback.
     */
    @Override
    public void onFeatureStatus(Device device, int[] status) {
        deviceDelegate.runWhenConnected(() -> pushFeatureStatus(device, status));
    }

    private void pushFeatureStatus(Device device, int[] status) {
        try {
            deviceDelegate.getDelegate().pushConfig(
                    new ParcelableDevice(device),
                    new ParcelableConfig(new HeadsetFeatureStatusConfig(status)),
                    null);
        } catch (RemoteException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Queues a fetch of data type 1280 with no callback; only the observer path sees the reply.
     */
    public void requestDeviceState(Device device) {
        fetchDeviceData(device, 1280, (WeakReference<Object>) null);
    }

    /**
     * Computed locally by HeadsetFunction.getFunctionList without contacting the device.
     */
    public List<Integer> getFunctions(Device device) {
        return HeadsetFunction.getFunctionList(device);
    }

    /**
     * Queues a fetch of data type 1536 and passes the version callback weakly; it is not added to
     * CallbackManager here.
     */
    public void addFirmwareVersionCallback(Device device, IFirmwareVersionCallback callback) {
        fetchDeviceData(device, 1536, new WeakReference<>(callback));
    }

    /**
     * Queues a fetch of data type 1792 with no callback; the reply reaches only the observer path.
     */
    public void requestDeviceInfo(Device device) {
        fetchDeviceData(device, 1792, (WeakReference<Object>) null);
    }

    /**
     * Queues a fetch of data type 2048 with no callback; the reply reaches only the observer path.
     */
    public void requestDeviceStatus(Device device) {
        fetchDeviceData(device, 2048, (WeakReference<Object>) null);
    }

    /**
     * Connects with no callback, so true only means permissions passed and the request was queued.
     */
    public boolean connect(Device device) {
        return connectDevice(device, null);
    }

    /**
     * Connection is requested as a fetch of data type 2304; false comes only from a missing
     * Bluetooth permission, and true is returned before any connection exists.
     */
    @Override
    public boolean connectDevice(Device device, IConnectCallback callback) {
        String[] permissions = PermissionConstant.getBluetoothPermissions();
        boolean isGranted = PermissionUtil.allPermissionsGranted(permissions);
        if (!isGranted) {
            LogUtil.saveDebug("connectDevice permission deny, return !!! device = " + device.toStringNameMac() + " , Permission = " + Arrays.toString(permissions));
            return false;
        }
        // The callback is held weakly, so one created inline with no other reference may be
        // collected before the reply and then never called.
        fetchDeviceData(device, 2304, new WeakReference<>(callback));
        return true;
    }

    // Registers the data observer first, then requests the given data type from the device.
    private void fetchDeviceData(Device device, int dataType, WeakReference<Object> callbackRef) {
        // Each call queues another observer registration along with the request, so repeated
        // fetches for one device register again with the delegate each time.
        addDataObserver(device, dataType);
        // callbackRef is captured as given; a null reference means the reply reaches only the
        // observer path.
        deviceDelegate.runWhenConnected(() -> requestDeviceData(device, dataType, callbackRef));
    }

    /**
     * Asks the delegate for one data type. The reply is dispatched only when a reference was
     * given, its referent is still reachable, and the payload is a BaseCallbackData; otherwise
     * this callback drops it.
     */
    private void requestDeviceData(Device device, int dataType, WeakReference callbackRef) {
        try {
            deviceDelegate.getDelegate().getDeviceData(
                    new ParcelableDevice(device),
                    dataType,
                    true,
                    new IGetDataCallback.Stub() {
                        @Override
                        public void onDataFetched(ParcelableDevice parcelableDevice, ParcelableData parcelableData) {
                            if (callbackRef != null && callbackRef.get() != null && parcelableData.getData() instanceof BaseCallbackData) {
                                CallbackManager.dispatchCallbackData(device, callbackRef.get(), (BaseCallbackData) parcelableData.getData());
                            }
                        }
                    });
        } catch (RemoteException exception) {
            // Failures are logged through LogUtil with type and device instead of printed, and no
            // callback hears about them.
            LogUtil.saveVerbose(" getDeviceDAta error  type = " + dataType + " , " + device.toStringNameMac() + " ," + exception.getMessage());
        }
    }

    /**
     * Records the device under its MAC, replacing any earlier Device for it, then queues the
     * observer registration.
     */
    private void addDataObserver(Device device, int dataType) {
        LogUtil.saveVerbose(" addDataObserver begin " + device.toStringNameMac() + " , type = " + dataType);
        devicesByMac.put(device.getMac(), device);
        deviceDelegate.runWhenConnected(() -> registerDataObserver(device, dataType));
    }

    /**
     * type is used only in log lines; the registration itself is per device.
     */
    private void registerDataObserver(Device device, int type) {
        try {
            deviceDelegate.getDelegate().registDeviceDataObserver(
                    new ParcelableDevice(device),
                    new IGetDataCallback.Stub() {
                        @Override
                        public void onDataFetched(ParcelableDevice parcelableDevice, ParcelableData parcelableData) {
                            // The payload is cast to BaseCallbackData without a check and handed
                            // to CallbackManager.pushData with the Device rebuilt from the parcel,
                            // not the caller's Device object.
                            CallbackManager.pushData(parcelableDevice.getDevice(), (BaseCallbackData) parcelableData.getData());
                        }
                    });

            // Logged only after the remote registration returned without throwing.
            LogUtil.saveVerbose(" addDataObserver end " + device.toStringNameMac() + " , type = " + type);
        } catch (RemoteException exception) {
            LogUtil.saveVerbose(" addDataObserver error " + device.toStringNameMac() + " , type = " + type + " , " + exception.getMessage());
        }
    }

}
