/*
 * Static helpers for file paths: extension checks on the lowercased path suffix, a test that a
 * file exists and has content, a media-scan broadcast for one file, and a best-effort delete that
 * prints and swallows exceptions.
 */
package com.lanmenix.iot.common.share.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class FileUtil {
    public static final String TAG = "FileUtil";

    public static boolean isGif(String filePath) {
        // Only the path's ending is checked, ignoring case; a null path throws
        // NullPointerException.
        return filePath.toLowerCase().endsWith(".gif");
    }

    public static boolean isPng(String filePath) {
        return filePath.toLowerCase().endsWith(".png");
    }

    public static boolean isNonEmptyFile(String filePath) {
        boolean isExists = false;
        // A null or empty path returns false without touching the file system.
        if (TextUtils.isEmpty(filePath)) {
            return isExists;
        } else {
            File file = new File(filePath);
            // An existing file of length zero still gives false.
            if (file.exists() && file.length() > 0L) isExists = true;
            return isExists;
        }
    }

    /**
     * 通知刷新相册
     */
    public static void notifyMediaScanner(Context context, String filePath) {
        try {
            Uri fileUri = Uri.fromFile(new File(filePath));
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteFile(String filePath) {
        try {
            // The boolean result of delete is ignored, so a failed delete is silent.
            new File(filePath).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
