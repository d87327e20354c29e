/*
 * Draws a right-pointing chevron outline: two stroked lines that meet at the middle of the right
 * edge of the padded area. init sets up a shared stroke Paint. onMeasure gives a 6dp by 12dp
 * default for wrap_content sides. onDraw rebuilds the reused Path on every pass from the current
 * size, padding and stroke width. setColor and setLineWidth change the Paint and ask for a redraw
 * but not a new layout.
 */
package com.rm.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.rm.base.R;

public class ArrowView extends View {
    private Paint mPaint;
    private int mColor;
    private float mLineWidth;

    /**
     * Reused on every draw; onDraw resets it before adding points, so segments never pile up.
     */
    Path mPath;

    public ArrowView(Context context) {
        super(context);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPath = new Path();
        init();
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPath = new Path();
        init();
    }

    public ArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Each constructor calls this after creating mPaint, because it configures that Paint; the
     * default stroke is 1.5dp black.
     */
    private void init() {
        mColor = getResources().getColor(R.color.black);
        mLineWidth = getResources().getDimension(R.dimen.dp_1_5);
        mPaint.setColor(mColor);
        mPaint.setStrokeWidth(mLineWidth);
        //设置paint的外框
        mPaint.setStyle(Paint.Style.STROKE);
        //线帽样式，BUTT 为不加线帽的平头
        mPaint.setStrokeCap(Paint.Cap.BUTT);
        //设置两条线连接处的样式
        //设置连接处为尖角
        mPaint.setStrokeJoin(Paint.Join.MITER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int defaultHeight = 0;
        int defaultWidth = getResources().getDimensionPixelOffset(R.dimen.dp_6);

        defaultHeight = getResources().getDimensionPixelOffset(R.dimen.dp_12);

        // Only AT_MOST counts as wrap_content. If both sides are EXACTLY or UNSPECIFIED, no branch
        // runs and the size from super.onMeasure stands.
        boolean isHeightWrapContent = (heightMode == MeasureSpec.AT_MOST);
        boolean isWidthWrapContent = (widthMode == MeasureSpec.AT_MOST);

        if (isHeightWrapContent && isWidthWrapContent) {//当高度宽度都为warp_content
            setMeasuredDimension(defaultWidth, defaultHeight);
        } else if (isWidthWrapContent) {//当宽度为wrap_content
            setMeasuredDimension(defaultWidth, heightSize);
        } else if (isHeightWrapContent) {//当高度高度为wrap_content
            setMeasuredDimension(widthSize, defaultHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        // Half the stroke width, rounded up, is taken off the width and height but not off the
        // left or top. Example: 20px wide, no padding and a 3px stroke gives ceil(1.5)=2, so
        // realWidth is 18 and the tip sits at x=18.
        int realWidth = getWidth() - paddingLeft - paddingRight - (int) Math.ceil((float) mLineWidth / (float) 2);
        int realHeight = getHeight() - paddingTop - paddingBottom - (int) Math.ceil((float) mLineWidth / (float) 2);
        if (realWidth <= 0 || realHeight <= 0) {
            return;
        }
        float offsetLeft = paddingLeft;
        float offsetTop = paddingTop;

        mPath.reset();

        // The path runs from bottom-left to the tip at mid-height on the right, then to top-left;
        // the MITER join set in init keeps the tip pointed.
        mPath.moveTo(offsetLeft, realHeight + paddingTop);
        mPath.lineTo(realWidth + paddingLeft, offsetTop + (float) realHeight / (float) 2);
        mPath.lineTo(offsetLeft, offsetTop);
        canvas.drawPath(mPath, mPaint);

    }


    public void setColor(int color) {
        mColor = color;
        mPaint.setColor(color);
        postInvalidate();
    }

    /**
     * The measured size stays the same, but onDraw reads mLineWidth, so the inset follows the new
     * stroke width.
     */
    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        mPaint.setStrokeWidth(lineWidth);
        postInvalidate();
    }

}
