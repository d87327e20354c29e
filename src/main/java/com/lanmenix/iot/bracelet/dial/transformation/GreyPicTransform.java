/*
 * Glide bitmap transformation that recolors every non-black pixel of an image to one fixed RGB
 * color and makes every non-transparent pixel fully opaque, giving a flat two-tone silhouette.
 * tintBitmap does the work pixel by pixel on the source at its own size.
 */
package com.lanmenix.iot.bracelet.dial.transformation;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public class GreyPicTransform extends BitmapTransformation {
    final int red;
    final int green;
    final int blue;

    Context context;

    /**
     * Each channel is expected in 0..255, since tintBitmap shifts the values into place without
     * masking and a larger value would spill into the neighbouring channel.
     */
    public GreyPicTransform(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.order = 150;
    }

    @Override
    protected Bitmap transformBitmap(Context context, BitmapPool pool, Bitmap toTransform,
            int outWidth,
            int outHeight) {

        this.context = context;

        return tintBitmap(toTransform);
    }

    public String toString() {
        return "GreyPicTransform(red=" + this.red + "greed=" + green + "blue=" + blue + ")";
    }

    public boolean equals(Object o) {
        if (!(o instanceof GreyPicTransform)) {
            return false;
        }
        GreyPicTransform other = (GreyPicTransform) o;
        return other.red == red && other.green == green && other.blue == blue;
    }

    public int hashCode() {
        // Example: (10, 20, 30) gives 1774414150 + 100000 + 2000 + 30 = 1774516180.
        return 1774414150 + this.red * 10000 + this.green * 100 + this.blue;
    }

    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest
                .update(("com.lanmenix.iot.bracelet.dial.transformation.GreyPicTransform.1" + this.red + "," + this.green + "," + this.blue)
                        .getBytes(CHARSET));
    }


    public Bitmap tintBitmap(Bitmap bitmap) {
        //大致思路的流程是取出每一个像素点进行颜色替换。然后将所有像素点再整合成一张新的图片
        int A;
        int R;
        int G;
        int B;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        /**
         *  像素格式为 ARGB，最高字节 FF 是透明度的含义。
         *  0xff000000 代表不透明的黑色。
         */
        int[] pixels = new int[width * height];

        // 更新颜色就是操作这个数组的过程。
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int pos = 0;


        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                pos = i * width + j;
                // Only the all-zero pixel, fully transparent black, is skipped and stays
                // transparent.
                if (pixels[pos] != 0) {
                    //replace color
                    A = pixels[pos];
                    R = (A & 0x00ff0000) >> 16;
                    G = (A & 0x0000ff00) >> 8;
                    B = (A & 0x000000ff);

                    // Any color channel above zero triggers replacement, while black of any alpha
                    // keeps R, G and B at zero. With 255, 255, 255, pixel 0x80FF8000 becomes
                    // 0xFFFFFFFF and 0x40000000 becomes 0xFF000000.
                    if (R > 0 || G > 0 || B > 0) {
                        R = red;
                        G = green;
                        B = blue;
                    }
                    // 结果像素始终不透明
                    pixels[pos] = 0xff000000 | R << 16 | G << 8 | B;
                }
            }
        }
        // The new bitmap matches the source dimensions, not outWidth or outHeight. ARGB_4444 keeps
        // four bits per channel, so the chosen color is stored at reduced precision.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        bmp.setPixels(pixels, 0, width, 0, 0, width, height);
        return bmp;
    }
}
