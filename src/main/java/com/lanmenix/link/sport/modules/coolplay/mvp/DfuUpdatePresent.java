/*
 * Runs a firmware update for a Bluetooth device from a package file, either as a single DFU
 * transfer or as up to three ordered steps: bootloader DFU, main DFU, then a flash file transfer.
 * update() unzips the package in the background, parshConfig picks the mode and the first step and
 * builds the step-to-file map, and realUpdateThrird selects each step's file and starts either a
 * scan followed by DFU or the file transfer. DFU listener callbacks advance updateStep, and after
 * step 2 a connection callback queries flash status before step 3 runs. Progress from all steps is
 * merged in compterProgress, and the static isUpdating flag blocks a second start until success or
 * failure clears it.
 */
package com.lanmenix.link.sport.modules.coolplay.mvp;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.lanmenix.iot.common.LibSDK;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitCallback;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DownloadFileInfo;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.IOUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.iot.common.utils.ZipUtils;
import com.lanmenix.link.sport.GlobalPara;
import com.lanmenix.link.sport.modules.coolplay.entity.DfuConfig;
import com.lanmenix.link.sport.modules.coolplay.entity.DfuUpdateConfig;
import com.lanmenix.link.sport.odmframework.bledevice.BaseNewADDevice;
import com.lanmenix.link.sport.odmframework.callback.BaseCallback;
import com.lanmenix.link.sport.odmframework.callback.BaseConnCallBack;
import com.lanmenix.link.sport.odmframework.callback.ScanCallBackWrapper;
import com.lanmenix.link.sport.odmframework.util.GsonUtil;
import com.lanmenix.link.sport.odmframework.util.ThreadUtil;
import com.lanmenix.link.sport.util.BandUtil;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.bluetooth.device.BLEDevice;
import com.cylalia.ble.dfu.BleDFUConfig;
import com.cylalia.ble.dfu.BleDFUState;
import com.cylalia.ble.file.transfer.FileTransferConfig;
import com.cylalia.ble.file.transfer.IFileTransferListener;
import com.cylalia.ble.protocol.model.FlashBinInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The attached view receives prepare, progress, success and failure callbacks, and every view call
 * is guarded by isAttachView, so a detached view simply misses them.
 */
public class DfuUpdatePresent extends GetDfuPersenter<IDfuUpdate> {

    /**
     * The constants share values: 1 is both START and BOOTLOADER, 2 both CONTINUE and DFU, and 3
     * both COMPLETE and FLASH. updateStep uses them as step numbers, while updateStatus reuses the
     * same values as run states.
     */
    final static int UPDATE_STEP_NONE = -1;
    final static int UPDATE_STEP_START = 1;
    static final int UPDATE_STEP_BOOTLOADER = 1;
    static final int UPDATE_STEP_CONTINUE = 2;
    static final int UPDATE_STEP_COMPLETE = 3;
    static final int UPDATE_STEP_DESTORY = 4;
    static final int UPDATE_STEP_DFU = 2;
    static final int UPDATE_STEP_FLASH = 3;
    /**
     * Static, so it is shared by every instance; while one presenter is updating, update() on any
     * instance returns at once.
     */
    private static boolean isUpdating = false;

    public static boolean isUpdating() {
        return isUpdating;
    }

    DeviceDomain dfuDeviceDomain;
    /**
     * Starts as the package path and is then overwritten with the file chosen for the current
     * step, so later steps read the per-step file, not the package.
     */
    String dfuFilePath;
    TextView tvTips;
    private MyDfuStateListener myDfuStateListener;
    /**
     * Files extracted from the package, filled by unzipAndDfu and scanned again on every step by
     * getUpdateFileByStep.
     */
    File[] thirUpdate;
    /**
     * The one-based index of the file in progress, shown by getTotalFile.
     */
    private int updateIndex;
    /**
     * Stays -1 until the first start. Any other value lets update() take the retry path when the
     * package and device match the previous run.
     */
    private int updateStatus = -1;
    /**
     * Keeps the original package path for the retry comparison, because dfuFilePath is replaced
     * with a per-step file.
     */
    private String packageFilePath;

    /**
     * Registered only after the DFU step succeeds, and each handler unregisters it first, so just
     * the first reconnect event after DFU is handled.
     */
    private BaseConnCallBack connCallBack = new BaseConnCallBack() {
        @Override
        public void onConnectSuccess(String macAddress) {
            super.onConnectSuccess(macAddress);
            LogUtil.debugAndSave("updateStep:" + updateStep, DFU_LOG_PATH);
            BLEManager.unregisterConnectCallBack(this);
            // This is only reached after step 2 succeeded. Flash info is queried 10 s later. A
            // status of 0 ends the update as a success; anything else, including null, starts the
            // flash file transfer. An error from getFlashInfo fails the update.
            if (updateStep == UPDATE_STEP_FLASH) {
                ThreadUtil.delayTask(() -> {
                    BaseNewADDevice.getFlashInfo(new BaseCallback<FlashBinInfo>() {
                        @Override
                        public void success(FlashBinInfo flashBinInfo) {
                            getFlashComple(flashBinInfo);
                        }

                        @Override
                        public void error(AGException e) {
                            dfuUpdateFail(BleDFUState.FailReason.OTHER);
                        }
                    });
                }, 10000);
            }
        }


        // Called directly from the getFlashInfo success callback above, not by the connection
        // layer.
        @Override
        protected void getFlashComple(FlashBinInfo flashBinInfo) {
            super.getFlashComple(flashBinInfo);
            if (flashBinInfo != null && flashBinInfo.status == 0) {
                LogUtil.debugAndSave("flash不需要升级...", DFU_LOG_PATH);
                dFUStateSuccess();
            } else {
                realUpdateThrird();
            }
        }

        @Override
        public void onInDfuMode(BLEDevice bleDevice) {
            super.onInDfuMode(bleDevice);
            BLEManager.unregisterConnectCallBack(this);
            BaseNewADDevice.updateOtaName(bleDevice);
            LogUtil.debugAndSave("updateStep:" + updateStep, DFU_LOG_PATH);
            if (updateStep == UPDATE_STEP_FLASH) {
                LogUtil.debugAndSave("升级完DFU后还在升级模式，继续升级DFU:" + updateStep, DFU_LOG_PATH);
                updateStep = UPDATE_STEP_CONTINUE;
                // Setting this to 100 makes compterProgress ignore every value below 100 from the
                // repeated DFU run, so the combined total does not grow a second time for that
                // step.
                lastProgress = 100;
                realUpdateThrird();
            }
        }
    };

    long startTime = 0;
    boolean isFind = false;
    private int scanTime = 0;
    /**
     * Looks for the device by MAC before each DFU step. The scan runs again after a miss, and the
     * update goes ahead whether or not the device was found.
     */
    ScanCallBackWrapper scanCallBac = new ScanCallBackWrapper() {
        @Override
        public void onFindDevice(BLEDevice bLEDevice) {
            super.onFindDevice(bLEDevice);
            if (bLEDevice.mDeviceAddress.equals(dfuDeviceDomain.getMacAddress())) {
                isFind = true;
                LogUtil.debugAndSave("扫描到设备....mDeviceId:" + bLEDevice.mDeviceId + ",updateStep:" + updateStep, DFU_LOG_PATH);
                BLEManager.unregisterScanCallBack(scanCallBac);
                // The scanned id replaces the stored one unless both are equal and the scanned id
                // is not positive. For example, a stored id of 5 and a scanned 7 store 7, and a
                // stored 0 with a scanned 0 keep 0.
                if (bLEDevice.mDeviceId != NumUtil.parseIntOrZero(dfuDeviceDomain.getDeviceId()).intValue() || bLEDevice.mDeviceId > 0) {
                    dfuDeviceDomain.setDeviceId(bLEDevice.mDeviceId + "");
                }
                scanLaterUpdate();
            }
        }

        @Override
        public void onScanFinished() {
            super.onScanFinished();
            // scanAndUpdate starts the counter at 1. The first finished scan makes it 2 and scans
            // again, and the second makes it 3 and proceeds without the device.
            scanTime++;
            if (isFind) {
                LogUtil.debugAndSave("扫描到设备....停止扫描", DFU_LOG_PATH);
            } else if (scanTime >= 3) {
                BLEManager.unregisterScanCallBack(scanCallBac);
                LogUtil.debugAndSave("3次未扫描到设备....开始升级:" + scanTime + ",updateStep:" + updateStep, DFU_LOG_PATH);
                scanLaterUpdate();
            } else {
                LogUtil.debugAndSave("未扫描到设备....继续扫描:" + scanTime + ",updateStep:" + updateStep, DFU_LOG_PATH);
                BLEManager.startScanDevices();
            }
        }
    };
    /**
     * True when the package has no config.txt and fewer than three files. In that case the package
     * path itself is sent as one DFU transfer.
     */
    private boolean isSimpleDfu = false;
    int updateStep = UPDATE_STEP_START;
    private int lastUpdateStep = UPDATE_STEP_NONE;
    /**
     * Holds the last parsed config.txt, or null when parsing produced nothing.
     */
    DfuUpdateConfig defUpdateConfig = new DfuUpdateConfig();
    /**
     * Maps a step number to its file, but only for the steps from the starting step through step
     * 3. Its size is the file count shown to the user, and its file sizes add up to totalSize.
     */
    Map<Integer, File> fileMap = new HashMap<>();
    private IFileTransferListener iFileTransferListener = new IFileTransferListener() {
        @Override
        public void onStart() {
            LogUtil.debugAndSave("dfuFilePath:" + dfuFilePath, DFU_LOG_PATH);
            // Resets the monotonic guard so the first transfer callback is not dropped as lower
            // than a value left over from the DFU steps.
            lastProgress = -1;
        }

        @Override
        public void onProgress(int progress) {
            LogUtil.debugAndSave("IFileTransferListener:onProgress=" + progress, DFU_LOG_PATH);
            // Drops callbacks that go backwards. lastProgress is shared with compterProgress,
            // which reads the value written just below.
            if (lastProgress > progress) {
                return;
            }
            lastProgress = progress;
            startTime = System.currentTimeMillis();
            int computedProgress = compterProgress(progress);
            // below 95% the combined progress is shown, capped at 95
            if (progress < 95) {
                if (computedProgress >= 95) {
                    progress = 95;
                } else {
                    progress = computedProgress;
                }
            }
            if (isAttachView()) {
                getView().dfuUpdateProgress(progress);
            }
        }

        @Override
        public void onSuccess() {
            LogUtil.debugAndSave("IFileTransferListener:onSuccess", DFU_LOG_PATH);
            dFUStateSuccess();
        }

        @Override
        public void onFailed(String message) {
            LogUtil.debugAndSave(message, DFU_LOG_PATH);
            dfuUpdateFail(BleDFUState.FailReason.OTHER);
        }
    };

    Handler handler = new Handler();

    /**
     * Starts with no recorded step (-1), so parshConfig or the start step decides where the update
     * begins.
     */
    public void update(DeviceDomain dfuDeviceDomain, String dfuFilePath, TextView tvTips) {
        update(dfuDeviceDomain, dfuFilePath, tvTips, -1);
    }

    /**
     * Skips unzipping and parsing and runs again with the mode, files and step kept from the
     * previous run.
     */
    private void reUpdate() {
        update();
    }

    /**
     * Last raw progress value accepted. Both the DFU listener and the file transfer listener read
     * and write it.
     */
    int lastProgress = -1;
    /**
     * The last raw value counted by compterProgress, kept so a repeated value adds nothing.
     */
    private int countedProgress = -1;
    /**
     * The running combined percentage over all steps, as a float so that 1% slices of a step's
     * share add up without rounding.
     */
    float totalProgress = 0;
    /**
     * Total byte size of the files in fileMap. It is the denominator for each step's share of the
     * progress bar.
     */
    long totalSize;

    void initParams() {
        // Starts the timer that the per-step and total duration logs read through
        // TimeUtil.completTime.
        TimeUtil.startTime();
        isUpdating = true;
        // Set back to 1 here. In multi-file mode it moves forward only in the DFU success handler
        // and in trirdStepUpdate.
        updateIndex = 1;
        lastProgress = -1;
        countedProgress = -1;
        totalProgress = 0;
        // A retry resumes at the step realUpdateThrird last recorded, or at the start if none was
        // recorded. On the first run parshConfig may replace it.
        updateStep = lastUpdateStep == UPDATE_STEP_NONE ? UPDATE_STEP_START : lastUpdateStep;

    }

    /**
     * A passed lastUpdateStep of 1, 2 or 3 forces the starting step, although parshConfig can
     * still move it to 2. Calls made while an update runs are ignored.
     */
    public void update(DeviceDomain dfuDeviceDomain, String dfuFilePath, TextView tvTips, int lastUpdateStep) {
        if (isUpdating) {
            LogUtil.debugAndSave("已经在升级模式了", DFU_LOG_PATH);
            return;
        }
        // initParams runs before the lastUpdateStep argument is stored, so a passed step takes
        // effect only when the new arguments are stored below.
        initParams();
        // After any earlier start, success, failure or destroy, the same package and device take
        // the retry path. The package is not unzipped or parsed again, so the previous file and
        // fileMap are reused.
        if (updateStatus != -1 && TextUtils.equals(dfuFilePath, packageFilePath) && this.dfuDeviceDomain != null
                && TextUtils.equals(dfuDeviceDomain.getMacAddress(), this.dfuDeviceDomain.getMacAddress())) {
            LogUtil.debugAndSave("**************************************重试升级************************************", DFU_LOG_PATH);
            updateStatus = UPDATE_STEP_CONTINUE;
            reUpdate();
            return;
        }
        updateStatus = UPDATE_STEP_START;
        LogUtil.debugAndSave("**************************************开始升级************************************", DFU_LOG_PATH);
        LogUtil.debugAndSave("filePath:" + dfuFilePath + ",updateStep:" + lastUpdateStep + "," + dfuDeviceDomain, DFU_LOG_PATH);
        this.tvTips = tvTips;
        this.dfuDeviceDomain = dfuDeviceDomain;
        this.dfuFilePath = dfuFilePath;
        packageFilePath = dfuFilePath;
        // Passing -1 starts from the first step unless parshConfig picks a later one.
        this.lastUpdateStep = lastUpdateStep;
        // Recomputed from the newly stored argument, because initParams ran with the value from
        // any previous run.
        updateStep = this.lastUpdateStep == UPDATE_STEP_NONE ? UPDATE_STEP_START : this.lastUpdateStep;
        preUpdateDfu();
    }


    /**
     * Registers the scan callback before starting the scan so that no result is missed.
     * scanLaterUpdate continues the flow once the device is found or the scans run out.
     */
    private void scanAndUpdate() {
        isFind = false;
        scanTime = 1;
        LogUtil.debugAndSave("开始扫描,updateStep:" + updateStep, DFU_LOG_PATH);
        BLEManager.registerScanCallBack(scanCallBac);
        BLEManager.startScanDevices();
    }

    /**
     * Uses the file chosen for the current step when it exists on disk. Otherwise the inherited
     * updateDfuOnOTAMode is called with the device's id, MAC and name.
     */
    private void scanLaterUpdate() {
        if (new File(dfuFilePath).exists()) {
            LogUtil.debugAndSave("升级文件存在，直接升级", DFU_LOG_PATH);
            oneAndTwoUpdate();
        } else {
            updateDfuOnOTAMode(dfuDeviceDomain.getDeviceId(), dfuDeviceDomain.getMacAddress(), dfuDeviceDomain.getName());
        }
    }

    /**
     * Only non-empty values are set on the config, so a missing device id, MAC or path leaves that
     * field at the library default.
     */
    private void realUpdate(String dfuFilePath) {
        BleDFUConfig bleDFUConfig = new BleDFUConfig();
        LogUtil.debugAndSave("开始升级 isSimpleDfu：" + isSimpleDfu + ",updateStep:" + updateStep + "，dfuFilePath：" + dfuDeviceDomain.toString(), DFU_LOG_PATH);
        String deviceId = dfuDeviceDomain.getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            bleDFUConfig.setDeviceId(deviceId);;
        }
        String macAddress = dfuDeviceDomain.getMacAddress();
        if (!TextUtils.isEmpty(macAddress))
            bleDFUConfig.setMacAddress(macAddress);
        if (!TextUtils.isEmpty(dfuFilePath))
            bleDFUConfig.setFilePath(dfuFilePath);
        // The listener is created once per presenter and reused for every step and retry. Its
        // isPrepare and isRecordProgressFrist flags therefore stay set after the first run.
        if (myDfuStateListener == null) {
            myDfuStateListener = new MyDfuStateListener().setTimeOut();
        }
        // Removing before adding keeps a single registration, so each DFU event reaches the
        // listener once even when DFU starts several times.
        BLEManager.removeDFUStateListener(myDfuStateListener);
        BLEManager.addDFUStateListener(myDfuStateListener);
        BLEManager.startDFU(bleDFUConfig);
    }

    private class MyDfuStateListener implements BleDFUState.IListener {

        private boolean isRecordProgressFrist = true;
        private boolean isPrepare = false;

        public MyDfuStateListener() {
        }

        @Override
        public void onPrepare() {
            LogUtil.debugAndSave("onPrepare:", DFU_LOG_PATH);
            // Status "2" is reported on every prepare event. The view is notified only on the
            // first one.
            uploadOta("2", "enter dfu mode");
            if (isPrepare) {
                return;
            }
            isPrepare = true;
            if (isAttachView()) {
                getView().dfuUpdatePrepare();
            }
        }

        @Override
        public void onDeviceInDFUMode() {
            LogUtil.debugAndSave("onDeviceInDFUMode:", DFU_LOG_PATH);
        }

        @Override
        public void onProgress(int progress) {
            // Status "3" is reported once, at the first progress of 1 or more, for the lifetime of
            // this listener.
            if (progress >= 1 && isRecordProgressFrist) {
                isRecordProgressFrist = false;
                uploadOta("3", "start progress");
            }
            progress = compterProgress(progress);
            LogUtil.debugAndSave("onProgress:" + progress, DFU_LOG_PATH);
            if (isAttachView()) {
                getView().dfuUpdateProgress(progress);
            }
        }


        @Override
        public void onSuccess() {
            // Lets the next step's progress start again from low values without being dropped as
            // going backwards.
            lastProgress = -1;
            if (isSimpleDfu) {
                dFUStateSuccess();
            } else {
                LogUtil.debugAndSave("onSuccess....updateStep:" + updateStep, DFU_LOG_PATH);
                if (updateStep == UPDATE_STEP_BOOTLOADER) {
                    // Stores that the bootloader step finished for this MAC, so parshConfig on a
                    // later run starts at the DFU step. dFUStateSuccess clears the flag.
                    SPUtils.put("DFU_UPDATE_BOOTLAODER_ID", true);
                    SPUtils.put("DFU_UPDATE_BOOTLAODER_ID_MAC", dfuDeviceDomain.getMacAddress());
                }
                // Example: after bootloader (1) the step becomes 2 and the DFU file is selected.
                // After DFU (2) it becomes 3, and the flow waits for the device to reconnect
                // before the flash step.
                updateStep++;
                if (updateStep <= UPDATE_STEP_CONTINUE) {
                    // The counter moves forward here only when all three step files are present.
                    // With two files it stays at 1 until trirdStepUpdate sets it to 2.
                    if (fileMap.size() > 2) {
                        updateIndex++;
                    }
                    realUpdateThrird();
                } else {
                    LogUtil.debugAndSave("DFU升级成功，，等待自动连接成功....updateStep:" + updateStep, DFU_LOG_PATH);
                    BLEManager.unregisterConnectCallBack(connCallBack);
                    // Unregistering before registering keeps a single registration of the
                    // connection callback.
                    BLEManager.registerConnectCallBack(connCallBack);
                    // A bound device reconnects through autoConnect with the bound MAC. Otherwise
                    // the device is found by scanning for the update target's MAC.
                    if (BLEManager.isBind()) {
                        LogUtil.debugAndSave("autoConnect", DFU_LOG_PATH);
                        BLEManager.autoConnect(BandUtil.getCurrentBindDeviceMac());
                    } else {
                        LogUtil.debugAndSave("scanAndConnect", DFU_LOG_PATH);
                        BLEManager.scanAndConnect(dfuDeviceDomain.getMacAddress());
                    }
                }
            }
        }

        @Override
        public void onSuccessAndNeedToPromptUser() {
            onSuccess();
        }

        @Override
        public void onFailed(BleDFUState.FailReason failReason) {
            LogUtil.debugAndSave(failReason.name(), DFU_LOG_PATH);
            if (!isSimpleDfu) {
                // In multi-file mode an OPERATION_FAILED swaps the bootloader and DFU steps and
                // tries again. For example, a bootloader failure makes the next attempt use the
                // DFU file. Each such failure starts another attempt.
                if (failReason == BleDFUState.FailReason.OPERATION_FAILED) {
                    LogUtil.d("BleDFUState.FailReason.OPERATION_FAILED,updateStep:" + updateStep, DFU_LOG_PATH);
                    if (updateStep == UPDATE_STEP_BOOTLOADER) {
                        updateStep = UPDATE_STEP_DFU;
                    } else if (updateStep == UPDATE_STEP_DFU) {
                        updateStep = UPDATE_STEP_BOOTLOADER;
                    }
                    LogUtil.d("retry ,updateStep:" + updateStep, DFU_LOG_PATH);
                    realUpdateThrird();
                } else {
                    LogUtil.debugAndSave(failReason.name(), DFU_LOG_PATH);
                    dfuUpdateFail(failReason);
                }
            } else {
                dfuUpdateFail(failReason);
            }
        }

        @Override
        public void onCanceled() {
            LogUtil.debugAndSave("onCanceled", DFU_LOG_PATH);
            dfuUpdateFail(BleDFUState.FailReason.OTHER);
        }

        @Override
        public void onRetry(int i) {
            LogUtil.debugAndSave("onRetry:" + i, DFU_LOG_PATH);
        }

        public MyDfuStateListener setTimeOut() {
            return this;
        }
    }

    public boolean isSimpleDfu() {
        return isSimpleDfu;
    }

    /**
     * The extraction folder sits next to the package and is named after the package without its
     * extension. An existing folder is reused without unzipping again. A name with no dot makes
     * substring throw, which preUpdateDfu turns into a FILE_ERROR failure.
     */
    private boolean unzipAndDfu() {
        File file = new File(dfuFilePath);
        String dirName = file.getName().substring(0, file.getName().lastIndexOf("."));
        File filePath = new File(file.getParent(), dirName);
        LogUtil.debugAndSave(",dfuFilePath:" + dfuFilePath, DFU_LOG_PATH);
        if (filePath.exists() && filePath.isDirectory()) {
            thirUpdate = filePath.listFiles();
        } else {
            LogUtil.debugAndSave("解压文件..." + dfuFilePath, DFU_LOG_PATH);
            ZipUtils.unzip(file.getAbsolutePath(), filePath.getAbsolutePath());
        }
        thirUpdate = filePath.listFiles();
        if (null == thirUpdate || thirUpdate.length == 0) {
            LogUtil.debugAndSave(filePath.getAbsolutePath() + " is empty dir", DFU_LOG_PATH);
            return false;
        }
        parshConfig();
        LogUtil.debugAndSave("isSimpleDfu：" + isSimpleDfu + (isSimpleDfu ? "普通升级模式" : "三合一固件升级模式"), DFU_LOG_PATH);
        return true;
    }

    /**
     * Example: with three files the text reads 1/3, then 2/3 after the bootloader step, then 3/3
     * for the flash step. Simple mode and an empty map both give an empty string.
     */
    public String getTotalFile() {
        if (isSimpleDfu) {
            return "";
        }
        if (fileMap.isEmpty()) {
            return "";
        }
        if (updateIndex == 0) {
            return "1/" + fileMap.size();
        }
        return updateIndex + "/" + fileMap.size();
    }

    /**
     * Each call clears the file map and the size total, so parsing again does not add entries
     * twice.
     */
    void parshConfig() {
        totalSize = 0;
        fileMap.clear();
        isSimpleDfu = true;
        for (File file : thirUpdate) {
            if (file.getName().equals("config.txt")) {
                isSimpleDfu = false;
                try {
                    // An IOException only skips this file. A null result also switches off simple
                    // mode, because isSimpleDfu was already set to false.
                    DfuConfig tempConfig = GsonUtil.fromJson(IOUtil.readStr(new FileInputStream(file)), DfuConfig.class);
                    defUpdateConfig.dfuConfig = tempConfig;
                    if (tempConfig == null) {
                        continue;
                    }
                    LogUtil.d("tempConfig.bootloader:" + tempConfig.bootloader
                            + ",dfuDeviceDomain.getDeviceId():" + dfuDeviceDomain.getDeviceId(), DFU_LOG_PATH);
                    // A configured bootloader value that is not above the device's numeric id
                    // means the bootloader step is skipped, and the update starts at DFU.
                    if (tempConfig.bootloader <= NumUtil.parseIntOrZero(dfuDeviceDomain.getDeviceId()).intValue()) {
                        lastUpdateStep = UPDATE_STEP_CONTINUE;
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        boolean flag = (Boolean)SPUtils.get("DFU_UPDATE_BOOTLAODER_ID", false);
        String address = (String)SPUtils.get("DFU_UPDATE_BOOTLAODER_ID_MAC", "");
        LogUtil.d("isBootloader:"+flag +",bootloaderMac:"+address);
        // A bootloader step that finished earlier for this same MAC also starts the update at DFU.
        // This covers a run that was interrupted after step 1.
        if (flag && address.equals(dfuDeviceDomain.getMacAddress())) {
            lastUpdateStep = UPDATE_STEP_CONTINUE;
        }
        int lastStep = lastUpdateStep;
        // No config file but three or more files is still treated as a multi-file package.
        if (isSimpleDfu && thirUpdate.length >= 3) {
            isSimpleDfu = false;
        }
        if (isSimpleDfu) {
            return;
        }
        if (lastUpdateStep != UPDATE_STEP_NONE) {
            updateStep = lastUpdateStep;
        }
        // Takes the first matching file for each step from the starting step through 3. Example:
        // starting at 2 with bootloader, DFU and flash files yields a map {2, 3} and a totalSize
        // of only those two files.
        for (int i = updateStep; i <= UPDATE_STEP_FLASH; i++) {
            for (File file : thirUpdate) {
                if (updateStepFromFileName(file) == i) {
                    fileMap.put(updateStepFromFileName(file), file);
                    totalSize += FileUtil.sizeOf(file);
                    break;
                }
            }
        }
    }

    /**
     * Checked in order, so a name containing both "bootloader" and "DFU" counts as the bootloader
     * file. Names that match none of the patterns give -1 and are left out of the map.
     */
    private int updateStepFromFileName(File file) {
        if (file.getName().contains("bootloader") || file.getName().contains("bootloader".toUpperCase())) {
            return UPDATE_STEP_BOOTLOADER;
        } else if (file.getName().contains("DFU") || file.getName().contains("DFU".toLowerCase())) {
            return UPDATE_STEP_DFU;
        } else if (file.getName().contains("flash_ota.z")) {
            return UPDATE_STEP_FLASH;
        }
        return UPDATE_STEP_NONE;

    }

    /**
     * When no file matches the current step, dfuFilePath keeps its previous value, which may be
     * the package or the previous step's file.
     */
    void getUpdateFileByStep() {
        for (File file : thirUpdate) {
            if (updateStep == UPDATE_STEP_BOOTLOADER) {
                if (file.getName().contains("bootloader") || file.getName().contains("bootloader".toUpperCase())) {
                    dfuFilePath = file.getAbsolutePath();
                    LogUtil.debugAndSave("升级步骤第一步bootloader升级，dfuFilePath:" + dfuFilePath, DFU_LOG_PATH);
                    break;
                }
            } else if (updateStep == UPDATE_STEP_DFU) {
                if (file.getName().contains("DFU") || file.getName().contains("DFU".toLowerCase())) {
                    long upgradeConsumeTimes = TimeUtil.completTime()/1000;
                    LogUtil.debugAndSave("升级bootloader耗时:"+upgradeConsumeTimes/60 +"min"+upgradeConsumeTimes%60+"s", DFU_LOG_PATH);
                    dfuFilePath = file.getAbsolutePath();
                    LogUtil.debugAndSave("升级步骤第二步DFU升级，dfuFilePath:" + dfuFilePath, DFU_LOG_PATH);
                    break;
                }
            } else if (updateStep == UPDATE_STEP_FLASH) {
                // Step 3 accepts any name containing flash_ota.z here, as updateStepFromFileName
                // does.
                if (file.getName().contains("flash_ota.z")) {
                    long upgradeConsumeTimes = TimeUtil.completTime()/1000;
                    LogUtil.debugAndSave("升级dfu耗时:"+upgradeConsumeTimes/60 +"min"+upgradeConsumeTimes%60+"s", DFU_LOG_PATH);
                    dfuFilePath = file.getAbsolutePath();
                    LogUtil.debugAndSave("升级步骤第三步flash升级，dfuFilePath:" + dfuFilePath, DFU_LOG_PATH);
                }
            } else {
                LogUtil.debugAndSave("升级步骤error,找不到文件" + dfuFilePath, DFU_LOG_PATH);
            }
        }
    }

    /**
     * Records the step being started, so initParams can resume a retry at this step after a
     * failure.
     */
    final void realUpdateThrird() {
        getUpdateFileByStep();
        LogUtil.debugAndSave("升级步骤:updateStep:" + updateStep + ",dfuFilePath:" + dfuFilePath, DFU_LOG_PATH);
        lastUpdateStep = updateStep;
        // Steps 1 and 2 go through scan and DFU. Step 3, or any higher value, uses the file
        // transfer.
        if (lastUpdateStep <= UPDATE_STEP_DFU) {
            scanAndUpdate();
        } else {
            trirdStepUpdate();
        }
    }

    private void oneAndTwoUpdate() {
        realUpdate(dfuFilePath);
    }

    private void dfuUpdateFail(BleDFUState.FailReason failReason) {
        isUpdating = false;
        updateStep = UPDATE_STEP_NONE;
        lastProgress = -1;
        // The value 3 marks the run as finished. A later update() with the same package and device
        // therefore takes the retry path, and that path resumes at lastUpdateStep, which is not
        // reset here.
        updateStatus = UPDATE_STEP_FLASH;
        // Status "4" is reported for both failure and success, with the message telling them
        // apart.
        uploadOta("4", "faild");
        handler.removeCallbacksAndMessages(null);
        if (myDfuStateListener != null) {
            BLEManager.removeDFUStateListener(myDfuStateListener);
        }
        totalProgress = 0;
        LogUtil.debugAndSave("**************************************升级失败************************************", DFU_LOG_PATH);
        LogUtil.debugAndSave(failReason.name(), DFU_LOG_PATH);
        if (isAttachView()) {
            getView().dfuUpdateFail(failReason);
        }
    }

    private void trirdStepUpdate() {
        // The last file is always shown as the final one, for example 3/3 or 2/2.
        updateIndex = fileMap.size();
        FileTransferConfig fileTransferConfig = new FileTransferConfig();
        fileTransferConfig.filePath = dfuFilePath;
        fileTransferConfig.iFileTransferListener = iFileTransferListener;
        fileTransferConfig.firmwareSpecName = new File(dfuFilePath).getName();
        LogUtil.debugAndSave("升级步骤:updateStep:" + updateStep + ",dfuFilePath:" + dfuFilePath + "," + fileTransferConfig, DFU_LOG_PATH);
        // The transfer callbacks go to iFileTransferListener, whose success completes the whole
        // update.
        BLEManager.startTranCommonFile(fileTransferConfig);
    }

    /**
     * Unzipping and parsing run through AsyncTaskUtil. Any exception counts as a failed
     * preparation and ends the update with FILE_ERROR.
     */
    private void preUpdateDfu() {
        new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {
            @Override
            public Object doInBackground(String... strings) {
                boolean succ = false;
                try {
                    succ = unzipAndDfu();
                } catch (Exception e) {

                }
                return succ;
            }

            @Override
            public void onPostExecute(Object aBoolean) {
                if ((Boolean) aBoolean) {
                    update();
                } else {
                    dfuUpdateFail(BleDFUState.FailReason.FILE_ERROR);
                }
            }
        }).execute("");
    }

    /**
     * Picks the path from the mode that parshConfig decided: a single DFU of the package, or the
     * step sequence.
     */
    void update() {
        if (isSimpleDfu) {
            realUpdate(dfuFilePath);
        } else {
            realUpdateThrird();
        }
    }

    @Override
    public void updateDfuSuccessCallBack(DownloadFileInfo downloadFileInfo) {
        //取下载的文件
        LogUtil.debugAndSave("updateDfuSuccessCallBack", LogUtil.LOG_PATH);
        preUpdateDfu();
    }

    @Override
    protected void checkDfuLimitSuccess() {
        super.checkDfuLimitSuccess();
    }

    @Override
    protected void checkDfuLimitFailed(AGException e) {

    }

    @Override
    public void updateDfuErrorCallBack(AGException e) {

    }

    /**
     * In multi-file mode each callback that is not lower than the previous one and differs from the
     * last counted value adds 1% of the current step's share, so the total grows once per new value,
     * not by the reported value.
     * Example: files of 100, 300 and 600 bytes give totalSize 1000. The DFU share is then 30, each
     * new value adds 0.3, and 100 new values add 30. A zero totalSize makes the long division throw
     * inside the try, which leaves the share at 0.
     */
    private int compterProgress(int i) {
        if (isSimpleDfu) {
            return i;
        }
        // A value lower than the last one leaves the total unchanged, and the current rounded
        // total is returned.
        if (lastProgress > i) {
            return (int) (totalProgress + 0.5);
        }
        lastProgress = i;
        int maxProgress = 0;
        try {
            if (fileMap.get(updateStep) != null) {
                long fileSize = FileUtil.sizeOf(fileMap.get(updateStep));
                int size = (int) (fileSize * 100 / totalSize);
                LogUtil.debugAndSave("size:" + fileSize + ",:maxProgress." + size + ",totalSize:" + totalSize, DFU_LOG_PATH);
                maxProgress = size;
            }

        } catch (Exception e) {

        }
        // A repeated value gets a ratio of 0, so duplicate callbacks add nothing.
        float ratio = i == countedProgress ? 0 : (float) 0.01;
        countedProgress = i;
        float progress = ratio * maxProgress;
        totalProgress += progress;
        LogUtil.debugAndSave("updateStep:" + updateStep + ",i:" + i
                + ",ratio:" + ratio
                + ",progress:" + progress
                + ",totalProgress:" + totalProgress, DFU_LOG_PATH);
        // Rounds half up, so a total of 29.6 shows as 30.
        return (int) (totalProgress + 0.5);
    }

    /**
     * Sends an OTA status report with the stored update id and target version, the device's MAC,
     * name and current firmware version, and the given status and message. The result of the call
     * is ignored.
     */
    void uploadOta(String status, String message) {
        String targetVersion = (String)SPUtils.get("DFU_UPDATE_VERSION", "");
        LogUtil.debugAndSave("status:" + status + ",message:" + message, DFU_LOG_PATH);
        LibSDK.otaStatus((String) SPUtils.get("DFU_UPDATE_ID", ""), dfuDeviceDomain.getMacAddress(), dfuDeviceDomain.getName(), dfuDeviceDomain.getFirmwareVersion(),targetVersion, status, "true", message, new AngleFitCallback<String>() {
            @Override
            public void error(AGException e) {

            }

            @Override
            public void success(String s) {

            }
        });
    }

    /**
     * Ends the run. It detaches the DFU listener, resets the progress state, clears the bootloader
     * flag so the next package starts from step 1 again, and stores the new version in GlobalPara.
     */
    final void dFUStateSuccess() {
        if (myDfuStateListener != null) {
            BLEManager.removeDFUStateListener(myDfuStateListener);
        }
        // The value 3 marks the run as finished, so a later update() with the same package and
        // device takes the retry path.
        updateStatus = UPDATE_STEP_FLASH;
        lastProgress = -1;
        totalProgress = 0;
        handler.removeCallbacksAndMessages(null);
        SPUtils.put("DFU_BREAK_PREOGRESS", 0);
        SPUtils.put("DFU_UPDATE_BOOTLAODER_ID", false);
        uploadOta("4", "success");;
        GlobalPara.dfu_version = (String) SPUtils.get("DFU_UPDATE_VERSION", "");
        long consumeTime = TimeUtil.completTime()/1000;
        LogUtil.debugAndSave("升级耗时:"+consumeTime/60 +"min"+consumeTime%60+"s", DFU_LOG_PATH);
        updateStep = -1;
        isUpdating = false;
        LogUtil.debugAndSave("**************************************升级成功************************************", DFU_LOG_PATH);
        if (isAttachView()) {
            getView().dfuUpdateSuccess();
        }
    }


    /**
     * This sets updateStatus to 4, so a later update() with the same package and device takes the
     * retry path, and detaches the DFU listener.
     */
    public void onDestroy() {
        updateStatus = UPDATE_STEP_DESTORY;
        if (myDfuStateListener != null) {
            BLEManager.removeDFUStateListener(myDfuStateListener);
        }
    }
}
