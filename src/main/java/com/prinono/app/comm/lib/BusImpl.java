/*
 * Holds global app switches and maps device names to the name of the activity class that opens for
 * them. It also reads the stored user id, falling back to a test id. Most of the state is static,
 * so every instance sees the same flags and map.
 */
package com.prinono.app.comm.lib;

import android.content.Context;
import android.text.TextUtils;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class BusImpl {
    public final static boolean isMonkey = false;
    public final static boolean isEnty = true;
    public static boolean isNeedLogin = true;
    public static boolean isNetWork = true;
    public static boolean isTestUser = false;
    public static boolean isShopTest = true;
    public static boolean isMyOas = false;
    public static boolean isMyOasTest = false;
    public static boolean isShowShop = true;
    public static boolean isGooglePlay = true;
    public static boolean isShowMac = false;
    public static boolean isMeTest = false;
    public static boolean isFilter = true;
    /**
     * Keys are exact device names, so case or spacing differences miss; the values equal the
     * HEAD_SET_ACTIVITY and RB_HEAD_SET_ACTIVITY constants but are written out here, so editing
     * those constants does not change this map.
     */
    private static Map<String, String> deviceActivity = new HashMap<>();
    public static String testId = "test132";
    public static String appId = "12331";

    static {
        deviceActivity.put("realme Buds Air", "com.lanmenix.air.headset.activity.HeadSetInitActivity");
        deviceActivity.put("realme Buds Air Neo", "com.lanmenix.air.headset.activity.HeadSetInitActivity");
        deviceActivity.put("realme Buds Air-GFP", "com.lanmenix.air.headset.activity.HeadSetInitActivity");
        deviceActivity.put("realme Buds Q", "com.lanmenix.gs.basic.activity.InitActivity");
    }


    /**
     * Returns a new object on every call; the instance holds no fields of its own, so separate
     * instances behave identically.
     */
    public static BusImpl getInstance() {
        return new BusImpl();
    }


    public String getUserId() {
        // An absent or empty stored id gives testId, so callers never receive an empty string from
        // this method.
        if (TextUtils.isEmpty(SPUtils.get(Constant.USER_ID, ""))) {
            return testId;
        }
        return SPUtils.get(Constant.USER_ID, "");
    }

    public Context getContext() {
        return LibApp.getAppContext();
    }


    public static String getInitActivity(String deviceName) {
        String isHeadSet = deviceActivity.get(deviceName);
        // A null or unmapped name finds nothing and falls back to the sport init activity, the
        // same string as SPORT_ACTIVITY.
        if (TextUtils.isEmpty(isHeadSet)) {
            return "com.lanmenix.link.sport.InitActivity";
        }
        return isHeadSet;
    }

}
