/*
 * Bracelet operations are exposed as a process-wide singleton that forwards each request to a
 * device-service delegate held by a BaseDeviceManagerProxy created for DeviceType.WATCH. Many
 * methods queue their work with baseProxy.runWhenConnected and, when it runs, call the delegate
 * with the device wrapped in a ParcelableDevice and an anonymous binder stub that translates the
 * delegate's events into the caller's callback types. A few queries, such as connection state, the
 * primary device and the NFC sub-delegate, call the delegate directly and return a fallback value
 * on failure. Data-sync listeners and remote-command handlers go to an in-process
 * IBraceletContract instead: the delegate itself if it implements the contract, otherwise one
 * resolved through an ARouter route. Virtual devices skip the delegate for connecting and config
 * pushes and report success at once.
 */
package com.lanmenix.iot.bracelet.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.bracelet.contract.IBraceletContract;
import com.lanmenix.iot.bracelet.contract.INfcTransmitDelegate;
import com.lanmenix.iot.bracelet.contract.control.FindBraceletDeviceCmd;
import com.lanmenix.iot.common.BaseDeviceManagerProxy;
import com.lanmenix.iot.common.DeviceDataType;
import com.lanmenix.iot.common.IHealthDeviceDelegate;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.ISyncDataCallback;
import com.lanmenix.iot.common.callback.IConnectCallback;
import com.lanmenix.iot.common.callback.IDataResultCallback;
import com.lanmenix.iot.common.callback.IDataSyncCallback;
import com.lanmenix.iot.common.callback.IDeviceBindingCallback;
import com.lanmenix.iot.common.callback.IDeviceStatusCallback;
import com.lanmenix.iot.common.callback.IGetDataCallback;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.callback.IProgressCallback;
import com.lanmenix.iot.common.callback.IPushConfigCallback;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.cmd.HealthDataSyncCmd;
import com.lanmenix.iot.common.config.IConfig;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.devices.DeviceConnectStatus;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.devices.ParcelableDevice;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.IData;
import com.lanmenix.iot.common.model.MessageNotification;
import com.lanmenix.iot.common.model.ParcelableConfig;
import com.lanmenix.iot.common.model.ParcelableData;
import com.lanmenix.iot.common.model.dials.ServerFaceBean;
import com.lanmenix.iot.common.model.dials.SurfaceListConfigs;
import com.lanmenix.iot.common.model.health.SportInfoForDevice;
import com.lanmenix.iot.common.utils.SPUtils;

import java.util.List;

public class BraceLetDeviceManagerProxy implements IBraceletContract {
    /**
     * Shared by every method and assigned once in the constructor. isBleDeviceConnected and
     * getConnectStatus check getDelegate() for null and fall back to false or an UNKNOWN status.
     */
    BaseDeviceManagerProxy baseProxy;

    /**
     * Created lazily by getInstance and never reset.
     */
    private static BraceLetDeviceManagerProxy sInstance;

    /**
     * Locks on the class so only one instance is built. Once it exists, later calls ignore their
     * context argument and return the same object, always bound to DeviceType.WATCH.
     */
    public static BraceLetDeviceManagerProxy getInstance(Context context) {
        synchronized (BraceLetDeviceManagerProxy.class) {
            if (sInstance == null) {
                sInstance = new BraceLetDeviceManagerProxy(context, DeviceType.WATCH);
            }
            return sInstance;
        }
    }

    /**
     * Obtains the base proxy for the given device type from BaseDeviceManagerProxy.getOrCreate;
     * getInstance is the only caller and passes WATCH.
     */
    private BraceLetDeviceManagerProxy(Context context, DeviceType deviceType) {
        baseProxy = BaseDeviceManagerProxy.getOrCreate(context, deviceType);
    }

    /**
     * Contract entry point that delegates to isBleDeviceConnected.
     */
    @Override
    public boolean isDeviceConnected(BleDevice device) {
        return isBleDeviceConnected(device);
    }

    /**
     * Synchronous binder query that is not queued behind runWhenConnected. It returns false when
     * there is no delegate yet or the remote call throws, so false can mean either "not connected"
     * or "unknown".
     */
    public boolean isBleDeviceConnected(final BleDevice bleDevice) {
        try {
            if (baseProxy.getDelegate() != null)
                return baseProxy.getDelegate().isDeviceConnected(new ParcelableDevice(bleDevice));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean connectDevice(BleDevice device, IConnectCallback callback) {
        return connectBle(device, callback);
    }

    /**
     * The return value is true only for a virtual device. In that case CONNECTED is reported
     * synchronously and the delegate is never contacted. For a real device the method returns
     * false at once, and the outcome arrives later through the callback after runWhenConnected
     * runs doConnectBle.
     */
    public boolean connectBle(final BleDevice bleDevice, IConnectCallback connectCallback) {
        if (bleDevice.isVirtual()) {
            if (connectCallback != null) {
                connectCallback.onStatusChanged(bleDevice, ConnectStatus.CONNECTED);
            }
            return true;
        }
        baseProxy.runWhenConnected(() -> doConnectBle(bleDevice, connectCallback));
        return false;
    }

    /**
     * Called from the runWhenConnected queue. A RemoteException here is only printed, so the
     * caller's callback hears nothing about that failure.
     */
    private void doConnectBle(final BleDevice bleDevice, IConnectCallback connectCallback) {
        try {
            // When the caller callback is not a binder stub, a placeholder stub is passed so the
            // delegate always receives one. It accepts only events whose device equals this
            // bleDevice and passes failures and status changes on to the caller callback, if any.
            baseProxy.getDelegate().connectDevice(new ParcelableDevice(bleDevice), connectCallback instanceof IDeviceStatusCallback.Stub ? (IDeviceStatusCallback.Stub) connectCallback : new IDeviceStatusCallback.Stub() {
                @Override
                public boolean isTargetDevice(ParcelableDevice device) {
                    return device.getDevice().equals(bleDevice);
                }

                @Override
                public void onFail(ParcelableDevice device, String errorMsg) {
                    if (connectCallback != null) {
                        connectCallback.onStatusMessage(device.getDevice(), errorMsg);
                    }
                }

                @Override
                public void onStatusChange(ParcelableDevice device, ParcelableData status) {
                    if (connectCallback != null) {
                        // The status payload is cast to DeviceConnectStatus and reduced to its
                        // ConnectStatus before it reaches the caller.
                        connectCallback.onStatusChanged(device.getDevice(), ((DeviceConnectStatus) status.getData()).getConnectStatus());
                    }
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes a null callback. For a virtual device nothing is reported; for a real device the
     * placeholder stub built in doConnectBle filters events but forwards none.
     */
    public boolean connectBleQuietly(BleDevice bleDevice) {
        return connectBle(bleDevice, null);
    }

    /**
     * Queues the unbind until the base proxy is connected; the result arrives only through
     * unbindCallback.
     */
    public void unbindBle(final BleDevice device, final IUnbindCallback unbindCallback) {
        baseProxy.runWhenConnected(() -> doUnbindBle(device, unbindCallback));
    }

    /**
     * The second argument to unbindDevice is null. Only onSuccess and onFail are forwarded; step,
     * confirming, cancel and OTA-mode events are ignored. Unlike connect, a RemoteException is
     * also reported to the caller as an unbind failure.
     */
    private void doUnbindBle(final BleDevice device, IUnbindCallback unbindCallback) {
        try {
            baseProxy.getDelegate().unbindDevice(new ParcelableDevice(device), null, new IDeviceBindingCallback.Stub() {
                @Override
                public void onStep(int step, Bundle bundle) {

                }

                @Override
                public void onSuccess(Bundle bundle) {
                    if (unbindCallback != null) {
                        unbindCallback.onUnbindSuccess(device);
                    }
                }

                @Override
                public void onConfirming(String message) {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onFail(int type, String errorMsg, Bundle bundle) {
                    if (unbindCallback != null) {
                        unbindCallback.onUnbindFailed(device);
                    }
                }

                @Override
                public void onOTAMode() {

                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            if (unbindCallback != null) {
                unbindCallback.onUnbindFailed(device);
            }
        }
    }

    /**
     * Performs a full unbind through unbindBle rather than a plain link disconnect.
     */
    @Override
    public void disconnectDevice2(BleDevice device, IUnbindCallback callback) {
        unbindBle(device, callback);
    }

    @Override
    public void pushSportDataWithSync(BleDevice bleDevice, IPushCallback pushCallback, ISyncDataCallback callback) {

    }

    /**
     * Overwrites the caller's notification type with SYSTEM_ALARM, so the passed object is
     * changed. It then pushes with a null callback, which means no ack or error is reported. A
     * null notification is ignored.
     */
    @Override
    public void acceptMessageNotification(BleDevice bleDevice, MessageNotification messageNotification) {
        if (messageNotification != null) {
            messageNotification.setType(MessageNotification.NotificationType.SYSTEM_ALARM);
            pushMessageNotification(bleDevice, messageNotification, null);
        }
    }

    /**
     * Reads the device's local dial list (TYPE_GET_LOCAL_DIAL) through requestHealthData and hands
     * the payload to resultData.
     */
    @Override
    public void notifyResult(BleDevice bleDevice, IResultCallback.IResultData resultData) {
        requestHealthData(bleDevice, HealthDataSyncCmd.TYPE_GET_LOCAL_DIAL, resultData);
    }

    /**
     * Reads the sport list (TYPE_GET_SPORT_LIST) through requestHealthData.
     */
    @Override
    public void replyDefault(BleDevice bleDevice, IResultCallback.IResultData resultData) {
        requestHealthData(bleDevice, HealthDataSyncCmd.TYPE_GET_SPORT_LIST, resultData);
    }

    /**
     * Only screen 0 selects the app list. Every other value, for example 1 or -1, selects the
     * quick-app list.
     */
    @Override
    public void setScreenPage(BleDevice bleDevice, int screen, IResultCallback.IResultData resultData) {
        requestHealthData(bleDevice, screen == 0 ? HealthDataSyncCmd.TYPE_GET_APP_LIST : HealthDataSyncCmd.TYPE_GET_QUICK_APP_LIST, resultData);
    }

    /**
     * Synchronous local storage that does not involve the delegate. The key is the fixed prefix
     * followed directly by the device MAC with no separator, so each device keeps its own value.
     */
    public void saveWomensHealthCardState(Device device, int mUserItemsBean) {
        SPUtils.put("WOMENSHEALTH_HEALTH_CARD" + device.getMac(), mUserItemsBean);
    }

    /**
     * Reads the device's ALARM data through requestHealthData; nothing is pushed to the device
     * here.
     */
    @Override
    public void setAlarmConfig(BleDevice bleDevice, IResultCallback.IResultData resultData) {
        requestHealthData(bleDevice, HealthDataSyncCmd.ALARM, resultData);
    }

    /**
     * Synchronous lookup of a sub-delegate binder keyed by the simple class name of
     * INfcTransmitDelegate. The binder is wrapped with Stub.asInterface. The result is null when
     * no binder is returned or the remote call throws.
     */
    @Override
    public INfcTransmitDelegate getNfcTransmitDelegate(BleDevice device) {
        try {
            IBinder binder = baseProxy.getDelegate().getSubDelegateBinder(new ParcelableDevice(device), INfcTransmitDelegate.class.getSimpleName());
            if (binder != null) {
                return INfcTransmitDelegate.Stub.asInterface(binder);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void startDataSync(BleDevice bleDevice, IDataResultCallback dataResultCallback) {
        // Health data listeners are kept by the delegate of this process, as remote-command handlers are.
        IBraceletContract contract = localContract();
        // When no contract resolves, the request is dropped without notifying the callback.
        if (contract != null) {
            contract.startDataSync(bleDevice, dataResultCallback);
        }
    }

    @Override
    public void stopDataSync(BleDevice bleDevice, IDataResultCallback dataResultCallback) {
        // Resolves the contract the same way startDataSync does, so a listener is removed from the
        // same place it was registered.
        IBraceletContract contract = localContract();
        if (contract != null) {
            contract.stopDataSync(bleDevice, dataResultCallback);
        }
    }

    /**
     * Returns the delegate itself when it implements IBraceletContract, which is the case when it
     * lives in this process. Otherwise it navigates the "/bracelet_DM/deviceManager" route, which
     * callers treat as possibly null.
     */
    private IBraceletContract localContract() {
        if (baseProxy.getDelegate() instanceof IBraceletContract) {
            return (IBraceletContract) baseProxy.getDelegate();
        }
        return (IBraceletContract) ARouter.getInstance().build("/bracelet_DM/deviceManager").navigation();
    }

    /**
     * Queues the Bluetooth connect-status query; the value arrives asynchronously through
     * iResultData.
     */
    public void requestBtConnectStatus(BleDevice device, IResultCallback.IResultData<Integer, Object> iResultData) {
        baseProxy.runWhenConnected(() -> doRequestBtConnectStatus(device, iResultData));
    }

    /**
     * Requests DEVICE_DATA_TYPE_BT_CONNECT_STATUS with the cache flag set to true. The payload is
     * cast to Integer, and a RemoteException is only printed.
     */
    private void doRequestBtConnectStatus(BleDevice device, IResultCallback.IResultData iResultData) {
        try {
            int dataType = DeviceDataType.DEVICE_DATA_TYPE_BT_CONNECT_STATUS.getDataTypeValue();
            baseProxy.getDelegate().getDeviceData(new ParcelableDevice(device), dataType, true, new IGetDataCallback.Stub() {
                @Override
                public void onDataFetched(ParcelableDevice device, ParcelableData data) {
                    if (iResultData != null) {
                        iResultData.onResult((Integer) data.getData());
                    }
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startSyncData(final BleDevice bleDevice, final ISyncDataCallback syncDataCallback) {
        LogUtil.d("syncDataFromDevice >>", LogPath.syncDir);
        // The sync starts only after the base proxy is connected; progress and results come back
        // through syncDataCallback.
        baseProxy.runWhenConnected(() -> doSyncHealthData(bleDevice, syncDataCallback));
    }

    /**
     * Events map as follows: onSuccess goes to onDataReceived, onDataUpdated to onDataSynced,
     * onSyncBreak to onDataUploaded, onProgress to onSyncProgress and onFail to onSyncFailed. Each
     * event is also logged to the sync log directory, and a null syncDataCallback turns the
     * forwarding into logging only.
     */
    private void doSyncHealthData(final BleDevice bleDevice, final ISyncDataCallback syncDataCallback) {
        try {
            baseProxy.getDelegate().syncHealthDataFromDevice(new ParcelableDevice(bleDevice), new IDataSyncCallback.Stub() {
                @Override
                public void onSuccess(ParcelableData parcelableData) {
                    LogUtil.d("onSuccess >>", LogPath.syncDir);
                    if (syncDataCallback != null) {
                        syncDataCallback.onDataReceived((IData) parcelableData.getData());
                    }
                }

                @Override
                public void onFail(int code) {
                    LogUtil.d("onFail >>", LogPath.syncDir);
                    if (syncDataCallback != null) {
                        syncDataCallback.onSyncFailed(code);
                    }
                }

                @Override
                public void onDataUpdated(ParcelableData parcelableData) {
                    LogUtil.d("onDataUpdated >>", LogPath.syncDir);
                    if (syncDataCallback != null) {
                        syncDataCallback.onDataSynced((IData) parcelableData.getData());
                    }
                }

                @Override
                public void onProgress(int progress) {
                    LogUtil.d("onProgress >>", LogPath.syncDir);
                    if (syncDataCallback != null) {
                        syncDataCallback.onSyncProgress(progress);
                    }
                }

                @Override
                public void onSyncBreak(ParcelableData parcelableData) {
                    // A sync break is delivered to the caller as onDataUploaded, with the payload
                    // cast to IData.
                    LogUtil.d("onSyncBreak >>", LogPath.syncDir);
                    if (syncDataCallback != null) {
                        syncDataCallback.onDataUploaded((IData) parcelableData.getData());
                    }
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Contract entry point that returns the stored primary device through getPrimaryBleDevice.
     */
    @Override
    public BleDevice findDevice2(final DeviceType deviceType) {
        return getPrimaryBleDevice(deviceType);
    }

    /**
     * Synchronous call that catches every Exception, including one caused by a missing delegate,
     * logs it and returns null. It also returns null when the primary device exists but is not a
     * BleDevice.
     */
    public BleDevice getPrimaryBleDevice(DeviceType deviceType) {
        try {
            ParcelableDevice parcelableDevice = baseProxy.getDelegate().getPrimaryDevice(deviceType.toInt());
            if (parcelableDevice != null) {
                Device device = parcelableDevice.getDevice();
                BleDevice bleDevice = device instanceof BleDevice ? (BleDevice) device : null;
                return bleDevice;
            }
        } catch (Exception e) {
            LogUtil.d("getPrimaryDevice exception:" + e.getMessage(), LogPath.syncDir);
        }
        return null;
    }

    /**
     * Synchronous call; any exception, including one caused by a missing delegate, is logged and
     * swallowed, so the caller cannot tell whether the primary device was stored.
     */
    public void setPrimaryBleDevice(DeviceType deviceType, BleDevice bleDevice) {
        LogUtil.d("setPrimaryDevice():", LogPath.syncDir);
        try {
            baseProxy.getDelegate().setPrimaryDevice(deviceType.toInt(), new ParcelableDevice(bleDevice));
        } catch (Exception e) {
            LogUtil.d("setPrimaryDevice exception:" + e.getMessage(), LogPath.syncDir);
        }
    }

    /**
     * The device must be a BleDevice. The cast happens before the try block in
     * setPrimaryBleDevice, so any other type throws ClassCastException to the caller.
     */
    public void setPrimaryDevice2(DeviceType deviceType, Device device) {
        setPrimaryBleDevice(deviceType, (BleDevice) device);
    }

    /**
     * For a virtual device, onPushAck(0) is reported immediately without contacting the delegate.
     * Notifications and sport info also pass through here, so they get the same shortcut.
     */
    @Override
    public void pushDeviceConfig2(BleDevice bleDevice, IConfig config, IPushCallback pushCallback) {
        if (bleDevice.isVirtual()) {
            if (pushCallback != null) {
                pushCallback.onPushAck(0);
            }
            return;
        }
        baseProxy.runWhenConnected(() -> doPushConfig(bleDevice, config, pushCallback));
    }

    /**
     * The delegate's status code is split by sign. For example, 3 becomes onPushError(3), while 0
     * and negative codes become onPushAck with that code. A RemoteException is only printed, so
     * pushCallback receives nothing.
     */
    private void doPushConfig(BleDevice bleDevice, IConfig iConfig, final IPushCallback pushCallback) {
        try {
            baseProxy.getDelegate().pushConfig(new ParcelableDevice(bleDevice), new ParcelableConfig(iConfig), new IPushConfigCallback.Stub() {
                @Override
                public void onConfigPushStatus(int statusCode) {
                    if (pushCallback == null)
                        return;
                    if (statusCode > 0) {
                        pushCallback.onPushError(statusCode);
                    } else  {
                        pushCallback.onPushAck(statusCode);
                    }
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * otaCallback must not be null, because every progress event calls it without a check.
     */
    @Override
    public void startOta2(BleDevice bleDevice, IConfig config, final IOTACallback otaCallback) {
        baseProxy.runWhenConnected(() -> doPushLargeConfig(bleDevice, config, otaCallback));
    }

    /**
     * Firmware goes through pushLargeConfig. onStart maps to onStart, onSuccess to onComplete,
     * onProgress to onStage and onError to onError; onInfo is dropped.
     */
    private void doPushLargeConfig(BleDevice bleDevice, IConfig iConfig, final IOTACallback otaCallback) {
        try {
            baseProxy.getDelegate().pushLargeConfig(new ParcelableDevice(bleDevice), new ParcelableConfig(iConfig), new IProgressCallback.Stub() {
                @Override
                public void onStart() {
                    otaCallback.onStart();
                }

                @Override
                public void onInfo(int info) {

                }

                @Override
                public void onSuccess() {
                    otaCallback.onComplete();
                }

                @Override
                public void onProgress(int progress) {
                    otaCallback.onStage(progress);
                }

                @Override
                public void onError(int errCode, String errorMsg) {
                    otaCallback.onError(errCode, errorMsg);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds SurfaceListConfigs with 1 as the first constructor argument, where pushServerFaces
     * uses 2. Both then send the list through pushLargeConfig once the base proxy is connected.
     */
    @Override
    public void removeServerFaces(final BleDevice device, ServerFaceBean serverSurfaceBean, List<ServerFaceBean> data, final IResultCallback.IResultData dataIResultCallback) {
        final SurfaceListConfigs surfaceListConfigs = new SurfaceListConfigs(1,serverSurfaceBean,data);
        baseProxy.runWhenConnected(() -> doPushSurfaceConfigs(device, surfaceListConfigs, dataIResultCallback));
    }

    /**
     * On success the device MAC is passed to onResult; delegate errors and RemoteExceptions both
     * reach onError as a message. dataIResultCallback must not be null, because every path calls
     * it without a check.
     */
    private void doPushSurfaceConfigs(final BleDevice device, SurfaceListConfigs surfaceListConfigs, final IResultCallback.IResultData dataIResultCallback) {
        try {
            baseProxy.getDelegate().pushLargeConfig(new ParcelableDevice(device), new ParcelableConfig(surfaceListConfigs), new IProgressCallback.Stub() {
                @Override
                public void onStart() {

                }

                @Override
                public void onInfo(int info) {

                }

                @Override
                public void onSuccess() {
                    dataIResultCallback.onResult(device.getMac());
                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onError(int errCode, String errorMsg) {
                    dataIResultCallback.onError(errorMsg);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            dataIResultCallback.onError(e.getMessage());
        }
    }

    /**
     * Sends the whole list with a null single entry through removeServerFaces, so it uses the same
     * first argument, 1.
     */
    @Override
    public void pushFaceList(BleDevice bleDevice, List<ServerFaceBean> list, IResultCallback.IResultData dataIResultCallback) {
        removeServerFaces(bleDevice, null, list, dataIResultCallback);
    }

    /**
     * Same flow as removeServerFaces except that SurfaceListConfigs is built with 2 as its first
     * argument.
     */
    @Override
    public void pushServerFaces(final BleDevice device, ServerFaceBean serverSurfaceBean, List<ServerFaceBean> serverSurfaceBeans, final IResultCallback.IResultData dataIResultCallback) {
        final SurfaceListConfigs surfaceListConfigs = new SurfaceListConfigs(2,serverSurfaceBean,serverSurfaceBeans);
        baseProxy.runWhenConnected(() -> pushSurfaceConfigs(device, surfaceListConfigs, dataIResultCallback));
    }

    /**
     * Handles results the same way as doPushSurfaceConfigs; dataIResultCallback must not be null.
     */
    private void pushSurfaceConfigs(final BleDevice device, SurfaceListConfigs surfaceListConfigs, final IResultCallback.IResultData dataIResultCallback) {
        try {
            baseProxy.getDelegate().pushLargeConfig(new ParcelableDevice(device), new ParcelableConfig(surfaceListConfigs), new IProgressCallback.Stub() {
                @Override
                public void onStart() {

                }

                @Override
                public void onInfo(int info) {

                }

                @Override
                public void onSuccess() {
                    // The device MAC is passed as the result. A RemoteException here is also
                    // reported through onError.
                    dataIResultCallback.onResult(device.getMac());
                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onError(int errCode, String errorMsg) {
                    dataIResultCallback.onError(errorMsg);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            dataIResultCallback.onError(e.getMessage());
        }
    }

    /**
     * Synchronous query. When there is no delegate or the call throws, a new DeviceConnectStatus
     * holding ConnectStatus.UNKNOWN's value is returned instead of null.
     */
    public DeviceConnectStatus getConnectStatus(final BleDevice device) {
        try {
            if (baseProxy.getDelegate() != null)
                return (DeviceConnectStatus) baseProxy.getDelegate().getDeviceConnectStatus(new ParcelableDevice(device)).getData();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return new DeviceConnectStatus(ConnectStatus.UNKNOWN.getStatuValue());
    }

    /**
     * Queues the query. The caller's statusCallback is handed to the delegate unchanged, so it
     * receives the delegate's events directly with no filtering or translation.
     */
    public void getConnectStatusAsync(final BleDevice device, final IDeviceStatusCallback statusCallback) {
        baseProxy.runWhenConnected(() -> doGetConnectStatusAsync(device, statusCallback));
    }

    private void doGetConnectStatusAsync(final BleDevice device, final IDeviceStatusCallback statusCallback) {
        try {
            baseProxy.getDelegate().getDeviceConnectStatusAsync(new ParcelableDevice(device), statusCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairing runs through the delegate's bindDevice once the base proxy is connected.
     */
    @Override
    public void startPair(BleDevice bleDevice, final IPairCallback iPairCallback) {
        baseProxy.runWhenConnected(() -> doPairDevice(bleDevice, iPairCallback));
    }

    /**
     * The binding events map as follows: onConfirming with an empty or null message becomes
     * onPairCancel and any other message becomes onPairMessage; onOTAMode becomes onPairTimeout;
     * onStep becomes onPairNotice with the step as decimal text, so 3 becomes "3"; onFail becomes
     * onPairError with the code only. A RemoteException is only printed.
     */
    private void doPairDevice(BleDevice device, final IPairCallback pairCallback) {
        try {
            baseProxy.getDelegate().bindDevice(new ParcelableDevice(device), null, new IDeviceBindingCallback.Stub() {
                @Override
                public void onSuccess(Bundle bundle) {
                    if (pairCallback != null) {
                        // The key names must match what the delegate writes into the success
                        // bundle. Missing strings come back as null, and a missing cross-OS flag
                        // defaults to false.
                        String classBtMac = bundle.getString("classBtMac_");
                        String keyAuthCode = bundle.getString("keyAuthCode");
                        boolean crossOsFlag = bundle.getBoolean("keyCrossOsFlag", false);
                        pairCallback.onPairResult(classBtMac, keyAuthCode, crossOsFlag);
                    }
                }

                @Override
                public void onConfirming(String message) {
                    if (pairCallback != null) {
                        if (TextUtils.isEmpty(message)) {
                            pairCallback.onPairCancel();
                        } else {
                            pairCallback.onPairMessage(message);
                        }
                    }
                }

                @Override
                public void onOTAMode() {
                    if (pairCallback != null) {
                        pairCallback.onPairTimeout();
                    }
                }

                @Override
                public void onStep(int step, Bundle bundle) {
                    if (pairCallback != null) {
                        pairCallback.onPairNotice(String.valueOf(step));
                    }
                }

                @Override
                public void onFail(int code, String errorMsg, Bundle bundle) {
                    if (pairCallback != null) {
                        pairCallback.onPairError(code);
                    }
                }

                @Override
                public void onCancel() {
                    // BraceLetDeviceDelegate.bindDevice reports onPairSuccess through onCancel.
                    if (pairCallback != null) {
                        pairCallback.onPairSuccess();
                    }
                }

            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the target with the same steps as localContract and registers immediately, without
     * waiting for the base proxy connection. If the route yields null, the handler is dropped.
     */
    @Override
    public void registerRemoteCmdHandler(BleDevice device, IRemoteCtrCmdHandler handler) {
        if (baseProxy.getDelegate() instanceof IBraceletContract) {
            ((IBraceletContract)baseProxy.getDelegate()).registerRemoteCmdHandler(device, handler);
        } else {
            IBraceletContract contract = (IBraceletContract) ARouter.getInstance().build("/bracelet_DM/deviceManager").navigation();
            if (contract != null) {
                contract.registerRemoteCmdHandler(device, handler);
            }
        }
    }

    /**
     * dataCallback must not be null. A callback whose asBinder() returns null is dropped silently;
     * otherwise registration is queued until the base proxy is connected.
     */
    public void registerDataObserver(final BleDevice bleDevice, final IGetDataCallback dataCallback) {
        if (dataCallback.asBinder() == null)
            return;

        baseProxy.runWhenConnected(() -> doRegisterDataObserver(bleDevice, dataCallback));
    }

    private void doRegisterDataObserver(final BleDevice bleDevice, final IGetDataCallback dataCallback) {
        try {
            baseProxy.getDelegate().registDeviceDataObserver(new ParcelableDevice(bleDevice), dataCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same asBinder() check as registration, then queues removal of that callback
     * object from the delegate.
     */
    public void unregisterDataObserver(final BleDevice bleDevice, final IGetDataCallback dataCallback) {
        if (dataCallback.asBinder() == null)
            return;

        baseProxy.runWhenConnected(() -> doUnregisterDataObserver(bleDevice, dataCallback));
    }

    private void doUnregisterDataObserver(final BleDevice bleDevice, final IGetDataCallback dataCallback) {
        try {
            baseProxy.getDelegate().removeDeviceDataObserver(new ParcelableDevice(bleDevice), dataCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues fetchHealthData for the given sync type.
     */
    public <T> void requestHealthDataSync(final BleDevice device, HealthDataSyncCmd syncDataType, T timeInfo) {
        baseProxy.runWhenConnected(() -> fetchHealthData(syncDataType, device));
    }

    /**
     * The request id is the health-data base value plus the command's own id. For example, a base
     * of B and a command id of 5 request B + 5. The cache flag is set to true.
     */
    private void fetchHealthData(HealthDataSyncCmd syncDataType, final BleDevice device) {
        int dataTypeCmd = DeviceDataType.DEVICE_DATA_TYPE_HEALTH_DATA_SUB_TYPE.getDataTypeValue() + syncDataType.getDataCmdId();
        try {
            baseProxy.getDelegate().getDeviceData(new ParcelableDevice(device), dataTypeCmd, true, new IGetDataCallback.Stub() {
                @Override
                public void onDataFetched(ParcelableDevice parcelableDevice, ParcelableData parcelableData) {

                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The request id is computed on the calling thread before queuing. notifyResult, replyDefault,
     * setScreenPage and setAlarmConfig all route through this method.
     */
    public void requestHealthData(final BleDevice device, HealthDataSyncCmd syncDataType, final IResultCallback.IResultData dataIResultCallback) {
        int dataTypeCmd = DeviceDataType.DEVICE_DATA_TYPE_HEALTH_DATA_SUB_TYPE.getDataTypeValue() + syncDataType.getDataCmdId();
        baseProxy.runWhenConnected(() -> doRequestHealthData(device, dataTypeCmd, dataIResultCallback));
    }

    /**
     * A null payload is reported as onError(null), and any other payload goes to onResult as is.
     * dataIResultCallback must not be null. A RemoteException is only printed, so the callback
     * then hears nothing.
     */
    private void doRequestHealthData(final BleDevice device, int dataTypeCmd, final IResultCallback.IResultData dataIResultCallback) {
        try {
            baseProxy.getDelegate().getDeviceData(new ParcelableDevice(device), dataTypeCmd, true, new IGetDataCallback.Stub() {
                @Override
                public void onDataFetched(ParcelableDevice parcelableDevice, ParcelableData parcelableData) {
                    if (parcelableData.getData() != null) {
                        dataIResultCallback.onResult(parcelableData.getData());
                    } else {
                        dataIResultCallback.onError(null);
                    }
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pushHealthDataSync(final BleDevice device, HealthDataSyncCmd syncDataType, final IPushCallback pushCallback) {
        // Reads the requested health data and reports the fetched payload through
        // pushCallback.onPushAck. pushCallback must not be null.
        baseProxy.runWhenConnected(() -> fetchHealthDataWithCallback(syncDataType, device, pushCallback));
    }

    private void fetchHealthDataWithCallback(HealthDataSyncCmd syncDataType, final BleDevice device, final IPushCallback pushCallback) {
        // Uses the same id arithmetic as fetchHealthData and requestHealthData: the health-data
        // base value plus the command id.
        int dataTypeCmd = DeviceDataType.DEVICE_DATA_TYPE_HEALTH_DATA_SUB_TYPE.getDataTypeValue() + syncDataType.getDataCmdId();
        try {
            baseProxy.getDelegate().getDeviceData(new ParcelableDevice(device), dataTypeCmd, true, new IGetDataCallback.Stub() {
                @Override
                public void onDataFetched(ParcelableDevice parcelableDevice, ParcelableData parcelableData) {
                    pushCallback.onPushAck(parcelableData.getData());
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fetchDeviceInfo(BleDevice device, boolean isCache, IDeviceInfoCallback deviceInfoCallback) {
        LogUtil.e("get device info", LogPath.logDir);
        // isCache is forwarded unchanged to getDeviceData; the result arrives through
        // deviceInfoCallback.
        baseProxy.runWhenConnected(() -> doGetDeviceInfo(device, isCache, deviceInfoCallback));
    }

    /**
     * The payload is cast to DeviceInfo, and a null callback is skipped. A RemoteException is only
     * printed and does not reach the callback.
     */
    private void doGetDeviceInfo(final BleDevice device, boolean isCache, final IDeviceInfoCallback deviceInfoCallback) {
        try {
            int dataTypeCmd = DeviceDataType.DEVICE_DATA_TYPE_DEVICE_INFO.getDataTypeValue();
            LogUtil.d("get device info--->mDeviceDelegate:" + baseProxy.getDelegate() + "   device:" + device, LogPath.logDir);
            baseProxy.getDelegate().getDeviceData(new ParcelableDevice(device), dataTypeCmd, isCache, new IGetDataCallback.Stub() {
                @Override
                public void onDataFetched(ParcelableDevice parcelableDevice, ParcelableData parcelableData) {
                    if (deviceInfoCallback != null)
                        deviceInfoCallback.onDeviceInfoFetch((DeviceInfo) parcelableData.getData());
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fetchCapability(BleDevice device, boolean cache, final IHealthDeviceDelegate.IDeviceCapabilityCallback capabilityCallback) {
        // cache is forwarded unchanged to getDeviceData.
        baseProxy.runWhenConnected(() -> doGetDeviceCapability(device, cache, capabilityCallback));
    }

    /**
     * The payload is cast to DeviceCapability. Unlike the device-info request, a RemoteException
     * is reported to the caller through onCapabilityMessage.
     */
    private void doGetDeviceCapability(final BleDevice device, boolean cache, final IHealthDeviceDelegate.IDeviceCapabilityCallback capabilityCallback) {
        try {
            baseProxy.getDelegate().getDeviceData(new ParcelableDevice(device), DeviceDataType.DEVICE_DATA_TYPE_CAPABILITY.getDataTypeValue(), cache, new IGetDataCallback.Stub() {
                @Override
                public void onDataFetched(ParcelableDevice parcelableDevice, ParcelableData parcelableData) {
                    if (capabilityCallback != null)
                        capabilityCallback.onDeviceCapabilityFetch((DeviceCapability) parcelableData.getData());
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            if (capabilityCallback != null)
                capabilityCallback.onCapabilityMessage(e.getMessage());
        }
    }

    /**
     * Routed through pushDeviceConfig2, so a virtual device gets an immediate onPushAck(0).
     */
    @Override
    public void pushMessageNotification(BleDevice device, MessageNotification notification, IPushCallback pushCallback) {
        pushDeviceConfig2(device, notification, pushCallback);
    }

    /**
     * Routed through pushDeviceConfig2 in the same way as message notifications.
     */
    @Override
    public void pushSportInfo(BleDevice device, SportInfoForDevice sportInfoForDevice, IPushCallback callback) {
        pushDeviceConfig2(device, sportInfoForDevice, callback);
    }

    /**
     * Queues sendFindDeviceCmd, which sends a FindBraceletDeviceCmd control command and reports no
     * result to the caller.
     */
    @Override
    public void initDevice(BleDevice device) {
        baseProxy.runWhenConnected(() -> sendFindDeviceCmd(device));
    }

    /**
     * Sent through sendDeviceControlCmd with no callback. A RemoteException is only printed.
     */
    private void sendFindDeviceCmd(BleDevice device) {
        try {
            baseProxy.getDelegate().sendDeviceControlCmd(new ParcelableDevice(device), new ParcelableConfig(new FindBraceletDeviceCmd()));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
