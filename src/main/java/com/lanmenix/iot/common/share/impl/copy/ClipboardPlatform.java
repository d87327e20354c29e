/*
 * Clipboard platform that copies the share parameter's comment as plain text instead of sending it
 * to another app. It reports through BasePlatform's notify methods and always claims to be
 * installed; its Factory builds instances without an app id or key.
 */
package com.lanmenix.iot.common.share.impl.copy;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.lanmenix.iot.common.share.param.ShareError;
import com.lanmenix.iot.common.share.param.ShareParam;
import com.lanmenix.iot.common.share.platform.BasePlatform;
import com.lanmenix.iot.common.share.platform.IPlatform;
import com.lanmenix.iot.common.share.platform.PlatformFactory;

public class ClipboardPlatform extends BasePlatform {

    public ClipboardPlatform(Context context, String appId, String appKey, int appNameRes, int platformId) {
        super(appId, appKey, appNameRes, platformId);
    }

    @Override
    protected void onShare(Activity activity, int matchedShareType, ShareParam param) {

        String comment = param.getComment();
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", comment);
        // When the clipboard service is available, the copy is followed by notifyCancel; a null
        // service instead reports error code 111.
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
            notifyCancel();
        } else {
            notifyError(ShareError.make(111, "ClipboardManager null"));
        }
    }

    @Override
    public Class getTargetClass() {
        return null;
    }

    @Override
    public boolean isInstalled(Context context) {
        return true;
    }

    /**
     * createPlatform passes the value of getPlatformCount, 103, as the new instance's platform id;
     * supports matches only 308, and isEnabled returns false for every id.
     */
    public static class Factory implements PlatformFactory {

        @Override
        public IPlatform createPlatform(Context context, int nameStrId) {
            return new ClipboardPlatform(context, null, null, nameStrId, getPlatformCount());
        }

        @Override
        public int getPlatformCount() {
            return 103;
        }

        @Override
        public boolean supports(int platformId) {
            return platformId == 308;
        }

        @Override
        public boolean isEnabled(int platformId) {
            return false;
        }
    }
}
