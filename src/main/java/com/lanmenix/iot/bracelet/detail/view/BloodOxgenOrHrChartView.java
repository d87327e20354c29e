/*
 * Custom view that draws a dashed grid, x and y labels, and a vertical column for each non-zero
 * data point of a DataModel. A touch highlights one group of points with a dashed marker line and
 * a rounded tooltip. Data enters through setDateModel, setData or setHrData, which take the y
 * range from the first and last y label and call computePoints. onMeasure calls computePoints
 * again because pixel positions depend on the measured size. onDraw paints the grid, the labels
 * and the columns from pointGroups. A touch sets selectedGroup, by hit box when dataType is 0 and
 * by the next group to the right otherwise, and the redraw adds a tooltip built from the matching
 * xDatas rows.
 */
package com.lanmenix.iot.bracelet.detail.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanmenix.iot.bracelet.entity.DataModel;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.iot.bracelet.util.TestUtil;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class BloodOxgenOrHrChartView extends View {

    private float textSize;
    private int textColor;

    public BloodOxgenOrHrChartView(Context context) {
        this(context, null);
    }

    public BloodOxgenOrHrChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private int splitLineColor;

    public BloodOxgenOrHrChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the shared SportBarChart styleable; missing attributes fall back to 8dp text,
        // white text and a fixed translucent split-line colour. The array is recycled in finally,
        // so it is released even if a lookup throws.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SportBarChart);

        try {
            textSize = ta.getDimension(R.styleable.SportBarChart_android_textSize, ScreenUtil.dpToPx(getContext(), 8f));
            textColor = ta.getColor(R.styleable.SportBarChart_android_textColor, Color.WHITE);
            splitLineColor = ta.getColor(R.styleable.SportBarChart_splitLineColor, 0x3fffffff);

        } finally {
            ta.recycle();
        }

        // Paints are built only after the attributes are read, because they copy textSize,
        // textColor and splitLineColor.
        initPaints();

    }

    void initPaints() {
        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setColor(splitLineColor);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        tooltipPaint = new TextPaint();
        tooltipPaint.setColor(getResources().getColor(com.lanmenix.iot.bracelet.R.color.sp_split_color));

        labelPaint = new TextPaint();
        labelPaint.setColor(getResources().getColor(com.lanmenix.iot.bracelet.R.color.sp_split_color));
        labelPaint.setTextSize(ScreenUtil.dpToPx(getContext(), 12f));
        labelPaint.setAntiAlias(true);

        labelWidth = ViewUtil.getTextWidth(textPaint, "10");

        // The left margin is the width of five digits in the axis text paint; y labels are drawn
        // right-aligned so they end at this x, and the plot starts past them.
        chartLeft = ViewUtil.getTextWidth(textPaint, "00000");
        cornerRadius = getResources().getDimension(com.lanmenix.iot.bracelet.R.dimen.sw_dp_5);
    }

    int viewWidth;
    int viewHeight;
    float unitHeight;
    float baselineY, stepY;
    Paint axisPaint;
    Paint linePaint;
    TextPaint textPaint;
    Paint tooltipPaint;
    Paint labelPaint;
    /**
     * Holds one list of pixel points per x group, rebuilt by computePoints; the list index is the
     * group index used by selectedGroup and by dataModel.xDatas.
     */
    List<List<Point>> pointGroups = new ArrayList<>();
    /**
     * A 10px dash with a 10px gap, shared by the grid and the tooltip marker line.
     */
    PathEffect dashEffect = new DashPathEffect(new float[]{10, 10}, 0);

    Path dashPath = new Path();
    float chartRight, chartLeft;
    float columnWidth;
    float cornerRadius;
    float minValue, maxValue;
    float labelWidth;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Example: a 1080x700 view gives columnWidth 36, unitHeight 7, stepY about 116.7 and
        // baselineY 600, so four grid steps above the baseline reach y of about 133.3.
        columnWidth = viewWidth / 30f;//一栏柱型图所占的宽度
        unitHeight = viewHeight / 100f;
        stepY = viewHeight / 6f;
        baselineY = viewHeight * 6 / 7f;
        chartRight = viewWidth;
        // Points are stored in pixels, so they must be recomputed whenever the size changes; a
        // model set before the first measure is first mapped with zero sizes and is corrected
        // here.
        computePoints();

    }

    void computePoints() {
        // With no data the previous pointGroups are kept, and onDraw skips drawing in that case
        // anyway.
        if (dataModel.dataPoints == null || dataModel.dataPoints.isEmpty()) {
            return;
        }
        // chartBottom is the upper edge of the plot in screen coordinates: maxValue maps onto it,
        // and minValue maps four steps lower, onto baselineY.
        float chartBottom = baselineY - stepY * 4;
        float chartRight = this.chartRight;

        pointGroups.clear();
        for (int j = 0; j < dataModel.dataPoints.size(); ++j) {
            List<Point> points = dataModel.dataPoints.get(j);

            List<Point> computedPoints = new ArrayList<>();
            for (int i = 0; i < points.size(); ++i) {
                Point point = points.get(i);
                // A y value of 0 is dropped, so a group can end up empty; the touch and draw code
                // skips empty groups or stops on them.
                if (point.y == 0) {
                    continue;
                }
                // Example with minValue 0, maxValue 100, chartBottom 133.3 and stepY 116.7: a
                // value of 75 gives 133.3 + 0.25 * 466.7 = 250.
                float y = chartBottom + (1f - (point.y - minValue) / (maxValue - minValue)) * 4 * stepY;
                float ratio = point.x / dataModel.xMax;
                // x is placed at the fraction point.x / xMax of the span from chartLeft to
                // chartRight, then rounded because Point holds ints.
                float x = chartLeft + ratio * (chartRight - chartLeft);
                computedPoints.add(new Point(Math.round(x), Math.round(y)));
            }
            pointGroups.add(computedPoints);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Only ACTION_DOWN changes the selection; dataType 0 picks the point under the finger, and
        // any other type picks a whole x group by position.
        if (action == MotionEvent.ACTION_DOWN) {
            if (dataType == 0) {
                selectNearestPoint(event);
            } else {
                selectNextPoint(event);
            }
        }
        return super.onTouchEvent(event);
    }

    //选中触摸点所落在的点
    void selectNearestPoint(MotionEvent event) {
        float touchY = event.getY();
        float touchX = event.getX();
        LogUtil.saveVerbose("\u89e6\u6478\u70b9=" + touchX + "," + touchY);
        // Each point gets a box reaching columnWidth to either side and unitHeight above and
        // below; for points at or past an edge, the box is pinned to that edge. Example: with
        // columnWidth 36 and unitHeight 7, a point at (500, 250) is hit by touches in 464..536 by
        // 243..257.
        RectF hitBox = new RectF();
        selectedGroup = -1;
        for (int i = 0; i < pointGroups.size(); ++i) {
            List<Point> points = pointGroups.get(i);
            if (points == null || points.isEmpty()) {
                continue;
            }
            for (int j = 0; j < points.size(); ++j) {
                Point point = points.get(j);
                if (point.x <= chartLeft) {
                    hitBox.set(chartLeft - columnWidth, point.y - unitHeight, chartLeft + columnWidth, point.y + unitHeight);
                } else if (point.x >= chartRight) {
                    hitBox.set(chartRight - columnWidth, point.y - unitHeight, chartRight, point.y + unitHeight);
                } else {
                    hitBox.set(point.x - columnWidth, point.y - unitHeight, point.x + columnWidth, point.y + unitHeight);
                }
                LogUtil.saveVerbose("i=" + i + " j=" + j + " ," + hitBox.toString());
                if (hitBox.contains(touchX, touchY)) {
                    selectedGroup = i;
                    selectedIndex = j;
                    LogUtil.saveVerbose(point.x + "," + point.y);
                    // break leaves only the inner loop, so later groups are still checked and the
                    // last group with a hit wins.
                    break;
                }
            }
        }

        if (selectedGroup != -1) {
            invalidate();
        }

    }

    //触摸点之后的第一个点
    void selectNextPoint(MotionEvent event) {
        float touchY = event.getY();
        float touchX = event.getX();
        selectedGroup = -1;
        for (int i = 0; i < pointGroups.size(); ++i) {
            List<Point> points = pointGroups.get(i);
            if (points == null || points.isEmpty()) {
                continue;
            }
            // Groups are compared only by the x of their first point.
            Point point = pointGroups.get(i).get(0);
            if (touchX >= point.x) {
                if (i == pointGroups.size() - 1) {
                    selectedGroup = i;
                    break;
                } else {
                    int k = i + 1;
                    List<Point> points1 = pointGroups.get(k);
                    // Skips empty groups to reach the next group that has points; if every
                    // remaining group is empty, k stops at the last index and points1 is still
                    // empty.
                    while (points1.isEmpty() && k < pointGroups.size() - 1) {
                        k++;
                        points1 = pointGroups.get(k);
                    }

                    if (points1.isEmpty()) {//使得选择最后的x轴显示点
                        selectedGroup = i;
                        LogUtil.saveVerbose("selectedIndex:" + selectedGroup);
                        break;
                    }

                    // The touch is at or past the next group too, so the search moves on. Example
                    // with group x values 100, 200 and 300: a touch at 150 selects group 1, a
                    // touch at 350 selects group 2 and a touch at 50 selects group 0.
                    if (touchX >= points1.get(0).x) {
                        LogUtil.saveVerbose("continue:" + i);
                        continue;//进行下一次循环
                    }
                    LogUtil.saveVerbose("selectedIndex:" + selectedGroup);
                    if (0 > (point.x + points1.get(0).x) / 2) {
                        k++;
                        selectedGroup = k;
                        break;
                    }

                    selectedGroup = k;

                    break;
                }
            } else {
                // The touch lies left of this group's first point, so this is the first group to
                // the right of it.
                selectedGroup = i;
                break;
            }
        }
        if (selectedGroup != -1) {
            invalidate();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn, not even the grid, until the model has data points.
        if (dataModel == null || dataModel.dataPoints == null || dataModel.dataPoints.isEmpty()) {
            return;
        }
        drawGrid(canvas);
        drawLabels(canvas);

        drawPoints(canvas);
    }


    private int selectedGroup = -1;
    private int selectedIndex = -1;

    void drawPoints(Canvas canvas) {
        float columnHeight = unitHeight;
        // dataType 2 uses columns half as wide and twice as tall as the other types.
        if (dataType == 2) {
            linePaint.setStrokeWidth(columnWidth / 2);
            columnHeight *= 2;
        } else {
            linePaint.setStrokeWidth(columnWidth);
        }

        linePaint.setColor(0xFFA3FAFF);
        linePaint.setShadowLayer(5, 0, 1, 0x4D02A5DF);
        for (int i = 0; i < pointGroups.size(); ++i) {

            List<Point> points = pointGroups.get(i);
            for (int j = 0; j < points.size(); ++j) {
                /////////////////////////////////////////////////
                //绘制柱型图时i表示在x组中的位置，j表示所在组的位置，如果点位于图表左边界之前，
                // 应将该线显示在最前的地方。同理位于右边界之后的显示在X轴的最后。
                ////////////////////////////////////////////////
                Point point = points.get(j);
                float column = point.y;
                // A point at or beyond an edge is drawn half a column inside that edge, so the
                // full stroke width stays within the chart.
                if (point.x <= chartLeft) {
                    canvas.drawLine(chartLeft + columnWidth / 2, column - columnHeight / 2, chartLeft + columnWidth / 2, column + columnHeight / 2, linePaint);
                } else if (point.x >= chartRight) {
                    canvas.drawLine(chartRight - columnWidth / 2, column - columnHeight / 2, chartRight - columnWidth / 2, column + columnHeight / 2, linePaint);
                } else {
                    canvas.drawLine(point.x, column - columnHeight / 2, point.x, column + columnHeight / 2, linePaint);
                }
            }


        }

        if (selectedGroup != -1 && pointGroups.size() > 0) {
            if (pointGroups.get(selectedGroup).isEmpty()) {
                return;
            }
            // Every column of the selected group is redrawn at the x of its first point. That x,
            // pulled inside the edges like the columns, becomes anchorX for the marker and the
            // tooltip.
            float selectedX = pointGroups.get(selectedGroup).get(0).x;
            int selectedY = pointGroups.get(selectedGroup).get(0).y;
            float anchorX = selectedX;
            for (Point point : pointGroups.get(selectedGroup)) {
                if (selectedX <= chartLeft) {
                    anchorX = chartLeft + columnWidth / 2;
                    canvas.drawLine(chartLeft + columnWidth / 2, point.y - columnHeight / 2, chartLeft + columnWidth / 2, point.y + columnHeight / 2, linePaint);
                } else if (selectedX >= chartRight) {
                    anchorX = chartRight - columnWidth / 2;
                    canvas.drawLine(chartRight - columnWidth / 2, point.y - columnHeight / 2, chartRight - columnWidth / 2, point.y + columnHeight / 2, linePaint);
                } else {
                    anchorX = selectedX;
                    canvas.drawLine(selectedX, point.y - columnHeight / 2, selectedX, point.y + columnHeight / 2, linePaint);
                }
            }

            ///////////////////////////////////////////////////////////////////////////
            // 绘制触摸线，所显示的数据
            ///////////////////////////////////////////////////////////////////////////

            drawTooltip(pointGroups.get(selectedGroup), canvas, pointGroups.get(selectedGroup).get(pointGroups.get(selectedGroup).size() - 1).y, anchorX);
        }
    }

    /**
     * Value 0 selects by hit box, and value 2 draws thin, tall columns and sparse x labels; any
     * other value uses the default drawing and next-group selection. Each setter overwrites it.
     */
    int dataType = 3;

    /**
     * Draws the dashed marker at anchorX, from baselineY up four steps. It then draws a rounded
     * box with a pointer, holding dataModel.xDatas for selectedGroup, centred vertically on y and
     * clamped so it never starts above the top. Example: in a 1080-wide view an anchorX of 800 is
     * past the middle at 540, so the box sits to the left, ending 2 * interval before the anchor,
     * and the pointer runs from anchorX - interval to the box's right side.
     */
    private void drawTooltip(List<Point> points, Canvas canvas, float y, float anchorX) {
        // 画触摸点虚线
        linePaint.setStrokeWidth(getResources().getDimension(com.lanmenix.iot.bracelet.R.dimen.sw_dp_1));
        // drawDashLine clears the path effect afterwards, so the shared linePaint is solid again
        // when columns are drawn next frame.
        drawDashLine(anchorX, baselineY, anchorX, baselineY - stepY * 4, canvas, linePaint);
        // 数据框和箭头间隔
        float interval = getResources().getDimension(com.lanmenix.iot.bracelet.R.dimen.sw_dp_8);
        float indicatorWidth = getResources().getDimension(com.lanmenix.iot.bracelet.R.dimen.sw_dp_5);
        List<String> strings = dataModel.xDatas.get(selectedGroup);
        float textMaxWidth = 0;
        for (int i = 0; i < dataModel.xDatas.get(selectedGroup).size(); i++) {
            textMaxWidth = Math.max(ViewUtil.getTextWidth(labelPaint, dataModel.xDatas.get(selectedGroup).get(i)), textMaxWidth);
        }
        // The box is as wide as the widest row plus interval padding on both sides, and as tall as
        // one text height per row plus the same padding.
        float roundedRectWidth = textMaxWidth + interval * 2;


        float roundedRectHeight = ViewUtil.getTextHeight(labelPaint) * strings.size() + interval * 2;
        // 设置数据框位置
        float left = anchorX > viewWidth / 2f ? (anchorX - roundedRectWidth - interval * 2) : (anchorX + interval * 2);

        float right = left + roundedRectWidth;
        float bottom = y + roundedRectHeight / 2;
        float top = bottom - roundedRectHeight;
        // Only the top is clamped; a box near the bottom is not moved.
        if (top < 0) {
            top = 0;
            bottom = top + roundedRectHeight;
        }
        RectF box = new RectF(left, top, right, bottom);
        // 设置数据框背景
        tooltipPaint.setColor(getResources().getColor(com.lanmenix.iot.bracelet.R.color.link_detail_bo_chart_view_data_bg));

        // 画数据框
        Path path = new Path();
        path.addRoundRect(box, cornerRadius, cornerRadius, Path.Direction.CW);
        // 画箭头
        Path arrow = new Path();
        if (anchorX > viewWidth / 2f) {
            arrow.moveTo(anchorX - interval, y);
            arrow.lineTo(right, y - indicatorWidth);
            arrow.lineTo(right, y + indicatorWidth);
        } else {
            arrow.moveTo(anchorX + interval, y);
            arrow.lineTo(left, y - indicatorWidth);
            arrow.lineTo(left, y + indicatorWidth);
        }
        path.addPath(arrow);
        canvas.drawPath(path, tooltipPaint);
        // 显示数据
        labelPaint.setColor(Color.argb(100, 0, 0, 0));
        // Row 0 is drawn whole. Every later row is split at ':' into a grey label and a bold black
        // value, and the value starts after the label's measured width. Each row's baseline is one
        // text height below the one before.
        for (int i = 0; i < strings.size(); i++) {//绘制数据框中的每行数据
            if (i > 0) {
                labelPaint.setColor(Color.argb(100, 0, 0, 0));
                String[] split = strings.get(i).split(":");
                String s = split[0] + ":";
                if (strings.get(i).split(":").length > 1) {

                    //平台>=6.0
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        canvas.drawText(s, left + interval, box.top + ViewUtil.getTextHeight(labelPaint) * (i + 1), labelPaint);
                        labelPaint.setFakeBoldText(true);
                        labelPaint.setColor(getResources().getColor(com.lanmenix.iot.bracelet.R.color.black));
                        String text = " " + split[1];
                        canvas.drawTextRun(text, 0, text.length(), 0, text.length(), left + interval + ViewUtil.getTextWidth(labelPaint, s), box.top + ViewUtil.getTextHeight(labelPaint) * (i + 1), StringUtil.isRtl(), labelPaint);
                        labelPaint.setFakeBoldText(false);
                    } else {
                        if (StringUtil.isRtl() && strings.get(i).split(":")[1].contains("%")) {
                            //低版本平台为阿拉伯绘制方式，数据绘制需要将百分号放在数字的左边。文字和数据都需要分别绘制
                            labelPaint.setFakeBoldText(true);
                            labelPaint.setColor(getResources().getColor(com.lanmenix.iot.bracelet.R.color.black));
                            String text = " %" + split[1].replace("%","");
                            canvas.drawText(text, left + interval + ViewUtil.getTextWidth(labelPaint, s), box.top + ViewUtil.getTextHeight(labelPaint) * (i + 1), labelPaint);
                            labelPaint.setFakeBoldText(false);
                            labelPaint.setColor(Color.argb(100, 0, 0, 0));
                            canvas.drawText(s, left + interval+ViewUtil.getTextWidth(labelPaint, text), box.top + ViewUtil.getTextHeight(labelPaint) * (i + 1), labelPaint);
                        } else {
                            canvas.drawText(s, left + interval, box.top + ViewUtil.getTextHeight(labelPaint) * (i + 1), labelPaint);
                            labelPaint.setFakeBoldText(true);
                            labelPaint.setColor(getResources().getColor(com.lanmenix.iot.bracelet.R.color.black));
                            canvas.drawText(" " + split[1], left + interval + ViewUtil.getTextWidth(labelPaint, s), box.top + ViewUtil.getTextHeight(labelPaint) * (i + 1), labelPaint);
                            labelPaint.setFakeBoldText(false);
                        }
                    }
                } else {
                    // When nothing follows the first ':', only the label part is drawn, with a
                    // colon appended.
                    canvas.drawText(s, left + interval, box.top + ViewUtil.getTextHeight(labelPaint) * (i + 1), labelPaint);
                }
            } else {
                canvas.drawText(strings.get(i), left + interval, box.top + ViewUtil.getTextHeight(labelPaint) * (i + 1), labelPaint);
            }
        }
    }

    void drawLabels(Canvas canvas) {
        float dWidth = viewWidth - chartLeft;
        // Labels are spread evenly from chartLeft to the right edge. Example: viewWidth 1080,
        // chartLeft 80 and five labels give a step of 250, placing the labels at 80, 330, 580, 830
        // and 1080; the last one is right-aligned so it ends at the edge.
        float step = dWidth / (dataModel.xLables.size() - 1);
        float textWidth = ViewUtil.getTextWidth(textPaint, dataModel.xLables.get(0));

        float baseline = baselineY + (1f / 4f) * stepY;
        textPaint.setColor(textColor);
        for (int i = 0; i < dataModel.xLables.size(); i++) {
            String xLabel = dataModel.xLables.get(i);
            if (i == (dataModel.xLables.size() - 1)) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
            } else {
                textPaint.setTextAlign(Paint.Align.CENTER);
            }
            if (dataType != 0) {
                if (selectedGroup != i) {
                    textPaint.setColor(textColor);
                }
            }
            if (dataType == 2) {
                // 只绘制偶数位置和最后一个刻度，最后一个刻度前的那个不绘制
                if (((i % 2 == 0) && (i + 1) != (dataModel.xLables.size() - 1)) || i == (dataModel.xLables.size() - 1)) {
                    canvas.drawText(xLabel, chartLeft + i * step, baseline, textPaint);
                }
            } else {
                canvas.drawText(xLabel, chartLeft + i * step, baseline, textPaint);
            }
        }

        float yLabelHeight = ViewUtil.getTextHeight(textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        float textX = chartLeft;
        textPaint.setColor(getResources().getColor(com.lanmenix.iot.bracelet.R.color.white));
        // Index 0 is the baseline value and gets no label; label i is drawn at grid line i,
        // shifted down by one text height. These labels match the column heights only if yLabels
        // holds exactly five evenly spaced entries, because computePoints maps the first-to-last
        // range across four steps.
        for (int i = 1; i < dataModel.yLabels.size(); ++i) {
            if (dataModel.yLabel == null) {
                canvas.drawText(String.valueOf(dataModel.yLabels.get(i)), textX, baselineY - stepY * i + yLabelHeight, textPaint);
            } else {
                canvas.drawText(StringUtil.formatWithUnit(dataModel.yLabels.get(i), dataModel.yLabel), textX, baselineY - stepY * i + yLabelHeight, textPaint);
            }
        }
    }

    public DataModel getDateModel() {
        return dataModel;
    }

    public void setDateModel(DataModel dateModel) {
        // A null model is logged and ignored, and the current chart stays as it is.
        if (dateModel == null) {
            LogUtil.saveDebug("dateModel is null");
            return;
        }
        this.dataModel = dateModel;
        dataType = dateModel.type;
        // The selection is cleared because indices from the old model may not exist in the new
        // one.
        selectedGroup = -1;
        // The range comes from the first and last y label, so yLabels must be non-empty; higher
        // values plot higher only when the last label exceeds the first.
        minValue = dataModel.yLabels.get(0);
        maxValue = dataModel.yLabels.get(dataModel.yLabels.size() - 1);
        computePoints();
        invalidate();
    }

    DataModel dataModel = new DataModel();

    public void setData(int type) {
        dataType = type;
        // Performs the same reset as setDateModel, but the model comes from
        // TestUtil.buildBloodOxygenChart for the given type instead of from the caller.
        dataModel = TestUtil.buildBloodOxygenChart(type);
        selectedGroup = -1;
        minValue = dataModel.yLabels.get(0);
        maxValue = dataModel.yLabels.get(dataModel.yLabels.size() - 1);
        computePoints();
        invalidate();
    }

    public void setHrData(int type) {
        dataType = type;
        // Heart-rate counterpart of setData, built by TestUtil.buildHeartRateChart.
        dataModel = TestUtil.buildHeartRateChart(type);
        selectedGroup = -1;
        minValue = dataModel.yLabels.get(0);
        maxValue = dataModel.yLabels.get(dataModel.yLabels.size() - 1);
        computePoints();
        invalidate();
    }


    void drawDashLine(float x1, float y1, float x2, float y2, Canvas canvas, Paint linePaint) {
        // The effect applies only to this path and is removed afterwards, so callers can share one
        // paint between dashed and solid drawing.
        linePaint.setPathEffect(dashEffect);
        dashPath.reset();
        dashPath.moveTo(x1, y1);
        dashPath.lineTo(x2, y2);
        canvas.drawPath(dashPath, linePaint);
        linePaint.setPathEffect(null);
    }

    void drawGrid(Canvas canvas) {
        // Five dashed lines, from the baseline up four steps, mark the band that computePoints
        // maps values into.
        drawDashLine(chartLeft, baselineY, chartRight, baselineY, canvas, axisPaint);
        float y = baselineY - stepY;
        drawDashLine(chartLeft, y, chartRight, y, canvas, axisPaint);
        y -= stepY;
        drawDashLine(chartLeft, y, chartRight, y, canvas, axisPaint);
        y -= stepY;
        drawDashLine(chartLeft, y, chartRight, y, canvas, axisPaint);
        y -= stepY;
        drawDashLine(chartLeft, y, chartRight, y, canvas, axisPaint);

    }
}
