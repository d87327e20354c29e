package com.lanmenix.link.sport.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cylalia.ble.LocalDataManager;
import com.cylalia.ble.protocol.model.SupportFunctionInfo;
import com.lanmenix.iot.common.LibSDK;
import com.lanmenix.iot.common.dao.DataManager;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;

import java.util.List;

/**
 * The band module's view of the bound band: the MAC it works with, that band's stored record, the
 * user, and the band's function list cached as JSON under its MAC.
 */
public class BandUtil {

    private static final String CURRENT_MAC_KEY = "BAND_CURRENT_CON_MAC";
    private static final String FUNCTION_INFO_KEY = "BAND_SUPPORT_FUNCTION_INFO_";

    /** The MAC of the band the module works with, "" when none is bound. */
    public static String getCurrentBindDeviceMac() {
        return SPUtils.get(CURRENT_MAC_KEY, "");
    }

    public static void setCurrentConMac(String mac) {
        SPUtils.put(CURRENT_MAC_KEY, mac == null ? "" : mac);
    }

    /** The stored record of the current band, or null. */
    public static DeviceDomain getDeviceDomain() {
        String mac = getCurrentBindDeviceMac();
        return TextUtils.isEmpty(mac) ? null : DataManager.getDevice(mac);
    }

    public static UserInfoDomain getCurUserInfo() {
        return LibSDK.getUserInfo();
    }

    /** True when the app has a stored record for this MAC. */
    public static boolean isBindDevice(String mac) {
        return !TextUtils.isEmpty(mac) && DataManager.getDevice(mac) != null;
    }

    /** True when the band SDK lists this MAC among its bound devices (case ignored). */
    public static boolean isSdkBind(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return false;
        }
        List<String> bound = LocalDataManager.getBindMacAddressList();
        if (bound != null) {
            for (String boundMac : bound) {
                if (mac.equalsIgnoreCase(boundMac)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void saveSupportFunctionInfo(String mac, String json) {
        SPUtils.put(FUNCTION_INFO_KEY + mac, json);
    }

    /** The function list cached for this MAC, or null when none is cached. */
    public static SupportFunctionInfo getSupportFunctionInfo(String mac) {
        String json = SPUtils.get(FUNCTION_INFO_KEY + mac, "");
        return TextUtils.isEmpty(json) ? null : GsonUtil.fromJson(json, SupportFunctionInfo.class);
    }

    /** Shows the image of the stored band with this name, if its record has one. */
    public static void loadDeviceImg(Context context, ImageView imageView, String name) {
        DeviceDomain domain = getDeviceDomain();
        if (domain != null && TextUtils.equals(domain.getName(), name) && !TextUtils.isEmpty(domain.getImgUrl())) {
            Glide.with(context).load(domain.getImgUrl()).into(imageView);
        }
    }
}
