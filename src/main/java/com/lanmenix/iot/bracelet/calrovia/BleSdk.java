/*
 * Wraps the LSBluetoothManager singleton in static calls that set it up, forward pairing, sync,
 * setting and query requests, and run firmware upgrades. init must run before the other calls. It
 * applies the scan and connection configs before initManager and the logger config after it, then
 * registers Bluetooth and foreground receivers. Pairing first stops whatever the manager is doing,
 * while startSync refuses to run during a sync or an upgrade. An upgrade passes through a
 * per-device pending set under its own lock, a 1500 ms timer, unpacking to find an .lsf file, and
 * a listener wrapper that cancels the upgrade once it reaches a final state.
 */
package com.lanmenix.iot.bracelet.calrovia;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.util.Consumer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calrovia.plugin.ble.LSBluetoothManager;
import com.calrovia.plugin.ble.OnPairingListener;
import com.calrovia.plugin.ble.OnSettingListener;
import com.calrovia.plugin.ble.OnSyncingListener;
import com.calrovia.plugin.ble.OnUpgradingListener;
import com.calrovia.plugin.ble.data.LSConnectState;
import com.calrovia.plugin.ble.data.LSConnectionConfig;
import com.calrovia.plugin.ble.data.LSDeviceInfo;
import com.calrovia.plugin.ble.data.LSDeviceMessage;
import com.calrovia.plugin.ble.data.LSDevicePairSetting;
import com.calrovia.plugin.ble.data.LSDeviceSyncSetting;
import com.calrovia.plugin.ble.data.LSLoggerConfig;
import com.calrovia.plugin.ble.data.LSManagerStatus;
import com.calrovia.plugin.ble.data.LSScanIntervalConfig;
import com.calrovia.plugin.ble.data.LSUpgradeState;
import com.calrovia.plugin.ble.data.other.AppStatus;
import com.calrovia.plugin.ble.data.tracker.ATExerciseNotify;
import com.calrovia.plugin.ble.data.tracker.setting.ATDataQuerySetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATExerciseNotifyConfirm;
import com.calrovia.plugin.ble.data.tracker.setting.ATGpsStatus;
import com.calrovia.plugin.ble.device.logic.control.LSPairControler;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.ZipUtils;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class BleSdk {

    /**
     * The receiver is registered with LocalBroadcastManager, so only local broadcasts carrying
     * this action reach it.
     */
    private static String foregroundAction = "com.lanmenix.iot.ACTION_FOREGROUND_CHANGE";
    private static String foregroundStatusExtra = "APP_FOREGROUND_STATUS";

    /**
     * Holds device ids whose upgrade is scheduled but whose timer task has not yet finished. The
     * timer thread removes entries, so every access locks on the set itself.
     */
    private static final Set<String> pendingUpgrades = new HashSet<>();

    private static BroadcastReceiver foregroundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            try {
                // A broadcast without the extra counts as foreground, because the default is true.
                boolean isForeground = intent.getBooleanExtra(foregroundStatusExtra, true);
                LSBluetoothManager.getInstance().appendDebugMessage("#AppStateChangedBroadcast." + isForeground);
                if (isForeground) {
                    LSBluetoothManager.getInstance().updateAppState(AppStatus.Foreground);
                }
                else {
                    LSBluetoothManager.getInstance().updateAppState(AppStatus.Background);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Calls on the singleton follow a fixed order: scan and connection configs, then initManager,
     * then the logger config and file logging, then the receivers.
     */
    public static void init(Context context) {
        //扫描间隔配置
        LSScanIntervalConfig config = new LSScanIntervalConfig(true);
        // The scan window is 30000 and the pause 3000, in whatever unit LSScanIntervalConfig uses.
        config.setScanTime(30000);
        config.setPausesTime(3000);

        //连接配置
        LSConnectionConfig connConfig = new LSConnectionConfig(0);

        LSBluetoothManager.getInstance().setManagerConfig(config);
        LSBluetoothManager.getInstance().setManagerConfig(connConfig);

        LSBluetoothManager.getInstance().initManager(context);

        //通过log配置类，控制sdk日志记录是否开启
        LSLoggerConfig loggerConfig = new LSLoggerConfig();
        loggerConfig.setEnable(LibApp.isDebug);
        LSBluetoothManager.getInstance().setManagerConfig(loggerConfig);
        // The log directory is created when missing, before file logging is pointed at it.
        File fileDir = new File(LogPath.bleSdkDir);
        if (!fileDir.exists()){
            fileDir.mkdirs();
        }

        // File logging and debug mode are switched on only in debug builds; in other builds the
        // logger config is simply disabled.
        if (LibApp.isDebug) {
            LSBluetoothManager.getInstance().enableFileLogging(true, LogPath.bleSdkDir,
                    LSBluetoothManager.getInstance().getVersion());
            LSBluetoothManager.getInstance().openDebugMode("CalroviaBluetooth");
        }
        //注册蓝牙状态广播
        LSBluetoothManager.getInstance().registerBluetoothReceiver(context);
        registerForegroundReceiver(context);
    }

    public static void pushSyncSetting(String mac, LSDeviceSyncSetting syncSetting, OnSettingListener listener) {
        LSBluetoothManager.getInstance().pushSyncSetting(mac, syncSetting, listener);
    }

    /**
     * A null context does nothing. Registration errors are printed, not thrown, so init carries
     * on.
     */
    public static void registerForegroundReceiver(Context context) {
        if (context == null) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(foregroundAction);
            LocalBroadcastManager.getInstance(context).registerReceiver(foregroundReceiver, intentFilter);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pushDeviceMessage(String mac, LSDeviceMessage msgData, OnSettingListener listener) {
        LSBluetoothManager.getInstance().pushDeviceMessage(mac, msgData, listener);
    }

    /**
     * A device named 1014B, in any letter case, gets delayed disconnect. device and its MAC must
     * be non-null.
     */
    public static boolean addDevice(LSDeviceInfo device) {
        //添加设备
        if (device.getDeviceName() != null
                && device.getDeviceName().equalsIgnoreCase("1014B")) {
            device.setDelayDisconnect(true);
        }
        // The state lookup uses the MAC with its colons removed, so "AA:BB:CC" becomes "AABBCC". A
        // device already Connecting reports success without being added again.
        if (LSBluetoothManager.getInstance().checkConnectState(device.getMacAddress().replace(":", "")) == LSConnectState.Connecting) {
            return true;
        }

        return LSBluetoothManager.getInstance().addDevice(device, true);
    }

    /**
     * Only a forget deletes the device from the manager. Either way, sync stops once no devices
     * remain, and the method always returns true.
     */
    public static boolean removeDevice(String address, boolean isForget) {
        if (isForget) {
            LSBluetoothManager.getInstance().deleteDevice(address);
        }
        //如果当前无设备，停止同步
        List<LSDeviceInfo> list = LSBluetoothManager.getInstance().getDevices();
        if (null == list || list.isEmpty()) {
            LSBluetoothManager.getInstance().stopDeviceSync();
        }
        return true;
    }

    /**
     * 设备配对
     */
    public static void pairDevice(LSDeviceInfo deviceInfo, OnPairingListener listener) {
        // Whatever the manager is busy with is stopped before pairing: a sync or search ends, and
        // a pairing or upgrade is cancelled for this device.
        LSManagerStatus status = LSBluetoothManager.getInstance().getManagerStatus();
        if (status == LSManagerStatus.Syncing) {
            LSBluetoothManager.getInstance().stopDeviceSync();
        }
        else if (status == LSManagerStatus.Scanning) {
            LSBluetoothManager.getInstance().stopSearch();
        }
        else if (status == LSManagerStatus.Pairing) {
            LSBluetoothManager.getInstance().cancelDevicePairing(deviceInfo);

        }
        else if (status == LSManagerStatus.Upgrading) {
            LSBluetoothManager.getInstance().cancelDeviceUpgrading(deviceInfo.getMacAddress());
        }
        // A leftover pair worker for this MAC is cancelled and removed, so the new pairing does
        // not start on top of it.
        if (LSPairControler.getInstance().getDevicePairWorker(deviceInfo.getMacAddress()) != null) {
            LSBluetoothManager.getInstance().cancelDevicePairing(deviceInfo);
            LSPairControler.getInstance().removePairWorker(deviceInfo.getMacAddress());
        }
        LSBluetoothManager.getInstance().pairDevice(deviceInfo, listener);
    }

    /**
     * 配对数据通知
     */
    public static int pushPairSetting(String deviceId, LSDevicePairSetting data) {
        // The manager's int result is returned unchanged.
        return LSBluetoothManager.getInstance().pushPairSetting(deviceId, data);
    }


    /**
     * 设备是否已连接
     */
    public static boolean isDeviceConnected(String address) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The result is true only when the adapter is STATE_ON and the manager reports
        // ConnectSuccess. Every call logs the address and state to the bind log.
        boolean bluetoothOpen = bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON;
        //获取当前连接状态
        LSConnectState state = LSBluetoothManager.getInstance().checkConnectState(address);
        LogUtil.debugAndSave(address + "\t" + state, LogPath.bindDir);
        return bluetoothOpen && (state == LSConnectState.ConnectSuccess);
    }

    public static boolean startSync(OnSyncingListener listener) {
        LSManagerStatus status = LSBluetoothManager.getInstance().getManagerStatus();
        LogUtil.debugAndSave("current manager status = " + status, LogPath.bindDir);
        //同步数据
        if (LSBluetoothManager.getInstance().isBluetoothAvailable() && status != LSManagerStatus.Syncing && status != LSManagerStatus.Upgrading) {
            return LSBluetoothManager.getInstance().startDeviceSync(listener);
        }
        return false;
    }

    /**
     * 是否正在升级
     */
    public static boolean isUpgrading(String address) {
        // The address is not used: the answer is the manager-wide status, so it is true while any
        // device is upgrading.
        return LSBluetoothManager.getInstance().getManagerStatus() == LSManagerStatus.Upgrading;
    }

    public static boolean cancelUpgrade(String address) {
        LSBluetoothManager.getInstance().cancelDeviceUpgrading(address);
        return true;
    }

    //开始升级
    public static boolean startUpgrade(final String deviceId, File upgradFile, final OnUpgradingListener listener) {
        LogUtil.debugAndSave("" + upgradFile.getAbsolutePath(), LogPath.dfuLogDir);
        synchronized (pendingUpgrades) {
            // The check and the add happen under one lock, so two callers cannot both schedule the
            // same id. The call is refused while any upgrade runs.
            if (isUpgrading(deviceId) || !pendingUpgrades.add(deviceId)) {
                return false;
            }
        }
        //升级
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // Any upgrade already under way for this id is cancelled before the new one
                    // starts.
                    cancelUpgrade(deviceId);
                    LxUpgradListenerWrapper lxListener = new LxUpgradListenerWrapper(deviceId, listener);
                    LogUtil.debugAndSave("startMyOta 开始升级", LogPath.dfuLogDir);
                    // Unpacking runs on the timer thread, and the consumer is called synchronously
                    // inside it.
                    unzipAndFindUpgradeFile(upgradFile, file -> upgradeWithFile(lxListener, deviceId, file));
                } finally {
                    // Whatever happens, even if unpacking throws, the id leaves the pending set
                    // and the timer is cancelled, which ends its thread. From then on only
                    // isUpgrading guards the id.
                    synchronized (pendingUpgrades) {
                        pendingUpgrades.remove(deviceId);
                    }
                    timer.cancel();
                }
            }

            // Sync is stopped before upgrading. A null or missing file is reported as
            // UpgradeFailure with value 0 through the wrapper, which also cancels the upgrade.
            private void upgradeWithFile(LxUpgradListenerWrapper lxListener, String deviceId, File file) {
                LSBluetoothManager.getInstance().stopDeviceSync();
                if (null != file && file.exists()){
                    LogUtil.debugAndSave("startMyOta 资源文件解压成功开始升级", LogPath.dfuLogDir);
                    LSBluetoothManager.getInstance().upgradeDevice(deviceId, file, lxListener);
                }else{
                    LogUtil.debugAndSave( "startMyOta 资源文件不存在或者解压失败", LogPath.dfuLogDir);
                    lxListener.onStateChanged(deviceId, LSUpgradeState.UpgradeFailure, 0);
                }
                // This cancels only this one-shot task; the timer itself is cancelled in the
                // finally block of run.
                cancel();
            }
        }, 1500);
        return true;
    }

    /**
     * 查询数据
     */
    public static void queryDeviceData(String deviceId, ATDataQuerySetting querySetting, OnSettingListener listener) {
        // The query setting is written to the sync log before the request goes out.
        LogUtil.debugAndSave("queryDeviceData :" + querySetting, LogPath.syncDir);
        LSBluetoothManager.getInstance().queryDeviceData(deviceId, querySetting, listener);
    }

    /**
     * 运动通信
     */
    public static void pushExerciseNotify(String deviceId, ATExerciseNotify notify, ATGpsStatus status,
                                          OnSettingListener listener) {
        // The exercise notice and GPS status are packed into one confirm object and sent as a sync
        // setting.
        ATExerciseNotifyConfirm notifyConfirm =
                new ATExerciseNotifyConfirm(notify, status);
        LSBluetoothManager.getInstance().pushSyncSetting(deviceId, notifyConfirm, listener);
    }

    /**
     * An .lsf file is passed straight to the consumer. Any other file is unpacked into a sibling
     * directory named after it, and the first .lsf there is passed on. Every path calls a non-null
     * consumer exactly once, with a file or with null, and only direct children of the directory
     * are searched.
     */
    private static void unzipAndFindUpgradeFile(final File upgradFile, Consumer<File> listWrapper) {
        //文件解压
        if (upgradFile.getName().endsWith(".lsf")) {
            if (listWrapper !=null){
                listWrapper.accept(upgradFile);
            }
            return;
        }
        String name = upgradFile.getName();
        // The last dot marks the extension: "/x/fw.v2.zip" unpacks into "/x/fw.v2". A name without
        // a dot makes substring throw; in startUpgrade the finally block still clears the pending
        // entry.
        String unzipDirName = name.substring(0, upgradFile.getName().lastIndexOf("."));
        LogUtil.debugCallerAndSave("unzipAndDfu--->   oat文件状态：" + upgradFile.getName() + "   文件名：" + unzipDirName, LogPath.dfuLogDir);
        File unzipDir = new File(upgradFile.getParent(), unzipDirName);
        //文件夹不存在
        if (!unzipDir.exists()) {
            unzipDir.mkdirs();
        }
        //判断是否存解压文件
        if (unzipDir.exists() && unzipDir.isDirectory()) {
            //文件夹是否存在升级文件
            File[] filelist = unzipDir.listFiles();
            // A directory that already has files counts as an earlier extraction. Its first .lsf
            // in listing order is used without unpacking again, and if it holds none the result is
            // null, still without unpacking.
            if (filelist != null && filelist.length != 0) {

                for (File file : filelist) {
                    if (file != null && file.getName().endsWith(".lsf")) {
                        LogUtil.debugCallerAndSave( "unzipAndDfu--->   解压文件已经存在，直接返回升级文件", LogPath.dfuLogDir);
                        if (listWrapper!=null){
                            listWrapper.accept(file);
                        }
                        return;
                    }
                }
                if (listWrapper!=null){
                    listWrapper.accept(null);
                }
                LogUtil.debugCallerAndSave( "unzipAndDfu--->   解压文件已经存在，没有升级文件", LogPath.dfuLogDir);
                return;
            }
            //解压升级包
            boolean unzipIsSuccess = ZipUtils.unzip(upgradFile.getAbsolutePath(), unzipDir.getAbsolutePath());
            LogUtil.debugCallerAndSave("unzipAndDfu--->   oat文件状态：" + unzipIsSuccess + "文件路径:" + upgradFile.getAbsolutePath(), LogPath.dfuLogDir);
            if (!unzipIsSuccess) {
                LogUtil.debugCallerAndSave("unzipAndDfu--->   下载的文件解压成功失败，删除下载的文件", LogPath.dfuLogDir);
                // A failed unpack deletes the downloaded package, so a later attempt cannot reuse
                // it.
                FileUtil.deleteFile(upgradFile.getAbsolutePath());
                if (listWrapper!=null){
                    listWrapper.accept(null);
                }
                return;
            }
            //解压成功，查找升级文件
            File[] files = unzipDir.listFiles();
            if (files != null && files.length != 0) {
                // The extension match is case-sensitive, so a file ending in ".LSF" is not picked.
                for (File file : files) {
                    if (file != null && file.getName().endsWith(".lsf")) {
                        LogUtil.debugCallerAndSave("unzipAndDfu--->   下载的文件解压成功，返回升级文件", LogPath.dfuLogDir);
                        if (listWrapper!=null){
                            listWrapper.accept(file);
                        }
                        return;
                    }
                }
                if (listWrapper!=null){
                    listWrapper.accept(null);
                }
                return;
            }else{
                if (listWrapper!=null){
                    listWrapper.accept(null);
                }
                LogUtil.debugCallerAndSave("unzipAndDfu--->   下载的文件解压成功，没有找到升级文件", LogPath.dfuLogDir);
                return;
            }
        }
        //文件夹不存在
        if (listWrapper!=null){
            listWrapper.accept(null);
        }
        LogUtil.debugCallerAndSave("unzipAndDfu--->   文件夹不存在直接返回失败", LogPath.dfuLogDir);
    }

    /**
     * Forwards every upgrade callback to the caller's listener, which must be non-null.
     */
    private static class LxUpgradListenerWrapper implements OnUpgradingListener {

        private OnUpgradingListener listener;
        String deviceId;

        public LxUpgradListenerWrapper(String deviceId, OnUpgradingListener l) {
            this.deviceId = deviceId;
            listener = l;
        }

        @Override
        public void onStateChanged(String s, LSUpgradeState lsUpgradeState, int i) {
            listener.onStateChanged(s, lsUpgradeState, i);
            // On success or failure the upgrade is cancelled for the stored deviceId, not for the
            // id passed in, which keeps the manager from staying in the upgrading state.
            if (lsUpgradeState == LSUpgradeState.UpgradeSuccess || lsUpgradeState == LSUpgradeState.UpgradeFailure) {
                cancelUpgrade(deviceId);
            }
        }

        @Override
        public void onProgressUpdate(String s, int i) {
            listener.onProgressUpdate(s, i);
        }
    }
}
