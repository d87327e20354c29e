/*
 * Glide target that hands a loaded bitmap to an OnLoadBitmapListener's onSuccess and reports a
 * failed load through its onStart; while the listener is null, results are dropped.
 */
package com.rm.base.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class SimpleTarget2<Z> extends SimpleTarget<Z> {
    /**
     * Assigned directly by code in this package; null means loaded bitmaps and failures are
     * ignored.
     */
    OnLoadBitmapListener bitmapListener;

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        // The casts assume the request produces a Bitmap, so this target is meant only for bitmap
        // loads.
        onBitmapReady((Bitmap) resource, (Transition<? super Bitmap>) transition);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        if (bitmapListener != null) {
            bitmapListener.onStart();
        }
    }

    public void onBitmapReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        if (bitmapListener != null) {
            bitmapListener.onSuccess(bitmap);
        }
    }
}
