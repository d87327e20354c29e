/*
 * Builds the folder paths for camera snapshots, recordings, alarm downloads and playback files,
 * all under one fixed subfolder. The get*Path methods resolve against getBasePath, create the
 * folder if it is absent, and return it with a trailing separator. The getCache* methods always
 * use the app cache directory, create nothing and end without a separator. The getDcim* methods
 * return paths relative to the DCIM folder name rather than absolute paths.
 */
package com.lanmenix.iot.camera.utils;

import android.os.Build;
import android.os.Environment;

import com.lanmenix.iot.common.LibApp;

import java.io.File;

public class CameraPathUtils {

    public static String getSnapshotPath() {

        // On API level Q (Android 10) and later this lies in the cache folder, so it equals
        // getCacheSnapshotPath plus a trailing separator. On earlier versions it lies under public
        // DCIM.
        String snapshotDir = getBasePath() + File.separator + "snapshot" + File.separator;


        File destDir = new File(snapshotDir);

        // The path is returned whether or not mkdirs succeeds.
        if (!destDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            destDir.mkdirs();
        }

        return snapshotDir;
    }

    public static String getRecordPath() {
        String recordDir = getBasePath() + File.separator + "record" + File.separator;

        File destDir = new File(recordDir);
        if (!destDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            destDir.mkdirs();
        }
        return recordDir;
    }

    public static String getAlarmDownPath() {

        String alarmDownDir = getBasePath() + File.separator + "alarm_down" + File.separator;

        File destDir = new File(alarmDownDir);

        if (!destDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            destDir.mkdirs();
        }

        return alarmDownDir;
    }

    public static String getPlaybackPath() {

        String playbackDir = getBasePath() + File.separator + "playback" + File.separator;

        File destDir = new File(playbackDir);

        if (!destDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            destDir.mkdirs();
        }

        return playbackDir;
    }

    private static String getBasePath() {

        String path;

        // API level Q and above use the app's cache directory, and older versions use the shared
        // public DCIM directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            path = LibApp.getContext().getCacheDir().getAbsolutePath();
        } else {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        }

        // No trailing separator is added here, because each caller appends the separator and its
        // own subfolder.
        path += File.separator + "realmeLink";

        return path;
    }

    public static String getCacheSnapshotPath() {

        // Unlike getSnapshotPath, this ignores the Android version and does not create the folder.
        String snapshotDir = LibApp.getContext().getCacheDir().getAbsolutePath() + File.separator + "realmeLink" + File.separator + "snapshot";

        return snapshotDir;
    }

    public static String getCacheAlarmDownPath() {

        String alarmDownDir = LibApp.getContext().getCacheDir().getAbsolutePath() + File.separator + "realmeLink" + File.separator + "alarm_down";

        return alarmDownDir;
    }

    public static String getCachePlaybackPath() {

        String playbackDir = LibApp.getContext().getCacheDir().getAbsolutePath() + File.separator + "realmeLink" + File.separator + "playback";

        return playbackDir;
    }

    public static String getCacheRecordPath() {

        String recordDir = LibApp.getContext().getCacheDir().getAbsolutePath() + File.separator + "realmeLink" + File.separator + "record";

        return recordDir;
    }

    public static String getDcimSnapshotPath() {

        // Environment.DIRECTORY_DCIM is just the folder name, so the result is relative, for
        // example DCIM/<subfolder>/snapshot/.
        String snapshotDir = Environment.DIRECTORY_DCIM + File.separator + "realmeLink" + File.separator + "snapshot" + File.separator;

        return snapshotDir;
    }

    public static String getDcimAlarmDownPath() {

        String alarmDownDir = Environment.DIRECTORY_DCIM + File.separator + "realmeLink" + File.separator + "alarm_down" + File.separator;

        return alarmDownDir;
    }

    public static String getExternalAlarmDownPath() {
        // This is the absolute public DCIM path on every Android version, whereas getAlarmDownPath
        // switches to the cache folder from API level Q.
        String alarmDownDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "realmeLink" + File.separator + "alarm_down" + File.separator;
        return alarmDownDir;
    }

    public static String getDcimPlaybackPath() {

        String playbackDir = Environment.DIRECTORY_DCIM + File.separator + "realmeLink" + File.separator + "playback" + File.separator;

        return playbackDir;
    }

    public static String getDcimRecordPath() {

        String recordDir = Environment.DIRECTORY_DCIM + File.separator + "realmeLink" + File.separator + "record" + File.separator;

        return recordDir;
    }
}
