/*
 * Battery gauge drawn over a battery-shaped background drawable. It shows a rounded fill bar
 * inside the padding whose width steps through six levels of charge, or, while charging, a full
 * green bar with a lightning icon. Each frame, drawLevel runs first and stores levelRect, which
 * drawChargingIcon then uses to size and place the icon. The icon bitmap is rendered once, from
 * the bar size of the first charging frame, and then kept. setBatteryWithAnim animates a "battery"
 * property, which ObjectAnimator resolves to setBattery.
 */
package com.lanmenix.iot.common.widgets.chart;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.core.content.ContextCompat;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.log.LogUtil;

/**
 * 单自定义电池view，可模拟充电。
 */
public class BatteryView extends View {

    private Paint levelPaint;

    private Paint outerPaint;

    private RectF levelRect;

    private final float stepSize = 5.0f;
    /**
     * Duration of a full 0 to 100 swing in setBatteryWithAnim; shorter swings are scaled down from
     * it.
     */
    private final int animDuration = 1000;

    private int batteryLevel = 100;

    private boolean charging = false;

    private Paint bitmapPaint;

    private Bitmap chargingBitmap;

    private int levelColor = Color.BLACK;

    private int cornerRadius = 1;

    public BatteryView(Context context) {
        super(context);
        initPaints();
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLevel(canvas);
        drawChargingIcon(canvas);
    }

    private void initPaints() {
        setBackgroundResource(R.drawable.ic_battery);
        setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        int padding = getResources().getDimensionPixelSize(R.dimen.sw_dp_2);
        // The right padding is twice the others, so the bar stops further from the right edge than
        // from the other three.
        setPadding(padding, padding, 2 * padding, padding);
        cornerRadius = getResources().getDimensionPixelSize(R.dimen.sw_dp_1);
        levelPaint = new Paint();
        levelPaint.setColor(levelColor);
        levelPaint.setAntiAlias(true);

        outerPaint = new Paint();
        outerPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_4C000000));
        outerPaint.setAntiAlias(true);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
    }

    private void drawLevel(Canvas canvas) {
        levelPaint.setStyle(Paint.Style.FILL);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float progress;
        if (charging) {
            progress = right - left;
            levelPaint.setColor(ContextCompat.getColor(getContext(), R.color.realme_common_green_00CC00));
        } else {
            // Width comes from the stepped fraction of getProgress, not from the raw level.
            progress = (right - left) * getProgress();
            levelPaint.setColor(levelColor);
        }
        // Rebuilt on every draw; drawChargingIcon reads it, so it must be set before the icon is
        // drawn.
        levelRect = new RectF(left, top, left + progress, bottom);
        LogUtil.saveDebugObject(levelRect);
        canvas.drawRoundRect(levelRect, cornerRadius, cornerRadius, levelPaint);
    }

    private void drawChargingIcon(Canvas canvas) {
        if (!charging) {
            return;
        }
        if (chargingBitmap == null) {
            // Created once, at the first charging draw. Later size changes do not resize it,
            // because charging bars always span the full inner width.
            chargingBitmap = createChargingBitmap(levelRect);
        }
        if (chargingBitmap != null) {
            // The icon is inset by 1/7 of the width and 1/6 of the height, and the bitmap is 5/7
            // by 4/6 of the bar. 1/7 + 5/7 + 1/7 fills the width, so the icon sits centred while
            // the bar keeps the size it had when the bitmap was made.
            float widthRatio = levelRect.width() / 7;
            float heightRatio = levelRect.height() / 6;
            Rect src = new Rect(0, 0, chargingBitmap.getWidth(), chargingBitmap.getHeight());
            float left = levelRect.left + widthRatio;
            float top = levelRect.top + heightRatio;
            RectF dst = new RectF(left, top, left + chargingBitmap.getWidth(), top + chargingBitmap.getHeight());
            LogUtil.saveDebugObject(dst);
            canvas.drawBitmap(chargingBitmap, src, dst, bitmapPaint);
        }

    }

    /**
     * Quantises the level: 8 or less draws an empty bar, 50 gives 0.6, and 81 or more gives a full
     * bar.
     */
    private float getProgress() {
        if (batteryLevel <= 8) {
            return 0;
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

    public void setBatteryColor(int color) {
        // Does not invalidate; the colour is used at the next draw of a non-charging bar.
        levelColor = color;
    }

    public void setOuterPaintColor(int color) {
        outerPaint.setColor(color);
    }

    public void setBattery(int level) {
        // Values outside 0..100 are ignored without any change or redraw.
        if (level >= 0 && level <= 100) {
            batteryLevel = level;
            postInvalidate();
        }
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
        postInvalidate();
    }

    private Bitmap createChargingBitmap(RectF rectF) {
        Drawable flashDrawable = getContext().getDrawable(R.drawable.comm_battery_ic_charging);
        if (flashDrawable == null) {
            return null;
        }
        // Before layout the bar has zero size, so this returns null and creation is retried on the
        // next charging draw.
        if (rectF.width() == 0 || rectF.height() == 0) {
            return null;
        }
        // For example, a 70 by 30 px bar gives a 50 by 20 px bitmap.
        Bitmap bitmap = Bitmap.createBitmap((int) (rectF.width() / 7 * 5), (int) (rectF.height() / 6 * 4), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        flashDrawable.setBounds(0, 0, c.getWidth(), c.getHeight());
        flashDrawable.draw(c);
        return bitmap;
    }

    public void setBatteryWithAnim(int level) {
        if (level >= 0 && level <= 100) {
            ObjectAnimator animator = ObjectAnimator.ofInt(this, "battery", batteryLevel, level);
            // Time is proportional to distance: going from 60 to 20 takes 1000 * 40 / 100 = 400
            // ms.
            int duration = (int) (animDuration * Math.abs(level - batteryLevel) / 100.0f);
            animator.setDuration(duration);
            animator.start();
        }
    }

}
