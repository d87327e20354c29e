/*
 * Loads pictures into views through Glide and delivers bitmaps to listeners through Universal
 * Image Loader. init stores the application context that both paths use. The view path falls back
 * to the view's own context without it, but the listener path fails without it.
 */
package com.calrovia.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** Pictures of the scale pages, loaded with Glide. */
public class ImageUtil {
    private static Context appContext;

    public static void init(Context context) {
        // Keeps the application context rather than the caller's, so an activity passed in is not
        // held by this static field.
        appContext = context.getApplicationContext();
    }

    public static void load(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Before init, Glide is tied to the view's own context instead.
        Glide.with(appContext != null ? appContext : imageView.getContext()).load(url).into(imageView);
    }

    public static void displayImage(String url, ImageView imageView) {
        load(url, imageView);
    }

    /** Loads the picture as a bitmap for the listener (through Universal Image Loader). */
    public static void displayImage(String url, ImageLoadingListener listener) {
        // Before init, the listener gets a failure with an UNKNOWN reason instead of a load.
        if (appContext == null) {
            listener.onLoadingFailed(url, null, new FailReason(FailReason.FailType.UNKNOWN, null));
            return;
        }
        // Sets up the loader with its default configuration on first use, so no separate setup
        // call is needed.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(appContext));
        }
        ImageLoader.getInstance().loadImage(url, listener);
    }
}
