/*
 * Static lookups that assemble bracelet state from shared preferences and local data sources.
 * Per-device strings are stored under a prefix plus the MAC and parsed with GsonUtil, and
 * getCurrentDeviceDomain passes the stored current MAC to getDeviceDomain. The user and device
 * queries call blockingFirst, which blocks the calling thread until the stream emits.
 */
package com.lanmenix.iot.bracelet.contract.device;

import android.text.TextUtils;

import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class BraceletDeviceHelper {

    public static String getCurrentLxMac() {
        return SPUtils.get("CURRENT_LX_MAC", "");
    }

    public static void setCurrentLxMac(String mac) {
        SPUtils.put("CURRENT_LX_MAC", mac);
    }

    public static void removeSpValue(String keyWithMac) {
        SPUtils.remove(keyWithMac);
    }

    /**
     * Returns null when no string is stored under "deviceInfo_" plus the MAC.
     */
    public static DeviceInfo getDeviceInfo(String mac) {
        String string = SPUtils.get("deviceInfo_" + mac, "");
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        return GsonUtil.fromJson(string, DeviceInfo.class);
    }

    /**
     * Never returns null: a null user is replaced by a new UserInfoDomain that has only a fixed
     * creation timestamp set here.
     */
    public static UserInfoDomain getUserInfoDomain() {
        UserInfoDomain userInfoDomain = UserInfoDataSourceHelper.observeCurrentUserWithDefaults().blockingFirst();
        if (userInfoDomain == null) {
            UserInfoDomain unknowUser = new UserInfoDomain();
            unknowUser.setCreatedDateime("2019-12-01 12:12:12");
            userInfoDomain = unknowUser;
        }

        return userInfoDomain;
    }

    public static DeviceDomain getCurrentDeviceDomain() {
        String currentLxMac = getCurrentLxMac();
        DeviceDomain deviceDomain = getDeviceDomain(currentLxMac);
        return deviceDomain;
    }

    /**
     * The cached DeviceInfo overrides the database record: a non-empty device name becomes both
     * name and deviceId, and a non-empty firmware string is reduced to its digits.
     */
    public static DeviceDomain getDeviceDomain(String mac) {
        DeviceDomain deviceDomain = DeviceDomainDataSourceHelper.getInstance().queryDeviceByMac(mac).blockingFirst();
        deviceDomain.setMacAddress(mac);
        DeviceInfo deviceInfo = getDeviceInfo(mac);
        if (deviceInfo != null) {
            if (!TextUtils.isEmpty(deviceInfo.getDeviceName())) {
                deviceDomain.setName(deviceInfo.getDeviceName());
                deviceDomain.setDeviceId(deviceInfo.getDeviceName());
            }
            if (!TextUtils.isEmpty(deviceInfo.getFirmwareVersion())) {
                deviceDomain.setFirmwareVersion(parseFirmwareVersion(deviceInfo.getFirmwareVersion()));
            }
        }
        return deviceDomain;
    }

    /**
     * Drops every non-digit character and parses the rest, so "V1.0.23" gives "1023" and "V0.0.5"
     * gives "5"; with no digits, or more digits than fit an int, parseInt throws
     * NumberFormatException.
     */
    private static String parseFirmwareVersion(String fmStr) {
        Pattern compile = Pattern.compile("[^0-9]");
        Matcher matcher = compile.matcher(fmStr);
        String trim = matcher.replaceAll("").trim();
        String version = "" + Integer.parseInt(trim);
        return version;
    }

    /**
     * Never returns null: when parsing yields null, a default DeviceCapability is returned
     * instead.
     */
    public static DeviceCapability getDeviceCapability(String mac) {
        String string = SPUtils.get("deviceCapability_" + mac, "");
        DeviceCapability deviceCapability = GsonUtil.fromJson(string, DeviceCapability.class);
        if (deviceCapability == null) {
            deviceCapability = new DeviceCapability();
        }
        return deviceCapability;
    }

}
