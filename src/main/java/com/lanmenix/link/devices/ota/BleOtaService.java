/*
 * Runs firmware updates for wearable devices on an IntentService through three intent actions:
 * checking a server for newer firmware, downloading the package, and transferring it to the
 * device. A check builds a request from the device, its stored domain and the current user. It
 * then either reuses a cached response when offline or asks the server, caches the answer per
 * device through OtaHelper, and posts it on the event bus under the caller's request code. A
 * download streams into a temp file, checks its MD5 and renames it, then waits for a device status
 * callback before the transfer is started through DeviceManager. Two concurrent maps stop
 * duplicate checks and downloads per MAC, a wake lock and foreground notification back the
 * long-running work, and progress is posted as RemoteMessage codes and mirrored in a debounced
 * notification.
 */
package com.lanmenix.link.devices.ota;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lanmenix.R;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.api.file.FileApiHelper;
import com.lanmenix.iot.common.api.ota.OtaApiHelper;
import com.lanmenix.iot.common.callback.IDeviceStatusCallback;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceConnectStatus;
import com.lanmenix.iot.common.devices.ParcelableDevice;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanReq;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.model.DownloadFileInfo;
import com.lanmenix.iot.common.model.ParcelableData;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.MD5Util;
import com.lanmenix.iot.common.utils.NetUtils;
import com.lanmenix.iot.common.utils.OSUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.link.api.container.ContainerApiHelper;
import com.lanmenix.link.devices.DeviceManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * onHandleIntent runs on the IntentService worker thread, while the Rx subscriptions and device
 * callbacks started from it deliver results later on other threads. That is why the per-MAC guard
 * maps are concurrent.
 */
public class BleOtaService extends IntentService {

    /**
     * Keyed by MAC and holds a device only while its server check is in flight. Both onSuccess and
     * onFailed remove the entry, so a new check for the same MAC is ignored until the answer
     * arrives.
     */
    private Map<String, Device> checkingDevices = new ConcurrentHashMap<>();
    /**
     * Keyed by MAC and set when an HTTP download starts. transferFirmware clears it on completion
     * and onDownloadFailure clears it on error, so repeated download intents for the same MAC are
     * ignored in between.
     */
    private Map<String, Device> downloadingDevices = new ConcurrentHashMap<>();
    /**
     * Acquired lazily by the download and transfer actions. It is released in onDestroy and again
     * when MyOtaCallBack reports completion or an error.
     */
    private PowerManager.WakeLock wakeLock = null;
    private NotificationManager notificationManager;
    /**
     * Bound to the thread that constructs the service and used only to debounce notification
     * updates through notifyRunnable.
     */
    private Handler handler = new Handler();
    /**
     * ID of the foreground notification posted by createForegroundNotification. Progress text goes
     * out separately under tag "ota" and id 1 from notifyRunnable.
     */
    private int notificationId = 110;
    /**
     * Event code under which postVersionCheckResult posts a check result. It is read when the
     * result arrives, so the value from the most recent check intent applies to every pending
     * result.
     */
    private int requestCode;
    /**
     * Built once in createForegroundNotification and reused by updateNotification and
     * notifyRunnable. The download and transfer actions create the notification before any path
     * reaches updateNotification, which needs this builder to be non-null.
     */
    private Notification.Builder notificationBuilder;

    public BleOtaService() {
        super("BleOtaService");
    }

    /**
     * Dispatches on the intent action. The device and domain arrive as Serializable extras: the
     * check action uses both, the download action only the device, and the transfer action also
     * takes the file path from an extra.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        Device mOtaDevice = (Device) intent.getSerializableExtra(OtaHelper.extraDevice);
        DeviceDomain deviceDomain = (DeviceDomain) intent.getSerializableExtra(OtaHelper.extraDomain);
        LogUtil.debugAndSave(action + "mOtaDevice:" + mOtaDevice + "\ndeviceDomain:" + deviceDomain, LogPath.DFU_DIR);
        if ("com.lanmenix.link.ota.ACTION_OTA_CHECK".equals(action)) {
            // The default code of 500 is used when the caller supplies no event type.
            requestCode = intent.getIntExtra(OtaHelper.keyEventType, 500);
            // A check goes foreground only when the start type extra is 1. Otherwise it runs
            // without a notification.
            if (intent.getIntExtra(OtaHelper.keyStartServiceType, 0) == 1) {
                createForegroundNotification(true);
            }
            checkOtaUpdate(mOtaDevice, deviceDomain); //检查服务器是否有ota升级消息
            return;
        }
        if ("com.lanmenix.link.ota.ACTION_OTA_DOWNLOAD".equals(action)) {
            // Download and transfer always go foreground and hold a wake lock, because their work
            // continues in asynchronous callbacks after this method returns.
            createForegroundNotification(true);
            acquireWakeLock();
            downloadOtaFile(mOtaDevice); //下载固件到本地
            return;
        }
        if ("com.lanmenix.link.ota.ACTION_OTA_TRANSFER".equals(action)) {
            createForegroundNotification(true);
            acquireWakeLock();
            // The firmware response used here is the one cached for this device by the last
            // successful check.
            startUpgrade(intent.getStringExtra(OtaHelper.keyFilePath), OtaHelper.readDfuBeanRes(mOtaDevice), mOtaDevice);
        }
    }

    /**
     * 尽可能保证service 不死
     */
    private void acquireWakeLock() {
        // Only one wake lock is kept, so repeated download or transfer intents reuse the existing
        // one.
        if (wakeLock == null) {
            //申请WAKE_LOCK权限  防止系统待机时，后台运行service被杀掉
            wakeLock = AppUtil.acquireWakeLock(getApplicationContext());
        }
    }

    @Override
    public void onDestroy() {
        // Releases the wake lock if one was ever acquired and cancels the foreground notification
        // by its ID.
        super.onDestroy();
        if (wakeLock != null) {
            AppUtil.releaseWakeLock(wakeLock);
        }
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * 检查OTA升级
     */

    public void checkOtaUpdate(final Device device, final DeviceDomain domain) {
        // Picks the source of the update answer in this order: a check already pending for the MAC
        // ends the call; when offline, a cached response is reused; a test firmware from OtaHelper
        // replaces the server; otherwise the server is asked. The server is not asked when the
        // device version is empty or isUpgradeAllowed returns true. device must be non-null,
        // because its MAC is read first.
        if (checkingDevices.get(device.getMac()) != null) {
            return;
        }
        // The request is built before the network test because the offline branch also compares
        // against its otaVersion.
        final DfuFirmwareBeanReq dfuFirmwareBeanReq = buildDfuRequest(device, domain);  //1 app版本号 2 系统版本号 3 设备mac 4 设备SID 5 设备MO 6 设备版本号 7 年龄 8 性别
        if (!NetUtils.isNetworkAvailable()) {
            final DfuFirmwareBeanRes dfuFirmwareBeanRes = OtaHelper.readDfuBeanRes(device);
            // Offline, a cached response counts only when its package file is already on disk and
            // its version is newer than the device version. In that case the result is posted
            // without any network call.
            if (dfuFirmwareBeanRes != null) {
                boolean isNewerVersion = OtaHelper.isNewerVersion(dfuFirmwareBeanRes.getVersion(),
                        dfuFirmwareBeanReq.getOtaVersion());
                if (checkLocalDfuFileExists(dfuFirmwareBeanRes, device) && isNewerVersion) {
                    postVersionCheckResult(dfuFirmwareBeanRes, domain);
                    return;
                }
            }
            // The offline fallback posts 504 with the MAC whenever there is no cached response,
            // its file is missing, or its version is not newer.
            EventBusHelper.post(new RemoteMessage(504, device.getMac()));
            LogUtil.debugCallerAndSave("BleOtaService--->" + dfuFirmwareBeanRes, LogPath.DFU_DIR);
            return;
        }
        // Ages above 100 are sent as 30. For example, a computed age of 125 becomes 30.
        if (dfuFirmwareBeanReq.getAge() > 100) {
            dfuFirmwareBeanReq.setAge(30);
        }
        final DfuFirmwareBeanRes t = OtaHelper.createTestFirmware(device);
        // A test firmware is handled as if the server had returned it, without being cached or
        // marked in checkingDevices.
        if (t != null) {
            t.setCurrentVersion(domain.getFirmwareVersion());
            onOtaCheckResult(GsonUtil.toJson(t), device, domain);
            return;
        }
        // buildDfuRequest leaves otaVersion unset when the firmware version is empty, "0", or has
        // no digits. Such a check ends here without posting any event.
        if (TextUtils.isEmpty(dfuFirmwareBeanReq.getOtaVersion())) {
            LogUtil.debugAndSave("BleOtaService--->设备版本号号为空不允许请求--->" + dfuFirmwareBeanReq + "\n请求code：" + requestCode,LogPath.DFU_DIR);
            return;
        }
        // A true result (one of the four listed SIDs with version "1") also ends the check
        // silently.
        if (isUpgradeAllowed(dfuFirmwareBeanReq.getName(), dfuFirmwareBeanReq.getOtaVersion())) {
            return;
        }
        // Marked before the asynchronous call so that checks arriving meanwhile return at the top.
        checkingDevices.put(device.getMac(), device);
        LogUtil.debugAndSave("BleOtaService--->otaCheckUpdate--->本地请求参数"
                + (GsonUtil.toJson(dfuFirmwareBeanReq) == null ? "null" : GsonUtil.toJson(dfuFirmwareBeanReq)), LogPath.DFU_DIR);
        OtaApiHelper.instance.checkFirmwareUpdate(dfuFirmwareBeanReq)
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object s) {
                        handleOtaResult((String) s);
                    }

                    // Caches the raw JSON per device so that later offline checks, downloads and
                    // transfers can read it back through readDfuBeanRes.
                    private void handleOtaResult(String s) {
                        checkingDevices.remove(device.getMac());
                        OtaHelper.saveDfuBeanRes(device, s);
                        LogUtil.debugAndSave("BleOtaService--->otaCheckUpdate--->获取ota 下发消息 成功---》" + s, LogPath.DFU_DIR);
                        //发送最新版本ota 消息
                        onOtaCheckResult(s, device, domain);
                    }

                    // On failure the cached response is overwritten with an empty string and 504
                    // is posted with the MAC, the same code used by the other no-update paths.
                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        checkingDevices.remove(device.getMac());
                        OtaHelper.saveDfuBeanRes(device, "");
                        LogUtil.debugAndSave("BleOtaService--->otaCheckUpdate--->获取ota 下发消息 失败---》errCode" + errCode + errMsg, LogPath.DFU_DIR);
                        EventBusHelper.post(new RemoteMessage(504, device.getMac()));
                    }
                });
    }

    /**
     * 本地是否有下载的升级包
     *
     * @param dfuFirmwareBeanRes
     * @return true：本地固件存在 false：本地固件不存在或res为空
     */
    public boolean checkLocalDfuFileExists(DfuFirmwareBeanRes dfuFirmwareBeanRes, Device device) {
        // Returns false for a null response. Otherwise it asks OtaHelper for the file location
        // from the response and device type, and treats a null result as absent.
        LogUtil.debugCallerAndSave("BleOtaService--->--- checkLocalIsExistDfuFile , dfuFirmwareBeanRes = " + dfuFirmwareBeanRes, LogPath.DFU_DIR);
        if (dfuFirmwareBeanRes == null) {
            return false;
        }
        File firmware = OtaHelper.getLocalFirmwareFile(dfuFirmwareBeanRes, device.getDeviceType());
        return firmware != null && firmware.exists();

    }

    /**
     * 返回下发OTA 更新结果
     *
     * @param result
     */
    private void onOtaCheckResult(String result, Device device, DeviceDomain domain) {
        // A response with no fileUrl counts as no update: it posts 504 and saves the device with
        // its needed version equal to its current one. Otherwise it saves the offered version as
        // needed, sets the per-device new-version flag and posts the result. The saved domain is
        // built from the device, while the current version comes from the passed domain.
        DfuFirmwareBeanRes dfuFirmwareBeanReq = GsonUtil.fromJson(result, DfuFirmwareBeanRes.class);
        DeviceDomain toSaveDomain = com.lanmenix.iot.common.utils.Util.toDeviceDomain(device);
        if (dfuFirmwareBeanReq == null || TextUtils.isEmpty(dfuFirmwareBeanReq.getFileUrl())) {
            EventBusHelper.post(new RemoteMessage(504,
                    toSaveDomain.getMacAddress()));
            toSaveDomain.setNeedFirmwareVersion(toSaveDomain.getFirmwareVersion());
            DeviceDomainDataSourceHelper.getInstance().saveDevice(toSaveDomain).subscribe();
            return;
        }
        dfuFirmwareBeanReq.setCurrentVersion(domain.getFirmwareVersion());
        // The saved record takes its MAC from the server response rather than from the device.
        toSaveDomain.setMacAddress(dfuFirmwareBeanReq.getDeviceMac());
        toSaveDomain.setNeedFirmwareVersion(dfuFirmwareBeanReq.getVersion());
        DeviceDomainDataSourceHelper.getInstance().saveDevice(
                toSaveDomain).subscribe();
        String key = OtaHelper.getHasNewVersionKey(device);
        SPUtils.put(key, Boolean.TRUE);
        postVersionCheckResult(dfuFirmwareBeanReq, domain);
    }

    /**
     * Reads the cached check response. A fileUrl starting with "http" is downloaded, and any other
     * value is treated as a local path and handed straight to startUpgrade. When a response is
     * cached, getFileUrl() must be non-null.
     */
    private void downloadOtaFile(final Device device) {
        DfuFirmwareBeanRes dfuFirmwareBeanRes = OtaHelper.readDfuBeanRes(device);
        LogUtil.debugAndSave("BleOtaService--->downLoadOtaFile:" + dfuFirmwareBeanRes, LogPath.DFU_DIR);
        if (dfuFirmwareBeanRes != null) {
            if (dfuFirmwareBeanRes.getFileUrl().startsWith("http")) {
                if (downloadingDevices.get(device.getMac()) != null) {
                    return;
                }
                downloadingDevices.put(device.getMac(), device);
                String from = dfuFirmwareBeanRes.getFileUrl();
                String name = OtaHelper.buildFirmwareFileName(dfuFirmwareBeanRes);
                String suffixFileName = DownloadFileInfo.getSuffixFileName(from, name);
                // Callbacks arrive on the main thread. doOnComplete in downloadFirmware runs
                // before completion reaches here, so transferFirmware only runs after the file has
                // been verified and renamed. If verification throws, the stream errors instead and
                // onDownloadFailure runs.
                downloadFirmware(device, from, suffixFileName, dfuFirmwareBeanRes)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(progress -> onDownloadProgress(device, progress),
                                throwable -> onDownloadException(device, throwable),
                                () -> onDownloadComplete(device));
            } else {
                startUpgrade(dfuFirmwareBeanRes.getFileUrl(), dfuFirmwareBeanRes, device);
            }
        } else {
            LogUtil.debugAndSave("dfuFirmwareBeanes not exists", LogPath.DFU_LOG_DIR);
            // With no cached response there is nothing to download: it posts 502 with -1 and stops
            // the service.
            EventBusHelper.post(new RemoteMessage(502, Integer.valueOf(-1)));
            stopSelf();
        }
    }

    /**
     * These three adapters declare throws Exception only to match the RxJava Consumer and Action
     * signatures used in subscribe.
     */
    private void onDownloadProgress(Device device, Integer progress) throws Exception {
        postDownloadProgress(device, progress.intValue());
    }

    private void onDownloadException(Device device, Throwable throwable) throws Exception {
        onDownloadFailure(device);
    }

    private void onDownloadComplete(Device device) throws Exception {
        transferFirmware(device);
    }

    /**
     * Returns without any event when the path is empty, the file is missing or the device is null.
     * Otherwise it removes two per-user preference keys for this device, one built from the MAC
     * hash and one from the raw MAC. It then hands the file to the device's DeviceManager together
     * with a MyOtaCallBack for reporting.
     */
    private void startUpgrade(String otaFilePath, DfuFirmwareBeanRes dfuFirmwareBeanRes, Device device) {
        LogUtil.debugCallerAndSave("startUpgrade otaFilePath = " + otaFilePath + " , firmwareBeanRes = " + dfuFirmwareBeanRes, LogPath.DFU_DIR);
        if (TextUtils.isEmpty(otaFilePath)) {
            return;
        }
        final File file = new File(otaFilePath);
        if (!file.exists()) {
            return;
        }
        if (device != null) {
            String onlySyncTimeKey = BusImpl.getInstance().getUserId() + "-" + device.getMac().hashCode() + "-SYNC_DEVICE_TIME_KEY";
            SPUtils.remove(onlySyncTimeKey);
            String SYNC_DEVICE_TIME_KEY = BusImpl.getInstance().getUserId() + "-" + device.getMac() + "-SYNC_DEVICE_TIME_KEY";
            SPUtils.remove(SYNC_DEVICE_TIME_KEY);
            DeviceManager.getDeviceManagerFor(BleOtaService.this, device)
                    .startOta(device, file, new MyOtaCallBack(this, dfuFirmwareBeanRes, device));

        }
    }

    /**
     * Turns device manager OTA callbacks into RemoteMessage codes 514 to 519 and notification
     * updates. The service field supplies the Context for notification strings, and the wakeLock
     * it reads belongs to the enclosing service.
     */
    public class MyOtaCallBack implements IOTACallback {
        /**
         * Makes a stage value of 100 or more post only once until a value below 100 resets it. For
         * example, stages 50, 100, 100, 30, 100 post 50, 100, 30, 100.
         */
        private boolean completeReported;
        BleOtaService service;
        DfuFirmwareBeanRes firmwareRes;
        Device device;

        public MyOtaCallBack(BleOtaService service, DfuFirmwareBeanRes firmwareRes, Device device) {
            this.service = service;
            this.firmwareRes = firmwareRes;
            this.device = device;
        }

        @Override
        public void onStart() {
            EventBusHelper.post(new RemoteMessage(514));
        }

        @Override
        public void onProgress(int progress) {
            EventBusHelper.post(new RemoteMessage(515, Integer.valueOf(progress)));
        }

        /**
         * When a firmware response is known, deletes the package and stores the new version under
         * the response's MAC. In every case it posts 516 with the response, saves OTA state 2
         * under the device name and MAC, shows the success text and releases the wake lock.
         */
        @Override
        public void onComplete() {
            LogUtil.saveVerbose("ota onSuccess send firmwareBeanRes = " + firmwareRes);
            if (firmwareRes != null) {
                OtaHelper.deleteOtaPackage(firmwareRes, device);

                final DeviceDomain domain = Util.toDeviceDomain(device);
                domain.setFirmwareVersion(firmwareRes.getVersion());
                domain.setMacAddress(firmwareRes.getDeviceMac());
                DeviceDomainDataSourceHelper.getInstance().updateFirmwareVersion(domain, true).subscribe();
            }
            LogUtil.saveVerbose("ota onSuccess send ON OTA SUCCESS message");
            EventBusHelper.post(new RemoteMessage(516, firmwareRes));
            OtaHelper.saveOtaState(device.getName(), device.getMac(), 2);
            updateNotification(device, service, 516, 0);
            if (wakeLock != null) {
                AppUtil.releaseWakeLock(wakeLock);
            }
        }

        /**
         * Values below 100 always post 517 and update the notification. Values of 100 or more do
         * so only for the first one after a lower value.
         */
        @Override
        public void onStage(int progress) {
            LogUtil.debugAndSave("ota onProgress:" + progress, LogPath.DFU_DIR);
            if (progress < 100) {
                completeReported = false;
                EventBusHelper.post(new RemoteMessage(517, Integer.valueOf(progress)));
                updateNotification(device, service, 517, progress);
            } else {
                if (!completeReported) {
                    EventBusHelper.post(new RemoteMessage(517, Integer.valueOf(progress)));
                    updateNotification(device, service, 517, progress);
                    completeReported = true;
                }
            }
        }

        /**
         * Posts 518 with the error code. The 518 notification text does not use the progress
         * argument, so the code appears only in the event.
         */
        @Override
        public void onError(int error, String uri) {
            LogUtil.saveVerbose("onerror : " + error);
            EventBusHelper.post(new RemoteMessage(518, Integer.valueOf(error)));
            updateNotification(device, service, 518, error);
            if (wakeLock != null) {
                AppUtil.releaseWakeLock(wakeLock);
            }
        }

        @Override
        public void onPhase(int phase) {
            EventBusHelper.post(new RemoteMessage(519, Integer.valueOf(phase)));
        }
    }

    /**
     * Runs after a download completes: clears the download guard, posts 503 with 100 and registers
     * a status callback. The upgrade starts only when a status arrives. It proceeds when the local
     * file exists and the status is connected; otherwise it proceeds only if the device is a
     * BleDevice already in DFU mode. Every refusal and every failure callback posts 518 with 100.
     */
    private void transferFirmware(final Device device) {
        downloadingDevices.remove(device.getMac());
        EventBusHelper.post(new RemoteMessage(503, Integer.valueOf(100)));
        updateNotification(device, BleOtaService.this, 503, 0);
        final DfuFirmwareBeanRes firmwareRes = OtaHelper.readDfuBeanRes(device);
        // Without a cached response it returns after the 503 event, and no status callback is
        // registered.
        if (firmwareRes == null) {
            return;
        }
        final File localFile = OtaHelper.getLocalFirmwareFile(firmwareRes, device.getDeviceType());
        IDeviceStatusCallback.Stub callback = new IDeviceStatusCallback.Stub() {
            @Override
            public void onStatusChange(ParcelableDevice pDevice, ParcelableData status) throws RemoteException {
                boolean target = true;
                // A null status counts as not connected. A non-null status must carry
                // DeviceConnectStatus data, or the cast throws.
                boolean statusConnected = status != null && ((DeviceConnectStatus) status.getData()).getConnectStatus() == ConnectStatus.CONNECTED;
                if (localFile == null || !localFile.exists() || !statusConnected) {
                    // without a usable file and connection, only a device already in DFU mode can be upgraded
                    target = device instanceof BleDevice && ((BleDevice) device).ismIsInDfuMode();
                }
                LogUtil.debugAndSave(
                        "onStatusChange--->isCanUpdate:" + target + "   deviceConnected:" + statusConnected + "   "
                                + (localFile != null && localFile.exists()),
                        LogPath.LOG_DIR);
                // Even when the device is in DFU mode, a null file location still leads to the 518
                // failure event.
                if (target && localFile != null) {
                    startUpgrade(localFile.getAbsolutePath(), firmwareRes, device);
                } else {
                    EventBusHelper.post(new RemoteMessage(518, Integer.valueOf(100)));
                }
            }

            @Override
            public void onFail(ParcelableDevice pDevice, String result) throws RemoteException {
                LogUtil.debugAndSave(
                        "onStatusChange--->ParcelableDevice:" + pDevice + "   failMsg:" + result,
                        LogPath.LOG_DIR);
                EventBusHelper.post(new RemoteMessage(518, Integer.valueOf(100)));
            }

            @Override
            public boolean isTargetDevice(ParcelableDevice pDevice) throws RemoteException {
                return false;
            }
        };
        DeviceManager.getDeviceManagerFor(this, device).observeDeviceStatus(device, callback);
    }

    /**
     * Clears the download guard so a later download intent can retry. It then posts 502 with -1,
     * shows the network error text and stops the service.
     */
    private void onDownloadFailure(Device device) {
        downloadingDevices.remove(device.getMac());
        EventBusHelper.post(new RemoteMessage(502, Integer.valueOf(-1)));
        updateNotification(device, this, 502, 0);
        stopSelf();
    }

    private void postDownloadProgress(Device device, int progress) {
        LogUtil.saveVerbose("onDownloading post progress = " + progress);
        EventBusHelper.post(new RemoteMessage(501, Integer.valueOf(progress)));
        updateNotification(device, this, 501, progress);
    }

    /**
     * Static because it only logs the URL, target name and error message. The error still
     * continues downstream to onDownloadException.
     */
    private static void onFirmwareDownloadFailed(DfuFirmwareBeanRes res, String suffixFileName, Throwable throwable) throws Exception {
        LogUtil.debugAndSave("BleOtaService--->从服务器下载固件包失败,url:" + res.getFileUrl()
                + "\n fileName:" + suffixFileName + "\n 固件包下载失败错误信息---->s" + throwable.getMessage(), LogPath.DFU_DIR);
    }


    /**
     * 从服务器获取dfufile
     *
     * @param firmUrl
     * @param fileName
     */
    public Observable<Integer> downloadFirmware(
            Device device,
            String firmUrl,
            String fileName,
            DfuFirmwareBeanRes dfuFirmwareBeanRes) {
        // Downloads into the OTA directory for the device type under the fixed temp name
        // "temp.zip". The stream emits progress values; the final name is applied only after MD5
        // verification in doOnComplete.
        String dfuFilePath = OtaHelper.getOtaDir(device.getDeviceType()).getPath();
        LogUtil.debugAndSave("BleOtaService--->开始下载文件....\n urlString:" + firmUrl + "\n dfuFileDir:" + dfuFilePath, LogPath.DFU_DIR);
        final String tempFileName = "temp.zip";
        return FileApiHelper.instance.downloadFile(firmUrl, dfuFilePath, tempFileName)
                .observeOn(Schedulers.io())
                .filter(new Predicate<Integer>() {
                    // Passes a progress value only if it is strictly greater than the last one
                    // passed. Starting at MIN_VALUE lets the first value through; for example, 0,
                    // 5, 5, 3, 10 emits 0, 5, 10.
                    int lastProgress = Integer.MIN_VALUE;

                    @Override
                    public boolean test(Integer integer) throws Exception {
                        {
                            if (integer <= lastProgress) {
                                return false;
                            }
                            lastProgress = integer;
                            return true;
                        }
                    }
                })
                .doOnComplete(() -> verifyAndSaveFirmware(dfuFilePath, tempFileName, dfuFirmwareBeanRes, fileName, device))
                .doOnError(throwable -> onFirmwareDownloadFailed(dfuFirmwareBeanRes, fileName, throwable));
    }

    /**
     * Hashes the downloaded temp file and compares the hash with the MD5 in the response. A read
     * failure is only printed, leaving fileMd5 at its initial value. On a mismatch the temp file
     * is deleted and an exception is thrown, which turns the download stream into an error. On a
     * match the file is renamed, status "1"/"true" is reported and the path and name are stored in
     * preferences for this device.
     */
    private void verifyAndSaveFirmware(String dfuFileDir, String tempZipFileName,
                                       DfuFirmwareBeanRes res, String fileName, Device device) throws Exception {
        String completeTempName = dfuFileDir + File.separator + tempZipFileName;
        LogUtil.saveVerbose("下载：" + "download success" + completeTempName);
        File zipFile = new File(completeTempName);
        String fileMd5 = "";
        try {
            fileMd5 = MD5Util.getFileMd5(zipFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtil.debugAndSave("getMd5:" + res.getMd5(), LogPath.DFU_DIR);
        LogUtil.debugAndSave("fileMd5:" + fileMd5, LogPath.DFU_DIR);
        if (!fileMd5.equals(res.getMd5())) {
            LogUtil.debugAndSave("delete:" + zipFile.delete(), LogPath.DFU_DIR);
            throw new Exception("downloaded file md5 not match!!");
        }
        File completeFirmwareZip = new File(dfuFileDir, fileName);
        zipFile.renameTo(completeFirmwareZip);
        LogUtil.debugAndSave("BleOtaService--->固件包下载成功...." + completeFirmwareZip.getAbsolutePath(), LogPath.DFU_DIR);
        reportUpgradeStatus(device, "1", "true", res);
        SPUtils.put(OtaHelper.getFileSystemPathKey(device), completeFirmwareZip.getAbsolutePath());
        SPUtils.put(OtaHelper.getFileSystemNameKey(device), fileName);
    }

    /**
     * Loads the stored domain by MAC first, because the report needs its current firmware version
     * and the needed version saved earlier by onOtaCheckResult.
     */
    private void reportUpgradeStatus(Device device, String progress, String succeed, DfuFirmwareBeanRes res) {
        DeviceDomainDataSourceHelper.getInstance().loadDeviceByMac(device.getMac())
                .subscribe(domain -> reportUpgradeStatusToServer(progress, succeed, res, device, domain));
    }

    private void reportUpgradeStatusToServer(String progress,
                                             String succeed,
                                             DfuFirmwareBeanRes res,
                                             Device device,
                                             DeviceDomain deviceDomain) throws Exception {
        String toVersion = deviceDomain.getNeedFirmwareVersion();
        LogUtil.debugAndSave("BleOtaService--->status:" + progress + ",message:" + succeed, LogPath.DFU_DIR);
        // The argument between progress and succeed is always sent as "true". The response is only
        // logged, so a failed report does not affect the upgrade.
        ContainerApiHelper.reportOtaUpdate(res.getId(),
                device.getMac(),
                device.getBluetoothName(),
                deviceDomain.getFirmwareVersion(),
                toVersion,
                progress,
                "true",
                succeed)
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object s) {
                        logSuccess((String) s);
                    }

                    private void logSuccess(String s) {
                        LogUtil.debugAndSave("BleOtaService--->success" + s, LogPath.DFU_DIR);
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        LogUtil.debugAndSave("BleOtaService--->error" + errMsg, LogPath.DFU_DIR);
                    }
                });
    }

    /**
     * 上报固件版本检查状态
     */
    private void postVersionCheckResult(DfuFirmwareBeanRes firmwareRes, DeviceDomain deviceDomain) {
        // The current version in the response is overwritten from the domain before posting. The
        // event code is whatever requestCode holds at this moment, and a null response posts
        // nothing.
        LogUtil.debugAndSave(
                "BleOtaService--->ota 版本检测成功---》eventMsgType:" + requestCode + "   deviceDomain:"
                        + deviceDomain, LogPath.DFU_DIR);
        if (firmwareRes != null) {
            firmwareRes.setCurrentVersion(deviceDomain.getFirmwareVersion());
            EventBusHelper.post(new RemoteMessage(requestCode, firmwareRes));
        }
    }

    /**
     * 组装获取请求参数
     *
     * @return
     */
    private DfuFirmwareBeanReq buildDfuRequest(Device device, DeviceDomain deviceDomain) {
        // Fills the request with app, OS and phone details and, for a non-null device, with its
        // MAC and its SID, which is also used as the name. The alias SID is replaced by the
        // standard SID. The current user is read with blockingFirst, so this blocks the calling
        // thread; in the check path that is the IntentService worker. deviceDomain must be
        // non-null whenever device is.
        DfuFirmwareBeanReq dfuFirmwareBeanReq = new DfuFirmwareBeanReq();
        //1 2 app版本号 系统版本号
        dfuFirmwareBeanReq.setAppVersion(AppUtil.getVersionNameQuiet(LibApp.getContext()));
        dfuFirmwareBeanReq.setOsVersion(OSUtil.getAndroidVersion());

        dfuFirmwareBeanReq.setPhoneModel(OSUtil.getDeviceModel());
        if (device != null) {
            String deviceSid = device.getBluetoothName();
            if (TextUtils.equals(WearGlobal.ALIAS_SID, deviceSid)) {
                deviceSid = WearGlobal.STANDARD_SID;
            }

            dfuFirmwareBeanReq.setMac(device.getMac());
            dfuFirmwareBeanReq.setDeviceSID(deviceSid);
            dfuFirmwareBeanReq.setName(deviceSid);
            String otaVersion = formatVersion(deviceDomain.getFirmwareVersion());
            // A version that formats to null or "0" leaves both otaVersion and supportSplitRule
            // unset.
            if (!TextUtils.isEmpty(otaVersion) && !TextUtils.equals("0", otaVersion)) {
                dfuFirmwareBeanReq.setOtaVersion(otaVersion);
                dfuFirmwareBeanReq.setSupportSplitRule(deviceDomain.isSupportSplitRule());
            }
        }
        UserInfoDomain domain = UserInfoDataSourceHelper.queryCurrentUser().blockingFirst();
        if (domain != null) {
            // Age is the current year minus the stored birth year, and gender 0 maps to 1 while
            // any other value maps to 2.
            dfuFirmwareBeanReq.setAge(DateUtil.getYear() - domain.getYear());
            dfuFirmwareBeanReq.setSex(domain.getGender() == 0 ? 1 : 2);
        }
        return dfuFirmwareBeanReq;
    }

    /**
     * Uses the package name as the channel ID. sound=true picks high importance, yet the channel
     * has sound, lights and vibration turned off, while false picks IMPORTANCE_NONE. The builder
     * is created once and reused. The content intent uses FLAG_IMMUTABLE from Android S onward and
     * FLAG_CANCEL_CURRENT before that. The built notification is both posted and passed to
     * startForeground under the same ID.
     */
    public Notification createForegroundNotification(boolean sound) {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = sound ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_NONE;
            NotificationChannel channel = new NotificationChannel(
                    getPackageName(),
                    getString(R.string.link_app_name),
                    importance);
            channel.setSound(null, null);
            channel.setShowBadge(false);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            notificationManager.createNotificationChannel(channel);
            if (notificationBuilder == null) {
                notificationBuilder = new Notification.Builder(this, getPackageName());
            }
            notificationBuilder.setChannelId(getPackageName());
        } else if (notificationBuilder == null) {
            notificationBuilder = new Notification.Builder(this);
        }
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setShowWhen(true);
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setSmallIcon(R.mipmap.ic_logo);
        notificationBuilder.setOngoing(false);
        Intent notificationIntent = new Intent();
        notificationIntent.setAction("com.lanmenix.link.ota.ACTION_START_OTA");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        Notification notification = notificationBuilder.build();

        notification.extras.clear();
        notificationManager.notify(notificationId, notification);

        startForeground(notificationId, notification);
        return notification;
    }

    /**
     * Picks the text for a message code, adding the percentage for 501 and 517, and sets a title
     * containing the device's Bluetooth name. Posting is debounced: each call cancels the pending
     * runnable and reschedules it 100 ms later, so a burst of progress updates shows only the last
     * one. createForegroundNotification must have run first so that notificationBuilder exists.
     */
    public void updateNotification(Device device, Context context,
                                   int messageType,
                                   int progress) {
        String contentText = "";
        switch (messageType) {
            case 501:
                contentText = context.getResources().getString(R.string.link_downing) + ": " + progress + "%";
                break;
            case 503:
                contentText = context.getResources().
                        getString(R.string.realme_common_download_complete_upgratd);
                break;
            case 517:
                contentText = context.getResources().
                        getString(R.string.realme_camera_hardware_update) + ": " + progress + "%";
                break;
            case 518:
                contentText = context.getResources().
                        getString(R.string.realme_common_ota_update_failed);
                break;
            case 516:
                contentText = context.getResources().
                        getString(R.string.realme_common_ota_update_successed);
                break;
            case 502:
                contentText = context.getResources().
                        getString(R.string.realme_common_loading_network_error);
                break;
            default:
                notificationManager.cancel(1);
                break;
        }
        notificationBuilder.setContentTitle(getResources().
                getString(R.string.realme_firmware_upgrade, device.bluetoothName));
        notificationBuilder.setContentText(contentText);
        notificationBuilder.setSmallIcon(R.mipmap.ic_logo);
        LogUtil.saveVerbose("send notification text " + contentText);
        handler.removeCallbacks(notifyRunnable);
        handler.postDelayed(notifyRunnable, 100);
    }

    /**
     * Builds from the shared builder when it runs, so it shows whatever title and text were set
     * last. It posts nothing unless createForegroundNotification has set notificationManager.
     */
    Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            if (notificationManager != null) {
                Notification notification = notificationBuilder.build();
                LogUtil.saveVerbose("do notification notify " + notification);
                notificationManager.notify("ota", 1, notification);
            }
        }
    };

    /**
     * 获取版本号数值   N000000777   解析后 777
     *
     * @param otaVersion
     * @return
     */
    private String formatVersion(String otaVersion) {
        // Returns null for an empty version. Dotted versions such as "1.2.3" are kept as they are,
        // and anything else is reduced to its digits.
        if (TextUtils.isEmpty(otaVersion)) {
            return null;
        }
        if (otaVersion.contains(".")) {
            return otaVersion;
        } else {
            return extractVersionNumber(otaVersion);
        }
    }

    /**
     * Strips every non-digit and parses the rest as an int, which drops leading zeros. For
     * example, "V0012a" gives "12". Input with no digits, or too many to fit in an int, fails the
     * parse and returns null.
     */
    private String extractVersionNumber(String originalString) {
        Pattern p = Pattern.compile("[^0-9]");  //去除非数字字符
        Matcher m = p.matcher(originalString);
        try {
            int fromString = Integer.parseInt(m.replaceAll("").trim());
            return String.valueOf(fromString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 用来判断是否可以ota
     *
     * @param sid
     * @param firmwareVersion
     * @return true 不允许更新  false 允许更新
     */
    private boolean isUpgradeAllowed(String sid, String firmwareVersion) {
        // Returns true only when the SID matches one of the four WearGlobal SIDs, ignoring case,
        // and the version is exactly "1". checkOtaUpdate then skips the server request.
        return (WearGlobal.LEGACY_SID.equalsIgnoreCase(sid) ||
                WearGlobal.CLASSIC_SID.equalsIgnoreCase(sid) ||
                WearGlobal.STANDARD_SID.equalsIgnoreCase(sid) ||
                WearGlobal.ALIAS_SID.equalsIgnoreCase(sid))
                && "1".equals(firmwareVersion);
    }

}
