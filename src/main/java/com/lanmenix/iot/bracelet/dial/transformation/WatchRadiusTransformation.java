/*
 * Cuts the shape of the mask out of an image. The mask-sized top-left region of the input is
 * copied unscaled into a new ARGB_8888 bitmap, and the mask is then drawn over it with DST_OUT.
 * The pool, outWidth and outHeight are not used.
 */
package com.lanmenix.iot.bracelet.dial.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

/**
 * glide 圆角
 */
public class WatchRadiusTransformation extends BitmapTransformation {

    /**
     * This must be assigned before any transform runs, or applyMask throws NullPointerException.
     * It is not part of equals, hashCode or the disk key, so instances with different masks share
     * cached results.
     */
    Bitmap mask;

    @Override
    protected Bitmap transformBitmap(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return applyMask(toTransform);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WatchRadiusTransformation;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update("com.lanmenix.iot.bracelet.dial.transformation.WatchRadiusTransformation10".getBytes(CHARSET));
    }

    public Bitmap applyMask(Bitmap bmp) {

        Bitmap bmpRounder = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cvsRounder = new Canvas(bmpRounder);
        Paint ptRounder = new Paint();
        Rect rect = new Rect(0, 0, mask.getWidth(), mask.getHeight());
        cvsRounder.drawBitmap(bmp, rect, rect, ptRounder);
        // Punch the mask's opaque areas out of the drawn bitmap
        ptRounder.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        cvsRounder.drawBitmap(mask, rect, rect, ptRounder);
        return bmpRounder;
    }

    @Override
    public String toString() {
        return "WatchRadiusTransformation()";
    }

    @Override
    public int hashCode() {
        return 547638087;
    }
}
