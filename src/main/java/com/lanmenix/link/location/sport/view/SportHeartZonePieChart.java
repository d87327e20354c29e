package com.lanmenix.link.location.sport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Ring of a workout's heart-rate zones: one arc a zone, its sweep in proportion to the zone's
 * seconds, drawn clockwise from the top in the zone's colour, pieWidth thick.
 */
public class SportHeartZonePieChart extends View {

    /** One zone: its seconds, the colour resource it is drawn in, and its sweep (setData fills it). */
    public static class PieChartBean {
        private final int value;
        private final int colorRes;
        private float angle;

        public PieChartBean(int value, int colorRes, float angle) {
            this.value = value;
            this.colorRes = colorRes;
            this.angle = angle;
        }

    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final List<PieChartBean> data = new ArrayList<>();
    private int pieWidth;

    public SportHeartZonePieChart(Context context) {
        this(context, null);
    }

    public SportHeartZonePieChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        pieWidth = (int) (16 * getResources().getDisplayMetrics().density);
    }

    public void setPieWidth(int pieWidth) {
        this.pieWidth = pieWidth;
        invalidate();
    }

    /** Takes the zones and shares the 360 degrees out among them by their seconds. */
    public void setData(List<PieChartBean> beans) {
        data.clear();
        long total = 0;
        for (PieChartBean bean : beans) {
            total += bean.value;
        }
        for (PieChartBean bean : beans) {
            bean.angle = total > 0 ? 360f * bean.value / total : 0;
            data.add(bean);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int side = Math.min(width, (int) (180 * getResources().getDisplayMetrics().density));
        setMeasuredDimension(width, resolveSize(side, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight()) - pieWidth;
        if (size <= 0 || data.isEmpty()) {
            return;
        }
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        paint.setStrokeWidth(pieWidth);
        float start = -90f;
        for (PieChartBean bean : data) {
            paint.setColor(getContext().getColor(bean.colorRes));
            canvas.drawArc(oval, start, bean.angle, false, paint);
            start += bean.angle;
        }
    }
}
