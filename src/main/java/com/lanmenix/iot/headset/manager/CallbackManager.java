/*
 * Routes headset data from the device layer to app listeners registered per device MAC address,
 * and keeps a few per-MAC caches of the latest values. Callers register listeners with addCallback
 * or addCommonCallbackForType, which pick one of many static registries by listener interface or
 * by data class. pushData matches the incoming BaseCallbackData subtype, updates caches such as
 * battery, setting and hear-ID restore data on the calling thread, then calls a push method that
 * posts a notify step to the main looper. Each notify step looks up the list for the device MAC
 * and calls every listener on a copy of that list. dispatchCallbackData is a separate path that
 * hands data to one given listener directly on the calling thread.
 */
package com.lanmenix.iot.headset.manager;

import static com.lanmenix.iot.headset.contract.bean.HeadsetRole.BOX_EAR;
import static com.lanmenix.iot.headset.contract.bean.HeadsetRole.LEFT_EAR;
import static com.lanmenix.iot.headset.contract.bean.HeadsetRole.ONLY_LEFT_EAR;
import static com.lanmenix.iot.headset.contract.bean.HeadsetRole.ONLY_RIGHT_EAR;
import static com.lanmenix.iot.headset.contract.bean.HeadsetRole.RIGHT_EAR;
import static com.lanmenix.iot.headset.contract.bean.HeadsetRole.fromInt;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.util.Consumer;

import com.lanmenix.iot.common.callback.IFirmwareVersionCallback;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.callback.IStatusCallback;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.headset.contract.bean.CompactnessDetectInfo;
import com.lanmenix.iot.headset.contract.bean.CustomEqInfo;
import com.lanmenix.iot.headset.contract.bean.EarBudsWearStatus;
import com.lanmenix.iot.headset.contract.bean.EarScanStatus;
import com.lanmenix.iot.headset.contract.bean.FeatureDetectBean;
import com.lanmenix.iot.headset.contract.bean.FeatureStatusBean;
import com.lanmenix.iot.headset.contract.bean.HeadsetRole;
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionInfo;
import com.lanmenix.iot.headset.contract.bean.HearIdFreqPacket;
import com.lanmenix.iot.headset.contract.bean.HearIdNotifyStatus;
import com.lanmenix.iot.headset.contract.bean.HearIdRestoreData;
import com.lanmenix.iot.headset.contract.bean.LowSoundEffectInfo;
import com.lanmenix.iot.headset.contract.bean.MultiConnectInfo;
import com.lanmenix.iot.headset.contract.bean.PersonalNoiseEnableResult;
import com.lanmenix.iot.headset.contract.bean.PersonalNoiseExist;
import com.lanmenix.iot.headset.contract.bean.SettingsInfo;
import com.lanmenix.iot.headset.contract.bean.UseTime;
import com.lanmenix.iot.headset.contract.callback.IBatteryCallback;
import com.lanmenix.iot.headset.contract.callback.IColorIdCallback;
import com.lanmenix.iot.headset.contract.callback.ICommonCallback;
import com.lanmenix.iot.headset.contract.callback.ICompactnessInfoCallback;
import com.lanmenix.iot.headset.contract.callback.ICustomEqCallback;
import com.lanmenix.iot.headset.contract.callback.IDynamicLowSoundListCallback;
import com.lanmenix.iot.headset.contract.callback.IEarBudsWearStatusCallback;
import com.lanmenix.iot.headset.contract.callback.IHearIdInfoCallback;
import com.lanmenix.iot.headset.contract.callback.ISettingsCallback;
import com.lanmenix.iot.headset.contract.data.callback.BaseCallbackData;
import com.lanmenix.iot.headset.contract.data.callback.BatteryInfoData;
import com.lanmenix.iot.headset.contract.data.callback.ColorIdData;
import com.lanmenix.iot.headset.contract.data.callback.CompactnessData;
import com.lanmenix.iot.headset.contract.data.callback.ConnectStatusData;
import com.lanmenix.iot.headset.contract.data.callback.CustomEqInfoData;
import com.lanmenix.iot.headset.contract.data.callback.EarBudsWearStatusData;
import com.lanmenix.iot.headset.contract.data.callback.EarScanStatusData;
import com.lanmenix.iot.headset.contract.data.callback.FeatureDetectData;
import com.lanmenix.iot.headset.contract.data.callback.FeatureStatusData;
import com.lanmenix.iot.headset.contract.data.callback.FirmwareVersionData;
import com.lanmenix.iot.headset.contract.data.callback.HeadsetRestoreData;
import com.lanmenix.iot.headset.contract.data.callback.HearIdData;
import com.lanmenix.iot.headset.contract.data.callback.LowSoundInfoData;
import com.lanmenix.iot.headset.contract.data.callback.MultiConnectData;
import com.lanmenix.iot.headset.contract.data.callback.PersonalNoiseEnableResultData;
import com.lanmenix.iot.headset.contract.data.callback.PersonalNoiseExistData;
import com.lanmenix.iot.headset.contract.data.callback.SettingInfoData;
import com.lanmenix.iot.headset.contract.data.callback.UseTimeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * All state is static and shared across the process. Registrations last until they are removed.
 * Only pushConnectStatus clears caches, and only the battery and type 2/14 setting caches.
 */
public class CallbackManager {
    /**
     * Bound to the main looper, so every push method's notify step runs on the main thread, in the
     * order the posts were made. Pushes from one thread therefore reach listeners in call order.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Listener registries: each map is keyed by device MAC from Device.getMac and holds an ordered
     * list of distinct listeners. A list is created on the first add and is kept, possibly empty,
     * after the last remove. So a map that is not empty may still have no listener for a given
     * MAC.
     */
    private static final Map<String, List<IStatusCallback>> statusCallbacks = new HashMap<>();
    private static final Map<String, List<IBatteryCallback>> batteryCallbacks = new HashMap<>();
    private static final Map<String, List<ISettingsCallback>> settingsCallbacks = new HashMap<>();
    private static final Map<String, List<IColorIdCallback>> colorIdCallbacks = new HashMap<>();
    private static final Map<String, List<IOTACallback>> otaCallbacks = new HashMap<>();
    private static final Map<String, List<IFirmwareVersionCallback>> firmwareVersionCallbacks = new HashMap<>();
    private static final Map<String, List<ICompactnessInfoCallback>> compactnessCallbacks = new HashMap<>();
    private static final Map<String, List<IEarBudsWearStatusCallback>> wearStatusCallbacks = new HashMap<>();
    private static final Map<String, List<IHearIdInfoCallback>> hearIdInfoCallbacks = new HashMap<>();
    private static final Map<String, List<ICustomEqCallback>> customEqCallbacks = new HashMap<>();
    /**
     * The ICommonCallback registries are chosen by data class in addCommonCallbackForType. The
     * list-valued ones are registered under the element class, so UseTime.class selects the
     * registry that receives List<UseTime>.
     */
    private static final Map<String, List<ICommonCallback<PersonalNoiseExist>>> personalNoiseExistCallbacks = new HashMap<>();
    private static final Map<String, List<ICommonCallback<PersonalNoiseEnableResult>>> personalNoiseEnableCallbacks = new HashMap<>();
    private static final Map<String, List<ICommonCallback<List<MultiConnectInfo>>>> multiConnectCallbacks = new HashMap<>();
    private static final Map<String, List<ICommonCallback<List<UseTime>>>> useTimeCallbacks = new HashMap<>();
    private static final Map<String, List<ICommonCallback<EarScanStatus>>> earScanStatusCallbacks = new HashMap<>();
    private static final Map<String, List<ICommonCallback<List<HearIdRestoreData>>>> hearIdRestoreCallbacks = new HashMap<>();
    private static final Map<String, List<ICommonCallback<LowSoundEffectInfo>>> lowSoundEffectCallbacks = new HashMap<>();
    private static final Map<String, List<IDynamicLowSoundListCallback>> dynamicLowSoundCallbacks = new HashMap<>();
    /**
     * Hear-ID restore cache: MAC to restore-data type to the latest entry of that type.
     * cacheHearIdRestoreData fills it and getHearIdRestoreData reads it. pushConnectStatus does
     * not clear it, so entries outlive a disconnect.
     */
    private static final Map<String, Map<Integer, HearIdRestoreData>> hearIdRestoreDataMap = new HashMap<>();
    // FeatureDetect
    private static final Map<String, List<ICommonCallback<FeatureDetectBean>>> featureDetectCallbacks = new HashMap<>();
    /**
     * Receives whole lists of FeatureStatusBean but is registered under FeatureStatusBean.class,
     * following the same element-class rule as the other list registries.
     */
    private static final Map<String, List<ICommonCallback<List<FeatureStatusBean>>>> featureStatusCallbacks = new HashMap<>();

    // 耳机在佩戴状态的缓存
    public static final Map<String, List<EarBudsWearStatus>> earBudsWearStatuses = new ConcurrentHashMap<>();
    /**
     * The public caches in this group are ConcurrentHashMaps, so they reject null keys and values.
     * They are written on the thread that calls pushData, pushWearStatus or pushConnectStatus, not
     * on the main thread, so a reader can see a new value before the matching listener runs. On
     * DISCONNECTED or TWS_DISCONNECTED, only the battery and type 2/14 setting entries are
     * removed.
     */
    public static final Map<String, Integer> intValuesByMac = new ConcurrentHashMap<>();
    // 设置类型为2的缓存
    public static final Map<String, Integer> settingType2ValueByMac = new ConcurrentHashMap<>();
    // 设置类型为14的缓存
    public static final Map<String, Integer> settingType14ValueByMac = new ConcurrentHashMap<>();

    // 电量缓存 格式：<mac地址，<设备角色，<电量，是否充电中>>>
    public static final Map<String, Map<HeadsetRole, Pair<Integer, Boolean>>> batteryLevelsByRole = new ConcurrentHashMap<>();
    // PersonalNoiseExist 缓存 格式:<mac地址，结果>
    public static final Map<String, PersonalNoiseExist> personalNoiseExistByMac = new ConcurrentHashMap<>();

    /**
     * Registers a generic listener in the registry chosen by the data class it will receive. For
     * list-valued data the element class selects the registry. A class not in the chain is ignored
     * without a log. The raw types accept any ICommonCallback, so the caller must pair the class
     * with a listener of the matching payload type; otherwise the listener later receives a
     * payload of another type.
     */
    public static void addCommonCallbackForType(Device device, Class commonType, ICommonCallback callback) {
        if (commonType == UseTime.class) {
            addToCallbackList(useTimeCallbacks, device, callback);
        } else if (commonType == PersonalNoiseExist.class) {
            addToCallbackList(personalNoiseExistCallbacks, device, callback);
        } else if (commonType == PersonalNoiseEnableResult.class) {
            addToCallbackList(personalNoiseEnableCallbacks, device, callback);
        } else if (commonType == MultiConnectInfo.class) {
            addToCallbackList(multiConnectCallbacks, device, callback);
        } else if (commonType == EarScanStatus.class) {
            addToCallbackList(earScanStatusCallbacks, device, callback);
        } else if (commonType == HearIdRestoreData.class) {
            addToCallbackList(hearIdRestoreCallbacks, device, callback);
        } else if (commonType == LowSoundEffectInfo.class) {
            addToCallbackList(lowSoundEffectCallbacks, device, callback);
        } else if (commonType == FeatureStatusBean.class) {
            addToCallbackList(featureStatusCallbacks, device, callback);
        } else if (commonType == FeatureDetectBean.class) {
            addToCallbackList(featureDetectCallbacks, device, callback);
        }
    }

    /**
     * Mirrors addCommonCallbackForType. The same class must be passed as at registration, because
     * the class alone picks which registry is searched. Removing with another class searches the
     * wrong registry and changes nothing.
     */
    public static void removeCommonCallbackForType(Device device, Class commonType, ICommonCallback callback) {
        if (commonType == UseTime.class) {
            removeFromCallbackList(useTimeCallbacks, device, callback);
        } else if (commonType == PersonalNoiseExist.class) {
            removeFromCallbackList(personalNoiseExistCallbacks, device, callback);
        } else if (commonType == PersonalNoiseEnableResult.class) {
            removeFromCallbackList(personalNoiseEnableCallbacks, device, callback);
        } else if (commonType == MultiConnectInfo.class) {
            removeFromCallbackList(multiConnectCallbacks, device, callback);
        } else if (commonType == EarScanStatus.class) {
            removeFromCallbackList(earScanStatusCallbacks, device, callback);
        } else if (commonType == HearIdRestoreData.class) {
            removeFromCallbackList(hearIdRestoreCallbacks, device, callback);
        } else if (commonType == LowSoundEffectInfo.class) {
            removeFromCallbackList(lowSoundEffectCallbacks, device, callback);
        } else if (commonType == FeatureStatusBean.class) {
            removeFromCallbackList(featureStatusCallbacks, device, callback);
        } else if (commonType == FeatureDetectBean.class) {
            removeFromCallbackList(featureDetectCallbacks, device, callback);
        }
    }

    /**
     * Picks the registry from the first interface in this chain that the listener implements. A
     * listener implementing both IStatusCallback and IBatteryCallback is therefore stored only as
     * a status listener and never gets battery data. Objects matching no interface are ignored.
     * ICommonCallback listeners go through addCommonCallbackForType instead.
     */
    public static <T> void addCallback(Device device, T callback) {
        if (callback instanceof IStatusCallback) {
            addToCallbackList(statusCallbacks, device, (IStatusCallback) callback);
        } else if (callback instanceof IBatteryCallback) {
            addToCallbackList(batteryCallbacks, device, (IBatteryCallback) callback);
        } else if (callback instanceof ISettingsCallback) {
            addToCallbackList(settingsCallbacks, device, (ISettingsCallback) callback);
        } else if (callback instanceof IOTACallback) {
            addToCallbackList(otaCallbacks, device, (IOTACallback) callback);
        } else if (callback instanceof IFirmwareVersionCallback) {
            addToCallbackList(firmwareVersionCallbacks, device, (IFirmwareVersionCallback) callback);
        } else if (callback instanceof ICompactnessInfoCallback) {
            addToCallbackList(compactnessCallbacks, device, (ICompactnessInfoCallback) callback);
        } else if (callback instanceof IEarBudsWearStatusCallback) {
            addToCallbackList(wearStatusCallbacks, device, (IEarBudsWearStatusCallback) callback);
        } else if (callback instanceof IHearIdInfoCallback) {
            addToCallbackList(hearIdInfoCallbacks, device, (IHearIdInfoCallback) callback);
        } else if (callback instanceof IColorIdCallback) {
            addToCallbackList(colorIdCallbacks, device, (IColorIdCallback) callback);
        } else if (callback instanceof ICustomEqCallback) {
            addToCallbackList(customEqCallbacks, device, (ICustomEqCallback) callback);
        } else if (callback instanceof IDynamicLowSoundListCallback) {
            addToCallbackList(dynamicLowSoundCallbacks, device, (IDynamicLowSoundListCallback) callback);
        }
    }

    /**
     * Checks interfaces in the same order as addCallback, so a listener is searched for in the
     * same registry it was added to.
     */
    public static <T> void removeCallback(Device device, T callback) {
        if (callback instanceof IStatusCallback) {
            removeFromCallbackList(statusCallbacks, device, (IStatusCallback) callback);
        } else if (callback instanceof IBatteryCallback) {
            removeFromCallbackList(batteryCallbacks, device, (IBatteryCallback) callback);
        } else if (callback instanceof ISettingsCallback) {
            removeFromCallbackList(settingsCallbacks, device, (ISettingsCallback) callback);
        } else if (callback instanceof IOTACallback) {
            removeFromCallbackList(otaCallbacks, device, (IOTACallback) callback);
        } else if (callback instanceof IFirmwareVersionCallback) {
            removeFromCallbackList(firmwareVersionCallbacks, device, (IFirmwareVersionCallback) callback);
        } else if (callback instanceof ICompactnessInfoCallback) {
            removeFromCallbackList(compactnessCallbacks, device, (ICompactnessInfoCallback) callback);
        } else if (callback instanceof IEarBudsWearStatusCallback) {
            removeFromCallbackList(wearStatusCallbacks, device, (IEarBudsWearStatusCallback) callback);
        } else if (callback instanceof IHearIdInfoCallback) {
            removeFromCallbackList(hearIdInfoCallbacks, device, (IHearIdInfoCallback) callback);
        } else if (callback instanceof IColorIdCallback) {
            removeFromCallbackList(colorIdCallbacks, device, (IColorIdCallback) callback);
        } else if (callback instanceof ICustomEqCallback) {
            removeFromCallbackList(customEqCallbacks, device, (ICustomEqCallback) callback);
        } else if (callback instanceof IDynamicLowSoundListCallback) {
            removeFromCallbackList(dynamicLowSoundCallbacks, device, (IDynamicLowSoundListCallback) callback);
        }
    }


    /**
     * Shared add step. A null callback is ignored. The device must be non-null because its MAC is
     * read. A callback already in the list (by equals) is not added again, so registering twice
     * still gives one delivery per push.
     */
    private static <T> void addToCallbackList(Map<String, List<T>> map, Device device, T callback) {
        if (callback == null){
            return;}
        // 获取回调列表
        List<T> callbackList = map.get(device.getMac());
        // 如果回调列表为null，则新建回调列表，并添加到Map中
        if (callbackList == null) {
            // Lazily creates the per-MAC list. It is stored once and reused by later adds and
            // removes for that MAC.
            callbackList = new ArrayList<>();
            map.put(device.getMac(), callbackList);
        }
        // 如果回调列表中不包含该回调，则添加到回调列表中
        if (!callbackList.contains(callback)) {
            // New listeners are appended, so delivery order follows registration order.
            callbackList.add(callback);
        }
    }

    /**
     * Removes one occurrence by equals. An unknown MAC or an unregistered callback is a no-op. The
     * list stays in the map even when it becomes empty.
     */
    private static <T> void removeFromCallbackList(Map<String, List<T>> map, Device device, T callback) {
        if (callback == null){
            return;}
        List<T> list = map.get(device.getMac());
        if (list == null) {
            return;
        }
        list.remove(callback);
    }

    /**
     * Delivers one piece of data to one given listener synchronously on the calling thread. Unlike
     * pushData, it does not post to the main looper and updates no cache. Five listener/data
     * pairings are handled. Any other pairing, including a right listener with the wrong data
     * type, is logged and dropped.
     */
    public static void dispatchCallbackData(Device device, Object callback, BaseCallbackData callbackData) {
        // Logging happens before the null check, so a null device prints as "null" and the data is
        // still serialized with GsonUtil.
        LogUtil.saveDebug("callbackData device = " + (device == null ? "null" : device.toStringNameMac()) + ", callback = " + callback + ", data = " + GsonUtil.toJson(callbackData));
        if (device == null || callback == null || callbackData == null) {
            LogUtil.saveDebug("callbackData param exception ,return ");
            return;
        }
        // The settings pairing is tested first; the remaining branches are tested in order, and
        // the first pair that matches both types wins.
        if ((callbackData instanceof SettingInfoData) && callback instanceof ISettingsCallback) {
            SettingInfoData data = (SettingInfoData) callbackData;
            ISettingsCallback callbacks = (ISettingsCallback) callback;
            // Query data goes out as the whole list. The change path reads only the first setting,
            // so a non-query SettingInfoData must carry at least one entry.
            if (data.isQueryData()) {
                callbacks.onSettingsListReceived(device, data.getCode(), data.getSettingList());
            } else {
                callbacks.onSettingChanged(device, data.getCode(), data.getSettingList().get(0));
            }
        } else if (callback instanceof IBatteryCallback && callbackData instanceof BatteryInfoData) {
            IBatteryCallback callbacks = ((IBatteryCallback) callback);
            BatteryInfoData batteryInfoData = ((BatteryInfoData) callbackData);
            // The raw role int becomes a HeadsetRole through fromInt, the same conversion pushData
            // uses for battery pushes.
            callbacks.onBattery(device, fromInt(batteryInfoData.getRole()), batteryInfoData.getLevel(), batteryInfoData.getIsChanging());

        } else if (callback instanceof IFirmwareVersionCallback && callbackData instanceof FirmwareVersionData) { //查询固件版本
            IFirmwareVersionCallback callbacks = (IFirmwareVersionCallback) callback;
            // Unlike the other branches, the firmware listener gets only the version string, not
            // the device.
            callbacks.onVersionInfo(((FirmwareVersionData) callbackData).getVersion());
        } else if (callback instanceof ICompactnessInfoCallback && callbackData instanceof CompactnessData) {
            ICompactnessInfoCallback callbacks = (ICompactnessInfoCallback) callback;
            callbacks.onCompactnessInfoCallback(device, ((CompactnessData) callbackData).getCompactnessDetectList());
        } else if (callback instanceof IEarBudsWearStatusCallback && callbackData instanceof EarBudsWearStatusData) {
            IEarBudsWearStatusCallback callbacks = (IEarBudsWearStatusCallback) callback;
            callbacks.onEarBudsWearStatusCallback(device, ((EarBudsWearStatusData) callbackData).getEarBudsWearStatusList());
        } else {
            LogUtil.saveDebug("callbackData not support push callback !! " + "  device = " + device.toStringNameMac() + " , callback = " + callback + "data = " + GsonUtil.toJson(callbackData));
        }
    }

    /**
     * 缓存设置类型为2和14的设置值
     * @param device
     * @param settingInfoData
     */
    private static void cacheSettingValues(Device device, SettingInfoData settingInfoData) {
        // A null list leaves both caches unchanged. Only setting types 2 and 14 are cached, and
        // every other type is skipped. Here the whole list is scanned, although pushData forwards
        // only the first entry to listeners.
        if (settingInfoData.getSettingList() != null) {
            for (SettingsInfo setting : settingInfoData.getSettingList()) {
                if (setting.getSettingType() == 2) {
                    // The put is skipped when the stored value compares equal to the new one;
                    // either way the entry ends up with the newest value. Example: stored 3, new 3
                    // -> continue; new 5 -> stored becomes 5. If the list holds several type-2
                    // entries, the last one wins.
                    if(settingType2ValueByMac.get(device.getMac()) != null && setting.getSettingValue() == settingType2ValueByMac.get(device.getMac())) {
                        continue;
                    }
                    settingType2ValueByMac.put(device.getMac(), setting.getSettingValue());
                } else if (setting.getSettingType() == 14) {
                    if(settingType14ValueByMac.get(device.getMac()) != null && setting.getSettingValue() == settingType14ValueByMac.get(device.getMac())) {
                        continue;
                    }
                    settingType14ValueByMac.put(device.getMac(), setting.getSettingValue());
                }
            }
        }

    }

    /**
     * Main entry for device data. It picks a branch by the runtime subtype of callbackData, runs
     * cache updates synchronously on the calling thread, then calls a push method that posts
     * listener delivery to the main thread. A null device or null data is logged and dropped, and
     * so is an unknown subtype.
     */
    public static void pushData(Device device, BaseCallbackData callbackData) {
        LogUtil.saveDebug("pushData device = " + (device == null ? "null" : device.toStringNameMac()) + ", data = " + GsonUtil.toJson(callbackData));
        if (device == null || callbackData == null) {
            LogUtil.saveDebug("pushData param exception ,return ");
            return;
        }
        if (callbackData instanceof ConnectStatusData) {
            ConnectStatusData data = (ConnectStatusData) callbackData;
            // Defaults to DISCONNECTED. If the raw value cannot be mapped, this default is pushed,
            // which also clears the battery and setting caches in pushConnectStatus.
            ConnectStatus connectStatus = ConnectStatus.DISCONNECTED;
            try {
                // The raw int is used as an ordinal index into ConcurrentStatus.values()-style
                // ordering of ConnectStatus.values(). An out-of-range value such as -1 throws, the
                // exception is caught and logged, and the default stays.
                connectStatus = ConnectStatus.values()[data.getConnectStatus()];
            } catch (Exception e) {
                LogUtil.saveDebug("convert connectStatus exception :" + e.getMessage());
            }
            pushConnectStatus(device, connectStatus);
        } else if (callbackData instanceof CustomEqInfoData) {
            // EQ data is not cached; it only goes to the ICustomEqCallback listeners.
            List<CustomEqInfo> customEqInfos = ((CustomEqInfoData) callbackData).getCustomEqInfos();
            pushCustomEqInfo(device, customEqInfos);
        } else if (callbackData instanceof SettingInfoData) {
            SettingInfoData data = ((SettingInfoData) callbackData);
            // Push type 1 is a device setting result. Any other push type is treated as a query
            // reply, and the whole list is sent, even an empty one.
            if (data.getPushType() == 1) { //设备设置结果
                // An empty result list is dropped with no log and no listener call.
                if (data.getSettingList().size() > 0) {
                    // The caches are updated before posting, so a main-thread listener reading
                    // settingType2ValueByMac or settingType14ValueByMac already sees the new
                    // value.
                    cacheSettingValues(device, data);
                    pushSettingsResult(device, data.getCode(), data.getSettingList().get(0));
                }
            } else  { //查询设置
                pushSettingsList(device, data.getCode(), data.getSettingList());
            }
        } else if (callbackData instanceof BatteryInfoData) {
            BatteryInfoData data = (BatteryInfoData) callbackData;
            // The cache is updated before posting, so batteryLevelsByRole already holds this
            // reading when the main-thread listener runs. Listeners get the raw reading, including
            // roles the cache does not store.
            updateBatteryLevels(device, data);
            pushBatteryLevel(device, fromInt(data.getRole()), data.getLevel(), data.getIsChanging());

        } else if (callbackData instanceof FirmwareVersionData) {
            FirmwareVersionData data = (FirmwareVersionData) callbackData;
            // Push type 1 carries an upgrade outcome, passed as data.isUpdateFail() and delivered
            // through onCheckResult. Any other type carries a version string.
            if (data.getPushType() == 1) { // 固件升级结果
                pushFirmwareUpdateResult(device, data.isUpdateFail());
            } else { //查询固件
                pushFirmwareVersion(device, data.getVersion());
            }
        } else if (callbackData instanceof CompactnessData) {
            pushCompactnessInfo(device, ((CompactnessData) callbackData).getCompactnessDetectList());
        } else if (callbackData instanceof EarBudsWearStatusData) {
            pushWearStatus(device, ((EarBudsWearStatusData) callbackData).getEarBudsWearStatusList());
        } else if (callbackData instanceof HearIdData) {
            HearIdData data = (HearIdData) callbackData;
            // Push types 1, 2 and 3 select detection info, frequency packet and notify status. Any
            // other value is dropped silently, without reaching the unsupported-data log.
            if (data.getPushType() == 1) {
                pushHearIdDetectionInfo(device, data.getHearIdDetectionInfo());
            } else if (data.getPushType() == 2) {
                pushHearIdFreqPacket(device, data.getHearIdFreqPacket());
            } else if (data.getPushType() == 3) {
                pushHearIdNotifyStatus(device, data.getHearIdNotifyStatus());
            }
        } else if (callbackData instanceof ColorIdData) {
            pushColorId(device, ((ColorIdData) callbackData).getColorId());
        } else if (callbackData instanceof UseTimeData) {
            UseTimeData data = (UseTimeData) callbackData;
            // The list goes to the UseTime registry as is, with no caching, through the generic
            // main-thread common path.
            pushCommonCallback(device, useTimeCallbacks, data.getUseTimeList());
        } else if (callbackData instanceof PersonalNoiseExistData) {
            PersonalNoiseExistData data = (PersonalNoiseExistData) callbackData;
            // Only non-null results are cached, because ConcurrentHashMap rejects null values.
            // Listeners still receive the null, and the earlier cached value remains.
            if (data.getPersonalNoiseExist() != null) {
                personalNoiseExistByMac.put(device.getMac(), data.getPersonalNoiseExist());
            }
            pushCommonCallback(device, personalNoiseExistCallbacks, data.getPersonalNoiseExist());
        } else if (callbackData instanceof PersonalNoiseEnableResultData) {
            PersonalNoiseEnableResultData data = (PersonalNoiseEnableResultData) callbackData;
            // Enable results and multi-connect lists are forwarded uncached.
            pushCommonCallback(device, personalNoiseEnableCallbacks, data.getEnableResult());
        } else if (callbackData instanceof MultiConnectData) {
            MultiConnectData data = (MultiConnectData) callbackData;
            pushCommonCallback(device, multiConnectCallbacks, data.getInfos());
        } else if (callbackData instanceof EarScanStatusData) {
            EarScanStatusData statusData = (EarScanStatusData) callbackData;
            pushCommonCallback(device, earScanStatusCallbacks, statusData.getStatus());
        } else if (callbackData instanceof HeadsetRestoreData) {
            HeadsetRestoreData data = (HeadsetRestoreData) callbackData;
            // Restore entries are merged into the per-type cache before listeners are told, so
            // getHearIdRestoreData already returns them when the callback runs.
            cacheHearIdRestoreData(device, data.getInfos());
            pushCommonCallback(device, hearIdRestoreCallbacks, data.getInfos());
        } else if (callbackData instanceof LowSoundInfoData) {
            LowSoundInfoData data = (LowSoundInfoData) callbackData;
            //推送的单个低音效果的数据
            if (data.getInfo() != null) {
                // A LowSoundInfoData can carry a single effect, a list, both or neither. Each part
                // present goes to its own registry: the single effect to the ICommonCallback
                // listeners, and the list to the IDynamicLowSoundListCallback listeners. With
                // neither part present, nothing is pushed.
                pushCommonCallback(device, lowSoundEffectCallbacks, data.getInfo());
            }
            //推送的 List<LowSoundEffectInfo>
            if (data.getLowSoundEffectInfoList() != null) {
                pushDynamicLowSoundList(device, data.getLowSoundEffectInfoList());
            }
        } else if (callbackData instanceof FeatureStatusData) {
            FeatureStatusData data = (FeatureStatusData) callbackData;
            // Feature status lists and feature detect results each go to their own generic
            // registry, uncached.
            pushCommonCallback(device, featureStatusCallbacks, data.getFeatureStatusList());
        } else if (callbackData instanceof FeatureDetectData) {
            FeatureDetectData data = (FeatureDetectData) callbackData;
            pushCommonCallback(device, featureDetectCallbacks, data.getFeatureDetectBean());
        } else {
            LogUtil.saveDebug("pushData not support push callback !!   device = " + device.toStringNameMac() + "data = " + GsonUtil.toJson(callbackData));
        }
    }

    /**
     * Keeps the last battery reading per earbud slot for the MAC. Readings are stored under only
     * three keys: LEFT_EAR, RIGHT_EAR and BOX_EAR. The ONLY_ roles fold into the matching side.
     * Any other role is not cached, though pushData still pushes it to listeners.
     */
    private static void updateBatteryLevels(Device device, BatteryInfoData data) {
        // The per-MAC role map is created lazily as a ConcurrentHashMap, so other threads can read
        // it while this thread writes.
        Map<HeadsetRole, Pair<Integer, Boolean>> level = batteryLevelsByRole.get(device.getMac());
        if (level == null) {
            level = new ConcurrentHashMap<>();
            batteryLevelsByRole.put(device.getMac(), level);
        }
        final HeadsetRole role = HeadsetRole.fromInt(data.getRole());
        if (role == LEFT_EAR || role == ONLY_LEFT_EAR) {
            final Pair<Integer, Boolean> levelLeft = level.get(LEFT_EAR);
            // The Pair is replaced only when no reading exists, or when the level or the charging
            // flag differs.
            if (levelLeft == null || levelLeft.first != data.getLevel() || levelLeft.second != data.getIsChanging()) {
                level.put(LEFT_EAR, new Pair<>(data.getLevel(), data.getIsChanging()));
            }
            // For ONLY_LEFT_EAR, a cached right entry with a positive level or charging set is
            // zeroed to (0, false). Example: cache {LEFT_EAR:(70,false), RIGHT_EAR:(60,true)},
            // reading ONLY_LEFT_EAR 80 not charging -> {LEFT_EAR:(80,false), RIGHT_EAR:(0,false)}.
            // A missing right entry stays missing.
            if (role == ONLY_LEFT_EAR) {
                final Pair<Integer, Boolean> levelRight = level.get(RIGHT_EAR);
                if (levelRight != null && (levelRight.first > 0 || levelRight.second)) {
                    level.put(RIGHT_EAR, new Pair<>(0, false));
                }
            }
        } else if (role == RIGHT_EAR || role == ONLY_RIGHT_EAR) {
            final Pair<Integer, Boolean> levelRight = level.get(RIGHT_EAR);
            if (levelRight == null || levelRight.first != data.getLevel() || levelRight.second != data.getIsChanging()) {
                level.put(RIGHT_EAR, new Pair<>(data.getLevel(), data.getIsChanging()));
            }
            // Mirrors the left case. ONLY_RIGHT_EAR zeroes a cached left entry with a positive
            // level or charging set.
            if (role == ONLY_RIGHT_EAR) {
                final Pair<Integer, Boolean> levelLeft = level.get(LEFT_EAR);
                if (levelLeft != null && (levelLeft.first > 0 || levelLeft.second)) {
                    level.put(LEFT_EAR, new Pair<>(0, false));
                }
            }
        } else if (role == BOX_EAR) {
            // The case entry is updated on its own and is never zeroed by the ONLY_ roles.
            final Pair<Integer, Boolean> levelBox = level.get(BOX_EAR);
            if (levelBox == null || levelBox.first != data.getLevel() || levelBox.second != data.getIsChanging()) {
                level.put(BOX_EAR, new Pair<>(data.getLevel(), data.getIsChanging()));
            }
        }
    }

    /**
     * Returns the cached bytes for one restore-data type of this device. It returns null when no
     * HeadsetRestoreData was pushed for the MAC, or none with that type.
     */
    public static byte[] getHearIdRestoreData(Device device, int type) {
        Map<Integer, HearIdRestoreData> restoreDataMap = hearIdRestoreDataMap.get(device.getMac());
        if (restoreDataMap == null) {
            return null;
        }
        HearIdRestoreData hearIdRestoreData = restoreDataMap.get(type);
        if (hearIdRestoreData != null) {
            return hearIdRestoreData.getData();
        }
        return null;
    }

    /**
     * Merges pushed entries into the per-MAC map keyed by getRestoreDataType. A later entry of the
     * same type replaces the earlier one, even within one list. A null or empty list leaves the
     * cache untouched. Example: cache {1:A}, push [B type 1, C type 2] -> {1:B, 2:C}.
     */
    private static void cacheHearIdRestoreData(Device device, List<HearIdRestoreData> hearIdRestoreDataList) {
        if (hearIdRestoreDataList != null && hearIdRestoreDataList.size() > 0) {
            Map<Integer, HearIdRestoreData> restoreDataMap = hearIdRestoreDataMap.get(device.getMac());
            if (restoreDataMap == null) {
                // A new inner map is stored only by the put after the loop. An existing map is
                // updated in place and put back under the same key.
                restoreDataMap = new HashMap<>();
            }
            for (HearIdRestoreData hearIdRestoreData : hearIdRestoreDataList) {
                restoreDataMap.put(hearIdRestoreData.getRestoreDataType(), hearIdRestoreData);
            }
            hearIdRestoreDataMap.put(device.getMac(), restoreDataMap);
        }
    }

    // 连接状态回调
    public static void pushConnectStatus(Device device, ConnectStatus connectStatus) {
        // On DISCONNECTED or TWS_DISCONNECTED, the battery and type 2/14 setting caches for this
        // MAC are removed synchronously, before listeners hear of it. The wear-status,
        // personal-noise and hear-ID restore caches are kept. Other statuses touch no cache.
        if (ConnectStatus.DISCONNECTED == connectStatus || ConnectStatus.TWS_DISCONNECTED == connectStatus) {
            batteryLevelsByRole.remove(device.getMac());
            settingType14ValueByMac.remove(device.getMac());
            settingType2ValueByMac.remove(device.getMac());
        }
        // Delivery is posted, so status listeners always run on the main thread, even when this is
        // called from a background thread.
        mainHandler.post(() -> notifyConnectStatus(device, connectStatus));
    }

    /**
     * 主线程回调连接状态
     */
    private static void notifyConnectStatus(Device device, ConnectStatus connectStatus) {
        // Logs the whole status registry, including other devices' lists.
        LogUtil.saveVerbose("pushConnStatus " + device.toStringNameMac() + " , connectStatus = " + connectStatus + " , sStatusCallbackMap = " + statusCallbacks);
        // isEmpty only checks whether any MAC has a list. The per-MAC lookup in
        // invokeAllCallbacksByKey decides whether anyone is called.
        if (!statusCallbacks.isEmpty()) {
            invokeAllCallbacksByKey(statusCallbacks, device.getMac(), callback -> invokeStatusCallback(device, connectStatus, callback));
        }

    }

    /**
     * Skips a null entry. The other invoke helpers call their listener without this check.
     */
    private static void invokeStatusCallback(Device device, ConnectStatus connectStatus, IStatusCallback sStatusCallback) {
        if (sStatusCallback != null) {
            sStatusCallback.onStatusChanged(device, connectStatus);
        }
    }

    /**
     * Logs the caller and the EQ list to the headset log directory, then posts delivery. The
     * device must be non-null because its name and MAC are read here on the calling thread.
     */
    public static void pushCustomEqInfo(Device device, List<CustomEqInfo> customEqInfos) {
        LogUtil.debugCallerAndSave("pushCustomEqCallback , name = " + device.getName() + " , mac = " + device.getMac() + " , eqInfos = " + GsonUtil.toJson(customEqInfos), LogPath.headsetDir);
        mainHandler.post(() -> notifyCustomEqInfo(device, customEqInfos));
    }

    /**
     * 主线程回调自定义EQ信息
     */
    private static void notifyCustomEqInfo(Device device, List<CustomEqInfo> customEqInfos) {
        // Early return when no MAC has an EQ listener list. Otherwise only the lists for this
        // device's MAC are used.
        if (customEqCallbacks.isEmpty()) {
            LogUtil.debugCallerAndSave("pushCustomEqCallback , sCustomEqCallbackMap isEmpty , return ", LogPath.headsetDir);
            return;
        }
        invokeAllCallbacksByKey(customEqCallbacks, device.getMac(), callback -> invokeCustomEqCallback(device, customEqInfos, callback));

    }

    private static void invokeCustomEqCallback(Device device, List<CustomEqInfo> customEqInfos, ICustomEqCallback sCustomEqCallback) {
        sCustomEqCallback.onCustomEqInfoCallback(device, customEqInfos);
    }

    /**
     * 主线程回调电量
     */
    public static void pushBatteryLevel(Device device, HeadsetRole role, int level, boolean isChanging) {
        // No cache work here. pushData updates batteryLevelsByRole before calling this, but a
        // direct caller does not.
        mainHandler.post(() -> notifyBatteryLevel(device, role, level, isChanging));
    }

    /**
     * Runs on the main thread. It delivers role, level and charging flag exactly as received, not
     * the cached values.
     */
    private static void notifyBatteryLevel(Device device, HeadsetRole role, int level, boolean isChanging) {
        if (!batteryCallbacks.isEmpty()) {
            invokeAllCallbacksByKey(batteryCallbacks, device.getMac(), callback -> invokeBatteryCallback(device, role, level, isChanging, callback));
        }

    }

    private static void invokeBatteryCallback(Device device, HeadsetRole role, int level, boolean isChanging, IBatteryCallback sBatteryCallback) {
        sBatteryCallback.onBattery(device, role, level, isChanging);
    }

    /**
     * 主线程回调固件版本
     */
    public static void pushFirmwareVersion(Device device, String version) {
        // Delivery is posted even for an empty version, but notifyFirmwareVersion then drops it on
        // the main thread.
        mainHandler.post(() -> notifyFirmwareVersion(version, device));
    }

    private static void notifyFirmwareVersion(String version, Device device) {
        // TextUtils.isEmpty treats null and "" alike, so neither reaches listeners. The device is
        // used only to look up listeners, because onVersionInfo takes the version alone.
        if (!firmwareVersionCallbacks.isEmpty() && !TextUtils.isEmpty(version)) {
            invokeAllCallbacksByKey(firmwareVersionCallbacks, device.getMac(), callback -> invokeFirmwareVersionCallback(version, callback));
        }

    }

    private static void invokeFirmwareVersionCallback(String version, IFirmwareVersionCallback sFirmwareVersionCallback) {
        sFirmwareVersionCallback.onVersionInfo(version);
    }

    /**
     * 主线程回调固件更新结果
     */
    public static void pushFirmwareUpdateResult(Device device, boolean result) {
        // Shares the firmware listener registry with version pushes, and the flag reaches
        // onCheckResult. A listener registered for firmware versions therefore also receives
        // update results.
        mainHandler.post(() -> notifyFirmwareUpdateResult(device, result));
    }

    private static void notifyFirmwareUpdateResult(Device device, boolean result) {
        if (!firmwareVersionCallbacks.isEmpty()) {
            invokeAllCallbacksByKey(firmwareVersionCallbacks, device.getMac(), callback -> invokeFirmwareUpdateResultCallback(result, callback));
        }

    }

    private static void invokeFirmwareUpdateResultCallback(boolean result, IFirmwareVersionCallback sFirmwareVersionCallback) {
        sFirmwareVersionCallback.onCheckResult(result);
    }

    /**
     * 主线程回调耳机在佩戴状态
     */
    public static void pushWearStatus(Device device, List<EarBudsWearStatus> earBudsWearStatuses) {
        LogUtil.debugCallerAndSave("pushWearStatusCallback , name = " + device.getName() + " , mac = " + device.getMac() + " , earBudsWearStatuses = " + GsonUtil.toJson(earBudsWearStatuses), LogPath.headsetDir);
        // Stores the list in the public earBudsWearStatuses cache synchronously, before the post,
        // so readers see the new state before listeners run. The list is stored as given, without
        // copying. It must be non-null because ConcurrentHashMap rejects null values.
        CallbackManager.earBudsWearStatuses.put(device.getMac(), earBudsWearStatuses);
        mainHandler.post(() -> notifyWearStatus(device, earBudsWearStatuses));
    }

    private static void notifyWearStatus(Device device, List<EarBudsWearStatus> earBudsWearStatuses) {
        // Early return when no MAC has a wear-status listener list. The cache above has already
        // been written by then.
        if (wearStatusCallbacks.isEmpty()) {
            LogUtil.debugCallerAndSave("pushCompactnessDetectCallback , sCompactnessInfoMap isEmpty , return ", LogPath.headsetDir);
            return;
        }
        invokeAllCallbacksByKey(wearStatusCallbacks, device.getMac(), callback -> invokeWearStatusCallback(device, earBudsWearStatuses, callback));

    }

    private static void invokeWearStatusCallback(Device device, List<EarBudsWearStatus> earBudsWearStatuses, IEarBudsWearStatusCallback sEarBudsWearStatusCallback) {
        sEarBudsWearStatusCallback.onEarBudsWearStatusCallback(device, earBudsWearStatuses);
    }

    /**
     * The three hear-ID pushes below share one registry of IHearIdInfoCallback listeners. They
     * differ only in which listener method receives the payload; here it is
     * onHearIdNotifyStatusCallback.
     */
    public static void pushHearIdNotifyStatus(Device device, HearIdNotifyStatus hearIdNotifyStatus) {
        LogUtil.debugCallerAndSave("pushHearIdDetectionCallback , name = " + device.getName() + " , mac = " + device.getMac() + " , HearIdNotifyStatus = " + GsonUtil.toJson(hearIdNotifyStatus), LogPath.headsetDir);
        mainHandler.post(() -> notifyHearIdNotifyStatus(device, hearIdNotifyStatus));
    }

    private static void notifyHearIdNotifyStatus(Device device, HearIdNotifyStatus hearIdNotifyStatus) {
        if (hearIdInfoCallbacks.isEmpty()) {
            LogUtil.debugCallerAndSave("pushHearIdDetectionCallback , sIHearIdInfoCallbackMap isEmpty , return ", LogPath.headsetDir);
            return;
        }
        invokeAllCallbacksByKey(hearIdInfoCallbacks, device.getMac(), callback -> invokeHearIdNotifyStatusCallback(device, hearIdNotifyStatus, callback));

    }

    private static void invokeHearIdNotifyStatusCallback(Device device, HearIdNotifyStatus hearIdNotifyStatus, IHearIdInfoCallback sIHearIdInfoCallback) {
        sIHearIdInfoCallback.onHearIdNotifyStatusCallback(device, hearIdNotifyStatus);
    }

    /**
     * 主线程回调HearId频谱包回调
     */
    public static void pushHearIdFreqPacket(Device device, HearIdFreqPacket hearIdFreqPacket) {
        // Same registry as the other hear-ID pushes. The frequency packet goes to
        // onHearIdFreqPacketCallback, uncached.
        LogUtil.debugCallerAndSave("pushHearIdDetectionCallback , name = " + device.getName() + " , mac = " + device.getMac() + " , hearIdFreqPacket = " + GsonUtil.toJson(hearIdFreqPacket), LogPath.headsetDir);
        mainHandler.post(() -> notifyHearIdFreqPacket(device, hearIdFreqPacket));
    }

    private static void notifyHearIdFreqPacket(Device device, HearIdFreqPacket hearIdFreqPacket) {
        if (hearIdInfoCallbacks.isEmpty()) {
            LogUtil.debugCallerAndSave("pushHearIdDetectionCallback , sIHearIdInfoCallbackMap isEmpty , return ", LogPath.headsetDir);
            return;
        }
        invokeAllCallbacksByKey(hearIdInfoCallbacks, device.getMac(), callback -> invokeHearIdFreqPacketCallback(device, hearIdFreqPacket, callback));

    }

    private static void invokeHearIdFreqPacketCallback(Device device, HearIdFreqPacket hearIdFreqPacket, IHearIdInfoCallback sIHearIdInfoCallback) {
        sIHearIdInfoCallback.onHearIdFreqPacketCallback(device, hearIdFreqPacket);
    }

    /**
     * 主线程回调HearId检测结果
     */
    public static void pushHearIdDetectionInfo(Device device, HearIdDetectionInfo hearIdDetectionInfo) {
        // Same registry as the other hear-ID pushes. The detection result goes to
        // onHearIdDetectionInfoCallback, uncached.
        LogUtil.debugCallerAndSave("pushHearIdDetectionCallback , name = " + device.getName() + " , mac = " + device.getMac() + " , hearIdDetectionInfo = " + GsonUtil.toJson(hearIdDetectionInfo), LogPath.headsetDir);
        mainHandler.post(() -> notifyHearIdDetectionInfo(device, hearIdDetectionInfo));
    }

    private static void notifyHearIdDetectionInfo(Device device, HearIdDetectionInfo hearIdDetectionInfo) {
        if (hearIdInfoCallbacks.isEmpty()) {
            LogUtil.debugCallerAndSave("pushHearIdDetectionCallback , sIHearIdInfoCallbackMap isEmpty , return ", LogPath.headsetDir);
            return;
        }
        invokeAllCallbacksByKey(hearIdInfoCallbacks, device.getMac(), callback -> invokeHearIdDetectionInfoCallback(device, hearIdDetectionInfo, callback));

    }

    private static void invokeHearIdDetectionInfoCallback(Device device, HearIdDetectionInfo hearIdDetectionInfo, IHearIdInfoCallback sIHearIdInfoCallback) {
        sIHearIdInfoCallback.onHearIdDetectionInfoCallback(device, hearIdDetectionInfo);
    }

    /**
     * 主线程回调分耳检测
     */
    public static void pushCompactnessInfo(Device device, List<CompactnessDetectInfo> compactnessDetectInfos) {
        // Fit-detection results are not cached. They go only to ICompactnessInfoCallback listeners
        // on the main thread.
        LogUtil.debugCallerAndSave("pushCompactnessDetectCallback , name = " + device.getName() + " , mac = " + device.getMac() + " , compactnessDetectInfos = " + GsonUtil.toJson(compactnessDetectInfos), LogPath.headsetDir);
        mainHandler.post(() -> notifyCompactnessInfo(device, compactnessDetectInfos));
    }

    private static void notifyCompactnessInfo(Device device, List<CompactnessDetectInfo> compactnessDetectInfos) {
        if (compactnessCallbacks.isEmpty()) {
            LogUtil.debugCallerAndSave("pushCompactnessDetectCallback , sCompactnessInfoMap isEmpty , return ", LogPath.headsetDir);
            return;
        }
        invokeAllCallbacksByKey(compactnessCallbacks, device.getMac(), callback -> invokeCompactnessInfoCallback(device, compactnessDetectInfos, callback));

    }

    private static void invokeCompactnessInfoCallback(Device device, List<CompactnessDetectInfo> compactnessDetectInfos, ICompactnessInfoCallback sCompactnessInfoCallback) {
        sCompactnessInfoCallback.onCompactnessInfoCallback(device, compactnessDetectInfos);
    }

    /**
     * 主线程回调动态低音列表
     */
    public static void pushDynamicLowSoundList(Device device, List<LowSoundEffectInfo> lowSoundEffectInfoList) {
        // Uses the IDynamicLowSoundListCallback registry, which is separate from the
        // lowSoundEffectCallbacks registry for single effects.
        LogUtil.debugCallerAndSave("pushDynamicLowSoundListCallback , name = " + device.getName() + " , mac = " + device.getMac() + " , lowSoundEffectInfoList = " + GsonUtil.toJson(lowSoundEffectInfoList), LogPath.headsetDir);
        mainHandler.post(() -> notifyDynamicLowSoundList(device, lowSoundEffectInfoList));
    }

    private static void notifyDynamicLowSoundList(Device device, List<LowSoundEffectInfo> lowSoundEffectInfoList) {
        if (dynamicLowSoundCallbacks.isEmpty()) {
            LogUtil.debugCallerAndSave("pushDynamicLowSoundListCallback , sDynamicLowSoundListCallbacks isEmpty , return ", LogPath.headsetDir);
            return;
        }
        invokeAllCallbacksByKey(dynamicLowSoundCallbacks, device.getMac(), callback -> invokeDynamicLowSoundListCallback(device, lowSoundEffectInfoList, callback));

    }

    private static void invokeDynamicLowSoundListCallback(Device device, List<LowSoundEffectInfo> lowSoundEffectInfoList, IDynamicLowSoundListCallback sDynamicLowSoundListCallback) {
        sDynamicLowSoundListCallback.onDynamicLowSoundListCallback(device, lowSoundEffectInfoList);
    }

    /**
     * Forwards a full settings list. pushData uses it for any setting push type other than 1.
     * Unlike the result path, it does not touch the type 2/14 caches.
     */
    public static void pushSettingsList(Device device, int code, List<SettingsInfo> settingList) {
        LogUtil.debugCallerAndSave("pushQuerySettingsCallback " + ", name = " + device.getName() + " , mac = " + device.getMac() + " , settingList = " + GsonUtil.toJson(settingList), LogPath.headsetDir);
        mainHandler.post(() -> notifySettingsList(device, code, settingList));
    }

    private static void notifySettingsList(Device device, int code, List<SettingsInfo> settingList) {
        // Shares the settings registry with pushSettingsResult. The same listeners get both list
        // replies and single changes, through different methods.
        if (settingsCallbacks.isEmpty()) {
            LogUtil.debugCallerAndSave("pushQuerySettingsCallback , sSettingsCallbackMap isEmpty , return ", LogPath.headsetDir);
            return;
        }
        invokeAllCallbacksByKey(settingsCallbacks, device.getMac(), callback -> invokeSettingsListCallback(device, code, settingList, callback));

    }

    private static void invokeSettingsListCallback(Device device, int code, List<SettingsInfo> settingList, ISettingsCallback sSettingsCallback) {
        sSettingsCallback.onSettingsListReceived(device, code, settingList);
    }

    /**
     * 主线程回调普通Common
     */
    public static <T> void pushCommonCallback(Device device, Map<String, List<ICommonCallback<T>>> commonMap, T t) {
        // The target registry is passed in, so the caller chooses which listeners get the payload.
        // The generics tie T to the registry's payload type. The payload is logged with its
        // toString rather than Gson.
        LogUtil.saveVerbose("pushCommonCallback , name = " + device.toStringNameMac() + " , callbacks = " + commonMap + " , data = " + t);
        mainHandler.post(() -> notifyCommonCallback(commonMap, device, t));
    }

    private static <T> void notifyCommonCallback(Map<String, List<ICommonCallback<T>>> commonMap, Device device, T t) {
        // Early return when the chosen registry has no list for any MAC.
        if (commonMap.isEmpty()) {
            LogUtil.saveVerbose("pushCommonCallback , callback isEmpty , return ");
            return;
        }
        invokeAllCallbacksByKey(commonMap, device.getMac(), callback -> invokeCommonCallback(device, t, callback));

    }

    /**
     * Every generic listener receives its data through onQueryCallback, whether the data came from
     * a query or from an unsolicited push.
     */
    private static <T> void invokeCommonCallback(Device device, T t, ICommonCallback<T> iCommonCallback) {
        iCommonCallback.onQueryCallback(device, t);
    }

    /**
     * 主线程回调耳机的颜色ID
     */
    public static void pushColorId(Device device, Integer colorId) {
        // A null colorId is passed on to listeners as is. Only the log and the post happen here.
        LogUtil.debugCallerAndSave("pushColorIdCallback , name = " + device.getName() + " , mac = " + device.getMac() + " , colorId = " + colorId, LogPath.headsetDir);
        mainHandler.post(() -> notifyColorId(device, colorId));
    }

    private static void notifyColorId(Device device, Integer colorId) {
        if (colorIdCallbacks.isEmpty()) {
            LogUtil.debugCallerAndSave("pushColorIdCallback , sColorIdCallbackMap isEmpty , return ", LogPath.headsetDir);
            return;
        }
        invokeAllCallbacksByKey(colorIdCallbacks, device.getMac(), callback -> invokeColorIdCallback(device, colorId, callback));

    }

    private static void invokeColorIdCallback(Device device, Integer colorId, IColorIdCallback sColorIdCallback) {
        sColorIdCallback.onColorIdCallback(device, colorId);
    }

    /**
     * Delivers one changed setting through onSettingChanged. pushData calls it only after caching
     * setting types 2 and 14 from the same result.
     */
    public static void pushSettingsResult(Device device, int code, SettingsInfo settingsInfo) {
        LogUtil.debugCallerAndSave("pushSettingsResultCallback , code = " + code + " , name = " + device.toStringNameMac() + " , settingsInfo = " + settingsInfo, LogPath.headsetDir);
        mainHandler.post(() -> notifySettingsResult(device, code, settingsInfo));
    }

    private static void notifySettingsResult(Device device, int code, SettingsInfo settingsInfo) {
        // Early return when no MAC has a settings listener list.
        if (settingsCallbacks.isEmpty()) {
            LogUtil.debugCallerAndSave("pushSettingsResultCallback , sSettingsCallbackMap isEmpty , return ", LogPath.headsetDir);
            return;
        }
        invokeAllCallbacksByKey(settingsCallbacks, device.getMac(), callback -> invokeSettingsResultCallback(device, code, settingsInfo, callback));

    }

    private static void invokeSettingsResultCallback(Device device, int code, SettingsInfo settingsInfo, ISettingsCallback sSettingsCallback) {
        sSettingsCallback.onSettingChanged(device, code, settingsInfo);
    }

    /**
     * Runs the consumer for each listener registered under the MAC, in registration order. A
     * missing list is logged and skipped, and an empty list leads to no calls. A listener that
     * throws stops delivery to the listeners after it.
     */
    private static <T> void invokeAllCallbacksByKey(Map<String, List<T>> callbackMap, String macAddress, Consumer<T> callback) {
        List<T> callbacks = callbackMap.get(macAddress);
        List<T> callbacksCopy = new ArrayList<>();
        if(callbacks == null){
            LogUtil.debugCallerAndSave("invokeAllCallbackByKey , callback List isEmpty , return ", LogPath.headsetDir);
            return;
        }
        LogUtil.debugCallerAndSave("invokeAllCallbackByKey , callback List =  " + callbacks, LogPath.headsetDir);
        // Iterating a snapshot lets a listener add or remove itself, or others, during its
        // callback without a ConcurrentModificationException on the live list. Such changes take
        // effect from the next push.
        callbacksCopy.addAll(callbacks);
        if (callbacks != null) {
            for (T item : callbacksCopy) {
                callback.accept(item);
            }
        }
    }
}
