/*
 * Builds file paths under the smart-scale OTA directory from OtaHelper, falling back to the app's
 * internal files directory when that lookup throws, and deletes files found there. The suffix is
 * joined with no separator, so callers supply any leading slash themselves.
 */
package com.calrovia.weidong.lzbinddivicelibs.util;

import android.content.Context;

import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.ota.OtaHelper;

import java.io.File;

public class FileUtils {

    /**
     * 获取文件存放路径
     */
    public static String getFilePath(Context context, String aSDKSaveDiskPath) {
        return getFilePath(context) + aSDKSaveDiskPath;
    }

    // 获取文件存放根目录，失败时使用应用内部文件目录
    private static String getFilePath(Context context) {
        String SDKSaveDiskPath = null;
        try {
            // If the fallback getFilesDir() is also null, the root stays null and Java string
            // concatenation in the callers turns it into the text "null" before the suffix.
            SDKSaveDiskPath = OtaHelper.getOtaDir(DeviceType.SMART_SCALE).getAbsolutePath();
        } catch (Exception e) {
            File rootPath = context.getFilesDir();
            if (rootPath != null) {
                SDKSaveDiskPath = rootPath.toString();
            }
        }
        return SDKSaveDiskPath;
    }

    public static void deleteFils(Context context, String aSDKSaveDiskPath) {
        String path = getFilePath(context) + aSDKSaveDiskPath;
        try {
            File file = new File(path);
            if (file.exists()) {
                // The result of delete() is ignored and any exception is swallowed, so a failed
                // delete goes unreported.
                file.delete();
            }
        } catch (Exception e) {
        }
    }

}
