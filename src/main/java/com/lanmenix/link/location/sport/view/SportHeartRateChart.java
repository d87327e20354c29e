/*
 * Draws a workout's heart rate as a line chart with labelled axes. Callers set colours, text
 * sizes, labels, units and the scale top through setters, then pass samples to setData, which
 * copies them and requests a redraw. onDraw derives the plot rectangle from the padding, the
 * widest y label and the text sizes, then draws the axis labels and units. It then builds one line
 * path and one fill path, with the samples spaced evenly across the width. Without two samples and
 * a positive maxHeartRate, only the labels are drawn.
 */
package com.lanmenix.link.location.sport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Heart-rate line of a workout: the samples left to right, 0 at the bottom and maxHeartRate at the
 * top, the y labels spread bottom to top and the x labels left to right, each axis with its unit.
 * A sample of 0 (no reading, or the padding after the last one) breaks the line. The area under
 * the line fades from startGradientColor to clear.
 */
public class SportHeartRateChart extends View {

    /** One sample: the heart rate and the seconds since the sample before it. */
    public static class PointData {
        private final int heartRate;
        private final int interval;

        public PointData(int heartRate, int interval) {
            this.heartRate = heartRate;
            this.interval = interval;
        }

    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Owned copy of the samples; setData replaces its contents rather than keeping the caller's
     * list.
     */
    private final List<PointData> data = new ArrayList<>();
    private List<String> xAxisStrList = new ArrayList<>();
    private List<String> yAxisStrList = new ArrayList<>();
    private String xValueUnitStr = "";
    private String yValueUnitStr = "";
    private int polyLineColor = Color.RED;
    private int startGradientColor = Color.RED;
    private int textColor = Color.GRAY;
    private float axisValueTextSize;
    private float axisValueUnitTextSize;
    private float axisValueTextDistanceAxis;
    /**
     * Top of the y scale; samples above it are clamped to the top edge.
     */
    private int maxHeartRate = 200;

    public SportHeartRateChart(Context context) {
        this(context, null);
    }

    public SportHeartRateChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Default sizes are in dp and converted to px here: 10dp labels, a 7dp gap between labels
        // and plot, and a 1.5dp line.
        float density = getResources().getDisplayMetrics().density;
        axisValueTextSize = 10 * density;
        axisValueUnitTextSize = 10 * density;
        axisValueTextDistanceAxis = 7 * density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1.5f * density);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    public void setPolyLineColor(int color) {
        polyLineColor = color;
    }

    public void setStartGradientColor(int color) {
        startGradientColor = color;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setAxisValueTextSize(float size) {
        axisValueTextSize = size;
    }

    public void setAxisValueUnitTextSize(float size) {
        axisValueUnitTextSize = size;
    }

    public void setAxisValueTextDistanceAxis(float distance) {
        axisValueTextDistanceAxis = distance;
    }

    public void setXValueUnitStr(String unit) {
        xValueUnitStr = unit == null ? "" : unit;
    }

    public void setYValueUnitStr(String unit) {
        yValueUnitStr = unit == null ? "" : unit;
    }

    public void setXAxisStrList(List<String> labels) {
        xAxisStrList = labels;
    }

    public void setYAxisStrList(List<String> labels) {
        yAxisStrList = labels;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public void setData(List<PointData> points) {
        data.clear();
        data.addAll(points);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Width follows the parent; height asks for 200dp, but an exact or smaller height spec
        // wins.
        setMeasuredDimension(width, resolveSize((int) (200 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setColor(textColor);
        textPaint.setTextSize(axisValueTextSize);
        float yLabelWidth = 0;
        for (String label : yAxisStrList) {
            yLabelWidth = Math.max(yLabelWidth, textPaint.measureText(label));
        }
        // The left edge leaves room for the widest y label plus the gap, so right-aligned labels
        // end just before the plot.
        float left = getPaddingLeft() + yLabelWidth + axisValueTextDistanceAxis;
        // Two unit-text heights are reserved above the plot for the y unit drawn at the top left.
        float top = getPaddingTop() + axisValueUnitTextSize * 2;
        float right = getWidth() - getPaddingRight() - axisValueTextDistanceAxis;
        // Room below the plot holds one x-label line with a gap above and below it.
        float bottom = getHeight() - getPaddingBottom() - axisValueTextSize - axisValueTextDistanceAxis * 2;
        // A view too small for a plot draws nothing, not even labels.
        if (right <= left || bottom <= top) {
            return;
        }
        // y labels, bottom to top, and the unit above them
        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < yAxisStrList.size(); i++) {
            // Labels are spaced evenly from bottom (index 0) to top; for example, three labels
            // with bottom 300 and top 100 land at 300, 200 and 100. A single label sits at the
            // bottom.
            float y = yAxisStrList.size() > 1 ? bottom - (bottom - top) * i / (yAxisStrList.size() - 1) : bottom;
            // Adding a third of the text size to the baseline roughly centres the label on its
            // grid height.
            canvas.drawText(yAxisStrList.get(i), left - axisValueTextDistanceAxis, y + axisValueTextSize / 3, textPaint);
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(axisValueUnitTextSize);
        canvas.drawText(yValueUnitStr, getPaddingLeft(), getPaddingTop() + axisValueUnitTextSize, textPaint);
        // x labels, left to right, and the unit at the end
        textPaint.setTextSize(axisValueTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float labelY = bottom + axisValueTextDistanceAxis + axisValueTextSize;
        for (int i = 0; i < xAxisStrList.size(); i++) {
            float x = xAxisStrList.size() > 1 ? left + (right - left) * i / (xAxisStrList.size() - 1) : left;
            canvas.drawText(xAxisStrList.get(i), x, labelY, textPaint);
        }
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setTextSize(axisValueUnitTextSize);
        // The x unit is right-aligned to the padding edge, one unit-text line below the x labels.
        canvas.drawText(xValueUnitStr, getWidth() - getPaddingRight(), labelY + axisValueUnitTextSize, textPaint);
        // The check on maxHeartRate keeps the y division below from dividing by zero.
        if (data.size() < 2 || maxHeartRate <= 0) {
            return;
        }
        // the line, broken at each 0, with the fill under each run
        fillPaint.setShader(new LinearGradient(0, top, 0, bottom, startGradientColor,
                Color.TRANSPARENT, Shader.TileMode.CLAMP));
        linePaint.setColor(polyLineColor);
        Path line = new Path();
        Path fill = new Path();
        // Samples are spread evenly, first at left and last at right; for example, a 300px plot
        // with 4 samples gives x offsets of 0, 100, 200 and 300.
        float step = (right - left) / (data.size() - 1);
        // A value of -1 means no run is open; any value of 0 or more is the x of the open run's
        // first point.
        float runStart = -1;
        float lastX = 0;
        for (int i = 0; i < data.size(); i++) {
            int heart = data.get(i).heartRate;
            float x = left + step * i;
            // A zero sample ends the open run by dropping the fill to the baseline at the last
            // drawn x, so the gap stays empty.
            if (heart <= 0) {
                if (runStart >= 0) {
                    fill.lineTo(lastX, bottom);
                    fill.close();
                    runStart = -1;
                }
                continue;
            }
            // For example, with maxHeartRate 200, top 0 and bottom 200, a heart rate of 150 gives
            // y = 200 - 200*150/200 = 50.
            float y = bottom - (bottom - top) * Math.min(heart, maxHeartRate) / maxHeartRate;
            // A run opens with a move, so runs are not joined across gaps; a run of one sample
            // makes no visible line and a zero-width fill.
            if (runStart < 0) {
                line.moveTo(x, y);
                fill.moveTo(x, bottom);
                fill.lineTo(x, y);
                runStart = x;
            } else {
                line.lineTo(x, y);
                fill.lineTo(x, y);
            }
            lastX = x;
        }
        // Closes the final run when the data does not end in a zero.
        if (runStart >= 0) {
            fill.lineTo(lastX, bottom);
            fill.close();
        }
        // The fill is drawn first so the line stays on top of it.
        canvas.drawPath(fill, fillPaint);
        canvas.drawPath(line, linePaint);
    }
}
