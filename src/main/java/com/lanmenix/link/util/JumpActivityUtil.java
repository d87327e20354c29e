package com.lanmenix.link.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

/**
 * Opens an in-app link of a message (link type 2): a route path ("/link/...") goes through the
 * router, any other URI is offered to this app's own screens.
 */
public class JumpActivityUtil {

    private JumpActivityUtil() {
    }

    public static void jump(Activity activity, String link) {
        if (activity == null || TextUtils.isEmpty(link)) {
            return;
        }
        if (link.startsWith("/")) {
            ARouter.getInstance().build(link).navigation(activity);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setPackage(activity.getPackageName());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.debugAndSave("no screen for link " + link, LogPath.logDir);
        }
    }
}
