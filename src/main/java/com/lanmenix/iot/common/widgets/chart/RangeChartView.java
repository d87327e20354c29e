/*
 * Draws a bar chart of time-like ranges: each Item is a span of values, and one column covers
 * `maxValue` of them (by default 1440), so a span laid out across the whole value axis wraps into
 * later columns. Values grow downward from `xLabelHeight` over `plotHeight` pixels, and columns
 * sit left to right after a strip `yLabelWidth` wide that holds the row labels. `setData` and
 * `onMeasure` both call `computeLayout`, which turns the view size and label counts into column
 * width and row spacing that every draw and hit-test reads. `onDraw` paints row labels, column
 * labels, bars, then a tooltip for `selectedIndex`, which a finger lift sets through
 * `selectItemAt`. Every x coordinate passes through `toLayoutX`, which mirrors the chart when the
 * default locale is right-to-left.
 */
package com.lanmenix.iot.common.widgets.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.utils.PhoneInfoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RangeChartView extends View {
    /**
     * Width of the left strip for row labels; column 0 starts at this x.
     */
    private float yLabelWidth;
    /**
     * Height of the top band for column labels; value 0 maps to this y, the top of the plot.
     */
    private float xLabelHeight;
    private float bottomPadding;

    private Paint barPaint;
    private TextPaint labelPaint;
    private int labelColor;
    private float labelSize;

    /**
     * Eight radii in the pairs `Path.addRoundRect` expects; the first four round the two top
     * corners and the zeros keep the bar bottoms square.
     */
    private float[] cornerRadii;

    /**
     * Both sizes start at 0, since `getWidth` and `getHeight` return 0 before layout, and take
     * real values in `onMeasure`.
     */
    float viewHeight = 0;
    float viewWidth = 0;
    /**
     * Value span of one column and the divisor for every value-to-pixel step; 60 * 24 = 1440.
     */
    private int maxValue = 60 * 24;

    List<Item> items = new ArrayList<>();

    List<String> rowLabels = new ArrayList<>();

    List<String> columnLabels = new ArrayList<>();

    /**
     * Whole pixels; `computeLayout` drops the remainder of the division.
     */
    private int columnWidth;
    private float rowSpacing;
    private float columnPadding;
    private float plotHeight;
    private float basePadding = 12;
    /**
     * Pixels added below each bar's end, then clamped to the plot bottom.
     */
    private int barBottomOffset = 20;


    /**
     * Index into `items` whose tooltip is drawn; -1 means none, and `drawTip` also skips any index
     * outside the list.
     */
    int selectedIndex = -1;

    private float tipValueTextSize = 39;
    private float tipDateTextSize = 30;
    private int tipDateTextColor = Color.parseColor("#98000000");
    private int tipValueTextColor = Color.BLACK;

    private int tipPadding = 12;
    /**
     * Serves as the arrow's height and its half-width, and as the gap between the tooltip body and
     * the pointed-at value.
     */
    private float arrowOffset = 20;
    private Paint tipPaint;
    private RectF tipRect;

    private float cornerRadius;

    private Path tipBodyPath;
    private Path tipArrowPath;


    /**
     * `readAttributes` must run before `initSizes`, because `initPaints` copies `labelSize` and
     * `labelColor` into the label paint.
     */
    public RangeChartView(Context context) {
        super(context);
        initDimens();
        readAttributes(null);
        initSizes();
    }

    public RangeChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimens();
        readAttributes(attrs);
        initSizes();
    }

    /**
     * Values set here overwrite the field initialisers; `tipPadding` keeps only the integer part
     * of 5dp.
     */
    private void initDimens() {
        basePadding = PhoneInfoUtil.dpToPx(getContext(), 5);
        tipPadding = (int) basePadding;

        cornerRadii = new float[]{basePadding, basePadding, basePadding, basePadding, 0, 0, 0, 0};

        cornerRadius = PhoneInfoUtil.dpToPx(getContext(), 8);
    }

    /**
     * Each attribute falls back to the default given here when it is absent; the `finally` block
     * recycles the `TypedArray` even if a read throws.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RangeChart);
        try {
            columnPadding = a.getDimension(R.styleable.RangeChart_rang_colmunPadding, PhoneInfoUtil.dpToPx(getContext(), 5));
            labelColor = a.getColor(R.styleable.RangeChart_rang_labelColor, Color.WHITE);
            labelSize = a.getDimension(R.styleable.RangeChart_rang_labelSize, PhoneInfoUtil.spToPx(getContext().getResources(), 10));

            tipDateTextColor = a.getColor(R.styleable.RangeChart_rang_showDateTextColor, Color.parseColor("#88000000"));
            tipValueTextColor = a.getColor(R.styleable.RangeChart_rang_showTipsTextColor, Color.BLACK);

            tipDateTextSize = a.getDimension(R.styleable.RangeChart_rang_showDateTextSize, PhoneInfoUtil.spToPx(getContext().getResources(), 10));
            tipValueTextSize = a.getDimension(R.styleable.RangeChart_rang_showTipsTextSize, PhoneInfoUtil.spToPx(getContext().getResources(), 13));

            xLabelHeight = a.getDimension(R.styleable.RangeChart_rang_xLabelHeight, PhoneInfoUtil.dpToPx(getContext(), 50));
            yLabelWidth = a.getDimension(R.styleable.RangeChart_rang_yLabelWidth, PhoneInfoUtil.dpToPx(getContext(), 45));

            bottomPadding = a.getDimension(R.styleable.RangeChart_rang_bottomPadding, PhoneInfoUtil.dpToPx(getContext(), 10));

            arrowOffset = a.getDimension(R.styleable.RangeChart_rang_bottomPadding, PhoneInfoUtil.dpToPx(getContext(), 6));
        } finally {
            a.recycle();
        }
    }

    /**
     * At construction both sizes are still 0, so only the paints matter here.
     */
    private void initSizes() {
        viewHeight = getHeight();
        viewWidth = getWidth();

        initPaints();
    }

    private void initPaints() {
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);

        labelPaint = new TextPaint();
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(labelSize);
        labelPaint.setColor(labelColor);
    }


    /**
     * The lists are stored before they are checked, so a rejected call still leaves them in place.
     * `items` may be null; `drawItems` and `selectItemAt` skip it.
     */
    public void setData(List<Item> items, List<String> valLabels, List<String> xLabels) {
        this.items = items;
        this.columnLabels = xLabels;
        this.rowLabels = valLabels;
        if (valLabels == null || valLabels.size() == 0) {
            throw new RuntimeException("colmun size is error");
        }
        if (columnLabels == null || columnLabels.size() == 0) {
            throw new RuntimeException("y Label size is error");
        }
        computeLayout();
        invalidate();
    }

    /**
     * full Day minutes 1440
     */
    public void setMax(int max) {
        // Zero is rejected because `drawItem`, `selectItemAt` and `drawTip` divide by this value.
        // Nothing is recomputed or redrawn here, so a new max shows on the next draw.
        if (max == 0) {
            throw new RuntimeException("max can not be zero");
        }
        this.maxValue = max;
    }

    /**
     * Example: width 1080, `yLabelWidth` 135, `columnPadding` 15, 7 columns gives (1080 − 135 −
     * 90) = 855, integer-divided by 7 = 122. Five row labels over a `plotHeight` of 800 give a
     * `rowSpacing` of 200, which puts the first label at the plot top and the last at its bottom.
     * With fewer than two labels, one column or row spans the whole area.
     */
    private void computeLayout() {
        plotHeight = viewHeight - xLabelHeight - bottomPadding;
        if (columnLabels == null || columnLabels.size() < 2) {
            columnWidth = (int) (viewWidth - yLabelWidth);
        } else {
            int cols = columnLabels.size();
            columnWidth = (int) (viewWidth - yLabelWidth - columnPadding * (cols - 1)) / cols;
        }
        if (rowLabels == null || rowLabels.size() < 2) {
            rowSpacing = plotHeight;
        } else {
            rowSpacing = plotHeight / (rowLabels.size() - 1);
        }
    }

    /**
     * Layout is recomputed from the measured size on every measure pass, because the fields set at
     * construction were 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        computeLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //设置y轴label
        drawRowLabels(canvas);
        //设置x坐标轴label
        drawColumnLabels(canvas);
        //画记录
        drawItems(canvas);
        //画tips
        drawTip(canvas);
    }

    private void drawRowLabels(Canvas canvas) {
        Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
        // Half the font height minus the descent: added to a baseline, this centres the text
        // vertically on the target y.
        float ofset = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        // Centred in the label strip, because `labelPaint` aligns text to the centre.
        float x = toLayoutX(yLabelWidth / 2);
        for (int i = 0; i < rowLabels.size(); i++) {
            canvas.drawText(rowLabels.get(i), x, (float) xLabelHeight + rowSpacing * i + ofset, labelPaint);
        }
    }

    private void drawColumnLabels(Canvas canvas) {
        Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
        float ofset = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;

        // Column labels sit at 70% of the top band's height.
        float y = xLabelHeight * 0.7f + ofset;
        for (int i = 0; i < columnLabels.size(); i++) {
            // Centre of column i: `yLabelWidth` + `columnWidth` × (i + 0.5) + `columnPadding` × i;
            // with 135, 122 and 15, column 2 is at 470.
            canvas.drawText(columnLabels.get(i), toLayoutX((float) (yLabelWidth + columnWidth * (i + 0.5) + columnPadding * i)), y, labelPaint);
        }
    }

    private void drawItems(Canvas canvas) {
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            drawItem(canvas, items.get(i));
        }
    }


    /**
     * Each loop pass is one column. Both ends drop by `maxValue` per pass, and a column is drawn
     * only while the start is below `maxValue`. Example with max 1440, span 1300–1600: column 0
     * gets 1300 to the bottom; then the span is −140–160, so column 1 gets 0–160; then the end is
     * ≤ 0 and the loop stops. A span of 3000–3100 skips columns 0 and 1 and draws 120–220 in
     * column 2. A span whose end is ≤ 0 draws nothing.
     */
    private void drawItem(Canvas canvas, Item item) {
        int startValue = item.startValue;
        int endValue = item.endValue;

        int[] colors = new int[]{item.colorTop, item.colorBottom};
        float[] pos = new float[]{0, 1};

        // The gradient shader set below is what fills the bar.
        barPaint.setColor(item.colorTop);
        int startX = (int) yLabelWidth;

        Path path = new Path();
        while (endValue > 0) {
            if (startValue < maxValue) {
                RectF rectF = new RectF();

                rectF.left = toLayoutX(startX);
                rectF.right = toLayoutX(startX + columnWidth);

                // Start and end are clamped to the column's 0..maxValue range before scaling to
                // pixels.
                rectF.top = (int) (xLabelHeight + Math.max(0, startValue) * plotHeight / maxValue);
                rectF.bottom = (int) (xLabelHeight + Math.min(maxValue, endValue) * plotHeight / maxValue) + barBottomOffset;
                if (rectF.bottom > xLabelHeight + plotHeight) {
                    rectF.bottom = xLabelHeight + plotHeight;
                }
                // Vertical gradient from `colorTop` at the bar top to `colorBottom` at its bottom,
                // clamped outside that range.
                LinearGradient lg = new LinearGradient(rectF.left, rectF.top, rectF.left, rectF.bottom, colors, pos, Shader.TileMode.CLAMP);
                barPaint.setShader(lg);
                path.reset();
                path.addRoundRect(rectF, cornerRadii, Path.Direction.CW);
                canvas.drawPath(path, barPaint);
            }
            // Advances by a column plus its gap, dropping the fraction each time.
            startX = (int) (startX + (columnWidth + columnPadding));
            startValue -= maxValue;
            endValue -= maxValue;
        }
    }

    /**
     * Mirrors about the view width under a right-to-left locale. Applying it twice gives back x,
     * which lets touch input use it to map back into layout coordinates.
     */
    float toLayoutX(float x) {
        if (isRtl()) {
            return viewWidth - x;
        }
        return x;
    }

    /**
     * Reads the default locale, not the view's own layout direction.
     */
    private boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Returns true for every event, so the view keeps receiving the gesture after `ACTION_DOWN`;
     * only `ACTION_UP` selects.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_UP:
                selectItemAt(toLayoutX(event.getX()), event.getY());
                break;
        }
        return true;
    }

    /**
     * Turns the touch into an absolute value. The column is (x − `yLabelWidth`) / (`columnWidth` +
     * `columnPadding`), truncated; the offset within the column is the y fraction of `plotHeight`
     * times `maxValue`. Example: x 470, widths 135/122/15, y 400 below the top band, plot 800, max
     * 1440 gives column 2 and an offset of 720, so the value is 3600. Items are then scanned from
     * last to first, and the first visible one that starts before that value is selected; the end
     * is not checked. With no match, the previous selection stays.
     */
    private void selectItemAt(float x, float y) {
        if (items == null || items.size() == 0) {
            return;
        }

        int time = (int) ((x - yLabelWidth) / (columnWidth + columnPadding));
        y = y - xLabelHeight;
        int time2 = Math.round(y * maxValue / plotHeight);
        time = time * maxValue + time2;
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).startValue < time && items.get(i).visible) {
                this.selectedIndex = i;
                break;
            }
        }
        invalidate();

    }

    /**
     * The tooltip is laid out in left-to-right coordinates and mirrored once the body rectangle
     * and arrow are built. It points at the centre of the item's start column, at the midpoint of
     * the item's part in that column. Example: span 1300–1600 at max 1440 is day 0, clamped to
     * 1300–1440, midpoint 1370.
     */
    private void drawTip(Canvas canvas) {
        if (items == null || selectedIndex < 0 || selectedIndex >= items.size()) {
            return;
        }
        if (tipPaint == null) {
            tipPaint = new Paint();
            tipPaint.setStyle(Paint.Style.FILL);
            tipPaint.setAntiAlias(true);
            tipPaint.setTextAlign(Paint.Align.CENTER);
        }

        Item item = items.get(selectedIndex);
        // Index of the column that holds the item's start.
        int day = item.startValue / maxValue;

        String date = item.getDate();
        String txt = item.getValue();


        tipPaint.setTextSize(tipDateTextSize);
        float dateTxtWidth = tipPaint.measureText(date);
        Paint.FontMetrics metrics = tipPaint.getFontMetrics();
        float dateTxtHeight = metrics.bottom - metrics.top;
        float dateOffset = dateTxtHeight / 2 - metrics.bottom;

        tipPaint.setTextSize(tipValueTextSize);
        metrics = tipPaint.getFontMetrics();
        float valueTxtHeight = metrics.bottom - metrics.top;
        float valueTxtWidth = tipPaint.measureText(txt);
        float valueOffset = valueTxtHeight / 2 - metrics.bottom;

        float contentWidth = Math.max(dateTxtWidth, valueTxtWidth);

        // `columnWidth / 2` uses integer division because `columnWidth` is an `int`.
        float pointX = yLabelWidth + columnWidth / 2 + (columnPadding + columnWidth) * day;
        if (this.tipRect == null) {
            this.tipRect = new RectF();
        }
        // The body is the wider text plus 2 × `tipPadding` on each side, shifted so it stays
        // between 0 and `viewWidth`.
        tipRect.left = pointX - contentWidth / 2 - tipPadding * 2;
        tipRect.right = tipRect.left + contentWidth + tipPadding * 4;
        if (tipRect.left < 0) {
            tipRect.left = 0;
            tipRect.right = tipRect.left + contentWidth + tipPadding * 4;
        }
        if (tipRect.right > viewWidth) {
            tipRect.right = viewWidth;
            tipRect.left = tipRect.right - contentWidth - tipPadding * 4;
        }
        tipRect.left = toLayoutX(tipRect.left);
        tipRect.right = toLayoutX(tipRect.right);

        // Padding above, between and below the two lines, plus both text heights.
        float tipHeight = tipPadding * 3 + dateTxtHeight + valueTxtHeight;

        if (tipBodyPath == null) {
            tipBodyPath = new Path();
        } else {
            tipBodyPath.reset();
        }
        if (tipArrowPath == null) {
            tipArrowPath = new Path();
        } else {
            tipArrowPath.reset();
        }
        int startTime = Math.max(0, item.startValue - maxValue * day);
        int endTime = Math.min(maxValue, item.endValue - maxValue * day);
        int time = (startTime + endTime) / 2;
        // The body ends `arrowOffset` above the target value; the arrow below it reaches down to
        // that value.
        tipRect.bottom = xLabelHeight + time * plotHeight / maxValue - arrowOffset;
        tipRect.top = tipRect.bottom - tipHeight;

        tipArrowPath.moveTo(toLayoutX(pointX), tipRect.bottom + arrowOffset);
        tipArrowPath.lineTo(toLayoutX(pointX + arrowOffset), tipRect.bottom);
        tipArrowPath.lineTo(toLayoutX(pointX - arrowOffset), tipRect.bottom);
        tipArrowPath.close();


        // The shadow is drawn once for the body and arrow together, then cleared so the text is
        // drawn without it.
        tipPaint.setColor(Color.argb(220, 255, 255, 255));

        tipPaint.setShadowLayer(10, 0, 12, Color.argb(36, 0, 0, 0));

        tipBodyPath.addRoundRect(tipRect, cornerRadius, cornerRadius, Path.Direction.CW);
        tipBodyPath.addPath(tipArrowPath);
        canvas.drawPath(tipBodyPath, tipPaint);
        tipPaint.clearShadowLayer();

        tipPaint.setTextAlign(Paint.Align.CENTER);
        // Averaging left and right gives the centre whether or not mirroring swapped them.
        float x = (tipRect.left + tipRect.right) / 2;

        tipPaint.setTextSize(tipDateTextSize);
        tipPaint.setColor(tipDateTextColor);
        // The date line comes first; the value line sits below it, half a padding further down.
        canvas.drawText(date, x, tipRect.top + tipPadding + dateTxtHeight / 2 + dateOffset, tipPaint);
        tipPaint.setTextSize(tipValueTextSize);
        tipPaint.setColor(tipValueTextColor);
        canvas.drawText(txt, x, tipRect.top + tipPadding * 1.5f + dateTxtHeight + valueTxtHeight / 2 + valueOffset, tipPaint);

    }


    /**
     * The fields are package-private and read directly by the chart. `startValue` and `endValue`
     * count from the start of column 0, in units of the chart's `maxValue`.
     */
    public static class Item {
        int startValue;
        int endValue;
        int colorTop;
        int colorBottom;
        String date;
        String value;
        /**
         * Only `selectItemAt` reads this flag; bars are drawn either way.
         */
        boolean visible = true;


        public Item(int startValue, int endValue, int colorTop, int colorBottom, String date, String value) {
            this.startValue = startValue;
            this.endValue = endValue;
            this.colorTop = colorTop;
            this.colorBottom = colorBottom;
            this.date = date;
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public String getDate() {
            return date;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }
    }

}
