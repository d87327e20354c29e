/*
 * Draws a bar chart of step values with dashed grid lines, y-axis labels, x labels and a tooltip
 * for a tapped bar. setData stores the raw values and the mode, sets the bar count (24 summed
 * groups in mode 0, one bar per label otherwise), finds the maximum, rebuilds the layout and
 * scale, and runs a zero-length animation that sets the bar height factor and requests a redraw.
 * onSizeChanged repeats the layout and scale steps when the view is resized. onDraw draws the grid
 * lines, then each bar with its x label, and then the tooltip if an ACTION_DOWN touch on a
 * clickable chart has selected a bar.
 */
package com.lanmenix.iot.bracelet.widgets;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.lanmenix.iot.bracelet.util.BraceletConstant;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.iot.bracelet.util.ScreenUtils;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.utils.ViewUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class NewSportBarChart extends View {

    private int viewWidth, viewHeight;
    /**
     * Six grid rows give gridY six entries, but drawSplitLines only draws rows 1, 3 and 5.
     */
    private int lineCount = 6;
    private float maxLabelWidth;
    /**
     * Y coordinate of each grid row, measured from the top; the last entry is the baseline the
     * bars stand on.
     */
    private float[] gridY = new float[lineCount];
    private float maxValue;

    /**
     * Number of bar slots used for layout and touch mapping; setData replaces it with 24 in mode 0
     * and with the label count in every other mode.
     */
    private int barCount = 96;
    private float startX;
    private float barWidth;
    /**
     * Pixels per unit of value, set by computeScale.
     */
    private float valueScale;

    /**
     * Index of the tapped bar, or -1 when no bar is selected and no tooltip is drawn.
     */
    private int selectedIndex = -1;
    private int textColor;
    private int barColor;
    private int defaultBarColor;
    private int splitLineColor;
    private int labelColor;
    private float textSize;
    boolean bandIcons;
    /**
     * Chart mode: 0 hourly bars, 2 days of a month, 3 months of a year,
     * other values use "month/day" labels
     */
    int mode = 0;
    float peak = 0f;
    private Paint defaultBarPaint;
    private Paint gradientBarPaint;
    private Paint highlightPaint;
    private Paint splitLinePaint;
    private Paint textPaint;
    private ArrayList<String> labels = new ArrayList<>();
    private TextPaint labelPaint = new TextPaint();
    private boolean showYValue;
    PathEffect dashEffect = new DashPathEffect(new float[]{10, 10}, 0);
    ScreenUtils screenUtils;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    Calendar calendar;
    int cornerRadius;
    /**
     * Values that are actually drawn: in mode 0 these are sums of four raw values each, in other
     * modes the raw items themselves.
     */
    List<Float> displayValues;
    int highlightColor;
    /**
     * 5 dp; also used as the height of the stub drawn for bars with no positive value.
     */
    int touchPadding;
    private Paint tooltipPaint;
    /**
     * Raw data from setData; in mode 0 drawBars sums it again on every draw.
     */
    private List<Float> items;
    /**
     * Touch selection stays off until setHasClick(true) is called.
     */
    private boolean clickable = false;

    public void setHasClick(boolean hasClick) {
        this.clickable = hasClick;
    }

    RectF barRect = new RectF();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    public NewSportBarChart(Context context, AttributeSet attrs) {

        super(context, attrs);

        // Every attribute has a default, so the chart also draws when the XML sets none of them.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SportBarChart);
        try {
            textSize = a.getDimension(R.styleable.SportBarChart_android_textSize, ScreenUtil.dpToPx(getContext(), 8.0f));
            textColor = a.getColor(R.styleable.SportBarChart_android_textColor, 0xff999999);

            barColor = a.getColor(R.styleable.SportBarChart_barColor, 0xff3399ff);
            defaultBarColor = a.getColor(R.styleable.SportBarChart_defaultBarColor, getResources().getColor(com.lanmenix.iot.bracelet.R.color.lx_home_step_chart_default_color));
            splitLineColor = a.getColor(R.styleable.SportBarChart_splitLineColor, 0x20000000);
            labelColor = textColor;
            showYValue = a.getBoolean(R.styleable.SportBarChart_hasYvalue, true);

        } finally {
            a.recycle();
        }
        // The context is cast to Activity, so this view must be created with an Activity context
        // or construction throws ClassCastException.
        screenUtils = ScreenUtils.getInstance((Activity) getContext());
        highlightColor = getResources().getColor(com.lanmenix.iot.bracelet.R.color.link_detail_step_sel_color);
        touchPadding = screenUtils.dpToPxRounded(5.0f);
        initPaints();
    }

    private void initPaints() {
        defaultBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        defaultBarPaint.setColor(barColor);

        gradientBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        splitLinePaint = new Paint();
        splitLinePaint.setAntiAlias(true); // 设置画笔的锯齿效果
        splitLinePaint.setStyle(Paint.Style.STROKE); // 设置画笔风格
        splitLinePaint.setStrokeJoin(Paint.Join.ROUND);
        splitLinePaint.setStrokeCap(Paint.Cap.ROUND);
        splitLinePaint.setDither(true);
        splitLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.8f, getResources().getDisplayMetrics()));
        splitLinePaint.setColor(splitLineColor);
        splitLinePaint.setPathEffect(dashEffect);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(labelColor);
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        labelPaint.setTextSize(textSize);

        if (showYValue) {
            // Starting space kept for the y labels, sized to a three-digit number; setData
            // replaces it with the width of the rounded maximum.
            maxLabelWidth = ViewUtil.getTextWidth(labelPaint, "100");
        }

        tooltipPaint = new Paint();
        tooltipPaint.setAntiAlias(true);// 去锯齿
        tooltipPaint.setColor(getResources().getColor(com.lanmenix.iot.bracelet.R.color.grey));
        tooltipPaint.setTextSize(ScreenUtil.dpToPx(getContext(), 11.0f));
        tooltipPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Grid rows and bar widths depend on the view size, so both they and the value scale are
        // rebuilt here as well as in setData.
        viewWidth = w;
        viewHeight = h;
        computeLayout();
        computeScale();

    }

    private void computeLayout() {
        // Three font heights are kept free below the baseline for the x labels.
        int textDescent = (int) (ViewUtil.getFontHeight(textPaint) * 3.0f);

        int viewHeight = this.viewHeight - textDescent;
        int y = 0;
        for (int i = 0; i < lineCount; i++) {
            gridY[i] = y;
            // Rows are spaced by integer division, e.g. a usable height of 500 gives rows at 0,
            // 100, 200, 300, 400 and 500.
            y = viewHeight / (lineCount - 1) * (i + 1);
        }
        // Setting the last row to the full usable height takes up the remainder lost by integer
        // division, e.g. for 503, 503 / 5 = 100 puts row 4 at 400 while row 5 lands at 503.
        gridY[lineCount - 1] = viewHeight;
        defaultBarPaint.setTextSize(textSize);

        // labelWidth, the width of a two-digit number, is the margin unit used on both sides of
        // the plot.
        labelWidth = ViewUtil.getTextWidth(defaultBarPaint, "10");

        // Bars and gaps have the same width, with barCount bars and barCount - 1 gaps; e.g. width
        // 1000, labelWidth 20, maxLabelWidth 40 and 24 bars give (1000 - 60 - 40) / 47 ≈ 19.15 px.
        barWidth = slotWidth = (viewWidth - labelWidth * 3f - maxLabelWidth) / (barCount * 2 - 1);
        // With the example above the plot starts at 70 px, and 70 + 47 slots ends at 970, which is
        // viewWidth - 1.5 labelWidth, the right edge used everywhere else.
        startX = labelWidth * 1.5f + maxLabelWidth;

    }

    private float slotWidth;
    private float labelWidth;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSplitLines(canvas);
        drawChart(canvas);

    }

    private void drawSplitLines(Canvas canvas) {
        // Rows 1, 3 and 5 are labeled with the maximum, half the maximum rounded, and nothing;
        // computeScale maps the maximum to the height from row 0 to row 4, so a bar at the maximum
        // ends near row 1 and a bar at half ends near row 3.
        lineCount = 6;
        int[] splitLineIndexes = {1, 3, 5};
        String[] yValues = new String[3];
        yValues[0] = String.valueOf((int) maxValue);
        yValues[1] = String.valueOf(Math.round(maxValue / 2));
        yValues[2] = "";
        // drawTooltip recolors this paint with the theme color, so the split-line color is set
        // again at the start of every pass.
        splitLinePaint.setColor(splitLineColor);
        for (int i = 0; i < splitLineIndexes.length; i++) {
            Path path = new Path();
            path.moveTo(startX, gridY[splitLineIndexes[i]]);
            path.lineTo(viewWidth - labelWidth * 1.5f, gridY[splitLineIndexes[i]]);
            splitLinePaint.setPathEffect(dashEffect);
            // In mode 0 the baseline row gets no dashed line.
            if (!(mode == 0 && i == 2)) {
                canvas.drawPath(path, splitLinePaint);
            }

            // No y labels are drawn while the maximum is zero, that is before data arrives or when
            // no value is above zero.
            if (showYValue && maxValue != 0) {
                canvas.drawText("" + yValues[i], startX - labelWidth * 0.5f,
                        gridY[splitLineIndexes[i]]
                                + ViewUtil.getBaselineOffset(labelPaint), labelPaint);
            }
        }
    }

    /**
     * Draw x label
     *
     * @param canvas
     * @param i
     * @param currentX
     */
    private void drawXLabel(Canvas canvas, int i, float currentX) {
        float xLabelYOffset = ViewUtil.getFontHeight(textPaint);
        // The x-label baseline sits 1.5 font heights below the bar baseline, inside the three
        // heights kept free by computeLayout.
        float y = gridY[lineCount - 1] + xLabelYOffset * 1.5f;
        // The selected bar's label gets the theme color only outside mode 0.
        if (selectedIndex == i && mode != 0) {
            textPaint.setColor(getResources().getColor(com.lanmenix.iot.bracelet.R.color.watch_color_theme));
        } else {
            textPaint.setColor(textColor);
        }
        String text = "";
        // Mode 0 labels only bars 0, 6, 12, 18 and 23, using label entries 0 to 4 in that order;
        // every other bar draws an empty string.
        if (mode == 0) {
            if (i == 0) {
                text = labels.get(0);
                textPaint.setTextAlign(Paint.Align.LEFT);
                // With bandIcons on, the first and last bars show a 16 by 16 dp icon whose bottom
                // is 4 dp below the text baseline, and the return skips the text.
                if (bandIcons) {
                    Drawable cardBg = getResources().getDrawable(com.lanmenix.iot.bracelet.R.drawable.ic_band_step_start);
                    Rect bounds = new Rect();
                    bounds.set((int) currentX, (int) (y - screenUtils.dpToPxRounded(12.0f)),
                            (int) (currentX + screenUtils.dpToPxRounded(16.0f)), (int) (y + screenUtils.dpToPxRounded(4.0f)));
                    cardBg.setBounds(bounds);
                    cardBg.draw(canvas);
                    return;
                }
            } else if (i == 6) {
                text = labels.get(1);
            } else if (i == 12) {
                text = labels.get(2);
            } else if (i == 18) {
                text = labels.get(3);
            } else if (i == 23) {
                text = labels.get(4);
                // The last label is right-aligned so that it ends at the bar center.
                textPaint.setTextAlign(Paint.Align.RIGHT);
                if (bandIcons) {
                    Drawable cardBg = getResources().getDrawable(com.lanmenix.iot.bracelet.R.drawable.ic_band_step_end);
                    Rect bounds = new Rect();
                    bounds.set((int) currentX - screenUtils.dpToPxRounded(16.0f), (int) (y - screenUtils.dpToPxRounded(12.0f)),
                            (int) currentX, (int) (y + screenUtils.dpToPxRounded(4.0f)));
                    cardBg.setBounds(bounds);
                    cardBg.draw(canvas);
                    return;
                }
            }
            canvas.drawText(text, currentX, y, textPaint);
        } else if (mode == 2) {
            if (i >= labels.size()) {
                return;
            }
            // Mode 2 labels only even indexes (0, 2, 4 and so on), so labels stay readable for up
            // to 31 day bars.
            if (i % 2 == 0) {
                text = labels.get(i);
                canvas.drawText(text, currentX, y,
                        textPaint);
            }
        } else {
            if (i >= labels.size()) {
                return;
            }
            // The other modes draw labels only when there is exactly one label per bar.
            if (labels.size() != barCount) {
                return;
            }
            text = labels.get(i);
            canvas.drawText(text, currentX, y, textPaint);
        }

    }


    /**
     * Draw chart
     */
    private void drawChart(Canvas canvas) {
        defaultBarPaint.setStrokeWidth(barWidth);
        defaultBarPaint.setTextAlign(Paint.Align.CENTER);
        gradientBarPaint.setStrokeWidth(barWidth);
        gradientBarPaint.setTextAlign(Paint.Align.LEFT);

        highlightPaint.setStrokeWidth(barWidth);
        highlightPaint.setTextAlign(Paint.Align.LEFT);

        drawBars(canvas);
    }


    private float animProgress;

    /**
     * Draw chart data
     */
    private void drawBars(Canvas canvas) {
        if (displayValues == null) {
            displayValues = new ArrayList<>();
        }
        if (mode == 0) {
            // Mode 0 rebuilds labels from BraceletConstant.sixHourTimePoints and sums items again
            // on every draw, replacing the labels that were passed to setData.
            labels = new ArrayList<>(Arrays.asList(BraceletConstant.sixHourTimePoints));
            displayValues = sumGroups(items);
        } else {
            displayValues = items;
        }
        cornerRadius = screenUtils.dpToPxRounded(slotWidth / 2);
        boolean hasHighlight = false;
        float highlightY = 0.0f;
        LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, 0.0f, maxValue, Color.parseColor("#FAFDFF"), Color.parseColor("#EFFBFF"), Shader.TileMode.MIRROR);
        gradientBarPaint.setShader(linearGradient);

        // Still null when items is null, e.g. before setData, so only the grid is drawn.
        if (displayValues == null) {
            return;
        }

        for (int i = 0; i < displayValues.size(); i++) {
            // Bar i spans from startX + 2i·slotWidth to that plus barWidth, with one slot of gap
            // after it.
            float x = startX + slotWidth * i * 2;
            float y = gridY[lineCount - 1];
            float postX = x + barWidth;
            float postY = y - touchPadding;
            textPaint.setTextAlign(Paint.Align.CENTER);
            // Because barWidth equals slotWidth, x + slotWidth / 2 is the bar's center.
            drawXLabel(canvas, i, x + slotWidth / 2);
            // The default rect is a stub touchPadding high at the baseline; it is drawn for zero
            // or negative values so that every slot stays visible.
            barRect.set(x, postY, postX, y);
            defaultBarPaint.setColor(defaultBarColor);
            if (displayValues == null || displayValues.size() <= 0) {
                continue;
            }
            if (i < displayValues.size()) {
                if (Math.max(displayValues.get(i), 0) > 0) {
                    // The height is the value times valueScale, cut to whole pixels, then
                    // multiplied by animProgress; e.g. value 600 at scale 0.5 gives 300 px once
                    // progress is 1.
                    barRect.set(x, y - (int) (valueScale * Math.max(displayValues.get(i), 0)) * animProgress, postX, y);
                    canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, gradientBarPaint);
                    if (selectedIndex == i) {
                        highlightPaint.setShader(null);
                        highlightPaint.setColor(highlightColor);
                        // The tooltip anchor uses the full bar height, without animProgress.
                        highlightY = y - (int) (valueScale * Math.max(displayValues.get(i), 0));
                        canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, highlightPaint);
                        hasHighlight = true;
                    }
                } else {
                    canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, defaultBarPaint);
                }
            }
        }
        // The tooltip is drawn after the loop so that it lies on top of every bar.
        if (hasHighlight) {
            drawTooltip(canvas, highlightY, displayValues.get(selectedIndex),
                    startX + slotWidth * selectedIndex * 2 + barWidth / 2);
        }
    }

    private List<Float> sumGroups(List<Float> sportData) {
        if (sportData == null) {
            return null;
        }
        List<Float> result = new ArrayList<>();
        // Adds up each run of four values, e.g. 96 values give 24 sums; the size must be a
        // multiple of four, or get(i + 1..3) throws IndexOutOfBoundsException on the last run.
        for (int i = 0; i < sportData.size(); i += 4) {
            float a = sportData.get(i);
            float b = sportData.get(i + 1);
            float c = sportData.get(i + 2);
            float d = sportData.get(i + 3);
            result.add(a + b + c + d);
        }
        return result;
    }

    private String getSelectedDateText() {
        StringBuffer sb = new StringBuffer();
        if (mode == 0) {
            // Mode 0 shows the bar index as an hour, e.g. index 7 gives "07:00".
            sb.append(String.format("%02d", selectedIndex) + ":" + String.format("%02d", 0));
        } else if (mode == 3) {
            // Mode 3 shows the calendar's year and the month index plus one, e.g. index 2 gives
            // year/"03".
            sb.append(calendar.get(Calendar.YEAR) + "/" + String.format("%02d",
                    selectedIndex + 1));
        } else if (mode == 2) {
            // Mode 2 shows the calendar's month and the day index plus one, e.g. index 4 in the
            // third month gives "03/05".
            sb.append(String.format("%02d", calendar.get(Calendar.MONTH) + 1) + "/" + String.format("%02d", selectedIndex + 1));
        } else {
            // Other modes reformat the bar's own "month/day" label, e.g. "3/5" becomes "03/05"; a
            // part that is not a number throws NumberFormatException.
            String label = labels.get(selectedIndex);
            String[] split = label.split("\\/");
            sb.append(String.format("%02d", Integer.parseInt(split[0])) + "/" + String.format("%02d", Integer.parseInt(split[1])));
        }
        return sb.toString();
    }


    private void drawTooltip(Canvas canvas, float startY, float value, float centerX) {

        RectF rectF;
        Path path = new Path();
        // A dashed theme-colored line runs across the whole plot at the top of the selected bar.
        path.moveTo(startX, startY);
        path.lineTo(viewWidth - labelWidth * 1.5f, startY);
        splitLinePaint.setColor(getResources().getColor(com.lanmenix.iot.bracelet.R.color.watch_color_theme));
        splitLinePaint.setPathEffect(dashEffect);
        canvas.drawPath(path, splitLinePaint);
        float paddingLR = screenUtils.dpToPxRounded(20.0f);
        String valueText = (int) value + getResources().getString(R.string.realme_common_step_str);

        String dateText = getSelectedDateText();
        float valueWidth = ViewUtil.getTextWidth(tooltipPaint, valueText) + paddingLR;
        float dateWidth = ViewUtil.getTextWidth(tooltipPaint, dateText) + paddingLR;
        // The box is as wide as the longer text plus 20 dp; e.g. texts of 60 and 90 px with 60 px
        // of padding give 150 px.
        float rectWidth = Math.max(dateWidth, valueWidth);
        int valueHeight = (int) ViewUtil.getTextHeight(tooltipPaint, valueText);
        int paddingTB = screenUtils.dpToPxRounded(4.0f);
        // The height fits two text lines and three 4 dp gaps: above, between and below.
        int rectHeight = valueHeight + valueHeight + paddingTB + paddingTB + paddingTB;
        int triangleHeight = paddingTB;
        int rectLeft = (int) (centerX - rectWidth / 2);
        int rectRight = (int) (centerX + rectWidth / 2);
        // The box bottom sits the triangle height plus 4 dp above the bar top.
        int rectBottom = (int) startY - triangleHeight - screenUtils.dpToPxRounded(4.0f);
        int rectTop = rectBottom - rectHeight;

        // A box that would rise above the view is moved down to the top edge while keeping its
        // height.
        if (rectTop < 0) {
            rectTop = 0;
            rectBottom = rectTop + rectHeight;
        }
        // The box is moved inside the plot's left edge; the right-edge check comes after it, so
        // the right edge wins when the box is wider than the plot.
        if (centerX - rectWidth / 2 - startX < 0) {
            rectLeft = (int) startX;
            rectRight = (int) (startX + rectWidth);
        }

        if (centerX + rectWidth / 2 - (viewWidth - labelWidth * 1.5f) > 0) {
            rectRight = (int) (viewWidth - labelWidth * 1.5f);
            rectLeft = (int) (viewWidth - labelWidth * 1.5f - rectWidth);
        }
        rectF = new RectF(rectLeft, rectTop, rectRight, rectBottom);

        tooltipPaint.setColor(getResources().getColor(com.lanmenix.iot.bracelet.R.color.color_DEFFFFFF));
        tooltipPaint.setShadowLayer(screenUtils.dpToPxRounded(4.0f), screenUtils.dpToPxRounded(0.0f),
                screenUtils.dpToPxRounded(0.0f), Color.parseColor("#36000000"));
        Path rectPath = new Path();
        rectPath.addRoundRect(rectF, screenUtils.dpToPxRounded(4.0f),
                screenUtils.dpToPxRounded(4.0f), Path.Direction.CW);

        Path trianglePath = new Path();
        // The pointer tip sits one triangle height above the bar top, and its base lies on the box
        // bottom, 8 dp wide around the bar center.
        trianglePath.moveTo(centerX, startY - triangleHeight);
        trianglePath.lineTo(centerX + screenUtils.dpToPxRounded(4.0f), rectBottom);
        trianglePath.lineTo(centerX - screenUtils.dpToPxRounded(4.0f), rectBottom);
        rectPath.addPath(trianglePath);

        canvas.drawPath(rectPath, tooltipPaint);
        tooltipPaint.setTextAlign(Paint.Align.CENTER);
        tooltipPaint.setShader(null);
        tooltipPaint.setColor(getResources().getColor(com.lanmenix.iot.bracelet.R.color.color_A3000000));
        // The date goes on the upper line and the value with the step unit, in bold, on the lower
        // line.
        canvas.drawText(dateText, (rectLeft + rectRight) / 2, rectTop
                + paddingTB + valueHeight, tooltipPaint);
        tooltipPaint.setColor(getResources().getColor(com.lanmenix.iot.bracelet.R.color.black));
        tooltipPaint.setFakeBoldText(true);
        canvas.drawText(valueText, (rectLeft + rectRight) / 2, rectTop
                + paddingTB + valueHeight + paddingTB + valueHeight, tooltipPaint);
        // Bold is switched off again so the next tooltip's date is drawn plain.
        tooltipPaint.setFakeBoldText(false);
    }

    float touchX = -1;

    /**
     * Gets the current selection according to x
     *
     * @param event
     */
    void selectAt(MotionEvent event) {
        touchX = event.getX();
        int nearestIndex = -1;
        selectedIndex = -1;
        // An x of exactly -1 counts as no touch and leaves nothing selected.
        if (touchX == -1) {
            return;
        }
        // Touches left of the first bar's right edge select bar 0; touches at or past the last
        // bar's right edge select the last bar.
        if (touchX < 0 || startX + slotWidth >= touchX) {
            selectedIndex = 0;
        } else if (startX + (barCount * 2 - 1) * slotWidth <= touchX) {
            selectedIndex = barCount - 1;
        } else {
            for (int i = 0; i < barCount - 1; i++) {
                // slotLeft is the right edge of bar i and slotRight that of bar i + 1, and the
                // nearer edge picks the bar; e.g. startX 70 and slot 10 give edges 80 and 100, so
                // x 84 selects bar 0 and x 95 selects bar 1, and each gap goes to the bar on its
                // left.
                slotLeft = slotWidth * 2 * i + startX + slotWidth;
                slotRight = startX + 2 * slotWidth * (i + 1) + slotWidth;
                if (slotLeft <= touchX && slotRight >= touchX) {
                    if (Math.abs(slotLeft - touchX) < Math.abs(slotRight - touchX)) {
                        nearestIndex = i;
                    } else {
                        nearestIndex = i + 1;
                    }
                    break;
                }
            }
            selectedIndex = nearestIndex;
        }
    }

    float slotLeft;
    float slotRight;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down event selects a bar; invalidate redraws so that the highlight and tooltip
        // appear.
        if (event.getAction() == MotionEvent.ACTION_DOWN && clickable) {
            selectAt(event);
            invalidate();
        }
        // The return value comes from the base View, so whether later events of the gesture arrive
        // is up to its click handling.
        return super.onTouchEvent(event);
    }

    private void computeScale() {
        if (maxValue != 0) {
            // Skipped when the maximum is zero, which avoids a division by zero; e.g. rows 0 to
            // 400 with a maximum of 800 give 0.5 px per unit.
            valueScale = (gridY[lineCount - 2] - gridY[0]) / maxValue;
        }
    }


    /**
     * Set up data
     *
     * @param mode
     * @param data
     */
    public void setData(int mode, List<Float> data, ArrayList<String> labels,
                        String calendar) {
        // This overload always turns band icons off.
        setData(mode, data, labels, calendar, false);

    }

    public void setData(int mode, List<Float> data, ArrayList<String> labels, String calendar, boolean bandIcons) {
        if (displayValues == null) {
            displayValues = new ArrayList<>();
        }
        // The old selection is cleared because its index may not match the new data.
        selectedIndex = -1;
        this.items = data;
        this.mode = mode;
        this.bandIcons = bandIcons;
        maxValue = 0;
        this.labels = labels;
        if (mode == 0) {
            // Mode 0 always has 24 bars, each the sum of four raw values.
            barCount = 24;
            displayValues = sumGroups(data);
        } else {
            // Outside mode 0, labels must not be null; the bar count follows the label count, and
            // the x-label text is reset to 8 dp.
            barCount = labels.size();
            textSize = screenUtils.dpToPx(8.0f);
            textPaint.setTextSize(textSize);
            displayValues = data;
        }
        if (displayValues != null && displayValues.size() > 0) {
            for (int i = 0; i < displayValues.size(); i++) {
                // 获取最大值
                maxValue = Math.max(maxValue, displayValues.get(i));
                peak = maxValue;
            }
            if (showYValue) {
                // The y-label space is sized to the widest label, the rounded maximum, so
                // computeLayout can shift the plot to the right of it.
                maxLabelWidth = ViewUtil.getTextWidth(labelPaint, "" + Math.round(peak));
            }
        }
        // The date string must be yyyy-MM-dd; on ParseException the stack trace is printed and the
        // calendar keeps the current time, which modes 2 and 3 then show in the tooltip.
        this.calendar = Calendar.getInstance();
        try {
            this.calendar.setTime(dateFormat.parse(calendar));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The layout must come after the bar count and label width set above, and the scale after
        // the layout, since it reads the grid rows.
        computeLayout();
        computeScale();
        // A zero duration makes the animator jump to 1, which sets animProgress to full height and
        // triggers a redraw.
        startAnimation(0);
    }

    public List<Float> getItems() {
        return items;
    }


    private void startAnimation(int duration) {
        // Below Honeycomb no animator runs, so animProgress keeps its starting value of 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each update stores the animated fraction and redraws, so the bar heights follow
                // the animation.
                Float value = (Float) animation.getAnimatedValue();
                if (value != null) {
                    animProgress = (float) value;
                }
                invalidate();
            }
        });
        valueAnimator.start();
    }
}
