package com.ralvalia.ble.common.utils;

import com.ralvalia.ble.connector.log.BleLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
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
    /** The file's text as UTF-8, or null when it can't be read. */
    public static String readTxtFromFile(String path) {
        byte[] bytes = readBytes(path);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /** Writes text as UTF-8 to path, creating its folder; false when it can't be written. */
    public static boolean writeString(String path, String text) {
        try {
            writeBytes(path, text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            BleLogger.e(TAG, "writeString " + path + " " + e);
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /** Deletes the folder with all it holds. */
    public static boolean deleteDirectory(String path) {
        return deleteDirectory(path, true);
    }

    /** Deletes what the folder holds, and the folder itself when deleteSelf. */
    public static boolean deleteDirectory(String path, boolean deleteSelf) {
        File folder = new File(path);
        File[] children = folder.listFiles();
        boolean ok = true;
        if (children != null) {
            for (File child : children) {
                ok &= child.isDirectory() ? deleteDirectory(child.getPath(), true) : child.delete();
            }
        }
        return deleteSelf ? folder.delete() && ok : ok;
    }
}
