/*
 * Keeps one process-wide set of listener lists, one per callback interface, built with the
 * instance and never swapped out. The callback classes' static helpers, such as
 * AppExchangeDataCallBack and GetDeviceParaCallBack, fetch their list through a getter here and
 * call dispatch on it. App code adds and removes listeners through the register and unregister
 * pairs. Several lists have a getter but no register pair, so listeners for those are added on the
 * returned ListenerList directly. post gives callers a way onto the main thread through a Handler
 * tied to the main Looper.
 */
package com.cylalia.ble.callback;

import android.os.Handler;
import android.os.Looper;

import com.cylalia.ble.watch.callback.WatchPlateCallBack;

/**
 * Holds the registered listeners of each callback kind (a ListenerList each) and runs their
 * dispatch on the main thread.
 */
public class CallBackManager {

    /**
     * Built during class initialization, which the JVM runs once under its own lock. getInstance
     * therefore needs no synchronization, and callers on every thread share the same lists.
     */
    private static final CallBackManager INSTANCE = new CallBackManager();

    /**
     * Tying the Handler to Looper.getMainLooper(), not to the creating thread's looper, lets the
     * instance be built on any thread while posted work still runs on the main thread. As a field
     * initializer, the Handler is created when the class is first used.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Every list field is final. register and unregister change a list's contents, never which
     * list a field holds, so a reference taken from a getter stays the live list for the life of
     * the process and sees later registrations.
     */
    private final ListenerList<AppSendDataCallBack.ICallBack> appSendDataCallBacks = new ListenerList<>();
    private final ListenerList<DeviceResponseCommonCallBack.ICallBack> deviceResponseCommonCallBacks = new ListenerList<>();
    private final ListenerList<ConnectFailedCauseCallBack.ICallBack> connectFailedCauseCallBacks = new ListenerList<>();
    private final ListenerList<RebootCallback.ICallBack> rebootCallBacks = new ListenerList<>();
    private final ListenerList<SXDialPlateCallBack.ICallBack> sxDialPlateCallBacks = new ListenerList<>();
    private final ListenerList<DeviceParaChangedCallBack.ICallBack> deviceParaChangedCallBacks = new ListenerList<>();
    private final ListenerList<ScanCallBack.ICallBack> scanCallBacks = new ListenerList<>();
    private final ListenerList<ConnectCallBack.ICallBack> connectCallBacks = new ListenerList<>();
    private final ListenerList<AppExchangeDataCallBack.ICallBack> appExchangeDataCallBacks = new ListenerList<>();
    private final ListenerList<OtherProtocolCallBack.ICallBack> otherProtocolCallBacks = new ListenerList<>();
    private final ListenerList<DeviceExchangeDataCallBack.ICallBack> deviceExchangeDataCallBacks = new ListenerList<>();
    private final ListenerList<GetDeviceParaCallBack.ICallBack> getDeviceParaCallBacks = new ListenerList<>();
    private final ListenerList<SettingCallBack.ICallBack> settingCallBacks = new ListenerList<>();
    /**
     * Sync listeners are split by data kind into health, activity and config lists, each with its
     * own register pair. A listener must register in each list whose events it wants.
     */
    private final ListenerList<SyncCallBack.IHealthCallBack> syncHealthCallBacks = new ListenerList<>();
    private final ListenerList<SyncCallBack.IActivityCallBack> syncActivityCallBacks = new ListenerList<>();
    private final ListenerList<SyncCallBack.IConfigCallBack> syncConfigCallBacks = new ListenerList<>();
    private final ListenerList<GetDeviceInfoCallBack.ICallBack> getDeviceInfoCallBacks = new ListenerList<>();
    private final ListenerList<BindCallBack.ICallBack> bindCallBacks = new ListenerList<>();
    private final ListenerList<UnbindCallBack.ICallBack> unbindCallBacks = new ListenerList<>();
    private final ListenerList<DeviceControlAppCallBack.ICallBack> deviceControlAppCallBacks = new ListenerList<>();
    private final ListenerList<AppControlDeviceCallBack.ICallBack> appControlDeviceCallBacks = new ListenerList<>();
    private final ListenerList<OperateCallBack.ICallBack> operateCallBacks = new ListenerList<>();
    private final ListenerList<WatchPlateCallBack.IOperateCallBack> watchOperateCallBacks = new ListenerList<>();
    /**
     * The DFU, blood pressure and SyncV3 lists have getters only, as do the device-exchange,
     * operate and watch-operate lists. EnterDfuModeCallback dispatches on its list through
     * getEnterDfuModeCallBacks.
     */
    private final ListenerList<EnterDfuModeCallback.ICallBack> enterDfuModeCallBacks = new ListenerList<>();
    private final ListenerList<BloodPressureMeasureCallBack.ICallBack> bloodPressureMeasureCallBacks = new ListenerList<>();
    private final ListenerList<SyncV3CallBack.ICallBack> syncV3CallBacks = new ListenerList<>();

    /**
     * Returns the instance built at class initialization. Its lists are the ones the callback
     * helpers dispatch to, so listeners must be registered on this instance.
     */
    public static CallBackManager getInstance() {
        return INSTANCE;
    }

    /** Runs the dispatch on the main thread, after whatever is already queued there. */
    public void post(Runnable runnable) {
        // Handler.post only queues the runnable, so even a call made on the main thread returns
        // before the runnable runs. Code after post must not assume that work is done.
        mainHandler.post(runnable);
    }

    /**
     * Getters hand out the live list itself, not a copy. Anything registered or dispatched through
     * it is seen by the register methods here and by every other holder of the list.
     */
    public ListenerList<AppSendDataCallBack.ICallBack> getAppSendDataCallBacks() {
        return appSendDataCallBacks;
    }

    public ListenerList<DeviceResponseCommonCallBack.ICallBack> getDeviceResponseCommonCallBacks() {
        return deviceResponseCommonCallBacks;
    }

    public ListenerList<ConnectFailedCauseCallBack.ICallBack> getConnectFailedCauseCallBacks() {
        return connectFailedCauseCallBacks;
    }

    public ListenerList<RebootCallback.ICallBack> getRebootCallBacks() {
        return rebootCallBacks;
    }

    public ListenerList<SXDialPlateCallBack.ICallBack> getSXDialPlateCallBacks() {
        return sxDialPlateCallBacks;
    }

    /**
     * This list has no register pair; listeners join by calling register on the returned
     * ListenerList.
     */
    public ListenerList<SyncV3CallBack.ICallBack> getSyncV3CallBacks() {
        return syncV3CallBacks;
    }

    public ListenerList<BloodPressureMeasureCallBack.ICallBack> getBloodPressureMeasureCallBacks() {
        return bloodPressureMeasureCallBacks;
    }

    public ListenerList<EnterDfuModeCallback.ICallBack> getEnterDfuModeCallBacks() {
        return enterDfuModeCallBacks;
    }

    public ListenerList<DeviceParaChangedCallBack.ICallBack> getDeviceParaChangedCallBacks() {
        return deviceParaChangedCallBacks;
    }

    public ListenerList<ScanCallBack.ICallBack> getScanCallBacks() {
        return scanCallBacks;
    }

    /**
     * Register methods are one-line pass-throughs to ListenerList.register. How null or repeated
     * listeners are handled, and whether a listener added during a dispatch hears that dispatch,
     * is settled there.
     */
    public void registerScanCallBack(ScanCallBack.ICallBack callBack) {
        scanCallBacks.register(callBack);
    }

    /**
     * Removal is left to ListenerList.unregister. Pass the same object that was registered, since
     * this method neither looks it up nor reports whether anything was removed.
     */
    public void unregisterScanCallBack(ScanCallBack.ICallBack callBack) {
        scanCallBacks.unregister(callBack);
    }

    public ListenerList<ConnectCallBack.ICallBack> getConnectCallBacks() {
        return connectCallBacks;
    }

    /**
     * Follows the same pass-through pattern as the scan pair above. Every callback kind that has a
     * register pair in this class works the same way.
     */
    public void registerConnectCallBack(ConnectCallBack.ICallBack callBack) {
        connectCallBacks.register(callBack);
    }

    public void unregisterConnectCallBack(ConnectCallBack.ICallBack callBack) {
        connectCallBacks.unregister(callBack);
    }

    public ListenerList<AppExchangeDataCallBack.ICallBack> getAppExchangeDataCallBacks() {
        return appExchangeDataCallBacks;
    }

    /**
     * AppExchangeDataCallBack's static onDeviceReply and onDeviceNotice overloads dispatch on the
     * list that these two methods change.
     */
    public void registerAppExchangeDataCallBack(AppExchangeDataCallBack.ICallBack callBack) {
        appExchangeDataCallBacks.register(callBack);
    }

    public void unregisterAppExchangeDataCallBack(AppExchangeDataCallBack.ICallBack callBack) {
        appExchangeDataCallBacks.unregister(callBack);
    }

    public ListenerList<OtherProtocolCallBack.ICallBack> getOtherProtocolCallBacks() {
        return otherProtocolCallBacks;
    }

    public void registerOtherProtocolCallBack(OtherProtocolCallBack.ICallBack callBack) {
        otherProtocolCallBacks.register(callBack);
    }

    public void unregisterOtherProtocolCallBack(OtherProtocolCallBack.ICallBack callBack) {
        otherProtocolCallBacks.unregister(callBack);
    }

    public ListenerList<SettingCallBack.ICallBack> getSettingCallBacks() {
        return settingCallBacks;
    }

    public void registerSettingCallBack(SettingCallBack.ICallBack callBack) {
        settingCallBacks.register(callBack);
    }

    public void unregisterSettingCallBack(SettingCallBack.ICallBack callBack) {
        settingCallBacks.unregister(callBack);
    }

    public ListenerList<SyncCallBack.IHealthCallBack> getSyncHealthCallBacks() {
        return syncHealthCallBacks;
    }

    public void registerSyncHealthCallBack(SyncCallBack.IHealthCallBack callBack) {
        syncHealthCallBacks.register(callBack);
    }

    public void unregisterSyncHealthCallBack(SyncCallBack.IHealthCallBack callBack) {
        syncHealthCallBacks.unregister(callBack);
    }

    public ListenerList<SyncCallBack.IActivityCallBack> getSyncActivityCallBacks() {
        return syncActivityCallBacks;
    }

    public void registerSyncActivityCallBack(SyncCallBack.IActivityCallBack callBack) {
        syncActivityCallBacks.register(callBack);
    }

    public void unregisterSyncActivityCallBack(SyncCallBack.IActivityCallBack callBack) {
        syncActivityCallBacks.unregister(callBack);
    }

    public ListenerList<SyncCallBack.IConfigCallBack> getSyncConfigCallBacks() {
        return syncConfigCallBacks;
    }

    public void registerSyncConfigCallBack(SyncCallBack.IConfigCallBack callBack) {
        syncConfigCallBacks.register(callBack);
    }

    public void unregisterSyncConfigCallBack(SyncCallBack.IConfigCallBack callBack) {
        syncConfigCallBacks.unregister(callBack);
    }

    /**
     * The band's information answers belong to this list. GetDeviceInfoCallBack declares the
     * interface but no dispatch helpers, so code that delivers an answer calls dispatch on this
     * getter's result.
     */
    public ListenerList<GetDeviceInfoCallBack.ICallBack> getGetDeviceInfoCallBacks() {
        return getDeviceInfoCallBacks;
    }

    public void registerGetDeviceInfoCallBack(GetDeviceInfoCallBack.ICallBack callBack) {
        getDeviceInfoCallBacks.register(callBack);
    }

    public void unregisterGetDeviceInfoCallBack(GetDeviceInfoCallBack.ICallBack callBack) {
        getDeviceInfoCallBacks.unregister(callBack);
    }

    public ListenerList<BindCallBack.ICallBack> getBindCallBacks() {
        return bindCallBacks;
    }

    public void registerBindCallBack(BindCallBack.ICallBack callBack) {
        bindCallBacks.register(callBack);
    }

    public void unregisterBindCallBack(BindCallBack.ICallBack callBack) {
        bindCallBacks.unregister(callBack);
    }

    public ListenerList<UnbindCallBack.ICallBack> getUnbindCallBacks() {
        return unbindCallBacks;
    }

    public void registerUnbindCallBack(UnbindCallBack.ICallBack callBack) {
        unbindCallBacks.register(callBack);
    }

    public void unregisterUnbindCallBack(UnbindCallBack.ICallBack callBack) {
        unbindCallBacks.unregister(callBack);
    }

    public ListenerList<DeviceControlAppCallBack.ICallBack> getDeviceControlAppCallBacks() {
        return deviceControlAppCallBacks;
    }

    public void registerDeviceControlAppCallBack(DeviceControlAppCallBack.ICallBack callBack) {
        deviceControlAppCallBacks.register(callBack);
    }

    public void unregisterDeviceControlAppCallBack(DeviceControlAppCallBack.ICallBack callBack) {
        deviceControlAppCallBacks.unregister(callBack);
    }

    public ListenerList<AppControlDeviceCallBack.ICallBack> getAppControlDeviceCallBacks() {
        return appControlDeviceCallBacks;
    }

    public void registerAppControlDeviceCallBack(AppControlDeviceCallBack.ICallBack callBack) {
        appControlDeviceCallBacks.register(callBack);
    }

    public void unregisterAppControlDeviceCallBack(AppControlDeviceCallBack.ICallBack callBack) {
        appControlDeviceCallBacks.unregister(callBack);
    }

    /**
     * The app-send-data, reboot, device-response, connect-failed-cause, SX dial plate and
     * para-changed pairs below have their getters near the top of the class, not beside them.
     */
    public void registerAppSendDataCallBack(AppSendDataCallBack.ICallBack callBack) {
        appSendDataCallBacks.register(callBack);
    }

    public void unregisterAppSendDataCallBack(AppSendDataCallBack.ICallBack callBack) {
        appSendDataCallBacks.unregister(callBack);
    }

    public void registerRebootCallback(RebootCallback.ICallBack callBack) {
        rebootCallBacks.register(callBack);
    }

    public void unregisterRebootCallback(RebootCallback.ICallBack callBack) {
        rebootCallBacks.unregister(callBack);
    }

    public void registerDeviceResponseCommonCallBack(DeviceResponseCommonCallBack.ICallBack callBack) {
        deviceResponseCommonCallBacks.register(callBack);
    }

    public void unregisterDeviceResponseCommonCallBack(DeviceResponseCommonCallBack.ICallBack callBack) {
        deviceResponseCommonCallBacks.unregister(callBack);
    }

    public void registerConnectFailedCauseCallBack(ConnectFailedCauseCallBack.ICallBack callBack) {
        connectFailedCauseCallBacks.register(callBack);
    }

    public void unregisterConnectFailedCauseCallBack(ConnectFailedCauseCallBack.ICallBack callBack) {
        connectFailedCauseCallBacks.unregister(callBack);
    }

    public void registerSXDialPlateCallBack(SXDialPlateCallBack.ICallBack callBack) {
        sxDialPlateCallBacks.register(callBack);
    }

    public void unregisterSXDialPlateCallBack(SXDialPlateCallBack.ICallBack callBack) {
        sxDialPlateCallBacks.unregister(callBack);
    }

    public void registerDeviceParaChangedCallBack(DeviceParaChangedCallBack.ICallBack callBack) {
        deviceParaChangedCallBacks.register(callBack);
    }

    public void unregisterDeviceParaChangedCallBack(DeviceParaChangedCallBack.ICallBack callBack) {
        deviceParaChangedCallBacks.unregister(callBack);
    }

    /**
     * DeviceExchangeDataCallBack dispatches the band-started workout packets on this list. It has
     * no register pair, so listeners are added through the ListenerList returned here.
     */
    public ListenerList<DeviceExchangeDataCallBack.ICallBack> getDeviceExchangeDataCallBacks() {
        return deviceExchangeDataCallBacks;
    }

    public ListenerList<GetDeviceParaCallBack.ICallBack> getGetDeviceParaCallBacks() {
        return getDeviceParaCallBacks;
    }

    /**
     * GetDeviceParaCallBack's static methods dispatch on this list, so listeners added here
     * receive every parameter answer, null answers included.
     */
    public void registerGetDeviceParaCallBack(GetDeviceParaCallBack.ICallBack callBack) {
        getDeviceParaCallBacks.register(callBack);
    }

    public void unregisterGetDeviceParaCallBack(GetDeviceParaCallBack.ICallBack callBack) {
        getDeviceParaCallBacks.unregister(callBack);
    }

    /**
     * Getter-only like the DFU list: listeners for band operations and watch plate operations are
     * added on the returned ListenerList.
     */
    public ListenerList<OperateCallBack.ICallBack> getOperateCallBacks() {
        return operateCallBacks;
    }

    /**
     * Typed by WatchPlateCallBack's interface from the watch package; it is the only list here
     * whose interface lives outside the callback package.
     */
    public ListenerList<WatchPlateCallBack.IOperateCallBack> getWatchOperateCallBacks() {
        return watchOperateCallBacks;
    }
}
