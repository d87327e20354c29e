package com.calrovia.utils;

import android.content.Context;

import java.io.File;

/** Folders of the app's own files. */
public class FileUtilCommon {

    /** The app's external files folder (internal when there is none), ending in a separator. */
    public static String getAppFolderPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
