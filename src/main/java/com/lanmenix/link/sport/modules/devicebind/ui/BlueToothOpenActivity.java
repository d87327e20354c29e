/*
 * Asks the user to turn on Bluetooth before device search, and forwards the DeviceBean it was
 * started with to SearchDeviceActivity. If Bluetooth is already on, the open button moves on at
 * once. Otherwise it asks BluetoothUtil to turn it on and waits for the system
 * ACTION_STATE_CHANGED broadcast, whose STATE_ON moves on the same way. The receiver lives from
 * initEvent to onDestroy, and a missing permission leads to a dialog that opens the permission
 * settings.
 */
package com.lanmenix.link.sport.modules.devicebind.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.prinono.app.comm.lib.model.DeviceBean;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseActivity;
import com.lanmenix.link.sport.customview.dialog.CommonDialog;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.link.sport.odmframework.util.BluetoothUtil;
import com.lanmenix.iot.common.log.LogUtil;

public class BlueToothOpenActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Request code passed to AppUtil.jumpToPermissionsEditorActivity from the permission dialog.
     */
    private static final int OPEN_BLE_PREMISSION_REQUESTCODE = 100;
    private DeviceBean deviceBean;

    @Override
    public int setContent() {
        return R.layout.sp_activity_bluetooth_open;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // deviceBean stays null when started without a "DEVICE" extra, and that null is then
            // forwarded as it is.
            deviceBean = (DeviceBean) intent.getSerializableExtra("DEVICE");
        }
    }

    @Override
    public void initView() {
        this.findViewById(R.id.iv_back).setOnClickListener(this);
        this.findViewById(R.id.bt_cancel).setOnClickListener(this);
        this.findViewById(R.id.bt_open).setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        registBleReceiver();
    }

    protected BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // Defaults to BluetoothAdapter.ERROR when the extra is missing, which falls to the
                // default branch and is ignored; turning-off and other states are ignored as well.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        LogUtil.d("STATE_ON 手机蓝牙开启");
                        // Navigation is posted with a delay argument of 100 instead of being run
                        // inside onReceive; finish then closes this screen so that back does not
                        // return to it.
                        postHandler(() -> {
                            Intent searchIntent = new Intent(BlueToothOpenActivity.this, SearchDeviceActivity.class);
                            searchIntent.putExtra("DEVICE", deviceBean);
                            startActivity(searchIntent);
                            finish();
                        }, 100);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private void showBleDialog() {
        CommonDialog commonDialog = new CommonDialog(this, CommonDialog.TYPE.TEXT);
        commonDialog.setCancelTouchOutside(false);
        commonDialog.setMessage(getString(R.string.ble_no_premission));
        commonDialog.setYesOnclickListener(getString(R.string.go_set), () -> {
            commonDialog.dismiss();
            // Opens the app's permission settings; cancelling instead only repeats the
            // no-permission message as a toast.
            AppUtil.jumpToPermissionsEditorActivity(this, OPEN_BLE_PREMISSION_REQUESTCODE);
        });
        commonDialog.setNoOnclickListener(getString(R.string.link_cancel), () -> {
            commonDialog.dismiss();
            showToast(getString(R.string.ble_no_premission));
        });
        commonDialog.show();
    }

    protected void registBleReceiver() {
        if (bluetoothReceiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            //一些监听状态
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            // Registered on the context, not locally, because ACTION_STATE_CHANGED is a system
            // broadcast; it must be unregistered in onDestroy so the activity is not leaked.
            registerReceiver(bluetoothReceiver, intentFilter);
            LogUtil.d("BlueToothOpenActivity 注册了蓝牙状态广播");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
            LogUtil.d("BlueToothOpenActivity 注销广播");
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;

            case R.id.bt_cancel:
                finish();
                break;


            case R.id.bt_open:
                if (BluetoothUtil.isOpenBluethooth()) {
                    Intent intent = new Intent(this, SearchDeviceActivity.class);
                    intent.putExtra("DEVICE", deviceBean);
                    startActivity(intent);
                    this.finish();
                } else {
                    // Any other return value leaves the screen open, relying on the STATE_ON
                    // broadcast to move on.
                    int state = BluetoothUtil.openBluetooth();
                    // 无蓝牙权限
                    if (state == 1002) {
                        showBleDialog();
                    }
                }
                break;

            default:
                break;

        }
    }
}
