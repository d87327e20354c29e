/*
 * Runs a multi-file firmware update over BLE and reports to a BleDFUState listener. start hands
 * preparation to a background task, which unzips the archive into a sibling folder, maps each
 * file's spec name to its path (from config.txt when present) and restores resume state kept in
 * SPUtils after an earlier failure. On the main thread the files are then sent one at a time in
 * otaFileNames order, and updateStep indexes the current one. A successful transfer advances the
 * step after 100 ms, and after the last file the device is rebooted. A failure persists step,
 * sizes and progress so the next run can send a resume offset.
 */
package com.lanmenix.iot.bracelet.ido.ota;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanmenix.iot.bracelet.ido.utils.IdoFlashLogUtil;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.IOUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ZipUtils;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.callback.DeviceResponseCommonCallBack;
import com.cylalia.ble.dfu.BleDFUState;
import com.cylalia.ble.file.transfer.FileTransferConfig;
import com.cylalia.ble.file.transfer.IFileTransferListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TouchgOtaHandler implements IOtaHandler {

    /**
     * Archive handed in by the caller; start takes its path as dfuFilePath.
     */
    File firmwareFile;
    BleDevice device;
    BleDFUState.IListener listener;
    private boolean configLoaded = false;
    /**
     * Index into otaFileNames of the file being sent; persisted as complete_step on failure.
     */
    private int updateStep = 0;
    Handler handler;
    /**
     * Set to -1 before each file and after a failure so the first progress report of a file is
     * never dropped.
     */
    private int lastProgress = -1;
    long lastProgressTime = 0;
    String dfuFilePath;
    /**
     * Summed only when no config.txt map was loaded, and sent to the device as allFileSize.
     */
    long totalSize;
    private long stepStartSize = 0;
    /**
     * Length of the file currently being sent; a nonzero value tells prepareAndStart that files
     * were already unpacked by an earlier start.
     */
    private long transferredSize = 0;
    /**
     * Total bytes of files finished before the current one; sent as the resume offset after a
     * failure.
     */
    private int completedTransSize = 0;
    private int completedProgress = 0;
    float progressFloat;
    AllTrainFile trainFile = new AllTrainFile();
    int failFlag = 0;
    List<String> otaFileNames;
    Map<String, String> configMap;
    File[] otaFiles;
    /**
     * Reset to true on every start so that only the first transfer of a run syncs the offset with
     * the device.
     */
    boolean needsOffsetSync = true;
    boolean isSpecialFile = false;

    /**
     * Shared by every file transfer of the run; its callbacks move the step sequence forward.
     */
    private IFileTransferListener transferListener = new IFileTransferListener() {
        @Override
        public void onStart() {
            LogUtil.debugAndSave("c dfuFilePath:" + dfuFilePath, LogPath.dfuLogDir);
            lastProgress = -1;
            // The prepare event is raised only for the first file, not for later ones or for a
            // resumed step.
            if (updateStep == 0) {
                listener.onPrepare();
            }
        }

        @Override
        public void onProgress(int progress) {
            LogUtil.debugAndSave("IFileTransferListener:onProgress=" + progress, LogPath.dfuLogDir);
            // A lower value than the last report is ignored, so the listener never sees progress
            // go backwards within a file.
            if (lastProgress > progress) {
                return;
            }
            lastProgress = progress;
            lastProgressTime = System.currentTimeMillis();
            int calculatedProgress = calcProgress(progress);
            LogUtil.saveVerbose("onProgress=" + calculatedProgress);
            // Progress is per file, clamped to 100, not a total across all files.
            listener.onProgress(Math.min(calculatedProgress, 100));
        }

        @Override
        public void onSuccess() {
            LogUtil.debugAndSave("IFileTransferListener:onSuccess=", LogPath.dfuLogDir);
            // The step advance is posted to the main handler with a 100 ms delay; cancel removes
            // it if it is still pending.
            handler.postDelayed(() -> handleStepSuccess(), 100);
        }

        private void handleStepSuccess() {
            updateStep++;
            // Makes the next calcProgress call report 100 once.
            stepCompleted = true;
            stepStartSize = transferredSize;
            // With three files, the third success raises updateStep to 3, which equals the list
            // size, so the run finishes.
            if (updateStep == otaFileNames.size()) {
                listener.onProgress(100);
                listener.onSuccess();
                // Clearing the persisted state makes the next run start from the first file with
                // offset 0.
                clearOtaState();
                completedTransSize = 0;
                BLEManager.reBoot();
            } else {
                LogUtil.saveVerbose("progress" + lastProgress + "," + updateStep);
                BLEManager.stopTranCommonFile();
                LogUtil.debugAndSave("progress-----stopTranCommonFile", LogPath.bindDir);
                // The next file's first report is compared against 0 rather than the previous
                // file's final value.
                lastProgress = 0;
                // Adds the finished file's length to the offset that a later resume would send.
                completedTransSize += transferredSize;
                transferCurrentFile();
            }
            LogUtil.debugAndSave("onSuccess:currTransize--->" + transferredSize, LogPath.dfuLogDir);
        }

        @Override
        public void onFailed(String msg) {
            LogUtil.debugAndSave("iFileTransferListener onFailed:" + msg, LogPath.dfuLogDir);
            // The flag, size, progress and step are stored before failing so that
            // restoreCompletedState can resume at this step.
            SPUtils.put("ota_fail", 1);
            SPUtils.put("complete_trans_size", completedTransSize);
            SPUtils.put("complete_progress", completedProgress);
            SPUtils.put("complete_step", updateStep);
            LogUtil.debugAndSave(msg, LogPath.dfuLogDir);
            handleFailure(BleDFUState.FailReason.OTHER);
        }

    };
    /**
     * Set when a step finishes and consumed by calcProgress.
     */
    boolean stepCompleted = false;

    public TouchgOtaHandler(BleDevice device, File firmwareFile, BleDFUState.IListener listener) {
        this.device = device;
        this.firmwareFile = firmwareFile;
        this.listener = listener;
    }

    @Override
    public void cancel() {
        if (handler != null) {
            // Drops any pending delayed step advance, so a finished transfer cannot start the next
            // file after cancelling.
            handler.removeCallbacksAndMessages(null);
        }
        BLEManager.stopTranCommonFile();
        listener.onCanceled();
        LogUtil.debugAndSave("stop-----stopTranCommonFile", LogPath.bindDir);
    }

    @Override
    public void start() {
        needsOffsetSync = true;
        dfuFilePath = firmwareFile.getPath();
        LogUtil.debugAndSave("**************************************开始升级************************************", LogPath.dfuLogDir);
        if (handler == null) {
            // A main-looper handler, so step advances and the following transfers run on the main
            // thread.
            handler = new Handler(Looper.getMainLooper());
        }
        prepareAndStart();
    }

    /**
     * Returns false when unpacking yields no files; a name without a dot throws instead, and
     * prepareAndStart turns that into a file error.
     */
    private boolean unzipAndLoadFiles() {
        File firmwareFile = new File(dfuFilePath);
        // For fw_pkg.zip the folder is fw_pkg in the same directory.
        String fileName = firmwareFile.getName().substring(0, firmwareFile.getName().lastIndexOf("."));
        File ofDir = new File(firmwareFile.getParent(), fileName);
        LogUtil.debugAndSave(",dfuFilePath:" + dfuFilePath + "--dir--" + ofDir.getAbsolutePath(), LogPath.dfuLogDir);
        // Any previous folder is deleted first, so the archive is normally unpacked again on every
        // call.
        if (ofDir.exists() && ofDir.isDirectory()) {
            try {
                FileUtil.deleteDirectory(ofDir);
            } catch (IOException e) {
                LogUtil.debugAndSave("" + e.getMessage(), LogPath.dfuLogDir);
            }
        }
        if (ofDir.exists() && ofDir.isDirectory()) {
            otaFiles = ofDir.listFiles();
        } else {
            LogUtil.debugAndSave("解压文件" + dfuFilePath, LogPath.dfuLogDir);
            FileUtil.deleteAllFiles(ofDir.getAbsolutePath());
            ZipUtils.unzip(firmwareFile.getAbsolutePath(), ofDir.getAbsolutePath());
        }
        otaFiles = ofDir.listFiles();
        if (otaFiles == null || otaFiles.length == 0) {
            LogUtil.debugAndSave(ofDir.getAbsolutePath() + "is empty dir", LogPath.dfuLogDir);
            return false;
        }
        loadConfig();
        // Values are turned into absolute paths, for example a.bin becomes <folder>/a.bin.
        for (String key : configMap.keySet()) {
            configMap.put(key, ofDir.getAbsolutePath() + "/" + configMap.get(key));
        }
        // Runs after loadConfig because the step range check needs otaFileNames.
        restoreCompletedState();
        return  true;
    }

    /**
     * Resume values are read only when a failure was flagged; a stored step beyond the file list
     * resets step, progress and offset to 0.
     */
    private void restoreCompletedState() {
        failFlag = SPUtils.get("ota_fail", 0);
        if (failFlag == 0) {
            return;
        }
        updateStep = SPUtils.get("complete_step", 0);
        if (updateStep >= otaFileNames.size()) {
            LogUtil.debugAndSave("illegal updateStep "+updateStep, LogPath.dfuLogDir);
            updateStep = 0;
            completedProgress = 0;
            completedTransSize = 0;
        } else {
            completedProgress = SPUtils.get("complete_progress", 0);
            completedTransSize = SPUtils.get("complete_trans_size", 0);
        }
    }

    /**
     * An empty spec name falls back to the file's own name before the data type is chosen.
     */
    private void transferFirmware(String firmSpecName, String dfuFilePath) {
        File ofFile = new File(dfuFilePath);
        if (TextUtils.isEmpty(firmSpecName)) {
            firmSpecName = ofFile.getName();
        }
        int dataType = getDataType(firmSpecName);
        // A type of 255 routes the file through the language and special-file path, which skips
        // the offset handshake.
        isSpecialFile = dataType == 255;
        if (isSpecialFile) {
            transferLangFile(dfuFilePath, firmSpecName);
            return;
        }
        FileTransferConfig config = new FileTransferConfig();
        //是否压缩
        config.zipType = 0;
        config.filePath = dfuFilePath;
        config.iFileTransferListener = transferListener;
        transferredSize = ofFile.length();
        BLEManager.stopScanDevices();
        // Stops scanning and health sync before transferring; the sync call is chosen by matching
        // the device's Bluetooth name.
        if (device != null && device.getBluetoothName().equals(WearGlobal.idoWatchSecondary)) {
            BLEManager.stopSyncV3Health();
        } else {
            BLEManager.stopSyncHealthData();
        }

        config.firmwareSpecName = firmSpecName;
        config.dataType = dataType;
        config.PRN = 100;
        config.isNeedChangeSlowSpeedMode = false;
        config.isNeedChangeFastSpeedMode = false;
        LogUtil.debugAndSave("升级步骤:updateStep:" + updateStep + ",dfuFilePath:" + dfuFilePath + ", -----currTransize:" + transferredSize + config, LogPath.dfuLogDir);
        // On the first transfer of a run the resume offset is sent and the file starts only when
        // the device answers. The callback unregisters itself, so only one answer starts a
        // transfer.
        if (needsOffsetSync) {
            if (failFlag == 1) {
                // After a failed run the offset is the byte total of the files already completed,
                // so the device can carry on from there.
                sendOffsetToDevice(completedTransSize);
            } else {
                sendOffsetToDevice(0);
            }
            needsOffsetSync = false;
            BLEManager.registerDeviceResponseCommonCallBack(new DeviceResponseCommonCallBack.ICallBack() {
                @Override
                public void onResponse(int i, final String msg) {
                    LogUtil.debugAndSave(i + "--->" + msg, LogPath.dfuLogDir);
                    BLEManager.startTranCommonFile(config);
                    BLEManager.unregisterDeviceResponseCommonCallBack(this);
                }
            });
        } else {
            LogUtil.debugAndSave("trirdStepUpdate--->currTransize" + transferredSize, LogPath.dfuLogDir);
            BLEManager.startTranCommonFile(config);
        }

    }

    /**
     * The extension after the last dot picks the transfer config, so the spec name must contain a
     * dot: .lang and .fzbin use the language defaults, and anything else uses the Apollo OTA
     * defaults.
     */
    private void transferLangFile(String filePath, String firmSpecName) {
        FileTransferConfig config;
        String tail = firmSpecName.substring(firmSpecName.lastIndexOf("."));
        switch (tail) {
            case ".lang":
                config = FileTransferConfig.getDefaultTransLangFileConfig(filePath, transferListener);
                config.firmwareSpecName = ".lang";
                break;
            case ".fzbin":
                config = FileTransferConfig.getDefaultTransLangFileConfig(filePath, transferListener);
                config.zipType = 0;
                break;
            default:
                config = FileTransferConfig.getDefaultApolloOTAConfig(filePath, transferListener);
                break;
        }
        // These transfers get no retries and a smaller packet receipt interval than regular
        // firmware files.
        config.maxRetryTimes = 0;
        config.PRN = 5;
        File ofFile = new File(filePath);
        transferredSize = ofFile.length();
        BLEManager.startTranCommonFile(config);
        LogUtil.debugAndSave("升级步骤:updateStep:" + updateStep + ",dfuFilePath:" + filePath + "," + config.toString() + ", currTransize--->" + transferredSize, LogPath.dfuLogDir);
    }

    /**
     * The offset is stored in the shared trainFile, so the JSON also carries allFileSize, and it
     * is sent as parameter type 7656.
     */
    private void sendOffsetToDevice(long completeTransSize) {
        trainFile.offsetNow = completeTransSize;
        String json = GsonUtil.toJson(trainFile);
        LogUtil.debugAndSave("" + json, LogPath.dfuLogDir);
        BLEManager.setParaToDeviceByTypeAndJson(7656, json);
    }


    // Maps a firmware file name to its transfer data type; 255 routes the file through transferLangFile.
    private int getDataType(String firmSpecName) {
        if (TextUtils.isEmpty(firmSpecName)) {
            return 255;
        }
        LogUtil.debugCallerAndSave("getDataType firmWareSpecname===" + firmSpecName, LogPath.dfuLogDir);
        int valueType = 0;

        firmSpecName = firmSpecName.toUpperCase();
        // Order matters: ST_BOOT gives 143 before the plain ST check could give 33. APOLLO_APP
        // gives 35 through AP, and names that match nothing give 0. Matching is by substring, so
        // FIRST.fw contains ST and gives 33, not 255.
        if (firmSpecName.contains("ST")
                && firmSpecName.contains("BOOT")) {
            valueType = 143;
        } else if (firmSpecName.contains("APOLLO")
                && firmSpecName.contains("BOOT")) {
            valueType = 142;
        } else if (firmSpecName.contains("ST")) {
            valueType = 33;
        } else if (firmSpecName.contains("AP")) {
            valueType = 35;
        } else if (firmSpecName.contains("FW")
                || firmSpecName.contains("FZBIN")
                || firmSpecName.contains("LANG")) {
            valueType = 255;
        }
        return valueType;
    }




    /**
     * Reads only the first config.txt found and parses it into the spec-name to file map. If none
     * is loaded, every unpacked file maps to its own name and its size is added to totalSize.
     */
    void loadConfig() {
        totalSize = 0;
        for (File file : otaFiles) {
            if (!file.getName().equals("config.txt")) {
                continue;
            }
            FileInputStream inputStream = null;
            configLoaded = false;
            try {
                inputStream = new FileInputStream(file);
                String json = IOUtil.readString(inputStream);
                configMap = GsonUtil.toMap(json);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IOUtil.closeQuietly(inputStream);
            }
            break;
        }

        if (configMap == null) {
            configMap = new HashMap<>();
            for (File file : otaFiles) {
                configMap.put(file.getName(), file.getName());
                totalSize += FileUtil.sizeOf(file);
            }
        }
        trainFile.allFileSize = totalSize;
        // File order follows the map's key (spec name) iteration, not directory order.
        otaFileNames = new ArrayList<>(configMap.keySet());
        if (otaFileNames.size() == 0) {

            return;
        }
        // When the first file is special, the first name containing .fw is moved to the end and
        // sent last; for example [a.lang, b.fw, c.fzbin] becomes [a.lang, c.fzbin, b.fw]. The
        // match is case-sensitive.
        isSpecialFile = getDataType(otaFileNames.get(0)) == 255;
        if (isSpecialFile) {
            LogUtil.debugCallerAndSave("mOtaFile===" + otaFileNames, LogPath.dfuLogDir);
            for (String name : otaFileNames) {
                if (!TextUtils.isEmpty(name) && name.contains(".fw")) {
                    otaFileNames.remove(name);
                    otaFileNames.add(name);
                    // Stopping after the single move keeps the loop from running on over a list it
                    // has just changed.
                    break;
                }
            }
        }
    }

    /**
     * Looks up the current step's spec name and its mapped path; updateStep must be below the list
     * size.
     */
    private void transferCurrentFile() {
        String oFileName = otaFileNames.get(updateStep);
        String filePath = configMap.get(oFileName);
        transferFirmware(oFileName, filePath);
    }

    /**
     * Static, so the saved resume state can be reset without an instance; all four keys go back to
     * 0.
     */
    public static void clearOtaState() {
        SPUtils.put("ota_fail", 0);
        SPUtils.put("complete_trans_size", 0);
        SPUtils.put("complete_progress", 0);
        SPUtils.put("complete_step", 0);
    }

    /**
     * Passes the per-file value through unchanged, except that it returns 100 once right after a
     * step completes.
     */
    private int calcProgress(int progress) {
        LogUtil.debugAndSave("calcProgress" + progress + "currTransize" + transferredSize + "totalSize" + totalSize + "comprogress" + completedProgress, LogPath.dfuLogDir);

        if (stepCompleted) {
            progress = 100;
            stepCompleted = false;
        }
        return progress;
    }

    /**
     * Cancels the DFU, resets progress tracking, reports the reason to the listener and then
     * uploads the device's flash log.
     */
    private void handleFailure(BleDFUState.FailReason reason) {
        BLEManager.cancelDFU();
        lastProgress = -1;
        progressFloat = 0;
        LogUtil.debugAndSave("**************************************升级失败************************************", LogPath.dfuLogDir);
        LogUtil.debugAndSave(reason.name(), LogPath.dfuLogDir);
        listener.onFailed(reason);
        IdoFlashLogUtil.getInstance().uploadFlashLog(device, null);
    }

    /**
     * File work runs in the background: a handler that already loaded files only restores resume
     * state, and otherwise the archive is unpacked. An exception or a false result leads to a
     * FILE_ERROR failure on the main thread.
     */
    private void prepareAndStart() {
        new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {
            @Override
            public Object doInBackground(String... strings) {
                LogUtil.debugAndSave("currTransize--->" + transferredSize, LogPath.dfuLogDir);
                if (transferredSize > 0) {
                    restoreCompletedState();
                    return true;
                }

                try {
                    return unzipAndLoadFiles();
                } catch (Exception e) {
                    LogUtil.saveVerbose("Exception"+e.getMessage());
                    return false;
                }
            }

            @Override
            public void onPostExecute(Object result) {
                if (result instanceof Boolean && (Boolean) result) {
                    startTransfer();
                } else {
                    handleFailure(BleDFUState.FailReason.FILE_ERROR);
                }
            }
        }).execute("");
    }

    void startTransfer() {
        transferCurrentFile();
    }

    /**
     * Serialized as the body of the offset command, holding the total byte size of all files and
     * the resume offset.
     */
    public static class AllTrainFile {
        public long allFileSize;
        public long offsetNow;
    }
}
