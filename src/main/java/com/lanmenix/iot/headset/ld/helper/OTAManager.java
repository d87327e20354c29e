/*
 * Runs a two-phase firmware update of a paired headset over a vendor transport link: first a
 * right/left firmware package pair, then one file system image sent to both sides. init registers
 * listeners on the link, the update manager and the Bluetooth helper, and startOta then starts the
 * first phase. Progress callbacks map each phase onto one 0–100 UI scale, and loadProgress resting
 * at 50 marks the gap between phases. A disconnect or reconnect in that gap schedules reconnection
 * and starts the file system phase. Results and errors are posted to the main-thread handler and
 * passed to the IOTACallback.
 */
package com.lanmenix.iot.headset.ld.helper;

import android.os.Handler;
import android.os.Looper;

import com.lorvevel.android.lib.fota.Lorvevel153xMceRaceOtaMgr;
import com.lorvevel.android.lib.fota.OnLorvevelFotaStatusClientAppListener;
import com.lorvevel.android.lib.fota.actionEnum.DualActionEnum;
import com.lorvevel.android.lib.fota.actionEnum.SingleActionEnum;
import com.lorvevel.android.lib.fota.fotaInfo.DualFotaInfo;
import com.lorvevel.android.lib.fota.fotaInfo.SingleFotaInfo;
import com.lorvevel.android.lib.fota.fotaSetting.FotaDualSettings;
import com.lorvevel.android.lib.fota.fotaSetting.PartitionType;
import com.lorvevel.android.lib.transport.LorvevelLink;
import com.lorvevel.android.lib.transport.PacketParser.OnLorvevelRespTimeoutListener;
import com.lorvevel.android.lib.transport.connection.OnLorvevelConnStateListener;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.headset.ld.util.BlueToothUtils;
import com.lanmenix.iot.headset.ld.util.FileUtils;

public class OTAManager {

    /**
     * Built eagerly when the class loads, so getInstance only returns it.
     */
    private static OTAManager instance = new OTAManager();
    /**
     * Every report method dereferences this without a null check, so setCallback must run before
     * startOta and before any listener event arrives.
     */
    private IOTACallback callback;
    /**
     * 升级百分比
     */
    private int updateProgress;
    /**
     * 加载百分比文件系统升级用
     */
    private int loadProgress;
    /**
     * Offset added to the UI progress in the file system phase; it is set to 50 when the gap
     * between phases is seen.
     */
    private int baseProgress;
    private OTAManager() {
    }

    public static synchronized OTAManager getInstance() {
        return instance;
    }

    public void setCallback(IOTACallback callback) {
        this.callback = callback;
    }

    /**
     * 耳机对象
     */
    private LorvevelLink mLorvevelLink;
    /**
     * 升级对象
     */
    private Lorvevel153xMceRaceOtaMgr mFotaMgr;
    /**
     * One settings object shared by both phases; each start method overwrites partitionType and
     * actionEnum before handing it to the update manager.
     */
    private FotaDualSettings mSettings = new FotaDualSettings();

    private OnLorvevelRespTimeoutListener mOnLorvevelRespTimeoutListener = new OnLorvevelRespTimeoutListener() {
        @Override
        public void OnRespTimeout() {

            LogUtil.e("OnLorvevelRespTimeoutListener OnRespTimeout", LogPath.headsetDir);
        }
    };

    /**
     * Bridges system Bluetooth events into this class; a system disconnect is routed through the
     * link listener's OnDisconnected so the same gap check runs.
     */
    private HeadBlueToothHelper.DeviceStateListener deviceStateListener = new HeadBlueToothHelper.DeviceStateListener() {
        @Override
        public void onDisconnected() {
            LogUtil.d("手机发送断开连接广播", LogPath.headsetDir);
            mLorvevelConnStateListener.OnDisconnected();
        }

        @Override
        public void onConnected() {
            // Passing null drops every pending post on this handler, including a delayed 15 s
            // reconnect, so only the attempt posted next remains.
            mHandler.removeCallbacksAndMessages(null);

            LogUtil.d("系统蓝牙已连接", LogPath.headsetDir);
            mHandler.post(mConnAirRunnable);
        }
    };
    private final OnLorvevelConnStateListener mLorvevelConnStateListener = new OnLorvevelConnStateListener() {

        @Override
        public void OnConnected(String type) {
            LogUtil.e("OnLorvevelConnStateListener OnConnected: type + " + type, LogPath.headsetDir);
            reconnectCount = 0;

            // loadProgress stays at exactly 50 between the two phases. A reconnect in that state
            // therefore starts the file system phase, and updateProgress, set to 100 when it
            // starts, keeps the phase from starting again.
            if (loadProgress == 50 && updateProgress != 100) {
                baseProgress = 50;
                startFileSystemFota();
            }

        }

        @Override
        public void OnConnecting() {
            LogUtil.e("OnLorvevelConnStateListener OnConnecting", LogPath.headsetDir);
        }

        @Override
        public void OnDisConnecting() {
            LogUtil.e("OnLorvevelConnStateListener OnDisConnecting", LogPath.headsetDir);
        }

        @Override
        public void OnDisconnected() {

            LogUtil.e("OnLorvevelConnStateListener OnDisconnected , mLoadProgress = " + loadProgress, LogPath.headsetDir);
            // In the gap the headset drops the link after the first phase; instead of reconnecting
            // at once, one attempt is queued 15000 ms later.
            if (loadProgress == 50 && updateProgress != 100) {
                baseProgress = 50;
                mHandler.removeCallbacksAndMessages(null);
                LogUtil.d("OTA升级完成后耳机主动断开连接,APP在15S后主动请求连接", LogPath.headsetDir);
                mHandler.postDelayed(mConnAirRunnable,15000);
            }
        }

        @Override
        public void OnConnectionTimeout() {
            // Reaching 7 counted attempts ends the update: the error is reported as code 2 and the
            // started flag cleared; otherwise another attempt is posted at once.
            if (reconnectCount > 6) {
                LogUtil.d("OnLorvevelConnStateListener -蓝牙重连超时超过两次不在进行升级，显示错误界面------重连次数：=" + reconnectCount, LogPath.headsetDir);
                mHandler.post(this::reportConnectError);
                SettingsManager.getInstance().setOtaStarted(false);
                return;
            }
            LogUtil.e("OnLorvevelConnStateListener OnConnectionTimeout", LogPath.headsetDir);
            if (null != mHandler) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler.post(mConnAirRunnable);
            }
        }

        private void reportConnectError() {
            callback.onErrorCode(2);
        }

        @Override
        public void OnUnexpectedDisconnected() {
            LogUtil.e("OnLorvevelConnStateListener OnUnexpectedDisconnected", LogPath.headsetDir);
        }
    };

    /**
     * 重连次数
     */
    private int reconnectCount = 0;
    /**
     * One reconnect attempt. Its outcome arrives through OnConnected, which resets the counter, or
     * OnConnectionTimeout, which posts this runnable again.
     */
    Runnable mConnAirRunnable = new Runnable() {
        @Override
        public void run() {
            if (mLorvevelLink.isConnected()) {
                LogUtil.d("mConnAirRunnable isConnected return", LogPath.headsetDir);
                return;
            }
            // Same limit as in OnConnectionTimeout, checked here too because this runnable also
            // reposts itself while Bluetooth is off.
            if (reconnectCount > 6) {
                LogUtil.d("-重连次数：=" + reconnectCount, LogPath.headsetDir);
                mHandler.post(this::reportConnectError);
                SettingsManager.getInstance().setOtaStarted(false);
                return;
            }
            // Counted before the Bluetooth check, so waiting 5 s for Bluetooth to turn on also
            // uses up an attempt.
            reconnectCount++;

            if (!BlueToothUtils.isBluetoothEnabled()) {
                LogUtil.d("蓝牙已关闭，打开蓝牙5S后主动连耳机" + reconnectCount, LogPath.headsetDir);
                HeadBlueToothHelper.getInstance().enableBluetooth();
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(this, 5000);
                return;
            }
            // Connects to the MAC of the device stored in SettingsManager.
            LDHeadSetManager.getInstance().connectDevice(SettingsManager.getInstance().getDevice().getMac());
        }

        private void reportConnectError() {
            callback.onErrorCode(2);
        }
    };

    /**
     * Turns update manager events into callback codes: 1 for low battery, -1 for an error or
     * interruption. Every outcome other than logging also clears the started flag.
     */
    private OnLorvevelFotaStatusClientAppListener fotaStatusListener = new OnLorvevelFotaStatusClientAppListener() {
        @Override
        public void notifyBatterLevelLow() {
            LogUtil.e("notifyBatterLevelLow", LogPath.headsetDir);
            mHandler.post(this::reportBatteryLow);
            SettingsManager.getInstance().setOtaStarted(false);
        }

        private void reportBatteryLow() {
            callback.onErrorCode(1);

        }

        @Override
        public void notifyClientExistence(boolean isClientExisting) {
            LogUtil.e("notifyClientExistence.isClientExisting: " + isClientExisting, LogPath.headsetDir);
        }

        @Override
        public void notifyWarning(String errorMsg) {
            LogUtil.e("notifyWarning.errorMsg: " + errorMsg, LogPath.headsetDir);
        }

        @Override
        public void notifyCompleted(String msg) {
            LogUtil.e("notifyCompleted.msg: " + msg, LogPath.headsetDir);
        }

        @Override
        public void notifyError(String msg) {
            LogUtil.e("notifyError.msg : " + msg, LogPath.headsetDir);
            mHandler.post(this::reportFailure);
            SettingsManager.getInstance().setOtaStarted(false);
        }

        private void reportFailure() {
            callback.onErrorCode(-1);
        }

        @Override
        public void notifyInterrupted(String msg) {
            LogUtil.e("notifyInterrupted.msg: " + msg, LogPath.headsetDir);
            mHandler.post(this::reportInterrupted);
            SettingsManager.getInstance().setOtaStarted(false);


        }

        private void reportInterrupted() {
            callback.onErrorCode(-1);

        }

        @Override
        public void notifyStateEnum(String state) {
            LogUtil.e("notifyStateEnum.state: " + state, LogPath.headsetDir);
        }

        @Override
        public void notifyStatus(String status) {
            LogUtil.e("notifyStatus.status: " + status, LogPath.headsetDir);
        }

        @Override
        public void onAvailableDualActionUpdated(DualActionEnum actionEnum) {
            LogUtil.e("onAvailableDualActionUpdated.actionEnum: " + actionEnum, LogPath.headsetDir);
        }

        @Override
        public void onAvailableSingleActionUpdated(SingleActionEnum actionEnum) {
            LogUtil.e("onAvailableSingleActionUpdated.actionEnum: " + actionEnum, LogPath.headsetDir);
        }

        @Override
        public void onDualFotaInfoUpdated(DualFotaInfo dualFotaInfo) {
            LogUtil.e("onDualFotaInfoUpdated.info: " + GsonUtil.toJson(dualFotaInfo), LogPath.headsetDir);
        }

        @Override
        public void onProgressUpdated(String currentStage, int completed_stage_count, int total_stage_count, int completed_task_count, int total_task_count) {
            LogUtil.e("onProgressUpdated , currentStage_" + currentStage + ", completed_stage_count =" + completed_stage_count + " ,total_stage_count_=" + total_stage_count + " , completed_task_count= " + completed_task_count + " , total_task_count= " + total_task_count, LogPath.headsetDir);
            // Overall phase progress in percent: completed stages plus the fraction of tasks done
            // in the current stage, over total stages. For example, 1 of 2 stages and 30 of 60
            // tasks gives (1 + 0.5) * 100 / 2 = 75.
            int progress = (int) ((completed_stage_count + (1.0f * completed_task_count) / total_task_count) * 100 / total_stage_count);
            // In the first phase updateProgress is 0, so a finished phase (progress 100) gives
            // exactly 50, the value the connection listener checks. In the second phase
            // updateProgress is 100, so the value runs from 50 to 100.
            loadProgress = (updateProgress + progress) / 2;
            int uiProgress = calculateUiProgress(progress);
            // The value is captured in a local so the posted lambda reports what was computed
            // here, even if later updates change the fields first.
            mHandler.post(()->reportStage(uiProgress));

            LogUtil.e("onProgressUpdated mUpdateProgress = " + updateProgress + " , mLoadProgress = " + loadProgress + " , uiProgress = " + uiProgress, LogPath.headsetDir);
            // The file system phase counts as done at 96 or more. Resetting updateProgress to 0
            // stops further updates from reporting completion again, and release then unregisters
            // the listeners.
            if (updateProgress == 100 && progress >= 96) {
                mHandler.post(this::reportComplete);
                updateProgress = 0;
                SettingsManager.getInstance().setOtaStarted(false);
                release();
            }
        }

        private void reportStage(int uiProgress) {
            callback.onStage(uiProgress);
        }

        private void reportComplete() {
            callback.onComplete();
        }

        // In the first phase the UI shows half the phase progress. In the file system phase it adds
        // baseProgress; for example, file system progress 40 gives loadProgress 70 and UI 50 + 20
        // = 70.
        private int calculateUiProgress(int progress) {
            if (updateProgress < 100) {//前半段
                return progress / 2;
            } else {
                return baseProgress + progress / 2;
            }
        }

        @Override
        public void onSingleFotaInfoUpdated(SingleFotaInfo singleFotaInfo) {
            LogUtil.e("onSingleFotaInfoUpdated.info: " + GsonUtil.toJson(singleFotaInfo), LogPath.headsetDir);
        }

    };
    /**
     * Passed as batteryThreshold to both phases through mSettings.
     */
    private int batteryThreshold = 20;

    /**
     * These three paths stay null until startOta sets them, so the start methods depend on
     * startOta having run.
     */
    private String rightPackagePath;
    private String leftPackagePath;
    private String fileSystemPath;

    /**
     * Precondition: must run before startOta, because mLorvevelLink and mFotaMgr are only assigned
     * here. Listeners are keyed by "OTAManager", and release removes them by that key.
     */
    public void init() {
        mLorvevelLink = LDHeadSetManager.getInstance().getLink();
        mLorvevelLink.registerOnConnStateListener("OTAManager", mLorvevelConnStateListener);
        mLorvevelLink.registerOnRespTimeoutListener("OTAManager", mOnLorvevelRespTimeoutListener);
        HeadBlueToothHelper.getInstance().setDeviceStateListener(deviceStateListener);
        mFotaMgr = LDHeadSetManager.getInstance().getOtaMgr();
        mFotaMgr.registerListener("OTAManager", fotaStatusListener);
        LogUtil.logToFile("init mLorvevelLink.isConnected(): " + mLorvevelLink.isConnected(), LogPath.headsetDir);
    }

    /**
     * Called after completion. It removes the connection-state and update listeners by the key
     * used in init, and clears the device state listener.
     */
    public void release() {
        mLorvevelLink.unregisterOnConnStateListener("OTAManager");
        mFotaMgr.unregisterListener("OTAManager");
        SettingsManager.getInstance().setOtaStarted(false);
        HeadBlueToothHelper.getInstance().clearDeviceStateListener();

    }

    /**
     * Main-looper handler, so every callback report and reconnect attempt runs on the main thread.
     * It is created with the instance, before any listener can fire.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private void notifyStart() {
        callback.onStart();
    }

    /**
     * Resets the reconnect counter and sets the started flag before starting the first phase. The
     * package paths use fixed file names under the headset directory.
     */
    public void startOta() {
        mHandler.post(this::notifyStart);
        reconnectCount = 0;
        SettingsManager.getInstance().setOtaStarted(true);
        String headsetDir = FileUtils.getHeadsetDir().getAbsolutePath();
        LogUtil.d(headsetDir);
        rightPackagePath = headsetDir + "/rightOtaPackage.bin";
        leftPackagePath = headsetDir + "/leftOtaPackage.bin";
        fileSystemPath = headsetDir + "/fileFileSystem.bin";

        // Only the first phase starts here; the file system phase starts later from OnConnected
        // once the gap is seen.
        startDualFota();
    }

    public void startDualFota() {
        mSettings.batteryThreshold = batteryThreshold;
        mSettings.partitionType = PartitionType.Fota;
        mSettings.actionEnum = DualActionEnum.StartFota;
        mFotaMgr.startDualFota(rightPackagePath, leftPackagePath, mSettings);
    }

    public void startFileSystemFota() {
        // Set first so calculateUiProgress switches to the upper half and the gap condition in the
        // connection listener no longer matches, which keeps this phase from starting twice.
        updateProgress = 100;
        mSettings.batteryThreshold = batteryThreshold;
        mSettings.partitionType = PartitionType.FileSystem;
        mSettings.actionEnum = DualActionEnum.RestoreNewFileSystem;
        // The same image path is given for both sides of the dual update.
        mFotaMgr.startDualFota(fileSystemPath, fileSystemPath, mSettings);
    }

}
