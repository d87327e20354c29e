/*
 * Draws a horizontal battery icon and fills it in coarse steps from an integer level. onDraw runs
 * three steps in a fixed order that share state. drawCap computes unitSize from the canvas height,
 * drawOutline uses unitSize and stores batteryBounds, and drawLevel fills inside batteryBounds.
 * Reordering these steps would read a stale unitSize or a null batteryBounds. setBattery stores a
 * level and redraws, and setBatteryWithAnim reaches a new level gradually by having an animator
 * call setBattery repeatedly.
 */
package com.lanmenix.iot.headset.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 动画效果的电池电量控件
 */
public class BatteryView extends View {
    private int batteryLevel;
    private final float cornerRadius = 5.0f;
    private final int animDuration = 1000;
    private float unitSize;
    private Paint paint;
    private RectF batteryBounds;

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //画电池盖
        drawCap(canvas);
        //画电池外轮廓
        drawOutline(canvas);
        //画电池电量
        drawLevel(canvas);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
    }

    private void drawCap(Canvas canvas) {
        // The height is split into five units, and the cap is one unit square in the middle fifth
        // at the right edge. For example, a height of 50 gives unitSize 10 and a cap from y 20 to
        // 30.
        unitSize = canvas.getHeight() / 5.0f;

        float capStartY = canvas.getHeight() - unitSize * 3.0f;
        RectF capRecF = new RectF(
                getWidth() - unitSize,
                capStartY,
                getWidth(),
                capStartY + unitSize
        );
        // A start angle of -90 with a 180 sweep draws the right half of the circle as a filled
        // wedge. The paint is FILL on the first pass and stays FILL afterwards, because drawLevel
        // leaves it set that way.
        canvas.drawArc(capRecF, -90.0f, 180.0f, true, paint);
    }

    private void drawOutline(Canvas canvas) {
        //先画原有距离的矩形
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5.0f);

        // The body stops one unit plus 2 px short of the right edge to leave room for the cap. For
        // example, width 100 and height 50 give right = 88.
        float right = getWidth() - unitSize - 2.0f;
        float bottom = getHeight();
        batteryBounds = new RectF(
                0,
                0,
                right,
                bottom
        );
        canvas.drawRoundRect(batteryBounds, cornerRadius, cornerRadius, paint);
    }

    private void drawLevel(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);

        float space = 7.0f;
        float left = batteryBounds.left + space;
        float maxRight = batteryBounds.right - space;
        // This value is the fill width, not a coordinate. With right 88, the inner span runs from
        // 7 to 81, a width of 74. At level 50 (progress 0.6) the width is 44.4, so the fill ends
        // at x 51.4.
        float curRight = (maxRight - left) * getProgress();
        RectF rectF = new RectF(
                left,
                batteryBounds.top + space,
                left + curRight,
                batteryBounds.bottom - space
        );
        canvas.drawRect(rectF, paint);
    }

    private float getProgress() {
        // Maps the level to fixed fractions rather than a linear ratio: levels 0 to 8 show empty,
        // 30 shows 0.4, and anything above 80 shows full.
        if (batteryLevel <= 8) {
            return 0.0f;
        } else if (batteryLevel <= 20) {
            return 0.2f;
        } else if (batteryLevel <= 35) {
            return 0.4f;
        } else if (batteryLevel <= 55) {
            return 0.6f;
        } else if (batteryLevel <= 80) {
            return 0.8f;
        } else {
            return 1.0f;
        }
    }

    /**
     * 设置电池电量（不含计算）
     *
     * @param level 电池电量
     */
    public void setBattery(int level) {
        // Levels outside 0 to 100 are ignored silently. postInvalidate only schedules a redraw and
        // may be called from any thread.
        if (level >= 0 && level <= 100) {
            this.batteryLevel = level;
            postInvalidate();
        }
    }

    /**
     * 设置电池电量（带动画计算）
     *
     * @param level 电池电量
     */
    public void setBatteryWithAnim(int level) {
        if (level >= 0 && level <= 100) {
            // The property name "battery" makes ObjectAnimator call setBattery(int) on each frame,
            // so intermediate values pass the same range check.
            ObjectAnimator batteryAnim = ObjectAnimator.ofInt(this, "battery", batteryLevel, level);
            // The duration scales with the distance to travel. For example, going from 20 to 70
            // takes 50 * 1000 / 100 = 500 ms, and equal levels give zero.
            batteryAnim.setDuration((int) (Math.abs(level - batteryLevel) * animDuration / 100.0f));
            batteryAnim.start();
        }
    }
}
