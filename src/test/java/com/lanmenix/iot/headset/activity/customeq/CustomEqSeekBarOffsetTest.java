/*
 * Checks that CustomEqVerticalSeekBar gives its listener the thumb's position in the bar's own
 * coordinates, not its parent's. A bar 300 high, laid out 100 below its parent's top, with
 * setNumber(2) and thumb index 1, is drawn once. The test expects that draw to deliver cy, top and
 * bottom as 150, 0 and 300.
 */
package com.lanmenix.iot.headset.activity.customeq;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The custom EQ band bar reports its thumb in its own coordinates, wherever its parent places it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomEqSeekBarOffsetTest {

    @Test
    public void middleStopOfABarPlacedLowerInItsParentIsAtItsMiddle() {
        CustomEqVerticalSeekBar bar = new CustomEqVerticalSeekBar(RuntimeEnvironment.getApplication());
        // Holds cy, top and bottom from the latest onProgressChanged call. If the draw never calls
        // back, these stay 0 and the 150 and 300 assertions fail.
        float[] reported = new float[3];
        bar.setOnSectionSeekBarChangeListener(new CustomEqVerticalSeekBar.OnSectionSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CustomEqVerticalSeekBar seekBar, float cx, float cy, float top, float bottom, float shadowProgress) {
                reported[0] = cy;
                reported[1] = top;
                reported[2] = bottom;
            }

            @Override
            public void onThumbIndexChanged(CustomEqVerticalSeekBar seekBar, int thumbIndex) {
            }

            @Override
            public void onStartTrackingTouch(CustomEqVerticalSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(CustomEqVerticalSeekBar seekBar) {
            }
        });
        bar.setNumber(2);
        bar.setThumbIndex(1);
        // 300 high, 100 below the top of its parent
        bar.layout(0, 100, 40, 400);
        // The bitmap matches the bar's 40 x 300 layout size. The test relies on this draw to fire
        // the listener.
        bar.draw(new Canvas(Bitmap.createBitmap(40, 300, Bitmap.Config.ARGB_8888)));

        // 150 is half the 300 height, measured from the bar's own top. A parent-based value would
        // be 100 + 150 = 250.
        assertEquals(150f, reported[0], 0.01f);
        assertEquals(0f, reported[1], 0.01f);
        assertEquals(300f, reported[2], 0.01f);
    }
}
