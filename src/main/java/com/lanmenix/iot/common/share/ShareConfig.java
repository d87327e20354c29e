/*
 * Holds the host app's share settings: the platform keys, the debug and copy flags, and the image
 * loader that ShareApp.loadImage uses. A config is made only through Builder, because the
 * constructor is private. Each Builder setter writes straight into one private instance and
 * returns the builder, so calls can be chained. The app name is filled in from the application's
 * label when the builder is created.
 */
package com.lanmenix.iot.common.share;

import android.content.Context;

import com.lanmenix.iot.common.share.imgLoader.LoadImgInterface;

/**
 * Keys of the third-party platforms and the host's image loader. A platform whose keys are not
 * set is not offered: its factory builds nothing.
 */
public class ShareConfig {
    private String appName;
    private String qqAppId;
    private String wxAppId;
    private String wxSecret;
    private boolean wxMiniProgram;
    private String fbAppId;
    private String twitterKey;
    private String twitterSecret;
    private boolean debug;
    private boolean copyEnable;
    private LoadImgInterface imgLoader;

    private ShareConfig() {
    }

    public String getAppName() {
        return appName;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public String getFbAppId() {
        return fbAppId;
    }

    public String getTwitterKey() {
        return twitterKey;
    }

    public String getTwitterSecret() {
        return twitterSecret;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isCopyEnable() {
        return copyEnable;
    }

    /**
     * Null when the host set no loader; ShareApp.loadImage then leaves the ImageView unchanged.
     */
    public LoadImgInterface getImgLoader() {
        return imgLoader;
    }

    public static class Builder {
        /**
         * Each builder owns exactly one config, and build returns this same object, so a setter
         * called after build still changes the config already handed out.
         */
        private final ShareConfig config = new ShareConfig();

        /** The app name defaults to the application's label. */
        public Builder(Context context) {
            // loadLabel returns a CharSequence; String.valueOf turns it into the stored text.
            config.appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        }

        public Builder setQqAppId(String qqAppId) {
            config.qqAppId = qqAppId;
            return this;
        }

        /**
         * The three WeChat values are set in one call, so the app id, secret and mini-program flag
         * always come from the same call.
         */
        public Builder setWxConfig(String appId, String secret, boolean miniProgram) {
            config.wxAppId = appId;
            config.wxSecret = secret;
            config.wxMiniProgram = miniProgram;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setImgLoader(LoadImgInterface imgLoader) {
            config.imgLoader = imgLoader;
            return this;
        }

        public Builder setCopyEnable(boolean copyEnable) {
            config.copyEnable = copyEnable;
            return this;
        }

        public ShareConfig build() {
            return config;
        }
    }
}
