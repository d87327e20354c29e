/*
 * Drives a firmware update for a watch chosen by MAC. startOta unzips the package, builds a
 * FirmwareUpdateInfo from config.json and the .res, .fw.bin and .boot.bin files, and starts the
 * transfer now or after the next login. A DeviceConnectListener watches the link: some disconnect
 * errors end the session, and others arm a 90-second timeout that a later login cancels before
 * restarting. The update info, callback, listener, retry counters and file paths are single fields
 * shared by all MACs, while otaMacs marks which MACs have a live session. Success deletes the
 * files, then reconnects the device and logs it in again.
 */
package com.lanmenix.iot.bracelet.ralvalia.manager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanmenix.iot.bracelet.ralvalia.DeviceManager;
import com.lanmenix.iot.bracelet.ralvalia.model.entity.Config;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.ZipUtils;
import com.ralvalia.ble.common.device.DeviceConnectListener;
import com.ralvalia.ble.common.model.entity.FirmwareUpdateInfo;
import com.ralvalia.ble.common.thread.MessageHandlerThread;
import com.ralvalia.ble.common.utils.FileUtil;
import com.ralvalia.ble.common.utils.MD5Util;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.handler.BleHandler;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.adapter.device.WatchDevice;
import com.ralvalia.watch.protocol.pb.error.DeviceError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OtaManager {
    private volatile static OtaManager instance;
    private static final Object lock = new Object();

    /**
     * Retries allowed for general updateFirmware failures; the fourth such failure in one session
     * ends it.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Retries for failures whose DeviceError detail code is 12, spaced 5 seconds apart. That gives
     * about 60 seconds of waiting before the thirteenth failure ends the session.
     */
    private static final int MAX_RETRY_STATE_COUNT = 12;
    private static final int MSG_OTA_TIMEOUT = 200;
    /**
     * Both counters are reset only in startOta, so every restart within one session counts toward
     * the same limit.
     */
    private int retryCount;
    private int retryStateCount;
    /**
     * The thread and the handler are created together by startTimeoutTask and torn down together
     * by stopTimeoutTask once no timeout message is pending.
     */
    private MessageHandlerThread messageThread;
    private Handler timeoutHandler;
    private FirmwareUpdateInfo updateInfo;
    private IOTACallback otaCallback;
    private DeviceConnectListener connectListener;
    /**
     * Copy-on-write list read from SDK callbacks, the UI handler and the timeout thread.
     * Membership decides whether a login, a delayed retry or stopOta acts on a MAC.
     */
    private List<String> otaMacs = new CopyOnWriteArrayList<>();
    private File firmwareFile;
    private File unzipDir;

    private OtaManager() {
    }

    public static OtaManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new OtaManager();
                }
            }
        }
        return instance;
    }

    /**
     * Order of steps: register the MAC, attach the connect listener, unzip the package beside the
     * firmware file, build the update items, then either start at once if logged in or trigger a
     * login whose onLoginSuccess starts the update. Returns false for an empty config.json, no
     * usable items, or an archive that unzips to nothing.
     */
    public boolean startOta(String mac, File firmware, IOTACallback callback) {
        // A List accepts duplicates and remove drops only one entry, so calling startOta twice for
        // a MAC leaves it listed after a single removal.
        otaMacs.add(mac);
        // The field is replaced on each call, so removeConnectListener and the success path can
        // detach only the listener from the latest startOta.
        connectListener = new DeviceConnectListener() {
            @Override
            public void onConnecting() {
                BleLogger.i("OtaManager", "onConnecting:" + mac);
            }

            @Override
            public void onLoginSuccess() {
                boolean isOtaNow = otaMacs.contains(mac);
                BleLogger.i("OtaManager", "onLoginSuccess:" + mac + " isOtaNow=" + isOtaNow);
                if (isOtaNow) {
                    stopTimeoutTask(mac);
                    startUpdate(mac);
                }
            }

            @Override
            public void onDisconnected(BleError e) {
                BleLogger.e("OtaManager", "onDisconnected:" + mac + " error=" + e);
                // Errors 47, 46 and 54 end the session at once and report -1. Any other error, or
                // a null one, arms the timeout, so a reconnect and login within 90 seconds resumes
                // the transfer.
                if (e != null && (e.getCode() == 47
                        || e.getCode() == 46
                        || e.getCode() == 54)) {
                    stopOta(mac);
                    if (otaCallback != null) {
                        otaCallback.onErrorCode(-1);
                        otaCallback = null;
                    }
                } else {
                    startTimeoutTask(mac);
                }
            }

            @Override
            public void onFailure(BleError e) {
                BleLogger.e("OtaManager", "onFailure:" + mac + " error=" + e);
                if (e != null && (e.getCode() == 47
                        || e.getCode() == 46
                        || e.getCode() == 54)) {
                    stopOta(mac);
                    if (otaCallback != null) {
                        otaCallback.onErrorCode(-1);
                        otaCallback = null;
                    }
                } else {
                    startTimeoutTask(mac);
                }
            }

        };
        DeviceManager.getInstance().getDevice(mac).addDeviceConnectListener(connectListener);

        // These are single fields, so a later startOta for another MAC replaces the callback and
        // firmware file of a session still running.
        otaCallback = callback;
        firmwareFile = firmware;
        retryCount = 0;
        retryStateCount = 0;

        String firmwareName = firmware.getName();
        // The unzip folder is the archive's name without its last extension, placed beside the
        // archive: for example, /x/watch_v2.zip unzips into /x/watch_v2. A name with no dot makes
        // lastIndexOf return -1, and substring then throws.
        String zipDirName = firmwareName.substring(0, firmwareName.lastIndexOf("."));
        unzipDir = new File(firmware.getParent(), zipDirName);
        // Removing an old folder keeps files from an earlier extraction from being picked up as
        // update items.
        if (unzipDir.exists()) {
            FileUtil.deleteDirectory(unzipDir.getAbsolutePath());
        }
        BleLogger.i("OtaManager", "startOta unzip:" + unzipDir.getAbsolutePath());
        ZipUtils.unzip(firmware.getAbsolutePath(), unzipDir.getAbsolutePath());
        File[] files = unzipDir.listFiles();
        // An archive that extracts to nothing, or a folder where listFiles returns null, takes the
        // else branch and fails with -1.
        if (files != null && files.length > 0) {
            updateInfo = new FirmwareUpdateInfo();
            List<FirmwareUpdateInfo.UpdateItem> updateItemList = new ArrayList<>();
            // listFiles has no defined order, so items follow the file system's order. Only
            // top-level entries are examined, and names that match no pattern are skipped.
            for (File file : files) {
                BleLogger.i("OtaManager", "startOta file:" + file.getAbsolutePath());
                if (file.getName().equals("config.json")) {
                    String configJson = FileUtil.readTxtFromFile(file.getAbsolutePath());
                    BleLogger.i("OtaManager", "configJson:" + configJson);
                    // An empty config.json aborts even when binaries exist. A missing config.json,
                    // or one that parses to null, only leaves the version and the full-resource
                    // flag unset.
                    if (TextUtils.isEmpty(configJson)) {
                        otaMacs.remove(mac);
                        removeConnectListener(mac);
                        if (callback != null) {
                            callback.onErrorCode(-1);
                        }
                        return false;
                    }
                    Config config = GsonUtil.fromJson(configJson, Config.class);
                    if (config != null) {
                        updateInfo.setVersion(config.getVersion());
                        updateInfo.setResFull(config.isFullRes());
                    }
                } else if (file.getName().endsWith(".res")) {
                    FirmwareUpdateInfo.UpdateItem updateItem = new FirmwareUpdateInfo.UpdateItem();
                    // Item ids by suffix: 0 for .res, 1 for .fw.bin, 2 for .boot.bin.
                    updateItem.setId(0);
                    // The length is cast to int, so it is exact only for files under 2^31 bytes.
                    updateItem.setLength((int) file.length());
                    updateItem.setLocalPath(file.getAbsolutePath());
                    updateItem.setMd5(MD5Util.getFileMD5(file));
                    updateItemList.add(updateItem);
                } else if (file.getName().endsWith(".fw.bin")) {
                    FirmwareUpdateInfo.UpdateItem updateItem = new FirmwareUpdateInfo.UpdateItem();
                    updateItem.setId(1);
                    updateItem.setLength((int) file.length());
                    updateItem.setLocalPath(file.getAbsolutePath());
                    updateItem.setMd5(MD5Util.getFileMD5(file));
                    updateItemList.add(updateItem);
                } else if (file.getName().endsWith(".boot.bin")) {
                    FirmwareUpdateInfo.UpdateItem updateItem = new FirmwareUpdateInfo.UpdateItem();
                    updateItem.setId(2);
                    updateItem.setLength((int) file.length());
                    updateItem.setLocalPath(file.getAbsolutePath());
                    updateItem.setMd5(MD5Util.getFileMD5(file));
                    updateItemList.add(updateItem);
                }
            }
            updateInfo.setUrlList(updateItemList);
            // Reached when the folder holds only config.json or files whose names match no
            // pattern.
            if (updateItemList.isEmpty()) {
                BleLogger.e("OtaManager", "startOta updateItemList is empty!");
                otaMacs.remove(mac);
                removeConnectListener(mac);
                if (callback != null) {
                    callback.onErrorCode(-1);
                }
                return false;
            }

            // A logged-in device starts at once. Otherwise a login is requested, and
            // onLoginSuccess starts the transfer because the MAC is already in otaMacs.
            if (DeviceManager.getInstance().getDevice(mac).isLogin()) {
                startUpdate(mac);
            } else {
                DeviceManager.getInstance().login(null, new String[]{mac});
            }
        } else {
            otaMacs.remove(mac);
            removeConnectListener(mac);
            if (callback != null) {
                callback.onErrorCode(-1);
            }
            return false;
        }
        return true;
    }

    /**
     * Restart point for every retry path. The SDK call is posted to the UI handler, and the
     * progress, success and failure callbacks all go to whatever otaCallback is current at that
     * moment.
     */
    private void startUpdate(String mac) {
        BleLogger.i("OtaManager", "startOta firmwareUpdateInfo:" + GsonUtil.toJson(updateInfo));
        // updateInfo is null only if no startOta has reached the step that builds it; in that case
        // the session ends with -1.
        if (updateInfo == null) {
            otaMacs.remove(mac);
            removeConnectListener(mac);
            if (otaCallback != null) {
                otaCallback.onErrorCode(-1);
                otaCallback = null;
            }
        } else {
            BleHandler.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    WatchDevice device = DeviceManager.getInstance().getDevice(mac);
                    device.updateFirmware(updateInfo, new AsyncBleCallback() {

                        @Override
                        public void onStart() {
                            BleLogger.i("OtaManager", "updateFirmware onStart");
                            if (otaCallback != null) {
                                otaCallback.onStart();
                            }
                        }

                        @Override
                        public void onProgress(float progress) {
                            if (otaCallback != null) {
                                // Progress is a fraction turned into a truncated percentage: for
                                // example, 0.457 becomes 45.
                                otaCallback.onStage((int) (progress * 100));
                            }
                        }

                        @Override
                        public void onSuccess(Object o) {
                            BleLogger.i("OtaManager", "updateFirmware onSuccess");
                            // Removing the MAC first lets removeConnectListener detach the
                            // listener if no other session remains; the explicit removal below
                            // detaches it either way.
                            otaMacs.remove(mac);
                            removeConnectListener(mac);
                            // File deletion is posted to the worker handler, so the disk work
                            // stays off the UI handler.
                            BleHandler.getWorkerHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    FileUtil.deleteFile(firmwareFile.getAbsolutePath());
                                    FileUtil.deleteDirectory(unzipDir.getAbsolutePath());
                                }
                            });
                            device.removeDeviceConnectListener(connectListener);
                            if (otaCallback != null) {
                                otaCallback.onComplete();
                                otaCallback = null;
                            }
                            // The reconnect and login run after the OTA listener and the MAC are
                            // gone, so the new login does not restart the update.
                            DeviceManager.getInstance().scheduleConnectTask(device, true);
                            DeviceManager.getInstance().login(null, new String[]{mac});
                        }

                        @Override
                        public void onFailure(BleError e) {
                            BleLogger.e("OtaManager", "updateFirmware onFailure:" + e);
                            // Detail code 12 has its own counter. onPhase(5) fires only on the
                            // first such failure, then the update is retried every 5 seconds.
                            // Failures 1 to 12 retry, and the 13th ends the session with -1.
                            if (e instanceof DeviceError && ((DeviceError) e).getDetailCode() == 12) {
                                if (retryStateCount == 0 && otaCallback != null) {
                                    otaCallback.onPhase(5);
                                }
                                retryStateCount++;
                                BleLogger.e("OtaManager", "updateFirmware retryStateCount=" + retryStateCount);
                                if (retryStateCount > MAX_RETRY_STATE_COUNT) {
                                    otaMacs.remove(mac);
                                    removeConnectListener(mac);
                                    if (otaCallback != null) {
                                        otaCallback.onErrorCode(-1);
                                        otaCallback = null;
                                    }
                                } else {
                                    BleHandler.getUiHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Checked after the delay, so a stopOta or timeout
                                            // during the wait cancels this retry.
                                            if (otaMacs.contains(mac)) {
                                                startUpdate(mac);
                                            }
                                        }
                                    }, 5 * 1000);
                                }
                                return;
                            }

                            // Other failures allow 3 retries, and the 4th failure ends the
                            // session. Each retry arms the timeout, which is cleared at once if
                            // the device is logged in. If the device is not logged in, the
                            // restart waits for onLoginSuccess.
                            retryCount++;
                            BleLogger.e("OtaManager", "updateFirmware retryCount=" + retryCount);
                            if (retryCount <= MAX_RETRY_COUNT) {
                                startTimeoutTask(mac);
                                if (DeviceManager.getInstance().getDevice(mac).isLogin()) {
                                    stopTimeoutTask(mac);
                                    startUpdate(mac);
                                }
                            } else {
                                otaMacs.remove(mac);
                                removeConnectListener(mac);
                                if (otaCallback != null) {
                                    otaCallback.onErrorCode(-1);
                                    otaCallback = null;
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Cancels the transfer only for a listed MAC. It then always clears the session, detaches the
     * listener when nothing else runs, and stops the timeout. It reports nothing to otaCallback,
     * so callers that need an error must send it themselves.
     */
    public void stopOta(String mac) {
        BleLogger.i("OtaManager", "stopOta mac:" + mac);
        if (otaMacs.contains(mac)) {
            DeviceManager.getInstance().getDevice(mac).cancelUpdateFirmware(null);
        }
        otaMacs.remove(mac);
        removeConnectListener(mac);
        stopTimeoutTask(mac);
    }

    /**
     * True from the start of startOta until the session ends by success, final failure, timeout or
     * stopOta.
     */
    public boolean isOta(String mac) {
        return otaMacs.contains(mac);
    }

    private void removeConnectListener(String mac) {
        // Detaching only when otaMacs is empty keeps the shared listener in place while any other
        // session still runs.
        if (otaMacs.isEmpty()) {
            DeviceManager.getInstance().getDevice(mac).removeDeviceConnectListener(connectListener);
        }
    }

    /**
     * Runs on the "ralvalia-ota" thread when 90 seconds pass after a disconnect without a login.
     */
    private void onOtaTimeout(String mac) {
        stopOta(mac);
        if (otaCallback != null) {
            otaCallback.onErrorCode(-1);
        }
    }

    /**
     * Synchronized, like stopTimeoutTask, so creating and tearing down the thread and handler
     * cannot interleave between callers.
     */
    private synchronized void startTimeoutTask(String mac) {
        WatchDevice device = DeviceManager.getInstance().getDevice(mac);
        if (TextUtils.isEmpty(device.getToken())) { // 已经逻辑断开连接
            return;
        }
        BleLogger.i("OtaManager", "runOtaTimeoutTask mac:" + device.getMac());
        // The thread and handler are built on demand, so no thread runs while no timeout is
        // pending.
        if (timeoutHandler == null && messageThread == null) {
            BleLogger.i("OtaManager", "runOtaTimeoutTask init connectHandler mac:" + device.getMac());
            messageThread = new MessageHandlerThread("ralvalia-ota");
            messageThread.start();
            timeoutHandler = new Handler(messageThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_OTA_TIMEOUT && msg.obj instanceof WatchDevice) {
                        final WatchDevice device = (WatchDevice) msg.obj;
                        BleLogger.i("OtaManager", "otaHandler timeout and remove:" + device.getMac());
                        onOtaTimeout(device.getMac());
                    }
                }
            };
        }
        // Messages are matched by the WatchDevice object, compared by identity. A pending message
        // is kept rather than re-armed, so the 90 seconds count from the first unanswered
        // disconnect, not the latest.
        if (timeoutHandler != null && !timeoutHandler.hasMessages(MSG_OTA_TIMEOUT, device)) {
            BleLogger.i("OtaManager", "runOtaTimeoutTask no MSG_OTA_TIMEOUT mac:" + device.getMac());
            timeoutHandler.sendMessageDelayed(timeoutHandler.obtainMessage(MSG_OTA_TIMEOUT, device),
                    90 * 1000);
        }
    }

    /**
     * An empty token returns before anything is removed, so a timeout already queued for that
     * device still fires.
     */
    private synchronized void stopTimeoutTask(String mac) {
        WatchDevice device = DeviceManager.getInstance().getDevice(mac);
        if (TextUtils.isEmpty(device.getToken())) { // 已经逻辑断开连接
            return;
        }
        BleLogger.i("OtaManager", "removeOtaTimeoutHandler mac:" + device.getMac());
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(MSG_OTA_TIMEOUT, device);
            // Once no timeout remains for any device, the thread quits, and the next
            // startTimeoutTask builds a new one.
            if (!timeoutHandler.hasMessages(MSG_OTA_TIMEOUT)) {
                timeoutHandler.removeCallbacksAndMessages(null);
                timeoutHandler = null;
                if (messageThread != null) {
                    messageThread.quitSafely();
                    messageThread = null;
                }
                BleLogger.i("OtaManager", "removeConnectHandler connectHandler=null");
            }

        }
    }
}
