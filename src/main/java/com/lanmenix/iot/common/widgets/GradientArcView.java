/*
 * Draws a quarter-circle gauge made of a background arc and a progress arc. Both start at the nine
 * o'clock angle and run clockwise: the background a full 90 degrees, the progress arc sweepAngle
 * degrees. Sizes are kept in whole dp, read from the GradientCircleView attributes at
 * construction, and turned back into pixels only when the ovals are built. Each onDraw recomputes
 * the oval from the current view size and then draws the two arcs with round caps. setStartIndex
 * maps an outside index onto the 0 to 90 degree sweep and posts a redraw.
 */
package com.lanmenix.iot.common.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

public class GradientArcView extends View {

    private Context context;
    private float radiusDp = 100;
    private float strokeWidthDp = 1f;

    /**
     * beginColor colors the progress arc as a solid paint; together with endColor it also forms
     * the pair returned by getColors.
     */
    private int beginColor;
    private int endColor;
    private int defaultColor;
    private int[] gradientColors;
    private int sweepAngle;//进度扫过的角度，0-90



    private Paint defaultArcPaint, progressArcPaint;

    // 记录视图的宽高
    private float viewHeightDp, viewWidthDp;
    // 定义圆形确切的x，y，和圆的半径
    private float arcRadius, arcX = 0, arcY = 0;
    //进度换算比例
    private float progressScale;


    public int[] getColors(){
        return gradientColors;
    }


    public GradientArcView(Context context) {
        this(context, null);
    }
    public GradientArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        loadAttributes(context, attrs);
        initPaints();
    }

    /**
     * Reads the colors, radius, stroke width and a 0 to 100 progress. A failure part-way is logged
     * and leaves the fields not yet read at their prior values; the array is recycled either way.
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.GradientCircleView);
        //设置默认颜色
        try {
            beginColor = typedArray.getColor(R.styleable.GradientCircleView_circle_begin_color,getResources().getColor(R.color.realme_bg_color));
            endColor = typedArray.getColor(R.styleable.GradientCircleView_circle_end_color,getResources().getColor(R.color.realme_bg_color));
            defaultColor = typedArray.getColor(R.styleable.GradientCircleView_circle_default_color,getResources().getColor(R.color.color_0D000000));

            // The field values are passed as pixel fallbacks, so an unset radius means 100 px,
            // which is then converted to whole dp like any attribute value.
            radiusDp=pxToDp(typedArray.getDimension(R.styleable.GradientCircleView_circle_radis,this.radiusDp));
            strokeWidthDp=pxToDp(typedArray.getDimension(R.styleable.GradientCircleView_circle_stroke_width,this.strokeWidthDp));
            int progress=typedArray.getInt(R.styleable.GradientCircleView_circle_progress,0);
            sweepAngle=progress;
            // Progress is clamped to 0 to 100 and then scaled to degrees: 50 becomes 45, and 150
            // becomes 100 and then 90.
            if(progress>=100) sweepAngle=100 ;
            else if(progress<=0) sweepAngle=0;
            sweepAngle=sweepAngle*90/100;
        } catch (Exception typedArrayE) {
            LogUtil.d("loadTypeArray--->"+typedArrayE.getMessage(), LogPath.homeCardDir);
        }finally {
            typedArray.recycle();
        }
        // Built after the try, so it exists even if reading failed; getColors hands out this same
        // array.
        gradientColors=new int[]{beginColor, endColor};
    }

    private void initPaints() {
        // 背景弧形的画笔
        defaultArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        defaultArcPaint.setAntiAlias(true);
        defaultArcPaint.setColor(defaultColor);
        defaultArcPaint.setStrokeJoin(Paint.Join.ROUND);
        defaultArcPaint.setStrokeCap(Paint.Cap.ROUND);
        defaultArcPaint.setStyle(Paint.Style.STROKE);

        // Stroke width is kept in dp, so it is converted back to pixels for the paint.
        defaultArcPaint.setStrokeWidth(dpToPx(strokeWidthDp));

        // 进度弧形的画笔
        progressArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressArcPaint.setAntiAlias(true);
        progressArcPaint.setColor(beginColor);
        progressArcPaint.setStrokeJoin(Paint.Join.ROUND);
        progressArcPaint.setStrokeCap(Paint.Cap.ROUND);
        progressArcPaint.setStyle(Paint.Style.STROKE);
        progressArcPaint.setStrokeWidth(dpToPx(strokeWidthDp));
    }

    /**
     * An index at or below zero gives an empty arc, and index / 100 at or above progressScale
     * gives the full 90 degrees. Values between scale linearly: with progressScale 0.5, index 25
     * gives 25 / 0.5 * 90 / 100 = 45 degrees. The first test runs first, so it wins when both
     * hold.
     */
    public void setStartIndex(int index) {

        if (index / 100f >= progressScale) { // 已经超过了最大的角度, 把扫过的角度调整为最大
            this.sweepAngle = 90;
        } else if (index <= 0) { // 处于起点之前
            this.sweepAngle = 0;
        } else {
            // 连续转化
            this.sweepAngle= Math.round(index / progressScale * 90f / 100f);
        }
        postInvalidate();
     }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 根据View的大小，动态算出 arc 的半径 和起始位置坐标
        computeArcBounds();

        // 先画背景圆弧
        drawBackgroundArc(canvas);
        drawProgressArc(canvas);
    }

    /**
     * Works in whole dp from the current size. Example: a 100 by 80 dp view, stroke 4 and radius
     * 100. The radius is clamped to 40 and reduced to 38; arcX starts at 102 and is pulled back to
     * 100 - 38 - 2 = 60; arcY goes from 82 to 80 - 38 = 42. The oval spans 60,42 to 136,118, so
     * its upper-left quarter, the part drawn, lies near the view's bottom-right corner.
     */
    private void computeArcBounds() {
        this.viewHeightDp = pxToDp(getHeight());
        this.viewWidthDp = pxToDp(getWidth());

        // 绘制的起始坐标
        this.arcX = viewWidthDp + strokeWidthDp * 0.5f;

        this.arcY = viewHeightDp + strokeWidthDp * 0.5f;

        // 圆形的半径(减去半个 strokeWidthDp, 因为进行绘制时的起始X，Y坐标是加了半个的)
        this.arcRadius = clampRadius(radiusDp) - strokeWidthDp * 0.5f;

        // 如果 起始绘制的点坐标X > 宽度 - 半径
        if (arcX > viewWidthDp - arcRadius) {
            // 调整x的点坐标, 防止超出边界
            this.arcX = viewWidthDp - arcRadius - strokeWidthDp * 0.5f;
        }

        if (arcY > viewHeightDp - arcRadius) {
            // 再调整起始Y轴坐标时, 不需要减去 strokeWidth 的偏移
            this.arcY = viewHeightDp - arcRadius;
        }
    }

    // 画背景 arc
    private void drawBackgroundArc(Canvas canvas) {
        // Converts the dp coordinates back to pixels; the oval is a square with a side of twice
        // the radius.
        float left = dpToPx(arcX);
        float top = dpToPx(arcY);

        float right = dpToPx(arcX + arcRadius * 2);
        float bottom = dpToPx(arcY + arcRadius * 2) ;

        RectF oval = new RectF(left, top, right, bottom);
        // Start angle -180 is the nine o'clock point; a clockwise sweep of 90 degrees ends at
        // twelve o'clock.
        canvas.drawArc(oval, -180, 90, false, defaultArcPaint);
    }

    // 画进度 arc
    private void drawProgressArc(Canvas canvas) {

        float left = dpToPx(arcX);
        float top = dpToPx(arcY);
        float right = dpToPx(arcX + arcRadius * 2) ;
        float bottom = dpToPx(arcY + arcRadius * 2) ;

        RectF oval = new RectF(left, top, right, bottom);

        // Same oval and start as the background, so the progress arc overlays it from the same
        // end.
        canvas.drawArc(oval, -180, sweepAngle, false, progressArcPaint);
    }


    /**
     * @param dp float value will convert to px
     * @return px value
     */
    public float dpToPx(float dp) {

        // Uses the system density, while pxToDp uses the density from the view's context.
        float scale = Resources.getSystem().getDisplayMetrics().density;

        return (float) (dp * scale);
    }

    /**
     * Keeps the circle inside the view by taking the smaller of the requested radius and half the
     * shorter side, e.g. min(100, 40) = 40 for an 80 dp tall view.
     */
    private float clampRadius(float radiusDp) {
        // 取得宽高中的较小值 ,如果比取到值都要小, 那么取较小值
        float minRadius = Math.min(viewHeightDp / 2, viewWidthDp / 2);

        return Math.min(radiusDp, minRadius);
    }
    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public int pxToDp(float pxValue) {
        // Adding 0.5 before truncating rounds to the nearest whole dp, so the dp values here are
        // integers; e.g. 150 px at density 2 gives 75.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(pxValue / scale + 0.5f);
    }

}
