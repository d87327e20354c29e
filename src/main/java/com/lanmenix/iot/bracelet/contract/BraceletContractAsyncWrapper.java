/*
 * Runs device-contract operations away from the calling thread. Each public method wraps exactly
 * one IBraceletContract call in an RxJava Observable, subscribes it on the IO scheduler and
 * returns at once. The matching private run method makes the contract call and then completes the
 * emitter, so completion means only that the contract method returned. Results reach the caller
 * through the callback handed on to the contract, usually on a background thread. No state is
 * shared between calls, and calls get no ordering guarantee, so two requests made one after
 * another may run at the same time or in either order.
 */
package com.lanmenix.iot.bracelet.contract;

import android.util.Log;

import com.lanmenix.iot.bracelet.contract.configs.AlarmRemind2Config;
import com.lanmenix.iot.common.IHealthDeviceDelegate;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.ISyncDataCallback;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.cmd.HealthDataSyncCmd;
import com.lanmenix.iot.common.config.IConfig;
import com.lanmenix.iot.common.device.DeviceAuthCodeEventData;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.MessageNotification;
import com.lanmenix.iot.common.model.ScreenPagesConfig;
import com.lanmenix.iot.common.model.dials.ServerFaceBean;
import com.lanmenix.iot.common.model.health.SportInfoForDevice;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 异步接口操作，通过异步线程处理
 */
public class BraceletContractAsyncWrapper {

    public static void pushDeviceConfig(IBraceletContract contract,
        BleDevice device, IConfig deviceConfig, IPushCallback callback) {
        // A null config is still passed unchanged to pushDeviceConfig2; this check only records
        // where it came from.
        if (deviceConfig == null) {
            // The Exception is never thrown; it only captures the current call stack, so the saved
            // log shows which caller passed the null config.
            LogUtil.debugAndSave("pushDeviceConfig config is null from --> " + Log.getStackTraceString(new Exception()), LogPath.rxJavaErrorDir);
        }
        // subscribe() is what starts the work, and subscribeOn moves runPushDeviceConfig onto an
        // IO thread, so this method never waits for the device.
        Observable.create(emitter -> runPushDeviceConfig(contract, device, deviceConfig, callback, emitter)).
            subscribeOn(Schedulers.io()).subscribe();
    }

    private static void runPushDeviceConfig(IBraceletContract contract,
        BleDevice device, IConfig deviceConfig, IPushCallback callback, ObservableEmitter s) throws Exception {
        contract.pushDeviceConfig2(device, deviceConfig, callback);
        // onComplete fires as soon as pushDeviceConfig2 returns, which can be before the device
        // answers; a later reply still arrives through callback.
        s.onComplete();
    }

    public static void pushMessageNotification(IBraceletContract contract,
        BleDevice device, MessageNotification messageNotification, IPushCallback callback) {
        // Unlike pushDeviceConfig, there is no null check here, so a null messageNotification goes
        // straight to the contract.
        Observable.create(s -> runPushMessageNotification(contract, device, messageNotification, callback, s)).
            subscribeOn(Schedulers.io()).subscribe();
    }

    private static void runPushMessageNotification(IBraceletContract contract,
        BleDevice device, MessageNotification messageNotification, IPushCallback callback, ObservableEmitter s) throws Exception {
        contract.pushMessageNotification(device, messageNotification, callback);
        s.onComplete();
    }

    public static void pushHealthDataSync(IBraceletContract contract, BleDevice device,
        HealthDataSyncCmd healthDataSyncCmd, IPushCallback callback) {
        // The contract method is deprecated and its default body is empty, so callback is invoked
        // only if the contract overrides pushHealthDataSync.
        Observable.create(s -> runPushHealthDataSync(contract, device, healthDataSyncCmd, callback, s))
            .subscribeOn(Schedulers.io()).subscribe();

    }

    private static void runPushHealthDataSync(IBraceletContract contract, BleDevice device,
        HealthDataSyncCmd healthDataSyncCmd, IPushCallback callback, ObservableEmitter s) throws Exception {
        contract.pushHealthDataSync(device, healthDataSyncCmd, callback);
        s.onComplete();
    }

    public static void startPair(IBraceletContract contract,
        BleDevice device, IBraceletContract.IPairCallback callback) {
        // Pairing messages, notices, cancel, error, timeout and the final result all arrive
        // through IPairCallback; this method only starts the contract's startPair on an IO thread.
        Observable.create(s -> runStartPair(contract, device, callback, s)).
            subscribeOn(Schedulers.io()).subscribe();
    }

    private static void runStartPair(IBraceletContract contract, BleDevice device,
        IBraceletContract.IPairCallback callback, ObservableEmitter s) throws Exception {
        contract.startPair(device, callback);
        s.onComplete();
    }

    public static void startOta(IBraceletContract contract,
        BleDevice device, IConfig deviceConfig, IOTACallback callback) {
        Observable.create(s -> runStartOta(contract, device, deviceConfig, callback, s)).
            subscribeOn(Schedulers.io()).subscribe();
    }

    private static void runStartOta(IBraceletContract contract,
        BleDevice device, IConfig deviceConfig, IOTACallback callback, ObservableEmitter s) throws Exception {
        // Upgrade progress and outcome come back through IOTACallback; this run method returns as
        // soon as startOta2 hands off.
        contract.startOta2(device, deviceConfig, callback);
        s.onComplete();
    }

    public static void fetchDeviceInfo(IBraceletContract contract,
        BleDevice device, boolean isPair, IBraceletContract.IDeviceInfoCallback callback) {
        Observable.create(s -> runFetchDeviceInfo(contract, device, isPair, callback, s))
            .subscribeOn(Schedulers.io()).subscribe();
    }

    private static void runFetchDeviceInfo(IBraceletContract contract,
        BleDevice device, boolean isPair, IBraceletContract.IDeviceInfoCallback callback, ObservableEmitter s) throws Exception {
        // The contract's default fetchDeviceInfo builds a DeviceInfo that holds only the device
        // and calls back synchronously, so in that case the callback runs on the IO thread.
        contract.fetchDeviceInfo(device, isPair, callback);
        s.onComplete();
    }

    /**
     * Capability fetching goes through the contract's fetchCapability with forCurrentNetwork fixed to true.
     */
    public static void fetchDeviceCapability(IBraceletContract contract,
        BleDevice device, IHealthDeviceDelegate.IDeviceCapabilityCallback callback) {
        Observable.create(s -> runFetchDeviceCapability(contract, device, callback, s))
            .subscribeOn(Schedulers.io()).subscribe();
    }

    private static void runFetchDeviceCapability(IBraceletContract contract,
        BleDevice device, IHealthDeviceDelegate.IDeviceCapabilityCallback callback, ObservableEmitter s) throws Exception {
        contract.fetchCapability(device, true, callback);
        s.onComplete();
    }

    public static void startDataSync(IBraceletContract contract,
        BleDevice device, ISyncDataCallback callback) {
        Observable.create(s -> runStartDataSync(contract, device, callback, s)).
            subscribeOn(Schedulers.io()).subscribe();
    }

    private static void runStartDataSync(IBraceletContract contract,
        BleDevice device, ISyncDataCallback callBack, ObservableEmitter s) throws Exception {
        // Calls startSyncData, which takes an ISyncDataCallback; this is a different method from
        // the startDataSync declared on IBraceletContract, which takes an IDataResultCallback.
        contract.startSyncData(device, callBack);
        s.onComplete();
    }

    public static void startSyncWithPush(IBraceletContract contract,
        BleDevice device, IPushCallback callback, ISyncDataCallback syncCallback) {
        Observable.create(s -> runStartSyncWithPush(contract, device, callback, syncCallback, s)).
            subscribeOn(Schedulers.io()).subscribe();
    }

    private static void runStartSyncWithPush(IBraceletContract contract, BleDevice device,
        IPushCallback pushCallBack, ISyncDataCallback syncCallback, ObservableEmitter s) throws Exception {
        // A single pushSportDataWithSync call receives both callbacks, so the push and the
        // following sync are sequenced by the contract, not by this wrapper.
        contract.pushSportDataWithSync(device, pushCallBack, syncCallback);
        s.onComplete();
    }


    public static void pushSportInfo(IBraceletContract contract,
        BleDevice device, SportInfoForDevice sportInfo, IPushCallback callBack) {
        Observable.create(s -> runPushSportInfo(contract, device, sportInfo, callBack, s)).
            subscribeOn(Schedulers.io()).subscribe();
    }

    private static void runPushSportInfo(IBraceletContract contract,
        BleDevice device, SportInfoForDevice sportInfo, IPushCallback callBack, ObservableEmitter s) throws Exception {
        contract.pushSportInfo(device, sportInfo, callBack);
        s.onComplete();
    }

    public static void setDeviceFlag(IBraceletContract contract,
        BleDevice device, boolean isSportState) {
        Observable.create(s -> runSetDeviceFlag(contract, device, isSportState, s))
            .subscribeOn(Schedulers.io()).subscribe();
    }

    private static void runSetDeviceFlag(IBraceletContract contract,
        BleDevice device, boolean isSportState, ObservableEmitter s) throws Exception {
        // No callback is supplied, so the caller gets no confirmation that the sport state reached
        // the device.
        contract.onSportStateChanged(device, isSportState);
        s.onComplete();
    }

    public static void stopDataSync(IBraceletContract contract,
        BleDevice device, ISyncDataCallback callBack) {
        Observable.create(s -> runStopDataSync(contract, device, callBack, s)).
            subscribeOn(Schedulers.io()).subscribe();
    }

    private static void runStopDataSync(IBraceletContract contract,
        BleDevice device, ISyncDataCallback callBack, ObservableEmitter s) throws Exception {
        // Routed to stopSyncData with an ISyncDataCallback, not to the contract's stopDataSync,
        // which takes an IDataResultCallback.
        contract.stopSyncData(device, callBack);
        s.onComplete();
    }

    public static void initDevice(IBraceletContract contract, BleDevice device) {
        Observable.create(s -> runInitDevice(contract, device, s))
            .subscribeOn(Schedulers.io()).subscribe();
    }

    private static void runInitDevice(IBraceletContract contract, BleDevice device, ObservableEmitter s) throws Exception {
        // Fire-and-forget: there is no callback, and the contract's default initDevice does
        // nothing.
        contract.initDevice(device);
        s.onComplete();
    }

    public static void notifyResult(IBraceletContract contract,
        BleDevice bleDevice, IResultCallback.IResultData iResultData) {
        Observable.create(s -> runNotifyResult(contract, bleDevice, iResultData, s)).
            subscribeOn(Schedulers.io()).subscribe();
    }

    private static void runNotifyResult(IBraceletContract contract,
        BleDevice bleDevice, IResultCallback.IResultData iResultData, ObservableEmitter s) throws Exception {
        // The contract's default notifyResult is empty, so iResultData is called only when the
        // contract overrides it.
        contract.notifyResult(bleDevice, iResultData);
        s.onComplete();
    }

    public static void pushServerFaces(IBraceletContract contract, BleDevice device,
        ServerFaceBean serverFaceBean, List<ServerFaceBean> removedList, IResultCallback.IResultData iResultData) {
        // pushServerFaces, removeServerFaces and pushFaceList all have empty defaults on the
        // contract, so their iResultData is called only by an implementation that overrides them.
        Observable.create(s -> runPushServerFaces(contract, device, serverFaceBean, removedList, iResultData, s)).
            subscribeOn(Schedulers.io()).subscribe();
    }

    private static void runPushServerFaces(IBraceletContract contract, BleDevice device,
        ServerFaceBean serverFaceBean, List<ServerFaceBean> removedList,
        IResultCallback.IResultData iResultData, ObservableEmitter s) throws Exception {
        contract.pushServerFaces(device, serverFaceBean, removedList, iResultData);
        s.onComplete();
    }

    public static void removeServerFaces(IBraceletContract contract, BleDevice device,
        ServerFaceBean serverFaceBean, List<ServerFaceBean> removedList, IResultCallback.IResultData iResultData) {
        Observable.create(s -> runRemoveServerFaces(contract, device, serverFaceBean, removedList, iResultData, s)).
            subscribeOn(Schedulers.io()).subscribe();
    }

    private static void runRemoveServerFaces(IBraceletContract contract, BleDevice device,
        ServerFaceBean faceFolder, List<ServerFaceBean> removedList, IResultCallback.IResultData iResultData, ObservableEmitter s) throws Exception {
        // The ServerFaceBean passed in as serverFaceBean reaches the contract as its faceFolder
        // argument.
        contract.removeServerFaces(device, faceFolder, removedList, iResultData);
        s.onComplete();
    }

    public static void pushFaceList(IBraceletContract contract, BleDevice device, List<ServerFaceBean> aodList, IResultCallback.IResultData iResultData) {
        Observable.create(s -> runPushFaceList(contract, device, aodList, iResultData, s)).
            subscribeOn(Schedulers.io()).subscribe();
    }

    private static void runPushFaceList(IBraceletContract contract, BleDevice device,
        List<ServerFaceBean> aodList, IResultCallback.IResultData iResultData, ObservableEmitter s) throws Exception {
        contract.pushFaceList(device, aodList, iResultData);
        s.onComplete();
    }

    public static void reportIdList(IBraceletContract contract,
        BleDevice bleDevice, IResultCallback.IResultData<List<Integer>, Object> iResultData) {
        Observable.create(s -> runReportIdList(contract, bleDevice, iResultData, s)).
            subscribeOn(Schedulers.io()).subscribe();
    }

    private static void runReportIdList(IBraceletContract contract,
        BleDevice bleDevice, IResultCallback.IResultData iResultData, ObservableEmitter s) throws Exception {
        // Routed to replyDefault; unless the contract overrides it, replyDefault reports
        // onError("default") to iResultData. The List<Integer> result type is checked only at the
        // public signature, because this run method takes a raw IResultData.
        contract.replyDefault(bleDevice, iResultData);
        s.onComplete();
    }

    public static void setScreenPage(IBraceletContract contract, BleDevice bleDevice, int i, IResultCallback.IResultData<ScreenPagesConfig, Object> iResultData) {
        Observable.create(s -> runSetScreenPage(contract, bleDevice, i, iResultData, s)).
            subscribeOn(Schedulers.io()).subscribe();
    }

    private static void runSetScreenPage(IBraceletContract contract, BleDevice bleDevice, int i, IResultCallback.IResultData iResultData, ObservableEmitter s) throws Exception {
        // i becomes the page argument of setScreenPage, unchanged; the default contract
        // implementation answers onError("default").
        contract.setScreenPage(bleDevice, i, iResultData);
        s.onComplete();
    }

    public static void setAlarmConfig(IBraceletContract contract,
        BleDevice bleDevice, IResultCallback.IResultData<AlarmRemind2Config, Object> iResultData) {
        Observable.create(s -> runSetAlarmConfig(contract, bleDevice, iResultData, s)).
            subscribeOn(Schedulers.io()).subscribe();
    }

    private static void runSetAlarmConfig(IBraceletContract contract,
        BleDevice bleDevice, IResultCallback.IResultData iResultData, ObservableEmitter s) throws Exception {
        // Without an override, setAlarmConfig answers onError("default") and never delivers an
        // AlarmRemind2Config.
        contract.setAlarmConfig(bleDevice, iResultData);
        s.onComplete();
    }

    public static void queryIntValue(IBraceletContract contract,
        BleDevice bleDevice, IResultCallback.IResultData<Integer, Object> iResultData) {
        Observable.create(s -> runQueryIntValue(contract, bleDevice, iResultData, s)).
            subscribeOn(Schedulers.io()).subscribe();
    }

    private static void runQueryIntValue(IBraceletContract contract,
        BleDevice bleDevice, IResultCallback.IResultData iResultData, ObservableEmitter s) throws Exception {
        // Without an override, queryIntValue answers onError("default") rather than delivering an
        // Integer.
        contract.queryIntValue(bleDevice, iResultData);
        s.onComplete();
    }

    public static void pushStringValue(IBraceletContract contract, BleDevice bleDevice, String value, IPushCallback callback) {
        Observable.create(s -> runPushStringValue(contract, bleDevice, value, callback, s)).
            subscribeOn(Schedulers.io()).subscribe();
    }

    private static void runPushStringValue(IBraceletContract contract, BleDevice bleDevice, String value, IPushCallback callback, ObservableEmitter s) throws Exception {
        // The contract's default pushStringValue is empty, so callback hears nothing unless the
        // contract overrides it.
        contract.pushStringValue(bleDevice, value, callback);
        s.onComplete();
    }

    public static void sendAuthCode(IBraceletContract contract, BleDevice bleDevice, IResultCallback.IResultData<DeviceAuthCodeEventData, Object> callback) {
        Observable.create(s -> runSendAuthCode(contract, bleDevice, callback, s)).
            subscribeOn(Schedulers.io()).subscribe();
    }

    private static void runSendAuthCode(IBraceletContract contract, BleDevice bleDevice, IResultCallback.IResultData callback, ObservableEmitter s) throws Exception {
        // contract.sendAuthCode accepts any Device; its default calls onError("device not
        // support"), and only when the callback is non-null.
        contract.sendAuthCode(bleDevice, callback);
        s.onComplete();
    }

}
