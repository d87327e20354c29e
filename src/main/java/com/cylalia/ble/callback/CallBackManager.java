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
}
