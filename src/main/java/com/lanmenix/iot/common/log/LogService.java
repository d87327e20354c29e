package com.lanmenix.iot.common.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends log lines to files. The first argument is a folder path (a LogPath field) or a bare
 * tag, which is kept as a folder under LogPath.logDir; each day has its own file.
 */
public final class LogService {

    private LogService() {
    }

    public static synchronized void save(String dirOrTag, String level, String message) {
        File dir = resolveDir(dirOrTag);
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now);
        try (FileWriter writer = new FileWriter(new File(dir, day + ".log"), true)) {
            writer.write(time + " " + level + " " + message + "\n");
        } catch (IOException ignored) {
        }
    }

    static File resolveDir(String dirOrTag) {
        if (dirOrTag == null || dirOrTag.isEmpty()) {
            return LogPath.logDir == null ? null : new File(LogPath.logDir);
        }
        if (dirOrTag.startsWith(File.separator)) {
            return new File(dirOrTag);
        }
        return LogPath.logDir == null ? null
                : new File(LogPath.logDir, dirOrTag.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }
}
