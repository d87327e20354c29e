/*
 * Draws a weight trend chart as a custom view. It paints a gradient background, a dashed vertical
 * centre line, a polyline of weights with a dot on its last point, a translucent area whose height
 * follows each entry's body fat fraction, and a date or time label under each point. setData
 * copies the entries and calls computePoints, which turns them into pixel positions using the
 * bounds that onMeasure sets. onMeasure also calls computePoints, so data given before layout is
 * placed again once the size is known. onDraw reads the prepared point lists, the area shader and
 * the entries.
 */
package com.lanmenix.link.home.health.views.bodyfastscale;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.lanmenix.R;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 目前主要用于展示体重趋势图
 */
public class BodyFatChart extends View {

    /**
     * Measured size in pixels, set in onMeasure; each is 100 when the parent leaves that dimension
     * unspecified.
     */
    private int width;
    private int height;
    /**
     * Plot bounds, inset by padding from each edge of the view.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;
    private final int padding = 20;
    /**
     * Baseline of the plot: bottom raised by the label text height, so the labels drawn below it
     * stay inside the view.
     */
    private int chartBottom;

    /**
     * Own copy of the entries; index size-1 is drawn at the left edge and index 0 furthest right.
     */
    private List<WeightInfo> weightList;

    private Paint paint;


    private Path areaPath;
    private PathEffect dashEffect;
    private Shader areaShader;
    private Shader backgroundShader;
    private Path gridPath;

    private Path linePath;


    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;

    /**
     * Bounds of a sample label at textSize; its width and height place the labels and reserve
     * space below chartBottom.
     */
    private Rect rect;
    /**
     * Spread between the heaviest and lightest entry, recomputed by computePoints; zero means all
     * weights are equal.
     */
    private double weightRange = 100;
    private int textSize;

    /**
     * Pixel positions of the weights from left to right, so element i here matches
     * weightList.get(size - 1 - i).
     */
    private final List<Point> weightPoints = new ArrayList<>();
    /**
     * Outline of the fill: the bottom-left corner, one point per entry at its body fat height,
     * then the bottom-right corner.
     */
    private final List<Point> areaPoints = new ArrayList<>();
    /**
     * Pixels per weight unit; 0 marks the case where all weights are equal.
     */
    private double scale = 0;

    public BodyFatChart(Context context) {
        this(context, null);
    }

    public BodyFatChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BodyFatChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        weightList = new ArrayList<>();
        paint = new Paint();
        linePath = new Path();
        areaPath = new Path();
        gridPath = new Path();
        // Dashes of 8 px drawn and 8 px skipped, used for the centre grid line.
        dashEffect = new DashPathEffect(new float[]{8, 8, 8, 8}, 1);
        TextPaint temppPaint = new TextPaint();
        textSize = context.getResources().getDimensionPixelSize(R.dimen.sw_dp_10);
        temppPaint.setTextSize(textSize);
        rect = new Rect();
        // Measured once here because the text size does not change afterwards; onMeasure and
        // drawDateLabels both rely on it.
        temppPaint.getTextBounds("08.08", 0, 5, rect);
        dateFormat = new SimpleDateFormat(DateUtil.buildDayMonthPattern("/"));
        timeFormat = new SimpleDateFormat("HH:mm");
    }

    /**
     * Ignores null or empty input, keeping whatever was shown before. The entries are copied, so
     * later changes to the caller's list do not move the chart. postInvalidate schedules a redraw
     * and may be called off the UI thread.
     */
    public void setData(List<WeightInfo> weightList) {
        if (weightList == null || weightList.size() == 0) {
            return;
        }
        this.weightList.clear();
        this.weightList.addAll(weightList);
        computePoints();
        postInvalidate();
    }

    /**
     * Rebuilds weightPoints and areaPoints from weightList and the current bounds. Points sit gap
     * = half the plot width apart, so three entries fill it at the left edge, centre and right
     * edge; parseScaleCardData keeps at most three. Before the first onMeasure all bounds are 0,
     * so every point collapses until onMeasure runs this again.
     */
    private void computePoints() {
        weightPoints.clear();
        areaPoints.clear();

        Point pointStart = new Point(left, chartBottom);
        areaPoints.add(pointStart);

        int gap = (right - left) / 2;


        int size = weightList.size();
        float highestPoint = chartBottom;
        // Weights use the upper half of the plot: the lightest entry lands at scaleRange + padding
        // and the heaviest at padding + 10.
        int scaleRange = chartBottom / 2;

        // Min starts at 1000 and max at 0, so any entry within that span replaces them.
        double minWeight = 1000;
        double maxWeight = 0;

        for (WeightInfo entity : weightList) {
            if (entity.getWeight() < minWeight) {
                minWeight = entity.getWeight();
            }
            if (entity.getWeight() > maxWeight) {
                maxWeight = entity.getWeight();
            }
        }

        weightRange = maxWeight - minWeight;


        // 重点全等于 只展示一个点的情况
        if (weightRange == 0) {
            scale = 0;
        } else {
            // Maps the full weight spread onto half the height between padding and chartBottom.
            // Example: chartBottom 220 and weights 60 to 64 give 200 / 2 / 4 = 25 px per unit.
            scale = (chartBottom - padding) / 2F / weightRange;
        }

        // Walks the list backwards, so the last entry is placed at x = left and the first entry
        // furthest right.
        for (int i = size - 1; i >= 0; i--) {
            float bodyFat = weightList.get(i).getBodyFat();

            int pointX = (size - 1 - i) * gap + left;
            // Lighter means lower. With chartBottom 220, scaleRange 110 and scale 25, weight 60
            // gives y 130, and weight 64 gives 130 - 100 = 30, which is padding + 10.
            int pointY = (int) (scaleRange + padding -
                    (weightList.get(i).getWeight() - minWeight) * scale);

            // 处理重点全等于 只展示一个点的情况
            if (scale == 0) {
                // All weights are equal, so each is drawn at the height the heaviest entry would
                // take, padding + 10.
                pointY = padding + 10;
            }


            Point pointWeight = new Point();
            pointWeight.x = pointX;
            pointWeight.y = pointY;
            weightPoints.add(pointWeight);

            Point pointFat = new Point();
            // Body fat, as a fraction from 0 to 1, places the fill point between chartBottom (0)
            // and the weight point (1). Example: pointY 130, chartBottom 220 and bodyFat 0.25 give
            // 130 + 90 × 0.75 = 197.5, truncated to 197.
            int endY = (int) (pointY + ((float) chartBottom - pointY) * (1 - bodyFat));
            pointFat.x = pointX;
            pointFat.y = endY;
            areaPoints.add(pointFat);
            // Tracks the smallest y, so the fill gradient starts at the top of the area.
            if (pointFat.y < highestPoint) {
                highestPoint = pointFat.y;
            }
        }

        Point pointEnd = new Point(right, chartBottom);
        areaPoints.add(pointEnd);
        // Vertical gradient from the highest fill point down to chartBottom, fading to fully
        // transparent; it is rebuilt here because highestPoint changes with the data.
        areaShader = new LinearGradient(0, highestPoint, 0, chartBottom,
                new int[]{Color.parseColor("#2B046DE7"), Color.parseColor("#00046DE7")}, null, Shader.TileMode.CLAMP);

    }


    /**
     * Each step draws over the earlier ones, so the translucent fill lies over the weight line and
     * the labels come last.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawGridLine(canvas);
        drawWeightLine(canvas);
        drawAreaFill(canvas);
        drawDateLabels(canvas);
    }

    /**
     * The gradient is created on the first draw and reused after that, with chartBottom as it was
     * at that time.
     */
    private void drawBackground(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        if (backgroundShader == null) {
            backgroundShader = new LinearGradient(0, 0, 0, chartBottom, new int[]{Color.argb(44, 0x04, 0x6D, 0xE7), Color.TRANSPARENT}, null, Shader.TileMode.CLAMP);
        }
        paint.setShader(backgroundShader);
        canvas.drawRoundRect(left, top, right, chartBottom, 2, 2, paint);
    }

    /**
     * The middle plot point sits at left + (right - left) / 2, which equals width / 2 up to
     * integer rounding, so this dashed line runs through the middle entry.
     */
    private void drawGridLine(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(255, 229, 229, 229));
        paint.setPathEffect(dashEffect);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);

        gridPath.reset();
        gridPath.moveTo(width / 2, top);
        gridPath.lineTo(width / 2, chartBottom);
        canvas.drawPath(gridPath, paint);
    }

    /**
     * Joins weightPoints in order and remembers the last one, the rightmost, for the end dot; with
     * no points p stays null and no dot is drawn.
     */
    private void drawWeightLine(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.color_046DE7));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        linePath.reset();
        int size = weightPoints.size();
        Point p = null;
        for (int i = 0; i < size; i++) {
            Point point = weightPoints.get(i);
            if (i == 0) {
                linePath.moveTo(point.x, point.y);
            } else {
                linePath.lineTo(point.x, point.y);
            }
            if (i == size - 1) {
                p = point;
            }
        }
        canvas.drawPath(linePath, paint);

        drawEndDot(canvas, p);
    }

    private void drawEndDot(Canvas canvas, Point point) {
        if (point == null) {
            return;
        }
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.color_046DE7));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(point.x, point.y, 8, paint);
    }

    /**
     * Traces areaPoints as one polygon. A filled path is closed implicitly, so the two corners on
     * chartBottom close the shape along the bottom.
     */
    private void drawAreaFill(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(areaShader);
        areaPath.reset();
        int size = areaPoints.size();
        for (int i = 0; i < size; i++) {
            Point point = areaPoints.get(i);
            if (i == 0) {
                areaPath.moveTo(point.x, point.y);
            } else {
                areaPath.lineTo(point.x, point.y);
            }
        }
        canvas.drawPath(areaPath, paint);
    }


    /**
     * Draws the labels under the points with baseline chartBottom + label height. The entry order
     * mirrors computePoints, so label i matches weightPoints.get(i), which needs both lists to be
     * the same length.
     */
    private void drawDateLabels(Canvas canvas) {
        if (weightList.size() == 0) {
            return;
        }
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#4D000000"));
        paint.setTextSize(textSize);
        for (int i = 0; i < weightList.size(); i++) {
            long timeMillis = weightList.get(weightList.size() - i - 1).getMeasurementDate();
            String dateStr = dateFormat.format(timeMillis);
            String timeStr = timeFormat.format(timeMillis);

            int x = weightPoints.get(i).x;
            // The first label starts at its point. The second is centred on its point by shifting
            // half a label width. The third ends at its point by shifting a full width, which
            // keeps all three inside the plot.
            if (i > 0) {
                x = x - rect.width() / 2;
                if (i == 2) {
                    x = x - rect.width() / 2;
                }
            }


            // Measurements taken today show the time of day; all others show day and month.
            if (TimeUtil.isToday(timeMillis)) {
                canvas.drawText(timeStr, x, chartBottom + rect.height(), paint);
            } else {
                canvas.drawText(dateStr, x, chartBottom + rect.height(), paint);
            }
        }
    }

    /**
     * Uses the offered size for EXACTLY and AT_MOST and 100 px when unspecified. It then derives
     * the plot bounds and recomputes the points for the new size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            case MeasureSpec.AT_MOST:
                width = widthSize;
                break;
            case 0:
                width = 100;
                break;
        }

        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                height = heightSize;
                break;
            case 0:
                height = 100;
                break;
        }

        setMeasuredDimension(width, height);

        left = padding;
        top = padding;
        right = width - padding;
        bottom = height - padding;
        // Example: height 240 gives bottom 220; with a label 14 px tall, chartBottom becomes 210
        // and the label baseline falls at 224.
        chartBottom = bottom - rect.height() + 4;
        scale = (int) (chartBottom / weightRange);
        computePoints();
    }
}
