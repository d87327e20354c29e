/*
 * Gives each vendor device manager a base that serves callers in two ways: as a typed API over
 * devices of type D, and as a Binder stub for callers that pass ParcelableDevice. Most typed
 * methods are empty defaults, or return false, null, zero or an error Observable, and subclasses
 * override them. The Binder methods unwrap the device, cast it to D and forward to the typed
 * methods, wrapping each remote callback in a local adapter that relays events and catches
 * failures. Status listeners are kept per device in mStatusCallbackList, and
 * mRemoteConnectCallbacks keeps one wrapper per remote callback binder so repeated or dead remote
 * callers do not pile up listeners. init, through registed, sets mContext (used for ARouter
 * navigation) and mHandler, and runOnSerialThread runs tasks one at a time on a lazily built
 * single-thread pool.
 */
package com.lanmenix.iot.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.callback.IAgpsCallBack;
import com.lanmenix.iot.common.callback.IBindDeviceCallback;
import com.lanmenix.iot.common.callback.IConnectCallback;
import com.lanmenix.iot.common.callback.IDataSyncCallback;
import com.lanmenix.iot.common.callback.IDeviceBindingCallback;
import com.lanmenix.iot.common.callback.IDeviceStatusCallback;
import com.lanmenix.iot.common.callback.IFirmwareVersionCallback;
import com.lanmenix.iot.common.callback.IGetDataCallback;
import com.lanmenix.iot.common.callback.IHealthEventCallback;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.callback.IPowerOnStateChangeCallBack;
import com.lanmenix.iot.common.callback.IProgressCallback;
import com.lanmenix.iot.common.callback.IPushConfigCallback;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.callback.IStatusCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.config.IConfig;
import com.lanmenix.iot.common.contract.IBaseDeviceDelegate;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceConnectStatus;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.devices.ParcelableDevice;
import com.lanmenix.iot.common.group.IGroupManager;
import com.lanmenix.iot.common.homestatus.IHomeStatusManager;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DeviceLatestData;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.model.ParcelableConfig;
import com.lanmenix.iot.common.model.ParcelableData;
import com.lanmenix.iot.common.model.voice.RlAuthorityBean;
import com.lanmenix.iot.common.share.IDeviceShareManager;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.widgets.CircleView;

import io.reactivex.Observable;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * D is the device subtype a vendor manager handles. The Binder entry points cast
 * ParcelableDevice.getDevice() to D unchecked, and the cast erases to Device, so a device of the
 * wrong subtype fails only once a subclass override receives it as its concrete type.
 */
public abstract class BaseDeviceManager<D extends Device> extends IBaseDeviceDelegate.Stub implements
        IProvider, IBaseDeviceManager<D> {
    /**
     * 40 * 1000 = 40,000 ms, which is 40 seconds. This class does not read either timeout itself;
     * both are protected for subclasses.
     */
    protected static final int TIME_BIND_OUT = 40 * 1000;
    protected static final int TIME_CONNECT_OUT = 40 * 1000;
    /**
     * Key names for navigation parameters; this class does not read them.
     */
    protected static final String NAVIGATION_PARAM_HANDLE = "handle";
    protected static final String NAVIGATION_PARAM_CONTEXT = "context";
    protected Context mContext;
    /**
     * Volatile so that the double-checked locking in getSerialExecutor publishes a fully built
     * executor to other threads.
     */
    private volatile Executor mSerialExecutor = null;
    protected Handler mHandler;

    /**
     * A delay in milliseconds (3000 ms = 3 s) that this class does not read.
     */
    protected static final int IDO_DEVICE_SWITCH_DELAY = 3000;
    /**
     * Maps each device to its status listeners, found through D's equals and hashCode;
     * listenStatus makes the lists synchronized so they can be changed while the map is shared.
     */
    protected Map<D, List<IStatusCallback>> mStatusCallbackList = new ConcurrentHashMap<>();
    /**
     * A plain ArrayList; onProductFound appends without checking, so duplicates are kept until
     * clearProductList empties it.
     */
    private List<Device> mProductList = new ArrayList<>();
    /**
     * Maps device to (remote callback binder to the local IConnectCallback wrapper registered for
     * it), so the Binder connectDevice can find and unregister a wrapper it made earlier.
     */
    private final Map<Device, Map<IBinder, IConnectCallback>> mRemoteConnectCallbacks = new ConcurrentHashMap<>();

    /**
     * Held through a SoftReference, so the garbage collector may clear it under memory pressure if
     * nothing else holds the callback; readers must check get() for null.
     */
    protected SoftReference<IFirmwareVersionCallback> mFirmwareVersionCallback;

    /**
     * Sets the context first, then the handler, through the chained setters; init(Context) calls
     * this with a main-looper handler.
     */
    public void registed(Context context, Handler handler) {
        setContext(context).setHandler(handler);
    }

    /**
     * Returns this so that it can chain with setContext, as registed does.
     */
    public BaseDeviceManager<D> setHandler(Handler handler) {
        mHandler = handler;
        return this;
    }

    public BaseDeviceManager<D> setContext(Context context) {
        this.mContext = context;
        return this;
    }

    public void clearProductList() {
        mProductList.clear();
    }

    /**
     * Appends the whole batch; List<Device> accepts the List<D> because D extends Device.
     */
    public void onProductFound(List<D> iDevices) {
        mProductList.addAll(iDevices);
    }

    @Deprecated
    public void onProductFound(Device iDevice) {
    }

    /**
     * Default null: getVendorDeviceManager treats a null or empty path as "no vendor manager",
     * logs it and returns null.
     */
    public String parseVendorPath(D iDevice) {
        return null;
    }

    /**
     * Resolution is left to IotVendorManager.findMatchingDevice; this class adds nothing.
     */
    public Device getBaseDevice(D iDevice) {
        return IotVendorManager.findMatchingDevice(iDevice);
    }


    /**
     * Only stores the callback softly and never calls it here, so a caller gets a version only if
     * a subclass reports one.
     */
    public void getFirmwareVersion(D iDevice, IFirmwareVersionCallback iFirmwareVersionCallBack) {
        mFirmwareVersionCallback = new SoftReference<>(iFirmwareVersionCallBack);
    }

    /**
     * 将设备绑定到手机
     *
     * @param iDevice         设备
     * @param iBindDeviceCallback 绑定回调
     * @param objs            其他参数
     */
    public void bindDevice(final D iDevice, IBindDeviceCallback iBindDeviceCallback, Object... objs) {
    }

    /**
     * 结束绑定超时
     */
    public void stopBindDevice(final D iDevice) {
    }

    /**
     * 设备连接
     *
     * @param iDevice  设备
     * @param callback 回调
     * @return 是否调用了连接操作
     */
    @Override
    public boolean connectDevice(D iDevice, IConnectCallback callback) {
        // A null callback skips registration; otherwise the callback becomes a status listener for
        // this device through listenStatus.
        if (callback != null) {
            listenStatus(iDevice, callback);
        }
        // False means this base method started no connection, matching the documented return
        // "whether a connect call was made".
        return false;
    }

    /**
     * 自动连接，注册状态回调
     */
    public boolean autoConnectDevice(D iDevice, IConnectCallback callback) {
        // There is no null check here because listenStatus returns early on a null callback.
        listenStatus(iDevice, callback);
        return false;
    }

    /**
     * 断开设备
     */
    public void disconnectDevice(D iDevice, IUnbindCallback unbindCallback) {
    }

    /**
     * The cast picks the IConnectCallback overload; a bare null would be ambiguous with
     * connectDevice(D, IDeviceStatusCallback).
     */
    public boolean connectDevice(D IDevice) {
        return connectDevice(IDevice, (IConnectCallback) null);
    }

    /**
     * 连接/断开
     */
    @Override
    public boolean isDeviceConnected(D iDevice) {
        return false;
    }

    /**
     * 获取数据接口
     *
     * @param iDevice
     */
    public DeviceLatestData getLatestData(Device iDevice) {
        //实现返回的DeviceLatestData要包含最新的数据，比如步数，电量等
        return new DeviceLatestData();
    }

    public void getDeviceInfo(D iDevice) {
    }

    /**
     * The base has nothing to dump, so it reports success at once without touching path; a null
     * callback is allowed.
     */
    public void dumpDevice(D iDevice, String path, IResultCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * 上报监听设备状态变化接口
     *
     * @param IDevice    设备
     * @param iStatusCallback 上报数据回调
     */
    public void listenStatus(D IDevice, IStatusCallback iStatusCallback) {
        // A null device or callback returns silently without registering anything.
        if (IDevice == null || iStatusCallback == null) return;
        List<IStatusCallback> lists;
        // Reuses the device's existing list or starts a synchronized one, so that add and remove
        // on the same list can run from several threads.
        if (mStatusCallbackList.containsKey(IDevice)) {
            lists = mStatusCallbackList.get(IDevice);
        } else {
            lists = Collections.synchronizedList(new ArrayList<IStatusCallback>());
        }
        // Dedupes by equals, so registering the same callback twice leaves one entry. Each remote
        // connectDevice call builds a new wrapper, which replaces the one registered before for the
        // same remote callback.
        if (!lists.contains(iStatusCallback)) {
            lists.add(iStatusCallback);
        }
        // Stores the new list; when the list already existed, this puts the same instance back.
        mStatusCallbackList.put(IDevice, lists);
    }

    /**
     * Removes by equals. The device key stays in the map even when its list becomes empty.
     */
    public void unregisterStatusListener(D iDevice, IStatusCallback iStatusCallback) {
        if (iDevice != null && iStatusCallback != null) {
            List<IStatusCallback> lists = null;
            if (mStatusCallbackList.containsKey(iDevice)) {
                lists = mStatusCallbackList.get(iDevice);
            }
            if (lists != null) {
                // No-op when the callback was never registered, so unregistering twice is
                // harmless.
                lists.remove(iStatusCallback);
            }
        }
    }

    /**
     * 实现这个方法，调用所有已经注册的STATUS的callback
     */
    public void syncDataFromDevice(D iDevice) {
    }

    public void getAlertMessageList(Device iDevice, long offset, long deadline) {

    }

    /**
     * 执行设备寻找接口,用于需要在绑定前执行的配置设备或者搜索
     *
     * @param iDevice       设备
     * @param iResultCallback 回调
     */
    public void startDiscoverBleDevice(D iDevice, IResultCallback.IResultData iResultCallback) {

    }

    public void stopDeviceDiscovery(D iDevice) {

    }

    /**
     * These three defaults do not throw. The returned Observable emits no item and calls onError
     * with "not implement" as soon as it is subscribed.
     */
    public Observable<Device> getDeviceByThirdId(Device iDevice, String productId) {
        return Observable.error(new Exception("not implement"));
    }

    public Observable<List<RlAuthorityBean>> getVoiceBindSkillList(Device iDevice) {
        return Observable.error(new Exception("not implement"));
    }

    public Observable<DfuFirmwareBeanRes> getDeviceOTAInfo(Device iDevice) {
        return Observable.error(new Exception("not implement"));
    }

    public void pushDeviceConfig(D iDevice, IConfig iConfig) {

    }

    public void configDeviceWifi(D iDevice, IBindDeviceCallback iBindDeviceCallback, Object... obj) {

    }

    public void setDeviceStatus(Device iDevice, CircleView mHeart, View mHeartWraper, TextView heart_rate_tips) {

    }

    public void authLogin(Device iDevice, String userAccountId) {
    }
    
    /**
     * Returns false without calling iotaCallback, so the Binder startOta wrapper never forwards
     * any event from this default.
     */
    public boolean startOta(final D iDevice, File file, final IOTACallback iotaCallback) {
        return false;
    }

    public boolean stopOta(D iDevice) {
        return false;
    }

    public boolean isGpsSupport(D iDevice) {
        return false;
    }

    public void doAgps(D iDevice, final File file, final IAgpsCallBack.AgpsTransCallBack agpsTransCallBack) {
    }

    /**
     * Unlike the IConnectCallback overload, this one registers nothing and only returns false.
     */
    public boolean connectDevice(D iDevice, IDeviceStatusCallback iResultCallback) {
        return false;
    }

    public void getBtConStatus(Device iDevice, IResultCallback.IResultData<Integer, Object> iResultData) {

    }

    /**
     * Looked up by MAC string rather than by device object; the default is false.
     */
    public boolean isTransfering(String deviceMac) {
        return false;
    }

    public boolean isInOtaMode(D iDevice) {
        return false;
    }

    /**
     * The Binder form returns false directly and does not forward to isInOtaMode(D), unlike
     * stopOta and isDeviceConnected.
     */
    @Override
    public boolean isInOtaMode(ParcelableDevice device) throws RemoteException {
        return false;
    }

    public void turnDevicePowerOn(Device iDevice, final boolean isOn, IPowerOnStateChangeCallBack iPowerOnStateChangeCallBack) {
    }

    @Deprecated
    public void turnDevicePowerOn(boolean isOn, IPowerOnStateChangeCallBack iPowerOnStateChangeCallBack) {
    }

    public void getAlarmMessageList(Device iDevice,final long offset, final long deadline) {

    }

    /**
     * The default says power control is enabled (true), while isDevicePowerOn defaults to off
     * (false).
     */
    public boolean isDevicePowerEnable(Device iDevice) {
        return true;
    }

    public boolean isDevicePowerOn(Device iDevice) {
        return false;
    }

    public void getHealthEvent(final BleDevice iDevice, final IHealthEventCallback healthEventCallback) {

    }

    /**
     * The default reading is 0 when a subclass has no sensor value.
     */
    public int getPm25(Device iDevice) {
        return 0;
    }

    /**
     * This overload is empty and is separate from init(Context), which does the registering.
     */
    public void init(String packageName, Context mContext) {

    }

    public void resetDeviceName(D iDevice, final String name, final IResultCallback iResultCallback) {
    }

    public void onUpdateUserName(Device iDevice, final String userName) {
    }

    public IHomeStatusManager getHomeStatusManager(Device iDevice) {
        return null;
    }

    public IDeviceShareManager getDeviceShareManager(Device iDevice) {
        return null;
    }

    public IGroupManager getGroupManager(Device iDevice) {
        return null;
    }

    /**
     * Returns a new empty set on each call, so a caller may change it without affecting others.
     */
    public Set<DeviceType> getInterestDeviceTypes() {
        return new HashSet<>();
    }

    /**
     * Local form of the command call; the Binder sendDeviceManagerCmd forwards here with the
     * unwrapped Device.
     */
    public void sendDeviceManagerCmd(Device iDevice, int commond) {
    }

    /**
     * Resolves the vendor manager for a device through ARouter, using the path from
     * parseVendorPath and mContext as the navigation context.
     */
    public BaseDeviceManager<D> getVendorDeviceManager(D iDevice) {
        BaseDeviceManager<D> manager;
        String path = parseVendorPath(iDevice);
        // TextUtils.isEmpty covers both null and "", so the base parseVendorPath always ends here
        // with null.
        if (TextUtils.isEmpty(path)) {
            LogUtil.debug("can not get vendor path for " + iDevice, LogPath.bindDir);
            return null;
        }
        manager = (BaseDeviceManager<D>)
                ARouter.getInstance().build(path).navigation(mContext);
        // Navigation is tried one more time. If the second attempt also yields null, null is
        // returned.
        if (manager == null) {
            LogUtil.debug("can not get devicemanager for " + iDevice + ", navigat again", LogPath.bindDir);
            manager = (BaseDeviceManager<D>)
                    ARouter.getInstance().build(path).navigation(mContext);
        }
        return manager;
    }

    @Override
    public void init(Context context) {
        // ARouter calls init when it creates this provider, so every routed manager gets the
        // application context and a handler on the main looper.
        registed(context, new Handler(Looper.getMainLooper()));
    }

    @Override
    public int getDelegateDeviceType() {
        // -1 is the default type; this class never compares it to anything.
        return -1;
    }


    @Override
    public IBinder getSubDelegateBinder(ParcelableDevice pDevice, String subDelegateKey) throws RemoteException {
        // Every subDelegateKey gets this same stub back, so callers reach the base delegate
        // whatever key they pass.
        return this;
    }

    /**
     * Builds the executor on first use. The lock is on ThreadUtil.class, so managers that build
     * their executors at the same moment wait for each other.
     */
    private Executor getSerialExecutor() {
        if (mSerialExecutor == null) {
            //双重检查锁定
            synchronized (ThreadUtil.class) {
                if (mSerialExecutor == null) {
                    // Core and max are both 1 with an unbounded LinkedBlockingQueue, so tasks run
                    // one at a time in submission order, and the single thread stays alive once
                    // started.
                    mSerialExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>());
                }
            }
        }
        return mSerialExecutor;
    }

    /**
     * 在子线程中执行任务。
     * 这个接口适合任务单一的时间不长的事情，如写配置，切换状态等。
     */
    public void runOnSerialThread(Runnable runnable) {
        // The cast holds because mSerialExecutor is private and is only ever assigned a
        // ThreadPoolExecutor.
        ThreadPoolExecutor executor = (ThreadPoolExecutor) getSerialExecutor();
        // The logged size counts tasks still waiting before this one is queued; the running task
        // is not counted.
        LogUtil.saveVerbose("run on serial  thread: current size = " + executor.getQueue().size());
        executor.execute(runnable);
    }

    @Override
    public boolean startOta(ParcelableDevice pDevice, String filePath, final IProgressCallback listener) throws RemoteException {
        // Unchecked cast to D; see the class comment for where a subtype mismatch shows up.
        D theiaDevice = (D) pDevice.getDevice();
        // new File throws NullPointerException on a null filePath. The anonymous callback relays
        // each OTA event to the remote listener.
        return startOta(theiaDevice, new File(filePath), new IOTACallback() {
            @Override
            public void onStart() {
                // Catching Throwable keeps a dead remote process or a null listener from throwing
                // back into the OTA code; the failure is only logged and printed.
                try {
                    LogUtil.saveVerbose("startOta onStar " + (pDevice.getDevice() == null ? " null " :
                            pDevice.getDevice().toStringNameMac()) + " , listener = " + listener);
                    listener.onStart();
                } catch (Throwable e) {
                    LogUtil.saveVerbose("startOta onStar exception " + e.getMessage() + (pDevice.getDevice() == null ? " null " :
                            pDevice.getDevice().toStringNameMac()) + " , listener = " + listener);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                try {
                    LogUtil.saveVerbose("startOta onError " + (pDevice.getDevice() == null ? " null " :
                            pDevice.getDevice().toStringNameMac()) + " , errorCode = " + errorCode +
                            " , msg = " + msg + " , listener = " + listener);
                    // The error code and message are passed on unchanged to the remote listener.
                    listener.onError(errorCode, msg);
                } catch (Throwable e) {
                    LogUtil.saveVerbose("startOta onError exception " + (pDevice.getDevice() == null ? " null " :
                            pDevice.getDevice().toStringNameMac()) + " , errorCode = " + errorCode +
                            " , msg = " + msg + e.getMessage());
                    e.printStackTrace();
                }
            }


            @Override
            public void onComplete() {
                try {
                    LogUtil.saveVerbose("startOta onSuccess " + (pDevice.getDevice() == null ? " null " :
                            pDevice.getDevice().toStringNameMac()) + " , listener = " + listener);
                    // Local onComplete maps to the remote onSuccess.
                    listener.onSuccess();
                } catch (Throwable e) {
                    LogUtil.saveVerbose("startOta onSuccess exception" + e.getMessage() + (pDevice.getDevice() == null ? " null " :
                            pDevice.getDevice().toStringNameMac()) + " " + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onInfo(int progress) {
                try {
                    LogUtil.saveVerbose("startOta onInfo " + (pDevice.getDevice() == null ? " null " :
                            pDevice.getDevice().toStringNameMac()) + " , listener = " + listener);
                    // onInfo carries a progress value but is forwarded through onInfo, not
                    // onProgress.
                    listener.onInfo(progress);
                } catch (Throwable e) {
                    LogUtil.saveVerbose("startOta onInfo exception " + e.getMessage() + (pDevice.getDevice() == null ? " null " :
                            pDevice.getDevice().toStringNameMac()) + " " + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onStage(int progress) {
                // The device managers report the percentage as a stage; the screen's side takes it
                // from onProgress.
                onProgress(progress);
            }

            @Override
            public void onProgress(int progress) {
                try {
                    // Unlike the other events, progress is forwarded with no verbose log line, and
                    // only failures are logged.
                    listener.onProgress(progress);
                } catch (Throwable e) {
                    LogUtil.saveVerbose("startOta onProgress exception progress = " + progress +
                            e.getMessage() + (pDevice.getDevice() == null ? " null " :
                            pDevice.getDevice().toStringNameMac()) + " " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void sendDeviceManagerCmd(ParcelableDevice device, int commond) {
        // Passes the plain Device to the Device overload, so no cast to D happens here.
        sendDeviceManagerCmd(device.getDevice(), commond);
    }

    @Override
    public boolean stopOta(ParcelableDevice device) throws RemoteException {
        // Unchecked cast to D before delegating to the typed stopOta.
        D d = (D) device.getDevice();
        return stopOta(d);
    }


    @Override
    public boolean connectDevice(final ParcelableDevice pDevice, final IDeviceStatusCallback callback) throws RemoteException {
        // The wrapper turns local status changes into remote onStatusChange calls. Statuses for
        // other devices (compared with equals) are dropped, and a dead remote callback is skipped.
        IConnectCallback cb = new IConnectCallback() {
            @Override
            public void onStatusChanged(Device device, ConnectStatus status) {
                if (pDevice.getDevice().equals(device)) {
                    if (BinderUtils.instance.isBinderAlive(callback)) {
                        try {
                            // The status is sent as its numeric value inside DeviceConnectStatus,
                            // tagged DEVICE_DATA_TYPE_CONNECT_STATUS, so the receiver must read
                            // the connect-status type.
                            callback.onStatusChange(pDevice, new ParcelableData(DeviceDataType.DEVICE_DATA_TYPE_CONNECT_STATUS, new DeviceConnectStatus(status.getStatuValue())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        };

        // With a null remote callback the wrapper is still handed to the connect call below, but
        // it is not tracked, so a later call cannot replace it.
        if (callback != null) {
            Device device = pDevice.getDevice();
            Map<IBinder, IConnectCallback> wrappers = mRemoteConnectCallbacks.get(device);
            if (wrappers == null) {
                // putIfAbsent and the following get mean that two threads racing on a new device
                // both end up with the same inner map.
                mRemoteConnectCallbacks.putIfAbsent(device, new ConcurrentHashMap<IBinder, IConnectCallback>());
                wrappers = mRemoteConnectCallbacks.get(device);
            }
            // Prunes wrappers whose remote process died. The ConcurrentHashMap key set allows
            // removal during iteration, and remove returns the wrapper to unregister.
            for (IBinder binder : wrappers.keySet()) {
                if (!binder.isBinderAlive()) {
                    unregisterStatusListener((D) device, wrappers.remove(binder));
                }
            }
            // Keyed by the callback's binder. For example, a client that calls connectDevice twice
            // with the same callback finds its first wrapper returned here, and that wrapper is
            // unregistered, leaving one listener.
            IConnectCallback old = wrappers.put(callback.asBinder(), cb);
            if (old != null) {
                unregisterStatusListener((D) device, old);
            }
        }

        // isForceConnected false takes the auto-connect path, true the direct connect. In this
        // base class both register cb through listenStatus and return false.
        if (!pDevice.isForceConnected()) {
            return autoConnectDevice((D) pDevice.getDevice(), cb);
        }
        return connectDevice((D) pDevice.getDevice(), cb);
    }

    @Override
    public boolean disconnectDevice(final ParcelableDevice pDevice, final IDeviceStatusCallback callback) throws RemoteException {
        // The result comes only through the callback: success is reported as a DISCONNECTED status
        // and failure as onFail with null data.
        disconnectDevice((D) pDevice.getDevice(), new IUnbindCallback() {
            @Override
            public void onUnbindSuccess(Device oDevice) {
                if (callback != null) {
                    try {
                        callback.onStatusChange(pDevice, new ParcelableData(DeviceDataType.DEVICE_DATA_TYPE_CONNECT_STATUS, new DeviceConnectStatus(ConnectStatus.DISCONNECTED.getStatuValue())));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onUnbindFailed(Device oDevice) {
                if (callback != null) {
                    try {
                        callback.onFail(pDevice, null);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Returns true whatever the outcome, because the outcome is reported later through the
        // callback.
        return true;
    }

    @Override
    public boolean isDeviceConnected(ParcelableDevice device) throws RemoteException {
        // Unchecked cast, then the typed check; the base answer is false.
        return isDeviceConnected((D) device.getDevice());
    }

    @Override
    public void syncHealthDataFromDevice(ParcelableDevice device, IDataSyncCallback callback) throws RemoteException {

    }

    @Override
    public boolean bindDevice(final ParcelableDevice pDevice, Bundle bundle, final IDeviceBindingCallback deviceBindingCallback) {
        // The incoming bundle is not used. Each bind event is relayed with null in place of its
        // extra objects.
        bindDevice((D) pDevice.getDevice(), new IBindDeviceCallback() {
            @Override
            public void onSuccess(Object... objs) {
                Bundle bundle = new Bundle();
                try {
                    deviceBindingCallback.onSuccess(null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStep(int step, Object... objs) {
                try {
                    deviceBindingCallback.onStep(step, null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errCode, String msg, Object... objs) {
                try {
                    // The error code and message pass through unchanged; the extra objects become
                    // null.
                    deviceBindingCallback.onFail(errCode, msg, null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        // True only means the request was handed on; the bind result arrives through
        // deviceBindingCallback.
        return true;
    }

    @Override
    public void unbindDevice(ParcelableDevice pDevice, Bundle bundle, final IDeviceBindingCallback deviceBindingCallback) {
        // Goes through disconnectDevice2 rather than disconnectDevice, and a null
        // deviceBindingCallback is allowed.
        disconnectDevice2((D) pDevice.getDevice(), new IUnbindCallback() {
            @Override
            public void onUnbindSuccess(Device oDevice) {
                if (deviceBindingCallback != null) {
                    try {
                        deviceBindingCallback.onSuccess(null);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onUnbindFailed(Device oDevice) {
                if (deviceBindingCallback != null) {
                    try {
                        // A failure is reported with code -1 and no message or data.
                        deviceBindingCallback.onFail(-1, null, null);

                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public ParcelableData getDeviceConnectStatus(ParcelableDevice device) {
        // Always UNKNOWN, whatever the device is, until a subclass overrides it.
        return new ParcelableData(DeviceDataType.DEVICE_DATA_TYPE_CONNECT_STATUS, new DeviceConnectStatus(ConnectStatus.UNKNOWN.getStatuValue()));
    }

    @Override
    public void getDeviceConnectStatusAsync(ParcelableDevice newDevice, IDeviceStatusCallback callback) {

    }

    @Override
    public String canStartOta(ParcelableDevice device, DfuFirmwareBeanRes beanRes) throws RemoteException {
        // Forwards to canStartOTA (note the different capitalisation) with the unwrapped Device;
        // the default returns an empty string.
        return canStartOTA(device.getDevice(), beanRes);
    }

    public String canStartOTA(Device device, DfuFirmwareBeanRes beanRes) {
        return "";
    }

    /**
     * The config, control and data-observer Binder calls below are empty defaults, so their
     * callbacks are never called unless a subclass overrides them.
     */
    @Override
    public void pushLargeConfig(ParcelableDevice device, ParcelableConfig config, IProgressCallback listener) {

    }

    @Override
    public void pushConfig(ParcelableDevice device, ParcelableConfig config, IPushConfigCallback iPushConfigCallback) {

    }

    @Override
    public void sendDeviceControlCmd(ParcelableDevice device, ParcelableConfig config) {

    }

    @Override
    public void registDeviceDataObserver(ParcelableDevice pDevice, IGetDataCallback getDataCallback) throws RemoteException {

    }

    @Override
    public void getDeviceData(ParcelableDevice pDevice, int callbackStatus, boolean isContinue, IGetDataCallback getDataCallback) throws RemoteException {

    }

    @Override
    public void removeDeviceDataObserver(ParcelableDevice device, IGetDataCallback getDataCallback) throws RemoteException {

    }

    /**
     * No primary device by default; set and remove below do nothing, so this keeps returning null.
     */
    @Override
    public ParcelableDevice getPrimaryDevice(int deviceType) {
        return null;
    }

    @Override
    public void removePrimaryDevice(int primaryDevKey, ParcelableDevice device) {

    }

    @Override
    public void setPrimaryDevice(int primaryDevKey, ParcelableDevice device) {

    }

}
