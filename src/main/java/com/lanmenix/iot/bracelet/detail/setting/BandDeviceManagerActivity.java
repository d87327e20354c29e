/*
 * Builds the settings screen for the currently bound band: it shows each feature row's state,
 * opens a sub-screen per row, and sends a few toggles straight to the device through
 * BandDeviceManagerPresenter. Data enters in initData, which reads cached settings from the
 * presenter and connects the device. Results come back asynchronously through the DeviceView and
 * DeviceConfigContract callbacks (sync results, device info, capabilities, restart and unbind
 * outcomes) and through handleMessage, which delivers the firmware check result. Sub-screens
 * report back through onActivityResult, keyed by the request code each row was started with. The
 * firmware, capability and permission fields are shared between these callbacks, so their arrival
 * order decides what the update row shows.
 */
package com.lanmenix.iot.bracelet.detail.setting;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.common.AppRuntime;
import com.lanmenix.iot.bracelet.common.view.TitleView;
import com.lanmenix.iot.bracelet.contract.DeviceConfigContract;
import com.lanmenix.iot.bracelet.contract.configs.DisplayModeConfig;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.contract.device.DeviceTranseState;
import com.lanmenix.iot.bracelet.contract.model.DeviceEvent;
import com.lanmenix.iot.bracelet.contract.model.SportModel;
import com.lanmenix.iot.bracelet.detail.BaseMvpActivity;
import com.lanmenix.iot.bracelet.detail.presenter.BandDeviceManagerPresenter;
import com.lanmenix.iot.bracelet.detail.setting.dial.DialCenterActivity;
import com.lanmenix.iot.bracelet.detail.view.DeviceView;
import com.lanmenix.iot.bracelet.entity.DeviceUnbindEvent;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManager;
import com.lanmenix.iot.bracelet.util.CacheStore;
import com.lanmenix.iot.bracelet.util.DeviceHelper;
import com.lanmenix.iot.bracelet.util.PermissionUtil;
import com.lanmenix.iot.common.AppConfig;
import com.lanmenix.iot.common.DeviceNames;
import com.lanmenix.iot.common.UserHelper;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.cmd.DataCmd;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.legal.LegalInfo;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.model.DongHaAlarm;
import com.lanmenix.iot.common.model.HeartCheckBean;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.utils.LanguageUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for its presenter and as the device listener registered in initData, so
 * presenter callbacks and device data changes both land on this activity.
 */
@CreatePresenter(presenter = BandDeviceManagerPresenter.class)
public class BandDeviceManagerActivity extends BaseMvpActivity<BandDeviceManagerPresenter, DeviceView>
        implements View.OnClickListener, DeviceConfigContract.Callback, DeviceView {
    ItemCommonLayout weekStartLayout;
    ItemCommonLayout heartRateZoneLayout;
    ItemCommonLayout rebootLayout;
    ItemCommonLayout healthReminderLayout;
    ItemCommonLayout applicationCenterLayout;
    ItemCommonLayout quickCardLayout;
    /**
     * The band this screen manages, taken from DeviceContract in initData; every presenter call,
     * OTA lookup and connection check uses it.
     */
    BleDevice bleDevice;
    /**
     * Stays null until onDeviceCapabilityFetch receives a non-null value; the update row then
     * falls back to a 30 percent minimum battery.
     */
    DeviceCapability deviceCapability;
    /**
     * Kept only for the unbind dialog so it can be reused and dismissed from the unbind callbacks
     * and onDestroy; the reboot dialog is a separate local instance.
     */
    CommonDialog commonDialog;
    /**
     * Set by refreshFirmwareStatus and cleared in onResume; it decides whether a click on the
     * update row starts OTA or shows the already-newest toast.
     */
    private boolean hasNewFirmware;
    /**
     * Null until onDeviceInfoLoaded runs; refreshFirmwareStatus reads it without a check, and the
     * OTA click checks it before comparing battery levels.
     */
    private DeviceInfo deviceInfo;
    private TextView keepAliveView;
    /**
     * Filled from the 5001 message in handleMessage; null means no newer-firmware result has
     * arrived, and a null value is also what gets passed to DialCenterActivity in that case.
     */
    private DfuFirmwareBeanRes firmwareBean;
    /**
     * True while the call reminder waits for the user to return from the notification access
     * screen; onResume consumes it once.
     */
    private boolean pendingPermissionResult;
    TitleView titleView;
    TextView unbindView;
    ItemCommonToggleLayout inCallRemindLayout;
    ItemCommonToggleLayout musicControlLayout;
    ItemCommonToggleLayout showModelLayout;
    ItemCommonLayout cloudDialLayout;
    ItemCommonLayout msgRemindLayout;
    ItemCommonLayout longSitRemindLayout;
    ItemCommonLayout drinkRemindLayout;
    ItemCommonLayout heartRateCheckLayout;
    ItemCommonLayout targetSetLayout;
    ItemCommonLayout notDisturbLayout;
    ItemCommonLayout brightnessSetLayout;
    ItemCommonLayout languageSetLayout;
    ItemCommonLayout alarmLayout;
    ItemCommonLayout sportModeLayout;
    ItemCommonLayout weatherLayout;
    ItemCommonLayout deviceUpdateLayout;
    ItemCommonLayout searchPhoneLayout;
    ItemCommonLayout snCodeLayout;
    ItemCommonLayout useGuideLayout;
    ItemCommonLayout autoSportLayout;
    ItemCommonLayout remoteShootingLayout;
    ItemCommonLayout legalInfoLayout;
    ItemCommonLayout moreFunLayout;
    ItemCommonLayout upWristLightLayout;
    /**
     * Time of the last firmware and title refresh in onDeviceInfoLoaded; zero lets the first
     * refresh pass the five-second throttle.
     */
    private long lastSyncTime = 0L;

    @Override
    public int getLayoutId() {
        return R.layout.lx_activity_band_device_manager;
    }

    @Override
    public void initView() {
        // Paired with the unregister call in onDestroy; it is needed for onDeviceUnbind to receive
        // DeviceUnbindEvent.
        EventBusHelper.register(this);
        showModelLayout = findViewById(R.id.link_ShowModelLayout);
        titleView = findViewById(R.id.deviceTitleView);
        unbindView = findViewById(R.id.tv_unbind);
        keepAliveView = findViewById(R.id.link_keep_alive_View);
        cloudDialLayout = findViewById(R.id.link_cloudDial);
        inCallRemindLayout = findViewById(R.id.link_InCallRemindLayout);
        longSitRemindLayout = findViewById(R.id.link_LongSitRemindLayout);
        msgRemindLayout = findViewById(R.id.link_MsgRemindLayout);
        drinkRemindLayout = findViewById(R.id.link_DrinkRemindLayout);
        heartRateCheckLayout = findViewById(R.id.link_HeartrateCheckLayout);
        notDisturbLayout = findViewById(R.id.link_NotDisturbLayout);
        weatherLayout = findViewById(R.id.link_WeatherLayout);
        deviceUpdateLayout = findViewById(R.id.link_DeviceUpdateLayout);
        autoSportLayout = findViewById(R.id.link_AutoSportLayout);
        searchPhoneLayout = findViewById(R.id.link_SearchPhoneLayout);
        snCodeLayout = findViewById(R.id.link_SnCodeLayout);
        // A zero resource removes the arrow, since the serial row only shows the MAC and has no
        // click listener.
        snCodeLayout.setArrowDrawable(0);
        useGuideLayout = findViewById(R.id.link_UseGuideLayout);
        musicControlLayout = findViewById(R.id.link_MusicControlLayout);
        targetSetLayout = findViewById(R.id.link_TargetSetLayout);
        remoteShootingLayout = findViewById(R.id.link_RemoteShootingLayout);
        legalInfoLayout = findViewById(R.id.legal_info);
        moreFunLayout = findViewById(R.id.more_fun_test);

        // Hiding the view also removes the only way to reach onUnbindClicked, because the listener
        // is attached in setupEvents regardless.
        if (AppConfig.isUnbindHidden) {
            unbindView.setVisibility(View.GONE);
        }

        sportModeLayout = findViewById(R.id.link_SportModeLayout);
        upWristLightLayout = findViewById(R.id.link_UpWristLightLayout);
        brightnessSetLayout = findViewById(R.id.link_BrightnessSetLayout);
        languageSetLayout = findViewById(R.id.link_LanguageSetLayout);
        weekStartLayout = findViewById(R.id.link_weekStartLayout);

        alarmLayout = findViewById(R.id.link_alarmLayout);
        heartRateZoneLayout = findViewById(R.id.link_HeartrateZoneSetLayout);

        rebootLayout = findViewById(R.id.link_RebootLayout);
        healthReminderLayout = findViewById(R.id.link_health_reminder);
        applicationCenterLayout = findViewById(R.id.link_application_center);
        quickCardLayout = findViewById(R.id.link_quickcard);
        // Has to run after keepAliveView is looked up above, because the link text is set on that
        // view.
        setupHelpLink();
    }

    /**
     * Joins the two help strings with a space and makes the second part, plus the space before it,
     * a themed clickable link that opens CoolNotificationHelpActivity without a request code.
     */
    private void setupHelpLink() {
        String part1 = getResources().getString(R.string.lx_notification_help);
        String part2 = getResources().getString(R.string.lx_notification_help2);
        String fullText = part1 + " " + part2;

        // Example: with part1 "ab" and part2 "cd" the text is "ab cd", indexOf gives 3, so start
        // is 2 and end is 5, and the span covers " cd".
        SpannableString spannableString = new SpannableString(fullText);

        // The clickable part starts at the separating space before the second text
        int start = fullText.indexOf(part2) - 1;
        int end = spannableString.length();

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startTargetActivity(CoolNotificationHelpActivity.class, -1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Replaces the default link colour with the theme colour and drops the underline
                // that ClickableSpan would otherwise draw.
                ds.setColor(getResColor(R.color.watch_color_theme));
                ds.setUnderlineText(false);
            }
        };

        spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        keepAliveView.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, and
        // the link would not respond.
        keepAliveView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initData() {
        // The presenter must get the device before any of the getters below are called, because
        // they read that device's cached settings.
        bleDevice = DeviceContract.getCurrentDevice();
        mPresenter.setDevice(bleDevice);
        // Reset so the first onDeviceInfoLoaded after this call always passes the five-second
        // throttle.
        lastSyncTime = 0L;

        titleView.setLeftClickListener(v -> onBackClicked(v));
        titleView.setCenterText(bleDevice.getShowName());
        snCodeLayout.setValueText(bleDevice.getMac());
        // Row values come from the presenter's local copies, so the screen fills in before the
        // device answers; later device data updates only the rows that callbacks refresh.
        refreshAlarmStatus();
        setItemStatus(msgRemindLayout, mPresenter.getNoticeDomain2().onOff);
        setItemStatus(drinkRemindLayout, mPresenter.getDrinkWaterReminder2().isOnOff());
        setItemStatus(longSitRemindLayout, mPresenter.isLongSitOn());
        setItemStatus(notDisturbLayout, mPresenter.isDisturbOn());
        setItemStatus(upWristLightLayout, mPresenter.isUpHandOn());
        inCallRemindLayout.setOpen(mPresenter.isCallOn());
        showModelLayout.setOpen(mPresenter.isDefaultDisplayMode());
        musicControlLayout.setOpen(mPresenter.isMusicOn());
        // HeartCheckBean.OFF shows the "not open" text; any other value is shown as the number
        // followed by the min string, so 10 becomes "10 " plus that string.
        int interval = mPresenter.getHeartRateInterval();
        if (interval == HeartCheckBean.OFF) {
            heartRateCheckLayout.setValueText(getString(R.string.link_unopen));
        } else {
            heartRateCheckLayout.setValueText(interval + " " + getString(R.string.min));
        }
        refreshWeekStart();
        // Connect first, then register the device listener and presenter listener, and only then
        // request alarms, so that the ALARM change in onDataChanged has a receiver.
        mPresenter.connectDevice(bleDevice);
        BraceLetDeviceManager.getInstance().setDeviceListener(bleDevice, this);
        mPresenter.registerListener();
        mPresenter.requestAlarm();
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Maps a boolean to the shared open or not-open label used by all the summary rows.
     */
    private void setItemStatus(ItemCommonLayout itemCommonLayout, boolean on) {
        itemCommonLayout.setValueText(getString(on ? R.string.link_open : R.string.link_unopen));
    }

    /**
     * Only alarm data is handled here; the alarm row is recomputed from the presenter's stored
     * list whenever the device reports ALARM.
     */
    @Override
    public <T> void onDataChanged(DataCmd dataCmd, T t) {
        if (dataCmd == DataCmd.ALARM) {
            refreshAlarmStatus();
        }
    }


    @Override
    public void setupEvents() {
        // The three switches handle their own clicks; every plain row shares onClick, which checks
        // the connection and the setting lock first.
        unbindView.setOnClickListener(v -> onUnbindClicked(v));
        inCallRemindLayout
                .setOnToggleListener((toggleButton, open) -> onInCallToggled(toggleButton, open));
        showModelLayout.setOnToggleListener(((toggleButton, open) -> onShowModelToggled(toggleButton, open)));

        musicControlLayout
                .setOnToggleListener(new ItemCommonToggleLayout.ToggleListener() {
                    @Override
                    public void onToggle(SwitchButton toggleButton, boolean open) {
                        // When the band is not connected the switch is put back to its state
                        // before the tap, so the UI never shows a value the band did not receive.
                        if (!checkBleConnected()) {
                            musicControlLayout.setOpen(!open);
                            return;
                        }
                        if (open) {
                            // Turning music control on needs notification listener access; the
                            // dialog is opened with code 36, which onActivityResult treats as
                            // permission to enable music control.
                            if (!isNotificationListenerEnabled()) {
                                showNotificationPermissionDialog(36);
                                toggleButton.setChecked(false);
                                return;
                            }
                            mPresenter.setMusicOn(open);
                        } else {
                            mPresenter.setMusicOn(open);
                        }
                        // Unlike the call switch, success is reported right away without waiting
                        // for a sync callback.
                        showToast(R.string.syn_success);
                        DeviceHelper.logMusicSwitch(musicControlLayout.isOpen());
                    }
                });
        heartRateZoneLayout.setOnClickListener(this);
        cloudDialLayout.setOnClickListener(this);
        longSitRemindLayout.setOnClickListener(this);
        msgRemindLayout.setOnClickListener(this);
        drinkRemindLayout.setOnClickListener(this);
        heartRateCheckLayout.setOnClickListener(this);
        weatherLayout.setOnClickListener(this);
        deviceUpdateLayout.setOnClickListener(this);
        searchPhoneLayout.setOnClickListener(this);
        useGuideLayout.setOnClickListener(this);
        targetSetLayout.setOnClickListener(this);
        autoSportLayout.setOnClickListener(this);
        remoteShootingLayout.setOnClickListener(this);
        legalInfoLayout.setOnClickListener(this);
        moreFunLayout.setOnClickListener(this);
        weekStartLayout.setOnClickListener(this);
        brightnessSetLayout.setOnClickListener(this);
        languageSetLayout.setOnClickListener(this);
        upWristLightLayout.setOnClickListener(this);
        sportModeLayout.setOnClickListener(this);
        alarmLayout.setOnClickListener(this);
        notDisturbLayout.setOnClickListener(this);
        rebootLayout.setOnClickListener(this);
        healthReminderLayout.setOnClickListener(this);
        applicationCenterLayout.setOnClickListener(this);
        quickCardLayout.setOnClickListener(this);
    }

    /**
     * A locked setting state blocks unbinding; checkSettingLocked shows the warning toast itself.
     */
    private void onUnbindClicked(View v) {
        if (checkSettingLocked()) {
            return;
        }

        showUnbindDialog();
    }

    /**
     * Turning the call reminder on needs call permissions first and then notification listener
     * access; turning it off skips both checks and goes straight to the connection and lock test.
     */
    private void onInCallToggled(SwitchButton toggleButton, boolean open) {
        if (open) {
            // Returns with the switch still on; requestPermissionsSuccess or
            // requestPermissionsFail later confirm it or flip it back.
            if (!checkPermission(PermissionUtil.getCallPermissions())) {
                requestPermissions(1101, PermissionUtil.getCallPermissions());
                return;
            }
            // The flag makes onResume finish the toggle after the user returns from the access
            // screen opened by the dialog with code 37.
            if (!isNotificationListenerEnabled()) {
                pendingPermissionResult = true;
                showNotificationPermissionDialog(37);
                inCallRemindLayout.setOpen(false);
                return;
            }
        }
        // Any failed check flips the switch back to its previous state.
        if (!checkBleConnected() || checkSettingLocked()) {
            inCallRemindLayout.setOpen(!open);
            return;
        }

        // The loading dialog stays up until onSwitchSyncResult, which dismisses it and, on
        // failure, flips the call switch back.
        showLoadingDialog();
        mPresenter.setCallOn(open);
        DeviceHelper.logCallSwitch(inCallRemindLayout.isOpen());
    }

    /**
     * Sends the flip-screen display mode as ON or OFF; the result arrives in onSwitchSyncResult
     * like the call switch.
     */
    private void onShowModelToggled(SwitchButton toggleButton, boolean open) {
        if (!checkBleConnected() || checkSettingLocked()) {
            showModelLayout.setOpen(!open);
            return;
        }
        showLoadingDialog();
        mPresenter.setDisplayMode2(open ? DisplayModeConfig.ON : DisplayModeConfig.OFF);
        DeviceHelper.logShowModelSwitch(!showModelLayout.isOpen());
    }

    /**
     * Reuses the single commonDialog field, creating it on first use, and resets its title,
     * message and buttons on each showing.
     */
    private void showUnbindDialog() {
        if (commonDialog == null) {
            commonDialog = new CommonDialog(this, CommonDialog.TYPE.TITLE_TEXT);
        }
        commonDialog.setTitle(getString(R.string.link_unbind_title));

        commonDialog.setMessage(getString(R.string.unbind_notice));
        commonDialog.setConfirmButton(getString(R.string.link_del),
                new CommonDialog.ConfirmListener() {
                    @Override
                    public void onClick() {
                        unbindDevice();
                    }
                });
        commonDialog.setCancelButton(getString(R.string.link_cancel),
                new CommonDialog.CancelListener() {
                    @Override
                    public void onClick() {
                        dismissUnbindDialog();
                    }
                });
        commonDialog.show();
    }

    /**
     * The loading dialog is closed in onUnbindSuccess or onUnbindFailed, whichever the presenter
     * calls.
     */
    private void unbindDevice() {
        showLoadingDialog();
        mPresenter.unbind();

    }

    private void dismissUnbindDialog() {
        commonDialog.dismiss();
    }

    /**
     * Builds a new dialog each time; confirming starts the sync-then-reboot sequence in
     * rebootDevice.
     */
    private void showRebootDialog() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setIcon(R.mipmap.lx_sp_ic_tip_reboot);
        dialog.setMessage(getString(R.string.band_cool_reboot_tip));
        dialog.setConfirmButton(getString(R.string.yes),
                new CommonDialog.ConfirmListener() {
                    @Override
                    public void onClick() {
                        rebootDevice(dialog);
                    }
                });
        dialog.setCancelButton(getString(R.string.no),
                new CommonDialog.CancelListener() {
                    @Override
                    public void onClick() {
                        dismissDialog(dialog);
                    }
                });
        dialog.show();
    }

    /**
     * Reboot does not start at once: requestData syncs the device first, and deviceSyncListener
     * issues the restart after that sync event.
     */
    private void rebootDevice(CommonDialog dialog) {
        showLoadingDialog();
        dialog.dismiss();
        mPresenter.requestData(deviceSyncListener);
    }

    private static void dismissDialog(CommonDialog dialog) {
        dialog.dismiss();
    }


    /**
     * Shared result for the call and display-mode switches; on failure it flips the call switch
     * back to undo the optimistic change.
     */
    @Override
    public void onSwitchSyncResult(boolean success, AGException e) {
        dismissLoadingDialog();
        if (!success) {
            showToast(R.string.syn_failed);
            inCallRemindLayout.setOpen(!inCallRemindLayout.isOpen());
        } else {
            showToast(R.string.syn_success);
        }
    }

    /**
     * Drives the reboot sequence: a sync event marks the cache as syncing, shows the progress text
     * at 100, waits three seconds, then asks the presenter to restart, whose result arrives in
     * onRestartSuccess or onRestartFailed.
     */
    DeviceConfigContract.SyncListener deviceSyncListener
            = new DeviceConfigContract.SyncListener() {
        @Override
        public void onEvent(DeviceEvent event) {
            CacheStore.markSyncing();
            showLoadingDialog(getString(R.string.sysning, 100));
            // Give the device time to finish syncing before it is rebooted
            postHandler(() -> requestReboot(), 3000);
        }

        // Swaps the loading text to the rebooting message before the restart request, so the
        // dialog stays up until the restart callbacks close it.
        private void requestReboot() {
            showLoadingDialog(getString(R.string.link_rebooting_device));
            mPresenter.restartDevice();
        }

        // A failed pre-reboot sync ends the sequence; restartDevice is never called in that case.
        @Override
        public void onFailed(int code) {
            dismissLoadingDialog();
            showToast(R.string.syn_device_failed);
        }

        // The reboot path ignores progress, sport model and other device events; only onEvent and
        // onFailed matter.
        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onSportModel(SportModel model) {
        }

        @Override
        public void onDeviceEvent(DeviceEvent event) {

        }
    };

    /**
     * General sync result: closes the loading dialog and shows a success or failure toast, with no
     * switch to undo.
     */
    @Override
    public void onSyncResult(boolean success, AGException e) {
        dismissLoadingDialog();
        if (!success) {
            showToast(R.string.syn_failed);
        } else {
            showToast(R.string.syn_success);
        }
    }

    /**
     * Stores the device info for refreshFirmwareStatus and the OTA battery check, then builds the
     * DeviceDomain that the OTA check service needs.
     */
    @Override
    public void onDeviceInfoLoaded(final DeviceInfo info) {
        deviceInfo = info;
        // The domain is built on every call, but it is only used when the throttle below lets a
        // refresh through.
        final DeviceDomain domain = new DeviceDomain();
        domain.setName(deviceInfo.getDeviceName());
        domain.setMacAddress(deviceInfo.getDeviceMac());
        domain.setDeviceId(String.valueOf(deviceInfo.getDevice().getmDeviceId()));
        domain.setSupportSplitRule(deviceInfo.isSupportSplitRule());
        domain.setFirmwareVersion(OtaHelper.normalizeVersion(deviceInfo.getFirmwareVersion()));
        // Refresh at most once every five seconds
        if ((System.currentTimeMillis() - lastSyncTime) > 5 * 1000) {
            postHandler(new Runnable() {
                @Override
                public void run() {
                    // The time is recorded when the posted task runs, not when it is posted.
                    lastSyncTime = System.currentTimeMillis();
                    refreshFirmwareStatus(firmwareBean);
                    titleView.setCenterText(bleDevice.getShowName());
                    snCodeLayout.setValueText(info.getDeviceMac());
                    // Tag 5001 is how handleMessage recognises the check result that later fills
                    // firmwareBean.
                    OtaHelper.startOtaCheckService(getContext(), bleDevice, domain, 5001);
                }
            }, -1);
        }
    }

    /**
     * Also runs when the user returns from the notification access screen or the OTA screen, so
     * both pending states are checked here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the notification access settings opened for the call reminder
        if (pendingPermissionResult) {
            // Cleared before the check so that a later resume does not repeat the action; if
            // access is still missing, the switch stays off and only a log line is written.
            pendingPermissionResult = false;
            if (!isNotificationListenerEnabled()) {
                Logger.i("来电提醒 通知权限授权失败 onResume");
            } else {
                inCallRemindLayout.setOpen(!inCallRemindLayout.isOpen());
                mPresenter.setCallOn(inCallRemindLayout.isOpen());
            }
        }
        // When OtaHelper reports state 2 for this device's name and MAC, the new-firmware badge is
        // hidden and OTA clicks show the already-newest toast.
        if (OtaHelper.getOtaState(bleDevice.getName(), bleDevice.getMac()) == 2) {
            hasNewFirmware = false;
            deviceUpdateLayout.setItemStatusVisible(false);
        }
    }

    /**
     * Compares the server firmware with the installed one, sets hasNewFirmware and the badge, and
     * fills the update row with a version string and an arrow only when an update exists.
     */
    private void refreshFirmwareStatus(DfuFirmwareBeanRes firmwareBean) {
        Logger.i("-->" + deviceInfo.toString());
        String deviceName = deviceInfo.getDeviceName();
        // A missing version, or mode 1 on one specifically named device, is treated as version
        // "1", so any server version that OtaHelper ranks above "1" counts as newer.
        String curFirmware =
                deviceInfo.getFirmwareVersion() == null || (deviceInfo.getMode() == 1 && "realme Watch S Pro".equals(deviceName)) ? "1"
                        : deviceInfo.getFirmwareVersion();
        hasNewFirmware = firmwareBean != null && OtaHelper.isNewerVersion(firmwareBean.getVersion(), curFirmware);
        deviceUpdateLayout.setItemStatusVisible(hasNewFirmware);
        // The version that decides the arrow below: the server version when a bean exists, or else
        // the installed one.
        String fireware = firmwareBean != null ? firmwareBean.getVersion() : deviceInfo.getFirmwareVersion();
        if (OtaHelper.getOtaState(bleDevice.getName(), bleDevice.getMac()) == 2) {
            deviceUpdateLayout.setItemStatusVisible(hasNewFirmware);
        }
        if (hasNewFirmware) {
            if (fireware.contains(".") && firmwareBean != null) {
                // Dotted versions show only their last part
                if (firmwareBean.getVersion().contains(".")) {
                    // Example: installed "1.2.35" splits into "1", "2" and "35", so the row shows
                    // "35.0"; the same rule is used in the no-update branch below.
                    String watchVersion = deviceInfo.getFirmwareVersion() != null ? deviceInfo.getFirmwareVersion() : curFirmware;
                    String[] arr = watchVersion.split("\\.");
                    deviceUpdateLayout.setValueText(arr[arr.length - 1] + ".0");
                } else {
                    deviceUpdateLayout.setValueText(OtaHelper.normalizeVersion(curFirmware));
                }
            } else {

                deviceUpdateLayout.setValueText(OtaHelper.normalizeVersion(curFirmware));
            }
            // The arrow marks the row as leading to an update and is shown only when a version
            // string exists.
            if (!TextUtils.isEmpty(fireware)) {
                deviceUpdateLayout.setArrowDrawable(R.mipmap.lx_sp_iv_device_enter);
            }
        } else {
            // No update: the arrow is removed; a dotted installed version shows its last part plus
            // ".0", and an undotted one is normalised and gets ".0" appended.
            deviceUpdateLayout.setArrowDrawable(0);
            String fireware1 = deviceInfo.getFirmwareVersion();
            if (!StringUtil.isEmpty(fireware1)) {
                if (fireware1.contains(".")) {
                    String[] arr = fireware1.split("\\.");
                    deviceUpdateLayout.setValueText(arr[arr.length - 1] + ".0");
                } else {
                    deviceUpdateLayout.setValueText(OtaHelper.normalizeVersion(fireware1) + ".0");
                }
            }
        }
    }

    /**
     * Ends the reboot sequence; the screen closes because the band restarts.
     */
    @Override
    public void onRestartSuccess() {
        dismissLoadingDialog();
        showToast(getResources().getString(R.string.restart_success));
        finish();
    }

    @Override
    public void onRestartFailed(AGException e) {
        dismissLoadingDialog();

        showToast(getResources().getString(R.string.restart_fail));
    }

    /**
     * The home screen is opened by an action intent limited to this app's package, so only this
     * app can answer it; this screen finishes afterwards.
     */
    @Override
    public void onUnbindSuccess() {
        dismissLoadingDialog();
        // The unbind dialog is dismissed after 500 ms instead of at once; the check in the helper
        // skips it if it is already gone.
        ThreadUtil.postDelayed(() -> dismissUnbindDialogOnSuccess(), 500);
        showToast(R.string.device_unbind_suc);
        Intent startIntent = new Intent("com.lanmenix.iot.ACTION_APP_HOME");
        startIntent.setPackage(getPackageName());
        startActivity(startIntent);
        finish();
    }

    private void dismissUnbindDialogOnSuccess() {
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
    }

    /**
     * Keeps the screen open and closes the dialog after the same 500 ms delay as on success.
     */
    @Override
    public void onUnbindFailed() {
        dismissLoadingDialog();
        ThreadUtil.postDelayed(() -> dismissUnbindDialogOnFailure(), 500);
        showToast(R.string.device_unbind_failed);
    }

    private void dismissUnbindDialogOnFailure() {
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
    }

    /**
     * Returns the global lock flag and shows a warning toast when it is set, so callers only need
     * to return early.
     */
    private boolean checkSettingLocked() {
        if (AppRuntime.isSettingLocked) {
            showToast(R.string.band_setting_warm_tip);
        }
        return AppRuntime.isSettingLocked;
    }

    /**
     * Checks in order: a phone Bluetooth adapter that exists and is on, then the manager's
     * connection for this band; each failure shows its own toast and returns false.
     */
    private boolean checkBleConnected() {
        // getDefaultAdapter returns null on hardware without Bluetooth, which is treated the same
        // as Bluetooth being off.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            showToast(R.string.phone_ble_close);
            return false;
        }

        boolean bleConnected = (BraceLetDeviceManager.getInstance().isConnected(bleDevice));
        if (!bleConnected) {
            showToast(R.string.device_no_connect);
        }
        return bleConnected;
    }

    /**
     * Every row needs a live connection and no setting lock; then the view id picks the target
     * screen and request code, and onActivityResult uses that code to refresh the matching row.
     */
    @Override
    public void onClick(View v) {
        if (!checkBleConnected() || checkSettingLocked()) {
            return;
        }
        int id = v.getId();
        Intent intent = new Intent();
        if (id == R.id.link_cloudDial) {
            BraceLetDeviceManager manager = BraceLetDeviceManager.getInstance();
            // While a transfer session exists for this MAC, dial settings open only if that
            // transfer is AGPS; any other transfer type shows the lock warning.
            if (manager.hasSession(bleDevice.getMac())) {
                DeviceTranseState transState = manager.getTransState(bleDevice.getMac());
                if (transState.getTransType() != DeviceTranseState.TransType.AGPS) {
                    showToast(R.string.band_setting_warm_tip);
                    return;
                }
            }
            // The four listed Bluetooth names, compared without case, open DialCenterActivity,
            // which gets firmwareBean through startTargetActivity; every other model uses
            // CoolDialSetActivity.
            if (DeviceNames.MODEL_M.equalsIgnoreCase(bleDevice.getBluetoothName()) ||
                    DeviceNames.MODEL_J.equalsIgnoreCase(bleDevice.getBluetoothName()) ||
                    DeviceNames.MODEL_K.equalsIgnoreCase(bleDevice.getBluetoothName()) ||
                    DeviceNames.MODEL_L.equalsIgnoreCase(bleDevice.getBluetoothName())) {
                startTargetActivity(DialCenterActivity.class, -1);
            } else {
                startTargetActivity(CoolDialSetActivity.class, -1);
            }
        } else if (id == R.id.link_MsgRemindLayout) {
            startTargetActivity(CoolMsgReminderActivity.class, 18);
        } else if (id == R.id.link_LongSitRemindLayout) {
            startTargetActivity(CoolLongSitActivtiy.class, 32);
        } else if (id == R.id.link_alarmLayout) {
            startTargetActivity(CoolAlarmListActivity.class, 17);
        } else if (id == R.id.link_DrinkRemindLayout) {
            startTargetActivity(CoolDrinkRemindActivity.class, 19);
        } else if (id == R.id.link_HeartrateCheckLayout) {
            startTargetActivity(CoolHeartCheckTypeActivity.class, 20);
        } else if (id == R.id.link_NotDisturbLayout) {
            startTargetActivity(CoolNotDisturbActivity.class, 21);
        } else if (id == R.id.link_AutoSportLayout) {
            startTargetActivity(CoolAutoKnowSportActivity.class, 23);
        } else if (id == R.id.link_WeatherLayout) {
            startTargetActivity(CoolWeatherActivity.class, -1);
        } else if (id == R.id.link_TargetSetLayout) {
            startTargetActivity(TargetSettingActivity.class, -1);
        } else if (id == R.id.link_SportModeLayout) {
            startTargetActivity(CoolSportTypeActivity.class, -1);
        } else if (id == R.id.link_BrightnessSetLayout) {
            startTargetActivity(CoolBrightnessSetActivity.class, -1);
        } else if (id == R.id.link_UpWristLightLayout) {
            startTargetActivity(CoolUpHandLightActivity.class, 22);
        } else if (id == R.id.link_RemoteShootingLayout) {
            startTargetActivity(CoolRemoteShootingActivity.class, -1);
        } else if (id == R.id.link_LanguageSetLayout) {
            startTargetActivity(CoolLanguageActivity.class, -1);
        } else if (id == R.id.link_weekStartLayout) {
            startTargetActivity(CoolWeekStartActivity.class, 25);
        } else if (id == R.id.link_DeviceUpdateLayout) {
            // hasNewFirmware being true implies firmwareBean is non-null, because
            // refreshFirmwareStatus sets it only when a bean exists.
            if (hasNewFirmware) {
                int minBattery;
                // A server threshold from 1 to 100 is used as is; otherwise the capability's
                // minimum, or 30. Example: threshold 0, no capability, battery 25 gives the
                // low-energy toast with 30.
                if (firmwareBean.getOtaBattery() >= 1
                        && firmwareBean.getOtaBattery() <= 100) {
                    minBattery = firmwareBean.getOtaBattery();
                } else {
                    minBattery = deviceCapability != null ?
                            deviceCapability.ota_min_battery_level
                            : 30;
                }
                Logger.d("minBattery bma: " + minBattery, LogTag.OTA);
                // Without device info the update cannot start, so the low-battery toast is shown.
                if (deviceInfo != null && deviceInfo.getBattery() >= minBattery) {
                    OtaHelper.startOtaActivity(this, bleDevice, firmwareBean);
                } else {
                    showToast(getString(R.string.band_low_energy, minBattery));
                }
            } else {
                showToast(R.string.band_already_newest_version);
            }
        } else if (id == R.id.link_SearchPhoneLayout) {
            startTargetActivity(CoolSearchPhoneActivity.class, 34);
        } else if (id == R.id.link_UseGuideLayout) {
            UserHelper.openUseGuide(this, bleDevice, getString(R.string.watch_use_guide));
        } else if (id == R.id.link_LongSitRemindLayout) {
            startTargetActivity(CoolLongSitActivtiy.class, 32);
        } else if (id == R.id.link_MusicControlLayout) {
            startTargetActivity(CoolMusicControlActivity.class, 36);
        } else if (id == R.id.legal_info) {
            LegalInfo.open(bleDevice);
        } else if (id == R.id.more_fun_test) {
            startTargetActivity(CoolMoreFunActivity.class, -1);
        } else if (id == R.id.link_HeartrateZoneSetLayout) {
            startTargetActivity(CoolHeartIntervalActivity.class, -1);
        } else if (id == R.id.link_RebootLayout) {
            showRebootDialog();
        } else if (id == R.id.link_health_reminder) {
            startTargetActivity(HealthReminderActivity.class, -1);
        } else if (id == R.id.link_application_center) {
            // Application centre and quick cards open the same screen, told apart only by the
            // showType extra, 0 or 1.
            intent.putExtra("showType", 0);
            startActivityWithIntent(WatchAppManagerActivity.class, -1, intent);
        } else if (id == R.id.link_quickcard) {
            intent.putExtra("showType", 1);
            startActivityWithIntent(WatchAppManagerActivity.class, -1, intent);
        }
    }

    /**
     * Fills in the class on a given intent or creates one; -1 starts the screen without expecting
     * a result, and any other code starts it for a result.
     */
    private void startActivityWithIntent(Class<?> cls, int requestCode, Intent intent) {
        if (intent != null) {
            intent.setClass(this, cls);
        }
        if (intent == null) {
            intent = new Intent(this, cls);
        }
        if (requestCode == -1) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Only DialCenterActivity gets an intent with the firmware bean extra; all other targets get a
     * plain intent.
     */
    private void startTargetActivity(Class<?> cls, int requestCode) {
        if (cls == DialCenterActivity.class) {
            Intent intent = new Intent();
            intent.putExtra(OtaHelper.extraBean, firmwareBean);
            startActivityWithIntent(cls, requestCode, intent);
            return;
        }
        startActivityWithIntent(cls, requestCode, null);
    }

    /**
     * Cancelled or failed returns change nothing; an OK result refreshes the row tied to its
     * request code from the presenter's cached state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 17) {
            refreshAlarmStatus();
        } else if (requestCode == 18) {
            setItemStatus(msgRemindLayout, mPresenter.getNoticeDomain2().onOff);
        } else if (requestCode == 19) {
            setItemStatus(drinkRemindLayout, mPresenter.getDrinkWaterReminder2().isOnOff());
        } else if (requestCode == 20) {
            int interval = mPresenter.getHeartRateInterval();
            if (interval == HeartCheckBean.OFF) {
                heartRateCheckLayout.setValueText(getString(R.string.link_unopen));
            } else {
                heartRateCheckLayout.setValueText(interval + " " + getString(R.string.min));
            }
        } else if (requestCode == 21) {
            setItemStatus(notDisturbLayout, mPresenter.isDisturbOn());
        } else if (requestCode == 22) {
            setItemStatus(upWristLightLayout, mPresenter.isUpHandOn());
        } else if (requestCode == 23) {
            // Auto sport recognition has no value shown here
        } else if (requestCode == 1) {
            // Code 1 makes the presenter connect to the band again.
            mPresenter.connectDevice(bleDevice);
        } else if (requestCode == 32) {
            setItemStatus(longSitRemindLayout, mPresenter.isLongSitOn());
        } else if (requestCode == 36) {
            mPresenter.setMusicOn(true);
            musicControlLayout.setOpen(true);
        } else if (requestCode == 37) {
            mPresenter.setCallOn(true);
            inCallRemindLayout.setOpen(true);
        } else if (requestCode == 25) {
            refreshWeekStart();
        }
    }

    /**
     * The alarm row reads open if at least one stored alarm is on; an empty list reads as not
     * open.
     */
    private void refreshAlarmStatus() {
        boolean alarmOn = false;
        List<DongHaAlarm> list = mPresenter.getDonghaAlarm2();
        for (DongHaAlarm alarm : list) {
            if (alarm.getOn_off()) {
                alarmOn = true;
                break;
            }
        }
        setItemStatus(alarmLayout, alarmOn);
    }

    private void refreshWeekStart() {
        String[] weekStarts = getResources().getStringArray(R.array.WeekStarts);
        int weekStart = CacheStore.getWeekStart();
        // Maps the stored week start to its entry in the WeekStarts array
        switch (weekStart) {
            // Stored 0 shows entry 2, 1 shows entry 1 and 3 shows entry 0; any other value, such
            // as 2, is used as the index directly, so it must lie within the array.
            case 0:
                weekStartLayout.setValueText(weekStarts[2]);
                break;
            case 1:
                weekStartLayout.setValueText(weekStarts[1]);
                break;
            case 3:
                weekStartLayout.setValueText(weekStarts[0]);
                break;
            default:
                weekStartLayout.setValueText(weekStarts[weekStart]);
                break;
        }
    }

    /**
     * Refused call permission flips the call switch back, which the toggle had left on while the
     * request ran.
     */
    @Override
    public void requestPermissionsFail(int requestCode) {
        super.requestPermissionsFail(requestCode);
        inCallRemindLayout.setOpen(!inCallRemindLayout.isOpen());
    }

    /**
     * After call permissions are granted, notification access is still needed; without it the code
     * shows the dialog with code 37, flips the switch back and arms the pending flag for onResume.
     */
    @Override
    public void requestPermissionsSuccess(int requestCode) {
        super.requestPermissionsSuccess(requestCode);
        if (!isNotificationListenerEnabled()) {
            Logger.i("来电提醒 通知权限授权失败");
            showNotificationPermissionDialog(37);
            inCallRemindLayout.setOpen(!inCallRemindLayout.isOpen());
            // The flag is set 300 ms later rather than at once, so it is in place for the return
            // from the access screen rather than being used by an earlier resume.
            postHandler(() -> resetPendingFlag(), 300);
            return;
        }

        // Permissions and access are in place, so the switch state is sent if the band is
        // connected, or else undone.
        if (BraceLetDeviceManager.getInstance().isConnected(bleDevice)) {
            showLoadingDialog();
            mPresenter.setCallOn(inCallRemindLayout.isOpen());
        } else {
            inCallRemindLayout.setOpen(!inCallRemindLayout.isOpen());
        }
    }

    /**
     * Arms onResume to enable the call reminder if access has been granted by then.
     */
    private void resetPendingFlag() {
        pendingPermissionResult = true;
    }

    /**
     * An unbind done elsewhere closes this screen; the isFinishing check stops a second finish
     * after onUnbindSuccess has already run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    public void onDeviceUnbind(DeviceUnbindEvent event) {
        if (!isFinishing()) {
            finish();
        }

    }

    /**
     * Closes a still-open unbind dialog and removes the presenter and event bus listeners added in
     * initData and initView, so callbacks stop reaching a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
            commonDialog = null;
        }
        mPresenter.unregisterListener();
        EventBusHelper.unregister(this);
    }

    @Override
    public void handleMessage(BaseMessage message) {
        super.handleMessage(message);
        // Must match the tag passed to OtaHelper.startOtaCheckService in onDeviceInfoLoaded.
        if (message.getType() == 5001) {
            // The cast relies on type 5001 messages always carrying a DfuFirmwareBeanRes; a null
            // payload leaves hasNewFirmware false.
            firmwareBean = (DfuFirmwareBeanRes) message.getData();
            refreshFirmwareStatus(firmwareBean);
        }
    }

    /**
     * Hides each row the band does not support; rows are never shown again here, so a capability
     * update can only remove rows.
     */
    @Override
    public void onDeviceCapabilityFetch(DeviceCapability deviceCapability) {
        // A null capability leaves every row visible and deviceCapability unchanged.
        if (deviceCapability == null) {
            return;
        }
        this.deviceCapability = deviceCapability;
        if (!deviceCapability.calling) {
            findViewById(R.id.link_InCallRemindLayout).setVisibility(View.GONE);
        }
        if (!deviceCapability.noticeMessage) {
            findViewById(R.id.link_MsgRemindLayout).setVisibility(View.GONE);
        }
        // Health-reminder devices also lose the long-sit, drink, heart-rate check and target rows,
        // and keep the combined health reminder row hidden below only when that flag is false.
        if (!deviceCapability.sedentariness || deviceCapability.health_reminder) {
            findViewById(R.id.link_LongSitRemindLayout).setVisibility(View.GONE);
        }
        if (!deviceCapability.alarmClock) {
            findViewById(R.id.link_alarmLayout).setVisibility(View.GONE);
        }
        if (!deviceCapability.ex_main4_drink_water_reminder || deviceCapability.health_reminder) {
            findViewById(R.id.link_DrinkRemindLayout).setVisibility(View.GONE);
        }
        if (!deviceCapability.heartRateMonitor || deviceCapability.health_reminder) {
            findViewById(R.id.link_HeartrateCheckLayout).setVisibility(View.GONE);
            findViewById(R.id.line_HeartrateCheckLayout).setVisibility(View.GONE);
        }
        if (!deviceCapability.doNotDisturb) {
            findViewById(R.id.link_NotDisturbLayout).setVisibility(View.GONE);
        }
        if (!deviceCapability.sport_mode_sort) {
            findViewById(R.id.link_SportModeLayout).setVisibility(View.GONE);
        }
        if (!deviceCapability.upHandGestrue) {
            findViewById(R.id.link_UpWristLightLayout).setVisibility(View.GONE);
        }
        if ((!deviceCapability.ex_main3_distance_goal && !deviceCapability.ex_main3_step_goal) || deviceCapability.health_reminder) {
            findViewById(R.id.link_TargetSetLayout).setVisibility(View.GONE);
        }
        if (!deviceCapability.ex_screen_brightness) {
            findViewById(R.id.link_BrightnessSetLayout).setVisibility(View.GONE);
        }
        // The language row needs both language download support and more than one language
        // reported by LanguageUtil.
        if (!deviceCapability.downloadLanguage || !LanguageUtil.hasMultipleLanguages(deviceCapability)) {
            findViewById(R.id.link_LanguageSetLayout).setVisibility(View.GONE);
        }
        if (!deviceCapability.ex_main7_menu_list) {
            findViewById(R.id.more_fun_test).setVisibility(View.GONE);
        }
        if (!deviceCapability.ex_table_main7_heart_rate_interval) {
            findViewById(R.id.link_HeartrateZoneSetLayout).setVisibility(View.GONE);
        }
        if (!deviceCapability.flipScreen) {
            findViewById(R.id.link_ShowModelLayout).setVisibility(View.GONE);
        }
        if (!deviceCapability.findPhone) {
            findViewById(R.id.link_SearchPhoneLayout).setVisibility(View.GONE);
        }
        if (!deviceCapability.bleControlTakePhoto) {
            findViewById(R.id.link_RemoteShootingLayout).setVisibility(View.GONE);
        }
        if (!deviceCapability.bleControlMusic) {
            findViewById(R.id.link_MusicControlLayout).setVisibility(View.GONE);
        }
        // The bottom divider text of the target area is hidden only when both weather and the
        // distance goal are unsupported.
        if (!deviceCapability.weather) {
            findViewById(R.id.link_WeatherLayout).setVisibility(View.GONE);
            if (!deviceCapability.ex_main3_distance_goal) {
                findViewById(R.id.tv_targetLayout_bottom).setVisibility(View.GONE);
            }
        }
        if (!deviceCapability.auto_know_sport) {
            findViewById(R.id.link_AutoSportLayout).setVisibility(View.GONE);
        }
        if (!deviceCapability.week_start) {
            findViewById(R.id.link_weekStartLayout).setVisibility(View.GONE);
        }
        if (!deviceCapability.user_guide) {
            findViewById(R.id.link_UseGuideLayout).setVisibility(View.GONE);
        }
        if (!deviceCapability.reboot_device) {
            findViewById(R.id.link_RebootLayout).setVisibility(View.GONE);
        }
        if (!deviceCapability.health_reminder) {
            findViewById(R.id.link_health_reminder).setVisibility(View.GONE);
        }
        if (!deviceCapability.quick_card) {
            quickCardLayout.setVisibility(View.GONE);
        }
        if (!deviceCapability.application_center) {
            applicationCenterLayout.setVisibility(View.GONE);
        }
    }
}
