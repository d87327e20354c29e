/*
 * Abstract chart view that paints a vertical gradient background, rounded or square, behind
 * whatever a subclass draws. It also keeps the content and full drawing rectangles for the
 * subclass. Construction reads the gradient colours and the corner flag, then lets a subclass read
 * its own styleable through getStyleableId and setTypeArray, then builds the background paint, and
 * finally calls initChart. Each measure pass recomputes both rectangles and the gradient shader,
 * so the background has its true size only after measurement.
 */
package com.lanmenix.iot.common.widgets.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.lanmenix.iot.common.R;

public abstract class BaseChart extends View {
    protected float contentWidth;
    protected float contentHeight;

    private float radiusX;

    private float radiusY;

    private int bgStartColor;

    private int bgEndColor;

    protected boolean roundedBackground;
    // view 的内容边界
    protected RectF contentRect = new RectF();
    // view 的绘图边界
    protected RectF boundsRect = new RectF();

    protected Context context;

    private Paint bgPaint;

    public BaseChart(Context context) {
        this(context, null);
    }

    public BaseChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        readAttributes(context, attrs);
        initPaint();
        // initChart and setTypeArray run inside this super constructor, before any subclass field
        // initializers have run.
        initChart();
    }

    protected abstract void initChart();

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseChart);

        //=====获取属性=====
        bgStartColor = typedArray.getColor(R.styleable.BaseChart_bg_start, Color.WHITE);
        bgEndColor = typedArray.getColor(R.styleable.BaseChart_bg_end, Color.WHITE);
        roundedBackground = typedArray.getBoolean(R.styleable.BaseChart_bg_is_fillet, true);

        typedArray.recycle();

        readStyleableAttributes(context, attrs);
    }

    private void initPaint() {
        // Both corner radii are fixed at 20dp.
        radiusX = radiusY = dpToPx(20);
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);//抗锯齿
        bgPaint.setDither(true);//防抖动
    }

    private void readStyleableAttributes(Context context, AttributeSet attrs) {
        int[] styleableId = getStyleableId();
        // A null or empty array from the subclass skips the second attribute read.
        if (styleableId != null && styleableId.length > 0) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, styleableId);
            // The array is recycled as soon as setTypeArray returns, so a subclass must copy
            // values out inside that call and must not keep the array.
            setTypeArray(typedArray);
            typedArray.recycle();
        }
    }

    protected abstract int[] getStyleableId();

    protected void setTypeArray(TypedArray typedArray) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = widthSpecSize;
        int height = heightSpecSize;

        // Only AT_MOST (e.g. wrap_content) is replaced by a fixed default of 150dp wide or 100dp
        // high; EXACTLY and UNSPECIFIED keep the spec size. For example, a wrap_content width at
        // density 2 measures 300 px.
        if (widthMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.AT_MOST) {
            if (widthMode == MeasureSpec.AT_MOST) {
                width = dpToPx(150);
            }
            if (heightMode == MeasureSpec.AT_MOST) {
                height = dpToPx(100);
            }
        }
        setMeasuredDimension(width, height);
        // Must follow setMeasuredDimension, because updateBounds reads getMeasuredWidth and
        // getMeasuredHeight.
        updateBounds();
    }

    void updateBounds() {
        contentRect.left = getPaddingStart();
        contentRect.top = getPaddingTop();
        contentRect.right = getMeasuredWidth() - getPaddingEnd();
        contentRect.bottom = getMeasuredHeight() - getPaddingBottom();
        contentWidth = contentRect.width();
        contentHeight = contentRect.height();

        // Adding the padding back makes boundsRect cover the whole view. For example, padding 10
        // on a 300 px width gives content 10..290 and bounds 0..300.
        boundsRect.left = contentRect.left - getPaddingStart();
        boundsRect.top = contentRect.top - getPaddingTop();
        boundsRect.right = contentRect.right + getPaddingEnd();
        boundsRect.bottom = contentRect.bottom + getPaddingBottom();

        // The gradient spans from y 0 to the content bottom and is clamped, so the bottom padding
        // band is filled with the end colour.
        LinearGradient linearGradient = new LinearGradient(0
                , 0
                , 0
                , contentRect.bottom
                , bgStartColor
                , bgEndColor
                , Shader.TileMode.CLAMP);//建立渲染器,LinearGradient是线性渐变.  x0,y0,x1,y1分别是指起点和终点的x,y坐标.
        bgPaint.setShader(linearGradient);//设置渲染器
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setBgPaint(canvas);

    }

    private void setBgPaint(Canvas canvas) {
        if (!roundedBackground) {
            canvas.drawRect(boundsRect, bgPaint);
            return;
        }
        canvas.drawRoundRect(boundsRect, radiusX, radiusY, bgPaint);
    }

    public int dpToPx(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel, e.g. 0.5dp at
        // density 3 gives 1.5 + 0.5 = 2 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
