/*
 * Draws one short sloped line per data slot, each inside a band framed by two horizontal dashed
 * lines, with a title over the band and value text at both ends of the line. onLayout builds the
 * dashed lines as a bottom-to-top stack of pairs from the styled height and spacing attributes.
 * updateLineRects then takes title anchors from the upper line of each pair and data segments from
 * the lower one, lifting each end by its value. setData stores data and titles and posts that
 * recomputation, and onDraw paints the dashes, the titles, and then the data lines or a
 * placeholder text. Each RectF in the data list holds a segment: (left, top) is the start point
 * and (right, bottom) is the end point.
 */
package com.lanmenix.iot.common.widgets.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.lanmenix.iot.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 多条线段的图形（从范围的下极限值，延伸至范围的上极限值）
 *
 */
public class MultipleLinesChart extends BaseChart {

    /**
     * Value span that fills a band's full drawable height in the default mode. A difference larger
     * than this is capped at it, and a difference below half of it is raised by half of it, so a
     * 10-unit rise scales as 30/40 of the height.
     */
    private static final Integer DEFAULT_SCALE_LIMIT = 40;

    private Paint dottedLinePaint;
    private int dottedLineColor;
    private float dottedLineWidth;
    private float dottedLineSpace;
    private int dottedLineHeight;
    /**
     * Number of dashed-line pairs, read as an integer attribute; it fixes how many bands, title
     * anchors and data slots the layout has.
     */
    private float dottedLineUnitCount;
    /**
     * Extra gap added above pair n, multiplied by n+1, so the gaps grow larger toward the top of
     * the stack.
     */
    private int dottedLineUnitSpace;
    private int dottedLineTextColor;

    /**
     * Horizontal segments (top equals bottom) stacked upward from the content bottom. Even indexes
     * are the lower line of a pair and odd indexes the upper one.
     */
    private List<RectF> dottedLines;
    /**
     * Copies of the odd (upper) dashed lines; each title is drawn with its baseline on the
     * matching copy.
     */
    private List<RectF> titleRects;
    private Paint titlePaint;
    private String[] labels;

    private Integer titleOffsetX = 0;
    private Integer titleOffsetY = 0;
    private float textSize = 20f;

    /**
     * 数据对象
     */
    private ChartData[] chartData;

    private Paint dataLinePaint;
    private Paint pointPaint;

    private int dataLineColor;
    /**
     * One segment per band, copied from the lower dashed line, inset and lifted, and then each end
     * is moved up by its value.
     */
    private List<RectF> dataLines;

    private int pointRadius = dpToPx(3);

    /**
     * 展示范围的模式 - 1：按固定区间（0~100）缩放；其他：按数据差值缩放
     */
    private int mode = 2;

    public MultipleLinesChart(Context context) {
        this(context, null);
    }

    public MultipleLinesChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleLinesChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        // Renders this view through a software layer instead of a hardware one.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public int[] getStyleableId() {
        return R.styleable.MultipleLines_Chart;
    }

    @Override
    public void setTypeArray(TypedArray typeArray) {
        // Colour defaults of -1 mean opaque white as an ARGB int. Space and width are read as
        // plain floats rather than scaled dimensions; height and unit space are read in pixels.
        dottedLineSpace = typeArray.getFloat(R.styleable.MultipleLines_Chart_dotted_line_space
                , 4.0f);
        dottedLineColor = typeArray.getColor(R.styleable.MultipleLines_Chart_dotted_line_color
                , -1);
        dottedLineWidth = typeArray.getFloat(R.styleable.MultipleLines_Chart_dotted_line_width
                , 2.0f);
        dottedLineHeight = typeArray.getDimensionPixelSize(R.styleable.MultipleLines_Chart_dotted_line_height
                , 30);
        dottedLineUnitCount = typeArray.getInteger(R.styleable.MultipleLines_Chart_dotted_line_unit_count
                , 1);
        dottedLineUnitSpace = typeArray.getDimensionPixelSize(R.styleable.MultipleLines_Chart_dotted_line_unit_space
                , 30);
        dottedLineTextColor = typeArray.getColor(R.styleable.MultipleLines_Chart_dotted_line_text_color
                , -1);
        dataLineColor = typeArray.getColor(R.styleable.MultipleLines_Chart_data_line_color
                , -1);
    }

    @Override
    protected void initChart() {
        // The colours and widths used here come from setTypeArray, so paints built before those
        // fields are filled would get zero values.
        dottedLinePaint = new Paint();
        dottedLines = new ArrayList<>();
        dottedLinePaint.setColor(dottedLineColor);
        dottedLinePaint.setStrokeWidth(dottedLineWidth);
        dottedLinePaint.setAntiAlias(true);
        // Dash pattern is on for space+1 pixels and off for space pixels, so the default 4 gives 5
        // on and 4 off.
        dottedLinePaint.setPathEffect(new DashPathEffect(new float[]{dottedLineSpace + 1, dottedLineSpace}, 0));
        titleRects = new ArrayList<>();
        titlePaint = new Paint();
        titlePaint.setColor(dottedLineTextColor);
        titlePaint.setTextAlign(Paint.Align.LEFT);
        titlePaint.setTextSize(dpToPx(14));
        titlePaint.setStrokeWidth(0.5f);
        dataLinePaint = new Paint();
        dataLines = new ArrayList<>();
        dataLinePaint.setColor(dataLineColor);
        // Data lines use the dashed line's stroke width but get no dash effect.
        dataLinePaint.setStrokeWidth(dottedLineWidth);
        dataLinePaint.setAntiAlias(true);
        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(dataLineColor);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Rebuilt on every layout, so the stack follows the current content size.
        dottedLines.clear();
        int forwardHeight = 0;
        int index = 0;
        // With height 30, unit space 30 and two units, lines land 0, 30, 60 and 90 px above the
        // content bottom. Step i=0 adds nothing, i=1 adds one band height, and the gap after unit
        // n is 30*(n+1).
        for (; index < dottedLineUnitCount; index++) {
            for (int i = 0; i < 2; i++) {
                forwardHeight += (dottedLineHeight * i);
                // Math.abs reflects a y that would fall above zero back into the view rather than
                // clamping it: a bottom of 50 with an offset of 90 gives 40.
                dottedLines.add(new RectF(
                        getPaddingStart(),
                        Math.abs(contentRect.bottom - forwardHeight),
                        (int) (getPaddingStart() + contentWidth),
                        Math.abs(contentRect.bottom - forwardHeight)
                ));
            }
            forwardHeight += (dottedLineUnitSpace * (index + 1));
        }
        // Data set before the first layout is placed here, because updateLineRects needs the
        // dashed lines to exist.
        if (chartData != null && chartData.length != 0) {
            updateLineRects();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Wipes the canvas to transparent first. After the base draw, the passes paint dashes,
        // then titles, then data, so data ends up on top.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        super.onDraw(canvas);
        setDottedLinePaint(canvas);
        setDottedLineTitlePaint(canvas);
        setDataLinePaint(canvas);
    }


    /**
     * 绘制虚线
     */
    private void setDottedLinePaint(Canvas canvas) {
        // Dashes appear only once setData has stored a non-null array, even an empty one.
        if (dottedLines != null
                && dottedLines.size() != 0 && chartData != null) {
            for (int i = 0; i < dottedLines.size(); i++) {
                canvas.drawLine(this.dottedLines.get(i).left, this.dottedLines.get(i).top,
                        this.dottedLines.get(i).right, this.dottedLines.get(i).bottom, dottedLinePaint);
            }
        }
    }


    /**
     * 绘制虚线上方的text
     */
    private void setDottedLineTitlePaint(Canvas canvas) {
        if (titleRects != null && titleRects.size() != 0 && chartData != null && labels != null) {
            titlePaint.setTextAlign(Paint.Align.LEFT);
            titlePaint.setTextSize(textSize);
            titlePaint.setStrokeWidth(0.5f);
            // Label i is drawn at the left end of upper line i, moved right by titleOffsetX and up
            // by titleOffsetY; null entries are skipped.
            for (int i = 0; i < labels.length; i++) {
                if (labels[i] != null) {
                    canvas.drawText(labels[i],
                            Math.abs(titleRects.get(i).left + titleOffsetX),
                            Math.abs(titleRects.get(i).bottom - titleOffsetY),
                            titlePaint);
                }
            }
        }
    }

    private Rect getTextRect(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }

    private void setDataLinePaint(Canvas canvas) {
        if (dataLines != null && dataLines.size() != 0 && chartData != null) {
            for (int i = 0; i < dataLines.size(); i++) {
                // A slot with a null datum, or with a zero start or end, is treated as having no
                // line.
                boolean canDrawCircle = chartData[i] != null;
                if (canDrawCircle
                        && chartData[i].startValue != 0
                        && chartData[i].endValue != 0) {
                    canvas.drawLine(dataLines.get(i).left, dataLines.get(i).top,
                            dataLines.get(i).right, dataLines.get(i).bottom, dataLinePaint);
                    canvas.drawCircle(dataLines.get(i).left, dataLines.get(i).top, pointRadius, pointPaint);
                    canvas.drawCircle(dataLines.get(i).right, dataLines.get(i).bottom, pointRadius, pointPaint);
                    // Values are truncated to int, so 72.9 shows as 72.
                    String startText = String.valueOf((int)getLowValue(chartData[i]));
                    String endText = String.valueOf((int)getHighValue(chartData[i]));
                    float linePadding = pointRadius * 1.8f;
                    // The height is measured with whatever size titlePaint holds at this point,
                    // before the reset below.
                    float textHeight = getTextRect(titlePaint, startText).height();
                    // reset clears every setting, anti-aliasing included, and resetTextPaint then
                    // restores only size, centre alignment, colour and stroke width.
                    titlePaint.reset();
                    resetTextPaint();
                    // Screen y grows downward. Text for a value flagged above mid goes below the
                    // point, by the padding plus the text height. Otherwise its baseline sits
                    // padding pixels above the point.
                    canvas.drawText(
                            startText,
                            dataLines.get(i).left,
                            Math.abs(dataLines.get(i).top + (chartData[i].isStartAboveMid() ?
                                    linePadding + textHeight : -linePadding)),
                            titlePaint);
                    titlePaint.reset();
                    resetTextPaint();
                    canvas.drawText(
                            endText,
                            dataLines.get(i).right,
                            Math.abs(dataLines.get(i).bottom + (chartData[i].isEndAboveMid() ?
                                    linePadding + textHeight : -linePadding)),
                            titlePaint);
                } else {
                    resetTextPaint();
                    String defaultValue;
                    // Exactly one zero end gives the missing-data text. A null datum (which
                    // createChartData returns for two zeros) or two zeros give "— —" at size 30 on
                    // a rounded background, and the other tip text otherwise.
                    if (canDrawCircle && ((chartData[i].startValue == 0 && chartData[i].endValue != 0) ||
                            (chartData[i].startValue != 0 && chartData[i].endValue == 0))) {
                        defaultValue = context.getString(R.string.realme_common_missing_data_tip);
                    } else {
                        if (this.roundedBackground) {
                            titlePaint.setTextSize(30);
                            defaultValue = "— —";
                        } else {
                            defaultValue = context.getString(R.string.realme_common_experiment_tip);
                        }
                    }
                    Paint.FontMetrics metrics = titlePaint.getFontMetrics();
                    float fontHeight = Math.abs(metrics.top) + Math.abs(metrics.bottom);
                    titlePaint.setTextAlign(Paint.Align.CENTER);
                    // Centred horizontally on the segment, with the baseline half a band above the
                    // end point plus half the font height, so the text sits about mid-band.
                    canvas.drawText(
                            defaultValue,
                            dataLines.get(i).centerX(),
                            dataLines.get(i).bottom - dottedLineHeight * 0.5f + fontHeight * 0.5f,
                            titlePaint);
                }
            }
        }
    }

    /**
     * Restores the shared title paint to centred value-text settings; the drawing code relies on
     * this after each reset.
     */
    private void resetTextPaint() {
        titlePaint.setTextSize(textSize);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setColor(dottedLineTextColor);
        titlePaint.setTextSize(textSize);
        titlePaint.setStrokeWidth(0.5f);
    }


    /**
     * Returns null when both values are 0, which setDataLinePaint treats as an empty slot. The
     * datum's above-mid flags are computed once, from the mode current at this call.
     */
    public ChartData createChartData(float startValue, float endValue) {
        if (startValue == endValue && startValue == 0) {
            return null;
        }
        return new ChartData(startValue, endValue, mode);
    }

    /**
     * 设置标题的文本大小
     */
    public void setTextSize(float textSize) {
        // Stored in pixels after dp conversion and used for titles and value text on the next
        // draw.
        this.textSize = dpToPx(textSize);
    }

    /**
     * 设置title偏移量
     */
    public void setTitleOffset(Integer titleOffsetX, Integer titleOffsetY) {
        this.titleOffsetX = dpToPx(titleOffsetX);
        this.titleOffsetY = dpToPx(titleOffsetY);
    }

    /**
     * 设置圆点半径
     */
    public void setPointR(int r) {
        // Line positions pick up the new radius only when updateLineRects runs, which happens on
        // the next setData or layout.
        this.pointRadius = dpToPx(r);
    }

    /**
     * Null or empty data only triggers a redraw. Otherwise positions are recomputed on the UI
     * thread, and if onLayout has not produced dotted lines yet, nothing is placed until it does.
     */
    public void setData(ChartData[] data, String[] titles) {
        this.labels = titles;
        this.chartData = data;
        if (this.chartData == null || this.chartData.length == 0) {
            postInvalidate();
            return;
        }
        post(() -> updateLineRects());
    }


    /**
     * 计算图形的位置矩阵
     */
    private void updateLineRects() {
        // Both lists are rebuilt from scratch. If no dashed lines exist yet, they stay empty and
        // nothing data-related is drawn.
        this.titleRects.clear();
        this.dataLines.clear();
        int dottedHeight = dottedLineHeight;
        // Vertical room for a point centre inside the band, leaving one radius free at top and
        // bottom: a 30 px band with radius 3 leaves 24.
        int dotCircleHeight = Math.abs(dottedHeight - (pointRadius * 2));
        if (dottedLines.size() == 0) {
            return;
        }
        int index = 0;
        for (; index < dottedLines.size(); index++) {
            // Odd indexes are upper lines (title anchors) and even indexes are lower lines (data
            // baselines), one of each per unit.
            if (index % 2 == 1) {
                titleRects.add(new RectF(
                        dottedLines.get(index).left,
                        dottedLines.get(index).top,
                        dottedLines.get(index).right,
                        dottedLines.get(index).bottom
                ));
            } else {
                // Inset 5dp on each side and raised by one radius, so a point resting at the base
                // clears the dashed line.
                dataLines.add(new RectF(
                        dottedLines.get(index).left + dpToPx(5),
                        dottedLines.get(index).top - pointRadius,
                        dottedLines.get(index).right - dpToPx(5),
                        dottedLines.get(index).bottom - pointRadius
                ));
            }
        }
        // Values move the lines only when there is exactly one datum per band. Otherwise the lines
        // stay flat at their base and no redraw is requested here.
        if (chartData != null && titleRects != null && chartData.length == titleRects.size()) {
            index = 0;
            for (; index < titleRects.size(); index++) {
                if (chartData[index] != null
                        && chartData[index].startValue != 0
                        && chartData[index].endValue != 0) {
                    float startHeight, endHeight;
                    if (mode == 1) {
                        // Mode 1 lifts each end in proportion to its clamped value on 0..100: with
                        // 24 px of room, start 25 rises 6 px and end 75 rises 18 px.
                        startHeight = dotCircleHeight *
                                Math.abs(getLowValue(chartData[index]) - chartData[index].getMinValue()) / (chartData[index].getMaxValue() - chartData[index].getMinValue());
                        endHeight = dotCircleHeight *
                                Math.abs(getHighValue(chartData[index]) - chartData[index].getMinValue()) / (chartData[index].getMaxValue() - chartData[index].getMinValue());
                        dataLines.get(index).top = (dataLines.get(index).top - startHeight);
                        dataLines.get(index).bottom = (dataLines.get(index).bottom - endHeight);
                    } else {
                        // Other modes show only the direction and size of the change. Delta is
                        // |end-start| capped at 40 and raised by 20 when below 20, so it lies in
                        // 20..40. For start 60, end 70 and 24 px, delta is 30: the higher end
                        // rises 18 px and the lower end 6 px. Equal values give 12 and 12.
                        float temp = getHighValue(chartData[index]) - getLowValue(chartData[index]);
                        float delta = Math.abs(temp) >= DEFAULT_SCALE_LIMIT ?
                                DEFAULT_SCALE_LIMIT : Math.abs(temp);
                        if (delta < DEFAULT_SCALE_LIMIT * 0.5f) {
                            delta += DEFAULT_SCALE_LIMIT * 0.5f;
                        }
                        endHeight = (float) dotCircleHeight / DEFAULT_SCALE_LIMIT * delta;
                        startHeight = (dotCircleHeight) - endHeight;
                        // For a fall the two lifts swap, so the end with the larger value is
                        // always drawn higher on screen.
                        dataLines.get(index).top = (dataLines.get(index).top +
                                (temp > 0 ? -startHeight : -endHeight));
                        dataLines.get(index).bottom = (dataLines.get(index).bottom +
                                (temp > 0 ? -endHeight : -startHeight));
                    }
                }
            }
            invalidate();
        }
    }


    /**
     * Returns the start value; mode 1 clamps it to minValue..maxValue, which ChartData sets to
     * 0..100.
     */
    private float getLowValue(ChartData datum) {
        float result;
        if (mode == 1) {
            if (datum.startValue <= datum.minValue) {
                result = datum.minValue;
            } else {
                result = datum.startValue >= datum.maxValue ? datum.maxValue : datum.startValue;
            }
        } else {
            result = datum.startValue;
        }
        return result;
    }

    /**
     * Applies the same clamping as getLowValue, here to the end value.
     */
    public float getHighValue(ChartData datum) {
        float result;
        if (mode == 1) {
            if (datum.endValue <= datum.minValue) {
                result = datum.minValue;
            } else {
                result = datum.endValue >= datum.maxValue ? datum.maxValue : datum.endValue;
            }
        } else {
            result = datum.endValue;
        }
        return result;
    }


    /**
     * One band's pair of values, with a fixed 0..100 range and flags that choose which side of
     * each point its value text goes.
     */
    public static class ChartData {
        private float minValue;
        private float maxValue;
        private float startValue;
        private float endValue;
        private boolean startAboveMid;
        private boolean endAboveMid;

        public ChartData(float startValue, float endValue, int mode) {
            this.startValue = startValue;
            this.endValue = endValue;
            this.minValue = 0;
            this.maxValue = 100;
            initMidFlags(mode);
        }

        /**
         * In mode 1 each value is compared with 50.
         */
        private void initMidFlags(int mode) {
            if (mode == 1) {
                this.startAboveMid = this.startValue > getMidValue();
                this.endAboveMid = this.endValue > getMidValue();
            } else {
                // Outside mode 1 the reference is the pair's average. The start is therefore above
                // mid exactly when start > end, at most one flag is true, and equal values set
                // neither.
                this.startAboveMid = this.startValue > ((this.startValue + this.endValue) * 0.5);
                this.endAboveMid = this.endValue > ((this.startValue + this.endValue) * 0.5);
            }
        }


        public boolean isStartAboveMid() {
            return startAboveMid;
        }

        public boolean isEndAboveMid() {
            return endAboveMid;
        }

        public float getMinValue() {
            return minValue;
        }

        public float getMaxValue() {
            return maxValue;
        }

        private float getMidValue() {
            return (minValue + maxValue) * 0.5f;
        }
    }


}
