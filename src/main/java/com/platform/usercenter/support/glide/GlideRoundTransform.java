/*
 * Rounds selected corners of an image as a Glide bitmap transformation. The input is first
 * center-cropped to the target size, then drawn through a bitmap shader as a rounded rectangle,
 * and any corner whose flag is off is painted back square. The radius and the four corner flags
 * set at construction drive both the drawing and the cache identity, from which equals, hashCode
 * and the disk cache key are all derived.
 */
package com.platform.usercenter.support.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Corner radius in bitmap pixels, used for both the x and y radius and as the side of each
     * square patch that undoes an unwanted rounded corner.
     */
    private float radius = 0f;
    private static final int DEFAULT_RADIUS = 12;
    private boolean mTopLeft;
    private boolean mTopRight;
    private boolean mBottomLeft;
    private boolean mBottomRight;

    /**
     * @param radius       圆角半径
     * @param isRoundTopL  左上角是否圆角
     * @param isRoundTopR  右上角是否圆角
     * @param isRoundBootL 左下角是否圆角
     * @param isRoundBootR 右下角是否圆角
     */
    public GlideRoundTransform(int radius, boolean isRoundTopL, boolean isRoundTopR, boolean isRoundBootL, boolean isRoundBootR) {
        this.radius = radius;
        mTopLeft = isRoundTopL;
        mTopRight = isRoundTopR;
        mBottomLeft = isRoundBootL;
        mBottomRight = isRoundBootR;
    }

    public GlideRoundTransform() {
        // Default is a 12-pixel radius with only the two top corners rounded and the bottom
        // corners left square.
        this(DEFAULT_RADIUS, true, true, false, false);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping happens first so the corners are rounded at the final output size rather than
        // on the source image.
        return roundCrop(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // A same-sized pooled bitmap is reused when available; ARGB_8888 keeps an alpha channel so
        // the cut-away corners stay transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The result has the same size as the source and the shader sits at the origin, so every
        // drawn shape copies source pixels one to one.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // Paint square corners over the ones that should not be rounded
        if (!mTopLeft) {
            // Example: for a 100x80 image with radius 12 and mTopRight false, the rect
            // (88,0,100,12) redraws those source pixels and restores that square corner.
            canvas.drawRect(new RectF(0, 0, radius, radius), paint);
        }

        if (!mTopRight) {
            canvas.drawRect(new RectF(source.getWidth() - radius, 0, source.getWidth(), radius), paint);
        }

        if (!mBottomLeft) {
            canvas.drawRect(new RectF(0, source.getHeight() - radius, radius, source.getHeight()), paint);
        }

        if (!mBottomRight) {
            canvas.drawRect(new RectF(source.getWidth() - radius, source.getHeight() - radius, source.getWidth(), source.getHeight()), paint);
        }

        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // CHARSET is the UTF-8 charset Glide's Key interface provides for building cache keys.
        messageDigest.update(cacheId().getBytes(CHARSET));
    }

    private String cacheId() {
        // With the defaults this yields the class name followed by "12.0truetruefalsefalse",
        // because the float radius prints with ".0".
        return GlideRoundTransform.class.getName() + radius + mTopLeft + mTopRight + mBottomLeft
                + mBottomRight;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideRoundTransform)) return false;
        GlideRoundTransform other = (GlideRoundTransform) o;
        // Must stay consistent with cacheId and hashCode so Glide's memory cache treats instances
        // with the same settings as one key.
        return Float.compare(radius, other.radius) == 0 && mTopLeft == other.mTopLeft
                && mTopRight == other.mTopRight && mBottomLeft == other.mBottomLeft
                && mBottomRight == other.mBottomRight;
    }

    @Override
    public int hashCode() {
        return cacheId().hashCode();
    }
}
