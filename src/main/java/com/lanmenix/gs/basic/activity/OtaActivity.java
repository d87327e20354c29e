/*
 * Runs a firmware upgrade page for the connected device and tracks its state through a progress
 * ring, status texts and one action button. Once the service binds, the BinInfo extra is read and
 * the firmware file is either found in app storage or fetched by a DownloadThread. Service
 * callbacks such as onProgress, onError, onDownloadSuccess and onOtaFailed post codes 123 to 127
 * to the handler, and all view changes happen there. The flags idle, updateStarted and
 * downloadFinished together decide whether a button tap is accepted and whether an ended download
 * is reported as an error. Leaving the page is refused while the service reports itself busy.
 */
package com.lanmenix.gs.basic.activity;

import lib.base.common.core.download.DownloadThread;
import lib.base.common.core.ui.BaseActivity2;
import lib.base.common.core.ota.BinInfo;
import lib.base.common.core.listener.ServiceListener;
import lib.base.common.core.device.state.DeviceState;
import lib.base.common.core.device.protocol.AncStatus;
import lib.base.common.core.device.protocol.AttrType;
import lib.base.common.core.device.util.DebugLogger;
import lib.base.common.core.device.util.ToastUtil2;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.lanmenix.gs.R;
import com.lanmenix.gs.basic.view.WaveLoadingView;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * OTA升级页面
 */
public class OtaActivity extends BaseActivity2 implements View.OnClickListener, ServiceListener {

    public Toolbar toolbar;
    public WaveLoadingView waveView;
    public TextView statusText;
    public TextView versionText;
    public TextView tipsText;
    public TextView actionButton;

    /**
     * Read from the "OTA_BIN" extra when the service connects; it supplies the URL, the version
     * used in the file name, and the tips text.
     */
    public BinInfo binInfo;
    /**
     * Set by an accepted button tap and cleared by each onDownloadState callback; onDownloadState
     * reports failure only while this is set.
     */
    public boolean updateStarted = false;
    /**
     * Set by onDownloadSuccess and reset in onDownloadState, so a state change that follows a
     * success is not reported as a failure.
     */
    public AtomicBoolean downloadFinished = new AtomicBoolean(false);
    /**
     * Stays true until message 127 confirms the firmware file is ready; while it is true, the
     * button only shows a "downloading" toast.
     */
    public boolean idle = true;

    /**
     * The handler is created during field initialisation, so it uses the creating thread's looper.
     * The listener callbacks below post to it instead of touching views themselves.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case 123:
                    showStartState();
                    break;

                case 124:
                    // onProgress boxes the byte into a Byte, so this cast matches what it sends.
                    byte progress = (Byte) msg.obj;
                    showProgress(progress);
                    break;

                case 125:
                    statusText.setText(R.string.voca_ota_finished);
                    tipsText.setVisibility(View.GONE);
                    actionButton.setVisibility(View.GONE);
                    waveView.setProgress(0, WaveLoadingView.ConnectState.BLE_CONNECT_SUCCESS);
                    waveView.setmRingBgColor(getResources().getColor(R.color.ota_finished_color));
                    break;

                case 126:
                    // The value is either an error code forwarded by onError or 999, which
                    // onDownloadState and onOtaFailed send.
                    int error = (int) msg.obj;
                    showError(error);
                    break;
                case 127:
                    idle = false;
                    DebugLogger.log(getClass(), "bin 下载成功 ");

                    // idle is already cleared by this point, so the button becomes usable even if
                    // no service is bound to take the file path.
                    if (btService == null) break;
                    if (binInfo != null && !TextUtils.isEmpty(binInfo.version)) {
                    }
                    String fileName = getBinFileName();

                    // The file path is handed to the service only when a version gives a name and
                    // the file really exists in app storage.
                    if (!TextUtils.isEmpty(fileName)){
                        File file = new File(getFilesDir(), fileName);
                        if (file.exists()){
                            btService.setPreferredAddress(file.getPath());
                        }
                    }
                    break;

                default:
                    break;
            }
            return true;
        }
    });

    /**
     * 获取页面ID
     *
     * @return 页面ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_ota;
    }

    @Override
    public void initViews() {
        enableHomeBack(true);
        toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitOrWarn();
            }
        });
        waveView = findViewById(R.id.ota_view);
        statusText = findViewById(R.id.text_ota_status);
        versionText = findViewById(R.id.text_ota_version);
        tipsText = findViewById(R.id.text_ota_tips);
        actionButton = findViewById(R.id.btn_ota);
        actionButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // If binInfo is not loaded yet, updateVersionInfo returns early, and the version and tips
        // texts stay as the layout defines them.
        showStartState();
    }

    @Override
    public void onServiceConnected(BTService btService) {
        // Registering here is what routes progress, error and success callbacks to this page;
        // onServiceDisconnected removes it again.
        btService.addListener(this);
        binInfo = getIntent().getParcelableExtra("OTA_BIN");

        if (binInfo != null) {
            DebugLogger.log(OtaActivity.class, "otaResponse " + binInfo.url);
            //下载固件
            if (binInfo != null && !TextUtils.isEmpty(binInfo.url)) {
                try {
                    String fileName = getBinFileName();
                    // Without a version there is no file name, so nothing is downloaded and idle
                    // stays true.
                    if (TextUtils.isEmpty(fileName)) return;
                    File binFile = new File(getFilesDir(), fileName);

                    // An existing file for this version skips the download and goes straight to
                    // the ready path via message 127.
                    if (binFile.exists()) {
                        handler.sendEmptyMessage(127);
                    } else {
                        DownloadThread downloadThread = new DownloadThread(this, binInfo, fileName);
                        downloadThread.start();
                    }

                } catch (Exception e) {
                    // A failure here is only logged; the page remains idle and the button keeps
                    // showing the downloading toast.
                    DebugLogger.log(OtaActivity.class, "errror " + e.getMessage());
                }
            }
        }
    }

    @Override
    public void onServiceDisconnected(BTService btService) {
        btService.removeListener(this);
    }

    @Override
    public void onConnectionLost() {

    }

    @Override
    public void onBackPressed() {
        exitOrWarn();
    }

    @Override
    public void onClick(View v) {
        // The checks run in order: connection first, then file readiness. Only after both pass
        // does the UI switch to the progress state.
        if (v.getId() == R.id.btn_ota) {
            if (!isDeviceConnected()) {
                ToastUtil2.showToast(getApplicationContext(), R.string.voca_toast_device_dis);
                return;
            }
            if (idle) {
                ToastUtil2.showToast(getApplicationContext(), R.string.voca_ota_downloading);
                return;
            }
            // Disabling the button blocks repeated taps; showError re-enables it for a retry.
            actionButton.setEnabled(false);
            waveView.setProgress(0, WaveLoadingView.ConnectState.BLE_CONNECT_UPDATEING);
            waveView.setmRingBgColor(getResources().getColor(R.color.ota_progress_color));
            showProgress((byte) 0);
            // An unsupported device turns the just-shown progress into the error state with code
            // 1, which shows no toast.
            if (!btService.isSupported()) {
                showError(1);
                return;
            }
            updateStarted = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending UI messages are dropped and the handler reference cleared once the activity is
        // destroyed.
        if (handler != null) {
            handler.removeMessages(123);
            handler.removeMessages(124);
            handler.removeMessages(125);
            handler.removeMessages(126);
            handler.removeMessages(127);
            handler = null;
        }
    }

    /**
     * Shared by the toolbar and the back button. With no service the page just closes; while the
     * service is busy a warning is shown and the page stays.
     */
    public final void exitOrWarn() {
        if (btService == null) {
            finish();
            return;
        }
        if (btService.isBusy()) {
            ToastUtil2.showWarning(this, R.string.voca_ota_progress);
        } else {
            this.finish();
            unbindBtService();
        }
    }

    public final void showStartState() {
        statusText.setText(R.string.voca_ota_begin);
        updateVersionInfo();
        tipsText.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setSelected(true);
        actionButton.setTextColor(getResources().getColor(R.color.text_white));
        waveView.setmRingBgColor(getResources().getColor(R.color.ota_progress_color));
        waveView.setProgress(0, WaveLoadingView.ConnectState.BLE_CONNECT_INIT);
    }

    public final void showProgress(byte progress) {
        statusText.setText(R.string.voca_ota_progress);
        tipsText.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.GONE);
        waveView.setProgress(progress, WaveLoadingView.ConnectState.BLE_CONNECT_UPDATEING);
        waveView.setmRingBgColor(getResources().getColor(R.color.ota_round_grey));
    }

    /**
     * Switches the button to a retry style and the ring to the error colour. A toast is added only
     * for some codes.
     */
    public final void showError(int error) {
        statusText.setText(R.string.voca_ota_error);
        updateVersionInfo();
        tipsText.setVisibility(View.GONE);
        actionButton.setEnabled(true);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setSelected(false);
        actionButton.setText(R.string.voca_ota_btn_retry);
        actionButton.setTextColor(getResources().getColor(R.color.text_black_2));
        waveView.setProgress(0, WaveLoadingView.ConnectState.BLE_CONNECT_BREAK);
        waveView.setmRingBgColor(getResources().getColor(R.color.ota_error_color));

        // Only -125 and -124 produce a toast here; for example -124 selects voca_common_error_84,
        // while 999 or 1 shows the error state without a toast.
        if (error == -125 || error == -124) {
            int strId = R.string.voca_common_error_01;
            switch (error) {
                case -127:
                    strId = R.string.voca_common_error_81;
                    break;
                case -126:
                    strId = R.string.voca_common_error_82;
                    break;
                case -125:
                    strId = R.string.voca_common_error_83;
                    break;
                case -124:
                    strId = R.string.voca_common_error_84;
                    break;
                case 2:
                    strId = R.string.voca_common_error_02;
                    break;
                case 3:
                    strId = R.string.voca_common_error_03;
                    break;
                case 4:
                    strId = R.string.voca_common_error_04;
                    break;
                case 5:
                    strId = R.string.voca_common_error_05;
                    break;
                case 6:
                    strId = R.string.voca_common_error_06;
                    break;
                case 7:
                    strId = R.string.voca_common_error_07;
                    break;
                case 8:
                    strId = R.string.voca_common_error_08;
                    break;
                case 9:
                    strId = R.string.voca_common_error_09;
                    break;
                default:
                    break;
            }
            Toast.makeText(this, getString(strId), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing until binInfo is loaded; empty fields fall back to a blank version and the
     * default tips string.
     */
    public final void updateVersionInfo() {
        if (binInfo == null) return;
        if (!TextUtils.isEmpty(binInfo.version)) {
            versionText.setText(getString(R.string.voca_ota_version_tips, binInfo.version));
        } else {
            versionText.setText("");
        }
        if (!TextUtils.isEmpty(binInfo.tips)) {
            tipsText.setText(binInfo.tips);
        } else {
            tipsText.setText(R.string.voca_ota_tips);
        }
    }

    /**
     * For example, version "1.2" gives "ota_upgrade_1.2.bin", resolved under getFilesDir() by both
     * the existence check and the download.
     */
    public final String getBinFileName() {
        if (binInfo == null || TextUtils.isEmpty(binInfo.version)) {
            return null;
        }
        return "ota_upgrade_" + binInfo.version + ".bin";
    }

    @Override
    public void onBondChanged(BluetoothDevice device, int bondState) {

    }

    @Override
    public void onPairedDevicesChanged(List<BluetoothDevice> devices) {
    }

    @Override
    public void onAncStatus(AncStatus ancStatus) {
    }

    @Override
    public void onA2dpConnectionChanged(BluetoothDevice device, int a2dpState) {
    }

    @Override
    public void onHeadsetConnectionChanged(BluetoothDevice device, int headsetState) {
    }

    @Override
    public void onDownloadState(boolean downloadState) {
        // Failure code 999 is posted only when a tap started the update, the state is false, and
        // no success came first. Both flags are then reset, so each started update reports at most
        // one such failure.
        if (updateStarted && !downloadState && !downloadFinished.get()) {
            Message.obtain(handler, 126, 999).sendToTarget();
        }
        downloadFinished.set(false);
        updateStarted = false;
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onIntValue(int code) {
    }

    @Override
    public void onStateChanged(DeviceState state) {

    }

    @Override
    public void onStateCleared(DeviceState state) {

    }

    @Override
    public void onProgress(byte progress) {
        // Progress is marshalled to the handler as a boxed Byte and drawn there.
        Message.obtain(handler, 124, progress).sendToTarget();
    }

    @Override
    public void onError(int error) {
        // Only these codes reach the UI; any other error is ignored on this page.
        switch (error) {
            case 6:
            case -127:
            case -126:
            case -125:
            case -124:
                Message.obtain(handler, 126, error).sendToTarget();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttributeChanged(boolean isChanged, AttrType attrType, byte value) {
    }

    @Override
    public void onDownloadSuccess() {
        // The flag is set before posting so that a following onDownloadState(false) is not turned
        // into an error.
        downloadFinished.set(true);
        handler.sendEmptyMessage(125);
    }

    @Override
    public void onOtaFailed() {
        // Uses the same 999 code as a failed download, so it shows the error state without a
        // toast.
        Message.obtain(handler, 126, 999).sendToTarget();
    }

    @Override
    public void onPowerChanged(boolean hasBattery) {
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onResumed() {

    }
}
