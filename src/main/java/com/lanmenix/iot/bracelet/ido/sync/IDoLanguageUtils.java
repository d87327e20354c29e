/*
 * Decides whether unit settings may be pushed and which language code to send, based on the
 * device's Bluetooth name and its cached firmware version. Only a device whose name equals
 * WearGlobal.idoWatchSecondary, ignoring case, is treated specially; any other device gets true
 * and an unchanged language. The version is read from preferences keyed by MAC, preferring what
 * saveFirmwareVersion stored over a saved DeviceInfo JSON.
 */
package com.lanmenix.iot.bracelet.ido.sync;

import android.text.TextUtils;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class IDoLanguageUtils {


    /**
     * Codes accepted on any firmware of the matching device; only the keys are checked.
     */
    public static  Map<Integer, Integer> supportedLanguages = new HashMap<>();

    /**
     * Rewrites four codes as the last step for the matching device, after the firmware checks have
     * passed.
     */
    private static final Map<Integer, Integer> languageConvertMap = new HashMap<>();

    static {
        /** 语言转换表 */
        languageConvertMap.put(47, 23);
        languageConvertMap.put(40, 30);
        languageConvertMap.put(38, 33);
        languageConvertMap.put(39, 34);

        /** 74 版本支持的语言 */
        supportedLanguages.put(12, 12);
        supportedLanguages.put(2, 2);//英语
        supportedLanguages.put(3, 3);
        supportedLanguages.put(4, 4);
        supportedLanguages.put(20, 20);
        supportedLanguages.put(5, 5);
        supportedLanguages.put(32, 32);
        supportedLanguages.put(8, 8);
        supportedLanguages.put(47, 47);
        supportedLanguages.put(1, 1);
        supportedLanguages.put(6, 6);
        supportedLanguages.put(25, 25);
        supportedLanguages.put(29, 29);
    }

    /**
     * Returns false only for the matching device whose cached version is exactly "1"; an unknown
     * version returns true.
     */
    public static boolean canPushUnit(Device bleDevice) {
        if (!WearGlobal.idoWatchSecondary.equalsIgnoreCase(bleDevice.getBluetoothName())) {
            LogUtil.debugAndSave("非 TORRES return true, device:" + bleDevice, LogPath.syncDir);
            return true;
        }

        String firmwareVersion = getFirmwareVersion(bleDevice.getMac());

        if (TextUtils.isEmpty(firmwareVersion)) {
            LogUtil.debugAndSave("未获取到版本信息, 初始状态", LogPath.syncDir);
            return true;
        }

        LogUtil.debugAndSave("checkCanPushUnit  firmwareVersion = " + firmwareVersion, LogPath.dfuDir);

        if ("1".equals(firmwareVersion)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Example for the matching device: version "1.2.70" gives 70, so code 9, which is not in
     * supportedLanguages, returns 2, while 47 passes and is converted to 23. With no cached
     * version, a supported code such as 47 also reaches the conversion table and an unsupported
     * one returns 2.
     */
    public static int convertLanguage(Device bleDevice, int language) {
        //非 Torres 设备不进行转换
        if (WearGlobal.idoWatchSecondary.equalsIgnoreCase(bleDevice.getBluetoothName())) {
            LogUtil.debugAndSave("torres 语言转换,之前语言:" + language, LogPath.syncDir);

            String firmwareVersion = getFirmwareVersion(bleDevice.getMac());
            if (TextUtils.isEmpty(firmwareVersion)) {
                LogUtil.debugAndSave("torres 获取设备信息为空，且不在74 版本支持的语言，返回英文，后续获取到版本信息 mac:" + bleDevice.getMac() + " deviceInfo:" + firmwareVersion, LogPath.syncDir);
                if (!supportedLanguages.containsKey(language)) {
                    return 2;
                }
            } else {
                LogUtil.debugAndSave("firmwareAndBt3Version = " + firmwareVersion, LogPath.dfuDir);
                // Only the segment after the last dot is compared, so "2.0.74" and "1.9.74" both
                // count as 74.
                int lastVersion = parseLastVersionSegment(firmwareVersion);
                LogUtil.debugAndSave("torres 固件版本号：" + lastVersion, LogPath.syncDir);
                //版本小于74版本，直接转换英语
                if (lastVersion < 74 && !supportedLanguages.containsKey(language)) {
                    LogUtil.debugAndSave("torres 固件版本小于 74 执行转换EN ", LogPath.syncDir);
                    return 2;
                }
            }

            if (languageConvertMap.containsKey(language)) {
                return languageConvertMap.get(language);
            }
        }

        return language;
    }

    public static void saveFirmwareVersion(String mac, DeviceInfo deviceInfo) {
        LogUtil.debugAndSave("保存设备信息版本信息>>> version: " + deviceInfo.getFirmwareVersion(), LogPath.syncDir);
        SPUtils.put(LibApp.getContext(), "firmwareVersion_" + mac, deviceInfo.getFirmwareVersion());
    }

    public static String getFirmwareVersion(String mac) {
        // An empty stored value, not only a missing key, triggers the DeviceInfo JSON fallback;
        // the result may still be empty or null, and both callers treat these alike through
        // TextUtils.isEmpty.
        String firmwareVersion = SPUtils.get(LibApp.getContext(), "firmwareVersion_" + mac, "");

        if (TextUtils.isEmpty(firmwareVersion)) {
            String deviceInfo = SPUtils.get(LibApp.getContext(), "deviceInfo_" + mac, "");
            DeviceInfo deviceInfoEntity = GsonUtil.fromJson(deviceInfo, DeviceInfo.class);
            if (deviceInfoEntity != null) {
                firmwareVersion = deviceInfoEntity.getFirmwareVersion();
            }
        }
        return firmwareVersion;
    }

    private static int parseLastVersionSegment(String version) {
        // The argument is a regular expression, hence the escaped dot; Java drops trailing empty
        // strings, so "1.2." yields 2 and "..." yields an empty array, which the length check
        // turns into 0.
        String[] parts = version.split("\\.");
        if (parts.length > 0) {
            try {
                return Integer.parseInt(parts[parts.length - 1]);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

}
