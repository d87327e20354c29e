/*
 * Base for share targets: it keeps the platform's app credentials, name resource and type, stores
 * one listener, and rejects a null ShareParam before passing the request to the subclass's
 * onShare. The notify methods wrap an outcome in a Result and send it with the application
 * context. The activity and result hooks are empty, so a subclass overrides only what its SDK
 * needs.
 */
package com.lanmenix.iot.common.share.platform;

import android.app.Activity;
import android.content.Intent;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.share.listener.OnShareStateListener;
import com.lanmenix.iot.common.share.param.Result;
import com.lanmenix.iot.common.share.param.ShareError;
import com.lanmenix.iot.common.share.param.ShareParam;
import com.lanmenix.iot.common.share.ui.BaseActionActivity;

/**
 * @description 不同平台分享的父类
 **/
public abstract class BasePlatform implements IPlatform {

    protected String appId;
    protected String appKey;
    protected int nameResId;
    protected int platformType;
    protected OnShareStateListener listener;

    public BasePlatform(String appId, String appkey, int nameResId, int platform) {
        this.appId = appId;
        this.appKey = appkey;
        this.nameResId = nameResId;
        this.platformType = platform;
    }


    @Override
    public void initOnShareListener(OnShareStateListener onShareListener) {
        // Replaces any earlier listener; only one listener receives outcomes.
        this.listener = onShareListener;
    }

    @Override
    public void share(Activity activity, int action, ShareParam shareItem) {
        // A null request is reported as PRARM_ERROR through the listener instead of reaching
        // onShare.
        if (shareItem == null) {
            notifyError(ShareError.make(ShareError.PRARM_ERROR));
            return;
        }
        onShare(activity, action, shareItem);
    }

    protected abstract void onShare(Activity activity, int action, ShareParam shareItem);

    @Override
    public void attachActivity(Activity activity) {

    }


    public void notifyError(ShareError error) {
        // Result type 1 marks an error here, notifyCancel and notifyMessage both send 2, and
        // notifyDone sends 3; none of these results carry a platform or a ShareParam.
        Result result = Result.create(1);
        result.setError(error);
        // With no listener set, the outcome is dropped without notice.
        if (listener != null)
            listener.onState(LibApp.getAppContext(), result);

    }

    public void notifyCancel() {
        Result result = Result.create(2);
        if (listener != null)
            listener.onState(LibApp.getAppContext(), result);
    }

    public void notifyMessage(String msg) {
        Result result = Result.create(2);
        result.message = msg;
        if (listener != null)
            listener.onState(LibApp.getAppContext(), result);
    }

    public void notifyDone() {
        Result result = Result.create(3);
        if (listener != null)
            listener.onState(LibApp.getAppContext(), result);
    }

    @Override
    public void release() {

    }

    @Override
    public void onResult(Object resp) {

    }

    @Override
    public void onActivityResult(BaseActionActivity activity, int reqCode, int resultCode, Intent intent) {

    }

    @Override
    public int getPlatformType() {
        return platformType;
    }
}
