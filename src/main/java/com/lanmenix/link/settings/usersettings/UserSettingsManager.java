/*
 * Static helpers for pushing the user's main device choice to the server and syncing watch
 * settings. uploadMainDeviceSettings sends the mac and appType; a failure stores them as JSON in
 * multi-process shared preferences under one key, and a success removes that key. After a short
 * delay, checkSyncSettingsFailCache replays any stored failure through the same upload, then
 * applies server settings to the primary watch through a delegate fetched by ARouter.
 */
package com.lanmenix.link.settings.usersettings;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.api.device.DeviceApiHelper;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.config.ISyncSettingsDelegate;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;
import com.lanmenix.iot.statistics.StatisticsHelper;
import com.lanmenix.link.LinkApplication;
import com.lanmenix.link.devices.DeviceManager;

import java.util.HashMap;
import java.util.Map;

public class UserSettingsManager {

    /**
     * 清理失败缓存
     */
    static void clearFailDataCache() {
        // Only the main-device entry is removed; it is the one failure cache kept here.
        clearMainDeviceFailCache();
    }

    public static ISyncSettingsDelegate getSyncSettingsDelegate(DeviceType deviceType) {
        // deviceType is not read; every call resolves the same route, and the result is cast to
        // ISyncSettingsDelegate.
        return (ISyncSettingsDelegate) ARouter.getInstance().build("/bracelet/syncSettingManager").navigation();
    }

    private static void checkNeedSyncServerSettings() {
        LogUtil.debug("checkNeedSyncServerSettings()", LogPath.syncDir);
        Device currentDevice = DeviceManager.getPrimaryDevice(DeviceType.WATCH);
        // A missing primary watch gives null, which fails instanceof, so no sync happens.
        if (currentDevice instanceof BleDevice) {
            LogUtil.debug("checkNeedSyncServerSettings begin()", LogPath.syncDir);
            getSyncSettingsDelegate(DeviceType.WATCH).applySettings(currentDevice);
        }
    }

    public static void reportSyncOptionStatus(boolean isSwitchOn) {
        Bundle args = new Bundle();
        // The switch state is reported as Y or N with the health event.
        args.putString("whether_check_sync_data_option_box", isSwitchOn ? "Y" : "N");
        StatisticsHelper.Companion.getApi().onEvent("health", "wearable_device_sync_setting", args);
    }


    /**
     * On success any stored failure is cleared. On failure mac and appType are stored so
     * checkUpLoadMainDeviceCache can resend them. callback may be null.
     */
    public static void uploadMainDeviceSettings(String mac, String appType, IResultCallback callback ) {
        LogUtil.debug("mainDevicesUpload()", LogPath.healthDir);
        // The request completes asynchronously, so this method returns before either callback
        // below runs.
        DeviceApiHelper.uploadMainData(mac,appType)
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        LogUtil.debug("mainDevicesUpload success", LogPath.healthDir);
                        clearFailDataCache();
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        LogUtil.debug("mainDevicesUpload  begin save cache failCode:" + code, LogPath.healthDir);
                        saveMainDeviceFailCache(mac,appType);
                        if (callback != null) {
                            callback.onFailure(String.valueOf(code), error);
                        }
                    }
                });

    }

    private static void clearMainDeviceFailCache() {
        MultiProcessSharedPreferences.getSharedPreferences(LinkApplication.getInstance().getApplicationContext(), null).edit()
                .remove("key_upload_main_device_fail_data")
                .apply();
    }

    /**
     * The value stored under "date" is the appType passed to uploadMainDeviceSettings, and
     * checkUpLoadMainDeviceCache sends it back as appType.
     */
    private static void saveMainDeviceFailCache(String mac,String date) {
        Map<String,String> map = new HashMap<>();
        map.put("mac",mac);
        map.put("date",date);
        // Each failure overwrites the previous entry, so at most one pending upload is kept.
        MultiProcessSharedPreferences.getSharedPreferences(LinkApplication.getInstance().getApplicationContext(), null)
                .putString("key_upload_main_device_fail_data", GsonUtil.toJson(map));
    }

    private static void checkUpLoadMainDeviceCache() {
        LogUtil.debug("checkUpLoadMainDeviceCache()", LogPath.healthDir);
        String data = MultiProcessSharedPreferences
                .getSharedPreferences(LinkApplication.getInstance().getApplicationContext(), null)
                .getString("key_upload_main_device_fail_data",null, true);
        // A null or empty value means no upload is pending.
        if(!TextUtils.isEmpty(data)) {
            Map map = GsonUtil.jsonToMap(data);
            // Data that does not parse as a map is deleted so it is not retried on every check.
            if(map == null){
                LogUtil.debug("checkUpLoadMainDeviceCache cache is null" +
                        " begin clear error data", LogPath.healthDir);
                clearMainDeviceFailCache();
                return;
            }
            // The retry goes back through uploadMainDeviceSettings with no callback, so its
            // success clears the entry and another failure rewrites it.
            if(map.containsKey("mac") && map.containsKey("date")) {
                uploadMainDeviceSettings((String) map.get("mac"),
                        (String) map.get("date"), null);
            }
        }
    }

    public static void checkSyncSettingsFailCache() {
        LogUtil.debug("checkSyncSettingsFailCache()", LogPath.healthDir);
        // Both checks run on the main thread 500 ms later; the retry upload is only started, so
        // the watch sync does not wait for it.
        ThreadUtil.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                checkUpLoadMainDeviceCache();
                checkNeedSyncServerSettings();
            }
        }, 500);
    }


}
