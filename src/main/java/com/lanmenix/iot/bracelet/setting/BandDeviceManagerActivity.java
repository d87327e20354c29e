/*
 * Screen for one bound wearable. It shows the device's state fragment, firmware version and
 * activation time, shows or hides each settings row from the reported capabilities, and opens the
 * settings screen for each feature. Work goes through the presenter and the
 * BraceLetDeviceManagerProxy singleton, and results come back four ways: IDeviceManagerView
 * callbacks, a registered data observer that pushes connect status, capability and device info,
 * EventBus subscribers, and handleMessage cases. Row clicks, unbinding and the in-call switch
 * first ask for the connect status asynchronously and refuse to act while data is syncing. The
 * first device info after each onStart starts an OTA check, and its firmware result drives the
 * update row and a forced-update dialog.
 */
package com.lanmenix.iot.bracelet.setting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.util.Consumer;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.databinding.LxActivityBandDeviceManagerBinding;
import com.lanmenix.iot.bracelet.detail.view.IDeviceManagerView;
import com.lanmenix.iot.bracelet.dial.DialCenterActivity;
import com.lanmenix.iot.bracelet.dial.DialSetActivity;
import com.lanmenix.iot.bracelet.entity.DeviceUnbindEvent;
import com.lanmenix.iot.bracelet.home.DeviceStateFragment;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.bracelet.setting.alarmremind.CoolAlarmListActivity;
import com.lanmenix.iot.bracelet.setting.alarmremind.SingleAlarmList;
import com.lanmenix.iot.bracelet.setting.devicesettings.CoolMoreFunActivity;
import com.lanmenix.iot.bracelet.setting.devicesettings.CoolSportTypeActivity;
import com.lanmenix.iot.bracelet.setting.devicesettings.MoreActivity;
import com.lanmenix.iot.bracelet.setting.devicesettings.WatchAppManagerActivity;
import com.lanmenix.iot.bracelet.setting.eventreminder.EventRemindListActivity;
import com.lanmenix.iot.bracelet.setting.healthreminder.CoolHeartIntervalActivity;
import com.lanmenix.iot.bracelet.setting.healthreminder.HealthReminderActivity;
import com.lanmenix.iot.bracelet.setting.msgreminder.CoolMsgReminderActivity;
import com.lanmenix.iot.bracelet.setting.quickmessage.QuickMessageActivity;
import com.lanmenix.iot.bracelet.setting.smsremind.SmsRemindActivity;
import com.lanmenix.iot.bracelet.util.AccountCompatCheckerHelper;
import com.lanmenix.iot.bracelet.util.DeviceManagerAnchorUtil;
import com.lanmenix.iot.bracelet.util.SPForUser;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.DeviceDataType;
import com.lanmenix.iot.common.ISyncDataCallback;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.UserHelper;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.bean.CommodityDetailsLinkBean;
import com.lanmenix.iot.common.callback.IDeviceStatusCallback;
import com.lanmenix.iot.common.callback.IGetDataCallback;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.cmd.HealthDataSyncCmd;
import com.lanmenix.iot.common.device.DeviceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.devices.DeviceConnectStatus;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.devices.ParcelableDevice;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.DeviceStatusMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.model.IData;
import com.lanmenix.iot.common.model.ParcelableData;
import com.lanmenix.iot.common.model.UnitBean;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.router.RouterUtils;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.DialogUtil;
import com.lanmenix.iot.common.utils.NetUtils;
import com.lanmenix.iot.common.utils.PermissionHelper;
import com.lanmenix.iot.common.utils.PermissionInformUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.iot.statistics.StatisticsHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The annotation binds BandDeviceManagerPresenter as the presenter. The activity is its own
 * IDeviceManagerView, so presenter results arrive as the overridden callbacks below, and it is
 * also the single click listener that initEvents attaches to every plain settings row.
 */
@CreatePresenter(presenter = {BandDeviceManagerPresenter.class})
public class BandDeviceManagerActivity extends BaseBraceletActivity<BandDeviceManagerPresenter, IDeviceManagerView> implements View.OnClickListener, IDeviceManagerView {
    private LxActivityBandDeviceManagerBinding binding;
    // Static, so it outlives this screen and is shared by every instance in the process. It is
    // handed to DialogUtil.showUpdateDialog, and the current device's MAC is removed from it just
    // before a forced-update dialog is shown.
    private static Set<String> needForceUpdate = new HashSet();
    // Static, process-wide copy of the tip dismissal. It starts true and becomes false once the
    // user closes the Bluetooth prompt. updateBluetoothTip also checks the persisted
    // KEY_CLOSE_BLUETOOTH_MESSAGE value, so the tip stays hidden after a restart too.
    private static boolean isShowBtMessage = true;

    // Firmware result from the last type 5003 message whose MAC matched this device. It feeds the
    // cloud dial extra, the OTA minimum-battery check and the OTA launch, and it stays null until
    // such a message arrives.
    private DfuFirmwareBeanRes dfuFirmwareBean;
    // Set only by refreshUpgradeLayout. When true, a tap on the update row starts OTA. When false,
    // the same tap only re-syncs device info and reports the firmware as already newest.
    private boolean mIsShowUpdateRed;
    CommonDialog unbindDialog;
    // Set when the user is sent to the notification-listener settings for the in-call reminder.
    // onResume reads it once and clears it, so the listener is re-checked only on the first
    // return.
    private boolean isPendingCheckNotificationEnabled;

    private CommonDialog mNewDeviceDialog;

    // The same instance must be kept, because unregisterDataCallback has to pass the exact object
    // that was registered.
    private IGetDataCallback dataCallback;

    @Override
    public int getLayoutResID() {
        // Zero because the layout is not inflated by resource ID; initContentView inflates it
        // through view binding instead.
        return 0;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Every other method reaches its views through binding, so nothing may touch the views
        // before this assignment.
        binding = LxActivityBandDeviceManagerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void initViews() {
        // Registration lets onDeviceUnbind and handleDeviceStatusChange receive events. onDestroy
        // undoes it.
        EventBusHelper.register(this);
        // In debug builds the unbind row is hidden, so onUnbindClick cannot be triggered from the
        // UI.
        if (BusImpl.debugEnabled) {
            binding.tvUnbind.setVisibility(View.GONE);
        }
        binding.deviceTitleView.setLeftClickListener(v -> finish());

    }

    @Override
    public void initData() {
        super.initData();
        // Set here as well as in onResume, so handleDeviceStatusChange can react to connection
        // events that arrive before the first onResume.
        isResumed = true;
        // Every step below dereferences device, so a missing device ends the screen at once.
        if (device == null) {
            LogUtil.debug("getCurBleDevice is null", LogPath.bugDir);
            finish();
            return;
        }
        mPresenter.setDevice(device);
        // Device info is requested only when the presenter reports a connection. Capability is
        // requested either way, and both answers come back through dataCallback.
        if (mPresenter.checkDeviceConnected(false)) {
            mPresenter.syncDeviceInfo(device);
        }
        mPresenter.syncDeviceCapability(device);

        // The health tip is shown only for a real device whose health flag is set. Dismissing it
        // clears that flag in dismissBleTip, so it does not come back.
        if (mPersenter.isHealthClicked() && !device.isVirtual()) {
            binding.icTabTitle.setVisibility(View.VISIBLE);
            binding.icTabCancel.setOnClickListener(this::dismissBleTip);
        }
        binding.deviceTitleView.setCenterText(device.getShowName());
        // This does nothing for real devices. For a virtual device it may add a buy button and
        // replaces the title text set just above.
        setupVirtualBuyButton(this, binding.deviceTitleView, device);
        binding.tvSnCodeLayoutState.setText(device.getMac());
        binding.promptView.setVisibility(View.GONE);
        binding.promptView.setCancelClickListener(this::onBluetoothTipCancel);
        binding.promptView.setContentClickListener(this::openBtGuide);
        // Each UnitBean emission refreshes the notification text and the in-call switch on the
        // main thread. AutoDispose ends the subscription with this activity's lifecycle.
        mPresenter.getDeviceConfigPresenter().observeUnitBean().subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.autoDispose(this))
                .subscribe(this::refreshOnOffSwitch);

        mPresenter.startDataSync();
        mPresenter.requestAlarmSync();

        // The long press opens TextActivity only when silentModeEnabled is set. It returns false,
        // so the long press is not reported as consumed.
        findViewById(R.id.fl_devicestate).setOnLongClickListener(this::onStateLongPress);
        DeviceStateFragment changeFragment =
                (DeviceStateFragment) getSupportFragmentManager().findFragmentById(R.id.fl_devicestate);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // After the activity is recreated, the fragment manager already holds the state fragment.
        // Reusing it avoids stacking a second copy in the same container.
        if (changeFragment == null) {
            changeFragment = (DeviceStateFragment) ARouter.getInstance().build("/bracelet/VIEW_WATCH_STATE")
                    .withSerializable("KEY_DEVICE", device)
                    .withBoolean("normal_data", false).navigation();
            fragmentTransaction.add(R.id.fl_devicestate, changeFragment, DeviceStateFragment.class.getSimpleName());
        }
        fragmentTransaction.show(changeFragment);
        fragmentTransaction.commit();

        // The Activity Result API requires launchers to be registered before the activity reaches
        // STARTED, so this call must stay on the creation path and not move into onStart or
        // onResume.
        registerResultLaunchers();
        // From here on the proxy pushes connect status, capability and device info for this device
        // into dataCallback.
        registerDataCallback();

        if (ScreenUtil.isSmallScreen(this)) {
            // 小屏幕设备统一调整文字大小
            binding.tvSnCodeLayout.setTextSize(ScreenUtil.getScaledTextSize(9f, this));
            binding.tvSnCodeLayoutState.setTextSize(ScreenUtil.getScaledTextSize(7f, this));
        }
        // The row is shown only for a real device with a non-empty activation time. That time must
        // match the pattern yyyy-MM-dd HH:mm:ss, and any parse failure hides the row instead of
        // showing raw text.
        if (!device.isVirtual() && !TextUtils.isEmpty(device.getActivateionTime())) {
            String activateionTime = null;

            try {
                SimpleDateFormat sdfactivate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdfactivate.parse(device.getActivateionTime());
                activateionTime =  DateUtil.formatDate(date);
                binding.tvActivationTimeStr.setText(activateionTime);
            } catch (Exception e) {
                e.printStackTrace();
                binding.clActivationTime.setVisibility(View.GONE);
            }
        } else {
            binding.clActivationTime.setVisibility(View.GONE);
        }

    }

    // Hides the health tip and clears the presenter's health-click flag, so initData will not show
    // the tip again.
    private void dismissBleTip(View v) {
        binding.icTabTitle.setVisibility(View.GONE);
        mPersenter.clearHealthClick();
    }

    // Closing the Bluetooth tip is recorded twice: in preferences so it survives restarts, and in
    // the static flag so other instances in this process also stop showing it.
    private void onBluetoothTipCancel(View view) {
        SPUtils.put(this, "KEY_CLOSE_BLUETOOTH_MESSAGE", true);
        isShowBtMessage = false;
        binding.promptView.setVisibility(View.GONE);
    }


    // Opens the Bluetooth guide screen through ARouter and passes the current device under
    // KEY_DEVICE.
    private void openBtGuide(View view) {
        ARouter.getInstance().build("/bracelet/VIEW_BT_GUILDE_SCREEN").withSerializable("KEY_DEVICE", device).navigation();
    }

    // The emitted UnitBean is ignored. Both views are re-read from presenter state, so any
    // emission simply triggers a refresh.
    private void refreshOnOffSwitch(UnitBean data) throws Exception {
        setOpenText(binding.tvNotificationState, mPresenter.getNoticeDomain().onOff);
        binding.linkInCallRemindLayout.setOpen(mPresenter.isIncallRemindOn());
    }

    private boolean onStateLongPress(View view) {
        if (BusImpl.silentModeEnabled) {
            startActivity(new Intent(this, TextActivity.class));
        }
        return false;
    }

    private ActivityResultLauncher firmwareResultLauncher;
    private ActivityResultLauncher otaUpgradeLauncher;

    // There are two launchers because firmware-dialog results and OTA-screen results are handled
    // differently, as the two handlers below show.
    private void registerResultLaunchers() {
        firmwareResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onFirmwareResult);
        otaUpgradeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onUpgradeResult);
    }

    // Results are ignored unless they are RESULT_OK with an Intent. A cancel action sends the user
    // home through OtaHelper. A success action re-syncs device info when connected, and otherwise
    // resets the update row with no device info or firmware.
    private void onFirmwareResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
            return;
        }
        String action = result.getData().getAction();
        if ("com.lanmenix.link.ota.ACTION_OTA_ACTIVITY_RESULT_CANCEL".equals(action)) {
            OtaHelper.goHome(getContext());
        } else if ("com.lanmenix.link.ota.ACTION_OTA_ACTIVITY_RESULT_SUCCESS".equals(action)) {
            if (mPresenter.isDeviceConnected3()) {
                mPresenter.syncDeviceInfo(mPresenter.getDevice());
            } else {
                // With no firmware result, refreshUpgradeLayout clears the red point, and the
                // version text comes from the null-safe branch.
                refreshUpgradeLayout(null, null);
            }
        }
    }

    // Unlike onFirmwareResult, cancel and success are handled the same way here: re-sync device
    // info when connected, otherwise reset the update row.
    private void onUpgradeResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
            return;
        }
        String action = result.getData().getAction();
        if ("com.lanmenix.link.ota.ACTION_OTA_ACTIVITY_RESULT_SUCCESS".equals(action) ||
                "com.lanmenix.link.ota.ACTION_OTA_ACTIVITY_RESULT_CANCEL".equals(action)) {
            if (mPresenter.isDeviceConnected3()) {
                mPresenter.syncDeviceInfo(mPresenter.getDevice());
            } else {
                refreshUpgradeLayout(null, null);
            }
        }
    }

    // Shows the open or unopened label according to status.
    private void setOpenText(TextView view, boolean status) {
        view.setText(getString(status ? R.string.link_open : R.string.link_unopen));
    }

    // Sync commands are not used on this screen.
    @Override
    public <T> void onSyncCommand(HealthDataSyncCmd cmd, T value) {
    }

    @Override
    public void initEvents() {
        binding.tvUnbind.setOnClickListener(this::onUnbindClick);
        // The enable controller runs before a toggle takes effect. A virtual device or a
        // disconnected device blocks the switch from changing.
        binding.linkInCallRemindLayout.setEnableController(this::checkSwitchEnabled);
        binding.linkInCallRemindLayout.setOnToggleListener(this::onSwitchToggle);

        binding.linkHeartrateZoneSetLayout.setOnClickListener(this);
        binding.linkCloudDial.setOnClickListener(this);
        binding.ctlNotification.setOnClickListener(this);
        binding.linkDeviceUpdateLayout.setOnClickListener(this);
        binding.linkUseGuideLayout.setOnClickListener(this);
        binding.legalInfo.setOnClickListener(this);
        binding.moreFunTest.setOnClickListener(this);
        binding.linkSportModeLayout.setOnClickListener(this);
        binding.linkAlarmLayout.setOnClickListener(this);
        binding.linkRebootLayout.setOnClickListener(this);
        binding.linkHealthReminder.setOnClickListener(this);
        binding.linkApplicationCenter.setOnClickListener(this);
        binding.linkQuickcard.setOnClickListener(this);
        binding.linkEventRemindLayout.setOnClickListener(this);
        binding.itemMore.setOnClickListener(this);
        binding.linkWalletScreen.setOnClickListener(this);
        binding.linkEsimScreen.setOnClickListener(this);
        binding.quickmessage.setOnClickListener(this);
        binding.linkSmsSettings.setOnClickListener(this);
    }

    // A virtual device only gets a toast. For a real device the connect status is queried first.
    // While data is syncing, a warning toast appears. Otherwise a network connection is required,
    // and if one is available the confirmation dialog opens.
    private void onUnbindClick(View view) {
        if(device.isVirtual()){
            ToastUtil.showInContext(this, getResStr(com.lanmenix.iot.common.R.string.realme_virtual_can_not_function));
            return;
        }
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).getConnectStatusAsync(device, new IDeviceStatusCallback.Stub() {
            @Override
            public void onStatusChange(ParcelableDevice parcelableDevice, ParcelableData data) throws RemoteException {
                DeviceConnectStatus deviceConnectStatus = (DeviceConnectStatus) data.getData();
                if (deviceConnectStatus.getConnectStatus() != ConnectStatus.DATA_SYNCING) {
                    if (!NetUtils.isNetworkAvailable()) {
                        ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.realme_common_device_del_net_tips));
                    } else {
                        // The dialog is opened through ThreadUtil.execute rather than directly
                        // inside the proxy callback.
                        ThreadUtil.execute(this::openUnbindDialog);
                    }
                } else {
                    showToast(R.string.band_setting_warm_tip);
                }
            }

            private void openUnbindDialog() {
                showUnbindDialog();
            }

            @Override
            public void onFail(ParcelableDevice parcelableDevice, String message) throws RemoteException {

            }

            @Override
            public boolean isTargetDevice(ParcelableDevice idoDevice) throws RemoteException {
                return false;
            }
        });
    }

    // Returns false for virtual devices after a toast. Otherwise the result is the presenter's
    // connection check, which gates every in-call switch change.
    private Boolean checkSwitchEnabled() {
        if(device.isVirtual()){
            ToastUtil.showInContext(this, getResStr(com.lanmenix.iot.common.R.string.realme_virtual_can_not_function));
            return false;
        }
        return mPersenter.checkDeviceConnected(true);
    }

    // Turning the switch on passes two gates in order. Without phone permissions, a request is
    // made: granting continues in handleSwitchOn and denying flips the switch back. Without a
    // notification listener, the settings dialog opens with code 37, the switch is forced off and
    // onResume finishes the job. Turning it off skips both gates.
    private void onSwitchToggle(SwitchButton v, boolean isChecked) {

        if (isChecked) {
            if (!checkPermission(PermissionConstant.getPhonePermissions())) {
                mPermissionHelper.request(PermissionConstant.getPhonePermissions(), PermissionInformUtils.getPhoneInform(), new PermissionHelper.PermissionCallBack() {

                    @Override
                    public void onGranted() {
                        handleSwitchOn();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        revertSwitch();
                    }
                });
                return;
            }
            if (!isNotificationListenerEnabled()) {
                isPendingCheckNotificationEnabled = true;
                showNotificationDialog(37);
                binding.linkInCallRemindLayout.setOpen(false);

                return;
            }
        }
        // The new state is reported before the device is contacted. The setting is then sent only
        // if the device is not syncing data.
        DeviceManagerAnchorUtil.reportInCallRemind(binding.linkInCallRemindLayout.isChecked());
        BraceLetDeviceManagerProxy.getInstance(this).getConnectStatusAsync(device, new IDeviceStatusCallback.Stub() {
            @Override
            public void onStatusChange(ParcelableDevice parcelableDevice, ParcelableData data) throws RemoteException {
                DeviceConnectStatus deviceConnectStatus = (DeviceConnectStatus) data.getData();
                //同步时不能设置开关,先恢复
                if (ConnectStatus.DATA_SYNCING == deviceConnectStatus.getConnectStatus()) {
                    LogUtil.debug("正在同步数据，完成后才设置开关，先设置: " + (!isChecked), LogPath.syncDir);
                    binding.linkInCallRemindLayout.setOpen(!isChecked);
                } else {
                    // The loading dialog stays up until onSyncFinished, which dismisses it and
                    // flips the switch back if the write failed.
                    showLoadingDialog();
                    mPresenter.setIncallRemind(isChecked);
                }
            }

            @Override
            public void onFail(ParcelableDevice parcelableDevice, String message) throws RemoteException {
                LogUtil.debug("getDeviceConnectStatusAsync onFail", LogPath.syncDir);
            }

            @Override
            public boolean isTargetDevice(ParcelableDevice idoDevice) throws RemoteException {
                return false;
            }
        });
    }

    // The dialog object is created once and reused. Its texts and buttons are set again on every
    // call, so the buttons always point at confirmUnbind and cancelUnbind.
    private void showUnbindDialog() {

        if (unbindDialog == null) {
            unbindDialog = new CommonDialog(this, CommonDialog.TYPE.TITLE_TEXT);
        }
        unbindDialog.setTitle(getString(R.string.link_unbind_title));
        unbindDialog.setMessage(getString(R.string.unbind_notice));
        unbindDialog.setYesButton(getString(R.string.link_del),
                this::confirmUnbind);
        unbindDialog.setNoButton(getString(com.lanmenix.iot.common.R.string.realme_common_cancel),
                this::cancelUnbind);
        unbindDialog.show();

    }

    // Clears the pending new-bind device if it is this one, so the new-device prompt will not
    // offer a device that is being removed. It then asks the presenter to unbind. onScanStarted
    // and onScanStopped show the unbind success and failure toasts.
    private void confirmUnbind() {
        Util.clearNewBindDeviceIfMatch((Device) mPresenter.getDevice());
        showLoadingDialog();
        mPresenter.requestUnbind();
    }

    private void cancelUnbind() {
        unbindDialog.dismiss();
    }


    // A new dialog is built on each tap, unlike the reused unbind dialog. Confirming starts the
    // sync-then-reboot sequence in rebootDevice.
    private void showRebootDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setImage(R.mipmap.lx_sp_ic_tip_reboot);
        dialog.setMessage(this.getString(R.string.band_cool_reboot_tip));
        dialog.setYesButton(this.getString(R.string.yes), () -> rebootDevice(dialog));
        dialog.setNoButton(this.getString(R.string.no), () -> dismissDialog(dialog));
        dialog.show();
    }

    // The reboot is not sent here. A data sync runs first, and syncCallback restarts the device
    // only after the data has been received.
    private void rebootDevice(CommonDialog dialog) {
        showLoadingDialog();
        dialog.dismiss();
        mPresenter.syncData(syncCallback);
    }

    private static void dismissDialog(com.lanmenix.iot.common.dialogs.CommonDialog dialog) {
        dialog.dismiss();
    }

    // When device info arrives, the once-per-start OTA check may run, and the update row is
    // refreshed from the presenter's stored info.
    @Override
    public void onDeviceInfoLoaded(DeviceInfo deviceInfo) {
        LogUtil.debug("获取到设备信息:" + deviceInfo, LogPath.dfuLogDir);
        if (deviceInfo == null) {
            return;
        }
        startOtaIfNeeded(deviceInfo);
        ThreadUtil.execute(this::refreshUpgradeFromPresenter);
    }

    private void refreshUpgradeFromPresenter() {
        refreshUpgradeLayout(mPersenter.getDeviceInfo(), null);
    }

    // Drives the reboot sequence. Progress updates the loading text, and received data triggers
    // the restart after a delay.
    ISyncDataCallback syncCallback = new ISyncDataCallback() {
        @Override
        public void onSyncProgress(int progress) {
            // A negative progress is how syncData reports a failed sync.
            if (progress < 0) {
                dismissLoadingDialog();
                showToast(R.string.syn_device_failed);
                return;
            }
            // The progress value is formatted into the syncing label, for example 40 shows the
            // label with 40.
            showLoadingDialog(getString(R.string.sysning, progress));
        }


        @Override
        public void onDataReceived(IData resultData) {
            // The sync time for this MAC is recorded and the label shows 100. After a 3000 ms
            // delay the device is restarted with a rebooting label.
            SPForUser.setSyncDeviceTime(device.getMac());
            showLoadingDialog(getString(R.string.sysning, 100));
            postHandler(this::restartAfterSync,  3000);


        }
        private void restartAfterSync(){
            showLoadingDialog(getString(R.string.link_rebooting_device));
            mPresenter.restartDevice();
        }
    };

    // otaChecked is set to true in onStart and cleared here, so checkOtaInfo runs at most once per
    // start. The later device info arrivals in the same start only refresh the row. 5003 is the
    // same message type that handleMessage reads the firmware result from.
    private void startOtaIfNeeded(DeviceInfo deviceInfo) {
        if (!otaChecked) {
            return;
        }
        otaChecked = false;
        OtaHelper.checkOtaInfo(getContext(), deviceInfo, 5003);
    }

    // Dispatches by data type. Connect status triggers a refresh only when the status is
    // CONNECTED. Capability and device info are stored in the presenter before the view reacts, so
    // the handlers that read them back see the new values.
    private void registerDataCallback() {
        dataCallback = new IGetDataCallback.Stub() {
            @Override
            public void onDataFetched(ParcelableDevice parcelableDevice, ParcelableData data) throws RemoteException {
                if (data.getDeviceDataType() == DeviceDataType.DEVICE_DATA_TYPE_CONNECT_STATUS) {
                    if (data.getData() != null
                            && ((DeviceConnectStatus) data.getData()).getConnectStatus() == ConnectStatus.CONNECTED) {
                        refreshDeviceState();
                    }
                } else if (data.getDeviceDataType() == DeviceDataType.DEVICE_DATA_TYPE_CAPABILITY) {
                    DeviceCapability capability = (DeviceCapability) data.getData();
                    LogUtil.debug(TAG + "onDataFetched-->DeviceCapability:" + capability, LogPath.logDir);
                    mPersenter.setDeviceCapability(capability);
                    onCapabilityReported(capability);
                } else if (data.getDeviceDataType() == DeviceDataType.DEVICE_DATA_TYPE_DEVICE_INFO) {
                    DeviceInfo deviceInfo = (DeviceInfo) data.getData();
                    LogUtil.debug(TAG + "onDataFetched-->DeviceInfo:" + deviceInfo, LogPath.logDir);
                    mPersenter.setDeviceInfo(deviceInfo);
                    onDeviceInfoLoaded(deviceInfo);
                }
            }
        };
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).registerDataObserver(device, dataCallback);
    }

    // A null check is needed because onDestroy can run even when initData finished early and never
    // registered a callback.
    private void unregisterDataCallback() {
        if (dataCallback != null) {
            BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).unregisterDataObserver(device, dataCallback);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-arms the OTA check for every return to the foreground.
        otaChecked = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // Example: the user turned the switch on without a listener, so it was forced off. When
        // the user comes back with the listener enabled, the switch flips to on and that new
        // state, true, is sent. If the listener is still disabled, only a log line is written and
        // the switch stays off.
        if (isPendingCheckNotificationEnabled) {
            isPendingCheckNotificationEnabled = false;
            if (!isNotificationListenerEnabled()) {
                LogUtil.saveVerbose("来电提醒 通知权限授权失败 onResume");
            } else {
                binding.linkInCallRemindLayout.setOpen(!binding.linkInCallRemindLayout.isChecked());
                mPresenter.setIncallRemind(binding.linkInCallRemindLayout.isChecked());
            }
        }
        // Bluetooth status and device settings are re-checked on every resume.
        checkConnectStatus();
        refreshDeviceState();
    }

    public void refreshDeviceState() {
        // The settings check runs on the computation scheduler instead of the main thread.
        ThreadUtil.runOnComputation(this::requestDeviceInfo);
    }

    private void requestDeviceInfo() {
        mPersenter.checkSyncDeviceSettings();
    }

    private void dismissLoadingAsync() {
        ThreadUtil.execute(this::dismissLoading);
    }

    private void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onDisconnected() {
        // The new-device prompt is built on the UI thread, because it creates and shows a dialog.
        runOnUiThread(this::checkNewDeviceAsync);
    }

    private void checkNewDeviceAsync() {
        showNewDeviceDialog(this::onNewDeviceDecision);
    }

    // A checked sync box shows loading and syncs settings from the old primary to the new device,
    // and onDeviceConnectionChanged later switches the primary. An unchecked box switches the
    // primary at once without syncing. Either way the choice is logged first.
    private void onNewDeviceDecision(Pair<BleDevice, Boolean> pair) {
        boolean isAllow = pair.second;
        logSyncOption(isAllow);
        if (isAllow) {

        		/* 显示syncing进度框,尝试同步设备 */
            LogUtil.debug("startCheckNewDevices user accept sync device settings, loading & start syncSettings", LogPath.syncDir);
            showLoadingDialog();
            mPersenter.syncDeviceSettings(pair.first, mPresenter.getDevice());
        } else {
            selectDevice(pair.first);
        }
    }

    private void showNewDeviceDialog(Consumer<Pair<BleDevice, Boolean>> 点击确定回调) {
        // Any failure to read the primary watch aborts without a dialog.
        BleDevice lastPriDevices = null;
        try {
            lastPriDevices = BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).getPrimaryBleDevice(DeviceType.WATCH);
            LogUtil.debug("showNewDeviceDialog device = " + lastPriDevices, LogPath.syncDir);
        } catch (Exception e) {
            LogUtil.debug("refreshNewDevice Exception:" + e.getMessage(), LogPath.logDir);
            return;
        }
        if (lastPriDevices == null) {
            LogUtil.debug("refreshNewDevice device is empty！", LogPath.logDir);
            return;
        }
        LogUtil.debug("refreshNewDevice lastPriDevices : " + lastPriDevices, LogPath.logDir);
        BleDevice newBindDevice = Util.getNewBindDevice();
        // No prompt is shown when there is no newly bound device, when it is the current primary,
        // or when the primary is virtual. The presenter then records that the dialog was not
        // shown.
        if (newBindDevice == null || newBindDevice.getMac().equals(lastPriDevices.getMac()) || lastPriDevices.isVirtual()) {
            mPersenter.saveShowNewDeviceDialog(false);
            return;
        }
        if (mNewDeviceDialog == null) {
            mNewDeviceDialog = new CommonDialog(this, CommonDialog.TYPE.TITLE_TEXT);
        }
        mNewDeviceDialog.setTitle("");
        // The new device is named by its show name, falling back to its plain name when the show
        // name is empty.
        mNewDeviceDialog.setMessage(getString(com.lanmenix.iot.common.R.string.link_health_find_new_device_context, lastPriDevices.getShowName(), TextUtils.isEmpty(newBindDevice.getShowName()) ? newBindDevice.getName() : newBindDevice.getShowName()));
        mNewDeviceDialog.setTitle(getString(com.lanmenix.iot.common.R.string.link_health_setting_new_device_title));
        mNewDeviceDialog.setCheckBoxTitle(getString(com.lanmenix.iot.common.R.string.link_health_setting_sync_ask_content, newBindDevice.getShowName()));
        // The sync box starts checked, so simply pressing OK means the settings will be synced.
        mNewDeviceDialog.setCheckBoxChecked(true);
        mNewDeviceDialog.setMessageGravity(Gravity.START);

        // Copied into an effectively final local so the yes-button lambda can capture it.
        BleDevice finalLastPriDevices = lastPriDevices;
        mNewDeviceDialog.setNoButton(getString(com.lanmenix.iot.common.R.string.realme_common_cancel), this::cancelNewDevice);
        mNewDeviceDialog.setYesButton(getString(com.lanmenix.iot.common.R.string.realme_common_sure), () -> confirmNewDevice(点击确定回调, finalLastPriDevices));
        mNewDeviceDialog.setOnCancelListener(this::onNewDeviceDialogCancel);
        // If the dialog is already visible its contents are updated in place, and it is not shown
        // or recorded a second time.
        if (!mNewDeviceDialog.isShowing()) {
            mPersenter.saveShowNewDeviceDialog(true);
            mNewDeviceDialog.show();
        }
    }

    // Cancel clears the pending new-bind device, so the prompt will not appear again for it.
    private void cancelNewDevice() {
        mNewDeviceDialog.dismiss();
        Util.clearNewBindDevice();
    }

    // The dialog is dismissed before the checkbox is read. The checked state is taken from the
    // same dialog object, and the caller gets the old primary with that choice.
    private void confirmNewDevice(Consumer<Pair<BleDevice, Boolean>> 点击确定回调, BleDevice finalLastPriDevices) {
        mNewDeviceDialog.dismiss();
        Util.clearNewBindDevice();
        if (点击确定回调 != null) {
            点击确定回调.accept(new Pair<>(finalLastPriDevices, mNewDeviceDialog.isCheckBoxChecked()));
        }
    }

    // Back or outside-touch cancellation records the dialog as not shown and also clears the
    // pending device.
    private void onNewDeviceDialogCancel(DialogInterface dialog) {
        mPersenter.saveShowNewDeviceDialog(false);
        Util.clearNewBindDevice();
    }

    // Sends the checkbox choice as Y or N in a health statistics event.
    private void logSyncOption(boolean isAllow) {
        Bundle b = new Bundle();
        b.putString("whether_check_sync_data_option_box", isAllow ? "Y" : "N");
        StatisticsHelper.Companion.getInstance().onEvent("health", "wearable_device_sync_setting", b);
    }


    // 设置同步完成后切换主设备
    @Override
    public void onDeviceConnectionChanged(BleDevice device, boolean isSettingsSynced) {
        // Loading is dismissed through ThreadUtil. A failed settings sync only shows a toast, and
        // the primary device is still switched.
        LogUtil.debug("onSyncSettingsCompleted()", LogPath.logDir);
        dismissLoadingAsync();
        if (!isSettingsSynced) {
            showToast(com.lanmenix.iot.common.R.string.link_health_setting_sync_fail);
        }

        selectDevice(device);
    }

    private void selectDevice(BleDevice device) {
        // The presenter opens the home screen, and 定位 is passed as the callback that makes this
        // device the primary WATCH device.
        mPresenter.openHomeScreen(getContext(), device, BandDeviceManagerActivity::定位);
    }

    private static void 定位(BleDevice device) {
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).setPrimaryDevice2(DeviceType.WATCH, device);
    }


    @Override
    protected void onPause() {

        super.onPause();
        // Cleared so handleDeviceStatusChange ignores connection events while the screen is in the
        // background.
        isResumed = false;
    }

    // Instance prefix for log lines.
    private String TAG = "BandDeviceManagerActivity--->";

    /**
     * 更新升级布局
     */
    private void refreshUpgradeLayout(DeviceInfo deviceInfo, DfuFirmwareBeanRes dfuFirmwareRes) {
        // Example: the firmware result is a newer version than the device's and the device is
        // connected, so the red point shows and the new version is displayed. Otherwise the
        // device's own version is shown. A null device version on an idoWatchPrimary device is
        // compared as "1". The final text is parseVersionCode's result with ".0" appended, or
        // empty when it returns null.
        LogUtil.debugCallerAndSave(TAG + "refreshUpgradeLayout-->DeviceInfo:" + deviceInfo +
                "\nDfuFirmwareBeanRes" + dfuFirmwareRes, LogPath.dfuDir);
        String firmwareVersion = "";
        int arrowVisibility = 0;
        // A firmware result is used only while connected. Without one, the version comes from
        // deviceInfo and may stay empty.
        if (dfuFirmwareRes != null && mPersenter.isDeviceConnected3()) {
            String deviceVersion = deviceInfo.getFirmwareVersion();
            if (deviceVersion == null && WearGlobal.idoWatchPrimary.equals(deviceInfo.getDeviceName())) {
                deviceVersion = "1";
            }
            boolean isLatestVersion = OtaHelper.isNewerVersion(dfuFirmwareRes.getVersion(), deviceVersion);
            if (mPersenter.isDeviceConnected3() && isLatestVersion) {
                mIsShowUpdateRed = true;
                firmwareVersion = dfuFirmwareRes.getVersion();
            } else {
                mIsShowUpdateRed = false;
                firmwareVersion = deviceVersion;
            }
        } else {
            mIsShowUpdateRed = false;
            if (deviceInfo != null) {
                firmwareVersion = deviceInfo.getFirmwareVersion();
            }
        }
        binding.linkDeviceUpdateLayout.setRedPointVisible(mIsShowUpdateRed);
        // The enter arrow appears only when an update is offered. Otherwise 0 is passed as the
        // drawable.
        binding.linkDeviceUpdateLayout.setArrowDrawable(mIsShowUpdateRed ? R.mipmap.lx_sp_iv_device_enter : arrowVisibility);
        String version = OtaHelper.parseVersionCode(firmwareVersion);
        binding.linkDeviceUpdateLayout.setValueText(version != null ? version + ".0" : "");

    }

    private void refreshBtConnectStatus(boolean connected) {
        // The status arrives on a background or proxy thread, so view changes are moved to the UI
        // thread.
        runOnUiThread(() -> updateBluetoothTip(connected));
    }

    private void updateBluetoothTip(boolean connected) {
        // When connected, the health tip is hidden and the prompt is shown unless it was closed
        // earlier, and the More row is enabled. When disconnected, the prompt is hidden and More
        // is disabled.
        if (connected) {
            if (isShowBtMessage) {
                binding.icTabTitle.setVisibility(View.GONE);
                if (!(boolean) SPUtils.get(this, "KEY_CLOSE_BLUETOOTH_MESSAGE", false)) {
                    binding.promptView.setVisibility(View.VISIBLE);
                }
            }
            binding.itemMore.setEnabled(true);
        } else {
            binding.promptView.setVisibility(View.GONE);
            binding.itemMore.setEnabled(false);
        }
    }

    private void checkConnectStatus() {
        // Only real devices with a known watch Bluetooth name are queried. For any other device
        // the prompt and More row keep their current state.
        if (!device.isVirtual() && IotVendorManager.isKnownWatchName(device.bluetoothName)) {
            ThreadUtil.runOnComputation(this::queryBtConnectStatus);
        } else {
            LogUtil.debug("isNot owen or torres return", LogPath.syncDir);
            return;
        }
    }

    private void queryBtConnectStatus() {
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).requestBtConnectStatus(device, new IResultCallback.IResultData<Integer, Object>() {
            @Override
            public void onError(Object errorMsg) {
                refreshBtConnectStatus(false);
            }

            @Override
            public void onResult(Integer btConStatus) {
                LogUtil.debug("btConStatus: " + btConStatus, LogPath.bugDir);
                boolean connected = false;
                // Only a status of exactly 1 counts as connected. Null, any other value, or
                // onError all count as disconnected.
                if (btConStatus != null && 1 == btConStatus) {
                    connected = true;
                }
                refreshBtConnectStatus(connected);
            }
        });
    }


    @Override
    public void onDeviceUnbound() {

        // Closes the loading dialog, shows a toast and closes this screen.
        dismissLoadingDialog();
        showToast(getResources().getString(R.string.restart_success));
        finish();
    }

    @Override
    public void onError(AGException e) {
        // Closes the loading dialog and shows a failure toast.
        dismissLoadingDialog();
        showToast(getResources().getString(R.string.restart_fail));
    }

    @Override
    public void onScanStarted() {

        // Unbinding succeeded here. The confirmation dialog is closed 500 ms later, and the user
        // is sent home through an implicit action limited to this app's package, because
        // setPackage restricts resolution to this app.
        dismissLoadingDialog();
        ThreadUtil.runOnMainThreadDelayed(this::dismissUnbindDialog, 500);
        showToast(R.string.device_unbind_suc);
        Intent intent = new Intent("com.lanmenix.iot.ACTION_APP_HOME");
        intent.setPackage(getPackageName());
        startActivity(intent);
        finish();
    }

    private void dismissUnbindDialog() {
        if (unbindDialog == null) {
            return;
        }
        if (unbindDialog.isShowing()) {
            unbindDialog.dismiss();
        }
    }

    @Override
    public void onScanStopped() {
        // Unbinding failed here. The loading dialog closes, the unbind dialog is closed 500 ms
        // later, and the user stays on this screen.
        dismissLoadingDialog();
        ThreadUtil.runOnMainThreadDelayed(this::dismissUnbindDialogDelayed, 500);
        showToast(R.string.device_unbind_failed);
    }

    private void dismissUnbindDialogDelayed() {
        if (unbindDialog == null) {
            return;
        }
        if (unbindDialog.isShowing()) {
            unbindDialog.dismiss();
        }
    }

    @Override
    public void onSyncFinished(boolean result, AGException ex) {

        // If the in-call write failed, the switch is flipped back, so the UI again shows the state
        // the device still has.
        dismissLoadingDialog();
        showToast(result ? R.string.syn_success : R.string.syn_failed);
        if (!result) {
            binding.linkInCallRemindLayout.setOpen(!binding.linkInCallRemindLayout.isChecked());
        }
    }

    @Override
    public void onBindFinished(boolean result, AGException ex) {

        // Shows the same sync success or failure toast as onSyncFinished, without touching the
        // switch.
        dismissLoadingDialog();
        showToast(result ? R.string.syn_success : R.string.syn_failed);
    }

    @Override
    public void onClick(View v) {
        // Every row shares three gates in order: virtual devices get a toast, disconnected devices
        // stop at the presenter check, and a device that is syncing data gets a warning. Only
        // after all three does onSettingItemClick run.
        if(device.isVirtual()){
            ToastUtil.showInContext(this, getResStr(com.lanmenix.iot.common.R.string.realme_virtual_can_not_function));
            return;
        }
        if (!mPersenter.checkDeviceConnected(true)) {
            return;
        }
        BraceLetDeviceManagerProxy.getInstance(this).getConnectStatusAsync(device, new IDeviceStatusCallback.Stub() {
            @Override
            public void onStatusChange(ParcelableDevice parcelableDevice, ParcelableData data) throws RemoteException {
                DeviceConnectStatus deviceConnectStatus = (DeviceConnectStatus) data.getData();
                if (ConnectStatus.DATA_SYNCING != deviceConnectStatus.getConnectStatus()) {
                    onSettingItemClick(v);
                } else {
                    ToastUtil.showInAppContext(getResources().getString(R.string.band_setting_warm_tip));
                }
            }

            @Override
            public void onFail(ParcelableDevice parcelableDevice, String message) throws RemoteException {

            }

            @Override
            public boolean isTargetDevice(ParcelableDevice idoDevice) throws RemoteException {
                return false;
            }
        });

    }

    private void onSettingItemClick(View v) {
        // A request code of -1 starts a page without expecting a result. onActivityResult acts
        // only on codes 18 and 37, so the results for 17, 38 and 100 are ignored.
        int id = v.getId();
        Intent intent = new Intent();
        if (id == R.id.link_cloudDial) {
            // With no capability yet, the tap only requests it and opens nothing, so the user has
            // to tap again once it arrives. The new_photo_Dial capability chooses between the dial
            // center, which also gets the firmware result, and the plain dial settings.
            if (mPresenter.getDeviceCapability2() != null) {
                if(mPresenter.getDeviceCapability2().new_photo_Dial) {
                    Intent intent1 = new Intent();
                    intent1.putExtra(OtaHelper.extraBean, dfuFirmwareBean);
                    startPageWithIntent(DialCenterActivity.class, -1, intent1);
                }else{
                    startPage(DialSetActivity.class, -1);
                }

            } else {
                mPresenter.syncDeviceCapability(device);
            }
        } else if (id == R.id.ctl_notification) {
            startPage(CoolMsgReminderActivity.class, 18);

        } else if (id == R.id.link_alarmLayout) {
            startPage(CoolAlarmListActivity.class, 17);

        } else if (id == R.id.link_EventRemindLayout) {
            startPage(EventRemindListActivity.class, 38);
        } else if (id == R.id.link_SportModeLayout) {
            startPage(CoolSportTypeActivity.class, -1);
        } else if (id == R.id.link_DeviceUpdateLayout) {
            LogUtil.debug("检测到新版本去升级---》mIsShowUpdateRed:" + mIsShowUpdateRed + "    DeviceInfo" + mPresenter.getDeviceInfo() + "\nFirmwareBeanRes:" + dfuFirmwareBean, LogPath.dfuDir);
            // Example: if the required minimum battery is 30 and the device reports 25, a
            // low-energy toast naming 30 appears instead of OTA. With no device info, the
            // newest-version toast is shown even though the red point was on.
            if (mIsShowUpdateRed) {
                if (mPresenter.getDeviceInfo() != null) {
                    int otaLowBattery = DeviceHelper.getOtaRequiredMinBattery(dfuFirmwareBean, mPresenter.getDeviceCapability2());
                    LogUtil.debug("OTA minBattery:" + otaLowBattery, LogPath.dfuDir);
                    if (mPresenter.getDeviceInfo().getBattery() >= otaLowBattery) {
                        OtaHelper.launchOtaActivity(otaUpgradeLauncher, device, dfuFirmwareBean);
                    } else {
                        showToast(getString(R.string.band_low_energy, otaLowBattery));
                    }

                } else {
                    showToast(R.string.band_already_newest_version);
                }
            } else {
                // With no update pending, device info is re-synced in case a newer check result
                // arrives.
                mPresenter.syncDeviceInfo(device);
                showToast(R.string.band_already_newest_version);
            }
        } else if (id == R.id.link_UseGuideLayout) {
            UserHelper.startUserGuide(this, device, getString(R.string.watch_use_guide));
        } else if (id == R.id.legal_info) {
            RouterUtils.openLegalInfo(device);
        } else if (id == R.id.more_fun_test) {
            startPage(CoolMoreFunActivity.class, -1);
        } else if (id == R.id.link_HeartrateZoneSetLayout) {
            startPage(CoolHeartIntervalActivity.class, -1);
        } else if (id == R.id.link_RebootLayout) {
            showRebootDialog();
        } else if (id == R.id.link_health_reminder) {
            startPage(HealthReminderActivity.class, -1);

        } else if (id == R.id.link_application_center) {
            // The app center and quick cards open the same activity. Only the showType extra tells
            // them apart: 0 or 1.
            intent.putExtra("showType", 0);
            startPageWithIntent(WatchAppManagerActivity.class, -1, intent);
        } else if (id == R.id.link_quickcard) {
            intent.putExtra("showType", 1);
            startPageWithIntent(WatchAppManagerActivity.class, -1, intent);
        } else if (id == R.id.item_more) {
            // The More screen receives both the device and the current capability, which may be
            // null.
            Intent watchmore = new Intent(this, MoreActivity.class);
            watchmore.putExtra("KEY_DEVICE", device);
            watchmore.putExtra("deviceCapability", mPersenter.getDeviceCapability2());
            startActivity(watchmore);
        } else if (id == R.id.link_wallet_screen) {
            openWallet();
        } else if (id == R.id.link_esim_screen) {
            ARouter.getInstance().build("/bracelet/ESIM_HOME").withSerializable("KEY_DEVICE", device).navigation();
        }else if(id == R.id.quickmessage){
            startPage(QuickMessageActivity.class, 100);
        }else if(id == R.id.link_sms_settings){
            startPage(SmsRemindActivity.class, -1);
        }

    }

    private void openWallet() {
        LogUtil.debug("click wallet screen -------------", LogPath.nfcDir);
        // The wallet opens only when the account check reports the account as compatible.
        // Otherwise nothing happens.
        AccountCompatCheckerHelper.checkAccountCompat(this, (isCompat) -> {
            if (!isCompat) {
                return;
            }
            ARouter.getInstance().build("/bracelet/WALLET_HOME").withSerializable("KEY_DEVICE", device).navigation();
        });
    }


    private void startPageWithIntent(Class pageActivity, int requestCode, Intent intent) {
        // A caller's intent has its target class replaced. A null intent is replaced by a fresh
        // explicit one. In both cases KEY_DEVICE is added.
        if (intent != null) intent.setClass(this, pageActivity);
        if (intent == null) intent = new Intent(this, pageActivity);
        intent.putExtra("KEY_DEVICE", device);
        if (requestCode == -1) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    private void startPage(Class pageActivity, int requestCode) {
        startPageWithIntent(pageActivity, requestCode, null);
    }

    // True between resume (or initData) and pause. handleDeviceStatusChange uses it to skip events
    // while the screen is hidden.
    private boolean isResumed;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results matter. Code 18 refreshes the notification text, and code 37
        // turns on the in-call reminder both on the device and on the switch.
        if (resultCode == RESULT_OK) {
            if (requestCode == 18) {
                setOpenText(binding.tvNotificationState, mPresenter.getNoticeDomain().onOff);
            } else if (requestCode == 37) {
                mPresenter.setIncallRemind(true);
                binding.linkInCallRemindLayout.setOpen(true);
            }
        }
    }

    public void revertSwitch() {
        // Flips the switch from whatever state it currently shows. It is used after permission
        // denial, when the permissioned turn-on has already moved the switch.
        binding.linkInCallRemindLayout.setOpen(!binding.linkInCallRemindLayout.isChecked());
    }

    // Runs after phone permissions are granted. If the listener is enabled and BLE is connected,
    // the setting is sent. If not connected, the switch flips back. If the listener is disabled,
    // the settings dialog opens, the switch flips back and a later resume re-checks.
    public void handleSwitchOn() {
        if (isNotificationListenerEnabled()) {
            if (BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).isBleDeviceConnected(device)) {
                showLoadingDialog();
                mPresenter.setIncallRemind(binding.linkInCallRemindLayout.isChecked());
            } else {
                binding.linkInCallRemindLayout.setOpen(!binding.linkInCallRemindLayout.isChecked());
            }
        } else {
            LogUtil.saveVerbose("来电提醒 通知权限授权失败");
            showNotificationDialog(37);
            binding.linkInCallRemindLayout.setOpen(!binding.linkInCallRemindLayout.isChecked());
            // The pending flag is set 300 ms later rather than immediately, and the next onResume
            // re-checks the listener.
            postHandler(this::判断应该重新检查权限, 300);
        }
    }

    private void 判断应该重新检查权限() {
        // Marks that the next onResume must re-check the notification listener.
        isPendingCheckNotificationEnabled = true;
    }


    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onDeviceUnbind(DeviceUnbindEvent event) {
        // Unbinding elsewhere closes this screen unless it is already finishing.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isResumed = false;
        // Each dialog is dismissed and dropped only while it is showing.
        if (unbindDialog != null && unbindDialog.isShowing()) {
            unbindDialog.dismiss();
            unbindDialog = null;
        }
        if (mNewDeviceDialog != null && mNewDeviceDialog.isShowing()) {
            mNewDeviceDialog.dismiss();
            mNewDeviceDialog = null;
        }
        mPresenter.placeholderAction();
        EventBusHelper.unregister(this);
        //释放闹钟相关内容
        SingleAlarmList.getInstance().release();
        // Stops device data from reaching a destroyed activity.
        unregisterDataCallback();
    }

    // Volatile because onStart writes it and onDeviceInfoLoaded can read it from the data callback
    // thread.
    private volatile boolean otaChecked = true;

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.ASYNC)
    public void handleDeviceStatusChange(DeviceStatusMessage message) {
        // Runs on an EventBus background thread. Only type 108 messages carrying a BleDevice are
        // handled, only while the screen is resumed, and only when the MAC matches this device.
        if (message.getType() == 108) {
            LogUtil.debug(TAG + "BUS_TYPE_DEVICE_CONNECTED--->newDevice:" + message.getData() + "\nmDevice:" + device, LogPath.logDir);
            if (message.getData() instanceof BleDevice && isResumed) {
                BleDevice newDevice = (BleDevice) message.getData();
                if (device != null && newDevice != null && newDevice.getMac().equals(device.getMac())) {
                    // 刷新设备信息
                    mPresenter.syncDeviceInfo(device);
                    mPresenter.syncDeviceCapability(device);
                }
            }

        }
    }

    @Override
    public void handleMessage(BaseMessage msg) {
        super.handleMessage(msg);
        switch (msg.getType()) {
            // Ends the OTA check and refreshes the row from stored device info with no firmware
            // result, so no red point appears.
            case 504:
                finishOtaCheck();
                refreshUpgradeLayout(mPersenter.getDeviceInfo(), null);
                break;
            case 5003:
                dfuFirmwareBean = (DfuFirmwareBeanRes) msg.getData();
                LogUtil.debug(TAG + "dfuFirmwareBeanRes--->: " + dfuFirmwareBean
                        + "\ndevice--->" + device.getMac() + " deviceInfo:" + mPersenter.getDeviceInfo(), LogPath.dfuDir);
                // Results that are null or belong to another MAC are ignored. Because of the early
                // return, the OTA check is not finished for them.
                if (dfuFirmwareBean == null) {
                    return;
                }
                if (!TextUtils.equals(dfuFirmwareBean.getDeviceMac(), device.getMac())) {
                    return;
                }
                DeviceInfo tmpDeviceInfo = mPersenter.getDeviceInfo();
                refreshUpgradeLayout(tmpDeviceInfo, dfuFirmwareBean);
                int lowBattery = DeviceHelper.getOtaRequiredMinBattery(dfuFirmwareBean, mPresenter.getDeviceCapability2());
                // Example: if the required minimum is 30 and the battery is 25, the row still
                // shows the update, but the forced dialog is skipped and the check ends. A missing
                // device info skips this test.
                if (tmpDeviceInfo != null && tmpDeviceInfo.getBattery() < lowBattery) {
                    LogUtil.logToFile("onDeviceInfo isLowBattery , do not showUpdateDialog", LogPath.dfuDir);
                    finishOtaCheck();
                    return;
                }
                // Only a forced update opens the dialog, after its MAC is removed from
                // needForceUpdate. The dialog's result comes back through firmwareResultLauncher.
                // An optional update just ends the check, leaving the red point for the user.
                boolean isForcedUpdate = dfuFirmwareBean.getForced();
                mPresenter.setShowNewDeviceDialog(isForcedUpdate);
                if (isForcedUpdate) {
                    needForceUpdate.remove((dfuFirmwareBean.getDeviceMac()));
                    DialogUtil.showUpdateDialog(dfuFirmwareBean, this, firmwareResultLauncher, device, needForceUpdate);
                } else {
                    finishOtaCheck();
                }
                break;
            default:
                break;
        }
    }


    // Marks the OTA check done in the presenter and then re-runs the device settings check.
    private void finishOtaCheck() {
        LogUtil.debug("otaCheckCompleted()", LogPath.syncDir);
        mPersenter.markOtaChecked();
        refreshDeviceState();
    }

    @Override
    public void onCapabilityReported(DeviceCapability deviceCapability) {
        // applyCapability is queued through postHandler with no delay instead of running on the
        // calling thread.
        postHandler(() -> applyCapability(deviceCapability), 0);
    }

    private void applyCapability(DeviceCapability deviceCapability) {
        // In these expressions && binds tighter than ||. For example, the in-call toggle shows for
        // a real device that reports calling, or for a virtual device whose Bluetooth name is
        // neither idoWatchSecondary nor talbeToWatch. The heart-rate divider shows for heart-rate
        // interval or health reminder. It also shows for a distance or step goal, but only when
        // health_goal_reminder is off.
        LogUtil.debugCallerAndSave("fetch device capability: " + deviceCapability, LogPath.logDir);
        // A null capability leaves every row exactly as it was.
        if (deviceCapability == null) {
            return;
        }
        // 来电提醒
        setVisible(binding.linkInCallRemindLayout, deviceCapability.calling && !device.isVirtual() || device.isVirtual() &&
                !(WearGlobal.idoWatchSecondary.equals(device.getBluetoothName()) || WearGlobal.talbeToWatch.equals(device.getBluetoothName())));
        //消息提醒
        setVisible(binding.ctlNotification, deviceCapability.noticeMessage);
        setVisible(binding.linkAlarmLayout, deviceCapability.alarmClock && !device.isVirtual());
        setVisible(binding.linkSportModeLayout, deviceCapability.sport_mode_sort);
        setVisible(binding.moreFunTest, deviceCapability.ex_main7_menu_list && !device.isVirtual());
        setVisible(binding.lineMoreFunTest, deviceCapability.ex_main7_menu_list && !device.isVirtual());
        //心率区间
        setVisible(binding.lineReminderTargetsetHeartrate, deviceCapability.ex_table_main7_heart_rate_interval || deviceCapability.health_reminder || ((deviceCapability.ex_main3_distance_goal || deviceCapability.ex_main3_step_goal) && !deviceCapability.health_goal_reminder));
        setVisible(binding.linkUseGuideLayout, deviceCapability.user_guide);
        setVisible(binding.linkRebootLayout, deviceCapability.reboot_device && !device.isVirtual());
        setVisible(binding.linkHealthReminder, deviceCapability.health_reminder);
        setVisible(binding.linkQuickcard, deviceCapability.quick_card || device.isVirtual() &&
                (WearGlobal.idoWatchSecondary.equals(device.getBluetoothName()) || WearGlobal.talbeToWatch.equals(device.getBluetoothName())));
        setVisible(binding.linkApplicationCenter, deviceCapability.application_center || device.isVirtual() &&
                WearGlobal.idoWatchSecondary.equals(device.getBluetoothName()));
        // Shown when any of the three rows it separates is supported by capability, ignoring the
        // virtual-device cases above.
        setVisible(binding.lineSportQuickcardAppcenter,
                deviceCapability.sport_mode_sort || deviceCapability.quick_card || deviceCapability.application_center);
        setVisible(binding.linkEventRemindLayout, deviceCapability.isSupportEventRemind ||
            device.isVirtual() && (WearGlobal.idoWatchSecondary.equals(device.getBluetoothName()) || WearGlobal.talbeToWatch.equals(device.getBluetoothName())));
        setVisible(binding.lineEventRemindLayout, deviceCapability.isSupportEventRemind && !device.isVirtual());
        // The wallet row stays hidden whenever firmwareCheckEnabled is set, even if NFC cards are
        // supported.
        setVisible(binding.linkWalletScreen, !BusImpl.firmwareCheckEnabled && deviceCapability.isSupportNFCCardBag);
    }


    private void setVisible(View view, Boolean expression) {
        view.setVisibility(expression ? View.VISIBLE : View.GONE);
    }

    // Does nothing for real devices. For virtual ones, the buy button appears only when the link
    // info has any non-empty url, spuId or skuId and the shop is enabled. The title always gets
    // the virtual-device label.
    private void setupVirtualBuyButton(Context context, TitleView t, BleDevice device) {
        if(!device.isVirtual()){
            return;
        }
        CommodityDetailsLinkBean commodityDetailsLinkBean = Util.getCommodityLinkInfo(device.getName());
        boolean isValidInfo = false;
        if (commodityDetailsLinkBean != null) {
            if (!TextUtils.isEmpty(commodityDetailsLinkBean.url) || !TextUtils.isEmpty(commodityDetailsLinkBean.spuId) || !TextUtils.isEmpty(commodityDetailsLinkBean.skuId)) {
                isValidInfo = true;
            }
        }
        if (isValidInfo && Util.isShowShop()) { // 展示购买按钮
            t.setRightString(context.getString(com.lanmenix.iot.common.R.string.realme_common_go_buy));
            t.setRightTitleColor(com.lanmenix.iot.common.R.color.realme_common_blue_3399FF);
            t.setRightTvListener((v) -> onBuyClick(device, context, v));
        } else {
            t.setRightTvVisible(false);
        }
        t.setTitle(device.getName(), context.getString(com.lanmenix.iot.common.R.string.realme_virtual_device));
    }

    private void onBuyClick(BleDevice device, Context context, View v) {
        // Logs a home statistics event keyed by the device name, then opens the store for that
        // name.
        Bundle b = new Bundle();
        b.putString("device_id", device.getName());
        StatisticsHelper.Companion.getInstance().onEvent("home", "fictious_device_shopping_cart", b);
        mPersenter.openStore(context, device.getName());
    }
}
