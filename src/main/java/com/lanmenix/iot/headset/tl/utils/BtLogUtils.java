/*
 * Builds Bluetooth debug log lines through LogUtil, prefixing the tag with "BT_" and masking the
 * MAC address before it is printed. The message and MAC variants pass a null device name to
 * logError or logInfo, so they always use the MAC-only layout.
 */
package com.lanmenix.iot.headset.tl.utils;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.lanmenix.iot.common.log.LogUtil;

/**
 * 蓝牙的日志输出统一规范
 */
@Deprecated
public class BtLogUtils {

    /**
     * Picks one of three layouts. An empty device name prints only the masked MAC, even when the
     * MAC is empty and shows as "EMPTY". An empty MAC with a name prints only the name. Otherwise
     * both appear.
     */
    public static void logError(String tag,String macAddress,String deviceName,String errorMsg) {
        if (TextUtils.isEmpty(deviceName)) {
            LogUtil.debug("BT_"+tag,"mac address: "+maskMacAddress(macAddress)+","+errorMsg);
            return ;
        }

        if (TextUtils.isEmpty(macAddress)) {
            LogUtil.debug("BT_"+tag,"deviceName:"+deviceName+", "+errorMsg);
            return ;
        }
        LogUtil.debug("BT_"+tag,"mac address: "+ maskMacAddress(macAddress) +", deviceName:"+deviceName+", "+errorMsg);
    }

    public static void logErrorMessage(String tag,String macAddress,String errorMsg) {
        logError(tag,macAddress,null,errorMsg);
    }

    /**
     * Print error.
     */
    public static void logErrorMac(String tag,String macAddress) {
        // An empty message still leaves the trailing comma after the masked address.
        logError(tag,macAddress,null,"");
    }

    public static void logInfo(String tag,String macAddress,String deviceName,String infoMsg) {
        if (TextUtils.isEmpty(deviceName)) {
            LogUtil.debug("BT_"+tag,"mac address: "+maskMacAddress(macAddress)+","+infoMsg);
            return ;
        }

        if (TextUtils.isEmpty(macAddress)) {
            LogUtil.debug("BT_"+tag,"deviceName:"+deviceName+", "+infoMsg);
            return ;
        }
        LogUtil.debug("BT_"+tag,"mac address: "+maskMacAddress(macAddress)+", deviceName:"+deviceName+", "+infoMsg);
    }

    /**
     * Print information msg.
     */
    public static void logInfoMessage(String tag,String macAddress,String infoMsg) {
        logInfo(tag,macAddress,null,infoMsg);
    }

    /**
     * Print information with mac address.
     */
    public static void logInfoMac(String tag,String macAddress) {
        logInfo(tag,macAddress,null,"");
    }


    /**
     * Mac address.
     */
    public static String getDeviceAddress(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice != null)
            return bluetoothDevice.getAddress();
        return "";
    }

    /**
     * Keeps the first two and last two colon-separated parts, so "AA:BB:CC:DD:EE:FF" gives
     * "AA:BB******EE:FF"; fewer than five parts gives "INVALID".
     */
    public static String maskMacAddress(String macAddress) {
        if (TextUtils.isEmpty(macAddress)) {
            return "EMPTY";
        }
        String[] eachArr = macAddress.split(":");
        if (eachArr.length > 4) {
            return eachArr[0] + ":" + eachArr[1] + "******" + eachArr[eachArr.length - 2] + ":" + eachArr[eachArr.length - 1];
        }
        return "INVALID";
    }
}
