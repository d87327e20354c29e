/*
 * Holds the watch that the health screen shows, as a BleDevice in currentDevice, and supplies it
 * to callers. loadCurrentDevice fills that field from the primary watch or the first stored
 * wearable record when logged in. Otherwise it falls back to a placeholder whose MAC is all F, and
 * requestDeviceCapability does nothing until the field is set. showNewDeviceDialog compares a
 * newly bound device with the stored new-bind device and keeps a shared-preference flag of whether
 * that dialog is shown. scheduleDeviceSwitchReport delays a switch statistics event by one minute
 * and replaces any report still pending.
 */
package com.lanmenix.link.home.health.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.core.util.Consumer;
import androidx.core.util.Pair;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.R;
import com.lanmenix.iot.common.IHealthDeviceDelegate;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.rx.Optional;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.iot.statistics.StatisticsHelper;
import com.lanmenix.link.cache.CacheHelper;
import com.lanmenix.link.devices.DeviceManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class HealthFragmentPresenter extends BasePresenter {
    /**
     * Shared by the getter, setter, resolveCurrentDevice and requestDeviceCapability; it can hold
     * the placeholder from createPlaceholderDevice rather than a real watch.
     */
    private BleDevice currentDevice;
    private CommonDialog newDeviceDialog;
    /**
     * Reassigned on each requestDeviceCapability call from the manager for the current device.
     */
    private IHealthDeviceDelegate<BleDevice> deviceDelegate = null;
    /**
     * Pending switch-report timer, kept so a newer schedule can dispose it and only the latest
     * switch is reported.
     */
    private Disposable timerDisposable;

    public BleDevice getCurrentDevice() {
        LogUtil.debugCallerAndSave("HealthFragmentPresenter--->getBleDevice:" + currentDevice, LogPath.homeCardDir);
        return currentDevice;
    }

    public void setCurrentDevice(BleDevice bleDevice) {
        LogUtil.debugCallerAndSave("HealthFragmentPresenter--->setBleDevice:" + bleDevice, LogPath.homeCardDir);
        this.currentDevice = bleDevice;
    }

    /**
     * Tries three sources in turn: the primary watch if it also has a stored record with the same
     * MAC, then the first stored wearable record (which is promoted to primary), else null. If
     * there is a primary watch with no record and no wearable is stored, null is returned but
     * currentDevice still holds that primary watch, which loadCurrentDevice then overwrites.
     */
    public BleDevice resolveCurrentDevice() {
        currentDevice = (BleDevice) DeviceManager.getPrimaryDevice(DeviceType.WATCH);
        LogUtil.debugAndSave("getCurrentDevice--->getPrimaryDevice:" + currentDevice, LogPath.logDir);
        if (currentDevice == null) {
            return null;
        }
        // blockingFirst blocks the calling thread until the query emits its first Optional.
        Optional<DeviceDomain> optional = DeviceDomainDataSourceHelper.getInstance().queryOptionalByMac(currentDevice.getMac()).blockingFirst();
        LogUtil.debugAndSave("getCurrentDevice--->optional:" + optional, LogPath.logDir);
        if (optional.isPresent()) {
            return currentDevice;
        }

        DeviceDomain deviceDomain = DeviceDomainDataSourceHelper.getInstance().getFirstWearableDevice();
        LogUtil.debugAndSave("getCurrentDevice--->DeviceDomain:" + deviceDomain, LogPath.logDir);
        if (deviceDomain != null) {
            Device device = Util.toDeviceWithBindTime(deviceDomain);
            // Promoting the record to primary lets the next call succeed at the first step without
            // this fallback.
            DeviceManager.setPrimaryDevice(DeviceType.WATCH, device);
            currentDevice = (BleDevice) device;
            return currentDevice;
        }
        return null;
    }

    /**
     * With no current device, neither a delegate is fetched nor the callback invoked; the true
     * argument is passed on to fetchCapability unchanged.
     */
    public void requestDeviceCapability(IHealthDeviceDelegate.IDeviceCapabilityCallback deviceCapabilityCallback) {
        if (currentDevice != null) {
            deviceDelegate = DeviceManager.getDefaultDeviceManager(currentDevice);
            deviceDelegate.fetchCapability(currentDevice, true, deviceCapabilityCallback);
        }
    }

    /**
     * Shows the dialog only when a stored new-bind device exists, the new device is non-null, not
     * virtual and has a different MAC, and a view is attached. For example, stored AA:.. and new
     * BB:.. show it; two equal MACs only reset the preference flag to false.
     */
    public void showNewDeviceDialog(Context context, BleDevice newDevice, Consumer<Pair<BleDevice, Boolean>> callback) {
        BleDevice prevDevice = Util.getNewBindDevice();
        boolean showDialog = prevDevice != null && newDevice != null && !prevDevice.getMac().equals(newDevice.getMac())
                && !newDevice.isVirtual() && isAttachView();
        if (!showDialog) {
            saveShowNewDeviceDialog(false);
            return;
        }
        // The dialog is created once and reused; all its text, checkbox and buttons are set again
        // on each call so they match the current pair of devices.
        if (newDeviceDialog == null) {
            newDeviceDialog = new CommonDialog(context, CommonDialog.TYPE.TITLE_TEXT);
        }
        newDeviceDialog.setTitle("");
        // Prefers the display name of the previous device and falls back to its raw name when that
        // is empty.
        String prevName = TextUtils.isEmpty(prevDevice.getShowName()) ? prevDevice.getName() : prevDevice.getShowName();
        newDeviceDialog.setMessage(context.getString(
                R.string.link_health_find_new_device_context, newDevice.getShowName(), prevName));
        newDeviceDialog.setCheckBoxTitle(context.getString(R.string.link_health_setting_sync_ask_content, prevName));
        newDeviceDialog.setMessageGravity(Gravity.START);
        newDeviceDialog.setCheckBoxChecked(true);
        newDeviceDialog.setNoButton(context.getString(R.string.realme_common_cancel), this::onNewDeviceDialogCancelled);
        // The confirm lambda captures this call's callback and previous device, so a later call
        // rebinds both.
        newDeviceDialog.setYesButton(context.getString(R.string.realme_common_sure), () -> onNewDeviceDialogConfirmed(callback, prevDevice));
        newDeviceDialog.setOnCancelListener(this::onNewDeviceDialogDismissed);
        // The flag is set to true before showing, and an already showing dialog is left as is and
        // not shown twice.
        if (!newDeviceDialog.isShowing()) {
            saveShowNewDeviceDialog(true);
            newDeviceDialog.show();
        }
    }

    /**
     * Cancel button path: it dismisses the dialog and forgets the stored new-bind device, so the
     * same device does not prompt again.
     */
    private void onNewDeviceDialogCancelled() {
        newDeviceDialog.dismiss();
        Util.clearNewBindDevice();
    }

    private void onNewDeviceDialogConfirmed(Consumer<Pair<BleDevice, Boolean>> callback, BleDevice prevDevice) {
        newDeviceDialog.dismiss();
        Util.clearNewBindDevice();
        if (callback != null) {
            // The checkbox is read after dismiss; it starts checked, so the Boolean is true unless
            // the user unticked the sync option.
            callback.accept(new Pair<>(prevDevice, newDeviceDialog.isCheckBoxChecked()));
        }
    }

    /**
     * Runs when the dialog is cancelled: it resets the preference flag and clears the stored
     * new-bind device.
     */
    private void onNewDeviceDialogDismissed(DialogInterface dialogInterface) {
        saveShowNewDeviceDialog(false);
        Util.clearNewBindDevice();
    }

    /**
     * Stores under SHOW_NEW_DEVICE_DIALOG whether the new-device dialog is currently being shown.
     */
    private void saveShowNewDeviceDialog(boolean show) {
        SPUtils.put(LibApp.getContext(), "SHOW_NEW_DEVICE_DIALOG", show);
    }

    /**
     * Routes to the home screen with the device attached under KEY_DEVICE and a new-task flag; the
     * consumer runs only in onArrival, once navigation has reached its target.
     */
    public void openHomeScreen(Context context, Device device, Consumer<Device> consumer) {
        ARouter.getInstance()
                .build("/link/HOME_SCREEN")
                .withSerializable("KEY_DEVICE", device)
                .withBoolean("com.lanmenix.link.home.MainActivity", true)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withAction("com.lanmenix.link.home.MainActivity").navigation(context, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                consumer.accept(device);
            }
        });
    }

    /**
     * Placeholder watch whose MAC is all F, with an empty name and a default capability object;
     * scheduleDeviceSwitchReport treats that MAC as an unbound device and skips it.
     */
    public BleDevice createPlaceholderDevice() {
        BleDevice device = new BleDevice("FF:FF:FF:FF:FF:FF", "");
        device.setDeviceType(DeviceType.WATCH);
        device.setmDeviceCapability(new DeviceCapability());
        return device;
    }

    /**
     * A null callback returns before any lookup, so currentDevice is left unchanged. When logged
     * out the placeholder is always used, and when logged in it is used only if
     * resolveCurrentDevice finds nothing.
     */
    public void loadCurrentDevice(Consumer<BleDevice> callback) {
        if (callback == null) {
            return;
        }
        if (CacheHelper.isLoggedIn()) {
            if (resolveCurrentDevice() == null) {
                setCurrentDevice(createPlaceholderDevice());
            }
        } else {
            setCurrentDevice(createPlaceholderDevice());
        }
        callback.accept(getCurrentDevice());
    }

    /**
     * @param currentDevice   上一次连接的设备
     * @param unActiveDevice  现在连接的设备
     * @param lifecycleOwner  生命周期
     */
    public void scheduleDeviceSwitchReport(BleDevice currentDevice, BleDevice unActiveDevice, LifecycleOwner lifecycleOwner) {
        // Nothing is scheduled if either device is null or is the placeholder.
        if (currentDevice == null || unActiveDevice == null || TextUtils.equals("FF:FF:FF:FF:FF:FF", currentDevice.getMac()) || TextUtils.equals("FF:FF:FF:FF:FF:FF", unActiveDevice.getMac())) {
            //FF:FF:FF:FF:FF:FF为未绑定设备
            return;
        }
        // Disposes any earlier pending timer so two quick switches produce a single report for the
        // later one.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        // Fires once after 60000 ms (one minute); AutoDisposeUtils binds the subscription to
        // lifecycleOwner.
        timerDisposable = Observable.timer(60000, TimeUnit.MILLISECONDS)
                .as(AutoDisposeUtils.autoDispose(lifecycleOwner))
                .subscribe(aLong -> reportDeviceSwitch(currentDevice, unActiveDevice, aLong));
    }

    /**
     * Sends the Bluetooth names of the previous and new devices as the event parameters; the
     * timer's emitted value is not used.
     */
    private static void reportDeviceSwitch(BleDevice currentDevice, BleDevice unActiveDevice, Long aLong) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("healthdevices_switch_previous_id", currentDevice.getBluetoothName());
        bundle.putString("healthdevices_switch_new_id", unActiveDevice.getBluetoothName());
        StatisticsHelper.Companion.getApi().onEvent("health", "healthdevices_switch", bundle);
    }
}
