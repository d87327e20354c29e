/*
 * Loads a URL or local file path into an ImageView with Glide, using one drawable resource as both
 * the placeholder during loading and the image on failure.
 */
package com.lanmenix.link.cache;

import android.content.Context;
import android.widget.ImageView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideHelper {

    public static void showImage(Context context, int pic, String path, ImageView iv) {
        RequestOptions options = new RequestOptions();
        options.placeholder(pic);
        options.error(pic);

        String p = path;
        if (!TextUtils.isEmpty(path) && !path.startsWith("http") && !path.startsWith("file://")) {
            p = "file://" + path;
        }

        Glide.with(context).load(p).apply(options).into(iv);
    }

}
