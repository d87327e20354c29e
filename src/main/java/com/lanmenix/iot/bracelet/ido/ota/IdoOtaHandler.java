/*
 * Runs a firmware upgrade for a bracelet through the BLE library, starting from a zip archive that
 * is unpacked on a background task. With a single image it runs one DFU pass. With a three-part
 * package it runs bootloader (step 1) and DFU (step 2) through scan-then-DFU, reconnects, and
 * sends the flash image (step 3) by common file transfer, with step weights taken from file sizes.
 * The static upgrading flag, updateStep, lastUpdateStep and the progress fields are shared by the
 * scan, DFU, transfer and connect callbacks, which pass control to each other in that order. A
 * failure records the last step run, and the next start on the same instance resumes from it.
 */
package com.lanmenix.iot.bracelet.ido.ota;

import android.text.TextUtils;

import com.lanmenix.iot.bracelet.contract.IBraceletContract;
import com.lanmenix.iot.bracelet.contract.ota.DfuConfig;
import com.lanmenix.iot.bracelet.ido.sync.SyncDataCmdProcessor;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.IOUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.iot.common.utils.ZipUtils;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.LocalDataManager;
import com.cylalia.ble.bluetooth.device.BLEDevice;
import com.cylalia.ble.callback.ConnectCallBack;
import com.cylalia.ble.callback.ScanCallBack;
import com.cylalia.ble.dfu.BleDFUConfig;
import com.cylalia.ble.dfu.BleDFUState;
import com.cylalia.ble.file.transfer.FileTransferConfig;
import com.cylalia.ble.file.transfer.IFileTransferListener;
import com.cylalia.ble.protocol.model.DevInfo;
import com.cylalia.ble.protocol.model.FlashBinInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements ScanCallBack.ICallBack so the handler itself receives scan results; startScan
 * registers it and a found device or the end of the scan rounds unregisters it.
 */
public class IdoOtaHandler implements IOtaHandler, ScanCallBack.ICallBack {

    /**
     * The zip archive handed in by the caller; every start copies its path into dfuFilePath before
     * unzipping.
     */
    File firmwareFile;
    /**
     * Holds the archive path until selectStepFile replaces it with the absolute path of the
     * current step's extracted file; startDfu, startUpgradeIfFileExists and startFileTransfer all
     * read it.
     */
    String dfuFilePath;

    /**
     * Only collectStepFiles sets this to false, and nothing sets it back, so a three-step package
     * keeps this instance in three-step mode for later starts.
     */
    private boolean simpleDfu = true;
    /**
     * Maps step number to its extracted file, filled from the starting step up to 3, so
     * computeProgress can weight each step by its file size.
     */
    Map<Integer, File> stepFiles = new HashMap<>();

    /**
     * Current step: 1 bootloader, 2 DFU, 3 flash transfer; onUpgradeFailed sets it to -1.
     */
    private int updateStep = 1;
    // 用来记录是那个步骤
    private int lastUpdateStep = -1;

    /**
     * RETRY_STATE_NO lasts until the first start, which sets UPGRADE; onUpgradeFailed sets FAILED,
     * so any later start takes the retry branch.
     */
    private static final int RETRY_STATE_NO = -1;
    private static final int RETRY_STATE_UPGRADE = 1;
    private static final int RETRY_STATE_RETRY = 2;
    private static final int RETRY_STATE_FAILED = 3;

    /**
     * Static, so it is shared by every instance: start returns early while it is true. resetState
     * sets it, and prepare, success or failure clears it.
     */
    private static boolean upgrading = false;

    private int retryState = RETRY_STATE_NO;

    /**
     * Allows the OPERATION_FAILED swap between steps 1 and 2 only once per start; resetState
     * clears it.
     */
    private boolean stepSwitched = false;

    /**
     * Its MAC, device id and Bluetooth name feed the DFU config and the scan match, and
     * onFindDevice and onConnectSuccess may overwrite them.
     */
    BleDevice device;

    /**
     * Created lazily once and reused for steps 1 and 2; every registration removes it first, so
     * the library never holds it twice.
     */
    private MyDfuStateListener dfuStateListener;
    /**
     * Caller's listener; receives the merged progress, the final success and every failure.
     */
    BleDFUState.IListener listener;

    // 解压后的文件
    File[] dfuFiles;

    /**
     * Sum of step file sizes from the starting step up, without the flash file when flashNeeded is
     * false; the divisor for each step's weight.
     */
    long totalSize;
    // 记录当前进度
    float totalProgress;
    // 最新进度，用来判别是否切换了升级步骤
    private int lastProgress = -1;

    /**
     * Prefix of a per-device preference key, joined as prefix + "_" + MAC; set to true after step
     * 1 succeeds so later runs skip the bootloader.
     */
    String bootloaderIdKey = "DFU_UPDATE_BOOTLAODER_ID";
    String bootloaderIdMacKey = "DFU_UPDATE_BOOTLAODER_ID_MAC";

    /**
     * Starts true; collectStepFiles may clear it from config.txt. It decides whether the flash
     * file counts in totalSize and whether reconnecting after step 2 already ends the upgrade.
     */
    private boolean flashNeeded = true;

    long lastProgressTime = 0L;

    /**
     * Receives the step 3 flash transfer started in startFileTransfer; the DFU listener is removed
     * before that transfer begins.
     */
    private IFileTransferListener fileTransferListener = new IFileTransferListener() {
        @Override
        public void onStart() {
            LogUtil.debugAndSave("dfuFilePath:" + dfuFilePath, LogPath.O);
            // Resetting lastProgress lets computeProgress count the first report of the new
            // transfer.
            lastProgress = -1;
            transferIdle = true;
        }

        @Override
        public void onProgress(int i) {
            LogUtil.debugAndSave("IFileTransferListener:onProgress=" + i, LogPath.O);
            lastProgressTime = System.currentTimeMillis();

            // While the raw value is below 95 the caller sees the overall value capped at 95; from
            // raw 95 on the raw value passes through. Example: raw 40 with overall 97 reports 95,
            // and raw 96 reports 96.
            int progress = computeProgress(i);
            if (i < 95) {
                if (progress >= 95) {
                    i = 95;
                } else {
                    i = progress;
                }
            }

            listener.onProgress(i);
        }

        @Override
        public void onSuccess() {
            LogUtil.debugAndSave("third onSuccess", LogPath.O);
            transferIdle = true;
            // Reports 100 before success, because the transfer's own reports may stop short of it;
            // this ends a three-step upgrade.
            if (listener != null) {
                listener.onProgress(100);
                listener.onSuccess();
            }
            lastProgress = -1;

            upgrading = false;
        }

        @Override
        public void onFailed(String s) {
            transferIdle = true;
            LogUtil.debugAndSave(s, LogPath.O);
            // Every transfer failure, whatever its message, is reported as OTHER.
            onUpgradeFailed(BleDFUState.FailReason.OTHER);
        }
    };
    boolean transferIdle = true;
    float progressBase = 0;

    public boolean connectedFlag = false;
    public boolean dfuRequested = false;

    /**
     * Only stores its arguments; nothing is scanned, unzipped or registered until start.
     */
    public IdoOtaHandler(BleDevice device, File firmwareFile, BleDFUState.IListener listener) {
        if (dfuStateListener != null) {
            BLEManager.removeDFUStateListener(dfuStateListener);
        }

        this.device = device;
        this.firmwareFile = firmwareFile;
        this.listener = listener;
    }

    @Override
    public void cancel() {
        // Stops both the file transfer and the DFU; no state is reset here. A cancel that reaches
        // MyDfuStateListener.onCanceled ends up in onUpgradeFailed with OTHER.
        BLEManager.stopTranCommonFile();
        BLEManager.cancelDFU();
    }

    @Override
    public void start() {
        if (upgrading) {
            LogUtil.debugAndSave("已经在升级模式了", LogPath.O);
            return;
        }

        // Both branches begin with zero merged progress and a fresh one-time step swap.
        resetState();

        // After onUpgradeFailed, a later call on the same instance sets the retry state and
        // unzips again, resuming from the last step that ran.
        if (retryState != RETRY_STATE_NO) {
            LogUtil.debugAndSave("**************************************重试升级************************************", LogPath.O);
            retryState = RETRY_STATE_RETRY;
            // The retry path does not copy updateStep, which is -1 after a failure;
            // collectStepFiles restarts from lastUpdateStep instead.
            dfuFilePath = firmwareFile.getPath();
            unzipInBackground();
        } else {
            retryState = RETRY_STATE_UPGRADE;
            dfuFilePath = firmwareFile.getPath();

            LogUtil.debugAndSave("**************************************开始升级************************************", LogPath.O);
            // On the first start updateStep is 1, so lastUpdateStep becomes 1 and collectStepFiles
            // starts at step 1 unless config.txt or the stored bootloader flag moves it to 2.
            if (updateStep != -1) {
                LogUtil.debugAndSave("lastUpdateStep" + lastUpdateStep, LogPath.O);
                lastUpdateStep = updateStep;
            }

            unzipInBackground();
        }
    }

    /**
     * Leaves updateStep, simpleDfu, flashNeeded and stepFiles alone; collectStepFiles sets those
     * on each start.
     */
    void resetState() {
        upgrading = true;
        stepSwitched = false;
        totalProgress = 0;
        lastProgress = -1;
    }

    /**
     * Runs on the background task. It derives the folder from the archive name, for example
     * /data/fw.zip gives /data/fw. It removes that folder, unzips again, lists the result, and
     * returns false when nothing was extracted.
     */
    private boolean prepareFiles() {
        final String zipFilePath = dfuFilePath;
        File zipFile = new File(zipFilePath);
        // A file name without a dot makes substring throw. doInBackground catches it and the
        // upgrade fails with FILE_ERROR.
        String dirName = zipFile.getName().substring(0, zipFile.getName().lastIndexOf("."));
        File dir = new File(zipFile.getParent(), dirName);

        LogUtil.debugAndSave(",dfuFilePath:" + dfuFilePath, LogPath.O);
        // 删除已有文件
        if (dir.exists() && dir.isDirectory()) {
            try {
                FileUtil.deleteDirectory(dir);
            } catch (IOException e) {
                LogUtil.debugAndSave("" + e.getMessage(), LogPath.O);
            }
        }

        // Normally the folder is gone after deletion and the archive is unzipped; if deletion
        // failed, its existing contents are used without unzipping.
        if (dir.exists() && dir.isDirectory()) {
            dfuFiles = dir.listFiles();
        } else {
            LogUtil.debugAndSave("解压文件..." + dfuFilePath, LogPath.O);
            ZipUtils.unzip(zipFile.getAbsolutePath(), dir.getAbsolutePath());
        }
        dfuFiles = dir.listFiles();
        // listFiles returns null when the folder does not exist, for instance after a failed
        // unzip, and both cases end in FILE_ERROR.
        if (dfuFiles == null || dfuFiles.length == 0) {
            LogUtil.debugAndSave(dir.getAbsolutePath() + " is empty dir", LogPath.O);
            return false;
        } else {
            // 支持两种升级方式 区分普通流程和单文件
            collectStepFiles();

            LogUtil.debugAndSave("isSimpleDfu：" + simpleDfu + (simpleDfu ? "普通升级模式" : "三合一固件升级模式"), LogPath.O);
            return true;
        }
    }

    /**
     * 开始升级任务
     *
     * @param dfuFile
     */
    private void startDfu(String dfuFile) {
        // Builds the DFU request from the device MAC, its numeric device id and the given file
        // path.
        LogUtil.debugAndSave("realUpdate" + dfuFile, LogPath.O);
        BleDFUConfig bleDfuConfig = new BleDFUConfig();
        bleDfuConfig.setMacAddress(device.getMac());
        bleDfuConfig.setDeviceId(String.valueOf(device.getmDeviceId()));
        bleDfuConfig.setFilePath(dfuFile);

        if (dfuStateListener == null) {
            dfuStateListener = new MyDfuStateListener();
        }
        LogUtil.debugAndSave("realUpdate" + dfuStateListener.hashCode(), LogPath.O);

        // Scanning and data sync are stopped before DFU begins.
        stopDeviceSync();
        // Removing before adding keeps a single registration when steps 1 and 2 both start DFU.
        BLEManager.removeDFUStateListener(dfuStateListener);
        BLEManager.addDFUStateListener(dfuStateListener);
        BLEManager.startDFU(bleDfuConfig);
    }

    private void stopDeviceSync() {
        // 停止扫描和数据同步
        BLEManager.stopScanDevices();
        // When the Bluetooth name equals WearGlobal.idoWatchSecondary only scanning is stopped,
        // and the three data syncs are left running.
        if (!device.getBluetoothName().equals(WearGlobal.idoWatchSecondary)) {
            BLEManager.stopSyncActivityData();
            BLEManager.stopSyncConfigInfo();
            BLEManager.stopSyncHealthData();
        }
    }

    /**
     * One instance serves both DFU steps, and its flags are never reset, so onPrepare reaches the
     * caller only once per handler.
     */
    private class MyDfuStateListener implements BleDFUState.IListener {
        private boolean firstProgress = true;

        public MyDfuStateListener() {
        }

        private boolean prepared = false;

        @Override
        public void onPrepare() {
            LogUtil.debugAndSave("onPrepare:", LogPath.O);
            lastProgress = -1;
            if (prepared) {
                return;
            }

            prepared = true;
            transferIdle = true;
            listener.onPrepare();
            // From here start on any instance no longer returns early.
            upgrading = false;
        }

        @Override
        public void onDeviceInDFUMode() {
            LogUtil.debugAndSave("onDeviceInDFUMode:", LogPath.O);
        }

        @Override
        public void onProgress(int i) {
            if (i >= 1) {
                if (firstProgress) {
                    firstProgress = false;
                }
            }
            // Values above 100 after merging are reported as 99; DFU success itself sends no final
            // 100.
            i = computeProgress(i);
            LogUtil.debugAndSave("onProgress:" + i, LogPath.O);
            if (i > 100) {
                i = 99;
            }

            listener.onProgress(i);
        }

        @Override
        public void onSuccess() {
            LogUtil.debugAndSave("onSuccess" + totalProgress, LogPath.O);
            transferIdle = true;
            lastProgress = -1;
            upgrading = false;
            // In three-step mode, success moves to the next step instead of ending the upgrade.
            if (!simpleDfu) {
                LogUtil.debugAndSave("onSuccess....updateStep:" + updateStep, LogPath.O);
                // Records per MAC that the bootloader is done, so collectStepFiles starts later
                // runs at step 2.
                if (updateStep == 1) {
                    SPUtils.put(bootloaderIdKey + "_" + device.getMac(), true);
                }

                if (updateStep >= 3) {
                    return;
                } else {
                    // 继续下一步
                    updateStep++;
                    // After step 1 this runs step 2, which scans again and starts DFU. After step
                    // 2 the value is 3, and step 3 waits for the reconnect handled by
                    // connectCallBack.
                    if (updateStep <= 2) {
                        runCurrentStep();
                    } else {
                        LogUtil.debugAndSave("DFU升级成功，，等待自动连接成功....updateStep:" + updateStep, LogPath.O);

                        // Unregistering first avoids a duplicate callback when this path runs more
                        // than once.
                        BLEManager.unregisterConnectCallBack(connectCallBack);
                        BLEManager.registerConnectCallBack(connectCallBack);
                        // Writes the stored version string into DevInfo before reconnecting.
                        updateDevInfoVersion();
                        //如果已经绑定再升级就自动连接
                        if (BLEManager.isBind()) {
                            LogUtil.debugAndSave("autoConnect" + device.getMac(), LogPath.O);
                            BLEManager.autoConnect(device.getMac());
                        } else {
                            LogUtil.debugAndSave("scanAndConnect" + device.getMac(), LogPath.O);
                            BLEManager.scanAndConnect(device.getMac());
                        }

                        if (dfuStateListener != null) {
                            BLEManager.removeDFUStateListener(dfuStateListener);
                        }
                    }
                }
            } else {
                // Single-image mode ends here with success and no final 100.
                if (dfuStateListener != null) {
                    BLEManager.removeDFUStateListener(dfuStateListener);
                }
                listener.onSuccess();
            }
        }

        @Override
        public void onSuccessAndNeedToPromptUser() {
            // Handled exactly like a plain success.
            onSuccess();
        }

        @Override
        public void onFailed(final BleDFUState.FailReason failReason) {
            transferIdle = true;
            LogUtil.debugAndSave(failReason.name(), LogPath.O);
            if (!simpleDfu) {
                // Example: step 1 fails with OPERATION_FAILED, so step 2 runs instead. A second
                // OPERATION_FAILED in the same start, or any other reason, ends in
                // onUpgradeFailed.
                if (failReason == BleDFUState.FailReason.OPERATION_FAILED && !stepSwitched) {
                    stepSwitched = true;
                    LogUtil.debugAndSave("BleDFUState.FailReason.OPERATION_FAILED,updateStep:" + updateStep, LogPath.O);
                    // 切换步骤重试
                    if (updateStep == 1) {
                        updateStep = 2;
                    } else if (updateStep == 2) {
                        updateStep = 1;
                    }

                    LogUtil.debugAndSave("retry ,updateStep:" + updateStep, LogPath.O);

                    runCurrentStep();
                } else {
                    LogUtil.debugAndSave(failReason.name(), LogPath.O);
                    onUpgradeFailed(failReason);
                }
            } else {
                onUpgradeFailed(failReason);
            }
        }

        @Override
        public void onCanceled() {
            LogUtil.debugAndSave("onCanceled", LogPath.O);
            onUpgradeFailed(BleDFUState.FailReason.OTHER);
        }

        @Override
        public void onRetry(int i) {
            LogUtil.debugAndSave("onRetry:" + i, LogPath.O);
        }
    }

    /**
     * Reads config.txt, when present, to decide whether flash is needed and whether to skip the
     * bootloader, then fills stepFiles and totalSize from the starting step to 3.
     */
    void collectStepFiles() {
        totalSize = 0;
        stepFiles.clear();

        for (File file : dfuFiles) {
            FlashBinInfo flashBinInfo = null;
            if (file.getName().equals("config.txt")) {
                FileInputStream inputStream = null;
                try {
                    simpleDfu = false;  //获取到config.txt后，则一定是三合一固件
                    inputStream = new FileInputStream(file);
                    String parseConfig = IOUtil.readString(inputStream);

                    // Only the bootloader and flash fields of the parsed config are used below.
                    DfuConfig tempConfig = GsonUtil.fromJson(parseConfig, DfuConfig.class);

                    LogUtil.debugAndSave("parseConfig" + parseConfig, LogPath.O);
                    LogUtil.debugAndSave("tempConfig" + tempConfig, LogPath.O);
                    if (tempConfig != null) {
                        LogUtil.debugAndSave("tempConfig.bootloader:" + tempConfig.bootloader + ",dfuDeviceDomain.getDeviceId():" + device.getmDeviceId(), LogPath.O);
                        // 根据版本判定是当前是本地的还是上次失败的
                        String flashInfoJson = SPUtils.get("flash_bin_info_" + device.getMac(), "");
                        if (!TextUtils.isEmpty(flashInfoJson)) {
                            try {
                                flashBinInfo = GsonUtil.fromJson(flashInfoJson, FlashBinInfo.class);
                            } catch (Exception e) {
                            }
                        }
                        LogUtil.debugAndSave("flashBinInfo" + flashBinInfo, LogPath.O);

                        // With no stored info, or a nonzero config flash matching a stored version
                        // whose status is 0, flash is skipped. A matching version with nonzero
                        // status requires flash, and the break skips the bootloader check.
                        // Otherwise flashNeeded keeps its previous value.
                        if (flashBinInfo == null || (tempConfig.flash != 0 && flashBinInfo.status == 0 && flashBinInfo.version == tempConfig.flash)) {
                            flashNeeded = false;
                            LogUtil.debugAndSave("不需要升级flash", LogPath.O);
                        } else if (flashBinInfo != null && flashBinInfo.status != 0 && flashBinInfo.version == tempConfig.flash) {
                            flashNeeded = true;
                            break;
                        }

                        // Only when config bootloader is greater than the device id is step 1
                        // kept. Example: bootloader 3 against id 3 sets lastUpdateStep to 2.
                        LogUtil.debugAndSave("tempConfig" + tempConfig.bootloader + device.getmDeviceId(), LogPath.O);

                        // bootloader 版本大于现在的固件bootloader版本,则不用更新bootloader
                        if (tempConfig.bootloader > device.getmDeviceId()) {
                        } else {
                            // 跳过bootloader步骤，从DFU步骤开始
                            lastUpdateStep = 2;
                            // Leaves the file loop, since only config.txt is read here.
                            break;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.debugAndSave("parshConfig" + e.getMessage(), LogPath.O);
                } finally {
                    IOUtil.closeQuietly(inputStream);
                }
            }
        }

        // bootloader 已升级过，则跳过bootloader升级
        final Boolean configBootloader = SPUtils.get(bootloaderIdKey + "_" + device.getMac(), false);
        // The stored flag overrides config.txt and also forces the start at step 2.
        if (configBootloader) {
            lastUpdateStep = 2;
        }

        // 文件数不少于3个则视为三合一固件升级
        if (simpleDfu && dfuFiles.length >= 3) {
            // Three or more extracted files count as a three-step package even without config.txt.
            simpleDfu = false;
        }

        if (simpleDfu) {
            return;
        }

        if (lastUpdateStep != -1) {
            updateStep = lastUpdateStep;
        }
        // For each step from the start to 3 the first matching file is taken. Example: starting at
        // 2 with bootloader.bin, fw_DFU.zip and flash_ota.z gives steps 2 and 3, and totalSize
        // counts the flash file only if flashNeeded.
        for (int i = updateStep; i <= 3; i++) {
            for (File file : dfuFiles) {
                int type = classifyFileStep(file);
                if (type == i) {
                    stepFiles.put(type, file);
                    if (type != 3 || flashNeeded) {
                        totalSize += FileUtil.sizeOf(file);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Name checks run in order, so a name containing both "bootloader" and "DFU" is step 1; -1
     * files never match a step from 1 to 3.
     */
    private int classifyFileStep(File file) {
        // 根据文件名判断升级步骤，-1 表示无法归类
        if (file.getName().contains("bootloader") || file.getName().contains("bootloader".toUpperCase())) {
            return 1;
        } else if (file.getName().contains("DFU") || file.getName().contains("DFU".toLowerCase())) {
            return 2;
        } else if (file.getName().contains("flash_ota.z")) {
            return 3;
        } else {
            return -1;
        }
    }

    /**
     * If no file matches the current step, dfuFilePath keeps its previous value.
     */
    void selectStepFile() {
        for (File file : dfuFiles) {
            if (updateStep == 1) {
                if (file.getName().contains("bootloader") || file.getName().contains("bootloader".toUpperCase())) {
                    dfuFilePath = file.getAbsolutePath();
                    LogUtil.debugAndSave("升级步骤第一步bootloader升级，dfuFilePath:" + dfuFilePath, LogPath.O);
                    return;
                }
            } else if (updateStep == 2) {
                if (file.getName().contains("DFU") || file.getName().contains("DFU".toLowerCase())) {
                    long l = TimeUtil.stopStopwatch() / 1000;
                    // The stopwatch value is shown as minutes and seconds, for example 135 s logs
                    // 2min15s.
                    LogUtil.debugAndSave("升级bootloader耗时:" + (l / 60) + "min" + (l % 60) + "s", LogPath.O);
                    dfuFilePath = file.getAbsolutePath();
                    LogUtil.debugAndSave("升级步骤第二步DFU升级，dfuFilePath:" + dfuFilePath, LogPath.O);
                    return;
                }
            } else if (updateStep == 3) {
                // Step 3 needs the exact name, and there is no return, so the loop goes on through
                // the remaining files.
                if (file.getName().equals("flash_ota.z")) {
                    long l = TimeUtil.stopStopwatch() / 1000;
                    LogUtil.debugAndSave("升级dfu耗时:" + (l / 60) + "min" + (l % 60) + "s", LogPath.O);
                    dfuFilePath = file.getAbsolutePath();
                    LogUtil.debugAndSave("升级步骤第三步flash升级，dfuFilePath:" + dfuFilePath, LogPath.O);
                }
            } else {
                LogUtil.debugAndSave("升级步骤error,找不到文件" + dfuFilePath, LogPath.O);
            }
        }
    }

    /**
     * Steps 1 and 2 scan for the device before DFU. Step 3 removes the DFU listener so only the
     * file transfer listener reports.
     */
    private void runCurrentStep() {
        selectStepFile();
        LogUtil.debugAndSave("升级步骤:updateStep:" + updateStep + ",dfuFilePath:" + dfuFilePath, LogPath.O);
        // The step recorded here is where a retry resumes after onUpgradeFailed.
        lastUpdateStep = updateStep;
        if (lastUpdateStep <= 2) {
            startScan();
        } else {
            if (dfuStateListener != null) {
                BLEManager.removeDFUStateListener(dfuStateListener);
            }

            startFileTransfer();
        }
    }

    boolean deviceFound = false;
    private int scanCount = 0;

    /**
     * scanCount starts at 1 and onScanFinished adds one per round, so two rounds run before the
     * upgrade goes ahead without a match.
     */
    private void startScan() {
        deviceFound = false;
        scanCount = 1;
        LogUtil.debugAndSave("开始扫描,updateStep:" + updateStep, LogPath.O);
        BLEManager.registerScanCallBack(this);
        BLEManager.startScanDevices();
    }

    @Override
    public void onStart() {
        LogUtil.debugAndSave("onStart", LogPath.O);
    }

    @Override
    public void onFindDevice(BLEDevice bleDevice) {
        LogUtil.debugAndSave("onFindDevice", LogPath.O);
        // Scanning stops once the device whose address matches is found.
        if (bleDevice.mDeviceAddress.equals(device.getMac())) {
            // Stopping the scan and unregistering first keeps later scan results from starting DFU
            // a second time.
            BLEManager.stopScanDevices();
            deviceFound = true;
            LogUtil.debugAndSave("扫描到设备....mDeviceId:" + bleDevice.mDeviceId + ",updateStep:" + updateStep, LogPath.O);
            BLEManager.unregisterScanCallBack(this);
            // The scanned id replaces the stored one unless they are equal and not positive; for
            // example 0 against 0 is kept.
            if (bleDevice.mDeviceId != device.getmDeviceId() || bleDevice.mDeviceId > 0) {
                device.setmDeviceId(bleDevice.mDeviceId);
            }
            startUpgradeIfFileExists();
        }
    }

    @Override
    public void onScanFinished() {
        LogUtil.debugAndSave("onScanFinished" + deviceFound + scanCount, LogPath.O);
        scanCount++;
        if (deviceFound) {
            LogUtil.debugAndSave("扫描到设备....停止扫描", LogPath.O);
        } else {
            if (scanCount >= 3) {
                BLEManager.unregisterScanCallBack(this);
                LogUtil.debugAndSave("3次未扫描到设备....开始升级:" + scanCount + ",updateStep:" + updateStep, LogPath.O);
                // The upgrade goes ahead by MAC even though the device was not seen.
                startUpgradeIfFileExists();
            } else {
                LogUtil.debugAndSave("未扫描到设备....继续扫描:" + scanCount + ",updateStep:" + updateStep, LogPath.O);
                BLEManager.startScanDevices();
            }
        }
    }

    /**
     * Starts DFU with whatever dfuFilePath holds after selectStepFile.
     */
    private void startDirectDfu() {
        LogUtil.debugAndSave("oneAndTwoUpdate", LogPath.O);
        startDfu(dfuFilePath);
    }

    /**
     * In three-step mode the raw value only decides whether to count. Each report at or above the
     * last one adds one hundredth of the step's weight to totalProgress, and a lower report
     * returns the total unchanged.
     */
    private int computeProgress(int i) {
        if (simpleDfu) {
            return i;
        }

        float res;

        if (lastProgress > i) {
            res = totalProgress;
        } else {
            lastProgress = i;
            float progress = 0f;

            int percent = 0;
            if (stepFiles.get(updateStep) != null) {
                try {
                    long size = FileUtil.sizeOf(stepFiles.get(updateStep));
                    // Integer weight of the step: a 400-byte file out of 1000 gives 40, so each
                    // counted report adds 0.4. A zero totalSize throws, the catch leaves the
                    // weight at 0, and nothing is added.
                    percent = (int) (100 * size / totalSize);
                    LogUtil.debugAndSave("size:" + size + ",:maxProgress." + percent + ",totalSize:" + totalSize, LogPath.O);
                } catch (Exception e) {
                }
            }

            float ratio = 0.01f;

            progress = percent * ratio;
            totalProgress += progress;

            LogUtil.debugAndSave("updateStep:" + updateStep + ",i:" + i + ",ratio:" + ratio + ",progress:" + progress + ",totalProgress:" + totalProgress, LogPath.O);
            res = totalProgress;
        }

        // Rounds half up: a total of 4.5 reports 5.
        return (int) (res + 0.5);
    }

    /**
     * Ends the run: clears the static flag, marks the step -1, detaches the DFU listener and sets
     * FAILED, so the next start takes the retry branch.
     */
    private void onUpgradeFailed(BleDFUState.FailReason failReason) {
        upgrading = false;

        updateStep = -1;
        lastProgress = -1;

        retryState = RETRY_STATE_FAILED;
        if (dfuStateListener != null) {
            BLEManager.removeDFUStateListener(dfuStateListener);
        }

        LogUtil.debugAndSave("**************************************升级失败************************************", LogPath.O);
        LogUtil.debugAndSave(failReason.name(), LogPath.O);

        listener.onFailed(failReason);
    }

    /**
     * Registered after step 2 succeeds and decides, once the device reconnects, whether step 3 is
     * needed.
     */
    private ConnectCallBack.ICallBack connectCallBack = new ConnectCallBack.ICallBack() {

        @Override
        public void onConnectStart() {
            LogUtil.debugAndSave("onConnectStart", LogPath.O);
        }

        @Override
        public void onConnecting() {
            LogUtil.debugAndSave("onConnecting", LogPath.O);
        }

        @Override
        public void onRetry(int retryCount) {
            LogUtil.debugAndSave("onRetry", LogPath.O);
        }

        @Override
        public void onConnectSuccess(String macAddress) {
            LogUtil.debugAndSave(device + "\t" + "updateStep:" + updateStep, LogPath.O);
            BLEManager.unregisterConnectCallBack(this);

            // 设备名称和地址有变化的处理
            BLEDevice lastConnectedDeviceInfo = LocalDataManager.getLastConnectedDeviceInfo();
            // When the last connected address differs from the stored MAC and the stored name
            // contains '-', name, address and id are taken from the last connected device.
            if (lastConnectedDeviceInfo != null) {
                if (!TextUtils.equals(lastConnectedDeviceInfo.mDeviceAddress, device.getMac())) {
                    if (device.getBluetoothName().contains("-")) {
                        device.setBluetoothName(lastConnectedDeviceInfo.mDeviceName);
                        device.setMac(lastConnectedDeviceInfo.mDeviceAddress);
                        device.setDeviceId(String.valueOf(lastConnectedDeviceInfo.mDeviceId));
                    }
                }
            }

            // At step 3 a new timer waits 10 seconds before fetching flash info, whose callback
            // decides the outcome.
            if (updateStep == 3) {
                // 升级完同步一下版本
                new java.util.Timer().schedule(
                        new java.util.TimerTask() {
                            @Override
                            public void run() {
                                SyncDataCmdProcessor.getInstance().fetchFlashBinInfo(device, new IBraceletContract.IDeviceInfoCallback() {
                                    @Override
                                    public void onDeviceInfoFetch(DeviceInfo deviceInfo) {
                                        String flashBinInfoJson = SPUtils.get("flash_bin_info_" + device.getMac(), "");
                                        LogUtil.debugAndSave("curFlashInfo:" + flashBinInfoJson, LogPath.O);
                                        FlashBinInfo flashBinInfo = GsonUtil.fromJson(flashBinInfoJson, FlashBinInfo.class);

                                        // flash 无需升级则直接成功
                                        if (flashBinInfo != null && flashBinInfo.status == 0 && !flashNeeded) {
                                            // Success without transfer needs stored status 0 and
                                            // flashNeeded false; otherwise runCurrentStep sends
                                            // the flash file.
                                            LogUtil.debugAndSave("flash不需要升级...", LogPath.O);
                                            if (listener != null) {
                                                listener.onSuccess();
                                            }
                                        } else {
                                            runCurrentStep();
                                        }
                                    }
                                });

                                // Runs right after the flash info request is issued, without
                                // waiting for its callback.
                                SyncDataCmdProcessor.getInstance().fetchVersionInfo(device);
                            }
                        },
                        10000
                );
            } else {
                // At any other step value the caller is told of success at once.
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        }

        @Override
        public void onConnectFailed() {
            LogUtil.debugAndSave("onConnectFailed:" + updateStep, LogPath.O);
            // Only at step 3 is the callback dropped and the failure reported on a failed
            // connection. At earlier steps it stays registered.
            if (updateStep == 3) {
                // A failed reconnect at step 3 ends the upgrade with OTHER.
                BLEManager.unregisterConnectCallBack(this);
                onUpgradeFailed(BleDFUState.FailReason.OTHER);
            }
        }

        @Override
        public void onConnectBreak() {
            LogUtil.debugAndSave("onConnectBreak:" + updateStep, LogPath.O);
        }

        @Override
        public void onInDfuMode(BLEDevice bleDevice) {
            BLEManager.unregisterConnectCallBack(this);
            LogUtil.debugAndSave("updateStep:" + updateStep, LogPath.O);

            // A device still in DFU mode at step 3 goes back to step 2, and DFU runs again after
            // 10 seconds; stepSwitched is not cleared by this.
            if (updateStep == 3) {
                LogUtil.debugAndSave("升级完DFU后还在升级模式，继续升级DFU:" + updateStep, LogPath.O);
                updateStep = 2;
                lastProgress = -1;
                new java.util.Timer().schedule(
                        new java.util.TimerTask() {
                            @Override
                            public void run() {
                                runCurrentStep();
                            }
                        },
                        10000
                );
            }
        }

        @Override
        public void onDeviceInNotBindStatus() {
            LogUtil.debugAndSave("onDeviceInNotBindStatus", LogPath.O);
        }

        @Override
        public void onInitCompleted(String macAddress) {
            LogUtil.debugAndSave("onInitComplteed", LogPath.O);
        }
    };

    /**
     * Stops scanning and sync, then sends dfuFilePath with its bare file name as firmwareSpecName;
     * results arrive in fileTransferListener.
     */
    private void startFileTransfer() {
        stopDeviceSync();
        FileTransferConfig fileTransferConfig = new FileTransferConfig();
        fileTransferConfig.filePath = dfuFilePath;
        fileTransferConfig.iFileTransferListener = fileTransferListener;
        fileTransferConfig.firmwareSpecName = new File(dfuFilePath).getName();
        LogUtil.debugAndSave("升级步骤:updateStep:" + updateStep + ",dfuFilePath:" + dfuFilePath + "," + fileTransferConfig, LogPath.O);
        BLEManager.startTranCommonFile(fileTransferConfig);
    }

    /**
     * 在后台线程开始解压任务
     */
    private void unzipInBackground() {
        // Any exception from prepareFiles becomes false, so every unpacking problem ends in
        // FILE_ERROR.
        final AsyncTaskUtil asyncTask = new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {
            @Override
            public Object doInBackground(String... params) {
                boolean ret = false;
                try {
                    ret = prepareFiles();
                } catch (Exception e) {

                }
                return ret;
            }

            @Override
            public void onPostExecute(Object o) {
                if (o instanceof Boolean) {
                    Boolean ret = (Boolean) o;
                    if (ret) {
                        continueUpgrade();
                    } else {
                        onUpgradeFailed(BleDFUState.FailReason.FILE_ERROR);
                    }
                } else {
                    onUpgradeFailed(BleDFUState.FailReason.FILE_ERROR);
                }
            }
        });
        asyncTask.execute("");
    }

    void continueUpgrade() {
        // dfuFilePath is still the archive path here, because selectStepFile only runs in
        // three-step mode, so single-image DFU gets the archive itself.
        if (simpleDfu) {
            // 单文件升级模式
            startDfu(dfuFilePath);
        } else {
            runCurrentStep();
        }
    }

    /**
     * 升级文件存在才开始升级
     */
    private void startUpgradeIfFileExists() {
        // When the file is missing this only logs, and no DFU starts.
        File file = new File(dfuFilePath);
        if (file.exists()) {
            LogUtil.debugAndSave("升级文件存在，直接升级", LogPath.O);
            startDirectDfu();
        } else {
            LogUtil.debugAndSave("文件不存在", LogPath.O);
        }
    }

    private void updateDevInfoVersion() {
        DevInfo devInfo = LocalDataManager.getDevInfo();
        if (!DevInfo.isSupportDevVision()) {
            return;
        }
        String idoPubVer = (String) SPUtils.get("DFU_UPDATE_VERSION_" + device.getMac(), "");
        String[] versionArray = idoPubVer.split("\\.");
        // 版本格式: batch.reserved.type.version
        if (versionArray.length >= 4) {
            if (devInfo == null) {
                devInfo = new DevInfo();
            }
            devInfo.batch = NumUtil.parseIntOrZero(versionArray[0]);
            devInfo.reserved = NumUtil.parseIntOrZero(versionArray[1]);
            devInfo.type = NumUtil.parseIntOrZero(versionArray[2]);
            devInfo.version = NumUtil.parseIntOrZero(versionArray[3]);
            LocalDataManager.setDevInfo(devInfo);
        }
    }
}
