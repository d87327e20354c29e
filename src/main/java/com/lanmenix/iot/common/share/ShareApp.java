package com.lanmenix.iot.common.share;

import android.content.Context;
import android.widget.ImageView;

/** Entry of the share kit: the host hands in its context and configuration once. */
public class ShareApp {
    private static final ShareApp INSTANCE = new ShareApp();

    private Context context;
    private ShareConfig config;

    public static ShareApp getInstance() {
        return INSTANCE;
    }

    public void init(Context context, ShareConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public ShareConfig getConfig() {
        return config;
    }

    public Context getContext() {
        return context;
    }

    /** Through the host's loader; without one the image stays as it is. */
    public void loadImage(ImageView imageView, String url) {
        if (config != null && config.getImgLoader() != null) {
            config.getImgLoader().loadImage(imageView, url);
        }
    }
}
