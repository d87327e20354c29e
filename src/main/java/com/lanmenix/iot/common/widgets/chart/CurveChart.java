/*
 * Draws an Android line chart: dashed horizontal separators with optional right-aligned Y labels,
 * X labels along the bottom edge, a polyline with a vertical gradient fill beneath it and, when
 * touch is enabled, a dashed marker line, a ringed dot and a rounded tooltip for the data point
 * nearest the finger. setData clears the old state, copies the X labels and items, and derives a
 * descending Y label list from the data's maximum and a floor value. Each onDraw runs prepareDraw
 * first, which builds screen points once per data set and re-picks the selected item from the last
 * drag position, then paints the layers from back to front. onTouchEvent only records the
 * horizontal drag position and invalidates. The separators, curve, fill and marker all use the
 * same band-height formula, which keeps them lined up.
 */
package com.lanmenix.iot.common.widgets.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.lanmenix.iot.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Construction runs init, then loadAttributes, then initPaints. The paints read attribute fields,
 * so that order matters. Data arrives only through setData, and drawing state lives in the cached
 * points list and the selection fields.
 */
public class CurveChart extends View {

    /** 绘制过滤器 */
    private PaintFlagsDrawFilter drawFilter;

    /** 是否可以点击 */
    private boolean touchEnable;
    /** 是否是可移动 */
    private boolean moveEnable;
    /** 矢量图Y轴数据 */
    private List<String> yLabels;

    /** 矢量图的数据 */
    private List<CurveItem> items;
    /** 矢量图的点 */
    private List<Point> points;
    /** 矢量图X轴标签 */
    private List<String> xLabels;


    /** 内边距 */
    private Rect paddingRect;

    /** Y轴分隔线Path方式绘制 */
    private Paint ySeparatorPaint;
    /** Y轴分隔线画笔宽度 */
    private float ySeparatorWidth;
    /** Y轴分隔线色值 */
    private int ySeparatorColor;
    /** Y轴分隔线间隙段 */
    private float ySeparatorEffect;
    /** Y轴分隔段数量 */
    private int ySeparatorNum;
    /** Y轴分隔线距离label的间距X */
    private float ySeparatorMarginLabelX;
    /** Y轴分隔线距离label的间距Y */
    private float ySeparatorMarginLabelY;
    /** x轴起始间距 */
    private float paddingStart = 0;

    /** X轴标签文字画笔 */
    private TextPaint labelXPaint;
    /** X轴标签文字大小 */
    private float labelXSize;
    /** x轴标签文字色值 */
    private int labelXColor;
    /** 左右offset */
    private float labelXOffset;
    /** X轴最大值 */
    private float labelXMaxValue;

    /** Y轴label画笔 */
    private TextPaint labelYPaint;
    /** Y轴label文字大小 */
    private float labelYSize;
    /** Y轴标签颜色 */
    private int labelYColor;
    /** Y轴标签的最小值 */
    private int labelYMinValue;

    /** 是否显示Y轴标签值 */
    private boolean showYLabel;

    /** 是否画虚线 */
    private boolean dotTouchLineEffect = true;

    /** 曲线颜色画笔 */
    private Paint linePaint;
    /** 曲线画笔线的宽度 */
    private float lineWidth;
    /** 线的色值 */
    private int lineColor;

    /** 是否填充到底部 */
    private boolean fillToBottom;
    /** 填充渐变色画笔 */
    private Paint fillPaint;
    /** 填充曲线起始色块 */
    private int fillStartColor;
    /** 填充曲线结束色块 */
    private int fillEndColor;

    /** 选中线画笔 */
    private Paint touchLinePaint;
    /** 选中线宽度 */
    private float touchLineWidth;
    /** 选中线颜色 */
    private int touchLineColor;
    /** 选中虚线 */
    private float touchLineEffect;
    /** 选中线是否画到View顶部，否则画到选中点 */
    private boolean touchLineTopViewTop = true;

    /** 选中滑动器 */
    private Path touchSliderPath;
    /**
     * Paint for the diamond slider; it is created only when touchSliderShow is set, and only read
     * in that case.
     */
    private Paint touchSliderPaint;
    /**
     * When set, a diamond handle is drawn near the bottom edge at the selected x, and the marker
     * line starts just above it.
     */
    private boolean touchSliderShow;
    /**
     * Half the diamond's width, from a dimension resource. It also sets how far above the
     * diamond's bottom tip the marker line begins.
     */
    private float touchSliderWidth;
    /**
     * Gap between the view's bottom edge and the diamond's bottom tip.
     */
    private float touchSliderPaddingBottom;
    private int touchSliderColor;

    /** 选中点画笔 */
    private Paint touchPointInnerPaint;
    /** 选中点半径 */
    private float touchPointInnerRadius;
    /** 选中点色值 */
    private int touchPointInnerColor;

    /** 选中点外环画笔 */
    private Paint touchPointOutPaint;
    /** 选中点外环半径 */
    private float touchPointOutRadius;
    /** 选中点外环色值 */
    private int touchPointOutColor;

    /** 是否已滑动选中 */
    private boolean touchMoved;
    /** 选中框距离左边间距 */
    private float tipsPaddingStart;
    /** 选中框距离右边间距 */
    private float tipsPaddingEnd;
    /** 选中框距离上面的间距 */
    private float tipsPaddingTop;
    /** 选中框距离底部的间距 */
    private float tipsPaddingBottom;
    /** 选中框背景色画笔 */
    private Paint tipsBackgroundPaint;
    /** 选中框背景色 */
    private int tipsBackgroundColor;
    /** 选中框背景阴影色 */
    private int tipsBackgroundShadowColor;
    /** 选中框背景阴影大小X */
    private float tipsBackgroundShadowDx;
    /** 选中框背景阴影大小Y */
    private float tipsBackgroundShadowDy;
    /** 选中框背景圆角 */
    private float tipsBackgroundCorners;
    /** 选中框距离选中点的Y轴偏移量 */
    private float tipsBackgroundOffsetY;
    /** 选中框箭头高度 */
    private float tipsBackgroundArrowHeight;
    /** 选中框x值画笔 */
    private TextPaint tipsValueXPaint;
    /** 选中框x值文字大小 */
    private float tipsValueXSize;
    /** 选中框x文字色值 */
    private int tipsValueXColor;
    /** 选中框x文字和Y文字的距离 */
    private float tipsValueMargin;
    /** 选中框Y值画笔 */
    private TextPaint tipsValueYPaint;
    /** 选中框y值文字大小 */
    private float tipsValueYSize;
    /** 选中框y文字色值 */
    private int tipsValueYColor;
    /** 选中框y文字是否加粗 */
    private boolean tipsValueYBold;
    /** Y方向前置色块显示 */
    private boolean tipsValueYColorBlockShow = false;
    /**
     * Color of the small rounded bar drawn left of the tooltip's texts when
     * tipsValueYColorBlockShow is set.
     */
    private int tipsValueYColorBlockColor;
    /**
     * Created only when tipsValueYColorBlockShow is set at construction; drawTips uses it only
     * under that same flag.
     */
    private Paint tipsValueYColorBlockPaint;

    /** 选中点 */
    private Point touchPoint;
    /**
     * Last accepted horizontal finger position in view pixels. It starts at 0, and onTouchEvent
     * replaces it only when a move differs from it by at least 3 pixels.
     */
    private float touchX;
    /** 选中数据 */
    private CurveItem selectedItem;

    /**
     * Code-side constructor with no attributes, so every field gets its default from
     * loadAttributes.
     */
    public CurveChart(Context context) {
        this(context, null);
    }

    public CurveChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init must run first so the lists and paddingRect exist, and loadAttributes must run before
     * initPaints because the paints copy the loaded sizes and colors.
     */
    public CurveChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        loadAttributes(context, attrs);
        initPaints();
    }

    protected void init() {
        // Applied to the canvas at the start of every draw, so all drawing gets anti-aliasing and
        // bitmap filtering without setting those flags on each paint.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Shadow layers on shapes, used by the tooltip background and the slider, are drawn only
        // in software on hardware-accelerated views before Android 9, so the view renders in a
        // software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Filled on each draw with the four padding amounts, not with a rectangle's coordinates.
        paddingRect = new Rect();

        xLabels = new ArrayList<>();
        yLabels = new ArrayList<>();
        points = new ArrayList<>();
        items = new ArrayList<>();
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CurveChart);

        // 初始化Y轴刻度线
        paddingStart = a.getDimension(R.styleable.CurveChart_curve_paddingStart, 0);
        ySeparatorWidth = a.getDimension(R.styleable.CurveChart_curve_ySeparatorWidth, dp(0.3f));
        ySeparatorColor = a.getColor(R.styleable.CurveChart_curve_ySeparatorColor, Color.parseColor("#F77767"));
        ySeparatorEffect = a.getDimension(R.styleable.CurveChart_curve_ySeparatorEffect, dp(6f));
        ySeparatorNum = a.getInt(R.styleable.CurveChart_curve_ySeparatorNum, 4);
        ySeparatorMarginLabelX = a.getDimension(R.styleable.CurveChart_curve_ySeparatorMarginLabelX, dp(10f));
        ySeparatorMarginLabelY = a.getDimension(R.styleable.CurveChart_curve_ySeparatorMarginLabelY, dp(5f));
        // 初始化x轴label值
        labelXSize = a.getDimension(R.styleable.CurveChart_curve_labelXSize, sp(9.33f));
        labelXColor = a.getColor(R.styleable.CurveChart_curve_labelXColor, Color.parseColor("#FFFFFF"));
        labelXOffset = a.getDimension(R.styleable.CurveChart_curve_labelXOffset, dp(10f));
        // Read as an integer but kept as a float, so the division in buildPoints and
        // updateSelectedItem yields fractional pixels per X unit. With the default 1440 units over
        // 720 px, each unit is 0.5 px.
        labelXMaxValue = a.getInteger(R.styleable.CurveChart_curve_labelXMaxValue, 1440);
        // 初始化y轴label值
        labelYSize = a.getDimension(R.styleable.CurveChart_curve_labelYSize, sp(9.33f));
        labelYColor = a.getColor(R.styleable.CurveChart_curve_labelYColor, Color.parseColor("#FFFFFF"));
        // Starting floor of the Y scale. addItems lowers it to the smallest value seen, and
        // clearData does not reset it, so the floor never rises across data sets unless
        // setLabelYMinValue is called.
        labelYMinValue = a.getInteger(R.styleable.CurveChart_curve_labelYMinValue, 60);
        showYLabel = a.getBoolean(R.styleable.CurveChart_curve_showYLabel, false);
        // 初始化曲线填充
        lineWidth = a.getDimension(R.styleable.CurveChart_curve_lineWidth, dp(0.5f));
        lineColor = a.getColor(R.styleable.CurveChart_curve_lineColor, Color.parseColor("#FF553E"));
        fillStartColor = a.getColor(R.styleable.CurveChart_curve_lineFillStartColor, Color.parseColor("#A11919"));
        fillEndColor = a.getColor(R.styleable.CurveChart_curve_lineFillEndColor, Color.parseColor("#38CF1A1A"));
        fillToBottom = a.getBoolean(R.styleable.CurveChart_curve_isFillToBottom, false);
        // 初始化选中线
        touchLineWidth = a.getDimension(R.styleable.CurveChart_curve_touchLineWidth, dp(0.67f));
        touchLineColor = a.getColor(R.styleable.CurveChart_curve_touchLineColor, Color.parseColor("#BE0400"));
        touchLineEffect = a.getDimension(R.styleable.CurveChart_curve_touchLineEffect, dp(6f));
        touchLineTopViewTop = a.getBoolean(R.styleable.CurveChart_curve_touchLineTopViewTop, true);
        dotTouchLineEffect = a.getBoolean(R.styleable.CurveChart_curve_isDotTouchLineEffect, true);
        // 初始化选中内部圆点
        touchPointInnerColor = a.getColor(R.styleable.CurveChart_curve_touchPointInnerColor, Color.parseColor("#FFFFFF"));
        touchPointInnerRadius = a.getDimension(R.styleable.CurveChart_curve_touchPointInnerRadius, dp(5.5f));
        // 初始化选中外部圆点
        touchPointOutColor = a.getColor(R.styleable.CurveChart_curve_touchPointOutColor, Color.parseColor("#FF553E"));
        touchPointOutRadius = a.getDimension(R.styleable.CurveChart_curve_touchPointOutRadius, dp(7f));
        // 初始化滑块
        touchSliderShow = a.getBoolean(R.styleable.CurveChart_curve_touchSliderShow, false);
        touchSliderPaddingBottom = a.getDimension(R.styleable.CurveChart_curve_touchSliderPaddingBottom, 0);
        touchSliderColor = a.getColor(R.styleable.CurveChart_curve_touchSliderColor, Color.WHITE);
        // The diamond's bottom tip sits at the path origin. It runs up-left to (-w,-h), up to the
        // top tip (0,-2h), down-right to (w,-h) and back, giving a shape 2w wide and 2h tall.
        // drawTouchIndicator translates the origin to the point it draws at.
        if (touchSliderShow) {
            touchSliderPath = new Path();
            touchSliderWidth = getResources().getDimension(R.dimen.sw_dp_10);
            float touchSliderHeight = getResources().getDimension(R.dimen.sw_dp_9);
            touchSliderPath.lineTo(-touchSliderWidth, -touchSliderHeight);
            touchSliderPath.lineTo(0, -touchSliderHeight * 2);
            touchSliderPath.lineTo(touchSliderWidth, -touchSliderHeight);
            touchSliderPath.lineTo(0, 0);
            touchSliderPath.close();
        }
        // 初始化提示框水平padding
        tipsPaddingStart = a.getDimension(R.styleable.CurveChart_curve_tipsPaddingStart, dp(6f));
        tipsPaddingEnd = a.getDimension(R.styleable.CurveChart_curve_tipsPaddingEnd, dp(6f));
        // 初始化提示框垂直padding
        tipsPaddingTop = a.getDimension(R.styleable.CurveChart_curve_tipsPaddingTop, dp(6f));
        tipsPaddingBottom = a.getDimension(R.styleable.CurveChart_curve_tipsPaddingBottom, dp(6f));
        // 初始化选中框的背景颜色与阴影
        tipsBackgroundColor = a.getColor(R.styleable.CurveChart_curve_tipsBackgroundColor, Color.parseColor("#DEFFFFFF"));
        tipsBackgroundShadowColor = a.getColor(R.styleable.CurveChart_curve_tipsBackgroundShadowColor, Color.parseColor("#36000000"));
        tipsBackgroundShadowDx = a.getDimension(R.styleable.CurveChart_curve_tipsBackgroundShadowDx, 0);
        tipsBackgroundShadowDy = a.getDimension(R.styleable.CurveChart_curve_tipsBackgroundShadowDy, 0);
        // 初始化提示框圆角大小
        tipsBackgroundCorners = a.getDimension(R.styleable.CurveChart_curve_tipsBackgroundCorners, dp(5f));
        // 初始化悬浮框与值文字
        tipsValueXSize = a.getDimension(R.styleable.CurveChart_curve_tipsOffsetXSize, sp(10f));
        tipsValueXColor = a.getColor(R.styleable.CurveChart_curve_tipsOffsetXColor, Color.parseColor("#A3000000"));
        tipsValueMargin = a.getDimension(R.styleable.CurveChart_curve_tipsValueMargin, sp(2f));
        tipsValueYSize = a.getDimension(R.styleable.CurveChart_curve_tipsValueYSize, sp(12f));
        tipsValueYColor = a.getColor(R.styleable.CurveChart_curve_tipsValueYColor, Color.parseColor("#000000"));
        tipsValueYBold = a.getBoolean(R.styleable.CurveChart_curve_isTipsValueYBold, true);
        tipsBackgroundOffsetY = a.getDimension(R.styleable.CurveChart_curve_tipsBackgroundOffsetY, dp(4f));
        tipsBackgroundArrowHeight = a.getDimension(R.styleable.CurveChart_curve_tipsBackgroundArrowHeight, dp(4f));
        tipsValueYColorBlockShow = a.getBoolean(R.styleable.CurveChart_curve_tipsValueYColorBlockShow, false);
        tipsValueYColorBlockColor = a.getColor(R.styleable.CurveChart_curve_tipsValueYColorBlockColor, Color.WHITE);
        // 初始化点击事件
        touchEnable = a.getBoolean(R.styleable.CurveChart_curve_isTouch_Enable, false);
        moveEnable = a.getBoolean(R.styleable.CurveChart_curve_isMove_Enable, false);
        // Returns the TypedArray to the system pool; no attribute can be read after this.
        a.recycle();
    }

    private void initPaints() {
        // Y轴刻度线画笔
        ySeparatorPaint = new Paint();
        ySeparatorPaint.setStyle(Paint.Style.STROKE);
        ySeparatorPaint.setStrokeWidth(ySeparatorWidth);
        ySeparatorPaint.setStrokeJoin(Paint.Join.ROUND);
        ySeparatorPaint.setStrokeCap(Paint.Cap.ROUND);
        ySeparatorPaint.setDither(true);
        ySeparatorPaint.setColor(ySeparatorColor);
        // Equal on and off lengths give a regular dash, ySeparatorEffect long with an equal gap.
        ySeparatorPaint.setPathEffect(new DashPathEffect(new float[]{ySeparatorEffect, ySeparatorEffect}, 0));
        // X轴label画笔
        labelXPaint = new TextPaint();
        // Centered, so drawXLabels passes each label's center x and offsets the first and last
        // labels by half their width to line up their outer edges.
        labelXPaint.setTextAlign(Paint.Align.CENTER);
        labelXPaint.setColor(labelXColor);
        labelXPaint.setTextSize(labelXSize);
        // Y轴label画笔
        labelYPaint = new TextPaint();
        labelYPaint.setTypeface(Typeface.DEFAULT);
        // Right-aligned, so the x passed in drawYSeparators is where each Y label ends, just left
        // of the separator start.
        labelYPaint.setTextAlign(Paint.Align.RIGHT);
        labelYPaint.setColor(labelYColor);
        labelYPaint.setTextSize(labelYSize);
        // 曲线画笔
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setDither(true);
        linePaint.setColor(lineColor);
        // 填充画笔
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setDither(true);
        // This color is replaced by the gradient shader that drawCurve sets on every draw.
        fillPaint.setColor(fillStartColor);
        // 选中线画笔
        touchLinePaint = new Paint();
        touchLinePaint.setStyle(Paint.Style.STROKE);
        touchLinePaint.setStrokeWidth(touchLineWidth);
        touchLinePaint.setStrokeJoin(Paint.Join.ROUND);
        touchLinePaint.setStrokeCap(Paint.Cap.ROUND);
        touchLinePaint.setDither(true);
        touchLinePaint.setColor(touchLineColor);
        // Without this flag the marker line is drawn solid.
        if (dotTouchLineEffect) {
            touchLinePaint.setPathEffect(new DashPathEffect(new float[]{touchLineEffect, touchLineEffect}, 0));
        }
        // 滑动器画笔
        if (touchSliderShow) {
            touchSliderPaint = new Paint();
            touchSliderPaint.setAntiAlias(true);
            touchSliderPaint.setDither(true);
            // Soft 32 px shadow around the diamond with no offset. It needs the software layer set
            // in init.
            touchSliderPaint.setShadowLayer(32f, 0f, 0f, 0x19000000);
            touchSliderPaint.setStrokeWidth(1f);
            touchSliderPaint.setPathEffect(new CornerPathEffect(getResources().getDimension(R.dimen.sw_dp_4)));
            touchSliderPaint.setColor(touchSliderColor);
        }
        // 选中圆内环画笔
        touchPointInnerPaint = new Paint();
        touchPointInnerPaint.setStyle(Paint.Style.FILL);
        touchPointInnerPaint.setStrokeJoin(Paint.Join.ROUND);
        touchPointInnerPaint.setStrokeCap(Paint.Cap.ROUND);
        touchPointInnerPaint.setDither(true);
        touchPointInnerPaint.setColor(touchPointInnerColor);
        // 选中圆外环画笔
        touchPointOutPaint = new Paint();
        touchPointOutPaint.setStyle(Paint.Style.FILL);
        touchPointOutPaint.setStrokeJoin(Paint.Join.ROUND);
        touchPointOutPaint.setStrokeCap(Paint.Cap.ROUND);
        touchPointOutPaint.setDither(true);
        touchPointOutPaint.setColor(touchPointOutColor);
        // 信息面板背景画笔
        tipsBackgroundPaint = new Paint();
        tipsBackgroundPaint.setStyle(Paint.Style.FILL);
        tipsBackgroundPaint.setStrokeJoin(Paint.Join.ROUND);
        tipsBackgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        tipsBackgroundPaint.setDither(true);
        tipsBackgroundPaint.setColor(tipsBackgroundColor);
        // The tooltip shadow's blur radius reuses the corner radius value, offset by the
        // configured Dx/Dy.
        tipsBackgroundPaint.setShadowLayer(tipsBackgroundCorners, tipsBackgroundShadowDx, tipsBackgroundShadowDy, tipsBackgroundShadowColor);
        // 信息面板X值画笔
        tipsValueXPaint = new TextPaint();
        tipsValueXPaint.setColor(tipsValueXColor);
        tipsValueXPaint.setTextSize(tipsValueXSize);
        // 信息面板Y值画笔
        tipsValueYPaint = new TextPaint();
        tipsValueYPaint.setColor(tipsValueYColor);
        tipsValueYPaint.setTextSize(tipsValueYSize);
        tipsValueYPaint.setFakeBoldText(tipsValueYBold);
        // The paint exists only when the block is enabled at construction.
        if (tipsValueYColorBlockShow) {
            tipsValueYColorBlockPaint = new Paint();
            tipsValueYColorBlockPaint.setAntiAlias(true);
            tipsValueYColorBlockPaint.setDither(true);
            tipsValueYColorBlockPaint.setColor(tipsValueYColorBlockColor);
        }
    }

    /**
     * Delegating override, called on ACTION_UP so that click listeners and accessibility services
     * see a click from the touch stream.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN is not handled, so a tap alone selects nothing; only a drag moves the
        // selection.
        switch (event.getAction()) {
            // 移动
            case MotionEvent.ACTION_MOVE:
                // Moves smaller than 3 pixels from the last accepted x are ignored, which keeps
                // the chart from redrawing on finger jitter. touchMoved turns the indicator on
                // after the first accepted move.
                if (touchEnable && !(Math.abs(touchX - event.getX()) < 3)) {
                    touchMoved = true;
                    touchX = event.getX();
                    invalidate();
                }
                break;
            // 抬起
            case MotionEvent.ACTION_UP:
                performClick();
                break;
            default:
                break;
        }
        // Stops scrolling parents from intercepting the gesture, so a horizontal drag stays with
        // the chart. This runs for every event type.
        if (moveEnable) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning false on ACTION_DOWN means the view gets no further events for that gesture,
        // so a chart without touch passes touches on.
        return touchEnable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Must come first: it builds the points and selection that the later drawing steps read.
        prepareDraw(canvas);
        drawYSeparators(canvas);
        drawXLabels(canvas);
        drawCurve(canvas);
        // Drawn last so the marker, dot and tooltip sit above the curve and fill.
        drawTouchIndicator(canvas);
    }

    /**
     * 设置过滤器与点绘制
     * @param canvas 画布
     */
    private void prepareDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        // Only the left/top/right/bottom fields are used as padding widths. Left comes from
        // getPaddingStart, while the plot's left edge actually comes from the paddingStart
        // attribute.
        paddingRect.set(getPaddingStart(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        // A no-op once points exist, so point positions are computed at the size the view had when
        // the current data was first drawn.
        buildPoints();
        updateSelectedItem();
    }

    /**
     * 绘制Y轴背景刻度
     * @param canvas 画布
     */
    private void drawYSeparators(Canvas canvas) {
        Path path = new Path();
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        float maxLabelYWidth = 0;
        if (showYLabel && !yLabels.isEmpty()) {
            maxLabelYWidth = getTextWidth(labelYPaint, yLabels.get(0));
        }
        float zoneTop = showYLabel && !yLabels.isEmpty() ? ySeparatorMarginLabelY : 0;
        float zoneLeft = paddingStart;
        float zoneRight = viewWidth - paddingRect.right;

        float zoneXTextHeight = 0;
        if (xLabels.size() > 0) {
            zoneXTextHeight = getTextHeight(labelXPaint, xLabels.get(0));
        }
        // Height of one band between separators: the view height minus top and bottom padding, the
        // gap above the X labels and the first X label's ink height, divided by the separator
        // count. With height 200, no padding, a gap of 10 and a text height of 10, four separators
        // give bands of 45 px.
        float ySeparatorSize = (viewHeight - paddingRect.top - paddingRect.bottom - ySeparatorMarginLabelX - zoneXTextHeight) / ySeparatorNum;

        // Starts at 1, so the first line is one band below the top padding and the last (i =
        // ySeparatorNum) is the bottom of the plot; in the example above, lines fall at 45, 90,
        // 135 and 180.
        for (int i = 1; i < ySeparatorNum + 1; i++) {
            path.moveTo(zoneLeft, paddingRect.top + ySeparatorSize * i);
            path.lineTo(zoneRight, paddingRect.top + ySeparatorSize * i);
            canvas.drawPath(path, ySeparatorPaint);
            // Label i-1 belongs to line i, so yLabels[0], the maximum, sits on the top line. The
            // baseline is moved down by half the ink height to center the text vertically on the
            // line.
            if (i <= yLabels.size() && showYLabel) {
                String text = yLabels.get(i - 1);
                // zoneTop holds ySeparatorMarginLabelY when labels are shown, so each label ends
                // that far left of paddingStart.
                canvas.drawText(text, zoneLeft - zoneTop, paddingRect.top + ySeparatorSize * i + getTextHeight(labelYPaint, text) / 2, labelYPaint);
            }
        }
    }

    /**
     * 绘制X轴label
     * @param canvas 画布
     */
    private void drawXLabels(Canvas canvas) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        float maxLabelYWidth = 0;
        if (showYLabel && !yLabels.isEmpty()) {
            maxLabelYWidth = getTextWidth(labelYPaint, yLabels.get(0));
        }
        float zoneLeft = showYLabel ? (yLabels.isEmpty() ? 0 : maxLabelYWidth) : 0;
        float zoneStart = paddingStart;
        float zoneRight = viewWidth - paddingRect.right;
        // Spacing between centers of the middle labels. With paddingStart 0, width 720 and five
        // labels it is 180, giving centers 180, 360 and 540. With a single label the division
        // gives infinity, but that label takes the first branch.
        float zoneWidth = (zoneRight - zoneStart) / (xLabels.size() - 1);

        // The first label's left edge sits at paddingStart, or at labelXOffset when there is no
        // start padding.
        float zoneStartX = zoneStart == 0 ? labelXOffset : zoneStart;
        float zoneEndX;
        // With no right padding, the last label's right edge is kept labelXOffset from the view
        // edge; otherwise it ends at the right padding line.
        if (paddingRect.right == 0) {
            zoneEndX = viewWidth - labelXOffset;
        } else {
            zoneEndX = zoneRight;
        }

        // All X labels share a baseline on the bottom padding line. That is why the separator math
        // reserves their text height plus ySeparatorMarginLabelX above it.
        int zoneBottomY = viewHeight - paddingRect.bottom;

        for (int i = 0; i < xLabels.size(); i++) {
            if (i == 0) {
                canvas.drawText(xLabels.get(i), getTextWidth(labelXPaint, xLabels.get(i)) / 2 + zoneStartX, zoneBottomY, labelXPaint);
            } else if (i == xLabels.size() - 1) {
                canvas.drawText(xLabels.get(i), zoneEndX - getTextWidth(labelXPaint, xLabels.get(i)) / 2, zoneBottomY, labelXPaint);
            } else {
                canvas.drawText(xLabels.get(i), zoneStart + zoneWidth * i, zoneBottomY, labelXPaint);
            }
        }
    }

    /**
     * 画折线
     * @param canvas 画布
     */
    private void drawCurve(Canvas canvas) {
        // No items, or a zero width, leaves nothing to stroke or fill.
        if (points.isEmpty()) return;
        float xTextHeight = 0;
        if (xLabels.size() > 0) {
            xTextHeight = getTextHeight(labelXPaint, xLabels.get(0));
        }
        // Same band height as drawYSeparators, so the fill's bottom edge matches the last
        // separator line.
        float ySpace = (getHeight() - paddingRect.top - paddingRect.bottom - ySeparatorMarginLabelX - xTextHeight) / ySeparatorNum;
        // The fill closes either at the view's bottom edge or on the last separator line.
        float fillEndY = fillToBottom ? getHeight() : paddingRect.top + ySeparatorNum * ySpace;
        Path path = new Path();
        Path pathFill = new Path();
        Point firstPoint = points.get(0);
        // A copy, so moving the cursor with set() never changes the entries stored in points.
        Point lastPoint = new Point(firstPoint);
        path.moveTo(lastPoint.x, lastPoint.y);
        pathFill.moveTo(lastPoint.x, lastPoint.y);

        // Number of points in the current segment so far. A value of 1 means the segment holds
        // only its starting point.
        int breakCount = 0;

        // items and points are read by the same index; buildPoints creates exactly one point per
        // item, in order.
        for (int i = 0; i < points.size(); i++) {
            Point point = points.get(i);
            boolean isBreak = items.get(i).isBreak();
            if (isBreak) {
                // 扩展1像素，
                if (breakCount == 1) {
                    path.lineTo(lastPoint.x + 1, lastPoint.y);
                    pathFill.lineTo(lastPoint.x + 1, lastPoint.y);
                    lastPoint.set(lastPoint.x + 1, lastPoint.y);
                }

                // Starts a new sub-path, leaving a gap in the line. The fill drops to its bottom
                // edge below the previous point, runs along the bottom to the new x and then
                // climbs to the new point.
                path.moveTo(point.x, point.y);
                pathFill.lineTo(lastPoint.x, fillEndY);
                pathFill.lineTo(point.x, fillEndY);
                breakCount = 1;
            } else {
                // Trace for items A, B(break), C, D(break): A counts 1; B adds a stub after A and
                // resets to 1; C makes 2 and joins B to C; D moves with no stub and resets to 1,
                // so the stub after the loop is drawn at D.
                breakCount++;
                path.lineTo(point.x, point.y);
            }
            pathFill.lineTo(point.x, point.y);
            lastPoint.set(point.x, point.y);
        }

        // 扩展1像素
        if (breakCount == 1) {
            path.lineTo(lastPoint.x + 1, lastPoint.y);
            pathFill.lineTo(lastPoint.x + 1, lastPoint.y);
            lastPoint.set(lastPoint.x + 1, lastPoint.y);
        }

        // Closes the fill down to its bottom edge under the last point, back along the bottom
        // under the first point, and up to the start.
        pathFill.lineTo(lastPoint.x, fillEndY);
        pathFill.lineTo(firstPoint.x, fillEndY);
        pathFill.close();

        // Vertical gradient from the top separator line to the fill's bottom edge; MIRROR reflects
        // the colors above the top line. The shader is rebuilt on each draw, so new fill colors or
        // sizes take effect.
        Shader shader = new LinearGradient(0, paddingRect.top + ySpace, 0, fillEndY, fillStartColor,
                fillEndColor, Shader.TileMode.MIRROR);
        fillPaint.setShader(shader);

        // Fill goes first so the stroke stays visible on top of it.
        canvas.drawPath(pathFill, fillPaint);
        canvas.drawPath(path, linePaint);
    }

    /**
     * 画选中线
     * @param canvas 画布
     */
    private void drawTouchIndicator(Canvas canvas) {
        // The indicator appears only after a drag has been accepted since the last clearData and
        // an item has been selected.
        if (!touchEnable || !touchMoved || selectedItem == null) return;
        float xTextHeight = 0;
        if (xLabels.size() > 0) {
            xTextHeight = getTextHeight(labelXPaint, xLabels.get(0));
        }
        float ySeparatorSize = (getHeight() - paddingRect.top - paddingRect.bottom - ySeparatorMarginLabelX - xTextHeight) / ySeparatorNum;
        if (touchSliderShow) {
            // 画线
            canvas.drawLine(touchPoint.x, getHeight() - touchSliderPaddingBottom - touchSliderWidth, touchPoint.x, touchLineTopViewTop ? 0 : touchPoint.y, touchLinePaint);
            // 画边框
            canvas.save();
            // Moves the path origin, which is the diamond's bottom tip, to the selected x,
            // touchSliderPaddingBottom above the view bottom. restore undoes the move for the
            // drawing that follows.
            canvas.translate(touchPoint.x, getHeight() - touchSliderPaddingBottom);
            canvas.drawPath(touchSliderPath, touchSliderPaint);
            canvas.restore();
        } else {
            // Without a slider, the line starts on the bottom separator line, using the same band
            // height as drawYSeparators.
            canvas.drawLine(touchPoint.x, paddingRect.top + ySeparatorSize * ySeparatorNum, touchPoint.x, touchLineTopViewTop ? 0 : touchPoint.y, touchLinePaint);
        }
        // 画圆圈
        canvas.drawCircle(touchPoint.x, touchPoint.y, touchPointOutRadius, touchPointOutPaint);
        canvas.drawCircle(touchPoint.x, touchPoint.y, touchPointInnerRadius, touchPointInnerPaint);
        // 绘制弹窗
        drawTips(canvas);
    }

    /**
     * 画悬浮窗
     * @param canvas 画布
     */
    private void drawTips(Canvas canvas) {
        String tipsValueXText = selectedItem.getValueX();
        // A null prefix or unit is shown as empty text.
        String tipsValueYText =
                (selectedItem.getValueYPrefix() == null ? "" : selectedItem.getValueYPrefix()) + (selectedItem.getValueY()) + (selectedItem.getValueYUnit() == null ? "" : selectedItem.getValueYUnit());
        float tipsValueXTextHeight = getTextHeight(tipsValueXPaint, tipsValueXText);
        float tipsValueYTextHeight = getTextHeight(tipsValueYPaint, tipsValueYText);
        float tipsBackgroundWidth;
        float tipsBackgroundHeight;
        float tipsBackgroundLeft;
        float tipsBackgroundTop;
        float tipsBackgroundRight;
        float tipsBackgroundBottom;

        // Box height: the ink heights of both texts, top and bottom padding, and the gap between
        // the texts.
        tipsBackgroundHeight = tipsValueXTextHeight
                + tipsValueYTextHeight
                + tipsPaddingTop
                + tipsPaddingBottom
                + tipsValueMargin;
        // When the color block is shown, 8 dp is reserved before the Y text: a 4 dp bar plus
        // spacing.
        float tipsValueYTextWidth = getTextWidth(tipsValueYPaint, tipsValueYText)
                + (tipsValueYColorBlockShow ? getResources().getDimension(R.dimen.sw_dp_8) : 0);
        // The box is as wide as the wider of the two texts plus horizontal padding.
        tipsBackgroundWidth = Math.max(
                getTextWidth(tipsValueXPaint, tipsValueXText),
                tipsValueYTextWidth)
                + tipsPaddingStart
                + tipsPaddingEnd;
        Path path = new Path();
        // Centered on the point and cut to whole pixels, then pushed right to 0 if needed. With
        // the point at x 20 and width 100, left is -30 and becomes 0, so the box spans 0 to 100.
        tipsBackgroundLeft = (int) (touchPoint.x - tipsBackgroundWidth / 2);
        if (tipsBackgroundLeft < 0) {
            tipsBackgroundLeft = 0;
        }
        // The bottom of the box sits above the point by the outer ring radius, the offset and the
        // arrow height, leaving room for the arrow under it.
        tipsBackgroundTop = (int) (touchPoint.y - touchPointOutRadius - tipsBackgroundOffsetY - tipsBackgroundArrowHeight - tipsBackgroundHeight);
        tipsBackgroundRight = tipsBackgroundLeft + (int) tipsBackgroundWidth;
        // Clamped to the right edge by sliding the whole box left. A box wider than the view then
        // ends up with a negative left edge.
        if (tipsBackgroundRight > getWidth()) {
            tipsBackgroundRight = getWidth();
            tipsBackgroundLeft = tipsBackgroundRight - (int) tipsBackgroundWidth;
        }
        tipsBackgroundBottom = (int) (tipsBackgroundTop + tipsBackgroundHeight);

        RectF tipsBackgroundRect = new RectF(tipsBackgroundLeft, tipsBackgroundTop, tipsBackgroundRight, tipsBackgroundBottom);
        path.addRoundRect(tipsBackgroundRect, tipsBackgroundCorners, tipsBackgroundCorners, Path.Direction.CW);
        Path patArrow = new Path();
        // Arrow tip sits tipsBackgroundOffsetY above the outer ring at the point's x, even when
        // the box has been shifted sideways. Its base lies on the box bottom and is 2 ×
        // tipsBackgroundArrowHeight wide.
        patArrow.moveTo(touchPoint.x, touchPoint.y - touchPointOutRadius - tipsBackgroundOffsetY);
        patArrow.lineTo(touchPoint.x + tipsBackgroundArrowHeight, tipsBackgroundBottom);
        patArrow.lineTo(touchPoint.x - tipsBackgroundArrowHeight, tipsBackgroundBottom);
        patArrow.close();
        // Merging the arrow into the box path lets one fill draw both under a single shadow.
        path.addPath(patArrow);

        canvas.drawPath(path, tipsBackgroundPaint);
        float valuePaddingWith = tipsBackgroundLeft + tipsPaddingStart;

        if (tipsValueYColorBlockShow) {
            // A 4 dp bar with 2 dp corners, as tall as the Y text size, whose bottom sits 1 dp
            // below the Y text baseline.
            canvas.drawRoundRect(
                    valuePaddingWith,
                    tipsBackgroundBottom - tipsPaddingBottom + getResources().getDimension(R.dimen.sw_dp_1) - tipsValueYSize,
                    valuePaddingWith + getResources().getDimension(R.dimen.sw_dp_4),
                    tipsBackgroundBottom - tipsPaddingBottom + getResources().getDimension(R.dimen.sw_dp_1),
                    getResources().getDimension(R.dimen.sw_dp_2),
                    getResources().getDimension(R.dimen.sw_dp_2),
                    tipsValueYColorBlockPaint);
            // Both texts start 8 dp further right, in the space reserved in the width.
            valuePaddingWith = valuePaddingWith + getResources().getDimension(R.dimen.sw_dp_8);
        }

        // The X text baseline sits its own ink height below the top padding, so its glyphs start
        // at the padding line.
        canvas.drawText(
                tipsValueXText,
                valuePaddingWith,
                tipsBackgroundTop + tipsPaddingTop + tipsValueXTextHeight,
                tipsValueXPaint);

        // The Y text baseline sits on the bottom padding line, so the two texts fill the box from
        // the top and the bottom.
        canvas.drawText(
                tipsValueYText,
                valuePaddingWith,
                tipsBackgroundBottom - tipsPaddingBottom,
                tipsValueYPaint);
    }

    /** 清空数据 */
    public void clearData(boolean refresh) {
        // Turns the indicator off until the next accepted drag. Emptying points makes the next
        // draw rebuild them; labelYMinValue, selectedItem and touchPoint keep their values.
        touchMoved = false;
        xLabels.clear();
        yLabels.clear();
        points.clear();
        items.clear();
        if (refresh) {
            invalidate();
        }
    }

    /** 填充数据 */
    private void addItems(List<CurveItem> items) {
        // A null list leaves yLabels empty, so buildYLabels is skipped and mapValueToY later
        // returns 0 for any value.
        if (items == null) return;
        for (CurveItem item : items) {
            // Each value pushes the running maximum kept in yLabels[0] up and the floor down, so
            // the final scale covers every item.
            int valueYOffset = item.getValueY();
            updateYMax(valueYOffset);
            updateYMin(valueYOffset);
            this.items.add(item);
        }
        // Runs once, after all items, so the intermediates come from the final maximum and floor.
        buildYLabels();
    }

    /** 更新Y轴最大值 */
    private void updateYMax(int value) {
        // The first value seeds the maximum entry. The list is empty here only after clearData.
        if (yLabels.isEmpty()) {
            yLabels.add(String.valueOf(value));
            return;
        }
        // The maximum is stored as text in slot 0, so it is parsed back for each comparison.
        int max = Integer.valueOf(yLabels.get(0));
        yLabels.set(0, String.valueOf(Math.max(max, value)));
    }

    /** 更新Y轴最小值 */
    private void updateYMin(int value) {
        labelYMinValue = Math.min(value, labelYMinValue);
    }

    /** 创建Y轴刻度 */
    private void buildYLabels() {
        // The result is descending: [max, intermediates…, min]. For example, max 120, min 60 and 4
        // separators give margin (120−60)/3 = 20 and two intermediates (4−2), so the labels are
        // [120, 100, 80, 60]. ySeparatorNum must be at least 2, or the integer division throws
        // ArithmeticException.
        if (yLabels.isEmpty()) return;
        int max = Integer.valueOf(yLabels.get(0));
        int min = labelYMinValue;
        // Cannot happen after addItems, because every value is both at most the maximum and at
        // least the floor.
        if (max < min) return;
        // Integer division truncates, so labels may not be evenly spaced. Max 100 and min 60 with
        // 4 separators give a step of 13 and labels [100, 87, 74, 60].
        int margin = (max - min) / (ySeparatorNum - 1);
        int loopCount = ySeparatorNum - 2;
        // A step of 0 (range smaller than ySeparatorNum - 1) adds no intermediates. Then only the
        // maximum and the floor remain, and the floor is appended even when it equals the maximum.
        if (margin > 0) {
            for (int i = 0; i < loopCount; i++) {
                int value = max - margin * (i + 1);
                if (!yLabels.contains(String.valueOf(value))) {
                    yLabels.add(String.valueOf(value));
                }
            }
        }
        yLabels.add(String.valueOf(labelYMinValue));
    }

    /** 创建折线X，Y值 */
    private void buildPoints() {
        // Points are built once per data set and cached; only clearData empties them.
        if (items.isEmpty() || !points.isEmpty()) return;
        float maxLabelYWidth = 0;
        if (showYLabel && !yLabels.isEmpty()) {
            maxLabelYWidth = getTextWidth(labelYPaint, yLabels.get(0));
        }
        float zoneLeft = paddingStart;
        float zoneRight = getWidth() - paddingRect.right;
        // Pixels per X unit. With paddingStart 0, width 720, no right padding and 1440 units this
        // is 0.5, so an item at offset 600 lands at x 300.
        float offsetXSize = (zoneRight - zoneLeft) / labelXMaxValue;


        float xTextHeight = 0;
        if (xLabels.size() > 0) {
            xTextHeight = getTextHeight(labelXPaint, xLabels.get(0));
        }
        float ySpace = (getHeight() - paddingRect.top - paddingRect.bottom - ySeparatorMarginLabelX - xTextHeight) / ySeparatorNum;

        for (CurveItem item : items) {
            // Truncated to whole pixels, as Point holds ints.
            int posX = (int) (item.getOffsetX() * offsetXSize + zoneLeft);
            int posY = mapValueToY(ySpace, item.getValueY());
            points.add(new Point(posX, posY));
        }
    }

    /** 映射Y值 */
    private int mapValueToY(float ySize, int value) {
        // Scans adjacent label pairs from the top. Label i sits on separator line i + 1, so the
        // result is the in-band position plus ySize × (i + 1).
        for (int i = 0; i < yLabels.size(); i++) {
            int index = i + 1;
            int startVal = Integer.valueOf(yLabels.get(i));
            float startY;
            // A value equal to a label lands exactly on that label's line.
            if (startVal == value) {
                startY = paddingRect.top;
            } else {
                if (yLabels.size() > index) {
                    int endVal = Integer.valueOf(yLabels.get(index));
                    // Linear interpolation inside the band. With labels 120 and 100, a value of
                    // 110 gives startY = top + ySize/2, and the result is top + 1.5 × ySize,
                    // halfway between the first two lines.
                    if (startVal > value && endVal < value) {
                        startY = ySize - ySize / (startVal - endVal) * (value - endVal) + paddingRect.top;
                    } else {
                        // Strict comparisons: a value equal to the lower label is handled when the
                        // loop reaches that label.
                        continue;
                    }
                } else {
                    // Reached only at the last label when the value matched no label and no band,
                    // that is when it lies outside the label range.
                    startY = ySize - ySize / startVal * value + paddingRect.top;
                }
            }
            return (int) (startY + ySize * index);
        }
        // Returned when there are no labels, which puts the point at the view's top edge.
        return 0;
    }

    /** 手指移动更新选中Item */
    public void updateSelectedItem() {
        // Public, but it reads points by index, so the points must already be built for the
        // current items, as prepareDraw does just before calling it.
        if (!touchEnable || !touchMoved || items.isEmpty()) return;
        float maxLabelYWidth = 0;
        if (showYLabel && !yLabels.isEmpty()) {
            maxLabelYWidth = getTextWidth(labelYPaint, yLabels.get(0));
        }
        float zoneLeft = paddingStart;
        float zoneRight = getWidth() - paddingRect.right;
        float offsetXSize = (zoneRight - zoneLeft) / labelXMaxValue;


        // Converts the finger's pixel x back into X units, using the same scale as buildPoints.
        float touchXOffset = (touchX - zoneLeft) / offsetXSize;
        // Walks neighboring items in list order. This assumes offsets ascend; the first pair whose
        // right item lies past the touch decides the result.
        for (int i = 1; i < items.size(); i++) {
            CurveItem lastItem = items.get(i - 1);
            CurveItem currentItem = items.get(i);
            int lastX = lastItem.getOffsetX();
            int currentX = currentItem.getOffsetX();
            // The touch lies left of the earliest item, so that item is taken.
            if (lastX > touchXOffset) {
                touchPoint = points.get(i - 1);
                selectedItem = lastItem;
                return;
            }
            if (currentX > touchXOffset) {
                // Picks the nearer of the two neighbors; a tie goes to the right one. With offsets
                // 60 and 120 and a touch at 100, the distances are 20 and 40, so the item at 120
                // wins.
                if (Math.abs(currentX - touchXOffset) > Math.abs(lastX - touchXOffset)) {
                    touchPoint = points.get(i - 1);
                    selectedItem = lastItem;
                    return;
                } else {
                    touchPoint = points.get(i);
                    selectedItem = currentItem;
                    return;
                }
            }
        }
        // The touch lies at or beyond the last offset, or there is only one item, so the last item
        // is selected.
        touchPoint = points.get(items.size() - 1);
        selectedItem = items.get(items.size() - 1);
    }

    protected float dp(float dpValue) {
        // Converts density-independent pixels to pixels with the current display density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    protected float sp(float sp) {
        // Like dp, but also scaled by the user's font size setting.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /**
     * 工具类：获取文本高度
     * @param paint 文本画笔
     * @return 文本高度
     */
    public static float getTextHeight(Paint paint, String text) {
        Rect rect = new Rect();
        // Measures the ink bounds of these exact glyphs, so the height depends on the characters
        // and not only on the font size.
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    /**
     * 工具类：获取文本宽度
     * @param paint 文本画笔
     * @return 文本宽度
     */
    public static float getTextWidth(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // Returns the advance width from measureText, which includes spacing around the glyphs,
        // rather than the bounds' width.
        return paint.measureText(text);
    }

    // ----------------------------------Setter方法-------------------------------------

    // 设置数据并直接刷新数据
    public void setData(List<CurveItem> items, List<String> xLabels) {
        // Replaces the previous data without an extra redraw; the single invalidate below shows
        // the new data.
        clearData(false);
        if (xLabels != null) {
            // The labels are copied into the chart's own list, so later changes to the caller's
            // list do not affect it.
            this.xLabels.addAll(xLabels);
        }
        addItems(items);
        invalidate();
    }

    // 设置Y轴刻度线画笔宽度
    public void setYSeparatorWidth(float ySeparatorWidth) {
        this.ySeparatorWidth = ySeparatorWidth;
    }

    // 设置Y轴刻度线色值
    public void setYSeparatorColor(int ySeparatorColor) {
        this.ySeparatorColor = ySeparatorColor;
    }

    // 设置Y轴刻度线间隙长度
    public void setYSeparatorEffect(float ySeparatorEffect) {
        this.ySeparatorEffect = ySeparatorEffect;
    }

    // 设置Y轴刻度线段数量
    public void setYSeparatorNum(int ySeparatorNum) {
        // Divides the available height in every draw method and sets the Y label count;
        // buildYLabels needs at least 2.
        this.ySeparatorNum = ySeparatorNum;
    }

    // 设置Y轴刻度线距离labelX的间距
    public void setYSeparatorMarginLabelX(float ySeparatorMarginLabelX) {
        // Read on every draw: it is the gap reserved between the bottom separator line and the X
        // label text.
        this.ySeparatorMarginLabelX = ySeparatorMarginLabelX;
    }

    // 设置Y轴刻度线距离labelY的间距
    public void setYSeparatorMarginLabelY(float ySeparatorMarginLabelY) {
        // Read on every draw as the horizontal gap between the Y labels' right edge and the
        // separators' start.
        this.ySeparatorMarginLabelY = ySeparatorMarginLabelY;
    }

    // 设置X轴label文字的大小
    public void setLabelXSize(float labelXSize) {
        this.labelXSize = labelXSize;
    }

    // 设置X轴label文字的色值
    public void setLabelXColor(int labelXColor) {
        this.labelXColor = labelXColor;
    }

    // 设置X轴label左右的偏移量
    public void setLabelXOffset(float labelXOffset) {
        // Read on every draw; it insets the first or last X label only when the matching side
        // padding is 0.
        this.labelXOffset = labelXOffset;
    }

    // 设置X轴label值的最大值
    public void setLabelXMaxValue(float labelXMaxValue) {
        // Number of X units spread across the plot width; item offsets are scaled by width / this
        // value when points are built.
        this.labelXMaxValue = labelXMaxValue;
    }

    // 设置Y轴label文字的大小
    public void setLabelYSize(float labelYSize) {
        this.labelYSize = labelYSize;
    }

    // 设置Y轴label值最小值
    public void setLabelYMinValue(int labelYMinValue) {
        // New floor for the Y labels; it takes effect the next time setData builds labels, and
        // smaller data values still lower it.
        this.labelYMinValue = labelYMinValue;
    }

    // 设置Y轴label值的色值
    public void setLabelYColor(int labelYColor) {
        this.labelYColor = labelYColor;
    }

    // 是否显示Y轴文字
    public void setShowYLabel(boolean showYLabel) {
        // Turns the Y label drawing and the labels' left gap on or off on the next draw.
        this.showYLabel = showYLabel;
    }

    // 设置折线宽度
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    // 设置折线色值
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        // Pushed into linePaint directly, so the next draw strokes the curve in the new color.
        linePaint.setColor(lineColor);
    }

    // 设置折线起始颜色
    public void setFillStartColor(int fillStartColor) {
        // The gradient is rebuilt from this color in drawCurve on each draw.
        this.fillStartColor = fillStartColor;
    }

    // 设置折线结束颜色
    public void setFillEndColor(int fillEndColor) {
        // Used as the gradient's end color at the fill's bottom edge, rebuilt on each draw.
        this.fillEndColor = fillEndColor;
    }

    // 是否填充到底部
    public void setFillToBottom(boolean fillToBottom) {
        // Read on every draw: the fill runs to the view bottom instead of the last separator line.
        this.fillToBottom = fillToBottom;
    }

    // 设置选中线的宽度
    public void setTouchLineWidth(float touchLineWidth) {
        this.touchLineWidth = touchLineWidth;
    }

    // 设置选中线的色值
    public void setTouchLineColor(int touchLineColor) {
        this.touchLineColor = touchLineColor;
    }

    // 设置选中线线的间隔
    public void setTouchLineEffect(float touchLineEffect) {
        this.touchLineEffect = touchLineEffect;
    }

    // 设置选中点内点色值
    public void setTouchPointInnerColor(int touchPointInnerColor) {
        this.touchPointInnerColor = touchPointInnerColor;
    }

    // 设置选中点内点半径
    public void setTouchPointInnerRadius(float touchPointInnerRadius) {
        // Read on every draw as the radius of the center dot.
        this.touchPointInnerRadius = touchPointInnerRadius;
    }

    // 设置选中点外点色值
    public void setTouchPointOutColor(int touchPointOutColor) {
        this.touchPointOutColor = touchPointOutColor;
    }

    // 设置选中点外半径
    public void setTouchPointOutRadius(float touchPointOutRadius) {
        // Read on every draw; it sets the ring size and also how far the tooltip and arrow tip sit
        // above the point.
        this.touchPointOutRadius = touchPointOutRadius;
    }

    // 设置弹窗的开头间距
    public void setTipsPaddingStart(float tipsPaddingStart) {
        // Read on every draw for the tooltip's width and the texts' left edge.
        this.tipsPaddingStart = tipsPaddingStart;
    }

    // 设置弹窗的结尾间距
    public void setTipsPaddingEnd(float tipsPaddingEnd) {
        this.tipsPaddingEnd = tipsPaddingEnd;
    }

    // 设置弹窗与顶部的间距
    public void setTipsPaddingTop(float tipsPaddingTop) {
        // Read on every draw for the tooltip height and the X text baseline.
        this.tipsPaddingTop = tipsPaddingTop;
    }

    // 设置弹窗与底部的间距
    public void setTipsPaddingBottom(float tipsPaddingBottom) {
        // Read on every draw for the tooltip height and the Y text baseline.
        this.tipsPaddingBottom = tipsPaddingBottom;
    }

    // 设置弹窗背景色
    public void setTipsBackgroundColor(int tipsBackgroundColor) {
        this.tipsBackgroundColor = tipsBackgroundColor;
    }

    // 设置弹窗背影背景色
    public void setTipsBackgroundShadowColor(int tipsBackgroundShadowColor) {
        this.tipsBackgroundShadowColor = tipsBackgroundShadowColor;
    }

    // 设置弹窗背影大小X轴
    public void setTipsBackgroundShadowDx(float tipsBackgroundShadowDx) {
        this.tipsBackgroundShadowDx = tipsBackgroundShadowDx;
    }

    // 设置弹窗背影大小Y轴
    public void setTipsBackgroundShadowDy(float tipsBackgroundShadowDy) {
        this.tipsBackgroundShadowDy = tipsBackgroundShadowDy;
    }

    // 设置弹窗背景角的圆角大小
    public void setTipsBackgroundCorners(float tipsBackgroundCorners) {
        // Read on every draw as the corner radius of the tooltip box.
        this.tipsBackgroundCorners = tipsBackgroundCorners;
    }

    // 设置弹窗距离触摸点Y轴偏移量
    public void setTipsBackgroundOffsetY(float tipsBackgroundOffsetY) {
        // Read on every draw as the gap between the outer ring and the arrow tip.
        this.tipsBackgroundOffsetY = tipsBackgroundOffsetY;
    }

    // 设置弹窗箭头高度
    public void setTipsBackgroundArrowHeight(float tipsBackgroundArrowHeight) {
        // Read on every draw as both the arrow's height and its half-base width.
        this.tipsBackgroundArrowHeight = tipsBackgroundArrowHeight;
    }

    // 设置弹窗X值大小
    public void setTipsValueXSize(float tipsValueXSize) {
        this.tipsValueXSize = tipsValueXSize;
    }

    // 设置弹窗X值色值
    public void setTipsValueXColor(int tipsValueXColor) {
        this.tipsValueXColor = tipsValueXColor;
    }

    // 设置弹窗X值与Y值的间距
    public void setTipsValueMargin(float tipsValueMargin) {
        // Read on every draw as extra tooltip height between the X and Y texts.
        this.tipsValueMargin = tipsValueMargin;
    }

    // 设置弹窗Y值大小
    public void setTipsValueYSize(float tipsValueYSize) {
        this.tipsValueYSize = tipsValueYSize;
    }

    // 设置弹窗Y值色值
    public void setTipsValueYColor(int tipsValueYColor) {
        this.tipsValueYColor = tipsValueYColor;
    }

    // 设置弹窗Y值是否加粗
    public void setTipsValueYBold(boolean tipsValueYBold) {
        this.tipsValueYBold = tipsValueYBold;
    }

    /**
     * Controls whether touch gestures are consumed and whether the indicator is drawn. The guards
     * read it on the next event or draw, and nothing here redraws.
     */
    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    /**
     * One data point: offsetX places it horizontally in X units, valueY places it on the Y label
     * scale, isBreak starts a new line segment, and the text fields make up the tooltip.
     */
    public static class CurveItem {
        /* 折线图X轴offset */
        private int offsetX;
        /* 折线图Y轴值 */
        private int valueY;
        /* 是否断开 */
        private boolean isBreak;
        /* x轴显示的值 */
        private String valueX;
        /* 选中时显示的值单位 */
        private String valueYUnit;
        /* 选中时显示的值前缀 */
        private String valueYPrefix;
        /* 选中时显示的值前缀颜色 */
        private int valueYPrefixColor;

        public int getOffsetX() {
            return offsetX;
        }

        /**
         * Scaled by the plot width / labelXMaxValue. Items must be in ascending offset order for
         * the nearest-item search in updateSelectedItem.
         */
        public void setOffsetX(int offsetX) {
            this.offsetX = offsetX;
        }

        public int getValueY() {
            return valueY;
        }

        /**
         * setData widens the Y label range to include this value; mapValueToY then places it
         * between the enclosing labels.
         */
        public void setValueY(int valueY) {
            this.valueY = valueY;
        }

        public boolean isBreak() {
            return isBreak;
        }

        /**
         * True makes drawCurve lift the line at this point and drop the fill to its bottom edge
         * just before it.
         */
        public void setBreak(boolean isBreak) {
            this.isBreak = isBreak;
        }

        public String getValueX() {
            return valueX;
        }

        /**
         * Shown as the tooltip's first line and measured as given.
         */
        public void setValueX(String valueX) {
            this.valueX = valueX;
        }

        public String getValueYUnit() {
            return valueYUnit;
        }

        /**
         * Appended after the Y value in the tooltip; null shows as nothing.
         */
        public void setValueYUnit(String valueYUnit) {
            this.valueYUnit = valueYUnit;
        }

        public String getValueYPrefix() {
            return valueYPrefix;
        }

        /**
         * Put before the Y value in the tooltip; null shows as nothing.
         */
        public void setValueYPrefix(String valueYPrefix) {
            this.valueYPrefix = valueYPrefix;
        }

        public int getValueYPrefixColor() {
            return valueYPrefixColor;
        }

        public void setValueYPrefixColor(int valueYPrefixColor) {
            this.valueYPrefixColor = valueYPrefixColor;
        }

        @Override
        public String toString() {
            return "CurveItem{" +
                    "offsetX=" + offsetX +
                    ", valueY=" + valueY +
                    ", isBreak=" + isBreak +
                    ", valueX='" + valueX + '\'' +
                    ", valueYUnit='" + valueYUnit + '\'' +
                    '}';
        }
    }

}
