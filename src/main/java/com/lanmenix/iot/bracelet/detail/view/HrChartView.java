/*
 * Draws a heart-rate style chart over a vertical gradient: dashed grid lines for the y labels, x
 * and y labels, one short vertical stroke per data group, and a tooltip for the tapped group.
 * setDateModel stores a DataModel and converts its raw point groups into pixel points in
 * chartPoints. onDraw recomputes the layout and those points from the measured size on every pass,
 * then paints the background, grid, labels and lines in that order. A press selects a group by its
 * first point's x and requests a redraw, and drawDataLines draws the tooltip from xDatas at the
 * same group index.
 */
package com.lanmenix.iot.bracelet.detail.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanmenix.iot.bracelet.entity.DataModel;
import com.lanmenix.iot.bracelet.util.CardDataUtil;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class HrChartView extends View {

    /**
     * Input for every drawing step, replaced by setDateModel; chartPoints follows its dataPoints
     * group order, and the tooltip reads xDatas at the same index.
     */
    DataModel dataModel = new DataModel();
    /**
     * Copied from model.type; types 2 and 0 halve the stroke width and the y-label gap, and type 2
     * also thins out the x labels.
     */
    int chartType = 3;

    private int labelTextColor;
    private float labelTextSize;
    private int gradientStartColor;

    /**
     * Base of the tooltip's dashed guide line, set to five sixths of the view height on every
     * layout pass.
     */
    float lineBaseY;
    private int gradientEndColor;


    /**
     * 1 colours each group by the stress level of its first raw value, 2 and 3 use fixed colour
     * and shadow pairs, and any other value keeps the colour already on the paint.
     */
    private int cardType;
    //为true时绘制所有点
    private boolean showAllPoints;
    float cornerRadius;
    private Paint gradientPaint;
    private Paint gridPaint;
    private Paint pointPaint;
    private int barWidth;
    private LinearGradient backgroundGradient;
    private float paddingStart;
    private float paddingEnd;
    private float paddingTop;
    private float paddingBottom;
    private int tickLength;

    /**
     * Height of one y band: the plot height divided by the number of y labels, so 5 labels over
     * 500 px give 100 px between grid lines.
     */
    float yStep;
    private TextPaint labelPaint;
    private int viewWidth;
    private int viewHeight;
    private float plotHeight;
    private float plotWidth;
    float chartWidth;
    /**
     * Pixel points measured from the plot top, one inner list per group in dataModel.dataPoints;
     * zero values are left out, so a group can be empty. paddingTop is added only at draw time.
     */
    List<List<Point>> chartPoints = new ArrayList<>();

    /**
     * Shared by drawDashedLine for both the grid and the tooltip guide line.
     */
    PathEffect dashEffect = new DashPathEffect(new float[]{10, 10}, 0);
    Path dashPath = new Path();
    private Paint tooltipTextPaint;
    private Paint tooltipBackgroundPaint;

    private Context context;
    /**
     * Index into chartPoints and xDatas; drawDataLines pulls it back to the last group if it runs
     * past the end.
     */
    private int selectedIndex = -1;//默认没有选中标记

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public HrChartView(Context context) {
        this(context, null);
    }

    public HrChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HrChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readStyleAttributes(context, attrs);
        initPaints();
    }

    // Read styled attributes and set their values
    private void readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SportBarChart);
        try {
            // When the attributes are absent, labels fall back to 9 dp white text and the gradient
            // falls back to two colours from resources.
            labelTextSize = a.getDimension(R.styleable.SportBarChart_android_textSize, ScreenUtil.dpToPx(getContext(), 9f));
            labelTextColor = a.getColor(R.styleable.SportBarChart_android_textColor, Color.WHITE);
            gradientStartColor = a.getColor(R.styleable.SportBarChart_bg_Color_Start, getResources().getColor(com.lanmenix.iot.bracelet.R.color.color_FFFF7D6C));
            gradientEndColor = a.getColor(R.styleable.SportBarChart_bg_Color_End, getResources().getColor(com.lanmenix.iot.bracelet.R.color.color_FFFF614E));
        } finally {
            a.recycle();
        }

    }

    /**
     * Reads the label colour and size set by readStyleAttributes, so the constructor must call
     * that method first.
     */
    private void initPaints() {
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        gradientPaint.setDither(true);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setDither(true);
        gridPaint.setStrokeWidth(2);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        gridPaint.setColor(Color.parseColor("#ffffff"));

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setDither(true);
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setColor(0xfffdd6cc);
        pointPaint.setShadowLayer(5f, 0, 1, 0x59FF1D00);

        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(labelTextColor);
        labelPaint.setTextSize(labelTextSize);

        tooltipBackgroundPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        tooltipBackgroundPaint.setColor(getResources().getColor(com.lanmenix.iot.bracelet.R.color.sp_split_color));

        tooltipTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        tooltipTextPaint.setColor(getResources().getColor(com.lanmenix.iot.bracelet.R.color.sp_split_color));
        tooltipTextPaint.setTextSize(ScreenUtil.dpToPx(getContext(), 12f));

        cornerRadius = getResources().getDimension(com.lanmenix.iot.bracelet.R.dimen.sw_dp_5);
    }

    private void computeLayout() {

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // For a 600 px wide view the stroke is 20 px; a 300 px tall view gives 3 px ticks.
        barWidth = Math.round(viewWidth / 30f);//柱形宽度
        tickLength = Math.round(viewHeight / 100f);//刻度线长度


        // Paddings are re-read from the view on every pass, so the paddingStart assigned in
        // setDateModel only lasts until the next draw.
        paddingStart = getPaddingStart();
        paddingEnd = getPaddingEnd();
        paddingBottom = getPaddingBottom();
        paddingTop = getPaddingTop();

        // There is one band per label, which leaves one empty band above the highest grid line.
        yStep = (viewHeight - paddingTop - paddingBottom) / dataModel.yLabels.size();
        plotWidth = viewWidth - paddingEnd - paddingStart;//整个图表内容字符区域
        plotHeight = viewHeight - paddingBottom - paddingTop;//整个图表内容字符区域
        lineBaseY = viewHeight * 5 / 6.0f;

        chartWidth = viewWidth;

        // Rebuilding the points here keeps their positions in step with the size being drawn.
        computePoints();
    }

    /**
     * 将数据点换算为绘制坐标
     */
    private void computePoints() {
        // The scaling below reads yLabels[1], so at least two y labels and some points are
        // required; if they are missing, chartPoints keeps its previous contents.
        if (null == dataModel || null == dataModel.dataPoints || dataModel.dataPoints.isEmpty() || null == dataModel.yLabels || dataModel.yLabels.size() <= 1) {
            return;
        }
        chartPoints.clear();
        int sportSize = dataModel.dataPoints.size();
        //遍历点集合
        for (int i = 0; i < sportSize; i++) {
            List<Point> points = dataModel.dataPoints.get(i);

            List<Point> chartPoint = new ArrayList<>();
            int childSize = points.size();
            //遍历点
            for (int j = 0; j < childSize; j++) {
                Point point = points.get(j);
                if (point.y == 0) {//非0数据的x坐标才计算绘制
                    continue;
                }
                // Values below the first label are scaled within the lowest step, the rest across the remaining steps
                float x, y;
                // Maps x from 0 to xMax onto the plot width; e.g. xMax 24 on a 480 px plot gives
                // 20 px per unit.
                float xStep1 = (viewWidth - paddingStart - paddingEnd) / dataModel.xMax;
                x = paddingStart + point.x * xStep1;
                float yStep1;
                int yHigh = dataModel.yLabels.size() - 1;
                // Example with labels 0, 50, 100, 150, 200 and a 500 px plot (yStep 100): the
                // value 25 is below 50, so y = 400 + 2 × 25 = 450, inside the bottom band. The
                // value 200 takes the other branch, y = 100 + 2 × 0 = 100, exactly on the top grid
                // line.
                if (point.y < dataModel.yLabels.get(1)) {
                    yStep1 = yStep / dataModel.yLabels.get(1);
                    y = yStep * yHigh + yStep1 * (dataModel.yLabels.get(1) - point.y);
                } else {
                    // The span from yLabels[1] up to the top label is spread over every band
                    // except the bottom one and the empty top one.
                    yStep1 = (plotHeight - 2 * yStep) / (dataModel.yLabels.get(yHigh) - dataModel.yLabels.get(1));
                    y = yStep + yStep1 * (dataModel.yLabels.get(yHigh) - point.y);
                }

                Point target = new Point(Math.round(x), Math.round(y));
                chartPoint.add(target);
            }
            // The group is added even when all its values were zero, so indexes stay aligned with
            // dataPoints and xDatas.
            chartPoints.add(chartPoint);
        }


    }

    /**
     * Only the press starts a selection; the event is then passed on to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            updateSelection(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 心率类型多折线点，判断点击区域所处的节点
     */
    void updateSelection(MotionEvent event) {
        // Compares the tap x with the first point of each non-empty group. A tap left of a group's
        // first point selects that group. A tap between two groups picks the side of their
        // midpoint it falls on, and a tap past the last group selects the last one. Example with
        // first x values 100, 200, 300: a tap at 160 is past the midpoint 150 and selects group 1;
        // a tap at 350 selects group 2.
        float x = event.getX();
        float y = event.getY();

        //定到某点，移动标记

        selectedIndex = -1;
        //采用分段定界方法。分段n个，找到x坐标所在的分段索引n
        //判断x在第n个中间，做标记，并刷新; 心率数据是多个折线

        for (int i = 0; i < chartPoints.size(); i++) {
            // Groups whose values were all zero have no points and are skipped.
            if (chartPoints.get(i) == null || chartPoints.get(i).isEmpty()) {
                continue;
            }
            Point chartPoint = chartPoints.get(i).get(0);
            float tempx = chartPoint.x;
            if (!(x >= tempx)) {//点小，说明点在节点前
                this.selectedIndex = i;
                break;
            } else {//点大,进入下一段比较,
                if (i == chartPoints.size() - 1) {//最后一段
                    this.selectedIndex = i;
                    break;
                } else {//不是最后一段，并且x大于当前段。找下一段
                    List<Point> temp = chartPoints.get(i + 1);
                    int k = i + 1;
                    //判断有效数据,进入下一个循环判断
                    while (temp.isEmpty() && k < chartPoints.size() - 1) {
                        k++;
                        temp = chartPoints.get(k);
                    }
                    if (temp.isEmpty()) {//分段数据全为0
                        this.selectedIndex = i;
                        LogUtil.saveVerbose("selectedIndex:" + selectedIndex);
                        break;
                    }
                    float tempmx = temp.get(0).x;
                    if (!(x >= tempmx)) {//下一段有X号，点小，x说明点在节点前
                        //取两段中线区分
                        int middle = (chartPoint.x + temp.get(0).x) / 2;
                        LogUtil.saveVerbose("selectedIndex:" + selectedIndex);
                        if (x < middle) {
                            this.selectedIndex = i;
                        } else {
                            this.selectedIndex = k;
                        }
                        break;
                    } else {
                        LogUtil.saveVerbose("continue:" + i);
                        // The tap is also past group k, so the comparison moves on to the
                        // following groups.
                        continue;
                    }
                }
            }
        }

        // When nothing is selected no redraw is requested, so a tooltip already on screen stays
        // until the next draw.
        if (selectedIndex != -1) {
            invalidate();
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Layout comes first because every draw step reads its sizes. The data lines are drawn
        // last so they sit above the grid and labels, and the tooltip is drawn within that last
        // step.
        computeLayout();

        drawBackground(canvas);
        drawGrid(canvas);
        drawXLabels(canvas);
        drawYLabels(canvas);
        drawDataLines(canvas);
    }

    /**
     * 画背景
     */
    private void drawBackground(Canvas canvas) {
        // The gradient is built once, with the height seen at the first draw, and reused after
        // that.
        if (backgroundGradient == null) {
            backgroundGradient = new LinearGradient(
                    0, 0,
                    0, viewHeight,
                    gradientStartColor, gradientEndColor,
                    Shader.TileMode.CLAMP);
        }


        gradientPaint.setShader(backgroundGradient);
        canvas.drawRect(0, 0, viewWidth, viewHeight, gradientPaint);
    }


    private void drawGrid(Canvas canvas) {

        if (this.dataModel == null || this.dataModel.yLabels == null) {
            return;
        }
        float offsetY = 0f;
        float offsetX = paddingStart;

        // Draws one dashed line per y label, starting at the plot bottom and rising by yStep, so
        // line i (from 1 up) meets values equal to yLabels[i] as placed by computePoints.
        for (int i = 0; i < this.dataModel.yLabels.size(); i++) {
            if (i == 0) {
                offsetY = viewHeight;
                offsetY -= paddingBottom;
            } else {
                offsetY -= yStep;
            }
            drawDashedLine(offsetX, offsetY, offsetX + plotWidth, offsetY, canvas, gridPaint);
        }
    }

    private void drawXLabels(Canvas canvas) {
        if (dataModel == null || dataModel.xLables == null || dataModel.xLables.size() == 0) {
            return;
        }

        // Spreads n labels over the plot width with n-1 gaps, so the first label sits at
        // paddingStart and the last at the plot's right edge.
        float xStep1 = (viewWidth - paddingStart - paddingEnd) / (float) (dataModel.xLables.size() - 1);
        float offsetX = 0f;
        float offsetY = 0f;

        offsetY = viewHeight;
        offsetY -= paddingBottom;
        labelPaint.setColor(labelTextColor);
        List<String> xLabels = dataModel.xLables;

        for (int i = 0; i < xLabels.size(); i++) {

            String item = xLabels.get(i);
            String label = item;
            // The edge labels are aligned inward so their text stays within the plot width.
            if (i == 0)
                labelPaint.setTextAlign(Paint.Align.LEFT);
            else if (i == xLabels.size() - 1)
                labelPaint.setTextAlign(Paint.Align.RIGHT);
            else
                labelPaint.setTextAlign(Paint.Align.CENTER);

            if (chartType == 2) {
                // Type 2 draws every even index except one that sits just before the last, and
                // always draws the last. With six labels, indexes 0, 2 and 5 are drawn; with
                // seven, 0, 2, 4 and 6.
                if ((i % 2 == 0 && i + 1 != dataModel.xLables.size() - 1) || i == dataModel.xLables.size() - 1) {
                    offsetX = paddingStart + i * xStep1;
                    // The baseline sits one text height below the plot bottom.
                    canvas.drawText(label, offsetX, offsetY + ViewUtil.getTextHeight(labelPaint), labelPaint);
                }
            } else {
                offsetX = paddingStart + i * xStep1;
                canvas.drawText(label, offsetX, offsetY + ViewUtil.getTextHeight(labelPaint), labelPaint);
            }
        }
    }

    private void drawYLabels(Canvas canvas) {


        if (this.dataModel == null || this.dataModel.yLabels == null) {
            return;
        }
        float offsetY = 0f;
        float offsetX = 0f;

        float textHight = ViewUtil.getBaselineOffset(labelPaint);
        for (int i = 1; i < dataModel.yLabels.size(); i++) {//空一格，最下面一行坐标
            // Each label carries the optional unit and two trailing spaces, so its measured width
            // already leaves a gap before the plot.
            String label = dataModel.yLabels.get(i) + (dataModel.yLabel == null ? "" : dataModel.yLabel) + "  ";
            int k = (chartType == 2 || chartType == 0) ? barWidth / 4 : barWidth / 2;//数值和坐标差一个宽度

            // The text ends k pixels left of paddingStart; k is a quarter of barWidth for types 2
            // and 0 and half of it otherwise, e.g. 5 or 10 px for a 20 px bar.
            offsetX = paddingStart - ViewUtil.getTextWidth(labelPaint, label) - k;//x坐标 , 数据的左边两个身位字符宽度
            // Same height as grid line i, shifted by the label paint's baseline offset.
            offsetY = viewHeight - paddingBottom - yStep * i;
            offsetY += textHight;
            labelPaint.setTextAlign(Paint.Align.LEFT);
            labelPaint.setColor(labelTextColor);
            canvas.drawText(label, offsetX, offsetY, labelPaint);
        }
    }

    /**
     * 绘制数据线及选中的提示框
     */
    private void drawDataLines(Canvas canvas) {
        if (null == chartPoints) {
            return;
        }

        // Types 2 and 0 draw at half the bar width, e.g. 10 px instead of 20.
        int width = barWidth;
        if (chartType == 2 || chartType == 0) {
            width = barWidth / 2;
        }

        pointPaint.setStrokeWidth(width);

        for (int i = 0; i < chartPoints.size(); i++) {//遍历数据集
            //设置不同状态颜色
            setStatePointColor(i);
            if (!showAllPoints) {
                // Only a group of exactly two points has a height; other groups get 0, which gives
                // a zero-length stroke at their last point.
                float suspendStep = getSegmentHeight(chartPoints.get(i));
                //画断点,
                if (chartPoints.get(i).size() > 0) {
                    int index = chartPoints.get(i).size() - 1;
                    float x = chartPoints.get(i).get(index).x;
                    float y = chartPoints.get(i).get(index).y + paddingTop;
                    // The stroke runs from the last point down by the gap between the two points,
                    // trimmed by half the width at each end so the round caps end at the gap's
                    // edges. E.g. points at y 120 then 80 with width 20: the line runs from 90 to
                    // 110 and its caps reach 80 and 120.
                    canvas.drawLine(x, y + (suspendStep > 0 ? width / 2 : 0),
                            x, y + suspendStep - (suspendStep > 0 ? width / 2 : 0), pointPaint);
                }
            } else {
                for (int j = 0; j < chartPoints.get(i).size(); j++) {//画点集合
                    float x = chartPoints.get(i).get(j).x;
                    float y = chartPoints.get(i).get(j).y + paddingTop;
                    // Here every point gets its own vertical tick, tickLength long.
                    canvas.drawLine(x, y, x, y + tickLength, pointPaint);
                }
            }
        }

        //绘制选中的标志
        if (selectedIndex >= chartPoints.size() - 1) {
            selectedIndex = chartPoints.size() - 1;
        }
        if (selectedIndex != -1 && chartPoints.size() > 0 && !chartPoints.get(selectedIndex).isEmpty()) {
            int index = chartPoints.get(selectedIndex).size() - 1;
            // The tooltip is anchored at the last point of the selected group.
            drawTooltip(canvas, chartPoints.get(selectedIndex).get(index).x, chartPoints.get(selectedIndex).get(index).y + paddingTop);
        }
    }


    /**
     * 返回断点分段的间隔高度
     *
     * @return 间隔高度
     */
    private float getSegmentHeight(List<Point> chartPoint) {
        // Returns the absolute pixel gap between the two points of a two-point group, e.g. 40 for
        // y values 120 and 80; any other size gives 0.
        if (null == chartPoint || chartPoint.size() != 2) {
            return 0;
        }
        //双点居中断开绘制y轴
        return chartPoint.get(0).y - chartPoint.get(1).y > 0 ? chartPoint.get(0).y - chartPoint.get(1).y : chartPoint.get(1).y - chartPoint.get(0).y;
    }


    /**
     * 绘制提示悬浮框及内容
     */
    private void drawTooltip(Canvas canvas, float x, float y) {

        // Narrows the shared point paint to 1 dp for the guide line; drawDataLines sets the width
        // again on the next pass.
        pointPaint.setStrokeWidth(getResources().getDimension(com.lanmenix.iot.bracelet.R.dimen.sw_dp_1));
        // The dashed guide rises four bands above lineBaseY at the point's x.
        drawDashedLine(x, lineBaseY, x, lineBaseY - yStep * 4, canvas, pointPaint);

        float offset = getResources().getDimension(com.lanmenix.iot.bracelet.R.dimen.sw_dp_8);
        float length = getResources().getDimension(com.lanmenix.iot.bracelet.R.dimen.sw_dp_5);

        Path path = new Path();
        Path textPath = new Path();

        // Expects xDatas to hold a text list at selectedIndex, one list per data group.
        List<String> datas = dataModel.xDatas.get(selectedIndex);

        float w = 0;
        for (int i = 0; i < dataModel.xDatas.get(selectedIndex).size(); i++) {
            w = Math.max(ViewUtil.getTextWidth(this.tooltipTextPaint, dataModel.xDatas.get(selectedIndex).get(i)), w);
        }

        // The box width is the widest text line plus 8 dp padding on each side; the height is one
        // text height per line plus the same padding.
        w += offset * 2;
        float h = ViewUtil.getTextHeight(this.tooltipTextPaint) * datas.size() + offset * 2;//每行数据的个数决定大矩形的高度

        //根据当前中心点的x坐标更改提示框箭头的方向
        float xx = x > (viewWidth / 2.0f) ? x - w - offset * 2 : x + offset * 2;
        // Right of the view's middle, the box sits left of the point with its right edge 16 dp
        // away; otherwise it sits to the right. It is centred on y and moved down to the top edge
        // if it would start above the view, while the arrow still points at y.
        RectF rectF = new RectF(xx, y - h / 2, xx + w, y + h / 2);
        if (rectF.top < 0) {
            rectF = new RectF(xx, 0, xx + w, h);
        }
        this.tooltipBackgroundPaint.setColor(getResources().getColor(com.lanmenix.iot.bracelet.R.color.link_detail_bo_chart_view_data_bg));
        path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);

        // The arrow is a triangle from 8 dp beside the point to the facing box edge, reaching 5 dp
        // above and below y. It is added to the same path so the box and arrow fill in one draw.
        if (x > viewWidth / 2.0f) {//更改箭头方向
            textPath.moveTo(x - offset, y);
            textPath.lineTo(xx + w, y - length);
            textPath.lineTo(xx + w, y + length);
        } else {
            textPath.moveTo(x + offset, y);
            textPath.lineTo(xx, y - length);
            textPath.lineTo(xx, y + length);
        }

        path.addPath(textPath);

        canvas.drawPath(path, this.tooltipBackgroundPaint);

        this.tooltipTextPaint.setColor(Color.argb(100, 0, 0, 0));
        // The first line is drawn whole in translucent black. Each later line is split at ':' into
        // a translucent label and a bold black value, e.g. "Max:120" shows "Max:" then " 120".
        // Only the first two parts of the split are drawn, and line i's baseline sits i+1 text
        // heights below the box top.
        for (int i = 0; i < datas.size(); i++) {
            if (i > 0) {
                this.tooltipTextPaint.setColor(Color.argb(100, 0, 0, 0));
                String[] strings = datas.get(i).split(":");
                String text = strings[0] + ":";
                canvas.drawText(text, xx + offset, rectF.top + ViewUtil.getTextHeight(this.tooltipTextPaint) * (i + 1), this.tooltipTextPaint);
                //内容字符加粗，颜色改为黑色
                this.tooltipTextPaint.setFakeBoldText(true);
                this.tooltipTextPaint.setColor(getResources().getColor(com.lanmenix.iot.bracelet.R.color.black));
                if (strings.length > 1) {
                    canvas.drawText(" " + strings[1], xx + offset + ViewUtil.getTextWidth(this.tooltipTextPaint, text), rectF.top + ViewUtil.getTextHeight(this.tooltipTextPaint) * (i + 1), this.tooltipTextPaint);
                }
                this.tooltipTextPaint.setFakeBoldText(false);
            } else {
                canvas.drawText(datas.get(i), xx + offset, rectF.top + ViewUtil.getTextHeight(this.tooltipTextPaint) * (i + 1), this.tooltipTextPaint);
            }
        }
    }

    private void setStatePointColor(int i) {
        // Type 1 takes its colour from CardDataUtil.getStressColor for the first raw value of
        // group i, before zero values are dropped, and leaves the shadow unchanged.
        if (cardType == 1) {
            if (dataModel == null || dataModel.dataPoints == null || dataModel.dataPoints.size() == 0) {
                return;
            }
            pointPaint.setColor(CardDataUtil.getStressColor(dataModel.dataPoints.get(i).get(0).y));
        } else if (cardType == 3) {
            setPointColorShadow(getResources().getColor(com.lanmenix.iot.bracelet.R.color.color_FFFDD6CC), getResources().getColor(com.lanmenix.iot.bracelet.R.color.color_59FF1D00));
        } else if (cardType == 2) {
            setPointColorShadow(getResources().getColor(com.lanmenix.iot.bracelet.R.color.color_FFA4F6F9), getResources().getColor(com.lanmenix.iot.bracelet.R.color.color_4000B9C5));
        }
    }

    private void setPointColorShadow(int color, int shadowLayerColor) {
        pointPaint.setColor(color);
        pointPaint.setShadowLayer(5f, 0, 1, shadowLayerColor);
    }

    public void setDateModel(DataModel model) {
        // A null model, or one with no points, is logged and ignored, and the current chart stays.
        if (model == null || model.dataPoints == null || model.dataPoints.isEmpty()) {
            LogUtil.saveDebug("dateModel is null");
            return;
        }

        this.chartType = model.type;
        dataModel = model;
        // Needs at least one y label. The top label's text width, e.g. "200.0 " for 200, reserves
        // room on the left for the y labels.
        float lastY = model.yLabels.get(model.yLabels.size() - 1);

        paddingStart = ViewUtil.getTextWidth(labelPaint, lastY + " ");
        // Points are converted with the last measured size; onDraw converts them again on its next
        // pass.
        computePoints();
        invalidate();
    }

    /**
     * 通过path 绘制虚线
     */
    private void drawDashedLine(float startX1, float startY1, float stopX1, float stopY1, Canvas canvas, Paint paint) {
        // Replaces any path effect on the paint with the shared 10 px dash and leaves the paint
        // with no path effect afterwards.
        paint.setPathEffect(dashEffect);
        dashPath.reset();
        dashPath.moveTo(startX1, startY1);
        dashPath.lineTo(stopX1, stopY1);
        canvas.drawPath(dashPath, paint);
        paint.setPathEffect(null);
    }
}
