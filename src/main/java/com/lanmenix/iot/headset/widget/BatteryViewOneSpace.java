/*
 * Draws a battery gauge: the battery-shaped background drawable frames the view, and onDraw fills
 * a rounded bar inside the padding. The bar's width follows the level in coarse steps, and its
 * colour is the charging colour while charging and the normal colour otherwise. setBattery and
 * setCharging store state and request a redraw.
 */
package com.lanmenix.iot.headset.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lanmenix.iot.headset.R;

/**
 * 类描述 电池控件
 */
public class BatteryViewOneSpace extends View {
    /**
     * Level in percent, 0 to 100; the default draws a full bar until setBattery is called.
     */
    private int battery = 100;
    private boolean charging = false;
    private int normalColor = Color.GRAY;
    private int chargingColor = Color.GREEN;
    private int cornerRadius = 1;

    private Paint paint;

    public BatteryViewOneSpace(Context context) {
        super(context);
        initView();
    }

    public BatteryViewOneSpace(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BatteryViewOneSpace(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBattery(canvas);
    }

    private void initView() {
        setBackgroundResource(R.drawable.ic_battery_one_space);
        // The view's outline follows the shape of the background drawable.
        setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        setPadding(getResources().getDimensionPixelSize(R.dimen.dimen_battery_view_padding_left),
                getResources().getDimensionPixelSize(R.dimen.dimen_battery_view_padding_top),
                getResources().getDimensionPixelSize(R.dimen.dimen_battery_view_padding_right),
                getResources().getDimensionPixelSize(R.dimen.dimen_battery_view_padding_bottom));
        cornerRadius = getResources().getDimensionPixelSize(com.lanmenix.iot.common.R.dimen.sw_dp_2);
        normalColor = ContextCompat.getColor(getContext(), com.lanmenix.iot.common.R.color.color_26000000);
        chargingColor = ContextCompat.getColor(getContext(), R.color.color_3353C56C);

        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    private RectF progressRect;

    private void drawBattery(Canvas canvas) {

        float x = getPaddingLeft();
        float r = getWidth() - getPaddingRight();
        float t = getPaddingTop();
        float bt = getHeight() - getPaddingBottom();
        // Fill width is the inner width times the stepped fraction; for example, a width of 100
        // with left and right padding of 10 gives 80, and battery 50 maps to 0.6, so the bar is 48
        // wide.
        float w = (r - x) * getProgress();
        if (charging) {
            paint.setColor(chargingColor);
        } else {
            paint.setColor(normalColor);
        }
        progressRect = new RectF(x, t, x + w, bt);

        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, paint);
    }

    /**
     * Maps the level to stepped fractions: 0 to 8 gives an empty bar, 9 to 20 gives 0.2, up to 35
     * gives 0.4, up to 55 gives 0.6, up to 80 gives 0.8, and above 80 gives a full bar.
     */
    private float getProgress() {
        if (battery <= 8) {
            return 0F;
        }
        if (battery <= 20) {
            return 0.2F;
        }
        if (battery <= 35) {
            return 0.4F;
        }
        if (battery <= 55) {
            return 0.6F;
        }
        if (battery <= 80) {
            return 0.8F;
        }
        return 1F;
    }

    public void setBattery(int battery) {
        // Values outside 0 to 100 are ignored and the last level is kept; postInvalidate lets this
        // be called from any thread.
        if (battery >= 0 && battery <= 100) {
            this.battery = battery;
            postInvalidate();
        }
    }

    public void setCharging(boolean isCharging) {
        this.charging = isCharging;
        postInvalidate();
    }
}
