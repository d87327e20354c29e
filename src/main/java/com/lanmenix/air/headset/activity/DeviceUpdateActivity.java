/*
 * Drives a headset firmware update screen in two phases: an image update on the Fota partition,
 * then a file system restore, for either a pair of earbuds or a single one. initData reads the
 * intent extras and the saved update info, registers for connection, Bluetooth and update
 * callbacks, and unzips the stored package; once it is unzipped, a dialog offers to start.
 * startOTAUp resets the state flags and starts phase one. When progress reaches 50 the headset
 * drops the link, the activity reconnects after a delay, and OnConnected launches the file system
 * phase. Shared flags and mDialogType decide what the button and the dialog do, and the failure
 * paths run into onOTAError, which offers a retry.
 */
package com.lanmenix.air.headset.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevel.android.lib.fota.actionEnum.DualActionEnum;
import com.lorvevel.android.lib.fota.actionEnum.SingleActionEnum;
import com.lorvevel.android.lib.fota.fotaInfo.DualFotaInfo;
import com.lorvevel.android.lib.fota.fotaInfo.SingleFotaInfo;
import com.lorvevel.android.lib.fota.fotaSetting.FotaDualSettings;
import com.lorvevel.android.lib.fota.fotaSetting.FotaSingleSettings;
import com.lorvevel.android.lib.fota.fotaSetting.PartitionType;
import com.lorvevel.android.lib.transport.connection.OnLorvevelConnStateListener;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.air.headset.BaseActivity;
import com.lanmenix.air.headset.R;
import com.lanmenix.air.headset.airhelper.HeadAirConnectStateListener;
import com.lanmenix.air.headset.airhelper.HeadAirOTAMgrListener;
import com.lanmenix.air.headset.airhelper.HeadBlueToothHelper;
import com.lanmenix.air.headset.airhelper.HeadSetManager;
import com.lanmenix.air.headset.bean.DownDeviceBean;
import com.lanmenix.air.headset.util.AirHeadsetWaveLoadingView;
import com.lanmenix.air.headset.util.FileUtils;
import com.lanmenix.air.headset.util.HSConstant;
import com.lanmenix.air.headset.util.UpdateTipsDialog;

/**
 * Listens to four callback sources at once: the link connection state, the update manager, the
 * system Bluetooth helper and the tips dialog. All of them read and write the same flags, so the
 * order in which they fire decides which phase runs next.
 */
public class DeviceUpdateActivity extends BaseActivity implements View.OnClickListener,
        HeadAirConnectStateListener, HeadAirOTAMgrListener, OnLorvevelConnStateListener,
        UpdateTipsDialog.onUpdateTipsDialogListener, HeadBlueToothHelper.DeviceStateListener {
    private static final String TAG = "DeviceUpdateActivity";
    /**
     * Intent extra key read in initData; when the extra is absent the device is treated as single,
     * not as a pair.
     */
    public static String IS_TWS = "IS_TWS";

    //更新
    private Handler mHandler;
    /**
     * Absolute image paths filled in by unzipFile's success callback. For a pair only the left and
     * right paths are set, and for a single device only mSingleOTAPath; the file system image is
     * set in both cases.
     */
    private String mLeftOTABinFileName, mRightOTABinFileName, mSingleOTAPath, mFileSystemBinFileName;
    /**
     * Extraction directory, deleted once the file system phase reports its reset stage.
     */
    private String mFilePath;
    //UI相关

    private TextView mTextVersion, mStateTV, mHintDes, mHintNewVersionTv;
    private AirHeadsetWaveLoadingView mLoadView;
    private HeadSetManager mHeadSetManager;
    private UpdateTipsDialog mDialog;

    private HeadBlueToothHelper mToothHelper;

    //设备信息
    private String mMacAddress;
    //主从设备角色
    private byte mRole = 0;
    //默认电量过低 阀值 默认20
    private int batteryThreshold = 20;
    //是否tws
    private boolean isTws = true;
    private boolean mAgentIsRight; //是否为右耳
    //app内的版本
    private String agentVersion = "";
    /**
     * Offset added to the library's value before halving it: 0 during the image phase and 100
     * during the file system phase, so each phase fills one half of the bar.
     */
    private int mUpdateProgress; //进度
    //左右耳变化
    private boolean mIsAgentLeftPartnerRight = true;
    //双设备 流程完了  一次升级
    private boolean isActionUpdated = false, isFileSystemUpdated = false, isConnected = true;
    /**
     * deviceUpdating guards each start method against a second start and gates progress.
     * isUpdating blocks the back key and the button while the bar moves. isStartUpdate lets
     * onOTAError act only after an update has begun.
     */
    private boolean deviceUpdating = false, isUpdating = false, isStartUpdate = false; //升级中
    private RelativeLayout mNoticeLayout;
    /**
     * Reconnect attempts since the last successful connection; reset in OnConnected and
     * startOTAUp, and any value above 3 ends the update with an error.
     */
    private int ConnectionTimeoutCount = 0;
    /**
     * Combined progress from 0 to 100. Exactly 50 means the image phase finished, which
     * OnDisconnected and OnConnected use to tell an expected reset from a failure.
     */
    private int mLoadProgress;

    /**
     * Reconnect step posted on mHandler after a disconnect or timeout; it does nothing once the
     * manager reports a connection.
     */
    Runnable mConnAirRunnable = new Runnable() {
        @Override
        public void run() {
            if (mToothHelper == null) {
                return;
            }
            if (mHeadSetManager.isConnected()) {
                return;
            }
            // Trace: runs at counts 0, 1, 2 and 3 each bump the count and try to connect. A
            // timeout after the fourth try sees 4 and fails, as does a run that starts at 4.
            if (ConnectionTimeoutCount > 3) { //重连超过3次，升级失败
                LogUtil.debugAndSave("-重连次数：=" + ConnectionTimeoutCount, HSConstant.LOG_PATH);
                onOTAError();
            } else {
                ConnectionTimeoutCount++;
                if (mToothHelper.isBlueClose()) {
                    LogUtil.debugAndSave("蓝牙已关闭，打开蓝牙5S后主动连耳机" + ConnectionTimeoutCount, HSConstant.LOG_PATH);
                    mToothHelper.openBluTooth();
                    // Clearing the queue first keeps only one reconnect pending. The run re-posts
                    // itself so the connect happens five seconds after the adapter is asked to
                    // turn on, and this wait still uses up one attempt.
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 5000);
                } else {
                    mHeadSetManager.connectAirLink(mMacAddress);
                }
            }
        }
    };
    /**
     * Set by onOTAError and cleared only by startOTAUp. While it is set, a reconnect does not
     * resume the update, progress is ignored and the result is RESULT_CANCELED.
     */
    boolean isErrorQuery = false;

    @Override
    public int getLayoutResID() {
        return R.layout.air_headset_activity_device_update_des;
    }


    @Override
    public void initViews() {
        super.initViews();
        // Bound to the looper of the thread running initViews; it only carries mConnAirRunnable,
        // so clearing all its callbacks cancels any pending reconnect.
        mHandler = new Handler();
        mTextVersion = findViewById(R.id.device_version);
        mLoadView = findViewById(R.id.headset_wave_load);
        mStateTV = findViewById(R.id.tv_dfu_state_click);
        mHintDes = findViewById(R.id.tv_hint_des);
        mNoticeLayout = findViewById(R.id.notice_layout);
        mHintNewVersionTv = findViewById(R.id.hint_cheacked_new_version);
        mHintNewVersionTv.setVisibility(View.VISIBLE);
        setDeviceDes(true);
        mLoadView.setProgressValue(100, BleState.BLE_CONNECT_INIT);
        findViewById(R.id.left_back_img).setOnClickListener(v -> {
            setLogEventClick("ACTION_LEFT_FINISH");
            onBackPressed();
        });
        findViewById(R.id.tv_dfu_state_click).setOnClickListener(this);

    }

    @Override
    public void initData() {
        //初始化相关
        isTws = getIntent().getBooleanExtra(IS_TWS, false);
        mMacAddress = getIntent().getStringExtra("MacAddress");
        mAgentIsRight = getIntent().getBooleanExtra("mAgentIsRight", false);
        mHeadSetManager = HeadSetManager.getInstance();
        mToothHelper = HeadBlueToothHelper.getInstance();
        // These registrations are keyed by the name "DeviceUpdateActivity" and undone in
        // finishActivity.
        mToothHelper.registerDeviceStateListener(this);
        mHeadSetManager.getLorvevelLink().registerOnConnStateListener("DeviceUpdateActivity", this);
        mHeadSetManager.registerOTAListener("DeviceUpdateActivity", this);
        String des = SPUtils.get("HEAD_SET_UPDATE_DES", "");
        if (!TextUtils.isEmpty(des)) {
            mHintDes.setText(des);
        }
        mUpdateProgress = 0;
        agentVersion = SPUtils.get("HEAD_SET_UPDATE_VERSION", "");
        mTextVersion.setText(String.format(getString(R.string.headset_update_new_version), agentVersion));
        String systemPath = SPUtils.get("HEAD_SET_FILE_OTA_SYSTEM_PATH", "");
        mDialog = new UpdateTipsDialog(DeviceUpdateActivity.this);
        mDialog.onDialogListener(this);
        //解压文件
        unzipFile(systemPath);

    }

    /**
     * Extracts the package into the DFU directory, then resolves the image names listed in the
     * bundled asset JSON against the extracted folder.
     */
    private void unzipFile(String filePath) {
        FileUtils.getInstance().unzipFileTest(filePath, FileUtils.createDfuFileDir().getAbsolutePath())
                .setFileOperateCallback(new FileUtils.FileOperateCallback() {
                    @Override
                    public void onSuccess(String path) {
                        DownDeviceBean devceBean = FileUtils.fromJson(FileUtils.getAsstesJson(getApplicationContext(), "air_ota_test.json"), DownDeviceBean.class);
                        // Example: with path "/x" and a leftOta entry "l.bin", the left image
                        // becomes "/x/l.bin".
                        devceBean.setLeftOta(path + "/" + devceBean.getLeftOta());
                        devceBean.setRightOta(path + "/" + devceBean.getRightOta());
                        devceBean.setFileSystem(path + "/" + devceBean.getFileSystem());
                        LogUtil.e("路径地址：==" + devceBean.toString());
                        if (isTws) {
                            mRightOTABinFileName = devceBean.getRightOta();
                            mLeftOTABinFileName = devceBean.getLeftOta();
                        } else {
                            // For a single device, the image matches the side given by the
                            // mAgentIsRight extra.
                            if (mAgentIsRight) {
                                mSingleOTAPath = devceBean.getRightOta();
                            } else {
                                mSingleOTAPath = devceBean.getLeftOta();
                            }
                        }
                        mFileSystemBinFileName = devceBean.getFileSystem();
                        mFilePath = path;
                        // Type 0 makes both the button and the dialog's confirm start phase one.
                        mDialogType = 0;
                        mDialog.setDialogData(R.string.headset_update_tips, R.string.headset_update_tips_msg, R.string.headset_no, R.string.headset_yes);
                        // The file callback is dropped once handled, here and on failure.
                        FileUtils.getInstance().unRegisFileOperateCallback();
                    }

                    @Override
                    public void onFailed(String error) {
                        LogUtil.d("error===" + error);
                        LogUtil.debugAndSave("文件解压失败，需要退出重新下载", HSConstant.LOG_PATH);
                        // Without extracted images the button only leaves the screen.
                        mDialogType = 2;
                        // The view changes are posted with runOnUiThread because they are made
                        // from the file callback.
                        runOnUiThread(() -> {
                            mHintNewVersionTv.setText(R.string.headset_update_failed);
                            mStateTV.setText(R.string.headset_ok);
                            setDeviceDes(false);
                        });
                        FileUtils.getInstance().unRegisFileOperateCallback();
                        // The partly extracted directory is removed.
                        FileUtils.doDeleteDir(FileUtils.createDfuFileDir().getAbsolutePath());
                    }
                });
    }


    //////////连接状态//////////////////
    @Override
    public void OnConnected(String address) {
        // Set before the error check, so startOTAUp accepts a retry once the link is back.
        isConnected = true;
        LogUtil.debugAndSave("---------已经连接---------------ConnectionTimeoutCount==" + ConnectionTimeoutCount, HSConstant.LOG_PATH);
        if (isErrorQuery) { //表示OTA升级过程中出现已经连接了 但是OTA升级出现了错误 就不再升级
            LogUtil.debugAndSave("蓝牙已连接，但是出现OTA升级错过过，重连蓝牙不在进行升级，OTA升级错误显示-----------------" + ConnectionTimeoutCount, HSConstant.LOG_PATH);
            return;
        }
        // A successful connection restores the full retry budget for any later drop.
        ConnectionTimeoutCount = 0;
        // Exactly 50 means phase one ended and the headset reset. Setting isActionUpdated lets
        // notifyStatus treat the next reset stage as final success.
        if (mLoadProgress == 50) { //等于50 前面的OTA执行完成了 需要执行系统文件升级
            isActionUpdated = true;
            startFileSystemUp();
        }
    }

    @Override
    public void OnConnectionTimeout() {
        LogUtil.debugAndSave("---------OnConnectionTimeout--" + ConnectionTimeoutCount, HSConstant.LOG_PATH);
        // Only mConnAirRunnable raises the count. Below the limit the runnable is queued at once,
        // replacing any pending one.
        if (ConnectionTimeoutCount > 3) { //超过次数  ota升级错误
            LogUtil.debugAndSave("-蓝牙重连超时超过两次不在进行升级，显示错误界面------重连次数：=" + ConnectionTimeoutCount, HSConstant.LOG_PATH);
            onOTAError();
        } else {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler.post(mConnAirRunnable);
            }
        }
    }

    @Override
    public void OnConnecting() {

    }

    @Override
    public void OnDisConnecting() {

    }

    @Override
    public void OnDisconnected() {
        LogUtil.debugAndSave("----------OnDisconnected------断开连接--------", HSConstant.LOG_PATH);
        // Clearing deviceUpdating lets the next phase's start method pass its guard after the
        // reconnect.
        isConnected = false;
        deviceUpdating = false;
        // A drop is expected only when phase one has just ended at 50. At any other point, or once
        // the retries are spent, it is a failure, and onOTAError itself ignores drops before an
        // update starts or after success.
        if (ConnectionTimeoutCount > 3 || mLoadProgress != 50) {
            LogUtil.debugAndSave("--------断开连接：重连ConnectionTimeoutCount:\t" + ConnectionTimeoutCount + "\t次", HSConstant.LOG_PATH);
            onOTAError();
        } else {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                LogUtil.debugAndSave("OTA升级完成后耳机主动断开连接,APP在30S后主动请求连接", HSConstant.LOG_PATH);
                // After phase one, the first reconnect attempt waits 30 seconds from the headset's
                // own disconnect.
                mHandler.postDelayed(mConnAirRunnable, 30000);
            }

        }
    }

    @Override
    public void OnUnexpectedDisconnected() {
        LogUtil.debugAndSave("-OnUnexpectedDisconnected--------断开连接：", HSConstant.LOG_PATH);
        // Handled exactly like a normal disconnect.
        OnDisconnected();
    }


    ////////////OTA 回调////////////////

    @Override
    public void onAvailableSingleActionUpdated(SingleActionEnum singleAction) {
        // Only logged, and only when updating a single device.
        if (isTws) {
            return;
        }
        LogUtil.e("onAvailableSingleActionUpdated------------SingleActionEnum==-" + singleAction);
    }

    @Override
    public void onAvailableDualActionUpdated(DualActionEnum DualAction) {
        LogUtil.e("onAvailableDualActionUpdated------------DualActionEnum==-" + DualAction);

    }

    @Override
    public void onSingleFotaInfoUpdated(SingleFotaInfo singleFotaInfo) {

    }

    //检查左右耳是否切该
    @Override
    public void onDualFotaInfoUpdated(DualFotaInfo dualFotaInfo) {
        // Agent channel 0x01 with partner 0x02 sets the flag true, and the reverse pair sets it
        // false. Any other pair keeps the previous value, which starts as true.
        if (dualFotaInfo.agentAudioChannelSetting == 0x01 && dualFotaInfo.partnerAudioChannelSetting == 0x02) {
            mIsAgentLeftPartnerRight = true;
        } else if (dualFotaInfo.agentAudioChannelSetting == 0x02 && dualFotaInfo.partnerAudioChannelSetting == 0x01) {
            mIsAgentLeftPartnerRight = false;
        }
    }

    // Fota event ------------------------------------------------------------------------------------
    //升级失败，显示重试
    public void onOTAError() {
        // Errors are ignored before an update starts and after the file system phase has
        // succeeded, so a late disconnect after success keeps the success screen.
        if (!isStartUpdate || isFileSystemUpdated) {
            return;
        }
        // Type 1 turns the button and the dialog's confirm into a retry, and isErrorQuery stops
        // the reconnect path from resuming the update.
        isErrorQuery = true;
        mDialogType = 1;
        runOnUiThread(() -> {
            mLoadView.setBorderPaintColor(BleState.BLE_CONNECT_BREAK);
            mLoadView.setProgressValue(100, BleState.BLE_CONNECT_BREAK);
            isUpdating = false;
            mStateTV.setText(R.string.headset_retry);
            mStateTV.setBackgroundResource(R.drawable.headset_normal_rectangle_bg);
            mStateTV.setTextColor(getResources().getColor(R.color.headset_color_333));
            mStateTV.setVisibility(View.VISIBLE);
            mHintNewVersionTv.setText(R.string.headset_update_failed);
            setDeviceDes(false);
            // The failure dialog is set up only if no dialog is showing, so a repeated error does
            // not replace an open one.
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.setDialogData(R.string.headset_update_failed_title, R.string.headset_update_failed_msg, R.string.headset_cancel, R.string.headset_retry);
            }
        });

    }

    @Override
    public void notifyBatterLevelLow() { //低电量
        // Shows a toast, then takes the common error path.
        ToastShow(getString(R.string.headset_too_low_batter));
        LogUtil.debugAndSave("notifyBatterLevelLow==升级失败 电量过低", HSConstant.LOG_PATH);
        onOTAError();
    }

    @Override
    public void notifyCompleted(String reason) {
    }

    @Override
    public void notifyError(String errorIndex) {  //OTA 升级中错误
        LogUtil.debugAndSave("notifyError==" + errorIndex, HSConstant.LOG_PATH);
        onOTAError();
    }

    @Override
    public void notifyStatus(String stutusIndex) { //升级状态
        LogUtil.debugAndSave("notifyStatus==" + stutusIndex, HSConstant.LOG_PATH);
        // Exact match on the library's status text. The reset stage counts as success only after
        // the file system phase was launched, because OnConnected sets isActionUpdated just before
        // starting it.
        if (stutusIndex.equals("Started: FotaStageDualReset")) {
            if (isActionUpdated) {
                // Asks the manager for fresh device info after the reset.
                mHeadSetManager.queryDeviceInfo(isTws);
                LogUtil.e("queryDeviceInfo=升级完成查询设备信息=");
                LogUtil.debugAndSave("notifyStatus==Started: FotaStageDualReset后进行查询设备信息" + stutusIndex, HSConstant.LOG_PATH);
                // Set before the UI post, so later progress and error callbacks return early.
                isFileSystemUpdated = true; //标记是否为系统升级结束的状态
                isUpdating = false;
                runOnUiThread(() -> {
                    mLoadView.setBorderPaintColor(BleState.BLE_CONNECT_SUCCESS);
                    mLoadView.setProgressValue(100, BleState.BLE_CONNECT_SUCCESS);
                    mStateTV.setVisibility(View.GONE);
                    mHintNewVersionTv.setText(R.string.headset_update_successed);
                    setDeviceDes(false);
                    deviceUpdating = false;
                    isStartUpdate = false;
                    // The extracted images are deleted, and type 2 makes the button and the
                    // dialog's confirm leave the screen.
                    FileUtils.doDeleteDir(mFilePath);
                    mDialogType = 2;
                    mDialog.setDialogData(R.string.headset_update_success_title, R.string.headset_update_success_msg, 0, R.string.headset_ok);
                });
            }
        }
    }

    @Override
    public void notifyInterrupted(String reason) { //升级中断
        onOTAError();
        LogUtil.debugAndSave("notifyInterrupted==升级中断" + reason, HSConstant.LOG_PATH);
    }

    @Override
    public void notifyStateEnum(String state) { //更新状态

        LogUtil.e("notifyStateEnum===============" + state);

    }

    /**
     * Last progress value drawn; the start value of -1 lets the first value through.
     */
    int tempProgress = -1;

    //reason 为整个升级过程，此接口返回主从耳的总体进度reason
    @Override
    public void onProgressUpdated(final int reason) {

        // Progress counts only while a phase is running and before success.
        if (!deviceUpdating || isFileSystemUpdated) {
            return;
        }
        if (isErrorQuery) {
            return;
        }
        //计算升级进度
        mLoadProgress = (reason + mUpdateProgress) / 2;

        //进度未变化时不刷新
        if (mLoadProgress == tempProgress) {
            return;
        }
        // Worked example: in phase one a library value of 60 gives (60 + 0) / 2 = 30, and 100
        // gives exactly 50. In the file system phase, 60 gives (60 + 100) / 2 = 80.
        LogUtil.d("mLoadProgress====" + mLoadProgress);

        isUpdating = true;
        tempProgress = mLoadProgress;
        // The views are updated on the main thread. At 100 the bar shows success and
        // isFileSystemUpdated is set there.
        runOnUiThread(() -> runOnUiThread(() -> {
            if (mLoadProgress == 100) {
                mLoadView.setBorderPaintColor(BleState.BLE_CONNECT_SUCCESS);
                mLoadView.setProgressValue(100, BleState.BLE_CONNECT_SUCCESS);
                mStateTV.setVisibility(View.GONE);
                mHintNewVersionTv.setText(R.string.headset_update_successed);
                isFileSystemUpdated = true;
                setDeviceDes(false);
            } else {
                LogUtil.debugAndSave("当前更新进度mLoadProgress:\t" + mLoadProgress, HSConstant.LOG_PATH);
                mLoadView.setProgressValue(mLoadProgress, BleState.BLE_CONNECT_UPDATEING);
            }
        }));
    }

    /////////////////////////
    private void finishActivity() {
        // Undoes the registrations made in initData and cancels any pending reconnect; called only
        // from onBackPressed, just before finish.
        if (mHeadSetManager != null) {
            mHeadSetManager.unregisterOtaMgrListener("DeviceUpdateActivity");
            mHeadSetManager.getLorvevelLink().unregisterOnConnStateListener("DeviceUpdateActivity");
        }

        mToothHelper.unRegisterDeviceListener();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving is refused while the bar moves; isUpdating is cleared by onOTAError and by the
        // reset-stage success.
        if (isUpdating) {
            ToastShow(R.string.headset_device_updating_can_not);
        } else {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            Intent intent = new Intent();
            // Only a finished file system phase with no recorded error returns RESULT_OK, with the
            // new version under "VERSION".
            if (isErrorQuery || !isFileSystemUpdated) {
                setResult(RESULT_CANCELED, intent);
            } else {
                intent.putExtra("VERSION", agentVersion);
                setResult(RESULT_OK, intent);
            }
            finishActivity();
            this.finish();
        }
    }

    /**
     * Selects what the button and the dialog's confirm do: 0 starts, 1 retries, 2 leaves. Its
     * default of 0 holds until unzipFile, onOTAError or an end state sets it.
     */
    private int mDialogType;

    @Override
    public void onClick(View v) {
        if (isUpdating) {
            ToastShow(R.string.headset_device_updating_can_not);
            return;
        }
        // The default branch covers type 2. Cases 0 and 1 both call startOTAUp and differ only in
        // the event they log.
        switch (mDialogType) {
            case 0:
                setLogEventClick("ACTION_TEXT_VIEW_START_OTA");
                startOTAUp();
                break;
            default:
                setLogEventClick("ACTION_TEXT_VIEW_BACK");
                onBackPressed();
                break;
            case 1:
                setLogEventClick("ACTION_TEXT_VIEW_RETRY_OTA");
                startOTAUp();
                break;
        }
    }

    @Override
    public void onCancel() {
        mDialog.dismiss();
        setLogEventClick("ACTION_DIALOG_CANCEL");
        // When a retry dialog is cancelled, the failure screen is drawn again so the button still
        // offers a retry.
        if (mDialogType == 1) {
            mLoadView.setBorderPaintColor(BleState.BLE_CONNECT_BREAK);
            mLoadView.setProgressValue(100, BleState.BLE_CONNECT_BREAK);
            mStateTV.setText(R.string.headset_retry);
            mStateTV.setBackgroundResource(R.drawable.headset_normal_rectangle_bg);
            mStateTV.setTextColor(getResources().getColor(R.color.headset_color_333));
            mStateTV.setVisibility(View.VISIBLE);
            mHintNewVersionTv.setText(R.string.headset_update_failed);
        }


    }

    @Override
    public void onSure() {
        mDialog.dismiss();
        // Same mapping as onClick, except that a type other than 0, 1 or 2 does nothing here.
        switch (mDialogType) {
            case 0:
                setLogEventClick("ACTION_DIALOG_SURE_START_OTA");
                startOTAUp();
                break;
            case 1:
                setLogEventClick("ACTION_DIALOG_SURE_RETRY_OTA");
                startOTAUp();
                break;
            case 2:
                setLogEventClick("ACTION_DIALOG_SURE_BACK");
                onBackPressed();
                break;
        }
    }


    // Bluetooth event ------------------------------------------------------------------------------------

    @Override
    public void onDeviceNotConnected() {
        // A system disconnect broadcast runs the same checks as a dropped link.
        LogUtil.debugAndSave("手机发送断开连接广播", HSConstant.LOG_PATH);
        OnDisconnected();
    }

    @Override
    public void onDeviceConnected() {
        // When system Bluetooth connects, any delayed attempt is cancelled and a reconnect is
        // tried at once.
        mHandler.removeCallbacksAndMessages(null);
        LogUtil.debugAndSave("系统蓝牙已连接", HSConstant.LOG_PATH);
        mHandler.post(mConnAirRunnable);
    }

    ///////////////////////////////OTA 升级///////////////////////////////////////////////////

    private void setDeviceDes(boolean visiabe) {
        if (visiabe) {
            mNoticeLayout.setVisibility(View.VISIBLE);
            mHintDes.setVisibility(View.VISIBLE);
        } else {
            // The notice stays in the layout as INVISIBLE, while the description is removed with
            // GONE.
            mNoticeLayout.setVisibility(View.INVISIBLE);
            mHintDes.setVisibility(View.GONE);
        }
    }

    //双设备 OTA更新开始
    private void setDulDeviceOTAUpdate() {
        // Guards against a second start; startOTAUp and OnDisconnected clear the flag.
        if (deviceUpdating) {
            return;
        }
        LogUtil.debugAndSave("双设备OTA升级----------------", HSConstant.LOG_PATH);
        FotaDualSettings fotaDualSettings = new FotaDualSettings();
        isStartUpdate = true;
        deviceUpdating = true;
        mUpdateProgress = 0;
        runOnUiThread(() -> {
            mStateTV.setVisibility(View.GONE);
            mHintNewVersionTv.setText(R.string.headset_update_updating);
        });
        // The library call runs on a new thread, and exceptions thrown there go to onOTAError.
        new Thread(() -> {
            try {
                fotaDualSettings.batteryThreshold = batteryThreshold;
                fotaDualSettings.partitionType = PartitionType.Fota;
                //发起升级
                fotaDualSettings.actionEnum = DualActionEnum.StartFota;
                // The image order follows which earbud is the agent, as reported by
                // onDualFotaInfoUpdated; by default the left image goes first.
                if (mIsAgentLeftPartnerRight) {
                    mHeadSetManager.startDualFota(mLeftOTABinFileName, mRightOTABinFileName, fotaDualSettings);
                } else {
                    mHeadSetManager.startDualFota(mRightOTABinFileName, mLeftOTABinFileName, fotaDualSettings);
                }
                mUpdateProgress = 0;
            } catch (Exception e) {
                onOTAError();
            }
        }).start();
    }

    //双设备 系统文件升级
    private void setDulFileSystemUp() {
        if (deviceUpdating) {
            return;
        }
        LogUtil.debugAndSave("双设备系统文件升级----------------", HSConstant.LOG_PATH);
        FotaDualSettings fotaDualSettings = new FotaDualSettings();
        runOnUiThread(() -> {
            mStateTV.setVisibility(View.GONE);
            mHintNewVersionTv.setText(R.string.headset_update_updating);
        });
        // Offset 100 puts this phase's progress in the upper half of the bar.
        mUpdateProgress = 100;
        isStartUpdate = true;
        deviceUpdating = true;
        new Thread(() -> {
            try {
                fotaDualSettings.batteryThreshold = batteryThreshold;
                fotaDualSettings.partitionType = PartitionType.FileSystem;
                //更新升级状态  开始系统文件升级
                fotaDualSettings.actionEnum = DualActionEnum.RestoreNewFileSystem;
                // The same file system image is passed for both earbuds.
                mHeadSetManager.startDualFota(mFileSystemBinFileName, mFileSystemBinFileName, fotaDualSettings);
            } catch (Exception e) {
                onOTAError();
            }
        }).start();
    }

    //单设备OTA升级
    private void setSingleDeviceOTAUp() {
        // Unlike the pair path, the library call runs on the calling thread. mRole is never
        // reassigned in this class, so it stays 0.
        if (deviceUpdating) {
            return;
        }
        LogUtil.e("单设备升级------------------");
        FotaSingleSettings singleSettings = new FotaSingleSettings();
        mUpdateProgress = 0;
        isStartUpdate = true;
        deviceUpdating = true;
        runOnUiThread(() -> {
            mStateTV.setVisibility(View.GONE);
            mHintNewVersionTv.setText(R.string.headset_update_updating);
        });
        try {
            singleSettings.batteryThreshold = batteryThreshold;
            singleSettings.partitionType = PartitionType.Fota;
            singleSettings.actionEnum = SingleActionEnum.StartFota;//单设备执行OTA升级
            mHeadSetManager.startSingleFota(mSingleOTAPath, singleSettings, mRole);
        } catch (Exception e) {
            onOTAError();
        }
    }

    //单设备系统文件升级
    public void setSingleFileSystemUp() {
        if (deviceUpdating) {
            return;
        }
        LogUtil.e("单设备系统文件升级------------------");
        FotaSingleSettings singleSettings = new FotaSingleSettings();
        // Offset 100 maps this phase's progress to 50 to 100.
        mUpdateProgress = 100;
        isStartUpdate = true;
        deviceUpdating = true;
        runOnUiThread(() -> {
            mStateTV.setVisibility(View.GONE);
            mHintNewVersionTv.setText(R.string.headset_update_updating);
        });
        try {
            singleSettings.batteryThreshold = batteryThreshold;
            singleSettings.partitionType = PartitionType.FileSystem;
            singleSettings.actionEnum = SingleActionEnum.RestoreNewFileSystem;//单设备执行系统文件升级
            mHeadSetManager.startSingleFota(mFileSystemBinFileName, singleSettings, mRole);
        } catch (Exception e) {
            onOTAError();
        }
    }

    //开始OTA升级
    private void startOTAUp() {
        // Checks the adapter first, then the link flag, which connection callbacks set and
        // disconnects clear.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            ToastShow(R.string.headset_open_bluetooth);
            return;
        }
        if (!isConnected) {
            ToastShow(R.string.headset_device_unconnected);
            return;
        }
        mLoadView.setBorderPaintColor(BleState.BLE_CONNECT_INIT);
        // Resetting these flags and the retry count lets a retry start again from phase one.
        isErrorQuery = false;
        deviceUpdating = false;
        isUpdating = false;
        isStartUpdate = false;
        isActionUpdated = false;
        ConnectionTimeoutCount = 0;
        if (isTws) {
            setDulDeviceOTAUpdate(); //双设备升级
        } else {
            setSingleDeviceOTAUp(); //单设备升级
        }
    }

    /**
     * Reached only from OnConnected, after phase one reached 50.
     */
    private void startFileSystemUp() {
        if (isTws) {
            setDulFileSystemUp();
        } else {
            setSingleFileSystemUp();
        }
    }


    /**
     * States handed to the wave loading view to choose how it draws; BLE_CONNECT_DEFULT is not
     * used in this class.
     */
    public enum BleState {
        BLE_CONNECT_BREAK,
        BLE_CONNECT_SUCCESS,
        BLE_CONNECT_UPDATEING,
        BLE_CONNECT_DEFULT,
        BLE_CONNECT_INIT
    }
}
