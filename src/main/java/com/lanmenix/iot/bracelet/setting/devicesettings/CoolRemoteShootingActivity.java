/*
 * Lets the user switch a watch's remote-shooting feature on, but only once the watch's classic
 * Bluetooth address is bonded and appears connected over HID. initData resolves that address, then
 * checks a saved "on" state against the live HID list, or drops it when the address is unpaired.
 * Turning the switch on starts a user attempt: it either bonds with a ten-second timeout or
 * queries the HID list at once. The bond receiver, onResult, onError and the timeout all end in
 * handleConnectResult, and the shared isConnecting flag tells a user attempt from a passive check.
 */
package com.lanmenix.iot.bracelet.setting.devicesettings;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.detail.view.ILongSitView;
import com.lanmenix.iot.bracelet.setting.healthreminder.LongSitPresent;
import com.lanmenix.iot.bracelet.util.DeviceManagerAnchorUtil;
import com.lanmenix.iot.bracelet.util.DialogUtil;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.BluetoothUtil;
import com.lanmenix.iot.common.utils.HidConnectUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.iot.common.widgets.TitleView;

import java.util.ArrayList;
import java.util.Set;

@CreatePresenter(presenter = {LongSitPresent.class})
public class CoolRemoteShootingActivity extends BaseBraceletActivity<LongSitPresent, ILongSitView> implements ILongSitView, HidConnectUtil.GetHidConncetListListener {
    private TitleView titleView;
    private ItemCommonToggleLayout toggleLayout;
    // Mirrors the switch; setToggleOpen and a failed passive check also write it to the
    // presenter's stored setting.
    private boolean open;
    // Classic Bluetooth address used for pairing and HID checks; it can differ from the device's
    // own address.
    private String macAddress;
    private Handler handler = new Handler();
    // True when a stored classic address differs from the device's address; onResult then counts a
    // found bonded device as connected.
    private boolean isDualBt;
    private BluetoothDevice bondDevice;
    // Posted ten seconds after bonding starts; it reports failure unless the bond receiver removes
    // it first.
    private Runnable timeoutTask = () -> onConnectTimeout();
    // Set only for attempts started from the switch; handleConnectResult clears it after every
    // result, so later results take the passive path.
    private boolean isConnecting;

    @Override
    public int getLayoutResID() {
        return R.layout.lx_activity_cool_remote_shooting;
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.tv_remote_shooting);

        toggleLayout = findViewById(R.id.icl_remote_shooting);
        titleView.setCenterText(getString(R.string.watch_remote_shooting));
        HidConnectUtil.getInstance();
    }

    @Override
    public void initData() {
        super.initData();
        // Registered before the null-device check, so the receiver is in place even when the
        // activity finishes early, and onDestroy unregisters it either way.
        registerBondReceiver();
        open = mPresenter.isRemoteShooting();
        toggleLayout.setOpen(open);

        if (device == null) {
            LogUtil.debugAndSave("mDevice is null return " + macAddress, LogPath.logDir);
            finish();
            return;
        }

        macAddress = device.getMac();
        // Looks up a stored classic address under "classBtMac_" plus the device address, falling
        // back to the device address when nothing is stored.
        macAddress = SPUtils.get(this, "classBtMac_" + device.getMac(), macAddress, true);

        isDualBt = !TextUtils.equals(macAddress, device.mac);
        LogUtil.debugAndSave("bt mac adrress of " + device + " \nis " + macAddress, LogPath.logDir);

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!BluetoothUtil.isBluetoothEnabled()) {
            BluetoothUtil.openBluetooth();
        }
        // Null unless a bonded device's address equals macAddress exactly.
        bondDevice = findPairedDevice();

        if (open) {

            // Saved as on and paired: the HID list decides the switch in onResult with
            // isConnecting false, so neither the loading dialog nor the failure dialog appears.
            if (bondDevice != null) {
                HidConnectUtil.getInstance().requestConnectedDevices(this, this);
            } else {
                LogUtil.debugAndSave("设备未配对, 将开关调整为关闭", LogPath.logDir);
                // Also clears the stored setting, so the next visit starts off.
                setToggleOpen(false);
            }
        } else {
            // getRemoteDevice throws on a malformed address string, so only a valid one is used
            // here.
            if (BluetoothAdapter.checkBluetoothAddress(macAddress)) {
                bondDevice = adapter.getRemoteDevice(macAddress);
            }
        }
    }

    // Updates the field, the stored setting and the switch together.
    private void setToggleOpen(boolean open) {
        this.open = open;
        mPresenter.setRemoteShooting(open);
        toggleLayout.setOpen(open);
    }

    // Retry opens the system Bluetooth settings so the user can pair by hand; cancel only logs.
    private void showBindFailDialog() {
        DialogUtil.showLxBoundDialog(this, new DialogUtil.OnBindFailClickCallback() {
            @Override
            public void onRetryClick() {
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivity(intent);
            }

            @Override
            public void onCancelClick() {
                LogUtil.debugAndSave("showBoundDevice user cancel", LogPath.logDir);
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void initEvents() {
        titleView.setLeftClickListener(view -> onBackClick(view));
        toggleLayout.setOnToggleListener((buttonView, isChecked) -> onToggleChanged(buttonView, isChecked));
    }

    private void onToggleChanged(SwitchButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The switch stays off until handleConnectResult reports success, so a failed attempt
            // never leaves it on.
            toggleLayout.setOpen(false);
            // Unpaired: bond and wait for the bond receiver or the timeout. Paired: skip bonding
            // and ask for the HID list at once.
            if (findPairedDevice() == null) {
                connectHid();
            } else {
                isConnecting = true;
                HidConnectUtil.getInstance().requestConnectedDevices(this, this);
            }
        } else {
            // Switching off needs no Bluetooth work; it only clears the stored setting.
            open = false;
            mPresenter.setRemoteShooting(false);
        }

        DeviceManagerAnchorUtil.reportTakePhotoControl(open);
    }

    @Override
    public void showSitReminder() {
        showToast(R.string.syn_success);
    }

    @Override
    public void showTip(String msg) {
        // msg is ignored; every failure shows the same toast.
        showToast(R.string.syn_failed);
    }

    private BluetoothDevice findPairedDevice() {
        // Returns null for a missing or empty bonded set as well as for no match; String.equals
        // means the address case must match macAddress.
        Set<BluetoothDevice> boundedDevices = BluetoothUtil.getBondedDevices();
        if (boundedDevices == null || boundedDevices.isEmpty()) {
            return null;
        }
        for (BluetoothDevice bluetoothDevice : boundedDevices) {
            if (bluetoothDevice.getAddress().equals(macAddress)) {
                return bluetoothDevice;
            }
        }
        return null;
    }

    private void connectHid() {
        isConnecting = true;
        showLoadingDialog();
        try {
            HidConnectUtil.createBond(macAddress);
            // Removing first keeps a single pending timeout if the user toggles again; 10 * 1000
            // ms is ten seconds.
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, 10 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
            // A throw from createBond fails the attempt at once, which shows the pairing dialog.
            handler.removeCallbacks(timeoutTask);
            handleConnectResult(false);
        }
    }

    private void onConnectTimeout() {
        handleConnectResult(false);
    }

    // During a user attempt, success turns the switch on and saves it, and failure shows the
    // pairing dialog while the switch stays off. In a passive check the switch mirrors the result,
    // and only a disconnect clears the stored setting.
    private void handleConnectResult(boolean isHidConnected) {
        if (isConnecting) {
            dismissLoadingDialog();
            if (isHidConnected) {
                setToggleOpen(true);
            } else {
                showBindFailDialog();
            }
        } else {
            open = isHidConnected;
            toggleLayout.setOpen(open);
            if (!isHidConnected) {
                mPresenter.setRemoteShooting(false);
            }
        }

        isConnecting = false;
    }

    // Acts only when macAddress becomes bonded during a user attempt: it cancels the timeout and
    // lets the HID list query decide. Other bond changes and adapter-state broadcasts fall through
    // with no effect.
    private BroadcastReceiver bondStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Defaults to 0 when missing, which never equals BOND_BONDED.
                int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, 0);
                if (device != null && macAddress.equals(device.getAddress())
                        && bondState == BluetoothDevice.BOND_BONDED && isConnecting) {
                    handler.removeCallbacks(timeoutTask);
                    HidConnectUtil.getInstance().requestConnectedDevices(CoolRemoteShootingActivity.this, CoolRemoteShootingActivity.this);
                }
            }
        }
    };

    private void registerBondReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        AppUtil.registerReceiverCompat(this, bondStateReceiver, filter, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Failure is logged, not rethrown, so destroy still clears the handler and the
            // listener.
            unregisterReceiver(bondStateReceiver);
        } catch (Exception e) {
            LogUtil.debugAndSave("onDestroy unregisterReceiver exception", LogUtil.tagSuffix);
        }

        // A null token removes every pending callback, so the timeout cannot fire after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        HidConnectUtil.getInstance().removeListener(this);
    }

    @Override
    public void onResult(ArrayList<BluetoothDevice> devices) {
        // Looks the bonded device up again here in case pairing finished after initData.
        if (bondDevice == null) {
            bondDevice = findPairedDevice();
        }
        // Starts true for a dual-Bluetooth watch whose classic address is bonded, even if that
        // address is absent from the HID list.
        boolean isConnected = isDualBt && bondDevice != null;

        if (devices != null && devices.size() > 0) {
            StringBuffer namebuff = new StringBuffer();
            for (BluetoothDevice device : devices) {
                namebuff.append(device.getAddress() + "\n");
                // Example: with isDualBt false, a list A then B and macAddress B gives true, while
                // a list of A alone stays false. The loop stops at the match, so the log lists
                // addresses only up to it.
                if (macAddress.equals(device.getAddress())) {
                    isConnected = true;
                    break;
                }
            }
            LogUtil.debugAndSave("mMacAddress==" + macAddress + "\nHID Connect Bluetooth Device list is " + namebuff.toString(), LogUtil.tagSuffix);
        } else {
            LogUtil.debugAndSave("HID Connect Bluetooth Device list is null or Empty", LogUtil.tagSuffix);
            LogUtil.debugAndSave("isDualBt ? " + isDualBt + "\tbond device is " + bondDevice, LogUtil.tagSuffix);
            // Same as the starting value; with an empty list, only the dual-Bluetooth rule
            // applies.
            isConnected = isDualBt && bondDevice != null;
        }

        handleConnectResult(isConnected);
    }

    @Override
    public void onError(Exception e) {
        // A SecurityException counts as connected. Other errors count as a failure during a user
        // connect and give no result otherwise.
        if (e instanceof SecurityException) {
            handleConnectResult(true);
        } else if (isConnecting) {
            handleConnectResult(false);
        }
    }


}
