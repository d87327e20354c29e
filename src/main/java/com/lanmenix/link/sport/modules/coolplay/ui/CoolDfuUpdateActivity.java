/*
 * Runs a firmware (DFU) upgrade for a band and shows its progress. The launcher passes device id,
 * MAC, name and version, which initData turns into a DeviceDomain and an OTA target; the firmware
 * path, notes and version number come from SPUtils. A tap on the upgrade button calls
 * startUpgrade, which hands everything to DfuUpdatePresent. Its callbacks (prepare, progress,
 * success, fail) then redraw the wave view and texts. The tip text doubles as state: back() and
 * onClick read it to decide whether to reconnect and close, retry, or start.
 */
package com.lanmenix.link.sport.modules.coolplay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanReq;
import com.lanmenix.iot.common.model.DownloadFileInfo;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.sport.GlobalPara;
import com.lanmenix.link.sport.InitPara;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseMvpActivity;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.iot.common.widgets.WaveLoadingView;
import com.lanmenix.link.sport.modules.coolplay.entity.DfuRedEvent;
import com.lanmenix.link.sport.modules.coolplay.mvp.DfuUpdatePresent;
import com.lanmenix.link.sport.modules.coolplay.mvp.GetDfuPersenter;
import com.lanmenix.link.sport.modules.coolplay.mvp.IDfuUpdate;
import com.lanmenix.link.sport.odmframework.util.BluetoothUtil;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.odmframework.util.LogWriteUtil;
import com.lanmenix.link.sport.util.BandUtil;
import com.lanmenix.link.sport.util.FileUtils;
import com.lanmenix.link.sport.util.SPForUser;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.dfu.BleDFUState;

import org.greenrobot.eventbus.EventBus;

public class CoolDfuUpdateActivity extends BaseMvpActivity<DfuUpdatePresent, IDfuUpdate> implements IDfuUpdate, View.OnClickListener {

    protected WaveLoadingView waveLoadingView;
    protected TextView upgradeContentTv;
    protected TextView newVersionTv;
    TextView upgradeTv;
    TitleView mTitleView;
    TextView newVersionTipTv;
    View upgradeWarmTv;
    public TextView tvTips;
    /**
     * When true, startUpgrade passes update mode 3 instead of 1.
     */
    boolean isOnlyFlash = false;
    public static final String ISONLYFLASH = "isOnlyFlash";
    private String dfuFilePath;
    private String[] deviceInfos;
    private DfuFirmwareBeanReq otaDevice;
    private DeviceDomain deviceDomain;
    public static final String IS_FORCE = "IS_FORCE";

    /**
     * Drawing state handed to WaveLoadingView.setProgressValue with each progress value; each
     * callback below picks one.
     */
    public enum BleState {
        BLE_CONNECT_BREAK, BLE_CONNECT_SUCCESS, BLE_CONNECT_UPDATEING, BLE_CONNECT_DEFULT, BLE_CONNECT_INIT
    }

    @Override
    public int setContent() {
        return R.layout.sp_activity_cool_dfu_update;
    }


    /**
     * Packs the device fields in the order initData reads them: id, MAC, name, version. The flag's
     * key matches ISONLYFLASH.
     */
    public static void startActivity(Activity act, String deviceId, String mac, String deviceName, String deviceVersion, boolean isOnlyFlash) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(act, CoolDfuUpdateActivity.class);
        bundle.putStringArray("deviceInfos", new String[]{deviceId, mac, deviceName, deviceVersion});
        bundle.putBoolean("isOnlyFlash", isOnlyFlash);
        intent.putExtras(bundle);
        act.startActivity(intent);
    }

    @Override
    public void initData() {
        // Cleared in back(), on both of its finishing paths, and when onClick finishes after a
        // success.
        GlobalPara.isOtaing = true;
        // Any exception while reading the extras or building the target leaves otaDevice null, and
        // deviceDomain may stay null too; startUpgrade then falls back to
        // BandUtil.getDeviceDomain().
        try {
            isOnlyFlash = getIntent().getBooleanExtra(ISONLYFLASH, false);
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("deviceInfos")) {
                deviceInfos = getIntent().getExtras().getStringArray("deviceInfos");

                if (deviceInfos != null) {
                    // The version entry is optional, and an array shorter than four uses "0". The
                    // first three entries are read without a length check, so a shorter array
                    // throws into the catch below.
                    otaDevice = mPresenter.getDefaultOTADevice(deviceInfos[0], deviceInfos[1], deviceInfos[2], deviceInfos.length >= 4 ? deviceInfos[3] : "0");
                    SPForUser.setCurOTAMac(deviceInfos[1]);

                    deviceDomain = new DeviceDomain();
                    deviceDomain.setDeviceId(deviceInfos[0]);
                    deviceDomain.setMacAddress(deviceInfos[1]);
                    deviceDomain.setName(deviceInfos[2]);
                    deviceDomain.setShowName(deviceInfos[2]);
                }
            }
        } catch (Exception e) {
            otaDevice = null;
        }

        LogUtil.d("isOnlyFlash:" + isOnlyFlash);

        tvTips = (TextView) this.findViewById(R.id.tvTips);
        this.dfuFilePath = (String) SPUtils.get("DFU_FILE_PATH", "");
        String updateDes = (String) SPUtils.get("DFU_UPDATE_DES", "");
        String newVersion = (String) SPUtils.get("DFU_UPDATE_VERSION", "");

        // upgradeContentTv and newVersionTv are bound in initView, so initView must run first. An
        // empty description keeps the layout's text.
        if (!TextUtils.isEmpty(updateDes)) {
            upgradeContentTv.setText(updateDes);
        }

        // With no stored version, the number slot is filled with an empty string rather than left
        // out.
        if (!TextUtils.isEmpty(newVersion)) {
            newVersionTv.setText(String.format(getString(R.string.link_dfu_new_version_number), newVersion));
        } else {
            newVersionTv.setText(String.format(getString(R.string.link_dfu_new_version_number), ""));
        }

        // A forced launch goes through the same click path at once. It starts only if the button
        // text equals the start-upgrade string or the tip shows failure.
        if (getIntent().getBooleanExtra(IS_FORCE, false)) {
            onClick(upgradeTv);
        }
    }

    @Override
    public void initView() {
        waveLoadingView = findViewById(R.id.dfu_wave_laod);
        upgradeContentTv = findViewById(R.id.upgradeContentTv);
        newVersionTv = findViewById(R.id.newVersionTv);
        upgradeTv = findViewById(R.id.upgrade);
        mTitleView = findViewById(R.id.titleViewLayout);
        mTitleView.setCenterText(getString(R.string.link_device_upgrade));
        newVersionTipTv = findViewById(R.id.newVersionTipTv);
        upgradeWarmTv = findViewById(R.id.upgradeWarmTv);
        waveLoadingView.setProgressValue(0, BleState.BLE_CONNECT_INIT);
        waveLoadingView.setmRingBgColor(getResColor(R.color.sp_device_dfu_color)); //还没有进行OTA升级或者进行OTA升级的准备
    }

    @Override
    public void initEvent() {
        upgradeTv.setOnClickListener(this);
        mTitleView.setLeftClickListener((v) -> back());
    }

    private void back() {
        String dfuTip = newVersionTipTv.getText().toString();
        // While the presenter reports an update in progress, only a toast shows and the screen
        // stays. Otherwise the tip text decides, and after a success the bound band is reconnected
        // before closing.
        if (DfuUpdatePresent.isUpdating()) {
            showToast(R.string.device_dfu_state_update);
        } else {
            if (dfuTip.equals(getString(R.string.link_dfu_state_success))) {
                //当升级完成，再次连接设备
                BLEManager.autoConnect(BandUtil.getCurrentBindDeviceMac());
                GlobalPara.isOtaing = false;
                finish();
            } else {
                GlobalPara.isOtaing = false;
                finish();
            }
        }
    }


    @Override
    public void dfuDownFileSuccess(DownloadFileInfo downloadFileInfo) {

    }

    @Override
    public void dfuDownFileFail(String msg) {

    }

    @Override
    public void dfuDownUpdateIdFail() {

    }

    @Override
    public void dfuUpdateSuccess() {
        // Clears the update badge both in prefs and through DfuRedEvent, deletes the firmware
        // directory and hides the button. The success tip is left for back() and onClick to
        // detect.
        waveLoadingView.setBorderColor(R.color.upgrade_succ);
        waveLoadingView.setProgressValue(100, BleState.BLE_CONNECT_SUCCESS);
        SPUtils.put("DFU_RED_POINT", false);
        EventBus.getDefault().post(new DfuRedEvent(false));
        newVersionTipTv.setText(getString(R.string.link_dfu_state_success));
        // 删除文件夹所有文件+文件夹
        FileUtils.doDeleteDir(FileUtils.createDfuFileDir().getAbsolutePath());
        LogUtil.e("dfuUpdate--->升级成功，清除固件包boo:");
        upgradeTv.setVisibility(View.GONE);

        GlobalPara.isSynSuccess = true;
        upgradeWarmTv.setVisibility(View.GONE);
        upgradeContentTv.setVisibility(View.GONE);

    }

    @Override
    public void dfuUpdateFail(BleDFUState.FailReason reason) {
        // Turns the button into a retry: visible, re-enabled and showing the again text, while the
        // fail tip lets onClick accept the next tap.
        waveLoadingView.setBorderColor(R.color.upgrade_fail);
        waveLoadingView.setProgressValue(100, BleState.BLE_CONNECT_BREAK);
        newVersionTipTv.setText(getString(R.string.link_dfu_state_fail));
        upgradeTv.setBackgroundResource(R.drawable.headset_normal_rectangle_bg);
        upgradeTv.setTextColor(getResources().getColor(R.color.color_333333));
        upgradeTv.setVisibility(View.VISIBLE);
        upgradeTv.setText(R.string.device_dfu_again);
        upgradeTv.setEnabled(true);
        GlobalPara.isSynSuccess = false;
        upgradeWarmTv.setVisibility(View.INVISIBLE);
        upgradeContentTv.setVisibility(View.INVISIBLE);
        switch (reason) {
            // A bad firmware file is deleted and its stored path cleared, so the next attempt does
            // not reuse it; other reasons keep the file.
            case FILE_ERROR:
                FileUtils.doDeleteDir(FileUtils.createDfuFileDir().getAbsolutePath());
                SPUtils.put("DFU_FILE_PATH", "");
                LogUtil.e("dfuUpdate--->升级失败（原因：固件包有问题）清除固件包boo:");
                LogWriteUtil.writeDfuLogInfotoFile(" file error - delete dfu file");
                break;
            default:
                break;
        }

        //break progress
        SPUtils.put("DFU_BREAK_PREOGRESS", 0);
        int breakProgress = (int) SPUtils.get("DFU_BREAK_PREOGRESS", 0);
    }

    @Override
    public void dfuUpdatePrepare() {
        // Switches to the in-progress look and resets the stored break progress to 0 before any
        // progress arrives.
        waveLoadingView.setBorderColor(R.color.sp_device_dfu_color);
        newVersionTipTv.setText(getString(R.string.link_dfu_upgrading) + mPresenter.getTotalFile());
        upgradeTv.setVisibility(View.GONE);
        upgradeWarmTv.setVisibility(View.VISIBLE);
        upgradeContentTv.setVisibility(View.VISIBLE);
        waveLoadingView.setProgressValue(0, BleState.BLE_CONNECT_DEFULT);
        waveLoadingView.setmRingBgColor(getResColor(R.color.sp_device_dfu_progressBar_bg_color));
        SPUtils.put("DFU_BREAK_PREOGRESS", 0);
    }

    @Override
    public void dfuUpdateProgress(int progress) {
        // The latest percentage is stored on each call; prepare and fail reset it to 0.
        SPUtils.put("DFU_BREAK_PREOGRESS", progress);
        waveLoadingView.setBorderColor(R.color.sp_device_dfu_color);
        waveLoadingView.setProgressValue(progress, BleState.BLE_CONNECT_UPDATEING); //正在升级
        waveLoadingView.setmRingBgColor(getResColor(R.color.sp_device_dfu_progressBar_bg_color));
        newVersionTipTv.setText(getString(R.string.link_dfu_upgrading) + mPresenter.getTotalFile());
        upgradeTv.setVisibility(View.GONE);
        upgradeWarmTv.setVisibility(View.VISIBLE);
        upgradeContentTv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Three outcomes from the texts. A success tip reconnects, returns RESULT_OK and closes.
        // The start text or a fail tip begins an upgrade. Any other state, such as while
        // upgrading, is ignored.
        int id = v.getId();
        if (id == R.id.upgrade) {
            logClickEvent("upgrade");
            String upgradeStr = upgradeTv.getText().toString();
            String tip = newVersionTipTv.getText().toString();
            if (tip.equals(getString(R.string.link_dfu_state_success))) {
                BLEManager.autoConnect(BandUtil.getCurrentBindDeviceMac());
                setResult(Activity.RESULT_OK);
                GlobalPara.isOtaing = false;
                finish();
            } else if (upgradeStr.equals(getString(R.string.link_dfu_start_upgrade)) || tip.equals(getString(R.string.link_dfu_state_fail))) {
                // With Bluetooth off, this tap only asks to turn it on; the user must tap again to
                // start.
                if (!BluetoothUtil.isOpenBluethooth()) {
                    BluetoothUtil.openBluetooth();
                    return;
                }
                startUpgrade();
            }
        }
    }

    private void startUpgrade() {
        // Any ongoing health-data sync is stopped before the upgrade starts.
        if (GlobalPara.isSyning) {
            LogUtil.debugAndSave("停止同步数据..", GetDfuPersenter.DFU_LOG_PATH);
            BLEManager.stopSyncHealthData();
        }

        // Read again here because a FILE_ERROR failure clears the stored path after initData.
        dfuFilePath = (String) SPUtils.get("DFU_FILE_PATH", "");
        if (deviceDomain == null) {
            deviceDomain = BandUtil.getDeviceDomain();
        }

        // For a local update, the package path is built in the DFU directory from the device id
        // and replaces the stored path.
        if (InitPara.isLocalUpdate) {
            dfuFilePath = LogPath.dfuDir + deviceDomain.getDeviceId() + "&" + 20 + ".zip";
        }
        waveLoadingView.setProgressValue(0, BleState.BLE_CONNECT_INIT);
        upgradeTv.setText(getString(R.string.link_dfu_upgrading));
        waveLoadingView.setmRingBgColor(getResColor(R.color.sp_device_dfu_color)); //还没有进行OTA升级或者进行OTA升级的准备
        // Disabled so more taps cannot start a second update; dfuUpdateFail enables it again.
        upgradeTv.setEnabled(false);
        // The OTA target's MAC and name win over whatever the domain holds, including one taken
        // from BandUtil.
        if (otaDevice != null) {
            deviceDomain.setMacAddress(otaDevice.getMac());
            deviceDomain.setName(otaDevice.getName());
        }
        mPresenter.update(deviceDomain, dfuFilePath, null, isOnlyFlash ? 3 : 1);
        // Shows the progress layout at once instead of waiting for the first callback.
        dfuUpdateProgress(0);
    }

    @Override
    public void onBackPressed() {
        back();
    }
}
