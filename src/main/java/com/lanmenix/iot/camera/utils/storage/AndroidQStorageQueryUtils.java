package com.lanmenix.iot.camera.utils.storage;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lanmenix.iot.common.utils.IOUtil;

/**
 * AndroidQ
 * local path query tool
 */
public final class AndroidQStorageQueryUtils {

    /**
     * Get the value of the corresponding column according to the Uri and column string
     * @param context context
     * @param uri Uri
     * @param column column String, for example _DATA
     * @return column value, or the Uri path if it cannot be read
     */
    public static final String getColumnValue(Context context, Uri uri, String column) {
        // A null Uri yields null, while every other failure below falls back to the Uri's own
        // path.
        if (uri == null) {
            return null;
        }

        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver != null) {
            // Only the first row is read, and the cursor is closed in the finally block even on
            // the early returns inside.
            Cursor query = contentResolver.query(uri, null, null, null, null);
            if (query != null) {
                try {
                    if (query.moveToFirst()) {
                        int columnIndex = query.getColumnIndex(column);
                        // A missing column and an empty value both fall back to uri.getPath(), so
                        // callers get a path-like string rather than null.
                        if(columnIndex == -1){
                            return uri.getPath();
                        }

                        String path = query.getString(columnIndex);
                        if(TextUtils.isEmpty(path)){
                            return uri.getPath();
                        }

                        return path;
                    }
                } finally {
                    IOUtil.closeCursor(query);
                }
            }
        }
        return uri.getPath();
    }


    /**
     * Obtain the content Uri of a media file in the given collection according to its path
     */
    public static final Uri getMediaUriByPath(Context context, String mediaPath, Uri collection) {
        Uri uri = null;
        // Matches only when the stored _data path is exactly equal to mediaPath.
        String selection = "_data" + " = ?";
        String[] selectionArgs = new String[]{mediaPath};
        String[] projection = new String[]{};

        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver != null) {
            Cursor cursor = contentResolver.query(collection, projection, selection, selectionArgs, null);
            if (null != cursor) {
                try {
                    // The first row that has an _ID column wins. With no match, a null cursor or
                    // any thrown error, the result stays null.
                    while (cursor.moveToNext()) {
                        int idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                        if (idIndex != -1) {
                            long id = cursor.getLong(idIndex);
                            uri = ContentUris.withAppendedId(collection, id);
                            break;
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                } finally {
                    IOUtil.closeCursor(cursor);
                }
            }
        }
        return uri;
    }


    /**
     * According to the path, get the corresponding Uri
     * Applicable to query pictures and videos
     */
    public static Uri getMediaUri(Context context, String path){
        Uri collection;
        // The ".mp4" check is case-sensitive, so only that suffix picks the video collection.
        // Every other name, "a.MP4" included, is searched among images.
        if(path.endsWith(".mp4")){
            collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }else{
            collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        return getMediaUriByPath(context, path, collection);
    }
}
