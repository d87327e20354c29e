package com.lanmenix.iot.common.sevice;

import android.content.Context;

/** Starts the upload of locally stored health data; ServerDataUploader posts message 106 when it ends. */
public final class UploadServerDataHelper {
    private UploadServerDataHelper() {
    }

    /** @param fromUser true when the user asked for it (passed on as ServerDataUploader's frm_user) */
    public static void setUploadEnabled(Context context, boolean fromUser) {
        ServerDataUploader.getInstance().startUpload(fromUser);
    }
}
