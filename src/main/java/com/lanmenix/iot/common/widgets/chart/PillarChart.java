/*
 * Draws a bar chart on top of PillarChartBase with a draggable vertical selector line, a scaled
 * slider handle, axis labels, a bottom strip and a speech-bubble tooltip for the bar the line
 * crosses. The central state is sliderX, the left edge of the handle; the line sits at sliderX +
 * sliderWidth, so the line runs through the handle's center. Touch moves set sliderX, clampSlider
 * keeps it in the content area, and drawColorBlocks rebuilds the snap targets each frame and snaps
 * to the last bar for the first frames after setData. Each tooltip is drawn in two passes: an
 * invisible pass measures the text, then the bubble, arrow and visible text are drawn from those
 * sizes.
 */
package com.lanmenix.iot.common.widgets.chart;

import static com.lanmenix.iot.common.utils.ScreenUtil.dp2px;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lanmenix.iot.common.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PillarChart extends PillarChartBase {
    /**
     * When false, the line, the handle and touch dragging are all turned off.
     */
    private boolean sliderShow;
    private boolean solidLine;
    private boolean solidLineTop; // 实线是在计算区域还是超出区域

    private int yLineEditColor;
    private int xLineEditColor;
    /**
     * Vertical offset added to the handle's rectangle below the content bottom.
     */
    private float dataSliderBottom;
    private float yLineEditPadding;
    private float xLineEditPadding;
    /**
     * Only a vertical line: left and right are kept equal, and top and bottom come from the first
     * bar in widenRects.
     */
    private final RectF sliderLineRect = new RectF();
    private Paint yLineTextPaint;
    private Paint dashedLinePaint;
    private TextPaint xLineTextPaint;
    private Paint sliderPaint;
    private Bitmap sliderBitmap;
    private Rect sliderSrcRect;
    private RectF sliderRect;
    /**
     * Bitmap width in pixels; stays 0 until drawYLines first loads the bitmap, so earlier frames
     * put the line at sliderX itself.
     */
    private int sliderWidth;
    private int sliderHeight;
    /**
     * Left edge of the handle, not the line position; add sliderWidth to get the line x.
     */
    private float sliderX;
    private boolean showBottomBar = true;
    private TextPaint bubbleTextPaint;
    private Paint bubblePaint;
    private Paint bottomBarPaint;
    /**
     * Used as four paddings (left, top, right, bottom) around the tooltip text, not as a
     * rectangle.
     */
    private RectF bubblePadding = new RectF(dp2px(10), dp2px(7), dp2px(8),
            dp2px(7));
    private float arrowSize = 20; // 箭头大小

    /**
     * Tooltip text sizes measured during the invisible pass and then reused to size the bubble;
     * they persist between draws.
     */
    private float maxTextWidth;
    private float textLineHeight;
    /**
     * Height of all tooltip lines, including 5 px gaps: n lines of height h give n*h + (n-1)*5.
     */
    private float textBlockHeight;
    /**
     * Handle x values that center the line on each bar; cleared and refilled on every
     * drawColorBlocks call.
     */
    private List<Float> sliderPositions = new ArrayList<>();
    private List<String> labels = new ArrayList<>();

    /**
     * Markers placed inside a tooltip line to switch how the rest of it is drawn; each marker is
     * used as a regex in split.
     */
    private enum TextStyle {
        BOLD("<bold>"), IMGCOLOR("<imgColor>");

        private String type;

        TextStyle(String type) {
            this.type = type;
        }

        String getType() {
            return type;
        }
    }

    /**
     * Controls label spacing and size in widenRects: Day_Type thins labels out and Month_Type uses
     * a smaller font.
     */
    public enum YTextType {
        Default, Day_Type, Week_Type, Month_Type, Year_Type
    }

    private YTextType yTextType = YTextType.Default;
    /**
     * Counts the draws since setData; while it is 5 or less, drawColorBlocks snaps the handle to
     * the last bar.
     */
    private int animationStep = 0;

    public PillarChart(Context context) {
        super(context);
    }

    public PillarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PillarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads the slider, line and label attributes after the base attributes; initChart reads these
     * colors, so this must run first for them to take effect.
     */
    @Override
    public void setTypeArray(TypedArray typedArray) {
        super.setTypeArray(typedArray);
        sliderShow = typedArray.getBoolean(R.styleable.Pillar_Chart_slider_show, true);
        solidLine = typedArray.getBoolean(R.styleable.Pillar_Chart_solid_line, false);
        solidLineTop = typedArray.getBoolean(R.styleable.Pillar_Chart_solid_line_top, true);
        yLineEditColor = typedArray.getColor(R.styleable.Pillar_Chart_y_line_edit_color, Color.WHITE);
        dataSliderBottom = typedArray.getDimension(R.styleable.Pillar_Chart_data_slider_bottom, 0);
        yLineEditPadding = typedArray.getDimension(R.styleable.Pillar_Chart_y_line_edit_padding, 0);
        xLineEditPadding = typedArray.getDimension(R.styleable.Pillar_Chart_x_line_edit_padding, 0);
        xLineEditColor = typedArray.getColor(R.styleable.Pillar_Chart_x_line_edit_color, Color.WHITE);
    }

    /**
     * Each paint is created only once, guarded by a null check, so a later call does not pick up
     * changed colors or the solidLine flag.
     */
    @Override
    protected void initChart() {
        super.initChart();
        if (yLineTextPaint == null) {
            yLineTextPaint = new Paint();
            yLineTextPaint.setAntiAlias(true);
            yLineTextPaint.setDither(true);
            yLineTextPaint.setColor(yLineEditColor);
            yLineTextPaint.setTextSize(dp2px(10));
        }
        if (xLineTextPaint == null) {
            xLineTextPaint = new TextPaint();
            xLineTextPaint.setAntiAlias(true);
            xLineTextPaint.setDither(true);
            xLineTextPaint.setColor(xLineEditColor);
            xLineTextPaint.setTextSize(dp2px(10));
        }
        if (sliderPaint == null) {
            sliderPaint = new Paint();
            sliderPaint.setAntiAlias(true);
            sliderPaint.setDither(true);
            sliderPaint.setColor(Color.WHITE);
            // Soft shadow behind the handle bitmap, using a faint translucent black.
            sliderPaint.setShadowLayer(10, 3, 3, 0x19000000);
        }
        if (dashedLinePaint == null) {
            dashedLinePaint = new Paint();
            dashedLinePaint.setAntiAlias(true);
            dashedLinePaint.setDither(true);
            dashedLinePaint.setColor(getResources().getColor(R.color.lib_common_bg));
            dashedLinePaint.setStrokeWidth(2);
            // 根据配置是否需要虚线
            if (!solidLine) {
                // 8 px dashes with 5 px gaps; with solidLine set, the line is drawn solid.
                dashedLinePaint.setPathEffect(new DashPathEffect(new float[]{8, 5}, 0));
            }
        }

        if (bubbleTextPaint == null) {
            bubbleTextPaint = new TextPaint();
            bubbleTextPaint.setAntiAlias(true);
            bubbleTextPaint.setDither(true);
            bubbleTextPaint.setColor(Color.WHITE);
        }
        if (bubblePaint == null) {
            bubblePaint = new TextPaint();
            bubblePaint.setAntiAlias(true);
            bubblePaint.setDither(true);
            bubblePaint.setColor(Color.WHITE);
        }

        if (bottomBarPaint == null) {
            bottomBarPaint = new TextPaint();
            bottomBarPaint.setAntiAlias(true);
            bottomBarPaint.setDither(true);
            bottomBarPaint.setColor(getResources().getColor(R.color.color_F2F2F2));
        }
    }

    /**
     * Stores the list reference directly in the base field, so later changes to the list show up
     * in drawExtras.
     */
    public void setXLineEdit(List<String> list) {
        xLabels = list;
    }

    /**
     * Copies the array into a new list, so later changes to the array do not affect the chart.
     */
    public void setLabels(String[] labels, YTextType textType) {
        this.yTextType = textType;
        this.labels = new ArrayList<>(Arrays.asList(labels));
    }

    /**
     * Draws one side label per bar, using the y paint and padding.
     */
    @Override
    public void drawExtras(List<RectF> rectFList, Canvas canvas) {
        super.drawExtras(rectFList, canvas);
        // Draws labels only when there is exactly one per bar; any count mismatch draws none.
        if (xLabels.size() == rectFList.size()) {
            for (int i = 0; i < rectFList.size(); i++) {
                Rect rec = new Rect();
                yLineTextPaint.getTextBounds(xLabels.get(i), 0, xLabels.get(i).length(), rec);
                // Right-aligns the text to the bar's left edge minus the padding, and centers it
                // vertically on the bar's bottom edge.
                canvas.drawText(xLabels.get(i), rectFList.get(i).left - rec.width() - yLineEditPadding,
                        rectFList.get(i).bottom + rec.height() / 2F, yLineTextPaint);
            }
        }
    }

    /**
     * Draws the category labels under the bars and records the line's vertical extent.
     */
    @Override
    public List<RectF> widenRects(List<RectF> rectFList, float perPadding, Canvas canvas) {
        // Needs at least one bar, because get(0) throws on an empty list.
        sliderLineRect.top = rectFList.get(0).top;
        sliderLineRect.bottom = rectFList.get(0).bottom;

        List<RectF> xValues = super.widenRects(rectFList, perPadding, canvas);
        for (int i = 0; i < xValues.size(); i++) {
            int index;
            // Day_Type labels bar 0 with label 0 and then only every sixth bar: i=5 takes label 1,
            // i=11 takes label 2 and i=17 takes label 3.
            if (yTextType == YTextType.Day_Type && i != 0) {
                if ((i + 1) % 6 != 0) {
                    continue;
                } else {
                    index = (i + 1) / 6;
                }
            } else {
                index = i;
            }

            if (labels != null && index < labels.size()) {
                Rect rectText = new Rect();
                xLineTextPaint.getTextBounds(labels.get(index), 0, labels.get(index).length(), rectText);
                xLineTextPaint.setTextAlign(Paint.Align.CENTER);
                // The label is centered under the widened rectangle, but its baseline comes from
                // the original bar bottom plus text height and padding.
                float xline = xValues.get(i).left + Math.abs(xValues.get(i).right - xValues.get(i).left) / 2.0F;
                float yline = rectFList.get(i).bottom + rectText.height() + xLineEditPadding;
                if (yTextType == YTextType.Month_Type) {
                    xLineTextPaint.setTextSize(dp2px(7));
                } else {
                    xLineTextPaint.setTextSize(dp2px(10));
                }
                canvas.drawText(labels.get(index), xline, yline, xLineTextPaint);
            }
        }
        // Returns null after drawing, not the widened list.
        return null;
    }

    /**
     * Draws the line, refreshes the snap targets and draws the tooltip for the bar the line
     * crosses.
     */
    @Override
    public void drawColorBlocks(List<RectF> list, Canvas canvas) {
        super.drawColorBlocks(list, canvas);
        drawXLines(canvas);
        // Cleared first, so the snap targets always match the current bar layout.
        sliderPositions.clear();
        for (int i = 0; i < list.size(); i++) {
            addSliderPosition(list.get(i));
            if (i < pillarItems.size()) {
                // The line x must fall strictly inside the bar; a line exactly on an edge selects
                // nothing.
                if (sliderX + sliderWidth < list.get(i).right && sliderX + sliderWidth > list.get(i).left) {
                    drawBubbleBackground(list.get(i), canvas);
                    drawBubble((int) sliderX, pillarItems.get(i).getPosition().getPosDescribe(), list.get(i), canvas);
                } else {
                    // Bars not crossed by the line make both tooltip paints fully transparent.
                    bubbleTextPaint.setColor(0);
                    bubblePaint.setColor(0);
                }
            }
        }

        // Values 0 to 5 pass this check, so six draws after setData each snap the handle; each
        // snap posts a new frame.
        if (animationStep <= 5) {
            animationStep += 1;
            snapSliderToLast(list);
        }
    }

    /**
     * Resetting the counter makes new data re-snap the handle to its last bar.
     */
    @Override
    public void setData(List<PillarData> chartData, PillarData.DataType dataType) {
        super.setData(chartData, dataType);
        animationStep = 0;
    }

    /**
     * Overlays the selected bar with a translucent dark rounded rectangle; the color is set here
     * because other bars set it to 0.
     */
    private void drawBubbleBackground(RectF rectF, Canvas canvas) {
        bubblePaint.setColor(getResources().getColor(R.color.color_2E000000));
        canvas.drawRoundRect(rectF, 20, 20, bubblePaint);
    }

    /**
     * 绘制气泡
     *
     * @param xline    选择线
     * @param yText    文本内容
     * @param rectFBg  气泡背景尺寸位置
     * @param canvas   绘制画板
     */
    private void drawBubble(int xline, String yText, RectF rectFBg, Canvas canvas) {

        // A bar with no description gets its highlight but no bubble.
        if (yText == null) {
            return;
        }
        // Reset clears the bold typeface and color left from the previous bubble.
        bubbleTextPaint.reset();
        maxTextWidth = 0;
        textLineHeight = 0;
        boolean drawSider;
        // Puts the bubble on the left when the handle is past half the content width, so it grows
        // toward the middle.
        if (xline > Math.abs(contentRect.right - contentRect.left) / 2) {
            drawSider = true;
        } else {
            drawSider = false;
        }

        // Lower half of the bar; its top, the bar's vertical middle, is where the bubble is
        // centered.
        RectF textRectF = new RectF(rectFBg.left, (rectFBg.bottom + rectFBg.top) / 2, rectFBg.right, rectFBg.bottom);

        // Invisible pass to measure maxTextWidth and textLineHeight; both were reset to 0 just
        // before.
        drawBubbleText(arrowSize, true, drawSider, yText, textRectF, canvas);

        RectF bgRectF = drawBubbleRect(arrowSize, drawSider, textRectF, canvas);

        drawBubbleArrow(drawSider, bgRectF, canvas);

        // Visible pass on top of the bubble, now using the measured sizes.
        drawBubbleText(arrowSize, false, drawSider, yText, textRectF, canvas);
    }

    /**
     * 绘制气泡文本内容
     *
     * @param transparent 是否是透明文本（第一次绘制用于计算，第二次绘制为实际可见）
     * @param leftSide    是否靠左
     * @param text        数值内容
     * @param textRectF   数值范围边距
     * @param canvas      绘制画板
     */
    private void drawBubbleText(float offset, Boolean transparent, Boolean leftSide, String text, RectF textRectF, Canvas canvas) {
        // Text size is set again because the caller reset the paint.
        bubbleTextPaint.setAntiAlias(true);
        bubbleTextPaint.setDither(true);
        bubbleTextPaint.setTextSize(dp2px(12));
        float x = 0;
        float y;
        // Each line is measured on its own; the tallest sets textLineHeight for every line.
        String[] textLines = text.split("\n");
        for (int i = 0; i < textLines.length; i++) {
            if (leftSide) {
                x = textRectF.left - bubblePadding.left - maxTextWidth - offset;
                // For i = 0 the 5*(i-1) term is -5, and each further line moves down one line
                // height plus 5 px.
                y = textRectF.top - textBlockHeight / 2 + (i + 1) * textLineHeight + 5 * (i - 1);
                drawStyledText(transparent, canvas, textLines[i], x, y);
            } else {
                x = textRectF.right + bubblePadding.right + offset;
                y = textRectF.top - textBlockHeight / 2 + textLineHeight * (i + 1) + 5 * (i - 1);
                drawStyledText(transparent, canvas, textLines[i], x, y);
            }

            Rect rect = new Rect();
            bubbleTextPaint.getTextBounds(textLines[i], 0, textLines[i].length(), rect);
            if (textLineHeight < rect.height()) {
                textLineHeight = rect.height();
            }
        }

        textBlockHeight = textLineHeight * textLines.length + (textLines.length - 1) * 5;
    }


    /**
     * 绘制气泡矩形（包含文本和背景）
     *
     * @param leftSide   是否靠左
     * @param rectF      文本内容范围边距
     * @param canvas     绘制画板
     * @return RectF 返回值 为气泡总矩形
     */
    private RectF drawBubbleRect(float offset, Boolean leftSide, RectF rectF, Canvas canvas) {
        // 文本矩形
        RectF textRectF = new RectF();
        // The text block sits beside the bar, on the side given by leftSide, separated by the
        // padding and the arrow size.
        if (leftSide) {
            textRectF.right = rectF.left - bubblePadding.right - offset;
            textRectF.left = textRectF.right - maxTextWidth;
        } else {
            textRectF.left = rectF.right + bubblePadding.left + offset;
            textRectF.right = textRectF.left + maxTextWidth;
        }
        // Vertically centered on the bar's middle, using the height measured in the invisible
        // pass.
        textRectF.top = rectF.top - textBlockHeight / 2;
        textRectF.bottom = rectF.top + textBlockHeight / 2;

        // Fills the bubble with a light translucent color; drawBubbleArrow reuses this paint, so
        // the arrow matches.
        bubbleTextPaint.setColor(getResources().getColor(R.color.color_CCF5F5F5));
        RectF bubbleRect = new RectF();
        bubbleRect.left = textRectF.left - bubblePadding.left;
        bubbleRect.top = textRectF.top - bubblePadding.top;
        bubbleRect.right = textRectF.right + bubblePadding.right;
        bubbleRect.bottom = textRectF.bottom + bubblePadding.bottom;
        // The returned outer rectangle is what drawBubbleArrow places the arrow against.
        canvas.drawRoundRect(bubbleRect, 20, 20, bubbleTextPaint);
        return bubbleRect;
    }

    /**
     * 绘制气泡三角箭头
     *
     * @param leftSide   是否靠左
     * @param bubbleRect 气泡总矩形范围
     * @param canvas     绘制画板
     */
    private void drawBubbleArrow(Boolean leftSide, RectF bubbleRect, Canvas canvas) {
        // Triangle with its tip arrowSize away from the bubble edge, pointing toward the bar, and
        // a base 2*arrowSize tall.
        Path path = new Path();
        float y = (bubbleRect.bottom + bubbleRect.top) / 2;
        float x;
        if (leftSide) {
            // The base overlaps the bubble by 1 px, so no gap shows between the arrow and the
            // bubble.
            x = bubbleRect.right - 1 + arrowSize;
        } else {
            x = bubbleRect.left + 1 - arrowSize;
        }
        path.moveTo(x, y);
        if (leftSide) {
            path.lineTo(x - arrowSize, y + arrowSize);
        } else {
            path.lineTo(x + arrowSize, y + arrowSize);
        }
        if (leftSide) {
            path.lineTo(x - arrowSize, y - arrowSize);
        } else {
            path.lineTo(x + arrowSize, y - arrowSize);
        }
        // Drawn with bubbleTextPaint, so it keeps the bubble fill color.
        path.close();
        canvas.drawPath(path, bubbleTextPaint);
    }

    /**
     * Draws the vertical selector line; the line's x is clamped here too, because this runs before
     * drawYLines in a frame.
     */
    private void drawXLines(Canvas canvas) {
        if (!sliderShow) {
            return;
        }
        sliderX = clampSlider(sliderX);
        sliderLineRect.left = sliderX + sliderWidth;
        sliderLineRect.right = sliderX + sliderWidth;

        // With solidLineTop set, the line extends upward by the top padding, beyond the first
        // bar's top.
        canvas.drawLine(
                sliderLineRect.left,
                sliderLineRect.top + (solidLineTop ? -getPaddingTop() : 0),
                sliderLineRect.right, sliderLineRect.bottom,
                dashedLinePaint
        );
    }

    /**
     * The bottom strip and handle are drawn after the base chart, so they sit on top of it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBottomBar) {
            drawPillars(canvas);
        }
        if (sliderShow) {
            drawYLines(canvas);
        }
    }

    /**
     * 绘制气泡文本
     *
     * @param transparent 是否透明化
     * @param canvas      绘制画板
     * @param line        文本内容
     * @param x           x轴坐标
     * @param y           y轴坐标
     */
    private void drawStyledText(Boolean transparent, Canvas canvas, String line, float x, float y) {
        int textWidth;
        // The bold marker is checked first, so a line holding both markers is drawn as bold.
        if (line.contains(TextStyle.BOLD.getType())) {
            textWidth = drawBoldSpan(transparent, canvas, line, x, y);
        } else if (line.contains(TextStyle.IMGCOLOR.getType())) {
            textWidth = drawImageSpan(transparent, canvas, line, x, y);
        } else {
            setTextStyleColor(transparent);
            canvas.drawText(line, x, y, bubbleTextPaint);
            Rect rect = new Rect();
            bubbleTextPaint.getTextBounds(line, 0, line.length(), rect);
            textWidth = rect.width();
        }
        // Keeps the widest line so far; the bubble width comes from this.
        maxTextWidth = Math.max(maxTextWidth, textWidth);
    }

    /**
     * Line format is prefix<imgColor>color<imgColor>text; the prefix is not drawn, part 1 is the
     * swatch color and part 2 the text.
     */
    private int drawImageSpan(Boolean transparent, Canvas canvas, String line, float x, float y) {
        int textWidth = 0;
        // With fewer than three parts nothing is drawn and the width is 0.
        String[] bolds = line.split(TextStyle.IMGCOLOR.getType());
        setTextStyleColor(transparent);
        if (bolds.length >= 3) {
            // A 40 px wide swatch from 35 px above the baseline to 5 px below it.
            RectF rectF = new RectF(x, y + 5, x + 40, y - 35);
            if (!transparent) {
                bubbleTextPaint.setColor(Color.parseColor(bolds[1]));
            }
            canvas.drawRoundRect(rectF, 10, 10, bubbleTextPaint);
            if (!transparent) {
                bubbleTextPaint.setColor(getResources().getColor(R.color.color_8c000000));
            }
            // Text starts right after the 40 px swatch; in the invisible pass both stay
            // transparent because the color is not changed.
            canvas.drawText(bolds[2], x + rectF.width(), y, bubbleTextPaint);
            Rect bold = new Rect();
            bubbleTextPaint.getTextBounds(bolds[2], 0, bolds[2].length(), bold);
            // Width counted as swatch plus text; an invalid color string makes Color.parseColor
            // throw before this point.
            textWidth = 40 + bold.width();
        }

        return textWidth;
    }

    /**
     * Line format is prefix<bold>value: the prefix is drawn in the normal grey, then the value in
     * bold black right after it.
     */
    private int drawBoldSpan(Boolean transparent, Canvas canvas, String line, float x, float y) {
        int textWidth = 0;
        // split drops trailing empty strings, so "label<bold>" gives one part and nothing is
        // drawn.
        String[] bolds = line.split(TextStyle.BOLD.getType());
        setTextStyleColor(transparent);
        if (bolds.length >= 2) {
            canvas.drawText(bolds[0], x, y, bubbleTextPaint);
            Rect rect1 = new Rect();
            bubbleTextPaint.getTextBounds(bolds[0], 0, bolds[0].length(), rect1);
            if (!transparent) {
                bubbleTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
                bubbleTextPaint.setColor(Color.BLACK);
            }
            // Starts at the prefix's measured bounds width; in the invisible pass the typeface is
            // not switched, so the measured width uses the normal typeface.
            canvas.drawText(bolds[1], x + rect1.width(), y, bubbleTextPaint);
            Rect rect2 = new Rect();
            bubbleTextPaint.getTextBounds(bolds[1], 0, bolds[1].length(), rect2);
            textWidth = rect1.width() + rect2.width();
        }

        return textWidth;
    }

    /**
     * 设置绘制文本样式颜色
     *
     * @param transparent 是否透明
     */
    private void setTextStyleColor(boolean transparent) {
        // Color 0 is fully transparent, so the measuring pass draws nothing visible.
        if (transparent) {
            bubbleTextPaint.setColor(0);
        } else {
            bubbleTextPaint.setColor(getResources().getColor(R.color.color_8c000000));
            // Restores the normal typeface after a bold span from an earlier line.
            bubbleTextPaint.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Draws the handle bitmap; the first call loads it and sets sliderWidth, sliderHeight and a
     * start position at the content's left edge.
     */
    private void drawYLines(Canvas canvas) {
        if (sliderBitmap == null) {
            sliderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_sliderbar);
            sliderSrcRect = new Rect(0, 0, sliderBitmap.getWidth(), sliderBitmap.getHeight());
            sliderWidth = sliderBitmap.getWidth();
            sliderHeight = sliderBitmap.getHeight();
            // Starts with the line x (sliderX + sliderWidth) exactly on the content's left edge.
            sliderX = (int) (contentRect.left - sliderWidth);
            // The rectangle is twice the bitmap size and centered on the line and the content
            // bottom.
            sliderRect = new RectF(
                    contentRect.left - sliderWidth,
                    contentRect.bottom - sliderHeight + dataSliderBottom,
                    contentRect.left + sliderWidth,
                    contentRect.bottom + sliderHeight + dataSliderBottom
            );
        } else {
            // Later frames only move the rectangle sideways; its vertical position is fixed on the
            // first call.
            sliderX = clampSlider(sliderX);
            sliderRect.left = sliderX;
            // Width 2*sliderWidth keeps the line at the rectangle's center.
            sliderRect.right = sliderX + sliderWidth * 2;
        }

        // 缩放绘制滑块
        canvas.save();
        // Draws the bitmap at 35% of the rectangle size, scaled about its center, so it stays
        // centered on the line.
        float scaleRatio = 0.35f;
        canvas.scale(scaleRatio, scaleRatio, (sliderRect.left + sliderRect.right) / 2f,
                (sliderRect.top + sliderRect.bottom) / 2f);
        canvas.drawBitmap(sliderBitmap, sliderSrcRect, sliderRect, sliderPaint);
        canvas.restore();
    }

    /**
     * 限制 X 值在合法范围内。
     */
    private float clampSlider(float x) {
        float newSliderX = x;
        // Keeps the line x (x + sliderWidth) between the content's left and right edges; a bound
        // that is hit is truncated to a whole pixel.
        if (newSliderX <= contentRect.left - sliderWidth) {
            newSliderX = (int) (contentRect.left - sliderWidth);
        }
        if (newSliderX >= contentRect.right - sliderWidth) {
            // Example: with the content right edge at 500 and sliderWidth 40, any x of 460 or more
            // becomes 460.
            newSliderX = (int) (contentRect.right - sliderWidth);
        }
        return newSliderX;
    }

    /**
     * 柱子底部长条
     */
    private void drawPillars(Canvas canvas) {
        // A strip 15 dp tall along the bottom of boundsRect.
        canvas.drawRect(boundsRect.left, boundsRect.bottom - dp2px(15), boundsRect.right, boundsRect.bottom, bottomBarPaint);
    }

    /**
     * While a finger is down or moving, asks the parent not to intercept, so a scrolling parent
     * does not take over the drag; releases on ACTION_UP.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_DOWN:
                // 通知父控件不要干扰
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Dragging moves the handle, and lifting the finger snaps it to a bar.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!sliderShow) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Subtracts sliderWidth so the line, not the handle's left edge, falls under the
                // finger.
                sliderX = event.getX() - sliderWidth;
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                // initPaint does the snapping to a bar, not any paint setup.
                initPaint();
                break;
            default:
                break;
        }
        // Consumes every event while the slider is shown, including ACTION_DOWN, which the view
        // needs in order to keep receiving moves.
        return true;
    }

    /**
     * 将滑块自动滑动到最后一个值处
     *
     * @param rectFList 柱子矩形集合
     */
    private void snapSliderToLast(List<RectF> rectFList) {
        // Does nothing with no bars or with the slider hidden.
        if (rectFList.size() <= 0 || !sliderShow) {
            return;
        }
        RectF rectFLast = new RectF();
        // Picks the bar with the largest left edge; the comparison starts from an empty rectangle
        // with left 0, so a bar with left 0 or less is never chosen.
        for (int i = 0; i < rectFList.size(); i++) {
            if (rectFLast.left < rectFList.get(i).left) {
                rectFLast = rectFList.get(i);
            }
        }
        // Puts the line at that bar's center, because the line x is sliderX + sliderWidth.
        sliderX = (rectFLast.right + rectFLast.left) / 2 - sliderWidth;
        postInvalidate();
    }

    /**
     * Stores the handle x that would center the line on this bar.
     */
    private void addSliderPosition(RectF rectF) {
        float addX = (rectF.right + rectF.left) / 2 - sliderWidth;
        sliderPositions.add(addX);
    }

    // 松手时吸附到 30 像素内最近的柱子位置
    private void initPaint() {
        // Takes the first target in bar order within 30 px, not the closest: with sliderX 100 and
        // targets 80 then 95, it snaps to 80.
        for (int i = 0; i < sliderPositions.size(); i++) {
            if (Math.abs(sliderX - sliderPositions.get(i)) <= 30) {
                sliderX = sliderPositions.get(i);
                postInvalidate();
                return;
            }
        }
    }

}
