/*
 * Drives the screen that pairs a Bluetooth wearable with the app and shows each step of binding
 * it. initData builds a BleDevice and a DeviceDomain from the launching intent, gives them and the
 * current user to the presenter, and starts pairing. The presenter answers through the
 * IBindDeviceView callbacks, and updateBindState moves the screen through four states: connecting,
 * success, failure and on-device confirm. Those callbacks share the bindSucceeded flag, so failure
 * or timeout signals that arrive after a success are ignored. On success the device record is
 * completed, uploaded and announced, and the buttons send the user to the device home or the wear
 * guide.
 */
package com.lanmenix.iot.bracelet.device.bind;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.util.DialogUtil;
import com.lanmenix.iot.bracelet.util.SPForUser;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.LibSDK;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.dao.DevicePresenter;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.device.DeviceGuildConfigs;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.dialogs.WrapWinowHeightDialog;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.DeviceStatusMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.model.wearguide.WearGuideData;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.utils.BluetoothUtil;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.HidConnectUtil;
import com.lanmenix.iot.common.utils.ImagePic;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.iot.common.widgets.HookView;
import com.lanmenix.iot.common.widgets.TitleView;

/**
 * The base activity creates the named BindDevicePersenter and exposes it as mPersenter; every
 * pairing request and result report in this class goes through it.
 */
@CreatePresenter(presenter = BindDevicePersenter.class)
public class StartBindActivity extends BaseActivity<BindDevicePersenter> implements IBindDeviceView {

    private TitleView titleView;
    private TextView connectStatusText;
    private TextView connectTipText;
    private TextView bottomButton;
    private TextView basicOperationButton;
    private ImageView deviceImage;
    private HookView loadingView;

    /**
     * Drawable picked from the device's Bluetooth name; shown whenever no guide image URL is
     * known, and used as the placeholder while a URL loads.
     */
    private Integer defaultImageRes;
    /**
     * Set in initData only when a stored guide config has a non-empty URL; every image refresh
     * checks it before falling back to defaultImageRes.
     */
    private String guideImageUrl;
    private BleDevice bleDevice;
    /**
     * Each dialog field holds an instance that is kept for reuse, so onDestroy can dismiss any
     * that is still showing.
     */
    private WrapWinowHeightDialog guideDialog;
    private Dialog bindFailDialog;
    private CommonDialog resetDialog;
    private CommonDialog alreadyBindDialog;
    private DeviceDomain deviceDomain;
    /**
     * Filled asynchronously by loadWearGuide; if it is non-null when the success UI appears, the
     * guide button is shown, and onCancelClick passes it on to the wear guide.
     */
    private WearGuideData wearGuideData;

    /**
     * Only showPairSuccess sets this; once it is true, showPairFailed, onBindTimeout and message
     * 401 no longer switch the screen to the failure state.
     */
    private boolean bindSucceeded;

    /**
     * Gates both OTA branches in handleMessage; it starts false, and each branch clears it after
     * acting.
     */
    private boolean otaPending = false;

    @Override
    public void initViews() {
        this.titleView = findViewById(R.id.titleViewLayout);
        this.connectStatusText = findViewById(R.id.connectStatusTv);
        this.connectTipText = findViewById(R.id.connectTipTv);
        this.bottomButton = findViewById(R.id.bt_bottom);
        this.basicOperationButton = findViewById(R.id.bt_basic_operation);
        this.deviceImage = findViewById(R.id.deviceImg);
        this.loadingView = findViewById(R.id.loadingImg);

        // The tip starts disabled, so it does not respond to taps with the operation guide while
        // connecting.
        connectTipText.setEnabled(false);
        loadingView.setStatus(HookView.ConnectState.CONNECTING);
        loadingView.startHook();
    }

    @Override
    public void initEvents() {
        titleView.setLeftClickListener(this::onBackClick);
        bottomButton.setOnClickListener(this::onStartUseClick);
        basicOperationButton.setOnClickListener(this::onCancelClick);
        connectTipText.setOnClickListener(this::showOperationGuide);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onStartUseClick(View v) {
        // The user's choice is reported first (true for start use, false for the guide in
        // onCancelClick), and only then does the screen navigate away.
        mPersenter.reportSuccessOperation(true, bleDevice);
        viewDevice();
    }

    private void onCancelClick(View v) {
        mPersenter.reportSuccessOperation(false, bleDevice);
        viewDeviceGuide();
    }

    private void showOperationGuide(View v) {
        // The guide dialog is built on the first tap; later taps show the same instance again.
        if (guideDialog == null) {
            guideDialog = new WrapWinowHeightDialog(this, com.lanmenix.iot.common.R.style.dialog);
            guideDialog.setContentView(R.layout.lx_dialog_operation_guide);

            ImageView guideImage = guideDialog.findViewById(R.id.deviceImg);
            if (!TextUtils.isEmpty(guideImageUrl)) {
                GlideHelper.loadImageWithPlaceholder(this, defaultImageRes, guideImageUrl, guideImage);
            } else {
                guideImage.setImageResource(defaultImageRes);
            }

            guideDialog.getWindow().setGravity(Gravity.BOTTOM);
            guideDialog.setCancelable(true);
            // Width is set to the display width, so the bottom-anchored dialog spans the screen;
            // this must happen before show().
            guideDialog.getWindow().getAttributes().width = getWindowManager().getDefaultDisplay().getWidth();
            guideDialog.show();
        } else {
            guideDialog.show();
        }
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // The DeviceDomain comes from the home-page extra when the device was bound before. The
        // Device prefers the "KEY_DEVICE" extra and otherwise is derived from that domain.
        deviceDomain = bundle == null ? null : (DeviceDomain) bundle.getSerializable("com.lanmenix.iot.HOME_PAGE_DATA");
        Device deviceData = null;
        if (bundle != null) {
            deviceData = (Device) bundle.getSerializable("KEY_DEVICE");
        }
        if (deviceData == null) {
            deviceData = Util.toDeviceWithBindTime(deviceDomain);
        }
        bleDevice = new BleDevice(deviceData);
        defaultImageRes = ImagePic.getBigImageByName(bleDevice.getBluetoothName());
        // With no DeviceDomain passed in, a new record is built from the BleDevice's mac, id and
        // names. That record later receives the auth code, type and bind time, and is uploaded.
        if (deviceDomain == null && bleDevice != null) {//未绑定过的
            deviceDomain = new DeviceDomain();
            deviceDomain.setMacAddress(bleDevice.getMac());
            deviceDomain.setDeviceId(bleDevice.getmDeviceId() + "");
            deviceDomain.setName(bleDevice.getBluetoothName());
            deviceDomain.setShowName(bleDevice.getShowName());
        } else if (deviceDomain != null && bleDevice == null) {//已绑定过的
            bleDevice = new BleDevice(deviceDomain.getMacAddress(), deviceDomain.getName());
            bleDevice.setmId(deviceDomain.getId());
            bleDevice.setDeviceType(DeviceType.getDeviceType(deviceDomain.getDeviceType()));
            bleDevice.setShowName(deviceDomain.getShowName());
        }
        if (deviceDomain == null && bleDevice == null) {
            LogUtil.debug("StartBindActivity: mDeviceDomain and mBleDevice is null!", LogPath.bindDir);
            finish();
            return;
        } else {
            // Keeps the domain's show name the same as the BleDevice's, whichever of the two
            // supplied it.
            if (deviceDomain != null) {
                deviceDomain.setShowName(bleDevice.getShowName());
            }
        }
        // Guide config is stored per device name under "deviceGuideConfig_" plus the name. When
        // parsing yields null or an empty URL, the bundled image is used; otherwise the URL is
        // remembered and loaded with full disk caching and a default image on error.
        DeviceGuildConfigs deviceGuildConfigs = GsonUtil.fromJson(SPUtils.getString("deviceGuideConfig_" + bleDevice.getName(), ""), DeviceGuildConfigs.class);
        if (deviceGuildConfigs == null || TextUtils.isEmpty(deviceGuildConfigs.guideImageUrl)) {
            deviceImage.setImageResource(defaultImageRes);
        } else {
            guideImageUrl = deviceGuildConfigs.guideImageUrl;
            RequestOptions options = new RequestOptions();
            options.error(com.lanmenix.iot.common.R.drawable.realme_common_ic_device_default_big_image);
            Glide.with(this).load(guideImageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).apply(options).into(deviceImage);
        }
        // blockingFirst waits on this thread for the first emitted user, because the presenter
        // needs the user before pairing starts.
        UserInfoDomain userInfoDomain = UserInfoDataSourceHelper.queryCurrentUser().blockingFirst();
        // Device info must reach the presenter before startBinding calls pairDevice. The wear
        // guide load runs independently, and its result only counts if it lands before the success
        // UI.
        mPersenter.setDeviceInfo(deviceDomain, bleDevice, userInfoDomain);
        startBinding();
        updateBindState(0);
        mPersenter.loadWearGuide(bleDevice, wearGuideData -> StartBindActivity.this.wearGuideData = wearGuideData);
    }

    private void startBinding() {
        // For the watch whose name matches WearGlobal.calroviaWatchF, the pair code is cleared
        // before pairing.
        if (WearGlobal.calroviaWatchF.equalsIgnoreCase(bleDevice.getBluetoothName())) {
            bleDevice.setPairCode(null);
        }
        // Existing system bonds are removed for the BLE mac and for the classic mac stored under
        // "classBtMac_" plus the mac, which defaults to the BLE mac itself. Pairing then starts
        // from an unbonded device; retries repeat this.
        HidConnectUtil.getInstance().removeBondByAddress(bleDevice.getMac());
        String reflectMac = SPUtils.get(this, "classBtMac_" + bleDevice.getMac(), bleDevice.getMac(), true);
        if (!TextUtils.isEmpty(reflectMac)) {
            HidConnectUtil.getInstance().removeBondByAddress(reflectMac);
        }
        mPersenter.pairDevice(bleDevice);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.bracelet_activity_bind_device;
    }

    /**
     * crossTag records the protocol as 1 for new and 0 otherwise; nothing is stored while
     * deviceDomain is null.
     */
    private void saveAuthCode(String authCode, boolean isNewProtocol) {
        if (deviceDomain != null) {
            deviceDomain.setAuthCode(authCode);
            deviceDomain.setCrossTag(isNewProtocol ? 1 : 0);
        }
    }

    @Override
    public void showPairSuccess(String version, String authCode, boolean isNewProtocol) {
        saveAuthCode(authCode, isNewProtocol);

        // The flag is set before the delayed UI, so a failure callback racing behind this success
        // is dropped. The success state follows 300 ms later, and the success UI follows 1000 ms
        // after that, about 1.3 s in total.
        bindSucceeded = true;
        dismissLoadingDialog();
        HidConnectUtil.createBond(version);
        postHandler(this::showSuccessStateDelayed, 300L);
        mPersenter.reportBindResult(true, 1);
    }

    private void showSuccessStateDelayed() {
        updateBindState(1);
    }

    @Override
    public void showPairFailed(int errCode) {
        // After a success, a late failure is neither shown nor reported.
        if (bindSucceeded) {
            return;
        }
        dismissLoadingDialog();
        postHandler(() -> onBindErrorCode(errCode), -1L);
        mPersenter.reportBindResult(false, errCode);
    }

    private void onBindErrorCode(int errCode) {
        // Error -10 shows the reset dialog and hides the bottom button instead of showing the
        // normal failure dialog; every other code goes to state 2.
        if (errCode == -10) {
            showResetDialog();
            bottomButton.setVisibility(View.GONE);
        } else {
            updateBindState(2);
        }
    }

    @Override
    public void showPairingReset() {
        postHandler(this::showConfirmStep, -1L);
    }

    private void showConfirmStep() {
        // The confirm step is skipped when this activity is no longer on top.
        if (!AppUtil.isActivityOnTop(this, StartBindActivity.class)) {
            return;
        }
        updateBindState(3);
    }

    @Override
    public void showPairMessage(String msg) {
        // "BINDING_NO_PAIR_CODE" asks for a confirmation on the device without a code; any other
        // message is treated as the pair code itself and formatted into the tip.
        if ("BINDING_NO_PAIR_CODE".equals(msg)) {
            ThreadUtil.execute(StartBindActivity.this::showDeviceConfirmPrompt);
        } else {
            postHandler(() -> showPairCode(msg), -1L);
        }
    }

    private void showDeviceConfirmPrompt() {
        connectTipText.setText(getResources().getString(com.lanmenix.iot.common.R.string.realme_common_device_confirm_operation, bleDevice.getShowName()));
        loadingView.setStatus(HookView.ConnectState.DEVICE_CONFIRM);
        loadingView.startHook();
        connectStatusText.setText(getResources().getString(R.string.link_bind_connect_confirm));
    }

    private void showPairCode(String msg) {
        connectTipText.setText(String.format(getResources().getString(R.string.band_bind_confirm_pair_code), msg));
        connectStatusText.setText(getResources().getString(R.string.link_bind_connect_confirm));
        loadingView.setStatus(HookView.ConnectState.DEVICE_CONFIRM);
        loadingView.startHook();
    }

    @Override
    public void showDeviceName(String deviceName) {
        connectStatusText.setText(getResources().getString(com.lanmenix.iot.common.R.string.realme_common_pairing));
        loadingView.setStatus(HookView.ConnectState.CONNECTING);
        loadingView.startHook();
        connectTipText.setVisibility(View.VISIBLE);
        connectTipText.setText(getResources().getString(com.lanmenix.iot.common.R.string.scale_bind_connect_warm_tip));
    }

    /**
     * Also reached when the user cancels the already-bound dialog; it leads to the failure state
     * unless binding already succeeded.
     */
    public void onBindTimeout() {
        if (bindSucceeded) {
            return;
        }
        postHandler(this::showFailedState, -1L);
    }

    private void showFailedState() {
        updateBindState(2);
    }

    private void postBindResultEvent() {
        // Event type 100 carries the completed DeviceDomain after its upload flag, type and bind
        // time are set in state 1.
        EventBusHelper.post(100, deviceDomain);
    }

    /**
     * States: 0 connecting, 1 success, 2 failure, 3 confirm on the band; any other value changes
     * nothing.
     */
    private void updateBindState(int state) {
        if (state == 0) {//正在连接
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setStatus(HookView.ConnectState.CONNECTING);
            loadingView.startHook();
            connectStatusText.setText(getResources().getString(R.string.link_bind_connecting));
            connectTipText.setText(getResources().getString(R.string.link_bind_connect_warm_tip));
            bottomButton.setVisibility(View.INVISIBLE);
        } else if (state == 1) {//连接成功
            // The success visuals wait 1000 ms, while the device record is finished and announced
            // right away.
            postHandler(this::showBindSuccessUi, 1000L);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("BIND_SUCCESS_ACTIVITY_FINISH"));
            deviceDomain.setUpload(0);
            deviceDomain.setDeviceType(IotVendorManager.getDeviceType(deviceDomain.getName()).toInt());
            // The compact GMT time text is parsed as a long, so it must contain only digits or
            // parseLong throws NumberFormatException.
            deviceDomain.setBindTime(Long.parseLong(DateUtil.formatGmtCompact(System.currentTimeMillis())));
            postBindResultEvent();
            // Status 108 announces the newly bound BleDevice over EventBus, alongside event 100
            // for the record.
            EventBusHelper.post(new DeviceStatusMessage(108, bleDevice));
            if (bleDevice.getDeviceType() == DeviceType.BAND) {
                if (!TextUtils.isEmpty(guideImageUrl)) {
                    GlideHelper.loadImageWithPlaceholder(this, defaultImageRes, guideImageUrl, deviceImage);
                } else {
                    deviceImage.setImageResource(defaultImageRes);
                }
            }
            // The record is uploaded through a new DevicePresenter, stored sync time for this mac
            // is cleared, and the device is saved as newly bound.
            DevicePresenter devicePresenter = new DevicePresenter();
            devicePresenter.uploadDevice(deviceDomain);
            SPForUser.clearSyncDeviceTime(deviceDomain.getMacAddress());
            Util.saveNewBindDevice(bleDevice);

        } else if (state == 2) {//连接失败

            if (bleDevice.getDeviceType() == DeviceType.BAND) {
                if (!TextUtils.isEmpty(guideImageUrl)) {
                    GlideHelper.loadImageWithPlaceholder(this, defaultImageRes, guideImageUrl, deviceImage);
                } else {
                    deviceImage.setImageResource(defaultImageRes);
                }
            }

            // The failure dialog is built once; its callbacks dismiss it through the field. Retry
            // either rebinds at once or first turns Bluetooth on. Cancel stops the animation,
            // calls onBindPrepare when pairing is skipped, and closes the screen.
            if (bindFailDialog == null) {
                bindFailDialog = DialogUtil.showConnectFailDialog(this, bleDevice.getDeviceType(), new DialogUtil.OnBindFailClickCallback() {
                    @Override
                    public void onRetryClick() {
                        bindFailDialog.dismiss();
                        if (BluetoothUtil.isBluetoothEnabled()) {
                            retryBinding();
                        } else {
                            waitForBluetooth();
                        }
                    }

                    @Override
                    public void onCancelClick() {
                        bindFailDialog.dismiss();
                        loadingView.stopHook();
                        if (mPersenter.isSkipPairing()) {
                            mPersenter.onBindPrepare();
                        }
                        finish();
                    }
                });
            }
            // Repeated failure signals reuse the visible dialog instead of showing it again.
            if (!bindFailDialog.isShowing()) {
                bindFailDialog.show();
            }
        } else if (state == 3) {//手环二次确认
            // State 3 affects only BAND devices: the spinner is hidden, and an animated confirm
            // GIF plays in the device image, cached as a decoded resource.
            if (bleDevice.getDeviceType() == DeviceType.BAND) {
                connectStatusText.setText(getResources().getString(R.string.link_bind_connect_confirm));
                connectTipText.setText(getResources().getString(R.string.link_bind_connect_confirm_warm_tip));
                loadingView.setStatus(HookView.ConnectState.DEVICE_CONFIRM);
                loadingView.setVisibility(View.INVISIBLE);

                RequestBuilder<GifDrawable> builder = Glide.with(StartBindActivity.this).asGif();
                glideLoadResource(builder, R.drawable.bind_confirm).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(deviceImage);
            }
        }
    }

    private void showBindSuccessUi() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setStatus(HookView.ConnectState.SUCCESS);
        loadingView.startHook();
        // A failure dialog raised during the success delay is closed, so it does not sit over the
        // success screen.
        if (bindFailDialog != null && bindFailDialog.isShowing()) {
            bindFailDialog.dismiss();
        }

        bottomButton.setVisibility(View.VISIBLE);
        connectStatusText.setText(getResources().getString(R.string.bind_success));
        connectTipText.setText(StringUtil.format(getResources().getString(R.string.link_bind_connect_success_tip), new Object[]{bleDevice.getShowName()}));
        bottomButton.setText(getResources().getString(R.string.start_use));
        // When wear guide data is loaded, both buttons are shown, start use is restyled grey with
        // black text, and each gets weight 1 to split the row.
        if (wearGuideData != null) {
            basicOperationButton.setVisibility(View.VISIBLE);
            bottomButton.setTextColor(getResources().getColor(com.lanmenix.iot.common.R.color.black));
            bottomButton.setBackgroundResource(com.lanmenix.iot.common.R.drawable.ota_grey_rectangle_bg);

            applyEqualWeight(bottomButton, basicOperationButton);
        }
    }

    private void applyEqualWeight(TextView bottomButton, TextView basicOperationButton) {
        setWeightOne(bottomButton);
        setWeightOne(basicOperationButton);
    }

    private void setWeightOne(View view) {
        // The cast assumes the view's parent is a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.weight = 1;
        view.setLayoutParams(layoutParams);
    }

    /**
     * 开启手机蓝牙，等待蓝牙开启（最多约10秒）后重试绑定
     */
    private void waitForBluetooth() {
        BluetoothUtil.openBluetooth();
        new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {
            @Override
            public Object doInBackground(String... strings) {
                // Polls every 100 ms and leaves once Bluetooth is on or more than 10,000 ms have
                // passed. An interrupted sleep is only logged, and the loop goes on.
                long start = System.currentTimeMillis();
                while (true) {
                    if (BluetoothUtil.isBluetoothEnabled()) {
                        break;
                    } else {
                        try {
                            Thread.sleep(100);
                            if (System.currentTimeMillis() - start > 10 * 1000) {
                                break;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }

            @Override
            public void onPostExecute(Object o) {
                // Runs after the loop ends, whether Bluetooth came on or the wait ran out, so a
                // retry can start with Bluetooth still off.
                retryBinding();
            }
        }).execute("");
    }

    private void retryBinding() {
        // When the presenter skips pairing, a retry goes to the on-device confirm step; otherwise
        // it returns to connecting and repeats the full startBinding, including bond removal.
        if (mPersenter.isSkipPairing()) {
            showPairingReset();
        } else {
            updateBindState(0);
            startBinding();
        }
    }

    /**
     * 绑定失败 若是已经绑定其他用户，弹出解绑换绑dialog
     */
    private void onBindError(String errMsg) {
        // A message containing "ALREADY_IN_BIND" posts the already-bound dialog on the bottom
        // button's queue; null or any other text shows the failure state.
        if (errMsg != null && errMsg.contains("ALREADY_IN_BIND")) {
            bottomButton.post(this::showAlreadyBoundDialog);
        } else {
            postHandler(this::showFailedStateDelayed, -1L);
        }
    }

    private void showFailedStateDelayed() {
        updateBindState(2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 rebinds on RESULT_OK, first swapping the secondary band name for the primary
        // one, and fails otherwise. Other results are dispatched by result code: 100 success, 101
        // failure, 102 failure with a message.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (bleDevice.getBluetoothName().equals(WearGlobal.idoBandSecondary)) {
                    bleDevice.setBluetoothName(WearGlobal.idoBandPrimary);
                }
                startBinding();
            } else {
                updateBindState(2);
            }
        } else if (resultCode == 100) {//绑定成功的回调
            updateBindState(1);
        } else if (resultCode == 101) {//绑定失败的回调
            updateBindState(2);
        } else if (resultCode == 102) {//绑定失败，存在特殊code时的回调
            String msg = "";
            if (data != null) {
                msg = IntentUtils.getStringExtra(data, "errorMsg");
            }
            onBindError(msg);
        }
    }

    /**
     * 此设备已经绑定其他用户的提示框
     */
    public void showAlreadyBoundDialog() {
        // A new dialog is created on every call, and the field keeps only the latest for
        // onDestroy; it is not shown while the activity is finishing.
        CommonDialog dialog = alreadyBindDialog = new CommonDialog(this, CommonDialog.TYPE.TEXT);
        dialog.setMessage(getString(R.string.band_dev_already_bind_state));
        dialog.setCancelableOnTouchOutside(true);
        dialog.setYesButton(getString(R.string.confirm), () -> onAlreadyBoundConfirm(dialog));
        dialog.setNoButton(getString(com.lanmenix.iot.common.R.string.realme_common_cancel), () -> onAlreadyBoundCancel(dialog));
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void onAlreadyBoundConfirm(CommonDialog dialog) {
        // A loading indicator is shown before asking the presenter to handle the bound device;
        // pairing callbacks and messages 500 and 504 dismiss it.
        showLoadingDialog();
        mPersenter.onDeviceBound(bleDevice);
        dialog.dismiss();
    }

    private void onAlreadyBoundCancel(CommonDialog dialog) {
        dialog.dismiss();
        onBindTimeout();
    }

    private void showResetDialog() {
        if (resetDialog == null) {
            resetDialog = new CommonDialog(this, CommonDialog.TYPE.TITLE_TEXT);
            resetDialog.setMessage(getString(R.string.lx_bind_reset_tip));
            resetDialog.setYesButton(getString(R.string.lx_bind_reset_ok), this::onResetConfirm);
            // The dialog has a single button, and confirming it closes this screen.
            resetDialog.setNoButtonVisible(false);
        }
        if (!resetDialog.isShowing()) {
            resetDialog.show();
        }
    }

    private void onResetConfirm() {
        resetDialog.dismiss();
        finish();
    }

    private void viewDevice() {
        // Acts only when the bottom button shows the start use text that showBindSuccessUi sets;
        // before that, calling it does nothing.
        if (bottomButton.getText().toString().equals(getResources().getString(R.string.start_use))) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("BIND_SUCCESS_ACTIVITY_FINISH"));
            //需要时先进入用户信息设置页面
            if (LibSDK.needsUserInfo()) {
                try {
                    Intent intent = new Intent("com.lanmenix.iot.ACTION_SET_SEX");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage(getPackageName());
                    intent.putExtra("INTENT_DATA_KEY", bleDevice.getMac());
                    intent.putExtra("KEY_DEVICE", bleDevice);
                    startActivity(intent);

                    finish();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The forced AGPS flag is set on the device before it is routed to the device home,
            // with an action chosen by device type.
            bleDevice.setFroceAgps(true);
            ARouter.getInstance().build("/link/DEVICE_HOME")
                    .withString("KEY_MAC", bleDevice.getMac())
                    .withSerializable("KEY_DEVICE", bleDevice)
                    .withSerializable("com.lanmenix.iot.HOME_PAGE_DATA", deviceDomain)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .withAction(bleDevice.getDeviceType().getHomePageAction())
                    .navigation(this);

            this.finish();
        }
    }

    private void viewDeviceGuide() {
        // wearGuideData is passed as it is, and is null if the guide had not finished loading.
        ARouter.getInstance().build("/link/WEAR_GUIDE")
                .withSerializable("WEAR_GUIDE_DATA", wearGuideData)
                .withSerializable("KEY_DEVICE", bleDevice)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Leaving is allowed only once the bottom button is visible, which means after success;
        // before that a wait toast is shown. Without a cancelable bind, a skipped pairing still
        // calls onBindPrepare before the exit.
        if (bottomButton.getVisibility() == View.VISIBLE) {
            if (!mPersenter.isBindCancelable() && mPersenter.isSkipPairing()) {
                mPersenter.onBindPrepare();
            }
            viewDevice();
            finish();
            super.onBackPressed();
        } else {
            showToast(getString(R.string.binding_please_wait));
        }
    }

    /**
     * 关闭Dialog
     *
     * @param dialog 待关闭的Dialog
     */
    private void dismissDialogIfShowing(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Any showing dialogs are dismissed before super.onDestroy, and the presenter is told the
        // bind is finished afterwards.
        dismissDialogIfShowing(alreadyBindDialog);
        dismissDialogIfShowing(resetDialog);
        dismissDialogIfShowing(bindFailDialog);
        dismissDialogIfShowing(guideDialog);
        super.onDestroy();
        mPersenter.onBindFinish();
    }

    @Override
    public void handleMessage(BaseMessage msg) {
        super.handleMessage(msg);
        // 500 carries a DfuFirmwareBeanRes, which is marked forced and opened for OTA while
        // otaPending is set; 504 reports a failed OTA download. 401 shows the failure state unless
        // binding already succeeded.
        switch (msg.getType()) {
            case 500:
                dismissLoadingDialog();
                if (otaPending) {
                    DfuFirmwareBeanRes bean = (DfuFirmwareBeanRes) msg.getData();
                    bean.setForced(true);
                    OtaHelper.startOtaActivity(StartBindActivity.this, bleDevice, bean);
                    otaPending = false;
                }
                break;
            case 504:
                if (otaPending) {
                    showToast(R.string.download_ota_fail);
                    otaPending = false;
                }
                dismissLoadingDialog();
                break;
            case 401:
                if (!bindSucceeded) {
                    updateBindState(2);
                }
                break;
            default:
                break;
        }
    }
}
