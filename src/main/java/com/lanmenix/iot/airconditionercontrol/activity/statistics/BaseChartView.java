/*
 * Draws the common frame of a touchable chart: dashed horizontal grid lines with value labels, a
 * solid baseline, category labels under it, and a popup bubble for the selected point. Data
 * arrives through setData, which stores the lists, clears the selection and maps each value to a
 * pixel Point using the sizes taken in onMeasure. Subclasses call super.onDraw for the grid and
 * then draw their own series from points. Moving or lifting a finger picks the nearest point
 * index, and every x coordinate passes through mirrorX so the whole layout flips in right-to-left
 * locales.
 */
package com.lanmenix.iot.airconditionercontrol.activity.statistics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lanmenix.iot.airconditionercontrol.R;
import com.lanmenix.iot.common.utils.FloatUtil;
import com.lanmenix.iot.common.utils.PhoneInfoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseChartView extends View {

    //region -- properties --

    private final String logTag = "chartView";

    /**
     * One entry per data point; computePoints scales each against maxRange to get its y pixel.
     */
    List<Float> values;
    List<String> labels;
    List<String> subLabels;
    /**
     * Pixel position of each value, rebuilt by computePoints and left empty while the view has no
     * measured width; selectedIndex indexes into it.
     */
    List<Point> points = new ArrayList<>();
    Paint axisPaint;
    Paint highlightPaint;
    Paint barPaint;
    Path linePath;
    Path areaPath;
    float measuredWidth;
    /**
     * Time of the last handled move event, used for the 100 ms throttle in onTouchEvent.
     */
    protected long lastClickTime;

    /**
     * Value shown at the top of the chart area: a value equal to it maps to topPadding and 0 maps
     * to the baseline.
     */
    float maxRange = 150;
    /**
     * Width of one label column. For example, with a width of 400, leftPadding 48 and 5 labels, it
     * is (400 - 48) / 5 = 70.4 px.
     */
    float stepWidth;
    /**
     * Value between adjacent grid lines; the defaults 150 and 3 lines give 50, so the labels read
     * 150, 100, 50.
     */
    float valueStep = 50;
    float drawScale = 1f;
    /**
     * Pixel distance between grid lines, which is chartHeight split over gridLineCount.
     */
    float gridStep;

    protected float textSize;
    protected float textSizeSmall;
    protected float labelTextSize;

    /** Top padding of grid. */
    float topPadding;
    /** Total height of chart. */
    float measuredHeight;
    /** Height of columns area. */
    float chartHeight;
    /**
     * Height of the strip below the baseline that holds the x labels.
     */
    float labelHeight;
    /** Left padding for labels of values. */
    float leftPadding;
    /** Line width in columns. */
    protected float lineWidth;

    /**
     * A 4 dp spacing unit used for label offsets and bubble insets.
     */
    protected int padding;
    protected int thinStrokeWidth;
    protected DashPathEffect dashEffect;

    /**
     * Vertical gap between a selected point and its bubble, four padding units.
     */
    protected int popupOffset;

    /**
     * Half-width and height of the triangular pointer on the popup bubble.
     */
    private int markerRadius;

    /**
     * Number of columns; setData replaces it with labels.size().
     */
    int labelCount = 5;
    int gridLineCount = 3;
    /**
     * Only every labelPeriod-th x label is drawn; 1 draws them all.
     */
    int labelPeriod = 1;
    int lineColor = Color.rgb(0xec, 0xec, 0xec);
    int labelColor;
    int accentColor;

    protected int cornerRadius;

    /**
     * Index of the highlighted point, or -1 for none; setData resets it and touches change it.
     */
    int selectedIndex = -1;

    /**
     * Text appended to the value shown in the popup.
     */
    private String clickPointValueUnit = "";

    // endregion

    public BaseChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Each attribute falls back to the given default when the layout does not set it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChartView);
        accentColor = a.getColor(R.styleable.ChartView_cv_color, Color.rgb(0x33, 0x98, 0xff));
        labelColor = a.getColor(R.styleable.ChartView_cv_labelTextColor, Color.rgb(0x9b, 0x9b, 0x9b));
        lineColor = a.getColor(R.styleable.ChartView_cv_lineColor, Color.rgb(0xf0, 0xf0, 0xf0));
        textSize = a.getDimension(R.styleable.ChartView_cv_textSize, PhoneInfoUtil.spToPx(getResources(), 14));
        textSizeSmall = a.getDimension(R.styleable.ChartView_cv_textSizeSmall, PhoneInfoUtil.spToPx(getResources(), 12));
        labelTextSize = a.getDimension(R.styleable.ChartView_cv_labelTextSize, PhoneInfoUtil.spToPx(getResources(), 10));
        topPadding = a.getDimension(R.styleable.ChartView_cv_topPadding, PhoneInfoUtil.dpToPx(getContext(), 12f));
        lineWidth = a.getDimension(R.styleable.ChartView_cv_lineWidth, PhoneInfoUtil.dpToPx(getContext(), 4f));
        labelHeight = a.getDimension(R.styleable.ChartView_cv_labelHeight, PhoneInfoUtil.dpToPx(getContext(), 36f));

        // Room for the y labels is twice the top padding, so a 12 px topPadding gives 24 px.
        leftPadding = topPadding * 2;

        cornerRadius = (int) lineWidth;
        // Recycled only after every attribute has been read, because the array cannot be used
        // afterwards.
        a.recycle();

        padding = PhoneInfoUtil.dpToPx(getContext(), 4f);
        thinStrokeWidth = PhoneInfoUtil.dipToPx(getContext().getResources(), 1);
        // Dashes are 8 thin strokes long with gaps of 4 thin strokes.
        dashEffect = new DashPathEffect(new float[]{8 * thinStrokeWidth, 4 * thinStrokeWidth}, 0);

        popupOffset = 4 * padding;
        markerRadius = thinStrokeWidth * 6;
    }

    /**
     * Ignores the call when vals or labels is null and keeps the old data. Column width follows
     * labels.size(), not vals.size(). Before measurement computePoints leaves points empty, and
     * subclasses then compute them in onDraw.
     */
    public void setData(List<Float> vals, List<String> labels, List<String> subLabels) {
        if (vals == null || labels == null) return;
        this.values = vals;
        this.labels = labels;
        this.subLabels = subLabels;
        this.selectedIndex = -1;

        this.labelCount = labels.size();
        stepWidth = (measuredWidth - leftPadding) / this.labelCount;

        computePoints();

        postInvalidate();
    }

    private void setMDrawScale(float maxValue) {
        this.drawScale = maxValue;

        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();

        // Recomputed here because setData may run before the view has a width.
        stepWidth = (measuredWidth - leftPadding) / labelCount;

        // For example, a height of 200 with topPadding 12 and labelHeight 36 gives 152 px, and 3
        // grid lines are then about 50.7 px apart.
        chartHeight = measuredHeight - topPadding - labelHeight;
        gridStep = chartHeight / gridLineCount;

        Log.d(logTag, "onMeaseure " + measuredWidth + "-" + measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawGrid(canvas);
    }

    /**
     * Spreads the points evenly from the centre of the first column to the centre of the last one.
     * With width 400, leftPadding 48, stepWidth 70.4 and 5 values, stepX = (400 - 70.4 - 48) / 4 =
     * 70.4, so x runs 83.2, 153.6 … 364.8. Values above maxRange land above the grid.
     */
    void computePoints() {
        this.points.clear();
        // Without this guard, positions would be computed against a zero width.
        if (measuredWidth == 0) return;

        Log.d(logTag, " measurePath ");

        // A single value gives stepX 0 and sits at the centre of the first column.
        float stepX = values.size() > 1
                ? (measuredWidth - stepWidth - leftPadding) / (values.size() - 1) : 0;

        for (int i = 0; i < values.size(); i++) {

            float x = mirrorX(leftPadding + (stepWidth / 2 + i * stepX));
            int y = (int) (topPadding + (1 - values.get(i) / maxRange) * chartHeight);

            points.add(new Point((int) x, y));
        }
    }

    private void drawGrid(Canvas canvas) {
        if (axisPaint == null) {
            axisPaint = new Paint();
            axisPaint.setAntiAlias(true);
            axisPaint.setTextSize(labelTextSize);
            axisPaint.setStyle(Paint.Style.FILL);
            axisPaint.setStrokeWidth(thinStrokeWidth);
        }

        // Set again on every draw because the baseline below clears the dash effect on this same
        // paint.
        axisPaint.setPathEffect(dashEffect);

        Paint.FontMetrics fontMetrics = axisPaint.getFontMetrics();
        // Offset that centres text vertically on a y coordinate: half the text height minus the
        // descent.
        float baseY = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float startX = mirrorX(leftPadding);
        float stopX = mirrorX(measuredWidth);

        // Alignment follows the layout direction; left-to-right labels end just before the grid's
        // start edge.
        if (isRtl()) {
            axisPaint.setTextAlign(Paint.Align.LEFT);
        } else {
            axisPaint.setTextAlign(Paint.Align.RIGHT);
        }

        float value;
        for (int i = 0; i < gridLineCount; i++) {

            int y = (int) (topPadding + i * gridStep);

            // draw horizontal line
            axisPaint.setColor(lineColor);
            canvas.drawLine(startX, y, stopX, y, axisPaint);

            // draw Y label
            axisPaint.setColor(labelColor);
            // The top line shows gridLineCount × valueStep, for example 3 × 50 = 150, then 100 and
            // 50; zero gets no label.
            value = (gridLineCount - i) * valueStep;
            value = FloatUtil.round(value, 1);
            // Values of 10 or more print as whole numbers and smaller ones keep their decimal, so
            // 150.0 prints as "150" and 2.5 as "2.5".
            String str = value >= 10 ? String.valueOf((int) value) : String.valueOf(value);
            canvas.drawText(str, startX - padding, y + baseY, axisPaint);
        }

        // draw 0 line
        int y = (int) (measuredHeight - labelHeight);
        axisPaint.setPathEffect(null);
        axisPaint.setColor(lineColor);
        canvas.drawLine(startX, y, stopX, y, axisPaint);

        axisPaint.setColor(labelColor);

        // draw x labels
        if (this.labels == null) return;
        // Puts the x labels on the vertical middle of the label strip.
        baseY = measuredHeight - labelHeight / 2 + baseY;
        axisPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < this.labels.size(); i++) {

            if (selectedIndex == i) {
                axisPaint.setColor(accentColor);
            } else {
                axisPaint.setColor(labelColor);
            }

            // With a period of 2, labels 0, 2, 4 … are drawn.
            if (i % labelPeriod != 0) continue;

            // if it is last label and width of label is bigger than column
            if (i == this.labels.size() - 1) {

                float labelWidth = axisPaint.measureText(this.labels.get(i));
                if (labelWidth > stepWidth) {

                    float labelOffset = (labelWidth - stepWidth) / 2;

                    float labelX = mirrorX(leftPadding + (i + 0.5f) * stepWidth - labelOffset);
                    canvas.drawText(this.labels.get(i), labelX, baseY, axisPaint);
                    return;
                }

            }

            // Centred under column i.
            float labelX = mirrorX((leftPadding + stepWidth * (i + 0.5f)));
            canvas.drawText(this.labels.get(i), labelX, baseY, axisPaint);

        }
    }

    /**
     * Draws a white rounded bubble with a shadow beside the selected point, with the sub-label on
     * top and the value plus unit below. subLabels must have an entry at selectedIndex. The bubble
     * is as wide as the wider text plus two padding units on each side.
     */
    protected void drawPopup(Canvas canvas) {
        if (highlightPaint == null) {
            highlightPaint = new Paint();
            highlightPaint.setStyle(Paint.Style.FILL);
            highlightPaint.setAntiAlias(true);
            highlightPaint.setColor(accentColor);
        }

        // Draws nothing when there is no selection or the index is out of range.
        if (selectedIndex < 0 || selectedIndex >= points.size()) return;

        Point center = points.get(selectedIndex);
        String upperText = subLabels.get(selectedIndex);
        // The float prints in Java's default form, so 23.5 becomes "23.5", followed by the unit.
        String valueText = values.get(selectedIndex) + clickPointValueUnit;

        // calculate text size
        highlightPaint.setTextSize(textSizeSmall);
        float bubbleWidth = highlightPaint.measureText(upperText);
        Paint.FontMetrics fontMetrics = highlightPaint.getFontMetrics();
        float upperHeight = fontMetrics.bottom - fontMetrics.top;

        highlightPaint.setTextSize(textSize);
        float valueWidth = highlightPaint.measureText(valueText);
        fontMetrics = highlightPaint.getFontMetrics();
        float valueHeight = fontMetrics.bottom - fontMetrics.top;

        bubbleWidth = Math.max(bubbleWidth, valueWidth);

        RectF bubble = new RectF();
        bubble.left = center.x - padding * 2 - bubbleWidth / 2;
        bubble.right = bubble.left + bubbleWidth + padding * 4;

        // Keeps the bubble inside 0…measuredWidth by sliding it while keeping its width.
        if (bubble.left < 0) {
            bubble.left = 0;
            bubble.right = bubble.left + bubbleWidth + padding * 4;
        }

        if (bubble.right > measuredWidth) {
            bubble.right = (float) measuredWidth;
            bubble.left = bubble.right - bubbleWidth - padding * 4;
        }

        // draw popup
        float bubbleHeight = padding * 3 + upperHeight + valueHeight;
        Path popupPath = new Path();
        Path pathMarker = new Path();
        // A point in the upper half gets the bubble below it with the pointer facing up; otherwise
        // the bubble goes above it with the pointer facing down.
        if (center.y < topPadding + chartHeight / 2) {
            bubble.top = center.y + popupOffset;
            bubble.bottom = bubble.top + bubbleHeight;

            pathMarker.moveTo(center.x, bubble.top - markerRadius);
            pathMarker.lineTo(center.x + markerRadius, bubble.top);
            pathMarker.lineTo(center.x - markerRadius, bubble.top);
        } else {
            bubble.bottom = center.y - popupOffset;
            bubble.top = bubble.bottom - bubbleHeight;

            pathMarker.moveTo(center.x, bubble.bottom + markerRadius);
            pathMarker.lineTo(center.x + markerRadius, bubble.bottom);
            pathMarker.lineTo(center.x - markerRadius, bubble.bottom);
        }
        pathMarker.close();

        // draw bubble

        highlightPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.setColor(Color.rgb(0xFF, 0xFF, 0xFF));

        // The shadow applies only to the bubble shape and is cleared before the text is drawn.
        highlightPaint.setShadowLayer(10, 0, 12, Color.argb(0x24, 0x00, 0x00, 0x00));
        popupPath.addRoundRect(bubble, cornerRadius, cornerRadius, Path.Direction.CW);
        // The pointer joins the same path, so the bubble and pointer are filled and shadowed in
        // one draw.
        popupPath.addPath(pathMarker);
        canvas.drawPath(popupPath, highlightPaint);
        highlightPaint.clearShadowLayer();

        // draw text

        highlightPaint.setColor(labelColor);
        highlightPaint.setTextSize(textSizeSmall);
        float textX = (bubble.left + bubble.right) / 2;

        //draw upper text
        highlightPaint.setColor(Color.DKGRAY);
        canvas.drawText(upperText, textX, bubble.top + upperHeight + padding / 2, highlightPaint);

        //draw value below
        highlightPaint.setColor(Color.BLACK);
        highlightPaint.setTextSize(textSize);
        canvas.drawText(valueText, textX, bubble.top + upperHeight + valueHeight + padding,
                highlightPaint);
    }

    //region -- touch events --

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.w(logTag, " ontouch event " + event.getAction() + " " +
                event.getX() + ": " + event.getY());

        // Moves are throttled to one selection every 100 ms, while a release always selects.
        // Returning true for every action, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view.
        switch (event.getAction()) {

            case MotionEvent.ACTION_MOVE:

                if (System.currentTimeMillis() - lastClickTime > 100) {
                    lastClickTime = System.currentTimeMillis();
                    // The touch x is mirrored back so the index math works in left-to-right
                    // coordinates.
                    selectNearest(mirrorX(event.getX()));
                }
                break;

            case MotionEvent.ACTION_UP:
                selectNearest(mirrorX(event.getX()));
        }

        return true;
    }

    /**
     * Inverts the x formula of computePoints: with stepX 70.4, stepWidth 70.4 and leftPadding 48,
     * a touch at x 180 gives round((180 - 35.2 - 48) / 70.4) = round(1.375) = 1. The result is
     * clamped to the range of points.
     */
    private void selectNearest(float x) {
        if (points == null || points.size() <= 0) return;

        float stepX = (measuredWidth - stepWidth - leftPadding) / (points.size() - 1);

        int i = Math.round((x - stepWidth / 2 - leftPadding) / stepX);

        if (i < 0)
            i = 0;
        else if (i >= points.size())
            i = points.size() - 1;

        // Redraws only when the selection actually changes.
        if (i != selectedIndex) {
            selectedIndex = i; //invalidate only when value changed
            invalidate();
        }
    }

    /**
     * In right-to-left locales it reflects x across the width, so 48 becomes 352 in a 400 px view.
     * Applying it twice gives back the original value.
     */
    float mirrorX(float x) {
        return isRtl() ? measuredWidth - x : x;
    }

    private boolean isRtl() {
        // The direction comes from the default locale, not from the view's layout direction.
        int dir = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        return dir == View.LAYOUT_DIRECTION_RTL;
    }

    // endregion

    public void setLabelsShowPeriod(int labelsShowPeriod) {
        // Keeps the period at least 1 so that the modulo in drawGrid never divides by zero.
        labelPeriod = labelsShowPeriod < 1 ? 1 : labelsShowPeriod;
    }

    /**
     * Points computed earlier keep the old scale until computePoints runs again, through setData
     * or a draw with empty points.
     */
    public void setMaxValue(float maxValue) {
        maxRange = FloatUtil.round(maxValue, 1);
        valueStep = FloatUtil.round(maxRange / gridLineCount, 1);
    }

    public void setClickPointValueUnit(String clickPointValueUnit) {
        this.clickPointValueUnit = clickPointValueUnit;
    }
}
