/*
 * Draws a ShadowLayerLayout with one white 100 by 100 child into a 200 by 200 bitmap, using
 * Robolectric's native graphics so real pixels are produced. It then samples a pixel just outside
 * the child to read the shadow's colour.
 */
package com.lanmenix.iot.common.widgets.shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanmenix.iot.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShadowLayerLayoutTest {

    /** The shadow_shadowColor attribute sets the shadow's colour, not only its alpha. */
    @Test
    public void shadowKeepsTheAttributeColour() {
        // #80FF0000 is half-alpha pure red, so a shadow pixel should carry red but no green.
        ShadowLayerLayout layout = new ShadowLayerLayout(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.shadow_shadowColor, "#80FF0000").build());
        View child = new View(RuntimeEnvironment.getApplication());
        child.setBackgroundColor(Color.WHITE);
        layout.addView(child, new RelativeLayout.LayoutParams(100, 100));
        int spec = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        // Measure and layout must run before draw so that the child has real bounds at the top
        // left.
        layout.measure(spec, spec);
        layout.layout(0, 0, 200, 200);

        Bitmap drawn = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(drawn));
        // (102, 103) lies just right of and below the child's 100 by 100 box, where only the
        // shadow can paint.
        int pixel = drawn.getPixel(102, 103);
        assertTrue(Color.alpha(pixel) > 0);
        assertTrue(Color.red(pixel) > 0);
        // Green stays 0 because neither the red shadow nor the blank bitmap has any green.
        assertEquals(0, Color.green(pixel));
    }
}
