/*
 * Static helpers that persist a Device into the local DeviceDomain store, keep its desktop
 * shortcut in step, and pick the minimum battery level required for OTA. The deprecated
 * saveDeviceDomain starts its save with a bare subscribe() and then updates the shortcut itself.
 * saveDeviceDomainAsync returns an Observable that does nothing until subscribed, and it refreshes
 * the shortcut in map after the save emits. Every method that takes a device or domain skips
 * groups.
 */
package com.lanmenix.iot.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.lanmenix.iot.common.dao.DataManager;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.DesktopShortcutsUtils;
import com.lanmenix.iot.common.utils.Util;

import io.reactivex.Observable;

public class DeviceHelper {

    @Deprecated
    public static void deleteDevice(Context context, Device device) {
        // Null devices and groups are ignored; for the rest, the shortcut is removed before the
        // stored record is deleted.
        if (device == null || device.isGroup()) {
            return;
        }
        DeviceDomain deviceDomain = Util.toDeviceDomain(device);
        LogUtil.saveVerbose("deleteDevice");
        DesktopShortcutsUtils.getInstance().removeShortcut(context, deviceDomain);
        DataManager.deleteDevice(deviceDomain);
    }

    @Deprecated
    public static void addDeviceShortcut(Context context, DeviceDomain deviceDomain) {
        if (deviceDomain == null || deviceDomain.isGroup()) {
            return;
        }
        DataManager.saveDevice(deviceDomain, null);
        DesktopShortcutsUtils.getInstance().addShortcut(context, deviceDomain);
    }

    @Deprecated
    public static void saveDevice(Context context, Device device) {
        saveDeviceDomain(context, device, false, 0);
    }

    public static Observable<Boolean> saveDeviceAsync(Context context, Device device) {
        return saveDeviceDomainAsync(context, device, false, 0);
    }

    @Deprecated
    public static void saveDeviceDomain(Context context, Device device, boolean isUpdateUpload, int upload) {
        if (device == null || device.isGroup()) {
            return;
        }
        DeviceDomain deviceDomain = Util.toDeviceDomain(device);
        // The upload flag is written only when isUpdateUpload is true; otherwise the domain keeps
        // whatever Util.toDeviceDomain produced.
        if (isUpdateUpload)
            deviceDomain.setUpload(upload);
        DeviceDomainDataSourceHelper.getInstance().saveShowName(deviceDomain, isUpdateUpload).subscribe();
        DesktopShortcutsUtils.getInstance().updateShortcut(context, deviceDomain);
    }

    /**
     * A null device or empty MAC becomes an error Observable, and a group yields true without
     * saving. The domain carries only MAC, name and showName, not a full Util.toDeviceDomain
     * conversion.
     */
    public static Observable<Boolean> saveDeviceDomainAsync(Context context, Device device, boolean isUpdateUpload, int upload) {
        Observable<Boolean> errObs = validateDevice(device);
        if (errObs != null) {
            return errObs;
        }

        DeviceDomain deviceDomain = new DeviceDomain();
        deviceDomain.setMacAddress(device.mac);
        deviceDomain.setName(device.getName());
        deviceDomain.setShowName(device.getShowName());
        if (isUpdateUpload) {
            deviceDomain.setUpload(upload);
        }

        Observable<Boolean> obs = DeviceDomainDataSourceHelper.getInstance().saveShowName(deviceDomain, isUpdateUpload);
        return obs.map(bool -> refreshShortcut(context, deviceDomain, bool));
    }

    /**
     * Returns true whatever saveShowName emitted, so subscribers see true for every emission that
     * reaches here.
     */
    private static Boolean refreshShortcut(Context context, DeviceDomain deviceDomain, Boolean bool) throws Exception {
        DesktopShortcutsUtils.getInstance().updateShortcut(context, deviceDomain);
        return true;
    }

    public static void updateBindTime(Device device) {
        if (device == null || device.isGroup()) {
            return;
        }
        DeviceDomain domain = Util.toDeviceDomain(device);
        // The device's bind time is converted to a long through DateUtil before being stored.
        domain.setBindTime(DateUtil.dateToLong(device.getBindTime()));
        DeviceDomainDataSourceHelper.getInstance().updateBindTime(domain).subscribe();
    }

    /**
     * Returns null for a valid, non-group device; any non-null result is used by the caller as the
     * final answer.
     */
    private static Observable<Boolean> validateDevice(Device device) {
        Observable<Boolean> errObs = null;
        if (device == null) {
            errObs = Observable.<Boolean>error(new Exception("device is null!"));
        } else if (TextUtils.isEmpty(device.getMac())) {
            errObs = Observable.<Boolean>error(new Exception("device.getMacAddress is empty!"));
        } else if (device.isGroup()) {
            errObs = Observable.just(true);
        }
        return errObs;
    }

    /**
     * Examples: otaBattery 50 returns 50; 0 or 150, or a null response, falls back to the
     * capability's ota_min_battery_level, or to 30 when the capability is null. The capability
     * value is not range-checked.
     */
    public static int getOtaRequiredMinBattery(DfuFirmwareBeanRes dfuFirmwareBeanRes, DeviceCapability deviceCapability) {
        // 接口返回值无效（不在 1~100 之间）时，从 capability 里取
        int fetchResult = dfuFirmwareBeanRes != null ? dfuFirmwareBeanRes.getOtaBattery() : 0;
        if (dfuFirmwareBeanRes == null || fetchResult < 1 || fetchResult > 100) {
            fetchResult = deviceCapability != null ? deviceCapability.ota_min_battery_level : 30; // 默认为30
        }
        // Logged at error level to the DFU log directory on every call, whatever the source of the
        // value.
        LogUtil.errorAndSave("getOtaRequiredMinBattery return value:" + fetchResult, LogPath.dfuDir);
        return fetchResult;
    }
}
