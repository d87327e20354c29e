/*
 * Copies a cached image or mp4 file into the shared MediaStore collections under a given relative
 * path and returns the stored file's absolute path. Each public save method opens the cache file
 * and hands the stream to a private insert method. That method creates the MediaStore row, streams
 * the bytes into it and returns its Uri. The save method then reads the row's _data column through
 * AndroidQStorageQueryUtils.getColumnValue. A missing source file yields null; if the row is
 * created but writing fails, the row is removed so no empty entry is left. The save method, not
 * the insert method, closes the input stream.
 */
package com.lanmenix.iot.camera.utils.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanmenix.iot.common.utils.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * For AndroidQ to save pictures and videos
 * through MediaStore, using the relative_path attribute
 */
public final class AndroidQStorageSaveUtils {

    /**
     * save image (jpg or png)
     */
    public static String saveImageFile(Context context, String snapshotCachePath, String snapshotDirectory) {
        // The FileInputStream constructor throws FileNotFoundException for a missing path, which
        // is caught below, so the method returns null without creating any MediaStore row.
        File file = new File(snapshotCachePath);
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // insertImage returns null when the resolver, the insert or the copy fails, and
            // getColumnValue returns null for a null Uri, so the whole call then yields null.
            Uri uri = insertImage(context, inputStream, snapshotDirectory, file.getName());
            return AndroidQStorageQueryUtils.getColumnValue(context, uri, MediaStore.Images.Media.DATA);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the source file on success, on a missing file and on any
            // failure inside insertImage.
            IOUtil.closeQuietly(inputStream);
        }
        return null;
    }


    private static final Uri insertImage(Context context, InputStream inputStream, String snapshotDirectory, String snapshotName) {
        // Only the suffix decides the type: "snap.jpg" gives image/jpeg, while "snap.png" or any
        // other name gives image/png.
        boolean jpg = snapshotName.endsWith("jpg");
        String mimeType = jpg ? "image/jpeg" : "image/png";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, snapshotName);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        // MediaStore resolves this relative path to the real location, which saveImageFile later
        // reads back from _data.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, snapshotDirectory);

        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri uri = null;
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver != null) {
            // The row is created before any bytes are written. If opening the output stream or
            // copying fails, the row is deleted and null is returned.
            uri = contentResolver.insert(collection, values);
            if (uri != null) {
                OutputStream outputStream = null;
                boolean written = false;
                // If openOutputStream throws, outputStream stays null, so the copy is skipped,
                // written stays false and the new row is deleted.
                try {
                    outputStream = contentResolver.openOutputStream(uri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                if (null != outputStream) {
                    try {
                        byte[] buffer = new byte[2048];
                        int len;
                        while ((len = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, len);
                        }
                        // Set only once read returns -1 at end of stream, so an exception from
                        // read or write leaves it false.
                        written = true;
                    } catch (Throwable t) {
                        t.printStackTrace();
                    } finally {
                        IOUtil.closeQuietly(outputStream);
                    }
                }
                // Removes a row that is empty or only partly written, so callers never get a Uri
                // for an incomplete file.
                if (!written) {
                    contentResolver.delete(uri, null, null);
                    uri = null;
                }
            }
        }
        return uri;
    }

    private static final Uri insertVideo(Context context, InputStream inputStream,
                                  String thumbDirectory, String fileName, String suffix, String description) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
        // The suffix is joined to the type, so "mp4" gives video/mp4.
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/" + suffix);
        values.put(MediaStore.Video.Media.RELATIVE_PATH, thumbDirectory);
        // saveVideoFile passes null here, so the column is stored without a value.
        values.put(MediaStore.Video.Media.MINI_THUMB_MAGIC, description);

        Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Uri uri = null;
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver != null) {
            uri = contentResolver.insert(collection, values);
            if (uri != null) {
                OutputStream outputStream = null;
                boolean written = false;
                try {
                    outputStream = contentResolver.openOutputStream(uri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                if (null != outputStream) {
                    try {
                        byte[] buffer = new byte[2014];
                        int len;
                        while ((len = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, len);
                        }
                        written = true;
                    } catch (Throwable t) {
                        t.printStackTrace();
                    } finally {
                        IOUtil.closeQuietly(outputStream);
                    }
                }
                if (!written) {
                    contentResolver.delete(uri, null, null);
                    uri = null;
                }
            }
        }
        return uri;
    }

    /**
     * Save mp4
     */
    public static String saveVideoFile(Context context, String recordCachePath, String recordDirectory, String thumbnailPrefix) {
        File file = new File(recordCachePath);
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            Uri uri = insertVideo(context, inputStream, recordDirectory, file.getName(), "mp4", null);
            // Images.Media.DATA and Video.Media.DATA both name the _data column, so this reads the
            // absolute path of the new video row.
            return AndroidQStorageQueryUtils.getColumnValue(context, uri, MediaStore.Images.Media.DATA);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(inputStream);
        }
        return null;
    }
}
