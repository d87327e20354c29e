/*
 * Draws a ring chart as stroked arcs. setPieData turns each item's value into its share of 360
 * degrees. updateRadius then fits the stroke width and arc bounds to the smaller side of the view
 * and starts an 800 ms animation whose progress scales every sweep in onDraw. With no data a
 * single grey ring is drawn; a white circle fills the hole, the centre string is drawn at a
 * position found in onMeasure, and two shadow arcs run outside the ring. Until the view has a
 * height, data and width changes are stored but no radius is computed and nothing is animated.
 */
package com.lanmenix.iot.bracelet.detail.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.entity.vo.PieChartBean;
import com.lanmenix.iot.bracelet.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 饼图控件
 */
public class PieChart extends View {

    private float margin = 1F;
    /**
     * Runs from 0 to 1 during the animation and multiplies each slice's sweep.
     */
    float animProgress;
    /**
     * Stroke width in pixels; updateRadius can only lower it, to fit half the smaller side.
     */
    private float pieWidth = 50F;                           //图形宽度
    private int backgroundColor;        //背景色
    private float totalValue;           //总大小
    private float maxRadius;
    private float radius;
    private PointF center;
    private float textOffset;
    private TextPaint textPaint;
    private Paint piePaint;
    private Paint borderPaint;
    ArrayList<PieChartBean> pieBeans = new ArrayList<>();
    private Paint centerPaint;
    private Paint shadowPaint;
    private float startAngle;
    private Paint labelPaint;
    private String centerText = "";
    private int textX;
    private int textY;
    protected int viewWidth;
    protected int viewHeight;
    protected Context context;
    private RectF arcBounds;
    ScreenUtils helper;

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    /**
     * 当控件的尺寸发生变化时调用
     *
     * @param w 宽度
     * @param h 高度
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Padding is subtracted here, but the centre below uses the full w and h.
        viewWidth = w - getPaddingStart() - getPaddingEnd();
        viewHeight = h - getPaddingBottom() - getPaddingTop();
        // Holds the smaller side, the ring's diameter; updateRadius halves it. A 300x200 view
        // without padding gives 200 and a centre of (150, 100).
        maxRadius = Math.min(viewWidth, viewHeight);
        center = new PointF(w / 2F, h / 2F);
        // center must be set before updateRadius, which builds the arc bounds around it.
        updateRadius();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These are the measured sizes with padding included, replacing the padding-free values
        // whenever measure runs again.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // The text position depends on the measured size, so it is recomputed on every measure.
        updateTextPosition(centerText);
    }

    private void initPaints(Context context) {
        this.context = context;
        // Casts getContext() to Activity, so the chart must be inflated with an Activity context
        // or it throws ClassCastException.
        helper = ScreenUtils.getInstance((Activity) getContext());

        //饼图画笔
        piePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        piePaint.setStyle(Paint.Style.STROKE);

        /* 可绘制区域的边框 */
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        centerPaint = new Paint();
        centerPaint.setColor(Color.WHITE);
        centerPaint.setAntiAlias(true);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setColor(getResources().getColor(R.color.black));
        labelPaint.setTextSize(helper.dpToPx(1F));

        textPaint = new TextPaint();
        textPaint.setColor(getResources().getColor(R.color.color_333333));
        textPaint.setTextSize(helper.dpToPx(12F));
        float strokeWidth = context.getResources().getDimension(com.lanmenix.iot.common.R.dimen.sw_dp_1);
        float shadowOffset = context.getResources().getDimension(com.lanmenix.iot.common.R.dimen.sw_dp_3);
        float shadowBlur = context.getResources().getDimension(com.lanmenix.iot.common.R.dimen.sw_dp_6);

        shadowPaint = new Paint();
        // The shadow layer gives this thin stroke a blur of sw_dp_6 offset by sw_dp_3 right and
        // down.
        shadowPaint.setShadowLayer(shadowBlur, shadowOffset, shadowOffset, getResources().getColor(com.lanmenix.iot.common.R.color.realme_shadow_color));
        shadowPaint.setColor(getResources().getColor(com.lanmenix.iot.common.R.color.translate));
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeWidth(strokeWidth);

        centerText = getResources().getString(R.string.band_heart_present);

        // At construction the sizes are still 0, so arcBounds starts as an empty rect until
        // updateRadius sets it.
        refreshLayout();
    }

    /**
     * 更新布局
     */
    protected void refreshLayout() {
        piePaint.setStrokeWidth(pieWidth);

        arcBounds = new RectF(0, 0, viewWidth, viewHeight);
        borderPaint.setStrokeWidth(helper.dpToPx(1F));
        Drawable background = getBackground();
        // Only a plain colour background can be read; any other drawable falls back to white.
        if (background instanceof ColorDrawable) {
            backgroundColor = ((ColorDrawable) background).getColor();
        } else {
            // 未知，默认白色
            backgroundColor = Color.WHITE;
        }
    }

    /**
     * 绘制
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The list is left empty when setPieData sees a zero total, so that case draws the grey
        // full ring.
        if (pieBeans != null && pieBeans.size() > 0) {
            drawPieSlices(canvas);
        } else {
            piePaint.setColor(getResources().getColor(R.color.color_33282828));
            canvas.drawArc(arcBounds, 0, 360, false, piePaint);
        }
        //绘制中间圆
        canvas.drawCircle(getWidth() / 2F, getHeight() / 2F, radius - pieWidth / 2F, centerPaint);
        drawCenterText(canvas);
        // Drawn last, so the shadow arcs sit over the ring.
        drawShadowArc(pieWidth, arcBounds, canvas);
    }

    private void drawCenterText(Canvas canvas) {
        canvas.drawText(centerText, textX, textY, textPaint);
    }

    private void updateTextPosition(String text) {
        if (text != null) {
            final int textWidth = (int) textPaint.measureText(text);
            textX = (getMeasuredWidth() - textWidth) / 2;
            Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
            // Centres the line box vertically: with height 200, top -12 and bottom 3, (200 - 3 -
            // 12) / 2 + 12 = 92 + 12 = 104.
            textY = (getMeasuredHeight() - metrics.bottom + metrics.top) / 2 - metrics.top;
        }

    }

    private void drawShadowArc(float pieWidth, RectF arcBounds, Canvas canvas) {
        // Pushes the shadow outward by half the stroke plus 2px, so it runs just outside the
        // ring's outer edge.
        float offset = pieWidth / 2 + 2F;
        RectF arcBoundsShadow = new RectF(arcBounds.left - offset,
                arcBounds.top - offset, arcBounds.right + offset, arcBounds.bottom + offset);
        // Angles run clockwise from three o'clock; the two spans overlap from -10 to 110 degrees,
        // so the shadow is darker there and fades toward both ends.
        canvas.drawArc(arcBoundsShadow, -10, 140, false, shadowPaint);
        canvas.drawArc(arcBoundsShadow, -20, 130, false, shadowPaint);
    }

    /**
     * 绘制扇形
     */
    protected void drawPieSlices(Canvas canvas) {
        // -90 degrees is twelve o'clock. startAngle advances by the full share, not the animated
        // sweep, so every slice starts at its final place and grows at once; with shares 90 and
        // 270 at progress 0.5 the sweeps are -90 for 45 and 0 for 135.
        startAngle = -90;
        for (PieChartBean pieBean : pieBeans) {
            piePaint.setColor(pieBean.getPieColor());
            canvas.drawArc(arcBounds, startAngle, pieBean.getPercent() * animProgress, false, piePaint);
            startAngle += pieBean.getPercent();
        }
    }


    /**
     * 设置饼图数据
     *
     * @param list 所有的数据
     */
    public void setPieData(List<PieChartBean> list) {
        pieBeans.clear();
        // Recomputed from scratch on each call; the given beans have their percent changed in
        // place.
        totalValue = 0;
        for (PieChartBean temp : list) {
            totalValue += temp.getChartValue();
        }
        // A zero total keeps the list empty, so no division by zero runs and onDraw shows the grey
        // ring.
        if (totalValue == 0) {
            updateRadius();
            return;
        }
        pieBeans.addAll(list);
        for (PieChartBean pieBean : list) {
            // Values 1 and 3 give a total of 4, so the shares are 90 and 270 degrees.
            pieBean.setPercent(pieBean.getChartValue() / totalValue * 360);
        }
        updateRadius();
    }

    /**
     * 设置半径
     */
    private void updateRadius() {
        if (viewHeight > 0) {
            // With maxRadius 200 and margin 1 the width is min(50, 99) = 50 and the radius 100 - 1
            // - 25 = 74; the outer edge 74 + 25 = 99 stays inside half the side.
            pieWidth = Math.min(pieWidth, maxRadius / 2F - margin);
            piePaint.setStrokeWidth(pieWidth);
            textOffset = getContext().getResources().getDimensionPixelOffset(R.dimen.sw_dp_0);
            radius = (maxRadius / 2F) - margin - pieWidth / 2F;
            arcBounds.set(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
            // Each call replays the fill from zero, including calls from setPieData, setPieWidth
            // and size changes.
            startAnimation(800);
        }
    }

    private void startAnimation(int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1F);
        animator.setDuration(duration);
        animator.addUpdateListener(this::updateProgress);
        animator.start();
    }

    private void updateProgress(ValueAnimator animation) {
        animProgress = (float) animation.getAnimatedValue();
        // postInvalidate can be called from any thread; it asks for a redraw with the new
        // progress.
        postInvalidate();
    }

    public void setPieWidth(float pieWidth) {
        // The value may be lowered by updateRadius to fit the view.
        this.pieWidth = pieWidth;
        updateRadius();
    }

}
