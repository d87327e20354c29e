/*
 * Implements the headset contract by handing work to helpers: connection control to
 * LDHeadSetManager, device state and settings to SettingsManager, firmware updates to OTAManager,
 * and listener bookkeeping and event delivery to LDCallbackUtils. Most methods first register the
 * given callback and then, if the device is connected, push the current state at once through
 * LDCallbackUtils, so a new listener gets a first value without waiting for a device event. Every
 * connection check also reinitialises SettingsManager and binds it to the device, so queries and
 * registrations change the shared settings state.
 */
package com.lanmenix.iot.headset.ld;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanmenix.iot.common.BaseDeviceManager;
import com.lanmenix.iot.common.callback.IConnectCallback;
import com.lanmenix.iot.common.callback.IFirmwareVersionCallback;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.callback.IStatusCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.headset.contract.bean.SettingsInfo;
import com.lanmenix.iot.headset.contract.callback.IBatteryCallback;
import com.lanmenix.iot.headset.contract.callback.ISettingsCallback;
import com.lanmenix.iot.headset.contract.contract.IHeadsetContract;
import com.lanmenix.iot.headset.ld.helper.LDHeadSetManager;
import com.lanmenix.iot.headset.ld.helper.OTAManager;
import com.lanmenix.iot.headset.ld.helper.SettingsManager;
import com.lanmenix.iot.headset.ld.util.FileUtils;

import java.io.File;

public class LDHeadsetManagerImpl extends BaseDeviceManager<Device> implements IHeadsetContract {

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void init(String vendor, Context context) {
        // vendor and context are only logged; the only setup is the SettingsManager data reset.
        LogUtil.debugCallerAndSave("LDHeadsetManagerImpl init: vendor: " + vendor, LogPath.headsetDir);
        SettingsManager.getInstance().initData();
    }

    /**
     * 获取耳机信息
     *
     * @param device 耳机
     */
    @Override
    public void getDeviceInfo(Device device) {
        // After the connection check, OnConnected runs on the main thread 800 ms later. A
        // disconnected device gets nothing.
        if (isDeviceConnected(device)) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SettingsManager.getInstance().OnConnected("spp");
                }
            }, 800);
        }
    }

    /**
     * 监听耳机连接，耳机电量，耳机配置项
     */
    @Override
    public void sendCommand(Device device, Object callback) {
        // Only registers the callback with LDCallbackUtils; nothing is sent to the headset here.
        LogUtil.debugCallerAndSave(
                "registerCallback , device = " + device + " , callback = " + callback,
                LogPath.headsetDir);
        LDCallbackUtils.registerCallback(device, callback);
    }

    /**
     * 注销各个监听器
     */
    @Override
    public void sendQuery(Device device, Object callback) {
        LogUtil.debugCallerAndSave(
                "unregisterCallback , device = " + device + " , callback = " + callback,
                LogPath.headsetDir);
        // An OTA callback releases the OTA manager and leaves the listener maps alone. Any other
        // callback is unregistered and SettingsManager is released, even if other listeners for
        // the device remain.
        if (callback instanceof IOTACallback) {
            OTAManager.getInstance().release();
        } else {
            LDCallbackUtils.unregisterCallback(device, callback);
            SettingsManager.getInstance().release();
        }
    }

    @Override
    public boolean connect(Device device) {
        // The cast selects the IConnectCallback overload; a null callback registers nothing.
        return connectDevice(device, (IConnectCallback) null);
    }

    /**
     * 连接耳机,同时注册连接状态监听器
     *
     * @param device 耳机
     */
    @Override
    public boolean connectDevice(Device device, IConnectCallback callback) {
        LogUtil.debugCallerAndSave("connectDevice,device: " + device + " , callback = " + callback,
                LogPath.headsetDir);
        // A null device returns false before any registration.
        if (device == null) {
            return false;
        }
        LDCallbackUtils.registerCallback(device, callback);
        // When already connected, listeners hear CONNECTED at once and device info is refreshed,
        // and the result is true without asking LDHeadSetManager to connect. Otherwise the result
        // is whatever LDHeadSetManager's connect by MAC returns.
        if (isDeviceConnected(device)) {
            LDCallbackUtils.callbackConnectStatus(ConnectStatus.CONNECTED, device);
            getDeviceInfo(device);
            return true;
        }


        return LDHeadSetManager.getInstance().connectDevice(device.getMac());
    }

    /**
     * 断开耳机连接
     */
    @Override
    public void disconnectDevice(Device device, IUnbindCallback callback) {

        // The callback is not used here; disconnectDevice2 is the variant that reports unbind
        // success.
        LDHeadSetManager.getInstance().disconnect();
    }

    /**
     * 耳机是否已连接
     *
     * @param device 耳机
     * @return 是否连接
     */
    @Override
    public boolean isDeviceConnected(Device device) {
        // Besides reading the state, every call resets SettingsManager data and binds it to this
        // device. Callers that check twice, such as connectDevice followed by getDeviceInfo, or
        // the error log in getFirmwareVersion, repeat that work.
        boolean isDeviceConnected = LDHeadSetManager.getInstance().isDeviceConnected(device);
        SettingsManager.getInstance().initData();
        SettingsManager.getInstance().connectDevice(device);
        LogUtil.debugCallerAndSave("isDeviceConnected： " + isDeviceConnected + " , device = " + device,
                LogPath.headsetDir);
        return isDeviceConnected;

    }

    /**
     * 耳机TWS同步是否已连接
     *
     * @param device 耳机
     */
    @Override
    public boolean isTwsConnected(Device device) {
        LogUtil.debugCallerAndSave("isTwsConnected , device = " + device, LogPath.headsetDir);
        // A null device gives false; otherwise the answer is the same as isDeviceConnected.
        if (device == null) {
            return false;
        }
        return isDeviceConnected(device);
    }

    /**
     * 注册连接状态监听器 {@link IStatusCallback}
     */
    @Override
    public void listenStatus(Device device, IStatusCallback callback) {
        LogUtil.debugCallerAndSave("listenStatus , device = " + device + " , callback = " + callback,
                LogPath.headsetDir);
        LDCallbackUtils.registerCallback(device, callback);
    }

    @Override
    public void disconnectDevice2(Device device, IUnbindCallback callback) {
        LogUtil.debugCallerAndSave("unbindDevice , device = " + device, LogPath.headsetDir);

        // onUnbindSuccess is called right after the disconnect is requested, without waiting for a
        // result. A null callback is skipped.
        LDHeadSetManager.getInstance().disconnect();
        if (callback != null) {
            callback.onUnbindSuccess(device);
        }

    }

    /**
     * 注册耳机电量监听器
     *
     * @param device   耳机
     * @param callback 耳机左右耳电量回调
     */
    @Override
    public void registerBatteryCallback(Device device, IBatteryCallback callback) {
        LogUtil.debugCallerAndSave(
                "setBatteryListener , device = " + device + " , callback = " + callback,
                LogPath.headsetDir);
        LDCallbackUtils.registerCallback(device, callback);
        // A connected device gets its current battery levels pushed immediately, to this listener
        // and to every other battery listener of the device.
        if (isDeviceConnected(device)) {
            LDCallbackUtils.callbackBattery(device);
        }
    }

    /**
     * 查询一次耳机电量
     *
     * @param device   耳机
     * @param callback 耳机左右耳电量回调,可为null
     */
    @Override
    public void unregisterBatteryCallback(Device device, IBatteryCallback callback) {
        LogUtil.debugCallerAndSave("getBattery , device = " + device + " , callback = " + callback,
                LogPath.headsetDir);
        // A null device returns early. Otherwise this registers the callback and pushes the
        // current levels exactly as registerBatteryCallback does.
        if (device == null) {
            return;
        }
        LDCallbackUtils.registerCallback(device, callback);
        if (isDeviceConnected(device)) {
            LDCallbackUtils.callbackBattery(device);
        }
    }

    /**
     * 监听耳机配置项，回调内维护{@link com.lanmenix.iot.headset.contract.bean.SettingsInfo}
     */
    @Override
    public void querySettingList(Device device, ISettingsCallback callback) {
        LogUtil.debugCallerAndSave(
                "addSettingsListener , device = " + device + " , callback = " + callback,
                LogPath.headsetDir);
        LDCallbackUtils.registerCallback(device, callback);
        if (isDeviceConnected(device)) {
            // Pushes the full current settings list at once; LDCallbackUtils copies it before the
            // main-thread delivery.
            LDCallbackUtils.callbackSettings(SettingsManager.getInstance().getAllSettings(), device);
        }
    }

    /**
     * 设置项修改 {@link com.lanmenix.iot.headset.contract.bean.SettingsInfo}
     */
    @Override
    public void updateSetting(Device device, SettingsInfo settingsInfo, ISettingsCallback callback) {
        // The callback is registered so it also receives later settings pushes. The type alone
        // picks the SettingsManager method: 9 and 10 share one path, 3 takes another, and all
        // other types use the generic update. A null settingsInfo throws NullPointerException at
        // the switch.
        LDCallbackUtils.registerCallback(device, callback);
        switch (settingsInfo.getSettingType()) {
            case 9:
            case 10:
                SettingsManager.getInstance().applySoundSetting(settingsInfo);
                break;
            case 3:
                SettingsManager.getInstance().setGameMode(settingsInfo);
                break;
            default:
                SettingsManager.getInstance().updateSetting(settingsInfo);
                break;
        }
    }

    /**
     * 设置查询 {@link com.lanmenix.iot.headset.contract.bean.SettingsInfo}
     */
    @Override
    public void querySetting(Device device, int settingType, int settingKey,
            ISettingsCallback callback) {
        LogUtil.debugCallerAndSave("querySettings , device = " + device + " , settingType = "
                + settingType + " , settingKey = " + settingKey + " , callback = "
                + callback, LogPath.headsetDir);
        // While an OTA is running, no query is made.
        if (SettingsManager.getInstance().isOtaStarted()) {
            return;
        }
        if (isDeviceConnected(device)) {
            // Only type 3 leads to a request to the headset. Other types end here, and in every
            // case the callback is not registered.
            if (settingType == 3) {
                LDHeadSetManager.getInstance().requestGameModeState();
            }
        }
    }

    @Override
    public void getFirmwareVersion(Device device, IFirmwareVersionCallback callback) {
        LogUtil.debugCallerAndSave("getFirmwareVersion , device = " + device, LogPath.headsetDir);
        if (isDeviceConnected(device)) {
            LogUtil.debugCallerAndSave(
                    "getFirmwareVersion  , device info = " + SettingsManager.getInstance().getDeviceInfo(),
                    LogPath.headsetDir);
            // The callback is called directly on the caller's thread with the device name field of
            // the device info, not through the listener registry. When the device is not
            // connected, the callback is never called.
            callback.onVersionInfo(SettingsManager.getInstance().getDeviceInfo().getDeviceName());
        } else {
            LogUtil.debugCallerAndSave("----getFirmwareVersion error ,isDeviceConnected = "
                    + isDeviceConnected(device)
                    + " , device = " + device, LogPath.headsetDir);
        }
    }


    @Override
    public boolean startOta(Device device, File file, IOTACallback callback) {
        LogUtil.debugCallerAndSave("startOta_path:" + file.getPath(), LogPath.headsetDir);
        //如果是zip文件，则需要先解压
        if (startZipOta(file, callback)) {
            // A zip is unpacked first and the OTA starts from the unzip callback, so false here
            // means the start was deferred, not that it failed.
            return false;
        }
        // For other files the same init, setCallback and startOta sequence runs at once. The file
        // itself is used only for the log and the zip check.
        OTAManager.getInstance().init();
        OTAManager.getInstance().setCallback(callback);
        OTAManager.getInstance().startOta();
        return true;
    }

    private boolean startZipOta(final File file, final IOTACallback callback) {

        // The test is a plain suffix match on the name, so "fw.zip" and any other name ending in
        // those three letters take this path.
        if (file.getName().endsWith("zip")) {
            // FileUtils is a singleton, so this replaces any operate callback set earlier. A
            // failed unzip starts nothing.
            FileUtils.getInstance().setOperateCallback(new FileUtils.FileOperateCallback() {
                @Override
                public void onSuccess(String path) {
                    OTAManager.getInstance().init();
                    OTAManager.getInstance().setCallback(callback);
                    OTAManager.getInstance().startOta();
                }

                @Override
                public void onFailure(String path) {

                }
            });
            // Unpacks into the headset directory. The true return tells startOta not to start the
            // OTA itself.
            FileUtils.getInstance().unzipFile(file.getAbsolutePath(),
                    FileUtils.getHeadsetDir().getAbsolutePath());
            return true;
        }
        return false;
    }
}
