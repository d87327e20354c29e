/*
 * Holds process-wide feature switches and settings as static fields. It also keeps the user id,
 * with a copy saved in MultiProcessSharedPreferences, and static tables that map a device name to
 * an activity class name and to a protocol version. The user id is read from preferences lazily
 * and falls back to defaultUserId when nothing non-empty is stored.
 */
package com.lanmenix.iot.common;

import android.content.Context;
import android.text.TextUtils;

import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class BusImpl {
    public final static boolean isMonkey = false;
    public static boolean debugEnabled;

    public static boolean analyticsEnabled = true;

    public static boolean crashReportEnabled;
    public static boolean autoConnectEnabled = true;
    public static boolean autoBindEnabled = true;
    public static boolean notifyEnabled = true;
    public static boolean syncEnabled = true;
    public static boolean otaEnabled = false;
    public static boolean logEnabled = false;
    public static int maxRetryCount = 3;
    public static boolean testModeEnabled = false;
    public static boolean offlineModeEnabled = false;
    public static boolean firmwareCheckEnabled = false;
    /** Set where the address search is not offered; the geofence screen then ignores its search button. */
    public static boolean addressSearchDisabled = false;
    public static boolean vibrationEnabled = false;
    public static boolean wakeLockEnabled = false;
    public static boolean bleScanEnabled = false;
    public static boolean silentModeEnabled = false;
    /** Builds for sellers' demo phones hide the privacy summary; no build here is one. */
    public static boolean seller = false;
    /** Feedback's agreement box stays ticked when set (FeedbackActivity); off here. */
    public static boolean forceCheck = false;
    /** Scan lists hide the MAC of a found device (the older BusImpl's isShowMac, inverted: shown nowhere). */
    public static boolean hideMac = true;

    public static String appId = "12331";

    /**
     * Returned by getUserId when neither the cache nor the stored preference holds a non-empty id.
     */
    public static String defaultUserId = "";
    volatile String cachedUserId = null;

    public static void setDefaultUserId(String defaultUserId) {
        BusImpl.defaultUserId = defaultUserId;
    }

    /**
     * Each call makes a new object, so cachedUserId caches only for that object; the stored
     * preference is what the objects share.
     */
    public static BusImpl getInstance() {
        return new BusImpl();
    }

    public String getUserId() {
        // An empty cache causes a read on every call. For example, with nothing stored the cache
        // becomes "", so the next call reads again and defaultUserId is returned each time.
        if (TextUtils.isEmpty(cachedUserId)) {
            cachedUserId = MultiProcessSharedPreferences.getInstance(LibApp.getContext(), null).getString("USER_ID", "", false);
        }
        return TextUtils.isEmpty(cachedUserId) ? defaultUserId : cachedUserId;
    }

    public void setUserId(String userId) {
        // Writes both the cache and the preference, so objects created later by getInstance read
        // the same id.
        cachedUserId = userId;
        MultiProcessSharedPreferences.getInstance(LibApp.getContext(), null).putString("USER_ID", userId);
    }

    public void clearUserId() {
        // Clears only the cache; the stored id remains, so the next getUserId on this object reads
        // it back.
        cachedUserId = null;
    }

    public Context getContext() {
        return LibApp.getContext();
    }

    /**
     * Maps a device name to a fully qualified activity class name; several names share one
     * activity.
     */
    private static Map<String, String> deviceActivityMap = new HashMap<>();
    /**
     * Names missing from this map get protocol version 1 from getProtocolVersion.
     */
    private static Map<String, Integer> deviceProtocolVersions = new HashMap<>();

    static {
        deviceActivityMap.put("realme Buds Air", "com.lanmenix.air.headset.activity.HeadSetInitActivity");
        deviceActivityMap.put("realme Buds Air Neo", "com.lanmenix.air.headset.activity.HeadSetInitActivity");
        deviceActivityMap.put("realme Buds Air-GFP", "com.lanmenix.air.headset.activity.HeadSetInitActivity");

        deviceActivityMap.put("RB001 V0.1.11.1_378f4446", "com.lanmenix.gs.basic.activity.InitActivity");
        deviceActivityMap.put("realme Buds Wireless Pro", "com.lanmenix.gs.basic.activity.InitActivity");
        deviceActivityMap.put("RT003 V1.0.1.0", "com.lanmenix.gs.basic.activity.InitActivity");

        deviceActivityMap.put("realme Buds Q", "com.lanmenix.gs.basic.activity.InitActivity");
        deviceActivityMap.put(WearGlobal.watchNameE, "com.lanmenix.link.lxwatch.InitActivity");
        deviceActivityMap.put(WearGlobal.watchNameD, "com.lanmenix.link.lxwatch.InitActivity");
        deviceActivityMap.put(WearGlobal.watchNameC, "com.lanmenix.link.lxwatch.InitActivity");
        deviceActivityMap.put(WearGlobal.watchNameA, "com.lanmenix.link.lxwatch.InitActivity");


        deviceProtocolVersions.put("realme Buds Air", 3);
        deviceProtocolVersions.put("realme Buds Air Neo", 3);
        deviceProtocolVersions.put("realme Buds Air-GFP", 3);

        deviceProtocolVersions.put(WearGlobal.watchNameE, 2);
        deviceProtocolVersions.put(WearGlobal.watchNameD, 2);
        deviceProtocolVersions.put(WearGlobal.watchNameC, 2);
        deviceProtocolVersions.put(WearGlobal.watchNameA, 2);

    }


    /**
     * Looks up the exact name. A name stored with 3 returns 3 and a watch name stored with 2
     * returns 2; any other name, including null, returns 1.
     */
    public static int getProtocolVersion(String deviceName) {
        Integer v = deviceProtocolVersions.get(deviceName);
        if (v == null) {
            return 1;
        } else {
            return v;
        }
    }

}
