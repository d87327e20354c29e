/*
 * Keeps a wearable's settings matched between the bound device, an earlier device and the cloud,
 * using one shared instance whose primary and old device are replaced on each lookup. On a new
 * binding it either collects the device's own settings and uploads them in full, or pulls the
 * cloud config and writes it to the device. If that pull fails, it copies settings from the old
 * device instead. Single setting changes made on the primary watch are merged into one config and
 * sent as an update. A failed update or full upload is kept as JSON in multi-process preferences
 * under a per-MAC key, reused as the base for later changes and resent by checkCachedFailSettings.
 */
package com.lanmenix.iot.bracelet.setting.syncsettings;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.common.IHealthDeviceDelegate;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.api.settings.UserSettingsApiHelper;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.config.IConfig;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.MenuList;
import com.lanmenix.iot.common.model.settings.DevicesConfigBean;
import com.lanmenix.iot.common.model.settings.UserSettingsBean;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.rx.Optional;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;

import java.util.List;

public class SyncSettingsManager {
    /**
     * Created lazily under the class lock; volatile so other threads see the object only once it
     * is fully built.
     */
    private static volatile SyncSettingsManager instance;
    /**
     * Reads a device's settings for a given capability; used for the full upload from the primary
     * device and for copying from the old device.
     */
    private DeviceSettingsCollect settingsCollect;
    private DevicesSettingsServerToLocalWrapper serverToLocalWrapper;
    private DevicesSettingsPartUploadWrapper partUploadWrapper;//局部设置保存时同步到云端

    /**
     * Target of every sync and upload; its MAC also forms the failed-upload cache key.
     */
    private BleDevice primaryBleDevice;
    /**
     * Source device only for the fallback copy when the cloud pull fails; null after any
     * getInstance call.
     */
    private BleDevice oldDevice;

    private SyncSettingsManager() {
        settingsCollect = new DeviceSettingsCollect();
        serverToLocalWrapper = new DevicesSettingsServerToLocalWrapper();
        partUploadWrapper = new DevicesSettingsPartUploadWrapper();
    }


    public static SyncSettingsManager getInstance(BleDevice primaryBleDevice) {
        return getInstanceWithDevices(primaryBleDevice, null);
    }


    public static SyncSettingsManager getInstanceWithDevices(BleDevice primaryBleDevice, BleDevice oldDevice) {
        if (instance == null) {
            synchronized (SyncSettingsManager.class) {
                if (instance == null) {
                    instance = new SyncSettingsManager();
                }
            }
        }
        // Set on every call outside the lock, so the latest caller decides which devices later
        // callbacks see, because they read these fields when they fire. getInstance passes null
        // here, which clears oldDevice.
        instance.primaryBleDevice = primaryBleDevice;
        instance.oldDevice = oldDevice;
        return instance;
    }

    /**
     * 同步数据给目标设备
     *
     * @param callback 结果回调
     */
    public void syncNewDeviceSettings(IResultCallback callback) {
        LogUtil.debugAndSave("querySettingsFromServer()", LogPath.syncDir);
        // Null when no new binding is marked; then the flow always goes to the cloud pull.
        BleDevice newDevice = Util.getNewBindDevice();
        DeviceDomainDataSourceHelper.getInstance().loadWearableDevices().subscribe(devices -> {
            boolean isFirstBindDevice = false;
            // First binding needs exactly one stored wearable, a marked non-virtual new device and
            // equal MACs (case-sensitive); e.g. one stored watch whose MAC equals the marker gives
            // true. The marker is cleared whenever this branch runs, even if the MACs differ.
            if (devices != null && devices.size() == 1 && newDevice != null && !newDevice.isVirtual()) {
                LogUtil.debugAndSave("first band new Devices, clear new devices label ", LogPath.syncDir);
                isFirstBindDevice = newDevice.getMac().equals(devices.get(0).getMacAddress());
                Util.clearNewBindDevice();
            }

            // True makes the device's own settings the full cloud record; false restores settings
            // from the cloud instead.
            if (isFirstBindDevice) {
                uploadAllSettings(callback);
            } else {
                //不是第一台手环,走同步更换手环功能
                pullServerSettings(callback);
            }
        }, throwable -> {
            LogUtil.debugAndSave("queryAllBandAndWatch exception:" + throwable.getMessage(), LogPath.syncDir);
            reportSyncError(callback);
        });

    }

    /**
     * Three outcomes: a cloud config is written to the primary device; an empty result counts as
     * success with nothing written; a failed request falls back to copying from the old device.
     */
    private void pullServerSettings(IResultCallback callback) {
        fetchSettingsFromServer(new IResultCallback.IResultData<DevicesConfigBean, String>() {

            @Override
            public void onResult(DevicesConfigBean data) {
                if (data != null) {
                    // No capability is passed on this path, unlike the old-device fallback, which
                    // passes the one it fetched.
                    pushAllConfigToDevices(data, callback, null);
                } else {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }

            @Override
            public void onError(String error) {
                logError(error);
                syncLocalSettingsToDevice(callback);
            }

            private void logError(String error) {
                LogUtil.debugAndSave("querySettingsFromServer on Error, 查询服务端设置失败，" +
                        "本地开始同步设置到切换的设备", LogPath.syncDir);
            }
        });
    }

    /**
     * Generic failure code for the caller; a null callback is skipped.
     */
    private void reportSyncError(IResultCallback callback) {
        if (callback != null) {
            callback.onFailure("-1", "sync_settings_error");
        }
    }

    /**
     * Without an old device there is no source to copy from, so the sync fails at once. Otherwise
     * the device work moves to a computation thread.
     */
    private void syncLocalSettingsToDevice(IResultCallback callback) {
        if (oldDevice == null) {
            LogUtil.debugAndSave("localDeviceSyncSettings old device is null", LogPath.syncDir);
            reportSyncError(callback);
            return;
        }

        ThreadUtil.runOnComputation(() -> {
            fetchCapabilityAndPush(callback);
        });

    }


    /**
     * Fetches the old device's capability, collects its settings with it, then writes them to the
     * primary device through pushAllConfigToDevices along with that capability.
     */
    private void fetchCapabilityAndPush(IResultCallback callback) {
        IHealthDeviceDelegate.IDeviceCapabilityCallback iDeviceCapabilityCallback = new IHealthDeviceDelegate.IDeviceCapabilityCallback() {
            @Override
            public void onDeviceCapabilityFetch(DeviceCapability deviceCapability) {
                settingsCollect.collect(oldDevice, deviceCapability, new IResultCallback.IResultData<DevicesConfigBean, Object>() {
                    @Override
                    public void onResult(DevicesConfigBean data) {
                        if (data != null) {
                            pushAllConfigToDevices(data, callback, deviceCapability);
                        }
                    }

                    @Override
                    public void onError(Object error) {
                        LogUtil.debugAndSave("uploadAllSettingsData onDeviceCapabilityFetch error: " + error, LogPath.syncDir);
                        reportSyncError(callback);
                    }
                });
            }

            @Override
            public void onCapabilityMessage(String msg) {
                LogUtil.debugAndSave("获取设备能力Exception：" + msg, LogPath.syncDir);
                callback.onFailure("-1", "get DeviceCapability exception !");
            }
        };

        GetDeviceCapabilityTask.obtain(oldDevice, iDeviceCapabilityCallback).fetchCapability();

    }

    /**
     * True only when the watch the device manager reports as primary has the same MAC as
     * primaryBleDevice, ignoring case. Any missing device or MAC gives false. Every cloud write
     * made from a single setting change checks this first.
     */
    private boolean isPrimaryDevice() {
        BleDevice currentBleDevice = BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).getPrimaryBleDevice(DeviceType.WATCH);
        if (currentBleDevice == null || primaryBleDevice == null || currentBleDevice.getMac() == null || primaryBleDevice.getMac() == null) {
            return false;
        }
        return currentBleDevice.getMac().equalsIgnoreCase(primaryBleDevice.getMac());
    }

    /**
     * Hands the changed config and the current merged config to the part-upload wrapper, and sends
     * whatever merged config it returns as an update. Errors are only logged.
     */
    public void checkAndUploadServerConfig(IConfig iConfig) {
        if (iConfig == null) {
            LogUtil.debugAndSave("checkNeedUpLoadServerConfig iConfig is null ", LogPath.syncDir);
            return;
        }

        if (!isPrimaryDevice()) {
            LogUtil.debugAndSave("checkNeedUpLoadServerConfig  not PrimaryDevice ignore !!!", LogPath.syncDir);
            return;
        }

        // getDevicesConfig supplies any cached unsent config, so this change is applied on top of
        // it.
        partUploadWrapper.uploadConfig(primaryBleDevice, iConfig, getDevicesConfig(), new IResultCallback.IResultData<DevicesConfigBean, String>() {
            @Override
            public void onResult(DevicesConfigBean data) {
                if (data != null) {
                    modifyServerSettings(data);
                }
            }

            @Override
            public void onError(String error) {
                logError(error);
            }

            private void logError(String error) {
                LogUtil.debugAndSave("checkNeedUpLoadServerConfig onError:" + error, LogPath.bugDir);
            }
        });
    }

    /**
     * Builds on getDevicesConfig, so earlier unsent changes are sent with this one. E.g. a cached
     * config with weather=1 plus isOpen=true sends callReminder=1 and weather=1 together.
     */
    public void syncCallReminder(boolean isOpen) {
        if (isPrimaryDevice()) {
            DevicesConfigBean currentConfig = getDevicesConfig();
            currentConfig.setCallReminder(isOpen ? 1 : 0);
            modifyServerSettings(currentConfig);
        } else {
            LogUtil.debugAndSave("syncCallReminderToServer  not PrimaryDevice ignore !!!", LogPath.syncDir);
        }
    }

    public void syncWeather(boolean isOpen) {
        if (isPrimaryDevice()) {
            DevicesConfigBean currentConfig = getDevicesConfig();
            currentConfig.setWeather(isOpen ? 1 : 0);
            modifyServerSettings(currentConfig);
        } else {
            LogUtil.debugAndSave("syncWeatherToServer  not PrimaryDevice ignore !!!", LogPath.syncDir);
        }
    }

    public void syncFindPhone(boolean isOpen) {
        if (isPrimaryDevice()) {
            DevicesConfigBean currentConfig = getDevicesConfig();
            currentConfig.setFindPhone(isOpen ? 1 : 0);
            modifyServerSettings(currentConfig);
        } else {
            LogUtil.debugAndSave("syncFindPhoneToServer  not PrimaryDevice ignore !!!", LogPath.syncDir);
        }
    }

    /**
     * Music and find-phone come from the menu list alone: both start at 0 and become 1 only if
     * their id is present. E.g. items [6, 3] gives music=1 and findPhone=0, and weather comes from
     * the checkbox.
     */
    public void syncMusicControl(MenuList menuList, boolean isWeatherChecked) {
        if (isPrimaryDevice() && menuList.items != null) {
            DevicesConfigBean currentConfig = getDevicesConfig();
            // Resetting first lets a removed menu item turn its flag off instead of keeping a
            // cached 1.
            currentConfig.setMusic(0);
            currentConfig.setFindPhone(0);
            // menu item ids: 12 = find phone, 6 = music control
            for (Integer menu : menuList.items) {
                if (menu == 12) {
                    currentConfig.setFindPhone(1);
                } else if (menu == 6) {
                    currentConfig.setMusic(1);
                }
            }

            currentConfig.setWeather(isWeatherChecked ? 1 : 0);
            modifyServerSettings(currentConfig);
        } else {
            LogUtil.debugAndSave("syncMusicControlToServer  not PrimaryDevice ignore !!!", LogPath.syncDir);
        }
    }

    /**
     * Resends the cached failed config for primaryBleDevice, if there is one. A cache that cannot
     * be parsed is deleted; other exceptions leave it for a later try. A reply that
     * uploadSettingsToServer treats as success clears the cache, and a network failure writes it
     * again.
     */
    public void checkCachedFailSettings() {
        if (primaryBleDevice != null && !TextUtils.isEmpty(primaryBleDevice.getMac())) {
            String getFailSettings = MultiProcessSharedPreferences.getSharedPreferences(LibApp.getContext(), null)
                    .getString(getFailSettingsKey(primaryBleDevice.getMac()), "", true);
            if (!TextUtils.isEmpty(getFailSettings)) {
                LogUtil.debugAndSave("checkNeedSyncCacheFailSettings have local cache need sync server", LogPath.bugDir);
                try {
                    DevicesConfigBean devicesConfigBean = GsonUtil.parseJson(getFailSettings, DevicesConfigBean.class);
                    modifyServerSettings(devicesConfigBean);
                } catch (JsonSyntaxException e) {
                    LogUtil.debugAndSave("checkNeedSyncCacheFailSettings json to object Exception", LogPath.bugDir);
                    clearCachedFailSettings();
                } catch (Exception e) {
                    LogUtil.debugAndSave("checkNeedSyncCacheFailSettings other Exception: " + e.getMessage(), LogPath.bugDir);
                }
            }
        } else {
            LogUtil.debugAndSave("checkNeedSyncCacheFailSettings device is null return", LogPath.bugDir);
        }
    }



    /**
     * Asks the cloud for the user's settings and gives callback the parsed device config. The
     * config is null when the response is null or has no deviceConfig text; a failed request calls
     * onError("-1").
     */
    private void fetchSettingsFromServer(IResultCallback.IResultData<DevicesConfigBean, String> callback) {
        LogUtil.debug("SyncSettingsManager", "querySettingsFromServer()");
        UserSettingsApiHelper.getUserSettings().subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object data) {
                handleUserSettings((UserSettingsBean) data);
            }

            private void handleUserSettings(UserSettingsBean userSettings) {
                LogUtil.debugAndSave("querySettingsFromServer success: ", LogPath.syncDir);
                //从服务端拉取数据设置到本地
                DevicesConfigBean devicesConfigBean = null;
                // Callback is used here without a null check; the only caller passes a non-null
                // one.
                if (userSettings == null) {
                    callback.onResult(devicesConfigBean);
                    return;
                }

                // noSettings == 1 means the device never uploaded settings. A full upload starts
                // with no callback, and the result below is still delivered, so the caller does
                // not wait for that upload.
                if (userSettings.getNoSettings() != null && 1 == userSettings.getNoSettings()
                        ) {
                    //设备之前没有上传过数据,本地则将所有数据上传
                    uploadAllSettings(null);
                }

                if (callback != null) {
                    if (!TextUtils.isEmpty(userSettings.getDeviceConfig())) {
                        devicesConfigBean = GsonUtil.fromJson(userSettings.getDeviceConfig(), DevicesConfigBean.class);
                    }
                    callback.onResult(devicesConfigBean);
                }
            }

            @Override
            public void onFailed(int code, String error) {
                LogUtil.debugAndSave("querySettingsFromServer error: " + code + error, LogPath.syncDir);
                if (callback != null) {
                    callback.onError("-1");
                }
            }
        });
    }


    /**
     * Writes config to primaryBleDevice through the server-to-local wrapper, which is handed the
     * caller's callback.
     */
    private void pushAllConfigToDevices(DevicesConfigBean data, IResultCallback callback, DeviceCapability deviceCapability) {
        if (primaryBleDevice == null) {
            LogUtil.debugAndSave("pushAllConfigToDevices devices is null ", LogPath.syncDir);
            reportSyncError(callback);
        } else {
            serverToLocalWrapper.syncToLocal(primaryBleDevice, data, callback, deviceCapability);
        }
    }


    /**
     * Sends a full config as an update. Without a primary device the config is dropped rather than
     * cached, since the cache key needs its MAC. The request is started on a computation thread.
     */
    void modifyServerSettings(DevicesConfigBean devicesConfig) {
        LogUtil.debugAndSave("modifySettingsServerData ()", LogPath.syncDir);
        if (primaryBleDevice == null) {
            LogUtil.debugAndSave("modifySettingsServerData bleDevice is null", LogPath.bugDir);
            return;
        }

        ThreadUtil.runOnComputation(() -> {
            uploadSettingsToServer(devicesConfig);
        });
    }

    /**
     * The whole config goes to updateDevice as one JSON string in deviceConfig.
     */
    private void uploadSettingsToServer(DevicesConfigBean devicesConfig) {
        UserSettingsBean userSettingsBean = new UserSettingsBean();
        userSettingsBean.setDeviceConfig(GsonUtil.toJson(devicesConfig));
        UserSettingsApiHelper.updateDevice(userSettingsBean).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object data) {
                handleSaveResult((UserSettingsBean) data);
            }

            private void handleSaveResult(UserSettingsBean buffer) {
                // noSettings in the reply decides the outcome. Null is logged as a failed save and
                // nothing is cached. 1 means the cloud has no record, so a full upload from the
                // device follows. Any other value is success and clears the cache.
                if (buffer.getNoSettings() == null) {
                    LogUtil.debugAndSave("modifySettingsToServer noSettings is null,  save to server fail", LogPath.syncDir);
                } else if (1 == buffer.getNoSettings()) {
                    LogUtil.debugAndSave("modifySettingsToServer noSettings begin upload", LogPath.syncDir);
                    uploadAllSettings(null);
                } else {
                    LogUtil.debugAndSave("modifySettingsToServer success: ", LogPath.syncDir);
                    clearCachedFailSettings();
                }
            }

            @Override
            public void onFailed(int code, String error) {
                LogUtil.debugAndSave("modifySettingsToServer error: " + code + error, LogPath.syncDir);
                // Keeps this config so the next change builds on it and checkCachedFailSettings
                // can resend it.
                cacheFailSettings(devicesConfig);
            }
        });
    }

    /**
     * One entry per device MAC; a new failure overwrites that device's earlier entry.
     */
    private String getFailSettingsKey(String deviceId) {
        return "SYNC_FAIL_SETTINGS_" + deviceId;
    }

    private void clearCachedFailSettings() {
        if (primaryBleDevice != null && !TextUtils.isEmpty(primaryBleDevice.getMac())) {
            MultiProcessSharedPreferences.getSharedPreferences(LibApp.getContext(), null)
                    .edit()
                    .remove(getFailSettingsKey(primaryBleDevice.getMac()))
                    .apply();
        }
    }

    private void cacheFailSettings(DevicesConfigBean devicesConfigBean) {
        if (primaryBleDevice != null && !TextUtils.isEmpty(primaryBleDevice.getMac())) {
            LogUtil.debugAndSave("cacheFailSettingsConfig begin", LogPath.syncDir);
            String cacheBandSettings = GsonUtil.toJson(devicesConfigBean);
            MultiProcessSharedPreferences.getSharedPreferences(LibApp.getContext(), null)
                    .putString(getFailSettingsKey(primaryBleDevice.getMac()), cacheBandSettings);
        }
    }

    /**
     * Base config for every change: the cached unsent config if there is one, otherwise a new
     * DevicesConfigBean. A cache that cannot be parsed is deleted and a new bean returned; other
     * exceptions also return a new bean but keep the cache.
     */
    private DevicesConfigBean getDevicesConfig() {
        if (primaryBleDevice != null && !TextUtils.isEmpty(primaryBleDevice.getMac())) {
            String getFailSettings = MultiProcessSharedPreferences.getSharedPreferences(LibApp.getContext(), null)
                    .getString(getFailSettingsKey(primaryBleDevice.getMac()), "", true);
            if (TextUtils.isEmpty(getFailSettings)) {
                return new DevicesConfigBean();
            }
            try {
                return GsonUtil.parseJson(getFailSettings, DevicesConfigBean.class);
            } catch (JsonSyntaxException e) {
                LogUtil.debugAndSave("getDevicesConfigBean json to object Exception", LogPath.bugDir);
                clearCachedFailSettings();
            } catch (Exception e) {
                LogUtil.debugAndSave("getDevicesConfigBean other Exception: " + e.getMessage(), LogPath.bugDir);
            }
            return new DevicesConfigBean();
        }
        LogUtil.debugAndSave("getDevicesConfigBean devices or id is null", LogPath.syncDir);
        return new DevicesConfigBean();
    }


    /**
     * Full upload run on a computation thread: reads the primary device's capability, collects its
     * settings and sends them through addDevice. callback may be null, as when this is started
     * from a noSettings reply.
     */
    public void uploadAllSettings(IResultCallback callback) {
        LogUtil.debugAndSave("uploadAllSettingsData ()", LogPath.syncDir);
        ThreadUtil.runOnComputation(() -> {
            fetchCapabilityAndUpload(callback);
        });
    }

    private void fetchCapabilityAndUpload(IResultCallback callback) {
        IHealthDeviceDelegate.IDeviceCapabilityCallback iDeviceCapabilityCallback = new IHealthDeviceDelegate.IDeviceCapabilityCallback() {
            @Override
            public void onDeviceCapabilityFetch(DeviceCapability deviceCapability) {
                settingsCollect.collect(primaryBleDevice, deviceCapability, new IResultCallback.IResultData<DevicesConfigBean, Object>() {
                    @Override
                    public void onResult(DevicesConfigBean data) {
                        // The collected config is sent whole. If the request fails, this same
                        // config is cached so later changes and resends build on it.
                        UserSettingsBean userSettingsBean = new UserSettingsBean();
                        userSettingsBean.setDeviceConfig(GsonUtil.toJson(data));
                        UserSettingsApiHelper.addDevice(userSettingsBean).subscribe(new BaseObserver<Object>() {
                            @Override
                            public void onSuccess(Object data) {
                                LogUtil.debugAndSave("uploadAllSettingsData success: ", LogPath.syncDir);
                                //设备上传成功后,将同步失败缓存设置清空
                                clearCachedFailSettings();
                                if (Optional.ofNullable(callback).isPresent()) {
                                    callback.onSuccess();
                                }
                            }

                            @Override
                            public void onFailed(int code, String error) {
                                LogUtil.debugAndSave("uploadAllSettingsData error: " + code + error, LogPath.syncDir);
                                cacheFailSettings(data);
                                reportSyncError(callback);
                            }

                        });
                    }

                    @Override
                    public void onError(Object error) {
                        LogUtil.debugAndSave("uploadAllSettingsData onDeviceCapabilityFetch error: " + error, LogPath.syncDir);
                        reportSyncError(callback);
                    }
                });
            }

            @Override
            public void onCapabilityMessage(String msg) {
                LogUtil.debugAndSave("uploadAllSettingsData get capability onException ()", LogPath.syncDir);
                reportSyncError(callback);
            }
        };
        // primaryBleDevice is read when this runs on the computation thread, not when
        // uploadAllSettings was called.
        GetDeviceCapabilityTask.obtain(primaryBleDevice, iDeviceCapabilityCallback).fetchCapability();
    }
}
