package com.lanmenix.iot.common.share.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogPath;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import bolts.Task;

/** Saving a shared image as a PNG file (in the app's pictures folder, else its cache). */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    /** Writes the image and gives its path; null when it can't be written. */
    public static String doSaveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = LogPath.picturesDir != null ? new File(LogPath.picturesDir)
                : new File(LibApp.getContext().getCacheDir(), "share");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** doSaveBitmap on a background thread. */
    public static Task<String> saveBitmap(Bitmap bitmap) {
        return Task.callInBackground(() -> doSaveBitmap(bitmap));
    }

    /** The image as Base64 PNG text. */
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
