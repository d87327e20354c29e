/*
 * Glide bitmap transformation that crops an image into a centered circle of the requested output
 * size, using Glide's circleCrop with the shared bitmap pool.
 */
package com.lanmenix.iot.bracelet.dial.transformation;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class CropCircleTransformation extends BitmapTransformation {

    public CropCircleTransformation() {
        // Order 120 places it after DrawColorbgTransformation (100) and before GreyPicTransform
        // (150) when transformations are sorted ascending by compareByOrder.
        this.order = 120;
    }

    @Override
    protected Bitmap transformBitmap(Context context, BitmapPool pool, Bitmap toTransform,
            int outWidth,
            int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    public boolean equals(Object o) {
        // It has no parameters, so every instance is equal and shares the fixed hash and cache
        // key.
        return o instanceof CropCircleTransformation;
    }

    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(
                "com.lanmenix.iot.bracelet.dial.transformation.CropCircleTransformation.1".getBytes(CHARSET));
    }

    public int hashCode() {
        return 1389549166;
    }

    public String toString() {
        return "CropCircleTransformation()";
    }
}
