/*
 * Shares text, images and links through the Tencent QQ SDK, either to a QQ chat (type 300, via
 * shareToQQ) or to Qzone (type 301). onShare branches on the param's content type. For image and
 * link shares, any in-memory image is first saved to a file, continuing on the UI thread, so the
 * builders can pass a path. Each builder fills a Bundle and calls the Tencent instance with the
 * one uiListener, which maps SDK completion, error and cancel to notifyDone, notifyError and
 * notifyCancel. Results returned through an activity arrive in onActivityResult, and release frees
 * the Tencent instance.
 */
package com.lanmenix.iot.common.share.impl.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import bolts.Task;

import com.lanmenix.iot.common.share.ShareApp;
import com.lanmenix.iot.common.share.ShareConfig;
import com.lanmenix.iot.common.share.comment.SaveBitmapTask;
import com.lanmenix.iot.common.share.param.ShareError;
import com.lanmenix.iot.common.share.param.ShareParam;
import com.lanmenix.iot.common.share.platform.BasePlatform;
import com.lanmenix.iot.common.share.platform.IPlatform;
import com.lanmenix.iot.common.share.platform.PlatformFactory;
import com.lanmenix.iot.common.share.ui.BaseActionActivity;
import com.lanmenix.iot.common.share.utils.BitmapUtil;
import com.lanmenix.iot.common.share.utils.SocialUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QQPlatform extends BasePlatform {

    /**
     * Used as a prefix in error messages built by the listener.
     */
    private String tag = QQPlatform.class.getSimpleName();
    /**
     * Created in the constructor and set to null by release, so shares must happen before release
     * is called.
     */
    private Tencent tencent;
    /**
     * A single listener serves every request from this platform, including results replayed in
     * onActivityResult.
     */
    private IUiListenerWrap uiListener;

    public QQPlatform(Context context, String appId, String appKey, int nameId, int id) {
        super(appId, appKey, nameId, id);
        tencent = Tencent.createInstance(appId, context);
        uiListener = new IUiListenerWrap();
    }

    @Override
    protected void onShare(final Activity activity, final int type, final ShareParam param) {

        // The switch reads the content type from param, while the type argument holds the
        // destination id. Content types other than 1, 2 and 3 fall through with no callback.
        switch (param.getType()) {
            case 1:
                shareText(type, activity, param);
                break;
            case 2:
                if (param.getImageData() != null) {
                    // Saving the bitmap first lets shareImage send a local file path. The
                    // continuation runs on the UI thread before the SDK is called.
                    BitmapUtil.saveBitmap(param.getImageData()).continueWith(new SaveBitmapTask() {
                        @Override
                        public void onSuccess(String filePath) {
                            param.setTargetUrl(filePath);
                            shareImage(type, activity, param);
                        }

                        @Override
                        public void onFail(ShareError error) {
                            notifyError(error);
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                } else {
                    // Without image data, the target URL already in param is used as the image
                    // path as it stands.
                    shareImage(type, activity, param);
                }
                break;
            case 3:
                if (param.getImageData() != null) {
                    BitmapUtil.saveBitmap(param.getImageData()).continueWith(new SaveBitmapTask() {
                        @Override
                        public void onSuccess(String filePath) {
                            param.setTargetUrl(filePath);
                            shareToQQ(type, activity, param);
                        }

                        @Override
                        public void onFail(ShareError error) {
                            notifyError(error);
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                } else {
                    shareToQQ(type, activity, param);
                }
                break;
        }
    }

    private void shareToQQ(int type, Activity activity, ShareParam param) {
        // For 300, the image path becomes the bundle's targetUrl through buildParams, and the
        // param's target URL becomes imageUrl. For example, after a bitmap save, the saved file is
        // sent as imageUrl.
        if (type == 300) {
            Bundle bundle = buildParams(param.getTitle(), param.getContent(), param.getImagePath(), type);
            bundle.putInt("req_type", 1);
            if (!TextUtils.isEmpty(param.getTargetUrl()))
                bundle.putString("imageUrl", param.getTargetUrl());
            tencent.shareToQQ(activity, bundle, uiListener);
        } else {
            // The Qzone branch sends imageUrl as a list rather than a single string. It also sets
            // appName, summary and title directly, without the emptiness checks that buildParams
            // applies.
            ArrayList<String> list = new ArrayList<>();
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 1);
            bundle.putString("appName", appKey);
            bundle.putString("summary", param.getContent());
            bundle.putString("title", param.getTitle());
            bundle.putString("targetUrl", param.getImagePath());
            list.add(param.getTargetUrl());
            bundle.putStringArrayList("imageUrl", list);
            tencent.shareToQzone(activity, bundle, uiListener);
        }
    }

    private void shareText(int type, Activity activity, ShareParam param) {
        // Chat text goes through the system share sheet instead of the SDK, so no uiListener
        // callback is registered on this path.
        if (type == 300) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, param.getContent());
            intent.putExtra(Intent.EXTRA_TITLE, param.getTitle());
            activity.startActivity(intent);
        } else if (type == 301) {
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 3);
            bundle.putString("summary", param.getContent());
            tencent.publishToQzone(activity, bundle, uiListener);
        }
    }

    private void shareImage(int type, Activity activity, ShareParam param) {
        if (type == 300) {
            // Title and link target are passed as empty strings so buildParams leaves them out.
            // The bundle then carries only summary, appName and the local image path.
            Bundle bundle = buildParams("", param.getContent(), "", type);
            bundle.putInt("req_type", 5);
            bundle.putString("imageLocalUrl", param.getTargetUrl());
            tencent.shareToQQ(activity, bundle, uiListener);
        } else if (type == 301) {
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 3);
            bundle.putString("summary", param.getContent());
            ArrayList<String> list = new ArrayList<>();
            list.add(param.getTargetUrl());
            bundle.putStringArrayList("imageUrl", list);
            tencent.publishToQzone(activity, bundle, uiListener);
        }
    }


    /**
     * Adds each string only when it is non-empty, so null or empty fields are absent from the
     * bundle. cflag 1 is added only for type 301.
     */
    private Bundle buildParams(String title, String content, String targetUrl, int type) {
        final Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(title))
            bundle.putString("title", title);
        if (!TextUtils.isEmpty(content))
            bundle.putString("summary", content);
        if (!TextUtils.isEmpty(targetUrl))
            bundle.putString("targetUrl", targetUrl);
        if (!TextUtils.isEmpty(appKey)) {
            bundle.putString("appName", appKey);
        }
        if (type == 301) { //空间分享
            bundle.putInt("cflag", 1);
        }

        return bundle;
    }

    @Override
    public boolean isInstalled(Context context) {
        // Success of the package lookup means installed. Only NameNotFoundException leads to
        // false.
        try {
            context.getPackageManager().getApplicationInfo("com.tencent.mobileqq", PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public Class getTargetClass() {
        return QQActionActivity.class;
    }

    public static String formatError(UiError e) {
        // Joins the UiError's code, message and detail into one string for the error text built in
        // onError.
        return "code = " + e.errorCode + " ,msg = " + e.errorMessage + " ,detail=" + e.errorDetail;
    }

    private class IUiListenerWrap implements IUiListener {

        @Override
        public void onComplete(Object o) {
            notifyDone();
        }

        @Override
        public void onError(UiError uiError) {
            // SDK errors are wrapped as ShareError 114, with the tag and the formatted UiError
            // appended.
            notifyError(ShareError.make(114,
                    tag + "#IUiListenerWrap#分享失败 " + formatError(uiError)));
        }

        @Override
        public void onCancel() {
            notifyCancel();
        }
    }

    public static class Factory implements PlatformFactory {

        @Override
        public IPlatform createPlatform(Context context, int platformId) {
            // Returns null unless both the QQ app id and the app name are non-empty. The app name
            // becomes appKey, which is sent as appName in QQ share bundles.
            ShareConfig config = ShareApp.getInstance().getConfig();
            if (!SocialUtil.hasEmpty(new String[]{config.getQqAppId(), config.getAppName()})) {
                return new QQPlatform(context, config.getQqAppId(), config.getAppName(), platformId, getPlatformCount());
            }
            return null;
        }

        @Override
        public int getPlatformCount() {
            return 0x64;
        }

        @Override
        public boolean supports(int platformId) {
            // Both ids map to this one class. onShare's branches compare its type argument against
            // these same values.
            return platformId == 300 || platformId == 301;
        }

        @Override
        public boolean isEnabled(int platformId) {
            return platformId == 400;
        }
    }


    @Override
    public void release() {
        // The null check makes repeated release calls harmless.
        if (tencent != null) {
            tencent.releaseResource();
            tencent = null;
        }
    }

    @Override
    public void onActivityResult(BaseActionActivity activity, int requestCode, int resultCode, Intent data) {
        // Only these two request codes are forwarded to the SDK, and any other result is ignored
        // here.
        if (requestCode == 10103 || requestCode == 10104) {
            if (uiListener != null) {
                Tencent.handleResultData(data, uiListener);
            }
        }
    }
}
