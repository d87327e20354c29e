/*
 * Runs the screen that binds a Bluetooth band. It builds a BLEDevice from the intent extras, asks
 * the presenter to connect, and reacts to the presenter's callbacks (connect, bind code, bind,
 * unbind, OTA) by switching the UI among the states drawn by bindResultDisplay. Once connected,
 * the device's support-function flags decide the next step: fetch a verification code through
 * BindCodeActivity, or send the bind command directly, possibly waiting for a confirm press on the
 * device. A successful bind records the MAC, posts MessageBus messages and uploads the device. A
 * failure shows one reused retry dialog, and a device found in OTA mode leads to a firmware
 * download and CoolDfuUpdateActivity.
 */
package com.lanmenix.link.sport.modules.devicebind.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanmenix.iot.common.LibSDK;
import com.prinono.app.comm.lib.MessageBus;
import com.lanmenix.iot.common.dao.DevicePresenter;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.http.AGException;
import com.prinono.app.comm.lib.model.BleDevice;
import com.lanmenix.iot.common.model.DfuFirmwareBeanReq;
import com.lanmenix.iot.common.model.DownloadFileInfo;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.link.sport.GlobalPara;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseMvpActivity;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.link.sport.customview.dialog.CommonDialog;
import com.lanmenix.link.sport.modules.LSMainActivity;
import com.lanmenix.link.sport.modules.coolplay.ui.CoolDfuUpdateActivity;
import com.lanmenix.link.sport.modules.devicebind.mvp.BindDevicePersenter;
import com.lanmenix.link.sport.modules.devicebind.mvp.IBindDeviceView;
import com.lanmenix.link.sport.modules.devicebind.view.HookView;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.link.sport.odmframework.util.BluetoothUtil;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.odmframework.util.LogWriteUtil;
import com.lanmenix.link.sport.util.BandUtil;
import com.lanmenix.link.sport.util.DialogUtil;
import com.cylalia.ble.bluetooth.device.BLEDevice;
import com.cylalia.ble.protocol.model.SupportFunctionInfo;

/**
 * The presenter reports progress through the IBindDeviceView methods below. Several of them wrap
 * their UI work in postHandler before touching views.
 */
public class StartBindActivity extends BaseMvpActivity<BindDevicePersenter, IBindDeviceView> implements IBindDeviceView {


    /**
     * Defaults to 1 and is replaced only when a DeviceDomain extra is present. It is passed to
     * scanConnectDevice both on the first connect and on every retry.
     */
    int deviceType = 1;

    TitleView tvTitle;
    TextView tvConnectStatus;
    TextView tvRemind;
    TextView btBottom;
    ImageView deviceImg;
    RequestOptions options;

    HookView hookView;

    public static final int RESULT_TRY = 1001;

    /**
     * 设备对象
     */

    BLEDevice bindDevice;
    @Override
    public int setContent() {
        return R.layout.sp_activity_bind_device2;
    }

    @Override
    public void initView() {
        tvTitle = findViewById(R.id.titleViewLayout);
        tvConnectStatus = findViewById(R.id.connectStatusTv);
        tvRemind = findViewById(R.id.connectTipTv);
        btBottom = findViewById(R.id.bt_bottom);
        deviceImg = findViewById(R.id.deviceImg);
        hookView = findViewById(R.id.loadingImg);
        // Views must be looked up before this call, because type 0 sets the hook view, the texts,
        // the bottom button and the image.
        bindResultDisplay(0);
        hookView.setStatus(HookView.ConnectState.CONNECTING);
        hookView.startAnima();
    }

    @Override
    public void initEvent() {


        // The title back arrow goes through onBackPressed, so it gets the same guard that blocks
        // leaving while binding is in progress.
        tvTitle.setLeftClickListener(v -> {
            onBackPressed();
        });

        btBottom.setOnClickListener(v -> btBottomClick());
    }

    @Override
    public void initData() {
        // Placeholder and error both use the default bind icon, so a failed Glide load looks the
        // same as loading.
        options = new RequestOptions().placeholder(R.mipmap.sp_default_bind_icon).error(R.mipmap.sp_default_bind_icon);


        // KEY_DEVICE (a DeviceDomain) takes precedence. Otherwise the "bleDevice" extra is copied
        // into both a BLEDevice and a DeviceDomain. If neither extra is present, bindDevice stays
        // null and no connection starts.
        Bundle bundle = getIntent().getExtras();
        mBleDevice = (DeviceDomain) bundle.getSerializable("KEY_DEVICE");
        if (mBleDevice == null) {
            BleDevice bleDevice = (BleDevice) bundle.getSerializable("bleDevice");
            if (bleDevice != null) {
                bindDevice = new BLEDevice();
                bindDevice.mDeviceAddress = bleDevice.mDeviceAddress;
                bindDevice.mDeviceName = bleDevice.mDeviceName;
                bindDevice.mId = bleDevice.mDeviceId;
                mBleDevice = new DeviceDomain();
                mBleDevice.setMacAddress(bleDevice.mDeviceAddress);
                mBleDevice.setDeviceId(bleDevice.mDeviceId + "");
                mBleDevice.setName(bleDevice.mDeviceName);
                // This path connects by address only. The DeviceDomain path below scans with the
                // device type instead.
                mPresenter.connectBle(bleDevice.mDeviceAddress);
            }
        } else {
            bindDevice = new BLEDevice();
            bindDevice.mDeviceAddress = mBleDevice.getMacAddress();
            bindDevice.mDeviceName = mBleDevice.getName();
            bindDevice.mId = mBleDevice.getId();
            deviceType = mBleDevice.getDeviceType();
            mPresenter.scanConnectDevice(bindDevice, deviceType);
            LogWriteUtil.writeBindLogInfotoFile("bindDevice-->开始连接绑定 bindDevice=" + bindDevice.toString());
            Glide.with(this).load(R.mipmap.sp_default_bind_icon).apply(options).into(deviceImg);
        }
    }

    @Override
    public void bindSuccess() {
        // Type 1 marks the success state and triggers recording and uploading of the bound device.
        dismissLoadingDialog();
        postHandler(() -> {
            LogUtil.d(" debug_log 手环绑定成功--");
            LogWriteUtil.writeBindLogInfotoFile("bindDevice-->绑定成功 bindDevice=" + bindDevice.toString());
            bindResultDisplay(1);
        }, -1);
    }

    @Override
    public void bindFailed() {
        dismissLoadingDialog();
        postHandler(() -> {
            LogUtil.d(" debug_log 手环绑定失败--");
            LogWriteUtil.writeBindLogInfotoFile("bindDevice-->绑定失败 bindDevice=" + bindDevice.toString());
            bindResultDisplay(2);
        }, -1);
    }

    @Override
    public void connectSuccess() {
        postHandler(() -> {
            // Callbacks arriving while this screen is not visible are dropped, so no bind command
            // or code request goes out from the background.
            if (!AppUtil.isVisibleForActivity(this, StartBindActivity.class)) {
                return;
            }
            LogUtil.d(" debug_log 手环连接成功--");
            LogWriteUtil.writeBindLogInfotoFile("bindDevice-->连接成功 bindDevice=" + bindDevice.toString());
            // Function flags come from the cache in BandUtil keyed by MAC, falling back to the
            // presenter. If both are null, both flags stay false and the plain bind command is
            // sent.
            SupportFunctionInfo fn = BandUtil.getSupportFunctionInfo(bindDevice.mDeviceAddress);
            if (fn == null) {
                fn = mPresenter.getFunctionInfo();
            }
            boolean isNeedCode = false;
            boolean isNeedBtnConfirm = false;
            if (fn != null) {
                isNeedCode = fn.BindCodeAuth;
                isNeedBtnConfirm = fn.BindAuth;
            }

            // For example, BindCodeAuth true leads to getBleCode, answered by getCodeSuccess or
            // getCodeFailed. BindCodeAuth false with BindAuth true sends the bind command and
            // shows type 3 while the user confirms on the device.
            if (isNeedCode) {
                LogUtil.d(" debug_log 发送验证码--");
                mPresenter.getBleCode();

            } else {
                LogWriteUtil.writeBindLogInfotoFile("bindDevice-->连接成功 发送绑定命令 bindDevice=" + bindDevice.toString());
                mPresenter.sendBindBleCmd();

                if (isNeedBtnConfirm) {
                    bindResultDisplay(3);
                }
            }
        }, -1);

    }

    @Override
    public void connectFaild() {
        LogUtil.d(" debug_log 手环连接失败");
        // Logged at once, while the failure dialog is posted.
        LogWriteUtil.writeBindLogInfotoFile("bindDevice-->连接失败 bindDevice=" + bindDevice.toString());
        postHandler(() -> {
            bindResultDisplay(2);
        }, -1);
    }

    @Override
    public void unBindSuccess() {
        dismissLoadingDialog();
        showToast(getString(R.string.unbind_success));
        postHandler(() -> {
            bindResultDisplay(2);
        }, -1);
    }

    @Override
    public void unBindFailed() {
        dismissLoadingDialog();
        showToast(getString(R.string.unbind_failed));
        postHandler(() -> {
            bindResultDisplay(2);
        }, -1);
    }

    @Override
    public void getCodeSuccess() {
        LogUtil.d(" debug_log 获取验证码成功---");
        // Request code 100 opens the code screen. onActivityResult branches only on resultCode,
        // not on this request code.
        Intent intent = new Intent(this, BindCodeActivity.class);
        intent.putExtra("deviceAddr", bindDevice.mDeviceAddress);
        startActivityForResult(intent, 100);
    }

    @Override
    public void getCodeFailed(String msg) {
        LogUtil.d(" debug_log 获取验证码失败---" + msg);
        showCancleBindDialog(msg);
    }

    @Override
    public void bleBreak() {
        // A Bluetooth break during binding is handled exactly like a bind failure.
        bindFailed();
    }

    private void uploadBindDevice() {
        // Message 100 carries mBleDevice itself. Message 108, sent in bindResultDisplay, carries a
        // clone.
        Message msg = Message.obtain();
        msg.what = 100;
        msg.obj = mBleDevice;
        MessageBus.getDefault().send(msg);
    }

    DeviceDomain mBleDevice;

    DfuFirmwareBeanReq otaDevice;
    /**
     * Type 0 is connecting, 1 is bound, 2 is the failure/retry dialog and 3 is the wait for
     * confirmation on the device. Any other value changes nothing.
     */
    private void bindResultDisplay(int type) {
        if (type == 0) {
            hookView.setVisibility(View.VISIBLE);
            hookView.setStatus(HookView.ConnectState.CONNECTING);
            hookView.startAnima();
            tvConnectStatus.setText(getResources().getString(R.string.link_bind_connecting));
            tvRemind.setText(getResources().getString(R.string.link_bind_connect_warm_tip));
            btBottom.setVisibility(View.INVISIBLE);
            deviceImg.setImageResource(R.mipmap.sp_default_bind_icon);
        } else if (type == 1) {
            LogUtil.d(" debug_log  绑定成功马上体验~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
            // The success animation starts 500 ms later, while the texts and the bottom button
            // change at once. The button becoming visible is what later allows onBackPressed to
            // leave.
            postHandler(new Runnable() {
                @Override
                public void run() {
                    hookView.setVisibility(View.VISIBLE);
                    hookView.setStatus(HookView.ConnectState.SUCCESS);
                    hookView.startAnima();
                }
            }, 500);
            btBottom.setVisibility(View.VISIBLE);
            tvConnectStatus.setText(getResources().getString(R.string.link_bind_connect_success));
            tvRemind.setText(StringUtil.format(getResources().getString(R.string.link_bind_connect_success_tip), bindDevice.mDeviceName));
            btBottom.setText(getResources().getString(R.string.start_use));

            // The same local broadcast is sent again when "start use" is tapped.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("BIND_SUCCESS_ACTIVITY_FINISH"));
            // Stores the bound MAC both as the global auto-connect target and as BandUtil's
            // current connection.
            GlobalPara.curAutoConnectMac = bindDevice.mDeviceAddress;
            BandUtil.setCurrentConMac(bindDevice.mDeviceAddress);
            uploadBindDevice();
            Message msg = Message.obtain();
            msg.what = 108;

            // Cloning keeps device type 1 off mBleDevice, which is still sent with message 100 and
            // uploaded below with its own type.
            DeviceDomain typedDevice = mBleDevice.clone();
            typedDevice.setDeviceType(1);
            msg.obj = typedDevice;
            MessageBus.getDefault().send(msg);
            deviceImg.setImageResource(R.mipmap.sp_default_bind_icon);
            DevicePresenter devicePresenter = new DevicePresenter();
            devicePresenter.uploadServer(mBleDevice);
        } else if (type == 2) {
            // The dialog is built once and reused on later failures. Its callbacks use the
            // retryDialog field, so it must be assigned before any button can be pressed.
            if (retryDialog == null) {
                retryDialog = DialogUtil.showConnectFailDialog(StartBindActivity.this, new DialogUtil.OnBindFailClickCallback() {
                    @Override
                    public void retry() {
                        retryDialog.dismiss();
                        // If Bluetooth is already on, the retry happens at once. Otherwise
                        // openBluethooth enables it and retries after polling.
                        boolean isoepn = BluetoothUtil.isOpenBluethooth();
                        if (isoepn) {
                            LogWriteUtil.writeBindLogInfotoFile("bindDevice-->点击重试 mac=" + bindDevice.mDeviceAddress);
                            retryConnect();
                        } else {
                            LogWriteUtil.writeBindLogInfotoFile("bindDevice-->点击重试 打开蓝牙");
                            openBluethooth();
                        }
                    }

                    @Override
                    public void cancel() {
                        retryDialog.dismiss();
                        hookView.stopAnima();
                        // Cancelling drops a live connection before finishing, so the screen does
                        // not leave a device connected but unbound.
                        if (mPresenter.isConnect()) {
                            mPresenter.disConnect();
                        }
                        LogWriteUtil.writeBindLogInfotoFile("bindDevice-->点击暂不连接");
                        finish();
                    }
                });
            }
            if (!retryDialog.isShowing()) {
                retryDialog.show();
            }
            deviceImg.setImageResource(R.mipmap.sp_default_bind_icon);
        } else if (type == 3) {
            tvConnectStatus.setText(getResources().getString(R.string.link_bind_connect_confirm));
            tvRemind.setText(getResources().getString(R.string.link_bind_connect_confirm_warm_tip));
            hookView.setStatus(HookView.ConnectState.DEVICE_CONFIRM);
            // The hook view is hidden and deviceImg plays the confirm GIF. RESOURCE caching keeps
            // the decoded resource on disk.
            hookView.setVisibility(View.INVISIBLE);
            Glide.with(this).asGif().load(R.drawable.bind_confirm).apply(new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(deviceImg);
        }
    }

    private Dialog retryDialog;

    /**
     * 因为重试 蓝牙是异步的 需要自己检测 蓝牙打开之后 再去连接 绑定
     */
    private void openBluethooth() {
        // Enabling Bluetooth returns before the adapter is on, so a background task polls every
        // 100 ms. If Bluetooth is still off after 10000 ms, for example, the loop breaks.
        // onPostExecute runs retryConnect in either case. An interrupted sleep is only printed,
        // and polling continues.
        BluetoothUtil.openBluetooth();
        AsyncTaskUtil asyncTaskUtil = new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {
            @Override
            public Object doInBackground(String... params) {
                long currentTimeMillis = System.currentTimeMillis();
                while (true) {
                    //蓝牙未开启 阻塞线程
                    if (!BluetoothUtil.isOpenBluethooth()) {
                        try {
                            Thread.sleep(100);
                            //满足条件后跳出循环
                            if ((System.currentTimeMillis() - currentTimeMillis) > 10000) {
                                break;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        return null;
                    }
                }
                return null;
            }

            @Override
            public void onPostExecute(Object obj) {
                LogWriteUtil.writeBindLogInfotoFile("bindDevice-->检测到蓝牙打开--重试连接绑定  bindDevice=" + mBleDevice.toString());
                //蓝牙开启或等待超时后执行
                retryConnect();
            }
        });
        asyncTaskUtil.execute("");
    }


    private void retryConnect() {
        // If the link survived, the connectSuccess branch runs again (code request or bind
        // command) without a new scan. Otherwise the UI resets to type 0 and scans again with the
        // stored device type.
        LogUtil.d("重试绑定---isConnect=" + mPresenter.isConnect());
        if (mPresenter.isConnect()) {
            connectSuccess();
        } else {
            bindResultDisplay(0);
            mPresenter.scanConnectDevice(bindDevice, deviceType);
        }
    }


    private void showCancleBindDialog(String msg) {
        // A message containing ALREADY_IN_BIND opens the unbind prompt, posted on the button's
        // queue. Any other message ends in the failure dialog.
        if (msg.contains("ALREADY_IN_BIND")) {
            btBottom.post(() -> {
                showAlreadyBindDialog();
            });
        } else {
            LogUtil.d(msg);
            postHandler(() -> {
                bindResultDisplay(2);
            }, -1);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // From BindCodeActivity, 100 means bound, 101 means failed, and 102 carries an "errorMsg"
        // extra, or an empty string when no data came back. Other result codes, such as a cancel,
        // leave the screen unchanged.
        if (resultCode == 100) {
            bindResultDisplay(1);
        } else if (resultCode == 101) {
            bindResultDisplay(2);
        } else if (resultCode == 102) {
            String errMsg = data != null ? data.getStringExtra("errorMsg") : "";
            showCancleBindDialog(errMsg);
        }
    }

    public void showAlreadyBindDialog() {
        // Confirm shows loading and asks the presenter to unbind by address, with the result
        // coming back through unBindSuccess or unBindFailed. Cancel is treated as a connection
        // failure. The dialog is skipped if the activity is already finishing.
        CommonDialog commonDialog = new CommonDialog(this, CommonDialog.TYPE.TEXT);
        commonDialog.setMessage(getString(R.string.dev_already_bind_state));
        commonDialog.setCancelTouchOutside(true);
        commonDialog.setYesOnclickListener(getString(R.string.confirm), new CommonDialog.onYesOnclickListener() {
            @Override
            public void onYesclick() {
                showLoadingDialog();
                mPresenter.unBindBle(bindDevice.mDeviceAddress);
                commonDialog.dismiss();
            }
        });
        commonDialog.setNoOnclickListener(getString(R.string.link_cancel), new CommonDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                commonDialog.dismiss();
                connectFaild();
            }
        });

        if (!isFinishing())
            commonDialog.show();
    }

    private void btBottomClick() {
        // Acts only when the button shows the "start use" text, which type 1 sets.
        if (btBottom.getText().toString().equals(getResources().getString(R.string.start_use))) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("BIND_SUCCESS_ACTIVITY_FINISH"));
            // When user info must be set, SetSexActivity is loaded by class name and receives the
            // MAC. If that class cannot be found, the code falls through to LSMainActivity.
            if (LibSDK.isSetUserInfo()) {
                try {
                    Class cls = Class.forName("com.lanmenix.ui.SetSexActivity");
                    Intent intDevice = new Intent(this, cls);
                    intDevice.putExtra("INTENT_DATA_KEY", bindDevice.mDeviceAddress);
                    startActivity(intDevice);
                    finish();
                    return;
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            Intent intDevice = new Intent(this, LSMainActivity.class);
            startActivity(intDevice);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving is allowed only once the bottom button is visible, which only type 1 sets.
        // Before that the user just gets a "please wait" toast.
        if (btBottom.getVisibility() == View.VISIBLE) {
            LogUtil.e(" debug_log 绑定状态：" + mPresenter.isBindDevice());
            // Drops a connection that was never bound before navigating away.
            if (!mPresenter.isBindDevice() && mPresenter.isConnect()) {
                mPresenter.disConnect();
            }
            btBottomClick();
            finish();
            super.onBackPressed();
        } else {
            showToast(getString(R.string.binding_please_wait));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its resources after the activity's own teardown.
        mPresenter.destroy();
    }


    CommonDialog otaDialog;

    private void showOTADialog() {
        // Built lazily and not shown twice. Continue triggers the firmware download for otaDevice,
        // and cancel closes this screen.
        if (otaDialog == null) otaDialog = new CommonDialog(this, CommonDialog.TYPE.TITLE_TEXT);
        if (otaDialog.isShowing()) return;
        otaDialog.setCancelTouchOutside(false);
        otaDialog.setMessage(getString(R.string.scan_ota_update));
        otaDialog.setTitleStr(getString(R.string.tip_str));
        otaDialog.setYesOnclickListener(getString(R.string.continue_ota), new CommonDialog.onYesOnclickListener() {
            @Override
            public void onYesclick() {
                otaDialog.dismiss();
                showLoadingDialog();
                // Its outcome arrives through updateDfuSuccess or updateDfuError.
                mPresenter.updateDfuOnOTAMode(otaDevice.getDeviceSID(), otaDevice.getMac(), otaDevice.getName());
            }
        });
        otaDialog.setNoOnclickListener(getString(R.string.link_cancel), new CommonDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                otaDialog.dismiss();
                finish();
            }
        });
        otaDialog.show();
    }


    BLEDevice otaBle;

    @Override
    public void findOtaDevice(BLEDevice device) {
        // otaBle is kept for its DFU-mode flag. The request uses the device id as a string and "0"
        // as its last argument.
        otaBle = device;
        otaDevice = mPresenter.getDefaultOTADevice(device.mDeviceId + "", device.mDeviceAddress, device.mDeviceName, "0");
        showOTADialog();
    }


    @Override
    public void updateDfuSuccess(DownloadFileInfo downloadFileInfo) {
        dismissLoadingDialog();
        // Nothing happens unless the app is in the foreground. Device extras are attached only
        // when otaDevice exists and no OTA is already running.
        if (AppUtil.isForeground(this)) {
            Intent intent = new Intent(StartBindActivity.this, CoolDfuUpdateActivity.class);
            if (otaDevice != null && !GlobalPara.isOtaing) {
                Bundle bundle = new Bundle();
                String[] device = new String[]{otaDevice.getDeviceSID(), otaDevice.getMac(), otaDevice.getName(), "-1"};
                bundle.putStringArray("deviceInfos", device);
                // isOnlyFlash is true when the found device is not in DFU mode.
                bundle.putBoolean("isOnlyFlash", !otaBle.mIsInDfuMode);
                intent.putExtras(bundle);
            }
            startActivity(intent);
            finish();
            LogUtil.d("dfuUpdate--->  StartBindActivity jump ota");
        }
    }

    @Override
    public void updateDfuError(AGException e) {
        // Handles a null exception by logging a fixed text. The screen always closes after a
        // failed download.
        LogUtil.d(e == null ? "下载固件包失败" : e.getMessage());
        showToast(R.string.download_ota_fail);
        dismissLoadingDialog();
        finish();
    }
}
