/*
 * Holds the string tags that Logger passes to LogService as folder names under LogPath.logDir, one
 * folder per tag.
 */
package com.lanmenix.iot.common.log;

/**
 * Log tags; Logger saves a line under the folder of its tag (see LogService).
 */
public final class LogTag {
    /**
     * Logger's calls without a tag use this value, so untagged lines land in the app folder.
     */
    public static final String TAG = "app";
    /**
     * LogService.resolveDir turns every character other than letters, digits, dot, underscore and
     * hyphen into an underscore; these values use only lowercase letters and underscores, so each
     * folder name matches its tag exactly.
     */
    public static final String SPORT = "sport";
    public static final String SPORT_HISTORY = "sport_history";
    public static final String DEVICE = "device";
    public static final String DEVICE_SETTING = "device_setting";
    public static final String DEVICE_CONFIG = "device_config";
    public static final String WEATHER = "weather";
    public static final String WEATHER_LOCATION = "weather_location";
    public static final String GPS_INFO = "gps_info";
    public static final String DIAL = "dial";
    public static final String FACE = "face";
    public static final String CONNECT = "connect";
    public static final String REBIND = "rebind";
    public static final String AGPS = "agps";
    public static final String OTA = "ota";
    public static final String HTTP = "http";
    public static final String BRACELET = "bracelet";
    public static final String TRANSFER = "transfer";
    public static final String TARGET_SET = "target_set";
    public static final String NOTICE_SETTING = "notice_setting";
    public static final String LOGIN = "login";
    public static final String WEB_LOGIN = "web_login";
    public static final String ACCOUNT = "account";
    public static final String ACCOUNT_SDK = "account_sdk";
    public static final String STORE = "store";
    public static final String SHOP = "shop";

    /**
     * Private, so the class is used only through its constants.
     */
    private LogTag() {
    }
}
