package com.cylalia.ble.callback;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the registered listeners of each callback kind and runs their dispatch on the main
 * thread. The lists allow registering and unregistering while a dispatch iterates them.
 */
public class CallBackManager {

    private static final CallBackManager INSTANCE = new CallBackManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final List<AppSendDataCallBack.ICallBack> appSendDataCallBacks = new CopyOnWriteArrayList<>();
    private final List<DeviceResponseCommonCallBack.ICallBack> deviceResponseCommonCallBacks = new CopyOnWriteArrayList<>();
    private final List<ConnectFailedCauseCallBack.ICallBack> connectFailedCauseCallBacks = new CopyOnWriteArrayList<>();
    private final List<RebootCallback.ICallBack> rebootCallBacks = new CopyOnWriteArrayList<>();
    private final List<SXDialPlateCallBack.ICallBack> sxDialPlateCallBacks = new CopyOnWriteArrayList<>();
    private final List<DeviceParaChangedCallBack.ICallBack> deviceParaChangedCallBacks = new CopyOnWriteArrayList<>();
    private final List<ScanCallBack.ICallBack> scanCallBacks = new CopyOnWriteArrayList<>();
    private final List<ConnectCallBack.ICallBack> connectCallBacks = new CopyOnWriteArrayList<>();
    private final List<AppExchangeDataCallBack.ICallBack> appExchangeDataCallBacks = new CopyOnWriteArrayList<>();
    private final List<OtherProtocolCallBack.ICallBack> otherProtocolCallBacks = new CopyOnWriteArrayList<>();
    private final List<DeviceExchangeDataCallBack.ICallBack> deviceExchangeDataCallBacks = new CopyOnWriteArrayList<>();
    private final List<GetDeviceParaCallBack.ICallBack> getDeviceParaCallBacks = new CopyOnWriteArrayList<>();
    private final List<SettingCallBack.ICallBack> settingCallBacks = new CopyOnWriteArrayList<>();
    private final List<GetDeviceInfoCallBack.ICallBack> getDeviceInfoCallBacks = new CopyOnWriteArrayList<>();
    private final List<BindCallBack.ICallBack> bindCallBacks = new CopyOnWriteArrayList<>();
    private final List<UnbindCallBack.ICallBack> unbindCallBacks = new CopyOnWriteArrayList<>();
    private final List<DeviceControlAppCallBack.ICallBack> deviceControlAppCallBacks = new CopyOnWriteArrayList<>();
    private final List<AppControlDeviceCallBack.ICallBack> appControlDeviceCallBacks = new CopyOnWriteArrayList<>();

    public static CallBackManager getInstance() {
        return INSTANCE;
    }

    /** Runs the dispatch on the main thread, after whatever is already queued there. */
    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public List<AppSendDataCallBack.ICallBack> getAppSendDataCallBacks() {
        return appSendDataCallBacks;
    }

    public List<DeviceResponseCommonCallBack.ICallBack> getDeviceResponseCommonCallBacks() {
        return deviceResponseCommonCallBacks;
    }

    public List<ConnectFailedCauseCallBack.ICallBack> getConnectFailedCauseCallBacks() {
        return connectFailedCauseCallBacks;
    }

    public List<RebootCallback.ICallBack> getRebootCallBacks() {
        return rebootCallBacks;
    }

    public List<SXDialPlateCallBack.ICallBack> getSXDialPlateCallBacks() {
        return sxDialPlateCallBacks;
    }

    public List<DeviceParaChangedCallBack.ICallBack> getDeviceParaChangedCallBacks() {
        return deviceParaChangedCallBacks;
    }

    /** Registering the same listener twice keeps one entry. */
    public void registerScanCallBack(ScanCallBack.ICallBack callBack) {
        if (callBack != null && !scanCallBacks.contains(callBack)) {
            scanCallBacks.add(callBack);
        }
    }

    public void unregisterScanCallBack(ScanCallBack.ICallBack callBack) {
        scanCallBacks.remove(callBack);
    }

    /** Registering the same listener twice keeps one entry. */
    public void registerConnectCallBack(ConnectCallBack.ICallBack callBack) {
        if (callBack != null && !connectCallBacks.contains(callBack)) {
            connectCallBacks.add(callBack);
        }
    }

    public void unregisterConnectCallBack(ConnectCallBack.ICallBack callBack) {
        connectCallBacks.remove(callBack);
    }

    public List<AppExchangeDataCallBack.ICallBack> getAppExchangeDataCallBacks() {
        return appExchangeDataCallBacks;
    }

    /** Registering the same listener twice keeps one entry. */
    public void registerAppExchangeDataCallBack(AppExchangeDataCallBack.ICallBack callBack) {
        if (callBack != null && !appExchangeDataCallBacks.contains(callBack)) {
            appExchangeDataCallBacks.add(callBack);
        }
    }

    public void unregisterAppExchangeDataCallBack(AppExchangeDataCallBack.ICallBack callBack) {
        appExchangeDataCallBacks.remove(callBack);
    }

    public List<OtherProtocolCallBack.ICallBack> getOtherProtocolCallBacks() {
        return otherProtocolCallBacks;
    }

    /** Registering the same listener twice keeps one entry. */
    public void registerOtherProtocolCallBack(OtherProtocolCallBack.ICallBack callBack) {
        if (callBack != null && !otherProtocolCallBacks.contains(callBack)) {
            otherProtocolCallBacks.add(callBack);
        }
    }

    public void unregisterOtherProtocolCallBack(OtherProtocolCallBack.ICallBack callBack) {
        otherProtocolCallBacks.remove(callBack);
    }

    public List<SettingCallBack.ICallBack> getSettingCallBacks() {
        return settingCallBacks;
    }

    /** Registering the same listener twice keeps one entry. */
    public void registerSettingCallBack(SettingCallBack.ICallBack callBack) {
        if (callBack != null && !settingCallBacks.contains(callBack)) {
            settingCallBacks.add(callBack);
        }
    }

    public void unregisterSettingCallBack(SettingCallBack.ICallBack callBack) {
        settingCallBacks.remove(callBack);
    }

    public List<GetDeviceInfoCallBack.ICallBack> getGetDeviceInfoCallBacks() {
        return getDeviceInfoCallBacks;
    }

    /** Registering the same listener twice keeps one entry. */
    public void registerGetDeviceInfoCallBack(GetDeviceInfoCallBack.ICallBack callBack) {
        if (callBack != null && !getDeviceInfoCallBacks.contains(callBack)) {
            getDeviceInfoCallBacks.add(callBack);
        }
    }

    public void unregisterGetDeviceInfoCallBack(GetDeviceInfoCallBack.ICallBack callBack) {
        getDeviceInfoCallBacks.remove(callBack);
    }

    public List<BindCallBack.ICallBack> getBindCallBacks() {
        return bindCallBacks;
    }

    /** Registering the same listener twice keeps one entry. */
    public void registerBindCallBack(BindCallBack.ICallBack callBack) {
        if (callBack != null && !bindCallBacks.contains(callBack)) {
            bindCallBacks.add(callBack);
        }
    }

    public void unregisterBindCallBack(BindCallBack.ICallBack callBack) {
        bindCallBacks.remove(callBack);
    }

    public List<UnbindCallBack.ICallBack> getUnbindCallBacks() {
        return unbindCallBacks;
    }

    /** Registering the same listener twice keeps one entry. */
    public void registerUnbindCallBack(UnbindCallBack.ICallBack callBack) {
        if (callBack != null && !unbindCallBacks.contains(callBack)) {
            unbindCallBacks.add(callBack);
        }
    }

    public void unregisterUnbindCallBack(UnbindCallBack.ICallBack callBack) {
        unbindCallBacks.remove(callBack);
    }

    public List<DeviceControlAppCallBack.ICallBack> getDeviceControlAppCallBacks() {
        return deviceControlAppCallBacks;
    }

    /** Registering the same listener twice keeps one entry. */
    public void registerDeviceControlAppCallBack(DeviceControlAppCallBack.ICallBack callBack) {
        if (callBack != null && !deviceControlAppCallBacks.contains(callBack)) {
            deviceControlAppCallBacks.add(callBack);
        }
    }

    public void unregisterDeviceControlAppCallBack(DeviceControlAppCallBack.ICallBack callBack) {
        deviceControlAppCallBacks.remove(callBack);
    }

    public List<AppControlDeviceCallBack.ICallBack> getAppControlDeviceCallBacks() {
        return appControlDeviceCallBacks;
    }

    /** Registering the same listener twice keeps one entry. */
    public void registerAppControlDeviceCallBack(AppControlDeviceCallBack.ICallBack callBack) {
        if (callBack != null && !appControlDeviceCallBacks.contains(callBack)) {
            appControlDeviceCallBacks.add(callBack);
        }
    }

    public void unregisterAppControlDeviceCallBack(AppControlDeviceCallBack.ICallBack callBack) {
        appControlDeviceCallBacks.remove(callBack);
    }

    public void registerAppSendDataCallBack(AppSendDataCallBack.ICallBack callBack) {
        if (callBack != null && !appSendDataCallBacks.contains(callBack)) {
            appSendDataCallBacks.add(callBack);
        }
    }

    public void unregisterAppSendDataCallBack(AppSendDataCallBack.ICallBack callBack) {
        appSendDataCallBacks.remove(callBack);
    }

    public void registerRebootCallback(RebootCallback.ICallBack callBack) {
        if (callBack != null && !rebootCallBacks.contains(callBack)) {
            rebootCallBacks.add(callBack);
        }
    }

    public void unregisterRebootCallback(RebootCallback.ICallBack callBack) {
        rebootCallBacks.remove(callBack);
    }

    public void registerDeviceResponseCommonCallBack(DeviceResponseCommonCallBack.ICallBack callBack) {
        if (callBack != null && !deviceResponseCommonCallBacks.contains(callBack)) {
            deviceResponseCommonCallBacks.add(callBack);
        }
    }

    public void unregisterDeviceResponseCommonCallBack(DeviceResponseCommonCallBack.ICallBack callBack) {
        deviceResponseCommonCallBacks.remove(callBack);
    }

    public void registerConnectFailedCauseCallBack(ConnectFailedCauseCallBack.ICallBack callBack) {
        if (callBack != null && !connectFailedCauseCallBacks.contains(callBack)) {
            connectFailedCauseCallBacks.add(callBack);
        }
    }

    public void unregisterConnectFailedCauseCallBack(ConnectFailedCauseCallBack.ICallBack callBack) {
        connectFailedCauseCallBacks.remove(callBack);
    }

    public void registerSXDialPlateCallBack(SXDialPlateCallBack.ICallBack callBack) {
        if (callBack != null && !sxDialPlateCallBacks.contains(callBack)) {
            sxDialPlateCallBacks.add(callBack);
        }
    }

    public void unregisterSXDialPlateCallBack(SXDialPlateCallBack.ICallBack callBack) {
        sxDialPlateCallBacks.remove(callBack);
    }

    public void registerDeviceParaChangedCallBack(DeviceParaChangedCallBack.ICallBack callBack) {
        if (callBack != null && !deviceParaChangedCallBacks.contains(callBack)) {
            deviceParaChangedCallBacks.add(callBack);
        }
    }

    public void unregisterDeviceParaChangedCallBack(DeviceParaChangedCallBack.ICallBack callBack) {
        deviceParaChangedCallBacks.remove(callBack);
    }

    public List<DeviceExchangeDataCallBack.ICallBack> getDeviceExchangeDataCallBacks() {
        return deviceExchangeDataCallBacks;
    }

    public List<GetDeviceParaCallBack.ICallBack> getGetDeviceParaCallBacks() {
        return getDeviceParaCallBacks;
    }

    /** Registering the same listener twice keeps one entry. */
    public void registerGetDeviceParaCallBack(GetDeviceParaCallBack.ICallBack callBack) {
        if (callBack != null && !getDeviceParaCallBacks.contains(callBack)) {
            getDeviceParaCallBacks.add(callBack);
        }
    }

    public void unregisterGetDeviceParaCallBack(GetDeviceParaCallBack.ICallBack callBack) {
        getDeviceParaCallBacks.remove(callBack);
    }
}
