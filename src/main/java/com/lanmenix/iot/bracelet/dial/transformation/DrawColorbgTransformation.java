/*
 * Glide bitmap transformation that paints a solid colored rectangle over the whole input bitmap
 * and returns that same bitmap. Because of that, the base transform hands back the original
 * resource instead of a new one.
 */
package com.lanmenix.iot.bracelet.dial.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public class DrawColorbgTransformation extends BitmapTransformation {

    int colorBg;

    public DrawColorbgTransformation(int colorBg) {
        this.colorBg = colorBg;
        // Order 100 sorts it before CropCircleTransformation (120) and GreyPicTransform (150), but
        // after transformations left at the default 0.
        this.order = 100;
    }

    @Override
    protected Bitmap transformBitmap(Context context, BitmapPool pool, Bitmap toTransform,
            int outWidth,
            int outHeight) {

        Paint paint = new Paint();
        paint.setColor(colorBg);
        paint.setAntiAlias(true);

        // Drawing goes straight into the input, so the input must be mutable or the Canvas
        // constructor throws IllegalStateException. The rectangle runs one pixel past outWidth and
        // outHeight so no edge row or column stays uncovered.
        Canvas canvas = new Canvas(toTransform);
        canvas.drawRect(new RectF(0, 0, outWidth + 1, outHeight + 1), paint);

        return toTransform;
    }

    public String toString() {
        return "DrawColorbgTransformation(colorbg=" + this.colorBg + ")";
    }

    public boolean equals(Object o) {
        return o instanceof DrawColorbgTransformation
                && ((DrawColorbgTransformation) o).colorBg == this.colorBg;
    }

    public int hashCode() {
        return -1102249042 + this.colorBg * 100;
    }

    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest
                .update(("com.lanmenix.iot.bracelet.dial.transformation.DrawColorbgTransformation.1" + this.colorBg)
                        .getBytes(CHARSET));
    }
}
