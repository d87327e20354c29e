package com.lanmenix.link;

import com.lanmenix.iot.common.log.LogPath;

/**
 * App-wide values of the app module. The folders are read from LogPath when this class loads,
 * which is after LinkApplicationInitHelper has set LogPath's root folder.
 */
public final class Constants {
    /** Where the photo picker puts taken and cropped photos. */
    public static String photoDir = LogPath.photoDir;
    /** The app's own log files, trimmed to the last day before a feedback upload. */
    public static String APP_LOG_DIR = LogPath.infoDir;
    /** Set once the home tab's first device scan after start has finished. */
    public static boolean firstScanFinished;
    /** False once the update check has found a newer app version. */
    public static boolean isLatestVersion = true;

    private Constants() {
    }
}
