/*
 * Supplies the base RequestOptions that GlideUtil starts most loads from, and as a
 * LibraryGlideModule registers nothing of its own.
 */
package com.platform.usercenter.support.glide;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.module.LibraryGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class GlobalGlideConfig extends LibraryGlideModule {

    public static
    RequestOptions getDefaultRequestOptions() {
        // RGB_565 uses half the memory per pixel of ARGB_8888. Only transformed resources are
        // disk-cached, images decode at original size, and hardware bitmaps are disabled.
        return new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .disallowHardwareConfig();
    }

}
