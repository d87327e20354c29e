/*
 * Draws a black battery icon: a half-disc cap on the right, a rounded outline for the body, and a
 * fill bar whose width steps in fifths of the charge level. setBattery stores a level from 0 to
 * 100 and requests a redraw; setBatteryWithAnim moves towards a new level through that same
 * setter. All geometry is recomputed from the view size on each onDraw.
 */
package com.lanmenix.gs.basic.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BatteryView extends View {

    public Paint paint;
    public int level;
    public float capSize;
    public RectF bodyRect;

    public BatteryView(Context context) {
        super(context);
        initPaint();
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Buckets the level into six fill steps: level 30 falls in 21 to 35 and gives 2/5, while 8 or
     * less gives an empty bar.
     */
    private float getProgress() {
        float percent = 0f;
        if (level <= 8) {
            percent = 0f / 5f;
        } else if (level <= 20) {
            percent = 1f / 5f;
        } else if (level <= 35) {
            percent = 2f / 5f;
        } else if (level <= 55) {
            percent = 3f / 5f;
        } else if (level <= 80) {
            percent = 4f / 5f;
        } else {
            percent = 5f / 5f;
        }
        return percent;
    }

    @Override
    public void onDraw(Canvas canvas) {

        // For a view 50 pixels high, capSize is 10 and capTop is 20, so the cap spans y 20 to 30
        // at the right edge.
        capSize = canvas.getHeight() / 5f;
        float capHeight = capSize * 3;
        float capTop = canvas.getHeight() - capHeight;

        //画电池头
        RectF cap = new RectF(getWidth() - capSize, capTop, getWidth(), capTop + capSize);
        // Sweeping 180 degrees from -90 with the centre included draws the right half of the oval
        // as a half-disc, filled because the paint is in FILL style here, by default and at the
        // end of each draw.
        canvas.drawArc(cap, -90f, 180f, true, paint);

        //画电池
        //border
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5f);
        //电池的长度不包括电池头
        bodyRect = new RectF(0f, 0f, getWidth() - capSize - 2, getHeight());
        canvas.drawRoundRect(bodyRect, 5f, 5f, paint);

        ///填充water
        float waterSpace = 7F;
        paint.setStyle(Paint.Style.FILL);
        float waterLeft = bodyRect.left + waterSpace;
        // Holds the inner width of the body, less a 7-pixel margin on each side: for a view 100
        // wide and 50 high the body ends at 88, giving 74, and level 60 fills 4/5 of it, 59.2
        // pixels.
        float waterHeight = bodyRect.right - waterSpace - waterLeft;
        float waterWidth = waterHeight * getProgress();
        RectF water = new RectF(waterLeft, bodyRect.top + waterSpace, waterLeft + waterWidth, bodyRect.bottom - waterSpace);
        canvas.drawRect(water, paint);
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
    }


    public void setBattery(int value) {
        if (value >= 0 && value <= 100) {
            this.level = value;
            postInvalidate();
        }
    }

    public void setBatteryWithAnim(int value) {
        if (value >= 0 && value <= 100) {
            // ObjectAnimator drives the "battery" property through setBattery, so each animation
            // frame stores a level and redraws.
            ObjectAnimator animator = ObjectAnimator.ofInt(this, "battery", level, value);
            // Duration scales with distance at 10 ms per level, so going from 20 to 70 takes 500
            // ms; out-of-range targets start no animation.
            int duration = (int) (1000 * Math.abs(value - level) / 100f);
            animator.setDuration(duration);
            animator.start();
        }
    }
}
