/*
 * Implements the headset contract by delegating to the BTManager singleton, which holds the
 * connection, the last device and the cached DeviceInfo. PushStatusUtils keeps per-device
 * callbacks and pushes results to them. Most calls first register the caller's callback and then
 * either start a BTManager action or replay cached state at once, so a listener gets the current
 * value without waiting. BTManager tracks a single last device, so some calls act on it whatever
 * Device is passed. Settings travel as SettingsInfo and are decoded through SettingsConverter.
 */
package com.lanmenix.iot.headset.wm;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.lanmenix.iot.common.BaseDeviceManager;
import com.lanmenix.iot.common.account.AccountManagerWrapper;
import com.lanmenix.iot.common.callback.IConnectCallback;
import com.lanmenix.iot.common.callback.IFirmwareVersionCallback;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.callback.IStatusCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.headset.contract.bean.SettingsInfo;
import com.lanmenix.iot.headset.contract.callback.IBatteryCallback;
import com.lanmenix.iot.headset.contract.callback.ISettingsCallback;
import com.lanmenix.iot.headset.contract.contract.IHeadsetContract;
import com.lanmenix.iot.headset.wm.bt.BTManager;
import com.lanmenix.iot.headset.wm.common.Global;
import com.lanmenix.iot.headset.wm.spplibrary.bean.DeviceInfo;
import com.lanmenix.iot.headset.wm.spplibrary.utils.SimpleLog;
import com.lanmenix.iot.headset.wm.utils.BTUtils;
import com.lanmenix.iot.headset.wm.utils.LogUtil;
import com.lanmenix.iot.headset.wm.utils.PushStatusUtils;

import java.io.File;

public class WMHeadsetManagerImpl extends BaseDeviceManager<Device> implements IHeadsetContract {
    private static final Class<?> selfClass = WMHeadsetManagerImpl.class;

    @Override
    public void init(String appId, Context context) {
        Global.init(context);
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        SimpleLog.setEnabled(debugMode);
        LogUtil.setEnabled(debugMode);
    }

    /**
     * Does not query the headset. When the device is connected and DeviceInfo is cached, it feeds
     * the cached object back into BTManager.onDeviceInfo as if it had just arrived. Otherwise it
     * only logs.
     */
    @Override
    public void getDeviceInfo(Device device) {
        if (!isDeviceConnected(device) || BTManager.getInstance().getDeviceInfo() == null) {
            LogUtil.e("wm getDeviceInfo error ,"
                    + " device = " + device.toStringNameMac()
                    + " , isDeviceConnected = " + isDeviceConnected(device)
                    + " , deviceInfo " + BTManager.getInstance().getDeviceInfo());
        } else {
            BTManager.getInstance().onDeviceInfo(BTManager.getInstance().getDeviceInfo());
        }
    }


    @Override
    public void sendCommand(Device device, Object command) {
        PushStatusUtils.registerCallback(device, command);
    }

    @Override
    public void sendQuery(Device device, Object query) {
        PushStatusUtils.unregisterCallback(device, query);
    }

    @Override
    public boolean connect(Device device) {
        return connectDevice(device, (IConnectCallback) null);
    }

    /**
     * Login is checked first, so a logged-out call returns false before any callback is
     * registered. The callback is registered before the connected check, so it receives the
     * CONNECTED status sent on the fast path.
     */
    @Override
    public boolean connectDevice(Device device, IConnectCallback connectCallback) {
        if (!AccountManagerWrapper.isLoggedIn()) {
            com.lanmenix.iot.common.log.LogUtil.saveVerbose("connectDevice not login ,return !!" + "  device = "
                    + (device != null ? device.toStringNameMac() : null));
            return false;
        }
        LogUtil.i("--- connectDevice ，"
                + "  callback =" + connectCallback
                + " ," +"device" + device);

        if (device == null) {
            LogUtil.e("--- connectDevice ，  device null , return false !!");
            return false;
        }
        PushStatusUtils.registerCallback(device, connectCallback);

        // If the device is already connected, it reports CONNECTED, replays the cached device info
        // and returns true without reconnecting.
        if (BTManager.getInstance().isDeviceConnected(device)) {
            PushStatusUtils.dispatchConnectStatus(device, ConnectStatus.CONNECTED);
            getDeviceInfo(device);
            return true;
        }

        return BTManager.getInstance().connDeviceByAddress(device.getMac());
    }


    @Override
    public void disconnectDevice(Device device, IUnbindCallback unbindCallback) {
        BTManager.getInstance().disConn();
    }

    @Override
    public boolean isDeviceConnected(Device device) {
        return BTManager.getInstance().isDeviceConnected(device);
    }


    /**
     * Removes the bond for the MAC and then reports success to the callback straight away,
     * whatever unbondDevice did. device must be non-null.
     */
    @Override
    public void disconnectDevice2(Device device, IUnbindCallback unbindCallback) {
        BTUtils.unbondDevice(device.getMac());
        if (unbindCallback != null) {
            unbindCallback.onUnbindSuccess(device);
        }
    }


    /**
     * Returns true only when DeviceInfo is cached, BTManager knows a last device, that device's
     * address equals this device's MAC, and the cached info reports SPP connected.
     */
    public boolean isSppConnected(Device device) {
        if (device == null) {
            return false;
        }
        DeviceInfo deviceInfo = BTManager.getInstance().getDeviceInfo();
        BluetoothDevice bluetoothDevice = BTManager.getInstance().getLastDevice();
        if (deviceInfo == null || bluetoothDevice == null || !TextUtils.equals(device.getMac(), bluetoothDevice.getAddress())) {
            return false;
        }

        return deviceInfo.isSppConnected();
    }


    @Override
    public void listenStatus(Device device, IStatusCallback statusCallback) {
        LogUtil.i("--- listenStatus ,"
                + "callback =" + statusCallback
                + " , device =" + device);

        PushStatusUtils.registerCallback(device, statusCallback);
    }

    /**
     * After registering, it pushes the cached battery state at once when connected.
     */
    @Override
    public void registerBatteryCallback(Device device, IBatteryCallback batteryCallback) {
        LogUtil.i("--- setBatteryListener ,"
                + " callback =" + batteryCallback +
                "device =" + device);
        PushStatusUtils.registerCallback(device, batteryCallback);
        if (isDeviceConnected(device)) {
            PushStatusUtils.dispatchBatteryLevel(device, BTManager.getInstance().getDeviceInfo());
        }
    }


    @Override
    public void unregisterBatteryCallback(Device device, IBatteryCallback batteryCallback) {
        PushStatusUtils.unregisterCallback(device, batteryCallback);
        if (isDeviceConnected(device)) {
            PushStatusUtils.dispatchBatteryLevel(device, BTManager.getInstance().getDeviceInfo());
        }
    }

    /**
     * The push targets BTManager's last device, not the device argument.
     */
    @Override
    public void querySettingList(Device device, ISettingsCallback onSettingsListener) {
        PushStatusUtils.registerCallback(device, onSettingsListener);
        // answers from the cached device info
        if (isDeviceConnected(device)){
            PushStatusUtils.pushSettingList(BTManager.getInstance().getLastDevice(),BTManager.getInstance().getDeviceInfo());
        }
    }


    /**
     * Routes by setting type. Types 1, 2, 3, 9, 10 and 14 go to dedicated BTManager setters; any
     * other type goes through SettingsConverter into pushSetting, with None and NONE when
     * unmatched. Example: type 6, key 2, value 3 becomes
     * pushSetting(ATTR_TYPE_LEFT_DOUBLE_CLICK_FUNCTION, PLAY_PREVIOUS).
     */
    @Override
    public void updateSetting(Device device, SettingsInfo settingsInfo, ISettingsCallback onSettingsListener) {
        PushStatusUtils.registerCallback(device, onSettingsListener);
        switch (settingsInfo.getSettingType()) {
            // Code 3, or any code other than 1, 2 or 4, reaches setVoiceReductionType as None.
            case 2:
                BTManager.getInstance().setVoiceReductionType(SettingsConverter.toVoiceReductionType(settingsInfo.getSettingValue()));
                break;
            case 3:
                // Only 1 means on. The 2 that fromGamingMode writes for off, and any other value,
                // gives false.
                BTManager.getInstance().setGameModel(settingsInfo.getSettingValue() == 1 ? true : false);
                break;
            case 9:
                BTManager.getInstance().setNoiseCancel(settingsInfo.getSettingValue() == 1);
                break;
            case 10:
                BTManager.getInstance().setSidetone(settingsInfo.getSettingValue() == 1);
                break;
            case 14:
                BTManager.getInstance().setListeningMode(settingsInfo.getSettingValue());
                break;
            // Example: value 5 (binary 101) gives true, false, true. Bits above 2 are ignored.
            case 1:
                // value carries three bit flags
                BTManager.getInstance().setVoiceReductionArrays((settingsInfo.getSettingValue() & (1 << 0)) != 0, (settingsInfo.getSettingValue() & (1 << 1)) != 0, (settingsInfo.getSettingValue() & (1 << 2)) != 0);
                break;
            default:
                BTManager.getInstance().pushSetting(SettingsConverter.toSettingsKey(settingsInfo), SettingsConverter.toSettingsValue(settingsInfo));
                break;
        }
    }

    /**
     * Only types 2, 3 and 14 get an answer, by replaying the cached device info to callbacks
     * registered earlier, since this method registers none. All other types return without doing
     * anything.
     */
    @Override
    public void querySetting(Device device, int settingType, int settingKey, ISettingsCallback onSettingsListener) {
        switch (settingType) {
            case 2:
            case 3:
            case 14:
                getDeviceInfo(device);
                break;
            default:
                break;
        }
    }

    /**
     * Reports getLeftEarSw() from the cached DeviceInfo, or null when the device is not connected
     * or nothing is cached. versionCallback is called on both paths, so it must be non-null.
     */
    @Override
    public void getFirmwareVersion(Device device, IFirmwareVersionCallback versionCallback) {

        if (isDeviceConnected(device)) {
            DeviceInfo deviceInfo = BTManager.getInstance().getDeviceInfo();
            LogUtil.i("getFirmwareVersion " + " , device info = " + deviceInfo);
            String version = null;
            if (deviceInfo != null) {
                version = deviceInfo.getLeftEarSw();
            }
            versionCallback.onVersionInfo(version);
        } else {
            LogUtil.e("----getFirmwareVersion error ,"
                    + "isDeviceConnected = " + isDeviceConnected(device)
                    + " , device = " + device);
            versionCallback.onVersionInfo(null);
        }
    }

    /**
     * The checks run in order: connected, file present, no OTA already running. A failure logs and
     * returns false before the callback is registered. The file path is set on BTManager before
     * startOta, whose result is returned.
     */
    @Override
    public boolean startOta(Device device, File otaFile, IOTACallback otaCallback) {
        if (!BTManager.getInstance().isDeviceConnected(device)) {
            LogUtil.e("---startOta not connected");
            return false;
        }
        if (otaFile == null || !otaFile.exists()) {
            LogUtil.e("---startOta otaFile not exist");
            return false;
        }

        if (BTManager.getInstance().isOtaState()) {
            LogUtil.e("---startOta already in ota state");
            return false;
        }
        PushStatusUtils.registerCallback(device, otaCallback);
        BTManager.getInstance().setFilePath(otaFile.getAbsolutePath());
        return BTManager.getInstance().startOta();
    }
}
