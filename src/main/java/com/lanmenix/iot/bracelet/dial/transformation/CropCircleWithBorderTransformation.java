/*
 * Glide bitmap transformation that circle-crops an image to the requested output size and then
 * strokes an 8-pixel red ring along the inner edge of the circle.
 */
package com.lanmenix.iot.bracelet.dial.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class CropCircleWithBorderTransformation extends BitmapTransformation {

    /**
     * All three settings are fixed constants, so every instance compares equal and produces the
     * same cache key.
     */
    private final int borderWidth = 8;
    private final int backgroundColor = Color.BLACK;
    private final int borderColor = Color.RED;

    @Override
    protected Bitmap transformBitmap(Context context, BitmapPool pool, Bitmap toTransform,
            int outWidth,
            int outHeight) {

        Bitmap bitmap = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);

        copyDensity(toTransform, bitmap);

        Paint paint = new Paint();

        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);

        paint.setAntiAlias(true);
        Canvas canvas = new Canvas(bitmap);
        // The stroke is centered on the radius, so subtracting half its width keeps the ring
        // inside the bitmap. For 200x200 the center is (100,100), the radius is 96, and the ring
        // covers 92 to 100.
        canvas.drawCircle(outWidth / 2f, outHeight / 2f, Math.max(outWidth, outHeight) / 2f - borderWidth / 2f,
                paint);

        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The cache key is a fixed prefix followed by the border width and both colors as decimal
        // numbers.
        messageDigest.update(
                ("com.lanmenix.iot.bracelet.dial.transformation.1"
                        + this.borderWidth
                        + this.backgroundColor
                        + this.borderColor).getBytes(CHARSET));
    }

    public boolean equals(Object o) {
        if (o instanceof CropCircleWithBorderTransformation) {
            CropCircleWithBorderTransformation other = (CropCircleWithBorderTransformation) o;
            return other.borderWidth == this.borderWidth
                    && other.borderColor == this.borderColor
                    && other.backgroundColor == this.backgroundColor;
        } else {
            return false;
        }
    }

    public int hashCode() {
        return 1851009487 + this.borderWidth * 100 + this.borderColor * '\u2710' + this.backgroundColor + 10;
    }
}
