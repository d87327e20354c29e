/*
 * Shows a single remote-shooting switch that is on only while the watch stored under
 * "CURRENT_LX_MAC" is bonded and reported by HidConnectManager as connected. Turning the switch on
 * either starts bonding, with a 10000 ms timeout, or connects at once if the watch is already
 * bonded. A bond broadcast leads to a connect, and onConnectedDevices passes the outcome to
 * onBondResult. waitingForBond tells a user-started attempt, which shows a loading dialog and
 * offers Bluetooth settings on failure, from the silent restore done in initData. onDestroy
 * unregisters the receiver, clears pending callbacks and releases the connect manager.
 */
package com.lanmenix.iot.bracelet.detail.setting;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.common.view.TitleView;
import com.lanmenix.iot.bracelet.detail.BaseMvpActivity;
import com.lanmenix.iot.bracelet.detail.presenter.LongSitPresent;
import com.lanmenix.iot.bracelet.detail.view.LongSitView;
import com.lanmenix.iot.bracelet.util.DeviceHelper;
import com.lanmenix.iot.bracelet.util.TimePickerHelper;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.utils.BluetoothUtils;
import com.lanmenix.iot.common.utils.HidConnectManager;
import com.lanmenix.iot.common.utils.HidConnectManager.HidConnectListener;
import com.lanmenix.iot.common.utils.SpUtil;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;

import java.util.ArrayList;
import java.util.Set;

/**
 * 远程拍照
 */
@CreatePresenter(presenter = LongSitPresent.class)
public class CoolRemoteShootingActivity extends
    BaseMvpActivity<LongSitPresent, LongSitView> implements LongSitView, HidConnectListener {


    private TitleView titleView;
    private ItemCommonToggleLayout toggleLayout;
    /**
     * Address read from SpUtil. Every match in this class compares it to device addresses by exact
     * string equality.
     */
    private String macAddress;

    /**
     * Mirrors the switch state; setConnectState and onBondResult keep it in step with the toggle.
     */
    boolean hidConnected;
    private BluetoothDevice device;
    private Handler handler = new Handler();
    /**
     * True while a user-started bond or connect is pending; onBondResult clears it after handling
     * one result.
     */
    boolean waitingForBond;
    @Override
    public int getDefaultLayoutResId() {
        return R.layout.lx_activity_cool_remote_shooting;
    }

    @Override
    public void setupViews() {
        titleView = findViewById(R.id.tv_remote_shooting);
        toggleLayout = findViewById(R.id.icl_remote_shooting);
        titleView.setCenterText(getString(R.string.watch_remote_shooting));

        HidConnectManager.getInstance();
    }


    @Override
    public void initData() {
        // The presenter's stored value sets the initial switch state before any connection is
        // checked.
        hidConnected = mPresenter.isRemoteShootingOff();
        toggleLayout.setOpen(hidConnected);
        macAddress = (String) SpUtil.get("CURRENT_LX_MAC", "");
        // The receiver is registered before any bonding can start, so a bond-state broadcast is
        // not missed.
        registerBondReceiver();

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!BluetoothUtils.isEnabled()) {
            BluetoothUtils.enable();
        }
        device = findBondedDevice();
        // When the saved state is on: an unbonded watch turns the switch off, while a bonded one
        // reconnects. That reconnect's result reaches onBondResult with waitingForBond false, so
        // the switch is updated without dialogs.
        if (hidConnected) {
            if (device == null) {
                setConnectState(false);
            } else {
                HidConnectManager.getInstance().connect(this, this);
            }
        } else {
            // getRemoteDevice throws IllegalArgumentException on a malformed address such as "",
            // so it is only called once the address passes this check.
            if (BluetoothAdapter.checkBluetoothAddress(macAddress)) {
                device = bluetoothAdapter.getRemoteDevice(macAddress);
            }
        }
    }

    /**
     * Writes the flag, the presenter and the switch together so that all three agree.
     */
    void setConnectState(boolean enable) {
        hidConnected = enable;
        mPresenter.setRemoteShootingOff2(enable);
        toggleLayout.setOpen(enable);
    }

    private void showBluetoothSettingsDialog() {
        TimePickerHelper.showConfirmDialog(CoolRemoteShootingActivity.this, new TimePickerHelper.Callback() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
                startActivity(intent);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void onLeftClick(View v) {
        finish();
    }

    @Override
    public void setupEvents() {
        this.titleView.setLeftClickListener(v -> {
            this.onLeftClick(v);
        });
        toggleLayout.setOnToggleListener((view, isOn) -> {
            onToggle(view, isOn);
        });
    }

    private void onToggle(SwitchButton view, boolean on) {
        if (on) {
            // The switch snaps back to off at once and only turns on when onBondResult gets a
            // success.
            toggleLayout.setOpen(false);
            BluetoothDevice bluetoothDevice = findBondedDevice();
            if (bluetoothDevice == null) {
                startBonding();
            } else {
                waitingForBond = true;
                HidConnectManager.getInstance().connect(this, this);
            }
        } else {
            hidConnected = false;
            mPresenter.setRemoteShootingOff2(false);
        }
        // This reports hidConnected as it stands now. On the turning-on path it is not changed
        // here, only later in onBondResult.
        DeviceHelper.onRemoteShootingToggled(hidConnected);
    }


    @Override
    public void onSyncSuccess() {
        showToast(R.string.syn_success);
    }

    @Override
    public void onSyncFailed(String s) {
        showToast(R.string.syn_failed);
    }

    /**
     * Returns null when there is no adapter, no bonded devices or no exact address match.
     */
    private BluetoothDevice findBondedDevice() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bonded = bluetoothAdapter == null ? null : bluetoothAdapter
            .getBondedDevices();
        if (bonded != null && !bonded.isEmpty()) {
            for (BluetoothDevice bd : bonded) {
                if (bd.getAddress().equals(macAddress)) {
                    return bd;
                }
            }
        }
        return null;
    }

    /**
     * If device is still null and the address is malformed, getRemoteDevice throws and the catch
     * reports failure. A false return from createBond is not checked, so that case ends when the
     * timeout fires.
     */
    public void startBonding() {
        waitingForBond = true;
        showLoadingDialog();
        try {
            if (device == null) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                device = bluetoothAdapter.getRemoteDevice(macAddress);
            }
            device.createBond();
            // Removing before posting leaves at most one pending timeout.
            handler.removeCallbacks(bondTimeout);
            handler.postDelayed(bondTimeout, 10000);
        } catch (Exception e) {
            e.printStackTrace();
            handler.removeCallbacks(bondTimeout);
            onBondResult(false);
        }
    }

    Runnable bondTimeout = () -> onBondTimeout();

    private void onBondTimeout() {
        onBondResult(false);
    }

    /**
     * Example: the user turns the switch on with the watch bonded, and the connect reports a list
     * without its address. deviceConnected is false and waitingForBond is true, so the dialog
     * closes and the Bluetooth settings prompt shows. In the silent branch a success leaves the
     * presenter untouched, because its stored value was already on.
     */
    public void onBondResult(boolean bondSuccess) {
        if (waitingForBond) {
            dismissLoadingDialog();
            if (bondSuccess) {
                setConnectState(true);
            } else {
                showBluetoothSettingsDialog();
            }
        } else {
            hidConnected = bondSuccess;
            toggleLayout.setOpen(bondSuccess);
            if (!bondSuccess) {
                mPresenter.setRemoteShootingOff2(false);
            }
        }
        // Cleared after every result, so a later callback with no pending user attempt takes the
        // silent branch.
        waitingForBond = false;
    }

    BroadcastReceiver bondReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter also passes adapter state changes, but only bond changes are handled.
            // Only BOND_BONDED for our address while waiting acts: it cancels the timeout and
            // connects. Other states are ignored, so a failed bond ends by timeout.
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    if (macAddress.equals(device.getAddress())) {
                        int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, 0);

                        if (state == BluetoothDevice.BOND_BONDED) {
                            if (waitingForBond) {
                                handler.removeCallbacks(bondTimeout);
                                HidConnectManager.getInstance().connect(CoolRemoteShootingActivity.this, CoolRemoteShootingActivity.this);
                            }
                        }
                    }
                }
            }
        }
    };
    private void registerBondReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bondReceiver, filter);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering, clearing the handler and releasing the manager stop callbacks from
        // reaching a destroyed activity.
        unregisterReceiver(bondReceiver);
        handler.removeCallbacksAndMessages(null);
        HidConnectManager.getInstance().release(this);
    }
    @Override
    public void onConnectedDevices(ArrayList<BluetoothDevice> bluetoothDevices) {
        boolean deviceConnected =false;
        // The loop stops at the first match, so the logged list holds the addresses up to and
        // including our watch.
        if (bluetoothDevices!= null&&bluetoothDevices.size()>0){
            StringBuffer btObject=new StringBuffer();
            for (BluetoothDevice bd : bluetoothDevices) {
                btObject.append(bd.getAddress()+"\n");
                if (macAddress.equals(bd.getAddress())){
                    deviceConnected = true;
                    break;
                }
            }
            Logger.d("mMacAddress=="+macAddress+"\nHID Connect BluetoothDevicelist is "+ btObject.toString(), Logger.TAG);
        }else {
            Logger.d("HID Connect BluetoothDevicelist is null", Logger.TAG);
        }
        onBondResult(deviceConnected);

    }

}
