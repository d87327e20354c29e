package com.lanmenix.iot.common.log;

import java.io.File;

public class LogPath {
    /**
     * 文件夹
     */
    public static String appFolder = "realmeLink";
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

    /**
     * Must run before LogConfigs.init, which reads these fields; until then they are null. A
     * second call recomputes every field but leaves strings already registered in LogConfigs
     * unchanged. A null folder gives "null/realmeLink".
     */
    public static void setRootFolder(String folder) {
        // For example, "/sdcard" gives rootDir "/sdcard/realmeLink", logDir
        // "/sdcard/realmeLink/log" and crashDir "/sdcard/realmeLink/log/crash/".
        rootDir = folder + "/" + appFolder;
        infoDir = rootDir + "/info";
        logDir = rootDir + "/log";
        // Fields built from logDir, picDir or nfcDir must stay after those assignments; if moved
        // earlier, they read the previous call's value or null.
        healthDir = logDir + "/health";
        picDir = rootDir + "/pic";
        dialPicDir = picDir + "/dial";
        cacheDir = rootDir + "/cache";
        dialLogDir = logDir + "/dial";
        // Some paths end with "/" and some do not, so code that appends a file name must handle
        // both.
        fileDir = rootDir + "/file/";
        crashDir = logDir + "/crash/";
        locationDir = logDir + "/location/";
        googleMapDir = logDir + "/googlemap/";
        weatherDir = logDir + "/weather/";
        weatherLocationDir = logDir + "/weather_location/";
        syncDir = logDir + "/sync/";
        deviceUpdateDir = logDir + "/device_update/";
        apkDir = rootDir + File.separator + "/apk/";
        picturesDir = rootDir + "/pictures";
        stravaDir = rootDir + "/strava";
        scanDir = logDir + "/scan";
        // bandDataDir, serverDir, pushDir and the other rootDir paths sit beside log, not inside
        // it, though some are still registered as log paths.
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

    }
}
