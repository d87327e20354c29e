package com.lanmenix.iot.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lanmenix.iot.common.LibApp;

/** Image loading through Glide; a placeholder also stands when loading fails. */
public final class GlideHelper {

    private GlideHelper() {
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, int placeholder, String url, ImageView imageView) {
        loadImageWithPlaceholder(context, placeholder, url, imageView);
    }

    public static void loadImageWithPlaceholder(Context context, int placeholder, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(placeholder);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /** Shows a local image resource (a default avatar, say). */
    public static void loadImageRes(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /** Shows the device's image for a device that has no image URL: the name is turned into its image through ImagePic. */
    public static void loadImageWithConvertedUrl(Context context, ImageView imageView, String deviceName) {
        loadImageRes(context, ImagePic.getImageByName(deviceName), imageView);
    }

    /** Shows a drawable (an app icon, say) with its corners rounded by radius pixels. */
    public static void loadRoundedDrawable(Drawable drawable, Context context, ImageView imageView, int radius) {
        Glide.with(context).load(drawable).apply(RequestOptions.bitmapTransform(new RoundedCorners(radius))).into(imageView);
    }

    /** Fetches the image into Glide's cache so that a later load shows at once. */
    public static void preloadImage(String url) {
        Glide.with(LibApp.getContext()).load(url).preload();
    }
}
