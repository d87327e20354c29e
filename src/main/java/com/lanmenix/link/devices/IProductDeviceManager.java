/*
 * Defines the contract each product's device manager fulfils on top of the health-device delegate.
 * Scanning, OTA and unbinding must be implemented; nearly everything else has a default, so a
 * product overrides only what it supports. scanDevices is a shortcut that forwards to startScan
 * with isSmartHome false, and discovered devices come back through DeviceDiscoveredCallback.
 * Rx-returning defaults emit an error, the sub-manager getters return null, isSupported defaults
 * to true and isSyncRequired to false.
 */
package com.lanmenix.link.devices;

import android.view.View;
import android.widget.TextView;

import com.google.common.base.Predicate;
import com.lanmenix.iot.common.DeviceDataType;
import com.lanmenix.iot.common.IHealthDeviceDelegate;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.callback.IDeviceStatusCallback;
import com.lanmenix.iot.common.callback.IGetDataCallback;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.callback.IPowerOnStateChangeCallBack;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.callback.IStatusCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.config.IConfig;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.group.IGroupManager;
import com.lanmenix.iot.common.homestatus.IHomeStatusManager;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.model.voice.RlAuthorityBean;
import com.lanmenix.iot.common.share.IDeviceShareManager;
import com.lanmenix.iot.common.widgets.CircleView;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

public interface IProductDeviceManager<D extends Device> extends IHealthDeviceDelegate<D> {
    /**
     * 打开扫描
     */
    default void scanDevices(Predicate<D> filter, int timeoutms,
        DeviceType type, DeviceDiscoveredCallback callback) {
        // A plain scan always passes isSmartHome as false; what that flag changes is up to each
        // startScan implementation.
        startScan(filter, timeoutms, type, callback, false);
    }

    /**
     * When the device type is unknown it is first filled in from the Bluetooth name, and then the
     * device is passed to IotVendorManager.findMatchingDevice; the result of that lookup is
     * returned, not the argument.
     */
    default Device resolveDevice(Device device) {
        if (device.unKnownDeviceType()) {
            device.setDeviceType(IotVendorManager.getDeviceType(device.getBluetoothName()));
        }
        return IotVendorManager.findMatchingDevice(device);
    }

    void startScan(Predicate<D> filter, int timeoutms,
                   DeviceType type, DeviceDiscoveredCallback callback, boolean isSmartHome);

    boolean startOta(Device iDevice, File file, IOTACallback iotaCallback);

    @Override
    boolean isDeviceConnected(D device);

    /**
     * 删除设备
     */
    void unbindDevice(D device, IUnbindCallback callback);

    default void showDeviceView(Device device, CircleView deviceView, View transView, TextView textViewPer) {

    }

    /**
     * The default reports success without applying the config, and it calls the callback without a
     * null check, unlike runWithCallback below.
     */
    default void executeWithResult(D device, String config, IResultCallback callback) {

        callback.onSuccess();
    }

    default void runWithCallback(D data, IResultCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    default void readData(D device, DeviceDataType dataType, IGetDataCallback callback) {

    }

    /**
     * 监听设备的数据变化
     */
    default void observeDeviceStatus(D device, IDeviceStatusCallback listener) {
    }

    default void reportStatus(D device, IStatusCallback statusCallback) {

    }

    /**
     * Unimplemented Rx operations return a stream that fails at once with "not implement", so
     * subscribers get onError rather than an empty completion.
     */
    default Observable<Device> bindDevice(Device device, String token) {
        return Observable.error(new Exception("not implement"));
    }

    default Observable<DfuFirmwareBeanRes> fetchDfuFirmware(Device device) {
        return Observable.error(new Exception("not implement"));
    }

    /**
     * The default gives an empty name.
     */
    default String buildFirmwareName(Device device, DfuFirmwareBeanRes res) {
        return "";
    }

    default Observable<List<RlAuthorityBean>> fetchAuthorities(Device device) {
        return Observable.error(new Exception("not implement"));
    }

    /**
     * The default passes powerOn straight back to the callback, which must not be null here.
     */
    default void notifyPowerOnChange(Device device, boolean powerOn, IPowerOnStateChangeCallBack connectStateChangeCallBack) {
        connectStateChangeCallBack.onDevicePowerOnChange(powerOn);
    }

    default void applyConfig(Device device, IConfig config) {
    }

    /**
     * Null unless a product overrides it, so callers of this and the two getters below must handle
     * null.
     */
    default IHomeStatusManager getHomeStatusManager(Device device) {
        return null;
    }

    default IGroupManager getGroupManager(Device iotDevice) {
        return null;
    }

    default IDeviceShareManager getShareManager(Device iotDevice) {
        return null;
    }

    default boolean isSupported(Device device) {
        return true;
    }

    default boolean isSyncRequired(Device device) {
        return false;
    }

    default void handleDeviceType(DeviceType deviceType) {

    }

    default void setDeviceLabel(Device device, String label) {

    }

    /**
     * The D here is the nested interface's own type parameter and is unrelated to the manager's D,
     * so implementations often use this callback raw.
     */
    interface DeviceDiscoveredCallback<D> {

        void onDeviceFound(D device);

        void onScanFinished();
    }

    default void onDeviceConnected(Device device) {
    }

    default void onDeviceDisconnected(Device device) {
    }

    default void onDeviceUpdated(Device device) {
    }

    default void onDeviceRemoved(D d) {
    }

    default void saveDeviceData(Device device, String type) {
    }

    default void uploadSubmoduleStatistics(Device device) {
    }

}
