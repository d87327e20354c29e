/*
 * Fans device events out to listeners registered per device MAC address, and to one optional
 * IDataCallBack. registerCallback and unregisterCallback sort each listener by its interface into
 * one of five static maps of per-MAC lists. Each public callback method is called with fresh
 * device data. It posts delivery to the matching registered listeners onto the main looper, then,
 * if a data callback is set, hands that callback a data object at once on the calling thread. All
 * state is static and shared by every caller in the process.
 */
package com.lanmenix.iot.headset.ld;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.lanmenix.iot.common.callback.IFirmwareUpdateInfoCallback;
import com.lanmenix.iot.common.callback.IFirmwareVersionCallback;
import com.lanmenix.iot.common.callback.IStatusCallback;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.headset.contract.bean.HeadsetRole;
import com.lanmenix.iot.headset.contract.bean.SettingsInfo;
import com.lanmenix.iot.headset.contract.callback.IBatteryCallback;
import com.lanmenix.iot.headset.contract.callback.IDataCallBack;
import com.lanmenix.iot.headset.contract.callback.ISettingsCallback;
import com.lanmenix.iot.headset.contract.data.callback.BatteryInfoData;
import com.lanmenix.iot.headset.contract.data.callback.ConnectStatusData;
import com.lanmenix.iot.headset.contract.data.callback.FirmwareVersionData;
import com.lanmenix.iot.headset.contract.data.callback.SettingInfoData;
import com.lanmenix.iot.headset.ld.helper.SettingsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LDCallbackUtils {

    /**
     * Every listener notification goes through this handler, so registered listeners run on the
     * main thread whichever thread reported the event.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by device MAC. A list, once created, stays in the map even after its last listener is
     * removed, so the isEmpty checks below only skip work before any registration has happened.
     */
    private static Map<String, List<IStatusCallback>> statusCallbacks = new HashMap<>();
    private static Map<String, List<IBatteryCallback>> batteryCallbacks = new HashMap<>();
    private static Map<String, List<ISettingsCallback>> settingsCallbacks = new HashMap<>();
    private static Map<String, List<IFirmwareVersionCallback>> firmwareVersionCallbacks =
            new HashMap<>();
    private static Map<String, List<IFirmwareUpdateInfoCallback>> firmwareUpdateCallbacks =
            new HashMap<>();
    /**
     * Single slot: registering a second IDataCallBack replaces the first. unregisterCallback has
     * no branch for this type, so once set it stays set.
     */
    private static IDataCallBack dataCallback;

    /**
     * The instanceof checks run in order, so an object implementing several of these interfaces is
     * filed only under the first that matches. unregisterCallback uses the same order to find it
     * again. A null callback matches nothing and is ignored.
     */
    public static <T> void registerCallback(Device device, T callback) {
        if (callback instanceof IStatusCallback) {
            addCallback(statusCallbacks, device, (IStatusCallback) callback);
        } else if (callback instanceof IBatteryCallback) {
            addCallback(batteryCallbacks, device, (IBatteryCallback) callback);
        } else if (callback instanceof ISettingsCallback) {
            addCallback(settingsCallbacks, device, (ISettingsCallback) callback);
        } else if (callback instanceof IFirmwareVersionCallback) {
            addCallback(firmwareVersionCallbacks, device, ((IFirmwareVersionCallback) callback));
        } else if (callback instanceof IFirmwareUpdateInfoCallback) {
            addCallback(firmwareUpdateCallbacks, device, ((IFirmwareUpdateInfoCallback) callback));
        } else if (callback instanceof IDataCallBack) {
            dataCallback = (IDataCallBack) callback;
        }
    }

    /**
     * Creates the device's list on first use and skips a callback already in it (equals
     * comparison), so registering the same listener twice still delivers each event once. A null
     * device throws NullPointerException here when the callback is non-null.
     */
    private static <T> void addCallback(Map<String, List<T>> callbackMap, Device device,
            T callback) {
        if (callback != null) {
            List<T> iStatusCallbacks = callbackMap.get(device.getMac());
            if (iStatusCallbacks == null) {
                iStatusCallbacks = new ArrayList<>();
                callbackMap.put(device.getMac(), iStatusCallbacks);
            }
            if (!iStatusCallbacks.contains(callback)) {
                iStatusCallbacks.add(callback);
            }
        }
    }

    public static <T> void unregisterCallback(Device device, T callback) {
        if (callback instanceof IStatusCallback) {
            removeCallback(statusCallbacks, device, (IStatusCallback) callback);
        } else if (callback instanceof IBatteryCallback) {
            removeCallback(batteryCallbacks, device, (IBatteryCallback) callback);
        } else if (callback instanceof ISettingsCallback) {
            removeCallback(settingsCallbacks, device, (ISettingsCallback) callback);
        } else if (callback instanceof IFirmwareVersionCallback) {
            removeCallback(firmwareVersionCallbacks, device, (IFirmwareVersionCallback) callback);
        } else if (callback instanceof IFirmwareUpdateInfoCallback) {
            removeCallback(firmwareUpdateCallbacks, device, ((IFirmwareUpdateInfoCallback) callback));
        }
    }

    /**
     * Removing from a device with no list, or removing a callback not in the list, does nothing.
     * An emptied list is left in the map.
     */
    private static <T> void removeCallback(Map<String, List<T>> callbackMap, Device device,
            T callback) {
        if (callback != null) {
            List<T> iStatusCallbacks = callbackMap.get(device.getMac());
            if (iStatusCallbacks == null) {
                return;
            }
            iStatusCallbacks.remove(callback);
        }
    }

    public static void callbackSettings(List<SettingsInfo> settingsInfos, Device device) {
        if (device == null) {
            LogUtil.saveDebug("mDevice == null");
            return;
        }
        // The copy is what the main-thread task delivers, so later changes to the caller's list
        // cannot reach listeners. The data callback below gets the caller's original list,
        // synchronously. A null list throws NullPointerException here.
        List<SettingsInfo> infos = new ArrayList<>(settingsInfos);
        mainHandler.post(() -> {
            notifySettings(device, infos);
        });
        if (dataCallback != null) {
            SettingInfoData data = new SettingInfoData();
            data.setCode(0);
            data.setSettingList(settingsInfos);
            data.setPushType(2);
            dataCallback.onDataReceived(device, data);
        }
    }

    /**
     * Only listeners registered under this device's MAC are called, each with status code 0 and
     * the list.
     */
    private static void notifySettings(Device device, List settingsInfoList) {
        if (settingsCallbacks.isEmpty()) {
            return;
        }
        invokeAllCallbackByKey(settingsCallbacks, device.getMac(),
                iSettingsCallback -> notifySettingsCallback(device, settingsInfoList,
                        iSettingsCallback));
    }

    private static void notifySettingsCallback(Device device, List settingsInfoList,
            ISettingsCallback iSettingsCallback) {
        iSettingsCallback.onSettingsListReceived(device, 0, settingsInfoList);
    }

    public static void callbackBattery(Device device) {
        // With a partner present, both ears are reported; otherwise one ear is reported according
        // to the stored role. The level passed for the left side is read from the device info's
        // type field, and the level for the right side from its version field.
        if (SettingsManager.getInstance().isPartnerExist()) {
            LogUtil.debugCallerAndSave(
                    "-- callbackBattery isPartnerExist , callback left and right",
                    LogPath.headsetDir);
            pushBatteryLevel(HeadsetRole.LEFT_EAR,
                    SettingsManager.getInstance().getDeviceInfo().getDeviceType(), device);
            pushBatteryLevel(HeadsetRole.RIGHT_EAR,
                    SettingsManager.getInstance().getDeviceInfo().getDeviceVersion(), device);
        } else {
            // A null role reports nothing. Any role other than ONLY_LEFT_EAR falls into the
            // right-ear branch.
            if (SettingsManager.getInstance().getHeadsetRole() != null) {
                if (SettingsManager.getInstance().getHeadsetRole() == HeadsetRole.ONLY_LEFT_EAR) {
                    LogUtil.debugCallerAndSave(
                            "-- callbackBattery ONLY_LEFT_EAR , callback left",
                            LogPath.headsetDir);
                    pushBatteryLevel(HeadsetRole.ONLY_LEFT_EAR,
                            SettingsManager.getInstance().getDeviceInfo().getDeviceType(),
                            device);
                } else {
                    LogUtil.debugCallerAndSave(
                            "-- callbackBattery ONLY_RIGHT_EAR , callback right",
                            LogPath.headsetDir);
                    pushBatteryLevel(HeadsetRole.ONLY_RIGHT_EAR,
                            SettingsManager.getInstance().getDeviceInfo().getDeviceVersion(),
                            device);
                }
            }
        }
    }

    public static void pushBatteryLevel(HeadsetRole role, int level, Device device) {
        LogUtil.debugCallerAndSave(
                "-- LD callbackBattery , role = " + role + " , level = " + level + " , device = "
                        + GsonUtil
                        .toJson(device), LogPath.headsetDir);
        // Listeners get the role enum and the level on the main thread. The data callback gets
        // role.ordinal() right away, so reordering the HeadsetRole constants changes the number it
        // sees.
        mainHandler.post(() -> {
            notifyBatteryLevel(device, role, level);
        });

        if (dataCallback != null) {
            BatteryInfoData data = new BatteryInfoData(role.ordinal(), level, false);
            dataCallback.onDataReceived(device, data);
        }
    }

    private static void notifyBatteryLevel(Device device, HeadsetRole role, int level) {
        // This failure log fires only when no device at all has battery listeners. A device with
        // none, while others have some, is logged inside invokeAllCallbackByKey instead.
        if (!batteryCallbacks.isEmpty()) {
            invokeAllCallbackByKey(batteryCallbacks, device.getMac(),
                    iBatteryCallback -> notifyBatteryCallback(device, role, level,
                            iBatteryCallback));
        } else {
            LogUtil.saveDebug(" pushBatteryLevel fail !!!");
        }
    }


    private static void notifyBatteryCallback(Device device, HeadsetRole role, int level,
            IBatteryCallback iBatteryCallback) {
        iBatteryCallback.onBattery(device, role, level, false);
    }

    public static void callbackFirmwareVersion(String address) {
        // An empty or null address ends the call before anything is posted. Listeners are looked
        // up by this raw address string rather than by a Device's MAC.
        if (TextUtils.isEmpty(address)) {
            LogUtil.saveVerbose("---------callbackVersion  address  ==  null");
            return;
        }
        mainHandler.post(() -> {
            // Listeners read the version from SettingsManager when the posted task runs, while the
            // data callback below reads it immediately, so the two can differ if the device info
            // changes in between.
            notifyFirmwareVersion(address);
        });
        if (dataCallback != null) {
            FirmwareVersionData firmwareVersionData = new FirmwareVersionData();
            firmwareVersionData.setVersion(SettingsManager.getInstance().getDeviceInfo().getDeviceName());
            firmwareVersionData.setPushType(2);
            dataCallback.onDataReceived(new Device(address), firmwareVersionData);
        }
    }

    private static void notifyFirmwareVersion(String address) {
        if (!firmwareVersionCallbacks.isEmpty()) {
            invokeAllCallbackByKey(firmwareVersionCallbacks, address,
                    iFirmwareVersionCallback -> notifyVersionCallback(iFirmwareVersionCallback));
        }
    }

    private static void notifyVersionCallback(IFirmwareVersionCallback iFirmwareVersionCallback) {
        iFirmwareVersionCallback.onVersionInfo(SettingsManager.getInstance().getDeviceInfo()
                .getDeviceName());
    }

    public static void callbackConnectStatus(ConnectStatus connectStatus, Device device) {
        if (device == null) {
            LogUtil.saveDebug("-----callbackConnectStatus device = null");
            return;
        }
        mainHandler.post(() -> {
            notifyConnectStatus(connectStatus, device);
        });
        if (dataCallback != null) {
            // As on the battery path, the data callback receives the enum ordinal rather than the
            // enum itself.
            ConnectStatusData connectStatusData = new ConnectStatusData(connectStatus.ordinal());
            dataCallback.onDataReceived(device, connectStatusData);
        }
    }

    private static void notifyConnectStatus(ConnectStatus connectStatus, Device device) {
        // Logged at error level on every status change, together with the whole listener map.
        LogUtil.errorAndSave(
                "---- pushConnStatus , connectStatus = " + connectStatus + " , sStatusCallbackMap= "
                        + statusCallbacks + "device = " + GsonUtil.toJson(device), LogPath.headsetDir);
        if (!statusCallbacks.isEmpty()) {
            invokeAllCallbackByKey(statusCallbacks, device.getMac(),
                    iStatusCallback -> notifyStatusCallback(device, connectStatus, iStatusCallback));
        }
    }

    private static void notifyStatusCallback(Device device, ConnectStatus connectStatus,
            IStatusCallback iStatusCallback) {
        iStatusCallback.onStatusChanged(device, connectStatus);
    }


    private static <T> void invokeAllCallbackByKey(Map<String, List<T>> map, String key,
            Consumer<T> consumer) {
        // A key with no list is logged and no consumer is called.
        List<T> list = map.get(key);
        List<T> dest = new ArrayList<>();
        if (list == null) {
            LogUtil.saveVerbose("invokeAllCallbackByKey list == null");
            return;
        }
        // iterate over a copy so callbacks may unregister themselves
        dest.addAll(list);
        for (T t : dest) {
            consumer.accept(t);
        }
    }
}
