/*
 * Shows the live view of one camera device taken from the launching intent. onCreate and
 * onNewIntent read the device, send virtual devices to another route and build a view-object
 * proxy. They then either show a per-device disclaimer dialog or set up the player, the views and
 * the fragment controller, which sizes the video area by orientation. Lifecycle callbacks restart
 * or release the player, recording, audio talk and a headset receiver, and event-bus messages
 * trigger firmware checks, closing or renaming. After setup, alert-status changes lead through
 * notification and alarm-push dialogs to a firmware check for devices that are not shared.
 */
package com.lanmenix.iot.camera.activity.main.view;

import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.aiot.common.utils.WifiDeviceFirmwareUpdateHelper;
import com.lanmenix.aiot.contract.camera.info.SmartCameraDevice;
import com.lanmenix.aiot.manager.camera.CameraManager;
import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.CameraBaseActivity;
import com.lanmenix.iot.camera.activity.call.logic.CameraAudioHelper;
import com.lanmenix.iot.camera.activity.call.logic.CameraCallHelper;
import com.lanmenix.iot.camera.activity.logic.CameraVOFactory;
import com.lanmenix.iot.camera.activity.logic.CameraVOProxy;
import com.lanmenix.iot.camera.activity.logic.MainCameraVOHelper;
import com.lanmenix.iot.camera.activity.multi.logic.MultiCameraViewFactory;
import com.lanmenix.iot.camera.activity.multi.view.MultiCameraRootLayout;
import com.lanmenix.iot.camera.activity.record.logic.CameraRecordHelper;
import com.lanmenix.iot.camera.activity.setting.present.CameraMainPresenter;
import com.lanmenix.iot.camera.activity.setting.view.ICameraMainView;
import com.lanmenix.iot.camera.global.CameraSettingManager;
import com.lanmenix.iot.camera.player.CameraViewPlayer;
import com.lanmenix.iot.camera.utils.CameraPathUtils;
import com.lanmenix.iot.camera.utils.CameraUtils;
import com.lanmenix.iot.camera.utils.SoundPoolHelper;
import com.lanmenix.iot.camera.utils.storage.CameraStorageUtils;
import com.lanmenix.iot.camera.widget.DisclaimerDialog;
import com.lanmenix.iot.camera.widget.SmartCameraView;
import com.lanmenix.iot.common.GlobalParas;
import com.lanmenix.iot.common.authorizerecord.AuthorizeManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.share.IDeviceShareManager;
import com.lanmenix.iot.common.statusbar.StatusBarHelper;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.GdprUtils;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.NotificationUtils;
import com.lanmenix.iot.common.utils.PhoneInfoUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.phonemode.PhoneModeKt;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CameraMainActivity extends CameraBaseActivity<CameraMainPresenter> implements ICameraMainView{

    private SmartCameraView cameraView;
    private RelativeLayout cameraViewRoot;
    private MultiCameraRootLayout rootLayout;
    private CameraViewPlayer player;

    private View captureThumbnailRoot;
    private ImageView captureThumbnail;

    /**
     * Proxy for the intent's device, replaced on every initDeviceData. tempVOProxy holds the proxy
     * of a device shown through showTempCamera. onDestroy releases the setting contract of each of
     * them.
     */
    private CameraVOProxy mainVOProxy;
    private CameraVOProxy tempVOProxy;
    private Device device;

    private CameraMainFragmentController fragmentController;

    private IDeviceShareManager deviceShareManager;

    /**
     * Set by message 95 and consumed by the next onResume, so the firmware check runs once when
     * the screen returns rather than while it is hidden.
     */
    private boolean pendingRefresh = false;
    /**
     * Non-null only between register and unregister; unregister nulls it, so the next register
     * builds a fresh receiver.
     */
    private BroadcastReceiver bluetoothReceiver;
    /**
     * -1 means no type was saved. It is set only from the saved state in onCreate, so later
     * fragment switches do not change it.
     */
    private int fragmentType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // False means the activity is already finishing, either redirected for a virtual device or
        // missing a camera device, so nothing else may run.
        if (!initDeviceData()) return;
        if (savedInstanceState != null)
            fragmentType = savedInstanceState.getInt("fragmentType", -1);
        // checkDisclaimer returns true when it showed the dialog; setup then waits for the
        // dialog's onAccept.
        if (!checkDisclaimer()) setupActivity();
    }

    /**
     * The event bus is registered only here, so messages reach the activity only once the cameras
     * and fragment controller exist.
     */
    private void setupActivity() {
        setFullScreen(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        changeStatusTextColor(false);
        setupCameras();

        EventBusHelper.register(this);
        mPersenter.syncDeviceName();
        prepareStorage();
    }

    /**
     * An empty URL is logged and ignored. Otherwise the thumbnail shows for 5000 ms. A captureType
     * of 1 opens an image preview and 2 plays a video; any other value keeps the previous click
     * listener.
     */
    public void showCaptureThumbnail(String captureUrl, int captureType, String mediaPath) {
        LogUtil.debug("CameraMainActivity", "showCaptureThumbnail -> " + captureUrl);
        if (TextUtils.isEmpty(captureUrl)) {
            LogUtil.debugCallerAndSave("capture thumbnail is null " + captureUrl, LogPath.logDir);
            return;
        }
        captureThumbnailRoot.setVisibility(View.VISIBLE);
        CameraStorageUtils.loadThumbnail(this, captureUrl, captureThumbnail);
        captureThumbnail.postDelayed(this::hideCaptureThumbnail, 5000);

        switch (captureType) {
            case 1:
                captureThumbnail.setOnClickListener(v -> openCapturedImage(mediaPath, v));
                break;
            case 2:
                captureThumbnail.setOnClickListener(v -> openCapturedVideo(mediaPath, v));
                break;
        }
    }

    private void hideCaptureThumbnail() {
        captureThumbnailRoot.setVisibility(View.GONE);
    }

    private void openCapturedImage(String path, View view) {
        CameraUtils.previewMedia(this, path);
    }

    private void openCapturedVideo(String path, View view) {
        CameraUtils.autoPlayMedia(this, path);
    }

    private void bindViews() {
        findViewById(R.id.activity_camera_main_root).setVisibility(View.VISIBLE);
        rootLayout = findViewById(R.id.main_camera_root_layout);
        cameraViewRoot = findViewById(R.id.main_camera_view_root);
        captureThumbnailRoot = findViewById(R.id.image_capture_thumbnail_root);
        captureThumbnail = findViewById(R.id.image_capture_thumbnail);
    }

    /**
     * The first call creates the controller. Later calls, through rebuildCameras, reuse it after
     * refreshing the main fragment and resetting its type. It then shows the restored
     * fragmentType, or fragment 0 when none was saved.
     */
    public void initFragmentController() {
        if (fragmentController == null) {
            fragmentController = new CameraMainFragmentController(this);
        } else {
            fragmentController.refreshMainFragment();
            fragmentController.resetType();
        }
        if (fragmentType > -1)
            fragmentController.showFragment(fragmentType);
        else
            fragmentController.showFragment(0);
    }

    public void selectFragment(int type) {
        fragmentController.showFragment(type);
    }

    /**
     * Reads the Device serialized under "KEY_DEVICE". A virtual device is routed to
     * "/camera/FictitiousCamera" with the device in a bundle, and this activity finishes.
     * Otherwise the presenter and share manager are bound to it, and a missing camera device also
     * finishes the activity. Returns true only when mainVOProxy has been built.
     */
    private boolean initDeviceData() {
        device = IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        if (device.isVirtual()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_DEVICE", device);
            ARouter.getInstance().build("/camera/FictitiousCamera")
                    .withBundle("bundle", bundle)
                    .navigation();
            finish();
            return false;
        }
        mPersenter.bindDevice(device);
        deviceShareManager = CameraManager.getInstance().getDeviceShareManager(device);

        SmartCameraDevice smartCameraDevice = com.lanmenix.iot.camera.utils.CameraManager.getCameraContract(device).getCameraDevice(device);
        if (smartCameraDevice == null) {
            finish();
            return false;
        }
        // The factory is cleared before the main proxy is taken from it; onDestroy clears it
        // again.
        CameraVOFactory.clearInstance();
        mainVOProxy = CameraVOFactory.getInstance().getProxy(smartCameraDevice);
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.debug("CameraMainActivity", "onNewIntent  -> ");
        // setIntent comes first so that initDeviceData's getIntent reads the new device rather
        // than the old one.
        setIntent(intent);
        if (!initDeviceData()) {
            return;
        }
        // False means the disclaimer was accepted and the screen is already set up. Only then are
        // the old player and views torn down and rebuilt for the new device. Otherwise a set-up
        // screen shows the dialog; while an earlier dialog is pending, its onAccept does the setup.
        if (!isDisclaimerAccepted()) {
            rebuildCameras();
        } else if (fragmentController != null) {
            showDisclaimerDialog();
        }
    }

    /**
     * Destroys the old player and releases the factory's views before setupCameras attaches new
     * ones. fragmentController is non-null after setupCameras, because initFragmentController
     * creates it when absent.
     */
    private void rebuildCameras() {
        if (null != player) {
            player.destroy();
        }
        MultiCameraViewFactory.release(CameraMainActivity.this);
        if (fragmentController != null) {
            fragmentController.removeDetachedFragments();
        }
        setupCameras();
        fragmentController.updateMainFragment();
    }

    /**
     * A null device is ignored. The proxy is kept in tempVOProxy so onDestroy can release its
     * setting contract.
     */
    public void showTempCamera(SmartCameraDevice device) {
        LogUtil.debug("CameraMainActivity", "showTempCamera -> " + device);
        if (device == null) return;
        tempVOProxy = CameraVOFactory.getInstance().getProxy(device);
        attachCamera(tempVOProxy);
    }

    public void showMainCamera() {
        LogUtil.debug("CameraMainActivity", "showMainCamera -> ");
        attachCamera(mainVOProxy);
    }

    /**
     * showMainCamera runs before bindViews. This works because attachCamera looks up rootLayout
     * itself, and updateLayoutParams needs cameraViewRoot, which bindViews sets.
     */
    public void setupCameras() {
        showMainCamera();
        bindViews();
        initFragmentController();
        updateLayoutParams();
    }

    private void attachCamera(CameraVOProxy vo) {
        rootLayout = findViewById(R.id.main_camera_root_layout);
        cameraViewRoot = findViewById(R.id.main_camera_view_root);
        createCameraView(vo);
    }

    private void createCameraView(CameraVOProxy vo) {
        // The player is read from rootLayout after the view is created, so player always refers to
        // the camera that was attached last, main or temporary.
        cameraView = MultiCameraViewFactory.getSmartCameraView(vo, rootLayout, this,false);
        player = rootLayout.getPlayer();
        MainCameraVOHelper.getInstance().bind(vo, player);
        setZOrderOnTop();
    }

    /**
     * 调整surface为显示在最上层
     */
    public void setZOrderOnTop() {
        LogUtil.debug("CameraMainActivity", "activity -> setZOrderOnTop -> ");
        if (cameraView != null)
            cameraView.bringSurfaceToTop();
    }


    /**
     * Landscape fills the parent with no margins and a black navigation bar. Portrait uses the
     * sw_dp_203 height, a top margin of sw_dp_84 and a white navigation bar. The cast requires
     * cameraViewRoot's parent to use FrameLayout params.
     */
    private void updateLayoutParams() {
        if (cameraViewRoot == null)
            cameraViewRoot = findViewById(R.id.main_camera_view_root);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cameraViewRoot.getLayoutParams();
        if (CameraUtils.isLandscape(this)) {
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.setMargins(0, 0, 0, 0);
            setNavigationBar(com.lanmenix.iot.common.R.color.black);
        } else {
            params.height = (int) getResources().getDimension(com.lanmenix.iot.common.R.dimen.sw_dp_203);
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.setMargins(0, (int) getResources().getDimension(com.lanmenix.iot.common.R.dimen.sw_dp_84), 0, 0);
            setNavigationBar(com.lanmenix.iot.common.R.color.white);
        }
        cameraViewRoot.setLayoutParams(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback restarts unless the restored fragment type was 501. fragmentType holds the
        // saved value or -1, not the controller's current type.
        if (player != null && fragmentType != 501)
            player.restartPlay();
        if (pendingRefresh) {
            pendingRefresh = false;
            // Firmware is checked only for devices that are not shared with this account, the same
            // rule as message 96 and refreshDeviceState.
            if (deviceShareManager != null && !deviceShareManager.isShared(device))
                mPersenter.checkFirmwareUpdate();
        }
        // Tablets register the headset receiver in onResume and release resources in onPause.
        // Phones register it in onStart. Both release resources in onStop.
        if(PhoneInfoUtil.isTablet(this)) {
            registerBluetoothReceiver();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(PhoneInfoUtil.isTablet(this)) {
            stopCameraResources();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        stopCameraResources();
    }

    /**
     * 释放资源
     */
    private void stopCameraResources() {
        // Can run twice on tablets, in onPause and then onStop. Unregistering is guarded by the
        // null check, so the second call skips it.
        CameraRecordHelper.getInstance(this).stopRecord();
        unregisterBluetoothReceiver();
        if (player != null) {
            player.releaseCamera();
        }
        CameraCallHelper.getInstance().stopAudioTalk();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.debug("CameraMainActivity", "onConfigurationChanged ->");
        // Rotation is handled in place: full screen follows landscape, tablets reapply the dialog
        // window, and the video area is resized.
        setFullScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        if(PhoneInfoUtil.isTablet(this)) {
            PhoneModeKt.applyDialogWindow(this);
        }
        updateLayoutParams();
    }

    /**
     * Landscape sets FLAG_FULLSCREEN. Portrait clears it and colors the status bar black.
     */
    private void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            StatusBarHelper.Companion.setStatusBarColor2(this, com.lanmenix.iot.common.R.color.black);
        }
    }

    @Override
    public void onBackPressed() {
        LogUtil.debug("CameraMainActivity", "Main Activity onBackPressed -> ");
        // The fragment controller gets the back press first. Only when it does not consume it does
        // the activity close.
        if (fragmentController.handleBack()) return;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Destroys the player and the shared helpers, releases the setting contracts of both
        // proxies, unregisters from the event bus and clears the view and view-object factories.
        super.onDestroy();
        if (player != null) {
            player.destroy();
        }
        CameraAudioHelper.release();
        CameraRecordHelper.resetInstance();
        CameraCallHelper.release();
        if (mainVOProxy != null)
            CameraSettingManager.releaseCameraSettingContract(mainVOProxy.getDevice());
        if (tempVOProxy != null)
            CameraSettingManager.releaseCameraSettingContract(tempVOProxy.getDevice());
        SoundPoolHelper.getInstance(this).release();
        EventBusHelper.unregister(this);
        MultiCameraViewFactory.release(this);
        CameraVOFactory.clearInstance();
        if (mainVOProxy != null)
            MainCameraVOHelper.release(mainVOProxy);
    }

    @Override
    public void initData() {

    }

    @Override
    public void handleMessage(BaseMessage msg) {
        super.handleMessage(msg);
        // 96 checks firmware for unshared devices, 118 closes the screen, 95 defers the check to
        // the next onResume, and 119 copies a new show name onto the main proxy's device.
        switch (msg.getType()) {
            case 96:
                if (!deviceShareManager.isShared(device)) {
                    mPersenter.checkFirmwareUpdate();
                }
                break;
            case 118:
                finish();
                break;
            case 95:
                pendingRefresh = true;
                break;
            case 119://名字更新
                Device updateDev = (Device) msg.getData();
                mainVOProxy.getDevice().setShowName(updateDev.getShowName());
                break;
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_camera_main;
    }

    /**
     * Returns true while the dialog still has to be shown. The per-MAC flag defaults to true, and
     * only onAccept writes false.
     */
    private boolean isDisclaimerAccepted() {
        String key = GdprUtils.buildDeviceInfoKey(device.getMac());
        return SPUtils.get(key, true);
    }

    /**
     * When the dialog is pending, it shows the dialog and returns true. Otherwise it subscribes to
     * alert status and returns false, so onCreate runs setup.
     */
    private boolean checkDisclaimer() {
        boolean deviceInfoAccepted = isDisclaimerAccepted();
        if (deviceInfoAccepted) {
            showDisclaimerDialog();
        } else {
            subscribeCameraSettings();
        }
        return deviceInfoAccepted;
    }

    private void showDisclaimerDialog() {
        DisclaimerDialog dialog = new DisclaimerDialog(this, device.getName());
        dialog.addOnDisclaimerClickListener(new DisclaimerDialog.OnDisclaimerClickListener() {
            @Override
            public void onProtectionClick() {
                // Opens the in-package "WebViewActivity" action with INTENT_DATA_KEY 2.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("INTENT_DATA_KEY", 2);
                intent.setAction("WebViewActivity");
                intent.setPackage(getPackageName());
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onDisclaimerClick() {
                CameraUtils.jumpToDisclaimer(CameraMainActivity.this);
            }

            @Override
            public void onDecline() {
                // A refusal is recorded before finishing, and the flag stays true, so the dialog
                // appears again on the next launch.
                recordAuthorization(false);
                finish();
            }

            @Override
            public void onAccept() {

                // Writing false first keeps the dialog from showing again, including on
                // onNewIntent. Setup then runs as onCreate would have run it, or the cameras are
                // rebuilt when the screen was already set up.
                String key = GdprUtils.buildDeviceInfoKey(device.getMac());
                SPUtils.put(key, false);
                recordAuthorization(true);
                if (fragmentController != null) {
                    rebuildCameras();
                } else {
                    setupActivity();
                }
                subscribeCameraSettings();
            }
        });
        dialog.show();
    }

    private void recordAuthorization(boolean isAccept) {
        // isAccept maps to "1" for an accepted dialog and "2" for a declined one.
        AuthorizeManager.addRecord("2",  isAccept ? "1" : "2", device.getName(), device.getMac());
    }

    private void subscribeCameraSettings() {
        // Watches the main device's alert status. AutoDispose ties the subscription to the
        // lifecycle owner, and errors are only printed.
        CameraSettingManager.getCameraSettingContract(mainVOProxy.getDevice())
                .observeAlertStatus()
                .as(AutoDisposeUtils.autoDispose(getLifecycleOwner()))
                .subscribe(
                        pushEnabled -> handlePushSetting(pushEnabled),
                        e -> logError(e)
                );
    }

    private void handlePushSetting(Boolean aBoolean) throws Exception {
        // With push on, system notifications off and no stored "don't remind" flag, it asks for
        // notification permission. In every other case it goes straight to the alarm-push check.
        if (aBoolean && !NotificationUtils.areNotificationsEnabled(this)
                && !(boolean) SPUtils.get(this, "DONT_REMIND_CAMERA_ENABLE_NOTIFICATION_FOR_ALARM", false)) {
            requestNotificationPermission();
        } else {
            checkAlarmPushPermission();
        }
    }

    private static void logError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    private void requestNotificationPermission() {
        // Skipped once the activity is destroyed, because a dialog cannot be shown on it.
        if (isDestroyed()) return;
        NotificationUtils.showPermissionDialog(this, R.string.realme_camera_warning_push, this::onNotificationPermissionResult);
    }

    private void onNotificationPermissionResult(Boolean granted) {
        // A grant stores the "don't remind" flag so the request is not repeated. Either result
        // continues to the alarm-push check.
        if (granted) {
            SPUtils.put(this, "DONT_REMIND_CAMERA_ENABLE_NOTIFICATION_FOR_ALARM", true);
        }
        checkAlarmPushPermission();
    }

    @Override
    public void updateFirmware(DfuFirmwareBeanRes dfuFirmwareBean, boolean forceUpdate) {
        // Acts only when forceUpdate is true. Forced firmware always shows the dialog. Other
        // firmware shows it only when sharedTrackingData has no entry for this MAC.
        String type = GlobalParas.sharedTrackingData.get(device.getMac());
        if (forceUpdate) {
            if (dfuFirmwareBean.getForced()) {
                WifiDeviceFirmwareUpdateHelper.showFirmwareUpdateDialog(this, device, dfuFirmwareBean);
            } else {
                if (StringUtil.isEmpty(type)) {
                    WifiDeviceFirmwareUpdateHelper.showFirmwareUpdateDialog(this, device, dfuFirmwareBean);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current fragment type so onCreate can restore it into fragmentType after
        // recreation.
        if(fragmentController != null)
            outState.putInt("fragmentType", fragmentController.currentType);
    }

    private void prepareStorage() {
        // Runs once on an IO scheduler to import legacy videos and then clear the camera cache,
        // off the main thread. Errors are only printed.
        Observable.just(0)
                .subscribeOn(Schedulers.io())
                .as(AutoDisposeUtils.autoDispose(getLifecycleOwner()))
                .subscribe(
                        this::initStorage,
                        e -> logError(e)
                );
    }

    private void initStorage(Integer integer) throws Exception {
        CameraStorageUtils.importLegacyVideos(this, CameraPathUtils.getCacheRecordPath());
        CameraStorageUtils.clearCameraCache();
    }

    private void checkAlarmPushPermission() {
        // The per-MAC status is 0 when unset, 1 when allowed and -1 when denied. Only 0 shows the
        // dialog; a stored answer goes straight to the firmware check.
        int permissionType = MultiProcessSharedPreferences.getInstance(this, null)
                .getInt("alarmPushAuthorizedStatus" + device.getMac(), 0);

        if (permissionType != 0) {
            refreshDeviceState();
            return;
        }
        new CommonDialog.Builder(this)
                .setMessage(R.string.realme_camera_alarm_push_permission_tip_new)
                .setNegativeButton(R.string.realme_camera_alarm_push_permission_deny, (dialog, which) -> onAlarmPushDenied(dialog, which))
                .setPositiveButton(R.string.realme_camera_alarm_push_permission_agree, (dialog, which) -> onAlarmPushAllowed(dialog, which))
                .create()
                .show();
    }

    private void onAlarmPushDenied(DialogInterface dialog, int which) {
        // Sends motion alert off, checks firmware and stores -1, so the dialog is not asked again.
        CameraSettingManager.getCameraSettingContract(device)
                .queryMotionAlert(false)
                .as(AutoDisposeUtils.autoDispose(getLifecycleOwner()))
                .subscribe(result -> { }, e -> logError(e));
        refreshDeviceState();
        MultiProcessSharedPreferences.getInstance(this, null)
                .put("alarmPushAuthorizedStatus" + device.getMac(), -1);
        dialog.dismiss();
    }

    private void onAlarmPushAllowed(DialogInterface dialog, int which) {
        // Sends motion alert on, checks firmware and stores 1.
        CameraSettingManager.getCameraSettingContract(device)
                .queryMotionAlert(true)
                .as(AutoDisposeUtils.autoDispose(getLifecycleOwner()))
                .subscribe(result -> { }, e -> logError(e));
        refreshDeviceState();
        MultiProcessSharedPreferences.getInstance(this, null)
                .put("alarmPushAuthorizedStatus" + device.getMac(), 1);
        dialog.dismiss();
    }

    private void refreshDeviceState() {
        // Shared devices skip the firmware check.
        if (!deviceShareManager.isShared(device)) {
            mPersenter.checkFirmwareUpdate();
        }
    }

    private void registerBluetoothReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);

        // An existing receiver object is reused. Each registration still builds a new filter for
        // headset connection changes.
        if(bluetoothReceiver == null) {
            bluetoothReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    LogUtil.saveVerbose("bluetoothHeadset connnect state change");
                    // Reacts only while the player's proxy is not enabled. After a 1-second timer
                    // it calls changeMute with false on the current player.
                    if(TextUtils.equals(action,BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                            && player != null
                            && !player.getVoProxy().isEnabled()){
                        Observable.timer(1, TimeUnit.SECONDS)
                                .as(AutoDisposeUtils.autoDispose(getLifecycleOwner()))
                                .subscribe(this::onHeadsetDelay);
                    }
                }

                private void onHeadsetDelay(Long aLong) throws Exception {
                    CameraAudioHelper.getInstance().changeMute(player, false);
                }
            };
        }
        AppUtil.registerReceiverCompat(this, bluetoothReceiver, intentFilter, true);
    }

    private void unregisterBluetoothReceiver() {
        if(bluetoothReceiver != null) {
            // Nulling the field after unregistering keeps a second stopCameraResources call from
            // unregistering again.
            unregisterReceiver(bluetoothReceiver);
            bluetoothReceiver = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(!PhoneInfoUtil.isTablet(this)) {
            registerBluetoothReceiver();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 restarts playback when a player exists.
        if (requestCode == 11 &&
                player != null)
            player.restartPlay();
    }

    public void setMainFragment(CameraMainFragment fragment) {
        LogUtil.saveVerbose("resetMainFragment controller "+fragmentController);
        fragmentController.setMainFragment(fragment);
    }

    public int getFragmentType() {
        // Returns 0 before the controller exists.
        if(fragmentController == null) return 0;
        return fragmentController.currentType;
    }

}
