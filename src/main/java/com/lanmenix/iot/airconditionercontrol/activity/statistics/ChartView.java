/*
 * Draws the series as a filled area under the points, using a vertical gradient that fades to
 * transparent, then a dashed crosshair with a ring marker at the selected point, then the shared
 * popup. The grid from the base class goes first. Paths are built from points, so setData rebuilds
 * them and the first measured draw builds them if points were still empty.
 */
package com.lanmenix.iot.airconditionercontrol.activity.statistics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;

import java.util.List;

public class ChartView extends BaseChartView {
    private final String logTag = "chartView";

    private int markerRadius;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerRadius = 6 * thinStrokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until setData has supplied values, only the grid is drawn.
        if (values == null) return;

        // Points are empty when setData ran before measurement; now that the size is known, they
        // are computed and the paths rebuilt to match.
        if (this.points.isEmpty()) {
            this.computePoints();
            this.buildPaths();
        }

        if (this.linePath == null) {
            this.buildPaths();
        }

        drawArea(canvas);
        drawIndicator(canvas);
        drawPopup(canvas);
    }

    @Override
    public void setData(List<Float> vals, List<String> labels, List<String> subLabels) {
        super.setData(vals, labels, subLabels);
        buildPaths();
    }

    /**
     * The area starts on the baseline under the first column centre, runs through every point,
     * drops to the baseline under the last column centre and closes. With no points it is only a
     * flat segment along the baseline.
     */
    private void buildPaths() {

        int count = this.points.size();

        linePath = new Path();
        areaPath = new Path();

        float areaPathY = measuredHeight - labelHeight;
        areaPath.moveTo(mirrorX(leftPadding + stepWidth / 2), areaPathY);

        for (int i = 0; i < count; i++) {

            Point p = points.get(i);
            if (i == 0) {
                linePath.moveTo(p.x, p.y);
                areaPath.lineTo(p.x, p.y);
            } else {
                areaPath.lineTo(p.x, p.y);
                linePath.lineTo(p.x, p.y);
            }
        }

        areaPath.lineTo(mirrorX(measuredWidth - stepWidth / 2), areaPathY);
        areaPath.close();
    }

    private void drawArea(Canvas canvas) {

        Paint gridPaint = new Paint();
        gridPaint.setStrokeWidth(lineWidth);

        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.FILL);

        int[] shaderColors = {

                Color.argb(0x82, 0x10, 0x00, 0x37),
                Color.argb(0x00, 0x24, 0x0F, 0x62),
        };

        float[] shaderPositions = {0f, 1f};

        float startY = topPadding;
        float stopY = topPadding + chartHeight;
        // The gradient starts at the highest point (smallest y), so the full colour always begins
        // at the peak of the data.
        if (points.size() > 0) startY = points.get(0).y;

        for (Point p : points) {
            if (p.y < startY) startY = p.y;
        }

        LinearGradient shader = new LinearGradient(0, startY,
                0, stopY, shaderColors, shaderPositions, Shader.TileMode.CLAMP);
        gridPaint.setShader(shader);

        canvas.drawPath(areaPath, gridPaint);
    }

    private void drawIndicator(Canvas canvas) {

        if (highlightPaint == null) {
            highlightPaint = new Paint();
            highlightPaint.setStyle(Paint.Style.FILL);
            highlightPaint.setAntiAlias(true);
            highlightPaint.setColor(accentColor);
        }

        //draw pointer to current selected value
        if (selectedIndex < 0 || selectedIndex >= points.size()) return;

        Point p = points.get(selectedIndex);

        highlightPaint.setStrokeWidth(thinStrokeWidth);
        highlightPaint.setColor(accentColor);
        highlightPaint.setTextSize(textSizeSmall);
        highlightPaint.setPathEffect(dashEffect);

        // Dashed lines run across the chart at the point's height and from the top padding down to
        // the baseline.
        canvas.drawLine(mirrorX(leftPadding), p.y, mirrorX(measuredWidth), p.y, highlightPaint);
        canvas.drawLine(p.x, topPadding, p.x, measuredHeight - labelHeight, highlightPaint);

        // draw circle marker on meet of two lines
        highlightPaint.setPathEffect(null);
        highlightPaint.setTextSize(textSizeSmall);
        highlightPaint.setStyle(Paint.Style.FILL);
        // A larger accent circle, 1.4 times the radius, is covered by a white one, which leaves a
        // ring.
        canvas.drawCircle(p.x, p.y, markerRadius * 1.4f, highlightPaint);
        highlightPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(p.x, p.y, (float) markerRadius, highlightPaint);
    }
}
