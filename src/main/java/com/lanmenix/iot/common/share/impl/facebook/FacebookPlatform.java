/*
 * Shares a single bitmap to Facebook through the SDK's ShareDialog and maps the SDK's result
 * callbacks onto BasePlatform's done, cancel and error notifications. The constructor initializes
 * the SDK, and attachActivity creates the CallbackManager and dialog, so it must run before
 * onShare or onActivityResult. Activity results are forwarded to the CallbackManager, which
 * triggers onSuccess, onCancel or onError on this instance.
 */
package com.lanmenix.iot.common.share.impl.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.lanmenix.iot.common.share.ShareApp;
import com.lanmenix.iot.common.share.ShareConfig;
import com.lanmenix.iot.common.share.param.ShareError;
import com.lanmenix.iot.common.share.param.ShareParam;
import com.lanmenix.iot.common.share.platform.BasePlatform;
import com.lanmenix.iot.common.share.platform.IPlatform;
import com.lanmenix.iot.common.share.platform.PlatformFactory;
import com.lanmenix.iot.common.share.ui.BaseActionActivity;
import com.lanmenix.iot.common.share.utils.SocialUtil;

public class FacebookPlatform extends BasePlatform implements FacebookCallback<Sharer.Result> {

    private static final String TAG = FacebookActionActivity.class.getSimpleName();

    private ShareDialog shareDialog;
    private CallbackManager callbackManager;

    public FacebookPlatform(Context context, String facebookAppName, String facebookAppId, int appNameRes,
                            int platformId) {
        super(facebookAppName, facebookAppId, appNameRes, platformId);
        // The factory passes config.getFbAppId() as this first argument, so the SDK application id
        // comes from the Facebook app id in the config.
        FacebookSdk.setApplicationId(facebookAppName);
        FacebookSdk.sdkInitialize(context.getApplicationContext());
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        // A new CallbackManager and ShareDialog are created for each attached activity, replacing
        // any earlier ones.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, this);
    }

    @Override
    public void onActivityResult(BaseActionActivity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // callbackManager is set only in attachActivity, so calling this before attaching throws a
        // NullPointerException.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onShare(Activity activity, int matchedShareType, ShareParam param) {
        // Only type 2 leads to sharePhoto; for other types no dialog opens and no notification is
        // sent.
        if (param.getType() == 2) {
            sharePhoto(param);
        }
    }

    @Override
    public Class getTargetClass() {
        return FacebookActionActivity.class;
    }

    //分享单张图片
    private void sharePhoto(ShareParam param) {
        // Builds content with exactly one photo taken from param.getImage().
        SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(param.getImage()).build();
        SharePhotoContent shareContent = new SharePhotoContent.Builder()
                .addPhoto(sharePhoto).build();
        showDialog(shareContent);
    }


    private void showDialog(ShareContent shareContent) {
        // shareDialog stays null until attachActivity runs, and then nothing is shown and no
        // callback follows.
        if (shareDialog != null) {
            shareDialog.show(shareContent);
        }
    }


    @Override
    public boolean isInstalled(Context context) {
        return true;
    }

    public static class Factory implements PlatformFactory {

        @Override
        public IPlatform createPlatform(Context context, int nameStrId) {
            ShareConfig config = ShareApp.getInstance().getConfig();
            // Returns null when SocialUtil.isEmpty reports the Facebook app id and app name from
            // ShareConfig as empty; otherwise the platform id is getPlatformCount's value, 106.
            boolean noConfig = SocialUtil.isEmpty(new String[]{config.getFbAppId(), config.getAppName()});
            return noConfig ? null : new FacebookPlatform(context, config.getFbAppId(), config.getAppName(), nameStrId,
                    getPlatformCount());
        }

        @Override
        public int getPlatformCount() {
            return 106;
        }

        @Override
        public boolean supports(int platformId) {
            // supports matches only 310, while isEnabled matches only 404.
            return platformId == 310;
        }

        @Override
        public boolean isEnabled(int platformId) {
            return platformId == 404;
        }
    }


    @Override
    public void onSuccess(Sharer.Result result) {
        this.notifyDone();
    }

    @Override
    public void onCancel() {
        this.notifyCancel();
    }

    @Override
    public void onError(FacebookException error) {
        // Wraps the SDK exception under ShareError.CODE_SDK_ERROR with the fixed text "sdk error".
        ShareError shareError = ShareError.make(ShareError.CODE_SDK_ERROR, "sdk error", error);
        this.notifyError(shareError);
    }
}
