/*
 * Routes headset events to listeners registered per device MAC: connection status, battery,
 * firmware version, settings and OTA progress. All of these except OTA are also sent to one global
 * IDataCallBack. Each push method posts listener delivery to the main thread through mainHandler.
 * When the IDataCallBack is set, it is called at once on the pushing thread, so it runs before the
 * queued listener delivery. Listeners are kept in one HashMap per callback type, keyed by
 * Device.getMac(), and each notify method looks up only the key of the event's device.
 */
package com.lanmenix.iot.headset.wm.utils;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.lanmenix.iot.common.callback.IFirmwareVersionCallback;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.callback.IStatusCallback;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.model.OTAInfo;
import com.lanmenix.iot.headset.contract.bean.HeadsetRole;
import com.lanmenix.iot.headset.contract.bean.SettingsInfo;
import com.lanmenix.iot.headset.contract.callback.IBatteryCallback;
import com.lanmenix.iot.headset.contract.callback.IDataCallBack;
import com.lanmenix.iot.headset.contract.callback.ISettingsCallback;
import com.lanmenix.iot.headset.contract.data.callback.BatteryInfoData;
import com.lanmenix.iot.headset.contract.data.callback.ConnectStatusData;
import com.lanmenix.iot.headset.contract.data.callback.FirmwareVersionData;
import com.lanmenix.iot.headset.contract.data.callback.SettingInfoData;
import com.lanmenix.iot.headset.wm.SettingsConverter;
import com.lanmenix.iot.headset.wm.spplibrary.bean.DeviceInfo;
import com.lanmenix.iot.headset.wm.spplibrary.utils.SimpleLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushStatusUtils {
    /**
     * Bound to the main looper, so every notify method and every listener callback runs on the
     * main thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps a MAC to its listener list. Lists are created on first registration and stay in the
     * map, possibly empty, after removal, so an isEmpty check on a map only catches types that
     * were never registered.
     */
    private static Map<String, List<IStatusCallback>> sStatusCallbackMap = new HashMap<>();

    private static Map<String, List<IBatteryCallback>> sBatteryCallbackMap = new HashMap<>();

    private static Map<String, List<ISettingsCallback>> sSettingsCallbackMap = new HashMap<>();

    private static Map<String, List<IOTACallback>> sOTACallbackMap = new HashMap<>();

    private static Map<String, List<IFirmwareVersionCallback>> sVersionCallbackHashMap = new HashMap<>();

    /**
     * A single global data listener: each registration replaces it, and unregisterCallback leaves
     * it as it is.
     */
    private static IDataCallBack sIDataCallBack;

    /**
     * Used only as the tag source for SimpleLog in notifySettings.
     */
    private static final Class<?> clazz = PushStatusUtils.class;

    public static <T> void registerCallback(Device device, T callback) {
        // The type checks run in this order and the first match wins. An object that implements
        // both IStatusCallback and IBatteryCallback is registered only as a status listener.
        // Objects of any other type are ignored.
        if (callback instanceof IStatusCallback) {
            addCallback(sStatusCallbackMap, device, (IStatusCallback) callback);
        } else if (callback instanceof IBatteryCallback) {
            addCallback(sBatteryCallbackMap, device, (IBatteryCallback) callback);
        } else if (callback instanceof ISettingsCallback) {
            addCallback(sSettingsCallbackMap, device, (ISettingsCallback) callback);
        } else if (callback instanceof IOTACallback) {
            addCallback(sOTACallbackMap, device, (IOTACallback) callback);
        } else if(callback instanceof IFirmwareVersionCallback) {
            addCallback(sVersionCallbackHashMap, device, (IFirmwareVersionCallback) callback);
        } else if(callback instanceof IDataCallBack) {
            sIDataCallBack = (IDataCallBack) callback;
        }

    }

    public static <T> void unregisterCallback(Device device, T callback) {
        // Follows registerCallback's order; an IDataCallBack or an unknown type falls through and
        // is ignored.
        if (callback instanceof IStatusCallback) {
            removeCallback(sStatusCallbackMap, device, (IStatusCallback) callback);
        } else if (callback instanceof IBatteryCallback) {
            removeCallback(sBatteryCallbackMap, device, (IBatteryCallback) callback);
        } else if (callback instanceof ISettingsCallback) {
            removeCallback(sSettingsCallbackMap, device, (ISettingsCallback) callback);
        } else if (callback instanceof IOTACallback) {
            removeCallback(sOTACallbackMap, device, (IOTACallback) callback);
        } else if(callback instanceof IFirmwareVersionCallback) {
            removeCallback(sVersionCallbackHashMap, device, (IFirmwareVersionCallback) callback);
        }
    }


    /**
     * Keyed by device.getMac(), so device must be non-null. A null callback is ignored, and one
     * already in the list by equals is not added again.
     */
    private static <T> void addCallback(Map<String, List<T>> map, Device device, T callback) {
        if (callback != null) {
            List<T> callbackList = map.get(device.getMac());
            if (callbackList == null) {
                callbackList = new ArrayList<>();
                map.put(device.getMac(), callbackList);
            }
            if (!callbackList.contains(callback)) {
                callbackList.add(callback);
            }
        }
    }

    /**
     * Removes one matching entry. A missing key or callback changes nothing, and the list stays in
     * the map even when it becomes empty.
     */
    private static <T> void removeCallback(Map<String, List<T>> map, Device device, T callback) {
        if (callback != null) {
            List<T> callbackList = map.get(device.getMac());
            if (callbackList == null) {
                return;
            }
            callbackList.remove(callback);
        }
    }

    /**
     * 状态改变协议回调,走这里
     */
    public static void pushConnectStatus(BluetoothDevice device, ConnectStatus connectStatus) {
        // A null device or an empty address drops the event before any Device is built.
        if (device == null || TextUtils.isEmpty(device.getAddress())) {
            return;
        }
        Device device1 = new Device(device.getAddress(), device.getName());
        dispatchConnectStatus(device1, connectStatus);
    }

    /**
     * 状态改变协议回调,走这里
     */
    public static void dispatchConnectStatus(Device device, ConnectStatus connectStatus) {
        if (device == null || TextUtils.isEmpty(device.getMac())) {
            return;
        }
        // Listener delivery is queued here, while the data callback below runs straight away on
        // this thread.
        mainHandler.post(() -> notifyConnectStatus(device, connectStatus));

        if(sIDataCallBack != null) {
            // The data path carries the ordinal of connectStatus rather than the enum value
            // itself.
            ConnectStatusData connectStatusData = new ConnectStatusData(connectStatus.ordinal());
            sIDataCallBack.onDataReceived(device, connectStatusData);
        }
    }

    private static void notifyConnectStatus(Device device, ConnectStatus connectStatus) {
        // Runs on the main thread and logs the whole status map before delivering.
        LogUtil.e("---- pushConnStatus , device =" + device.toStringNameMac() + " , connectStatus = "
                + connectStatus + " , sStatusCallbackMap= " + sStatusCallbackMap);
        if (sStatusCallbackMap.isEmpty()) {
            return;
        }
        // The lambda adapts each IStatusCallback to the Consumer that invokeAllCallbacks expects.
        invokeAllCallbacks(sStatusCallbackMap, device.getMac(), callback -> invokeConnectStatus(device, connectStatus, callback));

    }

    private static void invokeConnectStatus(Device device, ConnectStatus connectStatus, IStatusCallback callback) {
        callback.onStatusChanged(device, connectStatus);
    }

    /**
     * 推送固件的版本号
     */
    public static void pushFirmwareVersion(BluetoothDevice bluetoothDevice, String version) {
        // A null bluetoothDevice is accepted. Both paths then build a Device from empty strings,
        // and the listener lookup uses that empty MAC.
        mainHandler.post(() -> notifyFirmwareVersion(bluetoothDevice, version));


        if (sIDataCallBack != null) {
            FirmwareVersionData firmwareVersionData = new FirmwareVersionData();
            firmwareVersionData.setVersion(version);
            // Push type 2 is used here and in pushSettingList; pushSettings uses 1.
            firmwareVersionData.setPushType(2);
            sIDataCallBack.onDataReceived(new Device(bluetoothDevice == null ? "" : bluetoothDevice.getAddress()), firmwareVersionData);
        }

    }
    private static void notifyFirmwareVersion(BluetoothDevice bluetoothDevice, String version) {
        Device device;
        if (bluetoothDevice == null) {
            device = new Device("", "");
        } else {
            device = new Device(bluetoothDevice.getAddress(), bluetoothDevice.getName());
        }
        LogUtil.i("---- pushIFirmwareVersion  ,  version = " + version + " , device =" + device);
        // A null version is dropped only for listeners; the data callback has already received it.
        if (sVersionCallbackHashMap.isEmpty() || version == null) {
            LogUtil.e(" pushIFirmwareVersion fail !!!");
            return;
        }

        invokeAllCallbacks(sVersionCallbackHashMap, device.getMac(), callback -> invokeFirmwareVersion(version, callback));
    }

    private static void invokeFirmwareVersion(String version, IFirmwareVersionCallback callback) {
        callback.onVersionInfo(version);
    }

    public static void pushBatteryLevel(BluetoothDevice bluetoothDevice, DeviceInfo deviceInfo) {

        // bluetoothDevice must be non-null, because it is dereferenced without a check.
        Device device = new Device(bluetoothDevice.getAddress(), bluetoothDevice.getName());
        dispatchBatteryLevel(device, deviceInfo);

    }

    public static void dispatchBatteryLevel(Device device, DeviceInfo deviceInfo) {

        // A null deviceInfo stops both paths. The log still dereferences device, so device must be
        // non-null.
        if (deviceInfo == null) {
            LogUtil.i("---- pushBatteryLevel  ,  deviceInfo null  , device =" + device.toStringNameMac());

            return;
        }

        mainHandler.post(() -> notifyBatteryLevel(deviceInfo, device));

        if (sIDataCallBack != null) {
            // & 0xff keeps only the low 8 bits, giving 0 to 255; a byte value of -1 reaches
            // consumers as 255. The left ear is sent before the right, each in its own
            // BatteryInfoData with the role's ordinal.
            BatteryInfoData infoData = new BatteryInfoData(HeadsetRole.LEFT_EAR.ordinal(), (deviceInfo.getLeftBattery() & 0xff), false);
            sIDataCallBack.onDataReceived(device, infoData);

            infoData = new BatteryInfoData(HeadsetRole.RIGHT_EAR.ordinal(), (deviceInfo.getRightBattery() & 0xff), false);
            sIDataCallBack.onDataReceived(device, infoData);
        }
    }

    private static void notifyBatteryLevel(DeviceInfo deviceInfo, Device device) {
        LogUtil.i("---- pushBatteryLevel  ,  deviceInfo = " + deviceInfo + " , device =" + device);
        if (sBatteryCallbackMap.isEmpty() || deviceInfo == null) {
            LogUtil.e(" pushBatteryLevel fail !!!");
            return;
        }
        invokeAllCallbacks(sBatteryCallbackMap, device.getMac(), callback -> invokeBatteryLevel(device, deviceInfo, callback));

    }

    private static void invokeBatteryLevel(Device device, DeviceInfo deviceInfo, IBatteryCallback callback) {
        // Each listener gets two onBattery calls, left then right, with the same 0 to 255 masking
        // as the data path.
        callback.onBattery(device, HeadsetRole.LEFT_EAR, deviceInfo.getLeftBattery() & 0xff, false);
        callback.onBattery(device, HeadsetRole.RIGHT_EAR, deviceInfo.getRightBattery() & 0xff, false);
    }

    public static void pushOtaStatus(Device device, OTAInfo otaInfo) {
        // Only listeners receive OTA status, with no copy to the IDataCallBack. The null check on
        // otaInfo happens later, on the main thread.
        mainHandler.post(() -> notifyOtaStatus(otaInfo, device));

    }

    private static void notifyOtaStatus(OTAInfo otaInfo, Device device) {
        LogUtil.i("---- pushOTAStatus  ,  otaInfo = " + otaInfo + " , device =" + device);
        if (sOTACallbackMap.isEmpty() || otaInfo == null) {
            LogUtil.e(" pushOTAStatus fail !!!");
            return;
        }
        invokeAllCallbacks(sOTACallbackMap, device.getMac(), callback -> invokeOtaStatus(otaInfo, callback));

    }

    private static void invokeOtaStatus(OTAInfo otaInfo, IOTACallback callback) {
        dispatchOtaStatus(callback, otaInfo);
    }

    private static void dispatchOtaStatus(IOTACallback callback, OTAInfo otaInfo) {
        // Status 2 sends the progress through onStage, 3 calls onStart, 0 calls onComplete and 1
        // passes the error code to onErrorCode. Status 4 passes the getErrorCode value to
        // onProgress, and any other code is ignored.
        switch (otaInfo.getOtaStatus()) {
            case 2:
                LogUtil.i("pushOTAStatus  ,  OTA_PROGRESS ");
                callback.onStage(otaInfo.getProgress());
                break;
            case 3:
                LogUtil.i("pushOTAStatus  ,  OTA_ON_START ");
                callback.onStart();
                break;
            case 0:
                LogUtil.i("pushOTAStatus  ,  OTA_SUCCESS ");
                callback.onComplete();
                break;
            case 1:
                LogUtil.i("pushOTAStatus  ,  OTA_ERROR ");
                callback.onErrorCode(otaInfo.getErrorCode());
                break;
            case 4:
                LogUtil.i("pushOTAStatus  ,  OTA_ON_INFO ");
                callback.onProgress(otaInfo.getErrorCode());
                break;
            default:
                break;
        }
    }


    public static void pushSettings(Device device, int code, SettingsInfo settingsInfo) {
        mainHandler.post(() -> notifySettings(device, settingsInfo, code));

        // The data callback gets code and settingsInfo even when settingsInfo is null, whereas
        // listeners skip a null settingsInfo.
        if(sIDataCallBack != null) {
            SettingInfoData infoData = new SettingInfoData();
            infoData.setCode(code);
            infoData.setSettingsInfo(settingsInfo);
            infoData.setPushType(1);
            sIDataCallBack.onDataReceived(device, infoData);
        }

    }

    private static void notifySettings(Device device, SettingsInfo settingsInfo, int code) {
        SimpleLog.log(clazz, "---- pushSettingCallback , device =" + device + " , SettingsInfo = " + settingsInfo);
        if (sSettingsCallbackMap.isEmpty() || settingsInfo == null) {
            return;
        }
        invokeAllCallbacks(sSettingsCallbackMap, device.getMac(), callback -> invokeSettings(device, code, settingsInfo, callback));
    }

    private static void invokeSettings(Device device, int code, SettingsInfo settingsInfo, ISettingsCallback callback) {
        callback.onSettingChanged(device, code, settingsInfo);
    }

    public static void pushSettingList(BluetoothDevice bluetoothDevice, DeviceInfo deviceInfo) {
        // Builds the list in a fixed order: six single entries taken from DeviceInfo fields, then
        // every converted entry from getSettings(). Listeners and the data callback share this
        // same list instance with code 0. bluetoothDevice must be non-null.
        if(deviceInfo == null) {
            return;
        }
        List<SettingsInfo> mList = new ArrayList<>();
        mList.add(SettingsConverter.fromVoiceReductionType(deviceInfo.getVoiceReductionType()));
        mList.add(SettingsConverter.fromTouchFlags(deviceInfo.getNoiseMode()));
        mList.add(SettingsConverter.fromGamingMode(deviceInfo.isInEarDetection()));
        mList.add(SettingsConverter.fromLowSoundEnhanceMode(deviceInfo.isSoundEnhance()));
        mList.add(SettingsConverter.fromSoundEnhanceMode(deviceInfo.isLowPowerMode()));
        mList.add(SettingsConverter.fromRawValue(deviceInfo.getAncCycleMode()));
        mList.addAll(SettingsConverter.toSettingsInfoList(deviceInfo.getSettings()));

        Device device = new Device(bluetoothDevice.getAddress(), bluetoothDevice.getName());
        mainHandler.post(() -> notifySettingList(device, mList));

        if (sIDataCallBack !=null) {
            SettingInfoData infoData = new SettingInfoData();
            infoData.setCode(0);
            infoData.setSettingList(mList);
            infoData.setPushType(2);
            sIDataCallBack.onDataReceived(device, infoData);
        }

    }

    private static void notifySettingList(Device device, List<SettingsInfo> mList) {
        // Unlike the other notify methods, this one logs nothing before delivering.
        if(sSettingsCallbackMap.isEmpty()) return;
        invokeAllCallbacks(sSettingsCallbackMap, device.getMac(), callback -> invokeSettingList(device, mList, callback));
    }

    private static void invokeSettingList(Device device, List<SettingsInfo> mList, ISettingsCallback callback) {
        callback.onSettingsListReceived(device, 0, mList);
    }


    private static <T> void invokeAllCallbacks(Map<String, List<T>> callbackMap, String key, Consumer<T> consumer) {
        // A missing key logs and returns without calling anything. Otherwise the callbacks run in
        // the order they were registered.
        List<T> statusCallbacks = callbackMap.get(key);
        List<T> cloneList = new ArrayList<>();
        if(statusCallbacks == null) {
            LogUtil.i("invokeAllCallbackByKey list == null");
            return;
        }
        // Iterate over a copy so callbacks may unregister themselves
        cloneList.addAll(statusCallbacks);

        if (cloneList != null) {
            for (T statusCallback : cloneList) {
                consumer.accept(statusCallback);
            }
        }
    }



}
