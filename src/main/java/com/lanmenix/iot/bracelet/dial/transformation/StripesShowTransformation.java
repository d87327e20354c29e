/*
 * Paints rotated stripes with colors stepped from startColor toward endColor, with both colors
 * given per instance. The stripes go straight onto the incoming bitmap, which is changed in place
 * and returned. The geometry uses an area one pixel larger in each dimension than requested, and
 * the last stripe is stretched further right. Equality, hashCode and the disk key cover all four
 * fields.
 */
package com.lanmenix.iot.bracelet.dial.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

/**
 * glide 条纹
 */
public class StripesShowTransformation extends BitmapTransformation {

    private final int stripeCount;
    private final int startColor;
    private final int endColor;

    private final int angle;


    public StripesShowTransformation(int stripeCount, int angle, int startColor, int endColor) {
        this.stripeCount = stripeCount;
        this.angle = angle;
        this.startColor = startColor;
        this.endColor = endColor;
        this.order = 100;
    }

    @Override
    protected Bitmap transformBitmap(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        // From here on, the rotation center and the band lengths use a size one pixel larger in
        // each dimension, so a 100x200 request is treated as 101x201.
        outWidth += 1;

        outHeight += 1;

        Paint paint = new Paint();
        paint.setAntiAlias(true); // 设置抗锯齿
        // No pool bitmap is taken, so toTransform must be mutable for the Canvas constructor to
        // accept it.
        Bitmap bitmap = toTransform;
        Canvas canvas = new Canvas(bitmap);


        canvas.rotate(angle, (float) outWidth / 2, (float) outHeight / 2);
        double angleRadian = (angle % 90) / 180f * Math.PI;
        double sin = Math.sin(angleRadian);
        double cos = Math.cos(angleRadian);
        float sloppingLen;
        final float allLen;
        // sloppingLen and allLen are the canvas extents along the rotated x and y axes, with width
        // and height swapped when angle mod 180 is 90 or more. For angle 45 on 101x201, sin and
        // cos are about 0.707, so both lengths come to about 213.5.
        if (angle % 180 >= 90) {
            sloppingLen = (float) (sin * outWidth + cos * outHeight);
            allLen = (float) (sin * outHeight + cos * outWidth);
        } else {
            sloppingLen = (float) (sin * outHeight + cos * outWidth);
            allLen = (float) (sin * outWidth + cos * outHeight);
        }
        float offsetX = sloppingLen - outWidth;
        float offsetY = allLen - outHeight;

        float everyStripe = sloppingLen / stripeCount;
        for (int i = 0; i < stripeCount; i++) {
            RectF rect;
            // The last stripe's right edge is sloppingLen rather than sloppingLen - offsetX/2, so
            // it reaches half an overshoot further right. For 45 degrees on 101x201 it ends at
            // 213.5 rather than 157.3.
            if (i == stripeCount - 1)
                rect = new RectF(i * everyStripe - offsetX / 2, -offsetY / 2, sloppingLen, outHeight + offsetY / 2);
            else
                rect = new RectF(i * everyStripe - offsetX / 2, -offsetY / 2, (i + 1) * everyStripe - offsetX / 2, outHeight + offsetY / 2);

            paint.setColor(getStripeColor(i));

            canvas.drawRect(rect, paint);

        }

        return bitmap;
    }

    /**
     * Each channel moves from startColor by order/stripeCount of the gap, with integer truncation,
     * and the alpha of both colors is dropped. Order stripeCount-1 is the highest value passed in,
     * so endColor itself is never drawn.
     */
    int getStripeColor(int order) {
        int startColorRed = Color.red(startColor);
        int startColorGreen = Color.green(startColor);
        int startColorBlue = Color.blue(startColor);
        int endColorRed = Color.red(endColor);
        int endColorGreen = Color.green(endColor);
        int endColorBlue = Color.blue(endColor);

        return Color.rgb(startColorRed + ((endColorRed - startColorRed) * order / stripeCount),
                startColorGreen + ((endColorGreen - startColorGreen) * order / stripeCount),
                startColorBlue + ((endColorBlue - startColorBlue) * order / stripeCount));
    }

    @Override
    public String toString() {
        return "StripesShowTransformation(" + "number=" + stripeCount + "angle=" + angle + "startcolor=" + startColor + "endcolor=" + endColor + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof StripesShowTransformation) {
            StripesShowTransformation other = (StripesShowTransformation) o;
            return other.stripeCount == stripeCount && other.angle == angle && other.startColor == startColor && other.endColor == endColor;
        }
        return false;
    }


    @Override
    public int hashCode() {
        return -432576880 + stripeCount * 100 + angle * 1000 + startColor + endColor;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("com.lanmenix.iot.bracelet.dial.transformation.StripesShowTransformation.4" + "_" + stripeCount + "_" + angle + "_" + startColor + "_" + endColor).getBytes(CHARSET));
    }
}
