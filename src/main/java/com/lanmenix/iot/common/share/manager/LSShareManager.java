package com.lanmenix.iot.common.share.manager;

import android.content.Context;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.share.ShareApp;
import com.lanmenix.iot.common.share.listener.OnShareStateListener;
import com.lanmenix.iot.common.share.param.ShareParam;

/** What the share pop-ups call: share the param to the platform of a share code (300..311). */
public final class LSShareManager {

    private LSShareManager() {
    }

    public static void share(int shareCode, ShareParam param, OnShareStateListener listener) {
        Context context = ShareApp.getInstance().getContext() != null ? ShareApp.getInstance().getContext() : LibApp.getAppContext();
        PlatformManager.share(context, shareCode, param, listener);
    }
}
