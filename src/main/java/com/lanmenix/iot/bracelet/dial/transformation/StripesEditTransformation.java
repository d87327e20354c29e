/*
 * Paints stripes whose colors step from startColor toward endColor onto a bitmap from Glide's pool
 * at the requested size. The canvas is rotated by angle about its center, and then stripeCount
 * equal rectangles are laid side by side across a band sized to cover the whole rotated canvas.
 * The incoming bitmap supplies only its pixel config. Equality, hashCode and the disk key use only
 * stripeCount and angle, so the color fields must stay unchanged for each instance.
 */
package com.lanmenix.iot.bracelet.dial.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

/**
 * glide 条纹
 */
public class StripesEditTransformation extends BitmapTransformation {

    /**
     * A value of zero or less draws nothing, because the loop below never runs.
     */
    int stripeCount;
    int startColor = Color.parseColor("#91C8FF");
    int endColor = Color.parseColor("#EFF7FF");

    int angle;


    public StripesEditTransformation(int stripeCount, int angle) {
        this.stripeCount = stripeCount;
        this.angle = angle;
        this.order = 100;
    }

    @Override
    protected Bitmap transformBitmap(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        Paint paint = new Paint();
        paint.setAntiAlias(true); // 设置抗锯齿
        Bitmap bitmap = pool.get(outWidth, outHeight, chooseConfig(toTransform));
        Canvas canvas = new Canvas(bitmap);


        canvas.rotate(angle, outWidth / 2, outHeight / 2);
        // Only the angle within its quarter turn feeds sin and cos; the branch below picks the
        // quarter by swapping width and height.
        double angleRadian = (angle % 90) / 180f * Math.PI;
        double sin = Math.sin(angleRadian);
        double cos = Math.cos(angleRadian);
        float sloppingLen;
        final float allLen;
        // sloppingLen is the canvas extent along the rotated x axis and allLen is the extent along
        // the rotated y axis. For angle 30 on 100x200, sin 0.5 and cos 0.866 give
        // 0.5*200+0.866*100 = 186.6 and 0.5*100+0.866*200 = 223.2.
        if (angle % 180 >= 90) {
            sloppingLen = (float) (sin * outWidth + cos * outHeight);
            allLen = (float) (sin * outHeight + cos * outWidth);
        } else {
            sloppingLen = (float) (sin * outHeight + cos * outWidth);
            allLen = (float) (sin * outWidth + cos * outHeight);
        }
        // Half of each overshoot goes on each side to center the band; in that example the band
        // spans -43.3 to 143.3 across and -11.6 to 211.6 down.
        float offsetX = sloppingLen - outWidth;
        float offsetY = allLen - outHeight;

        float everyStripe = sloppingLen / stripeCount;
        for (int i = 0; i < stripeCount; i++) {
            RectF rect = new RectF(i * everyStripe - offsetX / 2, -offsetY / 2, (i + 1) * everyStripe - offsetX / 2, outHeight + offsetY / 2);

            paint.setColor(getStripeColor(i));

            canvas.drawRect(rect, paint);

        }

        return bitmap;
    }

    /**
     * Returns RGBA_F16 only on API 26 or later when the source is already half-float; otherwise it
     * returns ARGB_8888.
     */
    private static Bitmap.Config chooseConfig(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || !Bitmap.Config.RGBA_F16.equals(bitmap.getConfig())) {
            return Bitmap.Config.ARGB_8888;
        }
        return Bitmap.Config.RGBA_F16;
    }

    /**
     * Blends each channel linearly with integer division, and Color.rgb makes the result opaque.
     * With start red 100, end red 200 and four stripes, order 3 gives 100+100*3/4 = 175, so the
     * last stripe stops one step short of endColor.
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
        return "StripesEditTransformation(" + "number=" + stripeCount + "angle=" + angle + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof StripesEditTransformation) {
            StripesEditTransformation other = (StripesEditTransformation) o;
            return other.stripeCount == stripeCount && other.angle == angle;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return 2001420187 + stripeCount * 100 + angle * 10000;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("com.lanmenix.iot.bracelet.dial.transformation.StripesEditTransformation.2" + stripeCount + "_" + angle).getBytes(CHARSET));
    }
}
