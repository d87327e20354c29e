/*
 * Redraws the source through a clamped BitmapShader into a pooled bitmap of the same size, clipped
 * to a rounded rectangle, as a Glide transformation. equals, hashCode and updateDiskCacheKey all
 * depend on radius and margin. Glide therefore treats instances with the same pair as the same
 * transformation and caches each pair separately.
 */
package com.lanmenix.iot.bracelet.dial.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

/**
 * Clips the picture to a rectangle with rounded corners of the given radius, inset by margin on
 * every side; the area outside stays transparent.
 */
public class RoundedCornersTransformation extends BitmapTransformation {
    private final int radius;
    private final int margin;

    public RoundedCornersTransformation(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
        this.order = 120;
    }

    @Override
    protected Bitmap transformBitmap(Context context, BitmapPool pool, Bitmap toTransform,
            int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source size; outWidth and outHeight are not used.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);
        copyDensity(toTransform, bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints source pixels at their own positions, so the picture is not moved: a
        // 100x100 source with margin 5 and radius 10 keeps the area 5..95 on each axis, with 10 px
        // corners.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(bitmap).drawRoundRect(new RectF(margin, margin, width - margin, height - margin),
                radius, radius, paint);
        return bitmap;
    }

    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation
                && ((RoundedCornersTransformation) o).radius == radius
                && ((RoundedCornersTransformation) o).margin == margin;
    }

    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("com.lanmenix.iot.bracelet.dial.transformation.RoundedCornersTransformation.1"
                + radius + "," + margin).getBytes(CHARSET));
    }

    public int hashCode() {
        // For radius 10 and margin 5, this adds 100000 + 50 to the hash of the string.
        return "com.lanmenix.iot.bracelet.dial.transformation.RoundedCornersTransformation.1".hashCode()
                + radius * 10000 + margin * 10;
    }

    public String toString() {
        return "RoundedCornersTransformation(radius=" + radius + ", margin=" + margin + ")";
    }
}
