/*
 * WorkManager worker that pushes AGPS assistance files to a GPS-capable Bluetooth device. doWork
 * decodes the device from its input JSON, requests the device capability asynchronously and
 * returns success at once, before any sync takes place. Capable devices are queued and drained one
 * by one into syncAgps. That step skips non-Bluetooth-protocol devices, a running OTA, an active
 * transfer, or a repeat within 5 seconds; otherwise it downloads the files chosen by device name
 * on a single background thread and pushes them with pushAgpsConfig when agpsReady is set.
 * forceAgps, agpsReady and lastAgpsTime are shared by the calling thread, the download callbacks
 * and the retry timer.
 */
package com.lanmenix.link.devices.agps;

import com.lanmenix.iot.common.devices.DeviceConnectStatus;
import android.content.Context;
import android.os.Looper;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.api.agps.AgpsApiHelper;
import com.lanmenix.iot.common.api.file.FileApiHelper;
import com.lanmenix.iot.common.callback.IAgpsCallBack;
import com.lanmenix.iot.common.db.data.deviceconfig.DeviceConfigDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.NotificationMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.AgpsBean;
import com.lanmenix.iot.common.model.AgpsUpdateConfig;
import com.lanmenix.iot.common.model.DeviceTranseState;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.ota.OtaStatus;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.link.devices.BluetoothDeviceManager;
import com.lanmenix.link.devices.ota.DeviceOtaActivity;

import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

public class AgpsBackupWorker extends Worker {

    private Context context;

    /**
     * Decides whether the downloaded files are pushed. It is reset to forceAgps at the start of
     * each download round and set to true whenever a file is freshly downloaded.
     */
    private boolean agpsReady = false;
    /**
     * Taken from the device's flag in checkAndSync, or set to true by the cancel retry.
     */
    private boolean forceAgps = false;
    /**
     * Start time of the last sync that passed the checks; it throttles syncs to one per 5000 ms.
     */
    private long lastAgpsTime = 0;
    // 队列用于存储待处理的设备，确保数据处理的有序性
    private Queue<BleDevice> pendingDevices = new ArrayDeque<>();

    public AgpsBackupWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;

    }

    @Override
    public Result doWork() {
        LogUtil.d("AgpsBackupWorker  " + AppUtil.getProcessNameByPid(context, android.os.Process.myPid()), LogPath.WORKER);
        // The key matches the one written by AgpsSyncImpl; whatever its class tag, the device is
        // read back as a BleDevice.
        String json = getInputData().getString("OBJECT2");
        BleDevice device = GsonUtil.fromJson(json, BleDevice.class);
        // 异步获取设备能力
        BluetoothDeviceManager.getInstance(context).getDeviceCapability(device, false,
                deviceCapability -> enqueueGpsDevice(device, deviceCapability));
        // Success is reported before the capability callback runs, so WorkManager treats the work
        // as finished whatever happens in the sync afterwards.
        return Result.success();


    }

    /**
     * A null capability or one without GPS support drops the device. Otherwise the capability is
     * attached and the device is queued once, with duplicates detected through BleDevice equality.
     */
    private void enqueueGpsDevice(BleDevice device, DeviceCapability deviceCapability) {
        if (deviceCapability == null || !deviceCapability.isGpsSupported) {
            // 不支持GPS功能，直接过滤掉
            LogUtil.d("not gps support device", LogPath.AGPS);
            return;
        }
        device.setmDeviceCapability(deviceCapability);
        synchronized (pendingDevices) {
            if (!pendingDevices.contains(device)) {
                pendingDevices.add(device);
            }
        }
        // The queue is drained on whichever thread delivered the capability.
        processPendingDevices();
    }

    // 处理待处理设备队列，同步AGPS数据
    private void processPendingDevices() {
        // Only the poll holds the lock; checkAndSync runs outside it, so enqueues from other
        // threads are not blocked during a sync.
        while (true) {
            BleDevice device;
            synchronized (pendingDevices) {
                device = pendingDevices.poll();
            }

            if (device == null) {
                break;
            }

            checkAndSync(device);
        }
    }


    private void checkAndSync(BleDevice device) {
        forceAgps = device.isFroceAgps();
        LogUtil.e("setForceAgps" + forceAgps, LogPath.AGPS);
        syncAgps(device);
    }

    public void syncAgps(BleDevice agpsDevice) {

        // An OTA counts as running when its status value is above IDLE's.
        if (!agpsDevice.getDeviceType().isBluetoothProtocol()
                || (DeviceOtaActivity.otaStatus != null && DeviceOtaActivity.otaStatus.getOtaStatus() > OtaStatus.IDLE.getOtaStatus())) {
            //非蓝牙协议或正在OTA升级时不同步AGPS
            return;
        }

        final BluetoothDeviceManager deviceManagerImpl = BluetoothDeviceManager.getInstance(context);
        DeviceConnectStatus deviceTranseState = BluetoothDeviceManager
                .getInstance(context)
                .getConnectStatus(agpsDevice);
        // Any sync type other than UNKWON ends the call. For example, a call 3000 ms after the
        // last start returns here, while one at 5000 ms or later continues.
        if (deviceTranseState.getSyncType() != DeviceTranseState.TransType.UNKWON.getType() ||
                (System.currentTimeMillis() - lastAgpsTime < 5000)) {
            return;
        }

        // The timestamp is taken before downloading, so the 5-second window counts from the start
        // of a sync, not its end.
        lastAgpsTime = System.currentTimeMillis();
        LogUtil.e("setAgpsFile 触发agps下载" + lastAgpsTime, LogPath.AGPS);

        // Downloads block on latches, and downloadAgpsFiles returns an empty map on the main
        // thread, so the work runs on the single background thread.
        ThreadUtil.runOnSingleThread(() -> sendAgpsUpdate(agpsDevice, deviceManagerImpl));


    }

    private void sendAgpsUpdate(BleDevice agpsDevice, BluetoothDeviceManager deviceManagerImpl) {
        final String name = agpsDevice.getName();
        // An unrecognised name gives an empty array, so nothing is downloaded and agpsReady ends
        // up equal to forceAgps.
        final String[] agpsNames = getAgpsFileNames(agpsDevice);
        Map<String, File> map = downloadAgpsFiles(agpsNames.length, agpsNames);
        AgpsUpdateConfig config = new AgpsUpdateConfig();
        config.setmAgpsFile(map);
        // Event 124 is posted after every download round, whether or not a push follows.
        EventBusHelper.post(124);
        LogUtil.e("doAgpsUpdate" + agpsReady, LogPath.AGPS);
        if (!agpsReady) {//不同步agps
            return;
        }
        // Names whose download failed are simply absent from the map; the remaining files are
        // still pushed.
        deviceManagerImpl.pushAgpsConfig(agpsDevice, config, new AgpsTransCallBackImpl(agpsDevice));
    }

    /**
     * The GNSS name is matched case-sensitively and the other names ignoring case. For example, a
     * device named with the LTO constant gets the single entry "LTO2".
     */
    private String[] getAgpsFileNames(Device iotDevice) {
        String[] agpsNames;
        String name = iotDevice.getName();
        if (WearGlobal.DEVICE_NAME_GNSS.equals(name)) {
            agpsNames = new String[]{"GPS", "GLONASS", "BEI_DOU"};
        } else if (WearGlobal.DEVICE_NAME_UBLOX.equalsIgnoreCase(name) || WearGlobal.DEVICE_NAME_UBLOX_2.equalsIgnoreCase(name)) {
            agpsNames = new String[]{"UBLOX_ONLINE", "UBLOX_OFFLINE"};
        } else if (WearGlobal.DEVICE_NAME_LTO.equalsIgnoreCase(name)) {
            agpsNames = new String[]{"LTO2"};
        } else {
            agpsNames = new String[0];
        }
        return agpsNames;
    }

    /**
     * Files are fetched one at a time, from the last name back to the first. For
     * ["GPS","GLONASS","BEI_DOU"] the order is BEI_DOU, GLONASS, GPS. The returned map holds each
     * file that is ready, keyed by name.
     */
    public Map<String, File> downloadAgpsFiles(int size, String[] agpsNames) {
        // Called on the main thread, the method returns an empty map instead of blocking the UI on
        // the latches.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            return new HashMap<String, File>();
        }

        CountDownLatch temp = new CountDownLatch(size);

        String dirPath = FileUtil.getAgpsDir("").getAbsolutePath();

        Map<String, File> mapFile = new HashMap<>();

        // Each round starts from the forced state; only a fresh download below can raise it.
        agpsReady = forceAgps;

        while (temp.getCount() > 0) {
            // The per-file latch makes each request finish, succeed or fail, before the next name
            // is tried.
            CountDownLatch latch = new CountDownLatch(1);
            String fileName = agpsNames[(int) temp.getCount() - 1];
            AgpsApiHelper.INSTANCE.getAgpsResource(fileName).subscribe(new BaseObserver<AgpsBean>() {
                @Override
                public void onSuccess(AgpsBean agpsBean) {
                    LogUtil.d("agps云端返回" + agpsBean, LogPath.AGPS);
                    if (agpsBean == null) {
                        latch.countDown();
                        return;
                    }
                    String resourceUrl = agpsBean.getResourceUrl();
                    // The last server update time stored for this file name, or empty if none was
                    // saved.
                    String agpsUpdateTime = SPUtils.get("agps_updatetime_" + fileName, "");
                    String resourceUpdateTime = String.valueOf(agpsBean.getResourceUpdateTime());
                    // The local extension is taken from the URL after its last dot, and the file
                    // is stored as name.extension in the AGPS directory.
                    String type = resourceUrl.substring(resourceUrl.lastIndexOf(".") + 1);

                    File fileAgps = new File(dirPath, fileName + "." + type);

                    // Only an existing UBLOX_OFFLINE file whose stored time is under 24 hours old
                    // counts as fresh; every other file falls through to the next check.
                    boolean b = isAgpsFileStale(agpsUpdateTime, fileAgps, type);
                    if (!b) {//不需要下载agps
                        mapFile.put(fileName, fileAgps);
                        latch.countDown();
                        return;
                    } else if (agpsUpdateTime.equalsIgnoreCase(resourceUpdateTime) && fileAgps.exists()) {
                        mapFile.put(fileName, fileAgps);
                        LogUtil.d("本地存在" + fileAgps.getAbsolutePath(), LogPath.AGPS);
                        latch.countDown();
                        return;
                    } else {
                        // The old file is removed, the new one is downloaded under the file name
                        // from the URL, and on completion it is renamed to name.extension.
                        fileAgps.delete();
                        String tempName = resourceUrl.substring(resourceUrl.lastIndexOf("/") + 1);
                        FileApiHelper.INSTANCE.downloadFile(resourceUrl, dirPath, tempName)
                                .subscribe(Functions.emptyConsumer(), throwable -> {//下载错误
                                            LogUtil.saveVerbose("setAgpsFile" + throwable.getMessage());
                                            latch.countDown();
                                        },
                                        () -> {//下载成功，重命名
                                            File file = new File(dirPath + File.separator + tempName);
                                            // Even if the rename fails, the update time is still
                                            // stored and agpsReady is still set; the file is just
                                            // left out of the map.
                                            if (file.renameTo(fileAgps)) {
                                                mapFile.put(fileName, fileAgps);
                                            }
                                            LogUtil.d("setAgpsFile" + temp.getCount()
                                                    + "文件重命名" + file.getAbsolutePath(), LogPath.AGPS);
                                            SPUtils.put("agps_updatetime_" + fileName,
                                                    resourceUpdateTime);
                                            // Any successful download enables the push, even when
                                            // forceAgps was false.
                                            agpsReady = true;
                                            latch.countDown();
                                        });
                    }

                }

                @Override
                public void onFailed(int code, String message) {
                    LogUtil.saveVerbose("setAgpsFile" + message);
                    // A failed request releases the latch so the loop moves to the next name, and
                    // that name stays out of the map.
                    latch.countDown();
                }
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            temp.countDown();
        }
        try {
            // The loop has already counted temp down to zero, so this returns immediately.
            temp.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LogUtil.d("setAgpsFile:" + temp.getCount() + "mapFile:" + mapFile.size(), LogPath.AGPS);
        return mapFile;
    }

    /**
     * Returns true when the file must be downloaded again. For the UBLOX_OFFLINE file, a stored
     * time 23 hours old returns false, while 25 hours old, or a time that cannot be parsed,
     * returns true.
     */
    private boolean isAgpsFileStale(String agpsUpdateTime, File fileAgps, String type) {
        final String fileName = fileAgps.getName();
        if (!fileAgps.exists() || !fileName.equals("UBLOX_OFFLINE." + type)) {
            return true;
        }

        LogUtil.d("agps fileName" + fileName, LogPath.AGPS);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date parse = sdf.parse(agpsUpdateTime);
            //比较本地文件日期 < 当前日期 - 24小时 则强制下载
            if (System.currentTimeMillis() - parse.getTime() < 24 * 60 * 60 * 1000) {
                return false;
            }
        } catch (ParseException e) {
            LogUtil.d("agps" + e.getMessage(), LogPath.AGPS);
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Receives the transfer outcome from pushAgpsConfig. Finish and failure both check the weather
     * setting, and cancel schedules a retry.
     */
    private class AgpsTransCallBackImpl extends IAgpsCallBack.AgpsTransCallBack {

        private BleDevice device;

        public AgpsTransCallBackImpl(BleDevice device) {
            this.device = device;
        }

        /**
         * Posts notification 211 when the device's stored weather switch is 1, looked up by MAC.
         */
        private void checkWeatherSetting() {

            DeviceConfigDataSourceHelper.getByDeviceId(device.getMac())
                    .subscribe(deviceConfigDomain -> {
                        if (deviceConfigDomain.getWeatherOnOff() == 1) {
                            EventBusHelper.post(new NotificationMessage(211));
                        }
                    });
        }

        @Override
        public void onProgress(int i) {
            super.onProgress(i);
            LogUtil.d("Agps传输" + i, LogPath.AGPS);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            LogUtil.d("Agps传输成功", LogPath.AGPS);
            checkWeatherSetting();
        }

        @Override
        public void onMessage(String msg) {
            super.onMessage(msg);
            LogUtil.d("Agps传输失败:" + msg, LogPath.AGPS);
            checkWeatherSetting();
        }

        /**
         * After 10000 ms the sync is retried with forceAgps set, so that round pushes even if
         * nothing new is downloaded; syncAgps's OTA, transfer and 5-second checks still apply. The
         * daemon timer cancels itself after its single run.
         */
        @Override
        public void onCancel() {
            super.onCancel();
            final Timer timer = new Timer(true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    LogUtil.d("agps onIntercept again transfer", LogPath.AGPS);
                    forceAgps = true;
                    syncAgps(device);
                }
            }, 10000);

        }
    }
}
