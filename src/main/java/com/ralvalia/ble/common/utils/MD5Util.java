package com.ralvalia.ble.common.utils;

import com.ralvalia.ble.connector.log.BleLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of firmware files, as the lower-case hex that the OTA request carries.
 */
public final class MD5Util {
    private MD5Util() {
    }

    /** The file's MD5 in hex, or null when it can't be read. */
    public static String getFileMD5(File file) {
        try (InputStream in = Files.newInputStream(file.toPath())) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            BleLogger.e("ralvalia-md5", "getFileMD5 " + file + " " + e);
            return null;
        }
    }
}
