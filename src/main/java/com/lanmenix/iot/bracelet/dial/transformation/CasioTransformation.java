/*
 * Glide bitmap transformation that fills the transparent and semi-transparent areas of an image
 * with one solid color and leaves opaque pixels as they are. The output is a pooled bitmap of the
 * source's own size, so outWidth and outHeight do not affect it.
 */
package com.lanmenix.iot.bracelet.dial.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public class CasioTransformation extends BitmapTransformation {

    private final int color;

    public CasioTransformation(int color) {
        this.color = color;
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
        // A pooled bitmap may come back with hasAlpha cleared from earlier use, so the flag is set
        // again to keep the alpha produced by drawing.
        bitmap.setHasAlpha(true);
        copyDensity(toTransform, bitmap);

        // 原来的图片绘制到bitmap上
        Canvas canvas = new Canvas(bitmap);
        // DST_OVER in the color filter puts each source pixel over the fill color, so fully
        // transparent pixels turn into the color and opaque pixels keep theirs.
        Paint paint = new Paint();
        //设置抗锯齿
        paint.setAntiAlias(true);
        //设置颜色
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.DST_OVER));
        //设置目标图像
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        //绘制
        canvas.drawBitmap(toTransform, 0, 0, paint);

        return bitmap;
    }

    @Override
    public String toString() {
        return "CasioTransformation(color=" + this.color + ")";
    }

    @Override
    public boolean equals(Object o) {
        // Instances with the same color are equal, which lets Glide share cached results between
        // them.
        return o instanceof CasioTransformation && ((CasioTransformation) o).color == this.color;
    }

    @Override
    public int hashCode() {
        // Example: color 0xFF000000 (-16777216) gives 882856681 - 167772160 = 715084521.
        return 882856681 + this.color * 10;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The disk cache key is the class string followed by the decimal color, so each color gets
        // its own cache entry.
        messageDigest.update(("com.lanmenix.iot.bracelet.dial.transformation.CasioTransformation.5" + this.color).getBytes(CHARSET));
    }
}
