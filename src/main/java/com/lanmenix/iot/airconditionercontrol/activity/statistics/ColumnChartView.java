/*
 * Draws the series as rounded white bars centred on each point's x, rising from the baseline to
 * the point's y, and draws zero values as a short translucent stub. A dashed horizontal line then
 * marks the selected value's height, followed by the shared popup.
 */
package com.lanmenix.iot.airconditionercontrol.activity.statistics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;

import java.util.List;

public class ColumnChartView extends BaseChartView {
    private final String logTag = "chartView";

    //region -- properties --

    private int barColor;
    private int secondaryColor;
    private int zeroBarColor;

    // endregion

    public ColumnChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        barColor = Color.parseColor("#287ACC");
        secondaryColor = Color.parseColor("#D7E5FF");
        zeroBarColor = Color.parseColor("#33FFFFFF");

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (values == null) return;

        if (this.points.isEmpty()) {
            this.computePoints();
        }

        drawBars(canvas);
        drawSelectionLine(canvas);
        drawPopup(canvas);
    }

    @Override
    public void setData(List<Float> vals, List<String> labels, List<String> subLabels) {
        super.setData(vals, labels, subLabels);

        // lineWidth serves as the bar half-width, 30% of a column; (400 - 48) / 5 × 0.3 gives
        // about 21 px, so each bar is about 42 px wide.
        lineWidth = (measuredWidth - leftPadding) / vals.size();
        this.lineWidth *= 0.3f;
    }

    private void drawBars(Canvas canvas) {

        if (barPaint == null) {
            barPaint = new Paint();
            barPaint.setStyle(Paint.Style.FILL);
            barPaint.setAntiAlias(true);
            barPaint.setColor(accentColor);
        }

        // A radius equal to the half-width makes the bar ends fully rounded.
        int rectRadius = (int) lineWidth;

        for (int i = 0; i < points.size(); i++) {

            Point p = points.get(i);

            int startY;
            // A zero value would give a bar of no height, so a stub 8 thin strokes tall is drawn
            // instead.
            if (values.get(i) == 0) {

                barPaint.setColor(zeroBarColor);
                startY = (int) (topPadding + chartHeight - 8 * thinStrokeWidth);

            } else {
                startY = p.y;
                barPaint.setColor(Color.WHITE);
            }

            // Spans p.x ± lineWidth horizontally, from startY down to the baseline.
            canvas.drawRoundRect(p.x - lineWidth,
                    startY,
                    p.x + lineWidth,
                    topPadding + chartHeight,
                    rectRadius,
                    rectRadius,
                    barPaint);
        }

        barPaint.clearShadowLayer();
    }

    private void drawSelectionLine(Canvas canvas) {

        if (highlightPaint == null) {
            highlightPaint = new Paint();
            highlightPaint.setStyle(Paint.Style.FILL);
            highlightPaint.setAntiAlias(true);
            highlightPaint.setColor(accentColor);
        }

        //draw horizontal line to current selected value
        if (selectedIndex < 0 || selectedIndex >= points.size()) return;

        Point p = points.get(selectedIndex);

        highlightPaint.setColor(accentColor);
        highlightPaint.setPathEffect(dashEffect);
        float leftX = mirrorX(leftPadding);
        float rightX = mirrorX(measuredWidth);
        // Dashed line across the whole chart at the selected bar's top.
        canvas.drawLine(leftX, p.y, rightX, p.y, highlightPaint);
    }

}
