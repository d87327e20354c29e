/*
 * Screen that searches for unconfigured devices matching the device passed in the intent, and
 * shows one of three states: a scanning animation with a 60-second countdown, a list of found
 * devices, or a page of failure tips. Each onResume runs checkScanConditions: for supported types
 * it checks Bluetooth, location permission and GPS before requestDeviceSearch, otherwise it
 * searches at once. The presenter answers through the view callbacks: onDevicesFound and
 * onDeviceFound fill the devices list the adapter renders, and tapping an item either opens BLE
 * binding or asks the presenter to configure it, with the result arriving in onHotspotResult or
 * onDeviceSelected. The scanning and scanFailed flags decide which state is shown and whether the
 * countdown starts; once scanFailed is set, requestDeviceSearch does nothing for the rest of this
 * activity's life.
 */
package com.lanmenix.aiot.activity.wifi.search;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.lanmenix.aiot.Constants;
import com.lanmenix.aiot.R;
import com.lanmenix.aiot.activity.wifi.BindBaseActivity;
import com.lanmenix.aiot.activity.wifi.config.DeviceBindHelpActivity;
import com.lanmenix.aiot.activity.wifi.config.DeviceWifiConfigActivity;
import com.lanmenix.aiot.activity.wifi.config.blebind.BleDeviceBindActivity;
import com.lanmenix.aiot.activity.wifi.remind.WifiRemindReplaceActivity;
import com.lanmenix.aiot.contract.common.AIotConfigDevice;
import com.lanmenix.aiot.utils.AIotConfigHelper;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.ble.BleHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.domain.AccessPoint;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.IntentData;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.ImagePic;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.PermissionHelper;
import com.lanmenix.link.widgets.FreezView;
import com.lanmenix.link.widgets.TextNumberLayout;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewAdapter;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewHolder;
import com.lanmenix.iot.common.wifi.WifiAdmin;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchWifiDeviceActivity extends BindBaseActivity<SearchWifiDevicePresenter> implements ISearchWifiDeviceView {

    FreezView freezeView;
    ShapeableImageView bindImage;
    View animLayout;
    View scanLayout;
    RecyclerView deviceList;
    View connectFailLayout;
    TextView backButton;
    TextView helpButton;
    ImageView scanImage;
    TextView countDownText;
    /**
     * Read from the launching intent; initData finishes the activity when it is null, and other
     * methods use it without a null check.
     */
    @IntentData(key = "INTENT_DATA_KEY")
    Device device;
    private TextNumberLayout tipLayout1;
    private TextNumberLayout tipLayout2;
    private TextNumberLayout tipLayout3;
    private TextNumberLayout tipLayout4;
    private TextNumberLayout tipLayout5;

    /**
     * Subscription of the running countdown, or null when none runs; cancelCountdown disposes and
     * clears it so at most one countdown is active.
     */
    private Disposable countDownDisposable;
    private CommonRecyclerViewAdapter<AIotConfigDevice> deviceAdapter;

    /**
     * Length of the scan timeout: the ticks 1..60 are shown as 59s down to 0s, and the tick
     * showing 0s ends the scan as failed.
     */
    private final int countDownSeconds = 60;

    /**
     * Set only by showScanFailed and never cleared here, so after a failure requestDeviceSearch
     * stops searching and onDevicesFound(false) no longer returns to the scanning state.
     */
    private boolean scanFailed = false;
    private CommonDialog bleOpenDialog;
    private CommonDialog gpsDialog;
    /**
     * True while the scanning layout is up; showScanning returns early when it is set, and
     * requestDeviceSearch and onDevicesFound read it to decide whether to start the countdown.
     */
    private boolean scanning = false;

    /**
     * The same list object backs the adapter: onDevicesFound replaces its contents, onDeviceFound
     * appends to it and restartScan clears it, each followed by notifyDataSetChanged.
     */
    private List<AIotConfigDevice> devices = new ArrayList<>();

    /**
     * Stays 0 unless initData gets a value from the presenter for a supported type; onResume waits
     * for Wi-Fi only when it is 0, and showScanFailed uses it to pick the Bluetooth tips.
     */
    private int configType = 0;
    /**
     * Makes onBleOpen ask for location permission at most once, so repeated onResume calls do not
     * prompt again.
     */
    private boolean locationPermissionRequested = false;

    @Override
    public void initViews() {
        // Must run first, because every step below uses the view fields it fills.
        bindViews();
        backButton.setOnClickListener(this::onBackClick);
        // The help button is wired only for Wi-Fi-protocol devices; for other devices it keeps its
        // layout visibility.
        if (device.getDeviceType().isWifiProtocol()) {
            helpButton.setVisibility(View.VISIBLE);
            helpButton.setOnClickListener(this::onHelpClick);
        }
        scanImage.setVisibility(View.GONE);
        // scanning starts false, so this switches to the scanning layout; the countdown starts
        // later, in requestDeviceSearch.
        showScanning();

        deviceAdapter = new CommonRecyclerViewAdapter<AIotConfigDevice>(this, R.layout.aiot_item_wifi_device, devices) {
            @Override
            protected void onBindItem(CommonRecyclerViewHolder holder, AIotConfigDevice item, int position) {
                // Name and image come from the intent's device, not from the item, so every row
                // shows the same name and picture and differs only in the unique string; a
                // non-empty transfer name wins over the show name.
                String tranferName = device.getTransferName();
                String deviceName = null;
                if (TextUtils.isEmpty(tranferName)) {
                    deviceName = device.getShowName();
                } else {
                    deviceName = tranferName;
                }
                holder.setText(R.id.tv_basic_name, deviceName);
                holder.setText(R.id.tv_basic_mac, item.getUnioStr());
                if (BusImpl.hideMac) {
                    holder.setVisible(R.id.tv_basic_mac, false);
                }
                // A non-empty imageUrl is loaded with the local device image as fallback;
                // otherwise the image is looked up from the device name.
                if (!TextUtils.isEmpty(device.imageUrl)) {
                    GlideHelper.loadImage(mActivity, ImagePic.getDeviceImage(device.getName()), device.imageUrl, (ImageView) holder.findView(R.id.ivImg));
                } else {
                    GlideHelper.loadImageWithConvertedUrl(mActivity, (ImageView) holder.findView(R.id.ivImg), device.getName());
                }
            }
        };
        deviceAdapter.setOnItemClickListener(new CommonRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Rejects positions outside the list, which can happen when the list changes
                // between layout and click.
                if (position < 0 || position >= devices.size()) {
                    LogUtil.error("hotSpotList setOnItemClickListener exception return, position = " + position + " , size = " + devices.size(), LogPath.WIFI_BIND);
                    return;
                }
                LogUtil.info(" onItemClick " + GsonUtil.toJson(devices.get(position)), LogPath.DEVICE_CONFIG);
                AccessPoint point = (AccessPoint) IntentUtils.getParcelableExtra(getIntent(), "WIFI_ACCESS_POINT");
                // The loading dialog is dismissed later by onHotspotResult, onSearchError or
                // onDeviceSelected.
                showLoadingDialog();
                AIotConfigDevice item = devices.get(position);
                // Items whose config type is a valid BLE mode go to BleDeviceBindActivity and this
                // screen closes; all others are configured by the presenter with the access point
                // taken from the intent.
                if (AIotConfigHelper.isValidMode(item.getConfigType())) {
                    // getExtras returns a copy, so putting the item here does not change this
                    // activity's own intent.
                    Bundle bundle = getIntent().getExtras();
                    bundle.putSerializable(Constants.AIOT_BLE_CONFIG_DEVICE, item);
                    startActivity(BleDeviceBindActivity.class, bundle);
                    finish();
                } else {
                    mPresenter.configDevice(device, point, item);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        deviceList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        deviceList.setAdapter(deviceAdapter);
        freezeView.setPainColor(com.lanmenix.iot.common.R.color.tips_blue_color);
        // Starts the animation only when it is not already running.
        if (!freezeView.isAnimRunning()) {
            freezeView.startAnim();
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }


    private void onHelpClick(View view) {
        //跳转到帮助页面
        Bundle bundle = getIntent().getExtras();
        bundle.putInt(Constants.HELP_PAGE_TYPE, 3);
        startActivity(DeviceBindHelpActivity.class, bundle);
    }

    @Override
    public void handleMessage(BaseMessage msg) {
        super.handleMessage(msg);
        // Types 100, 117 and 99 close this screen; other messages are left to the base class.
        switch (msg.getType()) {
            case 100:
            case 117:
            case 99:
                finish();
                break;
            default:
                break;
        }
    }

    private void bindViews() {
        freezeView = findViewById(R.id.freezView);
        bindImage = findViewById(R.id.iv_bind_normal);
        animLayout = findViewById(R.id.fl_anim_layout);
        scanLayout = findViewById(R.id.flScan);
        deviceList = findViewById(R.id.rv_device);
        connectFailLayout = findViewById(R.id.v_connect_fail);
        backButton = findViewById(R.id.tv_back);
        helpButton = findViewById(R.id.tv_right);
        scanImage = findViewById(R.id.iv_scan);
        countDownText = findViewById(R.id.tv_count_down);

        tipLayout1 = findViewById(R.id.tn1);
        tipLayout2 = findViewById(R.id.tn2);
        tipLayout3 = findViewById(R.id.tn3);
        tipLayout4 = findViewById(R.id.tn4);
        tipLayout5 = findViewById(R.id.tn5);
    }


    /**
     * Early return keeps repeated calls from touching the views again; on entry it also stops and
     * hides the rotating scan icon, which belongs to the list state.
     */
    private void showScanning() {
        if (scanning) {
            return;
        }
        scanning = true;
        if (animLayout != null) {
            animLayout.setVisibility(View.VISIBLE);
        }
        if (deviceList != null) {
            deviceList.setVisibility(View.GONE);
        }
        if (connectFailLayout != null) {
            connectFailLayout.setVisibility(View.GONE);
        }

        stopScanAnimation();
        scanImage.setVisibility(View.GONE);
    }

    /**
     * Cancels the countdown so the timeout can no longer switch to the failure page once devices
     * are listed, and starts the rotating icon to show the search goes on.
     */
    private void showDeviceList() {
        if (animLayout != null) {
            animLayout.setVisibility(View.GONE);
        }
        if (deviceList != null) {
            deviceList.setVisibility(View.VISIBLE);
        }
        if (connectFailLayout != null) {
            connectFailLayout.setVisibility(View.GONE);
        }
        scanning = false;
        cancelCountdown();
        startScanAnimation();
        scanImage.setVisibility(View.VISIBLE);
    }

    /**
     * After this, scanFailed blocks further searches. Valid BLE modes get four Bluetooth tips,
     * other supported types get five Wi-Fi tips, and any other type keeps the tips set in the
     * layout.
     */
    private void showScanFailed() {
        if (animLayout != null) {
            animLayout.setVisibility(View.GONE);
        }
        if (deviceList != null) {
            deviceList.setVisibility(View.GONE);
        }
        if (connectFailLayout != null) {
            connectFailLayout.setVisibility(View.VISIBLE);
        }
        scanFailed = true;

        stopScanAnimation();
        scanImage.setVisibility(View.GONE);
        scanning = false;

        if (AIotConfigHelper.isValidMode(configType)) {
            tipLayout1.setTip(com.lanmenix.iot.common.R.string.scale_bluetooth_bind_faild_tip1);
            tipLayout2.setTip(com.lanmenix.iot.common.R.string.scale_bluetooth_bind_faild_tip2);
            tipLayout3.setTip(com.lanmenix.iot.common.R.string.scale_bluetooth_bind_faild_tip3);
            tipLayout4.setTip(com.lanmenix.iot.common.R.string.scale_bluetooth_bind_faild_tip4);
            tipLayout4.setVisibility(View.VISIBLE);
        } else if (AIotConfigHelper.isSupportedType(device.getDeviceType())) {
            tipLayout1.setTip(R.string.link_wifi_scan_fail_tip_open_bluetooth);
            tipLayout2.setTip(R.string.link_wifi_scan_fail_tip4_new);
            tipLayout3.setTip(R.string.link_wifi_scan_fail_tip_power);
            tipLayout4.setTip(R.string.link_wifi_scan_fail_tip_reset);
            tipLayout5.setTip(R.string.link_wifi_scan_fail_tip3_new);
            tipLayout4.setVisibility(View.VISIBLE);
            tipLayout5.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        if (this.device == null) {
            LogUtil.error(" domain is null !!!  finish act", LogPath.WIFI_BIND);
            finish();
            return;
        }
        // Only supported types get a config type and the default device picture; others keep
        // configType 0.
        if (AIotConfigHelper.isSupportedType(this.device.getDeviceType())) {
            configType = mPresenter.getConfigType(this.device.getDeviceType());
            bindImage.setImageResource(com.lanmenix.iot.common.R.drawable.iv_default_device);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the settings screen or the permission
        // prompt, so the checks and the search request repeat each time.
        checkScanConditions();
        // For plain Wi-Fi devices, if the phone is already on the device's SSID, hands over to
        // waitForWifiConnect.
        if (configType == 0 && isConnectedToSsid(device.getSsid())) {
            waitForWifiConnect(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so the network callback is dropped even though the activity is already
        // finishing.
        WifiAdmin.unregisterNetworkCallback(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // scanning is left unchanged, so if the scanning layout was up, the next
        // requestDeviceSearch after resume restarts the countdown from the full 60 seconds.
        mPresenter.stopSearch(configType);
        cancelCountdown();
        stopScanAnimation();
        scanImage.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the base class tears the activity down.
        mPresenter.release();
        super.onDestroy();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aiot_activity_search_wifi_device;
    }

    @Override
    public void initEvents() {
        super.initEvents();
        findViewById(R.id.tv_again).setOnClickListener(this::onTryAgainClick);
    }

    /**
     * Closes this screen rather than scanning again, since scanFailed cannot be cleared here.
     */
    private void onTryAgainClick(View view) {
        finish();
    }

    @Override
    public void onHotspotResult(boolean isConnected, AccessPoint point) {
        dismissLoadingDialog();
        // The hotspot is added to a copy of the extras so the next screen receives it together
        // with the original intent data.
        Bundle bundle = getIntent().getExtras();
        bundle.putParcelable("DEVICE_HOT_SPOT", point);
        if (isConnected) {
            startActivity(DeviceWifiConfigActivity.class, bundle);
            finish();
        } else {
            // From Android 10 on, the bundle is written back into this intent before connectWifi,
            // so later steps here find DEVICE_HOT_SPOT in it; older versions open the reminder
            // page instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                getIntent().putExtras(bundle);
                connectWifi(point, device.getSsid());
            } else {
                startActivity(WifiRemindReplaceActivity.class, bundle);
                finish();
            }
        }
    }

    @Override
    public void onSearchError(int errorCode, String errMsg) {
        dismissLoadingDialog();
        // Every error code gives the same network-error toast; errorCode and errMsg are not used.
        showToast(com.lanmenix.iot.common.R.string.realme_common_loading_network_error);
    }

    @Override
    public void onDeviceSelected(AIotConfigDevice device) {
        dismissLoadingDialog();
        Bundle bundle = getIntent().getExtras();
        bundle.putSerializable(Constants.AIOT_BLE_CONFIG_DEVICE, device);
        startActivity(DeviceWifiConfigActivity.class, bundle);
        finish();
    }

    @Override
    public void onDevicesFound(boolean success, List<AIotConfigDevice> devices) {
        // On failure, showScanning switches back to scanning, and the countdown starts only if
        // scanning was not already on, so a running timeout is not reset; once scanFailed is set,
        // the failure page stays.
        if (success) {
            showDeviceList();
        } else if (!scanFailed) {
            // Captured before showScanning sets scanning to true.
            boolean wasScanning = scanning;
            showScanning();
            if (!wasScanning) {
                startCountdown();
            }
        }
        // The list is replaced even on failure, although it may be hidden then.
        this.devices.clear();
        this.devices.addAll(devices);
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeviceFound(AIotConfigDevice device) {
        // Duplicates are found with AIotConfigDevice equality and skipped; the first new device
        // switches the screen to the list.
        if (!this.devices.contains(device)) {
            showDeviceList();
            this.devices.add(device);
            deviceAdapter.notifyDataSetChanged();
        }
    }

    private void startScanAnimation() {
        // Starts the animation only when none is attached, so repeated calls do not restart the
        // rotation.
        if (scanImage.getAnimation() == null) {
            Animation anim = AnimationUtils.loadAnimation(this, com.lanmenix.iot.common.R.anim.progress_drawable);
            scanImage.startAnimation(anim);
        }
    }

    private void stopScanAnimation() {
        scanImage.clearAnimation();
    }

    private void startCountdown() {
        cancelCountdown();
        // Emits 1..60 once a second from time zero, delivered on the main thread and disposed with
        // the lifecycle owner.
        countDownDisposable = Observable.intervalRange(1, countDownSeconds, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.autoDispose(getLifecycleOwner()))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long countDown) throws Exception {
                        // Example: tick 1 shows "59s", tick 59 shows "1s", and tick 60 gives 0,
                        // which stops the search and shows the failure page.
                        int time = (int) (countDownSeconds - countDown);
                        countDownText.setText(time + "s");
                        if (time == 0) {
                            mPresenter.stopSearch(configType);
                            showScanFailed();
                        }
                    }
                });
    }

    private void cancelCountdown() {
        if (countDownDisposable != null) {
            if (!countDownDisposable.isDisposed()) {
                countDownDisposable.dispose();
            }
            countDownDisposable = null;
        }
    }


    private void checkScanConditions() {
        // Supported types need Bluetooth, location permission and GPS before searching; other
        // types search at once.
        if (AIotConfigHelper.isSupportedType(device.getDeviceType())) {
            checkBlePermission();
        } else {
            requestDeviceSearch();
        }
    }

    private void checkBlePermission() {
        LogUtil.debug("---checkBlePermission");
        if (!BleHelper.isBluetoothEnabled()) {
            LogUtil.debug("---checkBlePermission ,ble not open");
            showBleOpenDialog();
        } else {
            LogUtil.debug("---startScan");
            onBleOpen();
        }
    }

    private void showBleOpenDialog() {
        // Built once and reused; shown only when not already visible, because onResume can call
        // this many times.
        if (bleOpenDialog == null) {
            bleOpenDialog = new CommonDialog.Builder(this)
                    .setMessage(com.lanmenix.iot.common.R.string.link_open_bluetooth)
                    .setCancelable(true)
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismissing with cancel counts as a failed scan.
                            onBleClose();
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
        if (!bleOpenDialog.isShowing()) {
            bleOpenDialog.show();
        }
    }

    @Override
    public void onBleClose() {
        LogUtil.debug("---onBleClose");
        showScanFailed();
    }

    @Override
    public void onBleOpen() {
        LogUtil.debug("---onBleOpen");
        // Missing permission: asks for fine location once; a grant searches, and a denial toasts
        // and closes. Later calls with the permission still missing do nothing. GPS off shows the
        // GPS dialog; otherwise the search starts after one second.
        if (!checkPermission(PermissionConstant.getLocationPermissions())) {
            LogUtil.debug("---onBleOpen , gps permission deny");
            if (!locationPermissionRequested) {
                locationPermissionRequested = true;
                mPermissionHelper.request(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionHelper.PermissionCallBack() {
                    @Override
                    public void onGranted() {
                        requestDeviceSearch();
                    }

                    @Override
                    public void onDenied(List<String> granted, List<String> denied) {
                        showToast(com.lanmenix.iot.common.R.string.scan_fail_location_str);
                        finish();
                    }
                });
            }
        } else if (!BleHelper.isGpsEnabled(this)) {
            LogUtil.debug("---onBleOpen , gps turn off");
            showGpsDialog();
        } else {
            LogUtil.debug("---onBleOpen , gps turn on");
            // Waits one second before searching; the timer is disposed with the lifecycle owner.
            Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDisposeUtils.autoDispose(getLifecycleOwner()))
                    .subscribe(this::openRemindReplacePage);
        }
    }


    /**
     * Timer callback: ignores the emitted value and requests the search.
     */
    private void openRemindReplacePage(Long s) throws Exception {
        requestDeviceSearch();
    }

    private void showGpsDialog() {
        LogUtil.debug("---showSetGPSDialog");
        // Built once and reused.
        if (gpsDialog == null) {
            gpsDialog = new CommonDialog(this, CommonDialog.TYPE.TEXT);
            gpsDialog.setMessage(getString(com.lanmenix.iot.common.R.string.realme_common_set_gps_tip));
            gpsDialog.setYesButton(getString(com.lanmenix.iot.common.R.string.realme_common_go_set), () -> openLocationSettings());
            gpsDialog.setNoButton(getString(R.string.cancel), () -> onGpsCancel());
        }
        // Not shown on a destroyed activity, where showing a dialog would fail.
        if (!gpsDialog.isShowing() && !this.isDestroyed()) {
            gpsDialog.show();
        }
    }

    private void openLocationSettings() {
        gpsDialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Request code 101 is handled in onActivityResult, which searches again if GPS is now on.
        startActivityForResult(intent, 101);
    }

    private void onGpsCancel() {
        gpsDialog.dismiss();
        // Only a toast; no search is requested and the screen stays in its current state.
        showToast(com.lanmenix.iot.common.R.string.scan_fail_gps_str);
    }

    private void requestDeviceSearch() {
        // After a failure nothing is searched. The countdown starts only when the scanning layout
        // is up, so a search repeated while the list shows runs without a timeout.
        if (!scanFailed) {
            mPresenter.startSearch(device, configType);
            if (scanning) {
                startCountdown();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug("requestCode:" + requestCode + ",resultCode:" + resultCode);
        // 102: searches once location permission is held. 101: the location settings screen opened
        // by openLocationSettings, which searches if GPS is now on and toasts otherwise.
        if (requestCode == 102) {
            if (checkPermission(PermissionConstant.getLocationPermissions())) {
                requestDeviceSearch();
            }
        } else if (requestCode == 101) {
            if (BleHelper.isGpsEnabled(this)) {
                requestDeviceSearch();
            } else {
                showToast(getString(com.lanmenix.iot.common.R.string.scan_fail_gps_str));
            }
        }
    }

    @Override
    public void restartScan() {
        // Only supported types rescan: the list is emptied, the scanning layout is shown if not
        // already, and a fresh 60-second countdown starts whether or not one was running.
        if (AIotConfigHelper.isSupportedType(device.getDeviceType())) {
            devices.clear();
            deviceAdapter.notifyDataSetChanged();
            showScanning();
            startCountdown();
        }
    }
}
