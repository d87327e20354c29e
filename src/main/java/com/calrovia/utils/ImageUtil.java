package com.calrovia.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Pictures of the scale pages, loaded with Glide. */
public class ImageUtil {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void load(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(appContext != null ? appContext : imageView.getContext()).load(url).into(imageView);
    }

    public static void displayImage(String url, ImageView imageView) {
        load(url, imageView);
    }
}
