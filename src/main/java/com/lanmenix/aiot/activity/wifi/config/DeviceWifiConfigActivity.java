/*
 * Drives the Wi-Fi or Bluetooth-assisted provisioning screen for one device and shows progress
 * until it is bound or fails. initData picks a path from the intent extras: the Bluetooth,
 * location and GPS checks for a config device of type 2, a listen-only path when configuration
 * already finished, or the hotspot check. Each path that starts provisioning hands work to the
 * presenter and arms a two-minute timeout on the shared main-thread handler. It also starts a
 * 70-second reachability check and animates the progress bar. Presenter callbacks
 * (showBindSuccess, showBindFailure, showDeviceBound, showError) cancel those pending tasks and
 * update the three step rows.
 */
package com.lanmenix.aiot.activity.wifi.config;

import android.Manifest;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmenix.aiot.Constants;
import com.lanmenix.aiot.R;
import com.lanmenix.aiot.activity.wifi.remind.WifiRemindReplaceActivity;
import com.lanmenix.aiot.activity.wifi.resetName.ResetDeviceNameActivity;
import com.lanmenix.aiot.contract.common.AIotConfigDevice;
import com.lanmenix.aiot.manager.camera.IotCameraManager;
import com.lanmenix.iot.common.ble.BleHelper;
import com.lanmenix.iot.common.device.DeviceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.domain.AccessPoint;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.mvp.IntentData;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.GdprUtils;
import com.lanmenix.iot.common.utils.ImagePic;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.PermissionHelper;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;
import com.lanmenix.link.widgets.TextProgressLayout;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.iot.common.wifi.WifiAdmin;
import com.lanmenix.iot.statistics.StatisticsHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Device binding progress page (WiFi distribution network).
 */
public class DeviceWifiConfigActivity extends BaseActivity<DeviceWifiConfigPresenter>
        implements View.OnClickListener, IDeviceWifiConfigView {
    TextProgressLayout configProgress;
    TextProgressLayout registerProgress;
    TextProgressLayout bindProgress;
    View connectFailView;
    View configLayout;
    TextView againTextView;
    TitleView titleView;
    ImageView deviceLogo;
    ProgressBar progressBar;
    /**
     * Injected from the intent extra "INTENT_DATA_KEY"; many methods dereference it without a null
     * check, so the extra is required.
     */
    @IntentData(key = "INTENT_DATA_KEY")
    Device device;
    /**
     * Set only when the intent carries Constants.KEY_CONFIG_DEVICE; startDeviceConfig finishes the
     * activity if it is still null.
     */
    AIotConfigDevice configDevice;
    private TextView configFailTips;
    private AccessPoint wifiAccessPoint;
    private AccessPoint hotSpotAccessPoint;
    private CommonDialog bindFailDialog;
    /**
     * True once provisioning may be running, so onDestroy knows to call stopBind on the presenter.
     */
    private boolean bindStarted;
    /**
     * The single running bar animation; every new animation cancels the previous one first so two
     * never fight over the progress value.
     */
    private ObjectAnimator progressAnimator;
    /**
     * Created lazily and reused, so onDestroy can remove it from the handler by identity.
     */
    private Runnable wifiCheckRunnable;
    /**
     * Held so the pending 70-second reachability check can be cancelled once the bind ends or the
     * page is destroyed.
     */
    private Disposable networkCheckDisposable;
    private CommonDialog bleOpenDialog;
    private CommonDialog gpsDialog;
    private final int timeoutCode = 1008;
    /**
     * Main-looper handler shared by the Wi-Fi check and the bind timeout; both are removed by
     * reference.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted 120000 ms (2 * 60 * 1000) after provisioning starts; it routes to showError with
     * 1006, which getFailureReason reports as "bind_timeout".
     */
    private Runnable bindTimeoutTask = () -> onBindTimeout();

    private void onBindTimeout() {
        showError(1006, null);
    }
    /**
     * Progress stages in percent; the bar's max is set to 500, so each stage is multiplied by 5
     * (60% becomes 300).
     */
    private int[] progressSteps = {30, 60, 80, 100};

    @Override
    public void initViews() {
        bindViews();
        titleView.setCenterText(getString(R.string.link_wifi_bind_status_bind));
        titleView.setLeftClickListener(this::onBackClick);
        // Only devices whose type reports the Wi-Fi protocol get a help action and a large product
        // image.
        if (device.getDeviceType().isWifiProtocol()) {
            titleView.setRightString(getString(com.lanmenix.iot.common.R.string.realme_common_help));
            titleView.setRightTitleColor(com.lanmenix.iot.common.R.color.common_theme_blue);
            titleView.setRightTvListener(this::onHelpClick);
        }
        initProgressLayouts();
        againTextView.setOnClickListener(this);
    }


    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Reuses the intent's own extras and adds help type 4 before opening the help page.
     */
    private void onHelpClick(View v) {
        Bundle bundle = getIntent().getExtras();
        bundle.putInt(Constants.KEY_HELP_TYPE, 4);
        startActivity(DeviceBindHelpActivity.class, bundle);
    }

    private void bindViews() {
        configProgress = (TextProgressLayout) findViewById(R.id.tpConfig);
        registerProgress = (TextProgressLayout) findViewById(R.id.tpRegister);
        bindProgress = (TextProgressLayout) findViewById(R.id.tpBind);
        connectFailView = findViewById(R.id.v_connect_fail);
        configLayout = findViewById(R.id.llConfig);
        againTextView = (TextView) findViewById(R.id.tv_again);
        titleView = (TitleView) findViewById(R.id.titleViewLayout);
        deviceLogo = (ImageView) findViewById(R.id.iv_device_logo);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        configFailTips = (TextView) findViewById(R.id.tv_config_fail_tips);
    }

    private void initProgressLayouts() {
        configProgress.setMode(0);
        registerProgress.setMode(1);
        bindProgress.setMode(1);
    }

    @Override
    public void initData() {
        EventBusHelper.post(99, device);
        wifiAccessPoint = (AccessPoint) IntentUtils.getParcelableExtra(getIntent(), "WIFI_ACCESS_POINT");
        hotSpotAccessPoint = (AccessPoint) IntentUtils.getParcelableExtra(getIntent(), "DEVICE_HOT_SPOT");

        if (device.getDeviceType().isWifiProtocol())
            deviceLogo.setImageResource(ImagePic.getDeviceBigImage(device.getName()));

        // The config-device extra marks bindStarted before any check runs, so onDestroy stops the
        // bind even if the user leaves during the permission dialogs.
        if (getIntent().hasExtra(Constants.KEY_CONFIG_DEVICE)) {
            bindStarted = true;
            configDevice = (AIotConfigDevice) IntentUtils.getSerializableExtra(getIntent(), Constants.KEY_CONFIG_DEVICE);
            // Config type 2 goes through the Bluetooth, location-permission and GPS checks, which
            // end in startDeviceConfig instead of the hotspot flow below.
            if (configDevice.getConfigType() == 2) {
                checkBlePermission();
                return;
            }
        }
        // When configuration already finished, the bar eases to 60% over 10 s and the presenter
        // only listens for the bind result; no timeout or network check is armed on this path.
        if (IntentUtils.getBooleanExtra(getIntent(), Constants.KEY_CONFIG_FINISHED, false)) {
            animateProgressTo(progressSteps[1], 10000);
            mPresenter.registerBindListener(device);
            mPresenter.cancelBinding();
        } else {
            checkWifiState();
        }
    }

    /**
     * Resets the page from the failure view back to the step layout, then either starts at once or
     * waits 5 s for the phone to join the hotspot.
     */
    private void checkWifiState() {
        connectFailView.setVisibility(View.GONE);
        configLayout.setVisibility(View.VISIBLE);
        initProgressLayouts();

        // hotSpotAccessPoint is dereferenced here, so the "DEVICE_HOT_SPOT" extra must be present
        // on this path.
        WifiInfo wifiInfo = WifiAdmin.getCurrentWifiInfo();
        if (WifiAdmin.isWifiConnected() && wifiInfo != null && WifiAdmin.isSameSsid(wifiInfo.getSSID(),
                hotSpotAccessPoint.getSsid())) {
            startHotSpotConfig();
        } else {
            scheduleWifiCheck();
            // While waiting, the bar creeps toward 30% over the same 5 s the check waits.
            animateProgressTo(progressSteps[0], 5000);
        }
    }

    /**
     * Entry point for the config-device path, reached after the GPS timer or a successful return
     * from settings; it mirrors startHotSpotConfig but passes the config device to the presenter.
     */
    private void startDeviceConfig(AIotConfigDevice aIotConfigDevice) {
        if (aIotConfigDevice == null) {
            finish();
            return;
        }
        mPresenter.configWifiByDevice(wifiAccessPoint, aIotConfigDevice, device);
        // Removing before posting keeps only one timeout pending if provisioning is restarted.
        handler.removeCallbacks(bindTimeoutTask);
        handler.postDelayed(bindTimeoutTask, 2 * 60 * 1000L);
        // With a 10000 ms duration the bar reaches 150 (30%) by 1 s, then eases to 300 (60%) by 10
        // s.
        animateProgressKeyframes(progressSteps[0], progressSteps[1], 10000);
        scheduleNetworkCheck();
    }

    /**
     * One-shot check after 5 s, not a repeating poll; a second miss leaves this page for the
     * reminder screen.
     */
    private void scheduleWifiCheck() {
        if (wifiCheckRunnable == null) {
            wifiCheckRunnable = new Runnable() {
                @Override
                public void run() {
                    // The runnable can still fire after finish() was requested, so it bails out
                    // rather than start provisioning or open another page.
                    if (isFinishing()) return;

                    WifiInfo wifiInfo = WifiAdmin.getCurrentWifiInfo();
                    if (WifiAdmin.isWifiConnected() && wifiInfo != null && WifiAdmin.isSameSsid(wifiInfo.getSSID(),
                            hotSpotAccessPoint.getSsid())) {
                        startHotSpotConfig();
                    } else {
                        LogUtil.d("----current Wifi is not device wifi");
                        // Forwards the same extras, so the reminder page receives the access
                        // points and device unchanged.
                        startActivity(WifiRemindReplaceActivity.class, getIntent().getExtras());
                        finish();
                    }
                }
            };
        }
        handler.postDelayed(wifiCheckRunnable, 5000);
    }

    private void startHotSpotConfig() {
        // Set here as well as in initData because the hotspot path never has the config-device
        // extra.
        bindStarted = true;
        mPresenter.configWifiByAccessPoint(wifiAccessPoint, hotSpotAccessPoint, device);
        handler.removeCallbacks(bindTimeoutTask);
        handler.postDelayed(bindTimeoutTask, 2 * 60 * 1000L);
        animateProgressKeyframes(progressSteps[0], progressSteps[1], 10000);
        scheduleNetworkCheck();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aiot_activity_device_wifi_config;
    }

    /**
     * Back only finishes; cleanup of the bind, timers and animator happens in onDestroy.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * First presenter success stage: the timeout is cleared, but the network check stays armed
     * until the device is bound or an error arrives.
     */
    @Override
    public void showBindSuccess() {
        handler.removeCallbacks(bindTimeoutTask);
        if (configProgress != null) {
            configProgress.setMode(-1);
        }
        if (registerProgress != null) {
            registerProgress.setMode(0);
        }
        if (bindProgress != null) {
            bindProgress.setMode(1);
        }
        // Animate progress smooth to register stage
        animateProgressKeyframes(progressSteps[1], progressSteps[2], 10000);

        reportBindSuccess();
    }

    /**
     * Clears the timeout and moves the bar from 80% to 100% over 5 s, leaving the final outcome to
     * later callbacks.
     */
    @Override
    public void showBindFailure() {
        handler.removeCallbacks(bindTimeoutTask); // cancel the timeout task

        if (configProgress != null) {
            configProgress.setMode(-1);
        }
        if (registerProgress != null) {
            registerProgress.setMode(-1);
        }
        if (bindProgress != null) {
            bindProgress.setMode(0);
        }

        // Animate progress smooth to bind stage
        animateProgressKeyframes(progressSteps[2], progressSteps[3], 5000);
    }

    /**
     * Final success: all pending work is stopped before persisting flags and leaving, so no
     * timeout or dialog can fire over the next page.
     */
    @Override
    public void showDeviceBound(Device device) {
        handler.removeCallbacks(bindTimeoutTask);
        cancelNetworkCheck();

        // Stop the animation and fill the progress bar
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        // Reads the max set by the animation helpers (500) and fills the bar immediately instead
        // of waiting for an animation.
        progressBar.setProgress(progressBar.getMax());

        LogUtil.d(" onConfigWifiSucc ----");
        if (configProgress != null) {
            configProgress.setMode(-1);
        }
        if (registerProgress != null) {
            registerProgress.setMode(-1);
        }
        if (bindProgress != null) {
            bindProgress.setMode(-1);
        }

        // Keyed by the MAC of the bound device passed in, not the activity's field.
        GdprUtils.setFirstIntoDeviceInfo(device.getMac());

        // Camera binds reset the disclaimer flag, drop any stored alarm-push status for this MAC
        // and register with the camera manager; clean robots only set a guide flag.
        if (device.getDeviceType() == DeviceType.CAMERA) {
            SPUtils.put(this, "camera_disclaimer_agree", false);
            MultiProcessSharedPreferences.getSharedPreferences(this, null).edit().remove(
                    "alarmPushAuthorizedStatus" + device.getMac()).apply();
            IotCameraManager.getInstance().register(device);
        } else if (device.getDeviceType() == DeviceType.CLEAN_ROBOT) {
            SPUtils.put(this, "clean_guide_show", true);
        }
        SPUtils.put(this, "bind_device_finish", true);
        // The shortcut record is built with upload 0 and firmware version "1" before it is posted.
        DeviceDomain deviceDomain = Util.toDeviceDomain(device);
        deviceDomain.setDeviceType(device.getDeviceType().toInt());
        deviceDomain.setUpload(0);
        deviceDomain.setFirmwareVersion("1");
        DeviceHelper.addDeviceShortcut(this, deviceDomain);
        EventBusHelper.post(117, deviceDomain);
        EventBusHelper.post(108, device);
        // The next page receives the bound device passed in, which shadows the activity's own
        // device field in this method.
        startActivity(ResetDeviceNameActivity.class, device);
        finish();
    }


    /**
     * Shared failure sink for presenter errors and the bind timeout; it stops the timer, the
     * network check and the animation, then swaps in the failure view.
     */
    @Override
    public void showError(int errorCode, String errorMsg, Object... args) {
        LogUtil.d(" onConfigWifiFail ----");
        handler.removeCallbacks(bindTimeoutTask);
        cancelNetworkCheck();
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (connectFailView != null) {
            connectFailView.setVisibility(View.VISIBLE);
        }
        if (configLayout != null) {
            configLayout.setVisibility(View.GONE);
        }
        if (errorCode == 1007) {
            // With code 1007 the first vararg must be the device ID as a String; a missing or
            // differently typed argument throws here.
            String deviceId = (String) args[0];
            device.setDeviceId(deviceId);
            showBindFailDialog();
        }
        // Device type int 10 additionally shows the extra failure tips text.
        if (device.getDeviceType().toInt() == 10) {
            configFailTips.setVisibility(View.VISIBLE);
        }
        // Only code 1 shows the caller's message as a toast; other codes rely on the failure view.
        if (errorCode == 1) {
            showToast(errorMsg);
        }
        reportBindFailure(errorCode);
    }

    /**
     * The retry button posts event 123 and closes this page rather than restarting provisioning
     * here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_again) {
            EventBusHelper.post(123);
            finish();
        }
    }

    /**
     * Runs teardown in the order stop bind, remove the Wi-Fi check, cancel the network check, stop
     * the animation, then release the network callback before the base class.
     */
    @Override
    protected void onDestroy() {
        if (bindStarted) {
            mPresenter.stopBind(device);
        }
        if (wifiCheckRunnable != null) {
            handler.removeCallbacks(wifiCheckRunnable);
        }
        cancelNetworkCheck();
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        WifiAdmin.unregisterNetworkCallback(this);
        super.onDestroy();
    }

    /**
     * Built once and reused, so repeated 1007 errors reopen the same dialog.
     */
    private void showBindFailDialog() {
        if (bindFailDialog == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
            builder.setVertical(false);
            builder.setTitle(com.lanmenix.iot.common.R.string.realme_common_bind_fail);
            builder.setMessage(R.string.link_realme_link_bind_by_other_desc);
            builder.setPositiveButton(R.string.link_realme_link_unbind_apply,
                    this::onUnbindApplyClick);
            builder.setNegativeButton(com.lanmenix.iot.common.R.string.cancel, this::onUnbindCancelClick);
            bindFailDialog = builder.create();
        }
        bindFailDialog.show();
    }

    /**
     * Forwards the activity's device, whose ID was just set from the error arguments, to the
     * unbind request page.
     */
    private void onUnbindApplyClick(DialogInterface dialog, int which) {
        onEventTrack("deviceUnBindConfirm");
        bindFailDialog.dismiss();
        Intent intent = new Intent(this, UnbindApplyActivity.class);
        intent.putExtra("INTENT_DATA_KEY", device);
        startActivity(intent);
    }

    private void onUnbindCancelClick(DialogInterface dialog, int which) {
        onEventTrack("deviceUnBindCancel");
        bindFailDialog.dismiss();
    }

    /**
     * Animates linearly from the current value to targetPercent * 5; for example 30% over 5000 ms
     * ends at 150 of 500.
     */
    private void animateProgressTo(int targetPercent, int durationMs) {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        int start = progressBar.getProgress();
        progressBar.setMax(500);
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", start, targetPercent * 5);
        progressAnimator.setDuration(durationMs);
        progressAnimator.start();
    }

    /**
     * Expects three values: start percent, end percent and duration in ms. The first tenth of the
     * duration jumps from the current value to the start stage and the rest eases to the end
     * stage.
     */
    private void animateProgressKeyframes(int... states) {
        progressBar.setMax(500);
        // Starting from the current progress avoids a visible jump when one stage's animation
        // replaces another.
        Keyframe frame1 = Keyframe.ofInt(0f, progressBar.getProgress());
        Keyframe frame2 = Keyframe.ofInt(0.1f, states[0] * 5);
        Keyframe frame3 = Keyframe.ofInt(1f, states[1] * 5);
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        PropertyValuesHolder pvhHue =
                PropertyValuesHolder.ofKeyframe("progress", frame1, frame2, frame3);
        progressAnimator = ObjectAnimator.ofPropertyValuesHolder(progressBar, pvhHue);
        // states[2] is the duration, not a percent, so it is passed unscaled.
        progressAnimator.setDuration(states[2]);
        progressAnimator.start();
    }

    /**
     * Cancels any earlier check first, so restarting provisioning leaves only one pending
     * 70-second check.
     */
    private void scheduleNetworkCheck() {
        cancelNetworkCheck();
        // Observable.timer emits on RxJava's computation scheduler, so the reachability call runs
        // off the main thread; only the result is moved to the main thread, and AutoDispose drops
        // it with the lifecycle.
        networkCheckDisposable = Observable.timer(70, TimeUnit.SECONDS)
                .flatMap(aLong -> Observable.just(NetworkUtil.isInternetReachable(this)))
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.autoDispose(getLifecycleOwner()))
                .subscribe(reachable -> {
                    // An unreachable result only prompts the user toward Wi-Fi settings;
                    // provisioning and the timeout keep running.
                    if (isFinishing()) return;
                    if (!reachable) {
                        showNetworkRestoreDialog();
                    }
                });
    }

    /**
     * Safe to call repeatedly; the field is nulled so later calls do nothing.
     */
    private void cancelNetworkCheck() {
        if (networkCheckDisposable != null) {
            if (!networkCheckDisposable.isDisposed()) {
                networkCheckDisposable.dispose();
            }
            networkCheckDisposable = null;
        }
    }

    /**
     * A new dialog is built each time, unlike the cached bind-fail, Bluetooth and GPS dialogs.
     */
    private void showNetworkRestoreDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
        builder.setVertical(false);
        builder.setMessage(com.lanmenix.iot.common.R.string.link_restore_network);
        builder.setMessageGravity(Gravity.CENTER);
        builder.setPositiveButton(com.lanmenix.iot.common.R.string.realme_common_go_set, this::onGoWifiSettingsClick);
        builder.create().show();
    }

    private void onGoWifiSettingsClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * Handles returns from the permission and location-settings screens on the config-device path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Code 102 re-checks location permission and starts provisioning only if it is now
        // granted, doing nothing otherwise.
        if (requestCode == 102) {
            if (checkPermission(PermissionConstant.getLocationPermissions())) {
                startDeviceConfig(configDevice);
            }
        } else if (requestCode == 101) {
            if (BleHelper.isGpsEnabled(this)) {
                startDeviceConfig(configDevice);
            } else {
                showToast(getString(com.lanmenix.iot.common.R.string.scan_fail_gps_str));
            }
        }
    }

    /**
     * With Bluetooth off the user is asked to turn it on; otherwise the flow continues as if it
     * had just been opened.
     */
    private void checkBlePermission() {
        LogUtil.log("---checkBlePermission");
        if (!BleHelper.isBluetoothEnabled()) {
            LogUtil.log("---checkBlePermission ,ble not open");
            showBleOpenDialog();
            return;
        }
        LogUtil.log("---startScan");
        showBleOpened();
    }

    /**
     * Cancelling the dialog routes to showBleClosed, which finishes the page; confirming asks the
     * presenter to open Bluetooth.
     */
    private void showBleOpenDialog() {
        if (bleOpenDialog == null) {
            bleOpenDialog = new CommonDialog.Builder(this)
                    .setMessage(com.lanmenix.iot.common.R.string.link_open_bluetooth)
                    .setCancelable(true)
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showBleClosed();
                        }
                    })
                    .setPositiveButton(com.lanmenix.iot.common.R.string.comm_ble_open, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mPresenter != null) {
                                mPresenter.requestBleOpen();
                            }
                        }
                    })
                    .create();
        }
        // The cached dialog is shown again only if it is not already visible, avoiding a double
        // show.
        if (!bleOpenDialog.isShowing()) {
            bleOpenDialog.show();
        }
    }

    @Override
    public void showBleClosed() {
        LogUtil.log("---onBleClose");
        finish();
    }

    /**
     * Also called directly from checkBlePermission, so it must work whether or not the presenter
     * turned Bluetooth on.
     */
    @Override
    public void showBleOpened() {
        LogUtil.log("---onBleOpen");
        // A denied request only shows a toast and leaves the page open without starting
        // provisioning.
        if (!checkPermission(PermissionConstant.getLocationPermissions())) {
            LogUtil.log("---onBleOpen , gps permission deny");
            mPermissionHelper.request(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    new PermissionHelper.PermissionCallBack() {
                        @Override
                        public void onGranted() {
                            checkGpsAndScan();
                        }

                        @Override
                        public void onDenied(List<String> deniedList, List<String> forbineList) {
                            showToast(com.lanmenix.iot.common.R.string.scan_fail_location_str);
                        }
                    });
        } else {
            checkGpsAndScan();
        }
    }

    /**
     * With GPS on, provisioning starts after a 1-second delay delivered on the main thread and
     * discarded if the lifecycle ends first.
     */
    private void checkGpsAndScan() {
        if (!BleHelper.isGpsEnabled(this)) {
            LogUtil.log("---onBleOpen , gps turn off");
            showGpsDialog();
            return;
        }
        LogUtil.log("---onBleOpen , gps turn on");
        Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.autoDispose(getLifecycleOwner()))
                .subscribe(this::onScanTimer);
    }

    /**
     * The emitted tick value is ignored; the timer only supplies the delay.
     */
    private void onScanTimer(Long aLong) throws Exception {
        startDeviceConfig(configDevice);
    }

    /**
     * The dialog is created once; the isDestroyed check prevents showing it on a destroyed
     * activity.
     */
    private void showGpsDialog() {
        LogUtil.log("---showSetGPSDialog");
        if (gpsDialog == null) {
            gpsDialog = new CommonDialog(this, CommonDialog.TYPE.TEXT);
            gpsDialog.setMessage(getString(com.lanmenix.iot.common.R.string.realme_common_set_gps_tip));
            gpsDialog.setYesButton(getString(com.lanmenix.iot.common.R.string.realme_common_go_set), this::openLocationSettings);
            gpsDialog.setNoButton(getString(R.string.cancel), this::onGpsCancelClick);
        }

        if (!gpsDialog.isShowing() && !isDestroyed()) {
            gpsDialog.show();
        }
    }

    /**
     * Request code 101 brings the result back to onActivityResult, which re-checks GPS.
     */
    private void openLocationSettings() {
        gpsDialog.dismiss();
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                101);
    }

    private void onGpsCancelClick() {
        gpsDialog.dismiss();
        showToast(com.lanmenix.iot.common.R.string.scan_fail_gps_str);
    }

    /**
     * Sent to the statistics API under "home" with the event "device_bind_result"; the device name
     * goes in the device_id field.
     */
    private void reportBindSuccess() {
        Bundle params = new Bundle();
        params.putString("bind_result", "success");
        params.putString("device_id", device.getName());
        params.putString("bind_result", "1");
        StatisticsHelper.Companion.getApi().onEvent("home", "device_bind_result", params);
    }

    /**
     * Shares the event name with the success report and adds a failure_reason derived from the
     * error code.
     */
    private void reportBindFailure(int errorCode) {
        Bundle params = new Bundle();
        params.putString("bind_result", "failure");
        params.putString("device_id", device.getName());
        params.putString("failure_reason", getFailureReason(errorCode));
        StatisticsHelper.Companion.getApi().onEvent("home", "device_bind_result", params);
    }

    /**
     * Maps known codes to report strings and anything else to "unknown"; for example code 1
     * reports "unknown".
     */
    private String getFailureReason(int errorCode) {
        switch (errorCode) {
            case 1007:
                return "already_bind_other";
            case 9999:
                return "tuya_home_init_fail";
            case 9998:
                return "tuya_get_token_fail";
            case 1006:
                return "bind_timeout";
            default:
                return "unknown";
        }
    }
}
