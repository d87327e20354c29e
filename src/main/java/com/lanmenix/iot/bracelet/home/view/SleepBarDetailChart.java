/*
 * Draws sleep data as a chart in one of two modes chosen by chartType. Mode 0, loaded by setData,
 * lays sleep segments side by side along the width, each as wide as its minutes and as tall as its
 * stage. Other modes, loaded by setDomainData, draw one stacked bar per entry with its four stage
 * shares. Both loaders refresh the layout and start an animator whose progress scales every bar
 * height and triggers redraws. A clickable ACTION_DOWN sets selectedIndex, and the next draw
 * highlights that bar and adds a tooltip or detail panel above it.
 */
package com.lanmenix.iot.bracelet.home.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.iot.bracelet.util.ScreenUtils;
import com.lanmenix.iot.common.domain.HealthSleepDomain;
import com.lanmenix.iot.common.model.HealthSleepItemBean;
import com.lanmenix.iot.common.utils.TextMeasureUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class SleepBarDetailChart extends BaseChartView {
    private int viewWidth, viewHeight;

    /**
     * axisCount fixes the length of axisPositions; drawItems also divides viewHeight by it to get
     * the segment height steps.
     */
    private int axisCount = 6;
    //坐标刻度位置
    private float[] axisPositions = new float[axisCount];

    private Paint barPaint;
    private Paint rectPaint;
    private Paint textPaint; //画文字
    private Paint labelPaint;


    /**
     * Field initializers run after the super constructor, so getResources() is usable here. Index
     * 0 colours eye-movement minutes, 1 awake, 2 light and 3 deep, both in the domain bars and in
     * the item status switch.
     */
    private int[] stageColors = {getResources().getColor(R.color.lx_sleep_eyes_move),
            getResources().getColor(R.color.lx_sleep_awake_color),
            getResources().getColor(R.color.lx_sleep_shallow_color),
            getResources().getColor(R.color.lx_sleep_deep_color)};

    /**
     * In mode 0 this holds exactly the start and end times shown at the two axis ends. In other
     * modes it holds one label per domain and must match domains in size.
     */
    private ArrayList<String> labels = new ArrayList<>();
    private List<HealthSleepDomain> domains = new ArrayList<HealthSleepDomain>();
    private List<HealthSleepItemBean> items = new ArrayList<HealthSleepItemBean>();
    /**
     * maxMinutes is recomputed by both loaders as the largest single entry, but no drawing code
     * here reads it.
     */
    int maxMinutes = 720;
    /**
     * Sum of every item's offsetMinute; drawItems divides by it to get pixels per minute.
     */
    int totalMinutes = 0;
    RectF barRect = new RectF();
    /**
     * Holds two different measures. In domain modes it is the pixel width of one bar, set in
     * updateLayout. In mode 0 drawItems overwrites it with pixels per minute.
     */
    private float barWidth;

    private int dataCount;
    private int chartType;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    PathEffect dashEffect = new DashPathEffect(new float[]{10, 10}, 0);
    private String noDataText;

    private boolean clickable = false;

    private float textSize;
    private int textColor;
    private int barColor;
    private int splitLineColor;
    private boolean showYValue;
    private boolean showNoDataTip;

    ScreenUtils dimens;

    private String startDate, endDate;

    private boolean homeCard;

    public void setHomeCard(boolean showCard) {
        homeCard = showCard;
    }

    public void setHasClick(boolean clickable) {
        this.clickable = clickable;
    }


    /**
     * getContext() is cast to Activity for ScreenUtils, so the view must be created with an
     * Activity context or construction throws ClassCastException.
     */
    public SleepBarDetailChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SportBarChart);
        textSize = a.getDimension(R.styleable.SportBarChart_android_textSize, ScreenUtil.dpToPx(getContext(), 8));
        textColor = a.getColor(R.styleable.SportBarChart_android_textColor, 0xff999999);
        barColor = a.getColor(R.styleable.SportBarChart_barColor, 0xffef5440);
        splitLineColor = a.getColor(R.styleable.SportBarChart_splitLineColor, 0x20000000);
        showYValue = a.getBoolean(R.styleable.SportBarChart_hasYvalue, true);
        showNoDataTip = a.getBoolean(R.styleable.SportBarChart_noDataTip, false);
        noDataText = a.getString(R.styleable.SportBarChart_noDataValue);
        a.recycle();
        dimens = ScreenUtils.getInstance((Activity) getContext());
        highlightColor = getResources().getColor(R.color.link_detail_step_sel_color);
        initPaints();
    }

    private void initPaints() {
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(barColor);
        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(getResources().getColor(R.color.black));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(ScreenUtil.dpToPx(getContext(), 12));
        // Forces software rendering for this view's drawing.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        updateLayout();
    }

    /**
     * Reserves three font heights under the chart for the x labels, then spaces axisPositions
     * evenly over the rest. Example: viewHeight 300 and font height 12 give maxHeight 264. Integer
     * division gives a step of 52, so the slots are 0, 52, 104, 156 and 208.
     */
    private void updateLayout() {
        int bottomSpace = (int) (TextMeasureUtil.getFontHeight(textPaint) * 3);
        int maxHeight = viewHeight - bottomSpace;

        for (int i = 0; i < axisCount; ++i) {
            axisPositions[i] = maxHeight / (axisCount - 1) * i;
        }
        // Integer division can leave the last slot short, so it is pinned to maxHeight. Every
        // drawing method uses this value as the baseline.
        axisPositions[axisCount - 1] = maxHeight;
        barPaint.setTextSize(textSize);
        if (dataCount != 0 && chartType != 0) {
            // Bars and gaps share one width and the last bar ends at the right edge. Example: 700
            // px and 7 bars give 700 / 13 ≈ 53.85 px, and bar 6 spans 646.2 to 700.
            barWidth = viewWidth * 1.0f / (2 * dataCount - 1);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawChart(canvas);
        drawNoData(canvas);
    }

    /**
     * Runs after drawChart, so the tip is painted on top of whatever was drawn. The emptiness test
     * uses items in mode 0 and domains otherwise.
     */
    private void drawNoData(Canvas canvas) {
        if (items == null) {
            return;
        }
        if (showNoDataTip && (chartType == 0 ? items.size() == 0 : domains.isEmpty())) {
            Paint rectPaint = new Paint();
            rectPaint.setColor(getResources().getColor(R.color.color_white));
            rectPaint.setAntiAlias(true);
            rectPaint.setTextSize(ScreenUtil.dpToPx(getContext(), 14));
            rectPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, viewWidth / 2, viewHeight / 2, rectPaint);
            textPaint.setColor(getResources().getColor(R.color.color_224f5c83));
            // textPaint keeps this colour afterwards. drawLabels and drawDomainBars set their own
            // text colour before drawing.
            canvas.drawRect(0, axisPositions[axisCount - 1] - TextMeasureUtil.getFontHeight(textPaint), viewWidth, axisPositions[axisCount - 1], textPaint);
        }
    }

    private void drawChart(Canvas canvas) {
        if (chartType == 0) {
            if (items == null) {
                return;
            }
        } else {
            if (domains == null || domains.isEmpty()) {
                return;
            }
        }
        // An empty label list suppresses all drawing, even when there is data.
        if (labels.isEmpty()) {
            return;
        }
        rectPaint.setTextAlign(Paint.Align.CENTER);
        if (chartType == 0) {
            drawItems(canvas);
        } else {
            drawDomainBars(canvas);
        }
    }

    float touchX = -1;
    /**
     * selectedIndex -1 means nothing selected. In mode 0 it indexes items; otherwise it indexes
     * domains and labels.
     */
    int selectedIndex = -1;
    float touchLeft;
    float touchRight;

    /**
     * Set only by setDomainData and read by formatSelectedDate for the year or month of the
     * selected entry.
     */
    Calendar calendar;

    /**
     * 柱状图
     *
     * @param canvas 柱状图部分
     */
    void drawDomainBars(Canvas canvas) {
        //柱子的宽度
        rectPaint.setStrokeWidth(barWidth);

        cornerRadius = dimens.toPx(1.5f);

        // A size mismatch draws no bars at all; labels.get(i) below relies on the two lists having
        // the same length.
        if (domains == null || labels.size() != domains.size()) return;
        boolean drawSelection = false;
        float selTop = 0;
        for (int i = 0; i < domains.size(); i++) {
            HealthSleepDomain domain = domains.get(i);

            // Bar i starts at 2 * i * barWidth, so each bar is followed by a gap of its own width.
            float left = i * barWidth * 2;
            float right = left + barWidth;
            int sum = domain.getDeepSleepMinutes() + domain.getLightSleepMinutes() + domain.getAwakeSleepMinutes() + domain.getEyeSleepMinutes();
            float bottom = axisPositions[axisCount - 1];
            // Each stage height is its share of the day's total times two thirds of the baseline
            // height. Every bar with data therefore reaches the same full height; only the split
            // between stages differs.
            float maxHeight = bottom * 2 / 3;

            float deepHeight = (float) domain.getDeepSleepMinutes() / (float) sum * maxHeight;
            float lightHeight = (float) domain.getLightSleepMinutes() / (float) sum * maxHeight;
            float eyeHeight = (float) domain.getEyeSleepMinutes() / (float) sum * maxHeight;
            float awakeHeight = (float) domain.getAwakeSleepMinutes() / (float) sum * maxHeight;
            float totalHeight = deepHeight + lightHeight + awakeHeight;

            // Worked example with baseline 264 (so 176 px of bar): deep 120, light 240, awake 0
            // and eye 120 minutes give 44, 88, 0 and 44 px. At progress 1 the top is 264 - 176 =
            // 88.
            float top = bottom - (totalHeight + eyeHeight) * animProgress;
            float barTop = top;

            // Each stage is drawn from its own top down to the baseline, and the next colour
            // overpaints the lower part. The visible order, top to bottom, is eye movement, awake,
            // light, deep. In the example that gives eye 88–132, light 132–220 and deep 220–264.
            rectPaint.setColor(stageColors[0]);
            barRect.set(left, top, right, bottom);
            canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, rectPaint);

            top += eyeHeight * animProgress;
            rectPaint.setColor(stageColors[1]);
            barRect.set(left, top, right, bottom);
            canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, rectPaint);

            top += awakeHeight * animProgress;
            rectPaint.setColor(stageColors[2]);
            barRect.set(left, top, right, bottom);
            canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, rectPaint);

            top += lightHeight * animProgress;
            rectPaint.setColor(stageColors[3]);
            barRect.set(left, top, right, bottom);
            canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, rectPaint);

            textPaint.setTextAlign(Paint.Align.CENTER);
            if (selectedIndex == i) {
                textPaint.setColor(getResources().getColor(R.color.watch_color_theme));
            } else {
                textPaint.setColor(textColor);
            }

            // In mode 2 the labels must parse as integers, otherwise parseInt throws. Only odd
            // values are printed, leaving every other slot blank.
            if (chartType == 2) {
                if (Integer.parseInt(labels.get(i)) % 2 != 0) {
                    canvas.drawText(labels.get(i), left + barWidth / 2, axisPositions[axisCount - 1] + TextMeasureUtil.getFontHeight(textPaint) * 1.5f, textPaint);
                }
            } else {
                canvas.drawText(labels.get(i), left + barWidth / 2, axisPositions[axisCount - 1] + TextMeasureUtil.getFontHeight(textPaint) * 1.5f, textPaint);
            }
            // totalHeight leaves out eye-movement minutes, so a bar made only of those minutes
            // cannot show a highlight or panel.
            if (selectedIndex == i && totalHeight > 0) {
                drawSelection = true;
                selTop = barTop;
                labelPaint.setColor(highlightColor);
                barRect.set(left, barTop, right, bottom);
                canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, labelPaint);
            }
        }
        if (drawSelection) {
            // Drawn after the loop so the panel sits above every bar. barWidth * 2 * selectedIndex
            // is the selected bar's left edge.
            drawDetailPanel(canvas, selTop, barWidth * 2 * selectedIndex);
        }
    }

    /**
     * Mode 3 treats the index as a month of calendar's year. Mode 2 treats it as a day of
     * calendar's month. Other domain modes reformat the label, which must look like month/day.
     * Example: label "3/7" becomes "03/07".
     */
    private String formatSelectedDate() {
        StringBuffer sb = new StringBuffer();
        if (chartType == 0) {
            String month = String.format("%02d", calendar.get(Calendar.MONTH) + 1);
            String day = String.format("%02d", selectedIndex + 1);
            sb.append(month + "/" + day);
        } else if (chartType == 3) {
            String month = String.format("%02d", selectedIndex + 1);
            sb.append(calendar.get(Calendar.YEAR) + "/" + month);
        } else if (chartType == 2) {
            String month = String.format("%02d", calendar.get(Calendar.MONTH) + 1);
            String day = String.format("%02d", selectedIndex + 1);
            sb.append(month + "/" + day);
        } else {
            String date = labels.get(selectedIndex);
            String[] arr = date.split("\\/");
            int m = Integer.parseInt(arr[0]);
            int d = Integer.parseInt(arr[1]);
            String month = String.format("%02d", m);
            String day = String.format("%02d", d);
            sb.append(month + "/" + day);
        }
        return sb.toString();
    }

    /**
     * Builds lines of the form hours + hour string + minutes + min string + (ratio%). Example: 135
     * deep minutes with ratio 30 becomes 2, hour string, 15, min string, (30%).
     */
    private void drawDetailPanel(Canvas c, float top, float canvasOffset) {
        HealthSleepDomain domain = domains.get(selectedIndex);
        String date = formatSelectedDate();

        String deep = getResources().getString(R.string.sleep_deep_lable);
        String deepTime = domain.getDeepSleepMinutes() / 60
                + getResources().getString(R.string.hour)
                + domain.getDeepSleepMinutes() % 60
                + getResources().getString(R.string.min) + "("
                + domain.getDeeplyRatio()
                + "%)";

        String light = getResources().getString(R.string.band_sleep_light_lable);
        String lightTime = domain.getLightSleepMinutes() / 60
                + getResources().getString(R.string.hour)
                + domain.getLightSleepMinutes() % 60
                + getResources().getString(R.string.min)
                + "(" + domain.getLightlyRatio()
                + "%)";
        String rem = getResources().getString(R.string.sleep_eyes_move_lable);

        String remTime = domain.getEyeSleepMinutes() / 60
                + getResources().getString(R.string.hour)
                + domain.getEyeSleepMinutes() % 60
                + getResources().getString(R.string.min)
                + "(" + domain.getEyeMovementRatio()
                + "%)";

        String wide = getResources().getString(R.string.sleep_awake_lable);
        String wideTime = domain.getAwakeSleepMinutes() / 60
                + getResources().getString(R.string.hour)
                + domain.getAwakeSleepMinutes() % 60
                + getResources().getString(R.string.min)
                + "(" + domain.getAwakeRatio()
                + "%)";

        float padding = dimens.toPx(20f);
        // The panel width is the widest of the date line and three measured stage lines, plus
        // padding. The awake text is built but is not measured or drawn.
        float width1 = padding + TextMeasureUtil.getTextWidth(labelPaint, date);
        float width2 = padding + TextMeasureUtil.getTextWidth(labelPaint, deep + deepTime);
        float width3 = padding + TextMeasureUtil.getTextWidth(labelPaint, light + lightTime);
        float width4 = padding + TextMeasureUtil.getTextWidth(labelPaint, rem + remTime);

        List<Float> list = Arrays.asList(width1, width2, width3, width4);

        float maxWidth = Collections.max(list);

        int textHeight = (int) TextMeasureUtil.getTextHeight(labelPaint, date);
        int oriPadding = dimens.toPx(7);
        // Four text rows with oriPadding around them give five paddings in all.
        int tipHeight = 5 * oriPadding + textHeight * 4;

        // The panel is centred over the bar and ends oriPadding above its top.
        int x = (int) (canvasOffset + barWidth / 2 - maxWidth / 2);
        int right = (int) (x + maxWidth);
        int bottom = (int) (top - oriPadding);
        int ty = bottom - tipHeight;
        // The left and right clamps keep the full width on screen. The top clamp pins the panel to
        // y 0, which can make it overlap the bar.
        if (x < 0) {
            x = 0;
            right = (int) maxWidth;
        } else if (right - viewWidth > 0) {
            x = (int) (viewWidth - maxWidth);
            right = viewWidth;
        }
        if (ty < 0) {
            ty = 0;
            bottom = tipHeight;
        }

        RectF tipRect = new RectF(x, ty, right, bottom);
        labelPaint.setColor(Color.parseColor("#EDF0F8"));
        c.drawRoundRect(tipRect, dimens.toPx(5), dimens.toPx(5), labelPaint);

        labelPaint.setTextAlign(Paint.Align.LEFT);
        labelPaint.setColor(getResources().getColor(com.lanmenix.iot.common.R.color.color_99000000));
        // The first baseline is two paddings below the panel top. Each later row moves down by one
        // text height plus one padding.
        ty = ty + oriPadding * 2;
        x += padding / 2f;
        c.drawText(date, x, ty, labelPaint);
        ty = ty + textHeight + oriPadding;
        labelPaint.setColor(getResources().getColor(com.lanmenix.iot.common.R.color.color_99000000));
        c.drawText(deep + ":", x, ty, labelPaint);
        labelPaint.setColor(getResources().getColor(R.color.black));
        // Each value is drawn in black right after the grey label and colon, offset by their
        // measured width.
        c.drawText(deepTime, x + TextMeasureUtil.getTextWidth(labelPaint, deep + ":"), ty, labelPaint);

        ty = ty + textHeight + oriPadding;
        labelPaint.setColor(getResources().getColor(com.lanmenix.iot.common.R.color.color_99000000));
        c.drawText(light + ":", x, ty, labelPaint);
        labelPaint.setColor(getResources().getColor(R.color.black));
        c.drawText(lightTime, x + TextMeasureUtil.getTextWidth(labelPaint, light + ":"), ty, labelPaint);

        labelPaint.setColor(getResources().getColor(com.lanmenix.iot.common.R.color.color_99000000));
        c.drawText(rem + ":", x, ty + textHeight + oriPadding, labelPaint);
        labelPaint.setColor(getResources().getColor(R.color.black));
        c.drawText(remTime, x + TextMeasureUtil.getTextWidth(labelPaint, rem + ":"), ty + textHeight + oriPadding, labelPaint);
    }

    /**
     * 绘制x轴两端的时间
     *
     * @param canvas
     */
    void drawLabels(Canvas canvas) {
        // On a home card with no items, a tinted strip one font height tall marks the baseline.
        if (items.size() == 0 && homeCard) {
            textPaint.setColor(getResources().getColor(R.color.color_224f5c83));
            canvas.drawRect(0, axisPositions[axisCount - 1] - TextMeasureUtil.getFontHeight(textPaint), viewWidth, axisPositions[axisCount - 1], textPaint);

        }
        textPaint.setColor(textColor);
        // Assumes at least two labels, which setData always supplies.
        if (labels.get(0) != null) { //X轴两侧文字
            canvas.drawText(labels.get(0), 0, axisPositions[axisCount - 1] + TextMeasureUtil.getFontHeight(textPaint) * 1.5f, textPaint);
        }
        if (labels.get(1) != null) {
            // Measured with barPaint, whose text size updateLayout set to textSize like textPaint,
            // so the end label lines up with the right edge.
            canvas.drawText(labels.get(1), viewWidth - TextMeasureUtil.getTextWidth(barPaint, labels.get(1)), axisPositions[axisCount - 1] + TextMeasureUtil.getFontHeight(textPaint) * 1.5f, textPaint);
        }
    }

    int highlightColor;
    private int cornerRadius;

    /**
     * 绘制每一个睡眠时间段
     */
    void drawItems(Canvas canvas) {
        if (homeCard || chartType == 0) {
            cornerRadius = dimens.toPx(2f);
        } else {
            cornerRadius = dimens.toPx(1.5f);
        }

        int color = stageColors[0];
        rectPaint.setTextAlign(Paint.Align.RIGHT);

        // Turns barWidth into pixels per minute after leaving a 1dp gap between items. Example:
        // 720 px, 5 items, a 3 px dp and 480 minutes give (720 - 12) / 480 = 1.475. With no items
        // the loop below does nothing and only the labels are drawn.
        barWidth = (viewWidth - dimens.toPx(1f) * (items.size() - 1));
        barWidth /= totalMinutes;

        float left = 0;
        float right = 0;
        float top = 0;
        float offset = 0;
        String lastTime = startDate;
        float selTop = 0;
        boolean drawSelection = false;
        String selTime = "";
        float drawSelPosX = 0;
        // 提示框指示条使用选中时间段的颜色
        int selColor = color;
        for (int j = 0; j < items.size(); j++) {
            HealthSleepItemBean point = items.get(j);
            // Stage sets both colour and height: status 3 reaches 5/6 of viewHeight, 2 reaches
            // 4/6, 1 reaches 3/6 and 4 reaches 2/6. The heights are measured from viewHeight, not
            // the baseline. Example: viewHeight 300 gives a step of 50, so status 3 has its top at
            // 50.
            switch (point.getSleepStatus()) {
                case 1:
                    color = stageColors[1];
                    rectPaint.setColor(color);
                    top = viewHeight - viewHeight / axisCount * 3 * animProgress;
                    break;
                case 2:
                    color = stageColors[2];
                    rectPaint.setColor(color);
                    top = viewHeight - viewHeight / axisCount * 4 * animProgress;
                    break;
                case 3:
                    color = stageColors[3];
                    rectPaint.setColor(color);
                    top = viewHeight - viewHeight / axisCount * 5 * animProgress;
                    break;
                case 4:
                    color = stageColors[0];
                    rectPaint.setColor(color);
                    top = viewHeight - viewHeight / axisCount * 2 * animProgress;
                    break;
                // Other status values take up their width plus the gap but draw nothing and do not
                // move lastTime on.
                default:
                    offset += point.getOffsetMinute() * barWidth + dimens.toPx(1f);
                    continue;
            }
            rectPaint.setStrokeWidth(barWidth);

            left = offset;
            right = left + point.getOffsetMinute() * barWidth;

            barRect.set(left, top, right, axisPositions[axisCount - 1]);
            // offset moves past this segment and its 1dp gap. onTouchEvent uses the same
            // arithmetic to find segment edges.
            offset += point.getOffsetMinute() * barWidth + dimens.toPx(1f);
            canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, rectPaint);

            // lastTime must be in hours:minutes form; it starts as startDate and becomes each
            // segment's end time.
            String[] strings = lastTime.split(":");
            String hour = strings[0];
            int minute = Integer.parseInt(strings[1]);

            minute = minute + point.getOffsetMinute();
            int hourOffset = minute / 60;
            minute = minute % 60;
            hour = String.valueOf(Integer.parseInt(hour) + hourOffset);
            String minuteStr = String.valueOf(minute);
            if (String.valueOf(minute).length() == 1) {
                minuteStr = "0" + minute;
            }
            // Hours of 24 or more lose 24. Example: "23:40" plus 50 minutes gives minute 90, then
            // hour 24 and minute 30, then "00:30".
            String endTime = Integer.parseInt(hour) >= 24 ? String.format("%02d", Integer.parseInt(hour) - 24) + ":" + minuteStr : String.format("%02d", Integer.parseInt(hour)) + ":" + minuteStr;

            if (selectedIndex == j) {
                selTop = top;
                drawSelection = true;
                // offset already includes the gap, so this x is the segment centre shifted right
                // by 1dp.
                drawSelPosX = offset - point.getOffsetMinute() * barWidth * 0.5f;
                selTime = lastTime + "-" + endTime;
                selColor = color;

                rectPaint.setColor(highlightColor);
                barRect.set(left, top, right, axisPositions[axisCount - 1]);
                canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, rectPaint);
            }
            lastTime = endTime;
        }
        if (drawSelection) {
            drawTooltip(canvas, selTop, drawSelPosX, selTime, selColor);
        }
        // Labels are drawn last so they sit over the segments.
        drawLabels(canvas);
    }

    /**
     * A single-line tooltip centred on centerX, with a thin strip in the segment's colour near its
     * left edge. It is clamped horizontally like the detail panel.
     */
    private void drawTooltip(Canvas canvas, float top, float centerX, String string, int indicatorColor) {
        float padding = dimens.toPx(20f);

        float width = padding + TextMeasureUtil.getTextWidth(labelPaint, string);

        int height = (int) TextMeasureUtil.getTextHeight(labelPaint, string);

        int x = (int) (centerX - width / 2);
        int right = (int) (centerX + width / 2);

        // The box ends 5dp above the segment top, and its other edge sits one text height plus
        // 10dp above that.
        int bottom = (int) top - dimens.toPx(5f);
        int ty = bottom - dimens.toPx(10f) - height;
        if (centerX - width / 2 < 0) {
            x = 0;
            right = (int) width;
        } else if (centerX + width / 2 - viewWidth > 0) {
            x = (int) (viewWidth - width);
            right = viewWidth;
        }

        RectF tipRect = new RectF(x, bottom, right, ty);
        labelPaint.setColor(Color.parseColor("#EDF0F8"));
        canvas.drawRoundRect(tipRect, dimens.toPx(5f), dimens.toPx(5f), labelPaint);

        labelPaint.setColor(indicatorColor);
        canvas.drawRoundRect(x + dimens.toPx(7f), bottom - dimens.toPx(5f), x + dimens.toPx(10f), ty + dimens.toPx(5f), cornerRadius, cornerRadius, labelPaint);

        labelPaint.setColor(getResources().getColor(R.color.black));
        // The text baseline is 10dp above the segment top.
        canvas.drawText(string, x + width / 2 + dimens.toPx(3f), top - dimens.toPx(10f), labelPaint);
    }

    /**
     * 更新数据，动画显示
     *
     * @param items
     * @param start
     * @param end
     */
    public void setData(List<HealthSleepItemBean> items, String start, String end) {
        // Switches to mode 0 and resets all totals. The caller's list is copied, so later changes
        // to it do not affect the chart.
        chartType = 0;
        totalMinutes = 0;
        maxMinutes = 0;
        startDate = start;
        endDate = end;
        dataCount = items == null ? 0 : items.size();
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        labels.clear();
        labels.add(start);
        labels.add(end);
        // Sums every offsetMinute into totalMinutes and records the largest in maxMinutes; an
        // empty or null list leaves both at 0.
        if (items != null && items.size() != 0) {
            int max = 0;
            for (int i = 0; i < items.size(); i++) {
                if (max < items.get(i).getOffsetMinute()) {
                    max = items.get(i).getOffsetMinute();
                }
                totalMinutes += items.get(i).getOffsetMinute();
            }
            maxMinutes = max;
        }
        updateLayout();

        // A duration of 0 lets the animator go straight to progress 1, so the chart appears in
        // full.
        startAnimation(0);
    }

    /**
     * sleepDomainsDay and xStringArr must not be null. For the bars to be drawn, xStringArr needs
     * one label per domain.
     */
    public void setDomainData(int chartType, List<HealthSleepDomain> sleepDomainsDay, ArrayList<String> xStringArr, String date) {
        labels.clear();
        labels.addAll(xStringArr);
        this.chartType = chartType;
        domains.clear();
        domains.addAll(sleepDomainsDay);
        dataCount = sleepDomainsDay.size();
        int mx = 0;
        for (int i = 0; i < sleepDomainsDay.size(); i++) {
            HealthSleepDomain domain = sleepDomainsDay.get(i);
            int sum = domain.getEyeSleepMinutes() + domain.getAwakeSleepMinutes() + domain.getLightSleepMinutes() + domain.getDeepSleepMinutes();
            mx = mx < sum ? sum : mx;
        }
        // date is parsed as yyyy-MM-dd. On a parse failure the stack trace is printed and calendar
        // keeps the current time.
        calendar = Calendar.getInstance();
        try {
            calendar.setTime(dateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.maxMinutes = mx;
        updateLayout();
        startAnimation(0);
    }

    /**
     * Scales every bar height from 0 to 1. It stays 0, so bars are flat, until the first animator
     * update.
     */
    float animProgress;

    private void startAnimation(int duration) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        // Each call starts a new animator. Each update stores the progress and requests a redraw.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    // 根据触摸位置计算选中的柱子
    void updateSelection(MotionEvent event) {
        touchX = event.getX();

        // Maps x to a domain bar. A touch left of half a bar width, or at negative x, selects bar
        // 0. A touch at or past the last bar's left edge selects the last bar.
        selectedIndex = -1;
        if (touchX != -1) {
            selectedIndex = 0;
            if (touchX >= 0 && !(barWidth / 2 >= touchX)) {
                if (barWidth * 2 * (dataCount - 1) <= touchX) {
                    selectedIndex = dataCount - 1;
                } else {
                    selectedIndex = -1;
                    // Scans windows shifted a quarter bar left and picks the nearer end. Example
                    // with barWidth 50: x 130 lies in window 87.5–187.5, and its left end is
                    // nearer, so index 1. At x 150 the right end is nearer, so index 2.
                    for (int i = 0; i < dataCount - 1; i++) {
                        touchLeft = i * barWidth * 2 - barWidth / 4;
                        touchRight = (i + 1) * barWidth * 2 - barWidth / 4;

                        if (touchLeft <= touchX && touchRight >= touchX) {
                            float leftDistance = Math.abs(touchLeft - touchX);
                            float rightDistance = Math.abs(touchRight - touchX);

                            if (leftDistance < rightDistance) {
                                selectedIndex = i;
                            } else {
                                selectedIndex = i + 1;
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only a press is handled, and only when setHasClick enabled it.
        if (clickable && e.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) e.getX();
            int y = (int) e.getY();
            int barHeight = viewHeight;
            // Rebuilds each segment's edges with the pixels-per-minute barWidth from drawItems, so
            // hits only line up after a mode 0 draw. Each hit box covers the full view height.
            if (chartType == 0) {
                int lastOffset = 0;
                for (int i = 0; i < dataCount; i++) {
                    int right;
                    if (i == 0) {
                        // The first segment starts at x 0. Later ones start after the previous
                        // segment's width plus the 1dp gap.
                        right = (int) (barWidth * items.get(i).getOffsetMinute());
                    } else {
                        HealthSleepItemBean point = items.get(i - 1);
                        lastOffset += (int) ((barWidth * point.getOffsetMinute()) + dimens.toPx(1f));
                        // This local barWidth hides the field. It is the segment's pixel width,
                        // while this.barWidth remains pixels per minute.
                        int barWidth = (int) (this.barWidth * items.get(i).getOffsetMinute());
                        right = lastOffset + barWidth;
                    }
                    Rect rect = new Rect(lastOffset, 0, right, barHeight);
                    // A press in a gap or beyond the last segment leaves the earlier selectedIndex
                    // unchanged.
                    if (rect.contains(x, y)) {
                        selectedIndex = i;
                        break;
                    }
                }
            } else {
                updateSelection(e);
            }

        }
        return super.onTouchEvent(e);
    }
}
