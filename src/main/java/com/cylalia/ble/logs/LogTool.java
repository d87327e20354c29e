package com.cylalia.ble.logs;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log output of the band SDK. d is debug, i is info, error and logError are errors.
 * While logging is enabled each line also goes to the log file in the folder set with init.
 */
public class LogTool {

    /** The file in the log folder that the SDK's lines are appended to. */
    public static final String LOG_FILE_NAME = "ble_sdk.log";

    private static volatile boolean enabled = true;
    private static volatile File logFile;

    /** Where to save the log (null: no file) and whether to log; BLEManager.init sets them. */
    public static synchronized void init(String saveDir, boolean enableLog) {
        enabled = enableLog;
        logFile = saveDir == null ? null : new File(saveDir, LOG_FILE_NAME);
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
            save("D", tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
            save("I", tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
            save("E", tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    private static synchronized void save(String level, String tag, String msg) {
        File file = logFile;
        if (file == null) {
            return;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.e("LogTool", "cannot save the log: " + e.getMessage());
        }
    }
}
