/*
 * Checks that `BitmapUtils.crop` applies a mask to an immutable picture the size of the mask.
 * Pixels under transparent mask pixels become transparent, and pixels under opaque ones keep the
 * picture's colour.
 */
package com.calrovia.device.watchfacetool.Utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Masking the dial background picture of a watch face. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilsTest {

    @Test
    public void cropMasksAnImmutablePictureOfTheMaskSize() {
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // a decoded picture is immutable
        picture = picture.copy(Bitmap.Config.ARGB_8888, false);
        Bitmap mask = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        mask.eraseColor(Color.BLACK);
        // Mask pixel (0, 0) is fully transparent (0); every other pixel is opaque black.
        mask.setPixel(0, 0, 0);

        Bitmap masked = BitmapUtils.crop(picture, mask);

        // Under the transparent mask pixel the result is 0; under black it keeps the red of the
        // picture.
        assertEquals(0, masked.getPixel(0, 0));
        assertEquals(Color.RED, masked.getPixel(1, 1));
    }
}
