/*
 * Shares content to QQ or Qzone through the Tencent SDK from one enum instance. init must run
 * first to create the Tencent client. share then checks that QQ is installed, stores a listener
 * that turns Tencent callbacks into ShareCallback calls, and picks the SDK call by platform. The
 * host activity must forward onActivityResult so the stored listener gets the outcome, and
 * onDestroy drops that listener.
 */
package com.tuya.share.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tuya.share.core.model.ShareInfo;
import com.tuya.share.core.model.SharePlatform;

/**
 * The single enum constant gives one process-wide instance, so the client and listener are shared
 * by all callers.
 */
enum QQShareHelper implements IShare {

    INSTANCE;

    /**
     * Null until init runs; share uses it without a check, so init must come first.
     */
    private Tencent tencent;
    /**
     * Kept between share and onActivityResult; each share replaces it, so only the latest callback
     * hears the result.
     */
    private IUiListener shareListener;

    void init(Context context, String qqAppId) {
        if (TextUtils.isEmpty(qqAppId)) {
            throw new RuntimeException("AppId of QQ must not be empty!");
        }
        // The application context is used so the client does not hold on to a short-lived
        // activity.
        tencent = Tencent.createInstance(qqAppId, context.getApplicationContext());
    }

    @Override
    public void share(Activity activity, ShareInfo shareInfo, ShareCallback callback) {
        // 检测是否安装QQ、qzone
        if (!Utils.isQQInstalled(activity)) {
            // The callback is optional; with a null callback a missing QQ just returns silently.
            if (null != callback) {
                callback.onError(10000, activity.getString(R.string.share_qq_uninstall));
            }
            return;
        }

        // 设置监听
        shareListener = new QQUIListener(callback);

        // A platform other than QQ or QZONE makes no SDK call and never calls the callback.
        if (shareInfo.getPlatform() == SharePlatform.QQ) {
            tencent.shareToQQ(activity, shareInfo.getParams(), shareListener);
        } else if (shareInfo.getPlatform() == SharePlatform.QZONE) {
            tencent.shareToQzone(activity, shareInfo.getParams(), shareListener);
        }
    }

    @Override
    public void onDestroy() {
        shareListener = null;
    }

    /**
     * Before any share or after onDestroy the listener is null, so the result is dropped.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (shareListener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        }
    }

    /**
     * Maps the three SDK outcomes onto ShareCallback, ignoring the completion payload and keeping
     * only the SDK error message.
     */
    private static class QQUIListener implements IUiListener {

        private ShareCallback callback;

        QQUIListener(ShareCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onError(UiError uiError) {
            if (callback != null) {
                callback.onError(10008, uiError.errorMessage);
            }
        }

        @Override
        public void onCancel() {
            if (callback != null) {
                callback.onCancel();
            }
        }

        @Override
        public void onComplete(Object o) {
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }
}
