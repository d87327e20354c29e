/*
 * Glide bitmap transformation that recolors every visible pixel of an image with one solid color
 * while keeping each pixel's alpha, so an icon's shape survives and its colors are replaced. The
 * result is a pooled bitmap with the source's size and density.
 */
package com.lanmenix.iot.bracelet.dial.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public class ColorFilterTransformation extends BitmapTransformation {

    private final int color;
    private final PorterDuff.Mode mode;

    public ColorFilterTransformation(int color) {
        this.color = color;
        // SRC_ATOP is the only mode the constructor sets. The filter color replaces the pixel
        // color while the pixel's alpha is kept, so a half-transparent blue pixel filtered with
        // opaque red becomes half-transparent red.
        this.mode = PorterDuff.Mode.SRC_ATOP;
    }

    @Override
    protected Bitmap transformBitmap(Context context, BitmapPool pool, Bitmap toTransform,
            int outWidth,
            int outHeight) {
        // 创建画布
        Bitmap.Config confg = toTransform.getConfig() != null ? toTransform.getConfig()
                : Bitmap.Config.ARGB_8888;
        //拿bitmapPool来创建新bitmap
        Bitmap bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), confg);
        // 保留原图的密度
        copyDensity(toTransform, bitmap);
        // The output size comes from the source bitmap, not from outWidth and outHeight.
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        //设置抗锯齿
        paint.setAntiAlias(true);
        //设置颜色
        paint.setColorFilter(new PorterDuffColorFilter(color, mode));
        //绘制
        canvas.drawBitmap(toTransform, 0, 0, paint);

        //返回新的bitmap
        return bitmap;
    }

    @Override
    public String toString() {
        return "ColorFilterTransformation(color=" + this.color + "mode=" + this.mode + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ColorFilterTransformation)) {
            return false;
        } else {
            ColorFilterTransformation other = (ColorFilterTransformation) o;
            // Equality and the hash both cover color and mode, the two fields that shape the
            // output.
            return other.color == this.color && other.mode == this.mode;
        }
    }

    @Override
    public int hashCode() {
        return -456285850 + this.color * 10 + this.mode.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Appending color and mode to the class string keeps the disk cache entries for different
        // tints apart.
        messageDigest.update(
                ("com.lanmenix.iot.bracelet.dial.transformation.ColorFilterTransformation.2" + this.color
                        + this.mode).getBytes(CHARSET));
    }
}
