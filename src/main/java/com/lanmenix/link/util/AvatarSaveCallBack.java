/*
 * Writes the bitmap field to the avatar path under the picture directory on a background task and,
 * once that file exists, deletes PhotoHelper's shared temporary capture file. The caller must set
 * bitmap before the task runs.
 */
package com.lanmenix.link.util;

import android.graphics.Bitmap;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.utils.BitmapUtil;

import java.io.File;

class AvatarSaveCallBack extends AsyncTaskUtil.AsyncTaskCallBackAdapter {
    Bitmap bitmap;

    @Override
    public Object doInBackground(String... params) {
        File path = new File(LogPath.picDir + PhotoHelper.avatarPath);
        BitmapUtil.saveBitmap(bitmap, path.getAbsolutePath());
        if (path.exists()) {
            File oldPhoto = PhotoHelper.tempFile;
            if (oldPhoto.exists()) {
                oldPhoto.delete();
            }
        }
        return null;
    }
}
