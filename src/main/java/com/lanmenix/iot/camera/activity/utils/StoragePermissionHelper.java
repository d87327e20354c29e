/*
 * Permission helper that, on Android 10 and above, reports requests made up only of storage or
 * media-read permissions as granted without asking the system. Every other request goes to the
 * parent helper unchanged.
 */
package com.lanmenix.iot.camera.activity.utils;

import android.Manifest;
import android.os.Build;

import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.PermissionHelper;

public class StoragePermissionHelper extends PermissionHelper {
    @Override
    public void request(String[] permissions, PermissionCallBack callBack) {
        // For example, on API 29 and above a request for READ_EXTERNAL_STORAGE alone calls
        // onGranted at once. Adding CAMERA to the request sends the whole request to
        // super.request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && hasStoragePermissionsOnly(permissions)) {
            if (callBack != null) {
                callBack.onGranted();
            }
        } else {
            super.request(permissions, callBack);
        }
    }

    private boolean hasStoragePermissionsOnly(String[] permissions) {
        boolean result = false;
        // Null or empty input counts as not storage-only, so it goes through the normal request
        // path.
        if (permissions == null || permissions.length == 0) {
            return false;
        }
        for (String permission : permissions) {
            boolean isStoragePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                    || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                    || Manifest.permission.READ_MEDIA_IMAGES.equals(permission)
                    || Manifest.permission.READ_MEDIA_VIDEO.equals(permission);
            // The first non-storage permission settles the answer as false and stops the loop. A
            // true result needs every entry to match one of the four permissions.
            if (!isStoragePermission) {
                result = false;
                break;
            } else {
                result = true;
            }
        }
        LogUtil.saveVerbose("isRequestStoragePermission " + result + " , permission = " + GsonUtil.toJson(permissions));
        return result;
    }
}
