/*
 * Shares an image through the Twitter Kit tweet composer. The constructor initializes the Twitter
 * SDK globally with the given key and secret, with debug logging turned on. onShare handles only
 * content type 2; other types produce no callback. When no target URL is set, it saves the image
 * data to a file in the background and continues on the UI thread. showTweetComposer turns the
 * file path into a FileProvider content URI and opens the composer with that image attached.
 */
package com.lanmenix.iot.common.share.impl.twitter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import bolts.Task;

import com.lanmenix.iot.common.share.ShareApp;
import com.lanmenix.iot.common.share.ShareConfig;
import com.lanmenix.iot.common.share.comment.SaveBitmapTask;
import com.lanmenix.iot.common.share.param.ShareError;
import com.lanmenix.iot.common.share.param.ShareParam;
import com.lanmenix.iot.common.share.platform.BasePlatform;
import com.lanmenix.iot.common.share.platform.IPlatform;
import com.lanmenix.iot.common.share.platform.PlatformFactory;
import com.lanmenix.iot.common.share.utils.BitmapUtil;
import com.lanmenix.iot.common.share.utils.SocialUtil;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;

public class TwitterPlatform extends BasePlatform {

    public TwitterPlatform(Context context, String appId, String appSecret, String appKey, int nameId, int id) {
        super(appId, appKey, nameId, id);
        // appId and appSecret act as the consumer key and secret for TwitterAuthConfig.
        // Twitter.initialize runs again each time a platform instance is constructed.
        TwitterConfig config = new TwitterConfig.Builder(context.getApplicationContext())
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig(appId, appSecret))
                .debug(true)
                .build();
        Twitter.initialize(config);
    }

    @Override
    protected void onShare(final Activity activity, int type, final ShareParam param) {
        switch (param.getType()) {
            case 2:
                // Only a null target URL triggers saving. An empty string goes straight to the
                // composer.
                if (param.getTargetUrl() == null) {
                    BitmapUtil.saveBitmap(param.getImageData()).continueWith(new SaveBitmapTask() {
                        @Override
                        public void onSuccess(String filePath) {
                            param.setTargetUrl(filePath);
                            showTweetComposer(activity, param);
                        }

                        @Override
                        public void onFail(ShareError error) {
                            notifyError(error);
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                } else {
                    showTweetComposer(activity, param);
                }
                break;
        }
    }

    private void showTweetComposer(Context context, ShareParam param) {
        // The authority is the package name plus ".fileprovider", so the manifest must declare a
        // FileProvider with that authority covering the saved file's directory. Otherwise
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(param.getTargetUrl()));
        TweetComposer.Builder builder = new TweetComposer.Builder(context).image(uri);
        // Only the image is attached; the param's title and content are not passed to the
        // composer.
        builder.show();
    }

    @Override
    public Class getTargetClass() {
        return null;
    }

    @Override
    public boolean isInstalled(Context context) {
        return true;
    }

    public static class Factory implements PlatformFactory {

        @Override
        public IPlatform createPlatform(Context context, int platformId) {
            ShareConfig config = ShareApp.getInstance().getConfig();
            // Returns null unless getFbAppId and getAppName are both non-empty. The instance is
            // then built from the Twitter key and secret, with the app name as appKey.
            if (!SocialUtil.hasEmpty(new String[]{config.getFbAppId(), config.getAppName()})) {
                return new TwitterPlatform(context, config.getTwitterKey(), config.getTwitterSecret(), config.getAppName(), platformId, getPlatformCount());
            }
            return null;
        }

        @Override
        public int getPlatformCount() {
            return 0x6b;
        }

        @Override
        public boolean supports(int platformId) {
            // Only id 311 maps to this platform.
            return platformId == 311;
        }

        @Override
        public boolean isEnabled(int platformId) {
            return platformId == 405;
        }
    }
}
