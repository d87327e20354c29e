/*
 * Holds the view for bracelet presenters through a WeakReference and keeps the BleDevice the
 * screen works with. Its connection checks test the Bluetooth adapter, then the device, then asks
 * BraceLetDeviceManagerProxy whether that device is connected. Other helpers pass the device to
 * DeviceConfigPresenterCard, BraceletDeviceHelper and WearGlobal name checks.
 */
package com.lanmenix.iot.bracelet.base;

import android.bluetooth.BluetoothAdapter;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.contract.device.BraceletDeviceHelper;
import com.lanmenix.iot.bracelet.detail.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.bracelet.util.ToastUtil;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.mvp.BasePresenter;

import java.lang.ref.WeakReference;

public abstract class BaseBraceletPresent<V> extends BasePresenter<V> {
    /**
     * A weak reference lets the view be collected while the presenter lives on, so getView can
     * return null even without detachView.
     */
    protected WeakReference<V> viewRef;

    /**
     * The device of this presenter's screen; each screen's setDevice sets its own.
     */
    protected BleDevice device;

    public BleDevice getDevice() {
        return device;
    }

    public void setDevice(BleDevice device) {
        this.device = device;
    }

    /**
     * Shows a toast for Bluetooth off and for a device that is not connected, but returns false
     * silently when device is null.
     */
    public boolean checkConnected() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if(adapter == null || !adapter.isEnabled()){ // 蓝牙未打开
            ToastUtil.showToast(LibApp.getContext(), R.string.phone_ble_close);
            return false;
        }

        if (device == null) {
            return false;
        }
        boolean isConnected = BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).isBleDeviceConnected(device);
        if (!isConnected) {
            ToastUtil.showToast(LibApp.getContext(), R.string.device_no_connect);
        }

        return isConnected;
    }

    /**
     * Runs the same checks in the same order as checkConnected but shows no toast.
     */
    public boolean isDeviceConnected() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if(adapter == null || !adapter.isEnabled()){ // 蓝牙未打开
            return false;
        }

        if (device == null) {
            return false;
        }
        return BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).isBleDeviceConnected(device);
    }

    @Override
    public void attachView(V view) {
        // Replaces any earlier reference without clearing it.
        viewRef = new WeakReference<>(view);
    }

    @Override
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    @Override
    public boolean isAttachView() {
        return viewRef != null && viewRef.get() != null;
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public DeviceConfigPresenterCard getDeviceConfigPresenter() {
        return DeviceConfigPresenterCard.getInstance(device);
    }

    public DeviceCapability getDeviceCapability() {
        // device must not be null here, since getMac is called on it directly, unlike the
        // null-checked methods.
        return BraceletDeviceHelper.getDeviceCapability(device.getMac());
    }
    /**
     * Compares the Bluetooth name with two WearGlobal names, ignoring case; a null device or null
     * name gives false.
     */
    public boolean isWearDevice() {
        if (device == null) {
            return false;
        }
        if (WearGlobal.idoWatchSecondary.equalsIgnoreCase(device.getBluetoothName()) ||
                WearGlobal.talbeToWatch.equalsIgnoreCase(device.getBluetoothName())){
            return true;
        }
        return false;
    }
}
