/*
 * Null-object manager for devices that match no product. Scans never report anything, OTA and
 * connect return false, isSupported returns false, and the callbacks handed to unbind,
 * executeWithResult and notifyPowerOnChange are never invoked. A single instance is created lazily
 * with double-checked locking.
 */
package com.lanmenix.link.devices;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.common.base.Predicate;
import com.lanmenix.iot.common.callback.IConnectCallback;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.callback.IPowerOnStateChangeCallBack;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.group.IGroupManager;
import com.lanmenix.iot.common.share.IDeviceShareManager;
import com.lanmenix.iot.common.widgets.CircleView;

import java.io.File;

public class UnknownDeviceManager implements IProductDeviceManager<Device> {
    /**
     * volatile is what lets the unsynchronized first check in getInstance see only a fully
     * constructed instance.
     */
    private volatile static UnknownDeviceManager instance;

    public static UnknownDeviceManager getInstance(Context context) {
        if (instance == null) {
            // The lock is BluetoothDeviceManager's class object, so this creation contends with
            // any code that synchronizes on that same class.
            synchronized (BluetoothDeviceManager.class) {
                if (instance == null) {
                    instance = new UnknownDeviceManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null until getInstance has been called at least once.
     */
    public static UnknownDeviceManager getExistingInstance() {
        return instance;
    }

    /**
     * The context is accepted but not kept.
     */
    private UnknownDeviceManager(Context context) {

    }

    /**
     * Overridden so it does not forward to startScan; the callback gets neither onDeviceFound nor
     * onScanFinished.
     */
    @Override
    public void scanDevices(Predicate<Device> filter, int timeout,
                            DeviceType type, DeviceDiscoveredCallback callback) {

    }

    @Override
    public void startScan(Predicate<Device> filter, int timeout,
                          DeviceType type, DeviceDiscoveredCallback callback, boolean isSmartHome) {

    }

    @Override
    public boolean startOta(Device iDevice, File file, IOTACallback iotaCallback) {
        return false;
    }

    @Override
    public boolean connectDevice(Device device, IConnectCallback callback) {
        return false;
    }

    @Override
    public boolean isDeviceConnected(Device device) {
        return false;
    }


    @Override
    public void unbindDevice(Device device, IUnbindCallback callback) {

    }

    @Override
    public void showDeviceView(Device device, CircleView deviceView, View transView, TextView textViewPer) {

    }

    /**
     * Unlike the interface default, this never calls callback.onSuccess, so a caller waiting on
     * that callback is not notified.
     */
    @Override
    public void executeWithResult(Device device, String config, IResultCallback callback) {

    }

    /**
     * The power-on callback is likewise never invoked.
     */
    @Override
    public void notifyPowerOnChange(Device device, boolean powerOn, IPowerOnStateChangeCallBack connectStateChangeCallBack) {

    }

    @Override
    public void disconnectDevice2(Device device, IUnbindCallback callback) {

    }

    /**
     * Reports the device as unsupported, overriding the interface default of true.
     */
    @Override
    public boolean isSupported(Device data) {
        return false;
    }

    @Override
    public boolean isSyncRequired(Device data) {
        return false;
    }


    @Override
    public IGroupManager getGroupManager(Device iotDevice) {
        return null;
    }

    @Override
    public IDeviceShareManager getShareManager(Device iotDevice) {
        return null;
    }
}
