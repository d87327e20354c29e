package com.lanmenix.iot.bracelet.dial.transformation;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

/**
 * Base for the dial image transformations. It checks sizes, resolves SIZE_ORIGINAL and wraps new
 * bitmaps in a pooled resource. Subclasses that never set order sort as 0.
 */
public abstract class BitmapTransformation implements Transformation<Bitmap>, Comparable {

    int order;

    @Override
    public int compareTo(Object o) {
        // Comparing with anything that is not a BitmapTransformation throws ClassCastException.
        return compareByOrder((BitmapTransformation) o);
    }

    @Override
    public final Resource<Bitmap> transform(
            Context context,
            Resource<Bitmap> resource,
            int outWidth,
            int outHeight) {
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            throw new IllegalArgumentException(
                    "Cannot apply transformation on width: " + outWidth + " or height: " + outHeight
                            + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }

        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        Bitmap toTransform = resource.get();
        // SIZE_ORIGINAL is replaced by the source bitmap's own size, so subclasses always receive
        // real dimensions.
        int targetWidth = outWidth == Target.SIZE_ORIGINAL ? toTransform.getWidth() : outWidth;
        int targetHeight = outHeight == Target.SIZE_ORIGINAL ? toTransform.getHeight() : outHeight;

        Bitmap transformed =
                transformBitmap(context.getApplicationContext(), bitmapPool, toTransform, targetWidth, targetHeight);

        final Resource<Bitmap> result;
        // A subclass that draws in place returns toTransform. In that case the incoming resource
        // is returned as is instead of being wrapped a second time.
        if (toTransform.equals(transformed)) {
            result = resource;
        } else {
            result = BitmapResource.obtain(transformed, bitmapPool);
        }

        return result;
    }

    /**
     * Transform the given {@link Bitmap} and return a {@link Bitmap} containing the transformed
     * result.
     *
     * @param context     The application context.
     * @param pool        A {@link BitmapPool} that can be used to obtain intermediate {@link Bitmap}s.
     * @param toTransform The {@link Bitmap} to transform.
     * @param outWidth    The target width.
     * @param outHeight   The target height.
     * @return The transformed {@link Bitmap}, which may be the same as {@code toTransform}.
     */
    protected abstract Bitmap transformBitmap(
            Context context, BitmapPool pool, Bitmap toTransform, int outWidth,
            int outHeight);

    /**
     * Returns the original density of the source bitmap to the transformed bitmap to avoid scaling
     * of the new bitmap based on the target's density.
     */
    void copyDensity(Bitmap source, Bitmap destination) {
        destination.setDensity(source.getDensity());
    }

    public int compareByOrder(BitmapTransformation other) {
        // Sorts ascending. The values set here (0, 100, 120, 150) are far too small for the
        // subtraction to overflow.
        return order - other.order;
    }

}
