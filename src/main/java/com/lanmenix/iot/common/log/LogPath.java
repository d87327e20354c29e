/*
 * Holds the app's folder layout as static strings, all derived from one root folder. setRootFolder
 * builds rootDir from the given folder and appFolder, logDir under rootDir, and most other fields
 * under logDir or rootDir, then copies several of them into the upper-case and alias fields. The
 * non-constant fields other than appFolder stay null until that call, so it must run before
 * anything reads them, LogConfigs.init included. The constants are fixed folder names that do not
 * depend on the root.
 */
package com.lanmenix.iot.common.log;

import java.io.File;

public class LogPath {
    /**
     * 文件夹
     */
    public static String appFolder = "realmeLink";
    /**
     * Null until setRootFolder runs; string concatenation turns that null into text, so a path
     * built from it too early reads like "null/dfuLog".
     */
    public static String rootDir;
    public static String infoDir;
    public static String logDir;
    public static String healthDir;
    public static String picDir;
    public static String dialPicDir;
    public static String dialLogDir;
    public static String cacheDir;
    public static String fileDir;
    public static String crashDir;
    public static String locationDir;
    public static String googleMapDir;
    public static String weatherDir;
    public static String weatherLocationDir;
    public static String syncDir;
    public static String deviceUpdateDir;
    public static String apkDir;
    public static String picturesDir;
    public static String stravaDir;
    public static String scanDir;
    public static String bandDataDir;
    public static String rxJavaErrorDir;
    public static String photoDir;
    public static String googleFitDir;
    public static String thirdPlatformDir;
    public static String agpsDir;
    public static String serverDir;
    public static String bleSdkDir;
    public static String sleepDir;
    public static String sportDir;
    public static String unbindDir;
    public static String bindDir;
    public static String dfuDir;
    public static String dfuLogDir;
    public static String flashLogDir;
    public static String endCallDir;
    public static String connectNoticeDir;
    public static String tuyaDir;
    public static String tuyaSdkDir;
    public static String smartScaleDir;
    public static String calroviaSmartScaleDir;
    public static String headsetDir;
    public static String pushDir;
    public static String myDeviceDir;
    public static String controllerDir;

    public static String homeCardDir;
    public static String statisticsDir;
    public static String nfcDir;

    public static String cplcDir;

    public static String touchGDir;

    public static String dbDir;

    public static String spDir;

    public static String bugDir;
    public static String notificationDir;
    public static String bleDir;

    /** Log folders named by a tag: LogService keeps each under logDir. */
    public static final String ACCOUNT = "account";
    public static final String AGPS = "agps";
    public static final String AIRCON = "aircon";
    public static final String APP_LOG = "app_log";
    public static final String AUTHORIZE_LOG = "authorize_log";
    public static final String BLUETOOTH = "bluetooth";
    public static final String CAMERA_IMAGE = "camera_image";
    public static final String DEBUG = "debug";
    public static final String DEFAULT = "default";
    public static final String DEVICE = "device";
    public static final String DEVICE_CONFIG = "device_config";
    public static final String DEVICE_GUIDE = "device_guide";
    public static final String DEVICE_SETTING = "device_setting";
    public static final String DEVICE_SYNC = "device_sync";
    public static final String DIAL = "dial";
    public static final String DIAL_PLATE = "dial_plate";
    public static final String EXCEPTION = "exception";
    public static final String HEADSET = "headset";
    public static final String HEALTH = "health";
    public static final String HEALTH_DATA = "health_data";
    public static final String HEALTH_DETAIL = "health_detail";
    public static final String HEART_RATE_DETAIL = "heart_rate_detail";
    public static final String HEART_ZONE = "heart_zone";
    public static final String IOT = "iot";
    public static final String IOT_ICON = "iot_icon";
    public static final String LAMP = "lamp";
    public static final String LOCATION = "location";
    public static final String LOG = "log";
    public static final String MAIN = "main";
    public static final String MENSTRUAL = "menstrual";
    public static final String NETWORK = "network";
    public static final String OTA = "ota";
    public static final String OTA_CHECK = "ota_check";
    public static final String OTHER = "other";
    public static final String OUTLET = "outlet";
    public static final String PHONE_CALL = "phone_call";
    public static final String PRODUCT_NFC = "product_nfc";
    public static final String PUSH = "push";
    public static final String RINGER = "ringer";
    public static final String SCAN = "scan";
    public static final String SCENE = "scene";
    public static final String SHARE = "share";
    public static final String SPORT = "sport";
    public static final String SPORT_LIST = "sport_list";
    public static final String SPORT_SUPPORT = "sport_support";
    public static final String STORE = "store";
    public static final String SYNC = "sync";
    public static final String SYNC_SETTINGS = "sync_settings";
    public static final String WEATHER = "weather";
    public static final String WEATHER_NOTIFY = "weather_notify";
    public static final String WEATHER_SDK = "weather_sdk";
    public static final String WIFI_BIND = "wifi_bind";
    public static final String WOMEN_HEALTH = "women_health";
    public static final String WORKER = "worker";

    // Other names of the folders above, and further folders; set by setRootFolder.
    public static String BUG_DIR;
    public static String BUG_PATH;
    public static String CONTROLLER_DIR;
    public static String CRASH_PATH;
    public static String DB_PATH;
    public static String DFU_DIR;
    public static String DFU_LOG_DIR;
    public static String GOAL_DIR;
    public static String HEADSET_DIR;
    public static String HEALTH_LOG_PATH;
    public static String LOG_DIR;
    public static String LOG_FILE_DIR;
    public static String LOG_PATH;
    public static String PIC_DIR;
    public static String ROOT_DIR;
    public static String SPORT_DIR;
    public static String SYNC_DIR;
    public static String TUYA_DIR;
    public static String commonPath;
    public static String defaultPath;
    public static String dialPath;
    public static String syncSettingsDir;
    public static String otaDir;
    public static String dialDir;
    public static String syncDataDir;
    public static String scaleDir;
    public static String otaReportDir;
    public static String updateDir;
    public static String goalDir;
    public static String settingDir;
    public static String messageDir;
    public static String installLogDir;
    public static String heartRateDir;
    public static String groupDir;
    public static String dumpDir;
    public static String downloadLogDir;
    public static String dataDir;

    /**
     * Recomputes every path field from folder, in an order where each base is set before the
     * fields built on it: rootDir before logDir, picDir before dialPicDir, nfcDir before cplcDir,
     * and all of them before the aliases at the end. Example: folder "/sdcard" gives rootDir
     * "/sdcard/<appFolder>", logDir "/sdcard/<appFolder>/log" and healthDir
     * "/sdcard/<appFolder>/log/health". A null folder yields "null/<appFolder>". Calling it again
     * replaces these fields but not copies already taken elsewhere, such as the entries LogConfigs
     * put in its list.
     */
    public static void setRootFolder(String folder) {
        rootDir = folder + "/" + appFolder;
        infoDir = rootDir + "/info";
        logDir = rootDir + "/log";
        healthDir = logDir + "/health";
        picDir = rootDir + "/pic";
        dialPicDir = picDir + "/dial";
        cacheDir = rootDir + "/cache";
        dialLogDir = logDir + "/dial";
        // Some fields end with a slash and some do not (fileDir here does, picDir above does not),
        // so code joining a file name onto one must check which form it gets.
        fileDir = rootDir + "/file/";
        crashDir = logDir + "/crash/";
        locationDir = logDir + "/location/";
        googleMapDir = logDir + "/googlemap/";
        weatherDir = logDir + "/weather/";
        weatherLocationDir = logDir + "/weather_location/";
        syncDir = logDir + "/sync/";
        deviceUpdateDir = logDir + "/device_update/";
        // With File.separator being "/" on Android this gives a doubled slash, e.g.
        // "/sdcard/<appFolder>//apk/"; serverDir below is built the same way.
        apkDir = rootDir + File.separator + "/apk/";
        picturesDir = rootDir + "/pictures";
        stravaDir = rootDir + "/strava";
        scanDir = logDir + "/scan";
        // bandDataDir, serverDir and pushDir sit under rootDir rather than logDir, yet
        // LogConfigs.registerLogPaths lists them among the log folders.
        bandDataDir = rootDir + "/bandDataToServer";
        bugDir = logDir + "/bug";
        rxJavaErrorDir = logDir + "/rxJavaError";
        notificationDir = logDir + "/notification/";
        bleDir = logDir + "/ble/";

        photoDir = rootDir + "/DCIM/photo/";
        googleFitDir = logDir + "/googlefit/";
        thirdPlatformDir = logDir + "/thirdplatform/";
        agpsDir = logDir + "/agps/";
        serverDir = rootDir + File.separator + "/server/";
        bleSdkDir = logDir + "/ble_sdk/";
        sportDir = logDir + "/sport/";
        unbindDir = logDir + "/unbind/";
        bindDir = logDir + "/bind/";
        dfuDir = logDir + "/dfu/";
        // Names the same folder as the "dfuLog" entry LogConfigs builds by hand from logDir, but
        // with a trailing slash; headsetDir and its hand-built "headset" entry differ the same
        // way.
        dfuLogDir = logDir + "/dfuLog/";
        flashLogDir = logDir + "/flashLog/";
        endCallDir = logDir + "/endCall/";
        sleepDir = logDir + "/sleep/";
        connectNoticeDir = logDir + "/connectNotice/";
        tuyaDir = logDir + "/tuya/";
        tuyaSdkDir = rootDir + "/tuyaSdk/";
        smartScaleDir = logDir + "/smart_scale/";
        calroviaSmartScaleDir = rootDir + "/calrovia_smart_scale/";
        headsetDir = logDir + "/headset/";
        pushDir = rootDir + "/push/";
        myDeviceDir = rootDir + "/myDevice/";
        controllerDir = logDir + "/controller/";

        //×××××××××××××××卡片文件夹目录××××××××××××××××
        homeCardDir = logDir + "/homeCard";
        //××××××××××××统计文件夹目录×××××××××
        statisticsDir = logDir + "/statistics";
        //NFC日志文件
        nfcDir = logDir + "/nfc";
        //CPLC日志文件
        cplcDir = nfcDir + "/cplc";
        //TOUCHG日志文件
        touchGDir = logDir + "/touchG";
        //××××××××××××数据库日志目录××××××××××
        dbDir = logDir + "/db";
        //××××××××××××SharedPreferences日志目录××××××××××
        spDir = logDir + "/sp";

    
        syncSettingsDir = logDir + "/syncSettings/";
        otaDir = logDir + "/ota/";
        // Same folder as dialLogDir, but with a trailing slash.
        dialDir = logDir + "/dial/";
        syncDataDir = logDir + "/syncData/";
        scaleDir = logDir + "/scale/";
        otaReportDir = logDir + "/otaReport/";
        updateDir = logDir + "/update/";
        goalDir = logDir + "/goal/";
        settingDir = logDir + "/setting/";
        messageDir = logDir + "/message/";
        installLogDir = logDir + "/install/";
        heartRateDir = logDir + "/heartRate/";
        groupDir = logDir + "/group/";
        dumpDir = logDir + "/dump/";
        downloadLogDir = logDir + "/download/";
        dataDir = rootDir + "/data/";
        // The aliases copy the current strings, so reassigning bugDir or any other base field
        // afterwards leaves them unchanged until setRootFolder runs again. BUG_DIR and BUG_PATH
        // hold the same value.
        BUG_DIR = bugDir;
        BUG_PATH = bugDir;
        CONTROLLER_DIR = controllerDir;
        CRASH_PATH = crashDir;
        DB_PATH = dbDir;
        DFU_DIR = dfuDir;
        DFU_LOG_DIR = dfuLogDir;
        GOAL_DIR = goalDir;
        HEADSET_DIR = headsetDir;
        HEALTH_LOG_PATH = healthDir;
        LOG_DIR = logDir;
        // LOG_DIR, LOG_FILE_DIR, LOG_PATH, commonPath and defaultPath all hold the same logDir
        // string.
        LOG_FILE_DIR = logDir;
        LOG_PATH = logDir;
        PIC_DIR = picDir;
        ROOT_DIR = rootDir;
        SPORT_DIR = sportDir;
        SYNC_DIR = syncDir;
        TUYA_DIR = tuyaDir;
        commonPath = logDir;
        defaultPath = logDir;
        dialPath = dialLogDir;
    }

    /**
     * Returns the field as it is now: null before setRootFolder.
     */
    public static String getLogDir() {
        return logDir;
    }

    /**
     * Like getLogDir: null before setRootFolder, otherwise logDir plus "/bug" with no trailing
     * slash.
     */
    public static String getBugDir() {
        return bugDir;
    }
}
