/*
 * Runs the firmware-upgrade screen for one device, taking the firmware description and device from
 * the launching intent, or reading the firmware from a cache, and showing the new version with a
 * start button. Wi-Fi protocol devices are upgraded through their device manager's startOta. Other
 * devices either transfer a local firmware file or download it first. Progress reaches the screen
 * both as event-bus messages in handleMessage and through otaCallback, and both routes end in the
 * same onOtaStart, onProgress, onStage, onPhase, onComplete and onError handlers. Those handlers
 * redraw the wave view and move the static otaStatus, which in turn gates clicks, back navigation
 * and the status code reported through ContainerApiHelper.
 */
package com.lanmenix.link.devices.ota;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.R;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.device.DeviceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.ota.OtaStatus;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.sevice.NotificationMsgBean;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.utils.BluetoothUtil;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.HeadsetUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.NetUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.utils.WindowUtils;
import com.lanmenix.iot.common.widgets.WaveLoadingView;
import com.lanmenix.link.api.container.ContainerApiHelper;
import com.lanmenix.link.devices.DeviceManager;
import com.lanmenix.link.devices.IProductDeviceManager;
import com.lanmenix.link.init.APKEnvConfig;
import com.lanmenix.link.util.Util;

import java.io.File;

@CreatePresenter(presenter = DeviceOtaPresenter.class)
public class DeviceOtaActivity extends BaseActivity<DeviceOtaPresenter> implements View.OnClickListener {
    protected Context context;
    /**
     * Static, so one value is shared by every instance and by any class that reads it. initViews
     * and onDestroy both reset it to UNKOWN, and each UI transition method below sets the state it
     * has just drawn.
     */
    public static OtaStatus otaStatus;
    protected TextView newVersionText;
    protected TextView newVersionTipText;
    protected WaveLoadingView waveLoadingView;
    protected TextView upgradeButton;
    protected TextView hintDesText;
    protected TextView promptTopText;
    protected TextView promptBottomText;
    protected LinearLayout noticeLayout;
    /**
     * Firmware description for this session, from the intent or from loadFirmwareInfo; most
     * methods after initData dereference it without a null check.
     */
    protected DfuFirmwareBeanRes firmwareBean;
    protected Device device;
    protected TextView noticeText;

    protected TextView promptImportantText;
    private LinearLayout bottomNoticeLayout;
    private LinearLayout promptBottomLayout;
    /**
     * Wall-clock start of the transfer in milliseconds, or 0 when unset; recordStartTime only
     * fills it when it is 0, so it keeps the first stage event of a run.
     */
    private long startTime;
    private TextView otaTimeText;
    private boolean alreadyShowHeadsetOTASuccessDialog = false;
    private TextView otaVersionText;
    /**
     *  默认清洁机升级允许充电电量大于 20%
     */
    private int otaBattery = 20;

    /**
     * Ensures refreshOtaProgress reports the upgrading status once per run; success and failure
     * clear it so the next run reports again.
     */
    private boolean hasReportInfo = false;
    /**
     * High-water marks for download and transfer progress, so a late or repeated event with a
     * smaller percentage cannot move the wave backwards; resetProgress sets both to 0.
     */
    private int lastDownloadProgress = 0;
    private int lastOtaProgress = 0;

    @Override
    public void initViews() {

        context = this;

        // Resetting here keeps a state left over from an earlier instance, since the field is
        // static, from hiding the start button in refreshInitUi.
        otaStatus = OtaStatus.UNKOWN;
        newVersionTipText = findViewById(R.id.tv_new_version_tip);
        newVersionText = findViewById(R.id.tv_new_version);
        waveLoadingView = findViewById(R.id.wave_view);
        upgradeButton = findViewById(R.id.tv_upgrade);
        upgradeButton.setOnClickListener(this);
        hintDesText = findViewById(R.id.tv_hint_des);
        promptTopText = findViewById(R.id.tv_prompt_top);
        promptBottomText = findViewById(R.id.tv_prompt_bottom);
        promptImportantText = findViewById(R.id.tv_prompt_important);

        bottomNoticeLayout = findViewById(R.id.ll_bottom_notice);
        noticeText = findViewById(R.id.tv_notice);
        promptBottomLayout = findViewById(R.id.ll_prompt_bottom);

        noticeLayout = findViewById(R.id.notice_layout);

        otaTimeText = findViewById(R.id.device_ota_time);
        otaVersionText = findViewById(R.id.device_ota_version);

        // 返回
        findViewById(R.id.left_back_img).setOnClickListener(this::onBackClick);
    }


    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Chooses the prompt texts by transport: Wi-Fi devices hide the bottom notice, and a clean
     * robot also hides the bottom prompt and shows otaBattery in its top text, while all other
     * devices show the bottom notice.
     */
    private void refreshDeviceTips(Device device) {
        if (device == null) {
            return;
        }
        if (device.getDeviceType().isWifiProtocol()) {
            if (device.getDeviceType() == DeviceType.CLEAN_ROBOT) {
                promptTopText.setText(getString(R.string.realme_common_clean_robot_ota_check_tips, otaBattery));
                promptBottomLayout.setVisibility(View.GONE);
            } else {
                promptTopText.setText(R.string.realme_common_ota_update_notice_top_wifi);
                promptBottomText.setText(R.string.realme_common_ota_update_notice_bottom_wifi);
            }
            bottomNoticeLayout.setVisibility(View.GONE);
        } else {
            if (device.getDeviceType() == DeviceType.HEADSET) {
                // TWS tip texts replace the defaults only for TWS headsets (their RUS config, keyed
                // by name as for supportsBreakpointResume below).
                boolean b = HeadsetUtil.isTwsDevice(device.name);
                if (b) {
                    promptTopText.setText(R.string.link_ota_headset_tws_tips_1);
                    promptBottomText.setText(R.string.link_ota_headset_tws_tips_2);
                    promptImportantText.setText(R.string.link_ota_headset_tws_tips_3);
                    noticeText.setText(R.string.link_ota_headset_tws_tips_title);
                }
            }
            bottomNoticeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.d("newConfig" + newConfig, LogPath.otaDir);
    }

    /**
     * Nothing is set up for a launch flagged with the notification extra: firmwareBean and device
     * stay null, and the receiver is not registered. Without firmware info the screen is also left
     * unfilled after the log line.
     */
    @Override
    public void initData() {
        if (IntentUtils.getBooleanExtra(getIntent(), OtaHelper.extraNotification, false)) {
            return;
        }
        firmwareBean = (DfuFirmwareBeanRes) IntentUtils.getParcelableExtra(getIntent(), OtaHelper.extraBean);
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), OtaHelper.extraDevice);

        // The intent may carry only the device; loadFirmwareInfo then falls back to the cached
        // description, and on a miss it starts a default update check and returns null.
        if (firmwareBean == null) {
            firmwareBean = loadFirmwareInfo(device);
        }
        if (firmwareBean == null) {
            LogUtil.d(" dfuFirmwareBeanRes == null , finish activity", LogPath.otaDir);
            return;
        }
        // Limits the required battery to 1 to 100: a server value of 35 is kept, while 0 or 150
        // falls back to 20.
        otaBattery = firmwareBean.getOtaBattery() >= 1 && firmwareBean.getOtaBattery() <= 100 ? firmwareBean.getOtaBattery() : 20;
        LogUtil.d("initData" + firmwareBean.toString(), LogPath.otaDir);

        refreshInitUi();
        reportOtaStatus(device, firmwareBean.toString());
        // Connection changes reach cancelOtaOnDisconnect until onDestroy unregisters the receiver.
        mPersenter.registerStateReceiver(this, this::cancelOtaOnDisconnect);
        showFirmwareVersion();
        // The capability loaded here is read back later by checkBatteryBeforeOta to work out the
        // minimum battery.
        if (device.getDeviceType().isWearDeviceType()) {
            mPersenter.loadCapability(device);
        }
    }

    /**
     * Acts only when the reported disconnect belongs to this device (its Bluetooth name matched
     * ignoring case against WearGlobal.currentBluetoothName) and a transfer is running; the
     * manager is then told the device was updated.
     */
    private void cancelOtaOnDisconnect(Boolean connected) {
        if (device != null && !connected && device.getBluetoothName().equalsIgnoreCase(WearGlobal.currentBluetoothName) && otaStatus == OtaStatus.OTA_UPGRADING) {
            DeviceManager.getDeviceManagerFor(this, device).onDeviceUpdated(device);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Redraws the success state when returning to the screen after the upgrade finished while
        // it was in the background.
        if (otaStatus == OtaStatus.OTA_UPGRADE_SUCCESS) {
            showUpgradeSuccessUi();
        }

        // Makes the visible button clickable again on every resume.
        if (upgradeButton != null && upgradeButton.getVisibility() == View.VISIBLE) {
            upgradeButton.setClickable(true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (device != null) {
            // Bands and watches still mid-transfer when the screen is destroyed get the same
            // onDeviceUpdated notice as on a disconnect.
            if (otaStatus == OtaStatus.OTA_UPGRADING &&
                    (device.getDeviceType() == DeviceType.BAND || device.getDeviceType() == DeviceType.WATCH)) {
                DeviceManager.getDeviceManagerFor(this, device).onDeviceUpdated(device);
            }
            // Clears the id and version keys that startFirmwareUpdate wrote for this MAC.
            SPUtils.put("DFU_UPDATE_ID_" + device.getMac(), "");
            SPUtils.put("DFU_UPDATE_VERSION_" + device.getMac(), "");
        }

        otaStatus = OtaStatus.UNKOWN;
        // Undoes the keep-screen-on set by startOta, in case no completion or error message
        // arrived to cancel it.
        WindowUtils.cancelScreenOn(this);

        mPersenter.unregisterStateReceiver(this);
    }

    @Override
    public void onClick(View v) {
        // The same button serves as start, retry, continue and back: after success it exits,
        // otherwise it starts the upgrade, or asks to enable Bluetooth first when that is off.
        if (v.getId() == R.id.tv_upgrade) {
            if (otaStatus == OtaStatus.OTA_UPGRADE_SUCCESS) {
                exitOtaPage();
            } else if (BluetoothUtil.isBluetoothEnabled()) {
                // 重置标记，允许本次升级成功后再次弹窗
                alreadyShowHeadsetOTASuccessDialog = false;
                // The presenter's repeat-click check drops fast double taps so only one start goes
                // through.
                if (!mPersenter.isRepeatClick()) {
                    startOta();
                }
            } else {
                //打开蓝牙
                BluetoothUtil.openBluetooth();
            }
        }
    }

    private void startOta() {
        //每次开始
        startTime = 0;
        LogUtil.e("excuteTask--->(ota当前状态)otaStatus:" + otaStatus, LogPath.otaDir);
        if (device == null) {
            return;
        }
        // A tap during a download or transfer is ignored; paused, failed and idle states fall
        // through and start again.
        if (otaStatus == OtaStatus.OTA_DOWNLOADING || otaStatus == OtaStatus.OTA_UPGRADING) {
            //当前如果在下载过程中,不处理点击事件
            return;
        }
        // Checked before the screen is locked, so an offline device only gets a toast and the page
        // keeps its state.
        boolean isConnected = DeviceManager.getDeviceManagerFor(this, device).isDeviceConnected(device);
        if (!isConnected) {
            showToast(R.string.device_no_connect);
            return;
        }

        //如果处于ota升级中或者下载中,不允许跳转界面
        OtaHelper.sendCanJumpBroadcast(this, false);

        //保持屏幕常亮
        WindowUtils.keepScreenOn(this);

        // Wi-Fi devices skip downloading and local files: the connection and network check and
        // startDeviceOta run inside AsyncTaskUtil's doInBackground.
        if (device.getDeviceType().isWifiProtocol()) {
            LogUtil.d(device.getDeviceType() + "", LogPath.otaDir);
            new AsyncTaskUtil().setCallBack(new AsyncTaskUtil.IAsyncTaskCallBack() {
                @Override
                public Object doInBackground(String... params2) {
                    boolean isConnect = DeviceManager.getDeviceManagerFor(getContext(), device).isDeviceConnected(device);
                    LogUtil.d("isConnect" + isConnect, LogPath.otaDir);
                    // Connectivity is checked again off the click path. Returning a string
                    // resource id means failure, and onPostExecute shows it as a toast; null
                    // means the OTA was started.
                    if (!NetUtils.isNetworkAvailable() || !isConnect) {
                        return R.string.realme_common_loading_network_error;
                    }
                    startDeviceOta();
                    return null;
                }

                @Override
                public void onPostExecute(Object o) {
                    // On success the wave is reset to the upgrading state at 0, unless an error
                    // callback already switched the screen to the failed state during the start.
                    if (o != null) {
                        ToastUtil.showInAppResource((Integer) o);
                    } else {
                        if (otaStatus != OtaStatus.OTA_UPGRADE_FAIL) {
                            refreshOtaProgress(0, false);
                        }
                    }
                }
            }).execute("");
        } else {
            LogUtil.d("Ota Retry DeviceInfo: " + device + " \n  dfuFirmwareBeanRes:" + firmwareBean, LogPath.otaReportDir);
            // 可穿戴设备，需要检查电量状态
            if (device.getDeviceType().isWearDeviceType()) {
                // Wearables report their battery first; checkBatteryBeforeOta then decides whether
                // to continue. Other Bluetooth devices go straight to startFirmwareUpdate.
                mPersenter.fetchDeviceInfo(this, device, this::checkBatteryBeforeOta);
            } else {
                startFirmwareUpdate();
            }
        }
    }

    /**
     * The threshold combines firmwareBean with the capability from initData, as DeviceHelper
     * computes it; with a minimum of 30, a battery of 30 starts the update and 29 shows the
     * low-battery tip with 30 in it.
     */
    private void checkBatteryBeforeOta(DeviceInfo deviceInfo) {
        int requiredMinBattery = DeviceHelper.getOtaRequiredMinBattery(firmwareBean, mPersenter.getCapability());
        int battery = deviceInfo.getBattery();
        // Both outcomes go through ThreadUtil.execute, the same route the other callback-driven
        // view updates in this class use.
        if (battery >= requiredMinBattery) {
            ThreadUtil.execute(this::startFirmwareUpdate);
        } else {
            ThreadUtil.execute(() -> showLowBatteryHint(requiredMinBattery));
        }
    }

    private void showLowBatteryHint(int requiredMinBattery) {
        showTipDialog(getResStr(R.string.realme_common_low_energy, requiredMinBattery));
    }

    /**
     * Shared start for Bluetooth devices: it clears the progress marks, saves what is being
     * installed, then either transfers a file that is already present or starts a download whose
     * results come back through handleMessage.
     */
    private void startFirmwareUpdate() {
        if (device == null) {
            LogUtil.e("device is null", LogPath.otaDir);
            return;
        }
        resetProgress();
        // These keys, under the device MAC, hold the firmware id and version while the upgrade
        // runs; onDestroy blanks them.
        SPUtils.put("DFU_UPDATE_ID_" + device.getMac(), String.valueOf(firmwareBean.getId()));
        SPUtils.put("DFU_UPDATE_VERSION_" + device.getMac(), String.valueOf(firmwareBean.getVersion()));

        // A non-empty string from the device manager is shown as a tip and stops the start, so a
        // manager can veto the upgrade with a message.
        String tipMsg = DeviceManager.getDeviceManagerFor(context, device).buildFirmwareName(device, firmwareBean);
        if (!TextUtils.isEmpty(tipMsg)) {
            showTipDialog(tipMsg);
            return;
        }

        LogUtil.d(device.getDeviceType() + "", LogPath.otaDir);
        // The file path depends on both the firmware and the device type; a null result or a
        // missing file selects the download branch.
        File file = OtaHelper.getLocalFirmwareFile(firmwareBean, device.getDeviceType());

        DeviceDomain deviceDomain = Util.deviceToDomain(device);
        deviceDomain.setFirmwareVersion(firmwareBean.getVersion());
        // The domain object carries the target firmware version for both the transfer and the
        // download calls.
        if (file != null && file.exists()) {
            LogUtil.e("startOtaBtn---> exist ota file", LogPath.otaDir);
            showUpgradingUi();
            OtaHelper.startOtaTransfer(getApplicationContext(), device, file.getPath(), deviceDomain);
        } else {
            LogUtil.e("startOtaBtn---> not exist ota file", LogPath.otaDir);
            // The state is set before the download starts so exitOtaPage and startOta treat the
            // page as busy right away.
            otaStatus = OtaStatus.OTA_DOWNLOADING;
            newVersionTipText.setText(R.string.link_downing);
            upgradeButton.setVisibility(View.GONE);
            refreshDownloadProgress(0, 0);
            OtaHelper.startOtaDownload(getApplicationContext(), device, deviceDomain);
        }
    }

    @Override
    public void onBackPressed() {
        exitOtaPage();
    }

    /**
     * 展示准备更新ui
     */
    protected void refreshInitUi() {
        LogUtil.d("refreshInitUi", LogPath.logDir);

        if (device != null) {
            refreshDeviceTips(device);
        } else {
            LogUtil.d("device is null", LogPath.otaDir);
        }

        // Precondition: the views from initViews and a non-null firmwareBean, which version and
        // description are read from.
        waveLoadingView.setBorderPaintColor(WaveLoadingView.BleState.BLE_CONNECT_INIT);
        waveLoadingView.updateState(0, 0, WaveLoadingView.BleState.BLE_CONNECT_INIT);
        String version = firmwareBean.getVersion();
        if (!StringUtil.isEmpty(version) && version.contains(".")) {
            String[] progsVersions = version.split("\\.");
            if (progsVersions.length < 4) {
                newVersionText.setText(String.format(getString(R.string.realme_common_ota_update_new_version), version));
            } else {
                newVersionText.setText(progsVersions[progsVersions.length - 1] + ".0");
            }
        } else {
            newVersionText.setText(String.format(getString(R.string.realme_common_ota_update_new_version), version));
        }

        newVersionTipText.setText(R.string.realme_common_ota_checked_new_version);
        setNoticeVisible(true);

        final String des = firmwareBean.getDescription();
        hintDesText.setText(des);
        // The start button appears only when the status is unset or at or below IDLE's numeric
        // value; any later state hides it.
        if (otaStatus == null || otaStatus.getOtaStatus() <= OtaStatus.IDLE.getOtaStatus()) {
            upgradeButton.setText(getString(R.string.realme_common_ota_start_up));
            upgradeButton.setTextColor(getResColor(R.color.white));
            upgradeButton.setBackgroundResource(R.drawable.headset_blue_rectangle_bg);
            upgradeButton.setVisibility(View.VISIBLE);
        } else {
            upgradeButton.setVisibility(View.GONE);
        }
    }

    /**
     * 下载进度ui展示
     *
     * @param progress 下载进度
     * @param isInit : 为1时在下载完成后弹出提示
     */
    protected void refreshDownloadProgress(int progress, int isInit) {
        LogUtil.d("downloading , 当前进度refreshOnDownLoadUI : " + progress, LogPath.logDir);
        // Example: after 60, a stray 40 is dropped, while 60 again or 70 redraws.
        if (progress < lastDownloadProgress) {
            LogUtil.d("downloading progress < mLastDownloadProgress , return ,  progress = " + progress
                    + " , mLastDownloadProgress = " + lastDownloadProgress, LogPath.logDir);
            return;
        }
        lastDownloadProgress = progress;
        // Maps 0 to 100 percent onto the wave level with an offset of 10, so 0 gives 10 and 50
        // gives 66, and the wave is never empty while downloading.
        waveLoadingView.updateState((int) (progress * 1.13 + 10.0), progress, WaveLoadingView.BleState.BLE_CONNECT_UPDATEING);

        waveLoadingView.setBorderPaintColor(WaveLoadingView.BleState.BLE_CONNECT_INIT);
        // Reaching 100 always switches the tip and reports; only the finished-download message
        // (case 503, passing 1) adds the toast, while progress messages pass 0.
        if (progress >= 100) {
            newVersionTipText.setText(R.string.realme_common_update_down_success_update);
            if (isInit == 1) {
                showShortToast(R.string.realme_common_download_complete_upgratd);
            }
            reportOtaStatus(device, String.valueOf(firmwareBean));
        }
        setNoticeVisible(true);
    }

    /**
     * 升级进度ui展示
     *
     * @param progress 升级进度
     * @param isInit: 如果是开始升级，那么显示开始升级文案
     */
    protected void refreshOtaProgress(int progress, boolean isInit) {
        // Uses the same high-water mark and wave mapping as downloads; any accepted event also
        // forces otaStatus to OTA_UPGRADING and hides the button.
        if (progress < lastOtaProgress) {
            LogUtil.d("refreshOnOTAProgressUI progress < mLastOtaProgress , return ,  progress = " + progress
                    + " , mLastOtaProgress = " + lastOtaProgress, LogPath.logDir);
            return;
        }
        lastOtaProgress = progress;
        otaStatus = OtaStatus.OTA_UPGRADING;
        if (isInit) {
            newVersionTipText.setText(R.string.realme_common_ota_update_init);
        } else {
            newVersionTipText.setText(R.string.realme_common_ota_update_updating);
        }
        int vaule = (int) (progress * 1.13 + 10.0);
        waveLoadingView.updateState(vaule, progress, WaveLoadingView.BleState.BLE_CONNECT_UPDATEING);
        waveLoadingView.setBorderPaintColor(WaveLoadingView.BleState.BLE_CONNECT_INIT);
        upgradeButton.setVisibility(View.GONE);
        setNoticeVisible(true);
        // Values 0 and 1 do not report, so the first report comes from real transfer progress, and
        // only once until success or failure clears the flag.
        if (progress > 1 && !hasReportInfo) {
            reportOtaStatus(device, String.valueOf(firmwareBean));
            hasReportInfo = true;
        }
    }

    /**
     * 显示升级进度ui
     */
    protected void showUpgradingUi() {

        // A late start event must not overwrite a finished or paused screen.
        if (otaStatus == OtaStatus.OTA_UPGRADE_SUCCESS || otaStatus == OtaStatus.OTA_UPGRADE_PAUSE) {
            return;
        }

        setNoticeVisible(true);
        waveLoadingView.setBorderPaintColor(WaveLoadingView.BleState.BLE_CONNECT_INIT);
        waveLoadingView.updateState(10, 0, WaveLoadingView.BleState.BLE_CONNECT_UPDATEING);
        upgradeButton.setVisibility(View.GONE);

        boolean isConnect = true;
        if (device != null) {
            isConnect = DeviceManager.getDeviceManagerFor(this, device).isDeviceConnected(device);
        }
        if (!isConnect) {
            newVersionTipText.setText(R.string.realme_common_ota_try_connect);
        } else {
            newVersionTipText.setText(R.string.realme_common_ota_update_updating);
        }

        // Marks the transfer as started; exitOtaPage compares against this state to pick its
        // toast.
        otaStatus = OtaStatus.OTA_UPGRADE_START;
    }

    /**
     * 显示升级成功ui
     */
    protected void showUpgradeSuccessUi() {
        // Clears the report flag, sets the result and draws the full green wave, then turns the
        // button into a back button that exitOtaPage handles on the next tap.
        hasReportInfo = false;
        // RESULT_OK is set as soon as success is shown, before the user exits.
        setResult(RESULT_OK);
        waveLoadingView.setBorderPaintColor(WaveLoadingView.BleState.BLE_CONNECT_SUCCESS);
        waveLoadingView.updateState(122, 100, WaveLoadingView.BleState.BLE_CONNECT_SUCCESS);
        newVersionTipText.setText(R.string.realme_common_ota_update_successed);
        newVersionText.setText(R.string.realme_common_ota_success_describe);
        setNoticeVisible(false);
        otaStatus = OtaStatus.OTA_UPGRADE_SUCCESS;
        upgradeButton.setText(R.string.realme_common_back);
        upgradeButton.setVisibility(View.VISIBLE);
        upgradeButton.setTextColor(getResColor(R.color.white));
        upgradeButton.setBackgroundResource(R.drawable.headset_blue_rectangle_bg);

        // Only headsets get an extra dialog: the speaker models checked by HeadsetUtil use the
        // speaker message, and other TWS headsets use the headset message.
        if (device != null
                && device.getDeviceType() == DeviceType.HEADSET) {
            if ((HeadsetUtil.isStoneLiteModel(device.name))
                    || (HeadsetUtil.isPebbleModel(device.name))) {
                showHeadsetSuccessDialog(R.string.link_speaker_update_success_msg);
            } else if (HeadsetUtil.isTwsDevice(device.name)) {
                showHeadsetSuccessDialog(R.string.realme_common_ota_update_headset_successed_msg);
            }
        }
    }

    protected CommonDialog mOtaSpeakerSuccessDialog;

    /**
     * The dialog is built once per instance, so its message is fixed by the first call; later
     * calls only show it again. The flag then blocks repeats until the next button tap clears it.
     */
    private void showHeadsetSuccessDialog(final int msgResId) {
        if (alreadyShowHeadsetOTASuccessDialog) {
            LogUtil.saveDebug("showHeadsetUpdateSuccessDialog alreadyShowHeadsetOTASuccessDialog ,return");
            return;
        }

        if (mOtaSpeakerSuccessDialog == null) {
            CommonDialog.Builder mBuilder = new CommonDialog.Builder(this);

            DialogInterface.OnClickListener onclick = (dialog, which) -> {
                dialog.dismiss();
            };
            mBuilder.setTitle(R.string.realme_common_ota_update_successed)
                    .setMessage(msgResId)
                    .setPositiveButton(R.string.realme_common_sure, onclick);
            mOtaSpeakerSuccessDialog = mBuilder.create();
            mOtaSpeakerSuccessDialog.setCancelableOnTouchOutside(true);
        }
        if (!mOtaSpeakerSuccessDialog.isShowing()) {
            mOtaSpeakerSuccessDialog.show();
        }
        // 标记已显示，等下次点击按钮再置为false
        alreadyShowHeadsetOTASuccessDialog = true;
    }

    /**
     * Unlike the success dialog, a new dialog is built on every call, so two calls show two
     * dialogs.
     */
    private void showTipDialog(String msg) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        DialogInterface.OnClickListener tipDialogOnClick = (dialog, id) -> {
            dialog.dismiss();
        };
        builder.setTitle(R.string.realme_common_tips)
                .setMessage(msg)
                .setPositiveButton(R.string.realme_common_sure, tipDialogOnClick);
        CommonDialog dialog = builder.create();
        dialog.setCancelableOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 显示升级失败ui
     */
    protected void onOtaFailed() {
        // Stops the transfer service, shows a grey retry button, sets the failed state and reports
        // it while otaStatus already reads OTA_UPGRADE_FAIL, so the report carries status 5.
        hasReportInfo = false;
        OtaHelper.stopOtaTransfer(this);
        waveLoadingView.setBorderPaintColor(WaveLoadingView.BleState.BLE_CONNECT_BREAK);
        waveLoadingView.updateState(122, 100, WaveLoadingView.BleState.BLE_CONNECT_BREAK);
        upgradeButton.setText(R.string.realme_common_ota_retry);
        upgradeButton.setBackgroundResource(R.drawable.ota_grey_rectangle_bg);
        upgradeButton.setTextColor(getResources().getColor(R.color.color_333333));
        upgradeButton.setVisibility(View.VISIBLE);
        newVersionTipText.setText(R.string.realme_common_ota_update_failed);
        setNoticeVisible(false);
        otaStatus = OtaStatus.OTA_UPGRADE_FAIL;
        reportOtaStatus(device, String.valueOf(firmwareBean));
        // 打印下现场
        logOtaFailStack();
    }

    private void logOtaFailStack() {
        StringBuilder sb = new StringBuilder();
        sb.append("OTA Fail log : ");
        // Reads the main looper thread's stack, whichever thread calls this, and saves it to the
        // bug log folder.
        StackTraceElement[] list = Looper.getMainLooper().getThread().getStackTrace();
        for (StackTraceElement traceElement : list) {
            sb.append(traceElement.toString() + "\n");
        }
        String result = sb.toString();
        sb.setLength(0);
        LogUtil.errorAndSave(result, LogPath.bugDir);
    }

    /**
     * 显示网络连接错误
     */
    protected void showNetErrorUi() {
        // Draws like a failure with a network message but leaves otaStatus alone; case 502 sets
        // OTA_DOWNLOAD_FAIL right after calling it.
        OtaHelper.stopOtaTransfer(this);
        waveLoadingView.setBorderPaintColor(WaveLoadingView.BleState.BLE_CONNECT_BREAK);
        waveLoadingView.updateState(122, 100, WaveLoadingView.BleState.BLE_CONNECT_BREAK);
        upgradeButton.setText(R.string.realme_common_ota_retry);
        upgradeButton.setBackgroundResource(R.drawable.ota_grey_rectangle_bg);
        upgradeButton.setTextColor(getResources().getColor(R.color.color_333333));
        upgradeButton.setVisibility(View.VISIBLE);
        newVersionTipText.setText(R.string.realme_common_net_error_reload);
        setNoticeVisible(false);
    }

    protected void showPausedUi() {
        OtaHelper.stopOtaTransfer(this);
        // Drawn as paused with a continue button; case 110 in handleMessage may restart the
        // upgrade from this state on its own.
        waveLoadingView.setProgress(100, WaveLoadingView.BleState.BLE_CONNECT_PAUSE);
        upgradeButton.setText(R.string.realme_common_continue);
        upgradeButton.setBackgroundResource(R.drawable.ota_grey_rectangle_bg);
        upgradeButton.setTextColor(getResources().getColor(R.color.color_333333));
        upgradeButton.setVisibility(View.VISIBLE);
        newVersionTipText.setText(R.string.realme_common_ota_update_pause);
        setNoticeVisible(false);
        otaStatus = OtaStatus.OTA_UPGRADE_PAUSE;
    }

    /**
     * The notice block becomes INVISIBLE and keeps its space, while the description collapses to
     * GONE.
     */
    private void setNoticeVisible(boolean visible) {
        noticeLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        hintDesText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    @Override
    public int getLayoutResID() {
        return R.layout.activity_ota_common;
    }

    @Override
    public void handleMessage(BaseMessage msg) {
        LogUtil.d("我的ota handleMessage type = " + msg.getType() + " data: "
                + msg.getData(), LogPath.otaDir);
        // The numeric message types are matched as the event bus sends them; each branch only
        // forwards its int payload or changes the screen state as shown.
        switch (msg.getType()) {
            case 110:
                if (msg.getData() instanceof NotificationMsgBean) {
                    // Copies the bean before reading it. The automatic resume runs only for
                    // devices that support breakpoint resume, a call status of 2 and a paused
                    // screen.
                    NotificationMsgBean bean = new NotificationMsgBean((NotificationMsgBean) msg.getData());
                    if (device != null
                            && HeadsetUtil.supportsBreakpointResume(device.name)
                            && bean.getCallStatus() == 2
                            && otaStatus == OtaStatus.OTA_UPGRADE_PAUSE) {
                        // 2000ms后继续升级
                        ThreadUtil.runOnMainThreadDelayed(() -> {
                            // The 2000 ms delay can outlive the screen, so a finishing activity
                            // skips the restart.
                            if (!isFinishing()) {
                                startOta();
                            }
                        }, 2000);
                    }
                }
                break;
            // The download progress payload is drawn first; then the state is set, so a download
            // started elsewhere also marks this page as busy.
            case 501:
                refreshDownloadProgress((int) msg.getData(), 0);
                otaStatus = OtaStatus.OTA_DOWNLOADING;
                break;
            case 502:
                //下载失败
                resetProgress();
                // A failed download marks the OTA state as 1 for this device and re-reads the
                // cached firmware, which starts a default check on a miss; the return value is not
                // used.
                if (device != null) {
                    OtaHelper.saveOtaState(device.getName(), device.getMac(), 1);
                    loadFirmwareInfo(device);
                }
                showNetErrorUi();
                recordOtaResult();
                // Set after showNetErrorUi, which does not change the status itself.
                otaStatus = OtaStatus.OTA_DOWNLOAD_FAIL;
                break;
            case 503:
                resetProgress();
                // The state is set before the redraw at 100 with flag 1, which adds the
                // download-complete toast.
                otaStatus = OtaStatus.OTA_DOWNLOAD_FINISH;
                refreshDownloadProgress(100, 1);
                break;
            // The transfer-start, progress, complete, stage, error and phase messages go to the
            // same handlers as the matching otaCallback methods.
            case 514:
                resetProgress();
                onOtaStart();
                break;
            case 515:
                resetProgress();
                // Progress, completion and error messages allow page jumps again, undoing the
                // block set in startOta.
                OtaHelper.sendCanJumpBroadcast(this, true);
                onProgress((int) msg.getData());
                break;
            // Before onComplete, the end time is recorded, the timing text is shown and the screen
            // is allowed to turn off.
            case 516:
                resetProgress();
                recordEndTime(System.currentTimeMillis());
                OtaHelper.sendCanJumpBroadcast(this, true);
                WindowUtils.cancelScreenOn(this);
                onComplete();
                break;
            // The first stage message of a run stamps the start time; later ones keep it.
            case 517:
                recordStartTime(System.currentTimeMillis());
                onStage((int) msg.getData());
                break;
            // Like completion, but it also marks the OTA state as 1 for the device before the
            // failure handling in onError.
            case 518:
                resetProgress();
                recordEndTime(System.currentTimeMillis());
                OtaHelper.sendCanJumpBroadcast(this, true);
                WindowUtils.cancelScreenOn(this);
                if (device != null) {
                    OtaHelper.saveOtaState(device.getName(), device.getMac(), 1);
                }
                onError((int) msg.getData(), null);
                break;
            case 519:
                onPhase((int) msg.getData());
                break;
            default:
        }

    }

    /**
     * Used by the Wi-Fi path from a background task; callbacks arrive through otaCallback, and a
     * missing manager means nothing starts.
     */
    public void startDeviceOta() {
        if (device == null) {
            return;
        }
        IProductDeviceManager deviceManager = DeviceManager.getDeviceManagerFor(this, device);
        if (deviceManager != null) {
            deviceManager.startOta(device, null, otaCallback);
        }
    }

    /**
     * The OTA events reach this screen through here: IOTACallback's onStart cannot be implemented
     * by the activity itself, whose lifecycle onStart has the same name.
     */
    private final IOTACallback otaCallback = new IOTACallback() {
        @Override
        public void onStart() {
            onOtaStart();
        }

        @Override
        public void onProgress(int progress) {
            DeviceOtaActivity.this.onProgress(progress);
        }

        @Override
        public void onComplete() {
            DeviceOtaActivity.this.onComplete();
        }

        @Override
        public void onStage(int stage) {
            DeviceOtaActivity.this.onStage(stage);
        }

        @Override
        public void onError(int code, String message) {
            DeviceOtaActivity.this.onError(code, message);
        }

        @Override
        public void onPhase(int phase) {
            DeviceOtaActivity.this.onPhase(phase);
        }
    };

    /**
     * Redraws through ThreadUtil because the start may be signalled from outside the UI code.
     */
    public void onOtaStart() {
        ThreadUtil.execute(this::onDeviceReconnected);
    }

    private void onDeviceReconnected() {
        showUpgradingUi();
    }

    /**
     * Only values 3 and 4 are acted on, and only for devices that support breakpoint resume: 4
     * shows the phone-call toast, 3 the audio-play toast, and both pause.
     */
    public void onProgress(int progress) {
        LogUtil.d("---- otaCallBack onInfo , code = " + progress, LogPath.otaDir);

        if ((4 == progress || 3 == progress) && device != null) {
            if (HeadsetUtil.supportsBreakpointResume(device.name)) {
                if (4 == progress) {
                    showToast(getString(R.string.realme_common_ota_phone_call));
                } else {
                    showToast(getString(R.string.realme_common_ota_audio_play));
                }
                // 暂停ota
                showPausedUi();
            }
        }
    }

    /**
     * Deletes the downloaded package, queues the success screen, then reports and caches the new
     * version for wearables.
     */
    public void onComplete() {
        LogUtil.d("---- otaCallBack onSuccess ", LogPath.otaDir);
        recordOtaResult();
        ThreadUtil.execute(this::showOtaSuccess);

        if (device != null) {
            reportOtaStatus(device, firmwareBean.toString());
            cacheFirmwareVersion(device);
        }
    }

    private void showOtaSuccess() {
        showUpgradeSuccessUi();
    }

    /**
     * OTA升级成功后，如果为穿戴设备，刷新设备固件缓存信息
     *
     * @param device 设备
     */
    private void cacheFirmwareVersion(Device device) {
        // Only wearables keep this cache, under "firmwareVersion_" plus the MAC, holding the
        // version just installed.
        if (device == null || !device.getDeviceType().isWearDeviceType()) {
            LogUtil.d("设备信息为空，或非穿戴设备不需要刷新缓存信息 return ", LogPath.otaDir);
            return;
        }
        LogUtil.d(">> 刷新设备对应固件版本信息缓存", LogPath.otaDir);
        SPUtils.put(LibApp.getContext(), "firmwareVersion_" + device.getMac(), firmwareBean.getVersion());
    }

    /**
     * Stage values are drawn as transfer percentages through refreshOtaProgress, going through
     * ThreadUtil.
     */
    public void onStage(int progress) {
        LogUtil.d("---- otaCallBack onProgress " + progress, LogPath.otaDir);
        ThreadUtil.execute(() -> refreshOtaProgressOnThread(progress));
    }

    private void refreshOtaProgressOnThread(int progress) {
        refreshOtaProgress(progress, false);
    }

    /**
     * Called at each start, completion, error and finish message, so the next run's first small
     * percentage is not dropped.
     */
    private void resetProgress() {
        LogUtil.e("initLastProgress --- ", LogPath.logDir);
        lastOtaProgress = 0;
        lastDownloadProgress = 0;
    }

    /**
     * Deletes the package only while the device is still connected, shows the failure unless
     * finishing, then adds the code-specific toasts and dialogs.
     */
    public void onError(int code, String message) {
        LogUtil.d("---- otaCallBack onError , errorCode = " + code, LogPath.logDir);
        if (device != null && DeviceManager.getDeviceManagerFor(this, device).isDeviceConnected(device)) {
            recordOtaResult();
        }
        if (!isFinishing()) {
            ThreadUtil.execute(this::onOtaFailed);
        }
        // Code 100 gets the not-connected toast and 6 the upgraded-on-another-device toast; others
        // get no toast here.
        if (code == 100) {
            showToast(R.string.device_no_connect);
        } else if (code == 6) {
            showToast(R.string.link_upgrade_on_other_device);
        }
        // 分发错误消息
        String errorTip = mPersenter.getErrorTip(this, device, code);
        // When the presenter maps the code to a tip, its dialog result resets the page to the
        // ready state through resetOtaAndRefresh.
        if (errorTip != null) {
            mPersenter.showOtaErrorDialog(this, errorTip, result -> resetOtaAndRefresh(result));
        }

        // 清洁机检查失败提示
        if (device != null && code == 1 && device.getDeviceType() == DeviceType.CLEAN_ROBOT) {
            // A clean robot failing with code 1 gets the check-failed tip with the battery
            // threshold from initData.
            ThreadUtil.execute(this::showCleanRobotCheckFail);
        }
    }

    private void resetOtaAndRefresh(Object result) {
        ThreadUtil.execute(this::resetAndRefresh);
    }

    /**
     * Going back to UNKOWN lets refreshInitUi show the start button again.
     */
    private void resetAndRefresh() {
        otaStatus = OtaStatus.UNKOWN;
        refreshInitUi();
    }

    private void showCleanRobotCheckFail() {
        showTipDialog(getString(R.string.realme_common_clean_robot_ota_check_fail, otaBattery));
    }

    /**
     * Only phase 5 acts: it redraws the transfer at 0 with the start-up text.
     */
    public void onPhase(int errorCode) {
        LogUtil.d("---- otaCallBack onState:errorCode " + errorCode, LogPath.otaDir);
        if (errorCode == 5) {
            refreshOtaProgress(0, true);
        }
    }

    /**
     * Despite the name it deletes the local package for this firmware and device; any exception is
     * logged and swallowed so the caller's UI path continues.
     */
    private void recordOtaResult() {
        try {
            if (device != null && firmwareBean != null) {
                OtaHelper.deleteOtaPackage(firmwareBean, device);
            }
        } catch (Exception e) {
            LogUtil.saveVerbose(e.getMessage());
        }
    }

    private void exitOtaPage() {
        // Idle, unset, failed and paused states leave at once with the cancel action; success
        // leaves with the success action; busy states stay and show a toast.
        switch (otaStatus) {
            case UNKOWN:
            case IDLE:
            case OTA_DOWNLOAD_FAIL:
            case OTA_UPGRADE_FAIL:
            case OTA_UPGRADE_PAUSE:
                // RESULT_OK in both exits; only the intent action tells the caller whether the
                // upgrade finished.
                setResult(RESULT_OK, new Intent("com.lanmenix.link.ota.ACTION_OTA_ACTIVITY_RESULT_CANCEL"));
                EventBusHelper.post(302);
                finish();
                break;
            // Clears the shared status before leaving so another instance does not start in the
            // success state.
            case OTA_UPGRADE_SUCCESS:
                otaStatus = OtaStatus.UNKOWN;
                setResult(RESULT_OK, new Intent("com.lanmenix.link.ota.ACTION_OTA_ACTIVITY_RESULT_SUCCESS"));
                EventBusHelper.post(302);
                finish();
                break;
            case OTA_DOWNLOADING:
            case OTA_UPGRADING:
            default:
                // Busy states whose numeric value is below OTA_UPGRADE_START's show the
                // downloading text; the others show the upgrading text.
                if (otaStatus != null && otaStatus.getOtaStatus() < OtaStatus.OTA_UPGRADE_START.getOtaStatus()) {
                    showToast(R.string.link_downing);
                } else {
                    showToast(R.string.device_dfu_state_update);
                }
                break;
        }
    }

    //上报
    void reportOtaStatus(Device deviceInfo, String content) {
        // The null check uses the device field, which every call here passes in. Wi-Fi devices and
        // the smart scale type return without reporting.
        if (device == null) {
            LogUtil.e("device is null", LogPath.otaDir);
            return;
        }
        if (deviceInfo.getDeviceType().isWifiProtocol()
                || deviceInfo.getDeviceType() == DeviceType.SMART_SCALE_NEO) {
            return;
        }
        // Status codes come from the current state: UNKOWN 2, upgrading 3, success 4, fail 5, and
        // any other state, such as downloading, stays 1.
        String status = "1";
        switch (otaStatus) {
            case UNKOWN:
                status = "2";
                break;
            case OTA_UPGRADING:
                status = "3";
                break;
            case OTA_UPGRADE_SUCCESS:
                status = "4";
                break;
            case OTA_UPGRADE_FAIL:
                status = "5";
                break;
        }

        LogUtil.d("ota 上报 状态 status:" + status + ",message:" + content, LogPath.otaReportDir);
        // The call is tied to the lifecycle owner through AutoDispose, so a report still pending
        // when the screen ends is disposed; results are only logged.
        ContainerApiHelper.reportOtaUpdate(
                firmwareBean.getId(),
                deviceInfo.getMac(),
                deviceInfo.getName(),
                firmwareBean.getCurrentVersion(),
                firmwareBean.getVersion(),
                status,
                "true",
                content
        ).as(AutoDisposeUtils.autoDispose(getLifecycleOwner())).subscribe(new BaseObserver<String>() {

            @Override
            public void onSuccess(String data) {
                LogUtil.d("ota 上报 success" + data, LogPath.otaReportDir);
            }
            @Override
            public void onFailed(int code, String msg) {
                LogUtil.d("ota 上报 error" + msg, LogPath.otaReportDir);
            }
        });
    }

    /**
     * Returns the cached description or null; on null it starts OtaHelper's default check with
     * 5006 and does not wait for its result.
     */
    private DfuFirmwareBeanRes loadFirmwareInfo(Device device) {
        DfuFirmwareBeanRes res = OtaHelper.readDfuBeanRes(device);
        if (res == null) {
            OtaHelper.checkNeedUpdateDefault(this, device, 5006);
            return null;
        }
        return res;
    }

    /**
     * Ignores every timestamp after the first until recordEndTime or startOta sets the start back
     * to 0.
     */
    private void recordStartTime(long timeStamp) {
        if (startTime <= 0) {
            startTime = timeStamp;
            showOtaTime("startTime:" + DateUtil.formatTime(startTime));
        }
    }

    private void recordEndTime(long endTime) {
        StringBuilder sb = new StringBuilder();
        sb.append("startTime:").append(DateUtil.formatTime(startTime)).append("\n");
        sb.append("endTime:").append(DateUtil.formatTime(endTime)).append("\n");
        // Minutes are whole minutes and seconds the rest: a start 125000 ms before the end gives
        // minute 2, second 5.
        sb.append("minute:").append((endTime - startTime) / 60000).append(",second:").append((endTime - startTime) / 1000 % 60);
        showOtaTime(sb.toString());
        startTime = 0;
    }

    /**
     * Timing text shows only in non-product builds; product builds hide the view.
     */
    private void showOtaTime(String time) {
        if (otaTimeText != null) {
            if (!APKEnvConfig.isProduct) {
                otaTimeText.setVisibility(View.VISIBLE);
                otaTimeText.setText(time);
            } else {
                otaTimeText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Also only in non-product builds: it shows the current and target versions from firmwareBean,
     * which must be non-null here.
     */
    private void showFirmwareVersion() {
        if (!APKEnvConfig.isProduct) {
            otaVersionText.setVisibility(View.VISIBLE);
            otaVersionText.setText("固件版本:" + firmwareBean.getCurrentVersion() + "\n升级版本" + firmwareBean.getVersion());
        } else {
            otaVersionText.setVisibility(View.GONE);
        }
    }
}
