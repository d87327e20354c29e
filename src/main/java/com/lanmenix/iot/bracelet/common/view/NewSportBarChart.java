/*
 * Draws a bar chart of step values with dashed grid lines, y-axis labels, x-axis labels and a
 * popup for a tapped bar. setData stores the values and labels, picks the bar count (96 bars in
 * mode 0, one per label otherwise) and finds the maximum, then calls layoutGrid and computeScale.
 * onSizeChanged calls the same two after a resize. onDraw reads the layout fields they fill
 * (gridYs, startX, barWidth, scale) to draw grid lines, then the x labels and bars, then the
 * popup. A touch-down sets selectedIndex through updateSelection and forces a redraw, in which
 * drawBars highlights that bar.
 */
package com.lanmenix.iot.bracelet.common.view;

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

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.util.BraceletConstants;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.iot.bracelet.util.ScreenUtils;
import com.lanmenix.iot.common.utils.TextMeasureUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class NewSportBarChart extends View {

    private Paint defaultBarPaint;
    private Paint labelPaint;
    private float labelWidth;
    private int viewWidth;
    private List<Float> items;
    private Paint splitLinePaint;
    /**
     * Six y positions from the top of the plot (index 0) down to the bar baseline (index 5),
     * filled by layoutGrid.
     */
    private float[] gridYs = new float[6];
    private int pointCount = 6;

    private float startX;
    private float barWidth;
    private int viewHeight;
    private float maxValue;
    private float strokeWidth;
    private Paint barPaint, highlightPaint;
    /**
     * Number of bar slots: setData sets it to 96 in mode 0 and to the label count in every other
     * mode.
     */
    private int barCount = 96;
    private int barColor;
    private int defaultBarColor;
    private int splitLineColor;
    private float scale;
    private int textColor;
    private int defaultTextColor;
    private float textSize;
    private Paint popupPaint;
    private int cornerRadius;
    /**
     * Index of the tapped bar, or -1 when none is selected; setData clears it back to -1.
     */
    private int selectedIndex = -1;
    private float maxLabelWidth;
    int mode = 0;
    float peakValue = 0;
    private ArrayList<String> labels = new ArrayList<>();
    private TextPaint yLabelPaint = new TextPaint();
    PathEffect dashEffect = new DashPathEffect(new float[]{10, 10}, 0);
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    boolean showIcons;
    private boolean showYValue;
    private boolean clickable = false;
    RectF barRect = new RectF();
    float touchX = -1;
    float barLeft;
    float barRight;
    /**
     * Factor from 0 to 1 applied to bar heights, written by the animator in startAnimation; it
     * stays 0 until setData runs.
     */
    float animProgress;
    Calendar calendar;
    ScreenUtils displayHelper;
    /**
     * Height of the short stub drawn for bars whose value is not positive, 5 dp in pixels.
     */
    int hitPadding;
    int highlightColor;

    public NewSportBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SportBarChart);
        try {
            textSize = a.getDimension(R.styleable.SportBarChart_android_textSize,
                    ScreenUtil.dpToPx(getContext(), 8));
            textColor = a.getColor(R.styleable.SportBarChart_android_textColor, 0xff999999);
            barColor = a.getColor(R.styleable.SportBarChart_barColor, 0xff3399ff);
            defaultBarColor = a.getColor(R.styleable.SportBarChart_defaultBarColor, getResources().getColor(R.color.lx_home_step_chart_default_color));
            splitLineColor = a.getColor(R.styleable.SportBarChart_splitLineColor, 0x20000000);
            defaultTextColor = textColor;
            showYValue = a.getBoolean(R.styleable.SportBarChart_hasYvalue, true);
        } finally {
            a.recycle();
        }

        // The context must be an Activity, since it is cast to one here to get the ScreenUtils
        // instance.
        displayHelper = ScreenUtils.getInstance((Activity) getContext());
        highlightColor = getResources().getColor(R.color.link_detail_step_sel_color);
        hitPadding = (int) displayHelper.dpToPx(5);

        initPaints();
    }

    public void setHasClick(boolean isClick) {
        clickable = isClick;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    private void initPaints() {
        defaultBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        defaultBarPaint.setColor(barColor);
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        splitLinePaint = new Paint();
        splitLinePaint.setAntiAlias(true);
        splitLinePaint.setStyle(Paint.Style.STROKE);
        splitLinePaint.setStrokeJoin(Paint.Join.ROUND);
        splitLinePaint.setStrokeCap(Paint.Cap.ROUND);
        splitLinePaint.setDither(true);
        splitLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.8f, getResources().getDisplayMetrics()));
        splitLinePaint.setColor(splitLineColor);
        splitLinePaint.setPathEffect(dashEffect);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(textColor);
        labelPaint.setTextSize(textSize);

        yLabelPaint.setAntiAlias(true);
        yLabelPaint.setColor(defaultTextColor);
        yLabelPaint.setTextAlign(Paint.Align.RIGHT);
        yLabelPaint.setTextSize(textSize);
        // Reserves room for a three-digit y label until setData measures the real maximum.
        if (showYValue) {
            maxLabelWidth = TextMeasureUtil.getTextWidth(yLabelPaint, "100");
        }

        popupPaint = new Paint();
        popupPaint.setAntiAlias(true);
        popupPaint.setColor(getResources().getColor(R.color.grey));
        popupPaint.setTextSize(ScreenUtil.dpToPx(getContext(), 11));
        popupPaint.setStyle(Paint.Style.FILL);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Both the grid and the scale depend on the view size, so they are recomputed on every
        // size change.
        layoutGrid();
        computeScale();
    }

    private void layoutGrid() {
        // Three font heights are kept below the baseline for the x labels and icons.
        int bottomLabelHeight = (int) (TextMeasureUtil.getFontHeight(labelPaint) * 3);
        int drawAreaHeight = viewHeight - bottomLabelHeight;
        for (int i = 0; i < pointCount; i++) {
            // Integer division spaces the lines evenly, e.g. a plot height of 403 gives steps of
            // 80: 0, 80, 160, 240, 320; the next line then forces the last entry to the full 403.
            gridYs[i] = drawAreaHeight / (pointCount - 1) * i;
        }
        gridYs[pointCount - 1] = drawAreaHeight;
        defaultBarPaint.setTextSize(textSize);
        labelWidth = TextMeasureUtil.getTextWidth(defaultBarPaint, "10");
        // Each bar is followed by a gap of the same width, so barCount bars need 2 * barCount - 1
        // widths; the leftover space after 1.5 label widths on each side and the y-label width is
        // split among them, and the last bar ends exactly at viewWidth - 1.5 * labelWidth.
        barWidth = strokeWidth = ((viewWidth - 3 * labelWidth) - maxLabelWidth) / (barCount * 2 - 1);
        startX = labelWidth * 1.5f + maxLabelWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSplitLines(canvas);
        prepareBarPaints(canvas);
    }

    private void drawSplitLines(Canvas canvas) {
        pointCount = 6;
        String[] yLabels = new String[3];
        int[] yindices = {1, 3, 5};
        // The top line carries the maximum and the middle line half of it; the baseline gets an
        // empty label.
        yLabels[0] = String.valueOf((int) maxValue);
        yLabels[1] = String.valueOf(Math.round(maxValue / 2));
        yLabels[2] = "";

        splitLinePaint.setColor(splitLineColor);
        for (int i = 0; i < yindices.length; i++) {

            Path path = new Path();
            path.moveTo(startX, gridYs[yindices[i]]);
            path.lineTo(viewWidth - labelWidth * 1.5f, gridYs[yindices[i]]);
            splitLinePaint.setPathEffect(dashEffect);
            // In mode 0 the third line (the baseline at gridYs[5]) is skipped, so only the two
            // upper dashed lines show.
            if (mode != 0 || i != 2) {
                canvas.drawPath(path, splitLinePaint);
            }
            if (showYValue) {
                // With no data the maximum is 0 and no y labels are drawn.
                if (maxValue != 0) {
                    canvas.drawText("" + yLabels[i], startX - labelWidth * 0.5f, gridYs[yindices[i]] + TextMeasureUtil.getTextCenterOffset(yLabelPaint), yLabelPaint);
                }
            }
        }
    }

    private void drawXLabel(Canvas canvas, int i, float centerX) {
        // The baseline sits 1.5 font heights below the bottom grid line, inside the space
        // layoutGrid reserved.
        float baseline = gridYs[pointCount - 1] + TextMeasureUtil.getFontHeight(labelPaint) * 1.5f;
        if (selectedIndex == i && mode != 0) {
            labelPaint.setColor(getResources().getColor(R.color.watch_color_theme));
        } else {
            labelPaint.setColor(textColor);
        }
        String text = "";
        // Mode 0 labels only bars 0, 24, 48, 72 and 95; the first is left-aligned and the last
        // right-aligned so neither runs past the chart edge.
        if (mode == 0) {
            if (i == 0) {
                text = labels.get(0);
                labelPaint.setTextAlign(Paint.Align.LEFT);
                // With showIcons the start icon replaces the first label, its left edge at the bar
                // center.
                if (showIcons) {
                    Drawable dr = getResources().getDrawable(R.drawable.ic_band_step_start);
                    Rect bounds = new Rect();
                    bounds.set((int) centerX, (int) (baseline - displayHelper.dpToPx(12)),
                            (int) (centerX + displayHelper.dpToPx(16)), (int) (baseline + displayHelper.dpToPx(4)));
                    dr.setBounds(bounds);
                    dr.draw(canvas);
                    return;
                }
            } else if (i == 24) {
                text = labels.get(1);
            } else if (i == 48) {
                text = labels.get(2);
            } else if (i == 72) {
                text = labels.get(3);
            } else if (i == 95) {
                text = labels.get(4);
                labelPaint.setTextAlign(Paint.Align.RIGHT);
                if (showIcons) {
                    Drawable dr = getResources().getDrawable(R.drawable.ic_band_step_end);
                    Rect bounds = new Rect();
                    bounds.set((int) centerX - (int) (displayHelper.dpToPx(16)), (int) (baseline - displayHelper.dpToPx(12)),
                            (int) centerX, (int) (baseline + displayHelper.dpToPx(4)));
                    dr.setBounds(bounds);
                    dr.draw(canvas);
                    return;
                }
            }
            canvas.drawText(text, centerX, baseline, labelPaint);
        } else if (mode == 2) {
            if (i >= labels.size()) {
                return;
            }
            // Mode 2 labels every other bar to keep the text from crowding.
            if (i % 2 == 0) {
                canvas.drawText(labels.get(i), centerX, baseline, labelPaint);
            }
        } else {
            if (i >= labels.size()) {
                return;
            }
            // Other modes draw a label only when there is exactly one label per bar.
            if (labels.size() != barCount) {
                return;
            }
            canvas.drawText(labels.get(i), centerX, baseline, labelPaint);
        }

    }

    private void prepareBarPaints(Canvas canvas) {
        defaultBarPaint.setStrokeWidth(strokeWidth);
        defaultBarPaint.setTextAlign(Paint.Align.CENTER);
        barPaint.setStrokeWidth(strokeWidth);
        barPaint.setTextAlign(Paint.Align.LEFT);
        highlightPaint.setStrokeWidth(strokeWidth);
        highlightPaint.setTextAlign(Paint.Align.LEFT);
        drawBars(canvas);
    }

    private void drawBars(Canvas canvas) {
        // In mode 0 the fixed day-time labels replace the label list on every draw with a
        // new list, so the list the caller passed to setData is left as it was.
        if (mode == 0) {
            // The original list from setData is not modified.
            labels = new ArrayList<>(Arrays.asList(BraceletConstants.DAY_TIME_LABELS));
        }
        cornerRadius = (int) displayHelper.dpToPx(barWidth / 2);
        // The gradient runs vertically from y = 0 to y = maxValue in pixels and mirrors beyond
        // that.
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, maxValue,
                Color.parseColor("#FAFDFF"), Color.parseColor("#EFFBFF"), Shader.TileMode.MIRROR);
        barPaint.setShader(linearGradient);
        float startY = 0;
        boolean isSelect = false;
        for (int i = 0; i < barCount; i++) {
            float posX = startX + i * barWidth * 2;
            float posY = gridYs[pointCount - 1];
            float endX = posX + strokeWidth;
            float endY = posY - hitPadding;
            // drawXLabel may leave the alignment at LEFT or RIGHT, so it is reset to CENTER before
            // each bar.
            labelPaint.setTextAlign(Paint.Align.CENTER);
            drawXLabel(canvas, i, barWidth / 2 + posX);
            barRect.set(posX, endY, endX, posY);
            defaultBarPaint.setColor(defaultBarColor);
            // Slots past the end of items, or with no items at all, get a label but no bar.
            if (items != null && items.size() > 0 && i < items.size()) {
                if (Math.max(items.get(i), 0) > 0) {
                    // Bar height is the value times scale, truncated to an int, then times
                    // animProgress; e.g. scale 0.32 and 1000 steps give 320 px at full progress.
                    barRect.set(posX, posY - (int) (scale * Math.max(items.get(i), 0)) * animProgress, endX, posY);
                    canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, barPaint);
                    if (selectedIndex == i) {
                        // selected, draw highlight
                        highlightPaint.setShader(null);
                        highlightPaint.setColor(highlightColor);
                        // The popup is anchored at the full bar height, ignoring animProgress.
                        startY = posY - (int) (scale * Math.max(items.get(i), 0));
                        canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, highlightPaint);
                        isSelect = true;
                    }
                } else {
                    // A zero or negative value is shown as a stub of hitPadding height in the
                    // default color.
                    canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, defaultBarPaint);
                }
            }
        }

        if (isSelect) {
            // The popup only appears when the selected bar has a positive value; its x is the
            // center of that bar.
            drawPopup(canvas, startY, items.get(selectedIndex), startX + selectedIndex * 2 * barWidth + strokeWidth / 2);
        }

    }

    private String getSelectedLabel() {
        StringBuffer selectedText = new StringBuffer();
        if (mode == 0) {
            // Each mode-0 bar covers 15 minutes, e.g. index 37 gives 555 minutes, shown as
            // 09:15-09:30; index 95 gives 23:45-24:00.
            int minutes = selectedIndex * 15;
            int startHour = (int) (Math.floor(minutes / 60));
            int startMinutes = minutes % 60;
            selectedText.append(String.format("%02d", startHour) + ":" + String.format("%02d", startMinutes));
            selectedText.append("-");
            minutes += 15;
            int endHour = (int) (Math.floor(minutes / 60));
            int endMinute = minutes % 60;
            selectedText.append(String.format("%02d", endHour) + ":" + String.format("%02d", endMinute));
        } else if (mode == 3) {
            // Mode 3 shows the year from the parsed date with the month taken as selectedIndex +
            // 1.
            selectedText.append(calendar.get(Calendar.YEAR) + "/" + String.format("%02d", selectedIndex + 1));
        } else if (mode == 2) {
            // Mode 2 shows the month from the parsed date with the day taken as selectedIndex + 1.
            selectedText.append(String.format("%02d", calendar.get(Calendar.MONTH) + 1)
                    + "/" + String.format("%02d", selectedIndex + 1));
        } else {
            // Other modes expect the label to hold two integers separated by a slash, e.g. "3/7"
            // becomes "03/07".
            String[] arr = labels.get(selectedIndex).split("\\/");
            selectedText.append(String.format("%02d", Integer.parseInt(arr[0])) + "/" + String.format("%02d", Integer.parseInt(arr[1])));
        }
        return selectedText.toString();
    }

    private void drawPopup(Canvas canvas, float startY, float value, float posX) {
        //draw line
        Path path = new Path();
        // A theme-colored dashed line runs across the chart at the selected bar's top.
        path.moveTo(startX, startY);
        path.lineTo(viewWidth - labelWidth * 1.5f, startY);
        splitLinePaint.setColor(getResources().getColor(R.color.watch_color_theme));
        splitLinePaint.setPathEffect(dashEffect);
        canvas.drawPath(path, splitLinePaint);

        //draw popup
        float padding = displayHelper.dpToPx(20);
        String sportText = (int) value + getResources().getString(com.lanmenix.iot.common.R.string.realme_common_step_str);
        String timeText = getSelectedLabel();

        float boxMinWidth = TextMeasureUtil.getTextWidth(popupPaint, sportText) + padding;
        // The box is as wide as the wider of the two texts plus 20 dp of padding.
        float boxWidth = Math.max(TextMeasureUtil.getTextWidth(popupPaint, timeText) + padding, boxMinWidth);
        int textH = (int) TextMeasureUtil.getTextHeight(popupPaint, sportText);
        int space = displayHelper.dpToPx(4);
        int boxHeght = (2 * textH + 3 * space);

        float startX = posX - boxWidth / 2;
        float endX = posX + boxWidth / 2;
        int boxRight = (int) endX;
        int boxLeft = (int) startX;
        // The box bottom sits 8 dp (two 4 dp steps) above the bar top, and its height is two text
        // heights plus three 4 dp spaces.
        int _startY = (int) startY - space - (int) displayHelper.dpToPx(4);
        int _endY = _startY - boxHeght;
        // If the box would rise past the top of the view, it is pinned to y = 0 instead.
        if (_endY < 0) {
            _endY = 0;
            _startY = boxHeght;
        }

        // keep the popup inside the chart area
        if (startX - this.startX < 0) {
            boxLeft = (int) this.startX;
            boxRight = (int) (this.startX + boxWidth);
        }
        if (endX - (viewWidth - labelWidth * 1.5f) > 0) {
            boxRight = (int) (viewWidth - labelWidth * 1.5f);
            boxLeft = (int) (viewWidth - labelWidth * 1.5f - boxWidth);
        }
        RectF rectF = new RectF(boxLeft, _endY, boxRight, _startY);

        popupPaint.setColor(getResources().getColor(R.color.color_DEFFFFFF));
        popupPaint.setShadowLayer(displayHelper.dpToPx(4), displayHelper.dpToPx(0), displayHelper.dpToPx(0), Color.parseColor("#36000000"));
        Path path1 = new Path();
        path1.addRoundRect(rectF, displayHelper.dpToPx(4), displayHelper.dpToPx(4), Path.Direction.CW);
        Path path2 = new Path();
        // A small triangle, its tip 4 dp above the bar top and its 8 dp base on the box bottom, is
        // added to the box path so both fill in one shadowed draw.
        path2.moveTo(posX, startY - space);
        path2.lineTo(posX + displayHelper.dpToPx(4), _startY);
        path2.lineTo(posX - displayHelper.dpToPx(4), _startY);
        path1.addPath(path2);
        canvas.drawPath(path1, popupPaint);

        popupPaint.setTextAlign(Paint.Align.CENTER);
        popupPaint.setShader(null);
        popupPaint.setColor(getResources().getColor(R.color.color_A3000000));
        // The time range sits on the upper text line and the bold step count on the lower one,
        // each a space below the previous.
        int timeTextY = _endY + space + textH;
        float centerX = (boxLeft + boxRight) / 2;

        canvas.drawText(timeText, centerX, timeTextY, popupPaint);
        popupPaint.setColor(getResources().getColor(R.color.black));
        popupPaint.setFakeBoldText(true);
        int sportTextY = timeTextY + space + textH;
        canvas.drawText(sportText, centerX, sportTextY, popupPaint);
        // Bold is switched off again because popupPaint is reused on the next draw.
        popupPaint.setFakeBoldText(false);
    }


    /**
     * Maps a touch to a bar: each bar owns its own width plus the gap to its right, so the split
     * between bar i and i + 1 is the left edge of bar i + 1. Touches up to bar 0's right edge pick
     * bar 0, and touches at or beyond the last bar's right edge, startX + (2 * barCount - 1) *
     * barWidth, pick the last bar.
     */
    void updateSelection(MotionEvent event) {
        touchX = event.getX();
        selectedIndex = -1;
        if (touchX != -1) {
            if (touchX < 0 || startX + barWidth >= touchX) {
                selectedIndex = 0;
            } else if (startX + (barCount * 2 - 1) * barWidth <= touchX) {
                selectedIndex = barCount - 1;
            } else {
                // Touch positions between two bars' right edges pick the closer edge, e.g. startX
                // 10 and barWidth 2: x = 13 picks bar 0, x = 14 picks bar 1.
                for (int i = 0; i < barCount - 1; i++) {
                    barLeft = startX + i * barWidth * 2 + barWidth;
                    barRight = startX + (i + 1) * barWidth * 2 + barWidth;
                    if (barLeft <= touchX && barRight >= touchX) {
                        float lLen = Math.abs(barLeft - touchX);
                        float rLen = Math.abs(barRight - touchX);
                        if (lLen < rLen) {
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


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touch-down selects, and only after setHasClick(true); the return value comes from
        // View's own handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (clickable) {
                updateSelection(event);
                invalidate();
            }
        }
        return super.onTouchEvent(event);
    }

    private void computeScale() {
        // Skipped when there is no data, which avoids dividing by zero.
        if (maxValue == 0) return;
        // The tallest bar spans gridYs[4] - gridYs[0], e.g. 320 px for a 403 px plot, so its top
        // lands near the top dashed line labelled with the maximum.
        scale = (gridYs[pointCount - 2] - gridYs[0]) / maxValue;
    }

    // mode 0 shows 96 quarter-hour bars; other modes use one bar per label
    public void setData(int mode, List<Float> items, ArrayList<String> labels, String date, boolean showIcons) {
        selectedIndex = -1;
        this.items = items;
        this.mode = mode;
        this.showIcons = showIcons;
        maxValue = 0;
        // A null label list is replaced by an empty one so later label lookups have a list to
        // read.
        this.labels = labels != null ? labels : new ArrayList<String>();
        if (mode == 0) {
            barCount = 96;
        } else {
            // In non-zero modes the bar count comes from the labels passed in, and the x-label
            // size is reset to 8 sp.
            barCount = labels.size();
            textSize = displayHelper.spToPx(getResources(), 8);
            labelPaint.setTextSize(textSize);
        }
        if (this.items != null && this.items.size() > 0) {
            for (int i = 0; i < this.items.size(); i++) {
                maxValue = Math.max(maxValue, this.items.get(i));
                peakValue = maxValue;
            }

            if (showYValue) {
                // The y-label column is sized to the rounded maximum, which the top grid label
                // shows.
                maxLabelWidth = TextMeasureUtil.getTextWidth(yLabelPaint, "" + Math.round(peakValue));
            }
        }

        calendar = Calendar.getInstance();
        try {
            // The date must use the yyyy-MM-dd pattern; if parsing fails the calendar keeps the
            // current time.
            calendar.setTime(dateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        layoutGrid();
        computeScale();
        // A zero duration runs the animator straight to 1, so bars are drawn at full height.
        startAnimation(0);
    }


    public List<Float> getItems() {
        return this.items;
    }

    public void setData(int mode, List<Float> value, ArrayList<String> label, String date) {
        setData(mode, value, label, date, false);
    }

    private void startAnimation(int duration) {
        // Before Honeycomb no animator runs and animProgress keeps its last value.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }

        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.setDuration(duration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        va.start();
    }
}
