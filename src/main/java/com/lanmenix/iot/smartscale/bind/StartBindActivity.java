/*
 * Runs the screen that binds a Bluetooth scale and shows the result. initData reads the device
 * from the launching intent, asks the presenter to start binding and loads a guide image. The
 * presenter reports back through showBindStatus, which switches between the connecting, success
 * and failure layouts and logs each final result to statistics. From the failure layout, retry
 * either reconnects at once or first turns Bluetooth on and polls for up to 10 seconds. Back is
 * refused until a result is on screen, and a type-500 event message opens a forced firmware update
 * for the same device.
 */
package com.lanmenix.iot.smartscale.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.device.DeviceGuildConfigs;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.utils.BluetoothUtil;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.widgets.HookView;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.iot.smartscale.R;
import com.lanmenix.iot.statistics.StatisticsHelper;

/**
 * 绑定设备界面
 * 状态：0 连接中，1 绑定成功，2 绑定失败
 * <p>
 * 绑定成功后点击底部按钮进入设备主页
 */
@CreatePresenter(presenter = SmartScaleBindDevicePresenter.class)
public class StartBindActivity extends BaseActivity<SmartScaleBindDevicePresenter> implements View.OnClickListener, IBindDeviceView {
    private HookView loadingView;
    private TitleView titleView;
    private TextView bottomButton;
    private TextView connectTipTv;
    private TextView connectStatusTv;
    private View configView;
    private View failView;
    /**
     * Read from the intent in initData; when it or its MAC is missing the activity finishes before
     * any bind starts.
     */
    private BleDevice device;
    private TextView againButton;
    private ImageView deviceImage;

    @Override
    public void initViews() {
        connectStatusTv = findViewById(R.id.connectStatusTv);
        connectTipTv = findViewById(R.id.connectTipTv);
        bottomButton = findViewById(R.id.bt_bottom);
        loadingView = findViewById(R.id.loadingImg);
        failView = findViewById(R.id.v_connect_fail);
        configView = findViewById(R.id.llConfig);
        titleView = findViewById(R.id.titleViewLayout);
        againButton = findViewById(R.id.tv_again);
        deviceImage = findViewById(R.id.deviceImg);
        titleView.setCenterText(getString(com.lanmenix.iot.common.R.string.lib_bind_device));
        titleView.setLeftClickListener(v -> onTitleLeftClick(v));
        // The connecting animation starts while the views are set up, so the screen is already in
        // its connecting state when initData triggers the bind.
        loadingView.setStatus(HookView.ConnectState.CONNECTING);
        loadingView.startHook();
        showBindStatus(0, 0);
    }

    private void onTitleLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void initEvents() {
        bottomButton.setOnClickListener(this);
        againButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        device = (BleDevice) IntentUtils.getSerializableExtra(intent, "KEY_DEVICE");
        // Finishing and returning here keeps connectDevice and loadGuideImage from running with no
        // device.
        if (device == null || TextUtils.isEmpty(device.getMac())) {
            ToastUtil.showPlainToast(this, "数据异常");
            finish();
            return;
        }
        connectDevice();
        loadGuideImage();
    }

    private void loadGuideImage() {
        // The guide config is stored in preferences as JSON under a key built from the device
        // name, e.g. a device named S1 is looked up under "deviceGuideConfig_S1".
        DeviceGuildConfigs deviceGuildConfigs = GsonUtil.fromJson(SPUtils.get("deviceGuideConfig_" + device.getName(), ""),
                DeviceGuildConfigs.class);
        // With no stored config or no image URL, the bundled scale image is shown instead of a
        // remote one.
        if (deviceGuildConfigs == null
                || TextUtils.isEmpty(deviceGuildConfigs.guideImageUrl)) {
            deviceImage.setImageResource(R.mipmap.realme_scale);
            return;
        }
        // The bundled image acts as the placeholder until the remote guide image finishes loading.
        GlideHelper.loadImageWithPlaceholder(this, R.mipmap.realme_scale, deviceGuildConfigs.guideImageUrl, deviceImage);
    }


    @Override
    public int getLayoutResID() {
        return R.layout.activity_bind_device;
    }


    @Override
    public void showBindStatus(int status, int errCode) {
        // Status changes are posted to the UI thread, so the presenter can report from any thread;
        // on the UI thread runOnUiThread runs the block at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (status == 0) {
                    //连接中
                    configView.setVisibility(View.VISIBLE);
                    failView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setStatus(HookView.ConnectState.CONNECTING);
                    loadingView.startHook();
                    connectStatusTv.setText(getResources().getString(R.string.scale_bind_connecting));
                    connectTipTv.setText(getResources().getString(R.string.scale_bind_connect_warm_tip));
                    bottomButton.setVisibility(View.GONE);
                } else if (status == 1) {
                    //设备绑定成功
                    postHandler(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.setVisibility(View.VISIBLE);
                            loadingView.setStatus(HookView.ConnectState.SUCCESS);
                            loadingView.startHook();
                        }
                    }, 500);
                    configView.setVisibility(View.VISIBLE);
                    failView.setVisibility(View.GONE);
                    bottomButton.setVisibility(View.VISIBLE);
                    connectStatusTv.setText(getResources().getString(R.string.bind_successful));
                    // The success tip is filled in with the device's display name.
                    connectTipTv.setText(StringUtil.format(getResources().getString(R.string.scale_bind_connect_success_tip), device.getShowName()));
                    bottomButton.setText(getResources().getString(R.string.scale_start_use));
                } else if (status == 2) {
                    //设备绑定失败
                    configView.setVisibility(View.GONE);
                    failView.setVisibility(View.VISIBLE);
                }
                // Only final results (1 or 2) are logged, so the connecting state shown at start
                // and on each retry sends no event.
                if (status != 0) {
                    Bundle bu = new Bundle();
                    bu.putString("bind_result", status == 1 ? "success" : "failure");
                    // The event carries the device name, or the literal text "null" when there is
                    // no device.
                    bu.putString("device_id", device == null ? "null" : device.name);
                    if (status == 1) {
                        // A success is logged with failure_reason "1" rather than a reason string.
                        bu.putString("failure_reason", "1");
                    } else {
                        // The error code is turned into a reason string, e.g. 103 gives
                        // "ble_break"; a code outside 103 to 109 gives null.
                        bu.putString("failure_reason", getFailReason(errCode));
                    }
                    StatisticsHelper.Companion.getApi().logEvent("home", "device_bind_result", bu);
                }
            }
        });
    }


    private void waitForBluetooth() {
        // Bluetooth is only asked to turn on here; the background task below waits for it to be on
        // before connecting.
        BluetoothUtil.openBluetooth();
        AsyncTaskUtil asyncTask = new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {
            @Override
            public Object doInBackground(String... params) {
                // The loop checks every 100 ms and stops once Bluetooth is on or after 10 * 1000 =
                // 10000 ms, about 100 checks; an interrupt is printed and the loop goes on.
                long startTime = System.currentTimeMillis();
                while (true) {
                    if ((BluetoothUtil.isBluetoothEnabled())) {
                        break;
                    }
                    try {
                        Thread.sleep(100);
                        if (System.currentTimeMillis() - startTime > 10 * 1000) {
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                // The state is checked again on completion, because the loop also ends on timeout;
                // a timeout reports failure with code 103, logged as "ble_break".
                if ((BluetoothUtil.isBluetoothEnabled())) {
                    connectDevice();
                } else {
                    showBindStatus(2, 103);
                }
            }
        });
        asyncTask.execute("");
    }

    private void connectDevice() {
        // The presenter owns the bind and reports its progress back through showBindStatus.
        mPresenter.startBind(device);
    }

    private void gotoHomePage() {
        // The bottom button only carries the "start use" text after the success branch of
        // showBindStatus, so a click in any other state does nothing.
        if (bottomButton.getText().toString().equals(getResources().getString(R.string.scale_start_use))) {
            // The home page is reached through an action taken from the device type. Setting the
            // package keeps the intent inside this app, and the device and its MAC travel in the
            // extras.
            Intent intent = new Intent(device.getDeviceType().getHomePageAction());
            Bundle bundle = new Bundle();
            bundle.putString("KEY_MAC", device.getMac());
            bundle.putSerializable("KEY_DEVICE", device);
            intent.putExtras(bundle);
            intent.setPackage(getPackageName());
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // Finishing the bind screen keeps Back on the home page from returning to it.
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        // A visible bottom button means success and a visible fail view means failure; while still
        // connecting, Back, including the title's back arrow, only shows a wait toast.
        if (bottomButton.getVisibility() == View.VISIBLE || failView.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            showToast(getString(R.string.scale_binding_please_wait));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void handleMessage(BaseMessage message) {
        super.handleMessage(message);
        // A type-500 message carries firmware info. It is marked forced before the update screen
        // opens for the device being bound.
        if (message.getType() == 500) {
            DfuFirmwareBeanRes res = (DfuFirmwareBeanRes) message.getData();
            res.setForced(true);
            OtaHelper.startOtaActivity(this, device, res);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_bottom)

            gotoHomePage();
        else if (view.getId() == R.id.tv_again) {
            // Both paths show the connecting state again. With Bluetooth off, the connect is left
            // to waitForBluetooth, which connects or reports failure after at most 10 seconds.
            if (BluetoothUtil.isBluetoothEnabled()) {
                connectDevice();
                showBindStatus(0, 0);
            } else {
                showBindStatus(0, 0);
                waitForBluetooth();
            }
        }
    }

    /**
     * Maps bind error codes 103 to 109 to the reason strings sent with the statistics event; any
     * other code returns null.
     */
    private String getFailReason(int errCode) {
        String reason = null;
        if (errCode == 103) {
            reason = "ble_break";
        } else if (errCode == 104) {
            reason = "no_find_equipment";
        } else if (errCode == 105) {
            reason = "bond_fail";
        } else if (errCode == 106) {
            reason = "bond_exception";
        } else if (errCode == 107) {
            reason = "data_exception";
        } else if (errCode == 108) {
            reason = "already_bind_other";
        } else if (errCode == 109) {
            reason = "ubknown";
        }
        return reason;
    }
}
