/*
 * Drives the control screen for one air purifier read from the launching intent under
 * "KEY_DEVICE". User taps go to an AirPurifierMainPresenter, and the presenter's
 * IAirPurifierMainView callbacks redraw the views. refreshDeviceState is the central redraw: it
 * reads power, reading, filter, level, countdown, timers, connection and error code from the
 * presenter and pushes each into its views. The cached powerOn flag gates the level, countdown,
 * filter, timer, UV and child-lock controls, and when it is off the centre panel is greyed. Three
 * RxJava streams run alongside: a bubble animation paced by the reading, a per-minute countdown,
 * and a periodic server ping that turns local mode on or off or shows the offline dialog. Virtual
 * devices skip the network work and redraw the level panel locally.
 */
package com.lanmenix.aiot.airpurifier.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.heytap.nearx.uikit.widget.panel.NearBottomSheetDialogFragment;
import com.heytap.nearx.uikit.widget.panel.NearListBottomSheetDialog;
import com.lanmenix.aiot.airpurifier.R;
import com.lanmenix.aiot.airpurifier.ui.level.LevelDialogFragment;
import com.lanmenix.aiot.airpurifier.ui.local.LocalDetailActivity;
import com.lanmenix.aiot.airpurifier.ui.setting.AirPurifierDetailActivity;
import com.lanmenix.aiot.airpurifier.ui.timer.AirPurifierTimerListActivity;
import com.lanmenix.aiot.airpurifier.utils.AirPurifierStringUtils;
import com.lanmenix.aiot.airpurifier.view.ArcProgressView;
import com.lanmenix.aiot.airpurifier.view.BubbleLayout;
import com.lanmenix.aiot.airpurifier.view.OfflineDialog;
import com.lanmenix.aiot.common.utils.AIotVirtualDeviceUtils;
import com.lanmenix.aiot.common.utils.WifiDeviceFirmwareUpdateHelper;
import com.lanmenix.aiot.contract.airpurifier.bean.RlAirPurifierTimer;
import com.lanmenix.aiot.contract.airpurifier.bean.RlAirPurifierTimerGroup;
import com.lanmenix.iot.common.GlobalParas;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.PhoneInfoUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.widgets.TitleView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class AirPurifierMainActivity extends BaseActivity<AirPurifierMainPresenter>
        implements IAirPurifierMainView {
    /**
     * Request code for LocalDetailActivity; onActivityResult matches it before it goes to device
     * search.
     */
    private final int requestCode = 100;
    private BubbleLayout bubbleLayout;
    private ArcProgressView arcProgressView;
    private TextView pm25Text;
    private TextView pmStatusText;
    private ConstraintLayout mainContentLayout;
    private ImageView switchImage;
    private TextView levelText;
    private TextView levelValueText;
    private TextView levelIconText;
    private TextView filterTimeText;
    private TextView filterPercentText;
    private ProgressBar filterProgressBar;
    private TextView filterElementText;
    private ConstraintLayout filterElementLayout;
    private TextView childLockText;
    private TextView uvText;
    private TextView timerText;
    private ConstraintLayout timerLayout;
    private TextView countDownText;
    private TitleView titleView;
    private ConstraintLayout errorLayout;
    private TextView errorKnowText;
    private ConstraintLayout errorSceneLayout;
    private TextView errorKnowSceneText;
    private ConstraintLayout errorMotorLayout;
    private TextView errorKnowMotorText;
    private TextView localDetailText;
    /**
     * Ping loop started by startNetworkCheck; it is replaced on each restart and disposed in
     * onDestroy.
     */
    Disposable networkDisposable;
    /**
     * Cached power state. For real devices showPowerState and refreshDeviceState re-read it from
     * the presenter, and refreshDeviceState forces it true for virtual devices.
     */
    boolean powerOn;
    /**
     * The level panel and its hosting sheet (levelSheet) are built once in showLevelDialog and
     * reused.
     */
    LevelDialogFragment levelFragment;
    /**
     * Created by the first showOfflineDialog call and reused afterwards.
     */
    OfflineDialog offlineDialog;
    private Device device;
    /**
     * True while pings fail for a managed device; it is passed to the settings screen as
     * "is_local_mode".
     */
    private boolean localMode = false;
    /**
     * Stays false while queryDeviceStatus waits, so dismissLoadingDialog ignores early calls.
     */
    private boolean loadingFinished;
    private NearBottomSheetDialogFragment levelSheet;
    private BroadcastReceiver networkReceiver;
    private Disposable countdownDisposable;
    /**
     * False from refreshDeviceState until showTimerGroup or showTimerLoadFailed reports back.
     * onTimerClick retries a load only once this is true.
     */
    private boolean timerLoaded;
    /**
     * Pairs of color ints per reading level, indexed by getThresholdLevel. The first of each pair
     * tints the bubbles and reading texts, and the whole table goes to arcProgressView.
     */
    private int[][] levelColors = {{-12392316, -13377815}, {-12431, -24226},
            {-31372, -502443}};
    /**
     * Status badge tint per reading level, with the same index as levelColors.
     */
    private int[] levelTintColors = {406839457, 419408994, 418995033};
    /**
     * Lower bounds of the three reading levels; a value must be strictly above a bound to reach
     * that level.
     */
    private int[] pmThresholds = {0, 75, 150};
    private Disposable bubbleDisposable;
    /**
     * Milliseconds between bubbles for each reading level, so higher levels add bubbles faster.
     */
    private int[] blinkIntervals = {1400, 900, 500};
    /**
     * Level of the running bubble stream, or -1 when none runs; -1 makes the next nonzero reading
     * start a stream.
     */
    private int lastBubbleLevel;
    /**
     * Each of these three flags is cleared when the user dismisses the matching error overlay, and
     * keeps that overlay hidden while the same error bit stays set.
     */
    private boolean filterErrorEnabled = true;
    private boolean sceneErrorEnabled = true;
    private boolean motorErrorEnabled = true;
    /**
     * Level of the value last shown by updatePmDisplay, from 0 to 2.
     */
    private int pmLevel;
    /**
     * Cleared in onStop so updateBubbleAnimation starts no stream while the screen is hidden.
     */
    private boolean blinkEnabled = true;

    @Override
    public int getLayoutResID() {
        return R.layout.aiot_airpurifier_activity_main;
    }

    @Override
    public void initViews() {
        // The device must be read and bound to the presenter before the bind methods run, since
        // several of them read it. onNewIntent calls this again to rebind for another device.
        super.initViews();
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        mPresenter.bindDevice(device);
        mPresenter.registerListener(device);
        bindTitleView();
        bindPmViews();
        bindSwitchView();
        bindLevelViews();
        bindFilterElementViews();
        bindUvViews();
        bindChildLockViews();
        bindTimerViews();
        bindCountdownViews();
        bindErrorViews();
        bindLocalDetailView();
        // Must run after bindTimerViews, which assigns timerText.
        setupVirtualTimer();
    }

    @Override
    public void initData() {
        // Firmware checks are skipped for group devices and shared devices.
        if (!device.isGroup() && !mPersenter.isShared()) {
            mPersenter.checkFirmwareUpdate();
        }

        mPresenter.syncDeviceName();
        // A value of -1 makes a first bubble level of 0 count as a change, so updatePmDisplay
        // starts a stream.
        lastBubbleLevel = -1;
        registerNetworkReceiver();
    }

    private void bindFilterElementViews() {
        filterTimeText = findViewById(R.id.tv_filter_element_time);
        filterPercentText = findViewById(R.id.tv_filter_element_precent);
        filterProgressBar = findViewById(R.id.progress_filter_element);
        filterElementText = findViewById(R.id.tv_filter_element);
        filterElementLayout = findViewById(R.id.cl_filter_element);
        filterElementLayout.setOnClickListener(view -> {
            onFilterElementClick(view);
        });
    }

    /**
     * Virtual devices get a toast, a powered-off device ignores the tap, and otherwise the filter
     * reset dialog opens.
     */
    private void onFilterElementClick(View view) {
        if (device.isVirtual()) {
            showVirtualUnsupported();
            return;
        }
        if (!powerOn) {
            return;
        }
        showFilterResetDialog();
    }

    private void bindChildLockViews() {
        childLockText = findViewById(R.id.iv_child_lock);
        childLockText.setOnClickListener(view -> {
            onChildLockClick(view);
        });
    }

    /**
     * Sends the inverse of the view's current selection and leaves the selection itself unchanged.
     */
    private void onChildLockClick(View view) {
        if (powerOn) {
            boolean childLock = childLockText.isSelected();
            mPresenter.setChildLock(!childLock);
        }
    }

    private void bindUvViews() {
        uvText = findViewById(R.id.iv_uv);
        uvText.setOnClickListener(view -> {
            onUvClick(view);
        });
    }

    /**
     * Sends the inverse of uvText's selected state through setPower; the tap does nothing while
     * the device is off.
     */
    private void onUvClick(View view) {
        if (powerOn) {
            boolean uv = uvText.isSelected();
            mPresenter.setPower(!uv);
        }
    }

    // ---------------------------- timer views ---------------------------------
    private void bindTimerViews() {
        timerLayout = findViewById(R.id.cl_timer);
        timerLayout.setOnClickListener(view -> {
            onTimerClick(view);
        });
        timerText = findViewById(R.id.tv_timer);
    }

    /**
     * Virtual and network checks come first. An empty timer text means no summary has been shown
     * yet, so the tap only retries a load that already finished and never opens the list. For
     * example, after showTimerLoadFailed the text stays empty and timerLoaded is true, so the tap
     * calls loadTimerGroups again.
     */
    private void onTimerClick(View view) {
        if (device.isVirtual()) {
            showVirtualUnsupported();
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            showToast(getString(com.lanmenix.iot.common.R.string.realme_common_loading_network_error));
            return;
        }

        if (TextUtils.isEmpty(timerText.getText().toString())) {
            if (timerLoaded) {
                mPresenter.loadTimerGroups();
            }
            return;
        }
        if (powerOn) {
            // Passes the launching extras on, so the timer list gets the same device.
            startActivity(AirPurifierTimerListActivity.class, getIntent().getExtras());
        }
    }

    private void bindCountdownViews() {
        findViewById(R.id.cl_countdown).setOnClickListener(view -> {
            onCountdownClick(view);
        });
        countDownText = findViewById(R.id.tv_countDown);
    }

    private void onCountdownClick(View view) {
        if (powerOn) {
            showCountdownDialog();
        }
    }

    // ---------------------------- Title View ---------------------------------
    private void bindTitleView() {
        // Virtual devices get a title with a virtual label and a buy link instead of the settings
        // icon. Both kinds of device get the back handler and the status bar color.
        titleView = findViewById(R.id.title);
        titleView.setBackground(com.lanmenix.iot.common.R.color.translate);

        if (device.isVirtual()) {
            bindVirtualTitle(this, titleView, device);
        } else {
            titleView.setRightResource(R.drawable.aiot_airpurifier_ic_setting);
            titleView.setRightImgVisiable(true);
            titleView.setRightClickListener(view -> {
                onSettingClick(view);
            });
            titleView.setCenterText(device.getShowName());
        }
        titleView.setLeftClickListener(view -> {
            onBackClick(view);
        });
        getWindow()
                .setStatusBarColor(ContextCompat.getColor(getContext(), com.lanmenix.iot.common.R.color.home_detail_week_color));
    }

    /**
     * Opens settings with the launching extras plus the current local-mode flag.
     */
    private void onSettingClick(View view) {
        Bundle extras = getIntent().getExtras();
        extras.putBoolean("is_local_mode", localMode);
        startActivity(AirPurifierDetailActivity.class, extras);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    // ---------------------------- Middle View ---------------------------------
    private void bindPmViews() {
        mainContentLayout = findViewById(R.id.fl);
        bubbleLayout = findViewById(R.id.bubbleLayout);
        arcProgressView = findViewById(R.id.arcProgressView);
        pm25Text = findViewById(R.id.tv_pm25);
        pmStatusText = findViewById(R.id.tv_pm_status);
        // The arc receives the same level bounds and color pairs that updatePmDisplay uses.
        arcProgressView.setThresholdColors(pmThresholds, levelColors);
    }

    private void bindSwitchView() {
        switchImage = findViewById(R.id.iv_switch);
        switchImage.setOnClickListener(view -> {
            onSwitchClick(view);
        });
    }

    /**
     * Bit 0 of the presenter's error code blocks the power toggle with a toast before any network
     * check. For example, code 5 (binary 101) blocks and code 2 does not. A failed network check
     * shows its own toast.
     */
    private void onSwitchClick(View view) {
        int errorCode = mPresenter.getFilterRemain();
        if ((errorCode & 1) > 0) {
            showToast(R.string.aiot_airpurifier_error_filter_element);
            return;
        }
        if (checkNetworkUnavailable()) {
            return;
        }
        // Sends the inverse of the cached powerOn; the switch image is not changed here, because
        // showPowerState sets it.
        mPresenter.turnPower(!powerOn);
    }

    private void bindLevelViews() {
        findViewById(R.id.cl_level).setOnClickListener(view -> {
            onLevelClick(view);
        });
        levelText = findViewById(R.id.tv_level);
        levelValueText = findViewById(R.id.tv_level_value);
        levelIconText = findViewById(R.id.tv_level_icon);
    }

    private void onLevelClick(View view) {
        if (powerOn) {
            showLevelDialog();
        }
    }

    // ---------------------------- error views ---------------------------------
    private void bindErrorViews() {
        errorLayout = findViewById(R.id.cl_error);
        errorKnowText = findViewById(R.id.tv_error_know);
        errorKnowText.setOnClickListener(view -> {
            onErrorKnowClick(view);
        });
        errorSceneLayout = findViewById(R.id.cl_error_scene);
        errorKnowSceneText = findViewById(R.id.tv_error_know_scene);
        errorKnowSceneText.setOnClickListener(view -> {
            onErrorKnowSceneClick(view);
        });
        errorMotorLayout = findViewById(R.id.cl_error_motor);
        errorKnowMotorText = findViewById(R.id.tv_error_know_motor);
        errorKnowMotorText.setOnClickListener(view -> {
            onErrorKnowMotorClick(view);
        });
    }

    /**
     * The cleared flag keeps this overlay hidden on later showFilterLife calls until that method
     * re-arms it.
     */
    private void onErrorKnowClick(View view) {
        filterErrorEnabled = false;
        errorLayout.setVisibility(View.GONE);
    }

    private void onErrorKnowSceneClick(View view) {
        sceneErrorEnabled = false;
        errorSceneLayout.setVisibility(View.GONE);
    }

    private void onErrorKnowMotorClick(View view) {
        motorErrorEnabled = false;
        errorMotorLayout.setVisibility(View.GONE);
    }

    private void bindLocalDetailView() {
        localDetailText = findViewById(R.id.tv_local_detail);
        localDetailText.setOnClickListener(view -> {
            onLocalDetailClick(view);
        });
    }

    private void onLocalDetailClick(View view) {
        // onActivityResult handles the result and goes to device search when LocalDetailActivity
        // returns its result code.
        startActivityForResult(LocalDetailActivity.class, requestCode, getIntent().getExtras());
    }

    /**
     * Paces bubbles by reading level. For example, 100 is level 1, giving one bubble every 900 ms.
     * A later 120 is still level 1, so the stream is kept; 160 is level 2, so the stream is
     * replaced at 500 ms.
     */
    private void updateBubbleAnimation(int fanSpeed) {
        if (fanSpeed == 0) {
            // Zero stops the bubbles and resets lastBubbleLevel, so any later nonzero value starts
            // them again.
            disposeSafely(bubbleDisposable);
            lastBubbleLevel = -1;
            return;
        }

        if (!blinkEnabled) {
            return;
        }
        int level = getThresholdLevel(fanSpeed);
        if (lastBubbleLevel == level) {
            return;
        }
        lastBubbleLevel = level;
        int duration = blinkIntervals[level];
        // The old stream is disposed before the new one starts, so only one stream emits at a
        // time.
        disposeSafely(bubbleDisposable);
        // An initial delay of 0 adds the first bubble at once, and autoDispose ties the stream to
        // the lifecycle owner.
        bubbleDisposable =
                Observable.interval(0, duration, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(AutoDisposeUtils.autoDispose(getLifecycleOwner()))
                        .subscribe(
                                new Consumer<Long>() {
                                    @Override
                                    public void accept(Long tick) throws Exception {
                                        addBubbleTick(tick);
                                    }

                                    public void addBubbleTick(Long tick) throws Exception {
                                        bubbleLayout.addBubble();
                                    }
                                });
    }

    /**
     * Scans the bounds from the highest down and returns the first index the value exceeds. So 200
     * gives 2, 100 gives 1 and 75 gives 0, since 75 is not above 75. A value of 0 or below falls
     * through to the final 0.
     */
    private int getThresholdLevel(int pm) {
        for (int index = pmThresholds.length - 1; index >= 0; index--) {
            if (pm > pmThresholds[index]) {
                return index;
            }
        }
        return 0;
    }

    /**
     * Null or already disposed handles are ignored, so callers can pass fields that were never
     * set.
     */
    private void disposeSafely(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On tablets the timers reload on every resume, in addition to the load in onStart.
        if (PhoneInfoUtil.isTablet(this)) {
            mPresenter.loadTimerGroups();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // blinkEnabled must be true before refreshDeviceState, or updateBubbleAnimation would
        // start no stream.
        blinkEnabled = true;
        refreshDeviceState();
        queryDeviceStatus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // With the level reset, the next onStart sees a level change and restarts the bubbles.
        lastBubbleLevel = -1;
        blinkEnabled = false;
        disposeSafely(bubbleDisposable);
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter listener and device, stops the ping loop and unregisters the
        // receiver before the base teardown.
        mPresenter.unregisterListener(device);
        mPresenter.releaseDevice(device);
        disposeSafely(networkDisposable);
        unregisterNetworkReceiver();
        super.onDestroy();
    }

    @Override
    public void dismissLoadingDialog() {
        // Calls made before queryDeviceStatus finishes are ignored; its success and failure
        // handlers set loadingFinished first and then call this.
        if (loadingFinished) {
            super.dismissLoadingDialog();
        }
    }

    @Override
    public void showOperationFailed() {
        ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.realme_common_loading_network_error));
    }

    // ---------------------------------------提供给Mvp的View--------------------------
    private void updatePmDisplay(int fanSpeed) {
        // Shows the value in pm25Text and colors it by level. When the device is off, 0 is shown,
        // the status text is cleared, level-0 colors apply and the bubbles stop. For example, 90
        // gives level 1: the second status string, levelColors[1][0] for bubbles and texts, the
        // levelTintColors[1] badge, and a bubble every 900 ms.
        if (!powerOn) {
            fanSpeed = 0;
        }
        arcProgressView.setProgressAnimation(fanSpeed);
        pmLevel = getThresholdLevel(fanSpeed);
        pm25Text.setText(String.valueOf(fanSpeed));
        if (fanSpeed == 0) {
            pmStatusText.setText("");
        } else {
            // The array needs at least three entries, one per level.
            String[] statusTexts = getResources().getStringArray(R.array.aiot_airpurifier_pm_status);
            pmStatusText.setText(statusTexts[pmLevel]);
        }
        int levelColor = levelColors[pmLevel][0];
        bubbleLayout.setBubbColor(levelColor);
        pm25Text.setTextColor(levelColor);
        pmStatusText.setTextColor(levelColor);
        pmStatusText.setBackgroundTintList(
                ColorStateList.valueOf(levelTintColors[pmLevel]));
        updateBubbleAnimation(fanSpeed);
    }

    @Override
    public void showFirmwareUpdate(DfuFirmwareBeanRes res, boolean showAlert) {
        // Forced updates always show the dialog. Optional ones show only when sharedTrackingData
        // has no entry for this device's MAC.
        if (!showAlert) {
            return;
        }
        String trackingEntry = GlobalParas.sharedTrackingData.get(device.getMac());
        if (res.getForced()) {
            WifiDeviceFirmwareUpdateHelper.showFirmwareUpdateDialog(this, device, res);
        } else if (StringUtil.isEmpty(trackingEntry)) {
            WifiDeviceFirmwareUpdateHelper.showFirmwareUpdateDialog(this, device, res);
        }
    }

    @Override
    public void showPowerState(boolean powonOn) {
        // For real devices the argument is ignored and the presenter's isPowerOn decides; virtual
        // devices take the argument.
        if (device.isVirtual()) {
            powerOn = powonOn;
        } else {
            powerOn = mPresenter.isPowerOn(device);
        }
        switchImage.setSelected(powerOn);
        if (powerOn) {
            mainContentLayout.setEnabled(true);
            clearOfflineStyle(mainContentLayout);
            // Only virtual devices redraw the reading here; real ones get it from showFanSpeed or
            // refreshDeviceState.
            if (device.isVirtual()) {
                updatePmDisplay(mPresenter.getFanSpeed());
            }
        } else {
            mainContentLayout.setEnabled(false);
            applyOfflineStyle(mainContentLayout);
            // Off forces the reading to 0, which also stops the bubble stream.
            updatePmDisplay(0);
        }
    }

    // The presenter's names are crossed: sleep mode carries the child lock (dp 8) and child lock
    // carries the UV light (dp 7), matching refreshDeviceState.
    @Override
    public void showSleepMode(boolean sleepOn) {
        childLockText.setSelected(sleepOn);
    }

    @Override
    public void showChildLock(boolean childLockOn) {
        uvText.setSelected(childLockOn);
    }

    @Override
    public void hideLoading() {
        // Redraws the level panel only while the device is on.
        if (powerOn) {
            updateLevelDisplay();
        }
    }

    @Override
    public void showFanSpeed(int fanSpeed) {
        // Readings that arrive while the device is off are dropped, so the display stays at 0.
        if (powerOn) {
            updatePmDisplay(fanSpeed);
        }
    }

    @Override
    public void showLoading() {
        // Refreshes the filter panel from the presenter's values.
        updateFilterState();
    }

    @Override
    public void showFilterLife(int errorCode) {
        // Power state is redrawn first, then the overlays are chosen from the code's bits.
        showPowerState(mPresenter.isPowerOn(device));
        LogUtil.debugCallerAndSave("onErrorCode " + errorCode, LogPath.logDir);
        // A zero code or the warning reminder off hides every overlay and re-arms all three, so
        // errors dismissed earlier can show again later.
        if (errorCode == 0 || !mPresenter.isAutoMode()) {
            filterErrorEnabled = true;
            sceneErrorEnabled = true;
            motorErrorEnabled = true;
            errorLayout.setVisibility(View.GONE);
            errorSceneLayout.setVisibility(View.GONE);
            errorMotorLayout.setVisibility(View.GONE);
            return;
        }

        // Bit 0 is the filter error, bit 2 the scene error and bit 1 the motor error, and each
        // shows only while its flag is still set. For example, code 6 (binary 110) shows scene and
        // motor, or only scene if motor was dismissed earlier.
        boolean hasFilterError = filterErrorEnabled && (errorCode & 0b00000001) > 0;
        boolean hasSceneError = sceneErrorEnabled && (errorCode & 0b00000100) > 0;
        boolean hasMotorError = motorErrorEnabled && (errorCode & 0b00000010) > 0;
        LogUtil.debugCallerAndSave(
                "onErrorCode filter: " + hasFilterError + " sceneError:" + hasSceneError
                        + hasMotorError, LogPath.logDir);
        errorLayout.setVisibility(hasFilterError ? View.VISIBLE : View.GONE);
        errorSceneLayout.setVisibility(hasSceneError ? View.VISIBLE : View.GONE);
        errorMotorLayout.setVisibility(hasMotorError ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTimerMinutes(int timerMinutes) {
        updateCountdownDisplay(timerMinutes);
    }

    /**
     * Saturation 0 in the color matrix turns the hardware layer grey, and alpha 0.4 dims it.
     */
    private void applyOfflineStyle(View view) {
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0F);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        view.setAlpha(0.4F);
    }

    private void clearOfflineStyle(View view) {
        // A plain Paint replaces the greyscale filter on the layer.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());
        view.setAlpha(1F);
    }

    // ---------------------------------------流程 --------------------------

    private void showLevelDialog() {
        // The first call builds the fragment with current values and wires the listener; later
        // calls only push fresh values through setLevel before showing the sheet again.
        if (levelSheet == null) {
            levelFragment = LevelDialogFragment.newInstance(device, mPresenter.getFilterLife(),
                    mPresenter.getPurifyLevel());
            levelSheet = new NearBottomSheetDialogFragment();
            levelSheet.setMainPanelFragment(levelFragment);
            levelFragment.setOnLevelSelectListener(new LevelDialogFragment.OnLevelSelectListener() {
                // Choices redraw the panel here only for virtual devices; for real devices this
                // listener does nothing.
                @Override
                public void onManualLevelSelected(int mode, int level) {
                    if (device.isVirtual()) {
                        applyLevelUi(mode, level, 0);
                    }
                }

                @Override
                public void onPresetModeSelected(int mode) {
                    if (device.isVirtual()) {
                        applyLevelUi(mode, 0, 0);
                    }
                }

                @Override
                public void onCustomLevelSelected(int customLevel) {
                    if (device.isVirtual()) {
                        // Mode 3 is the mode that updateLevelDisplay and applyLevelUi render with
                        // custom-level text.
                        applyLevelUi(3, 0, customLevel);
                    }
                }
            });
        } else {
            levelFragment.setLevel(mPresenter.getFilterLife(), mPresenter.getPurifyLevel(),
                    mPresenter.getMode());
        }
        levelSheet.show(getSupportFragmentManager(), "fragment_level");
    }

    /**
     * Checks the first option whose hours cover the remaining minutes. For example, 90 minutes is
     * over 60 and within 120, so index 1 ("2") is checked. 600 minutes exceeds 480 and the close
     * entry's 0, leaving -1, so no item is checked.
     */
    private void showCountdownDialog() {
        // Defaults to the "close" entry when no countdown is running
        int selectIndex = 4;
        String[] options = {getString(com.lanmenix.iot.common.R.string.lx_watch_unit_hour, "1"),
                getString(com.lanmenix.iot.common.R.string.lx_watch_unit_hour, "2"),
                getString(com.lanmenix.iot.common.R.string.lx_watch_unit_hour, "4"),
                getString(com.lanmenix.iot.common.R.string.lx_watch_unit_hour, "8"),
                getString(com.lanmenix.iot.common.R.string.realme_common_close)};
        // Index i of options matches hourOptions[i], and the chosen value is what setTimerMinutes
        // receives; the close entry sends 0.
        int[] hourOptions = {1, 2, 4, 8, 0};
        int timerMinutes = mPresenter.getTimerMinutes();

        if (timerMinutes != 0) {
            selectIndex = -1;
            for (int index = 0; index < hourOptions.length; index++) {
                if (timerMinutes <= hourOptions[index] * 60) {
                    selectIndex = index;
                    break;
                }
            }
        }

        new NearListBottomSheetDialog.Builder(AirPurifierMainActivity.this).setTitle(com.lanmenix.iot.common.R.string.realme_common_countdown)
                .setSingleChoiceItems(options, selectIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // checkNetworkUnavailable runs first and shows its own toast even for
                        // virtual devices; only real devices then stop here.
                        if (checkNetworkUnavailable() && !device.isVirtual()) {
                            AirPurifierMainActivity.this.showToast(com.lanmenix.aiot.common.R.string.network_check_tip);
                            return;
                        }
                        mPresenter.setTimerMinutes(hourOptions[which]);
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    public void handleMessage(BaseMessage message) {
        if (isFinishing()) {
            return;
        }
        switch (message.getType()) {
            case 108:
                if (device == null) {
                    return;
                }
                Device data = (Device) message.getData();
                if (data != null) {
                    if (!data.getMac().equals(device.getMac())) {
                        return;
                    }

                    startNetworkCheck();
                    dismissOfflineDialog();
                }
                break;
            case 10910:
                if (device == null) {
                    return;
                }
                data = (Device) message.getData();
                if (data != null) {
                    if (!data.getMac().equals(device.getMac())) {
                        return;
                    }
                    showOfflineDialog();
                }
                break;
            case 118:
                finish();
                break;
            case 119:
                Device dataDevice = (Device) message.getData();
                if (device == null || dataDevice == null
                        || !device.getMac().equals(dataDevice.getMac())) {
                    return;
                }
                device.setShowName(dataDevice.getShowName());
                setTitle(device.getShowName());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only a device with a different MAC rebuilds the screen. The old presenter binding and
        // receiver are released, and the intent is replaced so initViews reads the new device. The
        // same refresh as onStart then runs. A missing device or the same MAC leaves the screen as
        // it is.
        super.onNewIntent(intent);
        Device targetDevice = (Device) IntentUtils.getSerializableExtra(intent, "KEY_DEVICE");
        LogUtil.debugAndSave("onNewIntent " + GsonUtil.toJson(targetDevice), LogPath.logDir);
        if (targetDevice != null) {
            if (!targetDevice.getMac().equals(device.getMac())) {
                setIntent(intent);
                mPresenter.unregisterListener(device);
                mPresenter.releaseDevice(device);
                unregisterNetworkReceiver();
                initViews();
                initData();
                blinkEnabled = true;
                refreshDeviceState();
                queryDeviceStatus();
            }
        }
    }

    /**
     * Shared by onStart, onNewIntent and a successful status query. powerOn is set before
     * showPowerState and updatePmDisplay, which read it.
     */
    private void refreshDeviceState() {
        // uvText follows isSleepOn (the UV light that setPower switches) and childLockText follows
        // isChildLockOn.
        uvText.setSelected(mPresenter.isSleepOn(device));
        childLockText.setSelected(mPresenter.isChildLockOn(device));
        powerOn = mPresenter.isPowerOn(device);
        if (device.isVirtual()) {
            powerOn = true;
        }
        showPowerState(powerOn);
        updatePmDisplay(mPresenter.getFanSpeed());
        updateFilterState();
        updateLevelDisplay();
        updateCountdownDisplay(mPresenter.getTimerMinutes());
        // Cleared before the load so onTimerClick does not start a second load while this one
        // runs.
        timerLoaded = false;
        mPresenter.loadTimerGroups();
        updateOnlineState();
        refreshErrorState();
    }

    /**
     * When connected, closes the offline dialog and starts pinging; otherwise shows the dialog.
     */
    private void updateOnlineState() {
        if (mPresenter.isConnected()) {
            dismissOfflineDialog();
            startNetworkCheck();
        } else {
            showOfflineDialog();
        }
    }

    private void refreshErrorState() {
        int errorCode = mPresenter.getFilterRemain();
        showFilterLife(errorCode);
    }

    /**
     * For example, maxLevel 15 with a nonzero run time shows "15%", sets progress 15 and tints the
     * bar with levelColors[1][0]; 25 tints theme blue and 10 tints red. A zero run time replaces
     * the hour text with a red update prompt and returns before the tint step, so the bar keeps
     * its previous tint.
     */
    private void updateFilterState() {
        int maxRunTime = mPresenter.getMaxRunTime();
        String runTime = getString(com.lanmenix.iot.common.R.string.lx_watch_unit_hour, String.valueOf(maxRunTime));
        filterTimeText.setText(runTime);
        int maxLevel = mPresenter.getMaxLevel();
        filterPercentText.setText(maxLevel + "%");
        filterProgressBar.setProgress(maxLevel);
        if (maxRunTime == 0) {
            filterTimeText.setText(R.string.aiot_airpurifier_filter_element_update);
            int warningColor = ContextCompat.getColor(this, R.color.aiot_airpurifier_red);
            filterTimeText.setTextColor(warningColor);
            filterElementText.setSelected(true);
            filterPercentText.setSelected(true);
            return;
        }

        int dynamicProgressColor;
        if (maxLevel > 20) {
            dynamicProgressColor =
                    ContextCompat.getColor(this, com.lanmenix.iot.common.R.color.common_theme_blue);
        } else if (maxLevel > 10) {
            dynamicProgressColor = levelColors[1][0];
        } else {
            dynamicProgressColor = ContextCompat.getColor(this, R.color.aiot_airpurifier_red);
        }

        int normalColor = ContextCompat.getColor(this, com.lanmenix.iot.common.R.color.black);
        filterPercentText.setTextColor(normalColor);
        filterTimeText.setTextColor(normalColor);
        filterElementText.setSelected(false);
        filterPercentText.setSelected(false);
        filterProgressBar.setProgressTintList(ColorStateList.valueOf(dynamicProgressColor));
    }

    /**
     * The mode comes from getFilterLife. Mode 0 shows the manual level from getPurifyLevel, 3
     * shows the custom level from getMode, 2 shows the sleep icon, and any other value shows the
     * auto icon with no value text.
     */
    private void updateLevelDisplay() {
        int levelMode = mPresenter.getFilterLife();
        Drawable drawable;
        if (levelMode == 0) {
            levelValueText.setVisibility(View.VISIBLE);
            String textString = AirPurifierStringUtils.getLevelText(this, mPresenter.getPurifyLevel());
            levelValueText.setText(textString);
            drawable = ContextCompat.getDrawable(this, R.mipmap.aiot_airpurifier_ic_level);
        } else if (levelMode == 3) {
            levelValueText.setVisibility(View.VISIBLE);
            int customLevel = mPresenter.getMode();
            String customText = AirPurifierStringUtils.getCustomLevelText(this.getContext(),
                    customLevel);
            levelValueText.setText(customText);
            drawable = ContextCompat.getDrawable(this, R.mipmap.aiot_airpurifier_ic_level_custom);
        } else if (levelMode == 2) {
            levelValueText.setVisibility(View.GONE);
            drawable = ContextCompat.getDrawable(this, R.mipmap.aiot_airpurifier_ic_level_sleep);
        } else {
            levelValueText.setVisibility(View.GONE);
            drawable = ContextCompat.getDrawable(this, R.mipmap.aiot_airpurifier_ic_level_auto);
        }
        levelIconText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        levelText.setText(AirPurifierStringUtils.getModeText(this, levelMode));
    }

    /**
     * Hides the local-detail link first; the dialog and its listener are created once. Reconnect
     * goes to device search and finishes, while confirm only finishes.
     */
    private void showOfflineDialog() {
        localDetailText.setVisibility(View.GONE);
        if (offlineDialog == null) {
            offlineDialog = new OfflineDialog(this, device);
            offlineDialog.addOnOfflineClickListener(new OfflineDialog.OnOfflineClickListener() {
                @Override
                public void onReconnect() {
                    navigateToSearchDevice();
                }

                @Override
                public void onSure() {
                    finish();
                }
            });
        }
        offlineDialog.show();
    }

    private void dismissOfflineDialog() {
        if (offlineDialog != null) {
            offlineDialog.dismiss();
        }
    }

    /**
     * Zero stops any running countdown; otherwise a new countdown starts from the given minutes.
     * Either way the text is set at once.
     */
    private void updateCountdownDisplay(int timerMinutes) {
        if (timerMinutes == 0) {
            disposeSafely(countdownDisposable);
        } else {
            startCountdown(timerMinutes);
        }
        updateCountdownText(timerMinutes);
    }

    private void updateCountdownText(int timerMinutes) {
        if (timerMinutes == 0) {
            countDownText.setText(com.lanmenix.iot.common.R.string.link_watch_home_unopen);
        } else {
            // For example, 125 minutes gives 02:05.
            int hour = timerMinutes / 60;
            int minute = timerMinutes % 60;
            String hourText = getString(com.lanmenix.iot.common.R.string.realme_common_hour_min_format2, hour, minute);
            countDownText.setText(hourText);
        }
    }

    @Override
    public void showTimerGroup(RlAirPurifierTimerGroup timerGroup) {
        // Marks the load finished; a null or disabled group shows the "not open" string.
        timerLoaded = true;
        if (timerGroup == null || !timerGroup.isEnable()) {
            timerText.setText(com.lanmenix.iot.common.R.string.link_watch_home_unopen);
        } else {
            String summary = AirPurifierStringUtils.getTimerGroupSummary(timerGroup);
            timerText.setText(summary);
        }
    }

    @Override
    public void showTimerLoadFailed() {
        // The text is left unchanged; the flag lets the next timer tap retry the load.
        timerLoaded = true;
    }

    /**
     * The guide button closes this dialog and opens the guide sheet. Confirm keeps the dialog open
     * if the network check fails; otherwise it sends the reset and closes at once, with a toast
     * only on a true result. Cancel does nothing.
     */
    private void showFilterResetDialog() {
        FilterElementResetDialog dialog = new FilterElementResetDialog(getContext());
        dialog.setFilterElementRestClickListener(
                new FilterElementResetDialog.OnFilterElementRestClickListener() {
                    @Override
                    public void onGuideClick() {
                        dialog.dismiss();
                        showFilterResetGuide();
                    }

                    @Override
                    public void onConfirmClick() {
                        if (checkNetworkUnavailable()) {
                            return;
                        }
                        mPresenter.resetFilter(result -> onResetResult(result));
                        dialog.dismiss();
                    }

                    private void onResetResult(Boolean result) {
                        if (result) {
                            showToast(R.string.aiot_airpurifier_filter_element_reset_succ);
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
        dialog.show();
    }

    /**
     * intervalRange emits ticks 0 through timerMinutes-1, the first at once and then one per
     * minute, and each tick shows timerMinutes minus the tick. For example, 90 shows 90 minutes,
     * then 89 a minute later, and the last tick shows 1 after 89 minutes. Any earlier countdown is
     * disposed first.
     */
    private void startCountdown(int timerMinutes) {
        disposeSafely(countdownDisposable);
        countdownDisposable =
                Observable.intervalRange(0, timerMinutes, 0, 1, TimeUnit.MINUTES)
                        .as(ObservableUtils.ioToMainConverter())
                        .as(AutoDisposeUtils.autoDispose(getLifecycleOwner()))
                        .subscribe(aLong -> updateCountdownRemaining(timerMinutes, aLong));
    }

    private void updateCountdownRemaining(int timerMinutes, Long ticks) throws Exception {
        updateCountdownText((int) (timerMinutes - ticks));
    }

    /**
     * The guide's finish callback closes the sheet that hosts it.
     */
    private void showFilterResetGuide() {
        FilterElementResetGuideDialogFragment fragment =
                new FilterElementResetGuideDialogFragment();
        NearBottomSheetDialogFragment sheetDialogFragment = new NearBottomSheetDialogFragment();
        sheetDialogFragment.setMainPanelFragment(fragment);
        sheetDialogFragment.show(getSupportFragmentManager(), "fragment_filter_element_guide");
        fragment.setFinishListener(
                arg -> sheetDialogFragment.dismiss());
    }

    /**
     * Real devices only: shows loading and waits up to 15 s for observePower. A true result
     * triggers a full refresh, and any error, including the timeout, dismisses loading and closes
     * the screen.
     */
    private void queryDeviceStatus() {
        if (device.isVirtual()) {
            return;
        }
        showLoadingDialog();
        loadingFinished = false;
        mPresenter.observePower()
                .timeout(15L, TimeUnit.SECONDS)
                .as(ObservableUtils.ioToMainConverter())
                .as(AutoDisposeUtils.autoDispose(getLifecycleOwner()))
                .subscribe(aBoolean -> onQueryDeviceSuccess(aBoolean),
                        throwable -> onQueryDeviceFailed(throwable));
    }

    private void onQueryDeviceSuccess(Boolean aBoolean) throws Exception {
        LogUtil.debugCallerAndSave("queryDeviceStatus succ " + aBoolean, LogPath.logDir);
        if (aBoolean) {
            refreshDeviceState();
        }
        loadingFinished = true;
        dismissLoadingDialog();
    }

    private void onQueryDeviceFailed(Throwable throwable) throws Exception {
        LogUtil.debugCallerAndSave("queryDeviceStatus fail " + throwable.getMessage(), LogPath.logDir);
        loadingFinished = true;
        dismissLoadingDialog();
        finish();
    }

    private boolean checkNetworkUnavailable() {
        // Reports unavailable, with a toast, only when both the phone network check and the
        // presenter connection fail.
        if (!NetworkUtil.isNetworkAvailable(getContext()) && !mPresenter.isConnected()) {
            ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.realme_common_loading_network_error));
            return true;
        }
        return false;
    }

    /**
     * Virtual devices register nothing, so networkReceiver stays null and unregistering is
     * skipped.
     */
    private void registerNetworkReceiver() {
        if (device.isVirtual()) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // createNetworkReceiver stores the receiver in networkReceiver, which
        // unregisterNetworkReceiver needs later.
        BroadcastReceiver receiver = createNetworkReceiver();
        AppUtil.registerReceiverCompat(this, receiver, intentFilter, true);
    }

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            // Clearing the field makes a second call, such as in onDestroy after onNewIntent, do
            // nothing.
            networkReceiver = null;
        }
    }

    private BroadcastReceiver createNetworkReceiver() {
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each Wi-Fi network state broadcast restarts the ping loop.
                startNetworkCheck();
            }
        };
        return networkReceiver;
    }

    /**
     * Replaces any running loop. The first ping comes 1 s after start and then every 60 s, and
     * each tick's canPingServer result goes to onNetworkChecked.
     */
    private void startNetworkCheck() {
        if (device.isVirtual()) {
            return;
        }
        disposeSafely(networkDisposable);
        networkDisposable =
                Observable.interval(1, 60, TimeUnit.SECONDS)
                        .map(
                                aLong -> {
                                    return NetworkUtil.canPingServer();
                                })
                        .as(ObservableUtils.ioToMainConverter())
                        .as(AutoDisposeUtils.autoDispose(getLifecycleOwner()))
                        .subscribe(isConnected -> onNetworkChecked(isConnected));
    }

    /**
     * For managed devices polling continues, and each result turns local mode on after a failed
     * ping or off after a successful one. Otherwise the loop stops after this result: a connected
     * network leaves local mode, and no network shows the offline dialog.
     */
    private void onNetworkChecked(Boolean isConnected) throws Exception {
        boolean managed = mPresenter.isManaged();
        if (managed) {
            setLocalMode(!isConnected);
        } else {
            disposeSafely(networkDisposable);
            if (NetworkUtil.isNetworkConnected()) {
                setLocalMode(false);
            } else {
                showOfflineDialog();
            }
        }
        LogUtil.debugCallerAndSave("netAvaiable " + isConnected + " isConn:" + managed, LogPath.logDir);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the local-detail request returning LocalDetailActivity's result code goes on.
        if (requestCode == this.requestCode
                && resultCode == LocalDetailActivity.Companion.getResultCode()) {
            navigateToSearchDevice();
        }
    }

    private void navigateToSearchDevice() {
        // The search route starts first, then this screen finishes.
        ARouter.getInstance().build("/link/SEARCH_DEVICE").navigation(this);
        finish();
    }

    private void setLocalMode(boolean enabled) {
        localMode = enabled;
        // Posts one of two event codes, depending on whether local mode is being entered or left.
        EventBusHelper.post(localMode ? 10001 : 10002);
        localDetailText.setVisibility(localMode ? View.VISIBLE : View.GONE);
        // Local mode greys the timer card and shows the local-detail link; leaving it restores
        // both.
        if (localMode) {
            applyOfflineStyle(timerLayout);
        } else {
            clearOfflineStyle(timerLayout);
        }
    }

    private void showVirtualUnsupported() {
        showToast(com.lanmenix.iot.common.R.string.realme_virtual_can_not_function);
    }

    /**
     * Uses the same mode mapping as updateLevelDisplay but with the passed values instead of
     * presenter reads; only the manual or custom value matching the mode is used.
     */
    private void applyLevelUi(int levelMode, int manualLevel, int customLevel) {
        Drawable drawable;
        if (levelMode == 0) {
            levelValueText.setVisibility(View.VISIBLE);
            String textString = AirPurifierStringUtils.getLevelText(this, manualLevel);
            levelValueText.setText(textString);
            drawable = ContextCompat.getDrawable(this, R.mipmap.aiot_airpurifier_ic_level);
        } else if (levelMode == 3) {
            levelValueText.setVisibility(View.VISIBLE);
            String customText = AirPurifierStringUtils.getCustomLevelText(this.getContext(),
                    customLevel);
            levelValueText.setText(customText);
            drawable = ContextCompat.getDrawable(this, R.mipmap.aiot_airpurifier_ic_level_custom);
        } else if (levelMode == 2) {
            levelValueText.setVisibility(View.GONE);
            drawable = ContextCompat.getDrawable(this, R.mipmap.aiot_airpurifier_ic_level_sleep);
        } else {
            levelValueText.setVisibility(View.GONE);
            drawable = ContextCompat.getDrawable(this, R.mipmap.aiot_airpurifier_ic_level_auto);
        }
        levelIconText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        levelText.setText(AirPurifierStringUtils.getModeText(this, levelMode));
    }

    /**
     * Real devices return at once; for virtual ones the title gets the display name, a virtual
     * label and a buy link bound to the right text view.
     */
    private void bindVirtualTitle(Context context, TitleView titleView, Device device) {
        if (!device.isVirtual()) {
            return;
        }
        titleView.setRightTvVisible(true);
        titleView.setTitle(AIotVirtualDeviceUtils.getDisplayName(device),
                context.getString(com.lanmenix.iot.common.R.string.realme_virtual_device));
        AIotVirtualDeviceUtils.bindGoBuyView(this, titleView.getRightTextView(), device);
    }

    /**
     * For virtual devices the timer card shows the summary of a built-in sample group: an enabled
     * open timer at 0:00 and a disabled close timer at 9:00, both with loops "1111111". Nothing is
     * sent to the presenter.
     */
    private void setupVirtualTimer() {
        if (device.isVirtual()) {
            RlAirPurifierTimerGroup group = new RlAirPurifierTimerGroup();
            RlAirPurifierTimer open = new RlAirPurifierTimer();
            open.setLoops("1111111");
            open.setTime("0:00");
            open.setEnable(true);
            RlAirPurifierTimer close = new RlAirPurifierTimer();
            close.setLoops("1111111");
            close.setTime("9:00");
            close.setEnable(false);
            group.setOpenTimer(open);
            group.setCloseTimer(close);
            timerText.setText(AirPurifierStringUtils.getTimerGroupSummary(group));
        }
    }
}
