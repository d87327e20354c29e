/*
 * Draws a view into a new ARGB_8888 bitmap of the view's current size.
 */
package com.lanmenix.iot.common.share.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** A picture of a laid-out view as it draws itself. */
public final class ScreenShot {

    private ScreenShot() {
    }

    public static Bitmap capture(View view) {
        // A view not yet laid out has width 0; Math.max raises that to 1 because createBitmap
        // rejects zero sizes.
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
