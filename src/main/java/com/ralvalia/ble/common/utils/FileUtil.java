package com.ralvalia.ble.common.utils;

import com.ralvalia.ble.connector.log.BleLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Whole-file reads and writes of OTA and watch-face files.
 */
public final class FileUtil {
    private static final String TAG = "ralvalia-file";

    private FileUtil() {
    }

    /** The file's bytes, or null when it can't be read. */
    public static byte[] readBytes(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException | RuntimeException e) {
            BleLogger.e(TAG, "readBytes " + path + " " + e);
            return null;
        }
    }

    /** The same as readBytes. */
    public static byte[] readFile(String path) {
        return readBytes(path);
    }

    /** Writes bytes to path, creating its folder; an IOException goes to the caller. */
    public static void writeBytes(String path, byte[] bytes) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}
