/*
 * Glide bitmap transformation that stacks the overlay bitmap on the input, inset from the edges by
 * left, top, right and bottom, and renders the pair into a new bitmap. composeLayers builds the
 * two-layer drawable and drawableToBitmap rasterizes it. The overlay and insets are package fields
 * that must be set before Glide runs the transform. The output size comes from the layers, not
 * from outWidth and outHeight.
 */
package com.lanmenix.iot.bracelet.dial.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class LayerDrawableTransformation extends BitmapTransformation {

    private static final String ID = "com.lanmenix.iot.bracelet.dial.transformation.LayerDrawableTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    int left;
    int top;
    int right;
    int bottom;

    Bitmap overlay;

    Context context;

    @Override
    protected Bitmap transformBitmap(Context context, BitmapPool pool, Bitmap toTransform,
            int outWidth,
            int outHeight) {

        this.context = context;

        return composeLayers(toTransform);
    }

    public String toString() {
        return "LayerDrawableTransformation(left=" + this.left + "top=" + top + "right=" + right + "bottom="
                + bottom + ")";
    }

    public boolean equals(Object o) {
        if (!(o instanceof LayerDrawableTransformation)) {
            return false;
        }
        LayerDrawableTransformation other = (LayerDrawableTransformation) o;
        // The overlay is compared by reference, so two instances with equal insets but different
        // overlay objects are not equal.
        return left == other.left && top == other.top && right == other.right
                && bottom == other.bottom && overlay == other.overlay;
    }

    public int hashCode() {
        // Leaving the overlay out of the hash still agrees with equals. Insets 10, 20, 30, 40 give
        // -2110170634 + 10000000 + 200000 + 3000 + 40 = -2099967594.
        return -2110170634 + this.left * 1000000 + this.top * 10000 + this.right * 100 + this.bottom;
    }

    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest
                .update((ID + this.left + "," + this.top + "," + this.right + "," + this.bottom)
                        .getBytes(CHARSET));
        // Feeding the overlay's size, config and pixel bytes into the digest gives overlays with
        // different content distinct disk cache keys, even when the insets match.
        if (overlay != null) {
            messageDigest.update((overlay.getWidth() + "x" + overlay.getHeight() + overlay.getConfig())
                    .getBytes(CHARSET));
            // getByteCount is the number of bytes copyPixelsToBuffer writes, so the buffer is
            // sized to hold the whole overlay.
            ByteBuffer buffer = ByteBuffer.allocate(overlay.getByteCount());
            overlay.copyPixelsToBuffer(buffer);
            messageDigest.update(buffer.array());
        }
    }

    Bitmap composeLayers(Bitmap bg) {

        Drawable[] layers = new Drawable[2];
        layers[0] = new BitmapDrawable(bg);
        layers[1] = new BitmapDrawable(overlay);
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);// set bg image insets

        // Layer 0 spans the full bounds, while layer 1 is pushed in by the four insets.
        layerDrawable.setLayerInset(1, left, top, right, bottom);

        return drawableToBitmap(layerDrawable);
    }

    public Bitmap drawableToBitmap(Drawable drawable) {
        // A LayerDrawable's intrinsic size is the largest layer size plus its insets. A 200x200
        // background with a 50x50 overlay inset left 10 and right 140 gives width max(200, 50 +
        // 150) = 200. A non-opaque drawable gets ARGB_8888 to keep alpha, otherwise RGB_565 is
        // used.
        Bitmap mBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(mBitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);

        return mBitmap;
    }
}
