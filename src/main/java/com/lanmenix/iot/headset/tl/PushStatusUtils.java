/*
 * Delivers headset events for one device, identified by its MAC address, to two kinds of receiver:
 * registered listeners and a single shared data bridge. addListener and addCommonListener sort
 * each listener by interface into a per-type map from MAC to a copy-on-write list, and
 * removeListener takes it back out. Most push methods hand listener delivery to
 * ThreadUtil.runOnSingleThread. Then, still on the calling thread, they wrap the same payload in a
 * data object and pass it to the IDataCallBack slot if one is set. Several pushes reach only that
 * slot, and pushBattery reaches only listeners. All state is static, so every caller in the
 * process shares one registry.
 */
package com.lanmenix.iot.headset.tl;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.lanmenix.iot.common.callback.IFirmwareVersionCallback;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.callback.IStatusCallback;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.headset.contract.bean.CompactnessDetectInfo;
import com.lanmenix.iot.headset.contract.bean.CustomEqInfo;
import com.lanmenix.iot.headset.contract.bean.EarBudsWearStatus;
import com.lanmenix.iot.headset.contract.bean.EarScanResultOut;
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
import com.lanmenix.iot.headset.contract.callback.IDataCallBack;
import com.lanmenix.iot.headset.contract.callback.IEarBudsWearStatusCallback;
import com.lanmenix.iot.headset.contract.callback.IHearIdInfoCallback;
import com.lanmenix.iot.headset.contract.callback.ISettingsCallback;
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
import com.lanmenix.iot.headset.tl.protocol.commands.BassEngineInfo;
import com.lanmenix.iot.headset.tl.protocol.commands.EarScanResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every member is static, so the registries below live for the whole process rather than belonging
 * to any instance, and every caller sees the same listeners.
 */
public class PushStatusUtils {

    private static final Handler        mainHandler                   = new Handler(Looper.getMainLooper());
    //key:mac
    private static final Map<String, CopyOnWriteArrayList<IStatusCallback>> statusCallbacks     = new ConcurrentHashMap<>();
    /**
     * Each map below has the same layout as statusCallbacks: the key is the device's getMac()
     * value, and the value is that device's listener list. The list is created on the first add
     * for that MAC and kept after it becomes empty.
     */
    private static final Map<String, CopyOnWriteArrayList<IBatteryCallback>>           batteryCallbacks                  = new ConcurrentHashMap<>();
    private static final Map<String, CopyOnWriteArrayList<ISettingsCallback>>          settingsCallbacks                = new ConcurrentHashMap<>();
    private static final Map<String, CopyOnWriteArrayList<IColorIdCallback>>           colorIdCallbacks                 = new ConcurrentHashMap<>();
    private static final Map<String, CopyOnWriteArrayList<IOTACallback>>               otaCallbacks                      = new ConcurrentHashMap<>();
    private static final Map<String, CopyOnWriteArrayList<IFirmwareVersionCallback>>   firmwareVersionCallbacks          = new ConcurrentHashMap<>();
    private static final Map<String, CopyOnWriteArrayList<ICompactnessInfoCallback>>   compactnessInfoCallbacks          = new ConcurrentHashMap<>();
    private static final Map<String, CopyOnWriteArrayList<IEarBudsWearStatusCallback>> earBudsWearStatusCallbacks         = new ConcurrentHashMap<>();
    private static final Map<String, CopyOnWriteArrayList<IHearIdInfoCallback>>        hearIdInfoCallbacks               = new ConcurrentHashMap<>();
    private static final Map<String, CopyOnWriteArrayList<ICustomEqCallback>>          customEqCallbacks                  = new ConcurrentHashMap<>();
    /**
     * Filled only by addCommonListener and emptied by the ICommonCallback branch of
     * removeListener. dispatchPersonalNoiseExist is its only reader.
     */
    private static final Map<String, CopyOnWriteArrayList<ICommonCallback<PersonalNoiseExist>>> personalNoiseExistCallbacks = new ConcurrentHashMap<>();
    /**
     * Read by dispatchUseTime. Its listeners receive the usage list through
     * ICommonCallback.onQueryCallback.
     */
    private static final Map<String, CopyOnWriteArrayList<ICommonCallback<List<UseTime>>>>      useTimeCallbacks                = new ConcurrentHashMap<>();
    /**
     * A plain static field with no lock. addListener overwrites it with the latest IDataCallBack.
     * removeListener clears it only when passed that same instance, so removing an older bridge
     * leaves a newer one in place.
     */
    private static       IDataCallBack                      dataCallBack;  //同一时间只能有一个桥接类处于工作状态

    /**
     * Register listener
     */
    public static <T>void addListener(Device device, T listener) {
        // A null listener is dropped before any branch runs, so it can neither register nor
        // replace the current bridge.
        if (listener == null) {
            return;
        }
        // Branches are tested in this order and only the first match is taken. A listener
        // implementing both IStatusCallback and IBatteryCallback is therefore registered only for
        // status events. A listener matching none of the types is ignored without any log.
        if(listener instanceof IStatusCallback){
            addCallback(statusCallbacks, device, (IStatusCallback)listener);
        }else if(listener instanceof IBatteryCallback){
            addCallback(batteryCallbacks, device, (IBatteryCallback) listener);
        }else if(listener instanceof ISettingsCallback){
            addCallback(settingsCallbacks, device, (ISettingsCallback) listener);
        }else if (listener instanceof IOTACallback){
            addCallback(otaCallbacks, device, (IOTACallback) listener);
        }else if(listener instanceof IFirmwareVersionCallback){
            addCallback(firmwareVersionCallbacks, device, (IFirmwareVersionCallback) listener);
        }else if(listener instanceof ICompactnessInfoCallback){
            addCallback(compactnessInfoCallbacks, device, (ICompactnessInfoCallback) listener);
        }else if(listener instanceof IEarBudsWearStatusCallback){
            addCallback(earBudsWearStatusCallbacks, device, (IEarBudsWearStatusCallback) listener);
        }else if(listener instanceof IHearIdInfoCallback){
            addCallback(hearIdInfoCallbacks, device, (IHearIdInfoCallback) listener);
        }else if(listener instanceof IColorIdCallback){
            addCallback(colorIdCallbacks, device, (IColorIdCallback) listener);
        }else if (listener instanceof ICustomEqCallback){
            addCallback(customEqCallbacks, device, (ICustomEqCallback) listener);
        }else if(listener instanceof IDataCallBack){
            // Unlike the other branches, this one keeps no per-device list. The device argument is
            // not used, and the listener becomes the one bridge for every device, replacing any
            // earlier one.
            LogUtil.saveVerbose(" addListener dataCallBack ----  " + listener);
            dataCallBack = (IDataCallBack) listener;
        }
    }

    /**
     * Register a listener for the personalized noise reduction result (queryCommonInfo); the
     * generic addListener has no branch for it.
     */
    public static void addCommonListener(Device device, ICommonCallback<PersonalNoiseExist> callback) {
        // Goes straight to addCallback, which drops a null callback and skips one already present
        // for this device's MAC.
        addCallback(personalNoiseExistCallbacks, device, callback);
    }

    /**
     * Unregister listener
     */
    public static <T> void removeListener(Device device, T listener) {
        // A null listener needs no explicit check here: instanceof is false for null, so it falls
        // through every branch and nothing changes. The branch order follows addListener, so a
        // listener leaves the same map it was put into.
        if(listener instanceof IStatusCallback){
            removeCallback(statusCallbacks, device, (IStatusCallback)listener);
        }else if(listener instanceof IBatteryCallback){
            removeCallback(batteryCallbacks, device, (IBatteryCallback) listener);
        }else if(listener instanceof ISettingsCallback){
            removeCallback(settingsCallbacks, device, (ISettingsCallback) listener);
        }else if (listener instanceof IOTACallback){
            removeCallback(otaCallbacks, device, (IOTACallback) listener);
        }else if(listener instanceof IFirmwareVersionCallback){
            removeCallback(firmwareVersionCallbacks, device, (IFirmwareVersionCallback) listener);
        }else if(listener instanceof ICompactnessInfoCallback){
            removeCallback(compactnessInfoCallbacks, device, (ICompactnessInfoCallback) listener);
        }else if(listener instanceof IEarBudsWearStatusCallback){
            removeCallback(earBudsWearStatusCallbacks, device, (IEarBudsWearStatusCallback) listener);
        }else if(listener instanceof IHearIdInfoCallback){
            removeCallback(hearIdInfoCallbacks, device, (IHearIdInfoCallback) listener);
        }else if(listener instanceof IColorIdCallback){
            removeCallback(colorIdCallbacks, device, (IColorIdCallback) listener);
        }else if (listener instanceof ICustomEqCallback){
            removeCallback(customEqCallbacks, device, (ICustomEqCallback) listener);
        }else if(listener instanceof IDataCallBack){
            // The comparison is by reference, so only the bridge currently installed clears the
            // slot. Passing any other IDataCallBack leaves the slot untouched.
            if (dataCallBack == (IDataCallBack) listener) {
                dataCallBack = null;
            }
        }else if(listener instanceof ICommonCallback){
            // The cast is unchecked, so any ICommonCallback, whatever its type argument, is looked
            // up in the personal-noise map. Removal does nothing if that callback is not in the
            // list for this MAC.
            removeCallback(personalNoiseExistCallbacks, device, (ICommonCallback<PersonalNoiseExist>) listener);
        }
    }

    /**
     * Used by every registration path. device must be non-null, because its MAC is read as the map
     * key once the callback passes the null check.
     */
    private static <T> void addCallback(Map<String, CopyOnWriteArrayList<T>> map, Device device, T callback) {
        if (callback == null) {
            return;
        }
        CopyOnWriteArrayList<T> callbacks = map.get(device.getMac());
        if(callbacks == null){
            callbacks = new CopyOnWriteArrayList<>();
            map.put(device.getMac(),callbacks);
        }
        // Duplicates are detected with equals. Example: adding listener A, then A again, for MAC X
        // leaves the list as [A]. Adding B then gives [A, B], and each later push for X calls A
        // and then B, once each.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
            LogUtil.saveObjectToFile("addListener  "+ callback);
        }
    }

    /**
     * Removes by equals from the list for this MAC. An unknown MAC or an absent callback leaves
     * the registry as it was. A list emptied here stays in the map, and addCallbacksByKey treats
     * an empty list the same as a missing one.
     */
    private static <T> void removeCallback(Map<String, CopyOnWriteArrayList<T>> map, Device device, T callback) {
        if (callback == null) {
            return;
        }
        CopyOnWriteArrayList<T> callbacks = map.get(device.getMac());
        if(callbacks == null) {
            return;
        }
        callbacks.remove(callback);
        // The result of remove is not checked, so this line is logged even when the callback was
        // not registered.
        LogUtil.saveObjectToFile("removeListener  "+ callback);
    }

    /**
     * push Device connection status
     */
    public static void pushConnectStatus(Device device, ConnectStatus connectStatus) {
        // The status map itself is appended to the message, so the log line shows which MACs
        // currently hold status listeners.
        LogUtil.saveObjectToFile("pushConnStatus 1111, connectStatus = " + connectStatus + " , device" + device.toStringNameMac()+statusCallbacks);
        // Listener delivery is handed to ThreadUtil.runOnSingleThread, and the bridge is then
        // called directly on the caller's thread. This method therefore sets no order between
        // listeners and bridge for the same event.
        ThreadUtil.runOnSingleThread(() -> notifyConnectStatusCallbacks(connectStatus, device));

        //数据返回
        if (dataCallBack != null) {
            // The bridge receives the enum's ordinal, not the enum itself, so reordering the
            // ConnectStatus constants changes the number it gets. An exception thrown by
            // onDataReceived is not caught here and reaches the caller of pushConnectStatus.
            dataCallBack.onDataReceived(device, new ConnectStatusData(connectStatus.ordinal()));
        }
    }

    /**
     * 同步Connect Status
     */
    private static void notifyConnectStatusCallbacks(ConnectStatus connectStatus , Device device) {
        // This isEmpty test only skips work when no device at all has status listeners. A map
        // holding other MACs still goes on to addCallbacksByKey, which does the per-MAC check.
        if (!statusCallbacks.isEmpty()) {
            LogUtil.saveVerbose("pushConnStatus 2222 , connectStatus = " + connectStatus + " , device" + device.toStringNameMac()+statusCallbacks);
            addCallbacksByKey(statusCallbacks, device.getMac(),s -> invokeStatusCallback(device , connectStatus , s));
        }
    }

    //请求回调
    private static void invokeStatusCallback(Device device, ConnectStatus connectStatus , IStatusCallback callback) {
        // The only invoke helper with a null guard. The others call the listener directly, relying
        // on addCallback never storing null.
        if(callback != null){
            callback.onStatusChanged(device, connectStatus);
        }
    }

    /**
     * push headset battery
     */
    public static void pushBatteryLevel(Device device, HeadsetRole headsetRole, int batteryLevel, boolean onCharge) {
        // Same split as pushConnectStatus: listeners are reached through ThreadUtil, the bridge on
        // the calling thread.
        ThreadUtil.runOnSingleThread(() -> dispatchBatteryLevel(device,headsetRole, batteryLevel, onCharge));

        if (dataCallBack != null) {
            LogUtil.saveDebug(" pushBatteryLevel dataFetch -- ");
            // headsetRole is sent as its ordinal, so the number depends on the HeadsetRole
            // declaration order. batteryLevel passes through with no range check here.
            dataCallBack.onDataReceived(device, new BatteryInfoData(headsetRole.ordinal(), batteryLevel, onCharge));
        } else {
            // pushBatteryLevel is the only push that logs a missing bridge; the others skip it
            // without a trace.
            LogUtil.saveDebug(" pushBatteryLevel dataCallBack null");
        }
    }

    private static void dispatchBatteryLevel(Device device, HeadsetRole headsetRole, int batteryLevel, boolean onCharge) {
        if (!batteryCallbacks.isEmpty()) {
            addCallbacksByKey(batteryCallbacks, device.getMac(),s -> invokeBatteryCallback(device,headsetRole, batteryLevel, onCharge, s));
        }
    }

    //请求回调
    private static void invokeBatteryCallback(Device device, HeadsetRole headsetRole, int batteryLevel, boolean onCharge, IBatteryCallback callback) {
        // Called once per listener registered under the device's MAC. It receives the role, level
        // and charging flag captured when pushBatteryLevel ran, not values read later.
        callback.onBattery(device,headsetRole, batteryLevel, onCharge);
    }

    /**
     * push battery
     */
    public static void pushBattery(Device device) {
        // Carries no payload and reaches only IBatteryCallback listeners, through onDeviceBattery.
        // The bridge is not called for this push.
        ThreadUtil.runOnSingleThread(() -> dispatchBattery(device));
    }

    private static void dispatchBattery(Device device) {
        if (!batteryCallbacks.isEmpty()) {
            addCallbacksByKey(batteryCallbacks, device.getMac(),s -> invokeBatteryQuery(device,s));
        }
    }

    //请求回调
    static void invokeBatteryQuery(Device device, IBatteryCallback callback) {
        // Package-private, unlike the other invoke helpers, so code elsewhere in this package can
        // call it for a single listener.
        callback.onDeviceBattery(device);
    }

    /**
     * Push firmware version
     */
    public static void pushFirmwareVersion(Device device, String version) {
        // Listeners and bridge are filtered differently. dispatchFirmwareVersion drops a null or
        // zero-length version, while the bridge below still receives whatever was passed.
        ThreadUtil.runOnSingleThread(() -> dispatchFirmwareVersion(version,device));

        if (dataCallBack != null) {
            FirmwareVersionData firmwareVersionData = new FirmwareVersionData();
            firmwareVersionData.setVersion(version);
            // Push type 2 marks this FirmwareVersionData as carrying a version string.
            // pushFirmwareUpdateResult uses 1 for the same class when it carries an update result
            // instead.
            firmwareVersionData.setPushType(2);
            dataCallBack.onDataReceived(device, firmwareVersionData);
        }
    }

    private static void dispatchFirmwareVersion(String version,Device device) {
        // TextUtils.isEmpty is true for both null and zero length, so listeners never get
        // onVersionInfo without text. The empty-map test is only a shortcut; the MAC check happens
        // in addCallbacksByKey.
        if (!firmwareVersionCallbacks.isEmpty() && !TextUtils.isEmpty(version)) {
            addCallbacksByKey(firmwareVersionCallbacks, device.getMac(),s -> invokeVersionCallback(version , s));
        }
    }

    //请求回调
    private static void invokeVersionCallback(String version , IFirmwareVersionCallback callback) {
        callback.onVersionInfo(version);
    }

    /**
     * Push upgrade results
     */
    public static void pushFirmwareUpdateResult(Device device, boolean isUpdateFail) {
        // Goes to the same IFirmwareVersionCallback listeners as version pushes, but through
        // onCheckResult. isUpdateFail is passed through unchanged.
        ThreadUtil.runOnSingleThread(() -> dispatchFirmwareUpdateResult(device,isUpdateFail));

        if (dataCallBack != null) {
            FirmwareVersionData firmwareVersionData = new FirmwareVersionData();
            firmwareVersionData.setUpdateFail(isUpdateFail);
            // Push type 1 lets a receiver tell this result apart from the version push, which
            // fills setVersion and uses type 2.
            firmwareVersionData.setPushType(1);
            dataCallBack.onDataReceived(device, firmwareVersionData);
        }
    }

    private static void dispatchFirmwareUpdateResult(Device device, boolean isUpdateFail) {
        if (!firmwareVersionCallbacks.isEmpty()) {
            addCallbacksByKey(firmwareVersionCallbacks, device.getMac(), s -> invokeUpdateResultCallback(isUpdateFail,s));
        }
    }

    //请求回调
    private static void invokeUpdateResultCallback(boolean isUpdateFail, IFirmwareVersionCallback callback) {
        callback.onCheckResult(isUpdateFail);
    }



    /**
     * Push earbuds wear status
     */
    public static void pushEarBudsWearStatus(Device device,List<EarBudsWearStatus> earBudsWearStatuses) {
        // The status list is encoded with GsonUtil for the log before anything is dispatched, so
        // every push pays a JSON encode on the calling thread.
        LogUtil.debugAndSave("pushWearStatusCallback , name = " + device.getName()
                + " , mac = " + device.getMac()
                + " , earBudsWearStatuses = " + GsonUtil.toJson(earBudsWearStatuses), LogPath.headsetDir);
        // Listeners and bridge receive the same list instance. A change made by one is visible to
        // the other, and to the caller if it keeps the list.
        ThreadUtil.runOnSingleThread(() -> dispatchEarBudsWearStatus(device,earBudsWearStatuses));
        if (dataCallBack != null) {
            EarBudsWearStatusData earBudsWearStatusData = new EarBudsWearStatusData();
            earBudsWearStatusData.setEarBudsWearStatusList(earBudsWearStatuses);
            dataCallBack.onDataReceived(device,earBudsWearStatusData);
        }
    }

    private static void dispatchEarBudsWearStatus(Device device,List<EarBudsWearStatus> earBudsWearStatuses) {
        // Returns only when no device has any wear-status listener. Otherwise addCallbacksByKey
        // still checks this MAC's own list.
        if (earBudsWearStatusCallbacks.isEmpty()) {
            LogUtil.debugAndSave("pushCompactnessDetectCallback , sCompactnessInfoMap isEmpty , return ", LogPath.headsetDir);
            return;
        }
        addCallbacksByKey(earBudsWearStatusCallbacks, device.getMac(),s -> invokeEarBudsWearStatusCallback(device,earBudsWearStatuses,s));
    }

    //请求回调
    private static void invokeEarBudsWearStatusCallback(Device device, List<EarBudsWearStatus> earBudsWearStatuses, IEarBudsWearStatusCallback callback) {
        callback.onEarBudsWearStatusCallback(device, earBudsWearStatuses);
    }

    /**
     * Push hear id notify status
     */
    public static void pushHearIdNotifyStatus(Device device,HearIdNotifyStatus hearIdNotifyStatus) {

        // The notify status is encoded as JSON for the log on the calling thread before being
        // handed on.
        LogUtil.debugAndSave("pushHearIdDetectionCallback , name = " + device.getName()
                + " , mac = " + device.getMac()
                + " , HearIdNotifyStatus = " + GsonUtil.toJson(hearIdNotifyStatus), LogPath.headsetDir);
        ThreadUtil.runOnSingleThread(() -> dispatchHearIdNotifyStatus(device,hearIdNotifyStatus));
        if (dataCallBack != null) {
            HearIdData data = new HearIdData();
            // HearIdData is shared by three pushes, each setting only its own field: type 1 a
            // detection result, type 2 a frequency packet, and type 3 this notify status.
            data.setPushType(3);
            data.setHearIdNotifyStatus(hearIdNotifyStatus);
            dataCallBack.onDataReceived(device,data);
        }
    }

    private static void dispatchHearIdNotifyStatus(Device device,HearIdNotifyStatus hearIdNotifyStatus) {
        // All three HearId pushes read this one map. A single IHearIdInfoCallback therefore
        // receives notify status, frequency packets and detection results, each through its own
        // method.
        if (hearIdInfoCallbacks.isEmpty()) {
            LogUtil.debugAndSave("pushHearIdDetectionCallback , sIHearIdInfoCallbackMap isEmpty , return ", LogPath.headsetDir);
            return;
        }
        addCallbacksByKey(hearIdInfoCallbacks, device.getMac(),s -> invokeHearIdNotifyCallback(device,hearIdNotifyStatus,s));
    }

    //请求回调
    private static void invokeHearIdNotifyCallback(Device device, HearIdNotifyStatus hearIdNotifyStatus, IHearIdInfoCallback callback) {
        callback.onHearIdNotifyStatusCallback(device, hearIdNotifyStatus);
    }


    /**
     * Push usage time of the device
     */
    public static void pushUseTime(Device device,List<UseTime> useTimeList) {

        // The log uses toStringNameMac rather than separate name and MAC fields, and encodes the
        // list as JSON first.
        LogUtil.debugAndSave("pushUseTimeCallback , device = " + device.toStringNameMac()
                + " , useTimeList = " + GsonUtil.toJson(useTimeList), LogPath.headsetDir);
        // Same delivery split as the other pushes: useTimeCallbacks through ThreadUtil,
        // UseTimeData straight to the bridge.
        ThreadUtil.runOnSingleThread(() -> dispatchUseTime(device,useTimeList));
        if (dataCallBack != null) {
            dataCallBack.onDataReceived(device, new UseTimeData(useTimeList));
        }
    }
    private static void dispatchUseTime(Device device,List<UseTime> useTimeList) {
        // Invoke the callback method
        if (useTimeCallbacks.isEmpty()) {
            LogUtil.saveVerbose("pushUseTimeCallback , sUserTimeCallbacks isEmpty , return ");
            return;
        }
        // Every listener gets the same list reference through onQueryCallback, and any changes it
        // makes are visible to the listeners after it.
        addCallbacksByKey(useTimeCallbacks, device.getMac(),s -> invokeUseTimeCallback(device,useTimeList,s));
    }

    //请求回调
    private static void invokeUseTimeCallback(Device device, List<UseTime> useTimeList, ICommonCallback<List<UseTime>> callback) {
        callback.onQueryCallback(device, useTimeList);
    }


    /**
     * Multi-Connect information push
     */
    public static void pushMultiConnectInfo(Device device,List<MultiConnectInfo> multiConnectInfos){
        // Bridge-only push: no listener map is consulted, so with no bridge set the information
        // goes nowhere.
        if (dataCallBack != null) {
            dataCallBack.onDataReceived(device,new MultiConnectData(multiConnectInfos));
        }
    }

    /**
     * 音效强度信息
     */
    public static void pushBassEngineInfo(Device device, BassEngineInfo bassEngineInfo){
        if (dataCallBack != null) {
            // Converts the protocol-level BassEngineInfo into one LowSoundEffectInfo, passing min,
            // max, current value and type in that order. bassEngineInfo must be non-null, since
            // its getters run as soon as a bridge is set.
            dataCallBack.onDataReceived(device,new LowSoundInfoData(new LowSoundEffectInfo(
                    bassEngineInfo.getMinValue(),bassEngineInfo.getMaxValue(),
                    bassEngineInfo.getCurrentValue(),bassEngineInfo.getType())));
        }
    }

    /**
     * 音效强度列表信息
     */
    public static void pushLowSoundEffectList(Device device, List<LowSoundEffectInfo> list){
        if (dataCallBack != null) {
            // The same LowSoundInfoData type, built from a list instead of a single entry. The
            // receiver gets either a list or the one converted entry from pushBassEngineInfo.
            dataCallBack.onDataReceived(device,new LowSoundInfoData(list));
        }
    }

    /**
     * push hear id restore data
     */
    public static void pushHearIdRestoreData(Device device,List<HearIdRestoreData> hearIdRestoreDatas){
        if (dataCallBack != null) {
            // Bridge-only, like the pushes around it. The restore list is wrapped without any
            // change.
            dataCallBack.onDataReceived(device,new HeadsetRestoreData(hearIdRestoreDatas));
        }
    }

    /**
     * push 个性化降噪测试结果
     */
    public static void pushPersonalNoiseEnableResult(Device device, PersonalNoiseEnableResult personalNoiseEnableResult){
        if (dataCallBack != null) {
            // The test result reaches only the bridge. Registered ICommonCallback listeners are
            // notified only by pushPersonalNoiseExist.
            dataCallBack.onDataReceived(device,new PersonalNoiseEnableResultData(personalNoiseEnableResult));
        }
    }

    /**
     * The first EarScanStatus argument tells the two scan pushes apart. It is 1 here, with the raw
     * status and no result, and 2 in pushEarScanResult, with a zero status and the converted
     * result.
     */
    public static void pushEarScanStatus(Device device,int status){
        if (dataCallBack != null) {
            dataCallBack.onDataReceived(device,new EarScanStatusData(new EarScanStatus(1,status,null)));
        }
    }

    public static void pushEarScanResult(Device device,EarScanResult earScanResult){
        if (dataCallBack != null) {
            // Copies the protocol EarScanResult field by field into EarScanResultOut: address,
            // action, data length, unique id, result data. earScanResult must be non-null once a
            // bridge is set, because its getters are called with no check.
            dataCallBack.onDataReceived(device,new EarScanStatusData(new EarScanStatus(2,0,new EarScanResultOut(
                    earScanResult.getAddress(),
                    earScanResult.getAction(),
                    earScanResult.getDataLength(),
                    earScanResult.getUniqueId(),
                    earScanResult.getResultData()))));
        }
    }

    public static void pushEarScanFreqPacket(Device device, HearIdFreqPacket hearIdFreqPacket){
        if (dataCallBack != null) {
            // Uses EarScanStatus's packet constructor, so a single EarScanStatusData type carries
            // status, result or frequency packet. The same packet type also travels through
            // pushHearIdFreqPacket, which wraps it in HearIdData and reaches listeners as well.
            dataCallBack.onDataReceived(device,new EarScanStatusData(new EarScanStatus(hearIdFreqPacket)));
        }
    }

    /**
     * Custom EQ Callback
     */
    public static void pushCustomEqInfo(Device device,List<CustomEqInfo> customEqInfos){
        // The EQ list is encoded as JSON for the log before any delivery.
        LogUtil.debugAndSave("pushCustomEqCallback , name = " + device.getName()
                + " , mac = " + device.getMac()
                + " , eqInfos = " + GsonUtil.toJson(customEqInfos), LogPath.headsetDir);
        // Listener delivery goes through ThreadUtil as in the other pushes. The bridge receives
        // CustomEqInfoData on the caller's thread.
        ThreadUtil.runOnSingleThread(() -> dispatchCustomEqInfo(device,customEqInfos));
        if (dataCallBack != null) {
            dataCallBack.onDataReceived(device,new CustomEqInfoData(customEqInfos));
        }
    }

    private static void dispatchCustomEqInfo(Device device,List<CustomEqInfo> customEqInfos) {
        // Returns only when no device has a custom EQ listener. The per-MAC check happens in
        // addCallbacksByKey.
        if (customEqCallbacks.isEmpty()) {
            LogUtil.debugAndSave("pushCustomEqCallback , sCustomEqCallbackMap isEmpty , return ", LogPath.headsetDir);
            return;
        }
        addCallbacksByKey(customEqCallbacks, device.getMac(),s -> invokeCustomEqCallback(device,customEqInfos,s));
    }

    //请求回调
    private static void invokeCustomEqCallback(Device device,List<CustomEqInfo> customEqInfos, ICustomEqCallback callback) {
        // Each listener receives the same customEqInfos list reference.
        callback.onCustomEqInfoCallback(device, customEqInfos);
    }

    /**
     * Callback for personalized noise reduction existence
     */
    public static void pushPersonalNoiseExist(Device device,PersonalNoiseExist personalNoiseExist) {
        // Logged with saveVerbose instead of debugAndSave into the headset directory, so this line
        // goes to a different log than the neighbouring pushes.
        LogUtil.saveVerbose("pushPersonalNoiseCallback , name = " + device.getName()
                + " , mac = " + device.getMac()
                + " , exist = " + GsonUtil.toJson(personalNoiseExist));
        ThreadUtil.runOnSingleThread(() -> dispatchPersonalNoiseExist(device,personalNoiseExist));
        if (dataCallBack != null) {
            dataCallBack.onDataReceived(device,new PersonalNoiseExistData(personalNoiseExist));
        }
    }

    private static void dispatchPersonalNoiseExist(Device device,PersonalNoiseExist personalNoiseExist) {
        if (personalNoiseExistCallbacks.isEmpty()) {
            LogUtil.debugAndSave("pushPersonalNoiseExistCallback , sPersonalNoiseExistCallback isEmpty , return ", LogPath.headsetDir);
            return;
        }
        // The listeners reached here are those added through addCommonListener, keyed by the same
        // MAC.
        addCallbacksByKey(personalNoiseExistCallbacks, device.getMac(),s -> invokePersonalNoiseExistCallback(device,personalNoiseExist,s));
    }


    //请求回调
    private static void invokePersonalNoiseExistCallback(Device device, PersonalNoiseExist personalNoiseExist, ICommonCallback<PersonalNoiseExist> callback) {
        callback.onQueryCallback(device, personalNoiseExist);
    }


    /**
     * Callback to hearId test data
     */
    public static void pushHearIdFreqPacket(Device device, HearIdFreqPacket hearIdFreqPacket) {
        // Encodes the whole frequency packet as JSON for the log, on the calling thread, for every
        // packet pushed.
        LogUtil.debugAndSave("pushHearIdDetectionCallback , name = " + device.getName()
                + " , mac = " + device.getMac()
                + " , hearIdFreqPacket = " + GsonUtil.toJson(hearIdFreqPacket), LogPath.headsetDir);
        ThreadUtil.runOnSingleThread(() -> dispatchHearIdFreqPacket(device,hearIdFreqPacket));
        if (dataCallBack != null) {
            HearIdData data = new HearIdData();
            // Push type 2 marks HearIdData as carrying a frequency packet. Only
            // setHearIdFreqPacket is filled.
            data.setPushType(2);
            data.setHearIdFreqPacket(hearIdFreqPacket);
            dataCallBack.onDataReceived(device,data);
        }
    }


    private static void dispatchHearIdFreqPacket(Device device, HearIdFreqPacket hearIdFreqPacket) {
        if (hearIdInfoCallbacks.isEmpty()) {
            LogUtil.debugAndSave("pushHearIdDetectionCallback , sIHearIdInfoCallbackMap isEmpty , return ", LogPath.headsetDir);
            return;
        }
        // Goes to the same hearIdInfoCallbacks list as the other two HearId pushes, through
        // onHearIdFreqPacketCallback.
        addCallbacksByKey(hearIdInfoCallbacks, device.getMac(),s -> invokeHearIdFreqPacketCallback(device, hearIdFreqPacket, s));
    }

    //请求回调
    private static void invokeHearIdFreqPacketCallback(Device device, HearIdFreqPacket hearIdFreqPacket, IHearIdInfoCallback callback) {
        callback.onHearIdFreqPacketCallback(device, hearIdFreqPacket);
    }

    /**
     * Callback to hearId detect result
     */
    public static void pushHearIdDetectionInfo(Device device, HearIdDetectionInfo hearIdDetectionInfo) {

        LogUtil.debugAndSave("pushHearIdDetectionCallback , name = " + device.getName()
                + " , mac = " + device.getMac()
                + " , hearIdDetectionInfo = " + GsonUtil.toJson(hearIdDetectionInfo), LogPath.headsetDir);
        // Same split as the other HearId pushes: listeners through ThreadUtil, bridge directly.
        ThreadUtil.runOnSingleThread(() -> dispatchHearIdDetectionInfo(device,hearIdDetectionInfo));
        if (dataCallBack != null) {
            HearIdData data = new HearIdData();
            // Push type 1 marks a detection result; only setHearIdDetectionInfo is filled.
            data.setPushType(1);
            data.setHearIdDetectionInfo(hearIdDetectionInfo);
            dataCallBack.onDataReceived(device,data);
        }
    }

    private static void dispatchHearIdDetectionInfo(Device device, HearIdDetectionInfo hearIdDetectionInfo) {
        if (hearIdInfoCallbacks.isEmpty()) {
            LogUtil.debugAndSave("pushHearIdDetectionCallback , sIHearIdInfoCallbackMap isEmpty , return ", LogPath.headsetDir);
            return;
        }
        addCallbacksByKey(hearIdInfoCallbacks, device.getMac(),s -> invokeHearIdDetectionCallback(device,hearIdDetectionInfo,s));
    }

    //请求回调
    private static void invokeHearIdDetectionCallback(Device device, HearIdDetectionInfo hearIdDetectionInfo, IHearIdInfoCallback callback) {
        callback.onHearIdDetectionInfoCallback(device, hearIdDetectionInfo);
    }

    /**
     * Callback to device compactness check
     */
    public static void pushCompactnessDetectInfo(Device device, List<CompactnessDetectInfo> compactnessDetectInfos){

        // The detection list is encoded as JSON for the log before dispatch.
        LogUtil.debugAndSave("pushCompactnessDetectCallback , name = " + device.getName()
                + " , mac = " + device.getMac()
                + " , compactnessDetectInfos = " + GsonUtil.toJson(compactnessDetectInfos), LogPath.headsetDir);
        ThreadUtil.runOnSingleThread(() -> dispatchCompactnessDetectInfo(device,compactnessDetectInfos));
        if (dataCallBack != null) {
            CompactnessData compactnessData = new CompactnessData();
            // CompactnessData is filled through a setter rather than a constructor, and receives
            // the same list instance the listeners get.
            compactnessData.setCompactnessDetectList(compactnessDetectInfos);
            dataCallBack.onDataReceived(device,compactnessData);
        }
    }

    private static void dispatchCompactnessDetectInfo(Device device, List<CompactnessDetectInfo> compactnessDetectInfos) {
        // Returns only when no device has a compactness listener. Otherwise addCallbacksByKey
        // checks this MAC.
        if (compactnessInfoCallbacks.isEmpty()) {
            LogUtil.debugAndSave("pushCompactnessDetectCallback , sICompactnessInfoCallbackMap isEmpty , return ", LogPath.headsetDir);
            return;
        }
        addCallbacksByKey(compactnessInfoCallbacks, device.getMac(),s -> invokeCompactnessInfoCallback(device,compactnessDetectInfos,s));
    }


    //请求回调
    private static void invokeCompactnessInfoCallback(Device device, List<CompactnessDetectInfo> compactnessDetectInfos, ICompactnessInfoCallback callback) {
        callback.onCompactnessInfoCallback(device, compactnessDetectInfos);
    }

    /**
     * Callback for querying setting information
     */
    public static void pushSettingsList(Device device, int code, List<SettingsInfo> settingList) {
        // code is passed unchanged to listeners and bridge together with the list; this class does
        // not interpret it.
        LogUtil.debugAndSave("pushQuerySettingsCallback , name = " + device.getName()
                + " , mac = " + device.getMac()
                + " , settingList = " + GsonUtil.toJson(settingList), LogPath.headsetDir);
        ThreadUtil.runOnSingleThread(() -> dispatchSettingsList(device,code,settingList));
        if (dataCallBack != null) {
            SettingInfoData data = new SettingInfoData();
            data.setCode(code);
            data.setSettingList(settingList);
            // Push type 2 marks SettingInfoData as a full settings list. pushSettingsResult uses
            // type 1 for a single changed setting in the same class.
            data.setPushType(2);
            dataCallBack.onDataReceived(device,data);
        }
    }

    private static void dispatchSettingsList(Device device, int code, List<SettingsInfo> settingList) {
        // Invoke the callback method
        if (settingsCallbacks.isEmpty()) {
            LogUtil.debugAndSave("pushQuerySettingsCallback , sSettingsCallbackMap isEmpty , return ", LogPath.headsetDir);
            return;
        }
        // Uses the same settingsCallbacks list as pushSettingsResult, but calls
        // onSettingsListReceived instead of onSettingChanged.
        addCallbacksByKey(settingsCallbacks, device.getMac(),s -> invokeSettingsListCallback(device, code, settingList,s));
    }

    //请求回调
    private static void invokeSettingsListCallback(Device device, int code, List<SettingsInfo> settingList, ISettingsCallback callback) {
        callback.onSettingsListReceived(device, code, settingList);
    }

    /**
     * Callback for color id
     */
    public static void pushColorId(Device device,Integer colorId) {
        // colorId is a boxed Integer, and this method does no null check of its own before handing
        // it on.
        LogUtil.debugAndSave("pushColorIdCallback , name = " + device.getName() + " , mac = " + device.getMac() + " , colorId = " + colorId, LogPath.headsetDir);
        ThreadUtil.runOnSingleThread(() -> dispatchColorId(device,colorId));
        if (dataCallBack != null) {
            ColorIdData data = new ColorIdData();
            data.setColorId(colorId);
            dataCallBack.onDataReceived(device,data);
        }
    }

    private static void dispatchColorId(Device device,Integer colorId) {
        if (colorIdCallbacks.isEmpty()) {
            LogUtil.debugAndSave("pushColorIdCallback , sColorIdCallbackMap isEmpty , return ", LogPath.headsetDir);
            return;
        }
        // Each listener registered under this MAC receives the same colorId through
        // onColorIdCallback.
        addCallbacksByKey(colorIdCallbacks, device.getMac(),s -> invokeColorIdCallback(device,colorId,s));
    }

    //请求回调
    private static void invokeColorIdCallback(Device device, Integer colorId, IColorIdCallback callback) {
        callback.onColorIdCallback(device, colorId);
    }

    /**
     * Sync Feature status
     */
    public static void pushFeatureStatus(Device device, List<FeatureStatusBean> featureStatusBeans){
        // featureStatusBeans must be non-null, because its size() is read for the log before
        // anything else. This push has no listener map, so it reaches only the bridge.
        LogUtil.debugAndSave("pushFeatureStatusCallback , name = " + device.getName() + " , mac = " + device.getMac() + " , list = " + featureStatusBeans.size(), LogPath.headsetDir);
        if (dataCallBack == null) {
            return;
        }
        FeatureStatusData data = new FeatureStatusData();
        data.setFeatureStatusList(featureStatusBeans);
        dataCallBack.onDataReceived(device,data);
    }

    /**
     * Sync feature detect
     */
    public static void pushFeatureDetect(Device device, FeatureDetectBean featureDetectBean){
        // The bean goes into the log by string concatenation, so a null bean is printed as text
        // rather than throwing.
        LogUtil.debugAndSave("pushFeatureDetectCallback , name = " + device.getName() + " , mac = " + device.getMac() + " , bean = " + featureDetectBean, LogPath.headsetDir);
        if (dataCallBack == null) {
            return;
        }
        FeatureDetectData data = new FeatureDetectData();
        data.setFeatureDetectBean(featureDetectBean);
        dataCallBack.onDataReceived(device,data);
    }


    /**
     * Sync Setting Result
     */
    public static void pushSettingsResult(Device device,int code, SettingsInfo settingsInfo) {
        // Logs the code and setting before dispatch, so a failure inside a listener or the bridge
        // still leaves this line in the log.
        LogUtil.debugAndSave("pushSettingsResultCallback code = " + code + " , name = " + device.toStringNameMac() + " , settingsInfo = " + settingsInfo, LogPath.headsetDir);
        ThreadUtil.runOnSingleThread(() -> dispatchSettingsResult(device,code,settingsInfo));
        if (dataCallBack != null) {
            SettingInfoData data = new SettingInfoData();
            data.setCode(code);
            data.setSettingsInfo(settingsInfo);
            // Push type 1 marks a single setting result, filled through setSettingsInfo, as
            // opposed to the full list of type 2.
            data.setPushType(1);
            dataCallBack.onDataReceived(device,data);
        }
    }

    private static void dispatchSettingsResult(Device device,int code, SettingsInfo settingsInfo) {
        // Invoke the callback method
        if (settingsCallbacks.isEmpty()) {
            // Returns only when no device has a settings listener. The per-MAC check is left to
            // addCallbacksByKey.
            LogUtil.debugAndSave("pushSettingsResultCallback , sSettingsCallbackMap isEmpty , return ", LogPath.headsetDir);
            return;
        }
        addCallbacksByKey(settingsCallbacks, device.getMac(),s -> invokeSettingsResultCallback(device,code, settingsInfo,s));
    }

    //请求回调
    private static void invokeSettingsResultCallback(Device device,int code, SettingsInfo settingsInfo, ISettingsCallback callback) {
        // Each listener receives the code and the single SettingsInfo captured when
        // pushSettingsResult ran.
        callback.onSettingChanged(device, code, settingsInfo);
    }

    /**
     * Delivers one event to every listener stored under mac. The caller passes a Consumer that
     * already holds the event data, so this helper works for every listener type. A missing or
     * empty list is logged and no listener is invoked.
     */
    private static <T>void addCallbacksByKey(Map<String, CopyOnWriteArrayList<T>> map, String mac, Consumer<T> callbackConsumer) {
        CopyOnWriteArrayList<T> callbacks = map.get(mac);
        if (callbacks == null || callbacks.size() == 0) {
            LogUtil.debugAndSave("invokeAllCallbackByKey , callback List isEmpty , return ", LogPath.headsetDir);
        } else {
            // Each listener call has its own try. If a listener throws, the listeners after it in
            // that push still run. The exception is logged and not rethrown, so it never reaches
            // the thread running the dispatch.
            try {
                // The copy fixes which listeners this push reaches. Listeners added or removed
                // while it runs are seen only from the next push.
                ArrayList<T> sensorCallbacks = new ArrayList<>(callbacks);
                LogUtil.debugAndSave("invokeAllCallbackByKey , callback List =  " + sensorCallbacks, LogPath.headsetDir);
                // Listeners run in registration order on the thread running this helper, which for
                // the push methods is whatever ThreadUtil.runOnSingleThread provides.
                for (T t : sensorCallbacks) {
                    try {
                        callbackConsumer.accept(t);
                    } catch (Exception e) {
                        LogUtil.debugAndSave("invokeAllCallbackByKey , exception  " + e.getMessage(), LogPath.headsetDir);
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // Reached only by a failure in the copy or the list log line, since per-listener
                // exceptions are caught inside the loop.
                LogUtil.debugAndSave("invokeAllCallbackByKey , exception  " + e.getMessage(), LogPath.headsetDir);
                e.printStackTrace();
            }

        }
    }
}
