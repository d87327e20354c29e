/*
 * Wraps Glide image loading into an ImageView, optionally with one drawable used as both the
 * placeholder and the error image, and forwards device-image loads to a same-named helper in a
 * shared library package.
 */
package com.lanmenix.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideHelper {

    /**
     * Plain load with no placeholder or error image.
     */
    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void load(Context context, final int defaultPic, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        // The same resource is shown while the image loads and again if the load fails.
        options.placeholder(defaultPic);
        options.error(defaultPic);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 加载设备图片
     *
     * @param mContext
     * @param iv
     * @param imageId
     */
    public static void loadDeviceImg(Context mContext, ImageView iv, String imageId) {
        // Pure delegation; this overload passes no list-drawable flag.
        com.prinono.app.comm.lib.utils.GlideHelper.loadDeviceImg(mContext, iv, imageId);
    }

    /**
     * 加载设备图片
     *
     * @param mContext
     * @param iv
     * @param imageId
     */
    public static void loadDeviceImg(Context mContext, ImageView iv, String imageId, boolean isDeviceListDrawable) {
        com.prinono.app.comm.lib.utils.GlideHelper.loadDeviceImg(mContext, iv, imageId, isDeviceListDrawable);
    }


}
